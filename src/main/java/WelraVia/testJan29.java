/*
 * Prints Fisher.Fishernxm2 next to Fisher.Fisherdf2Step2SerialLog for the same 2x3 table so the
 * two p-values can be compared.
 */
package WelraVia;

import java.io.IOException;

public class testJan29{
	public static void main(String[] args)throws IOException{
		int[][] t={{60,50,6},{30,40,4}};
		double p1=Fisher.Fishernxm2(t);
		// The log-factorial table is sized by the grand total, 190 for this table.
		double[] sl=Fisher.serialLogfact(t[0][0]+t[0][1]+t[0][2]+t[1][0]+t[1][1]+t[1][2]);
		double p2=Fisher.Fisherdf2Step2SerialLog(t,sl);
		String out="p1\t"+p1+"\tp2\t"+p2;
		System.out.println(out);
	}
}
