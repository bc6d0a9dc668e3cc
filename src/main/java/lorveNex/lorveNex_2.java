/*
 * Estimates, by simulation, the average smallest chi-square p-value among many tests of genotype
 * data drawn with no group effect, and compares it with 1/(n+1), the expected minimum of n uniform
 * p-values. Each of 1000 repeats runs 1000 draws. Each draw samples four groups of 100 genotypes
 * from one random allele frequency and tests the full 4x3 table, each of the first three groups
 * against the rest, and four pooled splits. Per repeat, the running minima are written as one
 * tab-separated line to the output file. Averages over the repeats are then printed and written.
 */
package lorveNex;

import RenraVel.Run;

import WelraVia.Chi;
import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;

public class lorveNex_2 {
	public static void main(String[] args) throws IOException {
		
		BufferedWriter[] bw = new BufferedWriter[1];
		String out = "out3phenovsOthers.txt";

		bw[0] = new BufferedWriter(new FileWriter(out));

		int repeat = 1000;
		int[] numS = {100,100,100,100};
		int numM = 1000;//モンテカルロループ数
		
		int x = 10000000;
		
		// The seed is a random integer in [0, 10000000), so every run gives different results.
		int seed = (int) (Math.random() * x);
		MersenneTwisterFast mz = new MersenneTwisterFast(seed);
		
		double[][] cntX = new double[numS.length][3];
		// cnt2X and cnt3X serve only through their lengths, 3 and 4, which size the per-comparison
		// minima and the test counts at the end.
		double[][][] cnt2X = new double[numS.length-1][2][3];//[サブ群][case,cont][AA,Aa,aa]
		double[][][] cnt3X = new double[4][2][3];
		
		double accumAll = 0;
		double[] accumEach = new double[cnt2X.length];
		//Xlint
		double[] accumEachX = new double[cnt3X.length];
		
		double accumP=0;
		double accumPX=0;
		
		//詳細版repeat times
		for(int y=0;y<repeat;y++){
			
			// The minima reset once per repeat, so each keeps the smallest p-value across all numM
			// draws of that repeat.
			double min = 1.0;
			double minX = 1.0;
			
			double minAll = 1.0;
			
			double[] minEach = new double[cnt2X.length]; for(int i = 0; i < minEach.length; i++){minEach[i] = 1.0;}
			//Xlint
			double[] minEachX = new double[cnt3X.length]; for(int i = 0; i < minEachX.length; i++){minEachX[i] = 1.0;}
			
			//main loop
			for(int i = 0; i < numM; i++){
	
				// The allele frequency is uniform in [0.2, 0.8).
				double af = mz.nextDouble()*0.6+0.2;
				double[][] cnt = new double[numS.length][3]; //[サブ群][AA,Aa,aa]
				double[][][] cnt2 = new double[numS.length-1][2][3];//[サブ群][case,cont][AA,Aa,aa]
				//Xlint
				double[][][] cnt3 = new double[4][2][3];
				//累積遺伝子型頻度
				double[] AFL = {af*af,1-(1-af)*(1-af),1};
				for (int j = 0; j < numS.length; j++) {
					for (int k = 0; k < numS[j]; k++) {
						double r = mz.nextDouble();
						for (int l = 0; l < AFL.length; l++) {
							if (r < AFL[l]) {
								cnt[j][l]+=1.0;
								break;
							}
						}
					}
				}
				// Column totals over all four groups, used to build each group's complement.
				double[] cntAll = new double[3];
				for (int j = 0; j < numS.length; j++) {
					for(int k = 0; k < cntAll.length; k++){
						cntAll[k] += cnt[j][k];
					}
				}
				//各サブ群でのcase,cont
				//テスト管理
				for (int j = 0; j < numS.length-1; j++) {
					//cont
					double[] cont = new double[3];
					for (int k = 0; k < numS[numS.length-1]; k++) {
						double r = mz.nextDouble();
						for (int l = 0; l < AFL.length; l++) {
							if (r < AFL[l]) {
								cont[l] += 1.0;
								break;
							}
						}
					}
					//2x3に格納
					cnt2[j][0] = MiscUtilY.DeepCopyDouble1(cnt[j]);
					// Row 1 starts as the totals, and group j's counts are then subtracted from
					// it, leaving the other three groups combined. For example, 100 AA in total
					// minus 25 in group j leaves 75.
					cnt2[j][1] = MiscUtilY.DeepCopyDouble1(cntAll);
					//コントロを引き算
					cnt2[j][1][0] = cnt2[j][1][0] - cnt2[j][0][0];
					cnt2[j][1][1] = cnt2[j][1][1] - cnt2[j][0][1];
					cnt2[j][1][2] = cnt2[j][1][2] - cnt2[j][0][2];
				}
				//Xlint
				cnt3[0][0][0] = cnt[0][0] + cnt[1][0];
				cnt3[0][0][1] = cnt[0][1] + cnt[1][1];
				cnt3[0][0][2] = cnt[0][2] + cnt[1][2];
				cnt3[0][1][0] = cnt[2][0] + cnt[3][0];
				cnt3[0][1][1] = cnt[2][1] + cnt[3][1];
				cnt3[0][1][2] = cnt[2][2] + cnt[3][2];

				cnt3[1][0][0] = cnt[0][0] + cnt[2][0];
				cnt3[1][0][1] = cnt[0][1] + cnt[2][1];
				cnt3[1][0][2] = cnt[0][2] + cnt[2][2];
				cnt3[1][1][0] = cnt[1][0] + cnt[3][0];
				cnt3[1][1][1] = cnt[1][1] + cnt[3][1];
				cnt3[1][1][2] = cnt[1][2] + cnt[3][2];
				
				cnt3[2][0][0] = cnt[1][0] + cnt[2][0];
				cnt3[2][0][1] = cnt[1][1] + cnt[2][1];
				cnt3[2][0][2] = cnt[1][2] + cnt[2][2];
				cnt3[2][1][0] = cnt[0][0] + cnt[3][0];
				cnt3[2][1][1] = cnt[0][1] + cnt[3][1];
				cnt3[2][1][2] = cnt[0][2] + cnt[3][2];
				
				cnt3[3][0][0] = cnt[0][0] + cnt[1][0] + cnt[2][0];
				cnt3[3][0][1] = cnt[0][1] + cnt[1][1] + cnt[2][1];
				cnt3[3][0][2] = cnt[0][2] + cnt[1][2] + cnt[2][2];
				
				cnt3[3][1] = MiscUtilY.DeepCopyDouble1(cnt[numS.length-1]);
				
				
				//p計算
				//Chi
				double chiN = Chi.chi(cnt);
				// A 4x3 table has (4-1)*(3-1) = 6 degrees of freedom.
				int df = (numS.length -1)*2;
				ChiSquaredDistributionImpl c = new ChiSquaredDistributionImpl(df);
				// Every 2x3 table, both the subgroup and the pooled tests, uses 2 degrees of
				// freedom.
				int df2 = 2;
				ChiSquaredDistributionImpl c2 = new ChiSquaredDistributionImpl(df2);//各サブセットに対しては通常のX２
				
				// If the distribution throws, the remaining p-values of this draw are skipped and
				// the minima keep their earlier values.
				try {
					
					for(int j = 0; j < cnt.length; j++){
						for(int k = 0; k < cnt[j].length; k++){
						}
					}
					
					//全部
					double PN = 1.0 - c.cumulativeProbability(chiN);
					if(minAll > PN){
						minAll = PN;
					}
					
					//各サブセット
					double minP=1;
					double minPN=1;
					for(int j = 0; j < cnt2.length; j++){
						double chi2 = Chi.chi(cnt2[j]);
							double p2 = 1.0 - c2.cumulativeProbability(chi2);
							if(minEach[j] > p2){
								minEach[j] = p2;
							}
							//全体での最小Pを決定
							if(min > p2){
								min = p2;
							}
							if(minX > p2){
								minX = p2;
							}
							if(minP > p2){
								minP = p2;
							}
					}
					for(int j = 0; j < cnt3.length; j++){
						double chi3 = Chi.chi(cnt3[j]);
							double p2 = 1.0 - c2.cumulativeProbability(chi3);
							if(minEachX[j] > p2){
								minEachX[j] = p2;
							}
							//全体での最小Pを決定
							if(minX > p2){
								minX = p2;
							}
							if(minP > p2){
								minP = p2;
							}
					}
				} catch (MathException e) {
				}
				//p計算終了
				
			}
			
			//各permutaionでのminAll
			Run.out3File(bw[0], minAll + "\t");
			accumAll += minAll;
			//サブセットごとの累積
			for(int i = 0; i < accumEach.length; i++){
				accumEach[i] += minEach[i];

				Run.out3File(bw[0], minEach[i] + "\t");
			}
			//Xlint
			for(int i = 0; i < accumEachX.length; i++){
				accumEachX[i] += minEachX[i];

				Run.out3File(bw[0], minEachX[i] + "\t");
			}
			accumP += min;
			accumPX += minX;
			Run.out3File(bw[0], min + "\t");
			Run.out3File(bw[0], minX + "\n");
			
		}
		
		// Turns the sums of per-repeat minima into means over the repeats.
		accumAll /= (double) repeat;
		accumP /= (double) repeat; 
		accumPX /= (double) repeat;
		for(int i = 0; i < accumEach.length; i++) {accumEach[i] /= (double) repeat;}
		for(int i = 0; i < accumEachX.length; i++) {accumEachX[i] /= (double) repeat;}

		//numtestのペア数*Mの試行回数
		int numtest = (cnt2X.length)*numM;
		int numtestX = (cnt2X.length+cnt3X.length)*numM;
		// With 3 subgroup tests times 1000 draws, the expected minimum is 1/3001, about 0.000333.
		// Including the 4 pooled splits gives 7000 tests and 1/7001.
		double expaccumP = 1 / ((double) (cnt2X.length)*numM+1);
		double expaccumPX = 1 / ((double) (cnt2X.length+cnt3X.length)*numM+1);
		
		System.out.println(accumP+"\t"+numtest+"\t"+expaccumP+"\n"+accumPX+"\t"+numtestX+"\t"+expaccumPX);
		Run.out3File(bw[0], accumP+"\t"+numtest+"\t"+expaccumP+"\n"+accumPX+"\t"+numtestX+"\t"+expaccumPX+"\n");
		
		//Mの試行回数
		double expaccumAll = 1 / (double) (numM+1);
		System.out.println(accumAll+"\t"+numM+"\t"+expaccumAll);
		Run.out3File(bw[0], accumAll+"\t"+numM+"\t"+expaccumAll+"\n");
		
		// Each separate comparison also runs once per draw, so it is compared with the same
		// 1/1001.
		for(int i = 0; i < accumEach.length; i++){
			System.out.println(accumEach[i]+"\t"+numM+"\t"+expaccumAll);
			Run.out3File(bw[0], accumEach[i]+"\t"+numM+"\t"+expaccumAll+"\n");

		}
		for(int i = 0; i < accumEachX.length; i++){
			System.out.println(accumEachX[i]+"\t"+numM+"\t"+expaccumAll);
			Run.out3File(bw[0], accumEachX[i]+"\t"+numM+"\t"+expaccumAll+"\n");

		}
		
		// Closing flushes the buffered lines to the file.
		bw[0].close();
	}

}
