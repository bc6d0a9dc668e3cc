/*
 * Bins multi-dimensional rows into an n-dimensional count tensor and offers 1-D and 2-D
 * projections, cumulative ratios and text output. The constructor fixes each dimension's range
 * from its data minimum and maximum, splits it into kizami equal bins, and adds one to the tensor
 * cell each row falls in. DoubleHistogram2D then sums that tensor onto two chosen dimensions, and
 * RatioX turns a 2-D result into column-wise cumulative fractions. The static hist and histAccum
 * apply the same binning rule to a plain array without building a tensor.
 */
package WelraVia;

import RenraVel.InOut4;

import IxbeMex.MatrixExec;
import IxbeMex.Tensor;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class Histogram
{
	/*Note: degree and kizami are different from each other.
	 * degree is the dimension of data.
	 */
	
	////////
	//objects
	///////
	int degree;
	double[][] data;
	int[] kizami;
	Tensor count;
	//stocks for using next time.
	double[] max;
	double[] min;
	double[][][] scale;//[j][k][0](k=0 or 1) is min or max for j, k=th section.
	double[] width;//for counting.
	
	////////
	// Main
	////////
	public static void main(String[] args) throws Exception
	{
		//for test: double histogram2ddirect
		
		String infile = "avallele.txt";
		String outfile = infile + ".out";
		BufferedWriter[] bw = new BufferedWriter[1];
		bw[0] = null;
		try {
			bw[0] = new BufferedWriter(new FileWriter(outfile));
			double[][] data = InOut4.readDatFileIOStringTAB(infile);
			// Four kizami entries expect four input columns; the first two dimensions get a single
			// bin each, so the 1000x1000 projection onto dimensions 2 and 3 keeps every row.
			int[] kizami = new int[4];
			kizami[0] = 1;
			kizami[1] = 1;
			kizami[2] = 1000;
			kizami[3] = 1000;
			Histogram h = new Histogram(data, kizami);
			double[][] DoubleHist = Histogram.DoubleHistogram2D(h, 2, 3, "\t", "\n");
			double[][] CumulDoubleHist = Histogram.RatioX(DoubleHist);
			Histogram.PrintDataDirectBW(CumulDoubleHist, "\t", "\n", bw[0]);
			bw[0].close();
		} catch (Exception e) {
			System.out.println(e);
		} finally {
			if (bw[0] != null) { bw[0].close(); }
		}
	}
////////
//methods(constructor, generation)
////////
	public Histogram(double[][] dataIn, int[] kizamiIn)
	{
		data = MiscUtilY.DeepCopyDouble2(dataIn);
		double[][] datatateyoko = MatrixExec.Transversmat(data);
		degree = data[0].length;//the number of dimensions for Histogram.
		kizami = MiscUtilY.DeepCopyInt1(kizamiIn);
		//all cells start at zero.
		int numcell = 1;
		// numcell is the product of all kizami entries, so kizami must have one entry per data
		// column; {1,1,1000,1000} gives 1,000,000 cells.
		for (int i = 0; i < kizami.length; i++) { numcell *= kizami[i]; }
		double[] vacantdata = new double[numcell];
		for (int i = 0; i < vacantdata.length; i++) { vacantdata[i] = 0; }
		count = new Tensor(degree, kizami, vacantdata);//to use general (n-dim) method.
		//max, min, width
		max = new double[degree];
		min = new double[degree];
		width = new double[degree];
		//scale
		scale = new double[degree][][];
		for (int i = 0; i < degree; i++) { scale[i] = new double[kizami[i]][2]; }
		// datatateyoko[i] is used as the values of dimension i when taking its minimum and
		// maximum.
		for (int i = 0; i < degree; i++) { max[i] = Calculator.max(datatateyoko[i]); }
		for (int i = 0; i < degree; i++) { min[i] = Calculator.min(datatateyoko[i]); }
		for (int i = 0; i < degree; i++) { width[i] = (max[i] - min[i]) / kizami[i]; }
		// Each bin edge in scale is the previous upper edge plus width, so the last upper edge can
		// drift from max by rounding; counting below uses the index formula, not these edges.
		for (int i = 0; i < degree; i++) {
			for (int j = 0; j < kizami[i]; j++) {
				if (j == 0) {
					scale[i][j][0] = min[i]; scale[i][j][1] = min[i] + width[i];
				} else {
					scale[i][j][0] = scale[i][j - 1][1]; scale[i][j][1] = scale[i][j - 1][1] + width[i];
				}
			}
		}
		for (int i = 0; i < data.length; i++) {
			int[] tmp = new int[degree];//disposable.
			for (int j = 0; j < data[i].length; j++) {
				// Example with min 0, max 10 and kizami 5: the value 3 gives bin 1, and the value
				// 10 gives 5, which is clipped to 4. When max equals min the quotient is NaN and
				// casts to 0, so every row lands in bin 0.
				tmp[j] = (int)(kizami[j] * (data[i][j] - min[j]) / (max[j] - min[j]));//the maximum value is put into the last cell below.
				if (tmp[j] == kizami[j]) {
					tmp[j] -= 1;
				}
			}
			// Each row adds 1.0 at the cell addressed by its per-dimension bin indices in tmp.
			Tensor.AddElem(count, tmp, 1.0);
		}
	}
	public static Histogram ConstHistogramForSingle(double[] data, int kizami)
	{
		// Wraps the values as a one-column matrix so the general constructor can bin them.
		double[][] tmpdata = new double[data.length][1];
		for (int i = 0; i < tmpdata.length; i++) { tmpdata[i][0] = data[i]; }
		int[] tmpkizami = {kizami};
		Histogram h = new Histogram(tmpdata, tmpkizami);
		return h;
	}
////////
//print methods
////////
	public static void PrintHistogram(Histogram h, String sep1, String sep2)
	{
		String ret = "";
		ret += "degree" + sep1 + h.degree + sep2;
		ret += "kizami" + sep1;
		for (int i = 0; i < h.degree; i++) { ret += h.kizami[i] + sep1; }
		ret += sep2;
		//min
		ret += "min" + sep1;
		for (int i = 0; i < h.degree; i++) { ret += h.min[i] + sep1; }
		ret += sep2;
		//max
		ret += "max" + sep1;
		for (int i = 0; i < h.degree; i++) { ret += h.max[i] + sep1; }
		ret += sep2;
		System.out.println(ret);
		Tensor count = h.count;
		Tensor.PrintTensorDataDirect(h.count, sep1, sep2);
	}
	//sums the counts onto the plane of dimensions x and y.
	public static double[][] DoubleHistogram2D(Histogram h, int x, int y, String sep1, String sep2)
	{
		double[][] ret = new double[h.kizami[x]][h.kizami[y]];
		// Every tensor cell is visited; its coordinates in dimensions x and y choose the output
		// cell, and all other dimensions are summed out.
		for (int i = 0; i < h.count.data.length; i++) {
			int tmpx = h.count.index[i][x];
			int tmpy = h.count.index[i][y];
			ret[tmpx][tmpy] += h.count.data[i];
		}
		return ret;
	}
	public static void PrintDoubleHistogram2Ddirect(double[][] d, String sep1, String sep2)
	{
		String st = "";
		for (int i = 0; i < d.length; i++) {
			for (int j = 0; j < d[i].length; j++) {
				st = "";
				st += i + sep1 + j + sep1 + d[i][j];
				System.out.println(st);
			}
		}
	}
	public static void PrintHistogram2D(Histogram h, int x, int y, String sep1, String sep2)
	{
		double[][] ret = DoubleHistogram2D(h, x, y, sep1, sep2);
		MatrixExec.PrintMat(ret, sep1, sep2);
	}
	public static void PrintHitogram2DRatio(Histogram h, int x, int y, String sep1, String sep2)
	{
		double[][] ret = DoubleHistogram2D(h, x, y, sep1, sep2);
		ret = Histogram.RatioX(ret);
		MatrixExec.PrintMat(ret, sep1, sep2);
	}
	public static void PrintDataDirect(double[][] t, String sep1, String sep2)
	{
		String ret = "";
		for (int i = 0; i < t.length; i++) {
			for (int j = 0; j < t[i].length; j++) {
				ret = "" + i + sep1 + j + sep1 + t[i][j];
				System.out.println(ret);
			}
		}
	}
	public static void PrintDataDirectBW(double[][] t, String sep1, String sep2, BufferedWriter bw)
	{
		String ret = "";
		for (int i = 0; i < t.length; i++) {
			for (int j = 0; j < t[i].length; j++) {
				// Each cell is written as row index, column index and value, ending with sep2.
				ret = "" + i + sep1 + j + sep1 + t[i][j];
				ret += sep2;
				InOut4.out3File(bw, ret);
			}
		}
	}
	//cumulative sum along the first index, divided by the column total when it is nonzero.
	public static double[][] RatioX(double[][] d)
	{
		double[][] ret = new double[d.length][d[0].length];
		// Works column by column. Example: a column holding 1 and 3 becomes 1 and 4, then 0.25 and
		// 1.0. A column of zeros stays zero instead of being divided by zero.
		for (int i = 0; i < d[0].length; i++) {
			ret[0][i] = d[0][i];
			for (int j = 1; j < d.length; j++) {
				ret[j][i] = ret[j - 1][i] + d[j][i];
			}
			if (ret[ret.length - 1][i] != 0.0) {
				for (int j = 0; j < ret.length; j++) {
					ret[j][i] /= ret[ret.length - 1][i];
				}
			}
		}
		return ret;
	}
	public static String StringHistogram(Histogram h, String sep1, String sep2)
	{
		String ret = "";
		ret += "degree" + sep1 + h.degree + sep2;
		ret += "kizami" + sep1;
		for (int i = 0; i < h.degree; i++) { ret += h.kizami[i] + sep1; }
		ret += sep2;
		//min
		ret += "min" + sep1;
		for (int i = 0; i < h.degree; i++) { ret += h.min[i] + sep1; }
		ret += sep2;
		//max
		ret += "max" + sep1;
		for (int i = 0; i < h.degree; i++) { ret += h.max[i] + sep1; }
		ret += sep2;
		Tensor count = h.count;
		ret += Tensor.StringTensor(h.count, sep1, sep2);
		return ret;
	}
	//returns the number at section[i]
	//histogram. any domain of any set from data.
	public static int[] hist(double[] d, int segnum)
	{
		int[] ret = new int[segnum];
		for (int i = 0; i < ret.length; i++) { ret[i] = 0; }
		double max = d[0];
		double min = d[0];
		for (int i = 1; i < d.length; i++) {
			if (max < d[i]) { max = d[i]; }
			if (min > d[i]) { min = d[i]; }
		}
		double wid = (max - min) / segnum;
		for (int i = 0; i < d.length; i++) {
			// Example with min 0, max 8 and segnum 4: the value 8 maps to 4 and is clipped into
			// bin 3. If all values are equal, the NaN quotient casts to 0 and everything goes into
			// bin 0.
			int tmp = (int)(segnum * (d[i] - min) / (max - min));
			if (tmp == segnum) { tmp -= 1; }
			ret[tmp] += 1;
		}
		return ret;
	}
	//similarly for accumulated value
	public static double[][] histAccum(double[] d, int segnum)
	{
		// Row 0 holds counts per bin, row 1 running totals, row 2 lower edges and row 3 upper
		// edges.
		double[][] ret = new double[4][segnum];
		for (int i = 0; i < ret[0].length; i++) { ret[0][i] = 0.0; ret[1][i] = 0.0; }
		double max = d[0];
		double min = d[0];
		for (int i = 1; i < d.length; i++) {
			if (max < d[i]) { max = d[i]; }
			if (min > d[i]) { min = d[i]; }
		}
		double wid = (max - min) / segnum;
		for (int i = 0; i < segnum; i++) {
			ret[2][i] = min + wid * i;
			ret[3][i] = min + wid * (i + 1);
		}
		// The last upper edge is set to max exactly, so rounding in min + wid*segnum cannot leave
		// it short.
		ret[3][ret[3].length - 1] = max;
		for (int i = 0; i < d.length; i++) {
			int tmp = (int)(segnum * (d[i] - min) / (max - min));
			if (tmp == segnum) { tmp -= 1; }
			ret[0][tmp] += 1.0;
		}
		// The running totals end at ret[1][segnum-1], which equals d.length.
		ret[1][0] = ret[0][0];
		for (int i = 1; i < ret[0].length; i++) {
			ret[1][i] = ret[1][i - 1] + ret[0][i];
		}
		return ret;
	}
	//simple print
	public static String StringHist(int[] d, int scale)
	{
		String ret = "";
		for (int i = 0; i < d.length; i++) {
			ret += "\t|";
			// Integer division means a count below scale prints no stars, and a scale of zero
			// throws.
			for (int j = 0; j < d[i]/scale; j++) {
				ret += "*";
			}
			ret += "\n";
		}
		return ret;
	}
	public static void PrintHist(int[] d, int scale)
	{
		String ret = StringHist(d, scale);
		System.out.println(ret);
	}
}
