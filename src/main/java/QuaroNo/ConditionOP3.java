/*
 * Holds the run settings (permutation count, seed, marker count, depth, threshold, data file name)
 * and builds two tables of marker index combinations. Comb1 fills combinations with runs of
 * consecutive markers, and Comb2 fills combinations2 with pairs at a fixed gap. The String and
 * Print methods turn the settings or the tables into text. Out3BWXZX2Z2 writes the table sizes to
 * a writer. Both tables are null until Comb1 and Comb2 have run, so those calls must come before
 * any summary, print or output of the tables.
 */
package QuaroNo;

import java.io.BufferedWriter;

public class ConditionOP3 {

	/**
	 *  Resources for all-purpose use
	 *  attributes and methods
	 */
	int numperm;
	int numpermDataStock;
	int seed;
	
	FileReadDelim FrdSampleRelation;
	FileReadDelim FrdAnalysisPattern;
	
	FileReadDelim FrdData;
	String datafile;
	static double UNKNOWN=-99;
	static double THRES=1.0E-9;
	
	/**
	 *  Resources for WXZDLDA
	 *  attributes and methods
	 */
	int numsnp;
	int depth;
	double thres;
	int combinations[][][];
	int combFx;
	int combinations2[][][];
	int combFx2;
	public static void main(String[] args) {
	
	}
	 public ConditionOP3(int n,int s,int numsnp_,int depth_,double thres_,String datafile_){
		 this.numperm=n;
		 // The count includes the unpermuted data, so n=100 gives 101 data sets.
		 this.numpermDataStock=this.numperm+1;
		 this.seed=s;
		 this.datafile=datafile_;
		 this.numsnp=numsnp_;
		 this.depth=depth_;
		 this.thres=thres_;
	 }
	
	 /**
	  * Writes each setting as label, sep1, value, sep2; the threshold and data file name are not
	  * included.
	  */
	 public static String  StringConditionOP2(ConditionOP3 c,String sep1,String sep2){
		 String ret="";
		 ret+="No.Permutaion" +sep1+c.numperm+sep2;
		 ret+="No.Original + Permutation"+sep1+c.numpermDataStock+sep2;
		 ret+="Seed"+sep1+c.seed+sep2;
		 ret+="No. SNP"+sep1+c.numsnp+sep2;
		 ret+="Depth"+sep1+c.depth+sep2;
		 return ret;
	 }
	 
	 public static void PrintConditionOP3(ConditionOP3 c,String sep1,String sep2){
		 String ret=StringConditionOP2(c, sep1, sep2);
		 System.out.println(ret);
	 }
	 
	/**
	 * Walks level, then combination, then index. Each index is followed by a comma, sep1 ends a
	 * combination and sep2 ends a level. For example, after Comb1(3,2) the first level gives "0,"
	 * "1," "2," and the second gives "0,1," "1,2,".
	 */
	public String  StringCombinations(String sep1,String sep2){
		String ret="Combinations"+"\n";
		for(int i=0;i<this.combinations.length;i++){
			for(int j=0;j<this.combinations[i].length;j++){
				for(int k=0;k<this.combinations[i][j].length;k++){
					ret+=this.combinations[i][j][k]+",";
				}
				ret+=sep1;
			}
			ret+=sep2;
			
		}
		return ret;
	}
	public void PrintCombinationSummary(String sep1,String sep2){
		String ret=StringCombinationSummary(sep1,sep2);
		System.out.println(ret);
	}

	/**
	 * Lists how many combinations each level holds and sums them. After Comb1(5,3) the levels hold
	 * 5, 4 and 3, so the total is 12.
	 */
	public String  StringCombinationSummary(String sep1,String sep2){
		String ret="Combination summary" +sep2;
		ret+="Combination function ID="+sep1+this.combFx+sep2;
		int numcomb=0;
		ret+="Level of combination="+sep1+this.combinations.length+sep2;
		for(int i=0;i<this.combinations.length;i++){
			ret+=this.combinations[i].length +sep1;
			numcomb+=this.combinations[i].length;
				}
		ret+=sep2;
		ret+="Total test number="+sep1+numcomb+sep2;
		
		return ret;
	}
	public void PrintCombination2Summary(String sep1,String sep2){
		String ret=StringCombination2Summary(sep1,sep2);
		System.out.println(ret);
	}

	/**
	 * Works the same way over combinations2. After Comb2(5,2) the gaps hold 4 and 3 pairs, so the
	 * total is 7.
	 */
	public String  StringCombination2Summary(String sep1,String sep2){
		String ret="Combination2 summary" +sep2;
		ret+="Combination2 function ID="+sep1+this.combFx2+sep2;
		int numcomb=0;
		ret+="Level of combination2="+sep1+this.combinations2.length+sep2;
		for(int i=0;i<this.combinations2.length;i++){
			ret+=this.combinations2[i].length +sep1;
			numcomb+=this.combinations2[i].length;
				}
		ret+=sep2;
		ret+="Total test number="+sep1+numcomb+sep2;
		
		return ret;
	}

	public void PrintCombinations(String sep1,String sep2){
		String ret=StringCombinations(sep1,sep2);
		System.out.println(ret);
	}
	
	/**
	 * Level k-1 holds every window of k consecutive marker indices, of which there are numsnp-k+1.
	 * With numsnp=4 and tandems=2, level 0 is {0},{1},{2},{3} and level 1 is {0,1},{1,2},{2,3}. A
	 * tandems above numsnp+1 gives a negative size and throws NegativeArraySizeException.
	 */
	public void Comb1(int numsnp,int tandems){
		this.combFx=1;
		this.combinations=new int[tandems][0][0];
		/*One tandem=One marker*/
		for(int k=1;k<=tandems;k++){
			this.combinations[k-1]=new int[numsnp-k+1][0];
			for(int i=0;i<numsnp-k+1;i++){
				this.combinations[k-1][i]=new int[k];
				for(int j=0;j<this.combinations[k-1][i].length;j++){
					this.combinations[k-1][i][j]=i+j;
				}
			}
		}
	}
	
	/**
	 * Level i-1 holds the numsnp-i pairs (j, j+i) for gap i. With numsnp=4 and limit=2, gap 1
	 * gives {0,1},{1,2},{2,3} and gap 2 gives {0,2},{1,3}. A limit above numsnp throws
	 * NegativeArraySizeException.
	 */
	public void Comb2(int numsnp,int limit){
		this.combFx2=2;
		this.combinations2=new int[limit][0][0];
		/*(i,i+gap) combination*/
		/*gap=fix*/
		for(int i=1;i<=limit;i++){
			this.combinations2[i-1]=new int[numsnp-i][0];
			for(int j=0;j<numsnp-i;j++){
				this.combinations2[i-1][j]=new int[2];
				this.combinations2[i-1][j][0]=j;
				this.combinations2[i-1][j][1]=j+i;
			}
		}
	}

	/**
	 * Writes one tab-separated row of per-level counts for combinations, twice, then the same for
	 * combinations2, twice. Each row ends with a newline, so both tables must be built first.
	 */
	public void Out3BWXZX2Z2(BufferedWriter bw){
		String ret="";
		for(int i=0;i<this.combinations.length;i++){
			ret=this.combinations[i].length+"\t";
			InOut.out3File(bw, ret);
		}
		ret="\n";
		InOut.out3File(bw, ret);
		for(int i=0;i<this.combinations.length;i++){
			ret=this.combinations[i].length+"\t";
			InOut.out3File(bw, ret);
		}
		ret="\n";
		InOut.out3File(bw, ret);
		for(int i=0;i<this.combinations2.length;i++){
			ret=this.combinations2[i].length+"\t";
			InOut.out3File(bw, ret);
		}
		ret="\n";
		InOut.out3File(bw, ret);
		for(int i=0;i<this.combinations2.length;i++){
			ret=this.combinations2[i].length+"\t";
			InOut.out3File(bw, ret);
		}
		ret="\n";
		InOut.out3File(bw, ret);
	}
	
	
	public static void PrintInFormat(double data[],double[][] format){
		String ret=StringInFormat(data,format);
		System.out.println(ret);
	}
	
	/**
	 * format[i][j] says how many consecutive values of data go on row j of set i. The counter
	 * carries across sets, so data is read once in order. With format {{2,1}} and data {a,b,c},
	 * set 0 prints "a b" then "c". data must hold at least the sum of all format entries, or the
	 * read runs out of bounds.
	 */
	public static String StringInFormat(double data[],double[][] format){
		String ret="";
		int counter=0;
		for(int i=0;i<format.length;i++){
			ret+="Set "+i+"\n";
			for(int j=0;j<format[i].length;j++){
				for(int k=0;k<format[i][j];k++){
					ret+=data[counter]+"\t";
					counter++;
				}
				ret+="\n";
			}
			ret+="\n";
		}
		return ret;
	}
	
	
}
