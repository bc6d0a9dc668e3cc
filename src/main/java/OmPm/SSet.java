/*
 * Sample set holding an id, a name, and VSet and Sample arrays that the constructor only sizes.
 * StringSSet writes the id, the name, the first VSet's name, then one line per sample.
 */
package OmPm;

public class SSet {
	int id;
	String name;
	VSet[] VSets;
	Sample[] Samples;

	public SSet(int id_,int nVset,int nS){
		this.id=id_;
		this.VSets=new VSet[nVset];
		this.Samples=new Sample[nS];
	}
	public static String StringSSet(SSet v,String sep1,String sep2){
		String ret="";
		ret=ret+"id"+sep1+v.id+sep2;
		ret=ret+v.name+sep2;
		// Only the first VSet is named here, and it must be non-null.
		ret=ret+"SSet"+sep1+v.VSets[0].name+sep2;
		for(int j=0;j<v.Samples.length;j++){
			ret=ret+Sample.StringSample(v.Samples[j],sep1,sep2);
		}
		return ret;
	}
}
