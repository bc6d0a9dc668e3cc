package bigDecimal;

import java.math.BigDecimal;

/**
   Probability function of normal distribution
*/
public class NormalDistBigDecimal {

   /**
      cumulative probability of normal dist between -infinite to z
   */
   public static BigDecimal lower(double z) {
      double z2 = z*z;
      double t = z * Math.exp(-0.5 * z2) / Math.sqrt(2*Math.PI);
      
      BigDecimal ONE=new BigDecimal("1");
      BigDecimal ZERO=new BigDecimal("0");
      String tst=t+"";
      BigDecimal p=new BigDecimal(tst);
      BigDecimal half=new BigDecimal("0.5");

      // Series z*phi(z)*(1 + z^2/3 + z^4/15 + ...). It stops once a term no longer changes p. If
      // that never happens within 20000 terms, the result is 1 or 0 by sign.
      for (int i = 3; i < 20000; i+=2) {
    	  BigDecimal prev = p;
    	  t *= z2 / i;
	 tst=t+"";
	 BigDecimal tmpp=new BigDecimal(tst);
	 p = p.add(tmpp);
	 // 値が変化しなければ終了
	 if (p.compareTo(prev) == 0)
	       return half.add(p);
      }
      return z > 0 ? ONE : ZERO;
   }

   /** probability of upper side */
   public static BigDecimal upper(double z) {
	   BigDecimal One=new BigDecimal("1");
	   return One.subtract(lower(z));
   }

}
