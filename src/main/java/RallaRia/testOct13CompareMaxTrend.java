/*
 * Prints the p-values of all eleven SingleSNPtest4 test types for one 2x3 case-control table,
 * alongside a maxTrend exact p-value, or returns them as an array. Each method builds its own
 * log-factorial table sized twice the table total, so the methods share no state. main runs the
 * ranged variant over the full range (0,1), then the plain variant on the same table.
 */
package RallaRia;

import RenreDor.SingleSNPtest4;

import RenraVel.SingleSNPCalculator;

import WelraVia.Fisher;

// compare the maxTrend p-value with the other single SNP tests
public class testOct13CompareMaxTrend {
	public static void main(String[] args) {
		int[][] d = {{3,3,3},{1,3,3}};
		// full range (0,1)
		double[] range = {0,1};
		boolean inf = false;
		compareMaxTrendRange(d,range,inf);
		compareMaxTrend(d);
	}


	public static void compareMaxTrend(int[][]d) {
		// The six cells are summed and doubled; main's table has 16 subjects, which gives an
		// argument of 32.
		double[] sl = Fisher.serialLogfact((d[0][0] + d[0][1] + d[0][2] + d[1][0] +d[1][1] +d[1][2] ) * 2);
		int[] testTypes = {0,1,2,3,4,5,6,7,8,9,10};
		double[] Ps = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(d, sl, testTypes);
		
		double[] range = {0,1};
		boolean inf = false;
		
		double newp = SingleSNPCalculator.maxTrend2Exact(d);

			// header
			System.out.print("2x3Ex\t"+"2x3ChiP\t" + "alleleEx\t" + "alleleChiP\t");
			System.out.print("domEx\t" +"domChiP\t" + "recEx\t" + "recChiP\t");
			System.out.print("trend\t" + "armitageCockran\t" + "TrendEx\t" + "maxTrendEx\n");

		// Prints indices 0 to 10, so Ps needs at least eleven entries; the maxTrend p-value ends
		// the row as the twelfth column.
		for (int i = 0 ; i < 11 ; i ++) {System.out.print(Ps[i] + "\t");}
		System.out.print(newp);
		System.out.println();
	}
	
	public static double[] compareMaxTrendReturn(int[][]d) {
		double[] sl = Fisher.serialLogfact((d[0][0] + d[0][1] + d[0][2] + d[1][0] +d[1][1] +d[1][2] ) * 2);
		int[] testTypes = {0,1,2,3,4,5,6,7,8,9,10};
		double[] Ps = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(d, sl, testTypes);
		double[] range = {0,1};
		boolean inf = false;
		
		double newp = SingleSNPCalculator.maxTrend2Exact(d);
		double[] ret = new double[12];
		for (int i = 0 ; i < 11 ; i ++) {
			ret[i] = Ps[i];
		}
		// Index 11 holds the maxTrend p-value, matching the last header column printed by the
		// other methods.
		ret[11] = newp;
		return ret;
	}
	
	public static void compareMaxTrendRange(int[][]d, double[] range, boolean inf) {
		double[] sl = Fisher.serialLogfact((d[0][0] + d[0][1] + d[0][2] + d[1][0] +d[1][1] +d[1][2] ) * 2);
		int[] testTypes = {0,1,2,3,4,5,6,7,8,9,10};
		double[] Ps = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(d, sl, testTypes);
		
		// Unlike the other methods, this one takes the range and inf flag from the caller.
		double newp = SingleSNPCalculator.maxTrend2ExactRange(d,range, inf);

			System.out.print("2x3Ex\t"+"2x3ChiP\t" + "alleleEx\t" + "alleleChiP\t");
			System.out.print("domEx\t" +"domChiP\t" + "recEx\t" + "recChiP\t");
			System.out.print("trend\t" + "armitageCockran\t" + "TrendEx\t" + "maxTrendEx\n");

		for (int i = 0 ; i < 11 ; i ++) {System.out.print(Ps[i] + "\t");}
		System.out.print(newp);
		System.out.println();
		
	}
}
