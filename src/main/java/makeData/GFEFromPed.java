/*
 * Runs a permutation analysis on a pedigree file named by -ped and writes its results to three
 * files named after that path. Command-line flags choose the seed, the test type and the iteration
 * count, and the full args array is also handed to the GFEPermutation routines. One
 * MersenneTwisterFast generator and the first two writers are passed into each permutation call.
 * The two estimators that come back are printed to standard output and appended, with their
 * p-value listings, to the third writer. Test type 2 runs both analyses in sequence, continuing
 * the same generator and sharing the same files.
 */
package makeData;

import RenraVel.GFEPermutation;

import BranoNor.GFE_tEestimator;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class GFEFromPed
{
	public static void main(String[] args)
	{
		String pedfile = "";
		// Test types 0 and 1 run one analysis; 2 runs allele-only and then allele-and-genotype.
		// Any other value opens and closes the three files without writing to them.
		int alleleORgenotype = 0; //0 allele only, 1 allele and genotype, 2 both runs
		int seed = 0;
		int NN = 10000000;
		int iter = 100;
		// Each flag reads the argument right after it, so a value must follow its flag. Unmatched
		// arguments are ignored here but still reach GFEPermutation through args.
		for ( int i = 0; i < args.length; i++ )
		{
			if ( args[i].equals("-seed") ) { String tmp = args[i+1]; seed = Integer.parseInt(tmp); }
			if ( args[i].equals("-ped") ) { pedfile = args[i+1]; }
			if ( args[i].equals("-testtype") ) { alleleORgenotype = Integer.parseInt(args[i+1]); }	
			if ( args[i].equals("-iter") ) { iter = Integer.parseInt(args[i+1]); }	
		}
		String outfileP = pedfile+"_S.p";
		String outfilePChi = pedfile+"_S.pChi";
		String outfileEst = pedfile+" _S.est";
		// A seed of 0, whether the default or passed explicitly, is replaced by a random value in
		// [0, NN), so that run cannot be repeated.
		if ( seed == 0 ) { seed = (int)(NN*Math.random()); }
		MersenneTwisterFast mzf = new MersenneTwisterFast(seed); 
		// The writers start as null so the finally block can tell which ones were actually opened
		// if a later open fails.
		BufferedWriter[] bw = new BufferedWriter[3]; bw[0] = null; bw[1] = null; bw[2] = null;
		try { 
			bw[0] = new BufferedWriter(new FileWriter(outfileP));
			bw[1] = new BufferedWriter(new FileWriter(outfilePChi));
			bw[2] = new BufferedWriter(new FileWriter(outfileEst));
			if ( alleleORgenotype == 0 )
			{
				// The first two writers receive output inside the permutation call. The third
				// writer is filled only here, with each estimator as text and then its permuted
				// and sorted observed p-values.
				GFE_tEestimator[] te = GFEPermutation.GFE_PermAlleleOnly(args, mzf, bw[0], bw[1]); 
				String stTEestimator = GFE_tEestimator.StringtEestimator(te[0], "\n", "\n");
				GFE_tEestimator.PrinttEestimator(te[0],"\n","\n");
				GFEPermutation.out3File(bw[2], stTEestimator);	
				stTEestimator = GFE_tEestimator.StringtEestimator(te[1], "\n", "\n");
				GFE_tEestimator.PrinttEestimator(te[1],"\n","\n");
				GFEPermutation.out3File(bw[2], stTEestimator);
				GFE_tEestimator.PrintBWtEestimatorPermPs(te[0], "\t","\n", bw[2]);
				GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te[0], "\n","\n",bw[2]);
				GFE_tEestimator.PrintBWtEestimatorPermPs(te[1], "\t","\n", bw[2]);
				GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te[1], "\n","\n",bw[2]);
			}
			else if ( alleleORgenotype == 1 )
			{
				GFE_tEestimator[] te = GFEPermutation.GFE_PermAlleleAndGenotype(args, mzf, bw[0], bw[1]); 
				String stTEestimator = GFE_tEestimator.StringtEestimator(te[0], "\n", "\n");
				GFE_tEestimator.PrinttEestimator(te[0],"\n","\n");
				GFEPermutation.out3File(bw[2], stTEestimator);	
				stTEestimator = GFE_tEestimator.StringtEestimator(te[1], "\n", "\n");
				GFE_tEestimator.PrinttEestimator(te[1],"\n","\n");
				GFEPermutation.out3File(bw[2], stTEestimator);
				GFE_tEestimator.PrintBWtEestimatorPermPs(te[0], "\t","\n", bw[2]);
				GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te[0], "\n","\n",bw[2]);
				GFE_tEestimator.PrintBWtEestimatorPermPs(te[1], "\t","\n", bw[2]);
				GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te[1], "\n","\n",bw[2]);
			}
			else if ( alleleORgenotype == 2 ) 
			{
				// Section titles mark where each analysis starts in the estimator file, because
				// both analyses append to the same writers.
				String title = "Allele only\n";
				GFEPermutation.out3File(bw[2], title);
				GFE_tEestimator[] te = GFEPermutation.GFE_PermAlleleOnly(args, mzf, bw[0], bw[1]); 
				String stTEestimator = GFE_tEestimator.StringtEestimator(te[0], "\n", "\n");
				GFE_tEestimator.PrinttEestimator(te[0],"\n","\n");
				GFEPermutation.out3File(bw[2], stTEestimator);	
				stTEestimator = GFE_tEestimator.StringtEestimator(te[1], "\n", "\n");
				GFE_tEestimator.PrinttEestimator(te[1],"\n","\n");
				GFEPermutation.out3File(bw[2], stTEestimator);
				GFE_tEestimator.PrintBWtEestimatorPermPs(te[0], "\t","\n", bw[2]);
				GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te[0], "\n","\n",bw[2]);
				GFE_tEestimator.PrintBWtEestimatorPermPs(te[1], "\t","\n", bw[2]);
				GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te[1], "\n","\n",bw[2]);
				title = "Allele and genotype\n";
				GFEPermutation.out3File(bw[2], title);
				// The generator is not reseeded, so the second analysis continues the random
				// stream left by the first.
				te = GFEPermutation.GFE_PermAlleleAndGenotype(args, mzf, bw[0], bw[1]); 
				stTEestimator = GFE_tEestimator.StringtEestimator(te[0], "\n", "\n");
				GFE_tEestimator.PrinttEestimator(te[0],"\n","\n");
				GFEPermutation.out3File(bw[2], stTEestimator);	
				stTEestimator = GFE_tEestimator.StringtEestimator(te[1], "\n", "\n");
				GFE_tEestimator.PrinttEestimator(te[1],"\n","\n");
				GFEPermutation.out3File(bw[2], stTEestimator);
				GFE_tEestimator.PrintBWtEestimatorPermPs(te[0], "\t","\n", bw[2]);
				GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te[0], "\n","\n",bw[2]);
				GFE_tEestimator.PrintBWtEestimatorPermPs(te[1], "\t","\n", bw[2]);
				GFE_tEestimator.PrintBWtEestimatorSortedObsPs(te[1], "\n","\n",bw[2]);
			}
			// Closing here flushes the output on success. Closing an already closed BufferedWriter
			// has no effect, so the second close in finally does no harm.
			bw[0].close(); bw[1].close(); bw[2].close();
		}
		catch (Exception e ) { System.out.println("#####"); System.out.println(e);}		
		finally
		{
			// Runs whether or not an exception occurred, closing every writer that was opened.
			for ( int i = 0; i < bw.length; i++ )
			{
				if ( bw[i] != null ) { try { bw[i].close(); } catch (Exception e) { System.out.println(e); } }
			}
		}
	}
}
