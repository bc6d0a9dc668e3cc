/*
 * Prints one hundred Gaussian draws from a MersenneTwisterFast seeded with a random integer below
 * one million.
 */
package RallaRia;

import Utils.MersenneTwisterFast;

public class test3 {
public static void main(String[] args){
	int x=1000000;
	int seed = (int)(Math.random()*x);
	MersenneTwisterFast mz = new MersenneTwisterFast(seed);
	int iter = 100;
	for(int i=0;i<iter;i++){
		double tmp = mz.nextGaussian(); 
		System.out.println(tmp);
	}
}
}
