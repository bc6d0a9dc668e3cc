/*
 * Simulates 100 null 2x3 genotype tables of 20 cases and 10 controls, with both rows drawn from
 * one random allele frequency. It writes a tab-separated row per table to Fnew.txt and echoes the
 * counts and trend results to the console. Each row holds the counts, the selected SingleSNPtest4
 * p-values, the two maxTrend values, and a second p-value from Fisher.FisherContModeStep2SerialLog
 * labelled newWay. Two log-factorial tables are used: one built once from twice the subject total,
 * and one rebuilt for each table from the total itself.
 */
package RallaRia;

import RenreDor.SingleSNPtest4;

import RenraVel.Run;
import RenraVel.SingleSNPCalculator;

import WelraVia.Fisher;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class testjan28_Random {
	public static void main(String[] args) throws IOException {
		int repeat = 1;
		int N = 100;
		BufferedWriter[] bw = new BufferedWriter[1];
		double[] maxChi = new double[N];
		double[] maxChiP = new double[N];
		double[] which  = new double[N];
		// Initialize
		for (int i = 0; i < bw.length; i++) bw[i] = null;
		for (int i = 0; i < bw.length; i++) {
			bw[i] = new BufferedWriter (new FileWriter("Fnew.txt"));
		}
		
		int ncase = 20;
		int ncont = 10;
		// formulate Fisher.serialLogfact
		double[] logfactList = Fisher.serialLogfact((ncase+ncont)* 2);
		
		for (int x = 0; x < repeat ; x++) {
			int seed = (int) (Math.random() * 100000000);
			MersenneTwisterFast mz = new MersenneTwisterFast(seed);
			
			double[][] chis = new double[N][4];
		for (int i=0; i < N ; i++) {
			System.out.println("N=\t" + i);
			int[][] t = new int[2][3];
			// Draws r in [0.05, 0.95).
			double r = mz.nextDouble()*.9+0.05;
			// cumulative genotype probabilities for allele frequency r
			double[] a = {r*r , r*r+2*r*(1-r) , 1};
			for (int j = 0; j < ncase; j ++) {
				double r2 = mz.nextDouble();
				for (int k = 0; k < a.length ; k++ ) {
					// Each draw increments exactly one cell because the last bound is 1, so every
					// row of t sums to its group size.
					if (r2 < a[k]) {t[0][k]++; break;}
				}
			}
			
			for (int j = 0; j < ncont; j ++) {
				double r2 = mz.nextDouble();
				for (int k = 0; k < a.length ; k++ ) {
					if (r2 < a[k]) {t[1][k]++; break;}
				}
			}	// We get the t here
		
			for (int j = 0; j < t.length ; j ++) {
				for (int k = 0; k < t[j].length ; k ++) {
					System.out.print(t[j][k] + "\t");
					Run.out3File(bw[0], t[j][k] + "\t");
				}
			}
			int[] mline = {t[0][0] + t[0][1] + t[0][2], t[1][0] + t[1][1] + t[1][2]};
			int[] mcol = {t[0][0] + t[1][0], t[0][1] + t[1][1], t[0][2] + t[1][2] };
			// Always 30 here, since every case and every control lands in exactly one cell.
			int sum = mline[0] + mline[1];
			
			int[] testTypes = {1,5,7,8};
			
			// Chi squared we include 1, 5, 7, 8
			double[] Ps = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t,logfactList, testTypes);
			// 3x2 Ex Chi 0, 1
			// allele Ex or Chi 2, 3
			// dominant Ex or Chi 4, 5
			// recessive Ex or Chi 6, 7
			// Trend Test , Armitage-Cockran : 8,9 Ex and  s 10
			
			for (int j = 0; j < t.length ; j ++) {
				for (int k = 0; k < t[j].length ; k ++) {
					Run.out3File(bw[0], t[j][k] + "\t");
				}
			}
			
			for (int j = 0; j < Ps.length ; j ++) {
				Run.out3File(bw[0], Ps[j] + "\t");
			}
			
			// Sized from sum (30), half of logfactList's 60, and passed only to the newWay call.
			double[] sl = Fisher.serialLogfact(sum);
			double[] maxTrend = SingleSNPCalculator.maxTrend2ExactFromChiT2P(t);
			double maxTrendPnewWay = Fisher.FisherContModeStep2SerialLog(t,sl);
			Run.out3File(bw[0], "P=\t" + maxTrend[0] +"\t"+  maxTrend[1] + "\t" + "newWay\t" + maxTrendPnewWay + "\t");
			System.out.println("P=\t" + maxTrend[0] +"\t"+  maxTrend[1] + "\t" + "newWay\t" + maxTrendPnewWay + "\t");

			// KeepRecord
			maxChi[i] = maxTrend[0];
			maxChiP[i] = maxTrend[1];
			

			
			Run.out3File(bw[0], "\n");

		}

		
	}

		            
		
		// Closing flushes the buffered rows into Fnew.txt.
		bw[0].close();

	}
}
