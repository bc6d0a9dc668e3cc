package fenreVex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FenreVexJobsTest {
	/** fenreVex-1, FenreVex's first mixture: half (0.5,0.5) at its lower D' bound, half (0.3,0.2) at its lower bound. */
	@Test public void mixtureOfTwoPopulations() {
		double[] af = { 0.5, 0.5 }, af2 = { 0.3, 0.2 };
		Population pop = new Population(af, Population.psiDp1(af)[0]);
		Population pop2 = new Population(af2, Population.psiDp1(af2)[0]);
		Population mix = new Population(new Population[] { pop, pop2 }, new double[] { 0.5, 0.5 });
		assertArrayEquals(new double[] { 0.4, 0.35 }, mix.af, 1e-12);
		assertArrayEquals(new double[] { 0, 0.4, 0.35, 0.25 }, mix.hf, 1e-12);
		// r^2 = D^2 / (pA qA pB qB) = 0.14^2 / (0.4*0.6*0.35*0.65)
		assertEquals(0.0196 / 0.0546, mix.rsq, 1e-12);
		assertTrue(mix.StringSelf("\t", "\n").startsWith("af0\t0.4\taf1\t0.35\t\thf0\t0.0\thf1\t0.4\thf2\t0.35\thf3\t0.25"));
		// LdHwd3x3SameHf: equal haplotype frequencies give rsq 0 whatever the heterozygote factors
		assertEquals(0.0, new Population(new double[] { 0.25, 0.25, 0.25, 0.25 }, new double[] { .9, .1, .4, .7, .2, .5 }).rsq, 0);
	}
}
