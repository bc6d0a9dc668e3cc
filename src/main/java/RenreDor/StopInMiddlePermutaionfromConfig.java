/*
 * Runs a permutation test whose settings come from a key/value file named by the first
 * command-line argument, with built-in values as defaults. Each recognized key overrides one
 * setting; the effective settings are then printed. Four list files are read next, each naming one
 * input file per row in its first column. The lists go with the settings into a
 * BrimeTo.PermCondition, which SingleSNPtest3.BBPPps runs; afterwards the first entries of the
 * condition's mark and phen arrays are printed.
 */
package RenreDor;

import BrimeTo.SingleSNPtest3;

import RenraVel.Run;

import WelraVia.MiscUtilY;

import java.io.File;
import java.io.IOException;

public class StopInMiddlePermutaionfromConfig {
    public static void main(String[] args) throws IOException{

    	int numiterPerDiv=1000;
    	int diviter=1;
    	double pThres=2;
    	double goalP=2;
    	int thres=-1;
    	double cutoffcallrate=0.0;
    	double cutoffhwetotal=-1.0;

    	String[] genst={"1 1","1 2","2 2","2 1","0 0"};
    	int[] intst={0,1,2,1,9};
    	int[] testTypes={3};
    	int[] testTypesOriginal={3};

    	String out="GCperm";
    	//directry info
    	String dir="C:\\Documents and Settings\\UserA\\\ufffdf\ufffdX\ufffdN\ufffdg\ufffdb\ufffdv\\June30";
    	String infiledir="";
    	String outfiledir="";

    	// The configuration path is required: run with no arguments, this throws
    	// ArrayIndexOutOfBoundsException before anything is read.
    	String conf=args[0];
    	File confFile=new File(conf);
    	String genfilelistfile="";
    	String phenfilelistfile="";
    	String markerfilelistfile="";
    	String phenlistinfile="";
    	// If the file has no "seed" row, seed stays 0 and is passed on as 0; the random pick
    	// happens only inside the "seed" branch.
    	int seed=0;

    	// Each row is read as key in column 0 and value in column 1. Keys are matched exactly and
    	// case-sensitively, and unknown keys are ignored. Rows are applied in order, so a repeated
    	// key keeps its last value. A matching row with no value column throws
    	// ArrayIndexOutOfBoundsException.
    	String[][] confcontent= Run.readDatFileIOStringTABString(confFile.getPath());
    	for (int i=0; i<confcontent.length; i++){

    		if (confcontent[i][0].equals("numiterperDiv")){
    			numiterPerDiv=Integer.parseInt(confcontent[i][1]);
    		} else if(confcontent[i][0].equals("diviter")){
    			diviter=Integer.parseInt(confcontent[i][1]);
    		} else if(confcontent[i][0].equals("pThres")){
    			pThres=Double.parseDouble(confcontent[i][1]);
    		} else if (confcontent[i][0].equals("goalP")){
    			goalP=Double.parseDouble(confcontent[i][1]);
    		} else if (confcontent[i][0].equals("cutoffcallrate")){
    			cutoffcallrate=Double.parseDouble(confcontent[i][1]);
    		} else if (confcontent[i][0].equals("cutoffhwetotal")){
    			cutoffhwetotal=Double.parseDouble(confcontent[i][1]);
    		} else if (confcontent[i][0].equals("genst")){
    			    // A comma-separated value gives one entry per piece, and spaces inside a piece
    			    // are kept, so "1 1,1 2,2 2" yields three genotype strings.
    			    String[] tmpgenst=confcontent[i][1].split(",");
    			    genst=MiscUtilY.DeepCopyString1(tmpgenst);
    		} else if (confcontent[i][0].equals("intst")){
    			    // Each piece goes to Integer.parseInt, so "0,1,2" gives {0,1,2}, while "0, 1"
    			    // throws NumberFormatException on the leading space.
    			    String[] tmpgenst=confcontent[i][1].split(",");
    			    intst=new int[tmpgenst.length];
    			    for (int j=0; j<intst.length; j++){
    			    	intst[j]=Integer.parseInt(tmpgenst[j]);
    			    }
    		} else if (confcontent[i][0].equals("testTypes")){
    				String[] tmpgenst=confcontent[i][1].split(",");
    			    testTypes=new int[tmpgenst.length];
    			    for (int j=0; j<testTypes.length; j++){
    			    	testTypes[j]=Integer.parseInt(tmpgenst[j]);
    			    }
    		} else if (confcontent[i][0].equals("testTypesOriginal")){
    					String[] tmpgenst=confcontent[i][1].split(",");
    				    testTypesOriginal=new int[tmpgenst.length];
    				    for (int j=0; j<testTypesOriginal.length; j++){
    				    	testTypesOriginal[j]=Integer.parseInt(tmpgenst[j]);
    				    }
    		} else if (confcontent[i][0].equals("rootdir")){
    			dir=confcontent[i][1];
    		} else if (confcontent[i][0].equals("infiledir")){
    			infiledir=confcontent[i][1];
    		} else if (confcontent[i][0].equals("outfiledir")){
    			outfiledir=confcontent[i][1];
    		} else if (confcontent[i][0].equals("out")){
      		    out=confcontent[i][1];
    		} else if (confcontent[i][0].equals("genfilelistfile")){
    			genfilelistfile=confcontent[i][1];
    		} else if (confcontent[i][0].equals("phenfilelistfile")){
    			phenfilelistfile=confcontent[i][1];
    		} else if (confcontent[i][0].equals("markerfilelistfile")){
    			markerfilelistfile=confcontent[i][1];
    		} else if (confcontent[i][0].equals("seed")){
    				// a seed of 0 means: pick a random one
    				int tmpseed=Integer.parseInt(confcontent[i][1]);
        			// The random seed lies in 0..999999, the same range as in the other launchers.
        			if (tmpseed==0){
        			    	int x=1000000;
        			    	seed=(int) (Math.random()*x);
        			} else {
        				seed=tmpseed;
        			}
    		} else if (confcontent[i][0].equals("phenlistfile")){
    			phenlistinfile=confcontent[i][1];
    		}
    	}

    	// Echoing every value records the settings actually used. thres has no key, so it always
    	// prints -1.
    	System.out.println("numiterperDiv="+numiterPerDiv);
    	System.out.println("diviter="+diviter);
    	System.out.println("pThres="+pThres);
    	System.out.println("goalP="+goalP);
    	System.out.println("thres="+thres);
    	System.out.println("cutoffcallrate="+cutoffcallrate);
    	System.out.println("cutoffhwetotal="+cutoffhwetotal);

    	System.out.println("diviter="+diviter);
    	String tmpstout="";
    	// Entries are joined with a tab after each one, including the last.
    	for (int i=0; i<genst.length; i++){
    		tmpstout+=genst[i]+"\t";
    	}
    	System.out.println("genst="+tmpstout);

    	tmpstout="";
    	for (int i=0; i<intst.length; i++){
    		tmpstout+=intst[i]+"\t";
    	}
    	System.out.println("intst\t"+tmpstout);

    	tmpstout="";
    	for (int i=0; i<testTypes.length; i++){
    		tmpstout+=testTypes[i]+"\t";
    	}
    	System.out.println("testTypes\t"+tmpstout);


    	tmpstout="";
    	for (int i=0; i<testTypesOriginal.length; i++){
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


   //read vector of files
    	String genfilest=dir+infiledir+genfilelistfile;
    	System.out.println("genfilest "+genfilest);
   	    File genlistfile=new File(genfilest);
   	    String[][] genfileList=Run.readDatFileIOStringTABString(genlistfile.getPath());
  	    // Reading [0][0] throws if the genotype list file has no rows.
  	    System.out.println("genfile "+genfileList[0][0]);

   	    // Only the first column of each list row is used as a file name.
   	    String[] genfiles=new String[genfileList.length];
   	    for (int i=0; i<genfiles.length; i++){
   	    	genfiles[i]=genfileList[i][0];
   	    }

    	String phenfilest=dir+infiledir+phenfilelistfile;
   	    File phenlistfile=new File(phenfilest);
   	    String[][] phenfileList=Run.readDatFileIOStringTABString(phenlistfile.getPath());
  	    System.out.println("phenfile "+phenfileList[0][0]);
   	    String[] phenfiles=new String[phenfileList.length];
   	    for (int i=0; i<phenfiles.length; i++){
   	    	phenfiles[i]=phenfileList[i][0];
   	    	System.out.println("phen\t"+phenfiles[i]);
   	    }

    	String markerfilest=dir+infiledir+markerfilelistfile;
   	    File markerlistfile=new File(markerfilest);
   	    String[][] markerfileList=Run.readDatFileIOStringTABString(markerlistfile.getPath());
  	    System.out.println("markerfile "+markerfileList[0][0]);
   	    String[] markerfiles=new String[markerfileList.length];
   	    for (int i=0; i<markerfiles.length; i++){
   	    	markerfiles[i]=markerfileList[i][0];
   	    }

    	String phenin=dir+infiledir+phenlistinfile;
   	    File phenlistin=new File(phenin);
   	    String[][] phenlistfilesList=Run.readDatFileIOStringTABString(phenlistin.getPath());
   	    // This list is never indexed at [0][0], so an empty phenotype-list file gives an empty
   	    // array instead of an exception.
   	    String[] pheninfiles=new String[phenlistfilesList.length];
   	    for (int i=0; i<pheninfiles.length; i++){
   	    	pheninfiles[i]=phenlistfilesList[i][0];
   	    }
    	System.out.println("seed="+seed);
    	// Input files resolve under rootdir plus infiledir, and output goes under rootdir plus
    	// outfiledir.
    	String dir2=dir+infiledir;
    	String outwithdir=dir+outfiledir;

    	BrimeTo.PermCondition pCon2=new BrimeTo.PermCondition(dir2,outwithdir,genfiles,phenfiles,markerfiles,
    			                                                                      pheninfiles,out,seed,diviter,numiterPerDiv,testTypes,
    			                                                                      testTypesOriginal,pThres,thres,goalP,
    			                                                                      genst, intst,cutoffcallrate,cutoffhwetotal);
        SingleSNPtest3.BBPPps(pCon2);

   	    // These reads come after BBPPps returns and throw if either array is empty.
   	    System.out.println("marker "+pCon2.mark[0][0]);
   	    System.out.println("phen "+pCon2.phen[0][0]);

        double timing =System.currentTimeMillis();

        double timing2=System.currentTimeMillis();
        double time=timing2-timing;

	}

}
