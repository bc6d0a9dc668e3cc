package applet;

import static org.junit.Assert.*;

import org.junit.Test;

/** What the calculator windows' buttons compute and show, run headless on bare instances. */
public class CalculatorActionsTest {

	static final int[][] T = {{30, 50, 20}, {20, 50, 30}};

	@Test // applet-1 SNP button, 2 phenotypes: 2x3 chi-square 4 on df 2, p = e^-2
	public void snpCaseControl() throws Exception {
		String s = Gui.bare(SNP_CNP_Calculator.class).SNPtestCaseControl(T);
		assertTrue(s, s.contains("0.1353352832366127\t2x3 Table ChiSqTestP(df=2)"));
		assertTrue(s, s.contains("0.04550026389635775\t2x2 Table of allele ChiSqTestP(df=1)"));
	}

	@Test // applet-1 SNP button, 3 phenotypes: heterogeneity chi 2.406, p 0.6615; KW 0.21662, p 0.89735
	public void snpMoreThan2Phenotypes() {
		String s = SNP_CNP_Calculator.SNPtestMoreThan2Ph(new int[][] {{10, 20, 30}, {15, 15, 25}, {5, 10, 15}});
		assertTrue(s, s.contains("KWT\t0.216619981325863\nKWp\t0.8973493833807035"));
		assertTrue(s, s.contains("2.4062049062049073\t0.6615062282092664"));
	}

	@Test // applet-2 Calculate (HA2, HB): allele OR 1.4938 = 110*110/(90*90), CI 1.0075-2.2151
	public void caseControlOddsRatio() throws Exception {
		for (String s : new String[] {Gui.bare(SNP_CalculatorHA2.class).SNPtestCaseControl2(T),
				Gui.bare(SNP_CalculatorHB.class).SNPtestCaseControl2(T)})
			assertTrue(s, s.contains("ORallele\tCI_1\tCI_2\t\n1.4938271604938271\t1.0073937672488573\t2.215141345894188"));
	}

	@Test // applet-3: header and the row of one pasted line have the same columns; allele OR in the row
	public void batchRow() throws Exception {
		SNP_case_control_MultG m = Gui.bare(SNP_case_control_MultG.class);
		String h = m.SNPtestCaseControl2MultLabel(), r = m.SNPtestCaseControl2MultValue(T);
		assertEquals(h.split("\t").length, r.split("\t").length);
		assertTrue(r, r.startsWith("30\t50\t20\t20\t50\t30\t50\t100\t50\t"));
		assertTrue(r, r.contains("\t1.4938271604938271\t1.0073937672488573\t2.215141345894188\t"));
	}

	@Test // maxTrend2 gives 6 values; every labelled loop has 6 labels (was AIOOBE at index 5)
	public void maxTrendLabels() throws Exception {
		Class<?>[] cs = {SNP_CNP_Calculator.class, SNP_CNP_CalculatorF.class, SNP_CNP_CalculatorG.class,
				SNP_CalculatorHA2.class, SNP_CalculatorHB.class, SNP_case_control_MetaF.class,
				SNP_case_control_MetaMultG.class, SNP_case_control_MultG.class};
		for (Class<?> c : cs) {
			Object o = Gui.bare(c);
			String s = (String) c.getMethod("SNPtestCaseControl", int[][].class).invoke(o, (Object) T);
			// case proportions 30/50, 50/100, 20/50: (0.5-0.6)/(0.4-0.6) = 0.5
			assertTrue(c + s, s.contains("2.0\tIn Model Range;1=In,0=Out\n0.5\tModel Range Judger;0-1=In\n"));
		}
		String s = Gui.bare(SNP_CalculatorHB.class).SNPtestCaseControl2(T);
		assertTrue(s, s.contains("0.5\tModel Range Judger;0-1=In\n"));
	}
}
