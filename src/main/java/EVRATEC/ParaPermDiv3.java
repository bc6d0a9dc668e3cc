/*
 * Runs one worker of a parallel permutation test; the workers coordinate only through files in the
 * output directory. main reads a tab-separated config and four file lists into a PermCondition. It
 * then finds this worker's position among the ids of a PermConditionY built from the same config;
 * a worker whose id is not listed does nothing. Worker 0 computes the unpermuted minimum P and
 * writes it to a shared regulator file, which every worker waits for and reads before permuting.
 * Each worker shuffles samples, counts permuted minimum Ps at or below the original ones and
 * rewrites these counts into two alternating part files, while worker 0 sums all workers' counts
 * and creates stop files that end every worker's loop.
 */
package EVRATEC;

import RenreDor.PermCondition;
import RenreDor.SingleSNPtest5forML;

import RenraVel.Run;

import MPT.RepeatedData;

import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ParaPermDiv3{
	
	/**
	 * args[0] is the config path and args[1] this worker's integer id; an optional args[2] is a
	 * comma list of ids. Only IOException is caught, so a bad number in the arguments, the config
	 * or a part file ends main with an uncaught exception.
	 */
	public static void main(String args[]){
		try{
			// Defaults, each replaced when the config has a row with the matching key.
			int numiterPerDiv = 1000;
			int diviter = 1;
			double pThres = 2;
			double goalP = 2;
			// thres has no config key, so PermCondition always receives -1.
			int thres = -1;
			double cutoffcallrate = 0;
			double cutoffhwetotal = -1;
			String[] genst = {"1 1","1 2","2 2","2 1","0 0"};
			// The default intst is {0,1,2,1,9}: five entries, as many as the default genst
			// strings.
			int[] intst = new int[5];intst[1] =1;intst[2]=2;intst[3]=1;intst[4]=9;
			int[] testTypes = {3};
			int[] testTypesOriginal = {3};
			String out = "GCperm";
			// Default root directory, replaced by the "rootdir" key.
			String dir = "C:\\Documents and Settings\\user1\\\ufffdf\ufffdX\ufffdN\ufffdg\ufffdb\ufffdv\\July2\\indir";
			String infiledir = "";
			String outfiledir = "";
			String conf = args[0];
			System.out.println("conf="+conf);
			File confFile = new File(conf);
			
			
			String genfilelistfile = "";
			String phenfilelistfile = "";
			String markerfilelistfile = "";
			String phenlistinfile = "";

			int seed = 0;

			// Each config row is a key in column 0 and a value in column 1. Unknown keys are
			// ignored, a repeated key keeps its last value, and a matched key with no second
			// column throws.
			String[][] confcontent = Run.readDatFileIOStringTABString(confFile.getPath());
			for(int i=0;i<confcontent.length;i++){
				if(confcontent[i][0].equals("numiterperDiv")) numiterPerDiv = Integer.parseInt(confcontent[i][1]);
				else if(confcontent[i][0].equals("diviter")) diviter = Integer.parseInt(confcontent[i][1]);
				else if(confcontent[i][0].equals("pThres")) pThres = Double.parseDouble(confcontent[i][1]);
				else if(confcontent[i][0].equals("goalP")) goalP = Double.parseDouble(confcontent[i][1]);
				else if(confcontent[i][0].equals("cutoffcallrate")) cutoffcallrate = Double.parseDouble(confcontent[i][1]);
				else if(confcontent[i][0].equals("cutoffhwetotal")) cutoffhwetotal = Double.parseDouble(confcontent[i][1]);
				else if(confcontent[i][0].equals("genst")) {String[] tmpgenst = confcontent[i][1].split(","); genst = MiscUtilY.DeepCopyString1(tmpgenst);}
				else if(confcontent[i][0].equals("intst")) {
					// A comma list such as "0,1,2" replaces the whole default array, length
					// included, with {0,1,2}.
					String[] tmpgenst = confcontent[i][1].split(",");
					intst = new int[tmpgenst.length];
					for(int j=0;j<intst.length;j++){
						intst[j] =Integer.parseInt(tmpgenst[j]);
					}
				}
				else if(confcontent[i][0].equals("testTypes")) {
					String[] tmpgenst = confcontent[i][1].split(",");
					testTypes = new int[tmpgenst.length];
					for(int j=0;j<testTypes.length;j++){
						testTypes[j] =Integer.parseInt(tmpgenst[j]);
					}
				}
				else if(confcontent[i][0].equals("testTypesOriginal")) {
					String[] tmpgenst = confcontent[i][1].split(",");
					testTypesOriginal = new int[tmpgenst.length];
					for(int j=0;j<testTypesOriginal.length;j++){
						testTypesOriginal[j] =Integer.parseInt(tmpgenst[j]);
					}
				}
				
				else if(confcontent[i][0].equals("rootdir")) dir = confcontent[i][1]; 
				else if(confcontent[i][0].equals("infiledir")) infiledir = confcontent[i][1];
				else if(confcontent[i][0].equals("outfiledir")) outfiledir = confcontent[i][1]; 
				else if(confcontent[i][0].equals("out")) out = confcontent[i][1]; 
				else if(confcontent[i][0].equals("genfilelistfile")) genfilelistfile = confcontent[i][1]; 
				else if(confcontent[i][0].equals("phenfilelistfile")) phenfilelistfile = confcontent[i][1]; 
				else if(confcontent[i][0].equals("markerfilelistfile")) markerfilelistfile = confcontent[i][1]; 
				else if(confcontent[i][0].equals("seed")){
					// A seed of 0 asks for a random seed in 0..999999; any other value is used as
					// is.
					int tmpseed = Integer.parseInt(confcontent[i][1]);
					if(tmpseed==0){
						int x = 1000000;
						seed = (int)(Math.random() * 1000000);
					}else{
						seed = tmpseed;
					}
				}
				else if(confcontent[i][0].equals("phenlistfile")) phenlistinfile = confcontent[i][1]; 
			}

			// Echoes the effective settings after the config has been applied.
			System.out.println("numiterperDiv="+numiterPerDiv);
			System.out.println("diviter="+diviter);
			System.out.println("pThres="+pThres);
			System.out.println("goalP="+goalP);
			System.out.println("thres="+thres);
			System.out.println("cutoffcallrate="+cutoffcallrate);
			System.out.println("cutoffhwetotal="+cutoffhwetotal);
			System.out.println("diviter="+diviter);
			String tmpstout = "";
			for(int i=0;i<genst.length;i++){tmpstout = tmpstout+genst[i]+"\t";}
			System.out.println("genst="+tmpstout);
			tmpstout = "";
			for(int i=0;i<intst.length;i++){tmpstout = tmpstout+intst[i]+"\t";}
			System.out.println("intst\t"+tmpstout);
			tmpstout = "";
			for(int i=0;i<testTypes.length;i++){tmpstout = tmpstout+testTypes[i]+"\t";}
			System.out.println("testTypes\t"+tmpstout);
			tmpstout = "";
			for(int i=0;i<testTypesOriginal.length;i++){tmpstout = tmpstout+testTypesOriginal[i]+"\t";}
			System.out.println("testTypesOriginal\t"+tmpstout);


			System.out.println("rootdir\t"+dir);
			System.out.println("infiledir\t"+infiledir);
			System.out.println("outfiledir\t"+outfiledir);
			System.out.println("outfile\t"+out);
			System.out.println("genfilelistfile\t"+genfilelistfile);
			System.out.println("phenfilelistfile\t"+phenfilelistfile);
			System.out.println("markerfilelistfile\t"+markerfilelistfile);
			System.out.println("phenlistinfile\t"+phenlistinfile);


		
		
			// Paths are joined by plain concatenation, so rootdir and infiledir must end with a
			// separator. Only the first column of each listed row is kept as a file name.
			String genfilest = dir + infiledir+genfilelistfile;
			File genlistfile = new File(genfilest);
			String[][] genfileList = Run.readDatFileIOStringTABString(genlistfile.getPath());
			String[] genfiles = new String[genfileList.length];
			for(int i=0;i<genfiles.length;i++){
				genfiles[i] = genfileList[i][0];
			}
			String phenfilest = dir + infiledir+phenfilelistfile;
			File phenlistfile = new File(phenfilest);
			String[][] phenfileList = Run.readDatFileIOStringTABString(phenlistfile.getPath());
			String[] phenfiles = new String[phenfileList.length];
			for(int i=0;i<phenfiles.length;i++){
				phenfiles[i] = phenfileList[i][0];
			}
			String markerfilest = dir + infiledir+markerfilelistfile;
			File markerlistfile = new File(markerfilest);
			String[][] markerfileList = Run.readDatFileIOStringTABString(markerlistfile.getPath());
			String[] markerfiles = new String[markerfileList.length];
			for(int i=0;i<markerfiles.length;i++){
				markerfiles[i] = markerfileList[i][0];
			}
			
			
			String phenin = dir + infiledir+phenlistinfile;
			File phenlistin = new File(phenin);
			String[][] phenlistfilesList = Run.readDatFileIOStringTABString(phenlistin.getPath());
			String[] pheninfiles = new String[phenlistfilesList.length];
			for(int i=0;i<pheninfiles.length;i++){
				pheninfiles[i] = phenlistfilesList[i][0];
			}


		
			
			String dir2 = dir+infiledir;
			String outwithdir = dir+outfiledir;
			// pCon carries everything the test routines need, and is used both for the unpermuted
			// minimum P and for each permuted one.
			PermCondition pCon = new PermCondition(dir2,
												   outwithdir,
			                                     genfiles, phenfiles, markerfiles, pheninfiles,
												    out, seed, 
                                                     diviter, numiterPerDiv,testTypes,testTypesOriginal, pThres, thres, goalP,
                                                     genst, intst, 
                                                     cutoffcallrate, cutoffhwetotal);
			
			int vacantnum = 1;
			
	
			
			
			String conffile = args[0];

			int iter = Integer.parseInt(args[1]);
			String[] iterListSt = new String[0];
			if(args.length>2) iterListSt = args[2].split(",");
			int[] iterList = new int[iterListSt.length];
			for(int i=0;i<iterListSt.length;i++){
				iterList[i] = Integer.parseInt(iterListSt[i]);
				System.out.println(iterList[i]);
			}
			
			// The ids come from p.paraIDs, so a list given in args[2] is only printed.
			PermConditionY p = new PermConditionY(conffile);
			
			iterList = p.paraIDs;
			
			int processID = -9;
			// processID is this worker's index in p.paraIDs, or -9 when the id is absent, in which
			// case main skips all work.
			for(int i=0;i<p.paraIDs.length;i++){
				if(iter==p.paraIDs[i]){
					processID = i;
					break;
				}
			
			}
		
			System.out.println("processID="+processID);
			System.out.println("numpara="+p.numpara);
			
			
			
			if(processID!=-9){
				String tmpFile = p.regulator+"tmp";
		
			
				
				String out1 = p.out;
				
				// Suffixing the id keeps each worker's own outputs apart; with out "X" and id 3
				// they use "X3".
				p.out = out1 + iter;
				
				
				
				p.ReadMarkerSelection();
				p.ReadPhenotypeInfo();
				
	
			
	
				int x = 1000000;
				// When p.seed is 0 a fresh random seed is drawn; otherwise seed keeps the value
				// set by the config loop.
				if(p.seed==0) seed = (int)(Math.random() * x);
				
				
				
	
	
				
				MersenneTwisterFast mz = new MersenneTwisterFast(seed);
				
	
				
				int[] sh = new int[p.numsample];
				
				double MinP = 1.0;
	
				int startNoIter = 0;
				double startNoFrac = 0;
				double[] startNoFracs = new double[0];
				
				double[] minOriginalPs = new double[0];
				
				// sh starts as the identity order 0..numsample-1, which is the order used for the
				// unpermuted test.
				for(int i=0;i<sh.length;i++){
					sh[i] = i;
				}
				
				
				
				
				
				// The stop and result names use p.paraIDs[0] rather than this worker's id, so
				// every worker checks the same files.
				String stopNameMaxIter = p.regulator + "_Stopped_MaxIteration" + p.paraIDs[0];
				String stopNameMinIterAndFracThres = p.regulator + "_Stopped_MinIterationAndFraction" + p.paraIDs[0];
				String permresultSt = p.regulator + p.paraIDs[0] + "_permResult.txt";
				
				
				
				
				File StopperMaxIter =  new File(p.outdir,stopNameMaxIter);
				File StopperMinIterAndFrac =  new File(p.outdir,stopNameMinIterAndFracThres);
				
				
				
				File regulator = new File(p.outdir,p.regulator);
				File permResult = new File(p.outdir,permresultSt);
				
				
				File[] regulatorList = new File[iterList.length];
				File[] regulatorList2 = new File[iterList.length];
				
				// Each listed id has two part files, part1 and part2, which worker 0 reads back
				// when aggregating.
				for(int i=0;i<regulatorList.length;i++){
					String tmpfile2 = p.regulator+"_" +iterList[i] + "_part1.txt";
					String tmpfile2tmp = p.regulator+"_" +iterList[i] + "_part2.txt";
					regulatorList[i] = new File(p.outdir,tmpfile2);
					regulatorList2[i] = new File(p.outdir,tmpfile2tmp);
				}
				
				
				
				
				// Only worker 0 writes the settings log and the regulator.
				if(processID==0){
					String log = PermConditionY.StringPermCondition(p,"\t","\n");
					String logfile = p.out+p.outsuffix[3];
					File outX = new File(p.outdir,logfile);
					
					BufferedWriter bw = new BufferedWriter(new FileWriter(outX));
					Run.out3File(bw, log);
					bw.close();
					
					
					
					
					System.out.println("regulator exsist " + regulator.exists());
		
					
					
					// An existing regulator is reused rather than recomputed, so a restarted run
					// keeps the earlier original minimum P.
					if(!regulator.exists()){
						
						MinP = SingleSNPtest5forML.BBPPpsReturnMinP(pCon,sh,-1);
						System.out.print("MinimumPoriginal"+"\t\t"+MinP+"\n");
						
						
						
						String finish = "MinimumPoriginal"+"\t"+MinP+"\n"+"0"+"\t"+"0"+"\n";
						
						BufferedWriter bwreg = new BufferedWriter(new FileWriter(regulator));
						Run.out3File(bwreg, finish);
						bwreg.close();
		
					}
				}else{
					
					// wait until process 0 has written the regulator file
					while(true){
						if(regulator.exists()){
							break;
						}
					}
				}
				
				
				
				boolean minPOK = true;
				// Re-reads the regulator until both lines are read and its first P is at most 1.0;
				// a value above 1 keeps this loop running.
				while(minPOK){
		
				
					// The file is reopened on every pass, because another worker's regulator may
					// still be only partly written when it first appears.
					InputStream is1 = new FileInputStream(regulator.getPath());
					BufferedReader br = new BufferedReader(new InputStreamReader(is1));
					
					String line = "";
		
					String stout = "";
					int linecnt = 0;
					
		
					boolean less = false;
					boolean countsRead = false;
					System.out.println("%%%%%%%%%");
					while((line=br.readLine())!=null){
					
						
						String[] sepline = line.split("\t");
		
						
						sepline[sepline.length-1] = sepline[sepline.length-1].trim();
						
						if(linecnt==0){
							// minOriginalPs takes every value after the label and MinP takes the
							// first; "MinimumPoriginal\t1e-5" gives {1e-5} and 1e-5.
							minOriginalPs = new double[sepline.length-1];
							for(int j=0;j<minOriginalPs.length;j++){
								minOriginalPs[j] = Double.parseDouble(sepline[j+1]);
							}
							
							
							double minOriginalP = Double.parseDouble(sepline[1]);
							
							MinP = minOriginalP;
							
						
						}else if(linecnt==1){
							
							
							// These start counts are only printed; the counting below always
							// starts from zero.
							startNoIter = Integer.parseInt(sepline[0]);
							startNoFrac = Double.parseDouble(sepline[1]);
							
							startNoFracs = new double[sepline.length-1];
							for(int j=0;j<startNoFracs.length;j++){
								startNoFracs[j] = Double.parseDouble(sepline[j+1]);
							}
							
		
							System.out.println("startNoIter=\t"+startNoIter);
							System.out.println("stargNoFrac=\t"+startNoFrac);
							countsRead = true;
							
	
							
							break;
						}
						linecnt ++;
					}
					
			
					
					
					br.close();
		
					
					if(countsRead && MinP<=1.0){
						minPOK = false;
					}
				}
				
		
				
		
				System.out.println("p.numpara=" + p.numpara);
				String partRegulator = p.regulator+"_" +iter + "_part1.txt";
				String partRegulatorTmp = p.regulator+"_" +iter + "_part2.txt";
				File partRegFile = new File(p.outdir,partRegulator);
				File partRegFileTmp = new File(p.outdir,partRegulatorTmp);
				
				
				
				
				
				
				// The part files start with the original Ps plus a second line of 0 iterations and
				// one zero per P, so the aggregator reads zero counts until this worker's first
				// iteration.
				BufferedWriter bwregpart = new BufferedWriter(new FileWriter(partRegFile));
				String finish = "MinimumPoriginal"+"\t"+MinP+"\n"+"0"+"\t"+"0"+"\n";
				finish = "MinimumPoriginal"+"\t";
				for(int j=0;j<minOriginalPs.length;j++){
					finish = finish+minOriginalPs[j]+"\t";
				}
				finish = finish+"\n0"+"\t";
				for(int j=0;j<minOriginalPs.length;j++){
					finish = finish+"0"+"\t";
				}
				finish = finish+"\n";
				
				
				Run.out3File(bwregpart, finish);
				
				
				// The second writer is opened before the first is closed; both files end up
				// holding the same initial record.
				BufferedWriter bwregpartTmp = new BufferedWriter(new FileWriter(partRegFileTmp));
				bwregpart.close();
				Run.out3File(bwregpartTmp, finish);
				bwregpartTmp.close();
				
				
		
				
				
				
				
				// lesscounter counts hits against MinP; lesscounters keeps one hit count per
				// original P.
				int lesscounter = 0;
				int[] lesscounters = new int[minOriginalPs.length];

				
				
				
				
				
				
				
				boolean kakikomisuccess = true;
		
				double pminP = 0;
				double frac = 0;
				
				boolean alternativeWrite = true;
				
				
				
				// Worker 0 may run up to maxperm iterations and the others up to p.numiter; all of
				// them leave earlier once a stop file appears.
				int maxiter = p.numiter;
				if(processID==0) maxiter = p.maxperm;
				
				System.out.println("maxiter="+maxiter);
				
				for(int i=0;i<maxiter;i++){
						
						// Returns from main, not just from the loop, as soon as either stop file
						// exists.
						if(StopperMaxIter.exists() || StopperMinIterAndFrac.exists() ) {i = maxiter;System.out.println("break");return;}
						
						
					
						
						// Reorders sh with this worker's generator, given the number of workers
						// and this worker's index.
						RepeatedData.shuffleIntMZresidue(sh, mz,p.paraIDs.length,processID);
						
		
						// Minimum P for the shuffled sample order of iteration i, computed with
						// the original MinP passed in.
						pminP = SingleSNPtest5forML.BBPPpsReturnMinPMiddleSilent(pCon,sh,i,MinP);
						
					
						// Ties count as hits, because the comparison is <=.
						if(pminP<=MinP){
							lesscounter++;
						}
						
						for(int j=0;j<lesscounters.length;j++){
							if(pminP<=minOriginalPs[j]){
								lesscounters[j]++;
							}
						}
		
						double[] fracs = new double[lesscounters.length];
		
						// With 3 hits after 50 iterations frac is 3/50 = 0.06; fractions are only
						// printed, while the files hold raw counts.
						frac = (double)lesscounter / (double)(i+1);
						
						
						for(int j=0;j<lesscounters.length;j++){
							fracs[j] = (double)lesscounters[j] / (double)(i+1);
						}
						
						
					
						System.out.print("Iteration"+"\t"+i+"\t"+pminP+"\t");
						
						System.out.print("frac="+"\t"+frac+"\t");
						for(int j=0;j<fracs.length;j++){
							System.out.print(fracs[j]+"\t");
						}
						System.out.println();	
						
						
						
						
						int numitertmp = i+1;
						finish = "MinimumPoriginal"+"\t"+MinP+"\n"+numitertmp+"\t"+lesscounter+"\n";
			
						// The second line holds the iteration count and then the raw hit count for
						// each original P, e.g. "50\t3\t".
						finish = "MinimumPoriginal"+"\t";
						for(int j=0;j<minOriginalPs.length;j++){
							finish = finish +minOriginalPs[j]+"\t";
						}
						finish = finish+"\n"+numitertmp+"\t";
						for(int j=0;j<fracs.length;j++){
							finish = finish+lesscounters[j]+"\t";
						}
						finish = finish+"\n";
					
						
					// Writes alternate between the two part files. Since FileWriter truncates on
					// open, one file always keeps the previous full record while the other is
					// being rewritten.
					if(alternativeWrite){
						///Alternativewriting
						BufferedWriter bwregpart2 = new BufferedWriter(new FileWriter(partRegFile));
						Run.out3File(bwregpart2, finish);
						bwregpart2.close();
						alternativeWrite = false;
					}else{
						BufferedWriter bwregpart2Tmp = new BufferedWriter(new FileWriter(partRegFileTmp));
						Run.out3File(bwregpart2Tmp, finish);
						bwregpart2Tmp.close();
						alternativeWrite  = true;
					}
					
					
				
						
						
				
						// Worker 0 aggregates after each of its own iterations, reading every
						// worker's part files, its own included.
						if(processID==0){
							int[] numiterList = new int[iterList.length];
							double[] fracList = new double[iterList.length];
							
							int[] numiterListTmp = new int[iterList.length];
							double[] fracListTmp = new double[iterList.length];
							
							
							double[][] fracLists = new double[iterList.length][fracs.length];
							double[][] fracListTmps = new double[iterList.length][fracs.length];
							
							
							
							for(int j=0;j<iterList.length;j++){
								// A missing or unreadable file leaves zeros for that worker, so it
								// adds nothing to the sums.
								if(regulatorList[j].exists() && regulatorList[j].canRead()){
									InputStream is1 = new FileInputStream(regulatorList[j].getPath());
								
									BufferedReader br = new BufferedReader(new InputStreamReader(is1));
									
									String line = "";
	
									int linecnt = 0;
									
									
		
									while((line=br.readLine())!=null){
										
										
										String[] sepline = line.split("\t");
		
										
										sepline[sepline.length-1] = sepline[sepline.length-1].trim();
										
										
									
										
										if(linecnt==1){
											numiterList[j] = Integer.parseInt(sepline[0]);
											fracList[j] = Double.parseDouble(sepline[1]);
											for(int k=0;k<fracLists[j].length;k++){
												fracLists[j][k] = Double.parseDouble(sepline[k+1]);
											}
											break;
										}
										linecnt ++;
									}
					
			
					
					
									br.close();
								}
								
								
								
								
								if(regulatorList2[j].exists() && regulatorList2[j].canRead()){
									InputStream is1 = new FileInputStream(regulatorList2[j].getPath());
								
									BufferedReader br = new BufferedReader(new InputStreamReader(is1));
									
									String line = "";
	
									int linecnt = 0;
		
									while((line=br.readLine())!=null){
										
										
										String[] sepline = line.split("\t");
		
										
										sepline[sepline.length-1] = sepline[sepline.length-1].trim();
										
										
									
										
										if(linecnt==1){
											numiterListTmp[j] = Integer.parseInt(sepline[0]);
											fracListTmp[j] = Double.parseDouble(sepline[1]);
											for(int k=0;k<fracListTmps[j].length;k++){
												fracListTmps[j][k] = Double.parseDouble(sepline[k+1]);
											}
											break;
										}
										linecnt ++;
									}
					
			
					
					
									br.close();
								}
								
								
								
							}
							
							
							
							int sumIter = 0;
							double sumFrac = 0;
							double[] sumFracs = new double[fracs.length];
							for(int j=0;j<numiterList.length;j++){
								// The part file with more iterations is taken as the newer record,
								// and a tie goes to part1; with part1 at 40 and part2 at 41, part2
								// is summed.
								if(numiterList[j] >=numiterListTmp[j]){
									sumIter = sumIter + numiterList[j];
									sumFrac = sumFrac + fracList[j];
									
									for(int k=0;k<fracs.length;k++){
										sumFracs[k] = sumFracs[k] + fracLists[j][k];
									}
								}else{
									sumIter = sumIter + numiterListTmp[j];
									sumFrac = sumFrac + fracListTmp[j];
									
									for(int k=0;k<fracs.length;k++){
										sumFracs[k] = sumFracs[k] + fracListTmps[j][k];
									}
									
								}
							}
								
						
							String resultSt = "sumIter"+"\t"+sumIter+"\t"+"sumFrac"+"\t"+sumFrac+"\n";
							
							// Result file format: "sumIter" with the total, then "sumFrac", then a
							// line of summed hit counts, one per original P.
							resultSt = "sumIter"+"\t"+sumIter+"\n"+"sumFrac"+"\n";
							
							
							for(int j=0;j<fracs.length;j++){
								System.out.println("sumFracs\t"+sumFracs[j]);
								resultSt = resultSt+sumFracs[j]+"\t";
							}
							
							resultSt = resultSt+"\n";
							
							
							BufferedWriter bwresult = new BufferedWriter(new FileWriter(permResult));
							Run.out3File(bwresult, resultSt);
							bwresult.close();

							
							
							// Only the first original P is tested. With minperm 1000, permthres
							// 0.05, sumIter 1200 and 70 summed hits, 70 >= 1200*0.05 = 60, so the
							// stop file is created.
							if(sumIter>=p.minperm && sumFracs[0]>=sumIter*p.permthres)	StopperMinIterAndFrac.createNewFile();
							// The total across all workers, rather than worker 0's own count, is
							// what reaches maxperm.
							if(sumIter>=p.maxperm) StopperMaxIter.createNewFile();
				
							
							
							
							
						}
				}
				}
		}catch(IOException e){
			// Prints the I/O error and lets main end; other workers stay unaffected unless stop
			// files exist.
			System.out.print(e);
		}
	}
}
