package norroTia;

import static Utils.Runs.jvm;
import static Utils.Runs.out;
import static org.junit.Assert.*;

import WelraVia.MiscUtilY;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs norroTia-1,2,4..11, and the rules their results rest on. */
public class NorroTiaJobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	static final double E = 1e-9;
	static final int[][] D0 = {{0,0},{0,1},{1,0},{1,1}};

	// norroTia-1 (Test20080725): weights 1/3,1/6,1/6,1/3 on a 2x2 table, margins 1/2: rk = chi2/N = 1/9
	@Test public void weightedTableRkEqualsChi2() {
		double[] f = {0.4,0.2,0.2,0.4};
		MiscUtilY.standard(f);
		MultiCategoricalChiPresentOnly mc = new MultiCategoricalChiPresentOnly(D0, f);
		assertEquals(1.0/9, mc.tr.rk, E);
		assertEquals(1.0/9, mc.tr.chi2, E);
	}

	// The Double version keys 00,01,10,11 apart, so the uniform 2x2 table gives rk 0 (was 3.0)
	@Test public void doubleVersionKeysRowsApart() throws Exception {
		out(() -> assertEquals(0.0, new MultiCategoricalChiPresentOnlyDouble(D0).tr.rk, E));
	}

	// In MultiCategoricalFindOrigin: printNode no longer throws, rows keyed apart, binary
	// columns with allele share 1/2 pass the 0.2 threshold (4 types, was 1)
	@Test public void findOriginCopyRunsAndKeysRows() throws Exception {
		out(() -> {
			assertEquals(0.0, new MultiCategoricalFindOrigin(D0).tr.rk, E);
			assertEquals(4, new MultiCategoricalFindOrigin(D0, 1).tr.numType);
			assertEquals(4, new MultiCategoricalFindOrigin(D0, 1, new int[]{1,1}, 0.2).tr.numType);
			assertEquals(4, new MultiCategoricalFindOrigin(D0, 1, 0, 1, 0.2).tr.numType);
		});
	}

	// norroTia-2: under LE the joint frequency is f1*f2, so each locus keeps its shares, rk 0
	@Test public void combineLEKeepsAlleleShares() throws Exception {
		int[][] h = {{0},{1}};
		MultiCategoricalChiPresentOnly le = Combine2loci.CombineLE(h, h, new double[]{0.3,0.7}, new double[]{0.2,0.8});
		assertEquals(0.3, le.colfreq[0][0] / le.N, E);
		assertEquals(0.2, le.colfreq[1][0] / le.N, E);
		assertEquals(0.0, le.tr.rk, E);
	}

	// norroTia-4: MultiCategoricalChi demo table, rk 0.08465, chik = N*rk
	@Test public void multiCategoricalChiDemo() {
		int[][] d = {{0,0,1},{0,0,1},{0,1,0},{0,1,1},{1,0,0},{1,0,1},{1,1,0},{1,1,1}};
		MultiCategoricalChi mc = new MultiCategoricalChi(d);
		assertEquals(0.0846507, mc.rk, 1e-7);
		assertEquals(8 * mc.rk, mc.chik, E);
	}

	// Test20081009 draws rows with cumulative cutoffs; before, ~80% of rows were all zero
	// and the sample entropy (column Entropy = N*H, N=100) was ~1 nat per sample, now 3..ln 81
	@Test(timeout = 60000) public void test20081009DrawsAllHaplotypes() throws Exception {
		File dir = tmp.newFolder();
		jvm(dir, 60, "norroTia.Test20081009");
		List<String> lines = Files.readAllLines(new File(dir, "out2.txt").toPath());
		assertEquals(10001, lines.size());
		double s = 0;
		for (String l : lines.subList(1, lines.size())) s += Double.parseDouble(l.split("\t")[4]);
		double perSample = s / 10000 / 100;
		assertTrue(perSample + "", perSample > 3.0 && perSample < Math.log(81));
	}

	// norroTia-5 (TestRk): 0000/1111 at 1/2 each: Rk 1, epsilon 0.75
	@Test public void rkOfTwoOppositeHaplotypes() throws Exception {
		Rk[] rk = new Rk[1];
		out(() -> rk[0] = new Rk(new int[][]{{0,0,0,0},{1,1,1,1}}, 1));
		assertEquals(1.0, rk[0].Rk, E);
		assertEquals(0.75, rk[0].epsilon, E);
	}

	// norroTia-6 (Test20081103): seven equal haplotypes, f=1: unphased diplotype entropy ln 7
	@Test public void sameFDiplotypeEntropy() throws Exception {
		int[][] h = {{0,0,0,0,0},{0,1,0,1,0},{1,0,1,0,1},{0,0,1,1,1},{1,1,0,1,1},{0,0,1,1,0},{0,1,0,1,1}};
		double[] af = {1,1,1,1,1,1,1};
		MiscUtilY.standard(af);
		double[][] dp = SNPdiplotypeEntropy.MakeDiploFreq(af);
		dp = SNPdiplotypeEntropy.SameF(dp, 1);
		dp = SNPdiplotypeEntropy.NoParentalDistinction(dp);
		dp = SNPdiplotypeEntropy.UnPhase(dp, h);
		SNPdiplotypeEntropy[] s = new SNPdiplotypeEntropy[1];
		double[][] fdp = dp;
		out(() -> s[0] = new SNPdiplotypeEntropy(af, fdp, h));
		assertEquals(Math.log(7), s[0].obsSundip, E);
	}

	// norroTia-7: haplotype part of main: order 0,3,1,2, six distinct rows reach ln 6; diplotype part
	// on 3 columns: column 2 copies column 0 (entropy stays ln 2), then classes 2,1,1,1,1 of 6
	@Test public void snpEntropyOrder() throws Exception {
		int[][] h = {{0,0,0,0},{0,1,0,0},{0,0,1,0},{1,1,0,1},{1,0,1,1},{1,1,1,1}};
		double[] f = {1,1,1,1,1,1};
		MiscUtilY.standard(f);
		SNPdiplotypeEntropyOrder[] o = new SNPdiplotypeEntropyOrder[2];
		String s = out(() -> o[0] = new SNPdiplotypeEntropyOrder(h, f)).trim();
		assertTrue(s.endsWith("0\t3\t1\t2"));
		assertEquals(Math.log(6), o[0].S[3], E);
		int[][] d = {{0,1,0},{0,2,0},{2,1,2},{2,0,2},{0,1,0},{2,2,2}};
		s = out(() -> o[1] = new SNPdiplotypeEntropyOrder(d, f, "dip")).trim();
		assertTrue(s.endsWith("\t0\t2\t1"));
		assertEquals(Math.log(2), o[1].S[1], E);
		assertEquals(Math.log(3)/3 + 2*Math.log(6)/3, o[1].S[2], E);
	}

	// norroTia-8 (Test20081020 data): SNP0 has three equal genotypes: ln 3; with SNP1 classes 2,1,2,1,2,1
	@Test public void diplotypeDataEntropyPath() throws Exception {
		int[][] d2 = {{0,0,0,1,1,1,2,2,2},{0,0,2,0,0,2,0,0,2},{0,0,1,1,2,2,0,0,1}};
		DiplotypeData[] dd = new DiplotypeData[1];
		out(() -> dd[0] = new DiplotypeData(d2));
		assertEquals(Math.log(3), dd[0].EntropyString[1], E);
		assertEquals(2*Math.log(4.5)/3 + Math.log(9)/3, dd[0].EntropyString[2], E);
	}

	// norroTia-9 (Test20081013): four equal haplotypes, fix 1: all mass on homozygotes, Hpd ln 4, Hpde 2 ln 4
	@Test public void simPopFullFixation() throws Exception {
		int[][] h = {{0,0},{0,1},{1,0},{1,1}};
		double[][] fix = new double[4][4];
		for (double[] r : fix) java.util.Arrays.fill(r, 1.0);
		SimPop[] sp = new SimPop[1];
		out(() -> sp[0] = new SimPop(h, new double[]{0.25,0.25,0.25,0.25}, fix));
		assertEquals(Math.log(4), sp[0].Hpd, E);
		assertEquals(2*Math.log(4), sp[0].Hpde, E);
	}

	// norroTia-10 (dfHWE): 6 haplotypes (two identical): 15 heterozygous pairs, 4 duplicates, df 11
	@Test public void dfHWECountsDuplicatePairs() throws Exception {
		String s = out(() -> dfHWE.main(new String[0]));
		assertTrue(s.contains("numdup\t4\n"));
		assertTrue(s.contains("dfquestion\t11\n"));
	}

	// norroTia-11: mean pairwise distance of ten random 0/1 vectors of length 10 ~ 10*1/2*9/10 = 4.5
	@Test public void momentVectorMean() throws Exception {
		String[] lines = out(() -> TestMomentVector20081124.main(new String[0])).split("\n");
		assertEquals(10000, lines.length);
		double s = 0;
		for (String l : lines) s += Double.parseDouble(l.split("\t")[2]);
		assertEquals(4.5, s / lines.length, 0.05);
	}

	// norroTia-6 LD reference: mafs 0.1, 0.3 give haplotypes 0.1, 0.2, 0.7 whose staircase keeps SNP j
	// minor at m_j, so all six unordered diplotypes differ: undip = dip - ln2*(1 - sum p^2) (was 1.1894)
	@Test public void ldReferenceStaircaseKeepsAlleleShares() {
		double[][] af = {{0.1,0.9},{0.3,0.7},{0.4,0.6}};
		double undip = 2*(-0.1*Math.log(0.1) - 0.2*Math.log(0.2) - 0.7*Math.log(0.7)) - Math.log(2)*0.46;
		assertEquals(undip, SNPdiplotypeEntropy.CalcLDSs(new double[][]{af[0], af[1]})[2], E);
		assertEquals(undip, SNPdiplotypeEntropy.CalcLDSsInOrder(af, new int[]{0,1})[2], E);
	}

	// norroTia-8 (DiplotypeData): every sample is heterozygous at SNP 0 or 1, so point 2 of path 1 is
	// clamped to (ln2, 0); an all-missing SNP followed by another no longer throws
	@Test public void diplotypeDataHeteroClampAndMissingSnp() throws Exception {
		DiplotypeData[] dd = new DiplotypeData[2];
		out(() -> dd[0] = new DiplotypeData(new int[][]{{1,1,0,0},{0,0,1,1}}));
		assertEquals(Math.log(2), dd[0].Coords2[2][1][0], E);
		assertEquals(0.0, dd[0].Coords2[2][1][1], E);
		out(() -> dd[1] = new DiplotypeData(new int[][]{{-1,-1,-1,-1},{0,1,1,2}}));
		assertEquals(1.5*Math.log(2), dd[1].EntropyString[2], E);
	}

	// norroTia-7: more SNP columns than rows: S holds one entry per column (threw before)
	@Test public void snpEntropyOrderMoreColumnsThanRows() throws Exception {
		int[][] h = {{0,0,1,1},{0,1,0,1},{1,1,1,0}};
		double[] f = {0.5,0.25,0.25};
		SNPdiplotypeEntropyOrder[] o = new SNPdiplotypeEntropyOrder[2];
		out(() -> o[0] = new SNPdiplotypeEntropyOrder(h, f));
		out(() -> o[1] = new SNPdiplotypeEntropyOrder(h, f, "dip"));
		double hh = 1.5*Math.log(2);
		assertEquals(hh, o[0].S[3], E);
		assertEquals(hh, o[1].S[3], E);
	}

	// norroTia-9 (SimPop4): a monomorphic locus has entropy 0, not NaN
	@Test public void simPop4MonomorphicLocus() throws Exception {
		SimPop4[] sp = new SimPop4[1];
		out(() -> sp[0] = new SimPop4(new int[][]{{0,0},{0,1}}, new double[][]{{0.25,0.25},{0.25,0.25}}));
		assertEquals(0.0, sp[0].HhLDrsq1, E);
		assertEquals(0.0, sp[0].HhLDrsq1HWEupd, E);
		assertEquals(Math.log(2), sp[0].HhLDrsq2, E);
	}

	// norroTia-1 (Test20080727): at step 50 of 100 the selected weight is half its start, 5 times the others
	@Test public void test20080727SweepIsLinear() throws Exception {
		String[] f = out(() -> Test20080727.main(new String[0])).split("\n")[50].split("\t");
		assertEquals(5.0, Double.parseDouble(f[1]) / Double.parseDouble(f[0]), E);
	}

	// norroTia-1 (Multi3genotypes): every label of outTest4.txt has its value (repeat 1: mcxrk = meanrk)
	@Test public void multi3genotypesLabelsHaveValues() throws Exception {
		File dir = tmp.newFolder();
		jvm(dir, 60, "norroTia.Multi3genotypes");
		List<String> lines = Files.readAllLines(new File(dir, "outTest4.txt").toPath());
		assertEquals(2, lines.size());
		for (String l : lines) {
			String[] f = l.split("\t");
			assertEquals(l, 14, f.length);
			assertEquals("mcxrk", f[8]);
			assertEquals(Double.parseDouble(f[7]), Double.parseDouble(f[9]), E);
			assertEquals("mcxchi2", f[12]);
			assertEquals(Double.parseDouble(f[11]), Double.parseDouble(f[13]), 1e-9 * Double.parseDouble(f[11]));
		}
	}

	// norroTia-6 (Diplotype20081102TestHWDsameF): each of the 11 passes keeps its own SVG; the staircase
	// population is its own LD reference (LDShap = obsShap, LDSundip = obsHWEundip)
	@Test public void sameFPassesKeepFilesAndLDReference() throws Exception {
		File dir = tmp.newFolder();
		String o = jvm(dir, 60, "norroTia.Diplotype20081102TestHWDsameF");
		for (int x = 0; x <= 10; x++) assertTrue("out23" + x, new File(dir, "out23" + x + ".svg").exists());
		String[] lab = null;
		for (String l : o.split("\n")) {
			String[] f = l.split("\t");
			if (l.startsWith("minS")) { lab = f; continue; }
			if (lab == null) continue;
			List<String> L = java.util.Arrays.asList(lab);
			assertEquals(Double.parseDouble(f[L.indexOf("obsShap")]), Double.parseDouble(f[L.indexOf("LDShap")]), E);
			assertEquals(Double.parseDouble(f[L.indexOf("obsHWEundip")]), Double.parseDouble(f[L.indexOf("LDSundip")]), E);
			break;
		}
		assertTrue(lab != null);
	}
}
