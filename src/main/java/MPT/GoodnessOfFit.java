/*
 * Runs two-group permutation tests on categorical counts, where each observation carries a group
 * label, a per-category weight and a category index held as the three rows of a double[3][n]
 * array. MakeContTable turns that array into a groups-by-categories count table, and the
 * statistics (the two Td forms, the two AD-style sums and Pearson chi-square) read from the table.
 * The weighted-sum statistics GoFT and GoFT2 read the array directly. main expands a fixed count
 * table into observations and computes each statistic on the observed labels. It then reshuffles
 * only the group row with one seeded generator and recomputes every statistic per shuffle to build
 * the null distribution that PermTestP compares against.
 */
package MPT;

import Utils.MersenneTwisterFast;

public class GoodnessOfFit {
	

	
	
	public static void main(String args[])
	{
		
		
		
		int numgroup = 2;
		int cat = 5;
		
		// Rows are groups and columns are categories; each cell is how many observations of that
		// group fall in that category.
		double[][] datatable = new double[numgroup][cat];
		double tmp1[] = {8,		9,		6,		8,		9};
		double tmp2[] = {17,	6,		6,		3,		8};
		double tmp3[] = {17,	6,		6,		3,		8};		
		String[]	category = {"A1","A2","A3","A4","A5"};
		double[] weight = new double[cat];
		double[] group = new double[]{1,2};
		// Category i gets weight i+1, so the five categories weigh 1..5 in GoFT and GoFT2.
		for(int i=0;i<weight.length;i++)weight[i] = i+1;
		datatable[0] = MiscUtil.DeepCopyDouble1(tmp1);
		datatable[1] = MiscUtil.DeepCopyDouble1(tmp2);
		int[] numsampleGroup = new int[numgroup];
		// This must equal the total of all counts, because the expansion loop below writes one
		// column per counted observation (40 + 40 = 80 here).
		int numsampletotal = 0;
		for(int i=0;i<numsampleGroup.length;i++){
			numsampleGroup[i] = (int)signPerm.sum(datatable[i]);
			numsampletotal += numsampleGroup[i];
		}
		double data[][] = new double[3][numsampletotal];
		int counter = 0;
		
		// Each count becomes that many identical columns; for example tmp1[0] = 8 yields 8 columns
		// holding group 1, weight 1 and category 0.
		for(int k=0;k<datatable.length;k++){
			for(int i=0;i<datatable[k].length;i++){
				for(int j=0;j<datatable[k][i];j++){
					data[0][counter] = group[k];
					data[1][counter] = weight[i];
					data[2][counter] = i;
					counter++;
				}//j
			}//i
		}//k
		// Rebuilding the table from the expanded data and printing it checks that the expansion
		// reproduces datatable.
		double[][] tmpContTable = MakeContTable(data,group);
		String tmpcont = "";
		for(int i=0;i<tmpContTable.length;i++){
			for(int j=0;j<tmpContTable[i].length;j++){
				tmpcont += tmpContTable[i][j] + "\t";
			}tmpcont+="\n";
		}
		System.out.println(tmpcont);
		
		
		int c = 100000000;
		
		int numseg = 1;
		double delta[] = new double[numseg];
		double dif = -0*2./numseg;
		for(int i=0;i<delta.length;i++){
			// dif*i spaces the delta values from 0, and each delta gets one pass of the loop
			// below.
			delta[i] = 0. + dif*i;
		}
		
		int seed = (int)(Math.random()*c);
		
		String mval = "";
		String mval2 = "";
		for(int w=0;w<delta.length;w++){
			// Seeding per pass with the same seed gives every pass the same sequence of shuffles.
			MersenneTwisterFast mt = new MersenneTwisterFast(seed);
			
			// Index 0 of the pair is the first Td form and index 1 the second, matching ret[0] and
			// ret[1] in CalcTdFromContTable.
			double[] toTd = GoFTypT(data,group);
			double to = toTd[0];
			double to2 = toTd[1];
			double to3 = GoFT(data,group);
			double to4 = GoFT2(data,group);
			double t2ADo = GoFT2AD(data,group);
			double t2fADo = GoFT2fAD(data,group);
			double tchio = Chisq(data,group);
			
			double DEV = 0.00000001;
			int perm = 100;
			
			
			
			
			System.out.println("to to2 to3 to4 t2ADo "+to+" "+to2+" "+to3+" "+to4+" "+t2ADo+" "+tchio);
			
			double[] t = new double[perm];
			double[] t2 = new double[perm];
			double[] t2AD = new double[perm];
			double[] t2fAD = new double[perm];
			double[] tchi = new double[perm];
			
			for(int i=0;i<perm;i++){
				// Only the group row is permuted, so weights and categories stay paired while
				// group membership is reassigned; the shuffle builds on the previous one rather
				// than restarting from the observed labels.
				shuffleDoubleMZ(data[0],mt);
				double[] tmpt = GoFTypT(data,group);
				t[i] = tmpt[0];
				t2[i] = tmpt[1];
				double tmpt2 = GoFT(data,group);
				double tmpt3 = GoFT2(data,group);
				t2AD[i] = GoFT2AD(data,group);
				t2fAD[i] = GoFT2fAD(data,group);
				tchi[i] = Chisq(data,group);
				System.out.println("t	mwt	"+t[i]+"	"+t2[i]+"	"+tmpt2+"	"+tmpt3+"	"+t2AD[i]+"	"+t2fAD[i]+"	"+tchi[i]);
			}
			
			int[] h = signPerm.hist(t,20);
			double[][] hdouble = signPerm.histAccum(t,1000);
			double confA = 0.000001;
			
			
			double[] confInterval = signPerm.confInterval(hdouble,confA);
			System.out.println("confident interval	"+confInterval[0]+"	"+confInterval[1]);
			
			System.out.println("Histogram\n-----------------------\nMin	"+hdouble[2][0]);
			signPerm.PrintHist(h,100);
			System.out.println("Max	"+hdouble[3][hdouble[3].length-1]+"\n-----------------------\n\n");
			
			
			
			// Larger values of the statistic count against the null, so p is the upper-tail share
			// of the permuted values.
			double p = signPerm.PermTestP(to, t);
			double p2 = signPerm.PermTestP(to2, t2);
			mval += delta[w]+"	"+p+"	"+p2+"\n";
			// The label is delta truncated to a multiple of 1/numseg.
			mval2 += (double)(int)(delta[w]*numseg)/numseg+"	|";
			// Draws a text bar of about p*100 stars; p = 0.625 runs i from 0 to 62, giving 63
			// stars.
			for(int i=0;i<p*100;i++)mval2+="*";
			mval2+="\n";
		}
	
		System.out.println("\n\n======================\n");
		System.out.println("value of delta	permP\n");
		System.out.println(mval);
		System.out.println(mval2);
	
	}//main
	
	/**
	 * Sums the first t entries; t above x.length throws ArrayIndexOutOfBoundsException and t of
	 * zero or less returns 0.
	 */
	public static double sumUpto(double[] x, int t)
	{
		double ret = 0.;
		for(int i=0;i<t;i++){
			ret += x[i];
		}
		return ret;
	}
	
	
	public static double difMean(double[] x1, double[] x2)
	{
		double ret = 0.;
		double mean1 = signPerm.mean(x1);
		double mean2 = signPerm.mean(x2);
		ret = mean1 - mean2;
		return ret;
	}
	
	
	
	/**
	 * Fisher–Yates shuffle in place with a freshly seeded generator per call, so repeated calls
	 * are not reproducible.
	 */
	public static void shuffleDouble(double[] arr)
	{
		int c = 100000000;
		int seed = (int)(Math.random()*c);
		MersenneTwisterFast mt = new MersenneTwisterFast(seed);
		
		for(int i=arr.length-1;i>0;i--){
			// nextDouble is below 1, so t falls in 0..i and the element at i may stay put.
			int t = (int)(mt.nextDouble()*(i+1));
			double tmp = arr[i];
			arr[i] = arr[t];
			arr[t] = tmp;
		}//for i
		
	}//shuffleDouble void
	
	public static void shuffleInt(int[] arr)
	{
		int c = 100000000;
		int seed = (int)(Math.random()*c);
		MersenneTwisterFast mt = new MersenneTwisterFast(seed);
		for(int i=arr.length-1;i>0;i--){
			int t = (int)(mt.nextDouble()*(i+1));
			int tmp = arr[i];
			arr[i] = arr[t];
			arr[t] = tmp;
		}
	}//shuffleInt void
	

	/**
	 * Same shuffle as shuffleInt but driven by the caller's generator, so a fixed seed reproduces
	 * the permutation.
	 */
	public static void shuffleIntMZ(int[] arr,MersenneTwisterFast mt)
	{	
		for(int i=arr.length-1;i>0;i--){
			int t = (int)(mt.nextDouble()*(i+1));
			int tmp = arr[i];
			arr[i] = arr[t];
			arr[t] = tmp;
		}
	}//shuffleIntMZ void
	
	
	/**
	 * Shuffles in place from the back. Since t ranges over 0..i, the element at i may stay or
	 * be swapped with an earlier one.
	 */
	public static void shuffleDoubleMZ(double[] arr,MersenneTwisterFast mt)
	{
		for(int i=arr.length-1;i>0;i--){
			int t = (int)(mt.nextDouble()*(i+1));
			double tmp = arr[i];
			arr[i] = arr[t];
			arr[t] = tmp;
		}
	}//shuffleDoubleMZ void
	
	
	
	
	/**
	 * Upper-tail permutation p-value with ties counted as half; for to = 5 and t = {3,5,7,9}, more
	 * = 2 and same = 1, giving (2 + 0.5)/4 = 0.625. An empty t gives 0/0, which is NaN.
	 */
	public static double PermTestP(double to, double[] t)
	{
		double ret = 0.;
		
		double more = 0.;
		double same = 0.;
		for(int i=0;i<t.length;i++){
			if(to<t[i]){
				more++;
			}else if(to==t[i]){
				same++;
			}
			
		}//for i
		ret = (more+same/2)/t.length;
		
		
		return ret;
	}//perm test
	
	/**
	 * Adds the second column of the first num rows that bublSortRetInt2 returns for t.
	 */
	public static double MannWhitney(double[] t, int num)
	{
		double ret = 0.;
		int[][] order = MiscUtil.bublSortRetInt2(t);
		for(int i=0;i<num;i++){
			ret += order[i][1];
		}
		
		
		return ret;
	}
	
	
	
	/**
	 * Flattens the groups in order, reads order[counter][1] for each element and averages it per
	 * group. Each group adds 12*n_i*(mean - (N-1)/2)^2/(N(N+1)), where N is the pooled size and
	 * (N-1)/2 is the centre of the values 0..N-1.
	 */
	public static double KruskalWallis(double[][] d)
	{
		double ret = 0.;
		double[] concat = concatMult(d);
		
		int[][] order = MiscUtil.bublSortRetInt2(concat);
	
		double[] rankMean = new double[d.length];
		int counter = 0;
		for(int i=0;i<d.length;i++){
			double tmp = 0.;
			for(int j=0;j<d[i].length;j++){
				tmp += order[counter][1];
				counter++;
			}
			rankMean[i] = tmp/d[i].length;
		}
		
		for(int i=0;i<d.length;i++){
			ret += 12*d[i].length*Math.pow(rankMean[i]-(concat.length-1)/2.,2) / (concat.length*(concat.length+1));
		}
		
		return ret;
	}
	
	
	/**
	 * Returns a new array holding x1's elements followed by x2's.
	 */
	public static double[] concat(double[] x1, double[] x2)
	{
		double[] concat = new double[x1.length+x2.length];
		int counter = 0;
		for(int i=0;i<x1.length;i++){
			concat[counter] = x1[i];
			counter++;
		}//x1
		for(int i=0;i<x2.length;i++){
			concat[counter] = x2[i];
			counter++;
		}//x2
		
		return concat;
	}
	
	/**
	 * Flattens a possibly ragged array row by row into one array of the total length.
	 */
	public static double[] concatMult(double[][] d)
	{
		int num = 0;
		for(int i=0;i<d.length;i++){
			num += d[i].length;
		}
		
		double ret[] = new double[num];
		int counter = 0;
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				ret[counter] = d[i][j];
				counter++;
			}
		}
		
		
		return ret;
	}//
	
	/**
	 * Splits d at k: ret[0] gets d[0..k-1] and ret[1] the rest; k above d.length makes the second
	 * array size negative and throws.
	 */
	public static double[][] segment(double[] d, int k)
	{
		double[][] ret = new double[2][0];
		
		ret[0] = new double[k];
		ret[1] = new double[d.length-k];
		
		for(int i=0;i<d.length;i++){
			if(i<ret[0].length){
				ret[0][i] = d[i];
			}
			else{
				ret[1][i-k] =d[i];
			}
		}//for i
		
		return ret;
	}
	
	
	/**
	 * Cuts d into consecutive pieces of sizes k[0], k[1] and so on; leftover elements are dropped,
	 * and sizes summing past d.length throw.
	 */
	public static double[][] segmentMult(double[] d, int[] k)
	{
		double ret[][] = new double[k.length][0];
		
		for(int i=0;i<k.length;i++){
			ret[i] = new double[k[i]];
		}
		
		int counter = 0;
		for(int i=0;i<k.length;i++){
			
			for(int j=0;j<k[i];j++){
				ret[i][j] = d[counter];
				counter++;
			}
			
		}
		
		return ret;
	}//
	
	
	
	
	/**
	 * Returns a copy of concat with m added to the first k entries only.
	 */
	public static double[] plusMu(double[] concat, double m,int k)
	{
		double[] ret = new double[concat.length];
		
		for(int i=0;i<concat.length;i++){
			if(i<k)ret[i] = concat[i]+m;
			else ret[i] = concat[i];
		}//for i
		
		
		return ret;
	}
	
	
	
	/**
	 * Sums n_i times the squared group mean over all groups; an empty group gives 0/0, which is
	 * NaN.
	 */
	public static double tAnova(double[][] d)
	{
		double ret = 0.;
		for(int i=0;i<d.length;i++){
			double tmp = 0.;
			for(int j=0;j<d[i].length;j++){
				tmp += d[i][j];
			}
			tmp /= (double)d[i].length;
			ret += (double)d[i].length*tmp*tmp;
		}
		return ret;
	}
	
	/**
	 * Between-group sum of squares around the grand mean; for groups {1,3} and {5}, the grand mean
	 * is 3, the group means are 2 and 5, and the result is 2*1 + 1*4 = 6.
	 */
	public static double sAnova(double[][] d)
	{
		//get full mean
		double fullmean = 0.;
		int counter = 0;
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				fullmean += d[i][j];
				counter++;
			}
		}
		fullmean /= counter;
		
		
		double ret = 0;
		for(int i=0;i<d.length;i++){
			double tmp = 0.;
			for(int j=0;j<d[i].length;j++){
				tmp+= d[i][j];
			}//for j
			tmp /= (double)d[i].length;
			ret += (double)d[i].length*(tmp - fullmean)*(tmp - fullmean);
		}//for i
		
		return ret;
	}
	
	public static double fRatio(double[][] d)
	{
		double ret = 0.;
		double totalSq = 0.;
		double btwnGr = 0.;
		double winGr = 0.;
		
		double[] concat = concatMult(d);
	
		double totalVar = signPerm.S2(concat);
		
		
		double sanova = sAnova(d);
		
	
		btwnGr = sanova;
		
		// The within-group part is what remains of S2(concat)*(N-1) after the between-group part.
		totalSq = totalVar*(concat.length-1);
		winGr = totalSq - btwnGr;
		
		// Dividing by k-1 and N-k turns the two sums into mean squares; with one group the first
		// divisor is zero.
		btwnGr /= (double)(d.length-1);
		winGr /= (double)(concat.length-d.length);
		
		
		ret = btwnGr/winGr;
		
		
		return ret;
	}
	
	
	/**
	 * Adds weights of observations in group g[0] and subtracts those in g[1]; labels matching
	 * neither are ignored.
	 */
	public static double GoFT2(double[][] d, double[] g)
	{
		double ret = 0.;
		for(int i=0;i<d[0].length;i++){
			if(d[0][i]==g[0]){
				ret += d[1][i];
			}
			else if(d[0][i]==g[1]){
				ret -= d[1][i];
			}
		}

		return ret;
	}
	
	/**
	 * Sums the weights of observations whose label equals g[0].
	 */
	public static double GoFT(double[][] d, double[] g)
	{
		double ret = 0.;
		for(int i=0;i<d[0].length;i++){
			if(d[0][i]==g[0]){
				ret += d[1][i];
			}
		}
		
		
		return ret;
	}
	
	public static double GoFT2AD(double[][] d, double[] g)
	{
		double ret = 0.;
		
		double[][] conttable = MakeContTable(d, g);
		ret = CalcT2ADFromContTable(conttable);
			
		return ret;
	}

	public static double GoFT2fAD(double[][] d, double[] g)
	{
		double ret = 0.;
		
		double[][] conttable = MakeContTable(d, g);
		ret = CalcT2fADFromContTable(conttable);
			
		return ret;
	}
	
	public static double[] GoFTypT(double[][] d, double[] g)
	{
		double ret[] = new double[]{0,0};
		
		
		double[][] conttable = MakeContTable(d, g);
		
		
		ret = CalcTdFromContTable(conttable);
		
			
		return ret;
	}
	
	
	public static double[] GoFTypTsq(double[][] d, double[] g)
	{
		double ret[] = new double[]{0,0};
		
		
		double[][] conttable = MakeContTable(d, g);
		
		
		ret = CalcTdSqFromContTable(conttable);
			
		return ret;
	}
	
	
	/**
	 * Accumulates each group's counts across categories into cumulative counts. Each cumulative
	 * count is divided by its group total, and the pooled cumulative counts by the grand total.
	 * Each group and category then adds (F_j - F)^2 / (F(1-F)(N - n_j)/n_j), where F_j and F are
	 * the group and pooled cumulative fractions, N is the grand total and n_j the group total.
	 */
	public static double CalcT2ADFromContTable(double[][] d)
	{
		double ret = 0.;
		
		double[][] accum = new double[d.length][d[0].length];
		double[] accumtotal = new double[d[0].length];

		for(int i=0;i<accum.length;i++){	
			accum[i][0] = d[i][0];
			accumtotal[0] += d[i][0];
		}

		
		for(int i=1;i<d[0].length;i++){
			for(int j=0;j<d.length;j++){
				accum[j][i] = accum[j][i-1] + d[j][i];	
				// accumtotal[i] sums the groups' cumulative counts, so it is the pooled cumulative
				// count through category i; with main's table the pooled counts run 25, 40, 52,
				// 63, 80.
				accumtotal[i] += accum[j][i];
			}
			
		}
		
		
		double totalsum = accumtotal[accumtotal.length-1];//accumulated total
		
		double[] groupsum = new double[d.length];//group total
		for(int i=0;i<groupsum.length;i++){
			groupsum[i] = accum[i][accum[i].length-1];
		}
		
		
		double[][] fractionatedAccum = new double[d.length][d[0].length];
		double[] fractionatedAccumTotal = new double[d[0].length];
		
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				fractionatedAccum[i][j] = accum[i][j]/groupsum[i];
			}
		}
		
		
		for(int i=0;i<fractionatedAccumTotal.length;i++){
			fractionatedAccumTotal[i] = accumtotal[i]/totalsum;
		}
		
		
		for(int j=0;j<d.length;j++){
			// The last category is left out because both fractions equal 1 there, so F(1-F) is
			// zero. With main's table, category 0 gives F1 = 8/40 = 0.2 and F = 25/80 = 0.3125,
			// and the term is about 0.0127/0.2148 ≈ 0.059.
			for(int i=0;i<d[0].length-1;i++){
				ret += 
		Math.pow(fractionatedAccum[j][i]-fractionatedAccumTotal[i],2)
		/Math.pow(fractionatedAccumTotal[i]*(1-fractionatedAccumTotal[i])*(totalsum-groupsum[j])/groupsum[j],1)
		;
			}
		}
		
		
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
			}
		}
		
		
		
		
		
		return ret;
	}
	
	
	/**
	 * Works on per-category shares rather than cumulative ones. Each group and category, except
	 * the last, adds (p_j - p)^2 / (m_i(N - m_i)(N - n_j)/n_j), where p_j is the group's share, p
	 * the pooled share and m_i the pooled count in that category.
	 */
	public static double CalcT2fADFromContTable(double[][] d)
	{
		double ret = 0.;
		
		double[][] accum = new double[d.length][d[0].length];
		double[] accumtotal = new double[d[0].length];
		double[] marginal = new double[d[0].length];
	
		for(int i=0;i<accum.length;i++){	
			accum[i][0] = d[i][0];
			accumtotal[0] += d[i][0];
		}
		marginal[0] = accumtotal[0];
		
		for(int i=1;i<d[0].length;i++){
			for(int j=0;j<d.length;j++){
				accum[j][i] = accum[j][i-1] + d[j][i];	
				accumtotal[i] += accum[j][i];
				// marginal holds the pooled count of each single category, while accumtotal holds
				// pooled cumulative counts.
				marginal[i] += d[j][i];
			}
			
		}
		
		
		double totalsum = accumtotal[accumtotal.length-1];//accumulated total
		
		double[] groupsum = new double[d.length];//group total
		for(int i=0;i<groupsum.length;i++){
			groupsum[i] = accum[i][accum[i].length-1];
		}
		
		
	
		
		
		double[][] fractionatedAccum = new double[d.length][d[0].length];
		double[] fractionatedAccumTotal = new double[d[0].length];
		
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				fractionatedAccum[i][j] = accum[i][j]/groupsum[i];
			}
		}
		
		
		for(int i=0;i<fractionatedAccumTotal.length;i++){
			fractionatedAccumTotal[i] = accumtotal[i]/totalsum;
		}
		
		
		double[][] fraction = new double[d.length][d[0].length];
		double[] fractiontotal = new double[d[0].length];
		
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				fraction[i][j] = d[i][j]/groupsum[i];
			}
		}
		
		for(int i=0;i<d[0].length;i++){
			fractiontotal[i] = marginal[i]/totalsum;
		}
		
		
		for(int j=0;j<d.length;j++){
			// A category with no observations makes marginal[i] zero and the term 0/0, which is
			// NaN.
			for(int i=0;i<d[0].length-1;i++){
				ret += 
		Math.pow(fraction[j][i]-fractiontotal[i],2)
		/Math.pow(marginal[i]*(totalsum-marginal[i])*(totalsum-groupsum[j])/groupsum[j],1)
		;
			}
		}
		
		
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
			}
		}
		
		
		
		
		
		return ret;
	}
	
	
	
	
	public static double Chisq(double[][] d, double[] g)
	{
		double ret = 0.;
		double[][] conttable = MakeContTable(d, g);
		ret = chisqFromContTable(conttable);
		return ret;
	}
	
	
	/**
	 * Pearson chi-square over every cell, with expected count marginal[i]*groupsum[j]/totalsum;
	 * with main's table, group 1 in category 0 expects 25*40/80 = 12.5 and adds (8 - 12.5)^2/12.5
	 * = 1.62.
	 */
	public static double chisqFromContTable(double[][] d)
	{
		double ret = 0.;
		
		double[] marginal = new double[d[0].length];
		for(int i=0;i<marginal.length;i++){
			for(int j=0;j<d.length;j++){
				marginal[i] += d[j][i];
			}
		}
		
		
		double[][] accum = new double[d.length][d[0].length];
		double[] accumtotal = new double[d[0].length];

		for(int i=0;i<accum.length;i++){	
			accum[i][0] = d[i][0];
			accumtotal[0] += d[i][0];
		}

		
		for(int i=1;i<d[0].length;i++){
			for(int j=0;j<d.length;j++){
				accum[j][i] = accum[j][i-1] + d[j][i];	
				accumtotal[i] += accum[j][i];
			}
			
		}
		
		
		// The pooled cumulative count at the last category equals the grand total N.
		double totalsum = accumtotal[accumtotal.length-1];//accumulated total
		
		double[] groupsum = new double[d.length];//group total
		for(int i=0;i<groupsum.length;i++){
			groupsum[i] = accum[i][accum[i].length-1];
		}
		
		
	
		for(int j=0;j<d.length;j++){
			for(int i=0;i<d[0].length;i++){
				// A category with no observations has an expected count of zero, so its term
				// becomes NaN.
				double tmpchi = 
				(d[j][i]-marginal[i]*groupsum[j]/totalsum)*
				(d[j][i]-marginal[i]*groupsum[j]/totalsum)/
				(marginal[i]*groupsum[j]/totalsum);
				ret += tmpchi;
			}
		}
		
		
		
		
		
	
		
		
		
		return ret;
	}//static double chisqFromconttable void
	
	
	/**
	 * Squared counterpart of CalcTdFromContTable: each category's numerator is squared and the
	 * denominator is used without a square root.
	 */
	public static double[] CalcTdSqFromContTable(double[][] d)
	{
		double[] ret = new double[]{0,0};
		double[] w = new double[d[0].length];
		
		double[][] accum = new double[d.length][d[0].length];
		double[] accumtotal = new double[d[0].length];

		for(int i=0;i<accum.length;i++){	
			accum[i][0] = d[i][0];
			accumtotal[0] += d[i][0];
		}

		
		for(int i=1;i<d[0].length;i++){
			for(int j=0;j<d.length;j++){
				accum[j][i] = accum[j][i-1] + d[j][i];	
				accumtotal[i] += accum[j][i];
			}
			
		}
		
		
		double totalsum = accumtotal[accumtotal.length-1];//accumulated total
		
		double[] groupsum = new double[d.length];//group total
		for(int i=0;i<groupsum.length;i++){
			groupsum[i] = accum[i][accum[i].length-1];
		}
		
		
		
		// Only rows 0 and 1 enter the numerators, so the table needs at least two groups; any
		// further rows affect only the pooled totals.
		for(int i=0;i<d[0].length-1;i++){
			ret[0] += accum[1][i]*accum[1][i]*Math.pow((accumtotal[i]*
					(totalsum-accumtotal[i])),-1);
			ret[1] += 
				(accum[1][i]-accum[0][i])*
				    (accum[1][i]-accum[0][i])*
			Math.pow(
			4.*
			(accumtotal[i]/totalsum)*
			((totalsum-accumtotal[i])/totalsum)*
			groupsum[0]*groupsum[1]/(totalsum-1.),-1);
	
		}
		
		
		
		
		
		return ret;
	}//end of method
	
	
	
	
	/**
	 * Returns two sums over every category except the last. ret[0] adds group 2's cumulative count
	 * over sqrt(A_i(N - A_i)), where A_i is the pooled cumulative count. ret[1] adds the
	 * cumulative-count difference between the two groups over the square root of 4(A_i/N)(1 -
	 * A_i/N)n_1n_2/(N-1).
	 */
	public static double[] CalcTdFromContTable(double[][] d)
	{
		double[] ret = new double[]{0,0};
		double[] w = new double[d[0].length];
		
		double[][] accum = new double[d.length][d[0].length];
		double[] accumtotal = new double[d[0].length];

		for(int i=0;i<accum.length;i++){	
			accum[i][0] = d[i][0];
			accumtotal[0] += d[i][0];
		}

		
		for(int i=1;i<d[0].length;i++){
			for(int j=0;j<d.length;j++){
				accum[j][i] = accum[j][i-1] + d[j][i];	
				accumtotal[i] += accum[j][i];
			}
			
		}
		
		
		double totalsum = accumtotal[accumtotal.length-1];//accumulated total
		
		double[] groupsum = new double[d.length];//group total
		for(int i=0;i<groupsum.length;i++){
			groupsum[i] = accum[i][accum[i].length-1];
		}
		
		
		
		// With main's table, category 0 has A = 25, N = 80 and a difference of 17 - 8 = 9. The
		// denominator is sqrt(1375/79) ≈ 4.17, so ret[1] gains about 2.16, and ret[0] gains
		// 17/sqrt(1375) ≈ 0.46.
		for(int i=0;i<d[0].length-1;i++){
			ret[0] += accum[1][i]*Math.pow((accumtotal[i]*
					(totalsum-accumtotal[i])),-0.5);
			ret[1] += 
				(accum[1][i]-accum[0][i])*
			Math.pow(
					4.*
			(accumtotal[i]/totalsum)*
			((totalsum-accumtotal[i])/totalsum)*
			groupsum[0]*groupsum[1]/(totalsum-1.)
					,-0.5);
	
		}
		
		
		
		
		
		return ret;
	}//end of method
	
	
	
	
	
	
	/**
	 * Counts observations per group label in g and per category index from d[2]. The table has
	 * (max category + 1) columns and at least one, and labels absent from g are not counted.
	 */
	public static double[][] MakeContTable(double[][] d, double g[])
	{
		
		double maxcat = 0.;
		for(int i=0;i<d[2].length;i++){
			if(maxcat < d[2][i]) maxcat = d[2][i];
		}
		
		double[][] ret = new double[g.length][(int)(maxcat+1)];
		
		
		
		for(int i=0;i<d[0].length;i++){
			
			// The category is truncated to an int and used as a column index, so a negative
			// category throws.
			int cat = (int)d[2][i];
			
			for(int j=0;j<g.length;j++){
				if(g[j]==d[0][i]){
					ret[j][cat] += 1.;
				}
				
			}
		}
		
		
		return ret;
	}
	
	
	
	
	
	
	
	
}
