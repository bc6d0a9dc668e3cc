package QuaroNo;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QuaroNoJobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** 20 samples: m1 follows the phenotype (1 -> 1/1, 2 -> 2/2, samples 3 and 14 1/2), m2..m4 do not. */
	private File data() throws Exception {
		String[] g = {"1/1", "1/2", "2/2"};
		StringBuilder sb = new StringBuilder("id,ph,m1,m2,m3,m4\n");
		for (int i = 0; i < 20; i++) {
			String m1 = (i == 3 || i == 14) ? "1/2" : (i < 10 ? "1/1" : "2/2");
			sb.append("d" + i + "," + (i < 10 ? "1" : "2") + "," + m1 + "," + g[i % 3] + "," + g[(i / 2) % 3] + "," + g[(i * 7) % 3] + "\n");
		}
		File f = tmp.newFile("d.csv");
		Files.write(f.toPath(), sb.toString().getBytes());
		Files.write(tmp.newFile("d.map").toPath(), "chr,name,pos\n1,m1,100\n1,m2,200\n1,m3,300\n1,m4,400\n".getBytes());
		return f;
	}

	/** Values of row "i=<row>" in section sec of a DoubleCorrel.Print2File file. */
	private static double[] row(File f, String sec, int r) throws Exception {
		List<String> l = Files.readAllLines(f.toPath());
		int s = l.indexOf(sec);
		String[] t = l.get(s + 2 + r).trim().split("\t");
		double[] ret = new double[t.length - 1];
		for (int i = 1; i < t.length; i++) ret[i - 1] = Double.parseDouble(t[i]);
		return ret;
	}

	@Test // QuaroNo-1: r^2 of phenotype and m1 = 18^2/(20*18) = 0.9; no permutation reaches it, so its p is 0
	public void inOutDoubleCorrelationScan() throws Exception {
		File d = data();
		String o = new File(tmp.getRoot(), "out").getPath();
		InOut.main(new String[] {"-dat", d.getPath(), "-map", new File(tmp.getRoot(), "d.map").getPath(), "-o", o, "-n", "100", "-seed", "5", "-limit", "4"});
		assertEquals(0.9, row(new File(o + ".originalvalue"), "meanM_value3", 0)[0], 1e-12);
		assertEquals(0.0, row(new File(o + ".value"), "meanM_value2", 0)[0], 0.0);
		assertTrue(new File(o + "Dual.svg").length() > 0);
	}

	@Test // A shuffled order permutes the phenotype against fixed genotypes (reversal turns the m1 sum 18 into -18)
	public void permutationPairsShuffledPhenotypeWithFixedGenotypes() throws Exception {
		File d = data();
		Data h = new Data(new FileReadDelim(d.getPath(), ","), new FileReadDelim(new File(tmp.getRoot(), "d.map").getPath(), ","));
		int[] sh = new int[20];
		for (int i = 0; i < 20; i++) sh[i] = 19 - i;
		assertEquals(18.0, new DoubleCorrel(h, 4).meanM[0][0][1], 1e-9);
		assertEquals(-18.0, new DoubleCorrel(h, sh, 4).meanM[0][0][1], 1e-9);
	}

	@Test // The pair statistic of markers i and i+j scales by the two ends only, as meanP's ratio: |num|/(a*s_i*s_i+j)^(1/3)
	public void pairStatisticUsesTheTwoEnds() throws Exception {
		File d = data();
		Data h = new Data(new FileReadDelim(d.getPath(), ","), new FileReadDelim(new File(tmp.getRoot(), "d.map").getPath(), ","));
		DoubleCorrel dc = new DoubleCorrel(h, 4);
		double[][] ap = dc.CalcStatAP(dc.meanA, dc.meanS, dc.meanP);
		for (int j = 0; j < 4; j++) assertEquals(Math.sqrt(dc.meanP[0][j][3]), ap[0][j], 1e-12);
		assertTrue(ap[0][2] > 0);
	}

	@Test // QuaroNo-2: tandem statistic of m1 = -(0-(-0.9))/(1+0) = -0.9 (xy = -18/20), permutation p 0
	public void inOut3TandemScan() throws Exception {
		File d = data();
		String o = new File(tmp.getRoot(), "o3").getPath();
		InOut3.main(new String[] {"-dat", d.getPath(), "-o", o, "-nperm", "200", "-seed", "5", "-limit", "3"});
		String[] first = Files.readAllLines(new File(o + "Tandem.out").toPath()).get(0).trim().split("\t");
		assertEquals(-0.9, Double.parseDouble(first[3]), 1e-12);
		assertEquals(0.0, Double.parseDouble(first[4]), 0.0);
	}

	@Test // QuaroNo-2: default depths 1..21 stop at the 4 SNPs: 4+3+2+1 tandem windows, one FDR row per depth
	public void inOut4DefaultDepthsWithFewSnps() throws Exception {
		File d = data();
		String o = new File(tmp.getRoot(), "o4").getPath();
		InOut4.main(new String[] {"-dat", d.getPath(), "-o", o, "-nperm", "100", "-seed", "5", "-limit", "3"});
		assertEquals(10, Files.readAllLines(new File(o + "Tandem.out").toPath()).size());
		assertEquals(4, Files.readAllLines(new File(o + "TandemFDR.out").toPath()).size());
	}

	@Test // QuaroNo-2: x does not depend on the phenotype order, so every x-p is 0.5 and every BothXP cell has that p's colour
	public void inOut2PermutationMapsReadTheirOwnBands() throws Exception {
		File d = data();
		String o = new File(tmp.getRoot(), "o2").getPath();
		InOut2.main(new String[] {"-dat", d.getPath(), "-o", o, "-nperm", "200", "-seed", "5", "-limit", "3"});
		String svg = new String(Files.readAllBytes(new File(o + "BothXP.svg").toPath()));
		assertEquals(14, svg.split("<polygon").length - 1);
		assertEquals(14, svg.split("fill=\"#C0C0C0\"").length - 1);
	}

	@Test // QuaroNo-3: a level above the last threshold 20 takes the last colour when -high reaches 20
	public void makeSVGfromDaikeiLimitTopLevel() throws Exception {
		File in = tmp.newFile("lv2.txt");
		Files.write(in.toPath(), "25\t1\n3\n".getBytes());
		String out = new File(tmp.getRoot(), "lv2.svg").getPath();
		MakeSVGfromDaikeiLimit.main(new String[] {"-if", in.getPath(), "-of", out, "-low", "0", "-high", "20"});
		String svg = new String(Files.readAllBytes(new File(out).toPath()));
		assertEquals(3, svg.split("<polygon").length - 1);
		assertTrue(svg.endsWith("</svg>\n"));
	}

	@Test // QuaroNo-3: 3 rows give 3+2+1 diamonds; level 18 is #DCDCDC; levels 0..10 keep 4 of them
	public void makeSVGfromDaikei() throws Exception {
		File in = tmp.newFile("lv.txt");
		Files.write(in.toPath(), "18\t1\t3\n5\t30\n2\n".getBytes());
		String out = new File(tmp.getRoot(), "lv.svg").getPath();
		MakeSVGfromDaikei.main(new String[] {in.getPath(), out});
		String svg = new String(Files.readAllBytes(new File(out).toPath()));
		assertEquals(6, svg.split("<polygon").length - 1);
		assertTrue(svg.contains("points=\"0.0,0.0,0.5,0.5,1.0,0.0,0.5,-0.5\" stroke=\"black\" stroke-width=\"0.001\" fill=\"#DCDCDC\""));
		String lim = new String(Files.readAllBytes(new File(out + "limit.svg").toPath()));
		assertEquals(4, lim.split("<polygon").length - 1);
	}
}
