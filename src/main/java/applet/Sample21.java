/*
 * Builds a separate Swing window holding a table of genotype counts per phenotype, with buttons
 * that pick an analysis, and shows the text report of the chosen analysis. A button click only
 * stores a code in pc and asks for a repaint. paint then parses the visible table into an int
 * matrix, runs the matching routine and writes its report into the text area. pc is set to -1
 * after each run, so later repaints do nothing until another button is pressed. SNPtest,
 * CNPdiploidtest and CNPtestCopyNumber each turn the same matrix into a report string using the
 * external calculators.
 */
package applet;

import RenreDor.SingleSNPtest4;

import RenraVel.SingleSNPCalculator;

import CNV.CNVcalculator;

import WelraVia.Fisher;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Sample21 extends Applet implements ActionListener {
    Button b0; // SNP
    Button b1; // CNP_dip
    Button b2; // CNP_cnv
    Button b3; // haplo
    Button b4; // clear

    TextField tfng, tfnp, tfna;
    /**
     * Rows are phenotypes (max 5) and columns are genotypes (max 20). paint reads the first np
     * rows and ng columns, and rejects np above 5 or ng above 20.
     */
    TextField tf[][] = new TextField[5][20];
    TextField gentf[] = new TextField[tf[0].length];
    TextArea result;
    /**
     * Pending action chosen by a button: 0 SNP, 1 CNP diplotype, 2 CNP copy number, 3 haplotype, 4
     * clear, -1 nothing pending; starting at 4 makes the first paint behave like Clear.
     */
    int pc = 4;

    JFrame f1;
    Panel p1;
    Panel p2;

    public void init() {
        // The window and panels here are locals, so this method leaves the fields f1, p1 and p2
        // unassigned; every widget is reached through the other fields.
        JFrame f1 = new JFrame("SNP_CNP_calculator");
        JPanel p1 = new JPanel();
        JPanel p2 = new JPanel();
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
        // tf[0].length * 8 gives 20 * 8 = 160 underscores, used as a separator label between
        // sections.
        for (int i = 0; i < tf[0].length * 8; i++) { // appropriately adjust
                                                        // number "8" to show
                                                        // line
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
        setLayout(new FlowLayout());
        p1.add(b0);
        p1.add(b1);
        p1.add(b2);
        p1.add(b3);
        p1.add(b4);
        p1.add(new Label(stline));

        // right bottom for gentype
        String genid = "p_i";
        p1.add(new Label(genid));
        // One header field per possible genotype column, labelled g_0 to g_19; paint never reads
        // their text.
        for (int i = 0; i < tf[0].length; i++) {
            String genidst = "g_" + i;
            gentf[i] = new TextField(genidst, 1);
            p1.add(gentf[i]);
        }
        p1.add(new Label(stline));

        // left-bottom for genotype frequency data in each phenotype
        for (int i = 0; i < tf.length; i++) {
            String phenid = "p_" + i;
            p1.add(new Label(phenid));
            for (int j = 0; j < tf[i].length; j++) {
                tf[i][j] = new TextField("0", 1);
                p1.add(tf[i][j]);
            }
            p1.add(new Label(stline));
        }

        result = new TextArea(18, 100);
        p1.add(result);
        // The single panel fills the content pane, and closing this window ends the JVM because of
        // EXIT_ON_CLOSE.
        Container cont = f1.getContentPane();
        cont.setLayout(new GridLayout(1, 1));
        cont.add(p1);
        f1.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f1.pack();
        f1.setSize(800, 800);
        f1.setLocationRelativeTo(null);
        f1.setVisible(true);
    }

    public void paint(Graphics g) {
        // Non-integer text or too many types is reported in the output and nothing is computed.
        int d[][];
        try {
            int ng = Integer.parseInt(tfng.getText());
            int np = Integer.parseInt(tfnp.getText());
            // The allele-type count is only checked to be an integer; its value is not used.
            Integer.parseInt(tfna.getText());
            // The limits come from tf's size, so np may be at most 5 and ng at most 20; throwing
            // NumberFormatException makes oversized tables take the same reporting path as
            // non-numeric text.
            if (np > tf.length || ng > tf[0].length) {
                throw new NumberFormatException("at most " + tf.length + " phenotypes and "
                        + tf[0].length + " genotypes");
            }
            d = new int[np][ng];
            for (int i = 0; i < np; i++) {
                for (int j = 0; j < ng; j++) {
                    d[i][j] = Integer.parseInt(tf[i][j].getText());
                }
            }
        } catch (NumberFormatException e) {
            // An error is written only once per button press, because pc becomes -1; when the
            // pending action is Clear (4), the text area is just emptied.
            if (pc > -1) {
                result.setText(pc == 4 ? "" : "Invalid input: " + e.getMessage());
                pc = -1;
            }
            return;
        }

        String s = "string";
        // A pending action wipes a fixed area of the applet surface and the previous report before
        // the new report is written.
        if (pc > -1) {
            g.clearRect(0, 0, 788, 599);
            result.setText("");
        }
        // Each branch writes its report, requests one more repaint and sets pc to -1, so that
        // repaint and later ones change nothing; with pc 4 and valid input, no branch matches and
        // pc stays 4.
        if (pc == 0) {
            s = "SNP analysis\n";
            s += SNPtest(d);
            result.setText(s);
            repaint();
            pc = -1;
        } else if (pc == 1) {
            s = "CNP analysis\n CNP genotype is diplotype\n";
            s += CNPdiploidtest(d);
            result.setText(s);
            repaint();
            pc = -1;
        } else if (pc == 2) {
            s = "CNP analysis\nCNP genotype is sum of copy number\n";
            s += CNPtestCopyNumber(d);
            result.setText(s);
            repaint();
            pc = -1;
        } else if (pc == 3) {
            s = "Haplotype analysis\n";
            s += SNPtest(d);
            result.setText(s);
            repaint();
            pc = -1;
        }
    }

    /**
     * Buttons only record their code and schedule paint; all parsing and computing happens in
     * paint.
     */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == b0) {
            pc = 0;
            repaint();
        }
        if (ae.getSource() == b1) {
            pc = 1;
            repaint();
        }
        if (ae.getSource() == b2) {
            pc = 2;
            repaint();
        }
        if (ae.getSource() == b3) {
            pc = 3;
            repaint();
        }
        if (ae.getSource() == b4) {
            pc = 4;
            repaint();
        }
    }

    public String SNPtest(int t[][]) {
        String ret = "SNPtest\n";

        // indices into testName of the tests to run
        int testtype[] = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 14, 15, 16, 17 };
        // The total of all counts; the table passed to the test routine is built from twice this
        // total.
        int sum = 0;
        for (int i = 0; i < t.length; i++) {
            for (int j = 0; j < t[i].length; j++) {
                sum += t[i][j];
            }
        }

        String testName[] = { "2x3Exact", "2x3ChiSq", "allele2x2Exact", "allele2x2Chisq",
                "dom2x2Exact", "domChiSq", "recExact", "recChiSq", "Cockran-Armitage", "TrendChiSq",
                "TrendExact", "TrendExactOrChiSq", "HWECaseChiSq", "HWEContChiSq", "HWEChiSqTotal",
                "HWECaseExact", "HWEContExact", "HWEToralExact" };
        double sl[] = Fisher.serialLogfact(sum * 2);
        double snptest[] = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t, sl, testtype);
        for (int i = 0; i < testtype.length; i++) {
            ret += testName[testtype[i]] + "\t" + snptest[testtype[i]] + "\n";
        }

        // The report continues with each maxTrend2 value on its own line, then the single
        // maxTrend3Exact value, then the CNVcalculator basic report with tabs between fields.
        double maxTrend[] = SingleSNPCalculator.maxTrend2(t);
        double maxTrendTrueExact3 = SingleSNPCalculator.maxTrend3Exact(t);
        ret += "maxTrend\n";
        for (int i = 0; i < maxTrend.length; i++) {
            ret += maxTrend[i] + "\n";
        }
        ret += "maxTrendExact\n";
        ret += maxTrendTrueExact3 + "\n";

        CNVcalculator c = new CNVcalculator(t);
        c.testBasic();
        ret += c.StringCNVcalculator("\t", "\n");
        return ret;
    }

    /**
     * Report made only of the CNVcalculator basic tests, with tabs between fields and newlines
     * between lines.
     */
    public String CNPdiploidtest(int t[][]) {
        String ret = "";
        CNVcalculator c = new CNVcalculator(t);
        c.testBasic();
        ret += c.StringCNVcalculator("\t", "\n");

        return ret;
    }

    /**
     * Needs at least one row, and every row must be as long as row 0, because column counts are
     * taken from t[0].
     */
    public String CNPtestCopyNumber(int t[][]) {
        String ret = "";
        String st = "";

        CNVcalculator cnv = new CNVcalculator(t, st, st);
        cnv.testBasicPool();
        // What Print outputs does not become part of the returned string.
        cnv.Print("\t", "\t");

        // Na comes from the column count by integer division: 3 columns give Na 1 and numAtype 2,
        // 5 columns give Na 2 and numAtype 3, and 4 columns also give Na 1.
        int Na = (t[0].length - 1) / 2;
        int numAtype = Na + 1;
        ret += "emhapfreq\n";
        int total[] = new int[t[0].length];
        // Each row gets its own emCNV estimate while total gathers column sums, which feed the
        // pooled estimate after the loop.
        for (int i = 0; i < t.length; i++) {
            for (int j = 0; j < t[i].length; j++) {
                total[j] += t[i][j];
            }
            ret += "table i=" + i + "\n";
            double emHWE[] = CNVcalculator.emCNV(t[i], numAtype);
            for (int j = 0; j < emHWE.length; j++) {
                ret += emHWE[j] + "\n";
            }
        }

        ret += "totalhapfreq\n";
        double emHWE[] = CNVcalculator.emCNV(total, numAtype);
        for (int j = 0; j < emHWE.length; j++) {
            ret += emHWE[j] + "\n";
        }

        ret += "assoc\n";
        double w[] = new double[t[0].length];
        ret += "Na=" + Na + "\n";
        // Trend weights start at 2*(Na-1) and fall by 1 per column: 5 columns (Na 2) give 2, 1, 0,
        // -1, -2, and 3 columns (Na 1) give 0, -1, -2.
        w[0] = 2 * (Na - 1);
        for (int i = 1; i < w.length; i++) {
            w[i] = w[i - 1] - 1;
        }
        double[] ret2 = cnv.testcnvTrend(w);
        for (int i = 0; i < ret2.length; i++) {
            ret += ret2[i] + "\n";
        }

        return ret;
    }
}
