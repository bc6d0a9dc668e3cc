package pSpace;

import static org.junit.Assert.*;

import org.junit.Test;

import Utils.Runs;

public class SNPpairSimTest {
	@Test // pSpace-1: identical groups give trend p 1.0 for both SNPs, then one line per permutation
	public void nullTrendPOfTwoSNPs() throws Exception {
		String[] l = Runs.out(() -> SNPpairSim.main(new String[0])).split("\n");
		assertEquals("OR\t1.0\t1.0", l[0]);
		assertEquals(1001, l.length);
		for (int i = 1; i < l.length; i++) {
			String[] t = l[i].split("\t");
			assertEquals("Perm", t[0]);
			assertTrue(Double.parseDouble(t[1]) >= 0 && Double.parseDouble(t[2]) <= 1);
		}
	}
}
