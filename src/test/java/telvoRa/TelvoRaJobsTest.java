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

	/** {3,5,2 / 1,4,6}: tables whose ln cell! sum equals the observed one only up to
	 *  rounding count as extreme. Full enumeration (exact integers): P = 0.67095022, POR = 0.11510865. */
	@Test public void tiedTablesCount() {
		Tables t = new TelvoRa(new int[][] { { 3, 5, 2 }, { 1, 4, 6 } }).tables;
		assertEquals(0.6709502196271835, t.P, 1e-12);
		assertEquals(0.11510865161262622, t.POR, 1e-12);
		assertEquals(0.26982614908311503, t.PsameGeno, 1e-12);
	}

	/** MakeTwoByThree on {3,5,2 / 1,4,6}: 41 tables; folded allele OR >= 3.2593 sums to 0.14283446 (exact fractions). */
	@Test public void makeTwoByThreeReturnsP() throws Exception {
		double[][] r = new double[1][];
		Runs.out(() -> r[0] = TelvoRa.MakeTwoByThree(new int[][] { { 3, 5, 2 }, { 1, 4, 6 } }, new int[] { 4, 9, 8 }, new int[] { 10, 11 }, null));
		assertEquals(0.14283446171991063, r[0][0], 1e-12);
		assertEquals(1.0, r[0][1], 1e-12);
	}
}
