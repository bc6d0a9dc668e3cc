/*
 * Counts genotypes per marker from the data files named in a parameter file and its batch file,
 * then runs exact allelic tests on them. main turns each marker's 2x3 genotype counts into a 2x2
 * allele table and writes it. It groups markers whose four cells match through
 * CheckIdenticalMarginals2 and hands one copy per group to Fisher, which writes to three of the
 * five output files; a fifth file gets one line per group. The remaining static methods estimate,
 * by averaging over random shuffles, an expected minimum p-value over a fraction of the tests. The
 * writers are opened first and closed last, so every write happens between those two steps.
 */
package RenraVel;

import IxbeMex.MiscUtil;

import OmPm.PermutationOP;

import WelraVia.Fisher;
import WelraVia.MiscUtilY;
import WelraVia.MultiplePDs;
import WelraVia.ProbabilityDensity;

import Utils.MersenneTwisterFast;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class GW_Exact {

	public static void main( String[] args )
		throws Exception
			{
		String parfile = "";
		// The value after -par names the parameter file; if -par is the last argument, args[i + 1]
		// throws. Without -par the name stays empty and the outputs are named "_table.txt" and so
		// on.
		for (int i = 0; i < args.length; i++){
			if ( args[i].equals("-par")){
				parfile = args[i + 1];
			} 
		}
		
		//final out
		String outfile1 = parfile + "_table.txt";
		String outfile2 = parfile + "_marginalInfo.txt";
		String outfile3 = parfile + "_value.txt";
		String outfile4 = parfile + "_lnP.txt";
		String outfile5 = parfile + "_lnCP.txt";
		BufferedWriter[] bw = new BufferedWriter[5];
		// All five files are created before the parameter file is read, so they exist even if
		// reading fails.
		bw[0] = new BufferedWriter(new FileWriter(outfile1));
		bw[1] = new BufferedWriter(new FileWriter(outfile2));
		bw[2] = new BufferedWriter(new FileWriter(outfile3));
		bw[3] = new BufferedWriter(new FileWriter(outfile4));
		bw[4] = new BufferedWriter(new FileWriter(outfile5));
	
		
		int[][][] genotypecount = genotypcountFromPar(parfile);
		System.out.println("genotype inserted");
		System.out.println("genotypecount len " + genotypecount.length);

	
		double c = 2;//number of column

		int numcheck = 1;
		numcheck = genotypecount.length;


		String delim1 = "\t";
		String delim2 = "\n";

		int[][][] fisherTable = new int[numcheck][2][2];
		
		String st1 = "";
		// Allelic table per marker: each homozygote counts two alleles and each heterozygote
		// (genotype column 1) one allele on both sides. Example: row counts {10, 5, 3} give 10*2+5
		// = 25 and 3*2+5 = 11.
		for ( int i = 0; i < fisherTable.length; i++){
		
		//allelic

			fisherTable[i][0][0] = genotypecount[i][0][0] * 2 + genotypecount[i][0][1];
			fisherTable[i][0][1] = genotypecount[i][0][2] * 2 + genotypecount[i][0][1];
			fisherTable[i][1][0] = genotypecount[i][1][0] * 2 + genotypecount[i][1][1];
			fisherTable[i][1][1] = genotypecount[i][1][2] * 2 + genotypecount[i][1][1];
		// Each cell, the last one included, is followed by a tab before the newline.
		st1 = "" + fisherTable[i][0][0] + delim1 +
						fisherTable[i][0][1] + delim1 +
						fisherTable[i][1][0] + delim1 +
						fisherTable[i][1][1] + delim1 +
						delim2;
			InOut4.out3File(bw[0], st1);
			String st0 = "";
			st0 += fisherTable[i][0][0] + delim1;
			st0 += fisherTable[i][0][1] + delim1;
			st0 += fisherTable[i][1][0] + delim1;
			st0 += fisherTable[i][1][1] + delim1;
			System.out.println(st0);
		
		
		}//all marker

		//marginal identical
		int[][] multMarginalTables = multMarginalFromMultFisherTable(fisherTable); 
				
		System.out.println("multMarT " + multMarginalTables.length + " ");
			
			// Wraps each cell in a one-element array to fit CheckIdenticalMarginals2's three-level
			// input. multMarginalTables[0] throws when no markers were read.
			int[][][] mm = new int[multMarginalTables.length][multMarginalTables[0].length][1];
			for ( int i = 0; i < mm.length; i++){
				for( int j = 0; j < mm[i].length; j++){
					mm[i][j][0] = multMarginalTables[i][j];
				}
			}
			
			

			
			// Column 0 of each returned row is used as an index into fisherTable, and column 1 is
			// written to the marginal file.
			int[][] identicalTablesAndCount = MultiplePDs.CheckIdenticalMarginals2(mm);
			int[][][] NRfisher = new int[identicalTablesAndCount.length][][];
			for ( int i = 0; i < identicalTablesAndCount.length; i++){
				int fisherID = identicalTablesAndCount[i][0];
				// Fisher receives deep copies, so it cannot change fisherTable.
				NRfisher[i] = MiscUtil.DeepCopyInt2(fisherTable[fisherID]);
			}
			
			// numtables is read at the same index as identicalTablesAndCount, one entry per
			// representative table.
			int[] numtables = Fisher.ProbMoreThanGivenReturnDataMultAllBW(NRfisher,
					 bw[2],	
					 bw[3],
					 bw[4]);
			
			for ( int i = 0; i < identicalTablesAndCount.length; i++){
				String st2 = "";
				st2 = "" + identicalTablesAndCount[i][0] + delim1 + 
				identicalTablesAndCount[i][1] + delim1 +
				numtables[i] + delim1 +
				delim2;
				InOut4.out3File(bw[1], st2);
			
			}//for all identical marginals

		// Closing flushes the buffered text; without it the files could stay empty or cut short.
		for ( int i = 0; i < bw.length; i++){
			bw[i].close();
		}
		
	}///////main/////
	
	/**
	 * Keeps a running mean of minPpartialNPD over fresh shuffles of the test order. It stops once
	 * IdenticalDouble finds two successive means within thres and at least minloopnum samples have
	 * been taken. Example: a mean of 0.04 after one sample and a new value of 0.06 give
	 * (0.04*1+0.06)/2 = 0.05.
	 */
	public static double EstimateExpPartialNPD(ProbabilityDensity pd[], int partInt, double thres,
			MersenneTwisterFast mz, int minloopnum, int N){


		double ret = 0;
		int[] sh = new int[pd.length];
		for ( int i = 0; i < sh.length ; i++){
			sh[i] = i;
		}
		 PermutationOP.shuffleMZ(sh, mz);

		 boolean loop = true;
		 int counter = 0;
		 double average =minPpartialNPD(pd, partInt, sh, N);
		 counter++;

		 while (loop){
			PermutationOP.shuffleMZ(sh, mz);
			double tmp = minPpartialNPD(pd,partInt, sh, N);
			double newaverage = (average * counter +tmp)/(counter + 1);
			 counter++;
			 
			if (MiscUtilY.IdenticalDouble(average, newaverage, thres)){
				loop = false;
			}//identical
			// This check comes after the convergence test, so it overrides an early stop until
			// counter reaches minloopnum.
			if (counter < minloopnum){
				loop = true;
			}//min
			
			average = newaverage;
		}//loop
		
		return average;
	}

	
	/**
	 * Same running mean over minPpartialN. Convergence is only tested once more samples than tests
	 * (prob.length) have been taken, and each step is printed.
	 */
	public static double EstimateExpPartialN(double prob[][][], double part, double thres, 
			MersenneTwisterFast mz, int minloopnum, int N){


		double ret = 0;
		int[] sh = new int[prob.length];
		for ( int i = 0; i < sh.length ; i++){
			sh[i] = i;
		}
		 PermutationOP.shuffleMZ(sh, mz);

		 boolean loop = true;
		 int counter = 0;
		 double average =minPpartialN(prob, part, sh, N);
		 counter++;

		 while (loop){
			System.out.println("loop=" + counter);
			PermutationOP.shuffleMZ(sh, mz);
			
			double tmp = minPpartialN(prob,part, sh, N);
			double newaverage = (average * counter +tmp)/(counter + 1);counter++;
			System.out.println("tmp average new average\t" + tmp + "\t" + average + "\t" + newaverage);
			if ( counter > prob.length){

			if (MiscUtilY.IdenticalDouble(average, newaverage, thres)){
				loop = false;
			}
			}
			if (counter < minloopnum){
				loop = true;
			}
			
			average = newaverage;
		}//loop
		
		return average;
	}


	/**
	 * Single-repeat form, with N fixed to 1.
	 */
	public static double EstimateExpPartialN1(double prob[][][], double part, double thres,
			MersenneTwisterFast mz, int minloopnum){
		double ret = EstimateExpPartialN(prob, part, thres,
			 mz,  minloopnum, 1);
		return ret;
	}


	/**
	 * Takes the pd entries at the first partInt shuffled positions, so partInt must not exceed
	 * pd.length. It combines them into one multi-test density, applies FWER_PD with N, and returns
	 * that density's exp field.
	 */
	public static double minPpartialNPD(ProbabilityDensity[] pd, 
			int partInt, int sh[], int N){
		//order partial , N multiTest
		ProbabilityDensity[] partialPD = new ProbabilityDensity[partInt];
		for ( int i = 0; i < partInt; i++){
			partialPD[i] = pd[sh[i]];
		}
		
		ProbabilityDensity partialPDMultiTestPD 
			= ProbabilityDensity.MakePDFromMultPDs(partialPD);
		
		//N
		ProbabilityDensity partialPDMultiTestRepeatPD
		 = ProbabilityDensity.FWER_PD(partialPDMultiTestPD, N);
		
		//out
		double ret = partialPDMultiTestRepeatPD.exp;;
		
		return ret;
	}

	
	/**
	 * Picks the shuffled subset through PartialProbs, then lets Fisher compute the expected
	 * minimum p over N samplings.
	 */
	public static double minPpartialN(double prob[][][],
				 double part, int sh[], int N){
		double ret = 0;
		
		//partialProbs
		double[][][] partialProbs = PartialProbs(prob, part, sh);
		ret = Fisher.ExpMinPMultTestMultSmapling(partialProbs,N);
		
		return ret;	
	}

	/**
	 * Single-repeat form, with N fixed to 1.
	 */
	public static double minPpartialN1(double prob[][][],
			 double part, int sh[]){
		double ret = 0;		
		ret = minPpartialN(prob, part, sh, 1);
		return ret;	
	}

	public static double[][][] PartialProbs(double[][][] probs, double part, int[] sh){
		// The cast truncates: 10 tests with part 0.35 give 3, the first three shuffled indices. A
		// part above 1 runs past sh.
		int N = (int)(sh.length * part);
		double[][][] ret = new double[N][][];
		for ( int i = 0; i < ret.length; i++){
			ret[i] = MiscUtilY.DeepCopyDouble2(probs[sh[i]]);
		}
		return ret;
	}

	/**
	 * Parameter lines are key, tab, value. Unknown keys are ignored, a repeated key keeps its last
	 * value, and a missing seed stays -99. A non-integer dattype, seed or iter throws
	 * NumberFormatException.
	 */
	public static int[][][] genotypcountFromPar(String parfile) throws Exception{
		// Any exception inside the try is printed and then rethrown to the caller.
		int[][][] genotypecount = new int[0][2][3];
		try{

			
			String[][] parContents = readDatFileIOStringTABString(parfile);
			String rootdir = "";
			String batchfiledir = "";
			String outputdir = "";
			String genotypefiledir = "";
			String batchFile = "";
			int dattype = 0;
			int seed = -99;
			int iterFromPar = 1000;

			for (int i = 0; i < parContents.length; i++){
				if ( parContents[i][0].equals("rootdir")){
					rootdir = parContents[i][1];
				}
				if ( parContents[i][0].equals("batchfiledir")){
					batchfiledir = parContents[i][1];
				}
				if ( parContents[i][0].equals("outputdir")){
					outputdir = parContents[i][1];
				}
				if ( parContents[i][0].equals("genotypefiledir")){
					genotypefiledir = parContents[i][1];
				}				if ( parContents[i][0].equals("batchfile")){
					batchFile = parContents[i][1];
				}				if ( parContents[i][0].equals("dattype")){
					dattype = Integer.parseInt(parContents[i][1]);
				}				if ( parContents[i][0].equals("seed")){
					seed = Integer.parseInt(parContents[i][1]);
				}
				if ( parContents[i][0].equals("iter")){
					iterFromPar = Integer.parseInt(parContents[i][1]);
				}
				
			}

			
			// Any iter from the file is overwritten here, so cd.perm is always 1.
			iterFromPar = 1;//only geno
			Conditions cd = new Conditions(dattype);
			cd.rootdir = rootdir;
			cd.batchfiledir = batchfiledir;
			cd.outputdir = outputdir;
			cd.genotypefiledir = genotypefiledir;
			cd.batchfile = batchFile;
			cd.seed = seed;
			cd.perm = iterFromPar;
		
			boolean batchflag = true;
		

			String[] datFileList = new String[0];
			int numInfile = 1;
			int numMarker = 0;
			double[][] data = new double[0][0];

			String[][] batchFiles = new String[0][0];
			int[] numMarkers = new int[0];
			if ( batchflag){
				// The parts are joined with no separator added, so rootdir and batchfiledir must
				// end with their own separator.
				batchFile = cd.rootdir + cd.batchfiledir + cd.batchfile;

				batchFiles = readDatFileIOStringTABString(batchFile);


				numInfile = batchFiles.length;


				numMarkers = new int[batchFiles.length];
				datFileList = new String[numInfile];
				for ( int i = 0; i < numMarkers.length; i++){	
					// Each batch line gives a genotype file name in column 0 and its marker count
					// in column 1; the counts add up to the total that sizes snpID and
					// genotypecount.
					datFileList[i] = cd.rootdir + cd.genotypefiledir + batchFiles[i][0];//gen
					numMarkers[i] = Integer.parseInt(batchFiles[i][1]);
					numMarker += numMarkers[i];
				}

			}//batchflag

			System.out.println("###numMarker " + numMarker);
			cd.numMarker = numMarker;
			cd.infiles = new String[datFileList.length];
			for ( int i = 0; i < cd.infiles.length; i++){
				cd.infiles[i] = datFileList[i];
			}

			int markercounter = 0;
			int[] nonsh = new int[0];//dummy
			int[] sh = new int[0];//dummy 
			String[][] snpID =  new String[cd.numMarker][3];
			 genotypecount = new int[cd.numMarker][2][3];
			for (int aa = 0; aa < datFileList.length; aa++){
				data = new double[0][0];
				data = readDatFileIOStringCD(datFileList[aa],cd);
				
				// The sample count and the case and control counts come from the first file only.
				// A phenotype equal to neither DataPhenovalue entry is counted in neither.
				if ( aa == 0){
					cd.numSample = data.length;
					nonsh = new int[cd.numSample];
					sh = new int[cd.numSample];
					for ( int i = 0; i < sh.length; i++){
					 nonsh[i] = i;
					sh[i] = i;
					}
				
				//number of cases and controls
						for (int bb = 0;  bb < data.length; bb++){
							if ( (int)data[bb][0] == cd.DataPhenovalue[0]){
								cd.numCase++;
							}else if ( (int)data[bb][0] == cd.DataPhenovalue[1]){
								cd.numControl++;
							}
					}//sample
				}//first
				
				int endnum = cd.limitst + cd.limitend;
				// i is a combination size running from limitst to limitst + limitend inclusive.
				// For each marker j the combination holds the consecutive columns j to j+i-1;
				// column 0 holds the phenotype. Example: i = 2, j = 3 gives {3, 4}.
				for (int i = cd.limitst; i <= endnum; i++){
					
					int[] combination = new int[i];
					int tmpint =  data[0].length - 1 - i + 1;
					for (int j = 1; j <= numMarkers[aa]; j++){
						snpID[markercounter][0] = datFileList[aa];
						snpID[markercounter][1] = "" + i;
						snpID[markercounter][2] = "" + j;
						
							for ( int k = 0; k < combination.length; k++){
								combination[k] = j + k;							
							}
							// conttable3 returns doubles, and the cast truncates each count to an
							// int.
							double[][] tmp = SingleSNPCalculator.conttable3(cd, data, nonsh, 0, combination, cd.UNKNOWN);
							int[][] tmpint2 = new int[tmp.length][tmp[0].length];
							for ( int k = 0; k < tmp.length; k++){
								for (int m = 0; m < tmp[k].length; m++){
									tmpint2[k][m] = (int)tmp[k][m];
								}
							}
							
						genotypecount[markercounter] = MiscUtil.DeepCopyInt2(tmpint2);
						markercounter++;
					}//n-th marker
				}
			}//datFiles

			
			
		}//try

		catch(Exception e)
		{

			// The exception is printed here and rethrown, so main stops before any table is
			// written.
			System.out.println(e);
			throw e;

		}
		
		return genotypecount;
	}

	public static String readUsingIOString(String filePath) throws IOException{
		// For a file stream, available() gives the bytes left, which sizes the buffer to the whole
		// file. The bytes are decoded with the platform default charset, and the finally block
		// closes the stream on every path.
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
		try{
		byte[] data = new byte[in.available()];
		in.readNBytes(data, 0, data.length);
		String ret = new String(data);
		return ret;
		}finally{
			in.close();
		}
	}


	public static byte[] readUsingIO(String filePath) throws IOException{
		// A single read() may fill less than the buffer. The byte count and the decoded text are
		// printed before the array is returned.
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
		try{
		byte[] data = new byte[in.available()];
		int size = in.read(data);
		System.out.println("size=" + size);
		System.out.println("\ufffd\u64fe\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd : " + new String(data));
		System.out.println("--- \ufffd\u01c2\u074d\ufffd\ufffd\u074a\ufffd\ufffd\ufffd ---");
		return data;
		}finally{
			in.close();
		}
	}
	
	
	/**
	 * Splits into lines on "\n" and cells on tabs, trimming only the last cell so a trailing "\r"
	 * goes away. split drops trailing empty lines, but an empty line inside the file becomes one
	 * empty cell.
	 */
	public static String[][] readDatFileIOStringTABString(String filePath) throws IOException{

		String stFile = readUsingIOString(filePath);
		String[] data1 = stFile.split("\n");
		String[][] data = new String[data1.length][0];
		int counter = 0;
		for ( int i = 0;  i < data1.length; i++ ){
			String[] tmp = data1[i].split("\t");
			tmp[tmp.length - 1] =tmp[tmp.length - 1].trim(); 
			data[counter] = new String[tmp.length];
			for ( int j = 0;  j < tmp.length; j++){
					data[i][j] = tmp[j];
			}
			counter++;
		}
		return data;
	}


/**it returns double array, row record, col SNP */
	public static double[][] readDatFileIOStringTAB(String filePath) throws IOException{


		// Same splitting as readDatFileIOStringTAB but parses every cell as a double, so an empty
		// or non-numeric cell throws NumberFormatException.
		String stFile = readUsingIOString(filePath);
		String[] data1 = stFile.split("\n");

		double[][] data = new double[data1.length][0];
		int counter = 0;
		for ( int i = 0;  i < data1.length; i++ ){

			String[] tmp = data1[i].split("\t");
			tmp[tmp.length - 1] =tmp[tmp.length - 1].trim(); 
			data[counter] = new double[tmp.length];
			for ( int j = 0;  j < tmp.length; j++){

					data[i][j] = Double.parseDouble(tmp[j]);

			}
			counter++;
		}


		return data;
	}


	/**
	 * Each record becomes slot 0 for the phenotype plus one slot per group of datDataset genotype
	 * cells. Example: 8 cells, datGenotypeCol 2 and datDataset 2 give 1 + 6/2 = 4 slots.
	 */
	public static double[][] readDatFileIOStringCD(String filePath, Conditions cd) throws IOException{


		String stFile = readUsingIOString(filePath);
		String[] data1 = stFile.split("\n");
		
		String[] phenotype = MiscUtil.DeepCopyString1(cd.InPhenotype);
		double[]	phenovalue = MiscUtil.DeepCopyDouble1(cd.DataPhenovalue);
		String[]	genotype = MiscUtil.DeepCopyString1(cd.InGenotype);
		double[]	genovalue = MiscUtil.DeepCopyDouble1(cd.DataGenovalue);
		
		int recstart = 0;
		// With datheader set, the first line is skipped and the array is one row shorter.
		if (cd.datheader)
			{recstart = 1;}
		
		double[][] data = new double[data1.length - recstart][0];
		System.out.println("infile "+filePath);
		System.out.println("sample len " + data.length);
		
		int counter = 0;
		for ( int i = recstart;  i < data1.length; i++ ){
			int insidecounter = 0;
			 String[] tmp = data1[i].split(cd.datDelimiter);
			tmp[tmp.length - 1] =tmp[tmp.length - 1].trim();
			
			
			//phenotype
			int numrecord = 1;
			numrecord += (tmp.length - cd.datGenotypeCol) / cd.datDataset;
			data[counter] = new double[numrecord];
			
			//pheno
			for (int k = 0; k < phenotype.length; k++){

				// insidecounter advances once per slot. A phenotype that matches nothing leaves its
				// slot at 0.0, and an unmatched genotype is stored as cd.UNKNOWN.
				if ( tmp[cd.datPhenotypeCol].equals(phenotype[k])){
					data[counter][insidecounter] = phenovalue[k];
				}
			}//k
			insidecounter++;

		  int datasetcounter = 1;		
		  String tmpdataset = "";
			for (int j = cd.datGenotypeCol; j < tmp.length; j ++){
				
				// Cells are joined with a trailing space after each, so "A" and "G" become "A G ".
				// An InGenotype entry must match that exactly, space included. Cells left over at
				// the end, fewer than datDataset, are dropped.
				if (datasetcounter < cd.datDataset){
					tmpdataset += tmp[j] + " ";					
					datasetcounter++;
				}else if(datasetcounter == cd.datDataset){
					tmpdataset += tmp[j] + " ";					
					datasetcounter = 1;
					//out
					data[counter][insidecounter] = cd.UNKNOWN;
					for ( int k = 0; k < genotype.length; k++){
						if ( tmpdataset.equals(genotype[k])){
							data[counter][insidecounter] = genovalue[k];
						}
					}//k
					insidecounter++;
					tmpdataset = "";					
				}//geno			
			
				
			}
			
			
			counter++;
		}//all read
		
		
		// data[0] throws when the file has no records after the header.
		int numsnp = data[0].length - 1;
		System.out.println("numMarkers " + numsnp);

		return data;
	}


	/**
	 * Comma-separated with a fixed header line. The first column is skipped, the second maps
	 * phenotype "1" to -1 and "2" to 1, and the rest map genotypes by the fixed lists. Any value
	 * not in a list stays 0.0.
	 */
	public static double[][] readDatFileIOString(String filePath) throws IOException{


		String stFile = readUsingIOString(filePath);
		String[] data1 = stFile.split("\n");
		System.out.println("samples " + data1.length);
		
		String[] phenotype = {"1", "2"};
		double[]	phenovalue = {-1, 1};
		String[]	genotype = {"1/1", "1/2", "2/2", "0/0"};
		double[]	genovalue = {1, 0, -1, -9};
		
		double[][] data = new double[data1.length - 1][0];
		int counter = 0;
		for ( int i = 1;  i < data1.length; i++ ){

			String[] tmp = data1[i].split(",");
			tmp[tmp.length - 1] =tmp[tmp.length - 1].trim();
			data[counter] = new double[tmp.length - 1];
			for ( int j = 1;  j < tmp.length; j++){

				if (j == 1){

					for (int k = 0; k < phenotype.length; k++){

						if ( tmp[j].equals(phenotype[k])){
							data[counter][j - 1] = phenovalue[k];
						}
					}//k
				}else{
					for (int k = 0; k < genotype.length; k++){

						if ( tmp[j].equals(genotype[k])){
							data[counter][j - 1] = genovalue[k];
						}
					}//k
				}//geno			
			}
			counter++;
		}
		int numsnp = data[0].length - 1;

		return data;
	}


	//writing
	public static void out3File(BufferedWriter bw1, String st){
		// A write error is printed and swallowed, so the caller continues as if the text was
		// written.
		try{

			bw1.write(st);
		}catch(Exception e){
			System.out.println(e);
		}

	}//public void
	
	
	
//	flattens each 2x2 table into one row of four cells
	public static int[][] multMarginalFromMultFisherTable(int f[][][]){
		// The row width is fixed at four, so a table with more than four cells throws.
		int [][] m = new int[f.length][4];
		for (int i = 0; i < f.length; i++){
			int count = 0;
			for ( int j = 0; j < f[i].length; j++){
				for ( int k = 0; k < f[i][j].length; k++){
					m[i][count] = f[i][j][k];
					count++;
				}//k
			}//j
		}//i
		return  m;
	}
	
	
/**
 * Returns the sums of every row but the last, then of every column but the last. Example:
 * {{3,4},{5,6}} gives {3+4, 3+5} = {7, 8}.
 */
public static int[] MarginalFromContTable( int[][] t){
		int NoMarg = (t.length - 1) + (t[0].length - 1);
		int[] m = new int[NoMarg];
		int counter = 0;
		for ( int i = 0; i < t.length - 1; i++){
			int tmp = 0;
			for ( int j = 0; j < t[i].length; j++) {tmp += t[i][j];}
			m[counter] = tmp;counter++;
		}//i
		for ( int i = 0; i < t[0].length - 1; i++){
			int tmp = 0;
			for ( int j = 0; j < t.length; j++){tmp += t[j][i];}
			m[counter] = tmp; counter++;
		}//i
		return m;
	 
	}


}
