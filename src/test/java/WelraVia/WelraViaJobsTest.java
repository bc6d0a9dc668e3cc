/*
 * Gives each listed job one test that runs its main and checks what it printed or wrote. Mains run
 * in this JVM with stdout captured by Runs.out, or in their own JVM in a temporary folder via
 * Runs.jvm when they write fixed file names. Numbers are pulled from the output by label with
 * Runs.num and compared with reference values, or recomputed from counts the main printed.
 */
package WelraVia;

import static Utils.Runs.jvm;
import static Utils.Runs.num;
import static Utils.Runs.out;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** One test per WelraVia job of JOBS.md (WelraVia-1 .. WelraVia-22). */
public class WelraViaJobsTest {
	/**
	 * Each test gets a fresh folder, so files written under fixed names cannot leak between tests.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	static final String[] NONE = new String[0];

	@Test public void fisherExactP() throws Exception { // WelraVia-1
		assertEquals(0.8056653, num(out(() -> TestJuly24.main(NONE)), "p="), 1e-7);
		assertEquals(9.6173e-12, num(out(() -> TestRunFisherMult.main(NONE)), "multF="), 1e-15);
		assertEquals(-3.2006872, num(out(() -> testFeb4.main(NONE)), "lnpr\t"), 1e-7);
	}

	@Test public void cubicFisherListsAllTables() throws Exception { // WelraVia-2
		String o = out(() -> CubicFisher.main(NONE));
		int n = 0; double s = 0;
		for (String l : o.split("\n")) {
			String[] f = l.split("\t");
			// Rows with exactly 12 tab fields are tables, and field 8 is read as a log
			// probability. The exponentials over all 45 tables must sum to 1, which shows the
			// enumeration is complete.
			if (f.length == 12) { n++; s += Math.exp(Double.parseDouble(f[8])); }
		}
		assertEquals(45, n);
		assertEquals(1.0, s, 1e-9);
	}

	@Test public void probabilityFisherPIsOne() throws Exception { // WelraVia-3
		String o = out(() -> Fisher.main(NONE));
		assertEquals(0.05348139, num(o, "Ncont=1000)="), 1e-8);
		assertEquals(0.4193971, num(o, "hweP="), 1e-7);
	}

	@Test public void alternativeFisher() throws Exception { // WelraVia-4
		// The text is split at "expect": the first block must hold the quoted value at a line
		// start, and the middle fields of the 3-field rows in the second block must sum to 1.
		String[] blocks = out(() -> AlternativeFisher.main(NONE)).split("expect");
		assertTrue(blocks[0].contains("\n0.17889540799757"));
		double s = 0;
		for (String l : blocks[1].split("\n")) {
			String[] f = l.split("\t");
			if (f.length == 3) s += Double.parseDouble(f[1]);
		}
		assertEquals(1.0, s, 1e-9);
	}

	@Test public void chiSquare() throws Exception { // WelraVia-5
		String o = out(() -> Chi.main(NONE));
		assertEquals(0.0793651, num(o, "multChi2 "), 1e-7);
		assertEquals(1.6498317, num(o, "chisimple="), 1e-7);
	}

	@Test public void kruskalWallisBothMains() throws Exception { // WelraVia-6
		// Both implementations run on their default data and must print the same T and p.
		for (String o : new String[] { out(() -> kruskalWallis.main(NONE)), out(() -> kruskalWallisRY20080508.main(NONE)) }) {
			assertEquals(0.1539868, num(o, "T="), 1e-7);
			assertEquals(0.9258960, num(o, "p="), 1e-7);
		}
	}

	@Test public void jonckheere() throws Exception { // WelraVia-7
		String o = out(() -> Jonckheere.main(NONE));
		assertEquals(1.7833755, num(o, "T="), 1e-7);
		assertEquals(0.0372626, num(o, "p="), 1e-7);
		assertEquals(-1.6, num(out(() -> JonckheereRY20080508.main(NONE)), "T="), 1e-12);
	}

	@Test public void kruskalWallisJonckheerePrintsBoth() throws Exception { // WelraVia-8
		String o = out(() -> kruskalWallisJonckheere.main(NONE));
		assertEquals(0.1539868, num(o, "KWT"), 1e-7);
		assertEquals(0.9258960, num(o, "KWp"), 1e-7);
		assertEquals(-0.2248212, num(o, "JHT"), 1e-7);
		// Groups of 3, 4 and 5 values; the fields must agree with the printed KWT and JHT.
		kruskalWallisJonckheere k = new kruskalWallisJonckheere(new double[][] { { 1, 4, 6 }, { 2, 3, 2, 5 }, { 1, 6, 2, 3, 4 } });
		assertEquals(3, k.nGroup);
		assertEquals(0.1539868, k.kwT, 1e-7);
		assertEquals(-0.2248212, k.jT, 1e-7);
	}

	@Test public void linearRegression() throws Exception { // WelraVia-9
		String o = out(() -> LinearRegression.main(NONE));
		assertEquals(-1.396667, num(o, "y="), 1e-6);
		// The equation prints as y=a*x+b, so "y=" finds the slope and "*x+" the intercept.
		assertEquals(6.599167, num(o, "*x+"), 1e-6);
		assertEquals(-0.426693, num(o, "rPearson"), 1e-6);
		assertEquals(0.2917546, num(o, "ftestP"), 1e-7);
	}

	@Test public void descriptiveDemos() throws Exception { // WelraVia-10
		assertEquals(18.0 / 11, num(out(() -> TestRun2.main(NONE)), "harmonicMean"), 1e-9);
		assertEquals(12.0 / 49, num(out(() -> MiscUtilY.main(NONE)), "i central moment 2 "), 1e-9);
		String o = out(() -> TestRun.main(NONE));
		// The two numbers after "one-way ", separated by a space or newline, are compared in
		// printed order.
		String[] tails = o.split("one-way ")[1].split("[ \n]");
		assertEquals(0.31157, Double.parseDouble(tails[0]), 1e-5);
		assertEquals(0.22201, Double.parseDouble(tails[1]), 1e-5);
		assertTrue(o.contains("mode\n1.0\n2.0\n3.0\n4.5\nmedian 2.5"));
	}

	@Test public void mantelHaenszelRecomputesFromCounts() throws Exception { // WelraVia-11
		File d = tmp.getRoot();
		// Runs in its own JVM for at most 60 s because the main writes MAFsameUnbalance.txt into
		// its working folder. Output and file both have 10001 lines.
		String[] lines = jvm(d, 60, "WelraVia.CompareMantelHaenszel").split("\n");
		assertEquals(10001, lines.length);
		assertEquals(10001, Files.readAllLines(new File(d, "MAFsameUnbalance.txt").toPath()).size());
		// Per stratum s, a + b must equal size[2s] and c + d must equal size[2s+1], giving 200/100
		// in the first stratum and 400/600 in the second.
		int[] size = { 200, 100, 400, 600 };
		for (int i = 1; i <= 20; i++) {
			String[] f = lines[i].split("\t");
			double[] c = new double[8];
			// Fields 11 to 18 hold the a, b, c, d counts of the two strata, four per stratum.
			for (int j = 0; j < 8; j++) c[j] = Double.parseDouble(f[11 + j]);
			double num = 0, den = 0;
			for (int s = 0; s < 2; s++) {
				double a = c[4 * s], b = c[4 * s + 1], cc = c[4 * s + 2], dd = c[4 * s + 3];
				assertEquals(size[2 * s], a + b, 0); assertEquals(size[2 * s + 1], cc + dd, 0);
				// m is the product of the four margins: the stratum chi-square n(ad − bc)²/m must
				// match fields 2 and 3. The sums build the Mantel–Haenszel numerator Σ(ad − bc)/n
				// and variance Σm/(n²(n − 1)).
				double n = a + b + cc + dd, m = (a + b) * (cc + dd) * (a + cc) * (b + dd);
				num += (a * dd - b * cc) / n;
				den += m / (n * n * (n - 1));
				assertEquals(n * Math.pow(a * dd - b * cc, 2) / m, Double.parseDouble(f[2 + s]), 1e-9);
			}
			// Field 6 must equal the Mantel–Haenszel statistic num²/den, with no continuity
			// correction.
			assertEquals(num * num / den, Double.parseDouble(f[6]), 1e-9);
		}
	}

	@Test public void maxOfGenotypeChiSquares() throws Exception { // WelraVia-12
		for (String l : out(() -> FrDomTorec.main(NONE)).trim().split("\n")) {
			String[] f = l.split("\t");
			double max = Math.max(Double.parseDouble(f[6]), Math.max(Double.parseDouble(f[7]), Double.parseDouble(f[8])));
			// Field 11 must be exactly the largest of fields 6, 7 and 8.
			assertEquals(max, Double.parseDouble(f[11]), 0);
		}
		String[] f = out(() -> FrDomTorec.frDomToRec(new int[][] { { 9, 47, 44 }, { 5, 44, 51 } })).split("\t");
		assertEquals(1.757548, Double.parseDouble(f[0]), 1e-6);
		assertEquals(1.588031, Double.parseDouble(f[3]), 1e-6);
		assertEquals(1.447412, Double.parseDouble(f[4]), 1e-6);
	}

	@Test public void dirichletRowsAreFrequencies() { // WelraVia-13 (main writes out2.txt)
		double[][] d = DirichletJikken.Dirichlet(2, 1000, 0);
		assertEquals(1000, d.length);
		for (double[] r : d) {
			assertEquals(4, r.length);
			double s = 0;
			for (double v : r) { assertTrue(v >= 0); s += v; }
			// Each of the 1000 rows has 4 non-negative entries summing to 1.
			assertEquals(1.0, s, 1e-12);
		}
	}

	@Test public void exponentialDraws() throws Exception { // WelraVia-14
		String[] l = out(() -> Rexp.main(NONE)).split("\n");
		assertEquals(10003, l.length);
		for (int i = 1; i < 10000; i++) assertTrue(Double.parseDouble(l[i - 1]) <= Double.parseDouble(l[i]));
		assertEquals(1.0, Double.parseDouble(l[10001]), 0.05);
		assertEquals(1.0, Double.parseDouble(l[10002]), 0.15);
	}

	@Test public void cumulativeRatioHistogram() { // WelraVia-15, as Histogram.main on avallele.txt
		double[][] data = { { 1, 2, 0, 0.25 }, { 2, 3, 0.5, 1 }, { 3, 1, 1, 0 } };
		Histogram h = new Histogram(data, new int[] { 1, 1, 1000, 1000 });
		double[][] r = Histogram.RatioX(Histogram.DoubleHistogram2D(h, 2, 3, "\t", "\n"));
		// point (0.5, 1): row 500 of column 999
		assertEquals(0.0, r[499][999], 0);
		// Column 999's only point sits at row 500, and ratios accumulate along rows, so the ratio
		// steps from 0 at row 499 to 1 at row 500 and stays 1 up to row 999.
		assertEquals(1.0, r[500][999], 0);
		assertEquals(1.0, r[999][999], 0);
	}

	@Test public void histogramVecValueLists() { // WelraVia-16, as HistogramVec.main on test.txt
		HistogramVec h = histogramVec();
		assertArrayEquals(new double[] { 0.027, 0.344, 0.362 }, h.count.datavec[0], 0);
		assertArrayEquals(new double[] { 0.5 }, h.count.datavec[99], 0);
		// Levels 0.5 and 1.0 give 0.1855 and the maximum 0.362 for bin 0.
		double[][] q = HistogramVec.QuantileVecList(h, new double[] { 0.5, 1.0 });
		assertEquals((0.027 + 0.344) / 2, q[0][0], 1e-12); // median 0.027 with the stray 0.0
		assertEquals(0.362, q[1][0], 1e-12);
	}

	static HistogramVec histogramVec() {
		// Three rows fall in bin 0 of the third column and one, with value 1, in bin 99. Both test
		// classes read this fixture.
		double[][] data = { { 0, 0, 0, 0.027 }, { 0, 0, 0, 0.344 }, { 0, 0, 0, 0.362 }, { 0, 0, 1, 0.5 } };
		return new HistogramVec(data, new int[] { 1, 1, 100 });
	}

	@Test public void permutationPFromMatrix() throws Exception { // WelraVia-17
		File in = tmp.newFile("perm.txt"), o = new File(tmp.getRoot(), "p.out");
		Files.write(in.toPath(), ("h\th\th\nx\t0.236\t1\nx\t0.155\t2\nx\t0.918\t3\nx\t0.222\t4\nx\t0.173\t5\nx\t0.927\t6\n").getBytes());
		PermFromMatrix.main(new String[] { "-file", in.getPath(), "-line", "2", "7", "-column", "2", "3", "-outfile", o.getPath() });
		List<String> l = Files.readAllLines(o.toPath());
		assertEquals(0.6, Double.parseDouble(l.get(0).split("\t")[0]), 1e-12);
	}

	@Test public void serialLinearPrefixSlopes() { // WelraVia-18 (main reads test2.csv)
		SerialLinear sl = new SerialLinear(new double[] { 1, 2, 3 }, new double[] { 2.1, 3.9, 6.2 }, 1, 3, true);
		// The slopes fit Σxy/Σx² over the first i points: 2.1/1, then (2.1 + 7.8)/5 = 9.9/5, then
		// (9.9 + 18.6)/14 = 28.5/14.
		assertEquals(2.1, sl.equation[0][1], 1e-9);
		assertEquals(9.9 / 5, sl.equation[1][1], 1e-9);
		assertEquals(28.5 / 14, sl.equation[2][1], 1e-9);
	}

	@Test public void probabilityDensityTable() { // WelraVia-19 (main writes out2.txt)
		assertEquals(2.0 / 3, ProbabilityDensity.expMinV1(2.0, 1), 1e-12);
	}

	@Test public void binomialPermutationTable() throws Exception { // WelraVia-20 (file closed)
		// Runs in its own JVM because the table is written to a fixed file name in the working
		// folder.
		jvm(tmp.getRoot(), 60, "WelraVia.binominalTestForPermutation");
		List<String> l = Files.readAllLines(new File(tmp.getRoot(), "minN0maxN100alpha0.05_.txt").toPath());
		assertEquals(101, l.size());
		assertEquals(102, l.get(100).split("\t").length);
		assertEquals(1 - Math.pow(0.95, 11), Double.parseDouble(l.get(10).split("\t")[1]), 1e-12);
	}

	@Test public void generalExactAlleleTable() throws Exception { // WelraVia-21
		String o = out(() -> generalExact.main(NONE));
		// The leading newline makes the label match only a line starting with "P=", not one inside
		// a longer label.
		assertEquals(1.8903402e-14, num(o, "\nP="), 1e-21);
		assertEquals(0.01129875, num(o, "HWE\t"), 1e-8);
	}

	@Test public void pairwiseSNPexactPPrintsNothing() throws Exception { // WelraVia-22
		// With no arguments the main must print nothing at all.
		assertEquals("", out(() -> PairwiseSNPexactP.main(NONE)));
	}
}
