/*
 * Reads genotype counts typed into a text area, runs case-control SNP association statistics on
 * each line, and writes one tab-separated result table with a header row. Pressing Calculate makes
 * actionPerformed set pc to 0 and then call either repaint, which reaches paint, or Apaint
 * directly when isApp_ is true. Both paths parse every line into a 2x3 table (case and control
 * rows, genotype columns 11, 12, 22), then join SNPtestCaseControl2MultLabel with one
 * SNPtestCaseControl2MultValue row per line. The field pc is the shared flag: 0 means a
 * calculation is pending and -1 means it has run. The other public methods format single-table
 * reports for SNP, CNP, heterogeneity, multi-group and quantitative tests through the external
 * calculator classes.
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

import javax.swing.JFrame;
import javax.swing.JPanel;

public class SNP_case_control_MultG extends Applet implements ActionListener {
 private int appCount_;
 /**
  * Set to true only by main; when true, the button handler and paint call Apaint directly instead
  * of going through repaint.
  */
 private boolean isApp_;
	
		Button b0,b1,b2,b3,b4;
		TextField tfng,tfnp,tfna,cntRaw,numRec;
		/**
		 * Only the size of this grid is used while the window is built: tf[0].length (20) sets the
		 * length of gentf and of the separator label. paintbk reads its first np rows and ng
		 * columns as the count table.
		 */
		TextField[][] tf=new TextField[5][20];
		TextField[] gentf=new TextField[tf[0].length];
		TextArea result,InTA;
		/**
		 * Starts at 4, so paint only clears the result area until Calculate sets it to 0; each
		 * finished run leaves it at -1, so later repaints keep the shown result.
		 */
		int pc=4;
		JFrame f1;
		JPanel p1, p2;
		TextField Ftf01  = new TextField("", 20);
		TextField Ftf02  = new TextField("", 20);
		Button Fb01,Fb02,Fb03;
		String ifile,ofile;
		boolean file;

		/**
		 * Builds a separate JFrame rather than placing widgets in the applet area; closing that
		 * frame disposes only the window and leaves the host running.
		 */
		public void init(){
		  f1=new JFrame("SNP_calculatorAppletMult 20080513");
			String stline="";
			// Separator width is 20 columns times 8, giving a label of 160 underscores.
			for(int i=0;i<tf[0].length*8;i++){
				stline=stline+"_";
			}
			p1 = new JPanel();
			p2 = new JPanel();
			p1.setLayout(new FlowLayout());
			p2.setLayout(new FlowLayout());
			b0  = new Button("Calculate");
			b0.addActionListener(this);
			p1.add(b0);
			p1.add(new Label(stline));
			result=new TextArea(10,100);
			InTA=new TextArea(10,100);
			p1.add(InTA);
			p1.add(result);
			Container cont=f1.getContentPane();
			cont.setLayout(new GridLayout(2,1));
			cont.add(p1);
			f1.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            f1.pack();
            f1.setSize(800,800);
            f1.setLocationRelativeTo(null);
		    f1.setVisible(true);
      
		}
		/**
		 * Builds no window; the applet container calls init afterwards to create it.
		 */
		public SNP_case_control_MultG(){
			
		}

		/**
		 * Builds the same window as init; x is ignored and only selects this overload for
		 * standalone use.
		 */
		public SNP_case_control_MultG(int x){
			f1=new JFrame("SNP_calculator_Mult");
			String stline="";
			for(int i=0;i<tf[0].length*8;i++){
				stline=stline+"_";
			}
			p1 = new JPanel();
			p2 = new JPanel();
			p1.setLayout(new FlowLayout());
			p2.setLayout(new FlowLayout());
			b0  = new Button("Calculate");
			b0.addActionListener(this);
			p1.add(b0);
			p1.add(new Label(stline));
			result=new TextArea(10,100);
			InTA=new TextArea(10,100);
			p1.add(InTA);
			p1.add(result);
			Container cont=f1.getContentPane();
			cont.setLayout(new GridLayout(2,1));
			cont.add(p1);
			// Unlike init, closing this window ends the whole JVM.
			f1.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            f1.pack();
            f1.setSize(800,800);
            f1.setLocationRelativeTo(null);
		    f1.setVisible(true);
      
		}
		/**
		 * isApp_ is set only after the constructor has shown the window, so clicks from then on go
		 * through Apaint.
		 */
		public static void main(String[] args){
			SNP_case_control_MultG scc=new SNP_case_control_MultG(1);
			scc.isApp_=true;
		}
		
		// Each input line holds six tab-separated counts: case 11/12/22, control 11/12/22
		public void Apaint(){
			System.out.println("A7777");
			String inta=InTA.getText();
			System.out.println(inta);	
			// Lines are split on "\n" only, so every line must hold at least six tab-separated
			// integers; fewer fields throw ArrayIndexOutOfBoundsException and non-numeric text,
			// including a trailing "\r", throws NumberFormatException.
			String[] lines=inta.split("\n");
			System.out.println("length "+lines.length);
			int numrec=lines.length;
			int[][][] data=new int[numrec][2][3];
			for(int i=0;i<data.length;i++){
				String[] elements=lines[i].split("\t");
				int[] tmp=new int[6];
				for(int j=0;j<tmp.length;j++){
					System.out.println(">>"+elements[j]+"<<");
					tmp[j]=Integer.parseInt(elements[j]);					
				}
				data[i][0][0]=tmp[0];
				data[i][0][1]=tmp[1];
				data[i][0][2]=tmp[2];
				data[i][1][0]=tmp[3];
				data[i][1][1]=tmp[4];
				data[i][1][2]=tmp[5];
			}

			// The header is added once and each record then adds one value row, so s grows as
			// header plus all rows.
			String s=SNPtestCaseControl2MultLabel();
			s=s+"\n";
			for(int i=0;i<data.length;i++){
	    String q="";
	
			// Runs on every record: the result area is cleared and refilled with all rows built so
			// far, so after the last pass it shows the complete table. np is fixed at 2, so a
			// value row is always appended.
			if(pc>-1)result.setText("");
			pc=0;
			int np=2;
			if(pc==0){
				s=s;
				if(np==2)s=s+this.SNPtestCaseControl2MultValue(data[i]);
				s=s+q;
				System.out.println("%%%");
				s=s+"\n";
			}
			result.setText(s);
			repaint();
			pc=-1;
			}									
		}		

		
		/**
		 * The Graphics argument is not used; the only output is the result text area, and work
		 * happens only while pc is 0.
		 */
		public void paint(Graphics g){
		
			System.out.println("7777");
			System.out.println("&");
			System.out.println("pc="+pc);

					
			// Any value of 0 or above clears the old result, so the start value 4 gives an empty
			// area before the first calculation.
			if(pc>-1)result.setText("");


			if(pc==0){//SNPCC
			String inta=InTA.getText();
			System.out.println(inta);	
			String[] lines=inta.split("\n");
			System.out.println("length "+lines.length);
			int numrec=lines.length;
			int[][][] data=new int[numrec][2][3];
			int cnt=0;
			for(int i=0;i<data.length;i++){
				String[] elements=lines[i].split("\t");
				int[] tmp=new int[6];
				for(int j=0;j<tmp.length;j++){
					System.out.println(">>"+elements[j]+"<<");
					tmp[j]=Integer.parseInt(elements[j]);					
				}
				data[i][0][0]=tmp[0];
				data[i][0][1]=tmp[1];
				data[i][0][2]=tmp[2];
				data[i][1][0]=tmp[3];
				data[i][1][1]=tmp[4];
				data[i][1][2]=tmp[5];
			}

			String s=SNPtestCaseControl2MultLabel();
			s=s+"\n";
			String q="";
				for(int i=0;i<data.length;i++){
			
			// pc is reset to 0 at the start of each pass so the row is built, then set to -1 at
			// the end; after the loop it stays -1.
			pc=0;
			int np=2;
			if(pc==0){
				s=s;
				if(np==2)s=s+this.SNPtestCaseControl2MultValue(data[i]);
				s=s+q;
				System.out.println("%%%");
				s=s+"\n";
			}
			result.setText(s);
			if(!isApp_){
			repaint();
			}else{
				this.Apaint();
			}
			pc=-1;
			}
			return;

			}//if(pc==0)
			
		}

			
		/**
		 * Takes the table size from tfng (columns) and tfnp (rows) and the counts from the tf
		 * grid, then picks a report by pc: 0 SNP, 1 CNP diplotype, 2 copy-number sum, 3 a fixed
		 * placeholder message.
		 */
		public void paintbk(Graphics g){
		
			System.out.println("7777");
			int ng=Integer.parseInt(tfng.getText());
			int np=Integer.parseInt(tfnp.getText());
			// The result is discarded; the call only makes non-numeric text in tfna throw.
			Integer.parseInt(tfna.getText());
			int[][] d=new int[np][ng];
			for(int i=0;i<np;i++){
				for(int j=0;j<ng;j++){
					d[i][j]=Integer.parseInt(tf[i][j].getText());
				}
			}
			String s="string";
			
			if(pc>-1){
				// Clears a fixed 788 by 599 area whatever the real component size is.
				g.clearRect(0,0,788,599);
				result.setText("");
			}
			if(pc==0){
				s=("SNP analysis");
				s=this.SNPtestCaseControl(d);
				result.setText(s);
				if(!isApp_){
					repaint();
				}else{
						Apaint();
				}	
				pc=-1;
			}else if(pc==1){
				s=("CNP analysis\n CNP genotype is diplotype");			
				s=this.CNPdiploidTestCaseControl(d);
				result.setText(s);
				if(!isApp_){
					repaint();
				}else{
						Apaint();
				}	
				pc=-1;
			}else if(pc==2){
				// This branch keeps its heading by appending the report to it, while the earlier
				// branches replace their heading with the report.
				s="CNP analysis\nCNP genotype is sum of copy number";			
				s= s+this.CNPtestCopyNumberCaseControl(d);
				result.setText(s);
				if(!isApp_){
					repaint();
				}else{
						Apaint();
				}	
				pc=-1;
			}else if(pc==3){
				s="Haplotype analysis in preparation.";			
				result.setText(s);
				if(!isApp_){
					repaint();
				}else{
						Apaint();
				}	
				pc=-1;
			}

		}
			/**
			 * Only b0 starts a calculation; the file flag is set true for any event source.
			 */
			public void actionPerformed(ActionEvent ae) {
			System.out.println("6666F");
			file=true;
			if(ae.getSource()==b0){
					System.out.println("b0");
					pc=0;
					if(!isApp_){
						repaint();
					}else{
						Apaint();
					}	
			} 			

			}
			
			
			/**
			 * Builds a multi-line report for one 2x3 table: the counts, the per-genotype column
			 * totals, the allele frequencies, the odds-ratio sets with intervals, one line per
			 * selected test p-value, then the CNV calculator report.
			 */
			public String SNPtestCaseControl2(int[][] t){
			String stgencnt="case11\tcase12\tcase22\tcont11\tcont12\tcont22\n";
			String[] orlabel={"ORallele\tCI_1\tCI_2\t","OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t","OR11vs12\tCI_1\tCI_2\t","OR11+12vs22\tCI_1\tCI_2\t","OR11vs12+22\tCI_1\tCI_2\t"};
			int[][] twoBYthree=t;
			int[] total=new int[3];
			for(int m=0;m<twoBYthree.length;m++){
				for(int n=0;n<twoBYthree[m].length;n++){
					stgencnt=stgencnt+twoBYthree[m][n]+"\t";
					// Adds case and control counts per genotype; {{10,20,30},{15,25,35}} gives
					// totals 25, 45, 65.
					total[n]=total[n]+twoBYthree[m][n];
				}
			}
			for(int m=0;m<total.length;m++)stgencnt=stgencnt+total[m]+"\t";
			String stout=stgencnt;
			stout=stout+"\n";
			stout=stout+"allelefreqCase\tallelefreqCont\tallelefreqTotal\n";
			double[] allelefreq=SingleSNPCalculator.alleleFreqwithSum(twoBYthree);
			double[][] ORCI=SingleSNPCalculator.ORset(twoBYthree);
			for(int af=0;af<allelefreq.length;af++){
				stout=stout+allelefreq[af]+"\t";
			}
			stout=stout+"\n";

			for(int af=0;af<ORCI.length;af++){
				// orlabel has six entries, so ORset must return at most six rows.
				stout=stout+orlabel[af]+"\n";
				for(int af2=0;af2<ORCI[af].length;af2++){
					stout=stout+ORCI[af][af2]+"\t";
				}
				stout=stout+"\n";
			}
			stout=stout+"\n";
			
			String ret="Case-control association test for SNP\n";
			ret=ret+stout;

			int[] is=new int[16];
			// is[0] stays 0 by default, so the selected test indices are 0 to 9 and 12 to 17;
			// indices 10 and 11 (Trend ExactP and TrendExactOrChiSq) are left out.
			is[1]=1;is[2]=2;is[3]=3;is[4]=4;is[5]=5;is[6]=6;is[7]=7;is[8]=8;is[9]=9;
			is[10]=12;is[11]=13;is[12]=14;is[13]=15;is[14]=16;is[15]=17;
			int[] testtype=is;

			int sum=0;
			for(int i=0;i<t.length;i++){
				for(int j=0;j<t[i].length;j++){
					sum=sum+t[i][j];
				}
			}
			String[] testName=new String[]{"2x3 Table ExactP","2x3 Table ChiSqTestP(df=2)"
					,"2x2 Table of allele ExactP","2x2 Table of allele ChiSqTestP(df=1)"
					,"2x2 Table of Dominant model ExactP","Dominant model ChiSqP or TrendTestP"
					,"2x2 Table of Reccesive model ExactP","Reccesive model ChiSqP or TrendTestP"
					,"Cockran-Armitage Trend P","TrendChiSqP","Trend ExactP","TrendExactOrChiSq"
					,"Case HWE test ChiSqP","Control HWE ChiSqP","Case+Control HWE ChiSqP"
					,"Case HWE ExactP","Control HWE ExactP","Case+Control HWE ExactP"};
			
			// The table from serialLogfact is sized from twice the total count; with the example
			// counts sum is 135, so 270 is passed.
			double[] sl=Fisher.serialLogfact(2*sum);
			double[] snptest=SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t,sl,testtype);
			for(int i=0;i<testtype.length;i++){
				// snptest is indexed by test number, not by position, so it must have at least 18
				// entries for index 17.
				ret=ret+snptest[testtype[i]]+"\t"+testName[testtype[i]]+"\n";
			}

			CNVcalculator c=new CNVcalculator(t);
			c.testBasic();
			ret=ret+c.StringCNVcalculator("\t","\n");
		
			return ret;
			}
			/**
			 * Header row for the one-line-per-record output. Its column order (9 counts, 3 allele
			 * frequencies, 6 OR groups of three, 16 test names, CNV labels) must match
			 * SNPtestCaseControl2MultValue exactly, so a change in one needs the same change in
			 * the other.
			 */
			public String SNPtestCaseControl2MultLabel(){
			String stgencnt="case11\tcase12\tcase22\tcont11\tcont12\tcont22\t";
			String[] orlabel={"ORallele\tCI_1\tCI_2\t","OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t","OR11vs12\tCI_1\tCI_2\t","OR11+12vs22\tCI_1\tCI_2\t","OR11vs12+22\tCI_1\tCI_2\t"};
			String stout="";
			stout=stout+"allelefreqCase\tallelefreqCont\tallelefreqTotal\t";
			String ret="Case11\tCase12\tCase22\tControl11\tControl12\tControl22\tCase+Control11\tCase+Control12\tCase+Control22\t";
			ret=ret+stout;

			int[] is=new int[16];
			is[1]=1;is[2]=2;is[3]=3;is[4]=4;is[5]=5;is[6]=6;is[7]=7;is[8]=8;is[9]=9;
			is[10]=12;is[11]=13;is[12]=14;is[13]=15;is[14]=16;is[15]=17;
			int[] testtype=is;
			for(int i=0;i<orlabel.length;i++)ret=ret+orlabel[i];
			String[] testName=new String[]{"2x3 Table ExactP","2x3 Table ChiSqTestP(df=2)"
					,"2x2 Table of allele ExactP","2x2 Table of allele ChiSqTestP(df=1)"
					,"2x2 Table of Dominant model ExactP","Dominant model ChiSqP or TrendTestP"
					,"2x2 Table of Reccesive model ExactP","Reccesive model ChiSqP or TrendTestP"
					,"Cockran-Armitage Trend P","TrendChiSqP","Trend ExactP","TrendExactOrChiSq"
					,"Case HWE test ChiSqP","Control HWE ChiSqP","Case+Control HWE ChiSqP"
					,"Case HWE ExactP","Control HWE ExactP","Case+Control HWE ExactP"};
			for(int i=0;i<testtype.length;i++)ret=ret+testName[testtype[i]]+"\t";
			ret=ret+CNVcalculator.StringCNVcalculatorMultLabel("\t","\t");
			return ret;
			}
			/**
			 * Builds one tab-separated row in the column order of SNPtestCaseControl2MultLabel,
			 * with no line break; the caller adds "\n". For {{10,20,30},{15,25,35}} it starts 10
			 * 20 30 15 25 35 25 45 65.
			 */
			public String SNPtestCaseControl2MultValue(int[][] t){
			String stgencnt="";
			String[] orlabel={"ORallele\tCI_1\tCI_2\t","OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t","OR11vs12\tCI_1\tCI_2\t","OR11+12vs22\tCI_1\tCI_2\t","OR11vs12+22\tCI_1\tCI_2\t"};

			int[][] twoBYthree=t;
			int[] total=new int[3];
			for(int m=0;m<twoBYthree.length;m++){
				for(int n=0;n<twoBYthree[m].length;n++){
					stgencnt=stgencnt+twoBYthree[m][n]+"\t";
					total[n]=total[n]+twoBYthree[m][n];
				}
			}
			for(int m=0;m<total.length;m++)stgencnt=stgencnt+total[m]+"\t";
			String stout=stgencnt;
			double[] allelefreq=SingleSNPCalculator.alleleFreqwithSum(twoBYthree);
			double[][] ORCI=SingleSNPCalculator.ORset(twoBYthree);
			// The header names three frequency columns and six OR groups of three values, so these
			// loops must give that many values or the columns shift.
			for(int af=0;af<allelefreq.length;af++){
				stout=stout+allelefreq[af]+"\t";
			}
			for(int af=0;af<ORCI.length;af++){
				for(int af2=0;af2<ORCI[af].length;af2++){
					stout=stout+ORCI[af][af2]+"\t";
				}
			}
			
			String ret="";
			ret=ret+stout;

			int[] is=new int[16];
			is[1]=1;is[2]=2;is[3]=3;is[4]=4;is[5]=5;is[6]=6;is[7]=7;is[8]=8;is[9]=9;
			is[10]=12;is[11]=13;is[12]=14;is[13]=15;is[14]=16;is[15]=17;
			int[] testtype=is;

			int sum=0;
			for(int i=0;i<t.length;i++){
				for(int j=0;j<t[i].length;j++){
					sum=sum+t[i][j];
				}
			}
			String[] testName=new String[]{"2x3 Table ExactP","2x3 Table ChiSqTestP(df=2)"
					,"2x2 Table of allele ExactP","2x2 Table of allele ChiSqTestP(df=1)"
					,"2x2 Table of Dominant model ExactP","Dominant model ChiSqP or TrendTestP"
					,"2x2 Table of Reccesive model ExactP","Reccesive model ChiSqP or TrendTestP"
					,"Cockran-Armitage Trend P","TrendChiSqP","Trend ExactP","TrendExactOrChiSq"
					,"Case HWE test ChiSqP","Control HWE ChiSqP","Case+Control HWE ChiSqP"
					,"Case HWE ExactP","Control HWE ExactP","Case+Control HWE ExactP"};
			
			double[] sl=Fisher.serialLogfact(2*sum);
			double[] snptest=SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t,sl,testtype);
			for(int i=0;i<testtype.length;i++){
				ret=ret+snptest[testtype[i]]+"\t";
			}

			CNVcalculator c=new CNVcalculator(t);
			c.testBasic();
			ret=ret+c.StringCNVcalculatorMult("\t","\t");
		
			return ret;
			}
			/**
			 * Multi-line single-table report like SNPtestCaseControl2 but without counts or odds
			 * ratios, adding the max-trend results and the maxTrend3Exact value.
			 */
			public String SNPtestCaseControl(int[][] t){
			String ret="Case-control association test for SNP\n";

			int[] is=new int[17];
			is[1]=1;is[2]=2;is[3]=3;is[4]=4;is[5]=5;is[6]=6;is[7]=7;is[8]=8;is[9]=9;
			// Seventeen indices: 0 to 10 and 12 to 17, so Trend ExactP is included here and only
			// TrendExactOrChiSq is skipped.
			is[10]=10;is[11]=12;is[12]=13;is[13]=14;is[14]=15;is[15]=16;is[16]=17;
			int[] testtype=is;

			int sum=0;
			for(int i=0;i<t.length;i++){
				for(int j=0;j<t[i].length;j++){
					sum=sum+t[i][j];
				}
			}
			String[] testName=new String[]{"2x3 Table ExactP","2x3 Table ChiSqTestP(df=2)"
					,"2x2 Table of allele ExactP","2x2 Table of allele ChiSqTestP(df=1)"
					,"2x2 Table of Dominant model ExactP","Dominant model ChiSqP"
					,"2x2 Table of Reccesive model ExactP","Reccesive model ChiSqP"
					,"Cockran-Armitage Trend P","TrendChiSqP","Trend ExactP","TrendExactOrChiSq"
					,"Case HWE test ChiSqP","Control HWE ChiSqP","Case+Control HWE ChiSqP"
					,"Case HWE ExactP","Control HWE ExactP","Case+Control HWE ExactP"};
			
			double[] sl=Fisher.serialLogfact(2*sum);
			double[] snptest=SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t,sl,testtype);
			for(int i=0;i<testtype.length;i++){
				ret=ret+snptest[testtype[i]]+"\t"+testName[testtype[i]]+"\n";
			}
			 
			double[] maxTrend=SingleSNPCalculator.maxTrend2(t);
			double maxTrendTrueExact3=SingleSNPCalculator.maxTrend3Exact(t);
			String[] trendSt={"MaxTrendChi","MaxTrendChiP","Dominant Model Chi","Recessive Model Chi","In Model Range;1=In,0=Out", "Model Range Judger;0-1=In"};
            // Labels are taken by position from trendSt, so maxTrend2 must return at most six
            // values.
            for(int i=0;i<maxTrend.length;i++)ret=ret+maxTrend[i]+"\t"+trendSt[i]+"\n";
            ret=ret+"maxTrendExact\n";
            ret=ret+maxTrendTrueExact3+"\n";
			
		
			CNVcalculator c=new CNVcalculator(t);
			c.testBasic();
			ret=ret+c.StringCNVcalculator("\t","\n");
		
			return ret;
			}
			/**
			 * Same values as SNPtestCaseControl in the same order, written as one tab-separated
			 * row without labels.
			 */
			public String SNPtestCaseControlMult(int[][] t){
			String ret="";

			int[] is=new int[17];
			is[1]=1;is[2]=2;is[3]=3;is[4]=4;is[5]=5;is[6]=6;is[7]=7;is[8]=8;is[9]=9;
			is[10]=10;is[11]=12;is[12]=13;is[13]=14;is[14]=15;is[15]=16;is[16]=17;
			int[] testtype=is;

			int sum=0;
			for(int i=0;i<t.length;i++){
				for(int j=0;j<t[i].length;j++){
					sum=sum+t[i][j];
				}
			}
			String[] testName=new String[]{"2x3 Table ExactP","2x3 Table ChiSqTestP(df=2)"
					,"2x2 Table of allele ExactP","2x2 Table of allele ChiSqTestP(df=1)"
					,"2x2 Table of Dominant model ExactP","Dominant model ChiSqP"
					,"2x2 Table of Reccesive model ExactP","Reccesive model ChiSqP"
					,"Cockran-Armitage Trend P","TrendChiSqP","Trend ExactP","TrendExactOrChiSq"
					,"Case HWE test ChiSqP","Control HWE ChiSqP","Case+Control HWE ChiSqP"
					,"Case HWE ExactP","Control HWE ExactP","Case+Control HWE ExactP"};
			
			double[] sl=Fisher.serialLogfact(2*sum);
			double[] snptest=SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t,sl,testtype);
			for(int i=0;i<testtype.length;i++){
				ret=ret+snptest[testtype[i]]+"\t";
			}
			 
			double[] maxTrend=SingleSNPCalculator.maxTrend2(t);
			double maxTrendTrueExact3=SingleSNPCalculator.maxTrend3Exact(t);
			String[] trendSt={"MaxTrendChi","MaxTrendChiP","Dominant Model Chi","Recessive Model Chi","In Model Range;1=In,0=Out"};
            for(int i=0;i<maxTrend.length;i++)ret=ret+maxTrend[i]+"\t";
            ret=ret+maxTrendTrueExact3+"\t";
            
			CNVcalculator c=new CNVcalculator(t);
			c.testBasic();
			ret=ret+c.StringCNVcalculatorMult("\t","\t");
		
			return ret;
			}
			/**
			 * Turns a count table into one group per column for a Kruskal-Wallis / Jonckheere
			 * calculation: group j lists the row index i repeated t[i][j] times. For {{2,0},{1,3}}
			 * the groups are {0,0,1} and {1,1,1}. A heterogeneity chi-square on the same counts is
			 * then appended.
			 */
			public String SNPtestMoreThan2Ph(int[][] t){
			String ret="";
			double[][] doublet=MiscUtilY.CopyFromIntToDouble2(t);
			// Group count comes from t[0].length, so t must have at least one row and all rows are
			// taken to have that many columns.
			double[][] dt=new double[t[0].length][0];
			int[] npergen=new int[t[0].length];
			for(int i=0;i<t.length;i++){
				for(int j=0;j<t[i].length;j++){
					npergen[j]=npergen[j]+t[i][j];
				}
			}
			for(int i=0;i<dt.length;i++)dt[i]=new double[npergen[i]];	
			int[] counterpergen=new int[npergen.length];
			for(int i=0;i<t.length;i++){
				for(int j=0;j<t[i].length;j++){
					for(int k=0;k<t[i][j];k++){
						// counterpergen[j] is the next free slot in group j; npergen[j] sized that
						// group, so the slot never runs past its end.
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
			ret=ret+kj.StringKWJT("\t","\n");
			double[] chihetero=CNVcalculator.Chi(doublet);
			ret=ret+"HeteroChi\tp\n";
			ret=ret+chihetero[0]+"\t"+chihetero[1]+"\n";
			return ret;
			}

			
			public String CNPdiploidTestCaseControl(int[][] t){
			String ret="";
			// Reports only the CNV calculator results for the table, after testBasic has run on
			// it.
			CNVcalculator c=new CNVcalculator(t);
			c.testBasic();
			ret=ret+c.StringCNVcalculator("\t","\n");
			return ret;
			}
			/**
			 * Gives the same heterogeneity chi-square output as HeteroTest.
			 */
			public String HaplotypeTest(int[][] t){
				String ret=HeteroTest(t);
				return ret;
			}
			public String HeteroTest(int[][] t){
			double[][] dt=MiscUtilY.CopyFromIntToDouble2(t);
			// Element 0 of the returned array is printed as the statistic and element 1 as its
			// p-value.
			double[] hetero=CNVcalculator.Chi(dt);
			String ret="HeteroChi\tp\n";
			ret=ret+hetero[0]+"\t"+hetero[1]+"\n";
			return ret;
			}

			public String CNPtestCopyNumberCaseControl(int[][] t){
				String ret="";
				String st="";
				// Uses the three-argument constructor with two empty strings and runs
				// testBasicPool instead of testBasic.
				CNVcalculator cnv=new CNVcalculator(t,st,st);
				System.out.println("emhapfreq");
				cnv.testBasicPool();
				ret=ret+cnv.StringCNVcalculator("\t","\n");
				return ret;
			}
            public String QuantTest(double[][] d){
    	
            	String ret="";
            	String st="";
            	// d must have at least two rows; d[1] is passed as the first argument and d[0] as
            	// the second to both fits.
            	LinearRegression lr=new LinearRegression(d[1],d[0]);
            	// A second fit made with the three-argument constructor is printed after the first
            	// one.
            	LinearRegression lrLog=new LinearRegression(d[1],d[0],st);
            	ret=ret+lr.StringLinReg("\t","\n");
            	ret=ret+lrLog.StringLinReg("\t","\n");
            	return ret;
            }
           
            String openfile(){
        		FileDialog fd=new FileDialog(new Frame(),"File Select");
        		fd.show();
        		// When the dialog is cancelled both parts are null, so the joined path becomes the
        		// text "nullnull" instead of null.
        		String fullpath=fd.getDirectory()+fd.getFile();
        		fd.dispose();
        		return fullpath;
        	}
            String writefile(){
        		// Same as openfile but in save mode, with the same "nullnull" result on cancel.
        		FileDialog fd=new FileDialog(new Frame(),"File Save",FileDialog.SAVE);
        		fd.show();
        		String fullpath=fd.getDirectory()+fd.getFile();
        		fd.dispose();
        		return fullpath;
        	}
}
