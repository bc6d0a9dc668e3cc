/*
 * Computes two statistics from a 2x3 table of genotype counts with two groups as rows. One is a
 * chi-square of fit to a single Hardy–Weinberg model pooled over both rows. The other, hweTrendP,
 * is an exact value that combines Hardy–Weinberg and a test of the table. main repeatedly draws an
 * allele frequency in [0.1, 0.9] and samples 100 individuals per row, scanning genfr as a
 * cumulative distribution. It then prints the counts, the chi-square with its 3-df upper tail,
 * hweTrendP and the p-values of the selected tests that the constructor stores in ps.
 */
package lorriLix;

import RenreDor.SingleSNPtest4;

import WelraVia.Chi2Distribution;
import WelraVia.Fisher;
import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;

public class LorriLix {
	public int[][] data;
	public double hweTrendP;
	int[] testtypes;
	double[] ps;
	
	
	public static void main(String[] args) {
		int numiter = 100;
		int y = 100;
		
		MersenneTwisterFast mz = new MersenneTwisterFast();
		for(int x=0; x < numiter; x++){
			
			double af = 0.1 + 0.8 * mz.nextDouble();
			double[] genfr = {af*af, 2*af*(1-af), (1-af)*(1-af)};
			genfr = MiscUtilY.accumstandard(genfr);
			int[][] data;
			
			data = new int[2][3];
			
			for(int i=0; i<y; i++){
				double r2 = mz.nextDouble();
				for(int k=0; k<genfr.length; k++){
					if(r2 <= genfr[k]){
						data[0][k]++;
						break;
					}
				}
			}
			
			for(int i=0; i<y; i++){
				double r2 = mz.nextDouble();
				for(int k=0; k<genfr.length; k++){
					if(r2 <= genfr[k]){
						data[1][k]++;
						break;
					}
				}
			}
			
			for(int i=0; i<data.length; i++){
				for(int j=0; j<data[i].length; j++){
					System.out.print(data[i][j] + "\t");
				}
			}
			// Constructing the object runs every exact computation, so hte.hweTrendP and hte.ps
			// are ready to print.
			LorriLix hte = new LorriLix(data);
			double chihweCaseCont = chiHWEandCaseCont(data);
			int df = 3;
			ChiSquaredDistributionImpl csdi = new ChiSquaredDistributionImpl(df);
			double value = Chi2Distribution.upper(df, chihweCaseCont);
			
			System.out.print("chi"+"\t"+chihweCaseCont+"\t"+value+"\t");
			System.out.print("htw.p="+"\t"+hte.hweTrendP+"\t");
			for(int i=0; i<hte.ps.length; i++){
				System.out.print( hte.ps[i] + "\t");
			}
			System.out.print("\n");
		}
	}
	
	/**
	 * Pools both rows to estimate the first allele's frequency. For column totals 30, 50 and 20
	 * out of 100 this gives af = (30 + 25) / 100 = 0.55. Each row's total is then split by af²,
	 * 2af(1−af) and (1−af)², and (obs−exp)²/exp is summed over all six cells.
	 */
	public static double chiHWEandCaseCont(int[][] counts){
		double ret=0.0;
		
		int[] lmarg = {
			counts[0][0]+counts[0][1]+counts[0][2],
			counts[1][0]+counts[1][1]+counts[1][2],
		};
		int[] cmarg = {
				counts[0][0]+counts[1][0],
				counts[0][1]+counts[1][1],
				counts[0][2]+counts[1][2]
		};
		int total = lmarg[0]+lmarg[1];
		double af = (cmarg[0]+cmarg[1]/2.0)/total;
		
		double[][] exp = new double[2][3];
		exp[0][0] = af*af*lmarg[0];
		exp[0][1] = 2*af*(1-af)*lmarg[0];
		exp[0][2] = (1-af)*(1-af)*lmarg[0];
		exp[1][0] = af*af*lmarg[1];
		exp[1][1] = 2*af*(1-af)*lmarg[1];
		exp[1][2] = (1-af)*(1-af)*lmarg[1];
		for(int i=0; i<counts.length; i++){
			for(int j=0; j<counts[i].length; j++){
				ret=ret+(counts[i][j]-exp[i][j])*(counts[i][j]-exp[i][j])/exp[i][j];
			}
		}
		return ret;
		
	}
	
	
	public LorriLix(int[][] counts) {
		// Entry 0 stays 0, entries 1 to 11 equal their index and entry 12 is 14. ps is sized to
		// match, then replaced by the result of SingleSNPtest4.
		int[] types = new int[13];
		types[1] = 1;
		types[2] = 2;
		types[3] = 3;
		types[4] = 4;
		types[5] = 5;
		types[6] = 6;
		types[7] = 7;
		types[8] = 8;
		types[9] = 9;
		types[10] = 10;
		types[11] = 11;
		types[12] = 14;  
		testtypes = types;
		ps = new double[testtypes.length];
		this.data = MiscUtilY.DeepCopyInt2(counts);
		int sum = 0;          // total number of individuals
		int [] lmarg = new int[counts.length];
		int [] da = new int[counts[0].length];
		
		for(int i=0; i < data.length; i++){
			for(int j=0; j<data[i].length; j++){
				sum += data[i][j];
				lmarg[i] += data[i][j];
				da[j] += data[i][j];
			}
		}
		
		// s is used as a table of log factorials indexed up to 2·sum, which covers every allele
		// count that can occur.
		double[] s = Fisher.serialLogfact(sum*2);

		ps = SingleSNPtest4.PforSelectedTestsOriginal2(data, s, testtypes);

		
		// For column totals 30, 50 and 20, allele = 110 of the 200 alleles, so p1 = 0.55.
		int allele = 2*da[0] + da[1];    // count of the first allele
		double p1 = allele / (2.0 * sum);
		
		double[] genp = new double[3];
		genp[0] =  p1 * p1 ;
		genp[1] = 2 * p1 * (1-p1);
		genp[2] = (1-p1) * (1-p1);
		
		double exp0 = genp[0] * sum ;
	
		boolean less = true;
		
		if(da[0] > exp0){
			less = false;
		}
		
		double ret;
		ret= 1;
		
		double total = 0.0;
		double hweexact = Fisher.hweFisherAbecasisSerialLog(da, s);
		// Log of the observed table's probability given its row and column margins (row! and
		// column! over n! and each cell!). Adding the log of hweexact, the value returned for the
		// pooled genotype counts, makes it the joint log probability that serves as the cutoff.
		double lnP2x3 = 	s[lmarg[0]]+s[lmarg[1]]+s[da[0]]+s[da[1]]+s[da[2]]-(s[sum]+s[(data[0][0])]+s[data[0][1]]+s[data[0][2]]+s[data[1][0]]+s[data[1][1]]+s[data[1][2]]);
		lnP2x3 = lnP2x3 + Math.log(hweexact);
		double combin0 = s[sum]+s[allele]+s[sum*2 -allele]-(s[da[0]]+s[da[1]]+s[da[2]]+s[sum*2]);
		double  b= Math.exp(combin0+da[1]*Math.log(2));
		
			boolean evenodd = true;   //true == even number of heterozygotes
			
			if(da[1]%2 ==1){
				evenodd = false;
			}
			
			// With the allele total fixed, allele = 2·g1 + het, so every candidate heterozygote
			// count shares the parity of da[1]. Stepping by 2 from the observed count or from
			// minhetero keeps g1 and g3 whole numbers.
			int minhetero= 0;
			int maxhetero = Math.min(allele, sum*2-allele);
			
			if(evenodd){
				minhetero = 0;
			}else{
				if(!evenodd){
					minhetero = 1;
				}
			}
			
			int g2, g1, g3;
			double lnP2;
			double combin;
			
			int here = sum + 1;

			
			
			EachGenotype:{
			for(int i=da[1]; i<= maxhetero; i=i+2){
				g1 = (allele - i)/2;	 	//homozygotes of the first allele
				g2 = i;				     //heterozygotes
				g3 = sum - (allele + i)/2;  //homozygotes of the second allele
				// lnP2 is the log Hardy–Weinberg probability of genotypes (g1, g2, g3) given the
				// allele count. For sum = 3 and allele = 3, het = 1 gives 3!·3!·3!·2/(1!·1!·1!·6!)
				// = 0.6 and het = 3 gives 216·8/(3!·6!) = 0.4, which sum to 1.
				combin = s[sum]+s[allele]+s[sum*2 -allele]-(s[g2]+s[g1]+s[g3]+s[sum*2]);
				lnP2 = combin+i*Math.log(2);
				
				// When this genotype split alone is more probable than the cutoff, its tables are
				// scored one by one. Each j in Fisher.minmaxA's range is passed to
				// Fisher.prPerAhwe and weighted by exp(lnP2). Otherwise every table under it has a
				// joint probability no larger than exp(lnP2), which is itself at most the cutoff,
				// so the whole exp(lnP2) is added.
				if(lnP2 > lnP2x3){
					int[][] m = {{lmarg[0], lmarg[1],sum},{g1,g2,g3}};   			//{ {row margins, total}, {genotype counts}}
					
					int[] minmaxA = Fisher.minmaxA(data, m);
					double lnpr = lnP2x3;
					for(int j=minmaxA[0]; j<=minmaxA[1]; j++){
						double tmp = Fisher.prPerAhwe(j, counts, m, lnpr, s);
						hweTrendP = hweTrendP + tmp * Math.exp(lnP2);
					}
				}
				else{
					double tmp = Math.exp(lnP2);
					hweTrendP += tmp;
				}
			}
			
			
				// Covers the heterozygote counts below the observed one, down to minhetero. The
				// first loop covers da[1] up to maxhetero, so each count of matching parity is
				// visited once, and hweTrendP accumulates from its default of 0.
				for(int i=da[1]-2; i>=minhetero; i=i-2){
					g1 = (allele - i)/2;
					g2 = i;
					g3 = sum - (allele + i)/2;
					combin = s[sum]+s[allele]+s[sum*2 -allele]-(s[g2]+s[g1]+s[g3]+s[sum*2]);
					lnP2 = combin+i*Math.log(2);
					if(lnP2 > lnP2x3){
						int[][] m = {{lmarg[0], lmarg[1],sum},{g1,g2,g3}};
						
						int[] minmaxA = Fisher.minmaxA(data, m);
						double lnpr = lnP2x3;
						for(int j=minmaxA[0]; j<=minmaxA[1]; j++){
							double tmp = Fisher.prPerAhwe(j, counts, m, lnpr, s);
							hweTrendP = hweTrendP + tmp * Math.exp(lnP2);
						}
					}
					else{
						double tmp = Math.exp(lnP2);
						hweTrendP += tmp;
					}
				}
			}

		}
		
	}
