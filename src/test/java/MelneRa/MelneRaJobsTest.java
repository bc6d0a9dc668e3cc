package MelneRa;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Utils.Runs;

/** MelneRa-1: TestRun writes into its literal Windows folder name, made here in a temp folder. */
public class MelneRaJobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** 10,000 generations + the start row .25 .25 .25 .25; every frequency row sums to 1. */
	@Test public void driftRows() throws Exception {
		File dir = new File(tmp.getRoot(), "C:\\Documents and Settings\\user\\\ufffdf\ufffdX\ufffdN\ufffdg\ufffdb\ufffdv\\TetraHedron");
		dir.mkdir();
		Runs.jvm(tmp.getRoot(), 60, "MelneRa.TestRun");
		List<String> freq = Files.readAllLines(new File(dir, "DriftSimHapFreq2.txt").toPath());
		assertEquals(10001, freq.size());
		assertEquals(10001, Files.readAllLines(new File(dir, "DriftSimPhi2.txt").toPath()).size());
		assertEquals("0.25\t0.25\t0.25\t0.25", freq.get(0));
		for (String r : freq) {
			double s = 0;
			for (String v : r.split("\t")) s += Double.parseDouble(v);
			assertEquals(1.0, s, 1e-9);
		}
	}
}
