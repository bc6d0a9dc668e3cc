/*
 * Builds diplotype frequencies for seven five-SNP haplotypes of equal weight and draws the
 * resulting SNPdiplotypeEntropy as outf10.svg.
 */
package norroTia;

import WelraVia.MiscUtilY;

import java.io.IOException;

public class Test20081103 {
	public static void main(String[] args)throws IOException {
		
		int[][] htype={{0,0,0,0,0},
				{0,1,0,1,0},
				{1,0,1,0,1},
				{0,0,1,1,1},
				{1,1,0,1,1},
				{0,0,1,1,0},
				{0,1,0,1,1}};
		
		double[] afhap={1,1,1,1,1,1,1};
	MiscUtilY.standard(afhap);
		double f=1;
		String outfile="outf10.svg";
		
		double[][] dp=new double[htype.length][htype.length];
			// Each step takes the matrix returned by the one before, so the array allocated above
			// is replaced; UnPhase also receives the haplotype table.
			dp=SNPdiplotypeEntropy.MakeDiploFreq(afhap);
			dp=SNPdiplotypeEntropy.SameF(dp,f);
			dp=SNPdiplotypeEntropy.NoParentalDistinction(dp);
			dp=SNPdiplotypeEntropy.UnPhase(dp,htype);
		SNPdiplotypeEntropy sde=new SNPdiplotypeEntropy(afhap,dp,htype);

		sde.Print2FileSVG(outfile);
	}
}
