/*
 * Computes one association P value per marker column from genotype files for a case/control
 * sample, then summarises how far the ascending P values lie below the uniform diagonal as an area
 * score, with two residual scores beside it. The allP family reads every file in cd.infiles
 * through RunStructure, fills a 2x4 case/control count table per marker and passes it to
 * SingleSNPCalculator, which runs Fisher or chi-square tests; some variants also pass the table to
 * MakeContingency. The driver methods score the unshuffled index array first. They then shuffle a
 * copy repeatedly with the shared MersenneTwisterFast, recompute the scores, write tab-separated
 * rows through GFEPermutation.out3File and rank the observed values with Calculator.Percentile2. P
 * arrays must be sorted ascending before structureAreaYeqX or structureAreaResid is called.
 */
package BranoNor;

import RenraVel.Conditions;
import RenraVel.GFEPermutation;
import RenraVel.RunStructure;
import RenraVel.SingleSNPCalculator;

import QuaroNo.PermutationOP;

import WelraVia.Calculator;
import WelraVia.Chi2Distribution;
import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;

import makeData.MakeContingency;

public class GFE_PcalculatorTool {

	/**
	 * Builds 100 uniform random values, plus a 100-value array whose two halves are identical, and
	 * computes the area score and a pairwise-distance histogram for each, printing the two area
	 * scores.
	 */
	public static void main(String args[]) {

		/**
		 *  test
		 */
		int k = 100;
		double[] testP = new double[k];
		for (int i=0; i< testP.length; i++) {
			testP[i] = Math.random(); 
		}
		
		/**
		 * t2
		 */
		int k2 = 50;
		double[] testPhalf = new double[k2];
		for (int i=0; i< testPhalf.length; i++) {
			testPhalf[i] = Math.random(); 
		}
		// Each of the 50 values appears twice, e.g. testP2[3] == testP2[53], so half the pairwise
		// distances of this array include exact zeros.
		double[] testP2 = new double[testPhalf.length*2];
		for (int i=0; i< testPhalf.length; i++) {
			testP2[i] = testPhalf[i];
			testP2[i+testPhalf.length] = testPhalf[i]; 
		}

		/**
		 * end of preparation
		 */

		// T1
		double stArea = GFE_PcalculatorTool.structureAreaYeqXbeforeSort(testP);
		System.out.println("---\n"+stArea);
		System.out.println("---\n");
		// With sep = 100, distanceHistP uses bins 0.01 wide, plus one extra bin for a distance of
		// exactly 1.
		int sep = 100;
		int[] distancehistP = GFE_PcalculatorTool.distanceHistP(testP, sep);

		for (int i=0; i<distancehistP.length; i++) {
			String tmp = "i="+i+"\t\t";
			for (int j=0; j<distancehistP[i]; j++) {
				tmp = tmp+"*";
			}
		}

		// T2
		double stArea2 = GFE_PcalculatorTool.structureAreaYeqXbeforeSort(testP2);
		System.out.println("---\n"+stArea2);
		System.out.println("---\n");
		int sep2 = 100;
		int[] distancehistP2 = GFE_PcalculatorTool.distanceHistP(testP2, sep2);

		for (int i=0; i<distancehistP2.length; i++) {
			String tmp = "i="+i+"\t\t";
			for (int j=0; j<distancehistP2[i]; j++) {
				tmp = tmp+"*";
			}
		}

	}

	/**
	 * Tests whether marker P values are more spread out than under a within-group shuffle. The
	 * first result line holds the all-pair and adjacent-pair squared-gap sums for the observed
	 * data; one line per permutation follows, then the observed sums ranked against them.
	 */
	public static void markerDependence(Conditions cd, int[] shcase, int[] shcont, BufferedWriter bw, MersenneTwisterFast mz) {

		String outst = "markerDependence\n";
		GFEPermutation.out3File(bw, outst);

		double varP = 0;
		double varInterP = 0;

		double[] varPs = new double[cd.perm];
		double[] varInterPs = new double[cd.perm];

		// The copies leave the caller's case and control arrays unchanged.
		int[] shcase2 = MiscUtilY.DeepCopyInt1(shcase);
		int[] shcont2 = MiscUtilY.DeepCopyInt1(shcont);

		// Joins the two arrays into one index array, controls offset by numCase, which is the
		// layout alleleP expects.
		int[] compositsh = compositsh(shcase2, shcont2, cd);
		double[] listP = allP(cd, compositsh);
		double[] listPcopy = MiscUtilY.DeepCopyDouble1(listP);
		// Only the sorted copy goes to nextPairIntervalSq, because adjacent gaps mean something
		// only in ascending order; allPairIntervalSq gives the same sum in any order, so listP can
		// stay in marker order.
		MiscUtilY.bublSortDouble(listPcopy);
		varP = allPairIntervalSq(listP);
		varInterP = nextPairIntervalSq(listPcopy);

		outst = varP+"\t"+varInterP+"\n";
		GFEPermutation.out3File(bw, outst);

		for (int i=0; i<cd.perm; i++) {

			// allPmarkerShuffle reshuffles cases among cases and controls among controls
			// separately for every marker, so group sizes are kept while the link between markers
			// is broken.
			double[] tmpListP = allPmarkerShuffle(cd, shcase, shcont, mz);
			double[] tmpListPcopy = MiscUtilY.DeepCopyDouble1(tmpListP);
			MiscUtilY.bublSortDouble(tmpListPcopy);

			varPs[i] = allPairIntervalSq(tmpListP);
			varInterPs[i] = nextPairIntervalSq(tmpListPcopy);

			outst = varPs[i]+"\t"+varInterPs[i]+"\n";
			GFEPermutation.out3File(bw, outst);

		}

		// Percentile2 places the observed value within the permuted values; its tie and direction
		// convention comes from Calculator.
		double permVarP = Calculator.Percentile2(varP, varPs);
		outst = "\nmarkerDependenceAllPair\t"+permVarP;
		GFEPermutation.out3File(bw, outst);

		double permNextVarP = Calculator.Percentile2(varInterP, varInterPs);
		outst = "\nmarkerDependenceAllPair\t"+permNextVarP;
		GFEPermutation.out3File(bw, outst);
	}

	/**
	 * Joins case and control index arrays; control indices are offset by numCase.
	 */
	public static int[] compositsh(int[] casesh, int[] contsh, Conditions cd) {

		// Sized numSample, so casesh.length must not exceed numCase and numCase + contsh.length
		// must not exceed numSample, or the writes go out of bounds.
		int[] ret = new int[cd.numSample];

		for (int i=0; i<casesh.length; i++) {
			ret[i] = casesh[i];
		}
		for (int i=0; i<contsh.length; i++) {
			// Example with numCase = 3: contsh {0,1} gives ret[3] = 3 and ret[4] = 4, after cases
			// in ret[0..2].
			ret[i+cd.numCase] = contsh[i]+cd.numCase;
		}

		return ret;
	}

	/**
	 * Sums (ps[i]-ps[j])^2 over every unordered pair, in O(n^2) time. Example: {0.1,0.4,0.5} gives
	 * 0.09+0.16+0.01 = 0.26. Empty or one-element input gives 0.
	 */
	public static double allPairIntervalSq(double[] ps) {
		double ret = 0;
		for (int i=0; i<ps.length; i++) {
			for (int j=i+1; j<ps.length; j++) {
				ret = ret + (ps[i]-ps[j])*(ps[i]-ps[j]);
			}
		}
		return ret;
	}

	/**
	 * Sums squared gaps between neighbours; the input must be sorted ascending for this to be the
	 * spacing. Example: {0.1,0.4,0.5} gives 0.09+0.01 = 0.10. Length 0 or 1 gives 0.
	 */
	public static double nextPairIntervalSq(double[] ps) {
		double ret = 0;
		/**
		 * sorted array input;
		 */
		for (int i=0; i<ps.length-1; i++) {
			ret = ret + (ps[i]-ps[i+1])*(ps[i]-ps[i+1]);
		}
		return ret;
	}


	/**
	 * @param sh case/cont index, casesh = sh[0:numCase], contsh = sh[numCase: end], just genotype index
	 */
	public static void areaStructure(Conditions cd, int[] sh, BufferedWriter bw, MersenneTwisterFast mz) {

		// Holds the observed area. The permuted areas go in areas, one per permutation.
		double area0 = 0;

		double[] areas = new double[cd.perm];

		// Shuffling a copy keeps the caller's sh for the observed score computed just below.
		int[] sh2 = MiscUtilY.DeepCopyInt1(sh);

		area0 = calcStructureArea(cd, sh);
		String outst = "StructureArea\n";
		outst = outst+area0+"\n";
		GFEPermutation.out3File(bw, outst);

		for (int i=0; i<cd.perm; i++) {

			// The shuffle works on the already shuffled sh2 each time, so each permutation starts
			// from the previous order.
			PermutationOP.shuffleMZ(sh2, mz);
			areas[i] = calcStructureArea(cd, sh2);
			outst = areas[i]+"\n";
			GFEPermutation.out3File(bw, outst);

		}

		// Ranks the observed area among cd.perm permuted areas to give the permutation P value
		// written last.
		double permP = Calculator.Percentile2(area0, areas);
		outst = "\nAreaBasedStructureP\n"+permP+"\n";
		GFEPermutation.out3File(bw, outst);

	}

	/**
	 * Same permutation scheme as areaStructure, but tracks three statistics together: the area,
	 * the plain neighbour residual and the gap-scaled residual from structureAreaResid.
	 */
	public static void areaStructureAndResid(Conditions cd, int[] sh, BufferedWriter bw, MersenneTwisterFast mz) {

		double[] area0 = {0,0,0};

		// One row per statistic, one column per permutation, matching the index order of
		// calcStructureAreaAndResid's result.
		double[][] areas = new double[3][cd.perm];

		int[] sh2 = MiscUtilY.DeepCopyInt1(sh);

		area0 = calcStructureAreaAndResid(cd, sh);
		String outst = "StructureArea\n";
		outst = outst+area0[0]+"\t"+area0[1]+"\t"+area0[2]+"\n";
		GFEPermutation.out3File(bw, outst);

		for (int i=0; i<cd.perm; i++) {

			PermutationOP.shuffleMZ(sh2, mz);
			double[] tmpresult = calcStructureAreaAndResid(cd, sh2);
			areas[0][i] = tmpresult[0];
			areas[1][i] = tmpresult[1];
			areas[2][i] = tmpresult[2];
			outst = areas[0][i]+"\t"+areas[1][i]+"\t"+areas[2][i]+"\n";
			GFEPermutation.out3File(bw, outst);

		}

		double permPArea = Calculator.Percentile2(area0[0], areas[0]);
		double permPResid = Calculator.Percentile2(area0[1], areas[1]);
		double permPResidCorr = Calculator.Percentile2(area0[2], areas[2]);

		outst = "\nAreaBasedStructureP\n"+permPArea+"\t"+permPResid+"\t"+permPResidCorr+"\n";
		GFEPermutation.out3File(bw, outst);

	}


	/**
	 * Behaves like areaStructureAndResid and also writes the three permutation P values as one
	 * line to bwP, so repeated calls add one summary row each.
	 */
	public static void areaStructureAndResidSerial(Conditions cd, int[] sh, BufferedWriter bw, BufferedWriter bwP, MersenneTwisterFast mz) {

		double[] area0 = {0,0,0};

		double[][] areas = new double[3][cd.perm];

		int[] sh2 = MiscUtilY.DeepCopyInt1(sh);

		area0 = calcStructureAreaAndResid(cd, sh);
		String outst = "StructureArea\n";
		outst = outst+area0[0]+"\t"+area0[1]+"\t"+area0[2]+"\n";
		GFEPermutation.out3File(bw, outst);

		for (int i=0; i<cd.perm; i++) {

			PermutationOP.shuffleMZ(sh2, mz);
			double[] tmpresult = calcStructureAreaAndResid(cd, sh2);
			areas[0][i] = tmpresult[0];
			areas[1][i] = tmpresult[1];
			areas[2][i] = tmpresult[2];
			outst = areas[0][i]+"\t"+areas[1][i]+"\t"+areas[2][i]+"\n";
			GFEPermutation.out3File(bw, outst);

		}

		double permPArea = Calculator.Percentile2(area0[0], areas[0]);
		double permPResid = Calculator.Percentile2(area0[1], areas[1]);
		double permPResidCorr = Calculator.Percentile2(area0[2], areas[2]);

		outst = "\nAreaBasedStructureP\n"+permPArea+"\t"+permPResid+"\t"+permPResidCorr+"\n";
		GFEPermutation.out3File(bw, outst);

		String outstP = permPArea+"\t"+permPResid+"\t"+permPResidCorr+"\n";
		GFEPermutation.out3File(bwP, outstP);

	}

	/**
	 * Writes one bwP row without permutations: the ascending P values, then the area, then the two
	 * residuals, each followed by a tab, ending in a newline.
	 */
	public static void areaStructureAndResidSerialPplot(Conditions cd, int[] sh, BufferedWriter bw, BufferedWriter bwP, MersenneTwisterFast mz) {

		double[] Ps = allP(cd, sh);
		MiscUtilY.bublSortDouble(Ps);

		for (int i=0; i<Ps.length; i++) {
			String outstP = Ps[i]+"\t";
			GFEPermutation.out3File(bwP, outstP);
		}

		double area = structureAreaYeqX(Ps);
		String areaSt = "\t"+area+"\t";
		GFEPermutation.out3File(bwP, areaSt);

		double[] tmp = GFE_PcalculatorTool.structureAreaResid(Ps);
		areaSt = tmp[0]+"\t"+tmp[1]+"\t";
		GFEPermutation.out3File(bwP, areaSt);
		GFEPermutation.out3File(bwP, "\n");

	}

	/**
	 * Writes the same row layout twice: the Fisher P values go to bwP and the chi-square P values
	 * to bwC. Each array is sorted before it is scored.
	 */
	public static void areaStructureAndResidSerialPplotFisherAndChi(Conditions cd, int[] sh, BufferedWriter bw, BufferedWriter bwP, BufferedWriter bwC, MersenneTwisterFast mz) {

		double[] Ps = allP(cd, sh);
		double[] PsChi = allPchi(cd, sh);

		MiscUtilY.bublSortDouble(Ps);
		MiscUtilY.bublSortDouble(PsChi);

		for (int i=0; i<Ps.length; i++) {
			String outstP = Ps[i]+"\t";
			String outstPchi = PsChi[i]+"\t";
			GFEPermutation.out3File(bwP, outstP);
			GFEPermutation.out3File(bwC, outstPchi);
		}

		double area = structureAreaYeqX(Ps);
		double areaChi = structureAreaYeqX(PsChi);

		String areaSt = "\t"+area+"\t";
		String areaStChi = "\t"+areaChi+"\t";
		GFEPermutation.out3File(bwP, areaSt);
		GFEPermutation.out3File(bwC, areaStChi);

		double[] tmp = GFE_PcalculatorTool.structureAreaResid(Ps);
		double[] tmpChi = GFE_PcalculatorTool.structureAreaResid(PsChi);
		areaSt = tmp[0]+"\t"+tmp[1]+"\t";
		areaStChi = tmpChi[0]+"\t"+tmpChi[1]+"\t";

		GFEPermutation.out3File(bwP, areaSt);
		GFEPermutation.out3File(bwC, areaStChi);

		GFEPermutation.out3File(bwP, "\n");
		GFEPermutation.out3File(bwC, "\n");


	}

	/**
	 * Row layout for both writers: n ascending P values, the area, two residuals, then the same P
	 * values in marker order. One such row is written for the observed data and one per
	 * permutation, followed by rows of mean ordered P values, the mean minimum, per-marker
	 * permutation P values (bwP only) and the area percentile.
	 */
	public static void areaStructureAndResidSerialPplotFisherAndChiPermTest(Conditions cd, int[] sh, BufferedWriter bw, BufferedWriter bwP, BufferedWriter bwC, MersenneTwisterFast mz) {

		double[] Ps = allP(cd, sh);
		double[] PsChi = allPchi(cd, sh);

		// The copies are taken before sorting so they keep marker order; each marker's permuted P
		// is compared with its own observed P further down.
		double[] PsCopy = MiscUtilY.DeepCopyDouble1(Ps);
		double[] PsChiCopy = MiscUtilY.DeepCopyDouble1(PsChi);

		String blankst = "";

		MiscUtilY.bublSortDouble(Ps);
		MiscUtilY.bublSortDouble(PsChi);

		for (int i=0; i<Ps.length; i++) {
			String outstP = Ps[i]+"\t";
			String outstPchi = PsChi[i]+"\t";
			GFEPermutation.out3File(bwP, outstP);
			GFEPermutation.out3File(bwC, outstPchi);			
			// blankst gets one tab per marker here and four more later, matching the columns
			// before the marker-order block.
			blankst = blankst+"\t";
		}

		double area = structureAreaYeqX(Ps);
		double areaChi = structureAreaYeqX(PsChi);

		String areaSt = "\t"+area+"\t";
		String areaStChi = "\t"+areaChi+"\t";
		GFEPermutation.out3File(bwP, areaSt);
		GFEPermutation.out3File(bwC, areaStChi);

		double[] tmp = GFE_PcalculatorTool.structureAreaResid(Ps);
		double[] tmpChi = GFE_PcalculatorTool.structureAreaResid(PsChi);
		areaSt = tmp[0]+"\t"+tmp[1]+"\t";
		areaStChi = tmpChi[0]+"\t"+tmpChi[1]+"\t";

		GFEPermutation.out3File(bwP, areaSt);
		GFEPermutation.out3File(bwC, areaStChi);

		// The four tabs stand for the area and residual columns. With 3 markers blankst holds 7
		// tabs, so the per-marker P values line up under the marker-order columns.
		blankst = blankst+"\t\t\t\t";

		for (int i=0; i<Ps.length; i++) {
			String outstP = PsCopy[i]+"\t";
			String outstPchi = PsChiCopy[i]+"\t";
			GFEPermutation.out3File(bwP, outstP);
			GFEPermutation.out3File(bwC, outstPchi);			
		}
		GFEPermutation.out3File(bwP, "\n");
		GFEPermutation.out3File(bwC, "\n");

		int[] sh2 = MiscUtilY.DeepCopyInt1(sh);

		// avP[k] becomes the mean, over permutations, of the k-th smallest permuted P value.
		double[] avP = new double[cd.numMarker];
		double[] avPchi = new double[cd.numMarker];

		double[] minP = new double[cd.perm];
		double[] minPchi = new double[cd.perm];

		double avminP = 0;
		double avminPchi = 0;

		double[] permS = new double[cd.perm];

		double[] individualPermP = new double[cd.numMarker];

		for (int i=0; i<cd.perm; i++) {

			PermutationOP.shuffleMZ(sh2, mz);

			double[] Psp = allP(cd, sh2);
			double[] PsChip = allPchi(cd, sh2);

			double[] PspCopy = MiscUtilY.DeepCopyDouble1(Psp);
			double[] PsChipCopy = MiscUtilY.DeepCopyDouble1(PsChip);

			MiscUtilY.bublSortDouble(Psp);
			MiscUtilY.bublSortDouble(PsChip);

			for (int ip=0; ip<Psp.length; ip++) {
				String outstP = Psp[ip]+"\t";
				String outstPchi = PsChip[ip]+"\t";
				GFEPermutation.out3File(bwP, outstP);
				GFEPermutation.out3File(bwC, outstPchi);
				// Dividing each term by cd.perm builds the mean while looping, with no separate
				// division pass.
				avP[ip] = avP[ip] + Psp[ip]/cd.perm;
				avPchi[ip] = avPchi[ip] + PsChip[ip]/cd.perm;
			}

			// After sorting, Psp[0] is the smallest P of this permutation.
			minP[i] = Psp[0];
			minPchi[i] = PsChip[0];
			avminP = avminP + minP[i]/cd.perm;
			avminPchi = avminPchi + minPchi[i]/cd.perm;

			double areap = structureAreaYeqX(Psp);
			permS[i] = areap;
			double areaChip = structureAreaYeqX(PsChip);

			String areaStp = "\t"+areap+"\t";
			String areaStChip = "\t"+areaChip+"\t";

			GFEPermutation.out3File(bwP, areaStp);
			GFEPermutation.out3File(bwC, areaStChip);

			double[] tmpp = GFE_PcalculatorTool.structureAreaResid(Psp);
			double[] tmpChip = GFE_PcalculatorTool.structureAreaResid(PsChip);
			areaStp = tmpp[0]+"\t"+tmpp[1]+"\t";
			areaStChip = tmpChip[0]+"\t"+tmpChip[1]+"\t";

			GFEPermutation.out3File(bwP, areaStp);
			GFEPermutation.out3File(bwC, areaStChip);

			for (int j=0; j<Ps.length; j++) {
				String outstP = PspCopy[j]+"\t";
				String outstPchi = PsChipCopy[j]+"\t";
				GFEPermutation.out3File(bwP, outstP);
				GFEPermutation.out3File(bwC, outstPchi);	
				// A tie within MiscUtilY.DEV adds 0.5 and a strictly smaller permuted P adds 1.
				// With 4 permutations, two smaller and one tie give 2.5/4 = 0.625 for that marker.
				if (MiscUtilY.IdenticalDouble(PspCopy[j], PsCopy[j], MiscUtilY.DEV)) {
					individualPermP[j] = individualPermP[j] + 0.5;
				} else if (PspCopy[j]<PsCopy[j]) {
					individualPermP[j] = individualPermP[j] + 1;
				} 
			}

			GFEPermutation.out3File(bwP, "\n");
			GFEPermutation.out3File(bwC, "\n");
		}

		Calculator.Percentile2(avminP, avP);
		Calculator.Percentile2(avminPchi, avPchi);
		// The permutation P value of the observed area, written as the last line.
		double percentilePermP = Calculator.Percentile2(area, permS);

		for (int i=0; i<avP.length; i++) {
			String outstP = avP[i]+"\t";
			String outstPchi = avPchi[i]+"\t";
			GFEPermutation.out3File(bwP, outstP);
			GFEPermutation.out3File(bwC, outstPchi);	
		}
		GFEPermutation.out3File(bwP, "\n");
		GFEPermutation.out3File(bwC, "\n");

		String outstP = avminP+"\t";
		String outstPchi = avminPchi+"\t";
		GFEPermutation.out3File(bwP, outstP);
		GFEPermutation.out3File(bwC, outstPchi);	
		GFEPermutation.out3File(bwP, "\n");
		GFEPermutation.out3File(bwC, "\n");

		// The padding shifts the per-marker permutation P values under the marker-order columns of
		// the earlier rows.
		GFEPermutation.out3File(bwP, blankst);
		for (int i=0; i<individualPermP.length; i++) {
			double tmpPermP = individualPermP[i]/cd.perm;
			outstP = tmpPermP+"\t";
			GFEPermutation.out3File(bwP, outstP);			
		}
		GFEPermutation.out3File(bwP, "\n");
		outstP = percentilePermP+"\n";
		GFEPermutation.out3File(bwP, outstP);

	}

	/**
	 * Returns a (2*perm+1) x numMarker matrix. Row 0 holds the observed P values in marker order.
	 * Rows 1..perm hold each permutation's Fisher P values, and rows perm+1..2*perm hold the
	 * matching MakeContingency values. bwP receives the same row layout as the Fisher and
	 * chi-square variant.
	 */
	public static double[][] GCFWER_PcalculatorAlleleOnlyMakeContingency(Conditions cd, int[] sh, BufferedWriter bw, BufferedWriter bwP, BufferedWriter bwC, MersenneTwisterFast mz) {

		System.out.println("P_calculator GCFWER_PcalculatorAlleleOnly");
		double[][] ret = new double[cd.perm*2+1][cd.numMarker];

		double[] Ps = allP(cd, sh);
		System.out.println("No.tests="+Ps.length);
		double[] PsCopy = MiscUtilY.DeepCopyDouble1(Ps);
		// Row 0 is copied before Ps is sorted, so it stays in marker order.
		ret[0] = MiscUtilY.DeepCopyDouble1(Ps);

		String blankst = "";

		MiscUtilY.bublSortDouble(Ps);

		for (int i=0; i<Ps.length; i++) {
			String outstP = Ps[i]+"\t";
			GFEPermutation.out3File(bwP, outstP);
			blankst = blankst+"\t";
		}

		double area = structureAreaYeqX(Ps);
		String areaSt = "\t"+area+"\t";
		GFEPermutation.out3File(bwP, areaSt);

		double[] tmp = GFE_PcalculatorTool.structureAreaResid(Ps);
		areaSt = tmp[0]+"\t"+tmp[1]+"\t";
		GFEPermutation.out3File(bwP, areaSt);

		blankst = blankst+"\t\t\t\t";

		for (int i=0; i<Ps.length; i++) {
			String outstP = PsCopy[i]+"\t";
			GFEPermutation.out3File(bwP, outstP);
		}
		GFEPermutation.out3File(bwP, "\n");
		// In this method bwC receives only newlines, which keeps its line count in step with bwP.
		GFEPermutation.out3File(bwC, "\n");

		int[] sh2 = MiscUtilY.DeepCopyInt1(sh);

		double[] avP = new double[cd.numMarker];
		double[] avPms = new double[cd.numMarker];

		double[] minP = new double[cd.perm];
		double[] minPms = new double[cd.perm];

		double avminP = 0;
		double avminPms = 0;

		double[] permS = new double[cd.perm];

		double[] individualPermP = new double[cd.numMarker];

		for (int i=0; i<cd.perm; i++) {

			PermutationOP.shuffleMZ(sh2, mz);

			double[] Psp =  new double [cd.numMarker];
			// Column 0 is alleleFisher on the same kind of table alleleP builds, so permuted and
			// observed Fisher values come from the same test; column 1 comes from MakeContingency
			// and consumes random numbers from mz.
			double[][] PspMakeContingency = allPMakeContingency(cd, sh2, mz);
			for (int j=0; j<PspMakeContingency.length; j++) {
				Psp[j] = PspMakeContingency[j][0];
				// Rows are filled in marker order before Psp is sorted below.
				ret[i+1][j] =  PspMakeContingency[j][0];
				ret[i+1+cd.perm][j] =  PspMakeContingency[j][1];
			}

			double[] PspCopy = MiscUtilY.DeepCopyDouble1(Psp);
			MiscUtilY.bublSortDouble(Psp);

			for (int ip=0; ip<Psp.length; ip++) {
				String outstP = Psp[ip]+"\t";
				GFEPermutation.out3File(bwP, outstP);
				avP[ip] = avP[ip] + Psp[ip]/cd.perm;
			}

			minP[i] = Psp[0];
			avminP = avminP + minP[i]/cd.perm;
			avminPms = minPms[i]/cd.perm;

			double areap = structureAreaYeqX(Psp);
			permS[i] = areap;

			String areaStp = "\t"+areap+"\t";

			GFEPermutation.out3File(bwP, areaStp);

			double[] tmpp = GFE_PcalculatorTool.structureAreaResid(Psp);
			areaStp = tmpp[0]+"\t"+tmpp[1]+"\t";
			GFEPermutation.out3File(bwP, areaStp);

			for (int j=0; j<Ps.length; j++) {
				String outstP = PspCopy[j]+"\t";
				GFEPermutation.out3File(bwP, outstP);	
				// Counts toward marker j's permutation P in the same way as the Fisher and
				// chi-square variant.
				if (MiscUtilY.IdenticalDouble(PspCopy[j], PsCopy[j], MiscUtilY.DEV)) {
					individualPermP[j] = individualPermP[j] + 0.5;
				} else if (PspCopy[j]<PsCopy[j]) {
					individualPermP[j] = individualPermP[j] + 1;
				} 
			}

			GFEPermutation.out3File(bwP, "\n");
			GFEPermutation.out3File(bwC, "\n");
		}

		Calculator.Percentile2(avminP, avP);
		double percentilePermP = Calculator.Percentile2(area, permS);

		for (int i=0; i<avP.length; i++) {
			String outstP = avP[i]+"\t";
			GFEPermutation.out3File(bwP, outstP);
		}
		GFEPermutation.out3File(bwP, "\n");
		GFEPermutation.out3File(bwC, "\n");

		String outstP = avminP+"\t";
		GFEPermutation.out3File(bwP, outstP);
		GFEPermutation.out3File(bwP, "\n");
		GFEPermutation.out3File(bwC, "\n");

		GFEPermutation.out3File(bwP, blankst);
		for (int i=0; i<individualPermP.length; i++) {
			double tmpPermP = individualPermP[i]/cd.perm;
			outstP = tmpPermP+"\t";
			GFEPermutation.out3File(bwP, outstP);			
		}
		GFEPermutation.out3File(bwP, "\n");
		outstP = percentilePermP+"\n";
		GFEPermutation.out3File(bwP, outstP);

		return ret;
	}
	/**
	 * Same output as the MakeContingency version, except that rows perm+1..2*perm come from
	 * allPshuffleMarker. That method reshuffles the already permuted index array again for every
	 * marker.
	 */
	public static double[][] GCFWER_PcalculatorAlleleOnly(Conditions cd, int[] sh, BufferedWriter bw, BufferedWriter bwP, BufferedWriter bwC, MersenneTwisterFast mz) {

		System.out.println("P_calculator GCFWER_PcalculatorAlleleOnly");
		double[][] ret = new double[cd.perm*2+1][cd.numMarker];

		double[] Ps = allP(cd, sh);
		System.out.println("No.tests="+Ps.length);
		double[] PsCopy = MiscUtilY.DeepCopyDouble1(Ps);
		ret[0] = MiscUtilY.DeepCopyDouble1(Ps);

		String blankst = "";

		MiscUtilY.bublSortDouble(Ps);

		for (int i=0; i<Ps.length; i++) {
			String outstP = Ps[i]+"\t";
			GFEPermutation.out3File(bwP, outstP);
			blankst = blankst+"\t";
		}

		double area = structureAreaYeqX(Ps);
		String areaSt = "\t"+area+"\t";
		GFEPermutation.out3File(bwP, areaSt);

		double[] tmp = GFE_PcalculatorTool.structureAreaResid(Ps);
		areaSt = tmp[0]+"\t"+tmp[1]+"\t";
		GFEPermutation.out3File(bwP, areaSt);

		blankst = blankst+"\t\t\t\t";

		for (int i=0; i<Ps.length; i++) {
			String outstP = PsCopy[i]+"\t";
			GFEPermutation.out3File(bwP, outstP);	
		}
		GFEPermutation.out3File(bwP, "\n");
		GFEPermutation.out3File(bwC, "\n");

		int[] sh2 = MiscUtilY.DeepCopyInt1(sh);

		double[] avP = new double[cd.numMarker];
		double[] avPms = new double[cd.numMarker];

		double[] minP = new double[cd.perm];
		double[] minPms = new double[cd.perm];

		double avminP = 0;
		double avminPms = 0;

		double[] permS = new double[cd.perm];

		double[] individualPermP = new double[cd.numMarker];

		for (int i=0; i<cd.perm; i++) {

			PermutationOP.shuffleMZ(sh2, mz);

			double[] Psp = allP(cd, sh2);
			// Pspms is not sorted, so its bwP block and its stored row stay in marker order. Its
			// block makes each permutation row on bwP n columns wider than the observed row.
			double[] Pspms = allPshuffleMarker(cd, sh2, mz);

			double[] PspCopy = MiscUtilY.DeepCopyDouble1(Psp);
			MiscUtilY.DeepCopyDouble1(Pspms);

			// Both stored rows are copied before Psp is sorted, so they keep marker order.
			ret[i+1] = MiscUtilY.DeepCopyDouble1(Psp);
			ret[i+1+cd.perm] = MiscUtilY.DeepCopyDouble1(Pspms);

			MiscUtilY.bublSortDouble(Psp);

			for (int ip=0; ip<Psp.length; ip++) {
				String outstP = Psp[ip]+"\t";
				GFEPermutation.out3File(bwP, outstP);
				avP[ip] = avP[ip] + Psp[ip]/cd.perm;
			}

			for (int ip=0; ip<Pspms.length; ip++) {
				String outstP = Pspms[ip]+"\t";
				GFEPermutation.out3File(bwP, outstP);
				avPms[ip] = avPms[ip] + Pspms[ip]/cd.perm;
			}

			minP[i] = Psp[0];
			// Pspms is unsorted, so Pspms[0] is the first marker's value, not the minimum.
			minPms[i] = Pspms[0];
			avminP = avminP + minP[i]/cd.perm;
			avminPms = minPms[i]/cd.perm;

			double areap = structureAreaYeqX(Psp);
			permS[i] = areap;

			String areaStp = "\t"+areap+"\t";

			GFEPermutation.out3File(bwP, areaStp);

			double[] tmpp = GFE_PcalculatorTool.structureAreaResid(Psp);
			areaStp = tmpp[0]+"\t"+tmpp[1]+"\t";
			GFEPermutation.out3File(bwP, areaStp);

			for (int j=0; j<Ps.length; j++) {
				String outstP = PspCopy[j]+"\t";
				GFEPermutation.out3File(bwP, outstP);	
				if (MiscUtilY.IdenticalDouble(PspCopy[j], PsCopy[j], MiscUtilY.DEV)) {
					individualPermP[j] = individualPermP[j] + 0.5;
				} else if (PspCopy[j]<PsCopy[j]) {
					individualPermP[j] = individualPermP[j] + 1;
				} 
			}

			GFEPermutation.out3File(bwP, "\n");
			GFEPermutation.out3File(bwC, "\n");
		}

		Calculator.Percentile2(avminP, avP);
		double percentilePermP = Calculator.Percentile2(area, permS);

		for (int i=0; i<avP.length; i++) {
			String outstP = avP[i]+"\t";
			GFEPermutation.out3File(bwP, outstP);	
		}
		GFEPermutation.out3File(bwP, "\n");
		GFEPermutation.out3File(bwC, "\n");

		String outstP = avminP+"\t";
		GFEPermutation.out3File(bwP, outstP);
		GFEPermutation.out3File(bwP, "\n");
		GFEPermutation.out3File(bwC, "\n");

		GFEPermutation.out3File(bwP, blankst);
		for (int i=0; i<individualPermP.length; i++) {
			double tmpPermP = individualPermP[i]/cd.perm;
			outstP = tmpPermP+"\t";
			GFEPermutation.out3File(bwP, outstP);			
		}
		GFEPermutation.out3File(bwP, "\n");
		outstP = percentilePermP+"\n";
		GFEPermutation.out3File(bwP, outstP);

		return ret;
	}

	/**
	 * Four tests per marker, in the order allele, 2x3 genotype, dominant, recessive, so test t of
	 * marker m sits at column 4m+t.
	 */
	public static double[][] GCFWER_PcalculatorAlleleAndGenotypeMakeContingency(Conditions cd, int[] sh, BufferedWriter bw, BufferedWriter bwP, BufferedWriter bwC, MersenneTwisterFast mz) {

		System.out.println("P_calculator GCFWER_PcalculatorAlleleAndGenotyp");

		// Width numMarker*4 assumes alleleANDgenotypePMakeContingency yields exactly four values
		// per marker.
		double[][] ret = new double[cd.perm*2+1][cd.numMarker*4];

		double[] Ps = allPalleleANDgenotype(cd, sh);
		System.out.println("No.tests=\t"+Ps.length);

		double[] PsCopy = MiscUtilY.DeepCopyDouble1(Ps);
		ret[0] = MiscUtilY.DeepCopyDouble1(Ps);

		String blankst = "";

		MiscUtilY.bublSortDouble(Ps);

		for (int i=0; i<Ps.length; i++) {
			String outstP = Ps[i]+"\t";
			GFEPermutation.out3File(bwP, outstP);
			blankst = blankst+"\t";
		}

		double area = structureAreaYeqX(Ps);
		String areaSt = "\t"+area+"\t";
		GFEPermutation.out3File(bwP, areaSt);

		double[] tmp = GFE_PcalculatorTool.structureAreaResid(Ps);
		areaSt = tmp[0]+"\t"+tmp[1]+"\t";
		GFEPermutation.out3File(bwP, areaSt);

		blankst = blankst+"\t\t\t\t";

		for (int i=0; i<Ps.length; i++) {
			String outstP = PsCopy[i]+"\t";
			GFEPermutation.out3File(bwP, outstP);
		}
		GFEPermutation.out3File(bwP, "\n");
		GFEPermutation.out3File(bwC, "\n");

		int[] sh2 = MiscUtilY.DeepCopyInt1(sh);

		double[] avP = new double[cd.numMarker*4];
		double[] avPms = new double[cd.numMarker*4];

		double[] minP = new double[cd.perm];
		double[] minPms = new double[cd.perm];

		double avminP = 0;
		double avminPms = 0;

		double[] permS = new double[cd.perm];

		double[] individualPermP = new double[cd.numMarker*4];

		for (int i=0; i<cd.perm; i++) {

			PermutationOP.shuffleMZ(sh2, mz);

			double[] Psp = new double[cd.numMarker*4];
			// Each row holds one test: [0] is its Fisher P and [1] the value taken from
			// MakeContingency's result.
			double[][] PspMakeContingency = allPalleleANDgenotypeMakeContingency(cd, sh2, mz);
			for (int j=0; j<PspMakeContingency.length; j++) {
				Psp[j] = PspMakeContingency[j][0];
				ret[i+1][j] =  PspMakeContingency[j][0];
				ret[i+1+cd.perm][j] =  PspMakeContingency[j][1];
			}

			double[] PspCopy = MiscUtilY.DeepCopyDouble1(Psp);
			MiscUtilY.bublSortDouble(Psp);

			// Row i+1 is replaced by the sorted P values, so in this method rows 1..perm are
			// ascending while row 0 and rows perm+1..2*perm keep marker order.
			ret[i+1] = MiscUtilY.DeepCopyDouble1(Psp);
			MiscUtilY.bublSortDouble(Psp);

			for (int ip=0; ip<Psp.length; ip++) {
				String outstP = Psp[ip]+"\t";
				GFEPermutation.out3File(bwP, outstP);
				avP[ip] = avP[ip] + Psp[ip]/cd.perm;
			}

			minP[i] = Psp[0];
			avminP = avminP + minP[i]/cd.perm;
			avminPms = minPms[i]/cd.perm;

			double areap = structureAreaYeqX(Psp);
			permS[i] = areap;

			String areaStp = "\t"+areap+"\t";

			GFEPermutation.out3File(bwP, areaStp);

			double[] tmpp = GFE_PcalculatorTool.structureAreaResid(Psp);
			areaStp = tmpp[0]+"\t"+tmpp[1]+"\t";
			GFEPermutation.out3File(bwP, areaStp);

			for (int j=0; j<Ps.length; j++) {
				String outstP = PspCopy[j]+"\t";
				GFEPermutation.out3File(bwP, outstP);	
				if (MiscUtilY.IdenticalDouble(PspCopy[j], PsCopy[j], MiscUtilY.DEV)) {
					individualPermP[j] = individualPermP[j] + 0.5;
				} else if (PspCopy[j]<PsCopy[j]) {
					individualPermP[j] = individualPermP[j] + 1;
				} 
			}

			GFEPermutation.out3File(bwP, "\n");
			GFEPermutation.out3File(bwC, "\n");
		}

		Calculator.Percentile2(avminP, avP);
		double percentilePermP = Calculator.Percentile2(area, permS);

		for (int i=0; i<avP.length; i++) {
			String outstP = avP[i]+"\t";
			GFEPermutation.out3File(bwP, outstP);	
		}
		GFEPermutation.out3File(bwP, "\n");
		GFEPermutation.out3File(bwC, "\n");

		String outstP = avminP+"\t";
		GFEPermutation.out3File(bwP, outstP);
		GFEPermutation.out3File(bwP, "\n");
		GFEPermutation.out3File(bwC, "\n");

		GFEPermutation.out3File(bwP, blankst);
		for (int i=0; i<individualPermP.length; i++) {
			double tmpPermP = individualPermP[i]/cd.perm;
			outstP = tmpPermP+"\t";
			GFEPermutation.out3File(bwP, outstP);			
		}
		GFEPermutation.out3File(bwP, "\n");
		outstP = percentilePermP+"\n";
		GFEPermutation.out3File(bwP, outstP);

		return ret;
	}

	/**
	 * Same layout as the MakeContingency version. Rows perm+1..2*perm come from
	 * allPshuffleMarkeralleleANDgenotype, and the Pspms block is also written to bwP in marker
	 * order.
	 */
	public static double[][] GCFWER_PcalculatorAlleleAndGenotype(Conditions cd, int[] sh, BufferedWriter bw, BufferedWriter bwP, BufferedWriter bwC, MersenneTwisterFast mz) {

		System.out.println("P_calculator GCFWER_PcalculatorAlleleAndGenotyp");

		double[][] ret = new double[cd.perm*2+1][cd.numMarker*4];

		double[] Ps = allPalleleANDgenotype(cd, sh);
		System.out.println("No.tests=\t"+Ps.length);

		double[] PsCopy = MiscUtilY.DeepCopyDouble1(Ps);
		ret[0] = MiscUtilY.DeepCopyDouble1(Ps);

		String blankst = "";

		MiscUtilY.bublSortDouble(Ps);

		for (int i=0; i<Ps.length; i++) {
			String outstP = Ps[i]+"\t";
			GFEPermutation.out3File(bwP, outstP);
			blankst = blankst+"\t";
		}

		double area = structureAreaYeqX(Ps);
		String areaSt = "\t"+area+"\t";
		GFEPermutation.out3File(bwP, areaSt);

		double[] tmp = GFE_PcalculatorTool.structureAreaResid(Ps);
		areaSt = tmp[0]+"\t"+tmp[1]+"\t";
		GFEPermutation.out3File(bwP, areaSt);

		blankst = blankst+"\t\t\t\t";

		for (int i=0; i<Ps.length; i++) {
			String outstP = PsCopy[i]+"\t";
			GFEPermutation.out3File(bwP, outstP);	
		}
		GFEPermutation.out3File(bwP, "\n");
		GFEPermutation.out3File(bwC, "\n");

		int[] sh2 = MiscUtilY.DeepCopyInt1(sh);

		double[] avP = new double[cd.numMarker*4];
		double[] avPms = new double[cd.numMarker*4];

		double[] minP = new double[cd.perm];
		double[] minPms = new double[cd.perm];

		double avminP = 0;
		double avminPms = 0;

		double[] permS = new double[cd.perm];

		double[] individualPermP = new double[cd.numMarker*4];

		for (int i=0; i<cd.perm; i++) {

			PermutationOP.shuffleMZ(sh2, mz);

			double[] Psp = allPalleleANDgenotype(cd, sh2);
			double[] Pspms = allPshuffleMarkeralleleANDgenotype(cd, sh2, mz);

			double[] PspCopy = MiscUtilY.DeepCopyDouble1(Psp);
			MiscUtilY.DeepCopyDouble1(Pspms);

			ret[i+1] = MiscUtilY.DeepCopyDouble1(Psp);
			ret[i+1+cd.perm] = MiscUtilY.DeepCopyDouble1(Pspms);

			MiscUtilY.bublSortDouble(Psp);

			// Row i+1 is overwritten with the ascending values, so the stored permutation rows end
			// up sorted while the marker-shuffled rows stay in marker order.
			ret[i+1] = MiscUtilY.DeepCopyDouble1(Psp);
			ret[i+1+cd.perm] = MiscUtilY.DeepCopyDouble1(Pspms);

			MiscUtilY.bublSortDouble(Psp);

			for (int ip=0; ip<Psp.length; ip++) {
				String outstP = Psp[ip]+"\t";
				GFEPermutation.out3File(bwP, outstP);
				avP[ip] = avP[ip] + Psp[ip]/cd.perm;
			}

			for (int ip=0; ip<Pspms.length; ip++) {
				String outstP = Pspms[ip]+"\t";
				GFEPermutation.out3File(bwP, outstP);
				avPms[ip] = avPms[ip] + Pspms[ip]/cd.perm;
			}

			minP[i] = Psp[0];
			minPms[i] = Pspms[0];
			avminP = avminP + minP[i]/cd.perm;
			avminPms = minPms[i]/cd.perm;

			double areap = structureAreaYeqX(Psp);
			permS[i] = areap;

			String areaStp = "\t"+areap+"\t";

			GFEPermutation.out3File(bwP, areaStp);

			double[] tmpp = GFE_PcalculatorTool.structureAreaResid(Psp);
			areaStp = tmpp[0]+"\t"+tmpp[1]+"\t";
			GFEPermutation.out3File(bwP, areaStp);

			for (int j=0; j<Ps.length; j++) {
				String outstP = PspCopy[j]+"\t";
				GFEPermutation.out3File(bwP, outstP);	
				if (MiscUtilY.IdenticalDouble(PspCopy[j], PsCopy[j], MiscUtilY.DEV)) {
					individualPermP[j] = individualPermP[j] + 0.5;
				} else if (PspCopy[j]<PsCopy[j]) {
					individualPermP[j] = individualPermP[j] + 1;
				} 
			}

			GFEPermutation.out3File(bwP, "\n");
			GFEPermutation.out3File(bwC, "\n");
		}

		Calculator.Percentile2(avminP, avP);
		double percentilePermP = Calculator.Percentile2(area, permS);

		for (int i=0; i<avP.length; i++) {
			String outstP = avP[i]+"\t";
			GFEPermutation.out3File(bwP, outstP);	
		}
		GFEPermutation.out3File(bwP, "\n");
		GFEPermutation.out3File(bwC, "\n");

		String outstP = avminP+"\t";
		GFEPermutation.out3File(bwP, outstP);
		GFEPermutation.out3File(bwP, "\n");
		GFEPermutation.out3File(bwC, "\n");

		GFEPermutation.out3File(bwP, blankst);
		for (int i=0; i<individualPermP.length; i++) {
			double tmpPermP = individualPermP[i]/cd.perm;
			outstP = tmpPermP+"\t";
			GFEPermutation.out3File(bwP, outstP);			
		}
		GFEPermutation.out3File(bwP, "\n");
		outstP = percentilePermP+"\n";
		GFEPermutation.out3File(bwP, outstP);

		return ret;
	}

	/**
	 * Reads all markers for the given index order, sorts the P values and returns their area below
	 * the diagonal.
	 */
	public static double calcStructureArea(Conditions cd, int[] sh) {
		double ret = 0;
		double[] Ps = allP(cd, sh);
		MiscUtilY.bublSortDouble(Ps);
		ret = structureAreaYeqX(Ps);
		return ret;
	}

	/**
	 * Returns {area, plain residual, gap-scaled residual} from one ascending P array, in the index
	 * order that areaStructureAndResid relies on.
	 */
	public static double[] calcStructureAreaAndResid(Conditions cd, int[] sh) {

		double[] ret = {0,0,0};
		double[] Ps = allP(cd, sh);
		MiscUtilY.bublSortDouble(Ps);

		for (int i=0; i<Ps.length; i++) {
		}

		ret[0] = structureAreaYeqX(Ps);

		double[] tmp = GFE_PcalculatorTool.structureAreaResid(Ps);
		ret[1] = tmp[0];
		ret[2] = tmp[1];

		return ret;
	}

	/**
	 * 
	 * @param p is sorted Ps
	 * @return
	 */
	public static double[] structureAreaResid(double[] p) {

		// ret[0] adds span times the distance of each interior point from its neighbours'
		// midpoint; ret[1] adds the same distance weighted by 2*span over the neighbour gap.
		double[] ret = {0,0};
		// span is 1/n, the gap between neighbours if the n P values were evenly spread.
		double span = 1.0/p.length;

		// Centres run from 1 to n-3, so p[n-2] is never a centre. Example n=5,
		// p={0.1,0.2,0.4,...}: at i=1 the midpoint is 0.25, ret[0] += 0.2*0.05 = 0.01, and ret[1]
		// += 0.01*0.4/0.3 ≈ 0.0133.
		for (int i=1; i<p.length-2; i++) {
			double tmpav = (p[i-1]+p[i+1])/2.0;
			double tmpdif = p[i+1]-p[i-1];
			ret[0] = ret[0] + span* Math.abs(p[i]-tmpav);
			// Equal neighbours (within a relative 1e-7, as tied P may differ in the last bits)
			// would divide by zero or blow up, so such points add to ret[0] only.
			if (tmpdif > 1e-7*p[i+1]) {
				// The weight 2*span/tmpdif is 1 when the neighbours are two spans apart and grows
				// as they crowd together.
				ret[1] = ret[1] + span* Math.abs(p[i]-tmpav)* 2.0*span/tmpdif;
			}
		}

		// The endpoint terms are multiplied by 0, so they add nothing; p[1] and p[n-2] are still
		// read, so p needs at least two elements.
		ret[0] = ret[0] + 0* span* (p[0]-(p[1]/3.0));
		if (p[1]!=0) {
			ret[1] = ret[1] + 0 * span* (p[0]-(p[1]/3.0))* 3.0/2.0 *span/(p[1]);
		}

		ret[0] = ret[0] + 0*span* (p[p.length-1]-(2.0+p[p.length-2])/3.0);
		// Keeps the division by 1-p[n-2] away from zero, even though the term is multiplied by 0.
		if (p[p.length-2]!=1.0) {
			ret[1] = ret[1] + 0*span* (p[p.length-1]-(2.0+p[p.length-2])/3.0)* 3.0/2.0 *span/(1-p[p.length-2]);
		}

		return ret;
	}



	/**
	 * Column 0 of each data matrix is the phenotype and columns 1.. are markers; P values from
	 * every file are stored one after another, in file order.
	 */
	public static double[] allP(Conditions cd, int[] sh) {
		// Sized numMarker, so the marker columns across all files must add up to exactly
		// numMarker; fewer leave trailing zeros.
		double[] ret = new double[cd.numMarker];

		int makercounter = 0;
		// Any exception, such as a read failure or a marker count above numMarker, is printed and
		// the partly filled array is returned.
		try {
			for (int i=0; i<cd.infiles.length; i++) {
				double[][] data = new double[0][0];
				// Files are read again on every call, so each permutation rereads all input.
				data = RunStructure.readDatFileIOStringCD(cd.infiles[i], cd);
				for (int j=1; j<data[0].length; j++) {
					ret[makercounter] = alleleP(cd, data, sh, j);
					makercounter++;
				}
			}

			return ret;
		} catch (Exception e) {
			System.out.println(e);
		}

		return ret;
	}

	/**
	 * Like allP, but each marker row is {Fisher P, MakeContingency value}, and mz advances inside
	 * MakeContingency.
	 */
	public static double[][] allPMakeContingency(Conditions cd, int[] sh, MersenneTwisterFast mz) {
		double[][] ret = new double[cd.numMarker][2];

		int makercounter = 0;
		try {
			for (int i=0; i<cd.infiles.length; i++) {
				double[][] data = new double[0][0];
				data = RunStructure.readDatFileIOStringCD(cd.infiles[i], cd);
				for (int j=1; j<data[0].length; j++) {
					ret[makercounter] = allelePMakeContingency(cd, data, sh, j, mz);
					makercounter++;
				}
			}

			return ret;
		} catch (Exception e) {
			System.out.println(e);
		}

		return ret;
	}

	/**
	 * Like allP, but the copied index array is shuffled again before each marker, so every marker
	 * sees its own phenotype assignment.
	 */
	public static double[] allPshuffleMarker(Conditions cd, int[] sh, MersenneTwisterFast mz) {
		double[] ret = new double[cd.numMarker];

		int[] sh2 = MiscUtilY.DeepCopyInt1(sh);

		int makercounter = 0;
		try {
			for (int i=0; i<cd.infiles.length; i++) {
				double[][] data = new double[0][0];
				data = RunStructure.readDatFileIOStringCD(cd.infiles[i], cd);
				for (int j=1; j<data[0].length; j++) {

					PermutationOP.shuffleMZ(sh2, mz);
					ret[makercounter] = alleleP(cd, data, sh2, j);
					makercounter++;
				}
			}

			return ret;
		} catch (Exception e) {
			System.out.println(e);
		}

		return ret;
	}

	/**
	 * Stores four P values per marker one after another, so the result has 4*numMarker entries.
	 */
	public static double[] allPalleleANDgenotype(Conditions cd, int[] sh) {
		double[] ret = new double[cd.numMarker*4];

		int makercounter = 0;
		try {
			for (int i=0; i<cd.infiles.length; i++) {
				double[][] data = new double[0][0];
				data = RunStructure.readDatFileIOStringCD(cd.infiles[i], cd);
				for (int j=1; j<data[0].length; j++) {
					double[] tmp = alleleANDgenotypeP(cd, data, sh, j);
					for (int k=0; k<tmp.length; k++) {
						ret[makercounter] = tmp[k];
						makercounter++;
					}
				}
			}

			return ret;
		} catch (Exception e) {
			System.out.println(e);
		}

		return ret;
	}

	/**
	 * Pairs each test's Fisher P with the matching MakeContingency value; tmp[0] and tmp[1] must
	 * be the same length.
	 */
	public static double[][] allPalleleANDgenotypeMakeContingency(Conditions cd, int[] sh, MersenneTwisterFast mz) {
		double[][] ret = new double[cd.numMarker*4][2];

		int makercounter = 0;
		try {
			for (int i=0; i<cd.infiles.length; i++) {
				double[][] data = new double[0][0];
				data = RunStructure.readDatFileIOStringCD(cd.infiles[i], cd);
				for (int j=1; j<data[0].length; j++) {
					double[][] tmp = alleleANDgenotypePMakeContingency(cd, data, sh, j, mz);
					for (int k=0; k<tmp[0].length; k++) {
						ret[makercounter][0] = tmp[0][k];
						ret[makercounter][1] = tmp[1][k];
						makercounter++;
					}
				}
			}

			return ret;
		} catch (Exception e) {
			System.out.println(e);
		}

		return ret;
	}	
	/**
	 * The four-test version of allPshuffleMarker: one fresh shuffle per marker, shared by that
	 * marker's four tests.
	 */
	public static double[] allPshuffleMarkeralleleANDgenotype(Conditions cd, int[] sh, MersenneTwisterFast mz) {
		double[] ret = new double[cd.numMarker*4];

		int[] sh2 = MiscUtilY.DeepCopyInt1(sh);

		int makercounter = 0;
		try {
			for (int i=0; i<cd.infiles.length; i++) {
				double[][] data = new double[0][0];
				data = RunStructure.readDatFileIOStringCD(cd.infiles[i], cd);
				for (int j=1; j<data[0].length; j++) {

					PermutationOP.shuffleMZ(sh2, mz);
					double[] tmp = alleleANDgenotypeP(cd, data, sh2, j);
					for (int k=0; k<tmp.length; k++) {
						ret[makercounter] = tmp[k];
						makercounter++;
					}
				}
			}

			return ret;
		} catch (Exception e) {
			System.out.println(e);
		}

		return ret;
	}

	/**
	 * Same traversal as allP, using the allele chi-square statistic in place of Fisher's test.
	 */
	public static double[] allPchi(Conditions cd, int[] sh) {
		double[] ret = new double[cd.numMarker];

		int makercounter = 0;
		try {
			for (int i=0; i<cd.infiles.length; i++) {
				double[][] data = new double[0][0];
				data = RunStructure.readDatFileIOStringCD(cd.infiles[i], cd);
				for (int j=1; j<data[0].length; j++) {
					ret[makercounter] = allelePchi(cd, data, sh, j);
					// Each statistic is turned into its P value, the upper tail of the chi-square
					// distribution with 1 degree of freedom, before it is stored.
					ret[makercounter] = Chi2Distribution.upper(1, ret[makercounter]);
					makercounter++;
				}
			}

			return ret;
		} catch (Exception e) {
			System.out.println(e);
		}

		return ret;
	}

	/**
	 * Four chi-square tests per marker, each turned into its P value before it is stored.
	 */
	public static double[] allPchiAlleleANDgenotype(Conditions cd, int[] sh) {
		double[] ret = new double[cd.numMarker*4];

		int makercounter = 0;
		try {
			for (int i=0; i<cd.infiles.length; i++) {
				double[][] data = new double[0][0];
				data = RunStructure.readDatFileIOStringCD(cd.infiles[i], cd);
				for (int j=1; j<data[0].length; j++) {
					double[] tmp = alleleANDgenotypePchi(cd, data, sh, j);
					for (int k=0; k<tmp.length; k++) {
						// P value = upper tail; the 2x3 genotype statistic (k=1) uses 2 degrees of freedom, the others 1.
						tmp[k] = Chi2Distribution.upper(k==1 ? 2 : 1, tmp[k]);
						ret[makercounter] = tmp[k];
						makercounter++;
					}
				}
			}

			return ret;
		} catch (Exception e) {
			System.out.println(e);
		}

		return ret;
	}

	/**
	 * For each marker, shuffles the case and control arrays separately and joins them with
	 * compositsh. Cases stay within the first numCase positions, and each marker gets an
	 * independent shuffle.
	 */
	public static double[] allPmarkerShuffle(Conditions cd, int[] shcase, int[] shcont, MersenneTwisterFast mz) {
		double[] ret = new double[cd.numMarker];

		int[] shcase2 = MiscUtilY.DeepCopyInt1(shcase);
		int[] shcont2 = MiscUtilY.DeepCopyInt1(shcont);

		int makercounter = 0;
		try {
			for (int i=0; i<cd.infiles.length; i++) {
				double[][] data = new double[0][0];
				data = RunStructure.readDatFileIOStringCD(cd.infiles[i], cd);
				for (int j=1; j<data[0].length; j++) {

					PermutationOP.shuffleMZ(shcase2, mz);
					PermutationOP.shuffleMZ(shcont2, mz);

					int[] tmpsh = compositsh(shcase2, shcont2, cd);
					ret[makercounter] = alleleP(cd, data, tmpsh, j);
					makercounter++;
				}
			}

			return ret;
		} catch (Exception e) {
			System.out.println(e);
		}
		return ret;
	}

	/**
	 * Returns {alleleFisher P, MakeContingency value} for marker column j, built from the same
	 * count table.
	 */
	public static double[] allelePMakeContingency(Conditions cd, double[][] data, int[] sh, int j, MersenneTwisterFast mz ) {
		double[] ret = {0,0};

		double[][] table = {{0,0,0,0},{0,0,0,0}};

		// Position i takes its phenotype from row sh[i] and its genotype from row i, so shuffling
		// sh reassigns phenotypes to genotypes. Example: sh={1,0} pairs row 0's genotype with row
		// 1's phenotype.
		for (int i=0; i<sh.length; i++) {
			// Phenotype and genotype codes are compared with exact double equality. A phenotype
			// matching neither DataPhenovalue entry, or a genotype not in cd.regisGeno, adds no
			// count.
			if (data[sh[i]][0]==cd.DataPhenovalue[0]) {
				for (int k=0; k<cd.regisGeno.length; k++) {
					if (data[i][j] == cd.regisGeno[k]) {
						table[0][k] = table[0][k] + 1;
					}
				}
			} else if (data[sh[i]][0]==cd.DataPhenovalue[1]) {
				for (int k=0; k<cd.regisGeno.length; k++) {
					if (data[i][j] == cd.regisGeno[k]) {
						table[1][k] = table[1][k] + 1;
					}
				}
			}
		}

		ret[0] = SingleSNPCalculator.alleleFisher(table);
		ret[1] = MakeContingency.MakeTableAndReturnPFromTable(table, mz);

		return ret;
	}		
	/**
	 * Builds the same case/control table as allelePMakeContingency and returns only the allele
	 * Fisher P value.
	 */
	public static double alleleP(Conditions cd, double[][] data, int[] sh, int j) {
		double ret = 0;

		double[][] table = {{0,0,0,0},{0,0,0,0}};

		for (int i=0; i<sh.length; i++) {
			if (data[sh[i]][0]==cd.DataPhenovalue[0]) {
				for (int k=0; k<cd.regisGeno.length; k++) {
					if (data[i][j] == cd.regisGeno[k]) {
						table[0][k] = table[0][k] + 1;
					}
				}
			} else if (data[sh[i]][0]==cd.DataPhenovalue[1]) {
				for (int k=0; k<cd.regisGeno.length; k++) {
					if (data[i][j] == cd.regisGeno[k]) {
						table[1][k] = table[1][k] + 1;
					}
				}
			}
		}

		ret = SingleSNPCalculator.alleleFisher(table);
		return ret;
	}

	/**
	 * ret[0] holds the four Fisher P values in the order allele, 2x3, dominant, recessive. ret[1]
	 * is replaced by MakeContingency's array, so its length comes from that method.
	 */
	public static double[][] alleleANDgenotypePMakeContingency(Conditions cd, double[][] data, int[] sh, int j, MersenneTwisterFast mz) {
		double[][] ret = {{0,0,0,0},{0,0,0,0}};

		double[][] table = {{0,0,0,0},{0,0,0,0}};

		for (int i=0; i<sh.length; i++) {
			if (data[sh[i]][0]==cd.DataPhenovalue[0]) {
				for (int k=0; k<cd.regisGeno.length; k++) {
					if (data[i][j] == cd.regisGeno[k]) {
						table[0][k] = table[0][k] + 1;
					}
				}
			} else if (data[sh[i]][0]==cd.DataPhenovalue[1]) {
				for (int k=0; k<cd.regisGeno.length; k++) {
					if (data[i][j] == cd.regisGeno[k]) {
						table[1][k] = table[1][k] + 1;
					}
				}
			}
		}

		ret[0][0] = SingleSNPCalculator.alleleFisher(table);
		ret[0][1] = SingleSNPCalculator.gen2x3Fisher(table);
		ret[0][2] = SingleSNPCalculator.domFisher(table);
		ret[0][3] = SingleSNPCalculator.recFisher(table);

		ret[1] = MakeContingency.MakeTableAndReturnPFromTableAlleleAndGenotype(table, mz);

		return ret;
	}
	/**
	 * Returns the four Fisher P values (allele, 2x3 genotype, dominant, recessive) from one table,
	 * all from the same counts.
	 */
	public static double[] alleleANDgenotypeP(Conditions cd, double[][] data, int[] sh, int j) {
		double[] ret = {0,0,0,0};

		double[][] table = {{0,0,0,0},{0,0,0,0}};

		for (int i=0; i<sh.length; i++) {
			if (data[sh[i]][0]==cd.DataPhenovalue[0]) {
				for (int k=0; k<cd.regisGeno.length; k++) {
					if (data[i][j] == cd.regisGeno[k]) {
						table[0][k] = table[0][k] + 1;
					}
				}
			} else if (data[sh[i]][0]==cd.DataPhenovalue[1]) {
				for (int k=0; k<cd.regisGeno.length; k++) {
					if (data[i][j] == cd.regisGeno[k]) {
						table[1][k] = table[1][k] + 1;
					}
				}
			}
		}

		ret[0] = SingleSNPCalculator.alleleFisher(table);
		ret[1] = SingleSNPCalculator.gen2x3Fisher(table);
		ret[2] = SingleSNPCalculator.domFisher(table);
		ret[3] = SingleSNPCalculator.recFisher(table);

		return ret;
	}

	/**
	 * Returns the allele chi-square statistic, not a P value; allPchi converts it with the upper
	 * tail.
	 */
	public static double allelePchi(Conditions cd, double[][] data, int[] sh, int j) {
		double ret = 0;

		double[][] table = {{0,0,0,0},{0,0,0,0}};

		for (int i=0; i<sh.length; i++) {
			if (data[sh[i]][0]==cd.DataPhenovalue[0]) {
				for (int k=0; k<cd.regisGeno.length; k++) {
					if (data[i][j] == cd.regisGeno[k]) {
						table[0][k] = table[0][k] + 1;
					}
				}
			} else if (data[sh[i]][0]==cd.DataPhenovalue[1]) {
				for (int k=0; k<cd.regisGeno.length; k++) {
					if (data[i][j] == cd.regisGeno[k]) {
						table[1][k] = table[1][k] + 1;
					}
				}
			}
		}

		ret = SingleSNPCalculator.allelechi(table);
		return ret;
	}

	/**
	 * Returns four chi-square statistics in the same order as alleleANDgenotypeP;
	 * allPchiAlleleANDgenotype converts them into P values.
	 */
	public static double[] alleleANDgenotypePchi(Conditions cd, double[][] data, int[] sh, int j) {
		double[] ret = {0,0,0,0};

		double[][] table = {{0,0,0,0},{0,0,0,0}};

		for (int i=0; i<sh.length; i++) {
			if (data[sh[i]][0]==cd.DataPhenovalue[0]) {
				for (int k=0; k<cd.regisGeno.length; k++) {
					if (data[i][j] == cd.regisGeno[k]) {
						table[0][k] = table[0][k] + 1;
					}
				}
			} else if (data[sh[i]][0]==cd.DataPhenovalue[1]) {
				for (int k=0; k<cd.regisGeno.length; k++) {
					if (data[i][j] == cd.regisGeno[k]) {
						table[1][k] = table[1][k] + 1;
					}
				}
			}
		}

		ret[0] = SingleSNPCalculator.allelechi(table);
		ret[1] = SingleSNPCalculator.chi2x3(table);
		ret[2] = SingleSNPCalculator.domchi(table);
		ret[3] = SingleSNPCalculator.recchi(table);

		return ret;
	}

	/**
	 * Bin index is (int)(|a-b|*sep). Inputs must lie in [0,1]; a distance of exactly 1 falls in
	 * bin sep, hence sep+1 bins. Example: sep=100 with 0.12 and 0.455 gives 33.5, truncated to bin
	 * 33.
	 */
	public static int[] distanceHistP(double[] ps, int sep) {		
		int[] ret = new int[sep+1];
		int numpairs = ps.length*(ps.length-1)/2;
		for (int i=0; i<ps.length; i++) {
			for (int j=i+1; j<ps.length; j++) {
				double tmp = Math.abs(ps[i]-ps[j]);
				int tmpInt = (int)(tmp*sep);
				ret[tmpInt]++;
			}
		}

		return ret;
	}

	/**
	 * Sorts a copy so the caller's array keeps its order, then returns the area.
	 */
	public static double structureAreaYeqXbeforeSort(double[] ps) {

		double[] tmp = MiscUtilY.DeepCopyDouble1(ps);
		MiscUtilY.bublSortDouble(tmp);

		double ret = structureAreaYeqX(tmp);

		return ret;
	}	

	/**
	 * Uses midpoints (i+0.5)/n as the expected uniform quantiles and passes them to structureArea.
	 */
	public static double structureAreaYeqXBkup(double[] ps) {

		double span = 1.0/ps.length;
		double[] mids = new double[ps.length];
		for (int i=0; i<mids.length; i++) {
			mids[i] = span * (i+0.5);
		}

		double ret = structureArea(ps, mids);
		return ret;
	}

	/**
	 * 0.5 minus a left-rectangle sum of ps*span, with half of the last rectangle added back. The
	 * input must be sorted and non-empty.
	 */
	public static double structureAreaYeqXbkup(double[] ps) {
		double span = 1.0/ps.length;

		double ret = 0.5;
		for (int i=0; i<ps.length; i++) {
			ret = ret - ps[i]*span;
		}
		ret = ret + ps[ps.length-1]*span/2.0;
		return ret;
	}

	/**
	 * Places the n sorted values span = 1/(n+1) apart and subtracts their summed area, plus a
	 * half-span term, from 0.5. Example: {0.25,0.5,0.75} gives 0.375+0.125, so the area is 0;
	 * {0,0,0} gives 0.375. Small P values give positive areas.
	 */
	public static double structureAreaYeqX(double[] ps) {
		double span = 1.0/(ps.length+1);
		double ret = 0;
		for (int i=0; i<ps.length; i++) {
			ret = ret + ps[i]*span;
		}
		ret = ret + span/2.0;
		ret = 0.5-ret;
		return ret;
	}

	/**
	 * Trapezoid sum of the gaps mids-ps with width 1/n, plus a half-weighted end term; positive
	 * when the P values lie below the expected quantiles.
	 */
	public static double structureArea(double[] ps, double[] mids) {
		double ret = 0;
		double span = 1.0/ps.length;
		for (int i=1; i<ps.length; i++) {
			ret = ret + span*( (mids[i-1]-ps[i-1])+(mids[i]-ps[i]) )/2.0 ;
		}

		ret = ret+ (span/2.0)*((mids[0]-ps[0])/2.0+(mids[ps.length-1]-ps[ps.length-1])/2.0);

		return ret;
	}
}
