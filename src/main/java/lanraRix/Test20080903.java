/*
 * Simulates Hardy-Weinberg genotypes for four populations of 10 samples at 100 markers, where only
 * the first few markers have population-specific allele frequencies. It then writes MiscUtilY's
 * covariance and correlation matrices of the genotype table to two tab-separated files.
 */
package lanraRix;

import WelraVia.MiscUtilY;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class Test20080903{
	public static void main(String[] args)throws IOException{
		String outfile="testout9cov.txt";
		String outfile2="testout9cor.txt";
		
		int npop = 4;
		int nsamplePerpop = 10;
		int[] nsample = new int[npop];
		for(int i=0;i<nsample.length;i++){
			nsample[i] = nsamplePerpop;
		}
		int nmarker = 100;
		
		int totalsample=0;
		for(int i=0;i<nsample.length;i++){
			totalsample += nsample[i];
		}
		
		double[][] aflist = new double[npop][nmarker];
		int nmarkerdistinct=10;
		for(int i=0;i<aflist[0].length;i++){
			double tmpaf=(Math.random()*0.8)+0.1;//最初のaf
			// Markers 0 through 10, eleven in all, get per-population frequencies; the rest share
			// tmpaf, which lies in [0.1,0.9).
			if(i > nmarkerdistinct){
				for(int j=0;j<aflist.length;j++){
					aflist[j][i] = tmpaf;
				}
			}else{
				for(int j=0;j<aflist.length;j++){//後のaf
					double tmpaf2=Math.random();
					// Raises the frequency toward 1: tmpaf 0.4 with a draw of 0.5 gives 0.7.
					aflist[j][i] = tmpaf + (1-tmpaf) * tmpaf2;
				}
			}
		}
		double[][] h = new double[totalsample][nmarker];
		
		int samplecounter=0;
		for(int x=0;x<nsample.length;x++){
			for(int i=0;i<h[0].length;i++){
				double af=aflist[x][i];
				//locusごとに、set up(と最初のallelの割合).
				double[] gf = new double[]{af*af, 2*af*(1-af)+af*af, 1};
				for(int j=0;j<nsample[x];j++){
					double tmpr=Math.random();
					if(tmpr < gf[0]){
						h[j+samplecounter][i]=0;
					}else if(tmpr<gf[1]){
						h[j+samplecounter][i]=1;
					}else{
						h[j+samplecounter][i]=2;
					}
				}
			}
			samplecounter += nsample[x];
		}
		
		double[][] cov = MiscUtilY.CovMatrix(h);
		double[][] cor = MiscUtilY.CorMatrix(h);
		Print2File(cov,outfile);
		Print2File(cor,outfile2);
	}
	
	public static void Print2File(double[][] cdsLatitude,String outfile)throws IOException {//ファイルに書き出し
		BufferedWriter[] bw = new BufferedWriter[1];
		bw[0] = new BufferedWriter(new FileWriter(outfile));
		try{
			for(int i=0;i<cdsLatitude.length;i++){
				for(int j=0;j<cdsLatitude[i].length;j++){
					double[] xyz = new double[]{cdsLatitude[i][j]};
					String st = "";
					for(int k=0;k<xyz.length;k++){
						st += xyz[k];
					}
					// No tab follows the last column.
					if(j!=cdsLatitude[i].length-1){st += "\t";}
					bw[0].write(st);
				}
				bw[0].write("\n");
			}
			bw[0].close();
		}catch(Exception e){System.out.println(e);}
	}
}
