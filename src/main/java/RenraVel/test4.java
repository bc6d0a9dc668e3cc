/*
 * Fills two arrays of one million Math.random values in [0,1) and prints what Expected returns for
 * them.
 */
package RenraVel;

public class test4{

public static void main(String[] args){


	int N = 1000000;

	double[] plist = new double[N];
	double[] cumul = new double[N];

	for(int i=0;i<N;i++) {
		plist[i] = Math.random();
		cumul[i] = Math.random();
	}

	double exp = Expected(plist, cumul);

	System.out.println("exp="+exp);


}

	public static double Expected(double[] p, double[] cumul) {

		double ret = 0;

		return ret;
	}


}
