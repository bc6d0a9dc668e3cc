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

	/** D' = D / min(pA qb, qa pB) for D > 0 and |D| / min(pA pB, qa qb) for D < 0 (the third and fourth denominators were swapped). */
	@Test public void dprimeDenominators() throws Exception {
		double[] f = new double[6];
		// hf (.35,.05,0,.6) and its mirror (.05,.35,.6,0) sit at the bound: 1 (was 0.8077); (.2,.2,.1,.5): .08 / min(.28,.18)
		assertEquals(1.0, new Population(new double[] { .35, .05, 0, .6 }, f).Dp, 1e-12);
		assertEquals(1.0, new Population(new double[] { .05, .35, .6, 0 }, f).Dp, 1e-12);
		assertEquals(.08 / .18, new Population(new double[] { .2, .2, .1, .5 }, f).Dp, 1e-12);
		// Population2: af (.4,.3), ld 1 -> hf (.3,.1,0,.6), D' 1 (was 0.643); af (.6,.3), ld -.5 -> hf (.09,.51,.21,.19), D -.09, .09 / min(.18,.28) (was 0.75)
		Population2[] q = new Population2[2];
		Utils.Runs.out(() -> {
			q[0] = new Population2(new double[] { .4, .3 }, 1, f);
			q[1] = new Population2(new double[] { .6, .3 }, -.5, f);
		});
		assertEquals(1.0, q[0].dprime, 1e-12);
		assertEquals(.5, q[1].dprime, 1e-12);
	}

	/** Population2 with ld -1 scales by min(hf11, hf22): af (.8,.7) -> hf (.5,.3,.2,0), D' 1 (hf22 was -0.18). */
	@Test public void population2NegativeLdBound() throws Exception {
		Population2[] q = new Population2[1];
		Utils.Runs.out(() -> q[0] = new Population2(new double[] { .8, .7 }, -1, new double[6]));
		assertArrayEquals(new double[] { .5, .3, .2, 0 }, q[0].hf, 1e-12);
		assertEquals(1.0, q[0].dprime, 1e-12);
	}
}
