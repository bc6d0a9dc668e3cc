/*
 * Shows a window where the user enters a table of counts, with phenotypes as rows and genotypes as
 * columns, and picks an analysis with one of five buttons. A button press stores a code in pc (0
 * SNP, 1 CNP diplotype, 2 CNP copy number, 3 haplotype, 4 clear). When the program is started
 * through main, the press then calls Apaint directly; as an applet, it asks AWT to repaint so that
 * paint runs it. Both routes read the sizes and counts from the fields, build an int table and
 * hand it to the test routines below. Those routines format the external calculators' results as
 * tab-separated lines. After a run, pc is set to -1 so that later repaints compute nothing.
 */
package applet;

import RenreDor.SingleSNPtest4;

import RenraVel.SingleSNPCalculator;

import CNV.CNVcalculator;

import WelraVia.Fisher;
import WelraVia.MiscUtilY;
import WelraVia.kruskalWallisJonckheere;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class SNP_CNP_Calculator extends Applet implements ActionListener {

	private int appCount_ = 0;
	/**
	 * True only when started through main, and it decides whether button presses call Apaint
	 * directly or go through repaint and paint.
	 */
	private boolean isApp_ = false;
	Button b0, b1, b2, b3, b4;
	/**
	 * Table dimensions as typed by the user; they are parsed as integers again on every run.
	 */
	TextField tfng, tfnp, tfna;
	/**
	 * Rows are phenotypes (p_i), columns genotypes (g_i); more than 5 phenotypes or 20
	 * genotypes is reported in the result area and nothing is computed.
	 */
	TextField[][] tf = new TextField[5][20];
	/**
	 * One header field per genotype column, preset to g_0 through g_19.
	 */
	TextField[] gentf = new TextField[tf[0].length];
	TextArea result;
	/**
	 * Pending action code: 0 to 3 select an analysis, 4 clears the output, and -1 means nothing is
	 * pending. It starts at 4, so the first paint only empties the result area.
	 */
	int pc = 4;
	JFrame f1;
	JPanel p1, p2;

	/**
	 * Applet entry point that builds the same form as the int constructor; closing its frame exits
	 * the JVM.
	 */
	public void init() {
		f1 = new JFrame("SNP_CNP_calculatorApplet");
		p1 = new JPanel();
		p2 = new JPanel();
		p1.setLayout(new FlowLayout());
		p2.setLayout(new FlowLayout());
		p1.add(new Label("No. genotypes"));
		tfng = new TextField("3", 1);
		p1.add(tfng);
		p1.add(new Label("No. phenotypes"));
		tfnp = new TextField("2", 1);
		p1.add(tfnp);
		p1.add(new Label("No. alleletypes"));
		tfna = new TextField("2", 1);
		p1.add(tfna);
		String stline = "";
		// Builds 160 underscores, eight per genotype column, for a label that separates the groups
		// of controls in the flow layout.
		for (int i = 0; i < tf[0].length * 8; i++) {
			stline += "_";
		}
		p1.add(new Label(stline));
		p1.add(new Label("Contingency table"));

		b0 = new Button("SNP");
		b1 = new Button("CNP_diplotype");
		b2 = new Button("CNP_copy number type");
		b3 = new Button("Haplotype");
		b4 = new Button("Clear");

		b0.addActionListener(this);
		b1.addActionListener(this);
		b2.addActionListener(this);
		b3.addActionListener(this);
		b4.addActionListener(this);

		p1.add(b0);
		p1.add(b1);
		p1.add(b2);
		p1.add(b3);
		p1.add(b4);
		p1.add(new Label(stline));
		String genid = "p_i";

		p1.add(new Label(genid));

		for (int i = 0; i < tf[0].length; i++) { // genotypeのtextfield
			String genidst = "g_" + i;
			gentf[i] = new TextField(genidst, 1);
			p1.add(gentf[i]);
		}
		p1.add(new Label(stline));
		// One row of count fields per phenotype, all starting at 0.
		for (int i = 0; i < tf.length; i++) { // phenotypeのfield
			String phenid = "p_" + i;
			p1.add(new Label(phenid));
			for (int j = 0; j < tf[i].length; j++) { // 各値を入れるテキストfield
				tf[i][j] = new TextField("0", 1);
				p1.add(tf[i][j]);
			}
			p1.add(new Label(stline));
		}
		result = new TextArea(18, 100);
		p1.add(result);
		Container cont = f1.getContentPane();
		cont.setLayout(new GridLayout(1, 1));
		cont.add(p1);
		f1.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f1.pack();
		// Calling setSize after pack replaces the packed size with a fixed 800 by 800 window.
		f1.setSize(800, 800);
		f1.setLocationRelativeTo(null);
		f1.setVisible(true);
	}

	public SNP_CNP_Calculator() {
	}

	/**
	 * Standalone constructor used by main; the int argument is ignored, and the body matches init
	 * except for the frame title.
	 */
	public SNP_CNP_Calculator(int x) {
		f1 = new JFrame("SNP_CNP_calculator");
		p1 = new JPanel();
		p2 = new JPanel();
		p1.setLayout(new FlowLayout());
		p2.setLayout(new FlowLayout());
		p1.add(new Label("No. genotypes"));
		tfng = new TextField("3", 1);
		p1.add(tfng);
		p1.add(new Label("No. phenotypes"));
		tfnp = new TextField("2", 1);
		p1.add(tfnp);
		p1.add(new Label("No. alleletypes"));
		tfna = new TextField("2", 1);
		p1.add(tfna);
		String stline = "";
		for (int i = 0; i < tf[0].length * 8; i++) {
			stline += "_";
		}
		p1.add(new Label(stline));
		p1.add(new Label("Contingency table"));

		b0 = new Button("SNP");
		b1 = new Button("CNP_diplotype");
		b2 = new Button("CNP_copy number type");
		b3 = new Button("Haplotype");
		b4 = new Button("Clear");

		b0.addActionListener(this);
		b1.addActionListener(this);
		b2.addActionListener(this);
		b3.addActionListener(this);
		b4.addActionListener(this);

		p1.add(b0);
		p1.add(b1);
		p1.add(b2);
		p1.add(b3);
		p1.add(b4);
		p1.add(new Label(stline));
		String genid = "p_i";

		p1.add(new Label(genid));

		for (int i = 0; i < tf[0].length; i++) { // genotypeのtextfield
			String genidst = "g_" + i;
			gentf[i] = new TextField(genidst, 1);
			p1.add(gentf[i]);
		}
		p1.add(new Label(stline));
		for (int i = 0; i < tf.length; i++) { // phenotypeのfield
			String phenid = "p_" + i;
			p1.add(new Label(phenid));
			for (int j = 0; j < tf[i].length; j++) { // 各値を入れるテキストfield
				tf[i][j] = new TextField("0", 1);
				p1.add(tf[i][j]);
			}
			p1.add(new Label(stline));
		}
		result = new TextArea(18, 100);
		p1.add(result);
		Container cont = f1.getContentPane();
		cont.setLayout(new GridLayout(1, 1));
		cont.add(p1);
		f1.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f1.pack();
		f1.setSize(800, 800);
		f1.setLocationRelativeTo(null);
		f1.setVisible(true);
	}

	public static void main(String[] args) {

		SNP_CNP_Calculator scc = new SNP_CNP_Calculator(1);
		// This is set after the window is built, so button presses made after this point are
		// routed to Apaint.
		scc.isApp_ = true;
	}

	/**
	 * Runs the pending analysis at once and writes the report to the result area. Unlike paint, it
	 * picks the test by the number of phenotype rows. Exactly 2 gives a case-control test, more
	 * than 2 runs the group tests on the table and on its transpose, and fewer than 2 prints only
	 * the heading for SNP and CNP. Text that is not a number makes Integer.parseInt throw, and no
	 * report is written.
	 */
	public void Apaint() {
		System.out.println("A7777");
		if (pc == 4) {
			result.setText("");
			return;
		}
		int ng, np, na;
		ng = Integer.parseInt(tfng.getText());
		np = Integer.parseInt(tfnp.getText());
		na = Integer.parseInt(tfna.getText());

		// The table takes its size from the entered counts. The check below keeps reads inside the
		// 5 by 20 field grid, so entering 6 phenotypes stops here with a message.
		int[][] d = new int[np][ng];
		if (np > tf.length || ng > tf[0].length) {
			result.setText("Invalid input: at most " + tf.length + " phenotypes and " + tf[0].length + " genotypes\n");
			return;
		}
		for (int i = 0; i < np; i++) {
			for (int j = 0; j < ng; j++) {
				d[i][j] = Integer.parseInt(tf[i][j].getText());
				System.out.print(d[i][j] + "\t");
			}
			System.out.println();
		}
		String s = "string";

		if (pc > -1) {
			result.setText("");
		}
		if (pc == 0) {
			s = "SNP analysis" + "\n";
			if (np == 2) {
				s += "Case-Control Analysis" + "\n";
				s += SNPtestCaseControl(d);
			} else if (np > 2) {
				s += "More Than 2 Phenotype Analysis" + "\n";
				s += "CategoricalAxis is Genotype" + "\n";
				s += SNPtestMoreThan2Ph(d);
				// Transposes the table so genotypes become rows: a 3 by 2 table d gives a 2 by 3
				// tinv, with tinv[1][0] = d[0][1]. The group test is then repeated with phenotype
				// as the categorical axis.
				int tinv[][] = new int[d[0].length][d.length];
				for (int i = 0; i < tinv.length; i++) {
					for (int j = 0; j < tinv[i].length; j++) {
						tinv[i][j] = d[j][i];
					}
				}
				s += "Inversed Association" + "\n";
				s += "Categorical Axis is Phenotype Category" + "\n";
				s += SNPtestMoreThan2Ph(tinv);
			}
			result.setText(s);
			repaint();
			// Resetting to -1 keeps a later repaint from running the analysis again.
			pc = -1;
		} else if (pc == 1) {
			s = "CNP analysis" + "\n" + "CNP genotype is diplotype" + "\n";
			if (np == 2) {
				s += "Case-Control Analysis" + "\n";
				s += CNPdiploidTestCaseControl(d);
			} else if (np > 2) {
				s += "More Than 2 Phenotype Analysis";
				s += "CategoricalAxis is Genotype" + "\n";
				s += SNPtestMoreThan2Ph(d);
				int tinv[][] = new int[d[0].length][d.length];
				for (int i = 0; i < tinv.length; i++) {
					for (int j = 0; j < tinv[i].length; j++) {
						tinv[i][j] = d[j][i];
					}
				}
				s += "Inversed Association" + "\n";
				s += "Categorical Axis is Phenotype Category" + "\n";
				s += SNPtestMoreThan2Ph(tinv);
			}

			result.setText(s);
			repaint();
			pc = -1;

		} else if (pc == 2) {
			s = "CNP analysis" + "\n" + "CNP genotype is sum of copy number"
					+ "\n";
			if (np == 2) {
				s += "Case-Control Analysis" + "\n";
				s += CNPtestCopyNumberCaseControl(d);
			} else if (np > 2) {
				s += "More Than 2 Phenotype Analysis";
				s += "CategoricalAxis is Genotype" + "\n";
				s += SNPtestMoreThan2Ph(d);
				int tinv[][] = new int[d[0].length][d.length];
				for (int i = 0; i < tinv.length; i++) {
					for (int j = 0; j < tinv[i].length; j++) {
						tinv[i][j] = d[j][i];
					}
				}
				s += "Inversed Association" + "\n";
				s += "Categorical Axis is Phenotype Category" + "\n";
				s += SNPtestMoreThan2Ph(tinv);
			}
			result.setText(s);
			repaint();
			pc = -1;
		} else if (pc == 3) {
			s = "Haplotype analysis" + "\n";
			// The haplotype analysis uses the whole table, whatever the value of np.
			s += HaplotypeTest(d);
			result.setText(s);
			repaint();
			pc = -1;
		}

	}

	/**
	 * AWT path for the applet, which runs the pending analysis when pc is 0 to 3. It always uses
	 * the case-control routines, whatever the number of phenotypes, and the haplotype button only
	 * prints a notice. The repaint it requests is only queued, and pc becomes -1 before that
	 * repaint runs, so the next paint matches no branch.
	 */
	public void paint(Graphics g) {

		System.out.println("7777");
		if (pc == 4) {
			// Clears a 788 by 599 area from the top-left corner, empties the text and stops; pc
			// stays at 4.
			g.clearRect(0, 0, 800 - 12, 800 - 201);
			result.setText("");
			return;
		}
		int ng, np, na;
		ng = Integer.parseInt(tfng.getText());
		np = Integer.parseInt(tfnp.getText());
		na = Integer.parseInt(tfna.getText());

		int[][] d = new int[np][ng];
		if (np > tf.length || ng > tf[0].length) {
			// The size message is shown only while an action is pending, so repaints with pc at -1
			// leave the area as it is.
			if (pc > -1) {
				result.setText("Invalid input: at most " + tf.length + " phenotypes and " + tf[0].length + " genotypes\n");
			}
			return;
		}
		for (int i = 0; i < np; i++) {
			for (int j = 0; j < ng; j++) {
				d[i][j] = Integer.parseInt(tf[i][j].getText());
			}
		}
		String s = "string";

		if (pc > -1) {
			g.clearRect(0, 0, 800 - 12, 800 - 201);
			result.setText("");
		}

		if (pc == 0) {
			s = "SNP analysis" + "\n";
			s += SNPtestCaseControl(d);
			result.setText(s);
			if (isApp_) {
				Apaint();
			} else {
				repaint();
			}
			pc = -1;
		} else if (pc == 1) {
			s = "CNP analysis\n CNP genotype is diplotype\n";
			s += CNPdiploidTestCaseControl(d);
			result.setText(s);
			if (isApp_) {
				Apaint();
			} else {
				repaint();
			}
			pc = -1;

		} else if (pc == 2) {
			s = "CNP analysis\nCNP genotype is sum of copy number";
			s += CNPtestCopyNumberCaseControl(d);
			result.setText(s);
			if (isApp_) {
				Apaint();
			} else {
				repaint();
			}
			pc = -1;
		} else if (pc == 3) {
			s = "Haplotype analysis in preparation.";
			result.setText(s);
			if (isApp_) {
				Apaint();
			} else {
				repaint();
			}
			pc = -1;
		}

	}

	/**
	 * Maps each button to its action code, then runs the action at once in standalone mode or
	 * through repaint as an applet. The checks are separate ifs, but an event has one source, so
	 * at most one of them matches.
	 */
	public void actionPerformed(ActionEvent ae) {
		System.out.println("6666");
		if (ae.getSource() == b0) {
			System.out.println("b0");
			pc = 0;
			if (isApp_) {
				Apaint();
			} else {
				repaint();
			}
		}
		if (ae.getSource() == b1) {
			pc = 1;
			if (isApp_) {
				Apaint();
			} else {
				repaint();
			}
		}

		if (ae.getSource() == b2) {
			pc = 2;
			if (isApp_) {
				Apaint();
			} else {
				repaint();
			}
		}

		if (ae.getSource() == b3) {
			pc = 3;
			if (isApp_) {
				Apaint();
			} else {
				repaint();
			}
		}

		if (ae.getSource() == b4) {
			pc = 4;
			if (isApp_) {
				Apaint();
			} else {
				repaint();
			}
		}
		System.out.println("done");
	}

	public String SNPtestCaseControl(int[][] t) {
		String ret = "Case-control association test for SNP" + "\n";
		// Indices into both the result array and testName. Index 11 is not listed, so
		// TrendExactOrChiSq is never printed.
		int[] testtype = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 14, 15, 16,
				17};
		// The grand total of the table; twice this value is the argument to Fisher.serialLogfact,
		// whose array goes to the test routine.
		int sum = 0;
		for (int i = 0; i < t.length; i++) {
			for (int j = 0; j < t[i].length; j++) {
				sum += t[i][j];
			}
		}
		String[] testName = {"2x3 Table ExactP",
				"2x3 Table ChiSqTestP(df=2)",
				"2x2 Table of allele ExactP",
				"2x2 Table of allele ChiSqTestP(df=1)",
				"2x2 Table of Dominant model ExactP",
				"Dominant model ChiSqP or TrendTestP",
				"2x2 Table of Reccesive model ExactP",
				"Reccesive model ChiSqP or TrendTestP",
				"Cockran-Armitage Trend P", "TrendChiSqP", "Trend ExactP",
				"TrendExactOrChiSq", "Case HWE test ChiSqP",
				"Control HWE ChiSqP", "Case+Control HWE ChiSqP",
				"Case HWE ExactP", "Control HWE ExactP",
				"Case+Control HWE ExactP"};
		double[] sl = Fisher.serialLogfact(sum * 2);
		double[] snptest = SingleSNPtest4
				.PforSelectedTestsOriginal2Nothres(t, sl, testtype);
		// Pairs each selected result with the name at the same index, one test per line.
		for (int i = 0; i < testtype.length; i++) {
			ret += snptest[testtype[i]] + "\t" + testName[testtype[i]] + "\n";
		}

		// max trend test
		double[] maxTrend = SingleSNPCalculator.maxTrend2(t);
		// The values from maxTrend2 are printed with the labels in trendSt by position, and the
		// single maxTrend3Exact value follows under its own heading.
		double maxTrendTrueExact3 = SingleSNPCalculator.maxTrend3Exact(t);
		String[] trendSt = {"MaxTrendChi", "MaxTrendChiP", "Dominant Model Chi",
				"Recessive Model Chi", "In Model Range;1=In,0=Out", "Model Range Judger;0-1=In"};
		for (int i = 0; i < maxTrend.length; i++) {
			ret += maxTrend[i] + "\t" + trendSt[i] + "\n";
		}
		ret += "maxTrendExact" + "\n";
		ret += maxTrendTrueExact3 + "\n";

		// Appends the CNV calculator's basic tests on the same table as a separate formatted
		// block.
		CNVcalculator c = new CNVcalculator(t);
		c.testBasic();
		ret += c.StringCNVcalculator("\t", "\n");
		return ret;
	}

	/**
	 * Turns the table into one sample per column: column j becomes a list holding row index i
	 * repeated t[i][j] times. These lists are the groups passed to kruskalWallisJonckheere; for t
	 * = {{2,1},{0,3},{1,0}} the groups are {0,0,2} and {0,1,1,1}. The table, copied to doubles,
	 * also goes to CNVcalculator.Chi, whose first two values are printed as HeteroChi and p.
	 */
	public static String SNPtestMoreThan2Ph(int[][] t) {
		String ret = "";
		double[][] doublet = MiscUtilY.CopyFromIntToDouble2(t);
		double[][] dt = new double[t[0].length][0];
		// Column totals give each group's length, so the fill loop writes exactly npergen[j]
		// values into dt[j].
		int[] npergen = new int[t[0].length];
		for (int i = 0; i < t.length; i++) {
			for (int j = 0; j < t[i].length; j++) {
				npergen[j] += t[i][j];
			}
		}
		for (int i = 0; i < dt.length; i++) {
			dt[i] = new double[npergen[i]];
		}
		// Next free slot in each group while filling.
		int[] counterpergen = new int[npergen.length];
		for (int i = 0; i < t.length; i++) {
			for (int j = 0; j < t[i].length; j++) {
				for (int k = 0; k < t[i][j]; k++) {
					dt[j][counterpergen[j]] = i;
					counterpergen[j]++;
				}
			}
		}
		// Prints the groups to standard output.
		for (int i = 0; i < dt.length; i++) {
			for (int j = 0; j < dt[i].length; j++) {
				System.out.print(dt[i][j] + "\t");
			}
			System.out.println();
		}
		kruskalWallisJonckheere kj = new kruskalWallisJonckheere(dt);
		ret += kj.StringKWJT("\t", "\n");
		double[] chihetero = CNVcalculator.Chi(doublet);
		ret += "HeteroChi\tp\n";
		ret += chihetero[0] + "\t" + chihetero[1] + "\n";
		return ret;
	}

	/**
	 * Diplotype test: only the CNV calculator's basic tests, formatted with tabs and newlines.
	 */
	public String CNPdiploidTestCaseControl(int[][] t) {
		String ret = "";
		CNVcalculator c = new CNVcalculator(t);
		c.testBasic();
		ret += c.StringCNVcalculator("\t", "\n");
		return ret;
	}

	/**
	 * The haplotype report consists solely of the heterogeneity chi-square from HeteroTest.
	 */
	public String HaplotypeTest(int[][] t) {
		String ret;
		ret = HeteroTest(t);
		return ret;
	}

	/**
	 * Copies the counts to doubles for CNVcalculator.Chi and prints its first two values as
	 * HeteroChi and p.
	 */
	public String HeteroTest(int[][] t) {
		double[][] dt = MiscUtilY.CopyFromIntToDouble2(t);
		double[] hetero = CNVcalculator.Chi(dt);
		String ret = "HeteroChi\tp\n";
		ret += hetero[0] + "\t" + hetero[1] + "\n";
		return ret;
	}

	public String CNPtestCopyNumberCaseControl(int[][] t) {
		String ret = "";
		String st = "";
		// Uses the three-argument constructor with two empty strings, then the pooled variant
		// testBasicPool instead of testBasic.
		CNVcalculator cnv = new CNVcalculator(t, st, st);
		System.out.println("emhapfreq");
		cnv.testBasicPool();
		ret += cnv.StringCNVcalculator("\t", "\n");
		return ret;
	}

}
