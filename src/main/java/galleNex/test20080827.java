/*
 * Prints the nine pooled genotype counts, the four EM haplotype frequencies from
 * SNPpairGalleNex.pairwiseEM, and the unsigned correlation between the two SNPs.
 */
package galleNex;

public class test20080827 {
	
	public static void main(String[] args){
		// Same counts as SNPpairGalleNex.main, pooled the same way pairSNPLikelihood pools
		// them.
		int[][][] data = new int[][][]{
				{{10, 20, 30},{40, 50, 20}, {10, 30, 40}},
				{{14, 20, 10},{20, 30, 50}, {10, 10, 10}}
			};
		
		int[][] datasum = new int[3][3];
		for(int i = 0; i < datasum.length; i++){
			for(int j = 0; j < datasum[i].length; j++){
				datasum[i][j] = data[0][i][j] + data[1][i][j];
				System.out.println(datasum[i][j]);
			}
		}
		
		double[] hap = SNPpairGalleNex.pairwiseEM(datasum);
		for(int i = 0; i < hap.length; i++){
			System.out.println(hap[i]);
		}
		
		// sqrt(Rsq) is |r|, the magnitude of SqRootRsq. pairwiseEM starts from the same fixed
		// point, so this run matches hap.
		double r = Math.sqrt(GalleNexIndex.Rsq(SNPpairGalleNex.pairwiseEM(datasum)));
		System.out.println("rsq=" + r);
	}

}
