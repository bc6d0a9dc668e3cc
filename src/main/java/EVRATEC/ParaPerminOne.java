/*
 * Runs one of several cooperating permutation processes that share a regulator file in the output
 * directory. Process 0 (second argument 0) logs the run settings, computes the original minimum P
 * and writes the regulator as that P plus a zeroed count line; every other process waits for that
 * file and reads the P from it. Each process then repeatedly shuffles the sample order, computes a
 * permuted minimum P, and adds its result to the regulator's shared iteration and hit counts under
 * a lock file named after the regulator with "tmp" appended. A process stops after numiter passes
 * or once the shared counts pass the early-stop test.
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

public class ParaPerminOne
{
	public static void main(String args[])
	{
		try{
			int vacantnum = 1;
			String conffile = args[0];
			// Process index: 0 builds the regulator and any other value waits for it; the index is
			// also appended to the output prefix and passed to the shuffle.
			int iter = Integer.parseInt(args[1]);
			PermConditionY p = new PermConditionY(conffile);
			String tmpfile = p.regulator + "tmp";
			String out = p.out;
			p.out = out + iter;
			p.ReadMarkerSelection();
			p.ReadPhenotypeInfo();
			int x = 1000000;
			// A configured seed of 0 means a random seed in [0, 1000000); any other value gives
			// repeatable shuffles.
			int seed = p.seed; if(p.seed == 0){ seed = (int)(Math.random()*x); }
			MersenneTwisterFast mz = new MersenneTwisterFast(seed);
			int[] sh = new int[p.numsample]; double MinP = 1.0;
			// sh starts as the identity order 0..numsample-1, and the original minimum P below is
			// computed on this unshuffled order.
			for(int i = 0; i < sh.length; i++){ sh[i] = i; }
			if(iter != 0)
			{
				// Busy-waits, with no sleep, until process 0 has written the regulator.
				File regulator = new File(p.outdir,p.regulator); while(!regulator.exists()){ }
				boolean minPOK = true;
				while(minPOK==true)
				{
					InputStream is = new FileInputStream(regulator.getPath());
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					String line = new String(""); String[] sepline;
					String stout = new String("");
					int linecnt = 0;
					boolean less = false;
					while((line= br.readLine()) != null)
					{
						sepline = line.split("\t");
						sepline[sepline.length -1] = sepline[sepline.length -1].trim();
						if(linecnt == 0)
						{
							double minOriginalP = Double.parseDouble(sepline[1]);
							MinP = minOriginalP;
							less = true;
							break;
						}
					}
					br.close();
					// The regulator's first line holds the original minimum P in its second field.
					// Reading repeats until that line has been read and its value is at most 1.0.
					if(less && MinP <= 1.0){ minPOK = false; }
				}
			}
			else
			{
				String log = p.StringPermCondition(p,"\t","\n");
				String logfile = p.out + p.outsuffix[3];
				File out1 = new File(p.outdir,logfile);
				BufferedWriter bw = new BufferedWriter(new FileWriter(out1));
				Run.out3File(bw,log);
				bw.close();
				// The permutation passes later count how many permuted minimum P values fall at or
				// below this original value.
				MinP = BBPPinOne.minPReadCalcOut(p,sh,-1);
				System.out.print("MinimumPoriginal\t\t"  + MinP + "\n");
				String finish = "MinimumPoriginal\t" + MinP + "\n" +
						"0\t0\n";
				File regulator = new File(p.outdir,p.regulator);
				BufferedWriter bwreg = new BufferedWriter(new FileWriter(regulator));
				Run.out3File(bwreg,finish);
				bwreg.close();
			}
			
			
			int lesscounter = 0;
			// After a failed lock attempt this is false, so the next pass skips the shuffle and
			// only retries the lock for the P already computed; each permuted P is thus added to
			// the regulator once.
			boolean kakikomisuccess = true;
			double pminP = 0.0;
			for(int i = 0; i < p.numiter; i++)
			{
				if(kakikomisuccess == true)
				{
					RepeatedData.shuffleIntMZresidue(sh,mz,p.numpara,iter);
					pminP = BBPPinOne.minPReadCalcOutMiddleSilent(p,sh,i,MinP);
					// lesscounter and frac are this process's own counts and are only printed; the
					// shared totals live in the regulator.
					if(pminP <= MinP){ lesscounter++; }
					
					double frac = (double)lesscounter/ (double)(i+1);
					System.out.print("Iteration\t" + i + "\t" + pminP + "\t");
					System.out.print("frac=\t" + frac + "\t");
				}
				File regulator = new File(p.outdir,p.regulator);	
				File tmpregulator = new File(p.outdir,tmpfile);
				// wait while another process holds the tmp lock file
				while(tmpregulator.exists())
				{
					String dummy = "0000";
					for(int d = 0; d<10; d++)
					{ dummy = dummy + dummy; }
				}	
				System.out.println("file exists?" + tmpregulator.exists());
				if(tmpregulator.exists() ==false)
				{	
					System.out.println("Then file exists?" + tmpregulator.exists());		
					// update the shared regulator counts while holding the lock file
					boolean success = false;
					// createNewFile returns true only for the caller that created the file, so one
					// process at a time rewrites the regulator. When the file is not created the
					// index is stepped back so the same i comes round again.
					try{ success = tmpregulator.createNewFile(); }
					catch(IOException e){ success = false; }
					kakikomisuccess = success;
					if(success == false){ i--; }
					if(success == true)
					{
						int ret = 0;
						InputStream is = new FileInputStream(regulator.getPath());
						BufferedReader br = new BufferedReader(new InputStreamReader(is));
						String line = new String(""); String[] sepline;
						String stout = new String("");
						int linecnt = 0;
						boolean less = false;
						boolean notend = true;
						String nochangecontent = "";
						while((line= br.readLine()) != null)
						{
							sepline = line.split("\t");
							sepline[sepline.length -1] = sepline[sepline.length -1].trim();
							if(linecnt == 0)
							{
								double minOriginalP = Double.parseDouble(sepline[1]);
								// Uses the same test as the local counter, pminP <= original P.
								if(minOriginalP >= pminP){ less = true; }
								stout = stout + line + "\n";
								nochangecontent = nochangecontent + line + "\n";
							}
							else if(linecnt == 1)
							{
								nochangecontent = nochangecontent + line + "\n";
								
								// The hit count is parsed as a double and written back in that
								// form, e.g. 5.0.
								int iternumber = Integer.parseInt(sepline[0]);
								double fraction = Double.parseDouble(sepline[1]);
								if(less==true)
								{
									fraction++;
								}
								iternumber++;
								
								stout = stout + iternumber + "\t" + fraction + "\n";
								
								// Early stop: with minperm 100 and permthres 0.05, counts 101 and
								// 6 give 6 > 5.05, so the loop ends, because setting i to numiter
								// lets the loop increment carry it past the bound.
								if(iternumber > p.minperm && fraction > (double)iternumber * p.permthres)
								{
									i = p.numiter;
									notend = false;
								}
							}
							linecnt++;
						}
						br.close();
							BufferedWriter bwreg = new BufferedWriter(new FileWriter(regulator));
							// On early stop the file is rewritten unchanged, so the counts keep
							// the values they had when read.
							if(notend){ Run.out3File(bwreg,stout); }
							else{ Run.out3File(bwreg,nochangecontent); }
					
							bwreg.close();
						// Deletion is repeated until the lock file is gone, which releases the
						// other processes from their wait loops.
						while(tmpregulator.exists())
						{
							String dummy = "0";
							for(int d = 0; d<10; d++)
							{
								dummy = dummy + dummy;
							}
							tmpregulator.delete();
						}
						
					}
				}
			}
		}catch (IOException e){ System.out.print(e); }
	}
}
