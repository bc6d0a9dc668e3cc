/*
 * Repeats 100 times: draws random weights for 10 categories, fills 5 groups with 10000 draws each,
 * and prints PrRatioChiPrExPrAllDF for the counts. The seed comes from Math.random, so runs
 * differ.
 */
package mireVik;

import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

public class RatioRatioData20081217 {
	
	public static void main(String[] args){
	
		int numcat = 10;
		int numgroup = 5;
		int N = 10000;
		int repeat = 100;
		
		double freq[] = new double[numcat];
		double x[] = new double[numcat];
		double a[] = new double[numcat];
		for (int i = 0; i < x.length; i++){
			x[i] = (double)1/numcat;
			a[i] = (double)1;
		}

		int seed = (int)(1000000*Math.random());

		MersenneTwisterFast mz = new MersenneTwisterFast(seed);
		
		for (int i = 0; i < repeat; i++){
		double t[][] = new double[numgroup][numcat];
		for (int j=0; j < freq.length; j++){
			freq[j] = Math.abs(mz.nextGaussian());
		}
		freq = MiscUtilY.accumstandard(freq);
		
		for (int j = 0; j < t.length; j++){
			for (int k = 0; k < N; k++){
				double r= mz.nextDouble();
			// The first l with r <= freq[l] gets the draw, so freq acts as ascending cumulative
			// bounds; setting l to freq.length ends the search.
			for (int l = 0; l < freq.length; l++)
				if(r<=freq[l]){
					t[j][l]+=1;
					l = freq.length;
				}
			}
		}

		double tmpret = CrossTriangleX.PrRatioChiPrExPrAllDF(t);
		
		System.out.println("	"+"tmpret"+"\t"+tmpret);
		}

	}
}
