/*
 * Enumerates every 2x3 table that keeps the input table's first-row total and column totals,
 * stepping the first two first-row cells by a skip. For each table whose test-type-1 p-value is
 * above a draw threshold, it computes p-values from SingleSNPtest4 and ratios from CrossTriangleX,
 * then draws one shaded parallelogram into several SVG maps. plotTriangles2x3Param first opens
 * every writer and writes the headers and background, then runs the enumeration, then writes
 * footers, closes the files and accumulates two histograms. main runs it on a command-line table
 * and again on a collapsed copy; main2 is a fixed-table variant with three maps.
 */
package mireVik;

import RenreDor.SingleSNPtest4;

import WelraVia.Fisher;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class PlotTriangles2x3AND2x2argsKH20081216RatioRatio {

	/**
	 * Writes six SVG files (five maps plus a combined file), six ListPlot3D text lists, one
	 * tab-separated log and one histogram file, all named after the parameters and the cells of t.
	 * test1 and test2 pick which entries of the p-value array feed the main histogram, and
	 * thres1..thres2 is the index range printed from its cumulative counts. The skip value sets
	 * both the enumeration step and the size of each drawn cell, so the cells tile without gaps.
	 */
	public static void plotTriangles2x3Param(int[][] t,int test1, int test2,int thres1,int thres2,int skip_) throws IOException{
		System.out.print("test1\t"+test1+"\n");
		System.out.print("test2\t"+test2+"\n");
		System.out.print("thres1\t"+thres1+"\n");
		System.out.print("thres2\t"+thres2+"\n");
		for(int i = 0;i<t.length;i++){
			for(int j = 0;j<t[i].length;j++){
				System.out.print(t[i][j]+"\t");
			}
		}
		System.out.println();
		// ct describes the observed table; its N bounds the enumeration loops, and its Cmarg
		// values set the drawing extent.
		CrossTriangleX ct=CrossTriangleX.MakeCrossTriangle(t);
		System.out.println("ctN="+ct.N);
		double ratio = 1;
		double expscale = 20;
		//the number of files to be plotted
		int numfile = 6;
		int skip = skip_;
		//threshold (log10) of the chi2 p-value for drawing
		double drawthres = -1000;
		double[] min = {-1,-30}, max = {10,1};
		int[] kizami = {110,31};
		double[] dummydata = {0,0,0};
		Histogram hist = new Histogram(dummydata,min,max,kizami);
		Histogram histTrend = new Histogram(dummydata,min,max,kizami);
		BufferedWriter[] bw=new BufferedWriter[numfile];
		BufferedWriter[] bw2 = new BufferedWriter[1];
		BufferedWriter[] bw3 = new BufferedWriter[numfile];
		BufferedWriter[] bwhist = new BufferedWriter[1];
		// The cells are appended row-major below, so runs on different tables write to different
		// files; for example t={{6,19,14},{26,77,58}} ends the prefix with "6-19-14-26-77-58-".
		String plotfile = "trianlePlot"+"-ratio-"+ratio+"expscale-"+expscale
		+"-skip-"+skip+"-drawthres-"+drawthres+"-";
		for(int i=0;i<t.length;i++){
			for (int j = 0;j<t[i].length;j++){
				plotfile = plotfile + t[i][j] + "-";
			}
		}
		// Index k of this array, of bw and of bw3 is the same map: 0 to 4 are single maps, and 5
		// is the combined file that each of the others also writes into.
		String[] outfiles={"df2ExLessThanAsymp","TrexLessThanAsymp",
				"df2Ex","ratio","ratioRatio","all"};
		String[] listplotfiles = new String[numfile];
		for(int i = 0; i < numfile ; i++){
			outfiles[i] = plotfile + outfiles[i]+".svg";
			listplotfiles[i] = outfiles[i]+"listplot3d.txt";
		}
		String logfile = plotfile+"log.txt";
		// The writers are opened before the try block, and the finally block's closeAll skips any
		// that are still null.
		for(int i = 0;i < bw.length;i++ ){
			bw[i] = new BufferedWriter(new FileWriter(outfiles[i]));
			bw3[i] = new BufferedWriter(new FileWriter(listplotfiles[i]));
		}
		bw2[0] = new BufferedWriter(new FileWriter(logfile));
		String histfile = plotfile + "hist.txt";
		bwhist[0] = new BufferedWriter(new FileWriter(histfile));
		String figurescale = "Psratio\t"+ratio+"\n"+"exPlogscale\t"+expscale+"\n";
		bw2[0].write(figurescale);
		// Each list file gets an opening bracket here and the closing one after the loop; the
		// entries in between are separated by commas through the first flag.
		String listplot3d1 = "ListPlot3D[{\n";
		String listplot3d2 = "}]\n";
		for(int i = 0; i < bw3.length;i++){
			bw3[i].write(listplot3d1);
		}
		ct.Print2FileSVG();
		//now make svg file with quadrilateral
		String stout = "";
		double width = 500, height = 500;
		double[] viewbox = {-1.5,-1.5,3,3};
		// The largest of the three Cmarg values sets a square viewBox centred on the origin with
		// side 2*range.
		double range = Math.max(ct.Cmarg[0],ct.Cmarg[1]);
		range = Math.max(range,ct.Cmarg[2]);
		viewbox[0]=-range;
		viewbox[1]=-range;
		viewbox[2]=2*range;
		viewbox[3]=2*range;
		// delta1 and delta2 are the two edge vectors of one drawn cell, scaled by skip/N. Stepping
		// i or j by skip moves the observed point by about one such edge, which lets neighbouring
		// cells meet.
		double[] delta1 = {(2/(Math.sqrt(3)*ct.N))*skip,0};
		double[] delta2 = {(1/(Math.sqrt(3)*ct.N))*skip,
				(-(1/ct.N))*skip};
		//offsets of the five plots in the "all" file
		double[] shifts = {0,range,2*range,3*range,4*range};
		try{
			String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			header +="<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" " +
			"\"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			// The combined file's viewBox is widened and heightened by the last shift, because
			// each panel in it is moved diagonally by its shift.
			String headerAll = header+"<svg width=\""+width+"\" height=\""+height+"\" viewBox=\""+
			viewbox[0]+" "+viewbox[1]+" "+(viewbox[2]+shifts[shifts.length-1])+" "+(viewbox[3]+shifts[shifts.length-1])+"\" " +
			"xmlns=\"http://www.w3.org/2000/svg\">\n";
			header += "<svg width=\""+width+"\" height=\""+height+"\" viewBox=\""+
			viewbox[0]+" "+viewbox[1]+" "+viewbox[2]+" "+viewbox[3]+"\" " +
			"xmlns=\"http://www.w3.org/2000/svg\">\n";
			String footer = "</svg>\n";
			String trianglesPQSt = ct.StringTrianglePQOnly();
			// Every SVG, including the combined one, starts with its header and the same PQ
			// triangle outline from ct.
			for(int i = 0; i < bw.length;i++ ){
				bw[i].write(i == bw.length-1 ? headerAll : header);
				bw[i].write(trianglesPQSt);
			}//initializing output files
			double[][] trex = TreX0528.TreXAll(t);
			// The cast applies to ct.N before the doubling, so the log-factorial table has
			// 2*(int)N entries.
			double[] sl = Fisher.serialLogfact((int)ct.N*2);
			// The returned p-value arrays are read by test-type number, as Ps[18] and Ps[10] show,
			// so this list must keep 0, 1, 9, 10 and 18.
			int[] testTypes = {0,1,2,3,4,5,6,7,8,9,10,18}; 
			boolean first = true;
			// The bounds keep i+j <= N; the row and column checks below then reject tables whose
			// derived cells go negative.
			for(int i = 0;i<= ct.N;i+=skip){
				for(int j = 0;j<=(ct.N-i);j+=skip){
					//i is for obs00 and j is for obs01
					int[][] tmp = new int[2][3];
					tmp[0][0]=i;
					tmp[0][1]=j;
					boolean zero = true;
					// The remaining cells follow from keeping row 0's total and each column total
					// of t. For t={{6,19,14},{26,77,58}} with i=10 and j=20, this gives
					// tmp={{10,20,9},{22,76,63}}.
					tmp[0][2]=t[0][0]+t[0][1]+t[0][2]-i-j;
					if(tmp[0][2] < 0) {
						zero = false;
					}else{
						tmp[1][0] = t[0][0]+t[1][0]-tmp[0][0];
						if (tmp[1][0] < 0){
							zero = false;
						}else{
							tmp[1][1] = t[0][1]+t[1][1]-tmp[0][1];
							if (tmp[1][1] < 0){
								zero = false;
							}else{
								tmp[1][2] = t[0][2]+t[1][2]-tmp[0][2];
								if(tmp[1][2] < 0){
									zero = false;
								}
							}//three if's for checking that each element is non-negative
						}
					}
					// zero stays true only when all four derived cells are non-negative.
					if(zero==true){
						int[] TestTypesChi2Only = {1};
						// This computes only test type 1, a cheaper p-value used to decide whether
						// the full set of tests is needed.
						double[] Chi2Only = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(
								tmp, sl, TestTypesChi2Only	);
						if(Chi2Only[1] > Math.pow(10,drawthres)){
							CrossTriangleX tmpct = 
								CrossTriangleX.MakeCrossTriangle(tmp);
							double[] Ps = 
								SingleSNPtest4.PforSelectedTestsOriginal2Nothres(
										tmp, sl, testTypes);
							// PrRatioChiPrExPr takes a double table, so the integer cells are
							// copied over one by one.
							double[][] tmpDouble = new double[tmp.length][tmp[0].length];
							for(int k = 0;k<tmpDouble.length;k++){
								for(int l = 0;l<tmpDouble[k].length;l++){
									tmpDouble[k][l] = tmp[k][l];
								}
							}
							double ratioPr = CrossTriangleX.PrRatioChiPrExPr(tmpDouble, 2);
							//check ratioPr
							System.out.println("ratioPr\t"+ratioPr);
							String polygon1 = "<polygon points=";
							// T indexes the rows returned by TreXAll; for i=10 and j=20 it is 40.
							int T = tmp[0][0]*2+tmp[0][1];
							//opacity values for each plot file
							double[] opacitiesA = {Math.abs(Ps[1]-Ps[0])/Ps[0]/ratio,
									Math.abs(Ps[9]-Ps[10])/trex[T][1]/ratio,
									-Math.log10(Ps[0])/expscale, Math.abs(ratioPr - 1)/ratio, 
									Math.abs(Ps[0]/Ps[1]/ratioPr-1)/ratio};
							double[] opacities = {(Ps[0]-Ps[0])*100,(Ps[10]-Ps[9])*100,
									-Math.log10(Ps[0])/expscale, Math.abs(ratioPr - 1)/ratio, 
									Math.abs(Ps[0]/Ps[1]/ratioPr-1)/ratio};
							// These are the signed versions of the first two opacities, so the 3D
							// lists keep the direction that the SVG shows only by colour.
							double[] listplotvalues = {(Ps[1]-Ps[0])/Ps[0]/ratio,
									(Ps[9]-Ps[10])/trex[T][1]/ratio,
									-Math.log10(Ps[0])/expscale, Math.abs(ratioPr - 1)/ratio, 
									Math.abs(Ps[0]/Ps[1]/ratioPr-1)/ratio};
							
							double neglog = Ps[1]/Ps[0]/10;//note not -log10(Ps[1])/-log10(Ps[0])
							// This is the same value as opacitiesA[4] and goes into the log.
							double ratioRatio = Math.abs(Ps[0]/Ps[1]/ratioPr-1)/ratio;
							String[] opacitySts = new String[opacities.length];
							String[] opacityStsA = new String[opacitiesA.length];
							for(int k = 0;k < opacitySts.length;k++){
								opacitySts[k] = new StringBuilder().append(opacities[k]).toString();
								opacityStsA[k] = new StringBuilder().append(opacitiesA[k]).toString();
							}
							String beginlog = new StringBuilder().append(neglog).toString();
							String polygon2 = " stroke-width=\"0.01\" " + 
							"stroke=\"black\" fill = \"green\" opacity=\"";
							String polygon2A = " stroke-width=\"0.01\" " + 
							"stroke=\"black\" fill = \"red\" opacity=\"";
							String polygon3 = "\"/>\n";
							String triangle = "\"";
							String triangleAll1 = "\"";
							String triangleAll2 = "\"";
							String triangleAll3 = "\"";
							String triangleAll4 = "\"";
							String triangleAll5 = "\"";
							// The cell is a parallelogram anchored at the table's observed
							// coordinate, with point4 the corner opposite point1.
							double[] point1 = {tmpct.obsCoord[0],tmpct.obsCoord[1]};
							double[] point2 = {point1[0]+delta1[0],point1[1]+delta1[1]};
							double[] point3 = {point1[0]+delta2[0],point1[1]+delta2[1]};
							double[] point4 = {point1[0]+delta1[0]+delta2[0],point1[1]+
									delta1[1]+delta2[1]};
							double[][] point1shifts = new double[shifts.length][point1.length];
							double[][] point2shifts = new double[shifts.length][point2.length];
							double[][] point3shifts = new double[shifts.length][point3.length];
							double[][] point4shifts = new double[shifts.length][point4.length];
							// Each shift is added to both x and y, so panel k of the combined file
							// sits k*range along the diagonal.
							for(int k = 0;k < point1shifts.length;k++){
								for(int l = 0;l < point1shifts[k].length;l++){
									point1shifts[k][l] = 
										point1[l] + shifts[k];
								}
							}
							for(int k = 0;k < point2shifts.length;k++){
								for(int l = 0;l < point2shifts[k].length;l++){
									point2shifts[k][l] = 
										point2[l] + shifts[k];
								}
							}
							for(int k = 0;k < point3shifts.length;k++){
								for(int l = 0;l < point3shifts[k].length;l++){
									point3shifts[k][l] = 
										point3[l] + shifts[k];
								}
							}
							for(int k = 0;k < point4shifts.length;k++){
								for(int l = 0;l < point4shifts[k].length;l++){
									point4shifts[k][l] = 
										point4[l] + shifts[k];
								}
							}
							// The order 1,2,4,3 walks the parallelogram's edges; 1,2,3,4 would
							// draw a crossed bow-tie.
							triangle = triangle + point1[0]+","+point1[1]+" "+
							point2[0]+","+point2[1]+" "+point4[0]+","+point4[1]+" "+
							point3[0]+","+point3[1]; 
							triangleAll1 = triangleAll1 + point1shifts[0][0]+","+
							point1shifts[0][1]+" "+point2shifts[0][0]+","+
							point2shifts[0][1]+" "+point4shifts[0][0]+","+
							point4shifts[0][1]+" "+point3shifts[0][0]+","+
							point3shifts[0][1]; 
							triangleAll2 = triangleAll2 + point1shifts[1][0]+","+
							point1shifts[1][1]+" "+point2shifts[1][0]+","+
							point2shifts[1][1]+" "+point4shifts[1][0]+","+
							point4shifts[1][1]+" "+point3shifts[1][0]+","+
							point3shifts[1][1]; 
							triangleAll3 = triangleAll3 + point1shifts[2][0]+","+
							point1shifts[2][1]+" "+point2shifts[2][0]+","+
							point2shifts[2][1]+" "+point4shifts[2][0]+","+
							point4shifts[2][1]+" "+point3shifts[2][0]+","+
							point3shifts[2][1]; 
							triangleAll4 = triangleAll4 + point1shifts[3][0]+","+
							point1shifts[3][1]+" "+point2shifts[3][0]+","+
							point2shifts[3][1]+" "+point4shifts[3][0]+","+
							point4shifts[3][1]+" "+point3shifts[3][0]+","+
							point3shifts[3][1]; 
							triangleAll5 = triangleAll5 + point1shifts[4][0]+","+
							point1shifts[4][1]+" "+point2shifts[4][0]+","+
							point2shifts[4][1]+" "+point4shifts[4][0]+","+
							point4shifts[4][1]+" "+point3shifts[4][0]+","+
							point3shifts[4][1]; 
							triangle = triangle + "\"";
							triangleAll1 = triangleAll1 + "\"";
							triangleAll2 = triangleAll2 + "\"";
							triangleAll3 = triangleAll3 + "\"";
							triangleAll4 = triangleAll4 + "\"";
							triangleAll5 = triangleAll5 + "\"";
							//body of svg
							for(int k = 0; k < bw.length;k++ ){
								if(k == 0){
									// Green marks Ps[0]>=Ps[1]; a zero Ps[1] or an NaN comparison
									// falls to red.
									if(Ps[0]>=Ps[1] && Ps[1] != 0){
										String st = polygon1+triangle+polygon2
										+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll1+polygon2
										+opacityStsA[k]+polygon3;
										bw[5].write(all);
									}else{
										String st = polygon1+triangle+polygon2A
										+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll1+polygon2A
										+opacityStsA[k]+polygon3;
										bw[5].write(all);							}
								}else if(k == 1){
									// The same rule applied to Ps[10] against Ps[9].
									if(Ps[10]>=Ps[9] && Ps[9] != 0){
										String st = polygon1+triangle+polygon2
										+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll2+polygon2
										+opacityStsA[k]+polygon3;
										bw[5].write(all);
									}else{
										String st = polygon1+triangle+polygon2A
										+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll2+polygon2A
										+opacityStsA[k]+polygon3;
										bw[5].write(all);							}
								}else if (k == 2){
									// This map is always green, and only the opacity varies:
									// Ps[0]=1e-5 gives 5/20=0.25.
									String st = polygon1 + triangle + polygon2 + opacitySts[k]
									+ polygon3;
									bw[k].write(st);
									String all = polygon1+triangleAll3+polygon2
									+opacitySts[k]+polygon3;
									bw[5].write(all);
								}else if (k == 3){
									// Green when ratioPr is at least 1, and red otherwise.
									if(ratioPr >= 1){
										String st = polygon1+triangle+polygon2
										+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll4+polygon2
										+opacityStsA[k]+polygon3;
										bw[5].write(all);							
									}else{
										String st = polygon1+triangle+polygon2A
										+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll4+polygon2A
										+opacityStsA[k]+polygon3;
										bw[5].write(all);
									}
								}else if (k == 4){
									// Green when Ps[0]/Ps[1] is at least ratioPr, and red
									// otherwise.
									if(Ps[0]/Ps[1]/ratioPr >= 1){
										String st = polygon1+triangle+polygon2
										+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll5+polygon2
										+opacityStsA[k]+polygon3;
										bw[5].write(all);							
									}else{
										String st = polygon1+triangle+polygon2A
										+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll5+polygon2A
										+opacityStsA[k]+polygon3;
										bw[5].write(all);
									}
								}
								// File 5 gets no points, so its list stays empty between the
								// brackets.
								if(k<=4){
									String listst = (first ? "" : ",")+"{"+point1[0]+","+point1[1]+
									","+listplotvalues[k]+"}";
									bw3[k].write(listst);
								}
							}
							// first is shared by all five lists and is cleared only after each has
							// received its first point, so none starts with a comma.
							first = false;
							// Each log row holds the six cells, the twelve p-values in testTypes
							// order, the CrossTriangleX statistics and ratios, the observed-cell
							// string, and the trex row for T.
							for(int k = 0; k < tmp.length;k++){
								for(int l = 0;l < tmp[k].length;l++){
									String logst = tmp[k][l]+"\t";
									bw2[0].write(logst);
								}
							}
							for(int k = 0;k < testTypes.length;k++){
								String logst = Ps[testTypes[k]]+"\t";
								bw2[0].write(logst);
							}
							System.out.println("%%%%%%ctchidf2\t"+tmpct.chidf2);
							System.out.println("%%%%%%Lmarg[0]\t"+tmpct.Lmarg[0]);
							String logst = tmpct.chidf2+"\t"+tmpct.chidf2corr+"\t"+
							ratioPr+"\t"+ratioRatio+"\t";
							bw2[0].write(logst);
							bw2[0].write(tmpct.StringObs("\t","\t"));
							for(int k = 0;k < trex[T].length;k++){
								String trexst = trex[T][k]+"\t";
								bw2[0].write(trexst);
							}
							bw2[0].write("\n");
							//makehist				
							double[] histdata = {Math.log10(Ps[test2]/Ps[test1]),
									Math.log10(Ps[test1]),Ps[18]};
							double[] histTrendData = {Math.log10(Ps[9]/Ps[10]),
									Math.log10(Ps[10]),Ps[18]};
							hist.addData(histdata);
							histTrend.addData(histTrendData);  
		
		
						}
					}
				}
			}
			//footer
			String expst = ct.StringExp();
			// The expected-point markup goes in before each closing tag, so it is drawn on top of
			// all the cells.
			for(int i = 0; i <bw.length;i++){
				bw[i].write(expst);
				bw[i].write(footer);
				bw[i].close();
				bw3[i].write(listplot3d2);
				bw3[i].close();
			}
			bw2[0].close();
			//final print of hist
			hist.Cumul1DHist();
			histTrend.Cumul1DHist();
			hist.Print2FileThres(bwhist[0],thres1,thres2);
			bwhist[0].write("trend");
			histTrend.Print2FileThres(bwhist[0],thres1,thres2);
			for(int i = 0;i<bwhist.length;i++) bwhist[i].close();
			// This reads cumul1 at every index from thres1 to thres2, both ends included.
			for(int i = thres1;i <= thres2;i++){
				double tmpcumul = hist.cumul1[i];
				System.out.println("DF2(-(test1-test2))>test2/10\t"+i+"\t"+tmpcumul);
			}
			for(int i = thres1;i <= thres2;i++){
				double tmpcumul = histTrend.cumul1[i];
				System.out.println("Trend(-(test1-test2))>test2/10\t"+i+"\t"+tmpcumul);
			}
		}catch (Exception e)
		{
			System.out.println(e);
			// Any failure is printed and then rethrown as an IOException, so callers see a single
			// exception type.
			throw new IOException(e);
		}finally{
			// The writers already closed in the try block are closed again here; closing a closed
			// BufferedWriter has no effect.
			closeAll(bw);
			closeAll(bw3);
			closeAll(bw2);
			closeAll(bwhist);
		}
	}
	
	
	/**
	 * Takes seven integer arguments: the six cells in row-major order, then the skip. It runs the
	 * 2x3 table with tests 0 and 1, and then a collapsed table with tests 2 and 3.
	 */
	public static void main(String[] args) throws IOException {
		double N = 1000,p = 0.33, q = 1-p, a = 0.09, c = 0.49, b = 1-a-c;
		int[][] t;
		t = new int[2][3];
		int skip = 1;
		t[0][0] = Integer.parseInt(args[0]);
		t[0][1] = Integer.parseInt(args[1]);
		t[0][2] = Integer.parseInt(args[2]);
		t[1][0] = Integer.parseInt(args[3]);
		t[1][1] = Integer.parseInt(args[4]);
		t[1][2] = Integer.parseInt(args[5]);
		skip = Integer.parseInt(args[6]);
		int thres1 = 0, thres2 = 100;
		int test1 = 0 , test2 = 1;
		plotTriangles2x3Param(t,test1,test2,thres1,thres2,skip);
		//collapse the 2x3 table into a 2x2 table (middle column split between the outer ones)
		int[][] t2x2 = new int[2][];
		int[] row1;
		row1 = new int[3];
		// The middle cell is split by integer division, with the odd unit going to the right-hand
		// cell. Row {6,19,14} becomes {15,0,24} and row {26,77,58} becomes {64,0,97}, so row
		// totals are kept and the middle column is 0.
		row1[0] = t[0][0] + t[0][1]/2;
		row1[2] = t[0][1] - t[0][1]/2 + t[0][2];
		t2x2[0] = row1;
		int[] row2;
		row2 = new int[3];
		row2[0] = t[1][0] + t[1][1]/2;
		row2[2] = t[1][1] - t[1][1]/2 + t[1][2];
		t2x2[1] = row2;
		System.out.println("2x2");
		test1 = 2;
		test2 = 3;
		// The collapsed cells change the file-name prefix, so this run does not overwrite the
		// first run's files unless the two tables have identical cells.
		plotTriangles2x3Param(t2x2,test1,test2,thres1,thres2,skip);
	}//public static void main end

	/**
	 * A fixed-table variant with three maps plus a combined file, a draw threshold of 1e-30, and a
	 * histogram always built from entries 0 and 1. At the end it prints the whole histogram and
	 * four cumulative values at indices 9 and 10.
	 */
	public static void main2(String[] args) throws IOException {
		int[][] t = {{6,19,14},{26,77,58}};
		CrossTriangleX ct=CrossTriangleX.MakeCrossTriangle(t);
		
		double ratio = 1;
		double expscale = 20;
		//the number of files to be plotted
		int numfile = 4;
		int skip = 1;
		//threshold (log10) of the chi2 p-value for drawing
		double drawthres = -30;
		double[] min = {-1,-30}, max = {10,1};
		int[] kizami = {110,31};
		double[] dummydata = {0,0,0};
		Histogram hist = new Histogram(dummydata,min,max,kizami);
		Histogram histTrend = new Histogram(dummydata,min,max,kizami);
		BufferedWriter[] bw=new BufferedWriter[numfile];
		BufferedWriter[] bw2 = new BufferedWriter[1];
		BufferedWriter[] bw3 = new BufferedWriter[numfile];
		BufferedWriter[] bwhist = new BufferedWriter[1];
		String plotfile = "trianlePlot"+"-ratio-"+ratio+"expscale-"+expscale
		+"-skip-"+skip+"-drawthres-"+drawthres+"-";
		for(int i=0;i<t.length;i++){
			for (int j = 0;j<t[i].length;j++){
				plotfile = plotfile + t[i][j] + "-";
			}
		}
		String[] outfiles={"df2ExLessThanAsymp","TrexLessThanAsymp",
				"df2Ex","all"};
		String[] listplotfiles = new String[numfile];
		for(int i = 0; i < numfile ; i++){
			outfiles[i] = plotfile + outfiles[i]+".svg";
			listplotfiles[i] = outfiles[i]+"listplot3d.txt";
		}
		String logfile = plotfile+"log.txt";
		for(int i = 0;i < bw.length;i++ ){
			bw[i] = new BufferedWriter(new FileWriter(outfiles[i]));
			bw3[i] = new BufferedWriter(new FileWriter(listplotfiles[i]));
		}
		bw2[0] = new BufferedWriter(new FileWriter(logfile));
		String histfile = plotfile + "hist.txt";
		bwhist[0] = new BufferedWriter(new FileWriter(histfile));
		String figurescale = "Psratio\t"+ratio+"\n"+"exPlogscale\t"+expscale+"\n";
		bw2[0].write(figurescale);
		String listplot3d1 = "ListPlot3D[{\n";
		String listplot3d2 = "}]\n";
		for(int i = 0; i < bw3.length;i++){
			bw3[i].write(listplot3d1);
		}
		ct.Print2FileSVG();
		//now make svg file with quadrilateral
		String stout = "";
		double width = 500, height = 500;
		double[] viewbox = {-1.5,-1.5,3,3};
		double range = Math.max(ct.Cmarg[0],ct.Cmarg[1]);
		range = Math.max(range,ct.Cmarg[2]);
		viewbox[0]=-range;
		viewbox[1]=-range;
		viewbox[2]=2*range;
		viewbox[3]=2*range;
		double[] delta1 = {(2/(Math.sqrt(3)*ct.N))*skip,0};
		double[] delta2 = {(1/(Math.sqrt(3)*ct.N))*skip,
				(-(1/ct.N))*skip};
		//offsets of the three plots in the "all" file
		double[] shifts = {0,range,2*range};
		try{
			String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			header +="<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" " +
			"\"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			String headerAll = header+"<svg width=\""+width+"\" height=\""+height+"\" viewBox=\""+
			viewbox[0]+" "+viewbox[1]+" "+(viewbox[2]+shifts[shifts.length-1])+" "+(viewbox[3]+shifts[shifts.length-1])+"\" " +
			"xmlns=\"http://www.w3.org/2000/svg\">\n";
			header += "<svg width=\""+width+"\" height=\""+height+"\" viewBox=\""+
			viewbox[0]+" "+viewbox[1]+" "+viewbox[2]+" "+viewbox[3]+"\" " +
			"xmlns=\"http://www.w3.org/2000/svg\">\n";
			String footer = "</svg>\n";
			String trianglesPQSt = ct.StringTrianglePQOnly();
			for(int i = 0; i < bw.length;i++ ){
				bw[i].write(i == bw.length-1 ? headerAll : header);
				bw[i].write(trianglesPQSt);
			}//initializing output files
			double[][] trex = TreX0528.TreXAll(t);
			double[] sl = Fisher.serialLogfact((int)ct.N*2);
			int[] testTypes = {0,1,2,3,4,5,6,7,8,9,10,18}; 
			boolean first = true;
			for(int i = 0;i<= ct.N;i+=skip){
				for(int j = 0;j<=(ct.N-i);j+=skip){
					//i is for obs00 and j is for obs01
					int[][] tmp = new int[2][3];
					tmp[0][0]=i;
					tmp[0][1]=j;
					boolean zero = true;
					// The same margin-preserving fill as in plotTriangles2x3Param.
					tmp[0][2]=t[0][0]+t[0][1]+t[0][2]-i-j;
					if(tmp[0][2] < 0) {
						zero = false;
					}else{
						tmp[1][0] = t[0][0]+t[1][0]-tmp[0][0];
						if (tmp[1][0] < 0){
							zero = false;
						}else{
							tmp[1][1] = t[0][1]+t[1][1]-tmp[0][1];
							if (tmp[1][1] < 0){
								zero = false;
							}else{
								tmp[1][2] = t[0][2]+t[1][2]-tmp[0][2];
								if(tmp[1][2] < 0){
									zero = false;
								}
							}//three if's for checking that each element is non-negative
						}
					}
					if(zero==true){
						int[] TestTypesChi2Only = {1};
						double[] Chi2Only = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(
								tmp, sl, TestTypesChi2Only	);
						// With drawthres=-30, tables whose test-type-1 p-value is at or below
						// 1e-30 are skipped, and so leave no cell, log row or histogram entry.
						if(Chi2Only[1] > Math.pow(10,drawthres)){
							CrossTriangleX tmpct = 
								CrossTriangleX.MakeCrossTriangle(tmp);
							double[] Ps = 
								SingleSNPtest4.PforSelectedTestsOriginal2Nothres(
										tmp, sl, testTypes);
							String polygon1 = "<polygon points=";
							int T = tmp[0][0]*2+tmp[0][1];
							//opacity values for each plot file
							double[] opacitiesA = {Math.abs(Ps[1]-Ps[0])/Ps[0]/ratio,
									Math.abs(Ps[9]-Ps[10])/trex[T][1]/ratio,
									-Math.log10(Ps[0])/expscale}; 
							double[] opacities = {(Ps[0]-Ps[0])*100,(Ps[10]-Ps[9])*100,
									-Math.log10(Ps[0])/expscale}; 
							double[] listplotvalues = {(Ps[1]-Ps[0])/Ps[0]/ratio,
									(Ps[9]-Ps[10])/trex[T][1]/ratio,
									-Math.log10(Ps[0])/expscale}; 
							double neglog = Ps[1]/Ps[0]/10;//note not -log10(Ps[1])/-log10(Ps[0])
							String[] opacitySts = new String[opacities.length];
							String[] opacityStsA = new String[opacitiesA.length];
							for(int k = 0;k < opacitySts.length;k++){
								opacitySts[k] = new StringBuilder().append(opacities[k]).toString();
								opacityStsA[k] = new StringBuilder().append(opacitiesA[k]).toString();
							}
							String beginlog = new StringBuilder().append(neglog).toString();
							String polygon2 = " stroke-width=\"0.01\" " + 
							"stroke=\"black\" fill = \"green\" opacity=\"";
							String polygon2A = " stroke-width=\"0.01\" " + 
							"stroke=\"black\" fill = \"red\" opacity=\"";
							String polygon3 = "\"/>\n";
							String triangle = "\"";
							String triangleAll1 = "\"";
							String triangleAll2 = "\"";
							String triangleAll3 = "\"";
							double[] point1 = {tmpct.obsCoord[0],tmpct.obsCoord[1]};
							double[] point2 = {point1[0]+delta1[0],point1[1]+delta1[1]};
							double[] point3 = {point1[0]+delta2[0],point1[1]+delta2[1]};
							double[] point4 = {point1[0]+delta1[0]+delta2[0],point1[1]+
									delta1[1]+delta2[1]};
							double[][] point1shifts = new double[shifts.length][point1.length];
							double[][] point2shifts = new double[shifts.length][point2.length];
							double[][] point3shifts = new double[shifts.length][point3.length];
							double[][] point4shifts = new double[shifts.length][point4.length];
							for(int k = 0;k < point1shifts.length;k++){
								for(int l = 0;l < point1shifts[k].length;l++){
									point1shifts[k][l] = 
										point1[l] + shifts[k];
								}
							}
							for(int k = 0;k < point2shifts.length;k++){
								for(int l = 0;l < point2shifts[k].length;l++){
									point2shifts[k][l] = 
										point2[l] + shifts[k];
								}
							}
							for(int k = 0;k < point3shifts.length;k++){
								for(int l = 0;l < point3shifts[k].length;l++){
									point3shifts[k][l] = 
										point3[l] + shifts[k];
								}
							}
							for(int k = 0;k < point4shifts.length;k++){
								for(int l = 0;l < point4shifts[k].length;l++){
									point4shifts[k][l] = 
										point4[l] + shifts[k];
								}
							}
							triangle = triangle + point1[0]+","+point1[1]+" "+
							point2[0]+","+point2[1]+" "+point4[0]+","+point4[1]+" "+
							point3[0]+","+point3[1]; 
							triangleAll1 = triangleAll1 + point1shifts[0][0]+","+
							point1shifts[0][1]+" "+point2shifts[0][0]+","+
							point2shifts[0][1]+" "+point4shifts[0][0]+","+
							point4shifts[0][1]+" "+point3shifts[0][0]+","+
							point3shifts[0][1]; 
							triangleAll2 = triangleAll2 + point1shifts[1][0]+","+
							point1shifts[1][1]+" "+point2shifts[1][0]+","+
							point2shifts[1][1]+" "+point4shifts[1][0]+","+
							point4shifts[1][1]+" "+point3shifts[1][0]+","+
							point3shifts[1][1]; 
							triangleAll3 = triangleAll3 + point1shifts[2][0]+","+
							point1shifts[2][1]+" "+point2shifts[2][0]+","+
							point2shifts[2][1]+" "+point4shifts[2][0]+","+
							point4shifts[2][1]+" "+point3shifts[2][0]+","+
							point3shifts[2][1]; 
							triangle = triangle + "\"";
							triangleAll1 = triangleAll1 + "\"";
							triangleAll2 = triangleAll2 + "\"";
							triangleAll3 = triangleAll3 + "\"";
							//body of svg
							for(int k = 0; k < bw.length;k++ ){
								if(k == 0){
									if(Ps[0]>=Ps[1] && Ps[1] != 0){
										String st = polygon1+triangle+polygon2
										+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll1+polygon2
										+opacityStsA[k]+polygon3;
										bw[3].write(all);
									}else{
										String st = polygon1+triangle+polygon2A
										+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll1+polygon2A
										+opacityStsA[k]+polygon3;
										bw[3].write(all);							}
								}else if(k == 1){
									if(Ps[10]>=Ps[9] && Ps[9] != 0){
										String st = polygon1+triangle+polygon2
										+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll2+polygon2
										+opacityStsA[k]+polygon3;
										bw[3].write(all);
									}else{
										String st = polygon1+triangle+polygon2A
										+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all = polygon1+triangleAll2+polygon2A
										+opacityStsA[k]+polygon3;
										bw[3].write(all);							}
								}else if (k == 2){
									String st = polygon1 + triangle + polygon2 + opacitySts[k]
									+ polygon3;
									bw[k].write(st);
									String all = polygon1+triangleAll3+polygon2
									+opacitySts[k]+polygon3;
									bw[3].write(all);
								}
								// bw3[3] gets no points, so its list stays empty between the
								// brackets.
								if(k<=2){
									String listst = (first ? "" : ",")+"{"+point1[0]+","+point1[1]+
									","+listplotvalues[k]+"}";
									bw3[k].write(listst);
								}
							}
							first = false;
							for(int k = 0; k < tmp.length;k++){
								for(int l = 0;l < tmp[k].length;l++){
									String logst = tmp[k][l]+"\t";
									bw2[0].write(logst);
								}
							}
							for(int k = 0;k < testTypes.length;k++){
								String logst = Ps[testTypes[k]]+"\t";
								bw2[0].write(logst);
							}
							bw2[0].write(tmpct.StringObs("\t","\t"));
							for(int k = 0;k < trex[T].length;k++){
								String trexst = trex[T][k]+"\t";
								bw2[0].write(trexst);
							}
							bw2[0].write("\n");
							//makehist				
							double[] histdata = {Math.log10(Ps[1]/Ps[0]),
									Math.log10(Ps[0]),Ps[18]};
							double[] histTrendData = {Math.log10(Ps[9]/Ps[10]),
									Math.log10(Ps[10]),Ps[18]};
							hist.addData(histdata);
							histTrend.addData(histTrendData);  
		
		
						}
					}
				}
			}
			//footer
			String expst = ct.StringExp();
			for(int i = 0; i <bw.length;i++){
				bw[i].write(expst);
				bw[i].write(footer);
				bw[i].close();
				bw3[i].write(listplot3d2);
				bw3[i].close();
			}
			bw2[0].close();
			//final print of hist
			hist.Cumul1DHist();
			histTrend.Cumul1DHist();
			hist.Print();
			System.out.println();
			hist.Print2File(bwhist[0]);
			bwhist[0].write("trend");
			histTrend.Print2File(bwhist[0]);
			for(int i = 0;i<bwhist.length;i++) bwhist[i].close();
			// These read cumul1 at fixed indices 9 and 10, and the second and fourth values are
			// the complements of the index-10 count.
			System.out.println("(ExactDf2-chi2Df2)>ExactDf2/10\t"+
					hist.cumul1[9]);
			double tmpcumul = 1 - hist.cumul1[10];
			System.out.println("-(ExactDf2-chi2Df2)>ExactDf2/10\t"+
					tmpcumul);
			System.out.println("(ExactTrend-chi2Trend)>ExactTrend/10\t"+
					histTrend.cumul1[9]);
			tmpcumul = 1 - histTrend.cumul1[10];
			System.out.println("-(ExactTrend-chi2Trend)>ExactTrend/10\t"+
					tmpcumul);
		}catch (Exception e)
		{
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
	 * Null entries, which are writers never opened, are skipped. A failed close is ignored so that
	 * the remaining writers still get closed.
	 */
	private static void closeAll(BufferedWriter[] ws){
		for(int i = 0; i < ws.length; i++)
			if(ws[i] != null)
				try{ ws[i].close(); }catch(IOException e){}
	}
}
