/*
 * Analyses a stack of 2x2 tables indexed [stratum][row][column]. Each constructor first derives
 * per-stratum margins, odds ratios, chi-square values and upper-tail p-values, and sums the strata
 * into a pooled table. If its suitability test passes, it then computes the continuity-corrected
 * Mantel-Haenszel chi-square, the Mantel-Haenszel pooled odds ratio with a test-based interval, a
 * weighted heterogeneity chi-square, and two combined p-values built from the first two strata.
 * All results land in fields that String and Label flatten, in the same column order, into one
 * delimited row and its header. main simulates many two-stratum markers and writes per-marker
 * statistics to a tab-separated file.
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

public class CompareMantelHaenszel {
	
	
	/**
	 * Input tables wrapped in a one-element outer array; every constructor reads them through
	 * index 0 only.
	 */
	int[][][][] count;
	double cival;
	/**
	 * Per stratum ad minus bc; only its sign is used, to tell whether the first two strata lean
	 * the same way.
	 */
	double[] a;
	/**
	 * Per-stratum odds ratio ad/(bc), infinite or NaN when b or c is 0.
	 */
	double[] or;	
	/**
	 * m1 and m2 are the row totals, m3 and m4 the column totals, and n the stratum total.
	 */
	double[] m1;
	double[] m2;
	double[] m3;
	double[] m4;
	double[] n;
	
	double[] chi;	
	double[] p;
	/**
	 * Combined value from the first two strata's p-values; cp1 and cp2 are derived from it.
	 */
	double multp=0;
	double cp1=0;
	double cp2=0;	
	double mh1=0;
	double heterochi=0;
	double heterop;
	
	/**
	 * Pooled table, summed cell by cell over the strata during construction; it starts at zero
	 * because each object runs exactly one constructor.
	 */
	double[][] joint=new double[2][2];;
	double chij;
	double pjoint;
	double orjoint;
	double[] orjointCI;
	double pmh;
	
	/**
	 * Uses the 95% level with a fixed 1.96 quantile. If any cell of any stratum is 0, only the
	 * per-stratum values and the pooled table are filled and every pooled statistic stays 0.
	 */
	public CompareMantelHaenszel(int[][][] count_){
		cival=0.95;
		final ChiSquaredDistributionImpl chidf1;
		final int df1=1;
		chidf1=new ChiSquaredDistributionImpl(df1);
		final ChiSquaredDistributionImpl chidf4hetero;
		// Heterogeneity degrees of freedom is the number of strata minus one.
		final int df4Hetero=count_.length-1;
		chidf4hetero=new ChiSquaredDistributionImpl(df4Hetero);
		
		count=new int[1][][][];
		count[0]=MiscUtilY.DeepCopyInt3(count_);
		
		int i=0;
		a=new double[count[i].length];;
		or=new double[count[i].length];
		m1=new double[count[i].length];
		m2=new double[count[i].length];
		m3=new double[count[i].length];
		m4=new double[count[i].length];
		n=new double[count[i].length];
		
		chi=new double[count[i].length];
		p=new double[count[i].length];
		orjointCI=new double[2];		
		
		
		boolean appropriate=true;
		// A MathException from a distribution call ends the work silently, leaving every field not
		// yet reached at its default of 0.
		try {
			for(int j=0;j<count[i].length;j++){
				a[j]=(double)count[i][j][0][0]*count[i][j][1][1]-(double)count[i][j][0][1]*count[i][j][1][0];
				or[j]=(double)count[i][j][0][0]*count[i][j][1][1]/((double)count[i][j][0][1]*count[i][j][1][0]);
				m1[j]=count[i][j][0][0]+count[i][j][0][1];
				m2[j]=count[i][j][1][0]+count[i][j][1][1];
				m3[j]=count[i][j][0][0]+count[i][j][1][0];
				m4[j]=count[i][j][0][1]+count[i][j][1][1];
				n[j]=m3[j]+m4[j];
				
				double[][] d=new double[2][2];
				d[0][0]=count[i][j][0][0];
				d[0][1]=count[i][j][0][1];
				d[1][0]=count[i][j][1][0];
				d[1][1]=count[i][j][1][1];
				
				
				chi[j]=Chi.simple2x2Chi(d);
				// Upper tail of chi-square with 1 df: a chi of 3.84 gives p of about 0.05.
				p[j]=1-chidf1.cumulativeProbability(chi[j]);
				
				joint[0][0]+=count[i][j][0][0];
				joint[0][1]+=count[i][j][0][1];
				joint[1][0]+=count[i][j][1][0];
				joint[1][1]+=count[i][j][1][1];
				
				if(count[i][j][0][0]==0 || count[i][j][0][1] ==0 || count[i][j][1][0] == 0 || count[i][j][1][1] == 0){
					appropriate=false;
				}
				
			}
			if(appropriate){
				orjoint=joint[0][0]*joint[1][1]/(joint[0][1]*joint[1][0]);
				// Opposite signs of ad-bc mean the first two strata point in opposite directions,
				// so the smaller ratio of their p-values is used instead of the product; at least
				// two strata are required here.
				if(a[0]*a[1]<0){
					multp=Math.min(p[0]/p[1], p[1]/p[0]);
				}else{
					multp=p[0]*p[1];
				}

				// For two independent uniform p-values, P(product <= x) = x(1 - ln x). With multp
				// 0.01, cp1 = 0.01*5.605 ≈ 0.056 and cp2 = 0.01*(1 + 2.303) ≈ 0.033.
				cp1=multp*(1-Math.log(multp));
				cp2=multp*(1-Math.log(multp)/2);
				

				//cmh1
				double mhbunsi=0;
				double mhbunbo=0;
				double jointorbunsi=0;
				double jointorbunbo=0;
				for(int j=0;j<count[i].length;j++){
					// Numerator sums the observed minus expected top-left count, a - m1*m3/n,
					// which equals (ad-bc)/n. The denominator sums the hypergeometric variance m1
					// m2 m3 m4/(n²(n-1)), so a stratum with n = 1 divides by zero.
					mhbunsi+=count[i][j][0][0]-m1[j]*m3[j]/n[j];
					mhbunbo+=m1[j]*m2[j]*m3[j]*m4[j]/(n[j]*n[j]*(n[j]-1));
					jointorbunsi+=(double)count[i][j][0][0]*count[i][j][1][1]/n[j];
					jointorbunbo+=(double)count[i][j][1][0]*count[i][j][0][1]/n[j];
				}
				// Continuity correction takes 0.5 off the absolute total before squaring; a total
				// of 4.5 over a variance sum of 8 gives mh1 = 16/8 = 2.
				mhbunsi=Math.pow((Math.abs(mhbunsi)-0.5),2);
				mh1=mhbunsi/mhbunbo;
				
				// The Mantel-Haenszel ratio sum(ad/n)/sum(bc/n) replaces the crude pooled ratio
				// set above, and the heterogeneity sum and interval use this value.
				orjoint=jointorbunsi/jointorbunbo;
				
				for(int j=0;j<count[i].length;j++){
					// Each stratum's squared log distance from the pooled ratio is weighted by
					// bc/n.
					heterochi+=(double)count[i][j][1][0]*count[i][j][0][1]/n[j]*
						Math.pow((Math.log(or[j])-Math.log(orjoint)),2);
				}
				
				chij=Chi.simple2x2Chi(joint);
				System.out.println("chij="+chij);
				pjoint=1-chidf1.cumulativeProbability(chij);
				System.out.println("pjoint="+pjoint);
				
				
				new NormalDistributionImpl();
				
				heterop=1-chidf4hetero.cumulativeProbability(heterochi);
				// Test-based interval: the pooled ratio raised to 1 ± 1.96/sqrt(mh1). With orjoint
				// 2 and mh1 16 the bounds are 2^0.51 ≈ 1.42 and 2^1.49 ≈ 2.81; when orjoint is
				// below 1, orjointCI[0] is the larger bound.
				orjointCI[0]=Math.pow(orjoint, 1-1.96/Math.pow(mh1,0.5));
				orjointCI[1]=Math.pow(orjoint, 1+1.96/Math.pow(mh1,0.5));
				// mh1 is referred to chi-square with 1 df.
				pmh=1-chidf1.cumulativeProbability(mh1);
			}			
		} catch (MathException e) {
		}	
	}
	
	
	/**
	 * Same computation as the default constructor, but the interval uses the normal quantile at
	 * (1+cival)/2 and the per-stratum chi and p values are printed.
	 */
	public CompareMantelHaenszel(int[][][] count_, double cival_){
		cival=cival_;
		final ChiSquaredDistributionImpl chidf1;
		final int df1=1;
		chidf1=new ChiSquaredDistributionImpl(df1);
		final ChiSquaredDistributionImpl chidf4hetero;
		final int df4Hetero=count_.length-1;
		chidf4hetero=new ChiSquaredDistributionImpl(df4Hetero);
		
		count=new int[1][][][];
		count[0]=MiscUtilY.DeepCopyInt3(count_);
		
		int i=0;
		a=new double[count[i].length];;
		or=new double[count[i].length];
		m1=new double[count[i].length];
		m2=new double[count[i].length];
		m3=new double[count[i].length];
		m4=new double[count[i].length];
		n=new double[count[i].length];
		
		chi=new double[count[i].length];
		p=new double[count[i].length];
		orjointCI=new double[2];		
		
		
		boolean appropriate=true;
		System.out.println("heu");
		try {
			for(int j=0;j<count[i].length;j++){
				a[j]=(double)count[i][j][0][0]*count[i][j][1][1]-(double)count[i][j][0][1]*count[i][j][1][0];
				or[j]=(double)count[i][j][0][0]*count[i][j][1][1]/((double)count[i][j][0][1]*count[i][j][1][0]);
				m1[j]=count[i][j][0][0]+count[i][j][0][1];
				m2[j]=count[i][j][1][0]+count[i][j][1][1];
				m3[j]=count[i][j][0][0]+count[i][j][1][0];
				m4[j]=count[i][j][0][1]+count[i][j][1][1];
				n[j]=m3[j]+m4[j];
				
				double[][] d=new double[2][2];
				d[0][0]=count[i][j][0][0];
				d[0][1]=count[i][j][0][1];
				d[1][0]=count[i][j][1][0];
				d[1][1]=count[i][j][1][1];
				
				
				chi[j]=Chi.simple2x2Chi(d);
				System.out.println("chi="+chi[j]);
				p[j]=1-chidf1.cumulativeProbability(chi[j]);
				System.out.println("p[j]="+p[j]);
				
				joint[0][0]+=count[i][j][0][0];
				joint[0][1]+=count[i][j][0][1];
				joint[1][0]+=count[i][j][1][0];
				joint[1][1]+=count[i][j][1][1];
				
				if(count[i][j][0][0]==0 || count[i][j][0][1] ==0 || count[i][j][1][0] == 0 || count[i][j][1][1] == 0){
					appropriate=false;
				}
				
			}
			if(appropriate){
				orjoint=joint[0][0]*joint[1][1]/(joint[0][1]*joint[1][0]);
				if(a[0]*a[1]<0){
					multp=Math.min(p[0]/p[1], p[1]/p[0]);
				}else{
					multp=p[0]*p[1];
				}

				cp1=multp*(1-Math.log(multp));
				cp2=multp*(1-Math.log(multp)/2);
				

				//cmh1
				double mhbunsi=0;
				double mhbunbo=0;
				double jointorbunsi=0;
				double jointorbunbo=0;
				for(int j=0;j<count[i].length;j++){
					mhbunsi+=count[i][j][0][0]-m1[j]*m3[j]/n[j];
					mhbunbo+=m1[j]*m2[j]*m3[j]*m4[j]/(n[j]*n[j]*(n[j]-1));
					jointorbunsi+=(double)count[i][j][0][0]*count[i][j][1][1]/n[j];
					jointorbunbo+=(double)count[i][j][1][0]*count[i][j][0][1]/n[j];
				}
				mhbunsi=Math.pow((Math.abs(mhbunsi)-0.5),2);
				mh1=mhbunsi/mhbunbo;
				
				orjoint=jointorbunsi/jointorbunbo;
				
				for(int j=0;j<count[i].length;j++){
					heterochi+=(double)count[i][j][1][0]*count[i][j][0][1]/n[j]*
						Math.pow((Math.log(or[j])-Math.log(orjoint)),2);
				}
				
				chij=Chi.simple2x2Chi(joint);
				pjoint=1-chidf1.cumulativeProbability(chij);
				
				
				final NormalDistributionImpl nd;
				nd=new NormalDistributionImpl();
				
				heterop=1-chidf4hetero.cumulativeProbability(heterochi);
				// The quantile at (1+cival)/2 is positive, 1.96 for cival 0.95. So orjointCI[0]
				// here takes the exponent 1-1.96/sqrt(mh1).
				double cival2=nd.inverseCumulativeProbability((1+cival)/2);				
				orjointCI[0]=Math.pow(orjoint, 1-cival2/Math.pow(mh1,0.5));
				orjointCI[1]=Math.pow(orjoint, 1+cival2/Math.pow(mh1,0.5));
				pmh=1-chidf1.cumulativeProbability(mh1);
			}			
		} catch (MathException e) {
		}	
	}

	
	/**
	 * Like the level-taking constructor, but any chi-square above chithres gets p = 0 without
	 * evaluating the distribution. Suitability is judged only on the pooled table's expected
	 * counts, not on zero cells in single strata.
	 */
	public CompareMantelHaenszel(int[][][] count_, double cival_, double chithres){
		cival=cival_;
		final ChiSquaredDistributionImpl chidf1;
		final int df1=1;
		chidf1=new ChiSquaredDistributionImpl(df1);
		final ChiSquaredDistributionImpl chidf4hetero;
		final int df4Hetero=count_.length-1;
		chidf4hetero=new ChiSquaredDistributionImpl(df4Hetero);
		
		count=new int[1][][][];
		count[0]=MiscUtilY.DeepCopyInt3(count_);
		
		int i=0;
		a=new double[count[i].length];;
		or=new double[count[i].length];
		m1=new double[count[i].length];
		m2=new double[count[i].length];
		m3=new double[count[i].length];
		m4=new double[count[i].length];
		n=new double[count[i].length];
		
		chi=new double[count[i].length];
		p=new double[count[i].length];
		orjointCI=new double[2];		
		
		
		boolean appropriate=true;
		System.out.println("heu");
		try {
			for(int j=0;j<count[i].length;j++){
				a[j]=(double)count[i][j][0][0]*count[i][j][1][1]-(double)count[i][j][0][1]*count[i][j][1][0];
				or[j]=(double)count[i][j][0][0]*count[i][j][1][1]/((double)count[i][j][0][1]*count[i][j][1][0]);
				m1[j]=count[i][j][0][0]+count[i][j][0][1];
				m2[j]=count[i][j][1][0]+count[i][j][1][1];
				m3[j]=count[i][j][0][0]+count[i][j][1][0];
				m4[j]=count[i][j][0][1]+count[i][j][1][1];
				n[j]=m3[j]+m4[j];
				
				double[][] d=new double[2][2];
				d[0][0]=count[i][j][0][0];
				d[0][1]=count[i][j][0][1];
				d[1][0]=count[i][j][1][0];
				d[1][1]=count[i][j][1][1];
				
				
				chi[j]=Chi.simple2x2Chi(d);
				System.out.println("chi="+chi[j]);
				// Above chithres the p-value is set to 0 directly; at or below it the usual 1-df
				// tail is used.
				if(chi[j]>chithres){
					p[j]=0;
				}else{p[j]=1-chidf1.cumulativeProbability(chi[j]);
				}
				System.out.println("p[j]="+p[j]);
				
				joint[0][0]+=count[i][j][0][0];
				joint[0][1]+=count[i][j][0][1];
				joint[1][0]+=count[i][j][1][0];
				joint[1][1]+=count[i][j][1][1];

				// The running pooled totals grow as each stratum is added, and the expected-count
				// test runs once all strata are in.
				double[] coltmp=new double[2];
				// Row and column totals of the pooled table so far. For example, pooled cells
				// 10,20 / 30,40 give column totals 40 and 60 and row totals 30 and 70; the
				// smallest expected count is 40*30/100 = 12, which passes.
				coltmp[0]=joint[0][0]+joint[1][0];
				coltmp[1]=joint[0][1]+joint[1][1];
				double[] lintmp=new double[2];
				lintmp[0]=joint[0][0]+joint[0][1];
				lintmp[1]=joint[1][0]+joint[1][1];
				
				double sumtmp=coltmp[0]+coltmp[1];
				
				// every expected cell count of the pooled table must be at least 5
				if(j<count[i].length-1){
				}else if(sumtmp==0){
					// A pooled total of 0 would make every expected count divide by zero, so it is
					// rejected before that test.
					appropriate=false;
				}else if((coltmp[0]*lintmp[0]/sumtmp) < 5 || 
						(coltmp[0]*lintmp[1]/sumtmp) < 5 ||
						(coltmp[1]*lintmp[0]/sumtmp) < 5 ||
						(coltmp[1]*lintmp[1]/sumtmp) < 5)
				{
					appropriate=false;
				}
				
			}
			if(appropriate){
				orjoint=joint[0][0]*joint[1][1]/(joint[0][1]*joint[1][0]);
				if(a[0]*a[1]<0){
					multp=Math.min(p[0]/p[1], p[1]/p[0]);
				}else{
					multp=p[0]*p[1];
				}

				cp1=multp*(1-Math.log(multp));
				cp2=multp*(1-Math.log(multp)/2);
				

				//cmh1
				double mhbunsi=0;
				double mhbunbo=0;
				double jointorbunsi=0;
				double jointorbunbo=0;
				for(int j=0;j<count[i].length;j++){
					mhbunsi+=count[i][j][0][0]-m1[j]*m3[j]/n[j];
					mhbunbo+=m1[j]*m2[j]*m3[j]*m4[j]/(n[j]*n[j]*(n[j]-1));
					jointorbunsi+=(double)count[i][j][0][0]*count[i][j][1][1]/n[j];
					jointorbunbo+=(double)count[i][j][1][0]*count[i][j][0][1]/n[j];
				}
				mhbunsi=Math.pow((Math.abs(mhbunsi)-0.5),2);
				mh1=mhbunsi/mhbunbo;
				
				orjoint=jointorbunsi/jointorbunbo;
				
				for(int j=0;j<count[i].length;j++){
					// A stratum with a zero cell has no finite log odds ratio and is left out of the sum
					// (the pooled expected counts above may still pass). When the pooled ratio is not
					// finite either, no stratum can be compared and the sum stays NaN.
					if(or[j]>0 && or[j]<Double.POSITIVE_INFINITY || !(orjoint>0 && orjoint<Double.POSITIVE_INFINITY)){
						heterochi+=(double)count[i][j][1][0]*count[i][j][0][1]/n[j]*
							Math.pow((Math.log(or[j])-Math.log(orjoint)),2);
					}
				}
				
				chij=Chi.simple2x2Chi(joint);
				// The pooled table's p-value follows the same chithres shortcut.
				if(chij>chithres){
					pjoint=0;
				}else{pjoint=1-chidf1.cumulativeProbability(chij);
				}
				
				
				final NormalDistributionImpl nd;
				nd=new NormalDistributionImpl();
				
				// The heterogeneity sum is referred to chi-square with strata-1 degrees of
				// freedom.
				heterop=1-chidf4hetero.cumulativeProbability(heterochi);
				double cival2=nd.inverseCumulativeProbability((1+cival)/2);				
				orjointCI[0]=Math.pow(orjoint, 1-cival2/Math.pow(mh1,0.5));
				orjointCI[1]=Math.pow(orjoint, 1+cival2/Math.pow(mh1,0.5));
				// The Mantel-Haenszel p-value also follows the chithres shortcut, after mh1 has
				// already been used for the interval.
				if(mh1>chithres){
					pmh=0;
				}else{pmh=1-chidf1.cumulativeProbability(mh1);
				}
	
			}			
		} catch (MathException e) {
		}	
	}	
		
	/**
	 * Flattens cival, every input cell, the pooled cells, per-stratum odds ratios, the pooled
	 * ratio and its interval, the chi-square and p values, then the heterogeneity, Mantel-Haenszel
	 * and combined results into one row, each value followed by sep1. The order must match Label
	 * column for column.
	 */
	public String String(String sep1,String sep2){
		String ret="";
		ret+=cival+sep1;
		for(int i=0;i<count.length;i++){
			for(int j=0;j<count[i].length;j++){
				for(int k=0;k<count[i][j].length;k++){
					for(int l=0;l<count[i][j][k].length;l++){
						ret+=count[i][j][k][l]+sep1;
					}
				}
			}
		}
		for(int i=0;i<joint.length;i++){
			for(int j=0;j<joint[i].length;j++){
				ret+=joint[i][j]+sep1;
			}
		}
		for(int i=0;i<or.length;i++){
			ret+=or[i]+sep1;
		}
		ret+=orjoint+sep1;
		ret+=orjointCI[0]+sep1+orjointCI[1]+sep1;
		for(int i=0;i<chi.length;i++){
			ret+=chi[i]+sep1;
		}
		ret+=chij+sep1;
		for(int i=0;i<p.length;i++){
			ret+=p[i]+sep1;
		}
		ret+=pjoint+sep1;
		ret+=heterochi+sep1;
		ret+=heterop+sep1;
		ret+=mh1+sep1;
		ret+=pmh+sep1;
		ret+=multp+sep1;
		ret+=cp1+sep1;
		ret+=cp2+sep1;
		return ret;
	}
	
	/**
	 * Header row for String: cell names carry their indices, so count0,1,0,1 names stratum 1, row
	 * 0, column 1. Adding a value to one method needs the same position in the other.
	 */
	public String Label(String sep1,String sep2){
		String ret="";
		ret+="CIval"+sep1;
		for(int i=0;i<count.length;i++){
			for(int j=0;j<count[i].length;j++){
				for(int k=0;k<count[i][j].length;k++){
					for(int l=0;l<count[i][j][k].length;l++){
						ret+="count"+i+","+j+","+k+","+l+sep1;
					}
				}
			}
		}
		for(int i=0;i<joint.length;i++){
			for(int j=0;j<joint[i].length;j++){
				ret+="joint"+i+","+j+sep1;
				
			}
		}
		for(int i=0;i<or.length;i++){
			ret+="or"+i+sep1;
		}
		ret+="orjoint"+sep1;
		ret+="orjointCI1"+sep1+"orjointCI2"+sep1;
		for(int i=0;i<chi.length;i++){
			ret+="chi"+i+sep1;
		}
		ret+="chijoint"+sep1;
		for(int i=0;i<p.length;i++){
			ret+="p"+i+sep1;
		}
		ret+="pjoint"+sep1;
		ret+="heterogeneity chi sq"+sep1;
		ret+="heterogeneity p"+sep1;
		ret+="mh1"+sep1;
		ret+="mhp"+sep1;
		ret+="multp"+sep1;
		ret+="cp1"+sep1;
		ret+="cp2"+sep1;
		return ret;
	}
	
	/**
	 * Simulates Nmarker markers with two strata each. In stratum j, row k gets Nsample[j][k]
	 * draws, each landing in column 0 when a uniform value falls below that stratum's frequency.
	 */
	public static void main(String[] args) throws IOException{
		int[][] Nsample={{200,100},{400,600}};
		int Nmarker=10000;
		BufferedWriter[] bw=new BufferedWriter[1];
		String file="MAFsameUnbalance.txt";
		bw[0]=new BufferedWriter(new FileWriter(file));
		int x=10000000;
		// The seed comes from Math.random, so each run draws different data.
		int seed=(int)(Math.random()*x);
		final MersenneTwisterFast mz;
		mz=new MersenneTwisterFast(seed);
		
		
		final ChiSquaredDistributionImpl chidf1;
		final int df1=1;
		chidf1=new ChiSquaredDistributionImpl(df1);
		
		double[][] af=new double[Nmarker][Nsample.length];
		for(int i=0;i<af.length;i++){
			af[i][0]=mz.nextDouble()*0.8+0.1;
			af[i][1]=mz.nextDouble()*0.8+0.1;	
			// The second stratum's drawn frequency is overwritten by the first, so both strata
			// share one frequency in [0.1, 0.9).
			af[i][1]=af[i][0];
		}
		
		
		
		
		int[][][][] count=new int[Nmarker][Nsample.length][Nsample[0].length][2];
		for(int i=0;i<count.length;i++){
			for(int j=0;j<count[i].length;j++){
				for(int k=0;k<count[j].length;k++){
					for(int l=0;l<Nsample[j][k];l++){
						double tmp=mz.nextDouble();
						if(tmp<af[i][j]){
							count[i][j][k][0]++;
						}else{count[i][j][k][1]++;
						}						
					}
				}
			}
		}		


		
		
		Run.out3File(bw[0],"i=\tID\tchi1\tchi2\tchisum\tp1\tp2\tpsum\tMHchi\tMHp\tmultp\tcp1\tcp2\n");
		System.out.println("i=\tID\tchi1\tchi2\tp1\tp2\tMHchi\tMHp\tmultp\tcp1\tcp2\t");
		
		try {
			for(int i=0;i<count.length;i++){
				double[] a={0,0};
				double[] m1={0,0};
				double[] m2={0,0};
				double[] m3={0,0};
				double[] m4={0,0};
				double[] n={0,0};
				
				double[] chi={0,0};
				double[] p={0,0};
				
				for(int j=0;j<count[i].length;j++){
					// Only the sign of ad-bc is needed for multp, as in the constructors.
					a[j]=count[i][j][0][0]*count[i][j][1][1]-count[i][j][0][1]*count[i][j][1][0];
					m1[j]=count[i][j][0][0]+count[i][j][0][1];
					m2[j]=count[i][j][1][0]+count[i][j][1][1];
					m3[j]=count[i][j][0][0]+count[i][j][1][0];
					m4[j]=count[i][j][0][1]+count[i][j][1][1];
					n[j]=m3[j]+m4[j];
					
					double[][] d=new double[2][2];
					d[0][0]=count[i][j][0][0];
					d[0][1]=count[i][j][0][1];
					d[1][0]=count[i][j][1][0];
					d[1][1]=count[i][j][1][1];
					
					
					chi[j]=Chi.simple2x2Chi(d);
					p[j]=1-chidf1.cumulativeProbability(chi[j]);
				}
				double multp=0;
				if(a[0]*a[1]<0){
					multp=Math.min(p[0]/p[1], p[1]/p[0]);
				}else{
					multp=p[0]*p[1];
				}
				double cp1=multp*(1-Math.log(multp));
				double cp2=multp*(1-Math.log(multp)/2);
				
				// Uncorrected Mantel-Haenszel statistic: a[j]/n[j] is the observed minus expected
				// top-left count, so unlike the constructors no 0.5 is taken off before squaring.
				double mh1=(Math.pow(a[0]/n[0]+a[1]/n[1],2))/
					(m1[0]*m2[0]*m3[0]*m4[0]/(n[0]*n[0]*(n[0]-1))
							+m1[1]*m2[1]*m3[1]*m4[1]/(n[1]*n[1]*(n[1]-1)));
				double[][] joint=new double[2][2];
				// The pooled table is summed from strata 0 and 1 explicitly, so this loop handles
				// exactly two strata.
				joint[0][0]=count[i][0][0][0]+count[i][1][0][0];
				joint[0][1]=count[i][0][0][1]+count[i][1][0][1];
				joint[1][0]=count[i][0][1][0]+count[i][1][1][0];
				joint[1][1]=count[i][0][1][1]+count[i][1][1][1];				
				double chij=Chi.simple2x2Chi(joint);
				double pjoint=1-chidf1.cumulativeProbability(chij);
				double pmh=1-chidf1.cumulativeProbability(mh1);				
				// Each file row holds the chi values, pooled chi, p values, pooled p, mh1 and its
				// p, then the combined values, followed by the raw cell counts. The console line
				// leaves out the pooled chi and p.
				Run.out3File(bw[0],"i=\t"+i+"\t"+chi[0]+"\t"+chi[1]+"\t"+
						chij+"\t"+p[0]+"\t"+p[1]+"\t"+pjoint+"\t"+
						mh1+"\t"+pmh+"\t"+multp+"\t"+cp1+"\t"+cp2+"\t");				
				System.out.print("i=\t"+i+"\t"+chi[0]+"\t"+chi[1]+"\t"+
						p[0]+"\t"+p[1]+"\t"+mh1+"\t"+pmh+"\t"+
						multp+"\t"+cp1+"\t"+cp2+"\t");
				
						
				for(int j=0;j<count[i].length;j++){
					for(int k=0;k<count[i][j].length;k++){
						for(int l=0;l<count[i][j][k].length;l++){
							Run.out3File(bw[0],count[i][j][k][l]+"\t");
							System.out.print(count[i][j][k][l]+"\t");							
						}
					}
				}
				Run.out3File(bw[0],"\n");
				System.out.println();
			}			
		} catch (MathException e) {
		}
		// The writer is closed only after every marker has been written.
		bw[0].close();
		
		
	}
}
