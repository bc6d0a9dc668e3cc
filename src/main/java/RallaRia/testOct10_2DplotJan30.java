/*
 * Enumerates every 2×3 case/control genotype table that shares the row and column totals of a
 * fixed table, and writes a set of statistics and P values for each one. The two homozygous case
 * counts, j and k, index the enumeration, and the margins then fix the other four cells. Tables
 * with a negative cell are skipped. Sixteen of the seventeen writers receive a grid with one line
 * per j and one tab-ended field per k, left empty for skipped tables. Table.txt receives one line
 * per valid table with its counts and all of its values.
 */
package RallaRia;

import RenreDor.SingleSNPtest4;

import RenraVel.Run;
import RenraVel.SingleSNPCalculator;

import WelraVia.Fisher;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;

public class testOct10_2DplotJan30 {
	public static void main(final String[] args) throws IOException {
		final int df1 = 1;
		final ChiSquaredDistributionImpl chidf1 = new ChiSquaredDistributionImpl(df1);

		final int df2 = 2;
		final ChiSquaredDistributionImpl chidf2 = new ChiSquaredDistributionImpl(df2);

		final int repeat = 1;
		final int iteration = 1;
		final int selections = 17;
		final BufferedWriter[] writerArray = new BufferedWriter[selections];
		final String[] suffix = new String[selections];
		suffix[0] = "r0.txt";
		suffix[1] = "XDf2.txt";
		suffix[2] = "Ydom.txt";
		suffix[3] = "Yrec.txt";
		suffix[4] = "Ytr.txt";
		suffix[5] = "Ymax.txt";
		suffix[6] = "Ynew.txt";
		suffix[7] = "PDf2.txt";
		suffix[8] = "PdomDf1.txt";
		suffix[9] = "PrecDf1.txt";
		suffix[10] = "PtrDf1.txt";
		suffix[11] = "PminDf1.txt";
		suffix[12] = "PnewExact.txt";
		suffix[13] = "Table.txt";
		suffix[14] = "Prob.txt";
		suffix[15] = "PexWex.txt";
		suffix[16] = "ExPdf2.txt";

		final String outPrefix = "A4";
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

				table[0][0] = 25;
				table[0][1] = 25;
				table[0][2] = 0;
				table[1][0] = 0;
				table[1][1] = 25;
				table[1][2] = 25;
				table[0][0] = 0;
				table[0][1] = 90;
				table[0][2] = 0;
				table[1][0] = 32;
				table[1][1] = 6;
				table[1][2] = 72;

				// With the counts set above (0, 90, 0 and 32, 6, 72), the row totals are 90 and
				// 110 and the column totals are 32, 96 and 72. These totals stay fixed for every
				// enumerated table.
				mline = new int[2];
				mline[0] = table[0][0] + table[0][1] + table[0][2];
				mline[1] = table[1][0] + table[1][1] + table[1][2];
				mcol = new int[3];
				mcol[0] = table[0][0] + table[1][0];
				mcol[1] = table[0][1] + table[1][1];
				mcol[2] = table[0][2] + table[1][2];

				final int sum = mline[0] + mline[1];
				// The list is sized to twice the total, so every index used below, which is at
				// most sum = 200, lies in range.
				final double[] logfactList = Fisher.serialLogfact(sum * 2);

				// logProb1 adds the entries for the five margin totals and subtracts the entry for
				// the grand total. After one entry per cell is subtracted later, this is the
				// exponent of the Fisher probability of a table with fixed margins, provided the
				// entries hold log factorials.
				double logProb1 = 0.0;
				for (int j = 0; j < mline.length; j++) {
					logProb1 += logfactList[mline[j]];
				}
				for (int j = 0; j < mcol.length; j++) {
					logProb1 += logfactList[mcol[j]];
				}
				logProb1 -= logfactList[sum];

				final double[][][] chimat = new double[mcol[0] + 1][mcol[2] + 1][4];
				final double[][] PmaxTrend = new double[mcol[0] + 1][mcol[2] + 1];
				// enumerate all tables with the same margins, indexed by the two homozygous case counts
				for (int j = 0; j < mcol[0] + 1; j++) {
					// j runs from 0 to 32 and k from 0 to 72, a 33 by 73 grid. For example, j=10,
					// k=20 gives case counts 10, 60, 20 and control counts 22, 36, 52.
					for (int k = 0; k < mcol[2] + 1; k++) {
						final int[] six = new int[6];
						six[0] = j;
						six[1] = mline[0] - j - k;
						six[2] = k;
						six[3] = mcol[0] - six[0];
						six[5] = mcol[2] - six[2];
						six[4] = mcol[1] - six[1];
						// A negative cell means no table exists for this (j, k) under these
						// margins. For example, j+k above 90 makes the heterozygous case count
						// negative.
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

						// table3 repeats the counts of table2. It is the copy passed to the Fisher
						// and SingleSNPtest4 calls and written to Table.txt.
						int[][] table3 = new int[2][];
						table3[0] = new int[] { j, mline[0] - 0 - j - k, k };
						table3[1] = new int[3];
						table3[1][0] = mcol[0] - j;
						table3[1][2] = mcol[2] - k;
						table3[1][1] = mcol[1] - six[1];

						if (zerocheck) {
							double prob = logProb1;
							PmaxTrend[j][k] = Fisher.Fishernxm2LogFactListDom2Rec(table3, logfactList);

							final double[] maxTrend = SingleSNPCalculator.maxTrend220080123(table2); // 0: Ynew, 1: X df2, 2: Ydom, 3: Yrec
							final int[] testTypes = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
							for (int l = 0; l < table3.length; l++) {
								for (int m = 0; m < table3[l].length; m++) {
									Run.out3File(writerArray[13], table3[l][m] + "\t");
									// Each cell's count goes to Table.txt and its entry is
									// subtracted from the exponent, so after exp, prob is this
									// table's probability among tables with these margins.
									prob -= logfactList[table3[l][m]];
								}
							}
							prob = Math.exp(prob);

							// wr1 to wr3 are the case shares of the three genotype columns, and r0
							// places the heterozygous share relative to the two homozygous shares.
							// For j=10, k=20: wr1=0.3125, wr2=0.625, wr3≈0.2778, so r0≈-9.0. Equal
							// homozygous shares give a zero denominator and an infinite or NaN r0.
							final double wr1 = (double) table3[0][0] / (table3[0][0] + table3[1][0]);
							final double wr2 = (double) table3[0][1] / (table3[0][1] + table3[1][1]);
							final double wr3 = (double) table3[0][2] / (table3[0][2] + table3[1][2]);
							final double r0 = (wr2 - wr1) / (wr3 - wr1);

							final double[] Ps = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(table3, logfactList, testTypes);
							// Xs holds maxTrend entries 1 to 3, followed by the trendChi statistic
							// of the table after converting it to doubles.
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
							// Each value goes to its own grid file and, tab-ended, to the
							// Table.txt line in the same order. That order fixes the Table.txt
							// columns that follow the six counts.
							Run.out3File(writerArray[0],
								r0 + "");
							Run.out3File(writerArray[13], r0 + "\t");
							Run.out3File(writerArray[1],
								Xs[0] + "");
							Run.out3File(writerArray[13], Xs[0] + "\t");
							Run.out3File(writerArray[2],
								Xs[1] + "");
							Run.out3File(writerArray[13], Xs[1] + "\t");
							Run.out3File(writerArray[3],
								Xs[2] + "");
							Run.out3File(writerArray[13], Xs[2] + "\t");
							Run.out3File(writerArray[4],
								Xs[3] + "");
							Run.out3File(writerArray[13], Xs[3] + "\t");
							double maxY = Math.max(Xs[1], Xs[2]);
							maxY = Math.max(maxY, Xs[3]);
							Run.out3File(writerArray[5],
								maxY + "");
							Run.out3File(writerArray[13], maxY + "\t");
							Run.out3File(writerArray[6],
								maxTrend[0] + "");
							Run.out3File(writerArray[13], maxTrend[0] + "\t");
							Run.out3File(writerArray[16],
								Ps[0] + "");
							Run.out3File(writerArray[13], Ps[0] + "\t");
							Run.out3File(writerArray[7],
								Ps[1] + "");
							Run.out3File(writerArray[13], Ps[1] + "\t");
							Run.out3File(writerArray[8],
								Ps[5] + "");
							Run.out3File(writerArray[13], Ps[5] + "\t");
							Run.out3File(writerArray[9],
								Ps[7] + "");
							Run.out3File(writerArray[13], Ps[7] + "\t");
							Run.out3File(writerArray[10],
								Ps[9] + "");
							Run.out3File(writerArray[13], Ps[9] + "\t");
							double minP = Math.min(Ps[5], Ps[7]);
							minP = Math.min(minP, Ps[9]);
							Run.out3File(writerArray[11],
								minP + "");
							Run.out3File(writerArray[13], minP + "\t");

							Run.out3File(writerArray[12],
								PmaxTrend[j][k] + "");
							Run.out3File(writerArray[13],
								PmaxTrend[j][k] + "\t");

							Run.out3File(writerArray[14],
								prob + "");
							Run.out3File(writerArray[13],
								prob + "\t");

							final double pexwex = Fisher.FisherContModeExactStep2SerialLog(table3, logfactList);
							Run.out3File(writerArray[15],
								pexwex + "");
							Run.out3File(writerArray[13],
								pexwex + "\t");

							// Ends this field in every grid file with a tab, and ends the
							// Table.txt line.
							for (int m = 0; m < writerArray.length; m++) {
								if (m != 13) {
									Run.out3File(writerArray[m], "\t");
								} else {
									Run.out3File(writerArray[m], "\n");
								}
							}
						} else {
							// A skipped table still gets an empty tab-ended field in each grid
							// file, so the columns stay aligned with k. Nothing is added to
							// Table.txt.
							for (int m = 0; m < writerArray.length; m++) {
								if (m != 13) {
									Run.out3File(writerArray[m], "\t");
								}
							}
							chimat[j][k][0] = 0;
							chimat[j][k][1] = 0;
							chimat[j][k][2] = 0;
							chimat[j][k][3] = 0;

						}
					}
					// After each j, a newline ends the grid row in every file except Table.txt.
					for (int m = 0; m < writerArray.length; m++) {
						if (m != 13) {
							Run.out3File(writerArray[m], "\n");
						}
					}
				}

				// The writers are closed once the enumeration ends. They are opened only before
				// the loops, so no later write can reach them.
				for (int m = 0; m < writerArray.length; m++) {
					writerArray[m].close();
				}
			}

		}

	}
}
