package RenreDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import Utils.Runs;

/** Jobs RenreDor-1..4 (JOBS.md) on the PermData set and the rules their results rest on. */
public class RenreDorJobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	static final double P20 = 7.744216e-6; // chi2 20, 1 df

	/** Last TAB field of the line that starts with start. */
	static double last(File f, String start) throws Exception {
		for (String l : PermData.read(f).split("\n")) {
			if (l.startsWith(start)) { String[] s = l.trim().split("\t"); return Double.parseDouble(s[s.length - 1]); }
		}
		throw new AssertionError("no " + start + " in " + f);
	}

	@Test public void gcMultPermutationFromConfig() throws Exception {
		File d = PermData.make(tmp.getRoot());
		String conf = PermData.conf(d, "a");
		Runs.out(() -> GCMultPermutaionfromConfig.main(new String[]{conf}));
		assertEquals(P20, last(new File(d, "out/a_Asympt.txt"), "rs0\tcc"), 1e-9);
		String perm = PermData.read(new File(d, "out/a_perm.txt"));
		assertEquals(5, perm.split("\n").length); // pass 0 + 4 permutations
		assertEquals(P20, PermData.field(perm, "0\t", "minpOri"), 1e-9);
		assertTrue(PermData.read(new File(d, "out/a_perm.txtNmlCI.txt")).contains("nML"));
	}

	/** test3 demo: gC corrects the min P by the median lambda: chi2 20 at lambda 3.328 gives 0.0142. */
	@Test public void genomicControl() {
		gC g = new gC(new double[]{0.5, P20, 0.2185});
		assertEquals(3.328, g.lambda, 1e-3);
		assertEquals(0.01422, g.minpCorr, 1e-4);
	}

	@Test public void minPOnlyFromConfig() throws Exception {
		File d = PermData.make(tmp.getRoot());
		String conf = PermData.conf(d, "m");
		Runs.out(() -> GCMultPermutaionfromConfigMinPOnly.main(new String[]{conf}));
		assertEquals(P20, last(new File(d, "out/m_permperMarker.txt"), "rs0\tcc"), 1e-9);
		assertEquals(P20, PermData.field(PermData.read(new File(d, "out/m_perm.txt")), "lambdaori", "minpOri"), 1e-9);
	}

	/** Per-pass minima fill minpList (the quantile search used to hang) and bw[2] is closed. */
	@Test(timeout = 60000) public void minPOnlyCountEnds() throws Exception {
		File d = PermData.make(tmp.getRoot());
		String conf = PermData.conf(d, "c");
		Runs.out(() -> GCMPConfMinPOnlyCount.main(new String[]{conf}));
		assertEquals(P20, last(new File(d, "out/c_permperMarker.txt"), "rs0\tcc"), 1e-9);
		assertTrue(PermData.read(new File(d, "out/c_perm.txtml1.txt")).contains("k\t4"));
	}

	@Test public void repeatGCMult() throws Exception {
		File d = PermData.make(tmp.getRoot());
		String conf = PermData.conf(d, "r");
		Runs.out(() -> RepeatGCMultFromConfig.main(new String[]{conf, "2"}));
		String[] rep = PermData.read(new File(d, "out/r_repeat.txt")).split("\n");
		assertEquals(2, rep.length);
		assertEquals(PermData.field(PermData.read(new File(d, "out/r_perm.txtNmlCI.txt")), "ciHigh", "ciHigh"), Double.parseDouble(rep[1].split("\t")[2]), 0);
	}

	/**
	 * The q/l/L flags are cleared per phenotype column, so a case/control column after
	 * a q one gets its 2x3 tests, not Kruskal-Wallis; CategoryOnly names each phenotype in its rows.
	 */
	@Test public void quantFlagsPerPhenotypeColumn() throws Exception {
		File d = PermData.make(tmp.getRoot());
		StringBuilder qc = new StringBuilder(), cc = new StringBuilder();
		for (int i = 0; i < 40; i++) {
			int c = i < 20 ? 2 : 1;
			qc.append(10 + i % 7).append('\t').append(c).append('\n');
			cc.append(c).append('\t').append(c).append('\n');
		}
		PermData.write(new File(d, "phenQC.txt"), qc.toString());
		PermData.write(new File(d, "phenCC.txt"), cc.toString());
		PermData.write(new File(d, "namesQC.txt"), "qt\tq\ncc\tc\n");
		PermData.write(new File(d, "namesCC.txt"), "cc\tc\ncc2\tc\n");
		for (String n : new String[]{"phenQC", "phenCC", "namesQC", "namesCC"}) PermData.write(new File(d, n + "list.txt"), n + ".txt\n");
		String q = PermData.conf(d, "q", "phenfilelistfile\tphenQClist.txt", "phenlistfile\tnamesQClist.txt");
		Runs.out(() -> GCMultPermutaionfromConfigMinPOnly.main(new String[]{q}));
		assertEquals(P20, last(new File(d, "out/q_permperMarker.txt"), "rs0\tcc"), 1e-9);
		String k = PermData.conf(d, "k", "phenfilelistfile\tphenQClist.txt", "phenlistfile\tnamesQClist.txt");
		Runs.out(() -> GCMPConfMinPOnlyCount.main(new String[]{k}));
		assertFalse(PermData.read(new File(d, "out/k_permperMarker.txt")).contains("\tcc\t"));
		String c = PermData.conf(d, "c", "phenfilelistfile\tphenCClist.txt", "phenlistfile\tnamesCClist.txt");
		Runs.out(() -> GCMPConfMinPOnlyCount.main(new String[]{c}));
		assertEquals(P20, last(new File(d, "out/c_permperMarker.txt"), "rs0\tcc2\t"), 1e-9);
	}

	/**
	 * A quantitative column under the call-rate cutoff (rs0 untyped in 5 of its 10
	 * phenotyped samples) skips only that column; the case/control column after it (35 of 40 typed)
	 * is still tested.
	 */
	@Test public void callRateSkipsOnlyItsColumn() throws Exception {
		File d = PermData.make(tmp.getRoot());
		StringBuilder g = new StringBuilder(), ph = new StringBuilder();
		for (int i = 0; i < 40; i++) {
			for (int j = 0; j < 5; j++) g.append(j > 0 ? "\t" : "").append(j == 0 && i < 5 ? "0 0" : PermData.G[PermData.gen(i, j)]);
			g.append('\n');
			ph.append(i < 10 ? 10 + i % 7 : -99).append('\t').append(i < 20 ? 2 : 1).append('\n');
		}
		PermData.write(new File(d, "genoCR.txt"), g.toString());
		PermData.write(new File(d, "phenCR.txt"), ph.toString());
		PermData.write(new File(d, "namesCR.txt"), "qt\tq\ncc\tc\n");
		for (String n : new String[]{"genoCR", "phenCR", "namesCR"}) PermData.write(new File(d, n + "list.txt"), n + ".txt\n");
		String conf = PermData.conf(d, "cr", "genfilelistfile\tgenoCRlist.txt", "phenfilelistfile\tphenCRlist.txt",
				"phenlistfile\tnamesCRlist.txt", "cutoffcallrate\t0.8");
		Runs.out(() -> GCMultPermutaionfromConfigMinPOnly.main(new String[]{conf}));
		String rows = PermData.read(new File(d, "out/cr_permperMarker.txt"));
		assertFalse(rows.contains("rs0\tqt\t"));
		assertTrue(rows.contains("rs0\tcc\t0\t5\t10\t10\t10\t0\t"));
	}

	/**
	 * CategoryOnly (GCMPConfMinPOnlyCount) with call rate 0.9: rs0 is untyped in samples 0-4, so
	 * column cc (rate 35/40) is skipped and column cc2 (those 5 at -99, rate 1) and the other
	 * markers are tested; the run ends.
	 */
	@Test(timeout = 60000) public void categoryOnlyCallRate() throws Exception {
		File d = PermData.make(tmp.getRoot());
		StringBuilder g = new StringBuilder(), ph = new StringBuilder();
		for (int i = 0; i < 40; i++) {
			for (int j = 0; j < 5; j++) g.append(j > 0 ? "\t" : "").append(j == 0 && i < 5 ? "0 0" : PermData.G[PermData.gen(i, j)]);
			g.append('\n');
			ph.append(i < 20 ? 2 : 1).append('\t').append(i < 5 ? -99 : i < 20 ? 2 : 1).append('\n');
		}
		PermData.write(new File(d, "genoK.txt"), g.toString());
		PermData.write(new File(d, "phenK.txt"), ph.toString());
		PermData.write(new File(d, "namesK.txt"), "cc\tc\ncc2\tc\n");
		for (String n : new String[]{"genoK", "phenK", "namesK"}) PermData.write(new File(d, n + "list.txt"), n + ".txt\n");
		String conf = PermData.conf(d, "kc", "genfilelistfile\tgenoKlist.txt", "phenfilelistfile\tphenKlist.txt",
				"phenlistfile\tnamesKlist.txt", "cutoffcallrate\t0.9");
		Runs.out(() -> GCMPConfMinPOnlyCount.main(new String[]{conf}));
		String rows = PermData.read(new File(d, "out/kc_permperMarker.txt"));
		assertFalse(rows.contains("rs0\tcc\t"));
		assertTrue(rows.contains("rs0\tcc2\t0\t5\t10\t10\t10\t0\t"));
		assertTrue(rows.contains("rs4\tcc\t"));
	}

	/**
	 * As in BBPPinOne, sample 3's "0 0" mapped to intst -1 is left out of the
	 * groups instead of crashing, in the quantitative column (MinPOnly, Count) and in the BrimeTo
	 * case/control table (StopInMiddle, code 1 is its case row).
	 */
	@Test public void negativeGenotypeCodeLeftOut() throws Exception {
		File d = PermData.make(tmp.getRoot());
		StringBuilder g = new StringBuilder(), q = new StringBuilder();
		for (int i = 0; i < 40; i++) {
			for (int j = 0; j < 5; j++) g.append(j > 0 ? "\t" : "").append(j == 0 && i == 3 ? "0 0" : PermData.G[PermData.gen(i, j)]);
			g.append('\n');
			q.append(PermData.gen(i, 0) + 0.1 * (i % 5)).append('\n');
		}
		PermData.write(new File(d, "genoN.txt"), g.toString());
		PermData.write(new File(d, "phenN.txt"), q.toString());
		PermData.write(new File(d, "namesN.txt"), "qt\tq\n");
		for (String n : new String[]{"genoN", "phenN", "namesN"}) PermData.write(new File(d, n + "list.txt"), n + ".txt\n");
		String[] neg = {"genfilelistfile\tgenoNlist.txt", "intst\t0,1,2,1,-1"};
		String m = PermData.conf(d, "nm", neg[0], neg[1], "phenfilelistfile\tphenNlist.txt", "phenlistfile\tnamesNlist.txt");
		Runs.out(() -> GCMultPermutaionfromConfigMinPOnly.main(new String[]{m}));
		assertTrue(PermData.read(new File(d, "out/nm_permperMarker.txt")).contains("rs0\tqt\t10\t19\t10\t"));
		String k = PermData.conf(d, "nk", neg[0], neg[1], "phenfilelistfile\tphenNlist.txt", "phenlistfile\tnamesNlist.txt");
		Runs.out(() -> GCMPConfMinPOnlyCount.main(new String[]{k}));
		assertTrue(PermData.read(new File(d, "out/nk_permperMarker.txt")).contains("\tqt\t10\t19\t10\t"));
		String s = PermData.conf(d, "ns", neg);
		Runs.out(() -> StopInMiddlePermutaionfromConfig.main(new String[]{s}));
		assertTrue(PermData.read(new File(d, "out/ns_permperMarker.txt")).contains("rs0\tcc\t10\t10\t0\t0\t9\t10\t"));
	}

	/** RenreDor-3, with testTypes 3,8 beside testTypesOriginal 3: the observed min P is the real one, not 0. */
	@Test public void stopInMiddle() throws Exception {
		File d = PermData.make(tmp.getRoot());
		String conf = PermData.conf(d, "s", "testTypes\t3,8");
		String out = Runs.out(() -> StopInMiddlePermutaionfromConfig.main(new String[]{conf}));
		assertEquals(P20, last(new File(d, "out/s_permperMarker.txt"), "rs0\tcc"), 1e-9);
		assertEquals(P20, PermData.field(out, "theMinP=", "theMinP="), 1e-9);
		assertTrue(out.contains("smallPvalue\t0.01\tsmallPcount"));
	}

	/** RunFromConfigFile from its main (1000 permutations fixed); more markers than samples; settings printout. */
	@Test public void runFromConfigFile() throws Exception {
		File dir = new File(tmp.getRoot(), "C:\\Documents and Settings\\UserA\\\ufffdf\ufffdX\ufffdN\ufffdg\ufffdb\ufffdv\\June30");
		StringBuilder p = new StringBuilder();
		for (int i = 0; i < 12; i++) p.append(i < 6 ? "2\n" : "1\n"); // cases 0/3/3, controls 3/3/0
		PermData.write(new File(dir, "France_chrom_cut1.1.ped"), PermData.genotypes12(15));
		PermData.write(new File(dir, "Francephenotype.txt"), p.toString());
		Runs.jvm(tmp.getRoot(), 120, "RenreDor.RunFromConfigFile");
		assertEquals(0.014306, last(new File(dir, "GCperm_permperMarker.txt"), "0\t0\t0\t3\t3\t3\t3\t0"), 1e-6);
		assertEquals(1001, PermData.read(new File(dir, "GCperm_perm.txt")).split("\n").length);
		assertTrue(PermData.read(new File(dir, "GCperm_permCondition.txt")).startsWith("numsample\n12\n"));
	}

	/** Test/Test2 as their mains run: generated files (listed twice) are read as written. */
	@Test public void generatedDataTest() throws Exception {
		File d = tmp.getRoot();
		BBPPdata.MakeGenPhenFile(30, 3, 2, new File(d, "g.ped"), new File(d, "p.txt"), new File(d, "m.txt"), new File(d, "pl.txt"));
		String[] two = {"g.ped", "g.ped"};
		PermCondition c = new PermCondition(d.getPath(), two, new String[]{"p.txt", "p.txt"}, new String[]{"m.txt", "m.txt"},
				new String[]{"pl.txt", "pl.txt"}, "testout", 7, 1, 2, new int[]{3, 5, 7}, 1, -1, 0.05);
		Runs.out(() -> SingleSNPtest4.BBPPps(c));
		String[] rows = PermData.read(new File(d, "testout_perMarker.txt")).split("\n");
		assertEquals(1 + 2 * 3 * 2 * 2, rows.length);
		assertTrue(rows[rows.length - 1].startsWith("SNP2\tpheno1\t")); // name lists stacked: 2nd copy
		PermData.checkPerMarkerCounts(rows);
	}

	@Test public void estF() {
		// one locus {5,5,3}: the ML F is 1 - Hobs/Hexp = 1 - (5/13)/(2*15/26*11/26) = 7/33
		assertEquals(7.0 / 33, EstF.EstF(new int[][]{{5, 5, 3}}), 2e-4);
		assertEquals(3, EstF.MinFive(new double[]{1, 5, 1, 0, 4}));
	}

	/** The ML of N for minima {0.076, 0.021} is -2/(ln 0.924 + ln 0.979) = 19.9468. */
	@Test public void mlNumNFindsTheMaximum() throws Exception {
		double[] ps = {0.076, 0.021};
		double n = -2 / (Math.log(1 - 0.076) + Math.log(1 - 0.021));
		Runs.out(() -> {
			assertEquals(n, SingleSNPtest4.MLnumN(ps, 2, 1, 40, 1e-4), 1e-3);
			assertEquals(n, SingleSNPtest5forML.MLnumN(ps, 2, 1, 40, 1e-4), 1e-3);
			assertEquals(n, SingleSNPtest5forMLCategoryOnly.MLnumN(ps, 2, 1, 40, 1e-4), 1e-3);
		});
	}

	/** P is filled for codes of testTypes that are not in testTypesOriginal. */
	@Test public void pForTestTypesBesideOriginal() throws Exception {
		File d = PermData.make(tmp.getRoot());
		PermCondition c = new PermCondition(d.getPath(), new String[]{"geno.txt"}, new String[]{"phen.txt"},
				new String[]{"markers.txt"}, new String[]{"phennames.txt"}, "x", 1, 1, 1, new int[]{8}, 2, -1, 2);
		c.testTypesOriginal = new int[]{3};
		double[] p = SingleSNPtest4.PforSelectedTestsOriginal(new int[][]{{0, 10, 10}, {10, 10, 0}}, WelraVia.Fisher.serialLogfact(80), c);
		assertEquals(P20, p[3], 1e-9);
		assertEquals(1.005997e-5, p[8], 1e-10); // Cochran-Armitage chi2 20*(N-1)/N = 19.5
	}
}
