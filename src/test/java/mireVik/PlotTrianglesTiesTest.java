package mireVik;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Utils.Runs;

/** The 2x3 Fisher P (test 0) of the PlotTriangles logs counts the tables tied with the observed one. */
public class PlotTrianglesTiesTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** 1 15 4 / 7 5 8 is one of 4 tables of equal probability (with 7 5 8 / 1 15 4, 0 13 7 / 8 7 5, 8 7 5 / 0 13 7):
	 *  its P is 0.0055724 (it printed 0.0046816). Every logged table's P is checked against full enumeration,
	 *  ties found exactly from the products of the cell factorials. */
	@Test public void fisherPOfLoggedTablesCountsTies() throws Exception {
		Runs.jvm(tmp.getRoot(), 60, "mireVik.PlotTriangles2x3AND2x2argsKH", "1", "15", "4", "7", "5", "8");
		List<String> log = Files.readAllLines(new File(tmp.getRoot(),
				"trianlePlot-ratio-1.0expscale-20.0-skip-1-drawthres--1000.0-1-15-4-7-5-8-log.txt").toPath());
		List<String> rows = new ArrayList<>();
		List<int[]> all = new ArrayList<>();
		for (String l : log) {
			if (!l.contains("obs2x3")) continue;
			String[] f = l.split("\t");
			int[] t = new int[6];
			for (int k = 0; k < 6; k++) t[k] = Integer.parseInt(f[k]);
			rows.add(l);
			all.add(t);
		}
		assertEquals(117, all.size());
		double[] lf = new double[41];
		for (int k = 1; k < lf.length; k++) lf[k] = lf[k - 1] + Math.log(k);
		double con = lf[20] + lf[20] + lf[8] + lf[20] + lf[12] - lf[40]; // rows 20, 20; columns 8, 20, 12
		for (int i = 0; i < all.size(); i++) {
			BigInteger dt = denom(all.get(i));
			double want = 0;
			for (int[] u : all) {
				if (denom(u).compareTo(dt) >= 0) {
					want += Math.exp(con - lf[u[0]] - lf[u[1]] - lf[u[2]] - lf[u[3]] - lf[u[4]] - lf[u[5]]);
				}
			}
			assertEquals(rows.get(i), want, Double.parseDouble(rows.get(i).split("\t")[6]), 1e-9 * want);
		}
		String obs = log.stream().filter(l -> l.startsWith("1\t15\t4\t7\t5\t8\t")).findFirst().get();
		assertEquals(0.0055724024578307, Double.parseDouble(obs.split("\t")[6]), 1e-12);
	}

	/** Product of the cell factorials: the table's probability is a constant divided by it. */
	static BigInteger denom(int[] t) {
		BigInteger d = BigInteger.ONE;
		for (int c : t) for (int k = 2; k <= c; k++) d = d.multiply(BigInteger.valueOf(k));
		return d;
	}
}
