/*
 * Builds a table whose controls are exactly ten times the cases (25/50/25 and 250/500/250). It
 * then prints two exact max-trend results and runs test types 0 through 11.
 */
package RallaRia;

import RenreDor.SingleSNPtest4;

import RenraVel.SingleSNPCalculator;

import WelraVia.Fisher;

public class testNov18 {
public static void main(String[] args){
	int[][] t = new int[2][3];
	t[0][0] = 25;
	t[0][1] = 50;
	t[0][2] = 25;
	t[1][0] = 250;
	t[1][1] = 500;
	t[1][2] = 250;
	double maxTrendExact1 = SingleSNPCalculator.maxTrend3Exact(t);
	System.out.println();
	System.out.println("mTE1\t"+maxTrendExact1);
	// The length 3000 exceeds twice the 1100 people in the table.
	double[] logfactList = Fisher.serialLogfact(3000);
	
	int[] testTypes = {0,1,2,3,4,5,6,7,8,9,10,11};
	double[] Ps = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t,logfactList,testTypes);
	double maxTrendExact2 = SingleSNPCalculator.maxTrend2Exact(t);
	System.out.println("mTE2\t"+maxTrendExact2);
	
}
}
