package beldaRa;

import static org.junit.Assert.assertEquals;

import Utils.Runs;

import org.junit.Test;

public class BeldaRaJobsTest {
	/** RallaRia-9 (beldaRa.test): chi2(1) CDF at 6.635 is 0.99000 and its 0.99 quantile 6.6349. */
	@Test public void chiSquareQuantile() throws Exception {
		String out = Runs.out(() -> test.main(new String[0]));
		assertEquals(0.99000, Runs.num(out, "a="), 1e-5);
		assertEquals(6.6349, Runs.num(out, "b="), 1e-4);
	}
}
