/*
 * Simulates random samples of unphased genotypes from a fixed set of 0/1 haplotypes and measures
 * how well a chi-square test on diplotypes matches its expected degrees of freedom. Each
 * repetition numbers every ordered haplotype pair and merges pairs whose summed genotypes
 * coincide. It then draws random haplotype frequencies and samples nsample pairs, and sums
 * (observed-expected)^2/expected over the merged patterns. After all repetitions, the median
 * statistic is converted to upper-tail p-values for degrees of freedom near nh(nh-1)/2 minus the
 * number of merged patterns.
 */
package norroTia;

import WelraVia.Chi2Distribution;
import WelraVia.MiscUtilY;

public class LDepsilonRkComp {
//Eij = (Ni * Nj)/N, Ni: half-counts of haplotype i
//X2 = Sum_i,j ((Nij - Eij)^2/Eij)
//df = (nhap * (nhap - 1 ))/2 - numdup
	public static void main(String[] args){
		// Also the divisor N in the expected counts, since each sampled pair adds two half-counts.
		int nsample = 1000; //number of sample, n
		int[][] htype = new int[][]{
				{0,0,0,0,0},
				{0,1,0,1,0},
				{1,0,1,0,1},
				{1,1,1,1,0},
				{0,0,1,1,1},
				{0,1,1,1,0},
				{1,1,1,1,1}
		};//haplotype
		htype = new int[][]{
				{0,0,0,0,0},
				{1,1,1,1,1}
		};//haplotype
		htype = new int[][]{
				{0,0,0,0,0,0,0,0,0},
				{1,1,1,1,1,1,1,1,1},
				{0,1,1,1,0,0,0,0,0}
		};//haplotype
		htype = new int[][]{
				{0,0,0,0,0},
				{0,0,0,0,1},
				{0,0,0,1,1},
				{0,0,1,1,1},
				{0,1,1,1,1},
				{1,1,1,1,1},
				{1,1,0,0,0},
				{1,0,0,0,1},
				{0,1,1,1,0},
				{0,1,0,1,0},
				{1,0,1,0,1},
		};//haplotype
		// Only this last assignment reaches the simulation; rows 4 and 5 are identical haplotypes.
		htype = new int[][]{
				{0,0,0,0,0},
				{1,1,1,1,1},
				{0,0,0,0,1},
				{0,0,1,1,1},
				{1,1,0,0,0},
				{1,1,0,0,0},
		};//haplotype
		int[][] htypeThreeSnp = new int[][]{
				{0,0,0},
				{1,1,1},
				{0,1,0},
				{0,1,1},
				{1,0,0},
		};//haplotype, three SNPs (unused)
		// Every row is taken to have the length of row 0.
		int ns = htype[0].length;
		int[][] diplotypepattern;//diplotypepattern[i][j] = pattern number of haplotype pair (i,j)
		int nh = htype.length;
		// For the six haplotypes above this is 6*5/2 = 15.
		int numhet = (nh * (nh - 1))/2; //number of dihaplotype, excluding hap homo dipl.
		int minus = 0;//number of diplotype patterns shared by two or more haplotype pairs
		int[] duphistogram = new int[0];
		// Odd, so the sorted results have a single middle element.
		int repeat = 10001;
		double chisq = 0;
		double[] chivalue = new double[repeat];
		// The pattern table is rebuilt every pass from the same htype; only the frequencies and
		// the sample change.
		for(int x = 0; x < repeat; x++){
		diplotypepattern = new int[nh][nh];
		int counter = 0;
		for(int i = 0; i < nh; i++){
			for(int j = 0; j < nh; j++){
				diplotypepattern[i][j] = counter;
				counter++;
			}
		}
		// For each pair i<j, every pair l<m with the same summed genotype gets (i,j)'s current
		// number. So all such pairs end up with the number of the first matching pair in row
		// order.
		for(int i = 0; i < nh; i++ ){//searching for duplicate
			for(int j = i + 1; j < nh; j++){
				int[] diplotype = new int[ns];//diplotype
				for(int k = 0; k < ns; k++){
					diplotype[k] = htype[i][k] + htype[j][k];
				}
				for(int l = 0; l < nh; l++ ){//The diplotype pattern that is compared with the above diplotype pattern
					for(int m = l + 1; m < nh; m++){
						int[] diplotype2 = new int[ns];//diplotype
						for(int k = 0; k < ns; k++){
							diplotype2[k] = htype[l][k] + htype[m][k];
						}
						boolean same = true;
						for(int k = 0; k < ns; k++){
							if(diplotype[k] != diplotype2[k]){
								same = false;
								// Setting k to ns ends the comparison at the first differing site.
								k = ns;
							}
						}
						if(same) diplotypepattern[l][m] = diplotypepattern[i][j];
					}
				}
			}
		}
		// Mirrors the upper triangle so that (j,i) and (i,j) count toward the same pattern.
		for(int i = 0; i < nh; i++){
			for(int j = 0; j < i; j++){
				diplotypepattern[i][j] = diplotypepattern[j][i];
			}
		}
		
		//The diplotype pattern number of each haplotype pair
		if(x == 0){
			System.out.println("known-unknown\ufffd\u0389\ufffd\ufffds\ufffd\ufffd");
			for(int i = 0; i < nh; i++){
				for(int j = 0; j < nh; j++){
					System.out.print(diplotypepattern[i][j] + "\t");
				}
				System.out.println();
			}
		}
		
		double[] obshapcount =new double[nh];//number of haplotype observed
		// Pattern numbers run from 0 to nh*nh-1, so one slot per possible number; unused slots
		// stay 0.
		double[] observe = new double[(int)Math.pow((double)nh, 2)];//observed
		double[] exp = new double[observe.length];//expected
		int[] typeduplcount = new int[observe.length];//number of haplotype pairs sharing each diplotype pattern
		int[][] obscount = new int[nh][nh];
		double[][] expcount = new double[nh][nh];
		
		double[] hf = new double[nh];//haplotype frequencies
		for(int i = 0; i < hf.length; i++) hf[i] = Math.random();
		// Turns the random weights into cumulative bounds ending near 1 for inverse-CDF sampling.
		double[] achf = accumstandard(hf);
		double r1,r2;//random number
		int hap1,hap2;//haplotype identified by a random number
		for(int i = 0; i < nsample; i++){
			r1 = Math.random();
			r2 = Math.random();
			hap1 = 0;
			hap2 = 0;
			for(int j = 0; j < hf.length; j++){
				// Picks the first bound above r1. If rounding leaves r1 above every bound, hap1
				// stays 0.
				if(r1 < achf[j]){
					hap1 = j;
					j = hf.length; 
				}
			}
			for(int j = 0; j < hf.length; j++){
				if(r2 < achf[j]){
					hap2 = j;
					j = hf.length; 
				}
			}
			obscount[hap1][hap2]++;
			// Each pair adds half to each of its haplotypes, so the half-counts total nsample.
			obshapcount[hap1] = obshapcount[hap1] + 0.5;
			obshapcount[hap2] = obshapcount[hap2] + 0.5;
		}
		for(int i = 0; i < nh; i++){
			for(int j = 0; j < nh; j++){
				// Eij = Ni*Nj/N; for example, Ni=250, Nj=100 and N=1000 give 25.
				expcount[i][j] = (obshapcount[i] * obshapcount[j])/(double)nsample;
			}
		}
		for(int i = 0; i < diplotypepattern.length; i++){
			for(int j = 0; j < diplotypepattern[i].length; j++){
				observe[diplotypepattern[i][j]] += obscount[i][j];
				exp[diplotypepattern[i][j]] += expcount[i][j];
			}
		}
		
		for(int i = 0; i < diplotypepattern.length; i++){
			// Only pairs with j>=i are counted, so each unordered pair adds once to its pattern.
			for(int j = i; j < diplotypepattern[i].length; j++){
				typeduplcount[diplotypepattern[i][j]]++;
			}
		}
		int max = 0;
		for(int i = 0; i < typeduplcount.length; i++){
			if(typeduplcount[i] > max) max = typeduplcount[i];
		}
		duphistogram = new int[max+1];
		for(int i = 0; i < typeduplcount.length; i++){
			// duphistogram[c] is how many pattern numbers are shared by exactly c pairs; index 0
			// counts unused numbers.
			duphistogram[typeduplcount[i]]++;
		}
				
		chisq = 0;
		for(int i = 0; i < observe.length; i++){
			// Unused pattern numbers have zero expectation and are skipped.
			if(exp[i] != 0) chisq += ((observe[i]-exp[i])*(observe[i]-exp[i]))/exp[i];
			if(x == 0){
				if(i == 0) System.out.println("unknown diplotype\ufffd\u028a\u03d1\ufffd\ufffdx\ufffd\ufffd\ufffd\u0182\ufffd\ufffd\u030a\ufffd\u0492l");
				System.out.print(observe[i] + "\t" + exp[i] + "\n");
			}
		}
		
		if(x == 0){
			System.out.println("nh\t" + nh);
			System.out.println("\ufffd\u0389\ufffd\ufffd\ufffd\ufffd\ufffdphase-known dipl.\ufffd\ufffd\ufffd\u0282\ufffdphase-unknown dipl.\ufffd\ufffd");
			System.out.println("0\t1\t2\t...");
			for(int j = 0; j < duphistogram.length; j++){
				// Runs only on the first pass, so minus counts each pattern shared by two or more
				// pairs once.
				if(j > 1) minus += duphistogram[j];
				System.out.print(duphistogram[j] + "\t");
			}
		}
		chivalue[x] = chisq;
		}//Repeat end
		MiscUtilY.bublSortDouble(chivalue);
		System.out.println();
		System.out.println("No.het\t" + numhet);
		System.out.println("numdup\t" + minus);
		int dfquestion = numhet - minus;
		System.out.println("dfquestion\t" + dfquestion);
		// With repeat 10001 this is index 5000 of the sorted values.
		int medium = (repeat-1)/2;
		System.out.println(chivalue[medium]);
		// Clamps the df range to 1..100 around dfquestion.
		int mindf = Math.max(1, dfquestion-4);
		int maxdf = Math.min(100, dfquestion+4);
		System.out.println("df\tp");
		for(int i = mindf; i <= maxdf; i++){
			// Upper-tail probability of the median statistic; the row for dfquestion is marked
			// with '*'.
			double p = WelraVia.Chi2Distribution.upper(i, chivalue[medium]);
			System.out.print(i + "\t" + p + "\t");
			if(i == dfquestion) System.out.print("*");
			System.out.println();
		}
	}
	/**
	 * Divides values by their sum in place, then returns running totals; {1,3} becomes {0.25,0.75}
	 * and returns {0.25,1.0}. A zero sum gives NaN, and an empty array fails at ret[0].
	 */
	public static double[] accumstandard(double[] values){
		double sum = 0;
		int i;
		for(i = 0; i < values.length; i++){
			sum += values[i];
		}
		for(i = 0; i < values.length; i++){
			values[i] = values[i]/sum;
		}
		double[] ret = new double[values.length];
		ret[0] = values[0];
		for(i = 1; i < values.length; i++){
			ret[i] = ret[i-1] + values[i];
		}
		return ret;
	}
}
