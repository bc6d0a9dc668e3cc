/*
 * Prints the mean of {1,2,3} from Calculator and from momentX, then harmonicMean and momentX with
 * third argument 2.
 */
package WelraVia;

public class TestRun2 {

	public static void main(String[] args) {
		double[] v = { 1, 2, 3 };
		double mean = Calculator.mean(v);
		System.out.println("mean " + mean);
		mean = MiscUtilY.momentX(v, 0, 1);
		System.out.println("momentX " + mean);
		mean = Calculator.harmonicMean(v);
		System.out.println("harmonicMean " + mean);
		mean = MiscUtilY.momentX(v, 0, 2);
		System.out.println("momentX2 " + mean);
	}

}
