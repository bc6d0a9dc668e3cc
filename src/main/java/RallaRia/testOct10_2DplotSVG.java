/*
 * Enumerates the 2×3 case/control genotype tables that share the margins of a fixed table. Each
 * value computed for a table is drawn as a 1×1 grey square in an SVG image, one image per value.
 * The homozygous case counts j and k give the square's x and y coordinates and fix the other
 * cells. Tables with a negative cell are left undrawn. Each valid table also adds a tab-separated
 * line of counts and values to values.txt. Writers 0 to 17 get the shared SVG header before the
 * enumeration and the footer after it.
 */
package RallaRia;

import RenreDor.SingleSNPtest4;

import RenraVel.Run;
import RenraVel.SingleSNPCalculator;

import IxbeMex.PowerSet;

import WelraVia.Fisher;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;

public class testOct10_2DplotSVG {
	public static void main(final String[] args) throws IOException {
		final int df1 = 1;
		final ChiSquaredDistributionImpl chidf1 = new ChiSquaredDistributionImpl(df1);

		final int df2 = 2;
		final ChiSquaredDistributionImpl chidf2 = new ChiSquaredDistributionImpl(df2);

		final int repeat = 1;
		final int iteration = 1;
		final int selections = 19;
		final BufferedWriter[] writerArray = new BufferedWriter[selections];
		final String[] suffix = new String[selections];
		suffix[0] = "HetWeight.svg";
		suffix[1] = "XDf2.svg";
		suffix[2] = "Ydom.svg";
		suffix[3] = "Yrec.svg";
		suffix[4] = "Ytr.svg";
		suffix[5] = "Ymax.svg";
		suffix[6] = "Ynew.svg";
		suffix[7] = "PDf2ex.svg";
		suffix[8] = "PdomDf1ex.svg";
		suffix[9] = "PrecDf1ex.svg";
		suffix[10] = "PtrDf1ex.svg";
		suffix[11] = "PminDf1ex.svg";
		suffix[12] = "PnewExact.svg";
		suffix[13] = "PnewTrueExact.svg";
		suffix[14] = "ProbNewTrueExact.svg";
		suffix[15] = "StatNewTrueExact.svg";
		suffix[16] = "Table.svg";
		suffix[17] = "Xdf2P.svg";
		suffix[18] = "values.txt";

		final String outPrefix = "80-120-32-96-72_Jan23_1";

		for (int i = 0; i < writerArray.length; i++) {
			writerArray[i] = null;
		}
		for (int i = 0; i < writerArray.length; i++) {
			final String tmp = outPrefix + "_" + suffix[i];
			writerArray[i] = new BufferedWriter(new FileWriter(tmp));
		}

		int[] mline;
		int[] mcol;

		for (int x = 0; x < repeat; x++) {
			final int ncase = 50;
			final int ncont = 50;
			final int seed = (int) (Math.random() * 100000000);
			final MersenneTwisterFast rng = new MersenneTwisterFast(seed);

			final double[][] chis = new double[iteration][4];

			for (int i = 0; i < iteration; i++) {
				final int[][] table = new int[2][3];
				final double freq = 0.5;
				final double[] genotypeProbs = { freq * freq, freq * freq + 2 * freq * (1 - freq), 1 };

				for (int j = 0; j < ncase; j++) {
					final double u = rng.nextDouble();
					for (int k = 0; k < genotypeProbs.length; k++) {
						if (u < genotypeProbs[k]) {
							table[0][k]++;
							break;
						}
					}
				}
				for (int j = 0; j < ncont; j++) {
					final double u = rng.nextDouble();
					for (int k = 0; k < genotypeProbs.length; k++) {
						if (u < genotypeProbs[k]) {
							table[1][k]++;
							break;
						}
					}
				}
				table[0][0] = 0;
				table[0][1] = 80;
				table[0][2] = 0;
				table[1][0] = 32;
				table[1][1] = 16;
				table[1][2] = 72;
				table[0][0] = 4;
				table[0][1] = 21;
				table[0][2] = 25;
				table[1][0] = 14;
				table[1][1] = 63;
				table[1][2] = 73;
				// With counts 4, 21, 25 and 14, 63, 73, the row totals are 50 and 150 and the
				// column totals are 18, 84 and 98, for a total of 200. The grid below therefore
				// spans j from 0 to 18 and k from 0 to 98.
				mline = new int[2];
				mline[0] = table[0][0] + table[0][1] + table[0][2];
				mline[1] = table[1][0] + table[1][1] + table[1][2];
				mcol = new int[3];
				mcol[0] = table[0][0] + table[1][0];
				mcol[1] = table[0][1] + table[1][1];
				mcol[2] = table[0][2] + table[1][2];

				//! Writing SVG: Header & Footer
				final int sum = mline[0] + mline[1];
				// The viewBox starts at -1 and spans sum+1 = 201 units, so every j, k position
				// fits inside the 500 by 500 image.
				final double[] size = { 500, 500 };
				final double[] viewBoxZero = { -1, -1 };
				final double[] viewBoxLength = { sum - viewBoxZero[0], sum - viewBoxZero[1] };
				final double[][] grad1 = {
					{ 2.772588722, 5.545177445, 8.317766167, 11.09035489, 13.86294361, 16.63553233, 19.40812106, 22.18070978, 24.9532985,
						27.72588722 },
					{ 0, 0, 0, 0, 0, 0, 0.125, 0.25, 0.5, 1.1 },
					{ 1E-7, 1E-6, 1E-5, 1E-4, 1E-3, 0.01, 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9, 1.1 },
				};
				// Sixteen greys run from white to black. The statistic scale picks from the light
				// end and the P scale from the dark end.
				final String[] color = { "#FFFFFF", "#EEEEEE", "#DDDDDD", "#CCCCCC", "#BBBBBB", "#AAAAAA", "#999999", "#888888", "#777777",
					"#666666", "#555555", "#444444", "#333333", "#222222", "#111111", "#000000" };

				String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
				header += "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
				header += "<svg width=\"" + size[0] + "\" height=\"" + size[1] +
					"\" viewBox=\"" + viewBoxZero[0] + " " + viewBoxZero[1] + " " + viewBoxLength[0] + " " + viewBoxLength[1] +
					"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
				final String footer = "</svg>\n";

				// every file except values.txt is an SVG image
				for (int m = 0; m < writerArray.length - 1; m++) {
					Run.out3File(writerArray[m], header);
				}

				final double[] logfactList = Fisher.serialLogfact(sum * 2);

				final double[][][] chimat = new double[mcol[0] + 1][mcol[2] + 1][4];
				final double[][] PmaxTrend = new double[mcol[0] + 1][mcol[2] + 1];
				// Computed once from the fixed table, then read at [j][k] for entries 0 to 2, the
				// same indices the enumeration uses.
				final double[][][] maxTrendTrueExact = SingleSNPCalculator.maxTrend2ExactTablewithStat(table);

				// enumerate all tables with the same margins, indexed by the two homozygous case counts
				for (int j = 0; j < mcol[0] + 1; j++) {
					for (int k = 0; k < mcol[2] + 1; k++) {
						final int[] six = new int[6];
						six[0] = j;
						// six[1] is the heterozygous case count left after j and k. For example,
						// j=4, k=25 gives cases 4, 21, 25 and controls 14, 63, 73, which is the
						// fixed table itself.
						six[1] = mline[0] - j - k;
						six[2] = k;
						six[3] = mcol[0] - six[0];
						six[5] = mcol[2] - six[2];
						six[4] = mcol[1] - six[1];
						boolean zerocheck = true;
						for (int m = 0; m < six.length; m++) {
							if (six[m] < 0) {
								zerocheck = false;
							}
						}

						final int[][] table2 = {
							{ six[0], six[1], six[2] },
							{ six[3], six[4], six[5] }
						};

						int[][] table3 = new int[2][];
						table3[0] = new int[] { j, mline[0] - 0 - j - k, k };
						table3[1] = new int[3];
						table3[1][0] = mcol[0] - j;
						table3[1][2] = mcol[2] - k;
						table3[1][1] = mcol[1] - six[1];

						if (zerocheck) {
							PmaxTrend[j][k] = Fisher.Fishernxm2LogFactListDom2Rec(table3, logfactList);

							final double[] maxTrend = SingleSNPCalculator.maxTrend220080123(table2); // 0: Ynew, 1: X df2, 2: Ydom, 3: Yrec
							final int[] testTypes = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
							for (int l = 0; l < table3.length; l++) {
								for (int m = 0; m < table3[l].length; m++) {
									// Table.svg gets the six counts of each valid table as
									// comma-ended text, followed by a tab.
									Run.out3File(writerArray[16], table3[l][m] + ",");
								}
							}
							Run.out3File(writerArray[16], "\t");

							// theta2 is the angle, in radians, whose tangent is (heterozygous
							// share minus first homozygous share) over (second homozygous share
							// minus first). A zero denominator gives ±π/2 or NaN.
							final double wr1 = (double) table3[0][0] / (table3[0][0] + table3[1][0]);
							final double wr2 = (double) table3[0][1] / (table3[0][1] + table3[1][1]);
							final double wr3 = (double) table3[0][2] / (table3[0][2] + table3[1][2]);
							final double tantheta2 = (wr2 - wr1) / (wr3 - wr1);
							final double theta2 = Math.atan(tantheta2);

							final double[] Ps = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(table3, logfactList, testTypes);
							final double[] Xs = new double[4];
							Xs[0] = maxTrend[1];
							Xs[1] = maxTrend[2];
							Xs[2] = maxTrend[3];
							final double[][] t3double = new double[2][3];
							for (int m = 0; m < table3.length; m++) {
								for (int n = 0; n < table3[m].length; n++) {
									t3double[m][n] = table3[m][n];
								}
							}
							Xs[3] = SingleSNPCalculator.trendChi(t3double);
							double maxY = Math.max(Xs[1], Xs[2]);
							maxY = Math.max(maxY, Xs[3]);
							double minP = Math.min(Ps[4], Ps[6]);
							minP = Math.min(minP, Ps[10]);

							// chi2df2 turns the P value Ps[1] back into a df-2 chi-square
							// statistic, -2 ln P; for example, P=0.05 gives about 5.99. It stays 0
							// if the call throws MathException.
							double chi2df2 = 0;

							try {
								chi2df2 = chidf2.inverseCumulativeProbability(1 - Ps[1]);
							} catch (final MathException e) {

							}

							// The order of values fixes both the values.txt columns after the six
							// counts and, by index, the image each value is drawn into.
							final double[] values = {
								theta2,
								Xs[0], Xs[1], Xs[2], Xs[3], maxY, maxTrend[0],
								Ps[1], Ps[4], Ps[6], Ps[10], minP,
								PmaxTrend[j][k],
								maxTrendTrueExact[j][k][0],
								maxTrendTrueExact[j][k][1],
								maxTrendTrueExact[j][k][2],
								chi2df2 };

							Run.out3File(writerArray[18], table3[0][0] + "\t" + table3[0][1] + "\t" + table3[0][2] + "\t" + table3[1][0] + "\t" +
								table3[1][1] + "\t" + table3[1][2] + "\t");
							for (int m = 0; m < values.length; m++) {
								Run.out3File(writerArray[18], values[m] + "\t");
							}
							Run.out3File(writerArray[18], "\n");
							// x is j and y is k, so each square sits at its table's grid point.
							final double[] position = { j, k };
							// Values 0 to 6 and 16 use the statistic scale, and values 7 to 15 use
							// the P scale.
							final int[] gradSelect = { 0, 0, 0, 0, 0, 0, 0, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0, 2 };
							// A value takes the colour of the first threshold it does not exceed.
							// A statistic of 10.0 passes 2.77, 5.55 and 8.32 and stops at 11.09
							// (l=3), giving #CCCCCC. A P of 0.05 stops at 0.1 (l=6), giving
							// color[9], #666666. A statistic above every threshold, or a NaN,
							// leaves rectcolor empty.
							for (int m = 0; m < values.length; m++) {
								final double[] rectsize = { 1, 1 };
								String rectcolor = "";
								for (int l = 0; l < grad1[gradSelect[m]].length; l++) {
									if (values[m] <= grad1[gradSelect[m]][l]) {
										if (gradSelect[m] == 0) {
											rectcolor = color[l];
										} else {
											rectcolor = color[color.length - 1 - l];
										}
										break;
									}
								}
								final String object = PowerSet.StringRect(position, rectsize, rectcolor);
								// Values 0 to 15 go to writer m. Value 16, chi2df2, goes to
								// Xdf2P.svg at index 17.
								Run.out3File(writerArray[m < 16 ? m : 17], object + "");
							}
							for (int m = 0; m < writerArray.length; m++) {
							}

						} else {
							for (int m = 0; m < writerArray.length; m++) {
							}
							chimat[j][k][0] = 0;
							chimat[j][k][1] = 0;
							chimat[j][k][2] = 0;
							chimat[j][k][3] = 0;

						}
					}
					for (int m = 0; m < writerArray.length; m++) {
					}
				}

				// values.txt, at the last index, is plain text, so it gets no footer.
				for (int m = 0; m < writerArray.length - 1; m++) {
					Run.out3File(writerArray[m], footer);
				}

				// Each writer is closed once, after the footers; the writers were opened only
				// before the loops.
				for (int m = 0; m < writerArray.length; m++) {
					writerArray[m].close();
				}
			}

		}

	}

}
