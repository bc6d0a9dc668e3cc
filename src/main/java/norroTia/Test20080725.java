/*
 * Runs MultiCategoricalChiPresentOnly on two fixed tables and prints tr.rk and tr.chi2 for each.
 * The first table holds all four two-marker haplotypes; the second holds four of the eight
 * three-marker haplotypes, each with equal weight.
 */
package norroTia;

import WelraVia.MiscUtilY;

import java.io.IOException;

public class Test20080725 {

	public static void main(String[] args) throws IOException {
		{
			int[][]d2={
					{0,0},
					{0,1},
					{1,0},
					{1,1}
					};
			// These weights sum to 1.2 before MiscUtilY.standard is applied.
			double[]freq2={0.4,0.2,0.2,0.4};
			MiscUtilY.standard(freq2);
			MultiCategoricalChiPresentOnly mc2=new MultiCategoricalChiPresentOnly(d2,freq2);
			System.out.println("mc2\t"+mc2.tr.rk+"\tchi2\t"+mc2.tr.chi2);
			
		}
		
		{
			int[][]d3={
					{0,0,0},
					{0,0,1},
					{1,1,0},
					{1,0,0}
					};
			double[]freq3={
					0.25,
					0.25,
					0.25,
					0.25
					};
			MiscUtilY.standard(freq3);
			MultiCategoricalChiPresentOnly mc3=new MultiCategoricalChiPresentOnly(d3,freq3);
			System.out.println("mc3\t"+mc3.tr.rk+"\tchi2\t"+mc3.tr.chi2);
		}
	}

}
