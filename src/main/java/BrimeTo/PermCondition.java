/*
 * Holds the settings and input summary for one permutation run: input file paths, five output
 * files, iteration counts, selected tests, p-value thresholds, genotype coding and sample, marker
 * and phenotype counts. Each constructor resolves file names against a directory, builds the
 * output names from a prefix and a fixed suffix set, and reads tab-separated tables through Run to
 * fill the counts and the mark and phen tables. Every constructor also lifts pThres up to goalP.
 * The two static methods render a built instance as labelled text, mapping each selected test
 * number to its name through testTypesSt.
 */
package BrimeTo;

import RenraVel.Run;

import WelraVia.MiscUtilY;

import java.io.File;
import java.io.IOException;

public class PermCondition{
	/**
	 * Input tables resolved against the constructor's dir; phenfiles[0] must exist in every form,
	 * since numsample is its row count.
	 */
	public File[] genfiles;
	public File[] phenfiles;
	public File[] markerfiles;
	public File[] phenotypefiles;
	public File[] phenlistfiles;
	/**
	 * Five output files, each named out_ plus one suffix; which suffix set is used depends on the
	 * constructor.
	 */
	public File[] outs;
	public int seed;
	/**
	 * Always diviter times numiterPerDiv, e.g. 10 and 1000 give 10000; the product must fit in an
	 * int.
	 */
	public int numiter;
	public int diviter;
	public int numiterPerDiv;
	/**
	 * Each entry is an index into testTypesSt and must be 0 to 17, or StringPermCondition fails on
	 * it.
	 */
	public int[] testTypes;
	public int[] testTypesOriginal;
	/**
	 * Eighteen test names; position is the test number used by testTypes and asymptExact.
	 */
	public String[] testTypesSt={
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
		"HWEexPTotal"
	};
	// per entry of testTypesSt: 1 for asymptotic tests, 0 for exact ones
	public int[] asymptExact=new int[18];
	/**
	 * After any constructor, never below goalP.
	 */
	public double pThres;
	public int thres;
	/**
	 * Row count of the first phenotype file read as an int table.
	 */
	public int numsample;
	/**
	 * Filled only by the constructor that takes phenotype list files; every other form leaves
	 * numcase and numcont null.
	 */
	public int[] numcase;
	public int[] numcont;
	public int nummarker;
	public int numphen;
	/**
	 * What mark and phen hold depends on the constructor: stacked name rows, running-number
	 * labels, or just the last table read.
	 */
	public String[][] mark;
	public String[][] phen;
	public double goalP;
	/**
	 * genst and intst pair by index: the string at position i is coded as the int at position i.
	 */
	public String[] genst;
	public int[] intst;
	/**
	 * Set to 5 by each constructor to match the five output suffixes.
	 */
	public int numoutfiles;
	public double cutoffcallrate;
	public double cutoffHWEtotal;
	
	public PermCondition(String dir, String[] genfiles_, String[] phenfiles_, String[] markerfiles_, String[] phenotypefiles_, 
				String out_, int seed_, int diviter_, int numiterPerDiv_, int[] testTypes_, double pThres_, int thres_, double goalP_) throws IOException{
		super();
		// Marks 2x3chi, allelechi, domchi, recchi, both trend tests and the three HWEChi tests as
		// asymptotic; indices 0, 2, 4, 6, 10, 11, 15, 16 and 17 stay 0.
		asymptExact[1]=1;
		asymptExact[3]=1;
		asymptExact[5]=1;
		asymptExact[7]=1;
		asymptExact[8]=1;
		asymptExact[9]=1;
		asymptExact[12]=1;
		asymptExact[13]=1;
		asymptExact[14]=1;
		numoutfiles=5;
		genfiles=new File[genfiles_.length];
		for(int i=0;i<genfiles.length;i++){
			genfiles[i]=new File(dir,genfiles_[i]);
		}
		phenfiles=new File[phenfiles_.length];
		for(int i=0;i<phenfiles.length;i++){
			phenfiles[i]=new File(dir,phenfiles_[i]);
		}
		markerfiles=new File[markerfiles_.length];
		for(int i=0;i<markerfiles.length;i++){
			markerfiles[i]=new File(dir,markerfiles_[i]);
		}
		phenotypefiles=new File[phenotypefiles_.length];
		for(int i=0;i<phenotypefiles.length;i++){
			phenotypefiles[i]=new File(dir,phenotypefiles_[i]);
		}
		String[] outsuffix={
				"_obsP.txt",
				"_obsgenocount.txt",
				"_perMarker.txt",
				"_iterP.txt",
				"_permCondition.txt"
		};
		outs=new File[numoutfiles];
		for(int i=0;i<outs.length;i++){
			String tmpout=out_+outsuffix[i];
			outs[i]=new File(dir,tmpout);
		}
		seed=seed_;
		diviter=diviter_;
		numiterPerDiv=numiterPerDiv_;
		numiter=diviter*numiterPerDiv;
		testTypes=MiscUtilY.DeepCopyInt1(testTypes_);
		pThres=pThres_;
		// Needs at least one phenotype file; only the first decides numsample.
		System.out.println("phen="+phenfiles[0].getName());
		int[][] phenotype=Run.readDatFileIOStringTABint(phenfiles[0].getPath());
		numsample=phenotype.length;
		numphen=0;
		// Starts from an empty array so the first concatenation has something to join; with no
		// phenotype files, phen stays empty and numphen stays 0.
		phen=new String[0][];
		for(int i=0;i<phenotypefiles.length;i++){
			// phen and mark stack the rows of all files in file order; numphen and nummarker are
			// row totals over all files.
			phen=java.util.stream.Stream.concat(java.util.Arrays.stream(phen),java.util.Arrays.stream(Run.readDatFileIOStringTABString(phenotypefiles[i].getPath()))).toArray(String[][]::new);
			System.out.println("phen "+phen.length);
			numphen=phen.length;
		}
		nummarker=0;
		mark=new String[0][];
		for(int i=0;i<markerfiles.length;i++){
			mark=java.util.stream.Stream.concat(java.util.Arrays.stream(mark),java.util.Arrays.stream(Run.readDatFileIOStringTABString(markerfiles[i].getPath()))).toArray(String[][]::new);
			nummarker=mark.length;
		}
		thres=thres_;
		this.goalP=goalP_;
		// Raises pThres to goalP when lower: pThres 0.01 with goalP 0.05 becomes 0.05, while 0.1
		// stays 0.1.
		if(this.pThres<this.goalP){
			this.pThres=this.goalP;
		}
		// as in the forms without testTypesOriginal: test 3, and the default genotype coding
		testTypesOriginal=new int[]{3};
		// Default coding: "1 1" gives 0, "1 2" and "2 1" both give 1, "2 2" gives 2, and "0 0"
		// gives 9.
		genst=new String[]{"1 1","1 2","2 2","2 1","0 0"};
		intst=new int[]{0,1,2,1,9};
	}

	/**
	 * Form with no marker or phenotype list files; it leaves testTypesOriginal, genst, intst,
	 * numcase, numcont and both cutoffs at their defaults.
	 */
	public PermCondition(String dir, String[] genfiles_, String[] phenfiles_,
			String out_, int seed_, int diviter_,
			int numiterPerDiv_, int[] testTypes_, double pThres_, int thres_,
			double goalP_) throws IOException {
		super();
		asymptExact[1]=1;
		asymptExact[3]=1;
		asymptExact[5]=1;
		asymptExact[7]=1;
		asymptExact[8]=1;
		asymptExact[9]=1;
		asymptExact[12]=1;
		asymptExact[13]=1;
		asymptExact[14]=1;
		numoutfiles=5;
		genfiles=new File[genfiles_.length];
		for(int i=0;i<genfiles.length;i++){
			genfiles[i]=new File(dir,genfiles_[i]);
		}
		phenfiles=new File[phenfiles_.length];
		for(int i=0;i<phenfiles.length;i++){
			phenfiles[i]=new File(dir,phenfiles_[i]);
		}
		// Empty arrays rather than null, so loops over markerfiles and phenotypefiles run zero
		// times.
		markerfiles=new File[0];
		for(int i=0;i<markerfiles.length;i++){
		}
		phenotypefiles=new File[0];
		for(int i=0;i<phenotypefiles.length;i++){
		}
		String[] outsuffix={
				"_obsP.txt",
				"_obsgenocount.txt",
				"_perMarker.txt",
				"_iterP.txt",
				"_permCondition.txt"
		};
		outs=new File[numoutfiles];
		for(int i=0;i<outs.length;i++){
			String tmpout=out_+outsuffix[i];
			outs[i]=new File(dir,tmpout);
		}
		seed=seed_;
		diviter=diviter_;
		numiterPerDiv=numiterPerDiv_;
		numiter=diviter*numiterPerDiv;
		testTypes=MiscUtilY.DeepCopyInt1(testTypes_);
		pThres=pThres_;
		int[][] phenotype=Run.readDatFileIOStringTABint(phenfiles[0].getPath());
		numsample=phenotype.length;
		numphen=0;
		// phenotypefiles is empty here, so this loop never runs and numphen ends at 0; the local
		// phen also hides the field, which stays null.
		for(int i=0;i<phenotypefiles.length;i++){
			String[][] phen=Run.readDatFileIOStringTABString(phenotypefiles[i].getPath());
			numphen=numphen+phen.length;
		}
		nummarker=0;
		// Counts fields in the first row of each genotype file, e.g. files with 500 and 300 fields
		// give 800; mark is overwritten each pass and ends as the last file's table.
		for(int i=0;i<genfiles.length;i++){
			mark=Run.readDatFileIOStringTABString(genfiles[i].getPath());
			nummarker=nummarker+mark[0].length;
		}
		System.out.println("nummarker="+nummarker);
		thres=thres_;
		this.goalP=goalP_;
		if(this.pThres<this.goalP){
			this.pThres=this.goalP;
		}
	}

	/**
	 * Form with a caller-supplied genotype coding and QC cutoffs; it writes the second suffix set
	 * and fixes testTypesOriginal to test 3.
	 */
	public PermCondition(String dir, String[] genfiles_, String[] phenfiles_,
			String out_, int seed_, int diviter_,
			int numiterPerDiv_, int[] testTypes_, double pThres_, int thres_,
			double goalP_, String[] genst_, int[] intst_, 
			double cutoffcallrate_, double cutoffhwetotal) throws IOException {
		super();
		asymptExact[1]=1;
		asymptExact[3]=1;
		asymptExact[5]=1;
		asymptExact[7]=1;
		asymptExact[8]=1;
		asymptExact[9]=1;
		asymptExact[12]=1;
		asymptExact[13]=1;
		asymptExact[14]=1;
		numoutfiles=5;
		genfiles=new File[genfiles_.length];
		for(int i=0;i<genfiles.length;i++){
			genfiles[i]=new File(dir,genfiles_[i]);
		}
		phenfiles=new File[phenfiles_.length];
		for(int i=0;i<phenfiles.length;i++){
			phenfiles[i]=new File(dir,phenfiles_[i]);
		}
		markerfiles=new File[0];
		for(int i=0;i<markerfiles.length;i++){
		}
		phenotypefiles=new File[0];
		for(int i=0;i<phenotypefiles.length;i++){
		}
		// Second suffix set, shared by all later constructors.
		String[] outsuffix={
				"_perm.txt",
				"_Asympt.txt",
				"_permperMarker.txt",
				"_ExactP.txt",
				"_permCondition.txt"
		};
		outs=new File[numoutfiles];
		for(int i=0;i<outs.length;i++){
			String tmpout=out_+outsuffix[i];
			outs[i]=new File(dir,tmpout);
		}
		seed=seed_;
		diviter=diviter_;
		numiterPerDiv=numiterPerDiv_;
		numiter=diviter*numiterPerDiv;
		testTypesOriginal=new int[1];
		testTypesOriginal[0]=3;
		testTypes=MiscUtilY.DeepCopyInt1(testTypes_);
		pThres=pThres_;
		int[][] phenotype=Run.readDatFileIOStringTABint(phenfiles[0].getPath());
		numsample=phenotype.length;
		numphen=0;
		// numphen sums the field counts of each phenotype file's first row, e.g. two files with 3
		// and 2 columns give 5.
		for(int i=0;i<phenfiles.length;i++){
			phen=Run.readDatFileIOStringTABString(phenfiles[i].getPath());
			numphen=numphen+phen[0].length;
		}
		nummarker=0;
		// Like the phenotype count, this sums first-row field counts over the genotype files.
		for(int i=0;i<genfiles.length;i++){
			mark=Run.readDatFileIOStringTABString(genfiles[i].getPath());
			nummarker=nummarker+mark[0].length;
		}
		// No name files here: markers and phenotypes are labelled by their running numbers.
		mark=new String[nummarker][1]; for(int i=0;i<nummarker;i++){ mark[i][0]=""+i; }
		phen=new String[numphen][1]; for(int i=0;i<numphen;i++){ phen[i][0]=""+i; }
		thres=thres_;
		this.goalP=goalP_;
		if(this.pThres<this.goalP){
			this.pThres=this.goalP;
		}
		genst=MiscUtilY.DeepCopyString1(genst_);
		intst=MiscUtilY.DeepCopyInt1(intst_);
		cutoffcallrate=cutoffcallrate_;
		cutoffHWEtotal=cutoffhwetotal;
	}

	/**
	 * Same as the form above, except testTypesOriginal comes from the caller and mark and phen
	 * keep only the last table read rather than labels.
	 */
	public PermCondition(String dir, String[] genfiles_, String[] phenfiles_,
			String out_, int seed_, int diviter_, int numiterPerDiv_,
			int[] testTypes_, int[] testTypesOriginal_, double pThres_,
			int thres_, double goalP_, String[] genst_, int[] intst_, 
			double cutoffcallrate_, double cutoffhwetotal) throws IOException {
		super();
		asymptExact[1]=1;
		asymptExact[3]=1;
		asymptExact[5]=1;
		asymptExact[7]=1;
		asymptExact[8]=1;
		asymptExact[9]=1;
		asymptExact[12]=1;
		asymptExact[13]=1;
		asymptExact[14]=1;
		numoutfiles=5;
		genfiles=new File[genfiles_.length];
		for(int i=0;i<genfiles.length;i++){
			genfiles[i]=new File(dir,genfiles_[i]);
		}
		phenfiles=new File[phenfiles_.length];
		for(int i=0;i<phenfiles.length;i++){
			phenfiles[i]=new File(dir,phenfiles_[i]);
		}
		markerfiles=new File[0];
		for(int i=0;i<markerfiles.length;i++){
		}
		phenotypefiles=new File[0];
		for(int i=0;i<phenotypefiles.length;i++){
		}
		String[] outsuffix={
				"_perm.txt",
				"_Asympt.txt",
				"_permperMarker.txt",
				"_ExactP.txt",
				"_permCondition.txt"
		};
		outs=new File[numoutfiles];
		for(int i=0;i<outs.length;i++){
			String tmpout=out_+outsuffix[i];
			outs[i]=new File(dir,tmpout);
		}
		seed=seed_;
		diviter=diviter_;
		numiterPerDiv=numiterPerDiv_;
		numiter=diviter*numiterPerDiv;
		testTypes=MiscUtilY.DeepCopyInt1(testTypes_);
		testTypesOriginal=MiscUtilY.DeepCopyInt1(testTypesOriginal_);
		pThres=pThres_;
		int[][] phenotype=Run.readDatFileIOStringTABint(phenfiles[0].getPath());
		numsample=phenotype.length;
		numphen=0;
		for(int i=0;i<phenfiles.length;i++){
			phen=Run.readDatFileIOStringTABString(phenfiles[i].getPath());
			numphen=numphen+phen[0].length;
		}
		nummarker=0;
		for(int i=0;i<genfiles.length;i++){
			mark=Run.readDatFileIOStringTABString(genfiles[i].getPath());
			nummarker=nummarker+mark[0].length;
		}
		thres=thres_;
		this.goalP=goalP_;
		if(this.pThres<this.goalP){
			this.pThres=this.goalP;
		}
		genst=MiscUtilY.DeepCopyString1(genst_);
		intst=MiscUtilY.DeepCopyInt1(intst_);
		cutoffcallrate=cutoffcallrate_;
		cutoffHWEtotal=cutoffhwetotal;
	}

	/**
	 * Same as the form above, except outputs are resolved against outdir while inputs stay under
	 * dir.
	 */
	public PermCondition(String dir, String outdir,
			String[] genfiles_, String[] phenfiles_, String out_, int seed_, int diviter_,
			int numiterPerDiv_, int[] testTypes_, int[] testTypesOriginal_, double pThres_,
			int thres_, double goalP_, String[] genst_, int[] intst_, 
			double cutoffcallrate_, double cutoffhwetotal) throws IOException {
		super();
		asymptExact[1]=1;
		asymptExact[3]=1;
		asymptExact[5]=1;
		asymptExact[7]=1;
		asymptExact[8]=1;
		asymptExact[9]=1;
		asymptExact[12]=1;
		asymptExact[13]=1;
		asymptExact[14]=1;
		numoutfiles=5;
		genfiles=new File[genfiles_.length];
		for(int i=0;i<genfiles.length;i++){
			genfiles[i]=new File(dir,genfiles_[i]);
		}
		phenfiles=new File[phenfiles_.length];
		for(int i=0;i<phenfiles.length;i++){
			phenfiles[i]=new File(dir,phenfiles_[i]);
		}
		markerfiles=new File[0];
		for(int i=0;i<markerfiles.length;i++){
		}
		phenotypefiles=new File[0];
		for(int i=0;i<phenotypefiles.length;i++){
		}
		String[] outsuffix={
				"_perm.txt",
				"_Asympt.txt",
				"_permperMarker.txt",
				"_ExactP.txt",
				"_permCondition.txt"
		};
		outs=new File[numoutfiles];
		for(int i=0;i<outs.length;i++){
			String tmpout=out_+outsuffix[i];
			outs[i]=new File(outdir,tmpout);
		}
		seed=seed_;
		diviter=diviter_;
		numiterPerDiv=numiterPerDiv_;
		numiter=diviter*numiterPerDiv;
		testTypes=MiscUtilY.DeepCopyInt1(testTypes_);
		testTypesOriginal=MiscUtilY.DeepCopyInt1(testTypesOriginal_);
		pThres=pThres_;
		int[][] phenotype=Run.readDatFileIOStringTABint(phenfiles[0].getPath());
		numsample=phenotype.length;
		numphen=0;
		for(int i=0;i<phenfiles.length;i++){
			phen=Run.readDatFileIOStringTABString(phenfiles[i].getPath());
			numphen=numphen+phen[0].length;
		}
		nummarker=0;
		for(int i=0;i<genfiles.length;i++){
			mark=Run.readDatFileIOStringTABString(genfiles[i].getPath());
			nummarker=nummarker+mark[0].length;
		}
		thres = thres_;
		this.goalP=goalP_;
		if(this.pThres<this.goalP){
			this.pThres=this.goalP;
		}
		genst=MiscUtilY.DeepCopyString1(genst_);
		intst=MiscUtilY.DeepCopyInt1(intst_);
		cutoffcallrate=cutoffcallrate_;
		cutoffHWEtotal=cutoffhwetotal;
	}

	/**
	 * Adds marker files; phenotype files double as phenotypefiles, phen gets running-number labels
	 * and mark stacks every marker file's rows.
	 */
	public PermCondition(String dir, String outdir,
			String[] genfiles_, String[] phenfiles_, String[] markerfiles_, String out_,
			int seed_, int diviter_, int numiterPerDiv_, int[] testTypes_, int[] testTypesOriginal_,
			double pThres_, int thres_, double goalP_, String[] genst_,
			int[] intst_, double cutoffcallrate_, double cutoffhwetotal) 
				throws IOException {
		super();
		asymptExact[1]=1;
		asymptExact[3]=1;
		asymptExact[5]=1;
		asymptExact[7]=1;
		asymptExact[8]=1;
		asymptExact[9]=1;
		asymptExact[12]=1;
		asymptExact[13]=1;
		asymptExact[14]=1;
		numoutfiles=5;
		genfiles=new File[genfiles_.length];
		for(int i=0;i<genfiles.length;i++){
			genfiles[i]=new File(dir,genfiles_[i]);
		}
		phenfiles=new File[phenfiles_.length];
		for(int i=0;i<phenfiles.length;i++){
			phenfiles[i]=new File(dir,phenfiles_[i]);
		}
		markerfiles=new File[markerfiles_.length];
		for(int i=0;i<markerfiles.length;i++){
			markerfiles[i]=new File(dir,markerfiles_[i]);
		}
		// Built from phenfiles_, so phenotypefiles names the same files as phenfiles.
		phenotypefiles=new File[phenfiles_.length];
		for(int i=0;i<phenotypefiles.length;i++){
			phenotypefiles[i]=new File(dir,phenfiles_[i]);
		}
		String[] outsuffix={
				"_perm.txt",
				"_Asympt.txt",
				"_permperMarker.txt",
				"_ExactP.txt",
				"_permCondition.txt"
		};
		outs=new File[numoutfiles];
		for(int i=0;i<outs.length;i++){
			String tmpout=out_+outsuffix[i];
			outs[i]=new File(outdir,tmpout);
		}
		seed=seed_;
		diviter=diviter_;
		numiterPerDiv=numiterPerDiv_;
		numiter=diviter*numiterPerDiv;
		testTypes=MiscUtilY.DeepCopyInt1(testTypes_);
		testTypesOriginal=MiscUtilY.DeepCopyInt1(testTypesOriginal_);
		pThres=pThres_;
		int[][] phenotype=Run.readDatFileIOStringTABint(phenfiles[0].getPath());
		numsample=phenotype.length;
		numphen=0;
		for(int i=0;i<phenfiles.length;i++){
			phen=Run.readDatFileIOStringTABString(phenfiles[i].getPath());
			numphen=numphen+phen[0].length;
		}
		nummarker=0;
		// phentmp gets numphen rows, which here is the summed column count, and one field per row:
		// each phenotype column is labelled by its running number across all phenotype files.
		String[][] phentmp=new String[numphen][1];
		System.out.println("numphen="+numphen);
		int tmpcount=0;
		// Each file is read a second time only to walk its first-row columns; tmpcount ends equal
		// to numphen.
		for(int i=0;i<phenfiles.length;i++){
			String[][] tmpphen=Run.readDatFileIOStringTABString(phenfiles[i].getPath());
			for(int j=0;j<tmpphen[0].length;j++){
				phentmp[tmpcount][0]=""+tmpcount;
				tmpcount++;
			}
		}
		phen=phentmp;
		// Here nummarker counts rows, not columns: marker files with 100 and 50 rows give 150.
		for(int i=0;i<markerfiles.length;i++){
			mark=Run.readDatFileIOStringTABString(markerfiles[i].getPath());
			nummarker=nummarker+mark.length;
		}
		// The width comes from the first row of the last marker file read, so every row of every
		// marker file must fit in that many fields; at least one marker file is needed for mark to
		// be set.
		String[][] marktmp=new String[nummarker][mark[0].length];
		tmpcount=0;
		// Each marker file is read again and its rows copied in file order, so marktmp row r is
		// the r-th row over all files.
		for(int i=0;i<markerfiles.length;i++){
			String[][] tmpphen=Run.readDatFileIOStringTABString(markerfiles[i].getPath());
			for(int j=0;j<tmpphen.length;j++){
				for(int k=0;k<tmpphen[j].length;k++){
					marktmp[tmpcount][k]=tmpphen[j][k];
				}
				tmpcount++;
			}
		}
		mark=marktmp;
		thres = thres_;
		this.goalP=goalP_;
		if(this.pThres<this.goalP){
			this.pThres=this.goalP;
		}
		genst=MiscUtilY.DeepCopyString1(genst_);
		intst=MiscUtilY.DeepCopyInt1(intst_);
		cutoffcallrate=cutoffcallrate_;
		cutoffHWEtotal=cutoffhwetotal;
	}
	

	/**
	 * Adds phenotype list files: phen stacks their rows, numphen counts those rows, and numcase
	 * and numcont are tallied per phenotype column.
	 */
	public PermCondition(String dir, String outdir, String[] genfiles_, String[] phenfiles_, 
				String[] markerfiles_, String[] phenlistinfiles_, String out_, int seed_, 
				int diviter_, int numiterPerDiv_, int[] testTypes_, int[] testTypesOriginal_, 
				double pThres_, int thres_, double goalP_, String[] genst_, int[] intst_, 
				double cutoffcallrate_, double cutoffhwetotal) throws IOException {
		super();
		asymptExact[1]=1;
		asymptExact[3]=1;
		asymptExact[5]=1;
		asymptExact[7]=1;
		asymptExact[8]=1;
		asymptExact[9]=1;
		asymptExact[12]=1;
		asymptExact[13]=1;
		asymptExact[14]=1;
		numoutfiles=5;
		genfiles=new File[genfiles_.length];
		for(int i=0;i<genfiles.length;i++){
			genfiles[i]=new File(dir,genfiles_[i]);
		}
		phenfiles=new File[phenfiles_.length];
		for(int i=0;i<phenfiles.length;i++){
			phenfiles[i]=new File(dir,phenfiles_[i]);
		}
		markerfiles=new File[markerfiles_.length];
		for(int i=0;i<markerfiles.length;i++){
			markerfiles[i]=new File(dir,markerfiles_[i]);
		}
		phenotypefiles=new File[phenlistinfiles_.length];
		for(int i=0;i<phenotypefiles.length;i++){
			phenotypefiles[i]=new File(dir,phenlistinfiles_[i]);
		}
		String[] outsuffix={
				"_perm.txt",
				"_Asympt.txt",
				"_permperMarker.txt",
				"_ExactP.txt",
				"_permCondition.txt"
		};
		outs=new File[numoutfiles];
		for(int i=0;i<outs.length;i++){
			String tmpout=out_+outsuffix[i];
			outs[i]=new File(outdir,tmpout);
		}
		seed=seed_;
		diviter=diviter_;
		numiterPerDiv=numiterPerDiv_;
		numiter=diviter*numiterPerDiv;
		testTypes=MiscUtilY.DeepCopyInt1(testTypes_);
		testTypesOriginal=MiscUtilY.DeepCopyInt1(testTypesOriginal_);
		pThres=pThres_;
		int[][] phenotype=Run.readDatFileIOStringTABint(phenfiles[0].getPath());
		numsample=phenotype.length;
		numphen=0;
		// Loop bound is the list-name count, which equals phenotypefiles.length.
		for(int i=0;i<phenlistinfiles_.length;i++){
			phen=Run.readDatFileIOStringTABString(phenotypefiles[i].getPath());
			System.out.println("phen "+phen.length);
			numphen=numphen+phen.length;
		}
		// One slot per list row, filled one slot per phenotype column below, so the total column
		// count over the phenotype files read must not exceed numphen.
		numcase=new int[numphen];
		numcont=new int[numphen];
		int count=0;
		// Bounded by the list-file count but reads phenfiles[i], so there must be at least as many
		// phenotype files as list files.
		for(int i=0;i<phenotypefiles.length;i++){
			phenotype=Run.readDatFileIOStringTABint(phenfiles[i].getPath());
			for(int j=0;j<phenotype[0].length;j++){
				for(int k=0;k<phenotype.length;k++){
					// Per column, value 1 counts toward numcase and 2 toward numcont; anything
					// else counts toward neither, so a column with 1, 2, 0 gives one case and one
					// control.
					if(phenotype[k][j]==1){
						numcase[count]++;
					}else if(phenotype[k][j]==2){
						numcont[count]++;
					}
				}
				count++;
				System.out.println("count="+count);
			}
		}
		nummarker=0;
		// Width from the first row of the last list file read, so every list row must fit in that
		// many fields.
		String[][] phentmp=new String[numphen][phen[0].length];
		System.out.println("numphen="+numphen);
		int tmpcount=0;
		for(int i=0;i<phenotypefiles.length;i++){
			String[][] tmpphen=Run.readDatFileIOStringTABString(phenotypefiles[i].getPath());
			for(int j=0;j<tmpphen.length;j++){
				for(int k=0;k<tmpphen[j].length;k++){
					phentmp[tmpcount][k]=tmpphen[j][k];
				}
				tmpcount++;
			}
		}
		phen=phentmp;
		for(int i=0;i<markerfiles.length;i++){
			mark=Run.readDatFileIOStringTABString(markerfiles[i].getPath());
			nummarker=nummarker+mark.length;
		}
		String[][] marktmp=new String[nummarker][mark[0].length];
		tmpcount=0;
		for(int i=0;i<markerfiles.length;i++){
			String[][] tmpphen=Run.readDatFileIOStringTABString(markerfiles[i].getPath());
			for(int j=0;j<tmpphen.length;j++){
				for(int k=0;k<tmpphen[j].length;k++){
					marktmp[tmpcount][k]=tmpphen[j][k];
				}
				tmpcount++;
			}
		}
		mark=marktmp;
		thres = thres_;
		this.goalP=goalP_;
		if(this.pThres<this.goalP){
			this.pThres=this.goalP;
		}
		genst=MiscUtilY.DeepCopyString1(genst_);
		intst=MiscUtilY.DeepCopyInt1(intst_);
		cutoffcallrate=cutoffcallrate_;
		cutoffHWEtotal=cutoffhwetotal;
	}
	
	/**
	 * Builds the text with StringPermCondition and prints it on one call.
	 */
	public static void PrintPermCondition(PermCondition p, String sep1, String sep2){
		String ret=StringPermCondition(p,sep1,sep2);
		System.out.println(ret);
	}
	
	/**
	 * Emits label, sep2, value, sep2 for counts; file lists put sep1 after each name; seed,
	 * numiter, pThreshold and thresExact get sep1 then sep2. With sep1 "," and sep2 a tab, 100
	 * samples start the text as "numsample", tab, "100", tab.
	 */
	public static String StringPermCondition(PermCondition p, String sep1, String sep2){
		String ret = "";
		ret+="numsample"+sep2;
		ret+=p.numsample+sep2;
		ret+="nummarker"+sep2;
		ret+=p.nummarker+sep2;
		ret+="numphenotype"+sep2;
		ret+=p.numphen+sep2;
		ret+="genfile"+sep2;
		for(int i=0;i<p.genfiles.length;i++){
			ret+=p.genfiles[i].getName()+sep1;
		}
		ret+=sep2;
		ret+="phenfile"+sep2;
		for(int i=0;i<p.phenfiles.length;i++){
			ret+=p.phenfiles[i].getName()+sep1;
		}
		ret+=sep2;
		// Loop body is empty, so the marker section adds only one sep2.
		for(int i=0;i<p.markerfiles.length;i++){
		}
		ret+=sep2;
		// Output file names are written without a label.
		for(int i=0;i<p.outs.length;i++){
			ret+=p.outs[i].getName()+sep1;
		}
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
		// Each selected test is written by name, e.g. testTypes {3, 8} gives "allelechi" and
		// "Cockran-ArmitageTrend", each followed by sep1.
		for(int i=0;i<p.testTypes.length;i++){
			ret+=p.testTypesSt[p.testTypes[i]]+sep1;
		}
		ret+=sep2;
		ret+="pThreshold"+sep2;
		ret+=p.pThres+sep1;
		ret+=sep2;
		ret+="thresExact"+sep2;
		ret+=p.thres+sep1;
		ret+=sep2;
		ret+="goalP"+sep2;
		// goalP is followed by two sep2, ending the text.
		ret+=p.goalP+sep2;
		ret+=sep2;
		return ret;
	}

}
