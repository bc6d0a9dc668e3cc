/*
 * Runs minP.Nplus1 in a temporary folder and checks its 10000-line output file at the first,
 * middle and last rows only.
 */
package minP;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Utils.Runs;

/** minP-2: mean order statistics of 10^4 uniform P over 10^3 draws against (i+1)/(N+1) (about a minute). */
public class Nplus1Test {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test public void meanOrderStatistics() throws Exception {
		File d = tmp.getRoot();
		Runs.jvm(d, 600, "minP.Nplus1");
		List<String> l = Files.readAllLines(new File(d, "Unif_10000_1000.txt").toPath());
		assertEquals(10000, l.size());
		for (int i : new int[] {0, 4999, 9999}) {
			String[] f = l.get(i).split("\t");
			// Column 0 must be (i+1)/(N+1) with N = 10000, so row 0 gives 1/10001, and column 1
			// must lie within 2e-3 of it.
			assertEquals((i + 1) / 10001.0, Double.parseDouble(f[0]), 1e-12);
			assertEquals(Double.parseDouble(f[0]), Double.parseDouble(f[1]), 2e-3);
		}
	}
}
