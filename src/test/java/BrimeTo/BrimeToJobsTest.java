package BrimeTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import RenreDor.PermData;
import Utils.Runs;

/** RenreDor-3 mains of BrimeTo (Test, Test2, RunFromConfigFile) as their mains call the engine; in this engine code 1 is the case row. */
public class BrimeToJobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** Test/Test2: generated files listed twice, 13-argument settings. */
	@Test public void generatedDataTest() throws Exception {
		File d = tmp.getRoot();
		BBPPdata.MakeGenPhenFile(30, 3, 2, new File(d, "g.ped"), new File(d, "p.txt"), new File(d, "m.txt"), new File(d, "pl.txt"));
		PermCondition c = new PermCondition(d.getPath(), new String[]{"g.ped", "g.ped"}, new String[]{"p.txt"},
				new String[]{"m.txt", "m.txt"}, new String[]{"pl.txt"}, "testout", 7, 2, 3, new int[]{3, 5, 7}, 1, -1, 0.05);
		double[][] small = SingleSNPtest3.BBPPps(c);
		assertEquals(9, small[1].length);
		String[] rows = PermData.read(new File(d, "testout_perMarker.txt")).split("\n");
		assertEquals(1 + 2 * 3 * 2, rows.length);
		assertTrue(rows[rows.length - 1].startsWith("SNP2\tpheno1\t"));
		PermData.checkPerMarkerCounts(rows);
	}

	/**
	 * RunFromConfigFile's settings (trend test 9, original test 3, pThres 0.1, thres 10, call rate
	 * 0.8) on two genotype files with more markers than samples. Marker 0, cases 0/3/3 and
	 * controls 3/3/0, has trend chi2 6, P 0.014306, which must be counted as P, not as 0.
	 */
	@Test public void runFromConfigFileSettings() throws Exception {
		File d = tmp.getRoot();
		String g = PermData.genotypes12(8);
		StringBuilder p = new StringBuilder();
		for (int i = 0; i < 12; i++) p.append(i < 6 ? "1\n" : "2\n");
		PermData.write(new File(d, "g1.ped"), g);
		PermData.write(new File(d, "g2.ped"), g);
		PermData.write(new File(d, "ph.txt"), p.toString());
		PermCondition c = new PermCondition(d.getPath(), new String[]{"g1.ped", "g2.ped"}, new String[]{"ph.txt"}, "t", 5, 2, 5,
				new int[]{9}, 0.1, 10, 0.05, new String[]{"1 1", "1 2", "2 2", "2 1", "0 0"}, new int[]{0, 1, 2, 1, 9}, 0.8, -1.0);
		String out = Runs.out(() -> SingleSNPtest3.BBPPps(c));
		assertTrue(PermData.read(new File(d, "t_permperMarker.txt")).contains("\n8\t0\t0\t3\t3\t3\t3\t0\t"));
		String hits = PermData.read(new File(d, "t_perm.txt"));
		assertTrue(hits.startsWith("0\t0\t0\t3\t3\t3\t3\t0\t\t9\t0.01430587"));
		for (String l : hits.split("\n")) {
			// real-data hits end in 0 and hold P in field 10; permutation hits hold P in field 9
			String[] f = l.split("\t");
			assertTrue(l, l.endsWith("\t0") ? Double.parseDouble(f[10]) < 0.1 : Double.parseDouble(f[9]) <= 0.1);
		}
		double themin = PermData.field(out, "theMinP=", "theMinP=");
		assertTrue(themin > 0 && themin <= 0.0143059);
	}

	/**
	 * The permutation hits reach t_perm.txt, numbered by marker from 0 in each
	 * division, and both copies of one marker see the same shuffle in a given iteration, so their
	 * permuted tables and P are equal.
	 */
	@Test public void permutationHitsShareTheShuffle() throws Exception {
		File d = tmp.getRoot();
		StringBuilder g = new StringBuilder(), p = new StringBuilder();
		for (String r : PermData.genotypes12(1).split("\n")) g.append(r).append('\t').append(r).append('\n');
		for (int i = 0; i < 12; i++) p.append(i < 6 ? "1\n" : "2\n");
		PermData.write(new File(d, "g.ped"), g.toString());
		PermData.write(new File(d, "ph.txt"), p.toString());
		PermCondition c = new PermCondition(d.getPath(), new String[]{"g.ped"}, new String[]{"ph.txt"}, "t", 5, 2, 5,
				new int[]{3}, 1, 10, 1, new String[]{"1 1", "1 2", "2 2", "2 1", "0 0"}, new int[]{0, 1, 2, 1, 9}, 0.8, -1.0);
		Runs.out(() -> SingleSNPtest3.BBPPps(c));
		java.util.Map<String, String> perm = new java.util.HashMap<>();
		int div = 0, last = 0, pairs = 0;
		for (String l : PermData.read(new File(d, "t_perm.txt")).split("\n")) {
			if (l.endsWith("\t0")) continue; // real-data hit
			String[] f = l.split("\t");
			int marker = Integer.parseInt(f[0]);
			assertTrue(l, marker == 0 || marker == 1);
			if (marker < last) div++;
			last = marker;
			String other = perm.put(div + ":" + f[10] + ":" + marker, String.join("\t", java.util.Arrays.copyOfRange(f, 3, 10)));
			assertEquals(null, other);
		}
		for (java.util.Map.Entry<String, String> e : perm.entrySet()) {
			if (!e.getKey().endsWith(":0")) continue;
			String twin = perm.get(e.getKey().substring(0, e.getKey().length() - 1) + "1");
			if (twin != null) { assertEquals(e.getValue(), twin); pairs++; }
		}
		assertTrue("pairs " + pairs, pairs >= 6);
	}

	/**
	 * Call rate 0.9: marker 0 is untyped in samples 0-4, so in phenotype column 0 (all 40 phenotyped,
	 * rate 0.875) it is skipped, while column 1 (those 5 unphenotyped, rate 1) is still written, as
	 * the permutation pass tests it.
	 */
	@Test public void callRateSkipsOnlyItsPhenotypeColumn() throws Exception {
		File d = tmp.getRoot();
		StringBuilder g = new StringBuilder(), p = new StringBuilder();
		for (int i = 0; i < 40; i++) {
			for (int j = 0; j < 3; j++) g.append(j > 0 ? "\t" : "").append(j == 0 && i < 5 ? "0 0" : PermData.G[PermData.gen(i, j)]);
			g.append('\n');
			p.append(i < 20 ? 2 : 1).append('\t').append(i < 5 ? -99 : i < 20 ? 2 : 1).append('\n');
		}
		PermData.write(new File(d, "g.ped"), g.toString());
		PermData.write(new File(d, "ph.txt"), p.toString());
		PermCondition c = new PermCondition(d.getPath(), new String[]{"g.ped"}, new String[]{"ph.txt"}, "t", 5, 1, 2,
				new int[]{3}, 0.1, 10, 0.05, new String[]{"1 1", "1 2", "2 2", "2 1", "0 0"}, new int[]{0, 1, 2, 1, 9}, 0.9, -1.0);
		Runs.out(() -> SingleSNPtest3.BBPPps(c));
		String rows = PermData.read(new File(d, "t_permperMarker.txt"));
		assertTrue(rows, !rows.contains("\n0\t0\t") && rows.contains("\n0\t1\t10\t10\t0\t0\t5\t10\t"));
		assertTrue(rows, rows.contains("\n2\t1\t"));
	}
}
