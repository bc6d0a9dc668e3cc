package cluster;

import static org.junit.Assert.*;

import org.junit.Test;

import Utils.Runs;

public class IndexCusterTest {
	@Test // cluster-1: tf-idf of the built-in 3x8 counts: [0][1] = 2*ln(3/2), [0][3] = ln 3, [0][5] = 0
	public void tfidf() throws Exception {
		String[] r = Runs.out(() -> IndexCuster.main(new String[0])).split("\n")[0].split("\t");
		assertEquals(2 * Math.log(1.5), Double.parseDouble(r[1]), 1e-12);
		assertEquals(Math.log(3), Double.parseDouble(r[3]), 1e-12);
		assertEquals(0.0, Double.parseDouble(r[5]), 0.0);
	}

	@Test // extended Jaccard a.b / (|a|^2 + |b|^2 - a.b) of a vector with itself is 1 (was 0.4 here)
	public void jaccardOfIdenticalVectors() {
		assertEquals(1.0, IndexCuster.jaccardN(new double[] { 1, 2, 0 }, new double[] { 1, 2, 0 }), 1e-12);
	}
}
