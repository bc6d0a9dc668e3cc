/*
 * Writes small P-value and threshold files into a temporary folder and runs FenlaNo on them. It
 * then reads the _outN.txt files written beside the P file and checks their values. A second test
 * checks each line of the quantile printout from the package's test program.
 */
package fenlaNo;

import static org.junit.Assert.assertEquals;

import Utils.Runs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FenlaNoJobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** fenlaNo-1: four P with ln(1-p) = -0.05 give Nml = -k/sum ln(1-p) = 20 and 1-(1-p)^Nml = 1-1/e; file 4: FWER 1-(1-T)^#T. */
	@Test public void mlNumberOfTests() throws Exception {
		File p = tmp.newFile("p.txt"), t = tmp.newFile("t.txt");
		double pv = 1 - Math.exp(-0.05);
		Files.write(p.toPath(), (pv + "\n" + pv + "\n" + pv + "\n" + pv + "\n").getBytes());
		Files.write(t.toPath(), "0.01\n0.2\n".getBytes());
		// Console output is discarded; every result is read back from files named after the P file
		// path.
		Runs.out(() -> FenlaNo.main(new String[] { "-f", p.getPath(), "-p", t.getPath(), "-n", "5" }));
		String out0 = new String(Files.readAllBytes(new File(p.getPath() + "_out0.txt").toPath()));
		assertEquals(20.0, Runs.num(out0, "Nml\t"), 1e-9);
		assertEquals(4, Runs.num(out0, "k\t"), 0);
		List<String> f2 = Files.readAllLines(new File(p.getPath() + "_out2.txt").toPath());
		assertEquals(4, f2.size());
		// First row, column 1: 1-(1-pv)^20 = 1-e^(-0.05*20) = 1-1/e, about 0.632.
		assertEquals(1 - Math.exp(-1), Double.parseDouble(f2.get(0).split("\t")[1]), 1e-9);
		// _out1 has five lines, the same count as the -n argument.
		assertEquals(5, Files.readAllLines(new File(p.getPath() + "_out1.txt").toPath()).size());
		List<String> f4 = Files.readAllLines(new File(p.getPath() + "_out4.txt").toPath());
		// For the first threshold T = 0.01, column 1 is 1-0.99^2 = 0.0199 and column 2 uses Nml =
		// 20: 1-0.99^20, about 0.182.
		assertEquals(1 - 0.99 * 0.99, Double.parseDouble(f4.get(0).split("\t")[1]), 1e-12);
		assertEquals(1 - Math.pow(0.99, 20), Double.parseDouble(f4.get(0).split("\t")[2]), 1e-9);
	}

	/** RallaRia-9 (fenlaNo.test): r2 = F(F^-1(r)/1.3) for the chi2(1) distribution F, always below r. */
	@Test public void quantileDividedByLambda() throws Exception {
		// Trimming removes the trailing newline, so exactly 100 rows remain, each carrying the r,
		// r2, r3 and r4 fields.
		String[] rows = Runs.out(() -> test.main(new String[0])).trim().split("\n");
		assertEquals(100, rows.length);
		for (String r : rows) {
			double q = Runs.num(r, "r3=\t"), q4 = Runs.num(r, "r4=\t");
			assertEquals(q / 1.3, q4, 1e-12);
			assertEquals(true, Runs.num(r, "r2=\t") <= Runs.num(r, "r=\t"));
		}
	}
}
