package makeData;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Utils.Runs;

/** FromMarginal's expected Fisher P counts the tables tied with each attainable P. */
public class FromMarginalTiesTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** Margins 10000/10000 by 6000/14000: the table with top-left cell 3000 - d ties with 3000 + d, so the
	 *  attainable P are P(|a - 3000| >= d) and E[P] = Σ_d P(|a - 3000| >= d)·P(|a - 3000| = d) = 0.5086295
	 *  (enumeration; it printed 0.5079392). The drawn table does not matter, only its margins. */
	@Test public void expectedPCountsMirrorTables() throws Exception {
		String o = Runs.jvm(tmp.getRoot(), 60, "makeData.FromMarginal");
		assertEquals(0.5086295398, Runs.num(o, "expP\t"), 1e-8);
		assertEquals(0.5086295398, Runs.num(o, "expminPN\t"), 1e-8);
	}
}
