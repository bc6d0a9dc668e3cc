/*
 * Runs single-marker association scans that pair the genotype files named in a PermCondition with
 * its phenotype files, testing each marker not flagged "0" against each phenotype column. Binary
 * columns coded 1 or 2 are tallied into a 2x3 genotype table and scored through
 * SingleSNPtest4.PforSelectedTestsOriginal. Columns flagged q, l or L are split into three
 * genotype groups and scored by the kruskalWallisJonckheere statistics or a LinearRegression.
 * BBPPps runs pass 0 in file order, then p.numiter passes that each reshuffle the phenotype row
 * order with one seeded generator. Pass 0 writes per-pair rows to outs[2] and a gC summary to
 * outs[0]; each permuted pass adds its gC minpCorr to a list handed to FenlaNo. The ReturnMin
 * methods run only pass 0 with a caller-given order and return a minimum, and MLnumN uses
 * loglikeFWER to search for the N that best fits a list of p-values.
 */
package RenreDor;

import RenraVel.Run;
import RenraVel.SingleSNPCalculator;

import MPT.RepeatedData;

import WelraVia.Chi2Distribution;
import WelraVia.Fisher;
import WelraVia.LinearRegression;
import WelraVia.kruskalWallisJonckheere;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import fenlaNo.FenlaNo;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;
import org.apache.commons.math.distribution.NormalDistributionImpl;

/**
 * Holds only static methods and no fields, so every scan call opens its own writers, builds its
 * own generator and keeps its own counters; nothing carries over between calls.
 */
public class SingleSNPtest5forML {
    /**
     * Runs p.numiter+1 passes over the same files. Pass 0 reads phenotype row m against genotype
     * row m; each later pass first shuffles sh, so phenotype row sh[m] is tested against genotype
     * row m while the genotype matrix never moves. p.outs needs at least three paths, because
     * index 0 takes the gC summaries and index 2 the per-pair rows, and five more files named
     * after outs[0] take the FenlaNo output.
     */
    public static void BBPPps(PermCondition p) throws IOException{
		
    	// Two degrees of freedom for the statistic computed over three genotype groups; for
    	// example a kwT of 5.991 turns into a kwp of about 0.05.
    	ChiSquaredDistributionImpl chkw = new ChiSquaredDistributionImpl(2);
    	// The no-argument commons-math normal distribution has mean 0 and standard deviation 1, so
    	// jT is read as a z value.
    	NormalDistributionImpl st  = new NormalDistributionImpl();
		BufferedWriter[] bw = new BufferedWriter[p.outs.length]; 
			int numMLout = 5;
			// The names are formed by appending to outs[0], so they land beside the summary file;
			// for example outs[0] of run/out gives run/outml1.txt up to run/outml5.txt.
			String[] MLoutSt = new String[]{p.outs[0]+"ml1.txt",p.outs[0]+"ml2.txt",p.outs[0]+"ml3.txt",p.outs[0]+"ml4.txt",p.outs[0]+"ml5.txt"};		
			BufferedWriter[] bwML = new BufferedWriter[numMLout];

			
			double minOrp = 0;

			// One slot per permuted pass, filled at index permutation-1, so pass 0 needs no slot
			// and the list is complete only after the last pass.
			double[] minpList = new double[p.numiter];
			double endthres = p.numiter*p.goalP;
			int endjudgeCounterSum=0;
			int serialEndJudgeCounterSum=0; 
			int[] endjudgeCounter = new int[p.diviter];
			int serialCounter = 0;
			
			double[] maxPerIterAll = new double[p.genfiles.length];
			double[] maxPerIterPhen = new double[p.numphen];
			double[] maxPerIterTestType = new double[p.testTypes.length];

		for (int i=0;i<bw.length; i++){
			bw[i] = null;
		}
		// FileWriter truncates an existing file at each path, so results left under these names by
		// an earlier run are gone as soon as this loop runs, before any test is done.
		for (int i=0; i<bw.length;i++){
			bw[i] = new BufferedWriter(new FileWriter(p.outs[i]));
		}

			for (int i=0;i<bwML.length; i++){
				bwML[i] = null;
			}
			// The ML files are opened up front and stay open through every pass, although they
			// receive content only after the loop, from PrintFileNogcCorrP.
			for (int i=0; i<bwML.length;i++){
				bwML[i] = new BufferedWriter(new FileWriter(MLoutSt[i]));
			}
			
			int numsample = p.numsample;
			// The log-factorial table reaches 2*numsample because allele tables count two alleles
			// per sample, so their totals can be twice the sample count; the table is passed to
			// the test routines instead of recomputing factorials per table.
			double[] logFact = Fisher.serialLogfact(2*numsample);
			int[][] twoBYthree = new int[2][3];
			
			int markercounter = 0;
			int markercounterstock = 0;

			
		double timing1 = System.currentTimeMillis();

		// The header has eight fixed columns, then one column per entry of testTypesOriginal,
		// matching the order in which binary rows print their p-values.
		String perMarkerLabel = "markerID\tphenotypeID\tcase11\tcase12\tcase22\tcont11\tcont12\tcont22\t";
		String[] perMarkerLabel_q = new String[]{"Kruskal-Wallis_stat","kw_p","Jonchheele-Terpstra_stat","jt_p"};
		// The first four test columns also carry the quantitative labels, because a quantitative
		// row prints kwT, kwp, jT and jp into those same four positions; e.g. with
		// testTypesOriginal {0, 8} the two test headers end in Kruskal-Wallis_stat and kw_p.
		for (int i=0; i<p.testTypesOriginal.length; i++){
			if (i<perMarkerLabel_q.length){
				perMarkerLabel += PermCondition.testTypesSt[p.testTypesOriginal[i]]+"_or_in_case_more_than_3_categories"+perMarkerLabel_q[i]+"\t";
			}else{
				perMarkerLabel += PermCondition.testTypesSt[p.testTypesOriginal[i]]+"\t";
			}
		}
		perMarkerLabel += "\n";
		// The header reaches outs[2] before pass 0 starts; the rows under it come only from pass
		// 0, and this writer is closed right after that pass.
		Run.out3File(bw[2], perMarkerLabel);
		
		// The one-degree-of-freedom distribution passed to the gC built at the end of each pass,
		// both for pass 0 and for the permuted passes.
		ChiSquaredDistributionImpl ch = new ChiSquaredDistributionImpl(1);


		// Running minimum over every pass of the rank-test and regression p-values and of the
		// binary p-values below pThres; it starts at 1, so a value of exactly 1 never replaces it.
		double themin = 1;
		// sh maps genotype row m to phenotype row sh[m]; it starts as the identity so pass 0 tests
		// the data in file order.
		int sh [] = new int[p.numsample];
		for (int i =0 ; i<sh.length; i++){
			sh[i] = i;
		}

		double minPaverage = 0;
		double summinP = 0;

			int seedx = 1000000;
			// Without a configured seed the generator gets a random start in 0 to 999999, so a
			// p.seed of 0 means an unrepeatable run and any other value makes every shuffle
			// reproducible.
			int seed = (int)(seedx*Math.random());
			if (p.seed!=0) seed = p.seed;
			// At least 2 because one quantitative pair can store two p-values, kwp and jp, even
			// when only one test type is selected; e.g. 100 markers, 3 phenotypes and one test
			// type give 600 slots.
			int maxCaseContVSQuant = Math.max(p.testTypes.length, 2);
			
			// Pass 0 fills allPsOriginal and each permuted pass refills allPs from slot 0; in
			// both, pvaluecounter says how many leading entries belong to the current pass.
			double[] allPsOriginal = new double[p.nummarker*p.numphen*(maxCaseContVSQuant)] ;
			double[] allPsOriginalStock = new double[0];
			double[] allPs = new double[p.nummarker*p.numphen*(maxCaseContVSQuant)] ;
						
		
			gC gCOriginal =null;
			gC gCperm =null;
			
			double gcoriginalLambda = 0;

			// One generator for the whole run, so successive shuffles continue one random stream
			// and each permuted pass sees a new order.
			MersenneTwisterFast mz = new MersenneTwisterFast(seed);
								
		// The bound is inclusive of numiter: pass 0 plus numiter permuted passes, e.g. numiter
		// 1000 gives 1001 full scans.
		for (int permutation = 0; permutation<(p.numiter+1); permutation++) {

			if (permutation > 0) {

				// Progress is printed every tenth permuted pass only.
				if (permutation%10==0){
				System.out.println("i="+permutation);
												
				}

				// The shuffle works in place on the previous order rather than on the identity, so
				// sh keeps its last order after the loop.
				RepeatedData.shuffleIntMZ(sh, mz);
			}

			
			
			markercounter = 0;
			markercounterstock = 0;

			// The counter restarts every pass, so allPs is overwritten from the start instead of
			// growing across passes.
			int pvaluecounter = 0;
			
			
		double[][] phenotype;
		int [][] genotype; 
		
		
			String[] genst = p.genst;
			int [] intst = p.intst;
			pvaluecounter = 0;
			markercounter = 0;



			// Markers are numbered across all genotype files: markercounter adds the column offset
			// markercounterstock, which grows by each file's column count once that file is done.
			for (int i = 0; i<p.genfiles.length; i++) {
				
				// The matrix is read as rows of samples and columns of markers, as genotype[m][j]
				// shows; genst and intst go to the reader unchanged.
				genotype = Run.readDatFileIOStringTABStToInt(p.genfiles[i].getPath(),genst,intst);
			// Phenotype numbering restarts for every genotype file, so phencounter indexes p.phen
			// the same way whichever genotype file is being scanned.
			int phencounter = 0;
			int phencounterstock = 0;

			double[][] twoBYthreeOrg = new double[2][3];
			
				for (int y = 0; y<p.phenfiles.length; y++){
					

					// Every phenotype file is read again for every genotype file in every pass;
					// with 2 genotype files and 3 phenotype files that is 6 reads per pass.
					phenotype = Run.readDatFileIOStringTABdouble(p.phenfiles[y].getPath());
						for (int j = 0; j<genotype[0].length; j++) {
							markercounter = markercounterstock + j;
							
							// A marker whose second field in p.mark is "0" is skipped for every
							// phenotype column: it stores no p-value, writes no row and cannot
							// move themin.
							if (!p.mark[markercounter][1].equals("0")){
								
								
								
								for (int k = 0; k<phenotype[0].length; k++) {	
									// These flags are cleared for every phenotype column.
									boolean quantFlag = false;
									boolean quantLinFlag = false;
									boolean quantLogLinFlag = false;

									// The second field of p.phen picks the analysis: q for the
									// rank tests, l for a regression, L for the regression built
									// with the log option; a missing field or any other value
									// sends the column down the binary path.
									phencounter = phencounterstock + k;
									if (p.phen[phencounter].length>1){
										if	(p.phen[phencounter][1].equals("q")){
											quantFlag = true;
										}else if (p.phen[phencounter][1].equals("l")){
											quantLinFlag = true;
										}else if (p.phen[phencounter][1].equals("L")){
											quantLogLinFlag = true;
										}
									}


									
									if (quantFlag||quantLinFlag||quantLogLinFlag){
										
										//quantitative phenotype: Kruskal-Wallis/Jonckheere or linear regression
										double[][] quantdata = new double[3][0];
										int[] numSampleWithPhen = new int[3];
										int numSampleWithPhenoTotal = 0;
										for (int m =0 ; m<p.numsample; m++){
											// Values equal to p.NAquant count as missing and are
											// left out of both the call-rate denominator and the
											// groups.
											if (phenotype[sh[m]][k]!=p.NAquant){
												numSampleWithPhenoTotal+=1;
												// Genotype codes index the three groups directly.
												// Codes outside 0 to 2 count toward the phenotype total but
												// not toward any group, which lowers the call rate.
												if (genotype[m][j]>=0&&genotype[m][j]<=2){
													numSampleWithPhen[genotype[m][j]]+=1;
												}		
											}
										}
										int numSamplePhenGenTotal = numSampleWithPhen[0]+numSampleWithPhen[1]+numSampleWithPhen[2];
										
										
										// The three group sizes fill the case count columns, and
										// the three empty fields after them keep the control
										// columns blank so the statistics line up under the first
										// test headers.
										String stgencnt = numSampleWithPhen[0]+"\t"+numSampleWithPhen[1]+"\t"+numSampleWithPhen[2]+"\t"+"\t"+"\t"+"\t";										
										double callrate = 0;
										if (numSampleWithPhenoTotal==0){
											callrate = 0;
										}else{
											// Example: 90 samples with a phenotype, 81 of them
											// with a genotype code of 0 to 2, give a call rate
											// of 0.9.
											callrate = (double)numSamplePhenGenTotal/(double)numSampleWithPhenoTotal;
										}
										
											if (callrate<p.cutoffcallrate){
												// continue skips only this phenotype column, so the
												// remaining columns of this marker are still tested.
												continue;
											}
										
										// Sized from the first loop's counts, so the filling loop
										// below must apply the same missing-value and
										// genotype-code checks or it would run past a group or
										// leave slots at 0.
										quantdata[0] = new double[numSampleWithPhen[0]];
										quantdata[1] = new double[numSampleWithPhen[1]];
										quantdata[2] = new double[numSampleWithPhen[2]];										
										
										
										int[] counterWithPhen = new int[3];
										for (int m =0 ; m<p.numsample; m++){
											if (phenotype[sh[m]][k]!=p.NAquant){
												if (genotype[m][j]>=0&&genotype[m][j]<=2){
													// counterWithPhen[g] is the next free slot of group
													// g; after the loop it equals numSampleWithPhen[g].
													quantdata[genotype[m][j]][counterWithPhen[genotype[m][j]]] = phenotype[sh[m]][k];
													counterWithPhen[genotype[m][j]]++;
												}		
											}
										}

										if (quantFlag){
											
											//fall back to dummy data when no record is available
											int recordcounter = 0;
											for (int mm = 0; mm<quantdata.length; mm++){
												recordcounter += quantdata[mm].length;
											}
											double[][] dummydata = new double[][]{{1,1,1},{1,1,1},{1,1,1}};
											kruskalWallisJonckheere kw = new kruskalWallisJonckheere(dummydata);
											
											
											if (recordcounter!=0){
												kw = null;
												kw = new kruskalWallisJonckheere(quantdata);											
											}
												try {
												// Upper tail of the 2-df chi-square; if the call
												// throws, kwp keeps whatever value the constructor
												// left in it.
												kw.kwp = 1-chkw.cumulativeProbability(kw.kwT);
												} catch (MathException e) {
												}
												try {
													// The smaller of the two one-sided normal tails, not
													// doubled; e.g. jT of -1.96 gives min(0.975, 0.025)
													// = 0.025. On a thrown exception jp keeps the
													// constructor's value.
													kw.jp = Math.min(1-st.cumulativeProbability(kw.jT),st.cumulativeProbability(kw.jT));
												} catch (MathException e) {
													
												}

												
												// Both values go into themin before the range filter
												// below, so a value not stored can still be the
												// minimum; a NaN never replaces it because the
												// comparison is false.
												if (kw.kwp<themin){
													themin = kw.kwp;
												}
												if (kw.jp<themin){
													themin = kw.jp;
												}

												if (permutation == 0){
													
													// The open range -1 to 2 admits ordinary p-values
													// and rejects NaN, since both comparisons fail for
													// NaN; each accepted value takes the next slot.
													if (kw.kwp>-1&&kw.kwp<2) {
														allPsOriginal[pvaluecounter] = kw.kwp;
														pvaluecounter++;
														
													}
													if (kw.jp>-1&&kw.jp<2){
														allPsOriginal[pvaluecounter] = kw.jp;
														pvaluecounter++;												
														
													}


												}else{

													if (kw.kwp>-1&&kw.kwp<2) {
														allPs[pvaluecounter] = kw.kwp;
														pvaluecounter++;
														
													}
													if (kw.jp>-1&&kw.jp<2){
														allPs[pvaluecounter] = kw.jp;
														pvaluecounter++;												
														
													}

												}
												// Only pass 0 writes rows; the printed statistic and
												// p-value come through kw.kw and kw.jh, not through
												// the kwT, kwp, jT and jp fields set above.
												if (permutation == 0){
													String stout = p.mark[markercounter][0]+"\t"+p.phen[phencounter][0]+"\t"+stgencnt;
													stout+= kw.kw.T+"\t"+kw.kw.p+"\t"+kw.jh.T+"\t"+kw.jh.p;
													stout += "\n";	
													Run.out3File(bw[2], stout);
												}

										}else if (quantLinFlag||quantLogLinFlag){
											
											// Flattens the groups into paired arrays with the
											// group index as the x value; e.g. groups of sizes 2,
											// 1 and 0 give x = {0, 0, 1} and the matching
											// phenotype values.
											int numrecord = 0;
											for (int l =0; l<quantdata.length; l++){
												numrecord+=quantdata[l].length;
											}
											
											double[] lindatagen = new double[numrecord];
											double[] lindataphen = new double[numrecord];
											int lindatacounter = 0;
											for (int l =0; l<quantdata.length; l++){
												for (int m = 0; m<quantdata[l].length; m++){
													lindatagen[lindatacounter] = l;
													lindataphen[lindatacounter] = quantdata[l][m];
													lindatacounter++;
												}
											}
											// lr starts as a no-argument instance and is replaced
											// by the plain or log variant; this branch runs only
											// when l or L is set, so one replacement always
											// happens.
											LinearRegression lr = new LinearRegression();
											
											if (quantLinFlag){
												lr = new LinearRegression(lindatagen, lindataphen);
											}else if (quantLogLinFlag){
												String logst = "log";
												lr = new LinearRegression(lindatagen, lindataphen, logst);
											}

											// Unlike the binary path, the regression p-value can
											// lower themin whatever its size, with no pThres
											// check.
											if (lr.p<themin){
												themin = lr.p;
											}										

												if (permutation == 0){
													
													// The same -1 to 2 filter as for the rank tests: a
													// NaN p-value is not stored, and one p-value per
													// pair is kept at most.
													if (lr.p>-1&&lr.p<2) {
														allPsOriginal[pvaluecounter] = lr.p;
														pvaluecounter++;
														
													}
												}else{

													if (lr.p>-1&&lr.p<2) {
														allPs[pvaluecounter] = lr.p;
														pvaluecounter++;
													}
												}
												if (permutation == 0){
													String stout = p.mark[markercounter][0]+"\t"+p.phen[phencounter][0]+"\t"+stgencnt;
													// StringLinReg2 supplies the regression fields
													// printed after the group counts, tab-separated like
													// the rest of the row.
													String lrstring = lr.StringLinReg2("\t","\t");
													stout += lrstring;
													stout += "\n";	
													Run.out3File(bw[2], stout);
												}
										}
										
										
									}else{

											// Fresh tables for each pair so counts from the
											// previous pair or marker never carry over;
											// twoBYthreeOrg receives the same counts as doubles.
											twoBYthree = new int[2][3];
											twoBYthreeOrg = new double[2][3];
											
											double[] PforSelectedTests = new double[]{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
											
										
											
											
											int numsamplewithphen = 0;
											int numsamplewithgen = 0;
											for (int m =0 ; m<p.numsample; m++){
												// Only phenotype values from 1 to 2 take part; any
												// other value, a missing code included, drops the
												// sample from both the table and the call-rate
												// denominator.
												if (phenotype[sh[m]][k]<=2&&phenotype[sh[m]][k]>=1){
													numsamplewithphen+=1;
													if (genotype[m][j]>=0&&genotype[m][j]<=2){											
														numsamplewithgen+=1;
														
														// The row index is (int)(2 - value): 2 lands in row
														// 0 and 1 in row 1, so row 0 fills the case columns
														// of the header. A value such as 1.5 gives 0.5,
														// which truncates to row 0.
														twoBYthree[ (int)((phenotype[sh[m]][k]*-1)+2)][genotype[m][j]] += 1;
														twoBYthreeOrg[ (int)((phenotype[sh[m]][k]*-1)+2)][genotype[m][j]] += 1;
													}		
												}
											}

											double callrate = 0;
											if (numsamplewithphen==0){
												callrate = 0;
											}else{
												// Share of samples with a usable phenotype that also
												// have a genotype code of 0 to 2; e.g. 50 of 60
												// gives about 0.83. With no usable phenotype the
												// rate is 0.
												callrate = (double)numsamplewithgen/numsamplewithphen;
											}
											
											// As in the quantitative path, continue skips only this
											// phenotype column.
											if (callrate<p.cutoffcallrate){
												continue;
											}
												
												
											// The result is read by test code rather than by
											// position in testTypes, which is why each lookup
											// below indexes it with p.testTypes[m].
											PforSelectedTests = SingleSNPtest4.PforSelectedTestsOriginal(twoBYthree,logFact,p);

												
											String stgencnt = "";
												
											// Counts are formatted only in pass 0, the only pass
											// that writes rows: the case row first, then the
											// control row, each value followed by a tab.
											if (permutation == 0){
												for (int m = 0; m<twoBYthree.length; m++){
													for (int n = 0; n<twoBYthree[m].length; n++){
														stgencnt += twoBYthree[m][n]+"\t";
													}
												}
											}
												
											String stout = "";
											// Only selected tests with p below pThres are stored
											// and can lower themin, so the number stored per pass
											// varies; e.g. with pThres 0.05, selected tests giving
											// 0.01 and 0.2 store one value.
											for (int m = 0; m<p.testTypes.length; m++){

												if (PforSelectedTests[p.testTypes[m]]<p.pThres){
													
													stout = markercounter+"\t"+phencounter+"\t"+stgencnt+"\t"+
													p.testTypes[m]+"\t"+(PforSelectedTests[p.testTypes[m]])+"\t"+0+"\n";
													if (PforSelectedTests[p.testTypes[m]]<themin){

														themin = PforSelectedTests[p.testTypes[m]];
													}
													
													if (permutation == 0){
														allPsOriginal[pvaluecounter] = PforSelectedTests[p.testTypes[m]];
													}else{
														allPs[pvaluecounter] = PforSelectedTests[p.testTypes[m]];
													}
													pvaluecounter++;
												}
											}


											// The row lists every code in testTypesOriginal
											// whatever its size, so it can show tests that were
											// not stored in the p-value list.
											if (permutation == 0){
												stout = p.mark[markercounter][0]+"\t"+p.phen[phencounter][0]+"\t"+stgencnt;
												for (int m = 0; m<p.testTypesOriginal.length; m++){
													stout+= PforSelectedTests[p.testTypesOriginal[m]]+"\t";
												}	
												stout += "\n";	
												Run.out3File(bw[2], stout);
											}

									}									

								}
							}
						}
						// Advances the phenotype offset by this file's column count so the next
						// file's columns continue the numbering in p.phen.
						phencounterstock +=  phenotype[0].length;
					
				}	
				// Advances the marker offset only after every phenotype file has been scanned
				// against this genotype file.
				markercounterstock += genotype[0].length;
			}
			
			if (permutation == 0){
				
				// Copies just the filled prefix, so gC receives exactly the values stored in pass
				// 0 and none of the unused zero slots.
				allPsOriginalStock = new double[pvaluecounter];
				for (int i = 0; i<allPsOriginalStock.length; i++){
					allPsOriginalStock[i] = allPsOriginal[i];
				}
				
				// Dropping the full-size buffer works because only pass 0 stores into
				// allPsOriginal.
				allPsOriginal = null;
				// A gC is built from the pass-0 values, the number 9 and the 1-df distribution;
				// its lambda and minpCorr are read back and its text goes to outs[0].
				gCOriginal = new gC(allPsOriginalStock, 9, ch);
				gcoriginalLambda = gCOriginal.lambda;
				String out = gCOriginal.StringgC(gCOriginal, "\t", "\n");
				String out2 = "";
				// permutation is 0 in this block, so minOrp takes the pass-0 minpCorr and minpList
				// is left alone.
				if (permutation==0){
					minOrp = gCOriginal.minpCorr;
				}else if (permutation>0){
					minpList[permutation-1] = gCperm.minpCorr;	
				}
				Run.out3File(bw[0],out2+out+"\n");
				gCOriginal = null;
				// Closing outs[2] here, after the last row it will ever receive, is why the final
				// loop skips index 2.
				bw[2].close();
				
			}else{

				// Only the first pvaluecounter entries belong to this pass; later slots may still
				// hold values from an earlier pass with more stored p-values.
				double[] tmpps = new double[pvaluecounter];
				for (int i = 0; i<tmpps.length; i++){
					tmpps[i] = allPs[i];
				}
								
				gCperm = new gC(tmpps, 9, ch);
			String out = gCperm.StringgC(gCperm, "\t", "\n");
			String out2 = "";
			// permutation is above 0 here, so out2 stays empty and minpCorr goes to
			// minpList[permutation-1]; pass 1 fills slot 0 and pass numiter the last slot.
			if (permutation==0){
				out2 = permutation+"\t"+"\t"+"\t"+"\t"+"\t"+"\t"+"\t";
				minOrp = gCOriginal.minpCorr;
			}else if (permutation>0){
				minpList[permutation-1] = gCperm.minpCorr;	
			}
			gCperm = null;
			Run.out3File(bw[0],out2+out+"\n");
			}
			

			
		}
		
		
		// Index 2 was closed after pass 0; every other summary writer is closed here, which also
		// flushes the outs[0] lines.
		for (int i =0 ; i<bw.length; i++){
			if (i==2) continue;
			bw[i].close();
		}
		

		
		double thresML = 0.0000001;
		double ciIn = 0.95;//confidence interval
		int type = 0;

		int numplot = 100;
		
		// minpList holds one entry per permuted pass. It goes to FenlaNo, and the settings above
		// are passed through unchanged to the five ml writers.
		FenlaNo mlp = new FenlaNo(minpList);
		mlp.PrintBriefFenlaNo("\t", "\n");
		System.out.println("bwML.length="+bwML.length);
		// Writes the ML results for minpList into the five open ML writers, which are closed right
		// after.
		mlp.PrintFileNogcCorrP(mlp, minpList, bwML, type, numplot, ciIn,thresML);

		
		for (int i = 0; i<bwML.length; i++){
			bwML[i].close();
		}
	}

	
	
	/**
	 * Turns each p into a quantile of ch, divides it by lambda and converts back with a 1-df upper
	 * tail. With ch at 1 df, p 0.05 gives 3.841; lambda 1.2 gives 3.201 and a result of about
	 * 0.074. Values of 1 or more map to 1 and of 0 or less to 0 without any distribution call.
	 */
	public static double[] gcCorr(double[] ps, double lambda, ChiSquaredDistributionImpl ch){
		double[] ret = new double[ps.length];
		// The back-conversion always uses 1 df, whatever degrees of freedom ch has.
		ChiSquaredDistributionImpl ch2 = new ChiSquaredDistributionImpl(1);
		for (int i = 0; i<ret.length; i++){
			if (ps[i]>=1){
				ret[i] = 1;
			}else if (ps[i]<=0){
				ret[i] = 0;
			}else{
				try {
					// If either distribution call throws, ret[i] keeps its initial 0.
					ret[i] = 1-ch2.cumulativeProbability(ch.inverseCumulativeProbability(1-ps[i])/lambda);
				} catch (MathException e) {
				}
				// Every tenth index is printed, but only when its p lies strictly between 0 and 1.
				if (i%10==0){
					System.out.println("ret[i]\t"+i+"\t"+ret[i]);
				}
			}
		}
		return ret;
	}

	
	
	/**
	 * Scores a 2x3 table, rows being the two phenotype groups and columns genotype codes 0 to 2,
	 * with each code in p.testTypesOriginal. The result has one slot per name in testTypesSt,
	 * indexed by code; unselected codes stay 0.
	 */
	public static double[] PforSelectedTestsOriginal(int[][] twoBYthree, double[] logFact, PermCondition p){
		double[] ret = new double[PermCondition.testTypesSt.length];
		int counter = 0;
		// The chi-square and mincell routines take a double table, so the counts are copied once
		// up front.
		double[][] twoBYthreeD = new double[2][3];
		for (int m = 0; m<twoBYthree.length; m++){
			for (int n = 0; n<twoBYthree[m].length; n++){
				twoBYthreeD[m][n] = (double)twoBYthree[m][n];
			}
		}

		// Allele counts per row: 2*g0+g1 and g1+2*g2; e.g. row (10, 20, 5) becomes (40, 30).
		int[][] tmp2x2allele = new int[][]{{twoBYthree[0][0]*2+twoBYthree[0][1],twoBYthree[0][1]+twoBYthree[0][2]*2},
				{twoBYthree[1][0]*2+twoBYthree[1][1],twoBYthree[1][1]+twoBYthree[1][2]*2}};
		// Merges genotype codes 0 and 1 against code 2; e.g. row (10, 20, 5) becomes (30, 5).
		int[][] tmp2x2dom = new int[][]{
				{twoBYthree[0][0]+twoBYthree[0][1],twoBYthree[0][2]},
				{twoBYthree[1][0]+twoBYthree[1][1],twoBYthree[1][2]}};
		
		// Keeps code 0 against codes 1 and 2 merged; e.g. row (10, 20, 5) becomes (10, 25).
		int[][] tmp2x2rec = new int[][]{
				{twoBYthree[0][0],twoBYthree[0][1]+twoBYthree[0][2]},
				{twoBYthree[1][0],twoBYthree[1][1]+twoBYthree[1][2]}};
		

		int df =1;
		// One degree of freedom for every chi-square statistic below except code 1, which goes
		// through Chi2Distribution.upper with 2.
		ChiSquaredDistributionImpl chidf1 = new ChiSquaredDistributionImpl(df);
		
		// The try wraps the whole loop, so a MathException from any test stops it there and every
		// code not yet reached keeps 0.
		try{


			for (int m=0; m<p.testTypesOriginal.length; m++){
			
				double value = 0;
				
				if (p.testTypesOriginal[m]==0){
					
					// Code 0 runs the exact test on the full 2x3 table; codes 2, 4 and 6 run it on
					// the allele, merged-0-and-1 and merged-1-and-2 tables.
					value = Fisher.Fishernxm2LogFactList(twoBYthree,logFact);
					ret[p.testTypesOriginal[m]] = value;
					
				}else if (p.testTypesOriginal[m]==1){
					
					// Code 1 converts the 2x3 chi-square statistic to an upper tail with 2 df.
					value = SingleSNPCalculator.chi2x3(twoBYthreeD);
					value = Chi2Distribution.upper(2, value);
					ret[p.testTypesOriginal[m]] = value;
				}else if(p.testTypesOriginal[m]==2){
					
					value = Fisher.Fishernxm2LogFactList(tmp2x2allele,logFact);
					ret[p.testTypesOriginal[m]] = value;
					
				}else if(p.testTypesOriginal[m]==3){
					
					// Codes 3, 5, 7 and 11 use the chi-square only when the mincell value for
					// their table is at least p.thres; e.g. thres 5 and mincell 3 switch to the
					// exact test.
					double mincell = SingleSNPCalculator.mincellAllele(twoBYthreeD);
					if (mincell >= p.thres){
						value = SingleSNPCalculator.allelechi(twoBYthreeD);
						value = 1-chidf1.cumulativeProbability(value);
					}else{
						value = Fisher.Fishernxm2LogFactList(tmp2x2allele,logFact);
					}
					ret[p.testTypesOriginal[m]] = value;
				}else if(p.testTypesOriginal[m]==4){
					
					value = Fisher.Fishernxm2LogFactList(tmp2x2dom,logFact);
					ret[p.testTypesOriginal[m]] = value;
					
				}else if(p.testTypesOriginal[m]==5){
					
					double mincell = SingleSNPCalculator.mincellDom(twoBYthreeD);
					if (mincell >= p.thres){
						value = SingleSNPCalculator.domchi(twoBYthreeD);
						value = 1-chidf1.cumulativeProbability(value);
					}else{
						value = Fisher.Fishernxm2LogFactList(tmp2x2dom,logFact);
					}
					ret[p.testTypesOriginal[m]] = value;
				}else if(p.testTypesOriginal[m]==6){
					
					value = Fisher.Fishernxm2LogFactList(tmp2x2rec,logFact);
					ret[p.testTypesOriginal[m]] = value;
					
				}else if(p.testTypesOriginal[m]==7){
					
					double mincell = SingleSNPCalculator.mincellRec(twoBYthreeD);
					if (mincell >= p.thres){
						value = SingleSNPCalculator.recchi(twoBYthreeD);
						value = 1-chidf1.cumulativeProbability(value);
					}else{
						value = Fisher.Fishernxm2LogFactList(tmp2x2rec,logFact);
					}
					ret[p.testTypesOriginal[m]] = value;
				}else if(p.testTypesOriginal[m]==8){
					
					// Codes 8 and 9 convert their statistics with the 1-df upper tail; code 9's
					// statistic is also the one code 11 uses when its cells pass the threshold.
					value = SingleSNPCalculator.armitage(twoBYthreeD);
					value = 1-chidf1.cumulativeProbability(value);
					ret[p.testTypesOriginal[m]] = value;
					
				}else if(p.testTypesOriginal[m]==9){
					
					value = SingleSNPCalculator.trendChi(twoBYthreeD);
					value = 1-chidf1.cumulativeProbability(value);
					ret[p.testTypesOriginal[m]] = value;
				}else if(p.testTypesOriginal[m]==10){
					// Code 10 and the small-cell case of code 11 use FisherAlleleFrom2x3_2 on the
					// integer table.
					value = Fisher.FisherAlleleFrom2x3_2(twoBYthree,logFact);
					ret[p.testTypesOriginal[m]] = value;
					
				}else if(p.testTypesOriginal[m]==11){

					double mincell = SingleSNPCalculator.mincell2x3(twoBYthreeD);
					if (mincell >= p.thres){
						value = SingleSNPCalculator.trendChi(twoBYthreeD);
						value = 1-chidf1.cumulativeProbability(value);
					}else{
						value = Fisher.FisherAlleleFrom2x3_2(twoBYthree,logFact);
					}
					ret[p.testTypesOriginal[m]] = value;
				}else if(p.testTypesOriginal[m]==12){
					// Codes 12, 13 and 14 apply HWEconventional to row 0, to row 1 and to the
					// column sums of both rows, converting each with the 1-df upper tail.
					value = SingleSNPCalculator.HWEconventional(twoBYthree[0]);
					value = 1-chidf1.cumulativeProbability(value);
					ret[p.testTypesOriginal[m]]=value;
				}else if(p.testTypesOriginal[m]==13){
					value = SingleSNPCalculator.HWEconventional(twoBYthree[1]);
					value = 1-chidf1.cumulativeProbability(value);
					ret[p.testTypesOriginal[m]] = value;
				}else if(p.testTypesOriginal[m]==14){
					int[] tmp = new int[3];
					// Column sums pool the two rows; e.g. rows (10, 20, 5) and (12, 18, 6) give
					// (22, 38, 11).
					tmp[0] = twoBYthree[0][0]+twoBYthree[1][0];
					tmp[1] = twoBYthree[0][1]+twoBYthree[1][1];
					tmp[2] = twoBYthree[0][2]+twoBYthree[1][2];
					value = SingleSNPCalculator.HWEconventional(tmp);
					value = 1-chidf1.cumulativeProbability(value);
					ret[p.testTypesOriginal[m]] = value;
				}else if(p.testTypesOriginal[m]==15){
					// Codes 15, 16 and 17 pass the same three count vectors to hweFisherAbecasis
					// and keep its value as is.
					value = Fisher.hweFisherAbecasis(twoBYthree[0]);
					ret[p.testTypesOriginal[m]] = value;
				}else if(p.testTypesOriginal[m]==16){
					value = Fisher.hweFisherAbecasis(twoBYthree[1]);
					ret[p.testTypesOriginal[m]] = value;
				}else if(p.testTypesOriginal[m]==17){
					int[] tmp = new int[3];
					tmp[0] = twoBYthree[0][0]+twoBYthree[1][0];
					tmp[1] = twoBYthree[0][1]+twoBYthree[1][1];
					tmp[2] = twoBYthree[0][2]+twoBYthree[1][2];
					value = Fisher.hweFisherAbecasis(tmp);
					ret[p.testTypesOriginal[m]] = value;
				}
				// A negative value from any test is raised to 0; e.g. -1e-12 becomes 0. Values
				// above 1 are left unchanged.
				if (ret[p.testTypesOriginal[m]]<0){
					ret[p.testTypesOriginal[m]] = 0;
				}
				
			}
		}catch (org.apache.commons.math.MathException e){
			// nothing to do
		}

		return ret;
	}	

	
	/**
	 * Scores a table the same way as PforSelectedTestsOriginal but loops over p.testTypes, so only
	 * the codes chosen for storing are computed and every other slot stays 0.
	 */
	public static double[] PforSelectedTests(int[][] twoBYthree, double[] logFact, PermCondition p){
		double[] ret = new double[PermCondition.testTypesSt.length];
		int counter = 0;
		// Double copy of the counts for the routines that take a double table.
		double[][] twoBYthreeD = new double[2][3];
		for (int m = 0; m<twoBYthree.length; m++){
			for (int n = 0; n<twoBYthree[m].length; n++){
				twoBYthreeD[m][n] = (double)twoBYthree[m][n];
			}
		}

		// Allele, merged-0-and-1 and merged-1-and-2 tables are built before the loop, whether or
		// not a selected code needs them.
		int[][] tmp2x2allele = new int[][]{{twoBYthree[0][0]*2+twoBYthree[0][1],twoBYthree[0][1]+twoBYthree[0][2]*2},
				{twoBYthree[1][0]*2+twoBYthree[1][1],twoBYthree[1][1]+twoBYthree[1][2]*2}};
		int[][] tmp2x2dom = new int[][]{
				{twoBYthree[0][0]+twoBYthree[0][1],twoBYthree[0][2]},
				{twoBYthree[1][0]+twoBYthree[1][1],twoBYthree[1][2]}};
		
		int[][] tmp2x2rec = new int[][]{
				{twoBYthree[0][0],twoBYthree[0][1]+twoBYthree[0][2]},
				{twoBYthree[1][0],twoBYthree[1][1]+twoBYthree[1][2]}};
		

		int df =1;
		ChiSquaredDistributionImpl chidf1 = new ChiSquaredDistributionImpl(df);
		
		// A MathException from one test ends the loop, so codes after it in p.testTypes report 0.
		try{


			for (int m=0; m<p.testTypes.length; m++){
			
				double value = 0;
				
				if (p.testTypes[m]==0){
					
					value = Fisher.Fishernxm2LogFactList(twoBYthree,logFact);
					ret[p.testTypes[m]] = value;
					
				}else if (p.testTypes[m]==1){
					
					value = SingleSNPCalculator.chi2x3(twoBYthreeD);
					value = Chi2Distribution.upper(2, value);
					ret[p.testTypes[m]] = value;
				}else if(p.testTypes[m]==2){
					
					value = Fisher.Fishernxm2LogFactList(tmp2x2allele,logFact);
					ret[p.testTypes[m]] = value;
					
				}else if(p.testTypes[m]==3){
					
					double mincell = SingleSNPCalculator.mincellAllele(twoBYthreeD);
					// At or above p.thres the chi-square is used, below it the exact test; the
					// choice is made per table.
					if (mincell >= p.thres){
						value = SingleSNPCalculator.allelechi(twoBYthreeD);
						value = 1-chidf1.cumulativeProbability(value);
					}else{
						value = Fisher.Fishernxm2LogFactList(tmp2x2allele,logFact);
					}
					ret[p.testTypes[m]] = value;
				}else if(p.testTypes[m]==4){
					
					value = Fisher.Fishernxm2LogFactList(tmp2x2dom,logFact);
					ret[p.testTypes[m]] = value;
					
				}else if(p.testTypes[m]==5){
					
					double mincell = SingleSNPCalculator.mincellDom(twoBYthreeD);
					if (mincell >= p.thres){
						value = SingleSNPCalculator.domchi(twoBYthreeD);
						value = 1-chidf1.cumulativeProbability(value);
					}else{
						value = Fisher.Fishernxm2LogFactList(tmp2x2dom,logFact);
					}
					ret[p.testTypes[m]] = value;
				}else if(p.testTypes[m]==6){
					
					value = Fisher.Fishernxm2LogFactList(tmp2x2rec,logFact);
					ret[p.testTypes[m]] = value;
					
				}else if(p.testTypes[m]==7){
					
					double mincell = SingleSNPCalculator.mincellRec(twoBYthreeD);
					if (mincell >= p.thres){
						value = SingleSNPCalculator.recchi(twoBYthreeD);
						value = 1-chidf1.cumulativeProbability(value);
					}else{
						value = Fisher.Fishernxm2LogFactList(tmp2x2rec,logFact);
					}
					ret[p.testTypes[m]] = value;
				}else if(p.testTypes[m]==8){
					
					value = SingleSNPCalculator.armitage(twoBYthreeD);
					value = 1-chidf1.cumulativeProbability(value);
					ret[p.testTypes[m]] = value;
					
				}else if(p.testTypes[m]==9){
					
					value = SingleSNPCalculator.trendChi(twoBYthreeD);
					value = 1-chidf1.cumulativeProbability(value);
					ret[p.testTypes[m]] = value;
				}else if(p.testTypes[m]==10){
					value = Fisher.FisherAlleleFrom2x3_2(twoBYthree,logFact);
					ret[p.testTypes[m]] = value;
					
				}else if(p.testTypes[m]==11){

					// Code 11 decides by the smallest cell of the whole 2x3 table, not of a
					// reduced table.
					double mincell = SingleSNPCalculator.mincell2x3(twoBYthreeD);
					if (mincell >= p.thres){
						value = SingleSNPCalculator.trendChi(twoBYthreeD);
						value = 1-chidf1.cumulativeProbability(value);
					}else{
						value = Fisher.FisherAlleleFrom2x3_2(twoBYthree,logFact);
					}
					ret[p.testTypes[m]] = value;
				}else if(p.testTypes[m]==12){
					value = SingleSNPCalculator.HWEconventional(twoBYthree[0]);
					value = 1-chidf1.cumulativeProbability(value);
					ret[p.testTypes[m]]=value;
				}else if(p.testTypes[m]==13){
					value = SingleSNPCalculator.HWEconventional(twoBYthree[1]);
					value = 1-chidf1.cumulativeProbability(value);
					ret[p.testTypes[m]] = value;
				}else if(p.testTypes[m]==14){
					int[] tmp = new int[3];
					tmp[0] = twoBYthree[0][0]+twoBYthree[1][0];
					tmp[1] = twoBYthree[0][1]+twoBYthree[1][1];
					tmp[2] = twoBYthree[0][2]+twoBYthree[1][2];
					value = SingleSNPCalculator.HWEconventional(tmp);
					value = 1-chidf1.cumulativeProbability(value);
					ret[p.testTypes[m]] = value;
				}else if(p.testTypes[m]==15){
					value = Fisher.hweFisherAbecasis(twoBYthree[0]);
					ret[p.testTypes[m]] = value;
				}else if(p.testTypes[m]==16){
					value = Fisher.hweFisherAbecasis(twoBYthree[1]);
					ret[p.testTypes[m]] = value;
				}else if(p.testTypes[m]==17){
					int[] tmp = new int[3];
					tmp[0] = twoBYthree[0][0]+twoBYthree[1][0];
					tmp[1] = twoBYthree[0][1]+twoBYthree[1][1];
					tmp[2] = twoBYthree[0][2]+twoBYthree[1][2];
					value = Fisher.hweFisherAbecasis(tmp);
					ret[p.testTypes[m]] = value;
				}
				// Clamps only the slot written in this step; a duplicated code just recomputes and
				// overwrites its own slot.
				if (ret[p.testTypes[m]]<0){
					ret[p.testTypes[m]] = 0;
				}
				
			}
		}catch (org.apache.commons.math.MathException e){
			// nothing to do
		}

		return ret;
	}
	
	/**
	 * Sums log(numN*(1-p)^(numN-1)) over the first nump entries, the log density of the smallest
	 * of numN independent uniform values at each p. E.g. p 0.01 and numN 100 give 100*0.99^99,
	 * about 36.97, and a term of about 3.61. nump must not exceed plist.length; a p of 1 with numN
	 * above 1 adds negative infinity.
	 */
	public static double loglikeFWER(double[] plist, int nump, double numN){
		double ret = 0;
		for (int i = 0; i<nump; i++){
			ret += Math.log(numN*Math.pow(1-plist[i], numN-1));
		}
		return ret;
	}
	
	/**
	 * Searches [min, max] for the numN that maximizes loglikeFWER by halving: it compares the
	 * ends, the midpoint and both quarter points and keeps the half or middle half around the
	 * best, reusing three known values so only the quarters are recomputed each pass. E.g. min 1,
	 * max 1000 and thres 1 take 11 passes.
	 */
	public static double MLnumN(double[] plist, int nump, double min, double max, double thres){
		
		double ret = min;
        boolean judge = true;
        double upper = max;
        double lower = min;
        double tmpLowML = loglikeFWER(plist, nump, lower);
        double tmpHighML = loglikeFWER(plist, nump, upper);
        double tmpMiddleML = loglikeFWER(plist, nump, (lower+upper)/2.0);
        
        
        while (judge){
	        // The flag is cleared before the body runs, so one more narrowing pass follows once
	        // the width is below thres.
	        if (upper-lower<thres) judge=false;

	        double tmpLowQuaterML = loglikeFWER(plist, nump, (3*lower+upper)/4.0);
	        double tmpUppQuaterML = loglikeFWER(plist, nump, (lower+3*upper)/4.0);
	       
	        
	        // The ends count only through the smaller of the two, so an end wins only if it is
	        // also no larger than the other end; on ties the lower-half branch wins because it is
	        // tested first.
	        double maximum = Math.min(tmpLowML, tmpHighML);
	        maximum = Math.max(maximum, tmpMiddleML);
	        maximum = Math.max(maximum, tmpLowQuaterML);
	        maximum = Math.max(maximum, tmpUppQuaterML);

	        // ret is the midpoint before this pass narrows, so the returned value is the centre of
	        // the interval the last pass started with.
	        ret = (lower+upper)/2.0;

	        // Best at the low end or lower quarter keeps [lower, mid]: the old midpoint becomes
	        // the high value and the lower quarter the middle, while tmpLowML still matches lower.
	        if (maximum==tmpLowML||maximum==tmpLowQuaterML){	      	        	        
	        	tmpHighML = tmpMiddleML;
	        	tmpMiddleML = tmpLowQuaterML;
		        upper = (upper+lower)/2.0;
	        }else if (maximum==tmpMiddleML){
	        	
	        	tmpHighML = tmpUppQuaterML;
	        	tmpLowML = tmpLowQuaterML;
	        	// lower is overwritten first and the new upper still needs the old one; e.g. [0,
	        	// 8] becomes [2, 6].
	        	double oldLower = lower;
	        	lower = (3*lower+upper)/4.0;
	            upper = (oldLower+3*upper)/4.0;

	        }else if (maximum==tmpUppQuaterML||maximum==tmpHighML){
	        	
	        	// Best at the upper quarter or high end keeps [mid, upper]: the upper quarter
	        	// becomes the new middle and tmpHighML still matches upper.
	        	tmpLowML = tmpMiddleML;
        		lower = (upper+lower)/2.0;
        		tmpMiddleML = tmpUppQuaterML;	
	        }
        }
		return ret;

	}

	
	
	 /**
	  * Runs only pass 0 with the caller's order sh, writes the same header, per-pair rows and gC
	  * summary as BBPPps, runs the FenlaNo step, and returns the minpCorr of the pass-0 gC.
	  */
	 public static double BBPPpsReturnMinPGC(PermCondition p, int[] sh, int x) throws IOException{
			
	    	ChiSquaredDistributionImpl chkw = new ChiSquaredDistributionImpl(2);
	    	NormalDistributionImpl st  = new NormalDistributionImpl();
			BufferedWriter[] bw = new BufferedWriter[p.outs.length]; 
				int numMLout = 5;
				String[] MLoutSt = new String[]{p.outs[0]+"ml1.txt",p.outs[0]+"ml2.txt",p.outs[0]+"ml3.txt",p.outs[0]+"ml4.txt",p.outs[0]+"ml5.txt"};		
				BufferedWriter[] bwML = new BufferedWriter[numMLout];

				
				double minOrp = 0;

				double[] minpList = new double[p.numiter];
				double endthres = p.numiter*p.goalP;
				int endjudgeCounterSum=0;
				int serialEndJudgeCounterSum=0; 
				int[] endjudgeCounter = new int[p.diviter];
				int serialCounter = 0;
				
				double[] maxPerIterAll = new double[p.genfiles.length];
				double[] maxPerIterPhen = new double[p.numphen];
				double[] maxPerIterTestType = new double[p.testTypes.length];

			for (int i=0;i<bw.length; i++){
				bw[i] = null;
			}
			for (int i=0; i<bw.length;i++){
				// Opening truncates every path in p.outs, as in BBPPps, before any test is run.
				bw[i] = new BufferedWriter(new FileWriter(p.outs[i]));
			}

				for (int i=0;i<bwML.length; i++){
					bwML[i] = null;
				}
				for (int i=0; i<bwML.length;i++){
					bwML[i] = new BufferedWriter(new FileWriter(MLoutSt[i]));
				}
				
				int numsample = p.numsample;
				double[] logFact = Fisher.serialLogfact(2*numsample);
				int[][] twoBYthree = new int[2][3];
				
				int markercounter = 0;
				int markercounterstock = 0;

				
			double timing1 = System.currentTimeMillis();

			String perMarkerLabel = "markerID\tphenotypeID\tcase11\tcase12\tcase22\tcont11\tcont12\tcont22\t";
			String[] perMarkerLabel_q = new String[]{"Kruskal-Wallis_stat","kw_p","Jonchheele-Terpstra_stat","jt_p"};
			for (int i=0; i<p.testTypesOriginal.length; i++){
				if (i<perMarkerLabel_q.length){
					perMarkerLabel += PermCondition.testTypesSt[p.testTypesOriginal[i]]+"_or_in_case_more_than_3_categories"+perMarkerLabel_q[i]+"\t";
				}else{
					perMarkerLabel += PermCondition.testTypesSt[p.testTypesOriginal[i]]+"\t";
				}
			}
			perMarkerLabel += "\n";
			Run.out3File(bw[2], perMarkerLabel);
			
			ChiSquaredDistributionImpl ch = new ChiSquaredDistributionImpl(1);


			double themin = 1;

			double minPaverage = 0;
			double summinP = 0;

				int seedx = 1000000;
				int seed = (int)(seedx*Math.random());
				if (p.seed!=0) seed = p.seed;
				int maxCaseContVSQuant = Math.max(p.testTypes.length, 2);
				
				double[] allPsOriginal = new double[p.nummarker*p.numphen*(maxCaseContVSQuant)] ;
				double[] allPsOriginalStock = new double[0];
				double[] allPs = new double[p.nummarker*p.numphen*(maxCaseContVSQuant)] ;
							
			
				gC gCOriginal =null;
				gC gCperm =null;
				
				double gcoriginalLambda = 0;

				MersenneTwisterFast mz = new MersenneTwisterFast(seed);
									
			// Only pass 0 runs, so sh is used exactly as the caller passed it and the generator
			// draws nothing.
			for (int permutation = 0; permutation<1; permutation++) {

				if (permutation > 0) {

					if (permutation%10==0){
					System.out.println("i="+permutation);
													
					}

					RepeatedData.shuffleIntMZ(sh, mz);
				}

				
				
				markercounter = 0;
				markercounterstock = 0;

				int pvaluecounter = 0;
				
				
			double[][] phenotype;
			int [][] genotype; 
			
			
				String[] genst = p.genst;
				int [] intst = p.intst;
				pvaluecounter = 0;
				markercounter = 0;



				for (int i = 0; i<p.genfiles.length; i++) {
					
					genotype = Run.readDatFileIOStringTABStToInt(p.genfiles[i].getPath(),genst,intst);
				int phencounter = 0;
				int phencounterstock = 0;

				double[][] twoBYthreeOrg = new double[2][3];
				
					for (int y = 0; y<p.phenfiles.length; y++){
						

						phenotype = Run.readDatFileIOStringTABdouble(p.phenfiles[y].getPath());
							for (int j = 0; j<genotype[0].length; j++) {
								markercounter = markercounterstock + j;
								
								// Markers flagged "0" are skipped, so they do not enter the
								// p-value list behind the returned minpCorr.
								if (!p.mark[markercounter][1].equals("0")){
									
									
									
									for (int k = 0; k<phenotype[0].length; k++) {	
										boolean quantFlag = false;
										boolean quantLinFlag = false;
										boolean quantLogLinFlag = false;

										phencounter = phencounterstock + k;
										if (p.phen[phencounter].length>1){
											if	(p.phen[phencounter][1].equals("q")){
												quantFlag = true;
											}else if (p.phen[phencounter][1].equals("l")){
												quantLinFlag = true;
											}else if (p.phen[phencounter][1].equals("L")){
												quantLogLinFlag = true;
											}
										}


										
										if (quantFlag||quantLinFlag||quantLogLinFlag){
											
											//quantitative phenotype: Kruskal-Wallis/Jonckheere or linear regression
											double[][] quantdata = new double[3][0];
											int[] numSampleWithPhen = new int[3];
											int numSampleWithPhenoTotal = 0;
											for (int m =0 ; m<p.numsample; m++){
												if (phenotype[sh[m]][k]!=p.NAquant){
													numSampleWithPhenoTotal+=1;
													if (genotype[m][j]>=0&&genotype[m][j]<=2){
														numSampleWithPhen[genotype[m][j]]+=1;
													}		
												}
											}
											int numSamplePhenGenTotal = numSampleWithPhen[0]+numSampleWithPhen[1]+numSampleWithPhen[2];
											
											
											String stgencnt = numSampleWithPhen[0]+"\t"+numSampleWithPhen[1]+"\t"+numSampleWithPhen[2]+"\t"+"\t"+"\t"+"\t";										
											double callrate = 0;
											if (numSampleWithPhenoTotal==0){
												callrate = 0;
											}else{
												callrate = (double)numSamplePhenGenTotal/(double)numSampleWithPhenoTotal;
											}
											
												if (callrate<p.cutoffcallrate){
													continue;
												}
											
											quantdata[0] = new double[numSampleWithPhen[0]];
											quantdata[1] = new double[numSampleWithPhen[1]];
											quantdata[2] = new double[numSampleWithPhen[2]];										
											
											
											int[] counterWithPhen = new int[3];
											for (int m =0 ; m<p.numsample; m++){
												if (phenotype[sh[m]][k]!=p.NAquant){
													if (genotype[m][j]>=0&&genotype[m][j]<=2){
														quantdata[genotype[m][j]][counterWithPhen[genotype[m][j]]] = phenotype[sh[m]][k];
														counterWithPhen[genotype[m][j]]++;
													}		
												}
											}

											if (quantFlag){
												
												// kw is built straight from the groups, even when
												// all three are empty.
												kruskalWallisJonckheere kw = new kruskalWallisJonckheere(quantdata);
												
												try {
												kw.kwp = 1-chkw.cumulativeProbability(kw.kwT);
												} catch (MathException e) {
												}
												try {
													kw.jp = Math.min(1-st.cumulativeProbability(kw.jT),st.cumulativeProbability(kw.jT));
												} catch (MathException e) {
													
												}

												
												if (kw.kwp<themin){
													themin = kw.kwp;
												}
												if (kw.jp<themin){
													themin = kw.jp;
												}

												if (permutation == 0){
													
													if (kw.kwp>-1&&kw.kwp<2) {
														allPsOriginal[pvaluecounter] = kw.kwp;
														pvaluecounter++;
														
													}
													if (kw.jp>-1&&kw.jp<2){
														allPsOriginal[pvaluecounter] = kw.jp;
														pvaluecounter++;												
														
													}


												}else{

													if (kw.kwp>-1&&kw.kwp<2) {
														allPs[pvaluecounter] = kw.kwp;
														pvaluecounter++;
														
													}
													if (kw.jp>-1&&kw.jp<2){
														allPs[pvaluecounter] = kw.jp;
														pvaluecounter++;												
														
													}

												}
												if (permutation == 0){
													String stout = p.mark[markercounter][0]+"\t"+p.phen[phencounter][0]+"\t"+stgencnt;
													// The row prints kwT, kwp, jT and jp, the values
													// computed just above.
													stout+= kw.kwT+"\t"+kw.kwp+"\t"+kw.jT+"\t"+kw.jp;
													stout += "\n";	
													Run.out3File(bw[2], stout);
												}

										}else if (quantLinFlag||quantLogLinFlag){
											
											int numrecord = 0;
											for (int l =0; l<quantdata.length; l++){
												numrecord+=quantdata[l].length;
											}
											
											double[] lindatagen = new double[numrecord];
											double[] lindataphen = new double[numrecord];
											int lindatacounter = 0;
											for (int l =0; l<quantdata.length; l++){
												for (int m = 0; m<quantdata[l].length; m++){
													lindatagen[lindatacounter] = l;
													lindataphen[lindatacounter] = quantdata[l][m];
													lindatacounter++;
												}
											}
											LinearRegression lr = new LinearRegression();
											
											if (quantLinFlag){
												lr = new LinearRegression(lindatagen, lindataphen);
											}else if (quantLogLinFlag){
												String logst = "log";
												lr = new LinearRegression(lindatagen, lindataphen, logst);
											}

											if (lr.p<themin){
												themin = lr.p;
											}										

												if (permutation == 0){
													
													if (lr.p>-1&&lr.p<2) {
														allPsOriginal[pvaluecounter] = lr.p;
														pvaluecounter++;
														
													}
												}else{

													if (lr.p>-1&&lr.p<2) {
														allPs[pvaluecounter] = lr.p;
														pvaluecounter++;
													}
												}
												if (permutation == 0){
													String stout = p.mark[markercounter][0]+"\t"+p.phen[phencounter][0]+"\t"+stgencnt;
													String lrstring = lr.StringLinReg2("\t","\t");
													stout += lrstring;
													stout += "\n";	
													Run.out3File(bw[2], stout);
												}
										}
										
										
									}else{

											twoBYthree = new int[2][3];
											twoBYthreeOrg = new double[2][3];
											
											double[] PforSelectedTests = new double[]{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
											
										
											
											
											int numsamplewithphen = 0;
											int numsamplewithgen = 0;
											for (int m =0 ; m<p.numsample; m++){
												if (phenotype[sh[m]][k]<=2&&phenotype[sh[m]][k]>=1){
													numsamplewithphen+=1;
													if (genotype[m][j]>=0&&genotype[m][j]<=2){											
														numsamplewithgen+=1;
														
														// Phenotype 2 goes to row 0 and 1 to row 1, the same
														// layout the header labels case and control.
														twoBYthree[ (int)((phenotype[sh[m]][k]*-1)+2)][genotype[m][j]] += 1;
														twoBYthreeOrg[ (int)((phenotype[sh[m]][k]*-1)+2)][genotype[m][j]] += 1;
													}		
												}
											}

											double callrate = 0;
											if (numsamplewithphen==0){
												callrate = 0;
											}else{
												callrate = (double)numsamplewithgen/numsamplewithphen;
											}
											
											if (callrate<p.cutoffcallrate){
												continue;
											}
												
												
											// Values are looked up by test code, so every code in
											// testTypes must be a valid index into the returned
											// array.
											PforSelectedTests = SingleSNPtest4.PforSelectedTestsOriginal(twoBYthree,logFact,p);

												
											String stgencnt = "";
												
											if (permutation == 0){
												for (int m = 0; m<twoBYthree.length; m++){
													for (int n = 0; n<twoBYthree[m].length; n++){
														stgencnt += twoBYthree[m][n]+"\t";
													}
												}
											}
												
											String stout = "";
											for (int m = 0; m<p.testTypes.length; m++){

													if (PforSelectedTests[p.testTypes[m]]<p.pThres){
														
														stout = markercounter+"\t"+phencounter+"\t"+stgencnt+"\t"+
														p.testTypes[m]+"\t"+(PforSelectedTests[p.testTypes[m]])+"\t"+0+"\n";
														if (PforSelectedTests[p.testTypes[m]]<themin){

															themin = PforSelectedTests[p.testTypes[m]];
														}
														
														if (permutation == 0){
															allPsOriginal[pvaluecounter] = PforSelectedTests[p.testTypes[m]];
														}else{
															allPs[pvaluecounter] = PforSelectedTests[p.testTypes[m]];
														}
														pvaluecounter++;
													}
												}


												if (permutation == 0){
													stout = p.mark[markercounter][0]+"\t"+p.phen[phencounter][0]+"\t"+stgencnt;
													for (int m = 0; m<p.testTypesOriginal.length; m++){
														stout+= PforSelectedTests[p.testTypesOriginal[m]]+"\t";
													}	
													stout += "\n";	
													Run.out3File(bw[2], stout);
												}
										}									

									}
								}
							}
							phencounterstock +=  phenotype[0].length;
						
					}	
					markercounterstock += genotype[0].length;
				}
				
				if (permutation == 0){
					
					allPsOriginalStock = new double[pvaluecounter];
					for (int i = 0; i<allPsOriginalStock.length; i++){
						allPsOriginalStock[i] = allPsOriginal[i];
					}
					
					allPsOriginal = null;
					// The returned value is read from this gC, so it covers only the p-values
					// stored in pass 0.
					gCOriginal = new gC(allPsOriginalStock, 9, ch);
					gcoriginalLambda = gCOriginal.lambda;
					String out = gCOriginal.StringgC(gCOriginal, "\t", "\n");
					String out2 = "";
					if (permutation==0){
						minOrp = gCOriginal.minpCorr;
					}else if (permutation>0){
						minpList[permutation-1] = gCperm.minpCorr;	
					}
					Run.out3File(bw[0],out2+out+"\n");
					gCOriginal = null;
					// outs[2] is closed here and skipped by the close loop below.
					bw[2].close();
					
				}else{

					double[] tmpps = new double[pvaluecounter];
					for (int i = 0; i<tmpps.length; i++){
						tmpps[i] = allPs[i];
					}
									
					gCperm = new gC(tmpps, 9, ch);
				String out = gCperm.StringgC(gCperm, "\t", "\n");
				String out2 = "";
				if (permutation==0){
					out2 = permutation+"\t"+"\t"+"\t"+"\t"+"\t"+"\t"+"\t";
					minOrp = gCOriginal.minpCorr;
				}else if (permutation>0){
					minpList[permutation-1] = gCperm.minpCorr;	
				}
				gCperm = null;
				Run.out3File(bw[0],out2+out+"\n");
				}
				

				
			}
			
			
			for (int i =0 ; i<bw.length; i++){
				if (i==2) continue;
				bw[i].close();
			}
			
	        
			
			
			double thresML = 0.0000001;
			double ciIn = 0.95;//confidence interval
			int type = 0;

			int numplot = 100;
			
			FenlaNo mlp = new FenlaNo(minpList);
			mlp.PrintBriefFenlaNo("\t", "\n");
			System.out.println("bwML.length="+bwML.length);
			mlp.PrintFileNogcCorrP(mlp, minpList, bwML, type, numplot, ciIn,thresML);

			
			for (int i = 0; i<bwML.length; i++){
				bwML[i].close();
			}
			
			
			// minpCorr of the pass-0 gC, not the raw smallest p-value tracked in themin.
			return minOrp;
		}
	 
	 
	    /**
	     * Runs pass 0 with the caller's order sh and returns the smallest p-value seen, stopping
	     * early once it is at or below cutoff. Writers are opened as in BBPPps and per-pair rows
	     * go to outs[2], but no gC or FenlaNo step runs, so the other files stay empty;
	     * closeWriters closes everything on both exits.
	     */
	    public static double BBPPpsReturnMinPMiddle(PermCondition p, int[] sh, int x, double cutoff) throws IOException{
			
	    	ChiSquaredDistributionImpl chkw = new ChiSquaredDistributionImpl(2);
	    	NormalDistributionImpl st  = new NormalDistributionImpl();
			BufferedWriter[] bw = new BufferedWriter[p.outs.length]; 
				int numMLout = 5;
				String[] MLoutSt = new String[]{p.outs[0]+"ml1.txt",p.outs[0]+"ml2.txt",p.outs[0]+"ml3.txt",p.outs[0]+"ml4.txt",p.outs[0]+"ml5.txt"};		
				BufferedWriter[] bwML = new BufferedWriter[numMLout];

				
				double minOrp = 0;

				double[] minpList = new double[p.numiter];
				double endthres = p.numiter*p.goalP;
				int endjudgeCounterSum=0;
				int serialEndJudgeCounterSum=0; 
				int[] endjudgeCounter = new int[p.diviter];
				int serialCounter = 0;
				
				double[] maxPerIterAll = new double[p.genfiles.length];
				double[] maxPerIterPhen = new double[p.numphen];
				double[] maxPerIterTestType = new double[p.testTypes.length];

			for (int i=0;i<bw.length; i++){
				bw[i] = null;
			}
			for (int i=0; i<bw.length;i++){
				bw[i] = new BufferedWriter(new FileWriter(p.outs[i]));
			}

				for (int i=0;i<bwML.length; i++){
					bwML[i] = null;
				}
				for (int i=0; i<bwML.length;i++){
					bwML[i] = new BufferedWriter(new FileWriter(MLoutSt[i]));
				}
				
				int numsample = p.numsample;
				double[] logFact = Fisher.serialLogfact(2*numsample);
				int[][] twoBYthree = new int[2][3];
				
				int markercounter = 0;
				int markercounterstock = 0;

				
			double timing1 = System.currentTimeMillis();

			String perMarkerLabel = "markerID\tphenotypeID\tcase11\tcase12\tcase22\tcont11\tcont12\tcont22\t";
			String[] perMarkerLabel_q = new String[]{"Kruskal-Wallis_stat","kw_p","Jonchheele-Terpstra_stat","jt_p"};
			for (int i=0; i<p.testTypesOriginal.length; i++){
				if (i<perMarkerLabel_q.length){
					perMarkerLabel += PermCondition.testTypesSt[p.testTypesOriginal[i]]+"_or_in_case_more_than_3_categories"+perMarkerLabel_q[i]+"\t";
				}else{
					perMarkerLabel += PermCondition.testTypesSt[p.testTypesOriginal[i]]+"\t";
				}
			}
			perMarkerLabel += "\n";
			// The header is written even when the scan stops at the first marker, so outs[2]
			// always has at least one line.
			Run.out3File(bw[2], perMarkerLabel);
			
			ChiSquaredDistributionImpl ch = new ChiSquaredDistributionImpl(1);


			// Starting at 1 means a cutoff of 1 or more ends the scan before any marker is tested.
			double themin = 1;

			double minPaverage = 0;
			double summinP = 0;

				int seedx = 1000000;
				int seed = (int)(seedx*Math.random());
				if (p.seed!=0) seed = p.seed;
				int maxCaseContVSQuant = Math.max(p.testTypes.length, 2);
				
				double[] allPsOriginal = new double[p.nummarker*p.numphen*(maxCaseContVSQuant)] ;
				double[] allPsOriginalStock = new double[0];
				double[] allPs = new double[p.nummarker*p.numphen*(maxCaseContVSQuant)] ;
							
			
				gC gCOriginal =null;
				gC gCperm =null;
				
				double gcoriginalLambda = 0;

				MersenneTwisterFast mz = new MersenneTwisterFast(seed);
									
			for (int permutation = 0; permutation<1; permutation++) {

				if (permutation > 0) {

					if (permutation%10==0){
					System.out.println("i="+permutation);
													
					}

					RepeatedData.shuffleIntMZ(sh, mz);
				}

				
				
				markercounter = 0;
				markercounterstock = 0;

				int pvaluecounter = 0;
				
				
			double[][] phenotype;
			int [][] genotype; 
			
			
				String[] genst = p.genst;
				int [] intst = p.intst;
				pvaluecounter = 0;
				markercounter = 0;



				for (int i = 0; i<p.genfiles.length; i++) {
					
					genotype = Run.readDatFileIOStringTABStToInt(p.genfiles[i].getPath(),genst,intst);
				int phencounter = 0;
				int phencounterstock = 0;

				double[][] twoBYthreeOrg = new double[2][3];
				
					for (int y = 0; y<p.phenfiles.length; y++){
						

						phenotype = Run.readDatFileIOStringTABdouble(p.phenfiles[y].getPath());
							for (int j = 0; j<genotype[0].length; j++) {
								
								// Checked before each marker, so the pair that pushed themin to
								// cutoff finishes its marker before the return; e.g. cutoff 1e-8
								// and a pair at 5e-9 stop the scan at the next marker or file
								// boundary.
								if (themin<=cutoff){
				                	   
				                   // The early exit skips the normal ending, so the writers are
				                   // closed here, which also flushes the rows already written to
				                   // outs[2].
				                   closeWriters(bw, bwML);
				                   return themin;
								}
								
								markercounter = markercounterstock + j;
								
								if (!p.mark[markercounter][1].equals("0")){
									
									
									
									for (int k = 0; k<phenotype[0].length; k++) {	
										boolean quantFlag = false;
										boolean quantLinFlag = false;
										boolean quantLogLinFlag = false;

										phencounter = phencounterstock + k;
										if (p.phen[phencounter].length>1){
											if	(p.phen[phencounter][1].equals("q")){
												quantFlag = true;
											}else if (p.phen[phencounter][1].equals("l")){
												quantLinFlag = true;
											}else if (p.phen[phencounter][1].equals("L")){
												quantLogLinFlag = true;
											}
										}


										
										if (quantFlag||quantLinFlag||quantLogLinFlag){
											
											//quantitative phenotype: Kruskal-Wallis/Jonckheere or linear regression
											double[][] quantdata = new double[3][0];
											int[] numSampleWithPhen = new int[3];
											int numSampleWithPhenoTotal = 0;
											for (int m =0 ; m<p.numsample; m++){
												if (phenotype[sh[m]][k]!=p.NAquant){
													numSampleWithPhenoTotal+=1;
													if (genotype[m][j]>=0&&genotype[m][j]<=2){
														numSampleWithPhen[genotype[m][j]]+=1;
													}		
												}
											}
											int numSamplePhenGenTotal = numSampleWithPhen[0]+numSampleWithPhen[1]+numSampleWithPhen[2];
											
											
											String stgencnt = numSampleWithPhen[0]+"\t"+numSampleWithPhen[1]+"\t"+numSampleWithPhen[2]+"\t"+"\t"+"\t"+"\t";										
											double callrate = 0;
											if (numSampleWithPhenoTotal==0){
												callrate = 0;
											}else{
												callrate = (double)numSamplePhenGenTotal/(double)numSampleWithPhenoTotal;
											}
											
												if (callrate<p.cutoffcallrate){
													continue;
												}
											
											quantdata[0] = new double[numSampleWithPhen[0]];
											quantdata[1] = new double[numSampleWithPhen[1]];
											quantdata[2] = new double[numSampleWithPhen[2]];										
											
											
											int[] counterWithPhen = new int[3];
											for (int m =0 ; m<p.numsample; m++){
												if (phenotype[sh[m]][k]!=p.NAquant){
													if (genotype[m][j]>=0&&genotype[m][j]<=2){
														quantdata[genotype[m][j]][counterWithPhen[genotype[m][j]]] = phenotype[sh[m]][k];
														counterWithPhen[genotype[m][j]]++;
													}		
												}
											}

											// print the values of each genotype group
											for (int m =0; m<quantdata.length; m++){
												for (int mm = 0; mm<quantdata[m].length; mm++){
													System.out.print(quantdata[m][mm]+"\t");
												}
												System.out.println();
											}

											if (quantFlag){
												
												// As in BBPPpsReturnMinPGC, kw is built from the
												// groups with no substitute for empty data.
												kruskalWallisJonckheere kw = new kruskalWallisJonckheere(quantdata);
												
												try {
												kw.kwp = 1-chkw.cumulativeProbability(kw.kwT);
												} catch (MathException e) {
												}
												try {
													kw.jp = Math.min(1-st.cumulativeProbability(kw.jT),st.cumulativeProbability(kw.jT));
												} catch (MathException e) {
													
												}

												
												// themin is the returned value, so these
												// comparisons, not the stored lists, decide what the
												// caller receives.
												if (kw.kwp<themin){
													themin = kw.kwp;
												}
												if (kw.jp<themin){
													themin = kw.jp;
												}

												if (permutation == 0){
													
													if (kw.kwp>-1&&kw.kwp<2) {
														allPsOriginal[pvaluecounter] = kw.kwp;
														pvaluecounter++;
														
													}
													if (kw.jp>-1&&kw.jp<2){
														allPsOriginal[pvaluecounter] = kw.jp;
														pvaluecounter++;												
														
													}


												}else{

													if (kw.kwp>-1&&kw.kwp<2) {
														allPs[pvaluecounter] = kw.kwp;
														pvaluecounter++;
														
													}
													if (kw.jp>-1&&kw.jp<2){
														allPs[pvaluecounter] = kw.jp;
														pvaluecounter++;												
														
													}

												}
												if (permutation == 0){
													String stout = p.mark[markercounter][0]+"\t"+p.phen[phencounter][0]+"\t"+stgencnt;
													stout+= kw.kwT+"\t"+kw.kwp+"\t"+kw.jT+"\t"+kw.jp;
													stout += "\n";	
													Run.out3File(bw[2], stout);
												}

										}else if (quantLinFlag||quantLogLinFlag){
											
											int numrecord = 0;
											for (int l =0; l<quantdata.length; l++){
												numrecord+=quantdata[l].length;
											}
											
											double[] lindatagen = new double[numrecord];
											double[] lindataphen = new double[numrecord];
											int lindatacounter = 0;
											for (int l =0; l<quantdata.length; l++){
												for (int m = 0; m<quantdata[l].length; m++){
													lindatagen[lindatacounter] = l;
													lindataphen[lindatacounter] = quantdata[l][m];
													lindatacounter++;
												}
											}
											LinearRegression lr = new LinearRegression();
											
											if (quantLinFlag){
												lr = new LinearRegression(lindatagen, lindataphen);
											}else if (quantLogLinFlag){
												String logst = "log";
												lr = new LinearRegression(lindatagen, lindataphen, logst);
											}

											if (lr.p<themin){
												themin = lr.p;
											}										

												if (permutation == 0){
													
													if (lr.p>-1&&lr.p<2) {
														allPsOriginal[pvaluecounter] = lr.p;
														pvaluecounter++;
														
													}
												}else{

													if (lr.p>-1&&lr.p<2) {
														allPs[pvaluecounter] = lr.p;
														pvaluecounter++;
													}
												}
												if (permutation == 0){
													String stout = p.mark[markercounter][0]+"\t"+p.phen[phencounter][0]+"\t"+stgencnt;
													String lrstring = lr.StringLinReg2("\t","\t");
													stout += lrstring;
													stout += "\n";	
													Run.out3File(bw[2], stout);
												}
										}
										
										
									}else{

											twoBYthree = new int[2][3];
											twoBYthreeOrg = new double[2][3];
											
											double[] PforSelectedTests = new double[]{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
											
										
											
											
											int numsamplewithphen = 0;
											int numsamplewithgen = 0;
											for (int m =0 ; m<p.numsample; m++){
												if (phenotype[sh[m]][k]<=2&&phenotype[sh[m]][k]>=1){
													numsamplewithphen+=1;
													if (genotype[m][j]>=0&&genotype[m][j]<=2){											
														numsamplewithgen+=1;
														
														twoBYthree[ (int)((phenotype[sh[m]][k]*-1)+2)][genotype[m][j]] += 1;
														twoBYthreeOrg[ (int)((phenotype[sh[m]][k]*-1)+2)][genotype[m][j]] += 1;
													}		
												}
											}

											double callrate = 0;
											if (numsamplewithphen==0){
												callrate = 0;
											}else{
												callrate = (double)numsamplewithgen/numsamplewithphen;
											}
											
											if (callrate<p.cutoffcallrate){
												continue;
											}
												
												
											PforSelectedTests = SingleSNPtest4.PforSelectedTestsOriginal(twoBYthree,logFact,p);

												
											String stgencnt = "";
												
											if (permutation == 0){
												for (int m = 0; m<twoBYthree.length; m++){
													for (int n = 0; n<twoBYthree[m].length; n++){
														stgencnt += twoBYthree[m][n]+"\t";
													}
												}
											}
												
											String stout = "";
											for (int m = 0; m<p.testTypes.length; m++){

													// Binary p-values at or above pThres never reach
													// themin, so with pThres at or below cutoff no
													// binary test can trigger the early stop.
													if (PforSelectedTests[p.testTypes[m]]<p.pThres){
														
														stout = markercounter+"\t"+phencounter+"\t"+stgencnt+"\t"+
														p.testTypes[m]+"\t"+(PforSelectedTests[p.testTypes[m]])+"\t"+0+"\n";
														if (PforSelectedTests[p.testTypes[m]]<themin){

															themin = PforSelectedTests[p.testTypes[m]];
														}
														
														if (permutation == 0){
															allPsOriginal[pvaluecounter] = PforSelectedTests[p.testTypes[m]];
														}else{
															allPs[pvaluecounter] = PforSelectedTests[p.testTypes[m]];
														}
														pvaluecounter++;
													}
												}


												if (permutation == 0){
													stout = p.mark[markercounter][0]+"\t"+p.phen[phencounter][0]+"\t"+stgencnt;
													for (int m = 0; m<p.testTypesOriginal.length; m++){
														stout+= PforSelectedTests[p.testTypesOriginal[m]]+"\t";
													}	
													stout += "\n";	
													Run.out3File(bw[2], stout);
												}
										}									

									}
								}
							}
							phencounterstock +=  phenotype[0].length;
						
					}	
					markercounterstock += genotype[0].length;
				}
				
			}
			
			// bw[2] was never closed in this method, so closing every writer here closes it
			// exactly once.
			closeWriters(bw, bwML);
			return themin;
		}

	    /**
	     * Closes every writer in both arrays; its caller passes arrays in which no writer has been
	     * closed yet.
	     */
	    private static void closeWriters(BufferedWriter[] bw, BufferedWriter[] bwML) throws IOException{
	    	for (int i = 0; i<bw.length; i++){
	    		bw[i].close();
	    	}
	    	for (int i = 0; i<bwML.length; i++){
	    		bwML[i].close();
	    	}
	    }
	 
	    
	    
	 
		 /**
		  * Runs pass 0 with sh as given, writes the header, per-pair rows and gC summary like
		  * BBPPps, and returns the smallest p-value seen rather than minpCorr. The five ML files
		  * are created and closed with no content.
		  */
		 public static double BBPPpsReturnMinP(PermCondition p, int[] sh, int x) throws IOException{
				
		    	ChiSquaredDistributionImpl chkw = new ChiSquaredDistributionImpl(2);
		    	NormalDistributionImpl st  = new NormalDistributionImpl();
				BufferedWriter[] bw = new BufferedWriter[p.outs.length]; 
					int numMLout = 5;
					String[] MLoutSt = new String[]{p.outs[0]+"ml1.txt",p.outs[0]+"ml2.txt",p.outs[0]+"ml3.txt",p.outs[0]+"ml4.txt",p.outs[0]+"ml5.txt"};		
					BufferedWriter[] bwML = new BufferedWriter[numMLout];

					
					double minOrp = 0;

					double[] minpList = new double[p.numiter];
					double endthres = p.numiter*p.goalP;
					int endjudgeCounterSum=0;
					int serialEndJudgeCounterSum=0; 
					int[] endjudgeCounter = new int[p.diviter];
					int serialCounter = 0;
					
					double[] maxPerIterAll = new double[p.genfiles.length];
					double[] maxPerIterPhen = new double[p.numphen];
					double[] maxPerIterTestType = new double[p.testTypes.length];

				for (int i=0;i<bw.length; i++){
					bw[i] = null;
				}
				for (int i=0; i<bw.length;i++){
					bw[i] = new BufferedWriter(new FileWriter(p.outs[i]));
				}

					for (int i=0;i<bwML.length; i++){
						bwML[i] = null;
					}
					for (int i=0; i<bwML.length;i++){
						bwML[i] = new BufferedWriter(new FileWriter(MLoutSt[i]));
					}
					
					int numsample = p.numsample;
					double[] logFact = Fisher.serialLogfact(2*numsample);
					int[][] twoBYthree = new int[2][3];
					
					int markercounter = 0;
					int markercounterstock = 0;

					
				double timing1 = System.currentTimeMillis();

				String perMarkerLabel = "markerID\tphenotypeID\tcase11\tcase12\tcase22\tcont11\tcont12\tcont22\t";
				String[] perMarkerLabel_q = new String[]{"Kruskal-Wallis_stat","kw_p","Jonchheele-Terpstra_stat","jt_p"};
				for (int i=0; i<p.testTypesOriginal.length; i++){
					if (i<perMarkerLabel_q.length){
						perMarkerLabel += PermCondition.testTypesSt[p.testTypesOriginal[i]]+"_or_in_case_more_than_3_categories"+perMarkerLabel_q[i]+"\t";
					}else{
						perMarkerLabel += PermCondition.testTypesSt[p.testTypesOriginal[i]]+"\t";
					}
				}
				perMarkerLabel += "\n";
				Run.out3File(bw[2], perMarkerLabel);
				
				ChiSquaredDistributionImpl ch = new ChiSquaredDistributionImpl(1);


				double themin = 1;

				double minPaverage = 0;
				double summinP = 0;

					int seedx = 1000000;
					// A zero p.seed still draws a seed, although with one pass the generator is
					// never used.
					int seed = (int)(seedx*Math.random());
					if (p.seed!=0) seed = p.seed;
					int maxCaseContVSQuant = Math.max(p.testTypes.length, 2);
					
					double[] allPsOriginal = new double[p.nummarker*p.numphen*(maxCaseContVSQuant)] ;
					double[] allPsOriginalStock = new double[0];
					double[] allPs = new double[p.nummarker*p.numphen*(maxCaseContVSQuant)] ;
								
				
					gC gCOriginal =null;
					gC gCperm =null;
					
					double gcoriginalLambda = 0;

					MersenneTwisterFast mz = new MersenneTwisterFast(seed);
										
				for (int permutation = 0; permutation<1; permutation++) {

					if (permutation > 0) {

						if (permutation%10==0){
						System.out.println("i="+permutation);
														
						}

						RepeatedData.shuffleIntMZ(sh, mz);
					}

					
					
					markercounter = 0;
					markercounterstock = 0;

					int pvaluecounter = 0;
					
					
				double[][] phenotype;
				int [][] genotype; 
				
				
					String[] genst = p.genst;
					int [] intst = p.intst;
					pvaluecounter = 0;
					markercounter = 0;



					for (int i = 0; i<p.genfiles.length; i++) {
						
						genotype = Run.readDatFileIOStringTABStToInt(p.genfiles[i].getPath(),genst,intst);
					int phencounter = 0;
					int phencounterstock = 0;

					double[][] twoBYthreeOrg = new double[2][3];
					
						for (int y = 0; y<p.phenfiles.length; y++){
							

							phenotype = Run.readDatFileIOStringTABdouble(p.phenfiles[y].getPath());
								for (int j = 0; j<genotype[0].length; j++) {
									markercounter = markercounterstock + j;
									
									if (!p.mark[markercounter][1].equals("0")){
										
										
										
										for (int k = 0; k<phenotype[0].length; k++) {	
											boolean quantFlag = false;
											boolean quantLinFlag = false;
											boolean quantLogLinFlag = false;

											phencounter = phencounterstock + k;
											if (p.phen[phencounter].length>1){
												if	(p.phen[phencounter][1].equals("q")){
													quantFlag = true;
												}else if (p.phen[phencounter][1].equals("l")){
													quantLinFlag = true;
												}else if (p.phen[phencounter][1].equals("L")){
													quantLogLinFlag = true;
												}
											}


											
											if (quantFlag||quantLinFlag||quantLogLinFlag){
												
												//quantitative phenotype: Kruskal-Wallis/Jonckheere or linear regression
												double[][] quantdata = new double[3][0];
												int[] numSampleWithPhen = new int[3];
												int numSampleWithPhenoTotal = 0;
												for (int m =0 ; m<p.numsample; m++){
													if (phenotype[sh[m]][k]!=p.NAquant){
														numSampleWithPhenoTotal+=1;
														if (genotype[m][j]>=0&&genotype[m][j]<=2){
															numSampleWithPhen[genotype[m][j]]+=1;
														}		
													}
												}
												int numSamplePhenGenTotal = numSampleWithPhen[0]+numSampleWithPhen[1]+numSampleWithPhen[2];
												
												
												String stgencnt = numSampleWithPhen[0]+"\t"+numSampleWithPhen[1]+"\t"+numSampleWithPhen[2]+"\t"+"\t"+"\t"+"\t";										
												double callrate = 0;
												if (numSampleWithPhenoTotal==0){
													callrate = 0;
												}else{
													callrate = (double)numSamplePhenGenTotal/(double)numSampleWithPhenoTotal;
												}
												
													if (callrate<p.cutoffcallrate){
														continue;
													}
												
												quantdata[0] = new double[numSampleWithPhen[0]];
												quantdata[1] = new double[numSampleWithPhen[1]];
												quantdata[2] = new double[numSampleWithPhen[2]];										
												
												
												int[] counterWithPhen = new int[3];
												for (int m =0 ; m<p.numsample; m++){
													if (phenotype[sh[m]][k]!=p.NAquant){
														if (genotype[m][j]>=0&&genotype[m][j]<=2){
															quantdata[genotype[m][j]][counterWithPhen[genotype[m][j]]] = phenotype[sh[m]][k];
															counterWithPhen[genotype[m][j]]++;
														}		
													}
												}

												if (quantFlag){
													
													//fall back to dummy data when no record is available
													int recordcounter = 0;
													for (int mm = 0; mm<quantdata.length; mm++){
														recordcounter += quantdata[mm].length;
													}
													double[][] dummydata = new double[][]{{1,1,1},{1,1,1},{1,1,1}};
													// A 3x3 block of ones stands in when all groups are
													// empty, as in BBPPps, so the statistics are always
													// computed on some data.
													kruskalWallisJonckheere kw = new kruskalWallisJonckheere(dummydata);
													
													
													if (recordcounter!=0){
														kw = new kruskalWallisJonckheere(quantdata);											
													}
													
													
													
													try {
													kw.kwp = 1-chkw.cumulativeProbability(kw.kwT);
													} catch (MathException e) {
													}
													try {
														kw.jp = Math.min(1-st.cumulativeProbability(kw.jT),st.cumulativeProbability(kw.jT));
													} catch (MathException e) {
														
													}

													
													if (kw.kwp<themin){
														themin = kw.kwp;
													}
													if (kw.jp<themin){
														themin = kw.jp;
													}

													if (permutation == 0){
														
														if (kw.kwp>-1&&kw.kwp<2) {
															allPsOriginal[pvaluecounter] = kw.kwp;
															pvaluecounter++;
															
														}
														if (kw.jp>-1&&kw.jp<2){
															allPsOriginal[pvaluecounter] = kw.jp;
															pvaluecounter++;												
															
														}


													}else{

														if (kw.kwp>-1&&kw.kwp<2) {
															allPs[pvaluecounter] = kw.kwp;
															pvaluecounter++;
															
														}
														if (kw.jp>-1&&kw.jp<2){
															allPs[pvaluecounter] = kw.jp;
															pvaluecounter++;												
															
														}

													}
													if (permutation == 0){
														String stout = p.mark[markercounter][0]+"\t"+p.phen[phencounter][0]+"\t"+stgencnt;
														// The row reads the statistic and p-value through
														// kw.kw and kw.jh, while themin used kwp and jp.
														stout+= kw.kw.T+"\t"+kw.kw.p+"\t"+kw.jh.T+"\t"+kw.jh.p;
														stout += "\n";	
														Run.out3File(bw[2], stout);
													}

											}else if (quantLinFlag||quantLogLinFlag){
												
												int numrecord = 0;
												for (int l =0; l<quantdata.length; l++){
													numrecord+=quantdata[l].length;
												}
												
												double[] lindatagen = new double[numrecord];
												double[] lindataphen = new double[numrecord];
												int lindatacounter = 0;
												for (int l =0; l<quantdata.length; l++){
													for (int m = 0; m<quantdata[l].length; m++){
														lindatagen[lindatacounter] = l;
														lindataphen[lindatacounter] = quantdata[l][m];
														lindatacounter++;
													}
												}
												LinearRegression lr = new LinearRegression();
												
												if (quantLinFlag){
													lr = new LinearRegression(lindatagen, lindataphen);
												}else if (quantLogLinFlag){
													String logst = "log";
													lr = new LinearRegression(lindatagen, lindataphen, logst);
												}

												if (lr.p<themin){
													themin = lr.p;
												}										

													if (permutation == 0){
														
														if (lr.p>-1&&lr.p<2) {
															allPsOriginal[pvaluecounter] = lr.p;
															pvaluecounter++;
															
														}
													}else{

														if (lr.p>-1&&lr.p<2) {
															allPs[pvaluecounter] = lr.p;
															pvaluecounter++;
														}
													}
													if (permutation == 0){
														String stout = p.mark[markercounter][0]+"\t"+p.phen[phencounter][0]+"\t"+stgencnt;
														String lrstring = lr.StringLinReg2("\t","\t");
														stout += lrstring;
														stout += "\n";	
														Run.out3File(bw[2], stout);
													}
											}
											
											
										}else{

												twoBYthree = new int[2][3];
												twoBYthreeOrg = new double[2][3];
												
												double[] PforSelectedTests = new double[]{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
												
										
												
												
												int numsamplewithphen = 0;
												int numsamplewithgen = 0;
												for (int m =0 ; m<p.numsample; m++){
													if (phenotype[sh[m]][k]<=2&&phenotype[sh[m]][k]>=1){
														numsamplewithphen+=1;
														if (genotype[m][j]>=0&&genotype[m][j]<=2){											
															numsamplewithgen+=1;
															
															twoBYthree[ (int)((phenotype[sh[m]][k]*-1)+2)][genotype[m][j]] += 1;
															twoBYthreeOrg[ (int)((phenotype[sh[m]][k]*-1)+2)][genotype[m][j]] += 1;
														}		
													}
												}

												double callrate = 0;
												if (numsamplewithphen==0){
													callrate = 0;
												}else{
													callrate = (double)numsamplewithgen/numsamplewithphen;
												}
												
												if (callrate<p.cutoffcallrate){
													continue;
												}
													
													
												PforSelectedTests = SingleSNPtest4.PforSelectedTestsOriginal(twoBYthree,logFact,p);

													
												String stgencnt = "";
													
												if (permutation == 0){
													for (int m = 0; m<twoBYthree.length; m++){
														for (int n = 0; n<twoBYthree[m].length; n++){
															stgencnt += twoBYthree[m][n]+"\t";
														}
													}
												}
													
												String stout = "";
												for (int m = 0; m<p.testTypes.length; m++){

														// Only values below pThres enter themin and the
														// stored list; the written row still shows every
														// code in testTypesOriginal.
														if (PforSelectedTests[p.testTypes[m]]<p.pThres){
															
															stout = markercounter+"\t"+phencounter+"\t"+stgencnt+"\t"+
															p.testTypes[m]+"\t"+(PforSelectedTests[p.testTypes[m]])+"\t"+0+"\n";
															if (PforSelectedTests[p.testTypes[m]]<themin){

																themin = PforSelectedTests[p.testTypes[m]];
															}
															
															if (permutation == 0){
																allPsOriginal[pvaluecounter] = PforSelectedTests[p.testTypes[m]];
															}else{
																allPs[pvaluecounter] = PforSelectedTests[p.testTypes[m]];
															}
															pvaluecounter++;
														}
													}


													if (permutation == 0){
														stout = p.mark[markercounter][0]+"\t"+p.phen[phencounter][0]+"\t"+stgencnt;
														for (int m = 0; m<p.testTypesOriginal.length; m++){
															stout+= PforSelectedTests[p.testTypesOriginal[m]]+"\t";
														}	
														stout += "\n";	
														Run.out3File(bw[2], stout);
													}
											}									

										}
									}
								}
								phencounterstock +=  phenotype[0].length;
							
						}	
						markercounterstock += genotype[0].length;
					}
					
					if (permutation == 0){
						
						allPsOriginalStock = new double[pvaluecounter];
						for (int i = 0; i<allPsOriginalStock.length; i++){
							allPsOriginalStock[i] = allPsOriginal[i];
						}
						
						allPsOriginal = null;
						// The gC summary still goes to outs[0] even though the returned value
						// comes from themin.
						gCOriginal = new gC(allPsOriginalStock, 9, ch);
						gcoriginalLambda = gCOriginal.lambda;
						String out = gCOriginal.StringgC(gCOriginal, "\t", "\n");
						String out2 = "";
						if (permutation==0){
							minOrp = gCOriginal.minpCorr;
						}else if (permutation>0){
							minpList[permutation-1] = gCperm.minpCorr;	
						}
						Run.out3File(bw[0],out2+out+"\n");
						gCOriginal = null;
						// Closed here after the only pass; the loop below skips index 2.
						bw[2].close();
						
					}else{

						double[] tmpps = new double[pvaluecounter];
						for (int i = 0; i<tmpps.length; i++){
							tmpps[i] = allPs[i];
						}
										
						gCperm = new gC(tmpps, 9, ch);
					String out = gCperm.StringgC(gCperm, "\t", "\n");
					String out2 = "";
					if (permutation==0){
						out2 = permutation+"\t"+"\t"+"\t"+"\t"+"\t"+"\t"+"\t";
						minOrp = gCOriginal.minpCorr;
					}else if (permutation>0){
						minpList[permutation-1] = gCperm.minpCorr;	
					}
					gCperm = null;
					Run.out3File(bw[0],out2+out+"\n");
					}
					

					
				}
				
				
				for (int i =0 ; i<bw.length; i++){
					if (i==2) continue;
					bw[i].close();
				}
				
				for (int i = 0; i<bwML.length; i++){
					bwML[i].close();
				}
				// Smallest rank-test or regression p-value, or binary p-value below pThres, from
				// pass 0; 1 if none was smaller.
				return themin;
			}
		 
	
	
/**
 * Runs the same single pass and early stop as BBPPpsReturnMinPMiddle but opens no file, so nothing
 * is written; it returns the smallest p-value seen, or themin as soon as that is at or below
 * cutoff.
 */
public static double BBPPpsReturnMinPMiddleSilent(PermCondition p, int[] sh, int x, double cutoff) throws IOException{

	double retMinP = 1;

    ChiSquaredDistributionImpl chkw = new ChiSquaredDistributionImpl(2);
    NormalDistributionImpl st  = new NormalDistributionImpl();
        int numMLout = 5;
        String[] MLoutSt = new String[]{p.outs[0]+"ml1.txt",p.outs[0]+"ml2.txt",p.outs[0]+"ml3.txt",p.outs[0]+"ml4.txt",p.outs[0]+"ml5.txt"};        

        
        double minOrp = 0;

        double[] minpList = new double[p.numiter];
        double endthres = p.numiter*p.goalP;
        int endjudgeCounterSum=0;
        int serialEndJudgeCounterSum=0; 
        int[] endjudgeCounter = new int[p.diviter];
        int serialCounter = 0;
        
        double[] maxPerIterAll = new double[p.genfiles.length];
        double[] maxPerIterPhen = new double[p.numphen];
        double[] maxPerIterTestType = new double[p.testTypes.length];

            int numsample = p.numsample;
            // Built once per call and reused for every binary table in the scan.
            double[] logFact = Fisher.serialLogfact(2*numsample);
            int[][] twoBYthree = new int[2][3];
            
            int markercounter = 0;
            int markercounterstock = 0;

            
        double timing1 = System.currentTimeMillis();

        String perMarkerLabel = "markerID\tphenotypeID\tcase11\tcase12\tcase22\tcont11\tcont12\tcont22\t";
        String[] perMarkerLabel_q = new String[]{"Kruskal-Wallis_stat","kw_p","Jonchheele-Terpstra_stat","jt_p"};
        for (int i=0; i<p.testTypesOriginal.length; i++){
                if (i<perMarkerLabel_q.length){
                        perMarkerLabel += PermCondition.testTypesSt[p.testTypesOriginal[i]]+"_or_in_case_more_than_3_categories"+perMarkerLabel_q[i]+"\t";
                }else{
                        perMarkerLabel += PermCondition.testTypesSt[p.testTypesOriginal[i]]+"\t";
                }
        }
        perMarkerLabel += "\n";
        
        ChiSquaredDistributionImpl ch = new ChiSquaredDistributionImpl(1);


        double themin = 1;

        double minPaverage = 0;
        double summinP = 0;

                int seedx = 1000000;
                int seed = (int)(seedx*Math.random());
                if (p.seed!=0) seed = p.seed;
                int maxCaseContVSQuant = Math.max(p.testTypes.length, 2);
                
                double[] allPsOriginal = new double[p.nummarker*p.numphen*(maxCaseContVSQuant)] ;
                double[] allPsOriginalStock = new double[0];
                double[] allPs = new double[p.nummarker*p.numphen*(maxCaseContVSQuant)] ;
                                
        
                gC gCOriginal =null;
                gC gCperm =null;
                
                double gcoriginalLambda = 0;

                MersenneTwisterFast mz = new MersenneTwisterFast(seed);
                                                        
        for (int permutation = 0; permutation<1; permutation++) {

                    if (permutation > 0) {

                            if (permutation%10==0){
                            System.out.println("i="+permutation);
                            }

                            RepeatedData.shuffleIntMZ(sh, mz);
                    }

                    markercounter = 0;
                    markercounterstock = 0;

                    int pvaluecounter = 0;
                    
                    
            double[][] phenotype;
            int [][] genotype; 
            
            
                    String[] genst = p.genst;
                    int [] intst = p.intst;
                    pvaluecounter = 0;
                    markercounter = 0;



                    for (int i = 0; i<p.genfiles.length; i++) {
                    	// Checked before each genotype file too, so once the cutoff is met the
                    	// next file is not even read.
                    	if (themin<=cutoff){
                    		return themin;
                    	}
                            
                            genotype = Run.readDatFileIOStringTABStToInt(p.genfiles[i].getPath(),genst,intst);
                    int phencounter = 0;
                    int phencounterstock = 0;

                    double[][] twoBYthreeOrg = new double[2][3];
                    
                            for (int y = 0; y<p.phenfiles.length; y++){
                                    

                                    phenotype = Run.readDatFileIOStringTABdouble(p.phenfiles[y].getPath());
                                            for (int j = 0; j<genotype[0].length; j++) {
                                            	// Checked again before each marker, so the return
                                            	// comes at most one marker after themin reaches
                                            	// cutoff.
                                            	if (themin<=cutoff){
                                            		return themin;
                                            	}
                                                    markercounter = markercounterstock + j;
                                                    
                                                    if (!p.mark[markercounter][1].equals("0")){
                                                            
                                                            
                                                            
                                                            for (int k = 0; k<phenotype[0].length; k++) {        
                                                                    boolean quantFlag = false;
                                                                    boolean quantLinFlag = false;
                                                                    boolean quantLogLinFlag = false;

                                                                    phencounter = phencounterstock + k;
                                                                    if (p.phen[phencounter].length>1){
                                                                            if        (p.phen[phencounter][1].equals("q")){
                                                                                    quantFlag = true;
                                                                            }else if (p.phen[phencounter][1].equals("l")){
                                                                                    quantLinFlag = true;
                                                                            }else if (p.phen[phencounter][1].equals("L")){
                                                                                    quantLogLinFlag = true;
                                                                            }
                                                                    }


                                                                    
                                                                    if (quantFlag||quantLinFlag||quantLogLinFlag){
                                                                            
                                                                            //quantitative phenotype: Kruskal-Wallis/Jonckheere or linear regression
                                                                            double[][] quantdata = new double[3][0];
                                                                            int[] numSampleWithPhen = new int[3];
                                                                            int numSampleWithPhenoTotal = 0;
                                                                            for (int m =0 ; m<p.numsample; m++){
                                                                                    if (phenotype[sh[m]][k]!=p.NAquant){
                                                                                            numSampleWithPhenoTotal+=1;
                                                                                            if (genotype[m][j]>=0&&genotype[m][j]<=2){
                                                                                                    numSampleWithPhen[genotype[m][j]]+=1;
                                                                                            }                
                                                                                    }
                                                                            }
                                                                            int numSamplePhenGenTotal = numSampleWithPhen[0]+numSampleWithPhen[1]+numSampleWithPhen[2];
                                                                            
                                                                            
                                                                            String stgencnt = numSampleWithPhen[0]+"\t"+numSampleWithPhen[1]+"\t"+numSampleWithPhen[2]+"\t"+"\t"+"\t"+"\t";                                                                                                
                                                                            double callrate = 0;
                                                                            if (numSampleWithPhenoTotal==0){
                                                                                    callrate = 0;
                                                                            }else{
                                                                                    callrate = (double)numSamplePhenGenTotal/(double)numSampleWithPhenoTotal;
                                                                            }
                                                                            
                                                                                    if (callrate<p.cutoffcallrate){
                                                                                            continue;
                                                                                    }
                                                                            
                                                                            quantdata[0] = new double[numSampleWithPhen[0]];
                                                                            quantdata[1] = new double[numSampleWithPhen[1]];
                                                                            quantdata[2] = new double[numSampleWithPhen[2]];                                                                                                
                                                                            
                                                                            
                                                                            int[] counterWithPhen = new int[3];
                                                                            for (int m =0 ; m<p.numsample; m++){
                                                                                    if (phenotype[sh[m]][k]!=p.NAquant){
                                                                                            if (genotype[m][j]>=0&&genotype[m][j]<=2){
                                                                                                    quantdata[genotype[m][j]][counterWithPhen[genotype[m][j]]] = phenotype[sh[m]][k];
                                                                                                    counterWithPhen[genotype[m][j]]++;
                                                                                            }                
                                                                                    }
                                                                            }
                                                                            
                                                                            
                                                                            
                                                                            
                                                                            if (quantFlag){
                                                                                    
                                                                                    // kw is built from the groups with no substitute for
                                                                                    // empty data, as in BBPPpsReturnMinPMiddle.
                                                                                    kruskalWallisJonckheere kw = new kruskalWallisJonckheere(quantdata);
                                                                                    
                                                                                    try {
                                                                                    kw.kwp = 1-chkw.cumulativeProbability(kw.kwT);
                                                                                    } catch (MathException e) {
                                                                                    }
                                                                                    try {
                                                                                            kw.jp = Math.min(1-st.cumulativeProbability(kw.jT),st.cumulativeProbability(kw.jT));
                                                                                    } catch (MathException e) {
                                                                                            
                                                                                    }
                                                                                    
                                                                                    // themin is the only result of this method, so the
                                                                                    // stored p-value lists only track how many values
                                                                                    // passed the filters.
                                                                                    if (kw.kwp<themin){
                                                                                            themin = kw.kwp;
                                                                                    }
                                                                                    if (kw.jp<themin){
                                                                                            themin = kw.jp;
                                                                                    }

                                                                                    if (permutation == 0){
                                                                                            
                                                                                            if (kw.kwp>-1&&kw.kwp<2) {
                                                                                                    allPsOriginal[pvaluecounter] = kw.kwp;
                                                                                                    pvaluecounter++;
                                                                                                    
                                                                                            }
                                                                                            if (kw.jp>-1&&kw.jp<2){
                                                                                                    allPsOriginal[pvaluecounter] = kw.jp;
                                                                                                    pvaluecounter++;                                                                                                
                                                                                                    
                                                                                            }


                                                                                    }else{

                                                                                            if (kw.kwp>-1&&kw.kwp<2) {
                                                                                                    allPs[pvaluecounter] = kw.kwp;
                                                                                                    pvaluecounter++;
                                                                                                    
                                                                                            }
                                                                                            if (kw.jp>-1&&kw.jp<2){
                                                                                                    allPs[pvaluecounter] = kw.jp;
                                                                                                    pvaluecounter++;                                                                                                
                                                                                                    
                                                                                            }

                                                                                    }
                                                                                    if (permutation == 0){
                                                                                            String stout = p.mark[markercounter][0]+"\t"+p.phen[phencounter][0]+"\t"+stgencnt;
                                                                                            stout+= kw.kwT+"\t"+kw.kwp+"\t"+kw.jT+"\t"+kw.jp;
                                                                                            stout += "\n";        
                                                                                    }

                                                                            }else if (quantLinFlag||quantLogLinFlag){
                                                                                    
                                                                                    int numrecord = 0;
                                                                                    for (int l =0; l<quantdata.length; l++){
                                                                                            numrecord+=quantdata[l].length;
                                                                                    }
                                                                                    
                                                                                    double[] lindatagen = new double[numrecord];
                                                                                    double[] lindataphen = new double[numrecord];
                                                                                    int lindatacounter = 0;
                                                                                    for (int l =0; l<quantdata.length; l++){
                                                                                            for (int m = 0; m<quantdata[l].length; m++){
                                                                                                    lindatagen[lindatacounter] = l;
                                                                                                    lindataphen[lindatacounter] = quantdata[l][m];
                                                                                                    lindatacounter++;
                                                                                            }
                                                                                    }
                                                                                    LinearRegression lr = new LinearRegression();
                                                                                    
                                                                                    if (quantLinFlag){
                                                                                            lr = new LinearRegression(lindatagen, lindataphen);
                                                                                    }else if (quantLogLinFlag){
                                                                                            String logst = "log";
                                                                                            lr = new LinearRegression(lindatagen, lindataphen, logst);
                                                                                    }

                                                                                    if (lr.p<themin){
                                                                                            themin = lr.p;
                                                                                    }                                                                                

                                                                                            if (permutation == 0){
                                                                                                    
                                                                                                    if (lr.p>-1&&lr.p<2) {
                                                                                                            allPsOriginal[pvaluecounter] = lr.p;
                                                                                                            pvaluecounter++;
                                                                                                            
                                                                                                    }
                                                                                            }else{

                                                                                                    if (lr.p>-1&&lr.p<2) {
                                                                                                            allPs[pvaluecounter] = lr.p;
                                                                                                            pvaluecounter++;
                                                                                                    }
                                                                                            }
                                                                                            if (permutation == 0){
                                                                                                    String stout = p.mark[markercounter][0]+"\t"+p.phen[phencounter][0]+"\t"+stgencnt;
                                                                                                    String lrstring = lr.StringLinReg2("\t","\t");
                                                                                                    stout += lrstring;
                                                                                                    stout += "\n";        
                                                                                            }
                                                                            }
                                                                            
                                                                            
                                                                    }else{

                                                                                    twoBYthree = new int[2][3];
                                                                                    twoBYthreeOrg = new double[2][3];
                                                                                    
                                                                                    double[] PforSelectedTests = new double[]{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
                                                                            
                                                                                    
                                                                                    
                                                                                    int numsamplewithphen = 0;
                                                                                    int numsamplewithgen = 0;
                                                                                    for (int m =0 ; m<p.numsample; m++){
                                                                                            // Only phenotype values from 1 to 2 enter the table;
                                                                                            // value 2 fills row 0.
                                                                                            if (phenotype[sh[m]][k]<=2&&phenotype[sh[m]][k]>=1){
                                                                                                    numsamplewithphen+=1;
                                                                                                    if (genotype[m][j]>=0&&genotype[m][j]<=2){                                                                                                                                                                                
                                                                                                            numsamplewithgen+=1;
                                                                                                            
                                                                                                            twoBYthree[ (int)((phenotype[sh[m]][k]*-1)+2)][genotype[m][j]] += 1;
                                                                                                            twoBYthreeOrg[ (int)((phenotype[sh[m]][k]*-1)+2)][genotype[m][j]] += 1;
                                                                                                    }                
                                                                                            }
                                                                                    }

                                                                                    double callrate = 0;
                                                                                    if (numsamplewithphen==0){
                                                                                            callrate = 0;
                                                                                    }else{
                                                                                            callrate = (double)numsamplewithgen/numsamplewithphen;
                                                                                    }
                                                                                    
                                                                                    if (callrate<p.cutoffcallrate){
                                                                                            continue;
                                                                                    }
                                                                                            
                                                                                            
                                                                                    // Looked up by test code, as in the other scans.
                                                                                    PforSelectedTests = SingleSNPtest4.PforSelectedTestsOriginal(twoBYthree,logFact,p);

                                                                                            
                                                                                    String stgencnt = "";
                                                                                            
                                                                                    if (permutation == 0){
                                                                                            for (int m = 0; m<twoBYthree.length; m++){
                                                                                                    for (int n = 0; n<twoBYthree[m].length; n++){
                                                                                                            stgencnt += twoBYthree[m][n]+"\t";
                                                                                                    }
                                                                                            }
                                                                                    }
                                                                                            
                                                                                    String stout = "";
                                                                                    for (int m = 0; m<p.testTypes.length; m++){

                                                                                            // Only binary p-values below pThres can move themin
                                                                                            // toward cutoff.
                                                                                            if (PforSelectedTests[p.testTypes[m]]<p.pThres){
                                                                                                    
                                                                                                    stout = markercounter+"\t"+phencounter+"\t"+stgencnt+"\t"+
                                                                                                    p.testTypes[m]+"\t"+(PforSelectedTests[p.testTypes[m]])+"\t"+0+"\n";
                                                                                                    if (PforSelectedTests[p.testTypes[m]]<themin){

                                                                                                            themin = PforSelectedTests[p.testTypes[m]];
                                                                                                    }
                                                                                                    
                                                                                                    if (permutation == 0){
                                                                                                            allPsOriginal[pvaluecounter] = PforSelectedTests[p.testTypes[m]];
                                                                                                    }else{
                                                                                                            allPs[pvaluecounter] = PforSelectedTests[p.testTypes[m]];
                                                                                                    }
                                                                                                    pvaluecounter++;
                                                                                            }
                                                                                    }


                                                                                    if (permutation == 0){
                                                                                            stout = p.mark[markercounter][0]+"\t"+p.phen[phencounter][0]+"\t"+stgencnt;
                                                                                            for (int m = 0; m<p.testTypesOriginal.length; m++){
                                                                                                    stout+= PforSelectedTests[p.testTypesOriginal[m]]+"\t";
                                                                                            }        
                                                                                            stout += "\n";        
                                                                                    }
                                                                            }                                                                        

                                                                    }
                                                            }
                                                    }
                                                    phencounterstock +=  phenotype[0].length;
                                            
                                    }        
                                    markercounterstock += genotype[0].length;
                            }
        }
                    // Reached only when the whole scan finishes without themin dropping to cutoff;
                    // the value is then the smallest p-value over all tested pairs.
                    return themin;
    }
	 
	 }
