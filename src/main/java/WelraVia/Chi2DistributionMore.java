package WelraVia;

public class Chi2DistributionMore {
	/** upper tail probability of the Chi-square distribution */
	public static double upper(int df, double chi2){
		// Bit test for odd df.
		if((df&1)!=0){
	    // this is for the odd df
	    double chi = Math.sqrt(chi2);
	    if(df==1){
	     // With one degree of freedom, the tail is both normal tails at sqrt(chi2).
	     return(2.0*NormalDistributionMore.upper(chi));
	    }
	    double s = chi*Math.exp(-0.5*chi2)/Math.sqrt(2.0*Math.PI);
	    double t = s;
	    for(int k=3;k<df;k+=2){
	     t *= chi2/k;
	     s += t;
	    }
	    double tmp = 2.0*(NormalDistributionMore.upper(chi)+s);
	    if(tmp<0){

	     System.out.println("tmp\t"+tmp);
	     double tmp2 = NormalDistributionMore.upper(chi);
	     System.out.println("tmp2\t"+tmp2);
	     System.out.println("s\t"+s);
	    }

	    return(2.0*(NormalDistributionMore.upper(chi)+s));
	   }
	   else{
	    // here we'll to the even ones 2,4,...
	    double s = Math.exp(-0.5*chi2);
	    double t = s;
	    // Each step multiplies by chi2/k, so the terms are (chi2/2)^m/m!. df 2 returns exactly
	    // exp(-chi2/2).
	    for(int k=2;k<df;k+=2){
	     t *= chi2/k;
	     s += t;
	    }
	    return(s);
	   }
	  }
	// lower part
	  public static double lower(int df, double chi2){
	    return(1.0-Chi2DistributionMore.upper(df,chi2));
	  }

}
