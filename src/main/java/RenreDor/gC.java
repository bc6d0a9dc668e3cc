/*
 * Applies genomic control to a set of p-values. The median p is turned into a 1-df chi-square
 * statistic, and its ratio to the chi-square median gives an inflation factor. That factor is then
 * used to deflate the smallest p and, optionally, every p-value. The range constructors copy a
 * slice and delegate to the full-array constructors, while StringgC and the print methods report
 * the results.
 */
package RenreDor;

import WelraVia.MiscUtilY;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;

/**
   genomic control 
   if the lambda is smaller than 1, the correction factor is set to 1 (=no correction).
   <p>
   The median of the 1-df chi-square distribution is 0.454936425
*/
public class gC{
    
    public double lambdaori;
    public double lambda;
    public double[] correctedPs;
    /**
     * lambdaori is the median statistic divided by this value, so a median p of 0.5 gives a lambda
     * of about 1.
     */
    public static double chimedian=0.454936425;
    public double minpOri;
    public double minpCorr;
    public double minpCorrplus;

    /**
     * ps is copied twice: one copy is kept unchanged as correctedPs, and the other is sorted to
     * find the minimum and the median. An empty array throws when tmp[0] is read.
     */
    public gC(double[] ps){
	this.correctedPs=MiscUtilY.DeepCopyDouble1(ps);
	double[] tmp=MiscUtilY.DeepCopyDouble1(ps);
	MiscUtilY.quickSortDouble(tmp,0,tmp.length-1);
	this.minpOri=tmp[0];
	double median=MiscUtilY.quantileFromSortedList2(tmp,0.5);
	ChiSquaredDistributionImpl ch= new ChiSquaredDistributionImpl(1); 
	try{
	    // For a median p of 0.25, the 0.75 chi-square quantile is about 1.323, so lambdaori is
	    // about 2.91.
	    double medchi=ch.inverseCumulativeProbability(1-median);
	    this.lambdaori=medchi/gC.chimedian;
	    if(this.lambdaori<1.){
		this.lambda=1.;
	    }else{
		this.lambda=this.lambdaori;
	    }
	    // The smallest p is turned into a statistic, divided by lambda and turned back into a p.
	    // minpCorrplus divides by the unclamped lambdaori, so it falls below minpOri when
	    // lambdaori is less than 1.
	    this.minpCorr=1-ch.cumulativeProbability(ch.inverseCumulativeProbability(1-this.minpOri)/this.lambda);
	    this.minpCorrplus=1-ch.cumulativeProbability(ch.inverseCumulativeProbability(1-this.minpOri)/this.lambdaori);
	}catch(MathException e){}
	
    }
    
    public gC(double[] ps,String corrop){
	this.correctedPs=MiscUtilY.DeepCopyDouble1(ps);
	double[] tmp=MiscUtilY.DeepCopyDouble1(ps);
	MiscUtilY.quickSortDouble(tmp,0,tmp.length-1);
	this.minpOri=tmp[0];
	double median=MiscUtilY.quantileFromSortedList2(tmp,0.5);
	ChiSquaredDistributionImpl ch= new ChiSquaredDistributionImpl(1); 
	try{
	    double medchi=ch.inverseCumulativeProbability(1-median);
	    this.lambdaori=medchi/gC.chimedian;
	    if(this.lambdaori<1.){
		this.lambda=1.;
	    }else{
		this.lambda=this.lambdaori;
	    }
	    this.minpCorr=1-ch.cumulativeProbability(ch.inverseCumulativeProbability(1-this.minpOri)/this.lambda);
	    this.minpCorrplus=1-ch.cumulativeProbability(ch.inverseCumulativeProbability(1-this.minpOri)/this.lambdaori);
	    // Only "c" rewrites correctedPs, using the clamped lambda. A null corrop throws a
	    // NullPointerException, which is not caught here.
	    if(corrop.equals("c")){
		for(int i=0;i<this.correctedPs.length;i++){
		    this.correctedPs[i]=1-ch.cumulativeProbability(ch.inverseCumulativeProbability(1-ps[i])/this.lambda);
		}
		return;
	    }
	}catch(MathException e){}	
    }

    public gC(double[] tmp, int type, 
	      ChiSquaredDistributionImpl ch){
      
	// tmp is sorted in place, so the caller's array is reordered. correctedPs is never set and
	// stays null.
	MiscUtilY.quickSortDouble(tmp,0,tmp.length-1);
	this.minpOri=tmp[0];
	double median=MiscUtilY.quantileFromSortedList2(tmp,0.5);
	try{
	    double medchi=ch.inverseCumulativeProbability(1-median);
	    this.lambdaori=medchi/gC.chimedian;
	    if(this.lambdaori<1.){
		this.lambda=1.;
	    }else{
		this.lambda=this.lambdaori;
	    }
	    double tmp1=ch.inverseCumulativeProbability(1-this.minpOri)/this.lambda;
	    double tmp2=ch.inverseCumulativeProbability(1-this.minpOri)/this.lambdaori;
	    this.minpCorr=1-ch.cumulativeProbability(tmp1);
	    this.minpCorrplus=1-ch.cumulativeProbability(tmp2);
	}catch(MathException e){}
		
    }
    
    /**
     * start and end are both inclusive; for example, start 2 and end 4 copy three values.
     */
    public gC(double[] ps,int start,int end){
	double[] partPs= new double[end-start+1];
	for(int i=start;i<=end;i++)partPs[i-start]=ps[i];
	gC tmpgC=new gC(partPs);
	this.correctedPs=tmpgC.correctedPs;
	this.minpOri=tmpgC.minpOri;
	this.minpCorr=tmpgC.minpCorr;
	this.lambda=tmpgC.lambda;
	this.lambdaori=tmpgC.lambdaori;
	this.minpCorrplus=tmpgC.minpCorrplus;
    }
      
    public gC(double[] ps,int start,int end,int nosave, 
	      ChiSquaredDistributionImpl ch){
	double[] partPs= new double[end-start+1];
	for(int i=start;i<=end;i++)partPs[i-start]=ps[i];
	// The slice is a fresh array, so the in-place sort never reorders ps.
	gC tmpgC=new gC(partPs,nosave,ch);
	this.correctedPs=tmpgC.correctedPs;
	this.minpOri=tmpgC.minpOri;
	this.minpCorr=tmpgC.minpCorr;
	this.lambda=tmpgC.lambda;
	this.lambdaori=tmpgC.lambdaori;
	this.minpCorrplus=tmpgC.minpCorrplus;
    }
    
    public String StringgC(gC g,String sep1,String sep2){
	String ret="";
	// Every field is followed by sep1, including the last one.
	ret=ret+"lambdaori"+sep1+g.lambdaori+sep1;
	ret=ret+"lambda"+sep1+g.lambda+sep1;
	ret=ret+"minpOri"+sep1+g.minpOri+sep1;
	ret=ret+"minpCorr"+sep1+g.minpCorr+sep1;
	ret=ret+"minpCorrplus"+sep1+g.minpCorrplus+sep1;
	return ret;
    }
    
    public void PrintgC(gC g,String sep1,String sep2){
	String ret=StringgC(g,sep1,sep2);
	System.out.println(ret);
    }
    
    /**
     * Each value is followed by sep2, with no final newline.
     */
    public void PrintCorrectedPs(String sep1,String sep2){
	for(int i=0;i<this.correctedPs.length;i++){
	    System.out.print(this.correctedPs[i]+sep2);
	}
    }

}
