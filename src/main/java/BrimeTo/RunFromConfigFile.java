/*
 * Runs the permutation analysis on a fixed list of segmented genotype files and one phenotype
 * file, with all settings set in code. It then prints the settings and the number of seconds
 * BBPPps took.
 */
package BrimeTo;

import java.io.File;
import java.io.IOException;

public class RunFromConfigFile {
	
	public static void main(String[] args) throws IOException {
		
		int numiterPerDiv = 100;
		int diviter = 100;
		double pThres = 0.1;
		double goalP = 0.05;
		int thres = 10;
		double cutoffcallrate = 0.8;
		
		double cutoffhwetotal = -1.0;
		
		// The two arrays pair by index, so "1 1" goes with 0, "1 2" and "2 1" with 1, "2 2" with
		// 2, and "0 0" with 9.
		String[] genst = {"1 1", "1 2", "2 2", "2 1", "0 0"};
		int[] intst = {0,1,2,1,9};
		int[] testTypes = {9};
		
		String out = "TrendPermJune26Evening";
		
		String dir = "./";
		String genmadefile = "genotypemadeF.ped";
		String phenmadefile = "phenotypemadeF.txt";
		String markermadefile = "markermadeF.txt";
		String phenotypemadefile = "phenotypelistmadeF.txt";
		File genmadeFile = new File(dir, genmadefile);
		File phenmadeFile = new File(dir, phenmadefile);
		File markermadeFile = new File(dir, markermadefile);
		File phenotypemadeFile = new File(dir, phenotypemadefile);

		String filehead = "France_chrom_cut";
		String filetail = ".ped";
		// One count per chromosome, 22 in all; their sum, 319, sizes genfiles.
		int[] numfilePerCh = {24,26,22,20,20,21,17,19,16,16,15,16,12,10,9,10,9,11,6,8,6,6};
		int numfiles = 0;
		for(int i = 0; i < numfilePerCh.length; i++) {
			numfiles += numfilePerCh[i];
		}
		String[] genfiles = new String[numfiles];
		int genfilecnt = 0;
		// Both counters start at 1, so the names run in chromosome order from filehead followed by
		// 1.1.ped up to filehead followed by 22.6.ped.
		for(int i = 1; i < numfilePerCh.length + 1; i++) {
			for(int j = 1; j < numfilePerCh[i-1] + 1; j++) {
				genfiles[genfilecnt] = filehead + i + "." + j + filetail;
				genfilecnt++;
			}
		}
		
		String[] phenfiles = {"Francephenotype.txt"};
		String[] markerfiles = {"marker1_200.txt", "marker201_400.txt", "marker401_600.txt", "marker601_800.txt", "marker801_1000.txt", "marker1001_1200.txt", "marker1201_1400.txt", "marker1401_1536.txt"};
		String[] phenotypefiles = {"Francephenotype.txt"};

		for(int i = 0; i < phenotypefiles.length; i++) {
			phenotypefiles[i] = phenotypemadefile;
		}
		
		int x = 1000000;
		
		// The seed is a new random integer in [0, 1000000) on each run.
		int seed = (int)(Math.random() * x);

		
		PermCondition pCon = new PermCondition(dir, genfiles, phenfiles, out, seed, diviter, numiterPerDiv, testTypes, pThres, thres, goalP, genst, intst, cutoffcallrate, cutoffhwetotal);
			
		double timing = System.currentTimeMillis();
		
		SingleSNPtest3.BBPPps(pCon);
		
		double timing2 = System.currentTimeMillis();

		PermCondition.PrintPermCondition(pCon, "\t", "\n");
		
		double time = (timing2 - timing) / 1000.0;
		System.out.println(("time sec" + "\n") + time);
		
	}
}
