package Utils;

import org.apache.commons.math.random.MersenneTwister;

/**
 * Mersenne Twister random generator (commons-math's MersenneTwister) under the name the code uses.
 * nextDouble(), nextInt(n) and nextGaussian() come from commons-math.
 */
public class MersenneTwisterFast extends MersenneTwister {
	public MersenneTwisterFast(){
		super();
	}
	public MersenneTwisterFast(long seed){
		super(seed);
	}
}
