/*
 * Runs TestSibPairFrac's main with output captured, then checks that the final printed row holds
 * the exact variance and that the summary row's mean and variance fall near it.
 */
package obnoTo;

import static org.junit.Assert.assertEquals;

import Utils.Runs;

import org.junit.Test;

public class ObnoToJobsTest {
	/** obnoTo-1: k=22 near-equal chromosome shares, sharing 1/2 each: mean 0.5, variance near 1/(4k) = 0.01136. */
	@Test public void sibPairSharingVariance() throws Exception {
		String[] rows = Runs.out(() -> TestSibPairFrac.main(new String[0])).trim().split("\n");
		assertEquals(101, rows.length);
		// 1/88 is 1/(4*22), the k=22 value; the 1e-15 tolerance allows only floating-point
		// rounding.
		assertEquals(1 / 88.0, Double.parseDouble(rows[100]), 1e-15);
		assertEquals(0.5, Runs.num(rows[99], "\tmean\t"), 0.01);
		assertEquals(1 / 88.0, Runs.num(rows[99], "\tvar\t"), 0.001);
	}
}
