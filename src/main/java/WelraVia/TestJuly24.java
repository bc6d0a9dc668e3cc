/*
 * Compares Fisher p-values for a 2x2 table and its row-swapped copy, prints Fisher2x2 for the same
 * counts in flat order, then an allele value for a 2x3 table.
 */
package WelraVia;

public class TestJuly24 {

	public static void main(String[] args) {
		// 1200 covers the 2x2 grand total, 199+401+194+406 = 1200; the 2x3 table sums to 364.
		double[] slog = Fisher.serialLogfact(1200);
		int[][] d = { { 199, 401 }, { 194, 406 } };
		
		double p = Fisher.Fishernxm2LogFactList(d, slog);
		System.out.println("p=\t" + p);
		int[][] d2 = { { 194, 406 }, { 199, 401 } };
		double p2 = Fisher.Fishernxm2LogFactList(d2, slog);
		System.out.println("p2=\t" + p2);

		int [] d3={199,401,194,406};
		double [] p3=Fisher.Fisher2x2(d3);
		for (int i = 0; i < p3.length; i++) {
			System.out.println("p3=\ti="+i+"\t"+p3[i]);
		}
		
		int [][] test={{51,19,3},{195,89,7}};
		
		double ans=Fisher.FisherAlleleFrom2x3_2(test, slog);
		System.out.println("ans="+ans);
	}

}
