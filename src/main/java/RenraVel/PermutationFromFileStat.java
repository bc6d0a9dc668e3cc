/*
 * Reads a tab-separated table of numbers, such as the .stats file RunStructure2 writes, and
 * reduces each column to one value with PermutationOP.Percentile2.
 */
package RenraVel;

import QuaroNo.PermutationOP;

public class PermutationFromFileStat {
	/**
	 * summarize permutation results
	 */

	public static void main(String[] args) {
		String file="testped3.list.stats";
		double[] p=permPfromFile(file);
		for (int i = 0; i < p.length; i++) {
			System.out.println(p[i]);
		}
	}
	
	public static double[] permPfromFile(String file) {
		double[] ret=new double[0];
		try {
		double[][] data=RunStructure2.readDatFileIOStringTAB(file);
		// The column count comes from the first row, so each later row must be at least that wide.
		ret=new double[data[0].length];
		for (int i = 0; i < data[0].length; i++) {
			double[] tmp=new double[data.length];
			for (int j = 0; j < tmp.length; j++) {
				tmp[j]=data[j][i];
			}
			ret[i]=PermutationOP.Percentile2(tmp);
		}
		} catch(Exception e) {throw new RuntimeException(e);}
		return ret;
	}
}
