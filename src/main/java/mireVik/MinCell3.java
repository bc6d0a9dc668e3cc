/*
 * Walks 2x3 genotype tables (a case row and a control row, three genotype columns) that keep the
 * margins of one fixed table, and writes one tab-separated line of statistics per table to a text
 * file. main builds the fixed table from allele frequency, Fst, total size and case fraction. It
 * takes the exact distribution of a statistic over tables from Fisher.TrexAllX and turns it into
 * cumulative probabilities. For each table with no negative cell it builds a MinCell3, which
 * collapses genotypes into allele counts and collects P-values, Fst values and minimum cells, then
 * adds the CrossTriangleX summary.
 */
package mireVik;

import RenreDor.SingleSNPtest4;

import RenraVel.Run;

import WelraVia.Fisher;
import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;

public class MinCell3{
	int[][] table;
	/**
	 * Allele counts per row: column 0 is twice genotype column 0 plus the heterozygotes, column 1
	 * is the heterozygotes plus twice genotype column 2.
	 */
	int[][] table2x2;
	int mincell;
	int mincell2x2;
	int tValue;
	double ratio;
	double diff;
	double ratio2x2;
	double diff2x2;
	double[] Ps;
	double fstTotal;
	double fstCase;
	double fstCont;

	int df1 = 1;
	ChiSquaredDistributionImpl chidf1 = new ChiSquaredDistributionImpl(df1);
	int df2 = 2;
	ChiSquaredDistributionImpl chidf2 = new ChiSquaredDistributionImpl(df2);

	/**
	 * Test codes handed to SingleSNPtest4 to choose which P-values fill Ps.
	 */
	int[] testTypes={2,3,7,8,9};
	
	public static void main(String[] args)  throws IOException{

		int repeat=1;
		int ncase=100;
		int ncont=100;
		int seed=(int)(Math.random()*100000000);
		MersenneTwisterFast mz=new MersenneTwisterFast(seed);
		for(int rep=0;rep<repeat;rep++){
			int t[][]=new int[2][3];
			
			double cutoff=0.5;
			double r= mz.nextDouble()*(1-2*cutoff)+cutoff;
			r=0.25;
			double afdif=0;
			double rco=r+afdif;
			double fstcase=0;
			double fstcont=0;
			// Cumulative genotype probabilities; with r = 0.25 and fstcase 0 they are {0.0625,
			// 0.4375, 1}, and the final 1 means every draw lands in some column.
			double[] probs={r*r+r*(1-r)*fstcase,r*r+2*r*(1-r)-r*(1-r)*fstcase,1};
			double[] probs2={rco*rco+rco*(1-rco)*fstcont,rco*rco+2*rco*(1-rco)-rco*(1-rco)*fstcont,1};
			double[] rands={mz.nextDouble(),mz.nextDouble(),mz.nextDouble()};
			double[] rands2={mz.nextDouble(),mz.nextDouble(),mz.nextDouble()};
			
			for(int j=0;j<ncase;j++){//repeat for case sets
				// Each draw is counted in the first column whose cumulative probability exceeds
				// it.
				double r2= mz.nextDouble();
				for(int k=0;k<probs.length;k++){
					if(r2<probs[k]){
						t[0][k]++;
						break;
					}
				}
			}
			for(int j=0;j<ncont;j++){//repeat for control sets
				double r2= mz.nextDouble();
				for(int k=0;k<probs2.length;k++){
					if(r2<probs2[k]){
						t[1][k]++;
						break;
					}
				}
			}

			double[] MAF={0.2};
			double[] Fst={0.0};
			double[] NplusM={60};
			double[] Nratio={0.4};
			for(int repeatIdx=0;repeatIdx<repeat;repeatIdx++){
				for(int mafIdx=0;mafIdx<MAF.length;mafIdx++){
					double[] gen={MAF[mafIdx]*MAF[mafIdx],2*MAF[mafIdx]*(1-MAF[mafIdx]),(1-MAF[mafIdx])*(1-MAF[mafIdx])};
					for(int fstIdx=0;fstIdx<Fst.length;fstIdx++){
						double dif=Fst[fstIdx]*MAF[mafIdx]*(1-MAF[mafIdx]);
						// Fst moves dif from the heterozygotes to each homozygote, so the three
						// frequencies still total 1.
						double[] genfst={gen[0]+dif,gen[1]-2*dif,gen[2]+dif};
						for(int nIdx=0;nIdx<NplusM.length;nIdx++){
							// The first two counts are rounded up and the third takes the
							// remainder; MAF 0.2, Fst 0 and 60 give {3, 20, 37}.
							int[] n={(int)Math.ceil(genfst[0]*NplusM[nIdx]),(int)Math.ceil(genfst[1]*NplusM[nIdx]),0};
							n[2]=(int)(NplusM[nIdx]-n[0]-n[1]);
							for(int ratioIdx=0;ratioIdx<Nratio.length;ratioIdx++){
								
								// The case row takes the Nratio share of each count and the
								// control row the rest; 0.4 gives case {1, 8, 15} and control {2,
								// 12, 22}.
								t[0][0]=(int)Math.round(n[0]*Nratio[ratioIdx]);
								t[0][1]=(int)Math.round(n[1]*Nratio[ratioIdx]);
								t[0][2]=(int)(NplusM[nIdx]*Nratio[ratioIdx]-t[0][0]-t[0][1]);
								t[1][0]=n[0]-t[0][0];
								t[1][1]=n[1]-t[0][1];
								t[1][2]=n[2]-t[0][2];
								
								System.out.println(t[0][0]+"\t"+t[0][1]+"\t"+t[0][2]+"\t"+t[1][0]+"\t"+t[1][1]+"\t"+t[1][2]);
								int numfiles=1;
								BufferedWriter[] bw=new BufferedWriter[numfiles];
								String[] suffix={".txt"};
								String out="s";
								String outfile=out+repeatIdx+"-"+mafIdx+"-"+fstIdx+"-"+nIdx+"-"+ratioIdx;
								for(int i=0;i<t.length;i++){
									for(int j=0;j<t[i].length;j++){
										out+=t[i][j]+"_";
									}
								}
								
								for(int i=0;i<bw.length;i++){
									bw[i]=null;
								}
								
								for(int i=0;i<bw.length;i++){
									// The name joins outfile, "_" and the suffix, for example
									// "s0-0-0-0-0_.txt".
									String tmp=outfile+"_"+suffix[i];
									bw[i]=new BufferedWriter(new FileWriter(tmp));
								}
								
								int sum=0;
								for(int i=0;i<t.length;i++){
									for(int j=0;j<t[i].length;j++){
										sum+=t[i][j];
									}
								}
								
								double[] sl=Fisher.serialLogfact(sum);
								// Each testout row pairs a statistic value in column 0 with its
								// probability in column 1.
								double[][] testout=Fisher.TrexAllX(t,sl);
								double probsum=0;
								for(int i=0;i<testout.length;i++){
									probsum+=testout[i][1];
									out=testout[i][0]+"\t"+testout[i][1]+"\n";
								}
								
								// trex holds running totals of probability in the
								// probability-sorted order, and is then sorted back by column 0.
								double[][] sorted=MiscUtilY.bublSortListsByColNo2X(testout,1);
								double[][] trex=new double[testout.length][2];
								double[] trexoneside1=new double[testout.length];
								double[] trexoneside2=new double[testout.length];
								trex[0][0]=sorted[0][0];
								trex[0][1]=sorted[0][1];
								// Running sums from each end; probabilities {0.2, 0.5, 0.3} give
								// {0.2, 0.7, 1.0} and {1.0, 0.8, 0.3}.
								trexoneside1[0]=testout[0][1];
								trexoneside2[testout.length-1]=testout[testout.length-1][1];
								for(int i=1;i<trex.length;i++){
									trex[i][0]=sorted[i][0];
									trex[i][1]=trex[i-1][1]+sorted[i][1];
									trexoneside1[i]=trexoneside1[i-1]+testout[i][1];
									trexoneside2[testout.length-i-1]=trexoneside2[testout.length-i]+testout[testout.length-i-1][1];
									
								}
								trex=MiscUtilY.bublSortListsByColNo2X(trex,0);
								
								int[] mline={t[0][0]+t[0][1]+t[0][2],t[1][0]+t[1][1]+t[1][2]};
								int[] mcol={t[0][0]+t[1][0],t[0][1]+t[1][1],t[0][2]+t[1][2]};
								// The first two case cells can't exceed their column total or the
								// case row total.
								int max1=Math.min(mcol[0], mline[0]);
								int max2=Math.min(mcol[1], mline[0]);
								
								int Tdone=-1;
								for(int j=0;j<=max1;j++){
									for(int k=0;k<=max2;k++){
										// tIdx selects the row of testout and trex; Tdone lets
										// through only indices above the last one written, so each
										// index yields at most one line.
										int tIdx=j*2+k;
										if(tIdx<=Tdone){
											continue;
										}
										// Given the margins, the other four cells follow from j
										// and k; a negative one means no table has these margins
										// with that j and k.
										int[][] t2=new int[][]{{j,k,mline[0]-j-k},{mcol[0]-j,mcol[1]-k,0}};
										t2[1][2]=mcol[2]-t2[0][2];
										// the table is valid only if no cell is negative
										boolean sunko=true;
										boolean fin=false;
										for(int l=0;l<t2.length;l++){
											for(int m=0;m<t2[l].length;m++){
												if(t2[l][m]<0){
													fin=true;
													sunko=false;
													break;
												}
											}
											if(fin){
												break;
											}
										}
										if(sunko){
											Tdone=tIdx;
											// The cumulative value from trex is passed in and ends
											// up as Ps[10].
											MinCell3 mc=new MinCell3(t2,trex[tIdx][1]);
											double[][] tdouble=new double[t2.length][t2[0].length];
											for(int l=0;l<tdouble.length;l++){
												for(int m=0;m<tdouble[l].length;m++){
													tdouble[l][m]=t2[l][m];
												}
											}
											CrossTriangleX ct=new CrossTriangleX(tdouble);
											String ctst=ct.String3Short("\t","\t");
											ctst+=ct.String2("\t","\t","\t");	
											String st=mc.StringMinCell();
											// After the MinCell fields come the point probability
											// and both one-sided sums for the same index.
											st+=testout[tIdx][1]+"\t";
											st+=trexoneside1[tIdx]+"\t";
											st+=trexoneside2[tIdx]+"\t";
											st+=ctst;
											st+="\n";
											Run.out3File(bw[0],st);
											
										}
									}
								}
								
								for(int m=0;m<bw.length;m++){
									// Closing flushes the buffered lines to the file.
									bw[m].close();
								}
								
							}
						}
					}
				}
			}
		}
	}

	public MinCell3(int[][] tab,double trex){
		table=MiscUtilY.DeepCopyInt2(tab);
		table2x2=new int[2][2];
		
		table2x2[0][0]=table[0][0]*2+table[0][1];
		table2x2[0][1]=table[0][1]+2*table[0][2];
		table2x2[1][0]=table[1][0]*2+table[1][1];
		table2x2[1][1]=table[1][1]+2*table[1][2];
		tValue=table2x2[0][0];
		int[] mline={table[0][0]+table[0][1]+table[0][2],table[1][0]+table[1][1]+table[1][2]};
		int[] mcol={table[0][0]+table[1][0],table[0][1]+table[1][1],table[0][2]+table[1][2]};
		int sum=mline[0]+mline[1];
		// Allele counts reach twice the number of individuals, so log factorials are needed up to
		// 2*sum.
		double[] sl=Fisher.serialLogfact(sum*2);
		Ps=SingleSNPtest4.PforSelectedTestsOriginal2Nothres(table,sl,testTypes);
		// Ps must hold at least 11 entries for this slot and the indices read below.
		Ps[10]=trex;
		int[] total={table[0][0]+table[1][0],table[0][1]+table[1][1],table[0][2]+table[1][2]};
		fstTotal=fst(total);
		fstCase=fst(table[0]);
		fstCont=fst(table[1]);

		// Under double arithmetic a zero denominator gives Infinity or NaN rather than an
		// exception.
		ratio=Ps[9]/Ps[10];
		diff=Ps[9]-Ps[10];

		ratio2x2=Ps[3]/Ps[2];
		diff2x2=Ps[3]-Ps[2];

		// No genotype cell exceeds sum, so sum is a valid starting ceiling.
		mincell=sum;
		for(int i=0;i<table.length;i++){//rows
			for(int j=0;j<table[i].length;j++){//columns
				if(mincell>table[i][j]){
					mincell=table[i][j];
				}
			}
		}


		// The four allele cells total 2*sum, so the smallest is at most sum/2 and the loop ends
		// below the starting value whenever sum is positive.
		mincell2x2=sum;
		for(int i=0;i<table2x2.length;i++){
			for(int j=0;j<table2x2[i].length;j++){
				if(mincell2x2>table2x2[i][j]){
					mincell2x2=table2x2[i][j];
				}
			}
		}
		
	}
	
	/**
	 * Every field, the last included, ends in a tab: six cells, labelled statistics, then every
	 * entry of Ps.
	 */
	String StringMinCell(){
		String ret="";
		for(int i=0;i<table.length;i++){
			for(int j=0;j<table[i].length;j++){
				ret+=table[i][j]+"\t";	
			}
		}
		ret+="Mincell"+"\t"+mincell+"\t";
		ret+="Mincell2x2"+"\t"+mincell2x2+"\t";
		ret+="T"+"\t"+tValue+"\t";
		ret+="Ratio"+"\t"+ratio+"\t";
		ret+="Ratio2x2"+"\t"+ratio2x2+"\t";
		
		ret+="diff"+"\t"+diff+"\t";
		ret+="diff2x2"+"\t"+diff2x2+"\t";
		ret+="fstTotal"+"\t"+fstTotal+"\t";
		ret+="fstCase"+"\t"+fstCase+"\t";
		ret+="fstControl"+"\t"+fstCont+"\t";
		for(int i=0;i<Ps.length;i++){
			ret+=Ps[i]+"\t";	
		}
		
		return ret;
	}
	
	void PrintMinCell(){
		String st=StringMinCell();
		System.out.println(st);
	}
	
	public static double fst(int[] d){
		double ret=0;

		int sum=d[0]+d[1]+d[2];
		// Allele frequency of column 0; {25, 50, 25} gives 0.5, expected heterozygotes 50 and Fst
		// 0.
		double af=(double)(d[0]*2+d[1])/(double)(sum*2);
		double exphet=2*af*(1-af)*sum;
		
		// If af is 0 or 1, both d[1] and exphet are zero and the result is NaN.
		ret=1-d[1]/exphet;
		
		return ret;
	}
	
}
