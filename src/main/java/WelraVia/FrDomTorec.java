/*
 * Simulates case-control genotype tables with no true association and prints, for each table, its
 * cells, five test statistics and the largest of three of them. main draws an allele frequency and
 * fills both rows from the same Hardy–Weinberg genotype frequencies. It then passes the table to
 * frDomToRec, which computes and prints the statistics through SingleSNPCalculator2, before main
 * prints the maximum.
 */
package WelraVia;

import RenraVel.SingleSNPCalculator2;

import Utils.MersenneTwisterFast;

import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;

public class FrDomTorec
{
	double THRES = 0.000001;//1E-06;
	public static void main(String[] args)
	{
		int N = 1 * 100;
		int ncase = 100;
		int ncont = 100;
		int x = 100000000;//1E08;
		int seed = (int)(Math.random() * (double)x);//everytime give a different number.
		MersenneTwisterFast mz = new MersenneTwisterFast(seed);
		ChiSquaredDistributionImpl cd0 = new ChiSquaredDistributionImpl(2.0);//k=2
		ChiSquaredDistributionImpl cd1 = new ChiSquaredDistributionImpl(1.0);//k=1
		double df = 1.5;
		ChiSquaredDistributionImpl cd1_5 = new ChiSquaredDistributionImpl(df);//k=1.5
		
		for (int i = 0; i < N; i++) {
			//make gendata by chance.
			double af = mz.nextDouble() * 0.6 + 0.2;//0.2-0.8 //uniformly distributes.
			
			//accumulation from 0 group.
			double[] accumgenfr = new double[3];//accumulated frequency for choice mutation(0), heterozygous(1), homozygous-Mutation(2)
			// The cumulative bounds are af squared, then that plus 2·af·(1-af), then 1; with
			// af=0.5 they are 0.25, 0.75 and 1.0.
			accumgenfr[0] = af * af;
			accumgenfr[1] = 1.0 - (1.0 - af) * (1.0 - af);
			accumgenfr[2] = 1.0;
			
			//table creating
			int[][] table = new int[2][3];
			for (int j = 0; j < ncase; j++) {
				double r = mz.nextDouble();
				for (int k = 0; k < accumgenfr.length; k++) {
					// A draw goes into the first column whose bound exceeds it; with af=0.5, r=0.6
					// lands in column 1. Setting k past the end stops the search.
					if (r < accumgenfr[k]) {
						table[0][k] += 1; k = accumgenfr.length;
					}
				}
			}
			for (int j = 0; j < ncont; j++) {
				double r = mz.nextDouble();
				for (int k = 0; k < accumgenfr.length; k++) {
					if (r < accumgenfr[k]) {
						table[1][k] += 1; k = accumgenfr.length;
					}
				}
			}
			System.out.print(table[0][0] + "\t" + table[0][1]+ "\t" + table[0][2] + "\t" + table[1][0]+ "\t" + table[1][1] + "\t" + table[1][2] + "\t");
			
			double maxchi = frDomToRec(table);
			System.out.print(maxchi + "\n");
		}
	}
	//rule: take the largest of the 2x3, dominant and recessive chi-square values.
	public static double frDomToRec(int[][] d)
	{
		double ret = 0.0;
		// The int counts are copied into doubles because the SingleSNPCalculator2 methods take a
		// double table.
		double[][] td = new double[d.length][d[0].length];//to calc double v.s. int.
		for (int i = 0; i < td.length; i++) {
			for (int j = 0; j < td[i].length; j++) {
				td[i][j] = d[i][j];
			}
		}
		double c2x3 = SingleSNPCalculator2.chi2x3(td);
		double cdom = SingleSNPCalculator2.domchi(td);
		double crec = SingleSNPCalculator2.recchi(td);
		double ctrend = SingleSNPCalculator2.trendChi(td);
		double c2x2 = SingleSNPCalculator2.allelechi(td);
		System.out.print(c2x3 + "\t" + cdom + "\t" + crec + "\t" + ctrend + "\t" + c2x2 + "\t");
		// Only the 2x3, dominant and recessive values compete; the trend and allele values are
		// printed but never compared. Ties still return the shared maximum value.
		if (c2x3 > cdom && c2x3 > crec) {
			ret = c2x3;
		} else if (cdom > crec) {
			ret = cdom;
		} else {
			ret = crec;
		}
		return ret;
	}
}
