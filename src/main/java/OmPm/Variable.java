/*
 * Plain record of a variable's name and three ids. StringVariable joins them with sep1 and ends
 * with sep2, and PrintVariable prints that line.
 */
package OmPm;

public class Variable {
	String name;
	int seqID;		//id that seqentialy numbered in whole variables;
	int setID;
	int inSetID;

	public Variable(String name_,int seqID_,int setID_,int inSetID_){
		this.name=name_;
		this.seqID=seqID_;
		this.setID=setID_;
		this.inSetID=inSetID_;
	}
	public static String StringVariable(Variable s, String sep1,String sep2){
		String ret="";
		// Example: name "v1" with ids 0, 1 and 2 and sep1 "\t" gives "v1\t0\t1\t2" followed by
		// sep2.
		ret=ret+s.name+sep1+s.seqID+sep1+s.setID+sep1+s.inSetID+sep2;
		return ret;
	}
	public static void PrintVariable(Variable s, String sep1,String sep2){
		String ret=StringVariable(s,sep1,sep2);
		System.out.println(ret);
	}
}
