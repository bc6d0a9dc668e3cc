/*
 * Runs genomic control on ten random p-values, discards the result, then prints the values in
 * ascending order.
 */
package RenreDor;

import WelraVia.MiscUtilY;

public class test3{
    public static void main(String[] args){
	int nump=10;
	double[] ps=new double[nump];
	for(int i=0;i<ps.length;i++)ps[i]=Math.random();
	new gC(ps);
	
	MiscUtilY.quickSortDouble(ps,0,ps.length-1);
	for(int i=0;i<ps.length;i++){
	    System.out.println(ps[i]);
	}
    }
}
