package makeData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import BranoNor.FstAlleleGenotypeFreq;
import BranoNor.GFE_tEestimator;
import BranoNor.HasamiuchiN;
import RenraVel.GFEPermutation;
import Utils.MersenneTwisterFast;
import Utils.Runs;
import WelraVia.Fisher;
import WelraVia.MiscUtilY;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MakeDataJobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private static List<String> lines(File f) throws Exception { return Files.readAllLines(f.toPath()); }

	private static double[] nums(String[] s, int from, int n) {
		double[] r = new double[n];
		for (int i = 0; i < n; i++) r[i] = Double.parseDouble(s[from + i]);
		return r;
	}

	/** Two-sided Fisher P of the 2x2 allele table {a,b / c,d} (tables no likelier than the observed one). */
	private static double fisher(int a, int b, int c, int d) {
		int r1 = a + b, n = a + b + c + d, c1 = a + c;
		double p0 = hyper(a, r1, c1, n), s = 0;
		for (int x = Math.max(0, c1 - (n - r1)); x <= Math.min(r1, c1); x++) {
			double px = hyper(x, r1, c1, n);
			if (px <= p0 * (1 + 1e-7)) s += px;
		}
		return s;
	}
	private static double hyper(int x, int r1, int c1, int n) {
		return Math.exp(lc(c1, x) + lc(n - c1, r1 - x) - lc(n, r1));
	}
	private static double lc(int n, int k) {
		double s = 0;
		for (int i = 1; i <= k; i++) s += Math.log(n - k + i) - Math.log(i);
		return s;
	}

	/** makeData-1: ped/list/par as a reader expects them; GenFreqFst(0.3, 0.01) = 0.0921/0.4158/0.4921. */
	@Test public void pedDataCreatorWritesPedListPar() throws Exception {
		String out = tmp.getRoot() + "/pdc";
		GFE_PedDataCreator.main(new String[] { "-numsnp", "8", "-numcase", "25", "-numcont", "25",
				"-structure", "2", "0.7", "0.3", "0.2", "0.8", "-fst", "0.05", "-out", out });
		List<String> ped = lines(new File(out + ".ped"));
		assertEquals(50, ped.size());
		HashSet<String> genos = new HashSet<>(Arrays.asList("1 1", "1 2", "2 2"));
		for (int i = 0; i < 50; i++) {
			String[] f = ped.get(i).split("\t");
			assertEquals(14, f.length);
			assertEquals(i < 25 ? "1" : "2", f[5]);
			for (int j = 6; j < 14; j++) assertTrue(f[j], genos.contains(f[j]));
		}
		assertEquals(out + ".ped\t8", lines(new File(out + ".list")).get(0));
		assertTrue(lines(new File(out + ".par")).contains("batchfile\t" + out + ".list"));
		assertArrayEquals(new double[] { 0.0921, 0.4158, 0.4921 }, FstAlleleGenotypeFreq.GenFreqFst(0.3, 0.01), 1e-12);
	}

	/** GenOnly's .par has "seed -99" and "fst" on lines of their own, so readers parse the seed. */
	@Test public void genOnlyParSeedLineParses() throws Exception {
		String out = tmp.getRoot() + "/go";
		GFE_PedDataCreatorGenOnly.main(new String[] { "-numsnp", "3", "-numcase", "2", "-numcont", "2",
				"-structure", "1", "1", "1", "-fst", "0.05", "-out", out });
		int seen = 0;
		for (String[] row : GFEPermutation.readDatFileIOStringTABString(out + ".par")) {
			if (row[0].equals("seed")) { assertEquals(-99, Integer.parseInt(row[1])); seen++; }
			if (row[0].equals("fst")) { assertEquals(0.05, Double.parseDouble(row[1]), 0); seen++; }
		}
		assertEquals(2, seen);
		assertEquals("1 1\t1 1\t1 1\t".length(), lines(new File(out + ".ped")).get(0).length());
	}

	/** makeData-2 (MakeHaplotypeDirect's path): one haplotype 0,1,1 makes every sample "1 1, 2 2, 2 2". */
	@Test public void fixedHaplotypeGivesFixedGenotypes() throws Exception {
		MakeHaplotype mh = new MakeHaplotype(new int[][][] { { { 0, 1, 1 } } }, new double[][] { { 1.0 } }, 2, 2,
				new MersenneTwisterFast(1));
		String ped = tmp.getRoot() + "/d.ped";
		MakeHaplotype.printListFile(mh, ped + ".list", ped);
		MakeHaplotype.printParFile(mh, ped + ".par", ped + ".list");
		MakeHaplotype.printPed(mh, ped);
		List<String> rows = lines(new File(ped));
		assertEquals(4, rows.size());
		assertEquals("S0\t\t\t\t\t1\t1 1\t2 2\t2 2\t", rows.get(0));
		assertEquals("S3\t\t\t\t\t2\t1 1\t2 2\t2 2\t", rows.get(3));
		assertEquals(ped + "\t3", lines(new File(ped + ".list")).get(0));
		assertTrue(lines(new File(ped + ".par")).contains("batchfile\t" + ped + ".list"));
	}

	/** A block of 8 SNPs with all 256 codes ends (only colliding codes are redrawn). */
	@Test(timeout = 20000) public void blockOfAllCodesGetsDistinctHaplotypes() {
		MakeHaplotype mh = new MakeHaplotype(1, 8, 8, 256, 256, 0.3, 1, 1, new MersenneTwisterFast(5));
		assertEquals(256, mh.hapnum[0]);
		HashSet<String> haps = new HashSet<>();
		for (int[] h : mh.haplotype[0]) haps.add(Arrays.toString(h));
		assertEquals(256, haps.size());
	}

	/** makeData-3: with one haplotype per segment every sample is homozygous for its bits. */
	@Test public void fromHaplotypeSingleHaplotype() {
		FromHaplotype fh = new FromHaplotype(25, 5, 4, 1);
		for (int j = 0; j < 25; j++) {
			int g = 2 * (fh.hapst[0][j / 10].charAt(j % 10) - '0');
			for (int[] row : fh.gencase) assertEquals(g, row[j]);
			for (int[] row : fh.gencont) assertEquals(g, row[j]);
			assertEquals(5, fh.twoBYthree[j][0][g]);
			assertEquals(4, fh.twoBYthree[j][1][g]);
		}
	}

	/** The highest binary digit of a haplotype code is read (split("") has no leading ""). */
	@Test public void haplotypeDigitsIncludeHighestBit() {
		assertArrayEquals(new int[] { 2, 0, 0 }, FromHaplotype.genstring(1, 1, 3));
		assertArrayEquals(new int[] { 1, 1, 1, 0 }, FromHaplotype.genstring(5, 2, 4));
		assertEquals("1010", FromHaplotype.stbinaryIntFromBottom(5, 4));
		assertEquals("0", FromHaplotype.stbinaryIntFromBottom(0, 1));
	}

	/** makeData-4: observed row of _S.p = allele Fisher P per marker, area 0.5-(sum P/4+1/8), residuals 0. */
	@Test public void gfeFromPedObservedRow() throws Exception {
		File d = tmp.getRoot();
		// marker 1: cases 11/12/22 = 6/3/1, controls 1/3/6 (alleles 15,5 / 5,15); markers 2, 3 alike in both groups
		String[] a = { "1 1", "1 1", "1 1", "1 1", "1 1", "1 1", "1 2", "1 2", "1 2", "2 2",
				"1 1", "1 2", "1 2", "1 2", "2 2", "2 2", "2 2", "2 2", "2 2", "2 2" };
		StringBuilder ped = new StringBuilder();
		for (int i = 0; i < 20; i++)
			ped.append("F" + i + "\tI" + i + "\t0\t0\t1\t" + (i < 10 ? 2 : 1) + "\t" + a[i] + "\t1 2\t" + (i % 2 == 0 ? "1 1" : "2 2") + "\n");
		Files.write(new File(d, "t.ped").toPath(), ped.toString().getBytes());
		Files.write(new File(d, "t.list").toPath(), "t.ped\t3\n".getBytes());
		Files.write(new File(d, "t.par").toPath(), ("rootdir\t" + d + "/\t.\nbatchfile\tt.list\ndattype\t0\nseed\t-99\n").getBytes());
		GFEFromPed.main(new String[] { "-par", d + "/t.par", "-ped", d + "/t.ped", "-iter", "5", "-testtype", "0", "-seed", "11" });
		String[] obs = lines(new File(d, "t.ped_S.p")).get(0).split("\t");
		assertArrayEquals(new double[] { 0.0038475273, 1, 1 }, nums(obs, 7, 3), 1e-9);
		assertEquals(fisher(15, 5, 5, 15), Double.parseDouble(obs[7]), 1e-12);
		assertArrayEquals(new double[] { 0.5 - ((0.0038475273 + 2) / 4 + 0.125), 0, 0 }, nums(obs, 4, 3), 1e-9);
	}

	/** Runs SerialMakeData (10 SNPs, 30 cases, 30 controls, 2 repeats, seed 17) to out; per SNP of the
	 *  written ped, the allele table {phenotype 1: allele 1, 2 / other: allele 1, 2}. */
	private static int[][][] serialMakeDataAlleleTables(String out) throws Exception {
		SerialMakeData.main(new String[] { "-numsnp", "10", "-numcase", "30", "-numcont", "30", "-ld", "2",
				"-structure", "1", "1", "1", "-repeat", "2", "-iter", "10", "-maf", "0.1", "0.5", "-seed", "17", "-out", out });
		List<String> ped = lines(new File(out + ".ped"));
		int[][][] t = new int[ped.get(0).split("\t").length - 6][2][2];
		for (String r : ped) {
			String[] f = r.split("\t");
			for (int m = 0; m < t.length; m++)
				for (String al : f[6 + m].split(" ")) t[m][f[5].equals("1") ? 0 : 1][Integer.parseInt(al) - 1]++;
		}
		return t;
	}

	/** makeData-5: last pass's sorted P in .p = allele Fisher P of the written ped. */
	@Test public void serialMakeDataPEqualsFisherOfPed() throws Exception {
		int[][][] tables = serialMakeDataAlleleTables(tmp.getRoot() + "/smA");
		int nm = tables.length;
		assertEquals(20, nm);
		double[] expect = new double[nm];
		for (int m = 0; m < nm; m++) {
			int[][] t = tables[m];
			expect[m] = fisher(t[0][0], t[0][1], t[1][0], t[1][1]);
		}
		Arrays.sort(expect);
		File p = tmp.getRoot().listFiles((dir, n) -> n.endsWith("_S.p"))[0];
		List<String> rows = lines(p);
		assertEquals(2, rows.size());
		assertArrayEquals(expect, nums(rows.get(1).split("\t"), 0, nm), 1e-9);
	}

	/** With -estimate the .af file holds each main SNP's population frequencies, as in the .log. */
	@Test public void simDataEstimatorAfHoldsMainSnpFrequencies() throws Exception {
		String out = tmp.getRoot() + "/e";
		Runs.out(() -> GFE_SimDataEstimator.main(new String[] { "-numsnp", "3", "-numcase", "10", "-numcont", "10", "-ld", "2",
				"-structure", "2", "0.7", "0.3", "0.2", "0.8", "-iter", "5", "-seed", "17", "-estimate", "1", "-fst", "0.05", "-out", out }));
		List<String> log = lines(new File(out + ".log"));
		int k = log.indexOf("popAFQ");
		String[] p0 = log.get(k + 1).split("\t"), p1 = log.get(k + 2).split("\t");
		String af = lines(tmp.getRoot().listFiles((dir, n) -> n.endsWith("_S.af"))[0]).get(0);
		for (int j = 0; j < 3; j++) assertTrue(af, af.contains("(" + p0[j] + "," + p1[j] + ",)\t"));
	}

	/** makeData-6 (MakeContingency on 20 SNPs x 10 null rows): goal = mean null min P, Theoretical Te = 1/goal - 1. */
	@Test public void makeContingencyTheoreticalTe() {
		MersenneTwisterFast mz = new MersenneTwisterFast(9);
		int n = 20, t = 10;
		double[][] ps = new double[2 * t + 1][n];
		double[] acc = MiscUtilY.accumstandard(new double[] { 1 });
		for (int i = 0; i < n; i++)
			ps[0][i] = MakeContingency.MakeTableAndReturnPMultStructure(new double[] { 0.5 }, acc, acc, mz, 30, 30, 1, 1, new double[] { 0.5, 0.5 })[0];
		double goal = 0;
		for (int j = 1; j < ps.length; j++) {
			for (int i = 0; i < n; i++) ps[j][i] = MakeContingency.MakeTableAndReturnP(0.5, mz, 30, 30);
			if (j <= t) goal += Arrays.stream(ps[j]).min().getAsDouble() / t;
		}
		double[] mean = GFEPermutation.MeanPermPs(ps);
		assertEquals(goal, mean[0], 1e-12);
		String s = GFE_tEestimator.StringtEestimator(new GFE_tEestimator(ps[0], mean, mean[0], 0.2), "\t", "\n");
		String[] te = s.substring(s.indexOf("\nTe\t") + 1).split("\n")[0].split("\t");
		assertEquals(1 / goal - 1, Double.parseDouble(te[3]), 1e-3);
	}

	/** makeData-7: FromEquation fits with the -kinjitype given; average = mean of the effective Ns. */
	@Test(timeout = 60000) public void fromEquationUsesKinjitype() throws Exception {
		String out = tmp.getRoot() + "/FE.txt";
		FromEquation.main(new String[] { "-outfile", out, "-numSimulation", "2", "-numTest", "20", "-numPerm", "30",
				"-maxDegree", "4", "-kinjitype", "0" });
		List<String> f = lines(new File(out));
		int ep = 0;
		for (String l : f) if (l.startsWith("EP\t")) { assertTrue(l, l.contains("\ttype\t0\t")); ep++; }
		assertEquals(2, ep);
		int s = f.indexOf("syukei");
		double mean = (Double.parseDouble(f.get(s + 1)) + Double.parseDouble(f.get(s + 2))) / 2;
		assertEquals("average", f.get(s + 3));
		assertEquals(mean, Double.parseDouble(f.get(s + 4)), 1e-9);
	}

	/** makeData-7 (FromEquation2 on T=100, 2000 reps): type 0, x=1, k=1 gives effective N about T. */
	@Test public void fromEquation2UniformGivesT() {
		int reps = 2000;
		double avMin = 0;
		for (int p = 0; p < reps; p++) {
			FromEquation2 fe = new FromEquation2(0, 100, 1, 0, 1.0);
			MiscUtilY.bublSortDouble(fe.ps);
			avMin += fe.ps[0] / reps;
		}
		assertEquals(100, HasamiuchiN.HasamiLinearX(new double[] { 1.0, 100 }, avMin), 12);
	}

	/** makeData-8: a simulated table keeps the margins; expP = expminPN with Ntest 1. */
	@Test public void fromMarginalKeepsMargins() {
		int[][] t = FromMarginal.SimulateTableFromMarginal(new int[] { 10000, 10000 }, new int[] { 6000, 14000 },
				new MersenneTwisterFast(3));
		assertEquals(10000, t[0][0] + t[0][1]);
		assertEquals(10000, t[1][0] + t[1][1]);
		assertEquals(6000, t[0][0] + t[1][0]);
		assertEquals(14000, t[0][1] + t[1][1]);
		assertEquals(Fisher.ExpP(t, 2.0), Fisher.ExpMinPN(t, 2.0, 1), 1e-6);
	}

	/** t.ped/t.list/t.par in d: 20 cases (2), 20 controls (1); marker m < strong has 20-5m cases 11 and
	 *  controls 22, the others 12; the other markers are drawn from Random(seed). */
	private static void ped(File d, int markers, int strong, long seed) throws Exception {
		String[] g = { "1 1", "1 2", "2 2" };
		java.util.Random r = new java.util.Random(seed);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 40; i++) {
			sb.append("F" + i + "\tI" + i + "\t0\t0\t1\t" + (i < 20 ? 2 : 1));
			for (int m = 0; m < markers; m++)
				sb.append('\t').append(m >= strong ? g[r.nextInt(3)] : i % 20 >= 20 - 5 * m ? g[1] : g[i < 20 ? 0 : 2]);
			sb.append('\n');
		}
		Files.write(new File(d, "t.ped").toPath(), sb.toString().getBytes());
		Files.write(new File(d, "t.list").toPath(), ("t.ped\t" + markers + "\n").getBytes());
		Files.write(new File(d, "t.par").toPath(), ("rootdir\t" + d + "/\t.\nbatchfile\tt.list\ndattype\t0\nseed\t-99\n").getBytes());
	}

	/** Three strongly associated SNPs (allele tables 40,0/0,40; 35,5/5,35; 30,10/10,30)
	 *  make the fits' normal matrices ill-conditioned but regular; FromPed ends with .p and .est filled. */
	@Test public void fromPedFitsTinyP() throws Exception {
		File d = tmp.getRoot();
		ped(d, 10, 3, 3);
		String out = Runs.out(() -> FromPed.main(new String[] { "-par", d + "/t.par", "-out", d + "/fp", "-iter", "20", "-seed", "5" }));
		assertTrue(out, !out.contains("Exception"));
		double[] obs = nums(lines(new File(d, "fp_S.p")).get(0).split("\t"), 0, 3);
		double[] exp = { fisher(40, 0, 0, 40), fisher(35, 5, 5, 35), fisher(30, 10, 10, 30) };
		for (int i = 0; i < 3; i++) assertEquals(exp[i], obs[i], exp[i] * 1e-6);
		String est = new String(Files.readAllBytes(new File(d, "fp _S.est").toPath()));
		assertTrue(est, est.startsWith("EP\tmaxnum\t2\t"));
		for (String k : new String[] { "NeEP\t", "NePP\t", "NeEPSEKIBUN\t" }) assertTrue(est, Double.isFinite(Runs.num(est, k)));
	}

	/** Per-marker permutation P row of a _S.p file (the row before the last). */
	private static double[] perMarkerPermP(File f, int n) throws Exception {
		List<String> l = lines(f);
		return nums(l.get(l.size() - 2).trim().split("\t"), 0, n);
	}

	/** GFEFromPed compares each marker's permuted P with its own observed P, as FromPed
	 *  does; on one null ped and seed (200 permutations each) the two rows agree within sampling error. */
	@Test public void gfeFromPedPerMarkerPermP() throws Exception {
		File d = tmp.getRoot();
		ped(d, 10, 0, 11);
		Runs.out(() -> GFEFromPed.main(new String[] { "-par", d + "/t.par", "-ped", d + "/t.ped", "-iter", "200", "-testtype", "0", "-seed", "11" }));
		Runs.out(() -> FromPed.main(new String[] { "-par", d + "/t.par", "-out", d + "/fp", "-iter", "200", "-seed", "11" }));
		assertArrayEquals(perMarkerPermP(new File(d, "fp_S.p"), 10), perMarkerPermP(new File(d, "t.ped_S.p"), 10), 0.1);
	}

	/** _S.pChi holds upper-tail P of the allele chi-squares (1 df) of the written ped. */
	@Test public void serialMakeDataPChiUpperTail() throws Exception {
		int[][][] tables = serialMakeDataAlleleTables(tmp.getRoot() + "/smC");
		int nm = tables.length;
		double[] expect = new double[nm];
		org.apache.commons.math.distribution.ChiSquaredDistributionImpl chi1 = new org.apache.commons.math.distribution.ChiSquaredDistributionImpl(1);
		for (int m = 0; m < nm; m++) {
			double[][] t = { { tables[m][0][0], tables[m][0][1] }, { tables[m][1][0], tables[m][1][1] } };
			double r0 = t[0][0] + t[0][1], r1 = t[1][0] + t[1][1], c0 = t[0][0] + t[1][0], c1 = t[0][1] + t[1][1];
			double x2 = c0 * c1 == 0 ? 0 : (r0 + r1) * Math.pow(t[0][0] * t[1][1] - t[0][1] * t[1][0], 2) / (r0 * r1 * c0 * c1);
			expect[m] = 1 - chi1.cumulativeProbability(x2);
		}
		Arrays.sort(expect);
		File p = tmp.getRoot().listFiles((dir, n) -> n.endsWith("_S.pChi"))[0];
		assertArrayEquals(expect, nums(lines(p).get(1).split("\t"), 0, nm), 1e-7);
	}
}
