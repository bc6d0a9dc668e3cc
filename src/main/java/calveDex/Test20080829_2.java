/*
 * Prints Chi2DistributionMore.upper for a fixed chi-square statistic and 5 degrees of freedom.
 */
package calveDex;

import WelraVia.Chi2DistributionMore;

public class Test20080829_2 {
	
	public static void main(String[] args){
		double chi = 86.72149767087086;
		int df = 5;
		double res = Chi2DistributionMore.upper(df, chi);
		System.out.println("res	"+res);
	}

}
