/*
 * Prints PrRatioChiPrExPr for one fixed 2x3 table, then the per-Rs values for 100 Rs spaced evenly
 * from 0 to 1 as i/99.
 */
package mireVik;

import java.io.IOException;

public class Test06162008 {

	public static void main (String[] args) throws IOException{
		double[][] t = {{0,0,50},{25,25,0}};

		double ratio = CrossTriangleX.PrRatioChiPrExPr(t,2);
		System.out.println("ratio"+"\t"+ratio);
		
		int N = 100;
		double Rs[] = new double[N];
		for (int i = 0; i < Rs.length; i++)
			Rs[i] = (double)i/(N-1);
		double ratioRatios[] = CrossTriangleX.PrRatioChiPrExPrPerRs(t,2,Rs);
		for (int i = 0; i < Rs.length; i++)
			System.out.println(Rs[i]+"\t"+ratioRatios[i]);
	}
}
