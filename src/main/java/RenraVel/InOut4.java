/*
 * Runs case/control association tests on coded genotype data for windows of consecutive markers,
 * then derives permutation P values and combined P values from them. main reads one data file or a
 * tab-separated batch list, and the readers turn each file into a matrix whose slot 0 is the
 * phenotype and whose other slots are genotype codes. Each window goes to SingleSNPCalculator, and
 * sample labels are shuffled with a seeded Mersenne Twister. Fisher, logit and Tippett
 * combinations are summed per window, per test type and over the whole run, and per-row arrays
 * sharing one counter feed the FDR step and the tab-separated output files.
 */
package RenraVel;

import IxbeMex.MatrixExec;
import IxbeMex.MiscUtil;

import QuaroNo.Calculator;
import QuaroNo.FdrBH;
import QuaroNo.PermutationOP;

import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class InOut4 {

	public static void main(String[] args) throws Exception {
		String[] datFileList = new String[0];
		String datFile = "";
		String mapFile = "";
		String configFile = "";
		String batchFile = "";
		boolean batchflag = false;
		int dattype = 0;
		// -99 means no -seed was given, and then cd.seed keeps the value the Conditions
		// constructor set; an explicit "-seed -99" is treated the same way.
		int seedIn=-99;

		String outfile1 = "";

		String outfile2 = "";// no data
		String outfile3 = "";
		String outfile4 = "";
		String outfile5 = "";
		String outfile6 = "";
		String outfile7 = "";

		// These suffixes are appended to the -o prefix, or to the data or batch path when -o is
		// absent; outfile2 and outfile5 never get a name.
		String outfile1suf = ".combinationFunction";

		String outfile3suf = ".permP4AllIter";
		String outfile4suf = ".multiTestP";
		String outfile6suf = ".perMarker";
		String outfile7suf = ".conditions";

		// Each flag takes the following argument as its value, so a flag given as the last
		// argument throws ArrayIndexOutOfBoundsException, and a flag given twice keeps its later
		// value.
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-dat")) {
				datFile = args[i + 1];
			}
			if (args[i].equals("-batch")) {
				batchFile = args[i + 1];
				batchflag = true;
			}
			if(args[i].equals("-map")){
				mapFile = args[i + 1];
			}
			if(args[i].equals("-conf")){
				configFile = args[i + 1];
			}
			if(args[i].equals("-dattype")){
				// Integer.parseInt throws NumberFormatException when the value is not an integer.
				dattype = Integer.parseInt(args[i + 1]);
			}
			if(args[i].equals("-seed")){
				seedIn = Integer.parseInt(args[i + 1]);
			}
			if(args[i].equals("-o")){
				outfile1 = args[i + 1] + outfile1suf;

				outfile3 = args[i + 1] + outfile3suf;
				outfile4 = args[i + 1] + outfile4suf;
				outfile6 = args[i + 1] + outfile6suf;
				outfile7 = args[i + 1] + outfile7suf;

			}
		}

		// Conditions is built before any file is read because the readers take their delimiter,
		// column positions and code tables from it.
		Conditions cd = new Conditions(dattype);

		// An empty outfile1 means -o was not given; names then come from the batch path with
		// -batch and from the -dat path otherwise, so "-dat run.txt" alone writes
		// run.txt.multiTestP and the other suffixed files.
		if(outfile1.equals("")){
			if (batchflag == false) {
				outfile1 = datFile + outfile1suf;

				outfile3 = datFile + outfile3suf;
				outfile4 = datFile + outfile4suf;
				outfile6 = datFile + outfile6suf;
				outfile7 = datFile + outfile7suf;
			} else {
				outfile1 = batchFile + outfile1suf;

				outfile3 = batchFile + outfile3suf;
				outfile4 = batchFile + outfile4suf;
				outfile6 = batchFile + outfile6suf;
				outfile7 = batchFile + outfile7suf;
			}

		}//outfile name default

		// Slots 1 and 4 are never opened; they stay null and the finally block skips them.
		BufferedWriter[] bw = new BufferedWriter[7];

		bw[0] = null;
		bw[2] = null;
		bw[3] = null;
		bw[5] = null;
		bw[6] = null;
		System.out.println("Files are being processed.");

		int numInfile = 1;

		int numMarker = 0;
		double[][] data = new double[0][0];


		String[][] batchFiles = new String[0][0];
		int[] numMarkers = new int[0];

		// Each batch line is a data path, a tab and that file's marker count. Lines "a.txt\t10"
		// and "b.txt\t5" give numMarkers {10, 5} and numMarker 15; a second field that is not an
		// integer throws NumberFormatException.
		if (batchflag) {
			batchFiles = InOut4.readDatFileIOStringTABString(batchFile);
			cd.batchfile = batchFile;
			numInfile = batchFiles.length;
			numMarkers = new int[batchFiles.length];
			datFileList = new String[numInfile];
			for (int i = 0; i < numMarkers.length; i++) {
				datFileList[i] = batchFiles[i][0];
				numMarkers[i] = Integer.parseInt(batchFiles[i][1]);
				numMarker = numMarker + numMarkers[i];
			}

		} else {

			datFileList = new String[numInfile];
			datFileList[0] = datFile;

			// In single-file mode the file is read here only to count markers, as columns minus
			// the phenotype slot, and it is read again in the main loop.
			data = InOut4.readDatFileIOStringCD(datFile, cd);
			numMarker = data[0].length - 1;
			numMarkers = new int[] { numMarker };
		}

		try {

			bw[0] = new BufferedWriter(new FileWriter(outfile1));

			bw[2] = new BufferedWriter(new FileWriter(outfile3));
			bw[3] = new BufferedWriter(new FileWriter(outfile4));
			bw[5] = new BufferedWriter(new FileWriter(outfile6));
			bw[6] = new BufferedWriter(new FileWriter(outfile7));

			// cd.numMarker holds the total over all input files, not the count of one file.
			cd.numMarker = numMarker;
			if(seedIn!=-99){
				cd.seed=seedIn;
			}
			cd.infiles = new String[datFileList.length];
			for (int i = 0; i < cd.infiles.length; i++) {
				cd.infiles[i] = datFileList[i];
			}

			// markercounter is the row index shared by every per-row array below, so all of them
			// describe the same window at the same index.
			int markercounter = 0;
			int[] nonsh = new int[0];
			int[] sh = new int[0];
			// These arrays are indexed by markercounter, which advances once per combination
			// length per start column per file. It must stay below numRows.
			int numRows = 0;
			for (int aa = 0; aa < numMarkers.length; aa++) {
				for (int i = cd.limitst; i <= cd.limitst + cd.limitend; i++) {
					// With numMarkers {10}, limitst 1 and limitend 1 this gives 10 one-marker
					// windows plus 9 two-marker windows, 19 rows; Math.max stops a window longer
					// than its file from subtracting rows.
					numRows = numRows + Math.max(0, numMarkers[aa] - i + 1);
				}
			}
			int[][] genotypecount = new int[numRows][6];
			double[][] HWEP = new double[numRows][3];
			double[][] statChi2 = new double[numRows][4];
			double[][] permPfromChiOrFisher = new double[numRows][4];
			double[][] chiOrFisherP = new double[numRows][4];
			double[][] FishertestP = new double[numRows][4];
			String[][] snpID = new String[numRows][3];
			// The same threshold is passed to every PSetChiOrFisher call, observed and permuted,
			// so both sides are computed the same way.
			double chiFisherThres = 5.0;

			int[][] fDRP = new int[numRows][4];
			double[][] TippettePType = new double[numRows][4];

			double[][] TippettePMarker = new double[numRows][4];
			double[][] TippettePAll = new double[numRows][4];

			// Zero arrays hold observed values and Perm arrays one row per permutation. Column 0
			// sums -2 ln p (Fisher), column 1 sums ln((1-p)/p) (logit) and column 2 keeps the
			// largest 1-p (Tippett). The Marker level is rebuilt per window, the Type level keeps
			// one row for each of the four test types, and the All level takes every P of the run.
			double[] CombFuncMarkerZero = new double[3];
			double[][] CombFuncMarkerPerm = new double[cd.perm][3];

			double[][] CombFuncTypeZero = new double[4][3];
			double[][][] CombFuncTypePerm = new double[cd.perm][4][3];

			double[] CombFuncAllZero = new double[3];
			double[][] CombFuncAllPerm = new double[cd.perm][3];

			// multMarkerP has one row per window, multTypeP one row per test type, and multAllP a
			// single row; each holds the Fisher, logit and Tippett P.
			double[][] multMarkerP = new double[numRows][CombFuncMarkerZero.length];
			double[][] multTypeP = new double[CombFuncTypeZero.length][CombFuncTypeZero[0].length];
			double[] multAllP = new double[CombFuncAllZero.length];

			String PermHeader = "SNPID[0]\t[1]\t[2]\tT1_2x3\tallele\tdominant\trecessive\t,T2_2x3...\n";
			out3File(bw[2], PermHeader);
			String multPHeader = "MultiTest\tFisher\tLiptakLogit\tTippette\tSNPID[0]\t[1]\t[2]\n";
			out3File(bw[3], multPHeader);

			// Every input file is read anew here, but the sample count, index arrays and case and
			// control counts come only from the first file.
			for (int aa = 0; aa < datFileList.length; aa++) {
				data = new double[0][0];
				data = InOut4.readDatFileIOStringCD(datFileList[aa], cd);
				String yy = "";
				for (int bb = 0; bb < data.length; bb++) {
					for (int bbc = 0; bbc < data[bb].length; bbc++) {
						yy = yy + data[bb][bbc] + "\t";
					}
					yy += "\n";
				}

				System.out.println(yy);
				// nonsh and sh are sized from the first file, so later files are indexed with the
				// first file's sample count.
				if (aa == 0) {
					cd.numSample = data.length;

					nonsh = new int[cd.numSample];
					sh = new int[cd.numSample];
					for (int i = 0; i < sh.length; i++) {
						nonsh[i] = i;
						sh[i] = i;
					}
					for (int bb = 0; bb < data.length; bb++) {

						// The phenotype code is truncated to int before comparing; rows whose code
						// matches neither value are counted in neither group.
						if ((int) data[bb][0] == cd.DataPhenovalue[0]) {
							cd.numCase = cd.numCase + 1;

						} else if ((int) data[bb][0] == cd.DataPhenovalue[1]) {
							cd.numControl = cd.numControl + 1;
						}
					}

					// Conditions Out
					String stcond = Conditions.StringConditions(cd, "\t", "\n");
					out3File(bw[6], stcond);

					// infiles
					stcond = "inFiles\t";
					out3File(bw[6], stcond);
					for (int i = 0; i < cd.infiles.length; i++) {
						stcond = cd.infiles[i] + "\t";
						out3File(bw[6], stcond);
					}
					out3File(bw[6], "\n");

					// The conditions writer is closed here, after the first file.
					bw[6].close();

				}

				/**************************************************************
				 * Making marker combination
				 * *************************************************************/
				int endnum = cd.limitst + cd.limitend;
				for (int i = cd.limitst; i <= endnum; i++) {
					int[] combination = new int[i];
					// tmpint is the number of start positions for windows of length i in this
					// file: 10 marker columns with i = 3 give 8 starts, the last window covering
					// markers 8, 9 and 10. The loop bound takes the smaller of this and the batch
					// count.
					int tmpint = data[0].length - 1 - i + 1;
					for (int j = 1; j <= Math.min(tmpint, numMarkers[aa] - i + 1); j++) {

						// The window-level accumulators are re-created here, so they only ever
						// hold this window's four test P values.
						CombFuncMarkerZero = new double[3];
						CombFuncMarkerPerm = new double[cd.perm][3];

						snpID[markercounter][0] = datFileList[aa];
						snpID[markercounter][1] = "" + i; // combination number
						snpID[markercounter][2] = "" + j; // start SNP number

						System.out.println("The " + markercounter + "th marker");
						// Column indices start at 1 because slot 0 holds the phenotype; a window
						// of length i starting at j covers columns j to j+i-1.
						for (int k = 0; k < combination.length; k++) {

							combination[k] = j + k;
							System.out.println("j k " + j + " " + k);
						}

						double[] tmpChi2 = new double[4];
						double[] tmpStatAndGenotypecount = new double[0];
						// The first four entries are the four test statistics and the rest are
						// genotype counts, which the loops below split into tmpChi2 and
						// genotypecount.
						tmpStatAndGenotypecount = SingleSNPCalculator.PSetGenocount(cd, data, nonsh, 0, combination, cd.UNKNOWN);

						chiOrFisherP[markercounter] = SingleSNPCalculator.PSetChiOrFisher(cd, data, nonsh, 0, combination, cd.UNKNOWN, chiFisherThres);
						FishertestP[markercounter] = SingleSNPCalculator.Fisher(cd, data, nonsh, 0, combination, cd.UNKNOWN);

						HWEP[markercounter] = SingleSNPCalculator.HWE(cd, data, nonsh, 0, combination, cd.UNKNOWN);

						for (int k = 0; k < 4; k++) {
							tmpChi2[k] = tmpStatAndGenotypecount[k];
						}
						for (int k = 4; k < tmpStatAndGenotypecount.length; k++) {
							genotypecount[markercounter][k - 4] = (int) tmpStatAndGenotypecount[k];
						}

						// The generator is reseeded with cd.seed and sh restarts from the identity
						// for every window, so each window starts its shuffles from the same seed
						// and the same sample order.
						MersenneTwisterFast mz = new MersenneTwisterFast(cd.seed);

						double[][] tmpChiOrFisherPerm = new double[cd.perm][4];

						sh = MiscUtil.DeepCopyInt1(nonsh);

						for (int m = 0; m < cd.perm; m++) {
							if (m % 100 == 0) {
								System.out.println("The " + m + "-th iterations");
							}
							// sh is shuffled in place and not reset between iterations, so each
							// permutation starts from the order the previous one left.
							PermutationOP.shuffleMZ(sh, mz);

							// The data matrix is unchanged; only the sample index array differs
							// between the observed call (nonsh) and the permuted calls (sh).
							tmpChiOrFisherPerm[m] = SingleSNPCalculator.PSetChiOrFisher(cd, data, sh, 0, combination, cd.UNKNOWN, chiFisherThres);
						}

						// tmpPList holds one permutation P per test type built from the observed P
						// and all permuted Ps, while tmpAllP holds one row of P values per
						// permutation.
						double[] tmpPList = Calculator.PermP2ListHemiReverse(chiOrFisherP[markercounter], tmpChiOrFisherPerm);

						double[][] tmpAllP = new double[0][0];
						tmpAllP = Calculator.PermP2HemiListPermReverse(tmpChiOrFisherPerm);

						String tmpstatPermSt = "";
						tmpstatPermSt = snpID[markercounter][0] + "\t" + snpID[markercounter][1] + "\t" + snpID[markercounter][2] + "\t";
						// Each row is the three identifier fields followed, for every permutation,
						// by its four P values and a comma.
						out3File(bw[2], tmpstatPermSt);
						for (int c = 0; c < tmpAllP.length; c++) {
							for (int d = 0; d < tmpAllP[c].length; d++) {
								tmpstatPermSt = tmpAllP[c][d] + "\t";
								out3File(bw[2], tmpstatPermSt);
							}
							tmpstatPermSt = ",";
							out3File(bw[2], tmpstatPermSt);
						}

						tmpstatPermSt = "\n";
						out3File(bw[2], tmpstatPermSt);

						for (int c = 0; c < tmpPList.length; c++) {

							double vvv = tmpPList[c];

							// UNKNOWN P values are left out of every sum and every maximum.
							if (tmpPList[c] != cd.UNKNOWN) {

								// A P of 0 would make both logs infinite, so it is raised to
								// MiscUtilY.DEV. A P of exactly 1 would make the logit term
								// negative infinity, so it is lowered to 1 - MiscUtilY.DEV.
								if (vvv == 0) {
									vvv = MiscUtilY.DEV;
								}
								if (vvv == 1) {
									vvv = 1.0 - MiscUtilY.DEV;
								}
								// For p = 0.2 this adds -2 ln 0.2, about 3.22, to the Fisher sums,
								// ln(0.8 / 0.2), about 1.39, to the logit sums, and offers 0.8 to
								// the maxima.
								CombFuncTypeZero[c][0] = CombFuncTypeZero[c][0] + (-2.0 * Math.log(vvv));
								CombFuncAllZero[0] = CombFuncAllZero[0] + (-2.0 * Math.log(vvv));
								CombFuncMarkerZero[0] = CombFuncMarkerZero[0] + (-2.0 * Math.log(vvv));

								CombFuncTypeZero[c][1] = CombFuncTypeZero[c][1] + Math.log((1.0 - vvv) / vvv);
								CombFuncAllZero[1] = CombFuncAllZero[1] + Math.log((1.0 - vvv) / vvv);
								CombFuncMarkerZero[1] = CombFuncMarkerZero[1] + Math.log((1.0 - vvv) / vvv);

								// The type and all-level maxima start at the first marker of the
								// run and then span every file and combination length. The Fisher
								// and logit sums never restart.
								if (markercounter == 0) {
									CombFuncTypeZero[c][2] = 1.0 - vvv;
								} else if (CombFuncTypeZero[c][2] < 1.0 - vvv) {
									CombFuncTypeZero[c][2] = 1.0 - vvv;
								}
								// At the first window only type 0 initialises the run-wide
								// maximum; every later type and window can only raise it.
								if (markercounter == 0 && c == 0) {
									CombFuncAllZero[2] = 1.0 - vvv;
								} else if (CombFuncAllZero[2] < 1.0 - vvv) {
									CombFuncAllZero[2] = 1.0 - vvv;
								}
								// The window-level maximum restarts at type 0 of each window,
								// because CombFuncMarkerZero was re-created for this window.
								if (c == 0) {
									CombFuncMarkerZero[2] = 1.0 - vvv;
								} else if (CombFuncMarkerZero[2] < 1.0 - vvv) {
									CombFuncMarkerZero[2] = 1.0 - vvv;
								}
							}

						}

						// The same accumulation is repeated for each permutation row d with that
						// shuffle's P values, so row d of every Perm array adds up all windows
						// under shuffle d.
						for (int d = 0; d < tmpAllP.length; d++) {
							for (int c = 0; c < tmpAllP[d].length; c++) {
								double vvv = tmpAllP[d][c];

								if (tmpAllP[d][c] != cd.UNKNOWN) {

									if (vvv == 0) {
										vvv = MiscUtilY.DEV;
									}
									if (vvv == 1) {
										vvv = 1.0 - MiscUtilY.DEV;
									}
									CombFuncTypePerm[d][c][0] = CombFuncTypePerm[d][c][0] + (-2.0 * Math.log(vvv));
									CombFuncAllPerm[d][0] = CombFuncAllPerm[d][0] + (-2.0 * Math.log(vvv));
									CombFuncMarkerPerm[d][0] = CombFuncMarkerPerm[d][0] + (-2.0 * Math.log(vvv));

									CombFuncTypePerm[d][c][1] = CombFuncTypePerm[d][c][1] + Math.log((1.0 - vvv) / vvv);
									CombFuncAllPerm[d][1] = CombFuncAllPerm[d][1] + Math.log((1.0 - vvv) / vvv);
									CombFuncMarkerPerm[d][1] = CombFuncMarkerPerm[d][1] + Math.log((1.0 - vvv) / vvv);

									if (markercounter == 0) {
										CombFuncTypePerm[d][c][2] = 1.0 - vvv;
									} else if (CombFuncTypePerm[d][c][2] < 1.0 - vvv) {
										CombFuncTypePerm[d][c][2] = 1.0 - vvv;
									}
									if (markercounter == 0 && c == 0) {
										CombFuncAllPerm[d][2] = 1.0 - vvv;
									} else if (CombFuncAllPerm[d][2] < 1.0 - vvv) {
										CombFuncAllPerm[d][2] = 1.0 - vvv;
									}
									if (c == 0) {
										CombFuncMarkerPerm[d][2] = 1.0 - vvv;
									} else if (CombFuncMarkerPerm[d][2] < 1.0 - vvv) {
										CombFuncMarkerPerm[d][2] = 1.0 - vvv;
									}

								}
							}
						}
						statChi2[markercounter] = MiscUtil.DeepCopyDouble1(tmpChi2);
						permPfromChiOrFisher[markercounter] = MiscUtil.DeepCopyDouble1(tmpPList);
						System.out.println("Marker Mult");

						out3File(bw[3], "MultiTest_in_Marker\t");
						// m runs over the Fisher, logit and Tippett statistics; each observed
						// window value is compared by PermP2Hemi with the same statistic from
						// every permutation, and the three results are written before the window's
						// identifiers.
						for (int m = 0; m < multMarkerP[0].length; m++) {
							double[] tmpT = new double[CombFuncMarkerPerm.length];

							for (int d = 0; d < tmpT.length; d++) {
								tmpT[d] = CombFuncMarkerPerm[d][m];
							}

							double vvv = CombFuncMarkerZero[m];

							// Fisher and Tippett statistics below MiscUtilY.DEV are raised to it.
							// The logit sum (m = 1) may be negative and is kept as it is.
							if (m != 1 && vvv < MiscUtilY.DEV) {
								vvv = MiscUtilY.DEV;
							}

							multMarkerP[markercounter][m] = Calculator.PermP2Hemi(vvv, tmpT);
							String outT = multMarkerP[markercounter][m] + "\t";
							out3File(bw[3], outT);

						}

						System.out.println("Marker Mult Done");

						String outT2 = snpID[markercounter][0] + "\t" + snpID[markercounter][1] + "\t" + snpID[markercounter][2] + "\t";
						out3File(bw[3], outT2);
						out3File(bw[3], "\n");

						System.out.println("CombFuncMarkerPerm");
						System.out.println("TippettePMarker.length " + TippettePMarker.length);

						double[] tmpTP = new double[CombFuncMarkerPerm.length];
						for (int d = 0; d < tmpTP.length; d++) {
							// 1 - max(1-p) is the smallest P of the four types in permutation d:
							// Ps of 0.3, 0.05, 0.2 and 0.6 give a maximum of 0.95 and 0.05 here.
							// If every P of a permutation was UNKNOWN, the maximum stays 0 and
							// this value is 1.
							tmpTP[d] = 1.0 - CombFuncMarkerPerm[d][2];
						}

						// The observed side here uses the permutation P, as TippettePType below
						// does.
						for (int c = 0; c < TippettePMarker[markercounter].length; c++) {

							double vvv = permPfromChiOrFisher[markercounter][c];
							if (vvv < MiscUtilY.DEV) {
								vvv = MiscUtilY.DEV;
							}
							double vvv2 = vvv;

							TippettePMarker[markercounter][c] = 1.0 - Calculator.PermP2Hemi(vvv2, tmpTP);
						}

						System.out.println("CombFuncMarkerPerm Done");
						// The counter advances only after every per-row array has been filled for
						// this window.
						markercounter++;

					}

				}

			}

			// The combination file has this header, then the observed row "T0(obs)" with the three
			// run-wide values followed by each type's three, every group ending in a comma.
			String cfz = "Ti\tAll_Fisher\tLiptakLogit\tTippette\t,2x3_Fisher\tLiptakLogit\tTippette\t,allele_Fisher\tLiptakLogit\tTippette\t,dominant_Fisher\tLiptakLogit\tTippette\t,reccesive_Fisher\tLiptakLogit\tTippette\t,\n";
			out3File(bw[0], cfz);
			cfz = "T0(obs)\t";
			out3File(bw[0], cfz);

			for (int m = 0; m < CombFuncAllZero.length; m++) {
				cfz = CombFuncAllZero[m] + "\t";
				out3File(bw[0], cfz);
			}
			cfz = ",";

			out3File(bw[0], cfz);

			for (int m = 0; m < CombFuncTypeZero.length; m++) {

				for (int c = 0; c < CombFuncTypeZero[m].length; c++) {
					cfz = CombFuncTypeZero[m][c] + "\t";
					out3File(bw[0], cfz);
				}
				cfz = ",";
				out3File(bw[0], cfz);
			}

			cfz = "\n";
			out3File(bw[0], cfz);

			for (int m = 0; m < CombFuncAllPerm.length; m++) {
				for (int c = 0; c < CombFuncAllPerm[m].length; c++) {
				}
			}

			// Permutation rows are labelled from T0, so T0 here is the first shuffle and is
			// distinct from the "T0(obs)" row.
			for (int m = 0; m < CombFuncTypePerm.length; m++) {
				cfz = "T" + m + "\t";
				out3File(bw[0], cfz);

				for (int c = 0; c < CombFuncAllPerm[m].length; c++) {
					cfz = CombFuncAllPerm[m][c] + "\t";
					out3File(bw[0], cfz);
				}
				cfz = ",";
				out3File(bw[0], cfz);

				for (int c = 0; c < CombFuncTypePerm[m].length; c++) {// allele etc.
					for (int d = 0; d < CombFuncTypePerm[m][c].length; d++) {

						cfz = CombFuncTypePerm[m][c][d] + "\t";
						out3File(bw[0], cfz);

					}
					cfz = ",";
					out3File(bw[0], cfz);
				}
				cfz = "\n";
				out3File(bw[0], cfz);

			}

			// Each run-wide combined statistic is compared with its value in every permutation,
			// using the same clipping as the window level.
			out3File(bw[3], "In_All\t");
			for (int m = 0; m < multAllP.length; m++) {
				double[] tmpT = new double[CombFuncAllPerm.length];
				for (int d = 0; d < tmpT.length; d++) {
					tmpT[d] = CombFuncAllPerm[d][m];
				}

				double vvv = CombFuncAllZero[m];
				if (m != 1 && vvv < MiscUtilY.DEV) {
					vvv = MiscUtilY.DEV;
				}

				multAllP[m] = Calculator.PermP2Hemi(vvv, tmpT);

				String outT = multAllP[m] + "\t";
				out3File(bw[3], outT);
			}
			out3File(bw[3], "\n");

			// One In_Type line is written per test type with its Fisher, logit and Tippett P; here
			// the clipping skips c == 1, because c is the statistic index.
			for (int m = 0; m < multTypeP.length; m++) {

				out3File(bw[3], "In_Type\t");
				for (int c = 0; c < multTypeP[m].length; c++) {
					double[] tmpT = new double[CombFuncTypePerm.length];
					for (int d = 0; d < tmpT.length; d++) {
						tmpT[d] = CombFuncTypePerm[d][m][c];
					}

					double vvv = CombFuncTypeZero[m][c];
					if (c != 1 && vvv < MiscUtilY.DEV) {
						vvv = MiscUtilY.DEV;
					}

					multTypeP[m][c] = Calculator.PermP2Hemi(vvv, tmpT);

					String outT = multTypeP[m][c] + "\t";
					out3File(bw[3], outT);
				}

				out3File(bw[3], "\n");

			}

			// tmpAllTippette[m] is the smallest P over every window and type in permutation m, and
			// tmpTypeTippette[c][m] is the smallest over windows for type c only.
			double[] tmpAllTippette = new double[cd.perm];
			double[][] tmpTypeTippette = new double[4][cd.perm];
			for (int m = 0; m < CombFuncAllPerm.length; m++) {
				tmpAllTippette[m] = 1.0 - CombFuncAllPerm[m][2];
				tmpTypeTippette[0][m] = 1.0 - CombFuncTypePerm[m][0][2];
				tmpTypeTippette[1][m] = 1.0 - CombFuncTypePerm[m][1][2];
				tmpTypeTippette[2][m] = 1.0 - CombFuncTypePerm[m][2][2];
				tmpTypeTippette[3][m] = 1.0 - CombFuncTypePerm[m][3][2];
			}

			// Every row's permutation P is compared with the per-type and run-wide smallest-P
			// distributions, and each result is subtracted from 1.
			for (int m = 0; m < TippettePType.length; m++) {
				for (int c = 0; c < TippettePType[m].length; c++) {
					double vvv = permPfromChiOrFisher[m][c];

					if (vvv < MiscUtilY.DEV) {
						vvv = MiscUtilY.DEV;
					}
					double vvv2 = vvv;

					TippettePType[m][c] = 1.0 - Calculator.PermP2Hemi(vvv2, tmpTypeTippette[c]);
					TippettePAll[m][c] = 1.0 - Calculator.PermP2Hemi(vvv2, tmpAllTippette);
				}
			}
			// Per Marker

			double kizami = cd.kizami;

			// The cast truncates kizami, and thresholds step evenly upward from 0 and stay below
			// 1: kizami 4 gives 0, 0.25, 0.5 and 0.75.
			double[] threlist = new double[(int) kizami];

			for (int m = 0; m < threlist.length; m++) {
				threlist[m] = 0 + m * (1 - 0) / (kizami);
			}

			// The transpose makes fDRP indexed by row and then type, which is how the output loop
			// below reads it alongside snpID and the other per-row arrays.
			int[][] tmpTandemPI2 = FdrBH.FdrBHtest2List(permPfromChiOrFisher, threlist);
			fDRP = MatrixExec.TransversmatInt(tmpTandemPI2);

			String PerMarkerFielHeader = "SNPID[0]\t[1]\t[2]\tCase_11\t12\t22\tControl_11\t12\t22\tAlleleFreq_case\tControl\tSum\tHWE-Exact_Case\tControl\tSum\tOR_1vs2\t95lower\t95upper\tOR_11vs22\t95lower\t95upper\tOR_12vs22\t95lower\t95upper\tOR_11vs12\t95lower\t95upper\tOR_dominant(11+12vs22)\t95lower\t95upper\tOR_recessive(11vs12+22)\t95lower\t95upper\tChiSquare_2x3\tallele\tdominant\trecessive\tFisher_2x3\tallele\tdominat\trecessive\tChi2-P_or_Fisher_2x3\tallele\tdominant\trecessive\tPermutationP_2x3\tallele\tdominant\trecessive\tType-group_multP_Fisher\tLiptakLogit\tTippette\tTippette_InMarker_2x3\tallele\tdominant\trecessive\tTippette_InType_2x3\tallele\tdominant\trecessive\tTippette_InAll_2x3\tallele\tdominant\trecessive\tFDR_P_2x3\tallele\tdominant\trecessive\t\n";
			out3File(bw[5], PerMarkerFielHeader);
			// Each line gives the identifiers, the six genotype counts, allele frequencies, HWE P
			// values, odds ratios with bounds, the test statistics and P values, the combined and
			// Tippett P values, and the FDR values.
			for (int m = 0; m < fDRP.length; m++) {
				String snplabel = snpID[m][0] + "\t" + snpID[m][1] + "\t" + snpID[m][2] + "\t";
				out3File(bw[5], snplabel);

				for (int c = 0; c < genotypecount[m].length; c++) {
					String outtsat = genotypecount[m][c] + "\t";
					out3File(bw[5], outtsat);
				}
				// The six counts are reshaped into a 2 by 3 table, which feeds both the odds
				// ratios and the allele frequencies.
				int[][] tmpgenotable = MatrixExec.Vec2MatNxM(genotypecount[m], 2, 3);
				double[][] orWith95 = SingleSNPCalculator.ORset(tmpgenotable);
				double[] alleleFreq = SingleSNPCalculator.alleleFreqSet(tmpgenotable);
				for (int c = 0; c < alleleFreq.length; c++) {
					String outtsat = alleleFreq[c] + "\t";
					out3File(bw[5], outtsat);
				}

				for (int c = 0; c < HWEP[m].length; c++) {
					String outtsat = HWEP[m][c] + "\t";
					out3File(bw[5], outtsat);
				}

				for (int c = 0; c < orWith95.length; c++) {
					for (int d = 0; d < orWith95[c].length; d++) {
						String or95 = orWith95[c][d] + "\t";
						out3File(bw[5], or95);
					}
				}

				for (int c = 0; c < statChi2[m].length; c++) {
					String outtstat = statChi2[m][c] + "\t";
					out3File(bw[5], outtstat);
				}

				for (int c = 0; c < chiOrFisherP[m].length; c++) {
					String outtstat = chiOrFisherP[m][c] + "\t";
					out3File(bw[5], outtstat);
				}

				for (int c = 0; c < FishertestP[m].length; c++) {
					String outtstat = FishertestP[m][c] + "\t";
					out3File(bw[5], outtstat);
				}

				for (int c = 0; c < permPfromChiOrFisher[m].length; c++) {
					String outtstat = permPfromChiOrFisher[m][c] + "\t";
					out3File(bw[5], outtstat);
				}

				for (int c = 0; c < multMarkerP[m].length; c++) {
					String outT = multMarkerP[m][c] + "\t";
					out3File(bw[5], outT);
				}

				for (int c = 0; c < TippettePMarker[m].length; c++) {
					String outT = TippettePMarker[m][c] + "\t";
					out3File(bw[5], outT);
				}

				for (int c = 0; c < TippettePType[m].length; c++) {
					String outT = TippettePType[m][c] + "\t";
					out3File(bw[5], outT);
				}

				for (int c = 0; c < TippettePAll[m].length; c++) {
					String outT = TippettePAll[m][c] + "\t";
					out3File(bw[5], outT);
				}

				for (int c = 0; c < fDRP[m].length; c++) {

					String ttt = "";
					String ppp = "";
					// The int count is divided by kizami as a double, so 37 with kizami 100 prints
					// 0.37, on the same step used to build threlist.
					double tmpvalue = (double) fDRP[m][c] / kizami;

					ttt = ttt + tmpvalue + "\t";
					out3File(bw[5], ttt);
				}

				out3File(bw[5], "\n");

			}

			// Closing flushes the buffered output; the second close in the finally block has no
			// effect on an already closed BufferedWriter.
			bw[0].close();

			bw[2].close();
			bw[3].close();
			bw[5].close();

		} catch (Exception e) {
			// The exception is printed and then rethrown, and the finally block still closes every
			// writer that was opened so buffered output reaches disk.
			System.out.println(e);
			throw e;
		} finally {
			for (int i = 0; i < bw.length; i++) {
				if (bw[i] != null) {
					try {
						bw[i].close();
					} catch (IOException e) {
						System.out.println(e);
					}
				}
			}
		}

	}

	/**
	 * Writes without flushing or closing; any failure, including a null writer, is printed and
	 * swallowed, so main carries on after a failed write.
	 */
	public static void out3File(BufferedWriter bw1, String st) {
		try {
			bw1.write(st);

		} catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * Fixed-format reader: comma-separated, first line skipped as a header and first field of each
	 * row dropped. Phenotype "1" and "2" map to -1 and 1, genotypes map through the table, and any
	 * unmatched field stays 0.0.
	 */
	public static double[][] readDatFileIOString(String filePath) throws IOException {
		String stFile = InOut4.readUsingIOString(filePath);
		String[] data1 = stFile.split("\n");

		System.out.println("samples " + data1.length);
		String[] phenotype = new String[] { "1", "2" };
		double[] phenovalue = new double[] { -1.0, 1.0 };
		String[] genotype = new String[] { "1/1", "1/2", "2/2", "0/0" };
		double[] genovalue = new double[] { 1.0, 0.0, -1.0, -9.0 };

		// One row per line after the header; String.split drops trailing empty strings, so a final
		// newline adds no row.
		double[][] data = new double[data1.length - 1][0];

		int counter = 0;
		for (int i = 1; i < data1.length; i++) {
			String[] tmp = data1[i].split(",");
			// Only the last field is trimmed, which removes a carriage return left by CRLF line
			// endings.
			tmp[tmp.length - 1] = tmp[tmp.length - 1].trim();

			data[counter] = new double[tmp.length - 1];
			for (int j = 1; j < tmp.length; j++) {
				if (j == 1) {
					for (int k = 0; k < phenotype.length; k++) {
						if (tmp[j].equals(phenotype[k])) {
							data[counter][j - 1] = phenovalue[k];
						}
					}
				} else {
					for (int k = 0; k < genotype.length; k++) {
						if (tmp[j].equals(genotype[k])) {
							data[counter][j - 1] = genovalue[k];
						}
					}
				}
			}

			counter++;

		}
		int numsnp = data[0].length - 1;
		return data;
	}

	/**
	 * Reader driven by Conditions: optional header, configurable delimiter and columns, and
	 * genotypes spread over cd.datDataset fields each; slot 0 holds the phenotype code and each
	 * later slot one genotype code.
	 */
	public static double[][] readDatFileIOStringCD(String filePath, Conditions cd) throws IOException {
		String stFile = InOut4.readUsingIOString(filePath);
		String[] data1 = stFile.split("\n");
		String[] phenotype = MiscUtil.DeepCopyString1(cd.InPhenotype);
		double[] phenovalue = MiscUtil.DeepCopyDouble1(cd.DataPhenovalue);
		String[] genotype = MiscUtil.DeepCopyString1(cd.InGenotype);
		double[] genovalue = MiscUtil.DeepCopyDouble1(cd.DataGenovalue);

		int recstart = 0;
		if (cd.datheader) {
			recstart = 1;

		}

		double[][] data = new double[data1.length - recstart][0];

		System.out.println("infile " + filePath);
		System.out.println("sample len " + data.length);
		int counter = 0;
		for (int i = recstart; i < data1.length; i++) {
			int insidecounter = 0;

			// cd.datDelimiter is used as a regular expression by String.split.
			String[] tmp = data1[i].split(cd.datDelimiter);
			tmp[tmp.length - 1] = tmp[tmp.length - 1].trim();

			int numrecord = 1;

			// With datGenotypeCol 2, datDataset 2 and 8 fields this is 1 + 6 / 2 = 4 slots, the
			// phenotype and three genotypes; integer division drops trailing fields that do not
			// complete a set.
			numrecord = numrecord + (tmp.length - cd.datGenotypeCol) / cd.datDataset;
			data[counter] = new double[numrecord];

			for (int k = 0; k < phenotype.length; k++) {
				String plusN = phenotype[k] + "\n";
				System.out.println("pheno " + plusN);
				// If no phenotype matches, slot 0 keeps 0.0 and the genotypes still start at slot 1.
				if (tmp[cd.datPhenotypeCol].equals(phenotype[k])) {
					data[counter][insidecounter] = phenovalue[k];
				}
			}
			insidecounter = insidecounter + 1;

			int datasetcounter = 1;
			String tmpdataset = "";

			// genotype columns are grouped into sets of cd.datDataset fields, joined with spaces
			for (int j = cd.datGenotypeCol; j < tmp.length; j++) {
				System.out.println("datasetcounter " + j + " " + datasetcounter);

				if (datasetcounter < cd.datDataset) {
					// Each field is followed by a space, so fields x and y become "x y " and the
					// InGenotype entries must match that form, trailing space included.
					tmpdataset = tmpdataset + tmp[j] + " ";
					datasetcounter = datasetcounter + 1;

				} else if (datasetcounter == cd.datDataset) {
					tmpdataset = tmpdataset + tmp[j] + " ";
					datasetcounter = 1;

					// A set with no matching genotype is stored as cd.UNKNOWN, so every later
					// genotype on the row keeps its slot.
					data[counter][insidecounter] = cd.UNKNOWN;
					for (int k = 0; k < genotype.length; k++) {

						if (tmpdataset.equals(genotype[k])) {
							data[counter][insidecounter] = genovalue[k];

							System.out.println("genovalue " + genovalue[k]);

						}
					}
					insidecounter = insidecounter + 1;

					tmpdataset = "";

				}
			}

			counter++;

		}

		int numsnp = data[0].length - 1;
		System.out.println("numMarkers " + numsnp);

		return data;
	}

	/**
	 * Every tab-separated field is parsed as a double, so a non-numeric field throws
	 * NumberFormatException; rows keep their own lengths.
	 */
	public static double[][] readDatFileIOStringTAB(String filePath) throws IOException {
		String stFile = InOut4.readUsingIOString(filePath);
		String[] data1 = stFile.split("\n");
		double[][] data = new double[data1.length][0];

		int counter = 0;
		for (int i = 0; i < data1.length; i++) {

			String[] tmp = data1[i].split("\t");
			tmp[tmp.length - 1] = tmp[tmp.length - 1].trim();
			data[counter] = new double[tmp.length];

			for (int j = 0; j < tmp.length; j++) {
				data[i][j] = Double.parseDouble(tmp[j]);
			}

			counter++;

		}
		return data;
	}

	/**
	 * Same as the double reader, but each field goes through Integer.parseInt; the boolean
	 * parameters play no part in parsing.
	 */
	public static int[][] readDatFileIOStringTABInt(String filePath, boolean sid, boolean mid, boolean scol) throws IOException {
		String stFile = InOut4.readUsingIOString(filePath);
		String[] data1 = stFile.split("\n");
		int[][] data = new int[0][0];

		data = new int[data1.length][0];

		int counter = 0;
		for (int i = 0; i < data1.length; i++) {

			String[] tmp = data1[i].split("\t");
			tmp[tmp.length - 1] = tmp[tmp.length - 1].trim();

			data[counter] = new int[tmp.length];

			for (int j = 0; j < tmp.length; j++) {
				data[i][j] = Integer.parseInt(tmp[j]);
			}

			counter++;

		}
		return data;
	}

	/**
	 * sep is a regular expression for String.split, so characters such as "|" or "." must be
	 * escaped to split literally.
	 */
	public static double[][] readDatFileIOStringSep(String filePath, String sep) throws IOException {
		String stFile = InOut4.readUsingIOString(filePath);
		String[] data1 = stFile.split("\n");
		double[][] data = new double[data1.length][0];

		int counter = 0;
		for (int i = 0; i < data1.length; i++) {

			String[] tmp = data1[i].split(sep);
			tmp[tmp.length - 1] = tmp[tmp.length - 1].trim();
			data[counter] = new double[tmp.length];

			for (int j = 0; j < tmp.length; j++) {
				data[i][j] = Double.parseDouble(tmp[j]);
			}

			counter++;

		}
		return data;
	}

	/**
	 * Reads the batch list as text; rows keep their own lengths and only each row's last field is
	 * trimmed.
	 */
	public static String[][] readDatFileIOStringTABString(String filePath) throws IOException {
		String stFile = InOut4.readUsingIOString(filePath);

		String[] data1 = stFile.split("\n");
		String[][] data = new String[data1.length][0];

		int counter = 0;
		for (int i = 0; i < data1.length; i++) {

			String[] tmp = data1[i].split("\t");

			tmp[tmp.length - 1] = tmp[tmp.length - 1].trim();

			data[counter] = new String[tmp.length];

			for (int j = 0; j < tmp.length; j++) {

				data[i][j] = tmp[j];
			}

			counter++;

		}
		return data;
	}

	/**
	 * Reads the whole file into a byte array and prints its size and its contents to standard
	 * output.
	 */
	public static byte[] readUsingIO(String filePath) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
		// The buffer is sized from available(), which for a file stream is the bytes left in the
		// file.
		byte[] data = new byte[in.available()];

		int size = in.read(data);
		in.close();
		System.out.println("size=" + size);
		// The bytes are decoded with the platform default charset for printing.
		System.out.println("\ufffd\u64fe\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd : " + new String(data));
		System.out.println("--- \ufffd\u01c2\u074d\ufffd\ufffd\u074a\ufffd\ufffd\ufffd ---");

		return data;
	}

	/**
	 * Every reader above gets its text here; readNBytes keeps reading until the buffer is full or
	 * the file ends, and the bytes are decoded with the platform default charset.
	 */
	public static String readUsingIOString(String filePath) throws IOException {
		final BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
		final byte[] data = new byte[in.available()];
		in.readNBytes(data, 0, data.length);
		in.close();
		final String ret = new String(data);
		return ret;
	}
}
