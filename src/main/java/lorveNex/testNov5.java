/*
 * Simulates 1000 sets of genotype counts for two case groups and two control groups of 1000 each,
 * all drawn from one random allele frequency, so there is no true group effect. From each set it
 * builds six 2x3 case/control tables: each case group against its own controls, each case group
 * against the pooled controls, and pooled cases against pooled controls, built two ways. For each
 * table it computes the Fisher-based test 8 through SingleSNPtest4, then prints the six p-values
 * on one line.
 */
package lorveNex;

import RenreDor.SingleSNPtest4;

import WelraVia.Fisher;
import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

public class testNov5 {

	public static void main(String[] args) {
		int Ns = 1000;
		int[] ncase = {1000,1000};
		int[] ncont = {1000,1000};
		
		int Ncont = 0;
		int sum = 0;
		for(int i = 0; i < ncont.length; i++){
			Ncont += ncont[i];
			// sum counts all 4000 individuals and sizes the log-factorial table below.
			sum += ncont[i] + ncase[i];

		}
		
		//main---
		int x = 10000000;
		int seed = (int) (x * Math.random());
		MersenneTwisterFast mz = new MersenneTwisterFast(seed);
		
		//Monte loop
		for(int i = 0; i < Ns; i++){
			double af = mz.nextDouble()*0.6+0.2;// to 0.2-0.8
			// Cumulative genotype probabilities: r below af*af gives class 0, r below 1-(1-af)^2
			// gives class 1, and anything else gives class 2.
			double[] gen = {af*af,1-(1-af)*(1-af),1};
			int[][] cnt1 = new int[3][3];
			// Indexed as [group][case or control][genotype].
			int[][][] cnt2 = new int[2][2][3];
			//case
			for(int j = 0; j < ncase.length; j++){
				for(int k = 0; k < ncase[j]; k++){
					double r = mz.nextDouble();
					for(int l = 0; l < gen.length; l++){
						if(r<gen[l]){cnt2[j][0][l]++;break;}
					}
				}
			}
			//cont
			for(int j = 0; j < ncont.length; j++){
				for(int k = 0; k < ncont[j]; k++){
					double r = mz.nextDouble();
					for(int l = 0; l < gen.length; l++){
						if(r<gen[l]){cnt2[j][1][l]++;break;}
					}
				}
			}
			//both cases separately, controls pooled
			cnt1[0] = MiscUtilY.DeepCopyInt1(cnt2[0][0]);
			cnt1[1] = MiscUtilY.DeepCopyInt1(cnt2[1][0]);
			cnt1[2] = MiscUtilY.DeepCopyInt1(cnt2[0][1]);
			for(int j = 0; j < cnt1[2].length; j++){
				cnt1[2][j] += cnt2[1][1][j];
			}
			
			//Fisher test
			double[] logfactList = Fisher.serialLogfact(sum);
			// Only test 8 is requested, and its p-value is read from index 8 of each result.
			int[] testTypes = {8};
			//2x3
			
			int[][] cnt11 = {{cnt1[0][0],cnt1[0][1],cnt1[0][2]},	//case
							{cnt1[2][0],cnt1[2][1],cnt1[2][2]}};	//cont
			int[][] cnt12 = {{cnt1[1][0],cnt1[1][1],cnt1[1][2]},	//case
						{cnt1[2][0],cnt1[2][1],cnt1[2][2]}};	//cont
			int[][] cnt2m = {{cnt2[0][0][0]+cnt2[1][0][0],cnt2[0][0][1]+cnt2[1][0][1],cnt2[0][0][2]+cnt2[1][0][2]},
							{cnt2[0][1][0]+cnt2[1][1][0],cnt2[0][1][1]+cnt2[1][1][1],cnt2[0][1][2]+cnt2[1][1][2]}
			};
			// Row 0 is both case groups summed and row 1 is the pooled controls, which gives the
			// same counts as cnt2m.
			int[][] cnt1m = {{cnt11[0][0]+cnt12[0][0],cnt11[0][1]+cnt12[0][1],cnt11[0][2]+cnt12[0][2]},
					{cnt11[1][0],cnt11[1][1],cnt11[1][2]}};
			
			double[] P21 = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(cnt2[0], logfactList, testTypes);
			double[] P22 = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(cnt2[1], logfactList, testTypes);
			double[] P2m = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(cnt2m, logfactList, testTypes);
			double[] P11 = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(cnt11, logfactList, testTypes);
			double[] P12 = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(cnt12, logfactList, testTypes);
			double[] P1m = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(cnt1m, logfactList, testTypes);
			
			System.out.println(P11[8]+"\t"+P12[8]+"\t"+P1m[8]+"\t"+P21[8]+"\t"+P22[8]+"\t"+P2m[8]);
			
		}
		
		
	}

}
