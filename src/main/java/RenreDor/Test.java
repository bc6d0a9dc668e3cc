/*
 * Writes a synthetic data set with BBPPdata.MakeGenPhenFile, then runs SingleSNPtest4.BBPPps on
 * those generated files. Each file name is repeated mult or multphen times in the input lists.
 * Afterwards it prints the condition and the run time in seconds. Generation must come first,
 * because the run opens the files by name under dir.
 */
package RenreDor;

import java.io.File;
import java.io.IOException;

public class Test {
    public static void main(String[] args) throws IOException{

    	int numsample=1000;
    	int nummarker=1000;
    	int mult=2;
    	int multphen=2;
    	int numphenotype=5;
    	int numiterPerDiv=100;
    	int diviter=100;
    	double pThres=1;
    	double goalP=0.05;
    	int thres=-1;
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

    	// Generation uses numsample samples, nummarker markers and numphenotype phenotypes, and
    	// writes the four files into dir.
    	BBPPdata.MakeGenPhenFile(numsample,nummarker,numphenotype,genmadeFile,phenmadeFile,markermadeFile,phenotypemadeFile);

    	String out="testout";
    	// Each list repeats the same generated name, so with mult=2 the genotype data is listed
    	// twice, and with multphen=2 the phenotype data is too.
    	String[] genfiles=new String[mult];
    	for (int i=0; i<genfiles.length; i++)genfiles[i]=genmadefile;
    	String[] phenfiles=new String[multphen];
    	for (int i=0; i<phenfiles.length; i++)phenfiles[i]=phenmadefile;
    	String[] markerfiles=new String[mult];
        for (int i=0; i<markerfiles.length; i++)markerfiles[i]=markermadefile;
        String[] phenotypefiles=new String[multphen];
        for (int i=0; i<phenotypefiles.length; i++)phenotypefiles[i]=phenotypemadefile;
        int x=1000000;
        // The seed lies in 0..999999 and changes on every run.
        int seed=(int) (Math.random()*x);
        int[] testTypes={3,5,7};


    	PermCondition pCon=new PermCondition(dir,genfiles,phenfiles,markerfiles,phenotypefiles,out,seed,diviter,numiterPerDiv,testTypes,pThres,thres,goalP);
        double timing =System.currentTimeMillis();
        SingleSNPtest4.BBPPps(pCon);

        double timing2=System.currentTimeMillis();
        // The condition is printed after the run, with tab and newline passed as the separators.
        PermCondition.PrintPermCondition(pCon,"\t","\n");
        // Both readings come from currentTimeMillis, so the difference is in milliseconds.
        double time=(timing2-timing)/1000.0;
        System.out.println("time sec\n"+time);

	}

}
