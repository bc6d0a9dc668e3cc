/*
 * Derives haplotype, per-locus allele and per-locus genotype summaries from a joint haplotype-pair
 * frequency matrix, then scores them with Shannon entropies and divergence-style Rk indices. The
 * constructor fixes the order: it symmetrizes pd in place, takes the haplotype marginals hf and
 * allele frequencies sf, and builds the unordered-pair matrix upd and the genotype table sdf. It
 * then builds their independent-pairing counterparts hwepd and hweupd. CalcEntropy reads all of
 * these, CalcDeltaEntropy subtracts its results, and CalcRk compares the observed matrices with
 * references rebuilt from sf and sdf. All results are package fields that String renders as
 * name/value text.
 */
package norroTia;

import WelraVia.MiscUtilY;

public class SimPop4
{
    int ns;
    int nh;

    int[][] htype;
    double[][] pd;

    //calculated from pd
    double[] hf;
    /**
     * sf[locus][allele]: total frequency of the haplotypes that carry allele 0 or 1 at that locus.
     */
    double[][] sf;
    /**
     * sdf[locus][g]: frequency of genotype g, the count of 1-alleles in the pair (0 to 2), summed
     * from upd.
     */
    double[][] sdf;
    double[][] pd2;
    /**
     * Copy of pd in which pairs with the same per-locus genotype are pooled into one
     * upper-triangle cell.
     */
    double[][] upd;
    /**
     * hf[i]*hf[j]: the pair frequencies that independent pairing of haplotypes would give.
     */
    double[][] hwepd;
    double[][] hweupd;

    //entropy
    double Hh;
    double Ho;
    double HhLDrsq1;
    double HhLDrsq2;
    double HhLDdpr;
    double HhLDrsq1HWEpd;
    double HhLDrsq1HWEupd;
    double HhLDrsq2HWEpd;
    double HhLDrsq2HWEupd;
    double HhLDdprHWEpd;
    double HhLDdprHWEupd;
    double HhLE;
    double Hpd;
    double HpdHWE;
    double HpdLEHWE;
    double Hupd;
    double HupdHWE;
    double HupdLEHWE;
    double HupdDiplotype;

    //entropy differences
    double DHhaplotype;
    double DHhwePd;
    double DHhweUpd;
    double DHpd;
    double DHupd;
    double DHupdDiplotype;
    
    // Rk diversity indices
    double Rkhaplotype;
    double RkhwePd;
    double RkhweUpd;
    double Rkpd;
    double Rkupd;
    double RkupdDiplotype;
    
    void CalcRk()
    {
    	// hfLE[i] is the product of the allele frequencies along haplotype i, computed as exp of a
    	// sum of logs; a zero allele frequency makes the log negative infinity, so exp yields 0.
    	double[] hfLE=new double[hf.length];
    	for(int i=0; i<htype.length; i++)
    	{
    		for(int j=0; j<htype[i].length; j++)
    			hfLE[i]=hfLE[i]+Math.log(sf[j][htype[i][j]]);
    		hfLE[i]=Math.exp(hfLE[i]);
    	}
    	// The two HWE indices below are divided by one less than this count of haplotypes with
    	// nonzero frequency.
    	double nonzerohapnum=0;
    	for(int i=0; i<hf.length; i++)
    		if(hf[i]!=0)
    			nonzerohapnum++;
    	Rkhaplotype=Rk1(hf, hfLE, ns);
    	RkhwePd=Rk2(pd, hwepd, 2)/(nonzerohapnum-1);
    	RkhweUpd=Rk2(upd, hweupd, 2)/(nonzerohapnum-1);
    	// Ordered-pair frequencies if all 2*ns alleles of a pair were independent: the product of
    	// sf over both haplotypes at every locus. E.g. one locus with sf {0.6,0.4} gives 0.24 for
    	// the pair (0,1).
    	double [][] tmpLEHWEpd=new double[pd.length][pd[0].length];
    	for(int i=0; i<tmpLEHWEpd.length; i++)
    	{
    		for(int j=0; j<tmpLEHWEpd[i].length; j++)
    		{
    			for(int k=0; k<ns; k++)
    			{
    				tmpLEHWEpd[i][j]=tmpLEHWEpd[i][j]+Math.log(sf[k][htype[i][k]]);
    				tmpLEHWEpd[i][j]=tmpLEHWEpd[i][j]+Math.log(sf[k][htype[j][k]]);
    			}
    			tmpLEHWEpd[i][j]=Math.exp(tmpLEHWEpd[i][j]);
    		}
    	}
    	Rkpd=Rk2(pd, tmpLEHWEpd, 2*ns);
    	// Pools and folds the reference the same way upd was built, so both matrices share one
    	// cell layout.
    	double [][] tmpLEHWEupd=MakeUpdGeneral(tmpLEHWEpd);
    	Rkupd=Rk2(upd, tmpLEHWEupd, 2*ns);
    	// A negative value means the cells Rk2 counted summed below 1; both matrices are then
    	// printed tab-separated to stdout, one row per line.
    	if(Rkupd<0)
    	{
    		for(int i=0; i<tmpLEHWEupd.length; i++)
    		{
    			for(int j=0; j<tmpLEHWEupd[i].length; j++)
    				System.out.print(tmpLEHWEupd[i][j]+"\t");
    			System.out.println();
    		}
    		for(int i=0; i<tmpLEHWEupd.length; i++)
    		{
    			for(int j=0; j<tmpLEHWEupd[i].length; j++)
    				System.out.print(upd[i][j]+"\t");
    			System.out.println();
    		}
		}
    	// Reference from per-locus genotype frequencies: the product over loci of sdf at the
    	// pair's genotype, which keeps each locus's observed genotype distribution but treats loci
    	// as independent.
    	double [][] tmpdiplotypeupd=new double[pd.length][pd[0].length];
    	for(int i=0; i<tmpdiplotypeupd.length; i++)
    	{
    		for(int j=0; j<tmpdiplotypeupd[i].length; j++)
    		{
    			for(int k=0; k<ns; k++)
    			{
    				int diplotype=htype[i][k]+htype[j][k];
    				tmpdiplotypeupd[i][j]=tmpdiplotypeupd[i][j]+Math.log(sdf[k][diplotype]);
    			}
    			tmpdiplotypeupd[i][j]=Math.exp(tmpdiplotypeupd[i][j]);
    		}
    	}
    	// Here dim is ns, one genotype per locus, and the result is halved.
    	RkupdDiplotype=Rk2(upd, tmpdiplotypeupd, ns)/2;
    }
    
    /**
     * Returns the sum over nonzero freq of freq^a * freqLE^(1-a), minus 1, with a=dim/(dim-1);
     * this is 0 when freq equals freqLE. E.g. dim 2 gives sum freq^2/freqLE - 1: {0.5,0.5} against
     * {0.25,0.75} gives 1+0.333-1=0.333.
     */
    double Rk1(double[] freq, double [] freqLE, double dim)
    {
    	double ret=-1;
    	for(int i=0; i<freq.length; i++)
    		if(freq[i]!=0)
    			ret=ret+
    			Math.pow(freq[i], (dim/(dim-1)))
    			/Math.pow(freqLE[i], (1/(dim-1)));
    	return(ret);
    }
    
    /**
     * Same formula over a matrix, but a cell counts only when both value and reference are
     * positive, so mass on cells with a zero reference adds nothing instead of dividing by zero.
     */
    double Rk2(double[][] values, double[][] ref, double dim)
    {
    	double ret=-1;
    	for(int i=0; i<values.length; i++)
    		for(int j=0; j<values[i].length; j++)
    			if(values[i][j]>0&&ref[i][j]>0)
    			{
    				double tmp1=Math.pow(values[i][j], dim/(dim-1));
    				double tmp2=Math.pow(ref[i][j], 1/(dim-1));
    				ret=ret+tmp1/tmp2;
    			}
    	return(ret);
    }
        
    /**
     * Each difference is a reference entropy minus the observed one. The references are linkage
     * equilibrium for hf, random pairing for pd and upd, both together for the LEHWE pair, and
     * per-locus genotypes for the diplotype term. CalcEntropy must run first.
     */
    void CalcDeltaEntropy()
    {
   		DHhaplotype=HhLE-Hh;
   		DHhwePd=HpdHWE-Hpd;
   		DHhweUpd=HupdHWE-Hupd;
   		DHpd=HpdLEHWE-Hpd;
   		DHupd=HupdLEHWE-Hupd;
   		DHupdDiplotype=HupdDiplotype-Hupd;
    }
    
    
    void Print(String sep1, String sep2)
    {
    	System.out.print(String(sep1, sep2));
    }
    
    /**
     * Writes name, sep1, value, sep2 for ns and each entropy and index field. It then writes a
     * header ending in sep2 before flattening sf, hf, htype, pd and upd row by row, each value
     * followed by sep1.
     */
    String String(String sep1, String sep2)
    {
    	String ret="";
    	ret=ret+"ns"+sep1+ns+sep2;
    	ret=ret+"Entropy"+sep2;
    	ret=ret+"Hh"+sep1+Hh+sep2;
    	ret=ret+"Ho"+sep1+Ho+sep2;
    	ret=ret+"HhLDrsq1"+sep1+HhLDrsq1+sep2;
    	ret=ret+"HhLDrsq2"+sep1+HhLDrsq2+sep2;
    	ret=ret+"HhLDdpr"+sep1+HhLDdpr+sep2;
    	ret=ret+"HhLDrsq1HWEpd"+sep1+HhLDrsq1HWEpd+sep2;
    	ret=ret+"HhLDrsq1HWEupd"+sep1+HhLDrsq1HWEupd+sep2;
    	ret=ret+"HhLDrsq2HWEpd"+sep1+HhLDrsq2HWEpd+sep2;
    	ret=ret+"HhLDrsq2HWEupd"+sep1+HhLDrsq2HWEupd+sep2;
    	ret=ret+"HhLDdprHWEpd"+sep1+HhLDdprHWEpd+sep2;
    	ret=ret+"HhLDdprHWEupd"+sep1+HhLDdprHWEupd+sep2;
    	ret=ret+"HhLE"+sep1+HhLE+sep2;
    	ret=ret+"Hpd"+sep1+Hpd+sep2;
    	ret=ret+"HpdHWE"+sep1+HpdHWE+sep2;
    	ret=ret+"HpdLEHWE"+sep1+HpdLEHWE+sep2;  	
    	ret=ret+"HupdDiplotype"+sep1+HupdDiplotype+sep2;
       	ret=ret+"Hupd"+sep1+Hupd+sep2;
    	ret=ret+"HupdHWE"+sep1+HupdHWE+sep2;
    	ret=ret+"HupdLEHWE"+sep1+HupdLEHWE+sep2;
    	ret=ret+"DHhaplotype"+sep1+DHhaplotype+sep2;
    	ret=ret+"DHhwePd"+sep1+DHhwePd+sep2;
    	ret=ret+"DHhweUpd"+sep1+DHhweUpd+sep2;
    	ret=ret+"DHpd"+sep1+DHpd+sep2;
    	ret=ret+"DHupd"+sep1+DHupd+sep2;
    	ret=ret+"DHupdDiplotype"+sep1+DHupdDiplotype+sep2;
    	ret=ret+"Rkhaplotype"+sep1+Rkhaplotype+sep2;
    	ret=ret+"RkhwePd"+sep1+RkhwePd+sep2;
    	ret=ret+"RkhweUpd"+sep1+RkhweUpd+sep2;
    	ret=ret+"Rkpd"+sep1+Rkpd+sep2;
    	ret=ret+"Rkupd"+sep1+Rkupd+sep2;
    	ret=ret+"RkupdDiplotype"+sep1+RkupdDiplotype+sep2;
    	ret=ret+"snpfreq"+sep2;
    	for(int i=0; i<sf.length; i++)
    	{
    		for(int j=0; j<sf[i].length; j++)
    		{
    			ret=ret+sf[i][j]+sep1;
    			
    		}
    	}
    	ret=ret+"hfreq"+sep2;
    	for(int i=0; i<hf.length; i++)
    		ret=ret+hf[i]+sep1;
    	ret=ret+"htype"+sep2;
    	for(int i=0; i<htype.length; i++)
    		for(int j=0; j<htype[i].length; j++)
    			ret=ret+htype[i][j]+sep1;
    	ret=ret+"pd"+sep2;
    	for(int i=0; i<pd.length; i++)
    		for(int j=0; j<pd[i].length; j++)
    			ret=ret+pd[i][j]+sep1;
    	ret=ret+"upd"+sep2;
    	for(int i=0; i<upd.length; i++)
    		for(int j=0; j<upd[i].length; j++)
    			ret=ret+upd[i][j]+sep1;
    	return(ret);
    }
    
    
    // htype[#haplotype][#locus] a vector of haplotype composed of values 0 or 1. 0: wildtype (not different from the reference sequence).  1: mutant.
    // pd[#haplotype][#haplotype] joint haplotype frequency matrix
    public SimPop4(int[][] htype, double[][] pd)
    {
    	//basic parameters
    	ns=htype[0].length;
    	nh=htype.length;
    	this.htype=htype;
    	// pd is kept by reference, so SymmetricPd below rewrites the caller's array.
    	this.pd=pd;
    	
    	// Order matters: hf needs the symmetric pd, sf needs hf, sdf needs upd, the HWE matrices
    	// need hf, and the three Calc methods read all of them.
    	SymmetricPd();
    	MakeHf();
    	MakeSf();	
    	MakeUpd();
    	MakeUpd2();
    	MakeSdf();
    	MakeHWEpd();
    	MakeHWEupd();
    	MakeHWEupd2();
    	
    	CalcEntropy();
    	CalcDeltaEntropy();
    	
    	CalcRk();
    }
    
    //single SNP diplotype freq
    void MakeSdf()
    {
    	// For each locus, adds every upd cell into the genotype slot given by the pair's count of
    	// 1-alleles; e.g. alleles 0 and 1 at a locus go to slot 1.
    	sdf=new double[ns][3];
    	for(int i=0; i<upd.length; i++)
    		for(int j=0; j<upd[i].length; j++)
    		{
    			int diplotype=0;
    			for(int k=0; k<ns; k++)
    			{
    				diplotype=htype[i][k]+htype[j][k];
    				sdf[k][diplotype]=sdf[k][diplotype]+upd[i][j];
    			}
    		}
    }
    
    //hwe pd
    void MakeHWEpd()
    {
    	hwepd=new double[nh][nh];
    	for(int i=0; i<hwepd.length; i++)
    		for(int j=0; j<hwepd[i].length; j++)
    			hwepd[i][j]=hf[i]*hf[j];
    }
    
    //hwe upd
    void MakeHWEupd2()
    {
    	// Folds each lower-triangle cell into its mirror above the diagonal and zeroes it, leaving
    	// unordered-pair frequencies in the upper triangle.
    	for(int i=0; i<hweupd.length; i++)
    		for(int j=i+1; j<hweupd[i].length; j++)
    		{
    			hweupd[i][j]=hweupd[i][j]+hweupd[j][i];
    			hweupd[j][i]=0;
    		}	
    }
    
    /**
     * For each two distinct off-diagonal pairs (i<j, k<l) whose allele sums match at every locus,
     * moves (k,l) and (l,k) into (i,j) and (j,i). Each member of a group later takes the outer
     * role and absorbs the rest, so the group's whole mass ends at its last member in i-then-j
     * order; e.g. (0,3) and (1,2) end with everything in (1,2). Diagonal cells never take part,
     * and the total mass is unchanged.
     */
    void MakeHWEupd()
    {
    	hweupd=new double[nh][nh];
    	hweupd=MiscUtilY.DeepCopyDouble2(hwepd);
    	
    	for(int i=0; i<htype.length; i++)
    		for(int j=i+1; j<htype.length; j++)
    			for(int k=0; k<htype.length; k++)
    				for(int l=k+1; l<htype.length; l++)
    				{
    					if(i==k&&j==l)
    						continue;
    					
    					boolean same=true;
    					for(int m=0; m<htype[i].length; m++)
    					{
    						if(htype[i][m]+htype[j][m]!=
    							htype[k][m]+htype[l][m])
    						{
    							// Setting m past the end stops the locus scan at the first
    							// mismatch.
    							m=htype[i].length;
    							same=false;
    						}
    					}
    					
    					if(same)
    					{
    						hweupd[i][j]=hweupd[i][j]+hweupd[k][l];
    						hweupd[k][l]=0;
    						hweupd[j][i]=hweupd[j][i]+hweupd[l][k];
    						hweupd[l][k]=0;
    					}
    				}
    }
    
    /**
     * Shannon entropy in natural-log units; entries of 0 or below are skipped, so 0*log 0 counts
     * as 0.
     */
    double Entropy1(double[] values)
    {
    	double ret=0;
    	for(int i=0; i<values.length; i++)
    		if(values[i]>0)
    			ret=ret-values[i]*Math.log(values[i]);
    	return(ret);
    }
    
    /**
     * Adding each row's terms gives the entropy over all cells; for sf and sdf, whose rows are
     * loci, it is the sum of per-locus entropies.
     */
    double Entropy2(double[][] values)
    {
    	double ret=0;
    	for(int i=0; i<values.length; i++)
    		ret=ret+Entropy1(values[i]);
    	return(ret);
    }
    
    double EntropySNP(double maf)
    {
    	double ret=0;
    	// Zero terms are skipped, so a maf of exactly 0 or 1 gives 0.
    	if(maf>0)
    		ret=ret-maf*Math.log(maf);
    	if(maf<1)
    		ret=ret-(1-maf)*Math.log(1-maf);
    	return(ret);
    }
    
    //calc relative-haplotype frequency
    double[] hfLD(double[] sortedmaf)
    {
    	// Turns the sorted minor-allele frequencies into ns+1 class frequencies: the first value,
    	// then successive differences, then one minus the last; together they telescope to 1. E.g.
    	// {0.1,0.3} gives {0.1,0.2,0.7}.
    	double[] ret=new double[sortedmaf.length+1];
    	ret[0]=sortedmaf[0];
    	for(int i=1; i<ret.length-1; i++)
   			ret[i]=sortedmaf[i]-sortedmaf[i-1];
    	ret[ret.length-1]=1.0-sortedmaf[sortedmaf.length-1];
    	return(ret);
    }
    
    /**
     * Returns 1 minus the sum of squares, the chance that two independently drawn haplotypes
     * differ; e.g. {0.5,0.5} gives 0.5.
     */
    double HetFrac(double[] hf)
    {
    	double ret=1.0;
    	for(int i=0; i<hf.length; i++)
    		ret=ret-hf[i]*hf[i];
    	return(ret);
    }
    
    /**
     * Expected number of differing loci between two independently drawn haplotypes: mismatches
     * weighted by hf[i]*hf[j] over all ordered pairs.
     */
    double ExpNoHet(double[] hf, int[][] htype)
    {
    	double ret=0;
    	for(int i=0; i<hf.length; i++)
    		for(int j=0; j<hf.length; j++)
    		{
    			int numhet=0;
    			for(int k=0; k<htype[i].length; k++)
    				if(htype[i][k]!=htype[j][k])
    					numhet++;
    			ret=ret+numhet*hf[i]*hf[j];
    		}    			
    	return(ret);
    }
    
    /**
     * The same expectation with loci treated as independent: the sum of 2*p*q over loci.
     */
    double ExpNoHetFromSNP(double[][] sf)
    {
    	double ret=0;
    	for(int i=0; i<sf.length; i++)
    		ret=ret+2*sf[i][0]*sf[i][1];
    	return(ret);
    }
    
    void CalcEntropy()
    {
    	Hh=Entropy1(hf);
    	Ho=0;
    	
    	// maf holds each locus's smaller allele frequency, sorted in place; maf[0] and the last
    	// entry are the two ends used below.
    	double[] maf=new double[ns];
    	for(int i=0; i<sf.length; i++)
    		maf[i]=Math.min(sf[i][0], sf[i][1]);
    	MiscUtilY.bublSortDouble(maf);
    	
    	//single SNP marker
    	HhLDrsq1=EntropySNP(maf[0]);
    	HhLDrsq2=EntropySNP(maf[maf.length-1]);
    	double[] hfLD=hfLD(maf);
    	HhLDdpr=Entropy1(hfLD);
    	
    	//hwe
    	HhLDrsq1HWEpd=HhLDrsq1*2.0;
    	HhLDrsq1HWEupd=HhLDrsq1HWEpd-
    		2.0*maf[0]*(1.0-maf[0])*Math.log(2.0);
    	HhLDrsq2HWEpd=HhLDrsq2*2.0;
    	HhLDrsq2HWEupd=HhLDrsq2HWEpd-
    		2.0*maf[maf.length-1]*(1.0-maf[maf.length-1])*Math.log(2.0);
    	HhLDdprHWEpd=HhLDdpr*2.0;
    	//haplotypes of the relative-haplotype model: row i carries the first i minor alleles
    	int[][] htypeLD=new int[hfLD.length][ns];
    	for(int i=0; i<htypeLD.length; i++)
    		for(int j=0; j<i; j++)
    			htypeLD[i][j]=1;
    		
    	// In the relative-haplotype model, HetFrac is the share of heterozygous unordered pairs,
    	// and each such pair loses ln2 in the same way.
    	double expHet=HetFrac(hfLD);
    	HhLDdprHWEupd=HhLDdprHWEpd-expHet*Math.log(2.0);
    	
    	//calc shannon entropy
    	HhLE=Entropy2(sf);
    	Hpd=Entropy2(pd);
    	
    	// Independent pairing makes the pair entropy twice the single-haplotype entropy.
    	HpdHWE=2.0*Hh;
    	HpdLEHWE=2.0*HhLE;
    	
    	Hupd=Entropy2(upd);
    	HupdHWE=Entropy2(hweupd);
    	
    	expHet=ExpNoHetFromSNP(sf);
    	// Equals the sum over loci of the genotype entropy 2H-2pq*ln2, the per-locus form of the
    	// correction above.
    	HupdLEHWE=HpdLEHWE-expHet*Math.log(2.0);
    	
    	HupdDiplotype=Entropy2(sdf);
    }
    
    //symmetric pd
    void SymmetricPd()
    {
    	// Replaces each mirrored pair of cells by their mean, so the row and column marginals that
    	// hf takes are equal.
    	for(int i=0; i<pd.length; i++)
    		for(int j=i; j<pd[i].length; j++)
    		{
    			double tmp=(pd[i][j]+pd[j][i])/2.0;
    			pd[i][j]=tmp;
    			pd[j][i]=tmp;
    		}
    }
    
    //make upd
    void MakeUpd2()
    {
    	// Same fold as MakeHWEupd2, applied to upd.
    	for(int i=0; i<upd.length; i++)
    		for(int j=i+1; j<upd[i].length; j++)
    		{
    			upd[i][j]=upd[i][j]+upd[j][i];
    			upd[j][i]=0;
    		}	
    }
    
    /**
     * Same pooling as MakeHWEupd, applied to the copy of pd.
     */
    void MakeUpd()
    {
    	upd=new double[nh][nh];
    	upd=MiscUtilY.DeepCopyDouble2(pd);
    	
    	for(int i=0; i<htype.length; i++)
    		for(int j=i+1; j<htype.length; j++)
    			for(int k=0; k<htype.length; k++)
    				for(int l=k+1; l<htype.length; l++)
    				{
    					if(i==k&&j==l)
    						continue;
    					boolean same=true;
    					for(int m=0; m<htype[i].length; m++)
    					{
    						if(htype[i][m]+htype[j][m]!=
    							htype[k][m]+htype[l][m])
    						{
    							m=htype[i].length;
    							same=false;
    						}
    					}
    					if(same)
    					{
    						upd[i][j]=upd[i][j]+upd[k][l];
    						upd[k][l]=0;
    						upd[j][i]=upd[j][i]+upd[l][k];
    						upd[l][k]=0;
    					}
    				}
    }
    
    /**
     * Pools and folds any nh-by-nh matrix the way MakeUpd then MakeUpd2 build upd, working on the
     * result of MiscUtilY.DeepCopyDouble2.
     */
    double[][] MakeUpdGeneral(double[][] pd_)
    {
    	double[][] ret=MiscUtilY.DeepCopyDouble2(pd_);
    	
    	for(int i=0; i<htype.length; i++)
    		for(int j=i+1; j<htype.length; j++)
    			for(int k=0; k<htype.length; k++)
    				for(int l=k+1; l<htype.length; l++)
    				{
    					if(i==k&&j==l)
    						continue;
    					
    					boolean same=true;
    					for(int m=0; m<htype[i].length; m++)
    					{
    						if(htype[i][m]+htype[j][m]!=
    							htype[k][m]+htype[l][m])
    						{
    							m=htype[i].length;
    							same=false;
    						}
    					}
    					if(same)
    					{
    						ret[i][j]=ret[i][j]+ret[k][l];
    						ret[k][l]=0;
    						ret[j][i]=ret[j][i]+ret[l][k];
    						ret[l][k]=0;
    					}
    				}
    	
    	for(int i=0; i<ret.length; i++)
    		for(int j=i+1; j<ret[i].length; j++)
    		{
    			ret[i][j]=ret[i][j]+ret[j][i];
    			ret[j][i]=0;
    		}	
    	return(ret);
    }
    
    //make sf
    void MakeSf()
    {
    	// Adds each haplotype's frequency into the allele it carries at each locus; htype values
    	// index sf, so they must be 0 or 1.
    	sf=new double[ns][2];
    	for(int i=0; i<hf.length; i++)
    		for(int j=0; j<htype[i].length; j++)
    			sf[j][htype[i][j]]=sf[j][htype[i][j]]+hf[i];
    }
    
    //make hf
    void MakeHf()
    {
    	// hf[i] takes half of each cell in row i and half of each cell in column i, which is the
    	// row sum once pd is symmetric. E.g. pd {{0.5,0.1},{0.1,0.3}} gives hf {0.6,0.4}.
    	hf=new double[nh];
    	for(int i=0; i<pd.length; i++)
    		for(int j=0; j<pd[i].length; j++)
    		{
    			hf[i]=hf[i]+pd[i][j]/2.0;
    			hf[j]=hf[j]+pd[i][j]/2.0;
    		}
    }
}
