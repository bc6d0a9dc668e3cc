/*
 * Pools six studies' genotype tables into 2x2 tables under three codings: allele counts, recessive
 * and dominant. For each coding, it runs a Mantel-Haenszel comparison and a DerSimonian analysis,
 * then prints both results. The chi-square cutoffs passed to both analyses are the quantiles at p
 * = 1e-15. When the DerSimonian odds ratio comes out below 1, the analysis is rerun on tables with
 * the two columns swapped and marked with direction -1.
 */
package pelteTo;

import WelraVia.CompareMantelHaenszel;
import WelraVia.Dersimonian;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;

public class testRun {
	public static void main(String[] args) {
		
		int numstudy = 6;
		// Each study has two rows of three genotype counts.
		int[][][] table =	//major/major ,major/minor,minor,minor
			{
			{{195,0,0},{583,0,0}},
			{{194,0,0},{500,0,0}},
			{{194,0,0},{500,0,0}},
			{{194,0,0},{500,0,0}},
			{{194,0,0},{500,0,0}},
			{{0,194,0},{1362,0,0}},
					
			}
			;
				
		
	
		//------*------*------*------*------*------*
		//convert to multi (major-minor,major for all samples)
		int[][][][] multtable = new int[3][numstudy][2][2];
		for(int j = 0; j < numstudy;j++){
			//for add dominant, additive model
			multtable[0][j][0][0] = 2*table[j][0][0]+table[j][0][1];
			multtable[0][j][0][1] = 2*table[j][0][2]+table[j][0][1];
			
			multtable[0][j][1][0] = 2*table[j][1][0]+table[j][1][1];
			multtable[0][j][1][1] = 2*table[j][1][2]+table[j][1][1];
			//for recessive model
			multtable[1][j][0][0] = table[j][0][0]+table[j][0][1];
			multtable[1][j][0][1] = table[j][0][2];
			
			multtable[1][j][1][0] = table[j][1][0]+table[j][1][1];
			multtable[1][j][1][1] = table[j][1][2];
			//for dominant model
			multtable[2][j][0][0] = table[j][0][0];
			multtable[2][j][0][1] = table[j][0][2]+table[j][0][1];

			multtable[2][j][1][0] = table[j][1][0];
			multtable[2][j][1][1] = table[j][1][2]+table[j][1][1];

		}
		//-------*------*------*------*------*------*
		int df1 = 1;
		ChiSquaredDistributionImpl chidf1 = new ChiSquaredDistributionImpl(df1);
		//MH
		int df4Hetero = numstudy-1;
		ChiSquaredDistributionImpl chidf4hetero = new ChiSquaredDistributionImpl(df4Hetero);
		// pthres is 1e-15, so each threshold is the chi-square value whose upper tail equals that
		// p-value.
		double pthres = Math.pow(0.1, 15);
		// The value 100 is kept for both thresholds if the inverse computation throws.
		double chithres=100; double chi2thres=100;
		try {
			 chithres = chidf1.inverseCumulativeProbability(1.0-pthres);
			 chi2thres = chidf4hetero.inverseCumulativeProbability(1.0-pthres);

		} catch (MathException e) {
		}
		
		System.out.println("chithres="+chithres);
		System.out.println("chi2thres="+chi2thres);
		
		CompareMantelHaenszel[] mh = new CompareMantelHaenszel[3];
		Dersimonian[] ds = new Dersimonian[3];
		double CIval = 0.95;
		int[] directionDS = new int[3];
		System.out.println("CI"+CIval);
		for(int j = 0; j < mh.length; j++){
			System.out.println("premh");
			mh[j] = new CompareMantelHaenszel(multtable[j],CIval,chithres);
			System.out.println("preds");
			ds[j] = new Dersimonian(multtable[j],CIval,chithres,chi2thres);
			System.out.println("postds");
			//direction correction of DS
			if(ds[j].DLor < 1){
				directionDS[j]=-1;
				int[][][] tmptable = new int[multtable[j].length][multtable[j][0].length][multtable[j][0][0].length];
				for(int k = 0; k < tmptable.length;k++){
					for(int l = 0; l < tmptable[k].length;l++){
						for(int m = 0; m < tmptable[k][l].length;m++){
							tmptable[k][l][tmptable[k][l].length-1-m]=multtable[j][k][l][m];
						}
					}
				}
				ds[j] = new Dersimonian(tmptable,CIval,chithres,chi2thres);
				// The flag records that this result refers to the swapped tables.
				ds[j].direction=-1;
			}
			System.out.println(mh[j].String("\t","\n"));
			System.out.println(ds[j].String("\t","\n"));
		}
		
	}

}
