/*
 * Fills a 100 by 100 table with fair 0/1 draws. For every ordered pair of distinct columns, it
 * counts their joint values across rows in a 2x2 table and stores the Fisher.Fishernxm2 result,
 * then prints the resulting matrix row by row.
 */
package pribeRel;

import WelraVia.Fisher;

import Utils.MersenneTwisterFast;

public class PairWiseAssoc{
	int Nm;
	int Ns;
	public static void main(String args[]){
		int Nm = 100;
		int Ns = 100;
		
		int x =1000000;
		int seed = (int)(x * Math.random());
		MersenneTwisterFast mz = new MersenneTwisterFast(seed);
		
		
		int[][] data = new int[Ns][Nm];
		for(int i=0;i<data.length;i++){
			for(int j=0;j<data[i].length;j++){
				double r = mz.nextDouble();
				if(r < 0.5){
					data[i][j] = 0;
				}else{
					data[i][j] = 1;
				}
			}
		}
		int[][] table = new int[2][2];
		// Slot counter of row i holds column j, with j skipped when it equals i: for i=3, slot 3
		// holds column 4.
		double[][] ps = new double[Nm][Nm-1];//	([i][])は独立変数. p-valueはi以外の変数iとの間
		int counter=0;
		for(int i=0;i<data[0].length;i++){
			table[0] = new int[2];
			counter = 0;
			for(int j=0;j<data.length;j++){
				table[0][data[j][i]]++;
			}
			for(int j=0;j<data[0].length;j++){
				if(i==j){
					continue;
				}
				{
					int[] ind2 = new int[Ns];
					for(int k=0;k<ind2.length;k++){
						double r = mz.nextDouble();
						if(r < 0.5){
							ind2[k] = 0;
						}else{
							ind2[k] = 1;
						}
					}
					
					int[] independent = new int[Ns];
					for(int k=0;k<independent.length;k++){
						double r = mz.nextDouble();
						if(r < 0.5){
							independent[k] = 0;
						}else{
							independent[k] = 1;
						}
					}
					table = new int[2][2];
					for(int k=0;k<data.length;k++){
						// Cell [a][b] counts the rows where column i is a and column j is b; the
						// four cells sum to 100.
						table[data[k][i]][data[k][j]]++;
					}
					
					ps[i][counter] = Fisher.Fishernxm2(table);
					counter++;
				}
			}
		}
		for(int i=0;i<ps.length;i++){
			for(int j=0;j<ps[i].length;j++){
				System.out.print(ps[i][j]+"\t");
			}
			System.out.print("\n");
		}
	}
}
