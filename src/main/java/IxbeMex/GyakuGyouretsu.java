package IxbeMex;

import org.apache.commons.math.linear.Array2DRowRealMatrix;
import org.apache.commons.math.linear.LUDecompositionImpl;

public class GyakuGyouretsu {
	/**
	 * 正方行列aの逆行列を返す (commons-mathのLU分解)<br>
	 * 悪条件でも正則なら逆行列を返す (ピボットが0のときだけ特異とする)
	 * @param a 正方行列
	 * @return aの逆行列
	 */
	public static double[][] inv(double[][] a){
		return new LUDecompositionImpl(new Array2DRowRealMatrix(a), Double.MIN_VALUE).getSolver().getInverse().getData();
	}
}
