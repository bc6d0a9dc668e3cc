/*
 * Draws exponential variates by inverse-transform sampling, so x acts as the rate. Rexponential
 * takes a one-element draw, and main prints a sorted sample of 10000 at rate 10, then its moments
 * rescaled by lambda and lambda squared.
 */
package WelraVia;

import Utils.MersenneTwisterFast;

import java.io.IOException;

public class Rexp {

	public static double[] Rexps(int n, double x) {
		// Each call builds and seeds a new generator from Math.random, so repeated Rexponential
		// calls do not share one stream.
		int seed = (int) (Math.random() * 1000000);
		MersenneTwisterFast mz = new MersenneTwisterFast(seed);
		double[] ret = new double[n];
		for (int i = 0; i < ret.length; i++) {
			// nextDouble lies in [0,1), so 1 - U lies in (0,1] and the log stays finite.
			ret[i] = (-1 / x) * Math.log(1 - mz.nextDouble());
		}
		return ret;
	}

	public static double Rexponential(double x) {
		double[] tmp = Rexps(1, x);
		return tmp[0];
	}

	public static void main(String[] args) throws IOException {
		int n = 10000;
		double lambda = 10;
		double[] result = Rexps(n, lambda);
		MiscUtilY.bublSortDouble(result);
		for (int i = 0; i < result.length; i++) {
			System.out.println(result[i]);
		}
		System.out.println();
		System.out.println(lambda * MiscUtilY.momentX(result, 0, 1));
		System.out.println(lambda * lambda * MiscUtilY.momentCentralX(result, 2));

	}

}
