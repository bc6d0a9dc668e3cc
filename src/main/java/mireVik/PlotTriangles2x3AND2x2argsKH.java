/*
 * Enumerates every 2x3 count table that has the same row and column totals as an input table, and
 * computes a set of test P-values for each one with SingleSNPtest4. Each such table is drawn as a
 * small parallelogram at its CrossTriangleX coordinate in several SVG files: one file per
 * comparison, plus a combined file. plotTriangles2x3Param does this work. Beside the SVGs it
 * writes ListPlot3D point lists, a tab-separated log with one row per drawn table, and a histogram
 * file. main calls it for the table given as arguments, then again for a two-column collapse of
 * that table; main2 is a fixed-table variant with three panels. Every output file goes to the
 * working directory, named from the plot constants and the table cells.
 */
package mireVik;

import RenreDor.SingleSNPtest4;

import WelraVia.Fisher;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Has only static methods and keeps no state between calls; each call opens and closes its own
 * writers.
 */
public class PlotTriangles2x3AND2x2argsKH {


	/**
	 * t must be 2 rows of 3 counts. test1 and test2 are indices into the P-value array and choose
	 * the ratio fed to the first histogram. thres1..thres2 is the inclusive range of cumulative
	 * bins written and printed. skip is the enumeration step and also scales the drawn cell. Any
	 * exception is rethrown as IOException after every writer has been closed.
	 */
	public static void plotTriangles2x3Param(int[][] t, int test1, int test2, int thres1, int thres2, int skip_) throws IOException{
		System.out.print("test1\t"+test1+"\n");
		System.out.print("test2\t"+test2+"\n");
		System.out.print("thres1\t"+thres1+"\n");
		System.out.print("thres2\t"+thres2+"\n");
		for(int i=0;i<t.length;i++){
			for(int j=0;j<t[i].length;j++){
				System.out.print(t[i][j]+"\t");
			}
		}
		System.out.println();
		// ct describes the input table: its N bounds the enumeration and sizes each cell, and its
		// Cmarg values set the drawing range.
		CrossTriangleX ct = CrossTriangleX.MakeCrossTriangle(t);
		System.out.println("ctN="+ct.N);
		//t 2x3

		double ratio = 1.0;
		double expscale = 20.0;
		int numfile = 6;
		int skip=skip_;
		// Math.pow(10.0,-1000) underflows to 0.0, so the draw filter below keeps every table whose
		// first single-test P-value is above zero.
		double drawthres = -1000.0;
		// Together with kizami, min and max give the two histogram axes: -1..10 in 110 steps and
		// -30..1 in 31 steps.
		double[] min = {-1.0,-30.0};
		double[] max = {10.0,1.0};
		int[] kizami ={110,31};
		double[] dummydata = {0.0,0.0,0.0};
		Histogram hist = new Histogram(dummydata,min,max,kizami);
		Histogram histTrend = new Histogram(dummydata,min,max,kizami);

		BufferedWriter[] bw = new BufferedWriter[numfile];
		BufferedWriter[] bw2 = new BufferedWriter[1];
		BufferedWriter[] bw3 = new BufferedWriter[numfile];
		BufferedWriter[] bwhist = new BufferedWriter[1];
		// File names depend only on these constants and the cells, so two calls with the same
		// table overwrite each other's files. Example: table {{6,19,14},{26,77,58}} gives a prefix
		// ending in "-drawthres--1000.0-6-19-14-26-77-58-".
		String plotfile = "trianlePlot-ratio-"+ratio+"expscale-"+expscale+"-skip-"+skip+"-drawthres-"+drawthres+"-";
		for(int i=0;i<t.length;i++){
			for(int j=0;j<t[i].length;j++){
				plotfile=plotfile+t[i][j]+"-";
			}
		}
		// Name k matches panel k below; index 5 is the combined file, which receives a shifted
		// copy of panels 0 to 4.
		String[] outfiles = {"df2ExLessThanAsymp","TrexLessThanAsymp","df2Ex","ratio","ratioRatio","all"};
		String[] listplotfiles = new String[numfile];
		for(int i=0;i<numfile;i++){
			outfiles[i] = plotfile+outfiles[i]+".svg";
			listplotfiles[i] = outfiles[i]+"listplot3d.txt";
		}
		String logfile = plotfile+"log.txt";
		// Each SVG gets a ListPlot3D text file opened beside it, so bw and bw3 must keep the same
		// length.
		for(int i=0;i<bw.length;i++){
			bw[i] = new BufferedWriter(new FileWriter(outfiles[i]));
			bw3[i] = new BufferedWriter(new FileWriter(listplotfiles[i]));
		}
		bw2[0] = new BufferedWriter(new FileWriter(logfile));
		String histfile = plotfile+"hist.txt";
		bwhist[0] = new BufferedWriter(new FileWriter(histfile));
		String figurescale = "Psratio\t"+ratio+"\n"+
		"exPlogscale\t"+expscale+"\n";
		bw2[0].write(figurescale);
		String listplot3d1 = "ListPlot3D[{\n";
		String listplot3d2 = "}]\n";
		// Every list file opens with ListPlot3D[{ and gets its closing }] only after the loop, so
		// the entries written in between must be comma-joined.
		for(int i=0;i<bw3.length;i++){
			bw3[i].write(listplot3d1);
		}

		ct.Print2FileSVG();

		String stout = "";

		double width = 500.0f;
		double height = 500.0f;
		double[] viewbox = {-1.5,-1.5,3.0,3.0};
		// range is the largest of the three Cmarg values; the viewBox is the square from -range to
		// +range on both axes.
		double range = Math.max(ct.Cmarg[0],ct.Cmarg[1]);
		range = Math.max(range, ct.Cmarg[2]);
		viewbox[0] = -range;
		viewbox[1] = -range;
		viewbox[2] = 2.0*range;
		viewbox[3] = 2.0*range;
		// delta1 and delta2 are the two edge vectors of one cell. Dividing by N and multiplying by
		// skip makes a cell span the step between neighbouring enumerated tables. With ct.N 200
		// and skip 1, delta1 is about (0.00577, 0) and delta2 about (0.00289, -0.005).
		double[] delta1 = {2.0/(Math.sqrt(3.0)*ct.N)*skip,0.0};
		double[] delta2 = {1.0/(Math.sqrt(3.0)*ct.N)*skip,-1.0/ct.N*skip};
		// Panel k of the combined file is moved by k*range in both x and y, so the five panels sit
		// along a diagonal.
		double[] shifts = {0.0,range,2.0*range,3.0*range,4.0*range};
		// Any exception below is printed and passed to the caller as an IOException.
		try{
			String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			header=header+"<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			// The combined viewBox grows by the last shift, 4*range, in width and in height, so
			// that all five panels fit.
			String headerAll=header+"<svg width=\""+width+"\" height=\""+height+"\" viewBox=\""+viewbox[0]+" "+
			viewbox[1]+" "+(viewbox[2]+shifts[shifts.length-1])+" "+
			(viewbox[3]+shifts[shifts.length-1])+
			"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
			header=header+"<svg width=\""+width+"\" height=\""+height+"\" viewBox=\""+viewbox[0]+" "+
			viewbox[1]+" "+viewbox[2]+" "+
			viewbox[3]+
			"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
			String footer = "</svg>\n";
			String trianglesPQSt = ct.StringTrianglePQOnly();
			for(int i=0;i<bw.length;i++){
				// Only the last writer, the combined file, gets the enlarged header.
				bw[i].write(i==bw.length-1?headerAll:header);
				bw[i].write(trianglesPQSt);
			}
			double[][] trex = TreX0528.TreXAll(t);

			// The cast binds to ct.N before the doubling; the resulting log-factorial table is
			// built once and reused for every enumerated table.
			double[] sl = Fisher.serialLogfact((int)ct.N*2);
			// Ps is indexed by test number, as the log loop reads Ps[testTypes[k]]. These numbers
			// therefore set both which tests run and which indices are valid; 0, 1, 9, 10 and 18
			// are read below.
			int[] testTypes = {0,1,2,3,4,5,6,7,8,9,10,18};
			// first is set false after the first drawn table and decides whether a list entry gets
			// a leading comma. One flag serves all five list files because each drawn table writes
			// to every one of them.
			boolean first = true;
			// i and j fix the first two cells of row 0, and the other cells follow from t's
			// margins: row 0's third cell keeps its row sum, and each row-1 cell is the column
			// total minus the row-0 cell. Example with t {{6,19,14},{26,77,58}}: i=0, j=0 gives
			// {{0,0,39},{32,96,33}}, and i=6, j=19 gives t itself.
			for(int i=0;i<=ct.N;i+=skip){
				for(int j=0;j<=ct.N-i;j+=skip){
					int[][] tmp = new int[2][3];//t[2][3]
					tmp[0][0]= i;
					tmp[0][1]= j;
					// zero stays true only if every derived cell is non-negative. The checks stop
					// at the first negative cell, leaving the remaining cells of tmp unset and
					// unused.
					boolean zero = true;
					tmp[0][2]= t[0][0]+t[0][1]+t[0][2]-i-j;
					if(tmp[0][2]<0){
						zero=false;
					}else{
						tmp[1][0] = t[0][0]+t[1][0]-tmp[0][0];
						if(tmp[1][0]<0){
							zero = false;
						}else{
							tmp[1][1] = t[0][1]+t[1][1]-tmp[0][1];
							if(tmp[1][1]<0){
								zero = false;
							}else{
								tmp[1][2] = t[0][2]+t[1][2]-tmp[0][2];
								if(tmp[1][2]<0){
									zero = false;
								}
							}
						}
					}
					if(zero){
						int[] TestTypesChi2Only = {1};
						// This single-test call decides whether the table is drawn at all; only
						// Chi2Only[1] is read.
						double[] Chi2Only = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp,sl,TestTypesChi2Only);
						if(Chi2Only[1]>Math.pow(10.0,drawthres)){
							CrossTriangleX tmpct = CrossTriangleX.MakeCrossTriangle(tmp);

							double[] Ps = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp,sl,testTypes);
							double[][] tmpDouble = new double[tmp.length][tmp[0].length];
							for(int k=0;k<tmpDouble.length;k++){
								for(int l=0;l<tmpDouble[k].length;l++){
									tmpDouble[k][l] = (double)tmp[k][l];
								}
							}
							// PrRatioChiPrExPr takes a double table, hence the copy into
							// tmpDouble.
							double ratioPr = CrossTriangleX.PrRatioChiPrExPr(tmpDouble,2);
							System.out.println("ratioPr\t"+ratioPr);
							String polygon1 = "<polygon points=";
							// T selects the trex row for this table; for example, row 0 {6,19,14}
							// gives T = 31.
							int T = tmp[0][0]*2+tmp[0][1];
							// Shading for panels 0 to 4, written unchanged as SVG opacity. Example
							// for panel 0: Ps[0]=0.02 and Ps[1]=0.025 give 0.005/0.02 = 0.25.
							// Example for panel 2: Ps[0]=1e-4 gives 4/20 = 0.2.
							double[] opacitiesA = {Math.abs(Ps[1]-Ps[0])/Ps[0]/ratio,
									Math.abs(Ps[9]-Ps[10])/trex[T][1]/ratio,
									-Math.log10(Ps[0])/expscale,
									Math.abs(ratioPr-1.0)/ratio,
									Math.abs(((Ps[0]/Ps[1])/ratioPr)-1)/ratio};
							// Only opacities[2] is read, for panel 2, and it equals opacitiesA[2].
							double[] opacities = {(Ps[0]-Ps[0])*100.0,
									(Ps[10]-Ps[9])*100.0,
									-Math.log10(Ps[0])/expscale,
									Math.abs(ratioPr-1.0)/ratio,
									Math.abs(((Ps[0]/Ps[1])/ratioPr)-1)/ratio};
							// Unlike the shading values, these keep the sign of the first two
							// differences, so the 3D list shows direction.
							double[] listplotvalues = {(Ps[1]-Ps[0])/Ps[0]/ratio,
									(Ps[9]-Ps[10])/trex[T][1]/ratio,
									-Math.log10(Ps[0])/expscale,
									Math.abs(ratioPr-1.0)/ratio,
									Math.abs(((Ps[0]/Ps[1])/ratioPr)-1)/ratio};
							double neglog = ((Ps[1]/Ps[0])/10);
							double ratioRatio = Math.abs(((Ps[0]/Ps[1])/ratioPr)-1)/ratio;
							String[] opacitySts = new String[opacities.length];
							String[] opacityStsA = new String[opacitiesA.length];
							for(int k=0;k<opacitySts.length;k++){
								opacitySts[k] = String.valueOf(opacities[k]);
								opacityStsA[k] = String.valueOf(opacitiesA[k]);
							}
							String neglogSt = String.valueOf(neglog);
							String polygon2 = " stroke-width=\"0.01\" stroke=\"black\" fill = \"green\" opacity=\"";
							String polygon2A = " stroke-width=\"0.01\" stroke=\"black\" fill = \"red\" opacity=\"";
							String polygon3 = "\"/>\n";
							String triangle = "\"";
							String triangleAll1 = "\"";
							String triangleAll2 = "\"";
							String triangleAll3 = "\"";
							String triangleAll4 = "\"";
							String triangleAll5 = "\"";
							// The cell is the parallelogram point1, point2, point4, point3, listed
							// in that order so the outline runs around the edge instead of
							// crossing itself.
							double[] point1 = {tmpct.obsCoord[0],tmpct.obsCoord[1]};
							double[] point2 = {point1[0]+delta1[0],point1[1]+delta1[1]};
							double[] point3 = {point1[0]+delta2[0],point1[1]+delta2[1]};
							double[] point4 = {point1[0]+delta1[0]+delta2[0],point1[1]+delta1[1]+delta2[1]};
							// Holds one shifted copy of the four corners for each shift; copy k is
							// drawn by panel k in the combined file.
							double[][] point1shifts = new double[shifts.length][point1.length];
							double[][] point2shifts = new double[shifts.length][point2.length];
							double[][] point3shifts = new double[shifts.length][point3.length];
							double[][] point4shifts = new double[shifts.length][point4.length];
							
							for(int k=0;k<point1shifts.length;k++){
								for(int l=0;l<point1shifts[k].length;l++){
									point1shifts[k][l] = point1[l]+shifts[k];
								}
							}
							for(int k=0;k<point2shifts.length;k++){
								for(int l=0;l<point2shifts[k].length;l++){
									point2shifts[k][l] = point2[l]+shifts[k];
								}
							}

							for(int k=0;k<point3shifts.length;k++){
								for(int l=0;l<point3shifts[k].length;l++){
									point3shifts[k][l] = point3[l]+shifts[k];
								}
							}
							for(int k=0;k<point4shifts.length;k++){
								for(int l=0;l<point4shifts[k].length;l++){
									point4shifts[k][l] = point4[l]+shifts[k];
								}
							}
							
							triangle = triangle+point1[0]+","+point1[1]+" "+
							point2[0]+","+point2[1]+" "+
							point4[0]+","+point4[1]+" "+
							point3[0]+","+point3[1];
							triangleAll1 = triangleAll1+point1shifts[0][0]+","+point1shifts[0][1]+" "+
							point2shifts[0][0]+","+point2shifts[0][1]+" "+
							point4shifts[0][0]+","+point4shifts[0][1]+" "+
							point3shifts[0][0]+","+point3shifts[0][1];
							triangleAll2 = triangleAll2+point1shifts[1][0]+","+point1shifts[1][1]+" "+
							point2shifts[1][0]+","+point2shifts[1][1]+" "+
							point4shifts[1][0]+","+point4shifts[1][1]+" "+
							point3shifts[1][0]+","+point3shifts[1][1];
							triangleAll3 = triangleAll3+point1shifts[2][0]+","+point1shifts[2][1]+" "+
							point2shifts[2][0]+","+point2shifts[2][1]+" "+
							point4shifts[2][0]+","+point4shifts[2][1]+" "+
							point3shifts[2][0]+","+point3shifts[2][1];
							triangleAll4 = triangleAll4+point1shifts[3][0]+","+point1shifts[3][1]+" "+
							point2shifts[3][0]+","+point2shifts[3][1]+" "+
							point4shifts[3][0]+","+point4shifts[3][1]+" "+
							point3shifts[3][0]+","+point3shifts[3][1];
							triangleAll5 = triangleAll5+point1shifts[4][0]+","+point1shifts[4][1]+" "+
							point2shifts[4][0]+","+point2shifts[4][1]+" "+
							point4shifts[4][0]+","+point4shifts[4][1]+" "+
							point3shifts[4][0]+","+point3shifts[4][1];
							triangle = triangle+"\"";
							triangleAll1 = triangleAll1+"\"";
							triangleAll2 = triangleAll2+"\"";
							triangleAll3 = triangleAll3+"\"";
							triangleAll4 = triangleAll4+"\"";
							triangleAll5 = triangleAll5+"\"";

							// k=5 has no branch here; the combined file gets its content through
							// the bw[5] writes in branches 0 to 4.
							for(int k=0;k<bw.length;k++){
								if(k==0){//df2 ExLessThanAsymp
									// Green when Ps[0] is at least a nonzero Ps[1], red otherwise,
									// including whenever Ps[1] is 0.
									if(Ps[0]>=Ps[1] && Ps[1] != 0){
										String st = polygon1+triangle+	
										polygon2+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll1+	
										polygon2+opacityStsA[k]+polygon3;
										bw[5].write(all);
									}else{
										String st = polygon1+triangle+	
										polygon2A+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll1+	
										polygon2A+opacityStsA[k]+polygon3;
										bw[5].write(all);
									}
								}else if(k==1){//trex LessTahnAsymp
									if(Ps[10]>=Ps[9] && Ps[9] != 0){
										String st = polygon1+triangle+	
										polygon2+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll2+	
										polygon2+opacityStsA[k]+polygon3;
										bw[5].write(all);
									}else{
										String st = polygon1+triangle+	
										polygon2A+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll2+	
										polygon2A+opacityStsA[k]+polygon3;
										bw[5].write(all);
									}
								}else if(k==2){//df2 Ex
									String st = polygon1+triangle+	
									polygon2+opacitySts[k]+polygon3;
									bw[k].write(st);
									String all = polygon1+triangleAll3+	
									polygon2+opacitySts[k]+polygon3;
									bw[5].write(all);
								}else if(k==3){//ratioPrExChi
									// Panels 3 and 4 are green when their ratio is at least 1 and
									// red below it; panel 2 is always green.
									if(ratioPr>=1.0){
										String st = polygon1+triangle+	
										polygon2+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll4+	
										polygon2+opacityStsA[k]+polygon3;
										bw[5].write(all);
									}else{
										String st = polygon1+triangle+	
										polygon2A+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll4+	
										polygon2A+opacityStsA[k]+polygon3;
										bw[5].write(all);
									}
								}else if(k==4){//ratioRatio
									if((Ps[0]/Ps[1])/ratioPr>=1.0){
										String st = polygon1+triangle+	
										polygon2+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll5+	
										polygon2+opacityStsA[k]+polygon3;
										bw[5].write(all);
									}else{
										String st = polygon1+triangle+	
										polygon2A+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll5+	
										polygon2A+opacityStsA[k]+polygon3;
										bw[5].write(all);
									}
								}
								// Each entry is {x, y, value}, using the cell's first corner and
								// the signed panel value.
								if(k<=4){
									String listst = (first?"":",")+"{"+point1[0]+","+point1[1]+","+listplotvalues[k]+"}";
									bw3[k].write(listst);
								}
							}
							first = false;
							// Log row layout: the six cells, the twelve P-values in testTypes
							// order, chidf2, chidf2corr, ratioPr, ratioRatio, the StringObs text
							// and then the trex[T] row.
							for(int k=0;k<tmp.length;k++){
								for(int l=0;l<tmp[k].length;l++){
									String st = tmp[k][l]+"\t";
									bw2[0].write(st);
								}
							}
							for(int k=0;k<testTypes.length;k++){
								String st = Ps[testTypes[k]] +"\t";
								bw2[0].write(st);
							}
							System.out.println("%%%%%%ctchidf2\t"+tmpct.chidf2);
							System.out.println("%%%%%%Lmarg[0]\t"+tmpct.Lmarg[0]);
							String st = tmpct.chidf2+"\t"+
							tmpct.chidf2corr+"\t"+
							ratioPr+"\t"+
							ratioRatio+"\t";
							bw2[0].write(st);
							bw2[0].write(tmpct.StringObs("\t","\t"));
							for(int k=0;k<trex[T].length;k++){
								String st2 = trex[T][k]+"\t";
								bw2[0].write(st2);
							}
							bw2[0].write("\n");
							// The first histogram uses test1 and test2, while the trend one always
							// uses Ps[9] over Ps[10]. Example: Ps[test1]=0.01 and Ps[test2]=0.02
							// give {0.301, -2, Ps[18]}.
							double[]histdata = {Math.log10(Ps[test2]/Ps[test1]),Math.log10(Ps[test1]),Ps[18]};
							double[]histTrendData = {Math.log10(Ps[9]/Ps[10]),Math.log10(Ps[10]),Ps[18]};
							hist.addData(histdata);
							histTrend.addData(histTrendData);
						}
					}
				}
			}
			// Each SVG ends with ct.StringExp() and the footer, and each list file ends with }],
			// before the writers close.
			String expst = ct.StringExp();
			for(int i=0;i<bw.length;i++){
				bw[i].write(expst);
				bw[i].write(footer);
				bw[i].close();
				bw3[i].write(listplot3d2);
				bw3[i].close();
			}
			bw2[0].close();
			// The cumulative counts must be built before Print2FileThres and before cumul1 is
			// read.
			hist.Cumul1DHist();
			histTrend.Cumul1DHist();
			hist.Print2FileThres(bwhist[0],thres1,thres2);
			// Separates the two histogram sections written to the same file.
			bwhist[0].write("trend");
			histTrend.Print2FileThres(bwhist[0],thres1,thres2);
			for(int i=0;i<bwhist.length;i++){
				bwhist[i].close();
			}
			// Reads cumul1 from thres1 to thres2 inclusive, so thres2 must be a valid index of
			// cumul1.
			for(int i=thres1;i<=thres2;i++){
				double tmpcumul = hist.cumul1[i];
				System.out.println("DF2(-(test1-test2))>test2/10\t"+i+"\t"+tmpcumul);
			}
			for(int i=thres1;i<=thres2;i++){
				double tmpcumul = histTrend.cumul1[i];
				System.out.println("Trend(-(test1-test2))>test2/10\t"+i+"\t"+tmpcumul);
			}

		}catch (Exception e) {
			System.out.println(e);
			throw new IOException(e);
		}finally{
			// Runs on success as well; closing an already closed BufferedWriter has no effect.
			closeAll(bw);
			closeAll(bw3);
			closeAll(bw2);
			closeAll(bwhist);
		}
	}
	
	/**
	 * args[0..5] are the six cells in row order: args 0-2 are row 0 and args 3-5 are row 1. Fewer
	 * than six arguments throws ArrayIndexOutOfBoundsException, and a non-integer argument throws
	 * NumberFormatException. The first call compares P-values 0 and 1; the call on the collapsed
	 * table compares 2 and 3.
	 */
	public static void main(String args[])throws IOException{
		double N = 1000.0f;
		double p = 0.33;double q = 1-p;
		double a = 0.09;double c = 0.49;double b = 1-a-c;
		int skip = 1;
		int[][] t = {{Integer.parseInt(args[0]),Integer.parseInt(args[1]),Integer.parseInt(args[2])},
				{Integer.parseInt(args[3]),Integer.parseInt(args[4]),Integer.parseInt(args[5])}};
		int thres1 = 0;
		int thres2 = 100;
		int test1 = 0;
		int test2 = 1;
		plotTriangles2x3Param(t,test1,test2,thres1,thres2,skip);
		// Splits the middle column half to each side and leaves it 0; an odd middle count puts
		// the extra one on the third column. Row {6,19,14} becomes {15,0,24}, keeping the total.
		int[][] t2x2 = new int[2][];
		t2x2[0] = new int[3];
		t2x2[0][0] = t[0][0]+t[0][1]/2;
		t2x2[0][2] = t[0][1]-t[0][1]/2+t[0][2];
		t2x2[1] = new int[3];
		t2x2[1][0] = t[1][0]+t[1][1]/2;
		t2x2[1][2] = t[1][1]-t[1][1]/2+t[1][2];
		System.out.println("2x2");
		test1 = 2;
		test2 = 3;
		// The collapsed table has a middle column total of 0, so only j=0 passes the non-negative
		// checks and only one line of cells is drawn. If t's middle column was already zero, t2x2
		// equals t and this call overwrites the first call's files.
		plotTriangles2x3Param(t2x2,test1,test2,thres1,thres2,skip);
	}
	/**
	 * Works on a fixed table and ignores args. It writes four files (panels 0 to 2 plus the
	 * combined file) over three shifts. It skips tables whose Chi2Only[1] is at most 1e-30, and
	 * fixes the first histogram to Ps[1] over Ps[0]. It prints the full histograms and bins 9 and
	 * 10 rather than a threshold range.
	 */
	public static void main2(String args[]) throws IOException{
		int[][] t = {{6,19,14},{26,77,58}};
		CrossTriangleX ct = CrossTriangleX.MakeCrossTriangle(t);
		//t 2x3
		double ratio = 1.0;
		double expscale = 20.0;
		int numfile = 4;
		int skip=1;
		double drawthres = -30.0;
		double[] min = {-1.0,-30.0};
		double[] max = {10.0,1.0};
		int[] kizami ={110,31};
		double[] dummydata = {0.0,0.0,0.0};
		Histogram hist = new Histogram(dummydata,min,max,kizami);
		Histogram histTrend = new Histogram(dummydata,min,max,kizami);

		BufferedWriter[] bw = new BufferedWriter[numfile];
		BufferedWriter[] bw2 = new BufferedWriter[1];
		BufferedWriter[] bw3 = new BufferedWriter[numfile];
		BufferedWriter[] bwhist = new BufferedWriter[1];
		String plotfile = "trianlePlot-ratio-"+ratio+"expscale-"+expscale+"-skip-"+skip+"-drawthres-"+drawthres+"-";
		for(int i=0;i<t.length;i++){
			for(int j=0;j<t[i].length;j++){
				plotfile=plotfile+t[i][j]+"-";
			}
		}
		String[] outfiles = {"df2ExLessThanAsymp","TrexLessThanAsymp","df2Ex","all"};
		String[] listplotfiles = new String[numfile];
		for(int i=0;i<numfile;i++){
			outfiles[i] = plotfile+outfiles[i]+".svg";
			listplotfiles[i] = outfiles[i]+"listplot3d.txt";
		}
		String logfile = plotfile+"log.txt";
		for(int i=0;i<bw.length;i++){
			bw[i] = new BufferedWriter(new FileWriter(outfiles[i]));
			bw3[i] = new BufferedWriter(new FileWriter(listplotfiles[i]));
		}
		bw2[0] = new BufferedWriter(new FileWriter(logfile));
		String histfile = plotfile+"hist.txt";
		bwhist[0] = new BufferedWriter(new FileWriter(histfile));
		String figurescale = "Psratio\t"+ratio+"\n"+
		"exPlogscale\t"+expscale+"\n";
		bw2[0].write(figurescale);
		String listplot3d1 = "ListPlot3D[{\n";
		String listplot3d2 = "}]\n";
		for(int i=0;i<bw3.length;i++){
			bw3[i].write(listplot3d1);
		}

		ct.Print2FileSVG();

		String stout = "";

		double width = 500.0f;
		double height = 500.0f;
		double[] viewbox = {-1.5,-1.5,3.0,3.0};
		double range = Math.max(ct.Cmarg[0],ct.Cmarg[1]);
		range = Math.max(range, ct.Cmarg[2]);
		viewbox[0] = -range;
		viewbox[1] = -range;
		viewbox[2] = 2.0*range;
		viewbox[3] = 2.0*range;
		double[] delta1 = {2.0/(Math.sqrt(3.0)*ct.N)*skip,0.0};
		double[] delta2 = {1.0/(Math.sqrt(3.0)*ct.N)*skip,-1.0/ct.N*skip};
		// Three shifts, so the combined viewBox below grows by 2*range.
		double[] shifts = {0.0,range,2.0*range};
		try{
			String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			header=header+"<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			String headerAll=header+"<svg width=\""+width+"\" height=\""+height+"\" viewBox=\""+viewbox[0]+" "+
			viewbox[1]+" "+(viewbox[2]+shifts[shifts.length-1])+" "+
			(viewbox[3]+shifts[shifts.length-1])+
			"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
			header=header+"<svg width=\""+width+"\" height=\""+height+"\" viewBox=\""+viewbox[0]+" "+
			viewbox[1]+" "+viewbox[2]+" "+
			viewbox[3]+
			"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
			String footer = "</svg>\n";
			String trianglesPQSt = ct.StringTrianglePQOnly();
			for(int i=0;i<bw.length;i++){
				bw[i].write(i==bw.length-1?headerAll:header);
				bw[i].write(trianglesPQSt);
			}
			double[][] trex = TreX0528.TreXAll(t);

			double[] sl = Fisher.serialLogfact((int)ct.N*2);
			int[] testTypes = {0,1,2,3,4,5,6,7,8,9,10,18};
			boolean first = true;
			for(int i=0;i<=ct.N;i+=skip){
				for(int j=0;j<=ct.N-i;j+=skip){
					int[][] tmp = new int[2][3];//t[2][3]
					tmp[0][0]= i;
					tmp[0][1]= j;
					boolean zero = true;
					tmp[0][2]= t[0][0]+t[0][1]+t[0][2]-i-j;
					if(tmp[0][2]<0){
						zero=false;
					}else{
						tmp[1][0] = t[0][0]+t[1][0]-tmp[0][0];
						if(tmp[1][0]<0){
							zero = false;
						}else{
							tmp[1][1] = t[0][1]+t[1][1]-tmp[0][1];
							if(tmp[1][1]<0){
								zero = false;
							}else{
								tmp[1][2] = t[0][2]+t[1][2]-tmp[0][2];
								if(tmp[1][2]<0){
									zero = false;
								}
							}
						}
					}
					if(zero){
						int[] TestTypesChi2Only = {1};
						double[] Chi2Only = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp,sl,TestTypesChi2Only);
						// With drawthres -30 the threshold is 1e-30, so tables whose single-test
						// P-value is at most that are neither drawn nor logged nor counted.
						if(Chi2Only[1]>Math.pow(10.0,drawthres)){
							CrossTriangleX tmpct = CrossTriangleX.MakeCrossTriangle(tmp);

							double[] Ps = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp,sl,testTypes);
							String polygon1 = "<polygon points=";
							int T = tmp[0][0]*2+tmp[0][1];
							double[] opacitiesA = {Math.abs(Ps[1]-Ps[0])/Ps[0]/ratio,
									Math.abs(Ps[9]-Ps[10])/trex[T][1]/ratio,
									-Math.log10(Ps[0])/expscale};
							double[] opacities = {(Ps[0]-Ps[0])*100.0,
									(Ps[10]-Ps[9])*100.0,
									-Math.log10(Ps[0])/expscale};
							double[] listplotvalues = {(Ps[1]-Ps[0])/Ps[0]/ratio,
									(Ps[9]-Ps[10])/trex[T][1]/ratio,
									-Math.log10(Ps[0])/expscale};
							double neglog = ((Ps[1]/Ps[0])/10);
							String[] opacitySts = new String[opacities.length];
							String[] opacityStsA = new String[opacitiesA.length];
							for(int k=0;k<opacitySts.length;k++){
								opacitySts[k] = String.valueOf(opacities[k]);
								opacityStsA[k] = String.valueOf(opacitiesA[k]);
							}
							String neglogSt = String.valueOf(neglog);
							String polygon2 = " stroke-width=\"0.01\" stroke=\"black\" fill = \"green\" opacity=\"";
							String polygon2A = " stroke-width=\"0.01\" stroke=\"black\" fill = \"red\" opacity=\"";
							String polygon3 = "\"/>\n";
							String triangle = "\"";
							String triangleAll1 = "\"";
							String triangleAll2 = "\"";
							String triangleAll3 = "\"";
							double[] point1 = {tmpct.obsCoord[0],tmpct.obsCoord[1]};
							double[] point2 = {point1[0]+delta1[0],point1[1]+delta1[1]};
							double[] point3 = {point1[0]+delta2[0],point1[1]+delta2[1]};
							double[] point4 = {point1[0]+delta1[0]+delta2[0],point1[1]+delta1[1]+delta2[1]};
							double[][] point1shifts = new double[shifts.length][point1.length];
							double[][] point2shifts = new double[shifts.length][point2.length];
							double[][] point3shifts = new double[shifts.length][point3.length];
							double[][] point4shifts = new double[shifts.length][point4.length];
							
							for(int k=0;k<point1shifts.length;k++){
								for(int l=0;l<point1shifts[k].length;l++){
									point1shifts[k][l] = point1[l]+shifts[k];
								}
							}
							for(int k=0;k<point2shifts.length;k++){
								for(int l=0;l<point2shifts[k].length;l++){
									point2shifts[k][l] = point2[l]+shifts[k];
								}
							}

							for(int k=0;k<point3shifts.length;k++){
								for(int l=0;l<point3shifts[k].length;l++){
									point3shifts[k][l] = point3[l]+shifts[k];
								}
							}
							for(int k=0;k<point4shifts.length;k++){
								for(int l=0;l<point4shifts[k].length;l++){
									point4shifts[k][l] = point4[l]+shifts[k];
								}
							}
							
							triangle = triangle+point1[0]+","+point1[1]+" "+
							point2[0]+","+point2[1]+" "+
							point4[0]+","+point4[1]+" "+
							point3[0]+","+point3[1];
							triangleAll1 = triangleAll1+point1shifts[0][0]+","+point1shifts[0][1]+" "+
							point2shifts[0][0]+","+point2shifts[0][1]+" "+
							point4shifts[0][0]+","+point4shifts[0][1]+" "+
							point3shifts[0][0]+","+point3shifts[0][1];
							triangleAll2 = triangleAll2+point1shifts[1][0]+","+point1shifts[1][1]+" "+
							point2shifts[1][0]+","+point2shifts[1][1]+" "+
							point4shifts[1][0]+","+point4shifts[1][1]+" "+
							point3shifts[1][0]+","+point3shifts[1][1];
							triangleAll3 = triangleAll3+point1shifts[2][0]+","+point1shifts[2][1]+" "+
							point2shifts[2][0]+","+point2shifts[2][1]+" "+
							point4shifts[2][0]+","+point4shifts[2][1]+" "+
							point3shifts[2][0]+","+point3shifts[2][1];
							triangle = triangle+"\"";
							triangleAll1 = triangleAll1+"\"";
							triangleAll2 = triangleAll2+"\"";
							triangleAll3 = triangleAll3+"\"";

							for(int k=0;k<bw.length;k++){
								if(k==0){//df2 ExLessThanAsymp
									if(Ps[0]>=Ps[1] && Ps[1] != 0){
										String st = polygon1+triangle+	
										polygon2+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll1+	
										polygon2+opacityStsA[k]+polygon3;
										// In this variant bw[3] is the combined file.
										bw[3].write(all);
									}else{
										String st = polygon1+triangle+	
										polygon2A+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll1+	
										polygon2A+opacityStsA[k]+polygon3;
										bw[3].write(all);
									}
								}else if(k==1){//trex LessTahnAsymp
									if(Ps[10]>=Ps[9] && Ps[9] != 0){
										String st = polygon1+triangle+	
										polygon2+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll2+	
										polygon2+opacityStsA[k]+polygon3;
										bw[3].write(all);
									}else{
										String st = polygon1+triangle+	
										polygon2A+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll2+	
										polygon2A+opacityStsA[k]+polygon3;
										bw[3].write(all);
									}
								}else if(k==2){//df2 Ex
									String st = polygon1+triangle+	
									polygon2+opacitySts[k]+polygon3;
									bw[k].write(st);
									String all = polygon1+triangleAll3+	
									polygon2+opacitySts[k]+polygon3;
									bw[3].write(all);
								}
								if(k==0 || k==1 || k==2){
									String listst = (first?"":",")+"{"+point1[0]+","+point1[1]+","+listplotvalues[k]+"}";
									bw3[k].write(listst);
								}
							}
							first = false;
							for(int k=0;k<tmp.length;k++){
								for(int l=0;l<tmp[k].length;l++){
									String st = tmp[k][l]+"\t";
									bw2[0].write(st);
								}
							}
							for(int k=0;k<testTypes.length;k++){
								String st = Ps[testTypes[k]] +"\t";
								bw2[0].write(st);
							}
							// This log row has no chidf2, chidf2corr, ratioPr or ratioRatio
							// columns, unlike plotTriangles2x3Param's log.
							bw2[0].write(tmpct.StringObs("\t","\t"));
							for(int k=0;k<trex[T].length;k++){
								String st = trex[T][k]+"\t";
								bw2[0].write(st);
							}
							bw2[0].write("\n");
							double[]histdata = {Math.log10(Ps[1]/Ps[0]),Math.log10(Ps[0]),Ps[18]};
							double[]histTrendData = {Math.log10(Ps[9]/Ps[10]),Math.log10(Ps[10]),Ps[18]};
							hist.addData(histdata);
							histTrend.addData(histTrendData);
						}
					}
				}
			}
			String expst = ct.StringExp();
			for(int i=0;i<bw.length;i++){
				bw[i].write(expst);
				bw[i].write(footer);
				bw[i].close();
				bw3[i].write(listplot3d2);
				bw3[i].close();
			}
			bw2[0].close();
			hist.Cumul1DHist();
			histTrend.Cumul1DHist();
			hist.Print();
			System.out.println();
			hist.Print2File(bwhist[0]);
			bwhist[0].write("trend");
			histTrend.Print2File(bwhist[0]);
			for(int i=0;i<bwhist.length;i++){
				bwhist[i].close();
			}
			// Prints bin 9 of each cumulative histogram and one minus bin 10; both need
			// Cumul1DHist to have run first.
			System.out.println("(ExactDf2-chi2Df2)>ExactDf2/10\t"+(hist.cumul1[9]));
			double tmpcumul = 1-hist.cumul1[10];
			System.out.println("-(ExactDf2-chi2Df2)>ExactDf2/10\t"+(tmpcumul));
			System.out.println("(ExactTrend-chi2Trend)>ExactTrend/10\t"+(histTrend.cumul1[9]));
			tmpcumul = 1-histTrend.cumul1[10];
			System.out.println("-(ExactTrend-chi2Trend)>ExactTrend/10\t"+(tmpcumul));

		}catch (Exception e) {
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
	 * Closes every non-null writer and swallows each close's IOException, so one failing writer
	 * does not stop the others from closing.
	 */
	private static void closeAll(BufferedWriter[] ws){
		for(int i=0;i<ws.length;i++)
			if(ws[i] != null)
				try{ ws[i].close(); }catch(IOException e){}
	}
}
