/*
 * Reads a parameter file that points to a batch list of genotype data files and builds a two-row,
 * three-column genotype count table for each marker. It then turns each table into a 2×2 allele
 * count table. main passes those allele tables to MultiplePDs and ProbabilityDensity to get
 * per-marker p-value lists, a combined multiple-test density and its FWER_PD form. It writes the
 * allele tables, p-values and densities to five files named after the parameter file. It then
 * repeats FWER_PD for fractions 0.01 to 1.00 and prints each expected value. The Estimate and
 * minPpartial methods estimate that expectation for random marker subsets by reshuffling indices
 * and averaging until the running mean settles.
 */
package RenraVel;

import IxbeMex.MiscUtil;

import OmPm.PermutationOP;

import WelraVia.Fisher;
import WelraVia.MiscUtilY;
import WelraVia.MultiplePDs;
import WelraVia.ProbabilityDensity;

import Utils.MersenneTwisterFast;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class GW_Exact1 {
	public static void main(String[] args) throws Exception{
		String parfile="";
		for(int i=0;i<args.length;i++){
			if(args[i].equals("-par")){
				parfile=args[i+1];
			}
		}
	
		String outfile1=parfile+".Pvalue";
		String outfile2=parfile+".Prob";
		String outfile3=parfile+".genocount";
		String outfile4=parfile+".ProbN";
		String outfile5=parfile+".log";
		
		// Index 0 to 4 hold .Pvalue, .Prob, .genocount, .ProbN and .log; the first four close
		// after the per-marker loop, while the log stays open until both densities are written.
		BufferedWriter[] bw=new BufferedWriter[5];
		bw[0]=new BufferedWriter(new FileWriter(outfile1));
		bw[1]=new BufferedWriter(new FileWriter(outfile2));
		bw[2]=new BufferedWriter(new FileWriter(outfile3));
		bw[3]=new BufferedWriter(new FileWriter(outfile4));
		bw[4]=new BufferedWriter(new FileWriter(outfile5));
		
		//genotype counts
		int[][][]genotypecount=genotypcountFromPar(parfile);
		System.out.println("genotype inserted");
		System.out.println("genotypecount len "+genotypecount.length);

		double c=2;
		int numcheck=1;
		// One allele table is built per counted marker row.
		numcheck=genotypecount.length;
		
		//determine fisher table (allele counts) from genotype count for every SNP
		int[][][] fisherTable=new int[numcheck][2][2];
		for(int i=0;i<fisherTable.length;i++){
			// Each row becomes two allele counts, twice the homozygote count plus the
			// heterozygotes: genotype counts 10, 20, 30 give 2*10+20=40 and 2*30+20=80, so 120
			// alleles for 60 genotypes.
			fisherTable[i][0][0]=genotypecount[i][0][0]*2+genotypecount[i][0][1];
			fisherTable[i][0][1]=genotypecount[i][0][2]*2+genotypecount[i][0][1];
			fisherTable[i][1][0]=genotypecount[i][1][0]*2+genotypecount[i][1][1];
			fisherTable[i][1][1]=genotypecount[i][1][2]*2+genotypecount[i][1][1];
		}

		// Each 2×2 table becomes four ints in row-major order, for example [[40,80],[30,90]]
		// becomes [40,80,30,90].
		int[][] multMarginalTables=multMarginalFromMultFisherTable(fisherTable);
		System.out.println("multMarT "+multMarginalTables.length+" ");

		// Each value is wrapped in a length-one array to get the three-level shape
		// CheckIdenticalMarginals takes.
		int[][][] mm=new int[multMarginalTables.length][multMarginalTables[0].length][1];
		for(int i=0;i<mm.length;i++)for(int j=0;j<mm[i].length;j++)for(int h=0;h<1;h++) mm[i][j][h]=multMarginalTables[i][j];
		int[] identicalTables=MultiplePDs.CheckIdenticalMarginals(mm);
		int N=100;
		MultiplePDs mPD=new MultiplePDs(fisherTable, identicalTables);
		MultiplePDs.PrintMultiplePDsLength(mPD,"\t","\n");
		
		//print mPD to *.log, fisher tables to *.genocount, p values to *.Pvalue
		MultiplePDs.PrintMultiplePDsLengthBW(mPD,"\t","\n",bw[4]);
		// address[i] holds indices into pList for density i, so each .Pvalue line lists that
		// entry's p-values tab-separated; .Prob and .ProbN get only a newline per entry, so all
		// four files keep one line per density.
		for(int i=0;i<mPD.numPDs;i++){
			InOut4.out3File(bw[2],fisherTable[i][0][0]+"\t"+fisherTable[i][0][1]+"\t"+fisherTable[i][1][0]+"\t"+fisherTable[i][1][1]+"\n");
			for(int j=0;j<mPD.address[i].length;j++) InOut4.out3File(bw[0],mPD.pList[mPD.address[i][j]]+"\t");
			InOut4.out3File(bw[0], "\n");
			InOut4.out3File(bw[1], "\n");
			InOut4.out3File(bw[3], "\n");
		}
		bw[0].close();bw[1].close();
		bw[2].close();bw[3].close();


		// Combines the per-marker densities into one density for the whole set of tests, and
		// writes it to the log before the FWER_PD step.
		ProbabilityDensity MultiTestPD=ProbabilityDensity.MakePDFromMultiplePDs(mPD);
		System.out.println("MultTestPD was made");
		ProbabilityDensity.PrintBWProbabilityDensity(MultiTestPD,"\t","\n",bw[4]);
		
		double coef=0.5;
		ProbabilityDensity MultiTestRepeatPD=ProbabilityDensity.FWER_PD(MultiTestPD,coef);
		System.out.println("MultiTestRepeatPD was made");
		ProbabilityDensity.PrintBWProbabilityDensity(MultiTestRepeatPD,"\t","\n",bw[4]);
		
		bw[4].close();
		
		
		double part=1.0;
		int kizami=100;
		//expected minimal P value for each part
		double[] parts=new double[kizami];
		// parts runs from 1/100=0.01 at i=0 to 100/100=1.0 at i=99.
		for(int i=0;i<kizami;i++) parts[i]=(i+1.0)/kizami;
		double[] expminP=new double[kizami];
		for(int i=0;i<kizami;i++){
			// The log is already closed here, so these results go to standard output only.
			MultiTestRepeatPD=ProbabilityDensity.FWER_PD(MultiTestPD,parts[i]);
			expminP[i]=MultiTestRepeatPD.exp;
			System.out.println("partial exp\t"+parts[i]+"\t"+expminP[i]);
		}
		}
	//estimate P value
	public static double EstimateExpPartialNPD(ProbabilityDensity[] pd,int partInt,double thres,MersenneTwisterFast mz,int minloopnum,int N){
		// Works on ProbabilityDensity objects; partInt is the count of shuffled entries used per
		// sample and must not exceed pd.length.
		double ret;
		ret=0.0;
		
		int[] sh=new int[pd.length];
		// sh starts as the identity permutation, and it is shuffled before the first sample, so no
		// sample uses the original order.
		for(int i=0;i<sh.length;i++) sh[i]=i;//Shuffle
		PermutationOP.shuffleMZ(sh, mz);
		
		//Stopping Rule
		boolean loop=true;
		int counter=0;
		// The first sample seeds the mean, which is why counter is already 1 when the loop starts.
		double average=minPpartialNPD(pd,partInt,sh,N);
		counter++;
		// Stops when two successive means agree within thres per IdenticalDouble, but the
		// minloopnum check runs last and forces another pass while counter is below minloopnum.
		while(loop){
			PermutationOP.shuffleMZ(sh, mz);
			double tmp=minPpartialNPD(pd,partInt,sh,N);
			// Running mean: with a mean of 0.04 after one sample and tmp=0.06, the new mean is
			// (0.04*1+0.06)/2=0.05.
			double newaverage=(average*counter+tmp)/(double)(counter+1);
			counter++;
			//Identical average, then break
			if(MiscUtilY.IdenticalDouble(average, newaverage , thres)) loop=false;
			//minimal loop number
			if(counter<minloopnum) loop=true;
			average=newaverage;
		}
		return average;
	}
	//estimate P value
	public static double EstimateExpPartialN(double[][][] Probs,double part,double thres,MersenneTwisterFast mz,int minloopnum,int N){
		double ret;
		ret=0.0;
		
		// Same stopping scheme as EstimateExpPartialNPD, on raw probability tables, with each
		// sample's size given as a fraction.
		int[] sh=new int[Probs.length];
		for(int i=0;i<sh.length;i++) sh[i]=i;//Shuffle
		PermutationOP.shuffleMZ(sh, mz);
		
		//Stopping Rule
		boolean loop=true;
		int counter=0;
		double average=minPpartialN(Probs,part,sh,N);
		counter++;
		// Stopping also needs counter>Probs.length: with 50 tables and minloopnum 10, at least 51
		// samples are averaged.
		while(loop){
			System.out.println("loop="+counter);
			PermutationOP.shuffleMZ(sh, mz);
			double tmp=minPpartialN(Probs,part,sh,N);
			double newaverage=(average*counter+tmp)/(double)(counter+1);
			counter++;
			System.out.println("tmp average new average\t"+tmp+"\t"+average+"\t"+newaverage);
			//Identical average, then break
			if(counter>Probs.length&&MiscUtilY.IdenticalDouble(average, newaverage , thres)) loop=false;
			//minimal loop number
			if(counter<minloopnum) loop=true;
			average=newaverage;
		}
		return average;
	}

	//estimate P value
	public static double EstimateExpPartialN1(double[][][] Probs,double part,double thres,MersenneTwisterFast mz,int minloopnum){
		double ret;
		// Fixes the N argument at 1.
		ret=EstimateExpPartialN(Probs,part, thres, mz,minloopnum,1);
		return ret;
	}
	//partInt : number of part
	public static double minPpartialNPD(ProbabilityDensity[] pd, int partInt, int[] sh,int N){
		double ret;
		// Takes the first partInt shuffled indices, so each call sees a random subset of size
		// partInt.
		ProbabilityDensity[] partialPD=new ProbabilityDensity[partInt];
		for(int i=0;i<partInt;i++){
			partialPD[i]=pd[sh[i]];
		}
		ProbabilityDensity partialPDMultiTestPD=ProbabilityDensity.MakePDFromMultPDs(partialPD);
		
		// Here N is passed as the second FWER_PD argument, where main passes a fraction.
		ProbabilityDensity partialPDMultiTestRepeatPD=ProbabilityDensity.FWER_PD(partialPDMultiTestPD, N);
		ret=partialPDMultiTestRepeatPD.exp;
		return ret;
	}
	//part : fraction of Probs used
	public static double minPpartialN(double[][][] prob,double part, int[] sh,int N){
		double ret;

		// Subsets the tables first, then asks Fisher for the expected minimum P over that subset
		// with N.
		double[][][] partialProbs=PartialProbs( prob, part,sh);
		ret=Fisher.ExpMinPMultTestMultSmapling(partialProbs,N);
		return ret;
	}
	//part : fraction of Probs used
	public static double minPpartialN1(double[][][] prob,double part, int[] sh){
		double ret;
		ret=minPpartialN(prob,part,sh,1);
		return ret;
	}
	//used in permutation in partial minimum P value Probability Density
	public static double[][][] PartialProbs(double[][][]probs,double part, int[] sh){
		// The subset size is truncated: 250 indices with part 0.3 give (int)75.0=75 tables, and a
		// part of 0 gives none.
		int N=(int)(((double)sh.length)*part);
		double[][][] ret=new double[N][][];
		// Tables are taken in shuffled order, so sh must index valid entries of probs.
		for(int i=0;i<ret.length;i++) ret[i]=MiscUtilY.DeepCopyDouble2(probs[sh[i]]);
		return ret;
	}
	//READ SNPs After Editting Original datfile
	public static int[][][] genotypcountFromPar(String parfile) throws Exception{
        // Replaced once the batch file gives the total marker count; it is returned empty only if
        // no batch rows exist.
        int[][][] genotypecount=new int[0][2][3];
        try{
                String rootdir="";
                String batchfiledir="";
                String outputdir="";
                String genotypefiledir="";
                String batchFile="";
                int dattype=0;
                int seed=-99;
                int iterFromPar=1000;
                //******read parfile******
                String[][] parContents=readDatFileIOStringTABString(parfile);
                for(int i=0;i<parContents.length;i++){
					if(parContents[i][0].equals("rootdir"))                         rootdir=parContents[i][1];
					if(parContents[i][0].equals("batchfiledir"))            batchfiledir=parContents[i][1];
					if(parContents[i][0].equals("outputdir"))                       outputdir=parContents[i][1];
					if(parContents[i][0].equals("genotypefiledir"))         genotypefiledir=parContents[i][1];
					if(parContents[i][0].equals("batchfile"))                       batchFile=parContents[i][1];
					if(parContents[i][0].equals("dattype"))                         dattype=Integer.parseInt(parContents[i][1]);

					if(parContents[i][0].equals("seed"))                            seed=Integer.parseInt(parContents[i][1]);
					if(parContents[i][0].equals("iter"))                            iterFromPar=Integer.parseInt(parContents[i][1]);
                }
                //modify perm
                iterFromPar=1;
       
                //construct analconditions class with dattype condition
                Conditions cd=new Conditions(dattype);
                //overwrite
                        //InputOutput
                        //read from par
                cd.rootdir=rootdir;
                cd.batchfiledir=batchfiledir;
                cd.outputdir=outputdir;
                cd.genotypefiledir=genotypefiledir;
                cd.batchfile=batchFile;
                cd.seed=seed;
                        //Permutation
                        //read from par
                cd.perm=iterFromPar;
               
                // batchflag is always true, so the batch block always runs.
                boolean batchflag=true;                 //use batchfile
                String[] datFileList=new String[0];
                int numInfile=1;
                int numMarker=0;
                double[][] data=new double[0][0];
               
                String[][] batchFiles=new String[0][0];
                int[] numMarkers=new int[0];
                if(batchflag){
					//read data file names and marker numbers from BATCHFILE
					batchFile=cd.rootdir + cd.batchfiledir + cd.batchfile;
					//******read batchFile******
					batchFiles=readDatFileIOStringTABString(batchFile);
					// Each batch row holds a file name and that file's marker count: rows "a.ped
					// 100" and "b.ped 50" give numMarker 150.
					numInfile=batchFiles.length;
					//set array size
					numMarkers=new int[batchFiles.length];
					datFileList=new String[numInfile];
					for(int i=0;i<numMarkers.length;i++){
							// Paths are joined without a separator, so directory values must end
							// in one or be empty.
							datFileList[i]=cd.rootdir + cd.genotypefiledir + batchFiles[i][0];
							//read from batchfile
							numMarkers[i]=Integer.parseInt(batchFiles[i][1]);
							//add marker number
							numMarker=numMarker+numMarkers[i];
					}
                }
                System.out.println("###numMarker "+numMarker);
                cd.numMarker=numMarker;
               
                //data file list correspond to files in batch file
                cd.infiles=new String[datFileList.length];
                for(int i=0;i<cd.infiles.length;i++)cd.infiles[i]=datFileList[i];
                int markercounter=0;            //total number of counted markers
               
                int[] nonsh=new int[0];
                int[] sh=new int[0];
               
				// snpID records file, combination size and start column per row, but only
				// genotypecount is returned.
				String[][] snpID=new String[cd.numMarker][3];
                genotypecount=new int[cd.numMarker][2][3];
                for(int aa=0;aa<datFileList.length;aa++){
                        //initialize;
                        data=new double[0][0];
                        // Each row is one sample: column 0 is the phenotype value, later columns
                        // hold genotype codes.
                        data=readDatFileIOStringCD(datFileList[aa],cd);
                       
                        // Sample count, index arrays and case/control tallies come from the first
                        // file only and are reused for later files.
                        if(aa==0){
                                //sample number
                                cd.numSample=data.length;
                                //permutation indices
                                nonsh=new int[cd.numSample];
                                sh=new int[cd.numSample];
                                for(int i=0;i<sh.length;i++){
                                		 nonsh[i]=i;
                                		 sh[i]=i;
                                }
                                //numCase numControl
                                for(int bb=0;bb<data.length;bb++){
                                		 // The phenotype is cast to int and compared with
                                		 // DataPhenovalue[0] and [1]; any other value adds to
                                		 // neither tally.
                                		 if((int)data[bb][0]==cd.DataPhenovalue[0])cd.numCase++;
                                		 else if((int)data[bb][0]==cd.DataPhenovalue[1])cd.numControl++;
                                }
                        }
                       
                        //*******detect arrayed genotype*****
                        int endnum=cd.limitst+cd.limitend;
						// Combination sizes run from limitst to limitst+limitend inclusive, so
						// limitst 1 and limitend 0 give single markers only.
						for(int i=cd.limitst;i<=endnum;i++){
								int[] combination=new int[i];
								int tmpint=data[0].length-1-i+1;
								// j starts at 1 because column 0 is the phenotype; size i covers
								// columns j to j+i-1, so i=2 and j=5 give {5,6}.
								for(int j=1;j<=numMarkers[aa];j++){
										snpID[markercounter][0]=datFileList[aa];
										snpID[markercounter][1]=""+i;
										snpID[markercounter][2]=""+j;
										//set extracted SNPs
										for(int k=0;k<combination.length;k++){
												combination[k]=j+k;
										}
										
										// Counted with the unshuffled sample order nonsh and
										// cd.UNKNOWN; the double counts are cast to int, dropping
										// any fraction.
										double[][] tmp=SingleSNPCalculator.conttable3(cd, data, nonsh,0, combination, cd.UNKNOWN);
										int[][]tmpint2=new int[tmp.length][tmp[0].length];
										for(int k=0;k<tmp.length;k++)for(int m=0;m<tmp[k].length;m++)tmpint2[k][m]=(int)tmp[k][m];
										genotypecount[markercounter]=MiscUtil.DeepCopyInt2(tmpint2);
										// markercounter is not reset per file, so rows follow
										// batch-file order across all files.
										markercounter++;
								}
				            }
                }
               
        }catch(Exception e){System.out.println(e);throw e;}
       
        return genotypecount;
	}
	//	read Using IO
	public static String readUsingIOString(String filePath) throws IOException {
		// The buffer is sized from available() before reading.
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
		byte[] data = new byte[in.available()];
		in.readNBytes(data, 0, data.length);   // 데이터 읽기
		in.close();
		// Decodes with the platform default charset.
		String ret=new String(data);
		return ret;
		
	}
	//	read Using IO
	public static byte[] readUsingIO(String filePath) throws IOException {
		// Returns the raw bytes after printing the byte count and the contents.
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
		byte[] data = new byte[in.available()];
		int size=in.read(data);   // 데이터 읽기
		in.close();
		System.out.println("size="+size);
		System.out.println("\ufffd\u64fe\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd : "+new String(data));
		
		
		System.out.println("--- \ufffd\u01c2\u074d\ufffd\ufffd\u074a\ufffd\ufffd\ufffd ---");
		return data;
	}//
//	read in String
public static String[][] readDatFileIOStringTABString(String filePath)throws IOException {
	String stFile=readUsingIOString(filePath);
	// String.split drops trailing empty strings, so a final newline adds no row; with CRLF files
	// the trim below strips the carriage return from the last field only.
	String[] data1=stFile.split("\n");
	String[][] data=new String[data1.length][0];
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
	//read tab delimited numeric data
	public static double[][] readDatFileIOStringTAB(String filePath)throws IOException {
		// Same parsing as the string reader; any non-numeric or empty field throws
		// NumberFormatException from parseDouble.
		String stFile=readUsingIOString(filePath);
		String[] data1=stFile.split("\n");
		double[][] data=new double[data1.length][0];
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
	//mainly used for genotype data
	//phenotype and genotypes are converted to values given in cd
	//datDataset columns form one genotype
	public static double[][] readDatFileIOStringCD(String filePath, Conditions cd)throws IOException {
		String stFile=readUsingIOString(filePath);
		String[] data1=stFile.split("\n");
		//variables
		String[] phenotype=MiscUtil.DeepCopyString1(cd.InPhenotype);
		double[] phenovalue=MiscUtil.DeepCopyDouble1(cd.DataPhenovalue);
		String[] genotype=MiscUtil.DeepCopyString1(cd.InGenotype);
		double[] genovalue=MiscUtil.DeepCopyDouble1(cd.DataGenovalue);
		
		int recstart=0;
		// With datheader set, the first line is skipped and the array has one row fewer than the
		// line count.
		if(cd.datheader)recstart=1;
		double[][] data=new double[data1.length-recstart][0];
		System.out.println("infile "+filePath);
		System.out.println("sample len "+data.length);
		int counter=0;
		//read excluding header row if present
		for(int i=recstart;i<data1.length;i++){
				int insidecounter=0;
				// datDelimiter is used as a regular expression by String.split.
				String[] tmp=data1[i].split(cd.datDelimiter);
				tmp[tmp.length-1]=tmp[tmp.length-1].trim();
				int numrecord=1;
				// Integer division: 10 fields with datGenotypeCol 2 and datDataset 2 give 1+8/2=5
				// slots, one phenotype plus four genotypes.
				numrecord=numrecord+(tmp.length-cd.datGenotypeCol)/cd.datDataset;
				data[counter]=new double[numrecord];
				//phenoype
					for(int k=0;k<phenotype.length;k++){
							if(tmp[cd.datPhenotypeCol].equals(phenotype[k])){
								// insidecounter advances once per slot. An unmatched phenotype
								// keeps 0 and an unmatched genotype is stored as cd.UNKNOWN.
								data[counter][insidecounter]=phenovalue[k];
							}
					}
					insidecounter++;
				//genotype
				int datasetcounter=1;
				String tmpdataset="";
				// Every datDataset consecutive fields are joined, each followed by a space, so "1"
				// and "2" become "1 2 " and InGenotype entries must match that form; a shorter
				// group left at the end is dropped.
				for(int j=cd.datGenotypeCol;j<tmp.length;j++){
					if(datasetcounter<cd.datDataset){
						tmpdataset=tmpdataset+tmp[j]+" ";
						datasetcounter++;
					}
					else{
						 if(datasetcounter==cd.datDataset){
								tmpdataset=tmpdataset+tmp[j]+" ";
								datasetcounter=1;
								//compare		
								data[counter][insidecounter]=cd.UNKNOWN;
								for(int k=0;k<genotype.length;k++){
										if(tmpdataset.equals(genotype[k])){
											data[counter][insidecounter]=genovalue[k];
										}
								}
								insidecounter++;
								tmpdataset="";
						 }
					}

				}
				counter++;
		}
		
		// The count printed comes from the first row only.
		int numsnp=data[0].length-1;
		System.out.println("numMarkers "+numsnp);
		
		return data;
	}
	/**
	 * Comma-separated reader that skips the first line and the first column; column 1 is the
	 * phenotype and later columns are genotypes, with unmatched values left at 0.0: row
	 * "id,2,1/2,0/0" gives [1,0,-9].
	 */
	public static double[][] readDatFileIOString(String filePath)throws IOException{

		String stFile=readUsingIOString(filePath);
		String[] data1=stFile.split("\n");
		System.out.println("samples "+data1.length);
		//variables
		String[] phenotype={"1","2"};
		double[] phenovalue={-1,1};
		String[] genotype={"1/1","1/2","2/2","0/0"};
		double[] genovalue={1,0,-1,-9};
		
		double[][] data=new double[data1.length-1][0];
		int counter=0;
		//read excluding first row
		for(int i=1;i<data1.length;i++){
				String[] tmp=data1[i].split(",");
				tmp[tmp.length-1]=tmp[tmp.length-1].trim();
				data[counter]=new double[tmp.length-1];
				for(int j=1;j<tmp.length;j++){
						if(j==1){
								for(int k=0;k<phenotype.length;k++){
										if(tmp[j].equals(phenotype[k]))data[counter][j-1]=phenovalue[k];
								}
								
						}
						else{
								for(int k=0;k<genotype.length;k++){
										if(tmp[j].equals(genotype[k]))data[counter][j-1]=genovalue[k];
								}
						}

				}
				counter++;
		}
		
		int numsnp=data[0].length-1;
		return data;
	}


	

	/**
	 * Write errors are printed and swallowed, so a caller keeps going after a failed write.
	 */
	public static void out3File(BufferedWriter bw1,String st){
		try{
			bw1.write(st);
		}catch(Exception e){
			System.out.println(e);
		}
	}
	public static int[][] multMarginalFromMultFisherTable(int[][][]f){
		// Width 4 holds a 2×2 table; a table with more than four cells overflows the row.
		int[][] m=new int[f.length][4];
		for(int i=0;i<f.length;i++){
			int count=0;
			for(int j=0;j<f[i].length;j++)for(int k=0;k<f[i][j].length;k++){ m[i][count]=f[i][j][k] ;count++;}
		}
		return m;
	}
	//make marginal from contingency table
	//row sums except the last row, then column sums except the last column
	public static int[] MarginalFromContTable(int[][]t){
		// A 2×3 table [[1,2,3],[4,5,6]] gives 1+2=3 values: row 0 sum 6, then column sums 5 and 7,
		// so [6,5,7].
		int NoMarg=t.length-1+(t[0].length-1);
		int[] m=new int[NoMarg];
		int counter=0;
		for(int i=0;i<t.length-1;i++){
			int tmp=0;
			for(int j=0;j<t[i].length;j++) tmp=tmp+t[i][j];
			m[counter]=tmp;
			counter++;
		}
		for(int i=0;i<t[0].length-1;i++){
			int tmp=0;
			for(int j=0;j<t.length;j++) tmp=tmp+t[j][i];
			m[counter]=tmp;
			counter++;
		}
		return m;
	}

	
}
