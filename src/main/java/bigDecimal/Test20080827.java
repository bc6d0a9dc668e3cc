/*
 * Prints the BigDecimal upper tail for df 8 at statistic 108.7677401 to many decimal places, and
 * calls Chi2DistributionMore.upper with the same arguments without using any result.
 */
package bigDecimal;

import WelraVia.Chi2DistributionMore;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Test20080827 {
	public static void main(String[] args) {
		// 計算結果表示時のフォーマットを指定
		String format = "0.00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
		DecimalFormat decimalFormat = new DecimalFormat(format);
		
		double chi=108.7677401;
		int df=8;
		// df 8 takes the even branch, which makes three loop passes (k = 2, 4, 6), each printing a
		// partial sum.
		BigDecimal result=Chi2DistBigDecimal.upper(df, chi);
		System.out.println( decimalFormat.format( result ) );
		Chi2DistributionMore.upper(df, chi);
		System.out.println("resultD\t"+result);
	}
}
