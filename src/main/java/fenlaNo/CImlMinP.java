/*
 * Computes a confidence interval for the value Nml held by a FenlaNo object, where Nml plays the
 * role of n in p=1-(1-p_(i))^n, and turns Nml and both interval ends into per-test nominal p-value
 * thresholds for each cutoff. The constructor does all of this computation. The string, print and
 * plot methods only read cilow, cihigh and nominalP, and ask mlp for the likelihood ratio and
 * standardized cumulative likelihood at chosen n values.
 */
package fenlaNo;

import RenraVel.Run;

import java.io.BufferedWriter;

/*
 * confidence interval of K for minP/correctionFactor
 */
public class CImlMinP {
	public FenlaNo mlp;
	/**
	 * 0 selects a two-sided search in which cihigh is derived from cilow. 1 selects two quantile
	 * searches with equal tails. Any other value leaves cilow and cihigh at 0.0.
	 */
	public int cimethod;
	public double cirange;

	// confidence interval
	public double cilow, cihigh; 

	public double[] cutoff = {0.01, 0.05, 0.10};
	/**
	 * Row 0 is for Nml, row 1 for cilow and row 2 for cihigh, with one column per entry of cutoff.
	 * The constructor rebuilds it with the same shape.
	 */
	public double[][] nominalP = new double[3][cutoff.length];

	// computational solver for estim of min P
	public double ceil;
	public double thres;

	public CImlMinP(FenlaNo mlp_, int
		cimethod_, double cirange_, double ceil_,
		double thres_) {
		this.mlp = mlp_;
		this.cimethod = cimethod_;
		this.cirange = cirange_;
		this.ceil = ceil_;
		this.thres = thres_;
		// confidence interval
		if (cimethod == 0) { // two-sided, upper bound equivalent to lower
			System.out.println("A");
			this.cilow = mlp.seekQuantileFenlaNoTwoSide(mlp,
				cirange, ceil, thres);
			System.out.println("B");
			// cilow must be known first, because the upper bound is sought as the point equivalent
			// to it.
			this.cihigh = mlp.seekUppEquiv(mlp, cilow,
				ceil, thres);
			System.out.println("C");
		} else if (cimethod == 1) {
			// Splits the leftover probability evenly between both tails: cirange 0.95 gives low
			// 0.025 and high 0.975.
			double low = (1.0-cirange)/2.0;
			double high = 1.0-low;
			this.cilow = mlp.seekQuantileFenlaNo(mlp,
				low, ceil, thres);
			this.cihigh = mlp.seekQuantileFenlaNo(mlp,
				high, ceil, thres);
		}

		this.nominalP = new double[3][cutoff.length];
		// convert Nml, cilow, cihigh to pvals
		for (int i=0; i<this.nominalP[0].length; i++) {
			// 1-(1-p_(i))^(n)=p
			// t=-log(1-p_(i))
			// p=1-e^(-nt)
			this.nominalP[0][i] =
				1.0-Math.pow(1.0-cutoff[i], 1.0/mlp.Nml);
			this.nominalP[1][i] =
				1.0-Math.pow(1.0-cutoff[i], 1.0/cilow);
			this.nominalP[2][i] =
				1.0-Math.pow(1.0-cutoff[i], 1.0/cihigh);	
		}
	}

	/*
	 * given n obtain quantile from orig obs
	 * ret_i=1-(1-(ps_i))^n
	 */
	public double[] ObsQuantile(
		FenlaNo mlp, double[] ps, double n) {
		double[] ret = new double[ps.length];
		for (int i=0; i<ret.length; i++) {
			// Inverse of the constructor's conversion: ps 0.00512 with n 10 gives about 0.05.
			ret[i] = 1.0-Math.pow(1.0-ps[i], n);
		}
		return ret;
	}

	public String StringCImlMinP(String sep1, String sep2) {
		String ret = "";
		ret = ret + this.mlp.StringBriefFenlaNo(sep1, sep2);

		ret = ret + sep2+"method"+sep1+this.cimethod
			+sep2;
		ret = ret +"cirange"+sep1+this.cirange
			+sep2;
		ret = ret +"Nml"+sep1+this.mlp.Nml+sep2;

		// The two leading separators leave the label and n columns blank, so "like", "cumul" and
		// the cutoffs line up above the values of each row.
		ret = ret + sep1+sep1+"like"+sep1+"cumul"+
			sep1;
		for (int i=0; i<this.cutoff.length; i++) {
			ret = ret + cutoff[i]+sep1;
		}
		ret = ret + sep2;
		for (int i=0; i<this.nominalP.length; i++) {
			if (i == 0) {
				// Each row holds a label, the n value, the likelihood ratio, the standardized
				// cumulative likelihood, and then the nominalP row.
				ret = ret + "nML"+sep1+this.mlp.Nml
					+sep1;
				double tmp = this.mlp.LikelihoodRatio
					(this.mlp.Nml);
				ret = ret + tmp + sep1;
				tmp = this.mlp.CumulStandLike
					(this.mlp, this.mlp.Nml);
				ret = ret + tmp + sep1;
			} else if (i == 1) {
				ret = ret + "ciLow"+sep1+this.cilow
					+sep1;
				double tmp = this.mlp.LikelihoodRatio
					(this.cilow);
				ret = ret + tmp + sep1;
				tmp = this.mlp.CumulStandLike
					(this.mlp, this.cilow);
				ret = ret + tmp + sep1;
			} else if (i == 2) {
				ret = ret + "ciHigh"+sep1+this.cihigh
					+sep1;
				double tmp = this.mlp.LikelihoodRatio
					(this.cihigh);
				ret = ret + tmp + sep1;
				tmp = this.mlp.CumulStandLike
					(this.mlp, this.cihigh);
				ret = ret + tmp + sep1;
			}
			for (int j=0; j<this.nominalP[i].length; j++) {
				ret = ret + this.nominalP[i][j] +sep1;
			}
			ret = ret + sep2;
		}
		return ret;
	}

	public void PrintCImlMinP(String sep1, String sep2) {
		String ret = StringCImlMinP(sep1, sep2);
		System.out.println(ret);
	}

	public void PrintFileCImlMinP(
		BufferedWriter bw, String sep1, String sep2) {
		String ret = StringCImlMinP(sep1, sep2);
		Run.out3File(bw, ret);
	}

	public void DrawPlot(int numplot, 
		String sep1, String sep2) {
		double nlen = numplot;
		// The range reaches twice the distance between Nml and each bound beyond that bound, with
		// the lower end clamped at 0. With Nml 100, cilow 80 and cihigh 130 it spans 40 to 190.
		double ninit = this.cilow - (this.mlp.Nml - this.cilow)*2.0;
		if (ninit < 0.0) {
			ninit = 0.0;
		}
		double nend = this.cihigh + (this.cihigh - this.mlp.Nml)*2.0;
		// numplot points start at ninit and are spaced by this step, so the last point is nend
		// minus one step. With the example above and numplot 150, the step is 1 and the points run
		// from 40 to 189.
		double nkizami = (nend-ninit)/nlen;
		for (int i=0; i<numplot; i++) {
			double tmpn = ninit + i*nkizami;
			String tmp = tmpn + sep1;
			// likelihood
			double likeRatio =
				this.mlp.LikelihoodRatio(tmpn);
			tmp = tmp + likeRatio +sep1;
			// cumulative distb standardized
			double cumlikeRatioStand =
				this.mlp.CumulStandLike(this.mlp, tmpn);
			tmp = tmp + cumlikeRatioStand + sep1;

			System.out.println(tmp);
		}
		
	}
	/**
	 * Same grid as DrawPlot, but each row is written to bw and ends with sep2.
	 */
	public void DrawPlotFile(
		BufferedWriter bw, int numplot,
		String sep1, String sep2) {
		double nlen = numplot;
		double ninit = this.cilow - (this.mlp.Nml - this.cilow)*2.0;
		if (ninit < 0.0) {
			ninit = 0.0;
		}
		double nend = this.cihigh + (this.cihigh - this.mlp.Nml)*2.0;
		double nkizami = (nend-ninit)/nlen;
		for (int i=0; i<numplot; i++) {
			double tmpn = ninit + i*nkizami;
			String tmp = tmpn + sep1;
			// likelihood
			double likeRatio =
				this.mlp.LikelihoodRatio(tmpn);
			tmp = tmp + likeRatio +sep1;
			// cumulative distb standardized
			double cumlikeRatioStand =
				this.mlp.CumulStandLike(this.mlp, tmpn);
			tmp = tmp + cumlikeRatioStand + sep1;
			tmp = tmp + sep2;
			Run.out3File(bw, tmp);
		}
		
	}
}
