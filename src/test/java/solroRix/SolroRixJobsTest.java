package solroRix;

import static Utils.Runs.out;
import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class SolroRixJobsTest {

	@Test // solroRix-1: counts 1..9, cell 4 (5 double heterozygotes) split 6 ways;
	// p0/p1 = (13*37)/(5*15*27) = 481/2025 = exp(-1.4375)
	public void fishersExactLD() throws Exception {
		assertTrue(out(() -> FishersExactLDTest.main(new String[0])).startsWith("5\t0\t13\t14\t26\t37\t"));
		FishersExactLDTest f = new FishersExactLDTest(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9});
		double sum = 0;
		for (int i = 0; i < f.numT; i++) {
			assertEquals(90, f.numchrom[i][0] + f.numchrom[i][1] + f.numchrom[i][2] + f.numchrom[i][3]);
			sum += f.probs[i];
		}
		assertEquals(1.0, sum, 1e-12);
		assertEquals(481.0 / 2025, f.probs[0] / f.probs[1], 1e-9);
	}

	@Test // solroRix-2: the 38 tables of 6 two-locus genotypes with haplotype counts {4,2,2,4}
	public void from4to9ListsTablesOfTheHaplotypeCounts() throws Exception {
		int[][] nine = new From4to9(new int[] {4, 2, 2, 4}).nine;
		Set<String> seen = new HashSet<String>();
		for (int[] n : nine) {
			int ABab = 4 - 2 * n[0] - n[1] - n[3], AbaB = n[4] - ABab;
			assertTrue(ABab >= 0 && AbaB >= 0);
			assertEquals(2, 2 * n[2] + n[1] + n[5] + AbaB);
			assertEquals(4, 2 * n[8] + n[5] + n[7] + ABab);
			int s = 0;
			for (int c : n) { assertTrue(c >= 0); s += c; }
			assertEquals(6, s);
			seen.add(java.util.Arrays.toString(n));
		}
		assertEquals(38, nine.length);
		assertEquals(38, seen.size());
		assertTrue(seen.contains("[2, 0, 1, 0, 0, 0, 1, 0, 2]")); // the table main starts from
		assertTrue(seen.contains("[0, 0, 0, 0, 6, 0, 0, 0, 0]")); // 4 AB/ab + 2 Ab/aB
		assertTrue(seen.contains("[0, 0, 0, 2, 2, 2, 0, 0, 0]"));
	}

	@Test // solroRix-3: {10,0,10,1} -> C(20,10)/C(21,10) = 11/21; P(P=1) for N=2000 is 0.0535
	public void fisherPEqualsOne() throws Exception {
		String o = out(() -> Fisher.main(new String[0]));
		assertTrue(o.contains("prob(P=1)= 0.52380952"));
		assertTrue(o.contains("Ncont=1000)=\t0.05348139"));
	}

	@Test // At p = 0 or 1 every table is the one possible table, so P(P=1) is 1 (it printed NaN)
	public void fisherPEqualsOneAtPZeroAndOne() throws Exception {
		String o = out(() -> Fisher.main(new String[0]));
		assertEquals(1.0, Utils.Runs.num(o, "\n0.0\t"), 1e-9);
		assertEquals(1.0, Utils.Runs.num(o, "\n1.0\t"), 1e-9);
	}
}
