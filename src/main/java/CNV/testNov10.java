/*
 * Builds a fixed two-row count table, passes it to CNVcalculator, runs testBasic and prints the
 * result with tab separators.
 */
package CNV;

public class testNov10 {
	public static void main(String[]args){
		int [][]t=
		new int [][]{
		new int []{10,20,30,0,20,12,},
		new int[]{15,15,25,0,30,20},
		};
		//case=0,cont=1
		int minCN=2,maxCN=4;
		CNVcalculator c=new CNVcalculator(t);
		c.testBasic();
		c.Print("\t","\t");
		int [][]tp=
			new int [][]{
			new int []{10, 40, 50, 12,},
			new int []{15, 45, 55, 20,},
			};
		//case=0,cont=1
	}

}
