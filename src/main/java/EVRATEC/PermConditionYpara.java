/*
 * Builds a permutation-test configuration from a tab-separated key/value file, whose first column
 * is the key and second the value. It resolves the listed genotype, phenotype, marker and
 * phenotype-list files against the root and input directories, and derives the sample, marker,
 * phenotype and iteration counts. All of this happens in the constructor. ReadPhenotypeInfo and
 * ReadMarkerSelection depend on the file arrays and counts it sets, so they must be called
 * afterwards. StringPermCondition and PrintPermCondition render a text summary of the resulting
 * fields.
 */
package EVRATEC;

import RenraVel.Run;

import WelraVia.MiscUtilY;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Class responsible for reading the configuration file to read.
 */

public class PermConditionYpara {

	public String regulator = "regulator.txt";
	int numpararell;
	public File[] genfiles;
	public File[] phenfiles;
	public File[] markerfiles;
	public File[] phenotypefiles;
	public File[] phenlistfiles;
	public double[][] phenotype;
	public int seed;
	public int numiter;
	public int diviter;
	public int numiterPerDiv;
	public int[] testTypes;
	public int startline;
	String rootdir;			//path of the root folder
	String indir;			//path of the folder in which input files are stored
	String outdir;			//path of the folder in which output files are stored
	String out;				//root name of output documents
	/**
	 * StringPermCondition uses each entry of testTypes as an index into these 18 names, so
	 * configured test types must lie in 0..17.
	 */
	public static String[] testTypesSt = {"2x3 Fisher", "2x3chi", "alleleFisher", "allelechi", "domFisher", "domchi", "recFisher", "recchi", "Cockran-ArmitageTrend", "Trend", "ExactTrend", "Trend(ExactForSmallTable)", "HWEChiCase", "HWEChiCont", "HWEChiTotal", "HWEexPCase", "HWEexPCont", "HWEexPTotal"};
	/**
	 * Holds one flag per entry of testTypesSt, in the same order.
	 */
	public int[] asymptExact = {0,1,0,1,0,1,0,1,1,1,0,0,1,1,1,0,0,0};
	public double pThres;
	public int thres;
	public int numsample;
	public int nummarker;
	public int numphen;
	public int nonusemarkernum;
	public int[] nonusemarkerlist;
	public String[][] phen;
	public double goalP;
	public String[] genst;
	public int[] intst;
	/**
	 * Entry 3 names the condition log; the runner writes it as out plus "_Condition.txt" in
	 * outdir.
	 */
	public String[] outsuffix = {"_perMarker.txt", "_ExactP.txt", "_AsymptP.txt", "_Condition.txt"};
	public int numoutfiles = 4;
	public double cutoffcallrate;
	public double cutoffHWEtotal;
	public double NAquant = -99;

	
	/**
	 * Constructor method of PermConditionYpara class
	 * @param confFileName path of the configuration file
	 * @throws IOException
	 */
	public PermConditionYpara(String confFileName) throws IOException {
		String dir = "";
		String infiledir = "";
		String outfiledir = "";
		File confFile = new File(confFileName);
		
		String genfilelistfile = "";
		String phenfilelistfile = "";
		String markerfilelistfile = "";
		String phenlistinfile = "";
		
		// Keys are matched exactly and case-sensitively, unknown keys are ignored, and a repeated
		// key overwrites the earlier value. A recognised key whose row has no second column fails
		// on reading index 1.
		String [][] confcontent = Run.readDatFileIOStringTABString(confFile.getPath());
		for(int i = 0; i < confcontent.length; i++){
			if(confcontent[i][0].equals("numiterperDiv")){
				this.numiterPerDiv = Integer.parseInt(confcontent[i][1]);
			}else if(confcontent[i][0].equals("diviter")){
				this.diviter = Integer.parseInt(confcontent[i][1]);
			}else if(confcontent[i][0].equals("pThres")){
				this.pThres = Double.parseDouble(confcontent[i][1]);
			}else if(confcontent[i][0].equals("goalP")){
				this.goalP = Double.parseDouble(confcontent[i][1]);
			}else if(confcontent[i][0].equals("cutoffcallrate")){
				this.cutoffcallrate = Double.parseDouble(confcontent[i][1]);
			}else if(confcontent[i][0].equals("cutoffhwetotal")){
				this.cutoffHWEtotal = Double.parseDouble(confcontent[i][1]);
			}else if(confcontent[i][0].equals("genst")){
				// Splits the comma-separated value, so "a,b" gives a two-element array.
				String[] tmpgenst = confcontent[i][1].split(",");
				this.genst = MiscUtilY.DeepCopyString1(tmpgenst);	
			}else if(confcontent[i][0].equals("intst")){
				// "1,5" gives intst {1, 5}; a non-integer element throws NumberFormatException.
				String[] tmpgenst = confcontent[i][1].split(",");
				this.intst = new int[tmpgenst.length];
				for(int j = 0; j < intst.length; j++){
					intst[j] = Integer.parseInt(tmpgenst[j]);
				}
			}else if(confcontent[i][0].equals("startline")){
				this.startline = Integer.parseInt(confcontent[i][1]);
			}else if(confcontent[i][0].equals("testTypes")){
				String[] tmpgenst = confcontent[i][1].split(",");
				this.testTypes = new int[tmpgenst.length];
				for(int j = 0; j < testTypes.length; j++){
					testTypes[j] = Integer.parseInt(tmpgenst[j]);
				}	
			}else if(confcontent[i][0].equals("rootdir")){
				this.rootdir = confcontent[i][1];
			}else if(confcontent[i][0].equals("infiledir")){
				infiledir = confcontent[i][1];
			}else if(confcontent[i][0].equals("outfiledir")){
				outfiledir = confcontent[i][1];
			}else if(confcontent[i][0].equals("out")){
				this.out = confcontent[i][1];
			}else if(confcontent[i][0].equals("genfilelistfile")){
				genfilelistfile = confcontent[i][1];
			}else if(confcontent[i][0].equals("phenfilelistfile")){
				phenfilelistfile = confcontent[i][1];
			}else if(confcontent[i][0].equals("markerfilelistfile")){
				markerfilelistfile = confcontent[i][1];
			}else if(confcontent[i][0].equals("seed")){
				// A seed of 0 is replaced by a random value in 0..999999; any other value is used
				// as given.
				int tmpseed = Integer.parseInt(confcontent[i][1]);
				if(tmpseed == 0){
					int x = 1000000;
					this.seed = (int)(Math.random() * x );
				}else{
					this.seed = tmpseed;
				}
			}else if(confcontent[i][0].equals("phenlistfile")){
				phenlistinfile = confcontent[i][1];
			}
		}
		
		System.out.println("numiterperDiv=" + this.numiterPerDiv);
		System.out.println("diviter=" + this.diviter);
		System.out.println("pThres=" + this.pThres);
		System.out.println("goalP=" + this.goalP);
		System.out.println("thres=" + this.thres);
		System.out.println("cutoffcallrate=" + this.cutoffcallrate);
		System.out.println("cutoffhwetotal=" + this.cutoffHWEtotal);
		System.out.println("diviter=" + this.diviter);
		System.out.println("regulator" + this.regulator);
		System.out.println("numpara" + this.numpararell);
		
		// genst, intst and testTypes must all appear in the configuration, because these loops
		// read their lengths and would throw on null.
		String tmpstout = "";
		for(int i  = 0; i< genst.length; i++){
			tmpstout = tmpstout + genst[i] + "\t";
			
		
		}
		System.out.println("genst=" + tmpstout);
		
		tmpstout = "";
		for(int i  = 0; i < intst.length; i++){
			tmpstout = tmpstout +intst[i] +"\t";
		}
		System.out.println("intst\t" + tmpstout);
		
		tmpstout = "";
		for(int i  = 0; i < testTypes.length; i++){
			tmpstout = tmpstout +testTypes[i] + "\t";
		}
		System.out.println("testTypes\t" + tmpstout);
		
		tmpstout = "";
		
		System.out.println("rootdir\t" + this.rootdir);
		System.out.println("infiledir\t" + infiledir);
	    System.out.println("outfiledir\t" + outfiledir);
	    System.out.println("outfile\t" + this.out);
	    System.out.println("genfilelistfile\t" + genfilelistfile);
	    System.out.println("phenfilelistfile\t" + phenfilelistfile);
	    System.out.println("markerfilelistfile\t" + markerfilelistfile);
	    System.out.println("phenlistinfile\t" + phenlistinfile);
	    System.out.println("startcolumn\t" + this.startline);
		
		// Paths are joined by plain string concatenation, so rootdir and infiledir must carry
		// their own trailing separators: "root/" plus "in/" gives "root/in/".
		indir = this.rootdir + infiledir;
		outdir = this.rootdir + outfiledir;
		
		String genfilest = this.rootdir + infiledir + genfilelistfile;
		System.out.println("genfilest "+genfilest);
		File genlistfile = new File(genfilest);
		String[][] genfileList = Run.readDatFileIOStringTABString(genlistfile.getPath());
		
		// Only the first column of each list-file row is used, as a file name resolved under
		// indir.
		this.genfiles = new File[genfileList.length];
		for(int i = 0; i < genfiles.length; i++){
			this.genfiles[i] = new File(this.indir, genfileList[i][0]);
		}
		
		String phenfilest = this.rootdir + infiledir + phenfilelistfile;
		File phenlistfile = new File(phenfilest);
		String[][] phenfileList = Run.readDatFileIOStringTABString(phenlistfile.getPath());
		
		this.phenfiles = new File[phenfileList.length];
		for(int i = 0; i < phenfiles.length; i++){
			this.phenfiles[i] = new File(this.indir, phenfileList[i][0]);
		}
		
		String markerfilest = this.rootdir + infiledir + markerfilelistfile;
		File markerlistfile = new File(markerfilest);
		String[][] markerfileList = Run.readDatFileIOStringTABString(markerlistfile.getPath());
		
		this.markerfiles = new File[markerfileList.length];
		for(int i = 0; i < markerfiles.length; i++){
			this.markerfiles[i] = new File(this.indir, markerfileList[i][0]);
		}

		
		String phenin = this.rootdir + infiledir + phenlistinfile;
		File phenlistin = new File(phenin);
		String[][] phenlistfilesList = Run.readDatFileIOStringTABString(phenlistin.getPath());
		this.phenotypefiles = new File[phenlistfilesList.length];
		
		for(int i = 0; i < phenotypefiles.length; i++){
			this.phenotypefiles[i] = new File(this.indir, phenlistfilesList[i][0]);
		}
		
		// With diviter 10 and numiterPerDiv 100, numiter is 1000.
		this.numiter = this.diviter * this.numiterPerDiv;
		
		this.numphen = 0;
		
		// This first pass only counts rows, one phenotype per row. Each pass replaces phen, so
		// after the loop it holds the last file's rows.
		for(int i = 0; i < phenotypefiles.length; i++){
			this.phen = Run.readDatFileIOStringTABString(phenotypefiles[i].getPath());
			System.out.println("phenNum " + phen.length);
			this.numphen += phen.length;
		}
		
		
		
		// numsample is the row count of the first phenotype file only; the other phenotype files
		// are expected to have the same number of rows.
		int phenotype[][] = Run.readDatFileIOStringTABint(phenfiles[0].getPath());
		this.numsample = phenotype.length;
		
		this.nummarker = 0;
		// The marker total sums the counts from every marker file in list order.
		for(int i = 0 ; i < markerfiles.length; i++){
			int markernum = Run.readDatFileCountMarkerNum(markerfiles[i].getPath());
			this.nummarker += markernum;
		}
		// pThres is raised to at least goalP: with pThres 1e-5 and goalP 1e-4 it becomes 1e-4.
		if(this.pThres < this.goalP){
			this.pThres = this.goalP;
		}
		
	// column count is taken from the last phenotype list file read above
	this.phen = new String[numphen][phen[0].length];
	int tmpcount = 0;
	// The second pass re-reads every list file and copies its rows consecutively into phen.
	// tmpcount continues across files, so the second file's rows follow the first file's. A row
	// with more columns than the last file's first row would overflow the allocated width.
	for(int i = 0 ; i < phenotypefiles.length; i++){
		String[][] tmpphen = Run.readDatFileIOStringTABString(phenotypefiles[i].getPath());
		
		for(int j = 0; j < tmpphen.length; j++){
			for(int k = 0; k < tmpphen[j].length; k++){
				phen[tmpcount][k] = tmpphen[j][k];
				System.out.println("phen! "+phen[tmpcount][k]);
			}
			tmpcount++;
		}
		
	}
	
}
		

		
		

	/**
	 * Method that reads input files of phenotypes.
	 * @throws IOException
	 */
	void ReadPhenotypeInfo() throws IOException{
		// Rows are samples and columns are phenotypes. Each file's columns are appended in file
		// order through counter: files with 2 and 3 columns fill columns 0–1 and 2–4. The combined
		// column count must not exceed numphen, and each file's row count must not exceed
		// numsample, or indexing fails.
		this.phenotype =new double[this.numsample][this.numphen];
		
		int counter = 0;
		for(int y = 0; y < this.phenfiles.length ; y++){
			double [][]tmpphenotype = Run.readDatFileIOStringTABdouble(this.phenfiles[y].getPath());

			for(int i = 0; i < tmpphenotype[0].length;  i++){
				for(int j = 0; j < tmpphenotype.length; j++){
					this.phenotype[j][counter] = tmpphenotype[j][i]; 	//phenotype[sample][phenT]
				}
				counter++;
			}
		}
	}

	/**
	 * Method that reads files that contain information whether a SNP will be tested or not.
	 * @throws IOException
	 */
	void ReadMarkerSelection() throws IOException{
		// Makes two passes over the marker files. The first counts rows whose second tab field is
		// "0", which sizes nonusemarkerlist. The second records the global index of each such row.
		this.nonusemarkernum = 0;
		
		for(int y = 0; y < this.markerfiles.length; y ++){
			InputStream inputStream = new FileInputStream(this.markerfiles[y].getPath());
    		BufferedReader reader   = new BufferedReader(new InputStreamReader(inputStream));
    		String line = "";
		
   		
    		// Every line must have at least two tab-separated fields, or reading index 1 throws.
    		while((line=reader.readLine())!=null){
    			String[] sepline = line.split("\t");
    			if(sepline[1].equals("0")){
    				this.nonusemarkernum += 1;
    			}
    		}
    		reader.close();
		}

		this.nonusemarkerlist = new int[this.nonusemarkernum];
		int counter = 0;
		int markernumstock = 0;
		for(int y = 0; y< this.markerfiles.length; y ++){
			InputStream inputStream = new FileInputStream(this.markerfiles[y].getPath());
    		BufferedReader reader   = new BufferedReader(new InputStreamReader(inputStream));
    		String line = "";
    		int tmpcounter = 0;
    		while((line = reader.readLine())!=null){
    			String[] sepline = line.split("\t");
    			if(sepline[1].equals("0")){
    				// markernumstock adds the row counts of earlier files, making indices global.
    				// For example, if file A has 3 rows with row 1 marked "0" and file B has row 0
    				// marked "0", the list becomes {1, 3}.
    				this.nonusemarkerlist[counter] = tmpcounter + markernumstock;
    				counter++;
    			}
    			tmpcounter++;
    			
    		    	
    		}
    		reader.close();
    		markernumstock += tmpcounter;
		}
		
	}
	
	
	/**
	 * Method that prints some of the variables to standard output. 
	 * @param p variable of PermConditionYpara class
	 * @param sep1 variable separator
	 * @param sep2 line separator
	 */
	public static void PrintPermCondition(PermConditionYpara p, String sep1, String sep2){
		// The same text that StringPermCondition builds is printed unchanged.
		String ret = StringPermCondition(p, sep1, sep2);
		System.out.println(ret);
	}
	
	/**
	 * Method that builds a text summary of some of the variables.
	 * @param p variable of PermConditionYpara class
	 * @param sep1 variable separator
	 * @param sep2 line separator
	 * @return String variable of the summary
	 */
	public static String StringPermCondition(PermConditionYpara p, String sep1, String sep2){
		// sep2 follows each label and each value, while sep1 separates list items. With "\t" and
		// "\n", the summary begins "numsample\n120\n" for 120 samples.
		String ret = "";
		
		ret += "numsample" + sep2;
		ret += p.numsample + sep2;
		
		ret += "nummarker"+ sep2;
		ret += p.nummarker + sep2;
		
		ret += "numphenotype" + sep2;
		ret += p.numphen + sep2;
		
		ret += "genfile" + sep2;
		for(int i = 0; i < p.genfiles.length; i++){
			ret += p.genfiles[i].getName() + sep1;
		}
		ret+=sep2;
		
		ret += "startline" + sep1 + p.startline + sep2;
		ret += "phenfile" + sep2;
		for(int i = 0; i < p.phenfiles.length; i++){
			ret += p.phenfiles[i].getName() + sep1;
		}
		ret += sep2;
		
		for(int i = 0; i < p.markerfiles.length; i++){
		}
		ret += sep2;
		
		ret += sep2;
		
		ret += "seed" + sep2;
		ret += p.seed + sep1 + sep2;
		
		ret += "numiter" + sep2;
		ret += p.numiter + sep1 + sep2;
		
		ret += "numdiviter" + sep2;
		ret += p.diviter + sep2;
		
		ret += "numiterPerDiv"+ sep2;
		ret += p.numiterPerDiv + sep2;
		
		ret += "testTypes" + sep2;
		for(int i = 0; i < p.testTypes.length; i++){
			// Each configured test index is translated to its name; an out-of-range index throws
			// here.
			ret += PermConditionYpara.testTypesSt[p.testTypes[i]] + sep1;
		}
		ret +=sep2;
		
		ret += "pThreshold" + sep2;
		ret += p.pThres+ sep1 + sep2;
		
		ret += "thresExact" + sep2;
		ret += p.thres + sep1 + sep2;
		
		ret += "goalP" + sep2;
		ret += p.goalP + sep2;
		
		ret += sep2;
		
		return ret;
	}
}
