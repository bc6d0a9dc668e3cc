/*
 * Reads tab-separated genotype counts for several studies from a text area, builds three 2x2
 * tables per study for each input line, and hands each set to CompareMantelHaenszel and
 * Dersimonian, writing their labelled results to a second text area. The window is built either by
 * init or by the int constructor that main uses. The Meta-analysis button sets pc to 0, then calls
 * Apaint directly when started from main or asks for a repaint otherwise; paint and Apaint analyse
 * only while pc is 0. The remaining public methods format results for one table from
 * SingleSNPtest4, SingleSNPCalculator, CNVcalculator, kruskalWallisJonckheere and LinearRegression
 * into strings, and paintbk picks among some of them by pc.
 */
package applet;

import RenreDor.SingleSNPtest4;

import RenraVel.SingleSNPCalculator;

import CNV.CNVcalculator;

import WelraVia.CompareMantelHaenszel;
import WelraVia.Dersimonian;
import WelraVia.Fisher;
import WelraVia.LinearRegression;
import WelraVia.MiscUtilY;
import WelraVia.kruskalWallisJonckheere;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The controls sit in a separate JFrame rather than in the applet's own area, and paint draws
 * nothing with its Graphics; it only recomputes and refills the result text area.
 */
public class SNP_case_control_MetaMultG extends Applet implements ActionListener {
	private int appCount_ = 0;
	/**
	 * True only when started through main; button presses and paint then call Apaint instead of
	 * repaint.
	 */
	private boolean isApp_ = false;
	Button b0, b1, b2, b3, b4;
	TextField tfng, tfnp, tfna, cntRaw, numRec;
	/**
	 * Grid of 5 rows by 20 columns read by paintbk; its width also sets the separator length and
	 * the size of gentf.
	 */
	TextField[][] tf = new TextField [5][20];
	TextField[] gentf = new TextField[tf[0].length];
	TextArea result, InTA;
	/**
	 * Command state: 0 means an analysis is pending and -1 means the last one finished; paintbk
	 * also recognises 1 to 3. Starting at 4 keeps paint from analysing before the button is
	 * pressed.
	 */
	int pc = 4 ;  
	JFrame f1;
	JPanel p1, p2;
	TextField Ftf01 = new TextField("", 20);
	TextField Ftf02 = new TextField("", 20);
	Button Fb01,Fb02,Fb03;
	String ifile, ofile;
	boolean file;
	
	/**
	 * Applet entry point: lays out the study count, confidence level, Meta-analysis button and the
	 * input and result text areas in a new 800x800 JFrame. Closing that frame disposes only the
	 * frame and leaves the host running.
	 */
	public void init(){
		f1 = new JFrame("SNP_calculatorAppletMult 20080513");		
		String stline = "";
		// 20 columns times 8 gives a label of 160 underscores, placed between controls as a
		// separator.
		for (int q=0 ; q<tf[0].length * 8; q++){
			stline += "_";
		}
		p1 = new JPanel();
		p2 = new JPanel();
		p1.setLayout(new FlowLayout());
		p2.setLayout(new FlowLayout());
		p1.add(new Label("No. studies"));p1.add(tfng = new TextField("2", 1));p1.add(new Label(stline));
		p1.add(new Label("Confidence Interval"));p1.add(tfnp = new TextField("0.95", 2));p1.add(new Label(stline));
		p1.add(b0 = new Button("Meta-analysis"));  b0.addActionListener(this);
		p1.add(new Label(stline));
		result = new TextArea(10,100);
		InTA = new TextArea(10, 100);
		
		p1.add(InTA); p1.add(result);
		Container cont = f1.getContentPane();
		cont.setLayout(new GridLayout(1,1));
		cont.add(p1);
		f1.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		f1.pack();
		
		f1.setSize(800, 800);
		f1.setLocationRelativeTo(null);
		f1.setVisible(true);

}
	/**
	 * Builds nothing; in an applet container the window comes from init instead.
	 */
	public SNP_case_control_MetaMultG (){
		
	}
	/**
	 * Builds the same window as init for standalone use; the argument is ignored, and closing the
	 * frame exits the JVM.
	 */
	public SNP_case_control_MetaMultG (int x){
		f1 = new JFrame("SNP_calculator_Mult");		
		String stline = "";
		for (int q=0 ; q<tf[0].length * 8; q++){
			stline += "_";
		}
		p1 = new JPanel();
		p2 = new JPanel();
		p1.setLayout(new FlowLayout());
		p2.setLayout(new FlowLayout());
		p1.add(new Label("No. studies"));p1.add(tfng = new TextField("2", 1));p1.add(new Label(stline));
		p1.add(new Label("Confidence Interval"));p1.add(tfnp = new TextField("0.95", 2));p1.add(new Label(stline));
		p1.add(b0 = new Button("Meta-analysis"));  b0.addActionListener(this);
		p1.add(new Label(stline));
		result = new TextArea(10,100);
		InTA = new TextArea(10, 100);
		
		p1.add(InTA); p1.add(result);
		Container cont = f1.getContentPane();
		cont.setLayout(new GridLayout(1,1));
		cont.add(p1);
		f1.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f1.pack();
		
		f1.setSize(800, 800);
		f1.setLocationRelativeTo(null);
		f1.setVisible(true);

	}
	
	/**
	 * Standalone entry: builds the window, then marks the instance as an application so that
	 * button presses call Apaint directly.
	 */
	public static void main(String[] args) {
		SNP_case_control_MetaMultG scc = new SNP_case_control_MetaMultG(1);
		scc.isApp_ = true;
		
	}
	
	/**
	 * Same analysis as paint, with debug output to standard output, used in the standalone case;
	 * it rebuilds every table from the current text each time it runs.
	 */
	public void Apaint(){
		System.out.println("A7777");
		
		if (pc == 0){
			int ng = Integer.parseInt(tfng.getText());
			double CIval = Double.parseDouble(tfnp.getText());
			String inta = InTA.getText();
			System.out.println(inta);
			// String.split drops trailing empty strings, so a final newline adds no record, but an
			// empty text area still yields one empty line and parseInt fails on it.
			String[] lines = inta.split("\n");
			System.out.println("length " + lines.length);
			int numrec = lines.length;
			
			// Indexed as data[record][study][phenotype row][genotype column]; each line must hold
			// at least ng*6 integers, otherwise elements[j] throws.
			int[][][][] data = new int [numrec][ng][2][3];

			
			for (int i = 0 ; i < data.length ; i++){
				String[] elements = lines[i].split("\t");
				int numvalue = ng * 2 * 3;
				int [] tmp = new int[numvalue];
				int counterstudy=0, counterpheno=0, countergeno=0;
				
				// Values fill genotype fastest, then phenotype, then study. With ng=2, elements
				// 0-2 are study 0 row 0, elements 3-5 study 0 row 1, elements 6-8 study 1 row 0
				// and elements 9-11 study 1 row 1.
				for (int j = 0 ; j < tmp.length ; j++){
					tmp[j] = Integer.parseInt(elements[j]);
					data[i][counterstudy][counterpheno][countergeno] = tmp[j];
					countergeno ++;
					if (countergeno == 3){
						countergeno = 0;
						counterpheno ++;
						if (counterpheno == 2){
							counterpheno = 0;
							counterstudy ++;
						}
					}
				}
			}
			System.out.println("i=\tID\tchi1\tchi2\tp1\tp2\tMHchi\tMHp\tmultp" +
					"\tcp1\tcp2\t");
			String s = "";
			
			for (int i = 0 ; i < data.length ; i++){
					// Three collapsings of each study's 2x3 counts, labelled allele, dominant and
					// recessive below. For a row with genotype counts 10, 20, 30, table 0 gets
					// 2*10+20=40 and 2*30+20=80, table 1 gets 10+20=30 and 30, and table 2 gets 10
					// and 30+20=50.
					int[][][][] multtable = new int [3][data[i].length][2][2];
					for (int j = 0 ; j < data[i].length ; j++){
						multtable[0][j][0][0] = 2 * data[i][j][0][0] + data[i][j][0][1];
						multtable[0][j][0][1] = 2 * data[i][j][0][2] + data[i][j][0][1];
						multtable[0][j][1][0] = 2 * data[i][j][1][0] + data[i][j][1][1];
						multtable[0][j][1][1] = 2 * data[i][j][1][2] + data[i][j][1][1];
						multtable[1][j][0][0] = data[i][j][0][0] + data[i][j][0][1];
						multtable[1][j][0][1] = data[i][j][0][2];
						multtable[1][j][1][0] = data[i][j][1][0] + data[i][j][1][1];
						multtable[1][j][1][1] = data[i][j][1][2];
						multtable[2][j][0][0] = data[i][j][0][0];
						multtable[2][j][0][1] = data[i][j][0][2] + data[i][j][0][1];
						multtable[2][j][1][0] = data[i][j][1][0];
						multtable[2][j][1][1] = data[i][j][1][2] + data[i][j][1][1];
					}
					CompareMantelHaenszel[] mh = new CompareMantelHaenszel[3];
					Dersimonian[] ds = new Dersimonian[3];
					int[] directionDS = new int [3];
					for (int j = 0 ; j < mh.length ; j++){
						mh[j] = new CompareMantelHaenszel(multtable[j], CIval);
						ds[j] = new Dersimonian(multtable[j], CIval);
						// When DLor is below 1, the Dersimonian object is rebuilt from a copy with
						// the two columns of every study's rows swapped, and marked direction -1;
						// a row {40,80} becomes {80,40}. The CompareMantelHaenszel object keeps
						// the unswapped table.
						if (ds[j].DLor < 1){
							directionDS[j] = -1;
							int [][][] tmptable = new int [multtable[j].length][multtable[j][0].length][multtable[j][0][0].length];
							for (int k = 0 ; k < tmptable.length ; k++){
								for (int l = 0 ; l < tmptable[k].length ; l++){
									for (int m = 0 ; m < tmptable[k][l].length ; m++){
										tmptable[k][l][tmptable[k][l].length - 1 - m] = multtable[j][k][l][m];
									}
								}
							}
							ds[j] = new Dersimonian(tmptable, CIval);
							ds[j].direction = -1;
						}
					}
					// The header row is written once, before the first record's values.
					if (i == 0){
						for (int j = 0 ; j < mh.length ; j++){
						
							if (j == 0){
								s += "allele_";
							}else if (j == 1){
								s += "dominant_";
							}else if (j == 2){
								s += "recessive_";
							}
							s += mh[0].Label("\t", "\t");
							s += ds[0].LabelMin("\t", "\t");
						}
						s += "\n";
					}
			
					String q = "";
					// On the first record pc is 0, so the result area is cleared. pc is then
					// forced to 0 so the value block always runs, and set to -1 at the end, so
					// later records skip the clearing.
					if (pc > -1){result.setText("");}
					pc = 0;
					int np = 2;
					if (pc == 0){
						s += "";
						if (np == 2){
							for (int j = 0 ; j < mh.length ; j++){
								s += mh[j].String("\t", "\t");
								s += ds[j].StringMin("\t","\t");
								
							}
						}
						s += q;
						s += "\n";
					} 
			
					// The area is refilled after every record with everything accumulated so far,
					// so partial output shows while later records are processed.
					result.setText(s);
					repaint();
					pc = -1;
			}
		}
	}
	
	/**
	 * Recomputes the meta-analysis when pc is 0. Parsing and table building repeat Apaint step for
	 * step, so a change to the input format must be made in both methods.
	 */
	public void paint(Graphics g){
		if (pc == 0){
			int ng = Integer.parseInt(tfng.getText());
			double CIval = Double.parseDouble(tfnp.getText());
			String inta = InTA.getText();
			String[] lines = inta.split("\n");
			int numrec = lines.length;
			
			int[][][][] data = new int [numrec][ng][2][3];

			
			for (int i = 0 ; i < data.length ; i++){
				String[] elements = lines[i].split("\t");
				int numvalue = ng * 2 * 3;
				int [] tmp = new int[numvalue];
				int counterstudy=0, counterpheno=0, countergeno=0;
				
				for (int j = 0 ; j < tmp.length ; j++){
					tmp[j] = Integer.parseInt(elements[j]);
					data[i][counterstudy][counterpheno][countergeno] = tmp[j];
					countergeno ++;
					if (countergeno == 3){
						countergeno = 0;
						counterpheno ++;
						if (counterpheno == 2){
							counterpheno = 0;
							counterstudy ++;
						}
					}
				}
			}
			String s = "";
			
			for (int i = 0 ; i < data.length ; i++){
					int[][][][] multtable = new int [3][data[i].length][2][2];
					for (int j = 0 ; j < data[i].length ; j++){
						multtable[0][j][0][0] = 2 * data[i][j][0][0] + data[i][j][0][1];
						multtable[0][j][0][1] = 2 * data[i][j][0][2] + data[i][j][0][1];
						multtable[0][j][1][0] = 2 * data[i][j][1][0] + data[i][j][1][1];
						multtable[0][j][1][1] = 2 * data[i][j][1][2] + data[i][j][1][1];
						multtable[1][j][0][0] = data[i][j][0][0] + data[i][j][0][1];
						multtable[1][j][0][1] = data[i][j][0][2];
						multtable[1][j][1][0] = data[i][j][1][0] + data[i][j][1][1];
						multtable[1][j][1][1] = data[i][j][1][2];
						multtable[2][j][0][0] = data[i][j][0][0];
						multtable[2][j][0][1] = data[i][j][0][2] + data[i][j][0][1];
						multtable[2][j][1][0] = data[i][j][1][0];
						multtable[2][j][1][1] = data[i][j][1][2] + data[i][j][1][1];
					}
					CompareMantelHaenszel[] mh = new CompareMantelHaenszel[3];
					Dersimonian[] ds = new Dersimonian[3];
					int[] directionDS = new int [3];
					for (int j = 0 ; j < mh.length ; j++){
						mh[j] = new CompareMantelHaenszel(multtable[j], CIval);
						ds[j] = new Dersimonian(multtable[j], CIval);
						if (ds[j].DLor < 1){
							directionDS[j] = -1;
							int [][][] tmptable = new int [multtable[j].length][multtable[j][0].length][multtable[j][0][0].length];
							for (int k = 0 ; k < tmptable.length ; k++){
								for (int l = 0 ; l < tmptable[k].length ; l++){
									for (int m = 0 ; m < tmptable[k][l].length ; m++){
										tmptable[k][l][tmptable[k][l].length - 1 - m] = multtable[j][k][l][m];
									}
								}
							}
							ds[j] = new Dersimonian(tmptable, CIval);
							ds[j].direction = -1;
						}
					}
					if (i == 0){
						for (int j = 0 ; j < mh.length ; j++){
						
							if (j == 0){
								s += "allele_";
							}else if (j == 1){
								s += "dominant_";
							}else if (j == 2){
								s += "recessive_";
							}
							s += mh[0].Label("\t", "\t");
							s += ds[0].LabelMin("\t", "\t");
						}
						s += "\n";
					}

					
					
					String q = "";
					if (pc > -1){
						result.setText("");}
					pc = 0;
					int np = 2;
					if (pc == 0){
						s += "";
						if (np == 2){
							for (int j = 0 ; j < mh.length ; j++){
								s += mh[j].String("\t", "\t");
								s += ds[j].StringMin("\t","\t");
								
							}
						}
						s += q;
						s += "\n";
					} 
			
					result.setText(s);
					// In standalone mode this hands over to Apaint while pc is still 0, and Apaint
					// then runs the whole analysis again from the text area.
					if (isApp_){Apaint();}else{
					repaint();}
					pc = -1;
			}
		}
	}
	
	
	/**
	 * Single-table path: reads an np by ng grid of counts from tf and chooses the analysis by pc.
	 * The choices are 0 for SNPtestCaseControl, 1 for CNPdiploidTestCaseControl, 2 for
	 * CNPtestCopyNumberCaseControl with a heading, and 3 for a placeholder message.
	 */
	public void paintbk(Graphics g){
		
		System.out.println("7777");
			int ng = Integer.parseInt(tfng.getText());
			int np = Integer.parseInt(tfnp.getText());
			// The value is discarded; the call only throws NumberFormatException if tfna does not
			// hold an integer.
			Integer.parseInt(tfna.getText());
			int [][] d = new int [np][ng];
			for (int i=0 ; i<np ; i++){
				for (int j=0 ; j<ng ; j++){
					d[i][j] = Integer.parseInt(tf[i][j].getText());
				}
			}
		String s = "string";
		// The 788x599 rectangle and the text area are cleared only while a command is pending.
		if (pc > -1){g.clearRect(0,0,788,599);
		result.setText("");}
		if (pc == 0){
				s = "SNP analysis";
				// The test output overwrites the heading just assigned; only the pc 2 branch
				// appends and so keeps its heading.
				s = SNPtestCaseControl(d);
				
				result.setText(s);
				if (isApp_){Apaint();}else{
				repaint();}
				pc = -1;
			}else if (pc == 1){
				s = "CNP analysis\n CNP genotype is diplotype";
				s = CNPdiploidTestCaseControl(d);
				result.setText(s);
				if (isApp_){Apaint();}else{
				repaint();}
				pc = -1;
			}else if (pc == 2){
				s = ("CNP analysis\nCNP genotype is sum of copy number");
				s += CNPtestCopyNumberCaseControl(d);
				result.setText(s);
				if (isApp_){Apaint();}else{
				repaint();}
				pc = -1;
			}else if (pc == 3){
				s = ("Haplotype analysis in preparation.");
				result.setText(s);
				if (isApp_){Apaint();}else{
				repaint();}
				pc = -1;
			}
		
	}
	
	/**
	 * Any action event sets file; only b0 starts an analysis, by setting pc to 0.
	 */
	public void actionPerformed(ActionEvent ae){
		System.out.println("6666F");
		file = true;
		if (ae.getSource() == b0){
			System.out.println("b0");
			pc = 0;
			if (isApp_){Apaint();}else{
			repaint();}
		}
	}
	/**
	 * Formats a full report for one table t of rows of three genotype counts. It covers the counts
	 * and column totals, allele frequencies, each ORset row under its label, the selected test p
	 * values and the CNVcalculator output.
	 */
	public String SNPtestCaseControl2(int[][] t){
		
		String stgencnt = "case11\tcase12\tcase22\tcont11\tcont12\tcont22\n";
		String [] orlabel = {"ORallele\tCI_1\tCI_2\t", "OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t",
				"OR11vs12\tCI_1\tCI_2\t", "OR11+12vs22\tCI_1\tCI_2\t", "OR11vs12+22\tCI_1\tCI_2\t"};
		// twoBYthree is the same array as t; nothing here modifies it.
		int [][] twoBYthree = t;
		int [] total = new int [3];
		// total[n] sums each genotype column over all rows, so t may not have more than three
		// columns.
		for (int m=0 ; m< twoBYthree.length ; m++){
			for (int n=0 ; n<twoBYthree[m].length ; n++){
				stgencnt += twoBYthree[m][n] + "\t";
				total[n] += twoBYthree[m][n];
			}
		}
		for (int m=0 ; m< total.length ; m++){
			stgencnt += total[m] + "\t";
		}
		String stout = stgencnt + "\n";
		stout += "allelefreqCase\tallelefreqCont\tallelefreqTotal\n";
		double [] allelefreq = SingleSNPCalculator.alleleFreqwithSum(twoBYthree);
		double [][] ORCI = SingleSNPCalculator.ORset(twoBYthree);
		for (int af=0 ; af<allelefreq.length ; af++){
			stout += allelefreq[af] + "\t";
		}
		stout += "\n";
		// ORCI rows are matched to orlabel by position, so ORset may return at most six rows here.
		for (int af = 0 ; af < ORCI.length ; af++){
			stout += orlabel[af] + "\n";
			for (int af2=0 ; af2 < ORCI[af].length ; af2++){
				stout += ORCI[af][af2] +"\t";
			}
			stout += "\n";
		}
		stout += "\n";
		
		String ret = ("Case-control association test for SNP\n");
		ret += stout;
		// Each entry indexes both snptest and testName; 10 and 11 are left out here.
		int[] testtype = {0,1,2,3,4,5,6,7,8,9,12,13,14,15,16,17};
		int sum = 0;
		for (int i=0 ; i<t.length ; i++){
			for (int j=0 ; j<t[i].length ; j++){
				sum += t[i][j];
			}
		}
		
		String[] testName = {"2x3 Table ExactP", "2x3 Table ChiSqTestP(df=2)",
				"2x2 Table of allele ExactP", "2x2 Table of allele ChiSqTestP(df=1)",
				"2x2 Table of Dominant model ExactP", "Dominant model ChiSqP or TrendTestP", 
				"2x2 Table of Reccesive model ExactP", "Reccesive model ChiSqP or TrendTestP", 
				"Cockran-Armitage Trend P", "TrendChiSqP", "Trend ExactP","TrendExactOrChiSq",
				"Case HWE test ChiSqP","Control HWE ChiSqP","Case+Control HWE ChiSqP",
				"Case HWE ExactP","Control HWE ExactP","Case+Control HWE ExactP"};
		// Fisher.serialLogfact is given twice the total count of t, and its result is passed on to
		// SingleSNPtest4.
		double [] sl = Fisher.serialLogfact(sum * 2);
		double [] snptest = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t, sl, testtype);
		for (int i=0 ; i<testtype.length ; i++){
			ret += snptest[testtype[i]] + "\t" + testName[testtype[i]] + "\n";
		}
		
		CNVcalculator c = new CNVcalculator(t);
		c.testBasic();
		ret += c.StringCNVcalculator("\t", "\n");
		return ret;
	}
	/**
	 * Builds the tab-separated header row matching SNPtestCaseControl2MultValue: nine count
	 * columns, allele frequency columns, three columns per OR, the selected test names and
	 * CNVcalculator's own labels. Both methods must be changed together to keep the columns
	 * aligned.
	 */
	public String SNPtestCaseControl2MultLabel(){
		
		
		String stgencnt = "case11\tcase12\tcase22\tcont11\tcont12\tcont22\t";
		String [] orlabel = {"ORallele\tCI_1\tCI_2\t", "OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t",
				"OR11vs12\tCI_1\tCI_2\t", "OR11+12vs22\tCI_1\tCI_2\t", "OR11vs12+22\tCI_1\tCI_2\t"};
		String stout = "";
		stout += "allelefreqCase\tallelefreqCont\tallelefreqTotal\t";
		
		String ret = ("Case11\tCase12\tCase22\tControl11\tControl12\tControl22\tCase+Control11\tCase+Control12\tCase+Control22\t");
		ret += stout;
		// Same index set as in SNPtestCaseControl2MultValue, so each name lines up with its p
		// value.
		int[] testtype = {0,1,2,3,4,5,6,7,8,9,12,13,14,15,16,17};
		for (int i=0 ; i<orlabel.length ; i++){
			ret += orlabel[i];
		}
		
		
		String[] testName = {"2x3 Table ExactP", "2x3 Table ChiSqTestP(df=2)",
				"2x2 Table of allele ExactP", "2x2 Table of allele ChiSqTestP(df=1)",
				"2x2 Table of Dominant model ExactP", "Dominant model ChiSqP or TrendTestP", 
				"2x2 Table of Reccesive model ExactP", "Reccesive model ChiSqP or TrendTestP", 
				"Cockran-Armitage Trend P", "TrendChiSqP", "Trend ExactP", "TrendExactOrChiSq",
				"Case HWE test ChiSqP","Control HWE ChiSqP","Case+Control HWE ChiSqP",
				"Case HWE ExactP","Control HWE ExactP","Case+Control HWE ExactP"};
		
		for (int i=0 ; i<testtype.length ; i++){
			ret += testName[testtype[i]] + "\t";
		}
		
		
		
		ret += CNVcalculator.StringCNVcalculatorMultLabel("\t", "\t");
		return ret;
	}
	
	/**
	 * Builds one value row for t in the order SNPtestCaseControl2MultLabel names the columns;
	 * every value is followed by a tab, and no newline is added.
	 */
	public String SNPtestCaseControl2MultValue(int[][] t){
		
		String stgencnt = "";
		String [] orlabel = {"ORallele\tCI_1\tCI_2\t", "OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t",
				"OR11vs12\tCI_1\tCI_2\t", "OR11+12vs22\tCI_1\tCI_2\t", "OR11vs12+22\tCI_1\tCI_2\t"};
		int [][] twoBYthree = t;
		int [] total = new int [3];
		// For a 2x3 table this writes six cell counts row by row, then three column totals,
		// matching the nine count labels.
		for (int m=0 ; m< twoBYthree.length ; m++){
			for (int n=0 ; n<twoBYthree[m].length ; n++){
				stgencnt += twoBYthree[m][n] + "\t";
				total[n] += twoBYthree[m][n];
			}
		}
		for (int m=0 ; m< total.length ; m++){
			stgencnt += total[m] + "\t";
		}
		String stout = stgencnt;
		
		double [] allelefreq = SingleSNPCalculator.alleleFreqwithSum(twoBYthree);
		double [][] ORCI = SingleSNPCalculator.ORset(twoBYthree);
		for (int af=0 ; af<allelefreq.length ; af++){
			stout += allelefreq[af] + "\t";
		}
		for (int af = 0 ; af < ORCI.length ; af++){
			for (int af2=0 ; af2 < ORCI[af].length ; af2++){
				stout += ORCI[af][af2] +"\t";
			}
		}
		
		String ret = ("");
		ret += stout;
		int[] testtype = {0,1,2,3,4,5,6,7,8,9,12,13,14,15,16,17};
		int sum = 0;
		for (int i=0 ; i<t.length ; i++){
			for (int j=0 ; j<t[i].length ; j++){
				sum += t[i][j];
			}
		}
		
		String[] testName = {"2x3 Table ExactP", "2x3 Table ChiSqTestP(df=2)",
				"2x2 Table of allele ExactP", "2x2 Table of allele ChiSqTestP(df=1)",
				"2x2 Table of Dominant model ExactP", "Dominant model ChiSqP or TrendTestP", 
				"2x2 Table of Reccesive model ExactP", "Reccesive model ChiSqP or TrendTestP", 
				"Cockran-Armitage Trend P", "TrendChiSqP", "Trend ExactP", "TrendExactOrChiSq",
				"Case HWE test ChiSqP","Control HWE ChiSqP","Case+Control HWE ChiSqP",
				"Case HWE ExactP","Control HWE ExactP","Case+Control HWE ExactP"};
		double [] sl = Fisher.serialLogfact(sum * 2);
		double [] snptest = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t, sl, testtype);
		for (int i=0 ; i<testtype.length ; i++){
			ret += snptest[testtype[i]] + "\t";
		}
		
		CNVcalculator c = new CNVcalculator(t);
		c.testBasic();
		ret += c.StringCNVcalculatorMult("\t", "\t");
		return ret;
	}
	
	/**
	 * Reports table t with p values for an index set that includes 10. Then come the maxTrend2
	 * values, each paired with a trendSt label by position, the maxTrend3Exact result and the
	 * CNVcalculator output.
	 */
	public String SNPtestCaseControl(int[][] t){
		String ret = ("Case-control association test for SNP\n");
		int[] testtype = {0,1,2,3,4,5,6,7,8,9,10,12,13,14,15,16,17};
		int sum = 0;
		for (int i=0 ; i<t.length ; i++){
			for (int j=0 ; j<t[i].length ; j++){
				sum += t[i][j];
			}
		}
		String[] testName = {"2x3 Table ExactP", "2x3 Table ChiSqTestP(df=2)",
				"2x2 Table of allele ExactP", "2x2 Table of allele ChiSqTestP(df=1)",
				"2x2 Table of Dominant model ExactP", "Dominant model ChiSqP", 
				"2x2 Table of Reccesive model ExactP", "Reccesive model ChiSqP", 
				"Cockran-Armitage Trend P", "TrendChiSqP", "Trend ExactP", "TrendExactOrChiSq",
				"Case HWE test ChiSqP","Control HWE ChiSqP","Case+Control HWE ChiSqP",
				"Case HWE ExactP","Control HWE ExactP","Case+Control HWE ExactP"};
		double [] sl = Fisher.serialLogfact(sum * 2);
		double [] snptest = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t, sl, testtype);
		for (int i=0 ; i<testtype.length ; i++){
			ret += snptest[testtype[i]] + "\t" + testName[testtype[i]] + "\n";
		}
		double[] maxTrend = SingleSNPCalculator.maxTrend2(t);
		double maxTrendTrueExact3 = SingleSNPCalculator.maxTrend3Exact(t);
		String[] trendSt = {"MaxTrendChi", "MaxTrendChiP", 
				"Dominant Model Chi","Recessive Model Chi","In Model Range;1=In,0=Out", "Model Range Judger;0-1=In"};
		// trendSt has six labels, so maxTrend2 may return at most six values here.
		for (int i=0 ; i< maxTrend.length ; i++){
			ret += maxTrend[i] + "\t" + trendSt[i] + "\n";
		}
		ret += "maxTrendExact\n";
		ret += maxTrendTrueExact3 + "\n";
		
		CNVcalculator c = new CNVcalculator(t);
		c.testBasic();
		ret += c.StringCNVcalculator("\t", "\n");
		return ret;
	}
	
	/**
	 * Value-only counterpart of SNPtestCaseControl: the same tests, maxTrend2 values and
	 * maxTrend3Exact result, each followed by a tab, with no labels written.
	 */
	public String SNPtestCaseControlMult(int[][] t){
		String ret = ("");
		int[] testtype = {0,1,2,3,4,5,6,7,8,9,10,12,13,14,15,16,17};
		int sum = 0;
		for (int i=0 ; i<t.length ; i++){
			for (int j=0 ; j<t[i].length ; j++){
				sum += t[i][j];
			}
		}
		String[] testName = {"2x3 Table ExactP", "2x3 Table ChiSqTestP(df=2)",
				"2x2 Table of allele ExactP", "2x2 Table of allele ChiSqTestP(df=1)",
				"2x2 Table of Dominant model ExactP", "Dominant model ChiSqP", 
				"2x2 Table of Reccesive model ExactP", "Reccesive model ChiSqP", 
				"Cockran-Armitage Trend P", "TrendChiSqP", "Trend ExactP", "TrendExactOrChiSq",
				"Case HWE test ChiSqP","Control HWE ChiSqP","Case+Control HWE ChiSqP",
				"Case HWE ExactP","Control HWE ExactP","Case+Control HWE ExactP"};
		double [] sl = Fisher.serialLogfact(sum * 2);
		double [] snptest = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t, sl, testtype);
		for (int i=0 ; i<testtype.length ; i++){
			ret += snptest[testtype[i]] + "\t";
		}
		double[] maxTrend = SingleSNPCalculator.maxTrend2(t);
		double maxTrendTrueExact3 = SingleSNPCalculator.maxTrend3Exact(t);
		String[] trendSt = {"MaxTrendChi", "MaxTrendChiP", 
				"Dominant Model Chi","Recessive Model Chi","In Model Range;1=In,0=Out"};
		for (int i=0 ; i< maxTrend.length ; i++){
			ret += maxTrend[i] + "\t";
		}
		ret += maxTrendTrueExact3 + "\t";
		
		CNVcalculator c = new CNVcalculator(t);
		c.testBasic();
		ret += c.StringCNVcalculatorMult("\t", "\t");
		return ret;
	}
	
	/**
	 * Tests t as groups of ordinal scores. Each column j becomes a group holding row index i
	 * repeated t[i][j] times, which goes to kruskalWallisJonckheere, followed by CNVcalculator.Chi
	 * on the raw counts. For t = {{2,1},{0,3}} the groups are {0,0} and {0,1,1,1}.
	 */
	public String SNPtestMoreThan2Ph(int [][] t){
		String ret = "";
		double [][] doublet = MiscUtilY.CopyFromIntToDouble2(t);
		
		// The inner arrays start empty and are replaced once the column totals are known.
		double [][] dt = new double[t[0].length][0];
		int[] npergen = new int [t[0].length];
		for (int i=0 ; i<t.length ; i++){
			for (int j=0 ; j<t[i].length ; j++){
				npergen[j] += t[i][j];
			}
		}
		for (int i=0 ; i<dt.length ; i++){
			dt[i]= new double[npergen[i]];
		}
		// Holds the next free slot in each group, so entries fill in row order.
		int[] counterpergen = new int [npergen.length];
		for (int i=0 ; i<t.length ; i++){
			for (int j=0 ; j<t[i].length ; j++){
				for (int k=0 ; k < t[i][j] ; k++){
					dt[j][counterpergen[j]] = i;
					counterpergen[j]++;
				}
			}
		}
		// Prints the expanded groups to standard output.
		for (int i=0 ; i<dt.length ; i++){
			for (int j=0 ; j<dt[i].length ; j++){
				System.out.print(dt[i][j] + "\t");
			}
			System.out.println();
		}
		kruskalWallisJonckheere kj = new kruskalWallisJonckheere(dt);
		ret += kj.StringKWJT("\t", "\n");
		// Element 0 is written as HeteroChi and element 1 as p.
		double[] chihetero = CNVcalculator.Chi(doublet);
		ret += "HeteroChi\tp\n";
		ret += chihetero[0] + "\t" + chihetero[1] + "\n";
		return ret;
	}
	/**
	 * Runs testBasic on a CNVcalculator for t and formats it with tab and newline separators.
	 */
	public String CNPdiploidTestCaseControl(int[][] t){
		String ret = "";
		CNVcalculator c = new CNVcalculator(t);
		c.testBasic();
		ret += c.StringCNVcalculator("\t", "\n");
		return ret;
	}
	/**
	 * Delegates entirely to HeteroTest.
	 */
	public String HaplotypeTest(int[][] t){
		String ret = HeteroTest(t);
		return ret;
	}
	
	/**
	 * Converts t to doubles and reports the first two values that CNVcalculator.Chi returns,
	 * labelled HeteroChi and p.
	 */
	public String HeteroTest(int[][] t){
		double[][] dt = MiscUtilY.CopyFromIntToDouble2(t);
		double[] hetero = CNVcalculator.Chi(dt);
		String ret = "HeteroChi\tp\n";
		ret += hetero[0] + "\t" + hetero[1] + "\n";
		return ret;
	}
	
	/**
	 * Uses the three-argument CNVcalculator constructor with empty strings, and testBasicPool
	 * instead of testBasic; formatting matches CNPdiploidTestCaseControl.
	 */
	public String CNPtestCopyNumberCaseControl(int[][] t){
		String ret = "";
		String st ="";
		CNVcalculator cnv = new CNVcalculator(t, st, st);
		System.out.println("emhapfreq");
		cnv.testBasicPool();
		ret += cnv.StringCNVcalculator("\t", "\n");
		return ret;
	}
	
	/**
	 * Fits LinearRegression with d[1] as the first argument and d[0] as the second. It does so
	 * once with the two-argument constructor and once with the one taking an extra empty string,
	 * then concatenates both reports; d needs at least two rows.
	 */
	public String QuantTest(double[][] d){
		String ret = "";
		String st = "";
		LinearRegression lr = new LinearRegression(d[1], d[0]);
		LinearRegression lrLog = new LinearRegression(d[1], d[0], st);
		ret += lr.StringLinReg("\t", "\n");
		ret += lrLog.StringLinReg("\t", "\n");
		return ret;
	}

	
	/**
	 * Shows a modal open dialog owned by a new, never-shown Frame and returns the directory joined
	 * to the file name. If the dialog is cancelled, getFile returns null and the returned text
	 * contains "null".
	 */
	String openfile(){
		FileDialog fd = new FileDialog(new Frame(), "File Select");
		fd.show();
		String fullpath = fd.getDirectory() + fd.getFile();
		fd.dispose();
		return fullpath;
	}
	/**
	 * Works like openfile but with a save dialog.
	 */
	String writefile(){
		FileDialog fd = new FileDialog(new Frame(), "File Save", FileDialog.SAVE);
		fd.show();
		String fullpath = fd.getDirectory() + fd.getFile();
		fd.dispose();
		return fullpath;
	}
}
