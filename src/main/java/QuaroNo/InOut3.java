/*
 * Reads a comma-separated table of samples (an ID, a phenotype coded "1"/"2", then genotype
 * fields) into a numeric matrix, with one row per sample. It then takes every run of i consecutive
 * SNP columns, for each depth i up to ConditionOP3's depth. Each run gets an observed statistic
 * from Calculator.Calc1plus2 and a permutation p-value from re-scoring with index arrays
 * reshuffled by a seeded MersenneTwisterFast. Each run's line goes to the Tandem file, FdrBH
 * results per depth go to the Pairwise file, and that file is then passed to
 * MiscUtil.tateyokoFile. The other readers parse tab-separated numeric, header-less or
 * code-numbered variants of the same table.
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

public class InOut3 {
	/**
	 * Each recognised flag takes the argument after it, so a flag given as the last argument makes
	 * args[i + 1] throw ArrayIndexOutOfBoundsException before any file is read.
	 */
	static public void main(String[] args) throws Exception {
		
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
		
		int perm = 1000;
		
		double x = 100000000;
		// Without -seed the seed is drawn from Math.random() scaled to below 100000000, so two
		// runs on the same data give different permutation p-values.
		int seed = (int) (Math.random()*x);
		// limit is the largest combination size, passed both to ConditionOP3 and as maxNoSNP to
		// Comb1 and Comb2.
		int limit = 20;
		// iter is the permutation count set by -nperm and handed to both ConditionOP2 and
		// ConditionOP3.
		int iter = 100;
		
		
		double thres = 0.05;
		
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-dat")) {
				datFile = args[i + 1];
			}


			if (args[i].equals("-map")) {
				mapFile = args[i + 1];
			}

			if (args[i].equals("-thres")) {
				thres = Double.parseDouble(args[i + 1]);
				
			}
			
			// -o sets all eight names from one prefix; for example "-o run" gives runBoth.svg
			// through runPairwise.out.
			if (args[i].equals("-o")) {
				outfile1 = args[i + 1]+"Both.svg";
				outfile2 = args[i + 1]+"BothXP.svg";
				outfile3 = args[i + 1]+"BothZP.svg";
				outfile4 = args[i + 1]+"LD.svg";
				outfile5 = args[i + 1]+".stats";
				outfile6 = args[i + 1]+".statsForm";
				outfile7 = args[i + 1]+"Tandem.out";
				outfile8 = args[i + 1]+"Pairwise.out";
			}
			
			if (args[i].equals("-n")) {
				perm = Integer.parseInt(args[i+1]);
			}

			if (args[i].equals("-seed")) {
				seed = Integer.parseInt(args[i + 1]);
			}
			
			if (args[i].equals("-limit")){
				limit = Integer.parseInt(args[i + 1]);
			}
			
			if (args[i].equals("-nperm")){
				iter = Integer.parseInt(args[i + 1]);
			}
			

		}
		
		System.out.println("Files are being procfessed.");
		
		//files
		if (outfile1.equals("")){
			// Only outfile1 is tested because -o always sets all eight names together; without -o
			// the names are built from the data file path instead.
			outfile1 = datFile+"Both.svg";
			outfile2 = datFile+"BothXP.svg";
			outfile3 = datFile+"BothZP.svg";
			outfile4 = datFile+"LD.svg";
			
			outfile5 = datFile+".stats";
			outfile6 = datFile+".statsForm";
			
			outfile7 = datFile+"Tandem.out";
			outfile8 = datFile+"Pairwise.out";
			
		}
		BufferedWriter[] bw = new BufferedWriter[8];
		bw[0] = null;
		bw[1] = null;
		bw[2] = null;
		bw[3] = null;
		bw[4] = null;
		bw[5] = null;
		
		bw[6] = null;
		bw[7] = null;
		
		
		double[][] data;//read the data file as a matrix
		
		int conditioned = 0;
		
		// Column 0 of each row is the phenotype (-1 or 1), so data[0].length-1 below is the SNP
		// count; an input with no data rows makes data[0] throw.
		data = InOut3.readDatFileIOString(datFile);
		
		// nonsh stays the identity order 0..n-1 and is never shuffled; sh is re-copied from it
		// before each run's permutations.
		int[] nonsh = new int[data.length];
		int[] sh = new int[data.length];
		for (int i = 0; i < sh.length; i++) {
			nonsh[i] = i;
			sh[i] = i;
		}
		
		// calculation between combinaions
		// perms given externally
		ConditionOP2 cond = new ConditionOP2(iter, seed, conditioned, datFile);
		// The SNP count given here sets the depth, numsnp and numperm fields that drive the loops
		// below.
		ConditionOP3 cond3 = new ConditionOP3(iter, seed, data[0].length-1, limit, thres, datFile);
		
		int maxNoSNP = limit; //can be changed externally
		
		// Comb1 gets up to maxNoSNP SNPs per combination, while Comb2 gets one fewer.
		cond.Comb1(data[0].length-1, maxNoSNP);
		cond.Comb2(data[0].length-1,maxNoSNP-1);

		ConditionOP2.PrintConditionOP2(cond, "\t", "\n");
		ConditionOP3.PrintConditionOP3(cond3, "\t", "\n");
		
		cond.PrintCombinationSummary("\t", "\n");
		cond.PrintCombination2Summary("\t", "\n");
		
		
		DrawTriangleMultValZ dt = new DrawTriangleMultValZ();
		dt.SIZE[0] = 500;
		dt.SIZE[1] = 500;
		dt.VIEWZERO[0] = -1;
		dt.VIEWZERO[1] = -1;
		// With VIEWZERO at -1, each view length is the column count plus one; for example 11
		// columns give 12.
		dt.VIEWLENGTH[0] = data[0].length - dt.VIEWZERO[0];
		dt.VIEWLENGTH[1] = data[0].length - dt.VIEWZERO[1];
		// There are twenty thresholds in 0.1 steps from -0.9 to 1, and they are deep-copied so dt
		// does not share this array.
		double[] thresh = { -0.9, -0.8, -0.7,-0.6,-0.5,-0.4,-0.3,-0.2,-0.1,0,0.1,0.2,0.3,0.4,0.5,0.6,0.7,0.8,0.9,1};
		dt.THRES = MiscUtil.DeepCopyDouble1(thresh);
		
		
		MersenneTwisterFast mz;

		
		try {
			
			bw[4] = new BufferedWriter(new FileWriter(outfile5));
			bw[5] = new BufferedWriter(new FileWriter(outfile6));
			
			bw[6] = new BufferedWriter(new FileWriter(outfile7));
			bw[7] = new BufferedWriter(new FileWriter(outfile8));
			// Depth i yields numsnp-i+1 runs; for example numsnp=10 and i=3 give runs starting at
			// j=1..8.
			for (int i=1;i<=cond3.depth;i++){
				
				
				System.out.println("depth ="+i);
				
				
				
				
				int[] combination = new int[i];
				double[] tandemStat2 = new double[cond3.numsnp-i+1];
				double[] tandemP2 = new double[cond3.numsnp-i+1];
				int[] tandemPI2 = new int[cond3.numsnp-i+1];
				
				for (int j=1;j<=cond3.numsnp-i+1;j++){
					String tandemout = "";
					
					// Each Tandem line has the form "t", depth, 1-based start, statistic and
					// p-value, all tab-separated.
					tandemout = tandemout+"t\t"+i+"\t"+j+"\t";
					
					// i consecutive SNPs starting at SNP j
					for (int k=0;k<combination.length; k++){
						// combination holds 0-based starting offsets; for example j=2 and i=3 give
						// {1,2,3}.
						combination[k] = j-1+k;
					}
					
					double tmpstat = Calculator.Calc1plus2(data, nonsh, 0, combination, ConditionOP3.UNKNOWN);
					tandemStat2[j-1] = tmpstat;
					tandemout = tandemout + tmpstat+"\t";

					//use permute method
					mz = new MersenneTwisterFast(seed);
					
					double[] tmpstatPerm = new double[cond3.numperm];
					// shuffleMZ is called on sh repeatedly within a run, so each permutation
					// starts from the previous one's order, not from the identity.
					sh = MiscUtil.DeepCopyInt1(nonsh);
					for (int m = 0; m < cond3.numperm; m++){
						PermutationOP.shuffleMZ(sh, mz);
						
						tmpstatPerm[m] = Calculator.Calc1plus2(data, sh, 0, combination, ConditionOP3.UNKNOWN);
					}
			
					// PermP2 turns the observed statistic and the numperm permuted statistics into
					// the p-value stored for this run.
					double tmpP = Calculator.PermP2(tmpstat, tmpstatPerm);
					tandemP2[j-1] = tmpP;
					tandemout = tandemout + tmpP+"\t";
					
					tandemout = tandemout + "\n";
					InOut3.out3File(bw[6], tandemout);
				}
				
				
				double[] threlist = {.1,.2,.3,.4};
				// FdrBHtest2 receives all p-values of this depth together with four thresholds
				// (0.1 to 0.4) and replaces tandemPI2 with the integer array it returns.
				tandemPI2 = FdrBH.FdrBHtest2(tandemP2, threlist);
				
				// Each depth writes one tab-separated row of these integers to the Pairwise file,
				// ended by a newline.
				for (int m=0;m<tandemPI2.length;m++){
					String ttt = "";
					ttt = ttt+tandemPI2[m]+"\t";
					InOut3.out3File(bw[7], ttt);
				}
				InOut3.out3File(bw[7], "\n");
			}
			bw[6].close();
			bw[7].close();
			bw[4].close();
			bw[5].close();
						
		}
				
			
		catch(Exception e) {

				// The exception is printed and rethrown, so main ends with it and the
				// transposition step below does not run.
				System.out.println(e);
				throw e;
				}
		
		String outfile9 = outfile8+"tateyoko";
		// This runs after bw[7] is closed, so all buffered Pairwise output is already in the file
		// MiscUtil reads.
		MiscUtil.tateyokoFile(outfile8, outfile9);
		
	}
	
	/**
	 * Write errors are printed and swallowed, so the caller keeps looping and the affected line is
	 * silently missing.
	 */
	static public void out3File(BufferedWriter bw1, String st){
		try {
			bw1.write(st);
		}
		catch (Exception e) {
			System.out.println(e);
		}
	}
	
	
	/**
	 * Splits the whole file on "\n", skips the header line and drops column 0 (the ID). Codes that
	 * match nothing stay 0.0, the same value as "1/2". For example "s1,2,1/1,0/0,2/2" becomes {1,
	 * 1, UNKNOWN, -1}.
	 */
	static public double[][] readDatFileIOString(String filePath) throws IOException {
		
		
		String stFile=  readUsingIOString(filePath);
		
		String[] data1 = stFile.split("\n");
		System.out.println("samples "+data1.length);
		
		String[] phenotype = {"1", "2"};
		double[] phenovalue = {-1, 1};
		String[] genotype = {"1/1", "1/2", "2/2", "0/0"};
		double[] genovalue = {1,0,-1, ConditionOP.UNKNOWN};
		
		double[][] data = new double[data1.length-1][0];
		
		int counter = 0;
		// 1st line is the header
		for (int i=1; i<data1.length; i++){
			
			String[] tmp   = data1[i].split(",");
			// Trimming the last field strips a trailing "\r" from lines that end in CRLF, which
			// would otherwise fail the code comparisons.
			tmp[tmp.length-1] = tmp[tmp.length-1].trim();//trim off blanks.
			data[counter] = new double[tmp.length-1];
			
			
			for (int j=1;j<tmp.length;j++){ // 1st-column is IDs
				//phenotype
				if (j==1){
					for(int k=0;k<phenotype.length;k++){
						if(tmp[j].equals(phenotype[k])) {
							data[counter][j-1] = phenovalue[k];
						}
					}
				}
				
				//genotype
				else{
					
					for(int k=0;k<genotype.length;k++){
						if(tmp[j].equals(genotype[k])) {
							data[counter][j-1] = genovalue[k];
						}
					}
				}
				
			}
			counter++;
		}
		
		int numsnp = data[0].length-1;
		
		return data;
		
	}
	
	/**
	 * There is no header or ID handling: every field of every line must parse as a double, or
	 * NumberFormatException is thrown.
	 */
	static public double[][] readDatFileIOStringTAB(String filePath) throws IOException {
		
		
		String stFile=  readUsingIOString(filePath);
		
		String[] data1 = stFile.split("\n");
		double[][] data = new double[data1.length][0];
		
		int counter = 0;
		for (int i=0; i<data1.length; i++){
			
			
			String[] tmp   = data1[i].split("\t");
			tmp[tmp.length-1] = tmp[tmp.length-1].trim();//trim off blanks.
			data[counter] = new double[tmp.length];
			
			
			
			for (int j=0;j<tmp.length;j++){
					data[i][j] = Double.parseDouble(tmp[j]);
				
			}
			counter++;
		}
		
		return data;
		
	}
	
	
	/**
	 * This gives the same output layout and coding as readDatFileIOString, but reads line by line,
	 * growing records one row at a time through AddElemString2. It stops at the first matching
	 * code.
	 */
	static public double[][] readDatFile(String in){
		
		String[] phenotype = {"1", "2"};
		double[] phenovalue = {-1, 1};
		String[] genotype = {"1/1", "1/2", "2/2", "0/0"};
		double[] genovalue = {1,0,-1, ConditionOP.UNKNOWN};
		
		
		double[][] ret = new double[0][0];
		String[][] records = new String[0][0];
		
		//2 dimensional array containing records
		try{
			FileReader fr = new FileReader(in);//open
			BufferedReader objData = new BufferedReader(fr);
			
			
			int linecounter = 0;
			// ready() ends the loop as soon as the reader reports that no input is buffered or
			// pending.
			while(objData.ready()){
				String[] line = objData.readLine().split(",");
				records = MiscUtil.AddElemString2(records, line);
				
			}
			
			
			fr.close();
			objData.close();
			
			System.out.println("records line "+records.length);
		
			//records.length = rows (samples), records[0].length = column
			ret = new double[records.length-1][0]; // row=samples
			int counter = 0;
			//start from row=1 because of labels
			for (int i=1;i<records.length;i++){
				ret[counter] = new double[records[i].length-1];
				for (int j=1;j<records[i].length;j++){
					
					//dealing with phenotypes in the column after the ID
					if (j==1){
						for (int k=0;k<phenotype.length;k++){
							if(records[i][j].equals(phenotype[k])) {
								ret[counter][j-1] = phenovalue[k];
								break;
							}
						}
					}
					//genotype
					else{
						for (int k=0;k<genotype.length;k++){
							if(records[i][j].equals(genotype[k])) {
								ret[counter][j-1] = genovalue[k];
								break;
							}
						}
					}
					
				}
				
				counter++;
				
			}
			return ret;
			
		}
		
		catch(IOException e) {
			System.out.println(e);
		}
		
		return ret;
	}
	
	/*
	 * reads a file without header and ID column,
	 * genotypes coded as 7, 8, 9 and 6 (missing)
	 */
	static public double[][] readDatFileCut(String in){
		
		// Every row and column is kept, so column 0 is the phenotype, and the result lines up with
		// readDatFile's output when that file has a header and IDs.
		String[] phenotype = {"1", "2"};
		double[] phenovalue = {-1, 1};
		String[] genotype = {"7", "8", "9", "6"};
		double[] genovalue = {1,0,-1, ConditionOP.UNKNOWN};
		
		
		double[][] ret = new double[0][0];
		String[][] records = new String[0][0];
		
		//2 dimensional array containing records
		try{
			FileReader fr = new FileReader(in);//open
			BufferedReader objData = new BufferedReader(fr);
			
			
			int linecounter = 0;
			while(objData.ready()){
				String[] line = objData.readLine().split(",");
				records = MiscUtil.AddElemString2(records, line);
				
			}
			
			
			fr.close();
			objData.close();
			
			System.out.println("records line "+records.length);
		
			//records.length = rows (samples), records[0].length = column
			ret = new double[records.length][0]; // row=samples
			int counter = 0;
			for (int i=0;i<records.length;i++){
				ret[counter] = new double[records[i].length];
				for (int j=0;j<records[i].length;j++){
					
					//dealing with phenotypes in 1st column
					if (j==0){
						for (int k=0;k<phenotype.length;k++){
							if(records[i][j].equals(phenotype[k])) {
								ret[counter][j] = phenovalue[k];
								break;
							}
						}
					}
					//genotype
					else{
						for (int k=0;k<genotype.length;k++){
							if(records[i][j].equals(genotype[k])) {
								ret[counter][j] = genovalue[k];
								break;
							}
						}
					}
					
				}
				
				counter++;
				
			}
			return ret;
			
		}
		
		catch(IOException e) {
			System.out.println(e);
		}
		
		return ret;
	}
	
	
	static public byte[] readUsingIO(String filePath) throws IOException {

		// initiation of byte
		// BufferedInputStream is used for high-efficiency
		// 8192 byte
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
		// The buffer is sized from available() and filled by one read(), whose byte count is
		// printed before the contents are echoed.
		byte[] data = new byte[in.available()];

		
		// data reading
		int size;
		
		
		size = in.read(data);
		
		System.out.println("size="+size);
		in.close();
		//encoded into string
		System.out.println("\ufffd\u64fe\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd : " + new String(data));
		System.out.println("--- \ufffd\u01c2\u074d\ufffd\ufffd\u074a\ufffd\ufffd\ufffd ---");
		
		return data;
	}
	
	
	static public String readUsingIOString(String filePath) throws IOException {

		// initiation of byte
		// BufferedInputStream is used for high-efficiency
		// 8192 byte
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
		// The buffer is sized from available(), filled with readNBytes, and then decoded with the
		// platform default charset.
		byte[] data = new byte[in.available()];
		
		// data reading
		in.readNBytes(data, 0, data.length);
		
		String ret =  new String(data);
		in.close();
		
		return ret;
	}
	
	
	/**
	 * For each of cond.numperm permutations, sh is reshuffled and mvt[i] is rebuilt from
	 * cond.combinations, then extended with cond.combinations2 through AddComb2Z on the same
	 * shuffled order.
	 */
	static public MultValueTrio[] PermutationMVT(MersenneTwisterFast mz, double[][] data, int[] sh, ConditionOP2 cond){
		//for each permutation, calculates value of each combination
		//sh = position
		//multvaluetrio is calculated per each permutation
		MultValueTrio[] mvt = new MultValueTrio[cond.numperm];
		for (int i=0;i<cond.numperm;i++){
			PermutationOP.shuffleMZ(sh, mz);
			System.out.println("perm " +i);
			
			for (int j=0;j<sh.length;j++){
				//calculate by treating phenotypes and each permutated genotypes
				mvt[i] = new MultValueTrio(cond.combinations, data, sh); //calculate mvt per permutation
				mvt[i].AddComb2Z(cond.combinations2, data, sh);
			}
		}
		
		return mvt;
	}
	
}
