/*
 * Bins rows of a numeric table into a grid of cells over every column except the last, and records
 * each row's last-column value in its cell. The constructor finds each column's min and max,
 * splits that range into equal-width bins and stores both the value lists and the row totals in a
 * TensorDataVec. The static helpers then sort those lists and take per-cell quantiles, fold the
 * counts into a two-dimensional table, turn columns into cumulative ratios and format or write the
 * results. Separate one-array helpers count, accumulate and draw plain histograms.
 */
package WelraVia;

import RenraVel.InOut4;

import IxbeMex.MatrixExec;
import IxbeMex.TensorDataVec;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class HistogramVec {

	/**
	 * Number of binned dimensions: the column count minus one, because the last column is the
	 * value and is not binned.
	 */
	int degree;
	double[][] data;
	int[] kizami;
	/**
	 * datavec holds each cell's list of values and data holds each cell's row total, so the two
	 * always cover the same cells.
	 */
	TensorDataVec count;
	double[] max;
	double[] min;
	/**
	 * scale[i][j] holds the lower and upper edge of bin j on dimension i.
	 */
	double[][][] scale;
	double[] width;
	
	/**
	 * Reads test.txt and writes three files: per-cell quantiles, per-cell value lists, and a
	 * cumulative two-dimensional histogram over dimensions 1 and 2.
	 */
	public static void main(String args[]) throws Exception {
		String infile = "test.txt";
		String outfile = infile + ".out";
		String outfileValue = infile + ".value";
		String outquantile = infile + ".quantile";
		BufferedWriter[] bw = new BufferedWriter[3];
		int pslen = 100;
		double[] ps = new double[pslen];
		for(int i = 0;i < ps.length;i++){
			// Probabilities run 0.01, 0.02 up to 1.00, so the last quantile is the top of each
			// cell's sorted list.
			ps[i] = (double)(i + 1) / (double)ps.length;
		}
		bw[0] = null;
		bw[1] = null;
		bw[2] = null;
		try {
			bw[0] = new BufferedWriter(new FileWriter(outfile));
			bw[1] = new BufferedWriter(new FileWriter(outfileValue));
			bw[2] = new BufferedWriter(new FileWriter(outquantile));
			double[][] data = InOut4.readDatFileIOStringTAB(infile);
			// One bin on dimensions 0 and 1 and 100 on dimension 2, so the input needs four
			// columns.
			int[] kizami = {1,1,100};
			HistogramVec h = new HistogramVec(data,kizami);
			double[][] quantiles = QuantileVecList(h,ps);
			// After transposing, each row is one cell and each column one probability.
			quantiles = MatrixExec.Transversmat(quantiles);
			String stst = MatrixExec.StringMat(quantiles,"\t","\n");
			InOut4.out3File(bw[2],stst);
			TensorDataVec count = h.count;
			TensorDataVec.PrintTensorVecDataVecDirectBW(h.count,"\t","\n",bw[1]);
			double[][] DoubleHist = HistogramVec.DoubleHistogram2D(h,1,2,"\t","\n");
			// Each column of DoubleHist becomes a running share down dimension 1.
			double[][] CumulDoubleHist = HistogramVec.RatioX(DoubleHist);
			HistogramVec.PrintDataDirectBW(CumulDoubleHist,"\t","\n",bw[0]);
		}
		catch (Exception e){System.out.println(e);}
		finally {
			for(int i = 0;i < bw.length;i++){
				if(bw[i] != null){
					try {
						bw[i].close();
					}
					catch (Exception e){System.out.println(e);}
				}
			}
		}
	}

	
	
	public HistogramVec(double[][] data_,int[] kizami_){
		data = MiscUtilY.DeepCopyDouble2(data_);
		double[][] datatateyoko = MatrixExec.Transversmat(data);
		this.degree = data[0].length - 1;
		System.out.println("degree " + degree);
		kizami = MiscUtilY.DeepCopyInt1(kizami_);
		int numcell = 1;
		for(int i = 0;i < kizami.length;i++){
			numcell *= kizami[i];
		}
		System.out.println("numcell " + numcell);
		// Each cell starts with an empty value list and the totals are reset to zero, so both the
		// lists and the counts grow only through the loop below.
		double[][] vacantdata = new double[numcell][0];
		count = new TensorDataVec(degree,kizami,vacantdata);
		count.data = new double[count.datavec.length];
		for(int i = 0;i < count.data.length;i++){
			count.data[i] = 0;
		}
		max = new double[degree];
		min = new double[degree];
		width = new double[degree];
		scale = new double[degree][][];
		for(int i = 0;i < degree;i++){
			scale[i] = new double[kizami[i]][2];
		}

		for(int i = 0;i < degree;i++){
			max[i] = Calculator.max(datatateyoko[i]);
			min[i] = Calculator.min(datatateyoko[i]);
		}
		for(int i = 0;i < degree;i++){
			// Example: min 0, max 10 and 5 bins give a width of 2.
			width[i] = (max[i] - min[i]) / kizami[i];
		}
		for(int i = 0;i < degree;i++){
			for(int j = 0;j < kizami[i];j++){
				if(j == 0){
					scale[i][0][0] = min[i];
					scale[i][0][1] = min[i] + width[i];
				} else {
					// Each bin starts where the previous one ended, so the edges run min, min+w,
					// min+2w and so on.
					scale[i][j][0] = scale[i][j - 1][1];;
					scale[i][j][1] = scale[i][j - 1][1] + width[i];
				}
			}
		}
		for(int i = 0;i < data.length;i++){
			int[] tmp = new int[degree];
			for(int j = 0;j < degree;j++){
				// Example: min 0, max 10, 5 bins: x=3 gives 1.5, truncated to bin 1; x=10 gives 5,
				// which the next check moves to bin 4. If max equals min the division gives NaN,
				// which the int cast turns into bin 0.
				tmp[j] = (int)(kizami[j] * (data[i][j] - min[j]) / (max[j] - min[j]));
				// Only the column maximum reaches kizami, so it is placed in the last bin rather
				// than past the end.
				if(tmp[j] == kizami[j]){
					tmp[j]--;
				}
			}
			// Appends the row's last column to the cell's value list and adds 1 to its total.
			TensorDataVec.AddElemDataVec(count,tmp,data[i][data[i].length - 1]);
			TensorDataVec.AddElem(count,tmp,1.0);
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	
	public static void SortVec(HistogramVec h){
		// Bubble-sorts every cell's value list in place, so the histogram itself is changed.
		for(int i = 0;i < h.count.datavec.length;i++){
			MiscUtilY.bublSortDouble(h.count.datavec[i]);
		}
	}	
	public static double[] QuantileVecNoSort(HistogramVec h,double p){
		double[] ret = new double[h.count.datavec.length];
		for(int i = 0;i < ret.length;i++){
			ret[i] = Calculator.Quantile(h.count.datavec[i],p);
		}
		return(ret);
	}
	public static double[] QuantileVec(HistogramVec h,double p){
		double[] ret = new double[h.count.datavec.length];
		SortVec(h);
		for(int i = 0;i < ret.length;i++){
			ret[i] = Calculator.Quantile(h.count.datavec[i],p);
		}
		return(ret);
	}
	public static double[][] QuantileVecList(HistogramVec h,double[] ps){
		double[][] ret = new double[ps.length][h.count.datavec.length];
		// Sorts once and then reuses the no-sort version for every probability, so the lists are
		// not sorted again for each p.
		SortVec(h);
		for(int i = 0;i < ps.length;i++){
			ret[i] =  QuantileVecNoSort(h,ps[i]);
		}
		return(ret);
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	
	public static void PrintHistogram(HistogramVec h,String sep1,String sep2){
		String ret = "";
		ret += "degree" + sep1 + h.degree + sep2;
		ret += "kizami" + sep1;
		for(int i = 0;i < h.degree;i++){
			ret += h.kizami[i] + sep1;
		}
		ret += sep2;
		ret += "min" + sep1;
		for(int i = 0;i < h.degree;i++){
			ret += h.min[i] +sep1;
		}
		ret += sep2;
		ret += "max" + sep1;
		for(int i = 0;i < h.degree;i++){
			ret += h.max[i] + sep1;
		}
		ret += sep2;
		System.out.println(ret);
	}

	/////////////////////////////////////////////////////////////////////////////////////////

	public static double[][] DoubleHistogram2D(HistogramVec h,int x,int y,String sep1,String sep2){
		// Adds the totals of all cells that share the same bins on x and y, summing over the other
		// dimensions.
		double[][] ret = new double[h.kizami[x]][h.kizami[y]];		
		for(int i = 0;i < h.count.data.length;i++){
			// count.index[i] gives cell i's bin number along each dimension.
			int tmpx = h.count.index[i][x];
			int tmpy = h.count.index[i][y];
			ret[tmpx][tmpy] += h.count.data[i];
		}
		return(ret);
	}
	
	public static void PrintDoubleHistogram2Ddirect(double[][] d,String sep1,String sep2){
		String st = "";
		for(int i = 0;i < d.length;i++){
			for(int j = 0;j < d[i].length;j++){
				st = "";
				st += i + sep1 + j + sep1 + d[i][j];
				System.out.println(st);
			}
		}
	}
	
	public static void PrintHistogram2D(HistogramVec h,int x,int y,String sep1,String sep2){
		double[][] ret = DoubleHistogram2D(h,x,y,sep1,sep2);
		MatrixExec.PrintMat(ret,sep1,sep2);
	}

	public static void PrintHitogram2DRatio(HistogramVec h,int x,int y,String sep1,String sep2){
		double[][] ret = DoubleHistogram2D(h,x,y,sep1,sep2);
		ret = RatioX(ret);
		MatrixExec.PrintMat(ret,sep1,sep2);
	}

	public static void PrintDataDirect(double[][] t,String sep1,String sep2){
		String ret = "";
		for(int i = 0;i < t.length;i++){
			for(int j = 0;j < t[i].length;j++){
				ret =  i + sep1 + j + sep1 +  t[i][j];
				System.out.println(ret);
			}
		}
	}
	
	public static void PrintDataDirectBW(double[][] t,String sep1,String sep2,BufferedWriter bw){
		String ret = "";
		for(int i = 0;i < t.length;i++){
			for(int j = 0;j < t[i].length;j++){
				ret =  i + sep1 + j + sep1 +  t[i][j];
				ret += sep2;
				InOut4.out3File(bw,ret);
			}
		}
	}
	
	
	/**
	 * Turns each column into a cumulative share going down the rows. Example: the column 2,1,1
	 * becomes 2,3,4 and then 0.5,0.75,1.
	 */
	public static double[][] RatioX(double[][] d){
		double[][] ret = new double[d.length][d[0].length];
		for(int i = 0;i < d[0].length;i++){
			ret[0][i] = d[0][i];
			for(int j = 1;j < d.length;j++){
				ret[j][i] = ret[j - 1][i] + d[j][i]; 
			}
			// A column that sums to zero is left as zeros instead of being divided by zero.
			if(ret[ret.length - 1][i] != 0){
				for(int j = 0;j < ret.length;j++){
					ret[j][i] = ret[j][i] / ret[ret.length - 1][i];
				}
			}
		}
		return(ret);
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////

	public static String StringHistogram(HistogramVec h,String sep1,String sep2){
		String ret = "";
		ret += "degree" + sep1 + h.degree + sep2;
		ret += "kizami" + sep1;
		for(int i = 0;i < h.degree;i++){
			ret += h.kizami[i] + sep1;
		}
		ret += sep2;
		ret += "min" + sep1;
		for(int i = 0;i < h.degree;i++){
			ret += h.min[i] +sep1;
		}
		ret += sep2;
		ret += "max" + sep1;
		for(int i = 0;i < h.degree;i++){
			ret += h.max[i] + sep1;
		}
		ret += sep2;
		ret += TensorDataVec.StringTensor(h.count,sep1,sep2);
		return(ret);
	}
	
	/**
	 * Counts values into segnum equal-width bins between the array's own min and max.
	 */
	public static int[] hist(double[] d,int segnum){
		int[] ret = new int[segnum];
		for(int i = 0;i < ret.length;i++){
			ret[i] = 0;
		}
		double max = d[0];
		double min = d[0];
		
		for(int i = 1;i < d.length;i++){
			if(max < d[i]){
				max = d[i];
			}
			if(min > d[i]){
				min = d[i];
			}
		}
		double wid = (max - min) / (double)segnum;
		for(int i = 0;i < d.length;i++){
			// The maximum maps to segnum and is moved into the last bin. If all values are equal,
			// NaN truncates to 0 and everything goes into bin 0.
			int tmp = (int)((double)segnum * (d[i] - min) / (max - min));
			if(tmp == segnum){
				tmp--;
			}
			ret[tmp]++;
		}
		return(ret);
	}

	public static double[][] histAccum(double[] d,int segnum){
		// Row 0 holds counts, row 1 cumulative counts, row 2 lower edges and row 3 upper edges.
		double[][] ret = new double[4][segnum];
		for(int i = 0;i < ret[0].length;i++){
			ret[0][i] = 0;
			ret[1][i] = 0;
		}
		double max = d[0];
		double min = d[0];
		
		for(int i = 1;i < d.length;i++){
			if(max < d[i]){
				max = d[i];
			}
			if(min > d[i]){
				min = d[i];
			}
		}
		double wid = (max - min) / (double)segnum;
		for(int i = 0;i < segnum;i++){
			ret[2][i] = min + wid * i;
			ret[3][i] = min + wid * (i + 1);
		}
		// The last upper edge is set to max exactly, so rounding in wid * segnum cannot leave it
		// short.
		ret[3][ret[3].length - 1] = max;
		for(int i = 0;i < d.length;i++){
			int tmp = (int)((double)segnum * (d[i] - min) / (max - min));
			if(tmp == segnum){
				tmp--;
			}
			ret[0][tmp]++;
		}
		// Example: d = 0,2,4,10 with 5 bins gives counts 1,1,1,0,1 and cumulative counts
		// 1,2,3,3,4.
		ret[1][0] = ret[0][0];
		for(int i = 1;i < ret[0].length;i++){
			ret[1][i] = ret[1][i - 1] + ret[0][i];
		}
		return(ret);
	}

	
	public static String StringHist(int[] d,int scale){
		String ret = "";
		for(int i = 0;i < d.length;i++){
			ret += "\t|";
			// Integer division drops remainders: 7 with a scale of 3 gives 2 stars, and a scale of
			// 0 throws ArithmeticException.
			for(int j = 0;j < d[i] / scale;j++){
				ret += "*";
			}
			ret += "\n";
		}
		return(ret);
	}

	public static void PrintHist(int[] d,int scale){
		String ret = StringHist(d,scale);
		System.out.println(ret);
	}
	
	
}
