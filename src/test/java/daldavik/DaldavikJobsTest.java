package daldavik;

import static org.junit.Assert.*;

import org.junit.Test;

import Utils.Runs;
import applet.Gui;

public class DaldavikJobsTest {

	static String run(String args) throws Exception {
		return Runs.out(() -> SNP_CNP_calculator.main(args.split(" ")));
	}

	@Test // daldavik-1: 30/50/20 vs 20/50/30: 2x3 chi-square 4, p = e^-2; allele chi-square 4, p 0.0455
	public void caseControlTable() throws Exception {
		String s = run("-np 2 -ng 3 -t 30 50 20 20 50 30");
		assertTrue(s, s.contains("2x3ChiSq\t0.1353352832366127\n"));
		assertTrue(s, s.contains("allele2x2Chisq\t0.04550026389635775\n"));
	}

	@Test // 3 phenotypes go to the more-than-2 test (was AIOOBE): heterogeneity chi 2.406, p 0.6615
	public void moreThan2Phenotypes() throws Exception {
		String s = run("-np 3 -ng 3 -t 10 20 30 15 15 25 5 10 15");
		assertTrue(s, s.contains("KWT\t0.216619981325863\nKWp\t0.8973493833807035"));
		assertTrue(s, s.contains("HeteroChi\tp\n2.4062049062049073\t0.6615062282092664"));
	}

	@Test // daldavik-2 (window; needs a display): 1 2 + 3 = shows 15, then x 2 = shows 30
	public void pocketCalculator() {
		Gui.needDisplay();
		LayoutSample w = new LayoutSample();
		try {
			for (int k : new int[] {8, 9, 15, 10, 11}) w.jbtn[k].doClick();
			assertEquals("15", w.jtf.getText());
			for (int k : new int[] {13, 9, 11}) w.jbtn[k].doClick();
			assertEquals("30", w.jtf.getText());
		} finally {
			w.dispose();
		}
	}
}
