package braviLia;

import static org.junit.Assert.assertEquals;

import Utils.Runs;

import org.junit.Test;

public class BraviLiaJobsTest {
	/** braviLia-1: timed HWE exact test of 12000/20000/8000 gives p 0.04442. */
	@Test public void timedHweExact() throws Exception {
		assertEquals(0.04442, Runs.num(Runs.out(() -> testJuly31.main(new String[0])), "p2="), 1e-5);
	}
}
