/*
 * For haplotype counts from 2 to 8, each with equal weights, and for site counts from the smallest
 * that can hold that many 0/1 rows up to 19, builds a haplotype table. It runs MultiMarkerLD and
 * MultiCategoricalChiPresentOnly on the table and writes one SVG per count pair. The chi value,
 * its ns-th root and four LD ratios are printed and written as a tab-separated line to out2.txt.
 */
package norroTia;

import WelraVia.MiscUtilY;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class EvenHaploFreqSim {
	public static void main(String[] args) throws IOException {
		BufferedWriter[] bw = new BufferedWriter[1];
		String outfile = "out2.txt";
		bw[0] = new BufferedWriter(new FileWriter(outfile));

		int nmax = 20;
		int nmin = 1;
		int interval = 1;
		boolean intervalKasoku = false;

		int minHsLn = 1;
		int maxHsLn = 3;
		int minimumHs = (int) Math.pow(2, minHsLn);
		int maximumHs = (int) Math.pow(2, maxHsLn);
		// for1
		for (int z = minimumHs; z <= maximumHs; z++) {
			// set hfx
			double[] hfx = new double[z];
			for (int z1 = 0; z1 < hfx.length; z1++) {
				hfx[z1] = Math.random();
				hfx[z1] = 1.0;
			}
			MiscUtilY.standard(hfx);

			// Rounds log2 z up: for z = 5, log2 is about 2.32, which truncates to 2, and since 4 <
			// 5 minNs becomes 3.
			int minNs = (int) (Math.log(z) / Math.log(2));
			int tmp = (int) (Math.pow(2, minNs));
			if (tmp < z) {
				minNs++;
			}
			double choice = 0;
			// With intervalKasoku false the step is interval * 1, so every site count is visited.
			if (intervalKasoku) {
				choice = Math.max(nmin, minNs);
			} else {
				choice = 1;
			}

			// for3
			for (int z1 = Math.max(nmin, minNs); z1 < nmax; z1 = (int) (z1
					+ interval * choice)) {

				// h making
				int ns = z1;
				int nh = z;
				int[][] ret = new int[nh][ns];
				int counter = 0;
				// first half of the rows counts up in base 2 from the all-0 row
				for (int i = 1; i < ((double) ret.length / 2); i++) {
					// Adds 1 at the last site and ripples carries leftward.
					ret[i][ns - 1] = ret[i - 1][ns - 1] + 1;
					counter = i;
					for (int j = (ns - 1); j > 0; j--) {
						if (ret[i][j] == 2) {
							ret[i][j] = 0;
							// carry
							ret[i][j - 1] = ret[i - 1][j - 1] + 1;
						} else {
							ret[i][j - 1] = ret[i - 1][j - 1];
						}

					}// ns
				}

				// remaining rows are the complements of the first rows
				for (int i = ret.length - 1; i > counter; i--) {
					for (int j = 0; j < ret[i].length; j++) {
						int opposit = 0;
						if (ret[ret.length - 1 - i][j] == 0) {
							opposit = 1;
						}
						ret[i][j] = opposit;
					}
				}
				MultiMarkerLD mlx = new MultiMarkerLD(ret, hfx);
				MultiCategoricalChiPresentOnly mc2 = new MultiCategoricalChiPresentOnly(
						ret, hfx);

				// svg
				String outfile2 = "ROUT" + z + "-" + z1 + ".svg";
				mc2.tr.svgOut(outfile2);
				// Takes the ns-th root of chi.
				double correchi = Math.pow(mlx.chi, 1.0 / mlx.ns);
				System.out.println("ns\t" + ns + "\tnh\t" + nh + "\t"
						+ mlx.chi + "\t" + "corChi" + "\t" + correchi + "\t"
						+ mlx.ratioLD + "\t" + mlx.ratioLD2 + "\t"
						+ mlx.ratioLDc + "\t" + mlx.ratioLD2c);

				bw[0].write("ns\t" + ns + "\tnh\t" + nh + "\t" + mlx.chi
						+ "\t" + "corChi" + "\t" + correchi + "\t"
						+ mlx.ratioLD + "\t" + mlx.ratioLD2 + "\t"
						+ mlx.ratioLDc + "\t" + mlx.ratioLD2c + "\n");
				// end of z1 loop
			}
		}

		bw[0].close();

	}// main
}
