/*
 * Runs single-marker case/control association tests over genotype and phenotype files, and
 * calibrates their minimum P by permutation. BBPPps makes numiter + 1 passes. Pass 0 keeps the
 * true phenotype order and writes per-marker counts, allele statistics and P values; each later
 * pass reshuffles which sample's phenotype meets which genotype and keeps only the P values below
 * cond.pThres. For every marker-phenotype pair it builds a 2 × 3 case/control by genotype table,
 * and PforSelectedTestsOriginal turns that table into P values indexed by test code. Each pass's P
 * set is summarised with gC, and the permuted minima feed an average-based and a likelihood-based
 * estimate of the effective test count (MLnumN over loglikeFWER) and a final FenlaNo report; pass
 * 0 must run first because it closes the result files and sets the original minimum that later
 * passes are corrected against.
 */
package RenreDor;

import RenraVel.Run;
import RenraVel.SingleSNPCalculator;

import MPT.RepeatedData;

import WelraVia.Chi2Distribution;
import WelraVia.Fisher;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import fenlaNo.FenlaNo;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;

/**
 * Holds only static methods and no fields, so calls share nothing beyond their arguments and the
 * files they write.
 */
public class SingleSNPtest4 {

	////////////////////////////
	// BBP perm 
	public static void BBPPps(PermCondition cond) throws IOException{
		//prepare for output writers
		BufferedWriter[] bw = new BufferedWriter[cond.outs.length];
		// BBPPps needs at least five paths in cond.outs: writer 4 gets the settings, 1 and 3 the
		// asymptotic and exact P tables, 2 the per-marker table, and 0 one summary row per pass;
		// path 0 also prefixes the five files written after the passes. minOrp keeps the corrected
		// minimum P of the unpermuted pass, which every permuted pass is compared against.
		double minOrp = 0; //min p
		// Gets one corrected minimum P per permuted pass at index p - 1, so by the end all numiter
		// slots are filled for MLnumN and FenlaNo.
		double[] minpList = new double[cond.numiter];
		double endthres = (double)cond.numiter * cond.goalP;
		//for end judge
		int endjudgeCounterSum = 0;
		int serialEndJudgeCounterSum = 0;
		int[] endjudgeCounter = new int[cond.diviter];
		int serialCounter = 0;
		double[] maxPerIterAll = new double[cond.genfiles.length];
		double[] maxPerIterPhen = new double[cond.numphen];
		double[] maxPerIterTestType = new double[cond.testTypes.length];
		
		//initialization of BW
		for(int i = 0 ; i < bw.length; i++){bw[i] = null;}
		//make bw
		for(int i = 0 ; i < bw.length; i++){bw[i] = new BufferedWriter(new FileWriter(cond.outs[i]));}
		//print condition
		String stcond = PermCondition.StringPermCondition(cond,"\t","\n");
		// The settings text goes first to writer 4, which receives nothing else and is closed
		// after pass 0.
		Run.out3File(bw[4],stcond);
		
		int numsample = cond.numsample;
		// Built once from twice the sample count and shared by every Fisher-type call below;
		// allele tables count two alleles per sample, so their totals can reach 2 × numsample.
		double[] logFact = Fisher.serialLogfact(numsample *2);
		
		// Replaced by a fresh array for every marker-phenotype pair below, so counts never carry
		// over between pairs.
		int[][] twoBYthree = new int[2][3];
		int markercounter = 0; int markercounterstock = 0;
		
		//line for output files
		//per marker file label
			String perMarkerLabel = "markerID\tphenotypeID\t";
			// The per-marker header lists IDs, six genotype counts, three allele columns, six odds
			// ratios each with two CI columns, then one column per original test; the row builder
			// below appends values in this same order.
			perMarkerLabel += "case11\tcase12\tcase22\tcont11\tcont12\tcont22\t";
			perMarkerLabel += "allelefreqCase\tallelefreqCont\tallelefreqTotal\t";
			perMarkerLabel += "ORallele\tCI_1\tCI_2\t";
			perMarkerLabel += "OR11vs22\tCI_1\tCI_2\t";
			perMarkerLabel += "OR12vs22\tCI_1\tCI_2\t";
			perMarkerLabel += "OR11vs12\tCI_1\tCI_2\t";
			perMarkerLabel += "OR11+12vs22\tCI_1\tCI_2\t";
			perMarkerLabel += "OR11vs12+22\tCI_1\tCI_2\t";
			
			// The asymptotic and exact tables share the ID and count columns, but each gets only
			// the tests whose asymptExact code selects it.
			String AsymptLabel = "markerID\tphenotypeID\t";
			AsymptLabel += "case11\tcase12\tcase22\tcont11\tcont12\tcont22\t";
			String ExactLabel = "markerID\tphenotypeID\t";
			ExactLabel += "case11\tcase12\tcase22\tcont11\tcont12\tcont22\t";
			
			
			// Test columns follow cond.testTypesOriginal order, and a test whose asymptExact code
			// is neither 0 nor 1 appears only in the per-marker header. The row loop further down
			// walks the same array, which keeps headers and values aligned.
			for(int i = 0 ; i < cond.testTypesOriginal.length ; i++){
				perMarkerLabel += PermCondition.testTypesSt[cond.testTypesOriginal[i]] + "\t";
				if(cond.asymptExact[cond.testTypesOriginal[i]] == 0)ExactLabel += PermCondition.testTypesSt[cond.testTypesOriginal[i]] + "\t";
				else if(cond.asymptExact[cond.testTypesOriginal[i]] == 1)AsymptLabel += PermCondition.testTypesSt[cond.testTypesOriginal[i]] + "\t";
			}
			perMarkerLabel += "\n";
			AsymptLabel += "\n";
			ExactLabel += "\n";
			//for output
			Run.out3File(bw[2], perMarkerLabel);
			Run.out3File(bw[1], AsymptLabel);
			Run.out3File(bw[3], ExactLabel);
		// The df-1 chi-square distribution handed to every gC built from collected P values, so
		// the original and permuted summaries use the same reference.
		ChiSquaredDistributionImpl ch = new ChiSquaredDistributionImpl(1); 
		// Smallest recorded P across all passes, original and permuted alike, since it is never
		// reset.
		double themin = 1;
		//make simple sequence
		int[] sh = new int[cond.numsample];
		// sh maps sample slot m to the sample whose phenotype it takes. As the identity it leaves
		// pass 0 unpermuted; later passes shuffle it in place, each shuffle starting from the
		// previous order.
		for(int i = 0 ; i < sh.length ; i++){sh[i] = i;}
		//min permutation
		double minPaverage = 0;
		double summinP = 0;
		int seedx = 1000000;
		// Without a configured seed a value in [0, 1000000) is drawn; any nonzero cond.seed
		// replaces it, so 0 means draw one.
		int seed = (int)(seedx * Math.random()); //seed
		if(cond.seed != 0)seed = cond.seed;
		// The buffers hold up to nummarker × numphen × max(testTypes.length, 2) P values, one slot
		// per marker, phenotype and recorded test when the counts in cond match the files read.
		// Example: 1000 markers, 2 phenotypes and 3 tests give 6000 slots.
		int maxCaseContVSQuant = Math.max(cond.testTypes.length, 2);
		//for minP
		double[] allPsOriginal = new double[cond.nummarker * cond.numphen * maxCaseContVSQuant];
		// Pass 0 later trims its P values into this array, sized to the count actually recorded.
		double[] allPsOriginalStock = new double[0];
		double[] allPs = new double[cond.nummarker * cond.numphen * maxCaseContVSQuant];
		gC gCOriginal = null;
		gC gCperm = null;
		double gcoriginalLambda = 0;
		// One generator seeded once drives every shuffle, so the same seed and inputs reproduce
		// the whole sequence of permutations.
		MersenneTwisterFast mz = new MersenneTwisterFast(seed);
		//p == 0 : original, p > 0 : permutation
		for(int p = 0 ; p < cond.numiter + 1 ; p++){
				//shuffle
				if(p > 0)RepeatedData.shuffleIntMZ(sh, mz);

				// Counters restart each pass, so marker and phenotype IDs come out the same every
				// pass, while pvaluecounter depends on how many P values pass pThres in that pass.
				markercounter = 0;markercounterstock = 0;
				int pvaluecounter = 0; // for allPs
				String[] genst = cond.genst;
				int[] intst = cond.intst;
				pvaluecounter=0;markercounter=0;
				
				// Each genotype file is reread on every pass, and the phenotype loop sits inside
				// it, so each phenotype file is reread once per genotype file per pass.
				for(int i = 0 ; i < cond.genfiles.length ; i++){
					String strgenopath=cond.genfiles[i].getPath();
					//read genotype file
					int[][] genotype = Run.readDatFileIOStringTABStToInt(strgenopath,genst,intst);
					// phencounterstock restarts for each genotype file, so phenotype IDs count
					// from 0 again while marker IDs keep growing across genotype files.
					int phencounter = 0;int phencounterstock = 0;
					double[][] twoBYthreeOrg = new double[2][3]; // 2x3 for Original
					//marginals 
					double[] LmargOrg = new double[2];
					double[] CmargOrg = new double[3];
					double CmargOrgAllele = 0 ;
					double CmargOrgDom = 0 ;
					double CmargOrgRec = 0 ;
					double sumOrg = 0;
					double sumOrg2 = 0;
					double denomAllele = 0;
					double denomDom = 0;
					double denomRec = 0;
					double numerAllele = 0;
					double numerDom = 0;
					double numerRec = 0;
					
					//phenotype
					for(int y = 0; y < cond.phenfiles.length; y++){
						//phentype file
						int[][] phenotype = Run.readDatFileIOStringTABint(cond.phenfiles[y].getPath());
						// markercounter is the global marker index: all markers of earlier
						// genotype files plus j. It is recomputed for each phenotype file, so
						// every phenotype file sees the same marker IDs.
						for(int j = 0 ; j < genotype[0].length ; j++){ //marker j
							markercounter = markercounterstock + j;
							for(int k = 0; k < phenotype[0].length ; k++){ // by phenotype k
								// phencounter numbers phenotype columns across phenotype files;
								// with files of 2 and 3 columns, the second file's k = 1 gets ID
								// 3.
								phencounter = phencounterstock + k;
								//generate twoBYthree
								twoBYthree = new int[2][3];
								twoBYthreeOrg = new double[2][3];
								double[] PforSelectedTests = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
								int numsamplewithphen = 0;// # of samples with phenotype
								int numsamplewithgen = 0;// #samples with genotype
								// The genotype stays with slot m while the phenotype comes from
								// sample sh[m], so permuted passes break the genotype-phenotype
								// pairing. Phenotype values other than 1 and 2 mark the sample as
								// unphenotyped for column k.
								for(int m = 0; m < cond.numsample ; m++){
									if(phenotype[sh[m]][k] <= 2 && phenotype[sh[m]][k] >= 1){
										numsamplewithphen++;
										if(genotype[m][j] >= 0 && genotype[m][j] <= 2){
											numsamplewithgen++;
											// Example: a sample with phenotype 2 and genotype 1
											// adds one to twoBYthree[0][1], a case carrying
											// genotype 1.
											twoBYthree[phenotype[sh[m]][k]*-1 + 2][genotype[m][j]] ++;//phenotype 2 -> row 0, phenotype 1 -> row 1
											twoBYthreeOrg[phenotype[sh[m]][k]*-1 + 2][genotype[m][j]] +=1;//phenotype 2 -> row 0, phenotype 1 -> row 1
										}
									}
								}
								//call rate
								double callrate = 0;
								// Call rate is genotyped over phenotyped samples; 95 of 100 gives
								// 0.95, which a cutoff of 0.97 rejects.
								if(numsamplewithphen  == 0)callrate = 0; // divide by zero
								else callrate = (double)numsamplewithgen/numsamplewithphen;
								
								// continue skips only this phenotype k; the remaining phenotypes of
								// this marker are still tested. With no phenotyped samples the call
								// rate is 0, which fails any positive cutoff.
								if(callrate < cond.cutoffcallrate)continue;//if callrate < cutoff rate skip this phenotype
								

								// One call computes every test in testTypesOriginal and testTypes;
								// indices into the returned array are test codes, not positions in
								// either list.
								PforSelectedTests = PforSelectedTestsOriginal(twoBYthree,logFact,cond); //P
							
								// The six counts are tab-separated in row order, case genotypes 0,
								// 1, 2 then control 0, 1, 2, matching the headers.
								String stgencnt = ""; // genotype
								for(int m = 0; m < twoBYthree.length; m++){ for(int n = 0 ; n < twoBYthree[m].length; n++){
									stgencnt += twoBYthree[m][n] + "\t";
								}}
								String stgencntOnly = stgencnt;
								stgencnt += "\n";
								String stout = "";
								// Only tests in cond.testTypes whose P is below pThres are kept,
								// and pvaluecounter counts them; that count later bounds what gC
								// receives.
								for(int m = 0 ; m < cond.testTypes.length ; m++){
									if(PforSelectedTests[cond.testTypes[m]] < cond.pThres){
										//markerID, phenotypeID, case11, case12, case22, cont11, cont12, cont22, test, P, Rank
										stout = markercounter + "\t" + phencounter + "\t" + stgencntOnly + "\t" + cond.testTypes[m] + "\t" + PforSelectedTests[cond.testTypes[m]] + "\t" + "0" + "\n";
										if(PforSelectedTests[cond.testTypes[m]] < themin){themin = PforSelectedTests[cond.testTypes[m]];}
										// Pass 0 fills allPsOriginal and later passes fill allPs,
										// so the original values survive while allPs is rewritten
										// each permutation.
										if(p == 0){allPsOriginal[pvaluecounter]=PforSelectedTests[cond.testTypes[m]];}else{allPs[pvaluecounter]=PforSelectedTests[cond.testTypes[m]];}
										pvaluecounter++;
									}
								}
								
								//per marker file
								stout = cond.mark[markercounter][0] + "\t" + cond.phen[phencounter][0] + "\t" + stgencntOnly;
								String stPs = "";
								String stPAsympt = ""; String stPExact = "";
								// One walk over testTypesOriginal fills three strings at once, so
								// the exact, asymptotic and per-marker columns follow their
								// headers in the same order.
								for(int m = 0 ; m < cond.testTypesOriginal.length ; m++){
									if(cond.asymptExact[cond.testTypesOriginal[m]] == 0){stPExact += PforSelectedTests[cond.testTypesOriginal[m]] + "\t";}
									else if(cond.asymptExact[cond.testTypesOriginal[m]] == 1){stPAsympt += PforSelectedTests[cond.testTypesOriginal[m]] + "\t";}
									stPs += PforSelectedTests[cond.testTypesOriginal[m]] + "\t";
									}
								// Only pass 0 writes rows; the asymptotic and exact files each get
								// the ID and count prefix, their own P columns, then a newline.
								if(p == 0){ //if original, print contingency, P, allele frequency and OR / CI
										Run.out3File(bw[1], stout);
										Run.out3File(bw[3], stout);
										Run.out3File(bw[1], stPAsympt);
										Run.out3File(bw[3], stPExact);
										Run.out3File(bw[1], "\n");
										Run.out3File(bw[3], "\n");
									double[] allelestat ; 
									// Allele frequencies and odds ratios with intervals come from
									// the same unpermuted table and are appended before the P
									// columns, following the header order.
									allelestat = SingleSNPCalculator.alleleFreqwithSum(twoBYthree);
									double[][] ORCI = SingleSNPCalculator.ORset(twoBYthree);
									//allelefreq / OR / CI
									for(int x = 0; x < allelestat.length;x++){stout += allelestat[x] + "\t";}
									for(int x = 0; x < ORCI.length;x++){
										for(int y2 = 0; y2 < ORCI[x].length;y2++){
											stout += ORCI[x][y2] + "\t";
										}
									}
									stout += stPs;
									stout += "\n";
									Run.out3File(bw[2], stout);
								}
							}
						}
						// Advancing the offset after each phenotype file gives the next file's
						// columns the following IDs.
						phencounterstock += phenotype[0].length;
					}
					// Advancing after all phenotype files gives the next genotype file's markers
					// the following global IDs.
					markercounterstock += genotype[0].length; // for marker no.
				}
				// After pass 0 the settings, per-marker, asymptotic and exact files are complete,
				// so writers 1 to 4 close; writer 0 stays open for one row per permuted pass.
				if(p==0){
					//close original file
					bw[1].close();bw[2].close();bw[3].close();bw[4].close();
					// Only the first pvaluecounter slots hold values, so they are copied into an
					// exactly sized array before the gC summary, and the oversized buffer is
					// dropped.
					allPsOriginalStock = new double[pvaluecounter];
					for(int i = 0 ; i < allPsOriginalStock.length; i++){allPsOriginalStock[i]=allPsOriginal[i];}
					allPsOriginal=null;//clean
					// gC receives the recorded P values, the number 9 and the shared df-1
					// distribution; its lambda and minpCorr fields are read back below.
					gCOriginal = new gC(allPsOriginalStock,9,ch);	
					gcoriginalLambda = gCOriginal.lambda;		
					String outGC = gCOriginal.StringgC(gCOriginal,"\t","\n");	
					// Nine tabs pad the pass number, so the gC columns start in the same column as
					// on permuted rows, which write nine fields before them.
					String outGC2 = p + "\t\t\t\t\t\t\t\t\t"; 
					System.out.println("gcOrrr" + outGC);
					// Inside this branch p is 0, so minOrp receives the corrected minimum P of the
					// unpermuted data.
					if(p == 0){minOrp = gCOriginal.minpCorr;}
					else if(p > 0){minpList[p - 1] = gCperm.minpCorr;}
					Run.out3File(bw[0],outGC2 + outGC + "\n");
					gCOriginal = null;
				}else if(p > 0){
					//permutation
					String out = "";
					String out2 = "";
					// gcOr's minpCorr feeds the running average. gCperm, built from an
					// exact-length copy with the same arguments as the pass-0 summary, supplies
					// this pass's minpList entry.
					gC gcOr = new gC(allPs,0,pvaluecounter - 1);
					out = gcOr.StringgC(gcOr,"\t","\n");
					out2 = "";
					double[] tmpps = new double[pvaluecounter];
					for(int i = 0 ; i < tmpps.length; i++){tmpps[i] = allPs[i];}
					gCperm = new gC(tmpps,9, ch);
					gCperm.StringgC(gCperm, "\t", "\n");
					String outGC2 = "";
					// summinP adds up the per-pass gcOr minima for the running average below.
					summinP += gcOr.minpCorr;
					minpList[p - 1] = gCperm.minpCorr;
					gCperm = null;
					//average min P
					double tmp = summinP / (double)p;
					
					//effective N via average
					double tmpN = (1.0 / tmp) - 1; //effective N
					// Corrects the original minimum over the effective count: minOrp = 0.0001 with
					// N = 999 gives 1 − 0.9999^999, about 0.095.
					double tmpgcMultcorP = 1.0 - Math.pow((1.0 - minOrp), tmpN); //multiple testing correctionP
					
					//convergence threshold for ML
					double syusokuthres = 0.0001;
					//effective N via ML
					double MLikeN = MLnumN(minpList,p,1.0,cond.nummarker * cond.numphen, syusokuthres);
					out2 = p + "\t" + "averageminP" + "\t" + tmp + "\t" + "corrN\t" + tmpN + "\t" + "gcMultcorrP\t" + tmpgcMultcorP + "\t" + "MLikeN\t" + MLikeN + "\t";
					// Each permuted row holds the pass number and the running estimates, then this
					// pass's gcOr summary.
					Run.out3File(bw[0],out2 + out + "\n");
				}
		}
		//close file
		for(int i = 0 ; i < bw.length; i++){
			// Only writer 0 still needs closing here; the other four were closed after pass 0.
			if(i == 0){bw[i].close();System.out.println("close!!!");}
		}
		
		//ML minP
		double thresML = 0.0000001; //10^-7
		//confidence interval level
		double ciIn = 0.95;
		// thresML, ciIn, type and numplot are used only as arguments to PrintFileNogcCorrP below.
		int type = 0;
		//number of plot in pdf cdf
		int numplot = 100;
		
		// file name
		String[] MLoutSt = new String[5];
		// The five result names add fixed suffixes to the first output path, and
		// PrintFileNogcCorrP receives their writers as one array in this order.
		MLoutSt[0] = cond.outs[0] + "NmlCI.txt";
		MLoutSt[1] = cond.outs[0] + "PDFCDF.txt";
		MLoutSt[2] = cond.outs[0] + "minPgcCorr1.txt";
		MLoutSt[3] = cond.outs[0] + "minPgcCorr2.txt";
		MLoutSt[4] = cond.outs[0] + "ml5.txt";
		
		//out file
		BufferedWriter[] bwML = new BufferedWriter[MLoutSt.length];
		// Built from the full minpList, which every permuted pass has filled by now.
		FenlaNo mlp = new FenlaNo(minpList);
		mlp.PrintBriefFenlaNo("\t", "\n");
		for(int i = 0 ; i < bwML.length; i++){
			bwML[i] = null;
		}
		//make bw
		for(int i = 0 ; i < bwML.length; i++){
			// All five writers are opened before the print call and closed only after it returns.
			bwML[i] = new BufferedWriter(new FileWriter(MLoutSt[i]));
		}
		mlp.PrintFileNogcCorrP(mlp, minpList, bwML, type, numplot, ciIn, thresML);
		for(int i = 0 ; i < bwML.length; i++){
			bwML[i].close();
		}
	}

	/**
	 * Returns P values indexed by test code, from 0 to testTypesSt.length - 1, for the codes in
	 * cond.testTypesOriginal and cond.testTypes; codes not requested stay 0. Row 0 of the input is
	 * case and row 1 control, and the columns are genotypes 0, 1, 2.
	 */
	public static double[] PforSelectedTestsOriginal(int[][] twoBYthree,double[] logFact,PermCondition cond){
		//2*3 -> 2*2 (allele, dom rec)
					double[] ret = new double[PermCondition.testTypesSt.length];
					int counter= 0;
				
					//temporally 2D array for Chi2x3
					double[][] twoBYthreeD = new double[2][3];
					// A double copy of the table for the SingleSNPCalculator routines, which take
					// double[][]; the Fisher routines keep using the int table.
					for(int m = 0; m < twoBYthree.length; m++){
						for(int n = 0 ; n< twoBYthree[m].length; n++){twoBYthreeD[m][n] = twoBYthree[m][n];}
					}					
					//write 2 by 3 as allele, dom, rec (always 2 by 2)
					//allele
					int[][] tmp2x2allele = new int[][]{
							{twoBYthree[0][0]*2 + twoBYthree[0][1], twoBYthree[0][1]+ 2* twoBYthree[0][2]},
							{twoBYthree[1][0]*2 + twoBYthree[1][1], twoBYthree[1][1]+ 2* twoBYthree[1][2]}
					};
					//dom
					int[][] tmp2x2dom = new int[][]{
							{twoBYthree[0][0] + twoBYthree[0][1], twoBYthree[0][2]},
							{twoBYthree[1][0] + twoBYthree[1][1], twoBYthree[1][2]}
					};
					//rec
					int[][] tmp2x2rec = new int[][]{
							{twoBYthree[0][0], twoBYthree[0][1]+twoBYthree[0][2]},
							{twoBYthree[1][0], twoBYthree[1][1]+twoBYthree[1][2]}
					};
					
					//////////////////////////
					int df = 1;
					
					//////////////////////////
					
					//distribution function for df = 1 tests
					ChiSquaredDistributionImpl chidf1 = new ChiSquaredDistributionImpl(df);
					
					//to avoid exception
					try {
					{
						// Statistics are clamped to [0, 200] (or [0, 500] for the df-2 test)
						// before conversion. A negative statistic therefore gives P = 1, and any
						// statistic above the cap gives the same smallest P.
						// the original codes and those of testTypes, which the permutation passes read
						int[] codes = java.util.stream.IntStream.concat(java.util.Arrays.stream(cond.testTypesOriginal), java.util.Arrays.stream(cond.testTypes)).distinct().toArray();
						// Each distinct code is computed once; testTypesOriginal {0, 3} with
						// testTypes {3, 8} gives codes {0, 3, 8}. A code that matches no branch
						// keeps P 0.
						for(int m = 0 ; m < codes.length ; ++m){
							double value = 0; //initialization for P for test
							//2 x 3 Fisher
							if(codes[m] == 0){
								// Fisher-type P on the full 2 × 3 table, using the shared logFact.
								value = Fisher.Fisherdf2Step2SerialLog(twoBYthree,logFact);
								ret[codes[m]] = value;
							} 
							//2 x 3 chi (df = 2)
							else if(codes[m] == 1){
								// The 2 × 3 statistic has two degrees of freedom, hence df + 1 in
								// the upper-tail call, and it is capped at 500 instead of 200.
								value = SingleSNPCalculator.chi2x3(twoBYthreeD);
								//thresholding
								if(value < 0)value = 0;
								else if(value > 500)value = 500;
								
								value = Chi2Distribution.upper(df + 1, value);
								ret[codes[m]] = value;
							}
							//2 x 2 allele Fisher
							else if(codes[m] == 2){
								// The allele table counts two alleles per sample: genotype 0 adds
								// two to column 0, genotype 1 one to each column, genotype 2 two
								// to column 1. Case counts (10, 20, 5) become (40, 30).
								value = Fisher.Fisherdf2Step2SerialLog(tmp2x2allele,logFact);
								ret[codes[m]] = value;
							}
							//2 x 2 allele chi
							else if(codes[m] == 3){
								//mincell (above thres -> chi, below thres -> Fisher)
								double mincell = SingleSNPCalculator.mincellAllele(twoBYthreeD);
								// Chi-square is used only when the minimum cell value reaches
								// cond.thres; with thres 5 a minimum of 3 sends the allele table
								// to Fisher. Both paths fill the same slot.
								if(mincell >= cond.thres){
									value = SingleSNPCalculator.allelechi(twoBYthreeD);
									//thresholding
									if(value < 0)value = 0;
									else if(value > 200)value = 200;
									// 1 − CDF gives the upper-tail P. This call can throw
									// MathException, which ends the whole loop rather than just
									// this code.
									value = 1 - chidf1.cumulativeProbability(value); //df = 1
								}
								else{
									value = Fisher.Fisherdf2Step2SerialLog(tmp2x2allele,logFact);
								}
								ret[codes[m]] = value;
							}
							//2 x 2 dom Fisher
							else if(codes[m] == 4){
								// This table merges genotypes 0 and 1 against genotype 2, so case
								// counts (10, 20, 5) become (30, 5).
								value = Fisher.Fisherdf2Step2SerialLog(tmp2x2dom,logFact);
								ret[codes[m]] = value;
							}
							//2 x 2 dom chi
							else if(codes[m] == 5){
								//mincell (above thres -> chi, below thres -> Fisher)
								double mincell = SingleSNPCalculator.mincellDom(twoBYthreeD);
								// Same chi-versus-Fisher switch as code 3, using the minimum cell
								// of the merged 0+1 versus 2 table.
								if(mincell >= cond.thres){
									value = SingleSNPCalculator.domchi(twoBYthreeD);
									//thresholding
									if(value < 0)value = 0;
									else if(value > 200)value = 200;
									value = 1 - chidf1.cumulativeProbability(value); //df = 1
								}
								else{
									value = Fisher.Fisherdf2Step2SerialLog(tmp2x2dom,logFact);
								}
								ret[codes[m]] = value;
							}
							//2 x 2 rec Fisher
							else if(codes[m] == 6){
								// This table sets genotype 0 against genotypes 1 and 2 together,
								// so (10, 20, 5) becomes (10, 25).
								value = Fisher.Fisherdf2Step2SerialLog(tmp2x2rec,logFact);
								ret[codes[m]] = value;
							}
							//2 x 2 rec chi
							else if(codes[m] == 7){
								//mincell (above thres -> chi, below thres -> Fisher)
								double mincell = SingleSNPCalculator.mincellRec(twoBYthreeD);
								if(mincell >= cond.thres){
									value = SingleSNPCalculator.recchi(twoBYthreeD);
									//thresholding
									if(value < 0)value = 0;
									else if(value > 200)value = 200;
									value = 1 - chidf1.cumulativeProbability(value); //df = 1
								}
								else{
									value = Fisher.Fisherdf2Step2SerialLog(tmp2x2rec,logFact);
								}
								ret[codes[m]] = value;
							}
							//armitage
							else if(codes[m] == 8){
								// Codes 8 and 9 differ only in which SingleSNPCalculator statistic
								// feeds the df-1 tail.
								value = SingleSNPCalculator.armitage(twoBYthreeD);
								//thresholding
								if(value < 0)value = 0;
								else if(value > 200)value = 200;
								value = 1 - chidf1.cumulativeProbability(value); //df = 1
								ret[codes[m]] = value;
							//2 x 3 Trend Chi
							} else if(codes[m] == 9){
								value = SingleSNPCalculator.trendChi(twoBYthreeD);
								//thresholding
								if(value < 0)value = 0;
								else if(value > 200)value = 200;
								value = 1 - chidf1.cumulativeProbability(value); //df = 1
								ret[codes[m]] = value;
							} 
							//Cochran Fisher
							else if(codes[m] == 10){
								// Code 10 is a Fisher-type P computed from the 2 × 3 counts; code
								// 11 below falls back to this same value.
								value = Fisher.FisherAlleleFrom2x3_2(twoBYthree,logFact);
								ret[codes[m]] = value;
							} 
							//2 x 3 Trend Chi
							else if(codes[m] == 11){
								//mincell (above thres -> trend chi, below thres -> Cochran Fisher)
								double mincell = SingleSNPCalculator.mincell2x3(twoBYthreeD);
								
								// With enough counts the trend statistic is used as in code 9;
								// below cond.thres the code-10 P is used instead.
								if(mincell >= cond.thres){
									value = SingleSNPCalculator.trendChi(twoBYthreeD);
									//thresholding
									if(value < 0)value = 0;
									else if(value > 200)value = 200;
									value = 1 - chidf1.cumulativeProbability(value); //df = 1
								}else{
									value = Fisher.FisherAlleleFrom2x3_2(twoBYthree,logFact);
								}
								ret[codes[m]] = value;
							} 
							// HWE Case (12)
							else if(codes[m] == 12){
								// HWE codes take one row as genotype counts 0, 1, 2: code 12 uses
								// row 0 (case), code 13 row 1 (control).
								value = SingleSNPCalculator.HWEconventional(twoBYthree[0]);
								//thresholding
								if(value < 0)value = 0;
								else if(value > 200)value = 200;
								value = 1 - chidf1.cumulativeProbability(value); //df = 1
								ret[codes[m]] = value;
							}
							// HWE Control (13)
							else if(codes[m] == 13){
								value = SingleSNPCalculator.HWEconventional(twoBYthree[1]);
								//thresholding
								if(value < 0)value = 0;
								else if(value > 200)value = 200;
								value = 1 - chidf1.cumulativeProbability(value); //df = 1
								ret[codes[m]] = value;
							}
							// HWE All (14)
							else if(codes[m] == 14){
								// Column sums pool cases and controls; here the statistic goes to
								// the df-1 tail without the 0–200 clamp used by codes 12 and 13.
								int[] tmp = {twoBYthree[0][0] + twoBYthree[1][0], twoBYthree[0][1] + twoBYthree[1][1], twoBYthree[0][2] + twoBYthree[1][2]};
								value = SingleSNPCalculator.HWEconventional(tmp);
								value = 1 - chidf1.cumulativeProbability(value); //df = 1
								ret[codes[m]] = value;
							}
							// HWE case Fisher
							else if(codes[m] == 15){
								value = Fisher.hweFisherAbecasisSerialLog(twoBYthree[0], logFact);
								// Codes 15 and 16 cap the value at 1 here; code 17 relies on the
								// final clamp.
								if(value > 1){ret[codes[m]] = 1;}else{ret[codes[m]] = value;}
							}
							// HWE control Fisher
							else if(codes[m] == 16){
								value = Fisher.hweFisherAbecasisSerialLog(twoBYthree[1], logFact);
								if(value > 1){ret[codes[m]] = 1;}else{ret[codes[m]] = value;}
							}
							// HWE All Fisher
							else if(codes[m] == 17){
								int[] tmp = {twoBYthree[0][0] + twoBYthree[1][0], twoBYthree[0][1] + twoBYthree[1][1], twoBYthree[0][2] + twoBYthree[1][2]};
								value = Fisher.hweFisherAbecasisSerialLog(tmp, logFact);
								ret[codes[m]] = value;
							}
							// 18: exact probability of the table (log value exponentiated)
							else if(codes[m] == 18){
								// Code 18 stores the exponential of the returned value and stays
								// out of the [0, 1] clamp below, so its slot holds whatever the
								// exponential gives.
								value = Fisher.Fisherdf2Step2SerialLogExactProb(twoBYthree,logFact);
								ret[codes[m]] = value;
								//exponential
								ret[codes[m]] = Math.exp(value);
							}
							//max trend Chi
							else if(codes[m] == 19){
								// Only element 0 of the maxTrend2 result is used, as a df-1
								// statistic without clamping.
								double[] contmodechi  = SingleSNPCalculator.maxTrend2(twoBYthree);
								value = 1 - chidf1.cumulativeProbability(contmodechi[0]);
								ret[codes[m]] = value;
							}
							//max trend
							else if(codes[m] == 20){
								// Codes 20 and 21 take their P straight from the two Fisher
								// routines; only the final clamp applies.
								double maxTrendPnewWay = Fisher.FisherContModeStep2SerialLog(twoBYthree, logFact);	
								value = maxTrendPnewWay ;
								ret[codes[m]] = value;
							}
							//max trend exact
							else if(codes[m] == 21){
								double maxTrendPnewWayExact = Fisher.FisherContModeExactStep2SerialLog(twoBYthree, logFact);	
								value = maxTrendPnewWayExact ;
								ret[codes[m]] = value;
							}

							//clamp to [0, 1]
							if(codes[m] != 18){
								// Applies to every code except 18, so a P outside [0, 1] from any
								// routine is pulled to the nearest bound.
								if(ret[codes[m]] < 0)ret[codes[m]] = 0;
								if(ret[codes[m]] > 1)ret[codes[m]] = 1;
							}
						}
					}
	} catch (MathException e) {
		//do nothing
	}
					// After a MathException control reaches this return with every code not yet
					// computed still 0, so those tests read as P = 0.
					return ret;

	}
	/**
	 * Same dispatch as PforSelectedTestsOriginal, but driven by an explicit code list, with a
	 * fixed chi-versus-Fisher threshold of 5 and branches for codes 0–17 only; codes 18–21 keep P
	 * 0. Listed codes are not de-duplicated, so a repeat recomputes the same slot.
	 */
	public static double[] PforSelectedTestsOriginal2(int[][] twoBYthree,double[] logFact,int[] testtypeList){
		//2*3 -> 2*2 (allele, dom rec)
					double[] ret = new double[PermCondition.testTypesSt.length];
					int counter= 0;
				
					//temporally 2D array for Chi2x3
					double[][] twoBYthreeD = new double[2][3];
					for(int m = 0; m < twoBYthree.length; m++){
						for(int n = 0 ; n< twoBYthree[m].length; n++){twoBYthreeD[m][n] = twoBYthree[m][n];}
					}					
					//write 2 by 3 as allele, dom, rec (always 2 by 2)
					//allele
					int[][] tmp2x2allele = new int[][]{
							{twoBYthree[0][0]*2 + twoBYthree[0][1], twoBYthree[0][1]+ 2* twoBYthree[0][2]},
							{twoBYthree[1][0]*2 + twoBYthree[1][1], twoBYthree[1][1]+ 2* twoBYthree[1][2]}
					};
					//dom
					int[][] tmp2x2dom = new int[][]{
							{twoBYthree[0][0] + twoBYthree[0][1], twoBYthree[0][2]},
							{twoBYthree[1][0] + twoBYthree[1][1], twoBYthree[1][2]}
					};
					//rec
					int[][] tmp2x2rec = new int[][]{
							{twoBYthree[0][0], twoBYthree[0][1]+twoBYthree[0][2]},
							{twoBYthree[1][0], twoBYthree[1][1]+twoBYthree[1][2]}
					};
					//mincell threshold for chi vs Fisher
					double thres = 5.0;
					//////////////////////////
					int df = 1;
					
					//////////////////////////
					
					//distribution function for df = 1 tests
					ChiSquaredDistributionImpl chidf1 = new ChiSquaredDistributionImpl(df);
					
					//to avoid exception
					try {
					{
						// Codes run in list order; a MathException stops the loop and leaves every
						// later entry at 0.
						for(int m = 0 ; m < testtypeList.length ; ++m){
							double value = 0; //initialization for P for test
							//2 x 3 Fisher
							if(testtypeList[m] == 0){
								value = Fisher.Fisherdf2Step2SerialLog(twoBYthree,logFact);
								ret[testtypeList[m]] = value;
							} 
							//2 x 3 chi (df = 2)
							else if(testtypeList[m] == 1){
								value = SingleSNPCalculator.chi2x3(twoBYthreeD);
								//thresholding
								if(value < 0)value = 0;
								else if(value > 500)value = 500;
								
								value = Chi2Distribution.upper(df + 1, value);
								ret[testtypeList[m]] = value;
							}
							//2 x 2 allele Fisher
							else if(testtypeList[m] == 2){
								value = Fisher.Fisherdf2Step2SerialLog(tmp2x2allele,logFact);
								ret[testtypeList[m]] = value;
							}
							//2 x 2 allele chi
							else if(testtypeList[m] == 3){
								//mincell (above thres -> chi, below thres -> Fisher)
								double mincell = SingleSNPCalculator.mincellAllele(twoBYthreeD);
								// The threshold is the local 5.0, not cond.thres; a minimum allele
								// cell of 4.9 uses Fisher.
								if(mincell >= thres){
									value = SingleSNPCalculator.allelechi(twoBYthreeD);
									//thresholding
									if(value < 0)value = 0;
									else if(value > 200)value = 200;
									value = 1 - chidf1.cumulativeProbability(value); //df = 1
								}
								else{
									value = Fisher.Fisherdf2Step2SerialLog(tmp2x2allele,logFact);
								}
								ret[testtypeList[m]] = value;
							}
							//2 x 2 dom Fisher
							else if(testtypeList[m] == 4){
								value = Fisher.Fisherdf2Step2SerialLog(tmp2x2dom,logFact);
								ret[testtypeList[m]] = value;
							}
							//2 x 2 dom chi
							else if(testtypeList[m] == 5){
								//mincell (above thres -> chi, below thres -> Fisher)
								double mincell = SingleSNPCalculator.mincellDom(twoBYthreeD);
								// The same local 5.0 decides between chi-square and Fisher for the
								// dominance table.
								if(mincell >= thres){
									value = SingleSNPCalculator.domchi(twoBYthreeD);
									//thresholding
									if(value < 0)value = 0;
									else if(value > 200)value = 200;
									value = 1 - chidf1.cumulativeProbability(value); //df = 1
								}
								else{
									value = Fisher.Fisherdf2Step2SerialLog(tmp2x2dom,logFact);
								}
								ret[testtypeList[m]] = value;
							}
							//2 x 2 rec Fisher
							else if(testtypeList[m] == 6){
								value = Fisher.Fisherdf2Step2SerialLog(tmp2x2rec,logFact);
								ret[testtypeList[m]] = value;
							}
							//2 x 2 rec chi
							else if(testtypeList[m] == 7){
								//mincell (above thres -> chi, below thres -> Fisher)
								double mincell = SingleSNPCalculator.mincellRec(twoBYthreeD);
								// The same local 5.0 decides between chi-square and Fisher for the
								// recessive table.
								if(mincell >= thres){
									value = SingleSNPCalculator.recchi(twoBYthreeD);
									//thresholding
									if(value < 0)value = 0;
									else if(value > 200)value = 200;
									value = 1 - chidf1.cumulativeProbability(value); //df = 1
								}
								else{
									value = Fisher.Fisherdf2Step2SerialLog(tmp2x2rec,logFact);
								}
								ret[testtypeList[m]] = value;
							}
							//armitage
							else if(testtypeList[m] == 8){
								value = SingleSNPCalculator.armitage(twoBYthreeD);
								//thresholding
								if(value < 0)value = 0;
								else if(value > 200)value = 200;
								value = 1 - chidf1.cumulativeProbability(value); //df = 1
								ret[testtypeList[m]] = value;
							//2 x 3 Trend Chi
							} else if(testtypeList[m] == 9){
								value = SingleSNPCalculator.trendChi(twoBYthreeD);
								//thresholding
								if(value < 0)value = 0;
								else if(value > 200)value = 200;
								value = 1 - chidf1.cumulativeProbability(value); //df = 1
								ret[testtypeList[m]] = value;
							} 
							//Cochran Fisher
							else if(testtypeList[m] == 10){
								value = Fisher.FisherAlleleFrom2x3_2(twoBYthree,logFact);
								ret[testtypeList[m]] = value;
							} 
							//2 x 3 Trend Chi
							else if(testtypeList[m] == 11){
								//mincell (above thres -> trend chi, below thres -> Cochran Fisher)
								double mincell = SingleSNPCalculator.mincell2x3(twoBYthreeD);
								
								// Below the local 5.0 the code-10 style P replaces the trend test.
								if(mincell >= thres){
									value = SingleSNPCalculator.trendChi(twoBYthreeD);
									//thresholding
									if(value < 0)value = 0;
									else if(value > 200)value = 200;
									value = 1 - chidf1.cumulativeProbability(value); //df = 1
								}else{
									value = Fisher.FisherAlleleFrom2x3_2(twoBYthree,logFact);
								}
								ret[testtypeList[m]] = value;
							} 
							// HWE Case (12)
							else if(testtypeList[m] == 12){
								value = SingleSNPCalculator.HWEconventional(twoBYthree[0]);
								//thresholding
								if(value < 0)value = 0;
								else if(value > 200)value = 200;
								value = 1 - chidf1.cumulativeProbability(value); //df = 1
								ret[testtypeList[m]] = value;
							}
							// HWE Control (13)
							else if(testtypeList[m] == 13){
								value = SingleSNPCalculator.HWEconventional(twoBYthree[1]);
								//thresholding
								if(value < 0)value = 0;
								else if(value > 200)value = 200;
								value = 1 - chidf1.cumulativeProbability(value); //df = 1
								ret[testtypeList[m]] = value;
							}
							// HWE All (14)
							else if(testtypeList[m] == 14){
								int[] tmp = {twoBYthree[0][0] + twoBYthree[1][0], twoBYthree[0][1] + twoBYthree[1][1], twoBYthree[0][2] + twoBYthree[1][2]};
								// Here the pooled HWE statistic gets the same 0–200 clamp as codes
								// 12 and 13 before the tail call.
								value = SingleSNPCalculator.HWEconventional(tmp);
								//thresholding
								if(value < 0)value = 0;
								else if(value > 200)value = 200;
								value = 1 - chidf1.cumulativeProbability(value); //df = 1
								ret[testtypeList[m]] = value;
							}
							// HWE case Fisher
							else if(testtypeList[m] == 15){
								value = Fisher.hweFisherAbecasisSerialLog(twoBYthree[0], logFact);
								ret[testtypeList[m]] = value;
							}
							// HWE control Fisher
							else if(testtypeList[m] == 16){
								value = Fisher.hweFisherAbecasisSerialLog(twoBYthree[1], logFact);
								ret[testtypeList[m]] = value;
							}
							// HWE All Fisher
							else if(testtypeList[m] == 17){
								int[] tmp = {twoBYthree[0][0] + twoBYthree[1][0], twoBYthree[0][1] + twoBYthree[1][1], twoBYthree[0][2] + twoBYthree[1][2]};
								value = Fisher.hweFisherAbecasisSerialLog(tmp, logFact);
								ret[testtypeList[m]] = value;
							}

							//clamp to [0, 1]
							if(ret[testtypeList[m]] < 0)ret[testtypeList[m]] = 0;
							// Every listed code gets both bounds here, since this variant has no
							// code 18.
							if(ret[testtypeList[m]] > 1)ret[testtypeList[m]] = 1;
						}
					}
	} catch (MathException e) {
		//do nothing
	}
					// Slots for codes not listed, and slots not reached after a MathException, are
					// 0.
					return ret;

	}
	/**
	 * Same dispatch as PforSelectedTestsOriginal2, extended to codes 18–21, with threshold 0: each
	 * chi/Fisher switch takes the chi-square branch whenever the minimum cell value is not below
	 * 0.
	 */
	public static double[] PforSelectedTestsOriginal2Nothres(int[][] twoBYthree,double[] logFact,int[] testtypeList){
		//2*3 -> 2*2 (allele, dom rec)
					double[] ret = new double[PermCondition.testTypesSt.length];
					int counter= 0;
				
					//temporally 2D array for Chi2x3
					double[][] twoBYthreeD = new double[2][3];
					for(int m = 0; m < twoBYthree.length; m++){
						for(int n = 0 ; n< twoBYthree[m].length; n++){twoBYthreeD[m][n] = twoBYthree[m][n];}
					}					
					//write 2 by 3 as allele, dom, rec (always 2 by 2)
					//allele
					int[][] tmp2x2allele = new int[][]{
							{twoBYthree[0][0]*2 + twoBYthree[0][1], twoBYthree[0][1]+ 2* twoBYthree[0][2]},
							{twoBYthree[1][0]*2 + twoBYthree[1][1], twoBYthree[1][1]+ 2* twoBYthree[1][2]}
					};
					//dom
					int[][] tmp2x2dom = new int[][]{
							{twoBYthree[0][0] + twoBYthree[0][1], twoBYthree[0][2]},
							{twoBYthree[1][0] + twoBYthree[1][1], twoBYthree[1][2]}
					};
					//rec
					int[][] tmp2x2rec = new int[][]{
							{twoBYthree[0][0], twoBYthree[0][1]+twoBYthree[0][2]},
							{twoBYthree[1][0], twoBYthree[1][1]+twoBYthree[1][2]}
					};
					//mincell threshold for chi vs Fisher
					double thres = 0;
					//////////////////////////
					int df = 1;
					
					//////////////////////////
					
					//distribution function for df = 1 tests
					ChiSquaredDistributionImpl chidf1 = new ChiSquaredDistributionImpl(df);
					
					//to avoid exception
					try {
					{
						for(int m = 0 ; m < testtypeList.length ; ++m){
							double value = 0; //initialization for P for test
							//2 x 3 Fisher
							if(testtypeList[m] == 0){
								value = Fisher.Fisherdf2Step2SerialLog(twoBYthree,logFact);
								ret[testtypeList[m]] = value;
							} 
							//2 x 3 chi (df = 2)
							else if(testtypeList[m] == 1){
								value = SingleSNPCalculator.chi2x3(twoBYthreeD);
								//thresholding
								if(value < 0)value = 0;
								else if(value > 500)value = 500;
								
								value = Chi2Distribution.upper(df + 1, value);
								ret[testtypeList[m]] = value;
							}
							//2 x 2 allele Fisher
							else if(testtypeList[m] == 2){
								value = Fisher.Fisherdf2Step2SerialLog(tmp2x2allele,logFact);
								ret[testtypeList[m]] = value;
							}
							//2 x 2 allele chi
							else if(testtypeList[m] == 3){
								//mincell (above thres -> chi, below thres -> Fisher)
								double mincell = SingleSNPCalculator.mincellAllele(twoBYthreeD);
								// With thres 0 this holds for any minimum of zero or more,
								// including a table with an empty cell.
								if(mincell >= thres){
									value = SingleSNPCalculator.allelechi(twoBYthreeD);
									//thresholding
									if(value < 0)value = 0;
									else if(value > 200)value = 200;
									value = 1 - chidf1.cumulativeProbability(value); //df = 1
								}
								else{
									value = Fisher.Fisherdf2Step2SerialLog(tmp2x2allele,logFact);
								}
								ret[testtypeList[m]] = value;
							}
							//2 x 2 dom Fisher
							else if(testtypeList[m] == 4){
								value = Fisher.Fisherdf2Step2SerialLog(tmp2x2dom,logFact);
								ret[testtypeList[m]] = value;
							}
							//2 x 2 dom chi
							else if(testtypeList[m] == 5){
								//mincell (above thres -> chi, below thres -> Fisher)
								double mincell = SingleSNPCalculator.mincellDom(twoBYthreeD);
								if(mincell >= thres){
									value = SingleSNPCalculator.domchi(twoBYthreeD);
									//thresholding
									if(value < 0)value = 0;
									else if(value > 200)value = 200;
									value = 1 - chidf1.cumulativeProbability(value); //df = 1
								}
								else{
									value = Fisher.Fisherdf2Step2SerialLog(tmp2x2dom,logFact);
								}
								ret[testtypeList[m]] = value;
							}
							//2 x 2 rec Fisher
							else if(testtypeList[m] == 6){
								value = Fisher.Fisherdf2Step2SerialLog(tmp2x2rec,logFact);
								ret[testtypeList[m]] = value;
							}
							//2 x 2 rec chi
							else if(testtypeList[m] == 7){
								//mincell (above thres -> chi, below thres -> Fisher)
								double mincell = SingleSNPCalculator.mincellRec(twoBYthreeD);
								if(mincell >= thres){
									value = SingleSNPCalculator.recchi(twoBYthreeD);
									//thresholding
									if(value < 0)value = 0;
									else if(value > 200)value = 200;
									value = 1 - chidf1.cumulativeProbability(value); //df = 1
								}
								else{
									value = Fisher.Fisherdf2Step2SerialLog(tmp2x2rec,logFact);
								}
								ret[testtypeList[m]] = value;
							}
							//armitage
							else if(testtypeList[m] == 8){
								value = SingleSNPCalculator.armitage(twoBYthreeD);
								//thresholding
								if(value < 0)value = 0;
								else if(value > 200)value = 200;
								value = 1 - chidf1.cumulativeProbability(value); //df = 1
								ret[testtypeList[m]] = value;
							//2 x 3 Trend Chi
							} else if(testtypeList[m] == 9){
								value = SingleSNPCalculator.trendChi(twoBYthreeD);
								//thresholding
								if(value < 0)value = 0;
								else if(value > 200)value = 200;
								value = 1 - chidf1.cumulativeProbability(value); //df = 1
								ret[testtypeList[m]] = value;
							} 
							//Cochran Fisher
							else if(testtypeList[m] == 10){
								value = Fisher.FisherAlleleFrom2x3_2(twoBYthree,logFact);
								ret[testtypeList[m]] = value;
							} 
							//2 x 3 Trend Chi
							else if(testtypeList[m] == 11){
								//mincell (above thres -> trend chi, below thres -> Cochran Fisher)
								double mincell = SingleSNPCalculator.mincell2x3(twoBYthreeD);
								
								if(mincell >= thres){
									value = SingleSNPCalculator.trendChi(twoBYthreeD);
									//thresholding
									if(value < 0)value = 0;
									else if(value > 200)value = 200;
									value = 1 - chidf1.cumulativeProbability(value); //df = 1
								}else{
									value = Fisher.FisherAlleleFrom2x3_2(twoBYthree,logFact);
								}
								ret[testtypeList[m]] = value;
							} 
							// HWE Case (12)
							else if(testtypeList[m] == 12){
								value = SingleSNPCalculator.HWEconventional(twoBYthree[0]);
								//thresholding
								if(value < 0)value = 0;
								else if(value > 200)value = 200;
								value = 1 - chidf1.cumulativeProbability(value); //df = 1
								ret[testtypeList[m]] = value;
							}
							// HWE Control (13)
							else if(testtypeList[m] == 13){
								value = SingleSNPCalculator.HWEconventional(twoBYthree[1]);
								//thresholding
								if(value < 0)value = 0;
								else if(value > 200)value = 200;
								value = 1 - chidf1.cumulativeProbability(value); //df = 1
								ret[testtypeList[m]] = value;
							}
							// HWE All (14)
							else if(testtypeList[m] == 14){
								int[] tmp = {twoBYthree[0][0] + twoBYthree[1][0], twoBYthree[0][1] + twoBYthree[1][1], twoBYthree[0][2] + twoBYthree[1][2]};
								value = SingleSNPCalculator.HWEconventional(tmp);
								//thresholding
								if(value < 0)value = 0;
								else if(value > 200)value = 200;
								value = 1 - chidf1.cumulativeProbability(value); //df = 1
								ret[testtypeList[m]] = value;
							}
							// HWE case Fisher
							else if(testtypeList[m] == 15){
								value = Fisher.hweFisherAbecasisSerialLog(twoBYthree[0], logFact);
								ret[testtypeList[m]] = value;
							}
							// HWE control Fisher
							else if(testtypeList[m] == 16){
								value = Fisher.hweFisherAbecasisSerialLog(twoBYthree[1], logFact);
								ret[testtypeList[m]] = value;
							}
							// HWE All Fisher
							else if(testtypeList[m] == 17){
								int[] tmp = {twoBYthree[0][0] + twoBYthree[1][0], twoBYthree[0][1] + twoBYthree[1][1], twoBYthree[0][2] + twoBYthree[1][2]};
								value = Fisher.hweFisherAbecasisSerialLog(tmp, logFact);
								ret[testtypeList[m]] = value;
							}
							// 18: exact probability of the table (log value exponentiated)
							else if(testtypeList[m] == 18){
								// As in PforSelectedTestsOriginal, code 18 stores an exponential
								// and is excluded from the clamp below.
								value = Fisher.Fisherdf2Step2SerialLogExactProb(twoBYthree,logFact);
								ret[testtypeList[m]] = value;
								//exponential
								ret[testtypeList[m]] = Math.exp(value);
							}
							//max trend Chi
							else if(testtypeList[m] == 19){
								double[] contmodechi  = SingleSNPCalculator.maxTrend2(twoBYthree);
								value = 1 - chidf1.cumulativeProbability(contmodechi[0]);
								ret[testtypeList[m]] = value;
							}
							//max trend
							else if(testtypeList[m] == 20){
								double maxTrendPnewWay = Fisher.FisherContModeStep2SerialLog(twoBYthree, logFact);	
								value = maxTrendPnewWay ;
								ret[testtypeList[m]] = value;
							}
							//max trend exact
							else if(testtypeList[m] == 21){
								double maxTrendPnewWayExact = Fisher.FisherContModeExactStep2SerialLog(twoBYthree, logFact);	
								value = maxTrendPnewWayExact ;
								ret[testtypeList[m]] = value;
							}

							//clamp to [0, 1]
							if(testtypeList[m] != 18){
								// Every code except 18 is pulled into [0, 1].
								if(ret[testtypeList[m]] < 0)ret[testtypeList[m]] = 0;
								if(ret[testtypeList[m]] > 1)ret[testtypeList[m]] = 1;
							}
						}
					}
	} catch (MathException e) {
		//do nothing
	}
					// Unlisted codes, and those after a MathException, are left at 0.
					return ret;

	}
	/**
	 * Computes only the codes in cond.testTypesOriginal, with branches for 0–17 and cond.thres as
	 * the switch value; codes that appear only in cond.testTypes stay 0. Results are floored at 0
	 * but not capped at 1.
	 */
	public static double[] PforSelectedTests(int[][] twoBYthree,double[] logFact,PermCondition cond){
		//2*3 -> 2*2 (allele, dom rec)
					double[] ret = new double[PermCondition.testTypesSt.length];
					int counter= 0;
				
					//temporally 2D array for Chi2x3
					double[][] twoBYthreeD = new double[2][3];
					for(int m = 0; m < twoBYthree.length; m++){
						for(int n = 0 ; n< twoBYthree[m].length; n++){twoBYthreeD[m][n] = twoBYthree[m][n];}
					}					
					//write 2 by 3 as allele, dom, rec (always 2 by 2)
					//allele
					int[][] tmp2x2allele = new int[][]{
							{twoBYthree[0][0]*2 + twoBYthree[0][1], twoBYthree[0][1]+ 2* twoBYthree[0][2]},
							{twoBYthree[1][0]*2 + twoBYthree[1][1], twoBYthree[1][1]+ 2* twoBYthree[1][2]}
					};
					//dom
					int[][] tmp2x2dom = new int[][]{
							{twoBYthree[0][0] + twoBYthree[0][1], twoBYthree[0][2]},
							{twoBYthree[1][0] + twoBYthree[1][1], twoBYthree[1][2]}
					};
					//rec
					int[][] tmp2x2rec = new int[][]{
							{twoBYthree[0][0], twoBYthree[0][1]+twoBYthree[0][2]},
							{twoBYthree[1][0], twoBYthree[1][1]+twoBYthree[1][2]}
					};
					
					//////////////////////////
					int df = 1;
					
					//////////////////////////
					
					//distribution function for df = 1 tests
					ChiSquaredDistributionImpl chidf1 = new ChiSquaredDistributionImpl(df);
					
					//to avoid exception
					try {
					{
						// Iterates over testTypesOriginal alone, in list order.
						for(int m = 0 ; m < cond.testTypesOriginal.length ; ++m){
							double value = 0; //initialization for P for test
							//2 x 3 Fisher
							if(cond.testTypesOriginal[m] == 0){
								value = Fisher.Fisherdf2Step2SerialLog(twoBYthree,logFact);
								ret[cond.testTypesOriginal[m]] = value;
							} 
							//2 x 3 chi (df = 2)
							else if(cond.testTypesOriginal[m] == 1){
								value = SingleSNPCalculator.chi2x3(twoBYthreeD);
								//thresholding
								if(value < 0)value = 0;
								else if(value > 500)value = 500;
								
								value = Chi2Distribution.upper(df + 1, value);
								ret[cond.testTypesOriginal[m]] = value;
							}
							//2 x 2 allele Fisher
							else if(cond.testTypesOriginal[m] == 2){
								value = Fisher.Fisherdf2Step2SerialLog(tmp2x2allele,logFact);
								ret[cond.testTypesOriginal[m]] = value;
							}
							//2 x 2 allele chi
							else if(cond.testTypesOriginal[m] == 3){
								//mincell (above thres -> chi, below thres -> Fisher)
								double mincell = SingleSNPCalculator.mincellAllele(twoBYthreeD);
								// The switch value comes from cond, as in
								// PforSelectedTestsOriginal, not the fixed 5.0 of the list-driven
								// variant.
								if(mincell >= cond.thres){
									value = SingleSNPCalculator.allelechi(twoBYthreeD);
									//thresholding
									if(value < 0)value = 0;
									else if(value > 200)value = 200;
									value = 1 - chidf1.cumulativeProbability(value); //df = 1
								}
								else{
									value = Fisher.Fisherdf2Step2SerialLog(tmp2x2allele,logFact);
								}
								ret[cond.testTypesOriginal[m]] = value;
							}
							//2 x 2 dom Fisher
							else if(cond.testTypesOriginal[m] == 4){
								value = Fisher.Fisherdf2Step2SerialLog(tmp2x2dom,logFact);
								ret[cond.testTypesOriginal[m]] = value;
							}
							//2 x 2 dom chi
							else if(cond.testTypesOriginal[m] == 5){
								//mincell (above thres -> chi, below thres -> Fisher)
								double mincell = SingleSNPCalculator.mincellDom(twoBYthreeD);
								if(mincell >= cond.thres){
									value = SingleSNPCalculator.domchi(twoBYthreeD);
									//thresholding
									if(value < 0)value = 0;
									else if(value > 200)value = 200;
									value = 1 - chidf1.cumulativeProbability(value); //df = 1
								}
								else{
									value = Fisher.Fisherdf2Step2SerialLog(tmp2x2dom,logFact);
								}
								ret[cond.testTypesOriginal[m]] = value;
							}
							//2 x 2 rec Fisher
							else if(cond.testTypesOriginal[m] == 6){
								value = Fisher.Fisherdf2Step2SerialLog(tmp2x2rec,logFact);
								ret[cond.testTypesOriginal[m]] = value;
							}
							//2 x 2 rec chi
							else if(cond.testTypesOriginal[m] == 7){
								//mincell (above thres -> chi, below thres -> Fisher)
								double mincell = SingleSNPCalculator.mincellRec(twoBYthreeD);
								if(mincell >= cond.thres){
									value = SingleSNPCalculator.recchi(twoBYthreeD);
									//thresholding
									if(value < 0)value = 0;
									else if(value > 200)value = 200;
									value = 1 - chidf1.cumulativeProbability(value); //df = 1
								}
								else{
									value = Fisher.Fisherdf2Step2SerialLog(tmp2x2rec,logFact);
								}
								ret[cond.testTypesOriginal[m]] = value;
							}
							//armitage
							else if(cond.testTypesOriginal[m] == 8){
								value = SingleSNPCalculator.armitage(twoBYthreeD);
								//thresholding
								if(value < 0)value = 0;
								else if(value > 200)value = 200;
								value = 1 - chidf1.cumulativeProbability(value); //df = 1
								ret[cond.testTypesOriginal[m]] = value;
							//2 x 3 Trend Chi
							} else if(cond.testTypesOriginal[m] == 9){
								value = SingleSNPCalculator.trendChi(twoBYthreeD);
								//thresholding
								if(value < 0)value = 0;
								else if(value > 200)value = 200;
								value = 1 - chidf1.cumulativeProbability(value); //df = 1
								ret[cond.testTypesOriginal[m]] = value;
							} 
							//Cochran Fisher
							else if(cond.testTypesOriginal[m] == 10){
								value = Fisher.FisherAlleleFrom2x3_2(twoBYthree,logFact);
								ret[cond.testTypesOriginal[m]] = value;
							} 
							//2 x 3 Trend Chi
							else if(cond.testTypesOriginal[m] == 11){
								//mincell (above thres -> trend chi, below thres -> Cochran Fisher)
								double mincell = SingleSNPCalculator.mincell2x3(twoBYthreeD);
								
								if(mincell >= cond.thres){
									value = SingleSNPCalculator.trendChi(twoBYthreeD);
									//thresholding
									if(value < 0)value = 0;
									else if(value > 200)value = 200;
									value = 1 - chidf1.cumulativeProbability(value); //df = 1
								}else{
									value = Fisher.FisherAlleleFrom2x3_2(twoBYthree,logFact);
								}
								ret[cond.testTypesOriginal[m]] = value;
							} 
							// HWE Case (12)
							else if(cond.testTypesOriginal[m] == 12){
								value = SingleSNPCalculator.HWEconventional(twoBYthree[0]);
								//thresholding
								if(value < 0)value = 0;
								else if(value > 200)value = 200;
								value = 1 - chidf1.cumulativeProbability(value); //df = 1
								ret[cond.testTypesOriginal[m]] = value;
							}
							// HWE Control (13)
							else if(cond.testTypesOriginal[m] == 13){
								value = SingleSNPCalculator.HWEconventional(twoBYthree[1]);
								//thresholding
								if(value < 0)value = 0;
								else if(value > 200)value = 200;
								value = 1 - chidf1.cumulativeProbability(value); //df = 1
								ret[cond.testTypesOriginal[m]] = value;
							}
							// HWE All (14)
							else if(cond.testTypesOriginal[m] == 14){
								int[] tmp = {twoBYthree[0][0] + twoBYthree[1][0], twoBYthree[0][1] + twoBYthree[1][1], twoBYthree[0][2] + twoBYthree[1][2]};
								value = SingleSNPCalculator.HWEconventional(tmp);
								//thresholding
								if(value < 0)value = 0;
								else if(value > 200)value = 200;
								value = 1 - chidf1.cumulativeProbability(value); //df = 1
								ret[cond.testTypesOriginal[m]] = value;
							}
							// HWE case Fisher
							else if(cond.testTypesOriginal[m] == 15){
								value = Fisher.hweFisherAbecasisSerialLog(twoBYthree[0], logFact);
								ret[cond.testTypesOriginal[m]] = value;
							}
							// HWE control Fisher
							else if(cond.testTypesOriginal[m] == 16){
								value = Fisher.hweFisherAbecasisSerialLog(twoBYthree[1], logFact);
								ret[cond.testTypesOriginal[m]] = value;
							}
							// HWE All Fisher
							else if(cond.testTypesOriginal[m] == 17){
								int[] tmp = {twoBYthree[0][0] + twoBYthree[1][0], twoBYthree[0][1] + twoBYthree[1][1], twoBYthree[0][2] + twoBYthree[1][2]};
								value = Fisher.hweFisherAbecasisSerialLog(tmp, logFact);
								ret[cond.testTypesOriginal[m]] = value;
							}

							//no negative P
							if(ret[cond.testTypesOriginal[m]] < 0)ret[cond.testTypesOriginal[m]] = 0;
						}
					}
	} catch (MathException e) {
		//do nothing
	}
					// Unrequested codes, and those after a MathException, remain 0.
					return ret;

	}


	
	/**
	 * Sums log(N(1 − x)^(N − 1)) over the first nump entries, the log density of the minimum of N
	 * independent uniform P values. N = 1 gives 0 for any list; x = 0.01 with N = 100 gives
	 * log(100 × 0.99^99), about 3.61 per entry. An entry of exactly 1 with N > 1 gives negative
	 * infinity.
	 */
	public static double loglikeFWER(double[] plist, int nump, double numN){
		double ret = 0;
		//log-likelihood of the minimum of numN uniform P values
		for(int i = 0; i < nump ; ++i){
			// nump must not exceed plist.length; BBPPps passes the current pass count, so only
			// filled minpList entries enter the sum.
			ret += Math.log(numN * Math.pow(1.0 - plist[i], numN - 1.0));
		}	 
		
		return ret;
	}
	/**
	 * Searches [min, max] for the N that maximises loglikeFWER, halving the interval on each pass
	 * by comparing evaluations at the ends, the quarter points and the middle.
	 */
	public static double MLnumN(double[] plist, int nump, double min, double max,double thres){
		double ret = min;
		boolean judge = true;
	    //init
		double upper = max;
		double lower = min;
		// End and middle values are evaluated once here and then carried forward, so each pass
		// evaluates only the two new quarter points.
		double tmpLowML = loglikeFWER(plist, nump, lower);
		double tmpHighML = loglikeFWER(plist, nump, upper);
		double tmpMiddleML = loglikeFWER(plist, nump, (lower + upper) / 2.0);
		
		while(judge){//while judge
			System.out.println("upper=" + upper);
			System.out.println("lower=" + lower);
			// The stop check comes before the update, so one more halving pass runs after the
			// width falls below thres. With min 1, max 1001 and thres 0.0001, 24 halvings leave a
			// width of about 0.00006, and the 25th pass returns.
			if((upper - lower) < thres)judge = false;
			//maximum
			double tmpLowQuaterML = loglikeFWER(plist, nump, (3.0 * lower + 1.0 * upper) / 4.0);
			double tmpUppQuaterML = loglikeFWER(plist, nump, (1.0 * lower + 3.0 * upper) / 4.0);
			// The comparison starts from the smaller end value, so the larger end never enters it,
			// and an end wins only when it is at least as high as the middle and both quarter
			// points.
			double maximum = Math.min(tmpLowML, tmpHighML);
			maximum = Math.max(maximum, tmpMiddleML);
			maximum = Math.max(maximum, tmpLowQuaterML);
			maximum = Math.max(maximum, tmpUppQuaterML);
			
			// Set before narrowing, so the result is the midpoint of the interval as it stood at
			// the start of the final pass.
			ret = (lower + upper) / 2.0;
			//renew
			//ML lower Quater
			if(maximum == tmpLowML || maximum == tmpLowQuaterML){
				tmpHighML = tmpMiddleML;
				tmpMiddleML = tmpLowQuaterML;
				upper = (upper + lower) / 2.0;
			}
			//ML middle ML
			else if(maximum == tmpMiddleML){// ML middle
				tmpHighML = tmpUppQuaterML;
				tmpLowML = tmpLowQuaterML; // low = (current) lowquater
				double oldLower = lower;
				lower = (3.0 * lower + 1.0 * upper) / 4.0;
				upper = (oldLower + 3.0 * upper) / 4.0;
			}
			//ML upper Quater
			else if(maximum == tmpUppQuaterML || maximum == tmpHighML ){// ML upper
				// Keeps [midpoint, upper]; the old middle becomes the new low value and the upper
				// quarter point the new middle.
				tmpLowML = tmpMiddleML; // low = middle
				lower = (upper + lower) / 2.0;
				tmpMiddleML = tmpUppQuaterML; //middle = (current) upper quater
			}
			
		}
		// Returns the last midpoint, which lies inside [min, max].
		return ret;
	}

}
