/*
 * Scores a two-SNP additive disease model against case and control genotype counts.
 * pairSNPLikelihood pools both groups to get allele frequencies and the signed LD r from
 * pairwiseEM. CalcU turns per-SNP risks into haplotype effects, which give case and control
 * genotype distributions and the log likelihood of the counts. main prints that likelihood over a
 * grid of risk pairs.
 */
package galleNex;

import WelraVia.MiscUtilY;

public class SNPpairGalleNex {
	
	public static void main(String[] args){
		int[][][] data = new int[][][]{
			{{10, 20, 30},{40, 50, 20}, {10, 30, 40}},
			{{14, 20, 10},{20, 30, 50}, {10, 10, 10}}
		};
		
		double prevalence = 0.01;
		double minDiff = -0.1;
		double maxDiff = 0.1;
		double kizami = 10.0;
		// Both risks step by 0.2/10 = 0.02 from -0.1; each outer value prints one row.
		for(double i = minDiff; i <= maxDiff; i += ((maxDiff - minDiff) / kizami)){
			for(double j = minDiff; j < maxDiff; j += ((maxDiff - minDiff) / kizami)){
				double[] risk = new double[]{i, j};
				double[][][] result = pairSNPLikelihood(data, risk, prevalence);
				System.out.print(result[0][0][0] + "\t");
			}
			System.out.println();
		}
	}
	
	/**
	 * 
	 * @param data [0]=diseaseGroup, [1]=controlGroup.
	 * @return ret=[type][0][0]=logLik
	 * [0]=log likelihood (ret[0][0][1], ret[0][0][2] = sd of each SNP),
	 * [1]=candidates for a disease haplotype, [2]=candidates for a control haplotype.
	 * []=[0]=aa, [1]=ab, [2]=b
	 */
	public static double[][][] pairSNPLikelihood(int[][][] data, double[] risk, double prevalence){
		double[][][] ret = new double[3][][];
		ret[0] = new double[1][3];
		ret[1] = new double[3][3];
		ret[2] = new double[3][3];
		
		
		int[][] datasum = new int[3][3];
		for(int i = 0; i < datasum.length; i++){
			for(int j = 0; j < datasum[i].length; j++){
				datasum[i][j] = data[0][i][j] + data[1][i][j];
			}
		}
		
		int[] sum1 = new int[]{datasum[0][0] + datasum[0][1] + datasum[0][2], 
				datasum[1][0] + datasum[1][1] + datasum[1][2], 
				datasum[2][0] + datasum[2][1] + datasum[2][2]};
		int[] sum2 = new int[]{datasum[0][0] + datasum[1][0] + datasum[2][0],
				datasum[0][1] + datasum[1][1] + datasum[2][1],
				datasum[0][2] + datasum[1][2] + datasum[2][2]};
		double[] p = new double[]{0.3,0.5};
		// Frequency of allele 0 at each SNP is the homozygote-0 count plus half the heterozygotes,
		// over all. With main's data, SNP1 gives (104 + 210/2)/424 ≈ 0.493 and SNP2 gives (104 +
		// 160/2)/424 ≈ 0.434.
		p[0] = (sum1[0] + sum1[1] / 2.0) / (double)(sum1[0] + sum1[1] + sum1[2]);
		
		p[1] = (sum2[0] + sum2[1] / 2.0) / (double)(sum2[0] + sum2[1] + sum2[2]);
				
		pairwiseEM(datasum);
		double r = GalleNexIndex.SqRootRsq(pairwiseEM(datasum));
		//initial haplotype frequency.
		double[] Hfreq = new double[]{p[0]*p[1], p[0]*(1.0 - p[1]), (1.0 - p[0])*p[1], (1.0 - p[0])*(1.0 - p[1])};
		// diff is D = r·sqrt(p1·q1·p2·q2). Adding it to haplotypes 0 and 3 and subtracting it from
		// 1 and 2 keeps the sum at 1 and the allele frequencies at p.
		double diff = r * Math.sqrt(p[0] * p[1] * (1.0 - p[0]) * (1.0 - p[1]));
		Hfreq[0] += diff;
		Hfreq[1] -= diff;
		Hfreq[2] -= diff;
		Hfreq[3] += diff;
		
		double[] sd = new double[]{1.0, 2.0};
		sd[0] = risk[0] * Math.sqrt(p[0] * ( 1.0 - p[0]));
		sd[1] = risk[1] * Math.sqrt(p[1] * ( 1.0 - p[1]));
		
		ret[0][0][1] = sd[0];
		ret[0][0][2] = sd[1];
		
		double[][] u = new double[2][2];
		// Each pair of allele effects has mean 0 and variance sd^2 under p, since p·sqrt(q/p)·sd −
		// q·sqrt(p/q)·sd = 0.
		u[0] = CalcU(sd[0], p[0]);
		u[1] = CalcU(sd[1], p[1]);
		
		//candidates for u
		double[] v = new double[]{u[0][0]+u[1][0], u[0][0]+u[1][1], u[0][1]+u[1][0], u[0][1]+u[1][1]};
		
		
		//calculation of risk about two SNPs combination.
		double[][] diploRisk = new double[3][3];
		// Risk is 1 plus the effects of the genotype's two haplotypes, indexed as in Hfreq. For
		// the double heterozygote [1][1] it uses the v[0]+v[3] phase, while diploFreq[1][1] sums
		// both phases.
		diploRisk[0][0]=v[0] * 2.0 + 1.0;
		diploRisk[0][1]=v[0] + v[1] + 1.0;
		diploRisk[0][2]=v[1] * 2.0 + 1.0;
		diploRisk[1][0]=v[0] + v[2] + 1.0;
		diploRisk[1][1]=v[0] + v[3] + 1.0;
		diploRisk[1][2]=v[1] + v[3] + 1.0;
		diploRisk[2][0]=v[2] * 2.0 + 1.0;
		diploRisk[2][1]=v[2] + v[3] + 1.0;
		diploRisk[2][2]=v[3] * 2.0 + 1.0;
		

		//calculation of frequencies of haplotype.
		double[][] diploFreq = new double[][]{
			{Hfreq[0]*Hfreq[0], 2.0*Hfreq[0]*Hfreq[1], Hfreq[1]*Hfreq[1]},
			{2.0*Hfreq[0]*Hfreq[2], 2.0*(Hfreq[0]*Hfreq[3] + Hfreq[1]*Hfreq[2]),
				2.0*Hfreq[1]*Hfreq[3]},
			{Hfreq[2]*Hfreq[2], 2.0*Hfreq[2]*Hfreq[3], Hfreq[3]*Hfreq[3]}
		};
		
		
		//calculation of frequencies of disease haplotype and control haplotype.
		double[][] diploFreqD = new double[3][3];
		double[][] diploFreqH = new double[3][3];
			
		double tmpsum = 0.0;
		for(int i = 0; i < diploFreqD.length; i++){
			for(int j = 0; j < diploFreqD[i].length; j++){
				diploFreqD[i][j] = diploRisk[i][j] * diploFreq[i][j];
				//prevalence is not considered.
				tmpsum += diploFreqD[i][j];
			}
		}
		for(int i = 0; i < diploFreqD.length; i++){
			for(int j = 0; j < diploFreqD[i].length; j++){
				diploFreqD[i][j] = diploFreqD[i][j] / tmpsum;
				ret[1][i][j] = diploFreqD[i][j];
				// Solves population = prevalence·case + (1−prevalence)·control for the controls;
				// the result sums to 1 because diploFreq and diploFreqD do.
				diploFreqH[i][j] = (diploFreq[i][j] - diploFreqD[i][j] * prevalence) / (1.0 - prevalence);
				//prevalence is considered.
				ret[2][i][j] = diploFreqH[i][j];
			}
		}
		
		
		//calculation of log likelihood.
		double tmplike = 0.0;
		for(int i = 0; i < data.length; i++){
			for(int j = 0; j < data[i].length; j++){
				for(int k = 0; k < data[i][j].length; k++){
					// Group 0 is scored against ret[1] (cases) and group 1 against ret[2]
					// (controls). A zero frequency gives −Infinity, or NaN when its count is 0.
					tmplike += Math.log(ret[i+1][j][k]) * (double)data[i][j][k];
				}
			}
		}
		ret[0][0][0] = tmplike;
		
		return(ret);
	}
	
	
	public static double[] CalcU(double sd, double p){
		// Returns {effect of allele 0, effect of allele 1}; e.g. p=0.5, sd=0.1 gives {0.1, −0.1}.
		double[] ret = new double[]{Math.sqrt((1.0 - p) / p) * sd,
				-Math.sqrt(p / (1.0 - p)) * sd};
		return(ret);
	}
	
	
	/**
	 * @param g genotypeData [0][]=aa, [1][]=ab, [2][]=b
	 */
	public static double[] pairwiseEM(int[][] g){
		// Starts from equal frequencies, so the first split of double heterozygotes is one half.
		double[] ret = new double[]{1.0, 1.0, 1.0,1.0};
		MiscUtilY.standard(ret);
		int max = 10000;
		double thres = 0.0000000001;
		boolean go = true;
		double maxdiff = 1.0;
		int counter = 0;
		//fix4 = {Haa, Hab, Hba, Hbb}
		double[] fix4 = new double[]{g[0][0]*2 + g[0][1] + g[1][0],
				g[0][1] + g[0][2]*2 + g[1][2],
				g[2][0]*2 + g[1][0] + g[2][1],
				g[2][2]*2 + g[1][2] + g[2][1]
		};
		
		// Only double heterozygotes are phase-ambiguous. Each pass assigns the fraction
		// H0·H3/(H0·H3+H1·H2) of them to the AB/ab pair and the rest to Ab/aB. It adds these to
		// the fixed counts (two per double homozygote, one each per single heterozygote) and
		// renormalizes.
		double unfix = 1* g[1][1];
		
		while(go){
			double fraction = (ret[0] * ret[3]) / ((ret[0] * ret[3]) + (ret[1] * ret[2]));
			double[] tmpret = new double[]{
				fix4[0] + fraction * unfix,
				fix4[1] + (1.0 - fraction) * unfix,
				fix4[2] + (1.0 - fraction) * unfix,
				fix4[3] + fraction * unfix
			};

			MiscUtilY.standard(tmpret);
			counter++;
			
			double tmpmaxdif = Math.abs(tmpret[0] - ret[0]);
			for(int i = 1; i < tmpret.length; i++){
				double tmp = Math.abs(tmpret[i] - ret[i]);
				if(tmpmaxdif < tmp){
					tmpmaxdif = tmp;
				}
			}
			// Stops when no frequency moves by 1e-10 or more, or after 10001 passes.
			if(tmpmaxdif < thres){
				go = false;
			}
			if(counter > max){
				go = false;
			}
			ret = MiscUtilY.DeepCopyDouble1(tmpret);
		}
		
		return(ret);
	}

}
