/*
 * Fits a least-squares line to paired arrays and runs the regression F-test on it. The static
 * helpers build on each other: mean and the sums of squares feed linearRegression, whose fit feeds
 * ess and ssr, which in turn feed s2xy, fstat and ftestLinReg. The two data constructors call
 * these helpers, each of which refits the line, to fill the public result fields. The String and
 * Print methods only format those fields.
 */
package WelraVia;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.FDistributionImpl;

public class LinearRegression {

	public int N;
	public double[] df;// degrés de liberté regression, residu et total

	public double[] SumSq;// somme des carrés de même

	public double[] MeanSq;// moyenne des carrés de regression et de residu

	public double f;// fstats
	public double p;// p-valur

	public double rPearson;
	
	/**
	 * Slope at [0], intercept at [1]. The no-argument constructor leaves this null, so the String
	 * methods then throw NullPointerException.
	 */
	public double [] eqcof;

	public static void main(String[] args) {
		int N = 100;
		double[] x = new double[N];
		double[] y = new double[N];
		for (int i = 0; i < x.length; i++) {
			x[i] = Math.random();
			y[i] = Math.random();
		}
		for (int i = 0; i < x.length; i++) {
			System.out.println(x[i] + "\t" + y[i]);
		}

		x = new double[8];
		y = new double[8];

		x[0] = 1;
		y[0] = 8;
		x[1] = 2;
		y[1] = .5;
		x[2] = 2;
		y[2] = 7.32;
		x[3] = 1;
		y[3] = 5.4;
		x[4] = 2;
		y[4] = 2.1;
		x[5] = 0;
		y[5] = 3.4;
		x[6] = 0;
		y[6] = 5.6;
		x[7] = 0;
		y[7] = 9.3;

		double avx = mean(x);
		double avy = mean(y);
		System.out.println("avx\t" + avx + "\tavy\t" + avy);
		double residx = sxx(x);
		double residy = sxx(y);
		System.out.println("residx\t" + residx + "\tresidy\t" + residy);
		double vx = vx(x);
		double vy = vx(y);
		System.out.println("vx\t" + vx + "\tvy\t" + vy);
		double sxy = sxy(x, y);
		System.out.println("sxy\t" + sxy);
		double rPearson = rPearson(x, y);
		System.out.println("rPearson\t" + rPearson);
		String st = StringLinearRegression(x, y);
		System.out.println(st);
		double tss = sxx(y);
		double ess = ess(x, y);
		double ssr = ssr(x, y);
		System.out.println("tss\t" + tss + "\tess\t" + ess + "\tssr\t" + ssr);
		double s2xy = s2xy(x, y);
		double fstat = fstat(x, y);
		System.out.println("s2xy\t" + s2xy + "\tfstat\t" + fstat);
		double ftestp = ftestLinReg(x, y);
		System.out.println("ftestP\t" + ftestp);
		System.out.println("----------------------\n\n");
		LinearRegression lr = new LinearRegression(x, y);
		lr.PrintLinReg("\t", "\n");
		System.out.println("----------------------\n\n");
		String log="log";
		LinearRegression lrLog = new LinearRegression(x,y,log);
		lrLog.PrintLinReg("\t","\n");
		
	}

	public LinearRegression() {

	}

	public LinearRegression(double[] x, double[] y) {
		N = x.length;
		df = new double[3];
		SumSq = new double[3];
		MeanSq = new double[2];
		eqcof=new double [2];

		// Regression, residual and total degrees of freedom, so N=8 gives 1, 6 and 7. x and y must
		// have the same length, since the helpers index one array by the other's length.
		df[0] = 1;
		df[1] = N - 2;
		df[2] = N - 1;
		SumSq[0] = ssr(x, y);
		SumSq[1] = ess(x, y);
		SumSq[2] = sxx(y);
		// With one regression degree of freedom, the regression mean square equals its sum of
		// squares.
		MeanSq[0] = SumSq[0];
		MeanSq[1] = s2xy(x, y);
		f = fstat(x, y);
		p = ftestLinReg(x, y);
		rPearson = rPearson(x, y);
		eqcof=linearRegression(x,y);
	}
	
	public LinearRegression(double[] x, double[] y, String log) {
		double[] ylog= new double [y.length];
		for(int i =0;i<y.length;i++){
			// Natural log of each y. Zero gives -Infinity and a negative value gives NaN, and
			// either one spreads through every statistic below.
			ylog[i]=Math.log(y[i]);
		}
		N = x.length;
		df = new double[3];
		SumSq = new double[3];
		MeanSq = new double[2];
		eqcof=new double [2];

		df[0] = 1;
		df[1] = N - 2;
		df[2] = N - 1;
		SumSq[0] = ssr(x, ylog);
		SumSq[1] = ess(x, ylog);
		SumSq[2] = sxx(ylog);
		MeanSq[0] = SumSq[0];
		MeanSq[1] = s2xy(x, ylog);
		f = fstat(x, ylog);
		p = ftestLinReg(x, ylog);
		rPearson = rPearson(x, ylog);
		eqcof=linearRegression(x,ylog);
	}
	
	public void PrintLinReg(String sep1, String sep2){
		String ret=StringLinReg(sep1,sep2);
		System.out.println(ret);
	}

	public String StringLinReg(String sep1, String sep2) {
		String ret = "Linear Regression Equation" + sep1;
		String pm="+";
		double seppen=eqcof[1];
		// A negative intercept is printed as a minus sign and its magnitude, so an intercept of
		// -2.5 gives "*x-2.5" rather than "*x+-2.5".
		if(eqcof[1]<0){
			pm="-";
			seppen=-eqcof[1];
		}
		ret += "y=" + eqcof[0] + "*x"+pm+seppen + sep2;
		ret += "Pearson's r" + sep1 + rPearson + sep2;
		ret += "Ftest" + sep2;
		ret += "df" + sep1;
		ret += df[0] + sep1 + df[1] + sep1 + df[2] + sep2;
		ret += "SumSq" + sep1 + SumSq[0] + sep1 + SumSq[1] + sep1 + SumSq[2]
				+ sep2;
		ret += "MeanSq" + sep1 + MeanSq[0] + sep1 + MeanSq[1] + sep2;
		ret += "Fstat" + sep1 + f + sep2;
		ret += "p" + sep1 + p + sep2;
		return ret;
	}

	public String StringLinReg2(String sep1, String sep2) {
		// Same layout as StringLinReg but led by p and without the sign handling, so a negative
		// intercept prints as "+-".
		String ret = p + sep1;
		ret += "Linear Regression Equation" + sep1;
		ret += "y=" + eqcof[0] + "*x+" + eqcof[1] + sep2;
		ret += "Pearson's r" + sep1 + rPearson + sep2;
		ret += "Ftest" + sep2;
		ret += "df" + sep1;
		ret += df[0] + sep1 + df[1] + sep1 + df[2] + sep2;
		ret += "SumSq" + sep1 + SumSq[0] + sep1 + SumSq[1] + sep1 + SumSq[2]
				+ sep2;
		ret += "MeanSq" + sep1 + MeanSq[0] + sep1 + MeanSq[1] + sep2;
		ret += "Fstat" + sep1 + f + sep2;
		ret += "p" + sep1 + p + sep2;
		return ret;
	}

	public static double sum(double[] x) {
		double ret = 0;
		for (int i = 0; i < x.length; i++) {
			ret += x[i];
		}
		return ret;
	}

	public static double mean(double[] x) {
		double ret = 0;
		if (x.length == 0) {
			// Empty input returns -9999 instead of dividing by zero; sxx and the other callers use
			// the result unchecked.
			ret = -9999;
		} else {
			ret = sum(x);
			ret /= x.length;
		}
		return ret;
	}

	// sum of squares x
	public static double sxx(double[] x) {
		double avx = mean(x);
		double ret = 0;

		for (int i = 0; i < x.length; i++) {
			ret += (x[i] - avx) * (x[i] - avx);
		}
		return ret;
	}

	// variance x
	public static double vx(double[] x) {
		double ret = sxx(x);
		// Sample variance with an n-1 divisor; a single element gives 0/0, which is NaN.
		ret /= (x.length - 1);
		return ret;
	}

	// sum of squares x & y
	public static double sxy(double[] x, double[] y) {
		double avx = mean(x);
		double avy = mean(y);
		double ret = 0;

		for (int i = 0; i < x.length; i++) {
			ret += (x[i] - avx) * (y[i] - avy);
		}
		return ret;
	}

	// pearson's r correlation coefficient
	public static double rPearson(double[] x, double[] y) {
		// If either array is constant, sxy and that sxx are both 0, and the result is NaN.
		double ret = sxy(x, y) / Math.sqrt(sxx(x) * sxx(y));
		return ret;
	}

	// linear regression co, [0] is slope, [1] is intercept
	public static double[] linearRegression(double[] x, double[] y) {
		double[] ret = new double[2];

		// The slope is sxy/sxx(x), and the line passes through both means. For the 8-point demo,
		// mean x=1, sxx(x)=6 and sxy=9.92-18.3=-8.38. That gives slope -1.3967 and intercept
		// 5.2025+1.3967=6.5992.
		ret[0] = sxy(x, y) / sxx(x);
		ret[1] = mean(y) - ret[0] * mean(x);

		return ret;
	}

	// return equation as string
	public static String StringLinearRegression(double[] x, double[] y) {
		double[] tmp = linearRegression(x, y);
		String ret = "y=" + tmp[0] + "*x+" + tmp[1];
		return ret;
	}

	// Error Sum of Squares (ESS)
	public static double ess(double[] x, double[] y) {
		double[] linreg = linearRegression(x, y);
		double ret = 0;

		for (int i = 0; i < y.length; i++) {
			// Squared distance of each observed y from the fitted line. SSR plus this ESS equals
			// sxx(y), the total stored in SumSq[2].
			ret += (y[i] - (linreg[0] * x[i] + linreg[1]))
					* (y[i] - (linreg[0] * x[i] + linreg[1]));
		}

		return ret;
	}

	// Regression Sum of Squares (SSR)
	public static double ssr(double[] x, double[] y) {
		double[] linreg = linearRegression(x, y);
		double avy = mean(y);
		double ret = 0;

		for (int i = 0; i < y.length; i++) {
			ret += (linreg[0] * x[i] + linreg[1] - avy)
					* (linreg[0] * x[i] + linreg[1] - avy);
		}

		return ret;
	}

	// variance s2
	public static double s2xy(double[] x, double[] y) {
		// Residual variance with an N-2 divisor, one per fitted coefficient; two points divide by
		// zero.
		double ret = ess(x, y) / (x.length - 2);
		return ret;
	}

	// fstats
	public static double fstat(double[] x, double[] y) {
		// SSR over one degree of freedom, divided by the residual mean square, matching f and
		// MeanSq in the constructors.
		double ret = ssr(x, y) / s2xy(x, y);
		return ret;
	}
	// ftest linear regression
	public static double ftestLinReg(double[] x, double[] y) {
		double fstat = fstat(x, y);
		double ret = 1;
		// With two or fewer points there are no residual degrees of freedom, so the p-value stays
		// 1. It also stays 1 if the distribution throws.
		if (x.length > 2) {
			double[] df = { 1, x.length - 2 };
			FDistributionImpl fd = new FDistributionImpl(df[0], df[1]);

			try {
				// Upper-tail probability of F(1, N-2) at fstat.
				ret = 1 - fd.cumulativeProbability(fstat);
			} catch (MathException e) {			 
			}
		}
		return ret;
	}	
}
