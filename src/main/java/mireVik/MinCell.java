/*
 * Walks a grid of minor allele frequency, Fst, total size and case fraction to build 2x3
 * case/control genotype tables. For each grid table it opens one output file and enumerates tables
 * with the same row and column totals, scoring each with MinCell. The constructor copies a table
 * and folds it into a 2x2 allele table. It gets eleven P values from SingleSNPtest4 and derives
 * ratios, differences, Fst values and smallest cells. StringMinCell lays these out as one
 * tab-separated line.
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

public class MinCell {
	int [][] t;
	int [][] t2x2;
	int mincell;
	int mincell2x2;
	int T;
	double ratio;
	double diff;
	double ratio2x2;
	double diff2x2;
	double [] Ps;
	double fstTotal,fstCase, fstCont;
	int df1 = 1;
	ChiSquaredDistributionImpl chidf1 = new ChiSquaredDistributionImpl(df1);
	int df2 = 2;
	ChiSquaredDistributionImpl chidf2 = new ChiSquaredDistributionImpl(df2);
	int testTypes[];

	public static void main(String[] args) throws IOException {
		int repeat = 1;
		int ncase = 100;
		int ncont = 100;
		int seed = (int)(Math.random() * 100000000);
		MersenneTwisterFast mz = new MersenneTwisterFast(seed);
		for(int x=0;x<repeat;x++){
			int [][] t = new int[2][3];
			double cutoff = .5;
			double r = mz.nextDouble() * (1-2 * cutoff) + cutoff;
			r = .25;
			double afdif = 0;
			double rco = r + afdif;
			double fstcase=0, fstcont=0;
			// Thresholds are cumulative (hom, hom+het, 1), so a uniform draw falls into the first
			// category k whose threshold it is below.
			double [] a = new double[]{r*r + r*(1-r)*fstcase,r*r + 2*r*(1-r) - r*(1-r)*fstcase,1};
			double [] a2 = new double[]{rco*rco + rco*(1-rco)*fstcont,rco*rco + 2*rco*(1-rco) - rco*(1-rco)*fstcont,1};
			double [] b = new double[]{mz.nextDouble(),mz.nextDouble(),mz.nextDouble()};
			double [] b2 = new double[]{mz.nextDouble(),mz.nextDouble(),mz.nextDouble()};
			for(int j=0;j<ncase;j++){
				double r2 = mz.nextDouble();
				for(int k=0;k<a.length;k++){
					if(r2 < a[k]){
						t[0][k]++;
						break;
					}
				}
			}
			for(int j=0;j<ncont;j++){
				double r2 = mz.nextDouble();
				for(int k=0;k<a2.length;k++){
					if(r2 < a2[k]){
						t[1][k]++;
						break;
					}
				}
			}
			double [] MAF = new double[]{.01,.05,.1,.2,.5};
			double [] Fst = new double[]{0,.01,.05,.5,1};
			double [] NplusM = new double[]{20,200,2000,20000};
			double [] Nratio = new double[]{.5,.375,.25};
			for(int x1=0;x1<MAF.length;x1++){
				double [] gen = new double[3];
				gen[0] = MAF[x1] * MAF[x1];
				gen[1] = 2 * MAF[x1] * (1 - MAF[x1]);
				gen[2] = (1 - MAF[x1]) * (1 - MAF[x1]);
				for(int x2=0;x2<Fst.length;x2++){
					// Fst*p(1-p) moves from heterozygotes to each homozygote, twice off the het,
					// so frequencies still sum to 1; Fst 1 at MAF .5 gives .5, 0, .5.
					double dif = Fst[x2] * MAF[x1] *(1 - MAF[x1]);
					double [] genfst = new double[3];
					genfst[0] = gen[0] + dif;
					genfst[1] = gen[1] - 2 * dif;
					genfst[2] = gen[2] + dif;
					for(int x3=0;x3<NplusM.length;x3++){
						int [] total = new int[3];
						// The first two totals round up and the third takes the rest, so they add
						// to NplusM; MAF .5, Fst 0, N 20 gives 5, 10, 5.
						total[0] = (int) Math.ceil(genfst[0] * NplusM[x3]);
						total[1] = (int) Math.ceil(genfst[1] * NplusM[x3]);
						total[2] = (int) (NplusM[x3] - total[0] - total[1]);
						for(int x4=0;x4<Nratio.length;x4++){
							// Continuing with ratio .5: Math.round(2.5)=3 and 5, then 10-8=2 for
							// the last case cell, leaving controls 2, 5, 3 so column totals hold.
							t[0][0] = (int) Math.round(total[0] * Nratio[x4]);
							t[0][1] = (int) Math.round(total[1] * Nratio[x4]);
							t[0][2] = (int) (NplusM[x3] * Nratio[x4] 
							              - (t[0][0] + t[0][1]));
							t[1][0] = total[0] - t[0][0];
							t[1][1] = total[1] - t[0][1];
							t[1][2] = total[2] - t[0][2];
							System.out.println(t[0][0] + "\t" + t[0][1] + "\t"
								+ t[0][2]+ "\t"+ t[1][0] + "\t"+ t[1][1] 
								+ "\t"+ t[1][2]);
							
							int numfiles = 1;
							BufferedWriter [] bw;
							String [] suffix = new String[numfiles];
							int B = 0;
							suffix[B++] = ".txt";
							String out = "";
							// The file name joins the six cells with underscores, e.g.
							// 3_5_2_2_5_3__.txt.
							for(int i2=0;i2<t.length;i2++)for(int j=0;j<t[i2].length;j++){
								out += t[i2][j] + "_";
							}
							bw = new BufferedWriter[suffix.length];
							for(int i2=0;i2<bw.length;i2++)bw[i2] = null;
							for(int i2=0;i2<bw.length;i2++){
								String tmp = out + "_" + suffix[i2]; 
								bw[i2] = new BufferedWriter(new FileWriter(tmp));
							}
							int [] mline = new int[2];
							mline[0] = t[0][0] + t[0][1] + t[0][2];
							mline[1] = t[1][0] + t[1][1] + t[1][2];
							int [] mcol = new int[3];
							mcol[0] = t[0][0] + t[1][0];
							mcol[1] = t[0][1] + t[1][1];
							mcol[2] = t[0][2] + t[1][2];
							
							// j and k are case homozygote and heterozygote counts bounded by their
							// columns and the case row total.
							int max1 = Math.min(mcol[0],mline[0]);
							int max2 = Math.min(mcol[1],mline[0]);
							int Tdone = -1;
							// enumerate tables with the same margins, one per new allele count T
							for(int j=0;j<=max1;j++)for(int k=0;k<=max2;k++){
								// T = 2j+k is the case allele count; Tdone forces T to rise
								// strictly across written tables, so each T is written at most
								// once.
								int T = j*2 + k;
								if(T > Tdone){
									int [][] t2 = new int[2][];
									t2[0] = new int[]{j,k,mline[0]-j-k};
									// The remaining cells follow from the margins; a negative cell
									// means no table exists for this j, k.
									t2[1] = new int[]{mcol[0]-j,mcol[1]-k,0};
									t2[1][2] = mcol[2] - t2[0][2];
									boolean zero = true;
									for(int l=0;l<t2.length;l++)for(int m=0;m<t2[l].length
									        ;m++)if(t2[l][m]<0)
											zero = false;
									if(zero){
										Tdone = T;
										MinCell mc = new MinCell(t2);
										String st = mc.StringMinCell();
										st += "\n";
										Run.out3File(bw[0], st);
										mc.PrintMinCell();
									}
								}
							}
							for(int m=0;m<bw.length;m++)bw[m].close();
						}
					}
				}
			}
		}
	}

	public MinCell(int [][] t_){
		testTypes = new int[]{0,1,2,3,4,5,6,7,8,9,10};
		t = MiscUtilY.DeepCopyInt2(t_);
		t2x2 = new int[2][2];
		// Each row becomes allele counts 2*hom+het and het+2*other hom; 3, 5, 2 gives 11 and 9.
		t2x2[0][0] = t[0][0] * 2 + t[0][1];
		t2x2[0][1] = t[0][1] + 2 * t[0][2];
		t2x2[1][0] = t[1][0] * 2 + t[1][1];
		t2x2[1][1] = t[1][1] + 2 * t[1][2];
		T = t2x2[0][0];
		int [] mline = new int[2];
	    mline[0] = t[0][0] + t[0][1] + t[0][2];
	    mline[1] = t[1][0] + t[1][1] + t[1][2];
	    int [] mcol = new int[3];
	    mcol[0] = t[0][0] + t[1][0];
	    mcol[1] = t[0][1] + t[1][1];
	    mcol[2] = t[0][2] + t[1][2];
	    int sum = mline[0] + mline[1];
		double [] sl = Fisher.serialLogfact(sum * 2);
		Ps = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(
			t, sl, testTypes);
		int [] total = new int[3];
		total[0] = t[0][0] + t[1][0];
		total[1] = t[0][1] + t[1][1];
		total[2] = t[0][2] + t[1][2];
		fstTotal = fst(total);
		fstCase = fst(t[0]);
		fstCont = fst(t[1]);
		// These compare P values of test types 9 vs 10 and 3 vs 2; a zero denominator gives
		// Infinity or NaN.
		ratio = Ps[9] / Ps[10];
		diff = Ps[9] - Ps[10];
		ratio2x2 = Ps[3] / Ps[2];
		diff2x2 = Ps[3] - Ps[2];
		// sum bounds every genotype cell, so it is a valid starting minimum.
		mincell = sum;
		for(int i=0;i<t.length;i++)for(int j=0;j<t[i].length;j++){
			if(mincell > t[i][j]){
				mincell = t[i][j];
			}
		}
		// sum works here too, because the four allele cells add to 2*sum, so the smallest is at
		// most sum/2.
		mincell2x2 = sum;
		for(int i=0;i<t2x2.length;i++)for(int j=0;j<t2x2[i].length;j++){
			if(mincell2x2 > t2x2[i][j]){
				mincell2x2 = t2x2[i][j];
			}
		}
	}
	String StringMinCell(){
		String ret = "";
		for(int i=0;i<t.length;i++)for(int j=0;j<t[i].length;j++)ret += t[i][j] + "\t";
		ret += "Mincell\t" + mincell + "\t";
		ret += "Mincell2x2\t" + mincell2x2 + "\t";
		ret += "T\t" + T + "\t";
		ret += "Ratio\t" + ratio + "\t";
		ret += "Ratio2x2\t" + ratio2x2 + "\t";
		ret += "diff\t" + diff + "\t";
		ret += "diff2x2\t" + diff2x2 + "\t";
		ret += "fstTotal\t" + fstTotal + "\t";
		ret += "fstCase\t" + fstCase + "\t";
		ret += "fstControl\t" + fstCont + "\t";
		for(int i=0;i<Ps.length;i++)ret += Ps[i] + "\t";
		return ret;
	}
	void PrintMinCell(){
		String st = StringMinCell();
		System.out.println(st);
	}
	/**
	 * Returns 1 minus observed over expected heterozygotes, 2af(1-af)n; {25,50,25} gives 0 and
	 * {50,0,50} gives 1. A row with only one allele, or an empty row, gives NaN.
	 */
	public static double fst(int [] d){
		double ret=0;
		int sum = d[0] + d[1] + d[2];
		double af = (double)(d[0]*2 + d[1]) / (double)(2*sum);
		double exphet = 2 * af * (1-af) * sum;
		ret = 1 - ((double)d[1]/exphet);
		return ret;
	}

}
