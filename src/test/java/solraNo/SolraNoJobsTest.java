package solraNo;

import static Utils.Runs.out;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import norroTia.MultiCategoricalChiPresentOnly;
import norroTia.MultiCategoricalChiPresentOnlyDouble;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs solraNo-1 and solraNo-2, and the rules their results rest on. */
public class SolraNoJobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	// 12 samples x 4 SNPs; SNP 2 is 0 in the six controls (rows 0-5) and 2 in the six cases
	static final String GENO = "0\t2\t0\t0\n1\t0\t0\t1\n1\t1\t0\t2\n1\t0\t0\t0\n1\t0\t0\t1\n1\t2\t0\t0\n"
			+ "2\t1\t2\t1\n2\t0\t2\t2\n0\t1\t2\t0\n0\t0\t2\t2\n2\t0\t2\t1\n2\t0\t2\t1\n";
	// second phenotype: 0,1,0,1,0,1,1,0,1,0,1,0
	static final String PHENO2 = "0\t0\n0\t1\n0\t0\n0\t1\n0\t0\n0\t1\n1\t1\n1\t0\n1\t1\n1\t0\n1\t1\n1\t0\n";

	String file(String name, String text) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f.getAbsolutePath();
	}

	// solraNo-1: round 1 picks SNP 2, 2x2 table {6,0/0,6}: chi2 12, df 1, p = erfc(sqrt 6) = 5.32e-4
	@Test public void findOriginMainPicksSeparatingSnp() throws Exception {
		String g = file("g.txt", GENO), p = file("p.txt", "0\n0\n0\n0\n0\n0\n1\n1\n1\n1\n1\n1\n");
		String s = out(() -> FindOriginMain.main(new String[]{g, p, "3"}));
		String first = s.substring(s.indexOf("selectedMarker"));
		assertTrue(first.startsWith("selectedMarker\t2\tchisq\t12.0\tp\t5.32005505"));
		assertTrue(first.contains("\tdf\t1\t"));
	}

	// Two phenotype columns. Phenotype 1 first picks SNP 3: classes {0:1/3, 1:2/3, 2:3/0}
	// (zeros/ones), chi2 4.2, df 2, p = exp(-2.1). FindOrigin4 runs phenotype by phenotype (100
	// rounds each), FindOrigin3 alternates phenotypes each round.
	@Test public void upwardSearchWithTwoPhenotypes() throws Exception {
		String g = file("g.txt", GENO), p = file("p2.txt", PHENO2);
		String[] v4 = out(() -> Test20080806.main(new String[]{g, p})).split("selectedMarker\t");
		String[] v3 = out(() -> Test20080806_2.main(new String[]{g, p})).split("selectedMarker\t");
		assertEquals(201, v4.length);
		assertEquals(201, v3.length);
		assertTrue(v4[1].startsWith("2\tp\t5.32005505"));
		for (String r : new String[]{v4[101], v3[2]}) {
			String[] f = r.split("\\s+");
			assertEquals("3", f[0]);
			assertEquals(Math.exp(-2.1), Double.parseDouble(f[2]), 1e-9);
			assertEquals("2", f[4]);
		}
	}

	// With every phenotype 0 no candidate reaches p < 1; each round must still add a new marker
	// (was: marker 0 re-added and reported every round)
	@Test public void findOriginMainsWithoutSignalAddNewMarkers() throws Exception {
		String g = file("g.txt", GENO), p = file("p0.txt", "0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n");
		for (Utils.Runs.Main m : new Utils.Runs.Main[]{() -> FindOriginMain.main(new String[]{g, p, "3"}),
				() -> FindOriginMain6.main(new String[]{g, p, "3"}), () -> FindOriginMain7.main(new String[]{g, p, "3"})}) {
			String[] rows = Arrays.stream(out(m).split("\n")).filter(l -> l.startsWith("selectedMarker\t"))
					.map(l -> l.split("\t")[1]).toArray(String[]::new);
			assertEquals(Arrays.asList(rows).toString(), rows.length, Arrays.stream(rows).distinct().count());
			assertTrue(rows.length >= 2);
		}
	}

	// solraNo-2: 12 samples, 3 identical pairs -> 9 classes in both versions
	// (Double gave 7); a binary-column file with 4 types -> 4 (Double gave 1, every column masked)
	@Test public void complexGenotypeClasses() throws Exception {
		String cg = file("cg.txt", "id\tm1\tm2\tm3\ns1\t0\t0\t0\ns2\t0\t1\t2\ns3\t1\t0\t2\ns4\t1\t1\t1\n"
				+ "s5\t2\t2\t0\ns6\t2\t1\t0\ns7\t0\t2\t1\ns8\t1\t2\t2\ns9\t2\t0\t1\ns10\t0\t0\t0\ns11\t1\t1\t1\ns12\t2\t2\t0\n");
		String cgb = file("cgb.txt", "id\tm1\tm2\nx\t0\t0\nx\t0\t1\nx\t1\t0\nx\t1\t1\nx\t0\t0\nx\t1\t1\n"
				+ "x\t0\t1\nx\t1\t0\nx\t0\t0\nx\t1\t1\nx\t0\t0\nx\t1\t0\n");
		int[] n = new int[3];
		out(() -> {
			n[0] = new MultiCategoricalChiPresentOnly(ComplexGenotype.readFile(cg, true, true, true), 1, 0, 99).tr.numType;
			n[1] = new MultiCategoricalChiPresentOnlyDouble(ComplexGenotypeDouble.readFile(cg, true, true, true), 1, 0, 20, 0.2).tr.numType;
			n[2] = new MultiCategoricalChiPresentOnlyDouble(ComplexGenotypeDouble.readFile(cgb, true, true, true), 1, 0, 20, 0.2).tr.numType;
		});
		assertArrayEquals(new int[]{9, 9, 4}, n);
	}

	// A missing file or a non-integer field stops the readers (was: an empty or partly filled
	// matrix went on to the analysis; cgbad gave 4 classes instead of 9)
	@Test public void readersReportBadInput() throws Exception {
		String cgbad = file("cgbad.txt", "id\tm1\tm2\ns1\t0\t1\ns2\t1\tA\ns3\t2\t2\n");
		String gbad = file("gbad.txt", "0\t1\n1\tx\n2\t2\n"), none = new File(tmp.getRoot(), "none.txt").getPath();
		for (String f : new String[]{cgbad, none}) {
			assertThrows(RuntimeException.class, () -> ComplexGenotype.readFile(f, true, true, true));
			assertThrows(RuntimeException.class, () -> out(() -> ComplexGenotypeDouble.readFile(f, true, true, true)));
		}
		assertThrows(RuntimeException.class, () -> out(() -> FindOrigin2.readFile(gbad)));
		PrintStream err = System.err;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setErr(new PrintStream(b, true));
		try { out(() -> { FindOrigin.readFile(gbad); FindOrigin.readFile1(none); }); } finally { System.setErr(err); }
		assertTrue(b.toString().contains("NumberFormatException") && b.toString().contains("FileNotFoundException"));
	}

	// FindOrigin2 via Test20080803. Controls (0,2,0) x4, cases (1,0,1) x2 and (2,0,2) x2;
	// phenotype 2 marks the (2,0,2) samples. df = (classes-1)*phenomax (round 1: chi2 8 on 1 df, p erfc(2),
	// was 0.0183); (1,0,1) and (0,2,0) keep separate keys (all 3 SNPs: chi2 8, was 2.67); the second
	// phenotype gets its own search (was skipped).
	@Test public void findOrigin2DfKeysAndSecondPhenotype() throws Exception {
		String g = file("g3.txt", "0\t2\t0\n0\t2\t0\n0\t2\t0\n0\t2\t0\n1\t0\t1\n1\t0\t1\n2\t0\t2\n2\t0\t2\n");
		String p = file("p3.txt", "0\t0\n0\t0\n0\t0\n0\t0\n1\t0\n1\t0\n1\t1\n1\t1\n");
		String[] rows = Arrays.stream(out(() -> Test20080803.main(new String[]{g, p})).split("\n"))
				.filter(l -> l.startsWith("chi\t")).toArray(String[]::new);
		double e1 = 0.004677734981047266, e2 = Math.exp(-4);
		double[][] want = {{8, e1, 1}, {8, e2, 0}, {8, e2, 2}, {0, 1, 0}, {8, e2, 0}, {8, e2, 1}, {8, e2, 2}, {0, 1, 0}};
		assertEquals(want.length, rows.length);
		for (int i = 0; i < want.length; i++) {
			String[] f = rows[i].split("\t");
			assertEquals(rows[i], want[i][0], Double.parseDouble(f[1]), 1e-9);
			assertEquals(rows[i], want[i][1], Double.parseDouble(f[3]), 1e-12);
			assertEquals(rows[i], (int) want[i][2], Integer.parseInt(f[5]));
		}
	}

	// A phenotype column that is 0 for every sample gives one-row tables; Test20080803 ran into
	// an index error (table[1]) and now reports p 1 for that phenotype
	@Test public void findOrigin2AllZeroPhenotypeColumn() throws Exception {
		String g = file("g.txt", GENO), p = file("pz.txt", "0\t0\n0\t0\n0\t0\n0\t0\n0\t0\n0\t0\n1\t0\n1\t0\n1\t0\n1\t0\n1\t0\n1\t0\n");
		String[] rows = Arrays.stream(out(() -> Test20080803.main(new String[]{g, p})).split("\n"))
				.filter(l -> l.startsWith("chi\t")).toArray(String[]::new);
		assertTrue(rows[0].startsWith("chi\t12.0\tp\t5.32005505"));
		assertEquals("chi\t0.0\tp\t1.0\tselected\t0", rows[rows.length - 1]);
	}
}
