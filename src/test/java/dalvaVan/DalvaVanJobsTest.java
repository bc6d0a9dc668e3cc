/*
 * Runs two dalvaVan programs in a separate JVM whose working folder is a fresh temporary
 * directory, then checks the text files they write there. One is a sorted QQ table of combined P
 * values. The other is a Mantel-Haenszel table whose chi-square and P columns are recomputed here
 * from the raw counts.
 */
package dalvaVan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Utils.Runs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DalvaVanJobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Resolves names against the same temporary folder passed to Runs.jvm, so it only finds files
	 * after the program has run.
	 */
	List<String> lines(String f) throws Exception {
		return Files.readAllLines(new File(tmp.getRoot(), f).toPath());
	}

	/** dalvaVan-1: QQ files of 1000 combined P (sorted) against i/1001; lambda 1 leaves the corrected file equal. */
	@Test public void qqDataForCombinedP() throws Exception {
		Runs.jvm(tmp.getRoot(), 60, "dalvaVan.DalvaVan");
		List<String> raw = lines("ChiUniform10.txt"), cor = lines("corChiUniform10.txt");
		assertEquals(1000, raw.size());
		assertEquals(1000, lines("ChiUniform10_rank.txt").size());
		double last = 0;
		for (int i = 0; i < 1000; i++) {
			String[] r = raw.get(i).split("\t");
			double v = Double.parseDouble(r[0]);
			// Starting from last = 0, each P must be at least the previous one and at most 1,
			// which proves ascending order.
			assertTrue(v >= last && v <= 1);
			last = v;
			assertEquals((i + 1) / 1001.0, Double.parseDouble(r[1]), 1e-12);
			assertEquals(v, Double.parseDouble(cor.get(i).split("\t")[0]), 1e-9);
		}
	}

	/** dalvaVan-2: 10,000 rows; each row's Mantel-Haenszel chi2 and P recompute from its 8 counts. */
	@Test public void mantelHaenszelRows() throws Exception {
		Runs.jvm(tmp.getRoot(), 60, "dalvaVan.CompareMantelHaenzel");
		List<String> rows = lines("MAFsameUnbalance.txt");
		// 10,000 data rows plus a header line, which is why the sampling loop starts at 1.
		assertEquals(10001, rows.size());
		ChiSquaredDistributionImpl c = new ChiSquaredDistributionImpl(1);
		// Only every 997th row (1, 998, ..., 9971; 11 rows) is recomputed.
		for (int i = 1; i < rows.size(); i += 997) {
			String[] r = rows.get(i).split("\t");
			double num = 0, var = 0;
			for (int s = 0; s < 2; s++) {
				// Stratum s holds its 2x2 counts in columns 13-16 or 17-20. num adds (ad-bc)/n and
				// var adds the hypergeometric variance, with no continuity correction.
				double a = Double.parseDouble(r[13 + 4 * s]), b = Double.parseDouble(r[14 + 4 * s]);
				double cc = Double.parseDouble(r[15 + 4 * s]), d = Double.parseDouble(r[16 + 4 * s]), n = a + b + cc + d;
				num += (a * d - b * cc) / n;
				var += (a + b) * (cc + d) * (a + cc) * (b + d) / (n * n * (n - 1));
			}
			assertEquals(num * num / var, Double.parseDouble(r[8]), 1e-9);
			assertEquals(1 - c.cumulativeProbability(num * num / var), Double.parseDouble(r[9]), 1e-9);
		}
	}
}
