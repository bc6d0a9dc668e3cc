/*
 * For each of 10000 trials, prints N and the values MiscUtilY.momentDistanceMatrixX returns for a
 * random 0/1 matrix of N haplotypes over k loci with equal weights, on one tab-separated line.
 */
package norroTia;

import WelraVia.MiscUtilY;

public class TestMomentVector20081124 {
	public static void main(String[] args) {
		
		int k=10;
		int repeat=10000;
	
			for(int x=0;x<repeat;x++){
				double random=Math.random();
				int N=(int)(Math.pow(2, k)*random+k*(1-random));
				// Overrides the random N, which lies between k and 2^k, so every trial uses 10
				// rows.
				N=10;
				double[][] h=new double[N][k];
				for(int i=0;i<h.length;i++){
					for(int j=0;j<h[i].length;j++){
						if(Math.random()<0.5){
							h[i][j]=1;
						}
					}
				}
				
					
					
					double[] freq=new double[h.length];
					for(int i=0;i<freq.length;i++){
						freq[i]=1;
					}
					if(N==2){
						double ttt=freq[0]+freq[1];
						freq[0]=freq[0]/ttt;
						freq[1]=freq[1]/ttt;
					}else{
					MiscUtilY.standard(freq);
					}
					
					MiscUtilY.standard(freq);
					
					int df=1;
					
					
					System.out.print("N"+"\t"+N+"\t");
					double[] ret=MiscUtilY.momentDistanceMatrixX(h, freq);
					for(int i=0;i<ret.length;i++){
						System.out.print(ret[i]+"\t");
					
					}
				
				System.out.println();
		}
	}

}
