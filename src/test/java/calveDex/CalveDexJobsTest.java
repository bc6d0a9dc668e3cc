package calveDex;

import static org.junit.Assert.assertEquals;

import Utils.Runs;

import org.junit.Test;

public class CalveDexJobsTest {
	/** calveDex-1: standardized moments of the 3 SNP columns (weights sum to 1): dim=1 gives 0, dim=2 gives 1,
	 *  dim=3 the skewness of +-1 with P(+1) = 4/7 or 3/7, -+1/sqrt(12). */
	@Test public void standardizedMoments() throws Exception {
		String[] rows = Runs.out(() -> Test20080828.main(new String[0])).split("\n");
		assertEquals(5, rows.length);
		String[] d1 = rows[0].split("\t"), d2 = rows[1].split("\t"), d3 = rows[2].split("\t");
		for (int i = 2; i < 5; i++) assertEquals(1.0, Double.parseDouble(d2[i]), 1e-12);
		for (int i = 2; i < 5; i++) assertEquals(0.0, Double.parseDouble(d1[i]), 1e-12);
		assertEquals(-1 / Math.sqrt(12), Double.parseDouble(d3[2]), 1e-12);
		assertEquals(1 / Math.sqrt(12), Double.parseDouble(d3[3]), 1e-12);
	}

	/** RallaRia-9 (Test20080829_2): upper chi2(5) tail at 86.7215 is 3.2768e-17 (exact 3.2780e-17). */
	@Test public void chiSquareUpperTail() throws Exception {
		assertEquals(3.2768e-17, Runs.num(Runs.out(() -> Test20080829_2.main(new String[0])), "res\t"), 0.001e-17);
	}
}
