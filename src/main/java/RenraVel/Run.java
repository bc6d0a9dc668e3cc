/*
 * Runs an association scan over sliding windows of consecutive markers, read from genotype files
 * listed in a batch file, and writes eight tab-separated result files. main reads a key/value
 * parameter file into a Conditions object. Then, for each file and each window width from limitst
 * to limitst+limitend, it scores every window on the observed phenotypes and on cd.perm shuffled
 * phenotypes. Per-window p-values are pooled into Fisher, Liptak logit and Tippett combining
 * statistics per window, per test type and over everything, and the same pooling over each shuffle
 * gives the null values they are compared with. All per-window arrays share one running index,
 * markercounter, sized in advance from the batch file's marker counts, while the static helpers
 * below split whole files into rows or stream them into genotype count tables.
 */
package RenraVel;

import IxbeMex.MatrixExec;
import IxbeMex.MiscUtil;

import QuaroNo.Calculator;
import QuaroNo.FdrBH;
import QuaroNo.PermutationOP;

import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Holds main and static file helpers; it declares no fields, so run state lives in main's locals
 * and in the Conditions object cd that main fills and passes on to the readers and calculators.
 */
public class Run {
	/**
	 * Arguments are scanned in pairs: the value after -par is the parameter file path, and the
	 * value after -iter becomes the permutation count, taking precedence over the parameter file's
	 * iter entry. With neither, cd.perm is 1000.
	 */
	@SuppressWarnings("static-access")
	public static void main(String[] args) throws Exception {

		// -1 means no -iter argument was given; any other value overrides iterFromPar once the
		// parameter file has been read.
		int iterA = -1;
		String parfile = "";
		String [] datFileList = new String[0];
		String datFile = "";
		String mapFile ="";
		String configFile ="";
		boolean batchflag =false;
		int seedIn = -99;

		String outfile1 = "";
		
		String outfile2 = "";
		String outfile3 = "";
		String outfile4 = "";
		String outfile5 = "";
		String outfile6 = "";
		String outfile7 = "";
		String outfile8 = "";
		String outfile1suf = ".combinationFunction";
		String outfile2suf = ".Fisher4AllIter";
		String outfile3suf = ".permP4AllIter";
		String outfile4suf = ".multiTestP";
		String outfile5suf = ".FisherOrChi4AllIter";
		String outfile6suf = ".perMarker";
		String outfile7suf = ".conditions";
		String outfile8suf = ".alleleFisher4AllIter";
		
		for(int i=0;i<args.length;i++){
			if(args[i].equals("-par")){
				parfile=args[i+1];
			}
			if(args[i].equals("-iter")){
				iterA = Integer.parseInt(args[i+1]);
			}
		}
		// The parameter file holds one key and value per line, split on a tab. Unknown keys are
		// skipped and a key given twice keeps its last value; dattype, seed and iter must parse as
		// integers or Integer.parseInt throws.
		String [][] parContents= Run.readDatFileIOStringTABString(parfile);
		String rootdir ="";
		String batchfiledir="";
		String outputdir="";
		String genotypefiledir="";
		String batchFile="";
		int dattype = 0;
		int seed =-99;
		int iterFromPar = 1000;
		for(int i = 0; i < parContents.length; i++){
			if(parContents[i][0].equals("rootdir")){
				rootdir = parContents[i][1];
			}
			if(parContents[i][0].equals("batchfiledir")){
				batchfiledir = parContents[i][1];
			}
			if(parContents[i][0].equals("outputdir")){
				outputdir = parContents[i][1];
			}
			if(parContents[i][0].equals("genotypefiledir")){
				genotypefiledir = parContents[i][1];
			}
			if(parContents[i][0].equals("batchfile")){
				batchFile = parContents[i][1];
			}
			if(parContents[i][0].equals("dattype")){
				dattype = Integer.parseInt(parContents[i][1]);
			}
			if(parContents[i][0].equals("seed")){
				seed= Integer.parseInt(parContents[i][1]);
			}
			if(parContents[i][0].equals("iter")){
				iterFromPar= Integer.parseInt(parContents[i][1]);
			}
		}
		if(iterA!=-1){
			iterFromPar = iterA;
		}
		// Conditions is built from dattype before the paths, seed and permutation count are copied
		// onto it; cd.perm then sizes every permutation array, and the limit, phenotype and
		// genotype fields used later are read from cd.
		Conditions cd = new Conditions(dattype);
		cd.rootdir= rootdir;
		cd.batchfiledir =batchfiledir;
		cd.outputdir=outputdir;
		cd.genotypefiledir= genotypefiledir;
		cd.batchfile = batchFile;
		cd.seed=seed;
		cd.perm=iterFromPar;
		Conditions.StringConditions(cd, "\t","\n");
		
		// With batchflag true, each output path is rootdir + outputdir + batch file name + suffix;
		// for rootdir "r/", outputdir "out/" and batchfile "b.txt" the per-marker file is
		// r/out/b.txt.perMarker.
		batchflag = true;

		if(outfile1.equals("")){
			if(!batchflag){
				outfile1=datFile+outfile1suf;
				outfile2=datFile+outfile2suf;
				outfile3=datFile+outfile3suf;
				outfile4=datFile+outfile4suf;
				outfile5=datFile+outfile5suf;
				outfile6=datFile+outfile6suf;
				outfile7=datFile+outfile7suf;
				outfile8=parfile+outfile8suf;
				
		    }else{
				outfile1=cd.rootdir+cd.outputdir+batchFile+outfile1suf;
				outfile2=cd.rootdir+cd.outputdir+batchFile+outfile2suf;
				outfile3=cd.rootdir+cd.outputdir+batchFile+outfile3suf;
				outfile4=cd.rootdir+cd.outputdir+batchFile+outfile4suf;
				outfile5=cd.rootdir+cd.outputdir+batchFile+outfile5suf;
				outfile6=cd.rootdir+cd.outputdir+batchFile+outfile6suf;
				outfile7=cd.rootdir+cd.outputdir+batchFile+outfile7suf;
				// The allele Fisher file is named from the parameter file path plus its suffix, so
				// it is written beside the parameter file rather than in outputdir.
				outfile8=parfile+outfile8suf;
		    }
		}//if(outfile1.equals
		

		// Writer slots follow the suffixes: 0 combining statistics, 1 Fisher per permutation, 2
		// permutation p-values per permutation, 3 multiple-test p-values, 4 chi-square-or-Fisher
		// per permutation, 5 per-marker table, 6 conditions, 7 allele Fisher per permutation.
		BufferedWriter[] bw = new BufferedWriter[8];
		bw[0] = null;
		bw[1] = null;
		bw[2] = null;
		bw[3] = null;
		bw[4] = null;
		bw[5] = null;
		bw[6] = null; //conditions
		bw[7] = null;
		
		int[] numMarkers = new int[0];
		int numInfile=1;
		int numMarker=0;
		double[][] data = new double[0][0];
		
		String[][] batchFiles = new String[0][0]; 
		
		if(batchflag){//パラメタ同じであるbatchファイルをよむ
			// The batch file path is rootdir + batchfiledir + batchfile; each of its lines names a
			// genotype file and that file's marker count, and the number of lines sets how many
			// files are scanned.
			batchFile=cd.rootdir+cd.batchfiledir+cd.batchfile;
			batchFiles= Run.readDatFileIOStringTABString(batchFile);
			numInfile =batchFiles.length;
			numMarkers = new int[batchFiles.length];
			datFileList = new String[numInfile];
			for(int i=0;i<numMarkers.length;i++){
			    datFileList[i]= cd.rootdir+cd.genotypefiledir+batchFiles[i][0];
				// Each batch line gives a genotype file name (relative to genotypefiledir) and its
				// marker count. The rows these counts give over all window sizes are summed to
				// size every per-marker array.
				numMarkers[i]=Integer.parseInt(batchFiles[i][1]);//numSNP
				// For a file with 5 markers, limitst 1 and limitend 1, width 1 gives 5 rows and
				// width 2 gives 4, so 9 rows are added; a window wider than the file adds 0.
				for(int w=cd.limitst;w<=cd.limitst+cd.limitend;w++){
					numMarker=numMarker+Math.max(0,numMarkers[i]-w+1);//total rows
				}
			}
			
			
		}else{
			datFileList=new String[numInfile];
			datFileList[0]=datFile;
			data = Run.readDatFileIOStringCD(datFile,cd);
			numMarker=data[0].length-1;	
		}
		
		// Any exception raised from here on is printed and ends main, so later files and outputs
		// are not produced.
		try {

			bw[0] = new BufferedWriter(new FileWriter(outfile1));
			bw[1] = new BufferedWriter(new FileWriter(outfile2));
			bw[2] = new BufferedWriter(new FileWriter(outfile3));
			bw[3] = new BufferedWriter(new FileWriter(outfile4));//.multipleTestP(all,type)
			bw[4] = new BufferedWriter(new FileWriter(outfile5));
			bw[5] = new BufferedWriter(new FileWriter(outfile6));
			bw[6] = new BufferedWriter(new FileWriter(outfile7));
			bw[7] = new BufferedWriter(new FileWriter(outfile8));
			
			// cd.numMarker must hold the total before the arrays below are created, since every
			// per-window array takes it as its row count.
			cd.numMarker=numMarker;
			if(seedIn!=-99){
				cd.seed=seedIn;
			}
			
			cd.infiles=new String[datFileList.length];
			for(int i=0;i<cd.infiles.length;i++){
			 cd.infiles[i]=datFileList[i];
			}
			int markercounter=0;
			
			int [] nonsh = new int[0];
			int []sh =  new int[0];
			// Each array with cd.numMarker rows is indexed by markercounter, one row per window,
			// ordered by file, then width, then start marker; rows stay in bounds because the scan
			// loops below repeat the counting loops above.
			int [][] genotypecount = new int[cd.numMarker][6];
			double [][] HWEP = new double[cd.numMarker][3];
			double [][] statChi2 = new double[cd.numMarker][4];	
			double [][] permPfromChiOrFisher = new double[cd.numMarker][4];
			double [][] chiOrFisherP = new double[cd.numMarker][4];
			double [][] FishertestP = new double[cd.numMarker][4];
			String [][] snpID = new String[cd.numMarker][3];
			double chiFisherThres = 5;
			int [][] fDRP = new int[cd.numMarker][4];
			//multiple testing
			
			double [][] TippettePType = new double[cd.numMarker][4];
			double [][] TippettePMarker = new double[cd.numMarker][4];
			double [][] TippettePAll= new double[cd.numMarker][4];
			
			// Combining statistics use index 0 for Fisher, 1 for Liptak logit and 2 for Tippett.
			// Marker arrays are renewed for each window, while the Type arrays (one row per test
			// type) and All arrays accumulate over every window of every file; each Perm array
			// keeps the same sums per permutation.
			double [] CombFuncMarkerZero = new double[3];
			double[][] CombFuncMarkerPerm = new double[cd.perm][3];
			double[][] CombFuncTypeZero = new double[4][3];
			double[][][] CombFuncTypePerm= new double[cd.perm][4][3];
			double []CombFuncAllZero = new double[3];//0:fisher 1:logit 2:tippette 
			double [][] CombFuncAllPerm = new double[cd.perm][3];//0:fisher 1:logit 2:tippette 
			// These receive the permutation p-values of the observed combining statistics: per
			// window, per test type and over all windows.
			double [][] multMarkerP=new double[cd.numMarker][CombFuncMarkerZero.length];
			double [][] multTypeP=new double[CombFuncTypeZero.length][CombFuncTypeZero[0].length];
			double []multAllP=new double[CombFuncAllZero.length];
			
			String PermHeader="SNPID[0]\t[1]\t[2]\tT1_2x3\tallele\tdominant\trecessive\t,T2_2x3...\n";
			Run.out3File(bw[2], PermHeader);
			//multiplePvalue
			String multPHeader =  "MultiTest\tFisher\tLiptakLogit\tTippette\tSNPID[0]\t[1]\t[2]\n";
			Run.out3File(bw[3], multPHeader);
			
			for(int aa=0;aa<datFileList.length;aa++){
				data=new double[0][0];//配列初期化
				// Each genotype file becomes one row per sample, column 0 holding the mapped
				// phenotype and columns 1 onward one value per marker.
				data = Run.readDatFileIOStringCD(datFileList[aa],cd);
				
				// Sample count, index arrays, case and control counts and the conditions file are
				// set from the first file only; later files are processed with that same sample
				// count.
				if(aa==0){
				cd.numSample=data.length;
				nonsh = new int[cd.numSample];
				sh =  new int[cd.numSample];
				// nonsh is the identity order 0 to numSample-1 and gives the observed statistics;
				// sh starts as the same order and is the one that gets shuffled.
				for(int i=0;i<sh.length;i++){
					nonsh[i]=i;
					sh[i]=i;
					}
				// A row counts as a case when its phenotype, cast to int, equals
				// DataPhenovalue[0], and as a control when it equals DataPhenovalue[1]; any other
				// value falls in neither count.
				for(int bb=0;bb<data.length;bb++){
					if((int)data[bb][0]==cd.DataPhenovalue[0]){
						cd.numCase++;
					}else if((int)data[bb][0]==cd.DataPhenovalue[1]){
						cd.numControl++;
					}
				}
				
				
				// The conditions text is written after numSample and the case and control counts
				// are set, followed by the tab-separated list of input files; bw[6] is closed here
				// and left out of the final close calls.
				String stcond = Conditions.StringConditions(cd, "\t","\n");
				Run.out3File(bw[6], stcond);
				stcond = "inFiles\t";
				Run.out3File(bw[6], stcond);
				for(int i=0;i<cd.infiles.length;i++){
				 stcond = cd.infiles[i]+"\t";
				 Run.out3File(bw[6], stcond);
				}
				Run.out3File(bw[6], "\n");
				bw[6].close();
			
				}//if(aa==0
				int endnum = cd.limitst + cd.limitend;
			    // i is the window width, from limitst to limitst+limitend inclusive.
			    for(int i=cd.limitst;i<=endnum;i++){	
			    	int []combination=new int[i];
			    	int tmpint = data[0].length-1-i+1;//数え上げられるcombination数
			    	// j is a 1-based start marker and also its data column, since column 0 holds
			    	// the phenotype. With 5 markers and i=3, j runs from 1 to 3 and the last
			    	// window is columns 3, 4 and 5.
			    	for(int j=1;j<=numMarkers[aa]-i+1;j++){// j=start marker num
			    		
			    		
			    		CombFuncMarkerZero = new double[3];
			    		CombFuncMarkerPerm = new double[cd.perm][3];
				    	// Each window is labelled by its file path, width and start marker; these
				    	// three fields lead every output row written for it.
				    	snpID[markercounter][0]=datFileList[aa];
				    	snpID[markercounter][1]=i+""; //number of marker
				    	snpID[markercounter][2]=j+""; //top SNP marker num
				    	
				    	for(int k=0;k<combination.length;k++){
				    		combination[k]=j+k;
				    	}
				    			    	
				    	double []tmpChi2 = new double [4];

				    	// Observed statistics use nonsh, so every row keeps its own phenotype. The
				    	// first four returned entries are statistics, copied to tmpChi2, and the
				    	// entries from index 4 on fill the genotype counts.
				    	double []tmpStatAndGenotypecount= SingleSNPCalculator.PSetGenocountTrend(cd,data,nonsh,0,combination,cd.UNKNOWN);
				    	chiOrFisherP[markercounter]= SingleSNPCalculator.PSetChiOrFisherTrend(cd,data,nonsh,0,combination,cd.UNKNOWN,chiFisherThres); //All trend chi2 dominant recessive
				    	FishertestP[markercounter]= SingleSNPCalculator.FisherTrend(cd,data,nonsh,0,combination,cd.UNKNOWN); //P fisher (2x3test, allele, dominant, recessive)
				    	HWEP[markercounter]= SingleSNPCalculator.HWE(cd,data,nonsh,0,combination,cd.UNKNOWN);
				    	for(int k=0;k<4;k++){
				    		tmpChi2[k]=tmpStatAndGenotypecount[k];
				    	}
				    	for(int k=4;k<tmpStatAndGenotypecount.length;k++){
				    		genotypecount[markercounter][k-4]=(int)tmpStatAndGenotypecount[k];
				    	}
				    	
				    	// A new generator seeded with cd.seed, together with sh reset to a copy of
				    	// nonsh, makes permutation m relabel the samples the same way for every
				    	// window. That shared relabelling is what lets each permutation's values
				    	// be summed across windows into the Type and All null sums.
				    	MersenneTwisterFast mz = new MersenneTwisterFast(cd.seed);
				    	double []tmpPList = new double[0];
				    	double[][] tmpChiOrFisherPerm = new double[cd.perm][4];
				    	double[][] tmpFisherPerm = new double[cd.perm][4];
				    	sh =MiscUtil.DeepCopyInt1(nonsh);
		    	    	// sh is not reset inside this loop, so each shuffle starts from the order
		    	    	// left by the previous one.
		    	    	for(int m=0;m<cd.perm;m++){
		    	    		int ff = m%100;
		    	    		PermutationOP.shuffleMZ(sh,mz);
		    	    		tmpChiOrFisherPerm[m]= SingleSNPCalculator.PSetChiOrFisherTrend(cd,data,sh,0,combination,cd.UNKNOWN,chiFisherThres);
		    	    		tmpFisherPerm[m]=SingleSNPCalculator.FisherTrend(cd,data,sh,0,combination,cd.UNKNOWN);
		    	    	}

		    	    	 // tmpPList's values are indexed by test type below and stored as the
		    	    	 // window's permutation p-values; tmpAllP has one row per permutation and
		    	    	 // feeds the null combining statistics.
		    	    	 tmpPList = Calculator.PermP2ListHemiReverse(chiOrFisherP[markercounter],tmpChiOrFisherPerm);

				    	double [][] tmpAllP= new double[0][0];
				    	tmpAllP=	Calculator.PermP2HemiListPermReverse(tmpChiOrFisherPerm);
				    	
				    	String tmpstatPermSt="";
				    	String tmpstatFisherSt="";
				    	
				    	String tmpstatFisherOrChiSt="";
				    
				    	tmpstatPermSt=snpID[markercounter][0]+"\t"+snpID[markercounter][1]+"\t"+snpID[markercounter][2]+"\t";
				    	tmpstatFisherSt=snpID[markercounter][0]+"\t"+snpID[markercounter][1]+"\t"+snpID[markercounter][2]+"\t";
				    	tmpstatFisherOrChiSt=snpID[markercounter][0]+"\t"+snpID[markercounter][1]+"\t"+snpID[markercounter][2]+"\t";
				    	
				    	Run.out3File(bw[2], tmpstatPermSt);
				    	Run.out3File(bw[1], tmpstatFisherSt);
				    	
				    	Run.out3File(bw[4], tmpstatFisherOrChiSt);
				    	
				    	// In the permutation p-value file each permutation's values are tab
				    	// separated and closed by a comma.
				    	for(int c=0;c<tmpAllP.length;c++){
				    		for(int d=0;d<tmpAllP[c].length;d++){
				    		tmpstatPermSt=tmpAllP[c][d]+"\t";
				    			Run.out3File(bw[2], tmpstatPermSt);
				    		}
				    		tmpstatPermSt=",";
				    		Run.out3File(bw[2], tmpstatPermSt);
				    	}
				    	
				    	// The Fisher and chi-square-or-Fisher files are grouped by test type, each
				    	// group listing every permutation and ending with a comma. The allele file
				    	// takes only type 1 and carries no label fields, so its lines match
				    	// windows only by order.
				    	for(int d=0;d<tmpFisherPerm[0].length;d++){
				    		for(int c=0;c<tmpFisherPerm.length;c++){
				    			if(d==1){
				    				String tmpAlleleFisher="";
				    				 tmpAlleleFisher = tmpFisherPerm[c][d]+"\t";
				    				 Run.out3File(bw[7], tmpAlleleFisher);
				    			}
					    		tmpstatFisherSt =tmpFisherPerm[c][d]+"\t";
				    			Run.out3File(bw[1], tmpstatFisherSt);
					    		tmpstatFisherOrChiSt =tmpChiOrFisherPerm[c][d]+"\t";
				    			Run.out3File(bw[4], tmpstatFisherOrChiSt);
					    	}
				    		tmpstatFisherSt =",";
				    		tmpstatFisherOrChiSt =",";
			    			Run.out3File(bw[1], tmpstatFisherSt);
			    			Run.out3File(bw[4], tmpstatFisherOrChiSt);
				    	}
				    	
				    	tmpstatPermSt="\n";
				    	tmpstatFisherSt="\n";
				    	tmpstatFisherOrChiSt="\n";
				    	Run.out3File(bw[2], tmpstatPermSt);
				    	Run.out3File(bw[1], tmpstatFisherSt);
				    	Run.out3File(bw[7], tmpstatFisherSt);
				    	Run.out3File(bw[4], tmpstatFisherOrChiSt);
				    	
				    	// c is the test type. A value equal to cd.UNKNOWN is skipped entirely: it
				    	// adds nothing to the sums and does not move any Tippett maximum.
				    	for(int c=0;c<tmpPList.length;c++){
				    		
				    		double vvv = tmpPList[c];
				    		if(tmpPList[c]!=cd.UNKNOWN){
				    		if(vvv==0){
				    			vvv=MiscUtilY.DEV;
				    		}else if(vvv==1){
				    			vvv=1-MiscUtilY.DEV;
				    		}
				    		// Three combining functions are built up. Fisher adds -2 ln p, Liptak
				    		// logit adds ln((1-p)/p), and Tippett keeps the largest 1-p, which is
				    		// 1 minus the smallest p. For p=0.05 these give about 5.99, ln 19 ≈
				    		// 2.94 and 0.95. Replacing p=0 with DEV and p=1 with 1-DEV keeps the
				    		// logs finite.
				    		CombFuncTypeZero[c][0]+=-2*Math.log(vvv);
				    		CombFuncAllZero[0]+=-2*Math.log(vvv);
				    		CombFuncMarkerZero[0]+=-2*Math.log(vvv);
				    		CombFuncTypeZero[c][1]+=Math.log((1-vvv)/vvv);
				    		CombFuncAllZero[1]+=Math.log((1-vvv)/vvv);
				    		CombFuncMarkerZero[1]+=Math.log((1-vvv)/vvv);
				    		//conventional tippette method
				    		if(markercounter==0){
				    			// When markercounter==0 the value is overwritten rather than
				    			// compared, so the Tippett maximum for a type starts at the first
				    			// combination and runs over every file and window size.
				    			CombFuncTypeZero[c][2]=1-vvv;
				    		}else if(CombFuncTypeZero[c][2]<(1-vvv)){
				    			CombFuncTypeZero[c][2]=1-vvv;
				    		}
				    		
				    		// The overall Tippett maximum starts fresh only for type 0 of the
				    		// first window and then runs over every type of every window.
				    		if(markercounter==0&&c==0){
				    			CombFuncAllZero[2]=1-vvv;
				    		}else if(CombFuncAllZero[2]<(1-vvv)){
				    			CombFuncAllZero[2]=1-vvv;
				    		}
				    		
				    		// The per-window Tippett maximum restarts at type 0; if type 0 is
				    		// UNKNOWN, comparison starts from the zero the array was created with.
				    		if(c==0){
				    			CombFuncMarkerZero[2]=1-vvv;
				    		}else if(CombFuncMarkerZero[2]<(1-vvv)){
				    			CombFuncMarkerZero[2]=1-vvv;
				    		}
				    		
			    	    	}//if(tmpPList[c]!=
				    	} //for(int c=0;Zero
				    	
				    	// d is the permutation and c the test type. Each permutation's null sums
				    	// are built exactly like the observed ones, with the same clamping of 0
				    	// and 1 and the same UNKNOWN skip, so observed and null values stay
				    	// comparable.
				    	for(int d=0;d<tmpAllP.length;d++){
				    		for(int c=0;c<tmpAllP[d].length;c++){
				    			double vvv = tmpAllP[d][c];
				    			if(tmpAllP[d][c]!=cd.UNKNOWN){
				    			if(vvv==0){
				    				vvv=MiscUtilY.DEV;
				    			}else if(vvv==1){
				    				vvv=1-MiscUtilY.DEV;
				    			}
				    			CombFuncTypePerm[d][c][0]+=-2*Math.log(vvv);
				    			CombFuncAllPerm[d][0]+=-2*Math.log(vvv);
				    			CombFuncMarkerPerm[d][0]+=-2*Math.log(vvv);
				    			CombFuncTypePerm[d][c][1]+=Math.log((1-vvv)/vvv);
				    			CombFuncAllPerm[d][1]+=Math.log((1-vvv)/vvv);
				    			
				    			CombFuncMarkerPerm[d][1]+=Math.log((1-vvv)/vvv);
				    			
				    			if(markercounter==0){
				    			CombFuncTypePerm[d][c][2]=1-vvv;
					    		}else if(CombFuncTypePerm[d][c][2]<1-vvv){
					    			CombFuncTypePerm[d][c][2]=1-vvv;
					    		}
				    			
				    			if(markercounter==0&&c==0){
				    				CombFuncAllPerm[d][2]=1-vvv;
					    		}else if(CombFuncAllPerm[d][2]<1-vvv){
					    			CombFuncAllPerm[d][2]=1-vvv;
					    		}
				    			
				    			if(c==0){
				    				CombFuncMarkerPerm[d][2]=1-vvv;
					    		}else if(CombFuncMarkerPerm[d][2]<1-vvv){
					    			CombFuncMarkerPerm[d][2]=1-vvv;
					    		}
				    			}//if(vv
				    		}//for(int c=0;
				    	}//for(int d=0
				    	
			    	    // Copies keep these rows apart from the temporary arrays made for the next
			    	    // window.
			    	    statChi2[markercounter]=MiscUtil.DeepCopyDouble1(tmpChi2);
			    	    permPfromChiOrFisher[markercounter]=MiscUtil.DeepCopyDouble1(tmpPList);
			    	    //multiple testing
			    	    String outT = "";
			    	    // Each window adds one row to the multiple-test file: a label, the Fisher,
			    	    // logit and Tippett p-values, then the window's three label fields.
			    	    Run.out3File(bw[3], "MultiTest_in_Marker\t");
			    	    double vvv;
			    	    for(int m=0;m<multMarkerP[0].length;m++){
			    	    	double[] tmpT = new double[CombFuncMarkerPerm.length];
			    	    	for(int d=0;d<tmpT.length;d++){
			    	    		tmpT[d] = CombFuncMarkerPerm[d][m];
			    	    	}
			    	    	vvv=CombFuncMarkerZero[m];
			    	    	if(m!=1&&vvv<MiscUtilY.DEV){
			    	    		vvv=MiscUtilY.DEV;
			    	    	}
			    	    	
			    	    	// The Fisher and Tippett statistics are floored at DEV before they are
			    	    	// compared against their permutation values. The logit sum (m=1) may be
			    	    	// negative and is kept as it is.
			    	    	multMarkerP[markercounter][m]=Calculator.PermP2Hemi(vvv,tmpT);
			    	    	outT = multMarkerP[markercounter][m]+"\t";
			    	    	Run.out3File(bw[3], outT);
			    	    }//for(int m=0
			    	    
			    	  
			    	    outT = snpID[markercounter][0]+"\t"
			    	   			   +snpID[markercounter][1]+"\t"
			    	   			   +snpID[markercounter][2]+"\t";
			    	    Run.out3File(bw[3], outT);
						Run.out3File(bw[3], "\n");
						// Tippett sums keep the largest 1-p, so 1 minus it is each permutation's
						// smallest p; a permutation whose smallest p is 0.02 stores 0.98 and
						// yields 0.02 here.
						double []tmpTP=new double[CombFuncMarkerPerm.length];
			    	    //0に近いのを1にしたので、逆にする
			    	    for(int d=0;d<tmpTP.length;d++){
			    	    	tmpTP[d]=1-CombFuncMarkerPerm[d][2];
			    	    }
			    	    for(int c=0;c<TippettePMarker[markercounter].length;c++){
							
			    	    	// This step uses the permutation p-values, as TippettePType below does.
			    	    	vvv=permPfromChiOrFisher[markercounter][c];
			    	    	if(vvv<MiscUtilY.DEV){
			    	    		vvv=MiscUtilY.DEV;
			    	    	}
			    	    	double vvv2 =vvv;
			    	    	// The window's permutation p-value for each type, floored at DEV, is
			    	    	// compared with those per-permutation minima, and 1 minus the result
			    	    	// is stored.
			    	    	TippettePMarker[markercounter][c]=1-Calculator.PermP2Hemi(vvv2,tmpTP);
			    	    }
				    	
			    	    // markercounter advances once per window and is never reset between files,
			    	    // so rows from all files share one index space.
			    	    markercounter++;
			    	    
			    	}//for(int j=1;
			    }//for(int i=cd.limitst
			   }
			    	//multipleTest_in_all_typeOfcomb
				String cfz = "Ti\tAll_Fisher\tLiptakLogit\tTippette\t,2x3_Fisher\tLiptakLogit\tTippette\t,allele_Fisher\tLiptakLogit\tTippette\t,dominant_Fisher\tLiptakLogit\tTippette\t,reccesive_Fisher\tLiptakLogit\tTippette\t,\n";
				
				// The combining statistics file starts with the observed row: All values first,
				// then each test type's three values, groups separated by commas.
				Run.out3File(bw[0], cfz);
				cfz = "T0(obs)\t";
				Run.out3File(bw[0], cfz);
				for(int m=0;m<CombFuncAllZero.length;m++){
					
					cfz = CombFuncAllZero[m]+"\t";
					Run.out3File(bw[0], cfz);
				}
				cfz=",";
				Run.out3File(bw[0], cfz);
				for(int m=0;m<CombFuncTypeZero.length;m++){
					for(int c=0;c<CombFuncTypeZero[m].length;c++){
						
						cfz = CombFuncTypeZero[m][c]+"\t";
						Run.out3File(bw[0], cfz);
					}
					cfz=",";
					Run.out3File(bw[0], cfz);
				}
				cfz="\n";
				Run.out3File(bw[0], cfz);
				
				
				for(int m=0;m<CombFuncAllPerm.length;m++){
					for(int c=0;c<CombFuncAllPerm[m].length;c++){
					}
				
				}
				
			    // One row per permutation follows in the same layout, labelled T plus the
			    // permutation index counted from 0.
			    for(int m=0;m<CombFuncTypePerm.length;m++){
			    	cfz ="T"+m+"\t";
					Run.out3File(bw[0], cfz);
					for(int c=0;c<CombFuncAllPerm[m].length;c++){
						cfz = CombFuncAllPerm[m][c]+"\t";
						Run.out3File(bw[0], cfz);
						}
					cfz=",";
					Run.out3File(bw[0], cfz);
					for(int c=0;c<CombFuncTypePerm[m].length;c++){
						for(int d=0;d<CombFuncTypePerm[m][c].length;d++){
							
							cfz = CombFuncTypePerm[m][c][d]+"\t";
							Run.out3File(bw[0], cfz);
						}
						cfz=",";
						Run.out3File(bw[0], cfz);
					}
					cfz="\n";
					Run.out3File(bw[0], cfz);
				}
			    //multipleTest_In_all_number
			    Run.out3File(bw[3], "In_All\t");
			    // The overall and per-type observed statistics are compared against their
			    // permutation values with the same DEV floor as the per-window step, leaving the
			    // logit sum (index 1) unfloored.
			    double vvv;
			    String outT = "";
			    for(int m=0;m<multAllP.length;m++){
			    	double[] tmpT = new double[CombFuncAllPerm.length];
			    	for(int d=0;d<tmpT.length;d++){
			    		tmpT[d] = CombFuncAllPerm[d][m];
			    	}
			    	vvv=CombFuncAllZero[m];
			    	if(m!=1&&vvv<MiscUtilY.DEV){
			    		vvv=MiscUtilY.DEV;
			    	}
			    	multAllP[m]=Calculator.PermP2Hemi(vvv,tmpT);
			    	outT = multAllP[m]+"\t";
			    	Run.out3File(bw[3], outT);
			    }
			    Run.out3File(bw[3], "\n");
			    // Four In_Type rows follow, one per test type, in the order of the type groups in
			    // the combining statistics header.
			    for(int m=0;m<multTypeP.length;m++){
			    	
		    		Run.out3File(bw[3], "In_Type\t");
		    	    for(int c=0;c<multTypeP[m].length;c++){
		    	    	double[] tmpT = new double[CombFuncTypePerm.length];
		    	    	for(int d=0;d<tmpT.length;d++){
		    	    		tmpT[d] = CombFuncTypePerm[d][m][c];
		    	    	}
		    	    	vvv=CombFuncTypeZero[m][c];
		    	    	if(c!=1&&vvv<MiscUtilY.DEV){
		    	    		vvv=MiscUtilY.DEV;
		    	    	}
		    	    	multTypeP[m][c]=Calculator.PermP2Hemi(vvv,tmpT);
		    	    	outT = multTypeP[m][c]+"\t";
		    	    	Run.out3File(bw[3], outT);
		    	    }//for(int c=0
	    	    		  Run.out3File(bw[3], "\n");
	    	    }
			    
			    //Tippette P
			    double [] tmpAllTippette = new double[cd.perm];
			    // Indexed [type][permutation], unlike CombFuncTypePerm, which is
			    // [permutation][type][function].
			    double [][] tmpTypeTippette = new double[4][cd.perm];
			    
			    // Each entry is the smallest p of one permutation, over all windows or over all
			    // windows of one type, obtained by the same 1 minus maximum step used per window.
			    for(int m=0;m<CombFuncAllPerm.length;m++){
			    	tmpAllTippette[m]=1-CombFuncAllPerm[m][2];
			    	tmpTypeTippette[0][m]=1-CombFuncTypePerm[m][0][2];
			    	tmpTypeTippette[1][m]=1-CombFuncTypePerm[m][1][2];
			    	tmpTypeTippette[2][m]=1-CombFuncTypePerm[m][2][2];
			    	tmpTypeTippette[3][m]=1-CombFuncTypePerm[m][3][2];
			    }
				// m is the window row here and c the test type.
				for(int m=0;m<TippettePType.length;m++){
					for(int c=0;c<TippettePType[m].length;c++){
						
						// Like the in-marker step, this uses the permutation p-values in
						// permPfromChiOrFisher and compares them with the per-permutation minima
						// pooled per type and over everything.
						vvv=permPfromChiOrFisher[m][c];
				    	if(vvv<MiscUtilY.DEV){
				    		vvv=MiscUtilY.DEV;
				    	}
				    	double vvv2 =vvv;
				    	TippettePType[m][c]=1-Calculator.PermP2Hemi(vvv2,tmpTypeTippette[c]);
				    	TippettePAll[m][c]=1-Calculator.PermP2Hemi(vvv2,tmpAllTippette);
					}
					
				}
				
			    // threlist is a grid of kizami steps from 0 upward; kizami 100 gives 0, 0.01, up
			    // to 0.99.
			    double kizami = cd.kizami;
			    double [] threlist = new double[(int)kizami];
				for(int m=0;m<threlist.length;m++){
					threlist[m]=m*1/kizami;
				}
				// The result is transposed so that fDRP has one row per window, matching the other
				// per-window arrays.
				int[][] tmpTandemPI2 = FdrBH.FdrBHtest2List(permPfromChiOrFisher,threlist);
				fDRP = MatrixExec.TransversmatInt(tmpTandemPI2);// benjamini hochberg
				
	    	// The per-marker table has one row per window; the column groups follow the header in
	    	// this order and each value is followed by a tab.
	    	String PerMarkerFielHeader = "SNPID[0]\t[1]\t[2]\tCase_11\t12\t22\tControl_11\t12\t22\tAlleleFreq_case\tControl\tSum\tHWE-Exact_Case\tControl\tSum\tOR_1vs2\t95lower\t95upper\tOR_11vs22\t95lower\t95upper\tOR_12vs22\t95lower\t95upper\tOR_11vs12\t95lower\t95upper\tOR_dominant(11+12vs22)\t95lower\t95upper\tOR_recessive(11vs12+22)\t95lower\t95upper\tChiSquare_2x3\tallele\tdominant\trecessive\tChi2-P_or_Fisher_2x3\tallele\tdominant\trecessive\tFisher_2x3\tallele\tdominat\trecessive\tPermutationP_2x3\tallele\tdominant\trecessive\tType-group_multP_Fisher\tLiptakLogit\tTippette\tTippette_InMarker_2x3\tallele\tdominant\trecessive\tTippette_InType_2x3\tallele\tdominant\trecessive\tTippette_InAll_2x3\tallele\tdominant\trecessive\tFDR_P_2x3\tallele\tdominant\trecessive\t\n";
    	Run.out3File(bw[5], PerMarkerFielHeader);
    	for(int m=0;m<fDRP.length;m++){
    		String snplabel = snpID[m][0] +"\t"+snpID[m][1]+"\t"+snpID[m][2]+"\t";
    		Run.out3File(bw[5], snplabel);
    		for(int c=0;c<genotypecount[m].length;c++){
    			String outtsat=genotypecount[m][c]+"\t";
        		Run.out3File(bw[5], outtsat);
    		}
    		int [][]tmpgenotable = new int[0][0];
    		// The six counts are reshaped into a 2 by 3 table for the odds ratio and allele
    		// frequency calculations.
    		tmpgenotable=MatrixExec.Vec2MatNxM(genotypecount[m],2,3);
    		double[][] orWith95 = new double[0][0];
    		double[] alleleFreq = new double[0];
    		orWith95 = SingleSNPCalculator.ORset(tmpgenotable);
    		alleleFreq = SingleSNPCalculator.alleleFreqSet(tmpgenotable);
    		for(int c=0;c<alleleFreq.length;c++){
    			String outtsat=alleleFreq[c]+"\t";
        		Run.out3File(bw[5], outtsat);
    		}
    		//HWE-Exact
    		for(int c=0;c<HWEP[m].length;c++){
    			String outtsat=HWEP[m][c]+"\t";
        		Run.out3File(bw[5], outtsat);
    		}
        	for(int c=0;c<orWith95.length;c++){
        		for(int d=0;d<orWith95[c].length;d++){
        		String or95 = orWith95[c][d]+"\t";
        		Run.out3File(bw[5], or95);
        		}
        	}

    		for(int c=0;c<statChi2[m].length;c++){
    			String outtstat=statChi2[m][c]+"\t";
        		Run.out3File(bw[5], outtstat);
    		}

    		for(int c=0;c<chiOrFisherP[m].length;c++){
    			String outtstat=chiOrFisherP[m][c]+"\t";
        		Run.out3File(bw[5], outtstat);
    		}
    		for(int c=0;c<FishertestP[m].length;c++){
    			String outtstat=FishertestP[m][c]+"\t";
        		Run.out3File(bw[5], outtstat);
    		}
    		
    		for(int c=0;c<permPfromChiOrFisher[m].length;c++){
    			String outtstat=permPfromChiOrFisher[m][c]+"\t";
        		Run.out3File(bw[5], outtstat);
    		}
    		for(int c=0;c<multMarkerP[m].length;c++){
    	    	outT = multMarkerP[m][c]+"\t";
    	    	Run.out3File(bw[5], outT);
    		}
    		for(int c=0;c<TippettePMarker[m].length;c++){
    			outT = TippettePMarker[m][c]+"\t";
    	    	Run.out3File(bw[5], outT);
    		}
    		
    		for(int c=0;c<TippettePType[m].length;c++){
    			outT = TippettePType[m][c]+"\t";
    	    	Run.out3File(bw[5], outT);
    		}
    		for(int c=0;c<TippettePAll[m].length;c++){
    			outT = TippettePAll[m][c]+"\t";
    	    	Run.out3File(bw[5], outT);
    		}
    		
    		// Each integer is divided by kizami to put it on the threshold grid's scale: 5 with
    		// kizami 100 is written as 0.05.
    		for(int c=0;c<fDRP[m].length;c++){
    			String ttt = "";
    			String ppp =""; 
    			double tmpvalue = (double)fDRP[m][c]/kizami;
    			ttt = ttt+tmpvalue+"\t";
    			Run.out3File(bw[5], ttt);
    		}
    		Run.out3File(bw[5], "\n");
    	}
    	// bw[6] is left out because it was already closed after the conditions were written.
    	bw[0].close();
		bw[1].close();
		bw[2].close();
		bw[3].close();
		bw[4].close();
		bw[5].close();
		bw[7].close();

		} catch (Exception e) {
			System.out.println(e);
		}

	} //end main

	/**
	 * Writes st without flushing; a write failure is printed and not passed on, so later writes
	 * still go ahead.
	 */
	public static void out3File(BufferedWriter bw1,String st){
		try {
			bw1.write(st);
		} catch (Exception e) {
			System.out.println(e);
		}
	
		return ;
	}

	/**
	 * Same write as out3File but returns false when the write fails, so a caller can detect the
	 * failure.
	 */
	public static boolean out3FileSuccess(BufferedWriter bw1,String st){
		boolean ret = true;
		try {
			bw1.write(st);
		} catch (Exception e) {
			ret = false;	
			System.out.println(e);
		}
		return ret;
	}
	
	
	/**
	 * Reads a comma-separated file whose first line is a header and is skipped; column 0 is
	 * dropped, column 1 is the phenotype and the rest are genotypes. Phenotype 1 maps to -1 and 2
	 * to 1; genotypes 1/1, 1/2, 2/2 and 0/0 map to 1, 0, -1 and -9, and a token matching neither
	 * list stays 0.
	 */
	public static double[][] readDatFileIOString(String filePath) throws IOException{
		String stFile = readUsingIOString(filePath);
		String []data1 = stFile.split("\n");//改行(最後の行以外)
		// The printed count includes the header line.
		System.out.println("samples "+data1.length);
		String []phenotype = {"1","2"};  
		double []phenovalue={-1,1};
		String []genotype = {"1/1","1/2","2/2","0/0"};
		double [] genovalue = {1,0,-1,-9};
		double[][] data = new double[data1.length-1][0];
		int counter=0;
		for(int i=1;i<data1.length;i++){
		// Trimming the last field removes a trailing carriage return or spaces that splitting on
		// \n leaves behind.
		String[] tmp = data1[i].split(",");
			//remove "\n"
		tmp[tmp.length-1]=tmp[tmp.length-1].trim();
			data[counter] = new double[tmp.length-1];
			for(int j=1;j<tmp.length;j++){
				if(j==1){
					for(int k =0;k<phenotype.length;k++){
						if(tmp[j].equals(phenotype[k])){
							data[counter][j-1]=phenovalue[k];
						}
					}
				}else{
					for(int k =0;k<genotype.length;k++){
						if(tmp[j].equals(genotype[k])){
							data[counter][j-1]=genovalue[k];
						}
					}
					
				}
			}
			counter++;// sample nums
		}
		int numsnp = data[0].length - 1;
		return data;
	}
	
	/**
	 * Reads a genotype file using cd's layout fields: optional header line, delimiter, phenotype
	 * column, first genotype column and number of tokens per marker. Each row becomes the mapped
	 * phenotype followed by one value per marker.
	 */
	public static double[][] readDatFileIOStringCD(String filePath, Conditions cd) throws IOException{
		String stFile = readUsingIOString(filePath);
		String []data1 = stFile.split("\n");//改行(最後の行以外)
		String []phenotype = MiscUtil.DeepCopyString1(cd.InPhenotype);
		double []phenovalue = MiscUtil.DeepCopyDouble1(cd.DataPhenovalue);
		String []genotype = MiscUtil.DeepCopyString1(cd.InGenotype);;
		double [] genovalue = MiscUtil.DeepCopyDouble1(cd.DataGenovalue);
		int recstart = 0;
		if(cd.datheader){
			recstart=1;
		}
		
		// String.split drops trailing empty strings, so a final newline adds no sample row.
		double[][] data = new double[data1.length-recstart][0];
		System.out.println("infile "+filePath);
		System.out.println("sample len "+data.length);

		int counter=0;
		for(int i=recstart;i<data1.length;i++){
		int insidecounter=0;
		
		// cd.datDelimiter is used as a regular expression by String.split.
		String[] tmp = data1[i].split(cd.datDelimiter);
			//remove "\n"
		tmp[tmp.length-1]=tmp[tmp.length-1].trim();
		int numrecord=1;
			// Row length is 1 plus whole markers: 10 tokens, genotype column 2 and 2 tokens per
			// marker give 1 + 8/2 = 5. Leftover tokens that do not fill a marker are dropped.
			numrecord = numrecord + (tmp.length-cd.datGenotypeCol)/cd.datDataset;
			data[counter] = new double[numrecord];
			
					// A phenotype token matching no entry of InPhenotype leaves the value at 0.0.
					for(int k =0;k<phenotype.length;k++){
						if(tmp[cd.datPhenotypeCol].equals(phenotype[k])){
							data[counter][insidecounter]=phenovalue[k];
						}
					}
					insidecounter++;
			int datasetcounter=1;
			String tmpdataset="";
					// Each token is appended with a trailing space, so with 2 tokens per marker
					// the pair A and G becomes "A G " and must equal an InGenotype entry exactly,
					// trailing space included.
					for(int j=cd.datGenotypeCol;j<tmp.length;j++){
						if(datasetcounter<cd.datDataset){
							tmpdataset=tmpdataset+tmp[j]+" ";
						    datasetcounter++;
						}else if(datasetcounter==cd.datDataset){
							tmpdataset=tmpdataset+tmp[j]+" ";
							datasetcounter=1;
							// A token matching no entry is stored as cd.UNKNOWN and still
							// advances insidecounter, so later markers keep their slots.
							data[counter][insidecounter]=cd.UNKNOWN;
							for(int k =0;k<genotype.length;k++){
								if(tmpdataset.equals(genotype[k])){
									data[counter][insidecounter]=genovalue[k];
								}
							}
							insidecounter++;
							tmpdataset="";
						}
					}
			
			counter++;// sample nums
		}
		int numsnp = data[0].length - 1;
		System.out.println("numMarkers "+numsnp);
		return data;
	}
	
	/**
	 * Parses a tab-separated file of numbers into one double row per line; rows may differ in
	 * length and a non-numeric field makes Double.parseDouble throw.
	 */
	public static double[][] readDatFileIOStringTAB(String filePath) throws IOException{
		String stFile = readUsingIOString(filePath);
		String []data1 = stFile.split("\n");//改行(最後の行以外)
		
		double[][] data = new double[data1.length][0];

		int counter=0;
		for(int i=0;i<data1.length;i++){
		
		String[] tmp = data1[i].split("\t");
			//remove "\n"
		tmp[tmp.length-1]=tmp[tmp.length-1].trim();
			data[counter] = new double[tmp.length];
			for(int j=0;j<tmp.length;j++){
				data[i][j]=Double.parseDouble(tmp[j]);
			}
		
			counter++;// sample nums
		}
		return data;
	}

	/**
	 * Same as the double reader, but each field must parse as an int.
	 */
	public static int[][] readDatFileIOStringTABint(String filePath) throws IOException{
		String stFile = readUsingIOString(filePath);
		String []data1 = stFile.split("\n");//改行(最後の行以外)
		
		int[][] data = new int[data1.length][0];

		int counter=0;
		for(int i=0;i<data1.length;i++){
		
		String[] tmp = data1[i].split("\t");
			//remove "\n"
		tmp[tmp.length-1]=tmp[tmp.length-1].trim();
			data[counter] = new int[tmp.length];
			for(int j=0;j<tmp.length;j++){
				data[i][j]=Integer.parseInt(tmp[j]);
			}
		
			counter++;// sample nums
		}
		return data;
	}

	/**
	 * Same parse as readDatFileIOStringTAB.
	 */
	public static double[][] readDatFileIOStringTABdouble(String filePath) throws IOException{
		String stFile = readUsingIOString(filePath);
		String []data1 = stFile.split("\n");//改行(最後の行以外)
		
		double[][] data = new double[data1.length][0];

		int counter=0;
		for(int i=0;i<data1.length;i++){
		
		String[] tmp = data1[i].split("\t");
			//remove "\n"
		tmp[tmp.length-1]=tmp[tmp.length-1].trim();
			data[counter] = new double[tmp.length];
			for(int j=0;j<tmp.length;j++){
				data[i][j]=Double.parseDouble(tmp[j]);
			}
		
			counter++;// sample nums
		}
		return data;
	}

	/**
	 * Splits each line on tabs and keeps the fields as text, one row per line; main uses it for
	 * the parameter and batch files.
	 */
	public static String[][] readDatFileIOStringTABString(String filePath) throws IOException{
		String stFile = readUsingIOString(filePath);
		String []data1 = stFile.split("\n");//改行(最後の行以外)
		
		String[][] data = new String[data1.length][0];

		int counter=0;
		for(int i=0;i<data1.length;i++){
		
		String[] tmp = data1[i].split("\t");
			//remove "\n"
		tmp[tmp.length-1]=tmp[tmp.length-1].trim();
			data[counter] = new String[tmp.length];
			for(int j=0;j<tmp.length;j++){
				data[i][j]=tmp[j];
			}
		
			counter++;// sample nums
		}
		return data;
	}

	/**
	 * Keeps only the first tab-separated field of each line.
	 */
	public static String[] readDatFileIOStringTABString1stColumn(String filePath) throws IOException{
		String stFile = readUsingIOString(filePath);
		String []data1 = stFile.split("\n");//改行(最後の行以外)
		
		String[] data = new String[data1.length];

		int counter=0;
		for(int i=0;i<data1.length;i++){
		
		String[] tmp = data1[i].split("\t");
			//remove "\n"
		tmp[tmp.length-1]=tmp[tmp.length-1].trim();
				data[counter]=tmp[0];
		
			counter++;// sample nums
		}
		return data;
	}

	/**
	 * Maps each tab-separated field to the int paired with its first matching entry in genst;
	 * fields matching none stay 0.
	 */
	public static int[][] readDatFileIOStringTABStToInt(String filePath, String[] genst, int[] intst) throws IOException{
		String stFile = readUsingIOString(filePath);
		String []data1 = stFile.split("\n");//改行(最後の行以外)
		
		int[][] data = new int[data1.length][0];

		int counter=0;
		for(int i=0;i<data1.length;i++){
		
		String[] tmp = data1[i].split("\t");
			//remove "\n"
		tmp[tmp.length-1]=tmp[tmp.length-1].trim();
			data[counter] = new int[tmp.length];
			for(int j=0;j<tmp.length;j++){
				for(int k=0;k<genst.length;k++){
					if(tmp[j].equals(genst[k])){
						data[i][j]=intst[k];
						break;
					}
				}
			}
		
			counter++;// sample nums
		}
		return data;
	}
	
	/**
	 * Streams the file line by line, one sample per line and one marker per tab-separated field,
	 * counting into ret[marker][phenotype column][group][genotype]. Line number linecnt is mapped
	 * through sh to a phenotype row, so passing a shuffled sh gives permuted counts.
	 */
	public static int[][][][] CountGenotype(int markernum, String filePath, double[][] phen, String[] genst, int[] intst, int[] sh) throws IOException{
		int [][][][] ret = new int[markernum][phen[0].length][2][3];
		
		InputStream is = new FileInputStream(filePath);
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line = "";
		int linecnt=0;
		try {
		while((line=br.readLine()) != null){
			String[] sepline = line.split("\t");
			sepline[sepline.length-1]=sepline[sepline.length-1].trim();
			for(int i=0;i< sepline.length;i++){
				int tmpgen=0;
				// When several genst entries match, the last one wins.
				for(int j=0;j<genst.length;j++){
					if(sepline[i].equals(genst[j])){
						tmpgen=intst[j];
					}
				}
				for(int j=0;j<phen[0].length;j++){
					// Only genotypes 0 to 2 are counted and phenotype -99 is skipped. The group
					// index is 2 minus the phenotype, so phenotype 1 goes to group 1 and phenotype
					// 2 to group 0.
					if(tmpgen>=0&&tmpgen<=2&&phen[sh[linecnt]][j]!=-99){
						ret[i][j][(int)(phen[sh[linecnt]][j]*-1+2)][tmpgen]++;
					}
				}
				
			}
			
			linecnt++;
		}
		} finally {
			br.close();
		}
		return ret;
	}
	
	
	/**
	 * Same counting as CountGenotype, but fields before startcolumn are skipped and marker indices
	 * start at 0 from startcolumn; it also prints the table sizes.
	 */
	public static int[][][][] CountGenotypeSt(int markernum, String filePath, double[][] phen, String[] genst, int[] intst, int[] sh, int startcolumn) throws IOException{
		System.out.println("markernum="+markernum);
		System.out.println("phen[0].length="+phen[0].length);
		int [][][][] ret = new int[markernum][phen[0].length][2][3];
		
		InputStream is = new FileInputStream(filePath);
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line = "";
		int linecnt=0;
		try {
		while((line=br.readLine()) != null){
			String[] sepline = line.split("\t");
			sepline[sepline.length-1]=sepline[sepline.length-1].trim();
			for(int i=startcolumn;i< sepline.length;i++){
				int tmpgen=0;
				for(int j=0;j<genst.length;j++){
					if(sepline[i].equals(genst[j])){
						tmpgen=intst[j];
					}
				}
				for(int j=0;j<phen[0].length;j++){
					if(tmpgen>=0&&tmpgen<=2&&phen[sh[linecnt]][j]!=-99){
						ret[i-startcolumn][j][(int)(phen[sh[linecnt]][j]*-1+2)][tmpgen]++;
					}
				}
				
			}
			
			linecnt++;
		}
		} finally {
			br.close();
		}
		return ret;
	}

	/**
	 * Reads the bytes available from the file in one read, prints the byte count and the content
	 * decoded with the platform charset, and returns the buffer.
	 */
	public static byte[] readUsingIO(String filePath) throws IOException {
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
        try {
        byte[] data = new byte[in.available()];
        int size = in.read(data);
        System.out.println("size=" + size);
        System.out.println("\ufffd\u64fe\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd : " + new String(data));
        System.out.println("--- \ufffd\u01c2\u074d\ufffd\ufffd\u074a\ufffd\ufffd\ufffd ---");
return data;
        } finally {
        in.close();
        }
        }

	/**
	 * Reads the file into a buffer sized by available() and decodes it with the platform default
	 * charset; every whole-file reader above starts here.
	 */
	public static String readUsingIOString(String filePath) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
		try {
		byte[] data = new byte[in.available()];
		in.read(data);
		String ret = new String(data);
		return ret;
		} finally {
		in.close();
		}
		}

	/**
	 * Returns the number of lines readLine yields, including a last line without a newline.
	 */
	public static int readDatFileCountMarkerNum(String filePath) throws IOException{
		int ret = 0;
		InputStream is = new FileInputStream(filePath);
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line = "";
		try {
		while((line=br.readLine()) != null){
			ret++;
		}
		} finally {
			br.close();
		}
		return ret;
	}
}
