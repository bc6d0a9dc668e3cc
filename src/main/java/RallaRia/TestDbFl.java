/*
 * Prints log/exp round trips, float casts and ProbabilityDensity.LogAverage and LogAverageX
 * results for two doubles near 1e-45.
 */
package RallaRia;

import WelraVia.ProbabilityDensity;

public class TestDbFl {
	public static void main(String argv[]){
		double a1=1.2345678901234569e-45;
		double e=1.8e-45;
		double loge=Math.log(e);
		double log1=Math.log(a1);
		System.out.println("log "+log1+" "+loge);
		double explog1=Math.exp(log1);
		double explogeee=Math.exp(loge);
		System.out.println("exp "+explog1+" "+explogeee);
		// Both values lie near the smallest positive float, about 1.4e-45, so each cast rounds to
		// that same float.
		float cc1=(float)a1;
		float ceee=(float)e;
		System.out.println("t f "+a1+" "+cc1+" "+ceee);
		double d=ProbabilityDensity.LogAverage(a1);
		System.out.println("t x "+a1+" "+d);
		d=ProbabilityDensity.LogAverage(e);
		System.out.println("s y "+e+" "+d);
		d=ProbabilityDensity.LogAverageX(a1,100);
		System.out.println("t x "+a1+" "+d);
		d=ProbabilityDensity.LogAverageX(e,100);
		System.out.println("s y "+e+" "+d);

		
		
	}

}
