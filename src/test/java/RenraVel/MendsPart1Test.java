package RenraVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Utils.Runs;

/** Issue-21 mends of InOut4, ExactMultP, GW_Exact and GW_ExactNullAndAlternate; each case fails without its mend. */
public class MendsPart1Test {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	static final String[] G = { "1 1", "1 2", "2 2" };

	/** ped file: per marker {case 11,12,22} and {control 11,12,22}, 10 cases (coded 2) then 10 controls (coded 1). */
	File ped(String name, int[][] cases, int[][] controls) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int ph = 2; ph >= 1; ph--) {
			int[][] c = ph == 2 ? cases : controls;
			for (int s = 0; s < 10; s++) {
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

	String par(String batch) throws Exception {
		write("batch.txt", batch);
		return write("run.par", "rootdir\t" + tmp.getRoot() + "/\t-\nbatchfile\tbatch.txt\ndattype\t0\nseed\t12345\niter\t20\n").getPath();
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
		String p = par("g.ped\t1\n");
		Runs.out(() -> ExactMultP.main(new String[] { "-par", p }));
		assertEquals(2 + 20, read("batch.txt.combinationFunction").split("\n").length);
	}

	// RenraVel-5: a missing genotype ("0") shifted the row's later genotypes one marker left.
	// Control 9 lacks marker 0: controls 1/3/5 there (alleles 5, 13), 2/3/5 at marker 1.
	@Test public void gwExactSkipsMissingGenotype() throws Exception {
		ped("g.ped", new int[][] { { 6, 3, 1 }, { 5, 4, 1 } }, new int[][] { { 1, 3, 5 }, { 2, 3, 5 } });
		String p = par("g.ped\t2\n");
		Runs.out(() -> GW_Exact.main(new String[] { "-par", p }));
		assertEquals("15\t5\t5\t13\t\n14\t6\t7\t13\t\n", read("run.par_table.txt"));
	}

	// RenraVel-5, -markerdiv -aORag 1: three tables per marker, so each file's block of the P list
	// is three times its marker count. Both files' smallest P is that of allele table {15,5/5,15}.
	@Test public void exactNullAndAlternateGroupsAllTablesOfAFile() throws Exception {
		ped("a.ped", new int[][] { NULL_ROW, { 6, 3, 1 } }, new int[][] { NULL_ROW, { 1, 3, 6 } });
		ped("b.ped", new int[][] { { 6, 3, 1 } }, new int[][] { { 1, 3, 6 } });
		String p = par("a.ped\t2\nb.ped\t1\n");
		String out = Runs.out(() -> GW_ExactNullAndAlternate.main(new String[] { "-par", p, "-type", "0", "-markerdiv", "-aORag", "1" }));
		assertEquals(0.0038475273083775, Runs.num(out, "goal"), 1e-12);
	}
}
