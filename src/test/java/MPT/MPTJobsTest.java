package MPT;

import static Utils.Runs.out;
import static org.junit.Assert.*;


import org.junit.Test;

/** MPT-1..6 through their mains (built-in data); the mains call WelraVia.MiscUtilY through MPT.MiscUtil. */
public class MPTJobsTest {

	/** Numbers of the first line starting with head (after head). */
	private static double[] nums(String out, String head) {
		for (String l : out.split("\n"))
			if (l.startsWith(head)) {
				String[] t = l.substring(head.length()).trim().split("[\t ]+");
				double[] r = new double[t.length];
				for (int i = 0; i < t.length; i++) r[i] = Double.parseDouble(t[i]);
				return r;
			}
		throw new AssertionError("no line " + head);
	}

	@Test // MPT-1: exact sign-flip p over 2^20 flips is 1.46e-4; 10,000 flips stay below 1e-3
	public void signPermutation() throws Exception {
		double p = nums(out(() -> signPerm.main(new String[0])), "PermP")[0];
		assertTrue("" + p, p < 1e-3);
	}

	@Test // MPT-1: observed 5 ties the 0.8 quantile and every value above it, so the two tied values carry all of the 0.2 tail
	public void permTestTiedAtTheTop() throws Exception {
		double[] r = new double[1];
		out(() -> r[0] = signPerm.PermTest(5, new double[] { 0, 0, 0, 0, 0, 0, 0, 0, 5, 5 }, 0.2));
		assertEquals(1.0, r[0], 1e-12);
	}

	@Test // MPT-3..6: the permutation shuffles may leave {1,2} as it is
	public void shufflesCanKeepTheOrder() {
		Utils.MersenneTwisterFast mt = new Utils.MersenneTwisterFast(1);
		for (int k = 0; k < 4; k++) {
			int kept = 0;
			for (int i = 0; i < 40; i++) {
				double[] a = { 1, 2 };
				if (k == 0) univariateMultiSamplePerm.shuffleDoubleMZ(a, mt);
				if (k == 1) oneWayANOVAunivarMultiSamplePerm.shuffleDoubleMZ(a, mt);
				if (k == 2) GoodnessOfFit.shuffleDoubleMZ(a, mt);
				if (k == 3) RepeatedData.shuffleDoubleMZ(a, mt);
				if (a[0] == 1) kept++;
			}
			assertTrue(k + ": " + kept, kept > 5 && kept < 35);
		}
	}

	@Test // MPT-4..6: Kruskal-Wallis H of {1,2} vs {3,4} is 2.4 (ranks from bublSortRetInt2 start at 0)
	public void kruskalWallisCentre() {
		double[][] d = { { 1, 2 }, { 3, 4 } };
		assertEquals(2.4, oneWayANOVAunivarMultiSamplePerm.KruskalWallis(d), 1e-12);
		assertEquals(2.4, GoodnessOfFit.KruskalWallis(d), 1e-12);
		assertEquals(2.4, RepeatedData.KruskalWallis(d), 1e-12);
	}

	@Test // MPT-2: NPC-combined p of the built-in tensor, Fisher about 0.012
	public void tensorNPC() throws Exception {
		double p = nums(out(() -> TensorDataVec.main(new String[0])), "corrP Fisher")[0];
		assertTrue("" + p, p > 0.003 && p < 0.03);
	}

	@Test // MPT-3: x1 = 1..5 vs x2 = 11..15 shifted by -20: p = 1 - 0.5/252 up to Monte Carlo error
	public void twoSampleShifts() throws Exception {
		double[] r = nums(out(() -> univariateMultiSamplePerm.main(new String[0])), "-20.0\t");
		assertEquals(1 - 0.5 / 252, r[0], 0.003);
	}

	@Test // MPT-4: F of the three built-in groups 6.3029, between-group SS 17.583; perm p near 0.01
	public void oneWayANOVA() throws Exception {
		String o = out(() -> oneWayANOVAunivarMultiSamplePerm.main(new String[0]));
		assertEquals(6.302866, nums(o, "fRatio ")[0], 1e-6);
		assertEquals(17.582714, nums(o, "to to2 ")[1], 1e-6);
		assertTrue(nums(o, "0.0\t")[0] < 0.03);
	}

	@Test // MPT-5: chi-square of the built-in 2x5 table 6.1716
	public void goodnessOfFit() throws Exception {
		assertEquals(6.171551, nums(out(() -> GoodnessOfFit.main(new String[0])), "to to2 to3 to4 t2ADo ")[5], 1e-6);
	}

	@Test // MPT-6: Friedman statistic of the built-in 11x5 data 19.709
	public void repeatedMeasures() throws Exception {
		assertEquals(19.709091, nums(out(() -> RepeatedData.main(new String[0])), "to to2 ")[1], 1e-6);
	}
}
