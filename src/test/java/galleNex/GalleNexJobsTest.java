package galleNex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import Utils.Runs;

/** galleNex-1..2. */
public class GalleNexJobsTest {
	static final int[][][] DATA = { { { 10, 20, 30 }, { 40, 50, 20 }, { 10, 30, 40 } }, { { 14, 20, 10 }, { 20, 30, 50 }, { 10, 10, 10 } } };

	/** galleNex-1: EM haplotypes and r of the pooled counts; at risk (0,0) the log-likelihood is Σ n·ln(diplotype freq). */
	@Test public void job1PairLikelihood() throws Exception {
		int[][] sum = new int[3][3];
		for (int i = 0; i < 3; i++) for (int j = 0; j < 3; j++) sum[i][j] = DATA[0][i][j] + DATA[1][i][j];
		double[] h = SNPpairGalleNex.pairwiseEM(sum);
		double[] want = { 0.22653, 0.26639, 0.20743, 0.29965 };
		for (int i = 0; i < 4; i++) assertEquals(want[i], h[i], 1e-5);
		assertEquals(0.050943, GalleNexIndex.SqRootRsq(h), 1e-6);
		assertEquals(-910.93073, SNPpairGalleNex.pairSNPLikelihood(DATA, new double[] { 0, 0 }, 0.01)[0][0][0], 1e-5);
	}

	/** galleNex-2: haplotypes 0000 and 1111: each SNP gains 1 from each of its 3 partners, 4.0. */
	@Test public void job2InflationIndex() throws Exception {
		String[] out = Runs.out(() -> test20080814.main(new String[0])).trim().split("\n");
		assertEquals(4, out.length);
		for (String v : out) assertEquals(4.0, Double.parseDouble(v), 1e-9);
	}
}
