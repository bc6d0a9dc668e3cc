/*
 * Record of a sample's name and three ids, with text output and a lookup that collects every
 * sample sharing a given name.
 */
package OmPm;

import IxbeMex.MiscUtil;

public class Sample {
	String name;
	int seqID;
	int setID;
	int inSetID;


	public Sample(String name_,int seqID_,int setID_,int inSetID_){
		this.name=name_;
		this.seqID=seqID_;
		this.setID=setID_;
		this.inSetID=inSetID_;
	}
	public static String StringSample(Sample s, String sep1,String sep2){
		String ret="";
		ret=ret+s.name+sep1+s.seqID+sep1+s.setID+sep1+s.inSetID+sep2;
		return ret;
	}
	public static void PrintSample(Sample s, String sep1,String sep2){
		String ret=StringSample(s,sep1,sep2);
		System.out.println(ret);
	}
	/**
	 * Scans the array linearly and collects the matching indices with AddElemInt1. Matches come
	 * back in input order, duplicates are all kept, and no match yields an empty array.
	 */
	public static Sample[] GetSampleFromName(Sample[] s,String name_){
		int[] id=new int[0];
		for(int i=0;i<s.length;i++){
			if(s[i].name.equals(name_)){
				int tmpid=i;
				id=MiscUtil.AddElemInt1(id,tmpid);
			}
		}
		Sample[] ret=new Sample[id.length];
		for(int i=0;i<id.length;i++){
			ret[i]=s[id[i]];
		}
		return ret;
	}
}
