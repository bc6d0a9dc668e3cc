/*
 * Computes genotype association statistics for case/control tables of genotype counts, and pools
 * several studies' tables per marker. main reads one tab-separated file and builds one 2x3 table
 * per data line. It writes a header from SNPtestCaseControl2MultLabelType and one row per table
 * from SNPtestCaseControl2MultValueTypeSL, with columns in the same order. The other value methods
 * build the same prefix of counts, totals, allele frequencies and odds ratios, then append
 * p-values from SingleSNPtest4 chosen by test index; the label methods name those indices from a
 * 22-entry list. run reads a config file of study files, matches markers across studies by row or
 * by ID, collapses each table into allele, dominant and recessive 2x2 tables, and writes the
 * CompareMantelHaenszel and Dersimonian output per shared marker.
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
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

public class fromFile2 {
//given a file name and parameters, calculate and count results 
	//The file should have N_11, N_12, N_22, N_11, N_12, N_22, (marker name optional) in columns specified later.
	//columns below are index of columns. Starting from 0.
	//Option: a column of marker name.
	public static void main(String[]args){
		// Defaults are: no header, a marker column present, and seven column slots (six counts
		// plus the marker ID index) that stay zero until -columns is given.
		String infile = "";
		boolean header = false;
		boolean markercol = true;
		int[] columns = new int[7];		
		String outfile = "";
		int[] testTypes = {};
		
		
		// Each flag takes args[i+1] as its value. Because the number of indices parsed depends on
		// markercol, -marker must come before -columns: "-marker 0 -columns 2,3,4,5,6,7" fills six
		// slots, while the default needs seven, such as "0,1,2,3,4,5,6", the last being the marker
		// ID field.
		for(int i = 0;i<args.length;i++){
			if(args[i].equals("-infile")){
				infile= args[i+1];
			}else if(args[i].equals("-header")){ //boolean
				// Values other than "0" or "1" leave the current setting unchanged.
				if(args[i+1].equals("0")){
					header = false;
				}else if(args[i+1].equals("1")){
					header = true;
				}
			}else if(args[i].equals("-marker")){//boolean
				if(args[i+1].equals("0")){
					markercol = false;
				}else if(args[i+1].equals("1")){
					markercol = true;					
				}
			}else if(args[i].equals("-columns")){
				// These indices are zero-based positions in the tab-split line.
				String[] tmp = args[i+1].split(",");
				if(markercol){
					for(int j =0;j<7;j++){
						columns[j] = Integer.parseInt(tmp[j]);
					}		
				}else{
					for(int j =0;j<6;j++){
						columns[j] = Integer.parseInt(tmp[j]);
					}		
					
				}
			}else if(args[i].equals("-testtypes")){
				String[] tmp = args[i+1].split(",");
				// Each entry is a test index; SNPtestCaseControl2MultLabelType names it and
				// SNPtestCaseControl2MultValueTypeSL reports its p-value, so header and data stay
				// aligned. Values must lie in 0 to 21 to have a label.
				testTypes = new int[tmp.length];
				for(int j =0;j<testTypes.length;j++){
					testTypes[j] = Integer.parseInt(tmp[j]);
				}												
			}else if(args[i].equals("-outfile")){
				outfile = args[i+1];
			}
			
		}
		System.out.println("infile=\t"+infile);
		System.out.println("outfile=\t"+outfile);
		System.out.println("marker=\t"+markercol);
		System.out.println("header=\t"+header);
		System.out.print("columns\t");
		for(int i =0;i<columns.length;i++){
			System.out.print(columns[i]+"\t");
		}
		System.out.println("");
		System.out.print("testTypes\t");
		for(int i =0;i<testTypes.length;i++){
			System.out.print(testTypes[i]+"\t");
		}		
		System.out.println();
		
		try{
			//output file
		BufferedWriter[] bw = new BufferedWriter[1];
		bw[0] = null;
		
			bw[0] = new BufferedWriter(new FileWriter(outfile));
			
			
			// The input is read twice: once to count lines so the arrays can be sized, then again
			// to parse. The two streams serve the two passes.
			FileInputStream[] filesStream = new FileInputStream[2];			
			
			filesStream[0] = new FileInputStream(infile);
			BufferedReader countReader = new BufferedReader(new InputStreamReader(filesStream[0]));
			//Count Number of lines
			int linenum = 0;
			// linenum counts every line, including a header line.
			while (countReader.readLine() != null){
				linenum++;
			}
			boolean remain2 = true;
			
			
			int counter = 0;
			// With a header, counter starts at -1, so the first line is read but not stored and
			// the next line lands at index 0.
			if(header){
				counter= -1;
			}
			String s = "";
			//put titles
			if(markercol){
				s += "markerID\t";
			}		
			// The header is written before any data row. Its column order mirrors the rows built
			// in the loop below, and "r_0" pairs with maxtrend2[5].
			s += SNPtestCaseControl2MultLabelType(testTypes);
			s += "r_0\t";
			s += "\n";
			Run.out3File(bw[0],s);
			
			
			filesStream[0].close();
			countReader.close();
			
			
			
			filesStream[1] =new FileInputStream(infile); 	
			BufferedReader br = new BufferedReader(new InputStreamReader(filesStream[1]));
			
			//one table per data line; the header line is not a data line
			String[] markernames;
			// There is one table per data line: a file of 101 lines with a header gives 100
			// tables.
			if(header){
				markernames = new String[linenum-1];
			}else{
				markernames = new String[linenum];
			}
			// Each table is 2x3. Row 0 holds the case counts for genotypes 11, 12 and 22, and row
			// 1 holds the control counts, matching the label order Case11..Control22.
			int[][][] tables = new int[markernames.length][2][3];
			// maxsum tracks the largest table total; it sizes the shared table built after
			// reading.
			int maxsum = 0;
			
			
			//read tables
			for(int x = 0;x<linenum;x++){
				String line = br.readLine();

				// readLine returns null at end of file, and concatenating null gives "null", so
				// "null%%" marks end of input.
				String lineplus = line+"%";
				lineplus += "%";

					// This block is skipped while counter is negative, which happens only for the
					// header line.
					if(!(counter<0)){
						if(lineplus.equals("null%%")){
							remain2 = false;
							break;
						}
					String[] data = line.split("\t");
					// A line with fewer than six fields ends reading. Tables not reached stay all
					// zero and are still written out.
					if(data.length <6) {
						break;
					}
					
					String markername = "";
					
					if(markercol){
						markernames[counter] = data[columns[6]];
					}	
					

					int[][] table = new int[2][3];
					
					// columns[0..5] pick the six count fields. A non-integer field throws
					// NumberFormatException, which is caught at the end of main after the header
					// has already been written.
					tables[counter][0][0] =Integer.parseInt(data[columns[0]]); 
					tables[counter][0][1] =Integer.parseInt(data[columns[1]]); 
					tables[counter][0][2] =Integer.parseInt(data[columns[2]]); 
					tables[counter][1][0] =Integer.parseInt(data[columns[3]]); 
					tables[counter][1][1] =Integer.parseInt(data[columns[4]]); 
					tables[counter][1][2] =Integer.parseInt(data[columns[5]]); 	
					// Example: case 10,20,30 and control 15,25,10 give a total of 110.
					int tmpmax = (tables[counter][0][0]+ tables[counter][0][1]+ tables[counter][0][2]+ tables[counter][1][0]+ tables[counter][1][1]+ tables[counter][1][2]);
					if(maxsum<tmpmax){
						maxsum = tmpmax;
					}
					}
					// counter also advances on the header line, moving it from -1 to 0.
					counter++;
				
				
			}
			
			// This is built once, sized from twice the largest total, and passed to every row. It
			// is not rebuilt per table as SNPtestCaseControl2MultValueType does.
			double[] sl = Fisher.serialLogfact(2*maxsum);
			
			//calculate and record result
			for(int i = 0;i<tables.length;i++){
					String result = "";
						if(markercol){
							result += markernames[i]+"\t";
						}
					// Only the sixth value of maxTrend2 is used; it fills the "r_0" column.
					double[] maxtrend2 = SingleSNPCalculator.maxTrend2(tables[i]);
					result += SNPtestCaseControl2MultValueTypeSL(tables[i],testTypes,sl);
					result += maxtrend2[5]+"\t";
					result +="\n";					
					Run.out3File(bw[0],result);
				}
			br.close();
			filesStream[1].close();
			
			bw[0].close();

			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	//return extended table
		public static String SNPtestCaseControl2MultValueType(int[][] t,int[] type){
			// Builds one tab-terminated row: the six counts in row order, the three genotype
			// totals, the allele frequencies from alleleFreqwithSum, every ORset entry flattened
			// row by row, then one p-value per requested test index, in the order of type.
			String stgencnt = "";
			String[] orlabel = {"ORallele\tCI_1\tCI_2\t","OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t","OR11vs12\tCI_1\tCI_2\t",
					"OR11+12vs22\tCI_1\tCI_2\t","OR11vs12+22\tCI_1\tCI_2\t"};
			int[][] twoBYthree = t;
			int[] total = new int[3];
			for(int m = 0;m<twoBYthree.length;m++){
				for(int n = 0;n<twoBYthree[m].length;n++){
						stgencnt += twoBYthree[m][n]+"\t";
						// total[n] sums genotype n over both rows; for {{10,20,30},{15,25,10}} the
						// totals are 25, 45 and 40.
						total[n] += twoBYthree[m][n];
				}
			}
			
			for(int m = 0;m<total.length;m++){
				stgencnt +=total[m]+"\t";
			}

		
			//Allele frequency and OR with CI
			String stout = stgencnt;

			double[] allelefreq = SingleSNPCalculator.alleleFreqwithSum(twoBYthree);
			double[][] ORCI = SingleSNPCalculator.ORset(twoBYthree);			
			
			for(int af = 0;af<allelefreq.length;af++){
				stout += allelefreq[af]+"\t";
			}

			// The label methods name this part with six odds-ratio groups of three columns each,
			// so ORset's rows are appended in that layout.
			for(int af = 0;af<ORCI.length;af++){
				for(int af2 = 0;(af2<ORCI[af].length);af2++){
					stout += ORCI[af][af2]+"\t";						
				}
			}

			String ret = "";
			ret +=	stout;
			
			
			//get test result
			int[] testtype;
			testtype = type;
		
			
			// sum is the table total (110 in the example above), and the table for SingleSNPtest4
			// is sized at 2*sum = 220.
			int sum = 0;
			for(int i = 0;i<t.length;i++){
				for(int j = 0;j<t[i].length;j++){
					sum += t[i][j];
				}
				
			}
			
			//testname is to relate index and test to label
			String[] testName ={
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
			
			double[] sl = Fisher.serialLogfact(2*sum);
			// snptest is indexed by test number, not by position in type: type {2,8} appends
			// snptest[2] then snptest[8].
			double[] snptest = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t,sl,testtype);
			
			for(int i =0;i<testtype.length;i++){
				ret +=snptest[testtype[i]]+"\t";
			}			
			return ret;			
		}
		
		
		//sl given.
		public static String SNPtestCaseControl2MultValueTypeSL(int[][] t,int[] type,double[] slGiven){
			// Produces the same row as SNPtestCaseControl2MultValueType, but the
			// Fisher.serialLogfact table is passed in. The caller must size it for this table, as
			// main does with twice the largest total of all tables.
			String stgencnt = "";
			String[] orlabel = {"ORallele\tCI_1\tCI_2\t","OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t","OR11vs12\tCI_1\tCI_2\t",
					"OR11+12vs22\tCI_1\tCI_2\t","OR11vs12+22\tCI_1\tCI_2\t"};
			int[][] twoBYthree = t;
			int[] total = new int[3];
			for(int m = 0;m<twoBYthree.length;m++){
				for(int n = 0;n<twoBYthree[m].length;n++){
						stgencnt += twoBYthree[m][n]+"\t";
						total[n] += twoBYthree[m][n];
				}
			}
			
			for(int m = 0;m<total.length;m++){
				stgencnt +=total[m]+"\t";
			}

		
			//Allele frequency and OR with CI
			String stout = stgencnt;

			double[] allelefreq = SingleSNPCalculator.alleleFreqwithSum(twoBYthree);
			double[][] ORCI = SingleSNPCalculator.ORset(twoBYthree);			
			
			for(int af = 0;af<allelefreq.length;af++){
				stout += allelefreq[af]+"\t";
			}

			for(int af = 0;af<ORCI.length;af++){
				for(int af2 = 0;(af2<ORCI[af].length);af2++){
					stout += ORCI[af][af2]+"\t";						
				}
			}

			String ret = "";
			ret +=	stout;
			
			
			//get test result
			int[] testtype;
			testtype = type;
		
			
			// sum is still computed here, but slGiven is used as it is.
			int sum = 0;
			for(int i = 0;i<t.length;i++){
				for(int j = 0;j<t[i].length;j++){
					sum += t[i][j];
				}
				
			}
			
			//testname is to relate index and test to label
			String[] testName ={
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
			
			double[] sl = slGiven;
			double[] snptest = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t,sl,testtype);
			
			for(int i =0;i<testtype.length;i++){
				ret +=snptest[testtype[i]]+"\t";
			}			
			return ret;			
		}
		
		
		public static String[] SNPtestCaseControl2MultValueTypeSLExactAsympt(int[][] t,int[] type,double[] slGiven){
			// Returns three rows. Element 0 is the full row as in
			// SNPtestCaseControl2MultValueTypeSL. Elements 1 and 2 hold counts and totals followed
			// by the exact or the asymptotic p-values, matching
			// SNPtestCaseControl2MultLabelTypeExactAsympt.
			String[] ret3 = new String[3];
			String stgencnt = "";
			String[] orlabel = {"ORallele\tCI_1\tCI_2\t","OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t","OR11vs12\tCI_1\tCI_2\t",
					"OR11+12vs22\tCI_1\tCI_2\t","OR11vs12+22\tCI_1\tCI_2\t"};
			int[][] twoBYthree = t;
			int[] total = new int[3];
			for(int m = 0;m<twoBYthree.length;m++){
				for(int n = 0;n<twoBYthree[m].length;n++){
						stgencnt += twoBYthree[m][n]+"\t";
						total[n] += twoBYthree[m][n];
				}
			}
			
			for(int m = 0;m<total.length;m++){
				stgencnt +=total[m]+"\t";
			}

		
			//Allele frequency and OR with CI
			String stout = stgencnt;

			double[] allelefreq = SingleSNPCalculator.alleleFreqwithSum(twoBYthree);
			double[][] ORCI = SingleSNPCalculator.ORset(twoBYthree);			
			
			for(int af = 0;af<allelefreq.length;af++){
				stout += allelefreq[af]+"\t";
			}

			for(int af = 0;af<ORCI.length;af++){
				for(int af2 = 0;(af2<ORCI[af].length);af2++){
					stout += ORCI[af][af2]+"\t";						
				}
			}

			String ret = "";
			String retEx = "";
			String retAs = "";
			ret +=	stout;
			// The split rows start from counts and totals only, without allele frequencies or odds
			// ratios.
			retEx +=	stgencnt;
			retAs +=	stgencnt;
			
			
			//get test result
			int[] testtype;
			testtype = type;
		
			
			int sum = 0;
			for(int i = 0;i<t.length;i++){
				for(int j = 0;j<t[i].length;j++){
					sum += t[i][j];
				}
				
			}
			
			//testname is to relate index and test to label
			String[] testName ={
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
			
			double[] sl = slGiven;
			double[] snptest = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t,sl,testtype);
			
			// The two flag arrays split indices 0 to 21 into disjoint sets that together cover all
			// 22, so every selected test lands in exactly one split row. An index of 22 or more
			// throws ArrayIndexOutOfBoundsException.
			boolean[] exact= new boolean[22];
			exact[0] = true;
			exact[2] = true;
			exact[4] = true;
			exact[6] = true;
			exact[10] = true;
			exact[11] = true;
			exact[15] = true;
			exact[16] = true;
			exact[17] = true;
			exact[18] = true;
			exact[21] = true;
			
			boolean[] asympt= new boolean[22];
			asympt[1] = true;
			asympt[3] = true;
			asympt[5] = true;
			asympt[7] = true;
			asympt[8] = true;
			asympt[9] = true;
			asympt[12] = true;
			asympt[13] = true;
			asympt[14] = true;
			asympt[19] = true;
			asympt[20] = true;
			
			// Example: type {0,1,2} gives ret with p0,p1,p2, retEx with p0,p2, and retAs with p1.
			for(int i =0;i<testtype.length;i++){
				ret +=snptest[testtype[i]]+"\t";
				if(exact[testtype[i]]){
					retEx +=snptest[testtype[i]]+"\t";
				}
				if(asympt[testtype[i]]){
					retAs +=snptest[testtype[i]]+"\t";
				}
			}
			
			ret3[0] = ret;
			ret3[1] = retEx;
			ret3[2] = retAs;
			return ret3;			
		}
		
		
		public static String SNPtestCaseControl2MultValue(int[][] t){
			// Builds the same prefix as the typed variants, followed by p-values for a fixed list
			// of tests instead of a caller-given one.
			String stgencnt = "";
			String[] orlabel = {"ORallele\tCI_1\tCI_2\t","OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t","OR11vs12\tCI_1\tCI_2\t",
					"OR11+12vs22\tCI_1\tCI_2\t","OR11vs12+22\tCI_1\tCI_2\t"};
			
			int[][] twoBYthree = t;
			int[] total = new int[3];
			for(int m = 0;m<twoBYthree.length;m++){
				for(int n = 0;n<twoBYthree[m].length;n++){
						stgencnt += twoBYthree[m][n]+"\t";
						total[n] += twoBYthree[m][n];
				}
			}
			
			for(int m = 0;m<total.length;m++){
				stgencnt +=total[m]+"\t";
			}

		
			//Allele frequency and OR with CI
			String stout = stgencnt;
			double[] allelefreq = SingleSNPCalculator.alleleFreqwithSum(twoBYthree);
			double[][] ORCI = SingleSNPCalculator.ORset(twoBYthree);			
			
			for(int af = 0;af<allelefreq.length;af++){
				stout += allelefreq[af]+"\t";
			}
			for(int af = 0;af<ORCI.length;af++){
				for(int af2 = 0;(af2<ORCI[af].length);af2++){
					stout += ORCI[af][af2]+"\t";						
				}
			}
			String ret = "";
			ret +=	stout;
			
			
			//get test result
			int[] testtype;
			// Slot 0 keeps its default 0, so the list is 0 to 10 and 12 to 17. That is 17 tests,
			// skipping 11, the same set SNPtestCaseControl2MultLabel names.
			testtype = new int[17];
			testtype[1]=1;
			testtype[2]=2;
			testtype[3]=3;
			testtype[4]=4;
			testtype[5]=5;
			testtype[6]=6;
			testtype[7]=7;
			testtype[8]=8;
			testtype[9]=9;
			testtype[10]=10;
			testtype[11]=12;
			testtype[12]=13;
			testtype[13]=14;
			testtype[14]=15;
			testtype[15]=16;
			testtype[16]=17;
			
			int sum = 0;
			for(int i = 0;i<t.length;i++){
				for(int j = 0;j<t[i].length;j++){
					sum += t[i][j];
				}
				
			}
			
			//testname is to relate index and test to label
			String[] testName ={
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
			
			// The table is sized from this table's total, as in SNPtestCaseControl2MultValueType.
			double[] sl = Fisher.serialLogfact(2*sum);
			double[] snptest = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t,sl,testtype);
			for(int i =0;i<testtype.length;i++){
				ret +=snptest[testtype[i]]+"\t";
			}
			
			return ret;
		}
		
		
		
	public static String SNPtestCaseControlMult(int[][] t){
		// Unlike the other value methods, this writes no counts, frequencies or ratios. The row is
		// the 17 fixed p-values, every maxTrend2 value, the maxTrend3Exact value, then the
		// CNVcalculator text.
		String ret = "";		
		//get test result
		int[] testtype;
		
		// Uses the same 17 indices as SNPtestCaseControl2MultValue, with slot 0 left at test 0.
		testtype = new int[17];
		testtype[1]=1;
		testtype[2]=2;
		testtype[3]=3;
		testtype[4]=4;
		testtype[5]=5;
		testtype[6]=6;
		testtype[7]=7;
		testtype[8]=8;
		testtype[9]=9;
		testtype[10]=10;
		testtype[11]=12;
		testtype[12]=13;
		testtype[13]=14;
		testtype[14]=15;
		testtype[15]=16;
		testtype[16]=17;
		
		int sum = 0;
		for(int i = 0;i<t.length;i++){
			for(int j = 0;j<t[i].length;j++){
				sum += t[i][j];
			}
			
		}
		
		//testname is to relate index and test to label
		String[] testName ={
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
		
		double[] sl = Fisher.serialLogfact(2*sum);
		double[] snptest = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t,sl,testtype);
		for(int i =0;i<testtype.length;i++){
			ret +=snptest[testtype[i]]+"\t";
		}
		// All maxTrend2 entries are appended here, while main uses only the sixth.
		double[] maxTrend = SingleSNPCalculator.maxTrend2(t);
		double maxTrendTrueExact3 = SingleSNPCalculator.maxTrend3Exact(t);
		String[] trendSt = {"MaxTrendChi","MaxTrendChiP","Dominant Model Chi","Recessive Model Chi","In Model Range;1=In,0=Out"};
		for(int i =0;i<maxTrend.length;i++){
			ret +=maxTrend[i]+"\t";
		}
		ret +=maxTrendTrueExact3+"\t";
		// testBasic is invoked before StringCNVcalculatorMult formats the result; keep that order.
		CNVcalculator c = new CNVcalculator(t);
		c.testBasic();
		ret += c.StringCNVcalculatorMult("\t","\t");

		return ret;
	}	
		
	//label SNPtestCaseControl2Mult
			public static String SNPtestCaseControl2MultLabel(){
				// Gives column names for SNPtestCaseControl2MultValue: nine count labels, three
				// allele frequency labels, six odds-ratio groups of three columns, then one name
				// per fixed test index.
				String stgencnt = "case11\tcase12\tcase22\tcont11\tcont12\tcont22\t";
				String[] orlabel = {"ORallele\tCI_1\tCI_2\t","OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t","OR11vs12\tCI_1\tCI_2\t",
						"OR11+12vs22\tCI_1\tCI_2\t","OR11vs12+22\tCI_1\tCI_2\t"};
				
			
				String stout = "";
				stout += "allelefreqCase\tallelefreqCont\tallelefreqTotal\t";

				
				String ret = "";
				ret += "Case11\tCase12\tCase22\tControl11\tControl12\tControl22\tCase+Control11\tCase+Control12\tCase+Control22\t";
				ret +=	stout;
				
				
				int[] testtype;
				testtype = new int[17];
				testtype[1]=1;
				testtype[2]=2;
				testtype[3]=3;
				testtype[4]=4;
				testtype[5]=5;
				testtype[6]=6;
				testtype[7]=7;
				testtype[8]=8;
				testtype[9]=9;
				testtype[10]=10;
				testtype[11]=12;
				testtype[12]=13;
				testtype[13]=14;
				testtype[14]=15;
				testtype[15]=16;
				testtype[16]=17;
				
				for(int i =0;i<orlabel.length;i++){
					ret +=orlabel[i];
				}
				
				// Test index i names column testName[i]; for example, index 12 gives "HWEChiCase"
				// and index 18 gives "ExactProbability".
				String[] testName ={
						"2x3 Fisher","2x3chi",
						"alleleFisher","allelechi",
						"domFisher",
						"domchi",
						"recFisher",
						"recchi",
						"Cockran-ArmitageTrend",
						"Trend",
						"ExactTrend",
						"Trend(ExactForSmallTable)",
						"HWEChiCase","HWEChiCont",
						"HWEChiTotal","HWEexPCase",
						"HWEexPCont","HWEexPTotal",
						"ExactProbability",
						"OMTTChiPnominal",
						"OMTTWexP",
						"OMTTWexPex"
						};
				
				// This walks the same 17 indices as the value method, so names and p-values appear
				// in the same order.
				for(int i =0;i<testtype.length;i++){
					ret +=testName[testtype[i]]+"\t";

				}
				return ret;
			}
	
//	label SNPtestCaseControl2Mult
	public static String SNPtestCaseControl2MultLabelType(int[] type){
		// Gives the header for SNPtestCaseControl2MultValueType and its SL variant, ending with
		// one name per entry of type in the same order. main writes it as the first output line.
		String stgencnt = "case11\tcase12\tcase22\tcont11\tcont12\tcont22\t";
		String[] orlabel = {"ORallele\tCI_1\tCI_2\t","OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t","OR11vs12\tCI_1\tCI_2\t",
				"OR11+12vs22\tCI_1\tCI_2\t","OR11vs12+22\tCI_1\tCI_2\t"};
		
	
		String stout = "";
		stout += "allelefreqCase\tallelefreqCont\tallelefreqTotal\t";

		
		String ret = "";
		ret += "Case11\tCase12\tCase22\tControl11\tControl12\tControl22\tCase+Control11\tCase+Control12\tCase+Control22\t";
		ret +=	stout;
		
		
		int[] testtype;
		// type is used as given, so an index outside 0 to 21 throws when looked up in testName.
		testtype = type;
		
		for(int i =0;i<orlabel.length;i++){
			ret +=orlabel[i];
		}
		
		String[] testName ={
				"2x3 Fisher","2x3chi",
				"alleleFisher","allelechi",
				"domFisher",
				"domchi",
				"recFisher",
				"recchi",
				"Cockran-ArmitageTrend",
				"Trend",
				"ExactTrend",
				"Trend(ExactForSmallTable)",
				"HWEChiCase","HWEChiCont",
				"HWEChiTotal","HWEexPCase",
				"HWEexPCont","HWEexPTotal",
				"ExactProbability",
				"OMTTChiPnominal",
				"OMTTWexP",
				"OMTTWexPex"
				};
		
		for(int i =0;i<testtype.length;i++){
			ret +=testName[testtype[i]]+"\t";

		}
		
		return ret;
	}
	
	//label SNPtestCaseControl2Mult
	public static String[] SNPtestCaseControl2MultLabelTypeExactAsympt(int[] type){
		// Gives the header triple for SNPtestCaseControl2MultValueTypeSLExactAsympt: the full
		// header, then headers for the exact-only and asymptotic-only rows.
		String[] ret3 = new String[3];
		String stgencnt = "case11\tcase12\tcase22\tcont11\tcont12\tcont22\t";
		String[] orlabel = {"ORallele\tCI_1\tCI_2\t","OR11vs22\tCI_1\tCI_2\t","OR12vs22\tCI_1\tCI_2\t","OR11vs12\tCI_1\tCI_2\t",
				"OR11+12vs22\tCI_1\tCI_2\t","OR11vs12+22\tCI_1\tCI_2\t"};
		
	    String[] perMarkerLabel_q ={
	    		"Kruskal-Wallis_stat",
	    		"kw_p",
	    		"Jonchheele-Terpstra_stat",
	    		"jt_p"
	    		
	    		
	    };
	    

	
		String stout = "";
		// Four fixed labels are joined to statistic names with "_or_", for example
		// "allelefreqCase_or_jt_p" and "Case+Control11_or_Kruskal-Wallis_stat". Each such header
		// names either quantity for that position.
		stout += 
		"allelefreqCase_or_"
		+perMarkerLabel_q[3]
				
				+"\tallelefreqCont\tallelefreqTotal\t";

		
		String ret = "";
		ret += "Case11\tCase12\tCase22\tControl11\tControl12\tControl22\tCase+Control11_or_"
		+perMarkerLabel_q[0]
				
				+"\tCase+Control12_or_"
				+perMarkerLabel_q[1]
						+"\tCase+Control22_or_"
						+perMarkerLabel_q[2]
								+"\t";
		// retEx and retAs are copied before the frequency and odds-ratio labels are added,
		// matching the split value rows, which hold only counts and totals.
		String retEx = ret;
		String retAs = ret;
		ret +=	stout;
		
		
		int[] testtype;
		testtype = type;
		
		for(int i =0;i<orlabel.length;i++){
			ret +=orlabel[i];
		}
		
		String[] testName ={
				"2x3 Fisher","2x3chi",
				"alleleFisher","allelechi",
				"domFisher",
				"domchi",
				"recFisher",
				"recchi",
				"Cockran-ArmitageTrend",
				"Trend",
				"ExactTrend",
				"Trend(ExactForSmallTable)",
				"HWEChiCase","HWEChiCont",
				"HWEChiTotal","HWEexPCase",
				"HWEexPCont","HWEexPTotal",
				"ExactProbability",
				"OMTTChiPnominal",
				"OMTTWexP",
				"OMTTWexPex"
				};
		
		// This is the same exact/asymptotic split as in the value method; both copies must change
		// together to keep labels and values aligned.
		boolean[] exact= new boolean[22];
		exact[0] = true;
		exact[2] = true;
		exact[4] = true;
		exact[6] = true;
		exact[10] = true;
		exact[11] = true;
		exact[15] = true;
		exact[16] = true;
		exact[17] = true;
		exact[18] = true;
		exact[21] = true;
		
		boolean[] asympt= new boolean[22];
		asympt[1] = true;
		asympt[3] = true;
		asympt[5] = true;
		asympt[7] = true;
		asympt[8] = true;
		asympt[9] = true;
		asympt[12] = true;
		asympt[13] = true;
		asympt[14] = true;
		asympt[19] = true;
		asympt[20] = true;
		
		// Each name goes into the full header and into exactly one of the two split headers.
		for(int i =0;i<testtype.length;i++){
			ret +=testName[testtype[i]]+"\t";
			if(exact[testtype[i]]){
				retEx +=testName[testtype[i]]+"\t";
			}
			if(asympt[testtype[i]]){
				retAs +=testName[testtype[i]]+"\t";
			}
		}
		
		
		ret3[0] = ret;
		ret3[1] = retEx;
		ret3[2] = retAs;
		return ret3;
		
	}

	public static void run(String[]args){
		// Takes a tab-separated config file as args[0]. Each line is a key, a tab and a value, and
		// a "File" line adds a third field of comma-separated, one-based column indices.
		BufferedWriter[] bw = null;
		try{
			//Argument-> configfile

			String configfile = args[0];
			System.out.println("configfile = "+ configfile);
			//read config file
			FileInputStream fi =new FileInputStream(configfile); 
			System.out.println(fi.toString());
			
			BufferedReader br = new BufferedReader(new InputStreamReader(fi));
			// Reading stops once the number of "File" lines equals the study count. So "Number of
			// studies" must be the first line: before it numstudy is 0, equal to studycounter, and
			// the loop ends after one line. Settings placed after the last "File" line are never
			// read.
			boolean remain = true;				
			int numstudy = 0;
			int markercolumn = 0;
			String[] files = new String[0];
			int columns[][] = new int[0][0];
			int[][][] data = new int[0][0][0];
			String markerID[][] = new String[0][0];
			int[][] markerOrder = new int[0][0];
			int markerINfile = 0;
			int studycounter = 0;
			double CIval = 0.95;
			
			boolean header = false;
			
			boolean paired = true;
			String outfile = "out.txt";
			
			String line = "";
			int linecnt = 0;
			while(remain){
				//read
				
				line = br.readLine();
				System.out.println(line);
				String[] splitline = line.split("\t");
				
				if(splitline[0].equals("Number of studies")){
					numstudy = Integer.parseInt(splitline[1]);
					files = new String[numstudy]; 
					// Each study gets seven slots: six count columns plus the marker ID column.
					columns = new int[numstudy][7];
					data = new int[numstudy][0][0];					
					markerOrder = new int[numstudy][0];
					markerID = new String[numstudy][0];
				}
				// "Marker column" must come before the "File" lines, since colnum is decided from
				// it there. A value of exactly 1 also turns on storing marker IDs.
				if(splitline[0].equals("Marker column")){
					markercolumn = Integer.parseInt(splitline[1]);
					markerID = new String[numstudy][0];					
				}
				if(splitline[0].equals("Marker in File")&&splitline[1].equals("1")){
					markerINfile = 1;
				}
				
				if(splitline[0].equals("CIvalue")){
					CIval = Double.parseDouble(splitline[1]);
					
				}
				if(splitline[0].equals("Out")){
					outfile = splitline[1];
					
				}
				

				if(splitline[0].equals("Header")){
					if(splitline[1].equals("true")){
						header = true;
					}else if(splitline[1].equals("false")){
						header = false;						
					}
					
				}
				if(splitline[0].equals("Paired")){
					if(splitline[1].equals("true")){
						paired = true;
					}else if(splitline[1].equals("false")){
						paired = false;						
					}
					
				}
				
				if(splitline[0].equals("File")){
					files[studycounter] = splitline[1];
					
					// Example: "File", a path and "3,4,5,6,7,8,1" read counts from fields 3 to 8
					// and the ID from field 1, counting from 1.
					String[] colst = splitline[2].split(",");
					int colnum = 7;
					if(markercolumn==0){
						colnum = 6;
					}
					for(int i = 0;i<colnum;i++){
						columns[studycounter][i] = Integer.parseInt(colst[i]);
						
					}
					
					studycounter++;
				}				
				
				if(studycounter == numstudy){
					remain= false;
				}
				
			}
			fi.close();
			br.close();

			
			bw = new BufferedWriter[1];
			bw[0] = null;			
				bw[0] = new BufferedWriter(new FileWriter(outfile));
			
				//unpaired studies need marker IDs to be matched
				if(paired||(!(markercolumn==0))){
				
				// Data are loaded only when rows are paired by position or when marker IDs exist
				// to match on; otherwise only a notice is written.
				FileInputStream[] filesStream = new FileInputStream[numstudy];
				BufferedReader[] filesbr = new BufferedReader[numstudy];					
				for(int i =0;i<filesStream.length;i++){
					
					filesStream[i] =new FileInputStream(files[i]); 	
					
					filesbr[i] = new BufferedReader(new InputStreamReader(filesStream[i]));
					
					// linenum starts at -1 when there is a header, rises once per readLine
					// including the final null, then drops by one. A header plus 3 data lines
					// gives -1+5-1 = 3.
					int linenum = 0;
					boolean remain2 = true;
					if(header){
						linenum --;
					}
					while(remain2){
						line = filesbr[i].readLine();
						linenum++;
						if(line==null){
							remain2 = false;
							linenum = linenum-1;
							
						}
					}
					
					filesStream[i].close();
					filesbr[i].close();
					
					//read

					data[i] = new int[linenum][6];
					markerID[i] = new String[linenum];
                    FileInputStream tmpfileStream =new FileInputStream(files[i]); 	
					
                    BufferedReader tmpfilebr = new BufferedReader(new InputStreamReader(tmpfileStream));

                    int start = 0;
					if(header){
						start = 1;
					}
					
					// The second pass skips start lines and stores row j-start. The config indices
					// are one-based, hence the -1.
					for(int j =0;j<linenum+start;j++){
						line = tmpfilebr.readLine();
						if(j>=start){
							String[] linestring = line.split("\t");

							for(int k = 0;k<6;k++){
								data[i][j-start][k] = Integer.parseInt(linestring[columns[i][k]-1]);
							}
							// IDs are stored only when the Marker column value is exactly 1.
							if(markercolumn==1){
								markerID[i][j-start] = linestring[columns[i][6]-1];
							}
						}
						
					}

					tmpfileStream.close();
					tmpfilebr.close();
					
					
				}
				
				if(!paired){
					for(int i = 0;i<markerOrder.length;i++){
						
						
						// The merge below uses markerOrder[i] as positions into markerID[i] and
						// assumes each study's order lists its IDs in the same sorted sequence.
						markerOrder[i] = MiscUtilY.SortStringsRet(markerID[i]);
						for(int j = 0;j<markerOrder[i].length;j++){
							
						}
						for(int j = 0;j<markerOrder[i].length;j++){
							
						}
					}
					
					// startcell[j] is where the next search in study j begins. It advances only
					// past a match, so each study is scanned forward once in total, as in a sorted
					// merge.
					int[] startcell = new int[markerOrder.length];
					String slabel = "";
					String s = "";
					
					// For each marker of study 0 in order, each other study is searched from
					// startcell. Reaching study 0's next marker first means the current one is
					// absent. Example: study 0 has A,B,C and study 1 has A,C: A matches at 0, B
					// stops at C and is skipped, and C is found at 1.
					for(int i = 0;i<markerOrder[0].length;i++){
						
						boolean exist = true;
						int[] id = new int[markerOrder.length];
								id[0] = i;
						

						//search the marker in other studies
						//if there is the marker in all studies, exist = true

						if(i<markerOrder[0].length-1){
							for(int j = 1;j<markerOrder.length;j++){
								boolean found = false;
								for(int k = startcell[j];k<markerOrder[j].length;k++){
									if(markerID[0][markerOrder[0][i]].equals(markerID[j][markerOrder[j][k]])){
										id[j] = k;
										startcell[j] = k+1;
										found = true;
										break;
									}else if(markerID[0][markerOrder[0][i+1]].equals(markerID[j][markerOrder[j][k]])){
										exist= false; 
										break;
									}								
								}
								if(!found){
									exist = false;
								}
								if(exist==false){
									break;
								}//if not exist, no test
								
							}						
							
						}else{
							// The last marker has no next marker to stop on, so the rest of each
							// study is searched to its end.
							for(int j = 1;j<markerOrder.length;j++){
								boolean tmpexist = false;
								for(int k = startcell[j];k<markerOrder[j].length;k++){
									if(markerID[0][markerOrder[0][i]].equals(markerID[j][markerOrder[j][k]])){
										id[j] = k;
										startcell[j] = k+1;
										tmpexist = true;
										break;
									}
								}
								if(tmpexist==false){
									exist= false;
									break;
								}								
								
								
							}
						}
							
							
							
							// A marker missing from any study produces no output row.
							if(exist){
								//get data
								
								int[][][] table = new int[numstudy][2][3];
								// id[j] is a position in markerOrder[j], translated here to the
								// data row of study j.
								for(int j = 0;j<table.length;j++){
										table[j][0][0] = data[j][markerOrder[j][id[j]]][0];
										table[j][0][1] = data[j][markerOrder[j][id[j]]][1];
										table[j][0][2] = data[j][markerOrder[j][id[j]]][2];
										table[j][1][0] = data[j][markerOrder[j][id[j]]][3];
										table[j][1][1] = data[j][markerOrder[j][id[j]]][4];
										table[j][1][2] = data[j][markerOrder[j][id[j]]][5];
								}
								// Each study's 2x3 table becomes three 2x2 tables. [0] is allele
								// counts (2*n11+n12 and 2*n22+n12 per row), [1] is dominant
								// (n11+n12 vs n22), and [2] is recessive (n11 vs n12+n22). Case
								// counts 10,20,30 give allele 40,80, dominant 30,30 and recessive
								// 10,50.
								int[][][][] multtable = new int[3][numstudy][2][2];
								for(int j = 0;j<numstudy;j++){
									multtable[0][j][0][0] = 2*table[j][0][0]+table[j][0][1]; 
									multtable[0][j][0][1] = 2*table[j][0][2]+table[j][0][1];
									multtable[0][j][1][0] = 2*table[j][1][0]+table[j][1][1];
									multtable[0][j][1][1] = 2*table[j][1][2]+table[j][1][1];
									
									multtable[1][j][0][0] = table[j][0][0]+table[j][0][1]; 
									multtable[1][j][0][1] = table[j][0][2];
									multtable[1][j][1][0] = table[j][1][0]+table[j][1][1];
									multtable[1][j][1][1] = table[j][1][2];

									
									multtable[2][j][0][0] = table[j][0][0]; 
									multtable[2][j][0][1] = table[j][0][2]+table[j][0][1];
									multtable[2][j][1][0] = table[j][1][0];
									multtable[2][j][1][1] = table[j][1][2] +table[j][1][1];
								}
								
								
								CompareMantelHaenszel[] mh = new CompareMantelHaenszel[3];
								Dersimonian[] ds = new Dersimonian[3];
								int[] directionDS = new int[3];
								for(int j = 0;j<mh.length;j++){
									mh[j] = new CompareMantelHaenszel(multtable[j],CIval);
									ds[j] = new Dersimonian(multtable[j],CIval);
									
									// When ds[j].DLor is below 1, every study's two columns are
									// swapped (a row 40,80 becomes 80,40) and the Dersimonian
									// result is rebuilt with direction -1. Only ds is rebuilt; mh
									// keeps the original orientation.
									if(ds[j].DLor<1){
										
										directionDS[j] = -1;
										int[][][] tmptable = new int[multtable[j].length][multtable[j][0].length][multtable[j][0][0].length];
										for(int k = 0;k<tmptable.length;k++){
											for(int l = 0;l<tmptable[k].length;l++){
												for(int m = 0;m<tmptable[k][l].length;m++){
													
													tmptable[k][l][tmptable[k][l].length-1-m] = multtable[j][k][l][m];
												}
											}
											
											
										}
										//calculate with inverse table					
										
										
										ds[j] = new Dersimonian(tmptable,CIval);
										ds[j].direction = -1;
												
									}
								}
								// The title is written once, before the first matched marker. Each
								// of the three prefixes takes its labels from mh[0] and ds[0].
								if(slabel.equals("")){//put title
									if(markercolumn==1){
										slabel += "markerID\t";
									}
									for(int j = 0;j<mh.length;j++){
										if(j==0){
											slabel +="allele_";
										}else if(j ==1){
											slabel += "dominant_";
										}else if(j==2){
											slabel +="recessive_";
										}
										slabel +=mh[0].Label("\t","\t");
										slabel +=ds[0].LabelMin("\t","\t");
										
										
									}
									
									
									slabel += "\n";
									Run.out3File(bw[0], slabel);
								}
								
								s = "";
								if(markercolumn==1){
									// The marker ID written is study 0's ID.
									s += markerID[0][markerOrder[0][id[0]]]+"\t";
								}
								for(int j = 0;j<mh.length;j++){
									s +=mh[j].String("\t","\t");
									s +=ds[j].StringMin("\t","\t");
								}
	
							
								s += "\n";
								Run.out3File(bw[0], s);
							}
						
						
					}
				}else{//if paired
					String slabel = "";
					String s = "";
					
					// Paired mode treats row i of every study as the same marker. data[0].length
					// sets the row count, so every other study needs at least that many rows.
					for(int i = 0;i<data[0].length;i++){
						
						
								int[][][] table = new int[numstudy][2][3];
								for(int j = 0;j<table.length;j++){
										table[j][0][0] = data[j][i][0];
										table[j][0][1] = data[j][i][1];
										table[j][0][2] = data[j][i][2];
										table[j][1][0] = data[j][i][3];
										table[j][1][1] = data[j][i][4];
										table[j][1][2] = data[j][i][5];
								}
								// This is the same collapse into allele, dominant and recessive
								// 2x2 tables as in the unpaired branch.
								int[][][][] multtable = new int[3][numstudy][2][2];
								for(int j = 0;j<numstudy;j++){
									multtable[0][j][0][0] = 2*table[j][0][0]+table[j][0][1]; 
									multtable[0][j][0][1] = 2*table[j][0][2]+table[j][0][1];
									multtable[0][j][1][0] = 2*table[j][1][0]+table[j][1][1];
									multtable[0][j][1][1] = 2*table[j][1][2]+table[j][1][1];
									
									multtable[1][j][0][0] = table[j][0][0]+table[j][0][1]; 
									multtable[1][j][0][1] = table[j][0][2];
									multtable[1][j][1][0] = table[j][1][0]+table[j][1][1];
									multtable[1][j][1][1] = table[j][1][2];

									
									multtable[2][j][0][0] = table[j][0][0]; 
									multtable[2][j][0][1] = table[j][0][2]+table[j][0][1];
									multtable[2][j][1][0] = table[j][1][0];
									multtable[2][j][1][1] = table[j][1][2] +table[j][1][1];
								}
								
								
								CompareMantelHaenszel[] mh = new CompareMantelHaenszel[3];
								Dersimonian[] ds = new Dersimonian[3];
								int[] directionDS = new int[3];
								for(int j = 0;j<mh.length;j++){
									mh[j] = new CompareMantelHaenszel(multtable[j],CIval);
									ds[j] = new Dersimonian(multtable[j],CIval);
									
									// This is the same column swap and direction -1 as in the
									// unpaired branch when DLor is below 1.
									if(ds[j].DLor<1){
										
										directionDS[j] = -1;
										int[][][] tmptable = new int[multtable[j].length][multtable[j][0].length][multtable[j][0][0].length];
										for(int k = 0;k<tmptable.length;k++){
											for(int l = 0;l<tmptable[k].length;l++){
												for(int m = 0;m<tmptable[k][l].length;m++){
													
													tmptable[k][l][tmptable[k][l].length-1-m] = multtable[j][k][l][m];
												}
											}
											
											
										}
										//calculate with inverse table					
										
										
										ds[j] = new Dersimonian(tmptable,CIval);
										ds[j].direction = -1;
												
									}
								}
								// The title is written before the first row only.
								if(i==0){//put title
									if(markercolumn==1){
										slabel = "markerID\t";
									}

									for(int j = 0;j<mh.length;j++){
										if(j==0){
											slabel +="allele_";
										}else if(j ==1){
											slabel += "dominant_";
										}else if(j==2){
											slabel +="recessive_";
										}
										slabel +=mh[0].Label("\t","\t");
										slabel +=ds[0].LabelMin("\t","\t");
										
										
									}
									
									

									slabel += "\n";
									Run.out3File(bw[0], slabel);
								}
								
								s = "";
								if(markercolumn==1){
									// Without IDs, paired rows carry no marker column, and the
									// title omits it too.
									s += markerID[0][i]+"\t";
								}
								for(int j = 0;j<mh.length;j++){
									s +=mh[j].String("\t","\t");
									s +=ds[j].StringMin("\t","\t");
								}
	
							
								s += "\n";
								Run.out3File(bw[0], s);
						
						
					}					
				}
				
					
				}else{
					
					// This is reached when studies are unpaired and no marker column is
					// configured, since matching needs IDs.
					Run.out3File(bw[0], "Markers were not paried but no markerIDs were not available.");
				}
				
				bw[0].close();
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// The writer is closed again in finally so error paths also release the file; closing
			// an already closed BufferedWriter has no effect.
			if(bw!=null&&bw[0]!=null){
				try{
					bw[0].close();
				}catch(Exception e2){
				}
			}
		}
	}
}
