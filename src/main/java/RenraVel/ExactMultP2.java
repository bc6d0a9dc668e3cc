/*
 * Runs a permutation-based genotype association analysis, driven by a tab-separated parameter file
 * named with -par. main loads the parameters into a Conditions object and reads a batch list of
 * genotype files with their marker counts. For each file it slides windows of consecutive marker
 * columns, computing observed test P values, values under shuffled sample indices, Hardy-Weinberg
 * results and genotype counts. Observed and permuted P values are folded into Fisher, Liptak logit
 * and Tippett combination statistics at three scopes: within a window, within a test type, and
 * over everything. Each observed statistic is compared with its permuted values, and results
 * stream to seven writers, with the per-marker table written last.
 */
package RenraVel;

import IxbeMex.MatrixExec;
import IxbeMex.MiscUtil;

import QuaroNo.Calculator;
import QuaroNo.FdrBH;
import QuaroNo.PermutationOP;

import WelraVia.Fisher;
import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class ExactMultP2 {
	/**
	 * Only the -par argument is read; every other setting comes from the parameter file.
	 * Exceptions from reading or parsing are printed and then propagate out of main.
	 */
	public static void main(String[] args) throws Exception{
		String parfile = "";
	
	
		String datFile = "";
		String mapFile = "";
		String configFile = "";
		boolean batchflag = false;
		String[] datFileList = {};
		int seedIn = -99;
		String outfile1 = "";
		String outfile2 = "";
		String outfile3 = "";
		String outfile4 = "";
		String outfile5 = "";
		String outfile6 = "";
		String outfile7 = "";
		
		// Each suffix is appended to one shared base path to name an output file; bw[0] to bw[6]
		// follow this same order.
		String outfile1suf = ".combinationFunction";
		String outfile2suf = ".Fisher4AllIter";
		String outfile3suf = ".permP4AllIter";
		String outfile4suf = ".multiTestP";
		String outfile5suf = ".FisherOrChi4AllIter";
		String outfile6suf = ".perMarker";
		String outfile7suf = ".conditions";
		
		// The value of -par is the argument after it; if -par appears more than once, the last one
		// wins.
		for(int i=0;i<args.length;i++){
			if(args[i].equals("-par"))
				parfile=args[i+1];
			System.out.println("par");
		}
		String[][] parContents = readDatFileIOStringTABString(parfile);
		System.out.println("parContents len "+parContents.length);
		
		
		
		String rootdir="";
		String batchfiledir="";
		String outputdir="";
		String genotypefiledir="";
		String batchFile = "";
		int dattype = 0;
		int seed = -99;
		int iterFromPar = 1000;
		// Each row holds a key in field 0 and its value in field 1. Keys are matched exactly,
		// unknown keys are ignored, and a repeated key keeps its last value. dattype, seed and
		// iter go through Integer.parseInt, so a non-integer value throws NumberFormatException.
		for(int i=0;i<parContents.length;i++){
			System.out.println("i "+i);
			System.out.println(parContents[i][0]);
			System.out.println(parContents[i].length);
			if(parContents[i][0].equals("rootdir"))
				rootdir=parContents[i][1];
			if(parContents[i][0].equals("batchfiledir"))
				batchfiledir=parContents[i][1];
			if(parContents[i][0].equals("outputdir"))
				outputdir=parContents[i][1];
			if(parContents[i][0].equals("genotypefiledir"))
				genotypefiledir=parContents[i][1];
			
			if(parContents[i][0].equals("batchfile"))
				batchFile=parContents[i][1];
			if(parContents[i][0].equals("dattype"))
				dattype=Integer.parseInt(parContents[i][1]);
			if(parContents[i][0].equals("seed"))
				seed=Integer.parseInt(parContents[i][1]);
			System.out.println("seed");
			if(parContents[i][0].equals("iter"))
				iterFromPar = Integer.parseInt(parContents[i][1]);
		}	
		System.out.println("out");		
		// dattype goes to the Conditions constructor, and the parsed values then overwrite its
		// path, seed and permutation fields. cd.perm sets how many permutations every window runs
		// and sizes every permutation array.
		Conditions cd = new Conditions(dattype);
		cd.rootdir = rootdir;
		cd.batchfiledir=batchfiledir;
		cd.outputdir=outputdir;
		cd.genotypefiledir=genotypefiledir;
		cd.batchfile=batchFile;
		cd.seed=seed;
		cd.perm = iterFromPar;
		System.out.println("iterFromPar "+cd.perm);
		
		String testst = Conditions.StringConditions(cd, "\t","\n");
		System.out.println("testst \n"+testst);
		

		
		// batchflag is forced true, so the single-file branches are not taken. The output base is
		// rootdir + outputdir + the batch file name as given in the parameter file, built before
		// batchFile is replaced by its full path below. For example, r/ + out/ + b1 gives
		// r/out/b1.perMarker.
		batchflag = true;
		if (outfile1.equals("")){
			if (!batchflag){
				outfile1=datFile+outfile1suf;
				outfile2=datFile+outfile2suf;
				outfile3=datFile+outfile3suf;
				outfile4=datFile+outfile4suf;
				outfile5=datFile+outfile5suf;
				outfile6=datFile+outfile6suf;
				outfile7=datFile+outfile7suf;
			}	
			else{
				outfile1=cd.rootdir+cd.outputdir+batchFile+outfile1suf;
				outfile2=cd.rootdir+cd.outputdir+batchFile+outfile2suf;
				outfile3=cd.rootdir+cd.outputdir+batchFile+outfile3suf;
				outfile4=cd.rootdir+cd.outputdir+batchFile+outfile4suf;
				outfile5=cd.rootdir+cd.outputdir+batchFile+outfile5suf;
				outfile6=cd.rootdir+cd.outputdir+batchFile+outfile6suf;
				outfile7=cd.rootdir+cd.outputdir+batchFile+outfile7suf;
			}	
		}	
		

		// Writers start as null so the finally block can tell which ones were opened.
		BufferedWriter[] bw = new BufferedWriter[7];
		bw[0]=null;
		bw[1]=null;
		bw[2]=null;
		bw[3]=null;
		bw[4]=null;
		bw[5]=null;
		bw[6]=null;

		System.out.println("Files are being processed.");
		int numInfile = 1;
		int numMarker = 0;
		double[][] data = new double[0][0];
		String[][] batchFiles = new String[0][0];
		int[] numMarkers = new int[0];

		if (batchflag){
			// Each batch row names a genotype file in field 0, relative to genotypefiledir, and
			// gives its marker count in field 1.
			batchFile=cd.rootdir+cd.batchfiledir+cd.batchfile;
			System.out.println(">>"+batchFile+"<<");
			batchFiles= readDatFileIOStringTABString(batchFile);
			numInfile = batchFiles.length;
			numMarkers = new int[batchFiles.length];
			datFileList= new String[numInfile];
			for(int i=0;i<numMarkers.length;i++){
				datFileList[i]=cd.rootdir+cd.genotypefiledir+batchFiles[i][0];
				numMarkers[i]=Integer.parseInt(batchFiles[i][1]);
				// numMarker counts every window over all files. For each width s from limitst to
				// limitst+limitend, a file with n markers has n-s+1 start positions, or none if s
				// exceeds n. With n=10, limitst=1 and limitend=1 this gives 10 + 9 = 19. The total
				// sizes every per-window array indexed by markercounter.
				for(int s=cd.limitst;s<=cd.limitst+cd.limitend;s++)
					numMarker += Math.max(0, numMarkers[i]-s+1);
			}
		}
		else{
			datFileList = new String[numInfile];
			datFileList[0]=datFile;
			data= readDatFileIOStringCD(datFile,cd);
			numMarker = data[0].length -1;
		}	

		try{
			bw[0]= new BufferedWriter(new FileWriter(outfile1));
			bw[1]= new BufferedWriter(new FileWriter(outfile2));
			bw[2]= new BufferedWriter(new FileWriter(outfile3));
			bw[3]= new BufferedWriter(new FileWriter(outfile4));
			bw[4]= new BufferedWriter(new FileWriter(outfile5));
			bw[5]= new BufferedWriter(new FileWriter(outfile6));
			bw[6]= new BufferedWriter(new FileWriter(outfile7));
			
			// seedIn is still -99 here, so the seed from the parameter file is kept.
			cd.numMarker=numMarker;
			if(seedIn!=-99)
				cd.seed=seedIn;
			cd.infiles = new String[datFileList.length];
			for(int i=0;i<cd.infiles.length;i++)
				cd.infiles[i]=datFileList[i];
			int markercounter = 0;
			int[] nonsh = {};
			int[] sh = {};
			// These arrays hold one row per window, in the order windows are visited.
			// genotypecount holds six counts: case 11, 12, 22, then control 11, 12, 22, matching
			// the per-marker header. The four-column arrays hold one value per test type: 2x3,
			// allele, dominant, recessive.
			int[][] genotypecount = new int[cd.numMarker][3*2];
			double[][] HWEP = new double[cd.numMarker][3];
			double[][] statChi2 = new double[cd.numMarker][4];
			double[][] permPfromChiOrFisher= new double[cd.numMarker][4];
			double[][] chiOrFisherP = new double[cd.numMarker][4];
			double[][] FishertestP = new double[cd.numMarker][4];
			String[][] snpID = new String[cd.numMarker][3];
			double chiFisherThres = 5;
			int[][] fDRP = new int[cd.numMarker][4];
			double[][] TippettePType= new double[cd.numMarker][4];
			double[][] TippettePMarker= new double[cd.numMarker][4];
			double[][] TippettePAll= new double[cd.numMarker][4];
			
			// Column 0 accumulates Fisher's -2 sum ln p, and column 1 the Liptak logit sum
			// ln((1-p)/p). Column 2 keeps the largest 1-p, which is one minus the smallest p. Zero
			// arrays hold observed values and Perm arrays one row per permutation. Marker covers
			// one window, while Type (one row per test type) and All accumulate across every
			// window and file.
			double[] CombFuncMarkerZero= new double[3];
			double[][] CombFuncMarkerPerm= new double[cd.perm][3];
			double[][] CombFuncTypeZero= new double[4][3];
			double[][][] CombFuncTypePerm= new double[cd.perm][4][3];
			double[] CombFuncAllZero= new double[3];
			double[][] CombFuncAllPerm= new double[cd.perm][3];
			
			double[][] multMarkerP=new double[cd.numMarker][CombFuncMarkerZero.length];
			double[][] multTypeP=new double[CombFuncTypeZero.length][CombFuncTypeZero[0].length];
			double[] multAllP=new double[CombFuncAllZero.length];
			
			String PermHeader = "SNPID[0]\t[1]\t[2]\tT1_2x3\tallele\tdominant\trecessive\t,T2_2x3...\n";
			out3File(bw[2], PermHeader);
			
			String multPHeader = "MultiTest\tFisher\tLiptakLogit\tTippette\tSNPID[0]\t[1]\t[2]\n";
			out3File(bw[3], multPHeader);
			
			// Each file is read again here; the batch loop above only built paths and marker
			// counts.
			for(int aa =0;aa<datFileList.length;aa++){
				data = new double[0][0];
				data= readDatFileIOStringCD(datFileList[aa],cd);
				// Sample count, index arrays and case/control counts come from the first file
				// only, so later files must have the same rows in the same order.
				if(aa==0){
					cd.numSample=data.length;
					nonsh = new int[cd.numSample];
					sh = new int[cd.numSample];
					// nonsh is the identity index 0..numSample-1 and stays unshuffled for the
					// observed statistics; sh is the copy that gets permuted.
					for(int i=0;i<sh.length;i++){
						nonsh[i]=i;
						sh[i]=i;
					}
					// Phenotype values are compared after truncation to int. A row matching
					// neither DataPhenovalue entry is counted in numSample but in neither group.
					for(int bb=0;bb<data.length;bb++){
						if((int)data[bb][0]==cd.DataPhenovalue[0]){
							cd.numCase++;
						}
						else if((int)data[bb][0]==cd.DataPhenovalue[1]){
							cd.numControl++;
						}
					}
					
					// The conditions file is written once, after the case and control counts are
					// known, and closed at once. Closing it again in the finally block has no
					// effect.
					String stcond = Conditions.StringConditions(cd, "\t","\n");
					out3File(bw[6], stcond);
					stcond = "inFiles\t";
					out3File(bw[6], stcond);
					for(int i=0;i<cd.infiles.length;i++){
						stcond=cd.infiles[i]+"\t";
						out3File(bw[6], stcond);
					}
					out3File(bw[6], "\n");
					bw[6].close();
				}

				// i is the window width, running from limitst to limitst+limitend inclusive.
				int endnum = cd.limitst + cd.limitend;
				for(int i=cd.limitst;i<=endnum;i++){
					int[] combination = new int[i];
					// tmpint is how many start positions the loaded columns allow: 5 marker
					// columns with width 2 give 4, so j runs 1..4 unless numMarkers[aa] is
					// smaller. j indexes data columns, and column 0 is the phenotype, so the first
					// marker is column 1.
					int tmpint = (data[0].length -1)-i+1;
					for(int j=1;j<=Math.min(numMarkers[aa]-i+1, tmpint);j++){	
						// Window-scope combination arrays are made fresh for every window, while
						// the Type and All arrays keep accumulating.
						CombFuncMarkerZero= new double[3];
						CombFuncMarkerPerm= new double[cd.perm][3];
						snpID[markercounter][0]=datFileList[aa];
						snpID[markercounter][1]=i+"";
						snpID[markercounter][2]=j+"";
						
						System.out.println("The "+markercounter+"th marker");
						// combination holds the consecutive columns j..j+i-1; width 3 starting at
						// j=4 gives 4, 5, 6.
						for(int k=0;k<combination.length;k++){
							combination[k]=j+k;
						}
						double[] tmpChi2 = new double[4];
						double[] tmpStatAndGenotypecount;
						// Observed statistics use the identity index nonsh. PSetGenocountFisher
						// returns four test statistics in slots 0-3 followed by the genotype
						// counts; the loops below split these into tmpChi2 and genotypecount.
						tmpStatAndGenotypecount=SingleSNPCalculator.PSetGenocountFisher(cd, data, nonsh, 0, combination,cd.UNKNOWN);
						chiOrFisherP[markercounter]=SingleSNPCalculator.PSetChiOrFisher(cd, data, nonsh, 0, combination, cd.UNKNOWN, chiFisherThres);
						FishertestP[markercounter]=SingleSNPCalculator.Fisher(cd, data, nonsh, 0, combination, cd.UNKNOWN);
						
						for(int k=4;k<tmpStatAndGenotypecount.length;k++){
							genotypecount[markercounter][k-4]=(int)tmpStatAndGenotypecount[k];
						}
						HWEP[markercounter] = SingleSNPCalculator.HWE(cd, data, nonsh, 0, combination, cd.UNKNOWN);

						for(int k=0;k<4;k++){
							tmpChi2[k]=tmpStatAndGenotypecount[k];
						}
						// The generator is reseeded with cd.seed for every window and sh restarts
						// from the identity, so every window runs against the same series of
						// shuffles.
						MersenneTwisterFast mz = new MersenneTwisterFast(cd.seed);
						
						double[][] tmpChiOrFisherPerm = new double[cd.perm][4];
						double[][] tmpFisherPerm = new double[cd.perm][4];
						
						sh = MiscUtil.DeepCopyInt1(nonsh);
						for(int m=0;m<cd.perm;m++){
							if(m%100==0){
								System.out.println("The "+m+"-th iterations");
							}
							// Each shuffle acts on sh as the previous one left it. The shuffled
							// index is then passed in the position where nonsh was used for the
							// observed values.
							PermutationOP.shuffleMZ(sh, mz);		
							tmpChiOrFisherPerm[m]=SingleSNPCalculator.PSetChiOrFisher(cd, data, sh, 0, combination, cd.UNKNOWN, chiFisherThres);
							tmpFisherPerm[m]=SingleSNPCalculator.Fisher(cd, data, sh, 0, combination, cd.UNKNOWN);
							
						}
						// tmpPList holds, for each of the four test types, the permutation P of
						// the observed chi-or-Fisher result against the cd.perm permuted results.
						// tmpAllP holds one row of four P values per permutation, derived from the
						// permuted results alone. It serves below as the null values of the
						// combination statistics.
						double[] tmpPList = Calculator.PermP2ListHemiReverse(chiOrFisherP[markercounter], tmpChiOrFisherPerm);
						double[][] tmpAllP = new double[0][0];
						tmpAllP = Calculator.PermP2HemiListPermReverse(tmpChiOrFisherPerm);
						
						String tmpstatPermSt = "";
						String tmpstatFisherSt = "";
						String tmpstatFisherOrChiSt = "";
						// Each window writes one line to the perm-P, Fisher and chi-or-Fisher
						// files, prefixed with the file, the width and the start column.
						tmpstatPermSt=snpID[markercounter][0]+"\t"+snpID[markercounter][1]+"\t"+snpID[markercounter][2]+"\t";
						tmpstatFisherSt=snpID[markercounter][0]+"\t"+snpID[markercounter][1]+"\t"+snpID[markercounter][2]+"\t";
						tmpstatFisherOrChiSt=snpID[markercounter][0]+"\t"+snpID[markercounter][1]+"\t"+snpID[markercounter][2]+"\t";
						out3File(bw[2], tmpstatPermSt);
						out3File(bw[1], tmpstatFisherSt);
						out3File(bw[4], tmpstatFisherOrChiSt);
						
						// The perm-P file is written by permutation: four values, then a comma.
						// The Fisher and chi-or-Fisher files are written by test type: all
						// permutations, then a comma.
						for(int c=0;c<tmpAllP.length;c++){
							for(int d=0;d<tmpAllP[c].length;d++){
								tmpstatPermSt = tmpAllP[c][d]+"\t";
								out3File(bw[2], tmpstatPermSt);
							}
							tmpstatPermSt=",";
							out3File(bw[2], tmpstatPermSt);
						}
						for(int d=0;d<tmpFisherPerm[0].length;d++){
							for(int c=0;c<tmpFisherPerm.length;c++){
								tmpstatFisherSt = tmpFisherPerm[c][d]+"\t";
								out3File(bw[1], tmpstatFisherSt);
								
								tmpstatFisherOrChiSt = tmpChiOrFisherPerm[c][d]+"\t";
								out3File(bw[4], tmpstatFisherOrChiSt);
							}
							tmpstatFisherSt = ",";
							tmpstatFisherOrChiSt = ",";
							out3File(bw[1], tmpstatFisherSt);
							out3File(bw[4], tmpstatFisherOrChiSt);
						}
						tmpstatPermSt = "\n";

						
						tmpstatFisherSt="\n";
						tmpstatFisherOrChiSt = "\n";
						out3File(bw[2], tmpstatPermSt);
						out3File(bw[1], tmpstatFisherSt);
						out3File(bw[4], tmpstatFisherOrChiSt);
						
						// combination functions (Fisher, Liptak logit, Tippett) of the observed permutation P values
						for(int c=0;c<tmpPList.length;c++){
							// Test types whose observed P is UNKNOWN are left out of every sum. P
							// values of exactly 0 or 1 are moved in by DEV, because ln 0 and the
							// logit of 0 or 1 are infinite. For p = 0.05 the Fisher term is -2 ln
							// 0.05 ≈ 5.99, the logit term ln(0.95/0.05) ≈ 2.94, and the Tippett
							// candidate 0.95.
							double vvv = tmpPList[c];
							if(tmpPList[c]!=cd.UNKNOWN){
								if(vvv==0.0){
									vvv=MiscUtilY.DEV;
								}
								else if(vvv==1.0){
									vvv=1.0-MiscUtilY.DEV;
								}
								CombFuncTypeZero[c][0]+= -2.0*Math.log(vvv);
								CombFuncAllZero[0]+= -2.0*Math.log(vvv);
								CombFuncMarkerZero[0]+= -2.0*Math.log(vvv);
								
								CombFuncTypeZero[c][1] += Math.log((1.0-vvv)/vvv);
								CombFuncAllZero[1] += Math.log((1.0-vvv)/vvv);
								CombFuncMarkerZero[1] += Math.log((1.0-vvv)/vvv);
								
								// Type keeps the largest 1-p for each test type, and the first
								// window sets it outright. All starts from the first window's
								// first type. Marker is set at c == 0, so it covers only the
								// current window's types.
								if(markercounter==0)
									CombFuncTypeZero[c][2]=1.0-vvv;
								else if(CombFuncTypeZero[c][2]<1.0-vvv)
									CombFuncTypeZero[c][2]=1.0-vvv;		
								
								if (markercounter==0&&c==0)
									CombFuncAllZero[2] =1.0-vvv;
								else if(CombFuncAllZero[2]<1.0-vvv)
									CombFuncAllZero[2]=1.0-vvv;
								
								if (c==0)
									CombFuncMarkerZero[2] =1.0-vvv;
								else if(CombFuncMarkerZero[2]<1.0-vvv)
									CombFuncMarkerZero[2]=1.0-vvv;
								
							}
						}
						// the same combination functions for every permutation
						for(int d=0;d<tmpAllP.length;d++){
							for(int c=0;c<tmpAllP[d].length;c++){
								
								// Each permutation row d is folded the same way as the observed
								// values, so every permuted statistic is built exactly like its
								// observed counterpart.
								double vvv = tmpAllP[d][c];
								if(tmpAllP[d][c]!=cd.UNKNOWN){
									if(vvv==0.0){
										vvv=MiscUtilY.DEV;
									}
									else if(vvv==1.0){
										vvv=1.0-MiscUtilY.DEV;
									}
									CombFuncTypePerm[d][c][0]+= -2.0*Math.log(vvv);
									CombFuncAllPerm[d][0]+= -2.0*Math.log(vvv);
									CombFuncMarkerPerm[d][0]+= -2.0*Math.log(vvv);
									
									CombFuncTypePerm[d][c][1] += Math.log((1.0-vvv)/vvv);
									CombFuncAllPerm[d][1] += Math.log((1.0-vvv)/vvv);
									CombFuncMarkerPerm[d][1] += Math.log((1.0-vvv)/vvv);
									
									if(markercounter==0)
										CombFuncTypePerm[d][c][2]=1.0-vvv;
									else if(CombFuncTypePerm[d][c][2]<1.0-vvv)
										CombFuncTypePerm[d][c][2]=1.0-vvv;
									
									if (markercounter==0&&c==0)
										CombFuncAllPerm[d][2] =1.0-vvv;
									else if(CombFuncAllPerm[d][2]<1.0-vvv)
										CombFuncAllPerm[d][2]=1.0-vvv;
									
									if (c==0)
										CombFuncMarkerPerm[d][2] =1.0-vvv;
									else if(CombFuncMarkerPerm[d][2]<1.0-vvv)
										CombFuncMarkerPerm[d][2]=1.0-vvv;
									
								}
							}
						}
						statChi2[markercounter] = MiscUtil.DeepCopyDouble1(tmpChi2);
						permPfromChiOrFisher[markercounter]=MiscUtil.DeepCopyDouble1(tmpPList);
						System.out.println("Marker Mult");
						
						out3File(bw[3], "MultiTest_in_Marker\t");
						// For each combination function m, the window's observed value is compared
						// with that function's values over all permutations, giving a window-level
						// multiple-test P. The logit sum (m == 1) can be negative, so only the
						// Fisher and Tippett values are raised to DEV.
						for(int m=0;m<multMarkerP[0].length;m++){
							double[] tmpT = new double[CombFuncMarkerPerm.length];
							for(int d=0;d<tmpT.length;d++){
								tmpT[d]=CombFuncMarkerPerm[d][m];
							}
							double vvv=CombFuncMarkerZero[m];
							// Observed Fisher and Tippett statistics below DEV are raised to DEV
							// before they are set against the permutation values.
							if(m!=1&&vvv<MiscUtilY.DEV)
								vvv=MiscUtilY.DEV;
							multMarkerP[markercounter][m] = Calculator.PermP2Hemi(vvv, tmpT);
							String outT = multMarkerP[markercounter][m]+"\t";
							out3File(bw[3], outT);
						}
						System.out.println("Marker Mult Done");
						String outT2=snpID[markercounter][0]+"\t"+snpID[markercounter][1]+"\t"+snpID[markercounter][2]+"\t";
						out3File(bw[3], outT2);
						out3File(bw[3], "\n");
						
						System.out.println("CombFuncMarkerPerm");
						System.out.println("TippettePMarker.length "+TippettePMarker.length);
						// tmpTP turns each permutation's largest 1-p back into that permutation's
						// smallest P within the window. Each test type's permutation P, floored at
						// DEV, is compared with these minima. One minus the PermP2Hemi result
						// becomes the in-window Tippett P.
						double[] tmpTP = new double[CombFuncMarkerPerm.length];
						for(int d=0;d<tmpTP.length;d++){
							tmpTP[d]=1.0-CombFuncMarkerPerm[d][2];
						}
						for(int c =0;c<TippettePMarker[markercounter].length;c++){
							double vvv=permPfromChiOrFisher[markercounter][c];
							if(vvv<MiscUtilY.DEV)
								vvv=MiscUtilY.DEV;
							double vvv2 = vvv;
							TippettePMarker[markercounter][c]=1.0-Calculator.PermP2Hemi(vvv2, tmpTP);
						}
	
						System.out.println("CombFuncMarkerPerm Done");
						markercounter++;
					}
				}
			}

			
			
			
			
			
			
			// Column 0 of each Fisher row is taken. Everything from here to the end of the loop
			// below only prints to the console.
			double [] FisherPHemi = new double[FishertestP.length];
			for(int m=0;m<FisherPHemi.length;m++)
				FisherPHemi[m]=FishertestP[m][0];
			double minFisher = WelraVia.Calculator.min(FisherPHemi);
			System.out.println("minFisher\t"+minFisher);
			double[] probMoreThanMin  = new double[genotypecount.length];
			double cutoff = 0.1;
			System.out.println("cutoff\t"+cutoff);
			for(int c=0;c<FisherPHemi.length;c++){
				double logProbsum=0;
				// For window c, every window k gets a 2x2 allele table. The case row is 2*n11+n12
				// and n12+2*n22, and the control row is built the same way; case counts 10, 20, 30
				// give 40 and 80. Fisher.ProbMoreThanGiven is called only when FisherPHemi[c] is
				// below cutoff. Probability combines the per-table values as 1 minus the product
				// of (1 - value), accumulated as a sum of logs.
				for(int k=0;k<genotypecount.length;k++){
					int[][] tmptable = {{genotypecount[k][0]*2+genotypecount[k][1],genotypecount[k][1]+2*genotypecount[k][2]},{genotypecount[k][3]*2+genotypecount[k][4],genotypecount[k][4]+2*genotypecount[k][5]}};
					for(int i=0;i<tmptable.length;i++){
					}
					if(FisherPHemi[c]<cutoff)
						probMoreThanMin[k]=Fisher.ProbMoreThanGiven(tmptable, FisherPHemi[c]);
					else
						probMoreThanMin[k]=9;
					double tmplog = Math.log(1-probMoreThanMin[k]);
					logProbsum+=tmplog;
				}
				double Probability = 1-Math.exp(logProbsum);
				int[][] tmptable = { {genotypecount[c][0], genotypecount[c][1], genotypecount[c][2]},
						{ genotypecount[c][3], genotypecount[c][4], genotypecount[c][5]} } ;
				String genocountst = "";
				for(int i=0;i<tmptable.length;i++){
					for(int j=0;j<tmptable[i].length;j++){
						genocountst=genocountst+tmptable[i][j]+"\t";
					}
				}
				System.out.println(genocountst+"\t"+FisherPHemi[c]+"\t"+"PROBABILITY=\t"+Probability);
			}			
			// The combination-function file has a T0 row of observed values and one T<m> row per
			// permutation. Each row holds the All triple, then the four Type triples, each group
			// closed by a comma.
			String cfz = "Ti\tAll_Fisher\tLiptakLogit\tTippette\t,2x3_Fisher\tLiptakLogit\tTippette\t,allele_Fisher\tLiptakLogit\tTippette\t,dominant_Fisher\tLiptakLogit\tTippette\t,reccesive_Fisher\tLiptakLogit\tTippette\t,\n";
			out3File(bw[0], cfz);
	

			cfz = "T0(obs)\t";
			out3File(bw[0], cfz);
			for(int m=0;m<CombFuncAllZero.length;m++){

				cfz = CombFuncAllZero[m]+"\t";
				out3File(bw[0], cfz);
			}
			cfz = ",";
			out3File(bw[0], cfz);
			for(int m=0;m<CombFuncTypeZero.length;m++){
				for(int c=0;c<CombFuncTypeZero[m].length;c++){
					cfz = CombFuncTypeZero[m][c]+"\t";
					out3File(bw[0], cfz);
				}
				cfz = ",";
				out3File(bw[0], cfz);
			}
			cfz = "\n";
			out3File(bw[0], cfz);

			for(int m=0;m<CombFuncAllPerm.length;m++){
				
				for(int c=0;c<CombFuncAllPerm[m].length;c++){
				}
			}
			
			
			for(int m=0;m<CombFuncTypePerm.length;m++){
				cfz = "T"+m+"\t";
				out3File(bw[0], cfz);
				for(int c=0;c<CombFuncAllPerm[m].length;c++){
					cfz = CombFuncAllPerm[m][c]+"\t";
					out3File(bw[0], cfz);
				}
				cfz = ",";
				out3File(bw[0], cfz);
				for(int c=0;c<CombFuncTypePerm[m].length;c++){
					for(int d=0;d<CombFuncTypePerm[m][c].length;d++){
						cfz = CombFuncTypePerm[m][c][d]+"\t";
						out3File(bw[0], cfz);
					}
					cfz = ",";
					out3File(bw[0], cfz);
				}
				cfz = "\n";
				out3File(bw[0], cfz);
			}
	
			// The In_All row and the four In_Type rows compare observed All and Type statistics
			// with their permutation values, as the per-window rows do. The logit column, index 1,
			// is again left unfloored.
			out3File(bw[3], "In_All\t");
			for(int m=0;m<multAllP.length;m++){
				double[] tmpT = new double[CombFuncAllPerm.length];
				for(int d=0;d<tmpT.length;d++){
					tmpT[d]=CombFuncAllPerm[d][m];				
				}	
				double vvv=CombFuncAllZero[m];
				if(m!=1&&vvv<MiscUtilY.DEV)
					vvv=MiscUtilY.DEV;
				multAllP[m] = Calculator.PermP2Hemi(vvv, tmpT);
				String outT = multAllP[m]+"\t";
				out3File(bw[3], outT);
			}
			out3File(bw[3], "\n");
			
			for(int m=0;m<multTypeP.length;m++){
				out3File(bw[3], "In_Type\t");
				for(int c=0;c<multTypeP[m].length;c++){
					double[] tmpT = new double[CombFuncTypePerm.length];
					for(int d=0;d<tmpT.length;d++){
						tmpT[d]=CombFuncTypePerm[d][m][c];
					}	
					double vvv=CombFuncTypeZero[m][c];
					if(c!=1&&vvv<MiscUtilY.DEV)
						vvv=MiscUtilY.DEV;
					multTypeP[m][c] = Calculator.PermP2Hemi(vvv, tmpT);
					String outT = multTypeP[m][c]+"\t";
					out3File(bw[3], outT);
				}
				
				out3File(bw[3], "\n");
			}
			
			// For each permutation, one minus the largest 1-p gives the smallest P over all
			// windows, and over each test type separately. Each window's permutation P per type,
			// floored at DEV, is compared with these minima. One minus the PermP2Hemi result is
			// stored as the in-type and in-all Tippett P.
			double[] tmpAllTippette= new double[cd.perm];
			double[][] tmpTypeTippette= new double[4][cd.perm];
			for(int m=0;m<CombFuncAllPerm.length;m++){
				tmpAllTippette[m]=1.0-CombFuncAllPerm[m][2];
				tmpTypeTippette[0][m]=1.0-CombFuncTypePerm[m][0][2];
				tmpTypeTippette[1][m]=1.0-CombFuncTypePerm[m][1][2];
				tmpTypeTippette[2][m]=1.0-CombFuncTypePerm[m][2][2];
				tmpTypeTippette[3][m]=1.0-CombFuncTypePerm[m][3][2];
			}	
			for(int m=0;m<TippettePType.length;m++){
				for(int c =0;c<TippettePType[m].length;c++){
					double vvv=permPfromChiOrFisher[m][c];
					if(vvv<MiscUtilY.DEV)
						vvv=MiscUtilY.DEV;
					double vvv2 = vvv;
					TippettePType[m][c]=1.0-Calculator.PermP2Hemi(vvv2, tmpTypeTippette[c]);
					TippettePAll[m][c]=1.0-Calculator.PermP2Hemi(vvv2, tmpAllTippette);
				}
			}

			// threlist holds kizami evenly spaced thresholds from 0 up to, but not including, 1;
			// kizami 100 gives 0, 0.01, ..., 0.99. The length is kizami truncated to int. The int
			// matrix from FdrBHtest2List is transposed so that each row belongs to one window.
			double kizami = cd.kizami;
			double[] threlist = new double[(int)kizami];
			for(int m=0;m<threlist.length;m++){
				
				threlist[m] = (m)*1/kizami;
			}
			int[][] tmpTandemPI2 = FdrBH.FdrBHtest2List(permPfromChiOrFisher, threlist);
			fDRP = MatrixExec.TransversmatInt(tmpTandemPI2);
			// Each per-marker row follows this header: window ID, six genotype counts, allele
			// frequencies, HWE values, odds ratios with bounds, statistics, chi-or-Fisher P,
			// Fisher P, permutation P, the window-level multiple-test P values, the three Tippett
			// groups and the FDR values.
			String PerMarkerFielHeader = "SNPID[0]\t[1]\t[2]\tCase_11\t12\t22\tControl_11\t12\t22\tAlleleFreq_case\tControl\tSum\tHWE-Exact_Case\tControl\tSum\tOR_1vs2\t95lower\t95upper\tOR_11vs22\t95lower\t95upper\tOR_12vs22\t95lower\t95upper\tOR_11vs12\t95lower\t95upper\tOR_dominant(11+12vs22)\t95lower\t95upper\tOR_recessive(11vs12+22)\t95lower\t95upper\tChiSquare_2x3\tallele\tdominant\trecessive\tChi2-P_or_Fisher_2x3\tallele\tdominant\trecessive\tFisher_2x3\tallele\tdominat\trecessive\tPermutationP_2x3\tallele\tdominant\trecessive\tType-group_multP_Fisher\tLiptakLogit\tTippette\tTippette_InMarker_2x3\tallele\tdominant\trecessive\tTippette_InType_2x3\tallele\tdominant\trecessive\tTippette_InAll_2x3\tallele\tdominant\trecessive\tFDR_P_2x3\tallele\tdominant\trecessive\t\n";
			out3File(bw[5], PerMarkerFielHeader);		
			for(int m=0;m<fDRP.length;m++){
				String snplabel = snpID[m][0]+"\t"+snpID[m][1]+"\t"+snpID[m][2]+"\t";
				out3File(bw[5], snplabel);
				for(int c=0;c<genotypecount[m].length;c++){
					String outtsat = genotypecount[m][c]+"\t";
					out3File(bw[5], outtsat);
				}
				double[][] orWith95;
				// The six counts are reshaped into 2 rows (case, control) by 3 genotype columns
				// for the odds-ratio and allele-frequency helpers.
				int[][] tmpgenotable = MatrixExec.Vec2MatNxM(genotypecount[m], 2, 3);
				orWith95 = SingleSNPCalculator.ORset(tmpgenotable);
				
				double[] alleleFreq = SingleSNPCalculator.alleleFreqSet(tmpgenotable);
				for(int c=0;c<alleleFreq.length;c++){
					String outtsat = alleleFreq[c]+"\t";
					out3File(bw[5], outtsat);
				}
				for(int c=0;c<HWEP[m].length;c++){
					String outtsat = HWEP[m][c]+"\t";
					out3File(bw[5], outtsat);
				}
				
				for(int c=0;c<orWith95.length;c++){
					for(int d=0;d<orWith95[c].length;d++){
						String or95 = orWith95[c][d]+"\t";
						out3File(bw[5], or95);
					}
				}
				for(int c=0;c<statChi2[m].length;c++){
					String outtstat = statChi2[m][c]+"\t";
					out3File(bw[5], outtstat);
				}
				for(int c=0;c<chiOrFisherP[m].length;c++){
					String outtstat = chiOrFisherP[m][c]+"\t";
					out3File(bw[5], outtstat);
				}				
				for(int c=0;c<FishertestP[m].length;c++){
					String outtstat = FishertestP[m][c]+"\t";
					out3File(bw[5], outtstat);
				}
				for(int c=0;c<permPfromChiOrFisher[m].length;c++){
					String outtstat = permPfromChiOrFisher[m][c]+"\t";
					out3File(bw[5], outtstat);
				}
				
				for(int c=0;c<multMarkerP[m].length;c++){
					String outT = multMarkerP[m][c]+"\t";
					out3File(bw[5], outT);
				}
				
				
				for(int c=0;c<TippettePMarker[m].length;c++){
					String outT = TippettePMarker[m][c]+"\t";
					out3File(bw[5], outT);
				}
				for(int c=0;c<TippettePType[m].length;c++){
					String outT = TippettePType[m][c]+"\t";
					out3File(bw[5], outT);
				}
				for(int c=0;c<TippettePAll[m].length;c++){
					String outT = TippettePAll[m][c]+"\t";
					out3File(bw[5], outT);
				}
				
				
				for(int c=0;c<fDRP[m].length;c++){
					String ttt = "";
					String ppp = "";
					// FDR entries are integers written divided by kizami; 5 with kizami 100 is
					// written as 0.05.
					double tmpvalue = fDRP[m][c]/kizami;
					ttt = ttt+tmpvalue+"\t";
					out3File(bw[5], ttt);
				}
				out3File(bw[5], "\n");
			}



			// bw[6] was already closed once the conditions were written.
			bw[0].close();
			bw[1].close();
			bw[2].close();
			bw[3].close();
			bw[4].close();
			bw[5].close();
			
		}
		catch(Exception e){
			System.out.println(e);
			throw e;
		}
		finally{
			// Runs on success and failure alike, closing each writer opened so far. A close
			// failure is only printed, so the remaining writers still get closed.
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
	}
	
	/**
	 * Write errors are printed and swallowed, so a failed write does not stop the run but leaves
	 * that output short.
	 */
	public static void out3File(BufferedWriter bw1, String st){
		try{
			bw1.write(st);
			
		}catch(Exception e){
			System.out.println(e);
		}
		
	}
	

	
	
	/**
	 * Reads a comma-separated file whose first line is a header, and skips field 0 of each row.
	 * Field 1 maps phenotype 1 to -1.0 and 2 to 1.0. Later fields map 1/1, 1/2, 2/2 and 0/0 to 1,
	 * 0, -1 and -9. A field matching no code stays 0.0, so the row s1,2,1/2,2/2 becomes [1.0, 0.0,
	 * -1.0].
	 */
	public static double[][] readDatFileIOString(String filePath)throws IOException{
		String stFile = readUsingIOString(filePath);
		String[] data1 = stFile.split("\n");	
		System.out.println("samples "+data1.length);
		String[] phenotype = {"1","2"};
		double[] phenovalue = {-1.0,1.0};
		String[] genotype = {"1/1","1/2","2/2","0/0"};
		double[] genovalue = {1.0,0.0,-1.0,-9.0};
		
		double[][] data = new double[data1.length-1][0];
		int counter=0;
		for(int i=1;i<data1.length;i++){
			String[] tmp = data1[i].split(",");

			//CRLF
			tmp[tmp.length-1] = tmp[tmp.length-1].trim();
			data[counter] = new double[tmp.length-1];
			for(int j=1;j<tmp.length;j++){
				if(j==1){
					for(int k=0;k<phenotype.length;k++){
						if(tmp[j].equals(phenotype[k]))
							data[counter][j-1]=phenovalue[k];
					}
				}

				else{
					for(int k=0;k<genotype.length;k++){
						if(tmp[j].equals(genotype[k]))
							data[counter][j-1]=genovalue[k];
					}
				}
			}
			counter++;

		}

		int numsnp = data[0].length-1;		
		return data;
	}
	
	
	
	/**
	 * Reads a delimited genotype file according to cd: an optional header line, a phenotype
	 * column, and genotype columns starting at datGenotypeCol. Every datDataset consecutive
	 * columns form one genotype. Each row becomes [phenotype value, genotype values...], using the
	 * InPhenotype/DataPhenovalue and InGenotype/DataGenovalue code tables.
	 */
	public static double[][] readDatFileIOStringCD(String filePath, Conditions cd)throws IOException{
		String stFile = readUsingIOString(filePath);
		String[] data1 = stFile.split("\n");	
		String[] phenotype = MiscUtil.DeepCopyString1(cd.InPhenotype);
		double[] phenovalue = MiscUtil.DeepCopyDouble1(cd.DataPhenovalue);
		String[] genotype = MiscUtil.DeepCopyString1(cd.InGenotype);
		double[] genovalue = MiscUtil.DeepCopyDouble1(cd.DataGenovalue);
		int recstart = 0;
		if(cd.datheader)
			recstart=1;
		// Rows come from splitting on \n; the trim of each row's last field removes the \r of CRLF
		// lines.
		double[][] data = new double[data1.length-recstart][0];
		System.out.println("infile "+filePath);
		System.out.println("sample len "+data.length);
		int counter=0;
			for(int i=recstart;i<data1.length;i++){
			int insidecounter = 0;
			String[] tmp = data1[i].split(cd.datDelimiter);

			//CRLF
			tmp[tmp.length-1] = tmp[tmp.length-1].trim();
			int numrecord = 1;
			// One slot holds the phenotype, plus one slot per complete group; integer division
			// drops a trailing incomplete group. With 11 fields, datGenotypeCol 1 and datDataset 2
			// the row gets 1 + 10/2 = 6 slots.
			numrecord += (tmp.length-cd.datGenotypeCol)/cd.datDataset;
			data[counter] = new double[numrecord];
			
			for(int k=0;k<phenotype.length;k++){
				// Only a phenotype equal to one of InPhenotype is stored. If none matches, slot 0
				// keeps 0.0 and the genotype values still start at slot 1.
				if(tmp[cd.datPhenotypeCol].equals(phenotype[k])){
					data[counter][insidecounter]=phenovalue[k];
					insidecounter++;
				}
			}
			insidecounter = 1;
			
			// join every datDataset columns into one genotype string
			int datasetcounter = 1;
			String tmpdataset = "";
			// Every field in a group, the last one included, is followed by one space. Fields A
			// and G therefore form "A G ", and InGenotype entries must be written that way to
			// match.
			for(int j=cd.datGenotypeCol;j<tmp.length;j++){
				if(datasetcounter<cd.datDataset){
					tmpdataset = tmpdataset + tmp[j]+" ";
					datasetcounter++;
				}
				else if(datasetcounter==cd.datDataset){
					tmpdataset = tmpdataset + tmp[j]+" ";
						datasetcounter=1;
						// A group matching no genotype code is stored as cd.UNKNOWN, so later
						// genotypes keep their slots.
						data[counter][insidecounter]=cd.UNKNOWN;
						for(int k=0;k<genotype.length;k++){
							if(tmpdataset.equals(genotype[k])){
								data[counter][insidecounter]=genovalue[k];
							}
						}
						insidecounter++;
						tmpdataset = "";
						}
			}
			counter++;

		}

		int numsnp = data[0].length-1;		
		System.out.println("numMarkers "+numsnp);
		return data;
	}
	
	
	/**
	 * Splits the file into lines and tab fields and parses every field as a double. A non-numeric
	 * field throws NumberFormatException, and rows may differ in length.
	 */
	public static double[][] readDatFileIOStringTAB(String filePath)throws IOException{
		String stFile = readUsingIOString(filePath);
		String[] data1 = stFile.split("\n");	
		double[][] data = new double[data1.length][0];
		int counter=0;
			for(int i=0;i<data1.length;i++){
			String[] tmp = data1[i].split("\t");
			//CRLF
			tmp[tmp.length-1] = tmp[tmp.length-1].trim();
			data[counter] = new double[tmp.length];
			for(int j=0;j<tmp.length;j++){
				data[i][j] = Double.parseDouble(tmp[j]);
			}
			counter++;
		}
			return data;
	}

	
	/**
	 * Splits lines and tabs like readDatFileIOStringTAB but keeps the fields as strings; main uses
	 * it for the parameter file and the batch list. Only the last field of a row is trimmed.
	 */
	public static String[][] readDatFileIOStringTABString(String filePath)throws IOException{
		String stFile = readUsingIOString(filePath);
		String[] data1 = stFile.split("\n");	
		String[][] data = new String[data1.length][0];
		int counter=0;
		for(int i=0;i<data1.length;i++){
			String[] tmp = data1[i].split("\t");
			//CRLF
			tmp[tmp.length-1] = tmp[tmp.length-1].trim();
			data[counter] = new String[tmp.length];
			for(int j=0;j<tmp.length;j++){
				data[i][j] = tmp[j];
			}
			counter++;
		}
			return data;
	}



	/**
	 * Reads the file into a buffer sized by available(), prints the byte count and the content,
	 * and returns the bytes.
	 */
	public static byte[] readUsingIO(String filePath)throws IOException{
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
		byte[] data = new byte[in.available()];
		
		int size = in.read(data);
		in.close();
		System.out.println("size="+size);
		
		System.out.println("\ufffd\u64fe\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd : "+new String(data));
		System.out.println("--- \ufffd\u01c2\u074d\ufffd\ufffd\u074a\ufffd\ufffd\ufffd ---");
		return data;
	}
	
	/**
	 * Returns the whole file as one String, decoded with the platform default charset. readNBytes
	 * keeps reading until the buffer is full or the stream ends.
	 */
	public static String readUsingIOString(String filePath)throws IOException{
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
		byte[] data = new byte[in.available()];
		in.readNBytes(data, 0, data.length);
					
		in.close();
		String ret = new String(data);
		return ret;
		
	}
	
	
	
}
