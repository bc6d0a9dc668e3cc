package RenreDor;

import RenraVel.Run;

import WelraVia.MiscUtilY;

import java.io.File;
import java.io.IOException;

/**
 * Settings for one permutation run: input and output files, iteration counts, test types and
 * p-value limits. Sample, phenotype and marker counts are derived by reading the input files while
 * the object is built, so every constructor can throw IOException.
 */
public class PermCondition {
    public File[] genfiles;
    public File[] phenfiles;
    public File[] markerfiles;
    public File[] phenotypefiles;
    public File[] phenlistfiles;
    public File[] outs;
    public int seed;
    public int numiter;
    public int diviter;
    public int numiterPerDiv;
    public int[] testTypes;
    public int startcolumn;
    public int[] testTypesOriginal;
    /**
     * The position of each name is its test type code. testTypes and testTypesOriginal hold such
     * codes, and StringPermCondition looks names up by them, so codes must lie in 0..21 and new
     * names must go at the end.
     */
    public static String[] testTypesSt = {
            "2x3 Fisher",						//0
            "2x3chi",							//1
            "alleleFisher",						//2
            "allelechi",						//3
            "domFisher",						//4
            "domchi",							//5
            "recFisher",						//6
            "recchi",							//7
            "Cockran-ArmitageTrend",			//8
            "Trend",							//9
            "ExactTrend",						//10
            "Trend(ExactForSmallTable)",		//11
            "HWEChiCase" ,						//12
            "HWEChiCont",						//13
            "HWEChiTotal",						//14
            "HWEexPCase" ,						//15
            "HWEexPCont",						//16
            "HWEexPTotal",						//17
            "ExactProbability",					//18
            "OMTTChiPnominal",					//19
            "OMTTWexP",							//20
            "OMTTWexPex",						//21
    };
    public int[] asymptExact;
    public double pThres;
    public int thres;
    public int numsample;
    public int[] numcase;
    public int[] numcont;
    public int nummarker;
    public int numphen;
    public String[][] mark;
    public String[][] phen;
    public double goalP;
    public String[] genst;
    public int[] intst;
    public int numoutfiles;
    public double cutoffcallrate;
    public double cutoffHWEtotal;
    public double NAquant;


    /**
     * Version with marker files and phenotype list files, all resolved against dir. Outputs also
     * go to dir.
     */
    public PermCondition (String dir,
                   String[] genfilesi,
                   String[] phenfilesi,
                   String[] markerfilesi,
                   String[] outputfilei,
                   String output,
                   int seedi,
                   int diviteri,
                   int numiterPerDivi,
                   int[] testTypesi,
                   double pThresi,
                   int thresi,
                   double goalPi) throws IOException {
        // One flag per entry of testTypesSt, so indexes here must stay in step with that array.
        // Entries 1, 3, 5, 7, 8, 9, 12, 13, 14, 19 and 20 are 1; all others stay 0 by array
        // default. Every constructor repeats this table, so a change must be made in all of them.
        asymptExact = new int[testTypesSt.length];
        asymptExact[1] = 1;
        asymptExact[3] = 1;
        asymptExact[5] = 1;
        asymptExact[7] = 1;
        asymptExact[8] = 1;
        asymptExact[9] = 1;
        asymptExact[12] = 1;
        asymptExact[13] = 1;
        asymptExact[14] = 1;
        asymptExact[19] = 1;
        asymptExact[20] = 1;

        // Must equal the number of suffixes set below, since outs and outsuffix are both sized by
        // it.
        numoutfiles = 5;
        // Every constructor sets the same -99.0.
        NAquant = -99.0;

        //need to confirm the order in the files, mismatch of gen phen leads to illegal answer
        //genotype
        genfiles = new File[genfilesi.length];
        for (int i = 0; i < genfiles.length; i++) {
            genfiles[i] = new File(dir, genfilesi[i]);
        }
        //phenotype
        phenfiles = new File[phenfilesi.length];
        for (int i = 0; i < phenfiles.length; i++) {
            phenfiles[i] = new File(dir, phenfilesi[i]);
        }

        markerfiles = new File[markerfilesi.length];
        for (int i = 0; i < markerfiles.length; i++) {
            markerfiles[i] = new File(dir, markerfilesi[i]);
        }

        phenotypefiles = new File[outputfilei.length];
        for (int i = 0; i < phenotypefiles.length; i++) {
            phenotypefiles[i] = new File(dir, outputfilei[i]);
        }

        //setting output file
        String[] outsuffix = new String[numoutfiles];
        outsuffix[0] = "_obsP.txt";
        outsuffix[1] = "_obsgenocount.txt";
        outsuffix[2] = "_perMarker.txt";
        outsuffix[3] = "_iterP.txt";
        outsuffix[4] = "_permCondition.txt";

        outs = new File[numoutfiles];
        // Each output is the base name plus a suffix. For example, output "run1" gives
        // "run1_obsP.txt" up to "run1_permCondition.txt" in dir.
        for (int i = 0; i < outs.length; i++) {
            String tmpout = output + outsuffix[i];
            outs[i] = new File(dir, tmpout);
        }

        //random seed
        seed = seedi;

        //iteration number
        diviter = diviteri;
        numiterPerDiv = numiterPerDivi;
        // int product. For example, 10 divisions of 1000 give numiter 10000. A product above
        // 2147483647 wraps silently, e.g. 100000 * 100000.
        numiter = diviter * numiterPerDiv;

        testTypes = MiscUtilY.DeepCopyInt1(testTypesi);

        //allowable error for p-value
        pThres = pThresi;
        // phen stacks the rows of all list files in file order. numphen counts rows, one per
        // phenotype.
        numphen = 0;
        phen = new String[0][];
        for (int i = 0; i < phenotypefiles.length; i++) {
            phen = java.util.stream.Stream.concat(java.util.Arrays.stream(phen), java.util.Arrays.stream(Run.readDatFileIOStringTABString(phenotypefiles[i].getPath()))).toArray(String[][]::new);
            System.out.println("phen " + phen.length);
            numphen = phen.length;
        }

        //number of sample
        int[][] phenotype = Run.readDatFileIOStringTABint(phenfiles[0].getPath());
        numsample = phenotype.length;

        nummarker = 0;
        mark = new String[0][];
        for (int i = 0; i < markerfiles.length; i++) {
            // mark stacks the rows of all marker files. nummarker counts rows across all marker
            // files.
            mark = java.util.stream.Stream.concat(java.util.Arrays.stream(mark), java.util.Arrays.stream(Run.readDatFileIOStringTABString(markerfiles[i].getPath()))).toArray(String[][]::new);
            nummarker = mark.length;
        }

        thres = thresi;
        // Example for the clamp below: with pThres 0.0001 and goalP 0.001, pThres becomes 0.001. A
        // pThres already at or above goalP is kept.
        goalP = goalPi;

        //pThres is threshold for p value, so this must be at least goalP
        if (pThres < goalP) pThres = goalP;

        // as in the forms without testTypesOriginal: code 3, and the default genotype coding
        testTypesOriginal = new int[]{3};
        genst = new String[]{"1 1", "1 2", "2 2", "2 1", "0 0"};
        intst = new int[]{0, 1, 2, 1, 9};
    }

    //no marker files
    public PermCondition (String dir,
                   String[] genfilesi,
                   String[] phenfilesi,
                   String output,
                   int seedi,
                   int diviteri,
                   int numiterPerDivi,
                   int[] testTypesi,
                   double pThresi,
                   int thresi,
                   double goalPi) throws IOException {
        // Version without marker or list files. Its output suffixes match the first constructor.
        asymptExact = new int[testTypesSt.length];
        asymptExact[1] = 1;
        asymptExact[3] = 1;
        asymptExact[5] = 1;
        asymptExact[7] = 1;
        asymptExact[8] = 1;
        asymptExact[9] = 1;
        asymptExact[12] = 1;
        asymptExact[13] = 1;
        asymptExact[14] = 1;
        asymptExact[19] = 1;
        asymptExact[20] = 1;

        numoutfiles = 5;
        NAquant = -99.0;
        //need to confirm the order in the files, mismatch of gen phen leads to illegal answer
        //genotype
        genfiles = new File[genfilesi.length];
        for (int i = 0; i < genfiles.length; i++) {
            genfiles[i] = new File(dir, genfilesi[i]);
        }
        //phenotype
        phenfiles = new File[phenfilesi.length];
        for (int i = 0; i < phenfiles.length; i++) {
            phenfiles[i] = new File(dir, phenfilesi[i]);
        }

        // These arrays are empty, not null, so loops over them run zero times and the loops that
        // follow never assign anything.
        markerfiles = new File[0];
        for (int i = 0; i < markerfiles.length; i++) {
            markerfiles[i]= new File("");
        }
        phenotypefiles = new File[0];
        for (int i = 0; i < phenotypefiles.length; i++) {
            phenotypefiles[i] = new File("");
        }

        //setting output file
        String[] outsuffix = new String[numoutfiles];
        outsuffix[0] = "_obsP.txt";
        outsuffix[1] = "_obsgenocount.txt";
        outsuffix[2] = "_perMarker.txt";
        outsuffix[3] = "_iterP.txt";
        outsuffix[4] = "_permCondition.txt";

        outs = new File[numoutfiles];
        for (int i = 0; i < outs.length; i++) {
            String tmpout = output + outsuffix[i];
            outs[i] = new File(dir, tmpout);
        }

        //random seed
        seed = seedi;

        //iteration number
        diviter = diviteri;
        numiterPerDiv = numiterPerDivi;
        numiter = diviter * numiterPerDiv;

        testTypes = MiscUtilY.DeepCopyInt1(testTypesi);

        //allowable error for p-value
        pThres = pThresi;

        //number of sample
        int[][] phenotype = Run.readDatFileIOStringTABint(phenfiles[0].getPath());
        numsample = phenotype.length;

        numphen = 0;
        // phenotypefiles is empty here, so numphen stays 0.
        for (int i = 0; i < phenotypefiles.length; i++) {
            String[][] phen = Run.readDatFileIOStringTABString(phenotypefiles[i].getPath());
            numphen += phen.length;
        }

        //there maybe multiple genfiles
        //count all of the markers
        nummarker = 0;
        for (int i = 0; i < genfiles.length; i++) {
            mark = Run.readDatFileIOStringTABString(genfiles[i].getPath());
            // Here a marker is a field in the first row of a genotype file, not a row. For
            // example, two genotype files whose first rows hold 100 and 250 fields give nummarker
            // 350. Later rows are not checked.
            nummarker += mark[0].length;
        }
        System.out.println("nummarker="+ nummarker);

        thres = thresi;
        goalP = goalPi;

        //pThres is threshold for p value, so this must be at least goalP
        if (pThres < goalP) pThres = goalP;
    }

    //for permutationP analysis
    //no Marker files
    public PermCondition (String dir,
                   String[] genfilesi,
                   String[] phenfilesi,
                   String outputfilei,
                   int seedi,
                   int diviteri,
                   int numiterPerDivi,
                   int[] testTypesi,
                   double pThresi,
                   int thresi,
                   double goalPi,
                   String[] genfilesti,
                   int[] phenfilesti,
                   double cutoffcallratei,
                   double cutoffhwetotali) throws IOException {
        // Version for permutation-P analysis. It uses a different output suffix set, and it also
        // stores the genst, intst and cutoff values, which this class does not read itself.
        asymptExact = new int[testTypesSt.length];
        asymptExact[1] = 1;
        asymptExact[3] = 1;
        asymptExact[5] = 1;
        asymptExact[7] = 1;
        asymptExact[8] = 1;
        asymptExact[9] = 1;
        asymptExact[12] = 1;
        asymptExact[13] = 1;
        asymptExact[14] = 1;
        asymptExact[19] = 1;
        asymptExact[20] = 1;

        numoutfiles = 5;
        NAquant = -99.0;

        //need to confirm the order in the files, mismatch of gen phen leads to illegal answer
        //genotype
        genfiles = new File[genfilesi.length];
        for (int i = 0; i < genfiles.length; i++) {
            genfiles[i] = new File(dir, genfilesi[i]);
        }
        //phenotype
        phenfiles = new File[phenfilesi.length];
        for (int i = 0; i < phenfiles.length; i++) {
            phenfiles[i] = new File(dir, phenfilesi[i]);
        }

        markerfiles = new File[0];
        for (int i = 0; i < markerfiles.length; i++) {
            markerfiles[i]= new File("");
        }
        phenotypefiles = new File[0];
        for (int i = 0; i < phenotypefiles.length; i++) {
            phenotypefiles[i] = new File("");
        }

        //setting output file
        String[] outsuffix = new String[numoutfiles];
        // This suffix set is shared by every constructor from here on. Only index 4,
        // _permCondition.txt, is the same as in the first two constructors.
        outsuffix[0] = "_perm.txt";
        outsuffix[1] = "_Asympt.txt";
        outsuffix[2] = "_permperMarker.txt";
        outsuffix[3] = "_ExactP.txt";
        outsuffix[4] = "_permCondition.txt";

        outs = new File[numoutfiles];
        for (int i = 0; i < outs.length; i++) {
            String tmpout = outputfilei + outsuffix[i];
            outs[i] = new File(dir, tmpout);
        }

        //random seed
        seed = seedi;

        //iteration number
        diviter = diviteri;
        numiterPerDiv = numiterPerDivi;
        numiter = diviter * numiterPerDiv;

        // Fixed to the single code 3 ("allelechi" in testTypesSt), whatever the caller passes as
        // testTypesi.
        testTypesOriginal = new int[1];
        testTypesOriginal[0] = 3;

        testTypes = MiscUtilY.DeepCopyInt1(testTypesi);

        //allowable error for p-value
        pThres = pThresi;

        //number of sample
        int[][] phenotype = Run.readDatFileIOStringTABint(phenfiles[0].getPath());
        numsample = phenotype.length;

        //phen is list data, so phen[0].length means it numphen
        numphen = 0;
        for (int i = 0; i < phenfiles.length; i++) {
            phen = Run.readDatFileIOStringTABString(phenfiles[i].getPath());
            // Only the width of the first row is counted. For example, phenotype files with 4 and
            // 6 columns give numphen 10.
            numphen += phen[0].length;
        }

        nummarker = 0;
        //markert[][] is in original form so that mark.length means it indicates num of Markers(Sample)
        //mark[0].length means it indicates id of SNPs, so this is id length=2
        for(int i = 0; i < genfiles.length; i++) {
            mark = Run.readDatFileIOStringTABString(genfiles[i].getPath());
            nummarker += mark[0].length;
        }

        thres = thresi;
        goalP = goalPi;

        //pThres is threshold for p value, so this must be at least goalP
        if (pThres < goalP) pThres = goalP;

        genst = MiscUtilY.DeepCopyString1(genfilesti);
        intst = MiscUtilY.DeepCopyInt1(phenfilesti);
        cutoffcallrate = cutoffcallratei;
        cutoffHWEtotal = cutoffhwetotali;
    }

    /**
     * Same as the constructor above, except testTypesOriginal comes from the caller instead of
     * being fixed to code 3.
     */
    public PermCondition (String dir,
                   String[] genfilesi,
                   String[] phenfilesi,
                   String outputfilei,
                   int seedi,
                   int diviteri,
                   int numiterPerDivi,
                   int[] testTypesi,
                   int[] testTypesOriginali,
                   double pThresi,
                   int thresi,
                   double goalPi,
                   String[] genfilesti,
                   int[] phenfilesti,
                   double cutoffcallratei,
                   double cutoffhwetotali) throws IOException {
        asymptExact = new int[testTypesSt.length];
        asymptExact[1] = 1;
        asymptExact[3] = 1;
        asymptExact[5] = 1;
        asymptExact[7] = 1;
        asymptExact[8] = 1;
        asymptExact[9] = 1;
        asymptExact[12] = 1;
        asymptExact[13] = 1;
        asymptExact[14] = 1;
        asymptExact[19] = 1;
        asymptExact[20] = 1;

        numoutfiles = 5;
        NAquant = -99.0;

        //need to confirm the order in the files, mismatch of gen phen leads to illegal answer
        //genotype
        genfiles = new File[genfilesi.length];
        for (int i = 0; i < genfiles.length; i++) {
            genfiles[i] = new File(dir, genfilesi[i]);
        }
        //phenotype
        phenfiles = new File[phenfilesi.length];
        for (int i = 0; i < phenfiles.length; i++) {
            phenfiles[i] = new File(dir, phenfilesi[i]);
        }

        markerfiles = new File[0];
        for (int i = 0; i < markerfiles.length; i++) {
            markerfiles[i]= new File("");
        }
        phenotypefiles = new File[0];
        for (int i = 0; i < phenotypefiles.length; i++) {
            phenotypefiles[i] = new File("");
        }

        //setting output file
        String[] outsuffix = new String[numoutfiles];
        outsuffix[0] = "_perm.txt";
        outsuffix[1] = "_Asympt.txt";
        outsuffix[2] = "_permperMarker.txt";
        outsuffix[3] = "_ExactP.txt";
        outsuffix[4] = "_permCondition.txt";

        outs = new File[numoutfiles];
        for (int i = 0; i < outs.length; i++) {
            String tmpout = outputfilei + outsuffix[i];
            outs[i] = new File(dir, tmpout);
        }

        //random seed
        seed = seedi;

        //iteration number
        diviter = diviteri;
        numiterPerDiv = numiterPerDivi;
        numiter = diviter * numiterPerDiv;

        testTypes = MiscUtilY.DeepCopyInt1(testTypesi);
        testTypesOriginal = MiscUtilY.DeepCopyInt1(testTypesOriginali);

        //allowable error for p-value
        pThres = pThresi;

        //number of sample
        int[][] phenotype = Run.readDatFileIOStringTABint(phenfiles[0].getPath());
        numsample = phenotype.length;

        //phen is list data, so phen[0].length means it numphen
        numphen = 0;
        for (int i = 0; i < phenfiles.length; i++) {
            phen = Run.readDatFileIOStringTABString(phenfiles[i].getPath());
            numphen += phen[0].length;
        }

        nummarker = 0;
        //markert[][] is in original form so that mark.length means it indicates num of Markers(Sample)
        //mark[0].length means it indicates id of SNPs, so this is id length=2
        for(int i = 0; i < genfiles.length; i++) {
            mark = Run.readDatFileIOStringTABString(genfiles[i].getPath());
            nummarker += mark[0].length;
        }
        // No name files here: markers and phenotypes are labelled by their running numbers.
        mark = new String[nummarker][1]; for (int i = 0; i < nummarker; i++) mark[i][0] = "" + i;
        phen = new String[numphen][1]; for (int i = 0; i < numphen; i++) phen[i][0] = "" + i;

        thres = thresi;
        goalP = goalPi;

        //pThres is threshold for p value, so this must be at least goalP
        if (pThres < goalP) pThres = goalP;

        genst = MiscUtilY.DeepCopyString1(genfilesti);
        intst = MiscUtilY.DeepCopyInt1(phenfilesti);
        cutoffcallrate = cutoffcallratei;
        cutoffHWEtotal = cutoffhwetotali;
    }

    //separate output directory, no Marker files
    public PermCondition (String dir,
                   String outdir,
                   String[] genfilesi,
                   String[] phenfilesi,
                   String outputfilei,
                   int seedi,
                   int diviteri,
                   int numiterPerDivi,
                   int[] testTypesi,
                   int[] testTypesOriginali,
                   double pThresi,
                   int thresi,
                   double goalPi,
                   String[] genfilesti,
                   int[] phenfilesti,
                   double cutoffcallratei,
                   double cutoffhwetotali) throws IOException {
        // Inputs are resolved against dir, while all five outputs are placed in outdir.
        asymptExact = new int[testTypesSt.length];
        asymptExact[1] = 1;
        asymptExact[3] = 1;
        asymptExact[5] = 1;
        asymptExact[7] = 1;
        asymptExact[8] = 1;
        asymptExact[9] = 1;
        asymptExact[12] = 1;
        asymptExact[13] = 1;
        asymptExact[14] = 1;
        asymptExact[19] = 1;
        asymptExact[20] = 1;

        numoutfiles = 5;
        NAquant = -99.0;

        //need to confirm the order in the files, mismatch of gen phen leads to illegal answer
        //genotype
        genfiles = new File[genfilesi.length];
        for (int i = 0; i < genfiles.length; i++) {
            genfiles[i] = new File(dir, genfilesi[i]);
        }
        //phenotype
        phenfiles = new File[phenfilesi.length];
        for (int i = 0; i < phenfiles.length; i++) {
            phenfiles[i] = new File(dir, phenfilesi[i]);
        }

        markerfiles = new File[0];
        for (int i = 0; i < markerfiles.length; i++) {
            markerfiles[i]= new File("");
        }
        phenotypefiles = new File[0];
        for (int i = 0; i < phenotypefiles.length; i++) {
            phenotypefiles[i] = new File("");
        }

        //setting output file
        String[] outsuffix = new String[numoutfiles];
        outsuffix[0] = "_perm.txt";
        outsuffix[1] = "_Asympt.txt";
        outsuffix[2] = "_permperMarker.txt";
        outsuffix[3] = "_ExactP.txt";
        outsuffix[4] = "_permCondition.txt";

        outs = new File[numoutfiles];
        for (int i = 0; i < outs.length; i++) {
            String tmpout = outputfilei + outsuffix[i];
            outs[i] = new File(outdir, tmpout);
        }

        //random seed
        seed = seedi;

        //iteration number
        diviter = diviteri;
        numiterPerDiv = numiterPerDivi;
        numiter = diviter * numiterPerDiv;

        testTypes = MiscUtilY.DeepCopyInt1(testTypesi);
        testTypesOriginal = MiscUtilY.DeepCopyInt1(testTypesOriginali);

        //allowable error for p-value
        pThres = pThresi;

        //number of sample
        int[][] phenotype = Run.readDatFileIOStringTABint(phenfiles[0].getPath());
        numsample = phenotype.length;

        //phen is list data, so phen[0].length means it numphen
        numphen = 0;
        for (int i = 0; i < phenfiles.length; i++) {
            phen = Run.readDatFileIOStringTABString(phenfiles[i].getPath());
            numphen += phen[0].length;
        }

        nummarker = 0;
        // One field per phenotype column: each is labelled by its running number across all
        // phenotype files.
        phen = new String[numphen][1];
        System.out.println("numphen=" + numphen);

        // Second pass over the phenotype files. phen can only be sized after the first pass has
        // summed numphen.
        int tmpcount = 0;

        //read phenotype files again, to regenerate phen[][]
        for (int i = 0; i < phenfiles.length; i++) {
            String[][] tmpphen = Run.readDatFileIOStringTABString(phenfiles[i].getPath());
            for (int j = 0; j < tmpphen[0].length; j++) {
                phen[tmpcount][0] = "" + tmpcount;
                // tmpcount runs across files, so columns from later files follow those of earlier
                // ones.
                tmpcount++;
            }
        }

        // markerfiles is empty here, so this loop never runs and nummarker stays 0.
        for(int i = 0; i < markerfiles.length; i++) {
            mark = Run.readDatFileIOStringTABString(markerfiles[i].getPath());
            nummarker += mark.length;
        }
        mark = new String[nummarker][mark == null ? 0 : mark[0].length];

        //read Marker files again, to regenerate mark[][]
        //mark[][]: mark.length=nummarker mark[0].length=SNPID's length
        tmpcount = 0;
        for(int i = 0; i < markerfiles.length; i++) {
            String[][] tmpphen = Run.readDatFileIOStringTABString(markerfiles[i].getPath());
            for (int j = 0; j < tmpphen.length; j++) {
                for (int k = 0; k < tmpphen[j].length; k++) {
                    mark[tmpcount][k] = tmpphen[j][k];
                }
                tmpcount++;
            }
        }

        thres = thresi;
        goalP = goalPi;

        //pThres is threshold for p value, so this must be at least goalP
        if (pThres < goalP) pThres = goalP;

        genst = MiscUtilY.DeepCopyString1(genfilesti);
        intst = MiscUtilY.DeepCopyInt1(phenfilesti);
        cutoffcallrate = cutoffcallratei;
        cutoffHWEtotal = cutoffhwetotali;
    }

    //Marker File, phenotype files also serve as phenotype list files
    public PermCondition (String dir,
                   String outdir,
                   String[] genfilesi,
                   String[] phenfilesi,
                   String[] markerfilesi,
                   String outputfilei,
                   int seedi,
                   int diviteri,
                   int numiterPerDivi,
                   int[] testTypesi,
                   int[] testTypesOriginali,
                   double pThresi,
                   int thresi,
                   double goalPi,
                   String[] genfilesti,
                   int[] phenfilesti,
                   double cutoffcallratei,
                   double cutoffhwetotali) throws IOException {
        // Version with marker files. The phenotype files also act as phenotype list files, so
        // phenfiles and phenotypefiles name the same paths.
        asymptExact = new int[testTypesSt.length];
        asymptExact[1] = 1;
        asymptExact[3] = 1;
        asymptExact[5] = 1;
        asymptExact[7] = 1;
        asymptExact[8] = 1;
        asymptExact[9] = 1;
        asymptExact[12] = 1;
        asymptExact[13] = 1;
        asymptExact[14] = 1;
        asymptExact[19] = 1;
        asymptExact[20] = 1;

        numoutfiles = 5;
        NAquant = -99.0;

        //need to confirm the order in the files, mismatch of gen phen leads to illegal answer
        //genotype
        genfiles = new File[genfilesi.length];
        for (int i = 0; i < genfiles.length; i++) {
            genfiles[i] = new File(dir, genfilesi[i]);
        }
        //phenotype
        phenfiles = new File[phenfilesi.length];
        for (int i = 0; i < phenfiles.length; i++) {
            phenfiles[i] = new File(dir, phenfilesi[i]);
        }

        //Marker File
        markerfiles = new File[markerfilesi.length];
        for (int i = 0; i < markerfiles.length; i++) {
            markerfiles[i] = new File(dir, markerfilesi[i]);
        }

        //Phenotype List File taken from the phenotype files
        phenotypefiles = new File[phenfilesi.length];
        for (int i = 0; i < phenotypefiles.length; i++) {
            phenotypefiles[i] = new File(dir, phenfilesi[i]);
        }

        //setting output file
        String[] outsuffix = new String[numoutfiles];
        outsuffix[0] = "_perm.txt";
        outsuffix[1] = "_Asympt.txt";
        outsuffix[2] = "_permperMarker.txt";
        outsuffix[3] = "_ExactP.txt";
        outsuffix[4] = "_permCondition.txt";

        outs = new File[numoutfiles];
        for (int i = 0; i < outs.length; i++) {
            String tmpout = outputfilei + outsuffix[i];
            outs[i] = new File(outdir, tmpout);
        }

        //random seed
        seed = seedi;

        //iteration number
        diviter = diviteri;
        numiterPerDiv = numiterPerDivi;
        numiter = diviter * numiterPerDiv;

        testTypes = MiscUtilY.DeepCopyInt1(testTypesi);
        testTypesOriginal = MiscUtilY.DeepCopyInt1(testTypesOriginali);

        //allowable error for p-value
        pThres = pThresi;

        //number of sample
        int[][] phenotype = Run.readDatFileIOStringTABint(phenfiles[0].getPath());
        numsample = phenotype.length;

        //phen is list data, so phen[0].length means it numphen
        numphen = 0;
        for (int i = 0; i < phenfiles.length; i++) {
            phen = Run.readDatFileIOStringTABString(phenfiles[i].getPath());
            numphen += phen[0].length;
        }

        nummarker = 0;
        // One field per phenotype column: each is labelled by its running number across all
        // phenotype files.
        phen = new String[numphen][1];
        System.out.println("numphen=" + numphen);

        int tmpcount = 0;

        //read phenotype files again, to regenerate phen[][]
        for (int i = 0; i < phenfiles.length; i++) {
            String[][] tmpphen = Run.readDatFileIOStringTABString(phenfiles[i].getPath());
            for (int j = 0; j < tmpphen[0].length; j++) {
                phen[tmpcount][0] = "" + tmpcount;
                tmpcount++;
            }
        }

        // nummarker counts marker-file rows here, unlike the genotype-column count used by the
        // constructors without marker files.
        for(int i = 0; i < markerfiles.length; i++) {
            mark = Run.readDatFileIOStringTABString(markerfiles[i].getPath());
            nummarker += mark.length;
        }
        mark = new String[nummarker][mark[0].length];

        //read Marker files again, to regenerate mark[][]
        //mark[][]: mark.length=nummarker mark[0].length=SNPID's length
        tmpcount = 0;
        for(int i = 0; i < markerfiles.length; i++) {
            String[][] tmpphen = Run.readDatFileIOStringTABString(markerfiles[i].getPath());
            for (int j = 0; j < tmpphen.length; j++) {
                for (int k = 0; k < tmpphen[j].length; k++) {
                    mark[tmpcount][k] = tmpphen[j][k];
                }
                tmpcount++;
            }
        }

        thres = thresi;
        goalP = goalPi;

        //pThres is threshold for p value, so this must be at least goalP
        if (pThres < goalP) pThres = goalP;

        genst = MiscUtilY.DeepCopyString1(genfilesti);
        intst = MiscUtilY.DeepCopyInt1(phenfilesti);
        cutoffcallrate = cutoffcallratei;
        cutoffHWEtotal = cutoffhwetotali;
    }

    //Marker File+Phenotype List file
    public PermCondition (String dir,
                   String outdir,
                   String[] genfilesi,
                   String[] phenfilesi,
                   String[] markerfilesi,
                   String[] phenlistfilesi,
                   String outputfilei,
                   int seedi,
                   int diviteri,
                   int numiterPerDivi,
                   int[] testTypesi,
                   int[] testTypesOriginali,
                   double pThresi,
                   int thresi,
                   double goalPi,
                   String[] genfilesti,
                   int[] phenfilesti,
                   double cutoffcallratei,
                   double cutoffhwetotali) throws IOException {
        // Version with separate phenotype list files. phenotypefiles comes from phenlistfilesi,
        // not from phenfilesi.
        asymptExact = new int[testTypesSt.length];
        asymptExact[1] = 1;
        asymptExact[3] = 1;
        asymptExact[5] = 1;
        asymptExact[7] = 1;
        asymptExact[8] = 1;
        asymptExact[9] = 1;
        asymptExact[12] = 1;
        asymptExact[13] = 1;
        asymptExact[14] = 1;
        asymptExact[19] = 1;
        asymptExact[20] = 1;

        numoutfiles = 5;
        NAquant = -99.0;

        //need to confirm the order in the files, mismatch of gen phen leads to illegal answer
        //genotype
        genfiles = new File[genfilesi.length];
        for (int i = 0; i < genfiles.length; i++) {
            genfiles[i] = new File(dir, genfilesi[i]);
        }
        //phenotype
        phenfiles = new File[phenfilesi.length];
        for (int i = 0; i < phenfiles.length; i++) {
            phenfiles[i] = new File(dir, phenfilesi[i]);
        }

        //Marker File
        markerfiles = new File[markerfilesi.length];
        for (int i = 0; i < markerfiles.length; i++) {
            markerfiles[i] = new File(dir, markerfilesi[i]);
        }

        //Phenotype List File
        phenotypefiles = new File[phenlistfilesi.length];
        for (int i = 0; i < phenotypefiles.length; i++) {
            phenotypefiles[i] = new File(dir, phenlistfilesi[i]);
        }

        //setting output file
        String[] outsuffix = new String[numoutfiles];
        outsuffix[0] = "_perm.txt";
        outsuffix[1] = "_Asympt.txt";
        outsuffix[2] = "_permperMarker.txt";
        outsuffix[3] = "_ExactP.txt";
        outsuffix[4] = "_permCondition.txt";

        outs = new File[numoutfiles];
        for (int i = 0; i < outs.length; i++) {
            String tmpout = outputfilei + outsuffix[i];
            outs[i] = new File(outdir, tmpout);
        }

        //random seed
        seed = seedi;

        //iteration number
        diviter = diviteri;
        numiterPerDiv = numiterPerDivi;
        numiter = diviter * numiterPerDiv;

        testTypes = MiscUtilY.DeepCopyInt1(testTypesi);
        testTypesOriginal = MiscUtilY.DeepCopyInt1(testTypesOriginali);

        //allowable error for p-value
        pThres = pThresi;

        //number of sample
        double[][] phenotype = Run.readDatFileIOStringTABdouble(phenfiles[0].getPath());
        // Phenotype values are parsed as double here, while the earlier constructors parse them as
        // int. Only the row count is used at this point.
        numsample = phenotype.length;
        System.out.println("numsample=" + numsample);

        //each row of a phenotype list file is one phenotype
        numphen = 0;
        // One phenotype per row of each list file, so numphen is the total row count.
        for (int i = 0; i < phenlistfilesi.length; i++) {
            phen = Run.readDatFileIOStringTABString(phenotypefiles[i].getPath());
            numphen += phen.length;
        }
        // Each gets one slot per phenotype; the loop below fills them.
        numcase = new int[numphen];
        numcont = new int[numphen];
        int count = 0;
        for (int i = 0; i < phenotypefiles.length; i++) {
            phenotype = Run.readDatFileIOStringTABdouble(phenfiles[i].getPath());
            // Each column j of a phenotype file is one phenotype. A value of exactly 1 counts as a
            // case and exactly 2 as a control; anything else (0, -99, 1.5) counts as neither. For
            // example, a column holding 1, 2, 2, 0 gives numcase 1 and numcont 2.
            for (int j = 0; j < phenotype[0].length; j++) {
                for (int k = 0; k < phenotype.length; k++) {
                    if (phenotype[k][j] == 1) numcase[count]++;
                    else if (phenotype[k][j] == 2) numcont[count]++;
                }
                // count keeps rising across files, so the columns of all phenotype files are
                // numbered in file order. Their total must not exceed numphen, or numcase[count]
                // throws ArrayIndexOutOfBoundsException.
                count++;
            }
        }
        nummarker = 0;
        // The row width comes from the first row of the last list file read in the loop above. A
        // row wider than that throws ArrayIndexOutOfBoundsException; a shorter row leaves nulls at
        // its end.
        phen = new String[numphen][phen[0].length];

        // Second pass over the list files. phen can only be sized once numphen is known from the
        // first pass, so every list file is read twice.
        int tmpcount = 0;

        //read Phenotype List files again, to regenerate phen[][]
        //phen.length=numphen
        //phen[0].length=name and number of sample (name, sample len)
        for (int i = 0; i < phenotypefiles.length; i++) {
            String[][] tmpphen = Run.readDatFileIOStringTABString(phenotypefiles[i].getPath());
            for (int j = 0; j < tmpphen.length; j++) {
                for (int k = 0; k < tmpphen[j].length; k++) {
                    phen[tmpcount][k] = tmpphen[j][k];
                }
                // tmpcount is not reset per file, so rows stack in file order. For example, list
                // files of 3 and 4 rows fill phen rows 0-2 and 3-6.
                tmpcount++;
            }
        }

        for(int i = 0; i < markerfiles.length; i++) {
            mark = Run.readDatFileIOStringTABString(markerfiles[i].getPath());
            nummarker += mark.length;
        }
        // At least one marker file is needed, since the width is taken from mark[0] of the last
        // marker file read. Rows are then stacked across files the same way as phen.
        mark = new String[nummarker][mark[0].length];

        //read Marker files again, to regenerate mark[][]
        //mark[][]: mark.length=nummarker mark[0].length=SNPID's length
        tmpcount = 0;
        for(int i = 0; i < markerfiles.length; i++) {
            String[][] tmpphen = Run.readDatFileIOStringTABString(markerfiles[i].getPath());
            for (int j = 0; j < tmpphen.length; j++) {
                for (int k = 0; k < tmpphen[j].length; k++) {
                    mark[tmpcount][k] = tmpphen[j][k];
                }
                tmpcount++;
            }
        }

        thres = thresi;
        goalP = goalPi;

        //pThres is threshold for p value, so this must be at least goalP
        if (pThres < goalP) pThres = goalP;

        genst = MiscUtilY.DeepCopyString1(genfilesti);
        intst = MiscUtilY.DeepCopyInt1(phenfilesti);
        cutoffcallrate = cutoffcallratei;
        cutoffHWEtotal = cutoffhwetotali;
    }

    //start column+gen(Marker)+phen(Phenotype)+phenlist(PhenList)
    //marker files are only counted, not loaded
    public PermCondition (String dir,
                   String outdir,
                   String[] genfilesi,
                   String[] phenfilesi,
                   String[] markerfilesi,
                   String[] phenlistfilesi,
                   String outputfilei,
                   int seedi,
                   int diviteri,
                   int numiterPerDivi,
                   int[] testTypesi,
                   int[] testTypesOriginali,
                   double pThresi,
                   int thresi,
                   double goalPi,
                   String[] genfilesti,
                   int[] phenfilesti,
                   double cutoffcallratei,
                   double cutoffhwetotali,
                   int startcolumni) throws IOException {
        // Like the previous constructor, plus startcolumn. Marker files are only counted, so mark
        // holds no marker text.
        asymptExact = new int[testTypesSt.length];
        asymptExact[1] = 1;
        asymptExact[3] = 1;
        asymptExact[5] = 1;
        asymptExact[7] = 1;
        asymptExact[8] = 1;
        asymptExact[9] = 1;
        asymptExact[12] = 1;
        asymptExact[13] = 1;
        asymptExact[14] = 1;
        asymptExact[19] = 1;
        asymptExact[20] = 1;

        numoutfiles = 5;
        NAquant = -99.0;

        // Only this constructor sets startcolumn; the others leave it at 0.
        startcolumn = startcolumni;

        //need to confirm the order in the files, mismatch of gen phen leads to illegal answer
        //genotype
        genfiles = new File[genfilesi.length];
        for (int i = 0; i < genfiles.length; i++) {
            genfiles[i] = new File(dir, genfilesi[i]);
        }
        //phenotype
        phenfiles = new File[phenfilesi.length];
        for (int i = 0; i < phenfiles.length; i++) {
            phenfiles[i] = new File(dir, phenfilesi[i]);
        }

        //Marker File
        markerfiles = new File[markerfilesi.length];
        for (int i = 0; i < markerfiles.length; i++) {
            markerfiles[i] = new File(dir, markerfilesi[i]);
        }

        //Phenotype List File
        phenotypefiles = new File[phenlistfilesi.length];
        for (int i = 0; i < phenotypefiles.length; i++) {
            phenotypefiles[i] = new File(dir, phenlistfilesi[i]);
        }

        //setting output file
        String[] outsuffix = new String[numoutfiles];
        outsuffix[0] = "_perm.txt";
        outsuffix[1] = "_Asympt.txt";
        outsuffix[2] = "_permperMarker.txt";
        outsuffix[3] = "_ExactP.txt";
        outsuffix[4] = "_permCondition.txt";

        outs = new File[numoutfiles];
        for (int i = 0; i < outs.length; i++) {
            String tmpout = outputfilei + outsuffix[i];
            outs[i] = new File(outdir, tmpout);
        }

        //random seed
        seed = seedi;

        //iteration number
        diviter = diviteri;
        numiterPerDiv = numiterPerDivi;
        numiter = diviter * numiterPerDiv;

        testTypes = MiscUtilY.DeepCopyInt1(testTypesi);
        testTypesOriginal = MiscUtilY.DeepCopyInt1(testTypesOriginali);

        //allowable error for p-value
        pThres = pThresi;

        //number of sample
        double[][] phenotype = Run.readDatFileIOStringTABdouble(phenfiles[0].getPath());
        numsample = phenotype.length;
        System.out.println("numsample=" + numsample);

        //each row of a phenotype list file is one phenotype
        numphen = 0;
        for (int i = 0; i < phenlistfilesi.length; i++) {
            phen = Run.readDatFileIOStringTABString(phenotypefiles[i].getPath());
            numphen += phen.length;
        }
        numcase = new int[numphen];
        numcont = new int[numphen];
        int count = 0;
        for (int i = 0; i < phenotypefiles.length; i++) {
            phenotype = Run.readDatFileIOStringTABdouble(phenfiles[i].getPath());
            for (int j = 0; j < phenotype[0].length; j++) {
                for (int k = 0; k < phenotype.length; k++) {
                    if (phenotype[k][j] == 1) numcase[count]++;
                    else if (phenotype[k][j] == 2) numcont[count]++;
                }
                count++;
            }
        }
        nummarker = 0;
        phen = new String[numphen][phen[0].length];

        int tmpcount = 0;

        //read Phenotype List files again, to regenerate phen[][]
        //phen.length=numphen
        //phen[0].length=name and number of sample (name, sample len)
        for (int i = 0; i < phenotypefiles.length; i++) {
            String[][] tmpphen = Run.readDatFileIOStringTABString(phenotypefiles[i].getPath());
            for (int j = 0; j < tmpphen.length; j++) {
                for (int k = 0; k < tmpphen[j].length; k++) {
                    phen[tmpcount][k] = tmpphen[j][k];
                }
                tmpcount++;
            }
        }

        for(int i = 0; i < markerfiles.length; i++) {
            // Marker files are only counted here, through the Run helper; no marker text is kept.
            int markernum = Run.readDatFileCountMarkerNum(markerfiles[i].getPath());
            nummarker += markernum;
        }
        // mark gets one row per counted marker with two columns. Every entry is left null by this
        // constructor.
        mark = new String[nummarker][2];

        thres = thresi;
        goalP = goalPi;

        //pThres is threshold for p value, so this must be at least goalP
        if (pThres < goalP) pThres = goalP;

        genst = MiscUtilY.DeepCopyString1(genfilesti);
        intst = MiscUtilY.DeepCopyInt1(phenfilesti);
        cutoffcallrate = cutoffcallratei;
        cutoffHWEtotal = cutoffhwetotali;
    }

    /**
     * Writes the StringPermCondition report to standard output.
     */
    public static void PrintPermCondition(PermCondition p, String _sep1, String _sep2) {
        String ret = StringPermCondition(p, _sep1, _sep2);
        System.out.println(ret);
    }

    /**
     * Builds a text report of the settings. _sep2 ends each label and each value line, and _sep1
     * separates the items of a list. For example, with _sep1 "\t" and _sep2 "\n", the report opens
     * "numsample\n500\n".
     */
    public static String StringPermCondition(PermCondition p, String _sep1, String _sep2) {
        String ret = "";

        ret += "numsample" + _sep2;
        ret += p.numsample + _sep2;
        ret += "numcase" + "\t" + "numcont" + _sep2;

        // numcase and numcont are only allocated by the two constructors that take phenotype list
        // files. With any other constructor p.numcase is null and no rows are written.
        for (int i = 0; p.numcase != null && i < p.numcase.length; i++) {
            ret += p.numcase[i] + _sep1 + p.numcont[i] + _sep2;
        }

        ret += "nummarker" + _sep2;
        ret += p.nummarker + _sep2;

        ret += "numphenotype" + _sep2;
        ret += p.numphen + _sep2;

        ret += "genfile" + _sep2;
        for (int i = 0; i < p.genfiles.length; i++) {
            // getName() gives only the file name; the dir or outdir part is left out of the
            // report.
            ret += p.genfiles[i].getName() + _sep1;
        }
        ret += _sep2;

        ret += "phenfile" + _sep2;
        for (int i = 0; i < p.phenfiles.length; i++) {
            ret += p.phenfiles[i].getName() + _sep1;
        }
        ret += _sep2;

        for(int i = 0; i < p.markerfiles.length; i++) {
        }
        ret += _sep2;

        for (int i = 0; i < p.outs.length; i++) {
            ret += p.outs[i].getName() + _sep1;
        }
        ret += _sep2;


        ret += "seed" + _sep2;
        ret += p.seed + _sep1;
        ret += _sep2;

        ret += "numiter" + _sep2;
        ret += p.numiter + _sep1;
        ret += _sep2;

        ret += "numdiviter" + _sep2;
        ret += p.diviter + _sep2;

        ret += "numiterPerDiv" + _sep2;
        ret += p.numiterPerDiv + _sep2;

        ret += "testTypes" + _sep2;
        // Each entry of testTypes must be a valid index into testTypesSt, or this line throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < p.testTypes.length; i++) {
            ret += testTypesSt[p.testTypes[i]] + _sep1;
        }
        ret += _sep2;

        ret += "pThreshold" + _sep2;
        ret += p.pThres + _sep1;
        ret += _sep2;

        ret += "thresExact" + _sep2;
        ret += p.thres + _sep1;
        ret += _sep2;

        ret += "goalP" + _sep2;
        ret += p.goalP + _sep2;

        ret += _sep2;
        return ret;
    }

}
