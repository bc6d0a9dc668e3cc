/*
 * Enumerates the tables that fit a set of margins, using Fisher helpers, and scores each one. The
 * constructor precomputes log factorials up to the total, builds the tables, gives each a log
 * value from those factorials, and then calls ordif to attach three absolute cross-product
 * differences per table. StringCubicFisher prints one line per table from these parallel arrays,
 * so tables, prob and each ordif row must keep the same order.
 */
package WelraVia;

public class CubicFisher
{
	public int[][] marginal;//marginal counts of the genotype table.
	public int max;//total count
	public double[] logFactList;//log(n!) to be calculated in advance.
	public int[][][] tables;//tables[tableidx][i][j]
	/**
	 * prob[i] belongs to tables[i] and holds a log value, not a probability.
	 */
	public double[] prob;
	public double[][] ordif;//ordif[orlevel][tableidx]
	public ProbabilityDensity[] pd;
	public static void main(String[] args)
	{
		int[][] d = new int[2][4];
		d[0][0] = 13; d[0][1] = 1; d[0][2] = 1; d[0][3] = 1;
		d[1][0] = 20; d[1][1] = 1; d[1][2] = 3; d[1][3] = 1;

		Fisher.BunkaiFisher2x4(d);

		int[][] varRange = Fisher.RangeFor2xN(d);
		for (int i = 0; i < varRange.length; i++) {
			for (int j = 0; j < varRange[i].length; j++) {
				System.out.println(i + " " + j + " " + varRange[i][j]);
			}
		}
		int[][] marginal = Fisher.marginal(d);
		CubicFisher cf = new CubicFisher(marginal);
		PrintCubicFisher(cf, "\t", "\n");
	}
	public CubicFisher(int[][] margin)
	{
		marginal = MiscUtilY.DeepCopyInt2(margin);
		max = 0;
		// The total comes from the first margin row only; it is the upper index passed to
		// Fisher.serialLogfact, so every margin and cell looked up below must stay within it.
		for (int i = 0; i < marginal[0].length; i++) {
			max += marginal[0][i];
		}
		logFactList = Fisher.serialLogfact(max);
		int[][][] varRange2 = Fisher.RangeForMxNFromMarginal(marginal);
		tables = Fisher.makeTables(marginal, varRange2);
		//constant part of log-likelihood
		double constant = 0.0;
		constant += logFactList[max];
		for (int i = 0; i < marginal.length; i++) {
			for (int j = 0; j < marginal[i].length; j++) {
				constant -= logFactList[marginal[i][j]];
			}
		}
		double[] pertable = new double[tables.length];
		prob = new double[tables.length];
		for (int i = 0; i < pertable.length; i++) {
			double tmp = 0.0;
			for (int j = 0; j < tables[i].length; j++) {
				for (int k = 0; k < tables[i][j].length; k++) {
					tmp += logFactList[tables[i][j][k]];
				}
			}
			// prob[i] is the sum of log(m!) over the margins, minus log(max!), minus log(c!) for
			// each cell; with row and column totals in marginal, this is the log hypergeometric
			// probability of the table.
			prob[i] = -(constant + tmp);
		}
		double[][] tmpordif = ordif(tables);
		ordif = new double[3][0];
		for (int i = 0; i < tmpordif.length; i++) {
			ordif[i] = MiscUtilY.DeepCopyDouble1(tmpordif[i]);
		}
		pd = new ProbabilityDensity[3];
		for (int i = 0; i < pd.length; i++) {
		}
	}
	public static double[][] ordif(int[][][] d)
	{
		// Only three rows are allocated, so BunkaiFisher2x4 must split each table into at most
		// three 2x2 tables.
		double[][] ret = new double[3][d.length];//for ord0, ord1, ord2.
		for (int i = 0; i < d.length; i++) {
			int[][][] bunkai = Fisher.BunkaiFisher2x4(d[i]);
			for (int j = 0; j < bunkai.length; j++) {
				// Example: the 2x2 part {{13,1},{20,1}} gives 13*1 - 1*20 = -7, which is stored as
				// 7.
				ret[j][i] = bunkai[j][0][0] * bunkai[j][1][1] - bunkai[j][0][1] * bunkai[j][1][0];
				//absolute value of the cross-product difference
				if (ret[j][i] < 0.0) ret[j][i] *= -1.0;
			}
		}
		return ret;
	}
	public static void PrintCubicFisher(CubicFisher cf, String sep1, String sep2)
	{
		String ret = StringCubicFisher(cf, sep1, sep2);
		System.out.println(ret);
	}
	public static String StringCubicFisher(CubicFisher cf, String sep1, String sep2)
	{
		String ret = "";
		ret += "marginal" + sep2;
		for (int i = 0; i < cf.marginal.length; i++) {
			for (int j = 0; j < cf.marginal[i].length; j++) {
				ret += cf.marginal[i][j] + sep1;
			}
		}
		ret += sep2;
		ret += "max=" + sep1 + cf.max + sep2;
		ret += "table" + sep2;
		for (int i = 0; i < cf.tables.length; i++) {
			for (int j = 0; j < cf.tables[i].length; j++) {
				for (int k = 0; k < cf.tables[i][j].length; k++) {
					ret += cf.tables[i][j][k] + sep1;
				}
			}
			// After its cells, each table's line carries its log value and its three ordif values,
			// so all three ordif rows must be filled.
			ret += cf.prob[i] + sep1 + cf.ordif[0][i] + sep1 + cf.ordif[1][i] + sep1 + cf.ordif[2][i] + sep2;
		}
		return ret;
	}
}
