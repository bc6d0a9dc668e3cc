/*
 * Fits Kinji objects to a p-value table, where row 0 is one set and the remaining rows are further
 * sets, then turns the fits into family-wise error rates over grids of thresholds. A constructor
 * first rescores the table with permP. It fits row 0 of the raw and rescored tables, plus the
 * rank-wise mean of the other rows. It then uses Kinji.Estimate on the fitted coefficients to get
 * an effective test count, which FWERlist applies to each threshold. The print and string methods
 * only read fields a constructor filled.
 */
package BranoNor;

import RenraVel.InOut4;
import RenraVel.Parameters;

import IxbeMex.MiscUtil;

import WelraVia.Calculator;

import java.io.BufferedWriter;

public class FromPtable {
	public Kinji EP;
	public Kinji PP;
	public Kinji meanEP;
	public Kinji meanPP;
	public double minEP;
	public double minPP;
	public double meanMinEP;
	public double meanMinPP;
	public double quantileMeanMinEP;
	public double quantileMeanMinPP;
	/**
	 * Effective test count 1/q - 1, where q is what Kinji.Estimate returns for meanMin under the
	 * averaged fit; q = 0.001 gives 999, and q = 0 gives Infinity.
	 */
	public double NeEP;
	public double NePP;
	public double[] FWERep;
	public double[] FWERpp;
	public double[] thresQep;
	public double[] thresQpp;
	/**
	 * Holds 41 thresholds; thresQep, thresQpp, FWERep and FWERpp hold one entry per threshold.
	 */
	public double[] thres;
	/**
	 * Holds 100001 thresholds, paired index by index with FWERepSEKIBUN.
	 */
	public double[] thresSEKIBUN;
	public double[] FWERepSEKIBUN;
	public FWERbibunSekibun FWERbs;
	int type;
	public static void main(String[] args){
		String file = "100m100ind100IterAverage.csv";
		String sep = ",";
		int maxnum = Parameters.MAXNUM;
		double[][] exactP = Kinji.readPs(file,sep);
		permP(exactP);
		boolean dataflag = true;
		FromPtable fpt = new FromPtable(maxnum,exactP,dataflag);
		PrintFromPtable(fpt,"\t","\n");
	}
	/**
	 * Leaves every field null or zero; the print and string methods dereference the arrays, so
	 * they throw NullPointerException on such an instance.
	 */
	public FromPtable(){
	}

	/**
	 * exactP needs at least two equal-length rows. The mean covers rows 1 to length-1, and with
	 * one row that range is empty and the division is zero by zero.
	 */
	public FromPtable(int maxnum,double[][] exactP,boolean dataflag){
		double[][] permP = permP(exactP);
		System.out.println("dataflag " + dataflag);
		System.out.println("maxnum " + maxnum);
		int kinjiType = Parameters.KINJITYPE;
		type = kinjiType;
		this.EP = acPrDenFx(maxnum,exactP[0],dataflag,kinjiType);
		this.PP = acPrDenFx(maxnum,permP[0],dataflag,kinjiType);
		// Averages every row except row 0.
		this.meanEP = acPrDenFxMean(maxnum, exactP, 1, exactP.length-1, dataflag, kinjiType);
		this.meanPP = acPrDenFxMean(maxnum,permP,1,permP.length-1,dataflag, kinjiType);
		System.out.println("Kinji done");
		this.minEP = Calculator.min(exactP[0]);
		this.minPP = Calculator.min(permP[0]);
		this.meanMinEP = this.meanEP.data[0][0];
		this.meanMinPP = this.meanPP.data[0][0];
		double[] tmp = {this.meanMinEP};
		double[] tmpret = Kinji.Estimate(meanEP.coef,tmp);
		this.quantileMeanMinEP = tmpret[0];
		tmp[0] = this.meanMinPP;
		tmpret = Kinji.Estimate(meanPP.coef,tmp);
		this.quantileMeanMinPP = tmpret[0];
		this.NeEP = 1 /this.quantileMeanMinEP - 1;
		this.NePP = 1 / this.quantileMeanMinPP - 1;
		// creat threshold list
		int thNorder = 10;
		int kizami = 4;
		// pownum falls from 10 by 1/kizami each pass, so thres[k] = 10^-(10 - k/4): thres[0] =
		// 1e-10, thres[4] = 1e-9, thres[40] = 1. The step 0.25 is exact in binary, so no drift
		// builds up.
		this.thres = new double[thNorder * kizami + 1];
		int counter = 0;
		double pownum = thNorder;
		for(int i = thNorder * kizami;i >= 0;i--){
			thres[counter] = Math.pow(0.1, pownum);
			counter ++;
			pownum = pownum - 1d / kizami;
		}
		// calculate Quantile of Emprical distribution function
		this.thresQep = Kinji.Estimate(this.EP.coef,this.thres);
		this.thresQpp = Kinji.Estimate(this.PP.coef,this.thres);
		// calculate FWER of Emprical distribution function
		this.FWERep = FWERlist(this.NeEP,this.thresQep);
		// FWERep[k] = 1 - (1 - thresQep[k])^NeEP.
		this.FWERpp = FWERlist(this.NePP,this.thresQpp);
		System.out.println("FromPtable done");

		int numpoints = 1_000_000;
		int numMarker = exactP[0].length;
		//creat threshold list
		int thNorderSEKIBUN = 100;
		int kizamiSEKIBUN = 1000;
		int counterSEKIBUN = 0;
		double pownumSEKIBUN = thNorderSEKIBUN;
		this.thresSEKIBUN = new double[thNorderSEKIBUN * kizamiSEKIBUN + 1];
		// Uses the same scheme with 1000 steps per decade over 100 decades, starting at 1e-100;
		// 0.001 has no exact binary form, so the exponent drifts and the last value may differ
		// slightly from 1.
		for(int i = thNorderSEKIBUN * kizamiSEKIBUN;i >= 0;i--){
			thresSEKIBUN[counterSEKIBUN] = Math.pow(0.1, pownumSEKIBUN);
			counterSEKIBUN ++;
			pownumSEKIBUN = pownumSEKIBUN - 1d / kizamiSEKIBUN;
		}
		this.FWERbs = new FWERbibunSekibun(this.meanEP.coef,this.meanMinEP,this.thresSEKIBUN,numMarker);
		FWERbibunSekibun.PrintFWERbibunSekibun(this.FWERbs,"\t","\n");
		// Applies the fine-grid effective count to the raw thresholds, not to estimated quantiles
		// as FWERep does.
		this.FWERepSEKIBUN = FWERlist(this.FWERbs.effectiveN,this.thresSEKIBUN);
	}

	/**
	 * Runs the same steps as the three-argument constructor, with type chosen by the caller and
	 * less progress output.
	 */
	public FromPtable(int maxnum, double[][] exactP, boolean dataflag, int type){
		double[][] permP = permP(exactP);
		this.type = type;
		this.EP = acPrDenFx(maxnum,exactP[0],dataflag,type);
		this.PP = acPrDenFx(maxnum,permP[0],dataflag,type);
		this.meanEP = acPrDenFxMean(maxnum, exactP, 1, exactP.length-1, dataflag, type);
		this.meanPP = acPrDenFxMean(maxnum,permP,1,permP.length-1,dataflag, type);
		this.minEP = Calculator.min(exactP[0]);
		this.minPP = Calculator.min(permP[0]);
		this.meanMinEP = this.meanEP.data[0][0];
		this.meanMinPP = this.meanPP.data[0][0];
		double[] tmp = {this.meanMinEP};
		double[] tmpret = Kinji.Estimate(meanEP.coef,tmp);
		this.quantileMeanMinEP = tmpret[0];
		tmp[0] = this.meanMinPP;
		tmpret = Kinji.Estimate(meanPP.coef,tmp);
		this.quantileMeanMinPP = tmpret[0];
		this.NeEP = 1 /this.quantileMeanMinEP - 1;
		this.NePP = 1 / this.quantileMeanMinPP - 1;
		// creat threshold list
		int thNorder = 10;
		int kizami = 4;
		this.thres = new double[thNorder * kizami + 1];
		int counter = 0;
		double pownum = thNorder;
		for(int i = thNorder * kizami;i >= 0;i--){
			thres[counter] = Math.pow(0.1, pownum);
			counter ++;
			pownum = pownum - 1d / kizami;
		}
		// calculate Quantile of Emprical distribution function
		this.thresQep = Kinji.Estimate(this.EP.coef,this.thres);
		this.thresQpp = Kinji.Estimate(this.PP.coef,this.thres);
		// calculate FWER of Emprical distribution function
		this.FWERep = FWERlist(this.NeEP,this.thresQep);
		this.FWERpp = FWERlist(this.NePP,this.thresQpp);
		System.out.println("FromPtable done");

		int numpoints = 1_000_000;
		int numMarker = exactP[0].length;
		//creat threshold list
		int thNorderSEKIBUN = 100;
		int kizamiSEKIBUN = 1000;
		int counterSEKIBUN = 0;
		double pownumSEKIBUN = thNorderSEKIBUN;
		this.thresSEKIBUN = new double[thNorderSEKIBUN * kizamiSEKIBUN + 1];
		for(int i = thNorderSEKIBUN * kizamiSEKIBUN;i >= 0;i--){
			thresSEKIBUN[counterSEKIBUN] = Math.pow(0.1, pownumSEKIBUN);
			counterSEKIBUN ++;
			pownumSEKIBUN = pownumSEKIBUN - 1d / kizamiSEKIBUN;
		}
		this.FWERbs = new FWERbibunSekibun(this.meanEP.coef,this.meanMinEP,this.thresSEKIBUN,numMarker);
		FWERbibunSekibun.PrintFWERbibunSekibun(this.FWERbs,"\t","\n");
		this.FWERepSEKIBUN = FWERlist(this.FWERbs.effectiveN,this.thresSEKIBUN);
	}


	public static void printFWER(BufferedWriter bw,FromPtable fp){
		for(int i = 0;i < fp.thresSEKIBUN.length;i ++){
			String tmp = "";
			tmp = tmp + fp.thresSEKIBUN[i] + "\t" + fp.FWERepSEKIBUN[i] + "\n";
			InOut4.out3File(bw, tmp);
		}
	}

	/**
	 * Computes 1 - (1-p)^n as exp(n ln(1-p)), so n need not be whole; n = 999, p = 0.001 gives
	 * about 0.632. p = 1 gives ln 0 = -Infinity and a result of 1 for n > 0.
	 */
	public static double FWERback(double n,double p){
		double pm = 1 - p;
		double lnpm = Math.log(pm);
		lnpm = lnpm * n;
		double epm = Math.exp(lnpm);
		double ret = 1 - epm;
		return ret;
	}

	/**
	 * Inverts FWERback, returning the per-test level 1 - (1-p)^(1/n); n = 100, p = 0.05 gives
	 * about 0.000513.
	 */
	public static double FWER(double n,double p){
		double pm = 1 - p;
		double lnpm = Math.log(pm);
		lnpm = lnpm / n;
		double epm = Math.exp(lnpm);
		double ret = 1 - epm;
		return ret;
	}

	public static double[] FWERlist(double n,double[] p){
		double[] ret = new double[p.length];
		for(int i = 0;i < p.length;i ++){
			ret[i] = FWERback(n,p[i]);
		}
		return ret;
	}



	//PrintFromPtable
	public static void PrintFromPtable(FromPtable fp,String sep1,String sep2){
		// The thresQep and thresQpp loops are bounded by thres.length, so those arrays must be at
		// least that long.
		String st = "";
		st = st + "EP" + sep2;
		st = st + Kinji.StKinji(fp.EP,sep1,sep2);
		st = st + "PP" + sep2;
		st = st + Kinji.StKinji(fp.PP,sep1,sep2);
		st = st + "meanEP" + sep2;
		st = st + Kinji.StKinji(fp.meanEP,sep1,sep2);
		st = st + "meanPP" + sep2;
		st = st + Kinji.StKinji(fp.meanPP,sep1,sep2);
		st = st + "minEP" + sep1 + fp.minEP + sep2;
		st = st + "minPP" + sep1 + fp.minPP + sep2;
		st = st + "meanMinEP" + sep1 + fp.meanMinEP + sep2;
		st = st + "meanMinPP" + sep1 + fp.meanMinPP + sep2;
		st = st + "quantileMeanMinEP" + sep1 + fp.quantileMeanMinEP + sep2;
		st = st + "quantileMeanMinPP" + sep1 + fp.quantileMeanMinPP + sep2;
		st = st + "NeEP" + sep1 + fp.NeEP + sep2;
		st = st + "NePP" + sep1 + fp.NePP + sep2;
		System.out.println(st);
		//thres
		st = "thres" + sep1;
		for(int i = 0;i < fp.thres.length;i ++){
			st = st + fp.thres[i] + sep1;
		}
		st = st + sep2;
		System.out.println(st);
		//thresQep
		st = "thresQep" + sep1;
		for(int i = 0;i < fp.thres.length;i ++){
			st = st + fp.thresQep[i] + sep1;
		}
		st = st + sep2;
		System.out.println(st);
		//thresQpp
		st = "thresQpp" + sep1;
		for(int i = 0;i < fp.thres.length;i ++){
			st = st + fp.thresQpp[i] + sep1;
		}
		st = st + sep2;
		System.out.println(st);
		//FWERep
		st = "FWERep" + sep1;
		for(int i = 0;i < fp.FWERep.length;i ++){
			st = st + fp.FWERep[i] + sep1;
		}
		st = st + sep2;
		System.out.println(st);
		//FWERpp
		st = "FWERpp" + sep1;
		for(int i = 0;i < fp.FWERpp.length;i ++){
			st = st + fp.FWERpp[i] + sep1;
		}
		st = st + sep2;
		System.out.println(st);
		// PlotS
		Kinji[] tmpkj = {fp.EP,fp.PP,fp.meanEP,fp.meanPP};
		System.out.println("Plot EP\t\t\tPlot PP\t\t\tPlot meanEP\t\t\tPlot meanPP\t\t\t");
		PrintPlotS(tmpkj);
	}

	/**
	 * Follows every value with sep1 and puts sep2 only at the end, so one instance yields one
	 * table row; it also reads FWERbs, which must be set.
	 */
	public static String StringFromPtable(FromPtable fp,String sep1,String sep2){
		String st = "";
		st = st + "EP" + sep1;
		st = st + Kinji.StKinji2(fp.EP,sep1,sep1);
		st = st + "PP" + sep1;
		st = st + Kinji.StKinji2(fp.PP,sep1,sep1);
		st = st + "meanEP" + sep1;
		st = st + Kinji.StKinji2(fp.meanEP,sep1,sep1);
		st = st + "meanPP" + sep1;
		st = st + Kinji.StKinji2(fp.meanPP,sep1,sep1);
		st = st + "minEP" + sep1 + fp.minEP + sep1;
		st = st + "minPP" + sep1 + fp.minPP + sep1;
		st = st + "meanMinEP" + sep1 + fp.meanMinEP + sep1;
		st = st + "meanMinPP" + sep1 + fp.meanMinPP + sep1;
		st = st + "quantileMeanMinEP" + sep1 + fp.quantileMeanMinEP + sep1;
		st = st + "quantileMeanMinPP" + sep1 + fp.quantileMeanMinPP + sep1;
		st = st + "NeEP" + sep1 + fp.NeEP + sep1;
		st = st + "NePP" + sep1 + fp.NePP + sep1;
		st = st + "NeEPSEKIBUN" + sep1 + fp.FWERbs.effectiveN + sep1;
		//thres
		st = st + "thres" + sep1;
		for(int i = 0;i < fp.thres.length;i ++){
			st = st + fp.thres[i] + sep1;
		}
		st = st + sep1;
		//thresQep
		st = st + "thresQep" + sep1;
		for(int i = 0;i < fp.thres.length;i ++){
			st = st + fp.thresQep[i] + sep1;
		}
		st = st + sep1;
		//thresQpp
		st = st + "thresQpp" + sep1;
		for(int i = 0;i < fp.thres.length;i ++){
			st = st + fp.thresQpp[i] + sep1;
		}
		st = st + sep1;
		//FWERep
		st = st + "FWERep" + sep1;
		for(int i = 0;i < fp.FWERep.length;i ++){
			st = st + fp.FWERep[i] + sep1;
		}
		st = st + sep1;
		//FWERpp
		st = st + "FWERpp" + sep1;
		for(int i = 0;i < fp.FWERpp.length;i ++){
			st = st + fp.FWERpp[i] + sep1;
		}
		st = st + sep2;
		return st;
	}


	//PrintPlot
	public static void PrintPlot(Kinji kj){
		for(int i = 0;i < kj.data.length;i ++){

			String tmp = kj.data[i][0] + "\t" + kj.data[i][1] + "\t" + kj.data[i][2];
			System.out.println(tmp);
		}
	}

	//PrintPlotS
	public static void PrintPlotS(Kinji[] kj){
		// Takes the row count from kj[0], so every other Kinji needs at least as many data rows,
		// each with three columns.
		for(int i = 0;i < kj[0].data.length;i ++){
			String tmp = "";
			for(int j = 0;j < kj.length;j ++){
				tmp = tmp + kj[j].data[i][0] + "\t" + kj[j].data[i][1] + "\t" + kj[j].data[i][2] + "\t";
			}
			System.out.println(tmp);
		}
	}

	//PrintPlotBW
	public static void PrintPlotBW(Kinji[] kj,BufferedWriter bw){
		// Builds the same rows as PrintPlotS, each ending in a newline and passed to
		// InOut4.out3File in one write.
		for(int i = 0;i < kj[0].data.length;i ++){
			String tmp = "";
			for(int j = 0;j < kj.length;j ++){
				tmp = tmp + kj[j].data[i][0] + "\t" + kj[j].data[i][1] + "\t" + kj[j].data[i][2] + "\t";
			}
			tmp = tmp + "\n";
			InOut4.out3File(bw,tmp);
		}
	}


	//Permutated Pvalue
	public static double[][] permP(double[][] eP){
		// Works column by column. Row 0's value is scored by Calculator.Percentile2 against rows 1
		// to the last of that column, and those rows are replaced by Calculator.Percentile of
		// themselves. Every row must be at least as long as row 0.
		double[][] ret = new double[eP.length][eP[0].length];
		for(int i = 0;i < eP[0].length;i ++){
			double[] tmp = new double[eP.length - 1];
			for(int j = 1;j < eP.length;j ++){
				tmp[j - 1] = eP[j][i];
			}
			ret[0][i] = Calculator.Percentile2(eP[0][i],tmp);
			double[] tmppercentile = Calculator.Percentile(tmp);
			for(int j = 0;j < tmp.length;j ++){
				ret[j+1][i] = tmppercentile[j];
			}
		}
		return ret;
	}

	//ac Pr Den Fx of N+1 ;  yi = i / (N+1)
	public static Kinji acPrDenFxNplus1(int maxnum, double[]p,boolean dataflag, int type){
		// Pairs the k-th smallest value with k/(N+1): N = 4 gives 0.2, 0.4, 0.6, 0.8, so the top
		// value never reaches 1.
		double[] tmp = MiscUtil.DeepCopyDouble1(p);
		MiscUtil.bublSortDouble(tmp);
		double[] y = new double[tmp.length];
		for(int i = 0;i < y.length;i ++){
			y[i] = (i+1) / (double)(y.length + 1);
		}
		Kinji kj = new Kinji(maxnum,type,tmp,y,dataflag);
		return kj;
	}

	//ac Pr Den Fx ;  yi = i / N
	public static Kinji acPrDenFx(int maxnum, double[]p,boolean dataflag, int type){
		// Uses k/N instead: N = 4 gives 0.25, 0.5, 0.75, 1.
		double[] tmp = MiscUtil.DeepCopyDouble1(p);
		MiscUtil.bublSortDouble(tmp);
		double[] y = new double[tmp.length];
		for(int i = 0;i < y.length;i ++){
			y[i] = (i+1) / (double)(y.length);
		}
		Kinji kj = new Kinji(maxnum,type,tmp,y,dataflag);
		return kj;
	}

	// make Average P distribution
	public static Kinji acPrDenFxMeanNplus1(int maxnum,double[][] p,int st,int end,boolean dataflag,int type){
		// Sorts each row st..end inclusive and averages by rank, so rows {0.3, 0.1} and {0.2, 0.4}
		// give {0.15, 0.35}. A row longer than p[0] throws, and st > end yields NaN.
		double[] meanP = new double[p[0].length];
		for(int i = st;i <= end;i ++){
			double[] tmp = MiscUtil.DeepCopyDouble1(p[i]);
			MiscUtil.bublSortDouble(tmp);
			for(int j = 0;j < tmp.length;j ++){
				meanP[j] += tmp[j];
			}
		}
		for(int i = 0;i < meanP.length;i ++){
			meanP[i] = meanP[i] / (double)(end-st+1);
		}
		MiscUtil.bublSortDouble(meanP);
		Kinji ret = acPrDenFxNplus1(maxnum,meanP,dataflag,type);
		return ret;
	}

	// make Average P distribution
	public static Kinji acPrDenFxMean(int maxnum,double[][] p,int st,int end,boolean dataflag,int type){
		// Does the same rank-wise averaging, fitted with k/N spacing.
		double[] meanP = new double[p[0].length];
		for(int i = st;i <= end;i ++){
			double[] tmp = MiscUtil.DeepCopyDouble1(p[i]);
			MiscUtil.bublSortDouble(tmp);
			for(int j = 0;j < tmp.length;j ++){
				meanP[j] += tmp[j];
			}
		}
		for(int i = 0;i < meanP.length;i ++){
			meanP[i] = meanP[i] / (double)(end-st+1);
		}
		MiscUtil.bublSortDouble(meanP);
		Kinji ret = acPrDenFx(maxnum,meanP,dataflag,type);
		return ret;
	}

}
