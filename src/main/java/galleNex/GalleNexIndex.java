package galleNex;

import WelraVia.MiscUtilY;

public class GalleNexIndex {
	
	
	/**
	 * haplotype.データの進化系統について、同じ(高い連鎖不平衡の関係にある)
	 * SNPsはLDinflationIndexは高くなり、逆に無関係なSNPsとは低くなる。
	 * @param h haplotypedata. "SNP's type on a haplotype". 
	 * [haplotypeType][SNP's type] 
	 * @param f Frequency of haplotypeTupe.
	 * @return a LD inflation index 
	 */
	public static double[] GalleNexIdex(int[][] h, double[] f){
		
		// Every SNP starts at 1.0, and each polymorphic pair then adds to both of its SNPs.
		double[] ret = new double[h[0].length];
		
		for(int i = 0; i < ret.length; i++){
			ret[i] = 1.0;
		}
		
		//Compute allele frequency at each SNP
		
		double[][] p = new double[h[0].length][2];
		double[] tmpf = MiscUtilY.DeepCopyDouble1(f);
		MiscUtilY.standard(tmpf);
		for(int i = 0; i < h.length; i++){
			for(int j = 0; j < h[i].length; j++){
				// Entries of h must be 0 or 1; any other value indexes outside p[j] and throws.
				p[j][h[i][j]] += tmpf[i];
			}
		}
		
		//Compute the GalleNex
		for(int i = 0; i < h[0].length; i++){
			for(int j = i+1; j < h[0].length; j++){
				double[] four = new double[4];
				for(int k = 0; k < h.length; k++){
					// The cell index is 2 * h[k][i] + h[k][j] for 0/1 alleles.
					int type = 0;
					if(h[k][i] == 0){
						if(h[k][j] == 1){type = 1;}
					}else{
						if(h[k][j] == 0){type = 2;}
						else{type = 3;}
					}
					four[type] += tmpf[k];
				}
				// A monomorphic SNP would zero the Rsq denominator and these divisors, so such
				// pairs add nothing.
				if(p[i][0] > 0.0 && p[i][1] > 0.0 && p[j][0] > 0.0 && p[j][1] > 0.0){
					double rsq = Rsq(four);
					// With rsq = 1, a p product of 0.25 at i and 0.09 at j, i gains 2.78 and j
					// gains 0.36.
					ret[i] += rsq * p[i][0] * p[i][1] / (p[j][0] * p[j][1]);
					ret[j] += rsq * p[j][0] * p[j][1] / (p[i][0] * p[i][1]);
				}
			}
		}
		
		return(ret);
	}
	
	
	/**
	 * Calculate Rsquared
	 * @param hf hf[0] = p ( a = A and b = B),
	 * hf[1] = ( a = A and b = b).
	 * hf[2] = ( a = a and b = B).
	 * hf[3] = ( a = a and b = b).
	 */
	public static double Rsq(double[] hf){
		double[] af = new double[2];
		af[0] = hf[0] + hf[1];
		af[1] = hf[0] + hf[2];
		// D squared over the product of allele variances; hf = {0.5, 0, 0, 0.5} gives 0.0625 /
		// 0.0625 = 1.
		double ret = (hf[0] * hf[3] - hf[1] * hf[2]) * (hf[0] * hf[3] - hf[1] * hf[2])
					/ (af[0] * (1.0 - af[0]) * af[1] * (1.0 - af[1]));
		return(ret);
	}
	
	/**
	 * Calculate r, the signed square root of Rsquared
	 * @param hf hf[0] = p ( a = A and b = B),
	 * hf[1] = ( a = A and b = b).
	 * hf[2] = ( a = a and b = B).
	 * hf[3] = ( a = a and b = b).
	 */
	public static double SqRootRsq(double[] hf){
		double[] af = new double[2];
		af[0] = hf[0] + hf[1];
		af[1] = hf[0] + hf[2];
		double ret = (hf[0] * hf[3] - hf[1] * hf[2])
					/ Math.sqrt(af[0] * (1.0 - af[0]) * af[1] * (1.0 - af[1]));
		return(ret);
	}
	
	

}
