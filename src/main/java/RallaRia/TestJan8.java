/*
 * Calls GFE_PedDataCreator.LDtransGenotype once with fixed parameters and a fixed-seed generator,
 * so repeated runs draw the same numbers.
 */
package RallaRia;

import Utils.MersenneTwisterFast;

import makeData.GFE_PedDataCreator;

public class TestJan8
{
	public static void main(String[]args)
	{
		double p=0.4;
		double r=0.7;
		double[]afqrange=new double[]{0.3,0.5};
		int x=1;
		
		MersenneTwisterFast mz=
			new MersenneTwisterFast(123456L);
		
		GFE_PedDataCreator.LDtransGenotype(
				p,afqrange,x,r,mz);
		
	}

}
