/*
 * Runs 1000 Monte Carlo draws, each pairing two randomly parameterised two-SNP populations and
 * blending them at a random fraction; every mixture is written to Randomout4.txt through
 * Run.out3File and also echoed with PrintSelf.
 */
package fenreVex;

import RenraVel.Run;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LdHwd3x3Random{
	public static void main(String[] args){
		//================================================================================
		//output parameters below:
		//================================================================================
	    String outfile="Randomout4.txt";
		File outFile = new File(outfile);
		
		int Niter=1000;//keep looping during simulations
		
		try {
			BufferedWriter bw = new BufferedWriter(new 	FileWriter(outFile));
			for (int xx=0;xx<Niter;xx++){
				double[] af1={Math.random(),Math.random()};
	        	double[] af2={Math.random(),Math.random()};
	        	double psi1=Math.random();
	        	double psi2=Math.random();
	        	double[] d1psi=Population.psiDp1(af1);//lower and upper bounds for D'_ij given allele frequency 
	        	double[] d1psi2=Population.psiDp1(af2);
	        	// Maps the uniform draw linearly onto the interval from Population.psiDp1, so psi
	        	// always lies between its two endpoints; for example, endpoints -0.5 and 1 with a
	        	// draw of 0.4 give -0.5+1.5*0.4=0.1.
	        	psi1=d1psi[0]+(d1psi[1]-d1psi[0])*psi1;
	        	psi2=d1psi2[0]+(d1psi2[1]-d1psi2[0])*psi2;
	        	Population pop1=new Population(af1,psi1);
	        	Population pop2=new Population(af2,psi2);
	        	
	        	// The second entry is only a placeholder until the next line sets it, so the two
	        	// mixing fractions always sum to 1.
	        	double[] frac={Math.random(),0};//fraction of pop 1
		        frac[1]=1-frac[0];//pop2 has 1-frac1
		        Population[] pops={pop1,pop2};
		        Population mixpop=new Population(pops,frac);
		    
		        String stout=	mixpop.StringSelf("\t","\n");
		        Run.out3File(bw,stout);
		        mixpop.PrintSelf("\t","\n");
			}
				bw.close();//write output to file
				} catch (IOException e) {
					System.out.print(e);
				}
	}
}
