/*
 * Checks the bigDecimal chi-square routines and the Sample program. It runs their main methods,
 * captures what they print and compares the parsed numbers with fixed expected values.
 */
package bigDecimal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import Utils.Runs;

/** bigDecimal-1. */
public class BigDecimalJobsTest {
	@Test public void chiSquareTailAndArithmetic() throws Exception {
		assertEquals(6.820459538449e-20, Runs.num(Runs.out(() -> Test20080827.main(new String[0])), "resultD"), 1e-31);
		// Trimming first drops the final newline, so the split yields one entry per printed
		// number, five here.
		String[] l = Runs.out(() -> Sample.main(new String[0])).trim().split("\n");
		double[] v = new double[l.length];
		for (int i = 0; i < l.length; i++) v[i] = Double.parseDouble(l[i].trim());
		assertArrayEquals(new double[] { 12.3, -4.1, 33.62, 0.5, -1 }, v, 1e-12);
	}

	/** One degree of freedom: the upper tail is two normal tails, 0.05 at the 95% point 3.8415 (was 0.025). */
	@Test public void chiSquareUpperTailOneDf() {
		assertEquals(0.05, Chi2DistBigDecimal.upper(1, 3.841458820694124).doubleValue(), 1e-10);
	}
}
