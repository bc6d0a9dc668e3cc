/*
 * Builds GW_ExactNullAndAlternate from one 2x2 table and prints EstimateFractionOfAlt evaluated at
 * 0.3.
 */
package WelraVia;

import RenraVel.GW_ExactNullAndAlternate;

public class testAltAndExact{
	public static void main(String[] args){
		int[][][] fisher={{{3,7},{7,3}}};
		GW_ExactNullAndAlternate eA=new GW_ExactNullAndAlternate(fisher);
		double estimatedPeq1=0.3;
		double fracAlt=eA.EstimateFractionOfAlt(estimatedPeq1);
		System.out.println("fracAlt="+fracAlt);
	}
}
