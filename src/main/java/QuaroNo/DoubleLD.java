/*
 * Measures multi-marker association from haplotype allele values weighted by their relative
 * frequencies. The constructor first computes meanP, the mean product of alleles at markers i and
 * i+j, and meanM, the mean product over markers i through i+j. It then computes statP and statM
 * from those means, so the order of calls is fixed. Every table is triangular: row i has numsnp-i
 * entries, and column j means an offset of j markers.
 */
package QuaroNo;

public class DoubleLD {

	public int numsnp;
	public double[][] meanP;
	public double[][] meanM;
	public double[][] statP;
	public double[][] statM;
	
	
	public DoubleLD(Haplotype h){
		this.numsnp=h.numsnp;
		this.meanP=CalcMeanP(h);
		this.meanM=CalcMeanM(h);
		this.statP=CalcStatP(this.meanP,this.meanM);
		this.statM=CalcStatM(this.meanP, this.meanM);
	}
	
	/**
	 * For j≥1 the expected value is the product of the single-marker means mm[i][0] and
	 * mm[i+j][0]. The deviation is divided by the distance from that expected value to 1 or -1,
	 * then squared. With mp=0.5 and means 0.5 and 0.4, the expected value is 0.2 and the result is
	 * (0.3/0.8)²=0.140625. Column 0 stays 0, and an expected value of exactly ±1 divides by zero.
	 */
	public double[][] CalcStatP(double[][] mp,double[][] mm){
		double[][] ret=new double[mp.length][0];
		for(int i=0;i<ret.length;i++){
			ret[i]=new double[mp[i].length];
			for(int j=1;j<ret[i].length;j++){
				double tmpvalue=1;
				/* Product of mean values for marker only */
				tmpvalue*=mm[i][0]*mm[i+j][0];
				double tmp1=mp[i][j]-tmpvalue;
				if(tmp1<0){
					/* Negative deviation: scaled by (-1 - expected) */
					ret[i][j]=((mp[i][j]-tmpvalue)/(-1-tmpvalue))*((mp[i][j]-tmpvalue)/(-1-tmpvalue));
				}else{
					/* Non-negative deviation: scaled by (1 - expected) */
					ret[i][j]=((mp[i][j]-tmpvalue)/(1-tmpvalue))*((mp[i][j]-tmpvalue)/(1-tmpvalue));
				}
			}
		}
		return ret;
	}
	
	/**
	 * Same scaling as CalcStatP, but the expected value multiplies the single-marker means of
	 * every marker from i to i+j. At j=0 the expected value equals meanM itself, so statM[i][0] is
	 * 0.
	 */
	public double[][] CalcStatM(double[][] mp,double[][] mm){
		double[][] ret=new double[mm.length][0];
		for(int i=0;i<ret.length;i++){
			ret[i]=new double[mm[i].length];
			for(int j=0;j<ret[i].length;j++){
				double tmpvalue=1;
				/* Product of mean values for marker only */
				for(int k=i;k<=i+j;k++){
					tmpvalue*=mm[k][0];
				}
				double tmp1=mm[i][j]-tmpvalue;
				if(tmp1<0){
					/* Negative deviation: scaled by (-1 - expected) */
					ret[i][j]=((mm[i][j]-tmpvalue)/(-1-tmpvalue))*((mm[i][j]-tmpvalue)/(-1-tmpvalue));
				}else{
					/* Non-negative deviation: scaled by (1 - expected) */
					ret[i][j]=((mm[i][j]-tmpvalue)/(1-tmpvalue))*((mm[i][j]-tmpvalue)/(1-tmpvalue));
				}
			}
		}
		return ret;
	}
	
	
	
	/**
	 * Column 0 is left at 0 because a pair needs an offset of at least 1. Each entry sums the
	 * allele product times relfreq over the first numhap haplotypes.
	 */
	public double[][] CalcMeanP(Haplotype h){
		double[][] ret=new double[this.numsnp][0];
		for(int i=0;i<ret.length;i++){
			ret[i]=new double[this.numsnp-i];
			for(int j=1;j<ret[i].length;j++){
				double tmpvalue=0;
				/* Frequency-weighted mean of the allele product at markers i and i+j */
				for(int m=0;m<h.numhap;m++){
					tmpvalue+=h.allele[m][i]*h.allele[m][i+j]*h.relfreq[m];
				}
				ret[i][j]=tmpvalue;
			}
		}
		return ret;
	}
	
	/**
	 * At j=0 this is the frequency-weighted mean of the single allele at marker i, and both stat
	 * methods read it back as the single-marker mean.
	 */
	public double[][] CalcMeanM(Haplotype h){
		double[][] ret=new double[this.numsnp][0];
		for(int i=0;i<ret.length;i++){
			ret[i]=new double[this.numsnp-i];
			for(int j=0;j<ret[i].length;j++){
				double tmpvalue=0;
				/* Frequency-weighted mean of the allele product over markers i..i+j */
				for(int m=0;m<h.numhap;m++){
					double tmpprod=1;
					for(int k=i;k<=i+j;k++){
					    tmpprod*=h.allele[m][k];
					}
					tmpvalue+=tmpprod*h.relfreq[m];
				}
				ret[i][j]=tmpvalue;
			}
		}
		return ret;
	}

    public static void PrintDoubleLD(DoubleLD d,String sep1,String sep2){
    	String ret=StringDoubleLD(d, sep1, sep2);
    	System.out.println(ret);
    }
    
    /**
     * Writes meanP, meanM, statP and statM in that order, one row per marker and entries separated
     * by sep1.
     */
    public static String StringDoubleLD(DoubleLD d,String sep1,String sep2){
    	String ret="";
    	ret+="meanP"+sep2;
    	for(int i=0;i<d.meanP.length;i++){
    		for(int j=0;j<d.meanP[i].length;j++){
    	              ret+=d.meanP[i][j]+sep1;
    		}
    		ret+=sep2;
    	}
    	ret+="meanM"+sep2;
    	for(int i=0;i<d.meanM.length;i++){
    		for(int j=0;j<d.meanM[i].length;j++){
    	              ret+=d.meanM[i][j]+sep1;
    		}
    		ret+=sep2;
    	}
    	ret+="statP"+sep2;
    	for(int i=0;i<d.statP.length;i++){
    		for(int j=0;j<d.statP[i].length;j++){
    	              ret+=d.statP[i][j]+sep1;
    		}
    		ret+=sep2;
    	}
    	ret+="statM"+sep2;
    	for(int i=0;i<d.statM.length;i++){
    		for(int j=0;j<d.statM[i].length;j++){
    	              ret+=d.statM[i][j]+sep1;
    		}
    		ret+=sep2;
    	}
    	return ret;
    }
}
