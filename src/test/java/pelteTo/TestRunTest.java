package pelteTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Utils.Runs;

/** pelteTo-1: monomorphic studies give NaN statistics; the 1e-15 chi2 threshold is near 64.43 (precision limit). */
public class TestRunTest {
	@Test public void monomorphicStudies() throws Exception {
		String out = Runs.out(() -> testRun.main(new String[0]));
		assertEquals(64.43, Double.parseDouble(out.split("chithres=")[1].split("\n")[0]), 1.5);
		assertTrue(out.contains("chi=NaN"));
		assertTrue(out.contains("chi=1452.55106237"));
	}
}
