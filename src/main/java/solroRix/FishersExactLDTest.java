/*
 * Estimates four chromosome-type frequencies from nine genotype counts, read as a 3x3 table whose
 * centre cell (index 4) can be split between two pairings. The constructor lists every split of
 * that centre count and builds the four chromosome counts for each. It scores each split with
 * calclog2, turns the scores into weights with calcP2, and averages the counts under those
 * weights. The String and Print methods only read the public fields the constructor fills. calcP
 * and calclog give the same weights straight from the raw array.
 */
package solroRix;

import IxbeMex.MiscUtil;

import WelraVia.Calculator;

public class FishersExactLDTest {

	public int[] data = new int[9]; 
	public int n;
	public int n2;
	public int numhetero;
	public int numDoubleHetero;
	public int numT;
	/**
	 * Row i is {numDoubleHetero-i, i}, the two parts of the index-4 count for split i.
	 */
	public int[][] dividDoubleHetero;
	/**
	 * Row i holds the four chromosome counts for split i, and every row sums to n2.
	 */
	public int[][] numchrom;
	
	public double[] problogs;
	public double[] probs;
	public double log2 = Math.log(2.0);

	/**
	 * Probability-weighted mean of each numchrom column over n2, so the four entries sum to 1.
	 */
	public double[] expNumchrom;
	
	public FishersExactLDTest(int[] data_){
		data = MiscUtil.DeepCopyInt1(data_);
		n = Calculator.sumInt(data);
		n2 = n*2;
		numhetero = data[1]+data[3]+data[4]+data[5]+data[7];
		numDoubleHetero = data[4];
		numT = numDoubleHetero + 1;	
		dividDoubleHetero = new int[numT][2];
		numchrom = new int[numT][4];

		// Counts from every cell but index 4: a homozygous cell gives two copies of one type, and
		// a single heterozygous cell gives one copy each of two types. For data 1..9 this is {8,
		// 14, 26, 32}, which totals 80.
		int[] tmpfour = new int[4];
		tmpfour[0] = 2*data[0]+data[1]+data[3];
		tmpfour[1] = 2*data[2]+data[1]+data[5];
		tmpfour[2] = 2*data[6]+data[3]+data[7];
		tmpfour[3] = 2*data[8]+data[5]+data[7];
		for (int i=0; i<dividDoubleHetero.length; i++){
			dividDoubleHetero[i][0] = (numDoubleHetero-i);
			dividDoubleHetero[i][1] = i;
		}
		// Split i adds numDoubleHetero-i to types 0 and 3 and i to types 1 and 2. For data 1..9,
		// row 0 is {13, 14, 26, 37} and row 5 is {8, 19, 31, 32}, and both sum to 90.
		for (int i=0; i<numchrom.length; i++){
			numchrom[i][0] = tmpfour[0]+dividDoubleHetero[i][0];
			numchrom[i][1] = tmpfour[1]+dividDoubleHetero[i][1];
			numchrom[i][2] = tmpfour[2]+dividDoubleHetero[i][1];
			numchrom[i][3] = tmpfour[3]+dividDoubleHetero[i][0];
		}
		// calclog2 reads this table at index n2, the largest count any cell or type can reach.
		double[] logfact = Fisher.serialLogfact(n2);
		problogs = calclog2(logfact, log2, n, n2, data, dividDoubleHetero, numchrom, numhetero);
		probs = calcP2(problogs);
		expNumchrom = new double[4];
		
		for (int i=0; i<probs.length; i++){
			for (int j=0; j<expNumchrom.length; j++){
				expNumchrom[j] = expNumchrom[j] + probs[i]*numchrom[i][j] / n2;
			}
		}	
	}
	
	/**
	 * With sample counts 1..9, n = 45 and data[4] = 5 give six splits.
	 */
	public static void main(String[] args){
		int[] data = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
		FishersExactLDTest feLDt = new FishersExactLDTest(data);
		PrintFELDT(feLDt, "\t", "\n");
		PrintEstOnlyFELDT(feLDt, "\t", "\n");
	}	
	
	public static void PrintEstOnlyFELDT(FishersExactLDTest f, String sep1, String sep2){
		String ret = StringEstOnlyFELDT(f, sep1, sep2);
		System.out.println(ret);
	}
	
	/**
	 * Puts sep1 after every value, including the last, and never uses sep2.
	 */
	public static String StringEstOnlyFELDT(FishersExactLDTest f, String sep1, String sep2){
		String ret = "";
		for (int i=0; i<f.expNumchrom.length; i++){ret=ret+ f.expNumchrom[i] + sep1;}
		return ret;
	}
	
	
	/**
	 * Writes one line per split: the split parts, the four counts, those counts passed through
	 * Calculator.standardize, the log score and the weight. A blank sep2 then comes before the
	 * expected frequencies.
	 */
	public static String StringFELDT(FishersExactLDTest f, String sep1, String sep2){
		String ret = "";
		for (int i=0; i<f.numT; i++){
			for (int j=0; j<f.dividDoubleHetero[i].length; j++){
				ret = ret + f.dividDoubleHetero[i][j] + sep1;
			}
			
			double[] tmpchrom = new double[f.numchrom[i].length];
			for (int j=0; j<f.numchrom[i].length; j++){
				ret = ret + f.numchrom[i][j] + sep1;
				tmpchrom[j] = (double)f.numchrom[i][j];
			}
			double[] standardizedchrom = Calculator.standardize(tmpchrom);
			for (int j=0; j<standardizedchrom.length; j++){
				ret = ret + standardizedchrom[j] + sep1;
			}
			
			ret = ret + f.problogs[i] + sep1;
			ret = ret + f.probs[i] + sep1;
			ret = ret + sep2;
		}
		ret = ret + sep2;
		for (int i=0; i<f.expNumchrom.length; i++){ret=ret+ f.expNumchrom[i] + sep1;}
		return ret;		
	}
	
	public static void PrintFELDT(FishersExactLDTest f, String sep1, String sep2){
		String ret = StringFELDT(f, sep1, sep2);
		System.out.println(ret);
	}
	
	/**
	 * Turns log scores into weights that sum to 1, working on a copy of the input. Subtracting the
	 * maximum first keeps the largest term at exp(0) = 1, so very negative scores cannot all
	 * underflow to zero. For {-1, -2} the terms are 1 and 0.368, which give 0.731 and 0.269. The
	 * array must not be empty.
	 */
	public static double[] calcP2(double[] problogs){
		double[] ret = MiscUtil.DeepCopyDouble1(problogs);
		double maxvalue = (ret[0]);
		for (int i=1; i<ret.length; i++){
			if (ret[i] > maxvalue){
				maxvalue = ret[i];
			}
		}		
		double tmpsum = 0.0;
		for (int i=0; i<ret.length; i++){	
			ret[i] = Math.exp(ret[i]-maxvalue);
			tmpsum = tmpsum + ret[i];
		}
		for (int i=0; i<ret.length; i++){	
			ret[i] = ret[i]/tmpsum;
		}
		return ret;
	}
	

	
	/**
	 * Rows of tens have ten entries: index 4 is i and index 5 is data[4]-i. Because i goes to
	 * types 0 and 3 here, row i matches the constructor's row data[4]-i.
	 */
	public static double[] calcP(int[] data){
		int nTable = data[4] + 1;

		
		int n = sum(data);
		
		int n2 = 2 * n;
		int numhetero = data[1]+data[3]+data[4]+data[5]+data[7];
		
		double[] logfact = Fisher.serialLogfact(n2);
		int[][] tens = new int[nTable][data.length+1];
		int[][] fours = new int[nTable][4];
		for (int i=0; i<tens.length; i++){
			for (int j=0; j<tens[i].length; j++){
				if (j<4){
					tens[i][j] = data[j];
				}
				else if (j > 5){
					tens[i][j] = data[j-1];
				}
				else{
					// Runs for both j = 4 and j = 5 and sets both split entries each time, and
					// cells 4..8 then shift up by one.
					tens[i][4] = i;
					tens[i][5] = data[4] - tens[i][4];
				}
			}
			fours[i][0] = 2*data[0]+data[1]+data[3]+tens[i][4];
			fours[i][1] = 2*data[2]+data[1]+data[5]+tens[i][5];
			fours[i][2] = 2*data[6]+data[3]+data[7]+tens[i][5];
			fours[i][3] = 2*data[8]+data[5]+data[7]+tens[i][4];
		}
		
		double log2 = Math.log(2.0);
		
		double[] ret = calclog(logfact, log2, n, n2, tens, fours, numhetero);
		
		
		// This is the same max-shifted normalisation as calcP2, done in place.
		int maxid = 0; double maxvalue = ret[0];
		for (int i=1; i<ret.length; i++){
			
			if (ret[i] > maxvalue){
				maxvalue = ret[i];
				maxid = i;
			}
		}
		double tmpsum = 0.0;
		for (int i=0; i<ret.length; i++){	
			ret[i] = Math.exp(ret[i]-maxvalue);
			tmpsum = tmpsum + ret[i];
		}
		
		for (int i=0; i<ret.length; i++){	ret[i] = ret[i]/tmpsum;	}
		
		return ret;		
	}
	
	
	/**
	 * Score per split: log n! - log (2n)! + numhetero*log 2, plus the log factorials of the four
	 * counts, minus the log factorials of every entry in tens. The first three terms are the same
	 * for every row.
	 */
	public static double[] calclog(double[] logfact, double log2, int n, int n2, int[][] tens, int[][] four, int numhetero){
		double[] ret = new double[four.length];
		
		for (int i=0; i<four.length; i++){
			ret[i] = ret[i] + logfact[n];
			ret[i] = ret[i] - logfact[n2];	
			double tmp = log2*numhetero;
			ret[i] = ret[i] + log2*numhetero;
			for (int j=0; j<four[i].length; j++){
				ret[i] = ret[i] + logfact[four[i][j]];
			}
			for (int j=0; j<tens[i].length; j++){
				ret[i] = ret[i] - logfact[tens[i][j]];
			}
		}
		return ret;
	}
	//same as the previous one. Only the last part of this one has been changed.
	public static double[] calclog2(double[] logfact, double log2, int n, int n2, int[] data, int[][] divHet, int[][] four, int numhetero){
		// Reads the nine raw counts and, at index 4, subtracts the log factorials of divHet row i,
		// so the result matches calclog for the same split.
		double[] ret = new double[four.length];
		
		for (int i=0; i<four.length; i++){
			ret[i] = ret[i] + logfact[n];
			ret[i] = ret[i] - logfact[n2];	
			double tmp = log2*numhetero;
			ret[i] = ret[i] + log2*numhetero;
			for (int j=0; j<four[i].length; j++){
				ret[i] = ret[i] + logfact[four[i][j]];
			}
			for (int j=0; j<data.length; j++){
				if (j!=4){
					ret[i] = ret[i] - logfact[data[j]];
				}
				else{
					ret[i] = ret[i] - (logfact[divHet[i][0]] + logfact[divHet[i][1]]);
				}
			}
		}
		return ret;
	}	
	
	public static int sum(int[] data){
		int ret = 0;
		for (int i=0; i<data.length; i++){ret=ret+data[i];}
		return ret;
	}

}
