/*
 * Tabulates, for each N from 0 to 100 and each k from N down to 0, the regularized incomplete beta
 * from probBTP at alpha 0.05. Each row, N first and then the values, goes tab-separated to stdout
 * and, through Run.out3File, to a file named after the parameters. likelihoodBTP expands the same
 * integral as an alternating binomial sum, and probBTP2 normalizes that sum by its value at alpha
 * 1.
 */
package WelraVia;

import RenraVel.Run;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.math.MathException;
import org.apache.commons.math.special.Beta;

public class binominalTestForPermutation {

	public static void main(String[] args) {

		int minN = 0, MaxN = 100;
		double alpha = 0.05;
		String out = "minN" + (minN) + "maxN" + MaxN + "alpha" + alpha + "_" + ".txt";
		File regulator = new File(out);
		try {
			BufferedWriter bwreg = new BufferedWriter(new FileWriter(regulator));
			{ // probability calculation
				// Row c has N+1 slots, one for each k.
				double[][] probmat4 = new double[MaxN - minN + 1][0];
				for (int c = 0; c < probmat4.length; c++) {
					int N = minN + c;
					probmat4[c] = new double[N + 1];
					int[] klist = new int[N + 1];
					for (int i = 0; i < klist.length; i++) {
						// Column i holds k = N - i; for N = 2 the columns hold k = 2, 1, 0.
						klist[i] = N - i;
					}
					int k2 = 3;
					int k = N - k2;
					int x = 101;
					double kizami = 1.0 / (x - 1);
					double[] alphalist = new double[x];
					double[] problist = new double[x];
					double[] problistLowerTail = new double[x];
					alphalist[0] = 0;
					for (int i = 1; i < alphalist.length; i++) {
						alphalist[i] = alphalist[i - 1] + kizami;
					}
					// Forcing the last entry to exactly 1.0 absorbs rounding from 100 repeated
					// additions of 0.01.
					alphalist[alphalist.length - 1] = 1.0;

					double[] problist3 = new double[klist.length];
					for (int i = 0; i < klist.length; i++) {
						problist3[i] = probBTP(N, klist[i], alpha);
						probmat4[c][i] = probBTP(N, klist[i], alpha);
					}

					for (int i = 0; i < klist.length; i++) {
					}

				}
				for (int i = 0; i < probmat4.length; i++) {
					int tmpn = minN + i;

					// The first column of each row is N itself.
					System.out.print(tmpn + "\t");
					Run.out3File(bwreg, tmpn + "\t");
					for (int j = 0; j < probmat4[i].length; j++) {
						System.out.print(probmat4[i][j] + "\t");
						Run.out3File(bwreg, probmat4[i][j] + "\t");
					}
					Run.out3File(bwreg, "\n");
					System.out.println();
				}
				bwreg.close();

			}
		} catch (IOException e) {
			System.out.print(e);
		}

	}

	public static double likelihoodBTP(int N, int k, double alpha) {
		double ret = 0;
		double[] sl = Fisher.serialLogfact(N + 1);
		double hugou = 1.0;
		double[] listPreEXP = new double[k + 1];
		for (int i = 0; i <= k; i++) {
			int tmpNKI1 = N - k + i + 1;
			double tmpalpha = Math.log(alpha);
			double tmpLogNKI = Math.log(N - k + i + 1);
			// Term i is log C(k,i) + (N-k+i+1) log alpha - log(N-k+i+1), which integrates
			// t^(N-k)(-t)^i C(k,i) from 0 to alpha. The added 50 scales every term by e^50, and
			// that factor cancels in probBTP2's ratio.
			double tmp = 50 + (sl[k] - sl[i] - sl[k - i] + (N - k + i + 1) * Math.log(alpha)) - Math.log(N - k + i + 1);
			listPreEXP[i] = tmp;
			tmp = Math.exp(tmp);
			tmp = hugou * tmp;
			ret += tmp;
			// Flipping the sign gives the (-1)^i factor from expanding (1-t)^k.
			if (hugou == 1.0) {
				hugou = -1.0;
			} else {
				hugou = 1.0;
			}
		}
		return ret;
	}

	/**
	 * The regularized incomplete beta I_alpha(N-k+1, k+1), the integral from 0 to alpha of
	 * t^(N-k)(1-t)^k over its value at alpha = 1 (commons-math, no cancellation for large N).
	 * For N = k = 1: 2·0.05 - 0.05² = 0.0975 = 1 - 0.95².
	 */
	public static double probBTP(int N, int k, double alpha) {
		try {
			return Beta.regularizedBeta(alpha, N - k + 1, k + 1);
		} catch (MathException e) {
			// A convergence failure inside regularizedBeta shows up as NaN in the table rather
			// than stopping the run.
			return Double.NaN;
		}
	}

	public static double probBTP2(int N, int k, double alpha) {
		double numer = likelihoodBTP(N, k, alpha);
		// At alpha 1 the sum is the full beta integral. For N = k = 1 and alpha 0.05, the
		// numerator is 0.05 - 0.00125 = 0.04875 and the denominator is 1 - 1/2 = 0.5, giving
		// 0.0975.
		double denom = likelihoodBTP(N, k, 1.0);
		double ret = numer / denom;
		return ret;
	}

}
