/*
 * Runs PrRatioChiPrExPrAllDF on one fixed 2x3 table without printing the result.
 */
package mireVik;

public class Test20080710 {
	public static void main(String[] args){


		double[][] d4 = {{130,170,100},{70,230,100}};
		double tmpret = CrossTriangleX.PrRatioChiPrExPrAllDF(d4);
	}
}
