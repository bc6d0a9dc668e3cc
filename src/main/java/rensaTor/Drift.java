/*
 * Simulates neutral drift of a 0/1 variant. Each generation prints the population size and variant
 * frequency, then draws a new population of (int)(size*expcoeff) members, each carrying the
 * variant with chance equal to that frequency.
 */
package rensaTor;

import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

public class Drift {
	int initpopsize;
	double mutrate;//mutation rate
	int numgen;
	double expcoeff;//population expansion coefficient
	public static void main(String[] args){
		int initpopsize = 100;
		double mutrate = 0.1;
		int numgen = 100;
		double expcoef = 1;//ratio of next generation size to current size
		
		int initvarnum = 1;
		new Drift(initpopsize,numgen,initvarnum,expcoef);
	}
	
	public Drift(int initpopsize_, int numgen_, int initvarnum, double expcoef_){//initvarnumは最初に変異を持つ個体の数
		initpopsize = initpopsize_;
		mutrate = 0.0;
		numgen = numgen_;
		expcoeff = expcoef_;
		
		int[] ch = new int[initpopsize];
		for(int i=0;i<initvarnum;i++){
			ch[i] = 1;
		}
		int x = 10000000;
		MersenneTwisterFast mz = new MersenneTwisterFast((int)(Math.random() * x));
		for(int i=0;i<numgen;i++){
			double af=0;
			for(int j=0;j<ch.length;j++){
				if(ch[j]==1){af++;}
			}
			af = af/(double)ch.length;
			// The cast truncates: size 100 with a coefficient of 1.5 gives 150, while a
			// coefficient below 1 shrinks the size toward 0, where the frequency becomes 0/0, that
			// is NaN.
			int popsize = (int)(ch.length * expcoef_);
			System.out.println("popsize\t"+popsize+"\taf\t"+af);
			int[] tmpch = new int[popsize];
			for(int j=0;j<tmpch.length;j++){
				double r = mz.nextDouble();
				// nextDouble is below 1, so frequencies of 0 and 1 are absorbing.
				if(r < af){
					tmpch[j]=1;
				}
			}
			ch = MiscUtilY.DeepCopyInt1(tmpch);
		}
	}
	
	public Drift(int initpopsize_, int numgen_, int initvarnum){
		this(initpopsize_, numgen_, initvarnum, 1);
	}
}
