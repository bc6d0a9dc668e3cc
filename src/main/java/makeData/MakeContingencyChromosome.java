/*
 * Simulates case-control counts at a fixed allele frequency and turns each table into a Fisher
 * test p-value. main fills row 0 of a p-value matrix from 2x2 allele tables and every other row
 * from fresh 2x3 genotype tables, then passes summaries of the matrix to GFE_tEestimator. One
 * MersenneTwisterFast is passed through every helper, so the seed and the order of calls together
 * fix every table.
 */
package makeData;

import RenraVel.GFEPermutation;
import RenraVel.SingleSNPCalculator;

import WelraVia.Fisher;
import WelraVia.MiscUtilY;

import BranoNor.GFE_tEestimator;

import Utils.MersenneTwisterFast;

public class MakeContingencyChromosome
{
	
	

	public static void main(String[] args)
	{
		
		int N = 100;
		
		int T = 1000;
		
		int replication = 1;
	
		int M = N*replication;
	
	
		int numcase = 100;
		int numcont = 100;
	
	
		double alpha = 1.0;
	
	
		double[] maf = new double[N];

		// Row 0 holds the observed p-values and rows 1 to 2T the null ones, so here the matrix is
		// 2001 by 100.
		double[][] Ps = new double[2*T+1][M];

	
		int x = 10000000;
		int seed = (int)(Math.random()*x);
		MersenneTwisterFast mz = new MersenneTwisterFast(seed);
	


	

		int i,j,k;
		i=k=j=0;
	
		// Both bounds are 0.5, so every SNP gets 0.5 + 0 × u = 0.5 exactly.
		double[] mafrange = {0.5,0.5};
		
		for(i=0;i<maf.length;i++){
			maf[i] = mafrange[0]+(mafrange[1]-mafrange[0])*mz.nextDouble();
		}
	
	
		i=j=k=0;
		int counter = 0;
	
		// Each call returns replication values, one per column. With replication = 1, each SNP
		// adds one p-value from a single 2x2 allele table, and counter ends at M.
		for(i=0;i<N&&counter<=M;i++){
			double[] tmpPs   = MakeTableAndReturnPMultChromosome(maf[i],mz,numcase,numcont,replication,alpha,mafrange);
			for(j=0;j<tmpPs.length&&counter<=M;j++,counter++){
				Ps[0][counter] = tmpPs[j];
			}
		}

	
		// Every null row redraws a 2x3 genotype table for each SNP at the same frequency and
		// sample sizes. These rows are scored with the allele test rather than the 2x2 test used
		// for row 0.
		for(j=1;j<Ps.length;j++){
			counter = 0;
			for(i=0;i<N&&counter<=M;i++){
				for(k=0;k<replication&&counter<=M;counter++,k++){
					double tmp  = MakeTableAndReturnP(maf[i],mz,numcase,numcont);
					Ps[j][counter] = tmp;
				}
			}
		}

	
	  
	   	double[] p0 = MiscUtilY.DeepCopyDouble1(Ps[0]);
	   	double[][] p1 = new double[T][N];
	   	for(i=0;i<p1.length;i++){
	   		p1[i] = MiscUtilY.DeepCopyDouble1(Ps[i+1]);
	   	}
	
		double[] meanPermPs = GFEPermutation.MeanPermPs(Ps); 
	
		double[] meanPermPsMS = GFEPermutation.MeanPermPsMS(Ps);
	
		
		double permFrac = 0.2;
	
		// te and te2 differ only in the second argument, MeanPermPs versus MeanPermPsMS. Both also
		// get meanPermPs[0] and permFrac 0.2.
		GFE_tEestimator te = new GFE_tEestimator(p0,meanPermPs,meanPermPs[0],permFrac);
		GFE_tEestimator.StringtEestimator(te, "\n", "\n");
		GFE_tEestimator.PrinttEestimator(te, "\n", "\n");
	
		GFE_tEestimator te2 = new GFE_tEestimator(p0,meanPermPsMS,meanPermPs[0],permFrac);
		GFE_tEestimator.StringtEestimator(te2, "\n", "\n");
		GFE_tEestimator.PrinttEestimator(te2, "\n", "\n");
		
	}

	/**
	 * Each call consumes exactly 2 × (numcase + numcont) draws from mz, two per sampled
	 * individual.
	 */
	public static double MakeTableAndReturnP(double maf, MersenneTwisterFast mz, int numcase, int numcont){
		double ret = 0.0;
		double[][] twoBythree = TwoByThree(maf,mz,numcase,numcont);
		ret = SingleSNPCalculator.alleleFisher(twoBythree);
		return ret;
	}

	/**
	 * Index 0 comes from a sampled table. Each later index i comes from that table reassigned
	 * through hapfreq[i-1][0], one of N-1 frequency sets that HapFreqSubPopFromRsq builds from
	 * maf, the range and c.
	 */
	public static double[] MakeTableAndReturnPMult(double maf, MersenneTwisterFast mz, int numcase , int numcont, int N, double c, double[] mafrange)
	{
		double[] ret = new double[N];
		double[][] twoBythree = TwoByThree(maf,mz,numcase,numcont);
		ret[0] = SingleSNPCalculator.alleleFisher(twoBythree);
		double[] p = {maf};
		double[] afqRange = {mafrange[0],mafrange[1]};
		double[][][] hapfreq = GFE_PedDataCreator.HapFreqSubPopFromRsq(p,N-1,afqRange,c,mz);
		int i;
		for(i=1;i<N;i++){
			double[][] tmptable = MakeTableFrom2x3WithHapfreq(twoBythree,hapfreq[i-1][0],mz);
			ret[i] = SingleSNPCalculator.alleleFisher(tmptable);
		}
		return ret;
	}


	public static double[] MakeTableAndReturnPMultChromosome(double maf, MersenneTwisterFast mz, int numcase , int numcont, int N, double c, double[] mafrange)
		{
			double[][] ret = new double[N][2];
			int[][] twoBytwo = TwoByTwo(maf,mz,numcase,numcont);
			int[] twoBytwoLinear = {twoBytwo[0][0],twoBytwo[0][1],twoBytwo[1][0],twoBytwo[1][1]};
			// The table is flattened row by row as {a, b, c, d} for Fisher2x2. Its array result
			// replaces ret[0], and ret2 below keeps only element 0 of each result.
			ret[0]=Fisher.Fisher2x2(twoBytwoLinear);
			double[] p = {maf};
			double[] afqRange = {mafrange[0],mafrange[1]};
			double[][][] hapfreq = GFE_PedDataCreator.HapFreqSubPopFromRsq(p,N-1,afqRange,c,mz);
			int i;
			for(i=1;i<N;i++){
				int[][] tmptable = MakeTableFrom2x2WithHapfreq(twoBytwo,hapfreq[i-1][0],mz);
				int[] tmptableLinear = {tmptable[0][0],tmptable[0][1],tmptable[1][0],tmptable[1][1]};
				ret[i]=Fisher.Fisher2x2(tmptableLinear);
			}
			
			double[] ret2 = new double[N];
			for(i=0;i<ret2.length;i++){
				ret2[i]=ret[i][0];
			}
			return ret2;
		}


	/**
	 * Each counted individual stays in its case or control row while its genotype column passes
	 * through LDtransGenotypeFromHapFreq. Row totals therefore match tBt, but the column split can
	 * change.
	 */
	public static double[][] MakeTableFrom2x3WithHapfreq(double[][] tBt, double[] hapfreq, MersenneTwisterFast mz)
	{
		double[][] ret = new double[tBt.length][tBt[0].length];
		int i,j,k;
		int[][] genoid = new int[][]	
		         		{
						{0,1,2},
						{0,1,2}
		         		};               		      

		for(i=0;i<ret.length;i++){
			for(j=0;j<ret[i].length;j++){
				for(k=0;k<tBt[i][j];k++){
					int gen = genoid[i][j];
					int corgen  = GFE_PedDataCreator.LDtransGenotypeFromHapFreq(hapfreq,gen,mz);
					ret[i][corgen] ++;
				}
			}
		}
		
		return ret;
	}


	/**
	 * Each allele is reassigned within its row, so row totals are kept. Allele 0 splits on
	 * hapfreq[0]/(hapfreq[0]+hapfreq[1]), allele 1 on hapfreq[2]/(hapfreq[2]+hapfreq[3]). For
	 * example, 0.3 and 0.1 give 0.75.
	 */
	public static int[][] MakeTableFrom2x2WithHapfreq(int[][] tBt, double[] hapfreq, MersenneTwisterFast mz)
	{
		int[][] ret = new int[tBt.length][tBt[0].length];
		int i,j,k;
		
		
		for(i=0;i<ret.length;i++){
			for(j=0;j<ret[i].length;j++){
				for(k=0;k<tBt[i][j];k++){
					int allele = j;
					// One uniform per allele. With hapfreq {0.3, 0.1, 0.2, 0.4}, a column-1 allele
					// stays in column 1 when r ≥ 0.2/0.6 ≈ 0.333.
					double r = mz.nextDouble();
					double thres = 0.0;
					if(allele==0){
						thres = hapfreq[0]/(hapfreq[0]+hapfreq[1]);
					}else if(allele==1){
						thres = hapfreq[2]/(hapfreq[2]+hapfreq[3]);
					}
					if(r<thres)ret[i][0]++;
					else ret[i][1]++;
				}
			}
		}
		
		return ret;
	}




	/**
	 * Only the case and control totals and an allele frequency are taken from t. A fresh null
	 * table is drawn from them and its allele-test p-value is returned; t itself is never tested.
	 */
	public static double MakeTableAndReturnPFromTable(double[][] t, MersenneTwisterFast mz)
	{
		double ret = 0.0;
		
		double total = 0.0;
		
		int numcase = (int)(t[0][0]+t[0][1]+t[0][2]);
		int numcont = (int)(t[1][0]+t[1][1]+t[1][2]);
		
		int i,j;
		for(i=0;i<t.length;i++){
			for(j=0;j<t[i].length;j++){
				total+=t[i][j];
			}
		}
		
		// This is the frequency of the allele carried twice in column 0. For rows {30, 50, 20} and
		// {25, 50, 25}: (60 + 50 + 50 + 50) / 400 = 0.525.
		double maf = (t[0][0]*2+t[0][1]+t[1][0]*2+t[1][1])/(total*2);
		
		double[][] twoBythree = TwoByThree(maf,mz,numcase,numcont);
		ret = SingleSNPCalculator.alleleFisher(twoBythree);
		return ret;		
	}

	/**
	 * Uses the same null draw as MakeTableAndReturnPFromTable, but one table yields four p-values
	 * in the order alleleFisher, gen2x3Fisher, domFisher, recFisher.
	 */
	public static double[] MakeTableAndReturnPFromTableAlleleAndGenotype(double[][] t, MersenneTwisterFast mz)
	{
		double[] ret = {0.0,0.0,0.0,0.0};
		
		double total = 0.0;
		
		int numcase = (int)(t[0][0]+t[0][1]+t[0][2]);
		int numcont = (int)(t[1][0]+t[1][1]+t[1][2]);
		
		int i,j;
		for(i=0;i<t.length;i++){
			for(j=0;j<t[i].length;j++){
				total+=t[i][j];
			}
		}
		
		double maf = (t[0][0]*2+t[0][1]+t[1][0]*2+t[1][1])/(total*2);
		
		double[][] twoBythree = TwoByThree(maf,mz,numcase,numcont);
		ret[0] = SingleSNPCalculator.alleleFisher(twoBythree);
		ret[1] = SingleSNPCalculator.gen2x3Fisher(twoBythree);
		ret[2] = SingleSNPCalculator.domFisher(twoBythree);
		ret[3] = SingleSNPCalculator.recFisher(twoBythree);
		
		return ret;		
	}
	
	
	/**
	 * Row 0 counts cases and row 1 controls. SelectGenIntFromAlleles turns two uniforms and maf
	 * into the column index, which must be 0, 1 or 2.
	 */
	public static double[][] TwoByThree(double maf, MersenneTwisterFast mz, int numcase, int numcont)
	{
		double[][] ret = new double[2][3];
		
		int i;
		for(i=0;i<numcase;i++){
			double[] r = {mz.nextDouble(),mz.nextDouble()};
			int tmp = GFE_PedDataCreator.SelectGenIntFromAlleles(r,maf);
			ret[0][tmp]+=1.0;
		}
		 
		for(i=0;i<numcont;i++){
			double[] r = {mz.nextDouble(),mz.nextDouble()};
			int tmp = GFE_PedDataCreator.SelectGenIntFromAlleles(r,maf);
			ret[1][tmp]+=1.0;

		}
		return ret;
	}

	/**
	 * Counts alleles, not people: each individual adds two independent draws, so row totals are
	 * exactly 2 × numcase and 2 × numcont.
	 */
	public static int[][] TwoByTwo(double maf, MersenneTwisterFast mz, int numcase, int numcont)
	{
		int[][] ret = new int[2][2];
		
		int i;
		for(i=0;i<numcase*2;i++){
			double r = mz.nextDouble();
			int tmp = 0;
			// An allele lands in column 0 with probability maf. With maf 0.5 and numcase 100,
			// about 100 of the 200 case alleles land there.
			if(r>maf)tmp = 1;
			ret[0][tmp]+=1;
		}
		 
		for(i=0;i<numcont*2;i++){
			double r = mz.nextDouble();
			int tmp = 0;
			if(r>maf)tmp = 1;
			ret[1][tmp]+=1;

		}
		return ret;
	}
	
}
