/*
 * Prints the cumulative probability at 6.635 and the point whose cumulative probability is 0.99,
 * for a chi-squared distribution with one degree of freedom.
 */
package beldaRa;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;

public class test {

	public static void main(String[] args) {
		int df=1;
		ChiSquaredDistributionImpl chidf1 = new ChiSquaredDistributionImpl(df);

		try {
			double a=chidf1.cumulativeProbability(6.635);
			double b=chidf1.inverseCumulativeProbability(0.99);
			System.out.println("a="+a);
			System.out.println("b="+b);
		} catch (MathException e) {
			e.printStackTrace();
		}
		

	}

}
