/*
 * Holds a sample-by-marker matrix of genotype codes, either copied from a caller's array or
 * simulated under random mating from per-population allele frequencies. gen[sample][marker] is the
 * state other classes read, with nsample and nmarker as its dimensions.
 */
package FenviNix;

import WelraVia.MiscUtilY;

public class GenotypeData {
	public int[][] gen; 
	public int nsample;
	public int nmarker;
	public int[] genid = {1,2,3};
	public int[] phenotype; 
	public int[] markerloc;
	
	public GenotypeData(int[][] gen_){
		this.gen = MiscUtilY.DeepCopyInt2(gen_);
		this.nsample = gen.length;
		// Dimensions come from row 0, so an empty array throws and equal row lengths are assumed.
		this.nmarker = gen[0].length;
	}
	
	//Create genotype data at random-------------------------------------------------------
	public GenotypeData(int maketype, int nmarker_, int nsample_, int numpop, double[][] afsub, double[] popfrac){
		this.nmarker = nmarker_;
		this.nsample = nsample_;
		// Java fills this with zeros, which remain for any maketype other than 1.
		this.gen = new int[this.nsample][this.nmarker];
		//af-->gen freq
		//afsub[nmarker][numpop]
		//IF maketype = 1 
		//gen is simply random mating among individuals
		if(maketype == 1){
			double[][][] genfreq = new double[nmarker][numpop][3];
			for(int i = 0; i < nmarker; i++){
				for(int j = 0; j < numpop; j++){
					genfreq[i][j][0] = afsub[i][j]*afsub[i][j];
					// Cumulative thresholds: p = 0.6 gives {0.36, 0.84, 1.0}.
					genfreq[i][j][1] = 2.0*afsub[i][j]*(1.0-afsub[i][j]) + genfreq[i][j][0];
					genfreq[i][j][2] = 1.0;
				}
			}
			for(int i = 0; i < nsample; i++){
				// The population index is uniform over 0 to numpop - 1.
				int popid = (int) (Math.random() * (double) numpop);
				for(int j = 0; j < genfreq.length; j++){
					//one draw per marker, compared against the cumulative genotype frequencies
					double rand2 = Math.random();
					for(int k = 0; k < genfreq[j][popid].length; k++){
						// The first threshold at or above the draw picks the genotype: with {0.36,
						// 0.84, 1.0}, a draw of 0.5 gives genotype 1.
						if(rand2 <= genfreq[j][popid][k]){
							this.gen[i][j] = k;
							break;
						}
					}
				}
			}
		}

	}

	public static void PrintGenotypeData(GenotypeData g, String sep1, String sep2){
		for(int i = 0; i < g.gen.length; i++){
			String st = "";
			for(int j = 0; j < g.gen[i].length; j++){
				st = st + g.gen[i][j] + sep1; 
			}
			System.out.println(st);
		}
	}
	
}
