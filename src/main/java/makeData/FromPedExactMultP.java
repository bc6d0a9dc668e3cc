/*
 * Command-line driver that reads -seed and -ped, seeds a MersenneTwisterFast generator, and runs
 * GFEPermutation's allele-and-genotype permutation estimate with the full argument list, since
 * alleleORgenotype is fixed at 2. The P-value output goes to two writers. The FromPtable summary,
 * plus a plot of its four Kinji estimates, goes to the third.
 */
package makeData;

import RenraVel.GFEPermutation;

import BranoNor.FromPtable;
import BranoNor.Kinji;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class FromPedExactMultP {

	public static void main(String[] args) {

		// default seed
		// default output file
		// default format
		String pedfile = "";
		int alleleORgenotype = 2;
		int seed = 0;
		int NN = 10000000;

		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-seed")) {
				String tmp = args[i + 1];
				seed = Integer.parseInt(tmp);
			}
			if (args[i].equals("-ped")) {
				pedfile = args[i + 1];
			}
		}
		// Out file
		String outfileP = pedfile + "_S.p";
		String outfilePChi = pedfile + "_S.pChi";
		String outfileEst = pedfile + " _S.est";

		// Direct Seed Setting
		if (seed == 0) {
			// Seed 0 means none was given, so a random seed in [0, NN) is used instead.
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
			// With alleleORgenotype set to 2, only the allele-and-genotype branch below runs.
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
			// Closes every writer that was opened even after an exception; a writer already closed
			// in the try block is unaffected by a second close.
			for (BufferedWriter w : bw) {
				if (w != null) {
					try {
						w.close();
					} catch (Exception e) {
						System.out.println(e);
					}
				}
			}
		}
	}
}
