package IxbeMex;

public class MatrixExec {

	public static void main(String[] args) {
	}
	
	/**
	 * aの転置行列を返す
	 * @param a
	 * @return
	 */
	public static double[][] Transversmat(final double[][] a){
		// The result's size comes from a[0], so a must be rectangular and non-empty. A 2x3 input
		// gives a 3x2 result.
		double[][] ret = new double [a[0].length][a.length];
		for(int i=0;i<ret.length;i++){
			for(int j=0;j<ret[i].length;j++){
					ret[i][j] = a[j][i];
			}
		}
		return ret;
	}
	/**
	 * aの転置行列を返す
	 * @param a
	 * @return
	 */
	public static int[][] TransversmatInt(final int[][] a){
		int[][] ret = new int [a[0].length][a.length];
		for(int i=0;i<ret.length;i++){
			for(int j=0;j<ret[i].length;j++){
					ret[i][j] = a[j][i];
			}
		}
		return ret;
	}
	
	/**
	 * 二次元数列を左からの順番で一列のリストにして返す
	 * @param a
	 * @return
	 */
	public static double[] DataString(final double[][] a){
		// The length assumes every row has a[0].length entries, and the output is in row-major
		// order.
		double[] ret = new double[a.length * a[0].length];
		int counter = 0;
		for(int i=0;i<a.length;i++){
			for(int j=0;j<a[i].length;j++){
				ret[counter] = a[i][j];
				counter++;
			}
		}
		return ret;
	}
	
	/**
	 * 一次元数列を二次元数列に直す
	 * @param a
	 * @return
	 */
	public static double[][] Vec2Mat(final double[] a){
		double[][] ret = new double[a.length][1];
		for(int i=0;i<ret.length;i++){
			ret[i][0] = a[i];
		}
		return ret;
	}
	
	/**
	 * a,bの積を求めて返す
	 * @param a 二次元数列
	 * @param b 二次元数列
	 * @return 
	 */
	public static double[][] Prodmat(final double[][] a,final double[][] b){
		// The column count of a must equal the row count of b. k runs over a[i].length.
		double [][] ret = new double [a.length][b[0].length];
		for(int i=0;i<ret.length;i++){
			for(int j=0;j<ret[i].length;j++){
				ret[i][j] = 0d;
				for(int k=0;k<a[i].length;k++){
					ret[i][j] += a[i][k] * b[k][j];
				}
			}
		}
		return ret;
	}
	
	/**
	 * 二次元数列を指定されたセパレータで表示してくれます
	 * @param v 数列
	 * @param sep1 列のセパレータ
	 * @param sep2 行のセパレータ
	 */
	public static void PrintMat(final double[][] v,final String sep1,final String sep2){
		String ret = StringMat(v, sep1, sep2);
		System.out.println(ret);
	}
	
	/**
	 * 二次元数列を指定されたセパレータで文字列に変換してくれます。
	 * @param v 数列
	 * @param sep1 列のセパレータ
	 * @param sep2 行のセパレータ
	 * @return ret 
	 */
	public static String StringMat(final double[][] v,final String sep1,final String sep2){
		String ret = "";
		for(int i=0;i<v.length;i++){
			for(int j=0;j<v[i].length;j++){
				// sep1 follows every element, including the last one in a row, and sep2 follows
				// every row.
				ret = ret + v[i][j] + sep1;
			}
			ret = ret + sep2;
		}
		return ret;
	}
	
	/**
	 * 一次元数列を行が指定された行数、列が指定された列数の二次元数列に変換する。<br>
	 * 行が優先して代入される
	 * @param a 入力数列 
	 * @param n 新しい数列の行数
	 * @param m 新しい数列の列数
	 * @return 変換後の二次元数列
	 */
	public static int[][] Vec2MatNxM(final int[] a,int n,int m){
		int[][] ret = new int [n][m];
		int counter = 0;
		for(int i=0;i<ret.length;i++){
			for(int j=0;j<ret[i].length;j++){
				// a must hold at least n*m values, and any extra values are ignored. For
				// a={1,2,3,4,5,6}, n=2 and m=3, the result is [[1,2,3],[4,5,6]].
				ret[i][j] = a[counter];
				counter ++;
			}
		}
		return ret;
	}
	
	/**
	 * 連立方程式　a * x = yのxを返す
	 * @param a　数列
	 * @param y 数列
	 * @return x
	 */
	public static double[][] Renritsu(double[][] a,final double[][] y){
		// a must be square. The solution is inv(a) times y, with one column per column of y.
		double[][] inva = GyakuGyouretsu.inv(a);
		double[][] ret = Prodmat(inva, y);
		return ret;
	}
	
	/**
	 * 入力された数列x,yに対してnの次数で最小二乗法を適用し返す<br>
	 * y = p[0] * x^0 + p[1] * x^1 + ... + p[n] * x^n
	 * @param n 次数
	 * @param x 数列
	 * @param y 数列
	 * @return p[] 
	 */
	public static double[] LstSq(final int n,final double []x,final double []y){
		double[] ret = new double[n+1];
		double[][] a = new double[n+1][n+1];
		double[][] Y = new double[n+1][1];
		// Each xK[i][j] is x[i]^j, built by repeated multiplication. With n+1 or more distinct x
		// values, a = xK^T * xK has a unique solution.
		double[][] xK = new double[x.length][n+1];
		for(int i=0;i<xK.length;i++){
			xK[i][0] = 1;
			for(int j=1;j<xK[i].length;j++){
				xK[i][j] = xK[i][j-1] * x[i];
			}
		}
		// a and Y form the normal equations xK^T*xK*p = xK^T*y. They rely on Java zero-filling new
		// arrays before the += steps.
		for(int i=0;i<a.length;i++){
			for(int j=0;j<a[i].length;j++){
				for(int k=0;k<x.length;k++){
					a[i][j] += xK[k][i] * xK[k][j];
				}
			}
		}
		for(int i=0;i<Y.length;i++){
			for(int j=0;j<x.length;j++){
				Y[i][0] += y[j] * xK[j][i];
			}
		}
		double[][] X = Renritsu(a, Y);
		for(int i=0;i<X.length;i++){
			for(int j=0;j<X[i].length;j++){
			}
		}
		for(int i=0;i<ret.length;i++){
			ret[i] = X[i][0];
		}
		return ret;
	}
	
	/**
	 * 入力された数列x,yに対してLogLogで最小二乗法を適用し返す<br>
	 * log(y) = p[0]*(log(x))^0 +...+ p[n]*(log(x))^n <br>
	 * y = e^(p[0]*(log(x))^0 +...+ p[n]*(log(x))^n)
	 * @param n 次数
	 * @param x 数列
	 * @param y 数列
	 * @return p
	 */
	public static double[] LstSqLogLog(final int n,final double []x,final double []y){
		double[] ret = new double[n+1];
		double[][] a = new double[n+1][n+1];
		double[][] Y = new double[n+1][1];
		double []xlog = new double [x.length];
		double []ylog = new double [y.length];
		// Math.log gives NaN for negative input and -Infinity for zero. y must have at least
		// x.length entries.
		for(int i=0;i<x.length;i++){
			xlog[i] = Math.log(x[i]);
			ylog[i] = Math.log(y[i]);
		}
		double[][] xK = new double[x.length][n+1];
		for(int i=0;i<xK.length;i++){
			xK[i][0] = 1;
			for(int j=1;j<xK[i].length;j++){
				xK[i][j] = xK[i][j-1] * xlog[i];
			}
		}
		for(int i=0;i<a.length;i++){
			for(int j=0;j<a[i].length;j++){
				for(int k=0;k<x.length;k++){
					a[i][j] += xK[k][i] * xK[k][j];
				}
			}
		}
		for(int i=0;i<Y.length;i++){
			for(int j=0;j<x.length;j++){
				Y[i][0] += ylog[j] * xK[j][i];
			}
		}
		double[][] X = Renritsu(a, Y);
		for(int i=0;i<X.length;i++){
			for(int j=0;j<X[i].length;j++){
			}
		}
		for(int i=0;i<ret.length;i++){
			ret[i] = X[i][0];
		}
		return ret;
	}
	
	/**
	 * 入力された数列x,yに対してpowの次数で最小二乗法を適用し返す <br>
	 * 定数項のない多項式 y = p[1] * x^1 + p[2] * x^2 + ... + p[pow] * x^pow <br>
	 * ここで0次の係数p[0]は0になっている。
	 * @param pow 次数
	 * @param x 数列
	 * @param y 数列
	 * @return p
	 */
	public static double[] LstSq00(int pow,final double []x,final double []y){
		// After the decrement, the arrays sized pow+1 hold exactly the original pow coefficients,
		// and ret gets one extra slot for the zero constant term.
		pow--;
		double[] ret = new double[pow+2];
		double[][] a = new double[pow+1][pow+1];
		double[][] Y = new double[pow+1][1];
		double[][] xK = new double[x.length][pow+1];
		for(int i=0;i<xK.length;i++){
			// Column 0 starts at x rather than 1, so column j holds x^(j+1) and no constant term
			// is fitted.
			xK[i][0] = x[i];
			for(int j=1;j<xK[i].length;j++){
				xK[i][j] = xK[i][j-1] * x[i];
			}
		}
		for(int i=0;i<a.length;i++){
			for(int j=0;j<a[i].length;j++){
				for(int k=0;k<x.length;k++){
					a[i][j] += xK[k][i] * xK[k][j];
				}
			}
		}
		for(int i=0;i<Y.length;i++){
			for(int j=0;j<x.length;j++){
				Y[i][0] += y[j] * xK[j][i];
			}
		}
		double[][] X = Renritsu(a, Y);
		for(int i=0;i<X.length;i++){
			for(int j=0;j<X[i].length;j++){
			}
		}
		ret[0] = 0.0d;
		for(int i=1;i<ret.length;i++){
			ret[i] = X[i-1][0];
		}
		return ret;
	}
	
	/**
	 * 入力された数列x,yに対してpowの次数で最小二乗法を適用し返す <br>
	 * 定数項のない多項式 y = p[1] * x^1 + p[2] * x^2 + ... + p[pow] * x^pow <br>
	 * ここで0次の係数p[0]は0になっている。 <br>
	 * 最後の方程式を係数の和が１になる条件で置き換えている。 <br>
	 * @param pow 次数
	 * @param x 数列
	 * @param y 数列
	 * @return p
	 */
	public static double[] LstSq0011(int pow,final double []x,final double []y){
		pow--;
		double[] ret = new double[pow+2];
		double[][] a = new double[pow+1][pow+1];
		double[][] Y = new double[pow+1][1];
		double[][] xK = new double[x.length][pow+1];
		for(int i=0;i<xK.length;i++){
			xK[i][0] = x[i];
			for(int j=1;j<xK[i].length;j++){
				xK[i][j] = xK[i][j-1] * x[i];
			}
		}
		// The last normal equation is skipped here because the loop at line 313 overwrites that
		// row.
		for(int i=0;i<a.length-1;i++){
			for(int j=0;j<a[i].length;j++){
				for(int k=0;k<x.length;k++){
					a[i][j] += xK[k][i] * xK[k][j];
				}
			}
		}
		// A row of ones with right-hand side 1 forces the fitted coefficients to sum to 1.
		for(int i=0;i<a[a.length-1].length;i++){
			a[a.length-1][i] = 1.0;
		}
		for(int i=0;i<Y.length-1;i++){
			for(int j=0;j<x.length;j++){
				Y[i][0] += y[j] * xK[j][i];
			}
		}
		Y[Y.length-1][0] = 1.0;
		double[][] X = Renritsu(a, Y);
		for(int i=0;i<X.length;i++){
			for(int j=0;j<X[i].length;j++){
			}
		}
		ret[0] = 0.0d;
		for(int i=1;i<ret.length;i++){
			ret[i] = X[i-1][0];
		}
		return ret;
	}
	
	/**
	 * 入力された数列x,yに対してpowの次数で最小二乗法を適用し返す <br>
	 * 定数項のない多項式 y = p[1] * x^1 + p[2] * x^2 + ... + p[pow] * x^pow <br>
	 * ここで0次の係数p[0]は0になっている。 <br>
	 * 最高次の係数を 1 - (他の係数の和) とし、一次以上の係数の和が１である。 <br>
	 * @param pow 次数 
	 * @param x 数列
	 * @param y 数列
	 * @return p
	 */
	public static double[] LstSq0011_2(int pow,final double []x,final double []y){
		// pow is lowered by one so that, after the decrement, index pow is the column of the
		// highest power. For pow=3, xK holds x, x^2 and x^3, the system is 2x2, and ret has 4
		// entries.
		pow--;
		double[] ret = new double[pow+2];
		double[][] a = new double[pow][pow];
		double[][] Y = new double[pow][1];
		double[][] xK = new double[x.length][pow+1];
		for(int i=0;i<xK.length;i++){
			xK[i][0] = x[i];
			for(int j=1;j<xK[i].length;j++){
				xK[i][j] = xK[i][j-1] * x[i];
			}
		}
		for(int i=0;i<a.length;i++){
			for(int j=0;j<a[i].length;j++){
				for(int k=0;k<x.length;k++){
					// The highest coefficient is replaced by 1 minus the sum of the others, so the
					// fit becomes y - x^top = sum p[i] * (x^i - x^top) over the lower powers only.
					a[i][j] += (xK[k][i]-xK[k][pow]) * (xK[k][j]-xK[k][pow]);
				}
			}
		}
		for(int i=0;i<Y.length;i++){
			for(int j=0;j<x.length;j++){
				Y[i][0] += (y[j]-xK[j][pow]) * (xK[j][i]-xK[j][pow]);
			}
		}
		double[][] X = Renritsu(a, Y);
		for(int i=0;i<X.length;i++){
			for(int j=0;j<X[i].length;j++){
			}
		}
		ret[0] = 0.0d;
		// ret[last] starts at 1 and each solved coefficient is subtracted from it, so p[1] through
		// p[last] always sum to 1.
		ret[ret.length-1] = 1.0d;
		for(int i=1;i<ret.length-1;i++){
			ret[i] = X[i-1][0];
			ret[ret.length-1] -= ret[i];
		}
		return ret;
	}
	
	/**
	 * 指定された配列を方程式型の文字列に変換して返す <br>
	 * y = p[0] * x^0 + p[1] * x^1 + ... + p[n] * x^n
	 * @param d 数列
	 * @return ret StはStandardの略であり、標準形という意味
	 */
	public static String StEquation(final double[] d){
		String ret = "y=";
		ret = ret + d[0] + " + ";
		for(int i=1;i<d.length-1;i++){
			ret = ret + d[i] + " * x^" + i + " + ";
		}
		int len = d.length - 1;
		ret = ret + d[d.length-1] + " * x^" + len + "\n";
		return ret;
	}
	
	/**
	 * 指定された配列を方程式型の文字列に変換して返す（末尾はタブ） <br>
	 * y = p[0] * x^0 + p[1] * x^1 + ... + p[n] * x^n
	 * @param d 数列
	 * @return ret StはStandardの略であり、標準形という意味
	 */
	public static String StEquation2(final double[] d){
		String ret = "y=";
		ret = ret + d[0] + " + ";
		for(int i=1;i<d.length-1;i++){
			ret = ret + d[i] + " * x^" + i + " + ";
		}
		int len = d.length - 1;
		ret = ret + d[d.length-1] + " * x^" + len + "\t";
		return ret;
	}
	
	/**
	 * 指定された配列を方程式型の文字列に変換して返す <br>
	 * y=1-p[0] * (1-x)^1 + p[1] * (1-x)^2 + ... + p[n-1] * (1-x)^n
	 * @param d 数列
	 * @return ret StはStandardの略であり、標準形という意味
	 */
	public static String StStareaEq(final double[] d){
		String ret = "y=1-";
		// Exponents start at 1, so the last term has exponent d.length. For three coefficients,
		// the exponents are 1, 2 and 3.
		for(int i=0;i<d.length-1;i++){
			int jisuu = i+1;
			ret = ret + d[i] + " * (1-x)^" + jisuu + " + ";
		}
		int len = d.length;
		ret = ret + d[d.length-1] + " * (1-x)^" + len + "\n";
		return ret;
	}
	
	/**
	 * 指定された配列を方程式型の文字列に変換して返す（末尾はタブ） <br>
	 * y=1-p[0] * (1-x)^1 + p[1] * (1-x)^2 + ... + p[n-1] * (1-x)^n
	 * @param d 数列
	 * @return ret StはStandardの略であり、標準形という意味
	 */
	public static String StStareaEq2(final double[] d){
		String ret = "y=1-";
		for(int i=0;i<d.length-1;i++){
			int jisuu = i+1;
			ret = ret + d[i] + " * (1-x)^" + jisuu + " + ";
		}
		int len = d.length;
		ret = ret + d[d.length-1] + " * (1-x)^" + len + "\t";
		return ret;
	}
	
	/**
	 * 指定された配列を log(y) = p[0] * (log(x))^0 + ... + p[n] * (log(x))^n の方程式型文字列に変換して返す
	 * @param d 数列
	 * @return eqst Expは指数に関係していることを表す。
	 */
	public static String StEquationExp(final double[] d){
		String eqst = "Equation\tlog(y)=\t";
		for(int i=0;i<d.length;i++){
			eqst = eqst + d[i] + "\t(log(x))^" + i + "\t";
		}
		eqst = eqst + "\n";
		return eqst;
	}
	
	/**
	 * 指定されたパラメータ数列を変換行列の逆行列で変換した数列を返す <br>
	 * 指定された数列は順番に従う
	 * @param d 元の係数数列
	 * @return 変換された係数数列
	 */
	public static double [] StructureAreaTrans(double [] d){
		int len = d.length;
		double [][] a = new double[len][len];
		double [][] dm = new double[len][1];
		for(int i=0;i<d.length;i++){
			dm[i][0] = d[i];
		}
		a[0][0] = 1;
		for(int i=1;i<a[0].length;i++){
			// This gives a[0][i] = i+1, so the first row is 1, 2, 3, ...
			a[0][i] = a[0][i-1] * (i+1) / (i+1-1);
		}
		// 対角より下は0の上三角行列
		for(int i=1;i<a.length;i++){
			for(int j=0;j<a[i].length;j++){
				if(j<i){
					a[i][j] = 0d;
				}else{
					// This gives a[i][j] = (-1)^i * C(j+1, i+1). For len=3, a =
					// [[1,2,3],[0,-1,-3],[0,0,1]]. The diagonal is always ±1, so a is always
					// invertible. Because j >= i >= 1 here, j-1 never goes below zero.
					a[i][j] = -1d * a[i-1][j-1] * (j+1) / (i+1);
				}
			}
		}
		double[][] ag = GyakuGyouretsu.inv(a);
		double[][] am = Prodmat(ag, dm);
		double[] ret = new double[len];
		for(int i=0;i<ret.length;i++){
			ret[i] = am[i][0];
		}
		return ret;
	}


}
