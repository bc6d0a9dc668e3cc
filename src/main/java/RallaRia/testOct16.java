/*
 * Passes 100 random values in [0, 1e-7) to SingleSNPtest4.MLnumN with fixed settings.
 */
package RallaRia;

import RenreDor.SingleSNPtest4;

public class testOct16 {

	public static void main(String[] args) {
		// initialize
		
		double[] ps = new double[100];
		for (int i = 0; i < ps.length ; i ++) {
			ps[i] = Math.random() * 10e-8;
		}
		SingleSNPtest4.MLnumN(ps, 1, 1, 500000, 10e-7);
		
	}

}
