/*
 * Draws 100 sets of 100000 uniform doubles, sorts each, records structureAreaYeqX and the two
 * structureAreaResid values, then prints them tab-separated.
 */
package BranoNor;

import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

public class uniformDistTest {
	public static void main(String[] args){
		int iter = 100;
		int numsnp = 100000;
		int seed = (int)(10000000.0*Math.random());
		MersenneTwisterFast mz = new MersenneTwisterFast(seed);
		// out
		double[][] out = new double[3][iter];
		
		double[] Ps;
		
		for(int j = 0; j < iter; j++){
			Ps = new double[numsnp];
			for(int i = 0; i < numsnp; i++){
				Ps[i] = mz.nextDouble();
			}
			MiscUtilY.bublSortDouble(Ps);

			double[] ret = new double[3];
			
			out[0][j] = GFE_PcalculatorTool.structureAreaYeqX(Ps);
			double[] tmp = GFE_PcalculatorTool.structureAreaResid(Ps);
			out[1][j] = tmp[0];
			out[2][j] = tmp[1];
		}

		//sort area
		MiscUtilY.bublSortDouble(out[0]);
		MiscUtilY.bublSortDouble(out[1]);
		MiscUtilY.bublSortDouble(out[2]);
		
		//output
		for(int i = 0; i < iter; i++){
			String st = "" + out[0][i] + "\t" + out[1][i] + "\t" + out[2][i];
			System.out.println(st);
		}
		
	}
}
