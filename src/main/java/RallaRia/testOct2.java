/*
 * Estimates a degrees-of-freedom value for the maxTrend statistic under the null and converts each
 * statistic to a chi-square p-value. Each of ten repeats simulates 100 tables of 100 cases and 100
 * controls at allele frequency 0.5. It then fits df with SingleSNPCalculator.df and appends each
 * statistic and its upper-tail p-value to out5.txt through one shared writer.
 */
package RallaRia;

import RenraVel.Run;
import RenraVel.SingleSNPCalculator;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;

public class testOct2 {
	
	public static void main(String[] args) throws IOException {
		
		int repeat = 10;
		int N = 100;
		BufferedWriter[] bw = new BufferedWriter[1];
// Initialize
		for (int i = 0; i < bw.length; i++) bw[i] = null;
		for (int i = 0; i < bw.length; i++) {
			bw[i] = new BufferedWriter (new FileWriter("out5.txt"));
		}
		
		for (int xx = 0; xx < repeat ; xx ++ ) {
			
			int ncase = 100;
			int ncont = 100;
			
		
			int seed = (int) (Math.random() * 100000000);
			MersenneTwisterFast mz = new MersenneTwisterFast(seed);
		
			double[] chis = new double[N];
			for (int x = 0; x < N; x ++) {
				int[][] t = new int[2][3];
				
				double r = 0.5;
				// With r = 0.5 the bounds are 0.25, 0.75 and 1, which gives expected counts of 25,
				// 50 and 25 per 100 subjects.
				double[] a = {r*r, r*r + 2*r*(1-r), 1};
				// cumulative genotype probabilities p^2, p^2 + 2p(1-p), 1
				for (int i = 0 ; i < ncase ; i ++ ) {
					double r2 = mz.nextDouble();
					for (int j = 0; j < a.length ; j ++ ) {
						if (r2 < a[j]) {t[0][j] ++; break ;}
					}
				}
				
				for (int i = 0 ; i < ncont ; i ++ ) {
					double r2 = mz.nextDouble();
					for (int j = 0; j < a.length ; j ++ ) {
						if (r2 < a[j]) {t[1][j] ++; break ;}
					}
				}
				// Now we have the t array containing genotype matrix for a single SNP
				chis[x] = SingleSNPCalculator.maxTrend2(t)[0];
			
			}
			double df;
			df = SingleSNPCalculator.df(chis, 1, 2, 10e-6);
			System.out.println("df\t" + df);
			
			ChiSquaredDistributionImpl c = new ChiSquaredDistributionImpl(df);
			
			double[] corrps = new double[chis.length];
			try {

				for (int j = 0; j < chis.length ; j ++) {
					// Upper tail: p = 1 - CDF(chi) under the fitted df.
					corrps[j] = 1- c.cumulativeProbability(chis[j]);
					Run.out3File(bw[0], chis[j] + "\t" + corrps[j] + "\t" + "\n");
				}
			} catch (MathException e) {
				// A MathException ends only this repeat's rows; later repeats still fit and write.
				System.err.println("repeat " + xx + ": chi-square p-value failed for df " + df + ", remaining rows of this repeat not written: " + e);
			}
			
		}
		

			

		
		
		bw[0].close();
		
		
		
	}

}
