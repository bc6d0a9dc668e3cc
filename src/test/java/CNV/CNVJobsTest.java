package CNV;

import static Utils.Runs.out;
import static org.junit.Assert.*;


import org.junit.Test;

public class CNVJobsTest {

	@Test // CNV-1: EM allele frequency 678/916 (testNov9); case allele 1 frequency 70/184 (testNov10)
	public void tableTests() throws Exception {
		assertTrue(out(() -> testNov9.main(new String[0])).contains("\n" + (678.0 / 916) + "\n"));
		assertTrue(out(() -> testNov10.main(new String[0])).contains("Allele Frequency\t" + (70.0 / 184) + "\t"));
	}

	@Test // CNV-2: 200 simulated CNVs, 213 printed lines each
	public void nullSimulation() throws Exception {
		assertEquals(42600, out(() -> CNVcalculator.main(new String[0])).split("\n").length);
	}
}
