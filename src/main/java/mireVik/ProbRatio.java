/*
 * Computes log probabilities for contingency tables: the exact probability of a table from log
 * factorials of its cells and margins, and the log chi-square density at the table's statistic
 * with (rows-1)(columns-1) degrees of freedom. main prints these for sample tables and passes one
 * table to CrossTriangleX.
 */
package mireVik;

import WelraVia.Chi;
import WelraVia.Fisher;

public class ProbRatio {

	public static void main(String[] args){
		int[][] t1 = {{1100,2000,900,1000},{900,2000,1100,1000}};
		int[][] t2 = {{1110,2000,890,1000},{890,2000,1110,1000}};
		double[] ret1 = Probs(t1); double[] ret2 = Probs(t2);
		System.out.println(ret1[0]); System.out.println(ret1[1]);
		System.out.println(ret2[0]); System.out.println(ret2[1]);
		// Difference of the two tables' exact-minus-chi-square log gaps, turned back from log
		// space by exp.
		System.out.println(Math.exp((ret1[0]-ret1[1])-(ret2[0]-ret2[1])));



		double[][] t3 = {{10,200,300},{11,120,130}};
		double[] tmp = ProbsRatio(t3);
		for(int i = 0; i < tmp.length; i++)
			System.out.println(tmp[i]);
		
		double[][] t4 = {{100,260,200},{100,380,230},{130,380,230},{130,380,235}};
		double tmpret = CrossTriangleX.PrRatioChiPrExPrAllDF(t4);
		System.out.println("");
		System.out.println("tmpret"+"\t"+tmpret);
	}

	/**
	 * ret[0] and ret[1] apply Math.log to what Fisher.lnprViaGamma returns for the table and its
	 * expected table. ret[2] is the log chi-square density and ret[3] is ln 0.5. ret[4] combines
	 * them as ret[0]-ret[1]-ret[2]+ret[3].
	 */
	public static double[] ProbsRatio(double[][] t){
		double[] ret = new double[3+2];
		
		double[][] exptable = Exptable(t);
		
		//log probability of exact test
		ret[0] = Math.log(Fisher.lnprViaGamma(t));
		
		ret[1] = Math.log(Fisher.lnprViaGamma(exptable));
		
		int df = (t.length-1)*(t[0].length-1);
		double chi = Chi.chi(t);

		double chiProb = 0;
		chiProb = chiProb-df/2.0*(Math.log(2));
		chiProb = chiProb + (df/2.0-1)*Math.log(chi);
		chiProb = chiProb - chi/2;
		chiProb = chiProb - GammaLN(df);

		ret[2] = chiProb;
		
		ret[3] = Math.log(0.5);
		
		ret[4] = ret[0] - ret[1] - ret[2] + ret[3];
		return ret;
	}

	/**
	 * Each expected cell is row total times column total over grand total; {{1,3},{3,1}} gives 2
	 * everywhere, and an all-zero table gives NaN.
	 */
	public static double[][] Exptable(double[][] t){
			double[][] ret = new double[t.length][t[0].length];
			double[] col = new double[t[0].length];
			double[] lin = new double[t.length];
			double sum = 0;
			for(int i = 0; i < t.length; i++)
				for(int j = 0; j < t[i].length; j++){
					col[j] += t[i][j];
					lin[i] += t[i][j];
					sum += t[i][j];
				}
			for(int i = 0; i < t.length; i++)
				for(int j = 0; j < t[i].length; j++)
					ret[i][j] = col[j]*lin[i]/sum;
			return ret;
	}

	/**
	 * exProb is ln of the row and column factorials over N! and all cell factorials; the prints
	 * are trace output.
	 */
	public static double[] Probs(int[][] t){
		double[] ret = new double[3-1];
		
		double df = (t.length-1)*(t[0].length-1);
		System.out.println("df"+"\t"+df);

		double exProb = 0;
		double chi = 0;
		double[] col = new double[t[0].length];
		double[] lin = new double[t.length];
		double sum = 0;
		for(int i = 0; i < t.length; i++)
			for(int j = 0; j < t[i].length; j++){
				col[j] += t[i][j];
				lin[i] += t[i][j];
				sum += t[i][j];
				exProb -= GammaLNReg(t[i][j]);
			}
		for(int i = 0; i < col.length; i++){
			exProb += GammaLNReg((int)col[i]);
			System.out.println(col[i]);
		}
		for(int j = 0; j < lin.length; j++){
			exProb += GammaLNReg((int)lin[j]);
			System.out.println(lin[j]);
		}
		for(int i = 0; i < t.length; i++)
			for(int j = 0; j < t[i].length; j++)
				chi += ((t[i][j]-col[j]*lin[i]/sum)*(t[i][j]-col[j]*lin[i]/sum))/(col[j]*lin[i]/sum);
		System.out.println("chi"+"\t"+chi);
		exProb -= GammaLNReg((int)sum);

		int evenodd = ((int)df)%2;
		System.out.println("evenodd"+"\t"+evenodd);

		double chiProb = 0;

		chiProb = chiProb-df/2.0*(Math.log(2));
		chiProb = chiProb + (df/2.0-1)*Math.log(chi);
		chiProb = chiProb - chi/2.0;
		chiProb = chiProb - GammaLN((int)df);
		
		ret[0] = exProb;
		ret[1] = chiProb;
		return ret;
	}

	/**
	 * Returns ln Gamma(df/2). Even df sums ln i from df/2-1 down to 1; odd df adds ln sqrt(pi) to
	 * the logs of the half-integers. df=3 gives ln(sqrt(pi)/2), df=4 gives 0.
	 */
	public static double GammaLN(int df){
		double chiProb = 0;
		int evenodd = (df)%2;
		if(evenodd == 0)
			for(double i = df/2.0 - 1; i > 0; i--)
			chiProb += Math.log(i);
		else{
			chiProb += Math.log(Math.sqrt(Math.PI));
			for(double i = df/2.0 - 1; i > 0; i--)
			chiProb += Math.log(i);
		}
		return(chiProb);
	}

	/**
	 * ln x!, e.g. 4 gives ln 24; 0 or a negative x gives 0.
	 */
	public static double GammaLNReg(int x){
		double ret = 0;
		for(int i = 1; i <= x; i++)
			ret += Math.log(i);
		return ret;
	}
}
