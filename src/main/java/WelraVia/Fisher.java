package WelraVia;

import RenraVel.InOut4;
import RenraVel.SingleSNPCalculator;

import OmPm.PermutationOP;

import java.io.BufferedWriter;

import org.apache.commons.math.special.Gamma;

/**
 * Holds only static methods and no fields, so calls share nothing but the arrays passed in.
 */
public class Fisher {
	/**
	 * Demonstration run printing three probability computations and one Hardy-Weinberg P-value.
	 */
	public static void main(String[] args) throws Exception{
		int totalN=21; int caseN=10; int factorN=20;
		boolean printMarginal=true;
		// With 21 subjects, 10 cases and 20 carrying the factor, the expected case count is
		// 10*20/21 = 9.52, so Prob1Marginal tries a = 9, 10 and 8. Their |ad-bc| are 11, 10 and
		// 32, so only the table {10,0,10,1} is kept, and the printed value is C(20,10)/C(21,10) =
		// 11/21, about 0.524.
		double prob=Fisher.Prob1Marginal(totalN, caseN, factorN, printMarginal);
		System.out.println("prob(P=1)= "+prob);
		System.out.println("\n=========\n");


		double p = 0.5;
		int Ncase = 1000; int Ncont=1000; int Ntotal = Ncase+Ncont;
		boolean printProbP1 = true;
		// p = 0.5 with 1000 cases and 1000 controls: the factor count is weighted by
		// Binomial(2000, 0.5), and printProbP1 makes ProbP1FromPandN print one row per possible
		// count.
		double probPeq1 = Fisher.ProbP1FromPandN(p ,Ntotal , Ncase ,printProbP1);
		System.out.println("Probability of P=1"
				+ "(p="+ p +" Ntotal="+ Ntotal +" Ncase="+ Ncase +" Ncont="+ Ncont+")"
				+"=\t"+probPeq1);

		int Ncase2 = 100; int Ncont2=100; int Ntotal2 = Ncase2+Ncont2;
		boolean b2 = false;
		// kizamiP = 3 gives the four grid points 0, 1/3, 2/3 and 1. At the endpoints
		// ProbContingency puts all mass on a factor count of 0 or of all 200 subjects.
		int kizamiP = 3;
		double[] ps = new double[kizamiP+1];
		for(int i=0;i<ps.length;i++){
			ps[i] = (double)i/(double)kizamiP;
		}
		double[] multiPeq1 = Fisher.ProbP1FromPandNList(ps ,Ntotal2 , Ncase2 ,b2);
		for(int i=0;i<multiPeq1.length;i++){
			System.out.println(ps[i]+"\t"+multiPeq1[i]);
		}

		// Genotype counts {30, 20, 1}: 51 individuals and 2*30+20 = 80 copies of the first allele,
		// tested by hweFisherAbecasis.
		int[] testMay25 = {30,20,1};
		double PMay25 = Fisher.hweFisherAbecasis(testMay25);
		System.out.println("hweP="+PMay25);
	}

	/**
	 * Margins of a 2x3 table in the layout lnpr and minmaxA read: ret[0] = {row 0 total, row 1
	 * total, grand total} and ret[1] = the three column totals. Only the first three columns are
	 * read. Example {{1,2,3},{4,5,6}} gives {{6,15,21},{5,7,9}}.
	 */
	public static int[][] marginaldf2(int[][] d){
		int[][] ret;
		ret = new int[2][];
		ret[0]= new int[3];
		ret[0][0] = d[0][0]+d[0][1]+d[0][2];
		ret[0][1] = d[1][0]+d[1][1]+d[1][2];
		ret[1]=new int[]{d[0][0]+d[1][0],
				d[0][1]+d[1][1],
				d[0][2]+d[1][2]};

		ret[0][2]=ret[0][0]+ret[0][1];

		return ret;
	}

	/**
	 * Log factorial table for indexes 0..2N, where N = marginal[0][2] is the grand total; entry k
	 * holds ln k!. lnpr reads at most index N, so the doubled length leaves spare room.
	 */
	public static double[] serialLogdf2(int[][] marginal){
		double[] ret;
		int tmp = marginal[0][2]*2;
		ret=serialLogfact(tmp);
		return ret;
	}

	/**
	 * Returns the probability of d itself, not its log. It adds ln(total!) for every row and
	 * column total, subtracts ln(N!) and ln(cell!) for each cell, and applies exp at the end.
	 * Cells are doubles and go through logGamma(x+1). Example {{1,1},{1,1}}: ln(2!^4/4!) =
	 * ln(16/24), giving 0.667.
	 */
	public static double lnprViaGamma(double[][] d){
		double ret=0.0;

		double[] lmarg = new double[d.length];
		double[] cmarg = new double[d[0].length];
		double sum=0.0;
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				lmarg[i]+=d[i][j];
				cmarg[j]+=d[i][j];
			}
		}

		for(int i=0;i<lmarg.length;i++){
			sum+=lmarg[i];
			// logGamma(x+1) equals ln x!; the grand total is summed here from the row totals.
			ret += Gamma.logGamma(lmarg[i]+1);
		}

		for(int i=0;i<cmarg.length;i++){
			ret += Gamma.logGamma(cmarg[i]+1);
		}

		ret -= Gamma.logGamma(sum+1);

		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				ret -= Gamma.logGamma(d[i][j]+1);
			}
		}

		ret = Math.exp(ret);

		return ret;
	}

	/**
	 * Log probability of a 2x3 table d from the margins m of marginaldf2 and log factorials s:
	 * ln(r0! r1! c0! c1! c2!) - ln(N!) - sum of ln(cell!). Terms are added in table order, so two
	 * tables holding the same values in other places can differ in the last bits, unlike
	 * lnprSortAnySize.
	 */
	public static double lnpr(int[][] d, int[][] m, double[] s){
		double ret;

		ret = s[m[0][0]]+s[m[0][1]]+s[m[1][0]]+s[m[1][1]]+s[m[1][2]]
				- (s[m[0][2]]+ s[d[0][0]]+s[d[0][1]]+s[d[0][2]]+s[d[1][0]]+s[d[1][1]]+s[d[1][2]]);

		return ret;
	}

	/**
	 * Same log probability as lnpr for a 2x3 table, with the margins computed here. Column totals,
	 * row totals and cells each pass through MiscUtilY.sort before the terms are added, so the
	 * order of additions depends on the values, not on their positions.
	 */
	public static double lnpr2(int[][] d, double[] s){
		double lnpr;

		int[] mcol = new int[]{
				d[0][0]+d[1][0],
				d[0][1]+d[1][1],
				d[0][2]+d[1][2]};
		int[] mlin = new int[]{
				d[0][0]+d[0][1]+d[0][2],
				d[1][0]+d[1][1]+d[1][2]
		};

		int[] tmpsix = new int[]
				{d[0][0],d[0][1],d[0][2],
				d[1][0],d[1][1],d[1][2]};
		MiscUtilY.sort(mcol); MiscUtilY.sort(mlin); MiscUtilY.sort(tmpsix);

		// s[mlin[0]+mlin[1]] is ln(N!), since the grand total is the sum of the two row totals.
		lnpr=s[mcol[0]]+s[mcol[1]]+s[mcol[2]]+s[mlin[0]]+s[mlin[1]]-s[mlin[0]+mlin[1]]
			-s[tmpsix[0]]-s[tmpsix[1]]-s[tmpsix[2]]-s[tmpsix[3]]-s[tmpsix[4]]-s[tmpsix[5]];

		return lnpr;
	}

	/**
	 * Log hypergeometric probability for a table of any shape. Cells and margins go through
	 * MiscUtilY.sort before summing. Two tables holding the same values in different positions
	 * then add them in the same order and give bit-identical doubles. Tables of equal probability
	 * but other cell values can still differ in the last bits, so PrAB compares against the
	 * observed value within 1e-7. s must reach the table total.
	 */
	public static double lnprSortAnySize(int[][] d, double[] s){
		double lnpr=0.0;

		int[] mcol = new int[d[0].length];
		int[] mlin = new int[d.length];
		// tmpsix collects every cell row by row. It is sized rows times row-0 length, so every row
		// must be as long as row 0.
		int[] tmpsix = new int[d[0].length*d.length];

		int counter=0;
		int sum=0;
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				mcol[j]+=d[i][j];
				mlin[i]+=d[i][j];
				sum+=d[i][j];
				tmpsix[counter]=d[i][j];
				counter++;
			}
		}

		MiscUtilY.sort(mcol); MiscUtilY.sort(mlin); MiscUtilY.sort(tmpsix);

		for(int i=0;i<mcol.length;i++){
			lnpr+=s[mcol[i]];
		}

		for(int i=0;i<mlin.length;i++){
			lnpr+=s[mlin[i]];
		}

		// s[sum] is ln(N!), so s needs at least N+1 entries.
		lnpr-=s[sum];

		for(int i=0;i<tmpsix.length;i++){
			lnpr-=s[tmpsix[i]];
		}

		return lnpr;
	}

	/**
	 * Range of the first cell a = d[0][0] for a 2x3 table with margins m. The maximum is min(row
	 * 0, column 0); the minimum is row 0 minus what columns 1 and 2 together can take of row 0.
	 * Example m = {{6,15,21},{5,7,9}}: max = min(6,5) = 5; columns 1 and 2 hold 16 >= 6, so min =
	 * 0, and a runs 0..5.
	 */
	public static int[] minmaxA(int[][] d, int[][] m){
		int[] ret=new int[2];

		ret[1]=Math.min(m[0][0], m[1][0]);

		int maxBC=Math.min(m[0][0], m[1][1]+m[1][2]);
		ret[0]=Math.max(0, m[0][0]-maxBC);

		return ret;
	}

	/**
	 * Range of b, the row 0 cell of column 1, once a is fixed, using m2 from prPerA: m2[0][0] is
	 * what row 0 still holds, and m2[1][0], m2[1][1] are columns 1 and 2. The maximum is min(row 0
	 * rest, column 1); the minimum is the row 0 rest minus what column 2 can take. Example m2 =
	 * {{5,11,16},{7,9}}: b runs 0..5.
	 */
	public static int[] minmaxB(int[][] d, int[][] m2){
		int[] ret=new int[2];

		ret[1]=Math.min(m2[0][0], m2[1][0]);

		int maxBC=Math.min(m2[0][0], m2[1][1]);
		ret[0]=Math.max(0, m2[0][0]-maxBC);

		return ret;
	}

	/**
	 * Mass, for one value a of the first cell, of all 2x3 tables at most as probable as the
	 * observed one (log probability lnpr). A table's probability is P(a), the collapsed 2x2
	 * probability, times the conditional probability of the rest given a, so no table of the slice
	 * exceeds P(a), and the slice's tables sum to P(a). When P(a) is already below the observed
	 * value, the whole slice counts and adds exp(lnPrA) without enumeration.
	 */
	public static double prPerA(int a, int[][] d, int[][] m, double lnpr, double[] s){
		double ret=0.0;

		double lnPrA=lnPrA(a,d,m,s);

		// Strict comparison: a slice whose probability equals the observed one is enumerated table
		// by table instead.
		if(lnPrA<lnpr){
			ret=Math.exp(lnPrA);
		}else{
			//marginals of the table left once the column of a is fixed
			int[][] m2=
				{
					{m[0][0]-a, m[0][1]-(m[1][0]-a), m[0][2]-m[1][0] },
					{m[1][1] , m[1][2]}
				};

			// d2 is the column 0 cell below a. Example a = 1 with m = {{6,15,21},{5,7,9}}: d2 = 5
			// - 1 = 4 and m2 = {{5,11,16},{7,9}}.
			int d2 = m[1][0]-a;
			ret=PrAB(a,d2,d,m,m2,lnpr,s);
		}
		return ret;
	}

	/**
	 * Variant of prPerA whose slice test uses domMax[a] in place of the slice probability. When
	 * domMax[a] is at most the observed score lnpr, the slice adds its collapsed 2x2 probability
	 * whole; otherwise PrABContModeExact enumerates it. domMax needs an entry for every a in the
	 * minmaxA range.
	 */
	public static double prPerAContModeExact(int a, int[][] d, int[][] m, double lnpr, double[] s, double[] domMax, double[] recMax){
		double ret=0.0;

		if(domMax[a]<=lnpr){
			double lnPrA=lnPrA(a,d,m,s);
			ret=Math.exp(lnPrA);
		}else{
			//marginals of the table left once the column of a is fixed
			int[][] m2=
				{
					{m[0][0]-a, m[0][1]-(m[1][0]-a), m[0][2]-m[1][0] },
					{m[1][1] , m[1][2]}
				};

			int d2 = m[1][0]-a;
			ret=PrABContModeExact(a,d2,d,m,m2,lnpr,s,domMax,recMax);
		}
		return ret;
	}

	/**
	 * Variant ranked by a statistic: lnpr[0] is the observed statistic, the first element of
	 * maxTrend2 in FisherContModeStep2SerialLog. A slice whose collapsed 2x2 value from
	 * Chi.simple2x2Chi is at least lnpr[0] adds its whole collapsed probability; otherwise
	 * PrABContMode walks it. The test is >= because the tables added are those with the larger
	 * statistic.
	 */
	public static double prPerAContMode(int a, int[][] d, int[][] m, double[] lnpr, double[] s){
		double ret=0.0;

		double domchi = lnPrAContModeChi(a,d,m,s);
		if(domchi>=lnpr[0]){
			double lnPrA=lnPrAContModeLnPr(a,d,m,s);
			ret=Math.exp(lnPrA);
		}else{
			//marginals of the table left once the column of a is fixed
			int[][] m2=
				{
					{m[0][0]-a, m[0][1]-(m[1][0]-a), m[0][2]-m[1][0] },
					{m[1][1] , m[1][2]}
				};

			int d2 = m[1][0]-a;
			ret=PrABContMode(a,d2,d,m,m2,lnpr,s);
		}
		return ret;
	}

	/**
	 * Same slice logic as prPerA, with the enumeration done by PrABhwe.
	 */
	public static double prPerAhwe(int a, int[][] d, int[][] m, double lnpr, double[] s){
		double ret=0.0;

		double lnPrA=lnPrA(a,d,m,s);
		Math.exp(lnPrA);

		if(lnPrA<lnpr){
			ret=Math.exp(lnPrA);
		}else{
			//marginals of the table left once the column of a is fixed
			int[][] m2=
				{
					{m[0][0]-a, m[0][1]-(m[1][0]-a), m[0][2]-m[1][0] },
					{m[1][1] , m[1][2]}
				};

			int d2 = m[1][0]-a;
			ret=PrABhwe(a,d2,d,m,m2,lnpr,s);
		}
		return ret;
	}

	/**
	 * Adds, for fixed a and d2, the probabilities of the tables with b in the minmaxB range that
	 * are at most as probable as the observed one. Given a, b follows a hypergeometric law, which
	 * is unimodal, so the upward walk adds the low tail up to the first more probable table and
	 * the downward walk adds the high tail. A table holding the observed cells rearranged has the
	 * same probability under fixed margins, so it is added as exp(lnpr) and round-off cannot drop
	 * it.
	 */
	public static double PrABhwe(int a ,int d2, int[][] d, int[][] m, int[][] m2, double lnpr, double[] s){//m2 holds the marginals left after fixing a
		double ret=0.0;


		int[] minmaxB=minmaxB(d, m2);
		int[] seriald=new int[]
				{d[0][0],d[0][1],d[0][2],
				d[1][0],d[1][1],d[1][2]};


		//the constant below contains the marginals in its numerator
		double lnconst = s[m[0][0]]+s[m[0][1]]+s[m[1][0]]+s[m[1][1]]+s[m[1][2]]
				- (s[m[0][2]]+ s[a]+s[d2]);

		// dMax records where the upward walk stopped, and the downward walk stays above it, so no
		// b is counted twice. If the upward walk never stops, dMax stays at the maximum and the
		// downward loop does not run.
		int dMax=minmaxB[1];
			//walk up from the minimum until a table is more probable than the observed one
		for(int i=minmaxB[0];i<=minmaxB[1];i++){

			// Cells as {a, d2, b, row 0 rest - b, column 1 - b, column 2 - row 0 rest + b}. The
			// order differs from seriald, which does not matter because identicalTableElem1
			// compares sorted copies.
			int[] serialtmp = new int[]{a,d2,i,m2[0][0]-i,m2[1][0]-i,m2[1][1]-m2[0][0]+i};

			boolean identical=identicalTableElem1(seriald, serialtmp);
			double tmplnpr=0.0;

			if(identical){
				ret+=Math.exp(lnpr);
			}else{
				// Subtracting ln(cell!) for the four cells that vary with b gives the full log
				// probability, since ln a! and ln d2! are already in lnconst.
				tmplnpr = lnconst - (s[serialtmp[2]]+ s[serialtmp[3]]+s[serialtmp[4]]+s[serialtmp[5]]);

				if(tmplnpr<=lnpr){
					ret+=Math.exp(tmplnpr);
				}else{
					dMax=i;
					break;
				}
			}
		}

			//walk down from the maximum
			for(int i=minmaxB[1];i>dMax;i--){

				int[] serialtmp = new int[]{a,d2,i,m2[0][0]-i,m2[1][0]-i,m2[1][1]-m2[0][0]+i};

				boolean identical=identicalTableElem1(seriald, serialtmp);
				double tmplnpr=0.0;

				if(identical){
					ret+=Math.exp(lnpr);
				}else{
					tmplnpr = lnconst - (s[serialtmp[2]]+ s[serialtmp[3]]+s[serialtmp[4]]+s[serialtmp[5]]);

					if(tmplnpr<=lnpr){
						ret+=Math.exp(tmplnpr);
					}else{
						dMax=i;
						break;
					}
				}
			}


		return ret;
	}


	/**
	 * Same two-ended walk as PrABhwe, but each candidate's log probability comes from
	 * lnprSortAnySize, and a candidate counts while it is no more than 1e-7 above lnpr. The slack
	 * keeps equally probable tables with different cells from being dropped over last-bit
	 * differences in the sums.
	 */
	public static double PrAB(int a ,int d2, int[][] d, int[][] m, int[][] m2, double lnpr, double[] s){//m2 holds the marginals left after fixing a
		double ret=0.0;

		int[] minmaxB=minmaxB(d, m2);
		int[] seriald=new int[]
				{d[0][0],d[0][1],d[0][2],
				d[1][0],d[1][1],d[1][2]};


		//the constant below contains the marginals in its numerator
		double lnconst = s[m[0][0]]+s[m[0][1]]+s[m[1][0]]+s[m[1][1]]+s[m[1][2]]
				- (s[m[0][2]]+ s[a]+s[d2]);

		int dMax=minmaxB[1];
			//walk up from the minimum until a table is more probable than the observed one
		for(int i=minmaxB[0];i<=minmaxB[1];i++){

			int[] serialtmp = new int[]{a,d2,i,m2[0][0]-i,m2[1][0]-i,m2[1][1]-m2[0][0]+i};

			boolean identical=identicalTableElem1(seriald, serialtmp);
			double tmplnpr=0.0;

			if(identical){
				ret+=Math.exp(lnpr);
			}else{
				// Candidate laid out row by row: row 0 = {a, b, row 0 rest - b}, row 1 = {d2,
				// column 1 - b, column 2 - row 0 rest + b}.
				int[][] tmptable=new int[][]
						{{a,i,m2[0][0]-i},
						{d2, m2[1][0]-i, m2[1][1]-m2[0][0]+i}};
				tmplnpr = lnprSortAnySize(tmptable,s);
				if(tmplnpr<=lnpr+1e-7){
					ret+=Math.exp(tmplnpr);
				}else{
					dMax=i;
					break;
				}
			}
		}

		//walk down from the maximum
		for(int i=minmaxB[1];i>dMax;i--){

			int[] serialtmp = new int[]{a,d2,i,m2[0][0]-i,m2[1][0]-i,m2[1][1]-m2[0][0]+i};

			boolean identical=identicalTableElem1(seriald, serialtmp);
			double tmplnpr=0.0;

			if(identical){
				ret+=Math.exp(lnpr);
			}else{
				int[][] tmptable=new int[][]
						{{a,i,m2[0][0]-i},
						{d2, m2[1][0]-i, m2[1][1]-m2[0][0]+i}};
				tmplnpr = lnprSortAnySize(tmptable,s);

				if(tmplnpr<=lnpr+1e-7){
					ret+=Math.exp(tmplnpr);
				}else{
					dMax=i;
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * Each candidate's score depends on SingleSNPCalculator.judgeContMode. When that returns 0,
	 * the score is the candidate's own log probability, and that is what gets added. Otherwise the
	 * score is min(domMax[a], recMax[c]), with c the row 0, column 2 cell, and the table's log
	 * probability from lnconst is added. In both cases the walk from an end stops at the first
	 * candidate whose score exceeds lnpr.
	 */
	public static double PrABContModeExact(int a ,int d2, int[][] d, int[][] m, int[][] m2, double lnpr, double[] s, double[] domMax, double[] recMax){//m2 holds the marginals left after fixing a
		double ret=0.0;


		int[] minmaxB=minmaxB(d, m2);
		int[] seriald=new int[]
				{d[0][0],d[0][1],d[0][2],
				d[1][0],d[1][1],d[1][2]};


		//the constant below contains the marginals in its numerator
		double lnconst = s[m[0][0]]+s[m[0][1]]+s[m[1][0]]+s[m[1][1]]+s[m[1][2]]
				- (s[m[0][2]]+ s[a]+s[d2]);

		int dMax=minmaxB[1];
			//walk up from the minimum
		for(int i=minmaxB[0];i<=minmaxB[1];i++){

			int[] serialtmp = new int[]{a,d2,i,m2[0][0]-i,m2[1][0]-i,m2[1][1]-m2[0][0]+i};

			int[][] tmptable=new int[][]
					{{a,i,m2[0][0]-i},
					{d2, m2[1][0]-i, m2[1][1]-m2[0][0]+i}};
			int judgeContMode=SingleSNPCalculator.judgeContMode(tmptable);
			if(judgeContMode==0){
				double stat=lnprSortAnySize(tmptable,s);

				if(stat<=lnpr){
					ret+=Math.exp(stat);
				}else{
					dMax=i;
					break;
				}
			}else{
				// m2[0][0] - i is the row 0 cell of column 2, so recMax needs an entry for every
				// value that cell takes.
				double stat=Math.min(domMax[a], recMax[m2[0][0]-i]);

				if(stat<=lnpr){
					double tmplnpr = lnconst - (s[serialtmp[2]]+ s[serialtmp[3]]+s[serialtmp[4]]+s[serialtmp[5]]);
					ret+=Math.exp(tmplnpr);
				}else{
					dMax=i;
					break;
				}
			}
		}

		//walk down from the maximum
		for(int i=minmaxB[1];i>dMax;i--){

			int[] serialtmp = new int[]{a,d2,i,m2[0][0]-i,m2[1][0]-i,m2[1][1]-m2[0][0]+i};

			int[][] tmptable=new int[][]
					{{a,i,m2[0][0]-i},
					{d2, m2[1][0]-i, m2[1][1]-m2[0][0]+i}};
			int judgeContMode=SingleSNPCalculator.judgeContMode(tmptable);
			if(judgeContMode==0){
				double stat=lnprSortAnySize(tmptable,s);

				if(stat<=lnpr){
					ret+=Math.exp(stat);
				}else{
					dMax=i;
					break;
				}
			}else{
				double stat=Math.min(domMax[a], recMax[m2[0][0]-i]);

				if(stat<=lnpr){
					double tmplnpr = lnconst - (s[serialtmp[2]]+ s[serialtmp[3]]+s[serialtmp[4]]+s[serialtmp[5]]);
					ret+=Math.exp(tmplnpr);
				}else{
					dMax=i;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Walk for the statistic-ranked mode. From each end of the b range, tables whose maxTrend2
	 * first element is at least lnpr[0] add their probability, and each walk stops at the first
	 * table below it.
	 */
	public static double PrABContMode(int a ,int d2, int[][] d, int[][] m, int[][] m2, double[] lnpr, double[] s){//m2 holds the marginals left after fixing a
		double ret=0.0;


		int[] minmaxB=minmaxB(d, m2);
		int[] seriald=new int[]
				{d[0][0],d[0][1],d[0][2],
				d[1][0],d[1][1],d[1][2]};


		//the constant below contains the marginals in its numerator
		double lnconst = s[m[0][0]]+s[m[0][1]]+s[m[1][0]]+s[m[1][1]]+s[m[1][2]]
				- (s[m[0][2]]+ s[a]+s[d2]);

		int dMax=minmaxB[1];
			//walk up from the minimum
		for(int i=minmaxB[0];i<=minmaxB[1];i++){

			int[] serialtmp = new int[]{a,d2,i,m2[0][0]-i,m2[1][0]-i,m2[1][1]-m2[0][0]+i};

			int[][] tmptable=new int[][]
					{{a,i,m2[0][0]-i},
					{d2, m2[1][0]-i, m2[1][1]-m2[0][0]+i}};
			double[] contmodechi=SingleSNPCalculator.maxTrend2(tmptable);
			if(contmodechi[0]>=lnpr[0]){
				double tmplnpr = lnconst - (s[serialtmp[2]]+ s[serialtmp[3]]+s[serialtmp[4]]+s[serialtmp[5]]);
				ret+=Math.exp(tmplnpr);
			}else{
				dMax=i;
				break;
			}
		}

		//walk down from the maximum
		for(int i=minmaxB[1];i>dMax;i--){

			int[] serialtmp = new int[]{a,d2,i,m2[0][0]-i,m2[1][0]-i,m2[1][1]-m2[0][0]+i};

			int[][] tmptable=new int[][]
					{{a,i,m2[0][0]-i},
					{d2, m2[1][0]-i, m2[1][1]-m2[0][0]+i}};
			double[] contmodechi=SingleSNPCalculator.maxTrend2(tmptable);
			if(contmodechi[0]>=lnpr[0]){
				double tmplnpr = lnconst - (s[serialtmp[2]]+ s[serialtmp[3]]+s[serialtmp[4]]+s[serialtmp[5]]);
				ret+=Math.exp(tmplnpr);
			}else{
				dMax=i;
				break;
			}
		}
		return ret;
	}

	/**
	 * Log probability of the collapsed 2x2 table {a, row 0 - a; column 0 - a, rest}, in which
	 * columns 1 and 2 are merged. Example m = {{6,15,21},{5,7,9}}, a = 1: the table is
	 * {{1,5},{4,11}}. s must reach the grand total.
	 */
	public static double lnPrA(int a, int[][] d, int[][] m, double[] s){
		double lnPrA;

		int[][] t=new int[][]
		{
			{a,m[0][0]-a},
			{m[1][0]-a , m[0][2]-m[0][0]-m[1][0]+a}
		};



		lnPrA=lnprSortAnySize(t,s);

		return lnPrA;
	}

	/**
	 * Builds the same collapsed 2x2 table as lnPrA, with double cells for Chi.simple2x2Chi, and
	 * returns that statistic rather than a log probability.
	 */
	public static double lnPrAContModeChi(int a, int[][] d, int[][] m, double[] s){
		double chi;

		double[][] t=new double[][]
		{
			{a,m[0][0]-a},
			{m[1][0]-a , m[0][2]-m[0][0]-m[1][0]+a}
		};



		chi=Chi.simple2x2Chi(t);

		return chi;
	}

	/**
	 * Same computation as lnPrA; prPerAContMode calls it for the slice probability once the
	 * statistic test passes.
	 */
	public static double lnPrAContModeLnPr(int a, int[][] d, int[][] m, double[] s){
		double lnPrA;

		int[][] t=new int[][]
		{
			{a,m[0][0]-a},
			{m[1][0]-a , m[0][2]-m[0][0]-m[1][0]+a}
		};



		lnPrA=lnprSortAnySize(t,s);

		return lnPrA;
	}

	/**
	 * Bins the p values into kizami bins and evaluates ProbP1FromPandN at each nonempty bin's
	 * midpoint, using the mean Ntotal and Ncase. It keeps a running mean weighted by the bin
	 * counts, and prints the histogram and each update.
	 */
	public static double ProbP1FromMultipleData2(double[] ps, int[] Ntotals, int[] Ncases, int kizami, boolean b){
		double ret=0.0;
		int counter=0;
		double resid=0.0;
		double[] prep=new double[kizami];
		// Bin midpoints: kizami = 4 gives 0.125, 0.375, 0.625 and 0.875.
		prep[0] = 1./kizami*0.5;
		for(int i=1;i<prep.length;i++){
			prep[i] = prep[i-1] + prep[0]*2;
		}

		Histogram h =Histogram.ConstHistogramForSingle(ps, kizami);
		Histogram.PrintHistogram(h,"\t", "\n");

		// The int casts truncate the means, e.g. 150.7 becomes 150.
		int avNtotal=(int)Calculator.meanInt(Ntotals);
		int avNcase=(int)Calculator.meanInt(Ncases);

		for(int i=0;i<prep.length;i++){
			if(prep[i]>0&&prep[i]<1 && avNtotal>0 && avNcase>0){
				if(h.count.data[i]>0){
					double tmp = ProbP1FromPandN(prep[i],avNtotal , avNcase , b);
					// Weighted running mean: with counter = 3 at mean 0.2 and a bin of count 1
					// giving 0.6, the new mean is 0.2*3/4 + 0.6/4 = 0.3. resid is the change.
					double tmpret = ret*counter/(int)(counter+h.count.data[i]);
					tmpret += tmp* h.count.data[i]/(int)(counter+h.count.data[i]);
					resid = tmpret - ret;
					ret=tmpret;
					System.out.println("ret\tresid\t"+ret +"\t"+ resid);
					counter=(int) (counter+h.count.data[i]);
					System.out.println("counter "+ counter);
				}
			}
		}
		return ret;
	}

	/**
	 * Running mean of ProbP1FromPandN over the studies, taken in the order PermutationOP.shuffle
	 * leaves the indices. Studies with p outside (0,1) or a nonpositive count are skipped. At
	 * every N-th position holding a valid study, the mean is compared with the previous snapshot,
	 * and the method returns early once the change is below thres.
	 */
	public static double ProbP1FromMultipleData(double[] ps, int[] Ntotals, int[] Ncases
			, boolean b, int N, double thres){
		double ret=0.0;
		int counter=0;
		double stock=0.0;
		double resid=0.0;

		int[] sh=new int[ps.length];
		for(int i=0;i<sh.length;i++){
			sh[i]=i;
		}
		PermutationOP.shuffle(sh);

		for(int i=0;i<sh.length;i++){
			if(ps[sh[i]]>0&&ps[sh[i]]<1 && Ntotals[sh[i]]>0 && Ncases[sh[i]]>0){
				double tmp = Fisher.ProbP1FromPandN(ps[sh[i]],Ntotals[sh[i]] , Ncases[sh[i]] , b);
				// Incremental mean: after counter studies, ret*counter/(counter+1) +
				// tmp/(counter+1). For example, a mean of 0.4 over 4 studies and a new 0.9 give
				// 0.5.
				double tmpret = ret*counter/(counter+1);
				tmpret += tmp/(counter+1);
				ret=tmpret;
				// i counts shuffled positions, not valid studies, and N must be positive for the
				// modulo. The first check, at i = 0, compares against a snapshot of 0.
				if(i%N==0){
					double tmpstock=stock;
					stock=ret;
					resid = stock -tmpstock;
					System.out.println("i="+i +"\t"+ "ret\tresid\t"+ ret +"\t"+ resid );
					if(Math.abs(resid)<thres){return ret;}
				}
				counter++;
			}
		}
		return ret;
	}

	/**
	 * Applies ProbP1FromPandN to each p with the same sample sizes; the result has the length of
	 * ps.
	 */
	public static double[] ProbP1FromPandNList(double[] ps, int Ntotal, int Ncase, boolean b2){
		double[] ret=new double[ps.length];
		for(int i=0;i<ret.length;i++){
			ret[i] = ProbP1FromPandN(ps[i] ,Ntotal , Ncase ,b2);
		}
		return ret;
	}

	/**
	 * Sum over factor counts k of P(k) under Binomial(Ntotal, p) times Prob1Marginal(Ntotal,
	 * Ncase, k). Example Ntotal = 2, p = 0.5: weights 0.25, 0.5 and 0.25 on k = 0, 1, 2. When b is
	 * set, one tab-separated row per k is printed.
	 */
	public static double ProbP1FromPandN(double p, int Ntotal,int Ncase,boolean b){
		double[][] probPNN=ProbContingency(p, Ntotal);
		double probPeq1=0.0;
		if(b){
			System.out.println("No.factor(+)"+"\t"+"Probablity to observe No.factor"+"\t"+"Probability of P=1 for No.factor"+ "\t"+"Product of both"+"\t");
		}
		for(int i=0;i<probPNN.length;i++){
			double tmpprobPeq=Prob1Marginal(Ntotal,Ncase, i, false);
			double tmpprobPeqtimesprob=tmpprobPeq*probPNN[i][1];
			if(b){
				System.out.println(i+"\t"+probPNN[i][1]+"\t"+tmpprobPeq+"\t"+ tmpprobPeqtimesprob);
			}
			probPeq1 += tmpprobPeqtimesprob;
		}
		return probPeq1;
	}

	/**
	 * Rows {k, C(n,k)·p^k·(1-p)^(n-k)} for k = 0..n, computed in log space. Example n=2, p=0.5:
	 * 0.25, 0.5, 0.25. At p = 0 or 1 a term 0·log 0 counts as 0 (Java would give NaN), so all
	 * the mass falls on k = 0 or k = n.
	 */
	public static double[][] ProbContingency(double p, int ntotal){//use binomial
		double[][] ret=new double[ntotal+1][2];
		int counter=0;
		double numer = Fisher.logfact(ntotal);
		for(int i=0;i<ntotal+1;i++){
			ret[counter][0]=i;
			double denom1=Fisher.logfact(i);
			double denom2=Fisher.logfact(ntotal-i);
			double partP=(i==0 ? 0 : i*Math.log(p))+(ntotal-i==0 ? 0 : (ntotal-i)*Math.log(1.-p));
			ret[counter][1] = numer+partP -denom1 -denom2;
			ret[counter][1] = Math.exp(ret[counter][1]);
			counter++;
		}
		return ret;
	}

	/**
	 * For a flat 2x2 table {a, b, c, d}, compares the observed table with the tables at a+1 and
	 * a-1 under the same margins, and prints all three. It returns 0 unless the observed table is
	 * at least as probable as both neighbours; then it returns the summed probability of those
	 * among the three that reach the maximum. Example probabilities 0.1, 0.3, 0.3 for a-1, a, a+1
	 * give 0.6.
	 */
	public static double Prob1(int [] d){
		double p=0.0;
		int sumA=d[0]+d[2];
		int ncase =d[0]+d[1];
		int ncont = d[2]+d[3];
		int nsum = ncase +ncont;
		int expcaseAbase=d[0];// marginals fixed, so the base cell is the observed one
		int expcaseAplus=expcaseAbase+1;
		int expcaseAminus=expcaseAbase-1;

		int[] tableBase = new int[4];
		int[] tablePlus=new int[4];
		int[] tableMinus=new int[4];

		tableBase[0]=expcaseAbase;
		tableBase[1] = ncase-tableBase[0];
		tableBase[2]=sumA-tableBase[0];
		tableBase[3] = ncont-tableBase[2];

		tablePlus[0]=expcaseAplus;
		tablePlus[1] = ncase-tablePlus[0];
		tablePlus[2]=sumA-tablePlus[0];
		tablePlus[3] = ncont-tablePlus[2];

		tableMinus[0]=expcaseAminus;
		tableMinus[1] = ncase-tableMinus[0];
		tableMinus[2]=sumA-tableMinus[0];
		tableMinus[3] = ncont-tableMinus[2];

		double probBase=P(tableBase);
		double probPlus=P(tablePlus);
		double probMinus=P(tableMinus);

		{
			String st="2x2(a):\t";
			for(int i=0;i<tableBase.length;i++){
				st+=tableBase[i]+"\t";
			}
			st += "\n2x2(a+1):\t";
			for(int i=0;i<tableBase.length;i++){
				st+=tablePlus[i]+"\t";
			}
			st += "\n2x2(a-1):\t";
			for(int i=0;i<tableMinus.length;i++){
				st+=tableMinus[i]+"\t";
			}
			System.out.println(st);
		}

		System.out.println("probBase="+ probBase);
		System.out.println("probPlus="+ probPlus);
		System.out.println("probMinus="+ probMinus);

		double[] prob= {probMinus,probBase,probPlus};
		boolean[] max = {true,true,true};
		boolean trueBase = true;
		if(     probBase>=probPlus&&probBase>=probMinus){
			;
		}else{
			trueBase=false;
		}
		if(probPlus>=probBase&&probPlus>=probMinus){
			;
		}else{
			max[2]=false;
		}
		if(probBase>=probPlus&&probBase>=probMinus){
			;
		}else{
			max[1]=false;
		}
		if(     probMinus>=probPlus&&probMinus>=probBase){
			;
		}else{
			max[0]=false;
		}

		if(trueBase){
			for(int i=0;i<max.length;i++){
				if(max[i]){
					p += prob[i];
				}
			}
			return p;
		}

		return p;
	}

	/**
	 * Builds the 2x2 table whose case-factor cell is the expected count factorN*caseN/totalN,
	 * truncated, plus the tables at one more and one less with the same margins. It returns the
	 * summed probability of those among the three with the smallest |ad-bc|; tied candidates all
	 * count. b switches the printing on.
	 */
	public static double Prob1Marginal(int totalN, int caseN, int factorN, boolean b){
		double p=0.0;

		int sumA=factorN;
		int ncase =caseN;
		int ncont = totalN-ncase;
		int nsum = ncase +ncont;
		double expP = (double)sumA/(double)nsum;
		double expcaseA = expP*(double)ncase;
		// The cast truncates, so an expected 9.52 becomes 9 and the nearest table may be the a+1
		// neighbour.
		int expcaseAbase=(int)expcaseA;
		int expcaseAplus=expcaseAbase+1;
		int expcaseAminus=expcaseAbase-1;

		int[] tableBase = new int[4];
		int[] tablePlus=new int[4];
		int[] tableMinus=new int[4];
		double[] absADBC=new double[3];

		tableBase[0]=expcaseAbase;
		tableBase[1] = ncase-tableBase[0];
		tableBase[2]=sumA-tableBase[0];
		tableBase[3] = ncont-tableBase[2];
		absADBC[1]= Math.abs(tableBase[0]*tableBase[3]- tableBase[1]*tableBase[2]);

		tablePlus[0]=expcaseAplus;
		tablePlus[1] = ncase-tablePlus[0];
		tablePlus[2]=sumA-tablePlus[0];
		tablePlus[3] = ncont-tablePlus[2];
		absADBC[2]= Math.abs(tablePlus[0]*tablePlus[3]- tablePlus[1]*tablePlus[2]);

		tableMinus[0]=expcaseAminus;
		tableMinus[1] = ncase-tableMinus[0];
		tableMinus[2]=sumA-tableMinus[0];
		tableMinus[3] = ncont-tableMinus[2];
		absADBC[0]= Math.abs(tableMinus[0]*tableMinus[3]- tableMinus[1]*tableMinus[2]);

		double probBase=P(tableBase);
		double probPlus=P(tablePlus);
		double probMinus=P(tableMinus);

		{
			String st="--------\nProb1Marginal infos\n2x2(a):\t";
			for(int i=0;i<tableBase.length;i++){
				st+=tableBase[i]+"\t";
			}
			st += "\n2x2(a+1):\t";
			for(int i=0;i<tableBase.length;i++){
				st+=tablePlus[i]+"\t";
			}
			st += "\n2x2(a-1):\t";
			for(int i=0;i<tableMinus.length;i++){
				st+=tableMinus[i]+"\t";
			}
			if(b){
				System.out.println(st);
				System.out.println("prob(a)="+ probBase);
				System.out.println("prob(a+1)="+ probPlus);
				System.out.println("prob(a-1)="+ probMinus);
				System.out.println("--------");
			}
		}

		double[] prob= {probMinus,probBase,probPlus};
		boolean[] max = {true,true,true};
		boolean trueBase = true;
		// max[k] stays true only for candidates whose |ad-bc| is no larger than the other two.
		if(     absADBC[2]<=absADBC[1]&&absADBC[2]<=absADBC[0]){
			;
		}else{
			max[2]=false;
		}
		if(absADBC[1]<=absADBC[2]&&absADBC[1]<=absADBC[0]){
			;
		}else{
			max[1]=false;
		}
		if(absADBC[0]<=absADBC[2]&&absADBC[0]<=absADBC[1]){
			;
		}else{
			max[0]=false;
		}

		if(trueBase){
			for(int i=0;i<max.length;i++){
				if(max[i]){
					p += prob[i];
				}
			}
			return p;
		}

		return p;
	}

	/**
	 * Compares exact and chi-square ratios between d and a reference table near independence.
	 * expTable holds the expected counts truncated to int in all but the last row and column,
	 * which are filled so that expTable has d's margins. The result is the exact probability
	 * ratio, scaled by the chi^(df/2-1) ratio, divided by exp(-(chi-chiExp)/2); it stays 1 when
	 * Chi.chi(d) is 0. Intermediate values are printed.
	 */
	public static double PrRatioChiPrExPrAllDF(double[][] d){
		int df = (d.length-1)*(d[0].length-1);
		System.out.println("df=\t"+ df+"\t");
		double ret=1.0;
		double chi = Chi.chi(d);
		if(chi!=0){
			double chiPr=0;
			double expr=0;
			double chiPr0=0; double exPr0=0;

			double[] lmarg = new double[d.length];
			double[] cmarg = new double[d[0].length];
			double sum=0.0;
			for(int i=0;i<d.length;i++){
				for(int j=0;j<d[i].length;j++){
					lmarg[i]+=d[i][j];
					cmarg[j]+=d[i][j];
				}
			}

			for(int i=0;i<lmarg.length;i++){
				sum+=lmarg[i];
			}

			int maxcolumn=0;
			double maxcolval=cmarg[0];
			int maxline=0;
			double maxlinval=lmarg[0];
			for(int i=1;i<cmarg.length;i++){
				if(cmarg[i]>maxcolval){
					maxcolumn=i;
					maxcolval = cmarg[i];
				}
			}
			for(int i=1;i<lmarg.length;i++){
				if(lmarg[i]>maxlinval){
					maxline=i;
					maxlinval = lmarg[i];
				}
			}

			double[][] expTable=new double[d.length][d[0].length];
			for(int i=0;i<expTable.length-1;i++){
				for(int j=0;j<expTable[i].length-1;j++){
					// Inner cells: row total times column total / N, truncated by the int cast.
					expTable[i][j] =(int) (lmarg[i]*cmarg[j]/sum) ;
				}
			}
			for(int i=0;i<expTable[0].length-1;i++){
				double tmp=0;
				for(int j=0;j<expTable.length-1;j++){
					tmp +=expTable[j][i];
				}
				expTable[expTable.length-1][i]=cmarg[i]-tmp;
			}
			for(int i=0;i<expTable.length-1;i++){
				double tmp=0;
				for(int j=0;j<expTable[0].length-1;j++){
					tmp +=expTable[i][j];
				}
				expTable[i][expTable[0].length-1]=lmarg[i]-tmp;
			}
			double tmpsum=0.0;
			for(int i=0;i<expTable.length;i++){
				for(int j=0;j<expTable[i].length;j++){
					tmpsum +=expTable[i][j];
				}
			}
			// The corner gets what the grand total still needs, since the other last-row and
			// last-column cells are already filled. Example {{10,0},{0,10}}: inner cell 100/20 =
			// 5, last row and column 10-5 = 5, corner 20-15 = 5, giving {{5,5},{5,5}}.
			expTable[expTable.length-1][expTable[0].length-1]=sum-tmpsum;

			double chiExp = Chi.chi(expTable);
			System.out.print("chi\t"+ chi +"\t");
			System.out.print("chiExp\t"+ chiExp +"\t");

			// Ratio of the exp(-chi/2) factors of the observed and reference tables.
			double chiPratio = Math.exp(-(chi-chiExp)/2.);
			System.out.print("chiP/chiExpP\t"+ chiPratio +"\t");

			expr = lnprViaGamma(d);
			exPr0 = lnprViaGamma(expTable);

			// Each probability is multiplied by chi^(df/2-1), the chi-square density factor
			// besides exp(-chi/2).
			expr *= Math.pow(chi,df/2.-1.);
			exPr0 *= Math.pow(chiExp,df/2.-1.);

			double exPratio = expr/exPr0;
			System.out.print("expr/exPr0\t"+ exPratio +"\t");

			ret = exPratio/chiPratio;

			for(int i=0;i<expTable.length;i++){
				for(int j=0;j<expTable[i].length;j++){
					System.out.print(expTable[i][j] + "\t");
				}
				System.out.print("\t");
			}

		}
		System.out.print("ret=\t"+ ret);

		return ret;
	}

	/**
	 * Fisher exact test on a flat 2x2 table {a, b, c, d}, returning {one tail, other tail,
	 * two-sided}, with the two-sided value capped at 1. The cells are first rearranged so that the
	 * chosen cell comes first and can reach 0 under the margins. from0 then sums tables from that
	 * cell = 0 upward, and fromM from its maximum downward, while they are no more probable than
	 * the observed table.
	 */
	public static double[] Fisher2x2(int[] da){
		double[] ret=new double[]{0,0,0};
		int a=da[0];int b=da[1];int c=da[2];int d=da[3];
		int e=a+b;int f=c+d;int g=a+c;int h=b+d;int n=a+b+c+d;
		int[] marginals=new int[]{e,f,g,h,n};

		int mincell=3;//0:a 1:b 2:c 3:d
		int max=0;
		// n-e-g equals d-a, so when it is nonnegative a can drop to 0 without d going negative.
		// The next two tests are c-b (for b) and b-c (for c), so one of them holds whenever the
		// first fails. max is the chosen cell's upper bound, min(its row total, its column total).
		if(n-e-g>=0){
			mincell=0;
			max=e; if(max>g){max=g;}
		}else if(n-e-h>=0){
			mincell=1;
			max=e; if(max>h){max=h;}
		}else if(n-f-g>=0){
			mincell=2;
			max=f; if(max>g){max=g;}
		}

		boolean oneway=true;

		// trans puts the chosen cell first: choosing b swaps the columns and choosing c swaps the
		// rows, so trans keeps the same margins up to that swap.
		int[] trans=new int[]{a,b,c,d};
		if(mincell==1){
			oneway=false;
			trans[0]=b;
			trans[1]=a;
			trans[2]=d;
			trans[3]=c;
		}else if(mincell==2){
			oneway=false;
			trans[0]=c;
			trans[1]=d;
			trans[2]=a;
			trans[3]=b;
		}else if(mincell==3){
			trans[0]=d;
			trans[1]=c;
			trans[2]=b;
			trans[3]=a;
		}

		double prob0=P(trans);
		boolean flag0=true;
		double from0=0;
		int counter=0;
		while(flag0){
			int[] tmp=new int[4];
			tmp[0]=counter;
			// tmp keeps trans's margins: second cell = row total - first, third = column total -
			// first, fourth = what N still needs.
			tmp[1]=trans[0]+trans[1]-tmp[0];
			tmp[2]=trans[0]+trans[2]-tmp[0];
			tmp[3]=trans[0]+trans[1]+trans[2]+trans[3] -(tmp[0]+tmp[1]+tmp[2]);
			// sameElem compares with the input da; a table holding the observed cells in any
			// arrangement counts even if its computed probability comes out marginally above
			// prob0.
			boolean sameElem=identicalTableElem1(da,tmp);
			double prob=P(tmp);
			if(sameElem){
				from0 += prob;
			}else{
				if(prob<=prob0){
					from0 += prob;
				}else{
					flag0=false;
				}
			}
			counter++;
			// The lower walk stops after the observed value of the first cell, and the upper walk
			// below stops at it, so each covers one side.
			if(counter>trans[0]){flag0=false;}
			if( flag0!=true&&tmp[0]>=trans[0]){
				oneway=true;
			}
		}

		boolean flagM=true;
		double fromM=0;
		int counterM=max;
		while(flagM){
			int[] tmp=new int[4];
			tmp[0]=counterM;
			tmp[1]=trans[0]+trans[1]-tmp[0];
			tmp[2]=trans[0]+trans[2]-tmp[0];
			tmp[3]=trans[0]+trans[1]+trans[2]+trans[3] -(tmp[0]+tmp[1]+tmp[2]);
			double prob=P(tmp);
			if(prob<=prob0){
				fromM += prob;
			}else{
				flagM=false;
			}
			counterM--;
			if(counterM<trans[0]){flagM=false;}
			if( flag0!=true&&tmp[0]<=trans[0]){
				oneway=false;
			}
		}

		if(oneway){
			ret[0]=from0;
			ret[1]=fromM;
		}else{
			ret[0]=fromM;
			ret[1]=from0;
		}
		// Both walks can include the observed table, so their sum is capped at 1.
		ret[2]=from0+fromM;
		if(ret[2]>1){ret[2]=1;}

		return ret;
	}

	/**
	 * ln a! as a sum of logs, O(a) per call; it gives 0 for a <= 1, negative a included. Example
	 * logfact(3) = ln 6 = 1.792.
	 */
	public static double logfact(int a){
		double ret=0.0;
		for(int i=1;i<=a;i++){
			ret += Math.log(i);
		}
		return ret;
	}

	/**
	 * Table of ln k! for k = 0..a, so a is the largest readable index; a = 3 gives {0, 0, 0.693,
	 * 1.792}. Callers pass it as s or logFact.
	 */
	public static double[] serialLogfact(int a){
		double[] ret;

		ret =new double[a+1];
		ret[0]=0;
		for(int i=1;i<ret.length;i++){
			ret[i] = ret[i-1] + Math.log(i);
		}

		return ret;
	}

	/**
	 * Binomial coefficient C(a, b) through a freshly built log factorial table; needs 0 <= b <= a.
	 */
	public static int combinlog(int a, int b){
		int ret=0;

		double[] seriallog=new double[a+1];
		seriallog[0]=0;
		for(int i=1;i<seriallog.length;i++){
			seriallog[i] = seriallog[i-1] + Math.log(i);
		}

		ret = combinseriallog(a, b, seriallog);
		return ret;
	}

	/**
	 * C(a, b) from log factorials, rounded to the nearest int: the cast truncates, and 1 is added
	 * when the dropped fraction exceeds 0.5. Example C(5, 2): exp(ln 10) may come out as
	 * 9.9999999, which truncates to 9 and is raised to 10. Values beyond the int range saturate at
	 * Integer.MAX_VALUE in the cast.
	 */
	public static int combinseriallog(int a, int b, double[] seriallog){
		int ret =0;

		double log = seriallog[a] - seriallog[b] - seriallog[a-b];
		double tmp = Math.exp(seriallog[a]) / (Math.exp(seriallog[b])*Math.exp(seriallog[a-b]));
		double tmp2 = (Math.exp(log));
		ret =(int) Math.exp(log);
		if((tmp2-ret)>0.5){
			ret++;
		}
		return ret;
	}

	/**
	 * ln(b!/a!) without computing either factorial: the sum of ln i for i in (a, b] when b >= a,
	 * otherwise minus the sum over (b, a]. Example (2, 4) gives ln 12 and (4, 2) gives -ln 12.
	 */
	public static double logfactDiff(int a, int b){
		double ret=0.0;
		if(b>=a){
			for(int i=a+1;i<=b;i++){
				ret += Math.log(i);
			}
			return ret;
		}
		for(int i=a;i>=b+1;i--){
			ret -=  Math.log(i);
		}
		return ret;
	}

	/**
	 * ln((a+b)!/a!), the change in ln(cell!) when a cell of value a grows by b.
	 */
	public static double logfactDelta(int a, int b){
		double ret=0.0;
		int diff=a+b;
		ret=logfactDiff(a, diff);
		return ret;
	}

	/**
	 * Minus the summed change in ln(cell!) when each cell of a grows by the matching entry of b; b
	 * must have a's shape.
	 */
	public static double logPdenominatorMatDelta(int[][] a, int[][] b){
		double ret=0.0;
		for(int i=0;i<a.length;i++){
			for(int j=0;j<a[i].length;j++){
				ret -= logfactDelta(a[i][j], b[i][j]);
			}
		}
		return ret;
	}

	/**
	 * Log probability of a flat 2x2 table {a, b, c, d} under fixed margins: logPnumerator minus
	 * logPdenominator. Example {1,1,1,1}: ln(2!^4/4!), so P gives 16/24 = 0.667.
	 */
	public static double logP(int[] da){
		double ret=0.0;

		double num=logPnumerator(da);
		double denom=logPdenominator(da);
		ret =num-denom;

		return ret;
	}

	public static double P(int[] da){
		double ret=0.0;

		double logP=logP(da);
		ret=Math.exp(logP);

		return ret;
	}

	/**
	 * Sum of ln(cell!) over an array of any length.
	 */
	public static double logPdenominator(int[] da){
		double ret=0.0;

		for(int i=0;i<da.length;i++){
			ret += logfact(da[i]);
		}

		return ret;
	}

	public static double logPdenominatorMat(int[][] da){
		double ret=0.0;

		for(int i=0;i<da.length;i++){
			for(int j=0;j<da[i].length;j++){
				ret +=logfact(da[i][j]);
			}
		}

		return ret;
	}

	/**
	 * ln(e! f! g! h! / n!), where e and f are the row totals, g and h the column totals and n the
	 * grand total; it reads exactly four cells.
	 */
	public static double logPnumerator(int[] da){
		double ret=0.0;
		int e=da[0]+da[1];
		int f=da[2]+da[3];
		int g=da[0]+da[2];
		int h=da[1]+da[3];
		int n=e+f;
		ret=logfact(e)+logfact(f)+logfact(g)+logfact(h)-logfact(n);
		return ret;
	}

	/**
	 * One-sided Hardy-Weinberg tail for genotype counts {hom, het, other hom}. It enumerates
	 * homozygote counts i with het = alleles - 2i and weights each by the multinomial under the
	 * estimated genotype frequencies. It returns the tail on the observed side of the expected
	 * count, divided by the mass from that tail up to the expected count. A zero frequency with a
	 * zero exponent counts as 1, so p of 0 or 1 gives 1. An all-zero input gives p = 0/0.
	 */
	public static double hweFisher(int[] da){
		int sum=da[0]+da[1]+da[2];
		int allele=da[0]*2+da[1];
		double p=allele/(sum*2.);
		double[] genp=new double[3];
		genp[0]=p*p;
		genp[1]=2.*p*(1.-p);
		genp[2]=(1.-p)*(1.-p);
		double exp0=genp[0]*(double)sum;

		boolean less=true;
		if(da[0]>exp0){
			less=false;
		}

		double ret=0.0;
		double total=0.0;

		for(int i=0;i<=sum;i++){
			// Each homozygote count i fixes het = alleles - 2i and the other homozygote count = N
			// - i - het; splits where either is negative are skipped.
			int hetero=allele -i*2;
			if(hetero>=0){
				int neghomo=sum -i -hetero;
				if(neghomo >= 0){
					double combin = logfact(sum) -(logfact(i)+ logfact(hetero) +logfact(neghomo));
					double prob = Math.exp(combin + (i==0 ? 0 : i*Math.log(genp[0]))+(hetero==0 ? 0 : hetero*Math.log(genp[1])) +(neghomo==0 ? 0 : neghomo *Math.log(genp[2])));
					if(less){
						if(i<=da[0]){
							ret += prob;
							total+= prob;
						}else if (i<=exp0){
							total+= prob;
						}
					}
					if(!less){
						if(i>=da[0]){
							ret += prob;
							total+= prob;
						}else if (i>=exp0){
							total+= prob;
						}
					}
				}
			}
		}
		ret /= total;
		return ret;
	}

	/**
	 * Exact Hardy-Weinberg P-value. Every genotype split with the observed N and allele count gets
	 * P = N! nA! nB! 2^het / (hom1! het! hom2! (2N)!), and the splits no more probable than the
	 * observed one are summed. Example {1,0,1}: N = 2 and nA = 2; het = 2 gives 0.667 and het = 0,
	 * the observed split, gives 0.333, so the result is 0.333.
	 */
	public static double hweFisherAbecasis(int[] da){
		int sum=da[0]+da[1]+da[2];
		int allele=da[0]*2+da[1];
		double p=allele/(sum*2.);
		double[] genp=new double[3];
		genp[0]=p*p;
		genp[1]=2.*p*(1.-p);
		genp[2]=(1.-p)*(1.-p);
		double exp0=genp[0]*(double)sum;

		boolean less=true;
		if(da[0]>exp0){
			less=false;
		}

		double ret=0.0;
		double total=0.0;

		// combin0 uses the same terms in the same order as combin does for i = da[0], so the
		// observed split's P1 equals P0 exactly and it is always included.
		double combin0 = logfact(sum)+logfact(allele) +logfact(sum*2-allele)
				-(logfact(da[0])+logfact(da[1])+logfact(da[2])+logfact(sum*2));

		double P0 = Math.exp(combin0+da[1]*Math.log(2.));
		// i is the first homozygote count; it runs over 0..N, and impossible splits fail the sign
		// checks.
		for(int i=0;i<=sum;i++){
			int hetero=allele -i*2;
			if(hetero>=0){
				int neghomo=sum -i -hetero;
				if(neghomo >= 0){

					double combin = logfact(sum)+logfact(allele) +logfact(sum*2-allele)
							-(logfact(i)+ logfact(hetero) +logfact(neghomo)+logfact(sum*2));

					double P1=Math.exp(combin+hetero*Math.log(2.));

					if(P0>=P1){
						ret+=P1;
					}

				}
			}
		}
		return ret;
	}

	/**
	 * Printing variant of the Hardy-Weinberg test using s, which must reach 2N. Starting from 1,
	 * it subtracts every split more probable than the observed one, visiting heterozygote counts
	 * of the observed parity above and below da[1], and clamps the result to [0, 1]. Example
	 * {1,0,1}: het = 2 has P 0.667 > 0.333, so it returns 1 - 0.667 = 0.333.
	 */
	public static double hweFisherAbecasisSerialLogBKUP(int[] da, double[] s){
		int sum=da[0]+da[1]+da[2];
		int allele=da[0]*2+da[1];
		double p=allele/(sum*2.);
		double[] genp=new double[3];
		double testsum=0.0; double testadd=0.0; double testdif=0.0;
		genp[0]=p*p;
		genp[1]=2.*p*(1.-p);
		genp[2]=(1.-p)*(1.-p);
		double exp0=genp[0]*(double)sum;

		boolean less=true;
		if(da[0]>exp0){
			less=false;
		}

		double ret=1;
		double total=0.0;

		double combin0 = s[sum]+s[allele]+s[sum*2-allele]-(s[da[0]]+s[da[1]]+s[da[2]]+s[sum*2]);

		double P0 = Math.exp(combin0+da[1]*Math.log(2.));
		testsum+=P0; testadd+=P0;
		boolean evenodd=true;
		// Since alleles = 2*hom + het, heterozygote counts share the allele count's parity, so
		// steps of 2 from da[1] reach every possible split.
		if(da[1]%2==1){
			evenodd=false;
		}
		int minhetero=0;
		// The heterozygote count cannot exceed the rarer allele's count: for N = 51 with 80 copies
		// of one allele, the limit is min(80, 22) = 22.
		int maxhetero=Math.min(allele, sum*2-allele);
		if(evenodd){
			minhetero=0;
		}else if(!evenodd){
			minhetero=1;
		}

		int here=sum+1;

		for(int i=da[1]+2;i<=maxhetero;i+=2){
			System.out.print("i="+i+"\t");
			// g1 and g3 are the two homozygote counts for i heterozygotes, (alleles - i)/2 and N -
			// (alleles + i)/2; for {1,0,1} and i = 2 both are 0.
			int g1=(allele-i)/2;
			int g2=i;
			int g3=sum-(allele+i)/2;

			double combin = s[sum]+s[allele] +s[sum*2-allele]-(s[g2]+ s[g1] +s[g3]+s[sum*2]);

			double P1=Math.exp(combin+i*Math.log(2.));
			System.out.println("P0="+P0+" P1="+P1);
			testsum+=P1;

			if(P1>P0){
				ret-=P1;
				testdif+=P1;
			}else if(P1<P0){
				testadd+=P1;
				here=i;
			}else{
						testadd+=P1;
			}
		}

		for(int i=da[1]-2;i>=minhetero;i-=2){
			int g1=(allele-i)/2;
			int g2=i;
			int g3=sum-(allele+i)/2;
			System.out.print("i="+i+"\t");
			double combin = s[sum]+s[allele] +s[sum*2-allele]-(s[g2]+ s[g1] +s[g3]+s[sum*2]);

			double P1=Math.exp(combin+i*Math.log(2.));
			System.out.println("P0="+P0+" P1="+P1);
			testsum+=P1;

			if(P1>P0){
				ret-=P1;
				testdif+=P1;
			}else if(P1<P0){
				here=i;
					testadd+=P1;
			}else{
						testadd+=P1;
			}
		}
		System.out.println("testsum="+testsum);
		System.out.println("preret\t"+ret);

		double postret=testsum-(1.0- ret);
		System.out.println("postret\t"+ postret);
		double divret=postret/testsum;
		System.out.println("divret\t"+ divret);
		System.out.println("testdif\t"+testdif);
		System.out.println("testadd\t"+ testadd);
		double divret2=testadd/testsum;
		System.out.println("divret2\t"+ divret2);

		if(ret<0){ret=0;}
		if(ret>1){ret=1;}
		return ret;
	}

	/**
	 * Hardy-Weinberg P-value using s (reaching 2N), walking heterozygote counts of the observed
	 * parity inward from both ends of their range. Each walk adds splits no more probable than the
	 * observed one to testadd and stops at the first more probable split; testadd starts at P0 and
	 * is returned. Example {1,0,1}: the lower walk is empty, and the upper walk stops at het = 2
	 * (0.667 > 0.333), so it returns 0.333.
	 */
	public static double hweFisherAbecasisSerialLog(int[] da, double[] s){
		int sum=da[0]+da[1]+da[2];
		int allele=da[0]*2+da[1];
		double p=allele/(sum*2.);
		double[] genp=new double[3];
		double testsum=0.0; double testadd=0.0; double testdif=0.0;
		genp[0]=p*p;
		genp[1]=2.*p*(1.-p);
		genp[2]=(1.-p)*(1.-p);
		double exp0=genp[0]*(double)sum;

		boolean less=true;
		if(da[0]>exp0){
			less=false;
		}

		double ret=1;
		double total=0.0;

		double combin0 = s[sum]+s[allele]+s[sum*2-allele]-(s[da[0]]+s[da[1]]+s[da[2]]+s[sum*2]);

		double P0 = Math.exp(combin0+da[1]*Math.log(2.));
		testsum+=P0; testadd+=P0;
		boolean evenodd=true;
		if(da[1]%2==1){
			evenodd=false;
		}
		int minhetero=0;
		int maxhetero=Math.min(allele, sum*2-allele);
		if(evenodd){
			minhetero=0;
		}else if(!evenodd){
			minhetero=1;
		}

		int here=sum+1;

		// Lower walk: from the smallest heterozygote count of the observed parity up to just below
		// da[1].
		for(int i=minhetero;i<da[1];i+=2){
			int g1=(allele-i)/2;
			int g2=i;
			int g3=sum-(allele+i)/2;

			double combin = s[sum]+s[allele] +s[sum*2-allele]-(s[g2]+ s[g1] +s[g3]+s[sum*2]);

			double P1=Math.exp(combin+i*Math.log(2.));
			testsum+=P1;

			if(P1>P0){
				ret-=P1;
				testdif+=P1;
				break;
			}else if(P1<P0){
				testadd+=P1;
				here=i;
			}else{
						testadd+=P1;
			}
		}

		// Upper walk: from the largest count down to just above da[1]. maxhetero has the observed
		// parity because both allele counts share the parity of da[1].
		for(int i=maxhetero;i>da[1];i-=2){
			int g1=(allele-i)/2;
			int g2=i;
			int g3=sum-(allele+i)/2;

			double combin = s[sum]+s[allele] +s[sum*2-allele]-(s[g2]+ s[g1] +s[g3]+s[sum*2]);

			double P1=Math.exp(combin+i*Math.log(2.));
			testsum+=P1;

			if(P1>P0){
				ret-=P1;
				testdif+=P1;
				break;
			}else if(P1<P0){
				here=i;
					testadd+=P1;
			}else{
						testadd+=P1;
			}
		}

		if(ret<0){ret=0;}
		if(ret>1){ret=1;}
		return testadd;
	}

	/**
	 * Exact test for an r x c table by full enumeration. The top-left (r-1) x (c-1) cells run as
	 * an odometer within the limitCube bounds, createFromNshin fills the rest, and tables with a
	 * negative cell are skipped. A table counts when its sum of ln(cell!) is at least value0 (no
	 * more probable) or when it holds the observed cells rearranged. Example {{1,2},{3,4}}: the
	 * free cell runs 0..4, 4 gives a negative cell, and 0..3 have probabilities 0.167, 0.5, 0.3
	 * and 0.033, all at most the observed 0.5, so P = 1.
	 */
	public static double Fishernxm2(int[][] da){//it is assumed that 0 in the table is allowed
		int[][][] limit = limitCube(da);
		// limitnum is the count of values each free cell can take, upper - lower + 1; it is the
		// odometer limit for nshinUpper.
		int[][] limitnum = new int[limit.length-1][limit[0].length-1];
		for(int i=0;i<limitnum.length;i++){
			for(int j=0;j<limitnum[i].length;j++){
				limitnum[i][j] = limit[i][j][1]- limit[i][j][0]+1;
			}
		}

		// logfactTable[i][j][k] = ln((lower + k)!) for cell (i, j), each entry one addition past
		// the previous one.
		double[][][] logfactTable = new double[limit.length][limit[0].length][];
		for(int i=0;i<logfactTable.length;i++){
			for(int j=0;j<logfactTable[i].length;j++){
				logfactTable[i][j] = new double[limit[i][j][1]-limit[i][j][0]+1];
				logfactTable[i][j][0]=logfact(limit[i][j][0]);
				for(int k=1;k<logfactTable[i][j].length;k++){
					logfactTable[i][j][k] = logfactTable[i][j][k-1] + Math.log(limit[i][j][0]+k);
				}
			}
		}

		int[] p=new int[da.length];
		int[] q=new int[da[0].length];
		int sum=0;
		for(int i=0;i<da.length;i++){
			for(int j=0;j<da[i].length;j++){
				p[i]+=da[i][j];
				q[j]+=da[i][j];
				sum+=da[i][j];
			}
		}

		double constant=0.0;
		for(int i=0;i<p.length;i++){
			constant += logfact(p[i]);
		}
		for(int j=0;j<q.length;j++){
			constant+=logfact(q[j]);
		}
		// constant = ln(product of row! and column! / N!), shared by all tables with these
		// margins; a table's log probability is constant minus its sum of ln(cell!).
		constant-= logfact(sum);

		double value0=0.0;
		for(int i=0;i<da.length;i++){
			for(int j=0;j<da[i].length;j++){
				value0 += logfact(da[i][j]);
			}
		}



		int[][] nshin= new int[da.length-1][da[0].length-1];
		for(int i=0;i<nshin.length;i++){
			for(int j=0;j<nshin[i].length;j++){
				nshin[i][j]=0;
			}
		}

			boolean returned=true;
			double exactP=0.0;
			while(returned){
				int[][] tmpvar=createFromNshin(limit, nshin,p,q);
				boolean positiveCheck=deltaChecker0(tmpvar);
				boolean sameElem=identicalTableElem(da, tmpvar);

				if(positiveCheck){
					// Offset of every cell from its lower bound, used to index logfactTable. For
					// the free cells it is nshin itself; for the filled last column and last row,
					// corner included, it is the value minus the lower bound.
					int[][] nshinMarginal = new int[p.length][q.length];
					for(int i=0;i < p.length-1;i++){
						for(int j=0;j < q.length-1;j++){
							nshinMarginal[i][j] = nshin[i][j];
						}
					}
					for(int i=0;i<p.length-1;i++){
						nshinMarginal[i][q.length-1] = tmpvar[i][q.length-1] - limit[i][q.length-1][0];
					}
					for(int i=0;i<q.length;i++){
						nshinMarginal[p.length-1][i] = tmpvar[p.length-1][i] - limit[p.length-1][i][0];
					}

					double tmpdenom=0.0;
					for(int i =0;i<p.length;i++){
						for(int j=0;j<q.length;j++){
							tmpdenom += logfactTable[i][j][nshinMarginal[i][j]];
						}
					}

					boolean tobeadded=false;
					double tmp2= tmpdenom- value0;
					// Tables whose cells are the observed values rearranged are forced in. Any
					// other table counts when its ln(cell!) sum is at least value0 (within 1e-7,
					// so that tables of equal probability count), that is, when it is no more
					// probable.
					if(sameElem){
						tobeadded=true;
					}else if (Math.abs(tmpdenom-value0)<1e-7){
						tobeadded=true;
					}else if(tmpdenom >value0){
						tobeadded=true;
					}

					if(tobeadded){//includes an equality when same elem
						double tmplogfact= constant - tmpdenom;
						double tmpexp=Math.exp(tmplogfact);
						exactP+=tmpexp;
					}
				}

				// Advance the odometer. It returns all zeros only after the last free cell
				// overflows, which ends the loop once every combination has been visited.
				nshin=nshinUpper(nshin,limitnum);
				boolean zerocheck = deltaCheckerAllZero(nshin);
				if(zerocheck){
					returned=false;
				}
			}

		return exactP;
	}

	/**
	 * Same enumeration as Fishernxm2, with ln(cell!) read from logfactList, which must reach every
	 * cell's upper bound. A table counts when its maxTrend2 first element is at least the observed
	 * one.
	 */
	public static double Fishernxm2LogFactListDom2Rec(int[][] da, double[] logfactList){//it is assumed that 0 in the table is allowed
		int[][][] limit = limitCube(da);
		int[][] limitnum = new int[limit.length-1][limit[0].length-1];
		for(int i=0;i<limitnum.length;i++){
			for(int j=0;j<limitnum[i].length;j++){
				limitnum[i][j] = limit[i][j][1]- limit[i][j][0]+1;
			}
		}

		double[][][] logfactTable = new double[limit.length][limit[0].length][];
		for(int i=0;i<logfactTable.length;i++){
			for(int j=0;j<logfactTable[i].length;j++){
				logfactTable[i][j] = new double[limit[i][j][1]-limit[i][j][0]+1];
				logfactTable[i][j][0]=logfactList[limit[i][j][0]];
				for(int k=1;k<logfactTable[i][j].length;k++){
					logfactTable[i][j][k] = logfactList[limit[i][j][0]+k];
				}
			}
		}

		int[] p=new int[da.length];
		int[] q=new int[da[0].length];
		int sum=0;
		for(int i=0;i<da.length;i++){
			for(int j=0;j<da[i].length;j++){
				p[i]+=da[i][j];
				q[j]+=da[i][j];
				sum+=da[i][j];
			}
		}

		double constant=0.0;
		for(int i=0;i<p.length;i++){
			constant += logfact(p[i]);
		}
		for(int j=0;j<q.length;j++){
			constant+=logfact(q[j]);
		}
		constant-= logfact(sum);

		double value0=0.0;
		// statOri[0] is the observed statistic that every candidate is compared with.
		double[] statOri=SingleSNPCalculator.maxTrend2(da);
		for(int i=0;i<da.length;i++){
			for(int j=0;j<da[i].length;j++){
				value0 += logfact(da[i][j]);
			}
		}



		int[][] nshin= new int[da.length-1][da[0].length-1];
		for(int i=0;i<nshin.length;i++){
			for(int j=0;j<nshin[i].length;j++){
				nshin[i][j]=0;
			}
		}

			boolean returned=true;
			double exactP=0.0;
			while(returned){
				int[][] tmpvar=createFromNshin(limit, nshin,p,q);
				boolean positiveCheck=deltaChecker0(tmpvar);
				identicalTableElem(da, tmpvar);

				if(positiveCheck){
					int[][] nshinMarginal = new int[p.length][q.length];
					for(int i=0;i < p.length-1;i++){
						for(int j=0;j < q.length-1;j++){
							nshinMarginal[i][j] = nshin[i][j];
						}
					}
					for(int i=0;i<p.length-1;i++){
						nshinMarginal[i][q.length-1] = tmpvar[i][q.length-1] - limit[i][q.length-1][0];
					}
					for(int i=0;i<q.length;i++){
						nshinMarginal[p.length-1][i] = tmpvar[p.length-1][i] - limit[p.length-1][i][0];
					}

					double tmpdenom=0.0;
					double[] statTmp=SingleSNPCalculator.maxTrend2(tmpvar);

					for(int i =0;i<p.length;i++){
						for(int j=0;j<q.length;j++){
							tmpdenom += logfactTable[i][j][nshinMarginal[i][j]];
						}
					}

					boolean tobeadded=false;
					if(statTmp[0]>=statOri[0]){
						tobeadded=true;
					}

					if(tobeadded){
						double tmplogfact= constant - tmpdenom;
						double tmpexp=Math.exp(tmplogfact);
						exactP+=tmpexp;
					}
				}

				nshin=nshinUpper(nshin,limitnum);
				boolean zerocheck = deltaCheckerAllZero(nshin);
				if(zerocheck){
					returned=false;
				}
			}

		return exactP;
	}

	/**
	 * Fishernxm2 with ln(cell!) read from logfactList, which must reach every cell's upper bound,
	 * and the result clamped to [0, 1] against round-off.
	 */
	public static double Fishernxm2LogFactList(int[][] da, double[] logfactList){//it is assumed that 0 in the table is allowed
		int[][][] limit = limitCube(da);
		int[][] limitnum = new int[limit.length-1][limit[0].length-1];
		for(int i=0;i<limitnum.length;i++){
			for(int j=0;j<limitnum[i].length;j++){
				limitnum[i][j] = limit[i][j][1]- limit[i][j][0]+1;
			}
		}

		double[][][] logfactTable = new double[limit.length][limit[0].length][];
		for(int i=0;i<logfactTable.length;i++){
			for(int j=0;j<logfactTable[i].length;j++){
				logfactTable[i][j] = new double[limit[i][j][1]-limit[i][j][0]+1];
				logfactTable[i][j][0]=logfactList[limit[i][j][0]];
				for(int k=1;k<logfactTable[i][j].length;k++){
					logfactTable[i][j][k] = logfactList[limit[i][j][0]+k];
				}
			}
		}

		int[] p=new int[da.length];
		int[] q=new int[da[0].length];
		int sum=0;
		for(int i=0;i<da.length;i++){
			for(int j=0;j<da[i].length;j++){
				p[i]+=da[i][j];
				q[j]+=da[i][j];
				sum+=da[i][j];
			}
		}

		double constant=0.0;
		for(int i=0;i<p.length;i++){
			constant += logfact(p[i]);
		}
		for(int j=0;j<q.length;j++){
			constant+=logfact(q[j]);
		}
		constant-= logfact(sum);

		double value0=0.0;
		for(int i=0;i<da.length;i++){
			for(int j=0;j<da[i].length;j++){
				value0 += logfact(da[i][j]);
			}
		}



		int[][] nshin= new int[da.length-1][da[0].length-1];
		for(int i=0;i<nshin.length;i++){
			for(int j=0;j<nshin[i].length;j++){
				nshin[i][j]=0;
			}
		}

			boolean returned=true;
			double exactP=0.0;
			while(returned){
				int[][] tmpvar=createFromNshin(limit, nshin,p,q);
				boolean positiveCheck=deltaChecker0(tmpvar);
				boolean sameElem=identicalTableElem(da, tmpvar);

				if(positiveCheck){
					int[][] nshinMarginal = new int[p.length][q.length];
					for(int i=0;i < p.length-1;i++){
						for(int j=0;j < q.length-1;j++){
							nshinMarginal[i][j] = nshin[i][j];
						}
					}
					for(int i=0;i<p.length-1;i++){
						nshinMarginal[i][q.length-1] = tmpvar[i][q.length-1] - limit[i][q.length-1][0];
					}
					for(int i=0;i<q.length;i++){
						nshinMarginal[p.length-1][i] = tmpvar[p.length-1][i] - limit[p.length-1][i][0];
					}

					double tmpdenom=0.0;
					for(int i =0;i<p.length;i++){
						for(int j=0;j<q.length;j++){
							tmpdenom += logfactTable[i][j][nshinMarginal[i][j]];
						}
					}

					boolean tobeadded=false;
					if(sameElem){
						tobeadded=true;
					}else if (Math.abs(tmpdenom-value0)<1e-7){
						tobeadded=true;
					}else if(tmpdenom >value0){
						tobeadded=true;
					}

					if(tobeadded){//includes an equality when same elem
						double tmplogfact= constant - tmpdenom;
						double tmpexp=Math.exp(tmplogfact);
						exactP+=tmpexp;
					}
				}

				nshin=nshinUpper(nshin,limitnum);
				boolean zerocheck = deltaCheckerAllZero(nshin);
				if(zerocheck){
					returned=false;
				}
			}

			if(exactP>1){
				exactP=1;
			}
			if(exactP<0){
				exactP=0;
			}
		return exactP;
	}

	/**
	 * Fishernxm2LogFactList for double cells. Cells are cast to int for value0 and for the
	 * rearrangement check, and the margins are summed by int compound assignment, which truncates
	 * after each addition; whole-number cells pass unchanged.
	 */
	public static double Fishernxm2LogFactListDouble(double[][] da, double[] logfactList){//it is assumed that 0 in the table is allowed
		int[][][] limit = limitCubeDouble(da);
			int[][] daint = new int[da.length][da[0].length];
			for(int i=0;i<daint.length;i++){
				for(int j=0;j<daint[i].length;j++){
					daint[i][j]= (int)da[i][j];
				}
		}

		int[][] limitnum = new int[limit.length-1][limit[0].length-1];
		for(int i=0;i<limitnum.length;i++){
			for(int j=0;j<limitnum[i].length;j++){
				limitnum[i][j] = limit[i][j][1]- limit[i][j][0]+1;
			}
		}

		double[][][] logfactTable = new double[limit.length][limit[0].length][];
		for(int i=0;i<logfactTable.length;i++){
			for(int j=0;j<logfactTable[i].length;j++){
				logfactTable[i][j] = new double[limit[i][j][1]-limit[i][j][0]+1];
				logfactTable[i][j][0]=logfactList[limit[i][j][0]];
				for(int k=1;k<logfactTable[i][j].length;k++){
					logfactTable[i][j][k] = logfactList[limit[i][j][0]+k];
				}
			}
		}

		int[] p=new int[da.length];
		int[] q=new int[da[0].length];
		int sum=0;
		for(int i=0;i<da.length;i++){
			for(int j=0;j<da[i].length;j++){
				p[i]+= da[i][j];
				q[j]+= da[i][j];
				sum+= da[i][j];
			}
		}

		double constant=0.0;
		for(int i=0;i<p.length;i++){
			constant += logfact(p[i]);
		}
		for(int j=0;j<q.length;j++){
			constant+=logfact(q[j]);
		}
		constant-= logfact(sum);

		double value0=0.0;
		for(int i=0;i<da.length;i++){
			for(int j=0;j<da[i].length;j++){
				value0 += logfact((int)da[i][j]);
			}
		}



		int[][] nshin= new int[da.length-1][da[0].length-1];
		for(int i=0;i<nshin.length;i++){
			for(int j=0;j<nshin[i].length;j++){
				nshin[i][j]=0;
			}
		}

			boolean returned=true;
			double exactP=0.0;
			while(returned){
				int[][] tmpvar=createFromNshin(limit, nshin,p,q);
				boolean positiveCheck=deltaChecker0(tmpvar);
				boolean sameElem=identicalTableElem(daint, tmpvar);

				if(positiveCheck){
					int[][] nshinMarginal = new int[p.length][q.length];
					for(int i=0;i < p.length-1;i++){
						for(int j=0;j < q.length-1;j++){
							nshinMarginal[i][j] = nshin[i][j];
						}
					}
					for(int i=0;i<p.length-1;i++){
						nshinMarginal[i][q.length-1] = tmpvar[i][q.length-1] - limit[i][q.length-1][0];
					}
					for(int i=0;i<q.length;i++){
						nshinMarginal[p.length-1][i] = tmpvar[p.length-1][i] - limit[p.length-1][i][0];
					}

					double tmpdenom=0.0;
					for(int i =0;i<p.length;i++){
						for(int j=0;j<q.length;j++){
							tmpdenom += logfactTable[i][j][nshinMarginal[i][j]];
						}
					}

					boolean tobeadded=false;
					if(sameElem){
						tobeadded=true;
					}else if (Math.abs(tmpdenom-value0)<1e-7){
						tobeadded=true;
					}else if(tmpdenom >value0){
						tobeadded=true;
					}

					if(tobeadded){//includes an equality when same elem
						double tmplogfact= constant - tmpdenom;
						double tmpexp=Math.exp(tmplogfact);
						exactP+=tmpexp;
					}
				}

				nshin=nshinUpper(nshin,limitnum);
				boolean zerocheck = deltaCheckerAllZero(nshin);
				if(zerocheck){
					returned=false;
				}
			}

		return exactP;
	}

	/**
	 * Runs FisherAlleleFrom2x3_2 on each genotype table, sharing one log factorial table that
	 * reaches twice the largest table total, the largest allele-table index needed.
	 */
	public static double[] serialFisherAlleleFrom2x3_2(int[][][] da){
		double[] ret=new double[da.length];

		int max2n = max2n(da);
		double[] logFact = serialLogfact(max2n);

		for(int i=0;i<da.length;i++){
			ret[i]= FisherAlleleFrom2x3_2(da[i], logFact);
		}

		return ret;
	}

	/**
	 * Distribution of T = 2*d[0][0] + d[0][1] over all 2x3 tables with da's margins: ret[T] = {T,
	 * summed probability} for T from 0 to twice the row 0 total. Cells (0,0) = i and (0,2) = j are
	 * enumerated, the rest follow from the margins, and tables with a negative cell are skipped.
	 * sl must reach the grand total.
	 */
	public static double[][] TrexAllX(int[][] da,double[] sl){
		double[][] ret;
		int[] Lmarg=new int[]{
				da[0][0]+da[0][1]+da[0][2],
				da[1][0]+da[1][1]+da[1][2]
		};
		int[] Cmarg=new int[]{
				da[0][0]+da[1][0],
				da[0][1]+da[1][1],
				da[0][2]+da[1][2]
		};
		int sum=Lmarg[0]+Lmarg[1];

		ret=new double[2*Lmarg[0]+1][2];
		for(int i=0;i<ret.length;i++){
			ret[i][0]=i;
		}

		double constant=-sl[sum];
		double variable=0.0;

		for(int i=0;i<Lmarg.length;i++){
			constant += sl[Lmarg[i]];
		}
		for(int i=0;i<Cmarg.length;i++){
			constant += sl[Cmarg[i]];
		}

		for(int i=0;i<=Math.min(Lmarg[0],Cmarg[0]);i++){
			for(int j=0;j<=Math.min(Lmarg[0]-i,Cmarg[2]);j++){
				int[] tmpsix=new int[6];
				tmpsix[0]=i;
				tmpsix[2]=j;
				tmpsix[1]=Lmarg[0]-i-j;
				tmpsix[3]=Cmarg[0]-i;
				tmpsix[4]=Cmarg[1]-tmpsix[1];
				tmpsix[5]=Cmarg[2]-tmpsix[2];
				boolean zerocheck=true;
				if(tmpsix[1]<0||tmpsix[3]<0||tmpsix[4]<0||tmpsix[5]<0){
					zerocheck=false;
				}
				if(zerocheck){
					// T is taken before bublSort reorders tmpsix; after that only the sum of logs
					// is needed, not the cell positions.
					int T=2*tmpsix[0]+tmpsix[1];
					MiscUtilY.bublSort(tmpsix);
					variable=0.0;
					for(int k=0;k<tmpsix.length;k++){
						variable += sl[tmpsix[k]];
					}
					ret[T][1] +=Math.exp(constant - variable) ;
				}
			}
		}
		return ret;
	}

	/**
	 * Allele-level exact test on a 2x3 genotype table: each row {AA, Aa, aa} becomes allele counts
	 * {2AA + Aa, Aa + 2aa}. The first allele cell is walked from both ends, and for each allele
	 * table no more probable than the observed one, Prob2x3sfor2x2 adds the genotype-level
	 * probability of that allele count. logFact must reach twice the genotype total.
	 */
	public static double FisherAlleleFrom2x3_2(int[][] da,double[] logFact){
		double ret=0.0;
		int[][] twoBYtwo = new int[][]{
				{da[0][0]*2+da[0][1],
				da[0][1]+2*da[0][2]},
				{da[1][0]*2+da[1][1],
				da[1][1]+2*da[1][2]}
		};

		int[] Lmarg=new int[]{
				twoBYtwo[0][0]+twoBYtwo[0][1],
				twoBYtwo[1][0]+twoBYtwo[1][1]
		};
		int[] Cmarg=new int[]{
				twoBYtwo[0][0]+twoBYtwo[1][0],
				twoBYtwo[0][1]+twoBYtwo[1][1]
		};
		int sum=Lmarg[0]+Lmarg[1];

		double[][] exp=new double[][]{
				{	(double)(Lmarg[0]*Cmarg[0])/sum,
					(double)(Lmarg[0]*Cmarg[1])/sum
				},
				{	(double)(Lmarg[1]*Cmarg[0])/sum,
					(double)(Lmarg[1]*Cmarg[1])/sum
				}
		};

		// The first allele cell is at least column 0 minus row 1 and row 0 minus column 1, and at
		// most min(row 0, column 0). Example genotypes {{1,1,0},{0,1,1}}: allele table
		// {{3,1},{1,3}}, all margins 4, so the cell runs 0..4.
		int min = Math.max(0, Cmarg[0]-Lmarg[1]);
		min=Math.max(min, Lmarg[0]-Cmarg[1]);
		int max =Math.min(Lmarg[0], Cmarg[0]);
		int ceilMinSide=-1;
		int floorMaxSide=0;
		int extORint=0;
		int checkCounter=0;

		// org is the sum of ln(cell!) for the observed allele table; a larger sum means a less
		// probable allele table.
		double org=logFact[twoBYtwo[0][0]]+logFact[twoBYtwo[0][1]]+logFact[twoBYtwo[1][0]]+logFact[twoBYtwo[1][1]];
		int[] orgfour=new int[]
				{twoBYtwo[0][0],twoBYtwo[0][1],
				twoBYtwo[1][0],twoBYtwo[1][1]};
		MiscUtilY.bublSort(orgfour);

		ceilMinSide=min;
		for(int i=min;i<=max;i++){
			checkCounter++;
			int[] tmp=new int[]{
					i, Lmarg[0]-i,
					Cmarg[0]-i,Lmarg[1]-Cmarg[0]+i};
			int[] sorttmp=MiscUtilY.DeepCopyInt1(tmp);
			MiscUtilY.bublSort(sorttmp);
			boolean ident=MiscUtilY.IdenticalIntList(orgfour, sorttmp);
			if(ident){
				ceilMinSide=i;
				ret += Prob2x3sfor2x2(da, tmp, logFact);
			}else{
				double tmplog = logFact[tmp[0]] +logFact[tmp[1]]+logFact[tmp[2]]+logFact[tmp[3]];
				// The upward walk counts ties (>=) and stops at the first more probable allele
				// table; ceilMinSide keeps the last value counted.
				if(tmplog>=org){
					ceilMinSide=i;
					ret += Prob2x3sfor2x2(da, tmp, logFact);
				}else{
					break;
				}
			}
		}

		floorMaxSide=max;
		for(int i=max;i>ceilMinSide;i--){
			checkCounter++;
			int[] tmp=new int[]{
					i, Lmarg[0]-i,
					Cmarg[0]-i,Lmarg[1]-Cmarg[0]+i};
			int[] sorttmp=MiscUtilY.DeepCopyInt1(tmp);
			MiscUtilY.bublSort(sorttmp);
			boolean ident=MiscUtilY.IdenticalIntList(orgfour, sorttmp);
			if(ident){
				floorMaxSide=i;
				ret += Prob2x3sfor2x2(da, tmp, logFact);
			}else{
				double tmplog = logFact[tmp[0]] +logFact[tmp[1]]+logFact[tmp[2]]+logFact[tmp[3]];
				// The downward walk needs a strictly larger sum unless the cells are the observed
				// ones rearranged, and it stops above ceilMinSide, so no value is counted twice.
				if(tmplog>org){
					ret += Prob2x3sfor2x2(da, tmp, logFact);
				}else{
					floorMaxSide=i;
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * Probability, under the margins of genotype table da, that row 0 carries four[0] copies of
	 * the first allele, summed over 2x3 tables with 2*d[0][0] + d[0][1] = four[0]. Example da =
	 * {{1,1,0},{0,1,1}}, four[0] = 3: d[0][0] = 0 would need d[0][2] = -1 and is skipped, and
	 * d[0][0] = 1 is the observed table, with probability 2!2!1!2!1!/4! = 1/3.
	 */
	public static double Prob2x3sfor2x2(int[][] da,int[] four, double[] logFact){
		double ret=0.0;
		int[] Lmarg=new int[]{
				da[0][0]+da[0][1]+da[0][2],
				da[1][0]+da[1][1]+da[1][2]
		};
		int[] Cmarg=new int[]{
				da[0][0]+da[1][0],
				da[0][1]+da[1][1],
				da[0][2]+da[1][2]
		};

		double constant = -logFact[Lmarg[0]+Lmarg[1]]
				+logFact[Lmarg[0]]+logFact[Lmarg[1]]
				+logFact[Cmarg[0]]+logFact[Cmarg[1]]+logFact[Cmarg[2]];
		int[][] tmpda=new int[2][3];

		// max01 reduces to the row 0 total, since the columns sum to the grand total. It caps
		// d[0][1], so d[0][0] >= (four[0] - row 0)/2, with the int division rounding toward zero.
		int max01=Cmarg[1]-(Lmarg[1]-Cmarg[0]-Cmarg[2]);
		int min02=Cmarg[2]-(Lmarg[1]);
		int min=Math.max(0, (four[0]-max01)/2);
		// d[0][0] is at most half the allele count and at most column 0.
		int max = Math.min(four[0]/2,Cmarg[0]);
		for(int i=min;i<=max;i++){
			tmpda[0][0]=i;
			tmpda[0][1]=four[0]-2*tmpda[0][0];
			tmpda[0][2]=Lmarg[0]-tmpda[0][0]-tmpda[0][1];
			if(tmpda[0][2]>=0){
				tmpda[1][1]=Cmarg[1]-tmpda[0][1];
								if(tmpda[1][1]>=0){
					tmpda[1][0]=Cmarg[0]-tmpda[0][0];
					if(tmpda[1][0]>=0){
						tmpda[1][2]=Cmarg[2]-tmpda[0][2];
						if(tmpda[1][2]>=0){
							double variableLog = constant - (logFact[tmpda[0][0]]+logFact[tmpda[0][1]]+logFact[tmpda[0][2]]+logFact[tmpda[1][0]]+logFact[tmpda[1][1]]+logFact[tmpda[1][2]]);
							ret+=Math.exp(variableLog);
						}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Same sum as Prob2x3sfor2x2; it also builds a text row for each table it adds.
	 */
	public static double Prob2x3sfor2x2X(int[][] da,int[] four, double[] logFact){
		double ret=0.0;
		int[] Lmarg=new int[]{
				da[0][0]+da[0][1]+da[0][2],
				da[1][0]+da[1][1]+da[1][2]
		};
		int[] Cmarg=new int[]{
				da[0][0]+da[1][0],
				da[0][1]+da[1][1],
				da[0][2]+da[1][2]
		};

		double constant = -logFact[Lmarg[0]+Lmarg[1]]
				+logFact[Lmarg[0]]+logFact[Lmarg[1]]
				+logFact[Cmarg[0]]+logFact[Cmarg[1]]+logFact[Cmarg[2]];
		int[][] tmpda=new int[2][3];

		int max01=Cmarg[1]-(Lmarg[1]-Cmarg[0]-Cmarg[2]);
		int min02=Cmarg[2]-(Lmarg[1]);
		int min=Math.max(0, (four[0]-max01)/2);
		int max = Math.min(four[0]/2,Cmarg[0]);
		for(int i=min;i<=max;i++){
			tmpda[0][0]=i;
			tmpda[0][1]=four[0]-2*tmpda[0][0];
			tmpda[0][2]=Lmarg[0]-tmpda[0][0]-tmpda[0][1];
			if(tmpda[0][2]>=0){
				tmpda[1][1]=Cmarg[1]-tmpda[0][1];
								if(tmpda[1][1]>=0){
					tmpda[1][0]=Cmarg[0]-tmpda[0][0];
					if(tmpda[1][0]>=0){
						tmpda[1][2]=Cmarg[2]-tmpda[0][2];
						if(tmpda[1][2]>=0){
							String st="!!##\t";
							for(int j=0;j<tmpda.length;j++){
								for(int k=0;k<tmpda[j].length;k++){
									st +=tmpda[j][k]+"\t";
								}
							}
							double variableLog = constant - (logFact[tmpda[0][0]]+logFact[tmpda[0][1]]+logFact[tmpda[0][2]]+logFact[tmpda[1][0]]+logFact[tmpda[1][1]]+logFact[tmpda[1][2]]);
							double tmpvar = Math.exp(variableLog);
							ret+=tmpvar;
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Same sum as Prob2x3sfor2x2, also storing each table's probability at prob[d[0][0]][d[0][1]].
	 * prob must cover those indexes, and entries for tables not reached keep their old values.
	 */
	public static double Prob2x3sfor2x2Graph(int[][] da,int[] four, double[] logFact, double[][] prob){
		double ret=0.0;
		int[] Lmarg=new int[]{
				da[0][0]+da[0][1]+da[0][2],
				da[1][0]+da[1][1]+da[1][2]
		};
		int[] Cmarg=new int[]{
				da[0][0]+da[1][0],
				da[0][1]+da[1][1],
				da[0][2]+da[1][2]
		};

		double constant = -logFact[Lmarg[0]+Lmarg[1]]
				+logFact[Lmarg[0]]+logFact[Lmarg[1]]
				+logFact[Cmarg[0]]+logFact[Cmarg[1]]+logFact[Cmarg[2]];
		int[][] tmpda=new int[2][3];

		int max01=Cmarg[1]-(Lmarg[1]-Cmarg[0]-Cmarg[2]);
		int min02=Cmarg[2]-(Lmarg[1]);
		int min=Math.max(0, (four[0]-max01)/2);
		int max = Math.min(four[0]/2,Cmarg[0]);
		for(int i=min;i<=max;i++){
			tmpda[0][0]=i;
			tmpda[0][1]=four[0]-2*tmpda[0][0];
			tmpda[0][2]=Lmarg[0]-tmpda[0][0]-tmpda[0][1];
			if(tmpda[0][2]>=0){
				tmpda[1][1]=Cmarg[1]-tmpda[0][1];
								if(tmpda[1][1]>=0){
					tmpda[1][0]=Cmarg[0]-tmpda[0][0];
					if(tmpda[1][0]>=0){
						tmpda[1][2]=Cmarg[2]-tmpda[0][2];
						if(tmpda[1][2]>=0){
							String st="";
							for(int j=0;j<tmpda.length;j++){
								for(int k=0;k<tmpda[j].length;k++){
									st +=tmpda[j][k]+"\t";
								}
							}

							double variableLog = constant - (logFact[tmpda[0][0]]+logFact[tmpda[0][1]]+logFact[tmpda[0][2]]+logFact[tmpda[1][0]]+logFact[tmpda[1][1]]+logFact[tmpda[1][2]]);
							double tmpret = Math.exp(variableLog);
							prob[tmpda[0][0]][tmpda[0][1]]= tmpret;
							ret+=tmpret;
						}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Largest of twice the six-cell total over all 2x3 tables in data; data must hold at least one
	 * table.
	 */
	public static int max2n(int[][][] data){
		int ret=2*(data[0][0][0]+ data[0][0][1] +data[0][0][2]+data[0][1][0]+data[0][1][1]+data[0][1][2]);
		for(int i=1;i<data.length;i++){
			int tmp=2*(data[i][0][0]+data[i][0][1] +data[i][0][2]+data[i][1][0]+data[i][1][1]+data[i][1][2]);
			if(ret<tmp){
				ret=tmp;
			}
		}
		return ret;
	}

	/**
	 * Enumerates like Fishernxm2, but ranks tables by SingleSNPCalculator.OrAlleleFrom2x3. Values
	 * below 1 are inverted, so 0.5 and 2 rank alike. Tables whose folded value is at least the
	 * observed one (within a relative 1e-7) count. cumulP sums every valid table.
	 */
	public static double Fishernxm2ForAlleleFrom2x3(int[][] da){//it is assumed that 0 in the table is allowed
		int[][][] limit = limitCube(da);
		int[][] limitnum = new int[limit.length-1][limit[0].length-1];
		for(int i=0;i<limitnum.length;i++){
			for(int j=0;j<limitnum[i].length;j++){
				limitnum[i][j] = limit[i][j][1]- limit[i][j][0]+1;
			}
		}

		double[][][] logfactTable = new double[limit.length][limit[0].length][];
		for(int i=0;i<logfactTable.length;i++){
			for(int j=0;j<logfactTable[i].length;j++){
				logfactTable[i][j] = new double[limit[i][j][1]-limit[i][j][0]+1];
				logfactTable[i][j][0]=logfact(limit[i][j][0]);
				for(int k=1;k<logfactTable[i][j].length;k++){
					logfactTable[i][j][k] = logfactTable[i][j][k-1] + Math.log(limit[i][j][0]+k);
				}
			}
		}

		int[] p=new int[da.length];
		int[] q=new int[da[0].length];
		int sum=0;
		for(int i=0;i<da.length;i++){
			for(int j=0;j<da[i].length;j++){
				p[i]+=da[i][j];
				q[j]+=da[i][j];
				sum+=da[i][j];
			}
		}

		double constant=0.0;
		for(int i=0;i<p.length;i++){
			constant += logfact(p[i]);
		}
		for(int j=0;j<q.length;j++){
			constant+=logfact(q[j]);
		}
		constant-= logfact(sum);

		double value0=0.0;
		double value02=0.0;
		for(int i=0;i<da.length;i++){
			for(int j=0;j<da[i].length;j++){
				value0 += logfact(da[i][j]);
			}
		}
		value02= SingleSNPCalculator.OrAlleleFrom2x3(da);
		if(value02<1){value02=1./value02;}

		int[][] nshin= new int[da.length-1][da[0].length-1];
		for(int i=0;i<nshin.length;i++){
			for(int j=0;j<nshin[i].length;j++){
				nshin[i][j]=0;
			}
		}

			boolean returned=true;
			double exactP=0.0; double cumulP=0.0;

			while(returned){
				int[][] tmpvar=createFromNshin(limit, nshin,p,q);
				boolean positiveCheck=deltaChecker0(tmpvar);
				// Only the observed table itself counts for sure; its cells in other places can give a
				// smaller OR.
				boolean sameElem=java.util.Arrays.deepEquals(da, tmpvar);

				if(positiveCheck){
					int[][] nshinMarginal = new int[p.length][q.length];
					for(int i=0;i < p.length-1;i++){
						for(int j=0;j < q.length-1;j++){
							nshinMarginal[i][j] = nshin[i][j];
						}
					}
					for(int i=0;i<p.length-1;i++){
						nshinMarginal[i][q.length-1] = tmpvar[i][q.length-1] - limit[i][q.length-1][0];
					}
					for(int i=0;i<q.length;i++){
						nshinMarginal[p.length-1][i] = tmpvar[p.length-1][i] - limit[p.length-1][i][0];
					}

					double tmpdenom=0.0;
					for(int i =0;i<p.length;i++){
						for(int j=0;j<q.length;j++){
							tmpdenom += logfactTable[i][j][nshinMarginal[i][j]];
						}
					}

					boolean tobeadded=false;
					double tmpdenom2=0.0;
						tmpdenom2=SingleSNPCalculator.OrAlleleFrom2x3(tmpvar);
					if(tmpdenom2<1){tmpdenom2=1./tmpdenom2;}
					String tablest="";
					for(int i=0;i<tmpvar.length;i++){
						for(int j=0;j<tmpvar[i].length;j++){
							tablest +=tmpvar[i][j]+"\t";
						}
					}

					if(sameElem){
						tobeadded=true;
					}else if (tmpdenom2 ==value02 || Math.abs(tmpdenom2-value02)<=1e-7*tmpdenom2){
						tobeadded=true;
					}else if(tmpdenom2 >value02){
						tobeadded=true;
					}
						double tmplogfact= constant - tmpdenom;
						double tmpexp=Math.exp(tmplogfact);
						cumulP+=tmpexp;
					if(tobeadded){//includes an equality when same elem
						exactP+=tmpexp;
					}
				}

				nshin=nshinUpper(nshin,limitnum);
				boolean zerocheck = deltaCheckerAllZero(nshin);
				if(zerocheck){
					returned=false;
				}
			}

		return exactP;
	}

	public static double FisherMultDim( int[] da, int[] dim){
		int[][] limit = limitCubeMult(da,dim);

	String st="";
	for(int i=0;i<limit.length;i++){
		for(int j=1;j<limit[i].length;j++){
			st +=limit[i][j]+"\t";
		}
	}
	System.out.println(st);

		double exactP=0.0;
		String limitnumst="";
		int[] limitnum = new int[limit.length-1];
		for(int i=0;i < limitnum.length;i++){
			limitnum[i] = limit[i][1]-limit[i][0]+1;
			limitnumst +=i +" "+ limitnum[i]+"\n";
		}
		System.out.println(limitnumst);

		double[][] logfactTable = new double[limit.length][];
		for(int i=0;i<logfactTable.length;i++){
			logfactTable[i] = new double[limit[i][1]-limit[i][0]+1];
			logfactTable[i][0]=logfact(limit[i][0]);
			for(int k=1;k<logfactTable[i].length;k++){
				logfactTable[i][k] = logfactTable[i][k-1] + Math.log(limit[i][0]+k);
			}
		}

		double constant=0.0;
		for(int i=0;i < logfactTable.length;i++){
			constant += logfactTable[i][0];
		}

		double value0=0.0;
		for(int i=0;i<da.length;i++){
			value0 += logfact(da[i]);
		}

		int[] keta=new int[dim.length];
		for(int i=0;i<keta.length;i++){
			keta[i] = 0;
		}

		return exactP;
	}

	/**
	 * Builds a full table from the free-cell offsets. Block cells are lower + n[i][j]; each other
	 * row's last cell is its row total minus its block sum; the last row takes each column total
	 * minus the block's column sum; and the corner is the last row's total minus the rest of that
	 * row. Example {{1,2},{3,4}} with n = {{2}}: {{2,1},{2,5}}. Cells may come out negative;
	 * callers test with deltaChecker0.
	 */
	public static int[][] createFromNshin(int[][][] limit, int[][] n,int[] p,int[] q){//limit holds the bounds of each cell, n the offsets within them, p and q the marginals of the original table
		int[][] ret=new int[limit.length][limit[0].length];
		int[] psum=new int[n.length];
		int[] qsum=new int[n[0].length];
		for(int i=0;i< n.length;i++){
			for(int j=0;j< n[i].length;j++){
				ret[i][j] = limit[i][j][0]+n[i][j];
				psum[i] += ret[i][j];
				qsum[j] += ret[i][j];
			}
		}
		for(int i=0;i<n.length;i++){
			ret[i][ret[i].length-1] = p[i]-psum[i];
		}
		for(int i=0;i<n[0].length;i++){
			ret[ret.length-1][i] = q[i]-qsum[i];
		}
		ret[ret.length-1][ret[0].length-1] = p[ret.length-1];
		for(int i=0;i<q.length-1;i++){
			ret[ret.length-1][ret[0].length-1] -= ret[ret.length-1][i];
		}

		return ret;
	}

	/**
	 * Odometer step over the free cells, first index fastest: [0][0] rises by one, and a cell
	 * above its limit resets to 0 and carries into the next cell in row-major order. The method
	 * returns at the first cell that does not overflow; when the last cell overflows the result is
	 * all zeros, which callers treat as the end. With limit {{4}} the single offset goes 0, 1, 2,
	 * 3, 4 and back to 0.
	 */
	public static int[][] nshinUpper(int[][] n,int[][] limit){//limit is the maximum number allowed for each cell
		int[][] ret=MiscUtilY.DeepCopyInt2(n);

		ret[0][0]= n[0][0]+1;// always first element plus 1 and then carry over

		for(int i=0;i<n.length;i++){
			for(int j=0;j<n[i].length;j++){
				if(ret[i][j]>limit[i][j]){
						ret[i][j] = 0;
					if(j<n[i].length-1){
						ret[i][j+1]++;
					}else if(i<n.length-1){
						ret[i+1][0]++;
					}else{
						ret= new int[n.length][n[0].length];
					}

				}else{
					return ret;
				}
			}
		}

		return ret;
	}

	/**
	 * Turns the top-left block of d into a table whose rows and columns each sum to zero. The last
	 * column gets minus each row's block sum, the last row minus each column's block sum, and the
	 * corner the block total. Example block {{1,2},{3,4}} in a 3x3 array gives
	 * {{1,2,-3},{3,4,-7},{-4,-6,10}}. Adding such a table to another keeps its margins.
	 */
	public static int[][] deltaMarginalFisher(int[][] d){//rebuild the marginal row and column from the inner cells
		int[][] ret =MiscUtilY.DeepCopyInt2(d);

		for(int i=0;i<d.length;i++){//row marginals
			ret[i][d[i].length-1]=0;
		}
		for(int i=0;i<d[0].length;i++){//col marginals
			ret[d.length-1][i]=0;
		}
		ret[d.length-1][d[0].length-1]=0;

		for(int i=0;i<d.length-1;i++){
			for(int j=0;j<d[i].length-1;j++){
				ret[i][d[0].length-1] -= d[i][j];
				ret[d.length-1][j] -= d[i][j];
				ret[d.length-1][d[0].length-1] += d[i][j];
			}
		}

		return ret;
	}

	public static boolean deltaChecker0(int[][] d){//true if no cell is negative
		boolean ret=true;
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				if(d[i][j]<0){
					ret=false;
					return ret;
				}
			}
		}
		return ret;
	}

	/**
	 * True when every entry is 0, the state nshinUpper returns after its last cell wraps.
	 */
	public static boolean deltaCheckerAllZero(int[][] d){
		boolean ret=true;
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				if(d[i][j]!=0){
					ret=false;
					return ret;
				}
			}
		}
		return ret;
	}

	public static int[][] deltaUpDowner(int[][] d, int[][] limitup, int[][] limitdown){
		int[][] ret=MiscUtilY.DeepCopyInt2(d);
		boolean done=false;
		boolean[][] updown = new boolean[d.length][d[0].length];// true up false down
		for(int i=0;i<updown.length;i++){
			for(int j=0;j<updown[i].length;j++){
				if(d[i][j]>=0){
					updown[i][j]=true;
				}else{
					updown[i][j]=false;
				}
			}
		}
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				if(updown[i][j]){// === up
					if(ret[i][j] ==limitup[i][j]){
						updown[i][j] = false;
						ret[i][j] = 0;
					}else{
						ret[i][j]++;
						done=true;
					}
				}
				if(updown[i][j]!=true){// === down
					if(ret[i][j] ==limitdown[i][j]){
						updown[i][j] = true;
						ret[i][j] = 0;
					}else{
						ret[i][j]--;
						done=true;
					}
				}
				System.out.println("done " +done);
				if(done){
					return ret;
				}
			}
		}

		return ret;
	}

	public static int[][] deltaMarginalUpDowner(int[][] d, int[][] limitup, int[][] limitdown){
		int[][] ret=MiscUtilY.DeepCopyInt2(d);
		int[][] tmpret=MiscUtilY.DeepCopyInt2(d);

		boolean done=false;
		boolean[][] updown = new boolean[d.length-1][d[0].length-1];// true up false down
		boolean[][] tmpupdown = new boolean[d.length-1][d[0].length-1];

		for(int i=0;i<updown.length;i++){
			for(int j=0;j<updown[i].length;j++){
				if(d[i][j]>=0){
					updown[i][j]=true;
					tmpupdown[i][j]=true;
				}else{
					updown[i][j]=false;
					tmpupdown[i][j]=false;
				}
			}
		}

		for(int i=0;i<updown.length;i++){
			for(int j=0;j<updown[i].length;j++){
				if(updown[i][j]){// === up
					if(tmpret[i][j] ==limitup[i][j]){
						tmpupdown[i][j] = false;
						tmpret[i][j] = 0;
					}else{
						tmpret[i][j]++;
						done=true;
					}
				}
				if(updown[i][j]!=true){// === down
					if(tmpret[i][j] ==limitdown[i][j]){
						tmpupdown[i][j] = true;
						tmpret[i][j] = 0;
					}else{
						tmpret[i][j]--;
						done=true;
					}
				}
				if(done){
					tmpret = deltaMarginalFisher(tmpret);
					String retst="retst\n";
					for(int k=0;k<tmpret.length;k++){
						for(int m=0;m<tmpret[k].length;m++){
							retst +=tmpret[k][m]+"\t";
						}
						retst += "\n";
					}

					int[][] tmp=new int[ret.length][ret[0].length];
					for(int k=0;k<tmp.length;k++){
						for(int m=0;m<tmp[k].length;m++){
							tmp[k][m]= -limitdown[k][m] +tmpret[k][m];
						}
					}
					String tmpst="tmpst\t";
					for(int k=0;k<tmp.length;k++){
						for(int m=0;m<tmp[k].length;m++){
							tmpst +=tmp[k][m]+"\t";
						}
					}
					boolean zerodone = deltaChecker0(tmp);
					if(zerodone){
						System.out.println(tmpst);
					}

					if(done && zerodone){
						ret=MiscUtilY.DeepCopyInt2(tmpret);
						return ret;
					}

						if(zerodone!=true){//go back
							if(updown[i][j]){
								ret[i][j]=0;
								tmpret[i][j]=0;
								updown[i][j]=false;
								j--;
							}else{
								ret[i][j]=0;
								tmpret[i][j]=0;
								updown[i][j]=true;
								j++;
							}
						}else if(done){
							updown[i][j]= tmpupdown[i][j];
						}
				}
			}
		}

		ret = deltaMarginalFisher(tmpret);
		return ret;
	}

	public static int[][] deltaMarginalUpDownerNoLimit(int[][] d, int[][] limitup, int[][] limitdown){
		int[][] ret=MiscUtilY.DeepCopyInt2(d);
		int[][] tmpret=MiscUtilY.DeepCopyInt2(d);

		boolean done=false;
		boolean[][] updown = new boolean[d.length-1][d[0].length-1];// true up false down
		boolean[][] tmpupdown = new boolean[d.length-1][d[0].length-1];

		for(int i=0;i<updown.length;i++){
			for(int j=0;j<updown[i].length;j++){
				if(d[i][j]>=0){
					updown[i][j]=true;
					tmpupdown[i][j]=true;
				}else{
					updown[i][j]=false;
					tmpupdown[i][j]=false;
				}
			}
		}

		for(int i=0;i<updown.length;i++){
			for(int j=0;j<updown[i].length;j++){
				if(updown[i][j]){// === up
					if(tmpret[i][j] ==limitup[i][j]){
						tmpupdown[i][j] = false;
						tmpret[i][j] = 0;
					}else{
						tmpret[i][j]++;
						done=true;
					}
				}
				if(updown[i][j]!=true){// === down
					if(tmpret[i][j] ==limitdown[i][j]){
						tmpupdown[i][j] = true;
						tmpret[i][j] = 0;
					}else{
						tmpret[i][j]--;
						done=true;
					}
				}
				if(done){
					tmpret = deltaMarginalFisher(tmpret);
					String retst="retst\n";
					for(int k=0;k<tmpret.length;k++){
						for(int m=0;m<tmpret[k].length;m++){
							retst +=tmpret[k][m]+"\t";
						}
						retst += "\n";
					}

					int[][] tmp=new int[ret.length][ret[0].length];
					for(int k=0;k<tmp.length;k++){
						for(int m=0;m<tmp[k].length;m++){
							tmp[k][m]= -limitdown[k][m] +tmpret[k][m];
						}
					}
					String tmpst="tmpst\t";
					for(int k=0;k<tmp.length;k++){
						for(int m=0;m<tmp[k].length;m++){
							tmpst +=tmp[k][m]+"\t";
						}
					}
					boolean zerodone = deltaChecker0(tmp);
					if(zerodone){
						System.out.println(tmpst);
					}

					if(done){
						ret=MiscUtilY.DeepCopyInt2(tmpret);
						return ret;
					}
					updown[i][j]= tmpupdown[i][j];
					ret=MiscUtilY.DeepCopyInt2(tmpret);
				}
			}
		}

		ret = deltaMarginalFisher(tmpret);
		return ret;
	}

	/**
	 * Bounds [lower, upper] for every cell of d under its margins. Each cell starts at [0,
	 * min(row, column)], and repeatLimitCube is applied until a pass leaves every bound unchanged.
	 * Example {{1,2},{3,4}}: rows 3, 7 and columns 4, 6 give [0,3], [0,3], [0,4], [0,6], which one
	 * pass confirms.
	 */
	public static int[][][] limitCube(int[][] d){
		int[][][] ret = new int[d.length][d[0].length][2];

		int[] p=new int[d.length];//lines
		int[] q=new int[d[0].length];//columns
		int sum=0;
		for(int i=0;i<p.length;i++){
			for(int j=0;j<q.length;j++){
				p[i]+=d[i][j];
				q[j]+=d[i][j];
				sum+=d[i][j];
			}
		}

		for(int i=0;i<p.length;i++){
			for(int j=0;j<q.length;j++){
				ret[i][j][0] = 0;
				ret[i][j][1] = Math.min(p[i], q[j]);
			}
		}

			boolean identical=false;
			while(!identical){
				int[][][] ret2=repeatLimitCube(ret,p,q,sum);
				identical = identicalInt3(ret2,ret);

				for(int i=0;i<ret.length;i++){
					// Rows are deep-copied so that ret holds no arrays shared with ret2.
					ret[i]=MiscUtilY.DeepCopyInt2(ret2[i]);
				}
			}

		return ret;
	}

	/**
	 * limitCube for double cells; margins are summed by int compound assignment, which truncates
	 * after each addition.
	 */
	public static int[][][] limitCubeDouble(double[][] d){
		int[][][] ret = new int[d.length][d[0].length][2];

		int[] p=new int[d.length];//lines
		int[] q=new int[d[0].length];//columns
		int sum=0;
		for(int i=0;i<p.length;i++){
			for(int j=0;j<q.length;j++){
				p[i]+= d[i][j];
				q[j]+= d[i][j];
				sum+= d[i][j];
			}
		}

		for(int i=0;i<p.length;i++){
			for(int j=0;j<q.length;j++){
				ret[i][j][0] = 0;
				ret[i][j][1] = Math.min(p[i], q[j]);
			}
		}

			boolean identical=false;
			while(!identical){
				int[][][] ret2=repeatLimitCube(ret,p,q,sum);
				identical = identicalInt3(ret2,ret);

				for(int i=0;i<ret.length;i++){
					ret[i]=MiscUtilY.DeepCopyInt2(ret2[i]);
				}
			}

		return ret;
	}

	/**
	 * limitCube from margins alone: ps gives the row totals and geno the column totals, both
	 * copied first, and the grand total comes from the row totals.
	 */
	public static int[][][] limitCubeFromMarg(int[] geno,int[] ps){
		int[][][] ret = new int[ps.length][geno.length][2];

		int[] p=MiscUtilY.DeepCopyInt1(ps);//lines
		int[] q=MiscUtilY.DeepCopyInt1(geno);//columns
		int sum=0;
		for(int i=0;i<p.length;i++){
				sum += p[i];
		}

		for(int i=0;i<p.length;i++){
			for(int j=0;j<q.length;j++){
				ret[i][j][0] = 0;
				ret[i][j][1] = Math.min(p[i], q[j]);
			}
		}

			boolean identical=false;
			while(!identical){
				int[][][] ret2=repeatLimitCube(ret,p,q,sum);
				identical = identicalInt3(ret2,ret);

				for(int i=0;i<ret.length;i++){
					ret[i]=MiscUtilY.DeepCopyInt2(ret2[i]);
				}
			}

		return ret;
	}

	/**
	 * Margins of a multi-dimensional table stored flat with the first dimension fastest. keta is a
	 * mixed-radix counter over dim, marginal[j][k] sums the entries whose index along dimension j
	 * is k, and each entry's upper bound is the smallest of its marginals. Example dim {2,2}, d
	 * {1,2,3,4}: marginals {4,6} and {3,7}, so entry 0 gets min(4,3) = 3. The marginals are
	 * printed.
	 */
	public static int[][] FirstMarginal(int[] d, int[] dim){
		int[][] ret=new int[d.length][2];//0 min 1 max

		//first organize the marginal table
		int[][] marginal = new int[dim.length][0];
		for(int i=0;i<marginal.length;i++){
			marginal[i] = new int[dim[i]];
		}
		int[][] max = new int[d.length][dim.length];
		int[] keta= new int[dim.length];
		for(int i=0;i<keta.length;i++){
			keta[i]=0;
		}

		for(int i=0;i< d.length;i++){
			for(int j=0;j<keta.length;j++){
				marginal[j][ keta[j]] += d[i];
			}

			keta [0]++;
			boolean success=false;
			for(int j=0;j <keta.length-1;j++){
				if(keta[j] != dim[j]){
					success=true;
					break;
				}else{
					keta[j]=0;
					keta[j+1]++;
				}
			}
			if(keta[keta.length-1]< dim[keta.length-1]){
				success=true;
			}
		}

		String Stmarginal="";
		for(int i=0;i<marginal.length;i++){
			for(int j=0;j<marginal[i].length;j++){
				Stmarginal += marginal[i][j]+"\t";
			}
			Stmarginal += "\n";
		}
		System.out.println(Stmarginal);

		for(int i=0;i<max.length;i++){
			ret[i][0]= 0;
			ret[i][1]= max[i][0];
		}
		for(int i=0;i<keta.length;i++){
			keta[i]=0;
		}
		//the maximum of each cell is the smallest of its marginals
		for(int i=0;i< d.length;i++){
			ret[i][1]= marginal[0][keta[0]];
			for(int j=1;j < marginal.length;j++){
				if(ret[i][1]> marginal[j][keta[j]]){
					ret[i][1]= marginal[j][keta[j]];
				}
			}

			keta [0]++;
			boolean success=false;
			for(int j=0;j <keta.length-1;j++){
				if(keta[j] != dim[j]){
					success=true;
					break;
				}else{
					keta[j]=0;
					keta[j+1]++;
				}
			}
			if(keta[keta.length-1]< dim[keta.length-1]){
				success=true;
			}
		}

		return ret;
	}

	/**
	 * Same as FirstMarginal, but marginal is sized d.length x dim.length, so each keta[j] must
	 * stay below dim.length.
	 */
	public static int[][] FirstMarginal2(int[] d, int[] dim){
		int[][] ret=new int[d.length][2];//0 min 1 max
		//first organize the marginal table
		int[][] marginal = new int[d.length][dim.length];
		int[][] max = new int[d.length][dim.length];
		int[] keta= new int[dim.length];
		for(int i=0;i<keta.length;i++){
			keta[i]=0;
		}
		for(int i=0;i< d.length;i++){
			for(int j=0;j<keta.length;j++){
				marginal[j][ keta[j]] += d[i];
			}

			keta [0]++;
			boolean success=false;
			for(int j=0;j <keta.length-1;j++){
				if(keta[j] != dim[j]){
					success=true;
					break;
				}else{
					keta[j]=0;
					keta[j+1]++;
				}
			}
			if(keta[keta.length-1]< dim[keta.length-1]){
				success=true;
			}
		}
		String Stmarginal="";
		for(int i=0;i<marginal.length;i++){
			for(int j=0;j<marginal[i].length;j++){
				Stmarginal += marginal[i][j]+"\t";
			}
			Stmarginal += "\n";
		}
		System.out.println(Stmarginal);

		for(int i=0;i<max.length;i++){
			ret[i][0]= 0;
			ret[i][1]= max[i][0];
		}
		for(int i=0;i<keta.length;i++){
			keta[i]=0;
		}
		//the maximum of each cell is the smallest of its marginals
		for(int i=0;i< d.length;i++){
			ret[i][1]= marginal[0][keta[0]];
			for(int j=1;j < marginal.length;j++){
				if(ret[i][1]> marginal[j][keta[j]]){
					ret[i][1]= marginal[j][keta[j]];
				}
			}

			keta [0]++;
			boolean success=false;
			for(int j=0;j <keta.length-1;j++){
				if(keta[j] != dim[j]){
					success=true;
					break;
				}else{
					keta[j]=0;
					keta[j+1]++;
				}
			}
			if(keta[keta.length-1]< dim[keta.length-1]){
				success=true;
			}
		}


		return ret;
	}

	public static int[][] limitCubeMult(int[] d, int[] dim){
		int[][] ret=new int[d.length][2];//0 min 1 max
		//first organize the marginal table
		int[][] marginal = new int[d.length][dim.length];
		int[][] max = new int[d.length][dim.length];
		int[] keta= new int[dim.length];
		int[] keta2= new int[dim.length];
		for(int i=0;i<keta.length;i++){
			keta[i]=0; keta2[i]=0;
		}

		for(int i=0;i< d.length;i++){//for each data
			for(int k=0;k<keta.length;k++){
				keta2[k]=0;
			}
			for(int j=0;j<marginal.length;j++){//which direction
				for(int k=0;k<marginal[j].length;k++){
					if(keta2[k]==keta[k]){
						marginal[j][k] += d[i];
					}
				}

				keta2[0]++;
				boolean success=false;
				for(int m=0;m <keta2.length-1;m++){
					if(keta2[m] != dim[m]){
						success=true;
						break;
					}else{
						keta2[m]=0;
						keta2[m+1]++;
					}
				}
				if(keta2[keta2.length-1]< dim[keta2.length-1]){
					success=true;
				}
			}

			keta [0]++;
			boolean success=false;
			for(int j=0;j <keta.length-1;j++){
				if(keta[j] != dim[j]){
					success=true;
					break;
				}else{
					keta[j]=0;
					keta[j+1]++;
				}
			}
			if(keta[keta.length-1]< dim[keta.length-1]){
				success=true;
			}
		}

		String Stmarginal="";
		for(int i=0;i<marginal.length;i++){
			for(int j=0;j<marginal[i].length;j++){
				Stmarginal += marginal[i][j]+"\t";
			}
			Stmarginal += "\n";
		}
		System.out.println(Stmarginal);

		for(int i=0;i<max.length;i++){
			ret[i][0]= 0;
			ret[i][1]= max[i][0];
		}
		for(int i=0;i<keta.length;i++){
			keta[i]=0;
		}
		//the maximum of each cell is the smallest of its marginals
		for(int i=0;i< d.length;i++){
			ret[i][1]= marginal[i][0];
			for(int j=1;j < marginal[i].length;j++){
				if(ret[i][1]> marginal[i][j]){
					ret[i][1]= marginal[i][j];
				}
			}

			keta [0]++;
			boolean success=false;
			for(int j=0;j <keta.length-1;j++){
				if(keta[j] != dim[j]){
					success=true;
					break;
				}else{
					keta[j]=0;
					keta[j+1]++;
				}
			}
			if(keta[keta.length-1]< dim[keta.length-1]){
				success=true;
			}
		}

		return ret;
	}

	/**
	 * Builds and prints the marginal array in the same way as limitCubeMult and returns it.
	 */
	public static int[][] LastMarginal(int[] d, int[] dim){
		int[][] ret=new int[d.length][2];//0 min 1 max
		//first organize the marginal table
		int[][] marginal = new int[d.length][dim.length];
		int[][] max = new int[d.length][dim.length];
		int[] keta= new int[dim.length];
		int[] keta2= new int[dim.length];
		for(int i=0;i<keta.length;i++){
			keta[i]=0; keta2[i]=0;
		}

		for(int i=0;i< d.length;i++){//for each data
			for(int k=0;k<keta.length;k++){
				keta2[k]=0;
			}
			for(int j=0;j<marginal.length;j++){//which direction
				for(int k=0;k<marginal[j].length;k++){
					if(keta2[k]==keta[k]){
						marginal[j][k] += d[i];
					}
				}

				keta2[0]++;
				boolean success=false;
				for(int m=0;m <keta2.length-1;m++){
					if(keta2[m] != dim[m]){
						success=true;
						break;
					}else{
						keta2[m]=0;
						keta2[m+1]++;
					}
				}
				if(keta2[keta2.length-1]< dim[keta2.length-1]){
					success=true;
				}
			}

			keta [0]++;
			boolean success=false;
			for(int j=0;j <keta.length-1;j++){
				if(keta[j] != dim[j]){
					success=true;
					break;
				}else{
					keta[j]=0;
					keta[j+1]++;
				}
			}
			if(keta[keta.length-1]< dim[keta.length-1]){
				success=true;
			}
		}

		String Stmarginal="";
		for(int i=0;i<marginal.length;i++){
			for(int j=0;j<marginal[i].length;j++){
				Stmarginal += marginal[i][j]+"\t";
			}
			Stmarginal += "\n";
		}
		System.out.println(Stmarginal);

		return marginal;
	}

	/**
	 * One update pass for limitCube. For each cell it takes the row total minus the other cells'
	 * lower bounds, and the column total likewise, then does the same with the upper bounds. A
	 * lower bound can only move down and an upper bound only up, and lower bounds starting at 0
	 * stay 0 for nonnegative margins.
	 */
	public static int[][][] repeatLimitCube(int[][][] d,int[] p, int[] q, int sum){
		int[][][] ret=new int[d.length][d[0].length][d[0][0].length];

		int[] minAccp=new int[p.length];
		int[] minAccq=new int[q.length];
		int[] maxAccp=new int[p.length];
		int[] maxAccq=new int[q.length];
		for(int i=0;i<p.length;i++){
			for(int j=0;j<q.length;j++){
				minAccp[i] += d[i][j][0];
				minAccq[j] += d[i][j][0];
				maxAccp[i] += d[i][j][1];
				maxAccq[j] += d[i][j][1];
			}
		}

		for(int i=0;i<p.length;i++){
			for(int j=0;j<q.length;j++){
				int tmpminp=p[i] -(minAccp[i] -d[i][j][0]);
				int tmpminq=q[j] -(minAccq[j] -d[i][j][0]);
				int tmpmin=Math.min(tmpminp, tmpminq);
				ret[i][j][0] = Math.min(d[i][j][0], tmpmin);
				int tmpmaxp=p[i] -(maxAccp[i] -d[i][j][1]);
				int tmpmaxq=q[j] -(maxAccq[j] -d[i][j][1]);
				int tmpmax =Math.max(tmpmaxp, tmpmaxq);
				ret[i][j][1] = Math.max(d[i][j][1],tmpmax);
			}
		}

		return ret;
	}

	/**
	 * Element-wise equality of two 3-D arrays over a's shape; b must be at least as large in every
	 * dimension.
	 */
	public static boolean identicalInt3(int[][][] a, int[][][]b){
		boolean ret=true;
		for(int i=0;i<a.length;i++){
			for(int j=0;j<a[i].length;j++){
				for(int k=0;k<a[i][j].length;k++){
					if(a[i][j][k]!=b[i][j][k]){
						ret=false;
						return ret;
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Collects the log probabilities at most ln V of all tables with the margins of da. Their
	 * probabilities are then accumulated in the order MiscUtilY.bublSortDouble leaves them,
	 * stopping before the running sum exceeds V by more than a relative 1e-7 (a sum in another
	 * order). Prints every table's probability.
	 */
	public static double ProbMoreThanGiven(int[][] da, double V){
		int[][][] limit = limitCube(da);
		int[][] limitnum = new int[limit.length-1][limit[0].length-1];
		for(int i=0;i<limitnum.length;i++){
			for(int j=0;j<limitnum[i].length;j++){
				limitnum[i][j] = limit[i][j][1]- limit[i][j][0]+1;
			}
		}

		double[][][] logfactTable = new double[limit.length][limit[0].length][];
		for(int i=0;i<logfactTable.length;i++){
			for(int j=0;j<logfactTable[i].length;j++){
				logfactTable[i][j] = new double[limit[i][j][1]-limit[i][j][0]+1];
				logfactTable[i][j][0]=logfact(limit[i][j][0]);
				for(int k=1;k<logfactTable[i][j].length;k++){
					logfactTable[i][j][k] = logfactTable[i][j][k-1] + Math.log(limit[i][j][0]+k);
				}
			}
		}

		int[] p=new int[da.length];
		int[] q=new int[da[0].length];
		int sum=0;
		for(int i=0;i<da.length;i++){
			for(int j=0;j<da[i].length;j++){
				p[i]+=da[i][j];
				q[j]+=da[i][j];
				sum+=da[i][j];
			}
		}

		double constant=0.0;
		for(int i=0;i<p.length;i++){
			constant += logfact(p[i]);
		}
		for(int j=0;j<q.length;j++){
			constant+=logfact(q[j]);
		}
		constant-= logfact(sum);

		double value0=0.0;
		for(int i=0;i<da.length;i++){
			for(int j=0;j<da[i].length;j++){
				value0 += logfact(da[i][j]);
			}
		}

		int[][] nshin= new int[da.length-1][da[0].length-1];
		for(int i=0;i<nshin.length;i++){
			for(int j=0;j<nshin[i].length;j++){
				nshin[i][j]=0;
			}
		}

			boolean returned=true;
			double exactP=0.0;
			double[] prob=new double[0];
			while(returned){
				int[][] tmpvar=createFromNshin(limit, nshin,p,q);
				boolean positiveCheck=deltaChecker0(tmpvar);

				if(positiveCheck){
					int[][] nshinMarginal = new int[p.length][q.length];
					for(int i=0;i < p.length-1;i++){
						for(int j=0;j < q.length-1;j++){
							nshinMarginal[i][j] = nshin[i][j];
						}
					}
					for(int i=0;i<p.length-1;i++){
						nshinMarginal[i][q.length-1] = tmpvar[i][q.length-1] - limit[i][q.length-1][0];
					}
					for(int i=0;i<q.length;i++){
						nshinMarginal[p.length-1][i] = tmpvar[p.length-1][i] - limit[p.length-1][i][0];
					}

					double tmpdenom=0.0;
					for(int i =0;i<p.length;i++){
						for(int j=0;j<q.length;j++){
							tmpdenom += logfactTable[i][j][nshinMarginal[i][j]];
						}
					}

					boolean tobeadded=false;
					double tmplogfact= constant - tmpdenom;
					double logV=Math.log(V);
					double tmpexp=Math.exp(tmplogfact);
					System.out.println("TTtmpexp\t"+tmpexp);
					if(tmplogfact==logV){
						tobeadded=true;
					}else if(tmplogfact<logV){
						tobeadded=true;
					}

					if(tobeadded){
						prob = MiscUtilY.AddElemDouble1(prob, tmplogfact);
					}
				}

				nshin=nshinUpper(nshin,limitnum);
				boolean zerocheck = deltaCheckerAllZero(nshin);
				if(zerocheck){
					returned=false;
				}
			}

		//accumulate the sorted probabilities up to V
		MiscUtilY.bublSortDouble(prob);
		exactP=0.0;
		double exactPstock=0.0;
		for(int i=0;i<prob.length;i++){
			double tmpexp=Math.exp(prob[i]);
			exactPstock +=tmpexp;
			// A value tied with its successor (within 1e-7 on the log scale) adds to the running
			// sum; exactP is updated once the tie group is complete, at its last member.
			boolean identical=true;
			if(i<prob.length-1){
				if(Math.abs(prob[i+1]-prob[i])<1e-7){
					identical=false;
				}
			}

			// A tie group that would push the sum past the limit is left out entirely, since
			// exactP last changed at the end of the previous group.
			if(exactPstock>V*(1+1e-7)){
				break;
			}

			if(identical){
				exactP = exactPstock;
				System.out.println("exactP\ttmpexp\t"+exactP +"\t" + tmpexp);
			}
		}
		return exactP;
	}

	public static double[][] ProbMoreThanGivenReturnDataAll(int[][] da,double[] logFactList){
		double[][] ret;
		double V=2;
		ret = ProbMoreThanGivenReturnData(da, V);
		return ret;
	}

	/**
	 * Like ProbMoreThanGiven, but it returns one row per tie group: {P-value, group mass}. The
	 * P-value is the running sum up to and including the group, and the mass is what the group
	 * added. The last row's P-value is set to 1 to absorb round-off, so at least one row must
	 * result. Log factorials start from logFactList, which must reach the grand total.
	 */
	public static double[][] ProbMoreThanGivenReturnDataWithLogFactList(int[][] da, double V, double[] logFactList){//it is assumed that 0 in the table is allowed
		double[][] ret=new double[0][0];
		int[][][] limit = limitCube(da);
		int[][] limitnum = new int[limit.length-1][limit[0].length-1];
		for(int i=0;i<limitnum.length;i++){
			for(int j=0;j<limitnum[i].length;j++){
				limitnum[i][j] = limit[i][j][1]- limit[i][j][0]+1;
			}
		}

		double[][][] logfactTable = new double[limit.length][limit[0].length][];
		for(int i=0;i<logfactTable.length;i++){
			for(int j=0;j<logfactTable[i].length;j++){
				logfactTable[i][j] = new double[limit[i][j][1]-limit[i][j][0]+1];
				logfactTable[i][j][0]=logFactList[limit[i][j][0]];
				for(int k=1;k<logfactTable[i][j].length;k++){
					logfactTable[i][j][k] = logfactTable[i][j][k-1] + Math.log(limit[i][j][0]+k);
				}
			}
		}

		int[] p=new int[da.length];
		int[] q=new int[da[0].length];
		int sum=0;
		for(int i=0;i<da.length;i++){
			for(int j=0;j<da[i].length;j++){
				p[i]+=da[i][j];
				q[j]+=da[i][j];
				sum+=da[i][j];
			}
		}

		double constant=0.0;
		for(int i=0;i<p.length;i++){
			constant += logFactList[p[i]];
		}
		for(int j=0;j<q.length;j++){
			constant+=logFactList[q[j]];
		}
		constant-= logFactList[sum];

		double value0=0.0;
		for(int i=0;i<da.length;i++){
			for(int j=0;j<da[i].length;j++){
				value0 += logFactList[da[i][j]];
			}
		}

		int[][] nshin= new int[da.length-1][da[0].length-1];
		for(int i=0;i<nshin.length;i++){
			for(int j=0;j<nshin[i].length;j++){
				nshin[i][j]=0;
			}
		}

			boolean returned=true;
			double exactP=0.0;
			double[] prob=new double[0];
			while(returned){
				int[][] tmpvar=createFromNshin(limit, nshin,p,q);
				boolean positiveCheck=deltaChecker0(tmpvar);

				if(positiveCheck){
					int[][] nshinMarginal = new int[p.length][q.length];
					for(int i=0;i < p.length-1;i++){
						for(int j=0;j < q.length-1;j++){
							nshinMarginal[i][j] = nshin[i][j];
						}
					}
					for(int i=0;i<p.length-1;i++){
						nshinMarginal[i][q.length-1] = tmpvar[i][q.length-1] - limit[i][q.length-1][0];
					}
					for(int i=0;i<q.length;i++){
						nshinMarginal[p.length-1][i] = tmpvar[p.length-1][i] - limit[p.length-1][i][0];
					}

					double tmpdenom=0.0;
					for(int i =0;i<p.length;i++){
						for(int j=0;j<q.length;j++){
							tmpdenom += logfactTable[i][j][nshinMarginal[i][j]];
						}
					}

					boolean tobeadded=false;
					double tmplogfact= constant - tmpdenom;
					double logV=Math.log(V);
					if(tmplogfact==logV){
						tobeadded=true;
					}else if(tmplogfact<logV){
						tobeadded=true;
					}

					if(tobeadded){
						prob = MiscUtilY.AddElemDouble1(prob, tmplogfact);
					}
				}

				nshin=nshinUpper(nshin,limitnum);
				boolean zerocheck = deltaCheckerAllZero(nshin);
				if(zerocheck){
					returned=false;
				}
			}

		//accumulate the sorted probabilities up to V
		MiscUtilY.bublSortDouble(prob);
		exactP=0.0;
		double exactPstock=0.0;
		for(int i=0;i<prob.length;i++){
			double tmpexp=Math.exp(prob[i]);
			exactPstock +=tmpexp;
			boolean identical=true;
			if(i<prob.length-1){
				if(Math.abs(prob[i+1]-prob[i])<1e-7){
					identical=false;
				}
			}

			if(exactPstock>V){
				break;
			}

			if(identical){
				double dif= exactPstock - exactP;
				exactP = exactPstock;
				double[] tmp=new double[]{exactP,dif};
				ret = MiscUtilY.AddElemDouble2(ret, tmp);
			}
		}

		ret[ret.length-1][0]=1;

			return ret;
	}

	public static double[][] ProbMoreThanGivenReturnDataWithLogFactListAll(int[][] da, double[] logFactList){
		double[][] ret=new double[0][0];
		double V=2;
		ret = ProbMoreThanGivenReturnData(da, V);
		return ret;
	}

	/**
	 * Same as ProbMoreThanGivenReturnDataWithLogFactList, with log factorials computed directly.
	 */
	public static double[][] ProbMoreThanGivenReturnData(int[][] da, double V){//it is assumed that 0 in the table is allowed
		double[][] ret=new double[0][0];
		int[][][] limit = limitCube(da);
		int[][] limitnum = new int[limit.length-1][limit[0].length-1];
		for(int i=0;i<limitnum.length;i++){
			for(int j=0;j<limitnum[i].length;j++){
				limitnum[i][j] = limit[i][j][1]- limit[i][j][0]+1;
			}
		}

		double[][][] logfactTable = new double[limit.length][limit[0].length][];
		for(int i=0;i<logfactTable.length;i++){
			for(int j=0;j<logfactTable[i].length;j++){
				logfactTable[i][j] = new double[limit[i][j][1]-limit[i][j][0]+1];
				logfactTable[i][j][0]=logfact(limit[i][j][0]);
				for(int k=1;k<logfactTable[i][j].length;k++){
					logfactTable[i][j][k] = logfactTable[i][j][k-1] + Math.log(limit[i][j][0]+k);
				}
			}
		}

		int[] p=new int[da.length];
		int[] q=new int[da[0].length];
		int sum=0;
		for(int i=0;i<da.length;i++){
			for(int j=0;j<da[i].length;j++){
				p[i]+=da[i][j];
				q[j]+=da[i][j];
				sum+=da[i][j];
			}
		}

		double constant=0.0;
		for(int i=0;i<p.length;i++){
			constant += logfact(p[i]);
		}
		for(int j=0;j<q.length;j++){
			constant+=logfact(q[j]);
		}
		constant-= logfact(sum);

		double value0=0.0;
		for(int i=0;i<da.length;i++){
			for(int j=0;j<da[i].length;j++){
				value0 += logfact(da[i][j]);
			}
		}

		int[][] nshin= new int[da.length-1][da[0].length-1];
		for(int i=0;i<nshin.length;i++){
			for(int j=0;j<nshin[i].length;j++){
				nshin[i][j]=0;
			}
		}

			boolean returned=true;
			double exactP=0.0;
			double[] prob=new double[0];
			while(returned){
				int[][] tmpvar=createFromNshin(limit, nshin,p,q);
				boolean positiveCheck=deltaChecker0(tmpvar);

				if(positiveCheck){
					int[][] nshinMarginal = new int[p.length][q.length];
					for(int i=0;i < p.length-1;i++){
						for(int j=0;j < q.length-1;j++){
							nshinMarginal[i][j] = nshin[i][j];
						}
					}
					for(int i=0;i<p.length-1;i++){
						nshinMarginal[i][q.length-1] = tmpvar[i][q.length-1] - limit[i][q.length-1][0];
					}
					for(int i=0;i<q.length;i++){
						nshinMarginal[p.length-1][i] = tmpvar[p.length-1][i] - limit[p.length-1][i][0];
					}

					double tmpdenom=0.0;
					for(int i =0;i<p.length;i++){
						for(int j=0;j<q.length;j++){
							tmpdenom += logfactTable[i][j][nshinMarginal[i][j]];
						}
					}

					// With V = 2, as the *All wrappers pass, ln V is positive while every log
					// probability is at most 0 up to round-off, so every table is kept and the
					// rows cover the whole distribution.
					boolean tobeadded=false;
					double tmplogfact= constant - tmpdenom;
					double logV=Math.log(V);
					if(tmplogfact==logV){
						tobeadded=true;
					}else if(tmplogfact<logV){
						tobeadded=true;
					}

					if(tobeadded){
						prob = MiscUtilY.AddElemDouble1(prob, tmplogfact);
					}
				}

				nshin=nshinUpper(nshin,limitnum);
				boolean zerocheck = deltaCheckerAllZero(nshin);
				if(zerocheck){
					returned=false;
				}
			}

		//accumulate the sorted probabilities up to V
		MiscUtilY.bublSortDouble(prob);
		exactP=0.0;
		double exactPstock=0.0;
		for(int i=0;i<prob.length;i++){
			double tmpexp=Math.exp(prob[i]);
			exactPstock +=tmpexp;
			boolean identical=true;
			if(i<prob.length-1){
				if(Math.abs(prob[i+1]-prob[i])<1e-7){
					identical=false;
				}
			}

			if(exactPstock>V){
				break;
			}

			if(identical){
				double dif= exactPstock - exactP;
				exactP = exactPstock;
				double[] tmp=new double[]{exactP,dif};
				ret = MiscUtilY.AddElemDouble2(ret, tmp);
			}
		}

		ret[ret.length-1][0]=1;

			return ret;
	}

	public static double[][][] ProbMoreThanGivenReturnDataMultAllN(int[][][] da, int N){
		double[][][] ret;
		double V=2;
		ret = ProbMoreThanGivenReturnDataMultN(da, V,N);
		return ret;
	}

	/**
	 * Per-table P-value distributions in which the second column, the group mass, is replaced by
	 * FWER(mass, N) when N > 1; N <= 1 leaves them unchanged.
	 */
	public static double[][][] ProbMoreThanGivenReturnDataMultN(int[][][] da, double V, int N){
		double[][][] ret;

		ret = ProbMoreThanGivenReturnDataMult(da, V);
		for(int i=0;i<ret.length;i++){
			for(int j=0;j<ret[i].length;j++){
				if(N>1){
					ret[i][j][1] = FWER(ret[i][j][1], N);
				}
			}
		}
		return ret;
	}

	/**
	 * Probability that at least one of N independent tests reaches p: 1-(1-p)^N, computed via
	 * logs. For example p=0.05, N=2 gives 0.0975. A p of 1 or more returns 1.
	 */
	public static double FWER(double p,int N){
		double ret=p;

		if(ret<1){
			// (1-p)^N is computed as exp(N * ln(1-p)).
			ret = Math.log(1-ret);
			ret *= (double)N;
			ret = Math.exp(ret);
			ret = 1-ret;
		}else{
			ret=1;
		}

		return ret;
	}

	/**
	 * FWER applied to each entry; the result has p's length.
	 */
	public static double[] FWERlist(double[] p, int N){
		double[] ret=new double[p.length];
		for(int i=0;i<ret.length;i++){
			ret[i] = FWER(p[i],N);
		}

		return ret;
	}

	public static int[] ProbMoreThanGivenReturnDataMultAllBW(int[][][] da, BufferedWriter bw3, BufferedWriter bw4, BufferedWriter bw5){
		double V=2;
		int[] ret;
		ret = ProbMoreThanGivenReturnDataMultBW(da, V,bw3, bw4,bw5);
		return ret;
	}

	public static double[][][] ProbMoreThanGivenReturnDataMultAll(int[][][] da){
		double[][][] ret;
		double V=2;
		ret = ProbMoreThanGivenReturnDataMult(da, V);
		return ret;
	}

	/**
	 * For each table it gets rows from ProbMoreThanGivenReturnDataWithLogFactList. bw3 receives
	 * the P-values, bw4 the natural logs of the group masses, and bw5 the natural logs of the
	 * cumulative masses from ProbabilityDensity.CumulFromProb, tab-separated, one line per table.
	 * One log factorial table sized to the largest total serves all tables; the return value holds
	 * the row count per table.
	 */
	public static int[] ProbMoreThanGivenReturnDataMultBW(int[][][] da,double V, BufferedWriter bw3, BufferedWriter bw4, BufferedWriter bw5){
		int[] answer=new int[da.length];
		int maxccnum=0;
		for(int i=0;i<da.length;i++){
			int tmp=0;
			for(int j=0;j<da[i].length;j++){
				for(int k=0;k<da[i][j].length;k++){
					tmp += da[i][j][k];
				}
			}
			if(tmp>maxccnum){
				maxccnum=tmp;
			}
		}

		double[] logFactList = serialLogfact(maxccnum);

		for(int i=0;i<da.length;i++){
			double[][] ret=ProbMoreThanGivenReturnDataWithLogFactList(da[i],V,logFactList);
			ret[ret.length-1][0]=1;
			answer[i] = ret.length;
			double[] tmpProb = new double[ret.length];
			for(int j=0;j<tmpProb.length;j++){
				tmpProb[j] = ret[j][1];
			}
			double[] tmpCumul=ProbabilityDensity.CumulFromProb(tmpProb);
			for(int j=0;j<ret.length;j++){
				double tmpvalue=ret[j][0];
				double tmpprob=Math.log(ret[j][1]);
				double tmpcumulp=Math.log(tmpCumul[j]);
				InOut4.out3File(bw3,tmpvalue+"\t");
				InOut4.out3File(bw4,tmpprob+"\t");
				InOut4.out3File(bw5,tmpcumulp+"\t");
			}
			InOut4.out3File(bw3,"\n");
			InOut4.out3File(bw4,"\n");
			InOut4.out3File(bw5,"\n");
		}
		return answer;
	}

	public static double[][][] ProbMoreThanGivenReturnDataMult(int[][][] da, double V){
		double[][][] ret=new double[da.length][][];
		int maxccnum=0;
		for(int i=0;i<da.length;i++){
			int tmp=0;
			for(int j=0;j<da[i].length;j++){
				for(int k=0;k<da[i][j].length;k++){
					tmp += da[i][j][k];
				}
			}
			if(tmp>maxccnum){
				maxccnum=tmp;
			}
		}

		double[] logFactList = serialLogfact(maxccnum);

		for(int i=0;i<da.length;i++){
			ret[i]=ProbMoreThanGivenReturnDataWithLogFactList(da[i],V,logFactList);
			ret[i][ret[i].length-1][0]=1;
		}
		return ret;
	}

	/**
	 * Expected P-value: the sum of P times group mass over the rows of
	 * ProbMoreThanGivenReturnData(t, c).
	 */
	public static double ExpP(int[][] t, double c){
		double[][] probdens=ProbMoreThanGivenReturnData(t, c);
		double ret=0;
		for(int i=0;i<probdens.length;i++){
			ret += probdens[i][0] * probdens[i][1];
		}
		return ret;
	}

	public static double[][] CumulProbDenseMinPNFromTable(int[][] t, double c, int N){
		double[][] probdens=ProbMoreThanGivenReturnData(t, c);
		double[][] ret= CumulProbDenseMinPN(probdens,c,N);
		return ret;
	}

	/**
	 * For each row {P, mass}, the second column becomes 1 - (1-P)^N, the chance that the smallest
	 * of N independent P-values is at most P; P >= 1 gives 1. Example P = 0.1, N = 3: 1 - 0.9^3 =
	 * 0.271.
	 */
	public static double[][] CumulProbDenseMinPN(double[][] probdens, double c, int N){//by FWER
		System.out.println("CumulProbDenseMinPN");
		double[][] ret=new double[probdens.length][2];
		for(int i=0;i<probdens.length;i++){
				ret[i][0]= probdens[i][0];
				double tmp = 1-probdens[i][0];
				if(tmp>0){
					double tmp2=Math.log(tmp);
					tmp2 *= (double)N;
					tmp2 = Math.exp(tmp2);
					ret[i][1] = 1-tmp2;
				}else{
					ret[i][1] = 1;
				}
		}
		return ret;
	}

	/**
	 * Sum of P_i times (F_i - F_(i-1)) over consecutive rows from the second, with F the min-of-N
	 * adjusted column.
	 */
	public static double ExpMinPN(int[][] t, double c, int N){
		double[][] cumulProbdensminP=CumulProbDenseMinPNFromTable(t, c, N);
		double ret=0;
		for(int i=1;i<cumulProbdensminP.length;i++){
			ret += cumulProbdensminP[i][0] * (cumulProbdensminP[i][1] - cumulProbdensminP[i-1][1]);
		}
		return ret;
	}

	/**
	 * Expected smallest P-value across several tests. CumulProbsN adjusts each test's rows with
	 * FWER, LinearDataProbs lists all tests' P-values, PandProbs turns the sorted list into a
	 * combined cumulative value per distinct P, and ProbFromCumul differences it. The result is
	 * the sum of P times mass.
	 */
	public static double ExpMinPMultTestMultSmapling(double[][][] probs, int N){//first dim is for test, second for data number, third for value and probability
		System.out.println("ExpMinPMultTestMultSmapling");
		double ret=0.0;
		double[][][] CumulprobsN=CumulProbsN(probs,N);
		double[] allPlist=LinearDataProbs(CumulprobsN);
		MiscUtilY.bublSortDouble(allPlist);
		double[][] PandProbs=PandProbs(allPlist,CumulprobsN);
		System.out.println("PandProbs");
		double[][] CumulPandProbs = ProbFromCumul(PandProbs);
		for(int i=0;i<PandProbs.length;i++){
			ret +=CumulPandProbs[i][0] * CumulPandProbs[i][1];
		}
		return ret;
	}

	/**
	 * Differences of the second column, with the first row and the first column kept as they are:
	 * {(0.1, 0.2), (0.3, 0.5)} becomes {(0.1, 0.2), (0.3, 0.3)}.
	 */
	public static double[][] ProbFromCumul(double[][] prob){
		System.out.println("ProbFromCumul");
		double[][] ret=new double[prob.length][prob[0].length];
		ret[0][0]=prob[0][0];
		ret[0][1]=prob[0][1];
		for(int i=1;i<ret.length;i++){
			ret[i][0] =prob[i][0];
			ret[i][1] = prob[i][1]-prob[i-1][1];
		}
		return ret;
	}

	/**
	 * Applies ProbDensMinPN to each test separately.
	 */
	public static double[][][] ProbsN(double[][][] probs, int N){
		double[][][] ret =new double[probs.length][][];
		for(int i=0;i<probs.length;i++){
			double c=2.0;
			ret[i] = ProbDensMinPN(probs[i], N);
		}
		return ret;
	}

	/**
	 * Copies each test's rows with the second column replaced by FWER(value, N).
	 */
	public static double[][][] CumulProbsN(double[][][] probs, int N){
		System.out.println("CUMULProbsN");
		double[][][] ret =new double[probs.length][][];
		for(int i=0;i<probs.length;i++){
			ret[i] = new double[probs[i].length][2];
			for(int j=0;j<probs[i].length;j++){
				ret[i][j][0] = probs[i][j][0];
				ret[i][j][1] = FWER(probs[i][j][1],N);
			}
		}
		return ret;
	}

	/**
	 * Min-of-N adjustment from CumulProbDenseMinPN, turned into per-row masses by differencing the
	 * adjusted column; probs needs at least one row.
	 */
	public static double[][] ProbDensMinPN(double[][] probs, int N){
		double c= 2.0;
		double[][] ret=CumulProbDenseMinPN(probs,c, N);
		double[][] ret2=new double[ret.length][ret[0].length];
		ret2[0][0]=ret[0][0];
		ret2[0][1]=ret[0][1];
		for(int i=1;i < ret.length;i++){
			ret2[i][0] = ret[i][0];
			ret2[i][1] = ret[i][1] - ret[i-1][1];
		}
		return ret2;
	}

	/**
	 * For each value in plist, every test contributes ln(1 - q), where q is the second column of
	 * the row equal to the value or of the row just before the first larger one. A test with no
	 * row at or above the value, or whose first row is already larger, adds nothing. The combined
	 * value is 1 - product of (1 - q). check[j] keeps each test's scan position, so later values
	 * resume there, which requires plist and each test's second column to increase. Repeated
	 * values advance the scan but add no row.
	 */
	public static double[][] PandProbs(double[] plist, double[][][] probs){
		double[][] ret = new double[0][0];
		int[] check=new int[probs.length];
		for(int i=0;i<check.length;i++){
			check[i]=0;
		}
		boolean identical=true;

		for(int i=0;i<plist.length;i++){
			double probability=0.0;
			identical=true;
			if(i>0){
				if(plist[i-1]==plist[i]){
					identical=false;
				}
			}
			for(int j=0;j<probs.length;j++){
				int tmpint=check[j];
				for(int k=check[j];k<probs[j].length;k++){
					if(probs[j][k][1]==plist[i]){
						tmpint=k;
						if(tmpint>=0){
							probability += Math.log(1-probs[j][tmpint][1]);
						}
						check[j]=k;
						break;
					}else if(probs[j][k][1]>plist[i]){
						tmpint=k-1;
						if(tmpint>=0){
							probability += Math.log(1-probs[j][tmpint][1]);
						}
						check[j]=k;
						break;
					}
				}
			}
			if(identical){
				probability = 1-Math.exp(probability);
				double[] tobeadded=new double[]{plist[i],probability};
				ret = MiscUtilY.AddElemDouble2(ret, tobeadded);
			}
		}
		return ret;
	}

	/**
	 * Concatenates the first column of every test's rows into one list, test by test.
	 */
	public static double[] LinearDataProbs(double[][][] probs){
		System.out.println("LinearDataProbs");
		int length=0;
		for(int i=0;i<probs.length;i++){
			length += probs[i].length;
		}
		double[] ret=new double[length];
		int counter=0;
		for(int i=0;i<probs.length;i++){
			for(int j=0;j<probs[i].length;j++){
				ret[counter] = probs[i][j][0];
					counter++;
			}
		}
		return ret;
	}

	/**
	 * One ProbabilityDensity per table, built with type 0 from the P-value and mass columns of its
	 * full distribution (V = 2; N = 1 leaves the masses unadjusted).
	 */
	public static ProbabilityDensity[] PDsMultTable(int[][][] da){
		int N=1;
		double V=2;
		double[][][] probs=ProbMoreThanGivenReturnDataMultN(da, V, N);
		ProbabilityDensity[] ret=new ProbabilityDensity[probs.length];
		int type=0;
		for(int i=0;i<ret.length;i++){
			double[] exactP=new double[probs[i].length];
			double[] prob=new double[probs[i].length];
			for(int j=0;j<probs[i].length;j++){
				exactP[j] = probs[i][j][0];
				prob[j] = probs[i][j][1];
			}
			ret[i] = new ProbabilityDensity(exactP,prob, type);
		}
		return ret;
	}

	/**
	 * Three 2x2 collapses of a 2x4 table: columns {0,1} against {2,3} per row, columns {0,2}
	 * against {1,3} per row, and the four column totals as a 2x2. Example {{1,2,3,4},{5,6,7,8}}:
	 * {{3,7},{11,15}}, {{4,6},{12,14}} and {{6,8},{10,12}}.
	 */
	public static int[][][] BunkaiFisher2x4(int[][] d){
		int[][][] ret=new int[3][2][2];
		ret[0][0][0] = d[0][0]+d[0][1];
		ret[0][0][1]=d[0][2]+d[0][3];
		ret[0][1][0] = d[1][0]+d[1][1];
		ret[0][1][1]=d[1][2]+d[1][3];

		ret[1][0][0] = d[0][0]+d[0][2];
		ret[1][0][1]=d[0][1]+d[0][3];
		ret[1][1][0] = d[1][0]+d[1][2];
		ret[1][1][1]=d[1][1]+d[1][3];

		ret[2][0][0] = d[0][0]+d[1][0];
		ret[2][0][1]=d[0][1]+d[1][1];
		ret[2][1][0] = d[0][2]+d[1][2];
		ret[2][1][1]=d[0][3]+d[1][3];

		return ret;
	}

	/**
	 * Range of each row 0 cell in the first n-1 columns of a 2xn table: at least the column total
	 * minus the row 1 total, at most min(row 0, column). Example rows 4 and 6 with a column of 7:
	 * 1..4.
	 */
	public static int[][] RangeFor2xN(int[][] d){
		int[][]ret=new int[d[0].length-1][2];//0 minimum 1 maximum
		int[][]marginal=marginal(d);
		for(int i=0;i<ret.length;i++){
			ret[i][0] = Math.max(0, marginal[1][i] -marginal[0][1]);
			ret[i][1] = Math.min(marginal[0][0], marginal[1][i]);
		}
		return ret;
	}

	public static int[][][] RangeForMxN(int[][] d){
		int[][][]ret=new int[d.length-1][d[0].length-1][2];//0 minimum 1 maximum
		int[][]marginal=marginal(d);
		int N=0;for(int i=0;i<marginal[0].length;i++){N+=marginal[0][i];}
		for(int i=0;i<ret.length;i++){
			for(int j=0;j<ret[i].length;j++){
				// Cell (i,j) must leave room for column j in the other rows: at least col j - (N - row i).
				ret[i][j][0] = Math.max(0, marginal[1][j]-(N-marginal[0][i]));
				ret[i][j][1] = Math.min(marginal[0][i], marginal[1][j]);
			}
		}
		return ret;
	}

	/**
	 * RangeForMxN from margins alone, marginal[0] being the rows and marginal[1] the columns; d
	 * only sizes the result.
	 */
	public static int[][][] RangeForMxNFromMarginal(int[][] marginal){
		int[][] d= new int[marginal[0].length][marginal[1].length];
		int[][][]ret=new int[d.length-1][d[0].length-1][2];//0 minimum 1 maximum
		int N=0;for(int i=0;i<marginal[0].length;i++){N+=marginal[0][i];}
		for(int i=0;i<ret.length;i++){
			for(int j=0;j<ret[i].length;j++){
				ret[i][j][0] = Math.max(0, marginal[1][j]-(N-marginal[0][i]));
				ret[i][j][1] = Math.min(marginal[0][i], marginal[1][j]);
			}
		}
		return ret;
	}

	public static int[][] marginal(int[][] d){
		int[][] ret =new int[2][0];
		ret[0] = new int[d.length];
		ret[1] = new int[d[0].length];
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				ret[0][i] += d[i][j];
				ret[1][j] += d[i][j];
			}
		}
		return ret;
	}

	/**
	 * Enumerates tables with the given margins. The top-left block runs as an odometer, each cell
	 * from its range minimum up to that minimum plus its range maximum; MakeTableFromMargsVars
	 * fills the last row and column, and only tables without a negative cell are kept. It stops
	 * when Increment2 wraps to all zeros.
	 */
	public static int[][][] makeTables(int[][] marginal, int[][][] range){
		int[][][]ret=new int[0][0][0];
		int nCol=marginal[1].length;
		int nLin=marginal[0].length;
		int[][] rangemax=new int[range.length][range[0].length];
		for(int i=0;i<rangemax.length;i++){
			for(int j=0;j<rangemax[i].length;j++){
				rangemax[i][j] = range[i][j][1];
			}
		}
		int incrementcell=0; int incrementcell2=0;
		int[][]incrementmat=new int[range.length][range[0].length];
		int[][]cellVal=new int[range.length][range[0].length];
		boolean loop=true;
		while(loop){
			for(int i=0;i<cellVal.length;i++){
				for(int j=0;j<cellVal[i].length;j++){
					cellVal[i][j] = range[i][j][0] + incrementmat[i][j];
				}
			}

			int[][] tmptable=MakeTableFromMargsVars(marginal,cellVal);
			boolean allNonNeg=JudgeNonNegativeCells(tmptable);
			if(allNonNeg){
				ret=MiscUtilY.AddElemInt3(ret,tmptable);
			}

			incrementmat = Increment2(incrementmat,rangemax);

			boolean judge=Judge0(incrementmat);
			if(judge){
				loop=false;
			}
		}

		return ret;
	}

	/**
	 * Odometer step like nshinUpper: [0][0] rises by one, and a cell past its range value resets
	 * to 0 and carries into the next in row-major order; overflow of the last cell returns all
	 * zeros.
	 */
	public static int[][] Increment2(int[][] in, int[][] range){//range holds the maximum of each cell
		int[][] incrementmat=MiscUtilY.DeepCopyInt2(in);
		incrementmat[0][0]++;

		for(int i=0;i<incrementmat.length;i++){
			for(int j=0;j<incrementmat[i].length;j++){
				if(incrementmat[i][j]>range[i][j]){
					incrementmat[i][j]=0;
					if(i==incrementmat.length-1 && j==incrementmat[i].length-1){
						incrementmat = new int[in.length][in[0].length];
						return incrementmat;
					}else if(j==incrementmat[i].length-1){
						incrementmat[i+1][0]++;
					}else{
						incrementmat[i][j+1]++;
					}
				}
			}
		}

		return incrementmat;
	}

	public static boolean JudgeNonNegativeCells(int[][] d){
		boolean ret=true;
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				if(d[i][j]<0){
					ret = false;
					return ret;
				}
			}
		}
		return ret;
	}

	public static boolean Judge0(int[][] in){
		boolean ret = true;

		for(int i=0;i<in.length;i++){
			for(int j=0;j<in[i].length;j++){
			if(in[i][j]!=0){
				ret=false;
				return ret;
			}
			}
		}
		return ret;
	}

	public static int[][] MakeTableFromMargsVars(int[][] marginal, int[][] v){//v holds the free cells; the last row and column are filled from the marginals
		int nCol=marginal[1].length;
		int nLin=marginal[0].length;
		int[][] ret = new int[nLin][nCol];
		int lincount=0;
		int colcount=0;
		for(int i=0;i<v.length;i++){
			for(int j=0;j<v[i].length;j++){
			ret[i][j]=v[i][j];
			}
		}
		// Last column of each row but the last: row total minus that row's free cells.
		for(int i=0;i<ret.length-1;i++){
			int tmp=0;
			for(int j=0;j<ret[i].length-1;j++){
				tmp += ret[i][j];
			}
			ret[i][ret[i].length-1] = marginal[0][i] -tmp;
		}
		// Last row for every column, the last column included, so the corner is its column total
		// minus the last-column cells above it. Example margins {3,7} and {4,6} with v = {{1}}:
		// {{1,2},{3,4}}.
		for(int i=0;i<ret[0].length;i++){
			int tmp=0;
			for(int j=0;j<ret.length;j++){
				tmp += ret[j][i];
			}
			ret[ret.length-1][i]= marginal[1][i]-tmp;
		}
		return ret;
	}

	/**
	 * True when t1 and t2 hold the same multiset of values, compared after MiscUtilY.sort on
	 * copies; t2 must have t1's shape. Under fixed margins such tables have equal probability.
	 * Example {{1,2},{3,4}} matches {{4,3},{2,1}}.
	 */
	public static boolean identicalTableElem(int[][] t1, int[][]t2){
		boolean ret=true;
		int numelem=0;
		for(int i=0;i<t1.length;i++){
			numelem += t1[i].length;
		}
		int[] e1 = new int[numelem];
		int[] e2= new int[numelem];
		int counter=0;
		for(int i=0;i<t1.length;i++){
			for(int j=0;j<t1[i].length;j++){
				e1[counter] = t1[i][j];
				e2[counter] = t2[i][j];
				counter++;
			}
		}
		MiscUtilY.sort(e1); MiscUtilY.sort(e2);
		for(int i=0;i<e1.length;i++){
			if(e1[i]!=e2[i]){
				ret=false;
				return ret;
			}
		}
		return ret;
	}

	/**
	 * Like identicalTableElem with cells cast to int first, so 1.9 and 1.2 compare equal.
	 */
	public static boolean identicalTableElemDouble(double[][] t1, double[][]t2){
		boolean ret=true;
		int numelem=0;
		for(int i=0;i<t1.length;i++){
			numelem += t1[i].length;
		}
		int[] e1 = new int[numelem];
		int[] e2= new int[numelem];
		int counter=0;
		for(int i=0;i<t1.length;i++){
			for(int j=0;j<t1[i].length;j++){
				e1[counter] = (int)t1[i][j];
				e2[counter] = (int)t2[i][j];
				counter++;
			}
		}
		MiscUtilY.sort(e1); MiscUtilY.sort(e2);
		for(int i=0;i<e1.length;i++){
			if(e1[i]!=e2[i]){
				ret=false;
				return ret;
			}
		}
		return ret;
	}

	/**
	 * Multiset comparison for flat arrays; t2 must be at least as long as t1.
	 */
	public static boolean identicalTableElem1(int[] t1, int[]t2){
		boolean ret=true;
		int numelem=t1.length;
		int[] e1 = new int[numelem];
		int[] e2= new int[numelem];
		int counter=0;
		for(int i=0;i<t1.length;i++){
				e1[counter] = t1[i];
				e2[counter] = t2[i];
				counter++;
		}
		MiscUtilY.sort(e1); MiscUtilY.sort(e2);
		for(int i=0;i<e1.length;i++){
			if(e1[i]!=e2[i]){
				ret=false;
				return ret;
			}
		}
		return ret;
	}


	/**
	 * Exact test for a 2x3 table: it sums prPerA over every first-cell value from minmaxA, with
	 * log factorials up to twice the total from serialLogdf2. The observed log probability comes
	 * from lnpr in table order, while PrAB scores candidates with lnprSortAnySize and compares
	 * them with a 1e-7 slack.
	 */
	public static double Fisherdf2Step2(int[][] d){
		double P=0.0;

		if(d[0].length!=2){

			int[][] m=marginaldf2(d);
			int[] minmaxA=minmaxA(d, m);
			double[] s=serialLogdf2(m);
			double lnpr = lnpr(d,m,s);

			for(int i=minmaxA[0];i<=minmaxA[1];i++){
				P+=prPerA(i,d,m,lnpr,s);
			}
			return P;

		}else{//a 2x2 table is widened to 2x3 with an empty third column
			int[][] table;
			int[] row0=new int[3];
			row0[0]=d[0][0];
			row0[1]=d[0][1];
			int[] row1=new int[3];
			row1[0]=d[1][0];
			row1[1]=d[1][1];
			int[][] rows={row0,row1};
			table=rows;
			// The widened table takes the 2x3 path; the empty column adds only ln 0! = 0 terms.
			P=Fisherdf2Step2(table);

			return P;
		}
	}

	/**
	 * Fisherdf2Step2 with a caller-supplied s, which must reach the grand total. The observed
	 * value comes from lnprSortAnySize, the same routine PrAB uses for candidates.
	 */
	public static double Fisherdf2Step2SerialLog(int[][] d, double[] s){
		double P=0.0;

		if(d[0].length!=2){

			int[][] m=marginaldf2(d);
			int[] minmaxA=minmaxA(d, m);
			double lnpr = lnprSortAnySize(d,s);

			for(int i=minmaxA[0];i<=minmaxA[1];i++){
				P+=prPerA(i,d,m,lnpr,s);
			}
			return P;

		}else{//a 2x2 table is widened to 2x3 with an empty third column
			int[][] table;
			int[] row0=new int[3];
			row0[0]=d[0][0];
			row0[1]=d[0][1];
			int[] row1=new int[3];
			row1[0]=d[1][0];
			row1[1]=d[1][1];
			int[][] rows={row0,row1};
			table=rows;
			P=Fisherdf2Step2SerialLog(table,s);

			return P;
		}
	}

	/**
	 * Returns the log probability of d itself, not a P-value.
	 */
	public static double Fisherdf2Step2SerialLogExactProb(int[][] d, double[] s){
		double P=0.0;
		double lnpr = lnprSortAnySize(d,s);
		return lnpr;
	}

	/**
	 * Statistic-ranked variant: the observed statistic is maxTrend2(d), and prPerAContMode adds
	 * the slices and tables whose statistic is at least that value.
	 */
	public static double FisherContModeStep2SerialLog(int[][] d, double[] s){
		double P=0.0;

		if(d[0].length!=2){

			int[][] m=marginaldf2(d);
			int[] minmaxA=minmaxA(d, m);
			double[] contmodechi=SingleSNPCalculator.maxTrend2(d);

			for(int i=minmaxA[0];i<=minmaxA[1];i++){
				P+=prPerAContMode(i,d,m,contmodechi,s);
			}
			return P;

		}else{//a 2x2 table is widened to 2x3 with an empty third column
			int[][] table;
			int[] row0=new int[3];
			row0[0]=d[0][0];
			row0[1]=d[0][1];
			int[] row1=new int[3];
			row1[0]=d[1][0];
			row1[1]=d[1][1];
			int[][] rows={row0,row1};
			table=rows;
			P=FisherContModeStep2SerialLog(table,s);

			return P;
		}
	}

	/**
	 * Exact continuous-mode variant. The observed score is the log probability when
	 * judgeContMode(d) is 0, and otherwise min(domMax[d[0][0]], recMax[d[0][2]]);
	 * prPerAContModeExact then sums the tables whose score is at most it.
	 */
	public static double FisherContModeExactStep2SerialLog(int[][] d, double[] s){
		double P=0.0;

		if(d[0].length!=2){

			int[][] m=marginaldf2(d);
			int[] minmaxA=minmaxA(d, m);
			int judge=SingleSNPCalculator.judgeContMode(d);
			double lnpr = 0.0;
			double[] domMax=SingleSNPCalculator.domMax(d,s);
			double[] recMax=SingleSNPCalculator.recMax(d,s);

			if(judge==0){
				lnpr = lnprSortAnySize(d,s);
			}else{
				lnpr = Math.min(domMax[d[0][0]],recMax[d[0][2]]);// the smaller of both
			}

			for(int i=minmaxA[0];i<=minmaxA[1];i++){
				P+=prPerAContModeExact(i,d,m,lnpr,s,domMax,recMax);
			}
			return P;

		}else{//a 2x2 table is widened to 2x3 with an empty third column
			int[][] table;
			int[] row0=new int[3];
			row0[0]=d[0][0];
			row0[1]=d[0][1];
			int[] row1=new int[3];
			row1[0]=d[1][0];
			row1[1]=d[1][1];
			int[][] rows={row0,row1};
			table=rows;
			P=FisherContModeExactStep2SerialLog(table,s);

			return P;
		}
	}
}
