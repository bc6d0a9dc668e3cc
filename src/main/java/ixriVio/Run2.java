/*
 * Prints, for each fixed 2x3 table, the entries at positions 0, 1, 4, 6 and 9 of
 * SingleSNPCalculator.omnibusPs under the five-name header, then builds a Graph3D2x3 for each
 * table and prints its diagonal probability plot.
 */
package ixriVio;

import RenraVel.SingleSNPCalculator;

public class Run2 {
	public static void main(String[] args) {
		int data[][][] = 
			{
				{{5,0,0},{0,4,1}}
			    ,
			{{ 1,18, 79},{ 1,22,79}},
			{{ 2,32,162},{ 1,20,81}},
			{{ 8,64,64},{ 4,32,64}},
			{{ 8,32,64},{ 4,32,64}},
	            {{ 6,24,70},{ 4,32,64}},
	            {{2,40,58},{4,32,64}}
		};

		int num =1;
		String st="2x3Chi\talleleChiP\tArmitageP\talleleFisherP\tretP";
		System.out.println(st);
		for(int i=0; i<data.length;i++){
			st="";
			double ttt2[]=SingleSNPCalculator.omnibusPs(data[i]);
			for (int j=0; j< ttt2.length; j++){
				// These five positions line up with the header's five names.
				if (j==0 ||j==1 
					||j==4|| j==6||j==9
					){
					st += ttt2[j] +"\t";
					}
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
		
		
		

	}

}
