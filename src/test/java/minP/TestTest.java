package minP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import Utils.Runs;

/** minP-1: 1000 sorted minima of 1000 uniform P, mean 1/1001 (sd of the mean about 3e-5). */
public class TestTest {
	@org.junit.Test public void minimaOfUniformP() throws Exception {
		String[] l = Runs.out(() -> minP.Test.main(new String[0])).split("\n");
		assertEquals(1000, l.length);
		double sum = 0, prev = 0;
		for (String s : l) {
			double v = Double.parseDouble(s);
			assertTrue(v >= prev);
			prev = v;
			sum += v;
		}
		assertEquals(1.0 / 1001, sum / 1000, 2e-4);
	}
}
