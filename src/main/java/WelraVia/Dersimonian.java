/*
 * Computes, from a set of 2x2 count tables (one per stratum), per-table odds ratios and chi-square
 * tests, a pooled table made by summing the tables cell by cell, and a DerSimonian–Laird
 * random-effects summary odds ratio with a heterogeneity test, all inside the constructor. Each
 * constructor fills the per-table arrays in one pass. Only when no table has a zero cell does it
 * then run fixed-effect pooling, the between-table variance estimate and random-effects pooling,
 * in that order. It then tests the pooled table and calls setJointOr. String/Label and
 * StringMin/LabelMin write the stored results as matching value and header rows, and main
 * simulates markers with equal allele frequencies and prints per-marker tests.
 */
package WelraVia;

import RenraVel.Run;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;
import org.apache.commons.math.distribution.NormalDistributionImpl;

public class Dersimonian {
	//input SNPs with same direction
	int[][][][] count;
	/**
	 * Used by the second and third constructors to pick the normal quantile; the first constructor
	 * leaves it at 0.95 and uses 1.96 directly.
	 */
	public double CIval=0.95;// confidence interval value
	/**
	 * Not changed anywhere in this class; it is only written as the first output column.
	 */
	public int direction=1; //set direction as 1
	// Init table using count table
	double a[];//ad-bc
	double or[];//odds ratio
	/**
	 * Row 0 total of each table; m2 is the row 1 total, m3 the column 0 total, m4 the column 1
	 * total, and n the grand total.
	 */
	double m1[];//n1
	double m2[];//n2
	double m3[];//m3
	double m4[];//n4
	double n[];//n
	double chi[];//chi square
	double p[];//p value of chi square

	//pairwise MH test
	double multp=0;
	double cp1=0;
	double cp2=0;
	double mh1=0;
	//Dersimonian and Laird meta analysis
	double joint[][]=new double[2][2];//joint table
	double chij;//chi
	double pjoint;//p value
	double orjoint;//joint odds ratio
	double[]orjointCI;//joint CI
	double pmh;
	//************************************************
		//Dersimonian and Laird meta analysis
		double logOR[];//ln(OR)
		/**
		 * Woolf variance of each log odds ratio: the sum of the reciprocals of the four cells.
		 */
		double varOR[];
		double logs[];
		double vars[];
		double vwts[];//weight of inverse variance 1/var
		double sumVwts;
		double vwtsSq[];//weight squared
		double sumVwtsSq;
		double vwtsXlogs[];//for calculation
		double sumVwtsXlogs;
		double logpooled;
		double logMinusLogpooled[];
		/**
		 * Per-table terms of Cochran's Q; sumHeterog is Q itself and is tested against k-1 degrees
		 * of freedom.
		 */
		double heterog[];
		double sumHeterog;
		/**
		 * Between-table variance, floored at zero; it stays 0 when the summary is skipped.
		 */
		double tau2;
		/**
		 * Random-effects weights 1/(var+tau2), which replace the inverse-variance weights vwts in
		 * the final pooling.
		 */
		double wts[];//weight of weighted least sqare
		double sumWts;
		double wtsXlogs[];
		double sumXtsXlogs;
		double logDSL;
		double varDSL;
		/**
		 * The z statistic of the pooled log odds ratio, logDSL divided by its standard error.
		 */
		double summaryTable;
		double DLchi;//Dersimonian and Laird result
		double DLp1;//result of p of chi1
		double DLp2;//result of p of chi2
		public double DLor;//summary odds ratio
		double DLorCI[];//CI of DLor
		double seLogDSL;
	//********************************************

	/*
	 * Constructer
	 * input 2x2 table
	 */
	public Dersimonian(
			int[][][] table
			){
		//Deep copy of count
		count=new int[1][][][];
		count[0]=MiscUtilY.DeepCopyInt3(table);

		//Chi distribution
		int df1=1;
		ChiSquaredDistributionImpl chidf1;
		chidf1=new ChiSquaredDistributionImpl(df1);
		// Degrees of freedom for the heterogeneity test, one fewer than the number of tables; for
		// example, 3 tables give 2.
		int df2=count[0].length-1;
		ChiSquaredDistributionImpl chidf2;
		chidf2=new ChiSquaredDistributionImpl(df2);

		//********************************
		int i=0;

		a=new double[count[0].length];
		or=new double[count[0].length];
		m1=new double[count[0].length];
		m2=new double[count[0].length];
		m3=new double[count[0].length];
		m4=new double[count[0].length];
		n=new double[count[0].length];
		chi=new double[count[0].length];
		p=new double[count[0].length];
		orjointCI=new double[2];
		//**********************************
		//Deal with suspicious data
		//A table with a zero count cannot be summarized
		boolean appropriate=true;
		//*****************************************************
		logOR=new double[count[0].length];//ln(OR)
		varOR=new double[count[0].length];
		logs=new double[count[0].length];
		vars=new double[count[0].length];
		vwts=new double[count[0].length];
		sumVwts=0;
		vwtsSq=new double[count[0].length];
		sumVwtsSq=0;
		vwtsXlogs=new double[count[0].length];
		sumVwtsXlogs=0;
		logpooled=0;
		logMinusLogpooled=new double[count[0].length];
		heterog=new double[count[0].length];
		sumHeterog=0;
		tau2=0;
		wts=new double[count[0].length];
		sumWts=0;
		wtsXlogs=new double[count[0].length];
		sumXtsXlogs=0;
		logDSL=0;
		varDSL=0;
		summaryTable=0;
		DLp1=0;
		DLp2=0;
		DLor=0;
		DLorCI=new double[2];
		seLogDSL=0;

		// A MathException from any cumulativeProbability call ends the constructor silently:
		// fields set before it keep their values, and the rest keep their initial values.
		try{//For treating MathException
		// The odds ratio, variance and weights are computed before the zero-cell check, so a table
		// with a zero cell still leaves Infinity or NaN in or, logOR, varOR and the running sums;
		// those values are not used when the summary is skipped.
		for(int j=0;j<count[i].length;j++){
			a[j]=count[i][j][0][0]*count[i][j][1][1]
			       -count[i][j][0][1]*count[i][j][1][0];
			// Both factors are cast to double so the ratio is a floating division; counts
			// 10,20,5,40 give 10*40/(20*5)=4.0.
			or[j]=(double)count[i][j][0][0]*count[i][j][1][1]
			       /((double)count[i][j][0][1]*count[i][j][1][0]);

			//******************************
			logOR[j]=Math.log(or[j]);
			// For counts 10,20,5,40 this is 0.1+0.05+0.2+0.025=0.375, so vwts becomes about 2.667.
			varOR[j]=1.0/count[i][j][0][0]+1.0/count[i][j][0][1]+1.0/count[i][j][1][0]+1.0/count[i][j][1][1];
			//*********************************************************

			logs[j]=logOR[j];
			vars[j]=varOR[j];
			vwts[j]=1.0/varOR[j];
			sumVwts=sumVwts+vwts[j];
			vwtsSq[j]=vwts[j]*vwts[j];
			sumVwtsSq=sumVwtsSq+vwtsSq[j];
			vwtsXlogs[j]=vwts[j]*logs[j];
			sumVwtsXlogs=sumVwtsXlogs+vwtsXlogs[j];

			m1[j]=count[i][j][0][0]+count[i][j][0][1];
			m2[j]=count[i][j][1][0]+count[i][j][1][1];
			m3[j]=count[i][j][0][0]+count[i][j][1][0];
			m4[j]=count[i][j][0][1]+count[i][j][1][1];
			n[j]=m3[j]+m4[j];
			double countdouble[][]={
					{(double)count[i][j][0][0],(double)count[i][j][0][1]},
					{(double)count[i][j][1][0],(double)count[i][j][1][1]}};
			chi[j]=Chi.simple2x2Chi(countdouble);
			// Upper tail of a 1-df chi-square, i.e. the p-value of the table's statistic.
			p[j]=1-chidf1.cumulativeProbability(chi[j]);
			joint[0][0]=joint[0][0]+(double)count[i][j][0][0];
			joint[0][1]=joint[0][1]+(double)count[i][j][0][1];
			joint[1][0]=joint[1][0]+(double)count[i][j][1][0];
			joint[1][1]=joint[1][1]+(double)count[i][j][1][1];
			if(count[i][j][0][0]==0
					||count[i][j][0][1]==0
					||count[i][j][1][0]==0
					||count[i][j][1][1]==0) {
				//if any zero frequency is observed, skip the summary
				appropriate=false;
			}
		}
		// When any table had a zero cell, this block is skipped, and tau2, DLchi, DLp1, DLp2, DLor
		// and both DLorCI bounds are written out as 0.
		if(appropriate){
			// Fixed-effect (inverse-variance) pooled log odds ratio, needed as the centre for Q.
			logpooled=sumVwtsXlogs/sumVwts;
			for(int j=0;j<count[i].length;j++){
				logMinusLogpooled[j]=logs[j]-logpooled;
				heterog[j]=logMinusLogpooled[j]*logMinusLogpooled[j]/vars[j];
				sumHeterog=sumHeterog+heterog[j];
			}
			// DerSimonian–Laird moment estimate: with two tables of weight 4 each, the denominator
			// is 8-32/8=4, so Q=3 gives (3-1)/4=0.5; a Q below k-1 gives a negative value that the
			// next line floors to 0.
			double tmp2=(sumHeterog-(count[0].length-1.0))/(sumVwts-sumVwtsSq/sumVwts);
			tau2=Math.max(0.0, tmp2);
			for(int j=0;j<count[i].length;j++){
				// A positive tau2 adds the same amount to every variance, pulling the weights
				// closer together than vwts.
				wts[j]=1.0/(vars[j]+tau2);
				sumWts=sumWts+wts[j];
				wtsXlogs[j]=wts[j]*logs[j];
				sumXtsXlogs=sumXtsXlogs+wtsXlogs[j];
			}
			logDSL=sumXtsXlogs/sumWts;
			varDSL=1.0/sumWts;
			seLogDSL=Math.sqrt(varDSL);
			summaryTable=logDSL/Math.sqrt(varDSL);
			// Squaring z gives a 1-df chi-square, so DLp1 equals the two-sided normal p-value for
			// the pooled log odds ratio.
			DLchi=summaryTable*summaryTable;//Dersimonian and Laird result
			DLp1=1-chidf1.cumulativeProbability(DLchi);//result of p of chi1
			DLp2=1-chidf2.cumulativeProbability(sumHeterog);//result of p of chi2
			DLor=Math.exp(logDSL);//summary odds ratio
			// This constructor uses the fixed 1.96 whatever CIval holds, so the interval is always
			// the 95% one.
			DLorCI[0]=Math.exp(logDSL-1.96*seLogDSL);//CI of DLor at 0.95
			DLorCI[1]=Math.exp(logDSL+1.96*seLogDSL);//CI of DLor at 0.95
		}
		// The pooled-table test runs whether or not the random-effects summary was computed.
		chij=Chi.simple2x2Chi(joint);
		pjoint=1-chidf1.cumulativeProbability(chij);
		setJointOr(1.96);
		}catch(MathException e){
			//DO NOTHING
		}
	}//constructer


	//-----------------------------------------------------




	/*
	 * Constructer
	 * input 2x2 table and CIval
	 */
	public Dersimonian(
			int[][][] table,
			double ciVal
			){

		//Significance of CI
		CIval=ciVal;

		//Deep copy of count
		count=new int[1][][][];
		count[0]=MiscUtilY.DeepCopyInt3(table);

		//Chi distribution
		int df1=1;//for chi
		ChiSquaredDistributionImpl chidf1;
		chidf1=new ChiSquaredDistributionImpl(df1);
		int df2=count[0].length-1;//for hetero
		ChiSquaredDistributionImpl chidf2;
		chidf2=new ChiSquaredDistributionImpl(df2);

		//Normal distribution
		NormalDistributionImpl nd;
		// Standard normal (mean 0, sd 1); its quantile sets the interval width from CIval.
		nd=new NormalDistributionImpl();


		//********************************
		int i=0;

		a=new double[count[0].length];
		or=new double[count[0].length];
		m1=new double[count[0].length];
		m2=new double[count[0].length];
		m3=new double[count[0].length];
		m4=new double[count[0].length];
		n=new double[count[0].length];
		chi=new double[count[0].length];
		p=new double[count[0].length];
		orjointCI=new double[2];
		//**********************************
		//Deal with suspicious data
		//A table with a zero count cannot be summarized
		boolean appropriate=true;
		//*****************************************************
		logOR=new double[count[0].length];//ln(OR)
		varOR=new double[count[0].length];
		logs=new double[count[0].length];
		vars=new double[count[0].length];
		vwts=new double[count[0].length];
		sumVwts=0;
		vwtsSq=new double[count[0].length];
		sumVwtsSq=0;
		vwtsXlogs=new double[count[0].length];
		sumVwtsXlogs=0;
		logpooled=0;
		logMinusLogpooled=new double[count[0].length];
		heterog=new double[count[0].length];
		sumHeterog=0;
		tau2=0;
		wts=new double[count[0].length];
		sumWts=0;
		wtsXlogs=new double[count[0].length];
		sumXtsXlogs=0;
		logDSL=0;
		varDSL=0;
		summaryTable=0;
		DLp1=0;
		DLp2=0;
		DLor=0;
		DLorCI=new double[2];
		seLogDSL=0;

		try{//For treating MathException
		for(int j=0;j<count[i].length;j++){
			a[j]=count[i][j][0][0]*count[i][j][1][1]
			       -count[i][j][0][1]*count[i][j][1][0];
			or[j]=(double)count[i][j][0][0]*count[i][j][1][1]
			       /((double)count[i][j][0][1]*count[i][j][1][0]);
			//******************************
			logOR[j]=Math.log(or[j]);
			varOR[j]=1.0/count[i][j][0][0]+1.0/count[i][j][0][1]+1.0/count[i][j][1][0]+1.0/count[i][j][1][1];
			//*********************************************************
			//Set new variables
			logs[j]=logOR[j];
			vars[j]=varOR[j];
			vwts[j]=1.0/varOR[j];
			sumVwts=sumVwts+vwts[j];
			vwtsSq[j]=vwts[j]*vwts[j];
			sumVwtsSq=sumVwtsSq+vwtsSq[j];
			vwtsXlogs[j]=vwts[j]*logs[j];
			sumVwtsXlogs=sumVwtsXlogs+vwtsXlogs[j];

			m1[j]=count[i][j][0][0]+count[i][j][0][1];
			m2[j]=count[i][j][1][0]+count[i][j][1][1];
			m3[j]=count[i][j][0][0]+count[i][j][1][0];
			m4[j]=count[i][j][0][1]+count[i][j][1][1];
			n[j]=m3[j]+m4[j];
			double countdouble[][]={
					{(double)count[i][j][0][0],(double)count[i][j][0][1]},
					{(double)count[i][j][1][0],(double)count[i][j][1][1]}};
			chi[j]=Chi.simple2x2Chi(countdouble);
			p[j]=1-chidf1.cumulativeProbability(chi[j]);

			joint[0][0]=joint[0][0]+(double)count[i][j][0][0];
			joint[0][1]=joint[0][1]+(double)count[i][j][0][1];
			joint[1][0]=joint[1][0]+(double)count[i][j][1][0];
			joint[1][1]=joint[1][1]+(double)count[i][j][1][1];
			if(count[i][j][0][0]==0
					||count[i][j][0][1]==0
					||count[i][j][1][0]==0
					||count[i][j][1][1]==0) {
				//if any zero frequency is observed, skip the summary
				appropriate=false;
			}
		}
		if(appropriate){
			//Heterogeneity
			logpooled=sumVwtsXlogs/sumVwts;
			for(int j=0;j<count[i].length;j++){
				logMinusLogpooled[j]=logs[j]-logpooled;
				heterog[j]=logMinusLogpooled[j]*logMinusLogpooled[j]/vars[j];
				sumHeterog=sumHeterog+heterog[j];
			}
			double tmp2=(sumHeterog-(count[0].length-1.0))/(sumVwts-sumVwtsSq/sumVwts);
			tau2=Math.max(0.0, tmp2);//tau
			//DLchi
			for(int j=0;j<count[i].length;j++){
				wts[j]=1.0/(vars[j]+tau2);
				sumWts=sumWts+wts[j];
				wtsXlogs[j]=wts[j]*logs[j];
				sumXtsXlogs=sumXtsXlogs+wtsXlogs[j];
			}
			logDSL=sumXtsXlogs/sumWts;
			varDSL=1.0/sumWts;
			seLogDSL=Math.sqrt(varDSL);
			summaryTable=logDSL/Math.sqrt(varDSL);
			DLchi=summaryTable*summaryTable;//Dersimonian and Laird result
			DLp1=1-chidf1.cumulativeProbability(DLchi);//result of p of chi1
			DLp2=1-chidf2.cumulativeProbability(sumHeterog);//result of p of chi2
			DLor=Math.exp(logDSL);//summary odds ratio
			//Confidence interval
			double cival=nd.inverseCumulativeProbability((1.0-CIval)/2.0);
			DLorCI[0]=Math.exp(logDSL+cival*seLogDSL);//CI of DLor at CIval
			DLorCI[1]=Math.exp(logDSL-cival*seLogDSL);//CI of DLor at CIval
		}
		chij=Chi.simple2x2Chi(joint);
		pjoint=1-chidf1.cumulativeProbability(chij);
		// Negated so setJointOr gets a positive z, e.g. 1.96 for CIval 0.95 or about 2.576 for
		// 0.99.
		setJointOr(-nd.inverseCumulativeProbability((1.0-CIval)/2.0));
		}catch(MathException e){
			//DO NOTHING
		}
	}//constructer


	//------------------------------------------------------------
	/*
	 * Constructer
	 * input 2x2 table, CIval and chi thresholds above which p is set to 0
	 */
	public Dersimonian(
			int[][][] table,
			double ciVal,
			double chithres,
			double chi2thres
			){
		//Significance of CI
		CIval=ciVal;
		//Deep copy of count
		count=new int[1][][][];
		count[0]=MiscUtilY.DeepCopyInt3(table);

		//Chi distribution
		int df1=1;
		ChiSquaredDistributionImpl chidf1;
		chidf1=new ChiSquaredDistributionImpl(df1);
		int df2=count[0].length-1;
		ChiSquaredDistributionImpl chidf2;
		chidf2=new ChiSquaredDistributionImpl(df2);
		//Normal distribution
		NormalDistributionImpl nd;
		nd=new NormalDistributionImpl();

		//********************************
		int i=0;
		a=new double[count[0].length];
		or=new double[count[0].length];
		m1=new double[count[0].length];
		m2=new double[count[0].length];
		m3=new double[count[0].length];
		m4=new double[count[0].length];
		n=new double[count[0].length];
		chi=new double[count[0].length];
		p=new double[count[0].length];
		orjointCI=new double[2];
		//**********************************
		//Deal with suspicious data
		//A table with a zero count cannot be summarized
		boolean appropriate=true;
		//*****************************************************
		logOR=new double[count[0].length];//ln(OR)
		varOR=new double[count[0].length];
		logs=new double[count[0].length];
		vars=new double[count[0].length];
		vwts=new double[count[0].length];
		sumVwts=0;
		vwtsSq=new double[count[0].length];
		sumVwtsSq=0;
		vwtsXlogs=new double[count[0].length];
		sumVwtsXlogs=0;
		logpooled=0;
		logMinusLogpooled=new double[count[0].length];
		heterog=new double[count[0].length];
		sumHeterog=0;
		tau2=0;
		wts=new double[count[0].length];
		sumWts=0;
		wtsXlogs=new double[count[0].length];
		sumXtsXlogs=0;
		logDSL=0;
		varDSL=0;
		summaryTable=0;
		DLp1=0;
		DLp2=0;
		DLor=0;
		DLorCI=new double[2];
		seLogDSL=0;

		try{//For treating MathException
		for(int j=0;j<count[i].length;j++){
			a[j]=count[i][j][0][0]*count[i][j][1][1]
			       -count[i][j][0][1]*count[i][j][1][0];
			or[j]=(double)count[i][j][0][0]*count[i][j][1][1]
			       /((double)count[i][j][0][1]*count[i][j][1][0]);
			//******************************
			logOR[j]=Math.log(or[j]);
			varOR[j]=1.0/count[i][j][0][0]+1.0/count[i][j][0][1]+1.0/count[i][j][1][0]+1.0/count[i][j][1][1];
			//*********************************************************

			logs[j]=logOR[j];
			vars[j]=varOR[j];
			vwts[j]=1.0/varOR[j];
			// Prints each inverse-variance weight to standard output as it is computed.
			System.out.println("vwts "+vwts[j]);
			sumVwts=sumVwts+vwts[j];
			vwtsSq[j]=vwts[j]*vwts[j];
			sumVwtsSq=sumVwtsSq+vwtsSq[j];
			vwtsXlogs[j]=vwts[j]*logs[j];
			sumVwtsXlogs=sumVwtsXlogs+vwtsXlogs[j];

			m1[j]=count[i][j][0][0]+count[i][j][0][1];
			m2[j]=count[i][j][1][0]+count[i][j][1][1];
			m3[j]=count[i][j][0][0]+count[i][j][1][0];
			m4[j]=count[i][j][0][1]+count[i][j][1][1];
			n[j]=m3[j]+m4[j];
			double countdouble[][]={
					{(double)count[i][j][0][0],(double)count[i][j][0][1]},
					{(double)count[i][j][1][0],(double)count[i][j][1][1]}};
			chi[j]=Chi.simple2x2Chi(countdouble);
			System.out.println("chi[j]="+chi[j]);
			// Statistics above chithres get p exactly 0.0 without evaluating the distribution;
			// with chithres 50, a statistic of 60 reports p=0.
			if(chi[j]>chithres){
				p[j]=0.0;
			}else{
				p[j]=1-chidf1.cumulativeProbability(chi[j]);
			}
			joint[0][0]=joint[0][0]+(double)count[i][j][0][0];
			joint[0][1]=joint[0][1]+(double)count[i][j][0][1];
			joint[1][0]=joint[1][0]+(double)count[i][j][1][0];
			joint[1][1]=joint[1][1]+(double)count[i][j][1][1];
			if(count[i][j][0][0]==0
					||count[i][j][0][1]==0
					||count[i][j][1][0]==0
					||count[i][j][1][1]==0) {
				//if any zero frequency is observed, skip the summary
				appropriate=false;
			}
		}
		if(appropriate){
			//Heterogeneity
			logpooled=sumVwtsXlogs/sumVwts;
			for(int j=0;j<count[i].length;j++){
				logMinusLogpooled[j]=logs[j]-logpooled;
				heterog[j]=logMinusLogpooled[j]*logMinusLogpooled[j]/vars[j];
				sumHeterog=sumHeterog+heterog[j];
			}
			double tmp2=(sumHeterog-(count[0].length-1.0))/(sumVwts-sumVwtsSq/sumVwts);
			tau2=Math.max(0.0, tmp2);//tau
			//DLchi
			for(int j=0;j<count[i].length;j++){
				wts[j]=1.0/(vars[j]+tau2);
				sumWts=sumWts+wts[j];
				wtsXlogs[j]=wts[j]*logs[j];
				sumXtsXlogs=sumXtsXlogs+wtsXlogs[j];
			}
			logDSL=sumXtsXlogs/sumWts;
			varDSL=1.0/sumWts;
			seLogDSL=Math.sqrt(varDSL);
			summaryTable=logDSL/Math.sqrt(varDSL);
			DLchi=summaryTable*summaryTable;//Dersimonian and Laird result
			// The same chithres cut-off applies to the pooled z-squared, while Q uses its own
			// chi2thres below.
			if(DLchi>chithres){
				DLp1=0.0;//result of p of chi1
			}else{
				DLp1=1-chidf1.cumulativeProbability(DLchi);//result of p of chi1
			}
			if(sumHeterog>chi2thres){
				DLp2=0.0;//result of p of chi2
			}else{
				DLp2=1-chidf2.cumulativeProbability(sumHeterog);//result of p of chi2
			}
			DLor=Math.exp(logDSL);//summary odds ratio
			System.out.println("CIval="+CIval);
			double cival=nd.inverseCumulativeProbability((1.0-CIval)/2.0);
			DLorCI[0]=Math.exp(logDSL+cival*seLogDSL);//CI of DLor at CIval
			DLorCI[1]=Math.exp(logDSL-cival*seLogDSL);//CI of DLor at CIval
		}
		chij=Chi.simple2x2Chi(joint);
		// The pooled-table statistic is also cut at chithres.
		if(chij>chithres){
			pjoint=0.0;
		}else{
			pjoint=1-chidf1.cumulativeProbability(chij);
		}
		setJointOr(-nd.inverseCumulativeProbability((1.0-CIval)/2.0));
		}catch(MathException e){
			//DO NOTHING
		}
	}//constructer


	/*
	 * String
	 */
	public String String(String sep1, String sep2){
		// Values are appended in exactly the order Label writes its names, so the two must change
		// together; sep2 is not used here, and the row ends with a trailing sep1.
		String ret="";
		ret+=direction+sep1;
		ret+=CIval+sep1;
		// Cells go out table by table, row by row and then column by column, giving four values
		// per table.
		for(int i=0;i<this.count.length;i++){
			for(int j=0;j<this.count[i].length;j++){
				for(int k=0;k<this.count[i][j].length;k++){
					for(int l=0;l<this.count[i][j][k].length;l++){
						ret+=count[i][j][k][l]+sep1;
					}
				}
			}
		}
		for(int i=0;i<this.joint.length;i++){
			for(int j=0;j<this.joint[i].length;j++){
				ret+=joint[i][j]+sep1;
			}
		}
		for(int i=0;i<this.or.length;i++){
			ret+=or[i]+sep1;
		}
		ret+=orjoint+sep1;
		ret+=orjointCI[0]+sep1+orjointCI[1]+sep1;
		for(int i=0;i<this.chi.length;i++){
			ret+=chi[i]+sep1;
		}
		ret+=chij+sep1;
		for(int i=0;i<this.p.length;i++){
			ret+=p[i]+sep1;
		}
		ret+=pjoint+sep1;
		// tau2 is written under the header "tau".
		ret+=tau2+sep1;
		ret+=DLchi+sep1;
		ret+=DLp1+sep1;
		ret+=sumHeterog+sep1;
		ret+=DLp2+sep1;
		ret+=DLor+sep1;
		ret+=DLorCI[0]+sep1+DLorCI[1]+sep1;
		return ret;
	}


	//Joint odds ratio and its Woolf interval with normal quantile z
	private void setJointOr(double z){
		// Woolf odds ratio and interval for the pooled table; a joint cell is zero only if that
		// cell is zero in every table. For joint 30,60,15,120: OR=4, se=sqrt(0.125)≈0.354, and
		// z=1.96 gives exp(ln4±0.693), about 2.0 to 8.0.
		orjoint=joint[0][0]*joint[1][1]/(joint[0][1]*joint[1][0]);
		double se=Math.sqrt(1.0/joint[0][0]+1.0/joint[0][1]+1.0/joint[1][0]+1.0/joint[1][1]);
		orjointCI[0]=Math.exp(Math.log(orjoint)-z*se);
		orjointCI[1]=Math.exp(Math.log(orjoint)+z*se);
	}

	/*
	 * StringMin
	 * Strictly minimum strings for summaries
	 */
	public String StringMin(String sep1, String sep2){
		// Writes the summary-only subset, in the same order as LabelMin.
		String ret="";
		ret+=direction+sep1;
		ret+=CIval+sep1;
		ret+=tau2+sep1;
		ret+=DLchi+sep1;
		ret+=DLp1+sep1;
		ret+=sumHeterog+sep1;
		ret+=DLp2+sep1;
		ret+=DLor+sep1;
		ret+=DLorCI[0]+sep1+DLorCI[1]+sep1;
		return ret;
	}





	/*
	 * Label
	 */
	public String Label(String sep1, String sep2){
		// Emits one header name per value that String writes, in the same order; cell names carry
		// their table, row and column indices.
		String ret="";
		ret+="direction"+sep1;
		ret+="CIval"+sep1;
		for(int i=0;i<this.count.length;i++){
			for(int j=0;j<this.count[i].length;j++){
				for(int k=0;k<this.count[i][j].length;k++){
					for(int l=0;l<this.count[i][j][k].length;l++){
						ret+="count"+i+","+j+","+k+","+l+sep1;
					}
				}
			}
		}
		for(int i=0;i<this.joint.length;i++){
			for(int j=0;j<this.joint[i].length;j++){
				ret+="joint"+i+","+j+sep1;
			}
		}
		for(int i=0;i<this.or.length;i++){
			ret+="or"+i+sep1;
		}
		ret+="orjoint"+sep1;
		ret+="orjointCI1"+sep1+"orjointCI2"+sep1;
		for(int i=0;i<this.chi.length;i++){
			ret+="chi"+i+sep1;
		}
		ret+="chijoint"+sep1;
		for(int i=0;i<this.p.length;i++){
			ret+="p"+i+sep1;
		}
		ret+="pjoint"+sep1;
		ret+="tau"+sep1;
		ret+="DLchi"+sep1;
		ret+="DLp"+sep1;
		ret+="heterorg"+sep1;
		ret+="hetero p"+sep1;
		ret+="DLor"+sep1;
		ret+="DLorCI1"+sep1;
		// The last name is followed by sep2 instead of sep1.
		ret+="DLorCI2"+sep2;
		return ret;
	}

	/*
	 * LabelMin
	 * Strictly minimum strings for summaries
	 */
	public String LabelMin(String sep1, String sep2){
		// Header names for StringMin, one per value and in the same order.
		String ret="";
		ret+="direction"+sep1;
		ret+="CIval"+sep1;
		ret+="tau"+sep1;
		ret+="DLchi"+sep1;
		ret+="DLp"+sep1;
		ret+="heterorg"+sep1;
		ret+="hetero p"+sep1;
		ret+="DLor"+sep1;
		ret+="DLorCI1"+sep1;
		ret+="DLorCI2"+sep2;
		return ret;
	}


	/**
	 * Main
	 */
	//#######################################################################

	public static void main(String[] args) throws IOException{
		// Nsample[j][k] is the number of alleles drawn for population j and group k: 200 and 100
		// in population 0, and 400 and 600 in population 1.
		int[][] Nsample={{200,100},{400,600}};
		int Nmarker=10000;
		BufferedWriter[] bw=new BufferedWriter[1];
		String file="MAFsameUnbalance.txt";
		bw[0]=new BufferedWriter(new FileWriter(file));

		//Random number generator
		int x=10000000;
		// The seed comes from Math.random, so each run simulates different data.
		int seed = (int) (Math.random() * x);
		MersenneTwisterFast mz=new MersenneTwisterFast(seed);

		//Chi distribution
		int df1=1;
		ChiSquaredDistributionImpl chidf1;
		chidf1=new ChiSquaredDistributionImpl(df1);

		//Simulate
		//Frequencies with an condition of case-cont comparison
		double[][] af=new double[Nmarker][Nsample.length];
		//fill
		for(int i=0;i<af.length;i++){
			// Allele frequencies are drawn uniformly from [0.1, 0.9).
			af[i][0]=mz.nextDouble()*0.8+0.1;
			// This draw is overwritten on the next line, so both populations share one frequency;
			// the call still advances the generator.
			af[i][1]=mz.nextDouble()*0.8+0.1;
			//Equivalent
			af[i][1]=af[i][0];
		}

		//count with an unbalanced condition of two populations
		int[][][][] count=new int[Nmarker][Nsample.length][Nsample[0].length][2];//0null,1alt
		// Indexed [marker][population][group][allele], where index 0 counts draws below the
		// frequency and index 1 counts the rest.
		for(int i=0;i<count.length;i++){
			for(int j=0;j<count[i].length;j++){
				// The bound count[j].length is the population count (2), which here equals the
				// number of groups.
				for(int k=0;k<count[j].length;k++){
					for(int l=0;l<Nsample[j][k];l++){
						double tmp = mz.nextDouble();
						if(tmp<af[i][j]){
							count[i][j][k][0]++;
						}else{
							count[i][j][k][1]++;
						}
					}
				}
			}
		}

		/**
		 * Calculations
		 */
		Run.out3File(bw[0],"i=\tID\tchi1\tchi2\tchisum\tp1\tp2\tpsum\tMHchi\tMHp\tmultp\tcp1\tcp2\n");
		// The console header omits the pooled columns, matching the console rows below.
		System.out.println("i=\tID\tchi1\tchi2\tp1\tp2\tMHchi\tMHp\tmultp\tcp1\tcp2\t");
		try{


			for(int i=0;i<count.length;i++){
				double[] a={0.0,0.0};//ad-bc
				double[] m1={0.0,0.0};//n1
				double[] m2={0.0,0.0};//n2
				double[] m3={0.0,0.0};//m3
				double[] m4={0.0,0.0};//n4
				double[] n={0.0,0.0};//n
				double[] chi={0.0,0.0};
				double[] p={0.0,0.0};

				// Per population, this computes the ad-bc difference, the margins and a 1-df
				// chi-square test of its 2x2 table.
				for(int j=0;j<count[i].length;j++){
					//One OR


					a[j]=count[i][j][0][0]*count[i][j][1][1]-count[i][j][0][1]*count[i][j][1][0];
					m1[j]=count[i][j][0][0]+count[i][j][0][1];
					m2[j]=count[i][j][1][0]+count[i][j][1][1];
					m3[j]=count[i][j][0][0]+count[i][j][1][0];
					m4[j]=count[i][j][0][1]+count[i][j][1][1];
					n[j]=m3[j]+m4[j];
					double[][] d={
							{(double)count[i][j][0][0],(double)count[i][j][0][1]},
							{(double)count[i][j][1][0],(double)count[i][j][1][1]}
									};
					chi[j]=Chi.simple2x2Chi(d);
					p[j]=1-chidf1.cumulativeProbability(chi[j]);
				}//populations in a snp

				double multp=0;
				// A negative product means the two tables lean in opposite directions.
				if(a[0]*a[1]<0){//opposite directions
					// For example, p0=0.02 and p1=0.5 give min(0.04, 25)=0.04.
					multp=Math.min(p[0]/p[1],p[1]/p[0]);
				}else{
					multp=p[0]*p[1];
				}
				// cp1 is the tail probability of a product of two uniform p-values; multp=0.01
				// gives 0.01*(1+4.605)≈0.056, and cp2 gives 0.01*(1+2.303)≈0.033.
				double cp1=multp*(1.0-Math.log(multp));
				double cp2=multp*(1.0-Math.log(multp)/2.0);
				// Mantel–Haenszel statistic without continuity correction: (ad-bc)/n is each
				// table's observed minus expected top-left count, and each denominator term is its
				// hypergeometric variance.
				double mh1=
						Math.pow((a[0]/n[0]+a[1]/n[1]),2)
						/(((m1[0]*m2[0]*m3[0]*m4[0])/(n[0]*n[0]*(n[0]-1)))
								+((m1[1]*m2[1]*m3[1]*m4[1])/(n[1]*n[1]*(n[1]-1))));
				//Joint
				double[][] joint={
						{count[i][0][0][0]+count[i][1][0][0],
							count[i][0][0][1]+count[i][1][0][1]},
						{count[i][0][1][0]+count[i][1][1][0],
							count[i][0][1][1]+count[i][1][1][1]}
								};

				// The pooled table sums the two populations' cells; its test goes to the file
				// only.
				double chij=Chi.simple2x2Chi(joint);
				double pjoint=1-chidf1.cumulativeProbability(chij);
				double pmh=1-chidf1.cumulativeProbability(mh1);
				//display
				Run.out3File(bw[0],"i=\t"+i+"\t"+chi[0]+"\t"+chi[1]+"\t"+chij+"\t"+p[0]+"\t"+p[1]+"\t"+pjoint
				+"\t"+mh1+"\t"+pmh
				+"\t"+multp+"\t"+cp1+"\t"+cp2
				+"\t"
				);
				System.out.print("i=\t"+i+"\t"+chi[0]+"\t"+chi[1]+"\t"+p[0]+"\t"+p[1]
				+"\t"+mh1+"\t"+pmh
				+"\t"+multp+"\t"+cp1+"\t"+cp2
				+"\t"
				);
				// Appends the eight raw counts of this marker to the file row and the console row.
				for(int j=0;j<count[i].length;j++){
					for(int k=0;k<count[i][j].length;k++){
						for(int l=0;l<count[i][j][k].length;l++){
							Run.out3File(bw[0],count[i][j][k][l]+"\t");
							System.out.print(count[i][j][k][l]+"\t");
						}
					}
				}//count each snp
				Run.out3File(bw[0],"\n");
				System.out.println();
			}//count all
		}catch(MathException e){}
		// Closed after the loop, including when a MathException ended it early.
		bw[0].close();
	}//main

}//class
