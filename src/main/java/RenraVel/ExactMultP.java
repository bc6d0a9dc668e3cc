/*
 * Runs a case-control association analysis with label permutations over the genotype files listed
 * in a batch file, driven by a tab-separated parameter file given with -par. main reads the
 * parameters into a Conditions object and loads each genotype file through readDatFileIOStringCD.
 * For every marker it computes chi-square, Fisher and Hardy-Weinberg results on the real labels,
 * then on cd.perm shuffled labels. Per-marker p values are merged with Fisher, logit and Tippett
 * combining sums at marker, test-type and overall level, and each observed sum is set against its
 * permutation values. Results go to seven tab-separated files named after the batch file; bw[6] is
 * written and closed while the first genotype file is read, and the others are finished after all
 * markers.
 */
package RenraVel;

import IxbeMex.MatrixExec;
import IxbeMex.MiscUtil;

import QuaroNo.Calculator;
import QuaroNo.FdrBH;
import QuaroNo.PermutationOP;

import WelraVia.Fisher;
import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class ExactMultP {

	/**
	 * All settings come from the parameter file, and no argument other than the one after -par is
	 * read. Per-marker results are kept in arrays indexed by a running marker counter, so the
	 * summary, FDR and per-marker outputs can be written after the last file is read.
	 */
	public static void main(String[] args) throws Exception {
		
		// Files initialized

		String parfile = "";
		String[] datFileList = new String[0];
		String datFile = "";
		String mapFile = "";
		String configFile = "";
		
		boolean batchflag = false;

		// The value -99 means no override; only a different value replaces cd.seed before the run.
		int seedIn = -99;
		
		// Files outfiles

		String outfile1 = "";
		String outfile2 = "";
		String outfile3 = "";
		String outfile4 = "";
		String outfile5 = "";
		String outfile6 = "";
		String outfile7 = "";

		
		// Each output name is the batch file's name plus one of these suffixes, so runs on
		// different batch files can write side by side in outputdir.
		String outfile1suf = ".combinationFunction";
		String outfile2suf = ".Fisher4AllIter";
		String outfile3suf = ".permP4AllIter";
		String outfile4suf = ".multiTestP";
		String outfile5suf = ".FisherOrChi4AllIter";
		String outfile6suf = ".perMarker";
		String outfile7suf = ".conditions";

		// Initialization end
		
		// Command start

		for (int i = 0; i < args.length; i++) {
				// The path is the argument after -par, so -par must not be the last argument; if
				// -par appears twice, the later path wins.
				if (args[i].equals("-par")) {
					parfile = args[i + 1];
				}
			System.out.println("par");
		}

		// parfile stuff
		String[][] parContents = readDatFileIOStringTABString(parfile);
		System.out.println("parContents len " + parContents.length);
		
		String rootdir = "";
		String batchfiledir = "";
		String outputdir = "";
		String genotypefiledir = "";
		String batchFile = "";
		int dattype = 0;
		int seed = -99;
		// This permutation count is used when the parameter file has no iter line, and it sizes
		// every permutation array below.
		int iterFromPar = 1000;

		// Keys are compared exactly and in file order, so a key given twice keeps its last value;
		// dattype, seed and iter must be integers or Integer.parseInt stops the run.
		for (int i = 0; i < parContents.length; i++) {
			System.out.println("i " + i);
			System.out.println( parContents[i][0] );
			System.out.println( parContents[i].length );
			
			if ( parContents[i][0].equals("rootdir") ){
				rootdir = parContents[i][1];				
			}
			if ( parContents[i][0].equals("batchfiledir") ){
			batchfiledir = parContents[i][1];
			} 
			if ( parContents[i][0].equals("outputdir") ){
				outputdir = parContents[i][1];
			} 
			if ( parContents[i][0].equals("genotypefiledir") ){
				genotypefiledir = parContents[i][1];				
			}
			if ( parContents[i][0].equals("batchfile") ){//filename of list of filename of genotypfile
				batchFile = parContents[i][1];
			} 
			if ( parContents[i][0].equals("dattype") ){
			dattype = Integer.parseInt(parContents[i][1]);
			}
			if (parContents[i][0].equals("seed") ) {			 
				 seed=Integer.parseInt(parContents[i][1]);
			}
			System.out.println("seed");
			if (parContents[i][0].equals("iter") ) {			 
			 iterFromPar=Integer.parseInt(parContents[i][1]);
			}
		}
		System.out.println("out");
		
		// The constructor takes only dattype. The format fields used later (delimiter, columns,
		// phenotype and genotype codes, UNKNOWN, limitst, limitend, kizami) come from this object,
		// not from the parameter file.
		Conditions cd = new Conditions(dattype);
		cd.rootdir =rootdir;
		cd.batchfiledir = batchfiledir;
		cd.outputdir = outputdir;
		cd.genotypefiledir = genotypefiledir;
		cd.batchfile = batchFile;
		cd.seed = seed;
		
		cd.perm = iterFromPar;
		System.out.println("iterFromPar " + cd.perm);
		
		// Renders the settings with tab and newline as separators, for a console check before any
		// output file is opened.
		String testst = Conditions.StringConditions(cd,"\t","\n");
		System.out.println("testst \n" + testst);
			
		// Command end

		batchflag = true;
		// batchFile is replaced with its full path only further down, so these names join rootdir,
		// outputdir and the bare batch name from the parameter file.
		if ( outfile1.equals("") ) {
			if (!batchflag){
				outfile1 = datFile + outfile1suf;
				outfile2 = datFile + outfile2suf;
				outfile3 = datFile + outfile3suf;
				outfile4 = datFile + outfile4suf;
				outfile5 = datFile + outfile5suf;
				outfile6 = datFile + outfile6suf;
				outfile7 = datFile + outfile7suf;
			} else {
				outfile1 = cd.rootdir + cd.outputdir + batchFile + outfile1suf;
				outfile2 = cd.rootdir + cd.outputdir + batchFile + outfile2suf;
				outfile3 = cd.rootdir + cd.outputdir + batchFile + outfile3suf;
				outfile4 = cd.rootdir + cd.outputdir + batchFile + outfile4suf;
				outfile5 = cd.rootdir + cd.outputdir + batchFile + outfile5suf;
				outfile6 = cd.rootdir + cd.outputdir + batchFile + outfile6suf;
				outfile7 = cd.rootdir + cd.outputdir + batchFile + outfile7suf;
			}
		}

		// Writers start as null so the finally block closes only the ones that were actually
		// opened.
		BufferedWriter[] bw = new BufferedWriter[7];
		bw[0] = null;
		bw[1] = null;
		bw[2] = null;
		bw[3] = null;
		bw[4] = null;
		bw[5] = null;
		bw[6] = null;
		
		System.out.println("Files are being processed.");

		int numInfile = 1;
		int numMarker = 0;
		
		double[][] data = new double[0][0];
		String[][] batchFiles = new String[0][0];

		int[] numMarkers = new int[0];

		if (batchflag) {
			
				// Directories are joined by plain concatenation, so rootdir and batchfiledir must
				// end with a path separator.
				batchFile = cd.rootdir + cd.batchfiledir + cd.batchfile;
				System.out.println(">>"+batchFile+"<<");

			// Each batch line holds a genotype file name and, after a tab, the number of markers
			// to analyse in that file; the sum of these counts sizes every per-marker array.
			batchFiles = readDatFileIOStringTABString(batchFile);
			numInfile = batchFiles.length;
			
			numMarkers = new int[batchFiles.length];
			datFileList = new String[numInfile];
			
			for (int i = 0; i < numMarkers.length; i++) {
				datFileList[i] = cd.rootdir + cd.genotypefiledir + batchFiles[i][0];
				numMarkers[i] = Integer.parseInt(batchFiles[i][1]);
				numMarker += numMarkers[i];
			}
		} else{
			datFileList = new String[numInfile];
			datFileList[0] = datFile;
			// In the single-file branch, the marker count is the number of columns minus the
			// phenotype column.
			data = readDatFileIOStringCD(datFile, cd); 
			numMarker = data[0].length - 1;
		}

		// data includes phenotype, so 0s at 0 column

		try {

			// FileWriter creates or truncates each file, so a rerun overwrites earlier results.
			bw[0] = new BufferedWriter(new FileWriter(outfile1));
			bw[1] = new BufferedWriter(new FileWriter(outfile2));
			bw[2] = new BufferedWriter(new FileWriter(outfile3));
			bw[3] = new BufferedWriter(new FileWriter(outfile4));
			bw[4] = new BufferedWriter(new FileWriter(outfile5));
			bw[5] = new BufferedWriter(new FileWriter(outfile6));
			bw[6] = new BufferedWriter(new FileWriter(outfile7));
			
			cd.numMarker = numMarker;

		
			if (seedIn != -99)
				cd.seed = seedIn;

			cd.infiles = new String[datFileList.length];
			for (int i = 0; i < cd.infiles.length; i++) {
				cd.infiles[i] = datFileList[i];
			}
			
			int markercounter = 0;

			// Calculation start
			int[] nonsh = new int[0];
			int[] sh = new int[0];// dataXorg
	
			int[][] genotypecount = new int[cd.numMarker][6]; //11 12 22 contorl 11 12 22
			double[][] HWEP = new double[cd.numMarker][3]; //Case Control ALL
			
			// Each row has four columns per marker, in the order of the per-marker header: 2x3,
			// allele, dominant and recessive.
			double[][] statChi2 = new double[cd.numMarker][4];
		
			double[][] permPfromChiOrFisher = new double[cd.numMarker][4];
			double[][] chiOrFisherP = new double[cd.numMarker][4];
			double[][] FishertestP = new double[cd.numMarker][4];
			
			String[][] snpID = new String[cd.numMarker][3]; //file   i   j
			double chiFisherThres = 5.0;

			// Filled after all markers from the FDR routine, with one row per marker.
			int[][] fDRP = new int[cd.numMarker][4]; //FDRchecker
			double[][] TippettePType = new double[cd.numMarker][4];

			double[][] TippettePMarker = new double[cd.numMarker][4];
			double[][] TippettePAll = new double[cd.numMarker][4];

			
			// Combining-function slots: 0 holds the sum of -2 ln p, 1 the sum of ln((1-p)/p), and
			// 2 the Tippett maximum of 1-p. The Zero arrays hold values from the real labels, and
			// the Perm arrays hold one row per permutation.
			double[] CombFuncMarkerZero = new double[3];//MultipleTest
			double[][] CombFuncMarkerPerm = new double[cd.perm][3];//MultipleTest

			// The type level keeps one set of three values per test type, summed over all markers
			// of all files.
			double[][] CombFuncTypeZero = new double[4][3];//MultipleTest
			double[][][] CombFuncTypePerm = new double[cd.perm][4][3];//MultipleTest
			
			// The All level pools every test type of every marker.
			double[] CombFuncAllZero = new double[3];//MultipleTest
			double[][] CombFuncAllPerm = new double[cd.perm][3];//MultipleTest
			
				
			// Holds one p per combining function for each marker, for each type and overall, from
			// comparing each observed sum with its permutation sums.
			double[][] multMarkerP = new double[cd.numMarker][CombFuncMarkerZero.length];//MultipleTest
			double[][] multTypeP = new double[CombFuncTypeZero.length][CombFuncTypeZero[0].length];//MultipleTest
			double[] multAllP = new double[CombFuncAllZero.length];//MultipleTest
			
			//Output used BufferedWriter
			//bw[2] OneFilePermPG1
				//chiStat is 4
				String PermHeader="SNPID[0]\t[1]\t[2]\t"
						+"T1_2x3\tallele\tdominant\trecessive\t,"
						+"T2_2x3...\n";
				out3File(bw[2], PermHeader);
				
			//bw[3] Multiple_Test
				//multTest P
				
				String multPHeader = "MultiTest\tFisher\tLiptakLogit\tTippette\tSNPID[0]\t[1]\t[2]\n";
				// The bw[3] header names the three combining functions and then the marker label
				// columns.
				out3File(bw[3], multPHeader);
				
			
			
			

			// markercounter keeps counting across files, so the per-marker arrays hold every
			// file's markers in batch order.
			for (int aa = 0; aa < datFileList.length; aa++) {//Fileserial
//File Sepalate				
				data = new double[0][0];
				data = readDatFileIOStringCD(datFileList[aa], cd);
				
				// The sample count, identity index arrays, case and control counts, and the
				// conditions file come from the first file only. Later files must list the same
				// samples in the same order, because nonsh and sh index their rows too.
				if (aa == 0){//Condition is set at first mapfile
					cd.numSample = data.length; // Do not put - 1 because
												// index 0 includes phenotype
					nonsh = new int[cd.numSample];
					sh = new int[cd.numSample];
						for (int i = 0; i < sh.length; i++) {
							nonsh[i] = i;
							sh[i] = i;
						}
					// numCase numControl
					for (int bb = 0; bb < data.length; bb++) {
						// Rows whose phenotype equals neither DataPhenovalue[0] nor
						// DataPhenovalue[1] are counted in neither group.
						if ((int) data[bb][0] == cd.DataPhenovalue[0]) {//case
							cd.numCase++;
						} else if ((int) data[bb][0] == cd.DataPhenovalue[1]) {//control
							cd.numControl++;
						}
					}

					// The conditions file holds the settings, including the case and control
					// counts just made, followed by a tab-separated list of the input files.
					String stcond = Conditions.StringConditions(cd,"\t", "\n");
					out3File(bw[6], stcond);
					
						stcond = "inFiles\t";
						out3File(bw[6], stcond);
					for (int i = 0; i < cd.infiles.length;i++){
						stcond = cd.infiles[i] + "\t";
						out3File(bw[6], stcond);	
					}
					
					out3File(bw[6], "\n");
					// The conditions file is complete once the first file is read, so it is closed
					// here; the finally block closes it again, which has no effect on a closed
					// writer.
					bw[6].close();//Conditions
				}//end of (aa == 0)	
				
				// Combination sizes run from limitst to limitst + limitend inclusive; for example,
				// limitst 1 and limitend 0 give single markers only.
				int endnum = cd.limitst + cd.limitend;

				for (int i = cd.limitst ; i <= endnum ; i++){
					
					int[] combination = new int[i];
					
					//SNPcomblooptmp
					int tmpint = data[0].length - 1 - i + 1;
					//SNPcombloop
					for (int j = 1; j <= numMarkers[aa]; j++) {
	
						//Initialize for using in each loop
						//bw[0] CombFuncZero
						CombFuncMarkerZero = new double[3];
						// The marker-level combining values start from zero for each marker,
						// unlike the Type and All arrays, which accumulate over the whole run.
						CombFuncMarkerPerm = new double[cd.perm][3];
						
						
						// Each marker is labelled by file path, combination size and first column.
						snpID[markercounter][0] = datFileList[aa];
						snpID[markercounter][1] = i + "";
						snpID[markercounter][2] = j + "";
						System.out.println("The "+markercounter+"th marker");
	
						for (int k = 0; k < combination.length; k++) {
							// Column 0 is the phenotype, so marker j is column j. A combination of
							// size i takes columns j to j+i-1; for example, j=3 and i=2 give {3,
							// 4}.
							combination[k] = j + k;
						}

						double[] tmpChi2 = new double[4];// chi2s
						
						// The first four entries are the statistics later written under ChiSquare,
						// and the entries from index 4 on are the six genotype counts. All three
						// calls see the rows in their original order through nonsh.
						double[] tmpStatAndGenotypecount = SingleSNPCalculator.PSetGenocountFisher(cd,data, nonsh, 0, combination,cd.UNKNOWN);// Org
						chiOrFisherP[markercounter] = SingleSNPCalculator.PSetChiOrFisher(cd, data, nonsh, 0, combination,cd.UNKNOWN,chiFisherThres);
						FishertestP[markercounter] = SingleSNPCalculator.Fisher(cd, data, nonsh, 0, combination,cd.UNKNOWN);//one sided
						for (int k = 4; k < tmpStatAndGenotypecount.length;k++) {
							genotypecount[markercounter][k - 4] = (int) tmpStatAndGenotypecount[k];
						}
						HWEP[markercounter] = SingleSNPCalculator.HWE(cd, data, nonsh, 0, combination,cd.UNKNOWN);
						
						
						
						for (int k = 0; k < 4; k++) {
							tmpChi2[k] = tmpStatAndGenotypecount[k];
						}
						

						// Each marker restarts the generator from cd.seed and resets sh to the
						// identity. Given that the shuffle draws only from mz, permutation m
						// applies the same relabelling to every marker, so the per-permutation
						// sums below line up across markers.
						MersenneTwisterFast mz = new MersenneTwisterFast(cd.seed);

						double[][] tmpChiOrFisherPerm = new double[cd.perm][4];
						double[][] tmpFisherPerm = new double[cd.perm][4];
					
					
						// Shuffles are cumulative: each permutation reshuffles the order left by
						// the previous one, not the identity.
						sh = MiscUtil.DeepCopyInt1(nonsh);
						for (int m = 0; m < cd.perm; m++) {// M loop
	
						if (m%100==0)System.out.println("The "+m+"-th iterations");
							// shuffle start
							
							PermutationOP.shuffleMZ(sh,mz);
	
							tmpChiOrFisherPerm[m] = SingleSNPCalculator.PSetChiOrFisher(cd, data, sh, 0,combination, cd.UNKNOWN,chiFisherThres);//two sided
							tmpFisherPerm[m] = SingleSNPCalculator.Fisher(cd, data, sh, 0, combination, cd.UNKNOWN);	
							
						}//End of Perm loop
	

						// Gives a permutation p for each of the four tests by setting the
						// real-label p against the cd.perm shuffled p values.
						double[] tmpPList = Calculator.PermP2ListHemiReverse(chiOrFisherP[markercounter], tmpChiOrFisherPerm);//one sided            
						double[][] tmpAllP = new double[0][0];
						// One row per permutation, with a p for each test; each row stands in for
						// an observed result in the combining sums below.
						tmpAllP = Calculator.PermP2HemiListPermReverse(tmpChiOrFisherPerm);//lower side 0-1
						
					//save perm samples
						String tmpstatPermSt="";
						String tmpstatFisherSt="";
						String tmpstatFisherOrChiSt="";
						// The three files written per marker each start with the same marker
						// label.
						tmpstatPermSt = snpID[markercounter][0] + "\t" + snpID[markercounter][1] + "\t" + snpID[markercounter][2] +"\t";
						tmpstatFisherSt = snpID[markercounter][0] + "\t" + snpID[markercounter][1] + "\t" + snpID[markercounter][2] +"\t";//for Fisher
						tmpstatFisherOrChiSt = snpID[markercounter][0] + "\t" + snpID[markercounter][1] + "\t" + snpID[markercounter][2] +"\t";
						out3File(bw[2], tmpstatPermSt);
						out3File(bw[1], tmpstatFisherSt);
						out3File(bw[4], tmpstatFisherOrChiSt);

						// bw[2] gets one comma-ended block per permutation, holding its four p
						// values.
						for (int c = 0; c < tmpAllP.length;c++){//group
							for (int d = 0; d < tmpAllP[c].length;d++){//model
								
								tmpstatPermSt = tmpAllP[c][d]+ "\t";
								out3File(bw[2], tmpstatPermSt);
								
							}	
							tmpstatPermSt=",";
							out3File(bw[2], tmpstatPermSt);
						}
						
						// bw[1] and bw[4] are written test by test: all permutation p values for
						// one test, then a comma.
						for (int d = 0; d < tmpFisherPerm[0].length;d++){//model
							for (int c = 0; c < tmpFisherPerm.length;c++){//perm
								
								tmpstatFisherSt = tmpFisherPerm[c][d]+ "\t";//for Fisher
								out3File(bw[1], tmpstatFisherSt);
								tmpstatFisherOrChiSt = tmpChiOrFisherPerm[c][d] + "\t";
								out3File(bw[4], tmpstatFisherOrChiSt);
								
							}
							tmpstatFisherSt=",";
							tmpstatFisherOrChiSt=",";
							out3File(bw[1], tmpstatFisherSt);
							out3File(bw[4], tmpstatFisherOrChiSt);
						}
						
						tmpstatPermSt = "\n";
						tmpstatFisherSt = "\n";
						tmpstatFisherOrChiSt = "\n";
						out3File(bw[2], tmpstatPermSt);
						out3File(bw[1], tmpstatFisherSt);
						out3File(bw[4], tmpstatFisherOrChiSt);
				

						// Tests whose permutation p equals cd.UNKNOWN add nothing at any level.
						// For example, p = 0.01 adds 9.21 to the -2 ln p sum and ln(99) = 4.60 to
						// the logit sum, and 0.99 becomes a Tippett candidate; p = 0.5 adds 1.39
						// and 0.
						for (int c = 0; c < tmpPList.length;c++){
							double vvv = tmpPList[c];
							if (tmpPList[c]!=cd.UNKNOWN) {
								// A p of 0 is raised to DEV so that ln p stays finite.
								if (vvv == 0){vvv = MiscUtilY.DEV;}
								if (vvv == 1){vvv = 1.0 - MiscUtilY.DEV;}
								
								CombFuncTypeZero[c][0] += -2.0 * Math.log(vvv);
								CombFuncAllZero[0] += -2.0 * Math.log(vvv);
								CombFuncMarkerZero[0] += -2.0 * Math.log(vvv);

								// A p of exactly 1 was lowered above so the logit sum stays finite.
								CombFuncTypeZero[c][1] += Math.log((1.0-vvv)/vvv);
								CombFuncAllZero[1] += Math.log((1.0-vvv)/vvv);
								CombFuncMarkerZero[1] += Math.log((1.0-vvv)/vvv);
								
								// The first marker of the run starts a new maximum for each type;
								// later markers only raise it.
								if (markercounter == 0){
									CombFuncTypeZero[c][2] = 1.0 - vvv;
								} else {
									if (CombFuncTypeZero[c][2] < 1.0-vvv){
										CombFuncTypeZero[c][2] = 1.0-vvv; //Tippette at TypeZero
									}	
								}

								// The overall maximum starts at the first type of the first marker
								// of the run.
								if (markercounter == 0 && c==0){
									CombFuncAllZero[2] = 1.0 - vvv;
								} else {
									if (CombFuncAllZero[2] < 1.0-vvv){
										CombFuncAllZero[2] = 1.0-vvv; //Tippette at AllZero
									}	
								}

								
								// The marker maximum restarts at test 0 of each marker. Since 1-p
								// is largest where p is smallest, it tracks the smallest p; for
								// example, p values 0.2 and 0.03 leave 0.97.
								if ( c == 0){
									CombFuncMarkerZero[2] = 1.0 - vvv;
								} else {
									if (CombFuncMarkerZero[2] < 1.0-vvv){
										CombFuncMarkerZero[2] = 1.0-vvv; //Tippette at MarkerZero
									}	
								}
								
							}	
						}

						
						// Computes the same three sums for each permutation: d is the permutation
						// index, as it selects the row of CombFuncAllPerm, and c is the test.
						for (int d = 0; d < tmpAllP.length;d++){//model
							for (int c = 0; c < tmpAllP[d].length;c++){//group
								double vvv = tmpAllP[d][c];
								if (tmpAllP[d][c]!=cd.UNKNOWN) {
								if (vvv == 0){vvv = MiscUtilY.DEV;}
								if (vvv == 1){vvv = 1.0 - MiscUtilY.DEV;}
								CombFuncTypePerm[d][c][0] += -2.0 * Math.log(vvv);
								CombFuncAllPerm[d][0] += -2.0 * Math.log(vvv);
								CombFuncMarkerPerm[d][0] += -2.0 * Math.log(vvv);

								CombFuncTypePerm[d][c][1] += Math.log((1.0-vvv)/vvv);
								CombFuncAllPerm[d][1] += Math.log((1.0-vvv)/vvv);
								CombFuncMarkerPerm[d][1] += Math.log((1.0-vvv)/vvv);
								
								if (markercounter == 0){
									CombFuncTypePerm[d][c][2] = 1.0 - vvv;
								} else {
									if (CombFuncTypePerm[d][c][2] < 1.0-vvv){
										CombFuncTypePerm[d][c][2] = 1.0-vvv; //Tippette at TypePerm
									}	
								}

								if (markercounter == 0 && c==0){
									CombFuncAllPerm[d][2] = 1.0 - vvv;
								} else {
									if (CombFuncAllPerm[d][2] < 1.0-vvv){
										CombFuncAllPerm[d][2] = 1.0-vvv; //Tippette at AllPerm
									}	
								}

								
								if ( c == 0){
									CombFuncMarkerPerm[d][2] = 1.0 - vvv;
								} else {
									if (CombFuncMarkerPerm[d][2] < 1.0-vvv){
										CombFuncMarkerPerm[d][2] = 1.0-vvv; //Tippette at MarkerPerm
									}	
								}
								

								}
							}	
						}
					
						// Deep copies keep the stored rows separate from this marker's temporary
						// arrays.
						statChi2[markercounter] = MiscUtil.DeepCopyDouble1(tmpChi2);
						permPfromChiOrFisher[markercounter] = MiscUtil.DeepCopyDouble1(tmpPList);
						
						//Use perm list (one sided) ////bw[3] Multiple_Test //MultTest
						//multTest P
						System.out.println("Marker Mult");
						// Each combining function's observed value is compared with its
						// permutation values for this marker. Values below DEV, other than the
						// logit sum, are raised to DEV first.
						out3File(bw[3],"MultiTest_in_Marker\t");
						for (int m = 0; m < multMarkerP[0].length; m++) {
							double[] tmpT = new double[CombFuncMarkerPerm.length];
							for (int d = 0; d < tmpT.length; d++) {
								tmpT[d] = CombFuncMarkerPerm[d][m];
							}
							double vvv = CombFuncMarkerZero[m];
							if (m != 1 && vvv < MiscUtilY.DEV) {vvv = MiscUtilY.DEV;}
							// Calculator.PermP2Hemi gives the p of the observed combining value
							// against this marker's cd.perm permutation values.
							multMarkerP[markercounter][m] = (Calculator.PermP2Hemi(vvv, tmpT));//tmpT lower side 0-1
							String outT = multMarkerP[markercounter][m]+"\t";
							out3File(bw[3],outT);
						}
						System.out.println("Marker Mult Done");
						
						String outT2 = snpID[markercounter][0] + "\t" + snpID[markercounter][1] + "\t" + snpID[markercounter][2] +"\t";
						out3File(bw[3],outT2);
						// Each bw[3] marker line holds the three combining p values followed by
						// the marker label.
						out3File(bw[3],"\n");
						

						

						//// //bw[3] Multiple_Test //Tippette
						//multTest P
						System.out.println("CombFuncMarkerPerm");
						System.out.println("TippettePMarker.length "+TippettePMarker.length);

							// 1 - max(1-p) is this marker's smallest p in each permutation, which
							// forms the null distribution for its Tippett p.
							double[] tmpTP = new double[CombFuncMarkerPerm.length];
							for (int d = 0; d < tmpTP.length; d++) {
								tmpTP[d] = (1.0-CombFuncMarkerPerm[d][2]);
							}
							for (int c = 0; c < TippettePMarker[markercounter].length; c++) {
								double vvv = permPfromChiOrFisher[markercounter][c];//one sided
								if (vvv < MiscUtilY.DEV) {vvv = MiscUtilY.DEV;}
								double vvv2 = vvv;
								// Each test's permutation p, floored at DEV, is set against that
								// distribution, and 1 minus the result is stored.
								TippettePMarker[markercounter][c] = (1.0 - Calculator.PermP2Hemi(vvv2, tmpTP));//tmpT lower side 0-1
							}
						
						System.out.println("CombFuncMarkerPerm Done");
						
						
						
						// Advances the shared index after all per-marker rows for this marker are
						// stored.
						markercounter ++;
						
					}//End of SNP combloop
				}//End of combination loop
	
				
			}//ENd of Datafile loop
			
			//########################非置換のP値でしのぎを削る
			
			double[] FisherPHemi = new double[FishertestP.length];
			
			// Uses column 0 of the Fisher results, the 2x3 test in the per-marker header order,
			// for this console-only check.
			for (int m = 0; m < FisherPHemi.length; m++) {
				FisherPHemi[m] = FishertestP[m][0];
			}
			
			double minFisher = WelraVia.Calculator.min(FisherPHemi);
			System.out.println("minFisher\t" + minFisher);
			
			
			double[] probMoreThanMin = new double[genotypecount.length];
			double cutoff = 0.05;
			System.out.println("cutoff\t" + cutoff);
			
			// For each marker c, the probability that at least one marker reaches a Fisher p as
			// small as c's is 1 minus the product over k of (1 - q_k), taken through a sum of
			// logs. For example, two markers with q = 0.1 give 1 - 0.81 = 0.19. The result goes
			// only to the console.
			for (int c = 0; c < FisherPHemi.length; c++) {
				
				 double logProbsum = 0.0;
				 for ( int k = 0; k < genotypecount.length; k++ ) {
					 
					 // Row 0 holds the case counts for 11, 12 and 22, and row 1 the control
					 // counts, taken from the six genotypecount entries.
					 int[][] tmptable = {{genotypecount[k][0],genotypecount[k][1],genotypecount[k][2]},{genotypecount[k][3],genotypecount[k][4],genotypecount[k][5]}};
					 
					 for (int i = 0; i < tmptable.length; i++){
					 }
					 
					 // Only p values below the 0.05 cutoff call ProbMoreThanGiven; otherwise 9 is
					 // stored in place of a probability.
					 if (FisherPHemi[c] < cutoff){probMoreThanMin[k] = Fisher.ProbMoreThanGiven(tmptable, FisherPHemi[c]);}
					 else {probMoreThanMin[k] = 9;}
					 
					 double tmplog = Math.log(1.0 - probMoreThanMin[k]);
					 
					 
					 logProbsum = logProbsum+ tmplog;
					 
					 }
				 //EXPlogProbsum
				
				double Probability = 1.0-Math.exp(logProbsum);
				
				// The marker's own table is printed together with its Fisher p and the combined
				// probability.
				int[][] tmptable = {{genotypecount[c][0],genotypecount[c][1],genotypecount[c][2]},{genotypecount[c][3],genotypecount[c][4],genotypecount[c][5]}};
				String genocountst = "";
				for (int i = 0; i < tmptable.length; i++){
					for (int j = 0; j < tmptable[i].length; j++){
				 genocountst = genocountst + tmptable[i][j] + "\t";
					}
				 
				}
				System.out.println(genocountst +"\t"+ FisherPHemi[c]+"\t" + "PROBABILITY=\t"+Probability);
			}
			//########################
		
			String cfz = "Ti\tAll_Fisher\tLiptakLogit\tTippette\t,";
			cfz += "2x3_Fisher\tLiptakLogit\tTippette\t,allele_Fisher\tLiptakLogit\tTippette\t,";
			cfz += "dominant_Fisher\tLiptakLogit\tTippette\t,reccesive_Fisher\tLiptakLogit\tTippette\t,\n";
			out3File(bw[0], cfz);
			// The T0 row holds the sums from the real labels.
			cfz = "T0(obs)\t";
			out3File(bw[0], cfz);
			for (int m = 0; m < CombFuncAllZero.length;m++){
				cfz = CombFuncAllZero[m] +"\t";
				out3File(bw[0], cfz);
			}
			cfz = ",";
			out3File(bw[0], cfz);
			for (int m = 0; m < CombFuncTypeZero.length;m++){
				
				for (int c = 0; c < CombFuncTypeZero[m].length;c++){
					cfz = CombFuncTypeZero[m][c]+ "\t";
					out3File(bw[0], cfz);
				}
				cfz = ",";
				out3File(bw[0], cfz);
			}
			cfz = "\n";
			out3File(bw[0], cfz);
			
			for (int m = 0; m < CombFuncAllPerm.length; m++) {
				for (int c = 0; c < CombFuncAllPerm[m].length;c++){
					
				}
			}
			
			// Writes one row per permutation m, laid out like the T0 row.
			for (int m = 0; m < CombFuncTypePerm.length;m++){
				
				cfz = "T"+ m + "\t";
				out3File(bw[0], cfz);
				
				for (int c = 0; c < CombFuncAllPerm[m].length;c++){
					cfz = CombFuncAllPerm[m][c]+ "\t";
					out3File(bw[0], cfz);
				}
				cfz = ",";
				out3File(bw[0], cfz);
				
				for (int c = 0; c < CombFuncTypePerm[m].length;c++){
					
					for (int d = 0; d < CombFuncTypePerm[m][c].length;d++){
						cfz = CombFuncTypePerm[m][c][d]+ "\t";
						out3File(bw[0], cfz);
					}
					cfz = ",";
					out3File(bw[0], cfz);
				}
				cfz = "\n";
				out3File(bw[0], cfz);
			}

			//bw[3] Multiple_Test
			//multTest P

			out3File(bw[3],"In_All\t");
			// Computes the overall p for each combining function, as done for each marker but over
			// the summed values of every marker. The logit sum keeps its sign, so only the other
			// two are floored at DEV.
			for (int m = 0; m < multAllP.length; m++) {
				double[] tmpT = new double[CombFuncAllPerm.length];
				for (int d = 0; d < tmpT.length; d++) {
					tmpT[d] = CombFuncAllPerm[d][m];
				}
				double vvv = CombFuncAllZero[m];
				if (m != 1 && vvv < MiscUtilY.DEV) {vvv = MiscUtilY.DEV;}
				multAllP[m] = (Calculator.PermP2Hemi(vvv, tmpT));//tmpT lower side 0-1
				String outT = multAllP[m]+"\t";
				out3File(bw[3],outT);
			}
			out3File(bw[3],"\n");
			
			// Writes one line per test type with its three combining-function p values.
			for (int m = 0; m < multTypeP.length; m++) {
				out3File(bw[3],"In_Type\t");
				for (int c = 0; c < multTypeP[m].length; c++) {
				
					double[] tmpT = new double[CombFuncTypePerm.length];
					for (int d = 0; d < tmpT.length; d++) {
						tmpT[d] = CombFuncTypePerm[d][m][c];
					}
					double vvv = CombFuncTypeZero[m][c];
					if (c != 1 && vvv < MiscUtilY.DEV) {vvv = MiscUtilY.DEV;}
					multTypeP[m][c] = (Calculator.PermP2Hemi(vvv, tmpT));//tmpT lower side 0-1
					String outT = multTypeP[m][c]+"\t";
					out3File(bw[3],outT);
				}
				out3File(bw[3],"\n");
			}

			//bw[3] Multiple_Test //Tippette
			//multTest P

			double[] tmpAllTippette = new double[cd.perm];
			// For each permutation, these hold the smallest p over all markers and tests, and per
			// test over all markers, recovered as 1 minus the stored maxima.
			double[][] tmpTypeTippette = new double[4][cd.perm];
				
			for (int m = 0; m < CombFuncAllPerm.length;m++){
				tmpAllTippette[m] = 1.0 - CombFuncAllPerm[m][2];
				tmpTypeTippette[0][m] = (1.0 - CombFuncTypePerm[m][0][2]);
				tmpTypeTippette[1][m] = (1.0 - CombFuncTypePerm[m][1][2]);
				tmpTypeTippette[2][m] = (1.0 - CombFuncTypePerm[m][2][2]);
				tmpTypeTippette[3][m] = (1.0 - CombFuncTypePerm[m][3][2]);
				
			}
			// The Type and All Tippett values, like the per-marker ones above, use the
			// permutation p of each marker.
			for (int m = 0; m < TippettePType.length;m++){
				for (int c =0; c < TippettePType[m].length;c++){
				
					double vvv = permPfromChiOrFisher[m][c];//one sided
					if (vvv < MiscUtilY.DEV){vvv = MiscUtilY.DEV;}
					double vvv2 = vvv;
					
					// Each marker's permutation p for test c is set against the smallest-p
					// distribution for its own test and for all tests, and 1 minus each result is
					// stored.
					TippettePType[m][c] = (1.0 - Calculator.PermP2Hemi(vvv2, tmpTypeTippette[c]));
					TippettePAll[m][c] = (1.0 - Calculator.PermP2Hemi(vvv2, tmpAllTippette));
				}
			}
			
			// kizami sets a threshold grid of m/kizami from 0 up to but not including 1; for
			// example, kizami 100 gives 0, 0.01, ..., 0.99. The cast drops any fraction of kizami.
			double kizami = cd.kizami;
			double[] threlist = new double[(int)kizami];
			for (int m = 0; m < threlist.length; m++){
				threlist[m] = (double)m*1/kizami;
			}
			
			// FdrBHtest2List takes the permutation p matrix and the grid; its result is transposed
			// so each row matches a marker index m as used below.
			int[][] tmpTandemPI2 = FdrBH.FdrBHtest2List(permPfromChiOrFisher,threlist);
			fDRP = MatrixExec.TransversmatInt(tmpTandemPI2);
		
			//bw[5 ] Per Marker Field
			String PerMarkerFielHeader = "SNPID[0]\t[1]\t[2]\t"
					+"Case_11\t12\t22\tControl_11\t12\t22\t"
					+"AlleleFreq_case\tControl\tSum\t"
					+"HWE-Exact_Case\tControl\tSum\t"
					+"OR_1vs2\t95lower\t95upper\t"
					+"OR_11vs22\t95lower\t95upper\t"
					+"OR_12vs22\t95lower\t95upper\t"
					+"OR_11vs12\t95lower\t95upper\t"
					+"OR_dominant(11+12vs22)\t95lower\t95upper\t"
					+"OR_recessive(11vs12+22)\t95lower\t95upper\t"
					+"ChiSquare_2x3\tallele\tdominant\trecessive\t"
					+"Chi2-P_or_Fisher_2x3\tallele\tdominant\trecessive\t"
					+"Fisher_2x3\tallele\tdominat\trecessive\t"
					+"PermutationP_2x3\tallele\tdominant\trecessive\t"			
					+"Type-group_multP_Fisher\tLiptakLogit\tTippette\t"			
					+"Tippette_InMarker_2x3\tallele\tdominant\trecessive\t"    
					+"Tippette_InType_2x3\tallele\tdominant\trecessive\t"    
					+"Tippette_InAll_2x3\tallele\tdominant\trecessive\t"    
					+"FDR_P_2x3\tallele\tdominant\trecessive\t\n";
			out3File(bw[5], PerMarkerFielHeader);
					
			// The loop runs over fDRP's rows, and each row writes its columns in the header's
			// order.
			for (int m = 0; m < fDRP.length;m++){
				
				String snplabel = snpID[m][0]+"\t"+snpID[m][1]+"\t"+snpID[m][2]+"\t";
				out3File(bw[5], snplabel);
				
				for (int c = 0; c < genotypecount[m].length;c++){
					String outtsat = genotypecount[m][c]+"\t";
					out3File(bw[5], outtsat);
				}	
				
				// The six counts are reshaped into 2 rows by 3 columns for the odds ratios and
				// allele frequencies.
				int[][] tmpgenotable = MatrixExec.Vec2MatNxM(genotypecount[m], 2, 3);
				double[][] orWith95 = SingleSNPCalculator.ORset(tmpgenotable);
				double[] alleleFreq = SingleSNPCalculator.alleleFreqSet(tmpgenotable);
				
				for (int c=0; c < alleleFreq.length;c++){
					String outtsat = alleleFreq[c]+"\t";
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
				
				for (int c = 0; c < statChi2[m].length;c++){
					String outtstat = statChi2[m][c]+"\t";
					out3File(bw[5], outtstat);
				}
				
				for (int c = 0; c < chiOrFisherP[m].length;c++){
					String outtstat = chiOrFisherP[m][c]+"\t";
					out3File(bw[5], outtstat);
				}
				
				for (int c = 0; c < FishertestP[m].length;c++){
					String outtstat = FishertestP[m][c]+"\t";
					out3File(bw[5], outtstat);
				}
				
				for (int c = 0; c < permPfromChiOrFisher[m].length;c++){
					String outtstat = permPfromChiOrFisher[m][c]+"\t";
					out3File(bw[5], outtstat);
				}
				
				for (int c = 0; c < multMarkerP[m].length;c++){
					String outT = multMarkerP[m][c]+"\t";
					out3File(bw[5],outT);
				}
				
				for (int c = 0; c < TippettePMarker[m].length;c++){
					String outT = TippettePMarker[m][c]+"\t";
					out3File(bw[5], outT);
				}
				
				for (int c = 0; c < TippettePType[m].length;c++){
					String outT = TippettePType[m][c]+"\t";
					out3File(bw[5], outT);
				}
				
				for (int c = 0; c < TippettePAll[m].length;c++){
					String outT = TippettePAll[m][c]+"\t";
					out3File(bw[5], outT);
				}
				for (int c = 0; c < fDRP[m].length;c++){
					String ttt="";
					String ppp="";
					// FDR entries are integers scaled back by kizami; for example, 5 with kizami
					// 100 is written as 0.05.
					double tmpvalue = (double)fDRP[m][c]/kizami;
					ttt = ttt + tmpvalue+ "\t";
					out3File(bw[5], ttt);
				}
				
				out3File(bw[5], "\n");
				
			}

			// bw[6] is absent here because it was closed when the first file was read.
			bw[0].close();// BW close
			bw[1].close();// BW close
			bw[2].close();// BW close
			bw[3].close();// BW close
			bw[4].close();// BW close
			bw[5].close();// BW close

		} catch (Exception e) {
			// Any exception in the block is printed and rethrown; the writers are closed below,
			// so buffered text is still written.
			System.out.println(e);
			throw e;
		} finally {
			// Runs on both success and failure; closing a writer that was closed earlier has no
			// effect.
			for (int i = 0; i < bw.length; i++) {
				if (bw[i] != null) {
					try {
						bw[i].close();
					} catch (IOException e) {
						System.out.println(e);
					}
				}
			}
		}//TryEnd
	}// main end



	/**
	 * Write errors are printed and swallowed, so a failed write does not stop the run, and its
	 * text is lost.
	 */
	public static void out3File(BufferedWriter bw1, String st) {
		try {
			bw1.write(st);
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * Reads a comma-separated file with fixed codes. The first line is skipped as a header and
	 * column 0 is dropped. Column 1 maps phenotype 1 to -1 and 2 to 1, and later columns map 1/1,
	 * 1/2, 2/2 and 0/0 to 1, 0, -1 and -9. Fields that match no code stay 0.0.
	 */
	public static double[][] readDatFileIOString(String filePath)
	      throws IOException {
	   String stFile = readUsingIOString(filePath);
	   String[] data1 = stFile.split("\n");
	   System.out.println("samples " + data1.length);
	   String phenotype[] = {"1", "2"};
	   double phenovalue[] = {-1.0, 1.0};
	   String genotype[] = {"1/1", "1/2", "2/2","0/0"};
	   double genovalue[] = {1.0, 0.0, -1.0,-9.0};
	   // Makes one row per line after the header; String.split drops trailing empty strings, so a
	   // final newline adds no row.
	   double[][] data = new double[data1.length - 1][0];
	   int counter = 0;
	   for (int i = 1; i < data1.length; i++) {
	    String[] tmp = data1[i].split(",");
	    // Trimming the last field removes a trailing carriage return from CRLF lines, so the last
	    // genotype still matches its code.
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
	 * Reads a genotype file using the layout in cd: an optional header, the delimiter, the
	 * phenotype column, the first genotype column, and datDataset columns per genotype. Each row
	 * becomes the coded phenotype followed by one coded genotype per marker.
	 */
	public static double[][] readDatFileIOStringCD(String filePath, Conditions cd)
		      throws IOException {
		   String stFile = readUsingIOString(filePath);
		   String[] data1 = stFile.split("\n");
			String[] phenotype = MiscUtil.DeepCopyString1(cd.InPhenotype);
			double[] phenovalue = MiscUtil.DeepCopyDouble1(cd.DataPhenovalue);
			String[] genotype = MiscUtil.DeepCopyString1(cd.InGenotype);
			double[] genovalue = MiscUtil.DeepCopyDouble1(cd.DataGenovalue);
			
		   int recstart=0;
		   if (cd.datheader){
		    recstart=1;
		   }
		   
		   double[][] data = new double[data1.length - recstart][0];
		   System.out.println("infile " + filePath);
		   		  System.out.println("sample len " + data.length);
		   int counter = 0;
		   for (int i = recstart; i < data1.length; i++) {
			int insidecounter=0;
			   // String.split treats datDelimiter as a regular expression.
			   String[] tmp = data1[i].split(cd.datDelimiter);
		    tmp[tmp.length - 1] = tmp[tmp.length - 1].trim();
		    int numrecord = 1;
		    // Integer division drops an incomplete trailing group; for example, 9 fields, genotype
		    // column 3 and datDataset 2 give 1 + 3 = 4 slots.
		    numrecord += (tmp.length - cd.datGenotypeCol)/ cd.datDataset;
		    data[counter] = new double[numrecord];
		    // insidecounter advances once per slot. An unmatched phenotype leaves its slot at 0.0
		    // and an unmatched genotype is stored as cd.UNKNOWN, so later values keep their slots.
		    for (int k = 0; k < phenotype.length; k++) {
		       if (tmp[cd.datPhenotypeCol].equals(phenotype[k])) {
		        data[counter][insidecounter] = phenovalue[k];
		       }
		    }
		    insidecounter++;
		    
			int datasetcounter=1;
			String tmpdataset = "";
		    // The fields of one group are joined, each followed by a space, so with datDataset 2
		    // the fields 1 and 2 form "1 2 ". InGenotype entries must match that text exactly,
		    // trailing space included.
		    for (int j = cd.datGenotypeCol; j < tmp.length; j++) {
		    
		     if (datasetcounter < cd.datDataset){
		    	 
		    	 tmpdataset += tmp[j] + " ";
		    	 datasetcounter++;
		    	 
		     }else if (datasetcounter == cd.datDataset){
		    	 tmpdataset += tmp[j] + " ";
		    	 datasetcounter = 1;
		    	 // Set before the lookup so that a group matching no InGenotype entry stays
		    	 // UNKNOWN.
		    	 data[counter][insidecounter] = cd.UNKNOWN;
		    	 for (int k = 0; k < genotype.length; k++) {
				      if (tmpdataset.equals(genotype[k])) {
				       data[counter][insidecounter] = genovalue[k];
				      }
				     }
		    	 insidecounter++;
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
	 * Parses every tab-separated field of every line as a double, with no header skipped; a
	 * non-numeric field throws NumberFormatException.
	 */
	public static double[][] readDatFileIOStringTAB(String filePath)
	   throws IOException {
	    String stFile = readUsingIOString(filePath);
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
	 * Splits each line on tabs into strings, and rows may differ in length; the parameter and
	 * batch files are read this way.
	 */
	public static String[][] readDatFileIOStringTABString(String filePath)
		   throws IOException {
		    String stFile = readUsingIOString(filePath);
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
	 * Reads a file into bytes with one read call sized by available(), prints the byte count and
	 * the decoded content, and returns the bytes.
	 */
	public static byte[] readUsingIO(String filePath)
      throws IOException {
     BufferedInputStream in =
       new BufferedInputStream(new FileInputStream(filePath));
     byte[] data = new byte[in.available()];
    
     int size = in.read(data);
     in.close();
    
     System.out.println("size=" + size);
    
     System.out.println("\ufffd\u64fe\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd : " + new String(data));
     System.out.println("--- \ufffd\u01c2\u074d\ufffd\ufffd\u074a\ufffd\ufffd\ufffd ---");
     return data;
    }
	
	/**
	 * Reads the file into a buffer sized by available(); readNBytes keeps reading until the buffer
	 * is full or the stream ends.
	 */
	public static String readUsingIOString(String filePath)
	      throws IOException {
	   BufferedInputStream in =
	     new BufferedInputStream(new FileInputStream(filePath));
	   byte[] data = new byte[in.available()];
	  
	   in.readNBytes(data, 0, data.length);
	   in.close();
	   // new String(byte[]) decodes the bytes with the platform default charset.
	   String ret = new String(data);
	   return ret;
	  }
}
