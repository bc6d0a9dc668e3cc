/*
 * Compares two testing schemes by the mean minimum chi-square p-value when three samples have no
 * true difference: each sample against the last only, or those pairs plus the first two samples
 * merged against the last. Each repeat simulates 1000 markers with Hardy-Weinberg genotype counts,
 * keeps both minima across markers, and prints them. The end prints their means beside the test
 * counts and 1/(n+1), the expected minimum of n independent uniform p-values.
 */
package lorveNex;

import WelraVia.Chi;
import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;

public class lorveNex_4 {

	
	public static void main(String args[]) {
		
		
		int repeat = 1000;
		
		double accumP = 0;
		double accumPX = 0;
		
		int[] numS = {100,100,100};//three categories
		int numM = 1000;
		int x = 10000000;
		int seed = (int)(Math.random()*x);
		MersenneTwisterFast mz = new MersenneTwisterFast(seed);
		
		
		
		double[][] cntX = new double[numS.length][3];
		double[][][] cnt2X = new double[numS.length-1][2][3];
		double[][][] cnt3X = new double[1][2][3];

		
		
		
		for(int y = 0; y < repeat; y++) {
			double min = 1;
			double minX = 1;
			
			for(int i = 0; i < numM; i++) { //num of markers
				
				double af = 0.2 + 0.6*mz.nextDouble(); 
				double[][] cnt = new double[numS.length][3];
				double[][][] cnt2 = new double[numS.length-1][2][3];
				double[][][] cnt3 = new double[1][2][3];
				
	
				double[] AFL = {af*af, (1-(1-af)*(1-af))  , 1};
				
				for(int j = 0; j < numS.length; j++) { //sample
					for(int k = 0; k < numS[j]; k++) { //population
						double r = mz.nextDouble();
						for(int l = 0; l < AFL.length; l++) {
							if(r < AFL[l]) {
								cnt[j][l]++;
								
								break;
							}
						}
					}
				}
				

				
				
				//each sample paired with the last one, 2x3.
				for(int j = 0; j < numS.length-1; j++) { //sample
					cnt2[j][0] = MiscUtilY.DeepCopyDouble1(cnt[j]);
					cnt2[j][1] = MiscUtilY.DeepCopyDouble1(cnt[numS.length-1]);
				}

				//first two samples merged against the last one.
				cnt3[0][0][0] = cnt[0][0]+cnt[1][0];
				cnt3[0][0][1] = cnt[0][1]+cnt[1][1];
				cnt3[0][0][2] = cnt[0][2]+cnt[1][2];
				cnt3[0][1] = MiscUtilY.DeepCopyDouble1(cnt[numS.length-1]);
				
				
				//test
				
				//chi-square
				double chiN = Chi.chi(cnt);
				int df = (numS.length-1)*2;
				ChiSquaredDistributionImpl c = new ChiSquaredDistributionImpl(df);
				
				// Every 2x3 table has (2-1)*(3-1)=2 degrees of freedom, so the pairwise and merged
				// tests share this distribution.
				int df2 = 2;
				ChiSquaredDistributionImpl c2 = new ChiSquaredDistributionImpl(df2);
				
				// If cumulativeProbability throws, the remaining tests of this marker are skipped
				// and both minima keep their values so far.
				try {
				
				for(int j = 0; j < cnt.length; j++) {
					for(int k = 0; k < cnt[j].length; k++) {
					}
				}	
				double PN = 1-c.cumulativeProbability(chiN);
				
				double minP = 1;
				double minPN = 1;
				
				for(int j = 0; j < cnt2.length; j++) {
					double chi2 = Chi.chi(cnt2[j]);
					double p2 = 1-c2.cumulativeProbability(chi2);
					// min sees only the pairwise tests, while minX sees these and the merged test
					// below.
					if(min > p2) {
						min = p2;
					}
					if(minX > p2) {
						minX = p2;
					}
					
					if(minP > p2) {
						minP = p2;
					}
				}
				
				for(int j = 0; j < cnt3.length; j++) {
					double chi3 = Chi.chi(cnt3[j]);
					double p2 = 1-c2.cumulativeProbability(chi3);
					
					if(minX > p2) {
						minX = p2;
					}
					
					if(minP > p2) {
						minP = p2;
					}
				}
				
				
				} catch (MathException e) {
				}
				
				
			}
			
			System.out.print(min+"\t"+minX+"\n");
			accumP += min;
			accumPX += minX;
			
		}
		
		accumP /= repeat;
		accumPX /= repeat;
		
		// With 2 pairwise tables and 1 merged table over 1000 markers, numtest is 2000 and
		// numtestX is 3000, so expaccumP is 1/2001 and expaccumPX is 1/3001.
		int numtest = cnt2X.length*numM;
		int numtestX = (cnt2X.length+cnt3X.length)*numM;
		
		double expaccumP = 1/ (double)( cnt2X.length*numM+1);
		double expaccumPX = 1/ (double)( (cnt2X.length+cnt3X.length)*numM+1);
		
		
		System.out.println(accumP+"\t"+numtest+"\t"+expaccumP+"\t"+accumPX+"\t"+numtestX+"\t"+expaccumPX);
	}
	

}
