/*
 * Builds a two-dimensional weighted histogram over a rectangular range. Each point's first
 * coordinate goes into one of kizami[0] equal bins between min[0] and max[0], and its second into
 * one of kizami[1] bins; row, column and grand totals are kept as points arrive through addData or
 * the array constructor. Cumul1DHist turns the row and column totals into running sums, and it has
 * to run before Print2File or Print2FileThres, which read them. The print methods write
 * tab-separated tables of raw counts, counts normalised by row, column or both totals, and
 * row-wise, column-wise and two-dimensional cumulative sums from the static helpers CumulX, CumulY
 * and D2cumulative. D2histogram is a standalone static binning routine that touches no instance
 * state.
 */
package mireVik;

import WelraVia.MiscUtilY;

import java.io.BufferedWriter;
import java.io.IOException;

public class Histogram{

	/**
	 * Weighted counts indexed [x bin][y bin], with kizami+1 slots per axis, one more than the bins
	 * addData fills, so the last row and column stay zero unless the array constructor receives a
	 * value exactly at max.
	 */
	double[][] hist;
	/**
	 * Range per axis, index 0 for the first coordinate and 1 for the second; the bin width on axis
	 * k is (max[k]-min[k])/kizami[k].
	 */
	double[] min, max;
	/**
	 * Number of equal-width bins per axis.
	 */
	int[] kizami;
	/**
	 * sum1[i] totals row i of hist (all weight whose first coordinate fell in bin i) and sum2[j]
	 * totals column j; both are updated with every change to hist, so each always matches its row
	 * or column.
	 */
	double[] sum1, sum2;
	/**
	 * Running sums of sum1 and sum2, left null until Cumul1DHist fills them.
	 */
	double[] cumul1, cumul2;
	/**
	 * Total weight of all counted points, equal to the sum over sum1 or over sum2.
	 */
	double allsum;
	/**
	 * Number of points taken in: only in-range points for addData, every point for the array
	 * constructor.
	 */
	int N;


	/**
	 * Demo that draws 100 random points with x in [0,5), y in [0,0.4) and a weight in [0,1). It
	 * bins them on a 10 by 5 grid through both addData and D2histogram and prints each table with
	 * its 2D cumulative; the addData table has an extra all-zero row and column because hist holds
	 * kizami+1 slots per axis.
	 */
	public static void main(String[] args){
		int N=100;
		double[][] data = new double[3][N];
		for(int i=0; i<N; i++){
			data[0][i]=Math.random()*5;
			data[1][i]=Math.random()*0.4;
			data[2][i]=Math.random();
		}

		// Example binning: x=2.7 gives (2.7-0)/(5-0)*10=5.4, truncated to bin 5; y=0.33 gives
		// 0.33/0.5*5=3.3, bin 3.
		int[] kizami ={10,5};
		double[] min = {0,0};
		double[] max = {5, 0.5};
		Histogram h = new Histogram(min,max,kizami);

		for(int i=0; i<data[0].length; i++){
			double[] tmp = {data[0][i], data[1][i], data[2][i]};
			h.addData(tmp);
		}

		double[][] hist = Histogram.D2histogram(data,kizami,min,max);

		for(int i=0; i<hist.length; i++){
			for(int j=0; j<hist[i].length; j++){
				System.out.print(hist[i][j]+"\t");
			}
			System.out.println();
		}

		System.out.println();
		double[][] cumul = Histogram.D2cumulative(hist);

		for(int i=0; i<cumul.length; i++){
			for(int j=0; j<cumul[i].length; j++){
				System.out.print(cumul[i][j]+"\t");
			}
			System.out.println();
		}

		System.out.println();
		System.out.println();

		for(int i=0; i<h.hist.length; i++){
			for(int j=0; j<h.hist[i].length;j++){
				System.out.print(h.hist[i][j]+"\t");
			}
			System.out.println();
		}

		System.out.println();
		double[][] cumul2 = Histogram.D2cumulative(h.hist);

		for(int i=0; i<cumul2.length; i++){
			for(int j=0; j<cumul2[i].length; j++){
				System.out.print(cumul2[i][j]+"\t");
			}
			System.out.println();
		}
	}


	/**
	 * Writes ten titled tables, each with a header row of the kizami[1]+1 lower y edges, body rows
	 * that start with their lower x edge, and a footer of column totals plus allsum. Reads cumul1
	 * and cumul2, so Cumul1DHist must be called first or a NullPointerException follows.
	 */
	void Print2File(BufferedWriter bw) throws IOException{
		bw.write("2DHistogram\n");
		bw.write("\t");
		for(int i=0;i<kizami[1]+1;i++ ){
			// Lower edge of y bin i; with min 0, max 0.5 and 5 bins this gives roughly 0, 0.1,
			// ..., 0.5, the last being the top of the range.
			double val= min[1]+(max[1]-min[1])/kizami[1]*i;
			bw.write(val+"\t");
		}
		bw.write("\n");
		for(int i=0; i<hist.length; i++){
			double val = min[0]+(max[0]-min[0])/kizami[0]*i;
			bw.write(val+"\t");
			for(int j=0; j<hist[i].length; j++){
				bw.write(hist[i][j]+"\t");
			}
			// The row total follows each row's cells, so every body row has one more column than
			// the header.
			bw.write(sum1[i]+"\t");
			bw.write("\n");
		}
		bw.write("\t");
		for(int i=0; i<kizami[1]+1; i++){
			bw.write(sum2[i]+"\t");
		}
		bw.write(allsum+"\t");
		bw.write("\n");

		bw.write("2DHistogramStandardizedByX\n");
		bw.write("\t");
		for(int i=0;i<kizami[1]+1;i++ ){
			double val= min[1]+(max[1]-min[1])/kizami[1]*i;
			bw.write(val+"\t");
		}
		bw.write("\n");
		for(int i=0; i<hist.length; i++){
			double val = min[0]+(max[0]-min[0])/kizami[0]*i;
			bw.write(val+"\t");
			for(int j=0; j<hist[i].length; j++){
				// Divides each cell by its row total so every nonempty row sums to 1; empty rows
				// print zeros instead of NaN.
				if(sum1[i]==0)
          bw.write("0\t");
				else
					bw.write(hist[i][j]/sum1[i]+"\t");
			}
			bw.write(sum1[i]+"\t");
			bw.write("\n");
		}
		bw.write("\t");
		for(int i=0; i<kizami[1]+1; i++){
			bw.write(sum2[i]+"\t");
		}
		bw.write(allsum+"\t");
		bw.write("\n");

		bw.write("2DHistogramStandardizedByY\n");
		bw.write("\t");
		for(int i=0;i<kizami[1]+1;i++ ){
			double val= min[1]+(max[1]-min[1])/kizami[1]*i;
			bw.write(val+"\t");
		}
		bw.write("\n");
		for(int i=0; i<hist.length; i++){
			double val = min[0]+(max[0]-min[0])/kizami[0]*i;
			bw.write(val+"\t");
			for(int j=0; j<hist[i].length; j++){
				// Divides by the column total so every nonempty column sums to 1, with zeros for
				// empty columns.
				if(sum2[j]==0)
          bw.write("0\t");
				else {
					double tmp = hist[i][j]/sum2[j];
					bw.write(tmp+"\t");
				}
			}
			bw.write(sum1[i]+"\t");
			bw.write("\n");
		}
		bw.write("\t");
		for(int i=0; i<kizami[1]+1; i++){
			bw.write(sum2[i]+"\t");
		}
		bw.write(allsum+"\t");
		bw.write("\n");

		bw.write("2DHistogramStandardizedByX*Y\n");
		bw.write("\t");
		for(int i=0;i<kizami[1]+1;i++ ){
			double val= min[1]+(max[1]-min[1])/kizami[1]*i;
			bw.write(val+"\t");
		}
		bw.write("\n");
		for(int i=0; i<hist.length; i++){
			double val = min[0]+(max[0]-min[0])/kizami[0]*i;
			bw.write(val+"\t");
			for(int j=0; j<hist[i].length; j++){
				// Zero if either total is empty; otherwise, for example, a cell of 2 with row
				// total 4 and column total 5 prints 2/(4*5)=0.1.
				if(sum1[i]==0 || sum2[j]==0)
          bw.write("0\t");
				else {
					double tmp=hist[i][j]/(sum1[i]*sum2[j]);
					bw.write(tmp+"\t");
				}
			}
			bw.write(sum1[i]+"\t");
			bw.write("\n");
		}
		bw.write("\t");
		for(int i=0; i<kizami[1]+1; i++){
			bw.write(sum2[i]+"\t");
		}
		bw.write(allsum+"\t");
		bw.write("\n");

		bw.write("CumulX\n");
		bw.write("\t");
		for(int i=0;i<kizami[1]+1;i++ ){
			double val= min[1]+(max[1]-min[1])/kizami[1]*i;
			bw.write(val+"\t");
		}
		bw.write("\n");
		// Each row of cumulX runs along the y bins, so its last entry equals sum1[i]; the row then
		// ends with cumul1[i], the running total of x rows up to i.
		double[][] cumulX =  Histogram.CumulX(hist);
		for(int i=0; i<cumulX.length; i++){
			double val = min[0]+(max[0]-min[0])/kizami[0]*i;
			bw.write(val+"\t");
			for(int j=0; j<cumulX[i].length;j++){
				bw.write(cumulX[i][j]+"\t");
			}
			bw.write(cumul1[i]+"\t");
			bw.write("\n");
		}
		bw.write("\t");
		for(int i=0; i<kizami[1]+1; i++){
			bw.write(sum2[i]+"\t");
		}
		bw.write(allsum+"\t");
		bw.write("\n");

		bw.write("CumulY\n");
		bw.write("\t");
		for(int i=0;i<kizami[1]+1;i++ ){
			double val= min[1]+(max[1]-min[1])/kizami[1]*i;
			bw.write(val+"\t");
		}
		bw.write("\n");
		// CumulY runs down each column, so its bottom row equals sum2; the footer of this block
		// prints cumul2 instead of sum2.
		double[][] cumulY =  Histogram.CumulY(hist);
		for(int i=0; i<cumulY.length; i++){
			double val = min[0]+(max[0]-min[0])/kizami[0]*i;
			bw.write(val+"\t");
			for(int j=0; j<cumulY[i].length;j++){
				bw.write(cumulY[i][j]+"\t");
			}
			bw.write("\n");
		}
		bw.write("\t");
		for(int i=0; i<kizami[1]+1; i++){
			bw.write(cumul2[i]+"\t");
		}
		bw.write(allsum+"\t");
		bw.write("\n");

		bw.write("2DHistogramCumul\n");
		bw.write("\t");
		for(int i=0;i<kizami[1]+1;i++ ){
			double val= min[1]+(max[1]-min[1])/kizami[1]*i;
			bw.write(val+"\t");
		}
		bw.write("\n");
		// The three cumulative-standardized blocks below also take their loop bounds from cumul.
		double[][] cumul =  Histogram.D2cumulative(hist);
		for(int i=0; i<cumul.length; i++){
			double val = min[0]+(max[0]-min[0])/kizami[0]*i;
			bw.write(val+"\t");
			for(int j=0; j<cumul[i].length;j++){
				bw.write(cumul[i][j]+"\t");
			}
			bw.write("\n");
		}
		bw.write("\t");
		for(int i=0; i<kizami[1]+1; i++){
			bw.write(sum2[i]+"\t");
		}
		bw.write(allsum+"\t");
		bw.write("\n");



		bw.write("2DHistogramCumulStandardizedByX\n");
		bw.write("\t");
		for(int i=0;i<kizami[1]+1;i++ ){
			double val= min[1]+(max[1]-min[1])/kizami[1]*i;
			bw.write(val+"\t");
		}
		bw.write("\n");
		for(int i=0; i<cumul.length; i++){
			double val = min[0]+(max[0]-min[0])/kizami[0]*i;
			bw.write(val+"\t");
			if(i==9 || i==10)
				System.out.print("i=\t"+i+"\t");
			for(int j=0; j<cumul[i].length;j++){
				if(sum1[i]==0){
					bw.write("0\t");
					if(i==9 || i==10)
						System.out.print("0\t");
				}else{
					// Row-wise cumulative over the row total, climbing to 1 at the last column of
					// any nonempty row.
					bw.write(cumulX[i][j]/sum1[i]+"\t");
					if(i==9 || i==10)
						System.out.print(cumulX[i][j]/sum1[i]+"\t");
				}

			}
			bw.write("\n");
			if(i==9 || i==10)
				System.out.println();
		}
		bw.write("\t");
		for(int i=0; i<kizami[1]+1; i++){
			bw.write(sum2[i]+"\t");
		}
		bw.write(allsum+"\t");
		bw.write("\n");

		bw.write("2DHistogramCumulStandardizedByY\n");
		bw.write("\t");
		for(int i=0;i<kizami[1]+1;i++ ){
			double val= min[1]+(max[1]-min[1])/kizami[1]*i;
			bw.write(val+"\t");
		}
		bw.write("\n");
		for(int i=0; i<cumul.length; i++){
			double val = min[0]+(max[0]-min[0])/kizami[0]*i;
			bw.write(val+"\t");
			for(int j=0; j<cumul[i].length;j++){
				if(sum2[j]==0)
          bw.write("0\t");
				else{
					// Column-wise cumulative over the column total, reaching 1 in the bottom row
					// of any nonempty column.
					bw.write(cumulY[i][j]/sum2[j]+"\t");
				}

			}
			bw.write("\n");
		}
		bw.write("\t");
		for(int i=0; i<kizami[1]+1; i++){
			bw.write(sum2[i]+"\t");
		}
		bw.write(allsum+"\t");
		bw.write("\n");

		bw.write("2DHistogramCumulStandardizedByX*Y\n");
		bw.write("\t");
		for(int i=0;i<kizami[1]+1;i++ ){
			double val= min[1]+(max[1]-min[1])/kizami[1]*i;
			bw.write(val+"\t");
		}
		bw.write("\n");
		for(int i=0; i<cumul.length; i++){
			double val = min[0]+(max[0]-min[0])/kizami[0]*i;
			bw.write(val+"\t");
			for(int j=0; j<cumul[i].length;j++){
				if(sum1[i]==0 || sum2[j]==0)
          bw.write("0\t");
				else{
					// Full 2D cumulative sum over the product of the cell's own row and column
					// totals, zero where either total is empty.
					bw.write(cumul[i][j]/(sum1[i]*sum2[j])+"\t");
				}

			}
			bw.write("\n");
		}
		bw.write("\t");
		for(int i=0; i<kizami[1]+1; i++){
			bw.write(sum2[i]+"\t");
		}
		bw.write(allsum+"\t");
		bw.write("\n");
	}

	/**
	 * Writes the same ten tables in the same order and format as Print2File, and likewise needs
	 * Cumul1DHist to have run.
	 */
	void Print2FileThres(BufferedWriter bw, int thres1, int thres2) throws IOException{
		bw.write("2DHistogram\n");
		bw.write("\t");
		for(int i=0;i<kizami[1]+1;i++ ){
			double val= min[1]+(max[1]-min[1])/kizami[1]*i;
			bw.write(val+"\t");
		}
		bw.write("\n");
		for(int i=0; i<hist.length; i++){
			double val = min[0]+(max[0]-min[0])/kizami[0]*i;
			bw.write(val+"\t");
			for(int j=0; j<hist[i].length; j++){
				bw.write(hist[i][j]+"\t");
			}
			bw.write(sum1[i]+"\t");
			bw.write("\n");
		}
		bw.write("\t");
		for(int i=0; i<kizami[1]+1; i++){
			bw.write(sum2[i]+"\t");
		}
		bw.write(allsum+"\t");
		bw.write("\n");

		bw.write("2DHistogramStandardizedByX\n");
		bw.write("\t");
		for(int i=0;i<kizami[1]+1;i++ ){
			double val= min[1]+(max[1]-min[1])/kizami[1]*i;
			bw.write(val+"\t");
		}
		bw.write("\n");
		for(int i=0; i<hist.length; i++){
			double val = min[0]+(max[0]-min[0])/kizami[0]*i;
			bw.write(val+"\t");
			for(int j=0; j<hist[i].length; j++){
				if(sum1[i]==0)
          bw.write("0\t");
				else
					bw.write(hist[i][j]/sum1[i]+"\t");
			}
			bw.write(sum1[i]+"\t");
			bw.write("\n");
		}
		bw.write("\t");
		for(int i=0; i<kizami[1]+1; i++){
			bw.write(sum2[i]+"\t");
		}
		bw.write(allsum+"\t");
		bw.write("\n");

		bw.write("2DHistogramStandardizedByY\n");
		bw.write("\t");
		for(int i=0;i<kizami[1]+1;i++ ){
			double val= min[1]+(max[1]-min[1])/kizami[1]*i;
			bw.write(val+"\t");
		}
		bw.write("\n");
		for(int i=0; i<hist.length; i++){
			double val = min[0]+(max[0]-min[0])/kizami[0]*i;
			bw.write(val+"\t");
			for(int j=0; j<hist[i].length; j++){
				if(sum2[j]==0)
          bw.write("0\t");
				else {
					double tmp = hist[i][j]/sum2[j];
					bw.write(tmp+"\t");
				}
			}
			bw.write(sum1[i]+"\t");
			bw.write("\n");
		}
		bw.write("\t");
		for(int i=0; i<kizami[1]+1; i++){
			bw.write(sum2[i]+"\t");
		}
		bw.write(allsum+"\t");
		bw.write("\n");

		bw.write("2DHistogramStandardizedByX*Y\n");
		bw.write("\t");
		for(int i=0;i<kizami[1]+1;i++ ){
			double val= min[1]+(max[1]-min[1])/kizami[1]*i;
			bw.write(val+"\t");
		}
		bw.write("\n");
		for(int i=0; i<hist.length; i++){
			double val = min[0]+(max[0]-min[0])/kizami[0]*i;
			bw.write(val+"\t");
			for(int j=0; j<hist[i].length; j++){
				if(sum1[i]==0 || sum2[j]==0)
          bw.write("0\t");
				else {
					double tmp=hist[i][j]/(sum1[i]*sum2[j]);
					bw.write(tmp+"\t");
				}
			}
			bw.write(sum1[i]+"\t");
			bw.write("\n");
		}
		bw.write("\t");
		for(int i=0; i<kizami[1]+1; i++){
			bw.write(sum2[i]+"\t");
		}
		bw.write(allsum+"\t");
		bw.write("\n");

		bw.write("CumulX\n");
		bw.write("\t");
		for(int i=0;i<kizami[1]+1;i++ ){
			double val= min[1]+(max[1]-min[1])/kizami[1]*i;
			bw.write(val+"\t");
		}
		bw.write("\n");
		double[][] cumulX =  Histogram.CumulX(hist);
		for(int i=0; i<cumulX.length; i++){
			double val = min[0]+(max[0]-min[0])/kizami[0]*i;
			bw.write(val+"\t");
			for(int j=0; j<cumulX[i].length;j++){
				bw.write(cumulX[i][j]+"\t");
			}
			bw.write(cumul1[i]+"\t");
			bw.write("\n");
		}
		bw.write("\t");
		for(int i=0; i<kizami[1]+1; i++){
			bw.write(sum2[i]+"\t");
		}
		bw.write(allsum+"\t");
		bw.write("\n");

		bw.write("CumulY\n");
		bw.write("\t");
		for(int i=0;i<kizami[1]+1;i++ ){
			double val= min[1]+(max[1]-min[1])/kizami[1]*i;
			bw.write(val+"\t");
		}
		bw.write("\n");
		double[][] cumulY =  Histogram.CumulY(hist);
		for(int i=0; i<cumulY.length; i++){
			double val = min[0]+(max[0]-min[0])/kizami[0]*i;
			bw.write(val+"\t");
			for(int j=0; j<cumulY[i].length;j++){
				bw.write(cumulY[i][j]+"\t");
			}
			bw.write("\n");
		}
		bw.write("\t");
		for(int i=0; i<kizami[1]+1; i++){
			bw.write(cumul2[i]+"\t");
		}
		bw.write(allsum+"\t");
		bw.write("\n");

		bw.write("2DHistogramCumul\n");
		bw.write("\t");
		for(int i=0;i<kizami[1]+1;i++ ){
			double val= min[1]+(max[1]-min[1])/kizami[1]*i;
			bw.write(val+"\t");
		}
		bw.write("\n");
		double[][] cumul =  Histogram.D2cumulative(hist);
		for(int i=0; i<cumul.length; i++){
			double val = min[0]+(max[0]-min[0])/kizami[0]*i;
			bw.write(val+"\t");
			for(int j=0; j<cumul[i].length;j++){
				bw.write(cumul[i][j]+"\t");
			}
			bw.write("\n");
		}
		bw.write("\t");
		for(int i=0; i<kizami[1]+1; i++){
			bw.write(sum2[i]+"\t");
		}
		bw.write(allsum+"\t");
		bw.write("\n");



		bw.write("2DHistogramCumulStandardizedByX\n");
		bw.write("\t");
		for(int i=0;i<kizami[1]+1;i++ ){
			double val= min[1]+(max[1]-min[1])/kizami[1]*i;
			bw.write(val+"\t");
		}
		bw.write("\n");
		for(int i=0; i<cumul.length; i++){
			double val = min[0]+(max[0]-min[0])/kizami[0]*i;
			bw.write(val+"\t");
			for(int j=0; j<cumul[i].length;j++){
				if(sum1[i]==0)
          bw.write("0\t");
				else{
					bw.write(cumulX[i][j]/sum1[i]+"\t");
				}

			}
			bw.write("\n");
		}
		bw.write("\t");
		for(int i=0; i<kizami[1]+1; i++){
			bw.write(sum2[i]+"\t");
		}
		bw.write(allsum+"\t");
		bw.write("\n");

		bw.write("2DHistogramCumulStandardizedByY\n");
		bw.write("\t");
		for(int i=0;i<kizami[1]+1;i++ ){
			double val= min[1]+(max[1]-min[1])/kizami[1]*i;
			bw.write(val+"\t");
		}
		bw.write("\n");
		for(int i=0; i<cumul.length; i++){
			double val = min[0]+(max[0]-min[0])/kizami[0]*i;
			bw.write(val+"\t");
			for(int j=0; j<cumul[i].length;j++){
				if(sum2[j]==0)
          bw.write("0\t");
				else{
					bw.write(cumulY[i][j]/sum2[j]+"\t");
				}

			}
			bw.write("\n");
		}
		bw.write("\t");
		for(int i=0; i<kizami[1]+1; i++){
			bw.write(sum2[i]+"\t");
		}
		bw.write(allsum+"\t");
		bw.write("\n");

		bw.write("2DHistogramCumulStandardizedByX*Y\n");
		bw.write("\t");
		for(int i=0;i<kizami[1]+1;i++ ){
			double val= min[1]+(max[1]-min[1])/kizami[1]*i;
			bw.write(val+"\t");
		}
		bw.write("\n");
		for(int i=0; i<cumul.length; i++){
			double val = min[0]+(max[0]-min[0])/kizami[0]*i;
			bw.write(val+"\t");
			for(int j=0; j<cumul[i].length;j++){
				if(sum1[i]==0 || sum2[j]==0)
          bw.write("0\t");
				else{
					bw.write(cumul[i][j]/(sum1[i]*sum2[j])+"\t");
				}

			}
			bw.write("\n");
		}
		bw.write("\t");
		for(int i=0; i<kizami[1]+1; i++){
			bw.write(sum2[i]+"\t");
		}
		bw.write(allsum+"\t");
		bw.write("\n");
	}



	/**
	 * Dumps the raw hist grid to standard output, one x bin per line.
	 */
	void Print(){
		for(int i=0; i<hist.length; i++){
			for(int j=0; j<hist[i].length; j++){
				System.out.print(hist[i][j]+"\t");
			}
			System.out.println();
		}
	}


	/**
	 * Same layout as Print, but shows the 2D cumulative sums of hist.
	 */
	void PrintCumul(){
		double[][] cumul = Histogram.D2cumulative(hist);
		for(int i=0; i<cumul.length; i++){
			for(int j=0; j<cumul[i].length; j++){
				System.out.print(cumul[i][j]+"\t");
			}
			System.out.println();
		}
	}




	/**
	 * Prints the kizami[0]+1 x edges on one line and the kizami[1]+1 y edges on the next, with no
	 * final newline.
	 */
	void PrintKizami(){
		for(int i=0; i< kizami[0]+1; i++){
			double val = min[0]+(max[0]-min[0])/kizami[0]*i;
			System.out.print(val+"\t");
		}
		System.out.println();
		for(int i=0; i< kizami[1]+1; i++){
			double val = min[1]+(max[1]-min[1])/kizami[1]*i;
			System.out.print(val+"\t");
		}
	}




	/**
	 * Starts an empty histogram; allsum needs no setup because a double field starts at 0.
	 */
	public Histogram(double[] min_, double[] max_, int[] kizami_){

		min = MiscUtilY.DeepCopyDouble1(min_);
		max = MiscUtilY.DeepCopyDouble1(max_);
		kizami = MiscUtilY.DeepCopyInt1(kizami_);
		hist = new double[kizami[0]+1][kizami[1]+1];
		sum1 = new double[kizami[0]+1];
		sum2 = new double[kizami[1]+1];
		N=0;
	}



	/**
	 * Sets up the same empty state as the three-argument constructor.
	 */
	public Histogram(double[] d_, double[] min_, double[] max_, int[] kizami_){
		min = MiscUtilY.DeepCopyDouble1(min_);
		max = MiscUtilY.DeepCopyDouble1(max_);
		kizami = MiscUtilY.DeepCopyInt1(kizami_);
		hist = new double[kizami[0]+1][kizami[1]+1];
		sum1 = new double[kizami[0]+1];
		sum2 = new double[kizami[1]+1];
		N=0;
	}


	/**
	 * Adds one point (x, y) with weight 1, or (x, y, w) with weight w. The bin index is the
	 * position within the range scaled by kizami and truncated; only points landing in bins 0 to
	 * kizami-1 on both axes are counted, and the rest are dropped with N unchanged.
	 */
	void addData(double[] d){
		// Example with min 0, max 5 and kizami 10: x=4.99 gives 9.98, bin 9, and is accepted;
		// x=5.0 gives 10 and is dropped by the check below.
		int v1  = (int)((d[0]-min[0])/(max[0]-min[0])*kizami[0]);
		int v2 = (int)((d[1]-min[1])/(max[1]-min[1])*kizami[1]);

		// Keeps the hist index in range and leaves the extra last slot on each axis empty.
		if(v1>=0 && v1 <=kizami[0]-1 && v2>=0 && v2<=kizami[1]-1){
			if(d.length==3){
				hist[v1][v2]+=d[2];
				sum1[v1] +=d[2];
				sum2[v2] +=d[2];
				allsum +=d[2];
			}
			else if(d.length==2){
				hist[v1][v2]+=1;
				sum1[v1] +=1;
				sum2[v2] +=1;
				allsum +=1;
			}
			N++;
		}
	}


	/**
	 * Bins column-stored data in one pass: d[0] holds x values, d[1] y values and an optional d[2]
	 * weights, one point per index. Every value must map to bin 0..kizami on its axis; a value
	 * exactly at max lands in the extra slot kizami, and anything further out throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Histogram(double[][] d,double[] min_, double[] max_, int[] kizami_){
		min = MiscUtilY.DeepCopyDouble1(min_);
		max = MiscUtilY.DeepCopyDouble1(max_);
		kizami = MiscUtilY.DeepCopyInt1(kizami_);
		hist = new double[kizami[0]+1][kizami[1]+1];
		sum1  = new double[kizami[0]+1];
		sum2  = new double[kizami[1]+1];

		for(int i=0; i<d[0].length; i++){
			int v1 = (int)((d[0][i]-min[0])/(max[0]-min[0])*kizami[0]);
			int v2 = (int)((d[1][i]-min[1])/(max[1]-min[1])*kizami[1]);
			if(d.length==3){
				hist[v1][v2]+=d[2][i];
				sum1[v1] +=d[2][i];
				sum2[v2] +=d[2][i];
				allsum +=d[2][i];
			}
			else if(d.length==2){
				hist[v1][v2]+=1;
				sum1[v1] +=1;
				sum2[v2] +=1;
				allsum +=1;
			}

		}
		// Counts every point in d, since none are skipped here.
		N = d[0].length;
	}


	/**
	 * Bins into a kizami[0] by kizami[1] array with no totals; every point must map to indexes
	 * 0..kizami-1 on both axes, so values must lie in [min, max).
	 */
	public static double[][] D2histogram(double[][] d, int[] kizami, double[] min, double[] max){
		double[][] ret =new double[kizami[0]][kizami[1]];

		for(int i=0; i<d[0].length; i++){
			int v1 = (int)((d[0][i]-min[0])/(max[0]-min[0])*kizami[0]);
			int v2 = (int)((d[1][i]-min[1])/(max[1]-min[1])*kizami[1]);
			if(d.length==3){
				ret[v1][v2]+=d[2][i];
			}
			else if(d.length==2){
				ret[v1][v2]+=1;
			}

		}
		return(ret);
	}



	/**
	 * Prefix sums of the row and column totals; for example, sum1 {2,0,3} becomes cumul1 {2,2,5},
	 * whose last entry equals allsum. Call it after all data is added and before Print2File, and
	 * again if more data arrives, since it stores a snapshot.
	 */
	public void Cumul1DHist(){
		cumul1 = new double[sum1.length];
		cumul1[0] = sum1[0];
		for(int i=1; i<cumul1.length; i++)
			cumul1[i] = cumul1[i-1]+sum1[i];

		cumul2 = new double[sum2.length];
		cumul2[0] = sum2[0];
		for(int i=1; i<cumul2.length; i++)
			cumul2[i] = cumul2[i-1]+sum2[i];

	}

	/**
	 * Prefix sums along the second index of each row; for example, row {1,2,3} becomes {1,3,6}.
	 * Expects a rectangular array with at least one row and one column.
	 */
	public static double[][] CumulX(double[][] d){ //每行独立做累积和
		double[][] ret = new double[d.length][d[0].length];
		for(int i=0; i<ret.length; i++){
			ret[i][0]= d[i][0];
			for(int j=1; j<ret[i].length; j++){
				ret[i][j] = ret[i][j-1]+d[i][j];
			}
		}
		return(ret);
	}

	/**
	 * Prefix sums down the first index of each column, with i walking columns and j walking rows;
	 * for example, column {1,2,3} becomes {1,3,6}.
	 */
	public static double[][] CumulY(double[][] d){ //每列独立做累积和
		double[][] ret = new double[d.length][d[0].length];

		for(int i=0; i<ret[0].length; i++){
			ret[0][i] = d[0][i];
			for(int j=1;j<ret.length;j++)
			ret[j][i] = ret[j-1][i]+d[j][i];
		}

		return(ret);
	}

	/**
	 * ret[i][j] is the total of every d[a][b] with a<=i and b<=j. The first column and first row
	 * are filled first so that the inner recurrence always finds its three neighbours ready.
	 */
	public static double[][] D2cumulative(double[][] d){
		double[][] ret= new double[d.length][d[0].length];

		ret[0][0] = d[0][0];

		for(int i=1; i<d.length; i++){
			ret[i][0] = ret[i-1][0]+d[i][0];
		}

		for(int i=1; i<d[0].length; i++){
			ret[0][i]= ret[0][i-1]+d[0][i];
		}

		for(int i=1; i<d.length; i++){
			for(int j=1; j<d[i].length; j++){
				// The block above plus the block to the left count the upper-left block twice, so
				// it is subtracted once. For d {{1,2},{3,4}}: ret[1][1]=3+4-1+4=10, the sum of all
				// four cells.
				ret[i][j] = ret[i-1][j]+ret[i][j-1]-ret[i-1][j-1]+d[i][j];
			}
		}
		return(ret);
	}

}
