/*
 * Reads an integer table from gradation4.txt with FindOrigin.readFile and transposes it. It writes
 * the MiscUtilY.CovMatrix and CorMatrix results of the transposed matrix to two tab-separated
 * files.
 */
package lanraRix;

import WelraVia.MiscUtilY;

import solraNo.FindOrigin;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class Test20080904GyouretsuChikan {
	
	public static void main(String[] args) throws IOException{
		
		String outfile="gradation4cov.txt";
		String outfile2="gradation4cor.txt";
		String infile="gradation4.txt";
		
		int[][] dataread=FindOrigin.readFile(infile);
		// Transpose: h[i][j]=dataread[j][i], so h has one row per column of the input; every input
		// row must be at least as long as the first.
		double[][] h=new double[dataread[0].length][dataread.length];
		for(int i=0;i<h.length;i++){
			for(int j=0;j<h[i].length;j++){
				h[i][j]=dataread[j][i];
			}
		}
		
		double[][] cov=MiscUtilY.CovMatrix(h);
		double[][] cor=MiscUtilY.CorMatrix(h);
		

		
		Print2File(cov, outfile);
		Print2File(cor, outfile2);
	}
	
	/**
	 * Writes one row per line, tab-separated with no trailing tab; an open failure is thrown,
	 * while errors after that are printed and not thrown.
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
