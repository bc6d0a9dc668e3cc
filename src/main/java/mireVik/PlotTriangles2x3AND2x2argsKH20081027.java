/*
 * Draws SVG maps for a 2x3 count table. Every table with the same first-row total and the same
 * column totals as the input becomes a small parallelogram at its CrossTriangleX observation
 * coordinate, shaded by how several SingleSNPtest4 p-values compare. plotTriangles2x3Param lists
 * those tables by their first two row-one cells and derives the other cells from the margins. For
 * each valid table it writes a polygon to one SVG per metric and to a combined SVG, a point to
 * matching ListPlot3D text files, a tab-separated log row, and entries to two Histogram objects
 * whose cumulative counts are printed last. main reads a table from the command line and runs the
 * method on it and on a collapsed copy; main2 runs a smaller variant on a fixed table.
 */
package mireVik;

import RenreDor.SingleSNPtest4;

import WelraVia.Fisher;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Holds only static methods; no state is kept between calls, and each call opens, fills and closes
 * its own files.
 */
public class PlotTriangles2x3AND2x2argsKH20081027 {

	/**
	 * Output files are named from the parameters and the cell values, and FileWriter truncates
	 * them, so a repeat call with the same table overwrites them. Preconditions: skip_ must be at
	 * least 1, because with 0 the enumeration loops never advance. test1 and test2 are used as
	 * test numbers into the P array. thres1..thres2 must be valid indexes of each histogram's
	 * cumul1 array.
	 */
	public static void plotTriangles2x3Param(int [][] t, int test1, int test2,int thres1,int thres2, int skip_)throws IOException {
		System.out.print("test1\t"+test1+"\n");
		System.out.print("test2\t"+test2+"\n");
		System.out.print("thres1\t"+thres1+"\n");
		System.out.print("thres2\t"+thres2+"\n");
		for (int i=0;i<t.length;i++) {
			for (int j=0;j<t[i].length;j++) {
				System.out.print(t[i][j]+"\t");
			}
		}
		System.out.println();
		
		// The CrossTriangleX of the input table supplies the loop bound N, the Cmarg values that
		// size the view box, and the background and expected-value strings written to every SVG.
		CrossTriangleX ct = CrossTriangleX.MakeCrossTriangle(t);
		
		System.out.println("ctN="+ct.N);
		double ratio = 1;
		double expscale=20;
		int numfile = 6;
		int skip = skip_;
		// Math.pow(10,-1000) underflows to 0.0, so with this value the filter below keeps every
		// table whose type-1 value is strictly positive.
		double drawthres = -1000;
		
		double [] min={-1,-30};
		double []  max={10,1};

		int []  kizami={110,31};
		double [] dummydata={0,0,0};
		Histogram hist = new Histogram(dummydata, min, max, kizami);
		Histogram histTrend = new Histogram(dummydata, min, max, kizami);
		BufferedWriter [] bw = new BufferedWriter[numfile];
		BufferedWriter [] bw2 = new BufferedWriter[1];
		BufferedWriter [] bw3 = new BufferedWriter[numfile];
		BufferedWriter [] bwhist = new BufferedWriter[1];
		// Each cell adds its value and a dash, so {{1,2,3},{4,5,6}} gives the prefix
		// "trianlePlot-ratio-1.0expscale-20.0-skip-1-drawthres--1000.0-1-2-3-4-5-6-", because
		// doubles print with ".0".
		String plotfile = "trianlePlot-ratio-" +ratio+"expscale-"+expscale+"-skip-"+skip+"-drawthres-"+drawthres+"-";
		for (int i=0;i<t.length;i++) {
			for (int j=0;j<t[i].length;j++) {
				plotfile += t[i][j]+"-";				
			}
		}
		// The order fixes what each index means: writers 0 to 4 hold one metric each in this
		// order, and writer 5 is the combined picture.
		String [] outfiles={"df2ExLessThanAsymp","TrexLessThanAsymp","df2Ex","ratio","ratioRatio","all"};
		String [] listplotfiles = new String[numfile];
		for (int i=0;i<numfile;i++) {
			// The short names are replaced in place with full SVG names, and each list file name
			// is the SVG name plus a suffix, for example "...all.svglistplot3d.txt".
			outfiles[i] = plotfile+outfiles[i]+".svg";
			listplotfiles[i] = outfiles[i]+"listplot3d.txt";
		}

		String logfile = plotfile+"log.txt";
		for (int i=0;i<bw.length;i++) {
			bw[i] = new BufferedWriter(new FileWriter(outfiles[i]));
			bw3[i] = new BufferedWriter(new FileWriter(listplotfiles[i]));
		}
		bw2[0] = new BufferedWriter(new FileWriter(logfile));

		String histfile = plotfile+"hist.txt";
		bwhist[0] = new BufferedWriter(new FileWriter(histfile));

		String figurescale = "Psratio\t"+ratio+"\n"+"exPlogscale\t"+expscale+"\n";
		bw2[0].write(figurescale);

		String listplot3d1 = "ListPlot3D[{\n";
		String listplot3d2 = "}]\n";
		// Each list file gets its opening bracket here and its closing "}]" only after the loop,
		// so a run that stops early leaves the list files unterminated.
		for (int i=0;i<bw3.length;i++) {
			bw3[i].write(listplot3d1);
		}
		ct.Print2FileSVG();
		String stout = "";
		double width = 500;
		double height = 500;
		double [] viewbox={-1.5,-1.5,3,3};
		
		// The view box is a square centred on the origin with half-width equal to the largest
		// Cmarg value; Cmarg {40,80,60} gives "-80.0 -80.0 160.0 160.0".
		double range = Math.max(ct.Cmarg[0],ct.Cmarg[1]);
		range = Math.max(range, ct.Cmarg[2]);
		viewbox[0] = -range;
		viewbox[1] = -range;
		viewbox[2] = 2.0*range;
		viewbox[3] = 2.0*range;
		
		// delta1 is the horizontal edge of one cell and delta2 its slanted edge, both scaled by
		// skip so neighbouring cells touch; with N=100 and skip=2, delta1 is about (0.0231, 0).
		double [] delta1 ={2/(Math.sqrt(3)*ct.N) * skip, 0};
		double [] delta2={1/(Math.sqrt(3)*ct.N)*skip,-1/(ct.N)*skip};

		
		// Copy k of each cell in the combined file is moved by k*range on both axes, so the five
		// panels step along a diagonal. headerAll widens its view box by the last shift; range 80
		// gives width 160+320=480.
		double  [] shifts ={0,range,2*range,3*range,4*range};
		
		
		// Any exception past this point is printed to stdout and rethrown as an IOException.
		try {
			String header   = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			header += "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			// headerAll is built before the plain <svg> tag is appended to header, so both share
			// the XML prolog but carry different view boxes.
			String headerAll = header+"<svg width=\""+width+"\" height=\""+height+"\" viewBox=\""+viewbox[0]+" "+viewbox[1]+" "+(viewbox[2]+shifts[shifts.length-1])+" "+(viewbox[3]+shifts[shifts.length-1])+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
			header += "<svg width=\""+width+"\" height=\""+height+"\" viewBox=\""+viewbox[0]+" "+viewbox[1]+" "+viewbox[2]+" "+viewbox[3]+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
			String footer = "</svg>\n";
			String trianglesPQSt= ct.StringTrianglePQOnly();
			for (int i=0;i<bw.length;i++) {
				// Only the last writer, the combined picture, gets the widened header.
				bw[i].write(i==bw.length-1 ? headerAll : header);
				bw[i].write(trianglesPQSt);
			}
			// The trex rows are computed once from the input table and then looked up by the index
			// T of each candidate table.
			double [][] trex = TreX0528.TreXAll(t);
			// The table is built once and shared by every P computation inside the loop.
			double [] sl = Fisher.serialLogfact((int)ct.N * 2);
			// Ps is indexed by test number, not by position in this list: the log reads
			// Ps[testTypes[k]], and Ps[18] is read directly. That is why test1 and test2 passed in
			// must be among these numbers.
			int [] testTypes = {0,1,2,3,4,5,6,7,8,9,10,18};
			
			boolean first = true;
			
			// Candidates keep row one's total and every column total. For t={{1,2,3},{4,5,6}}, the
			// pair i=2, j=3 gives row one {2,3,1} and row two {3,4,8}; the pair i=6, j=1 makes
			// tmp[0][2]=-1 and is dropped.
			for (int i=0;i<=ct.N;i+=skip) {
				for (int j=0;j<=ct.N-i;j+=skip) {
					int [][] tmp = new int[2][3];
					tmp[0][0] =i;
					tmp[0][1] = j;
					// zero stays true only when every derived cell is nonnegative.
					boolean zero=true;
					tmp[0][2] = t[0][0]+t[0][1]+t[0][2]-i-j;
					
					// The checks stop at the first negative cell, so later cells may stay unset,
					// but such a table is never used.
					if (tmp[0][2]<0) {
						zero=false;
					} else {
						tmp[1][0] = t[0][0]+t[1][0]-tmp[0][0];
						if (tmp[1][0]<0) {
							zero=false;
						} else {
							tmp[1][1] = t[0][1]+t[1][1]-tmp[0][1];
							if (tmp[1][1]<0) {
								zero=false;
							} else {
								tmp[1][2] =t[0][2]+t[1][2]-tmp[0][2];
								if (tmp[1][2]<0) {
									zero=false;
								}
							}
						}
					}					

					if (zero) {
						
						int [] TestTypesChi2Only = {1};
						double [] Chi2Only = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp, sl, TestTypesChi2Only);
						// The quick single-test call decides whether the full set of tests is
						// computed at all for this table.
						if (Chi2Only[1]>Math.pow(10,drawthres)) {
					
						CrossTriangleX tmpct = CrossTriangleX.MakeCrossTriangle(tmp);

						double [] Ps = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp, sl, testTypes);
						// PrRatioChiPrExPr takes a double table, so the counts are copied cell by
						// cell.
						double [][] tmpDouble = new double[tmp.length][tmp[0].length];
						for (int k=0;k<tmpDouble.length;k++) {
							for (int l=0;l<tmpDouble[k].length;l++) {
								tmpDouble[k][l] = (double) tmp[k][l];
							}
						}
						double ratioPr = CrossTriangleX.PrRatioChiPrExPr(tmpDouble,2);
						System.out.println("ratioPr\t"+ratioPr);
						String polygon1 = "<polygon points=";
						// T is 2*tmp[0][0]+tmp[0][1], so different pairs can share a trex row;
						// (2,3) and (3,1) both give T=7.
						int T = tmp[0][0]*2+tmp[0][1];
						// These values become SVG opacities, which SVG clamps to 0..1, so with
						// ratio 1 a relative gap of 0.25 between Ps[0] and Ps[1] (0.02 against
						// 0.025) shades at a quarter strength and gaps of 1 or more shade fully.
						double [] opacitiesA = {Math.abs(Ps[1]-Ps[0])/Ps[0]/ratio,Math.abs(Ps[9]-Ps[10])/trex[T][1]/ratio,
								-Math.log10(Ps[0])/expscale,Math.abs(ratioPr-1)/ratio,Math.abs(Ps[0]/Ps[1]/ratioPr-1)/ratio};
						double [] opacities = {(Ps[0]-Ps[0])*100,(Ps[10]-Ps[9])*100,-Math.log10(Ps[0])/expscale,Math.abs(ratioPr-1)/ratio,Math.abs(Ps[0]/Ps[1]/ratioPr-1)/ratio};
						// The first two list values keep their sign, unlike the opacities, so the
						// 3D plots show which p-value is larger.
						double [] listplotvalues = {(Ps[1]-Ps[0])/Ps[0]/ratio,(Ps[9]-Ps[10])/trex[T][1]/ratio,-Math.log10(Ps[0])/expscale,Math.abs(ratioPr-1)/ratio,
								Math.abs(Ps[0]/Ps[1]/ratioPr-1)/ratio};

						double  neglog = Ps[1]/Ps[0]/10;
						// ratioRatio equals the fifth opacity value; it is kept separately only
						// for the log row.
						double ratioRatio = Math.abs(Ps[0]/Ps[1]/ratioPr-1)/ratio;
						String [] opacitySts = new String[opacities.length];
						String [] opacityStsA = new String[opacitiesA.length];
						for (int k=0;k<opacitySts.length;k++) {
							opacitySts[k] = ""+opacities[k];
							opacityStsA[k] = ""+opacitiesA[k];
						}
						String str = ""+neglog;
						String polygon2 = " stroke-width=\"0.01\" stroke=\"black\" fill = \"green\" opacity=\"";
						String polygon2A = " stroke-width=\"0.01\" stroke=\"black\" fill = \"red\" opacity=\"";
						String polygon3 = "\"/>\n";
						String triangle = "\"";
						String triangleAll1 ="\"";
						String triangleAll2 = "\"";
						String triangleAll3 ="\"";
						String triangleAll4 ="\"";
						String triangleAll5 ="\"";

						// point1 is the cell's corner at the candidate's observation coordinate;
						// the other three corners add one or both edge vectors.
						double [] point1 = {tmpct.obsCoord[0],tmpct.obsCoord[1]};
						double [] point2 = {point1[0]+delta1[0],point1[1]+delta1[1]};
						double [] point3 = {point1[0]+delta2[0],point1[1]+delta2[1]};
						double [] point4 = {point1[0]+delta1[0]+delta2[0],point1[1]+delta1[1]+delta2[1]};
						
						double [][] point1shifts = new double[shifts.length][point1.length];
						double [][] point2shifts = new double[shifts.length][point2.length];
						double [][] point3shifts = new double[shifts.length][point3.length];
						double [][] point4shifts = new double[shifts.length][point4.length];
						
						// Each corner is copied once per shift, with the same offset added to x
						// and y.
						for (int k=0;k<point1shifts.length;k++) {
							for (int l=0;l<point1shifts[k].length;l++) {
								point1shifts[k][l] = point1[l]+shifts[k];
							}
						}
						
						for (int k=0;k<point2shifts.length;k++) {
							for (int l=0;l<point2shifts[k].length;l++) {
								point2shifts[k][l] = point2[l]+shifts[k];
							}
						}
						

						for (int k=0;k<point3shifts.length;k++) {
							for (int l=0;l<point3shifts[k].length;l++) {
								point3shifts[k][l] = point3[l]+shifts[k];
							}
						}
						
						for (int k=0;k<point4shifts.length;k++) {
							for (int l=0;l<point4shifts[k].length;l++) {
								point4shifts[k][l] = point4[l]+shifts[k];
							}
						}
						
						
						
						// The corners are listed in the order 1, 2, 4, 3 so the outline goes round
						// the parallelogram instead of crossing itself.
						triangle = triangle +point1[0]+","+point1[1]+" "+point2[0]+","+point2[1]+" "+point4[0]+","+point4[1]+" "+point3[0]+","+point3[1];
						triangleAll1 = triangleAll1+point1shifts[0][0]+","+point1shifts[0][1]+" "+point2shifts[0][0]+","+point2shifts[0][1]+" "+point4shifts[0][0]+","+point4shifts[0][1]+" "+point3shifts[0][0]+","+point3shifts[0][1];
						triangleAll2 = triangleAll2+point1shifts[1][0]+","+point1shifts[1][1]+" "+point2shifts[1][0]+","+point2shifts[1][1]+" "+point4shifts[1][0]+","+point4shifts[1][1]+" "+point3shifts[1][0]+","+point3shifts[1][1];
						triangleAll3 = triangleAll3+point1shifts[2][0]+","+point1shifts[2][1]+" "+point2shifts[2][0]+","+point2shifts[2][1]+" "+point4shifts[2][0]+","+point4shifts[2][1]+" "+point3shifts[2][0]+","+point3shifts[2][1];
						triangleAll4 = triangleAll4+point1shifts[3][0]+","+point1shifts[3][1]+" "+point2shifts[3][0]+","+point2shifts[3][1]+" "+point4shifts[3][0]+","+point4shifts[3][1]+" "+point3shifts[3][0]+","+point3shifts[3][1];
						triangleAll5 = triangleAll5+point1shifts[4][0]+","+point1shifts[4][1]+" "+point2shifts[4][0]+","+point2shifts[4][1]+" "+point4shifts[4][0]+","+point4shifts[4][1]+" "+point3shifts[4][0]+","+point3shifts[4][1];
						// The closing quote completes the points attribute that polygon1 leaves
						// open.
						triangle = triangle +"\"";
						
						triangleAll1 = triangleAll1 +"\"";
						triangleAll2 = triangleAll2 +"\"";
						triangleAll3 = triangleAll3 +"\"";
						triangleAll4 = triangleAll4 +"\"";
						triangleAll5 = triangleAll5 +"\"";

						// Every metric is written once to its own file and once, shifted, to
						// bw[5]. Green marks Ps[0]>=Ps[1] (with Ps[1]≠0), Ps[10]>=Ps[9] (with
						// Ps[9]≠0), ratioPr>=1 or Ps[0]/Ps[1]/ratioPr>=1; otherwise the cell is red. File 2
						// is always green.
						for (int k=0;k<bw.length;k++) {
							if (k==0) {
								if (Ps[0]>=Ps[1] && Ps[1]!=0) {
									String st = polygon1+triangle+polygon2+opacityStsA[k]+polygon3;
									bw[k].write(st);
									String all = polygon1+triangleAll1+polygon2+opacityStsA[k]+polygon3;
									bw[5].write(all);
								} else {
									String st = polygon1+triangle+polygon2A+opacityStsA[k]+polygon3;
									bw[k].write(st);
									String all = polygon1+triangleAll1+polygon2A+opacityStsA[k]+polygon3;
									bw[5].write(all);

								}
							} else if (k==1) {
								if (Ps[10]>=Ps[9] && Ps[9]!=0) {
									String st = polygon1+triangle+polygon2+opacityStsA[k]+polygon3;
									bw[k].write(st);
									String all = polygon1+triangleAll2+polygon2+opacityStsA[k]+polygon3;
									bw[5].write(all);
								} else {
									String st = polygon1+triangle+polygon2A+opacityStsA[k]+polygon3;
									bw[k].write(st);
									String all = polygon1+triangleAll2+polygon2A+opacityStsA[k]+polygon3;
									bw[5].write(all);
								}
							} else if (k==2) {
								String st = polygon1+triangle+polygon2+opacitySts[k]+polygon3;
								bw[k].write(st);
								String all = polygon1+triangleAll3+polygon2+opacitySts[k]+polygon3;
								bw[5].write(all);
							}
							else if (k==3) {
								if (ratioPr>=1) {
									String st = polygon1+triangle+polygon2+opacityStsA[k]+polygon3;
									bw[k].write(st);
									String all = polygon1+triangleAll4+polygon2+opacityStsA[k]+polygon3;
									bw[5].write(all);

								} else {
									String st = polygon1+triangle+polygon2A+opacityStsA[k]+polygon3;
									bw[k].write(st);
									String all = polygon1+triangleAll4+polygon2A+opacityStsA[k]+polygon3;
									bw[5].write(all);

								}
							}
							else if (k==4) {
								if (Ps[0]/Ps[1]/ratioPr>=1) {
									String st = polygon1+triangle+polygon2+opacityStsA[k]+polygon3;
									bw[k].write(st);
									String all = polygon1+triangleAll5+polygon2+opacityStsA[k]+polygon3;
									bw[5].write(all);
								} else  {
									String st = polygon1+triangle+polygon2A+opacityStsA[k]+polygon3;
									bw[k].write(st);
									String all = polygon1+triangleAll5+polygon2A+opacityStsA[k]+polygon3;
									bw[5].write(all);
								}
							}
							// Only the five metric files get data points; list file 5 receives
							// just its brackets. The comma goes before every entry except the
							// first, giving the comma-separated list that ListPlot3D expects.
							if (k<=4) {
								String listst =(first ? "" : ",")+"{"+point1[0]+","+point1[1]+","+listplotvalues[k]+"}";
								bw3[k].write(listst);
							}
						}
						// One flag serves all five list files, which is correct because every
						// drawn cell writes to each of them.
						first = false;
						
						// Each log row holds the six cells, the twelve P values in testTypes
						// order, then the four statistics, the observation string and the trex
						// row, ending with a newline.
						for (int k=0;k<tmp.length;k++) {
							for (int l=0;l<tmp[k].length;l++) {
								String logst =tmp[k][l]+"\t";
								bw2[0].write(logst);
							}
						}
						for (int k=0;k<testTypes.length;k++) {
							String logst = Ps[testTypes[k]]+"\t";
							bw2[0].write(logst);
						}
						
						System.out.println("%%%%%%ctchidf2\t"+tmpct.chidf2);
						System.out.println("%%%%%%Lmarg[0]\t"+tmpct.Lmarg[0]);

						String logst= tmpct.chidf2+"\t"+tmpct.chidf2corr+"\t"+ratioPr+"\t"+ratioRatio+"\t";
						bw2[0].write(logst);
						bw2[0].write(tmpct.StringObs("\t", "\t"));
						
						for (int k=0;k<trex[T].length;k++) {
							logst = trex[T][k]+"\t";
							bw2[0].write(logst);
						}


						bw2[0].write("\n");





						// test1 and test2 pick which pair of P values feeds the main histogram,
						// while the trend histogram always uses Ps[9] and Ps[10]; a zero P makes
						// these logarithms infinite.
						double [] histdata = {Math.log10(Ps[test2]/Ps[test1]),Math.log10(Ps[test1]),Ps[18]};
						double [] histTrendData = {Math.log10(Ps[9]/Ps[10]),Math.log10(Ps[10]),Ps[18]};
						hist.addData(histdata);
						histTrend.addData(histTrendData);
					}
					}
					
					
				}

			}

			// The expected-value markup is written after all cells; SVG paints in document order,
			// so it appears on top.
			String expst = ct.StringExp();
			
			for (int i=0;i<bw.length;i++) {
				bw[i].write(expst);
				bw[i].write(footer);
				// These writers are closed here; the later close in the finally block has no
				// effect on an already closed BufferedWriter.
				bw[i].close();
				bw3[i].write(listplot3d2);
				bw3[i].close();
			}
			bw2[0].close();
			// Cumul1DHist must run before Print2FileThres and before cumul1 is read below.
			hist.Cumul1DHist();
			histTrend.Cumul1DHist();

			
			double tmpcumul;
			hist.Print2FileThres(bwhist[0],thres1,thres2);
			// The "trend" label has no newline, so it runs straight into the second histogram
			// dump.
			bwhist[0].write("trend");
			histTrend.Print2FileThres(bwhist[0], thres1, thres2);
			for (int i=0;i<bwhist.length;i++) {
				bwhist[i].close();
			}

			

			// The bounds are inclusive, so the default 0..100 reads 101 entries of cumul1.
			for (int i=thres1;i<=thres2;i++) {
				tmpcumul = hist.cumul1[i];
				System.out.println("DF2(-(test1-test2))>test2/10\t"+i+"\t"+tmpcumul);
			}

			for (int i=thres1;i<=thres2;i++) {
				tmpcumul = histTrend.cumul1[i];
				System.out.println("Trend(-(test1-test2))>test2/10\t"+i+"\t"+tmpcumul);
			}			
			
			return;
			
		}catch (Exception e) {System.out.println(e); throw new IOException(e);}
		finally {closeAll(bw); closeAll(bw3); closeAll(bw2); closeAll(bwhist);}


	}
	
	/**
	 * Expects at least seven integer arguments: the six cells of the table row by row, then the
	 * step. Missing or non-numeric arguments throw before any file is opened.
	 */
	public static void main (String [] args)throws IOException{
		double N = 1000;
		double p = 0.33;
		double q = 1-p;
		double a = 0.09;
		double c = 0.49;
		double b = 1-a-c;

		
		int skip = 1;		
		// args[0..2] form row one and args[3..5] form row two.
		int [][] t = {{Integer.parseInt(args[0]),Integer.parseInt(args[1]),Integer.parseInt(args[2])},
				{Integer.parseInt(args[3]),Integer.parseInt(args[4]),Integer.parseInt(args[5])}};
		skip=Integer.parseInt(args[6]);
		
		int thres1 =0;
		int thres2=100;

		int test1 =0;
		int test2 =1;
		// This first run compares tests 0 and 1 on the full table.
		plotTriangles2x3Param(t,test1,test2,thres1,thres2,skip);

		// heterozygote counts are split as evenly as possible onto the two outer columns (an odd one goes to the third); the middle column stays empty
		int [][] t2x2 = {{t[0][0]+t[0][1]/2,0,t[0][1]-t[0][1]/2+t[0][2]},{t[1][0]+t[1][1]/2,0,t[1][1]-t[1][1]/2+t[1][2]}};
		System.out.println("2x2");
		test1=2;
		test2=3;
		// The middle column total is zero, so tmp[1][1]=-j and only candidates with j=0 survive;
		// the second run therefore walks one line of cells and compares tests 2 and 3.
		plotTriangles2x3Param(t2x2,test1,test2,thres1,thres2,skip);


	}
	
	
	/**
	 * Runs a three-metric form of the same plot on a fixed table, with a 1e-30 drawing cutoff and
	 * a plain histogram dump in place of the threshold version.
	 */
	public static void main2(String [] args)throws IOException {
		
		int [][]  t= {{6,19,14},{26,77,58}};
		
		CrossTriangleX ct = CrossTriangleX.MakeCrossTriangle(t);
		double ratio = 1;
		double expscale=20;
		int numfile = 4;
		int skip = 1;
		// Math.pow(10,-30) is 1e-30, so tables whose type-1 value is at or below that are skipped
		// here.
		double drawthres = -30;

		double [] min={-1,-30};
		double []  max={10,1};


		int []  kizami={110,31};
		double [] dummydata={0,0,0};
		Histogram hist = new Histogram(dummydata, min, max, kizami);
		Histogram histTrend = new Histogram(dummydata, min, max, kizami);
		BufferedWriter [] bw = new BufferedWriter[numfile];
		BufferedWriter [] bw2 = new BufferedWriter[1];
		BufferedWriter [] bw3 = new BufferedWriter[numfile];
		BufferedWriter [] bwhist = new BufferedWriter[1];
		String plotfile = "trianlePlot-ratio-" +ratio+"expscale-"+expscale+"-skip-"+skip+"-drawthres-"+drawthres+"-";
		for (int i=0;i<t.length;i++) {
			for (int j=0;j<t[i].length;j++) {
				plotfile += t[i][j]+"-";				
			}
		}
		// Three metric files plus the combined file; the writer at index 3 is the combined
		// picture.
		String [] outfiles={"df2ExLessThanAsymp","TrexLessThanAsymp","df2Ex","all"};
		String [] listplotfiles = new String[numfile];
		for (int i=0;i<numfile;i++) {
			outfiles[i] = plotfile+outfiles[i]+".svg";
			listplotfiles[i] = outfiles[i]+"listplot3d.txt";
		}

		String logfile = plotfile+"log.txt";
		for (int i=0;i<bw.length;i++) {
			bw[i] = new BufferedWriter(new FileWriter(outfiles[i]));
			bw3[i] = new BufferedWriter(new FileWriter(listplotfiles[i]));
		}
		bw2[0] = new BufferedWriter(new FileWriter(logfile));

		String histfile = plotfile+"hist.txt";
		bwhist[0] = new BufferedWriter(new FileWriter(histfile));
		String figurescale = "Psratio\t"+ratio+"\n"+"exPlogscale\t"+expscale+"\n";
		bw2[0].write(figurescale);

		String listplot3d1 = "ListPlot3D[{\n";
		String listplot3d2 = "}]\n";
		for (int i=0;i<bw3.length;i++) {
			bw3[i].write(listplot3d1);
		}
		ct.Print2FileSVG();
		String stout = "";
		double width = 500;
		double height = 500;
		double [] viewbox={-1.5,-1.5,3,3};
		
		double range = Math.max(ct.Cmarg[0],ct.Cmarg[1]);
		range = Math.max(range, ct.Cmarg[2]);
		viewbox[0] = -range;
		viewbox[1] = -range;
		viewbox[2] = 2.0*range;
		viewbox[3] = 2.0*range;
		
		double [] delta1 ={2/(Math.sqrt(3)*ct.N) * skip, 0};
		double [] delta2={1/(Math.sqrt(3)*ct.N)*skip,-1/(ct.N)*skip};

		
		// Three shifts match the three metrics, so the combined view box widens by 2*range.
		double  [] shifts ={0,range,2*range};
		
		
		try {
			String header   = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			header += "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			String headerAll = header+"<svg width=\""+width+"\" height=\""+height+"\" viewBox=\""+viewbox[0]+" "+viewbox[1]+" "+(viewbox[2]+shifts[shifts.length-1])+" "+(viewbox[3]+shifts[shifts.length-1])+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
			header += "<svg width=\""+width+"\" height=\""+height+"\" viewBox=\""+viewbox[0]+" "+viewbox[1]+" "+viewbox[2]+" "+viewbox[3]+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
			String footer = "</svg>\n";
			String trianglesPQSt= ct.StringTrianglePQOnly();
			for (int i=0;i<bw.length;i++) {
				bw[i].write(i==bw.length-1 ? headerAll : header);
				bw[i].write(trianglesPQSt);
			}
			double [][] trex = TreX0528.TreXAll(t);
			double [] sl = Fisher.serialLogfact((int)ct.N * 2);
			int [] testTypes = {0,1,2,3,4,5,6,7,8,9,10,18};
			
			boolean first = true;
			
			for (int i=0;i<=ct.N;i+=skip) {
				for (int j=0;j<=ct.N-i;j+=skip) {
					int [][] tmp = new int[2][3];
					tmp[0][0] =i;
					tmp[0][1] = j;
					boolean zero=true;
					tmp[0][2] = t[0][0]+t[0][1]+t[0][2]-i-j;
					
					if (tmp[0][2]<0) {
						zero=false;
					} else {
						tmp[1][0] = t[0][0]+t[1][0]-tmp[0][0];
						if (tmp[1][0]<0) {
							zero=false;
						} else {
							tmp[1][1] = t[0][1]+t[1][1]-tmp[0][1];
							if (tmp[1][1]<0) {
								zero=false;
							} else {
								tmp[1][2] =t[0][2]+t[1][2]-tmp[0][2];
								if (tmp[1][2]<0) {
									zero=false;
								}
							}
						}
					}					

					if (zero) {
						
						int [] TestTypesChi2Only = {1};
						double [] Chi2Only = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp, sl, TestTypesChi2Only);
						if (Chi2Only[1]>Math.pow(10,drawthres)) {
					
						CrossTriangleX tmpct = CrossTriangleX.MakeCrossTriangle(tmp);

						double [] Ps = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp, sl, testTypes);
						String polygon1 = "<polygon points=";
						int T = tmp[0][0]*2+tmp[0][1];
						double [] opacitiesA = {Math.abs(Ps[1]-Ps[0])/Ps[0]/ratio,Math.abs(Ps[9]-Ps[10])/trex[T][1]/ratio,-Math.log10(Ps[0])/expscale};
						double [] opacities = {(Ps[0]-Ps[0])*100,(Ps[10]-Ps[9])*100,-Math.log10(Ps[0])/expscale};
						double [] listplotvalues = {(Ps[1]-Ps[0])/Ps[0]/ratio,(Ps[9]-Ps[10])/trex[T][1]/ratio,
								-Math.log10(Ps[0])/expscale};
						
						double  neglog = Ps[1]/Ps[0]/10;
						String [] opacitySts = new String[opacities.length];
						String [] opacityStsA = new String[opacitiesA.length];
						for (int k=0;k<opacitySts.length;k++) {
							opacitySts[k] = ""+opacities[k];
							opacityStsA[k] = ""+opacitiesA[k];
						}
						String str = ""+neglog;
						String polygon2 = " stroke-width=\"0.01\" stroke=\"black\" fill = \"green\" opacity=\"";
						String polygon2A = " stroke-width=\"0.01\" stroke=\"black\" fill = \"red\" opacity=\"";
						String polygon3 = "\"/>\n";
						String triangle = "\"";
						String triangleAll1 ="\"";
						String triangleAll2 = "\"";
						String triangleAll3 ="\"";

						double [] point1 = {tmpct.obsCoord[0],tmpct.obsCoord[1]};
						double [] point2 = {point1[0]+delta1[0],point1[1]+delta1[1]};
						double [] point3 = {point1[0]+delta2[0],point1[1]+delta2[1]};
						double [] point4 = {point1[0]+delta1[0]+delta2[0],point1[1]+delta1[1]+delta2[1]};
						
						double [][] point1shifts = new double[shifts.length][point1.length];
						double [][] point2shifts = new double[shifts.length][point2.length];
						double [][] point3shifts = new double[shifts.length][point3.length];
						double [][] point4shifts = new double[shifts.length][point4.length];
						
						for (int k=0;k<point1shifts.length;k++) {
							for (int l=0;l<point1shifts[k].length;l++) {
								point1shifts[k][l] = point1[l]+shifts[k];
							}
						}
						
						for (int k=0;k<point2shifts.length;k++) {
							for (int l=0;l<point2shifts[k].length;l++) {
								point2shifts[k][l] = point2[l]+shifts[k];
							}
						}
						

						for (int k=0;k<point3shifts.length;k++) {
							for (int l=0;l<point3shifts[k].length;l++) {
								point3shifts[k][l] = point3[l]+shifts[k];
							}
						}
						
						for (int k=0;k<point4shifts.length;k++) {
							for (int l=0;l<point4shifts[k].length;l++) {
								point4shifts[k][l] = point4[l]+shifts[k];
							}
						}
						
						
						
						triangle = triangle +point1[0]+","+point1[1]+" "+point2[0]+","+point2[1]+" "+point4[0]+","+point4[1]+" "+point3[0]+","+point3[1];
						triangleAll1 = triangleAll1+point1shifts[0][0]+","+point1shifts[0][1]+" "+point2shifts[0][0]+","+point2shifts[0][1]+" "+point4shifts[0][0]+","+point4shifts[0][1]+" "+point3shifts[0][0]+","+point3shifts[0][1];
						triangleAll2 = triangleAll2+point1shifts[1][0]+","+point1shifts[1][1]+" "+point2shifts[1][0]+","+point2shifts[1][1]+" "+point4shifts[1][0]+","+point4shifts[1][1]+" "+point3shifts[1][0]+","+point3shifts[1][1];
						triangleAll3 = triangleAll3+point1shifts[2][0]+","+point1shifts[2][1]+" "+point2shifts[2][0]+","+point2shifts[2][1]+" "+point4shifts[2][0]+","+point4shifts[2][1]+" "+point3shifts[2][0]+","+point3shifts[2][1];
						triangle = triangle +"\"";
						
						triangleAll1 = triangleAll1 +"\"";
						triangleAll2 = triangleAll2 +"\"";
						triangleAll3 = triangleAll3 +"\"";

						// The same colour rules as the six-file version apply to the first three
						// metrics, with writer 3 as the combined target.
						for (int k=0;k<bw.length;k++) {
							if (k==0) {
								if (Ps[0]>=Ps[1] && Ps[1]!=0) {
									String st = polygon1+triangle+polygon2+opacityStsA[k]+polygon3;
									bw[k].write(st);
									String all = polygon1+triangleAll1+polygon2+opacityStsA[k]+polygon3;
									bw[3].write(all);
								} else {
									String st = polygon1+triangle+polygon2A+opacityStsA[k]+polygon3;
									bw[k].write(st);
									String all = polygon1+triangleAll1+polygon2A+opacityStsA[k]+polygon3;
									bw[3].write(all);

								}
							} else if (k==1) {
								if (Ps[10]>=Ps[9] && Ps[9]!=0) {
									String st = polygon1+triangle+polygon2+opacityStsA[k]+polygon3;
									bw[k].write(st);
									String all = polygon1+triangleAll2+polygon2+opacityStsA[k]+polygon3;
									bw[3].write(all);
								} else {
									String st = polygon1+triangle+polygon2A+opacityStsA[k]+polygon3;
									bw[k].write(st);
									String all = polygon1+triangleAll2+polygon2A+opacityStsA[k]+polygon3;
									bw[3].write(all);
								}
							} else if (k==2) {
								String st = polygon1+triangle+polygon2+opacitySts[k]+polygon3;
								bw[k].write(st);
								String all = polygon1+triangleAll3+polygon2+opacitySts[k]+polygon3;
								bw[3].write(all);
							}
							// Only metrics 0 to 2 have list data; list file 3 receives just its
							// brackets.
							if (k<=2) {
								String listst =(first ? "" : ",")+"{"+point1[0]+","+point1[1]+","+listplotvalues[k]+"}";
								bw3[k].write(listst);
							}
						}
						first = false;
						for (int k=0;k<tmp.length;k++) {
							for (int l=0;l<tmp[k].length;l++) {
								String logst =tmp[k][l]+"\t";
								bw2[0].write(logst);
							}
						}
						for (int k=0;k<testTypes.length;k++) {
							String logst = Ps[testTypes[k]]+"\t";
							bw2[0].write(logst);
						}

						bw2[0].write(tmpct.StringObs("\t", "\t"));

						for (int k=0;k<trex[T].length;k++) {
							String logst = trex[T][k]+"\t";
							bw2[0].write(logst);
						}


						bw2[0].write("\n");

						// The main histogram here always uses Ps[1] against Ps[0], not
						// caller-chosen tests.
						double [] histdata = {Math.log10(Ps[1]/Ps[0]),Math.log10(Ps[0]),Ps[18]};
						double [] histTrendData = {Math.log10(Ps[9]/Ps[10]),Math.log10(Ps[10]),Ps[18]};
						hist.addData(histdata);
						histTrend.addData(histTrendData);
					}
					}
					
					
				}

			}

			String expst = ct.StringExp();
			
			for (int i=0;i<bw.length;i++) {
				bw[i].write(expst);
				bw[i].write(footer);
				bw[i].close();
				bw3[i].write(listplot3d2);
				bw3[i].close();
			}
			bw2[0].close();
			hist.Cumul1DHist();
			histTrend.Cumul1DHist();

			
			double tmpcumul;
			// The histogram is printed to stdout and then written to the file, with a bare "trend"
			// label between the two dumps.
			hist.Print();
			System.out.println();
			hist.Print2File(bwhist[0]);
			bwhist[0].write("trend");
			histTrend.Print2File(bwhist[0]);
			for (int i=0;i<bwhist.length;i++) {
				bwhist[i].close();
			}
			// cumul1[9] and 1-cumul1[10] are read after Cumul1DHist has filled the cumulative
			// array; the second is the complement of the cumulative value at entry 10.
			System.out.println("(ExactDf2-chi2Df2)>ExactDf2/10\t"+hist.cumul1[9]);
			tmpcumul = 1-hist.cumul1[10];
			System.out.println("-(ExactDf2-chi2Df2)>ExactDf2/10\t"+tmpcumul);

			System.out.println("(ExactTrend-chi2Trend)>ExactTrend/10\t"+histTrend.cumul1[9]);
			tmpcumul = 1-histTrend.cumul1[10];
			System.out.println("-(ExactTrend-chi2Trend)>ExactTrend/10\t"+tmpcumul);
		
			return;
			
		}catch (Exception e) {System.out.println(e); throw new IOException(e);}
		finally {closeAll(bw); closeAll(bw3); closeAll(bw2); closeAll(bwhist);}
		
	}
	
	/**
	 * Skips null entries, for writers that were never opened, and ignores close failures, so one
	 * failing writer does not stop the rest or replace the exception raised in the try block.
	 */
	private static void closeAll(BufferedWriter [] ws) {
		for (int i=0;i<ws.length;i++)
			if (ws[i]!=null)
				try { ws[i].close(); } catch (IOException e) {}
	}

}
