/*
 * Builds two haplotypes whose three sites hold all 0 and all 2, gives them equal raw weights of
 * 0.1 passed through standard and prints them, then draws the result to out.svg and prints its
 * label, values and coordinates.
 */
package norroTia;

import WelraVia.MiscUtilY;

import java.io.IOException;

//SNP(SimpleTandemRepeat)diplotypeEntropyList
public class DiplotypeTest2 {
	public static void main(String[] args) throws IOException {
		double[] updfreq = { 0.1, 0.1 };
		MiscUtilY.standard(updfreq);
		for (int i = 0; i < updfreq.length; i++) {
			System.out.println(updfreq[i]);
		}
		int[][] uptype = { { 0, 0, 0 }, { 2, 2, 2 } };
		SNPdiplotypeEntropy sde5 = new SNPdiplotypeEntropy(updfreq, uptype,
				"upd");

		String outfile = "out.svg";
		sde5.Print2FileSVG(outfile);

		System.out.println(sde5.Label("\t", "\t"));
		System.out.println(sde5.String("\t", "\t"));
		System.out.println(sde5.CoordsString("\t", "\n"));// svg
	}
}
