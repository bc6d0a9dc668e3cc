/*
 * Reads a 2x3 count table from the command line and visits every table whose first-row cells come
 * from two counters i and j. It keeps only tables with the input's first-row total and column
 * totals and no negative cell. Each kept table gets the eleven SingleSNPtest4 p-values, one shaded
 * parallelogram in each SVG file, a point in three ListPlot3D files and a log row. The fourth SVG
 * shows the three measures side by side, offset diagonally.
 */
package mireVik;

import RenreDor.SingleSNPtest4;

import WelraVia.Fisher;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes SVG triangle plots, ListPlot3D text files and a tab-separated log for every 2x3 table
 * that keeps the first-row total and the column totals of the table built from args[0..5].
 */
public class PlotTrianglesArgIn {
	
	public static void main(String args[])throws IOException{
		
		
		// Needs six integer arguments, row 0 first, then row 1. A missing or non-numeric one throws
		// before any file is opened.
		int t[][] = new int[2][3];
		t[0][0] = Integer.parseInt(args[0]);
		t[0][1] = Integer.parseInt(args[1]);
		t[0][2] = Integer.parseInt(args[2]);

		t[1][0] = Integer.parseInt(args[3]);
		t[1][1] = Integer.parseInt(args[4]);
		t[1][2] = Integer.parseInt(args[5]);

		//Make a CrossTriangle object with a table
		CrossTriangleX ct = CrossTriangleX.MakeCrossTriangle(t);
		
		// ratio divides the first two plot measures and expscale divides -log10 Ps[1]; skip is the
		// step of both counters, so 1 visits every table.
		double ratio = 1;
		double expscale = 7;
		// Indexes 0 to 2 hold one measure each; index 3 is the combined file that receives a copy
		// of every polygon.
		int numfile = 4;
		int skip = 1;

		BufferedWriter bw[] = new BufferedWriter[numfile];
		BufferedWriter bw2[] = new BufferedWriter[1];

		BufferedWriter bw3[] = new BufferedWriter[numfile];
		
		// The prefix records the settings and the six cells; args 1 2 3 4 5 6 give
		// "trianlePlot-ratio-1.0expscale-7.0-skip-1-1-2-3-4-5-6-".
		String plotfile = "trianlePlot-ratio-"+ratio+"expscale-"+expscale+"-skip-"+skip+"-";
		for (int i = 0; i < t.length; i++)
			for (int j = 0; j < t[i].length; j++)
				plotfile = plotfile + t[i][j]+"-";
		
		String[] outfiles = new String[]{"df2ExLessThanAsymp", "Trex"+"LessThanAsymp", "df2Ex", "all"};
		String[] listplotfiles = new String[numfile];
		// Names are rewritten in place, and each ListPlot3D name extends the full SVG name, e.g.
		// "...all.svglistplot3d.txt".
		for(int i =0; i < numfile; i++){
			outfiles[i] = plotfile + outfiles[i] + ".svg";
			listplotfiles[i] = outfiles[i]+"listplot3d.txt";
		}

		String logfile = plotfile+"log"+".txt";

		for (int i = 0; i < bw.length; i++){
			bw[i] = new BufferedWriter(new FileWriter(outfiles[i]));	
			bw3[i] = new BufferedWriter(new FileWriter(listplotfiles[i]));	
		}
		bw2[0] = new BufferedWriter(new FileWriter(logfile));	

		String figurescale = "Psratio"+"\t"+ratio+"\n"+"exPlogscale"+"\t"+expscale+"\n";
		bw2[0].write(figurescale);

		String listplot3d1 = "ListPlot3D[{\n";
		String listplot3d2= "}]\n";

		for(int i = 0; i < bw3.length; i++)
			bw3[i].write(listplot3d1);
		
		
		
		//Print the triangle to an SVG file.
		ct.Print2FileSVG();
		
		String stout = "";
		double width = 500;
		double height = 500;
		double[] viewbox = {-1.5,-1.5, 3,3};
		// range is the largest of the three Cmarg values and sets a square view from -range to
		// +range; range 5 gives the viewBox "-5.0 -5.0 10.0 10.0".
		double range = Math.max(ct.Cmarg[0],ct.Cmarg[1]);
		range = Math.max(range, ct.Cmarg[2]);
		viewbox[0] = -range; viewbox[1] = -range; viewbox[2] = 2*range; viewbox[3] = 2*range;

		// Edge vectors of one cell, scaled by 1/N: delta1 runs along x and delta2 down and to the
		// right; with N 10 they are about (0.1155, 0) and (0.0577, -0.1).
		double[] delta1 = {2.0/(Math.sqrt(3)*ct.N),0.0};
		double[] delta2 = {1.0/(Math.sqrt(3)*ct.N), -1.0/ct.N};
		// Offsets of the three copies in the combined file, added to both x and y, which is why
		// headerAll widens its viewBox by 2*range.
		double[] shifts = {0, range, 2*range};

		try {
			String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			header += "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			String headerAll = header+"<svg width=\""+width+"\" height=\""+height+"\" "+"viewBox=\""+viewbox[0]+" "+viewbox[1]+" "+(viewbox[2]+shifts[shifts.length-1])+" "+(viewbox[3]+shifts[shifts.length-1])+"\" "+"xmlns=\"http://www.w3.org/2000/svg\">\n";
			header += "<svg width=\""+width+"\" height=\""+height+"\" "+"viewBox=\""+viewbox[0]+" "+viewbox[1]+" "+viewbox[2]+" "+viewbox[3]+"\" "+"xmlns=\"http://www.w3.org/2000/svg\">\n";

			String footer = "</svg>\n";

			String trianglesPQSt = ct.StringTrianglePQOnly();

			for(int i = 0; i < bw.length; i++){
				bw[i].write(i == bw.length-1 ? headerAll : header);
				bw[i].write(trianglesPQSt);
			}
			// trex depends only on the input table and sl only on N, so both are computed once and
			// reused for every candidate.
			double trex[][] = TreX0528.TreXAll(t);

			double sl[] = Fisher.serialLogfact(((int)ct.N)*2);

			//Tests to be printed
			int testTypes[] = {0,1,2,3,4,5,6,7,8,9,10};
			// Stays true until the first kept table so each point list starts without a comma.
			boolean first = true;
			
			// Example: input {{1,2,3},{4,5,6}} has row total 6 and column totals 5, 7, 9; i=1, j=2
			// rebuilds the input, while i=6, j=0 gives tmp[1][0] = 5-6 = -1 and is skipped.
			for (int i = 0; i <= ct.N; i+=skip)
				for (int j = 0; j <=(ct.N-i); j+=skip){

					int tmp[][] = new int[2][3];
					// zero stays true only when all six cells are non-negative; the checks stop at
					// the first negative cell.
					boolean zero = true;
					tmp[0][0] = i;
					tmp[0][1] = j;
					tmp[0][2] = t[0][0]+t[0][1]+t[0][2]-i-j;
					if(tmp[0][2]<0)
						zero = false;
					else{
						tmp[1][0] = t[0][0]+t[1][0] - tmp[0][0];
						if(tmp[1][0] < 0)
							zero = false;
						else{
							tmp[1][1] = t[0][1]+t[1][1] - tmp[0][1];
							if(tmp[1][1] < 0)
								zero = false;
							else{
								tmp[1][2] = t[0][2]+t[1][2] - tmp[0][2];
								if(tmp[1][2] < 0)
									zero = false;
							}
						}
					}

					if(zero){
						CrossTriangleX tmpct = CrossTriangleX.MakeCrossTriangle(tmp);

						double Ps[] = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp, sl, testTypes);

						String polygon1 = "<polygon points=";

						// Row of trex for this table: tmp[0][0]=1, tmp[0][1]=2 gives T=4.
						int T = tmp[0][0] * 2 + tmp[0][1];

						// Only entries 0 and 1 of opacitiesA and entry 2 of opacities reach the
						// files.
						double opacitiesA[] = {
								Math.abs(Ps[1]-Ps[0])/Ps[0]/ratio,
								Math.abs(Ps[9]-Ps[10])/trex[T][1]/ratio,
								-Math.log10(Ps[1])/expscale
						};
						double opacities[] = {
								(Ps[0]-Ps[0])*100,
								(Ps[10]-Ps[9])*100,
								-Math.log10(Ps[1])/5
						};

						// Signed versions of the opacitiesA measures: Ps[0]=0.04 with Ps[1]=0.05
						// gives 0.25 and with Ps[1]=0.03 gives -0.25, though both shade at 0.25.
						double listplotvalues[] = {
								(Ps[1]-Ps[0])/Ps[0]/ratio,
								(Ps[9]-Ps[10])/trex[T][1]/ratio,
								-Math.log10(Ps[1])/expscale
						};

						double neglog=Ps[1]/Ps[0]/10;

						String opacitySts[] = new String[opacities.length];
						String opacityStsA[] = new String[opacitiesA.length];
						for(int k = 0; k < opacitySts.length; k++){
							opacitySts[k] = ""+opacities[k];
							opacityStsA[k] = ""+opacitiesA[k];
						}

						String opacityStLog = ""+neglog;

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

						//shifted
						double[][] point1shifts = new double[shifts.length][point1.length];
						double[][] point2shifts = new double[shifts.length][point2.length];
						double[][] point3shifts = new double[shifts.length][point3.length];
						double[][] point4shifts = new double[shifts.length][point4.length];

						for(int k = 0; k < point1shifts.length; k++)
							for(int l = 0; l < point1shifts[k].length; l++)
								point1shifts[k][l] = point1[l]+shifts[k];
						for(int k = 0; k < point2shifts.length; k++)
							for(int l = 0; l < point2shifts[k].length; l++)
								point2shifts[k][l] = point2[l]+shifts[k];
						for(int k = 0; k < point3shifts.length; k++)
							for(int l = 0; l < point3shifts[k].length; l++)
								point3shifts[k][l] = point3[l]+shifts[k];
						for(int k = 0; k < point4shifts.length; k++)
							for(int l = 0; l < point4shifts[k].length; l++)
								point4shifts[k][l] = point4[l]+shifts[k];
						// Corners in the order 1, 2, 4, 3 walk around the parallelogram so the
						// outline does not cross itself.
						triangle=triangle+point1[0]+","+point1[1]+" "+point2[0]+","+point2[1]+" "+point4[0]+","+point4[1]+" "+point3[0]+","+point3[1];
						triangleAll1=triangleAll1+
						point1shifts[0][0]+","+point1shifts[0][1]+" "+
						point2shifts[0][0]+","+point2shifts[0][1]+" "+
						point4shifts[0][0]+","+point4shifts[0][1]+" "+
						point3shifts[0][0]+","+point3shifts[0][1];
						triangleAll2=triangleAll2+
						point1shifts[1][0]+","+point1shifts[1][1]+" "+
						point2shifts[1][0]+","+point2shifts[1][1]+" "+
						point4shifts[1][0]+","+point4shifts[1][1]+" "+
						point3shifts[1][0]+","+point3shifts[1][1];
						triangleAll3=triangleAll3+
						point1shifts[2][0]+","+point1shifts[2][1]+" "+
						point2shifts[2][0]+","+point2shifts[2][1]+" "+
						point4shifts[2][0]+","+point4shifts[2][1]+" "+
						point3shifts[2][0]+","+point3shifts[2][1];
						triangle = triangle+"\"";
						triangleAll1 = triangleAll1+"\"";
						triangleAll2 = triangleAll2+"\"";
						triangleAll3 = triangleAll3+"\"";

						// k=0 is green when Ps[0] >= Ps[1], otherwise red; k=1 compares Ps[10]
						// with Ps[9]; k=2 is always green. Each also writes its copy at shift k
						// into bw[3], and k=3 writes nothing itself.
						for (int k = 0; k < bw.length; k++){
						
							if(k ==0)
								if (Ps[0]>=Ps[1])
								{
									String st=polygon1+triangle+polygon2+opacityStsA[k]+polygon3;
									bw[k].write(st);
									String all=polygon1+triangleAll1+polygon2+opacityStsA[k]+polygon3;
									bw[3].write(all);
								}
								else
								{
									String st=polygon1+triangle+polygon2A+opacityStsA[k]+polygon3;
									bw[k].write(st);
									String all=polygon1+triangleAll1+polygon2A+opacityStsA[k]+polygon3;
									bw[3].write(all);
								}
							else if (k==1)
								if (Ps[10]>=Ps[9])
								{
									String st=polygon1+triangle+polygon2+opacityStsA[k]+polygon3;
									bw[k].write(st);
									String all=polygon1+triangleAll2+polygon2+opacityStsA[k]+polygon3;
									bw[3].write(all);
								}
								else
								{
									String st=polygon1+triangle+polygon2A+opacityStsA[k]+polygon3;
									bw[k].write(st);
									String all=polygon1+triangleAll2+polygon2A+opacityStsA[k]+polygon3;
									bw[3].write(all);
								}
							else if (k == 2){
								String st=polygon1+triangle+polygon2+opacitySts[k]+polygon3;
								bw[k].write(st);
								String all=polygon1+triangleAll3+polygon2+opacitySts[k]+polygon3;
								bw[3].write(all);
							}

							if (k <= 2){
								String listst = 
									(first ? "" : ",")+"{"+
									point1[0]+","+point1[1]+","+listplotvalues[k]
									+"}"
								;
								bw3[k].write(listst);
							}
						}
						first = false;

						// Log row, tab-separated: six cells, eleven p-values in testTypes order,
						// the StringObs text, then trex row T.
						for(int k = 0; k < tmp.length; k++)
							for(int l = 0; l < tmp[k].length; l++){
								String logst = tmp[k][l]+"\t";
								bw2[0].write(logst);
							}

						for(int k = 0; k < testTypes.length; k++){
							String logst = Ps[testTypes[k]]+"\t";
							bw2[0].write(logst);
						}

						String obst  = tmpct.StringObs("\t","\t");
						bw2[0].write(obst);
						
						for(int k = 0; k < trex[T].length; k++){
							String trexst = trex[T][k]+"\t";
							bw2[0].write(trexst);
						}

						String line = "\n";
						bw2[0].write(line);
					}
				}

			// The expected-point text goes into each SVG before the footer, and each ListPlot3D
			// list gets its closing braces.
			String expst = ct.StringExp();

			for(int i = 0; i < bw.length; i++){
				bw[i].write(expst);
				bw[i].write(footer);
				bw[i].close();

				bw3[i].write(listplot3d2);
				bw3[i].close();
			}

			bw2[0].close();

		} catch (Exception e) {
			// Any exception is printed and passed on; the writers are closed either way.
			System.out.println(e);
			throw new IOException(e);
		} finally {
			for(int i = 0; i < bw.length; i++){
				bw[i].close();
				bw3[i].close();
			}
			bw2[0].close();
		}

	}
}
