/*
 * Command-line entry point that reads simulation settings, fixes a random seed and builds an
 * output name prefix that encodes every setting and the seed used. It writes a log, a list file
 * naming the allele-frequency file, and a parameter file that points at the list file, then closes
 * those three. It then passes the args, the seeded generator and the other three writers to one
 * GFE_PedDataCreator routine picked by -permTest and -samePops. Those three writers are closed
 * after the routine returns.
 */
package makeData;

import RenraVel.GFEPermutation;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class SerialMakeData {
	/*
	 * create data for permutation test and get files
	 */
	public static void main(String[] args) {
		int numsnp = 0 , numcase = 0 , numcont = 0;
		boolean ldflag = false, structureflag = false;
		int ldMult = 0;
		int numpop = 0;
		int repeat = 0; // the number of iteration
		int iterations = 0; // the number of iteration for permutation
			// test
		int seedgiven = 0; // to see whether seed is given or not
		// Lower and upper minor allele frequency bounds. The default range is 0 to 0.5.
		double[] maf = {0, 0.5};
		boolean samePops = false;
		boolean permTest = false;
		// false: fisher|chi
		// true: permTest

		double[] structureRatioCase = new double[0], structureRatioCont = new double[0];
		String[] genotype = {"1 1", "1 2", "2 2"};
		String[] phenotype = {"1", "2"};
		String sampleCols = "S1	2	3	4	5	";
		double[][] popafq = new double[0][];
		double[][][] popgfq = new double[0][][];

		String outfile = "";

		String outfileLog = ""; // logfile
		// parameter->logfile

		String outfileAF = ""; // allele freq, carrier freq

		String outfileP = ""; //min adjusted p-value, adj p-value
		String outfilePChi = "";

		String outfileList = "";
		String outfilePar = ""; // parfile

		/* input and parse arguments */
		for (int i=0; i<args.length; i++) {
			if (args[i].equals("-numsnp")) {
				numsnp = Integer.parseInt(args[i+1]);
			}
			if (args[i].equals("-numcase")) {
				numcase = Integer.parseInt(args[i+1]);
			}
			if (args[i].equals("-numcont")) {
				numcont = Integer.parseInt(args[i+1]);
			}
			if (args[i].equals("-ld")) { // LD
				ldflag = true;
				ldMult = Integer.parseInt(args[i+1]);	
			}
			// Expects numpop, then numpop case ratios, then numpop control ratios. For example,
			// "-structure 2 0.5 0.5 0.3 0.7" gives case {0.5,0.5} and control {0.3,0.7}.
			if (args[i].equals("-structure")) { // structure
				structureflag = true;
				numpop = Integer.parseInt(args[i+1]);
				structureRatioCase = new double[numpop];
				structureRatioCont = new double[numpop];
				for (int j=0; j<numpop; j++) {
					structureRatioCase[j] =
						Double.parseDouble(args[i+2+j]);
					structureRatioCont[j] =
						Double.parseDouble(args[i+2+j+numpop]);
				}
			}

			// outfile prefix without directory
			if (args[i].equals("-out")) {
				outfile = args[i+1];
			}
			if (args[i].equals("-repeat")) {
				repeat = Integer.parseInt(args[i+1]);
			}
			if (args[i].equals("-iter")) {
				iterations = Integer.parseInt(args[i+1]);
			}
			if (args[i].equals("-maf")) {
				maf[0] = Double.parseDouble(args[i+1]);
				maf[1] = Double.parseDouble(args[i+2]);
			}
			if (args[i].equals("-samePops")) {
				samePops = true;
			}
			if (args[i].equals("-permTest")) {
				permTest = true;
			}
			if (args[i].equals("-seed")) {
				seedgiven = Integer.parseInt(args[i+1]);
			}
		}

		int seed = 0;
		// A seed of 0, whether left as the default or given explicitly, is replaced by a random
		// value in [0, 10^7). The seed actually used goes into the file names and the log.
		if (seedgiven == 0) {
			int x = 10000000;
			seed= (int)(x*Math.random());
		} else {
			seed = seedgiven;
		}
		MersenneTwisterFast mz =
			new MersenneTwisterFast(seed);


		// generate file names
		outfile += "ns"+numsnp+"nca"+numcase
			+"nco"+numcont
			+"ld"+ldMult;
		
		// Case ratios and control ratios are each joined with "-" and separated by "=". Without
		// -structure only "st=" appears.
		outfile += "st";
		for (int i=0; i<structureRatioCase.length; i++) {
			outfile += structureRatioCase[i]+"-";
		}
		outfile += "=";
		for (int i=0; i<structureRatioCont.length; i++) {
			outfile += structureRatioCont[i]+"-";
		}
		outfile += "repeat"+repeat+"maf"
			+maf[0] + "-" + maf[1];
		outfile += "iter"+iterations;
		outfile += "samePops-"+samePops;
		outfile += "permTest-"+permTest;
		outfile += "seed"+seed;

		outfileLog = outfile + "_S.log";
		outfileAF = outfile + "_S.af";
		outfileP = outfile + "_S.p";
		outfilePChi = outfile + "_S.pChi";
		outfileList = outfile + "_S.list";
		outfilePar = outfile + "_S.par";

		// Writers 0, 2 and 3 are filled and closed here. Writers 1, 4 and 5 are handed to the data
		// generator.
		BufferedWriter[] bw = new BufferedWriter[6];
		bw[0] = null; // logfile
		bw[1] = null; // AF
		bw[2] = null; // list
		bw[3] = null; // par
		bw[4] = null; // p-value
		bw[5] = null; // chi's chi2 p-value
		try {
			bw[0] = new BufferedWriter(
				new FileWriter(outfileLog));
			bw[1] =	new BufferedWriter(
				new FileWriter(outfileAF));

			bw[2] =
				new BufferedWriter(
					new FileWriter(outfileList));

			bw[3] =
				new BufferedWriter(
					new FileWriter(outfilePar));

			bw[4] = new BufferedWriter(new FileWriter(outfileP));
			bw[5] = new BufferedWriter(new FileWriter(outfilePChi));

			// One tab-separated line giving the allele-frequency file name and the SNP count.
			String listst = outfileAF+"	"+numsnp;
			GFEPermutation.out3File(bw[2], listst);

			// The batchfile entry refers to the list file written above, so the two files are
			// meant to be used together.
			String parst = 
"rootdir 	 \n"+
"batchfiledir 	 \n"+
"outputdir 	 \n"+
"genotypefiledir 	 \n"+
"batchfile	"+outfileList+"\n"+
"dattype	"+0+"\n"+
"seed	-99"+"\n"+
"maf	"+maf[0]+"	"+maf[1]+"\n";

			GFEPermutation.out3File(bw[3], parst);

			String logst = "";
			logst = logst + "seed	" + seed + "\n";
			logst = logst + "outfile	" + outfile + "\n";
			logst = logst + "samePops	" + samePops + "\n";
			// ldMult stays 0 unless -ld is given, so without it the logged SNP total is 0.
			int realnumsnp = numsnp*ldMult;
			logst = logst + "No.SNP	" + numsnp
				+ " * " + ldMult
				+ " = " + realnumsnp
				+ "\n";
			logst = logst + "No.case	" + numcase + "\n";
			logst = logst + "No.cont	" + numcont + "\n";
			logst = logst + "LD	" + ldflag + "\n";
			logst = logst + "LDmult	" + ldMult + "\n";
			logst = logst + "Structure	"
				+structureflag + "\n";
			logst = logst + "No.pop	" + numpop + "\n";
			logst = logst + "PopCompCase	";
			for (int i=0; i<numpop; i++) {
				logst = logst + structureRatioCase[i] + "	";
			}
			logst = logst + "\n";
			logst = logst + "PopCompCont	";
			for (int i=0; i<numpop; i++) {
				logst = logst + structureRatioCont[i] + "	";
			}
			logst = logst + "\n";
			logst = logst + "maf	" + maf[0] + "	" + maf[1] + "\n";
			logst = logst + "\n";

			GFEPermutation.out3File(bw[0], logst);
			bw[0].close();
			bw[2].close(); // list
			bw[3].close(); // par

			System.out.println("SerialMakeData->MakeData");
			// -permTest takes precedence over -samePops, and -samePops matters only when -permTest
			// is absent.
			if (permTest) {
				System.out.println("PermTest statrs");
				GFE_PedDataCreator.runFisherAndChiSamePopsPermTest(
					args, mz, bw[1], bw[4], bw[5]);
			} else {
				if (samePops) {
					GFE_PedDataCreator.runFisherAndChiSamePops(
						args, mz, bw[1],
						bw[4], bw[5]);
				} else {
					GFE_PedDataCreator.runFisherAndChi(
						args, mz, bw[1],
						bw[4], bw[5]);
				}
			}

			bw[1].close(); // allele freq
			bw[4].close(); // p-value
			bw[5].close(); // pChi
		} catch (Exception e) {
			System.out.println(e);
		}
	}
}
