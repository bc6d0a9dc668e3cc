/*
 * Computes exact probabilities for contingency tables whose margins are held fixed, all from sums
 * of log factorials. P gives the hypergeometric probability of a 2x2 table laid out as {a,b,c,d}
 * with rows (a,b) and (c,d). Fisher2x2, Prob1, Prob1Marginal and ProbP1FromPandN build on P, and
 * ProbP1FromPandN weights Prob1Marginal by the binomial counts from ProbContingency. Separate
 * groups handle Hardy-Weinberg exact tests on genotype counts, the 1-(1-p)^N transform for N
 * tests, and margins, cell ranges and fill-in for larger tables kept as flat arrays walked like an
 * odometer. Every method is static and no state is shared; many print to standard output.
 */
package solroRix;

public class Fisher {

	public static void main(String[] args) throws Exception{
		// With 21 subjects, 10 cases and 20 factor-positive, the expected first cell is 20/21*10 =
		// 9.52. Of the a, a+1 and a-1 tables only a+1 = {10,0,10,1} has the smallest |ad-bc| (10),
		// so the printed value is its probability, 11/21.
		int totalN = 21;
		int caseN = 10;
		int factorN = 20;
		boolean printMarginal = true;
		double prob = Prob1Marginal(totalN, caseN, factorN, printMarginal);
		System.out.println("prob(P=1)= "+prob);
		System.out.println("\n=========\n");
		
		double p = 0.5;
		int Ncase = 1000;
		int Ncont = 1000;
		int Ntotal = Ncase+Ncont;
		boolean printProbP1 = true;
		double probPeq1 = ProbP1FromPandN(p, Ntotal, Ncase, printProbP1);
		System.out.println("Probability of P=1(p="+p+" Ntotal="+Ntotal+" Ncase="+Ncase+" Ncont="+Ncont+")=\t"+probPeq1);
		
		int Ncase2 = 100;
		int Ncont2 = 100;
		int Ntotal2 = Ncase2+Ncont2;
		boolean b2 = false;
		// kizamiP splits [0,1] into equal steps, so 3 gives ps = {0, 1/3, 2/3, 1}. The cast on i
		// makes the division floating-point.
		int kizamiP = 3;
		double[] ps = new double[kizamiP+1];
		for(int i=0; i<ps.length; i++){
			ps[i] = (double) i/kizamiP;
		}
		double[] multiPeq1 = ProbP1FromPandNList(ps, Ntotal2, Ncase2, b2);
		for(int i=0; i<multiPeq1.length; i++){
			System.out.println(ps[i]+"\t"+multiPeq1[i]);
		}
	}
	
	/**
	 * Evaluates ProbP1FromPandN at each p and returns the results in the same order as ps.
	 */
	public static double[] ProbP1FromPandNList(double[] ps, int Ntotal, int Ncase, boolean printProbP1){
		double[] ret = new double[ps.length];
		for(int i=0; i<ret.length; i++){
			ret[i] = ProbP1FromPandN(ps[i], Ntotal, Ncase, printProbP1);
		}
		return ret;
	}
	
	/**
	 * Treats the number i of factor-positive subjects among Ntotal as binomial with probability p.
	 * It returns the sum over i = 0..Ntotal of P(i) times Prob1Marginal for those margins,
	 * optionally printing one row per i.
	 */
	public static double ProbP1FromPandN(double p, int Ntotal, int Ncase, boolean b){
		double[][] probPNN = ProbContingency(p, Ntotal);
		double probPeq1 = 0.0;
		if(b)System.out.println("No.factor(+)\tProbablity to observe No.factor\tProbability of P=1 for No.factor\tProduct of both\t");
		for(int i=0; i<probPNN.length; i++){
			// The per-table printout is always turned off here, so b controls only the summary
			// rows.
			double tmpprobPeq = Prob1Marginal(Ntotal, Ncase, i, false);
			double tmpprobPeqtimesprob = tmpprobPeq*probPNN[i][1];
			if(b)System.out.println(i+"\t"+probPNN[i][1]+"\t"+tmpprobPeq+"\t"+tmpprobPeqtimesprob);
			probPeq1 += tmpprobPeqtimesprob;
		}
		return probPeq1;
	}
	
	/**
	 * Row i holds {i, C(n,i) p^i (1-p)^(n-i)}, computed in logs to avoid overflow of the
	 * factorials. For p = 0.5 and n = 2 the rows are {0,0.25}, {1,0.5}, {2,0.25}. At p = 0 or 1
	 * a term 0·log 0 counts as 0, so all the mass falls on i = 0 or i = n.
	 */
	public static double[][] ProbContingency(double p, int ntotal){
		double[][] ret = new double[ntotal+1][2];
		int counter = 0;
		double numer = logfact(ntotal);
		for(int i=0; i<ntotal + 1; i++){
			ret[counter][0] = i;
			double denom1 = logfact(i);
			double denom2 = logfact(ntotal-i);
			double partP = (i==0 ? 0 : i*Math.log(p))+(ntotal-i==0 ? 0 : (ntotal-i)*Math.log(1-p));
			ret[counter][1] = numer+partP-denom1-denom2;
			ret[counter][1] = Math.exp(ret[counter][1]);
			counter++;
		}
		return ret;
	}
	
	/**
	 * Takes an observed table {a,b,c,d} and builds the tables with first cell a, a+1 and a-1 under
	 * the same margins. If the observed table is at least as probable as both neighbours, it
	 * returns the summed probability of every table tied for the largest value; otherwise it
	 * returns 0.0. The three tables and their probabilities are always printed.
	 */
	public static double Prob1(int[] d){
		double p=0.0;
		int sumA, ncase, ncont, nsum, expcaseAbase, expcaseAplus, expcaseAminus;
		int[] tableBase = new int[4];
		int[] tablePlus = new int[4];
		int[] tableMinus = new int[4];
		// sumA is the first column total, ncase the first row total and ncont the second row
		// total.
		sumA = d[0]+d[2];
		ncase = d[0]+d[1];
		ncont = d[2]+d[3];
		nsum = ncase+ncont;
		expcaseAbase = d[0];
		expcaseAplus = expcaseAbase+1;
		expcaseAminus = expcaseAbase-1;
		
		// Each table fixes its first cell and derives the other three from the margins, so all
		// three tables share the same row and column totals.
		tableBase[0] = expcaseAbase;
		tableBase[1] = ncase - tableBase[0];
		tableBase[2] = sumA - tableBase[0];
		tableBase[3] = ncont - tableBase[2];
		
		tablePlus[0] = expcaseAplus;
		tablePlus[1] = ncase - tablePlus[0];
		tablePlus[2] = sumA - tablePlus[0];
		tablePlus[3] = ncont - tablePlus[2];
		
		tableMinus[0] = expcaseAminus;
		tableMinus[1] = ncase - tableMinus[0];
		tableMinus[2] = sumA - tableMinus[0];
		tableMinus[3] = ncont - tableMinus[2];
		
		double probBase = P(tableBase);
		double probPlus = P(tablePlus);
		double probMinus = P(tableMinus);
		
		String st = "2x2(a):\t";
		for(int i=0; i<tableBase.length; i++)st+=tableBase[i]+"\t";
		st+="\n2x2(a+1):\t";
		for(int i=0; i<tableBase.length; i++)st+=tablePlus[i]+"\t";
		st+="\n2x2(a-1):\t";
		for(int i=0; i<tableMinus.length; i++)st+=tableMinus[i]+"\t";
		System.out.println(st);
		System.out.println("probBase="+probBase);
		System.out.println("probPlus="+probPlus);
		System.out.println("probMinus="+probMinus);
		double[] prob = {probMinus, probBase, probPlus};
		boolean[] max = {true, true, true};
		boolean trueBase=true;
		// trueBase records whether the observed table is at least as probable as both neighbours.
		// The test at 132 repeats it to mark slot 1 in max.
		if(probBase >=probPlus && probBase >= probMinus){
			
		}else trueBase=false;
		if(probPlus>=probBase && probPlus>=probMinus){
			
		}else max[2]=false;
		if(probBase >=probPlus && probBase >= probMinus){
			
		}else max[1]=false;
		if(probMinus>=probPlus && probMinus >= probBase){
			
		}else max[0]=false;
		
		
		if(trueBase)for(int i=0; i<max.length; i++)if(max[i])p+=prob[i];
		return(p);
	}
	
	/**
	 * Builds tables from the margins only: factorN is the first column total and caseN the first
	 * row total. It returns the summed probability of whichever of the a, a+1 and a-1 tables have
	 * the smallest |ad-bc|, with ties all counted.
	 */
	public static double Prob1Marginal(int totalN, int caseN, int factorN, boolean b){
		double p=0.0;
		int sumA, ncase, ncont, nsum, expcaseAbase, expcaseAplus, expcaseAminus;
		int[] tableBase = new int[4];
		int[] tablePlus = new int[4];
		int[] tableMinus = new int[4];
		double[] absADBC = new double[3];
		sumA = factorN;
		ncase = caseN;
		ncont = totalN - ncase;
		nsum = ncase+ncont;
		double expP = (double) sumA / nsum;
		double expcaseA = expP*ncase;
		// The cast truncates, so for these non-negative counts it gives the floor. For example,
		// 9.52 becomes 9.
		expcaseAbase = (int) expcaseA;
		expcaseAplus = expcaseAbase+1;
		expcaseAminus = expcaseAbase-1;
		
		tableBase[0] = expcaseAbase;
		tableBase[1] = ncase - tableBase[0];
		tableBase[2] = sumA - tableBase[0];
		tableBase[3] = ncont - tableBase[2];
		absADBC[1] = Math.abs(tableBase[0]*tableBase[3]-tableBase[1]*tableBase[2]);
		
		tablePlus[0] = expcaseAplus;
		tablePlus[1] = ncase - tablePlus[0];
		tablePlus[2] = sumA - tablePlus[0];
		tablePlus[3] = ncont - tablePlus[2];
		absADBC[2] = Math.abs(tablePlus[0]*tablePlus[3]-tablePlus[1]*tablePlus[2]);
		
		tableMinus[0] = expcaseAminus;
		tableMinus[1] = ncase - tableMinus[0];
		tableMinus[2] = sumA - tableMinus[0];
		tableMinus[3] = ncont - tableMinus[2];
		absADBC[0] = Math.abs(tableMinus[0]*tableMinus[3]-tableMinus[1]*tableMinus[2]);
		
		double probBase = P(tableBase);
		double probPlus = P(tablePlus);
		double probMinus = P(tableMinus);
		
		// The description is always built, but it is printed only when b is true.
		String st = "--------\nProb1Marginal infos\n";
		st += "2x2(a):\t";
		for(int i=0; i<tableBase.length; i++)st+=tableBase[i]+"\t";
		st+="\n2x2(a+1):\t";
		for(int i=0; i<tableBase.length; i++)st+=tablePlus[i]+"\t";
		st+="\n2x2(a-1):\t";
		for(int i=0; i<tableMinus.length; i++)st+=tableMinus[i]+"\t";
		if(b){
			System.out.println(st);
			System.out.println("prob(a)="+probBase);
			System.out.println("prob(a+1)="+probPlus);
			System.out.println("prob(a-1)="+probMinus);
			System.out.println("--------");
		}
		double[] prob = {probMinus, probBase, probPlus};
		boolean[] max = {true, true, true};
		// trueBase is never cleared in this method, so the sum at 212 always runs over the tables
		// selected by |ad-bc|.
		boolean trueBase=true;
		
		// keep only the tables whose |ad-bc| is the smallest
		if(absADBC[2]<=absADBC[1] && absADBC[2]<=absADBC[0]){
			
		}else max[2]=false;
		if(absADBC[1]<=absADBC[2] && absADBC[1]<=absADBC[0]){
			
		}else max[1]=false;
		if(absADBC[0]<=absADBC[2] && absADBC[0]<=absADBC[1]){
			
		}else max[0]=false;
		
		if(trueBase)for(int i=0; i<max.length; i++)if(max[i])p+=prob[i];
		return(p);
	}
	
	/**
	 * Returns {one tail, other tail, both tails} for a 2x2 table {a,b,c,d}. Each tail sums the
	 * probabilities of tables that are no more probable than the observed one, using the same
	 * margins. e and f are row totals, g and h column totals, and n the grand total.
	 */
	public static double[] Fisher2x2(int[] da){
		double[] ret = new double[]{0,0,0};
		int a = da[0];
		int b = da[1];
		int c = da[2];
		int d = da[3];
		int e = a+b;
		int f = c+d;
		int g = a+c;
		int h = b+d;
		int n = a+b+c+d;
		int[] marginals = {e,f,g,h,n};
		int mincell = 3;
		int max = 0;
		// n-e-g equals d-a, so this branch runs when cell a can go down to 0. max is then a's
		// upper bound, min(e,g). The next two branches make the same test for cells b and c.
		if(n - e - g>=0){
			mincell = 0;
			max = e;
			if(max > g)max = g;
		}else if(n-e-h>=0){
			mincell = 1;
			max = e;
			if(max > h)max = h;
		}else if(n-f-g>=0){
			mincell = 2;
			max = f;
			if(max > g)max = g;
		}
		boolean oneway = true;
		// Swaps rows and/or columns so the chosen cell comes first. Such swaps keep a 2x2 table's
		// hypergeometric probability, so prob0 equals the probability of the input.
		int[] trans = {a,b,c,d};
		if(mincell == 1){
			oneway = false;
			trans[0] = b;
			trans[1] = a;
			trans[2] = d;
			trans[3] = c;
		}else if(mincell == 2){
			oneway = false;
			trans[0] = c;
			trans[1] = d;
			trans[2] = a;
			trans[3] = b;
		}else if(mincell == 3){
			trans[0] = d;
			trans[1] = c;
			trans[2] = b;
			trans[3] = a;
		}
		double prob0 = P(trans);
		// sum tables no more probable than the observed one, walking in from both ends
		boolean flag0 = true;
		double from0=0;
		int counter=0;
		// Moves the first cell up from 0 and rebuilds the other cells from trans's margins. It
		// adds each probability up to prob0 and stops at the first more probable table or after
		// the observed value.
		while(flag0){
			int[] tmp = new int[4];
			tmp[0] = counter;
			tmp[1] = trans[0] + trans[1] - tmp[0];
			tmp[2] = trans[0] + trans[2] - tmp[0];
			tmp[3] = trans[0]+trans[1]+trans[2]+trans[3] - (tmp[0] + tmp[1] + tmp[2]);
			double prob = P(tmp);
			if(prob<=prob0)from0+=prob;
			else flag0 = false;
			counter++;
			if(counter>trans[0])flag0 = false;
			if(!flag0 && tmp[0] >= trans[0])oneway = true;
		}
		boolean flagM = true;
		double fromM=0;
		int counterM=max;
		// Mirrors the loop above, moving down from max toward the observed first cell.
		while(flagM){
			int[] tmp = new int[4];
			tmp[0] = counterM;
			tmp[1] = trans[0] + trans[1] - tmp[0];
			tmp[2] = trans[0] + trans[2] - tmp[0];
			tmp[3] = trans[0]+trans[1]+trans[2]+trans[3] - (tmp[0] + tmp[1] + tmp[2]);
			double prob = P(tmp);
			if(prob<=prob0)fromM+=prob;
			else flagM= false;
			counterM--;
			if(counterM<trans[0])flagM=false;
			if(!flag0 && tmp[0] <= trans[0])oneway = false;
		}
		// oneway decides which of the two sums is reported as ret[0] and which as ret[1].
		if(oneway){
			ret[0] = from0;
			ret[1] = fromM;
		}
		else{
			ret[0] = fromM;
			ret[1] = from0;
		}
		ret[2] = from0+fromM;
		// The two-sided sum is capped at 1.0.
		if(ret[2]>1.0)ret[2] = 1.0;
		return ret;
	}

	/**
	 * Returns log(a!) as a sum of logs. For a of 1 or less the loop is empty and the result is 0.
	 */
	public static double logfact(int a){
		double ret = 0.0;
		for(int i=1; i<=a; i++)ret+=Math.log(i);
		return ret;
	}

	/**
	 * Returns ret[i] = log(i!) for i = 0..a. Each entry adds one log to the one before it, so the
	 * whole table costs O(a).
	 */
	public static double[] serialLogfact(int a){
		double[] ret = new double[a+1];
		ret[0] = 0.0;
		for(int i=1; i<ret.length; i++){
			ret[i] = ret[i-1]+Math.log(i);
		}
		return ret;
	}	
	/**
	 * For a = 3 and b = 5 it returns log 4 + log 5 = log 20. When b < a the logs of b+1..a are
	 * subtracted, so the result is negative.
	 */
	public static double logfactDiff(int a, int b){
		//result is log[b!/a!]
		double ret = 0.0;
		if(b>=a){
			for(int i=a+1; i<=b; i++)ret+=Math.log(i);
			return ret;
		}else{
			for(int i=a; i>=b+1; i--)ret-=Math.log(i);
			return ret;
		}
	}

	/**
	 * The b argument may be negative. For example, a = 5 and b = -2 gives -(log 4 + log 5).
	 */
	public static double logfactDelta(int a, int b){
		//result is log[(a+b)!/a!]
		int diff = a+b;
		double ret = logfactDiff(a, diff);
		return ret;
	}

	/**
	 * Walks over a's shape, so b must have at least as many rows and columns as a.
	 */
	public static double logPdenominatorMatDelta(int[][] a, int[][] b){
		//subtracts log[(a+b)!/a!] of every cell
		double ret = 0;
		for(int i=0; i<a.length; i++)for(int j=0; j<a[i].length; j++){
			ret -= logfactDelta(a[i][j], b[i][j]);
		}
		return ret;
	}
	
	/**
	 * assume non-negative cells for Probability calculation
	 */
	
	public static double logP(int[] da){
		double ret = 0.0;
		double num = logPnumerator(da);
		double denom = logPdenominator(da);
		ret = num-denom;
		return ret;
	}

	/**
	 * Works in logs so the factorials never overflow, then returns exp of the log value. Very
	 * unlikely tables can underflow to 0.0.
	 */
	public static double P(int[] da){
		double ret = 0.0;
		double logP = logP(da);
		ret = Math.exp(logP);
		return ret;
	}

	/**
	 * Returns false at the first non-zero cell. An empty array gives true.
	 */
	public static boolean deltaCheckerAllZero(int[][] in){
		boolean ret = true;
		for(int i=0; i<in.length; i++)for(int j=0; j<in[i].length; j++)if(in[i][j]!=0){
			ret = false;
			return ret;
		}
		return ret;
	}
	
	/**
	 * Adds log(x!) for every entry, whatever the array length.
	 */
	public static double logPdenominator(int[] da){
		double ret = 0.0;
		for(int i=0; i<da.length; i++){
			ret += logfact(da[i]);
		}
		return ret;
	}

	public static double logPdenominatorMat(int[][] da){
		double ret = 0.0;
		for(int i=0; i<da.length; i++){
			for(int j=0; j<da[i].length; j++){
				ret += logfact(da[i][j]);
			}
		}
		return ret;
	}

	/**
	 * Reads da in row-major order: e and f are the row totals, g and h the column totals.
	 */
	public static double logPnumerator(int[] da){
		double ret = 0.0;
		int e = da[0]+da[1];
		int f = da[2]+da[3];
		int g = da[0]+da[2];
		int h = da[1]+da[3];
		int n = e + f;
		ret = logfact(e) + logfact(f) + logfact(g) + logfact(h) - logfact(n);
		return ret;
	}
	
	/**
	 * 
	 * @param da : genotypes data. cell 0 is 0 allele homo, cell 1 is hetero, cell 2 is 1 allele homo.
	 */
	public static double hweFisher(int[] da){
		double ret=0.0;
		int sum = da[0]+da[1]+da[2];
		int allele = da[0]*2+da[1];
		double p = allele/(sum*2.0);
		double[] genp = new double[3];
		genp[0] = p*p;
		genp[1] = 2*p*(1-p);
		genp[2] = (1-p)*(1-p);
		double exp0 = genp[0]*sum;
		boolean less = true;
		if(da[0]>exp0)less=false;
		double total=0;
		// Fixing the allele total ties the three counts together: hetero = allele-2i and the other
		// homozygote takes the rest. Values of i that make either count negative are skipped.
		for(int i=0; i<=sum; i++){
			int hetero = allele-i*2;
			if(hetero<0)continue;
			int neghomo = sum-i-hetero;
			if(neghomo<0)continue;
			double combin = logfact(sum) - ( logfact(i)+logfact(hetero)+logfact(neghomo) );
			double prob = Math.exp(combin + (i==0 ? 0 : i*Math.log(genp[0])) + (hetero==0 ? 0 : hetero*Math.log(genp[1])) + (neghomo==0 ? 0 : neghomo*Math.log(genp[2])));
			// Each else belongs to the inner if. For {0,2,0}: i = 0 gives 0.25, which goes to both
			// ret and total; i = 1 gives 0.125 but exceeds exp0 = 0.5, so the result is 0.25/0.25
			// = 1.0.
			if(less)if(i<=da[0]){
				ret+= prob;
				total += prob;
			}else if(i<=exp0){
				total += prob;
			}
			if(!less)if(i>=da[0]){
				ret += prob;
				total += prob;
			}else if(i>=exp0){
				total += prob;
			}
		}
		ret /= total;
		return ret;
	}
	
	/**
	 * 
	 * @param da : genotypes data. cell 0 is 0 allele homo, cell 1 is hetero, cell 2 is 1 allele homo.
	 * @return sum of the probabilities of all genotype counts no more probable than the observed one
	 */
	public static double hweFisherAbecasis(int[] da){
		double ret=0.0;
		int sum = da[0]+da[1]+da[2];
		int allele = da[0]*2+da[1];
		double p = allele/(sum*2.0);
		double[] genp = new double[3];
		genp[0] = p*p;
		genp[1] = 2*p*(1-p);
		genp[2] = (1-p)*(1-p);
		double exp0 = genp[0]*sum;
		boolean less = true;
		if(da[0]>exp0)less=false;
		double total=0;
		double combin0 = logfact(sum) + logfact(allele) + logfact(sum*2-allele) -
				( logfact(da[0])+ logfact(da[1]) + logfact(da[2])+ logfact(sum*2));
		double P0 = Math.exp(combin0 + da[1]*Math.log(2.0));
		for(int i=0; i<=sum; i++){
			int hetero = allele-i*2;
			if(hetero<0)continue;
			int neghomo = sum-i-hetero;
			if(neghomo<0)continue;
			double combin = logfact(sum) + logfact(allele) + logfact(sum*2-allele) -
					( logfact(i)+ logfact(hetero) + logfact(neghomo)+ logfact(sum*2));
			double P1 = Math.exp(combin + hetero*Math.log(2.0));
			if(P0>=P1){
				ret+=P1;
			}
		}
		return ret;
	}
	
	/**
	 * Gets the per-cell [low, high] ranges from limitCubeMult and prints them with the count of
	 * values in each range.
	 */
	public static double FisherMultDim(int[] da, int[] dim){
		double exactP=0;
		int[][] limit = limitCubeMult(da, dim);
		String st = "";
		for(int i=0; i<limit.length; i++){
			for(int j=1; j<limit[i].length; j++){
				st += limit[i][j]+"\t";
			}
		}
		System.out.println(st);
		String limitnumst = "";
		int[] limitnum = new int[limit.length-1];
		for(int i=0; i<limitnum.length; i++){
			limitnum[i] = limit[i][1]-limit[i][0]+1;
			limitnumst += i+" "+limitnum[i]+"\n";
		}
		System.out.println(limitnumst);
		double[][] logfactTable = new double[limit.length][];
		for(int i=0; i<logfactTable.length; i++){
			logfactTable[i] = new double[limit[i][1]-limit[i][0]+1];
			logfactTable[i][0] = logfact(limit[i][0]);
			for(int k=1; k<logfactTable[i].length; k++){
				 // Row i holds log((low+k)!) for k = 0..high-low. Each entry adds log(low+k) to
				 // the one before it instead of calling logfact again.
				 logfactTable[i][k]= logfactTable[i][k-1] + Math.log(limit[i][0]+k);
			}
		}
		double constant = 0.0;
		for(int i=0; i<logfactTable.length; i++){
			constant += logfactTable[i][0];
		}
		double value0 = 0.0;
		for(int i=0; i<da.length; i++){
			value0 += logfact(da[i]);
		}
		int[] keta = new int[dim.length];
		for(int i=0; i<keta.length; i++)keta[i]=0;
		return exactP;
	}

	/**
	 * Sets each inner cell to its lower limit plus the offset from n, then fills the last column
	 * from the row totals p and the last row from the column totals q. The corner is p's last
	 * total minus the rest of the last row.
	 */
	public static int[][] createFromNshin(int[][][] limit, int[][] n, int[] p, int[] q){
		int[][] ret=new int[limit.length][limit[0].length];
		int[] psum = new int[n.length];
		int[] qsum = new int[n[0].length];
		for(int i=0; i<n.length; i++){
			for(int j=0; j<n[i].length; j++){
				ret[i][j] = limit[i][j][0]+n[i][j];
				psum[i] += ret[i][j];
				qsum[j] += ret[i][j];
			}
		}
		for(int i=0; i<n.length; i++){
			ret[i][ret[i].length-1] = p[i] -psum[i];
		}
		for(int i=0; i<n[0].length; i++){
			ret[ret.length-1][i] = q[i] - qsum[i];
		}
		ret[ret.length-1][ret[0].length-1] = p[ret.length-1];
		for(int i=0; i<q.length-1; i++)ret[ret.length-1][ret[0].length-1] -= ret[ret.length-1][i]; 
		return ret;
	}
	
	/**
	 * Returns false at the first negative cell, otherwise true.
	 */
	public static boolean deltaChecker0(int[][] d){
		boolean ret = true;
		for(int i=0; i<d.length; i++){
			for(int j=0; j<d[i].length; j++){
				if(d[i][j]<0){
					ret = false;
					return ret;
				}
			}
		}
		return ret;
	}

	/**
	 * d is a flat array of a table with shape dim, with index 0 changing fastest. For dim {2,3}
	 * the positions run (0,0),(1,0),(0,1),(1,1),(0,2),(1,2). marginal[j][k] sums the cells at
	 * level k of dimension j, and ret[i] becomes {0, smallest marginal total containing cell i}.
	 */
	public static int[][] FirstMarginal(int[] d, int[] dim){
		int[][] ret = new int[d.length][2];
		int[][] marginal = new int[dim.length][];
		for(int i=0; i<marginal.length; i++)marginal[i] = new int[dim[i]];
		int[][] max = new int[d.length][dim.length];
		int[] keta = new int[dim.length];
		for(int i=0; i<keta.length; i++)keta[i] = 0;
		//一度keta[0]を0-N[0]まで回してからketa[1]++でそれを繰り返す処理
		for(int i=0; i<d.length; i++){
			
			for(int j=0; j<keta.length; j++){				
				marginal[j][keta[j]] += d[i];
			}
				keta[0]++;
				boolean success=false;
				for(int j=0; j<keta.length-1; j++){
					if(keta[j]==dim[j]){
						keta[j]=0;
						keta[j+1]++;
					}else{
						success=true;
						break;
					}
				}
				if(keta[keta.length-1]<dim[keta.length-1])success = true;
		}
		String Stmarginal="";
		for(int i=0; i<marginal.length; i++){
			for(int j=0; j<marginal[i].length; j++){
				Stmarginal+=marginal[i][j]+"\t";
			}
			Stmarginal+="\n";
		}
		System.out.println(Stmarginal);
		for(int i=0; i<max.length; i++){
			ret[i][0] = 0;
			ret[i][1] = max[i][0];
		}
		for(int i=0; i<keta.length; i++)keta[i]=0;
		//一度keta[0]を0-N[0]まで回してからketa[1]++でそれを繰り返す処理
		for(int i=0; i<d.length; i++){
			// A cell can be no larger than any total it is part of, so its upper bound is the
			// minimum over dimensions.
			ret[i][1] = marginal[0][keta[0]];
			for(int j=1; j<marginal.length; j++){
				
					if(ret[i][1]>marginal[j][keta[j]]){
						ret[i][1]=marginal[j][keta[j]];
					}
			}
				keta[0]++;
				boolean success=false;
				for(int j=0; j<keta.length-1; j++){
					if(keta[j]==dim[j]){
						keta[j]=0;
						keta[j+1]++;
					}else{
						success=true;
						break;
					}
				}
				if(keta[keta.length-1]<dim[keta.length-1])success = true;
		}
		
		return ret;
	}

	/**
	 * Follows FirstMarginal step for step. It differs only in allocating marginal as d.length rows
	 * of dim.length entries.
	 */
	public static int[][] FirstMarginal2(int[] d, int[] dim){
		int[][] ret = new int[d.length][2];
		int[][] marginal = new int[d.length][dim.length];
		int[][] max = new int[d.length][dim.length];
		int[] keta = new int[dim.length];
		for(int i=0; i<keta.length; i++)keta[i] = 0;
		//一度keta[0]を0-N[0]まで回してからketa[1]++でそれを繰り返す処理
		for(int i=0; i<d.length; i++){
			
			for(int j=0; j<keta.length; j++){				
				marginal[j][keta[j]] += d[i];
			}
				keta[0]++;
				boolean success=false;
				for(int j=0; j<keta.length-1; j++){
					if(keta[j]==dim[j]){
						keta[j]=0;
						keta[j+1]++;
					}else{
						success=true;
						break;
					}
				}
				if(keta[keta.length-1]<dim[keta.length-1])success = true;
		}
		String Stmarginal="";
		for(int i=0; i<marginal.length; i++){
			for(int j=0; j<marginal[i].length; j++){
				Stmarginal+=marginal[i][j]+"\t";
			}
			Stmarginal+="\n";
		}
		System.out.println(Stmarginal);
		for(int i=0; i<max.length; i++){
			ret[i][0] = 0;
			ret[i][1] = max[i][0];
		}
		for(int i=0; i<keta.length; i++)keta[i]=0;
		//一度keta[0]を0-N[0]まで回してからketa[1]++でそれを繰り返す処理
		for(int i=0; i<d.length; i++){
			ret[i][1] = marginal[0][keta[0]];
			for(int j=1; j<marginal.length; j++){
				
					if(ret[i][1]>marginal[j][keta[j]]){
						ret[i][1]=marginal[j][keta[j]];
					}
			}
				keta[0]++;
				boolean success=false;
				for(int j=0; j<keta.length-1; j++){
					if(keta[j]==dim[j]){
						keta[j]=0;
						keta[j+1]++;
					}else{
						success=true;
						break;
					}
				}
				if(keta[keta.length-1]<dim[keta.length-1])success = true;
		}
		
		return ret;
	}
	
	/**
	 * For each cell i, marginal[i][k] ends up as the total of all cells that share cell i's
	 * coordinate along dimension k. It is built by walking every pair of positions, so the cost is
	 * quadratic in d.length. With dim {2,2} and d = {1,2,3,4}, cell 0 gets totals {3,4}, giving
	 * ret[0] = {0,3}.
	 */
	public static int[][] limitCubeMult(int[] d, int[] dim){
		int[][] ret = new int[d.length][2];
		int[][] marginal = new int[d.length][dim.length];
		int[][] max = new int[d.length][dim.length];
		int[] keta = new int[dim.length];
		int[] keta2 = new int[dim.length];
		for(int i=0; i<keta.length; i++){
			keta[i] = 0;
			keta2[i] = 0;
		}
		//一度keta[0]を0-N[0]まで回してからketa[1]++でそれを繰り返す処理
		for(int i=0; i<d.length; i++){
			for(int k=0; k<keta.length; k++){
				keta2[k]=0;
			}
			for(int j=0; j<marginal.length; j++){
				for(int k=0; k<marginal[j].length; k++){
					// While position i sits at keta and position j at keta2, d[i] is added to j's
					// total for every dimension where the two coordinates agree.
					if(keta2[k]==keta[k])
						marginal[j][k] += d[i];
				}
					keta2[0]++;
					boolean success = false;
					for(int m=0; m<keta2.length-1; m++){
						if(keta2[m]==dim[m]){
							keta2[m]=0;
							keta2[m+1]++;
						}else{
							success=true;
							break;
						}
					}
					if(keta2[keta2.length-1]<dim[keta2.length-1])success = true;	
			}
			keta[0]++;
			boolean success = false;
				for(int j=0; j<keta.length-1; j++){
					if(keta[j]==dim[j]){
						keta[j]=0;
						keta[j+1]++;
					}else{
						success=true;
						break;
					}
				}
				if(keta[keta.length-1]<dim[keta.length-1])success = true;
		}
		String Stmarginal="";
		for(int i=0; i<marginal.length; i++){
			for(int j=0; j<marginal[i].length; j++){
				Stmarginal+=marginal[i][j]+"\t";
			}
			Stmarginal+="\n";
		}
		System.out.println(Stmarginal);
		for(int i=0; i<max.length; i++){
			ret[i][0] = 0;
			ret[i][1] = max[i][0];
		}
		for(int i=0; i<keta.length; i++)keta[i]=0;
		//一度keta[0]を0-N[0]まで回してからketa[1]++でそれを繰り返す処理
		for(int i=0; i<d.length; i++){
			// The upper bound of cell i is its smallest total across dimensions. The lower bound
			// stays 0.
			ret[i][1] = marginal[i][0];
			for(int j=1; j<marginal[i].length; j++){
				
					if(ret[i][1]>marginal[i][j]){
						ret[i][1]=marginal[i][j];
					}
			}
				keta[0]++;
				boolean success=false;
				for(int j=0; j<keta.length-1; j++){
					if(keta[j]==dim[j]){
						keta[j]=0;
						keta[j+1]++;
					}else{
						success=true;
						break;
					}
				}
				if(keta[keta.length-1]<dim[keta.length-1])success = true;
		}
		
		return ret;
	}
	
	/**
	 * Accumulates exactly as limitCubeMult and returns the per-cell totals
	 * marginal[cell][dimension] instead of bounds.
	 */
	public static int[][] LastMarginal(int[] d, int[] dim){
		int[][] ret = new int[d.length][2];
		int[][] marginal = new int[d.length][dim.length];
		int[][] max = new int[d.length][dim.length];
		int[] keta = new int[dim.length];
		int[] keta2 = new int[dim.length];
		for(int i=0; i<keta.length; i++){
			keta[i] = 0;
			keta2[i] = 0;
		}
		//一度keta[0]を0-N[0]まで回してからketa[1]++でそれを繰り返す処理
		for(int i=0; i<d.length; i++){
			for(int k=0; k<keta.length; k++){
				keta2[k]=0;
			}
			for(int j=0; j<marginal.length; j++){
				for(int k=0; k<marginal[j].length; k++){
					if(keta2[k]==keta[k])
					marginal[j][k] += d[i];
				}
					keta2[0]++;
					boolean success = false;
					for(int m=0; m<keta2.length-1; m++){
						if(keta2[m]==dim[m]){
							keta2[m]=0;
							keta2[m+1]++;
						}else{
							success=true;
							break;
						}
					}
					if(keta2[keta2.length-1]<dim[keta2.length-1])success = true;	
			}
			keta[0]++;
			boolean success = false;
				for(int j=0; j<keta.length-1; j++){
					if(keta[j]==dim[j]){
						keta[j]=0;
						keta[j+1]++;
					}else{
						success=true;
						break;
					}
				}
				if(keta[keta.length-1]<dim[keta.length-1])success = true;
		}
		String Stmarginal="";
		for(int i=0; i<marginal.length; i++){
			for(int j=0; j<marginal[i].length; j++){
				Stmarginal+=marginal[i][j]+"\t";
			}
			Stmarginal+="\n";
		}
		System.out.println(Stmarginal);
		return marginal;
	}
	
	/**
	 * Returns 1-(1-p)^N, computed through the logarithm. For example, p = 0.05 and N = 2 give
	 * 0.0975. Any p of 1 or more gives 1.
	 */
	public static double FWER(double p, int N){
		double ret = p;
		if(ret<1.0){
			ret = Math.log(1.0-ret);
			ret *= N;
			ret = Math.exp(ret);
			ret = 1.0-ret;
		}else{
			ret = 1;
		}
		return ret;
	}
	
	public static double[] FWERlist(double[] p, int N){
		double[] ret = new double[p.length];
		for(int i=0; i<ret.length; i++){
			ret[i] = FWER(p[i], N);
		}
		return ret;
	}
	
	/**
	 * Column 0 keeps x. Column 1 becomes 1-(1-x)^N, the chance that the smallest of N independent
	 * uniform values is at most x; column 1 of the input is not read.
	 */
	public static double[][] CumulProbDenseMinPN(double[][] probdens, double c, int N){
		System.out.println("CumulProbDenseMinPN");
		double[][] ret = new double[probdens.length][2];
		for(int i=0; i<probdens.length; i++){
			ret[i][0] = probdens[i][0];
			//1-(1-x)^N, computed through the logarithm
			double tmp = 1 - probdens[i][0];
			if(tmp>0){
				double tmp2 = Math.log(tmp);
				tmp2 *= N;
				tmp2 = Math.exp(tmp2);
				ret[i][1] = 1-tmp2;
			}else{	
				ret[i][1] = 1.0;
			}
		}
		return ret;
	}
	
	/**
	 * Turns cumulative values in column 1 back into per-row increments, keeping the first row.
	 * Rows must be in ascending order.
	 */
	public static double[][] ProbFromCumul(double[][] prob){
		System.out.println("ProbFromCumul");
		double[][] ret = new double[prob.length][prob[0].length];
		ret[0][0] = prob[0][0];
		ret[0][1] = prob[0][1];
		for(int i=1; i<ret.length; i++){
			ret[i][0] = prob[i][0];
			ret[i][1] = prob[i][1] - prob[i-1][1];
		}
		return ret;
	}
	
	/**
	 * Applies ProbDensMinPN to each block separately.
	 */
	public static double[][][] ProbsN(double[][][] probs, int N){
		double[][][] ret = new double[probs.length][][];
		for(int i=0; i<probs.length; i++){
			double c = 2.0;
			ret[i] = ProbDensMinPN(probs[i], N);
		}
		return ret;
	}
	
	/**
	 * Unlike CumulProbDenseMinPN, it applies FWER to column 1 and copies column 0 unchanged.
	 */
	public static double[][][] CumulProbsN(double[][][] probs, int N){
		System.out.println("CUMULProbsN");
		double[][][] ret = new double[probs.length][][];
		for(int i=0; i<probs.length; i++){
			ret[i] = new double[probs[i].length][2];
			for(int j=0; j<probs[i].length; j++){
				ret[i][j][0] = probs[i][j][0];
				ret[i][j][1] = FWER(probs[i][j][1], N);
			}
		}
		return ret;
	}
	
	/**
	 * Takes cumulative values from CumulProbDenseMinPN and differences them as ProbFromCumul does.
	 * For x = {0.1, 0.2} and N = 2 this gives 0.19, 0.17.
	 */
	public static double[][] ProbDensMinPN(double[][] probs, int N){
		double c = 2.0;
		double[][] ret = CumulProbDenseMinPN(probs, c, N);
		double[][] ret2 = new double[ret.length][ret[0].length];
		ret2[0][0] = ret[0][0];
		ret2[0][1] = ret[0][1];
		for(int i=1; i<ret.length; i++){
			ret2[i][0] = ret[i][0];
			ret2[i][1] = ret[i][1] - ret[i-1][1];
		}
		return ret2;
	}
	
	/**
	 * Concatenates column 0 of every row of every block, keeping block order and then row order.
	 */
	public static double[] LinearDataProbs(double[][][] probs){
		System.out.println("LinearDataProbs");
		int length=0;
		for(int i=0; i<probs.length; i++)length+=probs[i].length;
		double[] ret = new double[length];
		int counter=0;
		for(int i=0; i<probs.length; i++){
			for(int j=0; j<probs[i].length; j++){
				ret[counter] = probs[i][j][0];
				counter++;
			}
		}
		return ret;
	}
	/**
	 * Splits a [2][4] data table into three 2x2 tables: columns 0+1 vs 2+3, columns 0+2 vs 1+3,
	 * and the four column totals.
	 * @param d
	 * @return
	 */
	public static int[][][] BunkaiFisher2x4(int[][] d){
		int[][][] ret = new int[3][2][2];
		ret[0][0][0] = d[0][0]+d[0][1];
		ret[0][0][1] = d[0][2]+d[0][3];
		ret[0][1][0] = d[1][0]+d[1][1];
		ret[0][1][1] = d[1][2]+d[1][3];
		ret[1][0][0] = d[0][0]+d[0][2];
		ret[1][0][1] = d[0][1]+d[0][3];
		ret[1][1][0] = d[1][0]+d[1][2];
		ret[1][1][1] = d[1][1]+d[1][3];
		ret[2][0][0] = d[0][0]+d[1][0];
		ret[2][0][1] = d[0][1]+d[1][1];
		ret[2][1][0] = d[0][2]+d[1][2];
		ret[2][1][1] = d[0][3]+d[1][3];
		return ret;
	}
	
	/**
	 * For each column but the last, gives the range of the row-0 cell: from max(0, column total -
	 * row-1 total) up to min(row-0 total, column total). For {{1,2},{3,4}} column 0 gives {0,3}.
	 */
	public static int[][] RangeFor2xN(int[][] d){
		int[][] ret = new int[d[0].length-1][2];
		int[][] marginal = marginal(d);
		for(int i=0; i<ret.length; i++){
			ret[i][0] = Math.max(0, marginal[1][i] - marginal[0][1]);
			ret[i][1] = Math.min(marginal[0][0], marginal[1][i]);
		}
		return ret;
	}
	
	/**
	 * For each cell outside the last row and last column, the low end subtracts the last row's
	 * total from the column total, and the high end is min(row total, column total).
	 */
	public static int[][][] RangeForMxN(int[][] d){
		int[][][] ret = new int[d.length-1][d[0].length-1][2];
		int[][] marginal = marginal(d);
		for(int i=0; i<ret.length; i++){
			for(int j=0; j<ret[i].length; j++){
				ret[i][j][0] = Math.max(0, marginal[1][j] - marginal[0][marginal[0].length-1]);
				ret[i][j][1] = Math.min(marginal[0][i], marginal[1][j]);
			}
		}
		return ret;
	}

	/**
	 * Applies the same bounds as RangeForMxN to given margins. d is built only for its shape.
	 */
	public static int[][][] RangeForMxNFromMarginal(int[][] marginal){
		int[][] d= new int[marginal[0].length][marginal[1].length];
		int[][][] ret = new int[d.length-1][d[0].length-1][2];
		
		for(int i=0; i<ret.length; i++){
			for(int j=0; j<ret[i].length; j++){
				ret[i][j][0] = Math.max(0, marginal[1][j] - marginal[0][marginal[0].length-1]);
				ret[i][j][1] = Math.min(marginal[0][i], marginal[1][j]);
			}
		}
		return ret;
	}

	/**
	 * ret[0] holds the row totals and ret[1] the column totals. The number of columns is taken
	 * from the first row.
	 */
	public static int[][] marginal(int[][] d){
		int[][] ret = new int[2][0];
		ret[0] = new int[d.length];
		ret[1] = new int[d[0].length];
		for(int i=0; i<d.length; i++){
			for(int j=0; j<d[i].length; j++){
				ret[0][i] += d[i][j];
				ret[1][j] += d[i][j];
			}
		}
		return ret;
	}
	
	/**
	 * Returns false at the first negative cell.
	 */
	public static boolean JudgeNonNegativeCells(int[][] d){
		boolean ret = true;
		for(int i=0; i<d.length; i++){
			for(int j=0; j<d[i].length; j++){
				if(d[i][j]<0){
					ret=false;
					return ret;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Returns false at the first non-zero cell. An empty array gives true.
	 */
	public static boolean Judge0(int[][] in){
		boolean ret = true;
		for(int i=0; i<in.length; i++){
			for(int j=0; j<in[i].length; j++){
				if(in[i][j]!=0){
					ret = false;
					return ret;
				}
			}
		}
		return ret;
	}

	/**
	 * Copies the free cells v into the top-left corner. The last column of each row but the last
	 * is filled from the row totals, then the whole last row from the column totals. With margins
	 * {{3,7},{4,6}} and v = {{1}} the result is {{1,2},{3,4}}.
	 */
	public static int[][] MakeTableFromMargsVars(int[][] marginal, int[][] v){
		int nCol = marginal[1].length;
		int nLin = marginal[0].length;
		int[][] ret = new int[nLin][nCol];
		int lincount=0, colcount=0;
		for(int i=0; i<v.length; i++)
			for(int j=0; j<v[i].length; j++)ret[i][j] = v[i][j];
		for(int i=0; i<ret.length-1; i++){
			int tmp=0;
			for(int j=0; j<ret[i].length-1; j++)tmp += ret[i][j];
			ret[i][ret[i].length-1] = marginal[0][i] - tmp;
		}
		// This runs after the last column is filled, so the bottom-right cell is derived from its
		// column total.
		for(int i=0; i<ret[0].length; i++){
			int tmp=0;
			for(int j=0; j<ret.length; j++)tmp += ret[j][i];
			ret[ret.length-1][i] = marginal[1][i] - tmp;
		}
		return ret;
	}
}
