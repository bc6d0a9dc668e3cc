/*
 * Draws random points on the probability simplex with 2^n coordinates and writes them as
 * tab-separated rows. Dirichlet multiplies a ±1 matrix from MakeMatrix by a vector whose first
 * entry is 1 and whose other entries lie between -1 and 1. It keeps the product only if no
 * coordinate is negative, then scales it by 1/2^n. main runs this for n=2 and 1000 points.
 */
package WelraVia;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class DirichletJikken
{
	public static void main(String[] args) throws IOException
	{
		//prerequisite
		int n = 2;//n-element
		int m = 1000;//m-datay
		double[] x = {0.3, 0.3, 0.4};
		double[] a = {0.3, 0.3, 0.3};
		double[][] d = Dirichlet(n, m, 0);
		String outfile = "out2.txt";
		BufferedWriter bw = new BufferedWriter(new FileWriter(outfile));
		String outst = "";
		for (int i = 0; i < d.length; i++) {
			outst = "";
			for (int j = 0; j < d[i].length; j++) {
				outst += d[i][j] + "\t";
			}
			outst += "\n";
			bw.write(outst);
		}
		bw.close();
	}
	public static double[][] Dirichlet(int n, int m, int seed)
	{
		int okcounter = 0;
		int N = (int)Math.pow(2.0, n);
		double[][] ret = new double[m][N];
		// A seed of 0 means a fresh random seed, so such runs cannot be repeated.
		if (seed == 0) { seed = (int)(1000000.0 * Math.random()); }
		MersenneTwisterFast mz = new MersenneTwisterFast(seed);
		double[][] matrix = MakeMatrix(n);
		double[] vector = new double[N];
		vector[0] = 1.0;
		for (int x = 0; x < m; x++) {
			for (int j = 1; j < vector.length; j++) {
				vector[j] = mz.nextDouble();
				if (mz.nextDouble() < 0.5) { vector[j] *= -1.0; }
			}
			for (int i = 0; i < matrix.length; i++) {//matrix[i] is the pointer to array.
				ret[x][i] = 0.0;
				for (int j = 0; j < matrix[i].length; j++) {
					ret[x][i] += matrix[i][j] * vector[j];
				}
			}
	       //last part is to see whether all the x element is positive.
			boolean positive = true;
			for (int i = 0; i < ret[x].length; i++) {
				if (ret[x][i] < 0.0) { positive = false; i = ret[x].length; }
			}
			// Column 0 of the matrix is all ones and every other column sums to zero, so the
			// coordinates sum to 2^n·vector[0] = 2^n, and each kept row sums to exactly 1 after
			// this division.
			if (positive) {
				okcounter += 1;
				for (int i = 0; i < ret[x].length; i++) {
					ret[x][i] = ret[x][i] / N;
				}
			} else {
				// A rejected draw steps x back so the same row is drawn again; the loop ends only
				// after m accepted rows.
				x = x - 1;
			}
		}
		return ret;
	}
	public static double[][] MakeMatrix(int n)
	{
		int N = (int)Math.pow(2.0, n);
		//singlemutant
		int[][] type = new int[N][n];
		// type works as a binary counter with the low bit at index 0; for n=2 the rows are [0,0],
		// [1,0], [0,1], [1,1].
		for (int i = 1; i < type.length; i++) {
			type[i] = MiscUtilY.DeepCopyInt1(type[i - 1]);
			for (int j = 0; j < type[i].length; j++) {
				if (type[i][j] == 0) {
					type[i][j] = 1; j = n;
				} else {
					type[i][j] = 0;
				}
			}
		}
		//matrix-vector
		double[][] ret = new double[N][N];
		for (int i = 0; i < type.length; i++) {//type[i] is the pointer to element of type
			for (int j = 0; j < type.length; j++) {
				ret[j][i] = 1.0;
				for (int k = 0; k < n; k++) {
					// Entry (j,i) is -1 raised to the number of positions where both patterns have
					// a 1. For n=2, row 1 is 1, -1, 1, -1, and the matrix is symmetric.
					if (type[i][k] == 1 && type[j][k] == 1) {
						ret[j][i] *= -1.0;//-1^k
					}
				}
			}
		}
		return ret;
	}
	public static void PrintDouble2(double[][] d)
	{
		for (int i = 0; i < d.length; i++) {
			for (int j = 0; j < d[i].length; j++) {
				System.out.print(d[i][j] + "\t");
			}
			System.out.println();
		}
	}
	public static void PrintInt2(int[][] d)
	{
		for (int i = 0; i < d.length; i++) {
			for (int j = 0; j < d[i].length; j++) {
				System.out.print(d[i][j] + "\t");
			}
			System.out.println();
		}
	}
}
