/*
 * Does the phase-split estimation for nine genotype counts and also runs a Fisher test on each
 * split. The constructor lists every split of the index-4 count, builds four chromosome counts per
 * split, and scores them with calclog2. calcP2 normalises the scores, and the weights then average
 * the counts. Each split's counts are also tested as a 2x2 table with WelraVia.Fisher, and the
 * weights average those p values. The String and Print methods only format the fields that the
 * constructor has already filled.
 */
package solroRix;

import IxbeMex.MiscUtil;

import WelraVia.Calculator;

public class FishersExactLDTest2 {

	public int[] data = new int[9]; 
	public int n;
	public int n2;
	public int numhetero;
	public int numDoubleHetero;
	public int numT;
	public int[][] dividDoubleHetero;
	public int[][] numchrom;
	
	public double[] problogs;
	public double[] probs;
	public double log2 = Math.log(2.0);

	public double[] expNumchrom;
	
	/**
	 * Holds one p value per split, from that split's four counts laid out as a 2x2 table.
	 */
	public double[] fisherPs;
	/**
	 * Sum of fisherPs weighted by probs. Because probs sums to 1, this is their weighted mean.
	 */
	public double expFisherP;
	
	public FishersExactLDTest2(int[] data_){
		data = MiscUtil.DeepCopyInt1(data_);
		n = Calculator.sumInt(data);
		n2 = n*2;
		numhetero = data[1]+data[3]+data[4]+data[5]+data[7];
		numDoubleHetero = data[4];
		numT = numDoubleHetero + 1;	
		dividDoubleHetero = new int[numT][2];
		numchrom = new int[numT][4];

		int[] tmpfour = new int[4];
		tmpfour[0] = 2*data[0]+data[1]+data[3];
		// Type 1 collects cells 1, 2 and 5. For data2 the four base counts are {19, 11, 12, 16},
		// which total 58 of n2 = 78.
		tmpfour[1] = 2*data[2]+data[1]+data[5];
		tmpfour[2] = 2*data[6]+data[3]+data[7];
		tmpfour[3] = 2*data[8]+data[5]+data[7];
		for (int i=0; i<dividDoubleHetero.length; i++){
			dividDoubleHetero[i][0] = (numDoubleHetero-i);
			dividDoubleHetero[i][1] = i;
		}
		for (int i=0; i<numchrom.length; i++){
			numchrom[i][0] = tmpfour[0]+dividDoubleHetero[i][0];
			numchrom[i][1] = tmpfour[1]+dividDoubleHetero[i][1];
			numchrom[i][2] = tmpfour[2]+dividDoubleHetero[i][1];
			numchrom[i][3] = tmpfour[3]+dividDoubleHetero[i][0];
		}
		
		// This single table serves both calclog2 and every 2x2 Fisher call below, because no count
		// or table total exceeds n2.
		double[] logfact = Fisher.serialLogfact(n2);
		
		problogs = calclog2(logfact, log2, n, n2, data, dividDoubleHetero, numchrom, numhetero);
		
		probs = calcP2(problogs);
		expNumchrom = new double[4];
		
		for (int i=0; i<probs.length; i++){
			for (int j=0; j<expNumchrom.length; j++){
				// Each numchrom row sums to n2, so dividing by n2 turns counts into frequencies.
				expNumchrom[j] = expNumchrom[j] + probs[i]*numchrom[i][j] / n2;
			}
		}	
		
		// Fisher p value of each resolved 2x2 table, weighted by its probability
		fisherPs = new double[numT];
		expFisherP = 0.0;	
		for (int i=0; i<numT; i++){
			// Types 0 and 1 form the first row and types 2 and 3 the second. For data2, split 0
			// gives {{29, 11}, {12, 26}}.
			int[][] tmpdata = new int[][]{
				{numchrom[i][0],
				numchrom[i][1]},
				{numchrom[i][2],
				numchrom[i][3]}};
			
			fisherPs[i] = WelraVia.Fisher.Fishernxm2LogFactList(tmpdata, logfact);
			expFisherP = expFisherP + fisherPs[i]*probs[i];
		}
		

	}
	
	public static void main(String[] args){
		// For the first array n = 4000 and n2 = 8000, and the centre count of 1000 gives 1001
		// splits.
		int[] data = new int[]{400, 500, 300, 700, 1000, 400, 200, 400, 100};
		int[] data2 = new int[]{4, 5, 1, 6, 10, 4, 2, 2, 5};
		int[] data3 = new int[]{400, 100, 400, 200, 200, 200, 700, 200, 600};
		FishersExactLDTest2 feLDt = new FishersExactLDTest2(data);
		PrintFELDT(feLDt, "\t", "\n");
		PrintEstOnlyFELDT(feLDt, "\t", "\n");
	}	
	
	/**
	 * Each line ends with the split's Fisher p value, and the weighted p value follows the
	 * expected frequencies on its own line.
	 */
	public static String StringFELDT(FishersExactLDTest2 f, String sep1, String sep2){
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
			ret = ret + f.fisherPs[i] + sep1;
			ret = ret + sep2;
		}
		ret = ret + sep2;
		for (int i=0; i<f.expNumchrom.length; i++){ret=ret+ f.expNumchrom[i] + sep1;}
		ret = ret + sep2;
		ret = ret + f.expFisherP + sep2;
		return ret;		
	}
	
	public static void PrintEstOnlyFELDT(FishersExactLDTest2 f, String sep1, String sep2){
		String ret = StringEstOnlyFELDT(f, sep1, sep2);
		System.out.println(ret);
	}
	
	/**
	 * The frequencies each carry a trailing sep1, then sep2 and the weighted p value follow with
	 * nothing after it.
	 */
	public static String StringEstOnlyFELDT(FishersExactLDTest2 f, String sep1, String sep2){
		String ret = "";
		for (int i=0; i<f.expNumchrom.length; i++){ret=ret+ f.expNumchrom[i] + sep1;}
		ret = ret + sep2 + f.expFisherP ;
		return ret;
	}
	public static void PrintFELDT(FishersExactLDTest2 f, String sep1, String sep2){
		String ret = StringFELDT(f, sep1, sep2);
		System.out.println(ret);
	}
	
	
	/**
	 * Subtracting the largest log score before exp keeps the biggest term at 1 and the rest below
	 * it. Dividing by their sum then makes the weights add to 1, and the input array is left
	 * unchanged.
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
	 * Builds the same weights from raw counts, but row i puts i on types 0 and 3. So the rows run
	 * in reverse order to probs in the constructor.
	 */
	public static double[] calcP(int[] data){
		int nTable = data[4] + 1;
		int n = sum(data);
		int n2 = 2 * n;
		int numhetero = data[1]+data[3]+data[4]+data[5]+data[7];
		
		double[] logfact = Fisher.serialLogfact(n2);
		int[][] tens = new int[nTable][data.length+1];
		int[][] fours = new int[nTable][4];
		// For data2, row i of tens is {4, 5, 1, 6, i, 10-i, 4, 2, 2, 5}.
		for (int i=0; i<tens.length; i++){
			for (int j=0; j<tens[i].length; j++){
				if (j<4){
					tens[i][j] = data[j];
				}
				else if (j > 5){
					tens[i][j] = data[j-1];
				}
				else{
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
	 * Only the four-count and tens factorial sums differ between rows. The log n!, log (2n)! and
	 * numhetero*log 2 terms only shift every score equally, and normalisation cancels that shift.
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
		double[] ret = new double[four.length];
		
		for (int i=0; i<four.length; i++){
			ret[i] = ret[i] + logfact[n];
			ret[i] = ret[i] - logfact[n2];	
			double tmp = log2*numhetero;
			ret[i] = ret[i] + log2*numhetero;
			for (int j=0; j<four[i].length; j++){
				ret[i] = ret[i] + logfact[four[i][j]];
			}
			// Index 4 is replaced by its two split parts, so the table always contributes ten
			// factorial terms.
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
