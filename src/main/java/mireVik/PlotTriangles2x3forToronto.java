/*
 * Places every 2x3 count table that keeps the input table's row and column totals as a small quad
 * in a triangle diagram. Each quad is shaded by comparisons between p-values from several tests
 * and a ratio, and the results go to SVG files, ListPlot3D text files, a tab-separated log and a
 * histogram file. plotTriangles2x3Param opens all writers and writes each SVG header and the base
 * triangle from the input's CrossTriangleX. It then walks the (i, j) grid of first-row cells: each
 * valid table gets p-values from SingleSNPtest4, one polygon per metric file and a shifted copy in
 * a combined file. Afterwards it closes the plots, accumulates the histograms and prints slices of
 * them. main runs this on six command-line integers and again with the middle column merged into
 * the outer two; main2 is a fixed-table, four-file variant of the same walk.
 */
package mireVik;

import RenreDor.SingleSNPtest4;

import WelraVia.Fisher;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class PlotTriangles2x3forToronto {
	/**
	 * t must have two rows of three cells, because each candidate table is rebuilt from t[0][0..2]
	 * and t[1][0..2]. test1 and test2 are indices into the p-value array and must be among
	 * testTypes. thres1 through thres2 must be valid indices of each histogram's cumul1. skip is
	 * the grid step in both i and j.
	 */
	public static void plotTriangles2x3Param(
			int t[][], int test1, int test2,
			int thres1, int thres2, int skip_
			) throws IOException
{
	System.out.print("test1\t"+ test1+"\n");
	System.out.print("test2\t"+ test2+"\n");
	System.out.print("thres1\t"+ thres1+"\n");
	System.out.print("thres2\t"+ thres2+"\n");
	for(int i = 0; i<t.length; i++)
	{
		for(int j = 0; j<t[i].length; j++)
		{
			System.out.print(t[i][j] + "\t");
		}
	}
	System.out.println();
	// ct fixes the grid bound N, the canvas size through Cmarg, and the background and
	// expected-point strings shared by every output file.
	CrossTriangleX ct = CrossTriangleX.MakeCrossTriangle(t);
	System.out.println("ctN="+ct.N);

	double ratio = 1;
	double expscale = 20;
	int numfile = 6;
	int skip = skip_;
	// Math.pow(10, -1000) underflows to 0.0, so with this value the chi-square filter below only
	// drops tables whose p is not above zero.
	double drawthres = -1000;
	
	
	double min[] = {-1,-30};
	double max[] = {10,1};
	int kizami[] = {110,31};
	double dummydata[] = {0,0,0};
	// The three-entry dummy array has the same length as the histdata rows added for each drawn
	// table.
	Histogram hist = new Histogram(dummydata, min, max, kizami);
	Histogram histTrend = new Histogram(dummydata, min, max, kizami);
	
	BufferedWriter bw[] = new BufferedWriter[numfile];
	BufferedWriter bw2[] = new BufferedWriter[1];
	BufferedWriter bw3[] = new BufferedWriter[numfile];
	BufferedWriter bwhist[] = new BufferedWriter[1];
	FileWriter fw;
	FileWriter fw2;
	FileWriter fw3;
	// Example: t {{1,2,3},{4,5,6}} with skip 1 gives
	// "trianlePlot-ratio-1.0expscale-20.0-skip-1-drawthres--1000.0-1-2-3-4-5-6-", so rerunning the
	// same inputs overwrites the same files.
	String plotfile = "trianlePlot-ratio-"+ratio+"expscale-"+expscale+"-skip-"+skip+"-drawthres-"+drawthres+"-";
	for(int i =0; i<t.length; i++)
	{
		for(int j = 0; j<t[i].length; j++)
		{
			plotfile += t[i][j] + "-";
		}
	}
	// Positions matter: indices 0 to 4 are the per-metric plots chosen by k in the drawing loop,
	// and index 5 is the combined file, always last.
	String outfiles[] = {"df2ExLessThanAsymp", "TrexLessThanAsymp", "df2Ex", "ratio", "ratioRatio", "all"};
	String listplotfiles[] = new String[numfile];
	for(int i =0; i<numfile; i++)
	{
		outfiles[i] = plotfile + outfiles[i] + ".svg";
		// Each list file name extends its SVG name, e.g. "...all.svglistplot3d.txt".
		listplotfiles[i] = outfiles[i] + "listplot3d.txt";
	}
	String logfile = plotfile + "log.txt"; 
	for(int i = 0; i<bw.length; i++)
	{
		// FileWriter without the append flag truncates an existing file.
		fw = new FileWriter(outfiles[i]);
		bw[i] = new BufferedWriter(fw);
		fw3 = new FileWriter(listplotfiles[i]);
		bw3[i] = new BufferedWriter(fw3);
	}
	fw2 = new FileWriter(logfile);
	bw2[0] = new BufferedWriter(fw2);
	
	String histfile = plotfile + "hist.txt";
	FileWriter fwhist = new FileWriter(histfile);
	bwhist[0] = new BufferedWriter(fwhist);
	
	
	String figurescale = "Psratio\t" + ratio + "\n" + "exPlogscale\t"+ expscale + "\n";
	// The log starts with these two scale lines, before any per-table row.
	bw2[0].write(figurescale);
	
	String listplot3d1 = "ListPlot3D[{\n";
	String listplot3d2 = "}]\n";
	// Every list file is opened with "ListPlot3D[{" here and closed with "}]" after the walk, so
	// the points written in between form one list.
	for(int i = 0; i<bw3.length; i++)
	{
		bw3[i].write(listplot3d1);
	}

	
	
	ct.Print2FileSVG();
	String stout = "";
	double width = 500;
	double height = 500;
	double viewbox[] = {-3/2.0, -3/2.0, 3, 3};
	// Each metric file's viewBox is a square centred on the origin, with half-width equal to the
	// largest Cmarg entry. The "all" file's square reaches further right and down for its panels.
	double range = Math.max(ct.Cmarg[0], ct.Cmarg[1]);
	range = Math.max(range, ct.Cmarg[2]);
	viewbox[0] = -range;
	viewbox[1] = -range;
	viewbox[2] = 2*range;
	viewbox[3] = 2*range;
	// The two edge vectors span one grid cell. delta2's x is half of delta1's x, and both scale
	// with skip, so a coarser grid draws larger quads that still cover the triangle.
	double delta1[] = {2/(Math.sqrt(3)*ct.N)*skip, 0};
	double delta2[] = {1/(Math.sqrt(3)*ct.N)*skip, -1/ct.N*skip};
	// The combined file draws panel k shifted by k*range on both x and y. Example: range 96 puts
	// the panels at 0, 96, 192, 288 and 384 along the diagonal.
	double shifts[] = {0, range, 2*range, 3*range, 4*range};
	
	try{
		//*********header
		String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
		header += "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
		// The combined viewBox grows by the last shift so the fifth panel fits; with range 96 its
		// width and height are 192+384 = 576.
		String headerAll = header + "<svg width=\"" + width + "\" height=\"" + height + "\" viewBox=\"" + viewbox[0]+" "+viewbox[1]+" "+(viewbox[2]+shifts[shifts.length-1])+" "+(viewbox[3]+shifts[shifts.length-1])+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
		header += "<svg width=\"" + width + "\" height=\"" + height + "\" viewBox=\"" + viewbox[0]+" "+viewbox[1]+" "+viewbox[2]+" "+viewbox[3]+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
		
		String footer = "</svg>\n";


		String triangle1PQSt = ct.StringTrianglePQOnly();
		// Every SVG starts with its header and the same base triangle before any cell polygon is
		// written.
		for(int i = 0; i<bw.length; i++)
		{
			bw[i].write(i == bw.length-1 ? headerAll : header);
			bw[i].write(triangle1PQSt);
		}
		
		// trex rows are selected later by T = 2*tmp[0][0] + tmp[0][1].
		double trex[][] = TreX0528.TreXAll(t);
		
		// The cast binds to ct.N before the doubling, and the same array is passed to every
		// p-value call in the walk.
		double logfact[] = Fisher.serialLogfact((int)ct.N*2);
		// The returned arrays are indexed by test number, not by position in this list: Ps[18] and
		// Chi2Only[1] are read directly.
		int testTypes[] = {0,1,2,3,4,5,6,7,8,9,10,18};
		// A single flag serves all five list files, because each drawn table writes one point to
		// every one of them in the same pass.
		boolean first = true;
		// Example: if ct.N is 10 and skip is 1, the loops visit 11+10+...+1 = 66 (i, j) pairs
		// before the negative-cell check.
		for(int i = 0; i<=ct.N; i+=skip)
		{
			for(int j = 0; j<=ct.N-i; j+=skip)
			{
				// fill the remaining cells from the margins of t; tables with a negative cell are skipped
				int tmp[][] = new int[2][3];
				tmp[0][0] = i;
				tmp[0][1] = j;
				// The nested else chain stops at the first negative cell, so zero stays true only
				// when all six cells are non-negative.
				boolean zero = true;
				// Example with t {{1,2,3},{4,5,6}}, i=2, j=3: the cells become 1, then 5-2=3,
				// 7-3=4 and 9-1=8, giving rows {2,3,1} and {3,4,8}, whose totals 6 and 15 match t.
				tmp[0][2] = t[0][0] + t[0][1] + t[0][2] - i - j;
				if(tmp[0][2] < 0)
				{
					zero = false;
				}
				else{
					tmp[1][0] = t[0][0] + t[1][0] - tmp[0][0];
					if(tmp[1][0] < 0)
					{
						zero = false;
					}
					else{
						tmp[1][1] = t[0][1] + t[1][1] - tmp[0][1];
						if(tmp[1][1] < 0)
						{
							zero = false;
						}
						else{
							tmp[1][2] = t[0][2] + t[1][2] - tmp[0][2];
							if(tmp[1][2] < 0)
							{
								zero = false;
							}
						}
					}
				}
				if(zero)
				{
					int TestTypesChi2Only[] = {1};
					// A cheap pass with test 1 alone decides whether the table is drawn before the
					// full test set is computed.
					double Chi2Only[] = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp, logfact, TestTypesChi2Only);
					double drawthres4Chi2 = Chi2Only[1];
					if(drawthres4Chi2 > Math.pow(10, drawthres))
					{
						//***************Draw
						CrossTriangleX tmpct = CrossTriangleX.MakeCrossTriangle(tmp);
						// Only tables passing the filter pay for all twelve tests.
						double Ps[] = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp, logfact, testTypes);
						double tmpDouble[][] = new double[tmp.length][tmp[0].length];
						for(int k = 0; k<tmpDouble.length; k++)
						{
							for(int l = 0; l<tmpDouble[k].length; l++)
							{
								tmpDouble[k][l] = tmp[k][l];
							}
						}
						// The double copy exists because this ratio call takes a double table.
						double ratioPr = CrossTriangleX.PrRatioChiPrExPr(tmpDouble, 2);
						System.out.println("ratioPr\t"+ratioPr);
						//***points
						String polygon1 = "<polygon points=";
						double opacitiesA[] = new double[5];
						// Example: i=3, j=4 gives T = 10.
						int T = tmp[0][0]*2 + tmp[0][1];
						// maxTrio ends as the smallest of Ps[5], Ps[7] and Ps[9], and it only
						// feeds the log-p opacity of file 2.
						double maxTrio = Ps[5];
						if(maxTrio > Ps[7])
						{
							maxTrio = Ps[7];
						}
						if(maxTrio > Ps[9])
						{
							maxTrio = Ps[9];
						}
						//*****Triangle plot of (Ferder ratio, Trend ratio, log p)
						opacitiesA[0] = Math.abs(Ps[1]-Ps[0])/Ps[0]/ratio;
						opacitiesA[1] = Math.abs(Ps[9]-Ps[10])/trex[T][1]/ratio;
						// Example: Ps[0]=1e-8 gives 8/20 = 0.4.
						opacitiesA[2] = -Math.log10(Ps[0])/expscale;
						opacitiesA[3] = Math.abs(ratioPr-1)/ratio;
						opacitiesA[4] = Math.abs(Ps[0]/Ps[1]/ratioPr-1)/ratio;
						// Of this array only index 2 is read, by the k==2 branch; the other
						// metrics take their opacity from opacitiesA.
						double opacities[] = {(Ps[0]-Ps[0])*100, (Ps[10]-Ps[9])*100, -Math.log10(maxTrio)/expscale, Math.abs(ratioPr-1)/ratio, Math.abs(Ps[0]/Ps[1]/ratioPr-1)/ratio};
						// Unlike the opacities, the first two list values keep their sign:
						// (Ps[1]-Ps[0])/Ps[0] is negative when Ps[1] is below Ps[0].
						double listplotvalues[] = {(Ps[1]-Ps[0])/Ps[0]/ratio, (Ps[9]-Ps[10])/trex[T][1]/ratio, -Math.log10(Ps[0])/expscale, Math.abs(ratioPr-1)/ratio, Math.abs(Ps[0]/Ps[1]/ratioPr-1)/ratio};
						double neglog = Ps[1]/Ps[0]/10;
						double ratioRatio = Math.abs(Ps[0]/Ps[1]/ratioPr-1)/ratio;
						
						String opacitySts[] = new String[opacities.length];
						String opacityStsA[] = new String[opacitiesA.length];
						// One loop fills both string arrays, which relies on opacities and
						// opacitiesA having the same length, five here.
						for(int k = 0; k<opacitySts.length; k++)
						{
							opacitySts[k] = opacities[k]+"";
							opacityStsA[k] = opacitiesA[k]+"";
						}
						String neglogStr2 = neglog+"";
						// The colour encodes the direction of each comparison and the opacity its
						// size.
						String polygon2 = " stroke-width=\"0.01\" stroke=\"black\" fill = \"green\" opacity=\"";
						String polygon2A = " stroke-width=\"0.01\" stroke=\"black\" fill = \"red\" opacity=\"";
						String polygon3 = "\"/>\n";
						
						//*****Each triangle
						String triangle = "\"";
						String triangleAll1 = "\"";
						String triangleAll2 = "\"";
						String triangleAll3 = "\"";
						String triangleAll4 = "\"";
						String triangleAll5 = "\"";
						// The quad is anchored at the current table's observed coordinate and
						// spans the two edge vectors from there.
						double point1[] = {tmpct.obsCoord[0], tmpct.obsCoord[1]};
						double point2[] = {point1[0]+delta1[0], point1[1]+delta1[1]};
						double point3[] = {point1[0]+delta2[0], point1[1]+delta2[1]};
						double point4[] = {point1[0]+delta1[0]+delta2[0], point1[1]+delta1[1]+delta2[1]};
						

						double point1shifts[][] = new double[shifts.length][point1.length];
						double point2shifts[][] = new double[shifts.length][point2.length];
						double point3shifts[][] = new double[shifts.length][point3.length];
						double point4shifts[][] = new double[shifts.length][point4.length];
						
						// Each shift is added to both coordinates, moving the panel diagonally.
						for(int k = 0; k< point1shifts.length; k++)
						{
							for(int l = 0; l<point1shifts[k].length; l++)
							{
								point1shifts[k][l] = point1[l] + shifts[k];
							}
						}
						for(int k = 0; k< point2shifts.length; k++)
						{
							for(int l = 0; l<point2shifts[k].length; l++)
							{
								point2shifts[k][l] = point2[l] + shifts[k];
							}
						}
						for(int k = 0; k< point3shifts.length; k++)
						{
							for(int l = 0; l<point3shifts[k].length; l++)
							{
								point3shifts[k][l] = point3[l] + shifts[k];
							}
						}
						for(int k = 0; k< point4shifts.length; k++)
						{
							for(int l = 0; l<point4shifts[k].length; l++)
							{
								point4shifts[k][l] = point4[l] + shifts[k];
							}
						}
						
						// Corners are listed 1, 2, 4, 3 so the polygon goes round the quad's edge
						// instead of crossing itself.
						triangle = triangle + point1[0] + "," + point1[1] + " " + point2[0] + "," + point2[1] + " " + point4[0] + "," + point4[1] + " " + point3[0] + "," + point3[1];
						triangleAll1 = triangleAll1 + point1shifts[0][0] + "," + point1shifts[0][1] + " " + point2shifts[0][0] + "," + point2shifts[0][1] + " " + point4shifts[0][0] + "," + point4shifts[0][1] + " " + point3shifts[0][0] + "," + point3shifts[0][1];
						triangleAll2 = triangleAll2 + point1shifts[1][0] + "," + point1shifts[1][1] + " " + point2shifts[1][0] + "," + point2shifts[1][1] + " " + point4shifts[1][0] + "," + point4shifts[1][1] + " " + point3shifts[1][0] + "," + point3shifts[1][1];
						triangleAll3 = triangleAll3 + point1shifts[2][0] + "," + point1shifts[2][1] + " " + point2shifts[2][0] + "," + point2shifts[2][1] + " " + point4shifts[2][0] + "," + point4shifts[2][1] + " " + point3shifts[2][0] + "," + point3shifts[2][1];
						triangleAll4 = triangleAll4 + point1shifts[3][0] + "," + point1shifts[3][1] + " " + point2shifts[3][0] + "," + point2shifts[3][1] + " " + point4shifts[3][0] + "," + point4shifts[3][1] + " " + point3shifts[3][0] + "," + point3shifts[3][1];
						triangleAll5 = triangleAll5 + point1shifts[4][0] + "," + point1shifts[4][1] + " " + point2shifts[4][0] + "," + point2shifts[4][1] + " " + point4shifts[4][0] + "," + point4shifts[4][1] + " " + point3shifts[4][0] + "," + point3shifts[4][1];
						
						triangle += "\"";
						
						triangleAll1 += "\"";
						triangleAll2 += "\"";
						triangleAll3 += "\"";
						triangleAll4 += "\"";
						triangleAll5 += "\"";
						
						// Each branch also writes its shifted copy to bw[5], so the combined file
						// gets five polygons per table; at k=5 no branch matches.
						for(int k = 0; k<bw.length; k++)
						{
							if(k == 0)
							{
								String st = "";
								// If Ps[1] is zero the quad is red whatever Ps[0] is.
								if(Ps[0] >= Ps[1] && Ps[1] != 0)
								{
									st = polygon1 + triangle + polygon2 + opacityStsA[k] + polygon3;
									bw[k].write(st);
									st =  polygon1 + triangleAll1 + polygon2 + opacityStsA[k] + polygon3;
									bw[5].write(st);
								}
								else
								{
									st = polygon1 + triangle + polygon2A + opacityStsA[k] + polygon3;
									bw[k].write(st);
									st =  polygon1 + triangleAll1 + polygon2A + opacityStsA[k] + polygon3;
									bw[5].write(st);
								}
							}
							else if(k == 1)
							{
								String st = "";
								// Same rule as file 0, applied to Ps[10] against Ps[9]; a zero
								// Ps[9] forces red.
								if(Ps[10] >= Ps[9] && Ps[9] != 0)
								{
									st = polygon1 + triangle + polygon2 + opacityStsA[k] + polygon3;
									bw[k].write(st);
									st = polygon1 + triangleAll2 + polygon2 + opacityStsA[k] + polygon3;
									bw[5].write(st);
								}
								else
								{
									st = polygon1 + triangle + polygon2A + opacityStsA[k] + polygon3;
									bw[k].write(st);
									st = polygon1 + triangleAll2 + polygon2A + opacityStsA[k] + polygon3;
									bw[5].write(st);
								}
							}
							else if(k == 2)//log p
							{
								// Log p is always green; only its opacity varies.
								String st = polygon1 + triangle + polygon2 + opacitySts[k] + polygon3;
								bw[k].write(st);
								st = polygon1 + triangleAll3 + polygon2 + opacitySts[k] + polygon3;
								bw[5].write(st);
							}
							else if(k == 3)
							{
								String st = "";
								// Green when ratioPr is at least 1, red below.
								if(ratioPr >= 1)
								{
									st = polygon1 + triangle + polygon2 + opacityStsA[k] + polygon3;
									bw[k].write(st);
									st = polygon1 + triangleAll4 + polygon2 + opacityStsA[k] + polygon3;
									bw[5].write(st);
								}
								else
								{
									st = polygon1 + triangle + polygon2A + opacityStsA[k] + polygon3;
									bw[k].write(st);
									st = polygon1 + triangleAll4 + polygon2A + opacityStsA[k] + polygon3;
									bw[5].write(st);
								}
							}
							else if(k == 4)
							{
								String st = "";
								// If Ps[1] or ratioPr is zero the quotient becomes infinite or
								// NaN; NaN fails the comparison and falls to red.
								if(Ps[0]/Ps[1]/ratioPr >= 1)
								{
									st = polygon1 + triangle + polygon2 + opacityStsA[k] + polygon3;
									bw[k].write(st);
									st = polygon1 + triangleAll5 + polygon2 + opacityStsA[k] + polygon3;
									bw[5].write(st);
								}
								else
								{
									st = polygon1 + triangle + polygon2A + opacityStsA[k] + polygon3;
									bw[k].write(st);
									st = polygon1 + triangleAll5 + polygon2A + opacityStsA[k] + polygon3;
									bw[5].write(st);
								}
							}
							// every file except "all" also gets a ListPlot3D point
							if(k <=numfile-2)
							{
								// Each point is (x, y, signed value); the comma comes before every
								// point except the first, keeping the list well-formed.
								String listst = (first ? "" : ",") + "{" +point1[0]+","+point1[1]+"," + listplotvalues[k] +  "}";
								bw3[k].write(listst);
							}
						}
						first = false;

						// A log row holds the six cells, the twelve p-values in testTypes order,
						// the two chi-square fields, ratioPr, ratioRatio, the observed-coordinate
						// string and the trex row, then a newline.
						for(int k = 0; k<tmp.length; k++)
						{
							for(int l = 0; l<tmp[k].length; l++)
							{
								String logst = tmp[k][l] + "\t";
								bw2[0].write(logst);
							}
						}

						for(int k = 0; k<testTypes.length; k++)
						{
							String logst = Ps[testTypes[k]] + "\t";
							bw2[0].write(logst);
						}
						System.out.println("%%%%%%ctchidf2\t"+tmpct.chidf2);
						System.out.println("%%%%%%Lmarg[0]\t"+tmpct.Lmarg[0]);
						String logst = tmpct.chidf2 + "\t" + tmpct.chidf2corr + "\t" + ratioPr + "\t" + ratioRatio + "\t";
						bw2[0].write(logst);
						
						String strstringobs = tmpct.StringObs("\t", "\t");
						bw2[0].write(strstringobs);
						for(int k = 0; k<trex[T].length; k++)
						{
							String trexst = trex[T][k] + "\t";
							bw2[0].write(trexst);
						}
						
						bw2[0].write("\n");
						
						// The caller picks which two p-values are compared. In main's 2x2 pass
						// this is log10(Ps[3]/Ps[2]), and a zero p gives an infinite log10.
						double histdata[] = {Math.log10(Ps[test2]/Ps[test1]), Math.log10(Ps[test1]), Ps[18]};
						double histTrendData[] = {Math.log10(Ps[9]/Ps[10]), Math.log10(Ps[10]), Ps[18]};
						hist.addData(histdata);
						histTrend.addData(histTrendData);
					}
				}
			}
		}
		// Expected-point markup goes after all quads, so it is drawn on top of them.
		String expst = ct.StringExp();
		for(int i = 0; i<bw.length; i++)
		{
			bw[i].write(expst);
			bw[i].write(footer);
			bw[i].close();
			bw3[i].write(listplot3d2);
			bw3[i].close();
		}
		bw2[0].close();
		// cumul1 is read only after Cumul1DHist has run on each histogram.
		hist.Cumul1DHist();
		histTrend.Cumul1DHist();
		hist.Print2FileThres(bwhist[0], thres1, thres2);
		// The literal "trend" separates the two histograms in the single output file.
		bwhist[0].write("trend");
		histTrend.Print2FileThres(bwhist[0], thres1, thres2);
		for(int i = 0; i<bwhist.length; i++)
		{
			bwhist[i].close();
		}
		// Both bounds are inclusive; main's 0 to 100 reads 101 entries of cumul1.
		for(int i = thres1; i<=thres2;i++)
		{
			double tmpcumul = hist.cumul1[i];
			System.out.println("DF2(-(test1-test2))>test2/10\t"+i + "\t" +tmpcumul);
		}
		
		for(int i = thres1; i<=thres2;i++)
		{
			double tmpcumul = histTrend.cumul1[i];
			System.out.println("Trend(-(test1-test2))>test2/10\t"+i + "\t" +tmpcumul);
		}
		
	}
	catch(Exception e)
	{
		// Any exception in the drawing body is printed and rethrown as an IOException, so main's
		// second call is not made; the writers are closed either way.
		System.out.println(e);	
		throw new IOException(e);
	}
	finally
	{
		closeAll(bw);
		closeAll(bw3);
		closeAll(bw2);
		closeAll(bwhist);
	}
}

	/**
	 * Skips null entries and swallows close failures. Closing an already closed Writer has no
	 * effect, so running this after the normal closes is harmless.
	 */
	private static void closeAll(BufferedWriter ws[])
	{
		for(int i = 0; i<ws.length; i++)
			if(ws[i] != null)
				try{ ws[i].close(); }catch(IOException e){}
	}
	
	
	
	/**
	 * Needs at least six integer arguments, read row by row: args 0 to 2 form row 0 and args 3 to
	 * 5 form row 1.
	 */
	public static void main(String args[]) throws IOException
	{
		double N = 1000;
		double p = 0.33;
		double q = 1-p;
		double a = 0.09;
		double c = 0.49;
		double b = 1-a-c;
		int inarg[] = {Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]),
				Integer.parseInt(args[3]), Integer.parseInt(args[4]), Integer.parseInt(args[5])};
		int skip = 1;
		int t[][] = {{inarg[0], inarg[1], inarg[2]    },    		{inarg[3], inarg[4], inarg[5]    }};
		
		int thres1 = 0;
		int thres2 = 100;
		int test1 = 0;
		int test2 = 1;
		// The first pass compares Ps[1] against Ps[0] in the histogram.
		plotTriangles2x3Param(t, test1, test2, thres1, thres2, skip);
		// collapse the heterozygote column into the two homozygote columns
		int t2x2[][] = {{t[0][0]+t[0][1]/2, 0, t[0][1]-t[0][1]/2+t[0][2]},{t[1][0]+t[1][1]/2, 0, t[1][1]-t[1][1]/2+t[1][2]}};
		System.out.println("2x2");
		// The merged table switches the histogram comparison to Ps[3] against Ps[2].
		test1 = 2;
		test2 = 3;
		plotTriangles2x3Param(t2x2, test1, test2, thres1, thres2, skip);
	}
	
	/**
	 * Ignores args and uses a fixed table. It writes four files, three metrics plus the combined
	 * one, and prints unthresholded histograms.
	 */
	public static void main2(String args[]) throws IOException
	{
		int t[][] = {{6, 19, 14},{26, 77, 58}};
		CrossTriangleX ct = CrossTriangleX.MakeCrossTriangle(t);
		
		double ratio = 1;
		double expscale = 20;
		int numfile = 4;
		int skip = 1;
		// Here the filter drops tables whose test-1 p is 1e-30 or less.
		double drawthres = -30;
		
		
		double min[] = {-1,-30};
		double max[] = {10,1};
		int kizami[] = {110,31};
		double dummydata[] = {0,0,0};
		Histogram hist = new Histogram(dummydata, min, max, kizami);
		Histogram histTrend = new Histogram(dummydata, min, max, kizami);
		
		BufferedWriter bw[] = new BufferedWriter[numfile];
		BufferedWriter bw2[] = new BufferedWriter[1];
		BufferedWriter bw3[] = new BufferedWriter[numfile];
		BufferedWriter bwhist[] = new BufferedWriter[1];
		FileWriter fw;
		FileWriter fw2;
		FileWriter fw3;
		String plotfile = "trianlePlot-ratio-"+ratio+"expscale-"+expscale+"-skip-"+skip+"-drawthres-"+drawthres+"-";
		for(int i =0; i<t.length; i++)
		{
			for(int j = 0; j<t[i].length; j++)
			{
				plotfile += t[i][j] + "-";
			}
		}
		String outfiles[] = {"df2ExLessThanAsymp", "TrexLessThanAsymp", "df2Ex", "all"};
		String listplotfiles[] = new String[numfile];
		for(int i =0; i<numfile; i++)
		{
			outfiles[i] = plotfile + outfiles[i] + ".svg";
			listplotfiles[i] = outfiles[i] + "listplot3d.txt";
		}
		String logfile = plotfile + "log.txt"; 
		for(int i = 0; i<bw.length; i++)
		{
			fw = new FileWriter(outfiles[i]);
			bw[i] = new BufferedWriter(fw);
			fw3 = new FileWriter(listplotfiles[i]);
			bw3[i] = new BufferedWriter(fw3);
		}
		fw2 = new FileWriter(logfile);
		bw2[0] = new BufferedWriter(fw2);
		
		String histfile = plotfile + "hist.txt";
		FileWriter fwhist = new FileWriter(histfile);
		bwhist[0] = new BufferedWriter(fwhist);
		
		
		String figurescale = "Psratio\t" + ratio + "\n" + "exPlogscale\t"+ expscale + "\n";
		bw2[0].write(figurescale);
		
		String listplot3d1 = "ListPlot3D[{\n";
		String listplot3d2 = "}]\n";
		for(int i = 0; i<bw3.length; i++)
		{
			bw3[i].write(listplot3d1);
		}

		
		
		ct.Print2FileSVG();
		String stout = "";
		double width = 500;
		double height = 500;
		double viewbox[] = {-3/2.0, -3/2.0, 3, 3};
		double range = Math.max(ct.Cmarg[0], ct.Cmarg[1]);
		range = Math.max(range, ct.Cmarg[2]);
		viewbox[0] = -range;
		viewbox[1] = -range;
		viewbox[2] = 2*range;
		viewbox[3] = 2*range;
		double delta1[] = {2/(Math.sqrt(3)*ct.N)*skip, 0};
		double delta2[] = {1/(Math.sqrt(3)*ct.N)*skip, -1/ct.N*skip};
		// Three metrics need three panel offsets, so the combined viewBox widens by 2*range.
		double shifts[] = {0, range, 2*range};
		
		try{
			//*********header
			String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			header += "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			String headerAll = header + "<svg width=\"" + width + "\" height=\"" + height + "\" viewBox=\"" + viewbox[0]+" "+viewbox[1]+" "+(viewbox[2]+shifts[shifts.length-1])+" "+(viewbox[3]+shifts[shifts.length-1])+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
			header += "<svg width=\"" + width + "\" height=\"" + height + "\" viewBox=\"" + viewbox[0]+" "+viewbox[1]+" "+viewbox[2]+" "+viewbox[3]+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
			
			String footer = "</svg>\n";

			//*****TriangleNoneshifted
			String triangle1PQSt = ct.StringTrianglePQOnly();
			for(int i = 0; i<bw.length; i++)
			{
				bw[i].write(i == bw.length-1 ? headerAll : header);
				bw[i].write(triangle1PQSt);
			}
			
			double trex[][] = TreX0528.TreXAll(t);
			
			double logfact[] = Fisher.serialLogfact((int)ct.N*2);
			int testTypes[] = {0,1,2,3,4,5,6,7,8,9,10,18};
			boolean first = true;
			for(int i = 0; i<=ct.N; i+=skip)
			{
				for(int j = 0; j<=ct.N-i; j+=skip)
				{
					// fill the remaining cells from the margins of t; tables with a negative cell are skipped
					int tmp[][] = new int[2][3];
					tmp[0][0] = i;
					tmp[0][1] = j;
					boolean zero = true;
					tmp[0][2] = t[0][0] + t[0][1] + t[0][2] - i - j;
					if(tmp[0][2] < 0)
					{
						zero = false;
					}
					else{
						tmp[1][0] = t[0][0] + t[1][0] - tmp[0][0];
						if(tmp[1][0] < 0)
						{
							zero = false;
						}
						else{
							tmp[1][1] = t[0][1] + t[1][1] - tmp[0][1];
							if(tmp[1][1] < 0)
							{
								zero = false;
							}
							else{
								tmp[1][2] = t[0][2] + t[1][2] - tmp[0][2];
								if(tmp[1][2] < 0)
								{
									zero = false;
								}
							}
						}
					}
					if(zero)
					{
						int TestTypesChi2Only[] = {1};
						double Chi2Only[] = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp, logfact, TestTypesChi2Only);
						double drawthres4Chi2 = Chi2Only[1];
						if(drawthres4Chi2 > Math.pow(10, drawthres))
						{
							//***************Draw
							CrossTriangleX tmpct = CrossTriangleX.MakeCrossTriangle(tmp);
							double Ps[] = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp, logfact, testTypes);
							//***points
							String polygon1 = "<polygon points=";
							// As in the main method, only index 2 of opacities is read.
							double opacities[] = new double[3];
							int T = tmp[0][0]*2 + tmp[0][1];
							opacities[0] = (Ps[0]-Ps[0])*100;
							opacities[1] = (Ps[10]- Ps[9])*100;
							opacities[2] = -Math.log10(Ps[0])/expscale;
							//*****Triangle plot of (Ferder ratio, Trend ratio, log p)
							double opacitiesA[] = new double[3];
							opacitiesA[0] = Math.abs(Ps[1]-Ps[0])/Ps[0]/ratio;
							opacitiesA[1] = Math.abs(Ps[9]-Ps[10])/trex[T][1]/ratio;
							opacitiesA[2] = -Math.log10(Ps[0])/expscale;
							double listplotvalues[] = {(Ps[1]-Ps[0])/Ps[0]/ratio, (Ps[9]-Ps[10])/trex[T][1]/ratio, -Math.log10(Ps[0])/expscale};
							double neglog = Ps[1]/Ps[0]/10;
							
							String opacitySts[] = new String[opacities.length];
							String opacityStsA[] = new String[opacitiesA.length];
							for(int k = 0; k<opacitySts.length; k++)
							{
								opacitySts[k] = opacities[k]+"";
								opacityStsA[k] = opacitiesA[k]+"";
							}
							String neglogStr2 = neglog+"";
							String polygon2 = " stroke-width=\"0.01\" stroke=\"black\" fill = \"green\" opacity=\"";
							String polygon2A = " stroke-width=\"0.01\" stroke=\"black\" fill = \"red\" opacity=\"";
							String polygon3 = "\"/>\n";
							String triangle = "\"";
							String triangleAll1 = "\"";
							String triangleAll2 = "\"";
							String triangleAll3 = "\"";
							double point1[] = {tmpct.obsCoord[0], tmpct.obsCoord[1]};
							double point2[] = {point1[0]+delta1[0], point1[1]+delta1[1]};
							double point3[] = {point1[0]+delta2[0], point1[1]+delta2[1]};
							double point4[] = {point1[0]+delta1[0]+delta2[0], point1[1]+delta1[1]+delta2[1]};
							

							double point1shifts[][] = new double[shifts.length][point1.length];
							double point2shifts[][] = new double[shifts.length][point2.length];
							double point3shifts[][] = new double[shifts.length][point3.length];
							double point4shifts[][] = new double[shifts.length][point4.length];
							
							for(int k = 0; k< point1shifts.length; k++)
							{
								for(int l = 0; l<point1shifts[k].length; l++)
								{
									point1shifts[k][l] = point1[l] + shifts[k];
								}
							}
							for(int k = 0; k< point2shifts.length; k++)
							{
								for(int l = 0; l<point2shifts[k].length; l++)
								{
									point2shifts[k][l] = point2[l] + shifts[k];
								}
							}
							for(int k = 0; k< point3shifts.length; k++)
							{
								for(int l = 0; l<point3shifts[k].length; l++)
								{
									point3shifts[k][l] = point3[l] + shifts[k];
								}
							}
							for(int k = 0; k< point4shifts.length; k++)
							{
								for(int l = 0; l<point4shifts[k].length; l++)
								{
									point4shifts[k][l] = point4[l] + shifts[k];
								}
							}
							
							triangle = triangle + point1[0] + "," + point1[1] + " " + point2[0] + "," + point2[1] + " " + point4[0] + "," + point4[1] + " " + point3[0] + "," + point3[1];
							triangleAll1 = triangleAll1 + point1shifts[0][0] + "," + point1shifts[0][1] + " " + point2shifts[0][0] + "," + point2shifts[0][1] + " " + point4shifts[0][0] + "," + point4shifts[0][1] + " " + point3shifts[0][0] + "," + point3shifts[0][1];
							triangleAll2 = triangleAll2 + point1shifts[1][0] + "," + point1shifts[1][1] + " " + point2shifts[1][0] + "," + point2shifts[1][1] + " " + point4shifts[1][0] + "," + point4shifts[1][1] + " " + point3shifts[1][0] + "," + point3shifts[1][1];
							triangleAll3 = triangleAll3 + point1shifts[2][0] + "," + point1shifts[2][1] + " " + point2shifts[2][0] + "," + point2shifts[2][1] + " " + point4shifts[2][0] + "," + point4shifts[2][1] + " " + point3shifts[2][0] + "," + point3shifts[2][1];
							
							triangle += "\"";
							
							triangleAll1 += "\"";
							triangleAll2 += "\"";
							triangleAll3 += "\"";
							
							// Index 3 is the combined file here, so k==3 matches no branch and
							// only receives the shifted copies.
							for(int k = 0; k<bw.length; k++)
							{
								if(k == 0)
								{
									String st = "";
									if(Ps[0] >= Ps[1] && Ps[1] != 0)
									{
										st = polygon1 + triangle + polygon2 + opacityStsA[k] + polygon3;
										bw[k].write(st);
										st =  polygon1 + triangleAll1 + polygon2 + opacityStsA[k] + polygon3;
										bw[3].write(st);
									}
									else
									{
										st = polygon1 + triangle + polygon2A + opacityStsA[k] + polygon3;
										bw[k].write(st);
										st =  polygon1 + triangleAll1 + polygon2A + opacityStsA[k] + polygon3;
										bw[3].write(st);
									}
								}
								else if(k == 1)
								{
									String st = "";
									if(Ps[10] >= Ps[9] && Ps[9] != 0)
									{
										st = polygon1 + triangle + polygon2 + opacityStsA[k] + polygon3;
										bw[k].write(st);
										st = polygon1 + triangleAll2 + polygon2 + opacityStsA[k] + polygon3;
										bw[3].write(st);
									}
									else
									{
										st = polygon1 + triangle + polygon2A + opacityStsA[k] + polygon3;
										bw[k].write(st);
										st = polygon1 + triangleAll2 + polygon2A + opacityStsA[k] + polygon3;
										bw[3].write(st);
									}
								}
								else if(k == 2)//log p
								{
									String st = polygon1 + triangle + polygon2 + opacitySts[k] + polygon3;
									bw[k].write(st);
									st = polygon1 + triangleAll3 + polygon2 + opacitySts[k] + polygon3;
									bw[3].write(st);
								}
								// every file except "all" also gets a ListPlot3D point
								if(k <=numfile-2)
								{
									String listst = (first ? "" : ",") + "{" +point1[0]+","+point1[1]+"," + listplotvalues[k] +  "}";
									bw3[k].write(listst);
								}
							}
							first = false;

							for(int k = 0; k<tmp.length; k++)
							{
								for(int l = 0; l<tmp[k].length; l++)
								{
									String logst = tmp[k][l] + "\t";
									bw2[0].write(logst);
								}
							}

							for(int k = 0; k<testTypes.length; k++)
							{
								String logst = Ps[testTypes[k]] + "\t";
								bw2[0].write(logst);
							}
							String strstringobs = tmpct.StringObs("\t", "\t");
							bw2[0].write(strstringobs);
							for(int k = 0; k<trex[T].length; k++)
							{
								String trexst = trex[T][k] + "\t";
								bw2[0].write(trexst);
							}
							
							bw2[0].write("\n");
							
							// Unlike the main method, the histogram always compares Ps[1] against
							// Ps[0].
							double histdata[] = {Math.log10(Ps[1]/Ps[0]), Math.log10(Ps[0]), Ps[18]};
							double histTrendData[] = {Math.log10(Ps[9]/Ps[10]), Math.log10(Ps[10]), Ps[18]};
							hist.addData(histdata);
							histTrend.addData(histTrendData);
						}
					}
				}
			}
			String expst = ct.StringExp();
			for(int i = 0; i<bw.length; i++)
			{
				bw[i].write(expst);
				bw[i].write(footer);
				bw[i].close();
				bw3[i].write(listplot3d2);
				bw3[i].close();
			}
			bw2[0].close();
			hist.Cumul1DHist();
			histTrend.Cumul1DHist();
			// Prints to stdout and to the file without threshold bounds.
			hist.Print();
			System.out.println();
			hist.Print2File(bwhist[0]);
			bwhist[0].write("trend");
			histTrend.Print2File(bwhist[0]);
			for(int i = 0; i<bwhist.length; i++)
			{
				bwhist[i].close();
			}
			// Reads cumul1 at indices 9 and 10, printing the second as its complement, 1 minus the
			// entry.
			System.out.println("(ExactDf2-chi2Df2)>ExactDf2/10\t" + hist.cumul1[9]);
			double tmpcumul = (1-hist.cumul1[10]);
			System.out.println("-(ExactDf2-chi2Df2)>ExactDf2/10\t" + tmpcumul);
			System.out.println("(ExactTrend-chi2Trend)>ExactTrend/10\t" + histTrend.cumul1[9]);
			tmpcumul = (1-histTrend.cumul1[10]);
			System.out.println("-(ExactTrend-chi2Trend)>ExactTrend/10\t" + tmpcumul);
		}
		catch(Exception e)
		{
			System.out.println(e);	
			throw new IOException(e);
		}
		finally
		{
			closeAll(bw);
			closeAll(bw3);
			closeAll(bw2);
			closeAll(bwhist);
		}
	}
}
