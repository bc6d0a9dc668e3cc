/*
 * Checks KinShip's per-degree likelihoods against powers of a 3x3 matrix built here for allele
 * frequency 0.3.
 */
package garvoTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class KinShipJobsTest {
	/** garvoTec-1: degree d's likelihood is first^d (level 2 [0][0] = 0.195 for af 0.3); degree 9 is not degree 8's. */
	@Test public void eachDegreeHasItsOwnLikelihood() {
		double af = 0.3;
		double[][] first = { { af, 1 - af, 0 }, { af / 2, 0.5, (1 - af) / 2 }, { 0, af, 1 - af } };
		// pow starts as the identity and is multiplied by first once per loop pass, so at degree d
		// it holds first^d.
		double[][] pow = { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } };
		double[] lk = new KinShip(af, new double[] { 0.09, 0.42, 0.49 }, 10, 1e-8).LikeFromKS(0, 1);
		assertEquals(0.3 * 0.3 + 0.7 * 0.15, new KinShip(af, new double[3], 10, 1e-8).LikeFromKS(0, 0)[2], 1e-12);
		for (int d = 0; d < 10; d++) {
			// At degree 0 the expected value is 0; at degree 1 it is first[0][1] = 0.7.
			assertEquals("degree " + d, pow[0][1], lk[d], 1e-12);
			double[][] next = new double[3][3];
			for (int i = 0; i < 3; i++) for (int j = 0; j < 3; j++) for (int k = 0; k < 3; k++) next[i][j] += first[i][k] * pow[k][j];
			pow = next;
		}
		assertNotEquals(lk[8], lk[9], 1e-6);
	}
}
