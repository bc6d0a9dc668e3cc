/*
 * Builds a window, run as an applet or as a standalone program, where a phenotype-by-genotype
 * table is typed into a text area either as counts or as one raw record per line. Each button
 * press stores a pending choice in pc and asks for a repaint; the painting method then parses the
 * input into a count table d and a two-row record array data. It runs the tests for that choice,
 * writes the text into the result area and sets pc back to -1. The pc field is the only state
 * shared between the event handler and the painting methods; its value 4 means clear. Other
 * handlers pick file paths through dialogs and save the result text with the input path.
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
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class SNP_CNP_CalculatorG extends Applet implements ActionListener{

	private int appCount_ = 0;
	/**
	 * Set to true only by main; when true, a button press calls Apaint directly instead of
	 * scheduling a repaint.
	 */
	private boolean isApp_ = false;
	
	Button b0,b1,b2,b3,b4;
	TextField tfng,tfnp,tfna,cntRaw,numRec; 
	/**
	 * Grid of entry fields indexed as [phenotype][genotype], read only by paintbk, so that path
	 * allows at most 5 phenotypes and 20 genotypes.
	 */
	TextField[][] tf=new TextField[5][20];
	TextField[] gentf=new TextField[tf[0].length];
	TextArea result;
	TextArea InTA;
	/**
	 * Pending action: 0 SNP, 1 CNP diplotype, 2 CNP copy number, 3 haplotype, 4 clear, -1 nothing
	 * pending. It starts at 4, so the first paint only empties the result area and never parses
	 * the empty input.
	 */
	int pc=4;
	
	JFrame f1;
	JPanel p1,p2;
	
	
	/**
	 * Input file path; actionPerformed only checks whether it is empty, and both of its branches
	 * dispatch the buttons the same way.
	 */
	TextField Ftf01=new TextField("",20);
	TextField Ftf02=new TextField("",20);
    Button Fb01,Fb02,Fb03;
    String ifile,ofile;
    boolean file;

    /**
     * Applet entry point: builds the same controls as the int constructor, but in a separate
     * JFrame that is only disposed on close, so the host keeps running.
     */
    public void init(){
    	f1=new JFrame("SNP_CNP_calculatorApplet 20080513");
    			String stline="";
    			// Separator label of tf[0].length*8 = 160 underscores, placed between groups of
    			// controls in the FlowLayout.
    			for(int i=0;i<(tf[0].length*8);i++)stline+="_";
    			
    			p1 = new JPanel();
    			p2 = new JPanel();
    			p1.setLayout(new FlowLayout());
    			p2.setLayout(new FlowLayout());
    			p1.add(new Label("No. genotypes"));  	tfng=new TextField("3",1);p1.add(tfng);
    			p1.add(new Label("No. phenotypes")); 	tfnp=new TextField("2",1);p1.add(tfnp);
    			p1.add(new Label("No. alleletypes")); 	tfna=new TextField("2",1);p1.add(tfna);
    			p1.add(new Label(stline));
    			p1.add(new Label("Count data or Raw data: 1=count, 0=raw")); cntRaw=new TextField("1",1);p1.add(cntRaw);
    			p1.add(new Label("No. records for raw data")); 	numRec=new TextField("0",1);p1.add(numRec);
    			
    			p1.add(new Label(stline));
    			
    			p1.add(new Label("Contingency table" ));
    			b0 = new Button("SNP");
    			b1 = new Button("CNP_diplotype");
    			b2 = new Button("CNP_copy number type");
    			b3 = new Button("Haplotype");
    			b4= new Button("Clear");
    			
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
    			
    			result=new TextArea(10,100);
    			InTA=new TextArea(10,100);
    			p1.add(InTA);
    			p1.add(result);
    		    		
    		    Container cont = f1.getContentPane();
    		    cont.setLayout(new GridLayout(1, 1));
    		    cont.add(p1);
    		    f1.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    		    f1.pack();
    			f1.setSize(800, 800);
    			f1.setLocationRelativeTo(null);
    			f1.setVisible(true);
    		    		
    }

    
    
    /**
     * Used by an applet host, which then calls init to build the window.
     */
    public SNP_CNP_CalculatorG(){}
    
	  /**
	   * Standalone constructor; the argument is ignored and EXIT_ON_CLOSE ends the JVM when the
	   * window is closed.
	   */
	  public SNP_CNP_CalculatorG(int x){
			f1=new JFrame("SNP_CNP_calculator");
			
			String stline="";
			for(int i=0;i<(tf[0].length*8);i++)stline+="_";
			
			p1 = new JPanel();
			p2 = new JPanel();
			p1.setLayout(new FlowLayout());
			p2.setLayout(new FlowLayout());
			p1.add(new Label("No. genotypes"));  	tfng=new TextField("3",1);p1.add(tfng);
			p1.add(new Label("No. phenotypes")); 	tfnp=new TextField("2",1);p1.add(tfnp);
			p1.add(new Label("No. alleletypes")); 	tfna=new TextField("2",1);p1.add(tfna);
			p1.add(new Label(stline));
			p1.add(new Label("Count data or Raw data: 1=count, 0=raw")); cntRaw=new TextField("1",1);p1.add(cntRaw);
			p1.add(new Label("No. records for raw data")); 	numRec=new TextField("0",1);p1.add(numRec);
			
			p1.add(new Label(stline));
			
			p1.add(new Label("Contingency table" ));
			b0 = new Button("SNP");
			b1 = new Button("CNP_diplotype");
			b2 = new Button("CNP_copy number type");
			b3 = new Button("Haplotype");
			b4= new Button("Clear");
			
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
			
			result=new TextArea(10,100);
			InTA=new TextArea(10,100);
			p1.add(InTA);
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
			SNP_CNP_CalculatorG scc=new SNP_CNP_CalculatorG(1);
			// Set after the constructor has already shown the window, but before any button can be
			// pressed, so every press goes through Apaint.
			scc.isApp_ = true;
			
			}

	/**
	 * Standalone counterpart of paint: the same parsing and dispatch, but with no Graphics to
	 * clear.
	 */
	public void Apaint(){
		System.out.println("A7777");
		if(pc==4){
			result.setText("");
			return;
		}
   	  	// Any non-numeric text in these fields throws NumberFormatException and ends the call
   	  	// without touching the result.
   	  	int ng=Integer.parseInt(tfng.getText());
	  	int np=Integer.parseInt(tfnp.getText());
	  	int na=Integer.parseInt(tfna.getText());
	  	
	  	int cnt=Integer.parseInt(cntRaw.getText());
	  	int numrec=Integer.parseInt(numRec.getText());
	  	
	  	// Count table with np phenotype rows and ng genotype columns, filled from either input
	  	// mode.
	  	int[][] d=new int[np][ng];
	  	// Sized for raw mode; count mode replaces it once the total number of individuals is
	  	// known.
	  	double[][] data=new double[2][numrec];
	  	
	  	String inta=InTA.getText();
	  	System.out.println(inta);
	  	String[] lines=inta.split("\n");
	  	System.out.println("length "+lines.length);
		
	  	// Count mode needs at least np lines, each with at least ng tab-separated integers; extra
	  	// lines and columns are ignored.
	  	if(cnt==1){
			for(int i=0;i<d.length;i++){
				String[] elements=lines[i].split("\t");
				for(int j=0;j<d[i].length;j++){
					System.out.println(">>"+elements[j]+"<<");
					d[i][j]=Integer.parseInt(elements[j]);
					System.out.println(d[i][j]);
				}
			}
			
			int numrecord=0;
	
			for(int i=0;i<d.length;i++){
				for(int j=0;j<d[i].length;j++){
					// Total individuals; for the rows 10 20 30 and 5 15 25 this gives 105.
					numrecord+=d[i][j];
				}
			}
			data=new double[2][numrecord];
			
			// expand the count table into one (phenotype, genotype) record per individual
			int counter=0;
			for(int i=0;i<d.length;i++){
				for(int j=0;j<d[i].length;j++){
					// Cell d[1][2]=25 adds 25 records, each holding phenotype 1 and genotype 2, so
					// data mirrors d one individual per column.
					for(int k=0;k<d[i][j];k++){
					data[0][counter]=i;
					data[1][counter]=j;
					counter++;
					}
				}
			}
			
	  	}else if(cnt==0){
	  		// Raw mode reads numRec lines of phenotype, tab, genotype as doubles; fewer lines than
	  		// numRec throws ArrayIndexOutOfBoundsException.
	  		for(int i=0;i<data[0].length;i++){
	  			String[] elements=lines[i].split("\t");
	  			for(int j=0;j<data.length;j++){
	  				data[j][i]=Double.parseDouble(elements[j]);
	  				System.out.println(data[j][i]);
	  				}
	  			// Pairs outside the table stay in data for the regression but are not counted in
	  			// d. A fractional value such as 1.7 passes the check when np=2 and is cast to
	  			// index 1.
	  			if((data[0][i]>=0 && data[0][i]<np)&&(data[1][i]>=0 && data[1][i]<ng))
	  				d[(int)data[0][i]][(int)data[1][i]]++;
	  		}
	  	}
	 
	  	
		String s="string";
		String q="";
		// Always true here, because pc 4 has already returned and pc -1 reaches this point only
		// when no test is pending.
		if (pc>-1){
			result.setText("");
		}

		if(pc>-1){
			q="File input means that data should be processed as quantitative trait.\n";
			q=QuantTest(data);	
		}
				
		
		  	
		// np==2 runs the case-control set; np>2 runs the multi-group set twice; np below 2 prints
		// only the heading and the regression text.
		if (pc==0){
			s="SNP analysis\n";
			
			if(np==2){
				s+="Case-Control Analysis\n";
				s+=SNPtestCaseControl(d);
			}else if (np >2){
				s+="More Than 2 Phenotype Analysis\n";
				s+=("CategoricalAxis is Genotype\n");
				s+=(SNPtestMoreThan2Ph(d));
				
				// Transpose to [genotype][phenotype], so SNPtestMoreThan2Ph groups by phenotype
				// instead; a 3x2 d becomes a 2x3 tinv.
				int[][] tinv=new int[d[0].length][d.length];
				for(int i=0;i<tinv.length;i++){
					for(int j=0;j<tinv[i].length;j++){
						tinv[i][j]=d[j][i];
					}
				}
				
				s+=("Inversed Association\n");
				s+=("Categorical Axis is Phenotype Category\n");
				s+=(SNPtestMoreThan2Ph(tinv));
			}
			s+=q;
			result.setText(s);
			repaint();
			// Reset so that later repaints parse the input again but rerun no test.
			pc=-1;
		}
		
		
		
		
		//CNP diploid
		
		else if (pc==1){
			s="CNP analysis\nCNP genotype is diplotype\n";
			
			if (np==2){
				s+="Case-Control Analysis\n";
				s+=CNPdiploidTestCaseControl(d);
			}else if (np >2){
				s+=("More Than 2 Phenotype Analysis");
				s+=("CategoricalAxis is Genotype\n");
				s+=(SNPtestMoreThan2Ph(d));
				
				int[][] tinv=new int[d[0].length][d.length];
				for(int i=0;i<tinv.length;i++){
					for(int j=0;j<tinv[i].length;j++){
						tinv[i][j]=d[j][i];
					}
				}
				
				s+=("Inversed Association\n");
				s+=("Categorical Axis is Phenotype Category\n");
				s+=(SNPtestMoreThan2Ph(tinv));
			}
			s+=q;
			result.setText(s);
			repaint();
			pc=-1;
		}
		
		
		else if (pc==2){
			s="CNP analysis\nCNP genotype is sum of copy number\n";
			
			if (np==2){
				s+="Case-Control Analysis\n";
				s+=CNPtestCopyNumberCaseControl(d);
			}else if (np >2){
				s+=("More Than 2 Phenotype Analysis");
				s+=("CategoricalAxis is Genotype\n");
				s+=(SNPtestMoreThan2Ph(d));
				
				int[][] tinv=new int[d[0].length][d.length];
				for(int i=0;i<tinv.length;i++){
					for(int j=0;j<tinv[i].length;j++){
						tinv[i][j]=d[j][i];
					}
				}
				
				s+=("Inversed Association\n");
				s+=("Categorical Axis is Phenotype Category\n");
				s+=(SNPtestMoreThan2Ph(tinv));
			}
			s+=q;
			result.setText(s);
			repaint();
			pc=-1;
		}
		
		else if (pc==3){
			s="Haplotype analysis\n";
			s+=HaplotypeTest(d);
			s+=q;
			result.setText(s);
			repaint();
			pc=-1;
		}
				
	}
	
	 /**
	  * Does the same parsing and dispatch as Apaint, and also clears a fixed 788x599 area of the
	  * applet surface before writing the result.
	  */
	 public void paint(Graphics g){
		System.out.println("7777");
		if(pc==4){
			g.clearRect(0,0,788,599);
			result.setText("");
			return;
		}
   	  	int ng=Integer.parseInt(tfng.getText());
	  	int np=Integer.parseInt(tfnp.getText());
	  	int na=Integer.parseInt(tfna.getText());
	  	
	  	int cnt=Integer.parseInt(cntRaw.getText());
	  	int numrec=Integer.parseInt(numRec.getText());
	  	
	  	int[][] d=new int[np][ng];
	  	double[][] data=new double[2][numrec];
	  	
	  	String inta=InTA.getText();
	  	System.out.println(inta);
	  	String[] lines=inta.split("\n");
	  	System.out.println("length "+lines.length);
		
	  	if(cnt==1){
			for(int i=0;i<d.length;i++){
				String[] elements=lines[i].split("\t");
				for(int j=0;j<d[i].length;j++){
					System.out.println(">>"+elements[j]+"<<");
					d[i][j]=Integer.parseInt(elements[j]);
					System.out.println(d[i][j]);
				}
			}
			
			int numrecord=0;
	
			for(int i=0;i<d.length;i++){
				for(int j=0;j<d[i].length;j++){
					numrecord+=d[i][j];
				}
			}
			data=new double[2][numrecord];
			
			// expand the count table into one (phenotype, genotype) record per individual
			int counter=0;
			for(int i=0;i<d.length;i++){
				for(int j=0;j<d[i].length;j++){
					for(int k=0;k<d[i][j];k++){
					data[0][counter]=i;
					data[1][counter]=j;
					counter++;
					}
				}
			}
			
	  	}else if(cnt==0){
	  		for(int i=0;i<data[0].length;i++){
	  			String[] elements=lines[i].split("\t");
	  			for(int j=0;j<data.length;j++){
	  				data[j][i]=Double.parseDouble(elements[j]);
	  				System.out.println(data[j][i]);
	  				}
	  			if((data[0][i]>=0 && data[0][i]<np)&&(data[1][i]>=0 && data[1][i]<ng))
	  				d[(int)data[0][i]][(int)data[1][i]]++;
	  		}
	  	}
	 
	  	
		String s="string";
		String q="";
		// Any pending button press (pc 0–3) empties the result area first. Clear (pc 4) has
		// already emptied it and returned above, before the input is parsed.
		if (pc>-1){
			g.clearRect(0,0,788,599);
			result.setText("");
		}

		
			// Unlike Apaint, this regression runs on every paint call, including those with pc -1
			// whose result is thrown away.
			q="File input means that data should be processed as quantitative trait.\n";
			q=QuantTest(data);	
		
				
		
		  	
		if (pc==0){
			s="SNP analysis\n";
			
			if(np==2){
				s+="Case-Control Analysis\n";
				s+=SNPtestCaseControl(d);
			}else if (np >2){
				s+="More Than 2 Phenotype Analysis\n";
				s+=("CategoricalAxis is Genotype\n");
				s+=(SNPtestMoreThan2Ph(d));
				
				int[][] tinv=new int[d[0].length][d.length];
				for(int i=0;i<tinv.length;i++){
					for(int j=0;j<tinv[i].length;j++){
						tinv[i][j]=d[j][i];
					}
				}
				
				s+=("Inversed Association\n");
				s+=("Categorical Axis is Phenotype Category\n");
				s+=(SNPtestMoreThan2Ph(tinv));
			}
			s+=q;
			result.setText(s);
			// In standalone mode Apaint runs while pc still holds the choice, so it repeats the
			// same analysis and then resets pc itself.
			if(isApp_){
				Apaint();
			}else{
				// repaint only schedules a later paint; pc is set to -1 below before that paint
				// runs, so the analysis does not loop.
				repaint();
			}
			pc=-1;
		}
		
		
		
		
		//CNP diploid
		
		else if (pc==1){
			s="CNP analysis\nCNP genotype is diplotype\n";
			
			if (np==2){
				s+="Case-Control Analysis\n";
				s+=CNPdiploidTestCaseControl(d);
			}else if (np >2){
				s+=("More Than 2 Phenotype Analysis");
				s+=("CategoricalAxis is Genotype\n");
				s+=(SNPtestMoreThan2Ph(d));
				
				int[][] tinv=new int[d[0].length][d.length];
				for(int i=0;i<tinv.length;i++){
					for(int j=0;j<tinv[i].length;j++){
						tinv[i][j]=d[j][i];
					}
				}
				
				s+=("Inversed Association\n");
				s+=("Categorical Axis is Phenotype Category\n");
				s+=(SNPtestMoreThan2Ph(tinv));
			}
			s+=q;
			result.setText(s);
			if(isApp_){
				Apaint();
			}else{
				repaint();
			}
			pc=-1;
		}
		
		
		else if (pc==2){
			s="CNP analysis\nCNP genotype is sum of copy number\n";
			
			if (np==2){
				s+="Case-Control Analysis\n";
				s+=CNPtestCopyNumberCaseControl(d);
			}else if (np >2){
				s+=("More Than 2 Phenotype Analysis");
				s+=("CategoricalAxis is Genotype\n");
				s+=(SNPtestMoreThan2Ph(d));
				
				int[][] tinv=new int[d[0].length][d.length];
				for(int i=0;i<tinv.length;i++){
					for(int j=0;j<tinv[i].length;j++){
						tinv[i][j]=d[j][i];
					}
				}
				
				s+=("Inversed Association\n");
				s+=("Categorical Axis is Phenotype Category\n");
				s+=(SNPtestMoreThan2Ph(tinv));
			}
			s+=q;
			result.setText(s);
			if(isApp_){
				Apaint();
			}else{
				repaint();
			}
			pc=-1;
		}
		
		else if (pc==3){
			s="Haplotype analysis\n";
			s+=HaplotypeTest(d);
			s+=q;
			result.setText(s);
			if(isApp_){
				Apaint();
			}else{
				repaint();
			}
			pc=-1;
		}
				
	}
	
	
	/**
	 * Variant that reads counts from the tf grid instead of the text area, runs no regression and
	 * writes a placeholder for haplotypes.
	 */
	public void paintbk(Graphics g){
		System.out.println("7777");
   	  	int ng=Integer.parseInt(tfng.getText());
	  	int np=Integer.parseInt(tfnp.getText());
	  	int na=Integer.parseInt(tfna.getText());
	  	int[][] d=new int[np][ng];
		for (int i=0;i<np;i++){
			for (int j=0;j<ng;j++){
				d[i][j]=Integer.parseInt(tf[i][j].getText());
			}
		}
		
		String s="string";
		if (pc>-1){
			g.clearRect(0,0,788,599);
			result.setText("");
		}
		
		if (pc==0){
			s="SNP analysis";
			s=SNPtestCaseControl(d);
			result.setText(s);
			if(isApp_){
				Apaint();
			}else{
				repaint();
			}
			pc=-1;
		}
		
		
		
		
		//CNP diploid
		
		else if (pc==1){
			s="CNP analysis\n CNP genotype is diplotype";
			s=CNPdiploidTestCaseControl(d);
			result.setText(s);
			if(isApp_){
				Apaint();
			}else{
				repaint();
			}
			pc=-1;
		}
		
		
		else if (pc==2){
			s="CNP analysis\nCNP genotype is sum of copy number";
			// Unlike the other branches, this one appends the test text to its heading instead of
			// replacing it.
			s+=CNPtestCopyNumberCaseControl(d);
			result.setText(s);
			if(isApp_){
				Apaint();
			}else{
				repaint();
			}
			pc=-1;
		}
		
		else if (pc==3){
			s="Haplotype analysis in preparation.";
			result.setText(s);
			if(isApp_){
				Apaint();
			}else{
				repaint();
			}
			pc=-1;
		}
				
	}
	

/**
 * Maps the source button to pc 0 to 4 and triggers Apaint or repaint; the work itself happens in
 * the painting method.
 */
public void actionPerformed(ActionEvent ae){
	System.out.println("6666F");
	
	file=true;
	
	if(Ftf01.getText().equals("")){
		file=false;
	}
	String filename=Ftf01.getText();
	System.out.println("Ftf01="+filename);
	
	if(file){
		System.out.println("file!");
		
		if(ae.getSource()==b0){
			System.out.println("b0");
			pc=0;if(isApp_){
				Apaint();
			}else{
				repaint();
			}
		}
		if(ae.getSource()==b1){
			pc=1;if(isApp_){
				Apaint();
			}else{
				repaint();
			}
		}
		if(ae.getSource()==b2){
			pc=2;if(isApp_){
				Apaint();
			}else{
				repaint();
			}
		}
		if(ae.getSource()==b3){
			pc=3;if(isApp_){
				Apaint();
			}else{
				repaint();
			}
		}
		if(ae.getSource()==b4){
			pc=4;if(isApp_){
				Apaint();
			}else{
				repaint();
			}
		}
		
	}else{

if(ae.getSource()==b0){
	System.out.println("b0");
	pc=0;if(isApp_){
		Apaint();
	}else{
		repaint();
	}
}
if(ae.getSource()==b1){
	pc=1;if(isApp_){
		Apaint();
	}else{
		repaint();
	}
}
if(ae.getSource()==b2){
	pc=2;if(isApp_){
		Apaint();
	}else{
		repaint();
	}
}
if(ae.getSource()==b3){
	pc=3;if(isApp_){
		Apaint();
	}else{
		repaint();
	}
}
if(ae.getSource()==b4){
	pc=4;if(isApp_){
		Apaint();
	}else{
		repaint();
	}
}
	
	}
	

////////////fileio

if(ae.getSource()==Fb01){
	System.out.println("fileIn read");
	try{
	// Stores the chosen path both in ifile, for the saved output header, and in the visible text
	// field.
	ifile=openfile();
	Ftf01.setText(ifile);
	}catch(Exception e){}
}
if(ae.getSource()==Fb02){
	try{
	ofile=writefile();
	Ftf02.setText(ofile);
	}catch(Exception e){}
}

if(ae.getSource()==Fb03){
	try{
		FileOutputStream fo = new FileOutputStream(ofile);
	    PrintStream ps = new PrintStream(fo);
	    
	    	// The saved file starts with a tab-separated InputFile line, followed by the current
	    	// result text exactly as shown.
	    	ps.println("InputFile"+"\t"+ifile);
	    
	    ps.println(result.getText());
	    
	    ps.close();
	    fo.close();
	}catch(Exception e){}
}

}

	  /**
	   * Returns one value per line, tab, label: selected exact and chi-square tests, then maximum
	   * trend statistics and the CNV calculator summary.
	   */
	  public String SNPtestCaseControl(int[][] t){
		String ret="Case-control association test for SNP\n";
		
		// Test numbers index both the returned p-value array and testName; 11 is left out, so
		// TrendExactOrChiSq is never printed.
		int[] testtype={0,1,2,3,4,5,6,7,8,9,10,12,13,14,15,16,17};
		
		int sum=0;
		for(int i=0;i<t.length;i++){
			for(int j=0;j<t[i].length;j++){
				sum+=t[i][j];
			}
		}
		
		String[] testName={"2x3 Table ExactP","2x3 Table ChiSqTestP(df=2)","2x2 Table of allele ExactP","2x2 Table of allele ChiSqTestP(df=1)","2x2 Table of Dominant model ExactP","Dominant model ChiSqP",
								"2x2 Table of Reccesive model ExactP","Reccesive model ChiSqP","Cockran-Armitage Trend P","TrendChiSqP","Trend ExactP","TrendExactOrChiSq",
								"Case HWE test ChiSqP","Control HWE ChiSqP","Case+Control HWE ChiSqP","Case HWE ExactP","Control HWE ExactP","Case+Control HWE ExactP"};
		
		
		
		// Log-factorial table up to twice the sample size, because the allele tables count two
		// alleles per individual; 105 individuals need entries up to 210.
		double[] sl=Fisher.serialLogfact(sum*2);
		double[] snptest=SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t,sl,testtype);
		for(int i=0;i<testtype.length;i++){
			ret+=(snptest[testtype[i]]+"\t"+testName[testtype[i]]+"\n");
		}
		
  	  double[] maxTrend= SingleSNPCalculator.maxTrend2(t);
  	  double maxTrendTrueExact3=SingleSNPCalculator.maxTrend3Exact(t);
  	  // Labels are matched to maxTrend by position, so maxTrend2 must return no more than these
  	  // six values.
  	  String[] trendSt={"MaxTrendChi","MaxTrendChiP","Dominant Model Chi","Recessive Model Chi","In Model Range;1=In,0=Out", "Model Range Judger;0-1=In"};
  	  for(int i=0;i<maxTrend.length;i++){
  		  ret+=(maxTrend[i]+"\t"+trendSt[i]+"\n");
  	  }
  	  ret+=("maxTrendExact"+"\n");
  	  ret+=maxTrendTrueExact3+"\n";
  	  
  	  CNVcalculator c=new CNVcalculator(t);
  	  c.testBasic();
  	  ret+=c.StringCNVcalculator("\t","\n");
		
		return ret;
	}

	  /**
	   * Runs a Kruskal-Wallis and Jonckheere test with genotype columns as groups and phenotype
	   * row numbers as values, then a heterogeneity chi-square on the whole table.
	   */
	  public String SNPtestMoreThan2Ph(int[][] t){
			String ret="";
			
			double[][] doublet=MiscUtilY.CopyFromIntToDouble2(t);
			
			// One group per genotype column; its length is that column's total.
			double[][] dt=new double[t[0].length][0];
			int[] npergen=new int[t[0].length];
			
			for(int i=0;i<t.length;i++){
				for(int j=0;j<t[i].length;j++){
					npergen[j]+=t[i][j];
				}
			}
			
			for (int i=0;i<dt.length;i++){
				dt[i]=new double[npergen[i]];
			}
			
			// per genotype column, list the row index of every individual
			int[] counterpergen=new int[npergen.length];
			for(int i=0;i<t.length;i++){
				for(int j=0;j<t[i].length;j++){
					for(int k=0;k<t[i][j];k++){
						// For t = {{2,0},{1,3}} this fills dt[0] = {0,0,1} and dt[1] = {1,1,1}.
						dt[j][counterpergen[j]]=i;
						counterpergen[j]++;
					}
				}
			}
			
			for(int i=0;i<dt.length;i++){
				for(int j=0;j<dt[i].length;j++){
					System.out.print(dt[i][j]+"\t");
				}
				System.out.println();
			}
			
			
			kruskalWallisJonckheere kj=new kruskalWallisJonckheere(dt);
			ret+=(kj.StringKWJT("\t", "\n"));
			
			// Uses the unexpanded double copy of the table; index 0 is printed as the statistic
			// and index 1 as p.
			double[] chihetero=CNVcalculator.Chi(doublet);
			ret+=("HeteroChi"+"\t"+"p"+"\n");
			ret+=(chihetero[0]+"\t"+chihetero[1]+"\n");
			return ret;
		}

	  /**
	   * Diplotype tables take only the CNV calculator's basic test set.
	   */
	  public String CNPdiploidTestCaseControl(int[][] t){
			String ret="";
			
			
			if(true){
				CNVcalculator c=new CNVcalculator(t);
				c.testBasic();
				ret+=c.StringCNVcalculator("\t","\n");
			}
			
			return ret;
		}

	  /**
	   * Haplotype tables get only the heterogeneity chi-square of the raw table.
	   */
	  public String HaplotypeTest(int[][] t){
			String ret=HeteroTest(t);
			return ret;
		}
		
		
		public String HeteroTest(int[][] t){
			double[][] dt=MiscUtilY.CopyFromIntToDouble2(t);
			double[] hetero=CNVcalculator.Chi(dt);
			String ret="HeteroChi"+"\t"+"p"+"\n";
			ret+=(hetero[0]+"\t"+hetero[1]+"\n");
			return ret;
		}

		
		
		
	  public String CNPtestCopyNumberCaseControl(int[][] t){
			String ret="";
			
			String st="";
			// Built with two empty strings and run through testBasicPool, unlike the diplotype
			// path, which uses testBasic.
			CNVcalculator cnv=new CNVcalculator(t,st,st);
			System.out.println("emhapfreq");
			cnv.testBasicPool();
			
			if(true){
			ret+=(cnv.StringCNVcalculator("\t","\n"));
			}
								
			return ret;
		}
		
		
	  /**
	   * Fits two regressions with genotype codes passed first and phenotype codes second, the
	   * second through the three-argument constructor, and joins their text.
	   */
	  public String QuantTest(double[][] d){
		  String ret="";
		  if(true){
		  String st="";
		  LinearRegression lr=new LinearRegression(d[1],d[0]);
		  LinearRegression lrLog=new LinearRegression(d[1],d[0],st);
		  ret+=(lr.StringLinReg("\t","\n"));
		  ret+=(lrLog.StringLinReg("\t","\n"));
		  }
		  return ret;
	  }
  
String openfile(){
	FileDialog fd= new FileDialog(new Frame(),"File Select");
	fd.show();
	// If the dialog is cancelled, both parts are null and the concatenation yields the text
	// nullnull rather than null.
	String fullpath= fd.getDirectory()+fd.getFile();
	fd.dispose();
	return fullpath;
}


String writefile(){
	FileDialog fd= new FileDialog(new Frame(),"File Save",FileDialog.SAVE);
	fd.show();
	// Same path building as openfile, but in save mode, so the dialog offers a new file name.
	String fullpath=fd.getDirectory()+fd.getFile();
	fd.dispose();
	return fullpath;
}



}
