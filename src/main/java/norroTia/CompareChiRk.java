/*
 * For 4 to 6 haplotypes and 2 to 10 SNPs, draws one random frequency vector per haplotype count
 * and then 100 random 0/1 matrices, each entry 0 with probability 0.5. For each matrix it prints
 * ncol, chi2 and rk from MultiCategoricalChiPresentOnly.
 */
package norroTia;

import WelraVia.MiscUtilY;

public class CompareChiRk {
	public static void main(String[] args){
		int minnh=4;
		int maxnh=6;
		int minns=2;
		int maxns=10;
		
		int repeat=100;
		
		for(int i=minnh;i<=maxnh;i++){
			
			double[] hf=new double[i];
			for(int k=0;k<hf.length;k++) hf[k]=Math.random();
			MiscUtilY.standard(hf);
			
			for(int j=minns;j<=maxns;j++){
				int ns=j;
				int[][] type=new int[i][ns];
				
				for(int a=0;a<repeat;a++){
					for(int k=0;k<type.length;k++){
						for(int l=0;l<type[k].length;l++){
							type[k][l]=1;
							if(Math.random()<0.5) type[k][l]=0;
						}
					}
					MultiCategoricalChiPresentOnly mc=new MultiCategoricalChiPresentOnly(type,hf);
					System.out.println("nsnp\t"+mc.ncol+"\tchi\t"+mc.tr.chi2+"\trk\t"+mc.tr.rk);
				}
				
			}
		}
		
		
	}
}
