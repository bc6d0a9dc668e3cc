/*
 * Loads the settings for a run of the statistical tests named in testTypesSt from a tab-separated
 * key/value configuration file. It then reads four list files that name the genotype, phenotype,
 * marker and phenotype-list input files, all resolved under rootdir plus infiledir. The
 * constructor derives the counts: numiter from diviter and numiterPerDiv, numsample from the first
 * phenotype file, nummarker summed over the marker files, and numphen from the phenotype-list
 * rows. ReadPhenotypeInfo and ReadMarkerSelection depend on those counts and file arrays, so they
 * must run after construction. StringPermCondition renders the settings as delimited text, and
 * PrintPermCondition prints that text.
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

public class PermConditionY {

	/**
	 * indir and outdir are built by plain string concatenation, so rootdir must end with a path
	 * separator if the subdirectory is to sit inside it.
	 */
	String rootdir, indir, outdir, out;
	/**
	 * Each entry is an index into testTypesSt, so it must lie in 0..21 or StringPermCondition
	 * throws.
	 */
	public int[] testTypes;
	public int diviter, numiterPerDiv, numiter;
	public File[] genfiles, phenfiles, markerfiles, phenotypefiles, phenlistfiles;
	public double[][] phenotype;
	public double pThres;
	public double goalP;
	public int thres, seed, startline;
	public String[] genst;
	public int[] intst;
	/**
	 * Has 22 entries, aligned position by position with the 22 names in testTypesSt.
	 */
	public int[] asymptExact = {0,1,0,1,0,1,0,1,1,1,0,0,1,1,1,0,0,0,0,1,1,0};
	public static String[] testTypesSt = {"2x3 Fisher","2x3chi","alleleFisher","allelechi","domFisher","domchi","recFisher","recchi",
		"Cockran-ArmitageTrend","Trend","ExactTrend","Trend(ExactForSmallTable)","HWEChiCase","HWEChiCont","HWEChiTotal","HWEexPCase","HWEexPCont","HWEexPTotal",
		"ExactProbability","OMTTChiPnominal","OMTTWexP","OMTTWexPex"};
	/**
	 * After construction, holds the rows of every phenotype-list file stacked in list order.
	 */
	public String[][] phen;
	public String regulator;
	public int numsample, nummarker, numphen, nonusemarkernum;
	public int[] nonusemarkerlist;
	public String[] outsuffix={"_perMarker.txt","_ExactP.txt","_AsymptP.txt","_Condition.txt"};
	public int numoutfiles = 4;
	public double cutoffcallrate;
	public double cutoffHWEtotal;
	public int maxperm;
	public double permthres;
	public int minperm;
	public int numpara;
	public double NAquant=-99;
	public int[] paraIDs;
	/**
	 * Defaults are set before parsing, so they survive unless the file overrides them. The genst,
	 * intst and testTypes keys are required, because the printing loops below dereference those
	 * arrays.
	 */
	public PermConditionY(String confFileName) throws IOException{
		regulator="";
		numpara=1;
		permthres=0.05;
		minperm=100;
		String infiledir="", outfiledir="", genfilelistfile="", phenfilelistfile="", markerfilelistfile="", phenlistinfile="", tmpstout;
		File confFile = new File(confFileName);
		String[][] confcontent = RenraVel.Run.readDatFileIOStringTABString(confFile.getPath());
		// Column 0 is the key and column 1 is the value, matched case-sensitively. Rows with
		// unknown keys are ignored, and if a key repeats, the last row wins.
		for(int i=0;i<confcontent.length;i++){
			if(confcontent[i][0].equals("numiterperDiv")){
				this.numiterPerDiv = Integer.parseInt(confcontent[i][1]);
			}else if(confcontent[i][0].equals("diviter")){
				this.diviter = Integer.parseInt(confcontent[i][1]);
			}else if(confcontent[i][0].equals("pThres")){
				this.pThres=Double.parseDouble(confcontent[i][1]);
			}else if(confcontent[i][0].equals("goalP")){
				this.goalP = Double.parseDouble(confcontent[i][1]);
			}else if(confcontent[i][0].equals("cutoffcallrate")){
				this.cutoffcallrate = Double.parseDouble(confcontent[i][1]);
			}else if(confcontent[i][0].equals("cutoffhwetotal")){
				this.cutoffHWEtotal = Double.parseDouble(confcontent[i][1]);
			}else if(confcontent[i][0].equals("genst")){
				// The value is split on commas with no trimming, so "a,b" gives two entries.
				String[] tmpgenst = confcontent[i][1].split(",");
				this.genst=MiscUtilY.DeepCopyString1(tmpgenst);
			}else if(confcontent[i][0].equals("intst")){
				String[] tmpgenst = confcontent[i][1].split(",");
				this.intst=new int[tmpgenst.length];
				// Integer.parseInt rejects surrounding spaces, so "1, 2" throws
				// NumberFormatException.
				for(int j=0;j<this.intst.length;j++) this.intst[j]=Integer.parseInt(tmpgenst[j]);
			}else if(confcontent[i][0].equals("startline")){
				this.startline=Integer.parseInt(confcontent[i][1]);
			}else if(confcontent[i][0].equals("testTypes")){
				String[] tmpgenst = confcontent[i][1].split(",");
				this.testTypes=new int[tmpgenst.length];
				for(int j=0;j<this.testTypes.length;j++) this.testTypes[j]=Integer.parseInt(tmpgenst[j]);
			}else if(confcontent[i][0].equals("rootdir")){
				this.rootdir=confcontent[i][1];
			}else if(confcontent[i][0].equals("infiledir")){
				infiledir=confcontent[i][1];
			}else if(confcontent[i][0].equals("outfiledir")){
				outfiledir=confcontent[i][1];
			}else if(confcontent[i][0].equals("out")){
				this.out=confcontent[i][1];
			}else if(confcontent[i][0].equals("genfilelistfile")){
				genfilelistfile=confcontent[i][1];
			}else if(confcontent[i][0].equals("phenfilelistfile")){
				phenfilelistfile=confcontent[i][1];
			}else if(confcontent[i][0].equals("markerfilelistfile")){
				markerfilelistfile=confcontent[i][1];
			}else if(confcontent[i][0].equals("seed")){
				// a seed of 0 means: pick one at random
				int tmpseed=Integer.parseInt(confcontent[i][1]);
				// A random seed falls in 0..999999.
				if(tmpseed==0) seed=(int)(Math.random()*1000000);
				else seed=tmpseed;
			}else if(confcontent[i][0].equals("phenlistfile")){
				phenlistinfile=confcontent[i][1];
			}else if(confcontent[i][0].equals("regulator")){
				this.regulator=confcontent[i][1];
			}else if(confcontent[i][0].equals("numpararell")){
				this.numpara=Integer.parseInt(confcontent[i][1]);
			}else if(confcontent[i][0].equals("paraID")){
				String[] tmpparaID = confcontent[i][1].split(",");
				this.paraIDs = new int[tmpparaID.length];
				for(int j=0;j<paraIDs.length;j++) this.paraIDs[j]=Integer.parseInt(tmpparaID[j]);
				this.numpara=paraIDs.length;
			}else if(confcontent[i][0].equals("threshold_perm")){
				this.permthres=Double.parseDouble(confcontent[i][1]);
			}else if(confcontent[i][0].equals("minimum_perm")){
				this.minperm=Integer.parseInt(confcontent[i][1]);
			}else if(confcontent[i][0].equals("maximum_perm")){
				this.maxperm=Integer.parseInt(confcontent[i][1]);
			}
		}
		// Runs after the loop, so any regulator key is replaced, for example out "run1" gives
		// "run1_reg.txt".
		this.regulator=out+"_reg.txt";
		System.out.println("numiterperDiv="+this.numiterPerDiv);
		System.out.println("diviter="+this.diviter);
		System.out.println("pThres="+this.pThres);
		System.out.println("goalP="+this.goalP);
		System.out.println("thres="+this.thres);
		System.out.println("cutoffcallrate="+this.cutoffcallrate);
		System.out.println("cutoffhwetotal="+this.cutoffHWEtotal);
		System.out.println("diviter="+this.diviter);
		tmpstout="";
		for(int i=0;i<this.genst.length;i++) tmpstout+=genst[i]+"\t";
		System.out.println("genst="+tmpstout);
		tmpstout="";
		for(int i=0;i<this.intst.length;i++) tmpstout+=intst[i]+"\t";
		System.out.println("intst\t"+tmpstout);
		tmpstout="";
		for(int i=0;i<this.testTypes.length;i++) tmpstout+=this.testTypes[i]+"\t";
		System.out.println("testTypes\t"+tmpstout);
		tmpstout="";
		System.out.println("rootdir\t"+rootdir);
		System.out.println("infiledir\t"+infiledir);
		System.out.println("outfiledir\t"+outfiledir);
		System.out.println("outfile\t"+out);
		System.out.println("genfilelistfile\t"+genfilelistfile);
		System.out.println("phenfilelistfile\t"+phenfilelistfile);
		System.out.println("markerfilelistfile\t"+markerfilelistfile);
		System.out.println("phenlistinfile\t"+phenlistinfile);
		System.out.println("startcolumn\t"+this.startline);
		this.indir=rootdir+infiledir;
		this.outdir=rootdir+outfiledir;

		
		// Each list file is read the same way: the first column of every row names a file relative
		// to indir, and any other columns are ignored.
		String genfilest = rootdir+infiledir+genfilelistfile;
		System.out.println("genfilest "+genfilest);
		File genlistfile = new File(genfilest);
		String[][] genfileList = RenraVel.Run.readDatFileIOStringTABString(genlistfile.getPath());
		this.genfiles=new File[genfileList.length];
		for(int i=0;i<this.genfiles.length;i++){
			this.genfiles[i]=new File(indir,genfileList[i][0]);
		}
		
		
		
		String phenfilest = rootdir+infiledir+phenfilelistfile;
		File phenlistfile = new File(phenfilest);
		String[][] phenfileList = RenraVel.Run.readDatFileIOStringTABString(phenlistfile.getPath());
		this.phenfiles=new File[phenfileList.length];
		for(int i=0;i<this.phenfiles.length;i++){
			this.phenfiles[i]=new File(indir,phenfileList[i][0]);
		}		
		
		
		
		String markerfilest = rootdir+infiledir+markerfilelistfile;
		File markerlistfile = new File(markerfilest);
		String[][] markerfileList = RenraVel.Run.readDatFileIOStringTABString(markerlistfile.getPath());
		this.markerfiles=new File[markerfileList.length];
		for(int i=0;i<this.markerfiles.length;i++){
			this.markerfiles[i]=new File(indir,markerfileList[i][0]);
		}

		String phenin = rootdir+infiledir+phenlistinfile;
		File phenlistin = new File(phenin);
		String[][] phenlistfilesList = RenraVel.Run.readDatFileIOStringTABString(phenlistin.getPath());
		this.phenotypefiles=new File[phenlistfilesList.length];
		for(int i=0;i<this.phenotypefiles.length;i++) this.phenotypefiles[i]=new File(indir,phenlistfilesList[i][0]);
		
		// For example, diviter 10 and numiterPerDiv 1000 give 10000. The product is int
		// arithmetic.
		this.numiter=this.diviter*this.numiterPerDiv;
		this.numphen=0;
		for(int i=0;i<this.phenotypefiles.length;i++){
			this.phen=RenraVel.Run.readDatFileIOStringTABString(phenotypefiles[i].getPath());
			System.out.println("phenNum "+phen.length);
			this.numphen+=phen.length;
		}
		// Only the first phenotype file sets the sample count. ReadPhenotypeInfo writes every file
		// into this many rows, so no file may have more rows.
		double[][] phenotypeINT = RenraVel.Run.readDatFileIOStringTABdouble(phenfiles[0].getPath());
		this.numsample=phenotypeINT.length;
		this.nummarker=0;
		for(int i=0;i<this.markerfiles.length;i++){
			int markernum=RenraVel.Run.readDatFileCountMarkerNum(markerfiles[i].getPath());
			this.nummarker+=markernum;
		}
		
		// goalP is the lower bound of pThres
		if(pThres<goalP) pThres = goalP;
		
		// The width comes from the first row of the last list file read. A longer row in any file
		// would overrun phen[tmpcount][k].
		this.phen=new String[this.numphen][this.phen[0].length];
		int tmpcount=0;
		for(int i=0;i<this.phenotypefiles.length;i++){
			String[][] tmpphen=RenraVel.Run.readDatFileIOStringTABString(this.phenotypefiles[i].getPath());
			for(int j=0;j<tmpphen.length;j++){
				for(int k=0;k<tmpphen[j].length;k++){
					// Rows are copied cell by cell in file order, and each cell is echoed to
					// standard output.
					phen[tmpcount][k]=tmpphen[j][k];
					System.out.println("phen! "+phen[tmpcount][k]);
				}
				tmpcount++;
			}
		}
	}

	// collects the columns of all phenotype files into phenotype[sample][phenotype]
	void ReadPhenotypeInfo() throws IOException{

		// Columns are packed file by file. For example, a first file with 2 columns and a second
		// with 3 fill indices 0–1 and then 2–4. The total must not exceed numphen, which comes
		// from the phenotype-list row count, not from these files.
		this.phenotype=new double[this.numsample][this.numphen];
		int counter=0;
		for(int y=0;y<this.phenfiles.length;y++){
			double[][] tmpphenotype = RenraVel.Run.readDatFileIOStringTABdouble(this.phenfiles[y].getPath());
			// The column count comes from the first row, so every row must be at least that wide.
			for(int i=0;i<tmpphenotype[0].length;i++){
				for(int j=0;j<tmpphenotype.length;j++){
					phenotype[j][counter]=tmpphenotype[j][i];
				}
				counter++;
			}
		}
	}

	// markers whose second column is "0" are not used
	void ReadMarkerSelection() throws IOException{
		// There are two passes: the first counts flagged lines to size nonusemarkerlist, and the
		// second records their indices.
		this.nonusemarkernum=0;
		for(int y=0;y<this.markerfiles.length;y++){
			InputStream inputStream = new FileInputStream(this.markerfiles[y].getPath());
			BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
			try{
			String line = "";
			while((line = br.readLine()) != null){
				String sepline[] = line.split("\t");
				// A line with no tab splits into one element, so sepline[1] throws
				// ArrayIndexOutOfBoundsException.
				if(sepline[1].equals("0")) nonusemarkernum++;
			}
			} finally { br.close(); }
		}		
		this.nonusemarkerlist=new int[this.nonusemarkernum];
		int counter=0;
		int markernumstock=0;
		for(int y=0;y<this.markerfiles.length;y++){
    		InputStream inputStream = new FileInputStream(this.markerfiles[y].getPath());
    		BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
    		String line = "";
    		int tmpcounter=0;
    		try{
    		while((line = br.readLine()) != null){
    			String sepline[] = line.split("\t");
    			if(sepline[1].equals("0")) {
    				// The index counts across all marker files in list order. For example, if the
    				// first file has 100 lines and the third line of the second file is flagged,
    				// the index is 100+2=102.
    				this.nonusemarkerlist[counter]=tmpcounter+markernumstock;
    				counter++;
    			}
    			tmpcounter++;
    		}
    		} finally { br.close(); }
    		// Advances the offset by this file's line count, so the next file's indices continue
    		// where this one ended.
    		markernumstock+=tmpcounter;
		}		
	}	
	
	/**
	 * Builds the text with StringPermCondition and writes it to standard output.
	 */
	public static void PrintPermCondition(PermConditionY p, String sep1, String sep2){
		String ret=StringPermCondition(p,sep1,sep2);
		System.out.println(ret);
	}

	/**
	 * Labels and scalar values are followed by sep2, and list items by sep1. With sep1="\t" and
	 * sep2="\n", each label and its values therefore fall on separate lines.
	 */
	public static String StringPermCondition(PermConditionY p, String sep1, String sep2){
		String ret="";
		ret+="numsample"+sep2;
		ret+=p.numsample+sep2;
		ret+="nummarker"+sep2;
		ret+=p.nummarker+sep2;
		ret+="numphenotype"+sep2;
		ret+=p.numphen+sep2;
		ret+="genfile"+sep2;
		// Only base file names are written, not their directories.
		for(int i=0;i<p.genfiles.length;i++) ret+=p.genfiles[i].getName()+sep1;
		ret+=sep2;
		ret+="startline"+sep1+p.startline+sep2;
		ret+="phenfile"+sep2;
		for(int i=0;i<p.phenfiles.length;i++) ret+=p.phenfiles[i].getName()+sep1;
		ret+=sep2;
		for(int i=0;i<p.markerfiles.length;i++){			
		}
		ret+=sep2;
		ret+=sep2;
		ret+="seed"+sep2;
		ret+=p.seed+sep1;
		ret+=sep2;
		ret+="numiter"+sep2;
		ret+=p.numiter+sep1;
		ret+=sep2;
		ret+="numdiviter"+sep2;
		ret+=p.diviter+sep2;
		ret+="numiterPerDiv"+sep2;
		ret+=p.numiterPerDiv+sep2;
		ret+="testTypes"+sep2;
		// Each test is written by its name, looked up through its index in testTypesSt.
		for(int i=0;i<p.testTypes.length;i++) ret+=testTypesSt[p.testTypes[i]]+sep1;
		ret+=sep2;
		ret+="pThreshold"+sep2;
		ret+=p.pThres+sep1;
		ret+=sep2;
		ret+="thresExact"+sep2;
		ret+=p.thres+sep1;
		ret+=sep2;
		ret+="goalP"+sep2;
		ret+=p.goalP+sep2;
		ret+=sep2;
		// The parallel count and the regulator file name are written only when more than one
		// parallel ID or run was configured.
		if(p.numpara>1){
			ret+="numpara"+sep1+p.numpara+sep2;
			ret+="regulatorFile"+sep1+p.regulator+sep2;
		}
		return ret;
	}
}
