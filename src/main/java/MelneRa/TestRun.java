/*
 * Simulates random drift of four haplotype frequencies: each of 10000 generations draws 1000
 * chromosomes from the current frequencies and uses the counts as the next frequencies. Every
 * generation's frequencies go to one file and their tetrahedron position from DrawLDTetrahedron
 * goes to the other. Both files start with the equal-frequency row, so each ends with
 * numgeneration+1 rows.
 */
package MelneRa;

import RenraVel.InOut4;

import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class TestRun {

	public static void main(String[] args) throws IOException {
		
	String dir="C:\\Documents and Settings\\user\\\ufffdf\ufffdX\ufffdN\ufffdg\ufffdb\ufffdv\\TetraHedron";
	String outfile="DriftSimHapFreq2.txt";
	String outfile2="DriftSimPhi2.txt";
	File file= new File(dir,outfile);
	File file2=new File(dir,outfile2);
	BufferedWriter[] bw=new BufferedWriter[2];
	bw[0]=null;bw[1]=null;
	bw[0]=new BufferedWriter(new FileWriter(file));
	bw[1]=new BufferedWriter(new FileWriter(file2));
	
	double[] init={.25,.25,.25,.25};
	double[] loc=DrawLDTetrahedron.LocInTetrahedron(init);
	String st=init[0]+"\t"+init[1]+"\t"+init[2]+"\t"+init[3]+"\n";
	String st2=loc[0]+"\t"+loc[1]+"\t"+loc[2]+"\n";
	InOut4.out3File(bw[0], st);
	InOut4.out3File(bw[1], st2);
	System.out.println( "\t"+ init[0]+"\t"+init[1] +"\t"+init[2]+"\t"+init[3]);
	// From here on init is read as rising thresholds, and a uniform draw counts toward the first
	// haplotype whose threshold is at or above it.
	init=MiscUtilY.accumstandard(init);
	
	int numchrom=1000;
	int numgeneration=10000;
	int x=1000000;
	// The seed comes from Math.random, so each run follows a different path.
	int seed=(int)(Math.random()*x);
	MersenneTwisterFast mz=new MersenneTwisterFast(seed);

	for(int i=0; i<numgeneration; i++){
		//繰り返し手続き
		double[]tmp=new double[init.length];
		for(int j=0; j<numchrom; j++){
			//count haplotype
			double r=mz.nextDouble();
			for(int k=0; k<init.length; k++){
				if(r<=init[k]){
					tmp[k]++;
					break;
				}
			}
		}
		init=MiscUtilY.accumstandard(tmp);
		// Differencing adjacent thresholds recovers each haplotype's own frequency for output and
		// plotting.
		double[] tmp2={init[0],init[1]-init[0],init[2]-init[1],init[3]-init[2]};
		System.out.println(i+"\t"+tmp2[0] +"\t"+tmp2[1]+"\t"+tmp2[2]+"\t"+tmp2[3]);
		st=tmp2[0] +"\t"+tmp2[1]+"\t"+tmp2[2]+"\t"+tmp2[3]+"\n";
		loc=DrawLDTetrahedron.LocInTetrahedron(tmp2);
		st2=loc[0]+"\t"+loc[1]+"\t"+loc[2]+"\n";
		InOut4.out3File(bw[0], st);
		InOut4.out3File(bw[1], st2);
	}//i generation repeate
	bw[0].close();
	bw[1].close();
	
	}//main

}
