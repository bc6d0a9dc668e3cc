/*
 * Simulates 100 null 2x3 genotype tables, each with 1000 cases and 1000 controls, where both rows
 * are drawn from the same random allele frequency. It writes one tab-separated row per table to
 * A.txt. Each row holds the six counts, then the selected SingleSNPtest4 p-values, then the two
 * maxTrend values after a P= label. The log-factorial table is built once before the loop and
 * shared by every table, so it must cover the largest total, here 2000 subjects.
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

public class testOct10_Random {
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
		bw[i] = new BufferedWriter (new FileWriter("A.txt"));
	}
	
	int ncase = 1000;
	int ncont = 1000;
	// formulate Fisher.serialLogfact
	double[] logfactList = Fisher.serialLogfact((ncase+ncont)* 2);
	
	for (int x = 0; x < repeat ; x++) {
		// A fresh seed from Math.random makes each run draw different tables; the seed lies in [0,
		// 100000000).
		int seed = (int) (Math.random() * 100000000);
		MersenneTwisterFast mz = new MersenneTwisterFast(seed);
		
		double[][] chis = new double[N][4];
	for (int i=0; i < N ; i++) {
		System.out.println("N=\t" + i);
		int[][] t = new int[2][3];
		// Maps the uniform draw into [0.05, 0.95), keeping r away from 0 and 1.
		double r = mz.nextDouble()*.9+0.05;
		// cumulative genotype probabilities for allele frequency r
		double[] a = {r*r , r*r+2*r*(1-r) , 1};
		for (int j = 0; j < ncase; j ++) {
			double r2 = mz.nextDouble();
			for (int k = 0; k < a.length ; k++ ) {
				// Each draw goes to the first class whose cumulative bound exceeds it. For
				// example, r = 0.3 gives bounds 0.09, 0.51 and 1, so r2 = 0.4 counts as a
				// heterozygote (column 1); the final bound 1 catches every draw below 1.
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
				Run.out3File(bw[0], t[j][k] + "\t");
			}
		}
		int[] mline = {t[0][0] + t[0][1] + t[0][2], t[1][0] + t[1][1] + t[1][2]};
		int[] mcol = {t[0][0] + t[1][0], t[0][1] + t[1][1], t[0][2] + t[1][2] };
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
		
		double[] maxTrend = SingleSNPCalculator.maxTrend2ExactFromChiT2P(t);
		Run.out3File(bw[0], "P=\t" + maxTrend[0] +"\t"+  maxTrend[1] + "\t");
		// KeepRecord
		maxChi[i] = maxTrend[0];
		maxChiP[i] = maxTrend[1];
		
		Run.out3File(bw[0], "\n");

	}

	

}

	            
	
	// Closing flushes the buffered rows; without it A.txt can be left incomplete.
	bw[0].close();
	
	
}
}
