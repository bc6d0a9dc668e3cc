/*
 * Estimates the smallest p-value reached over many simulated markers with no true difference
 * between samples. Each of 1000 repeats draws 1000 markers, builds genotype counts for four
 * samples, tests the first sample against the last with four selected tests, and keeps the minimum
 * per test. Each repeat's five minima form one line in df2ANDtrend2.txt and on stdout, and their
 * means over all repeats form the last line.
 */
package lorveNex;

import RenreDor.SingleSNPtest4;

import RenraVel.Run;

import WelraVia.Fisher;
import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class lorveNex_3 {

	
	public static void main(String args[]) throws IOException  {
		
		BufferedWriter[] bw = new BufferedWriter[1];
		
		String out = "df2ANDtrend2.txt";
		bw[0] = new BufferedWriter(new FileWriter(out)); 
		
		int repeat = 1000;
		
		int[] numS = {100,100,100,100};//four categories. 
		int numM = 1000;
		int x = 10000000;
		int seed = (int)(Math.random()*x);
		MersenneTwisterFast mz = new MersenneTwisterFast(seed);
		
		
		
		double[][] cntX = new double[numS.length][3];
		double[][][] cnt2X = new double[numS.length-1][2][3];
		double[][][] cnt3X = new double[0][2][3];
		
		double[] accum = new double[5];
		
		
		// The log-factorial table covers counts up to 200, the total of the tested 2x3 table,
		// since every sample holds 100.
		double[] sl = Fisher.serialLogfact(numS[0]+numS[1]);
		
		for(int y = 0; y < repeat; y++) {
			
			
			double[] min = {1,1,1,1,1};
			for(int i = 0; i < numM; i++) { //num of markers
				
				double af = 0.2 + 0.6*mz.nextDouble(); 
				int[][] cnt = new int[numS.length][3];
				int[][][] cnt2 = new int[numS.length-1][2][3];
				int[][][] cnt3 = new int[0][2][3];
				
				// Cumulative genotype probabilities under Hardy-Weinberg: for af=0.5 the
				// thresholds 0.25, 0.75, 1 give categories 0, 1, 2 with probabilities 0.25, 0.5,
				// 0.25.
				double[] AFL = {af*af, (1-(1-af)*(1-af))  , 1};
				
				for(int j = 0; j < numS.length; j++) { //sample
					for(int k = 0; k < numS[j]; k++) { //population
						double r = mz.nextDouble();
						for(int l = 0; l < AFL.length; l++) {
							if(r < AFL[l]) {
								cnt[j][l]++;
								break;
							}
						}
					}
				}
				
				int[] cntAll = new int[3];
				for(int j = 0; j < numS.length; j++) {
					for(int k = 0; k < cntAll.length; k++) {
					cntAll[k] += cnt[j][k];
					}
				}
				
				
				//each sample paired with the last one, 2x3.
				for(int j = 0; j < numS.length-1; j++) { //sample
					cnt2[j][0] = MiscUtilY.DeepCopyInt1(cnt[j]);
					cnt2[j][1] = MiscUtilY.DeepCopyInt1(cnt[numS.length-1]);
				}
				
				int[] testTypes = {1,5,7,8};
				double[] ans = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(cnt2[0], sl, testTypes);
				
				
				for(int j = 0; j < ans.length; j++) {
				}
				
				// ans is read at the indices named in testTypes; the fifth slot is then
				// overwritten with the smaller of the type-1 and type-8 p-values, giving the
				// minimum over both tests.
				double[] ans2 = {ans[1],ans[5],ans[7],ans[8], ans[5] };
				ans2[4] = Math.min(ans2[0], ans2[3]);
				
				for(int j = 0; j < ans2.length; j++) {
					if(ans2[j] < min[j]) {
						min[j] = ans2[j];
					}
				}
				
			}
			
			for(int i = 0; i < accum.length; i++) {
				accum[i] += min[i];
				Run.out3File(bw[0], min[i]+"\t");
				System.out.print(min[i]+"\t");
			}
			System.out.print("\n");
			Run.out3File(bw[0], "\n");
	}
		
		for(int i = 0; i < accum.length; i++) {
			accum[i] /= repeat;
			Run.out3File(bw[0], accum[i]+"\t");
			System.out.print(accum[i]+"\t");
		}
		System.out.print("\n");
		Run.out3File(bw[0], "\n");
		
		
		bw[0].close();
	}
		
}
