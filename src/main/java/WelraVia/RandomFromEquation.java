/*
 * Draws random numbers by inverse transform of a Math.random uniform value in [0, 1).
 */
package WelraVia;

import BranoNor.Kinji;

public class RandomFromEquation {


	public static double RandEquation( double[] eq ){
		double r = Math.random();
		double ret = Kinji.EstimateLogOne( eq, r );
		return ret;
	}

	//Beta distribution
	public static double Random1_tk( int k ){
		double ret = 0;
		double r = Math.random();
		double d = 1.0 / k;
		// Inverts the CDF 1-(1-x)^k; k=2, r=0.75 gives 1-0.25^0.5 = 0.5.
		ret = 1.0 - Math.pow( 1.0 - r, d );
		return ret;
	}


	public static double RandomExpPDF_bkup( double k ){
		double r = Math.random();
		double ret = 1.0 / Math.log( 2.0 ) * Math.log( Math.pow( r, k ) + 1.0 );
			
		return ret;
	}
	
	
	public static double RandomExpPDF_bkup2( double k ){
		double r = Math.random();
		double ret = Math.pow( Math.pow( 2.0, r ) - 1.0   , 1.0/k  );
			
		return ret;
	}
	
	public static double RandomExpPDF( double k ){
		double r = Math.random();
		// Inverts the CDF x^k; k=2, r=0.25 gives 0.5.
		double ret = Math.pow( r, 1.0/k  );
		return ret;
	}	
	
}
