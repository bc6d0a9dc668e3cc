/*
 * Models allele and genotype frequencies under fixation index fst. main reads -meanp, -fst and -n,
 * then prints the genotype frequencies from GenFreqFst. It then draws n allele frequencies from a
 * normal with variance fst*meanp*(1-meanp) and compares their mean and variance with meanp and
 * that value.
 */
package BranoNor;

import WelraVia.Calculator;

import Utils.MersenneTwisterFast;

public class FstAlleleGenotypeFreq {
	public static void main(String[] args){
		double fst = 0.01;
		double meanp = 0.3;
		int numSim = 100;
		// Each flag reads the next argument, so a flag given last throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-meanp")) {
				meanp = Double.parseDouble(args[i + 1]);
			}
			if (args[i].equals("-fst")) {
				fst = Double.parseDouble(args[i + 1]);
			}
			if (args[i].equals("-n")) {
				numSim = Integer.parseInt(args[i + 1]);
			}
		}
		System.out.println("genotype frequency");
		double[] genotypefreq = GenFreqFst(meanp,fst);
		System.out.println(genotypefreq[0] + "\t" + genotypefreq[1] + "\t" + genotypefreq[2]);

		System.out.println("allele freq simulation");
		double[] randomallelefreq = new double[numSim];

		for(int i = 0;i < numSim;i ++){
			randomallelefreq[i] = AlleleFreqRandom(meanp,fst);
			System.out.println(randomallelefreq[i]);
		}
		double averageP = Calculator.mean(randomallelefreq);
		double var = Calculator.var(randomallelefreq);
		System.out.println("given meanp and mean of simulated allelefreq\t"
				+ meanp + "\t" + averageP );
		double calculatedvarP = fst * meanp * (1d - meanp);
		System.out.println("calculated varP and var of simulated allelefreq\t"
				+ calculatedvarP + "\t" + var );
	}


	/**
	 * With p = 0.3 and fst = 0.01 the result is 0.0921, 0.4158, 0.4921; the three sum to 1.
	 */
	public static double[] GenFreqFst(double meanp, double fst) {
		double[] ret = new double[3];
		ret[0] = fst * meanp + (1d - fst) * meanp * meanp;
		ret[1] = (1d - fst) * 2d * meanp * (1d - meanp);
		ret[2] = fst * (1d - meanp) + (1d - fst) * (1d - meanp) * (1d - meanp);
		return ret;
	}


	public static double AlleleFreqRandom(double meanp,double fst){
		double ret = 0d;
		int x = 1_000_000;
		// Seeds a new generator from Math.random on each call; the draw is not clipped to [0, 1].
		int seed = (int) ((x) * Math.random());
		MersenneTwisterFast mz = new MersenneTwisterFast(seed);
		double std = Math.pow(meanp * (1d - meanp) * fst, 0.5);
		ret = meanp + std * mz.nextGaussian();
		return ret;
	}

	public static double AlleleFreqRandomMZ(double meanp,double fst, MersenneTwisterFast mz){
		double ret = 0d;
		double p = meanp;
		// Swaps p for 1-p with probability one half, then clamps the draw to [0, 1].
		if(mz.nextDouble() > 0.5){
			p = 1d - p;
		}
		double std = Math.pow(p * (1d - p) * fst, 0.5);
		ret = p + std * mz.nextGaussian();
		if(ret < 0){
			ret = 0;
		}else if(ret > 1){
			ret = 1d;
		}
		return ret;
	}



}
