package RenraVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Utils.Runs;

/** RenraVel-1..9 on small made-up data, and the rules their results rest on. */
public class RenraVelJobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	static final String[] G = { "1 1", "1 2", "2 2" };

	/** ped file: per marker {case 11,12,22} and {control 11,12,22}; cases coded 2, controls 1; a marker whose
	 *  counts fall short of the largest gets a missing call "0" for the remaining samples. */
	File ped(String name, int[][] cases, int[][] controls) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int ph = 2; ph >= 1; ph--) {
			int[][] c = ph == 2 ? cases : controls;
			int n = 0;
			for (int[] m : c) n = Math.max(n, m[0] + m[1] + m[2]);
			for (int s = 0; s < n; s++) {
				sb.append("F").append(ph).append(s).append("\tI").append(s).append("\t0\t0\t1\t").append(ph);
				for (int[] m : c) sb.append('\t').append(s < m[0] ? G[0] : s < m[0] + m[1] ? G[1] : s < m[0] + m[1] + m[2] ? G[2] : "0");
				sb.append('\n');
			}
		}
		return write(name, sb.toString());
	}

	File write(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()), "UTF-8");
	}

	/** par file with rootdir = the temp folder, so every path the jobs build is absolute (3 fields
	 *  on the rootdir line, as GFEPermutation reads it only from such lines). The batch file is
	 *  batch + TAB + markers, so "a.ped\t2\nb.ped", "1" gives two files. */
	String par(String batch, String markers) throws Exception {
		write("batch.txt", batch + "\t" + markers + "\n");
		return write("run.par", "rootdir\t" + tmp.getRoot() + "/\t-\nbatchfile\tbatch.txt\ndattype\t0\nseed\t12345\niter\t20\n").getPath();
	}

	/** Two-study fromFile config: study files s1.txt and s2.txt (marker, case 11/12/22, control 11/12/22), out meta.txt. */
	File metaConf(String paired, String s1, String s2) throws Exception {
		String d = tmp.getRoot() + "/";
		write("s1.txt", s1);
		write("s2.txt", s2);
		return write("meta.conf", "Number of studies\t2\nMarker column\t1\nOut\t" + d + "meta.txt\nPaired\t" + paired + "\nFile\t" + d
				+ "s1.txt\t2,3,4,5,6,7,1\nFile\t" + d + "s2.txt\t2,3,4,5,6,7,1\n");
	}

	/** Tab fields of line `row` (0 = header). */
	String[] cells(String name, int row) throws Exception {
		return read(name).split("\n")[row].split("\t");
	}

	static final int[][] CASE = { { 6, 3, 1 } }, CONTROL = { { 1, 3, 6 } };

	// RenraVel-1: -dat mode ran no marker (numMarkers empty) and left .perMarker empty.
	@Test public void inOut4DatScansTheMarker() throws Exception {
		File g = ped("g.ped", CASE, CONTROL);
		Runs.out(() -> InOut4.main(new String[] { "-dat", g.getPath(), "-seed", "7" }));
		String[] r = cells("g.ped.perMarker", 1);
		assertEquals(9.0, Double.parseDouble(r[15]), 1e-12); // allele OR (15·15)/(5·5)
		assertEquals(50.0 / 7, Double.parseDouble(r[33]), 1e-9); // 2x3 chi-square
		assertEquals(0.0038475273, Double.parseDouble(r[42]), 1e-9); // allele Fisher P {15,5/5,15}
		assertEquals(7, read("g.ped.multiTestP").split("\n").length);
	}

	// RenraVel-2: one marker, so the chance is its own 2x3 Fisher P; 7/2/1 vs 1/1/6 has P = 1/99.
	@Test public void exactMultPOfOneMarkerIsItsFisherP() throws Exception {
		ped("g.ped", new int[][] { { 7, 2, 1 } }, new int[][] { { 1, 1, 6 } });
		String p = par("g.ped", "1");
		assertEquals(1.0 / 99, Runs.num(Runs.out(() -> ExactMultP.main(new String[] { "-par", p })), "PROBABILITY="), 1e-12);
	}

	// 1/15/4 vs 7/5/8 is one of 4 tables of equal probability; by enumeration its 2x3
	// Fisher P is 0.0055724 (the mirror 7/5/8 vs 1/15/4 printed 0.0046816), a lone marker's chance q
	// is that P, and with more markers PROBABILITY = 1 - Π(1 - q), each q the marker's largest
	// attainable P at or below the threshold.
	@Test public void exactMultPCountsTiedTables() throws Exception {
		ped("g.ped", new int[][] { { 1, 15, 4 } }, new int[][] { { 7, 5, 8 } });
		String p = par("g.ped", "1");
		assertEquals(0.0055724024578307, Runs.num(Runs.out(() -> ExactMultP.main(new String[] { "-par", p })), "PROBABILITY="), 1e-12);
		ped("g.ped", new int[][] { { 1, 15, 4 }, { 7, 5, 8 }, { 2, 14, 4 } }, new int[][] { { 7, 5, 8 }, { 1, 15, 4 }, { 6, 6, 8 } });
		String p3 = par("g.ped", "3");
		double[][] want = { { 0.0055724024578307, 0.0166242253984335 }, { 0.0055724024578307, 0.0166242253984335 },
				{ 0.0422858560596143, 0.1215688983803101 } };
		int k = 0;
		for (String l : Runs.out(() -> ExactMultP.main(new String[] { "-par", p3 })).split("\n")) {
			if (!l.contains("PROBABILITY=")) continue;
			String[] f = l.split("\t");
			assertEquals(l, want[k][0], Double.parseDouble(f[7]), 1e-12);
			assertEquals(l, want[k][1], Double.parseDouble(f[9]), 1e-12);
			k++;
		}
		assertEquals(3, k);
	}

	// Allele margins 20/20/20/20 have 11 attainable P (enumeration), 0.0038475 of
	// {15,5/5,15} among them; GW_Exact1's "partial exp" is Σ v·(G(v) - G(v-)), G = 1 - (1 - P(P <= v))^part.
	@Test public void gwExactListsAttainablePValues() throws Exception {
		ped("g.ped", CASE, CONTROL);
		String p = par("g.ped", "1");
		Runs.out(() -> GW_Exact.main(new String[] { "-par", p }));
		double[] want = { 1.4508889103849688e-11, 5.818064530643725e-09, 5.295889611796174e-07, 1.938534124054267e-05,
				0.0003599673667865378, 0.0038475273083775283, 0.02564477694332122, 0.11283377548309599, 0.3430672247521887,
				0.7523711345639091, 1.0 };
		String[] v = read("run.par_value.txt").trim().split("\t");
		assertEquals(want.length, v.length);
		for (int i = 0; i < want.length; i++) assertEquals(want[i], Double.parseDouble(v[i]), 1e-9 * want[i]);
		String o = Runs.out(() -> GW_Exact1.main(new String[] { "-par", p }));
		assertEquals(0.7834940568693839, Runs.num(o, "partial exp\t0.5\t"), 1e-12);
		assertEquals(0.6449732538654818, Runs.num(o, "partial exp\t1.0\t"), 1e-12);
	}

	// test3's {3,4,2/3,4,2}: largest attainable 2x3 P at or below 0.01 (enumeration).
	@Test public void test3ReachesTheTiedLevel() throws Exception {
		assertEquals(0.009296585767174, Runs.num(Runs.jvm(tmp.getRoot(), 60, "RenraVel.test3"), "ret="), 1e-12);
	}

	// RenraVel-3: per case/control pair, markers counted by genotype difference 0/1/2.
	@Test public void runStructure2SampleDistances() throws Exception {
		ped("g.ped", new int[][] { { 1, 1, 0 }, { 1, 0, 1 } }, new int[][] { { 1, 0, 1 }, { 0, 1, 1 } });
		String p = par("g.ped", "2");
		Runs.out(() -> RunStructure2.main(new String[] { "-par", p }));
		// case 0 = 11,11; control 1 = 22,22: both markers differ by 2
		String[] r = cells("batch.txt.sampleDistance", 2);
		assertEquals(Arrays.asList("0", "1", "2", "0.0", "0.0", "2.0"), Arrays.asList(r).subList(0, 6));
		assertEquals(1001, read("batch.txt.stats").trim().split("\n").length);
	}

	// RenraVel-4: two markers of allele Fisher P p, area = 0.5 - (2p/3 + 1/6).
	@Test public void gfePermutationArea() throws Exception {
		ped("g.ped", new int[][] { CASE[0], CASE[0] }, new int[][] { CONTROL[0], CONTROL[0] });
		String p = par("g.ped", "2");
		Runs.out(() -> GFEPermutation.main(new String[] { "-par", p, "-iter", "5" }));
		String[] r = cells("batch.txt.area", 1);
		assertEquals((1 - 2 * 0.0038475273) / 3, Double.parseDouble(r[0]), 1e-9);
		assertEquals(0.0, Double.parseDouble(r[1]), 0);
	}

	// RenraVel-1 (Run) then RenraVel-5: Run's "allele" column is the trend chi-square 50/7, and the
	// observed P list of the exact null holds the allele Fisher P.
	@Test public void runThenExactNullAndAlternate() throws Exception {
		ped("g.ped", CASE, CONTROL);
		String p = par("g.ped", "1");
		Runs.out(() -> Run.main(new String[] { "-par", p }));
		assertEquals(50.0 / 7, Double.parseDouble(cells("batch.txt.perMarker", 1)[34]), 1e-9);
		Runs.out(() -> GW_ExactNullAndAlternate.main(new String[] { "-par", p, "-type", "0" }));
		assertEquals("15\t5\t5\t15", read("run.par_Table.txt").trim());
		assertTrue(read("run.par_FWER.txt").contains("\n0.0038475273083775"));
	}

	// RenraVel-5: the demo passed 3 writers where 4 are written to.
	@Test public void distinctContTableWritesFourFiles() throws Exception {
		Runs.jvm(tmp.getRoot(), 60, "RenraVel.DistinctContTable");
		String[] rel = read("relation.txt").trim().split("\n");
		assertEquals(10, rel.length);
		// table 9 {2,1/2,4}: P = (30+10+4)/84
		assertEquals(44.0 / 84, Double.parseDouble(rel[9].split("\t")[4]), 1e-12);
		assertEquals("0.033333333333333326\t0.20000000000000012\t0.49999999999999994\t1.0", read("value.txt").split("\n")[0].trim());
	}

	// RenraVel-6: the replicate driver never ran Run, so <par>.alleleFisher4AllIter was
	// missing. With -seed both replicates are the same data.
	@Test public void multipleSimRunEstimate2RunsTheScan() throws Exception {
		String out = tmp.getRoot() + "/sim";
		Runs.out(() -> Multiple_Sim_Run_Estimate2.main(new String[] { "-out", out, "-numsnp", "2", "-numcase", "10",
				"-numcont", "10", "-ld", "1", "-structure", "1", "1.0", "1.0", "-repeat", "1", "-itermake", "10", "-seed", "42",
				"-par", out + ".par", "-iter", "20", "-type", "0", "-pedrep", "2" }));
		assertTrue(read("sim.par.alleleFisher4AllIter").length() > 0);
		String[] t = read("sim.par_Table.txt").trim().split("\n");
		assertEquals(4, t.length);
		assertEquals(t[0], t[2]);
		int sum = 0;
		for (String c : t[0].trim().split("\t")) sum += Integer.parseInt(c);
		assertEquals(40, sum); // 2 alleles x 20 people
		assertTrue(read("sim.par_FWER.txt").length() > 0);
	}

	// RenraVel-7: 2x3 chi-square P = exp(-(50/7)/2), allele Fisher P, trend P.
	@Test public void fromFile2CountTable() throws Exception {
		File in = write("counts.txt", "id\tc11\tc12\tc22\tk11\tk12\tk22\nrs1\t6\t3\t1\t1\t3\t6\n");
		String o = tmp.getRoot() + "/out.txt";
		Runs.out(() -> fromFile2.main(new String[] { "-infile", in.getPath(), "-header", "1", "-marker", "1", "-columns",
				"1,2,3,4,5,6,0", "-testtypes", "0,1,2,3,8,15", "-outfile", o }));
		String[] h = cells("out.txt", 0), r = cells("out.txt", 1);
		assertEquals("2x3chi", h[32]);
		assertEquals(Math.exp(-25.0 / 7), Double.parseDouble(r[32]), 1e-12);
		assertEquals(0.0038475273, Double.parseDouble(r[33]), 1e-9);
		assertEquals(0.00918902, Double.parseDouble(r[35]), 1e-7);
	}

	// RenraVel-8: fromFile hands a meta config to run(); allele MH OR of two studies
	// (15·15 + 14·13) / (5·5 + 6·7) = 407/67.
	@Test public void fromFileRunsMetaAnalysis() throws Exception {
		File conf = metaConf("true", "rs1\t6\t3\t1\t1\t3\t6\n", "rs1\t5\t4\t1\t2\t3\t5\n");
		Runs.out(() -> fromFile.main(new String[] { conf.getPath() }));
		String[] h = cells("meta.txt", 0), r = cells("meta.txt", 1);
		assertEquals("orjoint", h[16]);
		assertEquals(407.0 / 67, Double.parseDouble(r[16]), 1e-12);
	}

	// RenraVel-9 on a 2-person table (the built-in one takes minutes): the case is either the 11/11
	// or the 22/22 person, each with chance 1/2; both give equally extreme allele tables, so the
	// allele P under this genotype null is 1.
	@Test public void pairSNPCalculatorTinyTable() throws Exception {
		int[][][] d = { { { 1, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 } }, { { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 1 } } };
		String[] l = Runs.out(() -> new PairSNPCalculator(d, 1)).trim().split("\n");
		assertEquals(4, l.length);
		String[] a = l[0].split("\t"), b = l[1].split("\t"), c = l[3].split("\t");
		assertEquals(0.5, Double.parseDouble(a[4]), 1e-12);
		assertEquals(0.0, Double.parseDouble(b[4]), 1e-12);
		assertEquals("1\t0\t1\t0", String.join("\t", Arrays.copyOf(c, 4)));
		assertEquals(0.5, Double.parseDouble(c[4]), 1e-12);
		assertEquals(1.0, Double.parseDouble(c[5]), 1e-12);
	}

	// RenraVel-9, min-P constructor: two people per group, 11/11 and 22/22 at both SNPs. The allele
	// tables {0,4}, {2,2}, {4,0} (chance 1/6, 4/6, 1/6) have P 2/70, 1, 2/70: the mirrored extremes
	// tie, so each counts the other. expMinP = 4/6 + 2/6 * 2/70.
	@Test public void pairSNPCalculatorTiedTablesShareP() throws Exception {
		int[][][] d = { { { 1, 0, 0 }, { 0, 0, 0 }, { 0, 0, 1 } }, { { 1, 0, 0 }, { 0, 0, 0 }, { 0, 0, 1 } } };
		String out = Runs.out(() -> new PairSNPCalculator(d));
		assertEquals(4.0 / 6 + 2.0 / 6 * 2 / 70, Runs.num(out, "expMinP="), 1e-12);
	}

	// RenraVel-8 driver of fromFile2TrianglePlus: a config announcing two studies but listing one
	// ends with the error printed, not silently.
	@Test public void trianglePlusMetaReportsMissingFileLine() throws Exception {
		write("one.conf", "Number of studies\t2\nMarker column\t1\nOut\t" + tmp.getRoot() + "/m.txt\nFile\t" + tmp.getRoot()
				+ "/s1.txt\t2,3,4,5,6,7,1\n");
		java.io.PrintStream old = System.err;
		java.io.ByteArrayOutputStream err = new java.io.ByteArrayOutputStream();
		System.setErr(new java.io.PrintStream(err, true));
		try {
			Runs.out(() -> fromFile2TrianglePlus.run(new String[] { tmp.getRoot() + "/one.conf" }));
		} finally {
			System.setErr(old);
		}
		assertTrue(err.toString().contains("Exception"));
	}

	/** df of statistics whose median lies outside the [1,2] bracket ends at the nearer bound (it looped forever). */
	@Test(timeout = 10000) public void dfOutsideBracketTakesNearerBound() {
		assertEquals(2.0, SingleSNPCalculator.df(new double[] { 3, 4, 5 }, 1, 2, 1e-5), 0);
		assertEquals(1.0, SingleSNPCalculator.df(new double[] { 0.1, 0.2, 0.3 }, 1, 2, 1e-5), 0);
		assertEquals(1.0, SingleSNPCalculator.df(new double[] { 0.3, 0.4549364, 0.6 }, 1, 2, 1e-5), 1e-4);
	}


	static final int[] STRONG_CASE = { 7, 2, 1 }, STRONG_CONTROL = { 1, 2, 7 }, NULL_ROW = { 3, 4, 3 };

	// RenraVel-1: the overall Tippett maximum (largest 1 - p) restarted at the first marker of the
	// second file, so only that file's null marker counted.
	@Test public void inOut4TippettSpansFiles() throws Exception {
		File a = ped("a.ped", new int[][] { STRONG_CASE }, new int[][] { STRONG_CONTROL });
		File b = ped("b.ped", new int[][] { NULL_ROW }, new int[][] { NULL_ROW });
		File batch = write("batch.txt", a.getPath() + "\t1\n" + b.getPath() + "\t1\n");
		Runs.out(() -> InOut4.main(new String[] { "-batch", batch.getPath(), "-seed", "7" }));
		String[] obs = read("batch.txt.combinationFunction").split("\n")[1].split("\t");
		assertEquals("T0(obs)", obs[0]);
		assertTrue(obs[3], Double.parseDouble(obs[3]) > 0.98);
	}

	// RenraVel-2: the par file's iter was overwritten with 1, so one permutation row was written.
	@Test public void exactMultPRunsTheParIterations() throws Exception {
		ped("g.ped", new int[][] { STRONG_CASE }, new int[][] { STRONG_CONTROL });
		String p = par("g.ped", "1");
		Runs.out(() -> ExactMultP.main(new String[] { "-par", p }));
		assertEquals(2 + 20, read("batch.txt.combinationFunction").split("\n").length);
	}

	// RenraVel-5: a missing genotype ("0") shifted the row's later genotypes one marker left.
	// Control 9 lacks marker 0: controls 1/3/5 there (alleles 5, 13), 2/3/5 at marker 1.
	@Test public void gwExactSkipsMissingGenotype() throws Exception {
		ped("g.ped", new int[][] { { 6, 3, 1 }, { 5, 4, 1 } }, new int[][] { { 1, 3, 5 }, { 2, 3, 5 } });
		String p = par("g.ped", "2");
		Runs.out(() -> GW_Exact.main(new String[] { "-par", p }));
		assertEquals("15\t5\t5\t13\t\n14\t6\t7\t13\t\n", read("run.par_table.txt"));
	}

	// RenraVel-5, -markerdiv -aORag 1: three tables per marker, so each file's block of the P list
	// is three times its marker count. Both files' smallest P is that of allele table {15,5/5,15}.
	@Test public void exactNullAndAlternateGroupsAllTablesOfAFile() throws Exception {
		ped("a.ped", new int[][] { NULL_ROW, { 6, 3, 1 } }, new int[][] { NULL_ROW, { 1, 3, 6 } });
		ped("b.ped", new int[][] { { 6, 3, 1 } }, new int[][] { { 1, 3, 6 } });
		String p = par("a.ped\t2\nb.ped", "1");
		String out = Runs.out(() -> GW_ExactNullAndAlternate.main(new String[] { "-par", p, "-type", "0", "-markerdiv", "-aORag", "1" }));
		assertEquals(0.0038475273083775, Runs.num(out, "goal"), 1e-12);
	}

	// RenraVel-1: the Tippett maximum restarted at each batch file, so the combined
	// value ignored the first file; it is 1 - the smallest permutation P over all markers.
	@Test public void runTippettSpansFiles() throws Exception {
		ped("a.ped", CASE, CONTROL);
		ped("b.ped", new int[][] { { 3, 4, 3 } }, new int[][] { { 3, 4, 3 } });
		String p = par("a.ped\t1\nb.ped", "1");
		Runs.out(() -> Run.main(new String[] { "-par", p }));
		double min = 1;
		for (int row = 1; row <= 2; row++) for (int c = 45; c < 49; c++) min = Math.min(min, Double.parseDouble(cells("batch.txt.perMarker", row)[c]));
		assertEquals(1 - min, Double.parseDouble(cells("batch.txt.combinationFunction", 1)[3]), 1e-9);
	}

	// RenraVel-1: a null marker with permutation P 1 made the logit sum -Infinity, and
	// the in-marker Tippett value ranked the raw test P against minima of permutation P.
	@Test public void runLogitOfP1AndMarkerTippettOfPermutationP() throws Exception {
		ped("g.ped", new int[][] { { 10, 20, 10 }, { 12, 21, 7 } }, new int[][] { { 10, 20, 10 }, { 8, 19, 13 } });
		String p = par("g.ped", "2");
		Runs.out(() -> Run.main(new String[] { "-par", p }));
		double logit = 0;
		for (int row = 1; row <= 2; row++) for (int c = 45; c < 49; c++) {
			double v = Math.min(Math.max(Double.parseDouble(cells("batch.txt.perMarker", row)[c]), 1e-8), 1 - 1e-8);
			logit += Math.log((1 - v) / v);
		}
		assertEquals(logit, Double.parseDouble(cells("batch.txt.combinationFunction", 1)[2]), 1e-9);
		String[] perm = read("batch.txt.permP4AllIter").split("\n")[2].split("\t", 4)[3].split(",");
		for (int c = 0; c < 4; c++) {
			double t = Double.parseDouble(cells("batch.txt.perMarker", 2)[45 + c]), above = 0;
			for (int d = 0; d < 20; d++) {
				double min = 1;
				for (String s : perm[d].trim().split("\t")) min = Math.min(min, Double.parseDouble(s));
				above += Math.abs(min - t) < 1e-8 ? 0.5 : min > t ? 1 : 0;
			}
			assertEquals(1 - above / 20, Double.parseDouble(cells("batch.txt.perMarker", 2)[52 + c]), 1e-9);
		}
	}

	// RenraVel-1: a missing call written "0" moved the sample's later markers one
	// column left; now it is left out and marker 2 keeps its own genotypes.
	@Test public void runKeepsMarkersAfterMissingCall() throws Exception {
		ped("g.ped", new int[][] { CASE[0], CASE[0] }, new int[][] { CONTROL[0], CONTROL[0] });
		write("g.ped", read("g.ped").replaceFirst("\t1 1\t1 1\n", "\t0\t1 1\n"));
		String p = par("g.ped", "2");
		Runs.out(() -> Run.main(new String[] { "-par", p }));
		assertEquals(Arrays.asList("5", "3", "1", "1", "3", "6"), Arrays.asList(cells("batch.txt.perMarker", 1)).subList(3, 9));
		assertEquals(Arrays.asList("6", "3", "1", "1", "3", "6"), Arrays.asList(cells("batch.txt.perMarker", 2)).subList(3, 9));
	}

	// RenraVel-3: a sample of unknown phenotype (0) took its first genotype as the
	// phenotype and was paired as a case; now only the 1 case x 2 controls are paired.
	@Test public void runStructure2SkipsUnknownPhenotype() throws Exception {
		write("g.ped", "F0\tI0\t0\t0\t1\t2\t1 1\t1 1\nF1\tI1\t0\t0\t1\t1\t2 2\t2 2\n"
				+ "F2\tI2\t0\t0\t1\t0\t1 1\t1 2\nF3\tI3\t0\t0\t1\t1\t1 2\t2 2\n");
		String p = par("g.ped", "2");
		Runs.out(() -> RunStructure2.main(new String[] { "-par", p }));
		assertEquals(3, read("batch.txt.sampleDistance").trim().split("\n").length);
	}

	// RenraVel-8: unpaired studies; study 2 lacks a marker and the next one, and that
	// marker was pooled with study 2's first row. Only rs3, present in both, is written.
	@Test public void fromFileUnpairedSkipsMissingMarker() throws Exception {
		File conf = metaConf("false", "rs1\t6\t3\t1\t1\t3\t6\nrs2\t5\t4\t1\t2\t3\t5\nrs3\t4\t4\t2\t2\t4\t4\n", "rs3\t5\t4\t1\t2\t3\t5\n");
		Runs.out(() -> fromFile.main(new String[] { conf.getPath() }));
		String[] l = read("meta.txt").trim().split("\n");
		assertEquals(2, l.length);
		assertEquals("rs3", l[1].split("\t")[0]);
	}
}
