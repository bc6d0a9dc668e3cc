/*
 * Builds seven 4-site haplotypes with random frequencies and a random symmetric fixation matrix,
 * then moves pair probabilities from off-diagonal cells onto the diagonal and prints each stage.
 * It then samples a million pairs from a SimPop's pd with SimPop2.SamplePop. Finally it prints
 * SimPop2 summaries of the exact matrix and the sampled matrix for comparison.
 */
package norroTia;

import WelraVia.MiscUtilY;

public class Test20081012 {

	/**
	 * test simPop2.
	 * @param args
	 */
	public static void main(String[] args) {

		int[][] types=new int[7][];
		types[0]=new int[4];
		
		int[] type1=new int[4];
		type1[2]=1;
		type1[3]=1;
		types[1]=type1;
		
		int[] type2=new int[4];
		type2[2]=1;
		types[2]=type2;
		
		int[] type3=new int[4];
		type3[3]=1;
		types[3]=type3;
		
		int[] type4=new int[4];
		type4[1]=1;
		types[4]=type4;
		
		int[] type5=new int[4];
		type5[0]=1;
		types[5]=type5;
		
		types[6]=new int[]{1,1,1,1};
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
			// The diagonal is 1 and fix[j][i] mirrors fix[i][j], so the matrix stays symmetric.
			fix[i][i]=1.0;
			for(int j=i+1;j<fix.length;j++){
				fix[i][j]=Math.random();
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
		}
		MiscUtilY.standard(hf);
		for(int i=0;i<hf.length;i++){
			System.out.println(hf[i]);
			for(int j=0;j<htype[i].length;j++){
				// sf[j][a] sums the frequency of every haplotype that carries allele a at site j.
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
				// Moves pde[i][j]*fix[i][j] from cell (i,j) onto (i,i), so the matrix total is
				// unchanged; when j==i the add and the subtract cancel. With pde 0.02 and fix 0.5,
				// 0.01 moves.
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

		
		
		
		SimPop sp3=new SimPop(htype,hf,fix);

		
		
		
		int sampleN=1000000;
		double[][] samplePop=SimPop2.SamplePop(sp3.pd, sampleN);
		for(int i=0;i<samplePop.length;i++){
			for(int j=0;j<samplePop[i].length;j++){
				System.out.print(samplePop[i][j]+"\t");
				// Counts are printed before being turned into proportions of sampleN.
				samplePop[i][j]=samplePop[i][j]/sampleN;
			}
			System.out.println();
		}

		
		SimPop2 sp4Origin=new SimPop2(htype, sp3.pd);
		SimPop2 sp4=new SimPop2(htype, samplePop);
		sp4Origin.PrintSimPop2("\t", "\n");
		sp4.PrintSimPop2("\t", "\n");


	
	

	}

}
