/*
 * Runs the EVRATEC main programs on the data set PermData builds in a temporary folder. The conf
 * helper gives each program a config string, and the tests then read its stdout fields and the
 * files it writes under out/. The process tests use one folder for several runs: a run with id 0
 * writes a regulator file that a run with id 1 reads. In processWaitsForRegulatorContent, separate
 * JVMs are started first and the regulator files are filled in afterwards.
 */
package EVRATEC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import RenreDor.PermData;
import Utils.Runs;

/** Jobs EVRATEC-1..3 on the PermData set (marker-major genotype file except for ParaPermDiv). */
public class EVRATECJobsTest {
	/**
	 * JUnit gives each test a fresh folder, so files written by one test are never read by
	 * another.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Five fixed settings come first and the extra lines follow in order; for example, conf(d,
	 * "e", "numiterperDiv\t2") passes six lines to PermData.conf, whose result is passed to main
	 * as its first argument.
	 */
	static String conf(File d, String out, String... extra) throws Exception {
		String[] e = new String[extra.length + 5];
		e[0] = "genfilelistfile\tgenlistM.txt";
		e[1] = "testTypes\t3,9";
		e[2] = "paraID\t0,1";
		e[3] = "minimum_perm\t5";
		e[4] = "threshold_perm\t0.5";
		System.arraycopy(extra, 0, e, 5, extra.length);
		return PermData.conf(d, out, e);
	}

	@Test public void bbppInOne() throws Exception {
		File d = PermData.make(tmp.getRoot());
		String c = conf(d, "e", "numiterperDiv\t2");
		Runs.out(() -> BBPPinOne.main(new String[]{c}));
		String[] rs0 = PermData.read(new File(d, "out/e_AsymptP.txt")).split("\n")[1].trim().split("\t");
		assertEquals("rs0", rs0[0]);
		// A 1-df chi-square of 20 gives an upper tail of about 7.744e-6, and the trend test gives
		// the same value on this marker.
		assertEquals(7.744216e-6, Double.parseDouble(rs0[rs0.length - 2]), 1e-9); // allele chi2 20
		assertEquals(7.744216e-6, Double.parseDouble(rs0[rs0.length - 1]), 1e-9); // trend
		assertTrue(new File(d, "out/e_perMarker.txt_1").exists());
	}

	/** A genotype mapped to a negative code (intst -1 for "0 0") with a quantitative phenotype is left out of the groups, no crash. */
	@Test public void bbppInOneNegativeCodeQuantitative() throws Exception {
		File d = PermData.make(tmp.getRoot());
		StringBuilder m = new StringBuilder(), q = new StringBuilder();
		for (int j = 0; j < 5; j++) {
			// The file is marker-major: each line is one marker across 40 samples, and only sample
			// 3 of marker 0 is set to "0 0".
			for (int i = 0; i < 40; i++) m.append(i > 0 ? "\t" : "").append(j == 0 && i == 3 ? "0 0" : PermData.G[PermData.gen(i, j)]);
			m.append('\n');
		}
		// The trait is marker 0's genotype code plus 0.1 times i mod 5, so it varies within each
		// genotype group.
		for (int i = 0; i < 40; i++) q.append(PermData.gen(i, 0) + 0.1 * (i % 5)).append('\n');
		PermData.write(new File(d, "genoM.txt"), m.toString());
		PermData.write(new File(d, "phen.txt"), q.toString());
		PermData.write(new File(d, "phennames.txt"), "qt\tl\n");
		String c = conf(d, "q", "numiterperDiv\t1", "intst\t0,1,2,1,-1");
		Runs.out(() -> BBPPinOne.main(new String[]{c}));
		String[] rs0 = PermData.read(new File(d, "out/q_perMarker.txt")).split("\n")[1].split("\t");
		// The counts 10, 19 and 10 add to 39, so the one sample coded -1 is left out of the 40.
		assertEquals("rs0 qt 10 19 10", String.join(" ", rs0[0], rs0[1], rs0[2], rs0[3], rs0[4]));
	}

	/** A permutation stopped early still writes its files, up to the marker that reached the cutoff. */
	@Test public void permMiddleWritesStoppedPermutations() throws Exception {
		File d = PermData.make(tmp.getRoot());
		String c = conf(d, "m", "markerfilelistfile\tmarkerlist0.txt", "numiterperDiv\t6");
		String out = Runs.out(() -> BBPPinOnePermMiddle.main(new String[]{c}));
		// PermData.field pulls the number printed after the label.
		double orig = PermData.field(out, "MinimumPoriginal", "MinimumPoriginal");
		String[] it = out.split("MinimumPiteration\t");
		int stopped = 0;
		for (int i = 1; i < it.length; i++) {
			// An iteration whose minimum P is at or below the original minimum counts as stopped
			// early.
			if (Double.parseDouble(it[i].split("\n")[0]) <= orig) stopped++;
			// The file for iteration i-1 must hold at least two lines, even if that iteration
			// stopped early.
			assertTrue(PermData.read(new File(d, "out/m_AsymptP.txt_" + (i - 1))).split("\n").length >= 2);
		}
		assertTrue(stopped > 0);
	}

	/** Process 1 takes the original min P from process 0's regulator file and writes its own files. */
	@Test public void pararellBBPPHandsOverMinP() throws Exception {
		File d = PermData.make(tmp.getRoot());
		String c = conf(d, "p", "markerfilelistfile\tmarkerlist0.txt", "numiterperDiv\t3");
		// Process 0 runs to the end before process 1 starts, so its regulator file is complete
		// when process 1 reads it.
		String out0 = Runs.out(() -> pararellBBPP.main(new String[]{c, "0"}));
		String out1 = Runs.out(() -> pararellBBPP.main(new String[]{c, "1"}));
		double orig = PermData.field(out0, "MinimumPoriginal", "MinimumPoriginal");
		assertTrue(orig < 1);
		// A delta of 0 requires the two values to be exactly equal.
		assertEquals(orig, PermData.field(out1, "MinimumPoriginal", "MinimumPoriginal"), 0);
		assertTrue(new File(d, "out/p0_AsymptP.txt_0").exists() && new File(d, "out/p1_AsymptP.txt_0").exists());
	}

	/** pararellBBPP processes 0 and 1 with one nonzero seed draw different permutations. */
	@Test public void pararellBBPPProcessesDiffer() throws Exception {
		File d = PermData.make(tmp.getRoot());
		String c = conf(d, "s", "markerfilelistfile\tmarkerlist0.txt", "numiterperDiv\t3");
		String out0 = Runs.out(() -> pararellBBPP.main(new String[]{c, "0"}));
		String out1 = Runs.out(() -> pararellBBPP.main(new String[]{c, "1"}));
		// Only the text after the first MinimumPiteration label is compared, so any difference
		// there comes from the permutation output.
		assertNotEquals(out0.split("MinimumPiteration", 2)[1], out1.split("MinimumPiteration", 2)[1]);
	}

	/** Process 1 that finds the regulator still empty waits for process 0's content instead of taking min P 1 (every permutation a hit). */
	@Test public void processWaitsForRegulatorContent() throws Exception {
		File d = PermData.make(tmp.getRoot());
		// The three ParaPermDiv variants read genlist.txt and the three ParaPerminOne variants
		// read genlistM.txt.
		String[] mains = {"ParaPerminOne", "ParaPerminOne2", "ParaPerminOne3", "ParaPermDiv", "ParaPermDiv2", "ParaPermDiv3"};
		Process[] ps = new Process[mains.length];
		for (int k = 0; k < mains.length; k++) {
			String c = conf(d, "r" + k, "numiterperDiv\t6", mains[k].startsWith("ParaPermDiv") ? "genfilelistfile\tgenlist.txt" : "genfilelistfile\tgenlistM.txt");
			// An empty regulator file exists before each process starts.
			PermData.write(new File(d, "out/r" + k + "_reg.txt"), "");
			// Each main runs in its own JVM as process 1, so it runs alongside the test thread.
			ps[k] = Runs.jvmProcess(d, "EVRATEC." + mains[k], c, "1").start();
		}
		// The two-second wait gives the processes time to start while the regulator files are
		// still empty.
		Thread.sleep(2000);
		for (int k = 0; k < mains.length; k++) PermData.write(new File(d, "out/r" + k + "_reg.txt"), "MinimumPoriginal\t7.744216431015971E-6\n0\t0\n");
		for (int k = 0; k < mains.length; k++) {
			// Each process's output is read with a 60-second limit, and the last "frac=" value is
			// taken.
			String[] fr = Runs.readOutput(ps[k], null, 60).split("frac=\t");
			// With the original minimum P at 7.7e-6, the fraction must be 0, not 1.
			assertEquals(mains[k], 0.0, Double.parseDouble(fr[fr.length - 1].split("\\s")[0]), 0);
		}
	}

	/** Processes 0 and 1 with one seed draw different permutations (ParaPerminOne, ParaPermDiv). */
	@Test public void parallelProcessesDrawDifferentPermutations() throws Exception {
		File d = PermData.make(tmp.getRoot());
		String one = conf(d, "o", "numiterperDiv\t6");
		String div = conf(d, "v", "numiterperDiv\t6", "genfilelistfile\tgenlist.txt");
		for (String[] run : new String[][]{{"ParaPerminOne", one}, {"ParaPermDiv", div}}) {
			String[] first = new String[2];
			for (int id = 0; id < 2; id++) {
				String[] a = {run[1], "" + id};
				// Main is called through reflection; casting the array to Object passes it as the
				// single String[] argument rather than as varargs.
				String out = Runs.out(() -> Class.forName("EVRATEC." + run[0]).getMethod("main", String[].class).invoke(null, (Object) a));
				// The first field after "Iteration\t0\t" is the first value printed for
				// permutation 0.
				first[id] = out.split("Iteration\t0\t")[1].split("\t")[0];
			}
			assertNotEquals(run[0], first[0], first[1]);
		}
	}
}
