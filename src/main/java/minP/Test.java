/*
 * Draws numiter minima, each the smallest of numtest uniform values, sorts them ascending and
 * prints one per line. This gives the empirical distribution of the minimum p-value under the
 * null.
 */
package minP;

import WelraVia.Calculator;
import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

public class Test {
	public static void main(String[] args) {
		int numtest = 1000;
		int numiter = 1000;
		int x =10000000;
		int seed= (int)(x*Math.random());
		MersenneTwisterFast mz =
			new MersenneTwisterFast(seed);
		double[] minP1 = new double[numiter];
		for (int i=0; i<numiter; i++) {
			double[] p = new double[numtest];
			for (int j=0; j<numtest; j++) {
				p[j] = mz.nextDouble();
			}
			double  tmpminP = Calculator.min(p);
			minP1[i] = tmpminP;
		}
		MiscUtilY.bublSortDouble(minP1);
		for (int i=0;i<minP1.length; i++) {
			System.out.println(minP1[i]);
		}
	}
}
