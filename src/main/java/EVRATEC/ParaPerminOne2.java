/*
 * Runs one of several cooperating permutation processes, identified by the position of the second
 * argument in the configured paraIDs; an ID not in that list does nothing. The process at position
 * 0 logs the settings, writes the shared regulator with the original minimum P if it is absent,
 * and acts as coordinator, while the others wait for the regulator and read the P from it. Each
 * process shuffles, computes permuted minimum P values and records its own iteration and hit
 * counts in two alternating part files. On each of its passes the coordinator sums the newest
 * counts of every process and may create stop files, which end each process's loop at its next
 * check.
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

public class ParaPerminOne2
{
	public static void main(String args[])
	{
		try{
			int vacantnum = 1;
			String conffile = args[0];
			int iter = Integer.parseInt(args[1]);
			// iterList is overwritten by paraIDs just after parsing, so part-file names come from
			// the configuration, not from this argument.
			String[] iterListSt= new String[0];
			if(args.length > 2)
			{
				iterListSt = args[2].split(",");
			}
			int[] iterList = new int[iterListSt.length];
			for(int i = 0; i < iterListSt.length; i++)
			{ iterList[i] = Integer.parseInt(iterListSt[i]); System.out.println(iterList[i]); }
			
			PermConditionY p = new PermConditionY(conffile);
			iterList = p.paraIDs;
			
			// -9 marks an ID not found in paraIDs, and the whole run is then skipped.
			int processID = -9;
			for(int i=0; i < p.paraIDs.length; i++)
			{
				
				if(iter == p.paraIDs[i])
				{ processID = i; break; }
			}
			System.out.println("processID=" + processID);
			System.out.println("numpara=" + p.numpara);
			if(processID != -9)
			{
				String tmpfile = p.regulator + "tmp";
				String out = p.out;
				p.out = out + iter;
				p.ReadMarkerSelection();
				p.ReadPhenotypeInfo();
				int x = 1000000;
				int seed = p.seed; if(p.seed == 0){ seed = (int)(Math.random()*x); }
				MersenneTwisterFast mz = new MersenneTwisterFast(seed);
				int[] sh = new int[p.numsample]; double MinP = 1.0;
				int startNoIter = 0;
				double startNoFrac = 0;
				
				for(int i = 0; i < sh.length; i++){ sh[i] = i; }
				// Stop and result file names use the first paraID, so every process built from the
				// same configuration checks the same files.
				String stopNameMaxIter = p.regulator + "_Stopped_MaxIteration" + p.paraIDs[0];
				String stopNameMinIterAndFracThres = p.regulator + "_Stopped_MinIterationAndFraction" + p.paraIDs[0];
				String permresultSt = p.regulator + p.paraIDs[0] +"_permResult.txt";
				File StopperMaxIter = new File(p.outdir,stopNameMaxIter);
				File StopperMinIterAndFrac = new File(p.outdir,stopNameMinIterAndFracThres);
				File regulator = new File(p.outdir,p.regulator);
				File permResult = new File(p.outdir,permresultSt);
				File[] regulatorList = new File[iterList.length];
				File[] regulatorList2 = new File[iterList.length];
				// Two part files for each listed ID; index j here equals the processID of the
				// process that writes them.
				for(int i = 0; i < regulatorList.length; i++)
				{
					String tmpfile2 = p.regulator + "_" + iterList[i] + "_part1.txt";
					String tmpfile2tmp = p.regulator + "_" + iterList[i] + "_part2.txt";
					regulatorList[i] = new File(p.outdir,tmpfile2);
					regulatorList2[i] = new File(p.outdir,tmpfile2tmp);
				}
				
				if(processID == 0)
				{
					String log = p.StringPermCondition(p,"\t","\n");
					String logfile = p.out + p.outsuffix[3];
					File out1 = new File(p.outdir,logfile);
					BufferedWriter bw = new BufferedWriter(new FileWriter(out1));
					Run.out3File(bw,log);
					bw.close();
					System.out.println("regulator exsit " + regulator.exists());
					// The original P is computed only when no regulator exists, so a regulator
					// already in the output directory is reused as it stands.
					if(regulator.exists()==false)
					{
						MinP = BBPPinOne.minPReadCalcOut(p,sh,-1);
						System.out.print("MinimumPoriginal\t\t"  + MinP + "\n");
						String finish = "MinimumPoriginal\t" + MinP + "\n" +
								"0\t0\n";
					
						BufferedWriter bwreg = new BufferedWriter(new FileWriter(regulator));
						Run.out3File(bwreg,finish);
						bwreg.close();
					}
				}
				else
				{
					// Non-coordinators busy-wait, with no sleep, until the regulator appears.
					while(regulator.exists()==false) { }
				}
				
				
				boolean minPOK = true;
				// The regulator's first line gives the original minimum P and its second the
				// iteration and hit counts. Reading repeats until line 1 has been read and the P is
				// at most 1.0.
				while(minPOK==true)
				{
					InputStream is = new FileInputStream(regulator.getPath());
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					String line = new String(""); String[] sepline;
					String stout = new String("");
					int linecnt = 0;
					boolean less = false;
					System.out.println("%%%%%%%%%");
					while((line= br.readLine()) != null)
					{
						sepline = line.split("\t");
						sepline[sepline.length -1] = sepline[sepline.length -1].trim();
						if(linecnt == 0)
						{
							double minOriginalP = Double.parseDouble(sepline[1]);
							MinP = minOriginalP;
							
						}else if(linecnt == 1)
						{
							// startNoIter and startNoFrac are only printed; the counts in the part
							// files start from zero below.
							startNoIter = Integer.parseInt(sepline[0]);
							startNoFrac = Double.parseDouble(sepline[1]);
							System.out.println("startNoIter=\t" + startNoIter);
							System.out.println("stargNoFrac=\t" + startNoFrac);
							less = true;
							break;
						}
						linecnt++;
					}
					br.close();
					if(less && MinP <= 1.0){ minPOK = false; }
				}
						
				
				System.out.println("p.numpara=" + p.numpara);
				
				
				String partRegulator = p.regulator + "_" + iter +"_part1.txt";
				String partRegulatorTmp = p.regulator + "_" + iter +"_part2.txt";
				
				File partRegFile = new File(p.outdir,partRegulator);
				File partRegFileTmp = new File(p.outdir,partRegulatorTmp);
				
				// Both part files are reset to zero counts before the first pass.
				BufferedWriter bwregpart = new BufferedWriter(new FileWriter(partRegFile));
				String finish = "MinimumPoriginal\t" + MinP + "\n" +
						"0\t0\n";
				
				Run.out3File(bwregpart,finish);
				
				BufferedWriter bwregpartTmp = new BufferedWriter(new FileWriter(partRegFileTmp));
				bwregpart.close();
				Run.out3File(bwregpartTmp,finish);
				bwregpartTmp.close();
				
				int lesscounter = 0;
				boolean kakikomisuccess = true;
				double pminP = 0.0;
				double frac = 0.0;
				boolean alternativeWrite = true;
				int maxiter = p.numiter;
				// The coordinator runs up to maxperm passes and the others up to numiter; a stop
				// file ends either one sooner.
				if(processID == 0){ maxiter = p.maxperm; }
				System.out.println("maxiter=" + maxiter);
				for(int i = 0; i < maxiter; i++)
				{
					
					if(StopperMaxIter.exists() || StopperMinIterAndFrac.exists())
					{
						// Setting i to maxiter ends the loop once the loop increment runs.
						i = maxiter;
						System.out.println("break");
					}
					else
					{
						
						// The shuffle receives the number of listed IDs and this process's
						// position, not the raw ID.
						RepeatedData.shuffleIntMZresidue(sh,mz,p.paraIDs.length,processID);
						pminP = BBPPinOne.minPReadCalcOutMiddleSilent(p,sh,i,MinP);
						if(pminP <= MinP){ lesscounter++; }
						
						frac = (double)lesscounter/ (double)(i+1);
						System.out.print("Iteration\t" + i + "\t" + pminP + "\t");
						System.out.print("frac=\t" + frac + "\t");
						
						
						System.out.println();
						int numitertmp = i + 1;
						finish = "MinimumPoriginal\t" + MinP + "\n" +
							numitertmp + "\t" + lesscounter + "\n";
					
						// alternate between the two part files so one is always complete
						if(alternativeWrite == true)
						{
							BufferedWriter bwregpart2 = new BufferedWriter(new FileWriter(partRegFile));
							Run.out3File(bwregpart2,finish);
							bwregpart2.close();
							alternativeWrite = false;
						}
						else
						{
							BufferedWriter bwregpart2Tmp = new BufferedWriter(new FileWriter(partRegFileTmp));
							Run.out3File(bwregpart2Tmp,finish);
							bwregpart2Tmp.close();
							alternativeWrite = true;
						}
						
						if(processID == 0)
						{
						
						int[] numiterList = new int[iterList.length];
						double[] fracList = new double[iterList.length];
						
						int[] numiterListTmp = new int[iterList.length];
						double[] fracListTmp = new double[iterList.length];
						
						// A missing or unreadable part file leaves zeros for that process.
						for(int j = 0; j < iterList.length; j++)
						{
							if(regulatorList[j].exists() && regulatorList[j].canRead())
							{
								InputStream is = new FileInputStream(regulatorList[j].getPath());
								BufferedReader br = new BufferedReader(new InputStreamReader(is));
								String line = new String(""); String[] sepline;
								int linecnt = 0;
								while((line= br.readLine()) != null)
								{
									sepline = line.split("\t");
									sepline[sepline.length -1] = sepline[sepline.length -1].trim();
									if(linecnt == 1)
									{
										numiterList[j] = Integer.parseInt(sepline[0]);
										fracList[j] = Double.parseDouble(sepline[1]);
										break;
									}
									linecnt++;
								
								}
								br.close();
							}
							
							if(regulatorList2[j].exists() && regulatorList2[j].canRead())
							{
								InputStream is = new FileInputStream(regulatorList2[j].getPath());
								BufferedReader br = new BufferedReader(new InputStreamReader(is));
								String line = new String(""); String[] sepline;
								int linecnt = 0;
								while((line= br.readLine()) != null)
								{
									sepline = line.split("\t");
									sepline[sepline.length -1] = sepline[sepline.length -1].trim();
									if(linecnt == 1)
									{
										numiterListTmp[j] = Integer.parseInt(sepline[0]);
										fracListTmp[j] = Double.parseDouble(sepline[1]);
										break;
									}
									linecnt++;
								}
								br.close();
							}
						}
						
						
						// take the newer of the two part files for each process
						int sumIter = 0;
						double sumFrac = 0;
						for(int j = 0; j < numiterList.length; j++)
						{
							// Example: part1 40/3 and part2 39/3 give 40 and 3, part1 20/1 and
							// part2 21/2 give 21 and 2, so the sums are 61 and 5; on equal
							// iteration counts part1 is used.
							if(numiterList[j] >= numiterListTmp[j])
							{
								sumIter += numiterList[j];
								sumFrac += fracList[j];
							}
							else
							{
								sumIter += numiterListTmp[j];
								sumFrac += fracListTmp[j];
							}
						}
						String resultSt = "sumIter\t" + sumIter + "\t" + "sumFrac\t" + sumFrac + "\n";
						// permResult is overwritten on every coordinator pass with the latest
						// totals.
						BufferedWriter bwresult = new BufferedWriter(new FileWriter(permResult));
						Run.out3File(bwresult,resultSt);
						bwresult.close();
						
						// With minperm 50 and permthres 0.05, sums 61 and 5 give 5 >= 3.05, so the
						// min-iteration stop file is created.
						if(sumIter >= p.minperm && sumFrac >= (double)sumIter * p.permthres)
						{
							StopperMinIterAndFrac.createNewFile(); 
						}
						
						// The max-iteration stop is tested separately, so both stop files may be
						// created in the same pass.
						if(sumIter >= p.maxperm)
						{
							StopperMaxIter.createNewFile();
						}
						}
					}
				}
				
		}
			}catch (IOException e){ System.out.print(e); }
	}
}
