/*
 * Drives InOut's main on small tab or comma files written to a temporary folder, then reads
 * results back from the printed output. Each input is written by file, main's output comes back
 * through run, and after picks the lines that follow a header line. data builds a 20-sample table
 * in which snp1 tracks the phenotype. The tests cover tandem windows, permutation P of variable
 * sets, confounding columns with sample pairs, and a one-hot coded categorical set with an unknown
 * state.
 */
package OmPm;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Utils.Runs;

public class InOutTest {
	/**
	 * Each test gets a fresh folder, so file names can be reused across tests.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * TemporaryFolder.newFile throws if the name already exists, so data() can run only once per
	 * test.
	 */
	private String file(String name, String text) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), text.getBytes());
		return f.getPath();
	}

	private static String run(String... args) throws Exception {
		return Runs.out(() -> InOut.main(args));
	}

	/** Lines following the line equal to head. */
	private static String[] after(String out, String head, int n) {
		String[] l = out.split("\n");
		int i = java.util.Arrays.asList(l).lastIndexOf(head);
		return java.util.Arrays.copyOfRange(l, i + 1, i + 1 + n);
	}

	/** 20 samples: pheno +1/-1, snp1 follows it (2/0, samples 4 and 15 are 1), snp2..snp5 do not. */
	private String data() throws Exception {
		// Two header rows come before the samples: one value per column (all 1 here), then the
		// column names.
		StringBuilder sb = new StringBuilder("x\t1\t1\t1\t1\t1\t1\nx\tpheno\tsnp1\tsnp2\tsnp3\tsnp4\tsnp5\n");
		for (int i = 0; i < 20; i++) {
			// snp1 is 2 for samples 0..9 and 0 for 10..19, except samples 4 and 15, which are 1.
			// With phenotype ±1 this gives cov = (19 - 1)/20 = 0.9.
			int s1 = (i == 4 || i == 15) ? 1 : (i < 10 ? 2 : 0);
			sb.append("s" + i + "\t" + (i < 10 ? 1 : -1) + "\t" + s1 + "\t" + (i % 3) + "\t" + ((i / 2) % 3) + "\t" + ((i * 7) % 3) + "\t" + ((i / 3) % 3) + "\n");
		}
		return file("data.txt", sb.toString());
	}

	@Test // OmPm-1: 4 SNPs (fewer than 49) give 4+3+2+1 windows; m1 = phenotype gives z 1
	public void zValuesOfTandemWindows() throws Exception {
		// Four samples with phenotypes 2,2,1,1; m1 is 1/1 in the phenotype-2 samples and 2/2 in
		// the others.
		String g = file("g.csv", "id,ph,m1,m2,m3,m4\nd0,2,1/1,2/2,1/2,2/2\nd1,2,1/1,1/2,2/2,2/2\nd2,1,2/2,1/2,1/1,1/1\nd3,1,2/2,1/1,1/1,1/2\n");
		String out = run("-nv", "1", "-df", g, "-nperm", "10", "-seed", "1");
		assertTrue(out.contains("Total test number=\t10\n"));
		assertEquals("1.0", after(out, "mvtZ ", 1)[0].split("\t")[0]);
	}

	@Test // The linked set's permutation P is 0 (cov 18/20 = 0.9), the other set's P are not small
	public void variableSetPermutationTest() throws Exception {
		// Each pattern line pairs the phenotype with a comma-separated set; the two lines become
		// comparisons 0 and 1.
		String out = run("-nv", "1", "-df", data(), "-tp", file("pattern.txt", "pheno\tsnp1,snp2\npheno\tsnp3,snp4,snp5\n"), "-nperm", "100", "-seed", "1");
		assertEquals("0.9", after(out, "Cov_comparison_0", 1)[0].split("\t")[0]);
		// The first P-value line belongs to the snp1,snp2 set and the second to the snp3..snp5
		// set.
		String[] p = after(out, "P-value", 2);
		assertEquals("0.0", p[0].split("\t")[0]);
		for (String s : p[1].trim().split("\t")) assertTrue(s, Double.parseDouble(s) > 0.2);
		assertTrue(Double.parseDouble(after(out, "Pcor_0", 1)[0].split("\t")[0]) <= 0.05);
		for (String s : after(out, "Pcor_1", 1)[0].trim().split("\t")) assertTrue(s, Double.parseDouble(s) > 0.5);
	}

	@Test // a third pattern column adds confounding columns; -sr pairs the named samples
	public void confoundingColumnAndSampleRelation() throws Exception {
		String d = data(), rel = file("rel.txt", "s0\ts1\n"), tp = file("p3.txt", "pheno\tsnp1\tsnp2\n");
		String out = run("-nv", "1", "-df", d, "-sr", rel, "-tp", tp, "-nperm", "20", "-seed", "1");
		assertEquals("0.9\t-0.05\t", after(out, "Cov_comparison_0", 1)[0]); // snp2 = i%3: (9-9.5-(10-9.5))/20
		assertTrue(out.contains("SampleRelationFile\t" + rel));
		// DataOP is built directly from the same files so SampleSetRelation can be inspected after
		// reading rel.txt.
		FileReadDelim frd = new FileReadDelim(new String[] {d}, "\t");
		DataOP op = new DataOP(frd, new FileReadDelim(rel, "\t"), new FileReadDelim(tp, "\t"));
		assertEquals(1, op.SampleSetRelation[0][0][0][1]);
		assertEquals(0, op.SampleSetRelation[0][0][0][2]);
	}

	@Test // a 3-category set is one-hot coded, state -99 leaves the sample out: cov(pheno, g_0) = (4*6/7+3*8/7)/7 = 48/49
	public void categoricalSetAndUnknownState() throws Exception {
		StringBuilder sb = new StringBuilder("x\t1\t3\nx\tpheno\tg\n");
		// Samples 0..3 are phenotype 1 in state 1, samples 4..6 are -1 in state 3, and sample 7 is
		// -1 with state -99, which leaves seven usable samples.
		for (int i = 0; i < 8; i++) sb.append("s" + i + "\t" + (i < 4 ? 1 : -1) + "\t" + (i < 4 ? 1 : i == 7 ? -99 : 3) + "\n");
		String out = run("-nv", "1", "-df", file("cat.txt", sb.toString()), "-tp", file("pc.txt", "pheno\tg\n"), "-nperm", "20", "-seed", "1");
		// The expected text uses Java's own rendering of 1.0/7, so the digits must match exactly.
		assertTrue(out.contains("[{g_0:" + (1.0 / 7) + " g_1:-1.0 g_2:" + (-1.0 / 7) + "}]"));
		String[] c = after(out, "Cov_comparison_0", 1)[0].split("\t");
		// State 2 never occurs, so g_1's covariance is 0. g_0 and g_2 sum to 1 on every kept
		// sample, so their covariances are opposite.
		assertEquals(48.0 / 49, Double.parseDouble(c[0]), 1e-12);
		assertEquals(0.0, Double.parseDouble(c[1]), 0.0);
		assertEquals(-48.0 / 49, Double.parseDouble(c[2]), 1e-12);
	}
}
