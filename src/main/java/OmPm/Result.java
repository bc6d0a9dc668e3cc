/*
 * Holds the data, test and condition of one analysis together with its mean and p-value tensors,
 * and renders them as text. The constructor computes only the Means. StringResult reads test.Vs,
 * mean.mean, pValue and corP, so pValue and corP must be assigned before formatting.
 */
package OmPm;

import IxbeMex.Tensor;

public class Result {
	DataOP data;
	TestOP test;
	ConditionOP cnd;
	PermutationOP perm;
	Means mean;
	Tensor[] pValue;
	Tensor[] corP;
	Tensor[] pRelative;
	Tensor[] corPrElative;
	Tensor[] MultCovP;
	Tensor[] MultCovPperTest;
	Tensor[] MultCovPAll;
	double[] RepresentPperTest;
	double[] RepresentPAll;
	public Result(DataOP d, TestOP t,ConditionOP c){
		this.data=d;
		this.test=t;
		this.cnd=c;
		// The same initial sample order is passed as both order arguments of Means.
		int[][][] s=Means.MakeInitSampleOrder(d);
		this.mean=new Means(t,d,s,s);

	}
	public static void PrintResult(Result r,String sep1,String sep2){
		String ret=StringResult(r,sep1,sep2);
		System.out.println(ret);
	}

	public static String StringResult(Result r,String sep1,String sep2){
		String ret="";
		String sep0=",";
		String sep00=" ";
		String sep000=":";
		ret=ret+"Result"+sep2;
		ret=ret+"Mean"+sep2;

		// Loop levels are i for the test row, j for the VSet group, k for the VSet and m for the
		// variable. mean.mean[i][j][k][m] must line up with Vs[i][j][k].Variables[m].
		for(int i=0;i<r.test.Vs.length;i++){
			for(int j=0;j<r.test.Vs[i].length;j++){
				ret=ret+"[";
				for(int k=0;k<r.test.Vs[i][j].length;k++){
					ret=ret+"{";
					for(int m=0;m<r.test.Vs[i][j][k].Variables.length-1;m++){
						ret=ret+r.test.Vs[i][j][k].Variables[m].name+sep000+r.mean.mean[i][j][k][m]+sep00;
					}
					// The last variable is written outside the loop so no trailing space follows
					// it. Each VSet therefore needs at least one variable.
					ret=ret+r.test.Vs[i][j][k].Variables[r.test.Vs[i][j][k].Variables.length-1].name+sep000+r.mean.mean[i][j][k][r.test.Vs[i][j][k].Variables.length-1];
					ret=ret+"}";
				}
				ret=ret+"]";
				ret=ret+sep1;
			}
			ret=ret+sep2;
		}

		ret=ret+"Stat"+sep2;
		ret=ret+Means.StringStat(r.mean,"\t","\n");
		ret=ret+"P and Pcor"+"\n";
		ret=ret+"###################"+"\n";
		// These lengths go to the console only and are not part of the returned string.
		System.out.println("r.pValue len "+r.pValue.length);
		System.out.println("r.test.Vs len "+r.test.Vs.length);
		for(int i=0;i<r.pValue.length;i++){
			System.out.println("r.test.Vs[i] len "+r.test.Vs[i].length);
			System.out.println("r.pValue[i].index.len "+r.pValue[i].index.length);
			for(int j=0;j<r.pValue[i].data.length;j++){
				// Each p-value is paired with the corrected value at the same index, so
				// corP[i].data must be at least as long as pValue[i].data.
				ret=ret+r.pValue[i].data[j]+" cor-> "+r.corP[i].data[j]+sep1;
			}
			ret=ret+sep2;
		}
		ret=ret+"P-value"+"\n";
		for(int i=0;i<r.pValue.length;i++){
			String tmp=Tensor.StringMatTensor(r.pValue[i], "\t", "\n");
			ret=ret+tmp;
		}
		ret=ret+"Pcor-value"+"\n";
		// The loop is bounded by pValue.length, so corP needs at least that many tensors.
		for(int i=0;i<r.pValue.length;i++){
			ret=ret+"Pcor_"+i+sep2;
			String tmp=Tensor.StringMatTensor(r.corP[i], "\t", "\n");
			ret=ret+tmp;
		}
		return ret;
	}
}
