/*
 * Simulates four haplotype counts drifting across generations, with pop[i] individuals in
 * generation i. The constructor runs the whole simulation. For each generation it prints the
 * counts and the three values from phi, then draws the next generation by picking two parents in
 * proportion to the current counts and combining them through newhap. The rec field, set before
 * the loop, controls how often newhap recombines. When one haplotype takes over the whole
 * population, the counts restart from the initial ones.
 */
package braneRel;

import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

public class BraneRel {

	
	public int N,  gen; 

	public int[] pop; 
	
	public double rec, mut;
	
	public int[] hapnum;
	
	public static void main(String[] args) {
		
		int N = 100;
		int gen = 100000;
		int[] pop = new int[gen];
		pop[0] = N;
		for(int i = 1; i < pop.length; i++) {
			pop[i] = pop[i-1];
		}
		
		double rec = 0.01;
		double mut = 0.2;
		int[] hapnum = {N/4, N/4, N/4, N/4};
		
		new BraneRel(N, gen, pop, rec, mut, hapnum);
		
	}
	
	public BraneRel(int N_, int gen_, int[] pop_, 
			   double rec_, double mut_, int[] hapnum_) {
		
		
		N = N_;
		gen = gen_;
		pop = MiscUtilY.DeepCopyInt1(pop_);
		rec = rec_;
		mut = mut_;
		hapnum = MiscUtilY.DeepCopyInt1(hapnum_);
		
		
		MersenneTwisterFast mz = new MersenneTwisterFast();
		
		
		//main function.
		for(int i = 1; i < gen; i++) {
			
		
		//if fixed, reset to the initial haplotype counts.
		
		boolean fixed = false;
		for(int j = 0; j < hapnum.length; j++) { //hapnum.length: = 4
			// A haplotype is fixed when its count equals the whole previous generation, e.g.
			// {100,0,0,0} with pop[i-1]=100; restarting from hapnum_ keeps the run from staying at
			// that state.
			if(hapnum[j] == pop[i-1]) {
				fixed = true;
			}
		}
		if(fixed) {
			hapnum = MiscUtilY.DeepCopyInt1(hapnum_);
		}
		
		
		double[] phi = phi(hapnum);
		
		
		System.out.print(hapnum[0]+"\t"+hapnum[1]+"\t"+hapnum[2]+"\t"+hapnum[3]+"\t"
		+phi[0]+"\t"+phi[1]+"\t"+phi[2]+"\n");
		
		
		
		//generate new pop
		
			int[] accumHapNum = new int[hapnum.length];
			// Running totals turn counts into bins: {25,25,25,25} becomes {25,50,75,100}, so a
			// draw r1=60 lands in bin 2. Draws cover 0..pop[i-1]-1, so the counts must sum to
			// pop[i-1] for every draw to fall in a bin.
			accumHapNum[0] = hapnum[0];
			for(int j = 1; j < accumHapNum.length; j++) {
				accumHapNum[j] = accumHapNum[j-1] + hapnum[j];
			}
			
			int[] nextgenhapnum = new int[4];
			
			for(int k = 0; k < pop[i]; k++) {
								
				int h1 = 0, h2 = 0;
				
				int r1 = mz.nextInt(pop[i-1]); 

				
				for(int l = 0; l < accumHapNum.length; l++) {
					if(r1 < accumHapNum[l]) {
						h1 = l;
						break;
					}
				}

				int r2 = mz.nextInt(pop[i-1]); 
				
				for(int l = 0; l < accumHapNum.length; l++) {
					if(r2 < accumHapNum[l]) {
						h2 = l;
						break;
					}
				}
				
				double recrand1;
				double recrand2;
				
				recrand1 = mz.nextDouble();
				recrand2 = mz.nextDouble();
				
				// Parents are drawn with replacement, so both may carry the same haplotype.
				int newhap = newhap(h1, h2, recrand1, recrand2);
				
				
				nextgenhapnum[newhap]++;
				
				
				
			}//end of gen.for
			
			hapnum = MiscUtilY.DeepCopyInt1(nextgenhapnum);
	
		}
		
	}
	
	
	/**
	 * Returns the child haplotype. With distinct parents, recombination happens when r1 <= rec and
	 * yields one of the two haplotypes that neither parent carries; e.g. parents 0 and 1 give
	 * a={2,3}, and r2 > 0.5 picks 3. Otherwise r2 > 0.5 picks h2, else h1.
	 */
	public int newhap(int h1, int h2, double r1, double r2) {
		
		int ret = h1;
		
		if(h1 == h2) {
			//identical parents give the same haplotype
		} else {
			if(r1 > rec) { //choose randomly
				if(r2 > 0.5) {
					ret = h2;
				}
			} else {
				//recombination: one of the two other haplotypes
				int[] a = new int[2];
				int counter = 0;
				for(int i = 0; i < 4; i++) {
					if(h1 != i) {
						if(h2 != i) {
							a[counter] = i;
							counter++;
						}
					}
				}
				
				if(r2 > 0.5) {
					ret = a[1];
				} else {
					ret = a[0];
				}
				
			}
		}
		
		
		return ret;
	}
	
	/**
	 * Gives three contrasts of haplotype frequencies, each setting haplotype 0 plus one other
	 * against the remaining two: equal counts give {0,0,0}, all in haplotype 0 gives {1,1,1}, and
	 * an all-zero array gives NaN.
	 */
	public double[] phi(int[] hapnum) {
		double[] ret = new double[3];
		int sum = 0;
		for(int i = 0; i < hapnum.length; i++) {
			sum += hapnum[i];
		}
		
		ret[0] = (double)(hapnum[0] + hapnum[1] - hapnum[2] - hapnum[3])/sum;
		ret[1] = (double)(hapnum[0] + hapnum[2] - hapnum[1] - hapnum[3])/sum;
		ret[2] = (double)(hapnum[0] + hapnum[3] - hapnum[1] - hapnum[2])/sum;
		
		return ret;
	}
	
	
}
