/*
 * Checks empirically that sorted uniform p-values match (i+1)/(N+1). It draws numiter sets of
 * numtest uniform values, sorts each set, and averages every order position across sets. Each line
 * of the output file pairs (i+1)/(N+1) with the averaged i-th smallest value.
 */
package minP;

import RenraVel.Run;

import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;

// uniform p-values: average order statistics vs (i+1)/(N+1)
public class Nplus1 {
	public static void main(String[] args) {
		int numtest = 10000; // 10^4
		int numiter = 1000; // 10^3
		// out
		String out = "Unif_"+numtest+"_"+numiter+".txt";

		BufferedWriter[] bw = new BufferedWriter[1];
		bw[0] = null;
		try {
			bw[0] = new BufferedWriter(
				new FileWriter(out));
			int x = 10000000;
			int seed= (int)(x*Math.random());
			MersenneTwisterFast mz = new MersenneTwisterFast(seed);
			double[] ps = new double[numtest];
			double[] avPs = new double[numtest];
			for (int j=0; j<numiter; j++) {
				for (int i=0; i<ps.length; i++) {
					ps[i] = mz.nextDouble();
				}
				// orders ps asc
				MiscUtilY.bublSortDouble(ps);
				for (int i=0; i<ps.length; i++) {
					// Sums per rank, so avPs[0] collects the smallest value of every set.
					avPs[i] += ps[i];
				}
			}
			for (int i=0; i<avPs.length; i++) {
				avPs[i] = avPs[i]/(double)numiter;
			}
			for (int i=0; i<avPs.length; i++) {
				// For 0-based rank i among N values the expected value is (i+1)/(N+1). For i=0 and
				// N=10000 this is 1/10001.
				double Nplus = (double)(i+1)/(avPs.length+1);
				String tmp = Nplus + "	" + avPs[i]
					+ "\n";
				Run.out3File(bw[0], tmp);			
			}
			bw[0].close();
		} catch (Exception e) {
			System.out.println(e);
		}
	}
}
