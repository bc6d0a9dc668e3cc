/*
 * Simulates 1000 case-control 2x3 genotype tables for one SNP and scores each with
 * SingleSNPCalculator. Counts, allele frequencies and the returned statistics go as tab-separated
 * rows to outGCFisher.txt and standard output. Populations are assigned once, so all replicates
 * share them.
 */
package RalvoMex;

import RenraVel.SingleSNPCalculator;

import Utils.InOutUtils;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class Run {
	public static void main(String args[]){
		int ntest = 1000;
		int maxint = 50;
		int[][][] data2 = new int[ntest][2][3];
		BufferedWriter[] bw = new BufferedWriter[1];
		bw[0] = null;
		String outfile = "outGCFisher.txt";
		try{
			bw[0] = new BufferedWriter(new FileWriter(outfile));
			//2 alleles snp
			double af = 0.6;
			double af2 = 0.4;
			double[][] genfrlist = new double[2][3];
			// Cumulative thresholds: {0.36, 0.84, 1.0} for 0.6 and {0.16, 0.64, 1.0} for 0.4.
			double[] genfrcase = {af*af, af*af+2.0*af*(1.0-af),1.0};
			double[] genfrcont = {af2*af2, af2*af2+2.0*af2*(1.0-af2),1.0};
			genfrlist[0] = genfrcase;
			genfrlist[1] = genfrcont;
			
			//Suppose all samples come from one of two subpopulations with different gene-frequencies.
			//ratiocase and ratiocont hold cumulative thresholds; the last entry is 1.0
			double[] ratiocase = {0.0, 1.0};
			double[] ratiocont = {1.0, 1.0};
			
			//number of cases and controls
			int nocase = 100;
			int nocont = 100;
			int[] casepop = new int[nocase]; 
			int[] contpop = new int[nocont];

			//determine the subpopulation of each case
			for (int i = 0; i < nocase; i++){
				double rand1 = Math.random();
				// Math.random lies in [0, 1), so a case gets m = 0 only on an exact 0.0 draw and
				// otherwise uses genfrlist[1]; every control gets m = 0 and uses genfrlist[0].
				for (int m = 0; m < ratiocase.length; m++){
					if(rand1 <= ratiocase[m]){
						casepop[i] = m;
						break;
					}
				}
			}
			//determine the subpopulation of each control
			for (int i = 0; i < nocont; i++){
				double rand1 = Math.random();
				for (int m = 0; m < ratiocont.length; m++){
					if(rand1 <= ratiocont[m]){
						contpop[i] = m;
						break;
					}
				}
			}
			
			double rand = 0.0;
			double rand2 = 0.0;
			for(int i = 0; i < data2.length; i++){
				for(int j = 0; j < nocase; j++){
					rand = Math.random();
					boolean gonext = false;
					for(int k = 0; k < genfrlist[casepop[j]].length; k++){
						if(rand <= genfrlist[casepop[j]][k]){
							// data2[i][0] counts cases and data2[i][1] counts controls, by
							// genotype k.
							data2[i][0][k]++;
							gonext = true;
							break;
						}
					}
				}
				for(int j = 0; j < nocont; j++){
					rand = Math.random();
					boolean gonext = false;
					for(int k = 0; k < genfrlist[contpop[j]].length; k++){
						if(rand <= genfrlist[contpop[j]][k]){
							data2[i][1][k]++;
							gonext = true;
							break;
						}
					}
				}
			}
			String st = "";
			st = st + "case11\tcase12\tcase22\tcont11\tcont12\tcont22\tcaseAlleleFreq\tcontAlleleFreq\t2x3Chi\t2x3ChiP\talleleChi\talleleChiP\tdomChi\tdomChiP\trecChi\trecChiP\tarmitageStat\tarmitageP\t2x3FiherP\talleleFisherP\tdomFisherP\trecFisherP\tFisherAemitageEquivalent\tHWEChi\tHWEChiP\texactHWEP\n"; 
			InOutUtils.out3File(bw[0], st);
			for (int i = 0; i < data2.length; i++){
				st = "";
				double[] tmpret = SingleSNPCalculator.omnibusPsChiFisherOnlyOkada(data2[i]);
				// Computed per group as (2 * first homozygote + heterozygote) / (2 * group size):
				// 36, 48, 16 gives 0.6.
				double[] allelefreq = {(double) (2*data2[i][0][0] + data2[i][0][1]) / (double) (2*(data2[i][0][0] + data2[i][0][1] + data2[i][0][2])), (double) (2*data2[i][1][0] + data2[i][1][1]) / (double) (2*(data2[i][1][0] + data2[i][1][1] + data2[i][1][2]))};
				for(int j = 0; j < data2[i].length; j++){
					for(int k = 0; k < data2[i][j].length; k++){
						st = st + data2[i][j][k] + "\t";
					}
				}
				st = st + allelefreq[0] + "\t" + allelefreq[1] + "\t"; 
				for(int j = 0; j < tmpret.length; j++){
					st = st + tmpret[j] + "\t";
				}
				System.out.println(st);
				// The newline is added only after println, which already ends the console line.
				st = st + "\n";
				InOutUtils.out3File(bw[0], st);
			}
			bw[0].close();
			
			
		}catch(Exception e){
			// Any exception ends the run after being printed.
			System.out.println(e);			
		}
		
	}
}
