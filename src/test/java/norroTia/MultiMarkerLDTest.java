package norroTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Utils.Runs;

public class MultiMarkerLDTest {

	/** Job norroTia-3: the cPsi sweeps of Test20080717 (3-, 2- and 4-marker blocks). */
	@Test
	public void test20080717Sweeps() throws Exception {
		String[] lines = Runs.out(() -> Test20080717.main(new String[0])).trim().split("\\R");
		assertEquals(300, lines.length);
		// cPsi 0 is uniform: equilibrium, every measure 0
		for (int b = 0; b < 3; b++) {
			String[] f = lines[100 * b].split("\t");
			assertEquals(0.0, Double.parseDouble(f[1]), 0.0);
			for (int k = 2; k < f.length; k++) assertEquals(0.0, Double.parseDouble(f[k]), 0.0);
		}
		// cPsi 0.5, 3 markers: hf {0.5625, 0.0625 x7}, allele freqs 0.75, chi = 1/3
		String[] f3 = lines[50].split("\t");
		assertEquals(1.0 / 3.0, Double.parseDouble(f3[3]), 1e-12);
		// cPsi 0.5, 2 markers: hf {0.625, 0.125 x3}, chi = r^2 = 0.0625^2/0.75^2/0.25^2 = 1/9;
		// ratioLD2c = 2*ln(0.4375/0.390625)/(-2 ln 0.625)
		String[] f2 = lines[150].split("\t");
		assertEquals(1.0 / 9.0, Double.parseDouble(f2[3]), 1e-12);
		assertEquals(Math.log(1.12) / -Math.log(0.625), Double.parseDouble(f2[2]), 1e-12);
		// chi grows with cPsi in every block
		for (int b = 0; b < 3; b++) {
			for (int i = 1; i < 100; i++) {
				double prev = Double.parseDouble(lines[100 * b + i - 1].split("\t")[3]);
				assertTrue(Double.parseDouble(lines[100 * b + i].split("\t")[3]) > prev);
			}
		}
	}

	/** A sample at equilibrium gives chi 0; a fully linked one gives chi 1 (= r^2) and ratios 1. */
	@Test
	public void equilibriumVersusFullyLinked() {
		int[][] h = MultiMarkerLD.Makehaplotype(2);
		assertEquals("[[0, 0], [0, 1], [1, 0], [1, 1]]", java.util.Arrays.deepToString(h));
		// allele freqs 0.75/0.25 and 0.5/0.5, haplotype proportions their products
		MultiMarkerLD le = new MultiMarkerLD(h, new double[] {0.375, 0.375, 0.125, 0.125});
		assertEquals(2, le.ns);
		assertEquals(0.0, le.chi, 1e-15);
		assertEquals(0.0, le.ratioLD, 1e-15);
		assertEquals(0.0, le.ratioLD2c, 1e-15);
		MultiMarkerLD ld = new MultiMarkerLD(h, new double[] {0.5, 0.0, 0.0, 0.5});
		assertEquals(1.0, ld.chi, 1e-12);
		assertEquals(0.5, ld.ratioLD, 1e-12);
		assertEquals(1.0, ld.ratioLDc, 1e-12);
		assertEquals(1.0, ld.ratioLD2c, 1e-12);
		assertTrue(ld.String("\t", "\t").startsWith("ns\t2\tchi\t1.0\tratioLD\t"));
	}
}
