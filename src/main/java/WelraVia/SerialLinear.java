/*
 * Fits least-squares models to growing prefixes of the (x, y) points: step i fits the first i+1
 * points with MatrixExec.LstSq00 at the given degree, then stores the coefficients in equation[i]
 * and Kinji's residual for that fit in resid[i]. The fits run only when oo is true; otherwise each
 * row stays a zero array of length degree and each resid entry stays zero. StringSerialLinear
 * writes out the first limit rows. main reads a CSV, transposes it so that its first two columns
 * become x and y, and fits degree 1 over every row.
 */
package WelraVia;

import IxbeMex.MatrixExec;

import BranoNor.HasamiuchiN;
import BranoNor.Kinji;

public class SerialLinear {
	public double[] x, y;
	public double[][] equation;
	public int degree;
	public double[] resid;
	boolean oo;
	int limit;

	public static void main(String[] args) {
		String file = "test2.csv";
		String sep = ",";
		double[][] data = Kinji.readPs(file, sep);
		double[][] dataT = MatrixExec.Transversmat(data);
		int degree = 1;
		int limit = dataT[0].length;
		boolean b = true;
		double goal = data[0][0];
		SerialLinear sl = new SerialLinear(dataT[0], dataT[1], degree, limit, b);
		double[] Tes = new double[limit];
		for (int i = 0; i < sl.equation.length; i++) {
			// Pairs coefficient index 1 of each prefix fit with the number of data rows, and
			// passes both to HasamiATE with the CSV's first cell as the goal.
			double[] tmpvars = new double[] { sl.equation[i][1], data.length };
			Tes[i] = HasamiuchiN.HasamiATE(tmpvars, goal);
		}
		for (int i = 0; i < sl.equation.length; i++) {
			System.out.println(sl.equation[i][1] + "\t" + sl.resid[i] + "\t" + Tes[i]);
		}
	}

	public SerialLinear(double[] x_, double[] y_, int degree_, int limit_, boolean oo_) {
		x = MiscUtilY.DeepCopyDouble1(x_);
		y = MiscUtilY.DeepCopyDouble1(y_);
		limit = limit_;
		degree = degree_;
		// limit must not exceed x.length, or x[i] in the loop below throws.
		equation = new double[x.length][degree];
		resid = new double[x.length];
		double[] partx = new double[0];
		double[] party = new double[0];
		oo = oo_;
		// Each pass copies the current prefix into an array one element longer and appends point
		// i, so at i = 2 partx holds x[0], x[1] and x[2].
		for (int i = 0; i < limit; i++) {
			double[] tmpPartx = new double[partx.length + 1];
			double[] tmpParty = new double[party.length + 1];
			for (int j = 0; j < partx.length; j++) {
				tmpPartx[j] = partx[j];
				tmpParty[j] = party[j];
			}
			tmpPartx[tmpPartx.length - 1] = x[i];
			tmpParty[tmpParty.length - 1] = y[i];
			partx = MiscUtilY.DeepCopyDouble1(tmpPartx);
			party = MiscUtilY.DeepCopyDouble1(tmpParty);
			if (oo) {
				equation[i] = MatrixExec.LstSq00(degree, partx, party);
				double[] kinjied = Kinji.Estimate(equation[i], partx);
				resid[i] = Kinji.Resid(kinjied, party);
			}
		}

	}

	public static void PrintSerialLinear(SerialLinear sl, String sep1, String sep2) {
		String ret = StringSerialLinear(sl, sep1, sep2);
		System.out.println(ret);
	}

	public static String StringSerialLinear(SerialLinear sl, String sep1, String sep2) {
		String ret = "";
		ret += "degree" + sep1 + sl.degree + sep2;
		// Walks limit rows, not x.length, matching how many rows the constructor filled.
		for (int i = 0; i < sl.limit; i++) {
			for (int j = 0; j < sl.equation[i].length; j++) {
				ret += sl.equation[i][j] + sep1;
			}
			ret += sl.resid[i] + sep2;
		}
		return ret;
	}

}
