/*
 * Lists every 3x3 two-locus genotype table (cells n00 to n22: the first digit is the locus-A
 * genotype, the second the locus-B genotype) whose haplotype counts match four given counts. The
 * constructor sums the four counts into allele totals for each locus. makegeno then lists the
 * single-locus genotype triples each total allows. OKgeno crosses each pair of triples: it fixes
 * the double heterozygotes first, then the single-heterozygote cells, then one free corner cell.
 * addIfFour keeps a table only when it reproduces the four counts and has no negative cell, and
 * progress is printed throughout.
 */
package solroRix;

import WelraVia.MiscUtilY;

public class From4to9 {
	// 4 x 4 の２倍体のgenotypeの組み合わせを9のgenotypeに変換する

	public int[] four;

	public int[] allelea;

	public int[] alleleb;

	public int[][] genoa;

	public int[][] genob;

	public int[][] geno9;

	public int[] maxFromFour;

	public int[][] min;

	public int[][] max;

	public int[][] nine;

	public int[][] guukipattern;

	/**
	 * A homozygote carries two copies of one haplotype, so x copies allow at most x/2 such
	 * individuals; integer division rounds down, so 5 gives 2.
	 */
	public static int upperLimitHomo(int x) {
		int ret = 0;
		ret = x / 2;
		return ret;
	}

	/**
	 * The heterozygote count h must have the same parity as allele[0], so that (allele[0]-h)/2
	 * homozygotes is a whole number, and h cannot exceed the smaller allele count. Each row is
	 * {homozygotes of the first allele, h, homozygotes of the second}. For example, {4,2} gives
	 * h=0 as {2,0,1} and h=2 as {1,2,0}.
	 */
	public static int[][] makegeno(int[] allele) {
		// 一つのlociからできるgenotypeの場合の数を作る

		boolean guuki = guuki(allele[0]);

		int numt = 0;
		int min = allele[0];
		if (allele[1] < allele[0]) {
			min = allele[1];
		}
		if (guuki == true) {
			numt = min / 2 + 1;
		} else {
			numt = (min + 1) / 2;
		}

		int[][] ret = new int[numt][3];
		for (int i = 0; i < ret.length; i++) {
			if (guuki == true) {
				ret[i][1] = i * 2;
			} else {
				ret[i][1] = i * 2 + 1;
			}
			ret[i][0] = (allele[0] - ret[i][1]) / 2;
			ret[i][2] = (allele[1] - ret[i][1]) / 2;

		}
		return ret;
	}

	/**
	 * Returns true unless x%2 is 1, so for non-negative x it means x is even.
	 */
	public static boolean guuki(int x) {
		boolean ret = true;
		int resid = x % 2;
		if (resid == 1) {
			ret = false;
		}
		return ret;
	}

	public From4to9(int[] fourCounts) {
		// 4 counts of two loci.
		this.four = MiscUtilY.DeepCopyInt1(fourCounts);

		allelea = new int[2];
		alleleb = new int[2];
		// Locus-A totals sum haplotypes 0+1 and 2+3, and locus-B totals sum 0+2 and 1+3; this
		// pairing fixes what each index of four means in addIfFour.
		this.allelea[0] = four[0] + four[1];
		allelea[1] = four[2] + four[3];

		this.alleleb[0] = four[0] + four[2];
		alleleb[1] = four[1] + four[3];

		this.genoa = makegeno(allelea);
		this.genob = makegeno(alleleb);

		int[][] okGeno = new int[0][0];

		// Each pair of single-locus triples is expanded, and every table that passes is appended
		// to nine.
		for (int i = 0; i < genoa.length; i++) {
			for (int j = 0; j < genob.length; j++) {
				for (int[] t : OKgeno(genoa[i], genob[j], four, allelea, alleleb)) okGeno = MiscUtilY.AddElemInt2(okGeno, t);
			}
		}
		this.nine = okGeno;

	}

	public static void main(String[] args) {

		int[] data4 = { 400, 500, 300, 700, 1000, 400, 200, 400, 100 };
		int[] data2 = { 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		int[] data = { 2, 0, 1, 0, 0, 0, 1, 0, 2 };
		int[] data3 = { 40, 50, 30, 50, 60, 70, 40, 20, 40 };

		FishersExactLDTest feLDt = new FishersExactLDTest(data);
		for (int i = 0; i < feLDt.numchrom.length; i++) {
			System.out.println("numchrom\t" + i + "\t" + feLDt.numchrom[i][0] + "\t" + feLDt.numchrom[i][1] + "\t"
					+ feLDt.numchrom[i][2] + "\t" + feLDt.numchrom[i][3]);
			// Each numchrom row is printed as four counts and passed in as a haplotype vector; the
			// object is not kept, so a run only shows the printed enumeration.
			From4to9 fto = new From4to9(feLDt.numchrom[i]);
		}
	}

	public static int[][] OKgeno(int[] genoa, int[] genob, int[] four, int[] allelea, int[] alleleb) {
		int[][] ret = new int[0][0];
		// __________determine AB/.Ab/.b/.B

		int minDH = 0; // minimum double heterozygot
		/**
		 * All possible combinations of given allele a and b can have.
		 *
		 * genoa[x][0]: There are genoa[0] copy with A/A. genoa[x][1]: There are
		 * genoa[1] copy with A/a. genoa[x][2]: There are genoa[2] copy with a/a
		 */

		int maxDH = Math.min(genoa[1], genob[1]);
		// Each double heterozygote is AB/ab (one four[0] and one four[3]) or Ab/aB (one four[1] and
		// one four[2]), so their count is capped by min(four[0],four[3])+min(four[1],four[2]) as well
		// as by both heterozygote counts.
		maxDH = Math.min(maxDH, Math.min(four[0], four[3]) + Math.min(four[1], four[2]));

		System.out.println("maxDH=" + maxDH);

		int[] nine = new int[9]; // n00 n01 n02 n10 n11 n12 n20 n21 n22

		// Each pass fixes n11; the heterozygotes left at each locus must then be split between the
		// other locus's two homozygote classes.
		for (int i = 0; i <= maxDH; i++) {
			nine[4] = i; // double heterozygotes

			System.out.println("genoa=" + genoa[0] + " " + genoa[1] + " " + genoa[2]);
			System.out.println("genob=" + genob[0] + " " + genob[1] + " " + genob[2]);

			int[] genoa2 = new int[] { genoa[0], genoa[1] - nine[4], genoa[2] };
			int[] genob2 = new int[] { genob[0], genob[1] - nine[4], genob[2] };

			System.out.println("genoa2=" + genoa2[0] + " " + genoa2[1] + " " + genoa2[2]);
			System.out.println("genob2=" + genob2[0] + " " + genob2[1] + " " + genob2[2]);

			// j is n01 and n21 takes the remainder; the bounds keep n01 within genoa2[0] and n21
			// within genoa2[2].
			for (int j = Math.max(0, genob2[1] - genoa2[2]); j <= Math.min(genob2[1], genoa2[0]); j++) {
				// ____________some of all the combinations
				nine[1] = j;
				nine[7] = genob2[1] - nine[1];

				for (int k = Math.max(0, genoa2[1] - genob2[2]); k <= Math.min(genoa2[1], genob2[0]); k++) {
					nine[3] = k;
					nine[5] = genoa2[1] - nine[3];

					// What remains are the four corner cells, with row sums genoa3[0] and
					// genoa3[2] and column sums genob3[0] and genob3[2], so choosing one corner
					// fixes the other three.
					int[] genoa3 = { genoa2[0] - nine[1], 0, genoa2[2] - nine[7] };
					int[] genob3 = { genob2[0] - nine[3], 0, genob2[2] - nine[5] };

					System.out.println("genoa3=" + genoa3[0] + " " + genoa3[1] + " " + genoa3[2]);
					System.out.println("genob3=" + genob3[0] + " " + genob3[1] + " " + genob3[2]);

					// __________Determine min
					boolean detmin = false;
					int mincell = -1;
					// mincell marks the smallest of those margins: 0 and 1 stand for genoa3[0] and
					// [2], 2 and 3 for genob3[0] and [2]. It only decides whether n00 or n22 is
					// the cell that is iterated.
					if (genoa3[0] <= genoa3[2]) {
						if (genoa3[0] <= genob3[0]) {
							if (genoa3[0] <= genob3[2]) {
								mincell = 0;
							} else {
								mincell = 3;
							}
						} else if (genob3[0] <= genob3[2]) {
							mincell = 2;
						} else {
							mincell = 3;
						}
					} else if (genoa3[2] <= genob3[0]) {
						if (genoa3[2] <= genob3[2]) {
							mincell = 1;
						} else {
							mincell = 3;
						}
					} else if (genob3[0] <= genob3[2]) {
						mincell = 2;
					} else {
						mincell = 3;
					}

					System.out.println("mincell=" + mincell);

					if (mincell == 0 || mincell == 2) {
						// n00 is bounded by both of its margins; the derived corners may go
						// negative, and addIfFour drops those tables.
						for (int m = 0; m <= Math.min(genoa3[0], genob3[0]); m++) {
							System.out.println("min=n00");
							nine[0] = m;
							nine[2] = genoa3[0] - nine[0];
							nine[6] = genob3[0] - nine[0];
							nine[8] = genoa3[2] - nine[6];
							ret = addIfFour(ret, nine, four);
						}
					} else if (mincell == 1 || mincell == 3) {
						for (int m = 0; m <= Math.min(genoa3[2], genob3[2]); m++) {
							System.out.println("min=n22");
							nine[8] = m;
							nine[2] = genob3[2] - nine[8];
							nine[6] = genoa3[2] - nine[8];
							nine[0] = genoa3[0] - nine[2];
							ret = addIfFour(ret, nine, four);
						}
					}

				}
			}

		}
		return ret;

	}

	/**
	 * Adds (and prints) a copy of nine when no cell is negative and the double heterozygotes
	 * nine[4] split into AB/ab and Ab/aB so that the haplotype counts equal four.
	 */
	public static int[][] addIfFour(int[][] ret, int[] nine, int[] four) {
		// AB copies not explained by n00 (two each) or by n01 and n10 (one each) must come from
		// AB/ab double heterozygotes, and the rest of n11 is Ab/aB. For example, four={2,1,1,2}
		// with n00=n11=n22=1 gives ABab=0 and AbaB=1, and the Ab, aB and ab sums come to 1, 1 and
		// 2.
		int ABab = four[0] - 2 * nine[0] - nine[1] - nine[3];
		int AbaB = nine[4] - ABab;
		boolean ok = ABab >= 0 && AbaB >= 0 && 2 * nine[2] + nine[1] + nine[5] + AbaB == four[1]
				&& 2 * nine[6] + nine[3] + nine[7] + AbaB == four[2] && 2 * nine[8] + nine[5] + nine[7] + ABab == four[3];
		String stnine = "";
		for (int x = 0; x < nine.length; x++) {
			ok = ok && nine[x] >= 0;
			stnine = stnine + nine[x] + "\t";
		}
		if (ok) {
			System.out.println(stnine);
			ret = MiscUtilY.AddElemInt2(ret, nine);
		}
		return ret;
	}

	/**
	 * Caps each corner cell at half (rounded down) of the haplotype count it carries twice; the
	 * other five cells stay 0.
	 */
	public static int[] upLimFromFourToNine(int[] four) {
		// Maximum homozygote. 0, 2, 6, 8
		int[] ret = new int[9];
		ret[0] = upperLimitHomo(four[0]);
		ret[2] = upperLimitHomo(four[1]);
		ret[6] = upperLimitHomo(four[2]);
		ret[8] = upperLimitHomo(four[3]);
		return ret;
	}

}
