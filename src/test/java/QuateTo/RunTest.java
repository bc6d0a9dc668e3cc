package QuateTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import RenreDor.PermData;
import Utils.Runs;

/** QuateTo-1 from its main (fixed folder under the working folder). */
public class RunTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** Code 9 is missing. Locus 1 of 0,1,2,9: frequencies 1/3 each, missing 1/3; mean log-likelihood
	 * (2 ln 1/3 + 2 ln 1/3 + 2 ln 2/3) / 4 = -1.301345. */
	@Test public void missingGenotypeNine() throws Exception {
		File dir = new File(tmp.getRoot(), "C:\\Users\\user\\Desktop\\June23");
		PermData.write(new File(dir, "genotypefile6.txt"), "0\t1\n1\t9\n2\t1\n9\t0\n");
		String out = Runs.jvm(tmp.getRoot(), 60, "QuateTo.Run");
		String third = "0.3333333333333333";
		assertTrue(out, out.startsWith("0\t1\t2\t9\t" + third + "\t" + third + "\t" + third + "\t" + third + "\t0.5\t0.5\n"));
		assertEquals(-1.301345, PermData.field(out, "average", "average"), 1e-6);
		assertEquals(10, out.split("\tvar\t").length - 1);
		assertTrue(out.contains("permPvar\t"));
	}
}
