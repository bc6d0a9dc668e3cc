/*
 * Over 100 rounds, fills an 8×3 haplotype table with random bits, keeping row 0 all zeros and the
 * last row all ones. Each round prints numNode, rk and chi2 from MultiCategoricalChiPresentOnly.
 */
package norroTia;

import WelraVia.MiscUtilY;

public class Test20080727_2 {

	public static void main(String[] args) {

		int ns=3;
		int nh=(int)Math.pow(2, ns);
		
		double freq[]=new double[nh];
		// The frequencies are drawn once and reused for every round.
		for(int i=0;i<freq.length;i++){
			freq[i]=Math.random();
		}
		
		int[][]h=new int[nh][ns];
		
		MiscUtilY.standard(freq);
		
		int repeat=100;
		for(int i=0;i<repeat;i++){
		//先頭は全0、末尾は全1、その他はランダム
		for(int j=0;j<h.length;j++){
			for(int k=0;k<h[j].length;k++){
				if(j==0){
					h[j][k]=0;
				}else if(j==h.length-1){
					h[j][k]=1;
				}else{
					h[j][k]=0;
					// Bits are independent, so middle rows can duplicate each other or the fixed
					// rows.
					if(Math.random()<0.5)h[j][k]=1;
				}
			}
		}
		
		for(int j=0;j<h.length;j++){
			for(int k=0;k<h[j].length;k++){
			}
		}

		{
			MultiCategoricalChiPresentOnly mc2=new MultiCategoricalChiPresentOnly(h,freq);
			System.out.print("N\t"+mc2.tr.numNode+"\t");
			System.out.println("mc2\t"+mc2.tr.rk+"\tchi2\t"+mc2.tr.chi2);
		}
		}
	}
}
