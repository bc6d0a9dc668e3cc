package RalvoMex;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import RenreDor.PermData;
import Utils.Runs;

/** RalvoMex-1 from its main (writes outGCFisher.txt into the working folder). */
public class RunTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test public void simulatedTables() throws Exception {
		Runs.jvm(tmp.getRoot(), 60, "RalvoMex.Run");
		String[] rows = PermData.read(new File(tmp.getRoot(), "outGCFisher.txt")).split("\n");
		assertEquals(1001, rows.length);
		assertEquals(26, rows[0].split("\t").length);
		double caseF = 0, contF = 0;
		for (int r = 1; r < rows.length; r++) {
			String[] f = rows[r].split("\t");
			caseF += Double.parseDouble(f[6]) / 1000;
			contF += Double.parseDouble(f[7]) / 1000;
			if (r == 1) { // allele chi2 of the row's own counts: N (ad-bc)^2 / margins
				double[] c = new double[6];
				for (int k = 0; k < 6; k++) c[k] = Double.parseDouble(f[k]);
				double a = 2 * c[0] + c[1], b = c[1] + 2 * c[2], cc = 2 * c[3] + c[4], dd = c[4] + 2 * c[5];
				double chi = 400 * Math.pow(a * dd - b * cc, 2) / ((a + b) * (cc + dd) * (a + cc) * (b + dd));
				assertEquals(chi, Double.parseDouble(f[10]), 1e-9);
			}
		}
		assertEquals(0.4, caseF, 0.01);
		assertEquals(0.6, contF, 0.01);
	}

	// The exact-trend column (FisherAemitageEquivalent) sums the 2x3 tables of the
	// row's margins whose folded allele OR is at least the observed one. Mirror tables (OR x and 1/x)
	// tie with it; the enumeration here compares the ORs as exact fractions. About 1 row in 8 missed
	// them (e.g. 8.16e-6 where 1.12e-5 is right).
	@Test public void exactTrendCountsMirrorTables() throws Exception {
		Runs.jvm(tmp.getRoot(), 60, "RalvoMex.Run");
		String[] rows = PermData.read(new File(tmp.getRoot(), "outGCFisher.txt")).split("\n");
		assertEquals("FisherAemitageEquivalent", rows[0].split("\t")[22]);
		double[] lf = new double[201];
		for (int k = 1; k < lf.length; k++) lf[k] = lf[k - 1] + Math.log(k);
		for (int r = 1; r < rows.length; r++) {
			String[] f = rows[r].split("\t");
			int[] c = new int[6];
			for (int k = 0; k < 6; k++) c[k] = Integer.parseInt(f[k]);
			double want = exactTrend(c, lf);
			assertEquals(rows[r], want, Double.parseDouble(f[22]), 1e-9 * want);
		}
	}

	@Test public void exactTrendLeavesOutTablesWithTheSameCells() { // {40,28,32/37,49,14}: same cells, OR 1.36 < 2.25
		double[] lf = new double[201];
		for (int k = 1; k < lf.length; k++) lf[k] = lf[k - 1] + Math.log(k);
		double want = exactTrend(new int[] { 28, 40, 32, 49, 37, 14 }, lf);
		assertEquals(want, RenraVel.SingleSNPCalculator.omnibusPsChiFisherOnlyOkada(new int[][] { { 28, 40, 32 }, { 49, 37, 14 } })[14], 1e-9 * want);
	}

	/** Sum of the probabilities of the 2x3 tables with c's margins whose folded allele OR is at least c's. */
	static double exactTrend(int[] c, double[] lf) {
		int r0 = c[0] + c[1] + c[2], c0 = c[0] + c[3], c1 = c[1] + c[4], c2 = c[2] + c[5], n = c0 + c1 + c2;
		double con = lf[r0] + lf[n - r0] + lf[c0] + lf[c1] + lf[c2] - lf[n];
		long[] obs = folded(c);
		double p = 0;
		for (int x = 0; x <= c0; x++) {
			for (int y = 0; y <= c1; y++) {
				int z = r0 - x - y;
				if (z < 0 || z > c2) continue;
				int[] t = { x, y, z, c0 - x, c1 - y, c2 - z };
				long[] o = folded(t);
				boolean undefined = (o[0] == 0 && o[1] == 0) || (obs[0] == 0 && obs[1] == 0);
				if (java.util.Arrays.equals(t, c) || (!undefined && o[0] * obs[1] >= obs[0] * o[1])) {
					p += Math.exp(con - lf[x] - lf[y] - lf[z] - lf[c0 - x] - lf[c1 - y] - lf[c2 - z]);
				}
			}
		}
		return p;
	}

	/** Allele OR of a 2x3 genotype table folded to at least 1, as a fraction {numerator, denominator}. */
	static long[] folded(int[] t) {
		long a = 2 * t[0] + t[1], b = t[1] + 2 * t[2], cc = 2 * t[3] + t[4], d = t[4] + 2 * t[5];
		return a * d >= b * cc ? new long[] { a * d, b * cc } : new long[] { b * cc, a * d };
	}
}
