package cluster;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class IndexCusterTest {
	@Test // cluster-1: tf-idf of the built-in 3x8 counts: [0][1] = 2*ln(3/2), [0][3] = ln 3, [0][5] = 0
	public void tfidf() throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b));
		try { IndexCuster.main(new String[0]); } finally { System.setOut(old); }
		String[] r = b.toString().split("\n")[0].split("\t");
		assertEquals(2 * Math.log(1.5), Double.parseDouble(r[1]), 1e-12);
		assertEquals(Math.log(3), Double.parseDouble(r[3]), 1e-12);
		assertEquals(0.0, Double.parseDouble(r[5]), 0.0);
	}
}
