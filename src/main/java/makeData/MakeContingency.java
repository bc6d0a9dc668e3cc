/*
 * Simulates case/control genotype tables, turns each table into a Fisher allele-test p-value, and
 * feeds observed and simulated p-values into GFE_tEestimator. main fills row 0 of Ps with p-values
 * from structured tables and the remaining 2T rows with p-values from unstructured tables. It then
 * averages the rows through GFEPermutation and prints two estimators. The helper methods build
 * tables by drawing a genotype per individual from an allele frequency. The ...WithHapfreq
 * variants remap each counted genotype through haplotype frequencies to produce correlated tables.
 * The FromTable variants re-simulate a table of the same size at the allele frequency estimated
 * from an existing table.
 */
package makeData;

import RenraVel.GFEPermutation;
import RenraVel.SingleSNPCalculator;

import WelraVia.MiscUtilY;

import BranoNor.FstAlleleGenotypeFreq;
import BranoNor.GFE_tEestimator;

import Utils.MersenneTwisterFast;

public class MakeContingency
{
	public static void main(String[] args)
	{
		int N = 100; //snp number
		int T = 1000; //iteration
		int replication = 1; //tables per snp
		// M is the number of columns in Ps. Each SNP fills replication consecutive columns, so SNP
		// i occupies columns i*replication to i*replication+replication-1.
		int M = N*replication;
		int numcase = 100;
		int numcont = 100;
		int numpop = 1;
		double[] structureRatioCase = {1};
		double[] structureRatioCont = {1};
		double[] accumcase = MiscUtilY.accumstandard(structureRatioCase);
		double[] accumcont = MiscUtilY.accumstandard(structureRatioCont);
		double fst = 0.01;
		double alpha = 1;
		double[] maf = new double[N];
		double[][] popafq = new double[N][numpop];
		// Row 0 holds the observed-style p-values and rows 1 to 2T hold the null replicates, so
		// there are 2T+1 rows.
		double[][] Ps = new double[T*2+1][N*replication];
		int x = 10000000;
		int seed = (int)(Math.random()*x);
		MersenneTwisterFast mz = new MersenneTwisterFast(seed);
		// Both bounds are 0.5, so every frequency drawn from this range is exactly 0.5 (0.5 + 0 *
		// r).
		double[] mafrange = {0.5,0.5};
		for ( int i = 0; i < popafq.length; i++ )
		{
			double tmpmaf = mafrange[0] + (mafrange[1]-mafrange[0])*mz.nextDouble();
			popafq[i][0] = tmpmaf;
			// With numpop = 1 this inner loop never runs, and each SNP has only its base frequency
			// in column 0.
			for (int j = 1; j < numpop; j++)
			{
				popafq[i][j] = FstAlleleGenotypeFreq.AlleleFreqRandomMZ(popafq[i][0], fst, mz);
			}
		}
		for ( int i = 0; i < maf.length; i++ )
		{
			maf[i] = mafrange[0] + (mafrange[1]-mafrange[0])*mz.nextDouble();
		}
		int counter = 0;
		for ( int i = 0; i < N && counter <= M; i++ )
		{
			double[] tmpPs = MakeTableAndReturnPMultStructure(popafq[i], accumcase, accumcont, mz, numcase, numcont, replication, alpha, mafrange);
			// Copies the replication p-values for SNP i into the next free columns of row 0. The
			// counter keeps advancing across SNPs.
			for ( int j = 0; j < tmpPs.length && counter <= M; counter++, j++ ) { Ps[0][counter] = tmpPs[j]; }
		}
		for ( int j = 1; j < Ps.length; j++ )
		{
			counter = 0;
			for ( int i = 0; i < N && counter <= M; i++ )
			{
				for ( int k = 0; k < replication && counter <= M; counter++, k++ )
				{
					// Null rows use the unstructured single-frequency table, so they ignore popafq
					// and the structure ratios.
					double tmp = MakeTableAndReturnP(maf[i],mz, numcase, numcont);
					Ps[j][counter] = tmp;
				}
			}
		}
		double[] p0 = MiscUtilY.DeepCopyDouble1(Ps[0]);
		double[][] p1 = new double[T][N];
		for ( int i = 0; i < p1.length; i++ ) { p1[i] = MiscUtilY.DeepCopyDouble1(Ps[i+1]); }
		double[] meanPermPs = GFEPermutation.MeanPermPs(Ps);
		double[] meanPermPsMS = GFEPermutation.MeanPermPsMS(Ps);
		double permFrac = 0.2;
		// Both estimators use the same observed p-values and the same third argument,
		// meanPermPs[0]. They differ only in which row summary of Ps is passed second.
		GFE_tEestimator te = new GFE_tEestimator(p0, meanPermPs, meanPermPs[0], permFrac);
		GFE_tEestimator.StringtEestimator(te,"\n","\n");
		GFE_tEestimator.PrinttEestimator(te,"\n","\n");
		GFE_tEestimator te2 = new GFE_tEestimator(p0, meanPermPsMS, meanPermPs[0], permFrac);
		GFE_tEestimator.StringtEestimator(te2,"\n","\n");
		GFE_tEestimator.PrinttEestimator(te2,"\n","\n");
	}
	
	public static double MakeTableAndReturnP(double maf, MersenneTwisterFast mz, int numcase, int numcont)
	{
		double ret = 0;
		double[][] twoBythree = TwoByThree(maf, mz, numcase, numcont);
		ret = SingleSNPCalculator.alleleFisher(twoBythree);
		return ret;
	}
	
	/**
	 * Result slot 0 is the allele Fisher p-value of a freshly structured table. Slots 1 to N-1
	 * come from that same table remapped through N-1 haplotype-frequency sets. Here N is the
	 * per-SNP count, so with N = 1 only slot 0 is filled.
	 */
	public static double[] MakeTableAndReturnPMultStructure(double[] popafq, double[] caseratio, double[] contratio, MersenneTwisterFast mz, int numcase, int numcont, int N, double c, double[] mafrange)
	{
		double[] ret = new double[N];
		double[][] twoBythree = TwoByThreeStructure(popafq, caseratio, contratio, mz, numcase, numcont);
		ret[0] = SingleSNPCalculator.alleleFisher(twoBythree);
		double[] afqRange = {mafrange[0],mafrange[1]};
		double[][][] hapfreq = GFE_PedDataCreator.HapFreqSubPopFromRsq(popafq,N-1,afqRange,c,mz);
		for ( int i = 1; i < N; i++ )
		{
			double[][] tmptable= MakeTableFrom2x3WithHapfreqStructure(twoBythree, hapfreq[i-1],mz,caseratio,contratio);
			ret[i] = SingleSNPCalculator.alleleFisher(tmptable);
		}
		return ret;	
	}
	
	public static double[] MakeTableAndReturnPMult(double maf, MersenneTwisterFast mz, int numcase, int numcont, int N, double c, double[] mafrange)
	{
		double[] ret = new double[N];
		double[][] twoBythree = TwoByThree(maf, mz, numcase, numcont);
		ret[0] = SingleSNPCalculator.alleleFisher(twoBythree);
		double[] p = {maf};
		double[] afqRange = {mafrange[0],mafrange[1]};
		double[][][] hapfreq = GFE_PedDataCreator.HapFreqSubPopFromRsq(p,N-1,afqRange,c,mz);
		for ( int i = 1; i < N; i++ )
		{
			double[][] tmptable= MakeTableFrom2x3WithHapfreq(twoBythree, hapfreq[i-1][0],mz);
			ret[i] = SingleSNPCalculator.alleleFisher(tmptable);
		}
		return ret;	
	}
	
	/**
	 * Keeps each row total while moving individuals between genotype columns. Every individual
	 * counted in cell (i, j) is redrawn as a genotype correlated with j through hapfreq. For
	 * example, 30 cases in column 1 give 30 draws, each added to row 0.
	 */
	public static double[][] MakeTableFrom2x3WithHapfreq(double[][] tBt,double[] hapfreq,MersenneTwisterFast mz)
	{
		double[][] ret = new double[tBt.length][tBt[0].length];
		int[][] genoid = {{0,1,2},{0,1,2}};
		for ( int i = 0; i < ret.length; i++ )
		{
			for ( int j = 0; j < ret[i].length; j++ )
			{
				for ( int k = 0; k < tBt[i][j]; k++ )
				{
					int gen = genoid[i][j];
					int corgen = GFE_PedDataCreator.LDtransGenotypeFromHapFreq(hapfreq, gen, mz);
					ret[i][corgen]++;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Works like MakeTableFrom2x3WithHapfreq, but first draws each individual's subpopulation from
	 * the case or control ratios and then uses that subpopulation's haplotype frequencies. That
	 * costs one extra random draw per individual.
	 */
	public static double[][] MakeTableFrom2x3WithHapfreqStructure(double[][] tBt,double[][] hapfreq,MersenneTwisterFast mz,double[] caseratio,double[] contratio)
	{
		double[][] ret = new double[tBt.length][tBt[0].length];
		int[][] genoid = {{0,1,2},{0,1,2}};
		for ( int i = 0; i < ret.length; i++ )
		{
			for ( int j = 0; j < ret[i].length; j++ )
			{
				for ( int k = 0; k < tBt[i][j]; k++ )
				{
					double popr = mz.nextDouble();
					int popint = 0;
					if ( i == 0 ) { popint = MiscUtilY.selectCategory(popr, caseratio); }
					else if ( i == 1 ) { popint = MiscUtilY.selectCategory(popr, contratio); }
					int gen = genoid[i][j];
					int corgen = GFE_PedDataCreator.LDtransGenotypeFromHapFreq(hapfreq[popint], gen, mz);
					ret[i][corgen]++;
				}
			}
		}
		return ret;
	}
	
	public static double MakeTableAndReturnPFromTable(double[][] t, MersenneTwisterFast mz)
	{
		double ret = 0;
		double total = 0;
		int numcase = (int)(t[0][0]+t[0][1]+t[0][2]);
		int numcont = (int)(t[1][0]+t[1][1]+t[1][2]);
		for ( int i = 0; i < t.length; i++ )
		{
			for ( int j = 0; j < t[i].length; j++ )
			{
				total += t[i][j];
			}
		}
		// Pooled frequency of the allele carried twice in column 0. For example, rows {10,20,70}
		// and {20,30,50} give total 200 and (20+20+40+30)/400 = 0.275.
		double maf = (2*t[0][0]+t[0][1]+2*t[1][0]+t[1][1])/(2*total);
		// Draws a new table with the same case and control counts at that frequency, giving one
		// null replicate for the observed table.
		double[][] twoBythree = TwoByThree(maf, mz, numcase, numcont);
		ret = SingleSNPCalculator.alleleFisher(twoBythree);
		return ret;
	}

	public static double[] MakeTableAndReturnPFromTableAlleleAndGenotype(double[][] t, MersenneTwisterFast mz)
	{
		double[] ret = {0,0,0,0};
		double total = 0;
		int numcase = (int)(t[0][0]+t[0][1]+t[0][2]);
		int numcont = (int)(t[1][0]+t[1][1]+t[1][2]);
		for ( int i = 0; i < t.length; i++ )
		{
			for ( int j = 0; j < t[i].length; j++ )
			{
				total += t[i][j];
			}
		}
		double maf = (2*t[0][0]+t[0][1]+2*t[1][0]+t[1][1])/(2*total);
		double[][] twoBythree = TwoByThree(maf, mz, numcase, numcont);
		ret[0] = SingleSNPCalculator.alleleFisher(twoBythree);
		// All four tests run on the same simulated table, so the four p-values in the result are
		// computed from one replicate.
		ret[1] = SingleSNPCalculator.gen2x3Fisher(twoBythree);
		ret[2] = SingleSNPCalculator.domFisher(twoBythree);
		ret[3] = SingleSNPCalculator.recFisher(twoBythree);
		return ret;
	}
	
	public static double[][] TwoByThree(double maf, MersenneTwisterFast mz, int numcase, int numcont)
	{
		double[][] ret = new double[2][3];
		for ( int i = 0; i < numcase; i++ )
		{
			// Each individual uses two uniform draws, which are passed to SelectGenIntFromAlleles
			// with the frequency to pick a genotype column 0 to 2.
			double[] r = {mz.nextDouble(),mz.nextDouble()};
			int tmp = GFE_PedDataCreator.SelectGenIntFromAlleles(r, maf);
			ret[0][tmp]++;
		}
		for ( int i = 0; i < numcont; i++ )
		{
			double[] r = {mz.nextDouble(),mz.nextDouble()};
			int tmp = GFE_PedDataCreator.SelectGenIntFromAlleles(r, maf);
			ret[1][tmp]++;
		}
		return ret;
	}
	
	public static double[][] TwoByThreeStructure(double[] popafq, double[] casestructure, double[] contstructure, MersenneTwisterFast mz, int numcase, int numcont)
	{
		double[][] ret = new double[2][3];
		for ( int i = 0; i < numcase; i++ )
		{
			double popr = mz.nextDouble();
			// Each individual's frequency comes from its drawn subpopulation, which takes three
			// random draws per individual instead of two.
			int popint = MiscUtilY.selectCategory(popr, casestructure);
			double[] r = {mz.nextDouble(),mz.nextDouble()};
			int tmp = GFE_PedDataCreator.SelectGenIntFromAlleles(r, popafq[popint]);
			ret[0][tmp]++;
		}
		for ( int i = 0; i < numcont; i++ )
		{
			double popr = mz.nextDouble();
			int popint = MiscUtilY.selectCategory(popr, contstructure);
			double[] r = {mz.nextDouble(),mz.nextDouble()};
			int tmp = GFE_PedDataCreator.SelectGenIntFromAlleles(r, popafq[popint]);
			ret[1][tmp]++;
		}
		return ret;
	}
	
	public static int[][] TwoByTwo(double maf, MersenneTwisterFast mz, int numcase, int numcont)
	{
		int[][] ret = new int[2][2];
		// Counts alleles rather than people, so each row totals twice its group size. For example,
		// 100 cases give 200 draws, and a draw goes to column 0 when r <= maf.
		for ( int i = 0; i < numcase*2; i++ )
		{
			double r = mz.nextDouble();
			int tmp = 0;
			if ( r > maf ) { tmp = 1; }
			ret[0][tmp]++;
		}
		for ( int i = 0; i < numcont*2; i++ )
		{
			double r = mz.nextDouble();
			int tmp = 0;
			if ( r > maf ) { tmp = 1; }
			ret[1][tmp]++;
		}
		return ret;
	}

}
