/*
 * Computes the upper-tail chi-square probability for df degrees of freedom at statistic chi2. It
 * sums a finite series in double arithmetic and returns the result as a BigDecimal; lower is 1
 * minus upper.
 */
package bigDecimal;

import java.math.BigDecimal;

public class Chi2DistBigDecimal {
	// Chi^2 distributionのupper
		
	// Chi^2 upper prob
    public static BigDecimal upper(int df, double chi2) {
        if ((df&1) != 0) {
        	/* odd df */
        	double chi = Math.sqrt(chi2);
        	if (df == 1)
        		return NormalDistBigDecimal.upper(chi).multiply(new BigDecimal("2"));
        	double s = chi * Math.exp(-0.5*chi2) / Math.sqrt(2*Math.PI);
        	double t = s;
        	// For odd df, t is multiplied by chi2/k for k = 3, 5, ... below df; the sum is added
        	// to the normal upper tail at sqrt(chi2) and then doubled.
        	for (int k=3; k < df; k+=2) {
        		t *= chi2/k;
        		s += t;
        		System.out.println("s=\t"+s);
        	}
        	//BigDecimalに変換
        	String sst=s+"";
        	// The value is built from the double's decimal string, so the BigDecimal holds exactly
        	// the digits Double.toString prints.
        	BigDecimal sBD=new BigDecimal(sst);
        	sBD = sBD.add(NormalDistBigDecimal.upper(chi));
        	BigDecimal TWO=new BigDecimal("2");
        	sBD = sBD.multiply(TWO);
        	return sBD;
        	
        } else {
        	/* even df */
        	double s = Math.exp(-0.5*chi2);
        	double t = s;
        	for (int k=2; k < df; k+=2) {
        		t *= chi2/k;
        		s += t;
        		System.out.println("s=\t"+s);
        	}
        	//BigDecimalに変換
        	String sst=s+"";
        	BigDecimal sBD=new BigDecimal(sst);
        	return sBD; 
        	
        }
    }

    public static BigDecimal lower(int df, double chi2) { 
    	/* lower prob */
    	BigDecimal One=new BigDecimal("1");
    	return One.subtract(upper(df,chi2));
    }


}
