/*
 * Computes a signed score z[i][j] for every index group comb[i][j] from three values that
 * Calculator.Calc1plus returns for data and sh. The score is zero when the middle value matches
 * the product of the outer two under ConditionOP2.THRES. Otherwise it is the gap divided by one
 * minus or one plus that product. The constructor fills x and z, and AddComb2Z fills x2 and z2 the
 * same way, overwriting them on each call.
 */
package QuaroNo;

import MPT.MiscUtil;

public class MultValueXZ_bkup {
	public static void main(String[] arg) {
	}

	double[][] x, z, x2, z2;

	public MultValueXZ_bkup(int[][][]comb, double[][] data, int[] sh) {
		x = new double[comb.length][0];
		double[][] xy = new double[comb.length][0];
		z = new double[comb.length][0];
		double[][] y = new double[comb.length][0];
		for (int i = 0; i < comb.length; i++) {
			x[i] = new double[comb[i].length];
			xy[i] = new double[comb[i].length];
			z[i] = new double[comb[i].length];
			y[i] = new double[comb[i].length];
			for (int j = 0; j < comb[i].length; j++) {
				double[] xyANDy = Calculator.Calc1plus(data, sh, 0, comb[i][j],
						ConditionOP2.UNKNOWN);
				x[i][j] = xyANDy[0];
				xy[i][j] = xyANDy[1];
				y[i][j] = xyANDy[2];
				// deviation of the joint value from the product x*y, scaled to its bound
				double tmpLE = x[i][j] * y[i][j];
				if (MiscUtil.IdenticalDouble(xy[i][j], tmpLE, ConditionOP2.THRES)) {
					z[i][j] = 0;
				} else if (xy[i][j] - tmpLE > 0) {
					z[i][j] = (xy[i][j] - tmpLE) / (1 - tmpLE);
				} else {
					// Negative case: a product of 0.2 and xy=0.08 give -(0.12)/1.2 = -0.1.
					z[i][j] = -(tmpLE - xy[i][j]) / ((1 + tmpLE));
				}
			}
		}
	}

	public void AddComb2Z(int[][][]comb, double[][] data, int[] sh) {
		// Only x2 and z2 outlive this call; xy2 and y2 are discarded when it returns.
		x2 = new double[comb.length][0];
		double[][] xy2 = new double[comb.length][0];
		z2 = new double[comb.length][0];
		double[][] y2 = new double[comb.length][0];
		for (int i = 0; i < comb.length; i++) {
			x2[i] = new double[comb[i].length];
			xy2[i] = new double[comb[i].length];
			z2[i] = new double[comb[i].length];
			y2[i] = new double[comb[i].length];
			for (int j = 0; j < comb[i].length; j++) {
				double[] xyANDy = Calculator.Calc1plus(data, sh, 0, comb[i][j],
						ConditionOP2.UNKNOWN);
				x2[i][j] = xyANDy[0];
				xy2[i][j] = xyANDy[1];
				y2[i][j] = xyANDy[2];
				double tmpLE = x2[i][j] * y2[i][j];
				if (MiscUtil.IdenticalDouble(xy2[i][j], tmpLE, ConditionOP2.THRES)) {
					z2[i][j] = 0;
				} else if (xy2[i][j] - tmpLE > 0) {
					z2[i][j] = (xy2[i][j] - tmpLE) / (1 - tmpLE);
				} else {
					z2[i][j] = -(tmpLE - xy2[i][j]) / ((1 + tmpLE));
				}
			}
		}
	}
	
}
