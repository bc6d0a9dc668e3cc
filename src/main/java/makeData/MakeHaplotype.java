/*
 * Builds haplotype blocks, either random or given, samples unphased genotypes for a case-control
 * sample from them, and writes a ped file with companion list and parameter files. Each of the two
 * filling constructors sets up the block layout and gives phenotype 1 to the first numCase samples
 * and 2 to the rest. It then calls MakeGenotypeFromHaplotypeBlock and prints the genotype matrix
 * to standard output. The print methods read those fields afterwards, so they need an instance
 * built by one of those two constructors.
 */
package makeData;

import RenraVel.InOut4;

import IxbeMex.MiscUtil;

import WelraVia.Calculator;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class MakeHaplotype
{
	
	public int numBlock;
	public int minSNPperB;
	public int maxSNPperB;
	public int minHAPperB;
	public int maxHAPperB;
	public double minhapfreq;
	public int numCase;
	public int numCont;
	public int numSample;
	public int[] hapnum;
	public int[] snpnum;
	public int totalsnpnum;
	public int[][][] haplotype;
	public double[][] hapFreq;
	int[] phenotype;
	/**
	 * One row per sample and one column per SNP across all blocks in block order, coded 1, 2 or 3.
	 */
	int[][] genotype;
	
	public MakeHaplotype(int numBlock_, int minSNPperB_, int maxSNPperB_, int minHAPperB_, int maxHAPperB_, 
							double minhapfreq_, int numCase_, int numCont_, MersenneTwisterFast mz)
	{
		numBlock = numBlock_;
		minSNPperB = minSNPperB_;
		maxSNPperB = maxSNPperB_;
		minHAPperB = minHAPperB_;
		maxHAPperB = maxHAPperB_;
		minhapfreq = minhapfreq_;
		numCase = numCase_;
		numCont = numCont_;
		numSample = numCase+numCont;
		
		phenotype = new int[numSample];
		int i,j,k;
		for(i=0;i<phenotype.length;i++){
			if(i<numCase){
				phenotype[i] = 1;
			}else{
				phenotype[i] = 2;
			}
		}
		
		
		hapnum = new int[numBlock];
		snpnum = new int[numBlock];
		totalsnpnum = 0;
		
		for(i=0;i<hapnum.length;i++){
			// The SNP count is uniform over [minSNPperB, maxSNPperB]; with 1 and 20, floor(u × 20)
			// + 1 gives 1 to 20.
			int tmp2 = (int)(mz.nextDouble()*(maxSNPperB-minSNPperB+1))+minSNPperB;
			totalsnpnum+=tmp2;
			int maxLimhapnum = (int)Math.pow(2,tmp2);
			// The redraw loop below can only finish when hapnum ≤ 2^snps. The cap guarantees this
			// on the upper side, but minHAPperB must also be at most 2^snps.
			maxLimhapnum = Math.min(maxLimhapnum,maxHAPperB);
			int tmp = (int)(mz.nextDouble()*(maxLimhapnum-minHAPperB+1))+minHAPperB;
			hapnum[i] = tmp;
			snpnum[i] = tmp2;
		}
		System.out.println("totalsnpnum "+totalsnpnum);
		
		haplotype = new int[numBlock][][];
		hapFreq = new double[numBlock][];
		
		for(i=0;i<numBlock;i++){
			haplotype[i] = new int[hapnum[i]][snpnum[i]];
			boolean ok = true;
			double[] rands = new double[hapnum[i]];
			int[] randints = new int[hapnum[i]];
			for(j=0;j<rands.length;j++){
				rands[j] = mz.nextDouble();
			}
			for(j=0;j<randints.length;j++){
				// Each haplotype is a code in [0, 2^snpnum), for example 0 to 7 for 3 SNPs.
				randints[j] = (int)(rands[j]*Math.pow(2,snpnum[i]));
			}
			// redraw only a colliding code until all haplotype codes in the block are distinct
			while(ok){
				ok = false;
				for(j=0;j<randints.length;j++){
					for(k=j+1;k<randints.length;k++){
						if(randints[j]==randints[k]){ok=true; rands[k] = mz.nextDouble(); randints[k] = (int)(rands[k]*Math.pow(2,snpnum[i]));}
					}
				}
				if(!ok) for(j=0;j<randints.length;j++){
				}
			}
			// each code's binary digits, least significant first, become the alleles
			for(j=0;j<hapnum[i];j++){
				// For 4 SNPs, code 6 is "110" and becomes alleles {0, 1, 1, 0}; the last allele
				// comes from the padding below.
				String tmpst = Integer.toBinaryString(randints[j]);
				int len = tmpst.length();
				for(k=0;k<len;k++){
					String tmpst2 = ""+tmpst.charAt(len-k-1);
					haplotype[i][j][k] = Integer.parseInt(tmpst2);
				}
				for(k=len;k<snpnum[i];k++){
					haplotype[i][j][k] = 0;
				}
			}
			hapFreq[i] = new double[hapnum[i]];
			for(j=0;j<hapFreq[i].length;j++){
				// Raw weights lie in [minhapfreq, minhapfreq + 1). With 0.3, any two stay within a
				// ratio below 1.3/0.3 ≈ 4.3 before Calculator.standardize.
				hapFreq[i][j] = mz.nextDouble()+minhapfreq;
			}
			hapFreq[i] = Calculator.standardize(hapFreq[i]);
		}
		String st = "";
		for(i=0;i<haplotype.length;i++){
			for(j=0;j<haplotype[i].length;j++){
				for(k=0;k<haplotype[i][j].length;k++){
					st+=haplotype[i][j][k];
				}
				st+="\t";
				st+=hapFreq[i][j]+"\n";
			}
		}
		genotype = MakeGenotypeFromHaplotypeBlock(totalsnpnum, numSample, haplotype, hapFreq, mz);
		System.out.println("genotype");
		for(i=0;i<genotype.length;i++){
			String tmpgeno = "";
			for(j=0;j<genotype[i].length;j++){
				tmpgeno+=genotype[i][j]+"\t";
			}
			System.out.println(tmpgeno);
		}
		
	}
	
	/**
	 * Leaves every field at its default. The print methods need genotype and phenotype, which are
	 * filled by the other two constructors.
	 */
	public MakeHaplotype(){
		
	} 
	
	public MakeHaplotype(int[][][] haplotype_, double[][] hapFreq_, int numCase_, int numCont_, MersenneTwisterFast mz)
	{
		// Block, haplotype and SNP counts all follow the given arrays, while the range settings
		// are fixed to 1 and minhapfreq to 0.
		haplotype = MiscUtil.DeepCopyInt3(haplotype_);
		hapFreq = MiscUtil.DeepCopyDouble2(hapFreq_);
		numBlock = haplotype.length;
		minSNPperB = 1;
		maxSNPperB = 1;
		minHAPperB = 1;
		maxHAPperB = 1;
		minhapfreq = 0.0;
		numCase = numCase_;
		numCont = numCont_;
		numSample = numCase+numCont;
		
		phenotype = new int[numSample];
		int i,j;
		for(i=0;i<phenotype.length;i++){
			if(i<numCase){
				phenotype[i] = 1;
			}else{
				phenotype[i] = 2;
			}
		}
		
		
		hapnum = new int[numBlock];
		snpnum = new int[numBlock];
		totalsnpnum = 0;
		
		for(i=0;i<hapnum.length;i++){
			hapnum[i] = haplotype[i].length;
			// The SNP count is taken from each block's first haplotype. Every block therefore
			// needs at least one haplotype, and all haplotypes in a block must have the same
			// length.
			snpnum[i] = haplotype[i][0].length;
			totalsnpnum+=snpnum[i];
		}
		System.out.println("totalsnpnum "+totalsnpnum);
		
		genotype = MakeGenotypeFromHaplotypeBlock(totalsnpnum, numSample, haplotype, hapFreq, mz);
		System.out.println("genotype");
		for(i=0;i<genotype.length;i++){
			String tmpgeno = "";
			for(j=0;j<genotype[i].length;j++){
				tmpgeno+=genotype[i][j]+"\t";
			}
			System.out.println(tmpgeno);
		}
		
	}
	
	
	/**
	 * For each block, two haplotypes per sample are drawn independently by frequency and compared
	 * SNP by SNP, writing at the block's column offset. Draws go block by block, then sample by
	 * sample. totalsnpnum_ must equal the summed block lengths.
	 */
	public static int[][] MakeGenotypeFromHaplotypeBlock(int totalsnpnum_, int numSample_, int[][][] hp, double[][] hf, MersenneTwisterFast mz)
	{
		int[][] ret = new int[numSample_][totalsnpnum_];
		
		int i,j,k;
		
		int snpcounter = 0;
		for(i=0;i<hp.length;i++){
			double[] accum = new double[hp[i].length];
			accum[0] = hf[i][0];
			// Cumulative frequencies: {0.5, 0.49, 0.01} gives {0.5, 0.99, 1.0}.
			for(j=1;j<accum.length;j++)accum[j]=accum[j-1]+hf[i][j];
			for(j=0;j<ret.length;j++){
				int snpcounter2 = snpcounter;
				double rand1 = mz.nextDouble(); 
				double rand2 = mz.nextDouble(); 
				int randint1 = 0;
				int randint2 = 0;
				// The index is the number of cumulative values ≤ the draw: 0.7 gives 1 and 0.995
				// gives 2. A draw at or above the last value would index past the block, so each
				// hf row should sum to 1.
				for(k=0;k<accum.length;k++){
					if(rand1<accum[k]){
						break;
					}else{
						randint1++;
					}
				}
				for(k=0;k<accum.length;k++){
					if(rand2<accum[k]){
						break;
					}else{
						randint2++;
					}
				}
				// genotype codes: 1 = both alleles 0, 3 = both alleles 1, 2 = heterozygous
				for(k=0;k<hp[i][0].length;k++){
					int a1 = hp[i][randint1][k];
					int a2 = hp[i][randint2][k];
					if(a1==0&&a2==0){
						ret[j][snpcounter2] = 1;
					}else if(a1==1&&a2==1){
						ret[j][snpcounter2] = 3;
					}else {
						ret[j][snpcounter2] = 2;
					}
					snpcounter2++;
				}
			}
			// The offset advances only after all samples are done, so a block fills the same
			// columns in every row.
			snpcounter+=hp[i][0].length;
		}
		
		return ret;
	}
	
	
	public static void main(String[] args)
	{
		
		int numBlock = 1;
		int minSNPperB = 1;
		int maxSNPperB = 20;
		int minHAPperB = 2;
		int maxHAPperB = 1000; 
		double minhapfreq = 0.3;
		int numCase = 100;
		int numCont = 100;
		
		int x = 10000000;
		int seed = (int)(Math.random()*x);
		MersenneTwisterFast mz = new MersenneTwisterFast(seed);
		
		
		MakeHaplotype mh = new MakeHaplotype(numBlock, minSNPperB, maxSNPperB, minHAPperB, maxHAPperB, 
				minhapfreq, numCase, numCont, mz);

		// Writes outfile4.ped, plus outfile4.ped.list naming it and outfile4.ped.par pointing at
		// the list.
		String outfile = "outfile4.ped";
		String listfile = outfile+".list";
		String parfile = outfile+".par";
		printListFile(mh,listfile,outfile);
		printParFile(mh,parfile,listfile);
		printPed(mh,outfile);
		
	}
	
	/**
	 * Writes the ped file name, a tab and the total SNP count. Errors are printed, not thrown.
	 */
	public static void printListFile(MakeHaplotype mh, String listfile, String outfile)
	{
		try{
			BufferedWriter[] bw = new BufferedWriter[1];
			bw[0] = new BufferedWriter(new FileWriter(listfile));
			String tmp2 = outfile+"\t";
			InOut4.out3File(bw[0],tmp2);
			String tmp = ""+mh.totalsnpnum;
			InOut4.out3File(bw[0],tmp);
			bw[0].close();
		}catch(Exception e){
			System.out.println(e);
		}
	}
	
	/**
	 * Writes directory keys with empty values and the list file under batchfile. The dattype, seed
	 * and maf entries are constants that do not depend on mh.
	 */
	public static void printParFile(MakeHaplotype mh, String parfile, String listfile)
	{
		try{
			BufferedWriter[] bw = new BufferedWriter[1];
			bw[0] = new BufferedWriter(new FileWriter(parfile));
			InOut4.out3File(bw[0],"rootdir \t\n");
			InOut4.out3File(bw[0],"batchfiledir \t\n");
			InOut4.out3File(bw[0],"outputdir \t\n");
			InOut4.out3File(bw[0],"genotypefiledir \t\n");
			InOut4.out3File(bw[0],"batchfile\t");
			String tmp = listfile+"\n";
			InOut4.out3File(bw[0],tmp);
			InOut4.out3File(bw[0],"dattype\t0\n");
			InOut4.out3File(bw[0],"seed\t-99\n");
			InOut4.out3File(bw[0],"maf\t0.3\t0.4");
			bw[0].close();
		}catch(Exception e){
			System.out.println(e);
		}
	}
	
	
	public static void printPed(MakeHaplotype mh, String file)
	{
		try{
			String[] Gen = 
				{
					"1 1",
					"1 2",
					"2 2"
				};
			BufferedWriter[] bw = new BufferedWriter[1];
			bw[0] = new BufferedWriter(new FileWriter(file));
			int i,j;
			
			for(i=0;i<mh.numSample;i++){
				// The sample ID S0, S1, … is followed by five tabs, leaving those columns empty,
				// and then the phenotype.
				String sampleinfo = "S"+i+"\t\t\t\t\t";
				String phenotype = mh.phenotype[i]+"\t";
				InOut4.out3File(bw[0],sampleinfo);
				InOut4.out3File(bw[0],phenotype);
				for(j=0;j<mh.genotype[i].length;j++){
						String genst = "";
						// Codes 1 to 3 map to indices 0 to 2, so code 2 prints "1 2". Allele 0 in
						// a haplotype appears as 1 in the file.
						int genint = mh.genotype[i][j]-1;
						genst+=Gen[genint]+"\t";
						InOut4.out3File(bw[0],genst);
				}
				InOut4.out3File(bw[0],"\n");
			}
			bw[0].close();
		}catch(Exception e){
			System.out.println(e);
		}
	}
	
}
