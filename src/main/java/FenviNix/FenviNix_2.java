/*
 * Fits four genotype-frequency models to two-marker genotype tables and scores each model as a
 * log-likelihood. Each table pairs marker 0 with one later marker. NinesFromGenotypeData and
 * TopGen turn a GenotypeData matrix into nine-cell tables and marker-0 genotype counts. The
 * constructor derives allele frequencies and the four model frequency vectors, and LH scores them
 * against the observed counts. Results sit in parallel public arrays with one slot per table row,
 * which StringFenviNix formats.
 */
package FenviNix;

import WelraVia.Fisher;
import WelraVia.MiscUtilY;

import solroRix.FishersExactLDTest2;

public class FenviNix_2 {
	public int n;
	public int[] maingen;
	public double mainaf;
	public double[] subaf; 
	public double mainHWE;
	public double[] subHWE;
	public double[] LH1;
	public double[] LH2;
	public double[] LH3;
	public double[] LH4;

	/**
	 * gen holds the main marker's three genotype counts; each data9 row is a nine-cell table
	 * indexed 3 * main genotype + other genotype.
	 */
	public FenviNix_2(int[] gen, int[][] data9){
		n = data9.length;
		maingen = MiscUtilY.DeepCopyInt1(gen);
		int sum = maingen[0] + maingen[1] + maingen[2]; 
		// Frequency of the allele that genotype 0 carries twice: counts {36, 48, 16} give (72 +
		// 48) / 200 = 0.6; a zero total gives NaN.
		this.mainaf = (double) (maingen[0]*2 + maingen[1]) / (double) ((maingen[0] + maingen[1] + maingen[2])*2);
		this.mainHWE = Fisher.hweFisherAbecasis(maingen);
		int[] tmpsubgen = new int[3];
		subaf = new double[n];
		subHWE = new double[n];
		LH1 = new double[n];
		LH2 = new double[n];
		LH3 = new double[n];
		LH4 = new double[n];

		double[] freq3maingen = new double[maingen.length];
		for(int i = 0; i < freq3maingen.length; i++) freq3maingen[i] = maingen[i];
		MiscUtilY.standard(freq3maingen);
		
		for(int i = 0; i < n; i++){
			// Cells 0, 3 and 6 share other-genotype 0, so summing columns with equal index mod 3
			// yields the other marker's genotype counts.
			tmpsubgen[0] = data9[i][0] + data9[i][3] + data9[i][6]; 
			tmpsubgen[1] = data9[i][1] + data9[i][4] + data9[i][7]; 
			tmpsubgen[2] = data9[i][2] + data9[i][5] + data9[i][8];
			
			double[] freq3subgen = new double[tmpsubgen.length];
			for(int j = 0; j < freq3subgen.length; j++) freq3subgen[j] = tmpsubgen[j];
			MiscUtilY.standard(freq3subgen);
			
			subaf[i] = (double) (tmpsubgen[0]*2 + tmpsubgen[1]) / (double) ((tmpsubgen[0] + tmpsubgen[1] + tmpsubgen[2])*2);
			subHWE[i] = Fisher.hweFisherAbecasis(tmpsubgen);
			
			double[] freq9gen = new double[data9[i].length];
			for(int j = 0; j < freq9gen.length; j++) freq9gen[j] = data9[i][j];
			MiscUtilY.standard(freq9gen);
			double[] freqH2 = freq9From3(freq3maingen, freq3subgen);
			FishersExactLDTest2 fld = new FishersExactLDTest2(data9[i]);
			double[] freqH3 = freq9From4haps(fld.expNumchrom);
			double[] freqH4 = freq9From2Af(this.mainaf, this.subaf[i]);
			// LH1 scores the observed proportions, LH2 independent genotypes at the two markers,
			// LH3 the four values from FishersExactLDTest2 used as haplotype frequencies, and LH4
			// haplotypes built from allele frequencies alone.
			this.LH1[i] = FenviNix_2.LH(freq9gen, data9[i]);
			this.LH2[i] = FenviNix_2.LH(freqH2, data9[i]);
			this.LH3[i] = FenviNix_2.LH(freqH3, data9[i]);
			this.LH4[i] = FenviNix_2.LH(freqH4, data9[i]);
			
		}
		
	}

	/**
	 * Haplotype order is main/sub, main/other, other/sub, other/other; 0.6 and 0.4 give 0.24,
	 * 0.36, 0.16, 0.24.
	 */
	public static double[] freq9From2Af(double mainaf, double subaf){
		double[] tmpfour = new double[4];
		tmpfour[0] = mainaf*subaf;
		tmpfour[1] = mainaf*(1.0-subaf);
		tmpfour[2] = (1-mainaf)*subaf;
		tmpfour[3] = (1-mainaf)*(1-subaf);
		double[] ret = freq9From4haps(tmpfour);
		return ret;
	}
	
	/**
	 * The double-heterozygote cell 4 adds both phases, f0*f3 and f1*f2; the nine values sum to
	 * (f0+f1+f2+f3) squared.
	 */
	public static double[] freq9From4haps(double[] freq){
		double[] ret = new double[9];
		ret[0] = freq[0]*freq[0];
		ret[1] = 2*freq[0]*freq[1];
		ret[2] = freq[1]*freq[1];
		ret[3] = 2*freq[0]*freq[2];
		ret[4] = 2*(freq[0]*freq[3] + freq[1]*freq[2]);
		ret[5] = 2*freq[1]*freq[3];
		ret[6] = freq[2]*freq[2];
		ret[7] = 2*freq[2]*freq[3];
		ret[8] = freq[3]*freq[3];
		return ret;
	}
	
	/**
	 * The row is the main genotype, matching the 3 * main + other layout of data9.
	 */
	public static double[] freq9From3(double[] freq3maingen, double[] freq3subgen){
		double[] freqH2 = new double[9];
		freqH2[0] = freq3maingen[0]*freq3subgen[0]; 
		freqH2[1] = freq3maingen[0]*freq3subgen[1]; 
		freqH2[2] = freq3maingen[0]*freq3subgen[2]; 
		freqH2[3] = freq3maingen[1]*freq3subgen[0]; 
		freqH2[4] = freq3maingen[1]*freq3subgen[1]; 
		freqH2[5] = freq3maingen[1]*freq3subgen[2]; 
		freqH2[6] = freq3maingen[2]*freq3subgen[0]; 
		freqH2[7] = freq3maingen[2]*freq3subgen[1]; 
		freqH2[8] = freq3maingen[2]*freq3subgen[2]; 
		return freqH2;
	}
	
	/**
	 * Sum of count times log frequency; a zero-frequency cell adds 0 even with a positive count,
	 * so the result stays finite.
	 */
	public static double LH(double[] freq, int[] gen){
		double ret = 0.0;
		double[] log = new double[freq.length];
		for(int i = 0; i < log.length; i++){
			if(freq[i] == 0.0) log[i] = 0.0;
			else log[i] = Math.log(freq[i]);
			ret = ret + log[i]*gen[i];
		}
		return ret;
	}
	
	/**
	 * One line per compared marker: LH1 to LH4 joined by sep1, ended by sep2.
	 */
	public static String StringFenviNix(FenviNix_2 glh, String sep1, String sep2){
		String ret = "";
		for(int i = 0; i < glh.LH1.length; i++ ){
			ret = ret + glh.LH1[i] + sep1 + glh.LH2[i] + sep1 + glh.LH3[i] + sep1 + glh.LH4[i] + sep2;
		}
		return ret;
	}
	
	public static void PrintFenviNix(FenviNix_2 glh, String sep1, String sep2){
		String ret = StringFenviNix(glh, sep1, sep2);
		System.out.println(ret); 
	}

	/*
	 * For each marker i >= 1, counts samples by the pair
	 * (genotype of marker 0, genotype of marker i):
	 * index = 3 * genotype of marker 0 + genotype of marker i
	 */
	public static int[][] NinesFromGenotypeData(GenotypeData gd){
		int[][] ret = new int[gd.nmarker - 1][9]; 
		
		for(int i = 1; i < ret.length + 1; i++){
			for(int j = 0; j < gd.nsample; j++){
				// A sample with genotypes 1 and 2 lands in cell 5; codes other than 0, 1 and 2 are
				// not counted.
				if(gd.gen[j][0] == 0){
					if(gd.gen[j][i] == 0) ret[i-1][0]++;
					else if(gd.gen[j][i] == 1) ret[i-1][1]++;
					else if(gd.gen[j][i] == 2) ret[i-1][2]++;
				}else if(gd.gen[j][0] == 1){
					if(gd.gen[j][i] == 0) ret[i-1][3]++;
					else if(gd.gen[j][i] == 1) ret[i-1][4]++;
					else if(gd.gen[j][i] == 2) ret[i-1][5]++;
				}else if(gd.gen[j][0] == 2){
					if(gd.gen[j][i] == 0) ret[i-1][6]++;
					else if(gd.gen[j][i] == 1) ret[i-1][7]++;
					else if(gd.gen[j][i] == 2) ret[i-1][8]++;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Genotype codes outside 0 to 2 are skipped, so the sum can fall below nsample.
	 */
	public static int[] TopGen(GenotypeData gd){
		int[] ret = new int[3];
		
		for(int i = 0; i < gd.nsample; i++){
			if(gd.gen[i][0] == 0) ret[0]++;
			else if(gd.gen[i][0] == 1) ret[1]++;
			else if(gd.gen[i][0] == 2) ret[2]++;
		}
		return ret;
	}

	public static void main(String args[]){
		int nsample = 200;
		int nmarker = 101;
		int numpop = 1;
		double[] popfrac = {1.0};
		double[][] af = new double[nmarker][numpop];
		for(int i = 0; i < af.length; i++){
			for(int j = 0; j < af[i].length; j++){
				af[i][j] = Math.random() * 0.5 + 0.25;
			}
		}
		
		int maketype = 1;
		GenotypeData gd = new GenotypeData(maketype, nmarker, nsample, numpop, af, popfrac);
		// 101 markers give 100 tables, each comparing marker 0 with one later marker.
		int[][] nines2 = FenviNix_2.NinesFromGenotypeData(gd);
		int[] genmain2 = FenviNix_2.TopGen(gd);
		FenviNix_2 clh2 = new FenviNix_2(genmain2, nines2);
		FenviNix_2.PrintFenviNix(clh2, "\t", "\n");
		
	}
	
}
