package BranoNor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Utils.Runs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BranoNorJobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** BranoNor-1: HasamiuchiN gives T = 1/0.0133 - 1 = 74.188 for gradient 1. */
	@Test public void hasamiuchiN() throws Exception {
		String out = Runs.out(() -> HasamiuchiN.main(new String[0]));
		assertEquals(1 / 0.0133 - 1, Double.parseDouble(out.split("\n")[1]), 1e-3);
	}

	/** BranoNor-1: P on the line p = 0.5 r/(n+1) give permutational gradient 2 and Theoretical Te = 1/goal - 1. */
	@Test public void tEestimatorGradientOfKnownLine() throws Exception {
		int n = 50;
		StringBuilder row = new StringBuilder();
		for (int i = 0; i < n; i++) row.append(0.5 * (i + 1) / (n + 1)).append('\t');
		File gps = tmp.newFile("Gps.txt");
		Files.write(gps.toPath(), (row + "\n").getBytes());
		String out = Runs.out(() -> GFE_tEestimator.main(new String[] { "-infile", gps.getPath() }));
		assertEquals(2.0, Runs.num(out, "Gradient\t\t"), 1e-9);
		String[] te = out.substring(out.indexOf("\nTe\t\t") + 5).split("\n")[0].split("\t");
		assertEquals(1 / (0.5 / (n + 1)) - 1, Double.parseDouble(te[1]), 1e-3);
	}

	/** A smallest P equal to the expected minimum at T = 1 (0.5 for gradient 1) gives Theoretical Te 1, not 0. */
	@Test public void tEestimatorGoalAtBracketEnd() throws Exception {
		File gps = tmp.newFile("Gps.txt");
		Files.write(gps.toPath(), "0.5\t0.6\t0.7\t0.8\n".getBytes());
		String out = Runs.out(() -> GFE_tEestimator.main(new String[] { "-infile", gps.getPath() }));
		String[] te = out.substring(out.indexOf("\nTe\t\t") + 5).split("\n")[0].split("\t");
		assertEquals(1, Double.parseDouble(te[1]), 1e-4);
	}

	/** Kinji's partial fit is evaluated at the P values; for P = sqrt(rank/n) the fit y = x^2 gives back each rank fraction. */
	@Test public void kinjiFittedAtP() throws Exception {
		StringBuilder t = new StringBuilder();
		for (int i = 1; i <= 1000; i++) t.append(Math.sqrt(i / 1000.0)).append('\n');
		Files.write(new File(tmp.getRoot(), "hweExact.csv").toPath(), t.toString().getBytes());
		Runs.jvm(tmp.getRoot(), 30, "BranoNor.Kinji");
		List<String> rows = Files.readAllLines(new File(tmp.getRoot(), "hweExact.csv.out").toPath());
		for (int i = 0; i < 10; i++) {
			String[] f = rows.get(i).split("\t");
			assertEquals(rows.get(i), Double.parseDouble(f[2]), Double.parseDouble(f[1]), 1e-9);
		}
	}

	/** BranoNor-2: FWERbibunSekibun on Q = 2x - x^2 (min of 2 uniforms), E[min] 3e-4: N = (1/3e-4 - 1)/2. */
	@Test public void fwerBibunSekibunEffectiveN() throws Exception {
		String out = Runs.out(() -> FWERbibunSekibun.main(new String[0]));
		assertEquals((1 / 3e-4 - 1) / 2, Runs.num(out, "effectiveN\t"), 1.0);
	}

	/** BranoNor-3: rank-wise mean of each row's sorted P. */
	@Test public void avpTateyokoSortRankMeans() throws Exception {
		File in = tmp.newFile("permPs.txt");
		Files.write(in.toPath(), "0.3\t0.1\t0.2\n0.6\t0.5\t0.4\n".getBytes());
		avpTateyokoSort.main(new String[] { "-in", in.getPath() });
		List<String> av = Files.readAllLines(new File(in.getPath() + "_avP").toPath());
		assertEquals(3, av.size());
		assertArrayEquals(new double[] { 0.25, 0.35, 0.45 },
				av.stream().mapToDouble(Double::parseDouble).toArray(), 1e-12);
	}

	/** BranoNor-4 (uniformDistTest's per-iteration calls) and the area demo: evenly spread P give area 0. */
	@Test public void structureAreaAndResiduals() {
		assertEquals(0, GFE_PcalculatorTool.structureAreaYeqX(new double[] { 0.25, 0.5, 0.75 }), 1e-12);
		assertEquals(0, GFE_PcalculatorTool.structureAreaYeqXbeforeSort(new double[] { 0.75, 0.25, 0.5 }), 1e-12);
		assertEquals(0.5 - (0.3 / 3 + 1 / 6.0), GFE_PcalculatorTool.structureAreaYeqX(new double[] { 0.1, 0.2 }), 1e-12);
		assertArrayEquals(new double[] { 0.02, 0.02 * 0.4 / 0.3 },
				GFE_PcalculatorTool.structureAreaResid(new double[] { 0.1, 0.2, 0.4, 0.5, 0.9 }), 1e-12);
	}

	/** On this null table (Random(46), 21 x 50) the fitted expected min P does not fall
	 *  with n, so no half of the bracket holds the goal; the search stops at the bracket point whose
	 *  expected min P is nearest the goal instead of looping forever. FromEquation -kinjitype 3 ends too. */
	@Test public void effectiveNSearchEnds() throws Exception {
		java.util.Random r = new java.util.Random(46);
		StringBuilder t = new StringBuilder();
		for (int i = 0; i < 21; i++) {
			for (int j = 0; j < 50; j++) t.append(j > 0 ? "," : "").append(r.nextDouble());
			t.append('\n');
		}
		Files.write(new File(tmp.getRoot(), "100m100ind100IterAverage.csv").toPath(), t.toString().getBytes());
		String out = Runs.jvm(tmp.getRoot(), 30, "BranoNor.FromPtable");
		double goal = Runs.num(out, "givenExp\t");
		double[] e = new double[3]; // expected min P at n = 1, 250.5, 500 (ten times the 50 markers)
		for (int i = 0; i < 3; i++) e[i] = Runs.num(out, "area i\t" + i + "\t");
		assertTrue(!(e[0] > goal && goal > e[1]) && !(e[1] > goal && goal > e[2]));
		assertTrue(Math.abs(e[1] - goal) < Math.abs(e[0] - goal) && Math.abs(e[1] - goal) < Math.abs(e[2] - goal));
		assertEquals(250.5, Runs.num(out, "effectiveN\t"), 0);
		Runs.jvm(tmp.getRoot(), 30, "makeData.FromEquation", "-outfile", "FE.txt", "-numSimulation", "6", "-numTest", "20",
				"-numPerm", "30", "-maxDegree", "4", "-kinjitype", "3");
	}
}
