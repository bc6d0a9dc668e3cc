package RenraVel;

import IxbeMex.MiscUtil;

import QuaroNo.PermutationOP;

import BranoNor.GFE_PcalculatorTool;

import Utils.MersenneTwisterFast;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

/*
 * RunStructureAreaBkUp computes the structure area and an IBS based
 * sum of squares with a permutation test.
 *
 * The parameter file is given with -par and is tab delimited, one key and
 * value per line. Keys read: rootdir, batchfiledir, outputdir,
 * genotypefiledir, batchfile, dattype, seed
 */

public class RunStructureAreaBkUp {
	public static void main(String args[]) throws Exception {

		String parfile = "";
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

		String outfile1suf = ".combinationFunction";
		String outfile3suf = ".permP4AllIter";
		String outfile4suf = ".multiTestP";
		String outfile6suf = ".perMarker";
		String outfile7suf = ".conditions";
		String outfile8suf = ".sampleDistance";
		String outfile9suf = ".stats";
		String outfile10suf = ".area";

		/* read in the par file name given by -par */
		for (int i = 0; i < args.length; i++) {
			/* -par */
			if (args[i].equals("-par")) {
				// The value after -par is taken as the parameter file path, so -par must not be
				// the last argument; if -par repeats, the last one wins.
				parfile = args[i + 1];
			}
		}



		/*
		 * read in the parameter file
		 */
		String[][] parContents = readDatFileIOStringTABString(parfile);

		String rootdir = "";
		String batchfiledir = "";
		String outputdir = "";
		String genotypefiledir = "";
		String batchFile = "";
		int dattype = 0;
		int seed = -99;

		// Keys must match exactly. A missing key keeps its default, a repeated key keeps its last
		// value, and every line needs a tab and a value or the [1] index throws.
		for (int i = 0; i < parContents.length; i++) {
			/* rootdir */
			if (parContents[i][0].equals("rootdir")) {
				rootdir = parContents[i][1];
			}
			/* batchfiledir */
			if (parContents[i][0].equals("batchfiledir")) {
				batchfiledir = parContents[i][1];
			}
			/* outputdir */
			if (parContents[i][0].equals("outputdir")) {
				outputdir = parContents[i][1];
			}
			/* genotypefiledir */
			if (parContents[i][0].equals("genotypefiledir")) {
				genotypefiledir = parContents[i][1];
			}
			/* batchfile */
			if (parContents[i][0].equals("batchfile")) {
				batchFile = parContents[i][1];
			}
			/* dattype */
			if (parContents[i][0].equals("dattype")) {
				dattype = Integer.parseInt(parContents[i][1]);
			}
			/* seed */
			if (parContents[i][0].equals("seed")) {
				seed = Integer.parseInt(parContents[i][1]);
			}
		}
		/*
		 * set up conditions
		 */
		Conditions cd = new Conditions(dattype);
		cd.rootdir = rootdir;
		cd.batchfiledir = batchfiledir;
		cd.outputdir = outputdir;
		cd.genotypefiledir = genotypefiledir;
		cd.batchfile = batchFile;
		// -99 marks "no seed given", and a random seed replaces it later, so a seed of exactly -99
		// in the par file behaves as if none were given.
		cd.seed = seed;



		/* the batch command file is always used */
		batchflag = true;
		/* if outfile1 not yet defined then define */
		if (outfile1.equals("")) {
			/* without cd */
			if (batchflag == false) {
				/* outfile1 */
				outfile1 = datFile + outfile1suf;
				/* outfile3 */
				outfile3 = datFile + outfile3suf;
				/* outfile4 */
				outfile4 = datFile + outfile4suf;
				/* outfile6 */
				outfile6 = datFile + outfile6suf;
				/* outfile7 */
				outfile7 = datFile + outfile7suf;
				/* outfile8 */
				outfile8 = datFile + outfile8suf;
				/* outfile9 */
				outfile9 = datFile + outfile9suf;
				/* outfile10 */
				outfile10 = datFile + outfile10suf;

			}
			/* with cd */
			else {
				/* outfile1 */
				outfile1 = cd.rootdir + cd.outputdir + batchFile
						+ outfile1suf;
				/* outfile3 */
				outfile3 = cd.rootdir + cd.outputdir + batchFile
						+ outfile3suf;
				/* outfile4 */
				outfile4 = cd.rootdir + cd.outputdir + batchFile
						+ outfile4suf;
				/* outfile6 */
				outfile6 = cd.rootdir + cd.outputdir + batchFile
						+ outfile6suf;
				/* outfile7 */
				outfile7 = cd.rootdir + cd.outputdir + batchFile
						+ outfile7suf;
				/* outfile8 */
				outfile8 = cd.rootdir + cd.outputdir + batchFile
						+ outfile8suf;
				/* outfile9 */
				outfile9 = cd.rootdir + cd.outputdir + batchFile
						+ outfile9suf;
				/* outfile10 */
				outfile10 = cd.rootdir + cd.outputdir + batchFile
						+ outfile10suf;

			}
		}

		/* initialize the bw to null */
		BufferedWriter bw[] = new BufferedWriter[10];
		/* genoTableFile */
		bw[0] = null;
		/* strucMarAdd */
		bw[2] = null;
		/* niPbtwnMZDZ */
		bw[3] = null;
		/* per marker */
		bw[5] = null;
		/* conditions */
		bw[6] = null;
		/* outfile sample info */
		bw[7] = null;
		/* outfile stats */
		bw[8] = null;
		/* outfile area */
		bw[9] = null;

		System.out.println("Files are being processed.");

		int numInfile = 1;
		/*
		 * total number of markers
		 */
		int numMarker = 0;

		/*
		 * data will only hold the file read in for the first time it gets read
		 * in
		 */
		double[][] data = new double[0][0];

		/* batchFiles is the batch command file */
		String batchFiles[][] = new String[0][0];
		/* number of markers in each file */
		int numMarkers[] = new int[0];


		if (batchflag == true) {
			/*
			 * first read in batch command file
			 */
			/* rootdir */
			batchFile = cd.rootdir + cd.batchfiledir + cd.batchfile;

			System.out.println(">>" + batchFile + "<<");

			/* read in the batch command file */
			batchFiles = readDatFileIOStringTABString(batchFile);
			/* number of analyses to make */
			numInfile = batchFiles.length;
			/* number of markers in each file */
			numMarkers = new int[batchFiles.length];
			/* add each file to file list and markers */
			datFileList = new String[numInfile];
			/* this goes through the batch command file */
			for (int i = 0; i < numMarkers.length; i++) {
				/* add the file name - this is the genotype file */
				datFileList[i] = cd.rootdir + cd.genotypefiledir
						+ batchFiles[i][0];
				/* add the number of markers in that file - save as single number */
				numMarkers[i] = Integer.parseInt(batchFiles[i][1]);
				// numMarker is the total over all batch rows; rows giving 100 and 250 markers make
				// 350.
				numMarker = numMarker + numMarkers[i];
			}
		}
		else {
			/*
			 * numInfile is 1 by default
			 */
			datFileList = new String[numInfile];
			datFileList[0] = datFile;

			/* give data the array of the first one */
			data = readDatFileIOStringCD(datFile, cd);
			/* numMarker determined from genotype table */
			numMarker = (data[0].length) - 1;

		}

		// Any exception below is printed, the open writers are closed and the exception is
		// rethrown.
		try {

			/* now set numMarker for cd.numMarker */
			cd.numMarker = numMarker;

			/*
			 * read the first genotype file
			 */
			data = readDatFileIOStringCD(datFileList[0], cd);

			/* numSample determined from the genotype table */
			cd.numSample = data.length;
			/* get numCase, numControl */
			for (int bb = 0; bb < data.length; bb++) {
				/* zero is phenotype */
				if ((int) data[bb][0] == cd.DataPhenovalue[0]) {
					/* increment case count */
					cd.numCase++;
				}
				/* 1 is control */
				else if ((int) data[bb][0] == cd.DataPhenovalue[1]) {
					/* increment control */
					cd.numControl++;
				}
			}

			/*
			 * open the output writers
			 */
			/* bw[0] */
			bw[0] = new BufferedWriter(new FileWriter(outfile1));
			/* strucMarAdd */
			bw[2] = new BufferedWriter(new FileWriter(outfile3));
			/* niPbtwnMZDZ */
			bw[3] = new BufferedWriter(new FileWriter(outfile4));

			/* per marker */
			bw[5] = new BufferedWriter(new FileWriter(outfile6));
			/* conditions */
			bw[6] = new BufferedWriter(new FileWriter(outfile7));
			/* outfile sample info */
			bw[7] = new BufferedWriter(new FileWriter(outfile8));
			/* outfile stats */
			bw[8] = new BufferedWriter(new FileWriter(outfile9));
			/* outfile area */
			bw[9] = new BufferedWriter(new FileWriter(outfile10));

			/* need cd.numMarker set */
			cd.numMarker = numMarker;

			/*
			 * read in seed option
			 */
			if (seedIn != -99) {
				cd.seed = seedIn;
			}

			/*
			 * set up record keeping
			 */
			/* this will save the names to be mapped out */
			/* allocate space for cd.infiles */
			cd.infiles = new String[datFileList.length];
			// The genotype file paths are kept in cd so they are written after the conditions
			// block in the conditions file.
			for(int i=0;i<cd.infiles.length;i++){
				/* set up the informative data file names */
				cd.infiles[i] = datFileList[i];
			}

			/* output the record keeping element */
			String stcond=Conditions.StringConditions(cd, "\t","\n");
			/* write this information to file */
			out3File(bw[6], stcond);

			/*
			 * now create an array with just the files to write
			 */
			stcond="inFiles\t";
			/* write this information to file */
			out3File(bw[6], stcond);
			/* add the file names */
			for(int i=0;i<cd.infiles.length;i++){
				stcond=cd.infiles[i]+"\t";
				/* write this information to file */
				out3File(bw[6], stcond);
			}
			// Each file name ends with a tab, and this newline closes the inFiles row.
			out3File(bw[6], "\n");

			/* close the writer for conditions */
			bw[6].close();


			int markercounter = 0;



			/*
			 * select samples
			 */

			int[] nonsh = new int[0];
			int[] sh = new int[0];

			/* allocate space for sh and nonsh */
			nonsh = new int[cd.numSample];
			// sh holds the observed order 0..numSample-1, so it must stay unshuffled; permutations
			// shuffle copies of it.
			sh = new int[cd.numSample];
			for (int i = 0; i < sh.length; i++) {
				nonsh[i] = i;
				sh[i] = i;
			}

			/*
			 * print to screen for QC check
			 */
			String testst=Conditions.StringConditions(cd, "\t","\n");
			System.out.println("testst \n" + testst);


			/* raw data is ready. Now set up calculations. */

			System.out.println("cd.seed " + cd.seed);
			// Math.random() is in [0,1), so the drawn seed is in 0..999999999, which fits an int.
			int xnum=1000000000;
			if(cd.seed == -99){
				/* no seed given, draw one */
				cd.seed=(int) (Math.random()*xnum);
			}
			System.out.println("cd.seed " + cd.seed);

			// One generator feeds areaStructure and then every shuffle, so the seed reproduces
			// results only while the number and order of draws stay the same.
			MersenneTwisterFast mzf = new MersenneTwisterFast(cd.seed);

			GFE_PcalculatorTool.areaStructure(cd, sh, bw[9],mzf);

			/* close the writer for bw[9] - area */
			bw[9].close();

			/*
			 * IBS sums of squares for the observed samples, then for
			 * cd.perm shuffled sample orders, written to the stats file
			 */
			double[]markerMeans=compareSample.markerLikelihood(cd);
			System.out.println("MarkerMeans");
			compareSample.printIBSlike(markerMeans);

			System.out.println("IBS");
			double[] SSwithOUT=compareSample.ibsSSbtwnPhOut(cd, sh, bw[7],markerMeans);

			System.out.println("SSwithOUT");
			compareSample.printIBSlike(SSwithOUT);

			/* close the writer for bw[7] */
			bw[7].close();


			// The observed sums of squares go first in the stats file, followed by one row per
			// permutation.
			compareSample.printToFileIBSlike(SSwithOUT, bw[8]);

			for(int i=0;i<cd.perm;i++){
				// Each permutation shuffles a fresh copy of the observed order, so shuffles do not
				// build on the previous one.
				int[] sh2 = MiscUtil.DeepCopyInt1(sh);
				PermutationOP.shuffleMZ(sh2, mzf);
				// This variant takes no writer, so permuted runs add nothing to the sample
				// distance file.
				double[] tmpSS=compareSample.ibsSSbtwnPhNoOut(cd, sh2, markerMeans);
				compareSample.printToFileIBSlike(tmpSS, bw[8]);
			}
			/* close the writer for bw[8] */
			bw[8].close();




			System.out.println("-------------------");

			// bw[8] is closed above so all buffered rows are flushed before the stats file is read
			// back here.
			double[] p=PermutationFromFileStat.permPfromFile(outfile9);

			for(int i=0;i<p.length;i++){
				System.out.println(p[i]);
			}


		} // end try
		catch (Exception e) {
			System.out.println(e);
			for (int i = 0; i < bw.length; i++) {
				if (bw[i] != null) {
					bw[i].close();
				}
			}
			throw e;
		}
	}

	/**
	 * Write errors are printed and dropped, so the caller never sees a failed write.
	 */
	public static void out3File(BufferedWriter bw1, String st) {
		try {
			bw1.write(st);
		} // end try
		catch (Exception e) {
			System.out.println(e);
		}
	}

	/*
	 * datFile reader using a string
	 */
	public static double[][] readDatFileIOString(String filePath)
	throws IOException {

		String stFile = readUsingIOString(filePath);

		// Java's split drops trailing empty strings, so a final newline adds no row.
		String[] data1 = stFile.split("\n");
		System.out.println("samples " + data1.length);

		/* set up the data reader */
		String[] phenotype = { "1", "2" };
		// Phenotype "1" maps to -1 and "2" to 1.
		double[] phenovalue = { -1., 1. };

		String[] genotype = { "1/1", "1/2", "2/2", "0/0" };
		// A token that matches no code keeps the default 0.0, which is the same value as "1/2".
		double[] genovalue = { 1., 0., -1., -9. };

		// The first line is a header, so there is one row per remaining line.
		double[][] data = new double[(data1.length - 1)][0];

		int counter = 0;
		/*
		 * Begin Reading Body
		 */

		/*
		 * skip read in head
		 */
		for (int i = 1; i < data1.length; i++) {
			String[] tmp = data1[i].split(",");

			/* trim the end */
			tmp[tmp.length - 1] = tmp[tmp.length - 1].trim();

			/* datastructure begin */
			/* counter is number of samples added */
			data[counter] = new double[tmp.length - 1];

			// Column 0 is skipped, so a row has one value fewer than it has columns;
			// "id,2,1/1,0/0" becomes {1, 1, -9}.
			for (int j = 1; j < tmp.length; j++) {
				if (j == 1) {
					for (int k = 0; k < phenotype.length; k++) {
						if (tmp[j].equals(phenotype[k])) {
							data[counter][j - 1] = phenovalue[k];
						}
					}
				}
				else {
					for (int k = 0; k < genotype.length; k++) {
						if (tmp[j].equals(genotype[k])) {
							data[counter][j - 1] = genovalue[k];
						}
					}
				}
			}
			counter++;
		}

		int numsnp = data[0].length - 1;

		return data;

	}

	/*
	 * datFile reader using a string Conditions datafiles format given by cd.
	 * Essentially, it shows the column of the phenotype, the column of the first
	 * genotype. The number of datasets per sample and the delimiter By using
	 * the genotype column, dataset and delimiter I don't need major swithes.
	 */
	public static double[][] readDatFileIOStringCD(String filePath,
			Conditions cd) throws IOException {
		String stFile = readUsingIOString(filePath);

		/* split into lines */
		String[] data1 = stFile.split("\n");

		/* phenotype and genotypes are read in from cd */
		String[] phenotype = MiscUtil.DeepCopyString1(cd.InPhenotype);
		/* phenovalue is from cd */
		double[] phenovalue = MiscUtil.DeepCopyDouble1(cd.DataPhenovalue);

		String[] genotype = MiscUtil.DeepCopyString1(cd.InGenotype);
		double[] genovalue = MiscUtil.DeepCopyDouble1(cd.DataGenovalue);

		/* skip the header line when present */
		int recstart=0;
		// With a header, the first line is skipped and gives no row.
		if(cd.datheader==true){
			recstart=1;
		}

		// Rows start empty and are sized per line, so lines may differ in length.
		double[][] data = new double[(data1.length - recstart)][0];

		int counter = 0;
		/*
		 * Begin Reading Body
		 */

		for (int i = recstart; i < data1.length; i++) {
			/* counter */
			int insidecounter=0;

			/* get column data */
			String[] tmp = data1[i].split(cd.datDelimiter);

			/* trim the end */
			tmp[tmp.length - 1] = tmp[tmp.length - 1].trim();

			/* one phenotype plus one record per genotype */
			int numrecord=1;

			/* number of samples give number of genotypes */
			numrecord=numrecord+((tmp.length-cd.datGenotypeCol)/cd.datDataset);

			/* datastructure begin */
			/* counter is number of samples added */
			data[counter] = new double[numrecord];

			/* phenotype */
			for (int k = 0; k < phenotype.length; k++) {
				/* check phenotype */
				if (tmp[cd.datPhenotypeCol].equals(phenotype[k])) {
					/* assign the value to the first position */
					data[counter][insidecounter] = phenovalue[k];
				}
			}
			/* advance counter */
			insidecounter++;

			/* genotype */
			int datasetcounter = 1;
			// Values in a group are joined with a trailing space each, so "A","G" gives "A G ",
			// and cd.InGenotype codes must match that form exactly.
			String tmpdataset="";

			// Integer division in numrecord drops a trailing partial group; 10 columns with
			// genotype column 2 and dataset 2 give 1 + 4 = 5 values.
			for (int j = cd.datGenotypeCol; j < tmp.length; j++) {

				/* collect cd.datDataset columns into one genotype string */
				if (datasetcounter<cd.datDataset) {
					/* increase data set */
					tmpdataset=tmpdataset+tmp[j]+" ";
					/* increment */
					datasetcounter++;
				}
				else if(datasetcounter==cd.datDataset){
					/* increase data set */
					tmpdataset=tmpdataset+tmp[j]+" ";

					/* reset datasetcounter */
					datasetcounter=1;

					// Every group advances insidecounter, so an unmatched genotype is stored as
					// cd.UNKNOWN in its own position and later values stay in place.
					data[counter][insidecounter] = cd.UNKNOWN;
					for (int k = 0; k < genotype.length; k++) {
						/* first check genotype dataset vs genotype codes */
						if (tmpdataset.equals(genotype[k])) {
							/*
							 * assign the value to the first position after
							 * phenotype
							 */
							data[counter][insidecounter] = genovalue[k];
						}
					}
					/* advance counter */
					insidecounter++;
					/* reset */
					tmpdataset="";
				}
			}
			counter++;
		}

		int numsnp = data[0].length - 1;

		return data;

	}

	/*
	 * Generic data reader
	 */
	public static double[][] readDatFileIOStringTAB(String filePath)
	throws IOException {

		String stFile = readUsingIOString(filePath);

		/* split into lines */
		String[] data1 = stFile.split("\n");


		double[][] data = new double[(data1.length)][0];

		int counter = 0;
		/*
		 * Begin Reading Body
		 */

		for (int i = 0; i < data1.length; i++) {

			// Only the last column is trimmed, which removes a trailing carriage return from CRLF
			// lines.
			String[] tmp = data1[i].split("\t");

			/* trim the end */
			tmp[tmp.length - 1] = tmp[tmp.length - 1].trim();

			/*
			 * set up the new row of numbers
			 */
			data[counter] = new double[tmp.length];

			for (int j = 0; j < tmp.length; j++) {
				// A blank or non-numeric field makes parseDouble throw NumberFormatException.
				data[i][j]=Double.parseDouble(tmp[j]);
			}
			counter++;
		}

		return data;

	}

	/*
	 * Generic data reader
	 */
	public static String[][] readDatFileIOStringTABString(String filePath)
	throws IOException {

		String stFile = readUsingIOString(filePath);

		/* split into lines */
		String[] data1 = stFile.split("\n");


		String[][] data = new String[(data1.length)][0];

		int counter = 0;
		/*
		 * Begin Reading Body
		 */

		for (int i = 0; i < data1.length; i++) {

			// Rows keep their own column count, so callers must check the length before indexing.
			String[] tmp = data1[i].split("\t");

			/* trim the end */
			tmp[tmp.length - 1] = tmp[tmp.length - 1].trim();

			/*
			 * set up the new row
			 */
			data[counter] = new String[tmp.length];

			for (int j = 0; j < tmp.length; j++) {
				data[i][j]=tmp[j];
			}
			counter++;
		}

		return data;

	}

	/**
	 * 파일의 내용을 읽는다.
	 *
	 * @param filePath
	 * 읽을 파일 경로
	 * @return 파일의 내용
	 * @throws IOException
	 * 읽기에 실패했을 때
	 */
	public static byte[] readUsingIO(String filePath) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
		// The buffer is sized from available() once and is not grown.
		byte[] data = new byte[in.available()];
		int size = in.read(data);
		in.close();
		System.out.println("size=" + size);
		System.out.println("\ufffd\u64fe\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd : " + new String(data));
		System.out.println("--- \ufffd\u01c2\u074d\ufffd\ufffd\u074a\ufffd\ufffd\ufffd ---");

		return data;
	}

	/*
	 * reads the whole file into a string
	 */
	public static String readUsingIOString(String filePath) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
		byte[] data = new byte[in.available()];
		in.readNBytes(data, 0, data.length);
		in.close();

		// Bytes are decoded with the platform default charset.
		String ret = new String(data);
		return ret;
	}
}
