package RallaRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import RenraVel.SingleSNPCalculator;
import RenreDor.SingleSNPtest4;
import WelraVia.Fisher;
import Utils.Runs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RallaRiaJobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	static double upper(double df, double x) throws Exception {
		return 1 - new ChiSquaredDistributionImpl(df).cumulativeProbability(x);
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	/** RallaRia-1: {3,3,3 / 1,3,3}: 2x3 chi2 P 0.68321, allele chi2 P 0.41902; identical rows: max-trend exact 1. */
	@Test public void compareSingleSnpTests() throws Exception {
		String[] row = Runs.out(() -> testOct13CompareMaxTrend.main(new String[0])).split("\n")[28].split("\t");
		assertEquals(0.68321, Double.parseDouble(row[1]), 1e-5);
		assertEquals(0.41902, Double.parseDouble(row[3]), 1e-5);
		String out = Runs.out(() -> testNov18.main(new String[0]));
		assertEquals(1.0, Runs.num(out, "mTE1\t"), 1e-6);
		assertEquals(1.0, Runs.num(out, "mTE2\t"), 1e-6);
	}

	/** RallaRia-2: per simulated SNP one row; its 2x3 chi2 P (code 1) is exp(-X2/2) of its own counts. */
	@Test public void randomTablesRows() throws Exception {
		File a = tmp.newFile("a.txt"), b = tmp.newFile("b.txt");
		Runs.out(() -> jan29_RandomTwoStep.main(new String[] { a.getPath(), "6", "30", "30" }));
		Runs.out(() -> Feb10_RandomTwoStepPower.main(new String[] { b.getPath(), "6", "30", "30", "1", "2", "4", "0.01", "0.05" }));
		for (File f : new File[] { a, b }) {
			List<String> rows = Files.readAllLines(f.toPath());
			assertEquals(6, rows.size());
			for (String r : rows) {
				String[] c = r.split("\t");
				double[] n = new double[6];
				for (int i = 0; i < 6; i++) n[i] = Double.parseDouble(c[i]);
				double x2 = 0;
				for (int j = 0; j < 3; j++) {
					double col = n[j] + n[j + 3];
					if (col == 0) { x2 = -1; break; }
					for (int i = 0; i < 2; i++) {
						double e = col * 30 / 60.0;
						x2 += (n[3 * i + j] - e) * (n[3 * i + j] - e) / e;
					}
				}
				if (x2 >= 0) assertEquals(r, Math.exp(-x2 / 2), Double.parseDouble(c[8]), 1e-9);
				assertTrue(r.contains("newWay\t"));
			}
		}
	}

	/** RallaRia-3 (10,000 tables in the main): one table as the main tests it; 6/3/1 vs 1/3/6 has X2 7.1429, P 0.0281157. */
	@Test public void exactCheckPerTable() {
		int[][] table = { { 6, 3, 1 }, { 1, 3, 6 } };
		double[] ps = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(table, Fisher.serialLogfact(40), new int[] { 0, 1, 5, 7, 8 });
		assertEquals(0.0281157, ps[1], 1e-7);
		assertEquals(7.142857, SingleSNPCalculator.maxTrend2(table)[1], 1e-6);
	}

	/** RallaRia-4 (chis[] filled): 10 repeats of 100 rows; each P is the chi2(df) tail of its statistic. */
	@Test public void dfOfSimulatedStatistics() throws Exception {
		String out = Runs.jvm(tmp.getRoot(), 60, "RallaRia.testOct2");
		String[] dfs = out.split("\n");
		assertEquals(out, 10, dfs.length);
		List<String> rows = Files.readAllLines(new File(tmp.getRoot(), "out5.txt").toPath());
		assertEquals(1000, rows.size());
		for (int i = 0; i < rows.size(); i += 37) {
			double df = Runs.num(dfs[i / 100], "df\t");
			assertTrue(out, df >= 1 && df <= 2);
			String[] c = rows.get(i).split("\t");
			assertTrue(Double.parseDouble(c[0]) >= 0);
			assertEquals(upper(df, Double.parseDouble(c[0])), Double.parseDouble(c[1]), 1e-6);
		}
	}

	/** RallaRia-5: probabilities of all tables with the margins sum to 1. */
	@Test public void twoDimensionalMap() throws Exception {
		Runs.jvm(tmp.getRoot(), 30, "RallaRia.testOct10_2Dplot");
		double sum = 0;
		for (String s : read(new File(tmp.getRoot(), "D_Prob.txt")).trim().split("\\s+")) sum += Double.parseDouble(s);
		assertEquals(1.0, sum, 1e-9);
	}

	/** Table.txt has one tab per grid point, valid or not, like the other grid files. */
	@Test public void tableGridAligned() throws Exception {
		Runs.jvm(tmp.getRoot(), 30, "RallaRia.testOct10_2Dplot");
		String[] table = read(new File(tmp.getRoot(), "D_Table.txt")).split("\n"), prob = read(new File(tmp.getRoot(), "D_Prob.txt")).split("\n");
		assertEquals(prob.length, table.length);
		for (int i = 0; i < prob.length; i++) assertEquals(table[i], prob[i].split("\t", -1).length, table[i].split("\t", -1).length);
	}

	/** The df-2 statistic from P (Xdf2P) is coloured on the statistic scale, as XDf2 is. */
	@Test public void svgStatisticFromPColoured() throws Exception {
		Runs.jvm(tmp.getRoot(), 60, "RallaRia.testOct10_2DplotSVG");
		String p = "80-120-32-96-72_Jan23_1_";
		assertEquals(read(new File(tmp.getRoot(), p + "XDf2.svg")), read(new File(tmp.getRoot(), p + "Xdf2P.svg")));
	}

	/** The SVG variant writes the table text to Table.svg and the 17 panels to their own files. */
	@Test public void svgPanelsInTheirFiles() throws Exception {
		Runs.jvm(tmp.getRoot(), 60, "RallaRia.testOct10_2DplotSVG");
		String p = "80-120-32-96-72_Jan23_1_";
		String table = read(new File(tmp.getRoot(), p + "Table.svg"));
		assertTrue(table.contains("4,21,25,14,63,73,\t"));
		assertFalse(table.contains("<rect"));
		int rects = read(new File(tmp.getRoot(), p + "Ynew.svg")).split("<rect").length;
		for (String s : new String[] { "ProbNewTrueExact.svg", "Xdf2P.svg" }) {
			String svg = read(new File(tmp.getRoot(), p + s));
			assertFalse(s, svg.contains("4,21,25,14,63,73,"));
			assertEquals(s, rects, svg.split("<rect").length);
		}
	}

	/** RallaRia-6: lambda below 1 is kept as 1; the corrected minimum P is the chi2(1) tail of X/lambda. */
	@Test public void genomicControl() throws Exception {
		String out = Runs.out(() -> TestSep20.main(new String[0]));
		double ori = Runs.num(out, "lambdaori\t"), lambda = Runs.num(out, "\tlambda\t"), minp = Runs.num(out, "minpOri\t");
		assertEquals(Math.max(1, ori), lambda, 0);
		ChiSquaredDistributionImpl c = new ChiSquaredDistributionImpl(1);
		assertEquals(upper(1, c.inverseCumulativeProbability(1 - minp) / lambda), Runs.num(out, "minpCorr\t"), 1e-6);
		assertEquals(51, out.trim().split("\n").length);
	}

	/** RallaRia-7: P below 1e-7 put the ML number of tests at the upper bound 500000. */
	@Test public void mlNumberOfTests() throws Exception {
		String out = Runs.out(() -> testOct16.main(new String[0]));
		String last = out.substring(out.lastIndexOf("lower="));
		assertEquals(500000, Runs.num(last, "lower="), 1);
	}

	/** RallaRia-8: LS cubic through y=x with points 5, 6 raised by 0.5: y = -7/30 + 7/6 x - x^2/66 + 0 x^3. */
	@Test public void polynomialFit() throws Exception {
		String y = Runs.out(() -> test2.main(new String[0])).split("\n")[2];
		String[] t = y.substring(2).split(" \\* x\\^\\d\\+");
		double[] want = { -7 / 30.0, 7 / 6.0, -1 / 66.0, 0 };
		for (int i = 0; i < 4; i++) assertEquals(y, want[i], Double.parseDouble(t[i]), 1e-9);
	}

	/** RallaRia-9: float casts of 1.23e-45 and 1.8e-45 both give 1.4E-45; test3 draws 100 Gaussians. */
	@Test public void numericSpotChecks() throws Exception {
		String out = Runs.out(() -> TestDbFl.main(new String[0]));
		assertTrue(out, out.contains("t f 1.2345678901234569E-45 1.4E-45 1.4E-45"));
		assertEquals(Math.log(1.2345678901234569e-45), Runs.num(out, "log "), 1e-12);
		assertEquals(100, Runs.out(() -> test3.main(new String[0])).trim().split("\n").length);
	}
}
