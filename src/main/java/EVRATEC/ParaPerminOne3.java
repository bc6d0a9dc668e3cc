/*
 * Runs one worker of a permutation test that several processes share through files in p.outdir.
 * The process finds its place among the configured paraIDs and reads the original minimum p-values
 * from a shared regulator file, which process 0 creates. It then repeatedly shuffles sample
 * indices, recomputes a minimum p-value and counts how often that value is at or below each
 * original one, saving its running counts in two alternating part files. Process 0 also adds up
 * every process's counts into the permResult file. It creates stopper files that make all
 * processes leave their loops once enough permutations or enough hits have built up.
 */
package EVRATEC;

import RenraVel.Run;

import MPT.RepeatedData;

import Utils.MersenneTwisterFast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ParaPerminOne3 {

	// **********************
	// main function
	// **********************
	public static void main(String[] args){

		// Arguments are the configuration file, this process's ID and an optional comma-separated
		// ID list. Only IOException is caught; it is printed and main returns.
		try{

			int vacantnum=1;

			// receiving variables

			String conffile=args[0];
		

			// iter identifies this process among the paraIDs
			int iter=Integer.parseInt(args[1]);
			String[] iterListSt=new String[0];
			if(args.length>2) {
				iterListSt=args[2].split(",");
			}
			int[] iterList=new int[iterListSt.length];
			for(int i=0; i<iterListSt.length; i++) {
				iterList[i]=Integer.parseInt(iterListSt[i]);
				System.out.println(iterList[i]);
			}

			// paraIDs are available numberes
			PermConditionY p=new PermConditionY(conffile);

			// The list from args[2] is parsed and printed but replaced here by the configured
			// paraIDs, so part files are looked up for every configured process.
			iterList=p.paraIDs;

			// checkiter checking whether
			//  there is iter in paraID
			int processID=-9;
			// processID is the index of iter in paraIDs, and -9 means the ID is not listed, in
			// which case nothing else runs. For example, paraIDs {3,5,7} with iter 5 give
			// processID 1.
			for(int i=0; i<p.paraIDs.length; i++) {
				if(iter==p.paraIDs[i]) {
					processID=i;
					break;
				}
			}
				
			System.out.println("processID="+processID);
			System.out.println("numpara="+p.numpara);

			if(processID!=-9) {

				String regulatorTmp=p.regulator+"tmp";
				String out=p.out;
				// Appending iter gives each process its own output prefix.
				p.out=out+iter;
			
				p.ReadMarkerSelection();
				p.ReadPhenotypeInfo();
      
				int x=1000000;
				int seed=p.seed;
				// A configured seed of 0 means one is drawn from [0, 1000000) with Math.random, so
				// such runs cannot be repeated.
				if(p.seed==0) seed=(int)(Math.random()*x);

				MersenneTwisterFast mz=new MersenneTwisterFast(seed);

				int[] sh=new int[p.numsample];
				double MinP=1;
				int startNoIter=0;
				double startNoFrac=0.0;
				double[] startNoFracs=new double[0];
				double[] minOriginalPs=new double[0];

				// sh starts as the identity order and is shuffled in place each iteration, so each
				// permutation starts from the previous arrangement.
				for(int i=0; i<sh.length; i++){
					sh[i]=i;
				}

				// stopName is a stopper in case
				//  that the permutation test is done
				String stopNameMaxIter=p.regulator+"_Stopped_MaxIteration"+
					p.paraIDs[0];
				// Stopper and result names use paraIDs[0] rather than iter, so every process of
				// the group checks the same files.
				String stopNameMinIterAndFracThres=
					p.regulator+"_Stopped_MinIterationAndFraction"+
					p.paraIDs[0];
      
				String permresultSt=p.regulator+p.paraIDs[0] +
					"_permResult.txt";
				
				File StopperMaxIter=new File(p.outdir,stopNameMaxIter);
				File StopperMinIterAndFrac=new File(p.outdir,
						stopNameMinIterAndFracThres);
				File regulator=new File(p.outdir,p.regulator);
				File permResult=new File(p.outdir,permresultSt);

				File[] regulatorList=new File[iterList.length];
				File[] regulatorList2=new File[iterList.length];

				// Each process has a _part1 and a _part2 file, named after its paraID.
				for(int i=0; i<regulatorList.length; i++) {
					String tmpfile2=p.regulator+"_"+iterList[i]+"_part1.txt";
					String tmpfile2tmp=p.regulator+"_"+iterList[i]+"_part2.txt";
					regulatorList[i]=new File(p.outdir,tmpfile2);
					regulatorList2[i]=new File(p.outdir,tmpfile2tmp);
				}

				// Only process 0 writes the log. If the regulator file is absent, it computes the
				// unpermuted minimum p-value (iteration -1) and writes it with a zero count line,
				// so reruns reuse an existing file.
				if(processID==0) {
					String log=PermConditionY.StringPermCondition(p,"\t","\n");
			
					String logfile=p.out+p.outsuffix[3];
					File out1=new File(p.outdir,logfile);
					BufferedWriter bw=new BufferedWriter(
							new FileWriter(out1));
					Run.out3File(bw,log);
					bw.close();


					System.out.println("regulator exsit "+regulator.exists());
					if(!regulator.exists()){

						// The following line is for the original p value
						// No permutation. If the regulator exists, we need not calculate it.
						MinP=BBPPinOne.minPReadCalcOut(p,sh,-1);

						System.out.print("MinimumPoriginal\t\t"+ MinP + "\n");

						String finish = "MinimumPoriginal\t"+ MinP + "\n"+
							"0\t"+ 0 + "\n";

						BufferedWriter bwreg=new BufferedWriter(
								new FileWriter(regulator));
						Run.out3File(bwreg,finish);
						bwreg.close();
					}
				} else {
					// wait until process 0 has written the regulator file
					while(!regulator.exists()) {
					}
				}
				// The loop ends once both lines have been read and MinP is at most 1. A file that is
				// still empty or incomplete is read again.
				boolean minPOK=true;
				while(minPOK) {
					boolean secondLineRead=false;
					InputStream is=new FileInputStream(regulator.getPath());
					BufferedReader br= new BufferedReader(new 
							InputStreamReader(is));
					String line="";
					String stout="";
					int linecnt=0;
					boolean less=false;

					System.out.println("%%%%%%%%%");

					while ((line = br.readLine()) != null ){
						String[] sepline=line.split("\t");
						sepline[sepline.length-1]=sepline[sepline.length-1].trim();

						// The first line holds the original minimum p-values from column 1 on.
						// MinP is the first of them, and minOriginalPs keeps all of them, one per
						// threshold counter.
						if(linecnt==0) {
							double minOriginalP=Double.parseDouble(sepline[1]);
							MinP=minOriginalP;

							minOriginalPs=new double[sepline.length-1];
							for(int j=0; j<minOriginalPs.length; j++) {
								minOriginalPs[j]=Double.parseDouble(sepline[j+1]);
							}
						} else if(linecnt==1) {
							// The start values on the second line are only printed; the counters
							// below still begin at zero.
							startNoIter=Integer.parseInt(sepline[0]);
							startNoFrac=Double.parseDouble(sepline[1]);
							startNoFracs=new double[sepline.length-1];
							for(int j=0; j<startNoFracs.length; j++) {
								startNoFracs[j]=Double.parseDouble(sepline[j+1]);
							}

							System.out.println("startNoIter=\t"+startNoIter);
							System.out.println("stargNoFrac=\t"+startNoFrac);
							secondLineRead=true;
							break;
						}				
						linecnt++;				
					}
					br.close();
					if(secondLineRead && MinP<=1.0) minPOK=false;
				}
				System.out.println("p.numpara="+p.numpara);

				String partRegulator=p.regulator+"_"+
				iter+"_part1.txt";
				String partRegulatorTmp=p.regulator+
					"_" + iter + "_part2.txt";
			
				File partRegFile=new File(p.outdir,partRegulator);
				File partRegFileTmp=new File(p.outdir,partRegulatorTmp);
				
				BufferedWriter bwregpart=new BufferedWriter(
						new FileWriter(partRegFile));

				String finish="MinimumPoriginal\t"+MinP+"\n"+
						"0\t"+ 0 + "\n";


				// Both part files start with the original p-values and a second line of 0
				// iterations and one 0 count per threshold, so process 0 finds parseable files
				// before any permutation ends.
				finish="MinimumPoriginal\t";
				for(int j=0; j<minOriginalPs.length; j++) {
					finish+=minOriginalPs[j] + "\t";
				}
				finish+="\n" + 0 + "\t";
				for(int j=0; j<minOriginalPs.length; j++) {
					finish+="0\t";
				}
				finish+="\n";

				Run.out3File(bwregpart,finish);

				BufferedWriter bwregpartTmp=new BufferedWriter(
						new FileWriter(partRegFileTmp));
				bwregpart.close();
				Run.out3File(bwregpartTmp,finish);
				bwregpartTmp.close();

				int lesscounter=0;
				int[] lesscounters=new int[minOriginalPs.length];
				for(int j=0; j<lesscounters.length; j++) {
					System.out.println("minOriginalPS "+minOriginalPs[j]);
				}
				
				boolean kakikomisuccess=true;
				double pminP=0;
				double frac=0;
				boolean alternativeWrite=true;
				
				// Process 0 may loop up to maxperm, the same bound it uses for the max-iteration
				// stopper. The others stop after numiter unless a stopper file appears first.
				int maxiter=p.numiter;
				if(processID==0) {
					maxiter=p.maxperm;
				}

				System.out.println("maxiter="+maxiter);

				for(int i=0;i<maxiter;i++){
					//Beginning of iteration

					boolean break2=false;
					// Stoppers are checked at the start of each iteration. Setting i to maxiter
					// and skipping the body ends the loop.
					if(StopperMaxIter.exists() ||
							StopperMinIterAndFrac.exists()) {
						i=maxiter;
						System.out.println("break");
						break2=true;
					}
					if(!break2) {

						// sh is permuted in place with the process-local generator mz, given the
						// number of processes and this process's index.
						RepeatedData.shuffleIntMZresidue(sh,mz,p.paraIDs.length,processID);

						pminP=BBPPinOne.minPReadCalcOutMiddleSilent(p,sh,i,MinP);
						
						// With <=, a permuted value equal to the original counts as a hit.
						if(pminP<=MinP){
							lesscounter++;
						}
						
						for(int j=0; j<lesscounters.length; j++) {
							if(pminP<=minOriginalPs[j]){
								lesscounters[j]++;
								System.out.println("lesscounter\t"+lesscounters[j]);
							}
						}

						double[] fracs=new double[lesscounters.length];

						// frac and fracs are only printed, while the part file stores raw counts.
						// For example, 3 hits after 50 iterations print 0.06, but the file line
						// reads 50 then 3.
						frac=(double) lesscounter/(i+1);

						for(int j=0; j<lesscounters.length; j++) {
							fracs[j]=(double) lesscounters[j]/(i+1);
							System.out.println(fracs[j]);
						}

						System.out.print("Iteration\t"+i+"\t"+pminP+"\t");
						System.out.print("frac=\t"+frac+"\t");
						System.out.println();
						int numitertmp=i+1;
						finish="MinimumPoriginal\t"+MinP+"\n"+
						(numitertmp) + "\t"+ lesscounter + "\n";


						finish="MinimumPoriginal\t";
						for(int j=0; j<minOriginalPs.length; j++) {
							finish+=minOriginalPs[j] + "\t";
						}
						
						finish+="\n" + (numitertmp) + "\t";
						for(int j=0; j<fracs.length; j++) {
							finish+=lesscounters[j] + "\t";
						}
						finish+="\n";

						// write alternately to the two part files
						if(alternativeWrite) {
							// Only one of the two part files is truncated and rewritten at a time,
							// so the other still holds the previous complete counts for a reader
							// in process 0.
							BufferedWriter bwregpart2=
								new BufferedWriter(
										new FileWriter(partRegFile));
							Run.out3File(bwregpart2,finish);
							bwregpart2.close();
							alternativeWrite=false;
						} else {
							BufferedWriter bwregpart2Tmp=
								new BufferedWriter(
										new FileWriter(partRegFileTmp));
							Run.out3File(bwregpart2Tmp,finish);
							bwregpart2Tmp.close();
							alternativeWrite=true;
						}

						// On every one of its own iterations, process 0 re-reads all part files
						// and rebuilds the pooled totals.
						if(processID==0) {
					
							// summarizing
							int[] numiterList=new int[iterList.length];
							double[] fracList=new double[iterList.length];

							int[] numiterListTmp=new int[iterList.length];
							double[] fracListTmp=new double[iterList.length];

							double[][] fracLists=
								new double[iterList.length][fracs.length];
							double[][] fracListTmps=
								new double[iterList.length][fracs.length];

							for(int j=0; j<iterList.length; j++) {
								
								// If a file is missing or empty because it is being rewritten,
								// that slot keeps zero iterations, and the comparison below then
								// takes the other file.
								if(regulatorList[j].exists() && 
										regulatorList[j].canRead()) {
									InputStream is=new FileInputStream(regulatorList[j].getPath());
									BufferedReader br= new BufferedReader(new 
											InputStreamReader(is));
									String line="";
									int linecnt=0;
					
									while ((line = br.readLine()) != null ){
										String[] sepline=line.split("\t");
										sepline[sepline.length-1]=
											sepline[sepline.length-1].trim();
										if(linecnt==1) {
											// Column 1 is the hit count for the first threshold,
											// which is what fracList receives; fracLists gets the
											// count for each threshold.
											numiterList[j]=
												Integer.parseInt(sepline[0]);
											fracList[j]=
												Double.parseDouble(sepline[1]);
											for(int k=0; k<fracLists[j].length; k++) {
												fracLists[j][k]=
													Double.parseDouble(
															sepline[k+1]);
											}
											break;
										}				
										linecnt++;				
									}
									br.close();
								}
								
								if(regulatorList2[j].exists() && 
										regulatorList2[j].canRead()) {
									InputStream is=new FileInputStream(regulatorList2[j].getPath());
									BufferedReader br= new BufferedReader(new 
											InputStreamReader(is));
									String line="";
									int linecnt=0;

									while ((line = br.readLine()) != null ){
										String[] sepline=line.split("\t");
										sepline[sepline.length-1]=
											sepline[sepline.length-1].trim();

										if(linecnt==1) {
											numiterListTmp[j]=
												Integer.parseInt(sepline[0]);
											fracListTmp[j]=
												Double.parseDouble(sepline[1]);
											for(int k=0; k<fracLists[j].length; k++) {
												fracListTmps[j][k]=
													Double.parseDouble(
															sepline[k+1]);
											}
											break;
										}
										
										linecnt++;				
									}
									br.close();
								}
							}

							// take the part file with more iterations for each process
							int sumIter=0;
							double sumFrac=0;
							double[] sumFracs=new double[fracs.length];

							for(int j=0; j<numiterList.length; j++) {
								// For each process, the file recording more iterations is used,
								// with ties going to part1. For example, part1 at 40 and part2 at
								// 41 means part2's counts are added.
								if(numiterList[j]>=numiterListTmp[j]) {
									sumIter=sumIter + numiterList[j];
									sumFrac=sumFrac + fracList[j];

									for(int k=0; k<fracs.length; k++) {
										sumFracs[k]=sumFracs[k]+fracLists[j][k];
									}
									
								} else {
									sumIter=sumIter + numiterListTmp[j];
									sumFrac=sumFrac + fracListTmp[j];
									for(int k=0; k<fracs.length; k++) {
										sumFracs[k]=sumFracs[k]+fracListTmps[j][k];
									}
								}
							}

							String resultSt="sumIter\t" + sumIter + "\t"+
								"sumFrac\t"+sumFrac + "\n";
							
							resultSt="sumIter\t" + sumIter + "\n"+
								"sumFrac\n";
							
							for(int j=0; j<fracs.length; j++) {
								resultSt+=sumFracs[j]+"\t";
							}
							resultSt+="\n";
							

							// permResult is overwritten each time with the pooled iteration total
							// and per-threshold hit counts.
							BufferedWriter bwresult=
								new BufferedWriter (
										new FileWriter (permResult));
							Run.out3File(bwresult,resultSt);
							bwresult.close();
					
							// The early stop needs at least minperm pooled permutations and a
							// pooled first-threshold hit count of at least sumIter*permthres. For
							// example, sumIter 1000, permthres 0.05 and sumFrac 60 create the
							// stopper, because 60 >= 50.
							if(sumIter>=p.minperm) {
								if(sumFrac >= ( sumIter * p.permthres )) {
									StopperMinIterAndFrac.createNewFile();
								}
							}

							// Once the pooled iterations reach maxperm, this file makes every
							// process, this one included, leave its loop at its next stopper
							// check.
							if(sumIter>=p.maxperm) {
								StopperMaxIter.createNewFile();
							}
						}
					}		
				}

				//end of calculating

			}
		} catch(IOException e) {

			// if need be, handle the exception here
			System.out.print(e);

		}
	}
}
