package telvoRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Utils.Runs;

import org.junit.Test;

public class TelvoRaJobsTest {
	/** telvoRa-1: {0 0 3 / 0 1 2}: one genotype split {0,1,5}, two equally likely tables, P = POR = 1. */
	@Test public void exactAlleleTest() throws Exception {
		String out = Runs.out(() -> Run.main(new String[0]));
		assertTrue(out, out.contains("genos\n0\t1\t5\t\n"));
		assertEquals(1.0, Runs.num(out, "\nP\t"), 1e-12);
		assertEquals(1.0, Runs.num(out, "POR\t"), 1e-12);
	}
}
