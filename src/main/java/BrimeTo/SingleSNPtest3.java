/*
 * Runs a case-control association scan over each genotype-file marker and phenotype-file column
 * that passes a call-rate cutoff, then a permutation procedure on the same data to count how often
 * a shuffled dataset beats the smallest real p value. BBPPps drives both passes. For each marker
 * and phenotype pair it builds a 2x3 phenotype-by-genotype count table, gets real p values from
 * PforSelectedTestsOriginal and permuted ones from PforSelectedTests, and writes results through
 * the writers opened from p.outs. The real pass must run first because it sets themin, the
 * threshold each permuted p is compared against. Permutations run in p.diviter divisions of
 * p.numiterPerDiv iterations and can stop early once enough iterations have beaten themin.
 */
package BrimeTo;

import RenraVel.Run;
import RenraVel.SingleSNPCalculator;

import MPT.RepeatedData;

import WelraVia.Chi2Distribution;
import WelraVia.Fisher;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Holds only static methods; all state lives in locals of BBPPps and in the PermCondition passed
 * in.
 */
public class SingleSNPtest3 {

	/**
	 * Returns smallPs, a 2x9 array whose first row holds p thresholds from 1e-10 to 1e-2 and whose
	 * second row counts iterations whose minimum permuted p is at or below each threshold. Expects
	 * p.outs to name at least five files: 0 gets hits from both passes, 1 asymptotic p values, 2
	 * the full per-marker table, 3 exact p values and 4 the run settings.
	 */
	public static double[][] BBPPps(PermCondition p) throws IOException {

		BufferedWriter bw[] = new BufferedWriter[p.outs.length];

		// Permutations stop once more iterations than this have beaten the real minimum; with
		// numiter 1000 and goalP 0.05 the limit is 50, so the 51st such iteration ends the run.
		double endthres = p.numiter * p.goalP;
		// endjudgeCounterSum is rebuilt from endjudgeCounter at the start of each division, while
		// serialEndJudgeCounterSum keeps growing across divisions and is checked after every hit.
		int endjudgeCounterSum = 0, serialEndJudgeCounterSum = 0;
		// One count per division of the iterations that beat themin.
		int[] endjudgeCounter = new int[p.diviter];
		int serialCounter = 0;

		//for min p value check
		double[] maxPerIterAll = new double[p.genfiles.length];
		double[] maxPerIterPhen = new double[p.numphen];
		double[] maxPerIterTestType = new double[p.testTypes.length];


		// Preset to null so the finally block closes only the writers that were opened if a
		// FileWriter throws partway through.
		for (int i = 0; i < bw.length; i++) {
			bw[i] = null;
		}
		try {
		for (int i = 0; i < bw.length; i++) {
			bw[i] = new BufferedWriter(new FileWriter(p.outs[i]));
		}

		// Run settings go to bw[4] before any data is read, formatted with the given tab and
		// newline strings.
		String stcond = PermCondition.StringPermCondition(p, "\t", "\n");
		Run.out3File(bw[4], stcond);


		//makeLogFactaltial
		int numsample = p.numsample;
		// Allele tables count two alleles per sample, so their totals can reach 2*numsample; the
		// table is sized for that.
		double[] logFact = Fisher.serialLogfact(numsample * 2);
		int[][] twoBYthree = new int[2][3];


		//original
		int markercounter = 0, markercounterstock = 0;

		double timing1 = System.currentTimeMillis();
		System.out.println("Start");

		//make labels
		String perMarkerLabel = "markerID\tphenotypeID\tcase11\tcase12\tcase22\tcont11\tcont12\tcont22\t";
		perMarkerLabel += "allelefreqCase\tallelefreqCont\tallelefreqTotal\t";
		perMarkerLabel += "ORallele\tCI_1\tCI_2\t";//for alleleTest
		perMarkerLabel += "OR11vs22\tCI_1\tCI_2\t";
		perMarkerLabel += "OR12vs22\tCI_1\tCI_2\t";
		perMarkerLabel += "OR11vs12\tCI_1\tCI_2\t";
		perMarkerLabel += "OR11+12vs22\tCI_1\tCI_2\t";
		perMarkerLabel += "OR11vs12+22\tCI_1\tCI_2\t";

		String AsymptLabel = "markerID\tphenotypeID\tcase11\tcase12\tcase22\tcont11\tcont12\tcont22\t";
		String ExactLabel = "markerID\tphenotypeID\tcase11\tcase12\tcase22\tcont11\tcont12\tcont22\t";

		// Each original test name goes into the full-table header, and also into the exact header
		// when asymptExact is 0 or the asymptotic header when it is 1; any other flag value puts
		// it only in the full header.
		for (int i = 0; i < p.testTypesOriginal.length; i++) {
			perMarkerLabel += p.testTypesSt[p.testTypesOriginal[i]] + "\t";

			if (p.asymptExact[p.testTypesOriginal[i]] == 0){
				ExactLabel += p.testTypesSt[p.testTypesOriginal[i]] + "\t";
			} else if (p.asymptExact[p.testTypesOriginal[i]] == 1){
				AsymptLabel += p.testTypesSt[p.testTypesOriginal[i]] + "\t";
			}
		}
		perMarkerLabel += "\n";
		AsymptLabel += "\n";
		ExactLabel += "\n";

		Run.out3File(bw[2], perMarkerLabel);
		Run.out3File(bw[1], AsymptLabel);
		Run.out3File(bw[3], ExactLabel);

		// Smallest real p below pThres among the tests of p.testTypes; it stays 1 if none
		// qualifies, and permuted p values must be strictly below it to count.
		double themin = 1;


		//Write the p values from the real dataset.
			String[] genst = p.genst;
			int[] intst = p.intst;

			// Real pass: genotype matrices are indexed [sample][marker] and phenotype matrices
			// [sample][column], and both are read row for row over the same p.numsample samples.
			for (int i = 0; i < p.genfiles.length; i++) {

				//genotype
				int[][] genotype = Run.readDatFileIOStringTABStToInt(p.genfiles[i].getPath(), genst, intst);

				// Phenotype numbering restarts for each genotype file, so phencounter indexes
				// p.phen across the phenotype files only.
				int phencounter = 0, phencounterstock = 0;

				double[][] twoBYthreeOrg = new double[2][3];
				double[] LmargOrg = new double[2];
				double[] CmargOrg = new double[3];
				double CmargOrgAllele = 0, CmargOrgDom = 0, CmargOrgRec = 0, sumOrg = 0, sumOrg2 = 0;
				double denomAllele = 0, denomDom = 0, denomRec = 0, numerAllele = 0, numerDom = 0, numerRec = 0;


				for (int y = 0; y < p.phenfiles.length; y++) {

					//phenotype
					int[][] phenotype = Run.readDatFileIOStringTABint(p.phenfiles[y].getPath());

				for (int j = 0; j < genotype[0].length; j++) {
					// Global marker index into p.mark: file offset plus column, so column j of a
					// second file that follows one with 500 markers gives 500 + j.
					markercounter = markercounterstock + j;

					for (int k = 0; k < phenotype[0].length; k++) {
						phencounter = phencounterstock + k;

						twoBYthree = new int[2][3];
						twoBYthreeOrg = new double[2][3];

						//test
						double PforSelectedTests[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

						int numsamplewithphen = 0, numsamplewithgen = 0;
						for (int m = 0; m < p.numsample; m++) {
							// Only phenotype 1 or 2 is counted, and it selects row 0 or 1.
							// Genotypes outside 0 to 2 count as missing, and 0 to 2 select the column.
							if (phenotype[m][k] <= 2 && phenotype[m][k] >= 1) {
								numsamplewithphen++;
								if (genotype[m][j] >= 0 && genotype[m][j] <= 2) {
									numsamplewithgen++;
									twoBYthree[phenotype[m][k] - 1][genotype[m][j]]++;
									twoBYthreeOrg[phenotype[m][k] - 1][genotype[m][j]]++;
								}
							}
						}
						// Call rate is genotyped over phenotyped samples: 95 of 100 gives 0.95,
						// which passes a cutoff of 0.95 because only values strictly below it are
						// skipped. A column with no phenotyped sample gets 0 and is skipped unless
						// the cutoff is 0 or less.
						double callrate = 0;
						if (numsamplewithphen == 0) {
							callrate = 0;
						} else {
							callrate = (double) numsamplewithgen/numsamplewithphen;
						}
						// continue skips only this phenotype column, as the permutation pass
						// below does; later phenotype columns of this marker are still written.
						if (callrate < p.cutoffcallrate) {
							//go to next phenotype
							continue;

						} else {

									// The result is indexed by test ID, so entries are read as
									// PforSelectedTests[p.testTypes[m]].
									PforSelectedTests = PforSelectedTestsOriginal(twoBYthree, logFact, p);


									String stgencnt = "";
									for (int m = 0; m < twoBYthree.length; m++) {
										for (int n = 0; n < twoBYthree[m].length; n++) {
											stgencnt += twoBYthree[m][n] + "\t";
										}
									}
									String stgencntOnly = stgencnt;
									stgencnt += "\n";

									String stout = "", stPs = "", stPAsympt = "", stPExact = "";
									for (int m = 0; m < p.testTypes.length; m++) {
										// Only p values strictly below pThres are logged to bw[0],
										// tagged with iteration 0 to mark the real data.
										if (PforSelectedTests[p.testTypes[m]] < p.pThres) {
											//print result when p value is smaller than pThres
											stout = markercounter + "\t" + phencounter + "\t" +
												stgencntOnly + "\t" +
												p.testTypes[m] + "\t" +
												PforSelectedTests[p.testTypes[m]] + "\t" +
												"0" + "\n";
											// themin covers every pair but only the tests of
											// p.testTypes, not those of testTypesOriginal alone.
											if (PforSelectedTests[p.testTypes[m]] < themin) {
												themin = PforSelectedTests[p.testTypes[m]];
											}

											//out 1 for all markers
											Run.out3File(bw[0], stout);

										}
									}

									//make a string without a test type name and p value
									stout = p.mark[markercounter][0] + "\t" +
											p.phen[phencounter][0] + "\t" +
											stgencntOnly;


									//out 2 with p value
									for (int m = 0; m < p.testTypesOriginal.length; m++) {
										// The asymptExact flag sends each original test's p to the
										// exact or asymptotic file, while stPs collects every one
										// of them for the full table.
										if (p.asymptExact[p.testTypesOriginal[m]] == 0){
											stPExact += PforSelectedTests[p.testTypesOriginal[m]] + "\t";
										} else if (p.asymptExact[p.testTypesOriginal[m]] == 1){
											stPAsympt += PforSelectedTests[p.testTypesOriginal[m]] + "\t";
										}
										stPs += PforSelectedTests[p.testTypesOriginal[m]] + "\t";
									}

									//out 2
									Run.out3File(bw[1], stout);
									Run.out3File(bw[3], stout);
									Run.out3File(bw[1], stPAsympt);
									Run.out3File(bw[3], stPExact);
									Run.out3File(bw[1], "\n");
									Run.out3File(bw[3], "\n");

									//out 3
									//two by three -> allele freq, OR, CI, p etc
									double[] allelefreq = SingleSNPCalculator.alleleFreqwithSum(twoBYthree);
									double[][] ORCI = SingleSNPCalculator.ORset(twoBYthree);

									for (int af = 0; af < allelefreq.length; af++) {
										stout += allelefreq[af] + "\t";
									}
									for (int af = 0; af < ORCI.length; af++) {
										for (int af2 = 0; af2 < ORCI[af].length; af2++) {
											stout += ORCI[af][af2] + "\t";
										}
									}
									stout += stPs;
									stout += "\n";

									Run.out3File(bw[2], stout);
							}
				}
			}
			// Offsets advance after each file so the next file's columns continue the global
			// numbering.
			phencounterstock += phenotype[0].length;

		}
		markercounterstock += genotype[0].length;
	}

	// Start of the permutation timer; the early-stop branch reports the elapsed time from here.
	double timing2 = System.currentTimeMillis();
	// Row 0 holds the thresholds and row 1 the number of iterations whose minimum permuted p is at
	// or below each one.
	double[][] smallPs = {
		{1e-10, 1e-9, 1e-8, 1e-7, 1e-6, 1e-5, 1e-4, 1e-3, 1e-2},
		{0, 0, 0, 0, 0, 0, 0, 0, 0}
	};

	// bw[0] stays open because the permutation pass keeps appending hits to it; the other four
	// writers are finished.
	markercounterstock = 0;
	bw[1].close();
	bw[2].close();
	bw[3].close();
	bw[4].close();

	System.out.println("theMinP=\t" + themin);



	//permutation start
	// A check a check of the minimum p in each permutation condition.
	// If the value is smaller than the p value of the the real dataset, then added to the results.
	boolean orgcheck = true;
	// Per-iteration state for the current division: minPcheck stays true until that iteration
	// beats themin, and the minPchecked arrays record the smallest permuted p seen and where it
	// occurred.
	boolean[] minPcheck = new boolean[p.numiterPerDiv];
	int[][] minPcheckedGen = new int[p.numiterPerDiv][2];
	int[][] minPcheckedPhen = new int[p.numiterPerDiv][2];
	int[] minPcheckedTestType = new int[p.numiterPerDiv];
	double[] minPcheckedValue = new double[p.numiterPerDiv];

	// Seeding from p.seed makes the division seeds, and through them every shuffle, reproducible.
	MersenneTwisterFast mz = new MersenneTwisterFast(p.seed);
	int[] seeds = new int[p.diviter];
    // Math.random() is below 1, so the cast gives 1000000 and every seed drawn below falls in 0 to
    // 999999.
    int seedx = (int)(1000000 + Math.random());
    for (int z = 0; z < seeds.length; z++) {
		seeds[z] = mz.nextInt(seedx);
		System.out.println("seeds " + seeds[z]);
    }


	// Division z takes its seed from seeds[z]; stopping is checked at the start of each division
	// and after every hit inside it.
	for (int z = 0; z < p.diviter; z++) {
		System.out.println("z=" + z);

		// Each division starts fresh: every iteration may count again and its recorded minimum
		// resets to 1.
		for (int i = 0; i < minPcheck.length; i++) {
			minPcheck[i] = true;
			minPcheckedValue[i] = 1;
        }


        // Totals the hits of all earlier divisions; the current division's counter is still 0 at
        // this point.
        endjudgeCounterSum = 0;
        for (int i = 0; i < endjudgeCounter.length; i++) {
			endjudgeCounterSum += endjudgeCounter[i];
			System.out.println("diviter\t" + i + "\t" + "endjudgeCounter\t" + endjudgeCounter[i]);
        }

		// Draws numiterPerDiv seeds from this division's seed; iteration x shuffles with
		// iterSeeds[x - 1].
		MersenneTwisterFast mzPerDiv = new MersenneTwisterFast(seeds[z]);
		int[] iterSeeds = new int[p.numiterPerDiv];
		for (int i = 0; i < iterSeeds.length; i++) {
			iterSeeds[i] = mzPerDiv.nextInt(seedx);
		}


        /////when the sum of endjudgeCounter is larger than endthres, permutations stop and print the min-p values and their counts.
        //////////////////////////////////
        if (endjudgeCounterSum > endthres) {
			for (int t = 0; t < minPcheckedValue.length; t++) {
				System.out.println("minPcheckedValue=\t" + minPcheckedValue[t]);
					for (int s = 0; s < smallPs[0].length; s++) {
						if (smallPs[0][s] >= minPcheckedValue[t]) {
							smallPs[1][s]++;
						}
					}
			}

			// Counts are printed as a fraction of p.numiter, so 3 iterations out of 1000 prints
			// 0.003.
			for (int t = 0; t < smallPs[0].length; t++) {
				System.out.println("smallPvalue\t" + smallPs[0][t] + "\t" + "smallPcount\t" + (smallPs[1][t]/p.numiter)+ "\t");
			}

            return smallPs;
        }


		// Reset to the identity order before each shuffle, and each iteration shuffles with its
		// own seed, so every marker sees the same order for a given iteration.
		int[] sh = new int[p.numsample];
		for (int i = 0; i < sh.length; i++) {
			sh[i] = i;
		}

		// Marker numbers restart at 0 in every division.
		markercounterstock = 0;
		for (int i = 0; i < p.genfiles.length; i++) {

			//genotype
			int[][] genotype = Run.readDatFileIOStringTABStToInt(p.genfiles[i].getPath(), genst, intst);

			// Offsets reset per genotype file as in the real pass, so permuted hits carry the same
			// marker and phenotype numbers.
			int phencounter = 0, phencounterstock = 0;

			double[][] twoBYthreeOrg = new double[2][3];
			double[] LmargOrg = new double[2];
			double[] CmargOrg = new double[3];
			double CmargOrgAllele = 0, CmargOrgDom = 0, CmargOrgRec = 0, sumOrg = 0, sumOrg2 = 0;
			double denomAllele = 0, denomDom = 0, denomRec = 0, numerAllele = 0, numerDom = 0, numerRec = 0;


			for (int y = 0; y < p.phenfiles.length; y++) {

				//phenotype
				int[][] phenotype = Run.readDatFileIOStringTABint(p.phenfiles[y].getPath());


				for (int j = 0; j < genotype[0].length; j++) {
					markercounter = markercounterstock + j;

					for (int k = 0; k < phenotype[0].length; k++) {
						phencounter = phencounterstock + k;

						twoBYthree = new int[2][3];
						twoBYthreeOrg = new double[2][3];

						// Iteration x = 0 rechecks the real table's call rate; x from 1 to
						// numiterPerDiv are the permuted iterations.
						orgcheck = true;
						boolean callratecheck = true;
						for (int x = 0; x < p.numiterPerDiv + 1; x++) {
							if (orgcheck) {
								callratecheck = true;
								int numsamplewithphen = 0, numsamplewithgen = 0;
								for (int m = 0; m < p.numsample; m++) {
									if (phenotype[m][k] <= 2 && phenotype[m][k] >= 1) {
										numsamplewithphen++;
										if (genotype[m][j] >= 0 && genotype[m][j] <= 2) {
											numsamplewithgen++;
											twoBYthree[phenotype[m][k] - 1][genotype[m][j]]++;
											twoBYthreeOrg[phenotype[m][k] - 1][genotype[m][j]]++;
										}
									}
								}
								double callrate = 0;
								if (numsamplewithphen == 0) {
									callrate = 0;
								} else {
									callrate = (double) numsamplewithgen / numsamplewithphen;
								}
								if (callrate < p.cutoffcallrate) {
									//skip the permutations of this marker and go out of the x loop
									callratecheck = false;
									// Moving x past the bound ends the loop after this pass, so a
									// marker below the cutoff gets no permutations.
									x = p.numiterPerDiv + 1;
								}

								orgcheck = false;	//check the original data then turn "false"
							} else if (callratecheck) {

								// Fresh tables each iteration so counts from the previous shuffle
								// do not carry over.
								twoBYthree = new int[2][3];
								twoBYthreeOrg = new double[2][3];

								//Shuffle
								for (int m = 0; m < sh.length; m++) {
									sh[m] = m;
								}
								RepeatedData.shuffleIntMZ(sh, new MersenneTwisterFast(iterSeeds[x - 1]));

								// Once an iteration has beaten themin it is skipped for the rest
								// of the division, so it adds at most one to the counters and its
								// recorded minimum stops updating.
								if (minPcheck[x - 1]) {
									for (int m = 0; m < p.numsample; m++) {
										// Genotype stays with sample m while the phenotype comes
										// from sample sh[m], which breaks the link between them;
										// the call rate is not rechecked for the shuffled table.
										if (genotype[m][j] >= 0 && genotype[m][j] <= 2 && phenotype[sh[m]][k] <= 2 && phenotype[sh[m]][k] >= 1) {
											twoBYthree[phenotype[sh[m]][k] - 1][genotype[m][j]]++;
											twoBYthreeOrg[phenotype[sh[m]][k] - 1][genotype[m][j]]++;
										}
									}
								// Counts are printed from the double copy, so they appear with a
								// decimal point, such as 12.0.
								String stgencnt = "";
								for (int m = 0; m < twoBYthree.length; m++) {
									for (int n = 0; n < twoBYthree[m].length; n++) {
										stgencnt += twoBYthreeOrg[m][n] + "\t";
									}
								}

								double[] PforSelectedTests = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
								// The result is positional: entry m belongs to p.testTypes[m].
								PforSelectedTests = PforSelectedTests(twoBYthree, logFact, p);

								String stout = "";
								for (int m = 0; m < p.testTypes.length; m++) {
									// Tracks the smallest permuted p of this iteration across all
									// markers, phenotypes and tests, together with its files,
									// columns and test position.
									if (PforSelectedTests[m] < minPcheckedValue[x - 1]) {
										minPcheckedGen[x - 1][0] = i;
										minPcheckedGen[x - 1][1] = j;
										minPcheckedPhen[x - 1][0] = y;
										minPcheckedPhen[x - 1][1] = k;
										minPcheckedTestType[x - 1] = m;
										minPcheckedValue[x - 1] = PforSelectedTests[m];
									}
									// Logs at or below pThres, whereas the real pass logs only
									// values strictly below it; lines carry the iteration number
									// x, and the test code comes before the counts.
									if (PforSelectedTests[m] <= p.pThres) {

										stout = markercounter + "\t" +
												phencounter + "\t" +
												p.testTypes[m] + "\t" +
												stgencnt +
												PforSelectedTests[m] + "\t" +
												x + "\n"
										;
										Run.out3File(bw[0], stout);

										// A permuted p below the real minimum adds to both
										// counters, once per iteration per division.
										if (PforSelectedTests[m] < themin) {
											if(minPcheck[x-1] == true){		//calculate min or not
												serialEndJudgeCounterSum++;
												endjudgeCounter[z]++;
												System.out.println(stgencnt + "\t" + "p\t"	+ PforSelectedTests[m] + "endjudgeCounter\t" +
														serialEndJudgeCounterSum + " " +
														"with diviter " + z + " genfile " + i + " phenfile " + y + " gen " + j + " phe" + k + " iter " + x + " test " + m);
												minPcheck[x-1] = false;
											}
											// Checked after every qualifying hit, so the run can
											// stop partway through a marker scan.
											if (serialEndJudgeCounterSum > endthres) {

												System.out.println("END!!! with diviter " + z + " genfile " + i + " phenfile " + y + " gen " + j + " phe" + k + " iter " + x + " test " + m);
                                                for (int t = 0; t < endjudgeCounter.length; t++) {
                                                    System.out.println("diviter\t"+t+"\t"+"endjudgeCounter\t"+endjudgeCounter[t]);
                                                }

												//output of min p values in 9 criteria
												double timing3 = System.currentTimeMillis();
												// Elapsed milliseconds of the permutation pass only,
												// measured from timing2.
												double time1 = timing3-timing2;
												System.out.println("Time=\t"+time1);
												for (int t = 0; t < minPcheckedValue.length; t++) {
													System.out.println("minPcheckedValue=\t" + minPcheckedValue[t]);
													for (int s = 0; s < smallPs[0].length; s++) {
														if (smallPs[0][s] >= minPcheckedValue[t]) {
															smallPs[1][s]++;
														}
													}
												}

												for (int t = 0; t < smallPs[0].length; t++) {
													System.out.println("smallPvalue\t" + smallPs[0][t] + "\t" + "smallPcount\t" + smallPs[1][t]/p.numiter + "\t");
												}

												bw[0].close();
												return smallPs;

											}
										}
									}
								}
							}
						}
					}
				}
			}
					phencounterstock += phenotype[0].length;

		}
		markercounterstock += genotype[0].length;

	}


        	//output of min p values in 9 criteria
    for (int i = 0; i < minPcheckedValue.length; i++) {
            // Reached only when no division stopped early; minPcheckedValue then holds only the
            // last division's minima, because it is reset at the start of each division.
            System.out.println("minPcheckedValue=\t" + minPcheckedValue[i]);
        for (int j = 0; j < smallPs[0].length; j++) {
            if (smallPs[0][j] >= minPcheckedValue[i]) {
                smallPs[1][j]++;
            }
        }
    }

    for (int i = 0; i < smallPs[0].length; i++) {
        System.out.println("smallPvalue\t" + smallPs[0][i] + "\t" + "smallPcount\t" + (smallPs[1][i]/p.numiter) + "\t");
    }
}

    // Closes the hit log on normal completion; the other four writers were closed after the real
    // pass.
    bw[0].close();

return smallPs;
} finally {
	// Runs on every exit, including exceptions from file reading, and closes each writer that was
	// opened.
	for (int i = 0; i < bw.length; i++) {
		if (bw[i] != null) {
			bw[i].close();
		}
	}
}
}


	//Calculate p value from the two by three data table of 0,1,2 genotypes and control and case phenotype.
	//LogFactList is log factorial table and should contain the value from 0 to (totalnumsample*2)

public static double[] PforSelectedTestsOriginal(int[][] twoBYthree, double[] logFact, PermCondition p) {
	// Indexed by test ID and sized to all known tests. IDs in neither testTypesOriginal nor
	// testTypes stay 0, not 1.
	double[] ret = new double[p.testTypesSt.length];

	int counter = 0;

	// Double copy for the SingleSNPCalculator routines; the Fisher routines take the int table.
	double[][] twoBYthreeD = new double[2][3];

	for (int m = 0; m < twoBYthree.length; m++) {
		for (int n = 0; n < twoBYthree[m].length; n++) {
			twoBYthreeD[m][n] = (double) twoBYthree[m][n];
		}

	}


	//makeAlleletable
	//Allele type
	int[][] tmp2x2allele = {{twoBYthree[0][0] * 2 + twoBYthree[0][1], twoBYthree[0][1] + twoBYthree[0][2] * 2},
			{twoBYthree[1][0] * 2 + twoBYthree[1][1], twoBYthree[1][1] + twoBYthree[1][2] * 2}};

	//Dom type
	int[][] tmp2x2dom = {{twoBYthree[0][0] + twoBYthree[0][1], twoBYthree[0][2]},
			{twoBYthree[1][0] + twoBYthree[1][1], twoBYthree[1][2]}};

	//Rec type
	int[][] tmp2x2rec = {{twoBYthree[0][0], twoBYthree[0][1] + twoBYthree[0][2]},
			{twoBYthree[1][0], twoBYthree[1][1] + twoBYthree[1][2]}};


//testtype
//0	: ExactGenotype
//1	: Chi2
//2	: Exact2x2Allele
//3	: Chi2Allele
//4	: Exact2x2Dom
//5	: Chi2Dom
//6	: Exact2x2Rec
//7	: Chi2Rec
//8	: Armitage
//9	: trendChi
//10 : ExactAllele
//11 : 12&13cellMin↓Allele
//12 : controlHWE
//13 : caseHWE
//14 : totalHWE
//15 : exactControlHWE
//16 : exactCaseHWE
//17 : exactTotalHWE


	// the original tests and those of testTypes, which the real-data minimum reads
	int[] codes = java.util.stream.IntStream.concat(java.util.Arrays.stream(p.testTypesOriginal), java.util.Arrays.stream(p.testTypes)).distinct().toArray();
	// Computes each requested test once, even if it is listed in both arrays, and stores it at
	// ret[code].
	for (int m = 0; m < codes.length; m++) {
		double value = 0;

		if (codes[m] == 0) {
			value = Fisher.Fishernxm2LogFactList(twoBYthree, logFact);
			ret[codes[m]] = value;
		} else if (codes[m] == 1) {
			// The 2x3 chi-square has 2 degrees of freedom; the 2x2, trend and HWE statistics below
			// use 1.
			value = SingleSNPCalculator.chi2x3(twoBYthreeD);
			value = WelraVia.Chi2Distribution.upper(2, value);
			ret[codes[m]] = value;
		} else if (codes[m] == 2) {
			// The allele table counts two alleles per homozygote and one per heterozygote in each
			// row, so row [10, 20, 30] becomes [40, 80].
			value = Fisher.Fishernxm2LogFactList(tmp2x2allele, logFact);
			ret[codes[m]] = value;
		} else if (codes[m] == 3) {
			double mincell = SingleSNPCalculator.mincellAllele(twoBYthreeD);

			// Falls back to the exact test on the same collapsed table when the smallest cell from
			// mincellAllele is below p.thres.
			if (mincell >= p.thres) {
				value = SingleSNPCalculator.allelechi(twoBYthreeD);
				value = Chi2Distribution.upper(1, value);
			} else {
				value = Fisher.Fishernxm2LogFactList(tmp2x2allele, logFact);
			}
			ret[codes[m]] = value;
		}  else if (codes[m] == 4) {
			// Dom pools genotypes 0 and 1 against 2; Rec keeps 0 apart and pools 1 with 2.
			value = Fisher.Fishernxm2LogFactList(tmp2x2dom, logFact);
			ret[codes[m]] = value;
		} else if (codes[m] == 5) {
			double mincell = SingleSNPCalculator.mincellDom(twoBYthreeD);

			if (mincell >= p.thres) {
				value = SingleSNPCalculator.domchi(twoBYthreeD);
				value = Chi2Distribution.upper(1, value);
			} else {
				value = Fisher.Fishernxm2LogFactList(tmp2x2dom, logFact);
			}
			ret[codes[m]] = value;
		} else if (codes[m] == 6) {
			value = Fisher.Fishernxm2LogFactList(tmp2x2rec, logFact);
			ret[codes[m]] = value;
		} else if (codes[m] == 7) {
			double mincell = SingleSNPCalculator.mincellRec(twoBYthreeD);

			if (mincell >= p.thres) {
				value = SingleSNPCalculator.recchi(twoBYthreeD);
				value = Chi2Distribution.upper(1, value);
			} else {
				value = Fisher.Fishernxm2LogFactList(tmp2x2rec, logFact);
			}
			ret[codes[m]] = value;
		} else if (codes[m] == 8) {
			value = SingleSNPCalculator.armitage(twoBYthreeD);
			value = Chi2Distribution.upper(1, value);
			ret[codes[m]] = value;
		} else if (codes[m] == 9) {
			value = SingleSNPCalculator.trendChi(twoBYthreeD);
			value = Chi2Distribution.upper(1, value);
			ret[codes[m]] = value;
		} else if (codes[m] == 10) {
			value = Fisher.FisherAlleleFrom2x3_2(twoBYthree, logFact);
			ret[codes[m]] = value;
		} else if (codes[m] == 11) {
			// Uses the trend statistic when mincell2x3 reaches p.thres, otherwise
			// FisherAlleleFrom2x3_2 on the int table.
			double mincell = SingleSNPCalculator.mincell2x3(twoBYthreeD);
			if (mincell >= p.thres){
				value = SingleSNPCalculator.trendChi(twoBYthreeD);
				value = Chi2Distribution.upper(1, value);
			}else {
				value = Fisher.FisherAlleleFrom2x3_2(twoBYthree, logFact);
			}
			ret[codes[m]] = value;
		} else if (codes[m] == 12) {
			// The HWE tests read row 0 (phenotype 1), row 1 (phenotype 2) or the column sums of
			// both rows.
			value = SingleSNPCalculator.HWEconventional(twoBYthree[0]);
			value = Chi2Distribution.upper(1, value);
			ret[codes[m]] = value;
		} else if (codes[m] == 13) {
			value = SingleSNPCalculator.HWEconventional(twoBYthree[1]);
			value = Chi2Distribution.upper(1, value);
			ret[codes[m]] = value;
		} else if (codes[m] == 14) {
			int[] tmp = {twoBYthree[0][0] + twoBYthree[1][0], twoBYthree[0][1] + twoBYthree[1][1],
					twoBYthree[0][2] + twoBYthree[1][2]};
			value = SingleSNPCalculator.HWEconventional(tmp);
			value = Chi2Distribution.upper(1, value);
			ret[codes[m]] = value;
		} else if (codes[m] == 15) {
			// The exact HWE variants use the same three genotype rows and return the p value
			// directly, without a chi-square conversion.
			value = Fisher.hweFisherAbecasis(twoBYthree[0]);
			ret[codes[m]] = value;
		} else if (codes[m] == 16) {
			value = Fisher.hweFisherAbecasis(twoBYthree[1]);
			ret[codes[m]] = value;
		} else if (codes[m] == 17) {
			int[] tmp = {twoBYthree[0][0] + twoBYthree[1][0], twoBYthree[0][1] + twoBYthree[1][1],
					twoBYthree[0][2] + twoBYthree[1][2]};
			value = Fisher.hweFisherAbecasis(tmp);
			ret[codes[m]] = value;
		}

	}

	return ret;
}


/**
 * Runs the same test dispatch as PforSelectedTestsOriginal but only for p.testTypes, and returns
 * one p per position so callers pair ret[m] with p.testTypes[m]; a test ID listed twice is
 * computed twice.
 */
public static double[] PforSelectedTests(int[][] twoBYthree, double[] logFact, PermCondition p) {
	double[] ret = new double[p.testTypes.length];

	int counter = 0;

	double[][] twoBYthreeD = new double[2][3];

	for (int m = 0; m < twoBYthree.length; m++) {
		for (int n = 0; n < twoBYthree[m].length; n++) {
			twoBYthreeD[m][n] = (double) twoBYthree[m][n];
		}

	}


	//makeAlleletable
	//Allele type
	int[][] tmp2x2allele = {{twoBYthree[0][0] * 2 + twoBYthree[0][1], twoBYthree[0][1] + twoBYthree[0][2] * 2},
			{twoBYthree[1][0] * 2 + twoBYthree[1][1], twoBYthree[1][1] + twoBYthree[1][2] * 2}};

	//Dom type
	int[][] tmp2x2dom = {{twoBYthree[0][0] + twoBYthree[0][1], twoBYthree[0][2]},
			{twoBYthree[1][0] + twoBYthree[1][1], twoBYthree[1][2]}};

	//Rec type
	int[][] tmp2x2rec = {{twoBYthree[0][0], twoBYthree[0][1] + twoBYthree[0][2]},
			{twoBYthree[1][0], twoBYthree[1][1] + twoBYthree[1][2]}};


//testtype
//0	: ExactGenotype
//1	: Chi2
//2	: Exact2x2Allele
//3	: Chi2Allele
//4	: Exact2x2Dom
//5	: Chi2Dom
//6	: Exact2x2Rec
//7	: Chi2Rec
//8	: Armitage
//9	: trendChi
//10 : ExactAllele
//11 : 12&13cellMin↓Allele
//12 : controlHWE
//13 : caseHWE
//14 : totalHWE
//15 : exactControlHWE
//16 : exactCaseHWE
//17 : exactTotalHWE


	for (int m = 0; m < p.testTypes.length; m++) {
		double value = 0;


		// Test IDs outside 0 to 17 match no branch and leave ret[m] at 0.
		if (p.testTypes[m] == 0) {
			value = Fisher.Fishernxm2LogFactList(twoBYthree, logFact);
			ret[m] = value;
		} else if (p.testTypes[m] == 1) {
			value = SingleSNPCalculator.chi2x3(twoBYthreeD);
			value = WelraVia.Chi2Distribution.upper(2, value);
			ret[m] = value;
		} else if (p.testTypes[m] == 2) {
			value = Fisher.Fishernxm2LogFactList(tmp2x2allele, logFact);
			ret[m] = value;
		} else if (p.testTypes[m] == 3) {
			double mincell = SingleSNPCalculator.mincellAllele(twoBYthreeD);

			// p.thres chooses chi-square or exact per table, so one test position can mix both
			// kinds across markers and iterations.
			if (mincell >= p.thres) {
				value = SingleSNPCalculator.allelechi(twoBYthreeD);
				value = WelraVia.Chi2Distribution.upper(1, value);
			} else {
				value = Fisher.Fishernxm2LogFactList(tmp2x2allele, logFact);
			}
			ret[m] = value;
		} else if (p.testTypes[m] == 4) {
			value = Fisher.Fishernxm2LogFactList(tmp2x2dom, logFact);
			ret[m] = value;
		} else if (p.testTypes[m] == 5) {
			double mincell = SingleSNPCalculator.mincellDom(twoBYthreeD);

			if (mincell >= p.thres) {
				value = SingleSNPCalculator.domchi(twoBYthreeD);
				value = WelraVia.Chi2Distribution.upper(1, value);
			} else {
				value = Fisher.Fishernxm2LogFactList(tmp2x2dom, logFact);
			}
			ret[m] = value;
		} else if (p.testTypes[m] == 6) {
			value = Fisher.Fishernxm2LogFactList(tmp2x2rec, logFact);
			ret[m] = value;
		} else if (p.testTypes[m] == 7) {
			double mincell = SingleSNPCalculator.mincellRec(twoBYthreeD);

			if (mincell >= p.thres) {
				value = SingleSNPCalculator.recchi(twoBYthreeD);
				value = WelraVia.Chi2Distribution.upper(1, value);
			} else {
				value = Fisher.Fishernxm2LogFactList(tmp2x2rec, logFact);
			}
			ret[m] = value;
		} else if (p.testTypes[m] == 8) {
			value = SingleSNPCalculator.armitage(twoBYthreeD);
			value = WelraVia.Chi2Distribution.upper(1, value);
			ret[m] = value;
		} else if (p.testTypes[m] == 9) {
			value = SingleSNPCalculator.trendChi(twoBYthreeD);
			value = WelraVia.Chi2Distribution.upper(1, value);
			ret[m] = value;
		} else if (p.testTypes[m] == 10) {
			value = Fisher.FisherAlleleFrom2x3_2(twoBYthree, logFact);
			ret[m] = value;
		} else if (p.testTypes[m] == 11) {
			double mincell = SingleSNPCalculator.mincell2x3(twoBYthreeD);
			if (mincell >= p.thres){
				value = SingleSNPCalculator.trendChi(twoBYthreeD);
				value = WelraVia.Chi2Distribution.upper(1, value);
			}else {
				value = Fisher.FisherAlleleFrom2x3_2(twoBYthree, logFact);
			}
			ret[m] = value;
		} else if (p.testTypes[m] == 12) {
			value = SingleSNPCalculator.HWEconventional(twoBYthree[0]);
			value = WelraVia.Chi2Distribution.upper(1, value);
			ret[m] = value;
		} else if (p.testTypes[m] == 13) {
			value = SingleSNPCalculator.HWEconventional(twoBYthree[1]);
			value = WelraVia.Chi2Distribution.upper(1, value);
			ret[m] = value;
		} else if (p.testTypes[m] == 14) {
			int[] tmp = {twoBYthree[0][0] + twoBYthree[1][0], twoBYthree[0][1] + twoBYthree[1][1],
					twoBYthree[0][2] + twoBYthree[1][2]};
			value = SingleSNPCalculator.HWEconventional(tmp);
			value = WelraVia.Chi2Distribution.upper(1, value);
			ret[m] = value;
		} else if (p.testTypes[m] == 15) {
			value = Fisher.hweFisherAbecasis(twoBYthree[0]);
			ret[m] = value;
		} else if (p.testTypes[m] == 16) {
			value = Fisher.hweFisherAbecasis(twoBYthree[1]);
			ret[m] = value;
		} else if (p.testTypes[m] == 17) {
			int[] tmp = {twoBYthree[0][0] + twoBYthree[1][0], twoBYthree[0][1] + twoBYthree[1][1],
					twoBYthree[0][2] + twoBYthree[1][2]};
			value = Fisher.hweFisherAbecasis(tmp);
			ret[m] = value;
		}

	}

	return ret;
}

}
