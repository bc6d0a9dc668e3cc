/*
 * Writes ped, list and parameter files for 100 cases and 100 controls sampled from one fixed 7-SNP
 * block of three haplotypes.
 */
package makeData;

import Utils.MersenneTwisterFast;

public class MakeHaplotypeDirect
{
	
	public static void main(String[] args)
	{
		int x = 100000;
		int seed = (int)(Math.random()*x);
		MersenneTwisterFast mz = new MersenneTwisterFast(seed);
		
		int[][][] haplotype = {
					{
						{0,0,0,0,0,0,0},
						{1,1,1,1,1,1,1},
						{1,1,1,1,1,1,0}
					}
				};
		// One frequency per haplotype row, summing to 1. The rare third haplotype differs from the
		// second only at the last SNP.
		double[][] hapfreq = {
								{0.5,0.49,0.01}
							};
							
		
		int numCase = 100;
		int numCont = 100;
		MakeHaplotype mh = new MakeHaplotype(haplotype, hapfreq, numCase, numCont, mz);
		
		String outfile = "outDirect4.ped";
		String listfile = outfile+".list";
		String parfile = outfile+".par";
		
		MakeHaplotype.printListFile(mh,listfile,outfile);
		MakeHaplotype.printParFile(mh,parfile,listfile);
		MakeHaplotype.printPed(mh,outfile);
		
	}
	
}
