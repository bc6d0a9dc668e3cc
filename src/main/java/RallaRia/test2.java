/*
 * Fits ten points, where y departs from x only at x=5 and 6, with four MatrixExec least-squares
 * variants, all given n=3. Each coefficient array is printed after a fixed label. The last
 * variant's coefficients, with index 0 dropped, go to StructureAreaTrans.
 */
package RallaRia;

import IxbeMex.MatrixExec;

public class test2 {
public static void main(String[] args){
	int n = 3;
	double[]x = {1,2,3,4,5,6,7,8,9,10};
	double[]y = {1,2,3,4,5.5,6.5,7,8,9,10};
	double[] a = MatrixExec.LstSq(n,x,y);
	//output
	System.out.println("\ufffd\u028f\ufffd\u030d\u014f\ufffd\ufffd\ufffd\ufffd\ufffd@\nn\ufffd\ufffd\ufffd\ufffd\ufffd\u0251\u0382\ufffd\ufffd\u0101An+1\ufffdW\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdAn+1\ufffd\u0394\ufffd\ufffd\ufffd\ud819\udf91\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdn+1\ufffdA\ufffd\ufffd\ufffd\ufffd\ufffd");
	// Each coefficient a[i] is written with the power x^i, so the array index is read as the
	// exponent.
	String out = "y=";
	for(int i=0;i<a.length;i++){
		out = out + a[i]+" * x^"+i +"+";
	}
	System.out.println(out);
	double[] a00 = MatrixExec.LstSq00(n,x,y);
	System.out.println("\ufffd\ufffd\ufffd_(0,0)\ufffd\ufffd\u0282\ufffd\uc3c2\u0142\u030d\u014f\ufffd\ufffd\ufffd\ufffd\ufffd@\nn\ufffd\ufffd\ufffd\ufffd\ufffd\u0251\u0382\ufffd\ufffd\u0101A0\ufffd\ufffd\ufffd\u030d\ufffd\ufffd\u0342\u0202\ufffd\ufffd\u0302\u0141An\ufffdW\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdAn\ufffd\u0394\ufffd\ufffd\ufffd\ud819\udf91\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdn\ufffdA\ufffd\ufffd\ufffd\ufffd\ufffd");
	String out2 = "y=";
	for(int i=0;i<a00.length;i++){
		out2 = out2 + a00[i]+" * x^"+i +"+";
	}
	System.out.println(out2);
	double[] a0011 = MatrixExec.LstSq0011(n,x,y);
	System.out.println("\ufffd\ufffd\ufffd_(0,0)\ufffd\ufffd(1,1)\ufffd\ufffd\u0282\ufffd\uc3c2\u0142\u030d\u014f\ufffd\ufffd\ufffd\ufffd\ufffd@\n\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdA\ufffd\ufffdn\ufffd\ufffd\ufffd\ufffd\ufffd\u0315\u0394\ufffd\uc3c2\ud81b\udcce\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd(\ufffdR\ufffd\u0302\ufffd\ufffd\ufffd)\nn\ufffd\ufffd\ufffd\ufffd\ufffd\u0251\u0382\ufffd\ufffd\u0101An-1\ufffd\u0394\ufffd\ufffd\ufffd\ufffd(1,1)\ufffd\ud819\udf91\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u93ae\ufffd\u0182\ufffdn\ufffdA\ufffd\ufffd\ufffd\ufffd\ufffd");
	String out3 = "y=";
	for(int i=0;i<a0011.length;i++){
		out3 = out3+ a0011[i]+" * x^"+i +"+";
	}
	System.out.println(out3);
	double[] a0011_2 = MatrixExec.LstSq0011_2(n,x,y);
	System.out.println("\ufffd\ufffd\ufffd_(0,0)\ufffd\ufffd(1,1)\ufffd\ufffd\u0282\ufffd\uc3c2\u0142\u030d\u014f\ufffd\ufffd\ufffd\ufffd\ufffd@\n\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdAn\ufffd\ufffd\ufffd\ufffd\ufffd\u0251\u0382\ufffd\ufffd\u0101An+1\ufffd\u0082\u030cW\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u90aa\ufffdA0\ufffd\ufffd\ufffd\u030cW\ufffd\ufffd\ufffd\u0343[\ufffd\ufffd\nn\ufffd\ufffd\ufffd\u030cW\ufffd\ufffd\ufffd\u0351\ufffd\ufffd\ufffdn-1\ufffd\u0082\u030cW\ufffd\ufffd\ufffd\u030a\u0590\ufffd\ufffd\u0142\ufffd\ufffd\ufffd\u0182\ufffd\ufffd\u0101An-1\ufffd\u0082\u0315\u0394\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0202\ufffdn-1\ufffdA\ufffd\ufffd\ufffd\ufffd\ufffd");
	String out4 = "y=";
	for(int i=0;i<a0011_2.length;i++){
		out4 = out4+ a0011_2[i]+" * x^"+i +"+";
	}
	System.out.println(out4);
	// Index 0 is skipped, so dx[i] holds the coefficient of x^(i+1). For example, four
	// coefficients give a three-element dx. An empty a0011_2 would make this size negative and
	// throw.
	double[] dx = new double[a0011_2.length-1];
	for(int i=0;i<dx.length;i++){
		dx[i] = a0011_2[i+1];
	}
	double[] stareaCoef = MatrixExec.StructureAreaTrans(dx);
	String stStareacoef = "";
	// The transformed coefficients are printed on one tab-separated line.
	for(int i=0;i<stareaCoef.length;i++){
		stStareacoef = stStareacoef+stareaCoef[i]+"\t";
	}
	System.out.println(stStareacoef);
}
}
