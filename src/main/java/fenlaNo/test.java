/*
 * Prints, for 100 uniform random probabilities, the 1-df chi-squared quantile, that quantile
 * divided by 1.3, and the cumulative probability of the scaled value, tab-separated.
 */
package fenlaNo;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;

public class test {
	public static void main(String[] args) {
		int num = 100;
		int df = 1;
		ChiSquaredDistributionImpl ch = new ChiSquaredDistributionImpl(df);
		for (int i = 0; i < num; i++) {
			// A MathException skips that row without printing it.
			try {
				double r = Math.random();
				double r3 = ch.inverseCumulativeProbability(r);
				double lambda = 1.3;
				// Dividing the non-negative quantile by 1.3 can only lower it, so r2 never exceeds
				// r.
				double r4 = r3 / lambda;
				double r2 = ch.cumulativeProbability(r4);
				System.out.println("r=\t" + r + "\tr3=\t" + r3 + "\tr4=\t" + r4
						+ "\tr2=\t" + r2);
			} catch (MathException e) {
			}
		}
	}
}
