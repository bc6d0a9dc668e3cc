/*
 * Models two loci with two alleles each through four haplotype frequencies and derives linkage and
 * genotype statistics from them. Constructors first fill af, hf and psi from one of five inputs:
 * given haplotype frequencies, allele frequencies at equilibrium, a given psi[2], the psiDp1
 * limit, or a weighted mix of populations. They then compute Dp, rsq, the genotype table, its
 * chi-square values through Chi and fst2Homo. Rsq reads the af field, so af must be set before it
 * runs. String and StringSelf report the results as labelled text.
 */
package fenreVex;

import WelraVia.Chi;
import WelraVia.MiscUtilY;

public class Population {

	double[] af;
	/**
	 * Ordered so that hf[0]+hf[1] is af[0] and hf[0]+hf[2] is af[1].
	 */
	double[] hf;
	/**
	 * psi[0] and psi[1] are 2*af-1 for each locus, and psi[2] is hf[0]-hf[1]-hf[2]+hf[3];
	 * constructors rebuild hf from these three as (±psi[2]±psi[0]±psi[1]+1)/4.
	 */
	double[] psi;
	int numpop;
	double Dp;
	double rsq;
	/**
	 * Set only by the mixing constructor.
	 */
	Population[] pops;
	double[] frac;
	/**
	 * Indexed by locus-1 class and locus-2 class. Only the [1][1] double heterozygote uses k: k=1
	 * is the hf[0]/hf[3] phase, k=2 the hf[1]/hf[2] phase and k=0 their sum. Every other cell
	 * keeps its value in k=0.
	 */
	double[][][] gentable;
	double chi3x3;
	double chip;
	double[] fst2Homo;
	
	// haplotype frequencies with the genotype table adjusted by the heterozygote fractions
	public Population(double[] hf_, double[] fhetero){
		af = new double[2];
		af[0] = hf_[0]+hf_[1];
		af[1] = hf_[0]+hf_[2];
		hf = new double[4];
		for(int i=0; i<hf.length; i+=1) hf[i] = hf_[i];
		psi = new double[3];
		psi[0] = af[0]-(1-af[0]);
		psi[1] = af[1]-(1-af[1]);
		psi[2] = hf[0]-hf[1]-hf[2]+hf[3];
		numpop = 1;
		frac = new double[numpop];
		frac[0] = 1.0;
		Dp  = Dprime(hf);
		rsq = Rsq(hf);
		gentable = gentable(hf);
		// Runs before the chi-square and fst2Homo, so those see the adjusted table while Dp and
		// rsq reflect hf alone.
		gentable = genModify(gentable, fhetero);
		// Flattens the k=0 layer, where the double heterozygote already holds both phases, into
		// the 3x3 table passed to Chi.chi.
		double[][] gentabletmp = {{gentable[0][0][0],gentable[0][1][0],gentable[0][2][0]},
						    	{gentable[1][0][0],gentable[1][1][0],gentable[1][2][0]},
						    	{gentable[2][0][0],gentable[2][1][0],gentable[2][2][0]} };
		chi3x3 = Chi.chi(gentabletmp);
		chip = Chi.chip(chi3x3, 1);
		fst2Homo = fst2Homo(gentable,hf);
	}
	
	/**
	 * Moves fraction fhetero[n] of each heterozygous cell into its two neighbouring homozygous
	 * cells, half to each, and keeps 1-fhetero[n] in place, so the total is unchanged. fhetero
	 * needs six entries. For example, g[0][1][0]=0.2 with fhetero[0]=0.5 adds 0.05 to [0][0] and
	 * to [0][2], and leaves 0.1 in [0][1].
	 */
	public static double[][][] genModify(double[][][] g, double[] fhetero){
		double[][][] ret = new double[g.length][g[0].length][g[0][0].length];
		for(int i=0; i<ret.length; i+=1)
			for(int j=0; j<ret[i].length; j+=1)
				for(int k=0; k<ret[i][j].length; k+=1){
					ret[i][j][k]=g[i][j][k];
				}
		// 0 1
		ret[0][0][0] += g[0][1][0] * fhetero[0] * 0.5;
		ret[0][2][0] += g[0][1][0] * fhetero[0] * 0.5;
		ret[0][1][0]  = g[0][1][0] * (1-fhetero[0]);
		// 1 0
		ret[0][0][0] += g[1][0][0] * fhetero[1] * 0.5;
		ret[2][0][0] += g[1][0][0] * fhetero[1] * 0.5;
		ret[1][0][0]  = g[1][0][0] * (1-fhetero[1]);
		// 1 2
		ret[0][2][0] += g[1][2][0] * fhetero[2] * 0.5;
		ret[2][2][0] += g[1][2][0] * fhetero[2] * 0.5;
		ret[1][2][0]  = g[1][2][0] * (1-fhetero[2]);
		// 2 1
		ret[2][0][0] += g[2][1][0] * fhetero[3] * 0.5;
		ret[2][2][0] += g[2][1][0] * fhetero[3] * 0.5;
		ret[2][1][0]  = g[2][1][0] * (1-fhetero[3]);
		
		// The hf[0]/hf[3] phase moves to the [0][0] and [2][2] corners; the other phase below
		// moves to [0][2] and [2][0].
		ret[0][0][0] += g[1][1][1] * fhetero[4] * 0.5;
		ret[2][2][0] += g[1][1][1] * fhetero[4] * 0.5;
		ret[1][1][1]  = g[1][1][1] * (1-fhetero[4]);
		
		ret[0][2][0] += g[1][1][2] * fhetero[5] * 0.5;
		ret[2][0][0] += g[1][1][2] * fhetero[5] * 0.5;
		ret[1][1][2]  = g[1][1][2] * (1-fhetero[5]);
		// The k=0 sum was copied from g, so it is rebuilt from the reduced phases.
		ret[1][1][0] = ret[1][1][1]+ret[1][1][2]; 
		return ret;
	}
	
	// For linkage disequilibrium constructor
	public Population(double[] af_, String st){
		// For any other st, no field is set and the arrays stay null.
		if( st.equals("ld") ){
			af = new double[af_.length];
			for(int i=0; i<af.length; i+=1) af[i] = af_[i];
			double[] psiLD = psiDp1(af);
			psi = new double[3];
			psi[0] = af[0]-(1-af[0]);
			psi[1] = af[1]-(1-af[1]);
			psi[2] = psiLD[0];
			//returning hf
			hf = new double[4];
			hf[0] = (+psi[2]+psi[0]+psi[1]+1)*0.25;
			hf[1] = (-psi[2]+psi[0]-psi[1]+1)*0.25;
			hf[2] = (-psi[2]-psi[0]+psi[1]+1)*0.25;
			hf[3] = (+psi[2]-psi[0]-psi[1]+1)*0.25;
			numpop = 1;
			frac = new double[numpop];
			frac[0] = 1.0;
			Dp  = Dprime(hf);
			rsq = Rsq(hf);
			gentable = gentable(hf);
			double[][] gentabletmp = {{gentable[0][0][0],gentable[0][1][0],gentable[0][2][0]},
							    	{gentable[1][0][0],gentable[1][1][0],gentable[1][2][0]},
							    	{gentable[2][0][0],gentable[2][1][0],gentable[2][2][0]} };
			chi3x3 = Chi.chi(gentabletmp);
			chip = Chi.chip(chi3x3, 1);
			fst2Homo = fst2Homo(gentable,hf);
		}
	}
	
	/**
	 * Each entry of x is a limit on psi[2] that keeps one haplotype frequency non-negative. The
	 * first two are upper limits from hf[1] and hf[2]; the last two are lower limits from hf[0]
	 * and hf[3]. With psi1 and psi2 in [-1,1], every lower limit is at most every upper limit. So
	 * if bublSortDouble orders x ascending, positions 1 and 2 hold the tightest lower and upper
	 * limits. With af {0.5,0.5}, x is {1,1,-1,-1}, the result is {-1,1}, and psi[2]=-1 gives hf
	 * {0,0.5,0.5,0}.
	 */
	public static double[] psiDp1(double[] af){
		double psi1 = af[0]-(1-af[0]);
		double psi2 = af[1]-(1-af[1]);
		double[] x = {+psi1-psi2+1, -psi1+psi2+1, -psi1-psi2-1, +psi1+psi2-1};
		MiscUtilY.bublSortDouble(x);
		double[] ret = {x[1],x[2]};
		return ret;
	}
	
	/**
	 * Writes label, sep1, value, sep1 for each value, with an extra sep1 between groups and sep2
	 * after numpop. When numpop is not 1, each subpopulation is appended recursively, using sep1
	 * for both separators and followed by sep2.
	 */
	public String String(String sep1, String sep2){
		String ret = "";
		for(int i=0; i<af.length; i+=1)
			ret += "af"+i+sep1+af[i]+sep1;
		ret += sep1;
		for(int i=0; i<hf.length; i+=1)
			ret += "hf"+i+sep1+hf[i]+sep1;
		ret += sep1;
		for(int i=0; i<psi.length; i+=1)
			ret += "psi"+i+sep1+psi[i]+sep1;
		ret += sep1;
		ret += "Dp"+sep1+Dp+sep1;
		ret += "rsq"+sep1+rsq+sep1;
		ret += "chi3x3"+sep1+chi3x3+sep1;
		ret += "chip"+sep1+chip+sep1;
		double rsqchi3x3dif = 0.5*chi3x3-rsq;
		ret += "chi3x3/2-rsq"+sep1+rsqchi3x3dif+sep1;
		double multiplyfst2homo = 1;
		for(int i=0; i<fst2Homo.length; i+=1){
			ret += "fstHomo"+i+sep1+fst2Homo[i]+sep1;
			multiplyfst2homo *= fst2Homo[i];
		}
		ret += "multiplyfst2homo"+sep1+multiplyfst2homo+sep1;
		
		ret += sep1;
		for(int i=0; i<gentable.length; i+=1)
			for(int j=0; j<gentable[i].length; j+=1)
				if(i==1&&j==1){
					for(int k=0; k<gentable[i][j].length; k+=1)
						ret += "gen"+i+"-"+j+"-"+k+sep1+gentable[i][j][k]+sep1;
				}else
					ret += "gen"+i+"-"+j+sep1+gentable[i][j][0]+sep1;
		ret += sep1;
		
		ret += numpop+sep1;
		ret += sep2;
		if(numpop !=1){
			for(int i=0; i<numpop; i+=1){
				String tmpst = pops[i].String(sep1, sep1);
				ret += tmpst;
				ret += sep2;
			}
		}
		return ret;
	}
	
	/**
	 * Gives the same text as String up to the sep2 after numpop but skips pops, so it does not
	 * depend on pops being set.
	 */
	public String StringSelf(String sep1, String sep2){
		String ret = "";
		for(int i=0; i<af.length; i+=1)
			ret += "af"+i+sep1+af[i]+sep1;
		ret += sep1;
		for(int i=0; i<hf.length; i+=1)
			ret += "hf"+i+sep1+hf[i]+sep1;
		ret += sep1;
		for(int i=0; i<psi.length; i+=1)
			ret += "psi"+i+sep1+psi[i]+sep1;
		ret += sep1;
		ret += "Dp"+sep1+Dp+sep1;
		ret += "rsq"+sep1+rsq+sep1;
		ret += "chi3x3"+sep1+chi3x3+sep1;
		ret += "chip"+sep1+chip+sep1;
		double rsqchi3x3dif = 0.5*chi3x3-rsq;
		ret += "chi3x3/2-rsq"+sep1+rsqchi3x3dif+sep1;
		double multiplyfst2homo = 1;
		for(int i=0; i<fst2Homo.length; i+=1){
			ret += "fstHomo"+i+sep1+fst2Homo[i]+sep1;
			multiplyfst2homo *= fst2Homo[i];
		}
		ret += "multiplyfst2homo"+sep1+multiplyfst2homo+sep1;
		
		ret += sep1;
		for(int i=0; i<gentable.length; i+=1)
			for(int j=0; j<gentable[i].length; j+=1)
				if(i==1&&j==1){
					for(int k=0; k<gentable[i][j].length; k+=1)
						ret += "gen"+i+"-"+j+"-"+k+sep1+gentable[i][j][k]+sep1;
				}else
					ret += "gen"+i+"-"+j+sep1+gentable[i][j][0]+sep1;
		ret += sep1;
		
		ret += numpop+sep1;
		ret += sep2;
		return ret;
	}
	
	
	
	public void Print(String sep1, String sep2){
		System.out.print(String(sep1,sep2));
	}
	
	public void PrintSelf(String sep1, String sep2){
		System.out.print(StringSelf(sep1,sep2));
	}
	
	/**
	 * Pairs cells [0][0], [0][2], [2][0] and [2][2] with hf[0] to hf[3]. Each result is
	 * (cell-h*h)/(h-h*h), since Math.sqrt(h*h) is h for non-negative h. It is 0 at random pairing
	 * and 1 when the cell equals h: with h=0.5, a cell of 0.25 gives 0 and 0.5 gives 1. An h of 0
	 * or 1 divides by zero.
	 */
	public double[] fst2Homo(double[][][] gentable, double[] hf){
		double[] ret = new double[4];
		double exp=hf[0]*hf[0]; 
		ret[0] = (gentable[0][0][0]-exp)/(Math.sqrt(exp)-exp);
		exp=hf[1]*hf[1];
		ret[1] = (gentable[0][2][0]-exp)/(Math.sqrt(exp)-exp);
		exp=hf[2]*hf[2];
		ret[2] = (gentable[2][0][0]-exp)/(Math.sqrt(exp)-exp);
		exp=hf[3]*hf[3];
		ret[3] = (gentable[2][2][0]-exp)/(Math.sqrt(exp)-exp);
		return ret;
	}
	
	/**
	 * Pairs haplotypes at random: homozygous cells are h squared, heterozygous cells twice the
	 * product of their two haplotypes. All unused k entries stay 0.
	 */
	public double[][][] gentable(double[] hf){
		double[][][] gentable = new double[3][3][3];
		gentable[0][0][0] = hf[0]*hf[0];
		gentable[0][1][0] = 2*hf[0]*hf[1];
		gentable[0][2][0] = hf[1]*hf[1];
		gentable[1][0][0] = 2*hf[0]*hf[2];
		gentable[1][1][1] = 2*hf[0]*hf[3];
		gentable[1][1][2] = 2*hf[1]*hf[2];
		gentable[1][1][0] = gentable[1][1][1]+gentable[1][1][2];
		gentable[1][2][0] = 2*hf[1]*hf[3];
		gentable[2][0][0] = hf[2]*hf[2];
		gentable[2][1][0] = 2*hf[2]*hf[3];
		gentable[2][2][0] = hf[3]*hf[3];
		return gentable;
	}
	
	/**
	 * psi[2]=psi[0]*psi[1] makes each hf the product of its allele frequencies, e.g.
	 * hf[0]=(psi[0]+1)(psi[1]+1)/4=af[0]*af[1], so D is 0.
	 */
	public Population(double[] af_){
		af = new double[af_.length];
		for(int i=0; i<af.length; i+=1) af[i] = af_[i];
		psi = new double[3];
		psi[0] = af[0]-(1-af[0]);
		psi[1] = af[1]-(1-af[1]);
		psi[2] = psi[0]*psi[1];
		//returning hf
		hf = new double[4];
		hf[0] = (+psi[2]+psi[0]+psi[1]+1)*0.25;
		hf[1] = (-psi[2]+psi[0]-psi[1]+1)*0.25;
		hf[2] = (-psi[2]-psi[0]+psi[1]+1)*0.25;
		hf[3] = (+psi[2]-psi[0]-psi[1]+1)*0.25;
		numpop = 1;
		frac = new double[numpop];
		frac[0] = 1.0;
		Dp  = Dprime(hf);
		rsq = Rsq(hf);
		gentable = gentable(hf);
		double[][] gentabletmp = {{gentable[0][0][0],gentable[0][1][0],gentable[0][2][0]},
						    	{gentable[1][0][0],gentable[1][1][0],gentable[1][2][0]},
						    	{gentable[2][0][0],gentable[2][1][0],gentable[2][2][0]} };
		chi3x3 = Chi.chi(gentabletmp);
		chip = Chi.chip(chi3x3, 1);
		fst2Homo = fst2Homo(gentable,hf);
	}
	
	/**
	 * A psi_ outside the limits described at psiDp1 makes some hf negative.
	 */
	public Population(double[] af_, double psi_){
		af = new double[af_.length];
		for(int i=0; i<af.length; i+=1) af[i] = af_[i];
		psi = new double[3];
		psi[0] = af[0]-(1-af[0]);
		psi[1] = af[1]-(1-af[1]);
		psi[2] = psi_;
		//returning hf
		hf = new double[4];
		hf[0] = (+psi[2]+psi[0]+psi[1]+1)*0.25;
		hf[1] = (-psi[2]+psi[0]-psi[1]+1)*0.25;
		hf[2] = (-psi[2]-psi[0]+psi[1]+1)*0.25;
		hf[3] = (+psi[2]-psi[0]-psi[1]+1)*0.25;
		numpop = 1;
		frac = new double[numpop];
		frac[0] = 1.0;
		Dp  = Dprime(hf);
		rsq = Rsq(hf);
		gentable = gentable(hf);
		double[][] gentabletmp = {{gentable[0][0][0],gentable[0][1][0],gentable[0][2][0]},
						    	{gentable[1][0][0],gentable[1][1][0],gentable[1][2][0]},
						    	{gentable[2][0][0],gentable[2][1][0],gentable[2][2][0]} };
		chi3x3 = Chi.chi(gentabletmp);
		chip = Chi.chip(chi3x3, 1);
		fst2Homo = fst2Homo(gentable,hf);
	}
	
	/**
	 * af, hf, psi and every genotype cell become frac_-weighted sums, with frac_ used as given.
	 * pops_ must be non-empty, since af takes its length from pops_[0]. Because fst2Homo compares
	 * the mixed table with squares of mixed hf, mixing one population with hf[0]=1 and one with
	 * hf[0]=0 at 0.5 each gives cell 0.5 against 0.25, so fst2Homo[0] is 1.
	 */
	public Population(Population[] pops_, double[] frac_){
		numpop = pops_.length;
		pops = new Population[numpop];
		frac = new double[numpop];
		af = new double[pops_[0].af.length];
		hf = new double[4];
		psi = new double[3];
		gentable = new double[3][3][3];
		for(int i=0; i<pops.length; i+=1){
			pops[i] = pops_[i];
			frac[i] = frac_[i];
			for(int j=0; j<af.length; j+=1) af[j] += frac[i]*pops[i].af[j];
			for(int j=0; j<hf.length; j+=1) hf[j] += frac[i]*pops[i].hf[j];
			for(int j=0; j<psi.length;j+=1) psi[j]+= frac[i]*pops[i].psi[j];
			for(int j=0; j<gentable.length; j+=1)
				for(int k=0; k<gentable[j].length; k+=1)
					for(int l=0; l<gentable[j][k].length; l+=1){
						gentable[j][k][l] += frac[i]*pops[i].gentable[j][k][l];
					}
		}
		Dp  = Dprime(hf);
		rsq = Rsq(hf);
		double[][] gentabletmp = {{gentable[0][0][0],gentable[0][1][0],gentable[0][2][0]},
						    	{gentable[1][0][0],gentable[1][1][0],gentable[1][2][0]},
						    	{gentable[2][0][0],gentable[2][1][0],gentable[2][2][0]} };
		chi3x3 = Chi.chi(gentabletmp);
		chip = Chi.chip(chi3x3, 1);
		fst2Homo = fst2Homo(gentable,hf);
	}

	
	/**
	 * Uses D=hf[0]hf[3]-hf[1]hf[2]. Since the hf sums are allele frequencies, taking the largest
	 * of the four ratios gives D over the smaller of af[0](1-af[1]) and af[1](1-af[0]) when D>0,
	 * or -D over the smaller of af[0]af[1] and (1-af[0])(1-af[1]) when D<0. For example, hf
	 * {0.4,0.1,0.1,0.4} gives D=0.15 and ratios -0.6, 0.6, -0.6, 0.6, so the result is 0.6.
	 */
	public double Dprime(double[] hf){
		double tmp = hf[0] * hf[3] - hf[1]*hf[2];
		double denom = -(hf[0]+hf[1]) * ( hf[0]+hf[2]);
		double ret = tmp / denom;
		denom = (hf[0]+hf[1]) * (hf[1]+hf[3]);
		double tmpret = tmp / denom;
		ret = tmpret > ret? tmpret: ret;
		denom = -( hf[1]+hf[3]) * ( hf[2]+hf[3]);
		tmpret = tmp / denom;
		ret = tmpret > ret? tmpret: ret;
		denom = (hf[0]+hf[2]) * ( hf[2]+hf[3]);
		tmpret = tmp / denom;
		ret = tmpret > ret? tmpret: ret;
		return ret;
	}
	
	/**
	 * The denominator comes from the af field, not the hf argument. The hf {0.4,0.1,0.1,0.4}
	 * example gives 0.0225/0.0625 = 0.36.
	 */
	public double Rsq(double[] hf){
		double ret = (hf[0]*hf[3]-hf[1]*hf[2]) * (hf[0]*hf[3]-hf[1]*hf[2]) / (af[0] * (1-af[0]) * af[1] * (1-af[1]) );
		return ret;
	}
}
