/*
 * Builds a window where a phenotype-by-genotype count table is typed in or a two-column record
 * file is chosen, runs association tests on it, and shows the text results. The window can run as
 * an applet through init or as a program through main and the int constructor. Each button press
 * sets the mode field pc and the file flag, then calls Apaint directly in program mode or requests
 * repaint in applet mode. paint or Apaint parses the counts into table d and the per-record array
 * data, and calls the test helpers for that mode. They write the text to result and set pc to -1,
 * so a later paint does not redo the output. Save writes the result text, headed by the input
 * path.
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
import javax.swing.JPanel;

/**
 * In both modes the controls live in the separate JFrame f1, not in the applet's own drawing area.
 */
public class SNP_CalculatorHA2 extends Applet implements ActionListener{
		/**
		 * actionPerformed maps b0 to b4 onto pc values 0 to 4.
		 */
		Button b0, b1, b2, b3, b4;
	TextField tfng, tfnp, tfna;
	/**
	 * The typed-in table has 2 phenotype rows and 3 genotype columns. Its size caps np and ng when
	 * no input file is used, and gentf gets one header field per column.
	 */
	TextField[][] tf = new TextField[2][3];
	TextField[] gentf = new TextField[tf[0].length];
	TextArea result;
	
	/**
	 * pc is the pending mode: 0 SNP, 1 CNP diplotype, 2 CNP copy number, 3 haplotype, 4 clear, and
	 * -1 once a result has been shown. It starts at 4, so the first paint only clears result and
	 * never parses the empty table cells, which Integer.parseInt would reject.
	 */
	int pc = 4;
	
	/**
	 * Builds the window for applet use. DISPOSE_ON_CLOSE closes only this frame and leaves the
	 * host running.
	 */
	public void init(){
		f1 = new JFrame("SNP_Case_Control_Calculator_Applet 20080513");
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
		// A 160-underscore label acts as a separator line between rows of the FlowLayout panel.
		String stline = "";
		for(int i = 0; i < 160; i++){
			stline += "_";
		}
		p1.add(new Label(stline));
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
		
		// File buttons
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
		// Adds one header field per table column, prefilled g_0, g_1, g_2.
		for(int i = 0; i < tf[0].length; i++){
			String genidst = "g_" +i;
			gentf[i] = new TextField(genidst, 1);
			p1.add(gentf[i]);
		}
		p1.add(new Label(stline));
		// Adds each table row as a p_i label followed by one empty count field per genotype
		// column. These fields are what Apaint and paint read with parseInt.
		for(int i = 0 ; i < tf.length; i++){
			String phenid = "p_" + i;
			p1.add(new Label(phenid));
			for(int j = 0; j < tf[i].length; j++){
				tf[i][j] = new TextField("", 1);
				p1.add(tf[i][j]);
			}
			p1.add(new Label(stline));
		}
		result = new TextArea(20,100);
		p1.add(result);
		
		// A 1x1 GridLayout makes p1 fill the whole content pane.
		Container cont = f1.getContentPane();
		cont.setLayout(new GridLayout(1,1));
		cont.add(p1);
		f1.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);		
		f1.pack();
		f1.setSize(800,800);
		f1.setLocationRelativeTo(null);
		f1.setVisible(true);
		
	}
	public SNP_CalculatorHA2(){
	}						  
	/**
	 * Builds the same window for program use. The argument is never read; it only tells this
	 * constructor apart from the no-argument one that an applet host uses. EXIT_ON_CLOSE ends the
	 * program when the frame is closed.
	 */
	public SNP_CalculatorHA2(int x){
		f1 = new JFrame("SNP_Case_Control_Calculator 20080513");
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
		for(int i = 0; i < 160; i++){
			stline += "_";
		}
		p1.add(new Label(stline));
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
		
		// File buttons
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
		for(int i = 0; i < tf[0].length; i++){
			String genidst = "g_" +i;
			gentf[i] = new TextField(genidst, 1);
			p1.add(gentf[i]);
		}
		p1.add(new Label(stline));
		for(int i = 0 ; i < tf.length; i++){
			String phenid = "p_" + i;
			p1.add(new Label(phenid));
			for(int j = 0; j < tf[i].length; j++){
				tf[i][j] = new TextField("", 1);
				p1.add(tf[i][j]);
			}
			p1.add(new Label(stline));
		}
		result = new TextArea(20,100);
		p1.add(result);
		
		Container cont = f1.getContentPane();
		cont.setLayout(new GridLayout(1,1));
		cont.add(p1);
		f1.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);		
		f1.pack();
		f1.setSize(800,800);
		f1.setLocationRelativeTo(null);
		f1.setVisible(true);
		
	}
	/**
	 * isApp_ is set after construction, before any button can be handled. From then on every
	 * button press calls Apaint instead of repaint.
	 */
	public static void main(String[] args){
		SNP_CalculatorHA2 scc = new SNP_CalculatorHA2(1);
		scc.isApp_ = true;
	}
	JFrame f1;
	JPanel p1;
	JPanel p2;
	private int appCount_ = 0;
	/**
	 * Selects the redraw path: true calls Apaint directly, false goes through AWT repaint and
	 * paint.
	 */
	private boolean isApp_ = false;
	/**
	 * Program-mode counterpart of paint. It takes no Graphics and clears nothing on screen; apart
	 * from that it follows the same steps.
	 */
	public void Apaint(){
		System.out.println("A7777");
		if(pc == 4){
			result.setText("");
			return;
		}
		int ng = Integer.parseInt(tfng.getText());
		int np = Integer.parseInt(tfnp.getText());
		int na = Integer.parseInt(tfna.getText());
		// d is the np x ng count table handed to the categorical tests. Row index is the phenotype
		// and column index is the genotype.
		int[][] d = new int[np][ng];
		
		// data[0] = phenotype, data[1] = genotype of each record
		double[][] data = new double[0][0];
		// Typed-in data can only use as many rows and columns as the tf grid holds. File input has
		// no such cap because d is sized straight from np and ng.
		if(file == false){
			if(np > tf.length || ng > tf[0].length){
				result.setText("Invalid input: at most " + tf.length + " phenotypes and " + tf[0].length + " genotypes in the table; use an input file for more\n");
				return;
			}
			for(int i = 0; i < np; i++){
				for(int j = 0; j < ng; j++){
					d[i][j] = Integer.parseInt(tf[i][j].getText());
					System.out.print(d[i][j] + "\t");
				}
				System.out.println();
			}
			// Expands the counts into one record per subject. For example, d = {{1,2,0},{0,0,1}}
			// gives 4 records, data[0] = {0,0,0,1} and data[1] = {0,1,1,2}.
			int numrecord = 0;
			for(int i = 0; i < d.length; i++){
				for(int j = 0; j < d[i].length; j++){
					numrecord += d[i][j];
				}
			}
			data = new double[2][numrecord];
			int counter = 0;
			for(int i = 0; i < d.length; i++){
				for(int j = 0; j < d[i].length; j++){
					for(int k = 0; k < d[i][j]; k++){
						data[0][counter] = i;
						data[1][counter] = j;
						counter++;
					}
				}
			}
		}
		else{
	
				// Any exception in file reading is reported in the result area, and the analyses
				// are skipped.
				BufferedReader br = null;
				// Reads the file twice: once to count lines so data can be sized, then again to
				// fill it.
				try{
				FileInputStream fi = new FileInputStream(ifile);
				br = new BufferedReader(new InputStreamReader(fi));
				boolean remain = true;
				String line = "";
				int linecnt = 0;
				// linecnt is bumped before the null test and taken back on end of file, so it ends
				// equal to the number of lines.
				while(remain){
						line = br.readLine();
						linecnt++;
					if(line == null){
							remain = false;
							linecnt--;
					}
					System.out.println("linecnt=" + linecnt);
				}
				br.close();
				data = new double[2][linecnt];
				fi = new FileInputStream(ifile);
				br = new BufferedReader(new InputStreamReader(fi));
					// Each line needs at least two tab-separated numbers, phenotype then genotype.
					// A blank line or a single field throws ArrayIndexOutOfBoundsException and a
					// non-number throws NumberFormatException; the catch below reports both.
					for(int i = 0; i < linecnt ; i++){
					line = br.readLine();
					String[] tmp = line.split("\t");
					data[0][i] = Double.parseDouble(tmp[0]);
					data[1][i] = Double.parseDouble(tmp[1]);
					// Only pairs inside 0..np-1 and 0..ng-1 are tallied into d, and the cast
					// truncates, so 1.7 counts as 1. Out-of-range records stay in data and still
					// feed the regression.
					if(0<=data[0][i] && data[0][i]<np && 0<=data[1][i] && data[1][i] < ng){
						d[(int)data[0][i]][(int)data[1][i]] += 1;
					}
				}
					for(int i = 0; i < data.length; i++){
					for(int j = 0; j < data[i].length; j++){
						System.out.print(data[i][j]+"\t");
					}
					System.out.println();
					}
					br.close();
					fi.close();
				}
				catch(Exception e){
					result.setText("Input file error: " + e + "\n");
					return;
				}
				finally{
					if(br != null){
						try{
							br.close();
						}catch(Exception e){}
					}
				}
			}
		
		String s = "string";
		String q = "";
		// Clears result only when a real mode is pending, so a paint after pc has become -1 keeps
		// the shown text.
		if(pc>-1){
		result.setText("");
		}
		// The regression on the per-record data runs for every mode and is appended after that
		// mode's own output.
		if(pc > -1){
			q = "File input means that data should be processed as quantitative trait.\n";
			q = QuantTestNonLog(data);
		}
		if(pc == 0){
			s = "SNP analysis\n";
			// np selects the test set: exactly 2 runs the case-control tests and more than 2 runs
			// the multi-group tests. Below 2, only the heading and the regression appear.
			if(np == 2){
			s += "Case-Control Analysis\n";
			s += SNPtestCaseControl2(d);
			}
			else if(np > 2){
				s += "More Than 2 Phenotype Analysis\n";
				s += "CategoricalAxis is Genotype\n";
				s += SNPtestMoreThan2Ph(d);
				// Transposing d makes phenotypes the groups and genotype indices the values, so
				// the same multi-group test runs in the other direction.
				int[][] tinv = new int[d[0].length][d.length];
					for(int i = 0; i < tinv.length; i++){
					for(int j = 0; j < tinv[i].length; j++){
						tinv[i][j] = d[j][i];
					}
					}
					s += "Inversed Association\n";
					s += "Categorical Axis is Phenotype Category\n";
					s += SNPtestMoreThan2Ph(tinv);
			}
			s += q;
			result.setText(s);
			repaint();
			// Resetting pc after the output is set keeps the repaint just requested from
			// recomputing.
			pc = -1;
		}
		
		else if(pc == 1){
			s = "CNP analysis\nCNP genotype is diplotype\n";
			if(np == 2){
			s += "Case-Control Analysis\n";
			s += CNPdiploidTestCaseControl(d);
			}
			else if(np > 2){
				s += "More Than 2 Phenotype Analysis";
				s += "CategoricalAxis is Genotype\n";
				s += SNPtestMoreThan2Ph(d);
				int[][] tinv = new int[d[0].length][d.length];
					for(int i = 0; i < tinv.length; i++){
					for(int j = 0; j < tinv[i].length; j++){
						tinv[i][j] = d[j][i];
					}
					}
					s += "Inversed Association\n";
					s += "Categorical Axis is Phenotype Category\n";
					s += SNPtestMoreThan2Ph(tinv);
			}
			s += q;
			result.setText(s);
			repaint();
			pc = -1;
		}
		
		else if(pc == 2){
			s = "CNP analysis\nCNP genotype is sum of copy number\n";
			
			if(np == 2){
			s += "Case-Control Analysis\n";
			s += CNPtestCopyNumberCaseControl(d);
			}
			else if(np > 2){
				s += "More Than 2 Phenotype Analysis";
				s += "CategoricalAxis is Genotype\n";
				s += SNPtestMoreThan2Ph(d);
				int[][] tinv = new int[d[0].length][d.length];
					for(int i = 0; i < tinv.length; i++){
					for(int j = 0; j < tinv[i].length; j++){
						tinv[i][j] = d[j][i];
					}
					}
					s += "Inversed Association\n";
					s += "Categorical Axis is Phenotype Category\n";
					s += SNPtestMoreThan2Ph(tinv);
			}
			s += q;
			result.setText(s);
			repaint();
			pc = -1;
		}
		
		else if(pc == 3){
			s = "Haplotype analysis\n";
			s += HaplotypeTest(d);
			s += q;
			result.setText(s);
			repaint();
			pc = -1;
		}
		
	}
	/**
	 * Applet drawing entry. It clears a fixed 788x599 area and otherwise mirrors Apaint. The error
	 * texts are guarded by pc > -1, so a routine repaint after a finished run never replaces a
	 * shown result with an error.
	 */
	public void paint(Graphics g){
		System.out.println("7777");
		if(pc == 4){
			g.clearRect(0, 0, 788, 599);
			result.setText("");
			return;
		}
		int ng = Integer.parseInt(tfng.getText());
		int np = Integer.parseInt(tfnp.getText());
		int na = Integer.parseInt(tfna.getText());
		int[][] d = new int[np][ng];
		
		// data[0] = phenotype, data[1] = genotype of each record
		double[][] data = new double[0][0];
		if(file == false){
			if(np > tf.length || ng > tf[0].length){
				if(pc>-1){result.setText("Invalid input: at most " + tf.length + " phenotypes and " + tf[0].length + " genotypes in the table; use an input file for more\n");}
				return;
			}
			for(int i = 0; i < np; i++){
				for(int j = 0; j < ng; j++){
					d[i][j] = Integer.parseInt(tf[i][j].getText());
					System.out.print(d[i][j] + "\t");
				}
				System.out.println();
			}
			int numrecord = 0;
			for(int i = 0; i < d.length; i++){
				for(int j = 0; j < d[i].length; j++){
					numrecord += d[i][j];
				}
			}
			data = new double[2][numrecord];
			int counter = 0;
			for(int i = 0; i < d.length; i++){
				for(int j = 0; j < d[i].length; j++){
					for(int k = 0; k < d[i][j]; k++){
						data[0][counter] = i;
						data[1][counter] = j;
						counter++;
					}
				}
			}
		}
		else{
				System.out.println("file\ufffd\u0142\ufffd");
				BufferedReader br = null;
				try{
				System.out.println("try\ufffd\u0142\ufffd");
				FileInputStream fi = new FileInputStream(ifile);
				br = new BufferedReader(new InputStreamReader(fi));
				boolean remain = true;
				String line = "";
				int linecnt = 0;
				while(remain){
						line = br.readLine();
						linecnt++;
					if(line == null){
							remain = false;
						linecnt--;
					}
					System.out.println("linecnt=" + linecnt);
				}
				br.close();
				data = new double[2][linecnt];
				fi = new FileInputStream(ifile);
				br = new BufferedReader(new InputStreamReader(fi));
					for(int i = 0; i < linecnt ; i++){
					line = br.readLine();
					String[] tmp = line.split("\t");
					System.out.println("tmp" + "\t" + tmp[0] +"\t"+ tmp[1]);
						data[0][i] = Double.parseDouble(tmp[0]);
						data[1][i] = Double.parseDouble(tmp[1]);
					if(0<=data[0][i] && data[0][i]<np && 0<=data[1][i] && data[1][i] < ng){
							d[(int)data[0][i]][(int)data[1][i]] += 1;
					}
				}
					for(int i = 0; i < data.length; i++){
					for(int j = 0; j < data[i].length; j++){
						System.out.print(data[i][j]+"\t");
					}
					System.out.println();
					}
					br.close();
					fi.close();
				}
				catch(Exception e){
					if(pc > -1){
						result.setText("Input file error: " + e + "\n");
					}
					return;
				}
				finally{
					if(br != null){
						try{
							br.close();
						}catch(Exception e){}
					}
				}
			}
		
		String s = "string";
		String q = "";
		if(pc>-1){
		g.clearRect(0, 0, 788, 599);
		result.setText("");
		}
		if(pc > -1){
			q = "File input means that data should be processed as quantitative trait.\n";
			q = QuantTestNonLog(data);
		}
		if(pc == 0){
			s = "SNP analysis\n";
			if(np == 2){
			s += "Case-Control Analysis\n";
			s += SNPtestCaseControl2(d);
			}
			else if(np > 2){
				s += "More Than 2 Phenotype Analysis\n";
				s += "CategoricalAxis is Genotype\n";
				s += SNPtestMoreThan2Ph(d);
				int[][] tinv = new int[d[0].length][d.length];
					for(int i = 0; i < tinv.length; i++){
					for(int j = 0; j < tinv[i].length; j++){
						tinv[i][j] = d[j][i];
					}
					}
					s += "Inversed Association\n";
					s += "Categorical Axis is Phenotype Category\n";
					s += SNPtestMoreThan2Ph(tinv);
			}
			s += q;
			result.setText(s);
			// pc is still the current mode here. When isApp_ is true, Apaint therefore recomputes
			// and rewrites the same output before pc is reset below.
			if(isApp_){
				Apaint();
			}
			else{
				repaint();
			}
			pc = -1;
		}
		
		else if(pc == 1){
			s = "CNP analysis\nCNP genotype is diplotype\n";
			if(np == 2){
			s += "Case-Control Analysis\n";
			s += CNPdiploidTestCaseControl(d);
			}
			else if(np > 2){
				s += "More Than 2 Phenotype Analysis";
				s += "CategoricalAxis is Genotype\n";
				s += SNPtestMoreThan2Ph(d);
				int[][] tinv = new int[d[0].length][d.length];
					for(int i = 0; i < tinv.length; i++){
					for(int j = 0; j < tinv[i].length; j++){
						tinv[i][j] = d[j][i];
					}
					}
					s += "Inversed Association\n";
					s += "Categorical Axis is Phenotype Category\n";
					s += SNPtestMoreThan2Ph(tinv);
			}
			s += q;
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
			
			if(np == 2){
			s += "Case-Control Analysis\n";
			s += CNPtestCopyNumberCaseControl(d);
			}
			else if(np > 2){
				s += "More Than 2 Phenotype Analysis";
				s += "CategoricalAxis is Genotype\n";
				s += SNPtestMoreThan2Ph(d);
				int[][] tinv = new int[d[0].length][d.length];
					for(int i = 0; i < tinv.length; i++){
					for(int j = 0; j < tinv[i].length; j++){
						tinv[i][j] = d[j][i];
					}
					}
					s += "Inversed Association\n";
					s += "Categorical Axis is Phenotype Category\n";
					s += SNPtestMoreThan2Ph(tinv);
			}
			s += q;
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
			s += HaplotypeTest(d);
			s += q;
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
	 * Older table-only variant that is reached from nowhere in this class. It uses
	 * SNPtestCaseControl, which adds max-trend output. For the SNP and diplotype modes the heading
	 * string is overwritten by the test result rather than prefixed.
	 */
	public void paintbk(Graphics g){
		System.out.println("7777");
		int ng = Integer.parseInt(tfng.getText());
		int np = Integer.parseInt(tfnp.getText());
		int na = Integer.parseInt(tfna.getText());
		int[][] d = new int[np][ng];
		
		for(int i = 0; i < np; i++){
			for(int j = 0; j < ng; j++){
				d[i][j] = Integer.parseInt(tf[i][j].getText());
			}
		}
		String s = "string";
		if(pc>-1){
		g.clearRect(0, 0, 788, 599);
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
			s += CNPtestCopyNumberCaseControl(d);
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
	 * Set on every action from whether Ftf01 holds a path. paint and Apaint read it to pick file
	 * input over the table.
	 */
	boolean file;
	/**
	 * Both branches below map buttons to pc the same way, so file only changes the data source.
	 * Fb01 is handled after the flag has been computed, so a newly chosen file takes effect on the
	 * next press.
	 */
	public void actionPerformed(ActionEvent ae){
		System.out.println("6666F");
		 file = true;
		if(Ftf01.getText().equals("")){
			file = false;
		}
		String filename = Ftf01.getText();
		ifile = filename;
		System.out.println("Ftf01=" + filename);
		if(file){
			System.out.println("file!");
		if(ae.getSource() == b0){
			System.out.println("b0");
			pc = 0;
			if(isApp_){
				Apaint();
			}
			else{
			repaint();
			}
		}
		
		if(ae.getSource() == b1){	
			pc = 1;
			if(isApp_){
				Apaint();
			}
			else{
			repaint();
			}
		}
		
		if(ae.getSource() == b2){
			pc = 2;
			if(isApp_){
				Apaint();
			}
			else{
			repaint();
			}
		}
		
		if(ae.getSource() == b3){
			pc = 3;
			if(isApp_){
				Apaint();
			}
			else{
			repaint();
			}
		}
		
		if(ae.getSource() == b4){
			pc = 4;
			if(isApp_){
				Apaint();
			}
			else{
			repaint();
			}
		}
		}
		else{
			if(ae.getSource() == b0){
			System.out.println("b0");
			pc = 0;
			if(isApp_){
				Apaint();
			}
			else{
			repaint();
			}
		}
		
		if(ae.getSource() == b1){	
			pc = 1;
			if(isApp_){
				Apaint();
			}
			else{
			repaint();
			}
		}
		
		if(ae.getSource() == b2){
			pc = 2;
			if(isApp_){
				Apaint();
			}
			else{
			repaint();
			}
		}
		
		if(ae.getSource() == b3){
			pc = 3;
			if(isApp_){
				Apaint();
			}
			else{
			repaint();
			}
		}
		
		if(ae.getSource() == b4){
			pc = 4;
			if(isApp_){
				Apaint();
			}
			else{
			repaint();
			}
		}
		
		
		}		
		
		// The dialog fills Ftf01, which is read as ifile from the next press on. Leaving Ftf01 empty
		// keeps the manual table as the data source.
		if(ae.getSource() == Fb01){
			System.out.println("fileIn read");
			// openfile already keeps the earlier path on cancel. Any other exception leaves ifile
			// and Ftf01 unchanged.
			try{
				ifile = openfile();
			Ftf01.setText(ifile);
			}catch(Exception e){}
		}
		
		
		// Stores the chosen save path in ofile and shows it in Ftf02. Save writes to ofile.
		if(ae.getSource() == Fb02){
			try{
				ofile = writefile();
			Ftf02.setText(ofile);
			}catch(Exception e){}
		}
		
		// Writes a header line "InputFile<TAB>path" followed by the result text. ifile is empty
		// if no input file was chosen.
		if(ae.getSource() == Fb03){
			try{
				FileOutputStream fo 
					= new FileOutputStream(ofile);
				PrintStream ps = new PrintStream(fo);
				ps.println("InputFile" + "\t" + ifile);
				ps.println(result.getText());
				// PrintStream never throws IOException on writes. Failures only show through
				// checkError, which must be called before the stream is closed.
				boolean failed = ps.checkError();
				ps.close();
				fo.close();
				if(failed){
					result.append("\nSave failed\n");
				}
			}catch(Exception e){
				result.append("\nSave failed: " + e + "\n");
			}
		}
	}
	
	/**
	 * Fb01 opens the input dialog, Fb02 the output dialog, and Fb03 saves. Ftf01 and Ftf02 show
	 * the chosen paths.
	 */
	Button Fb01, Fb02,Fb03;
	TextField Ftf01 = new TextField("", 20);
	TextField Ftf02 = new TextField("", 20);
	/**
	 * ifile is refreshed from Ftf01 on every action. ofile is set only by Fb02.
	 */
	String ifile, ofile;
	
	
	///////////////////////
	//Analysis
	///////////////////////
	public String SNPtestCaseControl(int[][] t){
		String ret = "Case-control association test for SNP\n";
		// testtype holds the indices into both testName and the returned p-value array. Index 11
		// is left out here.
		int[] testtype = {0,1,2,3,4,5,6,7,8,9,10,12,13,14,15,16,17};
		//Sum
		int sum = 0;
		for(int i = 0; i < t.length; i++){
		for(int j = 0; j < t[i].length; j++){
		sum += t[i][j];
		}
		}
		
		//measueName
		String[] testName = {"2x3 Table ExactP", "2x3 Table ChiSqTestP(df=2)", "2x2 Table of allele ExactP",
							 "2x2 Table of allele ChiSqTestP(df=1)", "2x2 Table of Dominant model ExactP", 
							 "Dominant model ChiSqP or TrendTestP", "2x2 Table of Reccesive model ExactP", 
							 "Reccesive model ChiSqP or TrendTestP", "Cockran-Armitage Trend P", "TrendChiSqP", "Trend ExactP", "TrendExactOrChiSq", 
							 "Case HWE test ChiSqP", "Control HWE ChiSqP", "Case+Control HWE ChiSqP", "Case HWE ExactP", "Control HWE ExactP", "Case+Control HWE ExactP"};
		// Log-factorial table sized from twice the subject count, passed to the exact tests.
		double[] sl = Fisher.serialLogfact(sum*2);
		double[] snptest = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t, sl, testtype);
		
		
		for(int i = 0; i < testtype.length; i++){
			ret += snptest[testtype[i]] + "\t" + testName[testtype[i]] + "\n";
		}
		// Each value is labelled by position from trendSt, so trendSt must have at least as many
		// entries as maxTrend returns.
		double[] maxTrend = SingleSNPCalculator.maxTrend2(t);
		double maxTrendTrueExact3 = SingleSNPCalculator.maxTrend3Exact(t);
		String[] trendSt = {"MaxTrendChi","MaxTrendChiP", "Dominant Model Chi", "Recessive Model Chi", "In Model Range;1=In,0=Out", "Model Range Judger;0-1=In"};
		for(int i = 0; i < maxTrend.length; i++){
			ret += maxTrend[i] + "\t" + trendSt[i] +"\n";
		}
		ret += "maxTrendExact\n";
		ret += maxTrendTrueExact3 + "\n";

		CNVcalculator c = new CNVcalculator(t);
		c.testBasic();
		ret += c.StringCNVcalculator("\t","\n");
		return ret;
	}
	
	/**
	 * Case-control SNP report used by Apaint and paint. It first lists the genotype counts row by
	 * row, then column totals, allele frequencies and odds ratios with intervals, then the
	 * p-values and CNV summary.
	 */
	public String SNPtestCaseControl2(int[][] t){
		String stgencnt = "case11\tcase12\tcase22\tcont11\tcont12\tcont22\n";
		String[] orlabel = {"ORallele\tCI_1\tCI_2\t","OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t","OR11vs12\tCI_1\tCI_2\t",
							"OR11+12vs22\tCI_1\tCI_2\t","OR11vs12+22\tCI_1\tCI_2\t"};
		// twoBYthree is the same array as t, not a copy.
		int[][] twoBYthree = t;
		// total has three slots, so t can have at most three genotype columns. For example, t =
		// {{10,20,5},{8,15,12}} gives totals 18, 35, 17.
		int[] total = new int[3];
		for(int m = 0; m < twoBYthree.length; m++){
			for(int n = 0; n < twoBYthree[m].length; n++){
				stgencnt += twoBYthree[m][n] + "\t";
				total[n] += twoBYthree[m][n];
			}
		}
		for(int m = 0; m < total.length; m++){
			stgencnt += total[m] + "\t";
		}
		String stout = stgencnt + "\n";
		stout += "allelefreqCase\tallelefreqCont\tallelefreqTotal\n";
		// Values are printed in array order under the case, control and total headings.
		double[] allelefreq = SingleSNPCalculator.alleleFreqwithSum(twoBYthree);
		double[][] ORCI = SingleSNPCalculator.ORset(twoBYthree);
		for(int af = 0; af < allelefreq.length; af++){
			stout += allelefreq[af] + "\t";
		}
		stout += "\n";
		// Row af of ORCI is printed under orlabel[af], so orlabel must cover every row ORCI
		// returns.
		for(int af = 0; af < ORCI.length; af++){
			stout += orlabel[af] + "\n";
			for(int af2 = 0; af2 < ORCI[af].length; af2++){
				stout += ORCI[af][af2] + "\t";
			}
			stout += "\n";
		}
		stout += "\n";
		String ret = "Case-control association test for SNP\n";
		ret += stout;
		// This set also leaves out index 10, unlike SNPtestCaseControl.
		int[] testtype = {0,1,2,3,4,5,6,7,8,9,12,13,14,15,16,17};
		//Sum
		int sum = 0;
		for(int i = 0; i < t.length; i++){
		for(int j = 0; j < t[i].length; j++){
		sum += t[i][j];
		}
		}
		
		//measueName
		String[] testName = {"2x3 Table ExactP", "2x3 Table ChiSqTestP(df=2)", "2x2 Table of allele ExactP",
							 "2x2 Table of allele ChiSqTestP(df=1)", "2x2 Table of Dominant model ExactP", 
							 "Dominant model ChiSqP or TrendTestP", "2x2 Table of Reccesive model ExactP", 
							 "Reccesive model ChiSqP or TrendTestP", "Cockran-Armitage Trend P", "TrendChiSqP", "Trend ExactP", "TrendExactOrChiSq", 
							 "Case HWE test ChiSqP", "Control HWE ChiSqP", "Case+Control HWE ChiSqP", "Case HWE ExactP", "Control HWE ExactP", "Case+Control HWE ExactP"};
		double[] sl = Fisher.serialLogfact(sum*2);
		double[] snptest = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t, sl, testtype);
		
		
		for(int i = 0; i < testtype.length; i++){
			ret += snptest[testtype[i]] + "\t" + testName[testtype[i]] + "\n";
		}
		CNVcalculator c = new CNVcalculator(t);
		c.testBasic();
		ret += c.StringCNVcalculator("\t","\n");
		return ret;
	}
	
	/**
	 * Multi-group report: a Kruskal-Wallis/Jonckheere summary, with each column as a group and row
	 * indices as values, followed by a heterogeneity chi-square on the whole table.
	 */
	public String SNPtestMoreThan2Ph(int[][] t){
		String ret = "";
		double[][] doublet = MiscUtilY.CopyFromIntToDouble2(t);
		
		// KruskalWallis,Jonckheere,Trend
		double[][] dt = new double[t[0].length][0];
		int[] npergen = new int[t[0].length];
		for(int i = 0; i < t.length; i++){
			for(int j = 0; j < t[i].length; j++){
				npergen[j] += t[i][j];
			}
		}
		for(int i = 0; i < dt.length; i++){
			dt[i] = new double[npergen[i]];
		}
		int[] counterpergen = new int[npergen.length];
		// For example, t = {{2,1},{0,3},{1,0}} gives dt[0] = {0,0,2} and dt[1] = {0,1,1,1}.
		for(int i = 0; i < t.length; i++){
			for(int j = 0; j < t[i].length; j++){
				for(int k = 0; k < t[i][j]; k++){
					dt[j][counterpergen[j]] = i;
					counterpergen[j]++;
				}
			}
		}
		for(int i = 0; i < dt.length; i++){
			for(int j = 0; j < dt[i].length; j++){
				System.out.print(dt[i][j] + "\t");
			}
			System.out.println();
		}
		kruskalWallisJonckheere kj = new kruskalWallisJonckheere(dt);
		
		ret += kj.StringKWJT("\t","\n");
		
		
		// Reads element 0 as the statistic and element 1 as its p-value.
		double[] chihetero = CNVcalculator.Chi(doublet);
		ret += "HeteroChi\tp\n";
		ret += chihetero[0] + "\t" + chihetero[1] + "\n";
		
		return ret;
	}
	
	/**
	 * Diplotype report: the CNV calculator's basic tests on the table, as formatted text.
	 */
	public String CNPdiploidTestCaseControl(int[][] t){
		String ret = "";
		CNVcalculator c = new CNVcalculator(t);
		c.testBasic();
		ret += c.StringCNVcalculator("\t","\n");
		return ret;
	}
	
	/**
	 * Haplotype mode currently produces only the heterogeneity chi-square from HeteroTest.
	 */
	public String HaplotypeTest(int[][] t){
		String ret;
		ret = HeteroTest(t);
		return ret;
	}
	
	/**
	 * Converts the counts to double and reports the heterogeneity chi-square and its p-value.
	 */
	public String HeteroTest(int[][] t){
	double[][] dt = MiscUtilY.CopyFromIntToDouble2(t);
	double[] hetero = CNVcalculator.Chi(dt);
	String ret = "HeteroChi\tp\n";
	ret += hetero[0] + "\t" + hetero[1] + "\n";
	return ret;
	}
	
	/**
	 * Copy-number report: uses the three-argument CNVcalculator constructor with two empty
	 * strings, and testBasicPool in place of testBasic.
	 */
	public String CNPtestCopyNumberCaseControl(int[][] t){
		String ret = "";
		String st = "";
		CNVcalculator cnv = new CNVcalculator(t, st, st);
		System.out.println("emhapfreq");
		cnv.testBasicPool();

		ret += cnv.StringCNVcalculator("\t", "\n");
		return ret;
	}
	
	/**
	 * Runs two regressions on the record columns, genotype passed first and phenotype second, and
	 * appends both. The second is built with an extra string argument.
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
	 * Single-regression variant called for every mode. It expects data[1] as genotypes and data[0]
	 * as phenotypes, each one value per record.
	 */
	public String QuantTestNonLog(double[][] d){
			String ret = "";
			String st = "";
			LinearRegression lr = new LinearRegression(d[1], d[0]);
			ret += lr.StringLinReg("\t", "\n");
			return ret;
		}
	
	/**
	 * If the dialog is cancelled, getDirectory and getFile return null, and the current Ftf01
	 * text is returned so the earlier choice stays.
	 */
	String openfile(){
		// FileDialog is modal, so show returns only after the user has picked a file or cancelled.
		FileDialog fd = new FileDialog(new Frame(), "File Select");
			fd.show();
		String fullpath = (fd.getFile() == null) ? Ftf01.getText() : fd.getDirectory()+fd.getFile();
			fd.dispose();
			return fullpath;
		}
	
	/**
	 * Opens a save dialog and returns its directory joined with the chosen file name.
	 */
	String writefile(){
		FileDialog fd = new FileDialog(new Frame(), "File Save", FileDialog.SAVE);
			fd.show();
		String fullpath2 = fd.getDirectory()+fd.getFile();
			fd.dispose();
			return fullpath2;
		}	
	
}
