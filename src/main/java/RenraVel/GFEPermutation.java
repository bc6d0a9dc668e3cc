/*
 * Runs genotype permutation analyses from a tab-separated parameter file. Each entry method parses
 * -par and -iter (two of them also parse -partial), copies the rootdir, batchfiledir, outputdir,
 * genotypefiledir, batchfile, dattype and seed settings into one shared Conditions object, and
 * reads a batch file that lists genotype files with their marker counts. The first listed genotype
 * file is parsed with readDatFileIOStringCD to fill in that object's sample, case and control
 * counts. Output writers are then opened under rootdir + outputdir + batch file name, and the
 * conditions are written out before the work goes to a GFE_PcalculatorTool method. Variants that
 * get back a p-value matrix (row 0 original, later rows permuted) reduce it with MeanPermPs,
 * MeanPermPsMS, AllPermPs and AllPermPsMS into GFE_tEestimator pairs, or pass it to FromPtable.
 */
package RenraVel;

import IxbeMex.MiscUtil;

import WelraVia.Calculator;
import WelraVia.MiscUtilY;

import BranoNor.FromPtable;
import BranoNor.GFE_PcalculatorTool;
import BranoNor.GFE_tEestimator;

import Utils.MersenneTwisterFast;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class GFEPermutation {
	
	/**
	 * Command-line entry point. It is the only variant that prints the parsed parameter table,
	 * builds its own MersenneTwisterFast from cd.seed, and on failure closes every writer it
	 * opened before rethrowing the exception. The order of work is: parse args, read the parameter
	 * file, fill Conditions, read the batch file, read the first genotype file, open the writers,
	 * write the conditions, resolve the seed, then calculate.
	 */
	public static void main(String[] args) throws Exception {
		// If -par is never given, parfile stays empty, and opening it in readUsingIOString throws
		// FileNotFoundException before anything else happens.
		String parfile = "";
		
		//input raw data files
		String[] datFileList = new String[0];
		String datFile = "";
		String mapFile = "";
		String configFile = "";
		boolean batchflag = false;
		
		
		int seedIn = -99;
		String outfile1 = "";
		String outfile2 = "";
		String outfile3 = "";
		String outfile4 = "";
		String outfile5 = "";
		String outfile6 = "";
		String outfile7 = "";
		
		String outfile8 = "";
		String outfile9 = "";
		String outfile10 = "";
		
		// Every output path is one shared prefix plus one of these suffixes, so a run writes a
		// family of files with a common base name; a second run with the same batch file name
		// overwrites them.
		String outfile1suf = ".combinationFunction";
		String outfile3suf = ".permP4AllIter";
		String outfile4suf = ".multiTestP";
		String outfile6suf = ".perMarker";
		String outfile7suf = ".conditions";
		String outfile8suf = ".sampleDistance";
		String outfile9suf = ".stats";
		String outfile10suf = ".area";
		
		String iterst = "";
		int iterint = 0;
		
		
		// Flags may appear in any order, and the token right after a flag is its value, so "-par
		// p.txt -iter 1000" sets both. A repeated flag keeps its last value, and an -iter value
		// that is not an int makes Integer.parseInt throw.
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-par")) {
				parfile = args[i + 1];
				System.out.println("parfile "+parfile);
			}
			if (args[i].equals("-iter")) {
				iterst = args[i + 1];
				iterint = Integer.parseInt(iterst);
				System.out.println("iterint " +iterint);
			}
		}
		
		// The parameter file is read as tab-separated lines, with the key in column 0 and the
		// value in column 1; the dump below prints every token with its row and column index.
		String[][] parContents = readDatFileIOStringTABString(parfile);
		System.out.println("parContents len "+parContents.length);
		for(int i=0;i<parContents.length;i++) {
			for(int j=0;j<parContents[i].length;j++) {
				System.out.println("i j rec " + i + " "+ j + " "+ parContents[i][j]);	
			}
		}
		
		//(1) common settings
		String rootdir = "";
		String batchfiledir = "";
		String outputdir = "";
		String genotypefiledir = "";
		String batchFile = "";
		int dattype = 0;
		int seed = -99;

		// rootdir, batchfiledir, outputdir and genotypefiledir are taken only from rows with more
		// than two tokens, so a plain "key<TAB>value" line with exactly two tokens is ignored for
		// these four keys and the default empty string remains.
		for(int i=0;i<parContents.length;i++) {
			if(parContents[i][0].equals("rootdir")  && parContents[i].length > 2) {
				rootdir=parContents[i][1];
			}
			if(parContents[i][0].equals("batchfiledir")  && parContents[i].length > 2) {
				batchfiledir=parContents[i][1];
			}
			if(parContents[i][0].equals("outputdir")  && parContents[i].length > 2) {
				outputdir=parContents[i][1];
			}
			if(parContents[i][0].equals("genotypefiledir")  && parContents[i].length > 2) {
				genotypefiledir=parContents[i][1];
			}
			// batchfile, dattype and seed need only a key and a value; dattype and seed must parse
			// as ints or the run stops here. When a key appears on several lines, the last one
			// wins because the loop never breaks.
			if(parContents[i][0].equals("batchfile") ) {
				batchFile=parContents[i][1];
			}
			if(parContents[i][0].equals("dattype") ) {
				dattype=Integer.parseInt(parContents[i][1]);
			}
			if(parContents[i][0].equals("seed") ) {
				seed = Integer.parseInt(parContents[i][1]);
			}
		}
			
		// Conditions is built from dattype before the path fields are copied in.
		// readDatFileIOStringCD later takes its delimiter, header flag, column positions, code
		// tables and UNKNOWN value from this object, so dattype decides how genotype files are
		// parsed.
		Conditions cd = 
				new Conditions(dattype);


		cd.rootdir = rootdir;
		cd.batchfiledir = batchfiledir ;
		cd.outputdir = outputdir;
		cd.genotypefiledir = genotypefiledir;

		cd.batchfile = batchFile;
		// cd.seed stays at -99 when the parameter file has no seed line; that sentinel is replaced
		// by a random seed just before the calculation.
		cd.seed = seed;

		// An -iter of 0, or no -iter at all, leaves cd.perm at the value the Conditions
		// constructor gave it.
		if(iterint != 0) {
			cd.perm = iterint;
		}
		
		// With batchflag set, output names and input files below come from the batch file settings
		// rather than from datFile.
		batchflag = true;

		if (outfile1.equals("")) {
			if (!batchflag) {
				outfile1 = datFile + outfile1suf;
				outfile3 = datFile + outfile3suf;
				outfile4 = datFile + outfile4suf;
				outfile6 = datFile + outfile6suf;
				outfile7 = datFile + outfile7suf;
				outfile8 = datFile + outfile8suf;
				outfile9 = datFile + outfile9suf;
				outfile10 = datFile + outfile10suf;
				
				
			} else {
				// Paths are joined by plain concatenation with no separator added, so directory
				// values must end with one; rootdir "root/", outputdir "out/" and batchfile
				// "b1.txt" give "root/out/b1.txt.combinationFunction".
				outfile1 = cd.rootdir + cd.outputdir + batchFile + outfile1suf;
				outfile3 = cd.rootdir + cd.outputdir + batchFile + outfile3suf;
				outfile4 = cd.rootdir + cd.outputdir + batchFile + outfile4suf;
				outfile6 = cd.rootdir + cd.outputdir + batchFile + outfile6suf;
				outfile7 = cd.rootdir + cd.outputdir + batchFile + outfile7suf;
				outfile8 = cd.rootdir + cd.outputdir + batchFile + outfile8suf;
				outfile9 = cd.rootdir + cd.outputdir + batchFile + outfile9suf;
				outfile10 = cd.rootdir + cd.outputdir + batchFile + outfile10suf;
			}
		}


		// Slot k holds the writer for outfile(k+1), for example bw[6] for the .conditions file and
		// bw[9] for the .area file. Slots start as null so that the catch block can tell which
		// writers were actually opened.
		BufferedWriter[] bw = new BufferedWriter[10];
		bw[0] = null;
		bw[2] = null;
		bw[3] = null;
		bw[5] = null;
		bw[6] = null; //conditions file
		bw[7] = null;
		bw[8] = null;
		bw[9] = null;

		System.out.println("Files are being processed.");

		int numInfile = 1;
		int numMarker = 0;
		double[][] data = new double[0][0];
		
		String[][] batchFiles = new String[0][0];
		int[] numMarkers = new int[0];
		if (batchflag) {
			//read batchfile
			batchFile = cd.rootdir + cd.batchfiledir + cd.batchfile;
			System.out.println(">>" + batchFile +"<<");
			batchFiles = readDatFileIOStringTABString(batchFile);
			numInfile = batchFiles.length;
			numMarkers = new int[batchFiles.length];
			datFileList = new String[numInfile];

			// Each batch row gives a genotype file name relative to rootdir + genotypefiledir in
			// column 0 and its marker count in column 1. The total marker count is the sum of
			// column 1, so rows "a.txt 100" and "b.txt 250" give numMarker 350. A row with a
			// single token throws on index 1.
			for (int i = 0; i < numMarkers.length; i++) {
				datFileList[i] = cd.rootdir +cd.genotypefiledir+ batchFiles[i][0];
				numMarkers[i] = Integer.parseInt(batchFiles[i][1]);
				numMarker = numMarker + numMarkers[i];
			}

		} else {
			datFileList = new String[numInfile];
			datFileList[0] = datFile;
	
			data = readDatFileIOStringCD(datFile, cd);
			numMarker = data[0].length - 1;
		}

		// From here on, any exception is printed, open writers are closed, and the exception is rethrown.
		try {
			// The total marker count comes from the batch file, not from the column count of any
			// genotype file.
			cd.numMarker = numMarker;
			// Only the first listed genotype file is parsed here, so the sample, case and control
			// counts assume every file in the batch has the same samples in the same order.
			data = readDatFileIOStringCD(datFileList[0], cd); //set data again to get the number samples of current file, not batch file.
			// Each data row is one sample, and data[bb][0] holds its mapped phenotype value.
			cd.numSample = data.length;
			for(int bb=0;bb<data.length;bb++) {
				// The stored phenotype is cast to int before it is compared with the double code,
				// so a code of -1.0 matches a stored -1.0. A row whose phenotype matched no code
				// keeps 0.0 and is counted in neither group unless one of the codes is 0.
				if ((int)data[bb][0] == cd.DataPhenovalue[0]) {
					cd.numCase++ ;
				}else if((int)data[bb][0] == cd.DataPhenovalue[1]) {
					cd.numControl++;
				}
			}
			

			// FileWriter(String) creates each file or truncates an existing one, so a failure
			// partway through can still leave some outputs emptied.
			bw[0] = new BufferedWriter(new FileWriter(outfile1));
			bw[2] = new BufferedWriter(new FileWriter(outfile3));
			bw[3] = new BufferedWriter(new FileWriter(outfile4));
			bw[5] = new BufferedWriter(new FileWriter(outfile6));
			bw[6] = new BufferedWriter(new FileWriter(outfile7));
			bw[7] = new BufferedWriter(new FileWriter(outfile8));
			bw[8] = new BufferedWriter(new FileWriter(outfile9));
			bw[9] = new BufferedWriter(new FileWriter(outfile10));
			cd.numMarker = numMarker;

			if (seedIn != -99) {
				cd.seed = seedIn;
			}
			
			// The list of input paths is copied into cd so that the calculation and the conditions
			// dump both see every batch file.
			cd.infiles = new String[datFileList.length];
			for(int i=0;i<cd.infiles.length;i++) {
				cd.infiles[i] = datFileList[i];
			}

			//write all conditions
			String stcond = cd.StringConditions(cd,"\t", "\n");
			out3File(bw[6], 	stcond	); 
			stcond = "inFiles\t";
			out3File(bw[6], 	stcond	); 
			for (int i=0;i<cd.infiles.length;i++) {
				stcond = cd.infiles[i] + "\t";
				out3File(bw[6], 	stcond	);
			}
			out3File(bw[6], 	"\n"	); 
			bw[6].close();
			//end of write condition

			int markercounter =0;
			
			int[] nonsh = new int[0];
			int[] sh = new int[0];
				
			nonsh = new int[cd.numSample];
			sh = new int[cd.numSample];

			// sh is the identity index for the samples, so with 4 samples it is {0,1,2,3}, and the
			// tool receives samples in file order.
			for(int i=0;i<sh.length;i++) {
				nonsh[i] = i;
				sh[i] = i; //you must not shuffle!
			}
			
			int[] shcase = new int[cd.numCase];
			int[] shcont = new int[cd.numControl];
			for(int i=0;i<shcase.length;i++) {
				shcase[i] = i;
			}
			for(int i=0;i<shcont.length;i++) {
				shcont[i] = i;
			}
			
			//====================
			String testst = cd.StringConditions(cd, "\t","\n");
			System.out.println("testst \n" + testst);
			

			System.out.println("cd.seed "+cd.seed);
			// A seed of -99 is replaced by (int)(Math.random() * 1e9), which lies in 0 to
			// 999,999,999; the value is printed before and after so the run can be repeated with
			// that seed.
			int xnum = 1000000000;
			if (cd.seed == -99) {
				cd.seed = (int) ((Math.random()) * xnum) ;
			}
			System.out.println("cd.seed "+cd.seed);
			// The generator is created only after the seed is final, so a seed fixed in the
			// parameter file reproduces the same random stream.
			MersenneTwisterFast mzf = new MersenneTwisterFast(cd.seed);
			
			// The tool receives the shared Conditions, the identity index, the .area writer and
			// the generator, and it writes its results through bw[9].
			GFE_PcalculatorTool.areaStructureAndResid(cd, sh, bw[9], mzf);
			
			// The .area writer is closed first because it is the only one written during the
			// calculation; closing flushes its buffer.
			bw[9].close();
			bw[0].close();
			bw[2].close();
			bw[3].close();
			bw[5].close();
			bw[7].close();
			bw[8].close();

		} catch (Exception e) {
			System.out.println(e);
			for (int i = 0; i < bw.length; i++) {
				if (bw[i] != null) {
					try {
						bw[i].close();
					} catch (IOException ce) {
						System.out.println(ce);
					}
				}
			}
			throw e;
		}
	}
	

	/**
	 * Writes st to bw1. Any exception from the write is printed and swallowed, so a failed write
	 * of the conditions text does not stop the run.
	 */
	public static void out3File(BufferedWriter bw1, String st) { 
			try { 
					bw1.write(st); 
			} catch (Exception e) 
			{ System.out.println(e); } 
	} 
	
	/**
	 * Parses a comma-separated genotype file with fixed codes. The first line is skipped as a
	 * header and the first column of each row is dropped. The second column becomes the phenotype
	 * value in slot 0, and each later column becomes a genotype value.
	 */
	public static double[][] readDatFileIOString(String filePath)
			throws IOException {
		String stFile = readUsingIOString(filePath);
		
		String[] data1 = stFile.split("\n");
		System.out.println("samples " + data1.length);
						
		
		// The fixed phenotype map is "1" to -1.0 and "2" to 1.0; the fixed genotype map is "1/1"
		// to 1.0, "1/2" to 0.0, "2/2" to -1.0 and "0/0" to -9.0.
		String[] phenotype = {"1","2"}; 
		double[] phenovalue = {-1.0, 1.0};
		String[] genotype = {"1/1","1/2","2/2","0/0"};
		double[] genovalue = {1.0, 0.0, -1.0,  -9.0};

		// String.split drops trailing empty strings, so a final newline adds no row. A file with
		// only a header line yields an empty array, and data[0] below then throws.
		double[][] data = new double[data1.length -1][0];//remove the header line in the first row

		int counter = 0;
		for (int i = 1; i < data1.length; i++) {
			// The line "s1,2,1/1,0/0" becomes the tokens {s1, 2, 1/1, 0/0} and is stored as {1.0,
			// 1.0, -9.0}.
			String[] tmp = data1[i].split(",");
			tmp[tmp.length-1] = tmp[tmp.length-1].trim(); //remove /rn of the last of the line
					
			// Rows are sized from their own token count, so rows of different lengths give a
			// ragged array.
			data[counter] = new double[(tmp.length -1)]; //the first column of the line is not stored
			for (int j = 1 ; j < tmp.length; j++) { //check all rec j of i in tmp
				// A phenotype token that matches no code leaves 0.0 in slot 0.
				if(j==1) { //map phenotype to value
					for(int k=0;k<phenotype.length;k++) {
						if (tmp[j].equals(phenotype[k])) { //find phenotype of current row
							data[counter][(j-1)] = phenovalue[k];//(j-1) means that the first record after delimeter is the first data (not header)
						}
					}
				
				}else {//map genotype to gevalue
					// A genotype token that matches no code also leaves 0.0, which cannot be told
					// apart from a stored "1/2".
					for(int k=0;k<genotype.length;k++) {
						if(tmp[j].equals(genotype[k])) {
							data[counter][(j -1)] = genovalue[k];
						}
					}
				}
			}
			counter++;
		}
		int numsnp = data[0].length -1;
		return data;
	}


	/**
	 * Parses a genotype file using the format held in cd. Row i of the result is one sample: slot
	 * 0 holds the phenotype value, and each later slot holds the value for one group of
	 * cd.datDataset consecutive genotype tokens.
	 */
	public static double[][] readDatFileIOStringCD(String filePath,Conditions cd)
			throws IOException {
		String stFile = readUsingIOString(filePath);

		String[] data1 = stFile.split("\n");
	

		
		// The code tables are copied so that the parser works on its own arrays; the lookup pairs
		// phenotype[k] with phenovalue[k] and genotype[k] with genovalue[k], so each pair of cd
		// arrays must be the same length.
		String[] phenotype = MiscUtil.DeepCopyString1(cd.InPhenotype);
		double[] phenovalue = MiscUtil.DeepCopyDouble1(cd.DataPhenovalue);
		String[] genotype = MiscUtil.DeepCopyString1(cd.InGenotype);
		double[] genovalue = MiscUtil.DeepCopyDouble1(cd.DataGenovalue);
		// A genotype may span several records (cd.datDataset); they are joined with spaces before matching.
		// The phenotype is read from column cd.datPhenotypeCol, genotypes start at column cd.datGenotypeCol.

		int recstart = 0;
		// When cd.datheader is set, the first line is skipped; otherwise every line is a sample.
		if(cd.datheader){
			recstart = 1;
		}

		// Because String.split drops trailing empty strings, a final newline adds no sample, but a
		// blank line in the middle becomes a row of one empty token.
		double[][] data = new double[data1.length - recstart][0];//remove the header line in the first row if present

		int counter = 0;
		for (int i = recstart; i < data1.length; i++) {
			// insidecounter advances once per slot. If the phenotype matches nothing, slot 0 keeps
			// 0.0; an unmatched genotype group is stored as cd.UNKNOWN. Later values keep their
			// slots.
			int insidecounter = 0;

			// String.split treats cd.datDelimiter as a regular expression, so a delimiter such as
			// "|" or "." has to be escaped in the Conditions settings.
			String[] tmp = data1[i].split(cd.datDelimiter);
			// Only the last token is trimmed, which removes a trailing carriage return from files
			// with CRLF line endings.
			tmp[tmp.length-1] = tmp[tmp.length-1].trim(); //remove /rn of the last of the line

			int numrecord = 1; //the phe value is first value
			// The slot count uses integer division. With datGenotypeCol 2, datDataset 2 and 7
			// tokens, it is 1 + (7 - 2) / 2 = 3, so the odd last token never completes a group and
			// is dropped.
			numrecord = numrecord +  ((tmp.length-cd.datGenotypeCol)/cd.datDataset); // add the number of data
			data[counter] = new double[numrecord];


			////////phenotype
			for(int k=0; k<phenotype.length; k++) {//check all case control phenotypes
				// The row must have more than cd.datPhenotypeCol tokens, or this index throws.
				if (tmp[cd.datPhenotypeCol].equals(phenotype[k])) { //find phenotype of current row
					// When several phenotype codes are equal, the last matching one sets the
					// value, because the loop does not stop at the first match.
					data[counter][insidecounter] = phenovalue[k];
				}
			}
			insidecounter++;

			// datasetcounter counts tokens in the current group from 1 up to cd.datDataset; when
			// the group completes, the counter goes back to 1 and the group string is cleared.
			int datasetcounter = 1;
			String tmpdataset = "";

			// Tokens A C G G from datGenotypeCol with datDataset 2 form the groups "A C " and "G G
			// ". Every group keeps a trailing space, so entries of cd.InGenotype must end with one
			// to match. With datDataset 1, each token becomes its own group, such as "A ".
			for (int j = cd.datGenotypeCol; j < tmp.length; j++) {
				if (datasetcounter < cd.datDataset) {
					tmpdataset = tmpdataset + tmp[j] + " ";
					datasetcounter ++;
				}else if(datasetcounter == cd.datDataset){
					tmpdataset = tmpdataset + tmp[j] + " ";
					datasetcounter = 1;

					///////////////////////////
					///genotypes
					data[counter][insidecounter] = cd.UNKNOWN;
					// The value is set to cd.UNKNOWN first and then overwritten by every matching
					// genotype code; as with phenotypes, the last match wins.
					for(int k=0; k < genotype.length; k++) {
						if(tmpdataset.equals(genotype[k])) {
							data[counter][insidecounter] = genovalue[k];
						}
					}
					insidecounter++;
					tmpdataset = "";
					///////////////////////////

				}
			}
			counter++;
		}

		int numsnp = data[0].length -1;

		return data;
	}



	/**
	 * Parses a tab-separated file of numbers into a ragged double array, one row per line and one
	 * column per token, with no header skipped.
	 */
	public static double[][] readDatFileIOStringTAB(String filePath)
			throws IOException {
		String stFile = readUsingIOString(filePath);
		
		String[] data1 = stFile.split("\n");

		// Rows are not filtered, so a blank line in the middle becomes a single empty token, and
		// Double.parseDouble throws NumberFormatException on it, as it does on any non-numeric
		// token.
		double[][] data = new double[data1.length][0];

		int counter = 0;
		for (int i = 0; i < data1.length; i++) {
			String[] tmp = data1[i].split("\t");
			tmp[tmp.length-1] = tmp[tmp.length-1].trim(); //remove /rn of the last of the line
					
			data[counter] = new double[(tmp.length)];
			for (int j = 0 ; j < tmp.length; j++) { //check all rec j of i in tmp
				// Writing through data[i] is the same as writing through data[counter], because
				// both advance together for every line.
				data[i][j]=Double.parseDouble(tmp[j]);
			}
			counter++;
		}
				
		return data;
	}




	/**
	 * Splits a tab-separated text file into rows of string tokens. The parameter file and the
	 * batch file are both read this way, and a row holds as many tokens as its line has
	 * tab-separated fields.
	 */
	public static String[][] readDatFileIOStringTABString(String filePath)
			throws IOException {
		String stFile = readUsingIOString(filePath);
		
		String[] data1 = stFile.split("\n");

		String[][] data = new String[data1.length][0];

		int counter = 0;
		for (int i = 0; i < data1.length; i++) {
			// A blank line gives a row holding one empty string, so callers that read column 1 of
			// a row throw on such a line.
			String[] tmp = data1[i].split("\t");
			tmp[tmp.length-1] = tmp[tmp.length-1].trim(); //remove /rn of the last of the line
					
			data[counter] = new String[(tmp.length)];
			for (int j = 0 ; j < tmp.length; j++) { //check all rec j of i in tmp
				data[i][j]=tmp[j];
			}
			counter++;
		}
				
		return data;
	}



	/**
	 * Reads a whole file into bytes and prints the byte count and the content decoded with the
	 * default charset.
	 */
	public static byte[] readUsingIO(String filePath) throws IOException {
		// 入力ストリーム生成
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				filePath));

		// The buffer is sized from in.available() and filled with a single read call, whose return
		// value is printed as size.
		byte[] data = new byte[in.available()];

		// データの読み込み
		int size = in.read(data);
		in.close();
		System.out.println("size=" + size);
		System.out.println("\ufffd\u64fe\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd : " + new String(data));
		System.out.println("--- \ufffd\u01c2\u074d\ufffd\ufffd\u074a\ufffd\ufffd\ufffd ---");

		return data;
	}

	/**
	 * Returns the whole file as text. Every reader in this class goes through this method, so the
	 * whole file is held in memory at once.
	 */
	public static String readUsingIOString(String filePath) throws IOException {

		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				filePath));
		// The buffer is sized from in.available(), and readNBytes keeps reading until that many
		// bytes arrive or the stream ends.
		byte[] data = new byte[in.available()];
		in.readNBytes(data, 0, data.length);
		in.close();
		// new String(byte[]) decodes with the platform default charset, so non-ASCII codes in the
		// input files depend on the machine that runs this.
		String ret = new String(data);
		return ret;
	}






	/**
	 * Same setup as main, but the random generator and the extra writer bwP come from the caller,
	 * and the calculation is areaStructureAndResidSerialPplot. This variant does not print the
	 * parameter table and does not create a generator of its own.
	 */
	public static void run(String[] args,MersenneTwisterFast mzf,BufferedWriter bwP) throws Exception{
		String parfile = "";
		
		//input raw data files
		String[] datFileList = new String[0];
		String datFile = "";
		String mapFile = "";
		String configFile = "";
		boolean batchflag = false;

		int seedIn = -99;
		
		//output files
		
		String outfile1 = "";
		String outfile2 = "";
		String outfile3 = "";
		String outfile4 = "";
		String outfile5 = "";
		String outfile6 = "";
		String outfile7 = "";
		
		String outfile8 = "";
		String outfile9 = "";
		String outfile10 = "";
		
		String outfile1suf = ".combinationFunction";
		String outfile3suf = ".permP4AllIter";
		String outfile4suf = ".multiTestP";
		String outfile6suf = ".perMarker";
		String outfile7suf = ".conditions";
		String outfile8suf = ".sampleDistance";
		String outfile9suf = ".stats";
		String outfile10suf = ".area";
		
		String iterst = "";
		int iterint = 0;
		
		
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-par")) {
				parfile = args[i + 1];
				System.out.println("parfile "+parfile);
			}
			if (args[i].equals("-iter")) {
				iterst = args[i + 1];
				iterint = Integer.parseInt(iterst);
				System.out.println("iterint " +iterint);
			}
		}
		
		String[][] parContents = readDatFileIOStringTABString(parfile);
		
		//(1) common settings
		String rootdir = "";
		String batchfiledir = "";
		String outputdir = "";
		String genotypefiledir = "";
		String batchFile = "";
		int dattype = 0;
		int seed = -99;

		for(int i=0;i<parContents.length;i++) {
			if(parContents[i][0].equals("rootdir")  && parContents[i].length > 2) {
				rootdir=parContents[i][1];
			}
			if(parContents[i][0].equals("batchfiledir")  && parContents[i].length > 2) {
				batchfiledir=parContents[i][1];
			}
			if(parContents[i][0].equals("outputdir")  && parContents[i].length > 2) {
				outputdir=parContents[i][1];
			}
			if(parContents[i][0].equals("genotypefiledir")  && parContents[i].length > 2) {
				genotypefiledir=parContents[i][1];
			}
			if(parContents[i][0].equals("batchfile") ) {
				batchFile=parContents[i][1];
			}
			if(parContents[i][0].equals("dattype") ) {
				dattype=Integer.parseInt(parContents[i][1]);
			}
			if(parContents[i][0].equals("seed") ) {
				seed = Integer.parseInt(parContents[i][1]);
			}
		}
			
		Conditions cd = 
				new Conditions(dattype);


		cd.rootdir = rootdir;
		cd.batchfiledir = batchfiledir ;
		cd.outputdir = outputdir;
		cd.genotypefiledir = genotypefiledir;

		cd.batchfile = batchFile;
		cd.seed = seed;

		if(iterint != 0) {
			cd.perm = iterint;
		}
		
		batchflag = true;

		if (outfile1.equals("")) {
			if (!batchflag) {
				outfile1 = datFile + outfile1suf;
				outfile3 = datFile + outfile3suf;
				outfile4 = datFile + outfile4suf;
				outfile6 = datFile + outfile6suf;
				outfile7 = datFile + outfile7suf;
				outfile8 = datFile + outfile8suf;
				outfile9 = datFile + outfile9suf;
				outfile10 = datFile + outfile10suf;
				
				
			} else {
				outfile1 = cd.rootdir + cd.outputdir + batchFile + outfile1suf;
				outfile3 = cd.rootdir + cd.outputdir + batchFile + outfile3suf;
				outfile4 = cd.rootdir + cd.outputdir + batchFile + outfile4suf;
				outfile6 = cd.rootdir + cd.outputdir + batchFile + outfile6suf;
				outfile7 = cd.rootdir + cd.outputdir + batchFile + outfile7suf;
				outfile8 = cd.rootdir + cd.outputdir + batchFile + outfile8suf;
				outfile9 = cd.rootdir + cd.outputdir + batchFile + outfile9suf;
				outfile10 = cd.rootdir + cd.outputdir + batchFile + outfile10suf;
			}
		}


		BufferedWriter[] bw = new BufferedWriter[10];
		bw[0] = null;
		bw[2] = null;
		bw[3] = null;
		bw[5] = null;
		bw[6] = null; //conditions file
		bw[7] = null;
		bw[8] = null;
		bw[9] = null;

		int numInfile = 1;
		int numMarker = 0;
		double[][] data = new double[0][0];
		
		String[][] batchFiles = new String[0][0];
		int[] numMarkers = new int[0];
		if (batchflag) {
			//read batchfile
			batchFile = cd.rootdir + cd.batchfiledir + cd.batchfile;
			System.out.println(">>" + batchFile +"<<");
			batchFiles = readDatFileIOStringTABString(batchFile);
			numInfile = batchFiles.length;
			numMarkers = new int[batchFiles.length];
			datFileList = new String[numInfile];

			for (int i = 0; i < numMarkers.length; i++) {
				datFileList[i] = cd.rootdir +cd.genotypefiledir+ batchFiles[i][0];
				numMarkers[i] = Integer.parseInt(batchFiles[i][1]);
				numMarker = numMarker + numMarkers[i];
			}

		} else {
			datFileList = new String[numInfile];
			datFileList[0] = datFile;
	
			data = readDatFileIOStringCD(datFile, cd);
			numMarker = data[0].length - 1;
		}

		try {
			cd.numMarker = numMarker;
			// As in main, only the first batch file sets the sample, case and control counts
			// stored in cd.
			data = readDatFileIOStringCD(datFileList[0], cd); //set data again to get the number samples of current file, not batch file.
			cd.numSample = data.length;
			for(int bb=0;bb<data.length;bb++) {
				if ((int)data[bb][0] == cd.DataPhenovalue[0]) {
					cd.numCase++ ;
				}else if((int)data[bb][0] == cd.DataPhenovalue[1]) {
					cd.numControl++;
				}
			}
			

			bw[0] = new BufferedWriter(new FileWriter(outfile1));
			bw[2] = new BufferedWriter(new FileWriter(outfile3));
			bw[3] = new BufferedWriter(new FileWriter(outfile4));
			bw[5] = new BufferedWriter(new FileWriter(outfile6));
			bw[6] = new BufferedWriter(new FileWriter(outfile7));
			bw[7] = new BufferedWriter(new FileWriter(outfile8));
			bw[8] = new BufferedWriter(new FileWriter(outfile9));
			bw[9] = new BufferedWriter(new FileWriter(outfile10));
			cd.numMarker = numMarker;

			if (seedIn != -99) {
				cd.seed = seedIn;
			}
			
			cd.infiles = new String[datFileList.length];
			for(int i=0;i<cd.infiles.length;i++) {
				cd.infiles[i] = datFileList[i];
			}

			//write all conditions
			String stcond = cd.StringConditions(cd,"\t", "\n");
			out3File(bw[6], 	stcond	); 
			stcond = "inFiles\t";
			out3File(bw[6], 	stcond	); 
			for (int i=0;i<cd.infiles.length;i++) {
				stcond = cd.infiles[i] + "\t";
				out3File(bw[6], 	stcond	);
			}
			out3File(bw[6], 	"\n"	); 
			bw[6].close();
			//end of write condition

			int markercounter =0;
			
			int[] nonsh = new int[0];
			int[] sh = new int[0];
				
			nonsh = new int[cd.numSample];
			sh = new int[cd.numSample];

			for(int i=0;i<sh.length;i++) {
				nonsh[i] = i;
				sh[i] = i; //you must not shuffle!
			}
			
			int[] shcase = new int[cd.numCase];
			int[] shcont = new int[cd.numControl];
			for(int i=0;i<shcase.length;i++) {
				shcase[i] = i;
			}
			for(int i=0;i<shcont.length;i++) {
				shcont[i] = i;
			}
			
			//====================
			Conditions.StringConditions(cd, "\t","\n");

			System.out.println("cd.seed "+cd.seed);
			int xnum = 1000000000;
			// Resolving the seed here only changes cd.seed; the generator handed to the tool is
			// the caller's mzf, and this method builds none from cd.seed.
			if (cd.seed == -99) {
				cd.seed = (int) ((Math.random()) * xnum) ;
			}
			System.out.println("cd.seed "+cd.seed);
			
			// bwP belongs to the caller and is not closed here, so the caller can keep writing to
			// it across several runs.
			GFE_PcalculatorTool.areaStructureAndResidSerialPplot(cd, sh, bw[9], bwP, mzf);
			
			bw[9].close();
			bw[0].close();
			bw[2].close();
			bw[3].close();
			bw[5].close();

		} catch (Exception e) {
			// Exceptions inside the try block are printed and not rethrown, so the caller sees a
			// normal return even when the calculation failed.
			System.out.println(e);
		}
	}




	//Fisher and Chisquare
	public static void runFisherAndChi(String[] args,MersenneTwisterFast mzf,BufferedWriter bwP,BufferedWriter bwC) throws Exception{
		// Same setup as run, but it forwards two caller-owned writers, bwP and bwC, to
		// areaStructureAndResidSerialPplotFisherAndChi. The caller must close both of them.
		String parfile = "";
		
		//input raw data files
		String[] datFileList = new String[0];
		String datFile = "";
		String mapFile = "";
		String configFile = "";
		boolean batchflag = false;

		int seedIn = -99;
		
		//output files
		
		String outfile1 = "";
		String outfile2 = "";
		String outfile3 = "";
		String outfile4 = "";
		String outfile5 = "";
		String outfile6 = "";
		String outfile7 = "";
		
		String outfile8 = "";
		String outfile9 = "";
		String outfile10 = "";
		
		String outfile1suf = ".combinationFunction";
		String outfile3suf = ".permP4AllIter";
		String outfile4suf = ".multiTestP";
		String outfile6suf = ".perMarker";
		String outfile7suf = ".conditions";
		String outfile8suf = ".sampleDistance";
		String outfile9suf = ".stats";
		String outfile10suf = ".area";
		
		String iterst = "";
		int iterint = 0;
		
		
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-par")) {
				parfile = args[i + 1];
				System.out.println("parfile "+parfile);
			}
			if (args[i].equals("-iter")) {
				iterst = args[i + 1];
				iterint = Integer.parseInt(iterst);
				System.out.println("iterint " +iterint);
			}
		}
		
		String[][] parContents = readDatFileIOStringTABString(parfile);
		
		//(1) common settings
		String rootdir = "";
		String batchfiledir = "";
		String outputdir = "";
		String genotypefiledir = "";
		String batchFile = "";
		int dattype = 0;
		int seed = -99;

		for(int i=0;i<parContents.length;i++) {
			if(parContents[i][0].equals("rootdir")  && parContents[i].length > 2) {
				rootdir=parContents[i][1];
			}
			if(parContents[i][0].equals("batchfiledir")  && parContents[i].length > 2) {
				batchfiledir=parContents[i][1];
			}
			if(parContents[i][0].equals("outputdir")  && parContents[i].length > 2) {
				outputdir=parContents[i][1];
			}
			if(parContents[i][0].equals("genotypefiledir")  && parContents[i].length > 2) {
				genotypefiledir=parContents[i][1];
			}
			if(parContents[i][0].equals("batchfile") ) {
				batchFile=parContents[i][1];
			}
			if(parContents[i][0].equals("dattype") ) {
				dattype=Integer.parseInt(parContents[i][1]);
			}
			if(parContents[i][0].equals("seed") ) {
				seed = Integer.parseInt(parContents[i][1]);
			}
		}
			
		Conditions cd = 
				new Conditions(dattype);


		cd.rootdir = rootdir;
		cd.batchfiledir = batchfiledir ;
		cd.outputdir = outputdir;
		cd.genotypefiledir = genotypefiledir;

		cd.batchfile = batchFile;
		cd.seed = seed;

		if(iterint != 0) {
			cd.perm = iterint;
		}
		
		batchflag = true;

		if (outfile1.equals("")) {
			if (!batchflag) {
				outfile1 = datFile + outfile1suf;
				outfile3 = datFile + outfile3suf;
				outfile4 = datFile + outfile4suf;
				outfile6 = datFile + outfile6suf;
				outfile7 = datFile + outfile7suf;
				outfile8 = datFile + outfile8suf;
				outfile9 = datFile + outfile9suf;
				outfile10 = datFile + outfile10suf;
				
				
			} else {
				outfile1 = cd.rootdir + cd.outputdir + batchFile + outfile1suf;
				outfile3 = cd.rootdir + cd.outputdir + batchFile + outfile3suf;
				outfile4 = cd.rootdir + cd.outputdir + batchFile + outfile4suf;
				outfile6 = cd.rootdir + cd.outputdir + batchFile + outfile6suf;
				outfile7 = cd.rootdir + cd.outputdir + batchFile + outfile7suf;
				outfile8 = cd.rootdir + cd.outputdir + batchFile + outfile8suf;
				outfile9 = cd.rootdir + cd.outputdir + batchFile + outfile9suf;
				outfile10 = cd.rootdir + cd.outputdir + batchFile + outfile10suf;
			}
		}


		BufferedWriter[] bw = new BufferedWriter[10];
		bw[0] = null;
		bw[2] = null;
		bw[3] = null;
		bw[5] = null;
		bw[6] = null; //conditions file
		bw[7] = null;
		bw[8] = null;
		bw[9] = null;

		int numInfile = 1;
		int numMarker = 0;
		double[][] data = new double[0][0];
		
		String[][] batchFiles = new String[0][0];
		int[] numMarkers = new int[0];
		if (batchflag) {
			//read batchfile
			batchFile = cd.rootdir + cd.batchfiledir + cd.batchfile;
			System.out.println(">>" + batchFile +"<<");
			batchFiles = readDatFileIOStringTABString(batchFile);
			numInfile = batchFiles.length;
			numMarkers = new int[batchFiles.length];
			datFileList = new String[numInfile];

			for (int i = 0; i < numMarkers.length; i++) {
				datFileList[i] = cd.rootdir +cd.genotypefiledir+ batchFiles[i][0];
				numMarkers[i] = Integer.parseInt(batchFiles[i][1]);
				numMarker = numMarker + numMarkers[i];
			}

		} else {
			datFileList = new String[numInfile];
			datFileList[0] = datFile;
	
			data = readDatFileIOStringCD(datFile, cd);
			numMarker = data[0].length - 1;
		}

		try {
			cd.numMarker = numMarker;
			data = readDatFileIOStringCD(datFileList[0], cd); //set data again to get the number samples of current file, not batch file.
			cd.numSample = data.length;
			for(int bb=0;bb<data.length;bb++) {
				if ((int)data[bb][0] == cd.DataPhenovalue[0]) {
					cd.numCase++ ;
				}else if((int)data[bb][0] == cd.DataPhenovalue[1]) {
					cd.numControl++;
				}
			}
			

			bw[0] = new BufferedWriter(new FileWriter(outfile1));
			bw[2] = new BufferedWriter(new FileWriter(outfile3));
			bw[3] = new BufferedWriter(new FileWriter(outfile4));
			bw[5] = new BufferedWriter(new FileWriter(outfile6));
			bw[6] = new BufferedWriter(new FileWriter(outfile7));
			bw[7] = new BufferedWriter(new FileWriter(outfile8));
			bw[8] = new BufferedWriter(new FileWriter(outfile9));
			bw[9] = new BufferedWriter(new FileWriter(outfile10));
			cd.numMarker = numMarker;

			if (seedIn != -99) {
				cd.seed = seedIn;
			}
			
			cd.infiles = new String[datFileList.length];
			for(int i=0;i<cd.infiles.length;i++) {
				cd.infiles[i] = datFileList[i];
			}

			//write all conditions
			String stcond = cd.StringConditions(cd,"\t", "\n");
			out3File(bw[6], 	stcond	); 
			stcond = "inFiles\t";
			out3File(bw[6], 	stcond	); 
			for (int i=0;i<cd.infiles.length;i++) {
				stcond = cd.infiles[i] + "\t";
				out3File(bw[6], 	stcond	);
			}
			out3File(bw[6], 	"\n"	); 
			bw[6].close();
			//end of write condition

			int markercounter =0;
			
			int[] nonsh = new int[0];
			int[] sh = new int[0];
				
			nonsh = new int[cd.numSample];
			sh = new int[cd.numSample];

			for(int i=0;i<sh.length;i++) {
				nonsh[i] = i;
				sh[i] = i; //you must not shuffle!
			}
			
			int[] shcase = new int[cd.numCase];
			int[] shcont = new int[cd.numControl];
			for(int i=0;i<shcase.length;i++) {
				shcase[i] = i;
			}
			for(int i=0;i<shcont.length;i++) {
				shcont[i] = i;
			}
			
			//====================
			Conditions.StringConditions(cd, "\t","\n");

			System.out.println("cd.seed "+cd.seed);
			int xnum = 1000000000;
			if (cd.seed == -99) {
				cd.seed = (int) ((Math.random()) * xnum) ;
			}
			System.out.println("cd.seed "+cd.seed);
			
			// The shared Conditions object carries the sample, case and control counts taken from
			// the first batch file into the Fisher and chi-square calculation.
			GFE_PcalculatorTool.areaStructureAndResidSerialPplotFisherAndChi(cd, sh, bw[9], bwP,bwC, mzf);
			
			bw[9].close();
			bw[0].close();
			bw[2].close();
			bw[3].close();
			bw[5].close();

		} catch (Exception e) {
			System.out.println(e);
		}
	}




	//Fisher and Chisquare
	public static void runFisherAndChiPermTest(String[] args,MersenneTwisterFast mzf,BufferedWriter bwP,BufferedWriter bwC) throws Exception{
		// Same flow as runFisherAndChi, but it calls the PermTest form of the tool and does not
		// print the seed. Its failures inside the try block are also printed and not rethrown.
		System.out.println("permTest subroutine");
		String parfile = "";
		
		//input raw data files
		String[] datFileList = new String[0];
		String datFile = "";
		String mapFile = "";
		String configFile = "";
		boolean batchflag = false;

		int seedIn = -99;
		
		//output files
		
		String outfile1 = "";
		String outfile2 = "";
		String outfile3 = "";
		String outfile4 = "";
		String outfile5 = "";
		String outfile6 = "";
		String outfile7 = "";
		
		String outfile8 = "";
		String outfile9 = "";
		String outfile10 = "";
		
		String outfile1suf = ".combinationFunction";
		String outfile3suf = ".permP4AllIter";
		String outfile4suf = ".multiTestP";
		String outfile6suf = ".perMarker";
		String outfile7suf = ".conditions";
		String outfile8suf = ".sampleDistance";
		String outfile9suf = ".stats";
		String outfile10suf = ".area";
		
		String iterst = "";
		int iterint = 0;
		
		
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-par")) {
				parfile = args[i + 1];
				System.out.println("parfile "+parfile);
			}
			if (args[i].equals("-iter")) {
				iterst = args[i + 1];
				iterint = Integer.parseInt(iterst);
				System.out.println("iterint " +iterint);
			}
		}
		
		String[][] parContents = readDatFileIOStringTABString(parfile);
		
		//(1) common settings
		String rootdir = "";
		String batchfiledir = "";
		String outputdir = "";
		String genotypefiledir = "";
		String batchFile = "";
		int dattype = 0;
		int seed = -99;

		for(int i=0;i<parContents.length;i++) {
			if(parContents[i][0].equals("rootdir")  && parContents[i].length > 2) {
				rootdir=parContents[i][1];
			}
			if(parContents[i][0].equals("batchfiledir")  && parContents[i].length > 2) {
				batchfiledir=parContents[i][1];
			}
			if(parContents[i][0].equals("outputdir")  && parContents[i].length > 2) {
				outputdir=parContents[i][1];
			}
			if(parContents[i][0].equals("genotypefiledir")  && parContents[i].length > 2) {
				genotypefiledir=parContents[i][1];
			}
			if(parContents[i][0].equals("batchfile") ) {
				batchFile=parContents[i][1];
			}
			if(parContents[i][0].equals("dattype") ) {
				dattype=Integer.parseInt(parContents[i][1]);
			}
			if(parContents[i][0].equals("seed") ) {
				seed = Integer.parseInt(parContents[i][1]);
			}
		}
			
		Conditions cd = 
				new Conditions(dattype);


		cd.rootdir = rootdir;
		cd.batchfiledir = batchfiledir ;
		cd.outputdir = outputdir;
		cd.genotypefiledir = genotypefiledir;

		cd.batchfile = batchFile;
		cd.seed = seed;

		if(iterint != 0) {
			cd.perm = iterint;
		}
		
		batchflag = true;

		if (outfile1.equals("")) {
			if (!batchflag) {
				outfile1 = datFile + outfile1suf;
				outfile3 = datFile + outfile3suf;
				outfile4 = datFile + outfile4suf;
				outfile6 = datFile + outfile6suf;
				outfile7 = datFile + outfile7suf;
				outfile8 = datFile + outfile8suf;
				outfile9 = datFile + outfile9suf;
				outfile10 = datFile + outfile10suf;
				
				
			} else {
				outfile1 = cd.rootdir + cd.outputdir + batchFile + outfile1suf;
				outfile3 = cd.rootdir + cd.outputdir + batchFile + outfile3suf;
				outfile4 = cd.rootdir + cd.outputdir + batchFile + outfile4suf;
				outfile6 = cd.rootdir + cd.outputdir + batchFile + outfile6suf;
				outfile7 = cd.rootdir + cd.outputdir + batchFile + outfile7suf;
				outfile8 = cd.rootdir + cd.outputdir + batchFile + outfile8suf;
				outfile9 = cd.rootdir + cd.outputdir + batchFile + outfile9suf;
				outfile10 = cd.rootdir + cd.outputdir + batchFile + outfile10suf;
			}
		}


		BufferedWriter[] bw = new BufferedWriter[10];
		bw[0] = null;
		bw[2] = null;
		bw[3] = null;
		bw[5] = null;
		bw[6] = null; //conditions file
		bw[7] = null;
		bw[8] = null;
		bw[9] = null;

		int numInfile = 1;
		int numMarker = 0;
		double[][] data = new double[0][0];
		
		String[][] batchFiles = new String[0][0];
		int[] numMarkers = new int[0];
		if (batchflag) {
			//read batchfile
			batchFile = cd.rootdir + cd.batchfiledir + cd.batchfile;
			System.out.println(">>" + batchFile +"<<");
			batchFiles = readDatFileIOStringTABString(batchFile);
			numInfile = batchFiles.length;
			numMarkers = new int[batchFiles.length];
			datFileList = new String[numInfile];

			for (int i = 0; i < numMarkers.length; i++) {
				datFileList[i] = cd.rootdir +cd.genotypefiledir+ batchFiles[i][0];
				numMarkers[i] = Integer.parseInt(batchFiles[i][1]);
				numMarker = numMarker + numMarkers[i];
			}

		} else {
			datFileList = new String[numInfile];
			datFileList[0] = datFile;
	
			data = readDatFileIOStringCD(datFile, cd);
			numMarker = data[0].length - 1;
		}

		try {
			cd.numMarker = numMarker;
			data = readDatFileIOStringCD(datFileList[0], cd); //set data again to get the number samples of current file, not batch file.
			cd.numSample = data.length;
			for(int bb=0;bb<data.length;bb++) {
				if ((int)data[bb][0] == cd.DataPhenovalue[0]) {
					cd.numCase++ ;
				}else if((int)data[bb][0] == cd.DataPhenovalue[1]) {
					cd.numControl++;
				}
			}
			

			bw[0] = new BufferedWriter(new FileWriter(outfile1));
			bw[2] = new BufferedWriter(new FileWriter(outfile3));
			bw[3] = new BufferedWriter(new FileWriter(outfile4));
			bw[5] = new BufferedWriter(new FileWriter(outfile6));
			bw[6] = new BufferedWriter(new FileWriter(outfile7));
			bw[7] = new BufferedWriter(new FileWriter(outfile8));
			bw[8] = new BufferedWriter(new FileWriter(outfile9));
			bw[9] = new BufferedWriter(new FileWriter(outfile10));
			cd.numMarker = numMarker;

			if (seedIn != -99) {
				cd.seed = seedIn;
			}
			
			cd.infiles = new String[datFileList.length];
			for(int i=0;i<cd.infiles.length;i++) {
				cd.infiles[i] = datFileList[i];
			}

			//write all conditions
			String stcond = cd.StringConditions(cd,"\t", "\n");
			out3File(bw[6], 	stcond	); 
			stcond = "inFiles\t";
			out3File(bw[6], 	stcond	); 
			for (int i=0;i<cd.infiles.length;i++) {
				stcond = cd.infiles[i] + "\t";
				out3File(bw[6], 	stcond	);
			}
			out3File(bw[6], 	"\n"	); 
			bw[6].close();
			//end of write condition

			int markercounter =0;
			
			int[] nonsh = new int[0];
			int[] sh = new int[0];
				
			nonsh = new int[cd.numSample];
			sh = new int[cd.numSample];

			for(int i=0;i<sh.length;i++) {
				nonsh[i] = i;
				sh[i] = i; //you must not shuffle!
			}
			
			int[] shcase = new int[cd.numCase];
			int[] shcont = new int[cd.numControl];
			for(int i=0;i<shcase.length;i++) {
				shcase[i] = i;
			}
			for(int i=0;i<shcont.length;i++) {
				shcont[i] = i;
			}
			
			//====================
			Conditions.StringConditions(cd, "\t","\n");

			int xnum = 1000000000;
			if (cd.seed == -99) {
				cd.seed = (int) ((Math.random()) * xnum) ;
			}
			
			// This is the only step that differs from runFisherAndChi; both caller writers are
			// passed through unchanged.
			GFE_PcalculatorTool.areaStructureAndResidSerialPplotFisherAndChiPermTest(cd, sh, bw[9], bwP,bwC, mzf);
			
			bw[9].close();
			bw[0].close();
			bw[2].close();
			bw[3].close();
			bw[5].close();

		} catch (Exception e) {
			System.out.println(e);
		}
	}



	/**
	 * Runs the allele and genotype permutation and builds two GFE_tEestimator results.
	 */
	public static GFE_tEestimator[] GFE_PermAlleleAndGenotype(String[] args,MersenneTwisterFast mzf,BufferedWriter bwP,BufferedWriter bwC) throws Exception{
		// Runs the allele-and-genotype calculation, which returns a p-value matrix with original p
		// values in row 0 and permuted ones in later rows. It splits the permuted rows into two
		// halves and builds one GFE_tEestimator from each half. Unlike run, a failure before both
		// estimators exist is rethrown.
		System.out.println("GFEPermAlleleAndGenotypes");
		double[][] dataFP = new double[0][0];
		int maxnumest = 5;
		boolean dataflag = true;
		GFE_tEestimator[] ret = new GFE_tEestimator[2]; //0 and 1st different test statistics;
		String parfile = "";
		
		//input raw data files
		String[] datFileList = new String[0];
		String datFile = "";
		String mapFile = "";
		String configFile = "";
		boolean batchflag = false;

		int seedIn = -99;
		
		//output files
		
		String outfile1 = "";
		String outfile2 = "";
		String outfile3 = "";
		String outfile4 = "";
		String outfile5 = "";
		String outfile6 = "";
		String outfile7 = "";
		String outfile8 = "";
		String outfile9 = "";
		String outfile10 = "";
		
		String outfile1suf = ".combinationFunction";
		String outfile3suf = ".permP4AllIter";
		String outfile4suf = ".multiTestP";
		String outfile6suf = ".perMarker";
		String outfile7suf = ".conditions";
		String outfile8suf = ".sampleDistance";
		String outfile9suf = ".stats";
		String outfile10suf = ".area";
		
		String iterst = "";
		int iterint = 0;
		// partial defaults to 0.5 and is passed unchanged to both estimators; -partial overrides
		// it with any value that Double.parseDouble accepts.
		double partial = 0.5;
		
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-par")) {
				parfile = args[i + 1];
				System.out.println("parfile >>" + parfile +"<<");
			}
			if (args[i].equals("-iter")) {
				iterst = args[i + 1];
				iterint = Integer.parseInt(iterst);
				System.out.println("No.permutational iterations\t" +iterint);
			}
			// A -partial that is the last argument has no value after it, and reading args[i + 1]
			// throws.
			if (args[i].equals("-partial")) {
				partial = Double.parseDouble(args[i + 1]);
			}
		}
		
		String[][] parContents = readDatFileIOStringTABString(parfile);
		
		//(1) common settings
		String rootdir = "";
		String batchfiledir = "";
		String outputdir = "";
		String genotypefiledir = "";
		String batchFile = "";
		int dattype = 0;
		int seed = -99;

		for(int i=0;i<parContents.length;i++) {
			if(parContents[i][0].equals("rootdir")  && parContents[i].length > 2) {
				rootdir=parContents[i][1];
			}
			if(parContents[i][0].equals("batchfiledir")  && parContents[i].length > 2) {
				batchfiledir=parContents[i][1];
			}
			if(parContents[i][0].equals("outputdir")  && parContents[i].length > 2) {
				outputdir=parContents[i][1];
			}
			if(parContents[i][0].equals("genotypefiledir")  && parContents[i].length > 2) {
				genotypefiledir=parContents[i][1];
			}
			if(parContents[i][0].equals("batchfile") ) {
				batchFile=parContents[i][1];
			}
			if(parContents[i][0].equals("dattype") ) {
				dattype=Integer.parseInt(parContents[i][1]);
			}
			if(parContents[i][0].equals("seed") ) {
				seed = Integer.parseInt(parContents[i][1]);
			}
		}
			
		Conditions cd = 
				new Conditions(dattype);


		cd.rootdir = rootdir;
		cd.batchfiledir = batchfiledir ;
		cd.outputdir = outputdir;
		cd.genotypefiledir = genotypefiledir;

		cd.batchfile = batchFile;
		cd.seed = seed;

		if(iterint != 0) {
			cd.perm = iterint;
		}
		
		batchflag = true;

		if (outfile1.equals("")) {
			if (!batchflag) {
				outfile1 = datFile + outfile1suf;
				outfile3 = datFile + outfile3suf;
				outfile4 = datFile + outfile4suf;
				outfile6 = datFile + outfile6suf;
				outfile7 = datFile + outfile7suf;
				outfile8 = datFile + outfile8suf;
				outfile9 = datFile + outfile9suf;
				outfile10 = datFile + outfile10suf;
				
				
			} else {
				outfile1 = cd.rootdir + cd.outputdir + batchFile + outfile1suf;
				outfile3 = cd.rootdir + cd.outputdir + batchFile + outfile3suf;
				outfile4 = cd.rootdir + cd.outputdir + batchFile + outfile4suf;
				outfile6 = cd.rootdir + cd.outputdir + batchFile + outfile6suf;
				outfile7 = cd.rootdir + cd.outputdir + batchFile + outfile7suf;
				outfile8 = cd.rootdir + cd.outputdir + batchFile + outfile8suf;
				outfile9 = cd.rootdir + cd.outputdir + batchFile + outfile9suf;
				outfile10 = cd.rootdir + cd.outputdir + batchFile + outfile10suf;
			}
		}


		BufferedWriter[] bw = new BufferedWriter[10];
		bw[0] = null;
		bw[2] = null;
		bw[3] = null;
		bw[5] = null;
		bw[6] = null; //conditions file
		bw[7] = null;
		bw[8] = null;
		bw[9] = null;

		int numInfile = 1;
		int numMarker = 0;
		double[][] data = new double[0][0];
		
		String[][] batchFiles = new String[0][0];
		int[] numMarkers = new int[0];
		if (batchflag) {
			//read batchfile
			batchFile = cd.rootdir + cd.batchfiledir + cd.batchfile;

			batchFiles = readDatFileIOStringTABString(batchFile);
			numInfile = batchFiles.length;
			numMarkers = new int[batchFiles.length];
			datFileList = new String[numInfile];

			for (int i = 0; i < numMarkers.length; i++) {
				datFileList[i] = cd.rootdir +cd.genotypefiledir+ batchFiles[i][0];
				numMarkers[i] = Integer.parseInt(batchFiles[i][1]);
				numMarker = numMarker + numMarkers[i];
			}

		} else {
			datFileList = new String[numInfile];
			datFileList[0] = datFile;
	
			data = readDatFileIOStringCD(datFile, cd);
			numMarker = data[0].length - 1;
		}

		try {
			cd.numMarker = numMarker;
			// The printed total is the sum of the marker counts in the batch file, not a count
			// taken from the genotype files.
			System.out.println("No.Markers=\t" + cd.numMarker);
			data = readDatFileIOStringCD(datFileList[0], cd); //set data again to get the number samples of current file, not batch file.
			cd.numSample = data.length;
			for(int bb=0;bb<data.length;bb++) {
				if ((int)data[bb][0] == cd.DataPhenovalue[0]) {
					cd.numCase++ ;
				}else if((int)data[bb][0] == cd.DataPhenovalue[1]) {
					cd.numControl++;
				}
			}
			

			bw[0] = new BufferedWriter(new FileWriter(outfile1));
			bw[2] = new BufferedWriter(new FileWriter(outfile3));
			bw[3] = new BufferedWriter(new FileWriter(outfile4));
			bw[5] = new BufferedWriter(new FileWriter(outfile6));
			bw[6] = new BufferedWriter(new FileWriter(outfile7));
			bw[7] = new BufferedWriter(new FileWriter(outfile8));
			bw[8] = new BufferedWriter(new FileWriter(outfile9));
			bw[9] = new BufferedWriter(new FileWriter(outfile10));
			cd.numMarker = numMarker;

			if (seedIn != -99) {
				cd.seed = seedIn;
			}
			
			cd.infiles = new String[datFileList.length];
			for(int i=0;i<cd.infiles.length;i++) {
				cd.infiles[i] = datFileList[i];
			}

			//write all conditions
			String stcond = cd.StringConditions(cd,"\t", "\n");
			out3File(bw[6], 	stcond	); 
			stcond = "inFiles\t";
			out3File(bw[6], 	stcond	); 
			for (int i=0;i<cd.infiles.length;i++) {
				stcond = cd.infiles[i] + "\t";
				out3File(bw[6], 	stcond	);
			}
			out3File(bw[6], 	"\n"	); 
			bw[6].close();
			//end of write condition

			int markercounter =0;
			
			int[] nonsh = new int[0];
			int[] sh = new int[0];
				
			nonsh = new int[cd.numSample];
			sh = new int[cd.numSample];

			for(int i=0;i<sh.length;i++) {
				nonsh[i] = i;
				sh[i] = i; //you must not shuffle!
			}
			
			int[] shcase = new int[cd.numCase];
			int[] shcont = new int[cd.numControl];
			for(int i=0;i<shcase.length;i++) {
				shcase[i] = i;
			}
			for(int i=0;i<shcont.length;i++) {
				shcont[i] = i;
			}
			
			//====================
			Conditions.StringConditions(cd, "\t","\n");
			
			int xnum = 1000000000;
			if (cd.seed == -99) {
				cd.seed = (int) ((Math.random()) * xnum) ;
			}
			
			// dataFP holds one row per run: row 0 holds the original p values and each later row
			// one permutation, all expected to have dataFP[0].length entries.
			dataFP = GFE_PcalculatorTool.GCFWER_PcalculatorAlleleAndGenotype(cd, sh, bw[9], bwP,bwC, mzf);

			// Row 0 is copied before the summaries run; the summaries read only rows from 1
			// onward, so the copy keeps the original p values as they were returned.
			double[] originalPs = MiscUtil.DeepCopyDouble1(dataFP[0]);
			// MeanPermPs sorts the first-half permutation rows in place, so AllPermPs on the next
			// line gathers those rows in sorted order.
			double[] meanPermPs = MeanPermPs(dataFP);
			double[] AllPermPs = AllPermPs(dataFP);
			// The mean of the first sorted entries over the first half of the permutation rows is
			// placed among all first-half permuted values; the result is only printed.
			double percentile =  Calculator.Percentile2(meanPermPs[0], AllPermPs);
			System.out.println("PPPPPpercentile\t" + percentile);
			// The second half of the permutation rows is averaged separately so that the second
			// estimator gets means from rows the first did not use.
			double[] meanPermPsMS = MeanPermPsMS(dataFP);
			
			// Both estimators share the original p values, the partial fraction and meanPermPs[0]
			// as their third argument; they differ only in which half supplies the mean permuted p
			// values.
			ret[0] = new GFE_tEestimator(originalPs,meanPermPs,meanPermPs[0],partial);
			ret[1] = new GFE_tEestimator(originalPs,meanPermPsMS,meanPermPs[0],partial);

			bw[9].close();
			bw[0].close();
			bw[2].close();
			bw[3].close();
			bw[5].close();

			return ret;

		} catch (Exception e) {
			System.out.println(e);
			// When either estimator is missing, the exception is rethrown; this covers every
			// failure from reading files, writing the conditions or running the calculation.
			if (ret[0] == null || ret[1] == null) {
				throw e;
			}
		}
		
		// Reached only when both estimators were built but closing a writer failed.
		return ret;
	}




	/**
	 * Runs the allele-only permutation and builds two GFE_tEestimator results.
	 */
	public static GFE_tEestimator[] GFE_PermAlleleOnly(String[] args,MersenneTwisterFast mzf,BufferedWriter bwP,BufferedWriter bwC) throws Exception{
		// Allele-only counterpart of GFE_PermAlleleAndGenotype. It uses
		// GCFWER_PcalculatorAlleleOnlyMakeContingency and also prints a percentile for the second
		// half, while the two estimators it returns are built the same way.
		System.out.println("GFEPermTeAlleleOnly");
		double[][] dataFP = new double[0][0];
		int maxnumest = Parameters.MAXNUM;
		boolean dataflag = true;
		GFE_tEestimator[] ret = new GFE_tEestimator[2];
		String parfile = "";
		
		//input raw data files
		String[] datFileList = new String[0];
		String datFile = "";
		boolean batchflag = false;

		int seedIn = -99;
		
		//output files
		
		String outfile1 = "";
		String outfile2 = "";
		String outfile3 = "";
		String outfile4 = "";
		String outfile5 = "";
		String outfile6 = "";
		String outfile7 = "";
		
		String outfile8 = "";
		String outfile9 = "";
		String outfile10 = "";
		
		String outfile1suf = ".combinationFunction";
		String outfile3suf = ".permP4AllIter";
		String outfile4suf = ".multiTestP";
		String outfile6suf = ".perMarker";
		String outfile7suf = ".conditions";
		String outfile8suf = ".sampleDistance";
		String outfile9suf = ".stats";
		String outfile10suf = ".area";
		
		String iterst = "";
		int iterint = 0;
		double partial = 0.5;
		
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-par")) {
				parfile = args[i + 1];
				System.out.println("parfile>>" + parfile +"<<");
			}
			if (args[i].equals("-iter")) {
				iterst = args[i + 1];
				iterint = Integer.parseInt(iterst);
				System.out.println("No.permutational iterations\t" +iterint);
			}
			if (args[i].equals("-partial")) {
				partial = Double.parseDouble(args[i + 1]);
			}
		}
		
		String[][] parContents = readDatFileIOStringTABString(parfile);
		
		//(1) common settings
		String rootdir = "";
		String batchfiledir = "";
		String outputdir = "";
		String genotypefiledir = "";
		String batchFile = "";
		int dattype = 0;
		int seed = -99;

		for(int i=0;i<parContents.length;i++) {
			if(parContents[i][0].equals("rootdir")  && parContents[i].length > 2) {
				rootdir=parContents[i][1];
			}
			if(parContents[i][0].equals("batchfiledir")  && parContents[i].length > 2) {
				batchfiledir=parContents[i][1];
			}
			if(parContents[i][0].equals("outputdir")  && parContents[i].length > 2) {
				outputdir=parContents[i][1];
			}
			if(parContents[i][0].equals("genotypefiledir")  && parContents[i].length > 2) {
				genotypefiledir=parContents[i][1];
			}
			if(parContents[i][0].equals("batchfile") ) {
				batchFile=parContents[i][1];
			}
			if(parContents[i][0].equals("dattype") ) {
				dattype=Integer.parseInt(parContents[i][1]);
			}
			if(parContents[i][0].equals("seed") ) {
				seed = Integer.parseInt(parContents[i][1]);
			}
		}
			
		Conditions cd = 
				new Conditions(dattype);


		cd.rootdir = rootdir;
		cd.batchfiledir = batchfiledir ;
		cd.outputdir = outputdir;
		cd.genotypefiledir = genotypefiledir;

		cd.batchfile = batchFile;
		cd.seed = seed;

		if(iterint != 0) {
			cd.perm = iterint;
		}
		
		batchflag = true;

		if (outfile1.equals("")) {
			if (!batchflag) {
				outfile1 = datFile + outfile1suf;
				outfile3 = datFile + outfile3suf;
				outfile4 = datFile + outfile4suf;
				outfile6 = datFile + outfile6suf;
				outfile7 = datFile + outfile7suf;
				outfile8 = datFile + outfile8suf;
				outfile9 = datFile + outfile9suf;
				outfile10 = datFile + outfile10suf;
				
				
			} else {
				outfile1 = cd.rootdir + cd.outputdir + batchFile + outfile1suf;
				outfile3 = cd.rootdir + cd.outputdir + batchFile + outfile3suf;
				outfile4 = cd.rootdir + cd.outputdir + batchFile + outfile4suf;
				outfile6 = cd.rootdir + cd.outputdir + batchFile + outfile6suf;
				outfile7 = cd.rootdir + cd.outputdir + batchFile + outfile7suf;
				outfile8 = cd.rootdir + cd.outputdir + batchFile + outfile8suf;
				outfile9 = cd.rootdir + cd.outputdir + batchFile + outfile9suf;
				outfile10 = cd.rootdir + cd.outputdir + batchFile + outfile10suf;
			}
		}


		BufferedWriter[] bw = new BufferedWriter[10];
		bw[0] = null;
		bw[2] = null;
		bw[3] = null;
		bw[5] = null;
		bw[6] = null; //conditions file
		bw[7] = null;
		bw[8] = null;
		bw[9] = null;

		int numInfile = 1;
		int numMarker = 0;
		double[][] data = new double[0][0];
		
		String[][] batchFiles = new String[0][0];
		int[] numMarkers = new int[0];
		if (batchflag) {
			//read batchfile
			batchFile = cd.rootdir + cd.batchfiledir + cd.batchfile;

			batchFiles = readDatFileIOStringTABString(batchFile);
			numInfile = batchFiles.length;
			numMarkers = new int[batchFiles.length];
			datFileList = new String[numInfile];

			for (int i = 0; i < numMarkers.length; i++) {
				datFileList[i] = cd.rootdir +cd.genotypefiledir+ batchFiles[i][0];
				numMarkers[i] = Integer.parseInt(batchFiles[i][1]);
				numMarker = numMarker + numMarkers[i];
			}

		} else {
			datFileList = new String[numInfile];
			datFileList[0] = datFile;
	
			data = readDatFileIOStringCD(datFile, cd);
			numMarker = data[0].length - 1;
		}

		try {
			cd.numMarker = numMarker;
			System.out.println("No.Markers=\t" + cd.numMarker);
			data = readDatFileIOStringCD(datFileList[0], cd); //set data again to get the number samples of current file, not batch file.
			cd.numSample = data.length;
			for(int bb=0;bb<data.length;bb++) {
				if ((int)data[bb][0] == cd.DataPhenovalue[0]) {
					cd.numCase++ ;
				}else if((int)data[bb][0] == cd.DataPhenovalue[1]) {
					cd.numControl++;
				}
			}
			

			bw[0] = new BufferedWriter(new FileWriter(outfile1));
			bw[2] = new BufferedWriter(new FileWriter(outfile3));
			bw[3] = new BufferedWriter(new FileWriter(outfile4));
			bw[5] = new BufferedWriter(new FileWriter(outfile6));
			bw[6] = new BufferedWriter(new FileWriter(outfile7));
			bw[7] = new BufferedWriter(new FileWriter(outfile8));
			bw[8] = new BufferedWriter(new FileWriter(outfile9));
			bw[9] = new BufferedWriter(new FileWriter(outfile10));
			cd.numMarker = numMarker;

			if (seedIn != -99) {
				cd.seed = seedIn;
			}
			
			cd.infiles = new String[datFileList.length];
			for(int i=0;i<cd.infiles.length;i++) {
				cd.infiles[i] = datFileList[i];
			}

			//write all conditions
			String stcond = cd.StringConditions(cd,"\t", "\n");
			out3File(bw[6], 	stcond	); 
			stcond = "inFiles\t";
			out3File(bw[6], 	stcond	); 
			for (int i=0;i<cd.infiles.length;i++) {
				stcond = cd.infiles[i] + "\t";
				out3File(bw[6], 	stcond	);
			}
			out3File(bw[6], 	"\n"	); 
			bw[6].close();
			//end of write condition

			int markercounter =0;
			
			int[] nonsh = new int[0];
			int[] sh = new int[0];
				
			nonsh = new int[cd.numSample];
			sh = new int[cd.numSample];

			for(int i=0;i<sh.length;i++) {
				nonsh[i] = i;
				sh[i] = i; //you must not shuffle!
			}
			
			int[] shcase = new int[cd.numCase];
			int[] shcont = new int[cd.numControl];
			for(int i=0;i<shcase.length;i++) {
				shcase[i] = i;
			}
			for(int i=0;i<shcont.length;i++) {
				shcont[i] = i;
			}
			
			//====================
			Conditions.StringConditions(cd, "\t","\n");
			
			int xnum = 1000000000;
			if (cd.seed == -99) {
				cd.seed = (int) ((Math.random()) * xnum) ;
			}
			
			dataFP = GFE_PcalculatorTool.GCFWER_PcalculatorAlleleOnlyMakeContingency(cd, sh, bw[9], bwP,bwC, mzf);

			double[] originalPs = MiscUtil.DeepCopyDouble1(dataFP[0]);
			double[] meanPermPs = MeanPermPs(dataFP);
			double[] AllPermPs =  AllPermPs(dataFP);
			// Here the printed value is 1 minus the percentile of meanPermPs[0] among the
			// first-half permuted values, which reverses the direction printed by the
			// allele-and-genotype variant.
			double percentile =  1.- Calculator.Percentile2(meanPermPs[0], AllPermPs);
			System.out.println("PPPPPpercentile\t" + percentile);
			double[] meanPermPsMS = MeanPermPsMS(dataFP);
			// MeanPermPsMS on the line above has already sorted the second-half rows in place, so
			// these values are gathered after that sort.
			double[] AllPermPsMS = AllPermPsMS(dataFP);
			// The first-half mean meanPermPs[0] is ranked against the second-half values, so the
			// two printed percentiles compare one reference value with two disjoint sets of
			// permutations.
			double percentileMS =  1.- Calculator.Percentile2(meanPermPs[0], AllPermPsMS);
			System.out.println("PPPPPpercentile\t" + percentileMS);

			// As in the allele-and-genotype variant, meanPermPs[0] is the third argument for both
			// estimators, and only the second argument changes between ret[0] and ret[1].
			ret[0] = new GFE_tEestimator(originalPs,meanPermPs,meanPermPs[0],partial);
			boolean quantile = true;
			ret[1] = new GFE_tEestimator(originalPs,meanPermPsMS,meanPermPs[0],partial);

			bw[9].close();
			bw[0].close();
			bw[2].close();
			bw[3].close();
			bw[5].close();

			return ret;

		} catch (Exception e) {
			System.out.println(e);
			if (ret[0] == null || ret[1] == null) {
				throw e;
			}
		}
		
		// Reached only when both estimators were built but closing a writer failed.
		return ret;
	}





	//Fisher and Chisquare with making the table again from permutation
	public static FromPtable runFisherAndChiPermTestEstimate(String[] args,MersenneTwisterFast mzf,BufferedWriter bwP,BufferedWriter bwC) throws Exception{
		// Runs the allele-only calculation and turns the whole p-value matrix into a FromPtable,
		// with Parameters.MAXNUM as its size limit. Only failures before the table is built are
		// rethrown.
		System.out.println("permTest subroutine");
		double[][] dataFP = new double[0][0];
		// built records whether the FromPtable was constructed, so the catch block can tell a
		// calculation failure from a failure while closing the writers.
		boolean built = false;
		int maxnumest = Parameters.MAXNUM;
		boolean dataflag = true;
		// ret starts as an empty FromPtable so that the method never has to return null.
		FromPtable ret = new FromPtable();		
		String parfile = "";
		
		//input raw data files
		String[] datFileList = new String[0];
		String datFile = "";
		String mapFile = "";
		String configFile = "";
		boolean batchflag = false;

		int seedIn = -99;
		
		//output files
		
		String outfile1 = "";
		String outfile2 = "";
		String outfile3 = "";
		String outfile4 = "";
		String outfile5 = "";
		String outfile6 = "";
		String outfile7 = "";
		
		String outfile8 = "";
		String outfile9 = "";
		String outfile10 = "";
		
		String outfile1suf = ".combinationFunction";
		String outfile3suf = ".permP4AllIter";
		String outfile4suf = ".multiTestP";
		String outfile6suf = ".perMarker";
		String outfile7suf = ".conditions";
		String outfile8suf = ".sampleDistance";
		String outfile9suf = ".stats";
		String outfile10suf = ".area";
		
		String iterst = "";
		int iterint = 0;
		
		
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-par")) {
				parfile = args[i + 1];
				System.out.println("parfile "+parfile);
			}
			if (args[i].equals("-iter")) {
				iterst = args[i + 1];
				iterint = Integer.parseInt(iterst);
				System.out.println("iterint " +iterint);
			}
		}
		
		String[][] parContents = readDatFileIOStringTABString(parfile);
		
		//(1) common settings
		String rootdir = "";
		String batchfiledir = "";
		String outputdir = "";
		String genotypefiledir = "";
		String batchFile = "";
		int dattype = 0;
		int seed = -99;

		for(int i=0;i<parContents.length;i++) {
			if(parContents[i][0].equals("rootdir")  && parContents[i].length > 2) {
				rootdir=parContents[i][1];
			}
			if(parContents[i][0].equals("batchfiledir")  && parContents[i].length > 2) {
				batchfiledir=parContents[i][1];
			}
			if(parContents[i][0].equals("outputdir")  && parContents[i].length > 2) {
				outputdir=parContents[i][1];
			}
			if(parContents[i][0].equals("genotypefiledir")  && parContents[i].length > 2) {
				genotypefiledir=parContents[i][1];
			}
			if(parContents[i][0].equals("batchfile") ) {
				batchFile=parContents[i][1];
			}
			if(parContents[i][0].equals("dattype") ) {
				dattype=Integer.parseInt(parContents[i][1]);
			}
			if(parContents[i][0].equals("seed") ) {
				seed = Integer.parseInt(parContents[i][1]);
			}
		}
			
		Conditions cd = 
				new Conditions(dattype);


		cd.rootdir = rootdir;
		cd.batchfiledir = batchfiledir ;
		cd.outputdir = outputdir;
		cd.genotypefiledir = genotypefiledir;

		cd.batchfile = batchFile;
		cd.seed = seed;

		if(iterint != 0) {
			cd.perm = iterint;
		}
		
		batchflag = true;

		if (outfile1.equals("")) {
			if (!batchflag) {
				outfile1 = datFile + outfile1suf;
				outfile3 = datFile + outfile3suf;
				outfile4 = datFile + outfile4suf;
				outfile6 = datFile + outfile6suf;
				outfile7 = datFile + outfile7suf;
				outfile8 = datFile + outfile8suf;
				outfile9 = datFile + outfile9suf;
				outfile10 = datFile + outfile10suf;
				
				
			} else {
				outfile1 = cd.rootdir + cd.outputdir + batchFile + outfile1suf;
				outfile3 = cd.rootdir + cd.outputdir + batchFile + outfile3suf;
				outfile4 = cd.rootdir + cd.outputdir + batchFile + outfile4suf;
				outfile6 = cd.rootdir + cd.outputdir + batchFile + outfile6suf;
				outfile7 = cd.rootdir + cd.outputdir + batchFile + outfile7suf;
				outfile8 = cd.rootdir + cd.outputdir + batchFile + outfile8suf;
				outfile9 = cd.rootdir + cd.outputdir + batchFile + outfile9suf;
				outfile10 = cd.rootdir + cd.outputdir + batchFile + outfile10suf;
			}
		}


		BufferedWriter[] bw = new BufferedWriter[10];
		bw[0] = null;
		bw[2] = null;
		bw[3] = null;
		bw[5] = null;
		bw[6] = null; //conditions file
		bw[7] = null;
		bw[8] = null;
		bw[9] = null;

		int numInfile = 1;
		int numMarker = 0;
		double[][] data = new double[0][0];
		
		String[][] batchFiles = new String[0][0];
		int[] numMarkers = new int[0];
		if (batchflag) {
			//read batchfile
			batchFile = cd.rootdir + cd.batchfiledir + cd.batchfile;
			System.out.println(">>" + batchFile +"<<");
			batchFiles = readDatFileIOStringTABString(batchFile);
			numInfile = batchFiles.length;
			numMarkers = new int[batchFiles.length];
			datFileList = new String[numInfile];

			for (int i = 0; i < numMarkers.length; i++) {
				datFileList[i] = cd.rootdir +cd.genotypefiledir+ batchFiles[i][0];
				numMarkers[i] = Integer.parseInt(batchFiles[i][1]);
				// Each batch entry is echoed with its marker count so the logged total can be
				// checked against the batch file.
				System.out.println("batch " +batchFiles[i][0] + " "  + numMarkers[i]);
				numMarker = numMarker + numMarkers[i];
			}

		} else {
			datFileList = new String[numInfile];
			datFileList[0] = datFile;
	
			data = readDatFileIOStringCD(datFile, cd);
			numMarker = data[0].length - 1;
		}

		try {
			cd.numMarker = numMarker;
			data = readDatFileIOStringCD(datFileList[0], cd); //set data again to get the number samples of current file, not batch file.
			cd.numSample = data.length;
			for(int bb=0;bb<data.length;bb++) {
				if ((int)data[bb][0] == cd.DataPhenovalue[0]) {
					cd.numCase++ ;
				}else if((int)data[bb][0] == cd.DataPhenovalue[1]) {
					cd.numControl++;
				}
			}
			

			bw[0] = new BufferedWriter(new FileWriter(outfile1));
			bw[2] = new BufferedWriter(new FileWriter(outfile3));
			bw[3] = new BufferedWriter(new FileWriter(outfile4));
			bw[5] = new BufferedWriter(new FileWriter(outfile6));
			bw[6] = new BufferedWriter(new FileWriter(outfile7));
			bw[7] = new BufferedWriter(new FileWriter(outfile8));
			bw[8] = new BufferedWriter(new FileWriter(outfile9));
			bw[9] = new BufferedWriter(new FileWriter(outfile10));
			cd.numMarker = numMarker;

			if (seedIn != -99) {
				cd.seed = seedIn;
			}
			
			cd.infiles = new String[datFileList.length];
			for(int i=0;i<cd.infiles.length;i++) {
				cd.infiles[i] = datFileList[i];
			}

			//write all conditions
			String stcond = cd.StringConditions(cd,"\t", "\n");
			out3File(bw[6], 	stcond	); 
			stcond = "inFiles\t";
			out3File(bw[6], 	stcond	); 
			for (int i=0;i<cd.infiles.length;i++) {
				stcond = cd.infiles[i] + "\t";
				out3File(bw[6], 	stcond	);
			}
			out3File(bw[6], 	"\n"	); 
			bw[6].close();
			//end of write condition

			int markercounter =0;
			
			int[] nonsh = new int[0];
			int[] sh = new int[0];
				
			nonsh = new int[cd.numSample];
			sh = new int[cd.numSample];

			for(int i=0;i<sh.length;i++) {
				nonsh[i] = i;
				sh[i] = i; //you must not shuffle!
			}
			
			int[] shcase = new int[cd.numCase];
			int[] shcont = new int[cd.numControl];
			for(int i=0;i<shcase.length;i++) {
				shcase[i] = i;
			}
			for(int i=0;i<shcont.length;i++) {
				shcont[i] = i;
			}
			
			//====================
			String testst = cd.StringConditions(cd, "\t","\n");
			
			System.out.println("testst \n" + testst);
			System.out.println("numMarker in total " + cd.numMarker);

			System.out.println("cd.seed "+cd.seed);
			int xnum = 1000000000;
			if (cd.seed == -99) {
				cd.seed = (int) ((Math.random()) * xnum) ;
			}
			
			// This call differs from the allele-and-genotype variant only in the tool method it
			// uses; the summaries of the matrix are left to FromPtable.
			dataFP = GFE_PcalculatorTool.GCFWER_PcalculatorAlleleOnly(cd, sh, bw[9], bwP,bwC, mzf);
			System.out.println("####");
			// The p-value matrix is passed as returned, without the in-place sorting that
			// MeanPermPs applies in the estimator variants.
			ret = new FromPtable(maxnumest,dataFP,dataflag);
			built = true;
			bw[9].close();
			bw[0].close();
			bw[2].close();
			bw[3].close();
			bw[5].close();

			return ret;

		} catch (Exception e) {
			System.out.println(e);
			// A failure before the table exists is rethrown; after that point only the close calls
			// can fail, and their error is printed while the built table is still returned.
			if (!built) {
				throw e;
			}
		}
		

		
		// Reached only when the table was built but closing a writer failed.
		return ret;
	}



	//Fisher and Chisquare with making the table again from permutation
	public static FromPtable runFisherAndChiPermTestEstimateAlleleANDgenotype(String[] args,MersenneTwisterFast mzf,BufferedWriter bwP,BufferedWriter bwC) throws Exception{
		// Allele-and-genotype counterpart of runFisherAndChiPermTestEstimate. It builds its
		// FromPtable with a fixed limit of 5 instead of Parameters.MAXNUM and rethrows failures
		// only before the table is built.
		System.out.println("runFisherAndChiPermTestEstimateAlleleANDgenotype");
		double[][] dataFP = new double[0][0];
		int maxnumest = 5;
		boolean dataflag = true;
		boolean built = false;
		FromPtable ret = new FromPtable();		
		String parfile = "";
		
		//input raw data files
		String[] datFileList = new String[0];
		String datFile = "";
		String mapFile = "";
		String configFile = "";
		boolean batchflag = false;

		int seedIn = -99;
		
		//output files
		
		String outfile1 = "";
		String outfile2 = "";
		String outfile3 = "";
		String outfile4 = "";
		String outfile5 = "";
		String outfile6 = "";
		String outfile7 = "";
		
		String outfile8 = "";
		String outfile9 = "";
		String outfile10 = "";
		
		String outfile1suf = ".combinationFunction";
		String outfile3suf = ".permP4AllIter";
		String outfile4suf = ".multiTestP";
		String outfile6suf = ".perMarker";
		String outfile7suf = ".conditions";
		String outfile8suf = ".sampleDistance";
		String outfile9suf = ".stats";
		String outfile10suf = ".area";
		
		String iterst = "";
		int iterint = 0;
		
		
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-par")) {
				parfile = args[i + 1];
				System.out.println("parfile "+parfile);
			}
			if (args[i].equals("-iter")) {
				iterst = args[i + 1];
				iterint = Integer.parseInt(iterst);
				System.out.println("iterint " +iterint);
			}
		}
		
		String[][] parContents = readDatFileIOStringTABString(parfile);
		
		//(1) common settings
		String rootdir = "";
		String batchfiledir = "";
		String outputdir = "";
		String genotypefiledir = "";
		String batchFile = "";
		int dattype = 0;
		int seed = -99;

		for(int i=0;i<parContents.length;i++) {
			if(parContents[i][0].equals("rootdir")  && parContents[i].length > 2) {
				rootdir=parContents[i][1];
			}
			if(parContents[i][0].equals("batchfiledir")  && parContents[i].length > 2) {
				batchfiledir=parContents[i][1];
			}
			if(parContents[i][0].equals("outputdir")  && parContents[i].length > 2) {
				outputdir=parContents[i][1];
			}
			if(parContents[i][0].equals("genotypefiledir")  && parContents[i].length > 2) {
				genotypefiledir=parContents[i][1];
			}
			if(parContents[i][0].equals("batchfile") ) {
				batchFile=parContents[i][1];
			}
			if(parContents[i][0].equals("dattype") ) {
				dattype=Integer.parseInt(parContents[i][1]);
			}
			if(parContents[i][0].equals("seed") ) {
				seed = Integer.parseInt(parContents[i][1]);
			}
		}
			
		Conditions cd = 
				new Conditions(dattype);


		cd.rootdir = rootdir;
		cd.batchfiledir = batchfiledir ;
		cd.outputdir = outputdir;
		cd.genotypefiledir = genotypefiledir;

		cd.batchfile = batchFile;
		cd.seed = seed;

		if(iterint != 0) {
			cd.perm = iterint;
		}
		
		batchflag = true;

		if (outfile1.equals("")) {
			if (!batchflag) {
				outfile1 = datFile + outfile1suf;
				outfile3 = datFile + outfile3suf;
				outfile4 = datFile + outfile4suf;
				outfile6 = datFile + outfile6suf;
				outfile7 = datFile + outfile7suf;
				outfile8 = datFile + outfile8suf;
				outfile9 = datFile + outfile9suf;
				outfile10 = datFile + outfile10suf;
				
				
			} else {
				outfile1 = cd.rootdir + cd.outputdir + batchFile + outfile1suf;
				outfile3 = cd.rootdir + cd.outputdir + batchFile + outfile3suf;
				outfile4 = cd.rootdir + cd.outputdir + batchFile + outfile4suf;
				outfile6 = cd.rootdir + cd.outputdir + batchFile + outfile6suf;
				outfile7 = cd.rootdir + cd.outputdir + batchFile + outfile7suf;
				outfile8 = cd.rootdir + cd.outputdir + batchFile + outfile8suf;
				outfile9 = cd.rootdir + cd.outputdir + batchFile + outfile9suf;
				outfile10 = cd.rootdir + cd.outputdir + batchFile + outfile10suf;
			}
		}


		BufferedWriter[] bw = new BufferedWriter[10];
		bw[0] = null;
		bw[2] = null;
		bw[3] = null;
		bw[5] = null;
		bw[6] = null; //conditions file
		bw[7] = null;
		bw[8] = null;
		bw[9] = null;

		int numInfile = 1; //the number of batch files
		int numMarker = 0;
		double[][] data = new double[0][0];
		
		String[][] batchFiles = new String[0][0];
		int[] numMarkers = new int[0];
		if (batchflag) {
			//read batchfile
			batchFile = cd.rootdir + cd.batchfiledir + cd.batchfile;
			System.out.println(">>" + batchFile +"<<");
			batchFiles = readDatFileIOStringTABString(batchFile);
			numInfile = batchFiles.length;
			numMarkers = new int[batchFiles.length];
			datFileList = new String[numInfile];

			for (int i = 0; i < numMarkers.length; i++) {
				datFileList[i] = cd.rootdir +cd.genotypefiledir+ batchFiles[i][0];
				numMarkers[i] = Integer.parseInt(batchFiles[i][1]);
				numMarker = numMarker + numMarkers[i];
			}

		} else {
			datFileList = new String[numInfile];
			datFileList[0] = datFile;
	
			data = readDatFileIOStringCD(datFile, cd);
			numMarker = data[0].length - 1;
		}

		try {
			cd.numMarker = numMarker;
			data = readDatFileIOStringCD(datFileList[0], cd); //set data again to get the number samples of current file, not batch file.
			cd.numSample = data.length;
			for(int bb=0;bb<data.length;bb++) {
				if ((int)data[bb][0] == cd.DataPhenovalue[0]) {
					cd.numCase++ ;
				}else if((int)data[bb][0] == cd.DataPhenovalue[1]) {
					cd.numControl++;
				}
			}
			

			bw[0] = new BufferedWriter(new FileWriter(outfile1));
			bw[2] = new BufferedWriter(new FileWriter(outfile3));
			bw[3] = new BufferedWriter(new FileWriter(outfile4));
			bw[5] = new BufferedWriter(new FileWriter(outfile6));
			bw[6] = new BufferedWriter(new FileWriter(outfile7));
			bw[7] = new BufferedWriter(new FileWriter(outfile8));
			bw[8] = new BufferedWriter(new FileWriter(outfile9));
			bw[9] = new BufferedWriter(new FileWriter(outfile10));
			cd.numMarker = numMarker;

			if (seedIn != -99) {
				cd.seed = seedIn;
			}
			
			cd.infiles = new String[datFileList.length];
			for(int i=0;i<cd.infiles.length;i++) {
				cd.infiles[i] = datFileList[i];
			}

			//write all conditions
			String stcond = cd.StringConditions(cd,"\t", "\n");
			out3File(bw[6], 	stcond	); 
			stcond = "inFiles\t";
			out3File(bw[6], 	stcond	); 
			for (int i=0;i<cd.infiles.length;i++) {
				stcond = cd.infiles[i] + "\t";
				out3File(bw[6], 	stcond	);
			}
			out3File(bw[6], 	"\n"	); 
			bw[6].close();
			//end of write condition

			int markercounter =0;
			
			int[] nonsh = new int[0];
			int[] sh = new int[0];
				
			nonsh = new int[cd.numSample];
			sh = new int[cd.numSample];

			for(int i=0;i<sh.length;i++) {
				nonsh[i] = i;
				sh[i] = i; //you must not shuffle!
			}
			
			int[] shcase = new int[cd.numCase];
			int[] shcont = new int[cd.numControl];
			for(int i=0;i<shcase.length;i++) {
				shcase[i] = i;
			}
			for(int i=0;i<shcont.length;i++) {
				shcont[i] = i;
			}
			
			//====================
			Conditions.StringConditions(cd, "\t","\n");

			int xnum = 1000000000;
			if (cd.seed == -99) {
				cd.seed = (int) ((Math.random()) * xnum) ;
			}
			
			dataFP = GFE_PcalculatorTool.GCFWER_PcalculatorAlleleAndGenotype(cd, sh, bw[9], bwP,bwC, mzf);
			// maxnumest here is the literal 5 set at the top of this method, and dataflag is true,
			// as in the allele-only variant.
			ret = new FromPtable(maxnumest,dataFP,dataflag);
			built = true;
			bw[9].close();
			bw[0].close();
			bw[2].close();
			bw[3].close();
			bw[5].close();

			return ret;

		} catch (Exception e) {
			System.out.println(e);
			if (!built) {
				throw e;
			}
		}
		

		
		// Reached only when the table was built but closing a writer failed.
		return ret;
	}


	/**
	 * Mean of the sorted permuted p values over the first half of the permutation rows (row 0 holds the original p values).
	 * @param d
	 * @return
	 */
	public static double[] MeanPermPs(double[][] d) {
		// Averages the permutation rows 1 to (d.length - 1) / 2 column by column, after sorting
		// each of those rows in place with MiscUtilY.bublSortDouble. ret[j] therefore averages the
		// j-th entry in sorted order rather than marker j, and the caller's matrix is left with
		// those rows sorted.
		double[] ret = new double[d[0].length];

		// With 11 rows, rows 1 to 5 are used; with 12 rows, rows 1 to 5 are still used, and row 11
		// falls into the second half.
		for(int i=1;i<=(d.length-1)/2;i++) { //from 1 to the half of the permuted pvalues
			MiscUtilY.bublSortDouble(d[i]); //sort to get the min of pvalues
			for(int j=0;j<d[i].length;j++) {
				ret[j] += d[i][j];
			}
		}

		for(int i=0;i<ret.length;i++) {
			// With fewer than 3 rows the divisor is 0, so every entry becomes 0.0 / 0.0, which is
			// NaN. Each summed row must be as long as d[0] or ret[j] throws.
			ret[i] /= (double)((d.length-1)/2);
		}

		return ret;
	}

	/**
	 * Mean of the sorted permuted p values over the second half of the permutation rows.
	 * @param d
	 * @return
	 */
	public static double[] MeanPermPsMS(double[][] d) {
		// Averages the permutation rows from (d.length - 1) / 2 + 1 to the last, sorting each of
		// them in place first. With only 2 rows, the first half is empty and this half holds row 1
		// alone.
		double[] ret = new double[d[0].length];

		// The start row is one past the last row MeanPermPs uses, so the two halves never share a
		// permutation.
		for(int i=(d.length-1)/2+1;i<d.length;i++) { //second half of the permuted pvalues
			MiscUtilY.bublSortDouble(d[i]); //sort to get the min of pvalues
			for(int j=0;j<d[i].length;j++) {
				ret[j] += d[i][j];
			}
		}

		for(int i=0;i<ret.length;i++) {
			// The divisor is the size of the second half, which has one more row than the first
			// when d.length is even; for example, 11 rows give rows 6..10, divided by 5.
			ret[i] /= (double)((d.length-1) - (d.length-1)/2);
		}

		return ret;
	}


	/**
	 * Flattens the first-half permutation rows into one array row by row. With 11 rows and 3
	 * markers, rows 1 to 5 give 15 values, in whatever order the rows are in when it is called.
	 */
	public static double[] AllPermPs(double[][] d) {
		// The length assumes every permutation row has d[0].length entries; a longer row overruns
		// ret, and a shorter one leaves zeros at the end.
		int N = ((d.length-1)/2) * d[0].length;
		double[] ret = new double[N];

		int counter  = 0;
		for(int i=1;i<=(d.length-1)/2;i++) { //from 1 to the half of the permuted pvalues
			for(int j=0;j<d[i].length;j++) {
				ret[counter] = d[i][j] ;
				counter++;
			}
		}


		return ret;
	}

	/**
	 * Flattens the second-half permutation rows in the same way, giving the pool that the
	 * allele-only variant ranks meanPermPs[0] against.
	 */
	public static double[] AllPermPsMS(double[][] d) {
		// The array is sized from the second half, which has one more row than the first half
		// when d.length is even.
		int N = ((d.length-1) - (d.length-1)/2) * d[0].length;
		double[] ret = new double[N];

		int counter  = 0;
		// With 12 rows and 3 markers, rows 6 to 11 give 6 * 3 = 18 values, matching N above.
		for(int i=(d.length-1)/2+1;i<d.length;i++) { //second half of the permuted pvalues
			for(int j=0;j<d[i].length;j++) {
				ret[counter] = d[i][j] ;
				counter++;
			}
		}


		return ret;
	}
	
}
