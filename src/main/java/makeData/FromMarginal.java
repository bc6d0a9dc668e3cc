/*
 * Simulates contingency tables with given row totals and summarises Fisher P-values over them.
 * SimulateTableFromMarginal fills each row except the last by drawing one column per individual
 * through MiscUtilY.selectCategoryIntTake1, passing the column totals, and sets the last row to
 * the column totals. SimulateFromMarginal scores iter such tables, SimulateFromMarginalIter
 * repeats that per row, and AvMinFromMarginal averages the per-row minimum P-values. main
 * simulates one 2x2 table and prints Fisher.ExpP and Fisher.ExpMinPN for it.
 */
package makeData;

import WelraVia.Calculator;
import WelraVia.Fisher;
import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class FromMarginal {
	
	public static void main(String[] args) throws Exception {
		String outfile = "out.txt";
		BufferedWriter bw[] = new BufferedWriter[1];
		try {
			bw[0] = new BufferedWriter(new FileWriter(outfile));
			int lines[] = {10000,10000};
			int cols[] = {6000,14000};
			int Ntest = 1;
			int iter = 100;
			int x = 100000;
			int seed = (int)(Math.random() * x);
			MersenneTwisterFast mz = new MersenneTwisterFast(seed);
			System.out.println("start");
			// Row totals 10000 and 10000 with column totals 6000 and 14000 give a 2x2 table, of
			// which only the first row is drawn at random.
			int simTable[][] = SimulateTableFromMarginal(lines,cols,mz);
			double upper = 2.0;
			double minP =  Fisher.ExpP(simTable, upper);
			System.out.println("expP"+"\t"+minP);
			Fisher.CumulProbDenseMinPNFromTable(simTable, upper, Ntest);
			double minPN =  Fisher.ExpMinPN(simTable, upper, Ntest);
			System.out.println("expminPN"+"\t"+minPN);
			bw[0].close();
		}
		catch(Exception e) {
			System.out.println(e);
			}
	}
	
	
	//固定マージナルからの平均Ｐ
	public static double AvMinFromMarginal(int[] lines_, int[] cols_,int iter,int Ntest,MersenneTwisterFast mz) {
		double ret = 0.0;
		double ps[][] = SimulateFromMarginalIter(lines_,cols_,iter,Ntest,mz);
		double minP[] = new double[ps.length];
		for (int i=0;i<minP.length;i++) {
			// Each simulated row contributes its smallest of Ntest P-values, and the result is the
			// mean of those iter minima.
			minP[i] = Calculator.min(ps[i]);
		}
		ret = Calculator.mean(minP);
		return ret;
	}
		
		
	public static double[] SimulateFromMarginal(int[] lines_, int[] cols_,int iter,MersenneTwisterFast mz) {
		//SimulationからＰ-value配列をゲット
		double ret[] = new double[iter];
		for (int i = 0;i<ret.length;i++) {
			int lines[] = MiscUtilY.DeepCopyInt1(lines_);
			int cols[] = MiscUtilY.DeepCopyInt1(cols_);
			
			
			//Marginalからマージナルに一致するTableを生成
			int[][] table = SimulateTableFromMarginal(lines,cols,mz);
			ret[i] = Fisher.Fishernxm2(table);
		}
		return ret;
	}
	public static double[][] SimulateFromMarginalIter(int[] lines_, int[] cols_,int iter,int Ntest,MersenneTwisterFast mz) {
		//SimulationからＰ-value配列をゲット
		double ret[][] = new double[iter][Ntest];
		for (int i = 0;i<ret.length;i++) {
			// Each row is replaced by the Ntest P-values of SimulateFromMarginal, so iter*Ntest
			// tables are drawn in all.
			ret[i] = SimulateFromMarginal(lines_,cols_,Ntest,mz);
		}
		return ret;
	}	
	
	
	public static int[][] SimulateTableFromMarginal(int[] lines, int[] cols,MersenneTwisterFast mz) {
		int[][] ret = new int[lines.length][cols.length];
		//Table
		int totalcol = Calculator.sumInt(cols);
		int tmpcol[] = MiscUtilY.DeepCopyInt1(cols);
		//条件付き確率のシミュレーション(個数＝Marginal）
		for (int i=0;i<lines.length-1;i++) {
			//各行ごとのシミュレーション(もうDistributionではなくマージナルから)
			for (int j=0;j<lines[i];j++) {
				//１行目をシミュレーション（標準化）
				double r = mz.nextDouble();
				//selectCategoryIntTake1はTakeするわけではない(表記だけ)
				int select = MiscUtilY.selectCategoryIntTake1(r,cols);
				ret[i][select]++;
			}
		}

		//最終行は列マージナルのコピー
		ret[ret.length-1] = MiscUtilY.DeepCopyInt1(cols);
		return ret;
	}
}
