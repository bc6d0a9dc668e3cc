/*
 * Builds a window where a user enters a phenotype-by-genotype table of counts, or names a
 * tab-separated file of phenotype/genotype pairs, and then runs an association test chosen by
 * button. actionPerformed sets the shared mode code pc (0 SNP, 1 CNP diplotype, 2 CNP copy number,
 * 3 haplotype, 4 clear) and the file flag. It then calls Apaint directly when started from main,
 * or repaint so that AWT calls paint. Both painters build an np-by-ng count table, and in file
 * mode also a two-row data array. They run the tests for the mode, write the text into the result
 * area and set pc to -1 so that later repaints add nothing. Save writes that text to the chosen
 * output file.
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
 *  Main class of SNP CNP Calculator.
 *  Can read input file of PhenotypeType\tGenotypeType pairs.<br/>
 *  file input:<br/>
 *   Distribution of genotype are calculated from inputfile.<br/>
 *   Phenotype are recognized as quantitative trait.<br/>
 */
public class SNP_CNP_CalculatorF  extends Applet implements ActionListener {
    private int appCount_ = 0;
	/**
	 * True only when started through main; every dispatch point then calls Apaint instead of
	 * repaint, because the applet panel itself is never placed in the window.
	 */
	private boolean isApp_ = false;
	Button b0, b1, b2, b3, b4;
	/**
	 * Read by the painters as the table size; the allele-type count is parsed but its value is
	 * never kept, so a non-integer entry there still throws.
	 */
	TextField tfng, tfnp, tfna; //ng : no of genotypes.
    /**
     * Input grid indexed [phenotype][genotype]; its 5 by 20 size is the largest table the painters
     * accept without an input file.
     */
    TextField[][] tf = new TextField[5][20];
    /**
     * Header row of column labels g_0 to g_19, one per grid column; the painters do not read these
     * fields.
     */
    TextField[] gentf = new TextField[tf[0].length];
    TextArea result;
    
    /**
     * Mode code shared between actionPerformed and the painters; it starts at 4 so the first paint
     * only clears, and -1 means no request is pending.
     */
    int pc = 4; // pc:paint control,default
    JFrame f1;  //F1全体(f1はパソコンで作ったdocumentという位置づけ)
    JPanel p1, p2; //JFrameの中に作る.
                   //ボタン,テキストなど, TextFild等が並ぶ場所.
    
    TextField Ftf01 = new TextField("",20);
    /**
     * Shows the output path returned by the save dialog; Ftf01 just above holds the input path,
     * and leaving it empty switches every analysis back to table mode.
     */
    TextField Ftf02 = new TextField("",20);
    Button Fb01, Fb02, Fb03;
    /**
     * ifile is reset from Ftf01 on every button event; ofile is set only by the OutputFile dialog
     * and stays null until then.
     */
    String ifile,ofile;
    /**
     * Set at the start of each event and read by paint and Apaint to choose between the grid and
     * the input file.
     */
    boolean file;
    
    /**
     * Applet entry point: builds the same controls as the int constructor in a separate JFrame,
     * but with DISPOSE_ON_CLOSE so closing the window does not end the browser's JVM.
     */
    public void init(){
      f1 = new JFrame("SNP_CNP_calculatorApplet"); //new は絶対使って
      p1 = new JPanel();
      p2 = new JPanel();
      p1.setLayout(new FlowLayout());
      p2.setLayout(new FlowLayout());//中に置く順番で一行に描画される.
      p1.add(new Label("No. genotypes"));
      tfng = new TextField("3",1);p1.add(tfng);
      p1.add(new Label("No. phenotypes"));
      tfnp = new TextField("2",1);p1.add(tfnp);
      p1.add(new Label("No. alleletypes"));
      tfna = new TextField("2",1);p1.add(tfna);
     

      // Separator of tf[0].length*8 = 160 underscores, placed between groups of controls in the
      // flow layout.
      String stline="";for(int i = 0;i<tf[0].length*8;i++){stline+= "_";}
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
      p1.add(b4);      p1.add(new Label(stline));
      Fb01=new Button("InputFile");Fb02=new Button("OutputFile");Fb03=new Button("Save");
      Fb01.addActionListener(this);Fb02.addActionListener(this);Fb03.addActionListener(this);    
      p1.add(Fb01);p1.add(Ftf01);p1.add(new Label(stline));
      p1.add(Fb02);p1.add(Ftf02);p1.add(Fb03);p1.add(new Label(stline));
      String genid = "p_i";p1.add(new Label(genid));
      // One header field per grid column, so the header lines up with the 20 columns below.
      for(int i = 0; i < tf[0].length;i++){
          String genidst = "g_"+i;
          gentf[i] = new TextField(genidst,1);
          p1.add(gentf[i]);
      }
      p1.add(new Label(stline));
      // One row of 20 count fields per phenotype p_0 to p_4, each starting at "0" so an untouched
      // cell counts as zero.
      for(int i = 0; i < tf.length; i++){
          String phenid = "p_"+i;
          p1.add(new Label(phenid));
          for(int j = 0; j < tf[i].length; j++){
              tf[i][j] = new TextField("0",1);
              p1.add(tf[i][j]);
          }
          p1.add(new Label(stline));
      }
      result=new TextArea(10,100); p1.add(result);
      
      // A one-cell grid layout makes the panel fill the whole content pane.
      Container cont = f1.getContentPane();
      cont.setLayout(new GridLayout(1, 1));
      cont.add(p1);
      f1.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      f1.pack();
      // Called after pack, so the window ends up 800 by 800 whatever the packed size was.
      f1.setSize(800, 800);
      f1.setLocationRelativeTo(null);
      f1.setVisible(true);
   
 
    }
/**
 * Leaves every component null; the applet container is expected to call init before any paint or
 * event.
 */
public SNP_CNP_CalculatorF() {
}

/**
 * Application constructor used by main; the argument is ignored, and EXIT_ON_CLOSE ends the
 * program when the window closes.
 */
public SNP_CNP_CalculatorF(int x) {
     f1 = new JFrame("SNP_CNP_calculator"); //new は絶対使って
      p1 = new JPanel();
      p2 = new JPanel();
      p1.setLayout(new FlowLayout());
      p2.setLayout(new FlowLayout());//中に置く順番で一行に描画される.
      p1.add(new Label("No. genotypes"));
      tfng = new TextField("3",1);p1.add(tfng);
      p1.add(new Label("No. phenotypes"));
      tfnp = new TextField("2",1);p1.add(tfnp);
      p1.add(new Label("No. alleletypes"));
      tfna = new TextField("2",1);p1.add(tfna);
     
      String stline="";for(int i = 0;i<tf[0].length*8;i++){stline+= "_";}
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
      p1.add(b4);      p1.add(new Label(stline));
      Fb01=new Button("InputFile");Fb02=new Button("OutputFile");Fb03=new Button("Save");
      Fb01.addActionListener(this);Fb02.addActionListener(this);Fb03.addActionListener(this);    
      p1.add(Fb01);p1.add(Ftf01);p1.add(new Label(stline));
      p1.add(Fb02);p1.add(Ftf02);p1.add(Fb03);p1.add(new Label(stline));
      String genid = "p_i";p1.add(new Label(genid));
      for(int i = 0; i < tf[0].length;i++){
          String genidst = "g_"+i;
          gentf[i] = new TextField(genidst,1);
          p1.add(gentf[i]);
      }
      p1.add(new Label(stline));
      for(int i = 0; i < tf.length; i++){
          String phenid = "p_"+i;
          p1.add(new Label(phenid));
          for(int j = 0; j < tf[i].length; j++){
              tf[i][j] = new TextField("0",1);
              p1.add(tf[i][j]);
          }
          p1.add(new Label(stline));
      }
      result=new TextArea(10,100); p1.add(result);
      
      Container cont = f1.getContentPane();
      cont.setLayout(new GridLayout(1, 1));
      cont.add(p1);
      f1.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      f1.pack();
      f1.setSize(800, 800);
      f1.setLocationRelativeTo(null);
      f1.setVisible(true);
   
 
    }
   
    //frameクラスはインスタンスを生成した直後はonscreenでない.
    //setVisibleをtrueにして初めてonscreenとなる.
    //よってsetLocation()は,setVisible(true)前に用いる.
    public static void main(String[] args) {
        // isApp_ is set right after the window appears, so button clicks go to Apaint, which needs
        // no Graphics object.
        SNP_CNP_CalculatorF scc = new SNP_CNP_CalculatorF(1);
        scc.isApp_=true; // thereby Application is run, no applet
    }


    /**
     * Application-mode painter: the same pipeline as paint but without clearRect, and its error
     * messages are written whatever the value of pc.
     */
    public void Apaint() {
        System.out.println("A7777");
         if(pc == 4){
             result.setText("");
             return;
         }
         // A non-integer size throws NumberFormatException out of this method before anything is
         // shown.
         int ng = Integer.parseInt(tfng.getText());
         int np = Integer.parseInt(tfnp.getText());
         Integer.parseInt(tfna.getText());
         // Counts indexed [phenotype][genotype], zero-filled, so in file mode the cells are
         // incremented one line at a time.
         int[][] d = new int[np][ng];
         // Stays 0 by 0 in table mode; it is only passed to QuantTest when a file was read.
         double[][] data = new double[0][0]; //throwaway valus is needed
         //data[0][]: (double) phenotype, data[1][]:(double) genotype
         if (file==false){
         // Table mode can only read cells that exist in the 5 by 20 grid, so larger sizes are
         // rejected here.
         if(np > tf.length || ng > tf[0].length){
             result.setText("Invalid input: at most " + tf.length + " phenotypes and " + tf[0].length + " genotypes in the table; use an input file for more\n");
             return;
         }
         // Only the top-left np by ng corner of the grid is read; cells outside it are ignored
         // even if they are non-zero.
         for(int i = 0;i<np;i++){
             for(int j = 0; j<ng; j++){
                 //tfng はclass変数なので,関数内で変更することもできるみたい. 
                 d[i][j] =  Integer.parseInt(tf[i][j].getText());
                 System.out.print(d[i][j]+"\t");
             }
             System.out.println();
         }         
         }else{ //<--------------ファイルを読み込むときには整数値だけにする!
             // Two passes over the file: the first counts the lines to size data, and the second
             // parses them.
             try{
                 FileInputStream fi = new FileInputStream(ifile); BufferedReader br = new BufferedReader(new InputStreamReader(fi));
                 boolean remain = true;String line = "";
                 int linecnt = 0;
                 while(remain){
                     line = br.readLine(); linecnt++;
                     // readLine returns null after the last line, and that final increment is
                     // undone; a 3-line file gives linecnt 3.
                     if(line==null){remain = false; linecnt--;}
                     System.out.println("linecnt="+linecnt);
                 }                                
                // Row 0 holds each line's first field (phenotype), row 1 its second field
                // (genotype), one column per line.
                data = new double[2][linecnt];
                // Opening a new stream restarts reading from the top for the parsing pass.
                fi = new FileInputStream(ifile); 
                br = new BufferedReader(new InputStreamReader(fi));
                for(int i = 0; i<linecnt ; i++){
                line = br.readLine();
                // Each line needs at least two tab-separated numeric fields. A blank or short line
                // throws, and the catch below reports it in the result area and runs no analysis.
                String[] tmp = line.split("\t");
                data[0][i] = Double.parseDouble(tmp[0]);
                data[1][i] = Double.parseDouble(tmp[1]);
                // Values outside 0..np-1 or 0..ng-1 stay in data for the regression but are not
                // counted; a cast truncates fractions, so a phenotype of 1.7 counts in row 1.
                if(data[0][i] >= 0 && data[0][i] < np){ 
                if(data[1][i] >= 0 && data[1][i] < ng){
                d[(int) data[0][i]][(int) data[1][i]] += 1;}
                }
                }
                    // Debug dump of the parsed columns to standard output.
                    for(int i = 0; i < data.length; i++){
                   for(int j = 0; j < data[i].length;j++){
                       System.out.print(data[i][j]+"\t");
                   }
                   System.out.println();
               }
                br.close();
                fi.close();
             }catch(Exception e){
                 result.setText("Input file error: " + e + "\n");
                 return;
             }
         }
         
         // Each mode branch below replaces s; for any other pc value s is never shown.
         String s = "string";
         String q = "";
         if(pc>-1){
         result.setText("");}
         
         // The regression on the raw file values runs only in file mode, and its text is appended
         // after the mode's table tests.
         if(file==true&&pc>-1){
             q = "File input means that data should be processed as quantitative trait.\n";
             q = QuantTest(data);
         }
         
         // Exactly two phenotypes give the case-control tests; more than two give the
         // Kruskal-Wallis/Jonckheere path; fewer than two add only the headings.
         if(pc == 0  ){
             s = "SNP analysis\n"; 
             if(np == 2){ s+="Case-Control Analysis\n"; s+=SNPtestCaseControl(d);}
             else if(np>2){ 
                 s+="More Than 2 Phenotype Analysis\n";
                 s+="CategoricalAxis is Genotype\n";
                 s+=SNPtestMoreThan2Ph(d);
                 // Transpose of d: tinv[genotype][phenotype]. A 3 by 2 d gives a 2 by 3 tinv, so
                 // the second test groups by phenotype instead of genotype.
                 int[][] tinv = new int[d[0].length][d.length];
                 for(int i = 0; i < tinv.length; i++){
                     for(int j = 0; j<tinv[i].length;j++){
                         tinv[i][j] = d[j][i];
                     }
                 }
                 s+="Inversed Association\n";
                 s+="Categorical Axis is Phenotype Category\n";
                 s+=SNPtestMoreThan2Ph(tinv);
             }
             
             s+=q;
             result.setText(s);
             repaint();
             // Marks the request as handled, so later paint calls produce no new output.
             pc =-1;
         }else if(pc == 1){
             // Differs from the SNP branch only in the case-control test; the branch for more than
             // two phenotypes is the same.
             s = "CNP analysis\nCNP genotype is diplotype\n";
             if(np == 2){ 
                 s+="Case-Control Analysis\n";
                 s += CNPdiploidTestCaseControl(d);
             }else if (np>2){ 
                 s+="More Than 2 Phenotype Analysis";
                  s+="CategoricalAxis is Genotype\n";
                  s+=SNPtestMoreThan2Ph(d);
                  int[][] tinv = new int[d[0].length][d.length];
                  for(int i = 0; i<tinv.length; i++){
                      for ( int j = 0; j < tinv[i].length; j++){
                          tinv[i][j] = d[j][i];
                      }
                  }
                  s+="Inversed Association\n";
                  s+="Categorical Axis is Phenotype Category\n";
                  s+=SNPtestMoreThan2Ph(tinv);
             }
             s+=q;result.setText(s);
             repaint();
             pc =-1;
         }else if(pc == 2){
             // Case-control here uses the pooled copy-number test; the branch for more than two
             // phenotypes again matches the SNP branch.
             s = "CNP analysis\nCNP genotype is sum of copy number\n"; 
             if(np == 2){ 
                 s+="Case-Control Analysis\n";
                 s+=CNPtestCopyNumberCaseControl(d);
             }else if (np>2){
                 s+="More Than 2 Phenotype Analysis";
                  s+="CategoricalAxis is Genotype\n";
                  s+=SNPtestMoreThan2Ph(d);
                  int[][] tinv = new int[d[0].length][d.length];
                  for(int i = 0; i<tinv.length; i++){
                      for ( int j = 0; j < tinv[i].length; j++){
                          tinv[i][j] = d[j][i];
                      }
                  }
                  s+="Inversed Association\n";
                  s+="Categorical Axis is Phenotype Category\n";
                  s+=SNPtestMoreThan2Ph(tinv);
             }
             s+=q;         result.setText(s);
             repaint();
             pc =-1;
         }else if(pc == 3){
             // Runs the heterogeneity chi-square on the whole table whatever the number of
             // phenotypes.
             s = "Haplotype analysis\n";
             s+=HaplotypeTest(d);
             s+=q;         result.setText(s);;
             repaint();
             pc =-1; 
         }
    }    
    
    /**
     * Applet-mode painter, called by AWT after repaint. When pc is -1 it still re-reads the grid
     * or the file but writes nothing.
     */
    public void paint(Graphics g) {
        System.out.println("7777");
         // Clears a fixed 788 by 599 area of the applet and empties the result text.
         if(pc == 4){g.clearRect(0,0,788,599);
             result.setText("");
             return;
         }
         int ng = Integer.parseInt(tfng.getText());
         int np = Integer.parseInt(tfnp.getText());
         Integer.parseInt(tfna.getText());
         int[][] d = new int[np][ng];
         double[][] data = new double[0][0]; //throwaway valus is needed
         //data[0][]: (double) phenotype, data[1][]:(double) genotype
         if (file==false){
         if(np > tf.length || ng > tf[0].length){
             // The message is written only while a request is pending, so a plain window repaint
             // leaves earlier results in place.
             if(pc>-1){result.setText("Invalid input: at most " + tf.length + " phenotypes and " + tf[0].length + " genotypes in the table; use an input file for more\n");}
             return;
         }
         for(int i = 0;i<np;i++){
             for(int j = 0; j<ng; j++){
                 //tfng はclass変数なので,関数内で変更することもできるみたい. 
                 d[i][j] =  Integer.parseInt(tf[i][j].getText());
                 System.out.print(d[i][j]+"\t");
             }
             System.out.println();
         }         
         }else{ //<--------------ファイルを読み込むときには整数値だけにする!
             System.out.println("file\ufffd\u0142\ufffd");
             try{
                 System.out.println("try\ufffd\u0142\ufffd");
                 FileInputStream fi = new FileInputStream(ifile); BufferedReader br = new BufferedReader(new InputStreamReader(fi));
                 boolean remain = true;String line = "";
                 int linecnt = 0;
                 while(remain){
                     line = br.readLine(); linecnt++;
                     if(line==null){remain = false; linecnt--;}
                     System.out.println("linecnt="+linecnt);
                 }
                
                
                    // The counting stream is closed before the file is reopened for parsing.
                    data = new double[2][linecnt];
                                fi.close();
                  br.close();
                fi = new FileInputStream(ifile); 
                br = new BufferedReader(new InputStreamReader(fi));
                for(int i = 0; i<linecnt ; i++){
                line = br.readLine();
                String[] tmp = line.split("\t");
                               // Reads tmp[1] before parsing, so a line without a tab already
                               // throws here and the catch below handles it.
                               System.out.println("tmp\t"+tmp[0]+"\t"+tmp[1]);
                data[0][i] = Double.parseDouble(tmp[0]);
                data[1][i] = Double.parseDouble(tmp[1]);
                 if(data[0][i] >= 0 && data[0][i] < np){ 
                if(data[1][i] >= 0 && data[1][i] < ng){
                d[(int) data[0][i]][(int) data[1][i]] += 1;}
                }
                }
                    for(int i = 0; i < data.length; i++){
                   for(int j = 0; j < data[i].length;j++){
                       System.out.print(data[i][j]+"\t");
                   }
                   System.out.println();
               }
                br.close();
                fi.close();
             }catch(Exception e){
                 // As above, errors reach the result area only while a request is pending.
                 if(pc>-1){result.setText("Input file error: " + e + "\n");}
                 return;
             }
         }
         
         String s = "string";
         String q = "";
         // Clearing happens only for a pending request, after the input has been read without
         // error.
         if(pc>-1){g.clearRect(0,0,788,599);
         result.setText("");}
         
         if(file==true&&pc>-1){
             q = "File input means that data should be processed as quantitative trait.\n";
             q = QuantTest(data);
         }
         
         if(pc == 0  ){
             s = "SNP analysis\n"; 
             if(np == 2){ s+="Case-Control Analysis\n"; s+=SNPtestCaseControl(d);}
             else if(np>2){ 
                 s+="More Than 2 Phenotype Analysis\n";
                 s+="CategoricalAxis is Genotype\n";
                 s+=SNPtestMoreThan2Ph(d);
                 int[][] tinv = new int[d[0].length][d.length];
                 for(int i = 0; i < tinv.length; i++){
                     for(int j = 0; j<tinv[i].length;j++){
                         tinv[i][j] = d[j][i];
                     }
                 }
                 s+="Inversed Association\n";
                 s+="Categorical Axis is Phenotype Category\n";
                 s+=SNPtestMoreThan2Ph(tinv);
             }
             s+=q;
             result.setText(s);
             // pc becomes -1 after this line, so a repaint queued here finds no pending request
             // when it runs.
             if(isApp_){		Apaint();}else{		repaint();}		pc =-1;
         }else if(pc == 1){
             s = "CNP analysis\nCNP genotype is diplotype\n";
             if(np == 2){ 
                 s+="Case-Control Analysis\n";
                 s += CNPdiploidTestCaseControl(d);
             }else if (np>2){ 
                 s+="More Than 2 Phenotype Analysis";
                  s+="CategoricalAxis is Genotype\n";
                  s+=SNPtestMoreThan2Ph(d);
                  int[][] tinv = new int[d[0].length][d.length];
                  for(int i = 0; i<tinv.length; i++){
                      for ( int j = 0; j < tinv[i].length; j++){
                          tinv[i][j] = d[j][i];
                      }
                  }
                  s+="Inversed Association\n";
                  s+="Categorical Axis is Phenotype Category\n";
                  s+=SNPtestMoreThan2Ph(tinv);
             }
             s+=q;result.setText(s);
             // Same dispatch and reset as in the SNP branch.
             if(isApp_){		Apaint();}else{		repaint();}		pc =-1;
         }else if(pc == 2){
             s = "CNP analysis\nCNP genotype is sum of copy number\n"; 
             if(np == 2){ 
                 s+="Case-Control Analysis\n";
                 s+=CNPtestCopyNumberCaseControl(d);
             }else if (np>2){ s+="More Than 2 Phenotype Analysis";
                  s+="CategoricalAxis is Genotype\n";
                  s+=SNPtestMoreThan2Ph(d);
                  int[][] tinv = new int[d[0].length][d.length];
                  for(int i = 0; i<tinv.length; i++){
                      for ( int j = 0; j < tinv[i].length; j++){
                          tinv[i][j] = d[j][i];
                      }
                  }
                  s+="Inversed Association\n";
                  s+="Categorical Axis is Phenotype Category\n";
                  s+=SNPtestMoreThan2Ph(tinv);
             }
             s+=q;         result.setText(s);
             // Same dispatch and reset as in the SNP branch.
             if(isApp_){		Apaint();}else{		repaint();}		pc =-1;
         }else if(pc == 3){
             s = "Haplotype analysis\n";
             s+=HaplotypeTest(d);
             s+=q;         result.setText(s);;
             // Same dispatch and reset as in the SNP branch.
             if(isApp_){		Apaint();}else{		repaint();}		pc =-1; 
         }
    }      
    /**
     * Table-only variant of paint: it has no bounds check and no file input, and it runs the
     * case-control test whatever the number of phenotypes.
     */
    public void paintbk(Graphics g) {
        System.out.println("7777");
         int ng = Integer.parseInt(tfng.getText());
         int np = Integer.parseInt(tfnp.getText());
         Integer.parseInt(tfna.getText());
         int[][] d = new int[np][ng];
         for(int i = 0;i<np;i++){
             for(int j = 0; j<ng; j++){
                 //tfng はclass変数なので,関数内で変更することもできるみたい. 
                 d[i][j] =  Integer.parseInt(tf[i][j].getText());
             }
         }     
         String s = "string";
         if(pc>-1){g.clearRect(0,0,788,599);
         result.setText("");}
         if(pc == 0){
             s = "SNP analysis";
             // The assignment replaces the heading set just above, so the result holds only the
             // test output.
             s=SNPtestCaseControl(d);
             result.setText(s);
             if(isApp_){		Apaint();}else{		repaint();}		pc =-1;
         }else if(pc == 1){
             s = "CNP analysis\n CNP genotype is diplotype";
             s = CNPdiploidTestCaseControl(d);
             result.setText(s);
             if(isApp_){		Apaint();}else{		repaint();}		pc =-1;
         }else if(pc == 2){
             s = "CNP analysis\nCNP genotype is sum of copy number"; 
             s+=CNPtestCopyNumberCaseControl(d);
             result.setText(s);
             if(isApp_){		Apaint();}else{		repaint();}		pc =-1;
         }else if(pc == 3){
             // Haplotype mode here only writes a notice and runs no test.
             s = "Haplotype analysis in preparation.";
             result.setText(s);
             if(isApp_){		Apaint();}else{		repaint();}		pc =-1; 
         }
    }    
    
    
    /**
     * Handles every button; the mode buttons set pc and trigger a paint, while the file buttons
     * manage the paths and saving.
     */
    public void actionPerformed(ActionEvent ae){
        System.out.println("6666F");

        // File mode is decided from the text field at the start of every event, and reading uses
        // the path in it, typed or chosen with the InputFile dialog.
        file = true; //-----------------------------ファイルからの読み込みを優先する.
        // An empty input field means table mode; any other text is taken as the input path.
        if(Ftf01.getText().equals("")){
            file = false;
        }
        String filename = Ftf01.getText();
        ifile = filename;
        System.out.println("Ftf01="+filename);
        // Both branches dispatch the mode buttons the same way; the difference is carried by the
        // file flag that the painters read.
        if(file){
            System.out.println("file!");
                                    if(ae.getSource()==b0){
            System.out.println("b0");    pc = 0;
            if(isApp_){		Apaint();}else{
				repaint();
			}
            }
            if(ae.getSource()==b1){pc = 1;
            if(isApp_){		Apaint();}else{
				repaint();
			}
            }
            if(ae.getSource()==b2){pc = 2;
            if(isApp_){		Apaint();}else{
				repaint();
			}
            }
            if(ae.getSource()==b3){pc = 3;
            if(isApp_){		Apaint();}else{
				repaint();
			}
            }   
            // Mode 4 makes the painters empty the result area without reading any input.
            if(ae.getSource()==b4){pc = 4;
            if(isApp_){		Apaint();}else{
				repaint();
			}
            }
        }
         
        else{ //ファイル読み込みでない場合の動作
            if(ae.getSource()==b0){
            System.out.println("b0");    pc = 0;
            if(isApp_){		Apaint();}else{
				repaint();
			}
            }
            if(ae.getSource()==b1){pc = 1;
            if(isApp_){		Apaint();}else{
				repaint();
			}
            }
            if(ae.getSource()==b2){pc = 2;
            if(isApp_){		Apaint();}else{
				repaint();
			}
            }
            if(ae.getSource()==b3){pc = 3;
            if(isApp_){		Apaint();}else{
				repaint();
			}
            }   
            if(ae.getSource()==b4){pc = 4;
            if(isApp_){		Apaint();}else{
				repaint();
			}
            }    
        }
        
                    // Replaces ifile with the dialog's choice; a cancelled dialog keeps the
                    // current field text, and any exception is ignored.
                    if(ae.getSource() == Fb01){
                System.out.println("fileIn read");
                try{
                    ifile = openfile();Ftf01.setText(ifile);
                  
                }catch(Exception e){
                    
                }
            }
                            // Stores the chosen save path in ofile and shows it in Ftf02;
                            // exceptions are ignored.
                            if(ae.getSource() == Fb02){
                    try{                         
                    ofile = writefile();
                    Ftf02.setText(ofile);  
                }catch(Exception e){
                    
                }
            }
       // Writes the current result text; any failure, including an unset output path, is caught
       // and nothing is reported.
       if(ae.getSource()==Fb03){
            try{FileOutputStream fo = new FileOutputStream(ofile);PrintStream ps = new PrintStream(fo);
           // The input file name is recorded above the result text so that saved output can be
           // traced back to its data. If no file was chosen, the name is left empty.
           ps.println("InputFile\t"+ifile);
            ps.println(result.getText());
            ps.close();fo.close();  
            }catch(Exception e){
                
            }
              }                
    }
    
    /**
     * Case-control tests on a table expected to have two rows (cases and controls), with genotypes
     * as columns; the result is one "value<TAB>name" line per selected test.
     */
    public String SNPtestCaseControl(int[][] t){
        String ret = "Case-control association test for SNP\n";
        // Indexes into both the returned array and testName; index 11 is absent, so 17 of the 18
        // names are printed.
        int[] testtype = {0,1,2,3,4,5,6,7,8,9,10,12,13,14,15,16,17};
        // The total count of individuals, used only to size the table passed on below.
        int sum = 0;
        for(int i = 0; i < t.length;i++){
            for(int j = 0; j<t[i].length;j++){
                sum+=t[i][j];
            }
        }

        String[] testName={"2x3 Table ExactP",
                "2x3 Table ChiSqTestP(df=2)",
                "2x2 Table of allele ExactP",
                "2x2 Table of allele ChiSqTestP(df=1)",
                "2x2 Table of Dominant model ExactP",
                "Dominant model ChiSqP or TrendTestP",
                "2x2 Table of Reccesive model ExactP",
                "Reccesive model ChiSqP or TrendTestP",
                "Cockran-Armitage Trend P",
                "TrendChiSqP",
                "Trend ExactP",
                "TrendExactOrChiSq",
                "Case HWE test ChiSqP",
                "Control HWE ChiSqP",
                "Case+Control HWE ChiSqP",
                "Case HWE ExactP",
                "Control HWE ExactP",
                "Case+Control HWE ExactP"
        };
        // Sized from twice the total count; a table of 100 individuals gives an argument of 200.
        double[] sl = Fisher.serialLogfact(2*sum);
        double[] snptest = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t, sl, testtype);
        for(int i = 0; i<testtype.length;i++){
            ret += snptest[testtype[i]]+"\t"+testName[testtype[i]]+"\n";
        }
        // Its labels come from trendSt, which has six entries, so the loop relies on maxTrend2
        // returning no more than six values.
        double[] maxTrend=SingleSNPCalculator.maxTrend2(t);
        double maxTrendTrueExact3 = SingleSNPCalculator.maxTrend3Exact(t);
        String[] trendSt={"MaxTrendChi","MaxTrendChiP","Dominant Model Chi","Recessive Model Chi","In Model Range;1=In,0=Out", "Model Range Judger;0-1=In"};
        for(int i = 0; i< maxTrend.length; i++){
            ret += maxTrend[i]+"\t"+trendSt[i]+"\n";
        }
        ret+="maxTrendExact\n";
        ret+= maxTrendTrueExact3 + "\n";
        // The CNV summary is appended after the SNP-specific tests.
        CNVcalculator c = new CNVcalculator(t);
        c.testBasic();
        ret+=c.StringCNVcalculator("\t","\n");
        
        return ret;
    }
    
    /**
     * Turns each genotype column into a sample of phenotype indices, each repeated by its count.
     * For t = {{2,0},{1,3}}, dt[0] = {0,0,1} and dt[1] = {1,1,1}; these groups go to the
     * Kruskal-Wallis/Jonckheere test.
     */
    public String SNPtestMoreThan2Ph(int[][] t){
        String ret = "";
        // A double copy of the original table, used for the heterogeneity chi-square below.
        double[][] doublet = MiscUtilY.CopyFromIntToDouble2(t);
        double[][] dt = new double[t[0].length][];
        // Column totals give the exact length of each group, so the fill loop below never
        // overruns.
        int[] npergen= new int[t[0].length];
        for(int i = 0;i<t.length;i++){
            for(int j = 0;j<t[i].length;j++){
             npergen[j]+=t[i][j];
            }
        }
        for(int i =0; i< dt.length;i++){
            dt[i] = new double[npergen[i]];
        }
        // Per-column write position while the groups are being filled.
        int[] counterpergen = new int[npergen.length];
        for(int i = 0; i < t.length;i++){
            for(int j = 0; j<t[i].length;j++){
                for(int k = 0; k<t[i][j];k++){
                    dt[j][counterpergen[j]] = i;
                    counterpergen[j]++;
                }
            }
        }
        // Debug dump of the expanded groups.
        for(int i = 0;i<dt.length;i++){
            for(int j = 0; j< dt[i].length;j++){
                System.out.print(dt[i][j]+"\t");
            }
            System.out.println();
        }
        kruskalWallisJonckheere kj = new kruskalWallisJonckheere(dt);
        ret += kj.StringKWJT("\t","\n");
        // The two values are printed as the chi-square statistic and its p.
        double[] chihetero = CNVcalculator.Chi(doublet);
        ret+="HeteroChi\tp\n";
        ret+=chihetero[0]+"\t"+chihetero[1]+"\n";
        return ret;
    }
    
   /**
    * Runs the basic CNV test on the diplotype table and returns its tab-separated text.
    */
   public String CNPdiploidTestCaseControl(int[][] t){
       String ret = "";       
       CNVcalculator c = new CNVcalculator(t);       
        c.testBasic();
        ret+=c.StringCNVcalculator("\t","\n");
        return ret;
    }
   
   /**
    * Only the heterogeneity test is run for haplotype mode.
    */
   public String HaplotypeTest(int[][] t){
       String ret = "";
       ret += HeteroTest(t);
       return ret;
   }
   
   /**
    * Converts the counts to doubles and formats the two values returned by CNVcalculator.Chi under
    * a "HeteroChi p" heading.
    */
   public String HeteroTest(int[][] t){
       double[][] dt = MiscUtilY.CopyFromIntToDouble2(t);
       double[] hetero = CNVcalculator.Chi(dt);
       String ret = "HeteroChi\tp\n";
       ret += hetero[0]+"\t"+hetero[1]+"\n";
       return ret;
   }
   
   
   
   
   /**
    * Uses the three-argument CNVcalculator constructor with two empty strings and then its pooled
    * test, unlike the diplotype path.
    */
   public String CNPtestCopyNumberCaseControl(int[][] t){
       String ret = "";
       String st = "";
       CNVcalculator cnv = new CNVcalculator(t,st,st);
       System.out.println("emhapfreq");
       cnv.testBasicPool();
       ret += cnv.StringCNVcalculator("\t","\n");

       return ret;
   }
   
   
   /**
    * Quantitative trait test: linear regressions of phenotype (d[0]) on genotype (d[1]).
    * @param d d[0]: phenotype, d[1]: genotype
    * @return regression results as text
    */
   public String QuantTest(double[][] d){
       // Builds two regressions on the same columns, genotype array passed first and phenotype
       // second; the second uses the constructor with an extra string argument.
       String ret = "";
       String st = "";
       LinearRegression lr = new LinearRegression(d[1], d[0]);
       LinearRegression lrLog = new LinearRegression(d[1], d[0],st);
       ret += lr.StringLinReg("\t","\n");
       ret += lrLog.StringLinReg("\t","\n");
       return ret;
   }

        /**
         * Opens a file chooser; if it is cancelled, getFile is null and the current input text is
         * returned unchanged.
         */
        String openfile(){
       FileDialog fd=new FileDialog(new Frame(), "File Select");
       fd.show();
       String fullpath= (fd.getFile() == null) ? Ftf01.getText() : fd.getDirectory()+fd.getFile();
       fd.dispose();
       return fullpath;
   }
       
       /**
        * Save dialog that returns the chosen directory joined with the file name.
        */
       String writefile(){
           FileDialog fd=new FileDialog(new Frame(), "File Save", FileDialog.SAVE);
           fd.show();
           String fullpath= fd.getDirectory()+fd.getFile();
           fd.dispose();
           return fullpath;
       }
        
}
