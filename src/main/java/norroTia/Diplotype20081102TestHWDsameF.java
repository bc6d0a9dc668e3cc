/*
 * Runs the same diplotype pipeline over three sites, eleven passes with x from 0 to 10, adding
 * SameF between MakeDiploFreq and NoParentalDistinction to shift part of each heterozygote weight
 * to the two homozygotes. The eight-haplotype weights are reset on each pass to i/8 + x/10 and
 * passed to standard. The staircase set is built from minor allele frequencies as before. Each
 * pass prints the staircase results and writes the eight-haplotype SVG to its own file, while only
 * the first pass's circles go into sameF23.svg.
 */
package norroTia;

import WelraVia.MiscUtilY;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

//SNP(SimpleTandemRepeat)diplotypeEntropyList
public class Diplotype20081102TestHWDsameF {

	public Diplotype20081102TestHWDsameF() {
	}

	public static void main(String[] args) throws IOException {
		// test FileIO
		String outfileX = "sameF23.svg";
		String outfile = "out23";

		BufferedWriter bw = new BufferedWriter(new FileWriter(outfileX));
		String[] SVGheaderfooter = SNPdiplotypeEntropy.SVGheaderfooter();
		bw.write(SVGheaderfooter[0]);

		// test circles
		int repeat = 10;
		// The bound repeat + 1 makes x run through 0..10, so x/repeat reaches 1.0.
		for (int x = 0; x < repeat + 1; x++) {
			int ns = 3;
			int nh = (int) Math.pow(2, ns);
			int nh2 = ns + 1;// SNP-type.
			// This spans -1 at x = 0 to 1 at x = 10 in steps of 0.2; the next line then sets f to
			// 0.8 on every pass.
			double f = -1 + 2.0 * x / repeat;
			f = 0.8;
			int[][] htype = new int[nh][ns];
			int[][] htype2 = new int[nh2][ns];
			double[][] dp = new double[nh][nh];
			double[][] dp2 = new double[nh2][nh2];
			// random
			double[] afsnp = MiscUtilY.randomlist(ns);
			// standard
			for (int i = 0; i < afsnp.length; i++) {
				// Gives 0.05, 0.3833 and 0.7167; minor frequencies 0.05, 0.3833 and 0.2833, which
				// in ascending order give staircase weights 0.05, 0.2333, 0.1 and 0.6167.
				afsnp[i] = ((double) i) / ns + 0.05;
			}
			// haplo
			double[][] afsnp2 = new double[ns][2];
			for (int i = 0; i < afsnp2.length; i++) {
				afsnp2[i][0] = afsnp[i];
				afsnp2[i][1] = 1 - afsnp[i];
			}

			double[] afhap = new double[nh];
			int[] counter = new int[ns];

			// for discriminate ver
			int df = 1;
			for (int i = 0; i < nh; i++) {
				for (int j = 0; j < ns; j++) {
					afhap[i] += Math.log(afsnp2[j][counter[j]]);
				}
				afhap[i] = Math.exp(afhap[i]);
				// This replaces the product weight: at x = 0 the rows get 0, 0.125, ..., 0.875,
				// and at x = 10 they get 1.0 to 1.875.
				afhap[i] = (double) i / nh + (double) x / repeat;

				htype[i] = MiscUtilY.DeepCopyInt1(counter);
				counter = MiscUtilY.UpCounter2(counter, df);
			}// i
			MiscUtilY.standard(afhap);
			// maf bgf
			double[] maf = new double[ns];
			for (int i = 0; i < maf.length; i++) {
				maf[i] = Math.min(afsnp2[i][0], afsnp2[i][1]);
			}

			// b-s
			MiscUtilY.bublSortDouble(maf);
			double[][] maf2 = new double[maf.length][2];
			for (int i = 0; i < maf2.length; i++) {
				maf2[i][0] = maf[i];
				maf2[i][1] = 1 - maf[i];
			}
			// htype2 (SNP-A~Z)
			double[] afhap2 = new double[nh2];
			for (int i = 0; i < htype2.length; i++) {
				for (int j = 0; j < htype2[i].length; j++) {
					if (i <= j) {
						htype2[i][j] = 1;
					}
				}// j
			}

			// afhap2(x->z)
			afhap2[0] = maf[0];
			for (int i = 1; i < afhap2.length - 1; i++) {
				afhap2[i] = maf[i] - maf[i - 1];
			}
			afhap2[afhap2.length - 1] = 1 - maf[maf.length - 1];

			dp = SNPdiplotypeEntropy.MakeDiploFreq(afhap);
			// SameF runs on the ordered matrix, so both cells of each heterozygous pair give up
			// weight before they are folded together.
			dp = SNPdiplotypeEntropy.SameF(dp, f);
			// Prints the shifted ordered matrix one row per line.
			for (int i = 0; i < dp.length; i++) {
				for (int j = 0; j < dp[i].length; j++) {
					System.out.print(dp[i][j] + "\t");
				}
				System.out.println();
			}
			dp = SNPdiplotypeEntropy.NoParentalDistinction(dp);

			dp = SNPdiplotypeEntropy.UnPhase(dp, htype);

			dp2 = SNPdiplotypeEntropy.MakeDiploFreq(afhap2);

			dp2 = SNPdiplotypeEntropy.SameF(dp2, f);

			dp2 = SNPdiplotypeEntropy.NoParentalDistinction(dp2);

			dp2 = SNPdiplotypeEntropy.UnPhase(dp2, htype2);

			// sde holds the eight-haplotype set, sdeX the staircase and sdeAFSNP the sorted minor
			// frequency pairs.
			SNPdiplotypeEntropy sde = new SNPdiplotypeEntropy(afhap, dp, htype);
			SNPdiplotypeEntropy sdeX = new SNPdiplotypeEntropy(afhap2, dp2,
					htype2);

			SNPdiplotypeEntropy sdeAFSNP = new SNPdiplotypeEntropy(maf2);

			if (x == 0) {
				System.out.println(sdeX.Label("\t", "\t"));
			}

			System.out.println(sdeX.String("\t", "\t"));
			System.out.println(sdeX.CoordsString("\t", "\n"));// svg
			// The name depends on x, so each pass writes its own file, out230.svg to out2310.svg.
			String outfilerep = outfile + x + ".svg";

			sde.Print2FileSVG(outfilerep);
			String circlesSvg = sde.SVGcirclesUpto();

			// write circles
			if (x == 0) {
				// Circles of the first pass only are written into the combined file.
				bw.write(circlesSvg);
			}

			sdeX.SVGcirclesUpto();
			sdeAFSNP.SVGcirclesUpto();

		}// x
		bw.write(SVGheaderfooter[1]);
		bw.close();
		// haplo
		SNPdiplotypeEntropy sde2 = new SNPdiplotypeEntropy(3);
		System.out.println(sde2.String("\t", "\t"));
		// snp
		double[][] afsnp = { { 0.3, 0.7 }, { 0.2, 0.8 }, { 0.5, 0.5 } };
		SNPdiplotypeEntropy sde3 = new SNPdiplotypeEntropy(afsnp);
		System.out.println(sde3.String("\t", "\t"));

		// trial
		double[] hfreq2 = { 0.3, 0.4, 0.5, 0.6 };
		MiscUtilY.standard(hfreq2);
		int[][] htype2 = { { 0, 0, 0 }, { 1, 0, 0 }, { 1, 1, 0 }, { 1, 1, 1 } };

		SNPdiplotypeEntropy sde4 = new SNPdiplotypeEntropy(hfreq2, htype2);

		System.out.println(sde4.String("\t", "\t"));

		// update!
		double[] updfreq = { 0.3, 0.4, 0.5, 0.1 };
		MiscUtilY.standard(updfreq);
		int[][] uptype = { { 0, 0, 0 }, { 1, 1, 1 }, { 2, 2, 2 }, { 0, 1, 2 } };
		SNPdiplotypeEntropy sde5 = new SNPdiplotypeEntropy(updfreq, uptype,
				"upd");

		System.out.println(sde5.String("\t", "\t"));
		System.out.println(sde5.CoordsString("\t", "\n"));// svg

	}// main

	static double[][] MakeDiploFreq(double[] hf) {
		double[][] ret = new double[hf.length][hf.length];
		for (int i = 0; i < ret.length; i++) {
			for (int j = 0; j < ret[i].length; j++) {
				ret[i][j] = hf[i] * hf[j];
			}
		}
		return ret;
	}

	/**
	 * For each ordered cell off the diagonal, keeps (1 - f) of it and adds f/2 to each of the two
	 * matching diagonal cells, so the total is kept. For hf {0.2, 0.8} and f = 0.8, cells of 0.16
	 * drop to 0.032, and the diagonal becomes 0.04 + 0.128 = 0.168 and 0.64 + 0.128 = 0.768. A
	 * negative f moves weight the other way, and f above 1 makes off-diagonal cells negative.
	 */
	static double[][] SameF(double[][] d, double f) {
		double[][] ret = MiscUtilY.DeepCopyDouble2(d);
		for (int i = 0; i < ret.length; i++) {
			for (int j = 0; j < ret.length; j++) {
				if (i != j) {
					// move the fraction f of the heterozygote to both homozygotes
					double tmp = ret[i][j];
					ret[i][j] = (1 - f) * tmp;
					ret[i][i] += f * tmp / 2;
					ret[j][j] += f * tmp / 2;

				}
			}
		}
		return ret;
	}

	/**
	 * Folds lower cells into the upper triangle and zeroes them, keeping the total.
	 */
	static double[][] NoParentalDistinction(double[][] d) {
		double[][] ret = MiscUtilY.DeepCopyDouble2(d);
		for (int i = 0; i < ret.length; i++) {
			for (int j = i + 1; j < ret.length; j++) {
				ret[i][j] = ret[i][j] + ret[j][i];
				ret[j][i] = 0.0;
			}
		}
		return ret;
	}

	/**
	 * Merges pairs with equal per-site allele sums; each group's weight ends in its last-visited
	 * pair.
	 */
	static double[][] UnPhase(double[][] pd, int[][] htype) {
		double[][] upd = MiscUtilY.DeepCopyDouble2(pd);
		for (int i = 0; i < htype.length; i++) {
			for (int j = i + 1; j < htype.length; j++) {
				for (int k = 0; k < htype.length; k++) {
					for (int l = k + 1; l < htype.length; l++) {
						if (i == k && j == l) {
							// nothing
						} else {
							boolean same = true;
							for (int m = 0; m < htype[i].length; m++) {
								if (htype[i][m] + htype[j][m] != htype[k][m]
										+ htype[l][m]) {
									m = htype[i].length;
									same = false;
								}
							}
							if (same) {
								upd[i][j] += upd[k][l];
								upd[k][l] = 0.0;
								upd[j][i] += upd[l][k];
								upd[l][k] = 0.0;
							}// end of if

						}// if else
					}// l
				}// k
			}// j
		}// i
		return upd;
	}
}// class
