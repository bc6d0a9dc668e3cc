/*
 * Renders two grids of values from a DoubleLD, statP and statM, as SVG polygons, either returned
 * as one string or written piece by piece to a file. Each cell (i,j) becomes a triangle or
 * four-sided shape whose corners are grid points sheared by TransLoc, so the cells lie in a
 * triangular layout. A cell's fill comes from scanning THRES for the first threshold its value
 * meets and using that position to index PCOLOR for statP or MCOLOR for statM. The drawing methods
 * read canvas size, viewBox and thresholds from the DrawTriangle passed in, so THRES, VIEWZERO and
 * VIEWLENGTH must be set before any drawing call.
 */
package QuaroNo;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Holds drawing settings only; every drawing method is static and reads these fields from the
 * instance it is given.
 */
public class DrawTriangle {
	public int PCOLID = 1;
	public int MCOLID = 0;
	/**
	 * Nine fills from black to white. Index k is used when a statP value first meets THRES[k], and
	 * index THRES.length when it meets none, so THRES may hold at most eight entries for that
	 * index to stay in range.
	 */
	public String[] PCOLOR = {"#000000","#696969","#808080","#A9A9A9","#C0C0C0","#D3D3D3","#DCDCDC","#F5F5F5","#FFFFFF"};
	/**
	 * Blue-to-white counterpart of PCOLOR, indexed the same way for statM cells and by
	 * StringSquareM.
	 */
	public String[] MCOLOR = {"#0000FF","#6969FF","#8080FF","#A9A9FF","#C0C0FF","#D3D3FF","#DCDCFF","#F5F5FF","#FFFFFF"};
	public String[] LineCOLOR = {"black",};
	/**
	 * Width and height attributes of the svg element.
	 */
	public double[] SIZE = {500.0,500.0};
	/**
	 * viewBox min-x and min-y; with VIEWLENGTH it selects which part of the sheared grid fills the
	 * SIZE canvas.
	 */
	public double[] VIEWZERO = new double[2];
	/**
	 * viewBox width and height; under the SVG rules a zero width or height disables rendering, so
	 * the default zeros must be replaced.
	 */
	public double[] VIEWLENGTH = new double[2];
	/**
	 * Thresholds tested in array order; null until assigned, and every drawing method reads its
	 * length.
	 */
	public double[] THRES;
	
	/**
	 * Builds the whole SVG document in memory: header, one triangle per statP cell, one per statM
	 * cell, then the closing tag. Print2FileSVG emits the same polygons without holding them all
	 * in one string.
	 */
	public static String StringSVG(DoubleLD d,DrawTriangle dt){
		String ret = "";
		String objP = "";
		String objM = "";
		String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
		header += "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
		header += "<svg width=\""+dt.SIZE[0]+"\" height=\""+dt.SIZE[1]+"\" viewBox=\""+dt.VIEWZERO[0]+" "+dt.VIEWZERO[1]+" "+dt.VIEWLENGTH[0]+" "+dt.VIEWLENGTH[1]+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
		String footer = "</svg>\n";
		for (int i=0;i<d.statP.length;++i){
			for (int j=0;j<d.statP[i].length;++j){
				// Corners (i,j), (i+1,j-1), (i+1,j). For i=2, j=1 TransLoc maps them to (2.5,0.5),
				// (3,0), (3.5,0.5). At j=0 the middle corner has column -1, which becomes y=-0.5.
				double[][] tmploc = new double[3][2];
				tmploc[0][0] = i;
				tmploc[0][1] = j;
				tmploc[1][0] = i+1;
				tmploc[1][1] = j-1;
				tmploc[2][0] = i+1;
				tmploc[2][1] = j;
				double[][] tmploc2 = TransLoc(tmploc,d);				
				// Falls back to THRES.length when the value meets no threshold. With
				// THRES={0.8,0.5,0.2}, a value of 0.6 fails 0.8 and meets 0.5, so colorid=1 and
				// the fill is #696969; a value of 0.1 meets none, so colorid=3.
				int colorid = dt.THRES.length;
				for (int k=0;k<dt.THRES.length;++k){
					if (d.statP[i][j] >= dt.THRES[k]){
						colorid = k;
						break;
					}
				}
				String stP = StringTriangleP(tmploc2,dt,colorid); 
				objP += stP;
			}
		}
		for (int i=0;i<d.statM.length;++i){
			for (int j=0;j<d.statM[i].length;++j){
				// Corners (i,j), (i,j+1), (i+1,j) share the edge (i,j)-(i+1,j) with the P
				// triangle. For i=2, j=1 this gives (2.5,0.5), (3,1), (3.5,0.5).
				double[][] tmploc = new double[3][2];
				tmploc[0][0] = i;
				tmploc[0][1] = j;
				tmploc[1][0] = i;
				tmploc[1][1] = j+1;
				tmploc[2][0] = i+1;
				tmploc[2][1] = j;
				double[][] tmploc2 = TransLoc(tmploc,d);				
				int colorid = dt.THRES.length;
				for (int k=0;k<dt.THRES.length;++k){
					if (d.statM[i][j] >= dt.THRES[k]){
						colorid = k;
						break;
					}
				}
				String stM = StringTriangleM(tmploc2,dt,colorid);				
				objM += stM;
			}
		}
		// P polygons come before M polygons in the document, so M shapes are painted later.
		ret += header+objP+objM+footer;
		return ret;
	}
	
	/**
	 * Writes the same document as StringSVG to file, handing the header, each polygon and the
	 * footer to InOut.out3File in order. The bw argument is replaced by a new writer opened on
	 * file. An IOException is printed to standard output and not rethrown, so the caller gets no
	 * sign of failure; the finally block closes the writer even when writing stops part way.
	 */
	public static void Print2FileSVG(DoubleLD d,DrawTriangle dt,BufferedWriter bw,String file){
		bw = null;
		try{
			bw = new BufferedWriter(new FileWriter(file));	
			String ret = "";
			String objP = "";
			String objM = "";
			String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			header += "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			header += "<svg width=\""+dt.SIZE[0]+"\" height=\""+dt.SIZE[1]+"\" viewBox=\""+dt.VIEWZERO[0]+" "+dt.VIEWZERO[1]+" "+dt.VIEWLENGTH[0]+" "+dt.VIEWLENGTH[1]+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
			InOut.out3File(bw,header);
			String footer = "</svg>\n";
			for (int i=0;i<d.statP.length;++i){
				for (int j=0;j<d.statP[i].length;++j){
					double[][] tmploc = new double[3][2];
					tmploc[0][0] = i;
					tmploc[0][1] = j;
					tmploc[1][0] = i+1;
					tmploc[1][1] = j-1;
					tmploc[2][0] = i+1;
					tmploc[2][1] = j;
					double[][] tmploc2 = TransLoc(tmploc,d);				
					int colorid = dt.THRES.length;
					for (int k=0;k<dt.THRES.length;++k){
						if (d.statP[i][j] >= dt.THRES[k]){
							colorid = k;
							break;
						}
					}
					String stP = StringTriangleP(tmploc2,dt,colorid); 
					InOut.out3File(bw,stP);
				}
			}
			for (int i=0;i<d.statM.length;++i){
				for (int j=0;j<d.statM[i].length;++j){
					double[][] tmploc = new double[3][2];
					tmploc[0][0] = i;
					tmploc[0][1] = j;
					tmploc[1][0] = i;
					tmploc[1][1] = j+1;
					tmploc[2][0] = i+1;
					tmploc[2][1] = j;
					double[][] tmploc2 = TransLoc(tmploc,d);				
					int colorid = dt.THRES.length;
					for (int k=0;k<dt.THRES.length;++k){
						if (d.statM[i][j] >= dt.THRES[k]){
							colorid = k;
							break;
						}
					}
					String stM = StringTriangleM(tmploc2,dt,colorid);				
					InOut.out3File(bw,stM);
				}
			}
			ret += header+objP+objM+footer;
			InOut.out3File(bw,footer);
			bw.close();
		}catch (IOException e){
			System.out.println(e);
		}finally{
			try{
				if (bw != null) bw.close();
			}catch (IOException e){
				System.out.println(e);
			}
		}
	}
	
	/**
	 * Draws only statP, in pairs: each cell gets its P triangle and the M-shaped triangle at the
	 * same (i,j). Both take their fill from PCOLOR by the statP value, so statM is never read and
	 * objM stays empty.
	 */
	public static String StringSVGPairwise(DoubleLD d,DrawTriangle dt){
		String ret = "";
		String objP = "";
		String objM = "";
		String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
		header += "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
		header += "<svg width=\""+dt.SIZE[0]+"\" height=\""+dt.SIZE[1]+"\" viewBox=\""+dt.VIEWZERO[0]+" "+dt.VIEWZERO[1]+" "+dt.VIEWLENGTH[0]+" "+dt.VIEWLENGTH[1]+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
		String footer = "</svg>\n";
		for (int i=0;i<d.statP.length;++i){
			for (int j=0;j<d.statP[i].length;++j){
				double[][] tmploc = new double[3][2];
				tmploc[0][0] = i;
				tmploc[0][1] = j;
				tmploc[1][0] = i+1;
				tmploc[1][1] = j-1;
				tmploc[2][0] = i+1;
				tmploc[2][1] = j;
				double[][] tmploc2 = TransLoc(tmploc,d);				
				double[][] tmplocM = new double[3][2];
				tmplocM[0][0] = i;
				tmplocM[0][1] = j;
				tmplocM[1][0] = i;
				tmplocM[1][1] = j+1;
				tmplocM[2][0] = i+1;
				tmplocM[2][1] = j;
				double[][] tmploc2M = TransLoc(tmplocM,d);				
				int colorid = dt.THRES.length;
				for (int k=0;k<dt.THRES.length;++k){
					if (d.statP[i][j] >= dt.THRES[k]){
						colorid = k;
						break;
					}
				}
				String stP = StringTriangleP(tmploc2,dt,colorid); 
				String stPM = StringTriangleP(tmploc2M,dt,colorid);
				objP += stP+stPM;
								
			}
		}
		ret += header+objP+objM+footer;
		return ret;
	}
	
	/**
	 * Draws each statP cell as one four-sided shape covering the area of its P and M-shaped
	 * triangles, filled from PCOLOR.
	 */
	public static String StringSVGPairwiseSquare(DoubleLD d,DrawTriangle dt){
		String ret = "";
		String objP = "";
		String objM = "";
		String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
		header += "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
		header += "<svg width=\""+dt.SIZE[0]+"\" height=\""+dt.SIZE[1]+"\" viewBox=\""+dt.VIEWZERO[0]+" "+dt.VIEWZERO[1]+" "+dt.VIEWLENGTH[0]+" "+dt.VIEWLENGTH[1]+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
		String footer = "</svg>\n";
		for (int i=0;i<d.statP.length;++i){
			for (int j=0;j<d.statP[i].length;++j){
				// Corner order follows the outline. For i=0, j=1 TransLoc gives (0.5,0.5), (1,0),
				// (1.5,0.5), (1,1), a rhombus; swapping two rows would make the polygon cross
				// itself.
				double[][] tmploc = new double[4][2];
				tmploc[0][0] = i;
				tmploc[0][1] = j;
				tmploc[1][0] = i+1;
				tmploc[1][1] = j-1;
				tmploc[2][0] = i+1;
				tmploc[2][1] = j;
				tmploc[3][0] = i;
				tmploc[3][1] = j+1;
				double[][] tmploc2 = TransLoc(tmploc,d);				
				int colorid = dt.THRES.length;
				for (int k=0;k<dt.THRES.length;++k){
					if (d.statP[i][j] >= dt.THRES[k]){
						colorid = k;
						break;
					}
				}
				String stP = StringSquareP(tmploc2,dt,colorid); 
				objP += stP;								
			}
		}
		ret += header+objP+objM+footer;
		return ret;
	}
	
	/**
	 * Writes the StringSVGPairwiseSquare shapes to file, with the same writer replacement and
	 * error handling as Print2FileSVG.
	 */
	public static void Print2FileSVGPairwiseSquare(DoubleLD d,DrawTriangle dt,BufferedWriter bw,String file){
		bw = null;
		try{
			bw = new BufferedWriter(new FileWriter(file));	
			String ret = "";
			String objP = "";
			String objM = "";
			String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			header += "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			header += "<svg width=\""+dt.SIZE[0]+"\" height=\""+dt.SIZE[1]+"\" viewBox=\""+dt.VIEWZERO[0]+" "+dt.VIEWZERO[1]+" "+dt.VIEWLENGTH[0]+" "+dt.VIEWLENGTH[1]+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
			InOut.out3File(bw,header);
			String footer = "</svg>\n";
			for (int i=0;i<d.statP.length;++i){
				for (int j=0;j<d.statP[i].length;++j){
					double[][] tmploc = new double[4][2];
					tmploc[0][0] = i;
					tmploc[0][1] = j;
					tmploc[1][0] = i+1;
					tmploc[1][1] = j-1;
					tmploc[2][0] = i+1;
					tmploc[2][1] = j;
					tmploc[3][0] = i;
					tmploc[3][1] = j+1;
					double[][] tmploc2 = TransLoc(tmploc,d);				
					int colorid = dt.THRES.length;
					for (int k=0;k<dt.THRES.length;++k){
						if (d.statP[i][j] >= dt.THRES[k]){
							colorid = k;
							break;
						}
					}
					String stP = StringSquareP(tmploc2,dt,colorid); 
					InOut.out3File(bw,stP);
				}
			}

			InOut.out3File(bw,footer);
			bw.close();
		}catch (IOException e){
			System.out.println(e);
		}finally{
			try{
				if (bw != null) bw.close();
			}catch (IOException e){
				System.out.println(e);
			}
		}
	}
	
	/**
	 * Like Print2FileSVGPairwiseSquare, but reads statM and fills from MCOLOR; statP is not drawn.
	 */
	public static void Print2FileSVGMultipleSquare(DoubleLD d,DrawTriangle dt,BufferedWriter bw,String file){
		bw = null;
		try{
			bw = new BufferedWriter(new FileWriter(file));	
			String ret = "";
			String objP = "";
			String objM = "";
			String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			header += "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			header += "<svg width=\""+dt.SIZE[0]+"\" height=\""+dt.SIZE[1]+"\" viewBox=\""+dt.VIEWZERO[0]+" "+dt.VIEWZERO[1]+" "+dt.VIEWLENGTH[0]+" "+dt.VIEWLENGTH[1]+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
			InOut.out3File(bw,header);
			String footer = "</svg>\n";

			for (int i=0;i<d.statM.length;++i){
				for (int j=0;j<d.statM[i].length;++j){
					// Same four corners as the statP square, listed in the opposite direction. For
					// i=0, j=1 this gives (0.5,0.5), (1,1), (1.5,0.5), (1,0).
					double[][] tmploc = new double[4][2];
					tmploc[0][0] = i;
					tmploc[0][1] = j;
					tmploc[1][0] = i;
					tmploc[1][1] = j+1;
					tmploc[2][0] = i+1;
					tmploc[2][1] = j;
					tmploc[3][0] = i+1;
					tmploc[3][1] = j-1;
					double[][] tmploc2 = TransLoc(tmploc,d);				
					int colorid = dt.THRES.length;
					for (int k=0;k<dt.THRES.length;++k){
						if (d.statM[i][j] >= dt.THRES[k]){
							colorid = k;
							break;
						}
					}
					String stP = StringSquareM(tmploc2,dt,colorid); 
					InOut.out3File(bw,stP);
				}
			}

			InOut.out3File(bw,footer);
			bw.close();
		}catch (IOException e){
			System.out.println(e);
		}finally{
			try{
				if (bw != null) bw.close();
			}catch (IOException e){
				System.out.println(e);
			}
		}
	}
	
	// Shears grid coordinates into the triangular plot layout.
	public static double[][] TransLoc(double[][] d,DoubleLD ld){
		// Only columns 0 and 1 of each input row are read. Each output row is reallocated to the
		// length of its input row.
		double[][] ret = new double[d.length][d[0].length];
		int numsnp = ld.numsnp;
		for (int i=0;i<ret.length;++i){
			ret[i] = new double[d[i].length];			
			// x = i + j/2 and y = j/2, so one step in j moves half a step right and half a step
			// down. For example (3,0) stays (3,0) and (2,1) becomes (2.5,0.5).
			ret[i][0] = (d[i][0]) + (d[i][1])/2.0;
			ret[i][1] = (d[i][1])/2.0;
		}
		return ret;
	}
	
	/**
	 * Emits one three-corner polygon from the first three rows of d, filled with PCOLOR[colorid];
	 * colorid must be below PCOLOR.length. The 0.001 stroke width is in viewBox units, which gives
	 * near-hairline outlines.
	 */
	public static String StringTriangleP(double[][] d,DrawTriangle dt,int colorid){
		String ret = "<polygon points=\"";
		ret += d[0][0]+","+d[0][1]+","+d[1][0]+","+d[1][1]+","+d[2][0]+","+d[2][1]+"\"";
		ret += " stroke=\"black\" stroke-width=\"0.001\" fill=\"";
		ret += dt.PCOLOR[colorid];
		ret += "\"/>\n";
		return ret;
	}
	
	/**
	 * Four-corner form of StringTriangleP; d needs at least four rows.
	 */
	public static String StringSquareP(double[][] d,DrawTriangle dt,int colorid){
		String ret = "<polygon points=\"";
		ret += d[0][0]+","+d[0][1]+","+d[1][0]+","+d[1][1]+","+d[2][0]+","+d[2][1]+","+d[3][0]+","+d[3][1]+"\"";
		ret += " stroke=\"black\" stroke-width=\"0.001\" fill=\"";
		ret += dt.PCOLOR[colorid];
		ret += "\"/>\n";
		return ret;
	}
	
	/**
	 * Four-corner polygon filled from MCOLOR, used for the statM squares.
	 */
	public static String StringSquareM(double[][] d,DrawTriangle dt,int colorid){
		String ret = "<polygon points=\"";
		ret += d[0][0]+","+d[0][1]+","+d[1][0]+","+d[1][1]+","+d[2][0]+","+d[2][1]+","+d[3][0]+","+d[3][1]+"\"";
		ret += " stroke=\"black\" stroke-width=\"0.001\" fill=\"";
		ret += dt.MCOLOR[colorid];
		ret += "\"/>\n";
		return ret;
	}
	
	/**
	 * Three-corner polygon filled with MCOLOR[colorid], used for statM triangles.
	 */
	public static String StringTriangleM(double[][] d,DrawTriangle dt,int colorid){
		String ret = "<polygon points=\"";
		ret += d[0][0]+","+d[0][1]+","+d[1][0]+","+d[1][1]+","+d[2][0]+","+d[2][1]+"\"";
		ret += " stroke=\"black\" stroke-width=\"0.001\" fill=\"";
		ret += dt.MCOLOR[colorid];
		ret += "\"/>\n";
		return ret;
	}
}
