/*
 * Averages sorted sets of P values. Each set is sorted, then position i is averaged over all sets,
 * giving the mean of the i-th value in sorted order. main treats each row of the file as a set and
 * writes the means to infile plus "_avP", one per line. avPFromPermP transposes first, so each
 * column is a set, and returns the means.
 */
package BranoNor;

import RenraVel.InOut4;

import IxbeMex.MatrixExec;

import WelraVia.MiscUtilY;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class avpTateyokoSort {
	public static void main(String[] args) throws Exception{
		//permuted ps
		String infile = "";

		for(int i = 0; i < args.length; i++){
			if(args[i].equals("-in")){
				infile = args[i+1];
			}
		}
		
		String outfile = infile + "_avP";
		
		double[][] d = InOut4.readDatFileIOStringTAB(infile);

		//horizontal sort
		for(int i = 0; i < d.length; i++){
			MiscUtilY.bublSortDouble(d[i]);
		}
		
		//expected
		double[] expP = new double[d[0].length];
		// Every row must have at least d[0].length entries, or indexing throws.
		for(int i = 0; i < expP.length; i++){
			for(int j = 0; j < d.length; j++){
				expP[i] += d[j][i];
			}
			expP[i] = expP[i]/(double)d.length;
		}
		
		//output
		BufferedWriter[] bw = new BufferedWriter[1];
		bw[0] = new BufferedWriter(new FileWriter(outfile));
		
		for(int i = 0; i < expP.length; i++){
			InOut4.out3File(bw[0],expP[i] + "\n");
		}
		bw[0].close();
		
	} //end of main()
	
	//permP from logfile
	public static double[] avPFromPermP(String infile) throws Exception {
		//from logfile
		double[] ret = new double[0];
		
		double[][] d = InOut4.readDatFileIOStringTAB(infile);
		d = MatrixExec.Transversmat(d);
		System.out.println("d.length " + d.length + " " + d[0].length);
		
		for(int i = 0; i < d.length; i++){
			MiscUtilY.bublSortDouble(d[i]);
		}
		
		//expected
		double[] expP = new double[d[0].length];
		for(int i = 0; i < expP.length; i++){
			for(int j = 0; j < d.length; j++){
				expP[i] += d[j][i];
			}
			expP[i] = expP[i]/(double)d.length;
		}
		return expP;
	}
}
