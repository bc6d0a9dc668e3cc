package makeData;

import RenraVel.GFEPermutation;

import WelraVia.MiscUtilY;

import BranoNor.FstAlleleGenotypeFreq;
import BranoNor.GFE_tEestimator;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class GFE_PedDataCreator {

	/**
	 * Stand-alone generator that writes .log, .ped, .list and .par for one data set and runs no
	 * test. Here -ld is only logged, each SNP gives exactly one column, and -maf is not read, so
	 * population 0's frequencies lie in [0, 0.5).
	 */
	public static void main(String[] args){
		
		/*params*/
			int numsnp = 0;	// the number of snps
			int numcase = 0; 	//the number of cases and controls
			int numcont = 0;
			boolean ldflag = false;	// if there is some similar SNPs or not
			boolean structureflag = false;	//if structure or not
			int ldMult = 0;	//number of copies written for each SNP
			int numpop = 0;	//number of populations
			double[] structureRatioCase = new double[0];	//proportions of populations in cases
			double[] structureRatioCont = new double[0]; 	//proportions of populations in controls

			/*basic constants*/
			String[] genotype = new String[]{"1 1","1 2","2 2"};
			String[] phenotype = new String[]{"1","2"};	// phenotype labels: case, control

			String sampleCols = "S1	2	3	4	5	";	//default leading columns for all samples
			
			/*calc params*/
			double[][] popafq = new double[0][];	//allele frequency per population and SNP
			double[][][] popgfq = new double[0][][];	//genotype frequency per population and SNP
	
			/*output*/
			double[] maf = new double[]{0, 0.5};	//range of the first population's allele frequency
			double fst = 0;
			
			/*for random*/
			int x = 10000000;
			// Seed for mz, in [0, 10^7). It is logged, so the logged seed and the same arguments
			// fix mz's stream.
			int seed = (int) (x * Math.random());
			MersenneTwisterFast mz = new MersenneTwisterFast(seed);


			String outfile = "";
			String outfileLog = "";
			String outfilePed = "";
			String outfileList = "";
			String outfilePar = "";
			
		/* arg check */
			for(int i = 0; i<args.length;i++){	//for every command(cell) in the command line
				if(args[i].equals("-numsnp")){
					numsnp = Integer.parseInt(args[i+1]);
					
				}
				if(args[i].equals("-numcase")){
					numcase = Integer.parseInt(args[i+1]);
				}
				if(args[i].equals("-numcont")){
					numcont = Integer.parseInt(args[i+1]);
				}
				if(args[i].equals("-ld")){
					ldflag = true;
					ldMult = Integer.parseInt(args[i+1]);
				}
				if(args[i].equals("-structure")){
					structureflag = true;
					numpop = Integer.parseInt(args[i+1]);
					
					structureRatioCase = new double[numpop];
					structureRatioCont = new double[numpop];
					
					for(int j = 0; j < numpop; j++){
						structureRatioCase[j] = Double.parseDouble(args[i+2+j]);
						structureRatioCont[j] = Double.parseDouble(args[i+2+j+numpop]);
					}
				}
				if(args[i].equals("-out")){
					outfile = args[i+1];
				}
				
				
				
				if(args[i].equals("-fst")){
					fst = Double.parseDouble(args[i+1]);
				}
				
			}
			
			/* computing source data */
			double[] accumcase = MiscUtilY.accumstandard(structureRatioCase);	//will return the cumulative sum for case and control of population parts
			// Controls use their own proportions, so the case and control population mix can
			// differ even when allele frequencies are shared.
			double[] accumcont = MiscUtilY.accumstandard(structureRatioCont);
			
				
				outfileLog = outfile + ".log";
				outfilePed = outfile + ".ped";
				outfileList = outfile + ".list";
				outfilePar = outfile + ".par";
				
				
				popafq = new double[numpop][numsnp]; 	//declare arrays filled by zeros
				popgfq = new double[numpop][numsnp][3]; //for three genotypes
				double[][][] accumpopgfq = new double[numpop][numsnp][3];	//cumulative genotype frequencies
					
				/* compute allele and genotype frequencies */
				for(int i = 0; i < numpop; i++){ //goes through populations
					for(int j = 0; j < numsnp; j++){ //goes through snps
						//exact allele and genotype freq in the populations
						if(i == 0){
							// The other populations derive from population 0's frequency for the
							// same SNP. With i as the outer loop, all of population 0 is filled
							// before any other population reads it.
							popafq[i][j] = mz.nextDouble()*(maf[1]-maf[0])+maf[0]; 
						}else{	//popAFq filled by numbers given by procedures with freqiency, FST, and afq of first pop
							popafq[i][j] = FstAlleleGenotypeFreq.AlleleFreqRandomMZ(popafq[0][j],fst,mz);
						}
						// Example p = 0.3 gives [0.09, 0.42, 0.49]. Index 0, "1 1", is two copies
						// of the allele with frequency p.
						popgfq[i][j][0] = popafq[i][j] * popafq[i][j];	//Hardy-Weinberg genotype frequencies
						popgfq[i][j][1] = 2 * popafq[i][j] * (1-popafq[i][j]);
						popgfq[i][j][2] = (1 - popafq[i][j])*(1-popafq[i][j]);
						accumpopgfq[i][j] = MiscUtilY.accumstandard(popgfq[i][j]);	//cumulative sum used to select genotypes later
						
					}
				}
			
			BufferedWriter[] bw = new BufferedWriter[4];
			bw[0] = null;
			bw[1] = null;
			bw[2] = null;
			bw[3] = null;
			
			
			
		try{
				bw[0] = new BufferedWriter(new FileWriter(outfileLog));
				bw[1] = new BufferedWriter(new FileWriter(outfilePed));
				bw[2] = new BufferedWriter(new FileWriter(outfileList));
				bw[3] = new BufferedWriter(new FileWriter(outfilePar));
			
			int samplecounter = 0;
			
			for(int i = 0; i < numcase; i++){
				//sample information
				GFEPermutation.out3File(bw[1],sampleCols);
				GFEPermutation.out3File(bw[1],phenotype[0]);
				GFEPermutation.out3File(bw[1],"	");
				for(int j = 0; j < numsnp; j++){
					double tmppop = mz.nextDouble();
					double tmpgenotype = mz.nextDouble();
					// popint indexes accumpopgfq, so it must stay below numpop. Without -structure
					// the arrays are empty and the first draw fails.
					int popint = MiscUtilY.selectCategory(tmppop, accumcase);
					int genoint = MiscUtilY.selectCategory(tmpgenotype, accumpopgfq[popint][j]);
					
					String tmpst = "";
					tmpst += genotype[genoint] + "	" ;
					
					GFEPermutation.out3File(bw[1],tmpst);
					
				}
				GFEPermutation.out3File(bw[1],"\n");
				samplecounter++;
			}
				
			for(int i = 0; i < numcont; i++){
				//sample information
				GFEPermutation.out3File(bw[1],sampleCols);
				GFEPermutation.out3File(bw[1],phenotype[1]);
				GFEPermutation.out3File(bw[1],"	");
				for(int j = 0; j < numsnp; j++){
					double tmppop = mz.nextDouble();
					double tmpgenotype = mz.nextDouble();
					int popint = MiscUtilY.selectCategory(tmppop, accumcont);
					int genoint = MiscUtilY.selectCategory(tmpgenotype, accumpopgfq[popint][j]);
					
					String tmpst = "";
					tmpst += genotype[genoint] + "	" ;
					
					GFEPermutation.out3File(bw[1],tmpst);
					
				}
				GFEPermutation.out3File(bw[1],"\n");
				samplecounter++;
			}
			
				
				
				// Here each SNP is written once, so numsnp is the genotype column count per row.
				String listst = outfilePed + "	" + numsnp;
				GFEPermutation.out3File(bw[2],listst);
				
				// The par file names outfileList as its batchfile and ends with the fst line. The
				// dattype and seed entries are fixed strings.
				String parst = "rootdir 	 \n" +
				"batchfiledir 	 \n" +
				"outputdir 	 \n" +
				"genotypefiledir 	 \n" +
				"batchfile	" + outfileList + "\n" + 
				"dattype" + "	" + 0 + "\n" + 
				"seed" + "	" + "-99" + "\n" +
				"fst" + "	" + fst + "	" +
				"\n";
				GFEPermutation.out3File(bw[3],parst);
				
				String logst = "";
				logst += "seed	" + seed + "\n";
				logst += "outfile	" + outfile + "\n";
				logst += "No.SNP	" + numsnp + "\n" ;
				logst += "No.case	" + numcase + "\n" ;
				logst += "No.cont	" + numcont + "\n";
				logst += "LD	" + ldflag + "\n" ;
				logst += "LDmult	" + ldMult + "\n" ;
				logst += "Structure	" + structureflag + "\n" ;
				logst += "No.pop	" + numpop + "\n" ;
				logst += "PopCompCase	" ;
				for(int i = 0; i < numpop; i++){
					logst += structureRatioCase[i] + "	" ;
				}
				logst += "\n" ;
				logst += "PopCompCont	" ;
				for(int i = 0; i < numpop; i++){
					logst += structureRatioCont[i] + "	" ;
				}
				logst += "\n" ;
				logst += "popAFQ\n" ;
				for(int i = 0; i < numpop; i++){
					for(int j = 0; j < numsnp; j++){
						logst += popafq[i][j] + "	" ;
					}
					logst += "\n" ;
				}
				
				
				GFEPermutation.out3File(bw[0], logst);
				bw[0].close();
				bw[1].close();
				bw[2].close();
				bw[3].close();
			}catch(Exception e){
				System.out.println(e);
				closeWriters(bw);
			}
			
	}
	
    /**
     * Runs -repeat passes. Each pass draws fresh population allele frequencies, writes .log, .ped,
     * .list and .par under -out, and runs GFEPermutation.run on them. Each SNP is written ldMult
     * times with the same genotype. bwAF and bwP belong to the caller and stay open. mz is shared
     * with the test run, so its draws interleave with this method's.
     */
    public static void run(String[] args, MersenneTwisterFast mz, BufferedWriter bwAF, BufferedWriter bwP) {

        // params
        int numsnp = 0;	// the number of snps
        int numcase = 0; 	//the number of cases and controls
        int numcont = 0;
        boolean ldflag = false;	// if there is some similar SNPs or not
        boolean structureflag = false;	//if structure or not
        int ldMult = 0;	//number of copies written for each SNP
        int numpop = 0;	//number of populations
        double[] structureRatioCase = new double[0];	//proportions of populations.
        double[] structureRatioCont = new double[0]; 	//proportions of populations in controls

        /*basic constants*/
        String[] genotype = new String[]{"1 1", "1 2", "2 2"};
        String[] phenotype = new String[]{"1", "2"};	// phenotype labels: case, control

        String sampleCols = "S1	2	3	4	5	";	//default leading columns for all samples

        /*calc params*/
        double[][] popafq = new double[0][];	//allele frequency per population and SNP
        double[][][] popgfq = new double[0][][];	//genotype frequency per population and SNP
        int repeat = 0;
        int iterations = 0;	// passed on to the permutation program

        /*output*/
        double[] maf = new double[]{0, 0.5};
        double fst = 0;

        /*for random*/

        int x = 10000000;
        // This value is only logged. mz arrives already seeded, so it does not reproduce the run.
        int seed = (int) (x * Math.random());

        String outfile = "";
        String outfileLog = "";
        String outfilePed = "";
        String outfileList = "";
        String outfilePar = "";

        //----------------------------------------------------Reading configs

        /* arg check */
        for (int i = 0; i < args.length; i++) {
            // Each flag reads the following argument(s) without bounds or format checks. A missing
            // or bad value throws before any try block and reaches the caller. A flag given twice
            // keeps its later value. With numsnp > 0, -ld and -structure are required in practice:
            // ldMult 0 gives the frequency arrays zero columns, so the first SNP throws inside the
            // try, and numpop 0 leaves no population to draw from.
            if (args[i].equals("-numsnp")) {
                numsnp = Integer.parseInt(args[i + 1]);

            }
            if (args[i].equals("-numcase")) {
                numcase = Integer.parseInt(args[i + 1]);
            }
            if (args[i].equals("-numcont")) {
                numcont = Integer.parseInt(args[i + 1]);
            }
            if (args[i].equals("-ld")) {
                ldflag = true;
                ldMult = Integer.parseInt(args[i + 1]);
            }
            // The layout is -structure n, then n case proportions, then n control proportions.
            // "-structure 2 0.7 0.3 0.4 0.6" gives case [0.7, 0.3] and control [0.4, 0.6]. These
            // values are also scanned as flags but match none.
            if (args[i].equals("-structure")) {
                structureflag = true;
                numpop = Integer.parseInt(args[i + 1]);

                structureRatioCase = new double[numpop];
                structureRatioCont = new double[numpop];

                for (int j = 0; j < numpop; j++) {
                    structureRatioCase[j] = Double.parseDouble(args[i + 2 + j]);
                    structureRatioCont[j] = Double.parseDouble(args[i + 2 + j + numpop]);
                }
            }
            if (args[i].equals("-out")) {
                outfile = args[i + 1];
            }

            if (args[i].equals("-repeat")) {
                repeat = Integer.parseInt(args[i + 1]);

            }

            if (args[i].equals("-iter")) {
                iterations = Integer.parseInt(args[i + 1]);
            }

            // -maf takes two values, the lower and upper bound for population 0's allele
            // frequency. Without it the range is [0, 0.5).
            if (args[i].equals("-maf")) {
                maf[0] = Double.parseDouble(args[i + 1]);
                maf[1] = Double.parseDouble(args[i + 2]);
            }


            if (args[i].equals("-fst")) {
                fst = Double.parseDouble(args[i + 1]);

            }

        }

        //----------------------------------------------------Making cumulative arrays for population selection


        /* computing source data */
        double[] accumcase = MiscUtilY.accumstandard(structureRatioCase);
        double[] accumcont = MiscUtilY.accumstandard(structureRatioCont);

        //----------------------------------------------------Creating allele & genotype frequencies


        int realsnpnum = numsnp * ldMult;

        popafq = new double[numpop][realsnpnum]; 	//declare arrays filled by zeros
        popgfq = new double[numpop][realsnpnum][3]; //for three genotypes
        double[][][] accumpopgfq = new double[numpop][realsnpnum][3];	//cumulative genotype frequencies

        /* compute allele and genotype frequencies */

        System.out.println("repeat starts");

        // Each pass rewrites the same four files, because FileWriter truncates them. Only the last
        // pass's files remain, and the test at the end of a pass reads them before the next pass
        // overwrites them. An exception ends only the current pass, since the try sits inside the
        // loop.
        for (int y = 0; y < repeat; y++) {

            System.out.println("y=" + y);

            outfileLog = outfile + ".log";
            outfilePed = outfile + ".ped";
            outfileList = outfile + ".list";
            outfilePar = outfile + ".par";

            BufferedWriter[] bw = new BufferedWriter[4];
            bw[0] = null;
            bw[1] = null;
            bw[2] = null;
            bw[3] = null;


            try {

                String afst = "";

                //for every (checked) snp
                for (int j = 0; j < numsnp; j++) { //goes through snps
                    afst = "(";
                    GFEPermutation.out3File(bwAF, afst);

                    //for every population
                    for (int i = 0; i < numpop; i++) { //goes through populations (i = 0 is drawn from the maf range)

                            //exact allele and genotype freq in the populations
                        if (i == 0) {
                            // Uniform in [maf[0], maf[1]). Only population 0 is held to this
                            // range; the others come from AlleleFreqRandomMZ with fst. The
                            // j-outer, i-inner loop order sets popafq[0][j] before the other
                            // populations of that SNP read it.
                            popafq[i][j] = mz.nextDouble() * (maf[1] - maf[0]) + maf[0];	// we decide frequency accord. to maf!
                        } else {	//popAFq filled by numbers given by procedures with frequiency, FST, and afq of first pop
                            popafq[i][j] = FstAlleleGenotypeFreq.AlleleFreqRandomMZ(popafq[0][j], fst, mz);
                        }
                        afst += popafq[i][j] + ",";
                        popgfq[i][j][0] = popafq[i][j] * popafq[i][j];	//Hardy-Weinberg genotype frequencies
                        popgfq[i][j][1] = 2 * popafq[i][j] * (1 - popafq[i][j]);
                        popgfq[i][j][2] = (1 - popafq[i][j]) * (1 - popafq[i][j]);
                        accumpopgfq[i][j] = MiscUtilY.accumstandard(popgfq[i][j]);	//cumulative sum used to select genotypes later

                    }
                    afst += ")\t";
                    // One SNP's frequencies are repeated ldMult times, once for each ped column
                    // the SNP fills.
                    for (int i = 0; i < ldMult; i++) {
                        GFEPermutation.out3File(bwAF, afst);
                    }

                }

                afst = "\n";
                GFEPermutation.out3File(bwAF, afst);


                //------------------------------------------------------------------------

                bw[0] = new BufferedWriter(new FileWriter(outfileLog));
                bw[1] = new BufferedWriter(new FileWriter(outfilePed));
                bw[2] = new BufferedWriter(new FileWriter(outfileList));
                bw[3] = new BufferedWriter(new FileWriter(outfilePar));

                int samplecounter = 0;


                /* making cases */
                for (int i = 0; i < numcase; i++) { //for every patient
                    //sample information
                    GFEPermutation.out3File(bw[1], sampleCols);
                    GFEPermutation.out3File(bw[1], phenotype[0]);	//printing phenotype for Case!!
                    GFEPermutation.out3File(bw[1], "	");

                    /* select genotypes of the case sample */
                    for (int j = 0; j < numsnp; j++) {
                        // The population is drawn anew for every SNP rather than once per sample,
                        // so one row can mix populations. Only the per-SNP mix follows the case or
                        // control proportions.
                        double tmppop = mz.nextDouble();
                        double tmpgenotype = mz.nextDouble();

                        //clarify population and genotype
                        int popint = MiscUtilY.selectCategory(tmppop, accumcase);	//population the sample belongs to
                        int genoint = MiscUtilY.selectCategory(tmpgenotype, accumpopgfq[popint][j]);	//draw the genotype from the population's genotype frequencies

                        String tmpst = "";
                        tmpst += genotype[genoint] + "	";//the chosen genotype

                        //put the chosen genotype value into the file
                        GFEPermutation.out3File(bw[1], tmpst);
                        // The ldMult-1 extra columns are exact copies, so copied columns are in
                        // complete linkage.
                        for (int k = 1; k < ldMult; k++) {
                            GFEPermutation.out3File(bw[1], tmpst);
                        }
                    }

                    //ends the line with a patient
                    GFEPermutation.out3File(bw[1], "\n");

                    //how many ppl selected
                    samplecounter++;
                }

                /* making controls (the same method, the same code)*/
                for (int i = 0; i < numcont; i++) {
                    //sample information
                    GFEPermutation.out3File(bw[1], sampleCols);
                    GFEPermutation.out3File(bw[1], phenotype[1]);
                    GFEPermutation.out3File(bw[1], "	");
                    for (int j = 0; j < numsnp; j++) {
                        double tmppop = mz.nextDouble();
                        double tmpgenotype = mz.nextDouble();
                        int popint = MiscUtilY.selectCategory(tmppop, accumcont);
                        int genoint = MiscUtilY.selectCategory(tmpgenotype, accumpopgfq[popint][j]);

                        String tmpst = "";
                        tmpst += genotype[genoint] + "	";
                        GFEPermutation.out3File(bw[1], tmpst);
                        for (int k = 1; k < ldMult; k++) {
                            GFEPermutation.out3File(bw[1], tmpst);
                        }
                    }
                    GFEPermutation.out3File(bw[1], "\n");
                    samplecounter++;
                }



                /* making other info files */
                String listst = outfilePed + "	" + realsnpnum;
                // The list names the ped file and its genotype columns per row, numsnp*ldMult, and
                // this count must match the ped rows. The par file written next points to this
                // list through batchfile.
                GFEPermutation.out3File(bw[2], listst);
                String parst = "rootdir 	 \n" +
                        "batchfiledir 	 \n" +
                        "outputdir 	 \n" +
                        "genotypefiledir 	 \n" +
                        "batchfile	" + outfileList + "\n" +
                        "dattype" + "	" + 0 + "\n" +
                        "seed" + "	" + "-99" + "\n" +
                        "maf" + "	" + maf[0] + "	" + maf[1] + "\n";
                GFEPermutation.out3File(bw[3], parst);

                String logst = "";
                logst += "seed	" + seed + "\n";
                logst += "outfile	" + outfile + "\n";
                int realnumsnp = numsnp * ldMult;
                logst += "No.SNP	" + numsnp + " * " + ldMult + " = " + realnumsnp + "\n";
                logst += "No.case	" + numcase + "\n";
                logst += "No.cont	" + numcont + "\n";
                logst += "LD	" + ldflag + "\n";
                logst += "LDmult	" + ldMult + "\n";
                logst += "Structure	" + structureflag + "\n";
                logst += "No.pop	" + numpop + "\n";
                logst += "PopCompCase	";
                for (int i = 0; i < numpop; i++) {
                    logst += structureRatioCase[i] + "	";
                }
                logst += "\n";
                logst += "PopCompCont	";
                for (int i = 0; i < numpop; i++) {
                    logst += structureRatioCont[i] + "	";
                }
                logst += "\n";
                logst += "maf	" + maf[0] + "	" + maf[1] + "\n";
                logst += "popAFQ\n";
                for (int i = 0; i < numpop; i++) {
                    for (int j = 0; j < numsnp; j++) {	//all populations and snps
                        logst += popafq[i][j] + "	";
                    }
                    logst += "\n";
                }


                GFEPermutation.out3File(bw[0], logst);

                //close the files before the permutation program reads them
                bw[0].close();
                bw[1].close();
                bw[2].close();
                bw[3].close();


                //------------------------------------------------------------------------------------Proceed with the Area algorithm
                String iterationsSt = iterations + "";
                String[] argForArea = {"-par", outfilePar, "-iter", iterationsSt};
                System.out.println("AreaProgram starts_" + y);
                // argForArea hands over only the par path. The par file names the list, and the
                // list names the ped file.
                GFEPermutation.run(argForArea, mz, bwP);


            } catch (Exception e) {
                System.out.println("ERRORMakeData&&&&&&&&&&&&&&");
                System.out.println(e);
                closeWriters(bw);
            }

        }

    }

    /**
     * Same as run, but calls GFEPermutation.runFisherAndChi with the extra writer bwC. Frequencies
     * are still drawn fresh in every pass.
     */
    public static void runFisherAndChi(String[] args, MersenneTwisterFast mz, BufferedWriter bwAF, BufferedWriter bwP, BufferedWriter bwC) {

        // params
        int numsnp = 0;	// the number of snps
        int numcase = 0; 	//the number of cases and controls
        int numcont = 0;
        boolean ldflag = false;	// if there is some similar SNPs or not
        boolean structureflag = false;	//if structure or not
        int ldMult = 0;	//number of copies written for each SNP
        int numpop = 0;	//number of populations
        double[] structureRatioCase = new double[0];	//proportions of populations.
        double[] structureRatioCont = new double[0]; 	//proportions of populations in controls

        /*basic constants*/
        String[] genotype = new String[]{"1 1", "1 2", "2 2"};
        String[] phenotype = new String[]{"1", "2"};	// phenotype labels: case, control

        String sampleCols = "S1	2	3	4	5	";	//default leading columns for all samples

        /*calc params*/
        double[][] popafq = new double[0][];	//allele frequency per population and SNP
        double[][][] popgfq = new double[0][][];	//genotype frequency per population and SNP
        int repeat = 0;
        int iterations = 0;	// passed on to the permutation program

        /*output*/
        double[] maf = new double[]{0, 0.5};
        double fst = 0;

        /*for random*/

        int x = 10000000;
        int seed = (int) (x * Math.random());

        String outfile = "";
        String outfileLog = "";
        String outfilePed = "";
        String outfileList = "";
        String outfilePar = "";

        //----------------------------------------------------Reading configs

        /* arg check */
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-numsnp")) {
                numsnp = Integer.parseInt(args[i + 1]);

            }
            if (args[i].equals("-numcase")) {
                numcase = Integer.parseInt(args[i + 1]);
            }
            if (args[i].equals("-numcont")) {
                numcont = Integer.parseInt(args[i + 1]);
            }
            if (args[i].equals("-ld")) {
                ldflag = true;
                ldMult = Integer.parseInt(args[i + 1]);
            }
            if (args[i].equals("-structure")) {
                structureflag = true;
                numpop = Integer.parseInt(args[i + 1]);

                structureRatioCase = new double[numpop];
                structureRatioCont = new double[numpop];

                for (int j = 0; j < numpop; j++) {
                    structureRatioCase[j] = Double.parseDouble(args[i + 2 + j]);
                    structureRatioCont[j] = Double.parseDouble(args[i + 2 + j + numpop]);
                }
            }
            if (args[i].equals("-out")) {
                outfile = args[i + 1];
            }

            if (args[i].equals("-repeat")) {
                repeat = Integer.parseInt(args[i + 1]);

            }

            if (args[i].equals("-iter")) {
                iterations = Integer.parseInt(args[i + 1]);
            }

            if (args[i].equals("-maf")) {
                maf[0] = Double.parseDouble(args[i + 1]);
                maf[1] = Double.parseDouble(args[i + 2]);
            }


            if (args[i].equals("-fst")) {
                fst = Double.parseDouble(args[i + 1]);

            }

        }

        //----------------------------------------------------Making cumulative arrays for population selection


        /* computing source data */
        double[] accumcase = MiscUtilY.accumstandard(structureRatioCase);
        double[] accumcont = MiscUtilY.accumstandard(structureRatioCont);

        //----------------------------------------------------Creating allele & genotype frequencies


        int realsnpnum = numsnp * ldMult;

        popafq = new double[numpop][realsnpnum]; 	//declare arrays filled by zeros
        popgfq = new double[numpop][realsnpnum][3]; //for three genotypes
        double[][][] accumpopgfq = new double[numpop][realsnpnum][3];	//cumulative genotype frequencies

        /* compute allele and genotype frequencies */

        System.out.println("repeat starts");

        for (int y = 0; y < repeat; y++) {

            System.out.println("y=" + y);

            outfileLog = outfile + ".log";
            outfilePed = outfile + ".ped";
            outfileList = outfile + ".list";
            outfilePar = outfile + ".par";

            BufferedWriter[] bw = new BufferedWriter[4];
            bw[0] = null;
            bw[1] = null;
            bw[2] = null;
            bw[3] = null;


            try {

                String afst = "";

                //for every (checked) snp
                for (int j = 0; j < numsnp; j++) { //goes through snps
                    afst = "(";
                    GFEPermutation.out3File(bwAF, afst);

                    //for every population
                    for (int i = 0; i < numpop; i++) { //goes through populations (i = 0 is drawn from the maf range)

                            //exact allele and genotype freq in the populations
                        if (i == 0) {
                            popafq[i][j] = mz.nextDouble() * (maf[1] - maf[0]) + maf[0];	// we decide frequency accord. to maf!
                        } else {	//popAFq filled by numbers given by procedures with frequiency, FST, and afq of first pop
                            popafq[i][j] = FstAlleleGenotypeFreq.AlleleFreqRandomMZ(popafq[0][j], fst, mz);
                        }
                        afst += popafq[i][j] + ",";
                        popgfq[i][j][0] = popafq[i][j] * popafq[i][j];	//Hardy-Weinberg genotype frequencies
                        popgfq[i][j][1] = 2 * popafq[i][j] * (1 - popafq[i][j]);
                        popgfq[i][j][2] = (1 - popafq[i][j]) * (1 - popafq[i][j]);
                        accumpopgfq[i][j] = MiscUtilY.accumstandard(popgfq[i][j]);	//cumulative sum used to select genotypes later

                    }
                    afst += ")\t";
                    for (int i = 0; i < ldMult; i++) {
                        GFEPermutation.out3File(bwAF, afst);
                    }

                }

                afst = "\n";
                GFEPermutation.out3File(bwAF, afst);


                //------------------------------------------------------------------------

                bw[0] = new BufferedWriter(new FileWriter(outfileLog));
                bw[1] = new BufferedWriter(new FileWriter(outfilePed));
                bw[2] = new BufferedWriter(new FileWriter(outfileList));
                bw[3] = new BufferedWriter(new FileWriter(outfilePar));

                int samplecounter = 0;


                /* making cases */
                for (int i = 0; i < numcase; i++) { //for every patient
                    //sample information
                    GFEPermutation.out3File(bw[1], sampleCols);
                    GFEPermutation.out3File(bw[1], phenotype[0]);	//printing phenotype for Case!!
                    GFEPermutation.out3File(bw[1], "	");

                    /* select genotypes of the case sample */
                    for (int j = 0; j < numsnp; j++) {
                        double tmppop = mz.nextDouble();
                        double tmpgenotype = mz.nextDouble();

                        //clarify population and genotype
                        int popint = MiscUtilY.selectCategory(tmppop, accumcase);	//population the sample belongs to
                        int genoint = MiscUtilY.selectCategory(tmpgenotype, accumpopgfq[popint][j]);	//draw the genotype from the population's genotype frequencies

                        String tmpst = "";
                        tmpst += genotype[genoint] + "	";//the chosen genotype

                        //put the chosen genotype value into the file
                        GFEPermutation.out3File(bw[1], tmpst);
                        for (int k = 1; k < ldMult; k++) {
                            GFEPermutation.out3File(bw[1], tmpst);
                        }
                    }

                    //ends the line with a patient
                    GFEPermutation.out3File(bw[1], "\n");

                    //how many ppl selected
                    samplecounter++;
                }

                /* making controls (the same method, the same code)*/
                for (int i = 0; i < numcont; i++) {
                    //sample information
                    GFEPermutation.out3File(bw[1], sampleCols);
                    GFEPermutation.out3File(bw[1], phenotype[1]);
                    GFEPermutation.out3File(bw[1], "	");
                    for (int j = 0; j < numsnp; j++) {
                        double tmppop = mz.nextDouble();
                        double tmpgenotype = mz.nextDouble();
                        int popint = MiscUtilY.selectCategory(tmppop, accumcont);
                        int genoint = MiscUtilY.selectCategory(tmpgenotype, accumpopgfq[popint][j]);

                        String tmpst = "";
                        tmpst += genotype[genoint] + "	";
                        GFEPermutation.out3File(bw[1], tmpst);
                        for (int k = 1; k < ldMult; k++) {
                            GFEPermutation.out3File(bw[1], tmpst);
                        }
                    }
                    GFEPermutation.out3File(bw[1], "\n");
                    samplecounter++;
                }



                /* making other info files */
                String listst = outfilePed + "	" + realsnpnum;
                GFEPermutation.out3File(bw[2], listst);
                String parst = "rootdir 	 \n" +
                        "batchfiledir 	 \n" +
                        "outputdir 	 \n" +
                        "genotypefiledir 	 \n" +
                        "batchfile	" + outfileList + "\n" +
                        "dattype" + "	" + 0 + "\n" +
                        "seed" + "	" + "-99" + "\n" +
                        "maf" + "	" + maf[0] + "	" + maf[1] + "\n";
                GFEPermutation.out3File(bw[3], parst);

                String logst = "";
                logst += "seed	" + seed + "\n";
                logst += "outfile	" + outfile + "\n";
                int realnumsnp = numsnp * ldMult;
                logst += "No.SNP	" + numsnp + " * " + ldMult + " = " + realnumsnp + "\n";
                logst += "No.case	" + numcase + "\n";
                logst += "No.cont	" + numcont + "\n";
                logst += "LD	" + ldflag + "\n";
                logst += "LDmult	" + ldMult + "\n";
                logst += "Structure	" + structureflag + "\n";
                logst += "No.pop	" + numpop + "\n";
                logst += "PopCompCase	";
                for (int i = 0; i < numpop; i++) {
                    logst += structureRatioCase[i] + "	";
                }
                logst += "\n";
                logst += "PopCompCont	";
                for (int i = 0; i < numpop; i++) {
                    logst += structureRatioCont[i] + "	";
                }
                logst += "\n";
                logst += "maf	" + maf[0] + "	" + maf[1] + "\n";
                logst += "popAFQ\n";
                for (int i = 0; i < numpop; i++) {
                    for (int j = 0; j < numsnp; j++) {	//all populations and snps
                        logst += popafq[i][j] + "	";
                    }
                    logst += "\n";
                }


                GFEPermutation.out3File(bw[0], logst);

                //close the files before the permutation program reads them
                bw[0].close();
                bw[1].close();
                bw[2].close();
                bw[3].close();


                //------------------------------------------------------------------------------------Proceed with the Area algorithm
                String iterationsSt = iterations + "";
                String[] argForArea = {"-par", outfilePar, "-iter", iterationsSt};
                System.out.println("AreaProgram starts_" + y);
                GFEPermutation.runFisherAndChi(argForArea, mz, bwP, bwC);


            } catch (Exception e) {
                System.out.println("ERRORMakeData&&&&&&&&&&&&&&");
                System.out.println(e);
                closeWriters(bw);
            }

        }

    }
    /**
     * Like runFisherAndChi, but frequencies are drawn once before the repeat loop, so every pass
     * resamples individuals from the same populations. bwAF gets one frequency line for the whole
     * call. The try encloses the whole loop, so one exception stops all remaining passes.
     */
    public static void runFisherAndChiSamePops(String[] args, MersenneTwisterFast mz, BufferedWriter bwAF, BufferedWriter bwP, BufferedWriter bwC) {

        // params
        int numsnp = 0;	// the number of snps
        int numcase = 0; 	//the number of cases and controls
        int numcont = 0;
        boolean ldflag = false;	// if there is some similar SNPs or not
        boolean structureflag = false;	//if structure or not
        int ldMult = 0;	//number of copies written for each SNP
        int numpop = 0;	//number of populations
        double[] structureRatioCase = new double[0];	//proportions of populations.
        double[] structureRatioCont = new double[0]; 	//proportions of populations in controls

        /*basic constants*/
        String[] genotype = new String[]{"1 1", "1 2", "2 2"};
        String[] phenotype = new String[]{"1", "2"};	// phenotype labels: case, control

        String sampleCols = "S1	2	3	4	5	";	//default leading columns for all samples

        /*calc params*/
        double[][] popafq = new double[0][];	//allele frequency per population and SNP
        double[][][] popgfq = new double[0][][];	//genotype frequency per population and SNP
        int repeat = 0;
        int iterations = 0;	// passed on to the permutation program

        /*output*/
        double[] maf = new double[]{0, 0.5};
        double fst = 0;

        /*for random*/

        int x = 10000000;
        int seed = (int) (x * Math.random());

        String outfile = "";
        String outfileLog = "";
        String outfilePed = "";
        String outfileList = "";
        String outfilePar = "";

        //----------------------------------------------------Reading configs

        /* arg check */
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-numsnp")) {
                numsnp = Integer.parseInt(args[i + 1]);

            }
            if (args[i].equals("-numcase")) {
                numcase = Integer.parseInt(args[i + 1]);
            }
            if (args[i].equals("-numcont")) {
                numcont = Integer.parseInt(args[i + 1]);
            }
            if (args[i].equals("-ld")) {
                ldflag = true;
                ldMult = Integer.parseInt(args[i + 1]);
            }
            if (args[i].equals("-structure")) {
                structureflag = true;
                numpop = Integer.parseInt(args[i + 1]);

                structureRatioCase = new double[numpop];
                structureRatioCont = new double[numpop];

                for (int j = 0; j < numpop; j++) {
                    structureRatioCase[j] = Double.parseDouble(args[i + 2 + j]);
                    structureRatioCont[j] = Double.parseDouble(args[i + 2 + j + numpop]);
                }
            }
            if (args[i].equals("-out")) {
                outfile = args[i + 1];
            }

            if (args[i].equals("-repeat")) {
                repeat = Integer.parseInt(args[i + 1]);

            }

            if (args[i].equals("-iter")) {
                iterations = Integer.parseInt(args[i + 1]);
            }

            if (args[i].equals("-maf")) {
                maf[0] = Double.parseDouble(args[i + 1]);
                maf[1] = Double.parseDouble(args[i + 2]);
            }


            if (args[i].equals("-fst")) {
                fst = Double.parseDouble(args[i + 1]);

            }

        }

        //----------------------------------------------------Making cumulative arrays for population selection


        /* computing source data */
        double[] accumcase = MiscUtilY.accumstandard(structureRatioCase);
        double[] accumcont = MiscUtilY.accumstandard(structureRatioCont);

        //----------------------------------------------------Creating allele & genotype frequencies


        int realsnpnum = numsnp * ldMult;

        popafq = new double[numpop][realsnpnum]; 	//declare arrays filled by zeros
        popgfq = new double[numpop][realsnpnum][3]; //for three genotypes
        double[][][] accumpopgfq = new double[numpop][realsnpnum][3];	//cumulative genotype frequencies

        /* compute allele and genotype frequencies */

        System.out.println("repeat starts");

            outfileLog = outfile + ".log";
            outfilePed = outfile + ".ped";
            outfileList = outfile + ".list";
            outfilePar = outfile + ".par";

            BufferedWriter[] bw = new BufferedWriter[4];
            bw[0] = null;
            bw[1] = null;
            bw[2] = null;
            bw[3] = null;


            try {

                String afst = "";

                //for every (checked) snp
                for (int j = 0; j < numsnp; j++) { //goes through snps
                    afst = "(";
                    GFEPermutation.out3File(bwAF, afst);

                    //for every population
                    for (int i = 0; i < numpop; i++) { //goes through populations (i = 0 is drawn from the maf range)

                            //exact allele and genotype freq in the populations
                        if (i == 0) {
                            popafq[i][j] = mz.nextDouble() * (maf[1] - maf[0]) + maf[0];	// we decide frequency accord. to maf!
                        } else {	//popAFq filled by numbers given by procedures with frequiency, FST, and afq of first pop
                            popafq[i][j] = FstAlleleGenotypeFreq.AlleleFreqRandomMZ(popafq[0][j], fst, mz);
                        }
                        afst += popafq[i][j] + ",";
                        popgfq[i][j][0] = popafq[i][j] * popafq[i][j];	//Hardy-Weinberg genotype frequencies
                        popgfq[i][j][1] = 2 * popafq[i][j] * (1 - popafq[i][j]);
                        popgfq[i][j][2] = (1 - popafq[i][j]) * (1 - popafq[i][j]);
                        accumpopgfq[i][j] = MiscUtilY.accumstandard(popgfq[i][j]);	//cumulative sum used to select genotypes later

                    }
                    afst += ")\t";
                    for (int i = 0; i < ldMult; i++) {
                        GFEPermutation.out3File(bwAF, afst);
                    }

                }

                afst = "\n";
                GFEPermutation.out3File(bwAF, afst);


                //------------------------------------------------------------------------

            for (int y = 0; y < repeat; y++) {

                // Each pass overwrites the four files, and the test at the end of the pass reads
                // them before the next pass does.
                System.out.println("y=" + y);

                bw[0] = new BufferedWriter(new FileWriter(outfileLog));
                bw[1] = new BufferedWriter(new FileWriter(outfilePed));
                bw[2] = new BufferedWriter(new FileWriter(outfileList));
                bw[3] = new BufferedWriter(new FileWriter(outfilePar));

                int samplecounter = 0;


                /* making cases */
                for (int i = 0; i < numcase; i++) { //for every patient
                    //sample information
                    GFEPermutation.out3File(bw[1], sampleCols);
                    GFEPermutation.out3File(bw[1], phenotype[0]);	//printing phenotype for Case!!
                    GFEPermutation.out3File(bw[1], "	");

                    /* select genotypes of the case sample */
                    for (int j = 0; j < numsnp; j++) {
                        double tmppop = mz.nextDouble();
                        double tmpgenotype = mz.nextDouble();

                        //clarify population and genotype
                        int popint = MiscUtilY.selectCategory(tmppop, accumcase);	//population the sample belongs to
                        int genoint = MiscUtilY.selectCategory(tmpgenotype, accumpopgfq[popint][j]);	//draw the genotype from the population's genotype frequencies

                        String tmpst = "";
                        tmpst += genotype[genoint] + "	";//the chosen genotype

                        //put the chosen genotype value into the file
                        GFEPermutation.out3File(bw[1], tmpst);
                        for (int k = 1; k < ldMult; k++) {
                            GFEPermutation.out3File(bw[1], tmpst);
                        }
                    }

                    //ends the line with a patient
                    GFEPermutation.out3File(bw[1], "\n");

                    //how many ppl selected
                    samplecounter++;
                }

                /* making controls (the same method, the same code)*/
                for (int i = 0; i < numcont; i++) {
                    //sample information
                    GFEPermutation.out3File(bw[1], sampleCols);
                    GFEPermutation.out3File(bw[1], phenotype[1]);
                    GFEPermutation.out3File(bw[1], "	");
                    for (int j = 0; j < numsnp; j++) {
                        double tmppop = mz.nextDouble();
                        double tmpgenotype = mz.nextDouble();
                        int popint = MiscUtilY.selectCategory(tmppop, accumcont);
                        int genoint = MiscUtilY.selectCategory(tmpgenotype, accumpopgfq[popint][j]);

                        String tmpst = "";
                        tmpst += genotype[genoint] + "	";
                        GFEPermutation.out3File(bw[1], tmpst);
                        for (int k = 1; k < ldMult; k++) {
                            GFEPermutation.out3File(bw[1], tmpst);
                        }
                    }
                    GFEPermutation.out3File(bw[1], "\n");
                    samplecounter++;
                }



                /* making other info files */
                String listst = outfilePed + "	" + realsnpnum;
                GFEPermutation.out3File(bw[2], listst);
                String parst = "rootdir 	 \n" +
                        "batchfiledir 	 \n" +
                        "outputdir 	 \n" +
                        "genotypefiledir 	 \n" +
                        "batchfile	" + outfileList + "\n" +
                        "dattype" + "	" + 0 + "\n" +
                        "seed" + "	" + "-99" + "\n" +
                        "maf" + "	" + maf[0] + "	" + maf[1] + "\n";
                GFEPermutation.out3File(bw[3], parst);

                String logst = "";
                logst += "seed	" + seed + "\n";
                logst += "outfile	" + outfile + "\n";
                int realnumsnp = numsnp * ldMult;
                logst += "No.SNP	" + numsnp + " * " + ldMult + " = " + realnumsnp + "\n";
                logst += "No.case	" + numcase + "\n";
                logst += "No.cont	" + numcont + "\n";
                logst += "LD	" + ldflag + "\n";
                logst += "LDmult	" + ldMult + "\n";
                logst += "Structure	" + structureflag + "\n";
                logst += "No.pop	" + numpop + "\n";
                logst += "PopCompCase	";
                for (int i = 0; i < numpop; i++) {
                    logst += structureRatioCase[i] + "	";
                }
                logst += "\n";
                logst += "PopCompCont	";
                for (int i = 0; i < numpop; i++) {
                    logst += structureRatioCont[i] + "	";
                }
                logst += "\n";
                logst += "maf	" + maf[0] + "	" + maf[1] + "\n";
                logst += "popAFQ\n";
                for (int i = 0; i < numpop; i++) {
                    for (int j = 0; j < numsnp; j++) {	//all populations and snps
                        logst += popafq[i][j] + "	";
                    }
                    logst += "\n";
                }


                GFEPermutation.out3File(bw[0], logst);

                //close the files before the permutation program reads them
                bw[0].close();
                bw[1].close();
                bw[2].close();
                bw[3].close();


                //------------------------------------------------------------------------------------Proceed with the Area algorithm
                String iterationsSt = iterations + "";
                String[] argForArea = {"-par", outfilePar, "-iter", iterationsSt};
                System.out.println("AreaProgram starts_" + y);
                GFEPermutation.runFisherAndChi(argForArea, mz, bwP, bwC);
                }


            } catch (Exception e) {
                System.out.println("ERRORMakeData&&&&&&&&&&&&&&");
                System.out.println(e);
                closeWriters(bw);
            }

        }
    /**
     * One pass of the runFisherAndChiSamePops scheme that calls
     * GFEPermutation.runFisherAndChiPermTest. -repeat is read but then overwritten with 1.
     */
    public static void runFisherAndChiSamePopsPermTest(String[] args, MersenneTwisterFast mz, BufferedWriter bwAF, BufferedWriter bwP, BufferedWriter bwC) {

        // params
        int numsnp = 0;	// the number of snps
        int numcase = 0; 	//the number of cases and controls
        int numcont = 0;
        boolean ldflag = false;	// if there is some similar SNPs or not
        boolean structureflag = false;	//if structure or not
        int ldMult = 0;	//number of copies written for each SNP
        int numpop = 0;	//number of populations
        double[] structureRatioCase = new double[0];	//proportions of populations.
        double[] structureRatioCont = new double[0]; 	//proportions of populations in controls

        /*basic constants*/
        String[] genotype = new String[]{"1 1", "1 2", "2 2"};
        String[] phenotype = new String[]{"1", "2"};	// phenotype labels: case, control

        String sampleCols = "S1	2	3	4	5	";	//default leading columns for all samples

        /*calc params*/
        double[][] popafq = new double[0][];	//allele frequency per population and SNP
        double[][][] popgfq = new double[0][][];	//genotype frequency per population and SNP
        int repeat = 0;
        int iterations = 0;	// passed on to the permutation program

        /*output*/
        double[] maf = new double[]{0, 0.5};
        double fst = 0;

        /*for random*/

        int x = 10000000;
        int seed = (int) (x * Math.random());

        String outfile = "";
        String outfileLog = "";
        String outfilePed = "";
        String outfileList = "";
        String outfilePar = "";

        //----------------------------------------------------Reading configs

        /* arg check */
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-numsnp")) {
                numsnp = Integer.parseInt(args[i + 1]);

            }
            if (args[i].equals("-numcase")) {
                numcase = Integer.parseInt(args[i + 1]);
            }
            if (args[i].equals("-numcont")) {
                numcont = Integer.parseInt(args[i + 1]);
            }
            if (args[i].equals("-ld")) {
                ldflag = true;
                ldMult = Integer.parseInt(args[i + 1]);
            }
            if (args[i].equals("-structure")) {
                structureflag = true;
                numpop = Integer.parseInt(args[i + 1]);

                structureRatioCase = new double[numpop];
                structureRatioCont = new double[numpop];

                for (int j = 0; j < numpop; j++) {
                    structureRatioCase[j] = Double.parseDouble(args[i + 2 + j]);
                    structureRatioCont[j] = Double.parseDouble(args[i + 2 + j + numpop]);
                }
            }
            if (args[i].equals("-out")) {
                outfile = args[i + 1];
            }

            if (args[i].equals("-repeat")) {
                repeat = Integer.parseInt(args[i + 1]);

            }

            if (args[i].equals("-iter")) {
                iterations = Integer.parseInt(args[i + 1]);
            }

            if (args[i].equals("-maf")) {
                maf[0] = Double.parseDouble(args[i + 1]);
                maf[1] = Double.parseDouble(args[i + 2]);
            }


            if (args[i].equals("-fst")) {
                fst = Double.parseDouble(args[i + 1]);

            }

        }

        //----------------------------------------------------Making cumulative arrays for population selection


        /* computing source data */
        double[] accumcase = MiscUtilY.accumstandard(structureRatioCase);
        double[] accumcont = MiscUtilY.accumstandard(structureRatioCont);

        //----------------------------------------------------Creating allele & genotype frequencies


        int realsnpnum = numsnp * ldMult;

        popafq = new double[numpop][realsnpnum]; 	//declare arrays filled by zeros
        popgfq = new double[numpop][realsnpnum][3]; //for three genotypes
        double[][][] accumpopgfq = new double[numpop][realsnpnum][3];	//cumulative genotype frequencies

        /* compute allele and genotype frequencies */

        outfileLog = outfile + ".log";
        outfilePed = outfile + ".ped";
        outfileList = outfile + ".list";
        outfilePar = outfile + ".par";

        BufferedWriter[] bw = new BufferedWriter[4];
        bw[0] = null;
        bw[1] = null;
        bw[2] = null;
        bw[3] = null;


        try {

            String afst = "";

            //for every (checked) snp
            for (int j = 0; j < numsnp; j++) { //goes through snps
                afst = "(";
                GFEPermutation.out3File(bwAF, afst);

                //for every population
                for (int i = 0; i < numpop; i++) { //goes through populations (i = 0 is drawn from the maf range)

                    //exact allele and genotype freq in the populations
                    if (i == 0) {
                        popafq[i][j] = mz.nextDouble() * (maf[1] - maf[0]) + maf[0];	// we decide frequency accord. to maf!
                    } else {	//popAFq filled by numbers given by procedures with frequiency, FST, and afq of first pop
                        popafq[i][j] = FstAlleleGenotypeFreq.AlleleFreqRandomMZ(popafq[0][j], fst, mz);
                    }
                    afst += popafq[i][j] + ",";
                    popgfq[i][j][0] = popafq[i][j] * popafq[i][j];	//Hardy-Weinberg genotype frequencies
                    popgfq[i][j][1] = 2 * popafq[i][j] * (1 - popafq[i][j]);
                    popgfq[i][j][2] = (1 - popafq[i][j]) * (1 - popafq[i][j]);
                    accumpopgfq[i][j] = MiscUtilY.accumstandard(popgfq[i][j]);	//cumulative sum used to select genotypes later

                }
                afst += ")\t";
                for (int i = 0; i < ldMult; i++) {
                    GFEPermutation.out3File(bwAF, afst);
                }

            }

            afst = "\n";
            GFEPermutation.out3File(bwAF, afst);


            //------------------------------------------------------------------------
            repeat = 1;
            for (int y = 0; y < repeat; y++) {


                bw[0] = new BufferedWriter(new FileWriter(outfileLog));
                bw[1] = new BufferedWriter(new FileWriter(outfilePed));
                bw[2] = new BufferedWriter(new FileWriter(outfileList));
                bw[3] = new BufferedWriter(new FileWriter(outfilePar));

                int samplecounter = 0;


                /* making cases */
                for (int i = 0; i < numcase; i++) { //for every patient
                    //sample information
                    GFEPermutation.out3File(bw[1], sampleCols);
                    GFEPermutation.out3File(bw[1], phenotype[0]);	//printing phenotype for Case!!
                    GFEPermutation.out3File(bw[1], "	");

                    /* select genotypes of the case sample */
                    for (int j = 0; j < numsnp; j++) {
                        double tmppop = mz.nextDouble();
                        double tmpgenotype = mz.nextDouble();

                        //clarify population and genotype
                        int popint = MiscUtilY.selectCategory(tmppop, accumcase);	//population the sample belongs to
                        int genoint = MiscUtilY.selectCategory(tmpgenotype, accumpopgfq[popint][j]);	//draw the genotype from the population's genotype frequencies

                        String tmpst = "";
                        tmpst += genotype[genoint] + "	";//the chosen genotype

                        //put the chosen genotype value into the file
                        GFEPermutation.out3File(bw[1], tmpst);
                        for (int k = 1; k < ldMult; k++) {
                            GFEPermutation.out3File(bw[1], tmpst);
                        }
                    }

                    //ends the line with a patient
                    GFEPermutation.out3File(bw[1], "\n");

                    //how many ppl selected
                    samplecounter++;
                }

                /* making controls (the same method, the same code)*/
                for (int i = 0; i < numcont; i++) {
                    //sample information
                    GFEPermutation.out3File(bw[1], sampleCols);
                    GFEPermutation.out3File(bw[1], phenotype[1]);
                    GFEPermutation.out3File(bw[1], "	");
                    for (int j = 0; j < numsnp; j++) {
                        double tmppop = mz.nextDouble();
                        double tmpgenotype = mz.nextDouble();
                        int popint = MiscUtilY.selectCategory(tmppop, accumcont);
                        int genoint = MiscUtilY.selectCategory(tmpgenotype, accumpopgfq[popint][j]);

                        String tmpst = "";
                        tmpst += genotype[genoint] + "	";
                        GFEPermutation.out3File(bw[1], tmpst);
                        for (int k = 1; k < ldMult; k++) {
                            GFEPermutation.out3File(bw[1], tmpst);
                        }
                    }
                    GFEPermutation.out3File(bw[1], "\n");
                    samplecounter++;
                }



                /* making other info files */
                String listst = outfilePed + "	" + realsnpnum;
                GFEPermutation.out3File(bw[2], listst);
                String parst = "rootdir 	 \n" +
                        "batchfiledir 	 \n" +
                        "outputdir 	 \n" +
                        "genotypefiledir 	 \n" +
                        "batchfile	" + outfileList + "\n" +
                        "dattype" + "	" + 0 + "\n" +
                        "seed" + "	" + "-99" + "\n" +
                        "maf" + "	" + maf[0] + "	" + maf[1] + "\n";
                GFEPermutation.out3File(bw[3], parst);

                String logst = "";
                logst += "seed	" + seed + "\n";
                logst += "outfile	" + outfile + "\n";
                int realnumsnp = numsnp * ldMult;
                logst += "No.SNP	" + numsnp + " * " + ldMult + " = " + realnumsnp + "\n";
                logst += "No.case	" + numcase + "\n";
                logst += "No.cont	" + numcont + "\n";
                logst += "LD	" + ldflag + "\n";
                logst += "LDmult	" + ldMult + "\n";
                logst += "Structure	" + structureflag + "\n";
                logst += "No.pop	" + numpop + "\n";
                logst += "PopCompCase	";
                for (int i = 0; i < numpop; i++) {
                    logst += structureRatioCase[i] + "	";
                }
                logst += "\n";
                logst += "PopCompCont	";
                for (int i = 0; i < numpop; i++) {
                    logst += structureRatioCont[i] + "	";
                }
                logst += "\n";
                logst += "maf	" + maf[0] + "	" + maf[1] + "\n";
                logst += "popAFQ\n";
                for (int i = 0; i < numpop; i++) {
                    for (int j = 0; j < numsnp; j++) {	//all populations and snps
                        logst += popafq[i][j] + "	";
                    }
                    logst += "\n";
                }


                GFEPermutation.out3File(bw[0], logst);

                //close the files before the permutation program reads them
                bw[0].close();
                bw[1].close();
                bw[2].close();
                bw[3].close();


                //------------------------------------------------------------------------------------Proceed with the Area algorithm
                String iterationsSt = iterations + "";
                String[] argForArea = {"-par", outfilePar, "-iter", iterationsSt};

                GFEPermutation.runFisherAndChiPermTest(argForArea, mz, bwP, bwC);
            }


        } catch (Exception e) {
            System.out.println("ERRORMakeData&&&&&&&&&&&&&&");
            System.out.println(e);
            closeWriters(bw);
        }

    }

    /**
     * Builds one data set in which every main SNP is followed by ldMult-1 linked SNPs drawn from
     * haplotype frequencies. It then runs the test chosen by -testtype and writes the estimators
     * to bwE. The writers passed in belong to the caller and stay open. The .log, .ped, .list and
     * .par files are overwritten.
     */
    public static void GFE_CreateData(String[] args, MersenneTwisterFast mz, BufferedWriter bwAF, BufferedWriter bwP, BufferedWriter bwC, BufferedWriter bwE) {

        // params
        int numsnp = 0;	// the number of snps
        int numcase = 0; 	//the number of cases and controls
        int numcont = 0;
        boolean ldflag = false;	// if there is some similar SNPs or not
        boolean structureflag = false;	//if structure or not
        int ldMult = 0;	//number of SNPs written per simulated SNP (the first plus linked ones)
        // Squared correlation passed as r to the haplotype helpers. The default 1.0 gives q = p
        // and haplotypes [p, 0, 0, 1-p] when p lies in the maf range, so each linked SNP repeats
        // the main genotype.
        double ldr = 1.0;
        int numpop = 0;	//number of populations
        double[] structureRatioCase = new double[0];	//proportions of populations.
        double[] structureRatioCont = new double[0]; 	//proportions of populations in controls

        /*basic constants*/
        String[] genotype = new String[]{"1 1", "1 2", "2 2"};
        String[] phenotype = new String[]{"1", "2"};	// phenotype labels: case, control

        String sampleCols = "S1	2	3	4	5	";	//default leading columns for all samples

        /*calc params*/

        double[][] popafq = new double[0][];	//allele frequency per population and SNP
        double[][][] popgfq = new double[0][][];	//genotype frequency per population and SNP
        int repeat = 0;
        int iterations = 0;	// passed on to the permutation program

        /*output*/
        double[] maf = new double[]{0, 0.5};
        double fst = 0;
        // 0 runs the allele-only test, 1 the allele-and-genotype test, and 2 both in that order.
        // Any other value writes the data files and runs no test.
        int testtype = 0;
        // Passed on unchanged as the -partial argument of the test run.
        double partial = 0.5;

        /*for random*/

        int x = 10000000;
        int seed = (int) (x * Math.random());

        String outfile = "";
        String outfileLog = "";
        String outfilePed = "";
        String outfileList = "";
        String outfilePar = "";

        //----------------------------------------------------Reading configs

        /* arg check */
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-numsnp")) {
                numsnp = Integer.parseInt(args[i + 1]);

            }
            if (args[i].equals("-numcase")) {
                numcase = Integer.parseInt(args[i + 1]);
            }
            if (args[i].equals("-numcont")) {
                numcont = Integer.parseInt(args[i + 1]);
            }
            if (args[i].equals("-ld")) {
                ldflag = true;
                ldMult = Integer.parseInt(args[i + 1]);
            }
            if (args[i].equals("-ldr")) {
                ldr = Double.parseDouble(args[i + 1]);
            }
            if (args[i].equals("-structure")) {
                structureflag = true;
                numpop = Integer.parseInt(args[i + 1]);

                structureRatioCase = new double[numpop];
                structureRatioCont = new double[numpop];

                for (int j = 0; j < numpop; j++) {
                    structureRatioCase[j] = Double.parseDouble(args[i + 2 + j]);
                    structureRatioCont[j] = Double.parseDouble(args[i + 2 + j + numpop]);
                }
            }
            if (args[i].equals("-out")) {
                outfile = args[i + 1];
            }

            if (args[i].equals("-repeat")) {
                repeat = Integer.parseInt(args[i + 1]);

            }

            if (args[i].equals("-iter")) {
                iterations = Integer.parseInt(args[i + 1]);
            }

            if (args[i].equals("-maf")) {
                maf[0] = Double.parseDouble(args[i + 1]);
                maf[1] = Double.parseDouble(args[i + 2]);
            }


            if (args[i].equals("-fst")) {
                fst = Double.parseDouble(args[i + 1]);

            }
            if (args[i].equals("-testtype")) {
                testtype = Integer.parseInt(args[i + 1]);
            }


            if (args[i].equals("-partial")) {
                partial = Double.parseDouble(args[i + 1]);

            }

        }

        //----------------------------------------------------Making cumulative arrays for population selection


        /* computing source data */
        double[] accumcase = MiscUtilY.accumstandard(structureRatioCase);
        double[] accumcont = MiscUtilY.accumstandard(structureRatioCont);

        //----------------------------------------------------Creating allele & genotype frequencies




        int realsnpnum = numsnp * ldMult;

        popafq = new double[numpop][realsnpnum]; 	//declare arrays filled by zeros
        popgfq = new double[numpop][realsnpnum][3]; //for three genotypes
        double[][][] accumpopgfq = new double[numpop][realsnpnum][3];	//cumulative genotype frequencies

        /* compute allele and genotype frequencies */

            outfileLog = outfile + ".log";
            outfilePed = outfile + ".ped";
            outfileList = outfile + ".list";
            outfilePar = outfile + ".par";

            BufferedWriter[] bw = new BufferedWriter[4];
            bw[0] = null;
            bw[1] = null;
            bw[2] = null;
            bw[3] = null;


            try {

                // ldMult must be at least 1 here. hapfreq, allocated just below, is sized
                // ldMult-1, so the default 0 gives a negative size. That throws
                // NegativeArraySizeException into the catch at the end before anything is written.
                String afst = "";

            //[snp][linked SNP][pop][haplotype]
                double[][][][] hapfreq = new double[numsnp][ldMult-1][numpop][4];
            //for every (checked) snp
            for (int j = 0; j < numsnp; j++) { //goes through snps
                afst = "(";
                GFEPermutation.out3File(bwAF, afst);

                //for every population
                for (int i = 0; i < numpop; i++) { //goes through populations (i = 0 is drawn from the maf range)

                    //exact allele and genotype freq in the populations
                    if (i == 0) {
                        popafq[i][j] = mz.nextDouble() * (maf[1] - maf[0]) + maf[0];	// we decide frequency accord. to maf!
                    } else {	//popAFq filled by numbers given by procedures with frequiency, FST, and afq of first pop
                        popafq[i][j] = FstAlleleGenotypeFreq.AlleleFreqRandomMZ(popafq[0][j], fst, mz);
                    }
                    afst += popafq[i][j] + ",";
                    popgfq[i][j][0] = popafq[i][j] * popafq[i][j];	//Hardy-Weinberg genotype frequencies
                    popgfq[i][j][1] = 2 * popafq[i][j] * (1 - popafq[i][j]);
                    popgfq[i][j][2] = (1 - popafq[i][j]) * (1 - popafq[i][j]);
                    accumpopgfq[i][j] = MiscUtilY.accumstandard(popgfq[i][j]);	//cumulative sum used to select genotypes later

                }
                afst += ")\t";
                GFEPermutation.out3File(bwAF, afst);

                    //allele frequencies of this SNP in every population
                    double[] tmpafq = new double[numpop];
                    for(int m = 0;m<tmpafq.length; m++) {
                        tmpafq[m] = popafq[m][j];
                    }


                    // Number of linked SNP columns that follow each main SNP column in a ped row.
                    int rep = ldMult-1;


                // With ldMult = 1, rep is 0, so no linked frequencies are built and the k loops
                // below do not run.
                if(rep > 0) {

                    //haplotype frequencies of the linked SNPs, and their allele frequencies written out
                    hapfreq[j] = HapFreqSubPopFromRsq(tmpafq, rep, maf, ldr, mz);
                    double[][] repSNPafq = repSNPafq(hapfreq[j]);
                    for(int i = 0; i<repSNPafq.length;i++){
                        String repSNPafqSt = "(";

                        for(int k = 0; k<repSNPafq[i].length;k++){
                            repSNPafqSt += repSNPafq[i][k] + ",";
                        }
                        repSNPafqSt += ")";
                        GFEPermutation.out3File(bwAF, repSNPafqSt);
                    }
                }

            }

            afst = "\n";
            GFEPermutation.out3File(bwAF, afst);


            //------------------------------------------------------------------------
            repeat = 1;
            // Forced to one pass, so -repeat has no effect here. A second pass would rewrite the
            // same files and run the test again.
            for (int y = 0; y < repeat; y++) {

                bw[0] = new BufferedWriter(new FileWriter(outfileLog));
                bw[1] = new BufferedWriter(new FileWriter(outfilePed));
                bw[2] = new BufferedWriter(new FileWriter(outfileList));
                bw[3] = new BufferedWriter(new FileWriter(outfilePar));

                int samplecounter = 0;


                /* making cases */
                for (int i = 0; i < numcase; i++) { //for every patient
                    //sample information
                    GFEPermutation.out3File(bw[1], sampleCols);
                    GFEPermutation.out3File(bw[1], phenotype[0]);	//printing phenotype for Case!!
                    GFEPermutation.out3File(bw[1], "	");

                    /* select genotypes of the case sample */
                    for (int j = 0; j < numsnp; j++) {
                        // The draw order per sample and SNP is fixed: population, one dropped
                        // value, two allele values, then two more per linked SNP inside
                        // LDtransGenotypeFromHapFreq. Changing it changes every later value from
                        // mz.
                        double tmppop = mz.nextDouble();
                        // The value is dropped, but the draw still advances mz, and every later
                        // number depends on it.
                        mz.nextDouble();
                        double[] tmpgenotypeFromAllele = new double[]{mz.nextDouble(),mz.nextDouble()};


                        //clarify population and genotype
                        int popint = MiscUtilY.selectCategory(tmppop, accumcase);	//population the sample belongs to
                        // The main genotype comes from two independent allele draws instead of
                        // accumpopgfq. With p from popafq this gives the same Hardy-Weinberg
                        // split.
                        int genoint = SelectGenIntFromAlleles(tmpgenotypeFromAllele,popafq[popint][j]);

                        String tmpst = "";
                        tmpst += genotype[genoint] + "	";//the chosen genotype

                        //put the chosen genotype value into the file
                        GFEPermutation.out3File(bw[1], tmpst);
                        // Linked genotypes use the same popint as their main SNP, so a main SNP
                        // and its linked SNPs always come from one population.
                        for (int k = 1; k < ldMult; k++) {
                            //genotype of the linked SNP, drawn from the haplotype frequencies
                           double[] tmphapfreq = hapfreq[j][k-1][popint];
                            // Each linked SNP depends only on the main genotype, not on the other
                            // linked SNPs of the same main SNP.
                            int corgenoint = LDtransGenotypeFromHapFreq(tmphapfreq,genoint,mz);

                                String tmpst2 = genotype[corgenoint] + "	";
                                GFEPermutation.out3File(bw[1], tmpst2);

                        }
                    }

                    //ends the line with a patient
                    GFEPermutation.out3File(bw[1], "\n");

                    //how many ppl selected
                    samplecounter++;
                }

                /* making controls (the same method, the same code)*/
                for (int i = 0; i < numcont; i++) {
                    //sample information
                    GFEPermutation.out3File(bw[1], sampleCols);
                    GFEPermutation.out3File(bw[1], phenotype[1]);
                    GFEPermutation.out3File(bw[1], "	");
                    for (int j = 0; j < numsnp; j++) {
                        double tmppop = mz.nextDouble();
                        mz.nextDouble();
                        double[] tmpgenotypeFromAllele = new double[]{mz.nextDouble(),mz.nextDouble()};
                        int popint = MiscUtilY.selectCategory(tmppop, accumcont);
                        int genoint = SelectGenIntFromAlleles(tmpgenotypeFromAllele,popafq[popint][j]);

                        String tmpst = "";
                        tmpst += genotype[genoint] + "	";
                        GFEPermutation.out3File(bw[1], tmpst);
                        for (int k = 1; k < ldMult; k++) {

                            double[] tmphapfreq = hapfreq[j][k-1][popint];
                            int corgenoint = LDtransGenotypeFromHapFreq(tmphapfreq,genoint,mz);

                            String tmpst2 = genotype[corgenoint] + "	";
                            GFEPermutation.out3File(bw[1], tmpst2);

                        }
                    }
                    GFEPermutation.out3File(bw[1], "\n");
                    samplecounter++;
                }



                /* making other info files */
                String listst = outfilePed + "	" + realsnpnum;
                GFEPermutation.out3File(bw[2], listst);
                // argForArea passes -iter as well, but this par file always carries "iter 1".
                String parst = "rootdir 	 \n" +
                        "batchfiledir 	 \n" +
                        "outputdir 	 \n" +
                        "genotypefiledir 	 \n" +
                        "batchfile	" + outfileList + "\n" +
                        "dattype" + "	" + 0 + "\n" +
                        "seed" + "	" + "-99" + "\n" +
                        "maf" + "	" + maf[0] + "	" + maf[1] + "\n" +
                        "iter" + "	" + "1" + "\n";
                GFEPermutation.out3File(bw[3], parst);

                String logst = "";
                logst += "seed	" + seed + "\n";
                logst += "outfile	" + outfile + "\n";
                int realnumsnp = numsnp * ldMult;
                logst += "No.SNP	" + numsnp + " * " + ldMult + " = " + realnumsnp + "\n";
                logst += "No.case	" + numcase + "\n";
                logst += "No.cont	" + numcont + "\n";
                logst += "LD	" + ldflag + "\n";
                logst += "LDmult	" + ldMult + "\n";
                logst += "LDR	" + ldr + "\n";
                logst += "Structure	" + structureflag + "\n";
                logst += "No.pop	" + numpop + "\n";
                logst += "PopCompCase	";
                for (int i = 0; i < numpop; i++) {
                    logst += structureRatioCase[i] + "	";
                }
                logst += "\n";
                logst += "PopCompCont	";
                for (int i = 0; i < numpop; i++) {
                    logst += structureRatioCont[i] + "	";
                }
                logst += "\n";
                logst += "maf	" + maf[0] + "	" + maf[1] + "\n";
                logst += "popAFQ\n";
                for (int i = 0; i < numpop; i++) {
                    for (int j = 0; j < numsnp; j++) {	//all populations and snps
                        logst += popafq[i][j] + "	";
                    }
                    logst += "\n";
                }


                GFEPermutation.out3File(bw[0], logst);

                //close the files before the permutation program reads them
                bw[0].close();
                bw[1].close();
                bw[2].close();
                bw[3].close();


                //------------------------------------------------------------------------------------Proceed with the Area algorithm
                String iterationsSt = iterations + "";
                String partialSt = partial + "";
                String[] argForArea = {"-par", outfilePar, "-iter", iterationsSt,"-partial",partialSt};

                GFE_tEestimator[] te = new GFE_tEestimator[2];
                GFE_tEestimator[] te2 = new GFE_tEestimator[2];

                String stTEestimator = "";
                String stTEestimator2 = "";


                // Each test returns two estimators, te[0] and te[1], and both go to bwE. Their
                // summary strings come first, then the PrintBWtEestimatorPermPs and
                // PrintBWtEestimatorSortedObsPs output for each.
                if(testtype == 0){
                    te = GFEPermutation.GFE_PermAlleleOnly(argForArea, mz, bwP ,bwC);
                    stTEestimator = GFE_tEestimator.StringtEestimator(te[0],"\n","\n");
                    GFEPermutation.out3File(bwE,stTEestimator);
                    stTEestimator = GFE_tEestimator.StringtEestimator(te[1],"\n","\n");
                    GFEPermutation.out3File(bwE,stTEestimator);
                    GFE_tEestimator.PrintBWtEestimatorPermPs(te[0],"\t","\n",bwE);
                    GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te[0],"\n","\n",bwE);
                    GFE_tEestimator.PrintBWtEestimatorPermPs(te[1],"\t","\n",bwE);
                    GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te[1],"\n","\n",bwE);
                }
                else if(testtype ==1){
                    te = GFEPermutation.GFE_PermAlleleAndGenotype(argForArea, mz, bwP ,bwC);
                    stTEestimator = GFE_tEestimator.StringtEestimator(te[0],"\n","\n");
                    GFEPermutation.out3File(bwE,stTEestimator);
                    stTEestimator = GFE_tEestimator.StringtEestimator(te[1],"\n","\n");
                    GFEPermutation.out3File(bwE,stTEestimator);
                    GFE_tEestimator.PrintBWtEestimatorPermPs(te[0],"\t","\n",bwE);
                    GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te[0],"\n","\n",bwE);
                    GFE_tEestimator.PrintBWtEestimatorPermPs(te[1],"\t","\n",bwE);
                    GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te[1],"\n","\n",bwE);
                }
                else if(testtype ==2){
                    // Both tests read the same files and share mz, so the second test starts where
                    // the first left the generator. The two header lines separate the blocks in
                    // bwE.
                    GFEPermutation.out3File(bwE, "Allele Only" + "\n");
                    te = GFEPermutation.GFE_PermAlleleOnly(argForArea, mz, bwP ,bwC);
                    te2 = GFEPermutation.GFE_PermAlleleAndGenotype(argForArea, mz, bwP, bwC);
                    stTEestimator = GFE_tEestimator.StringtEestimator(te[0],"\n","\n");
                    GFEPermutation.out3File(bwE,stTEestimator);
                    stTEestimator = GFE_tEestimator.StringtEestimator(te[1],"\n","\n");
                    GFEPermutation.out3File(bwE,stTEestimator);
                    GFE_tEestimator.PrintBWtEestimatorPermPs(te[0],"\t","\n",bwE);
                    GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te[0],"\n","\n",bwE);
                    GFE_tEestimator.PrintBWtEestimatorPermPs(te[1],"\t","\n",bwE);
                    GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te[1],"\n","\n",bwE);

                    GFEPermutation.out3File(bwE, "Allele and genotype" + "\n");
                    stTEestimator = GFE_tEestimator.StringtEestimator(te2[0],"\n","\n");
                    GFEPermutation.out3File(bwE,stTEestimator);
                    stTEestimator = GFE_tEestimator.StringtEestimator(te2[1],"\n","\n");
                    GFEPermutation.out3File(bwE,stTEestimator);
                    GFE_tEestimator.PrintBWtEestimatorPermPs(te2[0],"\t","\n",bwE);
                    GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te2[0],"\n","\n",bwE);
                    GFE_tEestimator.PrintBWtEestimatorPermPs(te2[1],"\t","\n",bwE);
                    GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te2[1],"\n","\n",bwE);
                }
            }


        } catch (Exception e) {
            System.out.println("ERRORMakeData&&&&&&&&&&&&&&");
            System.out.println(e);
            closeWriters(bw);
        }

    }


    private static void closeWriters(BufferedWriter[] bw) {
        for (BufferedWriter w : bw) {
            if (w != null) {
                try {
                    w.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Gives the linked SNP's allele frequency per [linked SNP][population]. Adding haplotypes 0
     * and 2 gives q for either sign of D, since (pq - k) + ((1-p)q + k) = q. f needs at least one
     * entry, because f[0] sizes the result.
     */
    public static double[][] repSNPafq(double[][][] f){
        double[][] ret = new double[f.length][f[0].length];

        for(int i = 0;i<f.length; i++){
            for(int j = 0;j<f[i].length;j++){
                //haplotypes 0 and 2 carry the first allele of the linked SNP
                ret[i][j] = f[i][j][0] + f[i][j][2];
            }
        }

        return ret;
    }


    /**
     * Builds haplotype frequencies for rep linked SNPs in every population, indexed [linked
     * SNP][population][haplotype]. Haplotypes 0 to 3 are (main first allele, linked first allele),
     * (main first, linked second), (main second, linked first) and (main second, linked second).
     * The "first" allele is the one whose frequency is p or q. Each row sums to 1 because the +k
     * and -k terms cancel. d is passed to the range and coefficient helpers as r.
     */
    public static double[][][] HapFreqSubPopFromRsq(double[] tmpafq, int rep, double[] maf, double d, MersenneTwisterFast mz){

        //[linked SNP][pop][haplotype]
        double[][][] ret = new double[rep][tmpafq.length][4];
        for(int x = 0; x < rep; x++){
            // One draw per linked SNP is shared by all populations, so populations with the same
            // clipped range lengths pick the same sign of D. q itself is drawn separately for each
            // population below.
            double rand = mz.nextDouble();
            for(int j = 0;j<tmpafq.length;j++) {
                double p = tmpafq[j];
                double[][] rangeQ = RangeQForHapFreq(p, d);
                // Clipping to maf keeps the linked SNP's frequency in the same range as population
                // 0's. A row lying outside maf ends up with its lower bound above its upper bound,
                // which is a negative length.
                rangeQ = NarrowRangeDual(rangeQ, maf);
                double[] length = new double[2];
                length[0] = rangeQ[0][1]-rangeQ[0][0];
                length[1] = rangeQ[1][1]-rangeQ[1][0];

                double q = 1 - p;
                int type = 0;	//which of the two ranges q is drawn from

                // Exactly zero only when row 0 is a single point that survives clipping, e.g. r =
                // 1 with 1-p inside maf. q is then 1-p, and type 0 gives k = p(1-p) and haplotype
                // frequencies [0, p, 1-p, 0].
                if(length[0] == 0){
                    type = 0;
                    q = 1 - p;
                }else{

                    // Negative lengths become zero, so an empty row can only be picked when both
                    // rows are empty.
                    for(int i = 0;i<length.length;i++){
                        if(length[i]<0){
                            length[i] = 0;
                        }
                    }

                    // With one row empty the choice is fixed. A zero length[0] means rand < 0
                    // never holds, so type 1 is used. If both lengths are zero the ratio is 0/0 =
                    // NaN, the comparison is false, and type 1 is used too. With r = 1 and p
                    // inside maf this gives q = p and frequencies [p, 0, 0, 1-p].
                    double sumlen = length[0] + length[1];
                    if(rand < length[0] / sumlen){
                        type = 0;
                    }else{
                        type = 1;
                    }

				/* select the value of q from the range */
                    q = (rangeQ[type][1] - rangeQ[type][0])*mz.nextDouble() + rangeQ[type][0];

                }

			/* calculating freq */
                double k = CoefForCalcHapFreq(p,q,d);

                double[] hfreq = new double[4];

                // Type 0 means D = -k: haplotypes 0 and 3 lose k and haplotypes 1 and 2 gain it.
                // Example p = 0.3, q = 0.6, r = 0.5: k is about 0.1587 and the row is about
                // [0.0213, 0.2787, 0.5787, 0.1213].
                if(type == 0){
                    double pxq = p*q;
                    hfreq[0] = p*q-k;
                    hfreq[1] = p*(1-q)+k;
                    hfreq[2] = (1-p)*q+k;
                    hfreq[3] = (1-p)*(1-q)-k;
                }else if(type == 1){
                    // Type 1 means D = +k. With p = 0.3, q = 0.2, r = 0.5 (k about 0.1296) the row
                    // is about [0.1896, 0.1104, 0.0104, 0.6896].
                    hfreq[0] = p*q+k;
                    hfreq[1] = p*(1-q)-k;
                    hfreq[2] = (1-p)*q-k;
                    hfreq[3] = (1-p)*(1-q)+k;

                }



                ret[x][j] = MiscUtilY.DeepCopyDouble1(hfreq);

            }
        }
        return ret;
    }

    /**
     * Draws the linked SNP's genotype from a main-SNP genotype x and one population's four
     * haplotype frequencies. x = 0 means two first alleles, 1 one of each, 2 two second alleles.
     * Each main allele picks its partner allele on its own, with the conditional probability given
     * that allele. Every call uses two draws from mz.
     */
    public static int LDtransGenotypeFromHapFreq(double[] hfreq, int x, MersenneTwisterFast mz){
        int ret = x;
        double[] cumulhfreq = new double[4];
        // This is the main first-allele frequency; it equals the p used to build the table up to
        // rounding.
        double p = hfreq[0] + hfreq[1];
        cumulhfreq[0] = hfreq[0];

        for(int i = 1; i < hfreq.length; i++){
            cumulhfreq[i] = cumulhfreq[i-1] + hfreq[i];
        }

        double[] r = new double[]{mz.nextDouble(), mz.nextDouble()};
        int[] a = new int[2];
        int[] h = new int[2];	//haplotype for each of the two alleles

        // An x outside 0 to 2 leaves a as {0, 0}, so it is handled as genotype 0.
        if(x == 0){
            a[0] = 0;
            a[1] = 0;
        }else if(x == 1){
            a[0] = 0;
            a[1] = 1;
        }else if(x == 2){
            a[0] = 1;
            a[1] = 1;
        }

        for(int i = 0; i < a.length; i++){
            double thres = 0;
            if(a[i] == 0){
                // P(linked first | main first) = hfreq[0]/p and P(linked first | main second) =
                // hfreq[2]/(1-p). With [0.1896, 0.1104, 0.0104, 0.6896] (p = 0.3) these are 0.632
                // and about 0.0149. In GFE_CreateData, x comes from SelectGenIntFromAlleles with
                // the same p, and draws lie in [0, 1). So an allele with frequency 0 is never
                // drawn there, and its zero divisor is never reached.
                thres = hfreq[0]/p;
            }else if(a[i] == 1){
                thres = hfreq[2]/(1-p);
            }

            //h matches hfreq place number!
            if(a[i] == 0){
                if(r[i] < thres){
                    h[i] = 0;
                }else{
                    h[i] = 1;
                }
            }else if(a[i] == 1){
                if(r[i] < thres){
                    h[i] = 2;
                }else{
                    h[i] = 3;
                }
            }
        }

        // Haplotypes 0 and 2 carry the linked first allele. Two of them give genotype 0, two from
        // 1 or 3 give 2, and one of each gives 1, in either order.
        if((h[0] == 0 || h[0] == 2) && (h[1] == 0 || h[1] == 2)){
            ret = 0;
        }else if((h[0] == 1 || h[0] == 3) && (h[1] == 1 || h[1] == 3)){
            ret = 2;
        }else{
            ret = 1;
        }

        return ret;
    }

    /**
     * Same genotype draw as LDtransGenotypeFromHapFreq, but the haplotype table is built on the
     * spot from p, afqrange and d and then dropped. Every call therefore gets a new q and a new
     * sign of D. A call uses four draws from mz, or two when row 0 has zero length.
     */
    public static int LDtransGenotype(double p, double[] afqrange, int x, double d, MersenneTwisterFast mz){
        int ret = x;
        double[][] rangeQ = RangeQForHapFreq(p, d);
        rangeQ = NarrowRangeDual(rangeQ, afqrange);
        double[] length = new double[2];
        length[0] = rangeQ[0][1]-rangeQ[0][0];
        length[1] = rangeQ[1][1]-rangeQ[1][0];

        double q = 1 - p;
        int type = 0;	//which of the two ranges q is drawn from

        if(length[0] == 0){
            type = 0;
            q = 1 - p;
        }else{

            for(int i = 0;i<length.length;i++){
                if(length[i]<0){
                    length[i] = 0;
                }
            }

            double sumlen = length[0] + length[1];
            double rand = mz.nextDouble();
            if(rand < length[0] / sumlen){
                type = 0;
            }else{
                type = 1;
            }

				/* select the value of q from the range */
            q = (rangeQ[type][1] - rangeQ[type][0])*mz.nextDouble() + rangeQ[type][0];

        }

			/* calculating freq */
        double k = CoefForCalcHapFreq(p,q,d);

        double[] hfreq = new double[4];

        if(type == 0){
            double pxq = p*q;
            hfreq[0] = p*q-k;
            hfreq[1] = p*(1-q)+k;
            hfreq[2] = (1-p)*q+k;
            hfreq[3] = (1-p)*(1-q)-k;
        }else if(type == 1){
            hfreq[0] = p*q+k;
            hfreq[1] = p*(1-q)-k;
            hfreq[2] = (1-p)*q-k;
            hfreq[3] = (1-p)*(1-q)+k;

        }

        double[] cumulhfreq = new double[4];
        cumulhfreq[0] = hfreq[0];

        for(int i = 1; i < hfreq.length; i++){
            cumulhfreq[i] = cumulhfreq[i-1] + hfreq[i];
        }

        // These two draws come after the range and q draws, so the order of mz use is: range, q,
        // allele 1, allele 2.
        double[] r = new double[]{mz.nextDouble(), mz.nextDouble()};
        int[] a = new int[2];
        int[] h = new int[2];	//haplotype for each of the two alleles

        if(x == 0){
            a[0] = 0;
            a[1] = 0;
        }else if(x == 1){
            a[0] = 0;
            a[1] = 1;
        }else if(x == 2){
            a[0] = 1;
            a[1] = 1;
        }

        for(int i = 0; i < a.length; i++){
            double thres = 0;
            if(a[i] == 0){
                thres = hfreq[0]/p;
            }else if(a[i] == 1){
                thres = hfreq[2]/(1-p);
            }

            //h matches hfreq place number!
            if(a[i] == 0){
                if(r[i] < thres){
                    h[i] = 0;
                }else{
                    h[i] = 1;
                }
            }else if(a[i] == 1){
                if(r[i] < thres){
                    h[i] = 2;
                }else{
                    h[i] = 3;
                }
            }
        }

        if((h[0] == 0 || h[0] == 2) && (h[1] == 0 || h[1] == 2)){
            ret = 0;
        }else if((h[0] == 1 || h[0] == 3) && (h[1] == 1 || h[1] == 3)){
            ret = 2;
        }else{
            ret = 1;
        }

        return ret;
    }

    /**
     * Allele-flip model. Each main allele is kept with probability d and switched otherwise, since
     * a draw above d flips it; the pair then becomes a genotype. Example d = 0.9: genotype 0 stays
     * 0 with probability 0.81, becomes 1 with 0.18 and 2 with 0.01. d >= 1 never flips and d < 0
     * always flips.
     */
    public static int LDtransGenotypeBKUP(int x, double d, MersenneTwisterFast mz){
        int ret = x;
        double[] r = new double[]{mz.nextDouble(), mz.nextDouble()};
        int[] a = new int[2];

        if(x == 0){
            a[0] = 0;
            a[1] = 0;
        }else if(x == 1){
            a[0] = 0;
            a[1] = 1;
        }else if(x == 2){
            a[0] = 1;
            a[1] = 1;
        }

        for(int i = 0; i < a.length; i++){
            if(r[i] > d){
                a[i] = Math.abs(a[i]-1);
            }
        }

        if(a[0] == 0 && a[1] == 0){
            ret = 0;
        }else if((a[0] == 0 && a[1] == 1) || (a[0] == 1 && a[1] == 0)){
            ret = 1;
        }else if(a[0] == 1 && a[1] == 1){
            ret = 2;
        }

        return ret;
    }

    /**
     * Returns k = sqrt(r*p*q*(1-p)*(1-q)). Reading r as the squared correlation, k is the size of
     * the disequilibrium D between the two SNPs; the caller chooses its sign. Example p = 0.3, q =
     * 0.2, r = 0.5: k = sqrt(0.5*0.0336), about 0.1296. An r below zero gives NaN.
     */
    public static double CoefForCalcHapFreq(double p, double q, double r){
        double ret = 0;
        ret = Math.pow(r * p * q * (1 - p) * (1 - q),0.5);
        return ret;
    }

    /**
     * For main-SNP allele frequency p and squared correlation r, gives two ranges for the linked
     * SNP's allele frequency q. Each range keeps all four haplotype frequencies non-negative once
     * k from CoefForCalcHapFreq is applied. Row 0 is for k subtracted from haplotypes 0 and 3, and
     * row 1 is for k added to them. Example p = 0.3, r = 0.5: row 0 is about [0.538, 0.824] and
     * row 1 about [0.176, 0.462]. With r = 0 both rows are [0, 1].
     */
    public static double[][] RangeQForHapFreq(double p, double r){
        double[][] ret = new double[2][2];
        // Row 0's lower bound solves p*q >= k. Its upper bound, on the next line, solves
        // (1-p)*(1-q) >= k.
        ret[0][0] = ( r * (1 - p) ) / ( r * (1 - p) + p);
        ret[0][1] = ( (1-p) ) / ( r * p + (1 - p) );
        // Row 1's bounds solve (1-p)*q >= k and p*(1-q) >= k. With r = 1 both rows shrink to a
        // single point: row 0 to q = 1-p and row 1 to q = p.
        ret[1][0] = ( r * p ) / ( r * p + (1 - p) );
        ret[1][1] = (  p ) / ( r * (1 - p) + p );
        return ret;
    }

    /**
     * Intersects [a0, a1] with [b0, b1] in a new array and leaves a unchanged. Disjoint ranges
     * give ret[0] > ret[1], which callers read as a negative length. Example: [0.538, 0.824] with
     * [0, 0.5] gives [0.538, 0.5].
     */
    public static double[] NarrowRange(double[] a, double[] b){
        double[] ret = new double[]{a[0],a[1]};
        if(a[0] < b[0]){
            ret[0] = b[0];
        }
        if(a[1] > b[1]){
            ret[1] = b[1];
        }
        return ret;
    }

    /**
     * Applies NarrowRange to both rows, so a must have two rows of two values.
     */
    public static double[][] NarrowRangeDual(double[][] a, double[] b){
        double[][] ret = new double[2][2];
        for(int i = 0; i < ret.length; i++){
            ret[i] = NarrowRange(a[i], b);
        }
        return ret;
    }

    /**
     * Draws a genotype from two uniform values, one per allele; a value below afq gives the first
     * allele. Genotype 0 then has probability afq², 1 has 2*afq*(1-afq) and 2 has (1-afq)², the
     * same Hardy-Weinberg split as popgfq. Only r[0] and r[1] decide, so r needs at least two
     * entries. With draws in [0, 1), afq = 0 never yields the first allele.
     */
    public static int SelectGenIntFromAlleles(double[] r, double afq){
        int ret = 0;

        int[] tmpalleleint = new int[r.length];

        for(int i = 0; i < tmpalleleint.length; i++){
            if(r[i] < afq){
                tmpalleleint[i] = 0;
            }else{
                tmpalleleint[i] = 1;
            }
        }

        if(tmpalleleint[0] == 0 && tmpalleleint[1] == 0){
            ret = 0;
        }else if(tmpalleleint[0] == 1 && tmpalleleint[1] == 1){
            ret = 2;
        }else{
            ret = 1;
        }

        return ret;
    }

}
