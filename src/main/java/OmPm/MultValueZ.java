/*
 * Fills z with a signed score for each entry of comb, computed from the x, xy and y values
 * returned by Calculator.Calc1plus. x, xy and y are locals, so only z stays on the object after
 * construction; z has the same jagged shape as comb.
 */
package OmPm;

import MPT.MiscUtil;

public class MultValueZ {
	double[][] z;
	public static void main(String[] args) {
	}
	public MultValueZ(int[][][] comb,double[][] data,int[] sh){
		double[][] x=new double[comb.length][0];
		double[][] xy=new double[comb.length][0];
		this.z=new double[comb.length][0];
		double[][] y=new double[comb.length][0];
		for(int i=0;i<comb.length;i++){
			x[i]=new double[comb[i].length];			//combの配列構造にD,I,Pのような概念があったとき、同じDに属するインスタンス（D,I)を順番に要素としてもつ配列
			xy[i]=new double[comb[i].length];
			this.z[i]=new double[comb[i].length];
			y[i]=new double[comb[i].length];
			for(int j=0;j<comb[i].length;j++){

				double[] xyANDy=Calculator.Calc1plus(data,sh,0,comb[i][j],ConditionOP2.UNKNOWN);
				x[i][j]=xyANDy[0];
				xy[i][j]=xyANDy[1];
				y[i][j]=xyANDy[2];
				// Product of the two single values. It is compared with xy within the
				// ConditionOP2.THRES tolerance.
				double tmpLE=x[i][j]*y[i][j];
				if(MiscUtil.IdenticalDouble(xy[i][j],tmpLE, ConditionOP2.THRES)){						//xyとLEの差が誤差ぐらいなら0を返す
					this.z[i][j]=0;
				}else if(xy[i][j]-tmpLE >0){	
					this.z[i][j]=(xy[i][j]-tmpLE)/(1-tmpLE);
				}else{
					// Negative branch: xy=0.1 with tmpLE=0.2 gives -(0.1)/(1.2)≈-0.083.
					this.z[i][j]=- (tmpLE-xy[i][j])/(1+tmpLE);
				}
			}
		}
	}
}
