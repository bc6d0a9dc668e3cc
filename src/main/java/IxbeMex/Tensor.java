/*
 * Stores a dense tensor as a rank, per-axis sizes, a flat data array in row-major order (last axis
 * fastest) and an index table giving each element's coordinates, with static helpers that build,
 * combine and print such tensors. The constructors fill index by counting coordinates like an
 * odometer, so data[i] always sits at index[i]. ChoiceElem turns coordinates back into a flat
 * position through strides, while dot, cross and matrix products pair elements by comparing index
 * rows. DeterminantMatrix sums signed products over PermEnum permutations using PermutationSymbol,
 * and Inverse2 builds on it for 2x2 matrices.
 */
package IxbeMex;

import NorviLio.PermEnum;

import java.util.Enumeration;

public class Tensor{
public int rank;//Tensor rank (scalar->0,vector->1,matrix->2,)
public int[] dimension;//(rank) size of d1xd2x...xdrank
public double[] data;// datas of d1*d2*...*drank size array
/**
 * index[i] lists the coordinates of data[i]; for rank 0 each row is empty and there is exactly one
 * element, since the product over no axes is 1.
 */
public int[][] index;//array of (rank*(d1*d2*...*drank)matrix)

//demo of the Tensor operations
public static void mainBKUP(String[] args){
	//Tensor class is consistent of rank, dimension, data
	//Tensor(rank, dimenstion)
	//d-th tensor has dxxdx...xd rank arrays as its data
	System.out.println("Tensor object is consisted of int rank, int[] dimension, double[] data and int[][] index");
	// Walks through the operations on small hand-built tensors and prints each result.
	int rank_=3;
	int[] dim={5,3,4};
	int numdata_=1;
	// For {5,3,4} this gives 60 elements, filled with 0..59 so each value equals its flat
	// position.
	for(int i=0;i<rank_;i++){numdata_*=dim[i];}
	double[] data_=new double[numdata_];//filled by index's values
	for(int i=0;i<data_.length;i++){data_[i]=i;}

	Tensor t=new Tensor(rank_,dim,data_);
	PrintTensor(t,"\t","\n");

	int[] s={4,1,2};
	System.out.println("Tensor t's elemen t_4,1,2 is");
	// Strides for {5,3,4} are {12,4,1}, so {4,1,2} maps to 48+4+2=54 and prints T_4_1_2=54.0.
	PrintChoiceElem(t,s);

	System.out.println("\n-----\nSchalar is rank 0 Tensor, no dimenstion and has only one data\n-----");
	int ranks=0;
	int[] dimensions={};
	double[] datas={2};
	Tensor s1=new Tensor(ranks,dimensions, datas);
	PrintTensor(s1,"\t","\n");

	System.out.println("\n-----\nVector is rank 1 Tensor\n-----");
	int rankv=1;
	int[] dimensionv={2};
	double[] datav1={3, 4};
	double[] datav2={4, 5};
	Tensor v1=new Tensor(rankv,dimensionv,datav1);
	Tensor v2=new Tensor(rankv,dimensionv,datav2);
	System.out.println("v1");
	PrintTensor(v1,"\t","\n");
	System.out.println("v2");
	PrintTensor(v2,"\t","\n");

	Tensor v1plusv2=SumTensor(v1,v2);
	System.out.println("Sum v1+v2");
	PrintTensor(v1plusv2,"\t","\n");

	Tensor sv1=ProdSchalarTensor(v1,s1.data[0]);
	System.out.println("Product s1 x v1");
	PrintTensor(sv1,"\t","\n");

	Tensor dpr=DotProductTensor(v1,v2);
	System.out.println("Args of DotProduct are two vectors and returns a schalar.");
	PrintTensor(dpr,"\t","\n");

	double normv1=NormVector(v1);
	PrintTensor(v1,"\t","\n");
	System.out.println("Norm of v1 is "+normv1);

	// Two-element vectors only have coordinates 0 and 1, so every eps triple holds a duplicate and
	// the result is {0,0}.
	Tensor cpr=CrossProductTensor(v1,v2);
	System.out.println("Args of CrossProduct are two vectors and returns a vector.");
	PrintTensor(cpr,"\t","\n");

	Tensor dprOrCrpr=DotProductTensor(v1,cpr);
	PrintTensor(dprOrCrpr,"\t","\n");

	int rankm=2;
	int[] dimensionm1={2,3};
	int[] dimensionm2={3,4};
	int numdatam1_=1;
	for(int i=0;i<rankm;i++){numdatam1_*=dimensionm1[i];}
	int numdatam2_=1;
	for(int i=0;i<rankm;i++){numdatam2_*=dimensionm2[i];}
	double[] datam1={1, 2, 3, 1, 3, 2};//filled by values
	double[] datam2={1, 2, 3, 4, 2, 3, 1, 1, 2, 3, 4, 1};
	Tensor m1=new Tensor(rankm,dimensionm1,datam1);
	Tensor m2=new Tensor(rankm,dimensionm2,datam2);
	Tensor mpr=MatrixProductTensor(m1,m2);
	PrintTensor(m1,"\t","\n");
	PrintTensor(m2,"\t","\n");
	PrintTensor(mpr,"\t","\n");

	int rankm3=2;
	int[] dimensionm3={3,3};
	int numdatam3_=1;
	for(int i=0;i<rankm3;i++){numdatam3_*=dimensionm3[i];}
	double[] datam3={2,1,3,4,6,-1,5,1,0};//filled by values
	Tensor m3=new Tensor(rankm3,dimensionm3,datam3);
	// Expanding along the first row gives 2*1-1*5+3*(-26)=-81.
	double detm3=DeterminantMatrix(m3);
	PrintTensor(m3,"\t","\n");
	System.out.println("Determinant m3 "+detm3);

	int rankm4=2;
	int[] dimensionm4={2,2};
	int numdatam4_=1;
	for(int i=0;i<rankm4;i++){ numdatam4_*=dimensionm4[i];}
	double[] datam4={2, 3, 4, 5};//filled by values
	Tensor m4=new Tensor(rankm4,dimensionm4,datam4);
	// det is 10-12=-2, so the inverse is {-2.5,1.5,2,-1} and the product below is the identity.
	Tensor invm4=Inverse2(m4);
	PrintTensor(m4,"\t","\n");
	PrintTensor(invm4,"\t","\n");
	Tensor m4m4i=MatrixProductTensor(m4,invm4);
	PrintTensor(m4m4i,"\t","\n");
}
public static void main(String[] args){
	
	int rank1=2;
	int rank2=2;
	int[] dim1={2,2};
	int[] dim2={2,2};
	double[] data1={1 ,2 ,3 ,4};
	double[] data2={4 ,3 ,2 ,1};
	Tensor t1=new Tensor(rank1,dim1,data1);
	Tensor t2=new Tensor(rank2,dim2,data2);
	// Two rank-2 tensors give a rank-4 result of 16 elements.
	Tensor t1x2=ExternalProdTensor(t1,t2);
	
	PrintTensor(t1,"\t","\n");
	PrintTensor(t2,"\t","\n");
	PrintTensor(t1x2,"\t","\n");
}



/**
 * Creates a zero-filled tensor of the given shape; the dimension array is stored as given, not
 * copied here.
 */
public Tensor(int rank_,int[] dimension_){
	rank=rank_;
	dimension=dimension_;
	int numdata=1;
	for(int i=0;i<rank;i++){ numdata*=dimension[i];}
	data=new double[numdata];
	index=new int[numdata][rank];
	//index value set
	int[] cnt=new int[rank];
	for(int i=0;i<numdata;i++){
		for(int j=0;j<rank;j++){
			index[i][j]=cnt[j];
		}
		if(rank>0){
			//count up
			cnt[cnt.length-1]++;
			// Carries run from the last axis toward the first: with sizes {5,3,4}, {0,2,3} becomes
			// {0,2,4}, then {0,3,0}, then {1,0,0}. The first axis is never reset, and it only
			// overflows after the final element has been indexed.
			for(int j=cnt.length-1;j>0;j--){
				if(cnt[j]==dimension[j]){
					cnt[j-1]++;
					cnt[j]=0;
				}
			}
		}
	}
}
public Tensor(int rank_,int[] dimension_,double[] data_){
	rank=rank_;
	dimension=dimension_;
	int numdata=1;
	for(int i=0;i<rank;i++){ numdata*=dimension[i];}
	data=new double[numdata];
	index=new int[numdata][rank];
	//index value set
	int[] cnt=new int[rank];
	for(int i=0;i<rank;i++){cnt[i]=0;}
	// When the supplied length differs from the product of dimensions, data and index both stay
	// zero-filled and no error is raised.
	if(data_.length!=numdata){
		//unmatched numbers of data: data and index are left zero-filled
	}else{
		for(int i=0;i<numdata;i++){
			//set idenx
			for(int j=0;j<rank;j++){
				index[i][j]=cnt[j];
			}
			if(rank>0){
				//cout up
				cnt[cnt.length-1]++;
				for(int j=cnt.length-1;j>0;j--){
					if(cnt[j]==dimension[j]){
						cnt[j-1]++;
						cnt[j]=0;
					}
				}
			}
			//set data
			data[i]=data_[i];
		}
	}
}

/**
 * Adds element by element over t1's length, so t2 must hold at least as many elements; the result
 * takes t1's rank and dimensions.
 */
public static Tensor SumTensor(Tensor t1,Tensor t2){
	//return t1, t2's sum as Tensor
	int tmprank=t1.rank;
	int[] tmpdimension=MiscUtil.DeepCopyInt1(t1.dimension);
	double[] tmpdata=new double[t1.data.length];
	for(int i=0;i<tmpdata.length;i++){
		tmpdata[i]=t1.data[i]+t2.data[i];
	}
	Tensor ret=new Tensor(tmprank, tmpdimension, tmpdata);
	return ret;	
}
/**
 * Outer product: t1's axes come first, then t2's, and iterating t1 outer and t2 inner lands each
 * product at its row-major position in the combined shape.
 */
public static Tensor ExternalProdTensor(Tensor t1,Tensor t2){
	//gather t1,t2's arrays
	int tmprank=t1.rank+t2.rank;
	int[] tmpdim=new int[tmprank];
	for(int i=0;i<tmpdim.length;i++){
		if(i<t1.rank){
			tmpdim[i]=t1.dimension[i];
		}else{
			tmpdim[i]=t2.dimension[i-t1.rank];
		}
	}
	//attach data
	int numdata=1;
	for(int i=0;i<tmpdim.length;i++){numdata*=tmpdim[i];}
	double[] tmpdata=new double[numdata];
	int counter=0;
	for(int i=0;i<t1.data.length;i++){
		for(int j=0;j<t2.data.length;j++){
			tmpdata[counter]=t1.data[i]*t2.data[j];
			counter++;
		}
	}
	//create Tensor and return
	Tensor ret=new Tensor(tmprank, tmpdim, tmpdata);
	return ret;
}
public static void PrintTensor(Tensor t,String sep,String sep2){
	String st=StringTensor(t,sep,sep2);
	System.out.println(st);
}
public static void PrintTensorDataDirect(Tensor t,String sep1,String sep2){
	//data by data Tensor object print
	String ret="";
	for(int i=0;i<t.data.length;i++){
		// ret is reset for each element, so every element prints as its own line of position,
		// coordinates and value.
		ret=i+sep1;
		for(int j=0;j<t.rank;j++){ ret+=t.index[i][j]+sep1;}
		ret+=t.data[i];
		System.out.println(ret);
	}
}
public static String StringTensor(Tensor t,String sep,String sep2){
	//sep :separator string in a line sep2:separater string at the end of line
	String ret="";
	//Tensor rank
	ret+="rank"+sep+t.rank+sep2;
	//dimension values
	ret+="dimension"+sep;
	for(int i=0;i<t.rank;i++){ret+=t.dimension[i]+sep;}
	ret+=sep2;
	//index&data code
	ret+="data\n";
	for(int i=0;i<t.data.length;i++){
		ret+="id="+i+sep;
		for(int j=0;j<t.rank;j++){ret+=t.index[i][j]+sep;}
		ret+="value"+sep+t.data[i]+sep2;	
	}
	return ret;
}
public static String StringTensorStat(Tensor t,String sep,String sep2){
	//sep :separator string in a line sep2:separater string at the end of line
	String ret="";

	int limit=0;
	// With limit 0 only data[0] is written, under the label Mean.
	for(int i=0;i<=limit;i++){
		for(int j=0;j<t.rank;j++){}
		String valuecode="";
		if(i==0){valuecode="Mean";
		}else if(i==1){valuecode="Statistics";}
		else if(i==2){valuecode="P";}
		else{valuecode="value";}
		ret+=valuecode+sep+t.data[i]+sep;	
	}
	return ret;

}
public static String StringTensorStatReal(Tensor t,String sep,String sep2){
	//sep :separator string in a line sep2:separater string at the end of line
	String ret="";

	for(int i=0;i<t.data.length;i++){
		for(int j=0;j<t.rank;j++){}
		String valuecode="";
		// Labels the first element Statistics, the second P and all others value, joining
		// everything with sep.
		if(i==0){valuecode="Statistics";
		}else if(i==1){valuecode="P";}
		else{valuecode="value";}
		ret+=valuecode+sep+t.data[i]+sep;	
	}
	return ret;

}
public static String StringPermTensorStat(Tensor[] t,String sep1,String sep2){
	//sep :separator string in a line sep2:separater string at the end of line
	String ret="";
	for(int i=0;i<t.length;i++){
	 for(int j=0;j<t[i].data.length;j++){
	  ret+=t[i].data[j]+sep1;
	 }
	 // An extra sep1 marks the boundary between consecutive tensors.
	 ret+=sep1;
	}
	return ret;
}
public static void AddElem(Tensor t,int[] ind,double v){
	int choiceElem=ChoiceElem(t,ind);
	t.data[choiceElem]+=v;
}
public static int ChoiceElem(Tensor t,int[] ind){
	//return ind[0] ind[1] ... elem index
	int ret=0;
	// Strides: the last axis has stride 1 and each earlier one is the next stride times the next
	// size. This needs at least one axis, since a rank-0 tensor makes the first assignment index
	// -1.
	int[] order=new int[t.dimension.length];
	order[t.dimension.length-1]=1;
	for(int i=t.dimension.length-2;i>=0;i--){
		order[i]=order[i+1]*t.dimension[i+1];
	}
	String st="";
	for(int i=t.dimension.length-1;i>=0;i--){
		st+=order[i]+" ";
	}
	for(int i=0;i<ind.length;i++){
		ret+=ind[i]*order[i];
	}
	return ret;
}
public static double ReturnElem(Tensor t,int[] ind){
	int elemIndex=ChoiceElem(t,ind);
	double ret=t.data[elemIndex];
	return ret;
}
public static void PrintChoiceElem(Tensor t,int[] ind){
	double value=t.data[ChoiceElem(t,ind)];
	String st="T_";
	for(int i=0;i<t.dimension.length-1;i++){
		st+=ind[i]+"_";
	}
	st+=ind[ind.length-1];
	st+="="+value;
	System.out.println(st);
}
/**
 * The result shares t's dimension array, because the constructor keeps the reference it is given.
 */
public static Tensor ProdSchalarTensor(Tensor t,double s){
	double[] tmp=new double[t.data.length];
	for(int i=0;i<tmp.length;i++){
		tmp[i]=t.data[i]*s;
	}
	Tensor ret=new Tensor(t.rank, t.dimension, tmp);
	return ret;
}
/**
 * Computes the same outer product as ExternalProdTensor.
 */
public static Tensor TensorProduct(Tensor t1,Tensor t2){
	double[] data=new double[t1.data.length*t2.data.length];
	int r=t1.rank+t2.rank;
	int[] d=new int[t1.dimension.length+t2.dimension.length];
	for(int i=0;i<t1.dimension.length;i++){ d[i]=t1.dimension[i];}
	for(int i=0;i<t2.dimension.length;i++){ d[i+t1.dimension.length]=t2.dimension[i];}
	int cnt=0;
	for(int i=0;i<t1.data.length;i++){
		for(int j=0;j<t2.data.length;j++){
		data[cnt]=t1.data[i]*t2.data[j];
		cnt++;
		}
	}
	Tensor ret=new Tensor(r,d,data);
	return ret;
}
public static Tensor DotProductTensor(Tensor t1,Tensor t2){
	//args of DotProduct are vetors
	//return schalar
	//data is rank0 array
	int retrank=0;
	int[] retdim = {};
	double[] retdata={0.0};
	Tensor ret=new Tensor(retrank, retdim, retdata);
	for(int i=0;i<t1.data.length;i++){
		// For two vectors of equal length the first coordinates always match, so this sums
		// a_i*b_i; {3,4}·{4,5}=32.
		if(t1.index[i][0]==t2.index[i][0]){
			ret.data[0]+=t1.data[i]*t2.data[i];
		}
	}
	return ret;
}
//cross product not exist in 4-dim (include) dims
public static Tensor CrossProductTensor(Tensor t1,Tensor t2){
	int retrank=1;
	int[] retdim=t1.dimension;
	double[] retdata=new double[t1.data.length];
	//initialized as zero
	Tensor ret=new Tensor(retrank,retdim,retdata);
	//adding sigma[j][k]
	for(int j=0;j<t1.data.length;j++){
		for(int k=0;k<t2.data.length;k++){
			//adding equation[i]
			for(int i=0;i<ret.data.length;i++){
				//eps_ijk
				int[] perm={ret.index[i][0],t1.index[j][0],t2.index[k][0]};
				double eps=PermutationSymbol(perm);
				ret.data[i]+=eps*t1.data[j]*t2.data[k];	
			}	
		}
	}
	return ret;
}
/**
 * Bubble-sorts p and flips the sign on each swap: {1,0} needs one swap and gives -1, {2,0,1} needs
 * two and gives +1. Any equal neighbours met along the way return 0 at once, and p is left sorted
 * or partly sorted.
 */
public static double PermutationSymbol(int[] p){
	//sorts p in place (bubble sort) and counts the swaps
	double ret=0;
	boolean flag=true;//true:even number of swaps(+1), false:odd(-1)
	boolean sameflag=false;//if duplicated values -> 0
	String st="";
	for(int i=0;i<p.length;i++){
		st+=p[i]+" ";
	}
	for(int i=p.length-1;i>=0;i--){
		for(int j=1;j<=i;j++){
			if(p[j-1]==p[j]){
				sameflag=true;
				ret=0;return ret;   
			}
			if(p[j-1]>p[j]){
				int tmp=p[j-1];
				p[j-1]=p[j];
				p[j]=tmp;
				ret+=1;if(flag){flag=false;}else{flag=true;}
			}	
		}
	}
	for(int i=0;i<p.length;i++){
		st+=p[i]+" ";
	}
	if(flag){ret=1;}else{ret=-1;}
	return ret;
}
public static Tensor MatrixProductTensor(Tensor t1,Tensor t2){
	int retrank=2;
	int[] retdim = {t1.dimension[0],t2.dimension[1]};
	double[] retdata=new double[t1.dimension[0]*t2.dimension[1]];
	Tensor ret=new Tensor(retrank, retdim, retdata);
	
	//outerproduct free
    for(int j=0;j<t1.data.length;j++){
    	for(int k=0;k<t2.data.length;k++){
    		for(int i=0;i<ret.data.length;i++){
    			 // Adds t1[r][m]*t2[m][c] into ret[r][c] only when the rows, the columns and the
    			 // shared inner index all agree; the inner sizes are not checked. For the demo,
    			 // ret[0]=1*1+2*2+3*2=11.
    			 if(ret.index[i][0]==t1.index[j][0]&&ret.index[i][1]==t2.index[k][1]&&t1.index[j][1]==t2.index[k][0]){ret.data[i]+=t1.data[j]*t2.data[k];}
    		}	
    	}
    }
	
    return ret;
}
public static double NormVector(Tensor v){
	double ret=0;
	Tensor dp=DotProductTensor(v,v);
	// Square root of the self dot product, so {3,4} gives 5.
	ret=Math.pow(dp.data[0], 0.5);
	return ret;
}
public static double DeterminantMatrix(Tensor t){
	double ret=0;
	int[] ints=new int[t.dimension[0]];
	for(int i=0;i<ints.length;i++){
		ints[i]=i;
	}
	String[] strs=new String[t.dimension[0]];
	for(int i=0;i<strs.length;i++){
		strs[i]=i+"";
	}
	// Leibniz formula: every permutation p of 0..n-1 contributes sign(p) times the product of
	// t[i][p[i]]. Only dimension[0] is read, so the matrix is assumed square.
	Enumeration e=new PermEnum(strs);
	int count=0;
	while(e.hasMoreElements()){
		//create permutation
		int[] p=new int[t.dimension[0]];
		String[] names=(String[])(e.nextElement());
		for(int i=0;i<names.length;i++){
			p[i]=Integer.parseInt(names[i]+"");	
		}
		count++;
		
		//real def. of Det
		double tmp=1;
		for(int i=0;i<p.length;i++){
			int[] choicelist={i,p[i]};
			int elem=ChoiceElem(t, choicelist);
			tmp*=t.data[elem];
		}
		// This must come after the product loop, because PermutationSymbol sorts p in place.
		double eps=PermutationSymbol(p);
		tmp*=eps;
		ret+=tmp;
	}
	System.out.println("count="+count);
	return ret;
	
}
public static Tensor Inverse2(Tensor t){
	int retrank=2;
	int[] retdim = {t.dimension[0],t.dimension[1]};
	double[] retdata=new double[t.dimension[0]*t.dimension[1]];
	Tensor ret=new Tensor(retrank, retdim, retdata);
	//determinant
	double det=DeterminantMatrix(t);
	// A zero determinant returns the all-zero matrix rather than an error.
	if(det==0){return ret;}
	//inverse calc
	ret.data[0]=(t.data[3]/det);
	ret.data[1]=(-t.data[1]/det);
	ret.data[2]=(-t.data[2]/det);
	ret.data[3]=(t.data[0]/det);
	return ret;
}
public static Tensor Matrix2Tensor(int[][] m){
	int rank=2;
	int[] dim=new int[2];
	if(m.length==0){
		dim[0]=0;dim[1]=0;
	}else{
		// Every row is read with the length of m[0], so a shorter row throws; an empty array gives
		// a 0x0 tensor with no data.
		dim[0]=m.length;dim[1]=m[0].length;
	}
	double[] tmp=new double[dim[0]*dim[1]];
	int cnt=0;
	for(int i=0;i<m.length;i++){
		for(int j=0;j<m[0].length;j++){
			tmp[cnt]=m[i][j];
			cnt++;
		}
	}
	Tensor t=new Tensor(rank,dim,tmp);
	return t;
}
public static String StringMatTensor(Tensor t,String sep1,String sep2){
	String ret="";
	// Writes one matrix row per line, ending each value with sep1 and each row with sep2.
	for(int i=0;i<t.dimension[0];i++){
		for(int j=0;j<t.dimension[1];j++){
			int[] ind={i,j};
			int id=ChoiceElem(t,ind);
			ret+=t.data[id]+sep1;
		}
		ret+=sep2;
	}
	return ret;
}
public static void PrintMatTensor(Tensor t,String sep,String sep2){
	String st=StringMatTensor(t,sep,sep2);
	System.out.println(st);
}
}
