package RalvoMex;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import RenreDor.PermData;
import Utils.Runs;

/** RalvoMex-1 from its main (writes outGCFisher.txt into the working folder). */
public class RunTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test public void simulatedTables() throws Exception {
		Runs.jvm(tmp.getRoot(), 60, "RalvoMex.Run");
		String[] rows = PermData.read(new File(tmp.getRoot(), "outGCFisher.txt")).split("\n");
		assertEquals(1001, rows.length);
		assertEquals(26, rows[0].split("\t").length);
		double caseF = 0, contF = 0;
		for (int r = 1; r < rows.length; r++) {
			String[] f = rows[r].split("\t");
			caseF += Double.parseDouble(f[6]) / 1000;
			contF += Double.parseDouble(f[7]) / 1000;
			if (r == 1) { // allele chi2 of the row's own counts: N (ad-bc)^2 / margins
				double[] c = new double[6];
				for (int k = 0; k < 6; k++) c[k] = Double.parseDouble(f[k]);
				double a = 2 * c[0] + c[1], b = c[1] + 2 * c[2], cc = 2 * c[3] + c[4], dd = c[4] + 2 * c[5];
				double chi = 400 * Math.pow(a * dd - b * cc, 2) / ((a + b) * (cc + dd) * (a + cc) * (b + dd));
				assertEquals(chi, Double.parseDouble(f[10]), 1e-9);
			}
		}
		assertEquals(0.4, caseF, 0.01);
		assertEquals(0.6, contF, 0.01);
	}
}
