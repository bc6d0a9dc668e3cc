/*
 * Runs CalveDex on all eight 3-SNP haplotypes, with {0,1,0} weighted zero, and prints one
 * tab-separated row of per-SNP moments for each order from 1 to 5.
 */
package calveDex;

import WelraVia.MiscUtilY;

public class Test20080828 {
	
	public static void main(String[] args){
		int ns = 2;
		
		int[][] h = new int[][]{
				{0,0,0},
				{0,0,1},
				{0,1,0},
				{0,1,1},
				{1,0,0},
				{1,0,1},
				{1,1,0},
				{1,1,1}
		};
		double[] f = new double[]{1.0,1.0,0.0,1.0,1.0,1.0,1.0,1.0};
		MiscUtilY.standard(f);
		int dimmax = 5;
		
		for(int j = 1; j <= dimmax; j++){
			int dim = j;
		
			double[] result = calveDex.CalveDex.CalveDex(h, f, dim);
			System.out.print("dim=\t" + dim + "\t");
			for(int i = 0; i < result.length; i++){
				System.out.print(result[i] + "\t");
			}
			System.out.println();
		}
	}
	

}
