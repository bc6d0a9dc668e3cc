/*
 * Builds, from a 2x3x3 table of counts (two rows, each a 3x3 grid of SNP1 genotype by SNP2
 * genotype), the two collapsed 2x3 single-SNP tables as SingleSNPCalculator objects, then prints
 * statistics found by exact enumeration. The one-argument constructor enumerates every 2x9 table
 * that shares the observed row and column totals and weights each by a hypergeometric-form
 * probability built from Fisher.serialLogfact. It adds those weights under each SNP's collapsed
 * 2x2 allele and 2x3 genotype tables to print an expected smaller allele p-value and a ratio; the
 * two-argument constructor groups the weights by row-0 genotype counts instead. Results go only to
 * standard output, while the static helpers format the two single-SNP tables or test for negative
 * cells.
 */
package RenraVel;

import WelraVia.Fisher;
import WelraVia.MiscUtilY;

public class PairSNPCalculator {
	/**
	 * Deep copy of the constructor's table, indexed [row][SNP1 genotype][SNP2 genotype]; both
	 * constructors read fixed indices, so the input must be at least 2x3x3.
	 */
	int[][][] gen;
	/**
	 * Row-by-SNP1 2x3 table: gen summed over its last index.
	 */
	SingleSNPCalculator single1;
	/**
	 * Row-by-SNP2 2x3 table: gen summed over its middle index.
	 */
	SingleSNPCalculator single2;
	
	public static void main(String[] args) 
	{
		// Both rows hold the same 3x3 grid, so each row totals 32 and N is 64.
		int[][][] data2 = {{{2,4,2},{4,8,4},{2,4,2}},{{2,4,2},{4,8,4},{2,4,2}}};
		// The int argument is ignored; this constructor prints its results and the object is not
		// used afterwards.
		PairSNPCalculator psc = new PairSNPCalculator(data2,1);

	}//end main(String[] args)
	
	/**
	 * Prints the text StringPairSNPCalculator builds, passing sep1 and sep2 through unchanged.
	 */
	public static void PrintPariSNPCalculator(PairSNPCalculator p, String sep1, String sep2)
	{
		String ret = StringPairSNPCalculator(p,sep1,sep2);
		System.out.println(ret);
	}//end PrintPairSNPCalculator
	
	/**
	 * Puts the SNP1 rendering first, then sep2, then the SNP2 rendering; both separators go to
	 * SingleSNPCalculator.StringSingleSNPCalculator as given.
	 */
	public static String StringPairSNPCalculator(PairSNPCalculator p, String sep1, String sep2)
	{
		String ret = "";
		ret+=SingleSNPCalculator.StringSingleSNPCalculator(p.single1, sep1, sep2);
		ret+=sep2;
		ret+=SingleSNPCalculator.StringSingleSNPCalculator(p.single2, sep1, sep2);
		return ret;
	}//end public static String StringPairSNPCalculator(PairSNPCalculator p, String sep1, String sep2)
	
	/**
	 * Placeholder: always returns an empty array.
	 */
	public static double[] pFromProb(double[] value, double[] prob)
	{
		double[] ret = new double[0];
		return ret;
	}//end public static double pFromProb(double[] value, double[] prob)
	
	/**
	 * @return true if no cell of d is negative
	 */
	public static boolean zerocheck(int[][] d)
	{
		// Starting true means an array with no cells passes; the loop returns false at the first
		// negative cell in row-major order.
		boolean ret = true;
		for(int i = 0; i < d.length; i++)
		{
			for(int j = 0; j < d[i].length; j++)
			{
				if(d[i][j]<0)
				{
					ret = false;
					return ret;
				}
			}
		}
		return ret;
	}//end public static boolean zerocheck(int[][] d)
	
	/**
	 * Ignores x. For each combination of row-0 counts (i, j) of SNP1 genotypes 0 and 1 and (k, l)
	 * of SNP2 genotypes 0 and 1, it stores the Fisher value of each implied 2x3 table and the
	 * summed probability of every 2x9 table with those row-0 counts, then prints one line per
	 * combination.
	 */
	public PairSNPCalculator(int[][][] d, int x)
	{
		gen = MiscUtilY.DeepCopyInt3(d);
		int[][] tmpsnp1gen = {{gen[0][0][0]+gen[0][0][1]+gen[0][0][2],gen[0][1][0]+gen[0][1][1]+gen[0][1][2],gen[0][2][0]+gen[0][2][1]+gen[0][2][2]},
			{gen[1][0][0]+gen[1][0][1]+gen[1][0][2],gen[1][1][0]+gen[1][1][1]+gen[1][1][2],gen[1][2][0]+gen[1][2][1]+gen[1][2][2]}};
		single1 = new SingleSNPCalculator(tmpsnp1gen);
		tmpsnp1gen = null;
		int[][] tmpsnp2gen = {{gen[0][0][0]+gen[0][1][0]+gen[0][2][0],gen[0][0][1]+gen[0][1][1]+gen[0][2][1],gen[0][0][2]+gen[0][1][2]+gen[0][2][2]},
			{gen[1][0][0]+gen[1][1][0]+gen[1][2][0],gen[1][0][1]+gen[1][1][1]+gen[1][2][1],gen[1][0][2]+gen[1][1][2]+gen[1][2][2]}};
		single2 = new SingleSNPCalculator(tmpsnp2gen);
		tmpsnp2gen = null;
		// Genotype totals across both rows for each SNP, and the two row totals; numcasecont[0]
		// equals mergL[0] computed below.
		int[] snp1gen = {single1.gen[0][0]+single1.gen[1][0], single1.gen[0][1]+single1.gen[1][1], single1.gen[0][2]+single1.gen[1][2]};
		int[] snp2gen = {single2.gen[0][0]+single2.gen[1][0], single2.gen[0][1]+single2.gen[1][1], single2.gen[0][2]+single2.gen[1][2]};
		int[] numcasecont = {single1.gen[0][0]+single1.gen[0][1]+single1.gen[0][2],single1.gen[1][0]+single1.gen[1][1]+single1.gen[1][2]};
		
		// A row-0 genotype count cannot exceed its row total or its genotype total; with the
		// sample data maxsnp1_0 = min(32, 16) = 16.
		int maxsnp1_0 = Math.min(numcasecont[0], snp1gen[0]);
		int minsnp1_0 = 0;
		int maxsnp1_1 = Math.min(numcasecont[0], snp1gen[1]);
		int minsnp1_1 = 0;
		int maxsnp2_0 = Math.min(numcasecont[0], snp2gen[0]);
		int minsnp2_0 = 0;
		int maxsnp2_1 = Math.min(numcasecont[0], snp2gen[1]);
		int minsnp2_1 = 0;
				
		int[] mergL = new int[2];
		int[] mergC = new int[9];

		// mergL gets the two row totals of the 2x9 flattening and mergC the nine column totals,
		// where genid = 3 * SNP1 genotype + SNP2 genotype.
		for(int i = 0; i < gen.length; i++)
		{
			int genid = 0;
			for(int j = 0; j < gen[i].length; j++)
			{
				for(int k = 0; k < gen[i][j].length; k++)
				{
					mergL[i]+=gen[i][j][k];
					mergC[genid]+=gen[i][j][k];
					genid++;
				}
			}
		}//check all the data and record merged lines and cols
								
		int N = mergL[0]+mergL[1];
		int N2 = 2*N;
		double[] serialLog = Fisher.serialLogfact(N2);
		// pre9 is serialLog summed over the two row totals and nine column totals minus
		// serialLog[N]; subtracting serialLog of each cell then gives the log hypergeometric
		// probability of a table with these margins when serialLog[n] is log n!.
		double pre9 = 0;
		for(int i = 0; i < mergL.length; i++)
		{
			pre9+=serialLog[mergL[i]];
		}
		for(int i = 0; i < mergC.length; i++)
		{
			pre9+=serialLog[mergC[i]];
		}
		pre9-=serialLog[N];
		
		double[][][][] prob2SNPs = new double[maxsnp1_0-minsnp1_0+1][maxsnp1_1-minsnp1_1+1][maxsnp2_0-minsnp2_0+1][maxsnp2_1-minsnp2_1+1];
		double[][][][] pvalueSNP1 = new double[maxsnp1_0-minsnp1_0+1][maxsnp1_1-minsnp1_1+1][maxsnp2_0-minsnp2_0+1][maxsnp2_1-minsnp2_1+1];
		double[][][][] pvalueSNP2 = new double[maxsnp1_0-minsnp1_0+1][maxsnp1_1-minsnp1_1+1][maxsnp2_0-minsnp2_0+1][maxsnp2_1-minsnp2_1+1];
		
		for(int i = 0; i < prob2SNPs.length; i++)//cases with SNP1 genotype 0
		{
			for(int j = 0; j < prob2SNPs[i].length; j++)//cases with SNP1 genotype 1
			{
				for(int k = 0; k < prob2SNPs[i][j].length; k++)//cases with SNP2 genotype 0
				{
					for(int l = 0; l < prob2SNPs[i][j][k].length; l++)//cases with SNP2 genotype 1
					{
						int maxn11 = Math.min(i,k);
						int minn11 = 0;
						int maxn12 = Math.min(i, l);
						int minn12 = 0;
						int maxn21 = Math.min(j, k);
						int minn21 = 0;
						int maxn22 = Math.min(j, l);
						int minn22 = 0;

						// Row 0 is (i, j, rest) and row 1 is the genotype totals minus row 0;
						// mergL[0]-i-j or the last row-1 cell can go negative, and such
						// combinations keep a p-value of 0.
						int[][] tmpsnp1 = {{i,j,mergL[0]-i-j},{snp1gen[0]-i,snp1gen[1]-j,snp1gen[2]-mergL[0]+i+j}};
						int[][] tmpsnp2 = {{k,l,mergL[0]-k-l},{snp2gen[0]-k,snp2gen[1]-l,snp2gen[2]-mergL[0]+k+l}};
						if(zerocheck(tmpsnp1))
						{
							pvalueSNP1[i][j][k][l] = Fisher.FisherAlleleFrom2x3_2(tmpsnp1, serialLog);
						}
						if(zerocheck(tmpsnp2))
						{
							pvalueSNP2[i][j][k][l] = Fisher.FisherAlleleFrom2x3_2(tmpsnp2, serialLog);
						}

						// m, n, p, q fix cells [0][0][0], [0][0][1], [0][1][0], [0][1][1]; the
						// other five row-0 cells are forced so SNP1 genotypes 0 and 1 sum to i and
						// j and SNP2 genotypes 0 and 1 sum to k and l.
						for(int m = 0; m <= maxn11; m++)//case11
						{
							for(int n = 0; n <= maxn12; n++)//case12
							{
								for(int p = 0; p <= maxn21; p++)//case 21
								{
									for(int q = 0; q <= maxn22; q++)//case 22
									{
										int[][][] tmpgen = new int[2][3][3];
										tmpgen[0][0][0] = m;
										tmpgen[0][0][1] = n;
										tmpgen[0][0][2] = i - m - n; 
										tmpgen[0][1][0] = p;
										tmpgen[0][1][1] = q;
										tmpgen[0][1][2] = j - p - q;
										tmpgen[0][2][0] = k - m - p;
										tmpgen[0][2][1] = l - n - q; 
										// Adding all nine row-0 cells, the i, j, k, l and m, n, p,
										// q terms cancel, so row 0 always sums to numcasecont[0].
										tmpgen[0][2][2] = numcasecont[0] - i - j - k - l + m + n + p + q;
										
										// Row 1 is the observed column total minus the row-0 cell,
										// which keeps every 2x9 column margin equal to the data.
										tmpgen[1][0][0] = gen[0][0][0] + gen[1][0][0] - tmpgen[0][0][0];
										tmpgen[1][0][1] = gen[0][0][1] + gen[1][0][1] - tmpgen[0][0][1];
										tmpgen[1][0][2] = gen[0][0][2] + gen[1][0][2] - tmpgen[0][0][2];
										tmpgen[1][1][0] = gen[0][1][0] + gen[1][1][0] - tmpgen[0][1][0];
										tmpgen[1][1][1] = gen[0][1][1] + gen[1][1][1] - tmpgen[0][1][1];
										tmpgen[1][1][2] = gen[0][1][2] + gen[1][1][2] - tmpgen[0][1][2];
										tmpgen[1][2][0] = gen[0][2][0] + gen[1][2][0] - tmpgen[0][2][0];
										tmpgen[1][2][1] = gen[0][2][1] + gen[1][2][1] - tmpgen[0][2][1];
										tmpgen[1][2][2] = gen[0][2][2] + gen[1][2][2] - tmpgen[0][2][2];
										
										//keep only tables without negative cells
										boolean zerocheck = zerocheck(tmpgen[0]);
										if(zerocheck)
										{
											zerocheck = zerocheck(tmpgen[1]);
										}
										if(zerocheck)
										{
											int tmpcellSNP1 = (tmpgen[0][0][0]+tmpgen[0][0][1]+tmpgen[0][0][2])*2 + tmpgen[0][1][0]+tmpgen[0][1][1]+tmpgen[0][1][2];
											int tmpcellSNP2 = (tmpgen[0][0][0]+tmpgen[0][1][0]+tmpgen[0][2][0])*2 + tmpgen[0][0][1]+tmpgen[0][1][1]+tmpgen[0][2][1];
											int tmpcellSNP1_2x3_1 = tmpgen[0][0][0]+tmpgen[0][0][1]+tmpgen[0][0][2];
											int tmpcellSNP1_2x3_2 = tmpgen[0][1][0]+tmpgen[0][1][1]+tmpgen[0][1][2];											
											int tmpcellSNP2_2x3_1 = tmpgen[0][0][0]+tmpgen[0][1][0]+tmpgen[0][2][0];
											int tmpcellSNP2_2x3_2 = tmpgen[0][0][1]+tmpgen[0][1][1]+tmpgen[0][2][1];
																		
											// Subtracts serialLog of all 18 cells from pre9; the
											// exponentiated result is added to the combination's
											// slot, so prob2SNPs sums over the four free cells.
											double tmp = pre9;
											for(int v = 0; v < tmpgen.length; v++)
											{
												for(int y = 0; y < tmpgen[v].length; y++)
												{
													for(int z = 0; z < tmpgen[v][y].length; z++)
													{
														tmp-=serialLog[tmpgen[v][y][z]];
													}
												}//cal down the prob
											}
											double tmpprob = Math.exp(tmp);
											prob2SNPs[i][j][k][l]+=tmpprob;
										}//end if																						
																		
									}//end for(int q = 0; q <= maxn22; q++)//case 22
								}//end for(int p = 0; p <= maxn21; p++)//case 21
							}//end for(int n = 0; n <= maxn12; n++)//case12
						}//end for(int m = 0; m <= maxn11; m++)//case11
					}//end for(int l = 0; l < prob2SNPs[i][j][k].length; l++)
				}//end for(int k = 0; k < prob2SNPs[i][j].length; k++)
			}//end for(int j = 0; j < prob2SNPs[i].length; j++)
		}//end for(int i = 0; i < prob2SNPs.length; i++)
		
		
		for(int i = 0; i < prob2SNPs.length; i++)
		{
			for(int j = 0; j < prob2SNPs[i].length; j++)
			{
				for(int k = 0; k < prob2SNPs[i][j].length; k++)
				{
					for(int l = 0; l < prob2SNPs[i][j][k].length; l++)
					{
						// Columns: i, j, k, l, summed probability, SNP1 Fisher value, SNP2 Fisher
						// value.
						System.out.println(i+"\t"+j+"\t"+k+"\t"+l+"\t"+prob2SNPs[i][j][k][l]+"\t"+pvalueSNP1[i][j][k][l]+"\t"+pvalueSNP2[i][j][k][l]);
					}
				}
			}
		}
	}//end public PairSNPCalculator(int[][][] d, int x)


	/**
	 * Enumerates every 2x9 table with the observed margins, weights it by its hypergeometric-form
	 * probability, and uses each table's collapsed SNP1 and SNP2 allele and genotype counts to
	 * print the expected smaller allele p-value and a ratio built from the 2x3 Fisher values.
	 */
	public PairSNPCalculator(int[][][] d)
	{
		gen = MiscUtilY.DeepCopyInt3(d);
		//start calcuate Pvalue for single SNP
		//generate single SNPs
		int[][] tmpsnp1gen = {{gen[0][0][0]+gen[0][0][1]+gen[0][0][2],gen[0][1][0]+gen[0][1][1]+gen[0][1][2],gen[0][2][0]+gen[0][2][1]+gen[0][2][2]},
			{gen[1][0][0]+gen[1][0][1]+gen[1][0][2],gen[1][1][0]+gen[1][1][1]+gen[1][1][2],gen[1][2][0]+gen[1][2][1]+gen[1][2][2]}};
		single1 = new SingleSNPCalculator(tmpsnp1gen);
		tmpsnp1gen = null;
		int[][] tmpsnp2gen = {{gen[0][0][0]+gen[0][1][0]+gen[0][2][0],gen[0][0][1]+gen[0][1][1]+gen[0][2][1],gen[0][0][2]+gen[0][1][2]+gen[0][2][2]},
			{gen[1][0][0]+gen[1][1][0]+gen[1][2][0],gen[1][0][1]+gen[1][1][1]+gen[1][2][1],gen[1][0][2]+gen[1][1][2]+gen[1][2][2]}};
		single2 = new SingleSNPCalculator(tmpsnp2gen);
		tmpsnp2gen = null;
		
		
		
		//margins of the single SNP tables, 2x3 genotype and 2x2 allele
		
		int[] mergLSingle1 = {single1.gen[0][0]+single1.gen[0][1]+single1.gen[0][2], single1.gen[1][0]+single1.gen[1][1]+single1.gen[1][2]};
		int[] mergCSingle1 = {single1.gen[0][0]+single1.gen[1][0], single1.gen[0][1]+single1.gen[1][1], single1.gen[0][2]+single1.gen[1][2]};
		int[] mergLSingle2 = {single2.gen[0][0]+single2.gen[0][1]+single2.gen[0][2], single2.gen[1][0]+single2.gen[1][1]+single2.gen[1][2]};
		int[] mergCSingle2 = {single2.gen[0][0]+single2.gen[1][0], single2.gen[0][1]+single2.gen[1][1], single2.gen[0][2]+single2.gen[1][2]};
		int[] merg2x2LSingle1 = {mergLSingle1[0]*2, mergLSingle1[1]*2};
		int[] merg2x2CSingle1 = {mergCSingle1[0]*2 + mergCSingle1[1], mergCSingle1[1] + mergCSingle1[2]*2};
		int[] merg2x2LSingle2 = {mergLSingle2[0]*2, mergLSingle2[1]*2};
		int[] merg2x2CSingle2 = {mergCSingle2[0]*2 + mergCSingle2[1], mergCSingle2[1] + mergCSingle2[2]*2};
		
		// N2 is twice the number of individuals, 128 with the sample data; serialLog must reach it
		// because 2x2 cells count alleles.
		int N2 = merg2x2LSingle1[0]+merg2x2LSingle1[1];
		double[] serialLog = Fisher.serialLogfact(N2);
		
				
		// The row-0 first-allele count ranges over 0..maxSingle1; with the sample data min(64, 64)
		// = 64, so there are 65 candidate 2x2 tables.
		int maxSingle1 = Math.min(merg2x2CSingle1[0], merg2x2LSingle1[0]);
		maxSingle1 = Math.min(maxSingle1, merg2x2CSingle1[0]);
		int minSingle1 = 0;
		int maxSingle2 = Math.min(merg2x2CSingle2[0], merg2x2LSingle2[0]);
		maxSingle2 = Math.min(maxSingle2, merg2x2CSingle2[0]);
		int minSingle2 = 0;
		// Bounds for the row-0 counts of genotypes 0 and 1; with the sample data (16, 32), giving
		// 17 by 33 grids.
		int[] maxSingle1_2x3 = {Math.min(mergLSingle1[0],mergCSingle1[0]),Math.min(mergLSingle1[0], mergCSingle1[1])};
		int[] maxSingle2_2x3 = {Math.min(mergLSingle2[0],mergCSingle2[0]),Math.min(mergLSingle2[0], mergCSingle2[1])};
		int[] minSingle1_2x3 = new int[2]; 
		int[] minSingle2_2x3 = new int[2]; 
		
		
		//generate prob for each cell
		double[][] probSingle1_2x3 = new double[maxSingle1_2x3[0]+1][maxSingle1_2x3[1]+1];
		double[][] probSingle2_2x3 = new double[maxSingle2_2x3[0]+1][maxSingle2_2x3[1]+1];
		double[][] probSingle1_2x3_9 = new double[maxSingle1_2x3[0]+1][maxSingle1_2x3[1]+1];
		double[][] probSingle2_2x3_9 = new double[maxSingle2_2x3[0]+1][maxSingle2_2x3[1]+1];
		// Index 0 holds SNP1 and index 1 SNP2, each shaped like that SNP's 2x3 grid.
		double[][][] probMinP_2x3_9 = new double[2][][];
		probMinP_2x3_9[0] = new double[maxSingle1_2x3[0]+1][maxSingle1_2x3[1]+1];
		probMinP_2x3_9[1] = new double[maxSingle2_2x3[0]+1][maxSingle2_2x3[1]+1];

		
		for(int i = 0; i < probSingle1_2x3.length; i++)
		{
			for(int j = 0; j < probSingle1_2x3[i].length; j++)
			{
				// Row 1's last cell is the genotype-2 total minus row 0's last cell, rewritten
				// using row 1's total; tables with a negative cell store 0 without calling Fisher.
				int[][] tmpgen = {{i,j,mergLSingle1[0]-i-j},{mergCSingle1[0]-i,mergCSingle1[1]-j,mergLSingle1[1]-mergCSingle1[0]-mergCSingle1[1]+i+j}}; 
				boolean zerocheck = zerocheck(tmpgen);
				if(zerocheck)
				{
					// Stores the value FisherAlleleFrom2x3_2 returns for this table; it is later
					// multiplied by the summed 2x9 probabilities.
					probSingle1_2x3[i][j] = Fisher.FisherAlleleFrom2x3_2(tmpgen, serialLog);
				}					
				else
				{
					probSingle1_2x3[i][j] = 0;
				}
			}
		}//cal 2x3 prob
		
		for(int i = 0; i < probSingle2_2x3.length; i++)
		{
			for(int j = 0; j < probSingle2_2x3[i].length; j++)
			{
				// Same construction for SNP2.
				int[][] tmpgen = {{i,j,mergLSingle2[0]-i-j},{mergCSingle2[0]-i,mergCSingle2[1]-j,mergLSingle2[1]-mergCSingle2[0]-mergCSingle2[1]+i+j}}; 
				boolean zerocheck = zerocheck(tmpgen);
				if(zerocheck)
				{
					probSingle2_2x3[i][j] = Fisher.FisherAlleleFrom2x3_2(tmpgen, serialLog);
				}
				else
				{
					probSingle2_2x3[i][j] = 0;
				}
			}
		}//cal 2x3 prob				
		
		double[] probSingle1_2x2 = new double[maxSingle1+1];
		double[] probSingle2_2x2 = new double[maxSingle2+1];
		double[] probSingle1_2x9 = new double[maxSingle1+1];
		double[] probSingle2_2x9 = new double[maxSingle2+1];
		double[][] probMin_2x9 = new double[2][];
		probMin_2x9[0] = new double[probSingle1_2x9.length];
		probMin_2x9[1] = new double[probSingle2_2x9.length];
		double[] pvalueOm1 = new double[maxSingle1+1];
		double[] pvalueOm2 = new double[maxSingle2+1];				
		
		// Constant part of the log probability of a 2x2 allele table with these margins; each
		// cell's serialLog is subtracted below.
		double preSingle1 = serialLog[merg2x2LSingle1[0]]+serialLog[merg2x2LSingle1[1]]+serialLog[merg2x2CSingle1[0]]+serialLog[merg2x2CSingle1[1]]-serialLog[N2];
		for(int i = 0; i <= maxSingle1; i++)
		{
			// The table is fixed by its top-left cell i; with the sample data i = 0 gives {{0,
			// 64}, {64, 0}}.
			int[][] tmp2x2 = {{i, merg2x2LSingle1[0]-i},{merg2x2CSingle1[0]-i, N2-merg2x2LSingle1[0]-merg2x2CSingle1[0]+i}};
			boolean zeroflag = false;
			for(int j = 0; j < tmp2x2.length; j++)
			{
				for(int k = 0; k < tmp2x2[j].length; k++)
				{
					// No early exit: any negative cell marks the table impossible and its
					// probability becomes 0.
					if(tmp2x2[j][k]<0) zeroflag = true;
				}
			}
			if(!zeroflag)//no negative cells
			{
				double tmp = preSingle1;
				for(int j = 0; j < tmp2x2.length; j++)
				{
					for(int k = 0; k < tmp2x2[j].length; k++)
					{
						tmp-=serialLog[tmp2x2[j][k]];
					}
				}//cal down the prob
				probSingle1_2x2[i] = Math.exp(tmp);
			}
			else
			{
				probSingle1_2x2[i] = 0;
			}//end if else
		}//end for(int i = 0; i <= maxSingle1; i++)

		// Same 2x2 construction for SNP2.
		double preSingle2 = serialLog[merg2x2LSingle2[0]]+serialLog[merg2x2LSingle2[1]]+serialLog[merg2x2CSingle2[0]]+serialLog[merg2x2CSingle2[1]]-serialLog[N2];
		for(int i = 0; i <= maxSingle2; i++)
		{
			int[][] tmp2x2 = {{i, merg2x2LSingle2[0]-i},{merg2x2CSingle2[0]-i, N2-merg2x2LSingle2[0]-merg2x2CSingle2[0]+i}};
			boolean zeroflag = false;
			for(int j = 0; j < tmp2x2.length; j++)
			{
				for(int k = 0; k < tmp2x2[j].length; k++)
				{
					if(tmp2x2[j][k]<0) zeroflag = true;
				}
			}
			if(!zeroflag)//no negative cells
			{
				double tmp = preSingle2;
				for(int j = 0; j < tmp2x2.length; j++)
				{
					for(int k = 0; k < tmp2x2[j].length; k++)
					{
						tmp-=serialLog[tmp2x2[j][k]];
					}
				}//cal down the prob
				probSingle2_2x2[i] = Math.exp(tmp);
			}
			else
			{
				probSingle2_2x2[i] = 0;
			}//end if else
		}//end for(int i = 0; i <= maxSingle2; i++)				
		
				
		// As used below, orderprobs1[cell] is the rank of that cell's probability and
		// orderprobs1_2[rank] the cell at that rank, so the inversion holds only if the returned
		// array is a permutation of 0..maxSingle1.
		int[] orderprobs1 = MiscUtilY.bublSortRetInt(probSingle1_2x2);
		int[] orderprobs2 = MiscUtilY.bublSortRetInt(probSingle2_2x2);
		int[] orderprobs1_2 = new int[orderprobs1.length];//inverse of orderprobs1
		for(int i=0; i<orderprobs1_2.length; i++)
		{
			orderprobs1_2[orderprobs1[i]] = i;
		}
		int[] orderprobs2_2 = new int[orderprobs2.length];//inverse of orderprobs2
		for(int i=0; i<orderprobs2_2.length; i++)
		{
			orderprobs2_2[orderprobs2[i]] = i;
		}
		//cumulative probabilities in sorted order
		double[] pvalue1 = new double[orderprobs1.length];
		double[] pvalue2 = new double[orderprobs2.length];
		// Indexed by rank: entry r is the summed probability of the cells ranked 0..r. Cells
		// whose probabilities agree within a relative 1e-7 then all take the sum of their whole
		// tie group, so each gets the probability of every table as or less probable.
		pvalue1[0] = probSingle1_2x2[orderprobs1_2[0]];
		for(int i=1; i<orderprobs1.length; i++)
		{
			pvalue1[i] = pvalue1[i-1] + probSingle1_2x2[orderprobs1_2[i]];
		}
		// Runs from the top rank down, so a run of ties at ranks 3, 4 and 5 all take pvalue1[5].
		for(int i=orderprobs1.length-2; i>=0; i--)
		{
			if(probSingle1_2x2[orderprobs1_2[i+1]] <= probSingle1_2x2[orderprobs1_2[i]]*(1+1e-7)) pvalue1[i] = pvalue1[i+1];
		}
		pvalue2[0] = probSingle2_2x2[orderprobs2_2[0]];
		for(int i=1; i<orderprobs2.length; i++)
		{
			pvalue2[i] = pvalue2[i-1] + probSingle2_2x2[orderprobs2_2[i]];
		}
		for(int i=orderprobs2.length-2; i>=0; i--)
		{
			if(probSingle2_2x2[orderprobs2_2[i+1]] <= probSingle2_2x2[orderprobs2_2[i]]*(1+1e-7)) pvalue2[i] = pvalue2[i+1];
		}
		
			
		//end generate pvalue1 pvalue2 for the 2x2 allele tables
		
		
		//go through all 2x9 tables with the observed margins
		int[] mergL = new int[2];
		int[] mergC = new int[9];

		for(int i = 0; i < gen.length; i++)
		{
			int genid = 0;
			for(int j = 0; j < gen[i].length; j++)
			{
				for(int k = 0; k < gen[i][j].length; k++)
				{
					mergL[i]+=gen[i][j][k];
					mergC[genid]+=gen[i][j][k];
					genid++;
				}
			}
		}//check all the data and record merged lines and cols
		int N = mergL[0]+mergL[1];
		
		
		//range of each of the 8 free case cells
		int[] min8 = new int[8];
		int[] max8 = new int[8];
		// Bounds for the eight row-0 cells of the 2x9 table in genid order; the ninth, [0][2][2],
		// is derived. Row 1 can hold at most mergL[1] of a column, so row 0 needs at least
		// mergC[i]-mergL[1], and it can exceed neither its row total nor the column total.
		for(int i = 0; i < min8.length; i++)
		{
			min8[i]=0;
			min8[i]= Math.max(min8[i], mergL[0]-N+mergC[i]);
			min8[i]= Math.max(min8[i], mergC[i]-mergL[1]);
			max8[i]= mergL[0];
			max8[i]= Math.min(max8[i], mergC[i]);
		}	
		
		
		int[] counters = new int[min8.length];
		int tablecounter = 0;
		boolean flag = true;
		
		double pre9 = 0;
		for(int i = 0; i < mergL.length; i++)
		{
			pre9+=serialLog[mergL[i]];
		}
		for(int i = 0; i < mergC.length; i++)
		{
			pre9+=serialLog[mergC[i]];
		}
		pre9-=serialLog[N];

		// Eight-digit odometer over the counters; starting counters[0] at -1 makes the first pass
		// produce all-zero counters, so every cell starts at its lower bound.
		counters[0] = -1;
		while(flag)
		{
			counters[0]++;
			// Lower digits are checked first, so a carry ripples through in one pass; a digit
			// equal to its range size resets and bumps the next.
			for(int i = 0; i < min8.length-1; i++)
			{
				if(counters[i]==(max8[i]-min8[i]+1))
				{
					counters[i]=0;
					counters[i+1]++;
				}
			}//end check each counter
			// After the top counter overflows this pass still runs, but cell [0][2][1] is then
			// above max8[7], which forces [1][2][1] or [0][2][2] negative, so zerocheck drops that
			// table.
			if(counters[min8.length-1] == max8[min8.length-1]-min8[min8.length-1]+1)
			{
				flag = false;//end the while loop
			}
			int[][][] tmpgen = new int[2][3][3];
			// Eight cells come from the counters, the ninth closes row 0, and row 1 is each column
			// total minus row 0.
			tmpgen[0][0][0] = min8[0] + counters[0];
			tmpgen[0][0][1] = min8[1] + counters[1];
			tmpgen[0][0][2] = min8[2] + counters[2]; 
			tmpgen[0][1][0] = min8[3] + counters[3];
			tmpgen[0][1][1] = min8[4] + counters[4];
			tmpgen[0][1][2] = min8[5] + counters[5]; 
			tmpgen[0][2][0] = min8[6] + counters[6];
			tmpgen[0][2][1] = min8[7] + counters[7]; 
			tmpgen[0][2][2] = mergL[0] - (tmpgen[0][0][0]+tmpgen[0][0][1]+tmpgen[0][0][2]+tmpgen[0][1][0]+tmpgen[0][1][1]+tmpgen[0][1][2]+tmpgen[0][2][0]+tmpgen[0][2][1]);
			tmpgen[1][0][0] = mergC[0]-tmpgen[0][0][0];
			tmpgen[1][0][1] = mergC[1]-tmpgen[0][0][1];
			tmpgen[1][0][2] = mergC[2]-tmpgen[0][0][2];
			tmpgen[1][1][0] = mergC[3]-tmpgen[0][1][0];
			tmpgen[1][1][1] = mergC[4]-tmpgen[0][1][1];
			tmpgen[1][1][2] = mergC[5]-tmpgen[0][1][2];
			tmpgen[1][2][0] = mergC[6]-tmpgen[0][2][0];
			tmpgen[1][2][1] = mergC[7]-tmpgen[0][2][1];
			tmpgen[1][2][2] = mergC[8]-tmpgen[0][2][2];
			
			//keep only tables without negative cells
			boolean zerocheck = zerocheck(tmpgen[0]);
			if(zerocheck)
			{
				zerocheck = zerocheck(tmpgen[1]);
			}
			if(zerocheck)
			{
				// tmpcellSNP1 is SNP1's first-allele count in row 0, the top-left cell of the
				// collapsed 2x2 table, and is never above maxSingle1; e.g. row-0 genotype counts
				// (5, 10, 17) give 20. The 2x3 values are row 0's genotype 0 and 1 counts,
				// indexing the 2x3 grids.
				int tmpcellSNP1 = (tmpgen[0][0][0]+tmpgen[0][0][1]+tmpgen[0][0][2])*2 + tmpgen[0][1][0]+tmpgen[0][1][1]+tmpgen[0][1][2];
				int tmpcellSNP2 = (tmpgen[0][0][0]+tmpgen[0][1][0]+tmpgen[0][2][0])*2 + tmpgen[0][0][1]+tmpgen[0][1][1]+tmpgen[0][2][1];
				int tmpcellSNP1_2x3_1 = tmpgen[0][0][0]+tmpgen[0][0][1]+tmpgen[0][0][2];
				int tmpcellSNP1_2x3_2 = tmpgen[0][1][0]+tmpgen[0][1][1]+tmpgen[0][1][2];											
				int tmpcellSNP2_2x3_1 = tmpgen[0][0][0]+tmpgen[0][1][0]+tmpgen[0][2][0];
				int tmpcellSNP2_2x3_2 = tmpgen[0][0][1]+tmpgen[0][1][1]+tmpgen[0][2][1];

				double tmp = pre9;
				for(int i = 0; i < tmpgen.length; i++)
				{
					for(int j = 0; j < tmpgen[i].length; j++)
					{
						for(int k = 0; k < tmpgen[i][j].length; k++)
						{
							tmp-=serialLog[tmpgen[i][j][k]];
						}
					}
				}//cal down the prob
				double tmpprob = Math.exp(tmp);
				// Each kept table's probability is added under both SNPs' collapsed tables, so
				// either SNP's array sums to the total over all enumerated tables.
				probSingle1_2x9[tmpcellSNP1]+=tmpprob;
				probSingle2_2x9[tmpcellSNP2]+=tmpprob;
				probSingle1_2x3_9[tmpcellSNP1_2x3_1][tmpcellSNP1_2x3_2] += tmpprob;
				probSingle2_2x3_9[tmpcellSNP2_2x3_1][tmpcellSNP2_2x3_2] += tmpprob;
				// The probability goes to whichever SNP has the smaller cumulative p-value for
				// this table; on equality it goes to SNP2.
				if(pvalue1[orderprobs1[tmpcellSNP1]]<pvalue2[orderprobs2[tmpcellSNP2]])
				{
					probMin_2x9[0][tmpcellSNP1]+=tmpprob;
					probMinP_2x3_9[0][tmpcellSNP1_2x3_1][tmpcellSNP1_2x3_2] += tmpprob;					
				}//end check which p is smaller
				else
				{
					probMin_2x9[1][tmpcellSNP2]+=tmpprob;
					probMinP_2x3_9[1][tmpcellSNP2_2x3_1][tmpcellSNP2_2x3_2] += tmpprob;					

				}//end check which p is smaller
				tablecounter++;
			}//end if(zerocheck)
			
		}//end while(flag)
		// Number of 2x9 tables kept, that is, with no negative cell.
		System.out.println("Tablecounter="+tablecounter);
		
		// Each table's weight sits under exactly one SNP's collapsed cell, so this sums
		// probability times the smaller of the table's two p-values.
		double expMinP = 0;
		for(int i = 0; i < probSingle1_2x9.length; i++)
		{
			expMinP += probMin_2x9[0][i]*pvalue1[orderprobs1[i]];
			System.out.println("i=\t"+i+"\t"+probSingle1_2x2[i]+"\t"+probSingle1_2x9[i]+"\t"+probMin_2x9[0][i]+"\t"+orderprobs1[i]+"\t"+pvalue1[orderprobs1[i]]+"\t"+pvalueOm1[i]);					
		}
		for(int i = 0; i < probSingle2_2x9.length; i++)
		{
			expMinP += probMin_2x9[1][i]*pvalue2[orderprobs2[i]];
			System.out.println("i=\t"+i+"\t"+probSingle2_2x2[i]+"\t"+probSingle2_2x9[i]+"\t"+probMin_2x9[1][i]+"\t"+orderprobs2[i]+"\t"+pvalue2[orderprobs2[i]]+"\t"+pvalueOm2[i]);										
		}
		System.out.println("###\nexpMinP=\t"+expMinP);
		
		// expMinP2x3 weights each 2x3 Fisher value by the mass of tables where that SNP had the
		// smaller allele p-value; exp2x3_1 and exp2x3_2 weight it by all tables collapsing to that
		// cell.
		double expMinP2x3 = 0;
		double exp2x3_1 = 0;
		double exp2x3_2 = 0;
		for(int i = 0; i < probSingle1_2x3.length; i++)
		{
			for(int j = 0; j < probSingle1_2x3[i].length; j++)
			{
				System.out.println("i=\t"+i+"\t"+j+"\t"+probSingle1_2x3[i][j]+"\t"+probSingle1_2x3_9[i][j]+"\t"+probMinP_2x3_9[0][i][j]);					
				expMinP2x3 += probSingle1_2x3[i][j]*probMinP_2x3_9[0][i][j];
				exp2x3_1 += probSingle1_2x3[i][j]*probSingle1_2x3_9[i][j];
			}
		}
		for(int i = 0; i < probSingle2_2x3.length; i++)
		{
			for(int j = 0; j < probSingle2_2x3[i].length; j++)
			{
				System.out.println("i=\t"+i+"\t"+j+"\t"+probSingle2_2x3[i][j]+"\t"+probSingle2_2x3_9[i][j]+"\t"+probMinP_2x3_9[1][i][j]);					
				expMinP2x3 += probSingle2_2x3[i][j]*probMinP_2x3_9[1][i][j];
				exp2x3_2 += probSingle2_2x3[i][j]*probSingle2_2x3_9[i][j];
			}
		}
		System.out.println("###\nexpMinP2x3=\t"+expMinP2x3);	
		System.out.println("###\nexp2x3_1=\t"+exp2x3_1);	
		System.out.println("###\nexp2x3_2=\t"+exp2x3_2);	
		// Divides by the geometric mean of the two weighted sums; a zero denominator gives NaN for
		// 0/0 and Infinity otherwise, following Java double division.
		double ratio = expMinP2x3/(Math.pow((exp2x3_1*exp2x3_2), 0.5));
		System.out.println("###\nratio=\t"+ratio);
	}//end public PairSNPCalculator(int[][][] d)

}//end PairSNPCalculator
