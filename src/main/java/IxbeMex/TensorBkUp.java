/*
 * Holds a dense tensor as a flat value array plus, for each entry, its coordinate tuple, with each
 * coordinate running from 0 to order-1 in row-major order. Sum and ProdSchalar each build a new
 * instance through the constructor, fill its values entry by entry, and copy the coordinate rows
 * from an input. PrintTensor prints one line per entry.
 */
package IxbeMex;

public class TensorBkUp {
	int order;
	int dimension;
	int numdata;
	double[] data;
	int[][] index;
	
	public TensorBkUp(int dim, int ord, double[] values){
		dimension = dim;
		order = ord;
		
		// The entry count is order to the power dimension. For example, order 5 and dimension 1
		// give 5 entries.
		int numdata = (int) Math.pow(order, dimension);
		// When the lengths differ, the constructor returns early and leaves data and index null.
		if ( numdata != values.length )return;
		
		index = new int[numdata][dimension];
		data = values;
		int[] cntindex = new int[dimension];
		for (int i = 0; i < cntindex.length; i++) {
			cntindex[i] = 0;
		}
		for (int i = 0; i < numdata; i++) {
			// indexを追加する
			for (int j = 0; j < dimension; j++) {
				index[i][j] = cntindex[j];
			}
			
			// cntindexを1追加する
			if (cntindex.length > 0) cntindex[cntindex.length-1]++;
			// cntindex[j]が次数に達したら一つ上の桁へ繰り上げる
			for (int j = cntindex.length-1; j >0; j--) {
				if (cntindex[j] == order) {
					cntindex[j-1]++;
					cntindex[j] = 0;
				}
			}
		}
	}
	
	static public TensorBkUp Sum(TensorBkUp m1,TensorBkUp m2){
		double[] tmp = new double[m1.data.length];
		TensorBkUp ret = new TensorBkUp(m1.dimension,m1.order,tmp);
		
		// Mismatched shapes give a 0-dimension, order-0 tensor. Since 0^0 is 1, it matches the
		// one-element array.
		if (m1.dimension!=m2.dimension || m1.order != m2.order){
			double[] d = {0.0};
			ret = new TensorBkUp(0,0,d);
			return ret;
		}
		for (int i = 0; i < ret.data.length; i++) {
			ret.data[i] = m1.data[i] + m2.data[i];
			for (int j = 0; j < ret.dimension; j++) {
				ret.index[i][j] = m1.index[i][j];
			}
		}
		return ret;
	}
	
	static public void PrintTensor(TensorBkUp test){
		System.out.println("Matrix.length "+test.data.length);
		System.out.println("Matrix.dimension "+test.dimension);
		System.out.println("Matrix.order "+test.order);
		for (int i = 0; i < test.data.length; i++) {
			String st = i+"\t";
			st += test.data[i]+"\t";
			for (int j = 0; j < test.dimension; j++) {
				st += test.index[i][j]+"\t";
			}
			System.out.println(st);
		}
	}
	
	static public TensorBkUp ProdSchalar(TensorBkUp m,double a){
		double[] tmp = new double[m.data.length];
		TensorBkUp ret = new TensorBkUp(m.dimension,m.order,tmp);
		for (int i = 0; i < ret.data.length; i++) {
			ret.data[i] = m.data[i]*a;
			for (int j = 0; j < ret.dimension; j++) {
				ret.index[i][j] = m.index[i][j];
			}
		}
		return ret;
	}
		
	public static void main(String[] args) {
		int dim = 3;
		int ord = 1;
		// 1^3 gives a single entry, with coordinates [0,0,0].
		double[] values = new double[(int) Math.pow(ord,dim)];
		for (int i = 0; i < values.length; i++) {
			values[i] = i;
		}
		TensorBkUp test = new TensorBkUp(dim, ord, values);
		PrintTensor(test);
		
		dim = 1;
		ord = 5;
		double[] datav1 = {3,1.2,-4,7.3,-2.8};
		double[] datav2 = {5.4,-2,-6.3,0,-5.8};
		TensorBkUp vec1 = new TensorBkUp(dim, ord, datav1);
		TensorBkUp vec2 = new TensorBkUp(dim, ord, datav2);
		TensorBkUp vec1plusvec2 = Sum(vec1, vec2);
		System.out.println("vec1");
		PrintTensor(vec1);
		System.out.println("vec2");
		PrintTensor(vec2);
		System.out.println("vec1+vec2");
		PrintTensor(vec1plusvec2);
		
		TensorBkUp kvec1 = ProdSchalar(vec1, 3.0);
		System.out.println("vec1*3");
		PrintTensor(kvec1);
	}
}
