/*
 * Estimates an effective number of trials Te. For a gradient a and T = ps.length,
 * HasamiuchiN.HasamiATE searches for the T at which Function1(a, T) matches goal. Each constructor
 * copies its inputs, derives the gradients and fills Te right away, so an object is complete once
 * built. Index 0 uses 1 - Pr(P=1) from Fisher, index 1 the least-squares slope of rank/(n+1)
 * against the first fraction of ps, and index 2 the fixed gradient 1. The static String/Print
 * methods then format goal, the gradients, Te and Te/T, or dump ps and obsPs to stdout or a
 * BufferedWriter.
 */
package BranoNor;

import RenraVel.InOut4;

import IxbeMex.MatrixExec;

import WelraVia.Calculator;
import WelraVia.Fisher;
import WelraVia.MiscUtilY;

import java.io.BufferedWriter;

public class GFE_tEestimator {
	/**
	 * Set only by the two constructors that take obsPs_; the obsPs print methods need it to be
	 * non-null.
	 */
	double[] obsPs; //sorted:power might be reestimated.
	/**
	 * Its length is the T passed to HasamiATE and the divisor in the Te/T ratios.
	 */
	double[] ps; //sorted
	double goal;
	double[] alleleFreq;
	int[] Ntotals; //usually twice of the datasize
	int[] Ncases; //ibid. for cases

	double prP1;
	double aPrP1;
	double aPerm;
	
	/**
	 * Te[0] comes from aPrP1, Te[1] from aPerm (or a percentile), and Te[2] from gradient 1;
	 * constructors without allele data leave Te[0] at 0.0.
	 */
	double[] Te;
	
	/**
	 * In the allele-data constructor, slot 0 keeps thres and slot 1 keeps N; permLog[0] keeps
	 * permFrac in every constructor except the quantile one, which stores 0.0.
	 */
	double[] aPrLog;
	double[] permLog;
	
	public static void main(String[] args) throws Exception {
		//0:usual 1:reuse
		int esttype = 0;
		String infile = "Gps.txt";

		for(int i = 0; i < args.length; i++){
			if(args[i].equals("-infile")){
				infile = args[i+1];
			}
		}

		// Reuse branch: the transposed table is read by column position (6 P values, 3 allele
		// frequencies, 2 totals, 0 cases), and the P values are sorted before ps[0] becomes goal.
		if(esttype != 0){// reuse
			infile = "A4estimator.txt";
			double[][] data = InOut4.readDatFileIOStringTAB(infile);
			double[][] dataT = MatrixExec.Transversmat(data);

			double[] ps = MiscUtilY.DeepCopyDouble1(dataT[6]);
			MiscUtilY.bublSortDouble(ps);
			
			double goal = ps[0]; //passed on P's
			double permfrac = 0.8;
			int N = 10;
			double thres = 0.0000001;
			
			double[] allelefreq = MiscUtilY.DeepCopyDouble1(dataT[3]);
			
			double[] NtotalsDb = MiscUtilY.DeepCopyDouble1(dataT[2]);
			double[] NcasesDb = MiscUtilY.DeepCopyDouble1(dataT[0]);
			int[] Ntotals = MiscUtilY.DoubleToInt(NtotalsDb);
			int[] Ncases = MiscUtilY.DoubleToInt(NcasesDb);
			
			// Both counts are doubled, matching the field note that totals are usually twice the
			// data size.
			for(int i = 0; i < Ntotals.length; i++){
				Ntotals[i] *= 2;
				Ncases[i] *= 2;
			}
			
			GFE_tEestimator te = new GFE_tEestimator(ps,goal,allelefreq,Ntotals,Ncases,permfrac,N,thres);
			PrinttEestimator(te,"\t","\n");
		}else{
		//new P
			double[][] data = InOut4.readDatFileIOStringTAB(infile);
			// Only the first row is used, and goal is its first entry, taken as read without
			// sorting.
			double[] ps = MiscUtilY.DeepCopyDouble1(data[0]);
			double permFrac = 0.5; //linear up to this
			GFE_tEestimator te = new GFE_tEestimator(ps,ps[0],permFrac);
			PrinttEestimatorNoTe0(te,"\t","\n");
		}
	}
	
	public GFE_tEestimator(){
		
	}
	
	//Eff #EobsP = Ntotals*2
	//#of Ps are: ps.length
	public GFE_tEestimator(double[] ps_, double goal_, double[] alleleFreq_, int[] Ntotals_, int[] Ncases_, double permFrac,int N, double thres){
		ps = MiscUtilY.DeepCopyDouble1(ps_);
		goal = goal_;
		alleleFreq = MiscUtilY.DeepCopyDouble1(alleleFreq_);
		Ntotals = MiscUtilY.DeepCopyInt1(Ntotals_);
		Ncases = MiscUtilY.DeepCopyInt1(Ncases_);
		
		aPrLog = new double[3];
		aPrLog[0] = thres;
		aPrLog[1] = N;
		permLog = new double[1];
		permLog[0] = permFrac;
		
		boolean b = false;
		// N, thres and the boolean pass straight to Fisher; the complement of the returned
		// probability becomes the gradient for Te[0].
		prP1 = Fisher.ProbP1FromMultipleData(alleleFreq,Ntotals,Ncases,b,N,thres);
		aPrP1  = 1.0-prP1;
		
		//linear approx with rank
		int degree = 1;
		// The cast truncates: with 100 P values and permFrac 0.5 the fit uses ps[0..49] against
		// ranks 1/101..50/101; a fraction below 1/ps.length leaves no points.
		int fractionInt = (int)(ps.length * permFrac);
		double[] partx = new double[fractionInt];;
		double[] party = new double[fractionInt];
		
		for(int i = 0; i < partx.length; i++){
			partx[i] = ps[i];
			party[i] = (double)(i+1)/ (ps.length+1);
		}
		
		// Index 1 of the degree-1 result is kept as the slope aPerm, which the printers label the
		// permutational gradient.
		double[] equation = MatrixExec.LstSq00(degree, partx, party); 
		aPerm = equation[1];
		
		//expect number of trials
		Te = new double[3];
		
		double[] tmpvars = new double[2];
		// tmpvars[1] = ps.length sets the middle of HasamiATE's search range [1, T, 10T]; only
		// tmpvars[0], the gradient, changes between calls.
		tmpvars[0] = 0.0; tmpvars[1] = ps.length;
		
		tmpvars[0] = aPrP1;
		Te[0] = HasamiuchiN.HasamiATE(tmpvars,goal);

		tmpvars[0] = aPerm;
		Te[1] = HasamiuchiN.HasamiATE(tmpvars,goal);

		tmpvars[0] = 1;
		// With gradient 1, Function1 reduces to 1/(T+1), so Te[2] is about 1/goal - 1. For
		// example, goal 0.01 gives 99 when that lies inside the range; otherwise 1 (goal above
		// 0.5) or 10*ps.length is returned.
		Te[2] = HasamiuchiN.HasamiATE(tmpvars,goal);

		System.out.println(Te[0] + " " + Te[1] + " " + Te[2]);
	}

	/**
	 * Same rank fit as above but without allele data, so prP1, aPrP1 and Te[0] stay 0.0.
	 */
	public GFE_tEestimator(double[] ps_, double goal_, double permFrac){
		System.out.println("GCFWER_tEestimator");
		System.out.println("Fraction iused for linear approximationf of cumulative probability density in NULL.\t" + permFrac);
		ps = MiscUtilY.DeepCopyDouble1(ps_);
		goal = goal_;
		
		aPrLog = new double[3];
		permLog = new double[1];
		permLog[0] = permFrac;
		
		boolean b = false;
		
		//linear approx with rank
		int degree = 1;

		int fractionInt = (int)(ps.length * permFrac);
		double[] partx = new double[fractionInt];;
		double[] party = new double[fractionInt];
		
		for(int i = 0; i < partx.length; i++){
			partx[i] = ps[i];
			party[i] = (double)(i+1)/ (ps.length+1);
		}
		
		double[] equation = MatrixExec.LstSq00(degree, partx, party); 
		aPerm = equation[1];
		
		//expect number of trials
		Te = new double[3];
		
		double[] tmpvars = new double[2];
		tmpvars[0] = 0.0; tmpvars[1] = ps.length;

		//0 is excl.

		tmpvars[0] = aPerm;
		Te[1] = HasamiuchiN.HasamiATE(tmpvars, goal);

		tmpvars[0] = 1;
		Te[2] = HasamiuchiN.HasamiATE(tmpvars,goal);
	}
	
	//obsP should be sorted
	public GFE_tEestimator(double[] obsPs_, double[] ps_, double goal_, double permFrac){
		System.out.println("GCFWER_tEestimator");
		System.out.println("Fraction iused for linear approximationf of cumulative probability density in NULL.\t" + permFrac);
		obsPs = MiscUtilY.DeepCopyDouble1(obsPs_);
		ps = MiscUtilY.DeepCopyDouble1(ps_);
		goal = goal_;
		
		aPrLog = new double[3];
		permLog = new double[1];
		permLog[0] = permFrac;
		
		boolean b = false;
		
		//linear approx with rank
		int degree = 1;

		int fractionInt = (int)(ps.length * permFrac);
		double[] partx = new double[fractionInt];;
		double[] party = new double[fractionInt];
		
		for(int i = 0; i < partx.length; i++){
			partx[i] = ps[i];
			party[i] = (double)(i+1)/ (ps.length+1);
		}
		
		double[] equation = MatrixExec.LstSq00(degree, partx, party); 
		aPerm = equation[1];
		
		//expect number of trials
		Te = new double[3];
		
		double[] tmpvars = new double[2];
		tmpvars[0] = 0.0; tmpvars[1] = ps.length;

		//0 is excl.

		tmpvars[0] = aPerm;
		Te[1] = HasamiuchiN.HasamiATE(tmpvars, goal);

		tmpvars[0] = 1;
		Te[2] = HasamiuchiN.HasamiATE(tmpvars,goal);
	}

	//obsP should be sorted
	//qunatile
	public GFE_tEestimator(double[] obsPs_, double[] ps_, double goal_, boolean quantile){
		System.out.println("GCFWER_tEestimator Quantile");
		obsPs = MiscUtilY.DeepCopyDouble1(obsPs_);
		ps = MiscUtilY.DeepCopyDouble1(ps_);
		goal = goal_;
		
		aPrLog = new double[3];
		permLog = new double[1];
		permLog[0] = 0.0;
		
		boolean b = false;
		aPerm = 0.0;
		//expect number of trials
		Te = new double[3];
		
		double[] tmpvars = new double[2];
		tmpvars[0] = 0.0; tmpvars[1] = ps.length;
		
		//Calculate from the real probability density function
		tmpvars[0] = aPerm;
		Te[1] = Calculator.Percentile2(goal, ps);

		tmpvars[0] = 1;
		Te[2] = HasamiuchiN.HasamiATE(tmpvars,goal);
	}
	
	/**
	 * sep1 separates columns and sep2 ends rows; the Te/T row divides Te[1] and Te[2] by ps.length
	 * and leaves the Calculated cell empty.
	 */
	public static String StringtEestimator(GFE_tEestimator t, String sep1, String sep2){
		String ret = "";
		ret += "goal" + sep1 + t.goal + sep2;
		ret += "Pr(P=1)=" + sep1 + t.prP1 + sep2;
		ret += sep1 + "Calculated" + sep1 + "Permutational" + sep1 + "Theoretical" + sep2;
		ret += "Gradient" + sep1 + t.aPrP1 + sep1 + t.aPerm + sep1 + 1 + sep2;
		ret += "Te" + sep1 + t.Te[0] + sep1 + t.Te[1] + sep1 + t.Te[2] + sep2;

		double[] ratio = new double[2];
		ratio[0] = t.Te[1]/t.ps.length;
		ratio[1] = t.Te[2]/t.ps.length;
		ret += "Te/T" + sep1 + sep1 + ratio[0] + sep1 + ratio[1] + sep2;
		return ret;
	}

	public static void PrinttEestimator(GFE_tEestimator t, String sep1, String sep2){
		String ret = StringtEestimator(t,sep1,sep2);
		System.out.println(ret);
	}
	
	/**
	 * Omits Pr(P=1) and Te[0], leaving the Calculated cells blank, for objects built without
	 * allele data.
	 */
	public static String StringtEestimatorNoTe0(GFE_tEestimator t, String sep1, String sep2){
		String ret = "";
		ret += "goal" + sep1 + t.goal + sep2;
		ret += sep1 + "Calculated" + sep1 + "Permutational" + sep1 + "Theoretical" + sep2;
		ret += "Gradient" + sep1 + sep1 + t.aPerm + sep1 + 1 + sep2;
		ret += "Te" + sep1 + sep1 + t.Te[1] + sep1 + t.Te[2] + sep2;

		double[] ratio = new double[2];
		ratio[0] = t.Te[1]/t.ps.length;
		ratio[1] = t.Te[2]/t.ps.length;
		ret += "Te/T" + sep1 + sep1 + ratio[0] + sep1 + ratio[1] + sep2;
		return ret;
	}

	/**
	 * Writes a header and then one ps value per line through InOut4.out3File; sep1 is unused and
	 * the caller keeps ownership of the writer, which is not closed here.
	 */
	public static void PrintBWtEestimatorPermPs(GFE_tEestimator t, String sep1, String sep2, BufferedWriter bw){
		String ret = "";
		ret += "PermPs" + sep2;
		InOut4.out3File(bw, ret);
		for(int i = 0; i < t.ps.length; i++){
			ret = t.ps[i] + sep2;
			InOut4.out3File(bw, ret);
		}
	}

	/**
	 * Console form: each value goes on its own line and both separators are ignored.
	 */
	public static void PrinttEestimatorPermPs(GFE_tEestimator t, String sep1, String sep2){
		String ret = "";
		ret += "PermPs";
		System.out.println(ret);
		for(int i = 0; i < t.ps.length; i++){
			ret = t.ps[i] + "";
			System.out.println(ret);
		}
	}

	public static void PrintBWtEestimatorSortedObsPs(GFE_tEestimator t, String sep1, String sep2, BufferedWriter bw){
		String ret = "";
		ret += "SortedObsPs" + sep2;
		InOut4.out3File(bw, ret);

		// Sorts a copy, so t.obsPs keeps its original order for the NonSorted printers.
		double[] sortedObsPs = MiscUtilY.DeepCopyDouble1(t.obsPs);
		MiscUtilY.bublSortDouble(sortedObsPs);

		for(int i = 0; i < t.obsPs.length; i++){
			ret = sortedObsPs[i] + sep2;
			InOut4.out3File(bw, ret);
		}
	}

	public static void PrinttEestimatorSortedObsPs(GFE_tEestimator t, String sep1, String sep2){
		String ret = "";
		ret += "SortedObsPs";
		System.out.println(ret);
		
		double[] sortedObsPs = MiscUtilY.DeepCopyDouble1(t.obsPs);
		MiscUtilY.bublSortDouble(sortedObsPs);

		for(int i = 0; i < t.obsPs.length; i++){
			ret = sortedObsPs[i] + "";
			System.out.println(ret);
		}
	}

	public static void PrintBWtEestimatorNonSortedObsPs(GFE_tEestimator t, String sep1, String sep2, BufferedWriter bw){
		String ret = "";
		ret += "NonSortedObsPs" + sep2;
		InOut4.out3File(bw, ret);

		for(int i = 0; i < t.obsPs.length; i++){
			ret = t.obsPs[i] + sep2;
			InOut4.out3File(bw, ret);
		}
	}

	public static void PrinttEestimatorNonSortedObsPs(GFE_tEestimator t, String sep1, String sep2){
		String ret = "";
		ret += "NonSortedObsPs";
		System.out.println(ret);
		
		for(int i = 0; i < t.obsPs.length; i++){
			ret = t.obsPs[i] + "";
			System.out.println(ret);
		}
	}
	
	public static void PrinttEestimatorNoTe0(GFE_tEestimator t, String sep1, String sep2){
		String ret = StringtEestimatorNoTe0(t,sep1,sep2);
		System.out.println(ret);
	}
}
