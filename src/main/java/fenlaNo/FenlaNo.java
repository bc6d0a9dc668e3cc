package fenlaNo;

import RenraVel.Run;

import WelraVia.MiscUtilY;

import java.io.BufferedWriter;
import java.io.FileWriter;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.NormalDistributionImpl;

/**
 * Model for k p-values that are each the minimum of N uniform draws. The density of one such
 * minimum is N(1-p)^(N-1), so the joint likelihood is exp(k ln N + (N-1) lnP).
 */
public class FenlaNo {
	// NML the maximum likelihood estimation of N
	public double Nml;
	// number of p-values
	public int k;
	// sum of log(1 - p) over all p-values
	public double lnP;
	// a0,a1...,a(k-1),a(k)
	public double[] as;
	// log(a0),log(a1)...,log(a(k-1)),log(a(k))
	public double[] lnAs;

	public double like0,
			cumulLike0,
			// cumulative likelihood ratio at n = 0
			cumulLikeRatio0;

	// Lml the likelihood of Nml, lnLml its logarithm
	public double Lml, lnLml;

	/**
	 * Writes infile + "_out0.txt" through "_out4.txt". File 4 gets rows only when -p is given.
	 */
	public static void main(String[] args) throws Exception {
		String infile = "";
		double thres = 0.0000001;
		double ciIn = 0.95;
		int type = 0;
		int numplot = 100;
		// observed T (the mlmin P-value) in eigen result
		String orpfile = "";
		// Each flag takes the following argument as its value, so a flag given as the last
		// argument throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-f")) {
				infile = args[i + 1];

			} else if (args[i].equals("-t")) {
				thres = Double.parseDouble(args[i + 1]);
			} else if (args[i].equals("-a")) {
				ciIn = Double.parseDouble(args[i + 1]);
				// type of confidence interval
			} else if (args[i].equals("-b")) {
				type = Integer.parseInt(args[i + 1]);
				// number of points drawn in the plot
			} else if (args[i].equals("-n")) {
				numplot = Integer.parseInt(args[i + 1]);
			} else if (args[i].equals("-p")) {
				orpfile = args[i + 1];
			}

		} // args

		String[][] fileContents = Run.readDatFileIOStringTABString(infile);
		double[] plist = new double[fileContents.length];

		// the p-values in the first column give the max likelihood estimation

		for (int i = 0; i < fileContents.length; i++) {
			// Only the first tab-separated column is read. A non-numeric entry throws
			// NumberFormatException.
			plist[i] = Double.parseDouble(fileContents[i][0]);
		}

		String out = infile + "_out";
		int numouts = 5;
		String[] outfiles = new String[numouts];
		for (int i = 0; i < outfiles.length; i++) {
			outfiles[i] = out + i + ".txt";
		}
		BufferedWriter[] bw = new BufferedWriter[outfiles.length];
		for (int i = 0; i < bw.length; i++) {
			bw[i] = null;
		}

		for (int i = 0; i < bw.length; i++) {
			bw[i] = new BufferedWriter(new FileWriter(outfiles[i]));
		}

		FenlaNo mlp = new FenlaNo(plist);
		// This is only the starting upper bracket for the searches, which double it when the
		// target lies beyond it.
		double ceil = plist.length * 10;

		CImlMinP ciM = new CImlMinP(mlp, type, ciIn, ceil, thres);
		// file0
		ciM.PrintCImlMinP("\t", "\n");
		ciM.PrintFileCImlMinP(bw[0], "\t", "\n");
		bw[0].close();
		// file1
		ciM.DrawPlot(numplot, "\t", "\n");
		ciM.DrawPlotFile(bw[1], numplot, "\t", "\n");
		bw[1].close();

		// file2
		// ps
		// N_ml_p(this)
		// CI-low, CI-high

		double[] Nmlps = ciM.ObsQuantile(mlp, plist, mlp.Nml);
		double[] ciLowps = ciM.ObsQuantile(mlp, plist, ciM.cilow);
		double[] ciHighps = ciM.ObsQuantile(mlp, plist, ciM.cihigh);

		for (int i = 0; i < plist.length; i++) {
			Run.out3File(bw[2], plist[i] + "\t" + Nmlps[i] + "\t" + ciLowps[i]
					+ "\t" + ciHighps[i] + "\n");
		
			 System.out.println(plist[i] + "\t" + Nmlps[i] + "\t" +
			 ciLowps[i] + "\t" + ciHighps[i]);
		}

		bw[2].close();
		// end file2
		// end output 0 1 2

		// file3
		//
		// estimation of k/N L(p) its distribution
		// need sort Nmlps
		// file3 L(p1) L(p2)...

		 MiscUtilY.quickSortDouble(Nmlps, 0, Nmlps.length - 1);
		 // Both arrays are sorted independently, so each row of file 3 pairs the i-th smallest p
		 // with the i-th smallest quantile rather than the original pairs. This must happen after
		 // file 2 is written, which keeps the input order.
		 MiscUtilY.quickSortDouble(plist, 0, plist.length - 1);

		for (int i = 0; i < plist.length; i++) {
			// Plotting position (i+1)/(k+1). For k=4 it gives 0.2, 0.4, 0.6, 0.8.
			double tmp = 1.0 * (i + 1) / (plist.length + 1);
			Run.out3File(bw[3], plist[i] + "\t" + Nmlps[i] + "\t" + tmp + "\n");
			 System.out
			 .println(plist[i] + "\t" + "\t" + Nmlps[i] + "\t" + tmp);
		}

		bw[3].close();

		// file4
		// when use min P from each eigen value
		// orplist is T
		// Nml (ps) ciLow,ciHigh (ps) should be in this

		if (!orpfile.equals("")) {
			String[][] orpsFileContents = Run.readDatFileIOStringTABString(orpfile);
			double[] orplist = new double[orpsFileContents.length];

			for (int i = 0; i < orpsFileContents.length; i++) {
				orplist[i] = Double.parseDouble(orpsFileContents[i][0]);
			}

			double[] NmlpsOr = ciM.ObsQuantile(mlp, orplist, mlp.Nml);
			double[] ciLowpsOr = ciM.ObsQuantile(mlp, orplist, ciM.cilow);
			double[] ciHighpsOr = ciM.ObsQuantile(mlp, orplist, ciM.cihigh);
			// output 4
			// file 4 T,(1-(1-T)^n),Nml(ps),ci-low,ci-high
			for (int i = 0; i < orplist.length; i++) {
				// The exponent is the number of T values. For T=0.01 and 5 values: 1-0.99^5 =
				// 0.049.
				double tmpFWER = 1 - Math.pow(1 - orplist[i], orplist.length);
				Run.out3File(bw[4], orplist[i] + "\t" + tmpFWER + "\t"
						+ NmlpsOr[i] + "\t" + ciLowpsOr[i] + "\t"
						+ ciHighpsOr[i] + "\n");
				 System.out.println(orplist[i] + "\t" + tmpFWER + "\t" +
				 NmlpsOr[i] + "\t" + ciLowpsOr[i] + "\t" + ciHighpsOr[i]);
			}
			bw[4].close();
		}

	}

	// file0
	// CI low, CI-high
	//
	// file1
	// draw the curve with numplot points

	// file2
	// ps
	// N_ml_p(this)
	// CI-low, CI-high

	public void PrintFile(FenlaNo mlp, double[] plist, double[] orplist,
			BufferedWriter[] bw, int type, int numplot, double ciIn,
			double thres) {

		// Sorts the caller's plist in place.
		double ceil = plist.length * 10;

		CImlMinP ciM = new CImlMinP(mlp, type, ciIn, ceil, thres);
		// file0
		ciM.PrintFileCImlMinP(bw[0], "\t", "\n");
		// file1
		ciM.DrawPlotFile(bw[1], numplot, "\t", "\n");

		// file2
		// ps
		// N_ml_p(this)
		// CI-low, CI-high

		double[] Nmlps = ciM.ObsQuantile(mlp, plist, mlp.Nml);
		double[] ciLowps = ciM.ObsQuantile(mlp, plist, ciM.cilow);
		double[] ciHighps = ciM.ObsQuantile(mlp, plist, ciM.cihigh);

		for (int i = 0; i < plist.length; i++) {
			Run.out3File(bw[2], plist[i] + "\t" + Nmlps[i] + "\t" + ciLowps[i]
					+ "\t" + ciHighps[i] + "\n");
			System.out.println(plist[i] + "\t" + Nmlps[i] + "\t" + ciLowps[i]
					+ "\t" + ciHighps[i]);
		}
		// end file2
		// end output 0 1 2

		// file3
		//
		// estimation of k/N L(p) its distribution
		// need sort Nmlps
		// file3 L(p1) L(p2)...

		MiscUtilY.quickSortDouble(Nmlps, 0, Nmlps.length - 1);
		MiscUtilY.quickSortDouble(plist, 0, plist.length - 1);

		for (int i = 0; i < plist.length; i++) {
			double tmp = 1.0 * (i + 1) / (plist.length + 1);
			Run.out3File(bw[3], plist[i] + "\t" + Nmlps[i] + "\t" + tmp + "\n");
			System.out
					.println(plist[i] + "\t" + "\t" + Nmlps[i] + "\t" + tmp);
		}

		// file4
		// when use min P from each eigen value
		// orplist is T
		// Nml (ps) ciLow,ciHigh (ps) should be in this

		double[] NmlpsOr = ciM.ObsQuantile(mlp, orplist, mlp.Nml);
		double[] ciLowpsOr = ciM.ObsQuantile(mlp, orplist, ciM.cilow);
		double[] ciHighpsOr = ciM.ObsQuantile(mlp, orplist, ciM.cihigh);
		// output 4
		// file 4 T,(1-(1-T)^n),Nml(ps),ci-low,ci-high
		for (int i = 0; i < orplist.length; i++) {
			double tmpFWER = 1 - Math.pow(1 - orplist[i], orplist.length);
			Run.out3File(bw[4], orplist[i] + "\t" + tmpFWER + "\t"
					+ NmlpsOr[i] + "\t" + ciLowpsOr[i] + "\t" + ciHighpsOr[i]
					+ "\n");
			System.out.println(orplist[i] + "\t" + tmpFWER + "\t" + NmlpsOr[i]
					+ "\t" + ciLowpsOr[i] + "\t" + ciHighpsOr[i]);
		}
	}

	// output files except ORP, FWER
	// only output 0 1 2 3
	public void PrintFileNogcCorrP(FenlaNo mlp, double[] plist,
			BufferedWriter[] bw, int type, int numplot, double ciIn,
			double thres) {

		// Same as PrintFile up to file 3. Sorts the caller's plist in place.
		double ceil = plist.length * 10;

		CImlMinP ciM = new CImlMinP(mlp, type, ciIn, ceil, thres);
		// file0
		ciM.PrintFileCImlMinP(bw[0], "\t", "\n");
		// file1
		ciM.DrawPlotFile(bw[1], numplot, "\t", "\n");

		// file2
		// ps
		// N_ml_p(this)
		// CI-low, CI-high

		double[] Nmlps = ciM.ObsQuantile(mlp, plist, mlp.Nml);
		double[] ciLowps = ciM.ObsQuantile(mlp, plist, ciM.cilow);
		double[] ciHighps = ciM.ObsQuantile(mlp, plist, ciM.cihigh);

		for (int i = 0; i < plist.length; i++) {
			Run.out3File(bw[2], plist[i] + "\t" + Nmlps[i] + "\t" + ciLowps[i]
					+ "\t" + ciHighps[i] + "\n");
			System.out.println(plist[i] + "\t" + Nmlps[i] + "\t" + ciLowps[i]
					+ "\t" + ciHighps[i]);
		}
		// end file2
		// end output 0 1 2

		// file3
		//
		// estimation of k/N L(p) its distribution
		// need sort Nmlps
		// file3 L(p1) L(p2)...

		MiscUtilY.quickSortDouble(Nmlps, 0, Nmlps.length - 1);
		MiscUtilY.quickSortDouble(plist, 0, plist.length - 1);

		for (int i = 0; i < plist.length; i++) {
			double tmp = 1.0 * (i + 1) / (plist.length + 1);
			Run.out3File(bw[3], plist[i] + "\t" + Nmlps[i] + "\t" + tmp + "\n");
			System.out
					.println(plist[i] + "\t" + "\t" + Nmlps[i] + "\t" + tmp);
		}

	}

	// input a the p-values would be max likelihood estimation
	public FenlaNo(double[] ps) {
		// A p of 0 adds nothing to lnP, and a p of 1 makes lnP negative infinity.
		k = ps.length;
		lnP = 0;
		for (int i = 0; i < ps.length; i++) {
			lnP = lnP + Math.log(1 - ps[i]);
		}
		// Root of d/dN (k ln N + (N-1) lnP) = 0. For ps = {0.5, 0.5}: lnP = -1.386 and Nml =
		// 1.443. An empty list gives 0/0 = NaN.
		Nml = -1 * (double) k / lnP;
		as = new double[k + 1];
		lnAs = new double[k + 1];

		// lnAs[i] = ln(k! / (i! s^(k-i+1))) with s = -lnP. These are the coefficients of the
		// antiderivative -e^((n-1)lnP) sum a_i n^i of the likelihood. For the example above, a0 =
		// 2/1.386^3 = 0.751.
		lnAs[k] = -Math.log(-lnP);
		for (int i = k - 1; i >= 0; i--) {
			lnAs[i] = lnAs[i + 1] + Math.log((double) (i + 1)) - Math.log(-lnP);
		}
		for (int i = 0; i <= k; i++) {
			as[i] = Math.exp(lnAs[i]);
		}
		like0 = 0;
		// Must be set before cumulLikeRatio0 and before any ratio method is called, since all of
		// them subtract it.
		lnLml = k * Math.log(Nml) + (Nml - 1) * lnP;
		// Antiderivative at n=0, divided by Lml. Since it tends to 0 as n grows, its negative is
		// the whole area under the ratio curve.
		cumulLikeRatio0 = -Math.exp(lnAs[0] - 1 * lnP - lnLml);
	}

	// two-sided cumulative standardized likelihood of a:
	// lower side up to a plus upper side beyond the point of equal likelihood ratio

	public double QuantileBothSide(FenlaNo mlp, double a, double ceil,
			double thres) {
		// For a below Nml this is the likelihood mass in both tails outside [a, equiv]. It rises
		// from 0 at a=0 to about 1 at a=Nml.
		double ret = 0;
		// two-sided
		// like ratio( T ) FenlaNo::LikelihoodRatio (a)
		// cumulative like( both side ) seekUppEquiv( mlp, a, ceil, thres)
		/*
		 * cumul T = lower + 1 - upper
		 */
		double equiv = mlp.seekUppEquiv(mlp, a, ceil, thres);
		System.out.println("equiv=" + equiv);

		double tmp = 1.0 - mlp.CumulStandLike(mlp, equiv);
		System.out.println("1=" + mlp.CumulStandLike(mlp, a) + " 2=" + tmp);
		ret = mlp.CumulStandLike(mlp, a) + 1 - mlp.CumulStandLike(mlp, equiv);
		return ret;
	}

	public double seekQuantileFenlaNoTwoSide(FenlaNo mlp, double q1,
			double ceil, double thres) {

		double ret = 0;
		// Bisects on [0, Nml] for the point whose two-tail mass equals 1 - q1.
		double q = 1 - q1;

		double lower = 0;
		double higher = Nml;
		System.out.println("NML=" + Nml);
		double middle = higher / 2.0;
		System.out.println("h");
		double h = QuantileBothSide(mlp, higher, ceil, thres);
		System.out.println("l");
		double l = QuantileBothSide(mlp, lower, ceil, thres);
		System.out.println("m");
		double m = QuantileBothSide(mlp, middle, ceil, thres);

		while ((higher - lower > thres)) {

			if (q >= l && q <= m) {
				higher = middle;
				h = m;
				middle = (lower + higher) / 2;
				m = QuantileBothSide(mlp, middle, ceil, thres);
			} else if (q >= m && q <= h) {
				lower = middle;
				l = m;
				middle = (lower + higher) / 2;
				m = QuantileBothSide(mlp, middle, ceil, thres);
			} else if (q > h) {
				// change quantile range
				higher *= 2;
				h = QuantileBothSide(mlp, higher, ceil, thres);
				middle = (lower + higher) / 2;
				m = QuantileBothSide(mlp, middle, ceil, thres);
			}
		}

		ret = (higher + lower) / 2;
		return ret;
	}

	// seeks the point above Nml whose likelihood ratio equals that of a
	public double seekUppEquiv(FenlaNo mlp, double a, double ceil, double thres) {
		// The likelihood ratio falls from 1 at Nml as n grows, so l <= m <= h holds throughout.
		// When q is below l, the bracket moves up to [higher, 2*higher].
		double ret = 0;
		double lower = mlp.Nml;

		// q is the Nml-Likleihood ratio of a
		double q = mlp.LikelihoodRatio(a);

		double higher = ceil;
		if (higher <= lower) {
			higher = lower * 10;
		}
		// higher > lower
		// h >= l
		double middle = (lower + higher) / 2.0;
		double l = mlp.LikelihoodRatio(higher);
		double h = mlp.LikelihoodRatio(lower);

		// m the middle point of likelihood ration on middle
		double m = mlp.LikelihoodRatio(middle);

		while ((higher - lower > thres)) {
			if (q >= l && q <= m) {
				lower = middle;
				h = m;
				middle = (lower + higher) / 2;
				m = LikelihoodRatio(middle);
			} else if (q >= m && q <= h) {
				higher = middle;
				l = m;
				middle = (lower + higher) / 2;
				m = mlp.LikelihoodRatio(middle);
			} else if (q < l) {
				// change range
				double tmphigh = higher * 2;
				lower = higher;
				higher = tmphigh;
				middle = (higher + lower) / 2;
				h = l;
				m = mlp.LikelihoodRatio(middle);
				l = mlp.LikelihoodRatio(higher);
			}
		}

		ret = (higher + lower) / 2;
		return ret;
	}

	// seeks the point where the cumulative standardized likelihood reaches q
	public double seekQuantileFenlaNo(FenlaNo mlp, double q, double ceil,
			double thres) {

		// Relies on CumulStandLike being increasing in n, which holds because it integrates a
		// positive likelihood.
		double ret = 0;
		double lower = 0;
		double higher = ceil;
		double middle = higher / 2.0;
		double h = CumulStandLike(mlp, higher);
		double l = CumulStandLike(mlp, lower);
		double m = CumulStandLike(mlp, middle);

		while ((higher - lower > thres)) {
			if (q >= l && q <= m) {
				higher = middle;
				h = m;
				middle = (lower + higher) / 2;
				m = CumulStandLike(mlp, middle);
			} else if (q >= m && q <= h) {
				lower = middle;
				l = m;
				middle = (lower + higher) / 2;
				m = CumulStandLike(mlp, middle);
			} else if (q > h) {
				// change quantile range
				higher *= 2;
				h = CumulStandLike(mlp, higher);
				middle = (lower + higher) / 2;
				m = CumulStandLike(mlp, middle);
			}
		}

		ret = (higher + lower) / 2;
		return ret;
	}

	// starts from 0
	public double CumulativeLikeRatio(double n) {
		// At n=0 only the i=0 term is nonzero. Evaluating 0 * log(0) in the loop would give NaN.
		double ret = 0;
		if (n != 0) {
			for (int i = 0; i < lnAs.length; i++) {
				ret += -Math.exp(lnAs[i] + i * Math.log(n) + (n - 1) * lnP
						- lnLml);
			}
		} else {
			ret += -Math.exp(lnAs[0] + (n - 1) * lnP - lnLml);
		}
		return ret;

	}

	public double CumulativeLikeRatio0(double lnP, double lnLml) {
		double ret = 0;
		ret += -Math.exp(lnAs[0] - 1 * lnP - lnLml);

		return ret;

	}

	/**
	 * Integral of the likelihood from 0 to n over the integral from 0 to infinity, in [0, 1].
	 */
	public double CumulStandLike(FenlaNo mlp, double n) {
		double ret = 0;
		ret = (mlp.CumulativeLikeRatio(n) - mlp.cumulLikeRatio0)
				/ (-mlp.cumulLikeRatio0);
		return ret;
	}

	/**
	 * Same as CumulativeLikeRatio without the division by Lml, so it can overflow for large k.
	 */
	public double CumulativeLike(double n) {
		double ret = 0;
		if (n != 0) {
			for (int i = 0; i < lnAs.length; i++) {
				ret += -Math.exp(lnAs[i] + i * Math.log(n) + (n - 1) * lnP);
			}
		} else {
			ret += -Math.exp(lnAs[0] - lnP);
		}
		return ret;

	}

	public double CumulativeLike0(double lnP) {
		double ret = 0;
		ret += -Math.exp(lnAs[0] - lnP);
		return ret;

	}

	/**
	 * Computed in log space so that large k cannot overflow. Equals 1 at n = Nml and 0 at n = 0.
	 */
	public double LikelihoodRatio(double n) {
		double ret = Likelihood(n) / Lml;
		if (n == 0) {
			ret = 0;
		} else {
			ret = k * Math.log(n) + (n - 1) * lnP - lnLml;
			ret = Math.exp(ret);
		}
		return ret;
	}

	/**
	 * Returns 0 at n=0 instead of evaluating log(0).
	 */
	public double Likelihood(double n) {
		double ret = 0;
		if (n != 0) {
			ret = k * Math.log(n) + (n - 1) * lnP;
			ret = Math.exp(ret);
		}
		return ret;
	}

	public void PrintFenlaNo(String sep1, String sep2) {
		String ret = StringFenlaNo(sep1, sep2);
		System.out.println(ret);
	}

	public void PrintBriefFenlaNo(String sep1, String sep2) {
		String ret = StringBriefFenlaNo(sep1, sep2);
		System.out.println(ret);
	}

	public String StringFenlaNo(String sep1, String sep2) {
		String ret = "";
		ret += "Nml" + sep1 + Nml + sep2;
		ret += "k" + sep1 + k + sep2;
		ret += "lnP" + sep1 + lnP + sep2;
		ret += "lnAs" + sep2;
		for (int i = 0; i < lnAs.length; i++) {
			ret += lnAs[i] + sep1;
		}
		ret += sep2;
		ret += "as" + sep2;
		for (int i = 0; i < as.length; i++) {
			ret += as[i] + sep1;
		}
		ret += sep2;
		return ret;
	}

	public String StringBriefFenlaNo(String sep1, String sep2) {
		String ret = "";
		ret += "Nml" + sep1 + Nml + sep2;
		ret += "k" + sep1 + k + sep2;
		ret += "lnP" + sep1 + lnP + sep2;
		return ret;
	}

	// minimum value among N outs
	public static double outMinP(int N) {
		// Minimum of N uniforms, the quantity the model assumes. N <= 1 returns a single draw.
		double ret = Math.random();
		for (int i = 1; i < N; i++) {
			double tmp = Math.random();
			if (tmp < ret)
				ret = tmp;
		}
		return ret;

	}

	// get the minimum p-value from every dups in N outs
	public static double outMinP2(int N, int dup) {
		// Draws repeat in groups of dup+1. N=6 with dup=2 gives two independent draws, each used
		// three times.
		double ret = Math.random();
		int count = 1;
		for (int i = 1; i < N; i++) {
			double tmp = ret;
			if (count == 0)
				tmp = Math.random();

			if (count == dup) {
				count = 0;
			} else {
				count += 1;
			}

			if (tmp < ret)
				ret = tmp;
		}
		return ret;

	}

	// tmp are correlated with factor r
	// as it become largee and proximate to 1
	// tmp become one random variable
	public static double outMinP3(int N, int dup, double r) {
		// Within a group, each value is redrawn from a normal centered on the previous one with sd
		// tmp*(1-r). A draw outside (0,1) keeps the previous value, so larger r gives closer
		// values.
		double ret = Math.random();
		double prev = 0;
		prev = ret;
		int count = 1;
		double tmp = ret;
		int df = 1;

		for (int i = 1; i < N; i++) {
			if (count == 0)
				tmp = Math.random();
			else {

				try {
					NormalDistributionImpl normDist = new NormalDistributionImpl(
							tmp, tmp * (1 - r));
					double b = normDist.inverseCumulativeProbability(Math
							.random());
					if (b > 0 && b < 1)
						tmp = b;
				} catch (MathException e) {

				}
			}

			if (count == dup) {
				count = 0;
			} else {
				count += 1;
			}

			if (tmp < ret)
				ret = tmp;
		}
		return ret;

	}

}
