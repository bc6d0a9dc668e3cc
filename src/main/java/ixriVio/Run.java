/*
 * Simulates one case-control 2x3 genotype table, scores it with SingleSNPCalculator.omnibusPs, and
 * writes the counts and returned values, tab-separated, to standard output and out.txt, printing
 * any exception. It then prints the counts and values for a series of tables whose first row
 * trades homozygotes for heterozygotes.
 */
package ixriVio;

import RenraVel.SingleSNPCalculator;

import Utils.InOutUtils;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class Run {
	public static void main(String[] args) {
		{
			int ntest = 1;
			int maxint =50;
			
			int[][][] data2 = new int[ntest][2][3];
			BufferedWriter[] bw = new BufferedWriter[1];
			bw[0]=null;
			String outfile = "out.txt";
	    	try{
	    		bw[0] = new BufferedWriter(new FileWriter(outfile));
	        	double af=0.6;
	        	double af2=0.4;
	        	double[][] genfrlist= new double[2][3];
	        	// Cumulative Hardy-Weinberg genotype frequencies: af=0.6 gives thresholds 0.36,
	        	// 0.84, 1, so a draw of 0.5 lands in the middle column.
	        	double[] genfrcase = {af*af,af*af+2*af*(1-af),1};
	        	double[] genfrcont = {af2*af2,af2*af2+2*af2*(1-af2),1};
	        	genfrlist[0]=genfrcase;
	        	genfrlist[1]=genfrcont;
	        	
	        	double[] ratiocase = {0,1};
	        	double[] ratiocont = {1,1};
	        	int nocase=100;
	        	int nocont=100;
	        	int[] casepop=new int[nocase];
	        	int[] contpop=new int[nocont];
	        	
	        	// Each person takes the first index whose ratio reaches the draw; with {0,1} index
	        	// 0 needs a draw of exactly 0, so cases almost always take 1, while controls with
	        	// {1,1} always take 0.
	        	for (int i=0; i<nocase;i++){
	        		double rand1=Math.random();
	        		for (int m=0;m<ratiocase.length;m++){
	        			if (rand1<=ratiocase[m]){
	        				casepop[i]=m;
	        				break;
	        			}
	        		}
	        	}	        	
	        	for (int i=0; i<nocont;i++){
	        		double rand1=Math.random();
	        		for (int m=0;m<ratiocont.length;m++){
	        			if (rand1<=ratiocont[m]){
	        				contpop[i]=m;
	        				break;
	        			}
	        		}
	        	}
	        	
	        	

	        	double rand = 0;
	        	double rand2 = 0;
				for(int i=0; i <data2.length;i++){
					//generate genotype counts for cases and controls
					for (int j=0; j<nocase; j++){
		        	   rand=Math.random();
		        	   boolean gonext=false;
		        	   for (int k =0 ;k<genfrlist[casepop[j]].length; k++){
		        		   if (rand<=genfrlist[casepop[j]][k]){
		        			   data2[i][0][k]++;
		        			   gonext=true;
		        			   break;
		        		   }
		        	   } 
					}
					for (int j=0; j<nocont; j++){
			        	   rand=Math.random();
			        	   boolean gonext=false;
			        	   for (int k =0 ;k<genfrlist[contpop[j]].length; k++){
			        		   if (rand<=genfrlist[contpop[j]][k]){
			        			   data2[i][1][k]++;
			        			   gonext=true;
			        			   break;
			        		   }
			        	   }
						}

				}
				
				//print
				String st = "";
				// Each line lists the six counts row by row, then the returned values.
				for (int i=0; i<data2.length; i++){
					st="";//reset
					double[] tmpret =SingleSNPCalculator.omnibusPs(data2[i]);
					
					for (int j=0; j< data2[i].length; j++){
						for (int k=0; k<data2[i][j].length; k++){
							st += data2[i][j][k] +"\t";
						}
					}
					for (int j=0; j<tmpret.length; j++){
						st += tmpret[j] +"\t";
					}
					System.out.println(st);
					st += "\n";
					InOutUtils.out3File(bw[0], st);
				}//end for first level
				bw[0].close();
					
		    	}catch(Exception e){
		    		System.out.println(e);
		    	}
	    	
	    	
						double homo=2.0;
						double hetero=1.4;
						int[] cont ={10,20,10};
					
						// k runs from 0 to 10; row 0 becomes {20-k, 28+2k, 10-k}, keeping its
						// total at 58 and its allele counts at 68 and 48, ending at {10,48,0}.
						int a=(int)(cont[0]* homo);
						int b=cont[2];
						int minab = Math.min(a, b);
						
						int numloop = minab+1;
						
						for (int k=0 ; k< numloop; k++){
							int[][] data3 ={
					                 {(int)(cont[0]* homo)-k,
					                	 (int)(cont[1]* hetero)+2*k,
					                	 cont[2]-k},
					                 {cont[0],cont[1],cont[2]}
									
									};
							
							String st = "";
							double ttt[]=SingleSNPCalculator.omnibusPs(data3);
							for (int j=0; j< data3.length; j++){
								for (int m=0; m<data3[j].length; m++){
									st += data3[j][m] +"\t";
								}
							}
							for (int j=0; j<ttt.length; j++){
								st += ttt[j] +"\t";
							}
							System.out.println(st);
							st += "\n";
						}
			
	    }
	}
}
