/*
 * Computes association statistics for SNP case/control genotype tables and writes them as
 * tab-separated rows. main reads one file of 2x3 count tables (cases and controls by genotype
 * 11/12/22). For each row it writes the counts, allele frequencies, odds ratios, chosen test
 * p-values, a CrossTriangleX summary and exact-versus-chi-square probability ratios over a grid of
 * R values. The SNPtestCaseControl2Mult* methods build the value strings and their matching header
 * strings, and main pairs one of each. run does a multi-study meta-analysis driven by a config
 * file, and closeQuietly releases streams when either entry point fails.
 */
package RenraVel;

import RenreDor.SingleSNPtest4;

import CNV.CNVcalculator;

import WelraVia.CompareMantelHaenszel;
import WelraVia.Dersimonian;
import WelraVia.Fisher;
import WelraVia.MiscUtilY;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import mireVik.CrossTriangleX;

/**
 * Holds only static methods and no fields, so calls share no state beyond their arguments and the
 * files they touch.
 */
public class fromFile2TrianglePlus {
	/**
	 * Each recognised flag reads its value from the next argument, but the loop does not skip that
	 * value, so it is also checked as a flag name. A flag given last with no value throws
	 * ArrayIndexOutOfBoundsException, which is not caught here.
	 */
	public static void main(String[] args){
		String infile="";
		boolean header=false;
		boolean markercol=true;
		// Zero-based field indices used directly on the split line: slots 0-2 are the case counts
		// for 11/12/22, slots 3-5 the control counts, and slot 6 the marker-ID field.
		int[] colums=new int[7];
		String outfile="";
		int[] testTypes=new int[0];
		for(int i=0;i<args.length;i++){
			if(args[i].equals("-infile")){
				infile=args[i+1];
			}else if(args[i].equals("-header")){
				if(args[i+1].equals("0")){
					header=false;
				}else if(args[i+1].equals("1")){
					header=true;
				}
			}else if(args[i].equals("-marker")){
				if(args[i+1].equals("0")){
					markercol=false;
				}else if(args[i+1].equals("1")){
					markercol=true;
				}
			}else if(args[i].equals("-columns")){
				String[] tmp=args[i+1].split(",");
				if(markercol){
					for(int j=0;j<7;j++){
						colums[j]=Integer.parseInt(tmp[j]);
					}
				}else{
					for(int j=0;j<6;j++){
						colums[j]=Integer.parseInt(tmp[j]);
					}
				}
			}else if(args[i].equals("-testtypes")){
				String[] tmp=args[i+1].split(",");
				testTypes=new int[tmp.length];
				for(int j=0;j<testTypes.length;j++){
					testTypes[j]=Integer.parseInt(tmp[j]);
				}
			}else if(args[i].equals("-outfile")){
				outfile=args[i+1];
			}
		}
		System.out.println("infile="+infile);
		System.out.println("outfile="+outfile);
		System.out.println("marker="+markercol);
		System.out.println("header="+header);
		System.out.println("columns\n");
		for(int i=0;i<colums.length;i++){
			System.out.print(colums[i]+"\t");
		}
		System.out.println("testTypes");
		for(int i=0;i<testTypes.length;i++){
			System.out.print(testTypes[i]+"\t");
		}
		System.out.println();
		
		BufferedWriter[] writer=new BufferedWriter[1];
		writer[0]=null;
		try{
			writer[0]=new BufferedWriter(new FileWriter(outfile));
			// The input is opened twice: the first pass only counts lines so the arrays can be
			// sized, and the second pass parses them.
			FileInputStream[] filesStream=new FileInputStream[2];
			filesStream[0]=new FileInputStream(infile);
			BufferedReader countReader=new BufferedReader(new InputStreamReader(filesStream[0]));
			//count data
			int linenum=0;
			// Counts every line, the header included; numdata below removes the header from the
			// total.
			while(countReader.readLine()!=null){
				linenum++;
			}
			boolean remain2=true;
			int counter=0;
			// With a header, counter starts at -1, so the first line is skipped and the first data
			// line lands at index 0.
			if(header){
				counter=-1;
			}
			//output Label;
			String s="";
			// The header row is not ended here; the CrossTriangleX labels and ratio column names
			// are appended later and the newline follows them. "r_0" labels the maxTrend2 element
			// written after the p-values.
			if(markercol){
				s=s+"markerID\t";
			}
			s=s+SNPtestCaseControl2MultLabelType(testTypes);
			s=s+"r_0\t";
			
			Run.out3File(writer[0], s);
			filesStream[0].close();
			countReader.close();
			filesStream[1]=new FileInputStream(infile);

			BufferedReader br=new BufferedReader(new InputStreamReader(filesStream[1]));
			// Number of tables to fill; for example, 101 lines with a header give 100.
			int numdata=linenum;
			if(header) numdata--;
			String[] markernames=new String[numdata];
			int[][][] tables=new int[numdata][2][3];
			// Largest six-cell total over all rows, used once to size the shared log-factorial
			// table.
			int maxsum=0;
			//read data and make tables;
			for(int x=0;x<linenum;x++){
				String line=br.readLine();
				String lineplus=line+"%%";
				// Header line: nothing is stored, and the counter++ below moves the index from -1
				// to 0.
				if(counter<0){
					
				}else if(lineplus.equals("null%%")){
					remain2=false;
					break;
				}else{//get data
					String[] data=line.split("\t");
					// A row with fewer than six fields ends parsing; the remaining tables stay all
					// zero and their marker names stay null, yet they are still written out later.
					if(data.length<6){
						break;
					}
					String markername="";
					if(markercol) markernames[counter]=data[colums[6]];
					int[][] table=new int[2][3];
					tables[counter][0][0]=Integer.parseInt(data[colums[0]]);
					tables[counter][0][1]=Integer.parseInt(data[colums[1]]);
					tables[counter][0][2]=Integer.parseInt(data[colums[2]]);
					tables[counter][1][0]=Integer.parseInt(data[colums[3]]);
					tables[counter][1][1]=Integer.parseInt(data[colums[4]]);
					tables[counter][1][2]=Integer.parseInt(data[colums[5]]);
					// For example, case 10/20/30 and control 15/25/35 give 135.
					int tmpmax=tables[counter][0][0]+tables[counter][0][1]+tables[counter][0][2]+tables[counter][1][0]+tables[counter][1][1]+tables[counter][1][2];
					if(maxsum<tmpmax) maxsum=tmpmax;

				}
				counter++;
				System.out.println("counter="+counter);
			}
			
			// Uses the first table only to obtain a CrossTriangleX whose labels head the columns,
			// so at least one data row must exist or tables[0] throws.
			CrossTriangleX headerTriangle=CrossTriangleX.MakeCrossTriangle(tables[0]);
			String ctlabel=headerTriangle.StringInfoLabel("\t","\t");
			Run.out3File(writer[0], ctlabel);
			Run.out3File(writer[0], "P(Ex)/P(chi2)\t");
			Run.out3File(writer[0], "(Pr(Ex)/Pr(chi2))/(P(Ex)/P(chi2))\t");
			Run.out3File(writer[0], "Pr(Ex)/Pr(chi2)(R=1)\tPr(Ex)/Pr(chi2)(min)\tPr(Ex)/Pr(chi2)(max)\t");
			Run.out3File(writer[0], "\n");

			// Built once and shared by every row, sized from twice the largest total; maxsum 135
			// passes 270. Each row's tests read it through the SL variant.
			double[] sl=Fisher.serialLogfact(2*maxsum);
			
			for(int i=0;i<tables.length;i++){
				//concat data;
				String result="";
				
				if(markercol) result=result+markernames[i]+"\t";
				// Element 5 is written right after the p-values, in the column labelled r_0.
				double[] maxtrend2=SingleSNPCalculator.maxTrend2(tables[i]);
				result=result+SNPtestCaseControl2MultValueTypeSL(tables[i],testTypes,sl);
				//add Cross triangle
				result=result+maxtrend2[5]+"\t";
				CrossTriangleX ct=CrossTriangleX.MakeCrossTriangle(tables[i]);
				result=result+ct.StringInfo("\t","\t");
				// Copies the counts to doubles, the form PrRatioChiPrExPrPerRsMinMax takes.
				double[][] tableDouble=new double[tables[i].length][tables[i][0].length];
				for(int j=0;j<tableDouble.length;j++){
					for(int k=0;k<tableDouble[j].length;k++){
						tableDouble[j][k]=tables[i][j][k];
					}
				}
				// N values evenly spaced from 0 to 1 inclusive as j/(N-1): j=0 gives 0, j=33 gives
				// 0.333..., j=99 gives 1.
				int N=100;
				double[] Rs=new double[N];
				for(int j=0;j<Rs.length;j++){
					Rs[j]=(double)j/(double)(N-1);
				}
				
				// Row 1 supplies the three values written under the R=1, min and max headings. Row
				// 0 is written further on as one comma-joined field.
				double[][] PrExPerPrchi2=CrossTriangleX.PrRatioChiPrExPrPerRsMinMax(tableDouble, 2, Rs);
				// Codes 0 and 1 are the types the label lists name as the 2x3 exact p and the 2x3
				// chi-square p (df=2), giving the ratio's numerator and denominator.
				int[] testtypesforratio={0,1};
				double[] Ps=SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tables[i], sl, testtypesforratio);
				System.out.println("Ps[0]Ps[1]\t"+Ps[0]+"\t"+Ps[1]);
				// Double division, so a zero chi-square p yields Infinity or NaN in the output
				// rather than an exception.
				double PexperPchi2=Ps[0]/Ps[1];
				System.out.println("Ps[0]/Ps[1]\t"+PexperPchi2);
				result=result+PexperPchi2+"\t";
				// Scales the R=1 ratio by the observed table's ratio; a value of 1 means they
				// agree.
				double PrexperPrchi2perpexperpchi2=PrExPerPrchi2[1][0]/PexperPchi2;
				result=result+PrexperPrchi2perpexperpchi2+"\t";
				result=result+PrExPerPrchi2[1][0]+"\t"+PrExPerPrchi2[1][1]+"\t"+PrExPerPrchi2[1][2]+"\t";//R=1 min max
				// Each entry is followed by a comma, including the last, and then a single tab
				// closes the field.
				for(int j=0;j<PrExPerPrchi2[0].length;j++){
					result=result+PrExPerPrchi2[0][j]+",";
				}
				result=result+"\t";
				result=result+"\n";
				Run.out3File(writer[0], result);
			}
			// The writer is closed only on the success path; the catch block closes it without
			// reporting close errors.
			writer[0].close();
			System.out.println("closed");
		}catch (Exception e){
			// Any failure, such as an unreadable file, a non-numeric count or a missing column,
			// ends main here with whatever rows were already written left in the output.
			e.printStackTrace();
			closeQuietly(writer[0]);
			
		}
		
	}
	/**
	 * Row layout: the six counts, the three genotype column totals, the allele frequencies, the
	 * flattened OR/CI rows, then one p-value per requested type. It builds its own log-factorial
	 * table from this table's total.
	 */
	public static String SNPtestCaseControl2MultValueType(int[][] t,int[] type){
		String stgencnt="";
		String orlabel[]={"ORallele\tCI_1\tCI_2\t","OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t",
				"OR11vs12\tCI_1\tCI_2\t","OR11+12vs22\tCI_1\tCI_2\t","OR11vs12+22\tCI_1\tCI_2\t"};
		
		int[][] twoBYthree=t;
		int total[]=new int[3];
		// Row-major walk, so counts come out case 11,12,22 then control 11,12,22, and total[n]
		// sums genotype n over both groups; the example above gives totals 25, 45, 65.
		for(int m=0;m<twoBYthree.length;m++){
			for(int n=0;n<twoBYthree[m].length;n++){
				stgencnt=stgencnt+twoBYthree[m][n]+"\t";
				total[n]=total[n]+twoBYthree[m][n];
			}
		}
		for(int m=0;m<total.length;m++){
			stgencnt=stgencnt+total[m]+"\t";
		}
		String stout=stgencnt;
		double[] allelefreq=SingleSNPCalculator.alleleFreqwithSum(twoBYthree);
		double[][] ORCI=SingleSNPCalculator.ORset(twoBYthree);
		
		for(int af=0;af<allelefreq.length;af++){stout=stout+allelefreq[af]+"\t";}
		for(int af=0;af<ORCI.length;af++){
			for(int af2=0;af2<ORCI[af].length;af2++){
				stout=stout+ORCI[af][af2]+"\t";				
			}
		}
		
		String ret="";
		ret=ret+stout;
		int[] testtype=type;
		int sum=0;
		for(int i=0;i<t.length;i++){
			for(int j=0;j<t[i].length;j++){
				sum=sum+t[i][j];
			}
		}
		
		String[] testName={
				"2x3 Table ExactP",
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
		// Sized to twice this table's total, so it is rebuilt on every call; main avoids that cost
		// by using the SL variant.
		double[] sl=Fisher.serialLogfact(sum*2);
		double[] snptest=SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t, sl, testtype);
		// The result array is indexed by type code, so values come out in the order the caller
		// listed the codes, and duplicate codes repeat their value.
		for(int i=0;i<testtype.length;i++){
			ret=ret+snptest[testtype[i]]+"\t";
		}
		return ret;
	}
	/**
	 * Same output as SNPtestCaseControl2MultValueType, but it uses the caller's log-factorial
	 * table, which must be large enough for this table; main sizes it from twice the largest row
	 * total.
	 */
	public static String SNPtestCaseControl2MultValueTypeSL(int[][] t,int[] type,double[] logFact){
		String stgencnt="";
		String orlabel[]={"ORallele\tCI_1\tCI_2\t","OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t",
				"OR11vs12\tCI_1\tCI_2\t","OR11+12vs22\tCI_1\tCI_2\t","OR11vs12+22\tCI_1\tCI_2\t"};
		int[][] twoBYthree=t;
		int total[]=new int[3];
		for(int m=0;m<twoBYthree.length;m++){
			for(int n=0;n<twoBYthree[m].length;n++){
				stgencnt=stgencnt+twoBYthree[m][n]+"\t";
				total[n]=total[n]+twoBYthree[m][n];
			}
		}
		for(int m=0;m<total.length;m++){
			stgencnt=stgencnt+total[m]+"\t";
		}
		String stout=stgencnt;
		double[] allelefreq=SingleSNPCalculator.alleleFreqwithSum(twoBYthree);
		double[][] ORCI=SingleSNPCalculator.ORset(twoBYthree);
		
		for(int af=0;af<allelefreq.length;af++){stout=stout+allelefreq[af]+"\t";}
		for(int af=0;af<ORCI.length;af++){
			for(int af2=0;af2<ORCI[af].length;af2++){
				stout=stout+ORCI[af][af2]+"\t";				
			}
		}
		String ret="";
		ret=ret+stout;
		int[] testtype=type;
		int sum=0;
		for(int i=0;i<t.length;i++){
			for(int j=0;j<t[i].length;j++){
				sum=sum+t[i][j];
			}
		}
		
		String[] testName={
				"2x3 Table ExactP",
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
		double[] sl=logFact;
		double[] snptest=SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t, sl, testtype);
		for(int i=0;i<testtype.length;i++){
			ret=ret+snptest[testtype[i]]+"\t";
		}
		return ret;
	}

	/**
	 * Returns three strings: [0] is the full row as in the SL variant; [1] and [2] hold only the
	 * counts, totals and the p-values of exact or asymptotic types respectively, without
	 * frequencies or odds ratios.
	 */
	public static String[] SNPtestCaseControl2MultValueTypeSLExactAsympt(int[][] t,int[] type,double[] logFact){
		String[] ret3={"","",""};
		String stgencnt="";
		String orlabel[]={"ORallele\tCI_1\tCI_2\t","OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t",
				"OR11vs12\tCI_1\tCI_2\t","OR11+12vs22\tCI_1\tCI_2\t","OR11vs12+22\tCI_1\tCI_2\t"};
		int[][] twoBYthree=t;
		int total[]=new int[3];
		for(int m=0;m<twoBYthree.length;m++){
			for(int n=0;n<twoBYthree[m].length;n++){
				stgencnt=stgencnt+twoBYthree[m][n]+"\t";
				total[n]=total[n]+twoBYthree[m][n];
			}
		}
		for(int m=0;m<total.length;m++){
			stgencnt=stgencnt+total[m]+"\t";
		}
		String stout=stgencnt;
		double[] allelefreq=SingleSNPCalculator.alleleFreqwithSum(twoBYthree);
		double[][] ORCI=SingleSNPCalculator.ORset(twoBYthree);
		
		for(int af=0;af<allelefreq.length;af++){stout=stout+allelefreq[af]+"\t";}
		for(int af=0;af<ORCI.length;af++){
			for(int af2=0;af2<ORCI[af].length;af2++){
				stout=stout+ORCI[af][af2]+"\t";				
			}
		}
		String ret=""; String retEx=""; String retAs="";
		ret=ret+stout;
		retEx=retEx+stgencnt;
		retAs=retAs+stgencnt;
		int[] testtype=type;
		int sum=0;
		for(int i=0;i<t.length;i++){
			for(int j=0;j<t[i].length;j++){
				sum=sum+t[i][j];
			}
		}
		
		String[] testName={
				"2x3 Table ExactP",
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
		double[] sl=logFact;
		double[] snptest=SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t, sl, testtype);
		//exact 
		int[] exact={1,0,1,0,1,0,1,0,0,0,1,1,0,0,0,1,1,1};
		
		//asymptotic
		int[] asympt={0,1,0,1,0,1,0,1,1,1,0,0,1,1,1,0,0,0};
		
		
		// The two 18-entry flag arrays are complements, so each code 0-17 goes to exactly one of
		// retEx and retAs. For example, code 11 goes to retEx and code 8 to retAs, and a code of
		// 18 or more throws.
		for(int i=0;i<testtype.length;i++){
			ret=ret+snptest[testtype[i]]+"\t";
			if(exact[testtype[i]]==1){
				retEx=retEx+snptest[testtype[i]]+"\t";
			}
			if(asympt[testtype[i]]==1){
				retAs=retAs+snptest[testtype[i]]+"\t";
			}
		}
		ret3[0]=ret; ret3[1]=retEx; ret3[2]=retAs;
		return ret3;
	}

	
	/**
	 * Same layout as the typed variant but with a fixed selection and a log-factorial table built
	 * from this table's total.
	 */
	public static String SNPtestCaseControl2MultValue(int[][] t){
		String stgencnt="";
		String orlabel[]={"ORallele\tCI_1\tCI_2\t","OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t",
				"OR11vs12\tCI_1\tCI_2\t","OR11+12vs22\tCI_1\tCI_2\t","OR11vs12+22\tCI_1\tCI_2\t"};
		
		int[][] twoBYthree=t;
		int total[]=new int[3];
		for(int m=0;m<twoBYthree.length;m++){
			for(int n=0;n<twoBYthree[m].length;n++){
				stgencnt=stgencnt+twoBYthree[m][n]+"\t";
				total[n]=total[n]+twoBYthree[m][n];
			}
		}
		for(int m=0;m<total.length;m++){
			stgencnt=stgencnt+total[m]+"\t";
		}
		String stout=stgencnt;
		double[] allelefreq=SingleSNPCalculator.alleleFreqwithSum(twoBYthree);
		double[][] ORCI=SingleSNPCalculator.ORset(twoBYthree);
		
		for(int af=0;af<allelefreq.length;af++){stout=stout+allelefreq[af]+"\t";}
		for(int af=0;af<ORCI.length;af++){
			for(int af2=0;af2<ORCI[af].length;af2++){
				stout=stout+ORCI[af][af2]+"\t";				
			}
		}
		
		String ret="";
		ret=ret+stout;
		// Codes 0-17 except 11, so 17 p-values are written.
		int[] selected={0,1,2,3,4,5,6,7,8,9,10,12,13,14,15,16,17};
		int[] testtype=selected;
		int sum=0;
		for(int i=0;i<t.length;i++){
			for(int j=0;j<t[i].length;j++){
				sum=sum+t[i][j];
			}
		}
		
		String[] testName={
				"2x3 Table ExactP",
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
		double[] sl=Fisher.serialLogfact(sum*2);
		double[] snptest=SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t, sl, testtype);
		for(int i=0;i<testtype.length;i++){
			ret=ret+snptest[testtype[i]]+"\t";
		}
		return ret;
	}
	/**
	 * Writes no counts, only the fixed-selection p-values followed by every maxTrend2 element, the
	 * maxTrend3Exact value and the CNVcalculator output, in that order.
	 */
	public static String SNPtestCaseControlMult(int[][] t){
		String ret="";
		int[] selected={0,1,2,3,4,5,6,7,8,9,10,12,13,14,15,16,17};
		int[] testtype=selected;
		int sum=0;
		for(int i=0;i<t.length;i++){
			for(int j=0;j<t[i].length;j++){
				sum=sum+t[i][j];
			}
		}
		
		String[] testName={
				"2x3 Table ExactP",
				"2x3 Table ChiSqTestP(df=2)",
				"2x2 Table of allele ExactP",
				"2x2 Table of allele ChiSqTestP(df=1)",
				"2x2 Table of Dominant model ExactP",
				"Dominant model ChiSqP",
				"2x2 Table of Reccesive model ExactP",
				"Reccesive model ChiSqP",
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
		double[] sl=Fisher.serialLogfact(sum*2);
		double[] snptest=SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t, sl, testtype);
		for(int i=0;i<testtype.length;i++){
			ret=ret+snptest[testtype[i]]+"\t";
		}
		double[] maxTrend=SingleSNPCalculator.maxTrend2(t);
		double maxTrendTrueExact3=SingleSNPCalculator.maxTrend3Exact(t);
		String[] trendSt={"MaxTrendChi","MaxTrendChiP","Dominant Model Chi","Recessive Model Chi",
				"In Model Range;1=In,0=Out"};
		for(int i=0;i<maxTrend.length;i++){
			ret=ret+maxTrend[i]+"\t";
		}
		ret=ret+maxTrendTrueExact3+"\t";
		// testBasic is run on the table before its formatted output is appended.
		CNVcalculator c=new CNVcalculator(t);
		c.testBasic();
		ret=ret+c.StringCNVcalculatorMult("\t","\t");
		return ret;
	}
	/**
	 * Header for SNPtestCaseControl2MultValue: nine count headings, three allele-frequency
	 * headings, six OR groups of three, then the names of the same 17 fixed codes.
	 */
	public static String SNPtestCaseControl2MultLabel(){
		String stgencnt="case11\tcase12\tcase22\tcont11\tcont12\tcont22\t";
		String orlabel[]={"ORallele\tCI_1\tCI_2\t","OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t",
				"OR11vs12\tCI_1\tCI_2\t","OR11+12vs22\tCI_1\tCI_2\t","OR11vs12+22\tCI_1\tCI_2\t"};
		
		String stout="";
		stout=stout+"allelefreqCase\tallelefreqCont\tallelefreqTotal\t";
		
		String ret="Case11\tCase12\tCase22\tControl11\tControl12\tControl22\tCase+Control11\tCase+Control12\tCase+Control22\t";
		ret=ret+stout;
		int[] selected={0,1,2,3,4,5,6,7,8,9,10,12,13,14,15,16,17};
		int[] testtype=selected;
		for(int i=0;i<orlabel.length;i++){
			ret=ret+orlabel[i];
		}
		String[] testName={
				"2x3 Table ExactP",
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
		for(int i=0;i<testtype.length;i++){
			ret=ret+testName[testtype[i]]+"\t";
		}
		return ret;
	}
	/**
	 * Header used by main. Its 22 names cover codes 0-21, more than the 18 names in the value
	 * methods, so codes 18-21 have labels here.
	 */
	public static String SNPtestCaseControl2MultLabelType(int[] type){
		String stgencnt="case11\tcase12\tcase22\tcont11\tcont12\tcont22\t";
		String orlabel[]={"ORallele\tCI_1\tCI_2\t","OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t",
				"OR11vs12\tCI_1\tCI_2\t","OR11+12vs22\tCI_1\tCI_2\t","OR11vs12+22\tCI_1\tCI_2\t"};
		
		String stout="";
		stout=stout+"allelefreqCase\tallelefreqCont\tallelefreqTotal\t";
		
		String ret="Case11\tCase12\tCase22\tControl11\tControl12\tControl22\tCase+Control11\tCase+Control12\tCase+Control22\t";
		ret=ret+stout;
		int[] testtype=type;
		for(int i=0;i<orlabel.length;i++){
			ret=ret+orlabel[i];
		}
		String[] testName={
				"2x3 Fisher",
				"2x3chi",
				"alleleFisher",
				"allelechi",
				"domFisher",
				"domchi",
				"recFisher",
				"recchi",
				"Cockran-ArmitageTrend",
				"Trend",
				"ExactTrend",
				"Trend(ExactForSmallTable)",
				"HWEChiCase",
				"HWEChiCont",
				"HWEChiTotal",
				"HWEexPCase",
				"HWEexPCont",
				"HWEexPTotal",
				"ExactProbability",
				"OMTTChiPnominal",
				"OMTTWexP",
				"OMTTWexPex"
			};
		for(int i=0;i<testtype.length;i++){
			ret=ret+testName[testtype[i]]+"\t";
		}
		return ret;
	}
	/**
	 * Header counterpart of SNPtestCaseControl2MultValueTypeSLExactAsympt. The count headings also
	 * carry "_or_" alternative names, and the frequency alternative sits in stout, which only the
	 * full header gets.
	 */
	public static String[] SNPtestCaseControl2MultLabelTypeExactAsympt(int[] type){
		String[] ret3={"","",""};
		String stgencnt="case11\tcase12\tcase22\tcont11\tcont12\tcont22\t";
		String orlabel[]={"ORallele\tCI_1\tCI_2\t","OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t",
				"OR11vs12\tCI_1\tCI_2\t","OR11+12vs22\tCI_1\tCI_2\t","OR11vs12+22\tCI_1\tCI_2\t"};
		String perMarkerLabel_q[]={"Kruskal-Wallis_stat","kw_p","Jonchheele-Terpstra_stat","jt_p"};
		
		String stout="";
		stout=stout+"allelefreqCase_or_"+perMarkerLabel_q[3]+"\tallelefreqCont\tallelefreqTotal\t";
		
		String ret="Case11\tCase12\tCase22\tControl11\tControl12\tControl22\tCase+Control11_or_"+perMarkerLabel_q[0]+"\tCase+Control12_or_"+perMarkerLabel_q[1]+"\tCase+Control22_or_"+perMarkerLabel_q[2]+"\t";
		// Copied before stout and the OR headings are added, matching the value variant, whose
		// exact and asymptotic rows start from counts and totals only.
		String retEx=ret; String retAs=ret;
		ret=ret+stout;
		
		int[] testtype=type;
		for(int i=0;i<orlabel.length;i++){
			ret=ret+orlabel[i];
		}
		
		String[] testName={
				"2x3 Table ExactP",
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
		//exact 
		int[] exact={1,0,1,0,1,0,1,0,0,0,1,1,0,0,0,1,1,1};
		
		//asymptotic
		int[] asympt={0,1,0,1,0,1,0,1,1,1,0,0,1,1,1,0,0,0};
		
		// Uses the same flag arrays as the value variant, so each header string lines up column
		// for column with its value string.
		for(int i=0;i<testtype.length;i++){
			ret=ret+testName[testtype[i]]+"\t";
			if(exact[testtype[i]]==1){
				retEx=retEx+testName[testtype[i]]+"\t";
			}
			if(asympt[testtype[i]]==1){
				retAs=retAs+testName[testtype[i]]+"\t";
			}
		}
		ret3[0]=ret; ret3[1]=retEx; ret3[2]=retAs;
		
		return ret3;
	}

	/**
	 * Meta-analysis over several studies from a config file. For each marker shared by all
	 * studies, it writes Mantel-Haenszel and DerSimonian-Laird results for the allele, dominant
	 * and recessive models. Any exception ends the run with its stack trace printed.
	 */
	public static void run(String[] args){
		BufferedWriter[] writer=new BufferedWriter[1];
		BufferedReader[] dataReader=new BufferedReader[1];
		try{
			// args[0] is the config path; each config line is a key in the first tab field and
			// values in the following fields.
			String configfile=args[0];
			System.out.println("configfile = "+configfile);
			FileInputStream fi=new FileInputStream(configfile);
			System.out.println(fi.toString());
			BufferedReader br=new BufferedReader(new InputStreamReader(fi));
			int numstudy=0;
			int markercolumn=0;
			String[] files=new String[0];
			int[][] columns=new int[0][0];
			int[][][] data=new int[0][0][0];
			String[][] markerID=new String[0][0];
			int markerINfile=0;
			int studycounter=0;
			// Used when the config has no CIvalue line.
			double CIval=0.95;
			boolean remain=true;
			String outfile="out.txt";
			String line="";
			int linecnt=0;
			boolean header=false;
			boolean paired=true;
			int[][] markerOrder=new int[0][0];
			// Loops until studycounter reaches numstudy, so reading stops after the last File
			// line. "Number of studies" must come before any File line, and if none appears
			// numstudy stays 0 and the loop ends after the first line. A config ending early makes
			// split throw on a null line.
			while(remain){
				line=br.readLine();
				System.out.println(line);
				String[] splitline=line.split("\t");
				if(splitline[0].equals("Number of studies")){
					numstudy=Integer.parseInt(splitline[1]);
					files=new String[numstudy];
					columns=new int[numstudy][7];
					data=new int[numstudy][0][0];
					markerOrder=new int[numstudy][0];
					markerID=new String[numstudy][0];
				}
				// 1 means each File line gives a seventh column for the marker ID; 0 means six
				// columns and no IDs.
				if(splitline[0].equals("Marker column")){
					markercolumn=Integer.parseInt(splitline[1]);
					markerID=new String[numstudy][0];
				}
				if(splitline[0].equals("Marker in File")&&splitline[1].equals("1")){
					markerINfile=1;
				}
				if(splitline[0].equals("CIvalue")){
					CIval=Double.parseDouble(splitline[1]);
				}
				if(splitline[0].equals("Out")){
					outfile=splitline[1];
				}
				if(splitline[0].equals("Header")){
					if(splitline[1].equals("true")){
						header=true;
					}else if(splitline[1].equals("false")){
						header=false;
					}
				}
				if(splitline[0].equals("Paired")){
					if(splitline[1].equals("true")){
						paired=true;
					}else if(splitline[1].equals("false")){
						paired=false;
					}
				}
				// Format: "File", path, then comma-separated one-based field numbers. For example,
				// 3,4,5,6,7,8,1 reads case 11/12/22 from fields 3-5, control counts from 6-8 and
				// the ID from field 1.
				if(splitline[0].equals("File")){
					files[studycounter]=splitline[1];
					String[] colst=splitline[2].split(",");
					int colnum=7;
					// The column count is fixed here from markercolumn, so "Marker column" must
					// precede the File lines.
					if(markercolumn==0) colnum=6;
					for(int i=0;i<colnum;i++){
						columns[studycounter][i]=Integer.parseInt(colst[i]);
					}
					studycounter++;
				}
				// Checked after every line, including the one that set numstudy.
				if(studycounter==numstudy){
					remain=false;
				}
			}
			fi.close();
			br.close();
			
			writer=new BufferedWriter[1];
			writer[0]=null;
			writer[0]=new BufferedWriter(new FileWriter(outfile));
			// Without pairing, markers can only be matched by ID; when neither is available, only
			// a message is written.
			if(paired||markercolumn!=0){
			FileInputStream[] filesStream=new FileInputStream[numstudy];
			BufferedReader[] filesbr=new BufferedReader[numstudy];
			for(int i=0;i<filesStream.length;i++){
				filesStream[i]=new FileInputStream(files[i]);
				filesbr[i]=new BufferedReader(new InputStreamReader(filesStream[i]));
				// Starting at -1 with a header leaves it uncounted. The final null read adds and
				// removes one, so a header plus 50 rows gives 50.
				int linenum=0;
				boolean remain2=true;
				if(header){
					linenum--;
				}
				while(remain2){
					line=filesbr[i].readLine();
					linenum++;
					if(line==null){
						remain2=false;
						linenum--;
					}
				}
				filesStream[i].close();
				filesbr[i].close();
				data[i]=new int[linenum][6];
				markerID[i]=new String[linenum];
				FileInputStream tmpfileStream=new FileInputStream(files[i]);
				BufferedReader tmpfilebr=new BufferedReader(new InputStreamReader(tmpfileStream));
				// Kept in the outer array so the catch block can close whichever data reader is
				// open when parsing fails.
				dataReader[0]=tmpfilebr;
				int start=0;
				if(header){
					start=1;
				}
				// Reads start extra lines so the header is consumed and each data line j lands at
				// row j-start.
				for(int j=0;j<linenum+start;j++){
					line=tmpfilebr.readLine();
					if(j<start){
						
					}else{
					String[] linestring=line.split("\t");
					for(int k=0;k<6;k++){
						// Field numbers in the config are one-based, hence the -1.
						data[i][j-start][k]=Integer.parseInt(linestring[columns[i][k]-1]);
					}
					if(markercolumn==1){
						markerID[i][j-start]=linestring[columns[i][6]-1];
					}
					}
				}
				tmpfileStream.close();
				tmpfilebr.close();
			}
			// Unpaired mode matches rows across studies by marker ID rather than by position.
			if(!paired){
				for(int i=0;i<markerOrder.length;i++){
					// markerOrder[i] holds row indices of study i, used as
					// markerID[i][markerOrder[i][k]]. The matching below assumes every study's
					// order ranks the IDs the same way.
					markerOrder[i]=MiscUtilY.SortStringsRet(markerID[i]);
					
					for(int j=0;j<markerOrder[i].length;j++){
					}
					for(int j=0;j<markerOrder[i].length;j++){
					}
					
				}
				// One cursor per study that only moves forward, so each study's order is walked at
				// most once in total, in merge fashion.
				int[] startcell=new int[markerOrder.length];
				
					String slabel="";
					String s="";
					// Drives the matching from study 0: each of its markers is looked up in every
					// other study.
					for(int i=0;i<markerOrder[0].length;i++){
					boolean exist=true;
					int[] id=new int[markerOrder.length];
					id[0]=i;
					// For a non-last marker, a scan stops either on a match, which records the
					// position and moves the cursor past it, or on reaching study 0's next ID,
					// which means this marker is missing there and leaves the cursor untouched.
					// For example, with study 0 as A,B,C and study 1 as B,C, A meets B first and
					// is dropped, then B matches at 0.
					if(i<markerOrder[0].length-1){
						for(int j=1;j<markerOrder.length;j++){
							exist=false;
							for(int k=startcell[j];k<markerOrder[j].length;k++){
							if((markerID[0][markerOrder[0][i]].equals(markerID[j][markerOrder[j][k]]))){
								id[j]=k;
								startcell[j]=k+1;
								exist=true;
								break;
							}else if(markerID[0][markerOrder[0][i+1]].equals(markerID[j][markerOrder[j][k]])){
								exist=false;
								break;
							}
							}
							if(!exist){
								break;
							}
						}
					}else{
						// The last marker of study 0 has no next ID to stop on, so the scan runs
						// to the end of each study's order.
						for(int j=1;j<markerOrder.length;j++){
							boolean tmpexist=false;
							for(int k=startcell[j];k<markerOrder[j].length;k++){
							if((markerID[0][markerOrder[0][i]].equals(markerID[j][markerOrder[j][k]]))){
								id[j]=k;
								startcell[j]=k+1;
								tmpexist=true;
								break;
							}
							}
							if(!tmpexist){
								exist=false;
								break;
							}
						}
					}
					// Only markers found in every study produce an output row.
					if(exist){
					// id[j] is a position in study j's order, so it goes through markerOrder to
					// reach the data row.
					int[][][] table=new int[numstudy][2][3];
					for(int j=0;j<table.length;j++){
						table[j][0][0]=data[j][markerOrder[j][id[j]]][0];
						table[j][0][1]=data[j][markerOrder[j][id[j]]][1];
						table[j][0][2]=data[j][markerOrder[j][id[j]]][2];
						table[j][1][0]=data[j][markerOrder[j][id[j]]][3];
						table[j][1][1]=data[j][markerOrder[j][id[j]]][4];
						table[j][1][2]=data[j][markerOrder[j][id[j]]][5];
					}
					
					// Three 2x2 tables per study: alleles (2*11+12 vs 2*22+12), dominant (11+12 vs
					// 22) and recessive (11 vs 12+22). Case counts 10/20/30 give 40/80, 30/30 and
					// 10/50.
					int[][][][] multtable=new int[3][numstudy][2][2];
					for(int j=0;j<numstudy;j++){
						//allele
						multtable[0][j][0][0]=(table[j][0][0])*2+table[j][0][1];
						multtable[0][j][0][1]=2*table[j][0][2]+table[j][0][1];
						multtable[0][j][1][0]=2*table[j][1][0]+table[j][1][1];
						multtable[0][j][1][1]=2*table[j][1][2]+table[j][1][1];	
						//dominant
						multtable[1][j][0][0]=table[j][0][0]+table[j][0][1];
						multtable[1][j][0][1]=table[j][0][2];
						multtable[1][j][1][0]=table[j][1][0]+table[j][1][1];
						multtable[1][j][1][1]=table[j][1][2];
						//recessive
						multtable[2][j][0][0]=table[j][0][0];
						multtable[2][j][0][1]=table[j][0][2]+table[j][0][1];
						multtable[2][j][1][0]=table[j][1][0];
						multtable[2][j][1][1]=table[j][1][2]+table[j][1][1];
					}
					CompareMantelHaenszel[] mh=new CompareMantelHaenszel[3];
					Dersimonian[] ds=new Dersimonian[3];
					int[] directionDS=new int[3];
					for(int j=0;j<mh.length;j++){
						mh[j]=new CompareMantelHaenszel(multtable[j],CIval);
						ds[j]=new Dersimonian(multtable[j],CIval);
						// When the pooled DerSimonian OR is below 1, both columns of every study's
						// 2x2 are swapped, turning [[a,b],[c,d]] into [[b,a],[d,c]], which inverts
						// the OR. The result is recomputed and marked direction -1, while mh keeps
						// the original orientation.
						if(ds[j].DLor<1){
							directionDS[j]=-1;
							int[][][] tmptable=new int[multtable[j].length][multtable[j][0].length][multtable[j][0][0].length];
							for(int k=0;k<tmptable.length;k++){
								for(int l=0;l<tmptable[k].length;l++){
									for(int m=0;m<tmptable[k][l].length;m++){
										tmptable[k][l][tmptable[k][l].length-1-m]=multtable[j][k][l][m];
									}
								}
							}
							ds[j]=new Dersimonian(tmptable,CIval);
							ds[j].direction=-1;
						}
					}
					// The header is written once, before the first matched row. It repeats the
					// labels of the first model's objects under the allele_, dominant_ and
					// recessive_ prefixes.
					if(slabel.length()==0){
							if(markercolumn==1){
								slabel="markerID\t";
							}
							for(int j=0;j<mh.length;j++){
								if(j==0){
									slabel=slabel+"allele_";
								}else if(j==1){
									slabel=slabel+"dominant_";
								}else if(j==2){
									slabel=slabel+"recessive_";
								}
								slabel=slabel+mh[0].Label("\t","\t");
								slabel=slabel+ds[0].LabelMin("\t","\t");
							}
							
							slabel=slabel+"\n";
							Run.out3File(writer[0], slabel);
						}
						// One row per matched marker: study 0's ID, then the mh and ds values for
						// each model in allele, dominant, recessive order.
						s="";
						if(markercolumn==1){
							s=s+markerID[0][markerOrder[0][id[0]]]+"\t";
						}
						for(int j=0;j<mh.length;j++){
						s=s+mh[j].String("\t","\t");
						s=s+ds[j].StringMin("\t", "\t");
						}
						s=s+"\n";
						Run.out3File(writer[0], s);
					}
				}
			}else if(paired){
				String slabel="";
				String s="";
				
				for(int i=0;i<data[0].length;i++){
					int[][][] table=new int[numstudy][2][3];
					for(int j=0;j<table.length;j++){
						table[j][0][0]=data[j][i][0];
						table[j][0][1]=data[j][i][1];
						table[j][0][2]=data[j][i][2];
						table[j][1][0]=data[j][i][3];
						table[j][1][1]=data[j][i][4];
						table[j][1][2]=data[j][i][5];
					}

					int[][][][] multtable=new int[3][numstudy][2][2];
					for(int j=0;j<numstudy;j++){
						//allele
						multtable[0][j][0][0]=(table[j][0][0])*2+table[j][0][1];
						multtable[0][j][0][1]=2*table[j][0][2]+table[j][0][1];
						multtable[0][j][1][0]=2*table[j][1][0]+table[j][1][1];
						multtable[0][j][1][1]=2*table[j][1][2]+table[j][1][1];	
						//dominant
						multtable[1][j][0][0]=table[j][0][0]+table[j][0][1];
						multtable[1][j][0][1]=table[j][0][2];
						multtable[1][j][1][0]=table[j][1][0]+table[j][1][1];
						multtable[1][j][1][1]=table[j][1][2];
						//recessive
						multtable[2][j][0][0]=table[j][0][0];
						multtable[2][j][0][1]=table[j][0][2]+table[j][0][1];
						multtable[2][j][1][0]=table[j][1][0];
						multtable[2][j][1][1]=table[j][1][2]+table[j][1][1];
					}
					CompareMantelHaenszel[] mh=new CompareMantelHaenszel[3];
					Dersimonian[] ds=new Dersimonian[3];
					int[] directionDS=new int[3];
					for(int j=0;j<mh.length;j++){
						mh[j]=new CompareMantelHaenszel(multtable[j],CIval);
						ds[j]=new Dersimonian(multtable[j],CIval);
						if(ds[j].DLor<1){
							directionDS[j]=-1;
							int[][][] tmptable=new int[multtable[j].length][multtable[j][0].length][multtable[j][0][0].length];
							for(int k=0;k<tmptable.length;k++){
								for(int l=0;l<tmptable[k].length;l++){
									for(int m=0;m<tmptable[k][l].length;m++){
										tmptable[k][l][tmptable[k][l].length-1-m]=multtable[j][k][l][m];
									}
								}
							}
							ds[j]=new Dersimonian(tmptable,CIval);
							ds[j].direction=-1;
						}
					}
					
					// Same header construction as the unpaired branch, written before the first
					// row.
					if(i==0){
						if(markercolumn==1) slabel="markerID\t";
						for(int j=0;j<mh.length;j++){
							if(j==0){
								slabel=slabel+"allele_";
							}else if(j==1){
								slabel=slabel+"dominant_";
							}else if(j==2){
								slabel=slabel+"recessive_";
							}
							slabel=slabel+mh[0].Label("\t","\t");
							slabel=slabel+ds[0].LabelMin("\t","\t");
						}
						slabel=slabel+"\n";
						Run.out3File(writer[0], slabel);
					}
					s="";
					if(markercolumn==1){
					    // The ID is taken from study 0 only; the other studies' IDs at the same
					    // row are not compared.
					    s=s+markerID[0][i]+"\t";
					}
					for(int j=0;j<mh.length;j++){
					    s=s+mh[j].String("\t","\t");
					    s=s+ds[j].StringMin("\t", "\t");
					}
					s=s+"\n";
					Run.out3File(writer[0], s);
				}
			}

			}else{
				// Written as the only output when markers are unpaired and no marker column is
				// configured.
				Run.out3File(writer[0], "Markers were not paried but no markerIDs were not available.");
			}
			writer[0].close();
			
			}catch (Exception e) {	
			// Prints the error and closes the last opened data reader and the writer, ignoring
			// errors from closing them.
			e.printStackTrace();
			closeQuietly(dataReader[0]);
			closeQuietly(writer[0]);
		}
	}

	/**
	 * Does nothing for null and swallows IOException from close, so it can run inside catch
	 * blocks; other exceptions still propagate.
	 */
	private static void closeQuietly(Closeable c){
		if(c==null) return;
		try{
			c.close();
		}catch(IOException e){
		}
	}

}
