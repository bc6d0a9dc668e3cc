/*
 * Runs a permutation test for differences between three fixed groups of numbers. main pools the
 * groups into one array, shuffles it many times with a single seeded Mersenne Twister, cuts each
 * shuffle back into groups of the original sizes with segmentMult, and recomputes the group
 * statistics. These permuted values form null distributions, which are summarised through signPerm
 * and compared with the statistics of the unshuffled groups to give p-values. Every statistic
 * takes the groups as ragged double[][] rows, and the remaining helpers join, split, shift and
 * shuffle arrays.
 */
package MPT;

import Utils.MersenneTwisterFast;

public class oneWayANOVAunivarMultiSamplePerm {
	public static void main(String[] args) {
		int numseg=1;
		double[] delta=new double[numseg];
		double initial=0;
		// With numseg 1 and initial 0, delta is {0}, so the outer loop below runs exactly once.
		double dif=-initial*2/numseg;
		for(int i=0;i<delta.length;i++){
			delta[i]=initial+dif*i;
		}
		
		double[][] data = new double[3][];
		double[] tmp1 = { 10.2,8.2,8.9,8,8.3,8 };
		double[] tmp2 = { 12.2, 10.6, 9.9, 13.0, 8.1,10.8,11.5 };
		double[] tmp3 = { 9.2, 10.5, 9.2, 8.7, 9.0 };
		data[0] = MiscUtil.DeepCopyDouble1(tmp1);
		data[1] = MiscUtil.DeepCopyDouble1(tmp2);
		data[2] = MiscUtil.DeepCopyDouble1(tmp3);
		
		// Group sizes are kept so each shuffled pool can be cut back into groups of 6, 7 and 5
		// values.
		int[] categoryNum=new int[data.length];
		for(int i=0;i<categoryNum.length;i++){
			categoryNum[i]=data[i].length;
		}
		double[] concat=concatMult(data);
		int c=100000000;
		int seed = (int) (Math.random() * c);
		String mval="";
		String mval2="";
		for(int w=0;w<delta.length;w++){
			// Each pass builds its generator from the same seed, so every delta value sees the
			// same sequence of shuffles.
			MersenneTwisterFast mt=new MersenneTwisterFast(seed);
			// Shuffles work on a copy, so concat keeps the original pooled order.
			double[] concatMu = MiscUtil.DeepCopyDouble1(concat);
			KruskalWallis(data);
			double DEV=1e-8;
			int perm=10000;
			double to = tAnova(data);
			double to2 = sAnova(data);
			double to3 = fRatio(data);
			System.out.println("fRatio "+to3);
			System.out.println("to to2 "+to+" "+to2);
			double[] t = new double[perm];
			double[] t2 = new double[perm];
			double[] fRatio = new double[perm];
			double[] kwt = new double[perm];
			// build the null distributions by shuffling the pooled data across the groups
			for (int i = 0; i < perm; i++) {
				shuffleDoubleMZ(concatMu,mt);
				// Only group membership changes between permutations; the sizes and the pooled
				// values stay fixed.
				double[][] tmp=segmentMult(concatMu, categoryNum);
				t[i] = tAnova(tmp);
				t2[i] = sAnova(tmp);
				fRatio[i] = fRatio(tmp);
				kwt[i] = KruskalWallis(tmp);
				System.out.println("t\tmwt\t"+t[i]+"\t"+t2[i]+"\t"+kwt[i]+"\t"+fRatio[i]);
			}
			int[] h = signPerm.hist(t, 20);
			double[][] hdouble = signPerm.histAccum(t, 1000);
			double confA = 0.000001;
			double[] confInterval = signPerm.confInterval(hdouble, confA);
			System.out.println("confident interval\t" + confInterval[0] + "\t"
					+ confInterval[1]);
			System.out.println("Histogram\n-----------------------\n"+"Min"+"\t"+hdouble[2][0]);
			signPerm.PrintHist(h, 100);
			System.out.println("Max"+"\t"+hdouble[3][hdouble[3].length-1]+"\n-----------------------\n");
			System.out.println();
			double p = signPerm.PermTestP(to, t);
			double p2 = signPerm.PermTestP(to2, t2);
			mval=mval+delta[w]+"\t"+p+"\t"+p2+"\n";
			// Truncates delta toward zero to a multiple of 1/numseg for the bar chart label.
			mval2=mval2+(double)((int)(delta[w]*numseg))/numseg+"\t|";
			// Draws ceil(p*100) stars; for example, p = 0.034 gives 4.
			for(int i=0;i<p*100;i++){
				mval2=mval2+"*";
			}
			mval2=mval2+"\n";
		}
		System.out.println("\n\n======================\n");
		System.out.println("value of delta"+"\t"+"permP"+"\n");
		System.out.println(mval);
		System.out.println(mval2);
		
		
	}

	public static double sumUpto(double[] x, int t) {
		double ret = 0;
		for (int i = 0; i < t; i++) {
			ret += x[i];
		}
		return ret;
	}

	public static double difMean(double[] x1, double[] x2) {
		double ret = 0;
		double mean1 = signPerm.mean(x1);
		double mean2 = signPerm.mean(x2);
		ret = mean1 - mean2;
		return ret;
	}

	/**
	 * Each call seeds a fresh generator from Math.random, so results cannot be reproduced from a
	 * seed.
	 */
	public static void shuffleDouble(double[] arr) {
		int c = 100000000;
		int seed = (int) (Math.random() * c);
		MersenneTwisterFast mt = new MersenneTwisterFast(seed);
		for (int i = arr.length - 1; i > 0; i--) {
			int t = (int) (mt.nextDouble() * (i + 1));
			double tmp = arr[i];
			arr[i] = arr[t];
			arr[t] = tmp;
		}
	}

	public static void shuffleInt(int[] arr) {
		int c = 100000000;
		int seed = (int) (Math.random() * c);
		MersenneTwisterFast mt = new MersenneTwisterFast(seed);
		for (int i = arr.length - 1; i > 0; i--) {
			int t = (int) (mt.nextDouble() * (i + 1));
			int tmp = arr[i];
			arr[i] = arr[t];
			arr[t] = tmp;
		}
	}

	/**
	 * Uses the caller's generator, so its state carries over between calls and a run repeats
	 * exactly from one seed.
	 */
	public static void shuffleIntMZ(int[] arr, MersenneTwisterFast mt) {

		for (int i = arr.length - 1; i > 0; i--) {
			int t = (int) (mt.nextDouble() * (i + 1));
			int tmp = arr[i];
			arr[i] = arr[t];
			arr[t] = tmp;
		}
	}

	/**
	 * Swaps position i with a position t drawn from 0 to i, possibly i itself, so a pass may leave
	 * arr[i] where it was.
	 */
	public static void shuffleDoubleMZ(double[] arr, MersenneTwisterFast mt) {

		// Stops at i = 1 because position 0 has no earlier slot to swap with.
		for (int i = arr.length - 1; i > 0; i--) {
			int t = (int) (mt.nextDouble() * (i + 1));
			double tmp = arr[i];
			arr[i] = arr[t];
			arr[t] = tmp;
		}
	}

	/**
	 * Counts permuted values strictly above the observed one. For example, to = 3 and t =
	 * {1,2,3,3} gives more 0 and same 2, so (0 + 1)/4 = 0.25. An empty t gives NaN.
	 */
	public static double PermTestP(double to, double[] t) {
		double ret = 0;
		double more = 0;
		double same = 0;
		for (int i = 0; i < t.length; i++) {

			if (to < t[i]) {
				more++;
			} else if (to == t[i]) {
				same++;
			}
		}
		// ties count as half
		ret = (more + same / 2.0) / t.length;
		return ret;
	}

	public static double MannWhitney(double[] t, int num) {
		double ret = 0;
		// The result is the sum of column 1 over the first num rows of the table built by
		// MiscUtil.bublSortRetInt2.
		int[][] order = MiscUtil.bublSortRetInt2(t);
		for (int i = 0; i < num; i++) {
			ret += order[i][1];
		}
		return ret;
	}

	public static double KruskalWallis(double[][] d) {
		double ret = 0;

		double[] concat=concatMult(d);
		int[][] order = MiscUtil.bublSortRetInt2(concat);

		double[] rankMean = new double[d.length];
		int counter = 0;
		// counter walks the sorted table in pooled order, so consecutive runs of rows are credited
		// to the group whose length they match.
		for (int i = 0; i < d.length; i++) {
			double tmp = 0;
			for (int j = 0; j < d[i].length; j++) {
				tmp += order[counter][1];
				counter++;
			}
			rankMean[i] = tmp / d[i].length;
		}
		for (int i = 0; i < d.length; i++) {
			// (N-1)/2 is the mean of 0 through N-1; with the 18 values in main, it is 8.5 and the
			// divisor is 18*19 = 342.
			ret += 12 * d[i].length * Math.pow(rankMean[i] - (concat.length - 1) / 2.0, 2)
					/ (concat.length * (concat.length + 1));
		}
		return ret;
	}

	public static double[] concat(double[] x1, double[] x2) {
		double[] concat = new double[x1.length + x2.length];
		int counter = 0;
		for (int i = 0; i < x1.length; i++) {
			concat[counter] = x1[i];
			counter++;
		}
		for (int i = 0; i < x2.length; i++) {
			concat[counter] = x2[i];
			counter++;
		}
		return concat;

	}
	/**
	 * Flattens the groups row by row; segmentMult with the same row lengths reverses it.
	 */
	public static double[] concatMult(double[][] d) {
		int num = 0;
		for(int i=0;i<d.length;i++){
			num=num+d[i].length;
		}
		double[] ret = new double[num];
		int counter = 0;
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				ret[counter]=d[i][j];
				counter++;
			}
		}
		return ret;		
	}
	/**
	 * Reads only the first sum(k) values of d, and d must hold at least that many.
	 */
	public static double[][] segmentMult(double[] d, int[] k) {
		double[][] ret = new double[k.length][0];
		for (int i = 0; i < k.length; i++) {
			ret[i] = new double[k[i]];
		}
		int counter = 0;
		for (int i = 0; i < k.length; i++) {
			for (int j = 0; j < k[i]; j++) {
				ret[i][j] = d[counter];
				counter++;
			}
		}
		return ret;
	}
	/**
	 * Needs 0 <= k <= d.length for both array sizes to be valid.
	 */
	public static double[][] segment(double[] d, int k) {
		double[][] ret = new double[2][0];
		ret[0] = new double[k];
		ret[1] = new double[d.length - k];
		for (int i = 0; i < d.length; i++) {
			if (i < ret[0].length) {
				ret[0][i] = d[i];
			} else {
				ret[1][i - k] = d[i];
			}
		}
		return ret;

	}

	/**
	 * Returns a new array with m added to the first k entries and leaves concat unchanged.
	 */
	public static double[] plusMu(double[] concat, double m, int k) {
		double[] ret = new double[concat.length];
		for (int i = 0; i < concat.length; i++) {
			if (i < k) {
				ret[i] = concat[i] + m;
			} else {
				ret[i] = concat[i];
			}
		}
		return ret;
	}

	/**
	 * Sums n_i times the squared group mean. With the pooled total fixed, this equals sAnova plus
	 * a constant, so both rank permutations in the same order. An empty group gives NaN.
	 */
	public static double tAnova(double[][] d) {
		double ret = 0;
		for (int i = 0; i < d.length; i++) {
			double tmp = 0;
			for (int j = 0; j < d[i].length; j++) {
				tmp += d[i][j];
			}
			tmp = tmp / d[i].length;
			ret += d[i].length * tmp * tmp;
		}
		return ret;
	}

	/**
	 * Gives the between-group sum of squares. For example, groups {1,3} and {5} have a grand mean
	 * of 3 and group means of 2 and 5, giving 2*1 + 1*4 = 6.
	 */
	public static double sAnova(double[][] d) {
		double fullmean = 0;
		int counter = 0;
		for (int i = 0; i < d.length; i++) {
			for (int j = 0; j < d[i].length; j++) {
				fullmean += d[i][j];
				counter++;
			}
		}
		fullmean = fullmean / counter;
		double ret = 0;
		for (int i = 0; i < d.length; i++) {
			double tmp = 0;
			for (int j = 0; j < d[i].length; j++) {
				tmp += d[i][j];
			}
			tmp = tmp / d[i].length;
			ret += d[i].length * (tmp - fullmean) * (tmp - fullmean);
		}
		return ret;
	}

	public static double fRatio(double[][] d) {
		double ret = 0;
		double totalSq = 0;
		double btwnGr = 0;
		double winGr = 0;

		double[] concat=concatMult(d);
		
		double totalVar = signPerm.S2(concat);
		double sanova = sAnova(d);
		btwnGr = sanova;
		// Scales S2 by N-1 to a total sum of squares, and subtracting the between-group part
		// leaves the within-group part.
		totalSq = totalVar * (concat.length-1);
		winGr = totalSq - btwnGr;
		// Divides by the degrees of freedom k-1 and N-k, which are 2 and 15 for the data in main.
		btwnGr = btwnGr / (double) (d.length-1);
		winGr = winGr / (double) (concat.length-d.length);
		ret = btwnGr / winGr;
		return ret;
	}
}
