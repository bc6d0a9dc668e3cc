/*
 * Command-line driver that reads -seed, -out and -par, seeds a MersenneTwisterFast generator, and
 * runs GFEPermutation's Fisher and chi-square permutation estimate with the full argument list.
 * Two writers receive that run's P-value output. A third gets the FromPtable summary followed by a
 * plot of its four Kinji estimates.
 */
package makeData;

import RenraVel.GFEPermutation;

import BranoNor.FromPtable;
import BranoNor.Kinji;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class FromPed {

	public static void main(String[] args) {

		// default seed
		// default output file
		// default format
		String outRoot = "";
		String parFile = "";
		int alleleORgenotype = 1;
		int seed = 0;
		int NN = 10000000;

		// Each flag takes the following argument as its value, and a later repeat of a flag
		// overwrites the earlier one.
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-seed")) {
				String tmp = args[i + 1];
				seed = Integer.parseInt(tmp);
			}
			if (args[i].equals("-out")) {
				outRoot = args[i + 1];
			}
			if (args[i].equals("-par")) {
				parFile = args[i + 1];
			}
		}
		// Out file
		if (outRoot.equals("")) {
			// With no -out, outputs are named after the parameter file, e.g. -par run.par gives
			// run.par_S.p and run.par_S.pChi.
			outRoot = parFile;
		}

		String outfileP = outRoot + "_S.p";
		String outfilePChi = outRoot + "_S.pChi";
		String outfileEst = outRoot + " _S.est";

		// Direct Seed Setting
		if (seed == 0) {
			// Seed 0 means none was given, so a random seed in [0, NN) is chosen; a nonzero -seed
			// makes runs repeatable.
			seed = (int) (NN * Math.random());
		}

		MersenneTwisterFast mzf = new MersenneTwisterFast(seed);
		BufferedWriter bw[] = new BufferedWriter[3];
		bw[0] = null;
		bw[1] = null;
		bw[2] = null;

		try {
			bw[0] = new BufferedWriter(new FileWriter(outfileP));
			bw[1] = new BufferedWriter(new FileWriter(outfilePChi));
			bw[2] = new BufferedWriter(new FileWriter(outfileEst));
			// alleleORgenotype is fixed at 1 here, so the Fisher-and-chi branch runs.
			if (alleleORgenotype == 1) {
				// Fisher and Chi であること
				FromPtable fp = GFEPermutation.runFisherAndChiPermTestEstimate(args, mzf, bw[0], bw[1]);
				String fst = FromPtable.StringFromPtable(fp, "\t", "\n");
				GFEPermutation.out3File(bw[2], fst);
				Kinji kj[] = { fp.EP, fp.PP, fp.meanEP, fp.meanPP };
				FromPtable.PrintPlotBW(kj, bw[2]);
			} else if (alleleORgenotype == 2) {
				FromPtable fp = GFEPermutation.runFisherAndChiPermTestEstimateAlleleANDgenotype(args, mzf, bw[0],
						bw[1]);
				String fst = FromPtable.StringFromPtable(fp, "\t", "\n");
				GFEPermutation.out3File(bw[2], fst);
				Kinji kj[] = { fp.EP, fp.PP, fp.meanEP, fp.meanPP };
				FromPtable.PrintPlotBW(kj, bw[2]);
			}

			bw[0].close();
			bw[1].close();
			bw[2].close();
		} catch (Exception e) {
			System.out.println("#####");
			System.out.println(e);
		} finally {
			// Closes every writer that was opened even when an exception interrupted the run;
			// closing one already closed in the try block has no effect.
			for (int i = 0; i < bw.length; i++) {
				if (bw[i] != null) {
					try {
						bw[i].close();
					} catch (Exception e) {
						System.out.println(e);
					}
				}
			}
		}
	}
}
