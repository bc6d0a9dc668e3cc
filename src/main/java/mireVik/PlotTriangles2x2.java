/*
 * Compares P values from several tests across every 2x3 table that shares an observed table's
 * first-row total and column totals. main passes a fixed table and a pair of test types to a
 * plotting routine in another class. main2 runs its own sweep: it enumerates candidate tables from
 * the first two cells of row one, derives the other cells from the margins, and skips any table
 * with a negative cell. Each kept table becomes a small parallelogram in several SVG files, a
 * point in ListPlot3D text files, a tab-separated log line and a histogram entry.
 */
package mireVik;

import RenreDor.SingleSNPtest4;

import WelraVia.Fisher;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class PlotTriangles2x2  {
	public static void main(String[] args) throws IOException{
		// Row totals are 50 and 49 and column totals are 6, 0 and 93, so the middle column is all
		// zero.
		int[][] t2x2 = { {6,0,44},{0,0,49}};
		int PlotThreshold = 0; //絶対値Pでの
		int PlotDrawThresholdPQ = 15;
		int test1 = 0, test2 = 1; //allelic2Pasym
		int skip = 1;

		test1 = 2; test2 = 3; //2x2とその周辺を含んだdf2Exact
		
		// The first pair, 0 and 1, is overwritten just above, so test types 2 and 3 reach the
		// plotting routine, along with both thresholds and the step.
		PlotTriangles2x3AND2x2argsKH.plotTriangles2x3Param(t2x2,test1, test2,
					PlotThreshold,PlotDrawThresholdPQ,skip);
	}
	
	
	/**
	 * Closes each non-null writer and swallows its IOException, so one failing close does not stop
	 * the rest. Closing an already closed BufferedWriter has no effect, so the failure path can
	 * call this on writers the normal path may have closed.
	 */
	private static void closeAll(BufferedWriter[] ws){
		for(BufferedWriter w : ws){
			if(w != null){
				try{
					w.close();
				}
				catch(IOException ex){
				}
			}
		}
	}

	public static void  main2(String[] args) throws IOException{
		int [][] t = { {15,0,23},
					   {64,0,36} };
		
		// Both middle cells are forced to zero, so column two's total is 0 and every kept table
		// must have tmp[0][1] == 0 to keep tmp[1][1] non-negative.
		t[0][1] = 0;t[1][1]=0;
		
		// ct supplies N and Cmarg, which size the sweep and the view box, and the strings for the
		// background shape and the expected-value marks.
		CrossTriangleX ct = CrossTriangleX.MakeCrossTriangle(t);
		double psratio =1;		
		double expscale = 20;
		int numfile = 4;
		int skip = 1;		
		double drawthres = -100;

		double[] min = {-1, -30};
		double[] max = {10 , 1};
		int[] kizami = {110, 31};
		double[] dummydata = {0, 0, 0};
	    Histogram hist = new Histogram(dummydata, min, max, kizami);
	    
		BufferedWriter[] bw = new BufferedWriter[numfile];
		BufferedWriter[] bw2 = new BufferedWriter[1];
		BufferedWriter[] bw3 = new BufferedWriter[numfile];

		BufferedWriter[] bwhist = new BufferedWriter[1];

		
		
		// Output names carry the display parameters and then every cell of t in row order, so t =
		// {{15,0,23},{64,0,36}} gives a prefix ending in "15-0-23-64-0-36-".
		String plotfile = "trianlePlot-" + "ratio-" + psratio + "expscale-" + expscale + "-skip-" + skip + "-drawthres-" + drawthres + "-";
		for(int i = 0; i < t.length; i++){
			for(int j = 0; j < t[i].length; j++){
				plotfile = plotfile + t[i][j] + "-";
			}
		}
		
		
		String[] outfiles = {"df2ExLessThanAsymp", "TrexLessThanAsymp", "df2Ex", "all"};
		
		String[] listplotfiles = new String[numfile];
		
		// outfiles is rewritten in place, so numfile cannot exceed its four names, and index i of
		// outfiles, bw and bw3 must stay aligned: 0 and 1 get colored per-test cells, 2 gets
		// -log10 shading, and 3 gets shifted copies of all three.
		for(int i = 0; i < numfile; i++){
			outfiles[i] = plotfile + outfiles[i] + ".svg";
			listplotfiles[i] = outfiles[i] + "listplot3d.txt"; 
		}
		
		String logfile = plotfile + "log.txt";
		for(int i = 0; i < bw.length; i++){
			bw[i] = new BufferedWriter(new FileWriter(outfiles[i]));
			bw3[i] = new BufferedWriter(new FileWriter(listplotfiles[i]));
		}
		
		bw2[0] = new BufferedWriter(new FileWriter(logfile));
		
		String histfile = plotfile + "hist.txt";
		bwhist[0] = new BufferedWriter(new FileWriter(histfile));
	
		// The log file begins with the two scale values, before any table rows.
		String figurescale = "Psratio\t" + psratio + "\n" + "exPlogscale\t" + expscale + "\n";

		bw2[0].write(figurescale);
		
		
		
		
		String listplot3d1 = "ListPlot3D[{\n";
		String listplot3d2 = "}]\n";
		
		
		// Every list file gets the opening bracket, but only the first three ever receive points,
		// so the fourth ends as an empty list.
		for(int i = 0; i < bw3.length; i++){
			bw3[i].write(listplot3d1);
		}
		
		ct.Print2FileSVG();
		
		double width = 500;
		double height = 500;
		double[] viewbox = {-1.5,-1.5,3,3};
		// The view box is a square from -range to +range on both axes, where range is the largest
		// Cmarg value.
		double range = Math.max(ct.Cmarg[0], ct.Cmarg[1]);
		range = Math.max(range,ct.Cmarg[2]);
		viewbox[0] = -range;
		viewbox[1] = -range;
		viewbox[2] = range * 2;
		viewbox[3] = range * 2;
		// delta1 and delta2 are the edge vectors of one cell; for N = 100 and skip 1, delta1 ≈
		// (0.01155, 0) and delta2 ≈ (0.00577, -0.01).
		double[] delta1 = {2 / (Math.sqrt(3) * ct.N) * skip, 0};
		double[] delta2 = {1 /  (Math.sqrt(3) * ct.N) * skip,
							-1 / ct.N * skip };
		double[] shifts = new double[3];
		// Panel k is offset by k·range in both x and y, so the three copies in the last file run
		// diagonally; headerAll widens the view box by the last offset, 2·range, to fit them.
		for(int i = 0; i < shifts.length; i++){
			shifts[i] = i * range;
		}
		try {
			String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			header = header + "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" "
					+ "\"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			String headerAll = header + "<svg width=\"" + width + "\" height=\"" + height +"\" viewBox=\""
					+ viewbox[0] + " " + viewbox[1] + " " + (viewbox[2] + shifts[shifts.length - 1]) + " " + (viewbox[3] + shifts[shifts.length - 1]) +"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
			header = header + "<svg width=\"" + width + "\" height=\"" + height +"\" viewBox=\""
					+ viewbox[0] + " " + viewbox[1] + " " + viewbox[2] + " " + viewbox[3] +"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
			String footer = "</svg>\n";
			String trianglesPQSt = ct.StringTrianglePQOnly();
			for(int i = 0; i < bw.length; i++){
				bw[i].write(i == bw.length - 1 ? headerAll : header);
				bw[i].write(trianglesPQSt);
			}
			
			// trex is computed once for t and indexed per table by T below; sl is built once from
			// (int) ct.N * 2 and reused by every test call in the sweep.
			double[][] trex = TreX0528.TreXAll(t);	    
			double[] sl = Fisher.serialLogfact((int) ct.N * 2);
			int[] testTypes = {0,1,2,3,4,5,6,7,8,9,10,18};
			boolean first = true;
			// i and j are the first two cells of row one, stepped by skip; the nested checks below
			// stop at the first negative derived cell and leave zero false.
			for(int i = 0; i <= ct.N; i+= skip){
				for(int j = 0; j <= ct.N - i; j+= skip){
					int[][] tmp = new int[2][3];
					tmp[0][0] = i;
					tmp[0][1] = j;
					boolean zero = true;
					// With main2's t (row-one total 38, column totals 79, 0, 59), i = 10 and j = 0
					// give {{10,0,28},{69,0,31}}, while any j > 0 makes tmp[1][1] negative.
					tmp[0][2] = t[0][0] + t[0][1] + t[0][2] - i - j;
					if(tmp[0][2] < 0){
						zero = false;
					}
					else{
						tmp[1][0] = t[0][0] + t[1][0] - tmp[0][0];
						if(tmp[1][0] < 0){
							zero = false;
						}
						else{
							tmp[1][1] = t[0][1] + t[1][1] - tmp[0][1];
							if(tmp[1][1] < 0){
								zero = false;
							}
							else{
								tmp[1][2] = t[0][2] + t[1][2] - tmp[0][2];
								if(tmp[1][2] < 0 ){
									zero = false;
									
								}
							}
						}
					}
					if(zero){
						int[] TestTypesChi2Only = {1};
						double[] Chi2Only = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp, sl, TestTypesChi2Only); 
					
						// Only test type 1 is run first, and its P must exceed 10^drawthres before
						// the full set of tests is run; with drawthres = -100 nearly every valid
						// table passes. Results are read by test-type number, as with Chi2Only[1]
						// here and Ps[18] below.
						if( Chi2Only[1] > Math.pow(10, drawthres)){		
							CrossTriangleX tmpct = CrossTriangleX.MakeCrossTriangle(tmp);
							
							double[] Ps = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp, sl, testTypes); 
							String polygon1 = "<polygon points=";


							// T = 2·tmp[0][0] + tmp[0][1] picks this table's trex row; for
							// {{10,0,28},...} T = 20.
							int T = tmp[0][0] * 2 + tmp[0][1];
							// Panel 0 uses the relative gap between tests 1 and 0, and panel 1
							// uses the gap between tests 9 and 10 divided by trex[T][1], both over
							// psratio. SVG clamps opacity to 0..1, so a ratio at or above psratio
							// shows fully opaque.
							double[] opacitiesA = {Math.abs(Ps[1] - Ps[0]) / Ps[0] / psratio,
									Math.abs(Ps[9] - Ps[10]) / trex[T][1] / psratio,
									-Math.log10(Ps[0]) / expscale	
			};					
							double[] opacities = {(Ps[0] - Ps[0])*100, (Ps[10] - Ps[9])*100, -Math.log10(Ps[0]) / expscale};					
							// These keep the sign of the two differences that opacitiesA drops
							// with Math.abs.
							double[] listplotvalues = {(Ps[1] - Ps[0])/ Ps[0]  / psratio,
									 (Ps[9] - Ps[10]) / trex[T][1] / psratio,
									 	-Math.log10(Ps[0]) / expscale	
							};
							double neglog = Ps[1] / Ps[0] / 10;
							String[] opacitySts = new String[opacities.length];
							String[] opacityStsA = new String[opacitiesA.length];
							for(int i1 = 0; i1 < opacitySts.length; i1++){
								opacitySts[i1] = opacities[i1] + "";
								opacityStsA[i1] = opacitiesA[i1] + "";
							}
							String logscale = neglog + "";							
							String polygon2 = " stroke-width=\"0.01\" stroke=\"black\" fill = \"green\" opacity=\"";
							String polygon2A = " stroke-width=\"0.01\" stroke=\"black\" fill = \"red\" opacity=\"";
							String polygon3 = "\"/>\n";
							String triangle = "\"";
							String triangleAll1 = "\"";
							String triangleAll2 = "\"";
							String triangleAll3 = "\"";							
							// The cell is the parallelogram point1, point2, point4, point3 in
							// drawing order, anchored at this table's observed coordinate.
							double[] point1 = {tmpct.obsCoord[0], tmpct.obsCoord[1]};
							double[] point2 = {point1[0] + delta1[0], point1[1] + delta1[1]};
							double[] point3 = {point1[0] + delta2[0], point1[1] + delta2[1]};
							double[] point4 = {point1[0] + delta1[0] + delta2[0],
									point1[1] + delta1[1] + delta2[1]};
							
							// Each point is copied once per panel with shifts[a] added to both
							// coordinates; triangleAll1, 2 and 3 use panels 0, 1 and 2.
							double[][] point1shifts= new double[shifts.length][point1.length];
							double[][] point2shifts= new double[shifts.length][point2.length];
							double[][] point3shifts= new double[shifts.length][point3.length];
							double[][] point4shifts= new double[shifts.length][point4.length];

							for(int a = 0; a < point1shifts.length; a++){
								for(int b = 0; b < point1shifts[a].length; b++){
									point1shifts[a][b] = point1[b] + shifts[a];
								}
							}
							for(int a = 0; a < point2shifts.length; a++){
								for(int b = 0; b < point2shifts[a].length; b++){
									point2shifts[a][b] = point2[b] + shifts[a];
								}
							}
							for(int a = 0; a < point3shifts.length; a++){
								for(int b = 0; b < point3shifts[a].length; b++){
									point3shifts[a][b] = point3[b] + shifts[a];
								}
							}
							for(int a = 0; a < point4shifts.length; a++){
								for(int b = 0; b < point4shifts[a].length; b++){
									point4shifts[a][b] = point4[b] + shifts[a];
								}
							}
							triangle = triangle + point1[0] + "," +  point1[1] + " " + point2[0] + "," +  point2[1] + " " + 
									point4[0] + "," +  point4[1] + " " + point3[0] + "," +  point3[1];
							triangleAll1 = triangleAll1 + point1shifts[0][0] + "," +  point1shifts[0][1]
									+ " " + point2shifts[0][0] + "," +  point2shifts[0][1] + " " + 
									point4shifts[0][0] + "," +  point4shifts[0][1] + " " + point3shifts[0][0] + "," +  point3shifts[0][1];
							triangleAll2 = triangleAll2 + point1shifts[1][0] + "," +  point1shifts[1][1]
									+ " " + point2shifts[1][0] + "," +  point2shifts[1][1] + " " + 
									point4shifts[1][0] + "," +  point4shifts[1][1] + " " + point3shifts[1][0] + "," +  point3shifts[1][1];
							triangleAll3 = triangleAll3 + point1shifts[2][0] + "," +  point1shifts[2][1]
									+ " " + point2shifts[2][0] + "," +  point2shifts[2][1] + " " + 
									point4shifts[2][0] + "," +  point4shifts[2][1] + " " + point3shifts[2][0] + "," +  point3shifts[2][1];
							triangle = triangle + "\"";
							triangleAll1= triangleAll1 + "\"";
							triangleAll2 = triangleAll2 + "\"";
							triangleAll3 = triangleAll3 + "\"";							
							// Panels 0 and 1 color a cell green when the first P of their pair is
							// at least the second and the second is nonzero, and red otherwise;
							// panel 2 is always green. Each polygon is also written, shifted, to
							// bw[3], so k = 3 adds nothing of its own.
							for(int k = 0; k < bw.length; k++){
								if(k == 0){
									if(Ps[0] >= Ps[1] && Ps[1] != 0){
										String st = polygon1 + triangle + polygon2 + opacityStsA[k] + polygon3;
										bw[k].write(st);
										String all = polygon1 + triangleAll1 + polygon2 + opacityStsA[k] + polygon3;
										bw[3].write(all);
									}
									else{
										String st = polygon1 + triangle + polygon2A + opacityStsA[k] + polygon3;
										bw[k].write(st);
										String all = polygon1 + triangleAll1 + polygon2A + opacityStsA[k] + polygon3;
										bw[3].write(all);	
									}
								}
								else if(k == 1){
									if(Ps[10] >= Ps[9] && Ps[9] != 0){
										String st = polygon1 + triangle + polygon2 + opacityStsA[k] + polygon3;
										bw[k].write(st);
										String all = polygon1 + triangleAll2 + polygon2 + opacityStsA[k] + polygon3;
										bw[3].write(all);
									}
									else{
										String st = polygon1 + triangle + polygon2A + opacityStsA[k] + polygon3;
										bw[k].write(st);
										String all = polygon1 + triangleAll2 + polygon2A + opacityStsA[k] + polygon3;
										bw[3].write(all);	
									}
								}
								else if(k == 2){
									String st = polygon1 + triangle + polygon2 + opacitySts[k] + polygon3;
									bw[k].write(st);
									String all = polygon1 + triangleAll3 + polygon2 + opacitySts[k] + polygon3;
									bw[3].write(all);
								}
								if(k <= 2){
									// one {x,y,value} entry of the ListPlot3D data
									String listst = (first ? "" : ",") + "{" + point1[0] + "," + point1[1] + "," + listplotvalues[k] + "}";
									bw3[k].write(listst);
								}							
							}

							// first turns false only after the first drawn table, so each list
							// file gets a comma before every entry except its first.
							first = false;
							// Log row: the six cells, the twelve P values in testTypes order, the
							// observed-coordinate text, then trex row T, all tab-separated.
							for(int k = 0; k < tmp.length; k++){
								for(int l = 0; l < tmp[k].length; l++){
									String logst = tmp[k][l] + "\t";
									bw2[0].write(logst);
								}
							}
							
							for(int k = 0; k < testTypes.length; k++){
								String logst = Ps[testTypes[k]] + "\t";
								bw2[0].write(logst);
							}
							
							bw2[0].write(tmpct.StringObs("\t", "\t"));
							
							for(int k = 0; k < trex[T].length; k++){
								String trexst = trex[T][k] + "\t"; 
								bw2[0].write(trexst);
							}
							bw2[0].write("\n");
							
							// Each drawn table adds log10 of test 3 over test 2, log10 of test 2,
							// and test 18; a zero P here gives an infinite or NaN logarithm.
							double[] histdata = {Math.log10(Ps[3] / Ps[2]), Math.log10(Ps[2]), Ps[18]};						
							hist.addData(histdata);							
						
						}
						
					}
				}
			}
			// The expected-value marks and footer are written after all cells, so they sit on top.
			// Writers are closed here, or in the catch below if the sweep fails.
			String expst = ct.StringExp();
			for(int i = 0; i < bw.length; i++){
				bw[i].write(expst);
				bw[i].write(footer);
				bw[i].close();
				bw3[i].write(listplot3d2);
				bw3[i].close();
			}
			bw2[0].close();
			
			// The histogram is accumulated, printed to standard output, and then written to its
			// file before that writer is closed.
			hist.Cumul1DHist();
			hist.Print();
			hist.PrintKizami();
			System.out.println();
			
			hist.Print2File(bwhist[0]);
			
			
			for(int i = 0; i < bwhist.length; i++){
				bwhist[i].close();
			}
			
		}
		
		catch(Exception e){
			// Any exception in the sweep is printed, the writers are closed and the exception is
			// passed on, so the output files may be incomplete.
			System.out.println(e);
			closeAll(bw);
			closeAll(bw3);
			closeAll(bw2);
			closeAll(bwhist);
			throw new IOException(e);
		}
		

	}

	
}
