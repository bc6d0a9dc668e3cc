/*
 * Runs all eleven test types of SingleSNPtest4.PforSelectedTestsOriginal2Nothres on one 2x3 table,
 * printing every returned value under the eleven-name header, then builds a Graph3D2x3 for the
 * table and prints its diagonal probability plot.
 */
package ixriVio;

import RenreDor.SingleSNPtest4;

import WelraVia.Fisher;

public class Run3 {
	public static void main(String[] args) {
		int data[][][] = 
			{
					{{30,54,16}, {42,42,16}}
		};

		System.out.println("AX");

		int num =1;
		String st="2x3Exact\t2x3Chi\talleleExact\talleleChiP\tDomexact\tDomchip\tRecExact\tRecChip\tArmitageP\tTrendChiP\tretP";
		System.out.println(st);
		
		// Shared log factorials reach index 1000, above this table's doubled total of 400.
		double logFact[] = Fisher.serialLogfact(1000);

		int[] testtypes= {0,1,2,3,4,5,6,7,8,9,10};
		for(int i=0; i<data.length;i++){
			st="";
			double ttt2[]=SingleSNPtest4.PforSelectedTestsOriginal2Nothres(data[i],logFact, testtypes);
			for (int j=0; j< ttt2.length; j++){
					st += ttt2[j] +"\t";
			}
			System.out.println(st);
		}
		System.out.println("");
		for(int i=0; i<data.length;i++){
			Graph3D2x3 graph2x3 = new Graph3D2x3(data[i]);
			System.out.println("");
			System.out.println("Graph!!");
			Graph3D2x3.PrintDiagGraph3D2x3(graph2x3,"\t","\n"); 
		}
		
		
		System.out.println("XXXX");

	}

}
