/*
 * Prints MiscUtilY's covariance and correlation of array a with itself, cases whose answers are
 * known: the variance of a, and 1.
 */
package lanraRix;

import WelraVia.MiscUtilY;

public class Test20080903_2{
	public static void main(String[] args){
		double[] a=new double[]{0.2,0.5,0.2,0.5,0.3,0.8};
		double[] b=new double[]{0.4,0.5,0.6,0.8,0.6,0.2};
		double cov=MiscUtilY.Cov(a,a);
		double cor=MiscUtilY.Cor(a,a);
		System.out.println("cov "+cov);
		System.out.println("cor "+cor);
	}
}
