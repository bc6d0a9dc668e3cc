/*
 * Runs a seeded permutation test and turns its results into p-value tensors. The constructor
 * shuffles sample orders column by column within each block, builds a Means for each shuffle and
 * stores them in permMean, with the observed Means from Result at index 0. The static Calc methods
 * then read permMean, rank each statistic across permutations with MiscUtil.bublSortRetInt2,
 * convert the ranks to raw and family-wise p-values, and store them on Result as Tensors shaped by
 * the test's variable-group counts. CalcRelativeRankLME reads TestRank and rankStatLME, so CalcP
 * or CalcMultCovLME must run before it. CalcRelativeP and CalcRelativePLME read the arrays that
 * CalcRelativeRankLME fills, so they must run after it.
 */
package OmPm;

import IxbeMex.MiscUtil;
import IxbeMex.Tensor;

import Utils.MersenneTwisterFast;

public class PermutationOP{

	/**
	 * Index 0 refers to the observed Means taken from Result, and indices 1..numpermDataStock-1
	 * hold one Means per shuffle; every Calc method reads across this array.
	 */
	Means[] permMean;
	/**
	 * Filled per set by CalcP or CalcMultCovLME from MiscUtil.bublSortRetInt2; row 0 of each list
	 * is the reference that all other rows are counted against.
	 */
	int[][][][] rankStatLME;// setNo Variable sub
	int[][][][][] rankMultCovLME;// setNo Variable sub No.
	/**
	 * Each entry refers to row 0 of the matching rankStatLME list; it is the same array, not a
	 * copy.
	 */
	int[][][] TestRank;// setNo stat/max/min/med PairNo.
	/**
	 * Filled by CalcRelativeRankLME or CalcRelativePLME2. This array holds the three fractions
	 * summed over rows and divided by rows-1, while RelativeRank keeps each row's own fractions.
	 */
	double[][][][] TestRelativeRank;// SetNo PairNo PairNo confidence
	double[][][][][] RelativeRank;// setNo PairNo PairNo iteration confidence

	/**
	 * All permuted statistics are computed here, so the constructor's cost grows linearly with
	 * numpermDataStock.
	 */
	public PermutationOP(ConditionOP c, TestOP t, DataOP d, Result r){

		// Seeding from the condition makes the sequence of shuffles repeatable for a given seed.
		MersenneTwisterFast mt = new MersenneTwisterFast(c.seed);
		// One value is drawn and discarded, so the shuffles start from the second value of the
		// seeded stream.
		mt.nextDouble();

		// iter includes the observed slot, so numpermDataStock=1001 gives 1000 shuffles.
		int iter=c.numpermDataStock;
		
		permMean =new Means[iter];
		// r.mean must already be computed; it is stored as the observed entry, not recomputed.
		permMean[0] =r.mean;


        // Every shuffle starts from this unshuffled order rather than from the previous shuffle,
        // so each permutation is an independent draw from the same start.
        int[][][] nonsh = Means.MakeInitSampleOrder(d);
        
        for (int i = 0; i < nonsh.length; i++) {
            for (int j = 0; j < nonsh[i].length; j++) {
                for (int k = 0; k < nonsh[i][j].length; k++) {
                    
                }
            }
        }
        
        
		// Progress is printed every 500 iterations; for example, at i=500 the loop prints
		// "Iteration 500" and resets the counter.
		int processCnt=0;
		int processCntScale=500;
		int processCntDiv=0;
		// Row 0 keeps the observed statistics; permutations fill rows 1..numperm.
		for(int i=1;i<iter;i++){
			processCnt++;
			if(processCnt==processCntScale){
				processCntDiv++;
				int now=processCntDiv*processCntScale;
				System.out.println("Iteration "+now);
				processCnt=0;
			}
			// shuffleMatOP works on a copy, so nonsh stays the unshuffled reference for the next
			// iteration.
			int[][][] sh = shuffleMatOP(nonsh, mt);
			// Means receives both the original and the shuffled order.
			permMean[i]   = new Means(t,d,nonsh,sh);
			
			// TEST
			{
				// Each permutation's means and statistics are written to standard output, so the
				// output grows with numpermDataStock.
				String testout=Means.StringMultMean(permMean[i], "\t", "\n");
				testout+=Means.StringStat(permMean[i], "\t", "\n");
				System.out.println("testout"+" \n"+testout);
				
				for(int j=0;j<t.Vs.length;j++){

					
				}
			}	
		}

		
	}
	/**
	 * Sets r.pValue and r.corP, one Tensor per statistic set, and fills p.TestRank and
	 * p.rankStatLME, which later relative-rank methods read.
	 */
	public static void CalcP(Result r,PermutationOP p){
		r.pValue=new Tensor[r.mean.stat.length];
		r.corP  =new Tensor[r.mean.stat.length];

		// These outer allocations are only placeholders; each set's row is replaced inside the
		// loop.
		p.TestRank   =new int[r.mean.stat.length][0][5];
		p.rankStatLME=new int[r.mean.stat.length][0][0][5];
		for(int i=0;i<r.mean.stat.length;i++){

			p.TestRank   [i]=new int[r.mean.stat[i].data.length][4];
			// This row is overwritten by the result of bublSortRetInt2 below, so only its outer
			// length matters.
			p.rankStatLME[i]=new int[r.mean.stat[i].data.length][r.cnd.numpermDataStock][3];
			double[][] tmp=new double[r.mean.stat[i].data.length][r.cnd.numpermDataStock];
			double[][] tmp4Rank=new double[r.mean.stat[i].data.length][r.cnd.numpermDataStock];			
			for(int j=0;j<r.mean.stat[i].data.length;j++){
				// k runs over every permMean entry, including the observed one at index 0, so both
				// tmp arrays need exactly numpermDataStock columns.
				for(int k=0;k<p.permMean.length;k++){
					tmp[j][k]=p.permMean[k].stat[i].data[j];
					tmp4Rank[j][k]=p.permMean[k].stat[i].data[j];
				}
			}
			
			double[] tmpP=new double[r.mean.stat[i].data.length];
			for(int j=0;j<r.mean.stat[i].data.length;j++){

				p.rankStatLME[i][j]=MiscUtil.bublSortRetInt2(tmp4Rank[j]);
				
				// An empty reference row gives the UNKNOWN marker for this statistic.
				if(p.rankStatLME[i][j][0].length!=0){
					System.out.println("p.rankStatLME[i][j][0][0] + ...  "+
							p.rankStatLME[i][j][0][0]+" "+
							p.rankStatLME[i][j][0][1]+" "+
							p.rankStatLME[i][j][0][2]+" "+
							p.rankStatLME[i][j][0][3]+" "+
							p.rankStatLME[i][j][0][4]);

					// These are the two one-sided tail counts built from columns 1, 2 and 3 of the
					// reference row.
					int tmpless=p.rankStatLME[i][j][0][1]+p.rankStatLME[i][j][0][3]-1;
					int tmpmore=p.rankStatLME[i][j][0][2]+p.rankStatLME[i][j][0][3]-1;
					
					if(tmpless>tmpmore){

						tmpP[j]=(double)tmpmore/(p.rankStatLME[i][j].length-1);
					}else{
						tmpP[j]=(double)tmpless/(p.rankStatLME[i][j].length-1);
					}
					if(tmpP[j]>0.5){
						tmpP[j]=0.5;
					}
					
					tmpP[j]= tmpP[j] *2;
					
					// This counts the rows whose column 4 is at or below the reference row's
					// column 4; row 0 always meets that test itself.
					int tmpMoreDev=0;
					for(int m=0;m<p.rankStatLME[i][j].length;m++){
						if(p.rankStatLME[i][j][m][4]<=p.rankStatLME[i][j][0][4]){
							tmpMoreDev=tmpMoreDev+1;
						}
					}
					
					tmpMoreDev--;
					tmpMoreDev--;

					// This assignment replaces the two-sided value computed above, so the tensor
					// receives (count-2)/(rows-1). For example, 12 matching rows out of 1000 give
					// 10/999, or about 0.010.
					tmpP[j]=(double)(tmpMoreDev)/(p.rankStatLME[i][j].length-1);
				}else{
					tmpP[j]=ConditionOP.UNKNOWN;
				}

				// TestRank shares the reference row with rankStatLME.
				p.TestRank[i][j]=p.rankStatLME[i][j][0];
				
			}				

			// number of variables in each variable group, used for the tensor shape
			int[] numVarList=new int[3];
			// numVarList has three slots, so Vs[i] must have at most three variable groups.
			for(int j = 0; j < r.test.Vs[i].length; j++){
				for(int k = 0; k < r.test.Vs[i][j].length; k++){

					numVarList[j]+=r.test.Vs[i][j][k].Variables.length;
				}
			}
			int numVa = numVarList[0];
			int numVb = numVarList[1];
			int numVc = numVarList[2];

			// Rows correspond to the first group's variables and columns to the second and third
			// groups together. tmpP must have numVa*(numVb+numVc) entries, for example 2*(3+1)=8.
			int tmpindex[]={numVa,numVb+numVc};			
			
			
			r.pValue[i]=new Tensor(2, tmpindex, tmpP);
			// The corrected value for each statistic is compared against the extremes over all
			// statistics in the set, as computed in CalcPLME.
			double[] tmpCorP=CalcCorPLME(p.rankStatLME[i]);
			r.corP[i]=new Tensor(2, tmpindex, tmpCorP);
		}		

	}		
	/**
	 * Does the same work as CalcP for r.pValue and r.corP, and adds p-values for the multMean
	 * vectors, written to r.MultCovP and r.MultCovPperTest.
	 */
	public static void CalcMultCovLME(Result r,PermutationOP p){
		r.pValue=new Tensor[r.mean.stat.length];
		r.corP  =new Tensor[r.mean.stat.length];

		p.TestRank   =new int[r.mean.stat.length][0][5];
		p.rankStatLME=new int[r.mean.stat.length][0][0][5];
		r.MultCovP=new Tensor[r.mean.stat.length];
		r.MultCovPperTest=new Tensor[r.mean.stat.length];
		r.MultCovPAll=new Tensor[r.mean.stat.length];
		r.RepresentPperTest=new double[r.mean.stat.length];
		r.RepresentPAll=new double[r.mean.stat.length];
		p.rankMultCovLME=new int[r.mean.stat.length][][][][];
		
		for(int i=0;i<r.mean.stat.length;i++){
			System.out.println("TTTTTTTTTest");
			p.TestRank   [i]=new int[r.mean.stat[i].data.length][4];
			p.rankStatLME[i]=new int[r.mean.stat[i].data.length][r.cnd.numpermDataStock][3];
			// A placeholder; each row j is rebuilt below as a single ranked list.
			p.rankMultCovLME[i]=new int[r.mean.multMean[i].datavec.length][0][r.cnd.numpermDataStock][3];
			double[][] tmp=new double[r.mean.stat[i].data.length][r.cnd.numpermDataStock];
			double[][] tmp4Rank=new double[r.mean.stat[i].data.length][r.cnd.numpermDataStock];
			double[][][] tmp4MultRank=new double[r.mean.multMean[i].datavec.length][0][r.cnd.numpermDataStock];
			for(int j=0;j<r.mean.stat[i].data.length;j++){
				for(int k=0;k<p.permMean.length;k++){
					tmp[j][k]=p.permMean[k].stat[i].data[j];
					tmp4Rank[j][k]=p.permMean[k].stat[i].data[j];
				}
			}
			
			// tmp4MultRank[j][k][m] holds element k of vector j for permutation m, which places
			// the permutations along the last axis ready for ranking.
			for(int j=0;j<r.mean.multMean[i].datavec.length;j++){
				tmp4MultRank[j]=new double[r.mean.multMean[i].datavec[j].length][r.cnd.numpermDataStock];
				for(int k=0;k<tmp4MultRank[j].length;k++){
					for(int m=0;m<tmp4MultRank[j][k].length;m++){
						tmp4MultRank[j][k][m]=p.permMean[m].multMean[i].datavec[j][k];						
					}
				}
			}
			
			double[] tmpP=new double[r.mean.stat[i].data.length];		
			for(int j=0;j<r.mean.stat[i].data.length;j++){

				p.rankStatLME[i][j]=MiscUtil.bublSortRetInt2(tmp4Rank[j]);
				
				if(p.rankStatLME[i][j][0].length!=0){

					// These tail counts use the same reference-row columns as in CalcP.
					int tmpless=p.rankStatLME[i][j][0][1]+p.rankStatLME[i][j][0][3]-1;
					int tmpmore=p.rankStatLME[i][j][0][2]+p.rankStatLME[i][j][0][3]-1;
					
					if(tmpless>tmpmore){

						tmpP[j]=(double)tmpmore/(p.rankStatLME[i][j].length-1);
					}else{
						tmpP[j]=(double)tmpless/(p.rankStatLME[i][j].length-1);
					}
					if(tmpP[j]>0.5){
						tmpP[j]=0.5;
					}
					
					tmpP[j]= tmpP[j] *2;
					
					int tmpMoreDev=0;
					for(int m=0;m<p.rankStatLME[i][j].length;m++){
						if(p.rankStatLME[i][j][m][4]<=p.rankStatLME[i][j][0][4]){
							tmpMoreDev=tmpMoreDev+1;
						}
					}
					
					tmpMoreDev--;
					tmpMoreDev--;

					// As in CalcP, the stored value is the count of rows at or below the reference
					// column 4, minus 2, divided by rows-1.
					tmpP[j]=(double)(tmpMoreDev)/(p.rankStatLME[i][j].length-1);
				}else{
					tmpP[j]=ConditionOP.UNKNOWN;
				}
				p.TestRank[i][j]=p.rankStatLME[i][j][0];			
			}				

			// number of variables in each variable group, used for the tensor shape
			int[] numVarList=new int[3];
			for(int j = 0; j < r.test.Vs[i].length; j++){
				for(int k = 0; k < r.test.Vs[i][j].length; k++){

					numVarList[j]+=r.test.Vs[i][j][k].Variables.length;
				}
			}
			int numVa = numVarList[0];
			int numVb = numVarList[1];
			int numVc = numVarList[2];

			int tmpindex[]={numVa,numVb+numVc};			
			

			r.pValue[i]=new Tensor(2, tmpindex, tmpP);
			double[] tmpCorP=CalcCorPLME(p.rankStatLME[i]);
			r.corP[i]=new Tensor(2, tmpindex, tmpCorP);
			
			double[] tmpMultP=new double[r.mean.multMean[i].datavec.length];
			for(int j=0;j<r.mean.multMean[i].datavec.length;j++){
				// Each vector j gets a single ranked list, which is the length-1 layout that
				// CalcCorPMultCovLME relies on.
				p.rankMultCovLME[i][j]=new int[1][r.cnd.numpermDataStock][5];
				// Only the last element of each vector is ranked.
				int k=r.mean.multMean[i].datavec[j].length-1;

				p.rankMultCovLME[i][j][0]=MiscUtil.bublSortRetInt2(tmp4MultRank[j][k]);
				if(p.rankMultCovLME[i][j][0][0].length!=0){

					// This uses the same at-or-below count as for the statistics: a total of c
					// gives (c-2)/(rows-1).
					int tmpMoreDev=0;
					for(int m=0;m<p.rankMultCovLME[i][j][0].length;m++){
						if(p.rankMultCovLME[i][j][0][m][4]<=p.rankMultCovLME[i][j][0][0][4]){
							tmpMoreDev=tmpMoreDev+1;
						}
					}
					
					tmpMoreDev--;
					tmpMoreDev--;

					tmpMultP[j]=(double)(tmpMoreDev)/(p.rankMultCovLME[i][j][0].length-1);
				}else{
					tmpMultP[j]=ConditionOP.UNKNOWN;
				}				
			}
			
			
			// The tensor shape comes from the observed multMean, so tmpMultP, which has one entry
			// per vector, must match the product of its dimensions.
			int tmprank=p.permMean[0].multMean[i].rank;
			int[] tmpdim=p.permMean[0].multMean[i].dimension;
			System.out.println("rank dim "+tmprank+" "+tmpdim.length);
			
			r.MultCovP[i]=new Tensor(tmprank, tmpdim, tmpMultP);
			System.out.println("MultCovPPPPPPPPPPPP");
			Tensor.PrintMatTensor(r.MultCovP[i], "\t", "\n");
			// The correction runs across all vectors in this set.
			double[] tmpCorPMultCov=CalcCorPMultCovLME(p.rankMultCovLME[i]);
			System.out.println("CCCCCCCCCCCCcoooRRRRRRRRRRRMultCovPPPPPPPPPPPP");			
			r.MultCovPperTest[i]=new Tensor(tmprank, tmpdim, tmpCorPMultCov);
			Tensor.PrintMatTensor(r.MultCovPperTest[i], "\t", "\n");
		}		

	}		

	/**
	 * For each ordered pair (j,k) of statistics in a set, this compares the ratio grid of the two
	 * reference rows with the ratio grid of every row, and stores the below/equal/above fractions.
	 */
	public static void CalcRelativeRankLME(PermutationOP p){
		p.TestRelativeRank=new double[p.TestRank.length][0][0][3];
		p.RelativeRank    =new double[p.TestRank.length][0][0][0][3];

		for(int i=0;i<p.TestRank.length;i++){

			p.TestRelativeRank[i]=new double[p.TestRank[i].length][p.TestRank[i].length][3];
			// The third dimension is taken from statistic 0, so every statistic in the set must
			// have lists of the same length.
			p.RelativeRank    [i]=new double[p.TestRank[i].length][p.TestRank[i].length][p.rankStatLME[i][0].length][3];
			
			for(int j=0;j<p.TestRank[i].length;j++){
				int[] rankB1=p.rankStatLME[i][j][0];

				for(int k=0;k<p.TestRank[i].length;k++){
						System.out.println("Conditioned P is being calculated for "+i+" / "+p.TestRank.length+" and "+j+" / "+p.TestRank[i].length+" and "+k+" / "+p.TestRank[i].length);
					
					int[] rankB2=p.rankStatLME[i][k][0];
					int[][] gradData=new int[p.rankStatLME[i][j].length][3];
					double[][] gradDataFrac=new double[gradData.length][3];
					// The reference grid is built once per pair and reused for every row m.
					double[] tmpGrad=GradiationRect(rankB1, rankB2);
					for(int m=0;m<p.rankStatLME[i][j].length;m++){
						int[] rankC1=p.rankStatLME[i][j][m];
						int[] rankC2=p.rankStatLME[i][k][m];
						double[] tmpGrad2=GradiationRect(rankC1, rankC2);

						// The three counts sum to the lengths of the two grids multiplied
						// together, because each row of CompareGradVector's result sums to the
						// second grid's length.
						gradData[m]=CountCompareGradVector(tmpGrad, tmpGrad2);

						// If either grid is empty, the sum is 0, and the fractions become NaN.
						gradDataFrac[m][0]=(double)gradData[m][0]/(gradData[m][0]+gradData[m][1]+gradData[m][2]);
						gradDataFrac[m][1]=(double)gradData[m][1]/(gradData[m][0]+gradData[m][1]+gradData[m][2]);
						gradDataFrac[m][2]=(double)gradData[m][2]/(gradData[m][0]+gradData[m][1]+gradData[m][2]);						

						p.RelativeRank[i][j][k][m]=new double[gradDataFrac[m].length];
						for(int n=0;n<gradDataFrac[m].length;n++){
							p.RelativeRank[i][j][k][m][n]=gradDataFrac[m][n];
						}
					}
					
					double[] gradDataAccum=new double[3];
					for(int m=0;m<gradDataFrac.length;m++){
						for(int n=0;n<gradDataFrac[m].length;n++){
							gradDataAccum[n]+=gradDataFrac[m][n];
						}
					}
					for(int m=0;m<gradDataAccum.length;m++){
						// The sum includes row 0, yet it is divided by rows-1; for example, 1001
						// rows each with fraction 0.5 give 500.5/1000, or about 0.5005.
						gradDataAccum[m]/=gradDataFrac.length-1;
						p.TestRelativeRank[i][j][k][m]=gradDataAccum[m];
					}
				}
			}
		}

	}	
	/**
	 * Allocates r.pRelative and r.corPrElative with one null slot per set, then does the same
	 * rank-pair calculation as CalcRelativeRankLME without the progress output.
	 */
	public static void CalcRelativePLME2(Result r,PermutationOP p){
		r.pRelative=new Tensor[p.TestRank.length ];
		r.corPrElative=new Tensor[p.TestRank.length ];
		
		for(int i=0;i<p.TestRank.length;i++){
			
		}
		
		p.TestRelativeRank=new double[p.TestRank.length][0][0][3];
		p.RelativeRank    =new double[p.TestRank.length][0][0][0][3];

		for(int i=0;i<p.TestRank.length;i++){

			p.TestRelativeRank[i]=new double[p.TestRank[i].length][p.TestRank[i].length][3];
			p.RelativeRank    [i]=new double[p.TestRank[i].length][p.TestRank[i].length][p.rankStatLME[i][0].length][3];
			
			for(int j=0;j<p.TestRank[i].length;j++){
				int[] rankB1=p.rankStatLME[i][j][0];

				for(int k=0;k<p.TestRank[i].length;k++){
					int[] rankB2=p.rankStatLME[i][k][0];
					int[][] gradData=new int[p.rankStatLME[i][j].length][3];
					double[][] gradDataFrac=new double[gradData.length][3];
					double[] tmpGrad=GradiationRect(rankB1, rankB2);
					for(int m=0;m<p.rankStatLME[i][j].length;m++){
						int[] rankC1=p.rankStatLME[i][j][m];
						int[] rankC2=p.rankStatLME[i][k][m];
						double[] tmpGrad2=GradiationRect(rankC1, rankC2);

						gradData[m]=CountCompareGradVector(tmpGrad, tmpGrad2);

						gradDataFrac[m][0]=(double)gradData[m][0]/(gradData[m][0]+gradData[m][1]+gradData[m][2]);
						gradDataFrac[m][1]=(double)gradData[m][1]/(gradData[m][0]+gradData[m][1]+gradData[m][2]);
						gradDataFrac[m][2]=(double)gradData[m][2]/(gradData[m][0]+gradData[m][1]+gradData[m][2]);						

						p.RelativeRank[i][j][k][m]=new double[gradDataFrac[m].length];
						for(int n=0;n<gradDataFrac[m].length;n++){
							p.RelativeRank[i][j][k][m][n]=gradDataFrac[m][n];
						}
					}
					double[] gradDataAccum=new double[3];
					for(int m=0;m<gradDataFrac.length;m++){
						for(int n=0;n<gradDataFrac[m].length;n++){
							gradDataAccum[n]+=gradDataFrac[m][n];
						}
					}
					for(int m=0;m<gradDataAccum.length;m++){
						gradDataAccum[m]/=gradDataFrac.length-1;
						p.TestRelativeRank[i][j][k][m]=gradDataAccum[m];
					}
				}
			}
		}

	}	
	/**
	 * Builds every ratio (b[1]+j)/(a[1]+i) for i below a[3] and j below b[3], in row-major order.
	 * For example, with a[1]=2, a[3]=2, b[1]=3 and b[3]=1, the result is {1.5, 1.0}.
	 */
	public static double[] GradiationRect(int[] a,int[] b){
		
		int a1=a[1]  ;
		int a2=a[3]  ;
		int b1=b[1]  ;
		int b2=b[3]  ;
	
		double[] ret=new double[a2*b2];
		int cnt=0;
		for(int i=0;i<a2;i++){
			for(int j=0;j<b2;j++){				
				// A zero denominator gives the UNKNOWN marker instead of a division.
				if((a1+i)==0){
					ret[cnt]=ConditionOP.UNKNOWN;
				}else{
					
					ret[cnt]=(double)(b1+j)/(a1+i);
				}
				cnt=cnt+1;
			}
		}
		return ret;
	}
	/**
	 * Adds up the per-element below/equal/above counts, so the three totals sum to
	 * g1.length*g2.length.
	 */
	public static int[] CountCompareGradVector(double[] g1,double[] g2){
		int[][] data=CompareGradVector(g1, g2);
		int[] ret=new int[3];
		for(int i=0;i<data.length;i++){
			ret[0]+=data[i][0];
			ret[1]+=data[i][1];
			ret[2]+=data[i][2];
		}
		return ret;
	}
	/**
	 * Sorts both arrays, then for each value of g1 counts the g2 values below it, equal to it and
	 * above it, in a single forward sweep over g2.
	 */
	public static int[][] CompareGradVector(double[] g1,double[] g2){
		
		MiscUtil.bublSortDouble(g1);
		MiscUtil.bublSortDouble(g2);
		int[][] counter=new int[g1.length][3];

		// check marks where the sweep of g2 resumes; since g1 is ascending, the g2 values already
		// passed stay below every later g1 value.
		int check=0;
		for(int i=0;i<g1.length;i++){
			if(i==0){
				counter[i][0]=0;
				counter[i][1]=0;				
				
			}else{
				// A repeated g1 value copies the previous counts and skips the sweep.
				if(g1[i]==g1[i-1]){
					counter[i][1]=counter[i-1][1];
					counter[i][0]=counter[i-1][0];
					continue ;
				}else{
					// The g2 values that equalled the previous, smaller g1 value are now below
					// this one, so they move into the below count.
					counter[i][0]=counter[i-1][0]+counter[i-1][1];
					counter[i][1]=0;
				}
			}

			for(int j=check;j<g2.length;j++){
				if(g1[i]>g2[j]){
					counter[i][0]+=1;
					if(j==(g2.length-1)){
						check=j+1;
					}
				}else{
					if(g1[i]==g2[j]){
						counter[i][1]+=1;
						if(j==(g2.length-1)){
							check=j+1;
						}
					}else{
						check=j;
						break;
					}
				}
			}
		}
		
		// Whatever is neither below nor equal is above. For example, g1={1,2,2} and g2={0,2,3}
		// give {1,0,2}, {1,1,1} and {1,1,1}.
		for(int i=0;i<g1.length;i++){
			counter[i][2]=g2.length-counter[i][0]-counter[i][1];
		}
		
		return counter;
	}
	
	
	/**
	 * For each observed value t[i], this counts the columns of s whose minimum is at or below t[i]
	 * and the columns whose maximum is at or above it. It takes the smaller count over the column
	 * count, caps it at 0.5 and doubles it. For example, counts of 1 and 3 with 4 columns give
	 * 0.25, which becomes 0.5.
	 */
	public static double[] CalcCorP(int[] t,int s[][]){
		double[] ret=new double[t.length];
		
		int retint  [] = new int[t.length];
		int retEq   [] = new int[t.length];
		int retintMax  [] = new int[t.length];
		int retEqMax   [] = new int[t.length];
		double[] tmpMin=new double[s[0].length];
		double[] tmpMax=new double[s[0].length];
		double med=s[0].length/2;
		
		// The minimum and maximum are taken down each column across all rows j.
		for(int i=0;i<s[0].length;i++){
			for(int j=0;j<s.length;j++){
				if(j==0){
					tmpMin[i]=s[j][i];
					tmpMax[i]=s[j][i];
				}else{
					if(tmpMin[i]>s[j][i]){
						tmpMin[i]=s[j][i];
					}
					if(tmpMax[i]<s[j][i]){
						tmpMax[i]=s[j][i];
					}
				}
			}
		}

			for(int i=0;i<t.length;i++){
				retint  [i] = 0;
				retEq   [i] = 0;
				for(int j=0;j<tmpMin.length;j++){
	
						if(t[i]>tmpMin[j])  { retint[i]=retint[i]+1;}
						if(t[i]==tmpMin[j]) {  retEq [i]=retEq [i]+1;}
				}			
			}
			for(int i=0;i<t.length;i++){
				retintMax  [i] = 0;
				retEqMax   [i] = 0;
				for(int j=0;j<tmpMax.length;j++){
	
						if(t[i]<tmpMax[j])  { retintMax[i]=retintMax[i]+1;}
						if(t[i]==tmpMax[j]) {  retEqMax [i]=retEqMax [i]+1;}
	
				}			
			}
			
			for(int i=0;i<t.length;i++){

				if((retint[i]+retEq[i]) > (retintMax[i]+retEqMax[i])){
					ret[i]=(double)(retintMax[i]+retEqMax[i])/s[0].length;
					
				}else{
					ret[i]=(double)(retint[i]+retEq[i])/s[0].length;
					
				}
				
				if(ret[i]>0.5){
					ret[i]=0.5;
				}
				
				ret[i]= ret[i] *2;
			}

		
		return ret;
	}
	/**
	 * Builds a family-wise null by taking, for each row index i, the minimum of column 4 across
	 * all statistics j in the set, and then counting how many of those minima are at or below each
	 * statistic's own reference value.
	 */
	public static double[] CalcCorPLME(int[][][] s){
		double[] ret=new double[s.length];
		
		int retint  [] = new int[s.length];
		int retEq   [] = new int[s.length];
		int retintMax  [] = new int[s.length];
		int retEqMax   [] = new int[s.length];

		int retMoreDev   [] = new int[s.length];
		
		double[] tmpMin=new double[s[0].length];
		double[] tmpMax=new double[s[0].length];
		double[] tmpMoreDev=new double[s[0].length];
		
		// Every s[j] must have as many rows as s[0], since rows are read by the index of s[0].
		for(int i=0;i<s[0].length;i++){
			for(int j=0;j<s.length;j++){
				if(j==0){
					tmpMin[i]=s[j][i][1];
					tmpMax[i]=s[j][i][2];
					tmpMoreDev[i]=s[j][i][4];
				}else{
					if(tmpMin[i]>s[j][i][1]){
						tmpMin[i]=s[j][i][1];
					}
					if(tmpMax[i]<s[j][i][2]){
						tmpMax[i]=s[j][i][2];
					}
					
					if(tmpMoreDev[i]>s[j][i][4]){
						tmpMoreDev[i]=s[j][i][4];
					}
				}
			}
		}


			for(int i=0;i<s.length;i++){
				retMoreDev  [i] = 0;

					for(int j=0;j<tmpMoreDev.length;j++){
						if(s[i][0][4]>=tmpMoreDev[j])  { retMoreDev[i] += 1;}
					}
			}		
				


			for(int i=0;i<s.length;i++){
				retint  [i] = 0;
				retEq   [i] = 0;
				for(int j=0;j<tmpMin.length;j++){
	
						if(s[i][0][1]>tmpMin[j])  { retint[i] =retint[i] +1;}
						if(s[i][0][1]==tmpMin[j]) { retEq [i] =retEq [i]+1;}
				}			
			}
			for(int i=0;i<s.length;i++){
				retintMax  [i] = 0;
				retEqMax   [i] = 0;
				for(int j=0;j<tmpMax.length;j++){
	
						if(s[i][0][2]<tmpMax[j])  { retintMax[i]=retintMax[i]+1;}
						if(s[i][0][2]==tmpMax[j]) { retEqMax [i]=retEqMax [i]+1;}
				}			
			}
			
			for(int i=0;i<s.length;i++){
				if(   ( (retint  [i]+retEq   [i]) - 1 )  >
				( (retintMax[i]+retEqMax[i]) - 1 ) ){
					ret[i]=(double)((retintMax[i]+retEqMax[i]) - 1)/(s[0].length-1);
					
				}else{
					ret[i]=(double)(  (retint[i]+retEq[i]) - 1)/(s[0].length-1);
					
				}
				
				if(ret[i]>0.5){
					ret[i]=0.5;
				}
				
				ret[i]= ret[i] *2;

				// This final assignment is what the method returns: (count-2)/(rows-1). For
				// example, 6 out of 1000 give 4/999, or about 0.004.
				ret[i]=   (double)( retMoreDev[i] - 2)/(s[0].length-1)  ;
			}

		
		return ret;
	}	
	/**
	 * Does the same family-wise calculation as CalcCorPLME for the multMean lists, where each s[i]
	 * holds one ranked list.
	 */
	public static double[] CalcCorPMultCovLME(int[][][][] s){
		double[] ret=new double[s.length];
		
		int retint  [] = new int[s.length];
		int retEq   [] = new int[s.length];
		int retintMax  [] = new int[s.length];
		int retEqMax   [] = new int[s.length];

		int numelem=0;
		for(int i=0;i<s.length;i++){
			for(int j=0;j<s[i].length;j++){
				numelem++;
			}
		}
		int retMoreDev   [] = new int[numelem];
		
		double[] tmpMin=new double[s[0][0].length];
		double[] tmpMax=new double[s[0][0].length];
		double[] tmpMoreDev=new double[s[0][0].length];
		
		int counter=-1;
		// Because s[0] has length 1 as built by CalcMultCovLME, counter runs over the rows once,
		// and tmpMoreDev[m] becomes the minimum of column 4 over all vectors.
		for(int i=0;i<s[0].length;i++){
			counter=-1;
			for(int j=0;j<s[0][i].length;j++){
				counter++;
				for(int k=0;k<s.length;k++){
					if(k==0){
						tmpMin[counter]=s[k][i][j][1];
						tmpMax[counter]=s[k][i][j][2];
						tmpMoreDev[counter]=s[k][i][j][4];
					}else{
						if(tmpMin[counter]>s[k][i][j][1]){
							tmpMin[counter]=s[k][i][j][1];
						}
						if(tmpMax[counter]<s[k][i][j][2]){
							tmpMax[counter]=s[k][i][j][2];
						}
						
						if(tmpMoreDev[counter]>s[k][i][j][4]){
							tmpMoreDev[counter]=s[k][i][j][4];
						}
					}
				}
			}
		}

		// Counts are stored in flattened (i,j) order; with one list per i, the flattened index
		// equals i, which the loop below uses.
		counter=-1;
			for(int i=0;i<s.length;i++){
				for(int j=0;j<s[i].length;j++){
					counter=counter+1;
					retMoreDev  [counter] = 0;

					for(int k=0;k<s[i][j].length;k++){
						if(s[i][j][0][4]>=tmpMoreDev[k])  { retMoreDev[counter] += 1;}
					}
				}
			}		
			
			for(int i=0;i<s.length;i++){
			// The denominator is rows-1 of the first list, so all lists must have the same length.
			ret[i]=   (double)( retMoreDev[i] - 2)/(s[0][0].length-1)  ;
				}

		
		return ret;
	}	
	/**
	 * Sets r.pValue from Percentile2, which gives the fraction of the first numperm shuffles whose
	 * statistic falls strictly below the observed one.
	 */
	public static void CalcCorrectedP(Result r,PermutationOP p){
		r.pValue=new Tensor[r.mean.stat.length];
		for(int i=0;i<r.mean.stat.length;i++){
			// Column 0 is the observed statistic; columns 1..numperm come from permMean rows
			// 1..numperm, so numperm must be below numpermDataStock.
			double[][] tmp=new double[r.mean.stat[i].data.length][r.cnd.numperm+1];
			for(int j=0;j<r.mean.stat[i].data.length;j++){
				tmp[j][0]=r.mean.stat[i].data[j];
				for(int k=0;k<r.cnd.numperm;k++){
					tmp[j][k+1]=p.permMean[k+1].stat[i].data[j];
				}
			}
			
			double[] tmpP=new double[r.mean.stat[i].data.length];
			for(int j=0;j<r.mean.stat[i].data.length;j++){
				tmpP[j]=PermutationOP.Percentile2(tmp[j]);
			}

			// number of variables in each variable group, used for the tensor shape
			int[] numVarList=new int[3];
			for(int j = 0; j < r.test.Vs[i].length; j++){
				for(int k = 0; k < r.test.Vs[i][j].length; k++){

					numVarList[j]+=r.test.Vs[i][j][k].Variables.length;
				}
			}
			int numVa = numVarList[0];
			int numVb = numVarList[1];
			int numVc = numVarList[2];

			int tmpindex[]={numVa,numVb+numVc};			
			

			r.pValue[i]=new Tensor(2, tmpindex, tmpP);
		}		

	}	
	/**
	 * For each statistic pair, this computes a mid-rank p-value of the reference fraction among
	 * row 0's three fractions.
	 */
	public static void CalcRelativeP(Result r,PermutationOP p){
		r.pRelative=new Tensor[p.TestRelativeRank.length ];
		for(int i=0;i<p.TestRelativeRank.length;i++){
			int tmprank = 2;
			int tmpdim1 = p.TestRelativeRank[i].length;
			int tmpdim2 = p.TestRelativeRank[i][0].length;
			int tmpNoData = tmpdim1 * tmpdim2;

			int[] tmpindex = new int[2];
			tmpindex[0] = tmpdim1;
			tmpindex[1] = tmpdim2;
			double[] tmpdata = new double[tmpNoData];
			

			int counter=0;
			for(int j=0;j<tmpdim1;j++){

				for(int k=0;k<tmpdim2;k++){
					
					// RelativeRank[i][j][k][0] is the three-fraction array of row 0, so
					// Percentile4 counts over those three entries.
					int[] tmpint=Percentile4(p.RelativeRank[i][j][k][0],p.TestRelativeRank[i][j][k][0]);

					
					// Ties count half: 1 below and 1 equal out of 3 give (1+0.5)/3, or 0.5.
					double tmpP = ((double)tmpint[0]+(double)tmpint[1]/2)/(double)tmpint[2];
					tmpdata[counter] = tmpP;
					counter++;

					int numperm=p.RelativeRank[i][0][0].length;
					for(int m=0;m<numperm;m++){
					}
				}
			}
			
			r.pRelative[i] = new Tensor(tmprank, tmpindex, tmpdata);
		}
		
		
		
	}		
	/**
	 * This works like CalcRelativeP, but Percentile5LME compares the other two fractions of row 0
	 * with its first fraction, and ties count in full.
	 */
	public static void CalcRelativePLME(Result r,PermutationOP p){
		r.pRelative=new Tensor[p.TestRelativeRank.length ];
		for(int i=0;i<p.TestRelativeRank.length;i++){
			int tmprank = 2;
			int tmpdim1 = p.TestRelativeRank[i].length;
			int tmpdim2 = p.TestRelativeRank[i][0].length;
			int tmpNoData = tmpdim1 * tmpdim2;

			int[] tmpindex = new int[2];
			tmpindex[0] = tmpdim1;
			tmpindex[1] = tmpdim2;
			double[] tmpdata = new double[tmpNoData];
			

			int counter=0;
			for(int j=0;j<tmpdim1;j++){

				for(int k=0;k<tmpdim2;k++){
					
					int[] tmpint=Percentile5LME(p.RelativeRank[i][j][k][0],0);

					
					// tmpint[3] counts all entries that are not UNKNOWN, including index 0. For
					// example, {0.2,0.5,0.2} gives (0+1)/3.
					double tmpP = ((double)tmpint[0]+(double)tmpint[1])/(double)tmpint[3];
					tmpdata[counter] = tmpP;
					counter++;

					int numperm=p.RelativeRank[i][0][0].length;
					for(int m=0;m<numperm;m++){
					}
				}
			}
			
			r.pRelative[i] = new Tensor(tmprank, tmpindex, tmpdata);
		}
		
		
		
	}	
	public static void PrintRelativeRank(PermutationOP p, String sep1, String sep2 ){
		
		String ret = StringRelativeRank(p, sep1, sep2);
		
		System.out.println(ret);
	}
	public static void PrintTestRelativeRank(PermutationOP p, String sep1, String sep2 ){
		
		String ret = StringTestRelativeRank(p, sep1, sep2);
		
		System.out.println(ret);
	}	
		/**
		 * For each set and pair, writes the averaged fractions, then every row's fractions with
		 * sep1 between rows; sep2 separates the blocks.
		 */
		public static String StringRelativeRank(PermutationOP p, String sep1, String sep2 ){		
		String ret = "";
		
		for(int i=0;i<p.RelativeRank.length;i++){

			ret += "setNO.=" + i + sep2;
			for(int j=0;j<p.RelativeRank[i].length;j++){
				ret += "Variable pair No.=" + j + sep2;
				for(int k=0;k<p.RelativeRank[i][j].length;k++){
					for(int m=0;m<p.TestRelativeRank[i][j][k].length;m++){
						ret += p.TestRelativeRank[i][j][k][m] + " ";
					}
					ret += sep2 + "Iterations" + sep2;
					for(int m=0;m<p.RelativeRank[i][j][k].length;m++){
						for(int n=0;n<p.RelativeRank[i][j][k][m].length;n++){
							ret += p.RelativeRank[i][j][k][m][n] + " " ;
						}
						ret += sep1;
					}
					ret += sep2;					
				}
			}
		}
		
		return ret;
	}
		/**
		 * The loop bounds come from RelativeRank, so CalcRelativeRankLME must have filled both
		 * arrays first.
		 */
		public static String StringTestRelativeRank(PermutationOP p, String sep1, String sep2 ){		
		String ret = "";
		
		for(int i=0;i<p.RelativeRank.length;i++){

			ret += "setNO.=" + i + sep2;
			for(int j=0;j<p.RelativeRank[i].length;j++){
				ret += "Variable pair No.=" + j + sep2;
				for(int k=0;k<p.RelativeRank[i][j].length;k++){
					for(int m=0;m<p.TestRelativeRank[i][j][k].length;m++){
						ret += p.TestRelativeRank[i][j][k][m] + " ";
					}
					ret += sep2;
				}
			}
		}

		return ret;
	}			
	/**
	 * Writes each rank row as comma-terminated integers, with sep1 after each row and sep2 after
	 * each statistic and each set.
	 */
	public static String StringRankStat(PermutationOP p, String sep1, String sep2 ){		
		String ret = "";
		
		for(int i=0;i<p.rankStatLME.length;i++){
			for(int j=0;j<p.rankStatLME[i].length;j++){
				for(int k=0;k<p.rankStatLME[i][j].length;k++){
					for(int m=0;m<p.rankStatLME[i][j][k].length;m++){
						ret += p.rankStatLME[i][j][k][m] + ",";
					}
					ret += sep1;
				}
				ret += sep2;
			}
			ret += sep2;
		}
		
		return ret;
	}	
	public static void PrintRankStat(PermutationOP p, String sep1, String sep2 ){
		
		String ret = StringRankStat(p, sep1, sep2);
		
		System.out.println(ret);
	}

	/**
	 * Moves whole blocks along the first index, so block i lands at position list[i], and prints
	 * the chosen order. The blocks are placed by reference, and data must not be empty.
	 */
	public static int[][][] Permed(int[][][] data){
		int[][][] ret = new int[data.length][data[0].length][data[0][0].length];

		int[] list=new int[data.length];
		
		for(int i=0;i<list.length;i++){
			list[i]=i;
		}
		
		// shuffle seeds itself from Math.random, so the result differs from run to run.
		PermutationOP.shuffle(list);

		for(int i=0;i<list.length;i++){
				System.out.println(list[i]);
				
		}
		for(int i=0;i<data.length;i++){
			ret[list[i]]=data[i];
		}		

		return ret;
	}
	/**
	 * Returns a deep copy of list in which, inside each block, every column's entries are shuffled
	 * among rows independently of the other columns, so rows do not stay intact.
	 */
	public static int[][][] shuffleMatOP(int[][][] list,MersenneTwisterFast mt){

		int[][][] ret=new int[list.length][0][0];
		for(int i=0;i<list.length;i++){
			ret[i]=new int[list[i].length][0];
			for(int j=0;j<list[i].length;j++){
				ret[i][j]=new int[list[i][j].length];
				for(int k=0;k<list[i][j].length;k++){
					ret[i][j][k] = list[i][j][k];
				}
			}
		}
		
		
		for(int k=0;k<ret.length;k++){
			// The column count comes from row 0, so each block needs at least one row, and its
			// later rows need at least as many columns.
			for (int j = 0; j < ret[k][0].length; j++) {
			    // Fisher–Yates pass over one column; t is drawn from 0..i, i itself included,
			    // because nextDouble() is below 1.0.
			    int[] arr = new int[ret[k].length];
			    for (int i = 0; i < arr.length; i++) {
			        arr[i] = ret[k][i][j];
			    }
			    for (int i = arr.length - 1; i > 0; i--) {
			        int t = (int) (mt.nextDouble()*(i+1));
			        int tmp = arr[i];
			        arr[i] = arr[t];
			        arr[t] = tmp;
			    }
			    for (int i = 0; i < arr.length; i++) {
			        ret[k][i][j] = arr[i];
			    }
			}	
		}

		return ret;
	}	
	/**
	 * Applies the same per-column shuffle as shuffleMatOP, but each column uses a fresh generator
	 * from shuffle, so a seed cannot reproduce the result.
	 */
	public static int[][][] PermedOP(int[][][] s){

		int[][][] ret=new int[s.length][0][0];
		
		for(int i=0;i<s.length;i++){
			// Every output row takes its width from row 0 of the block.
			ret[i]=new int[s[i].length][s[i][0].length];
			for(int j=0;j<s[i][0].length;j++){
				int[] tmplist=new int[s[i].length];
				for(int k=0;k<s[i].length;k++){
					tmplist[k]=s[i][k][j];
				}
				PermutationOP.shuffle(tmplist);
				for(int k=0;k<s[i].length;k++){
					ret[i][k][j]=tmplist[k];
				}				
			}
		}
		
		return ret;
	}	

	public static void shuffle(int[] arr){
		int c=100000000;
		// The seed falls between 0 and 99,999,999, and it changes with each call.
		int seed = (int) (Math.random()*c);
		MersenneTwisterFast mt = new MersenneTwisterFast( seed );
	    for (int i = arr.length - 1; i > 0; i--) {
	        int t = (int) (mt.nextDouble()*(i+1));
	        int tmp = arr[i];
	        arr[i] = arr[t];
	        arr[t] = tmp;
	    }
	}

	/**
	 * Consecutive calls continue the caller's stream, so a fixed seed reproduces the whole
	 * sequence of shuffles.
	 */
	public static void shuffleMZ(int[] arr, MersenneTwisterFast mt){

	  for (int i = arr.length - 1; i > 0; i--) {
	       int t = (int) (mt.nextDouble()*(i+1));
	       int tmp = arr[i];
	       arr[i] = arr[t];
	       arr[t] = tmp;
	   }

	}
	/**
	 * Shuffles each column of list in place among its rows; the column count is taken from row 0.
	 */
	public static void shuffleMat(int[][] list,MersenneTwisterFast mt){
		for (int j = 0; j < list[0].length; j++) {
		    int[] arr = new int[list.length];
		    for (int i = 0; i < arr.length; i++) {
		        arr[i] = list[i][j];
		    }
		    for (int i = arr.length - 1; i > 0; i--) {
		        int t = (int) (mt.nextDouble()*(i+1));
		        int tmp = arr[i];
		        arr[i] = arr[t];
		        arr[t] = tmp;
		    }
		    for (int i = 0; i < arr.length; i++) {
		        list[i][j] = arr[i];
		    }
		}	

	}
	/**
	 * Has the same draw order as shuffleMatOP, but works in place; given the same generator state
	 * and input, it produces the same arrangement.
	 */
	public static void shuffleMat3(int[][][] list,MersenneTwisterFast mt){
		for(int k=0;k<list.length;k++){
			for (int j = 0; j < list[k][0].length; j++) {
			    int[] arr = new int[list[k].length];
			    for (int i = 0; i < arr.length; i++) {
			        arr[i] = list[k][i][j];
			    }
			    for (int i = arr.length - 1; i > 0; i--) {
			        int t = (int) (mt.nextDouble()*(i+1));
			        int tmp = arr[i];
			        arr[i] = arr[t];
			        arr[t] = tmp;
			    }
			    for (int i = 0; i < arr.length; i++) {
			        list[k][i][j] = arr[i];
			    }
			}	
		}


	}	
	public static void main(String[] args) {
		

		// The array is all zeros, so only the printed index order shows the shuffle.
		int[][][] data=new int[5][10][2];
		Permed(data);
		
	}

	/**
	 * The caller's array list ends up sorted. Returns the first
	 * sorted position holding the original list[0] over n-1. Example: {3,1,2} gives 2/2 = 1.0.
	 */
	public static double Percentile(double[] list){
		double a=list[0];
		double ret =0;

		int[]    v=new int[list.length];
		for(int i=0;i<v.length;i++){
			v[i]=i;
		}

		// values moves along with the keys, although only the sorted keys are read afterwards.
		quick_sort(list,v, 0, v.length-1);		
		int order=0;
		for(int i=0;i<v.length;i++){
			if(list[i]==a){
				order=i;
				break;
			}
		}
		ret=(double)order/(list.length-1);
		return ret ;
	}
	/**
	 * Fraction of the entries after index 0 that fall strictly below list[0]. For example,
	 * {5,3,7,5} gives 1/3, and a single-element list gives 0/0, which is NaN.
	 */
	public static double Percentile2(double[] list){
		double a=list[0];
		int counterall  =0;
		int counterless =0;
		for(int i=1;i<list.length;i++){
			counterall++;
			if(list[i]<a){
				counterless++;
			}
		}
		double ret=(double)counterless/counterall;
		return ret ;
	}
	/**
	 * Only counterall skips UNKNOWN entries; the less and equal counts still compare them.
	 */
	public static int[] Percentile3(double[] list){
		double a=list[0];
		int counterall  =0 ;
		int counterless =0 ;
		int counterEq   =0;
		for(int i=1;i<list.length;i++){
			if(list[i]!=ConditionOP.UNKNOWN){			
				counterall++;
			}
			if(list[i]<a){
				counterless++;
			}
			if(list[i]==a){
				counterEq++;
			}
		}
		int[] ret={counterless,counterEq,counterall};
		
		return ret ;
	}
	/**
	 * Works like Percentile3, but compares against a given a, and index 0 is included.
	 */
	public static int[] Percentile4(double[] list,double a){
		
		int counterall  =0 ;
		int counterless =0 ;
		int counterEq =0 ;
		for(int i=0;i<list.length;i++){

			if(list[i]!=ConditionOP.UNKNOWN){			
				counterall++;
			}
			if(list[i]<a){
				counterless++;
			}
			if(list[i]==a){
				counterEq++;
			}
		}
		int[] ret={counterless,counterEq,counterall};
		return ret ;
	}
	/**
	 * Adds a count of entries above a; the four counts are returned in the order less, equal,
	 * more, all.
	 */
	public static int[] Percentile4LME(double[] list,double a){
		
		int counterall  =0 ;
		int counterless =0 ;
		int countermore =0 ;
		int counterEq =0 ;
		for(int i=0;i<list.length;i++){

			if(list[i]!=ConditionOP.UNKNOWN){			
				counterall++;
			}
			if(list[i]<a){
				counterless++;
			}				
			if(list[i]==a){
				counterEq++;
			}
			if(list[i]>a){
				countermore++;
			}
		}
		int[] ret={counterless,counterEq,countermore,counterall};
		return ret ;
	}
	
	/**
	 * Entry a is left out of the comparisons but still counted in counterall, so {0.2,0.5,0.2}
	 * with a=0 gives {0,1,1,3}.
	 */
	public static int[] Percentile5LME(double[] list,int a){
		
		int counterall  =0 ;
		int counterless =0 ;
		int countermore =0 ;
		int counterEq =0 ;
		for(int i=0;i<list.length;i++){

			if(list[i]!=ConditionOP.UNKNOWN){	
				counterall++;
			}
			if(i!=a){
				if(list[i]<list[a]){
					counterless++;
				}				
				if(list[i]==list[a]){
					counterEq++;
				}
				if(list[i]>list[a]){
					countermore++;
				}
			}
		}
		int[] ret={counterless,counterEq,countermore,counterall};
		return ret ;
	}	
	
	/**
	 * Where d[i] equals d[i-1], entry i repeats entry i-1, so a run of equal neighbouring values
	 * shares one value. d must not be empty.
	 */
	public static int[] Rank(double[] d){
		
		int[] ret=MiscUtil.bublSortRetInt(d);
		int[] sameValueSameOrder=new int[ret.length];
		sameValueSameOrder[0]=ret[0];
		for(int i=1;i<ret.length;i++){
			if(d[i]==d[i-1]){
				sameValueSameOrder[i]=sameValueSameOrder[i-1];
			}else{
				sameValueSameOrder[i]=ret[i];

			}
		}		
		double[] retD=new double[ret.length];
		for(int i=0;i<ret.length;i++){
			retD[i]=ret[i];
		}
		
		return sameValueSameOrder;
	}
	/**
	 * Only column 0 of each row is set; columns 1 and 2 stay 0.
	 */
	public static int[][] RankLME(double[] d){
		double[] dsorted=MiscUtil.DeepCopyDouble1(d);
		MiscUtil.bublSortDouble(dsorted);

		MiscUtil.bublSortRetInt2(d);
		int[] ret=MiscUtil.bublSortRetInt(d);
		int[][] sameValueSameOrder=new int[ret.length][3];
		sameValueSameOrder[0][0]=ret[0];
		for(int i=1;i<ret.length;i++){
			if(d[i]==d[i-1]){
				sameValueSameOrder[i][0]=sameValueSameOrder[i-1][0];
			}else{
				sameValueSameOrder[i][0]=ret[i];				
			}
		}		
		return sameValueSameOrder;
	}
	
	

	    
		/**
		 * Hoare-style quicksort with a middle pivot that sorts keys[first..last] ascending and
		 * applies every swap to values too. For example, keys {3,1,2} with values {0,1,2} end as
		 * {1,2,3} and {1,2,0}.
		 */
		public static void quick_sort (double keys[],int values[], int first, int last) {
			int i, j;
			double mid, tmp_key;
			int tmp_value;  

			i = first;
			j = last;
			mid = keys[(first + last) / 2];

			for (;;) {
				while (keys[i] < mid) {
					i++;
				}

				while (mid < keys[j]) {
					j--;
				}
				// Once the pointers meet or cross, the range is partitioned, and recursion
				// continues only on subranges that hold more than one element.
				if (i >= j) break;
				tmp_key = keys[i];
				keys[i] = keys[j];
				keys[j] = tmp_key;

				tmp_value       = values[i];
				values[i]= values[j];
				values[j]       = tmp_value;

				i++;
				j--;
			}

			if (first < i - 1) {
				quick_sort(keys,values, first, i - 1);
			}
			if (j + 1 < last) {
				quick_sort(keys,values, j + 1, last);
			}
	         }

	
}
