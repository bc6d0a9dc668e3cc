/*
 * Builds null distributions for paired-difference tests by flipping the sign of each value at
 * random with a Mersenne twister and recomputing statistics on every flipped copy, then scores an
 * observed statistic against those draws. The sign-perm methods fill arrays of statistics from
 * sum, K, Wilcoxon, WilcoxonLikeT and StudentT. PermTestP and PermTest compare an observed value
 * with one such array, and hist, histAccum and confInterval summarise an array into bins and
 * interval limits. main runs this chain on one pair of samples and prints the results. All methods
 * are static and keep no fields.
 */
package MPT;

import Utils.MersenneTwisterFast;

/**
 * Sign-flip permutation tests using the Mersenne twister,
 * with histogram and test statistic helpers.
 */	
 
public class signPerm{

	//Test
	public static void main(String[] args){
		double DEV = 1e-8;
	    int perm = 10000;
		
		double[] delta = {0};
		double[][] permT = new double[2][perm];
		double[] ya = {19.0, 22.0, 18.0, 18.0, 24.0, 30.0, 26.0, 28.0, 15.0, 30.0, 16.0, 25.0, 22.0, 19.0, 27.0, 23.0,
				24.0, 18.0, 28.0, 27.0};
		double[] yb = {14.0, 23.0, 13.0, 17.0, 20.0, 22.0, 30.0, 21.0, 11.0, 29.0, 17.0, 20.0, 18.0, 17.0, 22.0, 21.0,
				21.0, 15.0, 24.0, 22.0};
		String mval = "";
		String mval2 = "";
		int c = 100000000;
		// The seed comes from Math.random, so runs differ. Every generator built in the loop gets
		// this same seed, so each delta value sees the same sign-flip sequence.
		int seed = (int) (Math.random()*c);
		for(int m = 0; m < delta.length; m++){
			System.out.println("\n\n=================\nd value_"+m+"\n=================\n");
		    double[] x = new double[ya.length];
		    MersenneTwisterFast mt = new MersenneTwisterFast(seed);
		    MersenneTwisterFast mt0 = new MersenneTwisterFast(seed);
		    for(int i = 0; i < x.length; i++){
				// This is the paired difference plus the shift delta[m]. With delta {0} it is
				// ya[i]-yb[i], e.g. 19-14 = 5 for the first pair.
				x[i] = (ya[i] - yb[i] + delta[m]);
			}
		    // These are the observed statistics on the unflipped data. Only to[0], the sum, is
		    // compared below, against row 0 of permT.
		    double[] to =  {sum(x), K(x)};
		    permT = SumAndKAndWilcoxonSignPerm(x, perm, mt);

			double Pvalue = PermTestP(to[0], permT[0]);
			System.out.println("PermP\t"+Pvalue);
			int[] h = hist(permT[0], 20);
			// The 1000 fine bins give the running totals that confInterval reads, while the 20-bin
			// histogram is only printed.
			double[][] hdouble = histAccum(permT[0], 1000);
			double confA = 1e-6;
			double[] confInterval = confInterval(hdouble, confA);
			System.out.println("confident interval\t" + confInterval[0] + "\t" + confInterval[1]);
			System.out.println("Histogram\n-----------------------\nMin\t"+hdouble[2][0]);
			PrintHist(h, 100);
			System.out.println("Max\t"+hdouble[3][hdouble[3].length-1]+"\n-----------------------\n\n");
			// Decision at level .0002: 1 when the observed sum is above the critical draw, 0 when
			// below, and a fraction when tied with it.
			double testresult = PermTest(to[0], permT[0], .0002);
			System.out.println("test resutl " + testresult);
			mval += delta[m]+"\t"+Pvalue+"\n";
			mval2 += ((double) ((int)(delta[m]*delta.length))/delta.length)+"\t|";
			// Draws ceil(Pvalue*100) stars, e.g. p = 0.034 gives 4.
			for(int i = 0; i < Pvalue*100.0; i++)
				mval2 += "*";
			mval2 += "\n";
		}
		System.out.println("\n\n======================\n");
		System.out.println("value of delta\tpermP\n");
		System.out.println(mval);
		System.out.println(mval2);
	}	
	
	//generate permutated sums of x
	public static double[] SumSignPerm(double[] x, int perm, MersenneTwisterFast mz){
		double[] ret = new double[perm];
		double[] tmp = new double[x.length];
		for(int i = 0; i < perm; i++){
			ret[i] = 0.0;
			//permutation//
			for(int j = 0; j < x.length; j++){
				// A value keeps its sign when the uniform draw exceeds .5, so keeping and flipping
				// each have probability one half. tmp is reused and fully overwritten on every
				// pass.
				if(mz.nextDouble()>.5){
					tmp[j] = x[j];
				}else{
					tmp[j] = -x[j];
				}
			}
			//permutation end//
			ret[i] = sum(tmp);
		}
		return ret;
	}
	
	public static double[][] SumAndKSignPerm(double[] x, int perm, MersenneTwisterFast mz){
		double[][] ret = new double[2][perm];
		double[] tmp = new double[x.length];
		for(int i = 0; i < perm; i++){
			ret[0][i] = 0.0;
			ret[1][i] = 0.0;
			//permutation//
			for(int j = 0; j < x.length; j++){
				if(mz.nextDouble()>.5){
					tmp[j] = x[j];
				}else{
					tmp[j] = -x[j];
				}
			}
			//permutation end//
			ret[0][i] = sum(tmp);
			ret[1][i] = K(tmp);
			System.out.println(ret[0][i]+"\t"+ret[1][i]);
		}
		return ret;
	}
	
	public static double[][] SumAndKAndWilcoxonSignPerm(double[] x, int perm, MersenneTwisterFast mz){
		// Rows: 0 sum, 1 K, 2 Wilcoxon, 3 WilcoxonLikeT, 4 StudentT, each with perm entries.
		double[][] ret = new double[5][perm];
		double[] tmp = new double[x.length];
		for(int i = 0; i < perm; i++){
			ret[0][i] = 0.0;
			ret[1][i] = 0.0;
			//permutation//
			for(int j = 0; j < x.length; j++){
				if(mz.nextDouble()>.5){
					tmp[j] = x[j];
				}else{
					tmp[j] = -x[j];
				}
			}
			//permutation end//
			ret[0][i] = sum(tmp);
			ret[1][i] = K(tmp);
			ret[2][i] = Wilcoxon(tmp);
			ret[3][i] = WilcoxonLikeT(tmp);
			ret[4][i] = StudentT(tmp);

		}
		return ret;
	}

	public static double[][][] SumAndKAndWilcoxonSignPermVector(double[][] x, int perm, MersenneTwisterFast mz){
		double[][][] ret = new double[x.length][5][perm];
		double[][] tmp = new double[x.length][x[0].length];
		for(int i = 0; i < perm; i++){
			for(int j = 0; j < x.length; j++){
				ret[j][0][i] = 0.0;
				ret[j][1][i] = 0.0;
			}
			// One draw per column k flips that column in every row j, so the variables keep their
			// joint pattern within each observation. Every row needs at least x[0].length entries.
			for(int k = 0; k < x[0].length; k++){
				if(mz.nextDouble()>.5){
					for(int j = 0; j < x.length; j++)	
						tmp[j][k] = x[j][k];
				}else{
					for(int j = 0; j < x.length; j++)	
						tmp[j][k] = -x[j][k];
				}
			}
			for(int j = 0; j < x.length; j++){
				ret[j][0][i] = sum(tmp[j]);
				ret[j][1][i] = K(tmp[j]);
				ret[j][2][i] = Wilcoxon(tmp[j]);
				ret[j][3][i] = WilcoxonLikeT(tmp[j]);
				ret[j][4][i] = StudentT(tmp[j]);
			}	
		}
		return ret;
	}

	//sum
	public static double sum(double[] x){
		double ret = 0.0;
		for(int i = 0; i < x.length; i++){
			ret+=x[i];
		}
		return ret;
	}
	
	//shuffle
	public static void shuffle(int[] arr){
		//seed 
		int c = 100000000;
		int seed = (int) (Math.random()*c);
		MersenneTwisterFast mt = new MersenneTwisterFast(seed);

		int tmp;
		int t;
		for(int i = arr.length - 1; i > 0; i--){
			// Fisher-Yates: t is uniform over 0..i, e.g. i = 4 and a draw of 0.73 give t = 3. A
			// fresh seed on each call makes results unrepeatable.
			t = (int) (mt.nextDouble()*(i+1));
			tmp = arr[i];
			arr[i] = arr[t];
			arr[t] = tmp;
		}
	}

	//histogram
	public static int[] hist(double[] d, int segnum){
		int[] ret = new int[segnum];
		for(int i = 0; i < ret.length; i++){
			ret[i] = 0;
		}
		double max = d[0];
		double min = d[0];
		for(int i = 1; i < d.length; i++){
			if(max < d[i])	max = d[i];
			if(min > d[i])	min = d[i];
		}
		
		double wid = (max - min)/segnum;
		for(int i = 0; i < d.length; i++){
			// Bin index is floor(segnum*(d-min)/(max-min)). With min 0, max 10 and 20 bins, d = 10
			// gives 20, which the next line moves into bin 19.
			int tmp = (int) (((double) segnum*(d[i]-min))/(max-min));
			if(tmp == segnum)	tmp--;
			ret[tmp]++;
		}
		return ret;
	}

	//histogram and accumulative hist
	public static double[][] histAccum(double[] d, int segnum){
		// Rows: 0 counts, 1 running totals, 2 lower bin edges, 3 upper bin edges.
		double[][] ret = new double[4][segnum];
		for(int i = 0; i < ret[0].length; i++){
			ret[0][i] = 0.0;
			ret[1][i] = 0.0;
		}
		double max = d[0];
		double min = d[0];
		for(int i = 1; i < d.length; i++){
			if(max < d[i])	max = d[i];
			if(min > d[i])	min = d[i];
		}
		double wid = (max - min)/segnum;
		for(int i = 0; i < segnum; i++){
			ret[2][i] = min + wid*i;
			ret[3][i] = min + wid*(i+1);
		}
		// Pins the last upper edge to max exactly, so rounding in min + wid*segnum cannot leave it
		// short.
		ret[3][ret[3].length-1] = max;
		
		for(int i = 0; i < d.length; i++){
			int tmp = (int) (((double) segnum*(d[i]-min))/(max-min));
			if(tmp == segnum)	tmp--;
			ret[0][tmp]++;
		}
		ret[1][0] = ret[0][0];
		for(int i = 1; i < ret[0].length; i++){
			ret[1][i] = ret[1][i-1] + ret[0][i];
		}
		return ret;
	}

	//histogram print
	public static String StringHist(int[] d, int scale){
		String ret = "";
		for(int i = 0; i < d.length; i++){
			ret += "\t|";
			// Integer division: 250 counts at scale 100 print 2 stars, and anything under 100
			// prints none.
			for(int j = 0; j < d[i]/scale; j++)
				ret += "*";
			ret += "\n";
		}
		return ret;
	}
	public static void PrintHist(int[] d, int scale){
		String ret = StringHist(d, scale);
		System.out.println(ret);
		return;
	}
	public static double fracUpper(double[] t, double d){
		double ret = 0;
		
		return ret;
	}
	public static double fracLower(double[] t, double d){
		double ret = 0;

		return ret;
	}
	public static double PermTest(double to, double[] t, double thres){
		double ret = 0.0;
		MiscUtil.bublSortDouble(t);
		double md = (1.0-thres)*t.length;
		// m is the index of the critical draw in ascending order; with 10 draws and thres 0.2, m =
		// 8.
		int m = (int) ((1.0-thres)*t.length);
		double ma = t[m];
		if(Math.abs(to-ma) < MiscUtil.DEV){
			//scenario a
			int upper = t.length;
			int lower = -1;
			// upper becomes the first index from m whose value exceeds to, and lower the last
			// index at or below m whose value is below to; the indices between them hold the ties.
			for(int i = m; i < t.length; i++){
				if(t[i] > to){
					upper = i;
					break;
				}
			}
			for(int i = m; i >= 0; i--){
				if(t[i] < to){
					lower = i;
					break;
				}
			}
			System.out.println("upper lower " + upper + " " + lower);
			double numerator = thres - (double)(t.length-1-upper+1)/t.length;
			System.out.println("numerator " + numerator);
			double denom = (double) (upper-lower-1)/t.length;
			System.out.println("denom " + denom);
			// Randomised decision: the part of thres not already used by draws above to, divided
			// by the tie share. With 10 draws, ties at 7 and 8 and one larger draw, upper = 9 and
			// lower = 6, giving (0.2 - 0.1)/0.2 = 0.5.
			ret = (thres - (double)(t.length-1-upper+1)/t.length)/((double) (upper-lower-1)/t.length);
		}else if(to > ma){
			//scenario b
			ret = 1.0;
		}else{
			//scenario c
			ret = 0.0;
		}
		System.out.println("to " + to);
		return ret;
	}

	public static double PermTestP(double to, double[] t){
		double ret = 0.0;
		double more = 0.0;
		double same = 0.0;
		for(int i = 0; i < t.length; i++){
			// Draws within MiscUtil.DEV of to count as ties and add half weight, e.g. to = 5
			// against {3, 5, 7, 9} gives (2 + 0.5)/4 = 0.625.
			if(Math.abs(to-t[i]) < MiscUtil.DEV){
				same++;
			}else if(to < t[i]){
				more++;
			}
		}
		ret = (more+same/2.0)/t.length;
		return ret;
	}

	public static double[] PermTestPPerm(double[] t){
		double[] ret = new double[t.length];
		double[] tmp = MiscUtil.DeepCopyDouble1(t);
		int[][] sorted = MiscUtil.bublSortRetInt2(tmp);
		for(int i = 0; i < sorted.length; i++){
			ret[i] = (sorted[i][1]+(sorted[i][3]-1)/2.0)/t.length;
		}
		return ret;
	}

	public static double K(double[] x){
		double numer = 0.0;
		double denom = 0.0;
		for(int i = 0; i < x.length; i++){
			numer += x[i];
			denom += x[i]*x[i];
		}
		// Sum over sum of squares; sign flips leave the denominator fixed. {1, 2} gives 3/5 = 0.6,
		// and all-zero input gives 0/0, which is NaN.
		double ret = numer/denom;
		return ret;
	}

	public static double Wilcoxon(double[] x){
		double ret = 0.0;
		for(int i = 0; i < x.length; i++){
			double w = 1.0;
			if(x[i] < 0.0)
				w = 0.0;
			double R = 0.0;
			for(int j = 0; j < x.length; j++){
				// R counts the values whose absolute value is no larger than |x[i]|, a rank with
				// ties given the highest rank. Ranks of entries not below zero are summed, so {-1,
				// 2, 3} gives 2 + 3 = 5.
				double I = 0.0;
				if(Math.abs(x[i]) >= Math.abs(x[j]))
					I = 1.0;
				R += I;
			}
			ret += R*w;
		}
		return ret;
	}

	public static double WilcoxonLikeT(double[] x){
		double ret = 0.0;
		for(int i = 0; i < x.length; i++){
			double w = 1.0;
			if(x[i] < 0.0)
				w = -1.0;
			else if(x[i] == 0.0)
				w = 0.0;
			double R = 0.0;
			for(int j = 0; j < x.length; j++){
				double I = 0.0;
				// Same ranks as Wilcoxon but signed, with zero weighted 0: {-1, 2, 3} gives -1 + 2
				// + 3 = 4.
				if(Math.abs(x[i]) >= Math.abs(x[j]))
					I = 1.0;
				R += I;
			}
			ret += R*w;
		}
		return ret;
	}

	public static double StudentT(double[] x){
		double ret = 0.0;
		double sum = sum(x);
		double S2 = S2(x);
		// Mean times sqrt(n) over the sample standard deviation from S2, e.g. {1, 3} gives
		// 2*1.414/1.414 = 2.
		ret = sum/x.length*Math.pow(x.length, 0.5)/Math.pow(S2, 0.5);
		return ret;
	}

	public static double S2(double[] x){
		double ret = 0.0;
		double mean = sum(x)/x.length;
		for(int i = 0; i < x.length; i++)
			ret += (x[i]-mean)*(x[i]-mean);
		ret /= (double)(x.length-1);
		return ret;
	}

	public static double PeasonCorr(double[] y1, double[] y2){
		double mean1 = sum(y1)/y1.length;
		double mean2 = sum(y2)/y2.length;
		// Multiplying by n-1 recovers the sum of squared deviations. y2 is read at y1's indices,
		// so it needs at least as many entries.
		double var1 = S2(y1)*(y1.length-1);
		double var2 = S2(y2)*(y2.length-1);
		double ret = 0.0;
		for(int i = 0; i < y1.length; i++){
			ret += (y1[i]-mean1)*(y2[i]-mean2);
		}
		ret /= Math.pow(var1*var2, 0.5);
		return ret;
	}

	public static double mean(double[] x){
		double ret = 0.0;
		for(int i = 0; i < x.length; i++)
			ret += x[i];
		ret /= (double)x.length;
		return ret;
	}

	public static double[] confInterval(double[][] t, double a){
		double[] ret = {0.0, 0.0};
		double m = t[1][t[1].length-1];
		// Each tail holds m*a/2 counts. With 10000 draws and a = 1e-6 that is 0.005, so the lower
		// limit falls in the first nonempty bin.
		double lower = m*a/2.0;
		double upper = m-lower;
		boolean Low = true;
		boolean Up = true;
		for(int i = 0; i < t[1].length; i++){
			if(Low){
				if(t[1][i] >= lower){
					// Each limit is the midpoint of the first bin whose running total reaches that
					// limit's threshold.
					ret[0] = (t[2][i]+t[3][i])/2.0;
					Low = false;
				}
			}
			if(Up){
				if(t[1][i] >= upper){
					ret[1] = (t[2][i]+t[3][i])/2.0;
					Up = false;
				}
			}	
		}
		return ret;
	}
}
