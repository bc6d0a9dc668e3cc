/*
 * Builds the analysis pattern from the first record block of FileReadDelim. Each row becomes one
 * Vs[i], and each cell holds comma-separated VSet names resolved against v. StringTestOP prints
 * those groups by name, and GetMean attaches a Means computed from this pattern and a DataOP.
 */
package OmPm;

public class TestOP {
	VSet[][][] Vs;

	Means mean;

	public static void main(String[] args) {
	}
	public TestOP(FileReadDelim frd,VSet[] v){
		this.Vs=new VSet[frd.records[0].length][0][0];
		for(int i=0;i<frd.records[0].length;i++){
			String[] s=frd.records[0][i];	//{{},{},{}}
			this.Vs[i]=new VSet[s.length][0];
			String[][] s2=new String[s.length][0];
			for(int j=0;j<s2.length;j++){
				// For example, a cell "A,B" splits into {"A","B"}. The group then holds every VSet
				// named A followed by every VSet named B.
				s2[j]=s[j].split(",");
				for(int k=0;k<s2[j].length;k++){
					System.out.println("s2 "+s2[j][k]);
				}
				this.Vs[i][j]=VSet.GetVSetFromNameMult(v, s2[j]);
			}
		}
	}
	public static void GetMean(TestOP t,DataOP d){
		// Replaces any earlier mean on t.
		t.mean=new Means(t,d);
	}
	public static String  StringTestOP(TestOP t,String sep1,String sep2){
		String ret="";
		String sep0=",";
		ret=ret+"Analysis pattern"+sep2;
		ret=ret+"Exp_VarSet"+sep1+"Induced_VarSet"+sep1+"Confounding_VarSet"+sep2;
		for(int i=0;i<t.Vs.length;i++){
			for(int j=0;j<t.Vs[i].length;j++){
				ret=ret+"{";
				// All but the last name are followed by a comma. An empty group would make the
				// index below -1, so each group needs at least one VSet.
				for(int k=0;k<t.Vs[i][j].length-1;k++){
					ret=ret+t.Vs[i][j][k].name+sep0;
				}
				ret=ret+t.Vs[i][j][t.Vs[i][j].length-1].name;
				ret=ret+"}";
				ret=ret+sep1;
			}
			ret=ret+sep2;
		}
		return ret;
	}
	public static void PrintTestOP(TestOP t,String sep1,String sep2){ 
		String ret=StringTestOP(t,sep1,sep2);
		System.out.println(ret);
	}

}
