package RenreDor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Test helper for the RenreDor / BrimeTo / EVRATEC permutation jobs: a small case-control data set
 * and key/value configs in a folder.
 * 40 samples (0-19 cases, code 2; 20-39 controls, code 1), 5 markers rs0..rs4. rs0 has cases
 * 0/10/10 and controls 10/10/0 (allele table {10,30/30,10}, allele and trend chi2 20, P 7.744e-6).
 */
public final class PermData {
	public static final String[] G = {"1 1", "1 2", "2 2"};

	public static int gen(int sample, int marker) {
		if (marker == 0) return sample < 20 ? (sample < 10 ? 1 : 2) : (sample < 30 ? 0 : 1);
		return (sample * (marker + 2) + marker + sample / 7) % 3;
	}

	/** 12 samples (rows) by markers columns; marker 0 is 0/3/3 in samples 0-5 and 3/3/0 in 6-11 (allele chi2 6, P 0.014306). */
	public static String genotypes12(int markers) {
		StringBuilder g = new StringBuilder();
		for (int i = 0; i < 12; i++) {
			g.append(G[i < 6 ? (i < 3 ? 1 : 2) : (i < 9 ? 0 : 1)]);
			for (int j = 1; j < markers; j++) g.append('\t').append(G[gen(i, j)]);
			g.append('\n');
		}
		return g.toString();
	}

	/** Writes the data, its name lists and out/ into d. */
	public static File make(File d) throws Exception {
		StringBuilder s = new StringBuilder(), m = new StringBuilder(), p = new StringBuilder();
		for (int i = 0; i < 40; i++) {
			for (int j = 0; j < 5; j++) s.append(j > 0 ? "\t" : "").append(G[gen(i, j)]);
			s.append('\n');
			p.append(i < 20 ? "2\n" : "1\n");
		}
		for (int j = 0; j < 5; j++) {
			for (int i = 0; i < 40; i++) m.append(i > 0 ? "\t" : "").append(G[gen(i, j)]);
			m.append('\n');
		}
		write(new File(d, "geno.txt"), s.toString());
		write(new File(d, "genoM.txt"), m.toString());
		write(new File(d, "phen.txt"), p.toString());
		write(new File(d, "markers.txt"), "rs0\t1\nrs1\t1\nrs2\t1\nrs3\t1\nrs4\t1\n");
		write(new File(d, "markers0.txt"), "rs0\t0\nrs1\t1\nrs2\t1\nrs3\t1\nrs4\t1\n");
		write(new File(d, "phennames.txt"), "cc\tc\n");
		String[][] lists = {{"genlist.txt", "geno.txt"}, {"genlistM.txt", "genoM.txt"}, {"phenlist.txt", "phen.txt"},
				{"markerlist.txt", "markers.txt"}, {"markerlist0.txt", "markers0.txt"}, {"phennameslist.txt", "phennames.txt"}};
		for (String[] l : lists) write(new File(d, l[0]), l[1] + "\n");
		new File(d, "out").mkdirs();
		return d;
	}

	/** Config for data in d (out prefix out); extra "key\tvalue" lines override (last value wins). */
	public static String conf(File d, String out, String... extra) throws Exception {
		String c = "rootdir\t" + d.getAbsolutePath() + "/\noutfiledir\tout/\nout\t" + out + "\n"
				+ "genfilelistfile\tgenlist.txt\nphenfilelistfile\tphenlist.txt\nmarkerfilelistfile\tmarkerlist.txt\n"
				+ "phenlistfile\tphennameslist.txt\nnumiterperDiv\t4\ndiviter\t1\ntestTypes\t3\ntestTypesOriginal\t3\n"
				+ "seed\t12345\ngenst\t1 1,1 2,2 2,2 1,0 0\nintst\t0,1,2,1,9\n";
		for (String e : extra) c += e + "\n";
		File f = new File(d, out + "_conf.txt");
		write(f, c);
		return f.getAbsolutePath();
	}

	public static void write(File f, String s) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
	}

	public static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/** The TAB field after label in the line of text that starts with start. */
	public static double field(String text, String start, String label) {
		for (String line : text.split("\n")) {
			if (!line.startsWith(start)) continue;
			List<String> f = Arrays.asList(line.split("\t"));
			return Double.parseDouble(f.get(f.indexOf(label) + 1));
		}
		throw new AssertionError("no line " + start + " in\n" + text);
	}

	/** Rows of a _perMarker.txt after the header: fields 2-4 case and 5-7 control genotype counts of 30 samples, both groups present. */
	public static void checkPerMarkerCounts(String[] rows) {
		for (int r = 1; r < rows.length; r++) {
			String[] f = rows[r].split("\t");
			int cas = 0, con = 0;
			for (int k = 2; k < 5; k++) { cas += Integer.parseInt(f[k]); con += Integer.parseInt(f[k + 3]); }
			org.junit.Assert.assertEquals(30, cas + con);
			org.junit.Assert.assertTrue(cas > 0 && con > 0);
		}
	}
}
