/*
 * Writes a small synthetic data set (59 samples, 20 markers, 2 phenotypes) into dir. It then runs
 * SingleSNPtest4.BBPPps on eight fixed genotype and marker files and one fixed phenotype file. Of
 * the generated files, only the phenotype-list name is put into the run. The condition and the
 * elapsed seconds are printed at the end.
 */
package RenreDor;

import java.io.File;
import java.io.IOException;

public class Test2 {
    public static void main(String[] args) throws IOException{

    	int numsample=59;
    	int nummarker=20;
    	int mult=1;
    	int multphen=1;
    	int numphenotype=2;
    	int numiterPerDiv=3;
    	int diviter=2;
    	double pThres=0.1;
    	double goalP=0.05;
    	// thres is tied to the sample count: 2*59 = 118.
    	int thres=2*numsample;
    	//directry info
    	String dir="C:\\Users\\usera\\Desktop\\June23";
    	String genmadefile="genotypemadeF.ped";
    	String phenmadefile="phenotypemadeF.txt";
    	String markermadefile="markermadeF.txt";
    	String phenotypemadefile="phenotypelistmadeF.txt";
    	File genmadeFile=new File(dir,genmadefile);
    	File phenmadeFile=new File(dir,phenmadefile);
    	File markermadeFile=new File(dir,markermadefile);
    	File phenotypemadeFile=new File(dir,phenotypemadefile);

    	BBPPdata.MakeGenPhenFile(numsample,nummarker,numphenotype,genmadeFile,phenmadeFile,markermadeFile,phenotypemadeFile);

    	// Genotype and marker files are listed in the same order of numeric ranges, from 1_200 up
    	// to 1401_1536, so index i in each list refers to the same range.
    	String[] genfiles={"g1_200.ped","g201_400.ped","g401_600.ped","g601_800.ped","g801_1000.ped",
    			"g1001_1200.ped","g1201_1400.ped","g1401_1536.ped"};
    	String[] phenfiles={"phenotype2.txt"};
    	String[] markerfiles={"marker1_200.txt",
    			"marker201_400.txt","marker401_600.txt","marker601_800.txt",
    			"marker801_1000.txt","marker1001_1200.txt","marker1201_1400.txt",
    			"marker1401_1536.txt"};
        String[] phenotypefiles={"phenotypelist.txt"};
        // The single entry is replaced by the generated phenotype-list name, so
        // "phenotypelist.txt" is never passed on.
        for (int i=0; i<phenotypefiles.length; i++)phenotypefiles[i]=phenotypemadefile;
        String out="HonbanOut3";
        int x=1000000;
        // The seed is drawn fresh in 0..999999 on each run.
        int seed=(int) (Math.random()*x);
        int[] testTypes={3,5,7};


    	PermCondition pCon=new PermCondition(dir,genfiles,phenfiles,markerfiles,phenotypefiles,out,seed,diviter,numiterPerDiv,testTypes,pThres,thres,goalP);
        double timing =System.currentTimeMillis();
        SingleSNPtest4.BBPPps(pCon);

        double timing2=System.currentTimeMillis();
        // Printing after the run shows the condition as BBPPps left it.
        PermCondition.PrintPermCondition(pCon,"\t","\n");
        // Both readings come from currentTimeMillis, so the difference is in milliseconds.
        double time=(timing2-timing)/1000.0;
        System.out.println("time sec\n"+time);

	}

}
