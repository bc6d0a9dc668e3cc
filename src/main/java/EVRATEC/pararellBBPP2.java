/*
 * Runs a whole permutation test in one process. It loads the configuration and writes the
 * condition log and a regulator file containing "continue" to outdir. It then computes the
 * original minimum p-value on the unshuffled sample order and repeatedly shuffles that order to
 * count permutations whose minimum p-value is at or below the original.
 */
package EVRATEC;

import RenraVel.Run;

import MPT.RepeatedData;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class pararellBBPP2 {
	/**
	 * Entry point: reads the configuration, writes the condition log and regulator file, computes the original minimum p-value and runs the permutation iterations.
	 * @param args String: Path of the configuration file
	 * @throws IOException Problem of input-output
	 */
	public static void main(String args[]) throws IOException{
		String conffile = args[0];
		PermConditionY p = new PermConditionY(conffile);
		p.ReadMarkerSelection();
		p.ReadPhenotypeInfo();
		
		PermConditionY.PrintPermCondition(p, "\t", "\n");
		String log = PermConditionY.StringPermCondition(p, "\t", "\n");
		String logfile = p.out + p.outsuffix[3];
		File out = new File(p.outdir,  logfile);
		BufferedWriter bw = new BufferedWriter(new FileWriter(out));
		Run.out3File(bw, log);
		bw.close();
		
		File regulator = new File(p.outdir, p.regulator);
		BufferedWriter bwreg  = new BufferedWriter(new FileWriter(regulator));
		String finish = "continue";
		Run.out3File(bwreg, finish);
		bwreg.close();
		
		MersenneTwisterFast mz = new MersenneTwisterFast(p.seed);
		// sh starts as the identity order, so the call with -1 scores the original data. Each
		// iteration then shuffles this same array in place, starting from the previous
		// permutation.
		int[] sh = new int[p.numsample];
		for(int i = 0; i < sh.length; i ++){
			sh[i] = i;
		}
		
		double MinP = BBPPinOne.minPReadCalcOut(p, sh, -1);
		System.out.println("MinimumPoriginal\t" + MinP);
		
		for(int x = 0; x < p.numpara; x++){
			
		}
		
		int lesscounter = 0;
		for(int i = 0; i < p.numiter; i ++){
			System.out.println("iter = " + i);
			RepeatedData.shuffleIntMZ(sh, mz);
			double pminP = BBPPinOne.minPReadCalcOutMiddle(p, sh, i, MinP);
			if(pminP <= MinP){
				lesscounter++;
			}
			double frac = (double) lesscounter /  (double) (i + 1);
			System.out.println("MinimumPiteration\t" + pminP);
			System.out.println("frac=\t" + frac);
			// The loop stops early once more than 10% of permutations reach the original and over
			// 30% of numiter has run. With numiter 1000, 31 hits at i = 301 give frac ≈ 0.103 and
			// break.
			if(frac > 0.1 && i > p.numiter * 0.3){
				break;
			}
		}
		
		
		
	}
		
}
