/*
 * Builds the tables a chi-square style independence test needs, for a matrix whose rows are
 * observations and whose columns are integer-coded categorical variables, and hands them to a
 * BinarySearchTreeRYMultiCategory. Each constructor first finds each column's min and max. It then
 * counts how often each value occurs per column, optionally weighted per row, and packs each row's
 * shifted values into one mixed-radix integer id. The row is inserted into the tree under that id.
 * The first two constructors also pass the log of the row's expected probability under independent
 * columns and then call tr.calculate(), whose results main reads from tr.rk and tr.chi2.
 */
package norroTia;

import WelraVia.MiscUtilY;

import syviNia.BinarySearchTreeRYMultiCategory;

/**
 * multi categorical chi P test
 * 
 * Present Only version
 */
public class MultiCategoricalChiPresentOnly {
	public int[][] data;
	public int nlin, ncol;
	public int[] ncat;
	/**
	 * colfreq[j][v - colmin[j]] holds the count, or summed weight, of rows whose column j equals
	 * v. Each column's array has length max - min + 1, so values between min and max that never
	 * occur stay at zero.
	 */
	public double[][] colfreq;
	public int[][][] count;
	public int[][][] typecount;
	/**
	 * N is the total the marginal counts are divided by: the row count, or the sum of all weights
	 * in the weighted constructor.
	 */
	public double N;
	public double rk;
	public BinarySearchTreeRYMultiCategory tr;
	
	/**
	 * Several test matrices are built, but the final assignment leaves d as d0. The unweighted and
	 * randomly weighted constructors both run on it, then an eight-column matrix is run with equal
	 * weights. Marginal frequencies and the tree's rk are printed, plus chi2 for the last case.
	 */
	public static void main(String[] args){
		int[][] d = new int[4][2];
		d[1][1] = 1;
		d[2][0] = 1;
		d[3][0] = 1;
		d[3][1] = 1;
		int[][] d0 = d;
		
		int[][] d3 = new int[8][3];
		d3[1][2] = 1;
		d3[2][1] = 1;
		d3[3][1] = 1;
		d3[3][2] = 1;
		d3[4][0] = 1;
		d3[5][0] = 1;
		d3[5][2] = 1;
		d3[6][0] = 1;
		d3[6][1] = 1;
		d3[7][0] = 1;
		d3[7][1] = 1;
		d3[7][2] = 1;
		d = d3;
		
		
		int[][] d2 = new int[3][6];
		d2[1][0] = 1;
		d2[1][1] = 1;
		d2[1][2] = 1;
		d2[1][3] = 1;
		d2[1][4] = 1;
		d2[1][5] = 1;
		
		d2[2][5] = 1;
		
		int[][] d5 = new int[18][6];
		d5[1][0] = 1;
		d5[1][1] = 1;
		d5[1][2] = 1;
		d5[1][3] = 1;
		d5[1][4] = 1;
		d5[1][5] = 1;

		d5[2][3] = 1;
		d5[2][4] = 1;
		d5[2][5] = 1;
		
		d5[3][2] = 1;
		d5[3][3] = 1;
		d5[3][4] = 1;
		d5[3][5] = 1;
		
		d5[4][1] = 1;
		d5[4][2] = 1;
		d5[4][3] = 1;
		d5[4][4] = 1;
		d5[4][5] = 1;
		
		d5[5][4] = 1;
		d5[5][5] = 1;
		
		d5[6][5] = 1;
		
		d5[7][0] = 1;
		d5[7][1] = 1;
		d5[7][2] = 1;
		d5[7][3] = 1;
		d5[7][4] = 1;
		d5[7][5] = 2;
		
		d5[8][0] = 1;
		d5[8][1] = 1;
		d5[8][2] = 1;
		d5[8][3] = 1;
		d5[8][4] = 2;
		d5[8][5] = 2;
		
		d5[9][0] = 1;
		d5[9][1] = 1;
		d5[9][2] = 1;
		d5[9][3] = 2;
		d5[9][4] = 2;
		d5[9][5] = 2;
		
		d5[10][0]= 1;
		d5[10][1]= 1;
		d5[10][2]= 2;
		d5[10][3]= 2;
		d5[10][4]= 2;
		d5[10][5]= 2;

		d5[11][0]= 1;
		d5[11][1]= 2;
		d5[11][2]= 2;
		d5[11][3]= 2;
		d5[11][4]= 2;
		d5[11][5]= 2;

		d5[12][5]= 1;
		d5[13][4]= 1;
		d5[13][5]= 1;
		d5[14][3]= 1;
		d5[14][4]= 1;
		d5[14][5]= 1;
		d5[15][2]= 1;
		d5[15][3]= 1;
		d5[15][4]= 1;
		d5[15][5]= 1;
		d5[16][1]= 1;
		d5[16][2]= 1;
		d5[16][3]= 1;
		d5[16][4]= 1;
		d5[16][5]= 1;

		d5[17][0] = 2;
		d5[17][1] = 2;
		d5[17][2] = 2;
		d5[17][3] = 2;
		d5[17][4] = 2;
		d5[17][5] = 2;
		
		d = d5;
		// With d0, the four rows {0,0},{0,1},{1,0},{1,1} get ids 0, 2, 1, 3. In the unweighted run
		// every Lnexp is log(0.5)+log(0.5) = log(0.25), since each value appears in two of four
		// rows.
		d = d0;
		
		double[] freq = new double[d.length];
		for (int i = 0; i < freq.length; i++) {
			freq[i] = Math.random();
		}
		WelraVia.MiscUtilY.standard(freq);
		
		MultiCategoricalChiPresentOnly mc = new MultiCategoricalChiPresentOnly(d);
		for (int i = 0; i < mc.colfreq.length; i++) {
			for (int j = 0; j < mc.colfreq[i].length; j++) {
				System.out.print(mc.colfreq[i][j] + "\t");
			}
			System.out.println();
		}
		System.out.println("mc" + "\t" + mc.tr.rk);
		System.out.println("============");
		
		MultiCategoricalChiPresentOnly mc2 = new MultiCategoricalChiPresentOnly(d,freq);
		for (int i = 0; i < mc2.colfreq.length; i++) {
			for (int j = 0; j < mc2.colfreq[i].length; j++) {
				System.out.print(mc2.colfreq[i][j] + "\t");
			}
			System.out.println();
		}
		System.out.println("mc2" + "\t" + mc2.tr.rk);
		System.out.println("============");

		int[][] dx = new int[9][8];
		dx[1][1] = 1;dx[1][3] = 1;dx[1][5] = 1;dx[1][7] = 1;
		
		dx[2][1] = 2;dx[2][3] = 2;dx[2][4] = 1;dx[2][5] = 1;dx[2][6] = 2;
		
		dx[3][0] = 1;dx[3][2] = 1;dx[3][3] = 2;dx[3][4] = 2;dx[3][5] = 2;dx[3][6] = 1;
		
		for (int j = 0; j < dx[4].length; j++) {
			dx[4][j] = 1;
		}
		
		dx[5][0] = 1;dx[5][1] = 2;dx[5][2] = 1;dx[5][4] = 1;dx[5][5] = 1;dx[5][6] = 1;dx[5][7] = 1;
		
		dx[6][0] = 2;dx[6][2] = 2;dx[6][6] = 1;
		
		dx[7][0] = 2; dx[7][1] = 1; dx[7][2] = 2;dx[7][3] = 2;dx[7][4] = 2;dx[7][5] = 1;dx[7][6] = 1;dx[7][7] = 1;
		
		for (int j = 0; j < dx[8].length; j++) {
			dx[8][j] = 2;
		}
		
		double[] fx = new double[dx.length];
		for (int i = 0; i < fx.length; i++) {
			fx[i] = 1.0;
		}
		fx[0] = 1.0;
		WelraVia.MiscUtilY.standard(fx);
		
		MultiCategoricalChiPresentOnly mcx = new MultiCategoricalChiPresentOnly(dx, fx);
		for (int i = 0; i < mcx.colfreq.length; i++) {
			for (int j = 0; j < mcx.colfreq[i].length; j++) {
				System.out.print(mcx.colfreq[i][j] + "\t");
			}
			System.out.println();
		}
		System.out.println("mcx" + "\t" + mcx.tr.rk);
		System.out.println("mcx chi2" + "\t" + mcx.tr.chi2);
		
	}

	/**
	 * In the weighted form freq[i] is the weight of row i, so freq needs at least as many entries
	 * as data has rows. N sums every entry of freq, including any past the last row. An empty
	 * matrix throws, because d[0] is read first.
	 */
	public MultiCategoricalChiPresentOnly(int[][] d, double [] freq){
		data = WelraVia.MiscUtilY.DeepCopyInt2(d);
		tr = new BinarySearchTreeRYMultiCategory(d[0].length);
		nlin = data.length;
		ncol = data[0].length;
		int[] colmin = new int[ncol];
		int[] colmax = new int[ncol];
		for (int i = 0; i < freq.length; i++) {
			N += freq[i];
		}
		// Row 0 seeds both min and max, so no sentinel values are needed.
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < data[i].length; j++) {
				if (i == 0) {
					colmin[j] = data[i][j];
					colmax[j] = data[i][j];
				}
				else{
					if(colmin[j] > data[i][j]){
						colmin[j] = data[i][j];
					}
					if(colmax[j] < data[i][j]){
						colmax[j] = data[i][j];
					}
				}
			}
		}
		colfreq = new double[ncol][];
		for (int i = 0; i < colfreq.length; i++) {
			colfreq[i] = new double[colmax[i] - colmin[i] + 1];
		}
		// place values for the mixed-radix type id
		int[] kurai = new int[ncol];
		// kurai[j] is the product of the value ranges of all earlier columns, so each combination
		// of shifted values maps to a distinct id. For two 0/1 columns kurai = {1, 2}, so row
		// {1,0} gets id 1 and row {0,1} gets id 2. The product can overflow int when there are
		// many wide columns.
		kurai[0] = 1;
		for (int i = 1; i < kurai.length; i++) {
			kurai[i] = kurai[i - 1] * (colmax[i - 1] - colmin[i - 1] + 1);				
		}
		
		int[][] multtype = new int[data.length][ncol];
		int[] id = new int[data.length];
		
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < data[i].length; j++) {
				// The row's weight is added instead of 1, so colfreq ends as weighted marginal
				// totals. Every row must be tallied before any Lnexp is computed, which is why the
				// log step runs in its own later loop.
				colfreq[j][data[i][j] - colmin[j]] += freq[i];
				multtype[i][j] = data[i][j] - colmin[j];
			}
			int serial = 0;
			for (int j = 0; j < multtype[i].length; j++) {
				serial += kurai[j] * multtype[i][j];
			}
			id[i] = serial;
		}
		for (int i = 0; i < data.length; i++) {
			double Lnexp = 0.0;
			for (int j = 0; j < multtype[i].length; j++) {
				double tmp = colfreq[j][multtype[i][j]] / N;
				// Lnexp is the log of the product of the row's marginal proportions, i.e. its
				// expected probability if columns were independent. A category whose summed weight
				// is zero gives log(0), negative infinity.
				Lnexp += Math.log(colfreq[j][multtype[i][j]] / N);
			}
			// Rows sharing an id are passed one at a time with their own weight; how duplicates
			// combine is left to the tree.
			tr.insertNodeWithFreqExp(id[i], data[i], freq[i], Lnexp);
		}
		// calculate runs only after every row is inserted, so it sees the complete set of types.
		tr.calculate();
	}

	/**
	 * In the unweighted form each row counts once and N is the row count. The matrix size and the
	 * tree's contents are printed before calculate runs.
	 */
	public MultiCategoricalChiPresentOnly(int[][] d){
		data = WelraVia.MiscUtilY.DeepCopyInt2(d);
		tr = new BinarySearchTreeRYMultiCategory(d[0].length);
		nlin = data.length;
		ncol = data[0].length;
		int[] colmin = new int[ncol];
		int[] colmax = new int[ncol];
		N = data.length;
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < data[i].length; j++) {
				if (i == 0) {
					colmin[j] = data[i][j];
					colmax[j] = data[i][j];
				}
				else{
					if(colmin[j] > data[i][j]){
						colmin[j] = data[i][j];
					}
					if(colmax[j] < data[i][j]){
						colmax[j] = data[i][j];
					}
				}
			}
		}
		colfreq = new double[ncol][];
		for (int i = 0; i < colfreq.length; i++) {
			colfreq[i] = new double[colmax[i] - colmin[i] + 1];
		}
		// place values for the mixed-radix type id
		int[] kurai = new int[ncol];
		kurai[0] = 1;
		for (int i = 1; i < kurai.length; i++) {
			kurai[i] = kurai[i - 1] * (colmax[i - 1] - colmin[i - 1] + 1);				
		}
		
		System.out.println("data.length" + "\t" + data.length + "\t" + "ncol" + "\t" + ncol);
		int[][] multtype = new int[data.length][ncol];
		int[] id = new int[data.length];
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < data[i].length; j++) {
				colfreq[j][data[i][j] - colmin[j]]++;
				multtype[i][j] = data[i][j] - colmin[j];
			}
			int serial = 0;
			for (int j = 0; j < multtype[i].length; j++) {
				serial += kurai[j] * multtype[i][j];
			}
			id[i] = serial;
		}

		for (int i = 0; i < data.length; i++) {
			double Lnexp = 0.0;
			for (int j = 0; j < multtype[i].length; j++) {
				double tmp = colfreq[j][multtype[i][j]] / N;
				Lnexp += Math.log(colfreq[j][multtype[i][j]] / N);
			}
			// Unlike the weighted path, no weight is passed here, only the id, the row and its
			// expectation.
			tr.insertNodeWithExp(id[i], data[i], Lnexp);
		}
		tr.printNode();
		System.out.println("-------------");
		tr.calculate();
	}	

	/**
	 * This form builds ids and inserts rows but computes no expectation and never calls calculate;
	 * it only prints the tree and tr.numType. Columns outside st..end add the same kurai[j] *
	 * colmin[j] to every row's id. Ids therefore differ only through columns st to end inclusive;
	 * with st = end = 0, rows are grouped by column 0 alone.
	 */
	public MultiCategoricalChiPresentOnly(int[][] d, int x, int st, int end){
		data = WelraVia.MiscUtilY.DeepCopyInt2(d);
		tr = new BinarySearchTreeRYMultiCategory(d[0].length);
		nlin = data.length;
		ncol = data[0].length;
		int[] colmin = new int[ncol];
		int[] colmax = new int[ncol];
		N = data.length;
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < data[i].length; j++) {
				if (i == 0) {
					colmin[j] = data[i][j];
					colmax[j] = data[i][j];
				}
				else{
					if(colmin[j] > data[i][j]){
						colmin[j] = data[i][j];
					}
					if(colmax[j] < data[i][j]){
						colmax[j] = data[i][j];
					}
				}
			}
		}
		colfreq = new double[ncol][];
		for (int i = 0; i < colfreq.length; i++) {
			colfreq[i] = new double[colmax[i] - colmin[i] + 1];
		}
		// place values for the mixed-radix type id
		int[] kurai = new int[ncol];
		kurai[0] = 1;
		for (int i = 1; i < kurai.length; i++) {
			kurai[i] = kurai[i - 1] * (colmax[i - 1] - colmin[i - 1] + 1);				
		}
		
		System.out.println("data.length" + "\t" + data.length + "\t" + "ncol" + "\t" + ncol);
		int[] id = new int[data.length];
		for (int i = 0; i < data.length; i++) {
			int[] multtype = new int[ncol];
			for (int j = 0; j < data[i].length; j++) {
				colfreq[j][data[i][j] - colmin[j]]++;
				if(j >= st && j <= end){
					multtype[j] = data[i][j] - colmin[j];				
				}
				else{
					multtype[j] = colmin[j];
				}
			}
			int serial = 0;
			for (int j = 0; j < multtype.length; j++) {
				serial += kurai[j] * multtype[j];
			}
			id[i] = serial;
		}

		for (int i = 0; i < data.length; i++) {
			// Only the id and the row reach the tree, with neither weight nor expectation.
			tr.insertNode(id[i], data[i]);
		}
		tr.printNode();
		System.out.println();
		System.out.println(tr.numType);
		System.out.println("-------------");
	}	

	/**
	 * This works like the restricted form but uses every column, so distinct value combinations
	 * get distinct ids. The tree is printed with its type count, and calculate is not run.
	 */
	public MultiCategoricalChiPresentOnly(int[][] d, int x){
		data = WelraVia.MiscUtilY.DeepCopyInt2(d);
		tr = new BinarySearchTreeRYMultiCategory(d[0].length);
		nlin = data.length;
		ncol = data[0].length;
		int[] colmin = new int[ncol];
		int[] colmax = new int[ncol];
		N = data.length;
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < data[i].length; j++) {
				if (i == 0) {
					colmin[j] = data[i][j];
					colmax[j] = data[i][j];
				}
				else{
					if(colmin[j] > data[i][j]){
						colmin[j] = data[i][j];
					}
					if(colmax[j] < data[i][j]){
						colmax[j] = data[i][j];
					}
				}
			}
		}
		colfreq = new double[ncol][];
		for (int i = 0; i < colfreq.length; i++) {
			colfreq[i] = new double[colmax[i] - colmin[i] + 1];
		}
		// place values for the mixed-radix type id
		int[] kurai = new int[ncol];
		kurai[0] = 1;
		for (int i = 1; i < kurai.length; i++) {
			kurai[i] = kurai[i - 1] * (colmax[i - 1] - colmin[i - 1] + 1);				
		}
		
		System.out.println("data.length" + "\t" + data.length + "\t" + "ncol" + "\t" + ncol);
		int[] id = new int[data.length];
		for (int i = 0; i < data.length; i++) {
			int[] multtype = new int[ncol];
			for (int j = 0; j < data[i].length; j++) {
				colfreq[j][data[i][j] - colmin[j]]++;
				multtype[j] = data[i][j] - colmin[j];
			}
			int serial = 0;
			for (int j = 0; j < multtype.length; j++) {
				serial += kurai[j] * multtype[j];
			}
			id[i] = serial;
		}

		for (int i = 0; i < data.length; i++) {
			tr.insertNode(id[i], data[i]);
		}
		tr.printNode();
		System.out.println();
		System.out.println(tr.numType);
		System.out.println("-------------");
	}	
}
