/*
 * Builds a Swing window with a study-count field, a confidence-level field, an input text area and
 * a result area, and runs a meta-analysis when the Meta-analysis button is pressed. The pc field
 * is a one-shot flag shared by actionPerformed, paint, Apaint and paintbk: the button sets it to
 * 0, and each handler does its work only while it is 0 and then sets it to -1. When launched
 * through main, the button calls Apaint directly, which parses tab-separated genotype counts per
 * study, collapses them into allele, dominant and recessive 2x2 tables, and runs Mantel-Haenszel
 * and DerSimonian analyses. Otherwise it requests a repaint, and paint hands the input text to
 * MetaConfig.run. The remaining public methods format single-table SNP, CNV, heterogeneity and
 * regression results as tab-separated text.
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

import qualeVan.MetaConfig;

public class SNP_case_control_MetaF extends Applet implements ActionListener{
  private int appCount_=0;
  /**
   * Set to true only by main, after the window already exists; actionPerformed and paintbk read it
   * to choose Apaint over repaint.
   */
  private boolean isApp_ = false;
  Button b0, b1, b2, b3, b4;
  TextField tfng,tfnp, tfna, cntRaw, numRec;
  /**
   * The column count of this grid, 20, also sets the separator width in both window builders and
   * the length of gentf.
   */
  TextField[][] tf = new TextField[5][20];
      TextField[] gentf =  new TextField[tf[0].length];
	      TextArea result, InTA;
	      /**
	       * Starts at 4, which no handler acts on, so nothing is computed until the button sets it
	       * to 0.
	       */
	      int pc = 4;
	      JFrame f1;
	      JPanel p1;
	      JPanel p2;

			TextField Ftf01 = new TextField("",20);
			TextField Ftf02 = new TextField("",20);

			Button Fb01, Fb02, Fb03;

			String ifile, ofile;
			boolean file;

    /**
     * Applet entry point; builds the same window as the int constructor, but closing it only
     * disposes the frame instead of ending the JVM that hosts the applet.
     */
    public void init(){
      f1 = new JFrame("SNP_calculatorAppletMult");
      String stline = "";
      // 8 * 20 = 160 underscores, a label wide enough to push the next components in the
      // FlowLayout onto a new row.
      for (int i=0;i<8*tf[0].length;++i) stline += "_";

      p1 = new JPanel();
      p2 = new JPanel();

     p1.setLayout(new FlowLayout());
     p2.setLayout(new FlowLayout());

	p1.add(new Label("No. studies"));
	tfng = new TextField("2",1);
	p1.add(tfng);
      p1.add(new Label(stline));

	p1.add(new Label("Confidence Interval"));
	tfnp = new TextField("0.95",2);
	p1.add(tfnp);
      p1.add(new Label(stline));

      b0 = new Button("Meta-analysis");
      b0.addActionListener(this);
      p1.add(b0);
      p1.add(new Label(stline));

      result = new TextArea(10, 100);
      InTA = new TextArea(10, 100);
      p1.add(InTA);
      p1.add(result);

      Container cont = f1.getContentPane();
      // A 1x1 grid makes p1 fill the whole content pane.
      cont.setLayout(new GridLayout(1,1));

      cont.add(p1);

      f1.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

	f1.pack();
       // Replaces the size computed by pack with a fixed 800x800 window.
       f1.setSize(800,800);
       f1.setLocationRelativeTo(null);
      f1.setVisible(true); //物を表示
}
    /**
     * Builds nothing; an applet host creates the object through this constructor and then calls
     * init.
     */
    public SNP_case_control_MetaF(){
    }
      /**
       * Standalone constructor used by main; the argument is ignored and only separates it from
       * the no-argument applet constructor. Closing this window exits the process.
       */
      public SNP_case_control_MetaF(int x){
      f1 = new JFrame("SNP_calculator_Mult");
      String stline = "";
      for (int i=0;i<8*tf[0].length;++i) stline += "_";

      p1 = new JPanel();
      p2 = new JPanel();

     p1.setLayout(new FlowLayout());
     p2.setLayout(new FlowLayout());

	p1.add(new Label("No. studies"));
	tfng = new TextField("2",1);
	p1.add(tfng);
      p1.add(new Label(stline));

	p1.add(new Label("Confidence Interval"));
	tfnp = new TextField("0.95",2);
	p1.add(tfnp);
      p1.add(new Label(stline));

      b0 = new Button("Meta-analysis");
      b0.addActionListener(this);
      p1.add(b0);
      p1.add(new Label(stline));

     

      result = new TextArea(10, 100);
       InTA = new TextArea(10, 100);
       p1.add(InTA);
      p1.add(result);



      Container cont = f1.getContentPane();
      cont.setLayout(new GridLayout(1,1));

      cont.add(p1);

      f1.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

	f1.pack();
       f1.setSize(800,800);
       f1.setLocationRelativeTo(null);
      f1.setVisible(true); //物を表示
}
/**
 * isApp_ is set after the window is visible, which is enough because it is read only when the
 * button is pressed.
 */
public static void main(String[] args){
  SNP_case_control_MetaF scc = new SNP_case_control_MetaF(1);
  scc.isApp_=true;
}


/**
 * Each line of the input area is one record holding ng*6 tab-separated integers. For each study
 * these are three case genotype counts followed by three control genotype counts; with ng=2,
 * values 0-2 are study 0 cases, 3-5 study 0 controls, 6-8 study 1 cases and 9-11 study 1 controls.
 * The text is rebuilt into s, a header row plus one row per record.
 */
public  void Apaint(){
  System.out.println("A7777");

  if (pc == 0) {
  {

      // A non-numeric study count or confidence level throws NumberFormatException here, before
      // any parsing of the input area.
      int ng = Integer.parseInt(tfng.getText());
      double CIval = Double.parseDouble(tfnp.getText());

	String inta = InTA.getText();
	System.out.println(inta);
	String[] lines = inta.split("\n");
	System.out.println("length " + lines.length);
	int numrec = lines.length;
	// Indexed as [record][study][phenotype: 0 case, 1 control][genotype 0..2].
	int[][][][] data = new int [numrec][ng][2][3];
	for (int i=0;i<data.length;++i){// for each record.
		String[] elements = lines[i].split("\t");
		// Columns past ng*6 are ignored; a line with fewer columns throws
		// ArrayIndexOutOfBoundsException, and any non-integer field throws NumberFormatException.
		int numvalue = ng*2*3;
		int tmp[] = new int[numvalue];
		int counterstudy =0;
		int counterpheno = 0;
		int countergeno=0;

		// The three counters roll over like an odometer: genotype 0..2, then phenotype, then
		// study. For example j=4 lands at study 0, control, genotype 1.
		for (int j=0;j<tmp.length;++j) {
			tmp[j] = Integer.parseInt(elements[j]);
			data[i][counterstudy][counterpheno][countergeno] = tmp[j];
			++countergeno;

			if (countergeno == 3) {
				countergeno = 0;
				++counterpheno;
				if (counterpheno == 2){
					counterpheno = 0;
					++counterstudy;
				}
			}
		}
	}

		System.out.println("i=\tID\tchi1\tchi2\tp1\tp2\tMHchi\tMHp\tmultp\tcp1\tcp2\t");
		String s="";

		for (int i=0;i<data.length;++i){ // for each record
			// Indexed as [model: 0 allele, 1 dominant, 2 recessive][study][phenotype][column].
			int[][][][] multtable = new int[3][data[i].length][2][2];
			for (int j = 0 ; j < data[i].length; ++j) {
		// Allele model: column 0 counts alleles of the first type (2 × first homozygote +
		// heterozygote) and column 1 the other type. Case counts 10,20,30 give 40 and 80.
		multtable[0][j][0][0] =  2*data[i][j][0][0] + data[i][j][0][1];
		multtable[0][j][0][1] =  2*data[i][j][0][2] + data[i][j][0][1];
		multtable[0][j][1][0] =  2*data[i][j][1][0] + data[i][j][1][1];
		multtable[0][j][1][1] =  2*data[i][j][1][2] + data[i][j][1][1];
		// Dominant model: first homozygote plus heterozygote against the other homozygote; case
		// counts 10,20,30 give 30 and 30.
		multtable[1][j][0][0] =  data[i][j][0][0] + data[i][j][0][1];
		multtable[1][j][0][1] =  data[i][j][0][2];
		multtable[1][j][1][0] =  data[i][j][1][0] + data[i][j][1][1];
		multtable[1][j][1][1] =  data[i][j][1][2];
		// Recessive model: first homozygote against heterozygote plus the other homozygote; case
		// counts 10,20,30 give 10 and 50.
		multtable[2][j][0][0] =  data[i][j][0][0];
		multtable[2][j][0][1] =  data[i][j][0][2] + data[i][j][0][1];
		multtable[2][j][1][0] =  data[i][j][1][0];
		multtable[2][j][1][1] =  data[i][j][1][2] + data[i][j][1][1];
	  }
		CompareMantelHaenszel[] mh = new CompareMantelHaenszel[3];
		Dersimonian[] ds = new Dersimonian [3];
		int directionDS[] =  new int[3];
		for (int j=0;j<mh.length;++j){
			// Each model gets both analyses, built from all studies' 2x2 tables at the chosen
			// confidence level.
			mh[j] = new  CompareMantelHaenszel(multtable[j], CIval);
			ds[j] = new Dersimonian(multtable[j], CIval);
			// When the DerSimonian odds ratio is below 1, that estimate is recomputed on tables
			// with the columns reversed and marked with direction -1. The Mantel-Haenszel object
			// keeps the original orientation.
			if(ds[j].DLor<1){
				directionDS[j] = -1;
				// swap the columns of each 2x2 table and recompute
				int tmptable[][][] = new int[multtable[j].length][multtable[j][0].length][multtable[j][0][0].length];
				for (int k=0;k<tmptable.length;++k){
					for (int l=0;l<tmptable[k].length;++l){
						for (int m=0;m<tmptable[k][l].length;++m){
							// Mirrors the column index, so with two columns m=0 goes to 1 and m=1
							// goes to 0; studies and phenotype rows stay in place.
							tmptable[k][l][tmptable[k][l].length-1-m] = multtable[j][k][l][m];
						}
					}
				}
				ds[j] = new Dersimonian(tmptable, CIval);
				ds[j].direction = -1;
			}
		}
			// The header is written once, before the first record's values.
			if(i==0){
				for (int j=0;j<mh.length;++j){
					if (j==0){s += "allele_";}
					else if (j==1){s += "dominant_";}
					else if (j==2){s += "recessive_";}

					// Labels are taken from the model-0 objects for every model, with the model
					// name prefixed to each group.
					s += mh[0].Label("\t", "\t");
					s += ds[0].LabelMin("\t", "\t");
				}
				s +=  "\n";
			}
			String q = "";

			if(pc>-1 ) {
				result.setText("");
			}
			pc = 0;
			int np = 2;
			if(pc==0){

				if (np==2){
					for(int j=0;j<mh.length;++j){
						// Values follow the header order: Mantel-Haenszel then DerSimonian for
						// allele, dominant and recessive in turn.
						s += mh[j].String("\t", "\t");
						s += ds[j].StringMin("\t", "\t");
					}

				}
				s += q + "\n";
			}

			// The result area is rewritten with the cumulative text after every record, so after
			// the loop it holds the header and all rows.
			result.setText(s);
			repaint();
			pc = -1;

		}

  }
}

}

 /**
  * Acts only while pc is 0. The whole input area goes to MetaConfig.run as the single element of
  * its argument array. pc is then reset so that later repaints, such as after a resize, do not run
  * the analysis again.
  */
 public  void paint(Graphics g){
	  System.out.println("XXXX");
	  System.out.println("pc=" + pc);

	 if (pc == 0) {
		 String[] configfile={InTA.getText()};
		System.out.println(">>"+configfile[0]+"<<");
		MetaConfig.run(configfile);
		pc = -1;
 	}

	}

 /**
  * Reads an np × ng count grid from the tf fields and dispatches on pc: 0 for the SNP test, 1 for
  * the CNP diplotype test, 2 for the CNP copy-number test, and 3 for placeholder text.
  */
 public  void paintbk(Graphics g){

    System.out.println("7777");

    int ng = Integer.parseInt(tfng.getText());
    int np = Integer.parseInt(tfnp.getText());
    int na = Integer.parseInt(tfna.getText());
    // Rows are phenotypes and columns are genotypes, in the same layout that the test methods
    // expect.
    int[][] d = new int[np][ng];
    for (int i = 0; i < np; ++i)
    {
        for (int j = 0; j < ng; ++j)
        d[i][j] = Integer.parseInt(tf[i][j].getText());
    }
    String s = "string";
    if(pc>-1 ) {
	// Clears a fixed region of the applet area before the new result is drawn.
	g.clearRect(0,0,788,599);
	result.setText("");
    }
	    if (pc == 0) {

				    s = "SNP analysis";
				    s =  SNPtestCaseControl(d);
				    result.setText(s);
				    if (isApp_) {Apaint();}else{
				    repaint();}
				    pc=-1;

			} else if (pc == 1) {
					s = "CNP analysis\n CNP genotype is diplotype";
					s =  CNPdiploidTestCaseControl(d);
					result.setText(s);
					if (isApp_) {Apaint();}else{
					repaint();}
					pc=-1;
			} else if (pc == 2) {
				s = "CNP analysis\nCNP genotype is sum of copy number";
				// Appended rather than assigned, so the explanatory heading stays in front of the
				// copy-number results.
				s +=  CNPtestCopyNumberCaseControl(d);
				result.setText(s);
				if (isApp_) {Apaint();}else{
				repaint();}
				pc=-1;

		} else if (pc == 3) {
			 s = "Haplotype analysis in preparation.";
			result.setText(s);
				if (isApp_) {Apaint();}else{
				repaint();}
				pc=-1;
	    }
    }

  /**
   * Only button b0 starts work. It sets pc to 0 before dispatching so that Apaint or paint will
   * act on this click.
   */
  public void actionPerformed(ActionEvent ae){
		System.out.println("6666F");
		file = true;
	    	if(ae.getSource()==b0){
			System.out.println("b0");

			pc=0;
			if (isApp_) {Apaint();}else{
			repaint();}

		}
    }//actionPerformed
  /**
   * t is a 2x3 table with rows case and control and columns genotypes 11, 12 and 22. Returns
   * labelled multi-line text: the counts and column totals, allele frequencies, odds ratios with
   * confidence limits, p-values for the selected tests, and CNV statistics.
   */
  public String SNPtestCaseControl2(int[][] t){
      String stgencnt = "";
      stgencnt += "case11"+"\t"+"case12"+"\t"+"case22"+"\t"+"cont11"+"\t"+"cont12"+"\t"+"cont22"  + "\n" ;
      String orlabel[] = {"ORallele\tCI_1\tCI_2\t","OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t","OR11vs12\tCI_1\tCI_2\t","OR11+12vs22\tCI_1\tCI_2\t","OR11vs12+22\tCI_1\tCI_2\t"};

      int[][] twoBYthree = t;

      int[] total = new int[3];
      // Sums each genotype column over both rows; case {10,20,30} and control {20,20,20} give
      // totals 30, 40, 50.
      for(int m = 0; m<twoBYthree.length; ++m){
        for(int n = 0; n<twoBYthree[m].length; ++n){
          stgencnt += twoBYthree[m][n] + "\t";
          total[n]+=twoBYthree[m][n];
        }
      }

      for(int m = 0; m < total.length; ++m){
        stgencnt += total[m] + "\t";
      }

      String stout = stgencnt + "\n";
      stout += "allelefreqCase\tallelefreqCont\tallelefreqTotal\n";
      double[] allelefreq = SingleSNPCalculator.alleleFreqwithSum(twoBYthree);
      double[][] ORCI = SingleSNPCalculator.ORset(twoBYthree);

      for(int af = 0; af < allelefreq.length ; ++af){
        stout += allelefreq[af] + "\t";
      }

      stout += "\n";

      for(int af = 0; af <ORCI.length; ++af){

        // orlabel is indexed by the row of ORCI, so ORset must return at most six rows.
        stout += orlabel[af] + "\n";

        for(int af2 =0; af2<ORCI[af].length; ++af2){
          stout += ORCI[af][af2] + "\t";
        }

        stout += "\n";

      }


      stout += "\n";
      String ret = "Case-control association test for SNP\n";
      ret += stout;

      // Codes 10 and 11 are left out here; each code indexes both the 18-entry testName array and
      // the returned p-value array.
      int[] testtype = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 12, 13, 14, 15, 16, 17};
      int sum=0;
      for (int i=0;i<t.length;++i){
          for (int j=0;j<t[i].length;++j){
              sum += t[i][j];
          }
      }
      String[] testName = {"2x3 Table ExactP","2x3 Table ChiSqTestP(df=2)","2x2 Table of allele ExactP","2x2 Table of allele ChiSqTestP(df=1)","2x2 Table of Dominant model ExactP","Dominant model ChiSqP or TrendTestP","2x2 Table of Reccesive model ExactP","Reccesive model ChiSqP or TrendTestP","Cockran-Armitage Trend P","TrendChiSqP","Trend ExactP","TrendExactOrChiSq","Case HWE test ChiSqP","Control HWE ChiSqP","Case+Control HWE ChiSqP", "Case HWE ExactP","Control HWE ExactP","Case+Control HWE ExactP"};
      // The log-factorial table covers twice the total count, enough for allele-level tables in
      // which each individual contributes two alleles.
      double[] sl = Fisher.serialLogfact(sum*2);
      double[] snptest = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t,sl,testtype);

      for (int i=0;i<testtype.length;++i) {
          // snptest is indexed by test code, not by position in testtype.
          ret += snptest[testtype[i]] + "\t" + testName[testtype[i]] + "\n";
      }
    CNVcalculator c = new CNVcalculator(t);
      c.testBasic();

    ret += c.StringCNVcalculator("\t", "\n");

      return ret;
  }
    /**
     * Header row whose columns must stay in step with the values written by
     * SNPtestCaseControl2MultValue: counts, totals, allele frequencies, odds ratios, p-values and
     * CNV labels.
     */
    public String SNPtestCaseControl2MultLabel(){

      String stgencnt = "";
        stgencnt += "case11"+"\t"+"case12"+"\t"+"case22"+"\t"+"cont11"+"\t"+"cont12"+"\t"+"cont22"+"\t";
      String orlabel[] = {"ORallele\tCI_1\tCI_2\t","OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t","OR11vs12\tCI_1\tCI_2\t","OR11+12vs22\tCI_1\tCI_2\t","OR11vs12+22\tCI_1\tCI_2\t"};

      String stout = "";
      stout += "allelefreqCase\tallelefreqCont\tallelefreqTotal\t";
      String ret = "Case11\tCase12\tCase22\tControl11\tControl12\tControl22\tCase+Control11\tCase+Control12\tCase+Control22\t";
      ret += stout;

      int[] testtype = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 12, 13, 14, 15, 16, 17};
          for(int i = 0 ; i<orlabel.length; ++i){
          ret += orlabel[i];
          }
      String[] testName = {"2x3 Table ExactP","2x3 Table ChiSqTestP(df=2)","2x2 Table of allele ExactP","2x2 Table of allele ChiSqTestP(df=1)","2x2 Table of Dominant model ExactP","Dominant model ChiSqP or TrendTestP","2x2 Table of Reccesive model ExactP","Reccesive model ChiSqP or TrendTestP","Cockran-Armitage Trend P","TrendChiSqP","Trend ExactP","TrendExactOrChiSq","Case HWE test ChiSqP","Control HWE ChiSqP","Case+Control HWE ChiSqP", "Case HWE ExactP","Control HWE ExactP","Case+Control HWE ExactP"};

      for (int i=0;i<testtype.length;++i) {
          ret += testName[testtype[i]] + "\t";
      }
      ret += CNVcalculator.StringCNVcalculatorMultLabel("\t", "\t");

      return ret;
  }

   /**
    * Same content as SNPtestCaseControl2, but as a single tab-separated row without labels or line
    * breaks, for use under the header from SNPtestCaseControl2MultLabel.
    */
   public String SNPtestCaseControl2MultValue(int[][] t){

      String stgencnt = "";
      String orlabel[] = {"ORallele\tCI_1\tCI_2\t","OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t","OR11vs12\tCI_1\tCI_2\t","OR11+12vs22\tCI_1\tCI_2\t","OR11vs12+22\tCI_1\tCI_2\t"};

      int[][] twoBYthree = t;

      int[] total = new int[3];
      for(int m = 0; m<twoBYthree.length; ++m){
        for(int n = 0; n<twoBYthree[m].length; ++n){
          stgencnt += twoBYthree[m][n] + "\t";
          total[n]+=twoBYthree[m][n];
        }
      }

      for(int m = 0; m < total.length; ++m){
        stgencnt += total[m] + "\t";
      }

      String stout = stgencnt;
      double[] allelefreq = SingleSNPCalculator.alleleFreqwithSum(twoBYthree);
      double[][] ORCI = SingleSNPCalculator.ORset(twoBYthree);

      for(int af = 0; af < allelefreq.length ; ++af){
        stout += allelefreq[af] + "\t";
      }

      for(int af = 0; af <ORCI.length; ++af){

        for(int af2 =0; af2<ORCI[af].length; ++af2){
          stout += ORCI[af][af2] + "\t";
        }

      }


      String ret = "";
      ret += stout;

      int[] testtype = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 12, 13, 14, 15, 16, 17};
      int sum=0;
      for (int i=0;i<t.length;++i){
          for (int j=0;j<t[i].length;++j){
              sum += t[i][j];
          }
      }
      String[] testName = {"2x3 Table ExactP","2x3 Table ChiSqTestP(df=2)","2x2 Table of allele ExactP","2x2 Table of allele ChiSqTestP(df=1)","2x2 Table of Dominant model ExactP","Dominant model ChiSqP or TrendTestP","2x2 Table of Reccesive model ExactP","Reccesive model ChiSqP or TrendTestP","Cockran-Armitage Trend P","TrendChiSqP","Trend ExactP","TrendExactOrChiSq","Case HWE test ChiSqP","Control HWE ChiSqP","Case+Control HWE ChiSqP", "Case HWE ExactP","Control HWE ExactP","Case+Control HWE ExactP"};
      double[] sl = Fisher.serialLogfact(sum*2);
      double[] snptest = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t,sl,testtype);

      for (int i=0;i<testtype.length;++i) {
          ret += snptest[testtype[i]] + "\t";
      }
    CNVcalculator c = new CNVcalculator(t);
      c.testBasic();

    ret += c.StringCNVcalculatorMult("\t", "\t");

      return ret;
  }


  /**
   * Labelled report that includes test code 10, plus the max-trend statistics and the exact
   * max-trend value, before the CNV statistics.
   */
  public String SNPtestCaseControl(int[][] t){
    String ret = "Case-control association test for SNP\n";
    int[] testtype = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 14, 15, 16, 17};
    int sum=0;
    for (int i=0;i<t.length;++i){
        for (int j=0;j<t[i].length;++j){
            sum += t[i][j];
        }
    }
  String[] testName = {"2x3 Table ExactP","2x3 Table ChiSqTestP(df=2)","2x2 Table of allele ExactP","2x2 Table of allele ChiSqTestP(df=1)","2x2 Table of Dominant model ExactP","Dominant model ChiSqP","2x2 Table of Reccesive model ExactP","Reccesive model ChiSqP","Cockran-Armitage Trend P","TrendChiSqP","Trend ExactP","TrendExactOrChiSq","Case HWE test ChiSqP","Control HWE ChiSqP","Case+Control HWE ChiSqP", "Case HWE ExactP","Control HWE ExactP","Case+Control HWE ExactP"};
  double[] sl = Fisher.serialLogfact(sum*2);
  double[] snptest = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t,sl,testtype);

  for (int i=0;i<testtype.length;++i) {
      ret += snptest[testtype[i]] + "\t" + testName[testtype[i]] + "\n";
  }
  double[] maxTrend = SingleSNPCalculator.maxTrend2(t);
  double maxTrendTrueExact3 = SingleSNPCalculator.maxTrend3Exact(t);
  String[] trendSt = {"MaxTrendChi","MaxTrendChiP","Dominant Model Chi","Recessive Model Chi","In Model Range;1=In,0=Out", "Model Range Judger;0-1=In"};
  // trendSt is indexed alongside maxTrend, so maxTrend2 must return at most six values.
  for (int i = 0; i < maxTrend.length; ++i){
    ret += maxTrend[i] + "\t" + trendSt[i] + "\n" ;
  }
  ret += "maxTrendExact\n";

  ret += maxTrendTrueExact3 + "\n";
  CNVcalculator c = new CNVcalculator(t);
  c.testBasic();

  ret += c.StringCNVcalculator("\t", "\n");



  return ret;
  }

  /**
   * Tab-separated value row for the same tests as SNPtestCaseControl, followed by the max-trend
   * values, the exact max-trend value and the CNV row.
   */
  public String SNPtestCaseControlMult(int[][] t){
      String ret = "";
      int[] testtype = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 14, 15, 16, 17};
      int sum=0;
      for (int i=0;i<t.length;++i){
          for (int j=0;j<t[i].length;++j){
              sum += t[i][j];
          }
      }
  String[] testName = {"2x3 Table ExactP","2x3 Table ChiSqTestP(df=2)","2x2 Table of allele ExactP","2x2 Table of allele ChiSqTestP(df=1)","2x2 Table of Dominant model ExactP","Dominant model ChiSqP","2x2 Table of Reccesive model ExactP","Reccesive model ChiSqP","Cockran-Armitage Trend P","TrendChiSqP","Trend ExactP","TrendExactOrChiSq","Case HWE test ChiSqP","Control HWE ChiSqP","Case+Control HWE ChiSqP", "Case HWE ExactP","Control HWE ExactP","Case+Control HWE ExactP"};
  double[] sl = Fisher.serialLogfact(sum*2);
  double[] snptest = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t,sl,testtype);

    for (int i=0;i<testtype.length;++i) {
        ret += snptest[testtype[i]] + "\t";
    }
   double[] maxTrend = SingleSNPCalculator.maxTrend2(t);
    double maxTrendTrueExact3 = SingleSNPCalculator.maxTrend3Exact(t);
  String[] trendSt = {"MaxTrendChi","MaxTrendChiP","Dominant Model Chi","Recessive Model Chi","In Model Range;1=In,0=Out"};
  for (int i = 0; i < maxTrend.length; ++i){
    ret += maxTrend[i] + "\t" ;
  }
      ret += maxTrendTrueExact3 + "\t";
      CNVcalculator c = new CNVcalculator(t);
      c.testBasic();

      ret += c.StringCNVcalculatorMult("\t", "\t");



      return ret;
  }

 /**
  * t rows are phenotype groups and columns are genotypes. Each genotype column is expanded into
  * individual observations whose value is their row index. For example, t = {{2,1},{0,3}} gives
  * dt[0] = {0,0} and dt[1] = {0,1,1,1}. Kruskal-Wallis/Jonckheere results come from these groups,
  * and the heterogeneity chi-square from the raw table.
  */
 public String SNPtestMoreThan2Ph(int[][] t){
  String ret = "";

 double[][] doublet = MiscUtilY.CopyFromIntToDouble2(t);

 // Each genotype group is sized to its column total, so the fill loop below exactly fills it.
 double[][] dt = new double[t[0].length][0];
 int[] npergen = new int[t[0].length];
 for(int i = 0; i < t.length; ++i){
     for (int j=0;j<t[i].length;++j){
        npergen[j]+=t[i][j];
     }
 }

 for(int i=0;i<dt.length;++i){
    dt[i] = new double[npergen[i]];
 }

  // Next write position within each genotype group.
  int[] counterpergen = new int[npergen.length];

     for(int i = 0; i < t.length; ++i){
         for (int j=0;j<t[i].length;++j){
            for (int k=0;k<t[i][j];++k){
                 dt[j][counterpergen[j]] = i;
                 counterpergen[j]+=1;
            }
         }
     }

  // Prints the expanded groups to standard output, one group per line.
  for (int i=0;i<dt.length;++i){
      for(int j=0;j<dt[i].length;++j){
            System.out.print(dt[i][j]+"\t");
      }
      System.out.println();
  }

  kruskalWallisJonckheere kj = new kruskalWallisJonckheere(dt);
  ret += kj.StringKWJT("\t", "\n");

  // Returns the statistic and its p-value, written under the HeteroChi and p labels.
  double[] chihetero = CNVcalculator.Chi(doublet);

  ret += "HeteroChi\tp\n";
  ret += chihetero[0] + "\t" +chihetero[1] + "\n";
  return ret;
 }

  /**
   * Only the CNV statistics for the table, as labelled lines.
   */
  public String CNPdiploidTestCaseControl(int[][] t){
    String ret = "";

    CNVcalculator c = new CNVcalculator(t);
      c.testBasic();

    ret += c.StringCNVcalculator("\t", "\n");

    return ret;
  }

  /**
   * Currently the same output as the heterogeneity chi-square test.
   */
  public String HaplotypeTest(int[][] t){
      String ret = HeteroTest(t);
      return ret;
  }

  public String HeteroTest(int[][] t){
      double[][] dt = MiscUtilY.CopyFromIntToDouble2(t);
      double[] hetero = CNVcalculator.Chi(dt);
      String ret = "HeteroChi\tp\n";
      ret += hetero[0] + "\t" +hetero[1] + "\n";
      return ret;
  }

    /**
     * Uses the three-argument CNVcalculator constructor with two empty strings, followed by
     * testBasicPool instead of testBasic.
     */
    public String CNPtestCopyNumberCaseControl(int[][] t){

    String ret = "";
    String st = "";
    // pooling
    CNVcalculator cnv = new CNVcalculator(t,st,st);
    System.out.println("emhapfreq");
    cnv.testBasicPool();

    ret += cnv.StringCNVcalculator("\t", "\n");

    return ret;
  }

  /**
   * Fits d[1] against d[0] twice, with the two-argument and the three-argument LinearRegression
   * constructors, and reports both fits in that order.
   */
  public String QuantTest(double[][] d){



          String ret = "";
          String st = "";
            LinearRegression lr = new LinearRegression(d[1], d[0]);
          LinearRegression lrLog = new LinearRegression(d[1], d[0],st);

          ret += lr.StringLinReg("\t", "\n");
          ret += lrLog.StringLinReg("\t", "\n");

          return ret;
      }

      /**
       * show blocks until the dialog closes. If it is cancelled, both parts are null, and the
       * concatenation yields the text "nullnull" rather than a path.
       */
      String openfile(){
		      FileDialog fd = new FileDialog(new Frame(), "File Select");
		      fd.show();
		      String fullpath = fd.getDirectory() + fd.getFile();
		      fd.dispose();
		      return fullpath;
	      }

      /**
       * Save counterpart of openfile, with the same blocking and the same "nullnull" result on
       * cancel.
       */
      String writefile(){
	  FileDialog fd = new FileDialog(new Frame(), "File Save", FileDialog.SAVE);
	  fd.show();
	  String fullpath = fd.getDirectory() + fd.getFile();
	  fd.dispose();
	  return fullpath;
      }
}
