/*
 * Holds the permutation settings: the permutation count, that count plus one for the original
 * data, and the seed. StringConditionOP renders them as label/value lines and PrintConditionOP
 * sends them to standard output.
 */
package QuaroNo;

public class ConditionPerm {

	public int DRAWLIMIT=20;
	int numperm;
	int numpermDataStock;
	int seed;
	
	int conditioned;
	
	public static void main(String[] args) {
	
	}
	 public ConditionPerm(int n,int s){
		 this.numperm=n;
		 this.numpermDataStock=this.numperm+1;
		 this.seed=s;
	 }
	
	 public static String  StringConditionOP(ConditionPerm c,String sep1,String sep2){
		 String ret="";
		 ret+="No.Permutaion" +sep1+c.numperm+sep2;
		 ret+="No.Original + Permutation"+sep1+c.numpermDataStock+sep2;
		 ret+="Seed"+sep1+c.seed+sep2;
		 return ret;
	 }
	 
	 public static void PrintConditionOP(ConditionPerm c,String sep1,String sep2){
		 String ret=StringConditionOP(c, sep1, sep2);
		 System.out.println(ret);
	 }
}
