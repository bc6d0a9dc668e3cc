/*
 * Captures the output of LorriLix's main and checks each of its 100 tab-separated rows: field 8
 * must equal the chi-squared (3 df) upper tail of field 7.
 */
package lorriLix;

import static org.junit.Assert.assertEquals;

import Utils.Runs;

import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;
import org.junit.Test;

public class LorriLixJobsTest {
	/** lorriLix-1: 100 simulated rows; each row's P is the chi2(3) upper tail of its statistic. */
	@Test public void jointHweCaseControlTest() throws Exception {
		String[] rows = Runs.out(() -> LorriLix.main(new String[0])).trim().split("\n");
		assertEquals(100, rows.length);
		ChiSquaredDistributionImpl c = new ChiSquaredDistributionImpl(3);
		assertEquals(0.071396, 1 - c.cumulativeProbability(7.01581), 1e-6);
		for (String r : rows) {
			String[] f = r.split("\t");
			assertEquals("chi", f[6]);
			// The row itself is the failure message, so a mismatch names the offending row.
			assertEquals(r, 1 - c.cumulativeProbability(Double.parseDouble(f[7])), Double.parseDouble(f[8]), 1e-9);
		}
	}
}
