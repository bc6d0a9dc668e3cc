/*
 * Enumerates all 16 haplotype patterns and 81 genotype patterns over four loci with Rk.UpCounter2.
 * It then runs 1000 trials that build Rk objects with random haplotype and uniform genotype
 * frequencies. Each trial prints the haplotype result, with its label printed before the first
 * row.
 */
package norroTia;

import WelraVia.MiscUtilY;

public class TestRk2 {
	public static void main(String[] args) {
		
		int repeat=1000;
		int ns=4;
		int type1=1;
		int type2=2;
		// (type+1)^ns patterns, so 2^4=16 haplotypes and 3^4=81 genotypes; row 0 stays all zero
		// and each later row is the next count.
		int nh=(int) Math.pow(type1+1,ns);
		int nd=(int) Math.pow(type2+1,ns);
		
		int[][] htype=new int[nh][ns];
		int[][] dtype=new int[nd][ns];
		
		for(int i=1;i<htype.length;i++){
			htype[i]=Rk.UpCounter2(htype[i-1],type1);
		}
		for(int i=1;i<dtype.length;i++){
			dtype[i]=Rk.UpCounter2(dtype[i-1],type2);
		}
		
		
		double[] hfreq=new double[htype.length];
		double[] dfreq=new double[dtype.length];
		
		for(int i=0;i<repeat;i++)
		{
			for(int j=0;j<hfreq.length;j++){
				hfreq[j]=Math.random();
			}
			for(int j=0;j<dfreq.length;j++){
				dfreq[j]=1;
			}
			MiscUtilY.standard(hfreq);
			MiscUtilY.standard(dfreq);
			
			Rk rk1=new Rk(htype,hfreq,type1);
			Rk rk2=new Rk(dtype,dfreq,type2);
			
			String st1=rk1.String("\t", "\n");
			rk2.String("\t", "\n");
			String label1=rk1.Label();
			rk2.Label();
			if(i==0){
				System.out.println(label1);
			}
			System.out.print(st1);
		}
		
	}

}
