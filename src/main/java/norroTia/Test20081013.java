/*
 * Uses the same pair-probability setup, but with two sites, four haplotypes, equal starting
 * weights and every fixation value set to 1. It exercises the three SimPop constructors, draws a
 * million integer-count samples from the full one, and prints it beside a SimPop rebuilt from
 * those counts.
 */
package norroTia;

import WelraVia.MiscUtilY;

public class Test20081013 {

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		int[][] types=new int[4][];
		types[0]=new int[2];
		
		int[] type1=new int[2];
		type1[1]=1;
		types[1]=type1;
		
		int[] type2=new int[2];
		type2[0]=1;
		types[2]=type2;
		
		types[3]=new int[]{1,1};
		int[][] htype=types;
		
		int ns=htype[0].length;
		int nh=htype.length;
		double[] hf=new double[nh];
		double[][] sf=new double[ns][2];
		
		double[][] fix=new double[nh][nh];
		double[][] pde=new double[nh][nh]; // probability of LE proportion;
		double[][] pd=new double[nh][nh]; // probability of D expected;
		
		// set fixation matrix of LD;
		for(int i=0;i<fix.length;i++){
			fix[i][i]=1.0;
			for(int j=i+1;j<fix.length;j++){
				// With every fix value at 1.0, the perturbation below empties each off-diagonal
				// cell of pd and piles each row's whole total onto its diagonal.
				fix[i][j]=1.0;
				fix[j][i]=fix[i][j];
			}
		}
		
		for(int i=0;i<fix.length;i++){
			for(int j=0;j<fix[i].length;j++){
				System.out.print(fix[i][j]+"\t");
			}
			System.out.println();

		}

		
		//set LE base haplotype freq hf;
		for(int i=0;i<hf.length;i++){
			hf[i]=Math.random();
			// The random draw is overwritten, so every haplotype enters standard with weight 1.
			hf[i]=1;
		}
		MiscUtilY.standard(hf);
		for(int i=0;i<hf.length;i++){
			System.out.println(hf[i]);
			for(int j=0;j<htype[i].length;j++){
				sf[j][htype[i][j]]+=hf[i];
			}
		}
			
		for(int i=0;i<sf.length;i++){
			for(int j=0;j<sf[i].length;j++){
				System.out.print(sf[i][j]+"\t");
			}	
			System.out.println();
		}

		
		
		
		//expected probability matrix, pde; pd; identical.
		for(int i=0;i<pde.length;i++){
			for(int j=0;j<pde.length;j++){
				if(i==j){
					pde[i][j]=hf[i]*hf[i];
				}
				else{
					pde[i][j]=hf[i]*hf[j];
				}
				pd[i][j]=pde[i][j];
			}
		}
		

		
		
		//perturb pd for LD
		for(int i=0;i<pd.length;i++){
			for(int j=0;j<pd.length;j++){
				pd[i][i]+=pde[i][j]*fix[i][j];
				pd[i][j]-=pde[i][j]*fix[i][j];
			}
		}
		
		

		//print out
		for(int i=0;i<pd.length;i++){
			for(int j=0;j<pd.length;j++){
				System.out.print(pd[i][j]+"\t");
			}
			System.out.println();
		}

		for(int i=0;i<pde.length;i++){
			for(int j=0;j<pde.length;j++){
				System.out.print(pde[i][j]+"\t");
			}
			System.out.println();
		}

		System.out.println("--------");
		// The printed dashes separate whatever output each constructor writes.
		new SimPop(htype);
		System.out.println("--------");
		new SimPop(htype,hf);
		System.out.println("--------");
		
		
		SimPop sp3=new SimPop(htype,hf,fix);

		
		
		
		int sampleN=1000000;
		int[][] samplePop=sp3.SamplePop(sampleN);

		for(int i=0;i<samplePop.length;i++){
			for(int j=0;j<samplePop[i].length;j++){
				System.out.print(samplePop[i][j]+"\t");
			}
			System.out.println();
		}

		
		// sp4 is built from sp3 and the sampled counts, so printing both compares the model with
		// one sample of it.
		SimPop sp4=new SimPop(sp3,samplePop);
		sp3.PrintSimPop("\t", "\n");
		sp4.PrintSimPop("\t", "\n");


	
	}

}
