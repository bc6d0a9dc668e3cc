package lorveNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Utils.Runs;

/** lorveNex-1..2 (lorveNex_2/_3/_4 take 8-17 s; testNov5 stands for the null simulation). */
public class LorveNexJobsTest {

	/** lorveNex-1: testNov5's 6000 null trend P values are uniform: mean 0.5, about 5 % below 0.05. */
	@Test public void job1NullPUniform() throws Exception {
		String out = Runs.out(() -> testNov5.main(new String[0]));
		double sum = 0;
		int n = 0, low = 0;
		for (String line : out.trim().split("\n")) {
			String[] f = line.trim().split("\t");
			assertEquals(6, f.length);
			for (String v : f) {
				double p = Double.parseDouble(v);
				sum += p; n++;
				if (p < 0.05) low++;
			}
		}
		assertEquals(6000, n);
		assertEquals(0.5, sum / n, 0.05);
		assertTrue("share below 0.05: " + low / (double) n, low > 0.02 * n && low < 0.09 * n);
	}

	/**
	 * lorveNex-2: main's margins; pooled 3x2 (rows 50 50 50, columns 15 135) with all 15 in row 3 has
	 * hypergeometric P C(50,15)/C(150,15); two 2x2 (rows 50 50, columns 10 90) both 0 give (C(50,10)/C(100,10))².
	 */
	@Test public void job2PooledVsIndividualProbabilities() throws Exception {
		double[][] pool = PoolVSRegular_2DplotSVG.prPool(new int[][] { { 50, 50, 50 }, { 15, 135 }, { 150 } });
		double[][] ind = PoolVSRegular_2DplotSVG.prInd(new int[][][] { { { 50, 50 }, { 10, 90 }, { 100 } }, { { 50, 50 }, { 10, 90 }, { 100 } } });
		double sum = 0;
		for (double[] r : pool) for (double v : r) sum += v;
		assertEquals(1.0, sum, 1e-9);
		assertEquals(ratio(50, 150, 15), pool[0][0], 1e-15);
		assertEquals(1.386e-8, pool[0][0], 1e-11);
		assertEquals(Math.pow(ratio(50, 100, 10), 2), ind[0][0], 1e-14);
		assertEquals(3.521e-7, ind[0][0], 1e-10);
	}

	/** C(a,k)/C(b,k). */
	static double ratio(int a, int b, int k) {
		double r = 1;
		for (int i = 0; i < k; i++) r *= (a - i) / (double) (b - i);
		return r;
	}
}
