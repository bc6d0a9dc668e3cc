/*
 * Runs a label-permutation test for two SNPs. A [group][SNP0][SNP1] count table is expanded into
 * one genotype pair per individual with a 0/1 group label. Trend-test p-values for each SNP are
 * printed for the real labels, then again for each of numperm label shuffles drawn from a randomly
 * seeded Mersenne Twister. The constructor does all of this, and the static helpers count totals
 * and margins.
 */
package pSpace;

import RenraVel.SingleSNPCalculator;

import QuaroNo.PermutationOP;

import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;

public class SNPpairSim {

	
	/**
	 * Counts indexed [group][SNP0 genotype][SNP1 genotype]; each genotype index becomes a column
	 * 0..2 of the 2x3 tables in Ps.
	 */
	int[][][] two3x3;
	int N;
	int[] mergL;
	int numperm;
	
	
	
	public static void main(String[] args){
		
		
		int[][][] two3x3 = 
				{{{20, 40, 20}, {40, 80, 40}, {20, 40, 20}},
					{{20, 40, 20}, {40, 80, 40}, {20, 40, 20}}};
	
		int numperm = 1000;
		
		new SNPpairSim(two3x3, numperm);
	
		
}
	
	
	
	
	public SNPpairSim(int[][][] two3x3_, int numperm_){
		two3x3 = MiscUtilY.DeepCopyInt3(two3x3_);
		N = SNPpairSim.NtotalFrom2x3x3(two3x3);
		numperm = numperm_;
		
		
		int[] sh = new int[N];
		// One row per individual holding its two genotypes, expanded with group outermost so that
		// all group-0 individuals come first.
		int[][] tmpgen = new int[sh.length][2]; //gen0 and gen1
		
		int counter = 0;
		for(int i = 0 ; i < two3x3.length ; i++){
			for(int j = 0 ; j < two3x3[i].length ; j++){
				for(int k = 0 ; k < two3x3[i][j].length ; k++){
					for(int l = 0 ; l < two3x3[i][j][k] ; l++){
						tmpgen[counter][0] = j;
						tmpgen[counter][1] = k;
						counter++;						
					}
				}
			}
		}
		
		mergL = mergLFrom2x3x3(two3x3);
		
		// Labels follow that order: in the main example each group totals 320, so N=640 and
		// indices 0..319 get label 0.
		for(int i = 0 ; i < N ; i++){
			if(i < mergL[0]){
				sh[i] = 0;
			}else{
				sh[i] = 1;
			}		
		}
		
		//calc p-values
		double[] psOr = Ps(tmpgen, sh);
		System.out.println("OR"	+"\t"+psOr[0]+"\t"+psOr[1]);
		
		
		
		int x = 100000000;
		
		//TwisterRand
		int seed = (int)(Math.random()*x);
		MersenneTwisterFast mz = new MersenneTwisterFast(seed);
		
		
		
		for(int i = 0 ; i < numperm ; i++){
			
			// Shuffling only the labels keeps each genotype pair together while breaking any link
			// to the group.
			PermutationOP.shuffleMZ(sh, mz);
			
			double[] psPerm = Ps(tmpgen, sh);
		
			
			System.out.println("Perm"	+"\t"+psPerm[0]+"\t"+psPerm[1]);

		}
		
	}
	
	
	
	public static double[] Ps(int[][] tmpgen, int[] sh){
		
		double[] ret = new double[2]; 
		//0 -> Y v SNP0
		//1 -> Y v SNP1
		
		double[][] twoBYthree1 = new double[2][3];
		double[][] twoBYthree2 = new double[2][3];
		// Rows are the label and columns the genotype, tallied separately for each SNP.
		for(int i = 0 ; i < tmpgen.length ; i++){
			twoBYthree1[sh[i]][tmpgen[i][0]] += 1;
			twoBYthree2[sh[i]][tmpgen[i][1]] += 1;
			
		}
		
		String tmp ="";
		for(int i = 0 ; i < twoBYthree1.length ; i++){
			for(int j = 0 ; j < twoBYthree1[i].length ; j++){
				tmp += twoBYthree1[i][j]+"\t";
			}
			tmp += "\n";
		}
		
		tmp ="";
		for(int i = 0 ; i < twoBYthree2.length ; i++){
			for(int j = 0 ; j < twoBYthree2[i].length ; j++){
				tmp += twoBYthree2[i][j]+"\t";
			}
			tmp += "\n";
		}
		
		ret[0] = SingleSNPCalculator.trendChi(twoBYthree1);
		ret[1] = SingleSNPCalculator.trendChi(twoBYthree2);
		
		int df = 1;
		ChiSquaredDistributionImpl chidf1 = new ChiSquaredDistributionImpl(df);
		try {
			// Converts each trend statistic to an upper-tail p-value under a chi-squared
			// distribution with one degree of freedom.
			ret[0] = 1d - chidf1.cumulativeProbability(ret[0]);
			ret[1] = 1d - chidf1.cumulativeProbability(ret[1]);
		} catch (MathException e) {
		}
		
		return ret;
		
	}
	
	
	public static int NtotalFrom2x3x3(int[][][] two3x3){
		int N = 0;
		for(int i = 0 ; i < two3x3.length ; i++){
			for(int j = 0 ; j < two3x3[i].length ; j++){
				for(int k = 0 ; k < two3x3[i][j].length ; k++){
					N += two3x3[i][j][k];
					
				}
			}
		}
		return N;
	}
	
	
	public static int[] mergLFrom2x3x3(int[][][] two3x3){
		int[] ret = new int[2];
		
		for(int i = 0 ; i < two3x3.length ; i++){
			for(int j = 0 ; j < two3x3[i].length ; j++){
				for(int k = 0 ; k < two3x3[i][j].length ; k++){
					// The result has two slots, so at most two groups fit; ret[0] is the group-0
					// total that splits the labels.
					ret[i] += two3x3[i][j][k];
				}
			}
		}
		return ret;
	}
	
	
	public static int[] mergLFrom2x3(int[][] twoBYthree){
	
		int[] mergL = {twoBYthree[0][0]+twoBYthree[0][1]+twoBYthree[0][2] ,
					twoBYthree[1][0]+twoBYthree[1][1]+twoBYthree[1][2]};
		
		
		return mergL;
			
		}
		
	
	public static int[] mergCFrom2x3(int[][] twoBYthree){
		
		int[] mergC = {twoBYthree[0][0]+twoBYthree[1][0] , twoBYthree[0][1]+twoBYthree[1][1],
				twoBYthree[0][2]+twoBYthree[1][2]};
		
		return mergC;
			
		}
	
}
