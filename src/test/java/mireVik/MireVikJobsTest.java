package mireVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Utils.Runs;

/** mireVik-1..5 on small tables, and the rules their results rest on. */
public class MireVikJobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** CrossTriangleX's built-in table (its main). */
	static final double[][] BUILTIN = { { 70, 605, 1183 }, { 126, 971, 1838 } };
	static final int[][] T631 = { { 6, 3, 1 }, { 1, 3, 6 } };

	static Object quiet(java.util.concurrent.Callable<Object> c) throws Exception {
		Object[] r = new Object[1];
		Runs.out(() -> r[0] = c.call());
		return r[0];
	}

	/** Shoelace area of a polygon whose vertices are given in order. */
	static double shoelace(double[][] xy) {
		double s = 0;
		for (int i = 0; i < xy.length; i++) {
			double[] a = xy[i], b = xy[(i + 1) % xy.length];
			s += a[0] * b[1] - b[0] * a[1];
		}
		return Math.abs(s) / 2;
	}

	static double[][] coords(CrossTriangleX c) {
		double[][] r = new double[c.SortedSpaceVertex.length][];
		for (int i = 0; i < r.length; i++) r[i] = c.SortedSpaceVertex[i].coord;
		return r;
	}

	static double[][] coords(CrossTriangleXSilent c) {
		double[][] r = new double[c.SortedSpaceVertex.length][];
		for (int i = 0; i < r.length; i++) r[i] = c.SortedSpaceVertex[i].coord;
		return r;
	}

	static double field(String s, String label, int k) {
		String[] f = s.split("[\t\n]");
		for (int i = 0; i < f.length; i++) if (f[i].equals(label)) return Double.parseDouble(f[i + k]);
		throw new AssertionError("no " + label);
	}

	/** mireVik-1: test20080604's statistics for 3 31 16 / 5 33 112 (2x3 Pearson χ² by hand: 30.083). */
	@Test public void job1Test20080604Chi() throws Exception {
		String out = Runs.out(() -> test20080604.main(new String[] { "a", "b" }));
		assertEquals(30.0833, Runs.num(out, "chidf2\t"), 1e-3);
		assertEquals(24.0833, Runs.num(out, "chiallele2x2\t"), 1e-3);
		assertEquals(29.6296, Runs.num(out, "chidom\t"), 1e-3);
		assertEquals(0.6944, Runs.num(out, "chirec\t"), 1e-3);
	}

	/** P∩Q vertices walked in angular order, so the fan area is the polygon's area. */
	@Test public void areaOfSortedVertices() throws Exception {
		CrossTriangleX c = (CrossTriangleX) quiet(() -> new CrossTriangleX(BUILTIN));
		CrossTriangleXSilent s = new CrossTriangleXSilent(BUILTIN);
		assertEquals(0.0155263, c.area, 1e-6);
		assertEquals(shoelace(coords(c)), c.area, 1e-12);
		assertEquals(0.0155263, s.area, 1e-6);
		assertEquals(shoelace(coords(s)), s.area, 1e-12);
	}

	/** Angles between consecutive vertices use |r| (cosine clamped at 1); around the origin they sum to 2 (π units). */
	@Test public void anglesUseVectorLength() throws Exception {
		CrossTriangleX c = (CrossTriangleX) quiet(() -> new CrossTriangleX(BUILTIN));
		double[] want = { 0.0915230, 0.9084770, 0.0547206, 0.9452794 };
		for (double[] a : new double[][] { c.angles, new CrossTriangleXSilent(BUILTIN).angles }) {
			double sum = 0;
			for (int i = 0; i < want.length; i++) { assertEquals(want[i], a[i], 1e-6); sum += a[i]; }
			assertEquals(2.0, sum, 1e-12);
		}
		// Test06162008's table: coinciding vertices give a cosine of 1 + 1 ulp, clamped to angle 0.
		double[][] t = { { 0, 0, 50 }, { 25, 25, 0 } };
		CrossTriangleX d = (CrossTriangleX) quiet(() -> new CrossTriangleX(t));
		for (double[] a : new double[][] { d.angles, new CrossTriangleXSilent(t).angles }) {
			double sum = 0;
			for (double x : a) sum += x;
			assertEquals(2.0, sum, 1e-12);
		}
	}

	/** A vertex on the negative y axis sorts at 3π/2, so P∩Q is walked in order (areas by clipping P with Q). */
	@Test public void sortViaCoordNegativeYAxis() throws Exception {
		double[][][] tables = { { { 25, 50, 25 }, { 20, 40, 40 } }, { { 0, 0, 6 }, { 1, 2, 3 } } };
		double[] want = { 0.0815507, 0.0160375 };
		for (int k = 0; k < tables.length; k++) {
			double[][] t = tables[k];
			CrossTriangleX c = (CrossTriangleX) quiet(() -> new CrossTriangleX(t));
			CrossTriangleXSilent s = new CrossTriangleXSilent(t);
			assertEquals(want[k], c.area, 1e-7);
			assertEquals(shoelace(coords(c)), c.area, 1e-12);
			assertEquals(want[k], s.area, 1e-7);
			assertEquals(shoelace(coords(s)), s.area, 1e-12);
			for (double[] a : new double[][] { c.angles, s.angles }) {
				double sum = 0;
				for (double x : a) sum += x;
				assertEquals(2.0, sum, 1e-12);
			}
		}
	}

	/** interCenterVector is followed by its five numbers, each in its own field. */
	@Test public void interCenterFieldsSeparated() throws Exception {
		CrossTriangleX c = (CrossTriangleX) quiet(() -> new CrossTriangleX(BUILTIN));
		for (String s : new String[] { c.String3Short("\t", "\t"), c.String("\t", "\t") }) {
			assertEquals(c.interCenterTN[1], field(s, "interCenterVector", 2), 0);
			assertEquals(c.interCenterTN[2], field(s, "interCenterVector", 3), 0);
			assertEquals(c.interCenterCoord[1], field(s, "interCenterVector", 5), 0);
		}
	}

	/** mireVik-2: IndividualTest2 on 10 400 2590 / 15 550 6435: N 10000, allele freq 1000/20000, case share 0.3. */
	@Test public void job2IndividualTest2() throws Exception {
		String out = Runs.jvm(tmp.getRoot(), 60, "mireVik.IndividualTest2");
		assertEquals(10000, field(out, "N", 1), 0);
		assertEquals(0.05, Runs.num(out, "allele_frequency\t"), 1e-12);
		assertTrue(tmp.getRoot().list((d, n) -> n.startsWith("af-0.05-p-0.3-fst-") && n.endsWith(".svg")).length == 1);
	}

	/** mireVik-3: ProbRatio's χ² of its two 2x4 tables (by hand 4·100²/1000 = 40) and log χ²₃ density at 40. */
	@Test public void job3ProbRatio() throws Exception {
		String out = Runs.out(() -> ProbRatio.main(new String[0]));
		assertTrue(out, out.contains("chi\t40.0\n") && out.contains("chi\t48.4"));
		double logDens = -1.5 * Math.log(2) + 0.5 * Math.log(40) - 20 - Math.log(Math.sqrt(Math.PI) / 2);
		assertEquals(logDens, Double.parseDouble(out.split("\n")[19]), 1e-9);
		assertEquals(-19.0745, logDens, 1e-4);
	}

	/** mireVik-4: all 153 same-margin tables of 3 8 9 / 5 12 13; observed 2x3 χ² 0.02841, P e^(-χ²/2) = 0.98590. */
	@Test public void job4PlotTrianglesArgsKH() throws Exception {
		Runs.jvm(tmp.getRoot(), 60, "mireVik.PlotTriangles2x3AND2x2argsKH", "3", "8", "9", "5", "12", "13");
		List<String> log = Files.readAllLines(new File(tmp.getRoot(),
				"trianlePlot-ratio-1.0expscale-20.0-skip-1-drawthres--1000.0-3-8-9-5-12-13-log.txt").toPath());
		assertEquals(153, log.stream().filter(l -> l.contains("obs2x3")).count());
		String obs = log.stream().filter(l -> l.startsWith("3\t8\t9\t5\t12\t13\t")).findFirst().get();
		assertEquals(Math.exp(-0.0284091 / 2), Double.parseDouble(obs.split("\t")[7]), 1e-6);
	}

	/** PlotTrianglesArgIn reads the six cells from args[0..5]; its "all" SVG shows every panel, and no list file ends in a comma. */
	@Test public void argInReadsSixCells() throws Exception {
		Runs.jvm(tmp.getRoot(), 60, "mireVik.PlotTrianglesArgIn", "3", "8", "9", "5", "12", "13");
		File log = new File(tmp.getRoot(), "trianlePlot-ratio-1.0expscale-7.0-skip-1-3-8-9-5-12-13-log.txt");
		assertEquals(153, Files.readAllLines(log.toPath()).stream().filter(l -> l.contains("obs2x3")).count());
		assertAllPanelsInsideViewBox(tmp.getRoot());
		for (File f : tmp.getRoot().listFiles((d, n) -> n.endsWith("listplot3d.txt")))
			assertTrue(f.getName(), !new String(Files.readAllBytes(f.toPath()), "UTF-8").contains(",}]"));
	}

	/** mireVik-5: MinCell on one table, 6 3 1 / 1 3 6 (allele table 15 5 / 5 15, allele χ² 10, trend χ² 7.1429). */
	@Test public void job5MinCellOneTable() throws Exception {
		MinCell m = new MinCell(T631);
		assertEquals(0.0015654, m.Ps[3], 1e-7);
		assertEquals(0.0038475, m.Ps[2], 1e-7);
		assertEquals(0.0075263, m.Ps[9], 1e-7);
		assertEquals(m.Ps[3] / m.Ps[2], m.ratio2x2, 1e-12);
		assertEquals(15, m.T);
		assertEquals(1, m.mincell);
		assertEquals(5, m.mincell2x2);
	}

	/** MinCell2 and MinCell3 compute the allele tests (2, 3) they compare. */
	@Test public void minCell2And3Ratio2x2() throws Exception {
		double want = 0.0015654 / 0.0038475;
		assertEquals(want, new MinCell2(T631, 0.5).ratio2x2, 1e-4);
		assertEquals(want, new MinCell3(T631, 0.5).ratio2x2, 1e-4);
	}

	/** IndividualTest2 maps r/4 at the observed angle back to a table: expectation + (observed − expectation)/4
	 *  (10 400 2590 / 15 550 6435, expectation 7.5 285 2707.5 / 17.5 665 6317.5); it printed −9.82 for the first cell. */
	@Test public void polarMapInvertsWithTheta0() throws Exception {
		String[] l = Runs.jvm(tmp.getRoot(), 60, "mireVik.IndividualTest2").trim().split("\n");
		double[] want = { 8.125, 313.75, 2678.125, 16.875, 636.25, 6346.875 };
		for (int i = 0; i < 6; i++) assertEquals(want[i], Double.parseDouble(l[l.length - 6 + i]), 1e-9);
	}

	/** Every vertex of the cell polygons in each "all" SVG of folder dir lies inside that file's viewBox. */
	static void assertAllPanelsInsideViewBox(File dir) throws Exception {
		File[] all = dir.listFiles((d, n) -> n.endsWith("-all.svg"));
		assertTrue(all.length > 0);
		for (File f : all) {
			String svg = new String(Files.readAllBytes(f.toPath()), "UTF-8");
			Matcher vb = Pattern.compile("viewBox=\"([^\"]*)\"").matcher(svg);
			assertTrue(vb.find());
			String[] v = vb.group(1).trim().split(" ");
			double x0 = Double.parseDouble(v[0]), y0 = Double.parseDouble(v[1]), w = Double.parseDouble(v[2]), h = Double.parseDouble(v[3]);
			Matcher m = Pattern.compile("<polygon points=\"([^\"]*)\" stroke-width").matcher(svg);
			int n = 0;
			while (m.find()) {
				for (String pt : m.group(1).trim().split(" ")) {
					String[] xy = pt.split(",");
					double x = Double.parseDouble(xy[0]), y = Double.parseDouble(xy[1]);
					assertTrue(f.getName() + " " + pt, x >= x0 && x <= x0 + w && y >= y0 && y <= y0 + h);
					n++;
				}
			}
			assertTrue(n > 0);
		}
	}

	/** The panels of the combined "all" SVG (shifted along the diagonal) lie inside its viewBox (PlotTriangles, Toronto). */
	@Test public void allSvgShowsEveryPanel() throws Exception {
		File a = tmp.newFolder("a"), b = tmp.newFolder("b");
		Runs.jvm(a, 60, "mireVik.PlotTriangles");
		assertAllPanelsInsideViewBox(a);
		Runs.jvm(b, 60, "mireVik.PlotTriangles2x3forToronto", "3", "8", "9", "5", "12", "13");
		assertAllPanelsInsideViewBox(b);
	}

	/** The ListPlot3D list files hold {x,y,v} entries separated by commas, with none after the last (PlotTriangles2x2's run). */
	@Test public void listPlotHasNoTrailingComma() throws Exception {
		Runs.jvm(tmp.getRoot(), 60, "mireVik.PlotTriangles2x2");
		File[] lists = tmp.getRoot().listFiles((d, n) -> n.endsWith("listplot3d.txt"));
		assertTrue(lists.length > 0);
		int entries = 0;
		for (File f : lists) {
			String s = new String(Files.readAllBytes(f.toPath()), "UTF-8");
			assertTrue(s.startsWith("ListPlot3D[{\n") && s.endsWith("}]\n"));
			String body = s.substring("ListPlot3D[{\n".length(), s.length() - 3);
			if (body.isEmpty()) continue;
			for (String e : body.split(",(?=\\{)")) {
				assertTrue(f.getName() + ": " + e, e.matches("\\{[^{},]+,[^{},]+,[^{},]+\\}"));
				entries++;
			}
		}
		assertTrue(entries > 0);
	}

	/** The collapsed table of 3 7 9 / 5 11 13 keeps the row totals 19 and 29 (6 0 13 / 10 0 19; it was 6 0 12 / 10 0 18). */
	@Test public void collapsedTableKeepsTotals() throws Exception {
		Runs.jvm(tmp.getRoot(), 60, "mireVik.PlotTriangles2x3AND2x2argsKH20081027", "3", "7", "9", "5", "11", "13", "1");
		File log = new File(tmp.getRoot(), "trianlePlot-ratio-1.0expscale-20.0-skip-1-drawthres--1000.0-6-0-13-10-0-19-log.txt");
		assertTrue(log.exists());
		for (String l : Files.readAllLines(log.toPath())) {
			if (!l.contains("obs2x3")) continue;
			String[] f = l.split("\t");
			assertEquals(19, Integer.parseInt(f[0]) + Integer.parseInt(f[1]) + Integer.parseInt(f[2]));
			assertEquals(29, Integer.parseInt(f[3]) + Integer.parseInt(f[4]) + Integer.parseInt(f[5]));
		}
	}

	/** RatioRatioLog's panel 4 cell is green exactly when P(ex)/P(chi2)/ratioPr is at least 1, as panel 3 is for ratioPr
	 *  (log columns 6, 7 and 20); for 3 8 9 / 5 12 13, 30 of the 153 tables lie in [1, 2) and were drawn red. */
	@Test public void ratioRatioPanelGreenFromOne() throws Exception {
		Runs.jvm(tmp.getRoot(), 60, "mireVik.PlotTrianglesKH20081219RatioRatioLog", "3", "8", "9", "5", "12", "13", "1");
		String tail = "ratioLN-1.0expscale-20.0-skip-1-drawthres--1000.03-8-9-5-12-13-";
		List<String[]> rows = new ArrayList<>();
		for (String l : Files.readAllLines(new File(tmp.getRoot(), tail + "log.txt").toPath())) if (l.contains("obs2x3")) rows.add(l.split("\t"));
		String svg = new String(Files.readAllBytes(new File(tmp.getRoot(), "pratio_vs_qratio" + tail + ".svg").toPath()), "UTF-8");
		Matcher m = Pattern.compile("<polygon points=\"[^\"]*\" stroke-width=\"0.01\" stroke=\"black\" fill = \"(\\w+)\"").matcher(svg);
		int i = 0, between = 0;
		while (m.find()) {
			String[] r = rows.get(i++);
			double x = Double.parseDouble(r[6]) / Double.parseDouble(r[7]) / Double.parseDouble(r[20]);
			if (x >= 1 && x < 2) between++;
			assertEquals("row " + i, x >= 1 ? "green" : "red", m.group(1));
		}
		assertEquals(153, i);
		assertEquals(30, between);
	}
}
