/*
 * Checks the calculation routines on small hand-made inputs whose results can be worked out by
 * hand, mostly by calling the routines directly. Fisher.main's printed output is captured with
 * Runs.out and read back with Runs.num. The histogram test reuses the fixture built by
 * WelraViaJobsTest.histogramVec, so changing that fixture changes both test classes.
 */
package WelraVia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Calculation rules of the WelraVia tools (exact binomial P, mode, histograms, tables, correlations, pooled odds ratios). */
public class WelraViaCalculationsTest {

	@Test public void probBTPStaysExactForLargeN() {
		// The two expectations match P(Binomial(N+1, 0.05) >= N+1-k): (10, 10) gives 11 trials
		// with at least 1 success, and (43, 42) gives 44 trials with at least 2.
		assertEquals(1 - Math.pow(0.95, 11), binominalTestForPermutation.probBTP(10, 10, 0.05), 1e-12);
		// P(Binomial(44, 0.05) >= 2)
		assertEquals(1 - Math.pow(0.95, 44) - 44 * 0.05 * Math.pow(0.95, 43), binominalTestForPermutation.probBTP(43, 42, 0.05), 1e-12);
		// The sweep covers every k from 0 to N for each N up to 100, so a rounding drift outside
		// [0, 1] at large N fails with N, k and p in the message.
		for (int N = 0; N <= 100; N++) {
			for (int k = 0; k <= N; k++) {
				double p = binominalTestForPermutation.probBTP(N, k, 0.05);
				assertTrue(N + " " + k + " " + p, p >= 0 && p <= 1);
			}
		}
	}

	@Test public void modeFindsMostFrequentValues() {
		assertArrayEquals(new double[] { 2 }, Calculator.mode(new double[] { 1, 2, 2 }), 0);
		// When every value occurs once, all of them are modes, returned in ascending order rather
		// than input order.
		assertArrayEquals(new double[] { 1, 2, 3, 4.5 }, Calculator.mode(new double[] { 1, 3, 2, 4.5 }), 0);
		assertArrayEquals(new double[] { 1, 3 }, Calculator.mode(new double[] { 3, 1, 2, 3, 1 }), 0);
	}

	@Test public void histogramVecCountsRows() { // .out of HistogramVec.main
		HistogramVec h = WelraViaJobsTest.histogramVec();
		// Bin 0 holds the three rows with 0 in the third column. The row with value 1 lands in the
		// last of the 100 bins, index 99, not beyond it.
		assertEquals(3.0, h.count.data[0], 0);
		assertEquals(1.0, h.count.data[99], 0);
		// The 2D histogram over columns 1 and 2 gives ratio 1 in the occupied bins 0 and 99 and 0
		// in the empty bin 50.
		double[][] r = HistogramVec.RatioX(HistogramVec.DoubleHistogram2D(h, 1, 2, "\t", "\n"));
		assertEquals(1.0, r[0][0], 0);
		assertEquals(0.0, r[0][50], 0);
		assertEquals(1.0, r[0][99], 0);
	}

	@Test public void tablesWithThreeRowsAreAllListed() {
		int[][] d = { { 5, 5 }, { 5, 5 }, { 1, 0 } };
		int[][] marginal = Fisher.marginal(d);
		int[][][] t = Fisher.makeTables(marginal, Fisher.RangeForMxNFromMarginal(marginal));
		assertEquals(21, t.length); // (0,0)+(1,0) = 10 (11 tables) or 11 (10 tables)
		// Each listed table must reproduce both marginal vectors, and its deepToString text is
		// used as a key so duplicates fail.
		java.util.Set<String> seen = new java.util.HashSet<>();
		for (int[][] x : t) {
			assertArrayEquals(marginal[0], Fisher.marginal(x)[0]);
			assertArrayEquals(marginal[1], Fisher.marginal(x)[1]);
			assertTrue(seen.add(java.util.Arrays.deepToString(x)));
		}
		// The lower bound of the first cell's range is 0.
		assertEquals(0, Fisher.RangeForMxN(d)[0][0][0]);
	}

	@Test public void multRegressionRecoversExactCoefficients() { // TestRun's regression via InvMat
		double[][] x = { { 1, 2 }, { 2, 1 }, { 3, 4 }, { 4, 3 }, { 5, 6 }, { 6, 5 } };
		double[] y = new double[x.length];
		// y is exactly linear in two non-collinear columns, so least squares must recover 1, 2 and
		// 3 to rounding.
		for (int i = 0; i < y.length; i++) y[i] = 1 + 2 * x[i][0] + 3 * x[i][1];
		MultRegression m = new MultRegression(y, x);
		assertEquals(2.0, m.b[0][0], 1e-9);
		assertEquals(3.0, m.b[1][0], 1e-9);
		assertEquals(1.0, m.b0, 1e-9);
	}

	@Test public void probFisherPIsOneAtPZeroAndOne() throws Exception { // Fisher.main printed NaN
		String o = Utils.Runs.out(() -> Fisher.main(new String[0]));
		// The label "\n0.0\t" finds the printed line for p = 0.0; the number after the tab is its
		// probability.
		assertEquals(1.0, Utils.Runs.num(o, "\n0.0\t"), 1e-9);
		assertEquals(1.0, Utils.Runs.num(o, "\n1.0\t"), 1e-9);
	}

	@Test public void partialCorrelationOfXGivenZ() { // TestRun's pcc: squared correlation of the residuals of y and x on z
		double[] y = { 0.9, 1.3, 2.0, 1.8, 2.2, 3.5, 1.9, 2.7, 2.1, 3.6 };
		double[][] mat = { { 1.2, 1.9 }, { 1.6, 2.7 }, { 3.5, 3.7 }, { 4.0, 3.1 }, { 5.6, 3.5 }, { 5.7, 7.5 }, { 6.7, 1.2 }, { 7.5, 3.7 }, { 8.5, 0.6 }, { 9.7, 5.1 } };
		assertEquals(0.9905243113787836, Calculator.partialcorrcoef(y, mat, new int[] { 0 }, new int[] { 1 }), 1e-9);
	}

	@Test public void mantelHaenszelPoolsSmallFirstStratum() { // pooled 33/22/22/33: MH OR (0.9+9)/(0.4+4)
		int[][][] s = { { { 3, 2 }, { 2, 3 } }, { { 30, 20 }, { 20, 30 } } };
		CompareMantelHaenszel t = new CompareMantelHaenszel(s, 0.95, 63.0), c = new CompareMantelHaenszel(s, 0.95);
		// 2.25 comes from the pooled table, 33·33/(22·22) = 1089/484.
		assertEquals(2.25, t.orjoint, 1e-12);
		assertEquals(25 / (0.625 / 0.9 + 6.25 / 0.99), t.mh1, 1e-12);
		assertTrue(t.orjointCI[0] < 2.25 && 2.25 < t.orjointCI[1]);
		// Both constructors, with and without the extra 63.0 argument, must give an interval
		// around the pooled odds ratio.
		assertTrue(c.orjointCI[0] < 2.25 && 2.25 < c.orjointCI[1]);
	}

	@Test public void dersimonianJointTable() { // pooled 33/22/22/33
		Dersimonian d = new Dersimonian(new int[][][] { { { 3, 2 }, { 2, 3 } }, { { 30, 20 }, { 20, 30 } } }, 0.95);
		assertEquals(2.25, d.orjoint, 1e-12);
		// For the pooled table, n = 110 and ad − bc = 605, so 110·605²/55⁴ = 40262750/9150625 =
		// 4.4.
		assertEquals(4.4, d.chij, 1e-12);
	}

	@Test public void jonckheereRYWithManyRecords() { // 3 increasing groups of 500: U = 0
		double[][] d = new double[3][500];
		for (int g = 0; g < 3; g++) for (int k = 0; k < 500; k++) d[g][k] = 500 * g + k;
		// Every value in group g is below every value in group g+1, so U = 0. The mean is (N² −
		// Σn²)/4 = 375000 and the variance is (N²(2N+3) − Σn²(2n+3))/72, with 2N+3 = 3003 and 2n+3
		// = 1003.
		double var = (1500.0 * 1500 * 3003 - 3 * 500.0 * 500 * 1003) / 72;
		assertEquals(-(1500.0 * 1500 - 3 * 500 * 500) / 4 / Math.sqrt(var), new JonckheereRY20080508(d).T, 1e-9);
	}

	@Test public void identicalMarginalsWithARepeat() { // GW_Exact1's marker margins A, B, C, C
		// The fourth margin equals the third, so it maps to index 2, the first occurrence.
		assertArrayEquals(new int[] { 0, 1, 2, 2 }, MultiplePDs.CheckIdenticalMarginals(new int[][][] { { { 1 } }, { { 2 } }, { { 3 } }, { { 3 } } }));
	}

	@Test public void fwerOfPOneIsOne() {
		// With p = 1 the result must stay exactly 1 and not exceed it.
		assertEquals(1.0, Fisher.FWER(1.0, 3), 0);
	}
}
