/*
 * Returns the log density of a Dirichlet distribution at x: the sum of (a_i - 1)·log x_i, minus
 * the summed logGamma(a_i), plus logGamma of the sum of a.
 */
package WelraVia;

import org.apache.commons.math.special.Gamma;

public class Dirichlet
{
	public static double pDirichletLN(double[] x, double[] a)
	{
		double ret = 0.0;
		double b = 0.0; for (int i = 0; i < a.length; i++) { b += Gamma.logGamma(a[i]); }
		double c = 0.0; for (int i = 0; i < a.length; i++) { c += a[i]; }
		double d = Gamma.logGamma(c);
		double g = 0.0; for (int i = 0; i < a.length; i++) { g += Math.log(x[i]) * (a[i] - 1.0); }
		ret = g - b + d;
		return ret;
	}
}
