/*
 * Builds a TelvoRa from a small 2x3 table and prints its summary.
 */
package telvoRa;

public class Run {

	public static void main(String[] args) {
		int[][]obs={
				{0,0,3},{0,1,2},};
				
		TelvoRa hcc= new TelvoRa(obs);
		TelvoRa.PrintHcc(hcc, "\t", "\n");
		
	}
}
