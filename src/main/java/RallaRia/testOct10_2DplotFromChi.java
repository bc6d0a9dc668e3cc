/*
 * Builds every 2x3 case/control table that shares the margins of one fixed genotype table and
 * writes each table's statistics as tab-separated grids, one file per statistic. The file prefix
 * spells out the six fixed cells in row order. For each table, j is the case count in column 0 and
 * k the case count in column 2; each (j,k) gives one grid cell, and rows break at each j. Along
 * with the chi and P values worked out per table, one precomputed three-level array from
 * maxTrend2ExactFromChiTablewithStat is read per cell.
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

import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;

public class testOct10_2DplotFromChi {
	public static void main(String args[])throws IOException{
		ChiSquaredDistributionImpl dist1 = new ChiSquaredDistributionImpl(1);
		ChiSquaredDistributionImpl dist2 = new ChiSquaredDistributionImpl(2);
		
		int repeat=1;
		int N=1;
		
		int numfiles = 15;
		// Writer p writes to the file named by suff[p]; index 13 holds the table cells and index
		// 14 the value read from maxTrendTrueExact.
		BufferedWriter bw[] = new BufferedWriter[numfiles];
		String suff[] = new String[numfiles];
		suff[0] = "HetWeight.txt"; 
		suff[1] = "XDf2.txt";
		suff[2] = "Ydom.txt";
		suff[3] = "Yrec.txt";
		suff[4] = "Ytr.txt";
		suff[5] = "Ymax.txt";
		suff[6] = "Ynew.txt";
		suff[7] = "PDf2.txt";
		suff[8] = "PdomDf1.txt";
		suff[9] = "PrecDf1.txt";
		suff[10] = "PtrDf1.txt";
		suff[11] = "PminDf1.txt";
		suff[12] = "PnewExact.txt";
		suff[13] = "Table.txt";
		suff[14] = "exactNewPfromChi.txt";
		
		String out = "48-42-10-47-44-9";
		
		for(int i=0; i<bw.length; i++)	bw[i] = null;
		for(int i=0; i<bw.length; i++){
			String tmp = out + "_" +suff[i];
			bw[i] = new BufferedWriter(new FileWriter(tmp));
		}
		
		int ncase = 50; int ncont = 50;
		int x,i,j,k;
		for(x=0; x<repeat; x++){
			int seed = (int)(Math.random()*100000000);
			MersenneTwisterFast mz = new MersenneTwisterFast(seed);
			
			double chis[][] = new double[N][4];
				
			for(i=0; i<N; i++){
				int counts[][] = new int[2][3];
				
				double pq = 0.5;
				double expected[] = {pq*pq,pq*pq+2*pq*(1-pq), 1};
				for(j=0; j<ncase; j++){
					double u = mz.nextDouble();
					for(k=0; k<expected.length; k++){
						if(u<expected[k]){
							counts[0][k]++; break;
						}
					}
				}
				for(j=0; j<ncont; j++){
					double u = mz.nextDouble();
					for(k=0; k<expected.length; k++){
						if(u<expected[k]){
							counts[1][k]++; break;
						}
					}
				}

				counts[0][0]=0; counts[0][1]=80; counts[0][2]=0;
				counts[1][0]=32; counts[1][1]=16; counts[1][2]=72;												

				// These final counts drive the walk: row totals 100 and 100, column totals 95, 86
				// and 19, so each grid is 96 rows by 20 columns.
				counts[0][0]=48; counts[0][1]=42; counts[0][2]=10;
				counts[1][0]=47; counts[1][1]=44; counts[1][2]=9;												
				
				int mline[] = {counts[0][0]+counts[0][1]+counts[0][2],
						counts[1][0]+counts[1][1]+counts[1][2]};
				
				int mcol[] = {counts[0][0] + counts[1][0],
						counts[0][1] + counts[1][1],
						counts[0][2] + counts[1][2]};
				
				int lfn = mline[0]+mline[1];
				double logfactList[] = Fisher.serialLogfact(lfn*2);
				
				double chimat[][][] = new double[mcol[0]+1][mcol[2]+1][4];
				double PmaxTrend[][] = new double[mcol[0]+1][mcol[2]+1];

				// This is computed once, from the fixed counts, before the walk; each valid cell
				// then reads element [j][k][0].
				double[][][] maxTrendTrueExact = SingleSNPCalculator.maxTrend2ExactFromChiTablewithStat(counts);
				
				// walk over all tables sharing the margins of counts
				for(j=0; j<mcol[0]+1; j++){
					for(k=0; k<mcol[2]+1; k++){
						int flatCounts[] = new int[6];
						flatCounts[0] = j;
						// With row 0 set to j, mline[0]-j-k and k, the column totals fix row 1.
						// Here flatCounts[4] is 86-(100-j-k), so only 14 <= j+k <= 100 gives a
						// real table.
						flatCounts[1] = mline[0]-j-k;
						flatCounts[2] = k;
						flatCounts[3] = mcol[0] - j;
						flatCounts[5] = mcol[2] - k;
						flatCounts[4] = mcol[1] - flatCounts[1];
						int flatCC[][]={
								{flatCounts[0],flatCounts[1],flatCounts[2]},
								{flatCounts[3],flatCounts[4],flatCounts[5]}
						};
						
						int table[][]=new int[2][];
						table[0] = new int[]{j,mline[0]-j-k,k};
						// The middle control cell is overwritten on the next line from the column
						// total, matching flatCC.
						table[1] = new int[]{mcol[0]-j, 999, mcol[2]-k};
						table[1][1] = mcol[1] - flatCounts[1];
	
						
						boolean zerocheck=true;
						// Example: j=0, k=0 gives row 1 as 95, -14, 19, so the cell is skipped,
						// with only a tab written.
						for(int m=0; m<flatCounts.length; m++) if(flatCounts[m] <0) zerocheck = false;						
						if(zerocheck){
							PmaxTrend[j][k] =  Fisher.Fishernxm2LogFactListDom2Rec(table,logfactList);
							
							double chi[] = SingleSNPCalculator.maxTrend2(flatCC);
							int []testTypes = new int[]{1,2,3,4,5,6,7,8,9,10};
							for(int m=0; m<table.length; m++){
								for(int p=0; p<table[m].length; p++){
									// The six cells go to the Table file comma-separated, and the
									// tab written later closes the group.
									Run.out3File(bw[numfiles-2],table[m][p]+",");
								}
							}
							
							
							// wr1 to wr3 are the case fractions per genotype column, and theta2 is
							// the arctangent of (wr2-wr1)/(wr3-wr1).
							double wr1 = ((double)table[0][0]/(table[0][0] + table[1][0]));
							double wr2 = ((double)table[0][1]/(table[0][1] + table[1][1]));
							double wr3 = ((double)table[0][2]/(table[0][2] + table[1][2]));
							double tantheta2 = (wr2-wr1)/(wr3-wr1);
							double theta2 = Math.atan(tantheta2);
							
							
							double Ps[] = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(table, logfactList, testTypes);
							double Xs[] = new double[4];
							Xs[0] = chi[1];
							Xs[1] = chi[2];
							Xs[2] = chi[3];
							
							double t3double[][] = new double[2][3];
							for(int m=0; m<table.length; m++){
								for(int p=0; p<table[m].length; p++) t3double[m][p] = table[m][p];
							}
							Xs[3] = SingleSNPCalculator.trendChi(t3double);
							
							Run.out3File(bw[0],theta2+"");
							Run.out3File(bw[1],Xs[0]+"");
							Run.out3File(bw[2],Xs[1]+"");
							Run.out3File(bw[3],Xs[2]+"");
							Run.out3File(bw[4],Xs[3]+"");
							
							// Ymax uses Xs[1] to Xs[3] only.
							double maxY = Math.max(Xs[1],Xs[2]);
							maxY = Math.max(maxY, Xs[3]);
							
							Run.out3File(bw[5],maxY+"");		
							
							Run.out3File(bw[6],chi[0]+"");
							
							Run.out3File(bw[7],Ps[1]+"");
							Run.out3File(bw[8],Ps[5]+"");
							Run.out3File(bw[9],Ps[7]+"");
							Run.out3File(bw[10],Ps[9]+"");
							// PminDf1 is the smallest of Ps[5], Ps[7] and Ps[9], the values
							// written to the dom, rec and tr P files.
							double minP = Math.min(Ps[5],Ps[7]);
							minP = Math.min(minP, Ps[9]);
							Run.out3File(bw[11],minP+"");
							
							Run.out3File(bw[12],PmaxTrend[j][k]+"");
							Run.out3File(bw[14],maxTrendTrueExact[j][k][0]+"");
							
							// Each (j,k) writes one tab to every file, so the grids stay aligned.
							for(int p=0; p<bw.length; p++) Run.out3File(bw[p],"\t");
						}
						else{
							for(int p=0; p<bw.length; p++) Run.out3File(bw[p],"\t");
							chimat[j][k][0] = 0; chimat[j][k][1]=0; chimat[j][k][2]=0; 
							chimat[j][k][3]=0;
						}
					}
					for(k=0; k<bw.length; k++) Run.out3File(bw[k],"\n");
				}
			

				
				// Closing flushes the buffered grids, and it follows the full walk.
				for(k=0; k<bw.length; k++){
					bw[k].close();
				}
			}
		
		}
	}
}
