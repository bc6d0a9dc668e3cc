/*
 * Builds a two-locus genotype frequency table for two biallelic loci from allele frequencies, a
 * scaled linkage value and six fixation values, then compares it with random-union expectations.
 * Everything happens in the constructor in a fixed order. It first forms expected haplotypes, then
 * linkage-shifted haplotypes hf, then expected genotypes gexp10 from random pairing of hf, then
 * observed genotypes g10 after fixation, and finally the statistics. The statistics come from Chi
 * and are stored in fields that String formats and Print writes out. Intermediate values are
 * printed to standard output along the way.
 */
package fenreVex;

import WelraVia.Chi;

public class Population2 {
	double[][] p;
	/**
	 * Stays true only when no cell of g9 is negative; negative fs values can push homozygous cells
	 * below zero.
	 */
	boolean zero;
	double ldDelta;
	double[] fs;
	double[] hfexp=new double[4];
	double[] hf=new double[4];
	/**
	 * Indexed [first-locus genotype][second-locus genotype][phase]; phase 0 holds the cell total,
	 * and only the double-heterozygote cell [1][1] also uses phase 1 (hf[0]*hf[3] pairing) and
	 * phase 2 (hf[1]*hf[2] pairing).
	 */
	double[][][] gexp10=new double[3][3][3];
	double[][][] g10=new double[3][3][3];
	double[][] g9;
	double chi3x3,chi3x3p,chiHomo,chiHomop,chiHWE,chiHWEp,chiHWE10,chiHWE10p,rsq,dprime;
	double[] chiHWESingle;//[prob A] [prob B] 
	double[] chiHWESingleP;//[prob A] [prob B] 
	double avFfromChi10,avFfromChi;
	public Population2(double[] p_,double ld_,double[] fs_){
		this.p=new double[2][2];
		
		// fs_ must hold at least six values; they are copied, so the caller may reuse its array.
		this.fs=new double[6];
		for(int i=0;i<fs.length;i++)this.fs[i]=fs_[i];
		
		this.p[0][0]=p_[0];this.p[0][1]=1-p[0][0];
		this.p[1][0]=p_[1];this.p[1][1]=1-p[1][0];
		this.ldDelta=ld_;
		this.hfexp[0]=this.p[0][0]*this.p[1][0];//1,1
		this.hfexp[1]=this.p[0][0]*this.p[1][1];//1,2
		this.hfexp[2]=this.p[0][1]*this.p[1][0];//2,1
		this.hfexp[3]=this.p[0][1]*this.p[1][1];//2,2
		// ld1 and ld2 bound the shift so the lowered cells stay non-negative while |ldDelta| is at
		// most 1. For example, with p_={0.4,0.3}, hfexp is 0.12, 0.28, 0.18, 0.42, ld1=0.12 and
		// ld2=0.18, and ldDelta=-1 gives hf = 0, 0.40, 0.30, 0.30.
		double ld1=Math.min(hfexp[0],hfexp[3]);
		double ld2=Math.min(hfexp[1],hfexp[2]);
				
		// Adding to hf[0] and hf[3] while subtracting the same amount from hf[1] and hf[2] leaves
		// both allele frequencies unchanged, which rsq relies on when it divides by p.
		if(ldDelta>=0){
			this.hf[0]=hfexp[0]+ldDelta*ld2;
			this.hf[3]=hfexp[3]+ldDelta*ld2;		
			this.hf[1]=hfexp[1]-ldDelta*ld2;
			this.hf[2]=hfexp[2]-ldDelta*ld2;
		}else{
			this.hf[0]=hfexp[0]+ldDelta*ld1;
			this.hf[3]=hfexp[3]+ldDelta*ld1;		
			this.hf[1]=hfexp[1]-ldDelta*ld1;
			this.hf[2]=hfexp[2]-ldDelta*ld1;
		}
		for(int i=0;i<this.hf.length;i++)System.out.println("hfi"+this.hf[i]);
		// Pairs of the same haplotype get hf squared, and pairs of different haplotypes get twice
		// the product.
		this.gexp10[0][0][0]=this.hf[0]*hf[0];
		this.gexp10[0][1][0]=2*this.hf[0]*hf[1];
		this.gexp10[0][2][0]=this.hf[1]*hf[1];
		this.gexp10[1][0][0]=2*this.hf[0]*hf[2];

		this.gexp10[1][1][1]=2*this.hf[0]*hf[3];
		this.gexp10[1][1][2]=2*this.hf[1]*hf[2];
		this.gexp10[1][1][0]=gexp10[1][1][1]+gexp10[1][1][2];

		
		this.gexp10[1][2][0]=2*this.hf[1]*hf[3];
		this.gexp10[2][0][0]=hf[2]*hf[2];
		this.gexp10[2][1][0]=2*hf[2]*hf[3];
		this.gexp10[2][2][0]=hf[3]*hf[3];

		// Each fs[k] takes that fraction of one heterozygous class and moves half of it to each of
		// the two homozygous cells it can reach, so the nine cells keep the same total. For
		// example, fs[0] takes from [0][1] and feeds [0][0] and [0][2].
		this.g10[0][0][0]=gexp10[0][0][0]+0.5*(gexp10[0][1][0]*fs[0]+gexp10[1][0][0]*fs[1]+gexp10[1][1][1]*fs[2] );
		this.g10[0][2][0]=gexp10[0][2][0]+0.5*(gexp10[0][1][0]*fs[0]+gexp10[1][2][0]*fs[4]+gexp10[1][1][2]*fs[3] );
		this.g10[2][0][0]=gexp10[2][0][0]+0.5*(gexp10[1][0][0]*fs[1]+gexp10[1][1][2]*fs[3]+gexp10[2][1][0]*fs[5] );
		this.g10[2][2][0]=gexp10[2][2][0]+0.5*(gexp10[1][2][0]*fs[4]+gexp10[1][1][1]*fs[2]+gexp10[2][1][0]*fs[5] );
		this.g10[0][1][0]=gexp10[0][1][0]*(1-fs[0]);		
		this.g10[1][0][0]=gexp10[1][0][0]*(1-fs[1]);				
		this.g10[1][1][1]=gexp10[1][1][1]*(1-fs[2]);						
		this.g10[1][1][2]=gexp10[1][1][2]*(1-fs[3]);								
		this.g10[1][2][0]=gexp10[1][2][0]*(1-fs[4]);	
		this.g10[2][1][0]=gexp10[2][1][0]*(1-fs[5]);	
		// The double-heterozygote total is rebuilt from its two phases after each phase was
		// reduced separately.
		this.g10[1][1][0]=g10[1][1][1]+g10[1][1][2];
		double[][] g10tmp={{g10[0][0][0],g10[0][1][0],g10[0][2][0]},
							{g10[1][0][0],g10[1][1][0],g10[1][2][0]},
							{g10[2][0][0],g10[2][1][0],g10[2][2][0]}
							};
		this.g9=new double[3][3];
		this.zero=true;
		for(int i=0;i<this.g9.length;i++){for(int j=0;j<this.g9[i].length;j++){
			this.g9[i][j]=g10tmp[i][j];
			if(this.g9[i][j]<0)this.zero=false;
			System.out.println("gij "+this.g9[i][j]);}}
		// Chi.chi receives the 3x3 observed genotype table; chip is given 4 here and 1 for the
		// other statistics.
		this.chi3x3=Chi.chi(this.g9);
		System.out.println("chi3x3"+chi3x3);
		this.chi3x3p=Chi.chip(this.chi3x3,4);
		

		// Only the four double-homozygote corners form this 2x2 table.
		double[][] Homo2x2={{this.g9[0][0],this.g9[0][2]},{this.g9[2][0],this.g9[2][2]}};
		this.chiHomo=Chi.chi(Homo2x2);
		this.chiHomop=Chi.chip(this.chiHomo,1);
		this.chiHWE=0;
		// Cells with zero expectation are skipped so that nothing is divided by zero.
		for(int i=0;i<this.gexp10.length;i++){for(int j=0;j<this.gexp10[i].length;j++){
			if(gexp10[i][j][0]!=0)chiHWE+=((this.g10[i][j][0]-gexp10[i][j][0])*(g10[i][j][0]-gexp10[i][j][0])/gexp10[i][j][0]);
		}}
		this.chiHWEp=Chi.chip(this.chiHWE,1);
		// Replaces the merged double-heterozygote term with the two phase terms, so deviations
		// that cancel inside the merged cell still count.
		this.chiHWE10=this.chiHWE;
		if(this.gexp10[1][1][0]!=0){
			this.chiHWE10-=((this.g10[1][1][0]-gexp10[1][1][0])*(g10[1][1][0]-gexp10[1][1][0])/gexp10[1][1][0]);
			if(this.gexp10[1][1][1]!=0)this.chiHWE10+=((this.g10[1][1][1]-gexp10[1][1][1])*(g10[1][1][1]-gexp10[1][1][1])/gexp10[1][1][1]);
			if(this.gexp10[1][1][2]!=0)this.chiHWE10+=((this.g10[1][1][2]-gexp10[1][1][2])*(g10[1][1][2]-gexp10[1][1][2])/gexp10[1][1][2]);}
		// Each chi value is divided by 3 before the square root; for example, a chi value of 0.27
		// gives 0.3.
		this.avFfromChi10=Math.sqrt(chiHWE10/3.0);
		this.avFfromChi=Math.sqrt(chiHWE/3.0);
		// Squared D, where D = hf[0]*hf[3]-hf[1]*hf[2], divided by the product of the four input
		// allele frequencies.
		this.rsq=(hf[0]*hf[3]-hf[1]*hf[2])*(hf[0]*hf[3]-hf[1]*hf[2])/(p[0][0]*p[0][1]*p[1][0]*p[1][1]);		
		this.dprime=Dprime(hf);
		this.chiHWESingle=new double[2];
		this.chiHWESingleP=new double[2];
		// observed vs expected genotype counts of the first locus
		double[][] single={						
			{g10[0][0][0]+g10[0][1][0]+g10[0][2][0],g10[1][0][0]+g10[1][1][0]+g10[1][2][0],g10[2][0][0]+g10[2][1][0]+g10[2][2][0]},
			{gexp10[0][0][0]+gexp10[0][1][0]+gexp10[0][2][0],gexp10[1][0][0]+gexp10[1][1][0]+gexp10[1][2][0],gexp10[2][0][0]+gexp10[2][1][0]+gexp10[2][2][0]}};		
		this.chiHWESingle[0]=Chi.chi(single);
		this.chiHWESingleP[0]=Chi.chip(this.chiHWESingle[0],1);
		// observed vs expected genotype counts of the second locus
		double[][] single2={			
			{g10[0][0][0]+g10[1][0][0]+g10[2][0][0],g10[0][1][0]+g10[1][1][0]+g10[2][1][0],g10[0][2][0]+g10[1][2][0]+g10[2][2][0]},
			{gexp10[0][0][0]+gexp10[1][0][0]+gexp10[2][0][0],gexp10[0][1][0]+gexp10[1][1][0]+gexp10[2][1][0],gexp10[0][2][0]+gexp10[1][2][0]+gexp10[2][2][0]}};		
		this.chiHWESingle[1]=Chi.chi(single2);
		this.chiHWESingleP[1]=Chi.chip(this.chiHWESingle[1],1);
	}
	/**
	 * Builds one line of label and value pairs, with sep1 written after every label and every
	 * value.
	 */
	public String String(String sep1,String sep2){
		String ret="";
		ret=ret+"chi3x2"+sep1+this.chi3x3+sep1;
		ret=ret+"chi3x3p"+sep1+this.chi3x3p+sep1;
		ret=ret+"chiHomo"+sep1+this.chiHomo+sep1;
		ret=ret+"chiHomop"+sep1+this.chiHomop+sep1;
		ret=ret+"chiHWE"+sep1+this.chiHWE+sep1;
		ret=ret+"chiHWEp"+sep1+this.chiHWEp+sep1;
		ret=ret+"chiHWESingle1"+sep1+this.chiHWESingle[0]+sep1+this.chiHWESingle[1]+sep1;
		ret=ret+"chiHWESingle1p"+sep1+this.chiHWESingleP[0]+sep1+this.chiHWESingleP[1]+sep1;
		ret=ret+"chiHWE10"+sep1+this.chiHWE10+sep1;
		ret=ret+"chiHWE10"+sep1+this.chiHWE10p+sep1;
		ret=ret+"avFfromChi10"+sep1+this.avFfromChi10+sep1;
		ret=ret+"avFfromChi"+sep1+this.avFfromChi+sep1;
		ret=ret+"rsq"+sep1+this.rsq+sep1;
		ret=ret+"dprime"+sep1+this.dprime+sep1;
		return ret;
	}	
	public void Print(String sep1,String sep2){
		String ret=String(sep1,sep2);
		System.out.println(ret);
	}
	/**
	 * Returns the largest of D divided by each of four signed products of haplotype sums; the
	 * minus sign on two of the products lets a negative D give a positive ratio.
	 */
	public double Dprime(double[] hf){

		double tmp=hf[0]*hf[3]-hf[1]*hf[2];
		double denom=-(hf[0]+hf[1])*(hf[0]+hf[2]);
		double ret=tmp/denom;
		denom=(hf[0]+hf[1])*(hf[1]+hf[3]);
		double tmpret=tmp/denom;
		if(tmpret>ret)ret=tmpret;
		denom=-(hf[1]+hf[3])*(hf[2]+hf[3]);
		tmpret=tmp/denom;
		if(tmpret>ret)ret=tmpret;
		denom=(hf[0]+hf[2])*(hf[2]+hf[3]);
		tmpret=tmp/denom;
		if(tmpret>ret)ret=tmpret;
		return ret;
	}

	
	
}
