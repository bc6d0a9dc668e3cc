/*
 * Shows a window for typing a phenotype-by-genotype count table, or naming a tab-separated input
 * file, and runs the chosen association tests on it. The report goes into a text area, and Save
 * can write it to a file. A button press sets the mode code pc and asks for a redraw. paint, or
 * Apaint when started from main, then reads np, ng and the counts into an int table d and a
 * per-individual array data, and dispatches on pc to the SNP, CNP or haplotype report builders,
 * which join the labelled text output of the statistics classes. After a report is written pc
 * becomes -1, so later redraws leave the text alone until the next button press.
 */
package applet;

import RenreDor.SingleSNPtest4;

import RenraVel.SingleSNPCalculator;

import CNV.CNVcalculator;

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
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Runs both as an applet, built through init, and as a standalone program, built through the int
 * constructor from main; either way all controls live in the separate JFrame f1, not in the
 * applet's own area.
 */
public class SNP_CalculatorHB extends Applet implements ActionListener{
	private int appCount_ = 0;
	/**
	 * True only when started from main; button handlers then call Apaint directly instead of
	 * repaint.
	 */
	private boolean isApp_ = false;
Button b0,b1,b2,b3,b4;
TextField tfng, tfnp, tfna;
/**
 * Typed count grid indexed [phenotype][genotype]; its 2 by 3 size caps what can be entered by
 * hand, while file input is not limited by it.
 */
TextField[][] tf=new TextField[2][3]; //[p][g]
TextField[] gentf = new TextField[tf[0].length];
TextArea result;
/**
 * Pending action code: 0 SNP, 1 CNP diplotype, 2 CNP copy number, 3 haplotype, 4 clear, -1 nothing
 * pending. Starting at 4 makes the first paint clear the report instead of parsing empty fields.
 */
int pc = 4;
JFrame f1;
JPanel p1,p2;
TextField Ftf01 = new TextField("", 20);
TextField Ftf02 = new TextField("", 20);
Button Fb01, Fb02, Fb03;
/**
 * ifile is set from Ftf01 on every event; ofile is set only by the OutputFile dialog and read by
 * Save.
 */
String ifile, ofile;
/**
 * True when Ftf01 was non-empty at the last event; it switches paint and Apaint to reading ifile
 * instead of the tf grid.
 */
boolean file;

   /**
    * Applet entry point; builds the same layout as the int constructor, but closing the frame only
    * disposes it, so the host JVM keeps running.
    */
   public void init(){   //画面描画、panelレイアウト
        f1 = new JFrame("SNP_Case_Control_Calculator_Applet 20080513");
        p1 = new JPanel();
        p2 = new JPanel();

        p1.setLayout(new FlowLayout());
        p2.setLayout(new FlowLayout());

        p1.add(new Label("No. genotypes"));
        tfng = new TextField("3",1);
        p1.add(tfng);
        p1.add(new Label("No. phenotypes"));
        tfnp = new TextField("2",1);
        p1.add(tfnp);
        p1.add(new Label("No. alleletypes"));
        tfna = new TextField("2",1);
        p1.add(tfna);
        // A 160-underscore label used as a separator; it is wider than the frame, so the
        // FlowLayout puts it on its own row and the next group starts below it.
        String stline = "";
        for(int i = 0;i<160;i++){
        	stline = stline + "_";
        }
        p1.add(new Label (stline));
        p1.add(new Label("Contingency table"));
        b0 = new Button("Calculate");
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
        p1.add(new Label(stline));

        Fb01 = new Button("InputFile");
        Fb02 = new Button("OutputFile");
        Fb03 = new Button("Save");
        Fb01.addActionListener(this);
        Fb02.addActionListener(this);
        Fb03.addActionListener(this);
        p1.add(Fb01);p1.add(Ftf01);p1.add(new Label(stline));
        p1.add(Fb02);p1.add(Ftf02);p1.add(Fb03);p1.add(new Label(stline));

        String genid = "Phenotype";
        p1.add(new Label(genid));
        // One header field per genotype column of tf, labelled g_0 upwards.
        for(int i = 0;i<tf[0].length;i++){
        	String genidst = "g_"+i;
        	gentf[i] = new TextField(genidst,1);
            p1.add(gentf[i]);
        }
        p1.add(new Label (stline));

        // One row of empty count fields per phenotype, labelled p_0 and p_1.
        for(int i=0;i<tf.length;i++){
        	String phenid = "p_"+i;
        	p1.add(new Label(phenid));
	        for(int j = 0;j<tf[i].length;j++){
	            tf[i][j] = new TextField("",1);
	            p1.add(tf[i][j]);
	        }
	        p1.add(new Label (stline));
        }
        result = new TextArea(20,100);
        p1.add(result);
        Container cont = f1.getContentPane();
      cont.setLayout(new GridLayout(1, 1));
      cont.add(p1);
      f1.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
      f1.pack();
      f1.setSize(800,800);
      f1.setLocationRelativeTo( null );
      f1.setVisible( true );
    }

  /**
   * Used when a host creates the applet; no controls exist until init runs.
   */
  public SNP_CalculatorHB(){
  }

  /**
   * Standalone construction: builds the controls at once, and closing the frame exits the JVM.
   */
  public SNP_CalculatorHB(int x){   //画面描画、panelレイアウト
    f1 = new JFrame("SNP_Case_Control_Calculator");
    p1 = new JPanel();
    p2 = new JPanel();

    p1.setLayout(new FlowLayout());
    p2.setLayout(new FlowLayout());

    p1.add(new Label("No. genotypes"));
    tfng = new TextField("3",1);
    p1.add(tfng);
    p1.add(new Label("No. phenotypes"));
    tfnp = new TextField("2",1);
    p1.add(tfnp);
    p1.add(new Label("No. alleletypes"));
    tfna = new TextField("2",1);
    p1.add(tfna);
    String stline = "";
    for(int i = 0;i<160;i++){
    	stline = stline + "_";
    }
    p1.add(new Label (stline));
    p1.add(new Label("Contingency table"));
    b0 = new Button("Calculate");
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
    p1.add(new Label(stline));

    Fb01 = new Button("InputFile");
    Fb02 = new Button("OutputFile");
    Fb03 = new Button("Save");
    Fb01.addActionListener(this);
    Fb02.addActionListener(this);
    Fb03.addActionListener(this);
    p1.add(Fb01);p1.add(Ftf01);p1.add(new Label(stline));
    p1.add(Fb02);p1.add(Ftf02);p1.add(Fb03);p1.add(new Label(stline));

    String genid = "p_i";
    p1.add(new Label(genid));
    for(int i = 0;i<tf[0].length;i++){
    	String genidst = "g_"+i;
    	gentf[i] = new TextField(genidst,1);
        p1.add(gentf[i]);
    }
    p1.add(new Label (stline));

    for(int i=0;i<tf.length;i++){
    	String phenid = "p_"+i;
    	p1.add(new Label(phenid));
        for(int j = 0;j<tf[i].length;j++){
            tf[i][j] = new TextField("",1);
            p1.add(tf[i][j]);
        }
        p1.add(new Label (stline));
    }
    result = new TextArea(20,100);
    p1.add(result);
    Container cont = f1.getContentPane();
  cont.setLayout(new GridLayout(1, 1));
  cont.add(p1);
  f1.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
  f1.pack();
  f1.setSize(800,800);
  f1.setLocationRelativeTo( null );
  f1.setVisible( true );
}
/**
 * The applet itself is never put in a visible window here, so repaint would not reach paint;
 * setting isApp_ routes the buttons to Apaint instead.
 */
public static void main(String[] args){
	SNP_CalculatorHB scc = new SNP_CalculatorHB(1);
	scc.isApp_ = true;
	
    }
/**
 * paint without a Graphics, used in standalone mode: it builds the tables, runs the analysis
 * chosen by pc, writes the report into result and resets pc to -1. Unlike paint, it shows the
 * bounds message whatever pc is.
 */
public void Apaint(){
	System.out.println("A7777");
	// Clear action: empties the report and returns before any parsing, so empty or bad fields do
	// not matter.
	if(pc == 4){
		result.setText("");
		return;
	}
    // A non-integer here throws NumberFormatException, which this method does not catch.
    int ng = Integer.parseInt(tfng.getText());
    int np = Integer.parseInt(tfnp.getText());
    // The allele-type count is parsed but its value is not kept, so the field only has to hold an
    // integer.
    Integer.parseInt(tfna.getText());
	// d is the phenotype-by-genotype count table; data holds one column per individual, with row 0
	// its phenotype index and row 1 its genotype index.
	int[][] d = new int[np][ng];
	double[][] data = new double[][]{};
	if(!file){
		// The grid has only tf.length rows and tf[0].length columns, so a larger np or ng is
		// refused here rather than indexing past tf.
		if(np > tf.length || ng > tf[0].length){
			result.setText("Invalid input: at most " + tf.length + " phenotypes and " + tf[0].length + " genotypes in the table; use an input file for more\n");
			return;
		}
	    for(int i = 0;i<np;i++){
	    	for(int j = 0;j<ng;j++){
	    		// Every cell within np by ng must hold an integer; an empty cell throws
	    		// NumberFormatException.
	    		d[i][j] = Integer.parseInt(tf[i][j].getText());
System.out.print(d[i][j] + "\t");
	    	}
System.out.println();
	    }
		// Expands counts into individuals. For d = {{1,2,0},{0,0,1}}, numrecord is 4, data[0]
		// becomes {0,0,0,1} and data[1] becomes {0,1,1,2}.
		int numrecord = 0;
		for(int i = 0;i<d.length;i++){
			for(int j = 0;j<d[i].length;j++){
				numrecord = numrecord + d[i][j];
			}
		}
		data = new double[2][numrecord];
		int counter = 0;
		for(int i = 0;i<d.length;i++){
			for(int j = 0;j<d[i].length;j++){
				for(int k = 0;k<d[i][j];k++){
					data[0][counter] = i;
					data[1][counter] = j;
					counter++;
				}
			}
		}
	}else{
		// Any read or parse failure is reported in the result area, and no analysis is run.
		BufferedReader br = null;
		try{
			FileInputStream fi = new FileInputStream(ifile);
			br = new BufferedReader(new InputStreamReader(fi));

			// The first pass only counts lines so data can be sized; the counter goes up before
			// the null check, so it is stepped back once at end of file.
			boolean remain = true;
			String line = "";
			int linecnt = 0;
			 //カウントだけ
			while(remain){
				line = br.readLine();
				linecnt++;
				if(line == null){
					remain = false;
					linecnt--;
				}
System.out.println("linecnt="+linecnt);
			}
			data = new double[2][linecnt];
			br.close();
			// The file is reopened for a second pass because the first reader has already reached
			// the end and was closed.
			fi = new FileInputStream(ifile);
			br = new BufferedReader(new InputStreamReader(fi));
			for(int i = 0;i<linecnt;i++){
				line = br.readLine();
				// Each line needs at least two tab-separated numbers, phenotype then genotype; a
				// blank line, a missing field or a non-number throws into the catch.
				String[] tmp = line.split("\t");
				data[0][i] = Double.parseDouble(tmp[0]);
				data[1][i] = Double.parseDouble(tmp[1]);
				// Only rows with values in 0..np-1 and 0..ng-1 are tallied in d, truncated by the
				// int cast: with np=2, a phenotype of 1.7 counts as row 1, while 2 or -1 is
				// skipped. Every row, tallied or not, stays in data for the regression.
				if(data[0][i]>=0&&data[0][i]<np&&data[1][i]>=0&&data[1][i]<ng){
					d[(int)data[0][i]][(int)data[1][i]] ++;
				}
			}
			for(int i= 0;i<data.length;i++){
					for(int j = 0;j<data[i].length;j++){
						System.out.print(data[i][j]+"\t");
					}
					System.out.println();
				}
			br.close();
			fi.close();
		}catch(Exception e){
			closeQuietly(br);
			result.setText("Input file could not be read: " + e);
			// Setting pc to -1 drops the pending action, so the error message stays in the report
			// area.
			pc = -1;
			return;
			
		}
	}
	String s = "string";
	String q = "";
    // Only a pending action clears the report and computes the regression; with pc at -1, nothing
    // below writes to result.
    if(pc>-1){
    	result.setText("");
	}
    if(pc>-1){
    	q = "File input means that data should be processed as quantitative trait.\n";
    	// q is the regression report over data, passing row 1 then row 0; it is appended to every
    	// analysis below.
    	q = QuantTestNonLog(data);
    }
    // np selects the design: exactly 2 phenotype rows gives a case-control test and more than 2 a
    // multi-group test; fewer than 2 gives only the heading and q.
    if(pc == 0){
		s = "SNP analysis\n";
    	if(np==2){
    		s = s + "Case-Control Analysis\n";
        	s = s + SNPtestCaseControl2(d);
        }else if(np>2){
        	s = s +"More Than 2 Phenotype Analysis\n";
        	s = s +"CategoricalAxis is Genotype\n";
        	s = s + SNPtestMoreThan2Ph(d);
        	// tinv is d transposed, so the same multi-group test runs again with genotypes as
        	// rows; for a 3 by 3 d, tinv[j][i] = d[i][j].
        	int[][] tinv = new int[d[0].length][d.length];
        	for(int i = 0;i<tinv.length;i++){
        		for(int j = 0;j<tinv[i].length;j++){
        			tinv[i][j] = d[j][i];
        		}
        	}
        	s = s + "Inversed Association\n";
        	s = s +"Categorical Axis is Phenotype Category\n";
        	s = s + SNPtestMoreThan2Ph(tinv);
        }
    	s = s + q;
    	result.setText(s);
        repaint();
	      pc = -1;
    }
    else if(pc == 1){
		// Diplotype mode: the case-control design uses CNVcalculator's basic test, and more than 2
		// phenotypes reuse the SNP multi-group path.
		s = "CNP analysis\nCNP genotype is diplotype\n";
    	if(np==2){
    		s = s + "Case-Control Analysis\n";
    		s = s + CNPdiploidTestCaseControl(d);
    	}else if(np>2){
    		s = s + "More Than 2 Phenotype Analysis";
    		s = s + "CategoricalAxis is Genotype\n";
        	s = s + SNPtestMoreThan2Ph(d);
        	int[][] tinv = new int[d[0].length][d.length];
        	for(int i = 0;i<tinv.length;i++){
        		for(int j = 0;j<tinv[i].length;j++){
        			tinv[i][j] = d[j][i];
        		}
        	}
        	s = s + "Inversed Association\n";
        	s = s +"Categorical Axis is Phenotype Category\n";
        	s = s + SNPtestMoreThan2Ph(tinv);
        }
    	s = s + q;
    	result.setText(s);
        repaint();
        pc = -1;
    }
    else if(pc == 2){
		// Copy-number mode differs from diplotype mode only in the case-control call.
		s = "CNP analysis\nCNP genotype is sum of copy number\n";
    	if(np==2){
    		s = s + "Case-Control Analysis\n";
    		s = s + CNPtestCopyNumberCaseControl(d);
    	}
    	else if(np>2){
    		s = s + "More Than 2 Phenotype Analysis";
    		s = s + "CategoricalAxis is Genotype\n";
        	s = s + SNPtestMoreThan2Ph(d);
        	int[][] tinv = new int[d[0].length][d.length];
        	for(int i = 0;i<tinv.length;i++){
        		for(int j = 0;j<tinv[i].length;j++){
        			tinv[i][j] = d[j][i];
        		}
        	}
        	s = s + "Inversed Association\n";
        	s = s +"Categorical Axis is Phenotype Category\n";
        	s = s + SNPtestMoreThan2Ph(tinv);
        }
        	s = s + q;
    	result.setText(s);
        repaint();
        pc = -1;
    }
    else if(pc == 3){
		// Haplotype mode runs the same heterogeneity chi-square for any np.
		s = "Haplotype analysis\n";
		s = s + HaplotypeTest(d);
    	s = s + q;
		result.setText(s);
        repaint();
        pc = -1;
    }
    }

/**
 * AWT redraw entry in applet mode. The toolkit may call it at any time, so every change to the
 * report is gated on pc>-1, and pc is reset once a report is written.
 */
public void paint(Graphics g){
	  System.out.println("7777");
	if(pc == 4){
		// Clears a fixed 788 by 599 area of the applet as well as the report text.
		g.clearRect(0,0,788,599);
		result.setText("");
		return;
	}
    int ng = Integer.parseInt(tfng.getText());
    int np = Integer.parseInt(tfnp.getText());
    Integer.parseInt(tfna.getText());
	int[][] d = new int[np][ng];
	double[][] data = new double[][]{};
	if(!file){
		if(np > tf.length || ng > tf[0].length){
			// The message is shown only for a pending action, so a routine redraw cannot overwrite
			// an existing report.
			if(pc>-1){result.setText("Invalid input: at most " + tf.length + " phenotypes and " + tf[0].length + " genotypes in the table; use an input file for more\n");}
			return;
		}
	    for(int i = 0;i<np;i++){
	    	for(int j = 0;j<ng;j++){
	    		d[i][j] = Integer.parseInt(tf[i][j].getText());
System.out.print(d[i][j] + "\t");
	    	}
System.out.println();
	    }
		int numrecord = 0;
		for(int i = 0;i<d.length;i++){
			for(int j = 0;j<d[i].length;j++){
				numrecord = numrecord + d[i][j];
			}
		}
		data = new double[2][numrecord];
		int counter = 0;
		for(int i = 0;i<d.length;i++){
			for(int j = 0;j<d[i].length;j++){
				for(int k = 0;k<d[i][j];k++){
					data[0][counter] = i;
					data[1][counter] = j;
					counter++;
				}
			}
		}
	}else{
		System.out.println("file\ufffd\u0142\ufffd");
		BufferedReader br = null;
		try{
			System.out.println("try\ufffd\u0142\ufffd");
			FileInputStream fi = new FileInputStream(ifile);
			br = new BufferedReader(new InputStreamReader(fi));

			boolean remain = true;
			String line = "";
			int linecnt = 0;
			 //カウントだけ
			while(remain){
				line = br.readLine();
				linecnt++;
				if(line == null){
					remain = false;
					linecnt--;
				}
System.out.println("linecnt="+linecnt);
			}
			data = new double[2][linecnt];
			br.close();
			fi = new FileInputStream(ifile);
			br = new BufferedReader(new InputStreamReader(fi));
			for(int i = 0;i<linecnt;i++){
				line = br.readLine();
				String[] tmp = line.split("\t");
				System.out.println("tmp\t"+tmp[0]+"\t"+tmp[1]);
				data[0][i] = Double.parseDouble(tmp[0]);
				data[1][i] = Double.parseDouble(tmp[1]);
				if(data[0][i]>=0&&data[0][i]<np&&data[1][i]>=0&&data[1][i]<ng){
					d[(int)data[0][i]][(int)data[1][i]] ++;
				}
			}
			for(int i= 0;i<data.length;i++){
					for(int j = 0;j<data[i].length;j++){
						System.out.print(data[i][j]+"\t");
					}
					System.out.println();
				}
			br.close();
			fi.close();
		}catch(Exception e){
			// The reader is closed whichever pass failed; the message is shown and pc reset only
			// when an action is pending.
			closeQuietly(br);
			if(pc > -1){
				result.setText("Input file could not be read: " + e);
				pc = -1;
			}
			return;
		}
	}
	String s = "string";
	String q = "";
    if(pc>-1){
		g.clearRect(0,0,788,599);
    	result.setText("");
	}
    if(pc>-1){
    	q = "File input means that data should be processed as quantitative trait.\n";
    	q = QuantTestNonLog(data);
    }
    if(pc == 0){
		s = "SNP analysis\n";
    	if(np==2){
    		s = s + "Case-Control Analysis\n";
        	s = s + SNPtestCaseControl2(d);
        }else if(np>2){
        	s = s +"More Than 2 Phenotype Analysis\n";
        	s = s +"CategoricalAxis is Genotype\n";
        	s = s + SNPtestMoreThan2Ph(d);
        	int[][] tinv = new int[d[0].length][d.length];
        	for(int i = 0;i<tinv.length;i++){
        		for(int j = 0;j<tinv[i].length;j++){
        			tinv[i][j] = d[j][i];
        		}
        	}
        	s = s + "Inversed Association\n";
        	s = s +"Categorical Axis is Phenotype Category\n";
        	s = s + SNPtestMoreThan2Ph(tinv);
        }
    	s = s + q;
    	result.setText(s);
        if(isApp_){
        	Apaint();
        }
        else{
        	repaint();
        }
	      // Reset after the report so that the redraw requested just above finds nothing pending
	      // and leaves the text alone.
	      pc = -1;
    }
    else if(pc == 1){
		s = "CNP analysis\nCNP genotype is diplotype\n";
    	if(np==2){
    		s = s + "Case-Control Analysis\n";
    		s = s + CNPdiploidTestCaseControl(d);
    	}else if(np>2){
    		s = s + "More Than 2 Phenotype Analysis";
    		s = s + "CategoricalAxis is Genotype\n";
        	s = s + SNPtestMoreThan2Ph(d);
        	int[][] tinv = new int[d[0].length][d.length];
        	for(int i = 0;i<tinv.length;i++){
        		for(int j = 0;j<tinv[i].length;j++){
        			tinv[i][j] = d[j][i];
        		}
        	}
        	s = s + "Inversed Association\n";
        	s = s +"Categorical Axis is Phenotype Category\n";
        	s = s + SNPtestMoreThan2Ph(tinv);
        }
    	s = s + q;
    	result.setText(s);
        if(isApp_){
        	Apaint();
        }
        else{
        	repaint();
        }
        pc = -1;
    }
    else if(pc == 2){
		s = "CNP analysis\nCNP genotype is sum of copy number\n";
    	if(np==2){
    		s = s + "Case-Control Analysis\n";
    		s = s + CNPtestCopyNumberCaseControl(d);
    	}
    	else if(np>2){
    		s = s + "More Than 2 Phenotype Analysis";
    		s = s + "CategoricalAxis is Genotype\n";
        	s = s + SNPtestMoreThan2Ph(d);
        	int[][] tinv = new int[d[0].length][d.length];
        	for(int i = 0;i<tinv.length;i++){
        		for(int j = 0;j<tinv[i].length;j++){
        			tinv[i][j] = d[j][i];
        		}
        	}
        	s = s + "Inversed Association\n";
        	s = s +"Categorical Axis is Phenotype Category\n";
        	s = s + SNPtestMoreThan2Ph(tinv);
        }
        	s = s + q;
    	result.setText(s);
        if(isApp_){
        	Apaint();
        }
        else{
        	repaint();
        }
        pc = -1;
    }
    else if(pc == 3){
		s = "Haplotype analysis\n";
		s = s + HaplotypeTest(d);
    	s = s + q;
		result.setText(s);
        if(isApp_){
        	Apaint();
        }
        else{
        	repaint();
        }
        pc = -1;
    }
    }
/**
 * A simpler paint variant: it reads only the typed grid, with no bounds check and no file input,
 * uses SNPtestCaseControl for the SNP action, and shows a fixed message for haplotypes.
 */
public void paintbk(Graphics g){
	  System.out.println("7777");
    int ng = Integer.parseInt(tfng.getText());
    int np = Integer.parseInt(tfnp.getText());
    Integer.parseInt(tfna.getText());
	int[][] d = new int[np][ng];
	for(int i = 0;i<np;i++){
    	for(int j = 0;j<ng;j++){
    		d[i][j] = Integer.parseInt(tf[i][j].getText());
    	}
    }
	String s = "string";
    if(pc>-1){
		g.clearRect(0,0,788,599);
    	result.setText("");
	}
    if(pc == 0){
		s = "SNP analysis";
    	s = SNPtestCaseControl(d);
		result.setText(s);
        if(isApp_){
        	Apaint();
        }
        else{
        	repaint();
        }
        pc = -1;
    }
    else if(pc == 1){
		s = "CNP analysis\n CNP genotype is diplotype";
    	s = CNPdiploidTestCaseControl(d);
		result.setText(s);
        if(isApp_){
        	Apaint();
        }
        else{
        	repaint();
        }
        pc = -1;
    }
    else if(pc == 2){
		s = "CNP analysis\nCNP genotype is sum of copy number";
    	s = s + CNPtestCopyNumberCaseControl(d);
		result.setText(s);
        if(isApp_){
        	Apaint();
        }
        else{
        	repaint();
        }
        pc = -1;
    }
    else if(pc == 3){
		s = "Haplotype analysis in preparation.";
		result.setText(s);
        if(isApp_){
        	Apaint();
        }
        else{
        	repaint();
        }
        pc = -1;
    }
    }

/**
 * Every event rereads Ftf01, so the data source follows whatever path is typed at the time: empty
 * means the grid, anything else the file. Both branches handle b0 to b4 alike, each setting pc and
 * asking for a redraw, directly through Apaint in standalone mode.
 */
public void actionPerformed(ActionEvent ae){
	System.out.println("6666F");

	file = true;
	if(Ftf01.getText().equals("")){file = false;}
	String filename = Ftf01.getText();
	ifile = filename;
	System.out.println("Ftf01="+filename);

	if(file){
		System.out.println("file!");
	    if(ae.getSource()==b0){
	    	System.out.println("b0");
	        pc = 0;
	        if(isApp_){
	        	Apaint();
	        }
	        else{
	        	repaint();
	        }
	      }
	      if(ae.getSource()==b1){
	        pc = 1;
	        if(isApp_){
	        	Apaint();
	        }
	        else{
	        	repaint();
	        }
	      }
	      if(ae.getSource()==b2){
	        pc = 2;
	        if(isApp_){
	        	Apaint();
	        }
	        else{
	        	repaint();
	        }
	      }
	      if(ae.getSource()==b3){
	        pc = 3;
	        if(isApp_){
	        	Apaint();
	        }
	        else{
	        	repaint();
	        }
	      }
	      if(ae.getSource()==b4){
	        pc = 4;
	        if(isApp_){
	        	Apaint();
	        }
	        else{
	        	repaint();
	        }
	      }
	}else{
	    if(ae.getSource()==b0){
	    	System.out.println("b0");
	        pc = 0;
	        if(isApp_){
	        	Apaint();
	        }
	        else{
	        	repaint();
	        }
	      }
	      if(ae.getSource()==b1){
	        pc = 1;
	        if(isApp_){
	        	Apaint();
	        }
	        else{
	        	repaint();
	        }
	      }
	      if(ae.getSource()==b2){
	        pc = 2;
	        if(isApp_){
	        	Apaint();
	        }
	        else{
	        	repaint();
	        }
	      }
	      if(ae.getSource()==b3){
	        pc = 3;
	        if(isApp_){
	        	Apaint();
	        }
	        else{
	        	repaint();
	        }
	      }
	      if(ae.getSource()==b4){
	        pc = 4;
	        if(isApp_){
	        	Apaint();
	        }
	        else{
	        	repaint();
	        }
	      }
	}

    // A cancelled chooser returns null, which leaves Ftf01 unchanged; ifile stays null only until
    // the next event rereads Ftf01.
    if(ae.getSource() == Fb01){
    	System.out.println("fileIn read");
    	try{
    		ifile = openfile();
    		if(ifile != null){
    			Ftf01.setText(ifile);
    		}
    	}
    	catch(Exception e){
    	}
    }

    // The chosen save path is shown in Ftf02 and kept in ofile for Save.
    if(ae.getSource() == Fb02){
    	try{
    		ofile = writefile();
    		Ftf02.setText(ofile);
    	}
    	catch(Exception e){
    	}
    }

    if(ae.getSource() == Fb03){
        try{
			// If no output file was chosen, ofile is null, and the FileOutputStream constructor
			// throws into the catch below, which tells the user.
			FileOutputStream fo = new FileOutputStream(ofile);
			PrintStream ps = new PrintStream(fo);
	        // The saved file starts with a line naming the input file, then the report text as
	        // shown; that name is empty when the grid was used.
	        ps.println("InputFile"+"\t"+ifile);
	        ps.println(result.getText());

			ps.close();
			fo.close();
			// PrintStream does not throw on write errors, so checkError is the only sign that the
			// write failed.
			if(ps.checkError()){
				JOptionPane.showMessageDialog(f1, "The results could not be saved.");
			}
		}catch(Exception e){
			JOptionPane.showMessageDialog(f1, "The results could not be saved: " + e);
		}
    }
}
/**
 * Runs the same tests as SNPtestCaseControl2, without its block of counts, allele frequencies and
 * odds ratios at the top.
 */
public String SNPtestCaseControl(int[][] t){
	String ret = "Case-control association test for SNP\n";
	// Indices into both the p-value array and testName; 11 is left out, so the name
	// TrendExactOrChiSq is never printed. Each name must sit at the index of its p-value.
	int[] testtype = new int[]{0,1,2,3,4,5,6,7,8,9,10, 12,13,14,15,16,17};
	int sum = 0;
	for(int i = 0;i<t.length;i++){
		for(int j = 0;j<t[i].length;j++){
			sum = sum + t[i][j];
		}
	}
	String[] testName = new String[]{"2x3 Table ExactP","2x3 Table ChiSqTestP(df=2)","2x2 Table of allele ExactP",
			"2x2 Table of allele ChiSqTestP(df=1)","2x2 Table of Dominant model ExactP",
			"Dominant model ChiSqP or TrendTestP","2x2 Table of Reccesive model ExactP",
			"Reccesive model ChiSqP or TrendTestP","Cockran-Armitage Trend P",
			"TrendChiSqP","Trend ExactP","TrendExactOrChiSq","Case HWE test ChiSqP","Control HWE ChiSqP","Case+Control HWE ChiSqP",
			"Case HWE ExactP","Control HWE ExactP",
			"Case+Control HWE ExactP"};
	// Built for sum*2, twice the number of individuals in t.
	double[] sl = Fisher.serialLogfact(sum*2);
	double[] snptest = SingleSNPtest4. PforSelectedTestsOriginal2Nothres(t,sl,testtype);//original2nothres
	for(int i = 0;i<testtype.length;i++){
		ret = ret + snptest[testtype[i]] + "\t" +testName[testtype[i]] +"\n";
	}
	double[] maxTrend = SingleSNPCalculator.maxTrend2(t);
	double maxTrendTrueExact3 = SingleSNPCalculator.maxTrend3Exact(t);
	String[] trendSt = new String[]{"MaxTrendChi","MaxTrendChiP","Dominant Model Chi","Recessive Model Chi","In Model Range;1=In,0=Out", "Model Range Judger;0-1=In"};
	// maxTrend may have at most six entries, one for each label in trendSt.
	for(int i = 0;i<maxTrend.length;i++){
		ret = ret + maxTrend[i] +"\t" + trendSt[i]+"\n";
	}
	ret = ret + "maxTrendExact"+"\n";
	ret = ret + maxTrendTrueExact3 +"\n";

	CNVcalculator c = new CNVcalculator(t);
	c.testBasic();
	ret = ret + c.StringCNVcalculator("\t", "\n");

	return ret;
}

/**
 * Case-control report: first a count line with column totals, the allele frequencies and six odds
 * ratios with two bounds each, then the same tests as SNPtestCaseControl.
 */
public String SNPtestCaseControl2(int[][] t){//case-controlのみ
	String stgencnt = "";
	String[] orlabel = new String[]{"ORallele\tCI_1\tCI_2\t","OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t","OR11vs12\tCI_1\tCI_2\t",
			"OR11+12vs22\tCI_1\tCI_2\t","OR11vs12+22\tCI_1\tCI_2\t"};
	stgencnt = stgencnt + "case11\tcase12\tcase22\tcont11\tcont12\tcont22\n";
	int[][] twoBYthree = t;
	// total has three slots, so t may have at most three genotype columns.
	int[] total = new int[3];

	// Counts are written row by row on one line under the case/control header, so row 0 fills the
	// case columns, and the three column totals follow. For t = {{10,20,30},{5,15,25}} the totals
	// are 15, 35 and 55.
	for(int m =0;m<twoBYthree.length;m++){
		for(int n = 0;n<twoBYthree[m].length;n++){
			stgencnt = stgencnt + twoBYthree[m][n]+"\t";
			total[n] = total[n] + twoBYthree[m][n];
		}
	}

	for(int m = 0;m<total.length;m++){
		stgencnt = stgencnt +total[m] + "\t";
	}
	String stout = stgencnt+"\n";
	stout = stout + "allelefreqCase\tallelefreqCont\tallelefreqTotal\n";
	double[] allelefreq = SingleSNPCalculator.alleleFreqwithSum(twoBYthree);
	double[][] ORCI = SingleSNPCalculator.ORset(twoBYthree);

	for(int af = 0;af<allelefreq.length;af++){
		stout = stout + allelefreq[af]+"\t";
	}
	stout = stout + "\n";
	// orlabel has six labels, so ORset may return at most six rows.
	for(int af = 0;af<ORCI.length;af++){
		stout = stout + orlabel[af] +"\n";
		for(int af2 = 0;af2<ORCI[af].length;af2++){
			stout = stout + ORCI[af][af2]+"\t";
		}
		stout = stout +"\n";
	}
	stout = stout +"\n";

	String ret = "Case-control association test for SNP\n";
	ret = ret + stout;
	int[] testtype = new int[]{0,1,2,3,4,5,6,7,8,9,10, 12,13,14,15,16,17};
	int sum = 0;
	for(int i = 0;i<t.length;i++){
		for(int j = 0;j<t[i].length;j++){
			sum = sum + t[i][j];
		}
	}
	String[] testName = new String[]{"2x3 Table ExactP","2x3 Table ChiSqTestP(df=2)","2x2 Table of allele ExactP",
			"2x2 Table of allele ChiSqTestP(df=1)","2x2 Table of Dominant model ExactP",
			"Dominant model ChiSqP or TrendTestP","2x2 Table of Reccesive model ExactP",
			"Reccesive model ChiSqP or TrendTestP","Cockran-Armitage Trend P",
			"TrendChiSqP","Trend ExactP","TrendExactOrChiSq","Case HWE test ChiSqP","Control HWE ChiSqP","Case+Control HWE ChiSqP",
			"Case HWE ExactP","Control HWE ExactP",
			"Case+Control HWE ExactP"};
	double[] sl = Fisher.serialLogfact(sum*2);
	double[] snptest = SingleSNPtest4. PforSelectedTestsOriginal2Nothres(t,sl,testtype);//original2nothres
	for(int i = 0;i<testtype.length;i++){
		ret = ret + snptest[testtype[i]] + "\t" +testName[testtype[i]] +"\n";
	}
	double[] maxTrend = SingleSNPCalculator.maxTrend2(t);
	double maxTrendTrueExact3 = SingleSNPCalculator.maxTrend3Exact(t);
	String[] trendSt = new String[]{"MaxTrendChi","MaxTrendChiP","Dominant Model Chi","Recessive Model Chi","In Model Range;1=In,0=Out", "Model Range Judger;0-1=In"};
	for(int i = 0;i<maxTrend.length;i++){
		ret = ret + maxTrend[i] +"\t" + trendSt[i]+"\n";
	}
	ret = ret + "maxTrendExact"+"\n";
	ret = ret + maxTrendTrueExact3 +"\n";

	CNVcalculator c = new CNVcalculator(t);
	c.testBasic();
	ret = ret + c.StringCNVcalculator("\t", "\n");

	return ret;
}

/**
 * Treats each column of t as a group whose members take their row index as value, passes those
 * groups to kruskalWallisJonckheere, and passes the table itself to CNVcalculator.Chi.
 */
public String SNPtestMoreThan2Ph(int[][] t){//2以外も
	String ret = "";
	double[][] doublet = MiscUtilY.CopyFromIntToDouble2(t);
	// One array per column; t needs at least one row, since the widths come from t[0].
	double[][] dt = new double[t[0].length][0];
	int[] npergen = new int[t[0].length];
	for(int i = 0;i<t.length;i++){
		for(int j = 0;j<t[i].length;j++){
			npergen[j]+=t[i][j];
		}
	}
	for(int i = 0;i<dt.length;i++){
		dt[i] = new double[npergen[i]];
	}
	int[] counterpergen = new int[npergen.length];

	// For t = {{2,0},{1,3}}, npergen is {3,3}, dt[0] becomes {0,0,1} and dt[1] becomes {1,1,1}:
	// column 0 has two members from row 0 and one from row 1.
	for(int i = 0;i<t.length;i++){
		for(int j = 0;j<t[i].length;j++){
			for(int k = 0;k<t[i][j];k++){
				dt[j][counterpergen[j]] = i;
				counterpergen[j]++;
			}
		}
	}
	for(int i = 0;i<dt.length;i++){
		for(int j = 0;j<dt[i].length;j++){
			System.out.print(dt[i][j]+"\t");
		}
		System.out.println();
	}
	kruskalWallisJonckheere kj = new kruskalWallisJonckheere(dt);

	ret = ret + kj.StringKWJT("\t", "\n");

	double[] chihetero = CNVcalculator.Chi(doublet);
	ret = ret + "HeteroChi"+"\t"+"p"+"\n";
	ret = ret + chihetero[0] + "\t" +chihetero[1] + "\n";

	return ret;
}

/**
 * Diplotype case-control report: a basic CNVcalculator run on the table, formatted with tab and
 * newline separators.
 */
public String CNPdiploidTestCaseControl(int[][] t){
	String ret = "";
	CNVcalculator c = new CNVcalculator(t);
	c.testBasic();
	ret = ret + c.StringCNVcalculator("\t", "\n");
	return ret;
}
/**
 * Returns HeteroTest's output unchanged.
 */
public String HaplotypeTest(int[][] t){
		String ret = HeteroTest(t);//そのまま、今はHeteroCountChiのみ実装
		return ret;
}
/**
 * Converts the counts to doubles and prints the first two elements of CNVcalculator.Chi's result,
 * labelled as the statistic and p.
 */
public String HeteroTest(int[][] t){
		double[][] dt = MiscUtilY.CopyFromIntToDouble2(t);
		double[] hetero = CNVcalculator.Chi(dt);
		String ret = "HeteroChi"+"\t"+"p"+"\n";
		ret = ret + hetero[0] + "\t" +hetero[1] + "\n";
		return ret;
	}

/**
 * Copy-number case-control report: CNVcalculator is built with two empty strings and run through
 * testBasicPool instead of testBasic.
 */
public String CNPtestCopyNumberCaseControl(int[][] t){
	String ret = "";
	String st = "";
	CNVcalculator cnv = new CNVcalculator(t,st,st);
	System.out.println("emhapfreq");
	cnv.testBasicPool();
	ret = ret + cnv.StringCNVcalculator("\t", "\n");
	return ret;
}

/**
 * Two regressions on the same rows, the second through the three-argument constructor;
 * QuantTestNonLog keeps only the first.
 */
public String QuantTest(double[][] d){
	String ret = "";
	String st = "";
	LinearRegression lr = new LinearRegression(d[1],d[0]);
	LinearRegression lrLog = new LinearRegression(d[1],d[0],st);
	ret = ret +   lr.StringLinReg("\t", "\n");
	ret = ret + lrLog.StringLinReg("\t", "\n");
	return ret;
}
/**
 * Regresses over data, passing row 1 then row 0; its output forms the q section of every report.
 */
public String QuantTestNonLog(double[][] d){
	String ret = "";
	String st = "";
	LinearRegression lr = new LinearRegression(d[1],d[0]);
	ret = ret +   lr.StringLinReg("\t", "\n");
	return ret;
}

/**
 * Close errors are ignored so that the message from the first failure is the one the user sees.
 */
private void closeQuietly(BufferedReader br){
	if(br != null){
		try{
			br.close();
		}catch(Exception e){
		}
	}
}

   /**
    * If the dialog is cancelled, null is returned.
    */
   String openfile(){
   	// A new parent Frame hosts the dialog; FileDialog is modal, so show returns only after the
   	// user picks a file or cancels.
   	FileDialog fd = new FileDialog(new Frame(),"File Select");
    fd.show();
    String fullpath = fd.getFile() == null ? null : fd.getDirectory()+fd.getFile();
    fd.dispose();
    return fullpath;
    }

   /**
    * A cancelled dialog gives "nullnull" here.
    */
   String writefile(){
    	// SAVE mode lets the user name a file that does not exist yet; the returned path is used
    	// only later, by Save.
    	FileDialog fd = new FileDialog(new Frame(),"File Save",FileDialog.SAVE);
    	fd.show();
    	String fullpath = fd.getDirectory()+fd.getFile();
    	fd.dispose();
    	return fullpath;
  }
}
