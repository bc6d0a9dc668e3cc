/*
 * Runs a sliding-window association scan over SNP genotypes read from a comma-separated file, and
 * holds the file readers it uses. main parses flags and loads the data with readDatFileIOString.
 * For each window depth it slides a window of consecutive SNPs, computes a tandem statistic over
 * the whole window and a pairwise one over its two end SNPs, and gets permutation p values by
 * shuffling the sample order. Per-window results go to the Tandem and Pairwise outputs and
 * per-depth FDR results to the two FDR files, which are then passed to MiscUtil.tateyokoFile; the
 * other readers and PermutationMVT are not called by main.
 */
package QuaroNo;

import IxbeMex.MiscUtil;

import Utils.MersenneTwisterFast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class InOut4 {

	
	public static void main (String args[]) throws Exception{
		String datFile = "";
		String mapFile = "";
		String outfile1 = "";
		String outfile2 = "";
		String outfile3 = "";
		String outfile4 = "";
		String outfile5 = "";
		String outfile6 = "";
		String outfile7 = "";
		String outfile8 = "";
		String outfile9 = "";
		String outfile10= "";
		String outfile11= "";
		String outfile12= "";
		
		int perm = 1000;
		double x = (double)100000000;
		// Without -seed the seed is a random integer in [0, 100000000), so results repeat between
		// runs only when -seed is given.
		int seed = (int)(Math.random()*x);
		int limit = 20;
		int limitst = 1;
		int limitend = 20;
		int iter = 100;
		
		double thres = 0.05;
		
		// Each flag takes its value from the next argument, so a flag given as the last argument
		// throws ArrayIndexOutOfBoundsException; unknown arguments are ignored.
		for(int i=0;i<args.length;i++){
			if(args[i].equals("-dat"))
			{datFile = args[i+1];}
			if(args[i].equals("-map"))
			{mapFile = args[i+1];}
			if(args[i].equals("-thres"))
			{thres = Double.parseDouble(args[i+1]);}
			if(args[i].equals("-o"))
			{outfile1 = args[i+1]+"Both.svg"; 
			 outfile2 = args[i+1]+"BothXP.svg";
			 outfile3 = args[i+1]+"BothZP.svg";
			 outfile4 = args[i+1]+"LD.svg";
			 outfile5 = args[i+1]+".stats";
			 outfile6 = args[i+1]+".statsForm";
			 outfile7 = args[i+1]+"Tandem.out";
			 outfile8 = args[i+1]+"Pairwise.out";
			 outfile9 = args[i+1]+"TandemFDR.out";
			 outfile10= args[i+1]+"PairwiseFDR.out";
			}
			if(args[i].equals("-n"))
			{perm = Integer.parseInt(args[i+1]);}
			if(args[i].equals("-seed"))
			{seed = Integer.parseInt(args[i+1]);}
			if(args[i].equals("-limit"))
			{limit = Integer.parseInt(args[i+1]);}
			if(args[i].equals("-limitst"))
			{limitst = Integer.parseInt(args[i+1]);}
			if(args[i].equals("-limitend"))
			{limitend = Integer.parseInt(args[i+1]);}
			if(args[i].equals("-nperm"))
			{iter = Integer.parseInt(args[i+1]);}
			
		}
			
		System.out.println("Files are being procfessed.");
		// With no -o, output names are built on the data file path itself, e.g. geno.csv gives
		// geno.csvTandem.out.
		if(outfile1.equals("")){
			outfile1 = datFile+"Both.svg"; 
			outfile2 = datFile+"BothXP.svg";
			outfile3 = datFile+"BothZP.svg";
			outfile4 = datFile+"LD.svg";
			outfile5 = datFile+".stats";
			outfile6 = datFile+".statsForm";
			outfile7 = datFile+"Tandem.out";
			outfile8 = datFile+"Pairwise.out";
			outfile9 = datFile+"TandemFDR.out";
			outfile10= datFile+"PairwiseFDR.out";
						
		}

		
		// Only slots 4 to 9 are opened below; slots 0 to 3 stay null, which closeQuietly skips.
		BufferedWriter[] bw = new BufferedWriter[10];
		bw[0] = null;
		bw[1] = null;
		bw[2] = null;
		bw[3] = null;
		bw[4] = null;
		bw[5] = null;
		bw[6] = null;
		bw[7] = null;
		bw[8] = null;
		bw[9] = null;
		
		int conditioned = 0;
		
		double[][] data = readDatFileIOString(datFile);
		// nonsh is the identity order of sample rows, used for the observed statistics; sh is the
		// working copy that gets shuffled for permutations.
		int[] nonsh = new int[data.length];
		int[] sh = new int[data.length];
		for(int i=0;i<sh.length;i++){
			nonsh[i] = i;
			sh[i] = i;
		}
		
		ConditionOP2 cond = new ConditionOP2(iter,seed,conditioned,datFile);
		// The SNP count passed is the column count minus the phenotype column.
		ConditionOP3 cond3 = new ConditionOP3(iter,seed,data[0].length-1,limit,thres,datFile);
		int maxNoSNP = limit;
		cond.Comb1(data[0].length-1, maxNoSNP);
		cond.Comb2(data[0].length-1,maxNoSNP-1);
		
		ConditionOP2.PrintConditionOP2(cond,"\t", "\n");
		ConditionOP3.PrintConditionOP3(cond3,"\t", "\n");
		cond.PrintCombinationSummary("\t", "\n");
		cond.PrintCombination2Summary("\t", "\n");

		DrawTriangleMultValZ dt = new DrawTriangleMultValZ();
		
		dt.SIZE[0] = 500;
		dt.SIZE[1] = 500;
		dt.VIEWZERO[0] = -1;
		dt.VIEWZERO[1] = -1;
		// With VIEWZERO at -1, each view length is the column count plus one, e.g. 11 columns give
		// 12.
		dt.VIEWLENGTH[0] = data[0].length-dt.VIEWZERO[0];
		dt.VIEWLENGTH[1] = data[0].length-dt.VIEWZERO[1];
		double[] thresh = new double[]{-0.9,-0.8,-0.7,-0.6,-0.5,-0.4,-0.3,-0.2,-0.1,0,0.1,0.2,0.3,0.4,0.5,0.6,0.7,0.8,0.9,1};
		dt.THRES = MiscUtil.DeepCopyDouble1(thresh);

		
		try{
			bw[4] = new BufferedWriter(new FileWriter(outfile5));
			bw[5] = new BufferedWriter(new FileWriter(outfile6));
			bw[6] = new BufferedWriter(new FileWriter(outfile7));
			bw[7] = new BufferedWriter(new FileWriter(outfile8));
			bw[8] = new BufferedWriter(new FileWriter(outfile9));
			bw[9] = new BufferedWriter(new FileWriter(outfile10));
			
			// Depths run from limitst to limitst+limitend inclusive, capped at the SNP count; the
			// defaults 1 and 20 give depths 1 through 21.
			int endnum = Math.min(limitst + limitend, cond3.numsnp);
			for(int i=limitst;i<=endnum;i++){
				System.out.println("depth ="+i);
				int[] combination = new int[i];
				int[] combinationPairwise = new int[2];
				
				// Depth i has numsnp-i+1 windows, e.g. 10 SNPs at depth 3 give 8 windows; every
				// array here is indexed by window start j-1.
				double[] tandemStat2 = new double[cond3.numsnp-i+1];;
				double[] tandemP2 = new double[cond3.numsnp-i+1];;
				int[] tandemPI2 = new int[cond3.numsnp-i+1];
				double[] PairwiseStat2 = new double[cond3.numsnp-i+1];
				double[] PairwiseP2 = new double[cond3.numsnp-i+1];
				int[] PairwisePI2 = new int[cond3.numsnp-i+1];;
				
				// j is the 1-based index of the window's first SNP.
				for(int j=1;j<=cond3.numsnp-i+1;j++){
					
					String tandemout = "";
					tandemout+="t"+"\t"+i+"\t"+j+"\t";
					String pairwiseout = "";
					pairwiseout+="p"+"\t"+i+"\t"+j+"\t";
					
					// The tandem set is the i consecutive SNP indices from j-1 and the pairwise
					// set is only its first and last index, e.g. i=3, j=2 gives {1,2,3} and {1,3};
					// at depth 1 both pairwise entries are the same SNP.
					for(int k=0;k<combination.length;k++){
						combination[k] = j-1+k;
					}
					combinationPairwise[0] = j-1;
					combinationPairwise[1] = j-1+combination.length-1;
					
					double tmpstat = Calculator.Calc1plus2(data,nonsh,0,combination,ConditionOP3.UNKNOWN);
					double tmpstatPairwise = Calculator.Calc1plus2(data,nonsh,0,combinationPairwise,ConditionOP3.UNKNOWN);
					
					tandemStat2[j-1] = tmpstat;
					PairwiseStat2[j-1] = tmpstatPairwise;
					
					tandemout+= tmpstat+"\t";
					pairwiseout += tmpstatPairwise+"\t";

					//Calculate permutation-based p values for the tandem and pairwise statistics
					MersenneTwisterFast mz = new MersenneTwisterFast(seed);
					double[] tmpstatPerm = new double[cond3.numperm];
					double[] tmpstatPairwisePerm = new double[cond3.numperm];
					
					sh = MiscUtil.DeepCopyInt1(nonsh);
					for(int m=0;m<cond3.numperm;m++){
						// Each shuffle starts from the previous shuffled order, not from the
						// identity.
						PermutationOP.shuffleMZ(sh, mz);
						tmpstatPerm[m] = Calculator.Calc1plus2(data,sh,0,combination,ConditionOP3.UNKNOWN);
						tmpstatPairwisePerm[m] = Calculator.Calc1plus2(data,sh,0,combinationPairwise,ConditionOP3.UNKNOWN);
					}

					// Each p value compares the observed statistic only with the permuted values
					// of the same SNP set.
					double tmpP = Calculator.PermP2(tmpstat, tmpstatPerm);
					double tmpPpairwise = Calculator.PermP2(tmpstatPairwise, tmpstatPairwisePerm);
					
					tandemP2[j-1] = tmpP;
					PairwiseP2[j-1] = tmpPpairwise;
					
					tandemout+= tmpP+"\t";
					pairwiseout+= tmpPpairwise+"\t";
					
					tandemout+= "\n";
					pairwiseout+= "\n";
					
					// Each window writes one line: type letter, depth, start, statistic, p value,
					// tab-separated with a tab before the newline.
					out3File(bw[6],tandemout);
					out3File(bw[7],pairwiseout);
					
				}
				// m*1 is an int and dividing by the double kizami gives the 20 thresholds 0, 0.05,
				// ..., 0.95.
				double kizami = 20;
				double[] threlist = new double[(int)kizami];
				for(int m=0;m<threlist.length;m++){
					threlist[m] = m*1/kizami;
				}
				
				tandemPI2 = FdrBH.FdrBHtest2(tandemP2, threlist);
				PairwisePI2 = FdrBH.FdrBHtest2(PairwiseP2, threlist);
				
				// Each depth adds one tab-separated row to each FDR file, ended by the newline
				// written after this loop.
				for(int m=0;m<tandemPI2.length;m++){
					String ttt="";
					String ppp="";
					
					ttt+= tandemPI2[m]+"\t";
					ppp+= PairwisePI2[m]+"\t";
					
					out3File(bw[8],ttt);
					out3File(bw[9],ppp);
				}
				out3File(bw[8],"\n");
				out3File(bw[9],"\n");
				
			}
			
			// Writers are closed here only on normal exit; on failure the catch closes whatever
			// was opened and rethrows, so the step below never runs.
			bw[6].close();
			bw[7].close();
			bw[8].close();
			bw[9].close();
			bw[4].close();
			bw[5].close();
		}catch(Exception e){
			System.out.println(e);
			closeQuietly(bw);
			throw e;
		}
		
		// The FDR files reach MiscUtil.tateyokoFile only after their writers are closed, so their
		// buffered text has been flushed.
		outfile11 = outfile9+"tateyoko";
		outfile12 = outfile10+"tateyoko";
		
		MiscUtil.tateyokoFile(outfile9, outfile11);
		MiscUtil.tateyokoFile(outfile10, outfile12);
	}
	
	/**
	 * Write errors, including a null writer, are printed and then rethrown as an unchecked
	 * exception.
	 */
	public static void out3File(BufferedWriter bw, String st){
		try{
			bw.write(st);
		}catch(Exception e){
			System.out.println(e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Closes every non-null writer; an IOException from one is printed and the loop goes on, so
	 * the rest still close.
	 */
	private static void closeQuietly(BufferedWriter[] bw){
		for(int i=0;i<bw.length;i++){
			if(bw[i]!=null){
				try{
					bw[i].close();
				}catch(IOException e){
					System.out.println(e);
				}
			}
		}
	}
	/*Reads a comma-separated file (first line is a header, first column an ID) and returns a double[][] array
	  such as [sample][phenotype, then genotype for each SNP].
			      A cell contains a double value for the corresponding phenotype or genotype.
			      . 1/1 = 1, 1/2 = 0, 2/2 = -1, 0/0 = ConditionOP.UNKNOWN.
			      . 2 = 1, 1 = -1*/
	public static double[][] readDatFileIOString(String filePath)throws IOException {

		// String.split drops trailing empty strings, so a final newline adds no row; the first
		// line is a header and is skipped below.
		String stFile = readUsingIOString(filePath);
		String[] data1 = stFile.split("\n");
		System.out.println("samples "+data1.length);
		
		String[] phenotype = new String[]{"1","2"};
		double[] phenovalue = new double[]{-1,1};
		String[] genotype = new String[]{"1/1","1/2","2/2","0/0"};
		double[] genovalue = new double[]{1,0,-1,ConditionOP.UNKNOWN};

		double[][] data = new double[data1.length-1][0];
		int counter = 0;
		for(int i=1;i<data1.length;i++){
			
			String[] tmp = data1[i].split(",");
			// Only the last field is trimmed, which removes a carriage return left by CRLF line
			// endings.
			tmp[tmp.length-1] = tmp[tmp.length-1].trim();
			// Column 0, the sample ID, is dropped, so field j lands at index j-1: phenotype at 0
			// and SNP s at s.
			data[counter] = new double[tmp.length-1];
	
			for(int j=1;j<tmp.length;j++){
				if(j==1){
					for(int k=0;k<phenotype.length;k++){
						// A token matching none of the codes leaves the cell at its default 0.0,
						// the same value as 1/2.
						if(tmp[j].equals(phenotype[k])){data[counter][j-1] = phenovalue[k];}
					}
				}else{
					for(int k=0;k<genotype.length;k++){
						if(tmp[j].equals(genotype[k])){data[counter][j-1] = genovalue[k];}
					}
				}
			}
			counter++;
	
		}	
		
		int numsnp = data[0].length-1;
		return data;
	}

	/*Reads a tab-separated file of numbers and returns it as a double[][] array [line][column].*/
	public static double[][] readDatFileIOStringTAB(String filePath)throws IOException {

		String stFile = readUsingIOString(filePath);
		String[] data1 = stFile.split("\n");
		
		// Every line, the first included, is parsed as numbers; a non-numeric field throws
		// NumberFormatException.
		double[][] data = new double[data1.length][0];
		int counter = 0;
		for(int i=0;i<data1.length;i++){
			
			String[] tmp = data1[i].split("\t");
			tmp[tmp.length-1] = tmp[tmp.length-1].trim();
			data[counter] = new double[tmp.length];
	
			for(int j=0;j<tmp.length;j++){
				data[i][j]=Double.parseDouble(tmp[j]);
			}
			counter++;
	
		}	
	
		return data;
	}

	
	/*Reads a comma-separated file (first line is a header, first column an ID) and returns a double[][] array
	  such as [sample][phenotype, then genotype for each SNP].
		      A cell contains a double value for the corresponding phenotype or genotype.
		      . 1/1 = 1, 1/2 = 0, 2/2 = -1, 0/0 = ConditionOP.UNKNOWN.
		      . 2 = 1, 1 = -1*/
	public static double[][] readDatFile(String in){
		
		String[] phenotype = new String[]{"1","2"};
		double[] phenovalue = new double[]{-1,1};
		String[] genotype = new String[]{"1/1","1/2","2/2","0/0"};
		double[] genovalue = new double[]{1,0,-1,ConditionOP.UNKNOWN};
		
		double[][] ret = new double[0][0];
		String[][] records = new String[0][0];
		try{
			// Lines are read while ready() reports buffered input and split on commas without
			// trimming.
			FileReader fr = new FileReader(in);
			BufferedReader objData = new BufferedReader(fr);
			int linecounter=0;

			try{
				while(objData.ready()){
					String[] line = objData.readLine().split(",");
					records = MiscUtil.AddElemString2(records, line);
				}
			}finally{
				fr.close();
				objData.close();
			}
			
			System.out.println("records line "+records.length);
			
			ret = new double[records.length-1][0];
			int counter = 0;
			for(int i=1;i<records.length;i++){
				ret[counter] = new double[records[i].length-1];

				for(int j=1;j<records[i].length;j++){
					if(j==1){
						for(int k=0;k<phenotype.length;k++){
							// break stops at the first matching code; a token matching none stays
							// 0.0.
							if(records[i][j].equals(phenotype[k])){ret[counter][j-1] = phenovalue[k]; break;}
						}
					}else{
						for(int k=0;k<genotype.length;k++){
							if(records[i][j].equals(genotype[k])){ret[counter][j-1] = genovalue[k]; break;}
						}
					}
				}
				counter++;

			}
			return ret;
				
		}catch (IOException e){
			System.out.println(e);
		}
		return ret;
	}
	
	/**
	 * No header line is skipped and no ID column dropped: column 0 is the phenotype, and genotypes
	 * use the codes 7, 8, 9 and 6, mapped to 1, 0, -1 and ConditionOP.UNKNOWN.
	 */
	public static double[][] readDatFileCut(String in){
	
		String[] phenotype = new String[]{"1","2"};
		double[] phenovalue = new double[]{-1,1};
		String[] genotype = new String[]{"7","8","9","6"};
		double[] genovalue = new double[]{1,0,-1,ConditionOP.UNKNOWN};
		
		double[][] ret = new double[0][0];
		String[][] records = new String[0][0];
		try{
			FileReader fr = new FileReader(in);
			BufferedReader objData = new BufferedReader(fr);
			int linecounter=0;

			while(objData.ready()){
				String[] line = objData.readLine().split(",");
				records = MiscUtil.AddElemString2(records, line);
			}
			fr.close();
			objData.close();
			
			System.out.println("records line "+records.length);
			
			ret = new double[records.length][0];
			int counter = 0;
			for(int i=0;i<records.length;i++){
				ret[counter] = new double[records[i].length];

				for(int j=0;j<records[i].length;j++){
					if(j==0){
						for(int k=0;k<phenotype.length;k++){
							if(records[i][j].equals(phenotype[k])){ret[counter][j] = phenovalue[k]; break;}
						}
					}else{
						for(int k=0;k<genotype.length;k++){
							if(records[i][j].equals(genotype[k])){ret[counter][j] = genovalue[k]; break;}
						}
					}
				}
				counter++;

			}
			return ret;
				
		}catch (IOException e){
			System.out.println(e);
		}
		return ret;
}
	
	public static byte[] readUsingIO(String filePath)
			throws IOException {
			  // Input settings 부분
			  BufferedInputStream in = new BufferedInputStream(
			      new FileInputStream(filePath));
			  // The buffer is sized from available() and filled by a single read; the count read
			  // and the whole contents are printed before returning.
			  byte[] data = new byte[in.available()];
	 
			  int size = in.read(data);
			  in.close();
			  System.out.println("size="+size);
			  
			  System.out.println("\ufffd\u64fe\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd : " + new String(data));
			  
			  System.out.println("--- \ufffd\u01c2\u074d\ufffd\ufffd\u074a\ufffd\ufffd\ufffd ---");
			  return data;
		}

	public static String readUsingIOString(String filePath)
	throws IOException {
	  // Input settings 부분
	  BufferedInputStream in = new BufferedInputStream(
	      new FileInputStream(filePath));
	  byte[] data = new byte[in.available()];
	  // readNBytes keeps reading until the buffer is full or the stream ends, and new String
	  // decodes the bytes with the platform default charset.
	  in.readNBytes(data, 0, data.length);

	  in.close();
	  String ret = new String(data);
	  return ret;
	}


	/**
	 * Builds one MultValueTrio per permutation from cond.combinations and cond.combinations2 over
	 * the current sh order; sh is never reset, so each permutation shuffles the previous order.
	 */
	public static MultValueTrio[] PermutationMVT(MersenneTwisterFast mz, double[][] data, int[] sh, ConditionOP2 cond){
		MultValueTrio[] mvt = new MultValueTrio[cond.numperm];
		for(int i=0;i<cond.numperm;i++){
			PermutationOP.shuffleMZ(sh, mz);
			System.out.println("perm "+i);
			for(int j=0;j<sh.length;j++){
				mvt[i] = new MultValueTrio(cond.combinations,data,sh);
				mvt[i].AddComb2Z(cond.combinations2,data, sh);
			}
		}	
		return mvt;
	}

}
