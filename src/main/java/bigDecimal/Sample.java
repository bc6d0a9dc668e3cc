/*
 * Prints the sum, difference, product and quotient of 4.1 and 8.2 with twenty decimal places, then
 * their compareTo result.
 */
package bigDecimal;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Sample {
	
	/**
	 * メインメソッド
	 */
	public static void main(String[] args) {
		// 計算結果表示時のフォーマットを指定
		String format = "0.00000000000000000000";
		DecimalFormat decimalFormat = new DecimalFormat(format);
		
		// ２つの BigDecimal オブジェクトを生成
		BigDecimal bigDecimal1 = new BigDecimal( "4.1" );
		BigDecimal bigDecimal2 = new BigDecimal( "8.2" );
		
		BigDecimal bigDecimalResult;
		
		// 加算
		bigDecimalResult = bigDecimal1.add( bigDecimal2 );
		System.out.println( decimalFormat.format( bigDecimalResult ) );
		
		// 減算
		bigDecimalResult = bigDecimal1.subtract( bigDecimal2 );
		System.out.println( decimalFormat.format( bigDecimalResult ) );
		
		// 乗算
		bigDecimalResult = bigDecimal1.multiply( bigDecimal2 );
		System.out.println( decimalFormat.format( bigDecimalResult ) );
		
		// 除算
		bigDecimalResult = bigDecimal1.divide( bigDecimal2, 4 );
		System.out.println( decimalFormat.format( bigDecimalResult ) );
		
		// 大小比較
		int compareResult = bigDecimal1.compareTo( bigDecimal2 );
		System.out.println( compareResult );
	}
}
