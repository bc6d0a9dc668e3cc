package gRaph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Utils.Runs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GRaphJobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	static double[][] matrix(File f) throws Exception {
		List<String> rows = Files.readAllLines(f.toPath());
		double[][] m = new double[rows.size()][];
		for (int i = 0; i < m.length; i++) m[i] = Arrays.stream(rows.get(i).split("\t")).mapToDouble(Double::parseDouble).toArray();
		return m;
	}

	/** gRaph-1: 4x4 table = 4 samples + 8 allele nodes, 32 edges; a sample (degree 8) gets 8/64 of the 10^7 steps. */
	@Test public void randomWalkDistancesOnTable() throws Exception {
		Files.write(new File(tmp.getRoot(), "tab.txt").toPath(), "0\t0\t2\t2\n0\t0\t2\t0\n2\t2\t2\t1\n2\t2\t1\t0\n".getBytes());
		Runs.jvm(tmp.getRoot(), 60, "gRaph.Test20080907_Table", "tab.txt");
		double[][] dist = matrix(new File(tmp.getRoot(), "outDist6tab.txt")), cnt = matrix(new File(tmp.getRoot(), "outCnt6tab.txt"));
		assertEquals(12, dist.length);
		assertEquals(12, cnt[11].length);
		double steps = 0;
		for (int i = 0; i < 12; i++) {
			steps += cnt[i][i];
			assertEquals(0, dist[i][i], 0);
			for (int j = 0; j < 12; j++) assertEquals(dist[i][j], dist[j][i], 0);
		}
		assertEquals(1e7, steps, 0);
		for (int i = 0; i < 4; i++) assertEquals(0.125, cnt[i][i] / 1e7, 0.003);
	}

	/** Every step of a walk, the first included, follows an edge of the node it leaves. */
	@Test public void walkStartsAtItsRandomStart() {
		MCgraph g = new MCgraph(new int[][] { { 0 }, { 2 } }, "table"); // edges 0-2 (x2), 1-3 (x2)
		int[] partner = { 2, 3, 0, 1 };
		for (int r = 0; r < 60; r++) {
			int[] w = g.RandomWalk(3);
			assertEquals(partner[w[0]], w[1]);
			assertEquals(w[0], w[2]);
		}
	}

	/** A symmetric adjacency matrix gives two edges per pair, node 0's pairs included. */
	@Test public void symmetricMatrixEdges() {
		MCgraph g = new MCgraph(new int[][] { { 0, 1, -1 }, { 1, 0, 1 }, { -1, 1, 0 } });
		assertEquals(4, g.e.length);
		assertEquals(2, g.n[0].filledEdgeNum);
	}

	/** A walk that starts at an allele node without edges (monomorphic marker) stays there. */
	@Test public void walkFromIsolatedNode() {
		MCgraph g = new MCgraph(new int[][] { { 0, 1 }, { 0, 2 } }, "table"); // node 3 (marker 0, allele B) has no edge
		for (int r = 0; r < 200; r++) {
			int[] w = g.RandomWalk(3);
			if (w[0] == 3) assertArrayEquals(new int[] { 3, 3, 3 }, w);
		}
	}

	/** Test20080906's call: upper-triangle distances filled row by row, then Warshall-Floyd. */
	@Test public void warshallFloyd() {
		int n = 4;
		int[] data = { 1, 5, 9, 1, 9, 1 };
		int[][] dist = new int[n][n];
		int a = 0, b = 1;
		for (int i = 0; i < data.length; i++) {
			dist[a][b] = data[i];
			dist[b][a] = data[i];
			if (++b == n) { a++; b = a + 1; }
		}
		int[][] d = WarshallFloyd.WFshortestDist(dist);
		assertArrayEquals(new int[] { 0, 1, 2, 3 }, d[0]);
		assertArrayEquals(new int[] { 3, 2, 1, 0 }, d[3]);
		assertEquals(9, dist[0][3]);
	}

	/** gRaph-2: one line per sample (allele node ids, count), then per allele node its sample ids and count. */
	@Test public void nodeConnectionList() throws Exception {
		checkNodeConnection("0\t1\n2\t0\n");
	}

	void checkNodeConnection(String genotypes) throws Exception {
		File in = tmp.newFile("SNP2.txt"), out = new File(tmp.getRoot(), "SNP2out.txt");
		Files.write(in.toPath(), genotypes.getBytes());
		RandomWalkOnSnpData.MakeNodeConnection(in.getPath(), out.getPath());
		assertEquals(Arrays.asList("1\t3\t3\t5\t6\t4", "2\t4\t4\t5\t5\t4", "3\t1\t1\t2", "4\t2\t2\t2", "5\t1\t2\t2\t3", "6\t1\t1"),
				Files.readAllLines(out.toPath()));
	}

	/** A genotype file ending with a blank line gives the same connection list. */
	@Test public void nodeConnectionBlankLastLine() throws Exception {
		checkNodeConnection("0\t1\n2\t0\n\n");
	}

	/** gRaph-3: MakeBigFile writes 10000 lines of 1000 fields at 2*1000+1 bytes; Test20080907IO's reads find line 3. */
	@Test public void bigFileRandomAccess() throws Exception {
		Runs.jvm(tmp.getRoot(), 60, "gRaph.MakeBigFile");
		File big = new File(tmp.getRoot(), "big2.txt");
		assertEquals(10000L * 2001, big.length());
		String line3;
		try (BufferedReader br = new BufferedReader(new FileReader(big))) { br.readLine(); br.readLine(); line3 = br.readLine(); }
		try (RandomAccessFile rf = new RandomAccessFile(big, "r")) {
			rf.seek((1000 * 2 + 1) * (3 - 1));
			assertEquals(line3, rf.readLine());
			int[] f = RandomAccessFileHandle.GetLineDataInt(rf, 3, 1000);
			assertEquals(1000, f.length);
			assertEquals(line3.charAt(2) - '0', f[1]);
			assertEquals(line3.charAt(0) - '0', RandomAccessFileHandle.GetColumnDataInt(rf, 1, 3, 3)[0]);
		}
	}

	/** Columns read lines from..to counting from 1, so 1..n reads a whole n-line file. */
	@Test public void columnReadsLinesFromOne() throws Exception {
		File f = tmp.newFile("s.txt");
		Files.write(f.toPath(), "1\t2\r\n3\t4\r\n5\t6\r\n".getBytes());
		try (RandomAccessFile rf = new RandomAccessFile(f, "r")) {
			assertArrayEquals(new int[] { 2, 4, 6 }, RandomAccessFileHandle.GetColumnDataInt(rf, 2, 1, 3));
			assertArrayEquals(new String[] { "3", "5" }, RandomAccessFileHandle.GetColumnData(rf, 1, 2, 3));
		}
		assertTrue(f.length() == 3 * (2 * 2 + 1));
	}
}
