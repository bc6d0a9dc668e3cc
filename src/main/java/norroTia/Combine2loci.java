/*
 * Compares chi2 and rk from MultiCategoricalChiPresentOnly for two loci alone and for two ways of
 * joining them. CombineLE pairs every haplotype of one locus with every haplotype of the other and
 * multiplies their frequencies. CombineLD joins rows index by index and keeps the first locus's
 * frequencies. main repeats this 100 times with random frequencies, printing haplotypes,
 * frequencies and eight results per line.
 */
package norroTia;

import WelraVia.MiscUtilY;

/**
 * combining two loci 
 */
public class Combine2loci {

	public static void main(String[] args) {
		int repeat=100;
		
		// h1 holds four two-SNP haplotypes and h2 four one-SNP ones; CombineLD needs h2 to have at
		// least h1's row count.
		int[][] h1=new int[][]{{0,0},{0,1},{1,0},{1,1}};
		int[][] h2=new int[][]{{0},{0},{1},{1}};
		
		double[] f1=new double[]{0.1,0.2,0.3,0.5};
		double[] f2=new double[]{0.5,0.5,0.5,0.5};
		
		for(int x=0;x<repeat;x++){
			for(int y=0;y<f1.length;y++){
				f1[y]=Math.random();
			}
			// f2 now refers to the same array as f1, so each standard call acts on both and
			// CombineLE multiplies the same frequencies together.
			f2=f1;
			
			MiscUtilY.standard(f1);
			MiscUtilY.standard(f2);
			
			for(int i=0;i<h1.length;i++){
				for(int j=0;j<h1[i].length;j++) System.out.print(h1[i][j]+",");
				System.out.print("\t"+f1[i]+"\t");
			}
			for(int i=0;i<h2.length;i++){
				for(int j=0;j<h2[i].length;j++) System.out.print(h2[i][j]+",");
				System.out.print("\t"+f2[i]+"\t");
			}
			
			MiscUtilY.standard(f1);
			MiscUtilY.standard(f2);
			MultiCategoricalChiPresentOnly mc1=new MultiCategoricalChiPresentOnly(h1,f1);
			MultiCategoricalChiPresentOnly mc2=new MultiCategoricalChiPresentOnly(h2,f2);
			
			MultiCategoricalChiPresentOnly comb=CombineLD(h1,h2,f1,f2);
			
			MultiCategoricalChiPresentOnly combLE=CombineLE(h1,h2,f1,f2);
			
			
			System.out.print(mc1.tr.rk+"\t"+mc2.tr.rk+"\t");
			System.out.print(comb.tr.rk+"\t"+combLE.tr.rk+"\t");
			
			
			System.out.print(mc1.tr.chi2+"\t"+mc2.tr.chi2+"\t");
			System.out.print(comb.tr.chi2+"\t"+combLE.tr.chi2+"\t");
			
			System.out.println();
		}
		
	}
	public static MultiCategoricalChiPresentOnly CombineLE(int[][] h1,int[][] h2,double[] f1, double[] f2){
		// Width comes from the first rows, so all rows must match them; row i·h2.length+j holds
		// h1[i] then h2[j], so 4 by 4 inputs give 16 rows of 3.
		int[][] h=new int[h1.length*h2.length][h1[0].length+h2[0].length];
		int counter=0;
		for(int i=0;i<h1.length;i++){
			for(int j=0;j<h2.length;j++){
				for(int k=0;k<h1[i].length;k++){
					h[counter][k]=h1[i][k];
					
				}
				for(int k=0;k<h2[j].length;k++){
					h[counter][k+h1[i].length]=h2[j][k];
				}
				
				counter++;
			}
		}
		
		double[] f=new double[f1.length*f2.length];
		counter=0;
		for(int i=0;i<f1.length;i++){
			for(int j=0;j<f2.length;j++){
				// The joined frequency is the product, so 0.2 and 0.5 give 0.1.
				f[counter]=f1[i]*f2[j];
				counter++;
			}
		}
		
		
		MultiCategoricalChiPresentOnly ret=new MultiCategoricalChiPresentOnly(h,f);
		
		return ret;
	}
	
	public static MultiCategoricalChiPresentOnly CombineLD(int[][] h1,int[][] h2,double[] f1, double[] f2){
		int[][] h=new int[h1.length][h1[0].length+h2[0].length];
		for(int i=0;i<h.length;i++){
			for(int j=0;j<h1[i].length;j++) h[i][j]=h1[i][j];
			for(int j=0;j<h2[i].length;j++) h[i][j+h1[i].length]=h2[i][j];
		}
		
		// Uses f1 itself rather than a copy.
		double[] f=f1;
		
		MultiCategoricalChiPresentOnly ret=new MultiCategoricalChiPresentOnly(h,f);
		
		return ret;
	}
	

}
