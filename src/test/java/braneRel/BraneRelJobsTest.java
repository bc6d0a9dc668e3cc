/*
 * Runs the haplotype drift simulation once and checks its printed table.
 */
package braneRel;

import static org.junit.Assert.assertEquals;

import Utils.Runs;

import org.junit.Test;

public class BraneRelJobsTest {
	/** braneRel-1: 99,999 generations of 100 haplotypes from 25/25/25/25; phi0 = (h0+h1-h2-h3)/100. */
	@Test public void fourHaplotypeDrift() throws Exception {
		String[] rows = Runs.out(() -> BraneRel.main(new String[0])).split("\n");
		assertEquals(99999, rows.length);
		assertEquals("25\t25\t25\t25\t0.0\t0.0\t0.0", rows[0]);
		// Checks every 4999th row, 21 rows from 0 to 99980, instead of all 99,999. Each checked
		// row's four counts must still total 100, and column 5 must match the phi0 formula.
		for (int g = 0; g < rows.length; g += 4999) {
			String[] f = rows[g].split("\t");
			int[] h = new int[4];
			for (int i = 0; i < 4; i++) h[i] = Integer.parseInt(f[i]);
			assertEquals(100, h[0] + h[1] + h[2] + h[3]);
			assertEquals((h[0] + h[1] - h[2] - h[3]) / 100.0, Double.parseDouble(f[4]), 1e-12);
		}
	}
}
