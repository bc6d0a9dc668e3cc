/*
 * Runs a permutation test on case/control genotype data. main reads the key/value settings file
 * named by -par into a Conditions object, reads a batch list of genotype files with marker counts,
 * counts cases and controls in the first file and writes the run conditions. compareSample then
 * computes the observed statistics and the statistics for cd.perm shuffled sample orders, each as
 * one row of the .stats file, which PermutationFromFileStat reduces to one value per column. Every
 * reader loads a whole file through readUsingIOString and splits it on newlines.
 */
package RenraVel;

import IxbeMex.MiscUtil;

import QuaroNo.PermutationOP;

import Utils.MersenneTwisterFast;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class RunStructure2 {
	
	public static void main(String[] args) throws Exception {
		String parfile="",datFile="",mapFile="",configFile="";
		String[] datFileList=new String[0];
		String batchFile="";
		boolean batchflag=false;
		int seedIn=-99;
		String outfile1="",outfile2="",outfile3="",outfile4="",outfile5="",outfile6="",outfile7="",outfile8="",outfile9="";
		String outfile1suf=".combinationFunction";
		String outfile3suf=".permP4AllIter";
		String outfile4suf=".multiTestP";
		
		String outfile6suf=".perMarker";
		String outfile7suf=".conditions";
		String outfile8suf=".sampleDistance";
		String outfile9suf=".stats";
		for (int i = 0; i < args.length; i++) {
			// The path must follow -par; a -par given as the last argument throws
			// ArrayIndexOutOfBoundsException.
			if (args[i].equals("-par")) parfile=args[i+1];
		}
		String[][] parContents=readDatFileIOStringTABString(parfile);
		String rootdir="",batchfiledir="",outputdir="",genotypefiledir="";
		int dattype=0,seed=-99;
		// Each settings row is key TAB value. Unknown keys are ignored, a repeated key keeps its
		// last value, and an absent dattype or seed stays 0 or -99.
		for (int i = 0; i < parContents.length; i++) {
			if (parContents[i][0].equals("rootdir")) rootdir=parContents[i][1];
			if (parContents[i][0].equals("batchfiledir")) batchfiledir=parContents[i][1];
			if (parContents[i][0].equals("outputdir")) outputdir=parContents[i][1];
			if (parContents[i][0].equals("genotypefiledir")) genotypefiledir=parContents[i][1];
			if (parContents[i][0].equals("batchfile")) batchFile=parContents[i][1];
			if (parContents[i][0].equals("dattype")) dattype=Integer.parseInt(parContents[i][1]);
			if (parContents[i][0].equals("seed")) seed=Integer.parseInt(parContents[i][1]);
		}
		Conditions cd=new Conditions(dattype);
		cd.rootdir=rootdir;
		cd.batchfiledir=batchfiledir;
		cd.outputdir=outputdir;
		cd.genotypefiledir=genotypefiledir;
		cd.batchfile=batchFile;
		cd.seed=seed;
		
		// With batchflag set, output paths are rootdir+outputdir+batch file name+suffix, so the
		// directory values must end in a path separator.
		batchflag=true;
		
		if (outfile1.equals("")) {
			if (!batchflag) {
				outfile1=datFile+outfile1suf;
				outfile3=datFile+outfile3suf;
				outfile4=datFile+outfile4suf;
				outfile6=datFile+outfile6suf;
				outfile7=datFile+outfile7suf;
				outfile8=datFile+outfile8suf;
				outfile9=datFile+outfile9suf;
			} else {
				outfile1=cd.rootdir+cd.outputdir+batchFile+outfile1suf;
				outfile3=cd.rootdir+cd.outputdir+batchFile+outfile3suf;
				outfile4=cd.rootdir+cd.outputdir+batchFile+outfile4suf;
				outfile6=cd.rootdir+cd.outputdir+batchFile+outfile6suf;
				outfile7=cd.rootdir+cd.outputdir+batchFile+outfile7suf;
				outfile8=cd.rootdir+cd.outputdir+batchFile+outfile8suf;
				outfile9=cd.rootdir+cd.outputdir+batchFile+outfile9suf;
			}
		}
		BufferedWriter[] bw=new BufferedWriter[9];
		bw[0]=null;
		bw[2]=null;
		bw[3]=null;
		bw[5]=null;
		bw[6]=null;
		bw[7]=null;
		bw[8]=null;
		
		System.out.println("Files are being processed.");
		/************************************************
		 * bw[6] conditions of the run
		 * bw[7] sample distances
		 * bw[8] statistics of the observed and permuted data
		 * *********************************************/
		int numInfile=1,numMarker=0;
		double[][] data=new double[0][0];
		String[][] batchFiles=new String[0][0];
		int[] numMarkers=new int[0];
		if (batchflag) {
			//ファイルの代入
			batchFile=cd.rootdir+cd.batchfiledir+cd.batchfile;
			System.out.println(">>"+batchFile+"<<");
			batchFiles=readDatFileIOStringTABString(batchFile);
			numInfile=batchFiles.length;
			numMarkers=new int[batchFiles.length];
			datFileList=new String[numInfile];
			// Each batch row is file name TAB marker count, and numMarker is their sum: rows with
			// 100 and 50 give 150.
			for (int i = 0; i < numMarkers.length; i++) {
				datFileList[i]=cd.rootdir+cd.genotypefiledir+batchFiles[i][0];
				numMarkers[i]=Integer.parseInt(batchFiles[i][1]);
				numMarker+=numMarkers[i];
			}
		} else {
			datFileList=new String[numInfile];
			datFileList[0]=datFile;
			data=RunStructure2.readDatFileIOStringCD(datFile,cd);
			numMarker=data[0].length-1;
		}
		
		try {
			cd.numMarker=numMarker;
			// Only the first listed file is parsed here, so numSample and the group counts come
			// from it alone.
			data=RunStructure2.readDatFileIOStringCD(datFileList[0],cd);
			cd.numSample=data.length;
			for (int bb = 0; bb < data.length; bb++) {
				// Rows whose column-0 code matches neither phenotype value still count in
				// numSample but in neither group.
				if ((int) data[bb][0]==cd.DataPhenovalue[0]) cd.numCase++;
				else if ((int) data[bb][0]==cd.DataPhenovalue[1]) cd.numControl++;
			}
			bw[0]=new BufferedWriter(new FileWriter(outfile1));
			bw[2]=new BufferedWriter(new FileWriter(outfile3));
			bw[3]=new BufferedWriter(new FileWriter(outfile4));
			bw[5]=new BufferedWriter(new FileWriter(outfile6));
			bw[6]=new BufferedWriter(new FileWriter(outfile7));
			bw[7]=new BufferedWriter(new FileWriter(outfile8));
			bw[8]=new BufferedWriter(new FileWriter(outfile9));
			cd.numMarker=numMarker;
			if (seedIn!=-99) cd.seed =seedIn;
			cd.infiles=new String[datFileList.length];
			for (int i = 0; i < cd.infiles.length; i++) {
				cd.infiles[i]=datFileList[i];
			}
			// The conditions file gets the settings dump, then an inFiles line listing every input
			// path, and is closed before the analysis starts.
			String stcond=Conditions.StringConditions(cd,"\t","\n");
			out3File(bw[6], stcond);
			stcond="inFiles"+"\t";
			out3File(bw[6], stcond);
			for (int i = 0; i < cd.infiles.length; i++) {
				stcond=cd.infiles[i]+"\t";
				out3File(bw[6], stcond);
			}
			out3File(bw[6], "\n");
			
			bw[6].close();
			int markercounter=0;
			int[] nonsh=new int[0],sh=new int[0];
			
			// sh starts as the identity order 0..numSample-1, so the observed statistics keep the
			// samples in file order.
			nonsh=new int[cd.numSample];
			sh=new int[cd.numSample];
			for (int i = 0; i < sh.length; i++) {
				nonsh[i]=i;
				sh[i]=i;
			}
			
			String testst=Conditions.StringConditions(cd,"\t","\n");
			System.out.println("testst \n"+testst);
			double[] markerMeans=compareSample.markerLikelihood(cd);
			System.out.println("MarkerMeans");
			compareSample.printIBSlike(markerMeans);
			System.out.println("IBS");
			double[] SSwithOUT=compareSample.ibsSSbtwnPhOut(cd,sh,bw[7],markerMeans);
			System.out.println("SSwithOUT");
			compareSample.printIBSlike(SSwithOUT);
			bw[7].close();
			// The observed row is written first, so the .stats file holds it followed by cd.perm
			// permuted rows.
			compareSample.printToFileIBSlike(SSwithOUT,bw[8]);
			System.out.println("cd.seed "+cd.seed);
			int xnum=1000000000;
			// Without a seed in the settings, one in 0..999999999 is drawn and printed so the run
			// can be repeated.
			if (cd.seed==-99) cd.seed=(int) (Math.random()*xnum);
			System.out.println("cd.seed "+cd.seed);
			MersenneTwisterFast mzf=new MersenneTwisterFast (cd.seed);
			
			
			for (int i = 0; i < cd.perm; i++) {
				// Each iteration shuffles a fresh copy, so sh stays in identity order.
				int[] sh2=MiscUtil.DeepCopyInt1(sh);
				PermutationOP.shuffleMZ(sh2,mzf);
				double[] tmpSS=compareSample.ibsSSbtwnPhNoOut(cd,sh2, markerMeans);
				compareSample.printToFileIBSlike(tmpSS, bw[8]);
			}
			// Closing flushes the buffered rows, which must happen before permPfromFile reads this
			// same file back.
			bw[8].close();
			System.out.println("-------------------");
			double[] p=PermutationFromFileStat.permPfromFile(outfile9);
			for (int i = 0; i < p.length; i++) {
				System.out.println(p[i]);
			}
		} catch(Exception e) {
			System.out.println(e);
			// bw[6] and bw[7] may already be closed, and closing a closed BufferedWriter has no
			// effect. The exception is then rethrown.
			for (int i = 0; i < bw.length; i++) {
				if (bw[i]!=null) bw[i].close();
			}
			throw e;
		}
	}
	
	
	
	
	
	/**
	 * Write errors are printed and swallowed, so the caller carries on with a partial file.
	 */
	public static void out3File(BufferedWriter bw1,String st) {
		try { 
		    bw1.write(st); 
		} catch(Exception e) {System.out.println(e);}
	}

	/**
	 * Parses a comma-separated file after its header line. Column 0 is dropped, phenotype "1"/"2"
	 * maps to -1/1, and 1/1, 1/2, 2/2 and 0/0 map to 1, 0, -1 and -9. Unmatched tokens keep 0.0,
	 * so info2,1,1/1,1/2 becomes [-1, 1, 0].
	 */
	public static double[][] readDatFileIOString(String filePath) throws IOException {
		String stFile=readUsingIOString(filePath);
		String[] data1=stFile.split("\n");
		System.out.println("samples "+data1.length);
		String[] phenotype={"1","2"};
		double [] phenovalue={-1,1};
		String[] genotype={"1/1","1/2","2/2","0/0"};
		double [] genovalue={1,0,-1,-9};
		double[][] data=new double[data1.length-1][0];
		int counter=0;
		//st ex)sample,rs3747720,rs3747720
		for (int i = 1; i < data1.length; i++) {
			//st ex)info2,1,1/1,1/2,2/2,0/0, ...
			String[] tmp=data1[i].split(",");
			// Trimming the last token strips a trailing carriage return so the final genotype
			// still matches.
			tmp[tmp.length-1]=tmp[tmp.length-1].trim();
			data[counter]=new double [tmp.length-1];
			for (int j = 1; j < tmp.length;j++) { 
				//１番目は対象サンプルのフェノタイプ
				
				if (j==1) {
					for (int k = 0; k < phenotype.length; k++) {
						if (tmp[j].equals(phenotype[k])) {
							data[counter][j-1]=phenovalue[k];
						}
					}
				} else {
					for (int k = 0; k < genotype.length; k++) {
						if (tmp[j].equals(genotype[k])) {
							data[counter][j-1]=genovalue[k];
						}
					}
				}
			}
			counter++;
		}
		int numsnp=data[0].length-1;;
		/* [i][j]			
		 * sample j rs3747720
		 * tp1			1			2
		 * tp2			1			2
		 * tp3			2			2
		 * 
		 */
		return data;
	}
	/**
	 * Same idea as readDatFileIOString, but the delimiter, header row, phenotype and first
	 * genotype columns, and the code tables all come from cd.
	 */
	public static double[][] readDatFileIOStringCD(String filePath, Conditions cd) throws IOException {
		/** ****************************************************
		 * testdata4.txt 
			#sample	rs4658005.TT_1	rs4658006.GG_2	
			1	1	1	0	0	0	0	0
			2	2	2	0	0	0	0	0
			3	1	2	1	1	1	2	2
			4	0	0	2	1	1	1	0

		 * **************************************************** */
		String stFile=readUsingIOString(filePath);
		String[] data1=stFile.split("\n");
		String[] phenotype=MiscUtil.DeepCopyString1(cd.InPhenotype);
		double [] phenovalue=MiscUtil.DeepCopyDouble1(cd.DataPhenovalue);
		String[] genotype=MiscUtil.DeepCopyString1(cd.InGenotype);
		double [] genovalue=MiscUtil.DeepCopyDouble1(cd.DataGenovalue);
		
		int recstart=0;
		if (cd.datheader) recstart=1;
		double[][] data=new double[data1.length-recstart][0];
		int counter=0;
		//st ex)sample,rs3747720,rs3747720
		for (int i = recstart; i < data1.length; i++) {
			int insidecounter=0;
			//st ex)info2,1,1/1,1/2,2/2,0/0, ...
			String[] tmp=data1[i].split(cd.datDelimiter);
			tmp[tmp.length-1]=tmp[tmp.length-1].trim();
			
			int numrecord=1;
			// The row holds one phenotype slot plus one slot per complete group of cd.datDataset
			// columns, and integer division drops leftovers: 8 tokens with genotypes from column 2
			// in groups of 2 give 1+3=4 slots.
			numrecord=numrecord+(tmp.length-cd.datGenotypeCol)/cd.datDataset;
			
			data[counter]=new double [numrecord];

			// An unmatched phenotype leaves slot 0 at 0.0, whereas genotypes fall back to
			// cd.UNKNOWN.
			for (int k = 0; k < phenotype.length; k++) {
				if (tmp[cd.datPhenotypeCol].equals(phenotype[k])) {
					data[counter][insidecounter]=phenovalue[k];
				}
			}
			insidecounter++;
			
			
			// join cd.datDataset columns into one genotype record
			int datasetcounter=1;
			String tmpdataset="";
			// Columns in a group are joined, each followed by a space, so 1 and 2 become "1 2 ".
			// Entries of cd.InGenotype must match this form, trailing space included.
			for (int j = cd.datGenotypeCol; j < tmp.length;j++) {
				if (datasetcounter<cd.datDataset) {
					tmpdataset=tmpdataset+tmp[j]+" ";
					datasetcounter++;
				} else if (datasetcounter==cd.datDataset) {
					tmpdataset=tmpdataset+tmp[j]+" ";
					datasetcounter=1;
					// This is set before the lookup, so a group that matches no code is stored as
					// cd.UNKNOWN.
					data[counter][insidecounter]=cd.UNKNOWN;
					for (int k = 0; k < genotype.length; k++) {
						if (tmpdataset.equals(genotype[k])) {
							data[counter][insidecounter]=genovalue[k];
						}
					}
					insidecounter++;
					
				
					
					tmpdataset="";
					
					
				}
			
			}
			
			counter++;
		}
		int numsnp=data[0].length-1;;
		/* [i][j]			
		 * sample j rs3747720
		 * tp1			1			2
		 * tp2			1			2
		 * tp3			2			2
		 * 
		 */
		return data;
	}
	  
	  /**
	   * Parses every line as tab-separated doubles with no header, and rows may differ in width.
	   * An empty or non-numeric field throws NumberFormatException. String.split drops trailing
	   * empty strings, so a final newline adds no row.
	   */
	  public static double[][] readDatFileIOStringTAB(String filePath) throws IOException {
			String stFile=readUsingIOString(filePath);
			String[] data1=stFile.split("\n");
			double[][] data=new double[data1.length][0];
			int counter=0;
			for (int i = 0; i < data1.length; i++) {
				String[] tmp=data1[i].split("\t");
				tmp[tmp.length-1]=tmp[tmp.length-1].trim();
				data[counter]=new double [tmp.length];
				for (int j = 0; j < tmp.length; j++) {
					data[i][j]=Double.parseDouble(tmp[j]);
				}
				counter++;
			}
			return data;
		}
		/**
		 * Text version of the tab reader, used for the settings and batch files.
		 */
		public static String[][] readDatFileIOStringTABString(String filePath) throws IOException {
			String stFile=readUsingIOString(filePath);
			String[] data1=stFile.split("\n");
			String[][] data=new String[data1.length][0];
			int counter=0;
			for (int i = 0; i < data1.length; i++) {
				String[] tmp=data1[i].split("\t");
				tmp[tmp.length-1]=tmp[tmp.length-1].trim();
				data[counter]=new String [tmp.length];
				for (int j = 0; j < tmp.length; j++) {
					data[i][j]=tmp[j];
				}
				counter++;
			}
			return data;
		}
		
		
		
	/**
	 * Reads as many bytes as available() reports in a single read call, then prints the count and
	 * the text.
	 */
	public static byte[] readUsingIO(String filePath) throws IOException {

	    BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
	    byte[] data = new byte[in.available()];
	    int size = in.read(data);
	    in.close();
	    System.out.println("size="+size);
	    System.out.println("\ufffd\u64fe\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd : "+ new String(data));
	    System.out.println("--- \ufffd\u01c2\u074d\ufffd\ufffd\u074a\ufffd\ufffd\ufffd ---");
	    return data;        
	}

	public static String readUsingIOString(String filePath) throws IOException {

	    BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
	    // The buffer is sized by available(), and readNBytes fills it or stops at end of stream.
	    // new String then decodes with the platform default charset.
	    byte[] data = new byte[in.available()];
	    in.readNBytes(data, 0, data.length);
	    in.close();
	    String ret=new String(data);
	    return ret;        
	}

	  
}
