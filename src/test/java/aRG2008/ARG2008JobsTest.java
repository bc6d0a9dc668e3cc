package aRG2008;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Utils.Runs;

/** aRG2008-1: Test20080915 draws 10 positions × 3 bases, rotated in 20 steps. */
public class ARG2008JobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** 20 files; each has 9 gaps × 3 × 3 = 81 edges and 10 × 3 = 30 circles (the last position too), the first position at x = -500. */
	@Test public void textileSvgs() throws Exception {
		Runs.jvm(tmp.getRoot(), 60, "aRG2008.Test20080915");
		for (int k = 0; k < 20; k++) {
			String svg = new String(Files.readAllBytes(new File(tmp.getRoot(), "test6for" + k + ".svg").toPath()), "UTF-8");
			assertEquals(81, svg.split("<line ", -1).length - 1);
			assertEquals(30, svg.split("<circle ", -1).length - 1);
			assertEquals(-500.0, Runs.num(svg, "<circle cx=\""), 0);
		}
	}
}
