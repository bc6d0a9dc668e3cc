/*
 * Builds tables from the margins of {{3,97},{7,93}} with Fisher.marginal, RangeForMxNFromMarginal
 * and makeTables, prints the log-factorial list, then prints each table's cells on one
 * tab-separated line.
 */
package WelraVia;

public class TestJan20ExactPAlternative {

	public static void main(String[] args) {
		int[][] d = { { 3, 97 }, { 7, 93 } };
		int[][] marginal = Fisher.marginal(d);
		int[][][] range = Fisher.RangeForMxNFromMarginal(marginal);
		int[][][] allTables = Fisher.makeTables(marginal, range);
		int max = 0;
		// max is the sum of marginal[0], and it sets the length passed to serialLogfact.
		for (int i = 0; i < marginal[0].length; i++) {
			max += marginal[0][i];
		}
		System.out.println("max=" + max);
		double[] logFactList = Fisher.serialLogfact(max);
		for (int i = 0; i < logFactList.length; i++) {
			System.out.println(i + " " + logFactList[i]);
		}
		String st = "";
		for (int i = 0; i < allTables.length; i++) {
			st = "";
			for (int k = 0; k < allTables[i].length; k++) {
				for (int l = 0; l < allTables[i][k].length; l++) {
					st += allTables[i][k][l] + "\t";
				}
				st += "\t";
			}
			System.out.println(st);
		}
	}
}
