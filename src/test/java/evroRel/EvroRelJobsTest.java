package evroRel;

import static org.junit.Assert.assertEquals;

import Utils.Runs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EvroRelJobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** evroRel-1 (100 medians, 21 s): the first median of min(U1, U2) is near 1 - 1/sqrt(2) = 0.2929. */
	@Test public void medianOfMinimum() throws Exception {
		String out = Runs.readOutput(Runs.jvmProcess(tmp.getRoot(), "evroRel.Run").start(), "median", 30);
		assertEquals(1 - 1 / Math.sqrt(2), Runs.num(out, "median\t"), 0.02);
	}
}
