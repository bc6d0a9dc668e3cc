package pribeRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Utils.Runs;

import org.junit.Test;

public class PribeRelJobsTest {
	/** pribeRel-1: 100 x 99 Fisher P of variable i against variable j, so P(i,j) = P(j,i). */
	@Test public void pairwisePvaluesAreSymmetric() throws Exception {
		String[] rows = Runs.out(() -> PairWiseAssoc.main(new String[0])).split("\n");
		assertEquals(100, rows.length);
		double[][] p = new double[100][];
		for (int i = 0; i < 100; i++) {
			String[] f = rows[i].split("\t");
			assertEquals(99, f.length);
			p[i] = new double[100];
			for (int j = 0, c = 0; j < 100; j++) if (j != i) p[i][j] = Double.parseDouble(f[c++]);
		}
		for (int i = 0; i < 100; i++) {
			for (int j = 0; j < i; j++) {
				assertTrue(p[i][j] > 0 && p[i][j] < 1 + 1e-9);
				assertEquals(i + "," + j, p[i][j], p[j][i], 1e-9);
			}
		}
	}

	/**
	 * pribeRel-1: P(i,j) comes from the joint 2x2 table of i and j. From the two totals alone
	 * it was a function of the variables' counts, so a row held no more distinct P than there are
	 * distinct counts among 99 Binomial(100, 1/2) draws (about 20); the joint tables give over 50.
	 */
	@Test public void pairwisePvaluesUseTheJointTable() throws Exception {
		String[] rows = Runs.out(() -> PairWiseAssoc.main(new String[0])).split("\n");
		assertEquals(100, rows.length);
		for (String r : rows) {
			java.util.Set<String> distinct = new java.util.HashSet<String>(java.util.Arrays.asList(r.split("\t")));
			assertTrue(distinct.size() + " distinct P in row", distinct.size() > 35);
		}
	}
}
