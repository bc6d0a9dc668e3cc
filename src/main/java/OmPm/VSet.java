/*
 * Variable set carrying ids, a name, its SSets and its Variables. The static helpers look up VSets
 * by name, alone or for a list of names, and format one VSet with its first SSet and every
 * variable.
 */
package OmPm;

import IxbeMex.MiscUtil;

public class VSet {
	int id;
	int inSetID;
	String name;
	SSet[] SSets;
	Variable[] Variables;

	public VSet(int id_,int inSetID_,int nVset,int nV){		//これで個数だけ確保しておいて後で代入していく
		this.id=id_;
		this.inSetID=inSetID_;
		this.SSets=new SSet[nVset];
		this.Variables=new Variable[nV];

	}
	/**
	 * Linear scan that returns every VSet whose name matches, in array order. The result is empty
	 * if nothing matches.
	 */
	public static VSet[] GetVSetFromName(VSet[] s,String name_){
		int[] id=new int[0];
		for(int i=0;i<s.length;i++){
			if(s[i].name.equals(name_)){
				int tmpid=i;
				id=MiscUtil.AddElemInt1(id,tmpid);
			}
		}
		VSet[] ret=new VSet[id.length];
		for(int i=0;i<id.length;i++){
			ret[i]=s[id[i]];
		}
		return ret;
	}
	/**
	 * Concatenates the matches for each name in the order of name_. For example, names {"A","B"},
	 * where A matches two sets and B one, give A,A,B. A repeated name adds its matches again, and
	 * an unknown name adds nothing.
	 */
	public static VSet[] GetVSetFromNameMult(VSet[] s,String[] name_){
		VSet[] ret=new VSet[0];
		for(int k=0;k<name_.length;k++){
			VSet[] tmp=GetVSetFromName(s, name_[k]);
			VSet[] tmp2=new VSet[tmp.length + ret.length];
			for(int i=0;i<ret.length;i++){
				tmp2[i]=ret[i];
			}
			for(int i=0;i<tmp.length;i++){
				tmp2[i+ret.length]=tmp[i];
			}
			ret=new VSet[tmp2.length];
			for(int i=0;i<tmp2.length;i++){
				ret[i]=tmp2[i];
			}
		}
		return ret;
	}
	public static void PrintVSet(VSet v,String sep1,String sep2){
		String ret=StringVSet(v,sep1,sep2);
		System.out.println(ret);
	}
	public static String StringVSet(VSet v,String sep1,String sep2){
		String ret="";
		ret=ret+"id"+sep1+v.id+sep1+"inSetID"+sep1+v.inSetID+sep2;
		ret=ret+v.name+sep2;
		// Assumes SSets[0] has been assigned. Only that first SSet is printed.
		ret=ret+"SSet_name"+sep1+v.SSets[0].name+sep1+"id"+sep1+v.SSets[0].id+sep2;
		for(int j=0;j<v.Variables.length;j++){
			ret=ret+Variable.StringVariable(v.Variables[j], sep1, sep2);
		}
		return ret;
	}
}
