/*
 * Runs GalleNexIdex on two complementary haplotypes over four SNPs with random weights. Every pair
 * is in complete LD with equal allele frequencies, so for positive weights each index printed is 1
 * + 3 = 4.
 */
package galleNex;

import WelraVia.MiscUtilY;

public class test20080814 {

	public static void main(String[] args){
		int[][] h = new int[][]{
			new int[4],
			new int[]{1,1,1,1}
		};
		double[] f = new double[h.length];
		for(int i = 0; i < f.length; i++){
			f[i] = Math.random();
		}
		MiscUtilY.standard(f);
		
		double[] ans = galleNex.GalleNexIndex.GalleNexIdex(h, f);
		for(int i = 0; i < ans.length; i++){
			System.out.println(ans[i]);
		}
		
	}
}
