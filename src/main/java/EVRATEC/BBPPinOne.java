/*
 * Runs genotype-phenotype association tests marker by marker, and repeats them with the phenotype
 * rows permuted across samples. main loads a PermConditionY from the configuration file and writes
 * it to a log. It then calls readCalcOut once with the identity sample order, and numiter more
 * times with an order reshuffled from one seeded generator. Each pass reads every genotype file
 * alongside its marker file and builds, per phenotype, either a 2x3 case-control table or three
 * genotype groups of quantitative values; it tests them and writes one row per marker and
 * phenotype to three tab-separated files. The minPReadCalcOut variants run the same pass and also
 * return the smallest p-value seen; the two Middle variants stop once that value reaches a cutoff,
 * and the Silent one writes no result files. No fields exist, so the methods share only the pc
 * object and the shuffled array passed to them.
 */
package EVRATEC;

import RenraVel.Run;
import RenraVel.fromFile2;

import MPT.RepeatedData;

import WelraVia.Fisher;
import WelraVia.LinearRegression;
import WelraVia.kruskalWallisJonckheere;

import Utils.MersenneTwisterFast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;
import org.apache.commons.math.distribution.NormalDistributionImpl;

public class BBPPinOne {

	/**
	 * Expects the configuration file path as args[0]; the file names, seed, iteration count and
	 * sample count all come from the PermConditionY built from it.
	 */
	public static void main(String[] args)throws IOException{

		String conffile = args[0];
		
		PermConditionY pc = new PermConditionY(conffile);
		pc.ReadMarkerSelection();
		pc.ReadPhenotypeInfo();
		
		// The same condition text goes to standard output and into a log named pc.out plus
		// outsuffix[3] inside outdir; suffixes 0 to 2 name the result files, so outsuffix needs at
		// least four entries.
		PermConditionY.PrintPermCondition(pc,"\t","\n");
		String log = PermConditionY.StringPermCondition(pc,"\t","\n");
		String logfile = pc.out + pc.outsuffix[3];
		File out = new File(pc.outdir,logfile);
		BufferedWriter bw = new BufferedWriter(new FileWriter(out));
		Run.out3File(bw, log);
		bw.close();

		// shuffled starts as the identity 0..numsample-1, so the first pass pairs every genotype
		// column with its own phenotype row.
		int[] shuffled = new int[pc.numsample];
		for(int i = 0; i < shuffled.length; i++){
			shuffled[i] = i;
		}
		// One generator seeded from pc.seed drives all permutations, so the same seed yields the
		// same sequence of permuted result files.
		MersenneTwisterFast mz = new MersenneTwisterFast(pc.seed);
		
		// unshuffled run first, then the permutations
		readCalcOut(pc,shuffled,-1);
		for(int i = 0; i < pc.numiter; i++){
			System.out.println("iter = " + i);
			// The array goes back into shuffleIntMZ each iteration without being reset to the
			// identity, so any reordering carries over to the next pass; iteration i writes files
			// suffixed _i.
			RepeatedData.shuffleIntMZ(shuffled, mz);
			readCalcOut(pc,shuffled,i);
		}
	}
	/**
	 * Runs one full pass over all genotype files. A negative x keeps the file names pc.out plus
	 * outsuffix[i]; x of zero or more appends _x, e.g. x = 3 gives the suffix _3. FileWriter opens
	 * without append, so existing files of those names are overwritten.
	 */
	static void readCalcOut(PermConditionY pc, int[] shuffled, int x)throws IOException{
		
		// Kruskal-Wallis statistics over three genotype groups are referred to a chi-square
		// distribution with 3 - 1 = 2 degrees of freedom; the Jonckheere statistic below uses the
		// standard normal.
		ChiSquaredDistributionImpl chkw  = new ChiSquaredDistributionImpl(2.0);

		NormalDistributionImpl st = new NormalDistributionImpl();

		
		// Only bw[0] to bw[2] are written, so numoutfiles must be at least 4; any further writers
		// are opened and closed empty.
		File[] outs = new File[pc.numoutfiles-1];
		BufferedWriter[] bw = new BufferedWriter[pc.numoutfiles-1];
		for(int i = 0; i < outs.length; i++){
			String tmpout = pc.out + pc.outsuffix[i];
			if(x >= 0){
				tmpout += "_"+x;
			}
			outs[i] = new File(pc.outdir,tmpout);
			bw[i] = new BufferedWriter(new FileWriter(outs[i]));
		}
		int markercount = -1;
		int markercountm = -1;
		int nonusemarkercount = 0;
	
		String header = "";
		// Each result file starts with markerID and phenotypeID, followed by the labels fromFile2
		// gives for that file, so the three files line up column by column with their rows.
		header += "markerID" + "\t" + "phenotypeID" + "\t";
		String[] labelAll = fromFile2.SNPtestCaseControl2MultLabelTypeExactAsympt(pc.testTypes);
		labelAll[0] += "\n";
		labelAll[1] += "\n";
		labelAll[2] += "\n";
		Run.out3File(bw[0], header + labelAll[0]);
		Run.out3File(bw[1], header + labelAll[1]);
		Run.out3File(bw[2], header + labelAll[2]);

		//pre-calculation of serial of logfact
		double[] sl = Fisher.serialLogfact(pc.numsample*2);
		// markerfiles needs an entry for every genotype file, in the same order, because file i of
		// each array is read in step. The log-factorial table sl is built once above and reused
		// for every marker.
		for(int i = 0; i < pc.genfiles.length; i++){
		
			InputStream is = new FileInputStream(pc.genfiles[i].getPath());
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line = "";

			InputStream ism = new FileInputStream(pc.markerfiles[i].getPath());
			BufferedReader brm = new BufferedReader(new InputStreamReader(ism));
			String linem = "";

	
			int linecounter = 0;
			markercountm = -1;
		    while((line = br.readLine()) != null){
		    	// Lines before startline are skipped without reading the marker file, so the
		    	// marker file has no matching header lines: its first line pairs with genotype
		    	// line startline.
		    	if(linecounter >= pc.startline){
		    		//read one markner's genotype data
		    		//initialize tmptable to store contingency table(2*3 tables)
				    int[][][] tmptable = new int[pc.phen.length][2][3];//[kind of phenotype][phenotype label][genotype];
				    // These buffers are rebuilt for every marker. quantdata reserves numsample
				    // slots per genotype group, and numSampleWithPhen[k][g] tells how many of them
				    // are filled.
				    double[][][] quantdata = new double[pc.phen.length][3][pc.numsample];//[kind of phenotype][genotype][data];
				    int[][] numSampleWithPhen = new int[pc.phen.length][3];//[kind of phenotype][genotype];
				    int[] numSampleWithPhenoTotal = new int[pc.phen.length];//[kind of phenotype];
				    boolean[] cORnot = new boolean[pc.phen.length];//[kind of phenotype] false = quantitative
				    
				    // A marker file with too few lines gives null here and the split throws.
				    // Column 0 is the marker ID written to the outputs, and column 1 is the use
				    // flag.
				    linem = brm.readLine();
		    		String[] seplinem = linem.split("\t");
		    		// Trimming the last field strips a trailing carriage return or spaces so that
		    		// the final column still compares equal; the genotype line is trimmed the same
		    		// way below.
		    		seplinem[seplinem.length-1] = seplinem[seplinem.length-1].trim();
		    		markercount++;
		    		markercountm++;
		    			
		    		//skip the markers flagged "0" in the marker file
		    		if(!seplinem[1].equals("0"))
		    		{
		    			String[] sepline = line.split("\t");
		    			sepline[sepline.length-1] = sepline[sepline.length-1].trim();
		    			// Column j is sample j, and its genotype is paired with phenotype row
		    			// shuffled[j]; this is how a permutation breaks the genotype-phenotype
		    			// link. A line with more columns than numsample would index past shuffled.
		    			for(int j = 0; j < sepline.length;j++){
		    				//empty string for case of no genotype -> will be 0.
		    				int tmpgen = 0;
		    				// genst and intst are parallel arrays; if several genst entries match,
		    				// the last one decides the code, and with no match tmpgen stays 0.
		    				for(int k = 0; k < pc.genst.length; k++){
		    					if(sepline[j].equals(pc.genst[k])){
		    						tmpgen = pc.intst[k];
		    					}
		    				}

						//
						// setting each genotype, and phenotype
						//
		    				for(int k = 0; k < pc.phen.length; k++){
		    					// for case control
		    					if(pc.phen[k][1].equals("c")){
		    						cORnot[k] = true;
		    						// Case-control values map to table rows by 2 - value: a
		    						// phenotype of 2 goes to row 0 and 1 goes to row 1. -99 marks
		    						// a missing phenotype, and genotype codes outside 0 to 2 are
		    						// also left out of the table.
		    						if(tmpgen >= 0 && tmpgen <= 2 && (int)pc.phenotype[shuffled[j]][k] != -99){
		    							tmptable[k][(int)pc.phenotype[shuffled[j]][k]*-1+2][tmpgen]++;
		    						}
		    						// after that, go to fromFile2.SNPtestCaseControl2
		    					}else{
		    						// for quantitatives
		    						cORnot[k] = false;
		    						// A missing quantitative value is recognised only by exact
		    						// double equality with pc.NAquant.
		    						if(pc.phenotype[shuffled[j]][k] != pc.NAquant){
		    							numSampleWithPhenoTotal[k]++;
		    							// Quantitative values with a code outside 0 to 2 are still
		    							// counted in numSampleWithPhenoTotal but are not put in
		    							// any genotype group.
		    							if(tmpgen >= 0 && tmpgen <= 2){
		    								// Values are packed at the front of each group's
		    								// buffer. The group's count is both the next free slot
		    								// and, once all samples are read, the group size.
		    								quantdata[k][tmpgen][numSampleWithPhen[k][tmpgen]] = pc.phenotype[shuffled[j]][k];
		    								numSampleWithPhen[k][tmpgen]++;
		    							}
		    						}
		    					}
		    				}
		    			}
		    				
		    			
		    			//
		    			// test each phenotype and write the results
		    			//
		    			for(int j = 0; j < tmptable.length;j++){
		    				// Each marker and phenotype gets one row in all three files, even
		    				// where a file receives only the two IDs, so the row counts stay equal
		    				// across the files.
		    				Run.out3File(bw[0], seplinem[0] + "\t");
		    				Run.out3File(bw[0], pc.phen[j][0] + "\t");
		    				Run.out3File(bw[1], seplinem[0] + "\t");
		    				Run.out3File(bw[1], pc.phen[j][0] + "\t");
		    				Run.out3File(bw[2], seplinem[0] + "\t");
		    				Run.out3File(bw[2], pc.phen[j][0] + "\t");
		    				
		    				if(cORnot[j] == false){
		    					//
		    					//for quantitative
		    					//
		    					boolean quantFlag = false;
		    					boolean quantLinFlag = false;
		    					boolean quantLogLinFlag = false;

		    					// Type letters: q selects the rank tests, l linear and L
		    					// log-linear regression. Any other letter that is not c gets no
		    					// test, and its row holds only the IDs.
		    					if(pc.phen[j][1].equals("q")){
		    						quantFlag = true;
		    					}else if(pc.phen[j][1].equals("l")){//linear regression
		    						quantLinFlag = true;
		    					}else if(pc.phen[j][1].equals("L")){//log-linear regression
		    						quantLogLinFlag = true;
		    					}
		    					
		    					// Cuts each group down to its filled length, so the arrays handed
		    					// to the tests hold only real observations and not numsample slots
		    					// with trailing zeros.
		    					double[][] tmpquantdata  = new double[3][];
		    					tmpquantdata[0] = new double[numSampleWithPhen[j][0]];
		    					tmpquantdata[1] = new double[numSampleWithPhen[j][1]];
		    					tmpquantdata[2] = new double[numSampleWithPhen[j][2]];

		    					for(int k = 0; k < tmpquantdata.length; k++){
		    						for(int l = 0; l < tmpquantdata[k].length; l++){
		    							tmpquantdata[k][l] = quantdata[j][k][l];
		    						}
		    					}
		    					
		    					if(quantFlag){
		    						/**
		    						 * Kruskal-Wallis test and Jonckheere test 
		    						 */
		    						kruskalWallisJonckheere kw = new kruskalWallisJonckheere(tmpquantdata);

									try {//alternative hypothesis : each group has the different values : ANOVA like
										// p is the upper chi-square tail. If the distribution
										// throws, kw.kwp keeps whatever value it already held, and
										// that value is written out.
										kw.kwp = (1.0 - chkw.cumulativeProbability(kw.kw.T));
									} catch (MathException e) {}
									try {//have linear trend : regression like
										// The Jonckheere p is the smaller of the two normal tails:
										// T = 1.96 gives min(0.025, 0.975) = 0.025. It is
										// one-sided and not doubled.
										kw.jp = Math.min(1.0 - st.cumulativeProbability(kw.jh.T),st.cumulativeProbability(kw.jh.T));
									} catch (MathException e) {}

									// Quantitative rows put the group sizes for genotypes 0, 1 and
									// 2 in the first three columns and leave three empty columns
									// before the statistics; bw[1] and bw[2] get no columns for
									// this row beyond the IDs.
									String stout= numSampleWithPhen[j][0] + "\t" + numSampleWithPhen[j][1] + "\t" + numSampleWithPhen[j][2] + "\t" + "" + "\t" + "" + "\t" + "" + "\t";
									
									stout += kw.kw.T + "\t" + kw.kwp + "\t" + kw.jh.T + "\t" + kw.jp;
									Run.out3File(bw[0], stout);
		    					}else if(quantLinFlag || quantLogLinFlag){

		    						int numrecord = 0;
		    						for(int l = 0; l < tmpquantdata.length; l++){
		    							numrecord += tmpquantdata[l].length;
		    						}
		    						// Groups are flattened into paired arrays with the genotype
		    						// code as x. For example, group sizes 2, 1 and 0 give
		    						// lindatagen = {0, 0, 1}, with the matching values in
		    						// lindataphen.
		    						double[] lindatagen = new double[numrecord];
		    						double[] lindataphen = new double[numrecord];
		    						int lindatacounter = 0;
		    						for(int l= 0; l < tmpquantdata.length; l++){
		    							for(int m = 0; m < tmpquantdata[l].length;m++){
		    								lindatagen[lindatacounter] = l;
		    								lindataphen[lindatacounter] = tmpquantdata[l][m];
		    								lindatacounter++;
		    							}
		    						}
		    						/**
		    						 * linear regression and log-linear regression 
		    						 */
		    						LinearRegression lr = new LinearRegression();
		    						// The enclosing condition ensures that one of these branches
		    						// replaces the no-argument instance; the extra "log" argument
		    						// is what sets the L case apart.
		    						if(quantLinFlag){
		    							lr = new LinearRegression(lindatagen, lindataphen);
		    						}else if(quantLogLinFlag){
		    							String logst = "log";
		    							lr = new LinearRegression(lindatagen,lindataphen,logst);
		    						}
		    						
		    						String stout= numSampleWithPhen[j][0] + "\t" + numSampleWithPhen[j][1] + "\t" + numSampleWithPhen[j][2] + "\t" + "" + "\t" + "" + "\t" + "" + "\t";
		    						String lrstring = lr.StringLinReg2("\t", "\t");
		    						stout += lrstring;
		    						Run.out3File(bw[0], stout);
		    					}
		    				}else{
		    					//
		    					//for the case control
		    					//
		    					String[] result = fromFile2.SNPtestCaseControl2MultValueTypeSLExactAsympt(tmptable[j], pc.testTypes, sl);
		    					Run.out3File(bw[0], result[0]);
		    					Run.out3File(bw[1], result[1]);
		    					Run.out3File(bw[2], result[2]);
		    				}
		    				
		    				Run.out3File(bw[0], "\n");
		    				Run.out3File(bw[1], "\n");
		    				Run.out3File(bw[2], "\n");
		    				
		    				
		    			}
		    		}else{
		    			nonusemarkercount++;
		    		}
		    	}
		    	
		    	linecounter++;
		    }
			// Readers are closed after each genotype file; the writers stay open across all files
			// and are closed once, after the loop.
			br.close();
			brm.close();
		}
		for(int i = 0; i < outs.length; i++){
			bw[i].close();
		}
	}
	
	/*
	 * read the genotype files, write the results and return the minimum p-value
	 * 
	 */
	static double minPReadCalcOut(PermConditionY pc, int[] shuffled, int x)throws IOException{

        // ret starts at 1.0 and is lowered by every p-value that is tested, so it ends as the
        // smallest p over all markers and phenotypes, or 1.0 if nothing was tested. Files are
        // written exactly as in readCalcOut.
        double ret = 1.0;

		ChiSquaredDistributionImpl chkw = new ChiSquaredDistributionImpl(2.0);

		NormalDistributionImpl st = new NormalDistributionImpl();

		
		File[] outs = new File[pc.numoutfiles-1];
		BufferedWriter[] bw = new BufferedWriter[pc.numoutfiles-1];
		for(int i = 0; i < outs.length; i++){
			String tmpout = pc.out + pc.outsuffix[i];
			if(x >= 0){
				tmpout += "_"+x;
			}
			outs[i] = new File(pc.outdir,tmpout);
			bw[i] = new BufferedWriter(new FileWriter(outs[i]));
		}
		int markercount = -1;
		int markercountm = -1;
		int nonusemarkercount = 0;
	
		String header = "";
		header += "markerID" + "\t" + "phenotypeID" + "\t";
		String[] labelAll = fromFile2.SNPtestCaseControl2MultLabelTypeExactAsympt(pc.testTypes);
		labelAll[0] += "\n";
		labelAll[1] += "\n";
		labelAll[2] += "\n";
		Run.out3File(bw[0], header + labelAll[0]);
		Run.out3File(bw[1], header + labelAll[1]);
		Run.out3File(bw[2], header + labelAll[2]);

		//pre-calculation of serial of logfact
		double[] sl = Fisher.serialLogfact(pc.numsample*2);
		for(int i = 0; i < pc.genfiles.length; i++){
		
			InputStream is = new FileInputStream(pc.genfiles[i].getPath());
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line = "";

			InputStream ism = new FileInputStream(pc.markerfiles[i].getPath());
			BufferedReader brm = new BufferedReader(new InputStreamReader(ism));
			String linem = "";

	
			int linecounter = 0;
			markercountm = -1;
		    while((line = br.readLine()) != null){
		    	if(linecounter >= pc.startline){
		    		//read one markner's genotype data
		    		//initialize tmptable to store contingency table(2*3 tables)
				    int[][][] tmptable = new int[pc.phen.length][2][3];//[kind of phenotype][phenotype label][genotype];
				    double[][][] quantdata = new double[pc.phen.length][3][pc.numsample];//[kind of phenotype][genotype][data];
				    int[][] numSampleWithPhen = new int[pc.phen.length][3];//[kind of phenotype][genotype];
				    int[] numSampleWithPhenoTotal = new int[pc.phen.length];//[kind of phenotype];
				    boolean[] cORnot = new boolean[pc.phen.length];//[kind of phenotype];
				    
				    
				    linem = brm.readLine();
		    		String[] seplinem = linem.split("\t");
		    		seplinem[seplinem.length-1] = seplinem[seplinem.length-1].trim();
		    		markercount++;
		    		markercountm++;
		    			
		    		//skip the markers flagged "0" in the marker file
		    		if(!seplinem[1].equals("0"))
		    		{
		    			String[] sepline = line.split("\t");
		    			sepline[sepline.length-1] = sepline[sepline.length-1].trim();
		    			for(int j = 0; j < sepline.length;j++){
		    				//empty string for case of no genotype -> will be 0.
		    				int tmpgen = 0;
		    				for(int k = 0; k < pc.genst.length; k++){
		    					if(sepline[j].equals(pc.genst[k])){
		    						tmpgen = pc.intst[k];
		    					}
		    				}

							//
							// setting each genotype, and phenotype
							//
			    			
		    				for(int k = 0; k < pc.phen.length; k++){
		    					if(pc.phen[k][1].equals("c")){
		    						cORnot[k] = true;
		    						if(tmpgen >= 0 && tmpgen <= 2 && (int)pc.phenotype[shuffled[j]][k] != -99){
		    							tmptable[k][(int)pc.phenotype[shuffled[j]][k]*-1+2][tmpgen]++;
		    						}
		    					}else{
		    						cORnot[k] = false;
		    						//quantitative
		    						if(pc.phenotype[shuffled[j]][k] != pc.NAquant){
		    							numSampleWithPhenoTotal[k]++;
		    							if(tmpgen >= 0 && tmpgen <= 2){
		    								quantdata[k][tmpgen][numSampleWithPhen[k][tmpgen]] = pc.phenotype[shuffled[j]][k];
		    								numSampleWithPhen[k][tmpgen]++;
		    							}
		    						}
		    					}
		    				}
		    			}
		    				
		    			
		    			//
		    			// test each phenotype and write the results
		    			//
		    			for(int j = 0; j < tmptable.length;j++){
		    				Run.out3File(bw[0], seplinem[0] + "\t");
		    				Run.out3File(bw[0], pc.phen[j][0] + "\t");
		    				Run.out3File(bw[1], seplinem[0] + "\t");
		    				Run.out3File(bw[1], pc.phen[j][0] + "\t");
		    				Run.out3File(bw[2], seplinem[0] + "\t");
		    				Run.out3File(bw[2], pc.phen[j][0] + "\t");
		    			
		    				//when phenotype is case contol...
		    				if(cORnot[j]){
		    					// The tests are the same as in readCalcOut; only the branch order
		    					// differs, with case-control first.
		    					String[] result = fromFile2.SNPtestCaseControl2MultValueTypeSLExactAsympt(tmptable[j], pc.testTypes, sl);

						
                // The p-values are taken as the last testTypes.length tab fields of result[0];
                // with 10 fields and 3 test types, indices 9, 8 and 7 are read. Each must parse as
                // a double, or parseDouble throws NumberFormatException.
                String[] result0 = result[0].split("\t");
                for(int v = result0.length-1; v > result0.length-pc.testTypes.length-1; v--)
                {
                    if(ret > Double.parseDouble(result0[v]))ret =  Double.parseDouble(result0[v]);
                }

                Run.out3File(bw[0], result[0]);
		    					Run.out3File(bw[1], result[1]);
							Run.out3File(bw[2], result[2]);
		    				}else{


					    boolean quantFlag = false;
			    				boolean quantLinFlag = false;
			    				boolean quantLogLinFlag = false;

			    				if(pc.phen[j][1].equals("q")){
		    						quantFlag = true;
		    					}else if(pc.phen[j][1].equals("l")){//linear regression
		    						quantLinFlag = true;
		    					}else if(pc.phen[j][1].equals("L")){//log-linear regression
		    						quantLogLinFlag = true;
		    					}
		    					double[][] tmpquantdata  = new double[3][];
		    					tmpquantdata[0] = new double[numSampleWithPhen[j][0]];
		    					tmpquantdata[1] = new double[numSampleWithPhen[j][1]];
		    					tmpquantdata[2] = new double[numSampleWithPhen[j][2]];

		    					for(int k = 0; k < tmpquantdata.length; k++){
		    						for(int l = 0; l < tmpquantdata[k].length; l++){
		    							tmpquantdata[k][l] = quantdata[j][k][l];
		    						}
		    					}
		    					if(quantFlag){
		    						/**
		    						 * Kruskal-Wallis test and Jonckheere test 
		    						 */
		    						kruskalWallisJonckheere kw = new kruskalWallisJonckheere(tmpquantdata);

									try {//alternative hypothesis : each group has the different values : ANOVA like
										kw.kwp = (1.0 - chkw.cumulativeProbability(kw.kw.T));
									} catch (MathException e) {}
									try {//have linear trend : regression like
										kw.jp = Math.min(1.0 - st.cumulativeProbability(kw.jh.T),st.cumulativeProbability(kw.jh.T));
									} catch (MathException e) {}

									// Both kwp and jp compete for the minimum; a NaN p makes the
									// comparison false and so never lowers ret.
									if(ret > kw.kwp ) ret = kw.kwp;
									if(ret > kw.jp) ret = kw.jp;
									
									String stout= numSampleWithPhen[j][0] + "\t" + numSampleWithPhen[j][1] + "\t" + numSampleWithPhen[j][2] + "\t" + "" + "\t" + "" + "\t" + "" + "\t";
									
									stout += kw.kw.T + "\t" + kw.kwp + "\t" + kw.jh.T + "\t" + kw.jp;
									Run.out3File(bw[0], stout);
		    					}else if(quantLinFlag || quantLogLinFlag){
		    						//implement linear regression, log-linear.
		    						int numrecord = 0;
		    						for(int l = 0; l < tmpquantdata.length; l++){
		    							numrecord += tmpquantdata[l].length;
		    						}
		    						double[] lindatagen = new double[numrecord];
		    						double[] lindataphen = new double[numrecord];
		    						int lindatacounter = 0;
		    						for(int l= 0; l < tmpquantdata.length; l++){
		    							for(int m = 0; m < tmpquantdata[l].length;m++){
		    								lindatagen[lindatacounter] = l;
		    								lindataphen[lindatacounter] = tmpquantdata[l][m];
		    								lindatacounter++;
		    							}
		    						}
		    						//linear regression
		    						LinearRegression lr = new LinearRegression();
		    						if(quantLinFlag){
		    							lr = new LinearRegression(lindatagen, lindataphen);
		    						}else if(quantLogLinFlag){
		    							String logst = "log";
		    							lr = new LinearRegression(lindatagen,lindataphen,logst);
		    						}
		    						// Only lr.p from the regression enters the minimum.
		    						if(ret > lr.p) ret = lr.p;
		    						String stout= numSampleWithPhen[j][0] + "\t" + numSampleWithPhen[j][1] + "\t" + numSampleWithPhen[j][2] + "\t" + "" + "\t" + "" + "\t" + "" + "\t";
		    						String lrstring = lr.StringLinReg2("\t", "\t");
		    						stout += lrstring;
		    						Run.out3File(bw[0], stout);
		    					}
		    				}
		    				
		    				Run.out3File(bw[0], "\n");
		    				Run.out3File(bw[1], "\n");
		    				Run.out3File(bw[2], "\n");
		    				
		    			}
		    		}else{
		    			nonusemarkercount++;
		    		}
		    	}
		    	
		    	linecounter++;
		    }
			br.close();
			brm.close();
		}
		for(int i = 0; i < outs.length; i++){
			bw[i].close();
		}
		return(ret);
	}
	//same as minPReadCalcOut, but returns as soon as the minimum p-value reaches cutoff
	static double minPReadCalcOutMiddle(PermConditionY pc, int[] shuffled, int x, double cutoff)throws IOException{

        // Same pass as minPReadCalcOut, with an early exit once the running minimum is at or below
        // cutoff. With cutoff 0.05, a marker giving p = 0.01 stops the pass at the next line and
        // 0.01 is returned, which may not be the overall minimum.
        double ret = 1.0;

		ChiSquaredDistributionImpl chkw = new ChiSquaredDistributionImpl(2.0);

		NormalDistributionImpl st = new NormalDistributionImpl();

		
		File[] outs = new File[pc.numoutfiles-1];
		BufferedWriter[] bw = new BufferedWriter[pc.numoutfiles-1];
		for(int i = 0; i < outs.length; i++){
			String tmpout = pc.out + pc.outsuffix[i];
			if(x >= 0){
				tmpout += "_"+x;
			}
			outs[i] = new File(pc.outdir,tmpout);
			bw[i] = new BufferedWriter(new FileWriter(outs[i]));
		}
		int markercount = -1;
		int markercountm = -1;
		int nonusemarkercount = 0;
	
		String header = "";
		header += "markerID" + "\t" + "phenotypeID" + "\t";
		String[] labelAll = fromFile2.SNPtestCaseControl2MultLabelTypeExactAsympt(pc.testTypes);
		labelAll[0] += "\n";
		labelAll[1] += "\n";
		labelAll[2] += "\n";
		Run.out3File(bw[0], header + labelAll[0]);
		Run.out3File(bw[1], header + labelAll[1]);
		Run.out3File(bw[2], header + labelAll[2]);

		//pre-calculation of serial of logfact
		double[] sl = Fisher.serialLogfact(pc.numsample*2);
		for(int i = 0; i < pc.genfiles.length; i++){
		
			InputStream is = new FileInputStream(pc.genfiles[i].getPath());
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line = "";

			InputStream ism = new FileInputStream(pc.markerfiles[i].getPath());
			BufferedReader brm = new BufferedReader(new InputStreamReader(ism));
			String linem = "";

	
			int linecounter = 0;
			markercountm = -1;
		    while((line = br.readLine()) != null){

			// The check runs after the next genotype line is read but before it is processed, so
			// the marker that crossed the cutoff is fully written first. The writers and current
			// readers are then closed, and the output files keep only the rows written so far; the
			// check also runs on lines before startline.
			if(ret <= cutoff){for(int c = 0; c < bw.length; c++){bw[c].close();} br.close(); brm.close(); return(ret);}


		    	if(linecounter >= pc.startline){
		    		//read one markner's genotype data
		    		//initialize tmptable to store contingency table(2*3 tables)
				    int[][][] tmptable = new int[pc.phen.length][2][3];//[kind of phenotype][phenotype label][genotype];
				    double[][][] quantdata = new double[pc.phen.length][3][pc.numsample];//[kind of phenotype][genotype][data];
				    int[][] numSampleWithPhen = new int[pc.phen.length][3];//[kind of phenotype][genotype];
				    int[] numSampleWithPhenoTotal = new int[pc.phen.length];//[kind of phenotype];
				    boolean[] cORnot = new boolean[pc.phen.length];//[kind of phenotype];
				    
				    
				    linem = brm.readLine();
		    		String[] seplinem = linem.split("\t");
		    		seplinem[seplinem.length-1] = seplinem[seplinem.length-1].trim();
		    		markercount++;
		    		markercountm++;
		    			
		    		//skip the markers flagged "0" in the marker file
		    		if(!seplinem[1].equals("0"))
		    		{
		    			String[] sepline = line.split("\t");
		    			sepline[sepline.length-1] = sepline[sepline.length-1].trim();
		    			for(int j = 0; j < sepline.length;j++){
		    				//empty string for case of no genotype -> will be 0.
		    				int tmpgen = 0;
		    				for(int k = 0; k < pc.genst.length; k++){
		    					if(sepline[j].equals(pc.genst[k])){
		    						tmpgen = pc.intst[k];
		    					}
		    				}

						//
						// setting each genotype, and phenotype
						//
			    			
		    				for(int k = 0; k < pc.phen.length; k++){
		    					if(pc.phen[k][1].equals("c")){
		    						cORnot[k] = true;
		    						if(tmpgen >= 0 && tmpgen <= 2 && (int)pc.phenotype[shuffled[j]][k] != -99){
		    							tmptable[k][(int)pc.phenotype[shuffled[j]][k]*-1+2][tmpgen]++;
		    						}
		    					}else{
		    						cORnot[k] = false;
		    						//quantitative
		    						if(pc.phenotype[shuffled[j]][k] != pc.NAquant){
		    							numSampleWithPhenoTotal[k]++;
		    							if(tmpgen >= 0 && tmpgen <= 2){
		    								quantdata[k][tmpgen][numSampleWithPhen[k][tmpgen]] = pc.phenotype[shuffled[j]][k];
		    								numSampleWithPhen[k][tmpgen]++;
		    							}
		    						}
		    					}
		    				}
		    			}
		    				
		    			
		    			//
		    			// test each phenotype and write the results
		    			//
		    			for(int j = 0; j < tmptable.length;j++){
		    				Run.out3File(bw[0], seplinem[0] + "\t");
		    				Run.out3File(bw[0], pc.phen[j][0] + "\t");
		    				Run.out3File(bw[1], seplinem[0] + "\t");
		    				Run.out3File(bw[1], pc.phen[j][0] + "\t");
		    				Run.out3File(bw[2], seplinem[0] + "\t");
		    				Run.out3File(bw[2], pc.phen[j][0] + "\t");
		    			
		    				//when phenotype is case contol...
		    				if(cORnot[j]){
		    					String[] result = fromFile2.SNPtestCaseControl2MultValueTypeSLExactAsympt(tmptable[j], pc.testTypes, sl);

						
                String[] result0 = result[0].split("\t");
                for(int v = result0.length-1; v > result0.length-pc.testTypes.length-1; v--)
                {
                    if(ret > Double.parseDouble(result0[v]))ret =  Double.parseDouble(result0[v]);
                }

                Run.out3File(bw[0], result[0]);
		    					Run.out3File(bw[1], result[1]);
							Run.out3File(bw[2], result[2]);
		    				}else{


					    boolean quantFlag = false;
			    				boolean quantLinFlag = false;
			    				boolean quantLogLinFlag = false;

			    				if(pc.phen[j][1].equals("q")){
		    						quantFlag = true;
		    					}else if(pc.phen[j][1].equals("l")){//linear regression
		    						quantLinFlag = true;
		    					}else if(pc.phen[j][1].equals("L")){//log-linear regression
		    						quantLogLinFlag = true;
		    					}
		    					double[][] tmpquantdata  = new double[3][];
		    					tmpquantdata[0] = new double[numSampleWithPhen[j][0]];
		    					tmpquantdata[1] = new double[numSampleWithPhen[j][1]];
		    					tmpquantdata[2] = new double[numSampleWithPhen[j][2]];

		    					for(int k = 0; k < tmpquantdata.length; k++){
		    						for(int l = 0; l < tmpquantdata[k].length; l++){
		    							tmpquantdata[k][l] = quantdata[j][k][l];
		    						}
		    					}
		    					if(quantFlag){
		    						/**
		    						 * Kruskal-Wallis test and Jonckheere test 
		    						 */
		    						kruskalWallisJonckheere kw = new kruskalWallisJonckheere(tmpquantdata);

									try {//alternative hypothesis : each group has the different values : ANOVA like
										kw.kwp = (1.0 - chkw.cumulativeProbability(kw.kw.T));
									} catch (MathException e) {}
									try {//have linear trend : regression like
										kw.jp = Math.min(1.0 - st.cumulativeProbability(kw.jh.T),st.cumulativeProbability(kw.jh.T));
									} catch (MathException e) {}

									// The minimum updated here is checked against cutoff when the
									// next genotype line is read, not right away.
									if(ret > kw.kwp ) ret = kw.kwp;
									if(ret > kw.jp) ret = kw.jp;
									
									String stout= numSampleWithPhen[j][0] + "\t" + numSampleWithPhen[j][1] + "\t" + numSampleWithPhen[j][2] + "\t" + "" + "\t" + "" + "\t" + "" + "\t";
									
									stout += kw.kw.T + "\t" + kw.kwp + "\t" + kw.jh.T + "\t" + kw.jp;
									Run.out3File(bw[0], stout);
		    					}else if(quantLinFlag || quantLogLinFlag){
		    						//implement linear regression, log-linear.
		    						int numrecord = 0;
		    						for(int l = 0; l < tmpquantdata.length; l++){
		    							numrecord += tmpquantdata[l].length;
		    						}
		    						double[] lindatagen = new double[numrecord];
		    						double[] lindataphen = new double[numrecord];
		    						int lindatacounter = 0;
		    						for(int l= 0; l < tmpquantdata.length; l++){
		    							for(int m = 0; m < tmpquantdata[l].length;m++){
		    								lindatagen[lindatacounter] = l;
		    								lindataphen[lindatacounter] = tmpquantdata[l][m];
		    								lindatacounter++;
		    							}
		    						}
		    						//linear regression
		    						LinearRegression lr = new LinearRegression();
		    						if(quantLinFlag){
		    							lr = new LinearRegression(lindatagen, lindataphen);
		    						}else if(quantLogLinFlag){
		    							String logst = "log";
		    							lr = new LinearRegression(lindatagen,lindataphen,logst);
		    						}
		    						if(ret > lr.p) ret = lr.p;
		    						String stout= numSampleWithPhen[j][0] + "\t" + numSampleWithPhen[j][1] + "\t" + numSampleWithPhen[j][2] + "\t" + "" + "\t" + "" + "\t" + "" + "\t";
		    						String lrstring = lr.StringLinReg2("\t", "\t");
		    						stout += lrstring;
		    						Run.out3File(bw[0], stout);
		    					}
		    				}
		    				
		    				Run.out3File(bw[0], "\n");
		    				Run.out3File(bw[1], "\n");
		    				Run.out3File(bw[2], "\n");
		    				
		    			}
		    		}else{
		    			nonusemarkercount++;
		    		}
		    	}
		    	
		    	linecounter++;
		    }
			br.close();
			brm.close();
		}
		for(int i = 0; i < outs.length; i++){
			bw[i].close();
		}
		return(ret);
	}

  /*
   * same as minPReadCalcOutMiddle, but writes no output files;
   * returns the minimum p-value
   */
	static double minPReadCalcOutMiddleSilent(PermConditionY pc, int[] shuffled, int x, double cutoff)throws IOException{

        // Same early-exit pass as minPReadCalcOutMiddle, but no writers are opened. File names and
        // labels are still built, and test results reach nothing but the running minimum.
        double ret = 1.0;

		ChiSquaredDistributionImpl chkw = new ChiSquaredDistributionImpl(2.0);

		NormalDistributionImpl st = new NormalDistributionImpl();

		
		File[] outs = new File[pc.numoutfiles-1];

		for(int i = 0; i < outs.length; i++){
			String tmpout = pc.out + pc.outsuffix[i];
			if(x >= 0){
				tmpout += "_"+x;
			}
			outs[i] = new File(pc.outdir,tmpout);
		}
		int markercount = -1;
		int markercountm = -1;
		int nonusemarkercount = 0;
	
		String header = "";
		header += "markerID" + "\t" + "phenotypeID" + "\t";
		String[] labelAll = fromFile2.SNPtestCaseControl2MultLabelTypeExactAsympt(pc.testTypes);
		labelAll[0] += "\n";
		labelAll[1] += "\n";
		labelAll[2] += "\n";

		//pre-calculation of serial of logfact
		double[] sl = Fisher.serialLogfact(pc.numsample*2);
		for(int i = 0; i < pc.genfiles.length; i++){
		
			InputStream is = new FileInputStream(pc.genfiles[i].getPath());
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line = "";

			InputStream ism = new FileInputStream(pc.markerfiles[i].getPath());
			BufferedReader brm = new BufferedReader(new InputStreamReader(ism));
			String linem = "";

	
			int linecounter = 0;
			markercountm = -1;
		    while((line = br.readLine()) != null){

			// Only the two readers are open, so only they are closed before the early return.
			if(ret <= cutoff){br.close(); brm.close(); return(ret);}


		    	if(linecounter >= pc.startline){
		    		//read one markner's genotype data
		    		//initialize tmptable to store contingency table(2*3 tables)
				    int[][][] tmptable = new int[pc.phen.length][2][3];//[kind of phenotype][phenotype label][genotype];
				    double[][][] quantdata = new double[pc.phen.length][3][pc.numsample];//[kind of phenotype][genotype][data];
				    int[][] numSampleWithPhen = new int[pc.phen.length][3];//[kind of phenotype][genotype];
				    int[] numSampleWithPhenoTotal = new int[pc.phen.length];//[kind of phenotype];
				    boolean[] cORnot = new boolean[pc.phen.length];//[kind of phenotype];
				    
				    
				    // The marker file still advances in step with the genotype lines, which keeps
				    // the flags aligned with their markers even though no IDs are written.
				    linem = brm.readLine();
		    		String[] seplinem = linem.split("\t");
		    		seplinem[seplinem.length-1] = seplinem[seplinem.length-1].trim();
		    		markercount++;
		    		markercountm++;
		    			
		    		//skip the markers flagged "0" in the marker file
		    		if(!seplinem[1].equals("0"))
		    		{
		    			String[] sepline = line.split("\t");
		    			sepline[sepline.length-1] = sepline[sepline.length-1].trim();
		    			for(int j = 0; j < sepline.length;j++){
		    				//empty string for case of no genotype -> will be 0.
		    				int tmpgen = 0;
		    				for(int k = 0; k < pc.genst.length; k++){
		    					if(sepline[j].equals(pc.genst[k])){
		    						tmpgen = pc.intst[k];
		    					}
		    				}

						//
						// setting each genotype, and phenotype
						//
			    			
		    				for(int k = 0; k < pc.phen.length; k++){
		    					if(pc.phen[k][1].equals("c")){
		    						cORnot[k] = true;
		    						if(tmpgen >= 0 && tmpgen <= 2 && (int)pc.phenotype[shuffled[j]][k] != -99){
		    							tmptable[k][(int)pc.phenotype[shuffled[j]][k]*-1+2][tmpgen]++;
		    						}
		    					}else{
		    						cORnot[k] = false;
		    						//quantitative
		    						if(pc.phenotype[shuffled[j]][k] != pc.NAquant){
		    							numSampleWithPhenoTotal[k]++;
		    							if(tmpgen >= 0 && tmpgen <= 2){
		    								quantdata[k][tmpgen][numSampleWithPhen[k][tmpgen]] = pc.phenotype[shuffled[j]][k];
		    								numSampleWithPhen[k][tmpgen]++;
		    							}
		    						}
		    					}
		    				}
		    			}
		    				
		    			
		    			//
		    			// test each phenotype
		    			//
		    			for(int j = 0; j < tmptable.length;j++){
		    			
		    				//when phenotype is case contol...
		    				if(cORnot[j]){
		    					String[] result = fromFile2.SNPtestCaseControl2MultValueTypeSLExactAsympt(tmptable[j], pc.testTypes, sl);

						
                	// Even without output, the case-control p-values are read back from the
                	// formatted result[0] string, so the same rule holds: its last
                	// testTypes.length fields must parse as doubles.
                	String[] result0 = result[0].split("\t");
                	for(int v = result0.length-1; v > result0.length-pc.testTypes.length-1; v--)
                	{
                	    if(ret > Double.parseDouble(result0[v]))ret =  Double.parseDouble(result0[v]);
                	}

		    				}else{


					    boolean quantFlag = false;
			    				boolean quantLinFlag = false;
			    				boolean quantLogLinFlag = false;

			    				if(pc.phen[j][1].equals("q")){
		    						quantFlag = true;
		    					}else if(pc.phen[j][1].equals("l")){//linear regression
		    						quantLinFlag = true;
		    					}else if(pc.phen[j][1].equals("L")){//log-linear regression
		    						quantLogLinFlag = true;
		    					}
		    					double[][] tmpquantdata  = new double[3][];
		    					tmpquantdata[0] = new double[numSampleWithPhen[j][0]];
		    					tmpquantdata[1] = new double[numSampleWithPhen[j][1]];
		    					tmpquantdata[2] = new double[numSampleWithPhen[j][2]];

		    					for(int k = 0; k < tmpquantdata.length; k++){
		    						for(int l = 0; l < tmpquantdata[k].length; l++){
		    							tmpquantdata[k][l] = quantdata[j][k][l];
		    						}
		    					}
		    					if(quantFlag){
		    						/**
		    						 * Kruskal-Wallis test and Jonckheere test 
		    						 */
		    						kruskalWallisJonckheere kw = new kruskalWallisJonckheere(tmpquantdata);

									try {//alternative hypothesis : each group has the different values : ANOVA like
										kw.kwp = (1.0 - chkw.cumulativeProbability(kw.kw.T));
									} catch (MathException e) {}
									try {//have linear trend : regression like
										kw.jp = Math.min(1.0 - st.cumulativeProbability(kw.jh.T),st.cumulativeProbability(kw.jh.T));
									} catch (MathException e) {}

									if(ret > kw.kwp ) ret = kw.kwp;
									if(ret > kw.jp) ret = kw.jp;
									
									String stout= numSampleWithPhen[j][0] + "\t" + numSampleWithPhen[j][1] + "\t" + numSampleWithPhen[j][2] + "\t" + "" + "\t" + "" + "\t" + "" + "\t";
									
									stout += kw.kw.T + "\t" + kw.kwp + "\t" + kw.jh.T + "\t" + kw.jp;
		    					}else if(quantLinFlag || quantLogLinFlag){
		    						//implement linear regression, log-linear.
		    						int numrecord = 0;
		    						for(int l = 0; l < tmpquantdata.length; l++){
		    							numrecord += tmpquantdata[l].length;
		    						}
		    						double[] lindatagen = new double[numrecord];
		    						double[] lindataphen = new double[numrecord];
		    						int lindatacounter = 0;
		    						for(int l= 0; l < tmpquantdata.length; l++){
		    							for(int m = 0; m < tmpquantdata[l].length;m++){
		    								lindatagen[lindatacounter] = l;
		    								lindataphen[lindatacounter] = tmpquantdata[l][m];
		    								lindatacounter++;
		    							}
		    						}
		    						//linear regression
		    						LinearRegression lr = new LinearRegression();
		    						if(quantLinFlag){
		    							lr = new LinearRegression(lindatagen, lindataphen);
		    						}else if(quantLogLinFlag){
		    							String logst = "log";
		    							lr = new LinearRegression(lindatagen,lindataphen,logst);
		    						}
		    						// As in the other variants, only the regression p-value feeds
		    						// the minimum; the formatted row is built but not written
		    						// anywhere.
		    						if(ret > lr.p) ret = lr.p;
		    						String stout= numSampleWithPhen[j][0] + "\t" + numSampleWithPhen[j][1] + "\t" + numSampleWithPhen[j][2] + "\t" + "" + "\t" + "" + "\t" + "" + "\t";
		    						String lrstring = lr.StringLinReg2("\t", "\t");
		    						stout += lrstring;
		    					}
		    				}
		    			}

		   		}else{
		    			nonusemarkercount++;
		    		}
		    	}
		    	
		    	linecounter++;
		    }
			br.close();
			brm.close();
		}
		// Reached when the early return never fired; ret can still be at or below cutoff if the
		// last line of the last file brought it there.
		return(ret);
	}


}
