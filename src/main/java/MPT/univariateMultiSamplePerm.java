/*
 * Runs a two-sample permutation test over a grid of shifts. For each shift it adds delta to the
 * first group of the pooled sample, shuffles the pooled values repeatedly with a seeded Mersenne
 * twister, and recomputes the first group's sum and the difference of group means after each
 * shuffle. p-values come from signPerm.PermTestP, and signPerm's histogram helpers print the sum's
 * permutation distribution. The helpers are static and keep no fields; the MZ shuffles take the
 * caller's generator, while the others seed their own.
 */
package MPT;

import Utils.MersenneTwisterFast;

/**
Univariate multisample permutation test
*/	

public class univariateMultiSamplePerm{

	public static void main(String[] args){
		int numseg = 100;
		double[] delta = new double[numseg];
		double initial = -20.0;
		// The step is 40/100 = 0.4, so delta runs from -20 to 19.6.
		double dif = (-initial)*2.0/numseg;
		for(int i = 0; i < delta.length; i++)
			delta[i] = initial+dif*i;
		
		double[] x1 = {1, 2, 3, 4, 5};
		double[] x2 = {11, 12, 13, 14, 15};			

		double[] concat = concat(x1, x2);

		//seed
		int c = 100000000;
		int seed = (int) (Math.random()*c);

		String mval = "";
		String mval2 = "";
		for(int w = 0; w < delta.length; w++){
			// The same seed is used for every shift, so each shift gets the same shuffle sequence
			// and p-values differ only through the shift.
			MersenneTwisterFast mt = new MersenneTwisterFast(seed);
			double[] concatMu = plusMu(concat, delta[w], x1.length);
			double MannStat = MannWhitney(concatMu, x1.length);

			double DEV = 1e-8;
			int perm = 10000;

			double to = sumUpto(concatMu, x1.length);
			double[][] tmpSeg = segment(concatMu, x1.length);
			double to2 = difMean(tmpSeg[0], tmpSeg[1]);
			double[] t = new double[perm];
			double[] t2= new double[perm];
			double[] mwt = new double[perm];
			for(int i = 0; i < perm; i++){
				// Shuffles concatMu in place, so each shuffle starts from the previous
				// arrangement. The first x1.length entries then form the permuted first group.
				shuffleDoubleMZ(concatMu, mt);
				double[][] tmp = segment(concatMu, x1.length);
				t[i] = sumUpto(concatMu, x1.length);
				t2[i] = difMean(tmp[0], tmp[1]);
				mwt[i] = MannWhitney(concat, x1.length);
			}
			int[] h = signPerm.hist(t, 20);
			double[][] hdouble = signPerm.histAccum(t, 1000);
			double confA = 1e-6;
			double[] confInterval = signPerm.confInterval(hdouble, confA);
			System.out.println("confident interval\t" + confInterval[0] + "\t" + confInterval[1]);
			System.out.println("Histogram\n-----------------------\nMin\t"+hdouble[2][0]);
			signPerm.PrintHist(h, 100);
			System.out.println("Max\t"+hdouble[3][hdouble[3].length-1]+"\n-----------------------\n\n");
			double p = signPerm.PermTestP(to, t);
			double p2 = signPerm.PermTestP(to2, t2);
			mval += delta[w]+"\t"+p+"\t"+p2+"\n";
			// delta*numseg is cast to int, which truncates the printed shift toward zero at
			// hundredths.
			mval2 += ((double) ((int)(delta[w]*numseg))/numseg)+"\t|";
			for(int i = 0; i < p*100.0; i++)
				mval2 += "*";
			mval2 += "\n";			

		}
		System.out.println("\n\n======================\n");
		System.out.println("value of delta\tpermP\n");
		System.out.println(mval);
		System.out.println(mval2);	
	}	
	
	public static double sumUpto(double[] x, int t){
		double ret = 0.0;
		for(int i = 0; i < t; i++)
			ret += x[i];
		return ret;
	}

	public static double difMean(double[] x1, double[] x2){
        double ret = 0.0;
		double mean1 = signPerm.mean(x1);
		double mean2 = signPerm.mean(x2);
		ret = mean1 - mean2;
		return ret;
	}

	public static void shuffleDouble(double[] arr){
		//seed 
		int c = 100000000;
		int seed = (int) (Math.random()*c);
		MersenneTwisterFast mt = new MersenneTwisterFast(seed);

		int t;
		double tmp;
		for(int i = arr.length - 1; i > 0; i--){
			// t is uniform over 0..i, which makes this a Fisher-Yates shuffle. A fresh Math.random
			// seed on each call makes it unrepeatable, unlike the MZ versions.
			t = (int) (mt.nextDouble()*(i+1));
			tmp = arr[i];
			arr[i] = arr[t];
			arr[t] = tmp;
		}
	}
	public static void shuffleInt(int[] arr){
		//seed 
		int c = 100000000;
		int seed = (int) (Math.random()*c);
		MersenneTwisterFast mt = new MersenneTwisterFast(seed);

		int t;
		int tmp;
		for(int i = arr.length - 1; i > 0; i--){
			t = (int) (mt.nextDouble()*(i+1));
			tmp = arr[i];
			arr[i] = arr[t];
			arr[t] = tmp;
		}
	}
	public static void shuffleIntMZ(int[] arr, MersenneTwisterFast mt){
		int t;
		int tmp;
		for(int i = arr.length - 1; i > 0; i--){
			t = (int) (mt.nextDouble()*(i+1));
			tmp = arr[i];
			arr[i] = arr[t];
			arr[t] = tmp;
		}
	}
	public static void shuffleDoubleMZ(double[] arr, MersenneTwisterFast mt){
		int t;
		double tmp;
		for(int i = arr.length - 1; i > 0; i--){
			t = (int) (mt.nextDouble()*(i+1));
			tmp = arr[i];
			arr[i] = arr[t];
			arr[t] = tmp;
		}
	}

	public static double PermTestP(double to, double[] t){
		double ret = 0.0;
		double more = 0.0;
		double same = 0.0;
		for(int i = 0; i < t.length; i++){
			// Ties here need exact equality, unlike the DEV tolerance in signPerm.PermTestP; each
			// tie adds half weight.
			if(to < t[i])
				more++;
			else if(to == t[i])
				same++;
		}
		ret = (more+same/2.0)/t.length;
		return ret;
	}
	
	public static double MannWhitney(double[] t, int num){
		double ret = 0.0;
		int[][] order = MiscUtil.bublSortRetInt2(t);
		for(int i = 0; i < num; i++){
			// Sums column 1 over the first num rows of the table that MiscUtil.bublSortRetInt2
			// returns for t.
			ret += (double) order[i][1];
		}
		return ret;
	}

	public static double[] concat(double[] x1, double[] x2){
		double[] concat = new double[x1.length+x2.length];
		int counter = 0;
		for(int i = 0; i < x1.length; i++){
			concat[counter] = x1[i];
			counter++;
		}
		for(int i = 0; i < x2.length; i++){
			concat[counter] = x2[i];
			counter++;
		}
		return concat;
	}

	public static double[][] segment(double[] d, int k){
		double[][] ret = new double[2][0];
		ret[0] = new double[k];
		ret[1] = new double[d.length-k];
		for(int i = 0; i < d.length; i++){
			if(i < ret[0].length){
				ret[0][i] = d[i];
			}else{
				// Entries from k on are shifted down by k: with 10 values and k = 5, d[7] lands in
				// ret[1][2].
				ret[1][i-k] = d[i];
			}
		}
		return ret;
	}

	public static double[] plusMu(double[] concat, double m, int k){
		double[] ret = new double[concat.length];
		for(int i = 0; i < concat.length; i++){
			// Builds a new array with m added to the first k entries only; concat itself is not
			// written.
			if(i < k)
				ret[i] = concat[i]+m;
			else
				ret[i] = concat[i];
		}
		return ret;
	}	
}
