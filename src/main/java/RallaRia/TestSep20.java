/*
 * Fills fifty uniform random values in [0,1), passes them to gC with "c", then prints through two
 * gC calls.
 */
package RallaRia;

import RenreDor.gC;

public class TestSep20 {
public static void main(String[] args){
	int[] d2 = {1747,12893,34581};
	int N = 50;
	double[] ps;
	ps = new double[N];
	for(int i=0;i<ps.length;i++){
		ps[i] = Math.random();
		}
	gC gc = new gC(ps,"c");
	gc.PrintgC(gc,"\t","\n");
	gc.PrintCorrectedPs("\t","\n");	
	}
}
