/*
 * Enumerates every 2x3 table that shares the margins of one fixed case-control genotype table, and
 * writes each table's exact probability, a ratio r0, test statistics and P values into 17 files.
 * Tables are indexed by the case counts j in the first column and k in the third column; the other
 * cells follow from the margins. Tables with a negative cell are left blank. Each per-statistic
 * file becomes a grid with one row per j and one tab-separated cell per k, while Table.txt gets
 * one line per valid table.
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

public class CopyOftestOct10_2DplotJan30KHApril3
{
	public static void main(String[]args) throws IOException
	{
		int df1=1;
		ChiSquaredDistributionImpl chidf1=
			new ChiSquaredDistributionImpl(df1);
		int df2=2;
		ChiSquaredDistributionImpl chidf2=
			new ChiSquaredDistributionImpl(df2);
		
		int repeat=1;
		int N=1;
		int numfiles=17;
		// Writer order matches suffix: bw[13] is the combined Table.txt, and the end-of-cell and
		// end-of-row loops treat it apart from the others.
		BufferedWriter bw[]=
			new BufferedWriter[numfiles];
		String suffix[]=new String[numfiles];
		suffix[0]="r0.txt";
		suffix[1]="XDf2.txt";
		suffix[2]="Ydom.txt";
		suffix[3]="Yrec.txt";
		suffix[4]="Ytr.txt";
		suffix[5]="Ymax.txt";
		suffix[6]="Ynew.txt";
		suffix[7]="AlleleChi.txt";
		suffix[8]="ArmitageCockranP.txt";
		suffix[9]="TrendChiP.txt";
		suffix[10]="TrexP.txt";
		suffix[11]="PminDf1.txt";
		suffix[12]="PnewExact.txt";
		suffix[13]="Table.txt";
		suffix[14]="Prob.txt";
		suffix[15]="PexWex.txt";
		suffix[16]="ExAllele.txt";
		
		String out="26-28-46-26-28-46";
		for(int i=0;i<bw.length;i++){bw[i]=null;}
		for(int i=0;i<bw.length;i++)
		{
			String tmp=out+"_"+suffix[i];
			bw[i]=new BufferedWriter(new FileWriter(tmp));
		}
		
		for(int x=0;x<repeat;x++)
		{
			int ncase=50;
			int ncont=50;
			int seed=(int)(Math.random()*100000000);
			MersenneTwisterFast mz=
				new MersenneTwisterFast(seed);
			
			double chis[][]=new double[N][4];
			//trend dom rec trex
			for(int i=0;i<N;i++){
				int t[][]=new int[2][3];
				double r= 0.5;
				// Cumulative Hardy-Weinberg genotype frequencies; with r = 0.5 these are 0.25,
				// 0.75 and 1, so the last threshold catches every draw.
				double a[]=new double[]{r*r,(r*r+2*r*(1-r)),1,};
				for(int j=0;j<ncase;j++){
					double r2=mz.nextDouble();
					for(int k=0;k<a.length;k++){
						if(r2<a[k])
						{
							t[0][k]++;
							break;
						}
					}
				}
				for(int j=0;j<ncont;j++){
					double r2=mz.nextDouble();
					for(int k=0;k<a.length;k++){
						if(r2<a[k])
						{
							t[1][k]++;
							break;
						}
					}
				}
				// The sampled counts are overwritten here, so the enumerated margins come only
				// from the fixed values set below.
				t[0][0]=25;t[0][1]=25;t[0][2]=0;t[1][0]=0;t[1][1]=25;t[1][2]=25;
				//possible tables with fixed margins
				
				
				t[0][0]=26;t[0][1]=28;t[0][2]=46;t[1][0]=26;t[1][1]=28;t[1][2]=46;
				
				// For 26, 28 and 46 in both rows: the row totals are 100 and 100, the column
				// totals are 52, 56 and 92, and the sum is 200.
				int mline[]=new int[]{t[0][0]+t[0][1]+t[0][2],
						t[1][0]+t[1][1]+t[1][2]};
				int mcol[]=new int[]{t[0][0]+t[1][0],
						t[0][1]+t[1][1],
						t[0][2]+t[1][2]};
				int sum=mline[0]+mline[1];
				double []logfactList
				=Fisher.serialLogfact(2*sum);
				//serialLogfact means log is already taken
				double pr1=0;
				// pr1 becomes the log of the product of margin factorials over the sum factorial;
				// subtracting each cell's log factorial later gives the hypergeometric probability
				// of a table given its margins.
				for(int j=0;j<mline.length;j++){
					pr1+=logfactList[mline[j]];
				}
				for(int j=0;j<mcol.length;j++){
					pr1+=logfactList[mcol[j]];
				}
				pr1-=logfactList[sum];
				double [][][]chimat=
					new double [mcol[0]+1][mcol[2]+1][4];
				double [][]PmaxTrend=new double[mcol[0]+1][mcol[2]+1];
				for(int j=0;j<mcol[0]+1;j++)
				{
					for(int k=0;k<mcol[2]+1;k++)
					{
						// Order is case row then control row, and the control middle cell is
						// filled next from the middle column total. Example: j=0 and k=0 give case
						// middle 100 and control middle 56-100 = -44, so zerocheck rejects that
						// table.
						int six[]=new int[]{j,
								mline[0]-j-k,
								k,
								mcol[0]-j,
								0,
								mcol[2]-k,
						};
						six[4]=mcol[1]-six[1];
						int t2[][]=new int[][]{
								new int []{six[0], six[1],six[2],},
								new int []{six[3], six[4],six[5],},};
						// t3 holds the same cells as t2; t2 goes to maxTrend220080123 and t3 to
						// every other call.
						int t3[][]=new int[][]{
								new int[]{j,mline[0]-j-k,k,},
								new int[]{mcol[0]-j,0,mcol[2]-k},
						};
						t3[1][1]=mcol[1]-six[1];
						boolean zerocheck=true;
						for(int l=0;l<six.length;l++){
							if(six[l]<0)zerocheck=false;
						}
						if(zerocheck){
							double pr=pr1;
							PmaxTrend[j][k]=
								Fisher.Fishernxm2LogFactListDom2Rec(t3,logfactList);
							
							double maxTrend[]=
								
								SingleSNPCalculator.
								maxTrend220080123(t2);
							int testTypes[]=new int[]{0,
									1,2,3,4,5,6,7,8,9,10,
									
							};
							for(int l=0;l<t3.length;l++){
								for(int m=0;m<t3[l].length;m++){
									Run.out3File(bw[13],t3[l][m]+"\t");
									pr-=logfactList[t3[l][m]];
								}
							}
							// Exponentiated only after all six cell terms are subtracted, so the
							// whole sum stays in log space.
							pr=Math.exp(pr);
							double wr1=(double)t3[0][0]
									/(t3[0][0]+t3[1][0]);
							double wr2=(double)t3[0][1]
									/(t3[0][1]+t3[1][1]);
							double wr3=(double)t3[0][2]
									/(t3[0][2]+t3[1][2]);
							// Places the case fraction of the middle column relative to the outer
							// two; for the observed table j=26, k=46 all three fractions are 0.5,
							// so r0 is 0/0, which is NaN.
							double r0= (wr2-wr1)/(wr3-wr1);
							double Ps[]=
								SingleSNPtest4.PforSelectedTestsOriginal2Nothres(
										t3,logfactList,testTypes);
							
							
							
							
							double Xs[]=new double[4];
							Xs[0]=maxTrend[1];
							Xs[1]=maxTrend[2];
							Xs[2]=maxTrend[3];
							double t3double[][]=new double[2][3];
							for(int m=0;m<t3.length;m++){
								for(int n=0;n<t3[m].length;n++){
									t3double[m][n]=t3[m][n];
								}
							}
							Xs[3]=
								SingleSNPCalculator.trendChi(t3double);
							Run.out3File(bw[0],r0+"");
							Run.out3File(bw[13],r0+"\t");
							Run.out3File(bw[1],Xs[0]+"");
							Run.out3File(bw[13],Xs[0]+"\t");
							Run.out3File(bw[2],Xs[1]+"");
							Run.out3File(bw[13],Xs[1]+"\t");
							Run.out3File(bw[3],Xs[2]+"");
							Run.out3File(bw[13],Xs[2]+"\t");
							Run.out3File(bw[4],Xs[3]+"");
							Run.out3File(bw[13],Xs[3]+"\t");
							// Ymax takes the largest of Xs[1], Xs[2] and Xs[3], while Xs[0] goes
							// only to its own file.
							double maxY=Math.max(Xs[1],Xs[2]);
							maxY=Math.max(maxY,Xs[3]);
							Run.out3File(bw[5],maxY+"");
							Run.out3File(bw[13],maxY+"\t");
							Run.out3File(bw[6],maxTrend[0]+"");//new dom
							Run.out3File(bw[13],maxTrend[0]+"\t");
							
							Run.out3File(bw[16],Ps[2]+"");
							Run.out3File(bw[13],Ps[2]+"\t");
							Run.out3File(bw[7],Ps[3]+"");
							Run.out3File(bw[13],Ps[3]+"\t");
							Run.out3File(bw[8],Ps[8]+"");//Armitage cockran
							Run.out3File(bw[13],Ps[8]+"\t");
							Run.out3File(bw[9],Ps[9]+"");
							Run.out3File(bw[13],Ps[9]+"\t");
							Run.out3File(bw[10],Ps[10]+"");
							Run.out3File(bw[13],Ps[10]+"\t");
							double minP= Math.min(Ps[5],Ps[7]);
								minP=Math.min(minP,Ps[9]);
							Run.out3File(bw[11],minP+"");
							Run.out3File(bw[13],minP+"\t");
							Run.out3File(bw[12],PmaxTrend[j][k]+"");
							Run.out3File(bw[13],PmaxTrend[j][k]+"\t");
							Run.out3File(bw[14],pr+"");
							Run.out3File(bw[13],pr+"\t");
							
							double pexwex=Fisher.FisherContModeExactStep2SerialLog(t3,logfactList);
							Run.out3File(bw[15],pexwex+"");
							Run.out3File(bw[13],pexwex+"\t");
							// Ends one cell with a tab in each grid file and a newline in
							// Table.txt, so each valid table is one Table.txt line.
							for(int m=0;m<bw.length;m++){
								if(m!=13)
								{
									Run.out3File(bw[m],"\t");
								}
								else Run.out3File(bw[m],"\n");
							}
						}
						else
						{
							// Invalid tables still get a cell, so grid columns stay aligned with
							// k.
							for(int m=0;m<bw.length;m++){
								if(m!=13)
								{
									Run.out3File(bw[m],"\t");
								}
								else Run.out3File(bw[m],"\n");
							}
							chimat[j][k][0]=0;
							chimat[j][k][1]=0;
							chimat[j][k][2]=0;
							chimat[j][k][3]=0;
						}

						
					}
					// Ends one grid row per j; Table.txt is skipped because it already ends each
					// table with its own newline.
					for(int m=0;m<bw.length;m++){
						if(m!=13)
						{
							Run.out3File(bw[m],"\n");
						}
					}
				}
				// Closing inside the loop over i means each file holds exactly one grid; repeat
				// and N are 1, so this runs once.
				for(int m=0;m<bw.length;m++){
					bw[m].close();
				}
			}
			
		}
	}

}
