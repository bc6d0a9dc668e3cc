/*
 * Holds the run settings for a genotype/phenotype analysis. The constructor fills one of two
 * input-format presets, and StringConditions dumps every setting as name/value text. Paths, the
 * batch file, the limitst/limitend values and the sample and marker counts are not set by the
 * constructor, so callers assign them.
 */
package RenraVel;

import IxbeMex.MiscUtil;

public class Conditions{
    public String rootdir;
    public String batchfiledir;
    public String outputdir;
    public String genotypefiledir;
    /**
     * Sentinel value for a genotype that has no usable call; it is the fourth entry of regisGeno.
     */
    public double UNKNOWN = -99.;
    public String batchfile;
    public String[] infiles;
    /**
     * Field initializers run in declaration order, so UNKNOWN is already -99 here and the last
     * entry is -99, not 0.
     */
    public double[] regisGeno = {1,0,-1,UNKNOWN};
    public boolean datheader;
    public String[] InGenotype;
    public double[] DataGenovalue;
    public String[] InPhenotype;
    public double[] DataPhenovalue;
    public String datDelimiter;
    public int datPhenotypeCol;
    public int datGenotypeCol;
    public int datDataset;
    public int perm;
    public double x;
    public int seed;
    public int limit;
    public int limitst=1;
    public int limitend=0;
    public int kizami;
    public int numMarker;
    public int numSample;
    public int numCase;
    public int numControl;
    
    /**
     * type 0 and type 1 select a preset; any other value leaves the mapping arrays null, and
     * StringConditions then throws a NullPointerException on InGenotype.length.
     */
    public Conditions(int type){
	if(type==0){
	    this.datheader=false;
	    // InGenotype and DataGenovalue are parallel: entry i of one maps to entry i of the other.
	    // Here "1 1 " maps to 1, "1 2 " and "2 1 " map to 0, "2 2 " maps to -1, and the five pairs
	    // containing 0 map to UNKNOWN.
	    String[] tmpingeno={"1 1 ","1 2 ","2 1 ","2 2 ","0 0 ","0 1 ","1 0 ","0 2 ","2 0 "};
	    this.InGenotype=MiscUtil.DeepCopyString1(tmpingeno);
	    double[] tmpgeno={this.regisGeno[0],this.regisGeno[1],this.regisGeno[1],this.regisGeno[2],this.regisGeno[3],this.regisGeno[3],this.regisGeno[3],this.regisGeno[3],this.regisGeno[3]};
	    this.DataGenovalue=MiscUtil.DeepCopyDouble1(tmpgeno);
	    // Phenotype "2" maps to 1 and "1" maps to -1, by the same parallel-index rule.
	    String[] tmpinpheno={"2","1"};
	    this.InPhenotype=MiscUtil.DeepCopyString1(tmpinpheno);
	    double[] tmppheno={1.,-1.};
	    this.DataPhenovalue=MiscUtil.DeepCopyDouble1(tmppheno);
	    this.datDelimiter="\t";
	    this.datPhenotypeCol=5;
	    this.datGenotypeCol=6;
	    this.datDataset=1;
	    this.perm=1000;
	    this.x=100000000;
	    // Math.random() is below 1, so the seed falls in 0 to 99,999,999 and fits an int.
	    this.seed=(int)(Math.random()*this.x);
	    this.limit=20;
	    this.kizami=20;
	}else if(type==1){
	    this.datheader=true;
	    // Slash-separated calls: "1/1 " maps to 1, "1/2 " to 0, "2/2 " to -1 and "0/0 " to
	    // UNKNOWN.
	    String[] tmpingeno={"1/1 ","1/2 ","2/2 ","0/0 "};
	    this.InGenotype=MiscUtil.DeepCopyString1(tmpingeno);
	    double[] tmpgeno={this.regisGeno[0],this.regisGeno[1],this.regisGeno[2],this.regisGeno[3]};
	    this.DataGenovalue=MiscUtil.DeepCopyDouble1(tmpgeno);
	    String[] tmpinpheno={"2","1"};
	    this.InPhenotype=MiscUtil.DeepCopyString1(tmpinpheno);
	    double[] tmppheno={1.,-1.};
	    this.DataPhenovalue=MiscUtil.DeepCopyDouble1(tmppheno);
	    this.datDelimiter=",";
	    this.datPhenotypeCol=1;
	    this.datGenotypeCol=2;
	    this.datDataset=1;
	    this.perm=1000;
	    this.x=100000000;
	    this.seed=(int)(Math.random()*this.x);
	    this.limit=20;
	    this.kizami=20;
	}
    }
    /**
     * Each scalar is written as name+sep1+value+sep2, and a null string prints as "null". Each
     * array element is followed by sep1 and the row then ends with sep2; for example, sep1 "\t"
     * and sep2 "\n" give "InPhenotype\t2\t1\t\n".
     */
    public static String StringConditions(Conditions c,String sep1,String sep2){
	String ret="";
	ret=ret+"rootdir"+sep1+c.rootdir+sep2;
	ret=ret+"batchfiledir"+sep1+c.batchfiledir+sep2;
	ret=ret+"outputdir"+sep1+c.outputdir+sep2;
	ret=ret+"genotypefiledir"+sep1+c.genotypefiledir+sep2;
	ret=ret+"batchFile"+sep1+c.batchfile+sep2;
	
	ret=ret+"numMarker"+sep1+c.numMarker+sep2;
	ret=ret+"numSample"+sep1+c.numSample+sep2;
	ret=ret+"numCase"+sep1+c.numCase+sep2;
	ret=ret+"numControl"+sep1+c.numControl+sep2;	
	
	ret=ret+"UNKNOWN"+sep1+c.UNKNOWN+sep2;
	
	ret=ret+"datheader"+sep1+c.datheader+sep2;
	ret=ret+"InGenotype"+sep1;
	for(int i=0;i<c.InGenotype.length;i++){
	    ret=ret+c.InGenotype[i]+sep1;
	}
	ret=ret+sep2;
	ret=ret+"DataGenovalue"+sep1;
	for(int i=0;i<c.DataGenovalue.length;i++){
	    ret=ret+c.DataGenovalue[i]+sep1;
	}
	ret=ret+sep2;	
	ret=ret+"InPhenotype"+sep1;
	for(int i=0;i<c.InPhenotype.length;i++){
	    ret=ret+c.InPhenotype[i]+sep1;
	}
	ret=ret+sep2;	
	ret=ret+"DataPhenovalue"+sep1;
	for(int i=0;i<c.DataPhenovalue.length;i++){
	    ret=ret+c.DataPhenovalue[i]+sep1;
	}
	ret=ret+sep2;

	ret=ret+"datDelimiter"+sep1+c.datDelimiter+sep2;
	ret=ret+"datPhenotypeCol"+sep1+c.datPhenotypeCol+sep2;
	ret=ret+"datGenotypeCol"+sep1+c.datGenotypeCol+sep2;
	ret=ret+"datDataset"+sep1+c.datDataset+sep2;
	ret=ret+"perm"+sep1+c.perm+sep2;
	ret=ret+"x"+sep1+c.x+sep2;
	ret=ret+"seed"+sep1+c.seed+sep2;
	ret=ret+"limit"+sep1+c.limit+sep2;
	ret=ret+"limitst"+sep1+c.limitst+sep2;
	ret=ret+"limitend"+sep1+c.limitend+sep2;
	ret=ret+"kizami"+sep1+c.kizami+sep2;
   	return ret;
    }
    
}
