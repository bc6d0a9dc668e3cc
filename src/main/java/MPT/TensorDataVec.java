/*
 * Holds a dense tensor as a flat array in row-major order (last index varies fastest), plus a
 * table mapping each flat position back to its multi-index. It offers element lookup, text output
 * and small linear-algebra routines. ChoiceElem turns a multi-index into a flat position, and most
 * other methods rely on it or on the index table built by the constructors. The main method reads
 * a 3x10x2x1 tensor as pairs of values and takes their differences per row. It passes these to
 * signPerm's permutation routines and merges the per-row p-values with Fisher, Liptak logit,
 * Tippett and direct-sum combining.
 */
package MPT;

import NorviLio.PermEnum;

import Utils.MersenneTwisterFast;

import java.util.Enumeration;

public class TensorDataVec{
	public int rank;
	/**
	 * Extent of each axis; the constructors keep the caller's array itself, so tensors built from
	 * another tensor's dimension share that array.
	 */
	public int[] dimension;
	/**
	 * One vector per flat position, filled only by the double[][] constructor, which leaves data
	 * null.
	 */
	public double[][] datavec;
	public double[] data;
	/**
	 * index[i][j] is the j-th coordinate of flat position i.
	 */
	public int[][] index;

	public static void main(String[] args){
		//TENSOR-------------------------------------------
		int rank_=4;
		// The product 3*10*2*1 = 60 matches the 60 values below, so the constructor copies them.
		int[] dim_=new int[]{3,10,2,1};
		double[] data_=new double[]{ 8.5, 8.6, 6.1, 6.2, 9.8, 9.6, 14.5, 14.1, 6.1, 6.3, 5.1, 4.9, 6.4, 6.7, 7.9, 7.6, 5.1, 5.1, 10.7, 10.2,
9.8, 9.4, 7.7, 7.3, 11.5, 11.0, 16.7, 15.9, 6.4, 6.5, 8.7, 7.6, 9.2, 8.9, 7.7, 8.0, 6.3, 6.5, 12.8, 12.1, 14.9,
14.1, 8.0, 7.4, 13.0, 12.9, 19.0, 18.6, 7.7, 7.9, 9.1, 8.7, 13.3, 12.6, 10.2, 10.5, 9.6, 9.2, 14.7, 13.8};
		
		
		TensorDataVec t=new TensorDataVec(rank_,dim_,data_);
		double DEV=1e-8;
		int perm=10000;
		double[] delta=new double[]{0};
		double[][][] permT=new double[t.dimension[0]][2][perm];
		String mval="",mval2="";
		int c=1000000;
		int seed= (int)(Math.random()*c);
		
		for(int m=0;m<delta.length;m++){
			System.out.println("\n\n=================\n"+"d value_"+m+"\n=================\n");
			double[][] x=new double[t.dimension[0]][t.dimension[1]];
			// Recreated from the same seed on every delta pass, so each pass draws the same random
			// stream.
			MersenneTwisterFast mt=new MersenneTwisterFast(seed);
			new MersenneTwisterFast(seed);
			for(int i=0;i<x.length;i++){
				for(int j=0;j<x[i].length;j++){
					// These select flat positions 20i+2j and 20i+2j+1, so each x is the difference
					// of two neighbouring values; for i=0, j=0 that is 8.5-8.6 = -0.1 before delta
					// is added.
					int[] a=new int[]{i,j,0,0};
					int[] b=new int[]{i,j,1,0};
					double aElem=ReturnElem(t,a);
					double bElem=ReturnElem(t,b);
				    x[i][j]=aElem-bElem+delta[m];
				}
			}
			// to[i][0] is the observed sum for row i and to[i][1] its K statistic.
			double[][] to=new double[x.length][2];
			for(int i=0;i<to.length;i++){
			 to[i][0]=signPerm.sum(x[i]);
			 to[i][1]=signPerm.K(x[i]);
			}

	
			//sign permutation statistics of x
			permT=signPerm.SumAndKAndWilcoxonSignPermVector(x,perm,mt);

			// Each row's p-value compares its observed sum with permT[i][0], that row's
			// permutation values of the same statistic.
			double[] Pvalue=new double[t.dimension[0]];
			for(int i=0;i<Pvalue.length;i++){
				Pvalue[i]=signPerm.PermTestP(to[i][0],permT[i][0]);
			}

			// A p-value for every permutation of every row, so the combined statistics below get
			// their own permutation distributions.
			double[][] PAllPerm=new double[t.dimension[0]][perm];
			for(int i=0;i<PAllPerm.length;i++){
			    PAllPerm[i]=signPerm.PermTestPPerm(permT[i][0]);
			}
		
			String StpermP="PermP\t";
			for(int i=0;i<Pvalue.length;i++){
				StpermP+=Pvalue[i]+"\t";
			}
			System.out.println(StpermP);

			//Calclate Hyphothesis testing Permutation P------------------------------------
			//Direct one-side test------------------------
			double tppDirect=0;
			for(int i=0;i<to.length;i++){
			    tppDirect+=to[i][0];
			}
			double[] tppDirectPerm=new double[perm];
			// Permutation i of the direct statistic adds column i of each row's permuted sums,
			// mirroring how tppDirect adds the observed row sums.
			for(int i=0;i<perm;i++){
			    tppDirectPerm[i]=0;
			    for(int j=0;j<permT.length;j++){
					tppDirectPerm[i]+=permT[j][0][i];
				}
			}
			double corrPDirect=signPerm.PermTestP(tppDirect,tppDirectPerm);
			//Fisher's method-----------------------
			double tppFisher=CombFxFisher(Pvalue);
			double[] tppFisherPerm=new double[perm];
			//L's method-----------------------
			double tppLiptakLogit=CombFxLiptakLogit(Pvalue);
			double[] tppLiptakLogitPerm=new double[perm];
			//Tippett's method-----------------------
			double tppTippett=CombFxTippett(Pvalue);
			double[] tppTippettPerm=new double[perm];

			// For permutation i, gathers the i-th p-value of each row into tmp and applies all
			// three combining functions to it.
			for(int i=0;i<tppFisherPerm.length;i++){
				double[] tmp=new double[PAllPerm.length];
				for(int j=0;j<tmp.length;j++) tmp[j]=PAllPerm[j][i];
				tppFisherPerm[i]=CombFxFisher(tmp);
				tppLiptakLogitPerm[i]=CombFxLiptakLogit(tmp);
				tppTippettPerm[i]=CombFxTippett(tmp);
			}
			double corrPFisher=signPerm.PermTestP(tppFisher,tppFisherPerm);
			System.out.println("corrP Fisher "+corrPFisher);
			double corrPLiptakLogit=signPerm.PermTestP(tppLiptakLogit,tppLiptakLogitPerm);
			System.out.println("corrPLiptakLogit "+corrPLiptakLogit);
			double corrPTippett=signPerm.PermTestP(tppTippett,tppTippettPerm);
			System.out.println("corrP Tippett "+corrPTippett);
			System.out.println("corrP Direct "+corrPDirect);
		}
	}	
	/**
	 * Fills index by repeated mod/div from the last axis: with dims {3,10,2,1}, flat 29 gives
	 * 29%1=0, 29%2=1 (then 14), 14%10=4 (then 1), 1%3=1, so {1,4,1,0}; data stays all zero.
	 */
	public TensorDataVec(int rank_,int[] dimension_) {
		rank=rank_;
		dimension=dimension_;
		int numdata=1;
		for(int i=0;i<rank;i++) numdata*=dimension[i];
		data=new double[numdata];
		index=new int[numdata][rank];
		int counter=0;
		for(int i=0;i<numdata;i++){
			counter=i;
			for(int j=rank-1;j>=0;j--){
				index[i][j]=counter%dimension[j];
				counter/=dimension[j];
			}
		}
	}
	/**
	 * Builds index with an odometer counter and copies data_ only when its length equals the
	 * product of the dimensions. Otherwise data stays zero and every index row stays {0,...}. With
	 * rank 0 the product is 1, giving one element with an empty index.
	 */
	public TensorDataVec(int rank_,int[] dimension_,double[] data_) {
		rank=rank_;
		dimension=dimension_;
		int numdata=1;
		for(int i=0;i<rank;i++) numdata*=dimension[i];
		data=new double[numdata];
		index=new int[numdata][rank];
		int[] cnt=new int[rank];
		for(int i=0;i<rank;i++) cnt[i]=0;
		if(data_.length==numdata){
			for(int i=0;i<numdata;i++){
				for(int j=0;j<rank;j++) index[i][j]=cnt[j];
				// With rank 0, cnt is empty and cnt[cnt.length-1] would throw.
				if(rank>0) {
					// Increments the last coordinate, then carries leftward; the first coordinate
					// is never wrapped, which only matters after the final element.
					cnt[cnt.length-1]++;
					for(int j=cnt.length-1;j>0;j--){
						if(cnt[j]==dimension[j]) {
							cnt[j-1]++;
							cnt[j]=0;
						}
					}
				}
				data[i]=data_[i];
			}
		}
	}
	public TensorDataVec(int rank_,int[] dimension_,double[][] data_) {
		rank=rank_;
		dimension=dimension_;
		int numdata=1;
		for(int i=0;i<rank;i++) numdata*=dimension[i];
		datavec=new double[numdata][];
		index=new int[numdata][rank];
		int[] cnt=new int[rank];
		for(int i=0;i<rank;i++) cnt[i]=0;
		if(data_.length==numdata){
			for(int i=0;i<numdata;i++){
				for(int j=0;j<rank;j++) index[i][j]=cnt[j];
				if(rank>0){ 
					cnt[cnt.length-1]++;
					for(int j=cnt.length-1;j>0;j--){
						if(cnt[j]==dimension[j]) {
							cnt[j-1]++;
							cnt[j]=0;
						}
					}
				}
				// Each entry goes through MiscUtil.DeepCopyDouble1.
				datavec[i]=MiscUtil.DeepCopyDouble1(data_[i]);
			}
		}
	}
	public static void PrintTensor(TensorDataVec t,String sep,String sep2){
		String st=StringTensor(t,sep, sep2);
		System.out.println(st);
	}
	/**
	 * Emits rank and dimensions, then one record per element: id, its coordinates and its value.
	 */
	public static String StringTensor(TensorDataVec t,String sep,String sep2){
		String ret="";
		ret+="rank"+sep+t.rank+sep2;
		ret+="dimension"+sep;
		for(int i=0;i<t.rank;i++) ret+=t.dimension[i]+sep;
		ret+=sep2;
		ret+="data"+"\n";
		for(int i=0;i<t.data.length;i++){
			ret+="id="+i+sep;
			for(int j=0;j<t.rank;j++){
				ret+=t.index[i][j]+sep;
			}
			ret+="value"+sep+t.data[i]+sep2;
		}
		return ret;
	}
	
	public static String StringTensorStat(TensorDataVec t,String sep,String sep2){
		String ret="";
		// With limit 0 the body runs once, so only data[0] is emitted, labelled Mean.
		for(int i=0,limit=0;i<=limit;i++){
		 	for(int j=0;j<t.rank;j++){
			}
				String valuecode="";
				//Mean
				if(i==0) valuecode+="Mean";
				//Statistics
				else if(i==1) valuecode+="Statistics";
				//P-values
				else if(i==2) valuecode+="P";
				else valuecode+="value";
				ret+=valuecode+sep+t.data[i]+sep;
		}
		return ret;
	}
	/**
	 * Labels data[0] as Statistics, data[1] as P and every later element as value.
	 */
	public static String StringTensorStatReal(TensorDataVec t,String sep,String sep2){
		String ret="";
		for(int i=0;i<t.data.length;i++){
		 	for(int j=0;j<t.rank;j++){
			}
				String valuecode="";
				//Statistics
				if(i==0) valuecode+="Statistics";
				//P-values
				else if(i==1) valuecode+="P";
				else valuecode+="value";
				ret+=valuecode+sep+t.data[i]+sep;
		}
		return ret;
	}
	/**
	 * Concatenates the data of each tensor in turn, adding an extra sep1 after each tensor.
	 */
	public static String StringPermTensorStat(TensorDataVec[] t,String sep1,String sep2){
		String ret="";
		for(int i=0;i<t.length;i++){
			for(int j=0;j<t[i].data.length;j++){
				ret+=t[i].data[j]+sep1;
			}
			ret+=sep1;
		}
		return ret;
	}
	/**
	 * Strides come from the right: dims {3,10,2,1} give order {20,2,1,1}, so {1,4,1,0} maps to
	 * 20+8+1 = 29. Only ind.length coordinates are summed, so omitted trailing ones count as 0.
	 */
	public static int ChoiceElem(TensorDataVec t,int[] ind){
		int ret=0;
		int[] order=new int[t.dimension.length];
		order[t.dimension.length-1]=1;
		for(int i=t.dimension.length-2;i>=0;i--){
			order[i]=order[i+1]*t.dimension[i+1];
		}
		String st="";
		for(int i=t.dimension.length-1;i>=0;i--) st+=order[i]+" ";
		for(int i=0;i<ind.length;i++){
			ret+=ind[i]*order[i];
		}
		return ret;
	}
	public static double ReturnElem(TensorDataVec t,int[] ind){
		int a=ChoiceElem(t,ind);
		double ret=t.data[a];
		return ret;
	}
	public static double[] ReturnElemVec(TensorDataVec t,int[] ind){
		int a=ChoiceElem(t,ind);
		double[] ret=t.datavec[a];
		return ret;
	}
	/**
	 * Prints the flat position from ChoiceElem, formatted as T_i_j_...=position.
	 */
	public static void PrintChoiceElem(TensorDataVec t,int[] ind){
		double value=ChoiceElem(t,ind);
		String st="T_";
		for(int i=0;i<t.dimension.length-1;i++) st+=ind[i]+"_";
		st+=ind[ind.length-1];
		st+="="+value;
		System.out.println(st);
	}
	/**
	 * t2 needs at least as many elements as t1; the result takes t1's rank and dimension.
	 */
	public static TensorDataVec SumTensor(TensorDataVec t1,TensorDataVec t2){
		double[] tmp=new double[t1.data.length];
		for(int i=0;i<tmp.length;i++ ) tmp[i]=t1.data[i]+t2.data[i];
		TensorDataVec ret=new TensorDataVec(t1.rank,t1.dimension,tmp);
		return ret;
	}
	//For real tensor
	public static TensorDataVec ProdSchalarTensor(TensorDataVec t,double s){
		double[] tmp=new double[t.data.length];
		for(int i=0;i<tmp.length;i++ ) tmp[i]=t.data[i]*s;
		TensorDataVec ret=new TensorDataVec(t.rank,t.dimension,tmp);
		return ret;
	}
	/**
	 * Ranks add and dimensions concatenate; t1 outer and t2 inner matches row-major order, e.g.
	 * dims {2} and {3} give data[3i+j] = t1[i]*t2[j].
	 */
	public static TensorDataVec TensorProduct(TensorDataVec t1,TensorDataVec t2){
		double[] data=new double[t1.data.length*t2.data.length];
		int r=t1.rank+t2.rank;
		int[] d=new int[t1.dimension.length+t2.dimension.length];
		for(int i=0;i<t1.dimension.length;i++)d[i]=t1.dimension[i];
		for(int i=0;i<t2.dimension.length;i++)d[i+t1.dimension.length]=t2.dimension[i];
		int cnt=0;
			for(int i=0;i<t1.data.length;i++){
				for(int j=0;j<t2.data.length;j++){
					data[cnt]=t1.data[i]*t2.data[j];
					cnt++;
				}
			}
		TensorDataVec ret=new TensorDataVec(r,d,data);
		return ret;
	}
	//For two tensor Same rank
	public static TensorDataVec DotProductTensor(TensorDataVec t1,TensorDataVec t2){
		int retrank=0;
		int[] retdim=new int[0];
		double[] retdata=new double[]{0};
		TensorDataVec ret=new TensorDataVec(retrank,retdim,retdata);
		for(int i=0;i<t1.data.length;i++){
			if(t1.index[i][0]==t2.index[i][0]){
				ret.data[0]+=t1.data[i]*t2.data[i];
			}
		}
		return ret;
	}
	//General formula
	public static TensorDataVec CrossProductTensor(TensorDataVec t1,TensorDataVec t2){
		int retrank=1;
		int[] retdim=t1.dimension;
		double[] retdata=new double[t1.data.length];
		TensorDataVec ret=new TensorDataVec(retrank,retdim,retdata);
		for(int j=0;j<t1.data.length;j++){
			for(int k=0;k<t2.data.length;k++){
				for(int i=0;i<ret.data.length;i++){
					int[] perm=new int[]{ret.index[i][0],t1.index[j][0],t2.index[k][0]};
					double eps=PermutationSymbol(perm);
					ret.data[i]+=eps*t1.data[j]*t2.data[k];
				}
			}
		}
		return ret;
	}

	/**
	 * Bubble-sorts p in place, toggling flag per swap, so an even swap count gives +1 and odd
	 * gives -1. As soon as two equal neighbours are compared it returns 0. Example {2,0,1}: swaps
	 * to {0,2,1} then {0,1,2}, two swaps, +1. An empty p returns 1.
	 */
	public static double PermutationSymbol(int[] p){
		double ret=0;
		boolean flag=true;
		boolean sameflag=false;
		String st="";
		for(int i=0;i<p.length;i++) st+=p[i]+" ";
		for(int i=p.length-1;i>=0;i--){
			for(int j=1;j<=i;j++){ 
				if(p[j-1]==p[j]) {
					sameflag=true;
					ret=0.e0;
					return ret;
				}
				if(p[j-1]>p[j]){ 
					int tmp=p[j-1];
					p[j-1]=p[j];
					p[j]=tmp;
					ret+=1.;
					if(flag) flag=false;
					else flag=true;
				}
			}
		}

		for(int i=0;i<p.length;i++) st+=p[i]+" ";
		if(flag) ret=1;
		else ret=-1;
		return ret;
	}

	//General formula
	public static TensorDataVec MatrixProductTensor(TensorDataVec t1,TensorDataVec t2){
		int retrank=2;
		int[] retdim=new int[]{t1.dimension[0],t2.dimension[1]};
		double[] retdata=new double[t1.dimension[0]*t2.dimension[1]];
		TensorDataVec ret=new TensorDataVec(retrank,retdim,retdata);
		for(int j=0;j<t1.data.length;j++){
			for(int k=0;k<t2.data.length;k++){
				for(int i=0;i<ret.data.length;i++){
					if(ret.index[i][0]==t1.index[j][0]
						&&ret.index[i][1]==t2.index[k][1]
						&&t1.index[j][1]==t2.index[k][0])	{
							ret.data[i]+=t1.data[j]*t2.data[k];
					}
				}
			}
		}
		return ret;
	}
	/**
	 * Square root of the vector's dot product with itself.
	 */
	public static double NormVector(TensorDataVec v){
		double ret=0;
		TensorDataVec dp=DotProductTensor(v,v);
		ret=Math.pow(dp.data[0],0.5);
		return ret;
	}
	
	/**
	 * Leibniz expansion: each arrangement p from PermEnum contributes the product of t[i][p[i]]
	 * times its permutation sign. Only dimension[0] is read, so the matrix is taken as square.
	 */
	public static double DeterminantMatrix(TensorDataVec t){
		double ret=0;
		int[] ints=new int[t.dimension[0]];
		for(int i=0;i<ints.length;i++) ints[i]=i;
		String[] strs=new String[t.dimension[0]];
		for(int i=0;i<strs.length;i++) strs[i]=""+i;
		Enumeration e=new PermEnum(strs);
		int count=0;
		while (e.hasMoreElements()) {
			//1. get the current iterereration.
			int[] p=new int[t.dimension[0]];
			String[] a=(String[])e.nextElement();
			// Labels are the strings "0".."n-1", so parsing restores the column numbers.
			for(int i=0;i<a.length;i++)p[i]=Integer.parseInt(""+a[i]);
			count++;
			double tmp=1;
			for(int i=0;i<p.length;i++){
				int[] choicelist=new int[]{i,p[i]};
				int elem=ChoiceElem(t,choicelist);
				tmp*=t.data[elem];
			}
			// PermutationSymbol sorts p in place, so it has to run after p has selected the
			// entries.
			double eps=PermutationSymbol(p);
			tmp*=eps;
			ret+=tmp;
		}
		System.out.println("count="+count);
		return ret;
	}

	/**
	 * Uses the 2x2 adjugate on row-major data: [[4,7],[2,6]] has det 10 and gives
	 * {0.6,-0.7,-0.2,0.4}. A zero determinant returns the all-zero matrix.
	 */
	public static TensorDataVec Inverse2(TensorDataVec t){
		int retrank=2;
		int[] retdim=new int[]{t.dimension[0],t.dimension[1]};
		double[] retdata=new double[t.dimension[0]*t.dimension[1]];
		TensorDataVec ret=new TensorDataVec(retrank,retdim,retdata);
		double det=DeterminantMatrix(t);
		if(det==0) return ret;
		ret.data[0]=t.data[3]/det;
		ret.data[1]=-t.data[1]/det;
		ret.data[2]=-t.data[2]/det;
		ret.data[3]=t.data[0]/det;
		return ret;
	}
	/**
	 * Row count comes from m.length and width from m[0]; an empty array gives a 0x0 tensor with no
	 * data.
	 */
	public static TensorDataVec Matrix2Tensor(int[][] m){
		int rank=2;
		int[] dim=new int[2];
		if(m.length==0) {dim[0]=0;dim[1]=0;}
		else {
			dim[0]=m.length;
			dim[1]=m[0].length;
		}
		double[] tmp=new double[dim[0]*dim[1]];
		int cnt=0;
		for(int i=0;i<m.length;i++){
			for(int j=0;j<m[0].length;j++){
				tmp[cnt]=m[i][j];
				cnt++;
			}
		}
		TensorDataVec t=new TensorDataVec(rank,dim,tmp);
		return t;
		
	}
	/**
	 * Each entry is followed by "," and sep1, and each row by sep2.
	 */
	public static String StringMatTensor(TensorDataVec t,String sep1,String sep2){
		String ret="";
		String sep0=",";
		for(int i=0;i<t.dimension[0];i++){
			for(int j=0;j<t.dimension[1];j++){
				int[] ind=new int[]{i,j};
				int id=ChoiceElem(t,ind);
				ret+=t.data[id]+sep0;
				ret+=sep1;
			}
			ret+=sep2;
		}
		return ret;
	}
	/**
	 * Each datavec entry must be non-empty, since its last element is written separately after the
	 * comma-joined rest.
	 */
	public static String StringMatTensorVec(TensorDataVec t,String sep1,String sep2){
		String ret="";
		String sep0=",";
		for(int i=0;i<t.dimension[0];i++){
			for(int j=0;j<t.dimension[1];j++){
				int[] ind=new int[]{i,j};
				int id=ChoiceElem(t,ind);
				ret+="{";
				for(int k=0;k<t.datavec[id].length-1;k++) ret+=t.datavec[id][k]+sep0;
				ret+=t.datavec[id][t.datavec[id].length-1];
				ret+="}";
				ret+=sep1;
			}
			ret+=sep2;
		}
		return ret;
	}


	public static void PrintMatTensor(TensorDataVec t,String sep,String sep2){
		String st=StringMatTensor(t,sep, sep2);
		System.out.println(st);
	}
	public static void PrintMatTensorVec(TensorDataVec t,String sep,String sep2){
		String st=StringMatTensorVec(t,sep, sep2);
		System.out.println(st);
	}
	/**
	 * Sum of -2 ln p; grows as p-values shrink, e.g. {0.5,0.5} gives about 2.77, and a zero
	 * p-value gives infinity.
	 */
	public static double CombFxFisher(double[] a){
		double ret=0;
		for(int i=0;i<a.length;i++)ret+=-2*Math.log((a[i]));
		return ret;
	}
	
	/**
	 * Sum of ln((1-p)/p): p=0.5 adds 0 and p=0.1 adds about 2.197, so smaller p-values raise the
	 * result.
	 */
	public static double CombFxLiptakLogit(double[] a){
		double ret=0;
		for(int i=0;i<a.length;i++)ret+=Math.log(((1-a[i])/a[i]));
		return ret;
	}
	/**
	 * 1 minus the smallest p-value, e.g. {0.2,0.05,0.4} gives 0.95; an empty array throws at a[0].
	 */
	public static double CombFxTippett(double[] a){
		double ret=0;
		double min=a[0];
		for(int i=1;i<a.length;i++)if(min>a[i]) min=a[i];
		ret=1-min;
		return ret;
	}
}
