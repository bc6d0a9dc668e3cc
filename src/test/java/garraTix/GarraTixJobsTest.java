package garraTix;

import static Utils.Runs.out;
import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs garraTix-1 and garraTix-2 (BinarySearchTreeHaplotype runs inside CousinMarriage). */
public class GarraTixJobsTest {
	// garraTix-1: ten generations of splits, every point inside [0,1]
	@Test public void bifurcationStaysInUnitInterval() throws Exception {
		String s = out(() -> ExpBifurcation.main(new String[0]));
		assertTrue(s.contains("i=9\n"));
		int n = 0;
		for (String l : s.split("\n")) {
			if (l.startsWith("i=")) continue;
			double v = Double.parseDouble(l.trim());
			assertTrue(l, v >= 0 && v <= 1);
			n++;
		}
		assertTrue(n > 20);
	}

	// garraTix-2: first-cousin child; hap1 comes from founders 0-3 (IDs 0-7), hap2 from founders 2-5 (IDs 4-11)
	@Test public void cousinMarriageAncestry() throws Exception {
		String s = out(() -> CousinMarriage.main(new String[]{"10000000", "1000000"}));
		int n = 0;
		for (String l : s.split("\n")) {
			String[] f = l.split("\t");
			if (f.length != 4 || !f[0].matches("[01]")) continue;
			int a = Integer.parseInt(f[2]), b = Integer.parseInt(f[3]);
			assertTrue(l, a >= 0 && a <= 7 && b >= 4 && b <= 11);
			n++;
		}
		assertTrue(n > 0);
	}
}
