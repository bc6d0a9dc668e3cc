package RenraVel;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Utils.Runs;

/** Issue 21 mends of Run, the RunStructure/RunStructure2 readers and fromFile on small made-up data; each case fails without them. */
public class MendsPart2Test {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	static final String[] G = { "1 1", "1 2", "2 2" };

	/** ped file: per marker {case 11,12,22} and {control 11,12,22}; cases coded 2, controls 1. */
	File ped(String name, int[][] cases, int[][] controls) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int ph = 2; ph >= 1; ph--) {
			int[][] c = ph == 2 ? cases : controls;
			int n = c[0][0] + c[0][1] + c[0][2];
			for (int s = 0; s < n; s++) {
				sb.append("F").append(ph).append(s).append("\tI").append(s).append("\t0\t0\t1\t").append(ph);
				for (int[] m : c) sb.append('\t').append(G[s < m[0] ? 0 : s < m[0] + m[1] ? 1 : 2]);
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

	/** par file with rootdir = the temp folder. */
	String par(String batch, String markers) throws Exception {
		write("batch.txt", batch + "\t" + markers + "\n");
		return write("run.par", "rootdir\t" + tmp.getRoot() + "/\nbatchfile\tbatch.txt\ndattype\t0\nseed\t12345\niter\t20\n").getPath();
	}

	/** Tab fields of line `row` (0 = header). */
	String[] cells(String name, int row) throws Exception {
		return read(name).split("\n")[row].split("\t");
	}

	static final int[][] CASE = { { 6, 3, 1 } }, CONTROL = { { 1, 3, 6 } };

	// RenraVel-1 and issue 21: the Tippett maximum restarted at each batch file, so the combined
	// value ignored the first file; it is 1 - the smallest permutation P over all markers.
	@Test public void mendRunTippettSpansFiles() throws Exception {
		ped("a.ped", CASE, CONTROL);
		ped("b.ped", new int[][] { { 3, 4, 3 } }, new int[][] { { 3, 4, 3 } });
		write("batch.txt", "a.ped\t1\nb.ped\t1\n");
		String p = write("run.par", "rootdir\t" + tmp.getRoot() + "/\nbatchfile\tbatch.txt\ndattype\t0\nseed\t12345\niter\t20\n").getPath();
		Runs.out(() -> Run.main(new String[] { "-par", p }));
		double min = 1;
		for (int row = 1; row <= 2; row++) for (int c = 45; c < 49; c++) min = Math.min(min, Double.parseDouble(cells("batch.txt.perMarker", row)[c]));
		assertEquals(1 - min, Double.parseDouble(cells("batch.txt.combinationFunction", 1)[3]), 1e-9);
	}

	// RenraVel-1 and issue 21: a null marker with permutation P 1 made the logit sum -Infinity, and
	// the in-marker Tippett value ranked the raw test P against minima of permutation P.
	@Test public void mendRunLogitOfP1AndMarkerTippettOfPermutationP() throws Exception {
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

	// RenraVel-1 and issue 21: a missing call written "0" moved the sample's later markers one
	// column left; now it is left out and marker 2 keeps its own genotypes.
	@Test public void mendRunKeepsMarkersAfterMissingCall() throws Exception {
		ped("g.ped", new int[][] { CASE[0], CASE[0] }, new int[][] { CONTROL[0], CONTROL[0] });
		write("g.ped", read("g.ped").replaceFirst("\t1 1\t1 1\n", "\t0\t1 1\n"));
		String p = par("g.ped", "2");
		Runs.out(() -> Run.main(new String[] { "-par", p }));
		assertEquals(Arrays.asList("5", "3", "1", "1", "3", "6"), Arrays.asList(cells("batch.txt.perMarker", 1)).subList(3, 9));
		assertEquals(Arrays.asList("6", "3", "1", "1", "3", "6"), Arrays.asList(cells("batch.txt.perMarker", 2)).subList(3, 9));
	}

	// RenraVel-3 and issue 21: a sample of unknown phenotype (0) took its first genotype as the
	// phenotype and was paired as a case; now only the 1 case x 2 controls are paired.
	@Test public void mendRunStructure2SkipsUnknownPhenotype() throws Exception {
		write("g.ped", "F0\tI0\t0\t0\t1\t2\t1 1\t1 1\nF1\tI1\t0\t0\t1\t1\t2 2\t2 2\n"
				+ "F2\tI2\t0\t0\t1\t0\t1 1\t1 2\nF3\tI3\t0\t0\t1\t1\t1 2\t2 2\n");
		String p = par("g.ped", "2");
		Runs.out(() -> RunStructure2.main(new String[] { "-par", p }));
		assertEquals(3, read("batch.txt.sampleDistance").trim().split("\n").length);
	}

	// RenraVel-8 and issue 21: unpaired studies; study 2 lacks a marker and the next one, and that
	// marker was pooled with study 2's first row. Only rs3, present in both, is written.
	@Test public void mendFromFileUnpairedSkipsMissingMarker() throws Exception {
		String d = tmp.getRoot() + "/";
		write("s1.txt", "rs1\t6\t3\t1\t1\t3\t6\nrs2\t5\t4\t1\t2\t3\t5\nrs3\t4\t4\t2\t2\t4\t4\n");
		write("s2.txt", "rs3\t5\t4\t1\t2\t3\t5\n");
		File conf = write("meta.conf", "Number of studies\t2\nMarker column\t1\nOut\t" + d + "meta.txt\nPaired\tfalse\nFile\t" + d
				+ "s1.txt\t2,3,4,5,6,7,1\nFile\t" + d + "s2.txt\t2,3,4,5,6,7,1\n");
		Runs.out(() -> fromFile.main(new String[] { conf.getPath() }));
		String[] l = read("meta.txt").trim().split("\n");
		assertEquals(2, l.length);
		assertEquals("rs3", l[1].split("\t")[0]);
	}
}
