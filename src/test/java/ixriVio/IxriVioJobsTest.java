/*
 * Checks the exact 2x3 and 2x2 table probabilities for one small table. It also runs ixriVio.Run
 * in a separate JVM and checks both its output file and its printed series.
 */
package ixriVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import RenraVel.SingleSNPCalculator;
import Utils.Runs;

/** ixriVio-1..2. */
public class IxriVioJobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** ixriVio-1 (Run2's first table 5 0 0 / 0 4 1): χ² 10, P e^-5; Pr(2x3) = 5!5!/10! = 1/252; Pr(2x2 10 0 / 4 6) = C(10,4)/C(20,6). */
	@Test public void job1ExactAlleleTableProbabilities() throws Exception {
		int[][] t = { { 5, 0, 0 }, { 0, 4, 1 } };
		assertEquals(Math.exp(-5), SingleSNPCalculator.omnibusPs(t)[0], 1e-9);
		Graph3D2x3 g = new Graph3D2x3(t);
		assertEquals(1 / 252.0, g.probPer2x2from2x3[10], 1e-12);
		// 210 is C(10,4) and 38760 is C(20,6).
		assertEquals(210 / 38760.0, g.probPer2x2[10], 1e-12);
	}

	/** ixriVio-2: Run writes one simulated row (100 cases, 100 controls); series row 20 28 10 / 10 20 10 has χ² 1.4083, P 0.494592. */
	@Test public void job2RunSeries() throws Exception {
		String out = Runs.jvm(tmp.getRoot(), 60, "ixriVio.Run");
		String[] row = Files.readAllLines(new File(tmp.getRoot(), "out.txt").toPath()).get(0).split("\t");
		int n0 = 0, n1 = 0;
		// The first three fields are one group's three counts and the next three the other
		// group's; each group must total 100.
		for (int k = 0; k < 3; k++) { n0 += Integer.parseInt(row[k]); n1 += Integer.parseInt(row[3 + k]); }
		assertEquals(100, n0);
		assertEquals(100, n1);
		assertTrue(out.contains("20\t28\t10\t10\t20\t10\t"));
		// Reads the number printed right after that row's counts, its P value.
		assertEquals(0.494592, Runs.num(out, "20\t28\t10\t10\t20\t10\t"), 1e-6);
	}
}
