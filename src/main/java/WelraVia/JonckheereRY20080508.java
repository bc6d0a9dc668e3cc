/*
 * Computes a Jonckheere-style trend test over groups given as rows of a 2-D array, ordered by row
 * index. The constructor does all the work: it counts ordered cross-group pairs, standardizes them
 * by a normal approximation into T and Tinv, and sets their smaller-tail probabilities p and pinv.
 * StringJonckheere only formats the stored fields.
 */
package WelraVia;

import java.io.IOException;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.NormalDistributionImpl;

public class JonckheereRY20080508 {
	int nGroup, nRecord;
	int[] nRecPerGroup;
	double[][] data;

	public double T;
	double Tinv;
	public double p;
	double pinv;

	public static void main(String[] args) throws IOException {
		int n = 10;
		double[] d2 = new double[n];
		for (int i = 0; i < d2.length; i++) {
			d2[i] = Math.random();
		}
		d2[3] = d2[6];
		d2[2] = d2[5];
		d2[4] = d2[5];
		double[] d = { 1, 3, 5, 2, 4, 6, 3 };
		double[][] d3 = {
				{ 1, 1, 1, 2, 2, 2, 0, 0, 0 },
				{ 0, 0, 1, 1, 2, 2, 2, 2, 2 },
				{ 1, 0, 2, 2, 2, 2, 2, 2, 2 }
		};

		JonckheereRY20080508 kw = new JonckheereRY20080508(d3);

		NormalDistributionImpl st = new NormalDistributionImpl();
		try {
			// Takes the smaller of the two normal tails (one-sided, not doubled); if a
			// MathException is thrown, p and pinv keep the values the constructor set.
			kw.p = Math.min(1 - st.cumulativeProbability(kw.T), st.cumulativeProbability(kw.T));
			kw.pinv = Math.min(1 - st.cumulativeProbability(kw.Tinv), st.cumulativeProbability(kw.Tinv));
		} catch (MathException e) {
		}
		System.out.println("T=\t" + kw.T + "\n" + "p=\t" + kw.p);
		System.out.println("Tinv=\t" + kw.Tinv + "\n" + "pinv=\t" + kw.pinv);

	}

	public JonckheereRY20080508(double[][] d) {
		this.nGroup = d.length;
		this.nRecPerGroup = new int[this.nGroup];
		double sqNRecPerGroup = 0;
		double sqNRecPerGr2 = 0;
		for (int i = 0; i < d.length; i++) {
			nRecord += d[i].length;
			nRecPerGroup[i] = d[i].length;
			sqNRecPerGroup += nRecPerGroup[i] * nRecPerGroup[i];
			// Cast to double so that n*n*(2n+3) is not computed in int arithmetic.
			sqNRecPerGr2 += (double) nRecPerGroup[i] * nRecPerGroup[i] * (2 * nRecPerGroup[i] + 3);
		}

		double U = 0;
		double Uinv = 0;
		for (int i = 0; i < d.length; i++) {
			for (int j = i + 1; j < d.length; j++) {
				for (int k = 0; k < d[i].length; k++) {
					for (int l = 0; l < d[j].length; l++) {
						// Only an earlier group i is compared against a later group j; U counts
						// pairs where the earlier value is larger, Uinv pairs where it is smaller,
						// and a tie adds half to each, so U+Uinv equals the number of cross-group
						// pairs.
						if (d[i][k] > d[j][l]) {
							U += 1;
						} else if (d[i][k] == d[j][l]) {
							U += .5;
							Uinv += .5;
						} else {
							Uinv += 1;
						}
					}
				}
			}

		}

		// normal approximation of the statistic in both directions
		T = (U - (nRecord * nRecord - sqNRecPerGroup) / 4.0) / Math.sqrt(((double) nRecord * nRecord * (2 * nRecord + 3) - sqNRecPerGr2) / 72.0);
		// For the 3x9 demo data, N=27, the mean is (729-243)/4=121.5 and the sd is
		// sqrt((729*57-5103)/72)=22.5; since U+Uinv=243=2*121.5, Tinv is exactly -T.
		Tinv = (Uinv - (nRecord * nRecord - sqNRecPerGroup) / 4.0)
				/ Math.sqrt(((double) nRecord * nRecord * (2 * nRecord + 3) - sqNRecPerGr2) / 72.0);
		NormalDistributionImpl st = new NormalDistributionImpl();
		try {
			p = Math.min(1 - st.cumulativeProbability(T), st.cumulativeProbability(T));
			pinv = Math.min(1 - st.cumulativeProbability(Tinv), st.cumulativeProbability(Tinv));
		} catch (MathException e) {
		}

	}

	public String StringJonckheere(String sep1, String sep2) {
		String ret = "";

		ret += "No. Categorical Axis" + sep1 + nGroup + sep2;
		ret += "No. Records" + sep1 + nRecord + sep2;
		ret += "No. Records per Categorical Axis" + sep2;
		for (int i = 0; i < nRecPerGroup.length; i++) {
			ret += nRecPerGroup[i] + sep1;
		}
		ret += sep2;

		ret += "JHT" + sep1 + T + sep2;
		ret += "JHp" + sep1 + p + sep2;

		return ret;
	}

}
