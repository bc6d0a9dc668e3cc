/*
 * Simulates N unrelated SNPs under one random seed per repeat. For each SNP it draws an allele
 * frequency, samples case and control genotypes from Hardy-Weinberg frequencies into a 2x3 table,
 * and computes a ratio r0 and selected-test p-values. Everything is written tab-separated, one
 * line per SNP, to the output file, with most of it also echoed to the console. All tests share
 * one log-factorial table.
 */
package RallaRia;

import RenreDor.SingleSNPtest4;

import RenraVel.Run;

import WelraVia.Fisher;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class jan29_RandomTwoStep {
public static void main(String[] args) throws IOException{
	int repeat = 1;//number of repeates
	int N = 1000; //number of SNPs
	int ncase = 100; //number of cases
	int ncont = 100; //number of controls
	String outfile = "testoutFeb3_2.txt";
	// The defaults are replaced only when all four arguments are given; fewer than four leaves
	// every default in place.
	if(args.length>=4){
		outfile = args[0];
		N = Integer.parseInt(args[1]);
		ncase = Integer.parseInt(args[2]);
		ncont = Integer.parseInt(args[3]);
	}
	BufferedWriter[] bw = new BufferedWriter[1];
	double[] maxChi = new double[N];
	double[] maxChiP = new double[N];
	double[] which = new double[N];
	for(int i=0;i<bw.length;i++){
		bw[i]=null;
	}
	for(int i=0;i<bw.length;i++){
		bw[i] = new BufferedWriter(new FileWriter(outfile));
	}
	// The log-factorial list runs up to twice the total sample size, because the tests count
	// alleles (two per person), not persons.
	double[] logfactList = Fisher.serialLogfact((ncase+ncont)*2);
	for(int x=0;x<repeat;x++){
		int seed = (int)(Math.random()*100000000);
		MersenneTwisterFast mz = new MersenneTwisterFast(seed);
		double[][] chis = new double[N][4];
		for(int i=0;i<N;i++){
			System.out.print("N=\t"+i+"\t");
			int[][] t = new int[2][3];
			double minMAF = 0.0;
			// With minMAF at 0 this is r in [0,1); a positive minMAF would narrow it to [minMAF,
			// 1-minMAF).
			double r = (mz.nextDouble())*(1-minMAF*2)+minMAF;
			// cumulative genotype frequencies under Hardy-Weinberg equilibrium
			double[] a = {r*r,r*r+2*r*(1-r),1};
			// Each draw goes to the first category whose cumulative bound exceeds it. For example,
			// r=0.3 gives a={0.09,0.51,1}, so r2=0.4 lands in column 1. Since a[2] is 1 and
			// nextDouble is below 1, every person is counted.
			for(int j=0;j<ncase;j++){
				double r2 = mz.nextDouble();
				for(int k=0;k<a.length;k++){
					if(r2<a[k]){
						t[0][k]++;
						break;
					}
				}
			}
			for(int j=0;j<ncont;j++){
				double r2 = mz.nextDouble();
				for(int k=0;k<a.length;k++){
					if(r2<a[k]){
						t[1][k]++;
						break;
					}
				}
			}
			for(int j=0;j<t.length;j++){
				for(int k=0;k<t[j].length;k++){
					System.out.print(t[j][k]+"\t");
					Run.out3File(bw[0],t[j][k]+"\t");
				}
			}
			int[] mline = {t[0][0]+t[0][1]+t[0][2],t[1][0]+t[1][1]+t[1][2]};
			int[] mcol = {t[0][0]+t[1][0],t[0][1]+t[1][1],t[0][2]+t[1][2]};
			int sum = mline[0]+mline[1];
			int[] testTypes = {0,1,4,5,6,7,8,10};
			double r0 = -99;
			// r0 stays at the sentinel -99 unless all three genotype columns are non-empty, which
			// avoids dividing by a zero column total.
			if(t[0][0]+t[1][0]!=0&&t[0][1]+t[1][1]!=0&&t[0][2]+t[1][2]!=0){
				double wr1 = (double)t[0][0]/(t[0][0]+t[1][0]);
				double wr2 = (double)t[0][1]/(t[0][1]+t[1][1]);
				double wr3 = (double)t[0][2]/(t[0][2]+t[1][2]);
				// For example, case fractions per column of 0.4, 0.5 and 0.6 give
				// r0=(0.5-0.4)/(0.6-0.4)=0.5.
				r0 = (wr2-wr1)/(wr3-wr1);
			}
			double[] Ps = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t,logfactList,testTypes);
			System.out.print(r0+"\t");
			Run.out3File(bw[0],r0+"\t");
			for(int j=0;j<Ps.length;j++){
				System.out.print(Ps[j]+"\t");
				Run.out3File(bw[0],Ps[j]+"\t");
			}
			double maxTrendPnewWay = Fisher.FisherContModeStep2SerialLog(t,logfactList);//new way of maxChi2
			double maxTrendPnewWayExact = Fisher.FisherContModeExactStep2SerialLog(t,logfactList);//new way of maxChi2Exact
			Run.out3File(bw[0],"newWay\t"+maxTrendPnewWay+"\t"+maxTrendPnewWayExact+"\t");
			System.out.println("newWay\t"+maxTrendPnewWay+"\t"+maxTrendPnewWayExact+"\t");
			Run.out3File(bw[0],"\n");
		}
	}	
	// Closing flushes the buffered rows; without it the file may be left incomplete.
	bw[0].close();
}
}
