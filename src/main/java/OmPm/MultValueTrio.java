/*
 * For each group i and entry j of comb, calls Calculator.Calc1plus on data and sh and stores its
 * three returned values in x, xy and y. It then derives z from how far xy departs from the product
 * x*y. The four jagged arrays all take the row and column shape of comb.
 */
package OmPm;

import MPT.MiscUtil;

public class MultValueTrio {
	double[][] x;
	double[][] xy;
	double[][] z;
	double[][] y;
	public static void main(String[] args) {
	}
	public MultValueTrio(int[][][] comb,double[][] data,int[] sh){
		this.x=new double[comb.length][0];
		this.xy=new double[comb.length][0];
		this.z=new double[comb.length][0];
		this.y=new double[comb.length][0];
		for(int i=0;i<comb.length;i++){
			this.x[i]=new double[comb[i].length];			//combの配列構造にD,I,Pのような概念があったとき、同じDに属するインスタンス（D,I)を順番に要素としてもつ配列
			this.xy[i]=new double[comb[i].length];
			this.z[i]=new double[comb[i].length];
			this.y[i]=new double[comb[i].length];
			for(int j=0;j<comb[i].length;j++){

				double[] xyANDy=Calculator.Calc1plus(data,sh,0,comb[i][j],ConditionOP2.UNKNOWN);
				this.x[i][j]=xyANDy[0];
				this.xy[i][j]=xyANDy[1];
				this.y[i][j]=xyANDy[2];
				double tmpLE=x[i][j]*y[i][j];		//LE=>local parameter(xとyが独立に起きた時の確率)
				if(MiscUtil.IdenticalDouble(xy[i][j],tmpLE, ConditionOP2.THRES)){						//xyとLEの差が誤差ぐらいなら0を返す
					this.z[i][j]=0;
				}else if(xy[i][j]-tmpLE >0){	
					// Worked example: x=0.5 and y=0.4 give tmpLE=0.2; with xy=0.5 the result is
					// z=(0.5-0.2)/(1-0.2)=0.375.
					this.z[i][j]=(xy[i][j]-tmpLE)/(1-tmpLE);			//UEの確率(1)から差し引いて割ることで0 to 1の範囲にスケーリング(1が分母なのに1になるとnanになってしまう・・・)
				}else{								//LEがxyとつまり差が0よりも小さい場合
					// Below the product the gap is divided by 1+tmpLE instead, so the result is
					// negative. For example, xy=0.1 and tmpLE=0.2 give z=-0.1/1.2≈-0.083.
					this.z[i][j]=- (tmpLE-xy[i][j])/(1+tmpLE);
				}
			}
		}
	}
}
