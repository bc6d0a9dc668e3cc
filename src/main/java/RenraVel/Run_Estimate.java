/*
 * Runs three mains in order on the same args; an exception stops the later steps.
 */
package RenraVel;

import makeData.GFE_SimDataEstimator;

public class Run_Estimate {
	public static void main(String args[]) throws Exception {
		GFE_SimDataEstimator.main(args);
		
		Run.main(args);
		
		GW_ExactNullAndAlternate.main(args);
	}
}
