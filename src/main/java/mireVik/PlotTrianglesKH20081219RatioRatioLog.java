/*
 * Draws every 2x3 table that shares the row 0 total and the three column totals of a given table
 * as a small parallelogram in SVG figures, coloured and shaded from p-values that SingleSNPtest4
 * returns for that table. main reads the table and a step size from the arguments and hands them
 * to plotTriangles2x3Param, while main2 runs a three-panel variant on a fixed table. Both routines
 * work in the same order. They open all writers, write SVG headers and the CrossTriangleXSilent
 * background, then walk the tables in one nested loop that appends a polygon per figure, a point
 * per ListPlot3D file, a log line and histogram data. Last they write footers and histograms. The
 * writer arrays are shared by that loop and by closeAll, which the finally block runs whether the
 * try block ends normally or by an exception.
 */
package mireVik;

import RenreDor.SingleSNPtest4;

import WelraVia.Fisher;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Holds only static routines and keeps no state between calls; each routine opens and closes its
 * own set of files.
 */
public class PlotTrianglesKH20081219RatioRatioLog {

	/**
	 * Expects at least seven integer arguments: args[0..2] become row 0 and args[3..5] row 1 of
	 * the table, args[6] is the step of the walk; a missing or non-numeric argument ends the run
	 * with an exception from the array access or Integer.parseInt.
	 */
	public static void main(String args[])throws IOException{
		// args 0, 1, 2, 3, 4, 5: obs, 6: skip

		double N = 1000;
		double p = 0.33;
		double q = 1 - p;
		double a = 0.09;
		double c = 0.49;
		double b = 1 - a - c;

		int skip = 1;
		int[][] t = {{Integer.parseInt( args[0] ),Integer.parseInt( args[1] ),Integer.parseInt( args[2] )},
				{Integer.parseInt( args[3] ),Integer.parseInt( args[4] ),Integer.parseInt( args[5] ) }};
		skip = Integer.parseInt( args[6] );
		// thres1 and thres2 bound the histogram cells written out; test1 = 0 and test2 = 1 pick
		// Ps[0] and Ps[1], so the main histogram uses log10(Ps[1]/Ps[0]).
		int thres1 = 0;
		int thres2 = 100;
		int test1 = 0;
		int test2 = 1;

		plotTriangles2x3Param(t,test1,test2,thres1,thres2,skip);
	}

	/**
	 * Same walk as plotTriangles2x3Param on the fixed table {{6,19,14},{26,77,58}}, with three
	 * single panels plus a combined fourth, drawthres of -30, and histogram summaries also printed
	 * to the console.
	 */
	public static void main2(String args[])throws IOException{
		int[][] t = {{6,19,14},{26,77,58}};
		CrossTriangleXSilent ct = CrossTriangleXSilent.MakeCrossTriangle(t); 

		double ratio = 1;
		double expscale = 20.0;
		int numfile = 4;
		int skip = 1;
		double drawthres = -30.0;

		// min, max and kizami go unchanged to both Histogram objects; dummydata is only the
		// constructor's data argument, and the per-table values arrive later through addData.
		double[] min = {-1.0,-30.0};
		double[] max = {10.0, 1.0};
		int[] kizami = {110,31};
		double[] dummydata = {0.0, 0.0, 0.0};
		Histogram hist = new Histogram(dummydata,min,max,kizami);
		Histogram histTrend = new Histogram(dummydata,min,max,kizami);

		BufferedWriter[] bw = new BufferedWriter[numfile];
		BufferedWriter[] bw2 = new BufferedWriter[1];
		BufferedWriter[] bw3 = new BufferedWriter[numfile];
		BufferedWriter[] bwhist = new BufferedWriter[1];

		// The prefix records the settings and then each of the six counts followed by "-", e.g.
		// "...6-19-14-26-77-58-", so runs with other tables or settings write to other files.
		String plotfile = "trianlePlot-" + "ratio-" + ratio + "expscale-" + expscale + "-skip-" + skip + "-drawthres-" + drawthres + "-";
		for(int i = 0; i< t.length; i++)
			for(int j = 0; j < t[i].length; j++)
				plotfile += t[i][j] + "-";


		// The four names are completed in place; index 3, "all", is the combined figure, which
		// gets the enlarged viewBox and a shifted copy of each single-panel polygon.
		String[] outfiles = {"df2ExLessThanAsymp", "TrexLessThanAsymp", "df2Ex", "all"};
		String[] listplotfiles = new String[numfile];
		for(int i = 0; i < numfile; i++){
			outfiles[i] = plotfile + outfiles[i] + ".svg"; 
			listplotfiles[i] = outfiles[i] + "listplot3d.txt";
		}

		String logfile = plotfile + "log.txt";
		// bw[i] receives the SVG and bw3[i] the matching ListPlot3D text, so one index links a
		// figure to its list file.
		for(int i = 0; i < bw.length; i++){
			bw[i] = new BufferedWriter( new FileWriter(outfiles[i])); 
			bw3[i] = new BufferedWriter( new FileWriter(listplotfiles[i]));
		}
		bw2[0] = new BufferedWriter( new FileWriter(logfile)); 
		String histfile = plotfile + "hist.txt";
		bwhist[0] = new BufferedWriter(new FileWriter(histfile));
		// The log starts with the two scale factors used for opacities, so the values that follow
		// can be read against the figures.
		String figurescale = "Psratio\t" + ratio + "\n" + "exPlogscale\t" + expscale + "\n";
		bw2[0].write(figurescale);
		// Each list file is one ListPlot3D expression: entries are appended inside the braces
		// during the walk and listplot3d2 closes it after the loop.
		String listplot3d1 = "ListPlot3D[{\n";
		String listplot3d2 = "}]\n";
		for(int i = 0; i < bw3.length; i++)
			bw3[i].write(listplot3d1);

		ct.Print2FileSVG();
		String stout = "";
		double width = 500.0;
		double height = 500.0;
		double[] viewbox = {-1.5, -1.5, 3.0, 3.0};
		// range is the largest of the three Cmarg entries; the viewBox is then a square from
		// -range to +range on both axes, centred on the origin.
		double range = Math.max(ct.Cmarg[0], ct.Cmarg[1]);
		range = Math.max(range, ct.Cmarg[2]);
		viewbox[0] = -range;
		viewbox[1] = -range;
		viewbox[2] = 2 * range;
		viewbox[3] = 2 * range;

		// The two edge vectors of one cell are scaled by skip so a cell spans one step of the
		// walk; with N = 200 and skip = 1, delta1 = (0.00577, 0) and delta2 = (0.00289, -0.005).
		double[] delta1 = {(2)/(Math.sqrt(3)*ct.N)*skip, 0.0};//Pである+P1の方向ベクトル
		double[] delta2 = {1.0/(Math.sqrt(3)*ct.N)*skip, -1.0/ct.N*skip};//Q+P1ベクトル

		// one horizontal offset per panel of the combined "all" figure
		double[] shifts = {0.0, range, 2 * range};

		try{
			String st;
			String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			header +="<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			// headerAll widens the viewBox width and height by the largest shift so the last
			// shifted panel stays inside; with three panels that is 2*range + 2*range = 4*range.
			// header is used by the single-panel files.
			String headerAll = header + "<svg width=\"" + width + "\" height=\"" + height + "\" viewBox=\"" + viewbox[0] + " " + viewbox[1] + " " + (viewbox[2] + shifts[shifts.length - 1]) + " " + (viewbox[3] + shifts[shifts.length - 1]) + "\" " + "xmlns=\"http://www.w3.org/2000/svg\">\n";
			header += "<svg width=\"" + width + "\" height=\"" + height + "\" viewBox=\"" + viewbox[0] + " " + viewbox[1] + " " + viewbox[2] + " " + viewbox[3] + "\" " + "xmlns=\"http://www.w3.org/2000/svg\">\n";

			String footer = "</svg>\n";

			// The background is written right after each header, so every cell polygon written
			// later is drawn on top of it.
			String trianglesPQSt = ct.StringTrianglePQOnly();
			for(int i = 0; i < bw.length; i++){
				bw[i].write(i == bw.length - 1 ? headerAll : header);
				bw[i].write(trianglesPQSt);
			}

			// trex is computed once for the observed table t, not per enumerated table; its rows
			// are picked by T below.
			double[][] trex = TreX0528.TreXAll(t);

			// sl is built once and passed to every p-value call in the loop; the cast binds before
			// the multiplication, so the argument is (int) ct.N times two.
			double[] sl = Fisher.serialLogfact((int) ct.N * 2);

			// Results are read back by test number (Ps[testTypes[k]], Ps[9], Ps[10], Ps[18]), not
			// by position in this list.
			int[] testTypes = {0,1,2,3,4,5,6,7,8,9,10,18};

			// first stays true until the first drawn table so no list file starts with a comma;
			// the flag is shared, so all list files get their first entry from the same table.
			boolean first = true;

			// walk all tables with the observed margins, stepping by skip
			for(int i = 0; i <= ct.N; i+= skip)
				for(int j =0; j <= (ct.N - i); j+= skip){
					// i and j fix the first two cells of row 0; the other four cells follow from
					// the row 0 total and the three column totals of t, so each candidate keeps
					// those margins.
					int[][] tmp = new int[2][3];
					tmp[0][0] = i;
					tmp[0][1] = j;
					// zero stays true only when all four derived cells are non-negative, and the
					// nested checks stop at the first negative one. With t =
					// {{6,19,14},{26,77,58}}: i = 0, j = 0 gives {{0,0,39},{32,96,33}}, which is
					// kept; i = 33, j = 0 gives tmp[0][2] = 6 but tmp[1][0] = 32 - 33 = -1, so the
					// table is skipped.
					boolean zero = true;
					tmp[0][2] = t[0][0] + t[0][1] + t[0][2] - i - j;
					if(tmp[0][2] < 0){
						zero = false;
					}else{
						tmp[1][0] = t[0][0] + t[1][0] - tmp[0][0]; 
						if(tmp[1][0] < 0){
							zero = false;
						}else{
							tmp[1][1] = t[0][1] + t[1][1] - tmp[0][1]; 
							if(tmp[1][1] < 0){
								zero = false;
							}else{
								tmp[1][2] = t[0][2] + t[1][2] - tmp[0][2]; 
								if(tmp[1][2] < 0){
									zero = false;
								}
							}
						}
					}

					if(zero){
						int[] TestTypesChi2Only = {1};

						// A call with only test 1 filters tables before the full test set and the
						// per-table CrossTriangleXSilent are built; with drawthres = -30 a table
						// is drawn only when Ps[1] exceeds 1e-30.
						double[] Chi2Only = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp,sl,TestTypesChi2Only);
						if(Chi2Only[1] > Math.pow(10,drawthres)){

							CrossTriangleXSilent tmpct = CrossTriangleXSilent.MakeCrossTriangle(tmp);

							double[] Ps = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp,sl,testTypes);

							String polygon1 = "<polygon points=";

							String[] opacitySts;
							String[] opacityStsA; 
							String neglogSt;
							String polygon2;
							String polygon2A;
							String polygon3;
							String triangle;
							String triangleAll1;
							String triangleAll2;
							String triangleAll3;
							String listst;
							String logst;
							double[] opacities,opacitiesA,point1,point2,point3,point4,listplotvalues;
							double neglog;
							double[][] point1shifts,point2shifts,point3shifts,point4shifts; 
							int T;

							// T = 2*tmp[0][0] + tmp[0][1] selects this table's trex row for the
							// list values and the log, e.g. tmp[0][0] = 3, tmp[0][1] = 5 gives T =
							// 11.
							T = tmp[0][0] * 2 + tmp[0][1];
							// Entry 0 is the relative gap |Ps[1]-Ps[0]|/Ps[0], e.g. 0.012 against
							// 0.010 gives 0.2; entry 1 divides the gap between Ps[9] and Ps[10] by
							// trex[T][1]; both are divided by ratio, which is 1 here.
							opacitiesA = new double[]{
									Math.abs(Ps[1] - Ps[0]) / Ps[0] / ratio,
									Math.abs(Ps[9] - Ps[10]) / trex[T][1] / ratio,
									-Math.log10(Ps[0]) / expscale
							};
							opacities = new double[]{
									(Ps[0] - Ps[0]) * 100, 
									(Ps[10] - Ps[9]) * 100, 
									-Math.log10(Ps[0]) / expscale
							};
							// Unlike the opacities, these keep the sign of each difference, so the
							// 3D plots show its direction; entry k goes to list file k.
							listplotvalues = new double[]{
									(Ps[1] - Ps[0]) / Ps[0] / ratio,
									(Ps[9] - Ps[10]) / trex[T][1] / ratio,
									-Math.log10(Ps[0]) / expscale
							};

							neglog =  Ps[1] / Ps[0] / 10;

							opacitySts = new String[opacities.length];
							opacityStsA = new String[opacitiesA.length];
							for(int k = 0; k < opacitySts.length; k++){
								opacitySts[k] = "" + opacities[k];
								opacityStsA[k] = "" + opacitiesA[k];
							}
							neglogSt = "" + neglog;
							polygon2 = " stroke-width=\"0.01\" stroke=\"black\" fill = \"green\" opacity=\"";
							polygon2A = " stroke-width=\"0.01\" stroke=\"black\" fill = \"red\" opacity=\"";
							polygon3 = "\"/>\n";
							triangle = "\"";
							triangleAll1 = "\"";
							triangleAll2 = "\"";
							triangleAll3 = "\"";

							// The cell is a parallelogram anchored at this table's observed
							// coordinate; its points are written in the order 1, 2, 4, 3 so the
							// outline runs round the shape instead of crossing its diagonal.
							point1 = new double[]{tmpct.obsCoord[0], tmpct.obsCoord[1]};
							point2 = new double[]{point1[0] + delta1[0], point1[1] + delta1[1]};
							point3 = new double[]{point1[0] + delta2[0], point1[1] + delta2[1]};
							point4 = new double[]{point1[0] + delta1[0] + delta2[0], point1[1] + delta1[1] + delta2[1]};
							point1shifts = new double[shifts.length][point1.length];
							point2shifts = new double[shifts.length][point2.length];
							point3shifts = new double[shifts.length][point3.length];
							point4shifts = new double[shifts.length][point4.length];
							// Each shift is added to both x and y, so each copy in the combined
							// figure sits diagonally offset from the previous one by range.
							for(int k = 0; k < point1shifts.length; k++)
								for(int l = 0; l < point1shifts[k].length; l++)
									point1shifts[k][l] = point1[l] + shifts[k];
							for(int k = 0; k < point2shifts.length; k++)
								for(int l = 0; l < point2shifts[k].length; l++)
									point2shifts[k][l] = point2[l] + shifts[k];
							for(int k = 0; k < point3shifts.length; k++)
								for(int l = 0; l < point3shifts[k].length; l++)
									point3shifts[k][l] = point3[l] + shifts[k];
							for(int k = 0; k < point4shifts.length; k++)
								for(int l = 0; l < point4shifts[k].length; l++)
									point4shifts[k][l] = point4[l] + shifts[k];

							triangle += point1[0] + "," + point1[1] + " " + point2[0] + "," + point2[1] + " " + point4[0] + "," + point4[1] + " " + point3[0] + "," + point3[1];
							triangleAll1 += point1shifts[0][0] + "," + point1shifts[0][1] + " " + point2shifts[0][0] + "," + point2shifts[0][1] + " " + point4shifts[0][0] + "," + point4shifts[0][1] + " " + point3shifts[0][0] + "," + point3shifts[0][1];
							triangleAll2 += point1shifts[1][0] + "," + point1shifts[1][1] + " " + point2shifts[1][0] + "," + point2shifts[1][1] + " " + point4shifts[1][0] + "," + point4shifts[1][1] + " " + point3shifts[1][0] + "," + point3shifts[1][1];
							triangleAll3 += point1shifts[2][0] + "," + point1shifts[2][1] + " " + point2shifts[2][0] + "," + point2shifts[2][1] + " " + point4shifts[2][0] + "," + point4shifts[2][1] + " " + point3shifts[2][0] + "," + point3shifts[2][1];
							triangle += "\"";
							triangleAll1 += "\"";
							triangleAll2 += "\"";
							triangleAll3 += "\"";

							// Panels 0 and 1 are green when the first compared p-value is at least
							// the second and the second is non-zero, otherwise red. Panel 2 is
							// always green, shaded by -log10(Ps[0])/expscale, e.g. Ps[0] = 1e-10
							// with expscale 20 gives 0.5. Panel k's polygon also goes to bw[3] at
							// shift k.
							for(int k = 0; k < bw.length; k++ ){
								if(k == 0){
									if(Ps[0] >= Ps[1] && Ps[1] != 0){
										st = polygon1 + triangle + polygon2 + opacityStsA[k] + polygon3;
										bw[k].write(st);

										st = polygon1 + triangleAll1 + polygon2 + opacityStsA[k] + polygon3;
										bw[3].write(st);
									}else{
										st = polygon1 + triangle + polygon2A + opacityStsA[k] + polygon3;
										bw[k].write(st);

										st = polygon1 + triangleAll1 + polygon2A + opacityStsA[k] + polygon3;
										bw[3].write(st);
									}
								}else if(k == 1){
									if(Ps[10] >= Ps[9] && Ps[9] != 0){
										st = polygon1 + triangle + polygon2 + opacityStsA[k] + polygon3;
										bw[k].write(st);

										st = polygon1 + triangleAll2 + polygon2 + opacityStsA[k] + polygon3;
										bw[3].write(st);
									}else{
										st = polygon1 + triangle + polygon2A + opacityStsA[k] + polygon3;
										bw[k].write(st);

										st = polygon1 + triangleAll2 + polygon2A + opacityStsA[k] + polygon3;
										bw[3].write(st);
									}
								}else if(k == 2){
									st = polygon1 + triangle + polygon2 + opacitySts[k] + polygon3;
									bw[k].write(st);

									st = polygon1 + triangleAll3 + polygon2 + opacitySts[k] + polygon3;
									bw[3].write(st);
								}
								// Only list files 0 to 2 get entries; list file 3 holds just the
								// opening and closing text.
								if(k <= 2){
									listst = (first ? "" : ",") + "{" + point1[0] + "," + point1[1] + "," + listplotvalues[k] + "}";
									bw3[k].write(listst);
								}
							}
							first = false;

							// Each log line is tab-separated: the six cells, the twelve p-values
							// in testTypes order, the tmpct observation text, then the trex row,
							// ended by a newline.
							for(int k = 0; k < tmp.length; k++)
								for(int l = 0; l < tmp[k].length; l++){
									logst = tmp[k][l] + "\t";
									bw2[0].write(logst);
								}

							for(int k = 0; k < testTypes.length; k++){
								logst = Ps[testTypes[k]] + "\t";
								bw2[0].write(logst);
							}
							stout = tmpct.StringObs("\t","\t");
							bw2[0].write(stout);

							for(int k = 0; k < trex[T].length; k++){
								logst = trex[T][k] + "\t";
								bw2[0].write(logst);
							}

							bw2[0].write("\n");
							// Per table, the main histogram gets log10 of the second p-value over
							// the first, log10 of the first, and Ps[18]; the trend histogram does
							// the same with Ps[9] and Ps[10].
							double[] histdata = new double[]{
									Math.log10(Ps[1] / Ps[0]),
									Math.log10(Ps[0]), 
									Ps[18]
							};
							double[] histTrendData = new double[]{
									Math.log10(Ps[9] / Ps[10]),
									Math.log10(Ps[10]), 
									Ps[18]
							};
							hist.addData(histdata);
							histTrend.addData(histTrendData);
						}

					}
				}

			// The StringExp text is written after all cells, so it lies on top of them, and the
			// footer then ends each SVG.
			st = ct.StringExp();
			for(int i = 0; i < bw.length; i++){
				bw[i].write(st);
				bw[i].write(footer);
				bw[i].close();
				bw3[i].write(listplot3d2);
				bw3[i].close();
			}
			bw2[0].close();

			// Cumul1DHist has to run before cumul1 is printed or read; both histograms go into one
			// file, separated by the text trend.
			hist.Cumul1DHist();
			histTrend.Cumul1DHist();
			hist.Print();
			System.out.println();
			hist.Print2File(bwhist[0]);
			bwhist[0].write("trend");
			histTrend.Print2File(bwhist[0]);
			for(int i = 0; i < bwhist.length; i++)
				bwhist[i].close();
			System.out.println("(ExactDf2-chi2Df2)>ExactDf2/10\t" + hist.cumul1[9]);
			double tmpcumul = 1 - hist.cumul1[10];
			System.out.println("-(ExactDf2-chi2Df2)>ExactDf2/10\t" + tmpcumul);
			System.out.println("(ExactTrend-chi2Trend)>ExactTrend/10\t" + histTrend.cumul1[9]);
			tmpcumul = 1 - histTrend.cumul1[10];
			System.out.println("-(ExactTrend-chi2Trend)>ExactTrend/10\t" + tmpcumul);

		}catch(Exception e){
			// The exception is printed and rethrown wrapped in an IOException to fit the throws
			// clause; the finally block then closes every writer, and closing an already closed
			// BufferedWriter has no effect.
			System.out.println(e);
			throw new IOException(e);
		}finally{
			closeAll(bw);
			closeAll(bw3);
			closeAll(bw2);
			closeAll(bwhist);
		}
	}


	/**
	 * Used by main with five single panels and a combined sixth. test1 and test2 choose the
	 * p-values of the main histogram, thres1..thres2 limit the histogram cells written, and
	 * skipInput is the step of the walk. t must be at least 2x3, since the walk reads t[0][0..2]
	 * and t[1][0..2].
	 */
	public static void plotTriangles2x3Param(int[][] t, int test1, int test2, int thres1, int thres2, int skipInput)throws IOException{
		CrossTriangleXSilent ct = CrossTriangleXSilent.MakeCrossTriangle(t); 

		double ratio = 1;
		double expscale = 20;
		int numfile = 6;
		int skip = skipInput;
		// Math.pow(10, -1000) underflows to 0.0, so the filter below keeps any table whose Ps[1]
		// is greater than zero.
		double drawthres = -1000.0;
		// ratioLN multiplies the log-ratio opacities and is part of the file names.
		double ratioLN = 1.0;
		double[] min = {-1.0,-30.0};
		double[] max = {10.0, 1.0};
		int[] kizami = {110,31};
		double[] dummydata = {0.0, 0.0, 0.0};
		Histogram hist = new Histogram(dummydata,min,max,kizami);
		Histogram histTrend = new Histogram(dummydata,min,max,kizami);

		BufferedWriter[] bw = new BufferedWriter[numfile];
		BufferedWriter[] bw2 = new BufferedWriter[1];
		BufferedWriter[] bw3 = new BufferedWriter[numfile];
		BufferedWriter[] bwhist = new BufferedWriter[1];

		String plotfile = "ratioLN-" + ratioLN + "expscale-" + expscale + "-skip-" + skip + "-drawthres-" + drawthres;
		for(int i = 0; i< t.length; i++)
			for(int j = 0; j < t[i].length; j++)
				plotfile += t[i][j] + "-";


		// Index 5, "all", is the combined figure: it gets headerAll and a shifted copy of each
		// polygon from panels 0 to 4.
		String[] outfiles = {"p(ex)_vs_p(chi2)ratio", "p(Trex)_vs_p(Trend)ratio", "df2p(ex)", "q(ex)_vs_q(chi2)ratio", "pratio_vs_qratio", "all"};
		String[] listplotfiles = new String[numfile];
		for(int i = 0; i < numfile; i++){
			// Here the figure name comes first and the parameter text after it; each list file
			// name appends listplot3d.txt to the whole .svg name.
			outfiles[i] = outfiles[i] + plotfile + ".svg";
			listplotfiles[i] = outfiles[i] + "listplot3d.txt";
		}

		String logfile = plotfile + "log.txt";
		for(int i = 0; i < bw.length; i++){
			bw[i] = new BufferedWriter( new FileWriter(outfiles[i])); 
			bw3[i] = new BufferedWriter( new FileWriter(listplotfiles[i]));
		}
		bw2[0] = new BufferedWriter( new FileWriter(logfile)); 
		String histfile = plotfile + "hist.txt";
		bwhist[0] = new BufferedWriter(new FileWriter(histfile));
		String figurescale = "Psratio\t" + ratio + "\n" + "exPlogscale\t" + expscale + "\n";
		bw2[0].write(figurescale);
		String listplot3d1 = "ListPlot3D[{\n";
		String listplot3d2 = "}]\n";
		for(int i = 0; i < bw3.length; i++)
			bw3[i].write(listplot3d1);

		ct.Print2FileSVG();
		String stout = "";
		double width = 500.0;
		double height = 500.0;
		double[] viewbox = {-1.5, -1.5, 3.0, 3.0};
		double range = Math.max(ct.Cmarg[0], ct.Cmarg[1]);
		range = Math.max(range, ct.Cmarg[2]);
		viewbox[0] = -range;
		viewbox[1] = -range;
		viewbox[2] = 2 * range;
		viewbox[3] = 2 * range;

		double[] delta1 = {(2)/(Math.sqrt(3)*ct.N)*skip, 0.0};//Pである+P1の方向ベクトル
		double[] delta2 = {1.0/(Math.sqrt(3)*ct.N)*skip, -1.0/ct.N*skip};//Q+P1ベクトル

		// one horizontal offset per panel of the combined "all" figure
		double[] shifts = {0.0, range, 2 * range, 3 * range, 4 * range};

		// Any exception in this block is printed and passed on to the caller. The writers are
		// closed in the finally block, so buffered output still reaches the files.
		try{
			String st;
			String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			header +="<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			// With five panels the largest shift is 4*range, so the combined viewBox starts at
			// -range and is 6*range wide and high.
			String headerAll = header + "<svg width=\"" + width + "\" height=\"" + height + "\" viewBox=\"" + viewbox[0] + " " + viewbox[1] + " " + (viewbox[2] + shifts[shifts.length - 1]) + " " + (viewbox[3] + shifts[shifts.length - 1]) + "\" " + "xmlns=\"http://www.w3.org/2000/svg\">\n";
			header += "<svg width=\"" + width + "\" height=\"" + height + "\" viewBox=\"" + viewbox[0] + " " + viewbox[1] + " " + viewbox[2] + " " + viewbox[3] + "\" " + "xmlns=\"http://www.w3.org/2000/svg\">\n";

			String footer = "</svg>\n";

			String trianglesPQSt = ct.StringTrianglePQOnly();
			for(int i = 0; i < bw.length; i++){
				bw[i].write(i == bw.length - 1 ? headerAll : header);
				bw[i].write(trianglesPQSt);
			}

			// As in main2, trex is computed once for t and indexed per table by T.
			double[][] trex = TreX0528.TreXAll(t);

			double[] sl = Fisher.serialLogfact((int) ct.N * 2);

			// Results are read back by test number, so Ps[18] is the result of test 18.
			int[] testTypes = {0,1,2,3,4,5,6,7,8,9,10,18};

			boolean first = true;

			// walk all tables with the observed margins, stepping by skip
			for(int i = 0; i <= ct.N; i+= skip)
				for(int j =0; j <= (ct.N - i); j+= skip){
					// Same margin-keeping walk as main2; only tables with all six cells
					// non-negative reach the drawing code.
					int[][] tmp = new int[2][3];
					tmp[0][0] = i;
					tmp[0][1] = j;
					boolean zero = true;
					tmp[0][2] = t[0][0] + t[0][1] + t[0][2] - i - j;
					if(tmp[0][2] < 0){
						zero = false;
					}else{
						tmp[1][0] = t[0][0] + t[1][0] - tmp[0][0]; 
						if(tmp[1][0] < 0){
							zero = false;
						}else{
							tmp[1][1] = t[0][1] + t[1][1] - tmp[0][1]; 
							if(tmp[1][1] < 0){
								zero = false;
							}else{
								tmp[1][2] = t[0][2] + t[1][2] - tmp[0][2]; 
								if(tmp[1][2] < 0){
									zero = false;
								}
							}
						}
					}

					if(zero){
						int[] TestTypesChi2Only = {1};
						// Single-test filter; with drawthres = -1000 it drops only tables whose
						// Ps[1] is zero or negative.
						double[] Chi2Only = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp,sl,TestTypesChi2Only);
						if(Chi2Only[1] > Math.pow(10,drawthres)){

							CrossTriangleXSilent tmpct = CrossTriangleXSilent.MakeCrossTriangle(tmp);

							double[] Ps = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp,sl,testTypes);

							// The counts are copied to double for PrRatioChiPrExPr; its result
							// ratioPr drives panel 3 and, divided into Ps[0]/Ps[1], panel 4.
							double[][] tmpDouble = new double[tmp.length][tmp[0].length];
							for(int k=0;k<tmpDouble.length;k++)
								for(int l=0;l<tmpDouble[k].length;l++)
									tmpDouble[k][l] = tmp[k][l];

							double ratioPr =  CrossTriangleXSilent.PrRatioChiPrExPr(tmpDouble,2);

							String polygon1 = "<polygon points=";

							String[] opacitySts;
							String[] opacityStsA; 
							String neglogSt;
							String polygon2;
							String polygon2A;
							String polygon3;
							String triangle;
							String triangleAll1;
							String triangleAll2;
							String triangleAll3;
							String triangleAll4;
							String triangleAll5;
							String listst;
							String logst;
							double[] opacities,opacitiesA,point1,point2,point3,point4,listplotvalues;
							double neglog,ratioRatio;
							double[][] point1shifts,point2shifts,point3shifts,point4shifts; 
							int T;

							T = tmp[0][0] * 2 + tmp[0][1];
							// ratioRatio only goes to the log, e.g. Ps[0] = 0.02, Ps[1] = 0.01 and
							// ratioPr = 2 give |1 - 1| = 0.
							ratioRatio = Math.abs(Ps[0] / Ps[1] / ratioPr - 1) / ratio; 
							opacities = new double[]{
									(Ps[0] - Ps[0]) * 100, 
									(Ps[10] - Ps[9]) * 100, 
									-Math.log10(Ps[0]) / expscale,
									Math.abs(ratioPr - 1) / ratio, 
									Math.abs(Ps[0] / Ps[1] / ratioPr - 1) / ratio
							};

							// Panels 0, 1, 3 and 4 use the absolute base-10 log of a ratio times
							// ratioLN, so a factor of 10 either way gives 1.0 and equal values
							// give 0; the colour shows the direction.
							opacitiesA = new double[]{Math.abs(Math.log10(Ps[1] / Ps[0])) * ratioLN,
									Math.abs(Math.log10(Ps[9] / Ps[10])) * ratioLN,
									-Math.log10(Ps[0]) / expscale,
									Math.abs(Math.log10(ratioPr) * ratioLN),
									Math.abs(Math.log10(Ps[0] / Ps[1] / ratioPr)) * ratioLN,
							};
							// Entries 0 to 4 feed list files 0 to 4; entries 3 and 4 are distances
							// of ratioPr and of Ps[0]/Ps[1]/ratioPr from 1.
							listplotvalues = new double[]{
									(Ps[1] - Ps[0]) / Ps[0] / ratio,
									(Ps[9] - Ps[10]) / trex[T][1] / ratio,
									-Math.log10(Ps[0]) / expscale,
									Math.abs(ratioPr - 1) / ratio,
									Math.abs(Ps[0] / Ps[1] / ratioPr - 1) / ratio
							};

							neglog =  Ps[1] / Ps[0] / 10;

							opacitySts = new String[opacities.length];
							opacityStsA = new String[opacitiesA.length];
							for(int k = 0; k < opacitySts.length; k++){
								opacitySts[k] = "" + opacities[k];
								opacityStsA[k] = "" + opacitiesA[k];
							}
							neglogSt = "" + neglog;
							polygon2 = " stroke-width=\"0.01\" stroke=\"black\" fill = \"green\" opacity=\"";
							polygon2A = " stroke-width=\"0.01\" stroke=\"black\" fill = \"red\" opacity=\"";
							polygon3 = "\"/>\n";
							triangle = "\"";
							triangleAll1 = "\"";
							triangleAll2 = "\"";
							triangleAll3 = "\"";
							triangleAll4 = "\"";
							triangleAll5 = "\"";

							// Same parallelogram as in main2, with points written in the order 1,
							// 2, 4, 3.
							point1 = new double[]{tmpct.obsCoord[0], tmpct.obsCoord[1]};
							point2 = new double[]{point1[0] + delta1[0], point1[1] + delta1[1]};
							point3 = new double[]{point1[0] + delta2[0], point1[1] + delta2[1]};
							point4 = new double[]{point1[0] + delta1[0] + delta2[0], point1[1] + delta1[1] + delta2[1]};
							point1shifts = new double[shifts.length][point1.length];
							point2shifts = new double[shifts.length][point2.length];
							point3shifts = new double[shifts.length][point3.length];
							point4shifts = new double[shifts.length][point4.length];
							// Five shifted copies, one per single panel, each offset by range on
							// both axes from the previous one.
							for(int k = 0; k < point1shifts.length; k++)
								for(int l = 0; l < point1shifts[k].length; l++)
									point1shifts[k][l] = point1[l] + shifts[k];
							for(int k = 0; k < point2shifts.length; k++)
								for(int l = 0; l < point2shifts[k].length; l++)
									point2shifts[k][l] = point2[l] + shifts[k];
							for(int k = 0; k < point3shifts.length; k++)
								for(int l = 0; l < point3shifts[k].length; l++)
									point3shifts[k][l] = point3[l] + shifts[k];
							for(int k = 0; k < point4shifts.length; k++)
								for(int l = 0; l < point4shifts[k].length; l++)
									point4shifts[k][l] = point4[l] + shifts[k];

							triangle += point1[0] + "," + point1[1] + " " + point2[0] + "," + point2[1] + " " + point4[0] + "," + point4[1] + " " + point3[0] + "," + point3[1];
							triangleAll1 += point1shifts[0][0] + "," + point1shifts[0][1] + " " + point2shifts[0][0] + "," + point2shifts[0][1] + " " + point4shifts[0][0] + "," + point4shifts[0][1] + " " + point3shifts[0][0] + "," + point3shifts[0][1];
							triangleAll2 += point1shifts[1][0] + "," + point1shifts[1][1] + " " + point2shifts[1][0] + "," + point2shifts[1][1] + " " + point4shifts[1][0] + "," + point4shifts[1][1] + " " + point3shifts[1][0] + "," + point3shifts[1][1];
							triangleAll3 += point1shifts[2][0] + "," + point1shifts[2][1] + " " + point2shifts[2][0] + "," + point2shifts[2][1] + " " + point4shifts[2][0] + "," + point4shifts[2][1] + " " + point3shifts[2][0] + "," + point3shifts[2][1];
							triangleAll4 += point1shifts[3][0] + "," + point1shifts[3][1] + " " + point2shifts[3][0] + "," + point2shifts[3][1] + " " + point4shifts[3][0] + "," + point4shifts[3][1] + " " + point3shifts[3][0] + "," + point3shifts[3][1];
							triangleAll5 += point1shifts[4][0] + "," + point1shifts[4][1] + " " + point2shifts[4][0] + "," + point2shifts[4][1] + " " + point4shifts[4][0] + "," + point4shifts[4][1] + " " + point3shifts[4][0] + "," + point3shifts[4][1];
							triangle += "\"";
							triangleAll1 += "\"";
							triangleAll2 += "\"";
							triangleAll3 += "\"";
							triangleAll4 += "\"";
							triangleAll5 += "\"";

							// Panel 0 compares Ps[0] with Ps[1], panel 1 compares Ps[10] with
							// Ps[9], and panel 3 compares ratioPr with 1. Each is green in the
							// at-least case and red otherwise; panels 0 and 1 also turn red when
							// the second value is zero. Panel 2 is always green. Panel k's polygon
							// also goes to bw[5] at shift k.
							for(int k = 0; k < bw.length; k++ ){
								if(k == 0){
									if(Ps[0] >= Ps[1] && Ps[1] != 0){
										st = polygon1 + triangle + polygon2 + opacityStsA[k] + polygon3;
										bw[k].write(st);

										st = polygon1 + triangleAll1 + polygon2 + opacityStsA[k] + polygon3;
										bw[5].write(st);
									}else{
										st = polygon1 + triangle + polygon2A + opacityStsA[k] + polygon3;
										bw[k].write(st);

										st = polygon1 + triangleAll1 + polygon2A + opacityStsA[k] + polygon3;
										bw[5].write(st);
									}
								}else if(k == 1){
									if(Ps[10] >= Ps[9] && Ps[9] != 0){
										st = polygon1 + triangle + polygon2 + opacityStsA[k] + polygon3;
										bw[k].write(st);

										st = polygon1 + triangleAll2 + polygon2 + opacityStsA[k] + polygon3;
										bw[5].write(st);
									}else{
										st = polygon1 + triangle + polygon2A + opacityStsA[k] + polygon3;
										bw[k].write(st);

										st = polygon1 + triangleAll2 + polygon2A + opacityStsA[k] + polygon3;
										bw[5].write(st);
									}
								}else if(k == 2){
									st = polygon1 + triangle + polygon2 + opacitySts[k] + polygon3;
									bw[k].write(st);

									st = polygon1 + triangleAll3 + polygon2 + opacitySts[k] + polygon3;
									bw[5].write(st);
								}else if(k == 3){
									if(ratioPr >= 1){
										st = polygon1 + triangle + polygon2 + opacityStsA[k] + polygon3;
										bw[k].write(st);

										st = polygon1 + triangleAll4 + polygon2 + opacityStsA[k] + polygon3;
										bw[5].write(st);
									}else{
										st = polygon1 + triangle + polygon2A + opacityStsA[k] + polygon3;
										bw[k].write(st);

										st = polygon1 + triangleAll4 + polygon2A + opacityStsA[k] + polygon3;
										bw[5].write(st);
									}
								}else if(k == 4){
									// It is green when Ps[0]/Ps[1]/ratioPr is at least 1, as
									// panel 3 is for ratioPr.
									if(Ps[0] / Ps[1] / ratioPr >= 1){
										st = polygon1 + triangle + polygon2 + opacityStsA[k] + polygon3;
										bw[k].write(st);

										st = polygon1 + triangleAll5 + polygon2 + opacityStsA[k] + polygon3;
										bw[5].write(st);
									}else{
										st = polygon1 + triangle + polygon2A + opacityStsA[k] + polygon3;
										bw[k].write(st);
										st = polygon1 + triangleAll5 + polygon2A + opacityStsA[k] + polygon3;
										bw[5].write(st);
									}
								}
								// k <= 4 covers every single panel, so list file 5 holds only the
								// opening and closing text.
								if(k <= 4){
									listst = (first ? "" : ",") + "{" + point1[0] + "," + point1[1] + "," + listplotvalues[k] + "}";
									bw3[k].write(listst);
								}
							}
							first = false;

							// Each log line holds the six cells, the twelve p-values, chidf2,
							// chidf2corr, ratioPr, ratioRatio, the observation text and the trex
							// row.
							for(int k = 0; k < tmp.length; k++)
								for(int l = 0; l < tmp[k].length; l++){
									logst = tmp[k][l] + "\t";
									bw2[0].write(logst);
								}

							for(int k = 0; k < testTypes.length; k++){
								logst = Ps[testTypes[k]] + "\t";
								bw2[0].write(logst);
							}
							logst = tmpct.chidf2 + "\t" + tmpct.chidf2corr  + "\t" + ratioPr + "\t" + ratioRatio + "\t";
							bw2[0].write(logst);
							stout = tmpct.StringObs("\t","\t");
							bw2[0].write(stout);

							for(int k = 0; k < trex[T].length; k++){
								logst = trex[T][k] + "\t";
								bw2[0].write(logst);
							}

							bw2[0].write("\n");
							double histdata[];

							// With main's test1 = 0 and test2 = 1 this is log10(Ps[1]/Ps[0]), the
							// same input as in main2.
							histdata = new double[]{
									Math.log10(Ps[test2]/Ps[test1]), 
									Math.log10(Ps[test1]), 
									Ps[18]
							};
							double[] histTrendData = new double[]{
									Math.log10(Ps[9]/Ps[10]), 
									Math.log10(Ps[10]), 
									Ps[18]
							};
							hist.addData(histdata);
							histTrend.addData(histTrendData);
						}

					}
				}

			// The StringExp text goes on top of all cells before each footer; each list file is
			// then closed with listplot3d2.
			st = ct.StringExp();
			for(int i = 0; i < bw.length; i++){
				bw[i].write(st);
				bw[i].write(footer);
				bw[i].close();
				bw3[i].write(listplot3d2);
				bw3[i].close();
			}
			bw2[0].close();

			// Both histograms are made cumulative first; Print2FileThres then writes the cells
			// from thres1 to thres2, the trend one after the text trend.
			hist.Cumul1DHist();
			histTrend.Cumul1DHist();
			hist.Print2FileThres(bwhist[0],thres1,thres2);
			bwhist[0].write("trend");
			histTrend.Print2FileThres(bwhist[0],thres1,thres2);
			for(int i = 0; i < bwhist.length; i++)
				bwhist[i].close();
			for(int i = thres1; i<= thres2; i++){
				double tmpcumul = hist.cumul1[i];
			}
			for(int i = thres1; i <= thres2; i++){
				double tmpcumul = histTrend.cumul1[i];
			}

		}catch(Exception e){
			// Printed and rethrown as an IOException; the finally block still closes every writer.
			System.out.println(e);
			throw new IOException(e);
		}finally{
			closeAll(bw);
			closeAll(bw3);
			closeAll(bw2);
			closeAll(bwhist);
		}
	}

	/**
	 * Skips null slots and ignores a failing close so the remaining writers are still closed; on
	 * the normal path it closes writers already closed, and a second close has no effect.
	 */
	private static void closeAll(BufferedWriter[] ws){
		for(int i = 0; i < ws.length; i++)
			if(ws[i] != null)
				try{ ws[i].close(); }catch(IOException e){}
	}

}
