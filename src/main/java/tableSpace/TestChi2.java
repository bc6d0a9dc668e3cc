/*
 * Runs 100 chi-square tests on a 3-by-4-by-2 table (24 cells, df 6). Each test fills the counts
 * with 1000 uniform cell draws and uses a fresh TableSpace, so sum and chi start at zero.
 */
package tableSpace;

import WelraVia.MiscUtilY;

public class TestChi2 {

	public static void main(String[] args) {
		int na=3;
		int[] cat={3,4,2};
		int N=100;
		int sampleN=1000;
		for(int i=0;i<N;i++){
			TableSpace ts=new TableSpace(na, cat);
			int[] data=new int[ts.neq];
			double[] rands=new double[ts.neq];
			for(int j=0;j<rands.length;j++){
				rands[j]=Math.random();
			}
			rands=MiscUtilY.accumstandard(rands);
			for(int j=0;j<sampleN;j++){
				int tmprand=(int)(Math.random()*(double)ts.neq);
				data[tmprand]++;
			}
			
			for(int j=0;j<ts.neq;j++){
				System.out.print(data[j]+"\t");
			}

			
			ts.addData(data);
			ts.calcExp();
			ts.chi();
			System.out.println("chi=\t"+ts.chi+"\tdf\t"+ts.df);
		}
		
	}

}
