package RenraVel;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Utils.Runs;

/** structureAreaResid treats neighbours whose P agree within a relative 1e-7 as equal. */
public class GFEPermutationTiesTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** 8 markers, 10 cases and 10 controls; markers 0-2 have allele tables 0,20/5,15 and twice 20,0/15,5,
	 *  whose Fisher P are equal (0.0471240) but computed with different last bits. Sorted exact P
	 *  (full enumeration, exact fractions) give residuals 0.0437630809 and 0.0474515463. */
	@Test public void residualsWithTiedP() throws Exception {
		String[] g = { "1 1", "1 2", "2 2" };
		int[][] cases = { { 0, 0, 10 }, { 10, 0, 0 }, { 10, 0, 0 }, { 6, 3, 1 }, { 3, 4, 3 }, { 5, 3, 2 }, { 4, 4, 2 }, { 2, 5, 3 } };
		int[][] conts = { { 0, 5, 5 }, { 5, 5, 0 }, { 5, 5, 0 }, { 1, 3, 6 }, { 3, 4, 3 }, { 2, 3, 5 }, { 2, 4, 4 }, { 3, 4, 3 } };
		StringBuilder ped = new StringBuilder();
		for (int ph = 2; ph >= 1; ph--) {
			for (int s = 0; s < 10; s++) {
				ped.append("F" + ph + s + "\tI" + s + "\t0\t0\t1\t" + ph);
				for (int[] m : ph == 2 ? cases : conts) ped.append('\t').append(g[s < m[0] ? 0 : s < m[0] + m[1] ? 1 : 2]);
				ped.append('\n');
			}
		}
		File d = tmp.getRoot();
		Files.write(new File(d, "g.ped").toPath(), ped.toString().getBytes());
		Files.write(new File(d, "batch.txt").toPath(), "g.ped\t8\n".getBytes());
		Files.write(new File(d, "run.par").toPath(), ("rootdir\t" + d + "/\t-\nbatchfile\tbatch.txt\ndattype\t0\nseed\t12345\niter\t20\n").getBytes());
		Runs.out(() -> GFEPermutation.main(new String[] { "-par", d + "/run.par", "-iter", "5" }));
		String[] r = Files.readAllLines(new File(d, "batch.txt.area").toPath()).get(1).split("\t");
		assertEquals(0.04376308094146755, Double.parseDouble(r[1]), 1e-9);
		assertEquals(0.047451546251263965, Double.parseDouble(r[2]), 1e-9);
	}
}
