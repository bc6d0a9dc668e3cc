/*
 * Runs a permutation test of single-marker association and fits the distribution of each permuted
 * pass's smallest p value through FenlaNo. BBPPps makes numiter+1 passes over every genotype,
 * marker and phenotype file. Pass 0 keeps the original sample order and writes one row per marker
 * and phenotype to the third output writer. Later passes reorder phenotype rows with a seeded
 * Mersenne Twister and store only the pass's smallest p value in minpList, which then goes to
 * FenlaNo. The static helpers compute the per-table p values for the chosen tests
 * (PforSelectedTestsOriginal, PforSelectedTests), rescale p values by a genomic-control lambda
 * (gcCorr), and search for the test count that maximises a minimum-p likelihood (loglikeFWER,
 * MLnumN).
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

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import fenlaNo.FenlaNo;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;
import org.apache.commons.math.distribution.NormalDistributionImpl;

public class SingleSNPtest5forMLCategoryOnly {

	/**
	 * Needs cond.outs to hold at least three paths, because per-marker rows go to bw[2]. The five
	 * ML result files are named after cond.outs[0]. Quantitative columns flagged q, l or L are
	 * tested marker by marker. Every other column is tested once per phenotype file through
	 * genotype tables counted for all markers at once.
	 */
	public static void BBPPps(PermCondition cond)throws IOException{
		ChiSquaredDistributionImpl chkw = new ChiSquaredDistributionImpl(2);
		NormalDistributionImpl normal = new NormalDistributionImpl();		
		BufferedWriter[] bw = new BufferedWriter[cond.outs.length];

		//generate BufferedWriter for outputs of maximum likelihood method
		int numMLout = 5;
		// Each ML path is cond.outs[0] with a suffix added. For example, "run" gives "runml1.txt"
		// through "runml5.txt".
		String[] MLoutSt = new String[]{cond.outs[0]+"ml1.txt",
									cond.outs[0]+"ml2.txt",
									cond.outs[0]+"ml3.txt",
									cond.outs[0]+"ml4.txt",
									cond.outs[0]+"ml5.txt",
									};
		BufferedWriter[] bwML = new BufferedWriter[numMLout];
		
		int markernum = 0;
		
		double minOrp = 0;
		double[] minpList = new double[cond.numiter];
		double endthres = cond.numiter*cond.goalP;
		int endjudgeCounterSum=0;
		int serialEndJudgeCounterSum=0;
		int[] endjudgeCounter = new int[cond.diviter];
		int serialCounter=0;
		double[] maxPerIterAll = new double[cond.genfiles.length];
		double[] maxPerIterPhen = new double[cond.numphen];
		double[] maxPerIterTestType = new double[cond.testTypes.length];
		

		
		// Both writer arrays are filled only after nulling. If a FileWriter constructor throws,
		// the remaining slots stay null and no try block is open yet.
		for(int i=0; i<bw.length; i++){//initialize out
			bw[i] = null;
		}
		for(int i=0; i<bw.length; i++){
			bw[i] = new BufferedWriter(new FileWriter(cond.outs[i]));
		}
		
		//ML
		for(int i=0; i<bwML.length; i++){//initialize out
			bwML[i] = null;
		}
		for(int i=0; i<bwML.length; i++){
			bwML[i] = new BufferedWriter(new FileWriter(MLoutSt[i]));
		}
		
		
		int numsample = cond.numsample;
		System.out.println("numsample="+numsample);
		// The log table from Fisher.serialLogfact is sized to twice the sample count. The allele
		// tables built in the p-value helpers count two alleles per genotyped sample, so their
		// totals can reach that size.
		double[] logFact = Fisher.serialLogfact(numsample*2);
		
		int[][] twoBYthree = new int[2][3];
		int markercounter = 0;
		int markercounterstock=0;

		double timing1 = System.currentTimeMillis();
		int[][] genotype = new int[0][0];
		
		// These header columns must match the row layout written below: marker ID, phenotype name,
		// six count fields, then one field per test in testTypesOriginal order.
		String perMarkerLabel = "markerID\tphenotypeID\tcase11\tcase12\tcase22\tcont11\tcont12\tcont22\t";
		String[] perMarkerLabel_q = new String[]{"Kruskal-Wallis_stat","kw_p","Jonchheele-Terpstra_stat","jt_p"};
		
		for (int i=0; i<cond.testTypesOriginal.length; i++){
			// Quantitative rows write KW statistic, KW p, JT statistic and JT p into the first
			// four test columns. Those columns therefore carry both names, for example the test
			// name followed by "_or_in_case_more_than_3_categories" and "kw_p".
			if (i < perMarkerLabel_q.length) {
				perMarkerLabel += PermCondition.testTypesSt[cond.testTypesOriginal[i]] +"_or_in_case_more_than_3_categories"+perMarkerLabel_q[i]+"\t";
			} else {
				perMarkerLabel += PermCondition.testTypesSt[cond.testTypesOriginal[i]] +"\t";
			}
		}
		perMarkerLabel += "\n";		
		Run.out3File(bw[2], perMarkerLabel);
		
		
		ChiSquaredDistributionImpl chidf1 = new ChiSquaredDistributionImpl(1);

		double themin=1;

		// Phenotype row shuffled[m] is paired with genotype row m. Permuting this index array
		// breaks the genotype–phenotype link while keeping each phenotype column's values.
		int[] shuffled = new int[cond.numsample];//for shuffling phenotypes
		for(int i=0;i<shuffled.length;i++){
			shuffled[i]=i;
		}
			
		double minPaverage=0;
		double summinP=0;
		int seedx=1000000;
		// A random seed in [0, 1000000) is used unless cond.seed is nonzero, so a fixed seed of 0
		// cannot be requested.
		int seed = (int)(seedx*Math.random());
			
		if(cond.seed!=0){
			seed=cond.seed;
		}

		
		// The product of markers, phenotypes and p values per pair, with at least 2 because each q
		// column yields a KW and a JT p. For example, 1000 markers, 3 phenotypes and 1 test give
		// 6000. It is only printed here.
		int maxCaseContVSQuant = Math.max(cond.testTypes.length,2);
		int NNN = cond.nummarker*cond.numphen*maxCaseContVSQuant;
		
		System.out.println("NNN="+NNN);
		
		gC gCOriginal = null;
		gC gCperm = null;
		double gcoriginalLambda = 0;
		
		//shuffle
		MersenneTwisterFast mersenne = new MersenneTwisterFast(seed);
			
		try{
		try{
		// Pass 0 uses the unshuffled order and is the only pass that writes per-marker rows.
		// Passes 1 to numiter shuffle first. Each shuffle starts from the previous order, not from
		// the identity.
		for(int permutation=0; permutation<(cond.numiter+1); permutation++){
			if(permutation>0){
				if(permutation%10==0){
					System.out.println("i="+permutation);
				}				
				RepeatedData.shuffleIntMZ(shuffled,mersenne);
			}
			markercounter = 0;//to obtain markerID from line
			markercounterstock=0;//stock markercounter
			// themin restarts at 1 each pass. If no p value reaches it, 1 is what the pass
			// records.
			themin=1;//min P of this pass
			int pvaluecounter=0;
			String[] genst = cond.genst;
			int[] intst = cond.intst;
			pvaluecounter=0;
			markercounter=0;
			int firstmarker;
			int markercounter2=markercounter;
			
			boolean quantFlag;
			boolean quantLinFlag;
			boolean quantLogLinFlag;
			double[][] quantdata = new double[3][0];
			int numSampleWithPhen[] = new int[3];
			int numSampleWithPhenoTotal;
			int numSamplePhenGenTotal;
			String stgencnt;
			double callrate;
			int m;
			int j;
			int k;
			
			//for linear regression
			int numrecord=0;//number of accumulated records for linear regression
			int lindatacounter=0;//accumulate records for linear regression into numrecord
			
			for (int i = 0; i < cond.genfiles.length; i++){
				// The marker count comes from the marker file of genotype file i. The j loop below
				// reads exactly that many lines, so the two files must agree.
				markernum = Run.readDatFileCountMarkerNum(cond.markerfiles[i].getPath());
				InputStream genis = new FileInputStream(cond.genfiles[i].getPath());

				BufferedReader genbr = new BufferedReader(new InputStreamReader(genis));
				int phencounter =0;
				int phencounterstock =0;
				double[][] twoBYthreeOrg = new double[2][3];
				// Phenotype files are read one by one. phencounterstock turns a column index k
				// into a global index into cond.phen.
				for (int y = 0; y < cond.phenfiles.length; y++){//number of phenotype files
					double[][] phenotype = Run.readDatFileIOStringTABdouble(cond.phenfiles[y].getPath());
					System.out.println("makerLine="+markernum);
				
					firstmarker = -1;

					InputStream markerIs = new FileInputStream(cond.markerfiles[i].getPath());//marker file
					BufferedReader markerBr = new BufferedReader(new InputStreamReader(markerIs));
					String line1="";
					// A marker whose second tab field is "0" is skipped. firstmarker starts at -1,
					// so it becomes 0 on the first marker that is kept.
					for(j=0;j<markernum;j++){//number of markers
						line1 = markerBr.readLine();
						String[] tmpmarkerinfo1=line1.split("\t");
						markercounter = markercounterstock+j;
					
						if(!tmpmarkerinfo1[1].equals("0")){
							firstmarker+=1;
							
							for(k=0; k<phenotype[0].length; k++){
								phencounter = phencounterstock+k;					
								quantFlag = false;
								quantLinFlag = false;
								quantLogLinFlag = false;
								// The column type comes from the second field of cond.phen. q
								// selects Kruskal–Wallis/Jonckheere, l linear regression, L
								// regression with the "log" option. Any other value falls to the
								// categorical branch.
								if(cond.phen[phencounter].length>1){
									if(cond.phen[phencounter][1].equals("q")){//if quantitative trait
										quantFlag = true;
									}else if(cond.phen[phencounter][1].equals("l")){//if quantitative trait
										quantLinFlag = true;
									} else if(cond.phen[phencounter][1].equals("L")){//if quantitative trait
										quantLogLinFlag = true;
									}
								}
								if(quantFlag||quantLinFlag||quantLogLinFlag){//for quantitative trait
									// The full genotype matrix is reread from disk for each kept
									// marker and each quantitative column, with genst/intst passed
									// along to map its strings to integer codes.
									genotype = Run.readDatFileIOStringTABStToInt(cond.genfiles[i].getPath(),genst,intst);

									quantdata = new double[3][0];
									numSampleWithPhen = new int[3];
									numSampleWithPhenoTotal = 0;
									for(m=0; m<cond.numsample; m++){//number of samples or lines of genetic data
										// Samples with the NAquant phenotype are left out.
										// Genotype codes outside 0 to 2 count as missing and are not
										// added to any group.
										if(phenotype[shuffled[m]][k]!=cond.NAquant){
											numSampleWithPhenoTotal ++;
											if(genotype[m][j]>=0&&genotype[m][j]<=2){
												numSampleWithPhen[genotype[m][j]] += 1;
											}
										}
									}

		//calculate callrate
									numSamplePhenGenTotal = numSampleWithPhen[0]+numSampleWithPhen[1]+numSampleWithPhen[2];
									// Three genotype counts followed by empty fields fill the six
									// count columns of the header. Quantitative rows have no
									// case/control split.
									stgencnt = numSampleWithPhen[0]+"\t"+numSampleWithPhen[1]+"\t"+numSampleWithPhen[2]+"\t\t\t\t";
									callrate = 0;
									if(numSampleWithPhenoTotal==0){
										callrate = 0;
									}else{
										// The call rate is the share of phenotyped samples with a
										// genotype from 0 to 2. For example, 90 of 100 gives 0.9.
										// No phenotyped sample gives 0.
										callrate = (double)numSamplePhenGenTotal/(double)numSampleWithPhenoTotal;
									}
									// continue skips only this column, so the remaining phenotype
									// columns of this marker are still tested.
									if(callrate<cond.cutoffcallrate){
										continue;
									}
		
									// The arrays are sized from the counts of the first sample
									// loop. The second loop applies the same two conditions, so it
									// fills each group exactly.
									quantdata[0] = new double[numSampleWithPhen[0]];
									quantdata[1] = new double[numSampleWithPhen[1]];
									quantdata[2] = new double[numSampleWithPhen[2]];
								
									int[] counterWithPhen = new int[3];
									for(m=0; m<cond.numsample; m++){
										if(phenotype[shuffled[m]][k]!=cond.NAquant){
											if(genotype[m][j]>=0&&genotype[m][j]<=2){
												quantdata[genotype[m][j]][counterWithPhen[genotype[m][j]]] = phenotype[shuffled[m]][k];
												counterWithPhen[genotype[m][j]] += 1;
											}
										}
									}
									if(quantFlag){//if quantitative trait
										kruskalWallisJonckheere kw = new kruskalWallisJonckheere(quantdata);
										try{
											// The KW statistic is compared with a chi-square on 2
											// degrees of freedom, matching three genotype groups.
											// If the library throws, kw.kwp keeps whatever the
											// constructor set.
											kw.kwp = 1-chkw.cumulativeProbability(kw.kwT);
										}catch(MathException e){
										}
										
										try{
											// Taking the smaller of the two normal tails gives the
											// one-sided JT p for whichever direction the trend
											// runs.
											kw.jp=Math.min(1-normal.cumulativeProbability(kw.jT),normal.cumulativeProbability(kw.jT));//one-tailed
										}catch(MathException e){
										}
										
										// themin holds the smallest p seen over all markers and
										// phenotypes of this pass.
										if(kw.kwp<themin){
											themin = kw.kwp;
										}
										if(kw.jp<themin){
											themin = kw.jp;
										}
										if(permutation==0){
											String stout = cond.mark[markercounter][0]+"\t"+cond.phen[phencounter][0]+"\t"+stgencnt;
											
											stout += kw.kwT+"\t"+kw.kwp+"\t"+kw.jT+"\t"+kw.jp;
											stout += "\n";
											Run.out3File(bw[2], stout);
										}
									}else if(quantLinFlag||quantLogLinFlag){

										// The groups are flattened into paired arrays, with
										// genotype code as x and phenotype as y. For example,
										// quantdata {{5,6},{7},{}} gives x = {0,0,1} and y =
										// {5,6,7}.
										numrecord=0;
										for(m=0; m<quantdata.length; m++){
											numrecord = numrecord+quantdata[m].length;
										}
										
										double[] lindatagen = new double[numrecord];
										double[] lindataphen = new double[numrecord];
										lindatacounter = 0;
										for(m=0; m<quantdata.length; m++){
															
											for(int m1=0; m1<quantdata[m].length; m1++){
												lindatagen[lindatacounter] = m;
												lindataphen[lindatacounter] = quantdata[m][m1];
												lindatacounter = lindatacounter+1;
											}
										}
										
										// A q-free column reaching here has either l or L set, so
										// one of the two constructors below always replaces the
										// default instance.
										LinearRegression lr = new LinearRegression();	
										if(quantLinFlag){
											lr = new LinearRegression(lindatagen, lindataphen);
										}else if(quantLogLinFlag){
											String logst = "log";
											lr = new LinearRegression(lindatagen, lindataphen,logst);
										}
										if(lr.p<themin){
											themin = lr.p;
										}
										if(permutation==0){
											String stout = cond.mark[markercounter][0]+"\t"+cond.phen[phencounter][0]+"\t"+stgencnt;
											String lrstring = lr.StringLinReg2("\t","\t");
											stout += lrstring;
											stout += "\n";
											Run.out3File(bw[2], stout);
										}

									}

								}else if(firstmarker==0){
									System.out.println("reading genotype");
									if(k==0){
										int[][][][] twoBYthreeMult = Run.CountGenotypeSt(markernum, cond.genfiles[i].getPath(), phenotype,genst,intst,shuffled,cond.startcolumn);
										double[] PforSelectedTests = new double[]{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
										InputStream is = new FileInputStream(cond.markerfiles[i].getPath());
										BufferedReader br = new BufferedReader(new InputStreamReader(is));
										String line="";
										String[] tmpmarkerinfo;
										int tmpmarkercounter;
									
										int numsamplewithphen = 0;
										int numsamplewithgen = 0;
										int w;
										// The marker file is reread in step with v, so
										// tmpmarkerinfo describes the marker of table
										// twoBYthreeMult[v].
										for(int v =0;v<twoBYthreeMult.length;v++){
											line = br.readLine();
											tmpmarkerinfo=line.split("\t");
											tmpmarkercounter = markercounter+v;
											
											if(!tmpmarkerinfo[1].equals("0")){
												for(w=0; w<twoBYthreeMult[v].length;w++){
													callrate = 0;
													// Samples with phenotype 1 or 2 in this column, and those
													// of them genotyped, i.e. the cells of its table.
													numsamplewithphen = 0;
													numsamplewithgen = 0;
													for(m=0; m<cond.numsample; m++){
														if(phenotype[shuffled[m]][w]<=2&&phenotype[shuffled[m]][w]>=1){
															numsamplewithphen+=1;
														}
													}
													for(m=0; m<twoBYthreeMult[v][w].length; m++){
														for(int n=0; n<twoBYthreeMult[v][w][m].length; n++){
															numsamplewithgen += twoBYthreeMult[v][w][m][n];
														}
													}

													if(numsamplewithphen==0){
														callrate = 0;
													}else{
														// For example, 200 samples coded 1 or 2 with 190 of
														// them in the table give a call rate of 0.95.
														callrate = (double)numsamplewithgen/numsamplewithphen;
													}
													// continue skips only this phenotype column, as in
													// SingleSNPtest5forML.
													if(callrate<cond.cutoffcallrate){
														continue;
													}

													// The p values come from SingleSNPtest4's version of
													// this helper, indexed by test code.
													PforSelectedTests = SingleSNPtest4.PforSelectedTestsOriginal(twoBYthreeMult[v][w], logFact,cond);
													
													stgencnt = "";
													if(permutation==0){
														for(m=0;m<twoBYthreeMult[v][w].length;m++){
															for(int n=0;n<twoBYthreeMult[v][w][m].length;n++){
															stgencnt += twoBYthreeMult[v][w][m][n]+"\t";//for summary
															}
														}
													}
													String stout="";
													
													for(m = 0; m < cond.testTypes.length; m++){
													
														// Only p values below cond.pThres can lower themin.
														// A pass whose categorical p values all stay above
														// it keeps themin from the quantitative tests, or 1.
														if(PforSelectedTests[cond.testTypes[m]]<cond.pThres){//if p is less than threshold
															stout = markercounter+"\t"+phencounter+"\t"+stgencnt+"\t"+cond.testTypes[m]+"\t"+(PforSelectedTests[cond.testTypes[m]])+"\t"+0+"\n";//for summary		
															
															if((PforSelectedTests[cond.testTypes[m]])<themin) {
																themin = (PforSelectedTests[cond.testTypes[m]]);
															}
															
															pvaluecounter++;

														}
													}

													if(permutation==0){
														markercounter2=markercounter+v;

														// The output row uses the marker ID from the marker
														// file and the phenotype name at phencounterstock+w.
														// It lists p values in testTypesOriginal order to
														// line up with the header.
														stout=tmpmarkerinfo[0]+"\t"+cond.phen[phencounterstock+w][0]+"\t"+stgencnt;
														for(m = 0; m < cond.testTypesOriginal.length; m++){
															stout += (PforSelectedTests[cond.testTypesOriginal[m]])+"\t";
														}
														stout += "\n";
														Run.out3File(bw[2], stout);
													}
												}
											}
										}
										br.close();
									}
								}
							}
						}
					}
					markerBr.close();
					// Advancing the stock by this file's column count keeps phencounter global
					// across phenotype files.
					phencounterstock=phencounterstock+phenotype[0].length;//stock previous phencounter
				}
				genbr.close();
				// markercounterstock advances by this file's marker count, so cond.mark indices
				// run across all genotype files.
				markercounterstock = markercounterstock + markernum;//stock previous markercounter
			}//i
			// Pass 0 is not stored, so minpList holds exactly numiter permuted minima.
			if(permutation>0){
				minpList[permutation-1]=themin;
			}
		}//permutation
		}finally{
		
		// The per-run writers are closed in this finally block, even when a pass throws, before
		// the ML step starts.
		for(int i=0; i<bw.length; i++){//close out
					bw[i].close();
			}
		}

		for(int i=0;i<minpList.length; i++){
			System.out.println(i+"\t"+minpList[i]);
		}
		// The numiter minima go to FenlaNo, which prints a brief summary and writes to the five ML
		// files. The arguments passed are type 0, 100 plot points, a 0.95 interval level and a
		// 1e-7 threshold.
		double thresML = 0.0000001;
		double ciIn = 0.95;
		int type = 0;
		int numplot=100;
		FenlaNo mlp = new FenlaNo(minpList);
		mlp.PrintBriefFenlaNo("\t","\n");
		
		System.out.println("bwML.length="+bwML.length);
		mlp.PrintFileNogcCorrP(mlp, minpList, bwML, type, numplot, ciIn, thresML);
		
		}finally{
		// The ML writers are closed in the outer finally block, so they are released whether the
		// permutation loop or the FenlaNo step fails.
		for(int i=0; i<bwML.length; i++){//close out
			bwML[i].close();
		}
		}
	}
	
	
	/**
	 * Rescales p values by a genomic-control lambda. Each p is turned into a statistic through
	 * chi's inverse CDF at 1-p, divided by lambda, and turned back into a p from the upper tail of
	 * a 1-df chi-square. For example, with 1-df chi, p = 0.05 gives 3.841; lambda 1.2 gives 3.2,
	 * and the new p is about 0.0736. Inputs at or beyond 0 and 1 are clamped without the library
	 * call. A MathException leaves that entry at 0.
	 */
	public static double[] gcCorr(double[] ps, double lambda, ChiSquaredDistributionImpl chi){
		double[] ret = new double[ps.length];
		ChiSquaredDistributionImpl chi1 = new ChiSquaredDistributionImpl(1);
		for(int i=0; i< ret.length; i++){
			if(ps[i] >= 1){
				ret[i] = 1;
			}else if(ps[i] <= 0){
				ret[i] = 0;
			}else{
				try{
					ret[i] = 1-chi1.cumulativeProbability(chi.inverseCumulativeProbability(1-ps[i])/lambda);
				}catch(MathException e){}
				
				// Progress is printed for every tenth index.
				if(i%10==0){
					System.out.println("ret[i]\t"+i+"\t"+ret[i]);
				}
			}
		}
		return ret;
	}
	
	/**
	 * Computes p values from one 2×3 genotype table, with row 0 for cases, row 1 for controls and
	 * columns for genotypes 0, 1, 2. Results are stored by test code for each code in
	 * cond.testTypesOriginal. Slots for codes not requested stay 0. A MathException returns the
	 * array with the remaining slots still 0.
	 */
	public static double[] PforSelectedTestsOriginal(int[][] twoBYthree,double[] logFact, PermCondition cond){
		double[] ret = new double[PermCondition.testTypesSt.length];
		int counter = 0;
		double[][] twoBYthreeD = new double[2][3];
		for(int m=0; m<twoBYthree.length;m++){//across case and control
			for(int n=0;n<twoBYthree[m].length;n++){//across 0,1,2
				twoBYthreeD[m][n] = twoBYthree[m][n];
			}
		}
		// In the collapsed 2×2 tables, allele counts are 2·n0+n1 and n1+2·n2. The dominant split
		// is n0+n1 against n2, and the recessive split is n0 against n1+n2. For example, cases
		// {10,20,30} give allele {40,80}, dominant {30,30} and recessive {10,50}.
		int[][] tmp2x2allele = new int[][]{{twoBYthree[0][0]*2+twoBYthree[0][1],twoBYthree[0][1]+twoBYthree[0][2]*2},{twoBYthree[1][0]*2+twoBYthree[1][1],twoBYthree[1][1]+twoBYthree[1][2]*2}};
		int[][] tmp2x2dom = new int[][]{{twoBYthree[0][0]+twoBYthree[0][1],twoBYthree[0][2]},{twoBYthree[1][0]+twoBYthree[1][1],twoBYthree[1][2]}};
		int[][] tmp2x2rec = new int[][]{{twoBYthree[0][0],twoBYthree[0][1]+twoBYthree[0][2]},{twoBYthree[1][0],twoBYthree[1][1]+twoBYthree[1][2]}};
		int df = 1;
		ChiSquaredDistributionImpl chidf1 = new ChiSquaredDistributionImpl(df);
		try{
			for(int m = 0; m < cond.testTypesOriginal.length; m++){
				double value=0.0;
				if(cond.testTypesOriginal[m] == 0){
					value = Fisher.Fishernxm2LogFactList(twoBYthree,logFact);
					ret[cond.testTypesOriginal[m]] = value;
				}else if(cond.testTypesOriginal[m] == 1){
					// The 2×3 chi-square statistic is referred to 2 degrees of freedom, for the
					// two free columns.
					value = SingleSNPCalculator.chi2x3(twoBYthreeD);
					value = Chi2Distribution.upper(2,value);
					ret[cond.testTypesOriginal[m]] = value;
				}else if(cond.testTypesOriginal[m] == 2){
					value = Fisher.Fishernxm2LogFactList(tmp2x2allele,logFact);
					ret[cond.testTypesOriginal[m]] = value;
				}else if(cond.testTypesOriginal[m] == 3){
					// Codes 3, 5, 7 and 11 use the chi-square only when the table's minimum cell
					// measure reaches cond.thres. Otherwise they fall back to the exact Fisher
					// test on the same table.
					double mincell = SingleSNPCalculator.mincellAllele(twoBYthreeD);
					if(mincell>=cond.thres){
						value = SingleSNPCalculator.allelechi(twoBYthreeD);
						value = (1-chidf1.cumulativeProbability(value));
					}else{
						value = Fisher.Fishernxm2LogFactList(tmp2x2allele,logFact);
					}
					ret[cond.testTypesOriginal[m]] = value;
				}else if(cond.testTypesOriginal[m] == 4){
					value = Fisher.Fishernxm2LogFactList(tmp2x2dom,logFact);
					ret[cond.testTypesOriginal[m]] = value;
				}else if(cond.testTypesOriginal[m] == 5){
					double mincell = SingleSNPCalculator.mincellDom(twoBYthreeD);
					if(mincell>=cond.thres){
						value = SingleSNPCalculator.domchi(twoBYthreeD);		
						value = (1-chidf1.cumulativeProbability(value));
					}else{
						value = (Fisher.Fishernxm2LogFactList(tmp2x2dom,logFact));
					}
					ret[cond.testTypesOriginal[m]] = value;
				}else if(cond.testTypesOriginal[m] == 6){
					value = Fisher.Fishernxm2LogFactList(tmp2x2rec,logFact);
					ret[cond.testTypesOriginal[m]] = value;
				}else if(cond.testTypesOriginal[m] == 7){
					double mincell = SingleSNPCalculator.mincellRec(twoBYthreeD);
					if(mincell>=cond.thres){
						value = SingleSNPCalculator.recchi(twoBYthreeD);
						value = (1-chidf1.cumulativeProbability(value));
					}else{
						value = (Fisher.Fishernxm2LogFactList(tmp2x2rec,logFact));
					}
					ret[cond.testTypesOriginal[m]] = value;
				}else if(cond.testTypesOriginal[m] == 8){
					value = SingleSNPCalculator.armitage(twoBYthreeD);
					value = (1-chidf1.cumulativeProbability(value));
					ret[cond.testTypesOriginal[m]] = value;
				}else if(cond.testTypesOriginal[m] == 9){
					value = SingleSNPCalculator.trendChi(twoBYthreeD);
					value = (1-chidf1.cumulativeProbability(value));
					ret[cond.testTypesOriginal[m]] = value;
				}else if(cond.testTypesOriginal[m] == 10){
					value = Fisher.FisherAlleleFrom2x3_2(twoBYthree,logFact);
					ret[cond.testTypesOriginal[m]] = value;
				}else if(cond.testTypesOriginal[m] == 11){
					double mincell = SingleSNPCalculator.mincell2x3(twoBYthreeD);
					if(mincell>=cond.thres){
						value = SingleSNPCalculator.trendChi(twoBYthreeD);
						value = (1-chidf1.cumulativeProbability(value));
					}else{
						value = Fisher.FisherAlleleFrom2x3_2(twoBYthree,logFact);
					}
					ret[cond.testTypesOriginal[m]] = value;
				}else if(cond.testTypesOriginal[m] == 12){
					// The HWE codes test the case row (12), the control row (13) or their sum (14)
					// with a 1-df chi-square. Codes 15 to 17 use the exact test on the same rows.
					value = SingleSNPCalculator.HWEconventional(twoBYthree[0]);//for cases
					value = (1-chidf1.cumulativeProbability(value));
					ret[cond.testTypesOriginal[m]] = value;
				}else if(cond.testTypesOriginal[m] == 13){
					value = SingleSNPCalculator.HWEconventional(twoBYthree[1]);//for controls
					value = (1-chidf1.cumulativeProbability(value));
					ret[cond.testTypesOriginal[m]] = value;
				}else if(cond.testTypesOriginal[m] == 14){
					int[] tmp =new int[]{twoBYthree[0][0]+twoBYthree[1][0],twoBYthree[0][1]+twoBYthree[1][1],twoBYthree[0][2]+twoBYthree[1][2]};//for combined case and control
					value = SingleSNPCalculator.HWEconventional(tmp);
					value = (1-chidf1.cumulativeProbability(value));
					ret[cond.testTypesOriginal[m]] = value;
				}else if(cond.testTypesOriginal[m] == 15){
					value = Fisher.hweFisherAbecasis(twoBYthree[0]);//for cases
					ret[cond.testTypesOriginal[m]] = value;
				}else if(cond.testTypesOriginal[m] == 16){
					value = Fisher.hweFisherAbecasis(twoBYthree[1]);//for controls
					ret[cond.testTypesOriginal[m]] = value;
				}else if(cond.testTypesOriginal[m] == 17){
					int[] tmp =new int[]{twoBYthree[0][0]+twoBYthree[1][0],twoBYthree[0][1]+twoBYthree[1][1],twoBYthree[0][2]+twoBYthree[1][2]};//for combined case and control
					value = Fisher.hweFisherAbecasis(tmp);
					ret[cond.testTypesOriginal[m]] = value;
					
				}
				// A p value below 0 is clamped to 0.
				if(ret[cond.testTypesOriginal[m]]<0){
					ret[cond.testTypesOriginal[m]] = 0;
				}
			}
			return ret;
		}catch(MathException e){}
		return ret;
	}
	
	
	/**
	 * Does the same as PforSelectedTestsOriginal but iterates cond.testTypes. Slots of codes that
	 * are only in testTypesOriginal therefore stay 0.
	 */
	public static double[] PforSelectedTests(int[][] twoBYthree,double[] logFact, PermCondition cond){
		double[] ret = new double[PermCondition.testTypesSt.length];
		int counter = 0;
		double[][] twoBYthreeD = new double[2][3];
		for(int m=0; m<twoBYthree.length;m++){//across case and control
			for(int n=0;n<twoBYthree[m].length;n++){//across 0,1,2
				twoBYthreeD[m][n] = twoBYthree[m][n];
			}
		}
		int[][] tmp2x2allele = new int[][]{{twoBYthree[0][0]*2+twoBYthree[0][1],twoBYthree[0][1]+twoBYthree[0][2]*2},{twoBYthree[1][0]*2+twoBYthree[1][1],twoBYthree[1][1]+twoBYthree[1][2]*2}};
		int[][] tmp2x2dom = new int[][]{{twoBYthree[0][0]+twoBYthree[0][1],twoBYthree[0][2]},{twoBYthree[1][0]+twoBYthree[1][1],twoBYthree[1][2]}};
		int[][] tmp2x2rec = new int[][]{{twoBYthree[0][0],twoBYthree[0][1]+twoBYthree[0][2]},{twoBYthree[1][0],twoBYthree[1][1]+twoBYthree[1][2]}};
		int df = 1;
		ChiSquaredDistributionImpl chidf1 = new ChiSquaredDistributionImpl(df);
		try{
			for(int m = 0; m < cond.testTypes.length; m++){
				double value=0.0;
				if(cond.testTypes[m] == 0){
					value = Fisher.Fishernxm2LogFactList(twoBYthree,logFact);
					ret[cond.testTypes[m]] = value;
				}else if(cond.testTypes[m] == 1){
					value = SingleSNPCalculator.chi2x3(twoBYthreeD);
					value = Chi2Distribution.upper(2,value);
					ret[cond.testTypes[m]] = value;
				}else if(cond.testTypes[m] == 2){
					value = Fisher.Fishernxm2LogFactList(tmp2x2allele,logFact);
					ret[cond.testTypes[m]] = value;
				}else if(cond.testTypes[m] == 3){
					double mincell = SingleSNPCalculator.mincellAllele(twoBYthreeD);
					if(mincell>=cond.thres){
						value = SingleSNPCalculator.allelechi(twoBYthreeD);
						value = (1-chidf1.cumulativeProbability(value));
					}else{
						value = Fisher.Fishernxm2LogFactList(tmp2x2allele,logFact);
					}
					ret[cond.testTypes[m]] = value;
				}else if(cond.testTypes[m] == 4){
					value = Fisher.Fishernxm2LogFactList(tmp2x2dom,logFact);
					ret[cond.testTypes[m]] = value;
				}else if(cond.testTypes[m] == 5){
					double mincell = SingleSNPCalculator.mincellDom(twoBYthreeD);
					if(mincell>=cond.thres){
						value = SingleSNPCalculator.domchi(twoBYthreeD);		
						value = (1-chidf1.cumulativeProbability(value));
					}else{
						value = (Fisher.Fishernxm2LogFactList(tmp2x2dom,logFact));
					}
					ret[cond.testTypes[m]] = value;
				}else if(cond.testTypes[m] == 6){
					value = Fisher.Fishernxm2LogFactList(tmp2x2rec,logFact);
					ret[cond.testTypes[m]] = value;
				}else if(cond.testTypes[m] == 7){
					double mincell = SingleSNPCalculator.mincellRec(twoBYthreeD);
					if(mincell>=cond.thres){
						value = SingleSNPCalculator.recchi(twoBYthreeD);
						value = (1-chidf1.cumulativeProbability(value));
					}else{
						value = (Fisher.Fishernxm2LogFactList(tmp2x2rec,logFact));
					}
					ret[cond.testTypes[m]] = value;
				}else if(cond.testTypes[m] == 8){
					value = SingleSNPCalculator.armitage(twoBYthreeD);
					value = (1-chidf1.cumulativeProbability(value));
					ret[cond.testTypes[m]] = value;
				}else if(cond.testTypes[m] == 9){
					value = SingleSNPCalculator.trendChi(twoBYthreeD);
					value = (1-chidf1.cumulativeProbability(value));
					ret[cond.testTypes[m]] = value;
				}else if(cond.testTypes[m] == 10){
					value = Fisher.FisherAlleleFrom2x3_2(twoBYthree,logFact);
					ret[cond.testTypes[m]] = value;
				}else if(cond.testTypes[m] == 11){
					double mincell = SingleSNPCalculator.mincell2x3(twoBYthreeD);
					if(mincell>=cond.thres){
						value = SingleSNPCalculator.trendChi(twoBYthreeD);
						value = (1-chidf1.cumulativeProbability(value));
					}else{
						value = Fisher.FisherAlleleFrom2x3_2(twoBYthree,logFact);
					}
					ret[cond.testTypes[m]] = value;
				}else if(cond.testTypes[m] == 12){
					value = SingleSNPCalculator.HWEconventional(twoBYthree[0]);//for cases
					value = (1-chidf1.cumulativeProbability(value));
					ret[cond.testTypes[m]] = value;
				}else if(cond.testTypes[m] == 13){
					value = SingleSNPCalculator.HWEconventional(twoBYthree[1]);//for controls
					value = (1-chidf1.cumulativeProbability(value));
					ret[cond.testTypes[m]] = value;
				}else if(cond.testTypes[m] == 14){
					int[] tmp =new int[]{twoBYthree[0][0]+twoBYthree[1][0],twoBYthree[0][1]+twoBYthree[1][1],twoBYthree[0][2]+twoBYthree[1][2]};//for combined case and control
					value = SingleSNPCalculator.HWEconventional(tmp);
					value = (1-chidf1.cumulativeProbability(value));
					ret[cond.testTypes[m]] = value;
				}else if(cond.testTypes[m] == 15){
					value = Fisher.hweFisherAbecasis(twoBYthree[0]);//for cases
					ret[cond.testTypes[m]] = value;
				}else if(cond.testTypes[m] == 16){
					value = Fisher.hweFisherAbecasis(twoBYthree[1]);//for controls
					ret[cond.testTypes[m]] = value;
				}else if(cond.testTypes[m] == 17){
					int[] tmp =new int[]{twoBYthree[0][0]+twoBYthree[1][0],twoBYthree[0][1]+twoBYthree[1][1],twoBYthree[0][2]+twoBYthree[1][2]};//for combined case and control
					value = Fisher.hweFisherAbecasis(tmp);
					ret[cond.testTypes[m]] = value;
					
				}
				if(ret[cond.testTypes[m]]<0){
					ret[cond.testTypes[m]] = 0;
				}
			}
			return ret;
		}catch(MathException e){}
		return ret;
	}
	
	
	/**
	 * Sums, over the first nump entries, the log density of the minimum of numN independent
	 * uniform p values, N(1-p)^(N-1). For example, p = 0.01 and N = 100 give log(100·0.99^99),
	 * about 3.61. With N above 1, a p of 1 makes the term log 0, so the sum becomes negative
	 * infinity.
	 */
	public static double loglikeFWER(double[] plist, int nump, double numN){
		double ret = 0;
		for(int i=0; i<nump; i++){
			ret += Math.log(numN*Math.pow(1-plist[i],numN-1));
		}
		return ret;
	}
	
	/**
	 * Narrows [min, max] toward the numN with the largest loglikeFWER. Each round evaluates the
	 * ends, the midpoint and the two quarter points, then keeps the lower half, the middle half or
	 * the upper half. For example, [1, 1001] probes 251, 501 and 751; a best value at 251 keeps
	 * [1, 501]. It returns the midpoint of the interval from the final round.
	 */
	public static double MLnumN(double[] plist, int nump, double min, double max, double thres){
		double ret = min;
		boolean judge = true;
		double upper = max;
		double lower = min;
		double maximum = 0;
		double tmpLowML = loglikeFWER(plist,nump,lower);
		double tmpHighML = loglikeFWER(plist,nump,upper);
		double tmpMiddleML = loglikeFWER(plist,nump,(lower+upper)/2);
		double tmpLowQuaterML = 0;
		double tmpUppQuaterML = 0;
		while(judge){
			// judge is cleared before the body runs, so one more narrowing round still follows
			// once the width drops below thres.
			if(upper-lower < thres){
				judge = false;
			}
			tmpLowQuaterML = loglikeFWER(plist,nump,(3*lower+upper)/4);
			tmpUppQuaterML = loglikeFWER(plist,nump,(lower+3*upper)/4);
			
			// The comparison starts from the smaller end value. An end point therefore wins only
			// when it is at least as large as the midpoint and both quarter values.
			maximum = Math.min(tmpLowML,tmpHighML);
			maximum = Math.max(maximum,tmpMiddleML);
			maximum = Math.max(maximum,tmpLowQuaterML);
			maximum = Math.max(maximum,tmpUppQuaterML);
			ret = (lower+upper)/2;
			if(maximum == tmpLowML || maximum == tmpLowQuaterML){
				// Cached values are reused by position. When the lower half is kept, the old
				// midpoint becomes the new top and the lower quarter the new middle. The new
				// bottom keeps its old value.
				tmpHighML = tmpMiddleML;
				tmpMiddleML = tmpLowQuaterML;
				upper = (upper+lower)/2;
			}else if(maximum == tmpMiddleML){
				// When the middle half is kept, the midpoint does not move, since ((3l+u)/4 +
				// (l+3u)/4)/2 = (l+u)/2. Only the ends take the quarter values.
				tmpHighML = tmpUppQuaterML;
				tmpLowML = tmpLowQuaterML;
				double oldLower = lower;
				lower = (3*lower+upper)/4;
				upper = (oldLower+3*upper)/4;
			}else if(maximum == tmpUppQuaterML || maximum == tmpHighML){
				tmpLowML = tmpMiddleML;
				lower = (upper+lower)/2;
				tmpMiddleML = tmpUppQuaterML;
			}
		}
		
		return ret;
	}

	
	
}
