package RallaRia;

import RenreDor.SingleSNPtest4;

import RenraVel.Run;
import RenraVel.SingleSNPCalculator;

import WelraVia.Fisher;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class jan16_2008Test {

/**
 * @param args
 * check whether exact test is correct by generated many tables, monte carlo
 * @throws IOException 
 */
public static void main(String[] args) throws IOException {
	double[] genfreq1 = new double[3]; //genfreq over 3 categories: always 3
	double[] genfreq2 = new double[3];
	// Needs at least six arguments: args[0..2] fill row 0 and args[3..5] fill row 1.
	genfreq1[0] = Double.parseDouble(args[0]);
	genfreq1[1] = Double.parseDouble(args[1]);
	genfreq1[2] = Double.parseDouble(args[2]);
	genfreq2[0] = Double.parseDouble(args[3]);
	genfreq2[1] = Double.parseDouble(args[4]);
	genfreq2[2] = Double.parseDouble(args[5]);
	double[][] genfreqs = new double[2][3];
	genfreqs[0] = genfreq1;
	genfreqs[1] = genfreq2;
	int[] Ns = {1000,1000};
	String outfile = "out";
	// Encodes every setting in the file name, e.g.
	// "out0.25_0.75_1.0_0.3_0.8_1.0_1000_1000_10000_.txt".
	for(int i=0;i<genfreqs.length;i++){
		for(int j=0;j<genfreqs[i].length;j++){
			outfile = outfile+genfreqs[i][j]+"_";
		}
	}
	for(int i=0;i<Ns.length;i++){
		outfile = outfile+Ns[i]+"_";
	}
	int n = 10000;
	outfile = outfile+n+"_";
	outfile = outfile+".txt";
	BufferedWriter[] bw = new BufferedWriter[1];
	bw[0] = new BufferedWriter(new FileWriter(outfile));
	
	int[][] table = new int[2][3];
	int x=10000000;
	// The seed is drawn fresh each run, in [0, 10000000), so runs are not reproducible.
	int seed = (int)(Math.random()*x);
	double r=0;
	MersenneTwisterFast mz = new MersenneTwisterFast(seed);
	// Sized 2*(1000+1000) = 4000.
	double[] sl = Fisher.serialLogfact((Ns[0]+Ns[1])*2);
	int[] testTypes = {0,1,5,7,8};
	for(int i=0;i<n;i++){ //forn tables: generate one table each iteration
		// A new table each iteration keeps counts from adding up across tables.
		table = new int[2][3];//reset table
		for(int j=0;j<table.length;j++){//cases, cont, for each cell in table
			for(int k=0;k<Ns[j];k++){//for each individual
				r = mz.nextDouble();//generate on category according to the genfreq
				for(int l=0;l<genfreqs[j].length;l++){
					// Each value is a cumulative threshold: the first category whose value is >= r
					// gets the count. With 0.25, 0.75, 1.0, r = 0.5 lands in category 1. If no
					// value reaches r, the individual is not counted.
					if(r<=genfreqs[j][l]){
						table[j][l]++;
						break;
						}
					}
				}
			}
		//output table
		Run.out3File(bw[0],"table "+i+"\t");
		for(int j=0;j<table.length;j++){
			for(int k=0;k<table[j].length;k++){
				Run.out3File(bw[0],table[j][k]+"\t");
				}
			}
		//for this table, calculate exact test
		double[] Ps = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(table,sl,testTypes);
		double[] maxtrend = SingleSNPCalculator.maxTrend2(table);
		double newp = SingleSNPCalculator.maxTrend2Exact(table);
		//output p-values
		for(int j=0;j<Ps.length;j++){
			Run.out3File(bw[0],Ps[j]+"\t");
			}
		for(int j=0;j<maxtrend.length;j++){
			Run.out3File(bw[0],maxtrend[j]+"\t");
		}
		Run.out3File(bw[0],newp+"\n");
		}
	bw[0].close();
	}

}
