/*
 * Repeats 100 times. Each pass builds eight 3-site haplotypes whose frequencies are products of
 * random site frequencies. It shifts a small random share of each middle haplotype onto the
 * all-zero and all-one haplotypes, then forms normalised pair probabilities. It prints a short
 * SimPop3 summary.
 */
package norroTia;

import WelraVia.MiscUtilY;

public class Test20081014 {

	/**
	 * compute CE without constructing the central Var-Cov matrices.
	 * @param args
	 */
	public static void main(String[] args) {
		int repeat=100;
		int repeatFix=1;
		for(int y=0;y<repeatFix;y++){
			for(int x=0;x<repeat;x++){
				
				int n=3;
				int nh=(int)Math.pow(2, n);
				double[][] sf=new double[n][2];
				for(int i=0;i<sf.length;i++){
					sf[i][0]=Math.random()*0.5;
					sf[i][1]=1-sf[i][0];
				}
				double r=(double)x/repeat;
				// Overwrites the x-based value, so r is a random rate below 0.01.
				r=Math.random()*0.01;
				System.out.print("r=\t"+r);
				// With repeatFix=1, fix is always 0, and the fixation loop below leaves d
				// unchanged.
				double fix=(double)y/repeatFix;
				double[] hf=new double[nh];
				double[] hfe=new double[nh];
				int[][] htype=new int[nh][n];
				for(int i=1;i<nh;i++){
					htype[i]=MiscUtilY.DeepCopyInt1(htype[i-1]);
					for(int j=0;j<n;j++){
						if(htype[i-1][j]==0){
							htype[i][j]=1;
							j=n;
						}
						else{
							htype[i][j]=0;
						}
					}
				}
				
				for(int i=0;i<hf.length;i++){
					for(int j=0;j<htype[i].length;j++){
						hf[i]+=Math.log(sf[j][htype[i][j]]);
					}
					hf[i]=Math.exp(hf[i]);
				}
				
				System.out.print("\t");
				for(int i=1;i<hf.length-1;i++){
					double tmp=hf[i];
					double random=Math.random();
					// Half of each removed share goes to hf[0] and half to the last haplotype, so
					// the total frequency is kept.
					hf[i]-=tmp*r*random;
					hf[0]+=tmp*r*random/2;
					hf[hf.length-1]+=tmp*r*random/2;
				}
				
				for(int i=0;i<hf.length;i++){			
					System.out.print(hf[i]+"\t");
				}
				
				double[][] d=new double[nh][nh];
				double sum=0;
				for(int i=0;i<d.length;i++){
					for(int j=0;j<d[i].length;j++){
						d[i][j]=hf[i]*hf[j];
						sum+=d[i][j];
					}
				}
			
				
				//fix percentage=fix;
				for(int i=0;i<d.length;i++){
					for(int j=0;j<d[i].length;j++){
						if(i!=j){
							double tmp=d[i][j];
							d[i][j]=tmp*(1-fix);
							d[i][i]+=tmp*fix/2;
						
							d[j][j]+=tmp*fix/2;
						}
					}
				}
				
				for(int i=0;i<d.length;i++){
					for(int j=0;j<d[i].length;j++){
						// sum is the total before shifting, and shifting only moves mass, so d
						// sums to 1 after this division.
						d[i][j]=d[i][j]/sum;
					}

				}
				

				
				SimPop3 sp=new SimPop3(n,d);
				sp.PrintSimPop3Short2("\t", "\t");
				System.out.println();
					
							
			}
		}
	}

}
