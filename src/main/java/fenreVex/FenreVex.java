package fenreVex;

import RenraVel.Run;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FenreVex{
	public static void main(String[] args){
		//================================================================================
		//output parameters below:
		//================================================================================
	    String outfile="out5.txt";
		File outFile = new File(outfile);
		try {
		// This one writer receives every mixture from all the loops and is closed only after they
		// finish.
		BufferedWriter bw = new BufferedWriter(new FileWriter(outFile));
		
		double[] af={0.5,0.5};//Here, two alleles at each SNP i and j
		int numpsi=100;//We will loop through LD settings Dprime1 <= Dprime <= 1
		double[] afs={0.5,0.5};
		double[] afs2={0.3,0.2};
		double[] frac={0.5};
		
		// Starting j at i+1 takes each unordered pair once; two entries give exactly one pair here
		// and one in afs2.
		for (int i=0;i<afs.length;i++){
			for (int j=i+1;j<afs.length;j++){
					
					for (int m=0; m < afs2.length;m++){
							for (int n=m+1; n< afs2.length;n++){
					
				        	double[] afinput={afs[i],afs[j]};//allele frequency of Major allele at SNP i and j
				        	double[] afinput2={afs2[m],afs2[n]};
				        	double[] d1psi=Population.psiDp1(afinput);//find the upper and lower bounds of D'_ij given allele frequencies
				        	double[] d1psi2=Population.psiDp1(afinput2);
				        	// This is psi at k=0: for 0.5 and 0.5 it is 0, for 0.3 and 0.2 it is
				        	// (-0.4)*(-0.6)=0.24.
				        	double exppsi=(2*afinput[0]-1)*(2*afinput[1]-1);
				        	double exppsi2=(2*afinput2[0]-1)*(2*afinput2[1]-1);
				        	double tmppsi=0;
				        	             	
				        	// The 201 values run k=-numpsi to d1psi[0], k=0 to exppsi and k=numpsi
				        	// to d1psi[1], with each half in numpsi even steps.
				        	for (int k=-numpsi; k<numpsi+1; k++){
				        		
				        		if (k<0){
				        			// Multiplying before dividing keeps this a double division;
				        			// (-k)/numpsi alone would be integer division.
				        			tmppsi=exppsi+(d1psi[0]-exppsi)*(-k)/numpsi;
				        		}//this is how we go from -1 to 1 more easily
				        		else{
				        			tmppsi=exppsi+(d1psi[1]-exppsi)*k/numpsi;
				        		}
				        		Population pop=new Population(  afinput,  tmppsi );//create a population with given allele frequencies and LD
				        		for (int k2=-numpsi; k2<numpsi+1; k2++){
				        			double tmppsi2=0;
				        			if (k2<0){
					        			tmppsi2=exppsi2+(d1psi2[0]-exppsi2)*(-k2)/numpsi;
					        		}//this is how we go from -1 to 1 more easily
					        		else{
					        			tmppsi2=exppsi2+(d1psi2[1]-exppsi2)*k2/numpsi;
					        		}
						        	Population pop2=new Population(  afinput2,  tmppsi2 );
						         	// 201*201*frac.length mixtures in all.
						         	for (int l=0; l<frac.length; l++){
						         		Population[] poplist={pop, pop2};
						         		double[] fracs={frac[l], 1-frac[l]};
						         		Population mixpop=new Population(poplist,fracs);
						         		String stout=	mixpop.StringSelf("\t","\n");
						         		Run.out3File(bw,stout);
						         		mixpop.PrintSelf("\t","\n");
						         	}
				        		}
				         	}
				        }
				    }
				}
			}
	
		bw.close();//write output to file
		} catch (IOException e) {
			System.out.print(e);
		}
		
		
		
	}


}
