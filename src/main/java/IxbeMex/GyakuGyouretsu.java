package IxbeMex;

import org.apache.commons.math.linear.Array2DRowRealMatrix;
import org.apache.commons.math.linear.LUDecompositionImpl;

public class GyakuGyouretsu {
	/**
	 * 正方行列aの逆行列を返す (commons-mathのLU分解)
	 * @param a 正方行列
	 * @return aの逆行列
	 */
	public static double[][] inv(double[][] a){
		return new LUDecompositionImpl(new Array2DRowRealMatrix(a)).getSolver().getInverse().getData();
	}
}
