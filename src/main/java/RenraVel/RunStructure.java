/*
 * Runs a case-control association scan over genotype files listed in a batch file, with
 * permutation testing and several multiple-test summaries. main reads a tab-separated parameter
 * file into a Conditions object, then reads each genotype file through readDatFileIOStringCD. For
 * every window of consecutive markers it computes observed test p values, recomputes them under
 * shuffled phenotype labels, and folds both into Fisher, Liptak logit and Tippett combination
 * statistics at window, test-type and overall levels. The type and overall accumulators are shared
 * across the whole loop, so their summaries are written only after every file is processed. A
 * sample distance step with its own permutations runs before the marker loop, and results go to
 * seven tab- and comma-delimited files.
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
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class RunStructure {
	public static void main(String[] args)throws Exception{
		String parfile="";
		String[] datFileList=new String[0];
		String datFile="";
		String mapFile="";
		String configFile="";
		boolean batchflag=false;
		
		int seedIn=-99;
		
		String outfile1="";
		String outfile2="";
		String outfile3="";
		String outfile4="";
		String outfile5="";
		String outfile6="";
		String outfile7="";
		String outfile8="";
		String outfile9="";
		// Each suffix is appended to the output base name and belongs to one fixed writer slot in
		// bw.
		String outfile1suf=".combinationFunction";
		String outfile3suf=".permP4AllIter";
		String outfile4suf=".multiTestP";
		String outfile6suf=".perMarker";
		String outfile7suf=".conditions";
		String outfile8suf=".sampleDistance";
		String outfile9suf=".stats";
		
		// -par must be followed by its value; if it is the last argument, args[i+1] throws.
		for(int i=0;i<args.length;i++){
			if(args[i].equals("-par")){
				parfile=args[i+1];
			}
		}
		
		// Each parameter line is key<TAB>value. Unknown keys are ignored, and a later line with
		// the same key overrides an earlier one. A recognised key with no second column throws
		// when index 1 is read.
		String[][] parContents=readDatFileIOStringTABString(parfile);
		
		
		String rootdir="";
		String batchfiledir="";
		String outputdir="";
		String genotypefiledir="";
		String batchFile="";
		int dattype=0;
		int seed=-99;
		
		for(int i=0;i<parContents.length;i++){
			if(parContents[i][0].equals("rootdir")){
				rootdir=parContents[i][1];
			}
			if(parContents[i][0].equals("batchfiledir")){
				batchfiledir=parContents[i][1];
			}
			if(parContents[i][0].equals("outputdir")){
				outputdir=parContents[i][1];
			}
			if(parContents[i][0].equals("genotypefiledir")){
				genotypefiledir=parContents[i][1];
			}
			if(parContents[i][0].equals("batchfile")){
				batchFile=parContents[i][1];
			}
			if(parContents[i][0].equals("dattype")){
				// dattype goes to the Conditions constructor before the other fields are assigned;
				// parseInt throws NumberFormatException on non-integer text, as it does for seed.
				dattype=Integer.parseInt(parContents[i][1]);
			}
			if(parContents[i][0].equals("seed")){
				seed=Integer.parseInt(parContents[i][1]);
			}
		}
		
		Conditions cd=new Conditions(dattype);
		cd.rootdir=rootdir;
		cd.batchfiledir=batchfiledir;
		cd.outputdir=outputdir;
		cd.genotypefiledir=genotypefiledir;
		cd.batchfile=batchFile;
		cd.seed=seed;
		// With batch mode on, output names are built from the batch file name and the inputs come
		// from the batch list.
		batchflag=true;
		
		if(outfile1.equals("")){
			if(!batchflag){
				outfile1=datFile+outfile1suf;
				outfile3=datFile+outfile3suf;
				outfile4=datFile+outfile4suf;
				outfile6=datFile+outfile6suf;
				outfile7=datFile+outfile7suf;
				outfile8=datFile+outfile8suf;
				outfile9=datFile+outfile9suf;
			}else{
				// Uses the batchfile value as given in the parameter file, before it becomes a
				// full path below; for example rootdir "r/", outputdir "o/" and batchfile "b" give
				// "r/o/b.stats".
				outfile1=cd.rootdir+cd.outputdir+batchFile+outfile1suf;
				outfile3=cd.rootdir+cd.outputdir+batchFile+outfile3suf;
				outfile4=cd.rootdir+cd.outputdir+batchFile+outfile4suf;
				outfile6=cd.rootdir+cd.outputdir+batchFile+outfile6suf;
				outfile7=cd.rootdir+cd.outputdir+batchFile+outfile7suf;
				outfile8=cd.rootdir+cd.outputdir+batchFile+outfile8suf;
				outfile9=cd.rootdir+cd.outputdir+batchFile+outfile9suf;
			}
		}
			
		// Only slots 0, 2, 3, 5, 6, 7 and 8 are ever opened; the catch block skips slots that are
		// still null.
		BufferedWriter[] bw=new BufferedWriter[9];
		bw[0]=null;
		bw[2]=null;
		bw[3]=null;
		bw[5]=null;
		bw[6]=null;
		bw[7]=null;
		bw[8]=null;
		
		System.out.println("Files are being processed.");
		int numInfile=1;
		int numMarker=0;
		double[][] data=new double[0][0];
		String[][] batchFiles=new String[0][0];
		int[] numMarkers=new int[0];
		if(batchflag){
			// Each batch line is <genotype file name><TAB><marker count>. The counts are summed
			// into numMarker, which sizes the per-marker result arrays below, and each count sets
			// how many window starts are scanned in its file.
			batchFile=cd.rootdir+cd.batchfiledir+cd.batchfile;
			System.out.println(">>"+batchFile+"<<");
			batchFiles=readDatFileIOStringTABString(batchFile);
			numInfile=batchFiles.length;
			numMarkers=new int[batchFiles.length];
			datFileList=new String[numInfile];
			for(int i=0;i<numMarkers.length;i++){
				datFileList[i]=cd.rootdir+cd.genotypefiledir+batchFiles[i][0];
				numMarkers[i]=Integer.parseInt(batchFiles[i][1]);
				numMarker+=numMarkers[i];
			}
		}else{
			datFileList=new String[numInfile];
			datFileList[0]=datFile;
			data=readDatFileIOStringCD(datFile,cd);
			numMarker=data[0].length-1;
		}
		
		try{
			cd.numMarker=numMarker;
			// Sample, case and control counts come from the first listed file only; sh and nonsh
			// are sized from that count and used for every file.
			data=readDatFileIOStringCD(datFileList[0],cd);
			cd.numSample=data.length;
			for(int bb=0;bb<data.length;bb++){
				// The stored phenotype is truncated to int before it is compared, so a coded 1.0
				// matches an entry of 1.0. A row that matches neither entry is counted in neither
				// group.
				if((int)data[bb][0]==cd.DataPhenovalue[0]){
					cd.numCase++;
				}else if((int)data[bb][0]==cd.DataPhenovalue[1]){
					cd.numControl++;
				}
			}
	

			/////////////////////////////
			//initialize
			/////////////////////////////
			
			bw[0]=new BufferedWriter(new FileWriter(outfile1));
			bw[2]=new BufferedWriter(new FileWriter(outfile3));
			bw[3]=new BufferedWriter(new FileWriter(outfile4));
			bw[5]=new BufferedWriter(new FileWriter(outfile6));
			bw[6]=new BufferedWriter(new FileWriter(outfile7));
			bw[7]=new BufferedWriter(new FileWriter(outfile8));
			bw[8]=new BufferedWriter(new FileWriter(outfile9));
			
			cd.numMarker=numMarker;
			if(seedIn!=(-99)){
				cd.seed=seedIn;
			}
			
			
			cd.infiles=new String[datFileList.length];
			for(int i=0;i<cd.infiles.length;i++){
				cd.infiles[i]=datFileList[i];
			}
			// The conditions file and the input list are written and closed first, so that file is
			// complete even if the scan fails later.
			String stcond=Conditions.StringConditions(cd, "\t", "\n");
			out3File(bw[6],stcond);
			stcond="inFiles\t";
			out3File(bw[6],stcond);
			for(int i=0;i<cd.infiles.length;i++){
				stcond=cd.infiles[i]+"\t";
				out3File(bw[6],stcond);
			}
			out3File(bw[6],"\n");
			bw[6].close();
			
			//work files
			int markercounter=0;
			int[] nonsh=new int[0];
			int[] sh=new int[0];
			
			// nonsh stays in identity order and yields the observed statistics; sh is the starting
			// order that later shuffles copy.
			nonsh=new int[cd.numSample];
			sh=new int[cd.numSample];
			for(int i=0;i<sh.length;i++){
				nonsh[i]=i;
				sh[i]=i;
			}		

			String testst=Conditions.StringConditions(cd, "\t", "\n");
			
			System.out.println("testst "+"\n"+testst);
			
			// The same markerMeans array is passed to the observed call and to every permuted
			// call.
			double[] markerMeans=compareSample.markerLikelihood(cd);
			System.out.println("MarkerMeans");
			compareSample.printIBSlike(markerMeans);
			///////////////////////////
			//The inter-indivisual genome distance
			///////////////////////////
			System.out.println("IBS");
			// The observed call also writes the sample distance file, which is closed straight
			// after. The stats file gets the observed row first, then one row per permutation.
			double[] SSwithOUT=compareSample.ibsSSbtwnPhOut(cd, sh, bw[7],markerMeans);
			System.out.println("SSwithOUT");
			compareSample.printIBSlike(SSwithOUT);
			bw[7].close();
			compareSample.printToFileIBSlike(SSwithOUT, bw[8]);
			//Permutation
			MersenneTwisterFast mzf=new MersenneTwisterFast(cd.seed);
			for(int i=0;i<cd.perm;i++){
				int[] sh2=MiscUtil.DeepCopyInt1(sh);
				PermutationOP.shuffleMZ(sh2, mzf);
				double[] tmpSS=compareSample.ibsSSbtwnPhNoOut(cd,sh2,markerMeans);
				compareSample.printToFileIBSlike(tmpSS, bw[8]);
			}
			bw[8].close();
			
			//Main loop
			int[][] genotypecount=new int[cd.numMarker][6];
			double[][] HWEP=new double[cd.numMarker][3];
			
			double[][] statChi2=new double[cd.numMarker][4];
			double[][] permPfromChiOrFisher=new double[cd.numMarker][4];
			double[][] chiOrFisherP=new double[cd.numMarker][4]; 
			double[][] FishertestP=new double[cd.numMarker][4];
			String[][] snpID=new String[cd.numMarker][3];
			// The same threshold is passed to PSetChiOrFisher in every call, observed and
			// permuted.
			double chiFisherThres=5.0;
			int[][] fDRP=new int[cd.numMarker][4];
			
			double[][] TippettePType=new double[cd.numMarker][4];
			double[][] TippettePMarker=new double[cd.numMarker][4];
			double[][] TippettePAll=new double[cd.numMarker][4];
			// In every combination accumulator the last index means 0 = Fisher sum of -2 ln p, 1 =
			// Liptak logit sum of ln((1-p)/p), 2 = Tippett maximum of 1-p. Marker arrays are reset
			// for each window. Type arrays (per test type) and All arrays accumulate over every
			// window of every file. Perm arrays hold the same values once per permutation.
			double[] CombFuncMarkerZero=new double[3];
			double[][] CombFuncMarkerPerm=new double[cd.perm][3];
			double[][] CombFuncTypeZero=new double[4][3];//[type][1,2,3]
			double[][][] CombFuncTypePerm=new double[cd.perm][4][3];
			double[] CombFuncAllZero=new double[3];
			double[][] CombFuncAllPerm=new double[cd.perm][3];
			double[][] multMarkerP=new double[cd.numMarker][CombFuncMarkerZero.length];
			double[][] multTypeP=new double[CombFuncTypeZero.length][CombFuncTypeZero[0].length];
			double[] multAllP=new double[CombFuncAllZero.length];
			
			// Each data line of the permutation file holds the SNP label, then four p values per
			// permutation, each group closed by a comma.
			String PermHeader="SNPID[0]"+"\t[1]\t[2]\t"
					+"T1_2x3"+"\t"+"allele"+"\t"+"dominant"+"\t"+"recessive"+"\t,"
					+"T2_2x3...\n";//The first T0 is not here.
			out3File(bw[2],PermHeader);
			String multPHeader="MultiTest"+"\t"+"Fisher"+"\t"+"LiptakLogit"+"\t"+"Tippette"+"\t"
					+"SNPID[0]"+"\t[1]\t[2]\n";
			out3File(bw[3],multPHeader);
			
			for(int aa=0;aa<datFileList.length;aa++){
				data=new double[0][0];
				data=readDatFileIOStringCD(datFileList[aa], cd);
				if(aa==0){
					cd.numSample=data.length;
				}
				// Window sizes run from limitst to limitst+limitend inclusive; for example limitst
				// 1 and limitend 0 give single-marker windows only.
				int endnum=cd.limitst+cd.limitend;

				double[] tmpChi2;
				for(int i=cd.limitst;i<=endnum;i++){
					//For multi-point LD, i is the number of continuous markers to be tested
					int[] combination=new int[i];
					int tmpint=(data[0].length-1) -i +1;
					
					// The window starting at j holds indices j to j+i-1; for example i=2 and j=3
					// give {3,4}. Index 0 of a data row is the phenotype, so j starts at 1. The
					// label records file path, window size and start.
					for(int j=1;j<=numMarkers[aa];j++){
						CombFuncMarkerZero=new double[3];
						CombFuncMarkerPerm=new double[cd.perm][3];
						snpID[markercounter][0]=datFileList[aa];
						snpID[markercounter][1]=""+i;
						snpID[markercounter][2]=""+j;
						
						System.out.println("The "+markercounter+"th marker");
						
						for(int k=0;k<combination.length;k++){
							combination[k]=j+k;
						}
						
						tmpChi2=new double[4];
						// The returned array carries four statistics first and genotype counts
						// after them. The statistics go to tmpChi2, and the counts are cast into
						// the six-column genotypecount row.
						double[] tmpStatAndGenotypecount=SingleSNPCalculator.PSetGenocount(cd, data, nonsh, 0, combination, cd.UNKNOWN);
						//The number of tmpChi2 element is limited to 4,However, tmpStatAndGenotypecount may have more elements. 
						chiOrFisherP[markercounter]=SingleSNPCalculator.PSetChiOrFisher(cd, data, nonsh, 0, combination, cd.UNKNOWN,chiFisherThres);
						FishertestP[markercounter]=SingleSNPCalculator.Fisher(cd, data, nonsh, 0, combination, cd.UNKNOWN);
						HWEP[markercounter]=SingleSNPCalculator.HWE(cd, data, nonsh,0, combination, cd.UNKNOWN);

						for(int k=0;k<4;k++){
							tmpChi2[k]=tmpStatAndGenotypecount[k];
						}
						for(int k=4;k<tmpStatAndGenotypecount.length;k++){
							genotypecount[markercounter][k-4]=(int)tmpStatAndGenotypecount[k];
						}
						
						
						///////////////
						//Permutation
						///////////////
						MersenneTwisterFast mz=new MersenneTwisterFast(cd.seed);
						double[][] tmpChiOrFisherPerm=new double[cd.perm][4];
						sh=MiscUtil.DeepCopyInt1(nonsh);
						for(int m=0;m<cd.perm;m++){
							if(m%100==0){
								System.out.println("The "+m+"-th iterations");
							}
							PermutationOP.shuffleMZ(sh, mz);
							tmpChiOrFisherPerm[m]=SingleSNPCalculator.PSetChiOrFisher(cd, data, sh, 0, combination, cd.UNKNOWN,chiFisherThres);
						}

						// tmpPList holds one permutation p per test type for the observed values.
						// tmpAllP gets one row of four p values per permutation, computed from the
						// permuted results alone, and these rows give the null values used by the
						// combination functions.
						double[] tmpPList=Calculator.PermP2ListHemiReverse(chiOrFisherP[markercounter], tmpChiOrFisherPerm);
						double[][] tmpAllP=new double[0][0];
						tmpAllP=Calculator.PermP2HemiListPermReverse(tmpChiOrFisherPerm);
						
						
						String tmpstatPermSt="";
						tmpstatPermSt=snpID[markercounter][0]+"\t"+snpID[markercounter][1]+"\t"+snpID[markercounter][2]+"\t";
						out3File(bw[2],tmpstatPermSt);
						for(int c=0;c<tmpAllP.length;c++){
							for(int d=0;d<tmpAllP[c].length;d++){
								tmpstatPermSt=tmpAllP[c][d]+"\t";
								out3File(bw[2],tmpstatPermSt);
							}
							tmpstatPermSt=",";
							out3File(bw[2],tmpstatPermSt);
						}
						tmpstatPermSt="\n";
						out3File(bw[2],tmpstatPermSt);
						
						
						// Each observed p of type c feeds three accumulators at once: type c over
						// all windows, everything, and this window only. UNKNOWN values add
						// nothing. For example, p=0.01 adds about 9.21 to the Fisher sum, about
						// 4.60 to the logit sum, and offers 0.99 as a Tippett maximum.
						for(int c=0;c<tmpPList.length;c++){
							double vvv=tmpPList[c];
							if(tmpPList[c]!=cd.UNKNOWN){
								// A p of exactly 0 is lifted to DEV because ln(0) is -Infinity and
								// (1-0)/0 is Infinity, either of which would make every later sum
								// infinite. A p of exactly 1 is lowered to 1-DEV, as ln(0/1) is
								// -Infinity too.
								if(vvv==0.0){
									vvv=MiscUtilY.DEV;
								}else if(vvv==1.0){
									vvv=1.0-MiscUtilY.DEV;
								}
								CombFuncTypeZero[c][0]+=(-2.0)*Math.log(vvv);
								CombFuncAllZero[0]+=(-2.0)*Math.log(vvv);
								CombFuncMarkerZero[0]+=(-2.0)*Math.log(vvv);
								CombFuncTypeZero[c][1]+=Math.log((1.0-vvv)/vvv);
								CombFuncAllZero[1]+=Math.log((1.0-vvv)/vvv);
								CombFuncMarkerZero[1]+=Math.log((1.0-vvv)/vvv);
								// The Type maximum is seeded, not compared, at the first marker
								// only, so it covers every window size i and every input file.
								if(markercounter==0){
									CombFuncTypeZero[c][2]=(1.0-vvv);
								}else if(CombFuncTypeZero[c][2]<(1.0-vvv)){
									CombFuncTypeZero[c][2]=1.0-vvv;
								}
								// The overall maximum is seeded only at the first marker and c==0,
								// once over all window sizes and files.
								if(markercounter==0 && c==0){
									CombFuncAllZero[2]=(1.0-vvv);
								}else if(CombFuncAllZero[2]<(1.0-vvv)){
									CombFuncAllZero[2]=(1.0-vvv);
								}
								// The window maximum is seeded at c==0 because CombFuncMarkerZero
								// is new for each window.
								if(c==0){
									CombFuncMarkerZero[2]=(1.0-vvv);
								}else if(CombFuncMarkerZero[2]<(1.0-vvv)){
									CombFuncMarkerZero[2]=1.0-vvv;
								}
							}
						}
	
						// Permutation d gets the same folding, so its three statistics line up
						// index for index with the observed ones and form their null
						// distributions.
						for(int d=0;d<tmpAllP.length;d++){
							for(int c=0;c<tmpAllP[d].length;c++){
								double vvv=tmpAllP[d][c];
								if(tmpAllP[d][c]!=cd.UNKNOWN){
									if(vvv==0.0){
										vvv=MiscUtilY.DEV;
									}else if(vvv==1.0){
										vvv=1.0-MiscUtilY.DEV;
									}
									CombFuncTypePerm[d][c][0]+=(-2.0)*Math.log(vvv);
									CombFuncAllPerm[d][0]+=(-2.0)*Math.log(vvv);
									CombFuncMarkerPerm[d][0]+=(-2.0)*Math.log(vvv);
									CombFuncTypePerm[d][c][1]+=Math.log((1.0-vvv)/vvv);
									CombFuncAllPerm[d][1]+=Math.log((1.0-vvv)/vvv);
									CombFuncMarkerPerm[d][1]+=Math.log((1.0-vvv)/vvv);
									if(markercounter==0){
										CombFuncTypePerm[d][c][2]=(1.0-vvv);
									}else if(CombFuncTypePerm[d][c][2]<(1.0-vvv)){
										CombFuncTypePerm[d][c][2]=1.0-vvv;
									}
									if(markercounter==0 && c==0){
										CombFuncAllPerm[d][2]=(1.0-vvv);
									}else if(CombFuncAllPerm[d][2]<(1.0-vvv)){
										CombFuncAllPerm[d][2]=(1.0-vvv);
									}
									if(c==0){
										CombFuncMarkerPerm[d][2]=(1.0-vvv);
									}else if(CombFuncMarkerPerm[d][2]<(1.0-vvv)){
										CombFuncMarkerPerm[d][2]=1.0-vvv;
									}
								}
							}
						}
						
						statChi2[markercounter]=MiscUtil.DeepCopyDouble1(tmpChi2);
						permPfromChiOrFisher[markercounter]=MiscUtil.DeepCopyDouble1(tmpPList);
						
						System.out.println("Marker Mult");
						out3File(bw[3],"MultiTest_in_Marker"+"\t");
						
						// For each combination function, the window's observed value is ranked
						// against that function's permutation values by PermP2Hemi, giving one p
						// per function. These are written as a MultiTest_in_Marker row with the
						// SNP label at its end.
						for(int m=0;m<multMarkerP[0].length;m++){
							double[] tmpT=new double[CombFuncMarkerPerm.length];
							for(int d=0;d<tmpT.length;d++){
								tmpT[d]=CombFuncMarkerPerm[d][m];
							}
							double vvv=CombFuncMarkerZero[m];
							// The observed Fisher and Tippett statistics are clamped to at least DEV
							// before they are ranked against their permutation values. The logit
							// sum (m=1) may be negative and is kept as it is.
							if(m!=1&&vvv<MiscUtilY.DEV){
								vvv=MiscUtilY.DEV;
							}
							multMarkerP[markercounter][m]=Calculator.PermP2Hemi(vvv, tmpT);
							String outT=multMarkerP[markercounter][m]+"\t";
							out3File(bw[3],outT);
						}
						System.out.println("Marker Mult Done");
						String outT2=snpID[markercounter][0]+"\t"+snpID[markercounter][1]+"\t"+snpID[markercounter][2]+"\t";
						out3File(bw[3],outT2);
						out3File(bw[3],"\n");
						
						System.out.println("CombFuncMarkerPerm");
						System.out.println("TippettePMarker.length "+TippettePMarker.length);
						// One minus a permutation's window maximum of 1-p is its smallest p over
						// the four types; for example p values 0.2, 0.05, 0.5, 0.9 give a maximum
						// of 0.95 and a minimum of 0.05. Each type's permutation p, clamped to at
						// least DEV, is ranked against these minima, and the result is subtracted
						// from 1.
						double[] tmpTP=new double[CombFuncMarkerPerm.length];
						for(int d=0;d<tmpTP.length;d++){
							tmpTP[d]=1.0-CombFuncMarkerPerm[d][2];
						}
						for(int c=0;c<TippettePMarker[markercounter].length;c++){
							double vvv=permPfromChiOrFisher[markercounter][c];
							if(vvv<MiscUtilY.DEV){
								vvv=MiscUtilY.DEV;
							}
							double vvv2=vvv;
							TippettePMarker[markercounter][c]=1.0-Calculator.PermP2Hemi(vvv2, tmpTP);
						}
						
						System.out.println("CombFuncMarkerPerm Done");
					
						markercounter++;
					}		
				}
			}
			
			//Combination functions
			String cfz="";
			cfz="Ti\t"+"All_Fisher"+"\t"+"LiptakLogit"+"\t"+"Tippette"+"\t,"
					+"2x3_Fisher"+"\t"+"LiptakLogit"+"\t"+"Tippette"+"\t,"
					+"allele_Fisher"+"\t"+"LiptakLogit"+"\t"+"Tippette"+"\t,"
					+"dominant_Fisher"+"\t"+"LiptakLogit"+"\t"+"Tippette"+"\t,"
					+"reccesive_Fisher"+"\t"+"LiptakLogit"+"\t"+"Tippette"+"\t,\n";
			out3File(bw[0],cfz);
			cfz="T0(obs)"+"\t";
			out3File(bw[0],cfz);
			for(int m=0;m<CombFuncAllZero.length;m++){
				cfz=CombFuncAllZero[m]+"\t";
				out3File(bw[0], cfz);
			}
			cfz=",";
			out3File(bw[0],cfz);
			for(int m=0;m<CombFuncTypeZero.length;m++){
				for(int c=0;c<CombFuncTypeZero[m].length;c++){
					cfz=CombFuncTypeZero[m][c]+"\t";
					out3File(bw[0], cfz);
				}
				cfz=",";
				out3File(bw[0],cfz);
			}
			
			cfz="\n";
			out3File(bw[0],cfz);
			for(int m=0;m<CombFuncAllPerm.length;m++){
				for(int c=0;c<CombFuncAllPerm[m].length;c++){
				}
			}
			for(int m=0;m<CombFuncTypePerm.length;m++){
				cfz="T"+m+"\t";
				out3File(bw[0],cfz);
				
				for(int c=0;c<CombFuncAllPerm[m].length;c++){
					cfz=CombFuncAllPerm[m][c]+"\t";
					out3File(bw[0], cfz);
				}
				cfz=",";
				out3File(bw[0],cfz);
				
				for(int c=0;c<CombFuncTypePerm[m].length;c++){
					for(int d=0;d<CombFuncTypePerm[m][c].length;d++){
						cfz=CombFuncTypePerm[m][c][d]+"\t";
						out3File(bw[0], cfz);
					}
					cfz=",";
					out3File(bw[0],cfz);
				}
				cfz="\n";
				out3File(bw[0],cfz);
			}
			// Overall and per-type p values are computed the same way as for one window, but
			// against permutation values gathered over every window. This gives one In_All row and
			// four In_Type rows, and only the logit column may stay below DEV.
			out3File(bw[3],"In_All"+"\t");
			for(int m=0;m<multAllP.length;m++){
				double[] tmpT=new double[CombFuncAllPerm.length];
				for(int d=0;d<tmpT.length;d++){
					tmpT[d]=CombFuncAllPerm[d][m];
				}
				double vvv=CombFuncAllZero[m];
				if(m!=1&&vvv<MiscUtilY.DEV){
					vvv=MiscUtilY.DEV;
				}
				multAllP[m]=Calculator.PermP2Hemi(vvv, tmpT);
				String outT=multAllP[m]+"\t";
				out3File(bw[3],outT);
			}
			out3File(bw[3],"\n");
			for(int m=0;m<multTypeP.length;m++){
				out3File(bw[3],"In_Type"+"\t");
				for(int c=0;c<multTypeP[m].length;c++){
					double[] tmpT=new double[CombFuncTypePerm.length];
					for(int d=0;d<tmpT.length;d++){
						tmpT[d]=CombFuncTypePerm[d][m][c];
					}
					double vvv=CombFuncTypeZero[m][c];
					if(c!=1&&vvv<MiscUtilY.DEV){
						vvv=MiscUtilY.DEV;
					}
					multTypeP[m][c]=Calculator.PermP2Hemi(vvv, tmpT);
					String outT=multTypeP[m][c]+"\t";
					out3File(bw[3],outT);
				}
				out3File(bw[3],"\n");
			}

			// For each permutation, 1 minus the stored maxima gives the smallest p overall and the
			// smallest p within each test type.
			double[] tmpAllTippette=new double[cd.perm];
			double[][] tmpTypeTippette=new double[4][cd.perm];
			for(int m=0;m<CombFuncAllPerm.length;m++){
				tmpAllTippette[m]=1.0-CombFuncAllPerm[m][2];//In order to reverse the relation of Tippette P and LL value.
				tmpTypeTippette[0][m]=1.0-CombFuncTypePerm[m][0][2];
				tmpTypeTippette[1][m]=1.0-CombFuncTypePerm[m][1][2];
				tmpTypeTippette[2][m]=1.0-CombFuncTypePerm[m][2][2];
				tmpTypeTippette[3][m]=1.0-CombFuncTypePerm[m][3][2];
			}
			// Each window's permutation p per type is ranked against these minima, first within
			// its own type and then overall, just as the window-level Tippett value is.
			for(int m=0;m<TippettePType.length;m++){
				for(int c=0;c<TippettePType[m].length;c++){
					double vvv=permPfromChiOrFisher[m][c];
					if(vvv<MiscUtilY.DEV){
						vvv=MiscUtilY.DEV;
					}
					double vvv2=vvv;
					TippettePType[m][c]=1.0-Calculator.PermP2Hemi(vvv2, tmpTypeTippette[c]);
					TippettePAll[m][c]=1.0-Calculator.PermP2Hemi(vvv2, tmpAllTippette);
				}
			}
			//fDR
			double kizami=cd.kizami;
			double[] threlist=new double[(int)(kizami)];
			for(int m=0;m<threlist.length;m++){
				threlist[m]=(m*1)/(kizami);
			}
			// The BH result is transposed so that its rows line up with the windows in snpID,
			// which the per-marker output below indexes by the same m.
			int[][] tmpTandemPI2=FdrBH.FdrBHtest2List(permPfromChiOrFisher, threlist);
			fDRP=MatrixExec.TransversmatInt(tmpTandemPI2);

			//Per Marker
			String PerMarkerFielHeader="SNPID[0]\t[1]\t[2]\t"
					+"Case_11\t12\t22"+"\t"+"Control_11\t12\t22"+"\t"+"AlleleFreq_case\tControl\tSum\tHWE-Exact_Case\tControl\tSum\t"
					+"OR_1vs2\t95lower\t95upper\tOR_11vs22\t95lower\t95upper\tOR_12vs22\t95lower\t95upper\t"
					+"OR_11vs12\t95lower\t95upper\tOR_dominant(11+12vs22)\t95lower\t95upper\tOR_recessive(11vs12+22)\t95lower\t95upper\t"
					+"ChiSquare_2x3\tallele\tdominant\trecessive"+"\t"
					+"Chi2-P_or_Fisher_2x3\tallele\tdominant\trecessive"+"\t"
					+"Fisher_2x3\tallele\tdominat\trecessive"+"\t"
					+"PermutationP_2x3\tallele\tdominant\trecessive"+"\t"
					+"Type-group_multP_Fisher\tLiptakLogit\tTippette\t"
					+"Tippette_InMarker_2x3\tallele\tdominant\trecessive"+"\t"
					+"Tippette_InType_2x3\tallele\tdominant\trecessive"+"\t"
					+"Tippette_InAll_2x3\tallele\tdominant\trecessive"+"\t"
					+"FDR_P_2x3\tallele\tdominant\trecessive"+"\t"+"\n";
			out3File(bw[5],PerMarkerFielHeader);
			// Writes one row per window in the header's column order. The six genotype counts are
			// reshaped into a 2x3 table (Case row, Control row, as in the header) for odds ratios
			// and allele frequencies.
			for(int m=0;m<fDRP.length;m++){
				String snplabel=snpID[m][0]+"\t"+snpID[m][1]+"\t"+snpID[m][2]+"\t";
				out3File(bw[5],snplabel);
				for(int c=0;c<genotypecount[m].length;c++){
					String outtsat=genotypecount[m][c]+"\t";
					out3File(bw[5], outtsat);
				}
				int[][] tmpgenotable=MatrixExec.Vec2MatNxM(genotypecount[m],2,3);
				double[][] orWith95=SingleSNPCalculator.ORset(tmpgenotable);
				double[] alleleFreq=SingleSNPCalculator.alleleFreqSet(tmpgenotable);
				for(int c=0;c<alleleFreq.length;c++){
					String outtsat=alleleFreq[c]+"\t";
					out3File(bw[5], outtsat);
				}
				for(int c=0;c<HWEP[m].length;c++){
					String outtsat=HWEP[m][c]+"\t";
					out3File(bw[5], outtsat);
				}
				for(int c=0;c<orWith95.length;c++){
					for(int d=0;d<orWith95[c].length;d++){
						String or95=orWith95[c][d]+"\t";
						out3File(bw[5],or95);
					}
				}
				for(int c=0;c<statChi2[m].length;c++){
					String outtstat=statChi2[m][c]+"\t";
					out3File(bw[5], outtstat);
				}
				for(int c=0;c<chiOrFisherP[m].length;c++){
					String outtstat=chiOrFisherP[m][c]+"\t";
					out3File(bw[5], outtstat);
				}
				for(int c=0;c<FishertestP[m].length;c++){
					String outtstat=FishertestP[m][c]+"\t";
					out3File(bw[5], outtstat);
				}
				for(int c=0;c<permPfromChiOrFisher[m].length;c++){
					String outtstat=permPfromChiOrFisher[m][c]+"\t";
					out3File(bw[5], outtstat);
				}
				for(int c=0;c<multMarkerP[m].length;c++){
					String outT=multMarkerP[m][c]+"\t";
					out3File(bw[5],outT);
				}
				for(int c=0;c<TippettePMarker[m].length;c++){
					String outT=TippettePMarker[m][c]+"\t";
					out3File(bw[5],outT);
				}
				for(int c=0;c<TippettePType[m].length;c++){
					String outT=TippettePType[m][c]+"\t";
					out3File(bw[5],outT);
				}
				for(int c=0;c<TippettePAll[m].length;c++){
					String outT=TippettePAll[m][c]+"\t";
					out3File(bw[5],outT);
				}
				for(int c=0;c<fDRP[m].length;c++){
					String ttt="";
					String ppp="";
					// Each stored integer is divided by kizami, which puts it on the threlist
					// scale; for example 5 with kizami 100 prints 0.05.
					double tmpvalue=((double)fDRP[m][c])/kizami;
					ttt=ttt+tmpvalue+"\t";
					out3File(bw[5],ttt);
				}
				out3File(bw[5],"\n");
			}
			//end of Main
			bw[0].close();
			bw[2].close();
			bw[3].close();
			bw[5].close();
		}catch(Exception e){
			System.out.println(e);
			for(int i=0;i<bw.length;i++){
				if(bw[i]!=null){
					try{
						bw[i].close();
					}catch(IOException ce){
						System.out.println(ce);
					}
				}
			}
			throw e;
		}
	}
	
	/**
	 * Write errors are printed and swallowed, so a failed write does not stop the run and the file
	 * may end up incomplete.
	 */
	public static void out3File(BufferedWriter bw1,String st){
		try{
			bw1.write(st);
		}catch(Exception e){
			System.out.println(e);
		}
	}
	/**
	 * Reads a comma-separated file with one header line. Column 0 is skipped, column 1 is the
	 * phenotype ("1" → -1.0, "2" → 1.0), and later columns are genotypes ("1/1" → 1, "1/2" → 0,
	 * "2/2" → -1, "0/0" → -9). A value that matches no code stays 0.0, and each row is sized by
	 * its own field count.
	 */
	public static double[][] readDatFileIOString(String filePath) throws IOException{
		String stFile=readUsingIOString(filePath);
		String data1[]=stFile.split("\n");
		System.out.println("samples "+data1.length);
		
		String phenotype[]={"1","2"};
		double phenovalue[]={-1.0,1.0};
		String genotype[]={"1/1","1/2","2/2","0/0"};
		double genovalue[]={1.0,0.0,-1.0,-9.0};
		
		double data[][]=new double[data1.length-1][0];
		int counter=0;
		for(int i=1;i<data1.length;i++){
			String[] tmp=data1[i].split(",");
			// trim on the last field removes a carriage return left by CRLF line ends, which would
			// otherwise keep the last value from matching a code.
			tmp[tmp.length-1]=tmp[tmp.length-1].trim();
			data[counter]=new double[tmp.length-1];
			
			for(int j=1;j<tmp.length;j++){
				if(j==1){//phenotype
					for(int k=0;k<phenotype.length;k++){
						if(tmp[j].equals(phenotype[k])){
							data[counter][j-1]=phenovalue[k];
						}
					}
				}else{
					for(int k=0;k<genotype.length;k++){
						if(tmp[j].equals(genotype[k])){
							data[counter][j-1]=genovalue[k];
						}
					}
				}
			}
			counter++;
		}
		
		int numsnp=data[0].length-1;
		
		return data;
	}
	/**
	 * Works like readDatFileIOString, except that header skipping, delimiter, phenotype column,
	 * first genotype column, group width and code tables all come from cd. Each row becomes the
	 * phenotype at index 0, then one value per genotype group.
	 */
	public static double[][] readDatFileIOStringCD(String filePath,Conditions cd) throws IOException{
		String stFile=readUsingIOString(filePath);
		String data1[]=stFile.split("\n");
		
		String[] phenotype=MiscUtil.DeepCopyString1(cd.InPhenotype);
		double[] phenovalue=MiscUtil.DeepCopyDouble1(cd.DataPhenovalue);
		String[] genotype=MiscUtil.DeepCopyString1(cd.InGenotype);
		double[] genovalue=MiscUtil.DeepCopyDouble1(cd.DataGenovalue);
		
		int recstart=0;
		if(cd.datheader){recstart=1;}
		
		double data[][]=new double[data1.length-recstart][0];
		int counter=0;
		for(int i=recstart;i<data1.length;i++){
			int insidecounter=0;
			// split treats datDelimiter as a regular expression, so characters such as "|" or "."
			// must be escaped in it.
			String[] tmp=data1[i].split(cd.datDelimiter);
			tmp[tmp.length-1]=tmp[tmp.length-1].trim();

			// Computed as 1 + (fields - datGenotypeCol) / datDataset with integer division; for
			// example 10 fields, datGenotypeCol 2 and datDataset 2 give 5 values. Trailing columns
			// that fall short of a full group are read but never stored.
			int numrecord=1;
			numrecord+=(tmp.length-cd.datGenotypeCol)/cd.datDataset;
			data[counter]=new double[numrecord];
			
			
			// An unmatched phenotype stays 0.0; if several codes match, the last one wins.
			for(int k=0;k<phenotype.length;k++){
				if(tmp[cd.datPhenotypeCol].equals(phenotype[k])){
					data[counter][insidecounter]=phenovalue[k];
				}
			}
			insidecounter++;
			
			// genotype columns are joined in groups of datDataset, each followed by a space
			int datasetcounter=1;
			String tmpdataset="";
			for(int j=cd.datGenotypeCol;j<tmp.length;j++){
				if(datasetcounter<cd.datDataset){
					tmpdataset=tmpdataset+tmp[j]+" ";
					datasetcounter++;
				}else if(datasetcounter==cd.datDataset){
					tmpdataset=tmpdataset+tmp[j]+" ";
					datasetcounter=1;
					// An unmatched group is stored as cd.UNKNOWN and still advances
					// insidecounter, so later values keep their columns.
					data[counter][insidecounter]=cd.UNKNOWN;
					// Because each joined group ends with a space, the InGenotype entries must end
					// with one too; for example, with datDataset 2, columns "1" and "2" become "1
					// 2 ".
					for(int k=0;k<genotype.length;k++){
						if(tmpdataset.equals(genotype[k])){
							data[counter][insidecounter]=genovalue[k];
						}
					}
					insidecounter++;
					tmpdataset="";
				}
			}
			counter++;
		}
		
		int numsnp=data[0].length-1;
		
		return data;
	}
	
	/**
	 * Parses a header-less tab-separated file into doubles. Every field must parse, or
	 * Double.parseDouble throws NumberFormatException.
	 */
	public static double[][] readDatFileIOStringTAB(String filePath) throws IOException{
		String stFile=readUsingIOString(filePath);
		String data1[]=stFile.split("\n");
		double data[][]=new double[data1.length][0];
		int counter=0;
		for(int i=0;i<data1.length;i++){
			String[] tmp=data1[i].split("\t");
			tmp[tmp.length-1]=tmp[tmp.length-1].trim();
			data[counter]=new double[tmp.length];
			for(int j=0;j<tmp.length;j++){
				data[i][j]=Double.parseDouble(tmp[j]);
			}
			counter++;
		}
		return data;
	}
	/**
	 * Used for the parameter and batch files. Rows keep their own column counts, and split drops
	 * trailing empty fields, so a line ending in tabs has fewer columns and trailing blank lines
	 * produce no rows.
	 */
	public static String[][] readDatFileIOStringTABString(String filePath) throws IOException{
		String stFile=readUsingIOString(filePath);
		String data1[]=stFile.split("\n");
		String data[][]=new String[data1.length][0];
		int counter=0;
		for(int i=0;i<data1.length;i++){
			String[] tmp=data1[i].split("\t");
			tmp[tmp.length-1]=tmp[tmp.length-1].trim();
			data[counter]=new String[tmp.length];
			for(int j=0;j<tmp.length;j++){
				data[i][j]=tmp[j];
			}
			counter++;
		}
		return data;
	}
	
	
	/**
	 * Reads the whole file into one byte array, prints the byte count and the decoded text to
	 * standard output, and returns the bytes.
	 */
	public static byte[] readUsingIO(String filePath) throws IOException{
		BufferedInputStream in=new BufferedInputStream(new FileInputStream(filePath));
		byte[] data = new byte[in.available()];
		int size=in.read(data);
		in.close();
		System.out.println("size="+size);
		System.out.println("\ufffd\u64fe\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd : "+ new String(data));
		System.out.println("--- \ufffd\u01c2\u074d\ufffd\ufffd\u074a\ufffd\ufffd\ufffd ---");
		return data;
	} // readUsingIO()

	/**
	 * The buffer is sized from available() before any read, readNBytes fills it, and the bytes are
	 * decoded with the platform default charset.
	 */
	public static String readUsingIOString(String filePath) throws IOException{
		BufferedInputStream in=new BufferedInputStream(new FileInputStream(filePath));
		byte[] data = new byte[in.available()];
		in.readNBytes(data, 0, data.length);
		in.close();
		String ret=new String(data);
		return ret;
	}
}
