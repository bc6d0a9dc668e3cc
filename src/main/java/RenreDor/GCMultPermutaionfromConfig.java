/*
 * Reads a tab-separated key/value config file named by the first argument and overrides built-in
 * defaults with its values. It then loads four list files whose paths are built from those values,
 * keeping the first column of each, to get the genotype, phenotype, marker and phenotype-name file
 * lists. All settings go into a PermCondition, which is passed to SingleSNPtest4.BBPPps. The run's
 * wall-clock time is printed in seconds. The config must be parsed first, because the list-file
 * paths are assembled from its rootdir, infiledir and list-file keys.
 */
package RenreDor;

import RenraVel.Run;

import WelraVia.MiscUtilY;

import java.io.File;
import java.io.IOException;

public class GCMultPermutaionfromConfig{

	/**
	 * The config path comes from args[0]; with no arguments the run fails with an
	 * ArrayIndexOutOfBoundsException before anything is read.
	 */
	public static void main(String[] args) throws IOException{
		//input config file
		String conf = args[0];
		System.out.println("conf="+conf);
		File confFile = new File(conf);
		
	
		//default values
		int numiterPerDiv = 1000;
		int diviter=1;
		double pThres = 2.0;
		double goalP = 2.0;
		// No config key sets thres, so it reaches PermCondition as -1 on every run.
		int thres = -1;
		double 	cutoffcallrate = 0.0;
		double cutoffhwetotal =-1.0;
		// The default genst and intst hold five entries each. The config can replace either one on
		// its own, and nothing here checks that their lengths still agree.
		String[] genst = {"1 1","1 2","2 2","2 1","0 0"};
		int[] intst = new int[]{0,1,2,1,9};
		int[] testTypes = {3}; //phen tests
		int[] testTypesOriginal ={3}; //original phentypes before permutations
		
		String out = "GCperm";
		String dir = "C:\\Documents and Settings\\user1\\\ufffdf\ufffdX\ufffdN\ufffdg\ufffdb\ufffdv\\July2\\indir";
		String infiledir = "";
		String outfiledir = "";		
		
		
		//File input
		String genfilelistfile ="";
		String phenfilelistfile ="";		
		String markerfilelistfile ="";		
		String phenlistinfile ="";		
		
		//seed
		int seed = 0;
		
		
		String[][] confcontent =  Run.readDatFileIOStringTABString(confFile.getPath());
		// Each row is matched on its first column against fixed key names, and its value comes
		// from the second column. Unknown keys are skipped, and a repeated key takes the last
		// row's value. The key for numiterPerDiv is spelled numiterperDiv, and phenlistinfile is
		// set by the key phenlistfile.
		for(int i=0;i<confcontent.length;i++){
			if(confcontent[i][0].equals("numiterperDiv")){
				numiterPerDiv = Integer.parseInt(confcontent[i][1]);
			}else if(confcontent[i][0].equals("diviter")){
				diviter = Integer.parseInt(confcontent[i][1]);
			}else if(confcontent[i][0].equals("pThres")){
				pThres = Double.parseDouble(confcontent[i][1]);
			}else if(confcontent[i][0].equals("goalP")){
				goalP = Double.parseDouble(confcontent[i][1]);
			}else if(confcontent[i][0].equals("cutoffcallrate")){
				cutoffcallrate = Double.parseDouble(confcontent[i][1]);
			}else if(confcontent[i][0].equals("cutoffhwetotal")){
				cutoffhwetotal = Double.parseDouble(confcontent[i][1]);
			}else if(confcontent[i][0].equals("genst")){
				// Values are split on commas with no trimming, so "1 1,1 2" gives "1 1" and "1 2",
				// while a space after a comma stays part of the next entry.
				String[] tmpgenst = confcontent[i][1].split(",");
				genst = MiscUtilY.DeepCopyString1(tmpgenst);
			}else if(confcontent[i][0].equals("intst")){
				String[] tmpgenst = confcontent[i][1].split(",");
				intst =new int[tmpgenst.length];
				for(int j=0;j<intst.length;j++){
					// A non-integer entry throws NumberFormatException and stops the run before
					// any list file is read.
					intst[j]=Integer.parseInt(tmpgenst[j]);
				}
			}else if(confcontent[i][0].equals("testTypes")){
				String[] tmpgenst = confcontent[i][1].split(",");
				testTypes =new int[tmpgenst.length];
				for(int j=0;j<testTypes.length;j++){
					testTypes[j]=Integer.parseInt(tmpgenst[j]);
				}
			}else if(confcontent[i][0].equals("testTypesOriginal")){
				String[] tmpgenst = confcontent[i][1].split(",");
				testTypesOriginal =new int[tmpgenst.length];
				for(int j=0;j<testTypesOriginal.length;j++){
					testTypesOriginal[j]=Integer.parseInt(tmpgenst[j]);
				}
			}else if(confcontent[i][0].equals("rootdir")){
				dir = confcontent[i][1];
			
			}else if(confcontent[i][0].equals("infiledir")){
				infiledir = confcontent[i][1];
			}else if(confcontent[i][0].equals("outfiledir")){
				outfiledir = confcontent[i][1];
		
			}else if(confcontent[i][0].equals("out")){
				out = confcontent[i][1];
			}else if(confcontent[i][0].equals("genfilelistfile")){
				genfilelistfile = confcontent[i][1];
			}else if(confcontent[i][0].equals("phenfilelistfile")){
				phenfilelistfile = confcontent[i][1];
			}else if(confcontent[i][0].equals("markerfilelistfile")){
				markerfilelistfile = confcontent[i][1];
			}else if(confcontent[i][0].equals("seed")){
				int tmpseed = Integer.parseInt(confcontent[i][1]);
				// A seed of 0 asks for a fresh one: Math.random() in [0,1) times 1000000,
				// truncated, gives 0 to 999999; e.g. 0.4237 becomes 423700.
				if(tmpseed==0){
					int x=1000000;
					seed = (int)(Math.random()*x);
				}else{
					seed = tmpseed;
				}
				
				//// phen name list
			}else if(confcontent[i][0].equals("phenlistfile")){
				phenlistinfile = confcontent[i][1];
			}
		}
		
		System.out.println("numiterperDiv="+numiterPerDiv);
		System.out.println("diviter="+diviter);
		System.out.println("pThres="+pThres);
		System.out.println("goalP="+goalP);
		System.out.println("thres="+thres);
		System.out.println("cutoffcallrate="+cutoffcallrate);
		System.out.println("cutoffhwetotal="+cutoffhwetotal);
		System.out.println("diviter="+diviter);
		String tmpstout ="";
		for(int i=0;i<genst.length;i++){
			tmpstout+=genst[i]+"\t";
		}
		System.out.println("genst="+tmpstout);
		tmpstout ="";
		for(int i=0;i<intst.length;i++){
			tmpstout+=intst[i]+"\t";
		}
		System.out.println("intst\t"+tmpstout);
		tmpstout ="";
		for(int i=0;i<testTypes.length;i++){
			tmpstout+=testTypes[i]+"\t";
		}
		System.out.println("testTypes\t"+tmpstout);
		
		tmpstout ="";
		for(int i=0;i<testTypesOriginal.length;i++){
			tmpstout+=testTypesOriginal[i]+"\t";
		}
		System.out.println("testTypesOriginal\t"+tmpstout);
		
		System.out.println("rootdir\t"+dir);
		System.out.println("infiledir\t"+infiledir);
		System.out.println("outfiledir\t"+outfiledir);
		System.out.println("outfile\t"+out);
		System.out.println("genfilelistfile\t"+genfilelistfile);
		System.out.println("phenfilelistfile\t"+phenfilelistfile);
		System.out.println("markerfilelistfile\t"+markerfilelistfile);
		
		System.out.println("phenlistinfile\t"+phenlistinfile);
		
		
		///Read genotype file name
		String genfilest = dir+infiledir+genfilelistfile;
		File genlistfile = new File(genfilest);
		String[][] genfileList =  Run.readDatFileIOStringTABString(genlistfile.getPath());
		String[] genfiles = new String[genfileList.length];
		// Only column 0 of each row is kept; further columns in a list file are ignored.
		for(int i=0;i<genfiles.length;i++){
			genfiles[i]=genfileList[i][0];
		}
		
		///Read phenotype_y file names
		String phenfilest = dir+infiledir+phenfilelistfile;
		File phenlistfile = new File(phenfilest);
		String[][] phenfileList =  Run.readDatFileIOStringTABString(phenlistfile.getPath());
		String[] phenfiles = new String[phenfileList.length];
		for(int i=0;i<phenfiles.length;i++){
			phenfiles[i]=phenfileList[i][0];
		}

		///Read marker names
		String markerfilest = dir+infiledir+markerfilelistfile;
		File markerlistfile = new File(markerfilest);
		String[][] markerfileList =  Run.readDatFileIOStringTABString(markerlistfile.getPath());
		String[] markerfiles = new String[markerfileList.length];
		for(int i=0;i<markerfiles.length;i++){
			markerfiles[i]=markerfileList[i][0];
		}



		//// Input phen names
		String phenin = dir+infiledir+phenlistinfile;
		File phenlistin = new File(phenin);
		String[][] phenlistfilesList =  Run.readDatFileIOStringTABString(phenlistin.getPath());
		String[] pheninfiles = new String[phenlistfilesList.length];
		for(int i=0;i<pheninfiles.length;i++){
			pheninfiles[i] = phenlistfilesList[i][0];
		}

		
		String dir2 = dir+infiledir;
		String outwithdir =dir+outfiledir;
		
		//Conditions to do Permutation and output
		PermCondition pCon = new PermCondition(dir2,outwithdir,
				genfiles, phenfiles,markerfiles,pheninfiles,
				out,seed,
				diviter,numiterPerDiv,
				testTypes,testTypesOriginal,
				pThres,
				thres, goalP,
				genst, intst,
				cutoffcallrate,
				cutoffhwetotal);
		// The millisecond clock is held as a double so that the division below gives fractional
		// seconds; e.g. 12345 ms prints 12.345.
		double timing = System.currentTimeMillis();
		SingleSNPtest4.BBPPps(pCon);
		double timing2 = System.currentTimeMillis();
		double time = (timing2-timing)/1000.0;
		System.out.println("Total time sec\n"+time);
	
		
		
		
	}
	
	
	
}
