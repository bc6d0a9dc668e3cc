/*
 * Runs a permutation test on a fixed table of units by variables and holds the statistics it uses.
 * main computes GoFTR and Friedman on the table, then shuffles each row in place many times with
 * one seeded MersenneTwisterFast and recomputes both statistics after each shuffle. It turns the
 * resulting null samples into p-values through PermTestP and into histograms through signPerm
 * helpers. The other static methods are standalone helpers: shuffles, array joining and splitting,
 * one-way ANOVA sums of squares, rank statistics, and statistics read off a group-by-category
 * table that MakeContTable builds. The CalcT methods and chisqFromContTable start from the same
 * per-group cumulative counts.
 */
package MPT;

import Utils.MersenneTwisterFast;

public class RepeatedData {
	public static void main(String[] args) {
		// Rows are units (11) and columns are variables (5). Shuffling only happens within a row,
		// so each row keeps its own values.
		double[][] data = {
				{320,278,236,222,232},{478,513,415,359,292},{921,701,645,526,458},{213,230,261,253,199},
				{273,338,323,332,222},{392,302,289,305,172},{469,443,292,235,233},{422,389,359,331,185},
				{613,649,626,588,636},{395,318,298,269,328},{462,400,360,247,284}};
		int numUnit = data.length;
		int numVar = data[0].length;
		int numseg = 1;
		double[] delta = new double[numseg];
		double initial = 0.0;
		// With numseg 1 the loop makes a single delta equal to initial. When initial is 0, dif is
		// 0 and every delta is 0.
		double dif = -initial*2/(numseg);
		for(int i=0;i<delta.length;i++) {
			delta[i] = initial + dif*i;
		}
		int c = 100000000;
		// The seed falls in 0..99,999,999 and changes per run, so the printed p-values vary
		// between runs.
		int seed = (int)(Math.random()*c);
		String mval ="";
		String mval2 ="";
		for(int w=0;w<delta.length;w++){
			// Reseeding with the same seed on each pass gives every delta the same sequence of
			// shuffles.
			MersenneTwisterFast mt = new MersenneTwisterFast(seed);
			double to, to2;
			double[] t, t2;
			double DEV = 1E-8;
			int perm = 100;
			// The observed statistics are taken here, before the loop below starts permuting data
			// in place.
			to = GoFTR(data);
			to2 = Friedman(data);
			System.out.println("to to2 " + to + " " + to2);
			t = new double[perm];
			t2 = new double[perm];
			for(int i=0;i<perm;i++) {
				for(int j=0;j<data.length;j++) {
					// Each permutation shuffles further from the previous arrangement rather than
					// from the original. This is still a uniform random within-row permutation,
					// and row means stay fixed.
					shuffleDoubleMZ(data[j], mt);
				}
				t[i] = GoFTR(data);
				t2[i] = Friedman(data);
				System.out.println("t\tmwt\t" + t[i] + "\t" + t2[i]);
			}
			// Builds a 20-bin histogram for printing and a 1000-step cumulative form for the
			// interval. Rows 2 and 3 of the cumulative form supply the printed Min and Max.
			int[] h = signPerm.hist(t, 20);
			double[][] hdouble = signPerm.histAccum(t, 1000);
			double confA = 1E-6;
			double[] confInterval = signPerm.confInterval(hdouble,confA);
			System.out.println("confident interval\t" + confInterval[0] + "\t" + confInterval[1]);
			System.out.println("Histogram\n-----------------------\nMin\t" + hdouble[2][0]);
			signPerm.PrintHist(h, 100);
			System.out.println("Max\t" + hdouble[3][hdouble[3].length-1] + "\n-----------------------\n\n");
			double p = signPerm.PermTestP(to, t);
			double p2 = signPerm.PermTestP(to2, t2);
			mval += delta[w] + "\t" + p + "\t" + p2 + "\n";
			// Truncates delta onto a 1/numseg grid. With numseg 1, 0.7 becomes 0.0.
			mval2 += (double)(int)(delta[w]*numseg)/numseg + "\t|";
			// Prints ceil(p*100) stars. For p = 0.235 the loop runs for i = 0..23, giving 24
			// stars.
			for(int i=0;i<p*100;i++) {
				mval2 += "*";
			}
			mval2 += "\n";
		}
		System.out.println("\n\n======================\n");
		System.out.println("value of delta\tpermP\n");
		System.out.println(mval);
		System.out.println(mval2);
	}
	public static double sumUpto(double[] x, int t) {
		double ret = 0;
		for (int i=0;i<t;i++) {
			ret += x[i];
		}
		return ret;
	}
	public static double difMean(double[] x1, double[] x2) {
		double ret = 0;
		double mean1 = signPerm.mean(x1);
		double mean2 = signPerm.mean(x2);
		ret = mean1-mean2;
		return ret;
	}
	/**
	 * Fisher-Yates shuffle with a fresh generator seeded from Math.random, so calls cannot be
	 * replayed from a seed. shuffleIntMZ and shuffleDoubleMZ take the generator from the caller
	 * instead.
	 */
	public static void shuffleDouble(double[] arr) {
				int c = 100000000;
				int seed = (int)(Math.random()*c);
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
				int seed = (int)(Math.random()*c);
				MersenneTwisterFast mt = new MersenneTwisterFast(seed);
		for (int i = arr.length - 1; i > 0; i--) {
			int t = (int) (mt.nextDouble() * (i + 1));

			int tmp = arr[i];
			arr[i] = arr[t];
			arr[t] = tmp;
		}
	}
	public static void shuffleIntMZ(int[] arr, MersenneTwisterFast mt) {
		for (int i = arr.length - 1; i > 0; i--) {
			int t = (int) (mt.nextDouble() * (i + 1));

			int tmp = arr[i];
			arr[i] = arr[t];
			arr[t] = tmp;
		}
	}
	/**
	 * Burns b draws before starting and a draws after each index draw. Callers that share one
	 * generator can use this to take interleaved or offset slices of its stream.
	 */
	public static void shuffleIntMZresidue(int[] arr, MersenneTwisterFast mt, int a, int b) {
		for(int i=0;i<b;i++) {
			mt.nextDouble();
		}
		for (int i = arr.length - 1; i > 0; i--) {
			int t = (int) (mt.nextDouble() * (i + 1));
			for(int j=0;j<a;j++) {
				mt.nextDouble();
			}

			int tmp = arr[i];
			arr[i] = arr[t];
			arr[t] = tmp;
		}
	}
	public static void shuffleDoubleMZ(double[] arr, MersenneTwisterFast mt) {
		for (int i = arr.length - 1; i > 0; i--) {
			// t falls in 0..i, so position i may keep its own value.
			int t = (int) (mt.nextDouble() * (i + 1));

			double tmp = arr[i];
			arr[i] = arr[t];
			arr[t] = tmp;
		}
	}

	/**
	 * One-sided p-value: the share of permutation values above the observed one, with ties counted
	 * as half. For t = {1,2,3,3} and to = 3, more = 0 and same = 2, giving 1/4 = 0.25. An empty t
	 * gives 0/0, which is NaN.
	 */
	public static double PermTestP(double to, double[] t) {
		double ret = 0;
		double more = 0;
		double same = 0;
		for(int i=0;i<t.length;i++) {
			if(to < t[i]) {
				more++;
			}
			else if(to == t[i]) {
				same ++;
			}
		}
		ret = (more + same/2)/t.length;
		return ret;
	}

	/**
	 * Adds column 1 of the first num rows that MiscUtil.bublSortRetInt2 returns for t.
	 */
	public static double MannWhitney(double[] t, int num) {
		double ret = 0;
		int[][] order = MiscUtil.bublSortRetInt2(t);
		for(int i=0;i<num;i++) {
			ret += (double)order[i][1];
		}
		return ret;
	}
	/**
	 * Ranks the pooled values, then walks counter through them in the order concatMult laid out
	 * the groups, which gives each group its mean rank. The centre (N-1)/2 matches ranks that
	 * start at 0.
	 */
	public static double KruskalWallis(double[][] d) {
		double ret = 0;
		double[] concat = concatMult(d);
		int[][] order = MiscUtil.bublSortRetInt2(concat);
		double[] rankMean = new double[d.length];
		int counter = 0;
		for(int i=0;i<d.length;i++) {
			double tmp = 0;
			for(int j=0;j<d[i].length;j++) {
				tmp += (double)order[counter][1];
				counter++;
			}
			rankMean[i] = tmp/d[i].length;
		}
		for(int i=0;i<d.length;i++) {
			// Adds 12·n_i·(mean rank − centre)²/(N(N+1)) for each group.
			ret += (double)12*d[i].length*Math.pow(rankMean[i] - (concat.length-1)/2.0, 2)/(concat.length*(concat.length+1));
		}
		return ret;
	}
	public static double[] concat(double[] x1, double[] x2) {
		double[] concat = new double[x1.length+x2.length];
		int counter = 0;
		for(int i=0;i<x1.length;i++) {
			concat[counter] = x1[i];
			counter++;
		}
		for(int i=0;i<x2.length;i++) {
			concat[counter] = x2[i];
			counter++;
		}
		return concat;
	}
	public static double[] concatMult(double[][] d) {
		int num = 0;
		for(int i=0;i<d.length;i++) {
			num += d[i].length;
		}
		double[] ret = new double[num];
		int counter = 0;
		for(int i=0;i<d.length;i++) {
			for(int j=0;j<d[i].length;j++) {
				ret[counter] =d[i][j];
				counter++;
			}
		}
		return ret;
	}
	/**
	 * Splits d into its first k values and the rest. k must lie in 0..d.length, or the array sizes
	 * become negative.
	 */
	public static double[][] segment(double[] d, int k) {
		double[][] ret = new double[2][0];
		ret[0] = new double[k];
		ret[1] = new double[d.length-k];
		for(int i=0;i<d.length;i++) {
			if(i<ret[0].length) {
				ret[0][i] = d[i];
			}
			else {
				ret[1][i-k] = d[i];
			}
		}
		return ret;
	}

	/**
	 * Gives part i the next k[i] values of d in order. Values past the sum of k are dropped, and
	 * if the sum exceeds d.length the read goes out of bounds.
	 */
	public static double[][] segmentMult(double[] d, int[] k) {
		double[][] ret = new double[k.length][0];
		for(int i=0;i<k.length;i++) {
			ret[i] = new double[k[i]];
		}
		int counter = 0;
		for(int i=0;i<k.length;i++) {
			for(int j=0;j<k[i];j++) {
				ret[i][j] = d[counter];
				counter++;
			}
		}
		return ret;
	}

	/**
	 * Returns a new array with m added to the first k entries. The input array is not changed.
	 */
	public static double[] plusMu(double[] concat, double m, int k) {
		double[] ret = new double[concat.length];
		for(int i=0;i<concat.length;i++) {
			if(i<k) {
				ret[i] = concat[i] + m;
			}
			else {
				ret[i] = concat[i];
			}
		}
		return ret;
	}
	/**
	 * Sums n_i·mean_i² over the groups.
	 */
	public static double tAnova(double[][] d) {
		double ret = 0;
		for (int i=0;i<d.length;i++) {
			double tmp = 0;
			for(int j=0;j<d[i].length;j++) {
				tmp += d[i][j];
			}
			tmp /= (double)d[i].length;
			ret  += (double)d[i].length * tmp * tmp;
		}
		return ret;
	}

	/**
	 * Between-group sum of squares. For groups {1,3} and {5,7} the grand mean is 4 and the group
	 * means are 2 and 6, so the result is 2·4 + 2·4 = 16.
	 */
	public static double sAnova(double[][] d) {
		double fullmean = 0;
		int counter = 0;
		for(int i=0;i<d.length;i++) {
			for(int j=0;j<d[i].length;j++) {
				fullmean += d[i][j];
				counter++;
			}
		}
		fullmean /= (double)counter;
		double ret  = 0;
		for (int i=0;i<d.length;i++) {
			double tmp = 0;
			for(int j=0;j<d[i].length;j++) {
				tmp += d[i][j];
			}
			tmp /= (double)d[i].length;
			ret  += (double)d[i].length * (tmp-fullmean) * (tmp-fullmean);
		}
		return ret;
	}
	/**
	 * Takes signPerm.S2 of the pooled data times (N−1) as the total sum of squares. The
	 * within-group part is that total minus sAnova. Between and within are divided by g−1 and N−g
	 * before taking the ratio.
	 */
	public static double fRatio(double[][] d) {
		double ret = 0;
		double totalSq = 0;
		double btwnGr = 0;
		double winGr = 0;
		double[] concat = RepeatedData.concatMult(d);
		double totalVar = signPerm.S2(concat);
		double sanova = RepeatedData.sAnova(d);
		btwnGr = sanova;
		totalSq = totalVar * (concat.length-1);
		winGr = totalSq - btwnGr;
		btwnGr /= (double)(d.length-1);
		winGr /= (double)(concat.length-d.length);
			ret = btwnGr/winGr;
		return ret;
	}

	/**
	 * Row 0 of d holds group labels and row 1 holds values. Values labelled g[0] are added, those
	 * labelled g[1] are subtracted, and any other label is skipped.
	 */
	public static double GoFT2(double[][] d, double[] g) {
		double ret = 0;
		for(int i=0;i<d[0].length;i++) {
			if(d[0][i] == g[0]) {
				ret += d[1][i];
			}
			else if (d[0][i] == g[1]) {
				ret -= d[1][i];
			}
		}
		return ret;
	}
	public static double GoFT(double[][] d, double[] g) {
		double ret = 0;
		for(int i=0;i<d[0].length;i++) {
			if(d[0][i] == g[0]) {
				ret += d[1][i];
			}
		}
		return ret;
	}
	public static double GoFT2AD(double[][] d, double[] g) {
		double ret = 0;
		double[][] conttable = MakeContTable(d,g);
		ret = CalcT2ADFromContTable(conttable);
		return ret;
	}
	public static double GoFT2fAD(double[][] d, double[] g) {
		double ret = 0;
		double[][] conttable = MakeContTable(d,g);
		ret = CalcT2fADFromContTable(conttable);
		return ret;
	}
	public static double[] GoFTypT(double[][] d, double[] g) {
		double[] ret = {0,0};
		double[][] conttable = MakeContTable(d,g);
		ret = CalcTdFromContTable(conttable);
		return ret;
	}
	public static double[] GoFTypTsq(double[][] d, double[] g) {
		double[] ret = {0,0};
		double[][] conttable = MakeContTable(d,g);
		ret = CalcTdSqFromContTable(conttable);
		return ret;
	}
	/**
	 * accum holds each group's running counts across categories. accumtotal[i] is the pooled
	 * running count up to category i, and its last entry is the grand total.
	 */
	public static double CalcT2ADFromContTable(double[][] d) {
		double ret = 0;
		double[][] accum = new double[d.length][d[0].length];
		double[] accumtotal = new double[d[0].length];
		for(int i=0;i<accum.length;i++) {
			accum[i][0] = d[i][0];
			accumtotal[0] += d[i][0];
		}
		for(int i=1;i<d[0].length;i++) {
			for(int j=0;j<d.length;j++) {
				accum[j][i] = accum[j][i-1]+d[j][i];
				accumtotal[i] += accum[j][i];
			}
		}
		double totalsum = accumtotal[accumtotal.length-1];
		double[] groupsum = new double[d.length];
		for(int i=0;i<groupsum.length;i++) {
			groupsum[i] = accum[i][accum[i].length-1];
		}
		double[][] fractionatedAccum = new double[d.length][d[0].length];
		double[] fractionatedAccumTotal = new double[d[0].length];
		for(int i=0;i<d.length;i++) {
			for(int j=0;j<d[i].length;j++) {
				fractionatedAccum[i][j] = accum[i][j]/groupsum[i];
			}
		}
		for(int i=0;i<fractionatedAccumTotal.length;i++) {
			fractionatedAccumTotal[i] = accumtotal[i]/totalsum;
		}
		// Compares each group's cumulative share with the pooled share, scaled by
		// F(1−F)(T−n_j)/n_j. The last category is left out because F is 1 there and the scale
		// would be 0. A group with no counts gives NaN.
		for(int j=0;j<d.length;j++) {
			for(int i=0;i<d[0].length-1;i++) {
				ret += Math.pow(fractionatedAccum[j][i]-fractionatedAccumTotal[i], 2)/Math.pow(
						fractionatedAccumTotal[i]*(1-fractionatedAccumTotal[i])*(totalsum-groupsum[j])/groupsum[j], 1);
			}
		}
		for(int i=0;i<d.length;i++) {
			for(int j=0;j<d[i].length;j++) {
			}
		}
		return ret;
	}
	public static double CalcT2fADFromContTable(double[][] d) {
		double ret = 0;
		double[][] accum = new double[d.length][d[0].length];
		double[] accumtotal = new double[d[0].length];
		double[] marginal = new double[d[0].length];
		for(int i=0;i<accum.length;i++) {
			accum[i][0] = d[i][0];
			accumtotal[0] += d[i][0];
		}
		// The loop below starts at category 1, so the first marginal has to be set here.
		marginal[0] = accumtotal[0];
		for(int i=1;i<d[0].length;i++) {
			for(int j=0;j<d.length;j++) {
				accum[j][i] = accum[j][i-1]+d[j][i];
				accumtotal[i] += accum[j][i];
				marginal[i] += d[j][i];
			}
		}
		double totalsum = accumtotal[accumtotal.length-1];
		double[] groupsum = new double[d.length];
		for(int i=0;i<groupsum.length;i++) {
			groupsum[i] = accum[i][accum[i].length-1];
		}
		double[][] fractionatedAccum = new double[d.length][d[0].length];
		double[] fractionatedAccumTotal = new double[d[0].length];
		for(int i=0;i<d.length;i++) {
			for(int j=0;j<d[i].length;j++) {
				fractionatedAccum[i][j] = accum[i][j]/groupsum[i];
			}
		}
		for(int i=0;i<fractionatedAccumTotal.length;i++) {
			fractionatedAccumTotal[i] = accumtotal[i]/totalsum;
		}
		double[][] fraction = new double[d.length][d[0].length];
		double[] fractiontotal = new double[d[0].length];
		for(int i=0;i<d.length;i++) {
			for(int j=0;j<d[i].length;j++) {
				fraction[i][j] = d[i][j]/groupsum[i];
			}
		}
		for(int i=0;i<d[0].length;i++) {
			fractiontotal[i] = marginal[i]/totalsum;
		}
		// Unlike CalcT2ADFromContTable, this uses per-category shares rather than cumulative ones,
		// scaled by marginal·(T−marginal)·(T−n_j)/n_j.
		for(int j=0;j<d.length;j++) {
			for(int i=0;i<d[0].length-1;i++) {
				ret += Math.pow(fraction[j][i]-fractiontotal[i], 2)/Math.pow(
						marginal[i]*(totalsum-marginal[i])*(totalsum-groupsum[j])/groupsum[j], 1);
			}
		}
		for(int i=0;i<d.length;i++) {
			for(int j=0;j<d[i].length;j++) {
			}
		}
		return ret;
	}
	public static double Chisq(double[][] d, double[] g) {
		double ret = 0;
		double[][] conttable = MakeContTable(d,g);
		ret = chisqFromContTable(conttable);
		return ret;
	}

	/**
	 * Pearson chi-square with expected counts marginal_i·groupsum_j/T. For {{1,3},{3,1}} every
	 * expected count is 2 and each cell adds 1/2, for a total of 2. A category with no counts
	 * gives 0/0, which is NaN.
	 */
	public static double chisqFromContTable(double[][] d) {
		double ret = 0;
		double[] marginal = new double[d[0].length];
		for(int i=0;i<marginal.length;i++) {
			for(int j=0;j<d.length;j++) {
				marginal[i] += d[j][i];
			}
		}
		double[][] accum = new double[d.length][d[0].length];
		double[] accumtotal = new double[d[0].length];
		for(int i=0;i<accum.length;i++) {
			accum[i][0] = d[i][0];
			accumtotal[0] += d[i][0];
		}
		for(int i=1;i<d[0].length;i++) {
			for(int j=0;j<d.length;j++) {
				accum[j][i] = accum[j][i-1]+d[j][i];
				accumtotal[i] += accum[j][i];
			}
		}
		double totalsum = accumtotal[accumtotal.length-1];
		double[] groupsum = new double[d.length];
		for(int i=0;i<groupsum.length;i++) {
			groupsum[i] = accum[i][accum[i].length-1];
		}
		for(int j=0;j<d.length;j++) {
			for(int i=0;i<d[0].length;i++) {
				double tmpchi = (d[j][i]-(marginal[i]*groupsum[j]/totalsum))*(d[j][i]-(marginal[i]*groupsum[j]/totalsum))/(marginal[i]*groupsum[j]/totalsum);
				ret += tmpchi;
			}
		}
		return ret;
	}
	/**
	 * Needs at least two groups, since rows 0 and 1 are both read.
	 */
	public static double[] CalcTdSqFromContTable(double[][] d) {
		double[] ret = {0,0};
		double[] w = new double[d[0].length];
		double[][] accum = new double[d.length][d[0].length];
		double[] accumtotal = new double[d[0].length];
		for(int i=0;i<accum.length;i++) {
			accum[i][0] = d[i][0];
			accumtotal[0] += d[i][0];
		}
		for(int i=1;i<d[0].length;i++) {
			for(int j=0;j<d.length;j++) {
				accum[j][i] = accum[j][i-1]+d[j][i];
				accumtotal[i] += accum[j][i];
			}
		}
		double totalsum = accumtotal[accumtotal.length-1];
		double[] groupsum = new double[d.length];
		for(int i=0;i<groupsum.length;i++) {
			groupsum[i] = accum[i][accum[i].length-1];
		}
		// ret[0] weights group 1's squared cumulative count by 1/(C(T−C)). ret[1] weights the
		// squared gap between groups 1 and 0 by 1/(4p(1−p)n0n1/(T−1)), where p = C/T. The last
		// category is skipped because T−C is 0 there.
		for(int i=0;i<d[0].length-1;i++) {
			ret[0] += accum[1][i]*accum[1][i]*Math.pow(
					accumtotal[i]*(totalsum-accumtotal[i]), -1);
			ret[1] += (accum[1][i]-accum[0][i])*(accum[1][i]-accum[0][i])*Math.pow(
					4*(accumtotal[i]/totalsum)*((totalsum-accumtotal[i])/totalsum)*groupsum[0]*groupsum[1]/(totalsum-1), -1);
		}
		return ret;
	}
	public static double[] CalcTdFromContTable(double[][] d) {
		double[] ret = {0,0};
		double[] w = new double[d[0].length];
		double[][] accum = new double[d.length][d[0].length];
		double[] accumtotal = new double[d[0].length];
		for(int i=0;i<accum.length;i++) {
			accum[i][0] = d[i][0];
			accumtotal[0] += d[i][0];
		}
		for(int i=1;i<d[0].length;i++) {
			for(int j=0;j<d.length;j++) {
				accum[j][i] = accum[j][i-1]+d[j][i];
				accumtotal[i] += accum[j][i];
			}
		}
		double totalsum = accumtotal[accumtotal.length-1];
		double[] groupsum = new double[d.length];
		for(int i=0;i<groupsum.length;i++) {
			groupsum[i] = accum[i][accum[i].length-1];
		}
		// Same terms as CalcTdSqFromContTable, but the differences are not squared and the
		// denominators are raised to −0.5, so the sums keep their sign.
		for(int i=0;i<d[0].length-1;i++) {
			ret[0] += accum[1][i]*Math.pow(
					accumtotal[i]*(totalsum-accumtotal[i]), -0.5);
			ret[1] += (accum[1][i]-accum[0][i])*Math.pow(
					4*(accumtotal[i]/totalsum)*((totalsum-accumtotal[i])/totalsum)*groupsum[0]*groupsum[1]/(totalsum-1), -0.5);
		}
		return ret;
	}
	/**
	 * Row 0 of d holds labels and row 2 holds categories, which are whole numbers of 0 or more
	 * stored as doubles. For g = {0,1}, labels {0,1,0} and categories {2,0,2}, the result is the
	 * 2×3 table {{0,0,2},{1,0,0}}. Labels not in g are ignored, and a negative category is out of
	 * bounds.
	 */
	public static double[][] MakeContTable(double[][] d, double[] g) {
		double maxcat = 0;
		for(int i=0;i<d[2].length;i++) {
			if (maxcat < d[2][i]) {
				maxcat = d[2][i];
			}
		}
		double[][] ret = new double [g.length][(int)(maxcat+1)];
		for(int i=0;i<d[0].length;i++) {
			int cat = (int)d[2][i];
			for(int j=0;j<g.length;j++) {
				if(g[j] == d[0][i]) {
					ret[j][cat]++;
				}
			}
		}
		return ret;
	}
	/**
	 * Rows are blocks (n) and columns are treatments (k). The rank that MiscUtil.bublSortRetInt2
	 * gives in column 1 is shifted by one, to match the centre (k+1)/2.
	 */
	public static double Friedman(double[][] d) {
		double ret = 0;
		double k = d[0].length;
		double n = d.length;
		int[][][] ranked = new int[(int)n][(int)k][5];
		for(int i=0;i<n;i++) {
			ranked[i] = MiscUtil.bublSortRetInt2(d[i]);
			String tttt = "Friedman i" + i + "\n";
			for(int j=0;j<ranked[i].length;j++) {
				for(int x=0;x<ranked[i][j].length;x++) {
					tttt += ranked[i][j][x] + "\t";
				}
				tttt += "\n";
			}
		}
		double[] rankMean = new double[(int)k];
		for(int i=0;i<rankMean.length;i++) {
			double tmp = 0;
			for(int j=0;j<ranked.length;j++) {
				tmp += ranked[j][i][1]+1;
			}
			tmp /= n;
			rankMean[i] = tmp;
		}
		for(int i=0;i<(int)k;i++) {
			// Computes 12n/(k(k+1)) · Σ(mean rank − (k+1)/2)².
			ret += Math.pow(rankMean[i]-(k+1)/2, 2)*12*n/(k*(k+1));
		}
		return ret;
	}
	/**
	 * Transpose. Every row must be at least as long as row 0, and values past that length are out
	 * of bounds.
	 */
	public static double[][] GyouRetsuHenkan(double[][] d) {
		double[][] ret = new double[d[0].length][d.length];
		for(int i=0;i<d.length;i++) {
			for(int j=0;j<d[i].length;j++) {
				ret[j][i] = d[i][j];
			}
		}
		return ret;
	}

	/**
	 * Two-way layout statistic: the squared spread of column means over the squared residuals d −
	 * row mean − column mean + grand mean. The within-row shuffles in main leave the row means
	 * unchanged.
	 */
	public static double GoFTR(double[][] d) {
		double ret = 0;
		double[] columnMean = new double[d[0].length];
		double[] lineMean = new double[d.length];
		double totalMean = 0;
		for(int i=0;i<d.length;i++) {
			for(int j=0;j<d[i].length;j++) {
				totalMean += d[i][j]/(d.length*d[0].length);
				columnMean[j] += d[i][j]/d.length;
				lineMean[i] += d[i][j]/d[0].length;
			}
		}
		String testst = "";
		for(int i=0;i<columnMean.length;i++) {
			testst += columnMean[i] + " ";
		}
		testst += "\n";
		for(int i=0;i<lineMean.length;i++) {
			testst += lineMean[i] + " ";
		}
		testst += "\n";
		testst += "totalMean " + totalMean;
		double numerator = 0;
		double denominator = 0;
		for(int i=0;i<d[0].length;i++) {
			numerator += Math.pow(columnMean[i]-totalMean, 2);
			for(int j=0;j<d.length;j++) {
				denominator += Math.pow((d[j][i]-lineMean[j]-columnMean[i]+totalMean), 2);
			}
		}
		// Fully additive data make the denominator 0. For {{1,2},{3,4}} every residual is 0 and
		// the numerator is 0.5, so the result is Infinity.
		ret =numerator/denominator;
		return ret;
	}
}
