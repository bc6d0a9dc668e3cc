/*
 * Exercises Calculator, Fisher and Chi2Distribution on small fixed inputs and prints the results.
 * Descriptive statistics on v come first. Next comes a multiple regression in covariance form: it
 * inverts the covariance of mat, multiplies the inverse by the covariance of y with mat to get the
 * slopes, and derives the intercept from the means. Calculator's regression, partial-regression
 * and partial-correlation routines then run on the same data, followed by percentiles, a
 * chi-square tail and several Fisher and Hardy-Weinberg tests.
 */
package WelraVia;

import IxbeMex.MatrixExec;

public class TestRun {

	public static void main(String[] args) {
		double[] v = { 1, 3, 2, 4.5 };
		double mean = Calculator.mean(v);
		System.out.println("mean " + mean);
		double var = Calculator.var(v);
		System.out.println("var " + var);

		double min = Calculator.min(v);
		System.out.println("min " + min);

		double max = Calculator.max(v);
		System.out.println("max " + max);

		double[] sortup = Calculator.sortUp(v);
		System.out.println("sortup");
		for (int i = 0; i < sortup.length; i++) {
			System.out.println(sortup[i]);
		}
		double[] sortdown = Calculator.sortDown(v);
		System.out.println("sortdown");
		for (int i = 0; i < sortdown.length; i++) {
			System.out.println(sortdown[i]);
		}
		double[] mode = Calculator.mode(v);
		System.out.println("mode");
		for (int i = 0; i < mode.length; i++) {
			System.out.println(mode[i]);
		}
		double median = Calculator.median(v);
		System.out.println("median " + median);

		double[] y = { 0.9, 1.3, 2.0, 1.8, 2.2, 3.5, 1.9, 2.7, 2.1, 3.6 };
		double[][] mat = { { 1.2, 1.9 }, { 1.6, 2.7 }, { 3.5, 3.7 }, { 4.0, 3.1 }, { 5.6, 3.5 }, { 5.7, 7.5 },
				{ 6.7, 1.2 }, { 7.5, 3.7 }, { 8.5, 0.6 }, { 9.7, 5.1 } };

		double[] yperc = { 0.1, 0.2, 0.2, 0.1, 0.2, 0.5, 0.7 };
		MiscUtilY.addDummyCol(mat);
		double[][] cov = Calculator.covarmatrix(mat);
		MatrixExec.PrintMat(cov, "\t", "\n");
		double[][] c = Calculator.cov(y, mat);
		MatrixExec.PrintMat(c, "\t", "\n");
		double[][] invcov = InvMat.inv(cov);
		MatrixExec.PrintMat(invcov, "\t", "\n");
		// cov times its inverse is printed so the output shows how close the inversion comes to
		// the identity.
		double[][] emat = MatrixExec.Prodmat(cov, invcov);
		MatrixExec.PrintMat(emat, "\t", "\n");
		// The slopes are the normal-equation solution in covariance form, b = Sxx^-1 Sxy.
		double[][] b = MatrixExec.Prodmat(invcov, c);
		MatrixExec.PrintMat(b, "\t", "\n");
		double meany = Calculator.mean(y);
		double[] meanx = Calculator.meanV(mat);
		double[][] meanXmat = MatrixExec.Vec2Mat(meanx);
		double[][] bt = MatrixExec.Transversmat(b);
		double[][] tmp = MatrixExec.Prodmat(bt, meanXmat);
		// The intercept is mean(y) minus b transposed times mean(x); the product is 1x1, so
		// tmp[0][0] holds that dot product.
		double b0 = meany - tmp[0][0];
		System.out.println("b0 " + b0);
		System.out.println("---------");
		Calculator.MultRegression(y, mat);
		// new int arrays are zero-filled, so x is {0} while z is {1}.
		int[] x = new int[1];
		int[] z = { 1 };
		System.out.println("---------");
		Calculator.MultRegressionPartial2(y, mat, x, z);
		System.out.println("---------");
		Calculator.MultRegressionPartial1(y, mat, x);
		System.out.println("---------");
		double pcc = Calculator.partialcorrcoef(y, mat, x, z);
		System.out.println("pcc\n" + pcc);

		double[] percentile = Calculator.Percentile(yperc);
		for (int i = 0; i < percentile.length; i++) {
			System.out.println("yperc percentile\t" + yperc[i] + "\t" + percentile[i]);
		}
		{
			int nn = 1000, mm = 10000;
			boolean[][] testtest = new boolean[nn][mm];
			for (int i = 0; i < nn; i++) {
				for (int j = 0; j < mm; j++) {
					testtest[i][j] = true;
				}
			}
			double chhh = 6.0;
			int df = 1;
			// The upper tail of chi-square with 1 degree of freedom at 6.0 is about 0.014.
			double p = Chi2Distribution.upper(df, chhh);
			System.out.println("chhh df " + df + " " + chhh + " up " + p);
		}
		System.out.println("Fisher");
		{
			// The four counts give a 2x2 table in flat order, which Fisher2x2 takes as its input.
			int[] da = { 5, 8, 100, 250 };
			int[] da2 = { 13, 4, 6, 14 };
			Fisher.P(da);
			double[] Fisher2x2 = Fisher.Fisher2x2(da);
			System.out.println("Fisher two-way one-way " + Fisher2x2[0] + " " + Fisher2x2[1]);
			// The three genotype counts total 100.
			int[] testhwe = { 2, 17, 81 };
			double testhweFisher = Fisher.hweFisher(testhwe);
			double testhweFisherAbecasis = Fisher.hweFisherAbecasis(testhwe);
			System.out.println("testtest " + testhweFisher);
			System.out.println("testtestAb " + testhweFisherAbecasis);
		}
		{
			int[][] ans = { { 1, 2 }, { 2, 3 }, { 3, 4 } };
			int[][] up = new int[ans.length][ans[0].length];
			int[][] down = new int[ans.length][ans[0].length];
			int sumans = 0;
			for (int i = 0; i < ans.length; i++) {
				for (int j = 0; j < ans[i].length; j++) {
					sumans += ans[i][j];
				}
			}
			for (int i = 0; i < ans.length; i++) {
				for (int j = 0; j < ans[i].length; j++) {
					// sumans is 1+2+2+3+3+4 = 15, so up[0][0] = 14 and down[0][0] = -1.
					up[i][j] = sumans - ans[i][j];
					down[i][j] = -ans[i][j];
				}
			}
			int[][] cubedata = { { 20, 45, 26 }, { 32, 42, 29 } };
			Fisher.limitCube(cubedata);
			Fisher.limitCube(ans);
			double exactP2 = Fisher.Fishernxm2(ans);
			System.out.println("Fisher2 " + exactP2);
			double exactP3 = Fisher.Fishernxm2(cubedata);
			System.out.println("Fisher3 " + exactP3);

		}

	}

}
