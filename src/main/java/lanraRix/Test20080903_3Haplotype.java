/*
 * Builds a SNP-by-sample matrix from two haplotypes, one all 0 and one all 1, each repeated a
 * random number of times. It passes that matrix to MiscUtilY.CovMatrix and CorMatrix and writes
 * both results as tab-separated text through Print2File.
 */
package lanraRix;

import WelraVia.MiscUtilY;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class Test20080903_3Haplotype {
	
public static void main(String[] args) throws IOException{

	String outfile="hapcovAbsLD.txt";
	String outfile2="hapcorAbsLD.txt";
	int Nsnp=50;
	int Nhap=2;
	int[][] haplotype=new int[Nhap][Nsnp];
	int[] m=new int[Nhap];
	int t=100;
	for(int i=0;i<m.length;i++){
		// Copy count per haplotype, truncated into 0..t-1; both draws can be 0, which leaves M and
		// the sample dimension at zero.
		m[i]=(int)(Math.random()*t);
	}
	
	for(int i=0;i<haplotype.length;i++){
		//hap1 is all 0
		if(i==0){
			for(int j=0;j<haplotype[i].length;j++){
				haplotype[i][j]=0;
			}
		}
		//hap2 is all 1
		else if(i==1){
			for(int j=0;j<haplotype[i].length;j++){
				haplotype[i][j]=1;
			}
		}else{
			for(int j=0;j<haplotype[i].length;j++){
				int tmp=0;
				if(Math.random()<0.5){tmp=1;}
				haplotype[i][j]=tmp;
			}
		}
	}
	
	int M=0;
	for(int i=0;i<m.length;i++){
		M+=m[i];
	}

	// Rows are SNPs and columns are samples: with m={3,5}, columns 0-2 copy haplotype 0 and
	// columns 3-7 copy haplotype 1.
	double[][] data=new double[haplotype[0].length][M];
	
	int hcounter=0;
	for(int i=0;i<m.length;i++){
		for(int j=0;j<m[i];j++){
			for(int k=0;k<haplotype[0].length;k++){
				data[k][hcounter]=haplotype[i][k];
			}
			hcounter++;
		}
	}
	
	double[][] cov=MiscUtilY.CovMatrix(data);
	double[][] cor=MiscUtilY.CorMatrix(data);
	
	Print2File(cov, outfile);
	Print2File(cor, outfile2);

}




/**
 * Writes one matrix row per line, with values as Double strings separated by tabs and none after
 * the last; a failure opening the file is thrown, while later write errors are only printed.
 */
public static void Print2File(double[][] cdsLatitude,String outfile)throws IOException{
	BufferedWriter[] bw=new BufferedWriter[1];
	
	bw[0]=new BufferedWriter(new FileWriter(outfile));


	try{

	for(int i=0;i<cdsLatitude.length;i++){
		for(int j=0;j<cdsLatitude[i].length;j++){
			double[] xyz={cdsLatitude[i][j]};
			String st="";
			for(int k=0;k<xyz.length;k++){
				st=st+xyz[k];
			}
			if(j!=cdsLatitude[i].length-1){
			st=st+"\t";
			}
			bw[0].write(st);
			
		}
		bw[0].write("\n");
	}

	bw[0].close();

	}catch(Exception e){
		System.out.println(e);
	}
}
}
