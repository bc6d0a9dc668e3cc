/*
 * Simulates case-control genotypes for biallelic SNPs under population structure and writes them
 * as tab-separated .ped, .list, .par and .log files named from the -out prefix. Each entry point
 * parses a common set of flag arguments and draws subpopulation 0's allele frequency per SNP
 * within the maf range. It derives the other subpopulations' frequencies through
 * FstAlleleGenotypeFreq, then samples each genotype after picking a subpopulation from the case or
 * control mix. Entry points other than main take the random stream and report writers from the
 * caller and pass the finished .par path to a GFEPermutation routine. Linked columns are plain
 * copies, except in GFE_CreateData, which draws them from r-squared-based haplotype frequencies.
 */
package makeData;

import RenraVel.GFEPermutation;

import WelraVia.MiscUtilY;

import BranoNor.FstAlleleGenotypeFreq;
import BranoNor.GFE_tEestimator;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;

/**
 * Holds only static methods and no fields, so every call works from its arguments and the files it
 * opens; writers supplied by the caller are written to but never closed here.
 */
public class GFE_PedDataCreatorGenOnly {

	/**
	 * Standalone generator: it parses arguments, builds its own MersenneTwisterFast from a logged
	 * seed, writes one data set and runs no test. Its .ped rows hold only genotype columns, one
	 * per SNP, with no sample columns or phenotype, and -ld is only recorded in the log.
	 */
	public static void main(String args[]) {
		int numsnp = 0;
		int numcase = 0;
		int numcont = 0;

		boolean ldflag = false;
		boolean structureflag = false;
		int ldMult = 0;
		int numpop = 0;
		// Per-subpopulation composition weights for cases and controls; they stay empty, and
		// numpop stays 0, unless -structure is given, and every array sized by numpop below then
		// has no rows.
		double structureRatioCase[] = new double[0];
		double structureRatioCont[] = new double[0];
		// Indexed by genotype category 0, 1 or 2; category 0 gets popgfq[..][0], the allele
		// frequency squared, so popafq holds the frequency of the allele written as 1.
		String genotype[] = { "1 1", "1 2", "2 2" };
		String phenotype[] = { "1", "2" };
		String sampleCols = "S1\t2\t3\t4\t5\t";
		double popafq[][] = new double[0][];
		double popgfq[][][] = new double[0][][];
		// Lower and upper bound of the subpopulation-0 allele frequency; main has no -maf flag, so
		// here the range is always 0.0 up to 0.5.
		double[] maf = { 0.0, 0.5 };
		double fst = 0.0;
		int x = 10000000;
		// Uniform integer from 0 to 9999999 taken from Math.random; in main it seeds mz and is
		// written to the log, so the log names the seed behind every draw of this run.
		int seed = (int) ((x) * (Math.random()));
		MersenneTwisterFast mz = new MersenneTwisterFast(seed);

		String outfile = "";
		String outfileLog = "";
		String outfilePed = "";
		String outfileList = "";
		String outfilePar = "";

		// read commandline
		for (int i = 0; i < args.length; i++) {
			// Every token is compared with every flag, and values are read at fixed offsets after
			// the flag, so each flag must be followed by its values; a value-taking flag in last
			// position reads past the end of args and throws.
			if (args[i].equals("-numsnp")) {
				numsnp = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-numcase")) {
				numcase = Integer.parseInt(args[i + 1]);

			}
			if (args[i].equals("-numcont")) {
				numcont = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-ld")) {
				ldflag = true;
				ldMult = Integer.parseInt(args[i + 1]);
			}
			// Takes numpop, then numpop case weights, then numpop control weights: -structure 2
			// 0.5 0.5 0.3 0.7 gives case weights [0.5, 0.5] and control weights [0.3, 0.7].
			if (args[i].equals("-structure")) {
				structureflag = true;
				numpop = Integer.parseInt(args[i + 1]);
				structureRatioCase = new double[numpop];
				structureRatioCont = new double[numpop];

				for (int j = 0; j < numpop; j++) {
					structureRatioCase[j] = Double
							.parseDouble(args[i + 2 + j]);

					structureRatioCont[j] = Double
							.parseDouble(args[i + 2 + j + numpop]);
				}
			}
			if (args[i].equals("-out")) {
				outfile = args[i + 1];
			}
			if (args[i].equals("-fst")) {
				fst = Double.parseDouble(args[i + 1]);
			}

		}
		// MiscUtilY.accumstandard turns the weights into the arrays that selectCategory later maps
		// a uniform draw onto, yielding a subpopulation index.
		double accumcase[] = MiscUtilY.accumstandard(structureRatioCase);
		double accumcont[] = MiscUtilY.accumstandard(structureRatioCont);

		outfileLog = outfile + ".log";
		outfilePed = outfile + ".ped";
		outfileList = outfile + ".list";
		outfilePar = outfile + ".par";

		// Sized numpop by numsnp with no ldMult factor, since main writes one column per SNP.
		popafq = new double[numpop][numsnp];
		popgfq = new double[numpop][numsnp][3];
		double[][][] accumpopgfq = new double[numpop][numsnp][3];

		for (int i = 0; i < numpop; i++) {
			for (int j = 0; j < numsnp; j++) {
				// Subpopulation 0 is filled first, row by row, because every other subpopulation's
				// frequency at SNP j is derived from popafq[0][j].
				if (i == 0) {
					// Uniform within the maf range: a draw of 0.4 with the default [0.0, 0.5]
					// gives 0.2.
					popafq[i][j] = mz.nextDouble() * (maf[1] - maf[0]) + maf[0];
				} else {
					popafq[i][j] = (FstAlleleGenotypeFreq
							.AlleleFreqRandomMZ(popafq[0][j], fst, mz));
				}
				// Hardy-Weinberg genotype frequencies from allele frequency p: p = 0.3 gives 0.09,
				// 0.42 and 0.49, which sum to 1.
				popgfq[i][j][0] = popafq[i][j] * popafq[i][j];
				popgfq[i][j][1] = 2 * popafq[i][j] * (1 - popafq[i][j]);
				popgfq[i][j][2] = (1 - popafq[i][j]) * (1 - popafq[i][j]);
				// Stored in accumulated form so a single uniform draw per genotype can be mapped
				// to category 0, 1 or 2 with selectCategory.
				accumpopgfq[i][j] = MiscUtilY.accumstandard(popgfq[i][j]);
			}

		}

		// Slot 0 holds the .log writer, 1 the .ped, 2 the .list and 3 the .par; starting them at
		// null lets closeWriters skip files that never opened.
		BufferedWriter[] bw = new BufferedWriter[4];
		bw[0] = null;
		bw[1] = null;
		bw[2] = null;
		bw[3] = null;

		try {
			// A FileWriter built from a path overwrites any existing file of that name.
			bw[0] = new BufferedWriter(new FileWriter(outfileLog));
			bw[1] = new BufferedWriter(new FileWriter(outfilePed));
			bw[2] = new BufferedWriter(new FileWriter(outfileList));
			bw[3] = new BufferedWriter(new FileWriter(outfilePar));

			int samplecounter = 0;

			//
			// Make sample data
			//

			// case

			for (int i = 0; i < numcase; i++) {
				// Cases are written before controls, one row per sample, and within a row the
				// subpopulation is drawn again at every SNP, so each column follows the case
				// weights independently.
				for (int j = 0; j < numsnp; j++) {
					double tmppop = mz.nextDouble();
					double tmpgenotype = mz.nextDouble();

					// Two separate draws per cell: tmppop chooses the subpopulation, then
					// tmpgenotype chooses the genotype from that subpopulation's accumulated
					// frequencies at SNP j.
					int popint = MiscUtilY.selectCategory(tmppop, accumcase);
					int genoint = MiscUtilY.selectCategory(tmpgenotype,
							accumpopgfq[popint][j]);
					String tmpst = "";
					tmpst = tmpst + genotype[genoint] + "\t";
					GFEPermutation.out3File(bw[1], tmpst);

				}
				// Ends the sample's row after its numsnp genotype columns.
				GFEPermutation.out3File(bw[1], "\n");
				samplecounter++;
			}

			// control

			for (int i = 0; i < numcont; i++) {
				for (int j = 0; j < numsnp; j++) {
					double tmppop = mz.nextDouble();
					double tmpgenotype = mz.nextDouble();
					// Same sampling as the case loop, but the subpopulation comes from the control
					// composition accumcont.
					int popint = MiscUtilY.selectCategory(tmppop, accumcont);
					int genoint = MiscUtilY.selectCategory(tmpgenotype,
							accumpopgfq[popint][j]);
					String tmpst = "";
					tmpst = tmpst + genotype[genoint] + "\t";
					GFEPermutation.out3File(bw[1], tmpst);

				}
				GFEPermutation.out3File(bw[1], "\n");
				samplecounter++;
			}

			// The .list line is the .ped path, a tab and the number of genotype columns per row.
			String listst = outfilePed + "\t" + numsnp;

			GFEPermutation.out3File(bw[2], listst);

			// The .par names the .list as batchfile and carries fixed dattype and seed entries
			// plus the -fst value; the directory entries are left blank.
			String parst = "rootdir \t \n" + "batchfiledir \t \n"
					+ "outputdir \t \n" + "genotypefiledir \t \n"
					+ "batchfile\t" + outfileList + "\n" + "dattype" + "\t"
					+ 0 + "\n" + "seed" + "\t" + -99 + "\n" + "fst" + "\t" + fst
					+ "\t" + "\n";

			GFEPermutation.out3File(bw[3], parst);

			String logst = "";
			// The log records the settings, both compositions and every subpopulation's allele
			// frequency per SNP, one row per subpopulation.
			logst = logst + "seed\t" + seed + "\n";
			logst = logst + "outfile\t" + outfile + "\n";
			logst = logst + "No.SNP\t" + numsnp + "\n";
			logst = logst + "No.case\t" + numcase + "\n";
			logst = logst + "No.cont\t" + numcont + "\n";
			logst = logst + "LD\t" + ldflag + "\n";
			logst = logst + "LDmult\t" + ldMult + "\n";
			logst = logst + "Structure\t" + structureflag + "\n";
			logst = logst + "No.pop\t" + numpop + "\n";

			logst = logst + "PopCompCase\t";

			for (int i = 0; i < numpop; i++) {
				logst = logst + structureRatioCase[i] + "\t";
			}
			logst = logst + "\n";

			logst = logst + "PopCompCont\t";

			for (int i = 0; i < numpop; i++) {
				logst = logst + structureRatioCont[i] + "\t";
			}
			logst = logst + "\n";

			logst = logst + "popAFQ\n";
			for (int i = 0; i < numpop; i++) {
				for (int j = 0; j < numsnp; j++) {
					logst = logst + (popafq[i][j]) + "\t";
				}
				logst = logst + "\n";
			}

			GFEPermutation.out3File(bw[0], logst);
			// Closing flushes each buffer, so the files hold all their text only after these
			// calls.
			bw[0].close();
			bw[1].close();
			bw[2].close();
			bw[3].close();

		} catch (Exception e) {
			// On any failure inside the try block the exception is printed and whichever writers
			// were opened are closed; partly written files are left on disk.
			System.out.println(e);
			closeWriters(bw);
		}

	}

	/**
	 * Repeats a full simulation -repeat times: each repeat redraws every allele frequency, appends
	 * them to bwAF, writes a new data set over the same four files and runs GFEPermutation.run on
	 * it with -iter iterations, passing bwP along. Each genotype is written ldMult times in a row,
	 * so linked columns are exact copies; rows start with fixed sample columns and the phenotype 1
	 * for cases or 2 for controls.
	 */
	public static void run(String args[], MersenneTwisterFast mz,
			BufferedWriter bwAF, BufferedWriter bwP) {
		int numsnp = 0;
		int numcase = 0;
		int numcont = 0;

		boolean ldflag = false;
		boolean structureflag = false;
		int ldMult = 0;
		int numpop = 0;
		double structureRatioCase[] = new double[0];
		double structureRatioCont[] = new double[0];
		String genotype[] = { "1 1", "1 2", "2 2" };
		String phenotype[] = { "1", "2" };
		String sampleCols = "S1\t2\t3\t4\t5\t";
		double popafq[][] = new double[0][];
		double popgfq[][][] = new double[0][][];
		// Filled from -repeat and -iter; repeat 0 leaves the repeat loop unrun, so no files are
		// written.
		int repeat = 0;
		int iterations = 0;
		double[] maf = { 0.0, 0.5 };
		double fst = 0.0;
		int x = 10000000;
		// Drawn from Math.random and only written to the log; the random draws in this method come
		// from the caller's mz.
		int seed = (int) ((x) * (Math.random()));

		String outfile = "";
		String outfileLog = "";
		String outfilePed = "";
		String outfileList = "";
		String outfilePar = "";

		// read commandline
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-numsnp")) {
				numsnp = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-numcase")) {
				numcase = Integer.parseInt(args[i + 1]);

			}
			if (args[i].equals("-numcont")) {
				numcont = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-ld")) {
				ldflag = true;
				ldMult = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-structure")) {
				structureflag = true;
				numpop = Integer.parseInt(args[i + 1]);
				structureRatioCase = new double[numpop];
				structureRatioCont = new double[numpop];

				for (int j = 0; j < numpop; j++) {
					structureRatioCase[j] = Double
							.parseDouble(args[i + 2 + j]);

					structureRatioCont[j] = Double
							.parseDouble(args[i + 2 + j + numpop]);
				}
			}
			if (args[i].equals("-out")) {
				outfile = args[i + 1];
			}
			if (args[i].equals("-repeat")) {
				repeat = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-iter")) {
				iterations = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-maf")) {
				// -maf takes two values, the lower and upper bound of the subpopulation-0 allele
				// frequency.
				maf[0] = Double.parseDouble(args[i + 1]);
				maf[1] = Double.parseDouble(args[i + 2]);
			}

			if (args[i].equals("-fst")) {
				fst = Double.parseDouble(args[i + 1]);
			}
		}

		double accumcase[] = MiscUtilY.accumstandard(structureRatioCase);
		double accumcont[] = MiscUtilY.accumstandard(structureRatioCont);

		// Total genotype columns per row: -numsnp 100 with -ld 3 gives 300. The arrays are sized
		// with it but indexed by SNP only, so -ld must be at least 1 for the per-SNP writes to
		// stay in bounds.
		int realsnpnum = numsnp * ldMult;
		popafq = new double[numpop][realsnpnum];
		popgfq = new double[numpop][realsnpnum][3];
		double[][][] accumpopgfq = new double[numpop][realsnpnum][3];

		System.out.println("repeat starts");
		// Everything below, from allele frequencies to the permutation run, is redone in each
		// repeat with unchanged file names, so each repeat overwrites the previous repeat's files.
		for (int y = 0; y < repeat; y++) {

			System.out.println("y=" + y);
			outfileLog = outfile + ".log";
			outfilePed = outfile + ".ped";
			outfileList = outfile + ".list";
			outfilePar = outfile + ".par";

			BufferedWriter[] bw = new BufferedWriter[4];
			bw[0] = null;
			bw[1] = null;
			bw[2] = null;
			bw[3] = null;

			try {
				String afst = "";
				for (int j = 0; j < numsnp; j++) {
					// Each SNP's frequencies become a bracketed, comma-separated tuple with one
					// value per subpopulation; a bracket is written to bwAF first, and the full
					// tuple is then written ldMult times, once per output column.
					afst = "(";
					GFEPermutation.out3File(bwAF, afst);
					for (int i = 0; i < numpop; i++) {
						// Subpopulations are visited in order inside each SNP, so i = 0 sets
						// popafq[0][j] before the other subpopulations derive from it.
						if (i == 0) {

							popafq[i][j] = mz.nextDouble()
									* (maf[1] - maf[0]) + maf[0];

						} else {
							popafq[i][j] = (FstAlleleGenotypeFreq
									.AlleleFreqRandomMZ(popafq[0][j], fst, mz));
						}
						afst = afst + popafq[i][j] + ",";

						popgfq[i][j][0] = popafq[i][j] * popafq[i][j];
						popgfq[i][j][1] = 2 * popafq[i][j]
								* (1 - popafq[i][j]);
						popgfq[i][j][2] = (1 - popafq[i][j])
								* (1 - popafq[i][j]);
						accumpopgfq[i][j] = MiscUtilY
								.accumstandard(popgfq[i][j]);

					}
					afst = afst + ")\t";
					for (int i = 0; i < ldMult; i++) {
						GFEPermutation.out3File(bwAF, afst);
					}

				}
				afst = "\n";
				GFEPermutation.out3File(bwAF, afst);

				// Opened only after bwAF has the frequencies, so a failure opening a file still
				// leaves this repeat's frequencies in bwAF.
				bw[0] = new BufferedWriter(new FileWriter(outfileLog));
				bw[1] = new BufferedWriter(new FileWriter(outfilePed));
				bw[2] = new BufferedWriter(new FileWriter(outfileList));
				bw[3] = new BufferedWriter(new FileWriter(outfilePar));

				int samplecounter = 0;

				//
				// Make sample data
				//

				// case

				for (int i = 0; i < numcase; i++) {
					// Each .ped row starts with the fixed sample columns, then phenotype 1 for a
					// case (2 for a control in the loop below), then one tab-separated genotype
					// per column.
					GFEPermutation.out3File(bw[1], sampleCols);
					GFEPermutation.out3File(bw[1], phenotype[0]);
					GFEPermutation.out3File(bw[1], "\t");

					for (int j = 0; j < numsnp; j++) {

						// // pop Sampling
						double tmppop = mz.nextDouble();
						double tmpgenotype = mz.nextDouble();

						// The subpopulation is redrawn per SNP, so each column of a row draws its
						// subpopulation independently from the case weights.
						int popint = MiscUtilY.selectCategory(tmppop,
								accumcase);
						int genoint = MiscUtilY.selectCategory(tmpgenotype,
								accumpopgfq[popint][j]);
						String tmpst = "";
						tmpst = tmpst + genotype[genoint] + "\t";
						GFEPermutation.out3File(bw[1], tmpst);

						// copies in complete LD with the sampled SNP
						for (int k = 1; k < ldMult; k++) {
							GFEPermutation.out3File(bw[1], tmpst);
						}

					}
					GFEPermutation.out3File(bw[1], "\n");
					samplecounter++;
				}

				// control

				for (int i = 0; i < numcont; i++) {
					GFEPermutation.out3File(bw[1], sampleCols);
					GFEPermutation.out3File(bw[1], phenotype[1]);
					GFEPermutation.out3File(bw[1], "\t");

					for (int j = 0; j < numsnp; j++) {
						// // pop Sampling
						double tmppop = mz.nextDouble();
						double tmpgenotype = mz.nextDouble();
						int popint = MiscUtilY.selectCategory(tmppop,
								accumcont);
						int genoint = MiscUtilY.selectCategory(tmpgenotype,
								accumpopgfq[popint][j]);
						String tmpst = "";
						tmpst = tmpst + genotype[genoint] + "\t";
						GFEPermutation.out3File(bw[1], tmpst);

						// copies in complete LD with the sampled SNP
						for (int k = 1; k < ldMult; k++) {
							GFEPermutation.out3File(bw[1], tmpst);

						}
					}
					GFEPermutation.out3File(bw[1], "\n");
					samplecounter++;
				}

				// The .list column count includes the copies: numsnp times ldMult.
				String listst = outfilePed + "\t" + realsnpnum;

				GFEPermutation.out3File(bw[2], listst);

				// This .par carries the maf bounds in place of the fst entry that main writes.
				String parst = "rootdir \t \n" + "batchfiledir \t \n"
						+ "outputdir \t \n" + "genotypefiledir \t \n"
						+ "batchfile\t" + outfileList + "\n" + "dattype"
						+ "\t" + 0 + "\n" + "seed" + "\t" + -99 + "\n"
						+ "maf" + "\t" + maf[0] + "\t" + maf[1] + "\n";

				GFEPermutation.out3File(bw[3], parst);

				String logst = "";
				logst = logst + "seed\t" + seed + "\n";
				logst = logst + "outfile\t" + outfile + "\n";
				// Logged as numsnp * ldMult = total, for example 100 * 3 = 300; popAFQ below lists
				// one value per SNP, not per copied column.
				int realnumsnp = numsnp * ldMult;
				logst = logst + "No.SNP\t" + numsnp + " * " + ldMult + " = "
						+ realnumsnp + "\n";
				logst = logst + "No.case\t" + numcase + "\n";
				logst = logst + "No.cont\t" + numcont + "\n";
				logst = logst + "LD\t" + ldflag + "\n";
				logst = logst + "LDmult\t" + ldMult + "\n";
				logst = logst + "Structure\t" + structureflag + "\n";
				logst = logst + "No.pop\t" + numpop + "\n";

				logst = logst + "PopCompCase\t";

				for (int i = 0; i < numpop; i++) {
					logst = logst + structureRatioCase[i] + "\t";
				}
				logst = logst + "\n";

				logst = logst + "PopCompCont\t";

				for (int i = 0; i < numpop; i++) {
					logst = logst + structureRatioCont[i] + "\t";
				}
				logst = logst + "\n";

				logst = logst + "maf\t" + maf[0] + "\t" + maf[1] + "\n";
				logst = logst + "popAFQ\n";
				for (int i = 0; i < numpop; i++) {
					for (int j = 0; j < numsnp; j++) {
						logst = logst + (popafq[i][j]) + "\t";
					}
					logst = logst + "\n";
				}

				GFEPermutation.out3File(bw[0], logst);
				// Closed before the permutation run, so the buffered text is on disk when
				// GFEPermutation is given the .par path.
				bw[0].close();
				bw[1].close();
				bw[2].close();
				bw[3].close();

				// Arguments for the permutation step: the .par just written and the -iter count as
				// text.
				String iterationsSt = new Integer(iterations).toString();
				String[] argForArea = { "-par", outfilePar, "-iter",
						iterationsSt };
				System.out.println("AreaProgram starts_" + y);

				// Gets the caller's mz, so any draws it makes continue the stream used for the
				// data, and bwP for its output.
				RenraVel.GFEPermutation
						.run(argForArea, mz, bwP);

			} catch (Exception e) {
				// A failure skips the rest of this repeat only; the loop goes on with the next
				// repeat.
				System.out.println("ERRORMakeData&&&&&&&&&&&&&&");
				System.out.println(e);
			} finally {
				// Runs after success too; closing an already closed BufferedWriter has no effect,
				// so this second close changes nothing.
				closeWriters(bw);
			}

		}

	}

	/**
	 * Same simulation and file layout as run, repeated -repeat times with fresh allele frequencies
	 * each time, but each data set goes to GFEPermutation.runFisherAndChi with two report writers,
	 * bwP and bwC. Its own writers are closed by the normal closes after writing, or by
	 * closeWriters when an exception is caught.
	 */
	public static void runFisherAndChi(String args[], MersenneTwisterFast mz,
			BufferedWriter bwAF, BufferedWriter bwP, BufferedWriter bwC) {
		int numsnp = 0;
		int numcase = 0;
		int numcont = 0;

		boolean ldflag = false;
		boolean structureflag = false;
		int ldMult = 0;
		int numpop = 0;
		double structureRatioCase[] = new double[0];
		double structureRatioCont[] = new double[0];
		String genotype[] = { "1 1", "1 2", "2 2" };
		String phenotype[] = { "1", "2" };
		String sampleCols = "S1\t2\t3\t4\t5\t";
		double popafq[][] = new double[0][];
		double popgfq[][][] = new double[0][][];
		int repeat = 0;
		int iterations = 0;
		double[] maf = { 0.0, 0.5 };
		double fst = 0.0;
		int x = 10000000;
		int seed = (int) ((x) * (Math.random()));

		String outfile = "";
		String outfileLog = "";
		String outfilePed = "";
		String outfileList = "";
		String outfilePar = "";

		// read commandline
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-numsnp")) {
				numsnp = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-numcase")) {
				numcase = Integer.parseInt(args[i + 1]);

			}
			if (args[i].equals("-numcont")) {
				numcont = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-ld")) {
				ldflag = true;
				ldMult = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-structure")) {
				structureflag = true;
				numpop = Integer.parseInt(args[i + 1]);
				structureRatioCase = new double[numpop];
				structureRatioCont = new double[numpop];

				for (int j = 0; j < numpop; j++) {
					structureRatioCase[j] = Double
							.parseDouble(args[i + 2 + j]);

					structureRatioCont[j] = Double
							.parseDouble(args[i + 2 + j + numpop]);
				}
			}
			if (args[i].equals("-out")) {
				outfile = args[i + 1];
			}
			if (args[i].equals("-repeat")) {
				repeat = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-iter")) {
				iterations = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-maf")) {
				maf[0] = Double.parseDouble(args[i + 1]);
				maf[1] = Double.parseDouble(args[i + 2]);
			}

			if (args[i].equals("-fst")) {
				fst = Double.parseDouble(args[i + 1]);
			}
		}

		double accumcase[] = MiscUtilY.accumstandard(structureRatioCase);
		double accumcont[] = MiscUtilY.accumstandard(structureRatioCont);

		// As in run, -ld must be at least 1, since the arrays have numsnp times ldMult columns and
		// are indexed by SNP.
		int realsnpnum = numsnp * ldMult;
		popafq = new double[numpop][realsnpnum];
		popgfq = new double[numpop][realsnpnum][3];
		double[][][] accumpopgfq = new double[numpop][realsnpnum][3];

		System.out.println("repeat starts");
		// A caught exception ends only the current repeat; the next repeat opens fresh writers.
		for (int y = 0; y < repeat; y++) {

			System.out.println("y=" + y);
			outfileLog = outfile + ".log";
			outfilePed = outfile + ".ped";
			outfileList = outfile + ".list";
			outfilePar = outfile + ".par";

			BufferedWriter[] bw = new BufferedWriter[4];
			bw[0] = null;
			bw[1] = null;
			bw[2] = null;
			bw[3] = null;

			try {
				String afst = "";
				for (int j = 0; j < numsnp; j++) {
					afst = "(";
					GFEPermutation.out3File(bwAF, afst);
					for (int i = 0; i < numpop; i++) {
						if (i == 0) {

							popafq[i][j] = mz.nextDouble()
									* (maf[1] - maf[0]) + maf[0];

						} else {
							popafq[i][j] = (FstAlleleGenotypeFreq
									.AlleleFreqRandomMZ(popafq[0][j], fst, mz));
						}
						afst = afst + popafq[i][j] + ",";

						popgfq[i][j][0] = popafq[i][j] * popafq[i][j];
						popgfq[i][j][1] = 2 * popafq[i][j]
								* (1 - popafq[i][j]);
						popgfq[i][j][2] = (1 - popafq[i][j])
								* (1 - popafq[i][j]);
						accumpopgfq[i][j] = MiscUtilY
								.accumstandard(popgfq[i][j]);

					}
					afst = afst + ")\t";
					// Repeated ldMult times so bwAF holds one frequency tuple per output column,
					// matching the copied genotype columns in the .ped.
					for (int i = 0; i < ldMult; i++) {
						GFEPermutation.out3File(bwAF, afst);
					}

				}
				afst = "\n";
				GFEPermutation.out3File(bwAF, afst);

				bw[0] = new BufferedWriter(new FileWriter(outfileLog));
				bw[1] = new BufferedWriter(new FileWriter(outfilePed));
				bw[2] = new BufferedWriter(new FileWriter(outfileList));
				bw[3] = new BufferedWriter(new FileWriter(outfilePar));

				int samplecounter = 0;

				//
				// Make sample data
				//

				// case

				for (int i = 0; i < numcase; i++) {
					GFEPermutation.out3File(bw[1], sampleCols);
					GFEPermutation.out3File(bw[1], phenotype[0]);
					GFEPermutation.out3File(bw[1], "\t");

					for (int j = 0; j < numsnp; j++) {

						// // pop Sampling
						double tmppop = mz.nextDouble();
						double tmpgenotype = mz.nextDouble();

						int popint = MiscUtilY.selectCategory(tmppop,
								accumcase);
						int genoint = MiscUtilY.selectCategory(tmpgenotype,
								accumpopgfq[popint][j]);
						String tmpst = "";
						tmpst = tmpst + genotype[genoint] + "\t";
						GFEPermutation.out3File(bw[1], tmpst);

						// copies in complete LD with the sampled SNP
						for (int k = 1; k < ldMult; k++) {
							// Writes ldMult - 1 copies after the first genotype; with ldMult 1 it
							// writes none.
							GFEPermutation.out3File(bw[1], tmpst);
						}

					}
					GFEPermutation.out3File(bw[1], "\n");
					samplecounter++;
				}

				// control

				for (int i = 0; i < numcont; i++) {
					GFEPermutation.out3File(bw[1], sampleCols);
					GFEPermutation.out3File(bw[1], phenotype[1]);
					GFEPermutation.out3File(bw[1], "\t");

					for (int j = 0; j < numsnp; j++) {
						// // pop Sampling
						double tmppop = mz.nextDouble();
						double tmpgenotype = mz.nextDouble();
						int popint = MiscUtilY.selectCategory(tmppop,
								accumcont);
						int genoint = MiscUtilY.selectCategory(tmpgenotype,
								accumpopgfq[popint][j]);
						String tmpst = "";
						tmpst = tmpst + genotype[genoint] + "\t";
						GFEPermutation.out3File(bw[1], tmpst);

						// copies in complete LD with the sampled SNP
						for (int k = 1; k < ldMult; k++) {
							GFEPermutation.out3File(bw[1], tmpst);

						}
					}
					GFEPermutation.out3File(bw[1], "\n");
					samplecounter++;
				}

				String listst = outfilePed + "\t" + realsnpnum;

				GFEPermutation.out3File(bw[2], listst);

				String parst = "rootdir \t \n" + "batchfiledir \t \n"
						+ "outputdir \t \n" + "genotypefiledir \t \n"
						+ "batchfile\t" + outfileList + "\n" + "dattype"
						+ "\t" + 0 + "\n" + "seed" + "\t" + -99 + "\n"
						+ "maf" + "\t" + maf[0] + "\t" + maf[1] + "\n";

				GFEPermutation.out3File(bw[3], parst);

				String logst = "";
				logst = logst + "seed\t" + seed + "\n";
				logst = logst + "outfile\t" + outfile + "\n";
				int realnumsnp = numsnp * ldMult;
				logst = logst + "No.SNP\t" + numsnp + " * " + ldMult + " = "
						+ realnumsnp + "\n";
				logst = logst + "No.case\t" + numcase + "\n";
				logst = logst + "No.cont\t" + numcont + "\n";
				logst = logst + "LD\t" + ldflag + "\n";
				logst = logst + "LDmult\t" + ldMult + "\n";
				logst = logst + "Structure\t" + structureflag + "\n";
				logst = logst + "No.pop\t" + numpop + "\n";

				logst = logst + "PopCompCase\t";

				for (int i = 0; i < numpop; i++) {
					logst = logst + structureRatioCase[i] + "\t";
				}
				logst = logst + "\n";

				logst = logst + "PopCompCont\t";

				for (int i = 0; i < numpop; i++) {
					logst = logst + structureRatioCont[i] + "\t";
				}
				logst = logst + "\n";

				logst = logst + "maf\t" + maf[0] + "\t" + maf[1] + "\n";
				logst = logst + "popAFQ\n";
				for (int i = 0; i < numpop; i++) {
					for (int j = 0; j < numsnp; j++) {
						logst = logst + (popafq[i][j]) + "\t";
					}
					logst = logst + "\n";
				}

				GFEPermutation.out3File(bw[0], logst);
				bw[0].close();
				bw[1].close();
				bw[2].close();
				bw[3].close();

				String iterationsSt = new Integer(iterations).toString();
				String[] argForArea = { "-par", outfilePar, "-iter",
						iterationsSt };
				System.out.println("AreaProgram starts_" + y);

				// Receives the caller's mz, bwP and bwC; whatever it writes there is not read back
				// here.
				RenraVel.GFEPermutation.runFisherAndChi(
						argForArea, mz, bwP, bwC);

			} catch (Exception e) {
				System.out.println("ERRORMakeData&&&&&&&&&&&&&&");
				System.out.println(e);
				closeWriters(bw);
			}

		}

	}

	/**
	 * Draws allele frequencies once, before the repeat loop, and writes them to bwAF once. Each
	 * repeat then samples a new case-control data set from those same frequencies, rewrites the
	 * four files and runs GFEPermutation.runFisherAndChi on them, so repeats differ only in
	 * sampling, not in subpopulation frequencies.
	 */
	public static void runFisherAndChiSamePops(String args[], MersenneTwisterFast mz,
			BufferedWriter bwAF, BufferedWriter bwP, BufferedWriter bwC) {
		int numsnp = 0;
		int numcase = 0;
		int numcont = 0;

		boolean ldflag = false;
		boolean structureflag = false;
		int ldMult = 0;
		int numpop = 0;
		double structureRatioCase[] = new double[0];
		double structureRatioCont[] = new double[0];
		String genotype[] = { "1 1", "1 2", "2 2" };
		String phenotype[] = { "1", "2" };
		String sampleCols = "S1\t2\t3\t4\t5\t";
		double popafq[][] = new double[0][];
		double popgfq[][][] = new double[0][][];
		int repeat = 0;
		int iterations = 0;
		double[] maf = { 0.0, 0.5 };
		double fst = 0.0;
		int x = 10000000;
		int seed = (int) ((x) * (Math.random()));

		String outfile = "";
		String outfileLog = "";
		String outfilePed = "";
		String outfileList = "";
		String outfilePar = "";

		// read commandline
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-numsnp")) {
				numsnp = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-numcase")) {
				numcase = Integer.parseInt(args[i + 1]);

			}
			if (args[i].equals("-numcont")) {
				numcont = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-ld")) {
				ldflag = true;
				ldMult = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-structure")) {
				structureflag = true;
				numpop = Integer.parseInt(args[i + 1]);
				structureRatioCase = new double[numpop];
				structureRatioCont = new double[numpop];

				for (int j = 0; j < numpop; j++) {
					structureRatioCase[j] = Double
							.parseDouble(args[i + 2 + j]);

					structureRatioCont[j] = Double
							.parseDouble(args[i + 2 + j + numpop]);
				}
			}
			if (args[i].equals("-out")) {
				outfile = args[i + 1];
			}
			if (args[i].equals("-repeat")) {
				repeat = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-iter")) {
				iterations = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-maf")) {
				maf[0] = Double.parseDouble(args[i + 1]);
				maf[1] = Double.parseDouble(args[i + 2]);
			}

			if (args[i].equals("-fst")) {
				fst = Double.parseDouble(args[i + 1]);
			}
		}

		double accumcase[] = MiscUtilY.accumstandard(structureRatioCase);
		double accumcont[] = MiscUtilY.accumstandard(structureRatioCont);

		int realsnpnum = numsnp * ldMult;
		popafq = new double[numpop][realsnpnum];
		popgfq = new double[numpop][realsnpnum][3];
		double[][][] accumpopgfq = new double[numpop][realsnpnum][3];

		System.out.println("repeat starts");

		// File names are set once because every repeat reuses them.
		outfileLog = outfile + ".log";
		outfilePed = outfile + ".ped";
		outfileList = outfile + ".list";
		outfilePar = outfile + ".par";

		// One writer array serves every repeat; each repeat replaces its entries with new writers.
		BufferedWriter[] bw = new BufferedWriter[4];
		bw[0] = null;
		bw[1] = null;
		bw[2] = null;
		bw[3] = null;

		try {
			String afst = "";
			// allele frequencies are drawn once and shared by all repeats
			for (int j = 0; j < numsnp; j++) {
				// Same per-SNP draw and tuple format as in run, but done only once for all
				// repeats.
				afst = "(";
				GFEPermutation.out3File(bwAF, afst);
				for (int i = 0; i < numpop; i++) {
					if (i == 0) {

						popafq[i][j] = mz.nextDouble() * (maf[1] - maf[0])
								+ maf[0];

					} else {
						popafq[i][j] = (FstAlleleGenotypeFreq
								.AlleleFreqRandomMZ(popafq[0][j], fst, mz));
					}
					afst = afst + popafq[i][j] + ",";

					popgfq[i][j][0] = popafq[i][j] * popafq[i][j];
					popgfq[i][j][1] = 2 * popafq[i][j] * (1 - popafq[i][j]);
					popgfq[i][j][2] = (1 - popafq[i][j]) * (1 - popafq[i][j]);
					accumpopgfq[i][j] = MiscUtilY.accumstandard(popgfq[i][j]);

				}
				afst = afst + ")\t";
				for (int i = 0; i < ldMult; i++) {
					GFEPermutation.out3File(bwAF, afst);
				}

			}
			afst = "\n";
			GFEPermutation.out3File(bwAF, afst);

			// Each pass draws new subpopulation and genotype values from mz, while popafq and
			// accumpopgfq stay unchanged.
			for (int y = 0; y < repeat; y++) {
				System.out.println("y=" + y);
				// Reopening truncates the files, so after the loop they hold only the last
				// repeat's data.
				bw[0] = new BufferedWriter(new FileWriter(outfileLog));
				bw[1] = new BufferedWriter(new FileWriter(outfilePed));
				bw[2] = new BufferedWriter(new FileWriter(outfileList));
				bw[3] = new BufferedWriter(new FileWriter(outfilePar));

				int samplecounter = 0;

				//
				// Make sample data
				//

				// case

				for (int i = 0; i < numcase; i++) {
					GFEPermutation.out3File(bw[1], sampleCols);
					GFEPermutation.out3File(bw[1], phenotype[0]);
					GFEPermutation.out3File(bw[1], "\t");

					for (int j = 0; j < numsnp; j++) {

						// // pop Sampling
						double tmppop = mz.nextDouble();
						double tmpgenotype = mz.nextDouble();

						int popint = MiscUtilY.selectCategory(tmppop,
								accumcase);
						int genoint = MiscUtilY.selectCategory(tmpgenotype,
								accumpopgfq[popint][j]);
						String tmpst = "";
						tmpst = tmpst + genotype[genoint] + "\t";
						GFEPermutation.out3File(bw[1], tmpst);

						// copies in complete LD with the sampled SNP
						for (int k = 1; k < ldMult; k++) {
							GFEPermutation.out3File(bw[1], tmpst);
						}

					}
					GFEPermutation.out3File(bw[1], "\n");
					samplecounter++;
				}

				// control

				for (int i = 0; i < numcont; i++) {
					GFEPermutation.out3File(bw[1], sampleCols);
					GFEPermutation.out3File(bw[1], phenotype[1]);
					GFEPermutation.out3File(bw[1], "\t");

					for (int j = 0; j < numsnp; j++) {
						// // pop Sampling
						double tmppop = mz.nextDouble();
						double tmpgenotype = mz.nextDouble();
						int popint = MiscUtilY.selectCategory(tmppop,
								accumcont);
						int genoint = MiscUtilY.selectCategory(tmpgenotype,
								accumpopgfq[popint][j]);
						String tmpst = "";
						tmpst = tmpst + genotype[genoint] + "\t";
						GFEPermutation.out3File(bw[1], tmpst);

						// copies in complete LD with the sampled SNP
						for (int k = 1; k < ldMult; k++) {
							GFEPermutation.out3File(bw[1], tmpst);

						}
					}
					GFEPermutation.out3File(bw[1], "\n");
					samplecounter++;
				}

				String listst = outfilePed + "\t" + realsnpnum;

				GFEPermutation.out3File(bw[2], listst);

				String parst = "rootdir \t \n" + "batchfiledir \t \n"
						+ "outputdir \t \n" + "genotypefiledir \t \n"
						+ "batchfile\t" + outfileList + "\n" + "dattype"
						+ "\t" + 0 + "\n" + "seed" + "\t" + -99 + "\n"
						+ "maf" + "\t" + maf[0] + "\t" + maf[1] + "\n";

				GFEPermutation.out3File(bw[3], parst);

				String logst = "";
				logst = logst + "seed\t" + seed + "\n";
				logst = logst + "outfile\t" + outfile + "\n";
				int realnumsnp = numsnp * ldMult;
				logst = logst + "No.SNP\t" + numsnp + " * " + ldMult + " = "
						+ realnumsnp + "\n";
				logst = logst + "No.case\t" + numcase + "\n";
				logst = logst + "No.cont\t" + numcont + "\n";
				logst = logst + "LD\t" + ldflag + "\n";
				logst = logst + "LDmult\t" + ldMult + "\n";
				logst = logst + "Structure\t" + structureflag + "\n";
				logst = logst + "No.pop\t" + numpop + "\n";

				logst = logst + "PopCompCase\t";

				for (int i = 0; i < numpop; i++) {
					logst = logst + structureRatioCase[i] + "\t";
				}
				logst = logst + "\n";

				logst = logst + "PopCompCont\t";

				for (int i = 0; i < numpop; i++) {
					logst = logst + structureRatioCont[i] + "\t";
				}
				logst = logst + "\n";

				logst = logst + "maf\t" + maf[0] + "\t" + maf[1] + "\n";
				logst = logst + "popAFQ\n";
				for (int i = 0; i < numpop; i++) {
					for (int j = 0; j < numsnp; j++) {
						logst = logst + (popafq[i][j]) + "\t";
					}
					logst = logst + "\n";
				}

				GFEPermutation.out3File(bw[0], logst);
				bw[0].close();
				bw[1].close();
				bw[2].close();
				bw[3].close();

				String iterationsSt = new Integer(iterations).toString();
				String[] argForArea = { "-par", outfilePar, "-iter",
						iterationsSt };
				System.out.println("AreaProgram starts_" + y);

				// Called inside the loop, so each repeat's results reach bwP and bwC before the
				// next data set replaces the files.
				GFEPermutation.runFisherAndChi(argForArea, mz, bwP, bwC);
			}
		} catch (Exception e) {
			// Because the repeat loop sits inside the try, one failure ends all remaining repeats.
			System.out.println("ERRORMakeData&&&&&&&&&&&&&&");
			System.out.println(e);
			closeWriters(bw);
		}

	}
	/**
	 * Builds one data set from freshly drawn allele frequencies, as runFisherAndChiSamePops does
	 * for a single repeat, and passes it to GFEPermutation.runFisherAndChiPermTest with bwP and
	 * bwC. The -repeat flag is parsed but replaced by 1 before sampling.
	 */
	public static void runFisherAndChiSamePopsPermTest(String args[], MersenneTwisterFast mz,
			BufferedWriter bwAF, BufferedWriter bwP, BufferedWriter bwC) {
		int numsnp = 0;
		int numcase = 0;
		int numcont = 0;

		boolean ldflag = false;
		boolean structureflag = false;
		int ldMult = 0;
		int numpop = 0;
		double structureRatioCase[] = new double[0];
		double structureRatioCont[] = new double[0];
		String genotype[] = { "1 1", "1 2", "2 2" };
		String phenotype[] = { "1", "2" };
		String sampleCols = "S1\t2\t3\t4\t5\t";
		double popafq[][] = new double[0][];
		double popgfq[][][] = new double[0][][];
		int repeat = 0;
		int iterations = 0;
		double[] maf = { 0.0, 0.5 };
		double fst = 0.0;
		int x = 10000000;
		int seed = (int) ((x) * (Math.random()));

		String outfile = "";
		String outfileLog = "";
		String outfilePed = "";
		String outfileList = "";
		String outfilePar = "";

		// read commandline
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-numsnp")) {
				numsnp = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-numcase")) {
				numcase = Integer.parseInt(args[i + 1]);

			}
			if (args[i].equals("-numcont")) {
				numcont = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-ld")) {
				ldflag = true;
				ldMult = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-structure")) {
				structureflag = true;
				numpop = Integer.parseInt(args[i + 1]);
				structureRatioCase = new double[numpop];
				structureRatioCont = new double[numpop];

				for (int j = 0; j < numpop; j++) {
					structureRatioCase[j] = Double
							.parseDouble(args[i + 2 + j]);

					structureRatioCont[j] = Double
							.parseDouble(args[i + 2 + j + numpop]);
				}
			}
			if (args[i].equals("-out")) {
				outfile = args[i + 1];
			}
			if (args[i].equals("-repeat")) {
				repeat = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-iter")) {
				iterations = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-maf")) {
				maf[0] = Double.parseDouble(args[i + 1]);
				maf[1] = Double.parseDouble(args[i + 2]);
			}

			if (args[i].equals("-fst")) {
				fst = Double.parseDouble(args[i + 1]);
			}
		}

		double accumcase[] = MiscUtilY.accumstandard(structureRatioCase);
		double accumcont[] = MiscUtilY.accumstandard(structureRatioCont);

		int realsnpnum = numsnp * ldMult;
		popafq = new double[numpop][realsnpnum];
		popgfq = new double[numpop][realsnpnum][3];
		double[][][] accumpopgfq = new double[numpop][realsnpnum][3];

		outfileLog = outfile + ".log";
		outfilePed = outfile + ".ped";
		outfileList = outfile + ".list";
		outfilePar = outfile + ".par";

		BufferedWriter[] bw = new BufferedWriter[4];
		bw[0] = null;
		bw[1] = null;
		bw[2] = null;
		bw[3] = null;

		try {
			String afst = "";
			for (int j = 0; j < numsnp; j++) {
				afst = "(";
				GFEPermutation.out3File(bwAF, afst);
				for (int i = 0; i < numpop; i++) {
					if (i == 0) {

						popafq[i][j] = mz.nextDouble() * (maf[1] - maf[0])
								+ maf[0];

					} else {
						popafq[i][j] = (FstAlleleGenotypeFreq
								.AlleleFreqRandomMZ(popafq[0][j], fst, mz));
					}
					afst = afst + popafq[i][j] + ",";

					popgfq[i][j][0] = popafq[i][j] * popafq[i][j];
					popgfq[i][j][1] = 2 * popafq[i][j] * (1 - popafq[i][j]);
					popgfq[i][j][2] = (1 - popafq[i][j]) * (1 - popafq[i][j]);
					accumpopgfq[i][j] = MiscUtilY.accumstandard(popgfq[i][j]);

				}
				afst = afst + ")\t";
				for (int i = 0; i < ldMult; i++) {
					GFEPermutation.out3File(bwAF, afst);
				}

			}
			afst = "\n";
			GFEPermutation.out3File(bwAF, afst);
			// Fixes the loop to one pass whatever -repeat said.
			repeat = 1;
			for (int y = 0; y < repeat; y++) {
				bw[0] = new BufferedWriter(new FileWriter(outfileLog));
				bw[1] = new BufferedWriter(new FileWriter(outfilePed));
				bw[2] = new BufferedWriter(new FileWriter(outfileList));
				bw[3] = new BufferedWriter(new FileWriter(outfilePar));

				int samplecounter = 0;

				//
				// Make sample data
				//

				// case

				for (int i = 0; i < numcase; i++) {
					GFEPermutation.out3File(bw[1], sampleCols);
					GFEPermutation.out3File(bw[1], phenotype[0]);
					GFEPermutation.out3File(bw[1], "\t");

					for (int j = 0; j < numsnp; j++) {

						// // pop Sampling
						double tmppop = mz.nextDouble();
						double tmpgenotype = mz.nextDouble();

						int popint = MiscUtilY.selectCategory(tmppop,
								accumcase);
						int genoint = MiscUtilY.selectCategory(tmpgenotype,
								accumpopgfq[popint][j]);
						String tmpst = "";
						tmpst = tmpst + genotype[genoint] + "\t";
						GFEPermutation.out3File(bw[1], tmpst);

						// copies in complete LD with the sampled SNP
						for (int k = 1; k < ldMult; k++) {
							GFEPermutation.out3File(bw[1], tmpst);
						}

					}
					GFEPermutation.out3File(bw[1], "\n");
					samplecounter++;
				}

				// control

				for (int i = 0; i < numcont; i++) {
					GFEPermutation.out3File(bw[1], sampleCols);
					GFEPermutation.out3File(bw[1], phenotype[1]);
					GFEPermutation.out3File(bw[1], "\t");

					for (int j = 0; j < numsnp; j++) {
						// // pop Sampling
						double tmppop = mz.nextDouble();
						double tmpgenotype = mz.nextDouble();
						int popint = MiscUtilY.selectCategory(tmppop,
								accumcont);
						int genoint = MiscUtilY.selectCategory(tmpgenotype,
								accumpopgfq[popint][j]);
						String tmpst = "";
						tmpst = tmpst + genotype[genoint] + "\t";
						GFEPermutation.out3File(bw[1], tmpst);

						// copies in complete LD with the sampled SNP
						for (int k = 1; k < ldMult; k++) {
							GFEPermutation.out3File(bw[1], tmpst);

						}
					}
					GFEPermutation.out3File(bw[1], "\n");
					samplecounter++;
				}

				String listst = outfilePed + "\t" + realsnpnum;

				GFEPermutation.out3File(bw[2], listst);

				String parst = "rootdir \t \n" + "batchfiledir \t \n"
						+ "outputdir \t \n" + "genotypefiledir \t \n"
						+ "batchfile\t" + outfileList + "\n" + "dattype"
						+ "\t" + 0 + "\n" + "seed" + "\t" + -99 + "\n"
						+ "maf" + "\t" + maf[0] + "\t" + maf[1] + "\n";

				GFEPermutation.out3File(bw[3], parst);

				String logst = "";
				logst = logst + "seed\t" + seed + "\n";
				logst = logst + "outfile\t" + outfile + "\n";
				int realnumsnp = numsnp * ldMult;
				logst = logst + "No.SNP\t" + numsnp + " * " + ldMult + " = "
						+ realnumsnp + "\n";
				logst = logst + "No.case\t" + numcase + "\n";
				logst = logst + "No.cont\t" + numcont + "\n";
				logst = logst + "LD\t" + ldflag + "\n";
				logst = logst + "LDmult\t" + ldMult + "\n";
				logst = logst + "Structure\t" + structureflag + "\n";
				logst = logst + "No.pop\t" + numpop + "\n";

				logst = logst + "PopCompCase\t";

				for (int i = 0; i < numpop; i++) {
					logst = logst + structureRatioCase[i] + "\t";
				}
				logst = logst + "\n";

				logst = logst + "PopCompCont\t";

				for (int i = 0; i < numpop; i++) {
					logst = logst + structureRatioCont[i] + "\t";
				}
				logst = logst + "\n";

				logst = logst + "maf\t" + maf[0] + "\t" + maf[1] + "\n";
				logst = logst + "popAFQ\n";
				for (int i = 0; i < numpop; i++) {
					for (int j = 0; j < numsnp; j++) {
						logst = logst + (popafq[i][j]) + "\t";
					}
					logst = logst + "\n";
				}

				GFEPermutation.out3File(bw[0], logst);
				bw[0].close();
				bw[1].close();
				bw[2].close();
				bw[3].close();

				String iterationsSt = new Integer(iterations).toString();
				String[] argForArea = { "-par", outfilePar, "-iter",
						iterationsSt };

				// Given the same mz as the data step, so any draws it makes continue the stream
				// after the last genotype draw.
				GFEPermutation.runFisherAndChiPermTest(argForArea, mz, bwP, bwC);
			}
		} catch (Exception e) {
			System.out.println("ERRORMakeData&&&&&&&&&&&&&&");
			System.out.println(e);
			closeWriters(bw);
		}

	}
	/**
	 * Builds one data set where each SNP is followed by ldMult - 1 linked SNPs, whose genotypes
	 * come from haplotype frequencies with r-squared -ldr. It then runs the permutation test
	 * chosen by -testtype and writes the estimator results to bwE. Lead genotypes are drawn allele
	 * by allele from the subpopulation frequency; each linked genotype is drawn from the lead
	 * genotype through that subpopulation's haplotype table.
	 */
	public static void GFE_CreateData(String args[], MersenneTwisterFast mz,
			BufferedWriter bwAF, BufferedWriter bwP, BufferedWriter bwC,
			BufferedWriter bwE) {
		int numsnp = 0;
		int numcase = 0;
		int numcont = 0;

		boolean ldflag = false;
		boolean structureflag = false;
		int ldMult = 0;
		// Target r-squared between a lead SNP and each of its linked SNPs, set by -ldr; the
		// default 1.0 asks for complete LD.
		double ldr = 1.0;
		int numpop = 0;
		double structureRatioCase[] = new double[0];
		double structureRatioCont[] = new double[0];
		String genotype[] = { "1 1", "1 2", "2 2" };
		String phenotype[] = { "1", "2" };
		String sampleCols = "S1\t2\t3\t4\t5\t";
		double popafq[][] = new double[0][];
		double popgfq[][][] = new double[0][][];
		int repeat = 0;
		int iterations = 0;
		double[] maf = { 0.0, 0.5 };
		double fst = 0.0;
		int testtype = 0; // 0: allele only, 1: allele and genotype, 2: both
		// Value passed on unchanged to the permutation routines as -partial.
		double partial = 0.5;

		int x = 10000000;
		int seed = (int) ((x) * (Math.random()));

		String outfile = "";
		String outfileLog = "";
		String outfilePed = "";
		String outfileList = "";
		String outfilePar = "";

		// read commandline
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-numsnp")) {
				numsnp = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-numcase")) {
				numcase = Integer.parseInt(args[i + 1]);

			}
			if (args[i].equals("-numcont")) {
				numcont = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-ld")) {
				ldflag = true;
				ldMult = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-ldr")) {
				ldr = Double.parseDouble(args[i + 1]);
			}

			if (args[i].equals("-structure")) {
				structureflag = true;
				numpop = Integer.parseInt(args[i + 1]);
				structureRatioCase = new double[numpop];
				structureRatioCont = new double[numpop];

				for (int j = 0; j < numpop; j++) {
					structureRatioCase[j] = Double
							.parseDouble(args[i + 2 + j]);

					structureRatioCont[j] = Double
							.parseDouble(args[i + 2 + j + numpop]);
				}
			}
			if (args[i].equals("-out")) {
				outfile = args[i + 1];
			}
			if (args[i].equals("-repeat")) {
				repeat = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-iter")) {
				iterations = Integer.parseInt(args[i + 1]);
			}
			if (args[i].equals("-maf")) {
				maf[0] = Double.parseDouble(args[i + 1]);
				maf[1] = Double.parseDouble(args[i + 2]);
			}

			if (args[i].equals("-fst")) {
				fst = Double.parseDouble(args[i + 1]);
			}
			if (args[i].equals("-testtype")) {
				testtype = Integer.parseInt(args[i + 1]);
			}

			if (args[i].equals("-partial")) {
				partial = Double.parseDouble(args[i + 1]);
			}

		}

		double accumcase[] = MiscUtilY.accumstandard(structureRatioCase);
		double accumcont[] = MiscUtilY.accumstandard(structureRatioCont);

		// Columns per row, each lead SNP plus its ldMult - 1 linked SNPs: numsnp 50 with -ld 4
		// gives 200.
		int realsnpnum = numsnp * ldMult;
		popafq = new double[numpop][realsnpnum];
		popgfq = new double[numpop][realsnpnum][3];
		double[][][] accumpopgfq = new double[numpop][realsnpnum][3];

		outfileLog = outfile + ".log";
		outfilePed = outfile + ".ped";
		outfileList = outfile + ".list";
		outfilePar = outfile + ".par";

		BufferedWriter[] bw = new BufferedWriter[4];
		bw[0] = null;
		bw[1] = null;
		bw[2] = null;
		bw[3] = null;

		try {
			String afst = "";
			// hapfreq[snp][linked][subpop] holds four haplotype frequencies; the size ldMult - 1
			// is negative when -ld is missing or 0, so -ld must be at least 1 or the allocation
			// throws.
			double[][][][] hapfreq = new double[numsnp][ldMult - 1][numpop][4];

			for (int j = 0; j < numsnp; j++) {
				afst = "(";
				GFEPermutation.out3File(bwAF, afst);
				for (int i = 0; i < numpop; i++) {
					if (i == 0) {

						popafq[i][j] = mz.nextDouble() * (maf[1] - maf[0])
								+ maf[0];

					} else {
						popafq[i][j] = (FstAlleleGenotypeFreq
								.AlleleFreqRandomMZ(popafq[0][j], fst, mz));
					}
					afst = afst + popafq[i][j] + ",";

					popgfq[i][j][0] = popafq[i][j] * popafq[i][j];
					popgfq[i][j][1] = 2 * popafq[i][j] * (1 - popafq[i][j]);
					popgfq[i][j][2] = (1 - popafq[i][j]) * (1 - popafq[i][j]);
					accumpopgfq[i][j] = MiscUtilY.accumstandard(popgfq[i][j]);

				}
				afst = afst + ")\t";
				// Here the lead SNP's tuple is written once, followed by one tuple per linked SNP
				// that holds that SNP's allele frequency in every subpopulation and has no
				// trailing tab.
				GFEPermutation.out3File(bwAF, afst);
				// Column j of popafq gathered into one array, one frequency per subpopulation, in
				// the form HapFreqSubPopFromRsq takes.
				double[] tmpafq = new double[numpop];
				for (int m = 0; m < tmpafq.length; m++) {
					tmpafq[m] = popafq[m][j];
				}
				int rep = ldMult - 1;
				// With -ld 1 there are no linked SNPs, so no haplotype table is built and
				// hapfreq[j] keeps its zero-length entry.
				if (rep > 0) {
					hapfreq[j] = HapFreqSubPopFromRsq(tmpafq, rep, maf, ldr,
							mz);
					// Linked-SNP allele frequency per subpopulation, read back from the haplotype
					// tables as haplotype 0 plus haplotype 2.
					double[][] repSNPafq = repSNPafq(hapfreq[j]);
					for (int i = 0; i < repSNPafq.length; i++) {
						String repSNPafqSt = "(";
						for (int k = 0; k < repSNPafq[i].length; k++) {
							repSNPafqSt += repSNPafq[i][k] + ",";
						}
						repSNPafqSt += ")";
						GFEPermutation.out3File(bwAF, repSNPafqSt);
					}
				}
			}
			afst = "\n";
			GFEPermutation.out3File(bwAF, afst);
			repeat = 1;
			for (int y = 0; y < repeat; y++) {

				bw[0] = new BufferedWriter(new FileWriter(outfileLog));
				bw[1] = new BufferedWriter(new FileWriter(outfilePed));
				bw[2] = new BufferedWriter(new FileWriter(outfileList));
				bw[3] = new BufferedWriter(new FileWriter(outfilePar));

				int samplecounter = 0;

				//
				// Make sample data
				//

				// case

				for (int i = 0; i < numcase; i++) {
					GFEPermutation.out3File(bw[1], sampleCols);
					GFEPermutation.out3File(bw[1], phenotype[0]);
					GFEPermutation.out3File(bw[1], "\t");

					for (int j = 0; j < numsnp; j++) {

						// // pop Sampling
						double tmppop = mz.nextDouble();
						double tmpgenotypeFromAllele = mz.nextDouble();
						// Two uniform draws, one per allele, become a genotype in
						// SelectGenIntFromAlleles, which yields the same Hardy-Weinberg
						// proportions as popgfq for this subpopulation's frequency.
						double[] tmpgenotypeFromAlleles = { mz.nextDouble(),
								mz.nextDouble() };

						int popint = MiscUtilY.selectCategory(tmppop,
								accumcase);
						int genoint = SelectGenIntFromAlleles(
								tmpgenotypeFromAlleles, popafq[popint][j]);

						String tmpst = "";
						tmpst = tmpst + genotype[genoint] + "\t";
						GFEPermutation.out3File(bw[1], tmpst);

						for (int k = 1; k < ldMult; k++) {

							// Table for linked SNP k of this lead SNP in the subpopulation just
							// picked, so the linked genotype follows that subpopulation's
							// haplotype frequencies.
							double[] tmphapfreq = hapfreq[j][k - 1][popint];
							// The linked genotype depends on genoint; when the table puts all
							// weight on haplotypes 0 and 3, as (0.3, 0, 0, 0.7) does for p = q =
							// 0.3 at r-squared 1, the linked genotype always equals genoint.
							int corgenoint = LDtransGenotypeFromHapFreq(
									tmphapfreq, genoint, mz);

							String tmpst2 = genotype[corgenoint] + "\t";

							// LD transform
							GFEPermutation.out3File(bw[1], tmpst2);

						}

					}
					GFEPermutation.out3File(bw[1], "\n");
					samplecounter++;
				}

				// control

				for (int i = 0; i < numcont; i++) {
					GFEPermutation.out3File(bw[1], sampleCols);
					GFEPermutation.out3File(bw[1], phenotype[1]);
					GFEPermutation.out3File(bw[1], "\t");

					for (int j = 0; j < numsnp; j++) {
						// // pop Sampling
						double tmppop = mz.nextDouble();
						double tmpgenotypeFromAllele = mz.nextDouble();
						double[] tmpgenotypeFromAlleles = { mz.nextDouble(),
								mz.nextDouble() };

						int popint = MiscUtilY.selectCategory(tmppop,
								accumcont);
						// Controls follow the same lead and linked draws, with the subpopulation
						// taken from the control composition.
						int genoint = SelectGenIntFromAlleles(
								tmpgenotypeFromAlleles, popafq[popint][j]);

						String tmpst = "";

						tmpst = tmpst + genotype[genoint] + "\t";
						GFEPermutation.out3File(bw[1], tmpst);

						for (int k = 1; k < ldMult; k++) {

							double[] tmphapfreq = hapfreq[j][k - 1][popint];
							int corgenoint = LDtransGenotypeFromHapFreq(
									tmphapfreq, genoint, mz);

							String tmpst2 = genotype[corgenoint] + "\t";

							// LD transform
							GFEPermutation.out3File(bw[1], tmpst2);

						}
					}
					GFEPermutation.out3File(bw[1], "\n");
					samplecounter++;
				}

				String listst = outfilePed + "\t" + realsnpnum;

				GFEPermutation.out3File(bw[2], listst);

				// This .par also sets iter to 1; the -iter value travels separately in argForArea.
				String parst = "rootdir \t \n" + "batchfiledir \t \n"
						+ "outputdir \t \n" + "genotypefiledir \t \n"
						+ "batchfile\t" + outfileList + "\n" + "dattype"
						+ "\t" + 0 + "\n" + "seed" + "\t" + -99 + "\n"
						+ "maf" + "\t" + maf[0] + "\t" + maf[1] + "\n"
						+ "iter" + "\t" + "1" + "\n";

				GFEPermutation.out3File(bw[3], parst);

				String logst = "";
				logst = logst + "seed\t" + seed + "\n";
				logst = logst + "outfile\t" + outfile + "\n";
				int realnumsnp = numsnp * ldMult;
				logst = logst + "No.SNP\t" + numsnp + " * " + ldMult + " = "
						+ realnumsnp + "\n";
				logst = logst + "No.case\t" + numcase + "\n";
				logst = logst + "No.cont\t" + numcont + "\n";
				logst = logst + "LD\t" + ldflag + "\n";
				logst = logst + "LDmult\t" + ldMult + "\n";
				logst = logst + "LDR\t" + ldr + "\n";
				logst = logst + "Structure\t" + structureflag + "\n";
				logst = logst + "No.pop\t" + numpop + "\n";

				logst = logst + "PopCompCase\t";

				for (int i = 0; i < numpop; i++) {
					logst = logst + structureRatioCase[i] + "\t";
				}
				logst = logst + "\n";

				logst = logst + "PopCompCont\t";

				for (int i = 0; i < numpop; i++) {
					logst = logst + structureRatioCont[i] + "\t";
				}
				logst = logst + "\n";

				logst = logst + "maf\t" + maf[0] + "\t" + maf[1] + "\n";
				logst = logst + "popAFQ\n";
				for (int i = 0; i < numpop; i++) {
					for (int j = 0; j < numsnp; j++) {
						logst = logst + (popafq[i][j]) + "\t";
					}
					logst = logst + "\n";
				}

				GFEPermutation.out3File(bw[0], logst);
				bw[0].close();
				bw[1].close();
				bw[2].close();
				bw[3].close();

				String iterationsSt = new Integer(iterations).toString();
				// -partial is forwarded as text next to -par and -iter.
				String partialSt = new Double(partial).toString();
				String[] argForArea = { "-par", outfilePar, "-iter",
						iterationsSt, "-partial", partialSt };

				GFE_tEestimator te[] = new GFE_tEestimator[2];
				GFE_tEestimator te2[] = new GFE_tEestimator[2];
				String stTEestimator = "";
				String stTEestimator2 = "";

				// Any -testtype value other than 0, 1 or 2 runs no permutation and writes nothing
				// to bwE.
				if (testtype == 0) {

					// Each routine returns two estimators; bwE gets StringtEestimator for te[0]
					// and te[1], then PrintBWtEestimatorPermPs and PrintBWtEestimatorSortedObsPs
					// for te[0], then the same pair for te[1].
					te = RenraVel.GFEPermutation.GFE_PermAlleleOnly(
							argForArea, mz, bwP, bwC);
					stTEestimator = GFE_tEestimator.StringtEestimator(te[0],
							"\n", "\n");
					GFEPermutation.out3File(bwE, stTEestimator);
					stTEestimator = GFE_tEestimator.StringtEestimator(te[1],
							"\n", "\n");
					GFEPermutation.out3File(bwE, stTEestimator);

					GFE_tEestimator
							.PrintBWtEestimatorPermPs(te[0], "\t", "\n", bwE);

					GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te[0], "\n",
							"\n", bwE);

					GFE_tEestimator
							.PrintBWtEestimatorPermPs(te[1], "\t", "\n", bwE);

					GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te[1], "\n",
							"\n", bwE);

				} else if (testtype == 1) {

					te = RenraVel.GFEPermutation.GFE_PermAlleleAndGenotype(
							argForArea, mz, bwP, bwC);
					stTEestimator = GFE_tEestimator.StringtEestimator(te[0],
							"\n", "\n");
					GFEPermutation.out3File(bwE, stTEestimator);
					stTEestimator = GFE_tEestimator.StringtEestimator(te[1],
							"\n", "\n");
					GFEPermutation.out3File(bwE, stTEestimator);

					GFE_tEestimator
							.PrintBWtEestimatorPermPs(te[0], "\t", "\n", bwE);

					GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te[0], "\n",
							"\n", bwE);

					GFE_tEestimator
							.PrintBWtEestimatorPermPs(te[1], "\t", "\n", bwE);

					GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te[1], "\n",
							"\n", bwE);

				} else if (testtype == 2) {
					// Both tests run on the same files before any output is written, so the second
					// continues the mz stream after the first; bwE then gets each block under its
					// own heading line.
					GFEPermutation.out3File(bwE, "Allele Only\n");
					te = RenraVel.GFEPermutation.GFE_PermAlleleOnly(
							argForArea, mz, bwP, bwC);
					te2 = RenraVel.GFEPermutation
							.GFE_PermAlleleAndGenotype(argForArea, mz, bwP,
									bwC);
					stTEestimator = GFE_tEestimator.StringtEestimator(te[0],
							"\n", "\n");
					GFEPermutation.out3File(bwE, stTEestimator);
					stTEestimator = GFE_tEestimator.StringtEestimator(te[1],
							"\n", "\n");
					GFEPermutation.out3File(bwE, stTEestimator);

					GFE_tEestimator
							.PrintBWtEestimatorPermPs(te[0], "\t", "\n", bwE);
					GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te[0], "\n",
							"\n", bwE);
					GFE_tEestimator
							.PrintBWtEestimatorPermPs(te[1], "\t", "\n", bwE);

					GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te[1], "\n",
							"\n", bwE);

					GFEPermutation.out3File(bwE, "Allele and genotype\n");
					stTEestimator = GFE_tEestimator.StringtEestimator(te2[0],
							"\n", "\n");
					GFEPermutation.out3File(bwE, stTEestimator);
					stTEestimator = GFE_tEestimator.StringtEestimator(te2[1],
							"\n", "\n");
					GFEPermutation.out3File(bwE, stTEestimator);

					GFE_tEestimator
							.PrintBWtEestimatorPermPs(te2[0], "\t", "\n", bwE);

					GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te2[0],
							"\n", "\n", bwE);
					GFE_tEestimator.PrintBWtEestimatorPermPs(te2[1], "\t",
							"\n", bwE);

					GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te2[1],
							"\n", "\n", bwE);

				}

			}
		} catch (Exception e) {
			System.out.println("ERRORMakeData&&&&&&&&&&&&&&");
			System.out.println(e);
			closeWriters(bw);
		}

	}

	/**
	 * Closes each writer that was opened, catching and printing a failure on one so the others are
	 * still closed.
	 */
	private static void closeWriters(BufferedWriter[] bw) {
		for (int w = 0; w < bw.length; w++) {
			if (bw[w] != null) {
				try {
					bw[w].close();
				} catch (Exception ce) {
					System.out.println(ce);
				}
			}
		}
	}

	/**
	 * Returns ret[linked][subpop], the frequency of the linked SNP's first allele; f must hold at
	 * least one entry, since f[0] gives the subpopulation count. Example: haplotypes (0.2385,
	 * 0.0615, 0.0615, 0.6385) give 0.2385 + 0.0615 = 0.3.
	 */
	public static double[][] repSNPafq(double[][][] f) {
		double[][] ret = new double[f.length][f[0].length];

		// f[repeat][subpop][haplotype]: haplotypes 0 and 2 carry the linked
		// SNP's first allele
		for (int i = 0; i < f.length; i++) {
			for (int j = 0; j < f[i].length; j++) {

				ret[i][j] = f[i][j][0] + f[i][j][2];

			}
		}
		return ret;
	}

	/**
	 * For each of rep linked SNPs and each subpopulation, picks a linked allele frequency q from
	 * the admissible range clipped to maf. It builds four haplotype frequencies (lead allele 0 or
	 * 1 crossed with linked allele 0 or 1) whose r-squared is d. The result is
	 * ret[linked][subpop][haplotype]; haplotypes 0 and 1 sum to the lead frequency p, and
	 * haplotypes 0 and 2 sum to q.
	 */
	public static double[][][] HapFreqSubPopFromRsq(double[] tmpafq, int rep,
			double[] maf, double d, MersenneTwisterFast mz) {
		double[][][] ret = new double[rep][tmpafq.length][4];
		for (int x = 0; x < rep; x++) {
			// One draw per linked SNP is shared by all subpopulations, so the sign of the
			// association is picked with the same random number in each subpopulation.
			double rand = mz.nextDouble();
			for (int j = 0; j < tmpafq.length; j++) {
				double p = tmpafq[j];
				double k;
				// rangeQ[0] is the q interval where lowering haplotypes 0 and 3 by k keeps every
				// frequency non-negative, and rangeQ[1] is the interval for raising them; both are
				// then clipped to maf.
				double[][] rangeQ = RangeQForHapFreq(p, d);
				rangeQ = NarrowRangeDual(rangeQ, maf);
				double[] length = new double[2];
				length[0] = rangeQ[0][1] - rangeQ[0][0];
				length[1] = rangeQ[1][1] - rangeQ[1][0];
				double q = 1 - p;
				int type = 0;
				// When the clipped first range has exactly zero length, q is set to 1 - p and type
				// stays 0.
				if (length[0] == 0) {
					q = 1 - p;

				} else {
					// A range that fell outside maf has a negative length after clipping and
					// counts as zero, so it is never chosen while the other is open. Example: p =
					// 0.3, d = 0.5 and maf [0.0, 0.5] give ranges [0.538, 0.824] and [0.176,
					// 0.462]; the first clips to [0.538, 0.5] and counts as length 0, so type 1 is
					// picked and q lands uniformly in [0.176, 0.462].
					for (int i = 0; i < length.length; i++) {
						if (length[i] < 0.0) {
							length[i] = 0.0;
						}
					}
					double sumlen = length[0] + length[1];
					if (rand < length[0] / sumlen) {
						type = 0;
					} else {
						type = 1;
					}
					q = rangeQ[type][0] + mz.nextDouble()
							* (rangeQ[type][1] - rangeQ[type][0]);
				}
				// k is the size of the deviation from independence that gives r-squared d: p =
				// 0.3, q = 0.3 and d = 0.5 give k = sqrt(0.5 * 0.3 * 0.3 * 0.7 * 0.7), about
				// 0.148.
				k = CoefForCalcHapFreq(p, q, d);

				double[] hfreq = new double[4];
				// Type 0 lowers haplotypes 0 and 3 by k and raises 1 and 2; type 1 does the
				// reverse, giving (0.2385, 0.0615, 0.0615, 0.6385) for the numbers above. All four
				// stay non-negative when q lies in the chosen range.
				if (type == 0) {
					double pxq = p * q;

					hfreq[0] = p * q - k;
					hfreq[1] = p * (1 - q) + k;
					hfreq[2] = (1 - p) * q + k;
					hfreq[3] = (1 - p) * (1 - q) - k;

				} else if (type == 1) {
					hfreq[0] = p * q + k;
					hfreq[1] = p * (1 - q) - k;
					hfreq[2] = (1 - p) * q - k;
					hfreq[3] = (1 - p) * (1 - q) + k;

				}
				ret[x][j] = MiscUtilY.DeepCopyDouble1(hfreq);
			}
		}
		return ret;
	}

	/**
	 * Given the lead genotype x and one haplotype table, draws the linked genotype. Each of the
	 * lead's two alleles picks a haplotype with that haplotype's probability given the allele, and
	 * the linked alleles of the two chosen haplotypes make the result.
	 */
	public static int LDtransGenotypeFromHapFreq(double[] hfreq, int x,
			MersenneTwisterFast mz) {
		int ret = x;

		double[] cumulhfreq = new double[4];
		// Frequency of lead allele 0, recovered from the table as haplotypes 0 plus 1.
		double p = hfreq[0] + hfreq[1];
		cumulhfreq[0] = hfreq[0];
		for (int i = 1; i < hfreq.length; i++) {
			cumulhfreq[i] = cumulhfreq[i - 1] + hfreq[i];
		}

		double[] r = { mz.nextDouble(), mz.nextDouble() };
		int[] a = new int[2];
		int[] h = new int[2];
		int i;

		// Genotype 0 is two 0 alleles, 1 is one of each, and 2 is two 1 alleles; any other x
		// leaves both alleles at 0.
		if (x == 0) {

			a[0] = 0;
			a[1] = 0;

		} else if (x == 1) {
			a[0] = 0;
			a[1] = 1;

		} else if (x == 2) {
			a[0] = 1;
			a[1] = 1;

		}

		// thres: probability of haplotype 0 given allele 0, or of haplotype 2
		// given allele 1
		for (i = 0; i < a.length; i++) {
			double thres = 0.0;
			if (a[i] == 0) {
				// For allele 0 the cut-off is hfreq[0] / p: with table (0.2385, 0.0615, 0.0615,
				// 0.6385) and p = 0.3 it is 0.795, so a draw of 0.5 gives haplotype 0 and a draw
				// of 0.9 gives haplotype 1.
				thres = hfreq[0] / p;
			} else if (a[i] == 1) {
				thres = hfreq[2] / (1 - p);
			}
			if (a[i] == 0) {
				if (r[i] < thres) {

					h[i] = 0;
				} else {
					h[i] = 1;
				}

			} else if (a[i] == 1) {
				if (r[i] < thres) {
					h[i] = 2;
				} else {
					h[i] = 3;
				}
			}

		}

		// Haplotypes 0 and 2 carry linked allele 0, and 1 and 3 carry linked allele 1; in the
		// example, haplotypes 0 and 1 give the heterozygous genotype 1.
		if ((h[0] == 0 || h[0] == 2) && (h[1] == 0 || h[1] == 2)) {
			ret = 0;
		} else if ((h[0] == 1 || h[0] == 3) && (h[1] == 1 || h[1] == 3)) {
			ret = 2;
		} else {
			ret = 1;
		}

		return ret;
	}

	/**
	 * Does in one call what HapFreqSubPopFromRsq and LDtransGenotypeFromHapFreq do together for
	 * one subpopulation: it builds a fresh haplotype table from p, the clipping range afqrange and
	 * r-squared d, then draws the linked genotype for lead genotype x from it. Each call picks a
	 * new q, so repeated calls with the same p need not share one linked frequency.
	 */
	public static int LDtransGenotype(double p, double[] afqrange, int x,
			double d, MersenneTwisterFast mz) {
		int ret = x;
		double k;
		double[][] rangeQ = RangeQForHapFreq(p, d);
		rangeQ = NarrowRangeDual(rangeQ, afqrange);
		double[] length = new double[2];
		length[0] = rangeQ[0][1] - rangeQ[0][0];
		length[1] = rangeQ[1][1] - rangeQ[1][0];
		double q = 1 - p;
		int type = 0;
		if (length[0] == 0) {
			q = 1 - p;

		} else {

			for (int i = 0; i < length.length; i++) {
				if (length[i] < 0.0) {
					length[i] = 0.0;
				}
			}
			double sumlen = length[0] + length[1];
			// Unlike HapFreqSubPopFromRsq, the branch draw is taken here on every call rather than
			// shared across subpopulations.
			double rand = mz.nextDouble();
			if (rand < length[0] / sumlen) {
				type = 0;
			} else {
				type = 1;
			}
			q = rangeQ[type][0] + mz.nextDouble()
					* (rangeQ[type][1] - rangeQ[type][0]);
		}

		k = CoefForCalcHapFreq(p, q, d);

		double[] hfreq = new double[4];
		if (type == 0) {
			double pxq = p * q;

			hfreq[0] = p * q - k;
			hfreq[1] = p * (1 - q) + k;
			hfreq[2] = (1 - p) * q + k;
			hfreq[3] = (1 - p) * (1 - q) - k;

		} else if (type == 1) {
			hfreq[0] = p * q + k;
			hfreq[1] = p * (1 - q) - k;
			hfreq[2] = (1 - p) * q - k;
			hfreq[3] = (1 - p) * (1 - q) + k;

		}
		double[] cumulhfreq = new double[4];
		cumulhfreq[0] = hfreq[0];
		for (int i = 1; i < hfreq.length; i++) {
			cumulhfreq[i] = cumulhfreq[i - 1] + hfreq[i];
		}

		double[] r = { mz.nextDouble(), mz.nextDouble() };
		int[] a = new int[2];
		int[] h = new int[2];
		int i;

		if (x == 0) {

			a[0] = 0;
			a[1] = 0;

		} else if (x == 1) {
			a[0] = 0;
			a[1] = 1;

		} else if (x == 2) {
			a[0] = 1;
			a[1] = 1;

		}

		// thres: probability of haplotype 0 given allele 0, or of haplotype 2
		// given allele 1
		for (i = 0; i < a.length; i++) {
			double thres = 0.0;
			if (a[i] == 0) {
				thres = hfreq[0] / p;
			} else if (a[i] == 1) {
				thres = hfreq[2] / (1 - p);
			}
			if (a[i] == 0) {
				if (r[i] < thres) {

					h[i] = 0;
				} else {
					h[i] = 1;
				}

			} else if (a[i] == 1) {
				if (r[i] < thres) {
					h[i] = 2;
				} else {
					h[i] = 3;
				}
			}

		}

		if ((h[0] == 0 || h[0] == 2) && (h[1] == 0 || h[1] == 2)) {
			ret = 0;
		} else if ((h[0] == 1 || h[0] == 3) && (h[1] == 1 || h[1] == 3)) {
			ret = 2;
		} else {
			ret = 1;
		}

		return ret;
	}

	/**
	 * Draws a linked genotype without haplotype frequencies: each allele of x is kept when its
	 * draw is at most d and flipped otherwise. Example: d = 0.8 and x = 1 (alleles 0 and 1) with
	 * draws 0.5 and 0.9 flip only the second allele, giving genotype 0.
	 */
	public static int LDtransGenotypeBKUP(int x, double d,
			MersenneTwisterFast mz) {
		int ret = x;
		double[] r = { mz.nextDouble(), mz.nextDouble() };
		int[] a = new int[2];
		int i;

		if (x == 0) {

			a[0] = 0;
			a[1] = 0;

		} else if (x == 1) {
			a[0] = 0;
			a[1] = 1;

		} else if (x == 2) {
			a[0] = 1;
			a[1] = 1;

		}

		for (i = 0; i < a.length; i++) {
			if (r[i] > d) {

				a[i] = Math.abs(a[i] - 1);

			}
		}

		// Every pair of 0/1 alleles matches one branch, so ret ends as 0, 1 or 2 whatever x was
		// passed.
		if (a[0] == 0 && a[1] == 0) {

			ret = 0;
		} else if ((a[0] == 0 && a[1] == 1) || (a[0] == 1 && a[1] == 0)) {
			ret = 1;

		} else if (a[0] == 1 && a[1] == 1) {

			ret = 2;
		}

		return ret;
	}

	/**
	 * Returns sqrt(r * p * q * (1 - p) * (1 - q)), the size of the haplotype deviation D that
	 * gives r-squared r, since r-squared equals D squared over p q (1 - p)(1 - q). A negative
	 * product gives NaN.
	 */
	public static double CoefForCalcHapFreq(double p, double q, double r) {
		double ret;
		ret = Math.pow(r * p * q * (1 - p) * (1 - q), 0.5);
		return ret;
	}

	/**
	 * For lead frequency p and r-squared r, returns per sign of the deviation the q interval where
	 * every haplotype frequency stays non-negative; row 0 is for lowering haplotypes 0 and 3, row
	 * 1 for raising them. With p = 0.3 and r = 0.5, row 0 is [0.538, 0.824] and row 1 is [0.176,
	 * 0.462].
	 */
	public static double[][] RangeQForHapFreq(double p, double r) {
		// two admissible ranges of q, one per sign of the LD coefficient
		double[][] ret = new double[2][2];
		// Lower bound from p q >= k and upper bound from (1 - p)(1 - q) >= k, each squared and
		// solved for q.
		ret[0][0] = r * (1 - p) / (r * (1 - p) + p);
		ret[0][1] = (1 - p) / (r * p + (1 - p));
		// Lower bound from (1 - p) q >= k and upper bound from p (1 - q) >= k.
		ret[1][0] = r * p / (r * p + (1 - p));
		ret[1][1] = p / (r * (1 - p) + p);
		return ret;

	}

	/**
	 * Returns the overlap of interval a with bounds b; disjoint intervals give an upper end below
	 * the lower end, a negative length that callers count as zero. Example: [0.538, 0.824] within
	 * [0.0, 0.5] becomes [0.538, 0.5].
	 */
	public static double[] NarrowRange(double[] a, double[] b) {
		// clips range a to the bounds in b
		double[] ret = { a[0], a[1] };
		if (a[0] < b[0]) {
			ret[0] = b[0];
		}
		if (a[1] > b[1]) {
			ret[1] = b[1];
		}
		return ret;
	}

	public static double[][] NarrowRangeDual(double[][] a, double[] b) {
		// clips both ranges in a to the bounds in b
		double[][] ret = new double[2][2];
		// Each row comes from NarrowRange as a new array, so the rows of a are left unchanged.
		for (int i = 0; i < ret.length; i++) {
			ret[i] = NarrowRange(a[i], b);
		}
		return ret;
	}

	/**
	 * Each draw below afq gives allele 0, written 1 in the .ped, so genotype 0 has chance afq
	 * squared, genotype 1 has 2 afq (1 - afq) and genotype 2 has (1 - afq) squared, matching
	 * popgfq. Only r[0] and r[1] decide the result. Example: afq 0.3 with draws 0.1 and 0.8 gives
	 * alleles 0 and 1, so genotype 1.
	 */
	public static int SelectGenIntFromAlleles(double[] r, double afq) {
		// r:random
		// afq:popsnp a allele q

		int ret = 0;
		int[] tmpalleleint = new int[r.length];

		for (int i = 0; i < tmpalleleint.length; i++) {

			if (r[i] < afq) {
				tmpalleleint[i] = 0;
			} else {
				tmpalleleint[i] = 1;
			}

		}
		if (tmpalleleint[0] == 0 && tmpalleleint[1] == 0) {
			ret = 0;
		} else if (tmpalleleint[0] == 1 && tmpalleleint[1] == 1) {
			ret = 2;
		} else {
			ret = 1;
		}

		return ret;
	}

}
