/*
 * Exercises the Fisher helpers on a 2x4 table: range calculations, marginals, table enumeration
 * and the log-factorial list. Each result is printed, and every enumerated table is flattened onto
 * one tab-separated line.
 */
package WelraVia;

public class testJan19{
	public static void main(String[] args){
		int[][] d={{13,1,1,1},{1,1,1,1}};
		Fisher.BunkaiFisher2x4(d);
		int[][] varRange=Fisher.RangeFor2xN(d);
		for(int i=0;i<varRange.length;i++){
			for(int j=0;j<varRange[i].length;j++){
				System.out.println(i+" "+j+" "+varRange[i][j]);
			}
		}
		int[][] marginal=Fisher.marginal(d);
		Fisher.RangeForMxN(d);
		int[][][] varRange2=Fisher.RangeForMxNFromMarginal(marginal);
		for(int i=0;i<varRange2.length;i++){
			for(int j=0;j<varRange2[i].length;j++){
				for(int k=0;k<varRange2[i][j].length;k++){
					System.out.println(i+" "+j+" "+k+" "+varRange2[i][j][k]);
				}
			}
		}
		int[][][] allTables=Fisher.makeTables(marginal,varRange2);
		// The sum of marginal's first row sets the size of the log-factorial list printed below.
		int max=0;
		for(int i=0;i<marginal[0].length;i++){
			max+=marginal[0][i];
		}
		System.out.println("max="+max);
		double[] logFactList=Fisher.serialLogfact(max);
		for(int i=0;i<logFactList.length;i++){
			System.out.println(i+" "+logFactList[i]);
		}
		String st="";
		
		for(int i=0;i<allTables.length;i++){
			st="";
			for(int k=0;k<allTables[i].length;k++){
			for(int l=0;l<allTables[i][k].length;l++){
			st+=allTables[i][k][l]+"\t";
			}st+="\t";
			}
		System.out.println(st);
		}
	}
}
