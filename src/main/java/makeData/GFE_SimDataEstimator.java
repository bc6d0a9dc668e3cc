/*
 * Parses command-line flags for a simulated case-control genotype run and derives a random seed
 * and an output file stem that spells out every parameter. It writes a log, a batch list and a
 * parameter file, then hands the raw args, a seeded MersenneTwisterFast and the remaining writers
 * to one of four GFE_PedDataCreator routines. main and mainMultiple run the same steps;
 * mainMultiple also recognises -pedrep. Seven BufferedWriters share one array, indexed by file
 * kind. The log, list and parameter writers are closed before the simulation starts, and
 * closeWriters in each finally block closes whatever is still open.
 */
package makeData;

import RenraVel.GFEPermutation;
import RenraVel.InOut4;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;

/**
 * Has no fields: every setting lives in locals of whichever entry point runs, so the two entry
 * points share only closeWriters.
 */
public class GFE_SimDataEstimator {
    /**
     * Entry point that accepts every flag main accepts plus -pedrep, whose integer value is read
     * into pedrep; all later steps match main.
     */
    public static void mainMultiple(String[] args){
        int pedrep = 1;
        int numsnp = 0;
        int numcase = 0;
        int numcont = 0;
        boolean ldflag = false;
        boolean structureflag = false;
        int ldMult = 0;
        double ldr = 1.0;
        int numpop = 0;
        int repeat = 0;
        int iterations = 0;
        int seedgiven = 0;
        int estimatenum = 0;
        double fst = 0.0;
        int testtype = 0;
        double partial = 0.5;

        double[] maf = {0.0, 1.0};

        boolean samePops = false;

        boolean permTest = false;

        double[] structureRatioCase = {};
        double[] structureRatioCont = {};
        String[] genotype = {"1 1", "1 2", "2 2"};
        String[] phenotype = {"1", "2"};
        String sampleCols = "S1\t2\t3\t4\t5\t";
        double[][] popafq = {};
        double[][][] popgfq = {};
        String outfile = "";
        String outfileLog = "";
        String outfileAF = "";
        String outfileP = "";
        String outfilePChi = "";
        String outfileList = "";
        String outfilePar = "";
        String outfileEst = "";
        // Every position is tested against every flag, so a repeated flag keeps its last value,
        // and a value token is also checked as a flag. A flag given as the final token makes
        // args[i + 1] throw ArrayIndexOutOfBoundsException, and a bad number throws
        // NumberFormatException. The loop sits outside the try block, so either exception leaves
        // the method before any file is opened.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-pedrep")) {
                pedrep = Integer.parseInt(args[i + 1]);
            }
            if (args[i].equals("-numsnp")) {
                numsnp = Integer.parseInt(args[i + 1]);
            }
            if (args[i].equals("-numcase")) {
                numcase = Integer.parseInt(args[i + 1]);
            }
            if (args[i].equals("-numcont")) {
                numcont = Integer.parseInt(args[i + 1]);
            }
            // Only -ld sets ldMult; without it ldMult stays 0, which makes the total SNP count
            // computed later equal 0 as well.
            if (args[i].equals("-ld")) {
                ldflag = true;
                ldMult = Integer.parseInt(args[i + 1]);
            }
            if (args[i].equals("-ldr")) {
                ldr = Double.parseDouble(args[i + 1]);
            }
            // Expects a count followed by that many case ratios and then that many control ratios.
            // For example, "-structure 2 0.5 0.5 0.3 0.7" gives case {0.5, 0.5} and control {0.3,
            // 0.7}. Too few following tokens throws ArrayIndexOutOfBoundsException.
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

            if (args[i].equals("-itermake")) {
                iterations = Integer.parseInt(args[i + 1]);
            }
            // Takes two values, the lower and upper bound, read from the next two tokens.
            if (args[i].equals("-maf")) {
                maf[0] = Double.parseDouble(args[i + 1]);
                maf[1] = Double.parseDouble(args[i + 2]);
            }
            if (args[i].equals("-samePops")) {
                samePops = true;
            }
            if (args[i].equals("-permTest")) {
                permTest = true;
            }
            if (args[i].equals("-seed")) {
                seedgiven = Integer.parseInt(args[i + 1]);
            }
            if (args[i].equals("-estimate")) {
                estimatenum = Integer.parseInt(args[i + 1]);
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
        // A missing -seed and "-seed 0" are treated the same: both draw a seed from Math.random
        // scaled to the range 0 to 9,999,999. The chosen seed goes into the file name, log and
        // parameter block, so the run can be repeated by passing it back with -seed.
        int seed = 0;
        if (seedgiven == 0) {
            int x = 10000000;
            seed = (int) (x * Math.random());
        } else {
            seed = seedgiven;
        }
        MersenneTwisterFast rng = new MersenneTwisterFast(seed);
        // Builds the shared file stem by appending every parameter to the -out prefix. With "-out
        // run -numsnp 10 -numcase 100 -numcont 100 -ld 2 -seed 7" and nothing else, it becomes
        // "runns10nca100nco100ld2ldr1.0st=repeat0maf0.0-1.0iter0samePops-falsepermTest-falseseed7fst0.0testtype0partial0.5".
        outfile += "ns" + numsnp + "nca" + numcase + "nco" + numcont + "ld" + ldMult + "ldr" + ldr;
        outfile += "st";
        // Each ratio is followed by "-", and "=" separates the case list from the control list;
        // with no -structure both lists are empty, leaving just "st=".
        for (int i = 0; i < structureRatioCase.length; i++) {
            outfile += structureRatioCase[i] + "-";
        }
        outfile += "=";
        for (int i = 0; i < structureRatioCont.length; i++) {
            outfile += structureRatioCont[i] + "-";
        }
        outfile += "repeat" + repeat + "maf" + maf[0] + "-" + maf[1];
        outfile += "iter" + iterations;
        outfile += "samePops-" + samePops;
        outfile += "permTest-" + permTest;
        if (estimatenum > 0) {
            outfile += "est-" + estimatenum;
        }
        outfile += "seed" + seed;
        outfile += "fst" + fst;
        outfile += "testtype" + testtype;
        outfile += "partial" + partial;
        outfileLog = outfile + "_S.log";
        outfileAF = outfile + "_S.af";
        outfileP = outfile + "_S.p";
        outfilePChi = outfile + "_S.pChi";
        outfileList = outfile + "_S.list";
        outfilePar = outfile + "_S.par";
        outfileEst = outfile + "_S.est";
        // Index map: 0 log, 1 allele-frequency, 2 list, 3 parameter, 4 Fisher p-values, 5
        // chi-square p-values, 6 estimates. Filling the array with null lets closeWriters skip any
        // writer whose FileWriter was never created.
        BufferedWriter[] writers = {null, null, null, null, null, null, null};
        try {
            writers[0] = new BufferedWriter(new FileWriter(outfileLog));
            writers[1] = new BufferedWriter(new FileWriter(outfileAF));
            writers[2] = new BufferedWriter(new FileWriter(outfileList));
            writers[3] = new BufferedWriter(new FileWriter(outfilePar));
            writers[4] = new BufferedWriter(new FileWriter(outfileP));
            writers[5] = new BufferedWriter(new FileWriter(outfilePChi));
            writers[6] = new BufferedWriter(new FileWriter(outfileEst));
            // The list file holds one tab-separated line: the .af file name and the parent SNP
            // count (numsnp, not numsnp times ldMult).
            String listst = outfileAF + "\t" + numsnp;
            GFEPermutation.out3File(writers[2], listst);
            // Parameter file whose batchfile entry points at the .list file written above. It
            // records seed as the fixed value -99 rather than the run's seed, and dattype as 0.
            String parst = "rootdir \t \n"
                    + "batchfiledir \t \n"
                    + "outputdir \t \n"
                    + "genotypefiledir \t \n"
                    + "batchfile\t" + outfileList + "\n"
                    + "dattype" + "\t" + 0 + "\n"
                    + "seed" + "\t" + -99 + "\n"
                    + "maf" + "\t" + maf[0] + "\t" + maf[1] + "\n"
                    + "fst" + "\t" + fst + "\t" + "\n";
            GFEPermutation.out3File(writers[3], parst);
            String logst = "";
            logst += "seed\t" + seed + "\n";
            logst += "outfile\t" + outfile + "\n";
            logst += "samePops" + "\t" + samePops + "\n";
            // Total SNPs are the parent count times the LD repetition: 10 parent SNPs with -ld 3
            // give 30. With no -ld the product is 0.
            int realnumsnp = numsnp * ldMult;
            logst += "No.SNP" + "\t" + numsnp + " * " + ldMult + " = " + realnumsnp + "\n";
            logst += "No.case" + "\t" + numcase + "\n";
            logst += "No.cont" + "\t" + numcont + "\n";
            logst += "LD" + "\t" + ldflag + "\n";
            logst += "LDmult" + "\t" + ldMult + "\n";
            logst += "LDr" + "\t" + ldr + "\n";
            logst += "Structure" + "\t" + structureflag + "\n";
            logst += "No.pop" + "\t" + numpop + "\n";
            logst += "PopCompCase" + "\t";
            // Iterates up to numpop, which equals the array length because both arrays are sized
            // from the same -structure count.
            for (int i = 0; i < numpop; i++) {
                logst += structureRatioCase[i] + "\t";
            }
            logst += "\n";
            logst += "PopCompCont" + "\t";
            for (int i = 0; i < numpop; i++) {
                logst += structureRatioCont[i] + "\t";
            }
            logst += "\n";
            logst += "maf" + "\t" + maf[0] + "\t" + maf[1] + "\n";
            logst += "\n";
            GFEPermutation.out3File(writers[0], logst);
            // The log, list and parameter files are complete at this point, so they are closed
            // now. The later closeWriters call closes them again, which BufferedWriter treats as a
            // no-op.
            writers[0].close();
            writers[2].close();
            writers[3].close();
            // Parameter block for the .est file: each label sits on its own line with its value on
            // the next line, and the block ends with a blank line.
            String paramout = "";
            paramout += "seed" + "\n";
            paramout += seed + "\n";
            paramout += "outfile" + "\n";
            paramout += outfile + "\n";
            paramout += "samePops" + "\n";
            paramout += samePops + "\n";
            realnumsnp = numsnp * ldMult;
            paramout += "No.parent SNP" + "\n";
            paramout += numsnp + "\n";
            paramout += "SNPrepetition" + "\n";
            paramout += ldMult + "\n";
            paramout += "No.totalSNP" + "\n";
            paramout += realnumsnp + "\n";
            paramout += "No.case" + "\n";
            paramout += numcase + "\n";
            paramout += "No.cont" + "\n";
            paramout += numcont + "\n";
            paramout += "LD" + "\n";
            paramout += ldflag + "\n";
            paramout += "LDmult" + "\n";
            paramout += ldMult + "\n";
            paramout += "r^2" + "\n";
            paramout += ldr + "\n";
            paramout += "Structure" + "\n";
            paramout += structureflag + "\n";
            paramout += "No.pop" + "\n";
            paramout += numpop + "\n";
            paramout += "PopCompCase" + "\n";
            for (int i = 0; i < numpop; i++) {
                paramout += structureRatioCase[i] + ",";
            }
            paramout += "\n";
            paramout += "PopCompCont" + "\n";
            for (int i = 0; i < numpop; i++) {
                paramout += structureRatioCont[i] + ",";
            }
            paramout += "\n";
            paramout += "maf" + "\n";
            paramout += maf[0] + "\n";
            paramout += maf[1] + "\n";
            paramout += "fst" + "\n";
            paramout += fst + "\n";
            paramout += "testtype" + "\n";
            paramout += testtype + "\n";
            paramout += "partial" + "\n";
            paramout += partial + "\n";
            paramout += "\n";
            // Branch priority is -estimate, then -permTest, then -samePops, then the default. Only
            // the estimate branch receives writers[6], so in every other mode the .est file is
            // created but left empty.
            if (estimatenum > 0) {
                // Before each of the estimatenum runs, the parameter block is written again so
                // every result block in the .est file follows its own header. All runs share one
                // rng, so they differ from each other, yet the whole sequence repeats for the same
                // seed.
                for (int i = 0; i < estimatenum; i++) {
                    InOut4.out3File(writers[6], paramout);
                    GFE_PedDataCreator.GFE_CreateData(args, rng, writers[1], writers[4], writers[5], writers[6]);
                }
            } else if (permTest) {
                GFE_PedDataCreator.runFisherAndChiSamePopsPermTest(args, rng, writers[1], writers[4], writers[5]);
            } else if (samePops) {
                GFE_PedDataCreator.runFisherAndChiSamePops(args, rng, writers[1], writers[4], writers[5]);
            } else {
                GFE_PedDataCreator.runFisherAndChi(args, rng, writers[1], writers[4], writers[5]);
            }
            // Closing flushes the buffered results. If the run fails, the finally block closes
            // these four writers instead.
            writers[1].close();
            writers[4].close();
            writers[5].close();
            writers[6].close();
        } catch (Exception e) {
            System.out.println(e);
        } finally {
            // Runs on both success and failure. On success every writer is already closed, so this
            // mainly releases files when an exception skipped the explicit close calls.
            closeWriters(writers);
        }
    }

    /**
     * Standard entry point: same flags and steps as mainMultiple, except that -pedrep is not
     * recognised.
     */
    public static void main(String[] args) {
        int numsnp = 0;
        int numcase = 0;
        int numcont = 0;
        boolean ldflag = false;
        boolean structureflag = false;
        int ldMult = 0;
        double ldr = 1.0;
        int numpop = 0;
        int repeat = 0;
        int iterations = 0;
        int seedgiven = 0;
        int estimatenum = 0;
        double fst = 0.0;
        int testtype = 0;
        double partial = 0.5;

        double[] maf = {0.0, 1.0};

        boolean samePops = false;

        boolean permTest = false;

        double[] structureRatioCase = {};
        double[] structureRatioCont = {};
        String[] genotype = {"1 1", "1 2", "2 2"};
        String[] phenotype = {"1", "2"};
        String sampleCols = "S1\t2\t3\t4\t5\t";
        double[][] popafq = {};
        double[][][] popgfq = {};
        String outfile = "";
        String outfileLog = "";
        String outfileAF = "";
        String outfileP = "";
        String outfilePChi = "";
        String outfileList = "";
        String outfilePar = "";
        String outfileEst = "";
        // As in mainMultiple, the last occurrence of a flag wins, and a missing or malformed value
        // throws here, outside the try block.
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
            // The -structure token layout is: count, then count case ratios, then count control
            // ratios.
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
            if (args[i].equals("-itermake")) {
                iterations = Integer.parseInt(args[i + 1]);
            }
            if (args[i].equals("-maf")) {
                maf[0] = Double.parseDouble(args[i + 1]);
                maf[1] = Double.parseDouble(args[i + 2]);
            }
            if (args[i].equals("-samePops")) {
                samePops = true;
            }
            if (args[i].equals("-permTest")) {
                permTest = true;
            }
            if (args[i].equals("-seed")) {
                seedgiven = Integer.parseInt(args[i + 1]);
            }
            if (args[i].equals("-estimate")) {
                estimatenum = Integer.parseInt(args[i + 1]);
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
        int seed = 0;
        if (seedgiven == 0) {
            int x = 10000000;
            seed = (int) (x * Math.random());
        } else {
            seed = seedgiven;
        }
        // The single generator created here drives every later draw for the run, so equal seeds
        // and equal args reproduce the same output.
        MersenneTwisterFast rng = new MersenneTwisterFast(seed);
        outfile += "ns" + numsnp + "nca" + numcase + "nco" + numcont + "ld" + ldMult + "ldr" + ldr;
        outfile += "st";
        for (int i = 0; i < structureRatioCase.length; i++) {
            outfile += structureRatioCase[i] + "-";
        }
        outfile += "=";
        for (int i = 0; i < structureRatioCont.length; i++) {
            outfile += structureRatioCont[i] + "-";
        }
        outfile += "repeat" + repeat + "maf" + maf[0] + "-" + maf[1];
        outfile += "iter" + iterations;
        outfile += "samePops-" + samePops;
        outfile += "permTest-" + permTest;
        if (estimatenum > 0) {
            outfile += "est-" + estimatenum;
        }
        outfile += "seed" + seed;
        outfile += "fst" + fst;
        outfile += "testtype" + testtype;
        outfile += "partial" + partial;
        outfileLog = outfile + "_S.log";
        outfileAF = outfile + "_S.af";
        outfileP = outfile + "_S.p";
        outfilePChi = outfile + "_S.pChi";
        outfileList = outfile + "_S.list";
        outfilePar = outfile + "_S.par";
        outfileEst = outfile + "_S.est";
        // Slots stay null until their FileWriter succeeds; if opening one file fails, only the
        // earlier slots are non-null for closeWriters to close.
        BufferedWriter[] writers = {null, null, null, null, null, null, null};
        try {
            writers[0] = new BufferedWriter(new FileWriter(outfileLog));
            writers[1] = new BufferedWriter(new FileWriter(outfileAF));
            writers[2] = new BufferedWriter(new FileWriter(outfileList));
            writers[3] = new BufferedWriter(new FileWriter(outfilePar));
            writers[4] = new BufferedWriter(new FileWriter(outfileP));
            writers[5] = new BufferedWriter(new FileWriter(outfilePChi));
            writers[6] = new BufferedWriter(new FileWriter(outfileEst));
            // Written before the log so the list file exists for the parameter file's batchfile
            // entry, which names it.
            String listst = outfileAF + "\t" + numsnp;
            GFEPermutation.out3File(writers[2], listst);
            String parst = "rootdir \t \n"
                    + "batchfiledir \t \n"
                    + "outputdir \t \n"
                    + "genotypefiledir \t \n"
                    + "batchfile\t" + outfileList + "\n"
                    + "dattype" + "\t" + 0 + "\n"
                    + "seed" + "\t" + -99 + "\n"
                    + "maf" + "\t" + maf[0] + "\t" + maf[1] + "\n"
                    + "fst" + "\t" + fst + "\t" + "\n";
            GFEPermutation.out3File(writers[3], parst);
            String logst = "";
            logst += "seed\t" + seed + "\n";
            logst += "outfile\t" + outfile + "\n";
            logst += "samePops" + "\t" + samePops + "\n";
            int realnumsnp = numsnp * ldMult;
            logst += "No.SNP" + "\t" + numsnp + " * " + ldMult + " = " + realnumsnp + "\n";
            logst += "No.case" + "\t" + numcase + "\n";
            logst += "No.cont" + "\t" + numcont + "\n";
            logst += "LD" + "\t" + ldflag + "\n";
            logst += "LDmult" + "\t" + ldMult + "\n";
            logst += "LDr" + "\t" + ldr + "\n";
            logst += "Structure" + "\t" + structureflag + "\n";
            logst += "No.pop" + "\t" + numpop + "\n";
            logst += "PopCompCase" + "\t";
            for (int i = 0; i < numpop; i++) {
                logst += structureRatioCase[i] + "\t";
            }
            logst += "\n";
            logst += "PopCompCont" + "\t";
            for (int i = 0; i < numpop; i++) {
                logst += structureRatioCont[i] + "\t";
            }
            logst += "\n";
            logst += "maf" + "\t" + maf[0] + "\t" + maf[1] + "\n";
            logst += "\n";
            GFEPermutation.out3File(writers[0], logst);
            // These three files need nothing further; the result writers at indexes 1, 4, 5 and 6
            // stay open for GFE_PedDataCreator.
            writers[0].close();
            writers[2].close();
            writers[3].close();
            String paramout = "";
            paramout += "seed" + "\n";
            paramout += seed + "\n";
            paramout += "outfile" + "\n";
            paramout += outfile + "\n";
            paramout += "samePops" + "\n";
            paramout += samePops + "\n";
            // Recomputed with the same operands as above, so the value is unchanged.
            realnumsnp = numsnp * ldMult;
            paramout += "No.parent SNP" + "\n";
            paramout += numsnp + "\n";
            paramout += "SNPrepetition" + "\n";
            paramout += ldMult + "\n";
            paramout += "No.totalSNP" + "\n";
            paramout += realnumsnp + "\n";
            paramout += "No.case" + "\n";
            paramout += numcase + "\n";
            paramout += "No.cont" + "\n";
            paramout += numcont + "\n";
            paramout += "LD" + "\n";
            paramout += ldflag + "\n";
            paramout += "LDmult" + "\n";
            paramout += ldMult + "\n";
            paramout += "r^2" + "\n";
            paramout += ldr + "\n";
            paramout += "Structure" + "\n";
            paramout += structureflag + "\n";
            paramout += "No.pop" + "\n";
            paramout += numpop + "\n";
            paramout += "PopCompCase" + "\n";
            for (int i = 0; i < numpop; i++) {
                paramout += structureRatioCase[i] + ",";
            }
            paramout += "\n";
            paramout += "PopCompCont" + "\n";
            for (int i = 0; i < numpop; i++) {
                paramout += structureRatioCont[i] + ",";
            }
            paramout += "\n";
            paramout += "maf" + "\n";
            paramout += maf[0] + "\n";
            paramout += maf[1] + "\n";
            paramout += "fst" + "\n";
            paramout += fst + "\n";
            paramout += "testtype" + "\n";
            paramout += testtype + "\n";
            paramout += "partial" + "\n";
            paramout += partial + "\n";
            paramout += "\n";
            // Priority order is the same as in mainMultiple: estimate mode overrides both
            // -permTest and -samePops.
            if (estimatenum > 0) {
                for (int i = 0; i < estimatenum; i++) {
                    InOut4.out3File(writers[6], paramout);
                    GFE_PedDataCreator.GFE_CreateData(args, rng, writers[1], writers[4], writers[5], writers[6]);
                }
            } else if (permTest) {
                GFE_PedDataCreator.runFisherAndChiSamePopsPermTest(args, rng, writers[1], writers[4], writers[5]);
            } else if (samePops) {
                GFE_PedDataCreator.runFisherAndChiSamePops(args, rng, writers[1], writers[4], writers[5]);
            } else {
                GFE_PedDataCreator.runFisherAndChi(args, rng, writers[1], writers[4], writers[5]);
            }
            // The result writers are closed only after the chosen routine returns, because the
            // routine writes to them throughout the run.
            writers[1].close();
            writers[4].close();
            writers[5].close();
            writers[6].close();
        } catch (Exception e) {
            System.out.println(e);
        } finally {
            closeWriters(writers);
        }
    }

    /**
     * Closes each non-null writer in turn. Null slots are writers whose creation was never reached
     * or failed.
     */
    private static void closeWriters(BufferedWriter[] writers) {
        for (BufferedWriter w : writers) {
            if (w != null) {
                // Each close has its own try, so one failing writer is printed and the loop still
                // closes the remaining ones.
                try {
                    w.close();
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }
    }
}
