/*
 * Sets up a permutation run entirely from values written in the code: no configuration file is
 * read. It builds the genotype file names from per-chromosome file counts, picks a random seed,
 * packs everything into a PermCondition and passes it to SingleSNPtest4.BBPPps, timing that call.
 */
package RenreDor;

import java.io.File;
import java.io.IOException;

public class RunFromConfigFile {
    public static void main(String[] args) throws IOException{

    	int numiterPerDiv=1000;
    	int diviter=1;
    	double pThres=2;
    	double goalP=2;
    	int thres=-1;
    	double cutoffcallrate=0.0;
    	double cutoffhwetotal=-1.0;

    	// genst and intst are parallel by index: each genotype string maps to the integer at the
    	// same position, so "1 2" and "2 1" both map to 1, and "0 0" maps to 9.
    	String[] genst={"1 1","1 2","2 2","2 1","0 0"};
    	int[] intst={0,1,2,1,9};
    	int[] testTypes={3};
    	int[] testTypesOriginal={3};

    	String out="GCperm";

    	//directry info
    	String dir="C:\\Documents and Settings\\UserA\\\ufffdf\ufffdX\ufffdN\ufffdg\ufffdb\ufffdv\\June30";


    	String genmadefile="genotypemadeF.ped";
    	String phenmadefile="phenotypemadeF.txt";
    	String markermadefile="markermadeF.txt";
    	String phenotypemadefile="phenotypelistmadeF.txt";
    	File genmadeFile=new File(dir,genmadefile);
    	File phenmadeFile=new File(dir,phenmadefile);
    	File markermadeFile=new File(dir,markermadefile);
    	File phenotypemadeFile=new File(dir,phenotypemadefile);

    	String filehead="France_chrom_cut";
    	String filetail=".ped";
    	// number of genotype files for each of the 22 chromosomes
    	int[] numfilePerCh={1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    	int numfiles=0;

    	// numfiles is the total over all chromosomes and sizes genfiles; with the counts above it
    	// is 1.
    	for (int i=0; i<numfilePerCh.length; i++){
    		numfiles+=numfilePerCh[i];
    	}

    	String[] genfiles=new String[numfiles];

    	int genfilecnt=0;
    	// Both counters start at 1 so chromosome and file numbers go straight into the name; the
    	// only non-zero count gives the single name "France_chrom_cut1.1.ped", and a zero count
    	// adds nothing because its inner loop never runs.
    	for (int i=1; i<numfilePerCh.length+1; i++){
    		for (int j=1; j<numfilePerCh[i-1]+1; j++){
    			genfiles[genfilecnt]=filehead+i+"."+j+filetail;
    			genfilecnt++;
    		}
    	}

    	String[] phenfiles={"Francephenotype.txt"};
    	String[] markerfiles={"marker1_200.txt","marker201_400.txt","marker401_600.txt",
    			"marker601_800.txt","marker801_1000.txt",
    			"marker1001_1200.txt","marker1201_1400.txt","marker1401_1536.txt"};
    	String[] phenotypefiles={"Francephenotype.txt"};
    	for (int i=0; i<phenotypefiles.length; i++)phenotypefiles[i]=phenotypemadefile;
    	int x=1000000;
    	// Math.random() is in [0,1), so after truncation the seed lies in 0..999999.
    	int seed=(int) (Math.random()*x);

    	PermCondition pCon=new PermCondition(dir,genfiles,phenfiles,out,seed,diviter,numiterPerDiv,testTypes,testTypesOriginal,pThres,thres,goalP,
    			    genst, intst, cutoffcallrate, cutoffhwetotal);
        // Only the BBPPps call falls between the two clock readings.
        double timing =System.currentTimeMillis();
        SingleSNPtest4.BBPPps(pCon);

        double timing2=System.currentTimeMillis();
        double time=timing2-timing;

	}
}
