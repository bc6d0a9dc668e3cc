/*
 * Holds dense tensors as a flat double array in row-major order (last axis fastest), with a
 * parallel table that gives the multi-index of each flat position; a second form keeps one
 * double[] per element in datavec instead of one value in data. Each constructor multiplies the
 * dimensions to get the element count and builds the index table. ChoiceElem turns a multi-index
 * back into a flat position, and element access, update and matrix printing go through it. The
 * arithmetic methods each build a new tensor, finding matching indices by comparing index rows.
 * They cover sum, scalar product, outer product, dot and cross products (via PermutationSymbol),
 * matrix product, a determinant over permutations from PermEnum, and a 2x2 inverse; main runs
 * through each of these.
 */
package IxbeMex;

import RenraVel.InOut4;

import NorviLio.PermEnum;

import java.io.BufferedWriter;
import java.util.Enumeration;

public class TensorDataVec {

	//
	//		Tensors order rank, dimension each direction : dimension, and data.
	//
	//	ex.
	//	Tensor T_1_2_3_4
	//	int rank = 4;
	//	int[] dimension = {dim_1,dim_2,dim_3,dim_4}
	//	Tendor has total number of data dim_1*dim_2*dim_3*dim_4
	//	int total number = dim_1*dim_2*dim_3*dim_4
	//
	//	if
	//	double[] data = {lex_tensor_data};
	//	index{1_1_1_1 ,1_1_1_2,...,1_1_1_dim_4}
	//	index{1_1_2_1 ,1_1_2_2,...,1_1_2_dim_4}
	//	.....
	//	index{1_dim_2_1 ,1_dim_2_2,...,1_dim_2_dim_4}
	//	index{2_1_dim_3_1 ,2_1_dim_3_2,...,2_1_dim_3_dim_4}
	//	.....
	//	This system data{lex0, lex1, ... } datav[lex0...}
	//	->
	//	index{0_0_0_0, 0_0_0_1, ....
	//	
	public int rank;
	/**
	 * Length of each axis; the constructors store the caller's array itself, so later changes to
	 * that array show up here.
	 */
	public int[] dimension;
	/**
	 * Filled only by the double[][] constructor; the other constructors leave it null and fill
	 * data instead.
	 */
	public double[][] datavec;
	public double[] data;
	/**
	 * index[i] is the multi-index of flat position i, e.g. for dimension {2,3} position 4 is
	 * {1,1}.
	 */
	public int[][] index;
	
	public static void main(String[] args){
		System.out.println("Tensor object is consisted of int rank, int[] dimension, double[] data and int[][] index");
		{
			//
			//	Ordinary Tensor
			//
			int rank_ = 3;
			int[] dim = {5,3,4};
			int numdata_ = 1;
			// 5*3*4 gives 60 elements, and each holds its own position number as its value.
			for (int i=0;i<rank_;i++) numdata_ *= dim[i];
			double[] data_ = new double[numdata_];
			for (int i=0;i<data_.length;i++) data_[i] = (double)i;
			TensorDataVec t = new TensorDataVec(rank_,dim,data_);
			PrintTensor(t,"\t","\n");
			// Strides for {5,3,4} are {12,4,1}, so {4,1,2} maps to 48+4+2=54.
			int[] s = {4,1,2};
			System.out.println("Tensor t's elemen t_4,1,2 is");
			PrintChoiceElem(t,s);
		}
		{
			//
			//	Schalar is rank = 0 Tensor
			//  no dimenstion and no index
			System.out.println("\n-----\nSchalar is rank 0 Tensor, no dimenstion and has only one data\n-----");
			int ranks = 0;
			int[] dimensions = {};
			double[] datas = {2};
			// With rank 0 the product loop runs zero times, so numdata stays 1 and matches the
			// single datum.
			TensorDataVec s1 = new TensorDataVec(ranks,dimensions,datas);
			PrintTensor(s1,"\t","\n");

			//
			//	Vector is rank = 1 Tensor
			//
			int rankv = 1;
			int[] dimensionv = {2};
			double[] datav1 = {3,4};
			double[] datav2 = {4,5};
			TensorDataVec v1 = new TensorDataVec(rankv,dimensionv,datav1);
			TensorDataVec v2 = new TensorDataVec(rankv,dimensionv,datav2);
			
			System.out.println("\n-----\nVector is rank 1 Tensor\n-----");
			System.out.println("v1");
			PrintTensor(v1,"\t","\n");
			System.out.println("v2");
			PrintTensor(v2,"\t","\n");
			
			// Gives {7,9}; the next step scales v1 by s1's value 2, giving {6,8}.
			TensorDataVec v1plusv2 = SumTensor(v1,v2);
			System.out.println("Sum v1+v2");
			PrintTensor(v1plusv2,"\t","\n");
			
			TensorDataVec sv1 = ProdSchalarTensor(v1,s1.data[0]);
 			System.out.println("Product s1 x v1");
 			PrintTensor(sv1,"\t","\n");
 			
 			// 3*4+4*5 gives 32, stored as the single datum of a rank-0 tensor.
 			TensorDataVec dpr = DotProductTensor(v1,v2);
 			System.out.println("Args of DotProduct are two vectors and returns a schalar.");
 			PrintTensor(dpr,"\t","\n");
 			
 			double normv1 = NormVector(v1);
 			PrintTensor(v1,"\t","\n");
 			System.out.println("Norm of v1 is "+normv1);

 			// With dimension 2 every triple drawn from {0,1} repeats a value, so every permutation
 			// sign is 0 and cpr is {0,0}.
 			TensorDataVec cpr = CrossProductTensor(v1,v2);
 			System.out.println("Args of CrossProduct are two vectors and returns a vector.");
 			PrintTensor(cpr,"\t","\n");
 			
 			TensorDataVec dprOrcpr = DotProductTensor(v1,cpr);
 			PrintTensor(dprOrcpr,"\t","\n");
		}
		{
			//
			//	Matrix is rank = 2 Tensor
			//
			int rankm = 2;
			int[] dimensionm1 = {2,3};
			int[] dimensionm2 = {3,4};
			int numdatam1_ = 1;
			for (int i=0;i<rankm;i++) numdatam1_ *= dimensionm1[i];
			int numdatam2_ = 1;
			for (int i=0;i<rankm;i++) numdatam2_ *= dimensionm2[i];
			double[] datam1 = {1,2,3,1,3,2};
			double[] datam2 = {1,2,3,4,2,3,1,1,2,3,4,1};
			TensorDataVec m1 = new TensorDataVec(rankm,dimensionm1,datam1);
			TensorDataVec m2 = new TensorDataVec(rankm,dimensionm2,datam2);
			
			// 2x3 times 3x4 gives 2x4; entry {0,0} is 1*1+2*2+3*2=11.
			TensorDataVec mpr = MatrixProductTensor(m1,m2);
			PrintTensor(m1,"\t","\n");
			PrintTensor(m2,"\t","\n");
			PrintTensor(mpr,"\t","\n");
		}
		{
			//
			//	Determinant
			//
			int rankm = 2;
			int[] dimensionm = {3,3};
			int numdatam_ = 1;
			for (int i=0;i<rankm;i++) numdatam_ *= dimensionm[i];

			double[] datam = {2,1,3,4,6,-1,5,1,0};
			TensorDataVec m = new TensorDataVec(rankm,dimensionm,datam);
			
			// Expanding {{2,1,3},{4,6,-1},{5,1,0}} over its six orderings gives
			// 2*1-1*5+3*(-26)=-81.
			double detm3 = DeterminantMatrix(m);
			PrintTensor(m,"\t","\n");
			System.out.println("Determinant m3 "+detm3);
			
		}
		{
			//
			//	Inverse of Matrix Tensor
			//
			int rankm = 2;
			int[] dimensionm = {2,2};
			int numdatam_ = 1;
			for (int i=0;i<rankm;i++) numdatam_ *= dimensionm[i];

			double[] datam = {2,3,4,5};   // m[0][1] = 3
			TensorDataVec m = new TensorDataVec(rankm,dimensionm,datam);
			
			// Determinant 2*5-3*4=-2, so the inverse is {-2.5,1.5,2,-1} and mm should come out as
			// the identity.
			TensorDataVec invm = Inverse2(m);
			PrintTensor(m,"\t","\n");
			PrintTensor(invm,"\t","\n");
			
			TensorDataVec mm = MatrixProductTensor(m,invm);
			PrintTensor(mm,"\t","\n");
		}
	}
	

	
	//	exception
	public TensorDataVec(int rank_, int dimension_[]){
		// Leaves data zeroed and datavec null; the index rows come from repeated div/mod starting
		// at the last axis.
		rank = rank_;
		dimension = dimension_;
		int numdata = 1;
		for (int i=0;i<rank;i++) numdata *= dimension[i];
		data = new double[numdata];
		index = new int[numdata][rank];
		int counter = 0;
		for (int i=0;i<numdata;i++){
			counter = i;
			for (int j=rank-1;j>=0;j--){
				// For {5,3,4} and i=54: 54%4=2 leaving 13, 13%3=1 leaving 4, 4%5=4, which gives
				// {4,1,2}.
				index[i][j] = counter % dimension[j]; counter /= dimension[j];
			}
			
		}
	}
	public TensorDataVec(int rank_, int dimension_[], double data_[]){
		rank = rank_;
		dimension = dimension_;
		int numdata = 1;
		for (int i=0;i<rank;i++) numdata *= dimension[i];
		data = new double[numdata];
		index = new int[numdata][rank];
		int[] cnt = new int[rank];
		for (int i=0;i<rank;i++) cnt[i]=0;
		// If the length differs from the product of the dimensions, the loop is skipped, so data
		// stays all zero and every index row stays all zero.
		if (data_.length == numdata){
			for (int i=0;i<numdata;i++){
				for (int j=0;j<rank;j++){
					index[i][j] = cnt[j];
				}
				if (rank>0) {
					// Odometer step: bump the last axis, then the loop below carries overflow
					// leftwards, e.g. for {2,3} the count {0,3} becomes {1,0}; the first axis is
					// never wrapped.
					cnt[cnt.length-1]++;
				}
				for (int j=cnt.length-1;j>0;j--){
					if (cnt[j] == dimension[j]) { cnt[j-1]++; cnt[j] = 0;}					
				}
				data[i] = data_[i];
			}
		}
	}
	/**
	 * Same odometer indexing as the double[] constructor, but each element holds a vector and data
	 * is left null.
	 */
	public TensorDataVec(int rank_, int dimension_[], double data_[][]){
		rank = rank_;
		dimension = dimension_;
		int numdata = 1;
		for (int i=0;i<rank;i++) numdata *= dimension[i];
		datavec = new double[numdata][];
		index = new int[numdata][rank];
		int[] cnt = new int[rank];
		for (int i=0;i<rank;i++) cnt[i]=0;
		if (data_.length == numdata){
			for (int i=0;i<numdata;i++){
				for (int j=0;j<rank;j++){
					index[i][j] = cnt[j];
				}
				if (rank>0) {
					cnt[cnt.length-1]++;
				}
				for (int j=cnt.length-1;j>0;j--){
					if (cnt[j] == dimension[j]) { cnt[j-1]++; cnt[j] = 0;}					
				}
				// Each row is passed through MiscUtil.DeepCopyDouble1 before it is stored.
				datavec[i] = MiscUtil.DeepCopyDouble1(data_[i]);
			}
		}
	}
	public static void PrintTensor(TensorDataVec t, String sep, String sep2){
		String st = StringTensor(t,sep,sep2);
		System.out.println(st);
	}
	
	/**
	 * Writes rank, then the dimensions, then one line per element: its flat id, its indices, and
	 * its value; sep2 ends each section.
	 */
	public static String StringTensor(TensorDataVec t, String sep, String sep2){
		String ret = "";
		ret += "rank"+sep+t.rank+sep2;
		ret += "dimension"+sep;
		for (int i=0;i<t.rank;i++){
			ret += t.dimension[i]+sep;
		}
		ret += sep2;
		ret += "data"+"\n";
		for (int i=0;i<t.data.length;i++){
			ret += "id="+i+sep;
			for (int j=0;j<t.rank;j++){
				 ret += t.index[i][j]+sep;
			}
			ret += "value"+sep+t.data[i]+sep2;
		}
		return ret;
	}
	
	public static String StringTensorStat(TensorDataVec t, String sep, String sep2){
		String ret = "";
		int limit = 0;
		// With limit 0 only data[0] is written, as "Mean"+sep+value+sep.
		for (int i=0;i<=limit;i++){
			for (int j=0;j<t.rank;j++){
			}
			String valuecode = "";
			if (i==0) valuecode = "Mean";
			else if (i==1) valuecode = "Statistics";
			else if (i==2) valuecode = "P";
			else valuecode = "value";
			ret += valuecode+sep+t.data[i]+sep;
		}
		return ret;
	}
	
	public static void AddElem(TensorDataVec t,int[] ind,double v){
		//	add the value at tensor index
		int a = ChoiceElem(t,ind);
		// Adds to the stored value rather than replacing it, so repeated calls accumulate.
		t.data[a] += v;
	}
	public static void AddElemDataVec(TensorDataVec t,int[] ind,double v){
		//	append the value to the data vector at tensor index
		int choiceElem = ChoiceElem(t,ind);
		// Builds an array one longer, copies the old values into it and puts v in the last slot.
		double[] tmp = new double[t.datavec[choiceElem].length+1];
		for (int i=0;i<t.datavec[choiceElem].length;i++) tmp[i] = t.datavec[choiceElem][i];  
		tmp[tmp.length-1] = v;
		t.datavec[choiceElem] = MiscUtil.DeepCopyDouble1(tmp);
	}

	public static String StringTensorStatReal(TensorDataVec t, String sep, String sep2){
		String ret = "";
		for (int i=0;i<t.data.length;i++){
			for (int j=0;j<t.rank;j++){
			}
			String valuecode = "";
			// Position 0 is labelled Statistics, position 1 P and the rest value, all joined on
			// one line with sep.
			if (i==0) valuecode = "Statistics";
			else if (i==1) valuecode = "P";
			else valuecode = "value";
			ret += valuecode+sep+t.data[i]+sep;
		}
		return ret;
	}

	public static String StringPermTensorStat(TensorDataVec[] t, String sep1, String sep2){
		String ret = "";
		// Writes every datum of every tensor in turn, with an extra sep1 after each tensor to mark
		// where it ends.
		for (int i=0;i<t.length;i++){
			for (int j=0;j<t[i].data.length;j++){
				ret += t[i].data[j]+sep1;
			}
			ret += sep1;
		}
		return ret;
	}
	
	/**
	 * a number of the spicific elem's index is choicelist
	 * ex. when rank 4 Tensor T and 
	 * int[] s = {1,0,2,3}
	 * ChoiceElem(T,s) is T_1_0_2_3
	 * @param t
	 * @param ind
	 * @return place of data array;
	 */
	public static int ChoiceElem(TensorDataVec t, int ind[]){
		//	choice the number at tensor indece ex ChoiceElem(T,{1,2}) T_1_2
		int ret = 0;
		// Stride of axis i is the product of the lengths after it. An empty dimension array makes
		// the next line store at index -1, so rank-0 tensors can't use this method.
		int[] order = new int[t.dimension.length];
		order[t.dimension.length-1] = 1;
		for (int i=t.dimension.length-2;i>=0;i--) 	order[i] = order[i+1]*t.dimension[i+1];
		String st = "";
		for (int i=t.dimension.length-1;i>=0;i--) 	{
			st += order[i]+" ";			
		}
		// Sums index times stride over ind's entries; the result is the flat position in data or
		// datavec.
		for (int i=0;i<ind.length;i++) ret += ind[i]*order[i];
		return ret;
	}
	
	public static double ReturnElem(TensorDataVec t, int ind[]){
		//	return the value at tensor index
		int a = ChoiceElem(t,ind);
		double ret = t.data[a];
		return ret;
	}
	public static double[] ReturnElemVec(TensorDataVec t, int ind[]){
		// for tensor with vector data
		int a = ChoiceElem(t,ind);
		// Returns the stored array itself, so writing through it changes the tensor.
		double[] ret = t.datavec[a];
		return ret;
	}

	
	public static void PrintChoiceElem(TensorDataVec t, int ind[]){
		// Prints the flat position from ChoiceElem, as a double, and not the stored value; with
		// the position-numbered data in main the two happen to match.
		double a = ChoiceElem(t,ind);
		String st = "T_";
		for (int i=0;i<t.dimension.length-1;i++) {
			st += ind[i]+"_";
		}
		st += ind[ind.length-1];
		st += "="+a;
		System.out.println(st);
	}
	
	//	Tensor versus Tensor -> Tensor
	public static TensorDataVec SumTensor(TensorDataVec t1, TensorDataVec t2){
		// Shape and length come from t1, so t2 must have at least as many elements laid out the
		// same way.
		double[] tmp = new double[t1.data.length];
		for (int i=0;i<tmp.length;i++){
			tmp[i] = t1.data[i] + t2.data[i];
		}
		TensorDataVec ret = new TensorDataVec(t1.rank,t1.dimension,tmp);
		return ret;
	}
	
	public static TensorDataVec ProdSchalarTensor(TensorDataVec t, double s){
		// Multiplies each element by s; rank and dimensions are carried over from t.
		double[] tmp = new double[t.data.length];
		for (int i=0;i<tmp.length;i++){
			tmp[i] = t.data[i] * s;
		}
		TensorDataVec ret = new TensorDataVec(t.rank,t.dimension,tmp);
		return ret;
	}
	
	public static TensorDataVec TensorProduct(TensorDataVec t1, TensorDataVec t2){
		//	Tensor Product
		//	(t1.rank,t2.rank) -> (t1.rank+t2.rank)
		
		double[] data = new double[t1.data.length * t2.data.length];
		// Rank and dimensions are those of t1 followed by those of t2.
		int r = t1.rank + t2.rank;
		int[] d = new int[t1.dimension.length + t2.dimension.length];
		for (int i=0;i<t1.dimension.length;i++){
			d[i] = t1.dimension[i];
		}
		for (int i=0;i<t2.dimension.length;i++){
			d[i+t1.dimension.length] = t2.dimension[i];
		}
		int cnt = 0;
		// t1 in the outer loop and t2 in the inner one gives row-major order for the joined
		// dimensions, e.g. for {2} and {3} the pair (i,j) lands at i*3+j.
		for (int i=0;i<t1.data.length;i++){
			for (int j=0;j<t2.data.length;j++){
				data[cnt] = t1.data[i] * t2.data[j];
				cnt++;
			}
		}
		TensorDataVec ret = new TensorDataVec(r,d,data);
		return ret;
	}

	public static TensorDataVec DotProductTensor(TensorDataVec t1, TensorDataVec t2){
		//	Dot Product
		//	(t1.rank,t2.rank) -> (t1.rank-t2.rank)
		int retrank = 0;
		int[] retdim = {};	//	rank 0
		double[] retdata = {0.0};
		TensorDataVec ret = new TensorDataVec(retrank,retdim,retdata);
		// Adds t1.data[i]*t2.data[i] where the first index components agree; for two vectors of
		// equal length every position agrees, so this is the ordinary dot product. Needs rank at
		// least 1 and t2 at least as long as t1.
		for (int i=0;i<t1.data.length;i++){
			if (t1.index[i][0] == t2.index[i][0]){
				//	e.g. dim t1 = 3, t1.index = {0,0} {0,1} {0,2} 
				//	if t2.dim = 54, t2.index = {0,0} {0,1} ... {0,53} 
				//	check t1.index[i][0] = t2.index[i][0]  
				//	then t1.index are t1_0, t1_1, ,,,
				// iterate the product then sum these products 
				ret.data[0] += t1.data[i] * t2.data[i];	
			}
		}
		return ret;
	}

	
	public static TensorDataVec CrossProductTensor(TensorDataVec t1, TensorDataVec t2){
		//	Cross Product
		//	(t1.rank,t2.rank) = (1,1) -> (1)
		int retrank = 1;
		int[] retdim = t1.dimension;	 //rank 1
		double[] retdata = new double[t1.data.length];
		TensorDataVec ret = new TensorDataVec(retrank,retdim,retdata);
		// Sums eps(i,j,k)*a_j*b_k over all i, j and k; for length 3 this gives
		// ret_0=a_1*b_2-a_2*b_1.
		for (int j=0;j<t1.data.length;j++){  
			// j is indece of jth data of t1
			for (int k=0;k<t2.data.length;k++){ 
				// k is indece of kth data of t2
				int[] perm = new int[3];	// p_i p_j p_k (j,k fixed)
				for (int i=0;i<ret.data.length;i++){
					// perm is refilled on every pass because PermutationSymbol sorts it in place.
					perm[0] = ret.index[i][0]; // as {0,0}, {0,1}, so index[i][0]=0,1
					perm[1] = t1.index[j][0];
					perm[2] = t2.index[k][0];
					double eps = PermutationSymbol(perm);
					// eps {0,1,2} = 1  , {2,1,0} = -1, {0,2,1} = -1, repeated indices ex. {1,1,0} = 0
					ret.data[i] +=  eps * t1.data[j] * t2.data[k]; 
					// iterate ret index[i][0] fixing j,k
				}
			}
		}
		return ret;
	}

	
	/**
	 * Bubble-sorts p in place, so the caller's array ends up sorted; the sign flips on each swap
	 * and the result is 0 as soon as two compared neighbours are equal.
	 */
	public static double PermutationSymbol(int p[]){
		//	calculate permutation sign.
		double ret = 0.0;
		boolean flag = true;	// true plus, false minus
		boolean sameflag = false;
		String st = "";
		for (int i=0;i<p.length;i++){
			st +=p[i]+" ";
		}
		// Example {2,1,0}: the swaps give {1,2,0}, {1,0,2} and {0,1,2}, three in all, which is odd
		// and so returns -1.
		for (int i=p.length-1;i>=0;i--){	// from last index
			for (int j=1;j<=i;j++){ // j-1 <j
				if (p[j-1]==p[j]) {
					sameflag = true;
					ret = 0.0;
					return ret;
				}
				else if (p[j-1]>p[j]){
					int tmp = p[j-1];
					p[j-1] = p[j];
					p[j] = tmp;
					ret += 1.0;
					if (flag) flag = false;
					else flag = true;
				}
			}
		}
		st ="";
		for (int i=0;i<p.length;i++){
			st +=p[i]+" ";
		}
		// The swap count kept in ret is thrown away here; only the parity in flag decides between
		// 1 and -1.
		if (flag) ret = 1.0;
		else ret = -1.0;
		return ret;
	}
	
	public static TensorDataVec MatrixProductTensor(TensorDataVec t1, TensorDataVec t2){
		//	Matrix Product
		//	(t1.rank,t2.rank) = (2,2) -> (2)
		int retrank = 2;
		// Rows come from t1 and columns from t2; t1's column count must equal t2's row count.
		int[] retdim = {t1.dimension[0],t2.dimension[1]};	 //rank 2
		double[] retdata = new double[t1.dimension[0]*t2.dimension[1]];
		TensorDataVec ret = new TensorDataVec(retrank,retdim,retdata);
		// Tries every pair of elements of t1 and t2 against every result entry, so the cost grows
		// as the product of all three sizes.
		for (int j=0;j<t1.data.length;j++){  
			// j is indece of jth data of t1
			for (int k=0;k<t2.data.length;k++){ 
				/*
				* each dim t1= 2, t1.index = {0,0} {0,1} {1,0} {1,1}
				* t2.dim = 54, t2.index = {0,0} {0,1} ... {0,53}
				* ret.dim = 2 x 54, ret.index  = {0,0} {0,1} ,,, {0,53} ,{1,0} {1,1}, ..{1,53}
				*/
				// k is indece of kth data of t2
				for (int i=0;i<ret.data.length;i++){
					// Picks the result entry whose row is t1's row and whose column is t2's
					// column, and adds the product only when t1's column equals t2's row.
					if ((ret.index[i][0] == t1.index[j][0]) && (ret.index[i][1] == t2.index[k][1])){
						if (t1.index[j][1] == t2.index[k][0]){
							ret.data[i] +=  t1.data[j] * t2.data[k]; 
						}
					}
				}
			}
		}
		return ret;
	}
	
	public static double NormVector(TensorDataVec v){
		//
		//	Norm for any vector
		//
		double ret = 0.0;
		TensorDataVec dp = DotProductTensor(v,v);
		// Square root of the dot product with itself, e.g. {3,4} gives sqrt(25)=5.
		ret = Math.pow(dp.data[0],0.5);
		return ret;
	}
	//
	//	Determinant for square Matrix
	//
	public static double DeterminantMatrix(TensorDataVec t){
		double ret = 0;
		// Uses only dimension[0], so the matrix is taken to be square; there are n! terms, n!
		// being the number of orderings of n items.
		int[] ints = new int[t.dimension[0]];
		for (int i=0;i<ints.length;i++) ints[i] = i;
		String[] strs = new String[t.dimension[0]];
		for (int i=0;i<strs.length;i++) strs[i] = i+"";
		Enumeration e = new PermEnum(strs);
		int count = 0;
		while (e.hasMoreElements()) {
			int[] p = new int[t.dimension[0]];
			String[] a = (String[]) e.nextElement(); 
			// PermEnum works on string labels, so each label is parsed back to a column number.
			for (int i=0;i<a.length;i++) p[i] = Integer.parseInt(a[i]+"");
			count++;
			//matrix Tensor data version ret += eps * ; p_1,1 * p_2,2 * p_3,3 ...
			double tmp = 1;
			// Multiplies t[i][p[i]] over all rows i.
			for (int i=0;i<p.length;i++) {
				int[] choicelist = {i,p[i]};
				int elem = ChoiceElem(t,choicelist);
				tmp *= t.data[elem];
			}
			// Called only after the product because it sorts p in place.
			double eps = PermutationSymbol(p);
			tmp *= eps;
			ret += tmp;
		 }
		System.out.println("count="+count);
		return ret;
	}
	//
	//	Inverse Tensor for Matrix 2x2
	//
	public static TensorDataVec Inverse2(TensorDataVec t){
		int retrank = 2;
		int[] retdim = {t.dimension[0],t.dimension[1]};	 //rank 2
		double[] retdata = new double[t.dimension[0]*t.dimension[1]];
		TensorDataVec ret = new TensorDataVec(retrank,retdim,retdata);
		double det = DeterminantMatrix(t);
		// With a zero determinant the result is left as an all-zero matrix.
		if (det == 0){
			return ret;
		}
		// Swaps the diagonal entries, negates the off-diagonal ones and divides by the
		// determinant; only data[0..3] are read.
		ret.data[0] = t.data[3]/det;
		ret.data[1] = -t.data[1]/det;
		ret.data[2] = -t.data[2]/det;
		ret.data[3] = t.data[0]/det;
		return ret;
	}
	
	public static TensorDataVec Matrix2Tensor(int[][] m){
		int rank = 2;
		int[] dim = new int[2];
		if (m.length == 0) { dim[0] = 0; dim[1] = 0;}
		else { dim[0] = m.length; dim[1] =m[0].length;}
		double[] tmp = new double[dim[0]*dim[1]];
		int cnt = 0;
		for (int i=0;i<m.length;i++){
			for (int j=0;j<m[0].length;j++) { 
				tmp[cnt] = m[i][j]; 
				cnt++;
			}
		}
		TensorDataVec t = new TensorDataVec(rank,dim,tmp);
		return t;
	}
	public static String StringMatTensor(TensorDataVec t, String sep1, String sep2){
		String ret = "";
		String sep0 = ",";
		for (int i=0;i<t.dimension[0];i++){
			for (int j=0;j<t.dimension[1];j++){ 
				int[] ind = {i,j};
				int id = ChoiceElem(t,ind);
				// Each value is followed by a comma and then sep1, and sep2 ends each row.
				ret += t.data[id]+sep0;
				ret += sep1;
			}
			ret += sep2;
		}
		return ret;
	}
	
	public static String StringMatTensorVec(TensorDataVec t, String sep1, String sep2){
		String ret = "";
		String sep0 = ",";
		for (int i=0;i<t.dimension[0];i++){
			for (int j=0;j<t.dimension[1];j++){ 
				int[] ind = {i,j};
				int id = ChoiceElem(t,ind);
				ret += "{";
				// Joins the values with commas inside braces; the last value is written without a
				// comma, so each datavec entry must hold at least one value.
				for (int k=0;k<t.datavec[id].length-1;k++) {
					ret += t.datavec[id][k]+sep0;
				}
				ret += t.datavec[id][t.datavec[id].length-1];
				ret += "}";
				ret += sep1;
			}
			ret += sep2;
		}
		return ret;
	}
	
	
	
	public static void PrintMatTensor(TensorDataVec t, String sep1, String sep2){
		String st = StringMatTensor(t,sep1,sep2);
		System.out.println(st);
	}
	
	public static void PrintMatTensorVec(TensorDataVec t, String sep1, String sep2){
		String st = StringMatTensorVec(t,sep1,sep2);
		System.out.println(st);
	}
	
	public static void PrintTensorVecDataVec(TensorDataVec t, String sep1, String sep2){
		String ret = StringTensorVecDataVec(t,sep1,sep2);
		System.out.println(ret);
	}
	public static void PrintTensorVecDataVecDirect(TensorDataVec t, String sep1, String sep2){
		String ret = "";
		// Prints one line per element: its indices, then its values, each followed by sep1.
		for (int i=0;i<t.datavec.length;i++){
			ret = "";
			for (int j=0;j<t.index[i].length;j++){
				ret += t.index[i][j]+sep1;
			}
			for (int j=0;j<t.datavec[i].length;j++){
				ret += t.datavec[i][j]+sep1;
			}
			System.out.println(ret);
		}
	}
	public static void PrintTensorVecDataVecDirectBW(TensorDataVec t, String sep1, String sep2, BufferedWriter bw){
		String ret = "";
		for (int i=0;i<t.datavec.length;i++){
			ret = "";
			for (int j=0;j<t.index[i].length;j++){
				ret += t.index[i][j]+sep1;
			}
			// Writes the value count right after the indices, so a reader can tell how many values
			// follow on the line.
			ret += t.datavec[i].length + sep1;
			InOut4.out3File(bw,ret);
			for (int j=0;j<t.datavec[i].length;j++){
				ret = t.datavec[i][j]+sep1;
				InOut4.out3File(bw,ret);
			}
			InOut4.out3File(bw,"\n");
		}
	}
	
	public static String StringTensorVecDataVec(TensorDataVec t, String sep1, String sep2){
		String ret = "";
		// Same layout as the direct printer, but collected into one string with sep2 after each
		// element.
		for (int i=0;i<t.datavec.length;i++){
			for (int j=0;j<t.index[i].length;j++){
				ret += t.index[i][j]+sep1;
			}
			for (int j=0;j<t.datavec[i].length;j++){
				ret += t.datavec[i][j]+sep1;
			}
			ret += sep2;
		}
		return ret;
	}
	
}
