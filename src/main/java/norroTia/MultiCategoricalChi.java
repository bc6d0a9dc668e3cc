package norroTia;

import WelraVia.MiscUtilY;

/**
 * Measures association across columns from category counts, giving rk (with chik = rk*N) and the
 * entropy share epsilon.
 */
public class MultiCategoricalChi {
	int [][] data; //data[line][column], begining 0
	int nlin, ncol; //n line(Sample size), n col(ns)
	int[] ncat; //catigory of each col
	int[][] colfreq; //frequency of each column
	int count[][][]; // [category combination][column][0]: category at each column. if column = ncol; count of the combination.
	int N; //total number of haplotype
	double rk, chik, H, Hle, Hdiff, epsilon, corEpsilon;
	public static void main(String[] args){
		int[][] testData1 = new int[][] {
				{0,0,1},
				{0,0,1},
				{0,1,0},
				{0,1,1},
				{1,0,0},
				{1,0,1},
				{1,1,0},
				{1,1,1},		
		};
		int[][] testData2 = new int[][] {
				{0,0,0,0,0,0},
				{1,1,1,1,1,1},
				{0,0,0,0,0,1},
		};
		int[][] testData3 = new int[][] {
				{0,0,0,0,0,0},
				{1,1,1,1,1,1},
				{0,0,0,1,1,1},
				{0,0,1,1,1,1},
				{0,1,1,1,1,1},
				{0,0,0,0,1,1},
				{0,0,0,0,0,1},
				{1,1,1,1,1,2},
				{1,1,1,1,2,2},
				{1,1,1,2,2,2},
				{1,1,2,2,2,2},
				{1,2,2,2,2,2},
				{0,0,0,0,0,1},
				{0,0,0,0,1,1},
				{0,0,0,1,1,1},
				{0,0,1,1,1,1},
				{0,1,1,1,1,1},
				{2,2,2,2,2,3},
		};
		MultiCategoricalChi[] mc = new MultiCategoricalChi[4];
		mc[0] = new MultiCategoricalChi(testData1);
		//********************* show column frequencies, combination counts, rk, chik and epsilon ********************************
		for(int i = 0; i < mc[0].colfreq.length;i++){
			for(int j = 0; j < mc[0].colfreq[i].length; j++){
				System.out.print(mc[0].colfreq[i][j] + "\t");
			}
			System.out.println();
		}
		for(int i = 0; i < mc[0].count.length; i++){
			// Only combinations that occur are printed.
			if(mc[0].count[i][mc[0].ncol][0] != 0){
				for(int j = 0; j < mc[0].count[i].length - 1; j++){
					for(int k = 0; k < mc[0].count[i][j].length; k++){
						System.out.print(mc[0].count[i][j][k]);
					}
				}
				System.out.print("\t");
				System.out.print(mc[0].count[i][mc[0].ncol][0]);
				System.out.println();
			}
		}
		System.out.println("rk\t" +mc[0].rk);
		System.out.println("chik\t" +mc[0].chik);
		System.out.println("epsilon\t" +mc[0].epsilon);
	}
	public MultiCategoricalChi(int[][] inputData){
		//************************* read data and make frequency ***********************
		data = MiscUtilY.DeepCopyInt2(inputData);
		nlin= data.length;
		// Needs at least one row, and every row is read with ncol entries.
		ncol= data[0].length;
		int[] colmin = new int[ncol]; //minimum value in a column or SNP
		int[] colmax = new int[ncol]; //maximun value in a column or SNP
		N = data.length;
		int nummultcat = 1; //number of category combinations over all columns
		for(int i = 0; i < data.length; i++){
			for(int j = 0; j < data[i].length; j++){
				if(i == 0){
					colmin[j] = data[i][j];
					colmax[j] = data[i][j];
				}else{
					if(colmin[j] > data[i][j]) colmin[j] = data[i][j];
					if(colmax[j] < data[i][j]) colmax[j] = data[i][j];
				}
			}
		}
		colfreq = new int[ncol][0];
		for(int i = 0; i < colfreq.length;i++){
			colfreq[i] = new int[colmax[i]-colmin[i]+1];
			// There is one slot per combination of the observed column ranges. For example, three
			// 0/1 columns give 8 slots.
			nummultcat = nummultcat * colfreq[i].length;
		}
		count = new int[nummultcat][ncol + 1][1];
		//************************* count frequency of each column and of each category combination ********************************
		int[] kurai = new int[ncol]; //place value of each column in the combination serial number
		// Mixed-radix place values: serial = sum of kurai[j]*(value-colmin[j]). For ranges
		// {2,2,2}, kurai is {1,2,4} and row {0,1,1} maps to 6.
		kurai[0] =1;
		for(int i = 1; i < kurai.length;  i++){
			kurai[i] = kurai[i - 1] * (colmax[i - 1] -colmin[i - 1]+1); 
		}
		int[] multtype = new int[ncol]; //to record one type of combination
		for(int i = 0; i < data.length; i++){
			for(int j = 0; j < data[i].length; j++){
				colfreq[j][data[i][j]-colmin[j]]++;
				multtype[j] = data[i][j]-colmin[j];
			}
			int serial = 0;
			for(int j = 0; j < multtype.length; j++){
				serial += kurai[j]*multtype[j];
			}
			for(int j = 0; j < count[serial].length - 1; j++){
				// Categories are stored as offsets from colmin, matching the colfreq index used
				// below.
				count[serial][j][0] = multtype[j];
			}
			count[serial][ncol][0]++;
		}
		//****************************** calculate Rk, chik and entropies ***************************	
		rk = -1;
		chik = 0;
		for(int i = 0; i < colfreq.length; i++){
			for(int j = 0; j< colfreq[i].length; j++){
				if(colfreq[i][j] != 0){
					// Hle is N times the sum of per-column entropies and H is N times the joint
					// entropy, so Hdiff is never negative.
					Hle -= colfreq[i][j] * (Math.log(colfreq[i][j]/(double)N));
				}
			}
		}
		// With a single column, k is infinite.
		double k = 1/((double)ncol-1);
		for(int i = 0; i < count.length; i++){
			if(count[i][ncol][0] != 0){
				double elem = (1+k)*Math.log(count[i][ncol][0]/(double)N);
				for(int j = 0; j < count[i].length - 1; j++){
					elem -= k* Math.log(colfreq[j][count[i][j][0]]/(double)N);
				}
				// Only occurring combinations are summed, so log never sees 0. rk = sum of
				// p^(1+k)/prod q^k, minus 1. For two columns k = 1 and chik equals Pearson's X2.
				rk += (Math.exp(elem));
				H -= count[i][ncol][0] * (Math.log(count[i][ncol][0]/(double)N));
			}
		}
		chik = rk * N;
		Hdiff = Hle - H;
		// If every column is constant, Hle is 0 and epsilon is NaN.
		epsilon = Hdiff / Hle;
		// Scales epsilon by ncol/(ncol-1), e.g. by 1.5 for three columns.
		corEpsilon = epsilon/(double)(colfreq.length-1) * colfreq.length;
	}
}
