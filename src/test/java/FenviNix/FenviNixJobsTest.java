package FenviNix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FenviNixJobsTest {
	/** FenviNix-1: marker 1 = marker 0 = {0,0,1,2}: LH1 = sum n ln(n/N), LH2 from the genotype margins, LH4 from af 0.625. */
	@Test public void pairLikelihoodsMatchDirectCalculation() {
		GenotypeData gd = new GenotypeData(new int[][] { { 0, 0 }, { 0, 0 }, { 1, 1 }, { 2, 2 } });
		FenviNix_2 f = new FenviNix_2(FenviNix_2.TopGen(gd), FenviNix_2.NinesFromGenotypeData(gd));
		double l2 = Math.log(0.5), l4 = Math.log(0.25);
		assertEquals(2 * l2 + 2 * l4, f.LH1[0], 1e-12);
		assertEquals(2 * (l2 + l2) + 2 * (l4 + l4), f.LH2[0], 1e-12);
		double p = 0.625, q = 1 - p;
		assertEquals(2 * Math.log(p * p * p * p) + Math.log(4 * p * p * q * q) + Math.log(q * q * q * q), f.LH4[0], 1e-12);
	}
}
