/*
 * Builds 100 populations from the same four equal haplotype frequencies, each paired with a fresh
 * set of six random values, and writes each population's tab-separated description to hfout5.txt.
 */
package fenreVex;

import RenraVel.Run;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LdHwd3x3SameHf{
	public static void main(String[] args){
		//================================================================================
		//output parameters below:
		//================================================================================
		String outfile="hfout5.txt";
		File outFile = new File(outfile);
		int Niter=100;//keep looping during simulations
		double[] hf={0.25,0.25,0.25,0.25};
		try {
			BufferedWriter bw = new BufferedWriter(new 	FileWriter(outFile));
			
			for (int xx=0;xx<Niter;xx++){
				// Each of the six values is drawn independently in [0,1) and passed to Population
				// unscaled.
				double[] fhetero={Math.random(), Math.random(), Math.random(), Math.random(), Math.random(), Math.random()};//6
			    Population pophf=new Population(hf,fhetero);
				String stout=	pophf.StringSelf("\t","\n");
		        Run.out3File(bw,stout);
		        
		    }  
			bw.close();//write output to file
			} catch (IOException e) {
				System.out.print(e);
			}
	}
}
