package EVRATEC;

import RenraVel.Run;

import MPT.RepeatedData;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class pararellBBPP {
	/**
	 * Entry point: reads the configuration, runs the permutation iterations and reports the minimum p-values.
	 * When the iteration argument is 0, the condition log and regulator file are written and the original minimum p-value is computed.
	 * @param args String: Path of the configuration file and number of iteration
	 * @throws IOException Problem of input-output
	 */
	public static void main(String args[]) throws IOException{
		String conffile = args[0];
		// args[0] is the configuration path and args[1] the run index. Only index 0 does the setup
		// work.
		int iter = Integer.parseInt(args[1]);
		
		PermConditionY p = new PermConditionY(conffile);
		// each process writes its own files; the regulator name stays shared
		p.out = p.out + iter;
		p.ReadMarkerSelection();
		p.ReadPhenotypeInfo();
		
		// A seed of 0 falls back to a random value in [0, 999999].
		int x = 1000000;
		int seed = p.seed + iter;
		if(p.seed == 0){
			seed = ((int)(Math.random() * x ));
		}
		MersenneTwisterFast mz = new MersenneTwisterFast(seed);

		int[] sh = new int[p.numsample];
		double MinP = 1;
		
		// sh starts as the identity, so the run with index -1 uses the original sample order.
		for(int i = 0; i < sh.length; i ++){
			sh[i] = i;
		}
		
		// Other runs wait until run 0 has written the original minimum P into the regulator file.
		if(iter == 0){
			PermConditionY.PrintPermCondition(p, "\t", "\n");
			String log = PermConditionY.StringPermCondition(p, "\t", "\n");
			String logfile = p.out + p.outsuffix[3];
			File out = new File(p.outdir,  logfile);
			BufferedWriter bw = new BufferedWriter(new FileWriter(out));
			Run.out3File(bw, log);
			bw.close();
		
			MinP = BBPPinOne.minPReadCalcOut(p, sh, -1);
			System.out.println("MinimumPoriginal\t" + MinP);

			File regulator = new File(p.outdir, p.regulator);
			BufferedWriter bwreg  = new BufferedWriter(new FileWriter(regulator));
			String finish = "MinimumPoriginal\t" + MinP + "\n";
			Run.out3File(bwreg, finish);
			bwreg.close();
			}else{
			File regulator = new File(p.outdir, p.regulator);
			MinP = 2.0;
			while(MinP > 1.0){
				if(regulator.exists()){
					String[][] reg = Run.readDatFileIOStringTABString(regulator.getPath());
					if(reg[0].length > 1){ MinP = Double.parseDouble(reg[0][1]); }
				}
			}
			System.out.println("MinimumPoriginal\t" + MinP);
			}
		
		for(int y = 0; y < p.numpara; y++){
			
		}
		
		int lesscounter = 0;
		for(int i = 0; i < p.numiter; i ++){
			System.out.println("iter = " + i);
			// sh is shuffled in place, so each permutation builds on the previous one, and the
			// sequence repeats for the same seed.
			RepeatedData.shuffleIntMZ(sh, mz);
			double pminP = BBPPinOne.minPReadCalcOutMiddle(p, sh, i, MinP);
			if(pminP <= MinP){
				lesscounter++;
			}
			// frac is the share of permutations so far whose minimum p is at or below the
			// original, e.g. 15 of 100 gives 0.15.
			double frac = (double) lesscounter /  (double) (i + 1);
			System.out.println("MinimumPiteration\t" + pminP);
			System.out.println("frac=\t" + frac);
			// The loop stops early once frac exceeds 0.1 past 30% of numiter; with numiter 1000
			// the earliest stop is at i = 301.
			if(frac > 0.1 && i > p.numiter * 0.3){
				break;
			}
		}
		
		
		
	}
		
}
