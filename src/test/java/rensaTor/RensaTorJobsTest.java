package rensaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Utils.Runs;

import org.junit.Test;

public class RensaTorJobsTest {
	/** rensaTor-1: 100 generations of 100; one carrier at start gives af 0.01, then af in steps of 1/100. */
	@Test public void neutralDrift() throws Exception {
		String[] rows = Runs.out(() -> Drift.main(new String[0])).trim().split("\n");
		assertEquals(100, rows.length);
		assertEquals("popsize\t100\taf\t0.01", rows[0]);
		for (String r : rows) {
			double af = Runs.num(r, "af\t");
			assertTrue(r, r.startsWith("popsize\t100\t") && Math.abs(af * 100 - Math.round(af * 100)) < 1e-9);
		}
	}
}
