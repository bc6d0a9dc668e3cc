/*
 * Builds a population model over ns two-allele SNPs from a matrix of probabilities for ordered
 * haplotype pairs, either passed in or drawn at random. From it the code derives haplotype
 * frequencies, per-SNP allele frequencies, a haplotype distribution formed as the product of
 * allele frequencies, and many pair matrices. All computation runs inside the constructors, in a
 * fixed order: haplotype table, hf, sf, hfLE, outer-product and diagonal matrices, genotype
 * merging by MakeUPD, folding by D2, entropies, heterozygosity sums, then Chi and Rk. The String
 * and Print methods only format the resulting package-private fields with caller-chosen
 * separators. The static helpers depend only on their arguments.
 */
package norroTia;

import WelraVia.MiscUtilY;

public class SimPop3 {

	int ns; // # SNPs

	/**
	 * Field initializers run before the constructor body, while ns is still 0. So this starts as a
	 * 0-by-2 array and nh below as 1, and the constructors reassign sf, nh and the matrices they
	 * use. sf[j][a] accumulates the total haplotype frequency carrying allele a (0 or 1) at SNP j.
	 */
	double[][] sf = new double[ns][2]; // fs
	/**
	 * One haplotype per bit pattern over ns SNPs, e.g. ns = 3 gives 8; every pair matrix is nh by
	 * nh.
	 */
	int nh = (int) Math.pow(2, ns);
	/**
	 * Marginal frequency of each haplotype, averaged over the row and column of RawPhase.
	 */
	double[] hf = new double[nh];
	/**
	 * Product over SNPs of the allele frequencies in sf, so it ignores any association between
	 * SNPs present in hf.
	 */
	double[] hfLE = new double[nh];
	/**
	 * Row i holds the bits of i with the lowest bit at index 0, so for ns = 2 the rows are 00, 10,
	 * 01, 11.
	 */
	int[][] htype = new int[nh][ns];
	int[][] htypeLD = new int[ns + 1][ns];

	/**
	 * RawPhase[i][j] is the mass of the ordered pair (i, j). The UnPhase matrices pool pairs that
	 * share a genotype via MakeUPD, and the names with 2 are folded onto the upper triangle by D2.
	 */
	double[][] RawPhase = new double[nh][nh];
	double[][] RawUnPhase = new double[nh][nh];
	double[][] RawPhase2 = new double[nh][nh];
	double[][] RawUnPhase2 = new double[nh][nh];

	/**
	 * Built as the outer product hf[i] * hf[j] of the raw haplotype frequencies.
	 */
	double[][] RawPhaseHWE = new double[nh][nh];
	double[][] RawUnPhaseHWE = new double[nh][nh];
	double[][] RawPhase2HWE = new double[nh][nh];
	double[][] RawUnPhase2HWE = new double[nh][nh];

	/**
	 * Hold hf on the diagonal and zero elsewhere, so only identical-haplotype pairs carry mass.
	 */
	double[][] RawPhaseHWD = new double[nh][nh];
	double[][] RawUnPhaseHWD = new double[nh][nh];
	double[][] RawPhase2HWD = new double[nh][nh];
	double[][] RawUnPhase2HWD = new double[nh][nh];

	/**
	 * Same construction as the HWE matrices above but from hfLE instead of hf.
	 */
	double[][] LEPhaseHWE = new double[nh][nh];
	double[][] LEUnPhaseHWE = new double[nh][nh];
	double[][] LEPhase2HWE = new double[nh][nh];
	double[][] LEUnPhase2HWE = new double[nh][nh];

	/**
	 * Diagonal hfLE with zeros off the diagonal.
	 */
	double[][] LEPhaseHWD = new double[nh][nh];
	double[][] LEUnPhaseHWD = new double[nh][nh];
	double[][] LEPhase2HWD = new double[nh][nh];
	double[][] LEUnPhase2HWD = new double[nh][nh];

	/**
	 * expNumHetero is the expected count of SNPs where the two haplotypes of a pair differ, and
	 * the fracHetero values are total off-diagonal mass of folded matrices. expNumHeteroFromS sums
	 * 2*p*q over SNPs, and fracHeteroFromH is 1 minus the sum of squared hfLE.
	 */
	double expNumHetero;
	double fracHeteroRaw;
	double fracHeteroRawHWE;
	double fracHeteroLE;
	double expNumHeteroFromS;
	double fracHeteroFromH;

	/**
	 * Sum over SNPs of the entropy of each allele-frequency row of sf.
	 */
	double Hs;

	/**
	 * Natural-log entropies of the array whose name follows the H; a trailing 2 marks the folded
	 * matrix.
	 */
	double Hf;
	double HfLE;

	double HRawPhase;
	double HRawUnPhase;

	double HRawPhase2;
	double HRawUnPhase2;

	double HRawPhaseHWE;
	double HRawPhaseHWD;

	double HRawUnPhaseHWE;
	double HRawUnPhaseHWD;

	double HRawPhaseHWE2;
	double HRawPhaseHWD2;

	double HRawUnPhaseHWE2;
	double HRawUnPhaseHWD2;

	double HLEPhaseHWE;
	double HLEPhaseHWD;

	double HLEUnPhaseHWE;
	double HLEUnPhaseHWD;

	double HLEPhaseHWE2;
	double HLEPhaseHWD2;

	double HLEUnPhaseHWE2;
	double HLEUnPhaseHWD2;

	/*
	 * Divergence comparisons
	 */

	double chihfvshfLE;
	/**
	 * Values from Rk1 or Rk2 comparing observed distributions with the hfLE-based ones; the chi
	 * fields use order 2, the Rk fields an order tied to ns.
	 */
	double RkhfvshfLE;
	double chiRawUnPhase2vsLEHWEUnPhase2;
	double RkRawUnPhase2vsLEHWEUnPhase2;

	/*
	 * LD measures
	 */

	double chi2RawHWEPhase;
	double chi2RawHWEPhase2;
	double chi2RawHWEUnPhase2;
	double chi2RawLEHWEPhase;
	double chi2RawLEHWEPhase2;
	double chi2RawLEHWEUnPhase2;
	double chi2HHLE;

	double rkRawHWEPhase;
	double rkRawHWEPhase2;
	double rkRawHWEUnPhase2;
	double rkRawLEHWEPhase;
	double rkRawLEHWEPhase2;
	double rkRawLEHWEUnPhase2;
	double rkHHLE;

	/*
	 * Divergence measures
	 */

	void Chi() {
		// Order 2 reduces the Rk sums to sum(A^2/B) - 1, which equals the sum of (A-B)^2/B when
		// both A and B total 1.
		chihfvshfLE = Chi1(hf, hfLE);
		chiRawUnPhase2vsLEHWEUnPhase2 = Chi2(RawUnPhase2, LEUnPhase2HWE);
	}

	/**
	 * Order-2 case of Rk1, e.g. A = [0.5, 0.5], B = [0.25, 0.75] gives 0.25/0.25 + 0.25/0.75 - 1 =
	 * 0.333.
	 */
	double Chi1(double[] DistA, double[] DistB) {
		double ret = Rk1(DistA, DistB, 2);
		return (ret);
	}

	/**
	 * Order-2 case of Rk2 over every cell of two equally shaped matrices.
	 */
	double Chi2(double[][] DistAll, double[][] DistAllRef) {
		double ret = Rk2(DistAll, DistAllRef, 2);
		return (ret);
	}

	void Rk() {
		// Orders ns and 2*ns - 1 both equal 1 when ns = 1, which makes k - 1 zero inside Rk1 and
		// Rk2 and both exponents infinite.
		RkhfvshfLE = Rk1(hf, hfLE, ns);
		RkRawUnPhase2vsLEHWEUnPhase2 = Rk2(RawUnPhase2, LEUnPhase2HWE, (2 * ns - 1));
	}

	// alt est
	public SimPop3(int ns, double[][] rawphase) {
		// Takes the phased pair matrix from the caller and runs the full derivation; rawphase must
		// be nh by nh for the given ns, and hf and sf total whatever rawphase totals.
		this.ns = ns;
		sf = new double[ns][2];
		nh = (int) Math.pow(2, ns);
		// The passed array itself becomes RawPhase, so later changes by the caller show up in this
		// field, but the values derived below are not recomputed.
		RawPhase = rawphase;

		htype = new int[nh][ns];
		hf = new double[nh];
		hfLE = new double[nh];

		// htypes
		for (int i = 1; i < nh; i++) {
			// Binary increment: copy the previous row, then flip bits from index 0, turning 1s to
			// 0 (the carry) until the first 0 becomes 1, e.g. 110 becomes 001.
			htype[i] = MiscUtilY.DeepCopyInt1(htype[i - 1]);
			for (int j = 0; j < ns; j++) {
				if (htype[i - 1][j] == 0) {
					htype[i][j] = 1;
					// Setting j to ns ends the inner loop once the carry has been absorbed.
					j = ns;
				} else {
					htype[i][j] = 0;
				}
			}
		}

		// hap freqs
		for (int i = 0; i < nh; i++) {
			for (int j = 0; j < nh; j++) {
				// Each pair contributes half its mass to each of its two haplotypes, so hf sums to
				// the total of RawPhase.
				hf[i] += RawPhase[i][j] / 2;
				hf[j] += RawPhase[i][j] / 2;
			}
		}

		// snp freqs
		for (int i = 0; i < nh; i++) {
			for (int j = 0; j < htype[i].length; j++) {
				// Every haplotype adds its frequency to the allele it carries at each SNP, so
				// sf[j][0] + sf[j][1] equals the sum of hf for every j.
				sf[j][htype[i][j]] += hf[i];
			}

		}

		// LE haplotype freqs
		for (int i = 0; i < nh; i++) {
			for (int j = 0; j < ns; j++) {
				// Summing logs and exponentiating gives the product of allele frequencies; a zero
				// allele frequency yields -Infinity here and exp then returns 0.
				hfLE[i] += Math.log(sf[j][htype[i][j]]);
			}
			hfLE[i] = Math.exp(hfLE[i]);
		}

		// make other haplotype freq matricies
		// raw hap freq
		// LE hap freq d
		RawPhaseHWE = new double[nh][nh];
		RawPhaseHWD = new double[nh][nh];
		LEPhaseHWE = new double[nh][nh];
		LEPhaseHWD = new double[nh][nh];

		for (int i = 0; i < nh; i++) {
			// Only the diagonal is set in the HWD matrices; the fresh arrays leave every
			// off-diagonal cell at 0.
			LEPhaseHWD[i][i] = hfLE[i];
			RawPhaseHWD[i][i] = hf[i];
			for (int j = 0; j < nh; j++) {
				LEPhaseHWE[i][j] = hfLE[i] * hfLE[j];

				// Outer product, so the matrix is symmetric and its total is the square of hf's
				// total.
				RawPhaseHWE[i][j] = hf[i] * hf[j];
			}
		}

		// MakeUPD needs htype to find pairs with equal genotypes; it runs before D2 because it
		// moves mass in both triangles, which D2 then reads.
		RawUnPhase = MakeUPD(RawPhase, htype);
		RawUnPhaseHWE = MakeUPD(RawPhaseHWE, htype);
		RawUnPhaseHWD = MakeUPD(RawPhaseHWD, htype);
		LEUnPhaseHWE = MakeUPD(LEPhaseHWE, htype);
		LEUnPhaseHWD = MakeUPD(LEPhaseHWD, htype);

		// Each D2 call folds cell [j][i] into [i][j] for i < j and leaves the lower triangle at 0.
		RawPhase2 = D2(RawPhase);
		RawUnPhase2 = D2(RawUnPhase);
		RawPhase2HWE = D2(RawPhaseHWE);
		RawUnPhase2HWE = D2(RawUnPhaseHWE);
		RawPhase2HWD = D2(RawPhaseHWD);
		RawUnPhase2HWD = D2(RawPhase2HWD);
		LEPhase2HWE = D2(LEPhaseHWE);
		LEUnPhase2HWE = D2(LEUnPhaseHWE);
		LEPhase2HWD = D2(LEPhaseHWD);
		LEUnPhase2HWD = D2(LEPhase2HWD);

		// Entropies can only be taken once every matrix above exists.
		Hs = Entropy2(sf);

		Hf = Entropy1(hf);
		HfLE = Entropy1(hfLE);

		HRawPhase = Entropy2(RawPhase);
		HRawUnPhase = Entropy2(RawUnPhase);

		HRawPhase2 = Entropy2(RawPhase2);
		HRawUnPhase2 = Entropy2(RawUnPhase2);

		HRawPhaseHWE = Entropy2(RawPhaseHWE);
		HRawPhaseHWD = Entropy2(RawPhaseHWD);

		HRawUnPhaseHWE = Entropy2(RawUnPhaseHWE);
		HRawUnPhaseHWD = Entropy2(RawUnPhaseHWD);

		HRawPhaseHWE2 = Entropy2(RawPhase2HWE);
		HRawPhaseHWD2 = Entropy2(RawPhase2HWD);

		HRawUnPhaseHWE2 = Entropy2(RawUnPhase2HWE);
		HRawUnPhaseHWD2 = Entropy2(RawUnPhase2HWD);

		HLEPhaseHWE = Entropy2(LEPhaseHWE);
		HLEPhaseHWD = Entropy2(LEPhaseHWD);

		HLEUnPhaseHWE = Entropy2(LEUnPhaseHWE);
		HLEUnPhaseHWD = Entropy2(LEUnPhaseHWD);

		HLEPhaseHWE2 = Entropy2(LEPhase2HWE);
		HLEPhaseHWD2 = Entropy2(LEPhase2HWD);

		HLEUnPhaseHWE2 = Entropy2(LEUnPhase2HWE);
		HLEUnPhaseHWD2 = Entropy2(LEUnPhase2HWD);

		expNumHetero = 0;
		// Only the upper triangle is read because D2 has left the lower triangle at zero, and
		// diagonal pairs differ at no SNP.
		for (int i = 0; i < LEUnPhase2HWE.length; i++) {
			for (int j = i + 1; j < LEUnPhase2HWE[i].length; j++) {
				int numhetero = 0;
				for (int k = 0; k < htype[i].length; k++) {

					// The number of differing SNPs equals the number of SNPs where the allele sum
					// is 1. Pairs that MakeUPD pooled share those sums, so moving mass between
					// them leaves this total unchanged.
					if (htype[i][k] != htype[j][k])
						numhetero++;
				}
				// Weights each heterozygous-site count by the folded, genotype-pooled LE pair
				// mass.
				expNumHetero += numhetero * LEUnPhase2HWE[i][j];
			}
		}

		fracHeteroRaw = 0;
		fracHeteroRawHWE = 0;
		fracHeteroLE = 0;

		for (int i = 0; i < RawUnPhase2.length; i++) {
			for (int j = i + 1; j < RawUnPhase2[i].length; j++) {
				// Off-diagonal upper-triangle mass, i.e. the probability that a pair's two
				// haplotypes differ under each model.
				fracHeteroRaw += RawUnPhase2[i][j];
				fracHeteroLE += LEUnPhase2HWE[i][j];
				fracHeteroRawHWE += RawUnPhase2HWE[i][j];

			}
		}

		expNumHeteroFromS = 0;

		fracHeteroFromH = 1;
		for (int i = 0; i < ns; i++) {
			// Per-SNP chance that two independent alleles differ, e.g. p = 0.3 and q = 0.7 give
			// 0.42.
			expNumHeteroFromS += 2 * sf[i][0] * sf[i][1];

		}
		for (int i = 0; i < nh; i++) {
			// One minus the chance that two independent draws from hfLE pick the same haplotype;
			// with hfLE totalling 1 this equals fracHeteroLE.
			fracHeteroFromH = fracHeteroFromH - hfLE[i] * hfLE[i];
		}

		// Chi and Rk read hf, hfLE, RawUnPhase2 and LEUnPhase2HWE, so they must come after all of
		// them are built.
		Chi();
		Rk();

	}

	public SimPop3(int ns) {

		// Draws a random phased pair matrix instead of taking one, then runs the same derivation
		// as the other constructor, with an added printout of the haplotype table.
		this.ns = ns;
		sf = new double[ns][2];
		nh = (int) Math.pow(2, ns);

		RawPhase = new double[nh][nh];
		double sum = 0;
		for (int i = 0; i < nh; i++) {

			for (int j = 0; j < nh; j++) {
				// Math.random returns values in [0, 1), so every cell starts non-negative.
				RawPhase[i][j] = Math.random();
				sum += RawPhase[i][j];
			}
		}

		for (int i = 0; i < nh; i++) {
			for (int j = i + 1; j < nh; j++) {
				// Averaging each cell with its mirror makes the matrix symmetric and keeps the
				// pair total a+b unchanged.
				RawPhase[i][j] = (RawPhase[i][j] + RawPhase[j][i]) / 2;
				RawPhase[j][i] = RawPhase[i][j];
			}
		}

		for (int i = 0; i < nh; i++) {
			for (int j = 0; j < nh; j++) {
				// Dividing by the sum taken before symmetrizing still brings the total to 1, since
				// averaging did not change it.
				RawPhase[i][j] = RawPhase[i][j] / sum;
			}
		}

		htype = new int[nh][ns];
		hf = new double[nh];
		hfLE = new double[nh];

		// htypes
		for (int i = 1; i < nh; i++) {
			htype[i] = MiscUtilY.DeepCopyInt1(htype[i - 1]);
			for (int j = 0; j < ns; j++) {
				if (htype[i - 1][j] == 0) {
					htype[i][j] = 1;
					j = ns;
				} else {
					htype[i][j] = 0;
				}
			}
		}

		// Writes each haplotype's bits as one line to standard output, in htype order.
		for (int i = 0; i < htype.length; i++) {
			for (int j = 0; j < htype[i].length; j++) {
				System.out.print(htype[i][j]);
			}
			System.out.println();
		}

		// hap freqs
		for (int i = 0; i < nh; i++) {
			for (int j = 0; j < nh; j++) {
				// From here on, the steps match the other constructor, reading the random
				// RawPhase.
				hf[i] += RawPhase[i][j] / 2;
				hf[j] += RawPhase[i][j] / 2;
			}
		}

		// snp freqs
		for (int i = 0; i < nh; i++) {
			for (int j = 0; j < htype[i].length; j++) {
				sf[j][htype[i][j]] += hf[i];
			}

		}

		// LE haplotype freqs
		for (int i = 0; i < nh; i++) {
			for (int j = 0; j < ns; j++) {
				hfLE[i] += Math.log(sf[j][htype[i][j]]);
			}
			hfLE[i] = Math.exp(hfLE[i]);
		}

		// make other haplotype freq matricies
		// raw hap freq
		// LE hap freq d
		RawPhaseHWE = new double[nh][nh];
		RawPhaseHWD = new double[nh][nh];
		LEPhaseHWE = new double[nh][nh];
		LEPhaseHWD = new double[nh][nh];

		for (int i = 0; i < nh; i++) {
			LEPhaseHWD[i][i] = hfLE[i];
			RawPhaseHWD[i][i] = hf[i];
			for (int j = 0; j < nh; j++) {
				LEPhaseHWE[i][j] = hfLE[i] * hfLE[j];

				RawPhaseHWE[i][j] = hf[i] * hf[j];
			}
		}

		RawUnPhase = MakeUPD(RawPhase, htype);
		RawUnPhaseHWE = MakeUPD(RawPhaseHWE, htype);
		RawUnPhaseHWD = MakeUPD(RawPhaseHWD, htype);
		LEUnPhaseHWE = MakeUPD(LEPhaseHWE, htype);
		LEUnPhaseHWD = MakeUPD(LEPhaseHWD, htype);

		RawPhase2 = D2(RawPhase);
		RawUnPhase2 = D2(RawUnPhase);
		RawPhase2HWE = D2(RawPhaseHWE);
		RawUnPhase2HWE = D2(RawUnPhaseHWE);
		RawPhase2HWD = D2(RawPhaseHWD);
		RawUnPhase2HWD = D2(RawPhase2HWD);
		LEPhase2HWE = D2(LEPhaseHWE);
		LEUnPhase2HWE = D2(LEUnPhaseHWE);
		LEPhase2HWD = D2(LEPhaseHWD);
		LEUnPhase2HWD = D2(LEPhase2HWD);

		Hs = Entropy2(sf);

		Hf = Entropy1(hf);
		HfLE = Entropy1(hfLE);

		HRawPhase = Entropy2(RawPhase);
		HRawUnPhase = Entropy2(RawUnPhase);

		HRawPhase2 = Entropy2(RawPhase2);
		HRawUnPhase2 = Entropy2(RawUnPhase2);

		HRawPhaseHWE = Entropy2(RawPhaseHWE);
		HRawPhaseHWD = Entropy2(RawPhaseHWD);

		HRawUnPhaseHWE = Entropy2(RawUnPhaseHWE);
		HRawUnPhaseHWD = Entropy2(RawUnPhaseHWD);

		HRawPhaseHWE2 = Entropy2(RawPhase2HWE);
		HRawPhaseHWD2 = Entropy2(RawPhase2HWD);

		HRawUnPhaseHWE2 = Entropy2(RawUnPhase2HWE);
		HRawUnPhaseHWD2 = Entropy2(RawUnPhase2HWD);

		HLEPhaseHWE = Entropy2(LEPhaseHWE);
		HLEPhaseHWD = Entropy2(LEPhaseHWD);

		HLEUnPhaseHWE = Entropy2(LEUnPhaseHWE);
		HLEUnPhaseHWD = Entropy2(LEUnPhaseHWD);

		HLEPhaseHWE2 = Entropy2(LEPhase2HWE);
		HLEPhaseHWD2 = Entropy2(LEPhase2HWD);

		HLEUnPhaseHWE2 = Entropy2(LEUnPhase2HWE);
		HLEUnPhaseHWD2 = Entropy2(LEUnPhase2HWD);

		expNumHetero = 0;
		for (int i = 0; i < LEUnPhase2HWE.length; i++) {
			for (int j = i + 1; j < LEUnPhase2HWE[i].length; j++) {
				int numhetero = 0;
				for (int k = 0; k < htype[i].length; k++) {

					if (htype[i][k] != htype[j][k])
						numhetero++;
				}
				expNumHetero += numhetero * LEUnPhase2HWE[i][j];
			}
		}

		fracHeteroRaw = 0;
		fracHeteroRawHWE = 0;
		fracHeteroLE = 0;

		for (int i = 0; i < RawUnPhase2.length; i++) {
			for (int j = i + 1; j < RawUnPhase2[i].length; j++) {
				fracHeteroRaw += RawUnPhase2[i][j];
				fracHeteroLE += LEUnPhase2HWE[i][j];
				fracHeteroRawHWE += RawUnPhase2HWE[i][j];

			}
		}

		expNumHeteroFromS = 0;

		fracHeteroFromH = 1;
		for (int i = 0; i < ns; i++) {
			expNumHeteroFromS += 2 * sf[i][0] * sf[i][1];

		}
		for (int i = 0; i < nh; i++) {
			fracHeteroFromH = fracHeteroFromH - hfLE[i] * hfLE[i];
		}

		Chi();
		Rk();

	}

	/**
	 * Computes sum of A^(k/(k-1)) / B^(1/(k-1)) minus 1 over all cells, starting the accumulator
	 * at -1.
	 */
	public static double Rk2(double[][] DistAll, double[][] DistAllRef, double k) {
		double ret = -1;
		for (int i = 0; i < DistAll.length; i++) {
			for (int j = 0; j < DistAll[i].length; j++) {

				// Skipping zero reference cells drops the lower triangles of folded matrices, and
				// any cell where A has mass but B has none.
				if (DistAllRef[i][j] == 0) {
					continue;
				}
				// With k = 2 each term is A^2 / B.
				ret += Math.pow(DistAll[i][j], k / (k - 1)) / Math.pow(DistAllRef[i][j], (1 / (k - 1)));
			}
		}
		return (ret);
	}

	/**
	 * Vector form of Rk2: starts at -1 and adds A^(k/(k-1)) / B^(1/(k-1)) for each index where B
	 * is non-zero; DistB must be at least as long as DistA.
	 */
	public static double Rk1(double[] DistA, double[] DistB, double k) {
		double ret = -1;
		for (int i = 0; i < DistA.length; i++) {
			if (DistB[i] == 0) {
				continue;
			}
			ret += Math.pow(DistA[i], k / (k - 1)) / Math.pow(DistB[i], (1 / (k - 1)));
		}
		return (ret);
	}

	public void PrintSimPop3(String d1, String d2) {
		// Writes the full report with no trailing newline beyond what d2 supplies.
		System.out.print(StringSimPop3(d1, d2));

	}

	public void PrintSimPop3Short(String d1, String d2) {
		// Writes the entropy and heterozygosity report only.
		System.out.print(StringSimPop3Short(d1, d2));

	}

	public void PrintSimPop3Short2(String d1, String d2) {
		// Writes the frequency, entropy-difference and divergence report.
		System.out.print(StringSimPop3Short2(d1, d2));

	}

	/**
	 * Builds the full report: matrix cells are joined by d1 with d2 ending each row, and scalar
	 * values appear as label, d1, value, d2.
	 */
	public String StringSimPop3(String d1, String d2) {
		String ret;
		ret = "";
		ret += "ns" + d1 + ns + d2;
		ret += "nh" + d1 + nh + d2;

		// One sf row per SNP, giving the allele-0 then allele-1 frequency, each followed by d1.
		ret += "fs" + d2;
		for (int i = 0; i < sf.length; i++) {
			for (int j = 0; j < sf[i].length; j++) {
				ret += sf[i][j] + d1;
			}
			ret += d2;
		}

		ret += "hf" + d2;
		// Vectors print one value per d2-terminated entry.
		for (int i = 0; i < hf.length; i++) {
			ret += hf[i] + d2;
		}
		ret += "hfLE" + d2;
		for (int i = 0; i < hfLE.length; i++) {
			ret += hfLE[i] + d2;
		}

		ret += "RawPhase" + d2;
		for (int i = 0; i < RawPhase.length; i++) {
			for (int j = 0; j < RawPhase[i].length; j++) {
				ret += RawPhase[i][j] + d1;
			}

			ret += d2;

		}

		ret += "RawPhase2" + d2;
		for (int i = 0; i < RawPhase2.length; i++) {
			for (int j = 0; j < RawPhase2[i].length; j++) {
				ret += RawPhase2[i][j] + d1;
			}

			ret += d2;

		}

		ret += "RawUnPhase" + d2;
		for (int i = 0; i < RawUnPhase.length; i++) {
			for (int j = 0; j < RawUnPhase[i].length; j++) {
				ret += RawUnPhase[i][j] + d1;
			}

			ret += d2;

		}

		ret += "RawUnPhase2" + d2;
		for (int i = 0; i < RawUnPhase2.length; i++) {
			for (int j = 0; j < RawUnPhase2[i].length; j++) {
				ret += RawUnPhase2[i][j] + d1;
			}

			ret += d2;

		}

		ret += "RawPhaseHWE" + d2;
		for (int i = 0; i < RawPhaseHWE.length; i++) {
			for (int j = 0; j < RawPhaseHWE[i].length; j++) {
				ret += RawPhaseHWE[i][j] + d1;
			}

			ret += d2;

		}

		ret += "RawPhase2HWE" + d2;
		for (int i = 0; i < RawPhase2HWE.length; i++) {
			for (int j = 0; j < RawPhase2HWE[i].length; j++) {
				ret += RawPhase2HWE[i][j] + d1;
			}

			ret += d2;

		}

		ret += "RawUnPhaseHWE" + d2;
		for (int i = 0; i < RawUnPhaseHWE.length; i++) {
			for (int j = 0; j < RawUnPhaseHWE[i].length; j++) {
				ret += RawUnPhaseHWE[i][j] + d1;
			}

			ret += d2;

		}

		ret += "RawUnPhase2HWE" + d2;
		for (int i = 0; i < RawUnPhase2HWE.length; i++) {
			for (int j = 0; j < RawUnPhase2HWE[i].length; j++) {
				ret += RawUnPhase2HWE[i][j] + d1;
			}

			ret += d2;

		}

		ret += "RawPhaseHWD" + d2;
		for (int i = 0; i < RawPhaseHWD.length; i++) {
			for (int j = 0; j < RawPhaseHWD[i].length; j++) {
				ret += RawPhaseHWD[i][j] + d1;
			}

			ret += d2;

		}

		ret += "RawPhase2HWD" + d2;
		for (int i = 0; i < RawPhase2HWD.length; i++) {
			for (int j = 0; j < RawPhase2HWD[i].length; j++) {
				ret += RawPhase2HWD[i][j] + d1;
			}

			ret += d2;

		}

		ret += "RawUnPhaseHWD" + d2;
		for (int i = 0; i < RawUnPhaseHWD.length; i++) {
			for (int j = 0; j < RawUnPhaseHWD[i].length; j++) {
				ret += RawUnPhaseHWD[i][j] + d1;
			}

			ret += d2;

		}

		ret += "RawUnPhase2HWD" + d2;
		for (int i = 0; i < RawUnPhase2HWD.length; i++) {
			for (int j = 0; j < RawUnPhase2HWD[i].length; j++) {
				ret += RawUnPhase2HWD[i][j] + d1;
			}

			ret += d2;

		}

		ret += "LEPhaseHWE" + d2;
		for (int i = 0; i < LEPhaseHWE.length; i++) {
			for (int j = 0; j < LEPhaseHWE[i].length; j++) {
				ret += LEPhaseHWE[i][j] + d1;
			}

			ret += d2;

		}

		ret += "LEPhase2HWE" + d2;
		for (int i = 0; i < LEPhase2HWE.length; i++) {
			for (int j = 0; j < LEPhase2HWE[i].length; j++) {
				ret += LEPhase2HWE[i][j] + d1;
			}

			ret += d2;

		}

		ret += "LEUnPhaseHWE" + d2;
		for (int i = 0; i < LEUnPhaseHWE.length; i++) {
			for (int j = 0; j < LEUnPhaseHWE[i].length; j++) {
				ret += LEUnPhaseHWE[i][j] + d1;
			}

			ret += d2;

		}

		ret += "LEUnPhase2HWE" + d2;
		for (int i = 0; i < LEUnPhase2HWE.length; i++) {
			for (int j = 0; j < LEUnPhase2HWE[i].length; j++) {
				ret += LEUnPhase2HWE[i][j] + d1;
			}

			ret += d2;

		}

		ret += "LEPhaseHWD" + d2;
		for (int i = 0; i < LEPhaseHWD.length; i++) {
			for (int j = 0; j < LEPhaseHWD[i].length; j++) {
				ret += LEPhaseHWD[i][j] + d1;
			}

			ret += d2;

		}

		ret += "LEPhase2HWD" + d2;
		for (int i = 0; i < LEPhase2HWD.length; i++) {
			for (int j = 0; j < LEPhase2HWD[i].length; j++) {
				ret += LEPhase2HWD[i][j] + d1;
			}

			ret += d2;

		}

		ret += "LEUnPhaseHWD" + d2;
		for (int i = 0; i < LEUnPhaseHWD.length; i++) {
			for (int j = 0; j < LEUnPhaseHWD[i].length; j++) {
				ret += LEUnPhaseHWD[i][j] + d1;
			}

			ret += d2;

		}

		ret += "LEUnPhase2HWD" + d2;
		for (int i = 0; i < LEUnPhase2HWD.length; i++) {
			for (int j = 0; j < LEUnPhase2HWD[i].length; j++) {
				ret += LEUnPhase2HWD[i][j] + d1;
			}

			ret += d2;

		}

		// Scalar section: entropies first, then heterozygosity values paired with ln 2 multiples.
		ret += "Hs" + d1 + Hs + d2;

		ret += "Hf" + d1 + Hf + d2;
		ret += "HfLE" + d1 + HfLE + d2;

		ret += "HRawPhase" + d1 + HRawPhase + d2;
		ret += "HRawUnPhase" + d1 + HRawUnPhase + d2;
		ret += "HRawPhase2" + d1 + HRawPhase2 + d2;
		ret += "HRawUnPhase2" + d1 + HRawUnPhase2 + d2;
		ret += "HRawPhaseHWE" + d1 + HRawPhaseHWE + d2;
		ret += "HRawPhaseHWD" + d1 + HRawPhaseHWD + d2;
		ret += "HRawUnPhaseHWE" + d1 + HRawUnPhaseHWE + d2;
		ret += "HRawUnPhaseHWD" + d1 + HRawUnPhaseHWD + d2;
		ret += "HRawPhaseHWE2" + d1 + HRawPhaseHWE2 + d2;
		ret += "HRawPhaseHWD2" + d1 + HRawPhaseHWD2 + d2;
		ret += "HRawUnPhaseHWE2" + d1 + HRawUnPhaseHWE2 + d2;
		ret += "HRawUNPhaseHWD2" + d1 + HRawUnPhaseHWD2 + d2;

		ret += "HLEPhaseHWE" + d1 + HLEPhaseHWE + d2;
		ret += "HLEPhasHWD" + d1 + HLEPhaseHWD + d2;
		ret += "HLEUnPhaseHWE" + d1 + HLEUnPhaseHWE + d2;
		ret += "HLEUnPhaseHWD" + d1 + HLEUnPhaseHWD + d2;
		ret += "HLEPhaseHWE2" + d1 + HLEPhaseHWE2 + d2;
		ret += "HLEPhaseHWD2" + d1 + HLEPhaseHWD2 + d2;
		ret += "HLEUnPhaseHWE2" + d1 + HLEUnPhaseHWE2 + d2;
		ret += "HLEUnPhaseHWD2" + d1 + HLEUnPhaseHWD2 + d2;

		double tmp = 0, tmp1 = 0;

		// For the LE product form, each genotype with h heterozygous SNPs pools 2^h equal phased
		// cells, so HLEPhaseHWE = HLEUnPhaseHWE2 + ln 2 * expNumHetero. That line prints both
		// sides.
		tmp = Math.log(2) * expNumHetero;
		ret += "expNumHetero" + d1 + expNumHetero + d1 + tmp + d2;
		tmp1 = HLEUnPhaseHWE2 + tmp;
		ret += "HLEUnPhaseHWE2+log(2)*expNumHetero" + d1 + tmp1 + d1 + "HLEPhaseHWE" + d1 + HLEPhaseHWE + d2;

		// Folding equal cells p and p into 2p lowers entropy by 2p*ln 2, e.g. p = 0.1 gives 0.461
		// - 0.322 = 0.139. So a folded entropy plus ln 2 times the off-diagonal mass is set beside
		// the phased entropy.
		tmp = Math.log(2) * fracHeteroRaw;
		ret += "fracHeteroRaw" + d1 + fracHeteroRaw + d1 + tmp + d2;
		tmp1 = HRawPhase2 + tmp;
		ret += "HRawPhase2+log(2)*fracHeteroRaw" + d1 + tmp1 + d1 + "HRawPhase" + d1 + HRawPhase + d2;

		tmp = Math.log(2) * fracHeteroRawHWE;
		ret += "fracHeteroRawHWE" + d1 + fracHeteroRawHWE + d1 + tmp + d2;
		tmp1 = HRawPhaseHWE2 + tmp;
		ret += "HRawPhaseHWE2+log(2)*fracHeteroRawHWE" + d1 + tmp1 + d1 + "HRawPhaseHWE" + d1 + HRawPhaseHWE + d2;

		tmp = Math.log(2) * fracHeteroLE;
		ret += "fracHeteroLE" + d1 + fracHeteroLE + d1 + tmp + d2;
		tmp1 = HLEPhaseHWE2 + tmp;
		// LEPhaseHWE is symmetric, so these two printed values agree.
		ret += "HLEPhaseHWE2+log(2)*fracHeteroLE" + d1 + tmp1 + d1 + "HLEPhaseHWE" + d1 + HLEPhaseHWE + d2;

		tmp = Math.log(2) * expNumHeteroFromS;
		// Both heterozygosity values from allele and haplotype frequencies are shown with their ln
		// 2 multiple, with no comparison partner.
		ret += "expNumHeteroFromS" + d1 + expNumHeteroFromS + d1 + tmp + d2;
		tmp = Math.log(2) * fracHeteroFromH;
		ret += "fracHeteroFromH" + d1 + fracHeteroFromH + d1 + tmp + d2;

		return (ret);
	}

	/**
	 * Same scalar section as the full report, without the frequency vectors and matrices.
	 */
	public String StringSimPop3Short(String d1, String d2) {
		String ret;
		ret = "";
		ret += "Hs" + d1 + Hs + d2;

		ret += "Hf" + d1 + Hf + d2;
		ret += "HfLE" + d1 + HfLE + d2;

		ret += "HRawPhase" + d1 + HRawPhase + d2;
		ret += "HRawUnPhase" + d1 + HRawUnPhase + d2;
		ret += "HRawPhase2" + d1 + HRawPhase2 + d2;
		ret += "HRawUnPhase2" + d1 + HRawUnPhase2 + d2;
		ret += "HRawPhaseHWE" + d1 + HRawPhaseHWE + d2;
		ret += "HRawPhaseHWD" + d1 + HRawPhaseHWD + d2;
		ret += "HRawUnPhaseHWE" + d1 + HRawUnPhaseHWE + d2;
		ret += "HRawUnPhaseHWD" + d1 + HRawUnPhaseHWD + d2;
		ret += "HRawPhaseHWE2" + d1 + HRawPhaseHWE2 + d2;
		ret += "HRawPhaseHWD2" + d1 + HRawPhaseHWD2 + d2;
		ret += "HRawUnPhaseHWE2" + d1 + HRawUnPhaseHWE2 + d2;
		ret += "HRawUNPhaseHWD2" + d1 + HRawUnPhaseHWD2 + d2;

		ret += "HLEPhaseHWE" + d1 + HLEPhaseHWE + d2;
		ret += "HLEPhasHWD" + d1 + HLEPhaseHWD + d2;
		ret += "HLEUnPhaseHWE" + d1 + HLEUnPhaseHWE + d2;
		ret += "HLEUnPhaseHWD" + d1 + HLEUnPhaseHWD + d2;
		ret += "HLEPhaseHWE2" + d1 + HLEPhaseHWE2 + d2;
		ret += "HLEPhaseHWD2" + d1 + HLEPhaseHWD2 + d2;
		ret += "HLEUnPhaseHWE2" + d1 + HLEUnPhaseHWE2 + d2;
		ret += "HLEUnPhaseHWD2" + d1 + HLEUnPhaseHWD2 + d2;

		double tmp = 0, tmp1 = 0;

		tmp = Math.log(2) * expNumHetero;
		ret += "expNumHetero" + d1 + expNumHetero + d1 + tmp + d2;
		tmp1 = HLEUnPhaseHWE2 + tmp;
		ret += "HLEUnPhaseHWE2+log(2)*expNumHetero" + d1 + tmp1 + d1 + "HLEPhaseHWE" + d1 + HLEPhaseHWE + d2;

		tmp = Math.log(2) * fracHeteroRaw;
		ret += "fracHeteroRaw" + d1 + fracHeteroRaw + d1 + tmp + d2;
		tmp1 = HRawPhase2 + tmp;
		ret += "HRawPhase2+log(2)*fracHeteroRaw" + d1 + tmp1 + d1 + "HRawPhase" + d1 + HRawPhase + d2;

		tmp = Math.log(2) * fracHeteroRawHWE;
		ret += "fracHeteroRawHWE" + d1 + fracHeteroRawHWE + d1 + tmp + d2;
		tmp1 = HRawPhaseHWE2 + tmp;
		ret += "HRawPhaseHWE2+log(2)*fracHeteroRawHWE" + d1 + tmp1 + d1 + "HRawPhaseHWE" + d1 + HRawPhaseHWE + d2;

		tmp = Math.log(2) * fracHeteroLE;
		ret += "fracHeteroLE" + d1 + fracHeteroLE + d1 + tmp + d2;
		tmp1 = HLEPhaseHWE2 + tmp;
		ret += "HLEPhaseHWE2+log(2)*fracHeteroLE" + d1 + tmp1 + d1 + "HLEPhaseHWE" + d1 + HLEPhaseHWE + d2;

		tmp = Math.log(2) * expNumHeteroFromS;
		ret += "expNumHeteroFromS" + d1 + expNumHeteroFromS + d1 + tmp + d2;
		tmp = Math.log(2) * fracHeteroFromH;
		ret += "fracHeteroFromH" + d1 + fracHeteroFromH + d1 + tmp + d2;

		return (ret);
	}

	/**
	 * Compact report: allele and haplotype frequencies, entropy differences, selected entropies,
	 * heterozygosity checks, then the Chi and Rk results.
	 */
	public String StringSimPop3Short2(String d1, String d2) {
		String ret;
		ret = "";

		ret += "fs" + d2;
		for (int i = 0; i < sf.length; i++) {
			for (int j = 0; j < sf[i].length; j++) {
				ret += sf[i][j] + d1;
			}
			ret += d2;
		}

		ret += "hf" + d2;
		for (int i = 0; i < hf.length; i++) {
			ret += hf[i] + d2;
		}

		ret += "Hs" + d1 + Hs + d2;
		ret += "Hf" + d1 + Hf + d2;

		// Pair entropy in excess of single-haplotype entropy; for an outer-product matrix of a
		// distribution totalling 1 the pair entropy is exactly twice the single one.
		double HRawPhase_Hf = HRawPhase - Hf;
		ret += "HRawPhase_Hf" + d1 + HRawPhase_Hf + d2;

		double HRawUnPhase2_Hf = HRawUnPhase2 - Hf;
		ret += "HRawUnPhase2_Hf" + d1 + HRawUnPhase2_Hf + d2;

		ret += "HfLE" + d1 + HfLE + d2;

		// LEPhaseHWE is the outer product of hfLE, so this difference equals HfLE whenever hfLE
		// totals 1.
		double HLEPhaseHWE_HfLE = HLEPhaseHWE - HfLE;
		ret += "HLEPhaseHWE_HfLE" + d1 + HLEPhaseHWE_HfLE + d2;

		double HLEUnPhaseHWE2_HfLE = HLEUnPhaseHWE2 - HfLE;
		ret += "HLEUnPhaseHWE2_HfLE" + d1 + HLEUnPhaseHWE2_HfLE + d2;

		ret += "HRawPhase" + d1 + HRawPhase + d2;
		ret += "HRawUnPhase2" + d1 + HRawUnPhase2 + d2;

		ret += "HRawPhaseHWE" + d1 + HRawPhaseHWE + d2;
		ret += "HRawUNPhaseHWD2" + d1 + HRawUnPhaseHWD2 + d2;

		ret += "HLEPhaseHWE" + d1 + HLEPhaseHWE + d2;
		ret += "HLEUnPhaseHWE2" + d1 + HLEUnPhaseHWE2 + d2;

		double tmp = 0, tmp1 = 0;

		tmp = Math.log(2) * expNumHetero;
		ret += "expNumHetero" + d1 + expNumHetero + d1 + tmp + d2;
		tmp1 = HLEUnPhaseHWE2 + tmp;
		ret += "HLEUnPhaseHWE2+log(2)*expNumHetero" + d1 + tmp1 + d1 + "HLEPhaseHWE" + d1 + HLEPhaseHWE + d2;

		tmp = Math.log(2) * fracHeteroRaw;
		ret += "fracHeteroRaw" + d1 + fracHeteroRaw + d1 + tmp + d2;
		tmp1 = HRawPhase2 + tmp;
		ret += "HRawPhase2+log(2)*fracHeteroRaw" + d1 + tmp1 + d1 + "HRawPhase" + d1 + HRawPhase + d2;

		tmp = Math.log(2) * fracHeteroRawHWE;
		ret += "fracHeteroRawHWE" + d1 + fracHeteroRawHWE + d1 + tmp + d2;
		tmp1 = HRawPhaseHWE2 + tmp;
		ret += "HRawPhaseHWE2+log(2)*fracHeteroRawHWE" + d1 + tmp1 + d1 + "HRawPhaseHWE" + d1 + HRawPhaseHWE + d2;

		tmp = Math.log(2) * fracHeteroLE;
		ret += "fracHeteroLE" + d1 + fracHeteroLE + d1 + tmp + d2;
		tmp1 = HLEPhaseHWE2 + tmp;
		ret += "HLEPhaseHWE2+log(2)*fracHeteroLE" + d1 + tmp1 + d1 + "HLEPhaseHWE" + d1 + HLEPhaseHWE + d2;

		tmp = Math.log(2) * expNumHeteroFromS;
		ret += "expNumHeteroFromS" + d1 + expNumHeteroFromS + d1 + tmp + d2;
		tmp = Math.log(2) * fracHeteroFromH;
		ret += "fracHeteroFromH" + d1 + fracHeteroFromH + d1 + tmp + d2;

		// Labels are followed by their values on the same d1-joined line, and section headings Chi
		// and Rk end with d2.
		ret += "Chi" + d2 + "ChihfvshfLE" + d1 + chihfvshfLE + d2 + "Rk" + d2 + "RkhfvshfLE" + d1 + RkhfvshfLE + d2
				+ "chiRawUnPhase2vsLEHWEUnPhase2" + d1 + chiRawUnPhase2vsLEHWEUnPhase2 + d2
				+ "RkRawUnPhase2vsLEHWEUnPhase2" + d1 + RkRawUnPhase2vsLEHWEUnPhase2 + d2;
		return (ret);
	}

	/**
	 * Folds a square matrix onto its upper triangle: diagonal cells are copied, [i][j] for i < j
	 * becomes [i][j] + [j][i], and the lower triangle stays 0, so the total is unchanged.
	 */
	public static double[][] D2(double[][] data) {
		// Sizes the result from row 0, so data must be non-empty and square.
		double[][] ret = new double[data.length][data[0].length];

		for (int i = 0; i < data.length; i++) {
			for (int j = i; j < data[i].length; j++) {
				if (i == j) {
					ret[i][j] = data[i][j];
				} else {
					ret[i][j] = data[i][j] + data[j][i];
				}

			}
		}

		return (ret);
	}

	/**
	 * Shannon entropy in natural log, treating 0*log 0 as 0, e.g. [0.5, 0.5] gives ln 2 = 0.693.
	 */
	public static double Entropy1(double[] freq) {
		double ret = 0;
		for (int i = 0; i < freq.length; i++) {
			if (freq[i] != 0) {
				ret -= freq[i] * Math.log(freq[i]);
			}
		}
		return (ret);
	}

	/**
	 * Same sum over every cell of a matrix. Rows of sf each add their own term, which makes Hs the
	 * sum of per-SNP entropies.
	 */
	public static double Entropy2(double[][] freq) {
		double ret = 0;
		for (int i = 0; i < freq.length; i++) {
			for (int j = 0; j < freq[i].length; j++) {
				if (freq[i][j] != 0) {
					ret -= freq[i][j] * Math.log(freq[i][j]);
				}
			}
		}
		return (ret);
	}

	/**
	 * For every two unordered off-diagonal pairs with the same per-SNP allele sums, moves the
	 * whole later-found mass into the first and zeroes the source. The moves mirror in both
	 * triangles, so each genotype class keeps its total but ends concentrated in one cell.
	 */
	public static double[][] MakeUPD(double[][] phi, int[][] htype) {
		boolean same;
		double[][] ret;
		ret = MiscUtilY.DeepCopyDouble2(phi);

		for (int i = 0; i < htype.length; i++) {
			for (int j = i + 1; j < htype.length; j++) {
				for (int k = 0; k < htype.length; k++) {
					for (int l = k + 1; l < htype.length; l++) {
						// Diagonal pairs are never visited, since a pair of distinct haplotypes
						// has a sum of 1 somewhere and so can never match a homozygous diagonal
						// pair.
						if (i == k && j == l) {
							continue;
						}
						// pairs (i,j) and (k,l) give the same genotype when allele sums match at every SNP
						same = true;
						for (int m = 0; m < htype[i].length; m++) {
							if (htype[i][m] + htype[j][m] != htype[k][m]
									+ htype[l][m]) {
								same = false;
								m = htype[i].length;
							}
						}

						// Only cells non-zero in the input receive mass, so cells that start at 0
						// stay 0. For ns = 2, pair (0,3) first takes (1,2)'s mass, then (1,2)
						// takes it all back, ending with the class total in (1,2).
						if (same) {
							if (phi[i][j] != 0) {
								ret[i][j] += ret[k][l];
								ret[k][l] = 0;

								// Applies the same move to the mirrored cells, so a symmetric
								// input stays symmetric.
								ret[j][i] += ret[l][k];
								ret[l][k] = 0;
							}
						}
					}
				}
			}
		}

		return (ret);
	}

}
