/*
 * Starts with haplotype 1 weighted ten times the others and lowers that weight to zero in 101
 * equal steps. At each step it renormalizes, then prints the frequencies and
 * MultiCategoricalChiPresentOnly's rk and chi2.
 */
package norroTia;

import WelraVia.MiscUtilY;

public class Test20080727 {

	public static void main(String[] args) {
		
		int[][]h={
				{0,0,0,0,0,0},
				{1,1,1,1,1,1},
				{0,0,0,1,1,1},
				{1,1,1,0,0,0},
				
				{0,0,1,1,0,0},
				
				{1,1,0,0,1,1},
				{1,0,1,1,0,1},
				{0,1,0,0,1,0} 
			};
		
		
		/* selectの頻度を段階的に減らす */
		int select=1;
		double[]freq={1.0,10.0,1.0,1.0,1.0,1.0,1.0,1.0};
		MiscUtilY.standard(freq);
		double[]freq2=MiscUtilY.DeepCopyDouble1(freq);
		
		double kizami=100;
		for(double i=0;i<=kizami;i++){
			// Restoring from the copy makes each step scale the original weight instead of
			// compounding.
			System.arraycopy(freq2,0,freq,0,freq.length);
			// For example, i=50 halves the weight and i=100 makes it zero, before standardization.
			freq[select]=freq2[select]*(1.0-i/kizami);
			MiscUtilY.standard(freq);
			
			
			for(int j=0;j<freq.length;j++)System.out.print(freq[j]+"\t");
			MultiCategoricalChiPresentOnly mc2=new MultiCategoricalChiPresentOnly(h,freq);
			System.out.println("mc2\t"+mc2.tr.rk+"\tchi2\t"+mc2.tr.chi2);
		}
	}
}
