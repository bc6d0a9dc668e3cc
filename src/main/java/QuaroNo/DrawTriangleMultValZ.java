/*
 * Renders grids of numbers as SVG mosaics of color-filled triangles and diamonds in a sheared,
 * half-height triangular layout. A caller fills a DrawTriangleMultValZ with the canvas size, the
 * viewBox and the THRES thresholds, then passes it with the data to one of the static drawing
 * methods. THRES has no default, so it must be set before any drawing call. The grid-based methods
 * build integer vertices for each cell, shear them with a TransLoc method, pick a color index by
 * scanning THRES, and turn the shape into a polygon element with a String* helper. The String*
 * entry points return the whole document as one string, the Print2File* ones stream header, shapes
 * and footer through InOut.out3File, and the Daikei methods read a tab-separated number table and
 * place their diamonds directly in plot coordinates.
 */
package QuaroNo;

import IxbeMex.MiscUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Instance fields carry the drawing settings, and every method is static and reads them through
 * its DrawTriangleMultValZ argument, so one configured instance can serve many calls. A value that
 * meets no threshold gets color index THRES.length, so each color array used must be longer than
 * THRES.
 */
public class DrawTriangleMultValZ {

	public int PCOLID = 1;
	public int MCOLID = 0;
	/**
	 * Twenty-one entries arranged symmetrically: entry k equals entry 20 - k, with the middle
	 * entry at index 10. With this default, a THRES of up to 20 thresholds still has a color for
	 * the fallback index THRES.length.
	 */
	public String[] MCOLOR = {"#000000","#696969","#808080","#919191","#A9A9A9","#B5B5B5","#C0C0C0","#D3D3D3","#DCDCDC","#F5F5F5","#FFFFFF","#F5F5F5","#DCDCDC","#D3D3D3","#C0C0C0","#B5B5B5","#A9A9A9","#919191","#808080","#696969","#000000"};
	/**
	 * PCOLOR starts as the same array object as MCOLOR, so writing an element through either name
	 * changes both until PCOLOR is reassigned, as the Daikei methods do.
	 */
	public String[] PCOLOR = MCOLOR;
	public String[] LineCOLOR = {"black"};
	//SVG width and height
	public double[] SIZE = {500.0,500.0};
	//viewBox origin (x, y)
	public double[] VIEWZERO = new double[2];
	//viewBox extent (dx, dy)
	public double[] VIEWLENGTH = new double[2];
	//thresholds mapping a value to a color index
	public double[] THRES;

	
	/**
	 * Builds the whole SVG document in memory for a DoubleCorrel: each meanP cell from column 1 on
	 * and each meanM cell becomes one triangle, colored from the third component (index 2) of the
	 * cell's value with a >= threshold scan. meanP triangles are filled from PCOLOR and meanM
	 * triangles from MCOLOR, and all meanP polygons precede all meanM polygons in the output.
	 */
	public static String StringSVG(DoubleCorrel d, DrawTriangleMultValZ dt){
		String ret = "";
		String objP = "";
		String objM = "";
		
		String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";		
		header = header + "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";		
		// The viewBox maps the user-space rectangle starting at VIEWZERO with extent VIEWLENGTH
		// onto the SIZE canvas; the sheared coordinates are in cell units, so VIEWLENGTH decides
		// how many cells fit.
		header = header + "<svg width=\"" + dt.SIZE[0] + "\" height=\"" + dt.SIZE[1] + "\" viewBox=\"" + dt.VIEWZERO[0] + " " + dt.VIEWZERO[1] + " " + dt.VIEWLENGTH[0] + " " + dt.VIEWLENGTH[1] + "\" xmlns=\"http://www.w3.org/2000/svg\">\n";		
		String footer = "</svg>\n";

	    // j starts at 1 because the triangle uses column j-1; meanP[i][0] is never drawn.
	    for(int i=0;i<d.meanP.length;i++){
	    	for(int j=1;j<d.meanP[i].length;j++){
	    		// Grid vertices (i,j), (i+1,j-1), (i+1,j). Example i=0, j=1: (0,1), (1,0), (1,1),
	    		// which TransLoc turns into (0.5,0.5), (1.0,0.0), (1.5,0.5).
	    		double[][] tmploc = new double[3][2];
	    		tmploc[0][0]=i;
	    		tmploc[0][1]=j;
	    		tmploc[1][0]=i+1;
	    		tmploc[1][1]=j-1;
	    		tmploc[2][0]=i+1;
	    		tmploc[2][1]=j;
	    		double[][] tmploc2 = TransLoc(tmploc,d);
	    		//first threshold reached selects the color; none reached gives THRES.length
	    		int colorid = dt.THRES.length;
	    		for(int k=0;k<dt.THRES.length;k++){
	    			// The first match wins, so with a descending THRES such as {0.8, 0.5, 0.2} a
	    			// value 0.6 fails 0.8, meets 0.5 and gets index 1, while 0.1 meets none and
	    			// gets the fallback 3; with an ascending THRES every value at or above
	    			// THRES[0] gets index 0.
	    			if(d.meanP[i][j][2] >= dt.THRES[k]){
	    				colorid = k;
	    				break;
	    			}
	    		}	
	    		String stP = StringTriangleP(tmploc2,dt,colorid);
	    		objP = objP + stP;
	    	}
	    }
	  	
	    for(int i=0;i<d.meanM.length;i++){
	    	for(int j=0;j<d.meanM[i].length;j++){
	    		// Grid vertices (i,j), (i,j+1), (i+1,j). Example i=0, j=0: (0,0), (0,1), (1,0),
	    		// sheared to (0.0,0.0), (0.5,0.5), (1.0,0.0); this shares the edge from (0.5,0.5)
	    		// to (1.0,0.0) with the meanP triangle at i=0, j=1, so the two sets interlock into
	    		// a strip.
	    		double[][] tmploc = new double[3][2];
	    		tmploc[0][0]=i;
	    		tmploc[0][1]=j;
	    		tmploc[1][0]=i;
	    		tmploc[1][1]=j+1;
	    		tmploc[2][0]=i+1;
	    		tmploc[2][1]=j;
	    		double[][] tmploc2 = TransLoc(tmploc,d);
	    		int colorid = dt.THRES.length;
	    		for(int k=0;k<dt.THRES.length;k++){
	    			if(d.meanM[i][j][2] >= dt.THRES[k]){
	    				colorid = k;
	    				break;
	    			}
	    		}	
	    		String stM = StringTriangleM(tmploc2,dt,colorid);
	    		objM = objM + stM;
	    	}
	    }
		
		ret = ret + header + objP + objM + footer;
	    
		return(ret);
	}
	
	
	/**
	 * Streams a MultValueXZ plot straight to the named file: z2 cells become triangles filled from
	 * PCOLOR and z cells triangles filled from MCOLOR, both colored with a <= scan. The writer
	 * passed in is never used; a new one is opened on file. An IOException is printed to standard
	 * output and the method returns without rethrowing, so the caller gets no failure signal.
	 */
	public static void Print2FileSVG(MultValueXZ d, DrawTriangleMultValZ dt,BufferedWriter bw,String file){
		try{
			bw =
				new BufferedWriter(	new FileWriter(file));
			String ret = "";
			String objP = "";
			String objM = "";
			String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";		
			header = header + "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";		
			header = header + "<svg width=\"" + dt.SIZE[0] + "\" height=\"" + dt.SIZE[1] + "\" viewBox=\"" + dt.VIEWZERO[0] + " " + dt.VIEWZERO[1] + " " + dt.VIEWLENGTH[0] + " " + dt.VIEWLENGTH[1] + "\" xmlns=\"http://www.w3.org/2000/svg\">\n";		
			// The header goes out first so shapes can be written one at a time as they are built.
			InOut.out3File(bw, header);
			String footer = "</svg>\n";

		    // Row i of z2 is drawn one grid row up (iplus = i+1), with vertices (j,i+1), (j+1,i),
		    // (j+1,i+1). Example i=0, j=0: (0,1), (1,0), (1,1) shear to (0.5,0.5), (1.0,0.0),
		    // (1.5,0.5), which sits between the z triangles of row 0 at j=0 and j=1.
		    for(int i=0;i<d.z2.length;i++){
		    	for(int j=0;j<d.z2[i].length;j++){
	    		double[][] tmploc = new double[3][2];
	    		int iplus = i + 1;
		    	tmploc[0][0]=j;
		    	tmploc[0][1]=iplus;
		    	tmploc[1][0]=j+1;
		    	tmploc[1][1]=iplus-1;
		    	tmploc[2][0]=j+1;
		    	tmploc[2][1]=iplus;
		    	double[][] tmploc2 = TransLoc2(tmploc,d);
				int colorid = dt.THRES.length;
				for(int k=0;k<dt.THRES.length;k++){
					// Here the first threshold the value does not exceed wins, so an ascending
					// THRES gives bins: with THRES {1, 2, 3} a value 2.5 gets index 2 and a value
					// 4 gets the fallback 3.
					if(d.z2[i][j] <= dt.THRES[k]){
						colorid = k;
						break;
					}
				}	
				String stP = "";
					stP = StringTriangleP(tmploc2,dt,colorid);
						InOut.out3File(bw, stP);
		    	}
		    }
		    // z cells use vertices (j,i), (j,i+1), (j+1,i); the second array index j is the x
		    // index here, the reverse of the DoubleCorrel methods where the first index is x.
		    for(int i=0;i<d.z.length;i++){
		    	for(int j=0;j<d.z[i].length;j++){
		    		double[][] tmploc = new double[3][2];
		    		tmploc[0][0]=j;
		    		tmploc[0][1]=i;
		    		tmploc[1][0]=j;
		    		tmploc[1][1]=i+1;
		    		tmploc[2][0]=j+1;
		    		tmploc[2][1]=i;
		    		int colorid = dt.THRES.length;
		    		for(int k=0;k<dt.THRES.length;k++){
		    			if(d.z[i][j] <= dt.THRES[k]){
		    				colorid = k;
		    				break;
		    			}
		    		}	
		    		double[][] tmploc2 = TransLoc2(tmploc,d);
		    		String stM = StringTriangleM(tmploc2,dt,colorid);
		    		InOut.out3File(bw, stM);
		    	}
		    }
    
		    ret = ret + header + objP + objM + footer;
		    // Only the footer is written here; the shapes already went out inside the loops.
		    InOut.out3File(bw, footer);
	    bw.close();
		}catch (IOException e) {
			System.out.println(e);
		}
	}

	
	/**
	 * Draws a flat data array into one SVG file per writer using a layout table. format has four
	 * rows; each row lists, per band j, how many cells that band holds, and data stores the rows
	 * one after another with each band's cells consecutive. File i draws its first triangle set
	 * from format row i and its second from row i+2, all filled from MCOLOR with a <= scan. Each
	 * writer in bw is created here from the matching entry of file, and bw can have at most two
	 * entries because xz1 and xz2 have two.
	 */
	public static void Print2FileSVGFormat(double[] data, double[][] format,DrawTriangleMultValZ dt,BufferedWriter bw[],String[] file){
		try{
			int[] start = new int[4];
			int[] end = new int[4];
			// end[r] receives the total cell count of format row r, that is, how many data values
			// that row consumes.
			for(int i=0;i< format.length;i++){
				for(int j=0;j<format[i].length;j++){
					end[i] += format[i][j];
				}
			}

			// start[r] is the sum of the totals of the rows before r. Example: row totals 5, 3,
			// 4, 2 give start = {0, 5, 8, 12}, so file 0 reads its first band from data[0] and
			// its second from data[8].
			for(int i=1;i< format.length;i++){
				start[i]=start[i-1]+end[i-1];
			}	

			String ret = "";
			String objP = "";
			String objM = "";
			String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";		
			header = header + "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";		
			header = header + "<svg width=\"" + dt.SIZE[0] + "\" height=\"" + dt.SIZE[1] + "\" viewBox=\"" + dt.VIEWZERO[0] + " " + dt.VIEWZERO[1] + " " + dt.VIEWLENGTH[0] + " " + dt.VIEWLENGTH[1] + "\" xmlns=\"http://www.w3.org/2000/svg\">\n";		
			String footer = "</svg>\n";

			// Every file gets its header before any shapes, and all writers stay open until every
			// file's shapes are written.
			for(int i=0;i< bw.length;i++){
				bw[i] = new BufferedWriter(	new FileWriter(file[i]));
				InOut.out3File(bw[i], header);
			}

			//format rows used for the lower and upper triangles of each output file
			int[] xz1 = {0,1};
			int[] xz2 = {2,3};
			int[] st1 = {start[0],start[1]};
			int[] st2 = {start[2],start[3]};

			for(int i=0;i< bw.length;i++){

				// stcounter walks data sequentially from the row's start offset, one value per
				// cell, band after band; it is not reset between bands, so the offsets above must
				// match the layout.
				int stcounter = st1[i];

				// Band j of row xz1[i] yields format[xz1[i]][j] triangles with grid vertices
				// (k,j), (k,j+1), (k+1,j). Example band 0 with 3 cells: k = 0, 1, 2 give triangles
				// starting at x = 0, 1 and 2 along the baseline.
				for(int j=0;j< format[xz1[i]].length;j++){
					for(int k=0;k< format[xz1[i]][j];k++){
						double[][] tmploc = new double[3][2];
						tmploc[0][0]=k;
						tmploc[0][1]=j;
						tmploc[1][0]=k;
						tmploc[1][1]=j+1;
						tmploc[2][0]=k+1;
						tmploc[2][1]=j;
						double[][] tmploc2 = TransLoc2Format(tmploc, format);
						int colorid = dt.THRES.length;
						for(int m=0;m<dt.THRES.length;m++){
							// With two writers, data must hold at least the sum of the four row
							// totals, 14 for the example totals 5, 3, 4, 2.
							if(data[stcounter] <= dt.THRES[m]){
								colorid = m;
								break;
							}
						}	
						stcounter++;
						String stM = StringTriangleM(tmploc2,dt,colorid);
						InOut.out3File(bw[i], stM);

					}
				}

				// Switches to the second data segment, row i+2 of format, drawn as triangles with
				// vertices (k,j+1), (k+1,j), (k+1,j+1) that sit between those of the first
				// segment; these are also filled from MCOLOR through StringTriangleM.
				stcounter = st2[i];
				for(int j=0;j< format[xz2[i]].length;j++){
					for(int k=0;k< format[xz2[i]][j];k++){
						double[][] tmploc = new double[3][2];
						int iplus = j + 1;
						tmploc[0][0]=k;
						tmploc[0][1]=iplus;
						tmploc[1][0]=k+1;
						tmploc[1][1]=iplus-1;
						tmploc[2][0]=k+1;
						tmploc[2][1]=iplus;
						double[][] tmploc2 = TransLoc2Format(tmploc, format);
						int colorid = dt.THRES.length;
						for(int m=0;m<dt.THRES.length;m++){
							if(data[stcounter] <= dt.THRES[m]){
								colorid = m;
								break;
							}
						}	
						stcounter++;
						String stM = StringTriangleM(tmploc2,dt,colorid);
						InOut.out3File(bw[i], stM);

					}
				}

			}

			// Footer and close come only after every file has been fully drawn.
			for(int i=0;i< bw.length;i++){
				InOut.out3File(bw[i], footer);
				bw[i].close();
			}
			
		}catch (IOException e) {
			System.out.println(e);
		}
	}
	
	
	/**
	 * Same layout and coloring as Print2FileSVG, applied to the z2 and z grids of a MultValueTrio
	 * and sheared with TransLoc2Trio.
	 */
	public static void Print2FileSVGTrioZ(MultValueTrio d, DrawTriangleMultValZ dt,BufferedWriter bw,String file){
		try{
			bw =
				new BufferedWriter(	new FileWriter(file));
			String ret = "";
			String objP = "";
			String objM = "";
			String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";		
			header = header + "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";		
			header = header + "<svg width=\"" + dt.SIZE[0] + "\" height=\"" + dt.SIZE[1] + "\" viewBox=\"" + dt.VIEWZERO[0] + " " + dt.VIEWZERO[1] + " " + dt.VIEWLENGTH[0] + " " + dt.VIEWLENGTH[1] + "\" xmlns=\"http://www.w3.org/2000/svg\">\n";		
			InOut.out3File(bw, header);
			String footer = "</svg>\n";

		    for(int i=0;i<d.z2.length;i++){
		    	for(int j=0;j<d.z2[i].length;j++){
	    		double[][] tmploc = new double[3][2];
	    		int iplus = i + 1;
		    	tmploc[0][0]=j;
		    	tmploc[0][1]=iplus;
		    	tmploc[1][0]=j+1;
		    	tmploc[1][1]=iplus-1;
		    	tmploc[2][0]=j+1;
		    	tmploc[2][1]=iplus;
		    	double[][] tmploc2 = TransLoc2Trio(tmploc,d);
				int colorid = dt.THRES.length;
				for(int k=0;k<dt.THRES.length;k++){
					if(d.z2[i][j] <= dt.THRES[k]){
						colorid = k;
						break;
					}
				}	
				String stP = "";
					stP = StringTriangleP(tmploc2,dt,colorid);
						InOut.out3File(bw, stP);
		    	}
		    }
		    for(int i=0;i<d.z.length;i++){
		    	for(int j=0;j<d.z[i].length;j++){
		    		double[][] tmploc = new double[3][2];
		    		tmploc[0][0]=j;
		    		tmploc[0][1]=i;
		    		tmploc[1][0]=j;
		    		tmploc[1][1]=i+1;
		    		tmploc[2][0]=j+1;
		    		tmploc[2][1]=i;
		    		double[][] tmploc2 = TransLoc2Trio(tmploc,d);
		    		int colorid = dt.THRES.length;
		    		for(int k=0;k<dt.THRES.length;k++){
		    			if(d.z[i][j] <= dt.THRES[k]){
		    				colorid = k;
		    				break;
		    			}
		    		}	
		    		String stM = StringTriangleM(tmploc2,dt,colorid);
		    		InOut.out3File(bw, stM);
		    	}
		    }
		    ret = ret + header + objP + objM + footer;
		    InOut.out3File(bw, footer);
	    bw.close();
		}catch (IOException e) {
			System.out.println(e);
		}
	}	


	
	/**
	 * Same drawing as Print2FileSVGTrioZ but reads the x2 and x grids instead of z2 and z;
	 * coordinates still go through TransLoc2Trio, which reads z[0], so z must be non-empty here
	 * too.
	 */
	public static void Print2FileSVGLD(MultValueTrio d, DrawTriangleMultValZ dt,BufferedWriter bw,String file){
		try{
			bw =
				new BufferedWriter(	new FileWriter(file));
			String ret = "";
			String objP = "";
			String objM = "";
			String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";		
			header = header + "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";		
			header = header + "<svg width=\"" + dt.SIZE[0] + "\" height=\"" + dt.SIZE[1] + "\" viewBox=\"" + dt.VIEWZERO[0] + " " + dt.VIEWZERO[1] + " " + dt.VIEWLENGTH[0] + " " + dt.VIEWLENGTH[1] + "\" xmlns=\"http://www.w3.org/2000/svg\">\n";		
			InOut.out3File(bw, header);
			String footer = "</svg>\n";
	
		    for(int i=0;i<d.x2.length;i++){
		    	for(int j=0;j<d.x2[i].length;j++){
	    		double[][] tmploc = new double[3][2];
	    		int iplus = i + 1;
	    		tmploc[0][0]=j;
	    		tmploc[0][1]=iplus;
	    		tmploc[1][0]=j+1;
	    		tmploc[1][1]=iplus-1;
	    		tmploc[2][0]=j+1;
	    		tmploc[2][1]=iplus;
	    		double[][] tmploc2 = TransLoc2Trio(tmploc,d);
				int colorid = dt.THRES.length;
				for(int k=0;k<dt.THRES.length;k++){
					if(d.x2[i][j] <= dt.THRES[k]){
						colorid = k;
						break;
					}
				}	
				String stP = "";
					stP = StringTriangleP(tmploc2,dt,colorid);
						InOut.out3File(bw, stP);
		    	}
		    }
		    for(int i=0;i<d.x.length;i++){
		    	for(int j=0;j<d.x[i].length;j++){
		    		double[][] tmploc = new double[3][2];
		    		tmploc[0][0]=j;
		    		tmploc[0][1]=i;
		    		tmploc[1][0]=j;
		    		tmploc[1][1]=i+1;
		    		tmploc[2][0]=j+1;
		    		tmploc[2][1]=i;
		    		double[][] tmploc2 = TransLoc2Trio(tmploc,d);
		    		int colorid = dt.THRES.length;
		    		for(int k=0;k<dt.THRES.length;k++){
		    			if(d.x[i][j] <= dt.THRES[k]){
		    				colorid = k;
		    				break;
		    			}
		    		}	
		    		String stM = StringTriangleM(tmploc2,dt,colorid);
		    		InOut.out3File(bw, stM);
		    	}
		    }
		    ret = ret + header + objP + objM + footer;
		    InOut.out3File(bw, footer);
	    bw.close();
		}catch (IOException e) {
			System.out.println(e);
		}
	}	
	
	/**
	 * File-writing counterpart of StringSVG: same meanP and meanM triangles and the same >= scan,
	 * but colored from the fourth component (index 3) of each cell value and written shape by
	 * shape to a newly opened writer on file.
	 */
	public static void Print2FileSVGSxy(DoubleCorrel d, DrawTriangleMultValZ dt,BufferedWriter bw,String file){
		try{
			bw =
				new BufferedWriter(	new FileWriter(file));
			String ret = "";
			String objP = "";
			String objM = "";
			String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";		
			header = header + "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";		
			header = header + "<svg width=\"" + dt.SIZE[0] + "\" height=\"" + dt.SIZE[1] + "\" viewBox=\"" + dt.VIEWZERO[0] + " " + dt.VIEWZERO[1] + " " + dt.VIEWLENGTH[0] + " " + dt.VIEWLENGTH[1] + "\" xmlns=\"http://www.w3.org/2000/svg\">\n";		
			InOut.out3File(bw, header);
		
			String footer = "</svg>\n";
		    for(int i=0;i<d.meanP.length;i++){
		    	for(int j=1;j<d.meanP[i].length;j++){
	    		double[][] tmploc = new double[3][2];
	    		tmploc[0][0]=i;
	    		tmploc[0][1]=j;
	    		tmploc[1][0]=i+1;
	    		tmploc[1][1]=j-1;
	    		tmploc[2][0]=i+1;
	    		tmploc[2][1]=j;
	    		double[][] tmploc2 = TransLoc(tmploc,d);
	   		    int colorid = dt.THRES.length;
	   		      for(int k=0;k<dt.THRES.length;k++){
		   		    	  if(d.meanP[i][j][3] >= dt.THRES[k]){
		   		    		  colorid = k;
		   		    		  break;
		   		    	  }
		   		   }	   		     
				String stP = StringTriangleP(tmploc2,dt,colorid);
				
				InOut.out3File(bw, stP);
	    	}
	    }
	    for(int i=0;i<d.meanM.length;i++){
	    	for(int j=0;j<d.meanM[i].length;j++){
	    		double[][] tmploc = new double[3][2];
	    		tmploc[0][0]=i;
	    		tmploc[0][1]=j;
	    		tmploc[1][0]=i;
	    		tmploc[1][1]=j+1;
	    		tmploc[2][0]=i+1;
	    		tmploc[2][1]=j;
	    		double[][] tmploc2 = TransLoc(tmploc,d);
	    		int colorid = dt.THRES.length;
	    		for(int k=0;k<dt.THRES.length;k++){
	    			if(d.meanM[i][j][3] >= dt.THRES[k]){
	    				colorid = k;
	    				break;
	    			}
	    		}	
	    		String stM = StringTriangleM(tmploc2,dt,colorid);
	    		InOut.out3File(bw, stM);
	    	}
	    }
		    ret = ret + header + objP + objM + footer;
		    InOut.out3File(bw, footer);
	    bw.close();
		}catch (IOException e) {
			System.out.println(e);
		}
	}	
	
	/**
	 * Draws only meanP, each cell from column 1 on as a four-sided polygon colored from component
	 * 2 with the >= scan, filled from PCOLOR with the thin black outline of StringSquareP.
	 */
	public static void Print2FileSVGPairwiseSquare(DoubleCorrel d, DrawTriangleMultValZ dt,BufferedWriter bw,String file){
		try{
			bw =
				new BufferedWriter(	new FileWriter(file));
			String ret = "";
			String objP = "";
			String objM = "";
			String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";		
			header = header + "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";		
			header = header + "<svg width=\"" + dt.SIZE[0] + "\" height=\"" + dt.SIZE[1] + "\" viewBox=\"" + dt.VIEWZERO[0] + " " + dt.VIEWZERO[1] + " " + dt.VIEWLENGTH[0] + " " + dt.VIEWLENGTH[1] + "\" xmlns=\"http://www.w3.org/2000/svg\">\n";		
			InOut.out3File(bw, header);
		
			String footer = "</svg>\n";
		    for(int i=0;i<d.meanP.length;i++){
		    	for(int j=1;j<d.meanP[i].length;j++){
	    		// Grid vertices (i,j), (i+1,j-1), (i+1,j), (i,j+1). Example i=0, j=1: after
	    		// TransLoc these are (0.5,0.5), (1.0,0.0), (1.5,0.5), (1.0,1.0), a diamond made of
	    		// StringSVG's meanP triangle for the same cell plus a triangle with apex
	    		// (1.0,1.0).
	    		double[][] tmploc = new double[4][2];
	    		tmploc[0][0]=i;
	    		tmploc[0][1]=j;
	    		tmploc[1][0]=i+1;
	    		tmploc[1][1]=j-1;
	    		tmploc[2][0]=i+1;
	    		tmploc[2][1]=j;
	    		tmploc[3][0]=i;
	    		tmploc[3][1]=j+1;	    		
	    		double[][] tmploc2 = TransLoc(tmploc,d);
	   		    int colorid = dt.THRES.length;
	   		      for(int k=0;k<dt.THRES.length;k++){
		   		    	  if(d.meanP[i][j][2] >= dt.THRES[k]){
		   		    		  colorid = k;
		   		    		  break;
		   		    	  }
		   		   }	   		     
				String stP = StringSquareP(tmploc2,dt,colorid);
				
				InOut.out3File(bw, stP);
	    	}
	    }
		    InOut.out3File(bw, footer);
	    bw.close();
		}catch (IOException e) {
			System.out.println(e);
		}
	}		
	
	/**
	 * Draws only meanM as four-sided polygons colored from component 2 with the >= scan, filled
	 * from MCOLOR with a black outline through StringSquareM.
	 */
	public static void Print2FileSVGMultipleSquare(DoubleCorrel d, DrawTriangleMultValZ dt,BufferedWriter bw,String file){
		try{
			bw =
				new BufferedWriter(	new FileWriter(file));
			String ret = "";
			String objP = "";
			String objM = "";
			String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";		
			header = header + "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";		
			header = header + "<svg width=\"" + dt.SIZE[0] + "\" height=\"" + dt.SIZE[1] + "\" viewBox=\"" + dt.VIEWZERO[0] + " " + dt.VIEWZERO[1] + " " + dt.VIEWLENGTH[0] + " " + dt.VIEWLENGTH[1] + "\" xmlns=\"http://www.w3.org/2000/svg\">\n";		
			InOut.out3File(bw, header);
		
			String footer = "</svg>\n";
		    for(int i=0;i<d.meanM.length;i++){
		    	for(int j=0;j<d.meanM[i].length;j++){
	    		// Vertices (i,j), (i,j+1), (i+1,j), (i+1,j-1). Example i=0, j=1 shears to
	    		// (0.5,0.5), (1.0,1.0), (1.5,0.5), (1.0,0.0). For j=0 the last vertex (i+1,-1)
	    		// shears to y = -0.5, below the baseline, so row 0 is fully visible only with a
	    		// viewBox starting below 0.
	    		double[][] tmploc = new double[4][2];
	    		tmploc[0][0]=i;
	    		tmploc[0][1]=j;
	    		tmploc[1][0]=i;
	    		tmploc[1][1]=j+1;
	    		tmploc[2][0]=i+1;
	    		tmploc[2][1]=j;
	    		tmploc[3][0]=i+1;
	    		tmploc[3][1]=j-1;	    		
	    		double[][] tmploc2 = TransLoc(tmploc,d);
	   		    int colorid = dt.THRES.length;
	   		      for(int k=0;k<dt.THRES.length;k++){
		   		    	  if(d.meanM[i][j][2] >= dt.THRES[k]){
		   		    		  colorid = k;
		   		    		  break;
		   		    	  }
		   		   }	   		     
				String stP = StringSquareM(tmploc2,dt,colorid);
				
				InOut.out3File(bw, stP);
	    	}
	    }
		    InOut.out3File(bw, footer);
	    bw.close();
		}catch (IOException e) {
			System.out.println(e);
		}
	}			
	
	/**
	 * In-memory counterpart of Print2FileSVGPairwiseSquare that colors each meanP diamond from
	 * component 1 instead of component 2 and returns the whole document as a string.
	 */
	public static String StringSVGPairwiseSquare(DoubleCorrel d, DrawTriangleMultValZ dt){
		String ret = "";
		String objP = "";
		String objM = "";
		
		String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";		
		header = header + "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";		
		header = header + "<svg width=\"" + dt.SIZE[0] + "\" height=\"" + dt.SIZE[1] + "\" viewBox=\"" + dt.VIEWZERO[0] + " " + dt.VIEWZERO[1] + " " + dt.VIEWLENGTH[0] + " " + dt.VIEWLENGTH[1] + "\" xmlns=\"http://www.w3.org/2000/svg\">\n";		
		String footer = "</svg>\n";
		for(int i=0;i<d.meanP.length;i++){
			for(int j=1;j<d.meanP[i].length;j++){
				double[][] tmploc = new double[4][2];
				tmploc[0][0]=i;
				tmploc[0][1]=j;
				tmploc[1][0]=i+1;
				tmploc[1][1]=j-1;
				tmploc[2][0]=i+1;
				tmploc[2][1]=j;
				tmploc[3][0]=i;
				tmploc[3][1]=j+1;	    		
				double[][] tmploc2 = TransLoc(tmploc,d);
				int colorid = dt.THRES.length;
				for(int k=0;k<dt.THRES.length;k++){
					if(d.meanP[i][j][1] >= dt.THRES[k]){
						colorid = k;
						break;
					}
				}	     
				String stP = StringSquareP(tmploc2,dt,colorid);
				objP = objP + stP;
			}
		}
	
		ret = ret + header + objP + objM + footer;
		
		return(ret);
	}		
	
	/**
	 * Draws each meanP cell from column 1 on as two triangles of the same color, taken from
	 * component 1 of the cell value; both go through StringTriangleP, so both are filled from
	 * PCOLOR and meanM is never read.
	 */
	public static String StringSVGPairwise(DoubleCorrel d, DrawTriangleMultValZ dt){
		String ret = "";
		String objP = "";
		String objM = "";
		
		String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";		
		header = header + "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";		
		header = header + "<svg width=\"" + dt.SIZE[0] + "\" height=\"" + dt.SIZE[1] + "\" viewBox=\"" + dt.VIEWZERO[0] + " " + dt.VIEWZERO[1] + " " + dt.VIEWLENGTH[0] + " " + dt.VIEWLENGTH[1] + "\" xmlns=\"http://www.w3.org/2000/svg\">\n";		
		String footer = "</svg>\n";
		for(int i=0;i<d.meanP.length;i++){
			for(int j=1;j<d.meanP[i].length;j++){
				double[][] tmploc = new double[3][2];
				tmploc[0][0]=i;
				tmploc[0][1]=j;
				tmploc[1][0]=i+1;
				tmploc[1][1]=j-1;
				tmploc[2][0]=i+1;
				tmploc[2][1]=j;
				double[][] tmploc2 = TransLoc(tmploc,d);
				// The second triangle uses the meanM vertex pattern (i,j), (i,j+1), (i+1,j) but is
				// colored by the meanP value; because j starts at 1, the j=0 triangles of that
				// pattern are never drawn.
				double[][] tmplocM = new double[3][2];
				tmplocM[0][0]=i;
				tmplocM[0][1]=j;
				tmplocM[1][0]=i;
				tmplocM[1][1]=j+1;
				tmplocM[2][0]=i+1;
				tmplocM[2][1]=j;
				double[][] tmploc2M = TransLoc(tmplocM,d);
				int colorid = dt.THRES.length;
				for(int k=0;k<dt.THRES.length;k++){
					if(d.meanP[i][j][1] >= dt.THRES[k]){
						colorid = k;
						break;
					}
				}	     
				String stP = StringTriangleP(tmploc2,dt,colorid);
				String stPM = StringTriangleP(tmploc2M,dt,colorid);
				objP = objP + stP + stPM;
			}
		}
		ret = ret + header + objP + objM + footer;
	    
		return(ret);
	}
	    
	//shears grid coordinates into the triangular plot layout
	public static double[][] TransLoc(double[][] d, DoubleCorrel ld){
		// Returns a new array with one row per input vertex; only the first two columns are
		// filled, and d must have at least one row.
		double[][] ret = new double[d.length][d[0].length];
		int numsnp = ld.numsnp;
		for(int i=0;i<ret.length;i++){
			ret[i] = new double[d[i].length];
			// x' = x + y/2 and y' = y/2, so each grid row is shifted right by half a cell and
			// squashed to half height, giving the triangular layout. Example (2,3) becomes
			// (3.5,1.5).
			ret[i][0] = d[i][0] + d[i][1]/2.0;
			ret[i][1] = d[i][1]/2.0;
		}    	
		return(ret);
	}
	 	
	/**
	 * Same shear as TransLoc; reading z[0].length means the MultValueXZ must have at least one z
	 * row.
	 */
	public static double[][] TransLoc2(double[][] d, MultValueXZ ld){
		double[][] ret = new double[d.length][d[0].length];
		int numsnp = ld.z[0].length;
		for(int i=0;i<ret.length;i++){
			ret[i] = new double[d[i].length];
			ret[i][0] = d[i][0] + d[i][1]/2.0 ;
			ret[i][1] = d[i][1]/2.0 ;
		}    	
		return(ret);
	}
	
	/**
	 * Same shear for a MultValueTrio; reading z[0].length means z must be non-empty even when only
	 * the x grids are drawn.
	 */
	public static double[][] TransLoc2Trio(double[][] d, MultValueTrio ld){
		double[][] ret = new double[d.length][d[0].length];
		int numsnp = ld.z[0].length;
		for(int i=0;i<ret.length;i++){
			ret[i] = new double[d[i].length];
			ret[i][0] = d[i][0] + d[i][1]/2.0 ;
			ret[i][1] = d[i][1]/2.0 ;
		}    	
		return(ret);
	}

	/**
	 * Same shear; reading format[0][0] means format row 0 must have at least one band.
	 */
	public static double[][] TransLoc2Format(double[][] d, double[][]format){
		double[][] ret = new double[d.length][d[0].length];
		int numsnp = (int) format[0][0];
		for(int i=0;i<ret.length;i++){
			ret[i] = new double[d[i].length];
			ret[i][0] = d[i][0] + d[i][1]/2.0 ;
			ret[i][1] = d[i][1]/2.0 ;
		}    	
		return(ret);
	}

	
	//SVG polygon for a triangle, filled with a PCOLOR entry
	public static String StringTriangleP(double[][] d, DrawTriangleMultValZ dt, int colorid){
			// Writes the three vertices from rows 0 to 2 of d as one comma-separated list, which
			// the SVG points attribute accepts, using Java's default double formatting, e.g.
			// 0.5,0.5,1.0,0.0,1.5,0.5.
			String ret = "<polygon points=\"";
			ret = ret + d[0][0] + "," + d[0][1] + "," + d[1][0] + "," + d[1][1] +
					"," + d[2][0] + "," + d[2][1] + "\"";
			// No stroke, so adjoining triangles meet without drawn borders; colorid must be a
			// valid index into PCOLOR.
			ret = ret + " stroke=\"none\" stroke-width=\"0.000\" fill=\"" ;
			ret = ret + dt.PCOLOR[colorid];
			ret = ret + "\"/>\n";
		return(ret);
	}
	
	//SVG polygon for a quadrilateral, filled with a PCOLOR entry
	public static String StringSquareP(double[][] d, DrawTriangleMultValZ dt, int colorid){
			// Four vertices are read from rows 0 to 3 of d in the order given, and SVG closes the
			// polygon back to the first one.
			String ret = "<polygon points=\"";
			ret = ret + d[0][0] + "," + d[0][1] + "," + d[1][0] + "," + d[1][1] +
					"," + d[2][0] + "," + d[2][1] + "," + d[3][0] + "," + d[3][1] + "\"";
			// Unlike the triangles, these polygons get a 0.001-wide black outline.
			ret = ret + " stroke=\"black\" stroke-width=\"0.001\" fill=\"" ;
			ret = ret + dt.PCOLOR[colorid];
			ret = ret + "\"/>\n";
		return(ret);
	}	
	
	//SVG polygon for a quadrilateral, filled with an MCOLOR entry
	public static String StringSquareM(double[][] d, DrawTriangleMultValZ dt, int colorid){
			// Identical to StringSquareP except the fill comes from MCOLOR, so the same colorid
			// can map to a different color once PCOLOR has been reassigned.
			String ret = "<polygon points=\"";
			ret = ret + d[0][0] + "," + d[0][1] + "," + d[1][0] + "," + d[1][1] +
					"," + d[2][0] + "," + d[2][1] + "," + d[3][0] + "," + d[3][1] + "\"";
			ret = ret + " stroke=\"black\" stroke-width=\"0.001\" fill=\"" ;
			ret = ret + dt.MCOLOR[colorid];
			ret = ret + "\"/>\n";
		return(ret);
	}	
	
	//SVG polygon for a triangle, filled with an MCOLOR entry
	public static String StringTriangleM(double[][] d, DrawTriangleMultValZ dt, int colorid){
			// Same output as StringTriangleP except for the MCOLOR fill and a stroke-width of
			// 0.001, which paints nothing while stroke is none.
			String ret = "<polygon points=\"";
			ret = ret + d[0][0] + "," + d[0][1] + "," + d[1][0] + "," + d[1][1] +
					"," + d[2][0] + "," + d[2][1] + "\"";
			ret = ret + " stroke=\"none\" stroke-width=\"0.001\" fill=\"" ;
			ret = ret + dt.MCOLOR[colorid];
			ret = ret + "\"/>\n";
		return(ret);
	}

	
	/**
	 * Reads a tab-separated table of numbers from in and writes to out a triangular mosaic of
	 * diamonds, one per value, with fixed settings: a 500 by 500 canvas, 20 ascending thresholds
	 * from 1 to 20 and a 22-entry PCOLOR palette. Cells are placed directly in plot coordinates
	 * without TransLoc. A non-numeric field throws NumberFormatException, which the IOException
	 * handler does not catch.
	 */
	public static void DaikeiSVG(String in, String out){
		try{
			String[][] records = new String[0][0];
			double[][] value = new double[0][0];
			FileReader fr;		
			fr = new FileReader(in);			
			BufferedReader objData =
				new BufferedReader(fr);			    
			
			int linecounter = 0;
			// Lines are read while the reader reports ready; each is split on tabs, so rows may
			// have different lengths.
			while(objData.ready()){
				String line[] = objData.readLine().split("\t");	  
				records = MiscUtil.AddElemString2(records,line);
				}
		fr.close();
		objData.close();
		
		System.out.println("records line " + records.length);
		
		// value[i] mirrors records[i] parsed as doubles; counter always equals i.
		value = new double[records.length][0];
		int counter = 0;
		for(int i=0;i<records.length;i++){
			value[counter] = new double[records[i].length];
			for(int j=0;j<records[i].length;j++){
				value[counter][j] = Double.parseDouble(records[i][j]);
			}
		counter++;	
		}
			BufferedWriter bw =
				new BufferedWriter(	new FileWriter(out));	  
			DrawTriangleMultValZ dt = new DrawTriangleMultValZ();
			
			dt.SIZE[0] = 500.0;
			dt.SIZE[1] = 500.0;
			dt.VIEWZERO[0] = -1.0;
			dt.VIEWZERO[1]  = -1.0;
			// The view spans from -1 to n on both axes for n input rows; e.g. 10 rows give the
			// viewBox -1.0 -1.0 11.0 11.0, which leaves room for row 0 diamonds reaching y = -0.5.
			dt.VIEWLENGTH[0] = (value.length) - dt.VIEWZERO[0] ;
			dt.VIEWLENGTH[1] = (value.length) - dt.VIEWZERO[1] ;
			dt.THRES = new double[2];
			// With the <= scan below, index k covers values in (k, k+1], index 0 everything at or
			// below 1.0, and the fallback 20 everything above 20.0; PCOLOR has 22 entries, so
			// every index has a color.
			double[] tmpthres = {1.0,2.0,3.0,4.0,5.0,6.0,7.0,8.0,9.0,10.0,11.0,12.0,13.0,14.0,15.0,16.0,17.0,18.0,19.0,20.0};
			dt.THRES = MiscUtil.DeepCopyDouble1(tmpthres);


			// Entries repeat in runs, so several adjacent bins share one color; indices 0 and 1,
			// for instance, get the same entry.
			String[] tmpColor = {"#000000","#000000", "#696969","#696969", "#696969","#696969","#919191","#919191",
					"#A9A9A9","#A9A9A9", "#B5B5B5","#B5B5B5","#B5B5B5","#B5B5B5","#D3D3D3","#D3D3D3","#DCDCDC","#DCDCDC",
					"#F5F5F5", "#F5F5F5", "#FFFFFF", "#FFFFFF"};
			dt.PCOLOR = MiscUtil.DeepCopyString1(tmpColor);

			
			String ret = "";
			String objP = "";
			String objM = "";

			String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";		
			header = header + "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";		
			header = header + "<svg width=\"" + dt.SIZE[0] + "\" height=\"" + dt.SIZE[1] + "\" viewBox=\"" + dt.VIEWZERO[0] + " " + dt.VIEWZERO[1] + " " + dt.VIEWLENGTH[0] + " " + dt.VIEWLENGTH[1] + "\" xmlns=\"http://www.w3.org/2000/svg\">\n";		
			InOut.out3File(bw, header);
			String footer = "</svg>\n";

		    for(int i=0;i<value.length;i++){
		    	//row i holds at most value.length - i cells inside the triangle
		    	int limit = value[i].length;
		    	// Example with 5 rows: row 3 holding 5 values is cut to 2 cells, so successive
		    	// rows shorten by one and form a triangle, while a row already shorter keeps its
		    	// own length.
		    	if(limit > (value.length - i)){
		    		limit = (value.length - i);		    		
		    	}
		    	for(int j=0;j<limit;j++){
		    		// Diamond for cell (i,j) with vertices (i+j/2, j/2), (i+(j+1)/2, (j+1)/2),
		    		// (i+1+j/2, j/2), (i+1+(j-1)/2, (j-1)/2), centered at (i+0.5+j/2, j/2).
		    		// Example i=0, j=0: (0,0), (0.5,0.5), (1,0), (0.5,-0.5); each step in j moves
		    		// the diamond by 0.5 in x and 0.5 in y.
		    		double[][] tmploc = new double[4][2];
		    		tmploc[0][0]=i+j/2.0;
		    		tmploc[0][1]=j/2.0;
		    		tmploc[1][0]=i+(j+1)/2.0;
		    		tmploc[1][1]=(j+1)/2.0;
		    		tmploc[2][0]=i+1.0+j/2.0;
		    		tmploc[2][1]=j/2.0;		   
		    		tmploc[3][0]=i+1.0+(j-1)/2.0;
		    		tmploc[3][1]=(j-1)/2.0;
		    		int colorid = dt.THRES.length;
		    		for(int k=0;k<dt.THRES.length;k++){
		    			// The first threshold at or above the value wins; e.g. 3.5 is above 1.0,
		    			// 2.0 and 3.0 and first meets 4.0, giving index 3.
		    			if(value[i][j] <= dt.THRES[k]){
		    				colorid = k;
		    				break;
		    			}
		    		}	
			    	String stP = "";
			    	// Coordinates are already in plot space, so they go to StringSquareP without a
			    	// TransLoc step, filled from the PCOLOR set above.
			    	stP = StringSquareP(tmploc,dt,colorid);
						InOut.out3File(bw, stP);
		    	}
		    }

		    
			InOut.out3File(bw, footer);
			bw.close();
		}catch (IOException e) {
			System.out.println(e);
		}
	}
		
	/**
	 * Same as DaikeiSVG but writes only the cells whose color index lies between low and high
	 * inclusive; the canvas, viewBox and palette are still derived from the full table, so plots
	 * of different ranges from the same table share one coordinate frame.
	 */
	public static void DaikeiSVGLimit(String in, String out,int low, int high){
		try{
			String[][] records = new String[0][0];
			double[][] value = new double[0][0];
			FileReader fr;		
			fr = new FileReader(in);			
			BufferedReader objData =
				new BufferedReader(fr);			    
			
			int linecounter = 0;
			while(objData.ready()){
				String line[] = objData.readLine().split("\t");	  
				records = MiscUtil.AddElemString2(records,line);
				}
		fr.close();
		objData.close();
		
		System.out.println("records line " + records.length);
		
		value = new double[records.length][0];
		int counter = 0;
		for(int i=0;i<records.length;i++){
			value[counter] = new double[records[i].length];
			for(int j=0;j<records[i].length;j++){
				value[counter][j] = Double.parseDouble(records[i][j]);
			}
		counter++;	
		}
			BufferedWriter bw =
				new BufferedWriter(	new FileWriter(out));	  
			DrawTriangleMultValZ dt = new DrawTriangleMultValZ();
			
			dt.SIZE[0] = 500.0;
			dt.SIZE[1] = 500.0;
			dt.VIEWZERO[0] = -1.0;
			dt.VIEWZERO[1]  = -1.0;
			dt.VIEWLENGTH[0] = (value.length) - dt.VIEWZERO[0] ;
			dt.VIEWLENGTH[1] = (value.length) - dt.VIEWZERO[1] ;
			dt.THRES = new double[2];
			double[] tmpthres = {1.0,2.0,3.0,4.0,5.0,6.0,7.0,8.0,9.0,10.0,11.0,12.0,13.0,14.0,15.0,16.0,17.0,18.0,19.0,20.0};
			dt.THRES = MiscUtil.DeepCopyDouble1(tmpthres);


			String[] tmpColor = {"#000000","#000000", "#696969","#696969", "#696969","#696969","#919191","#919191",
					"#A9A9A9","#A9A9A9", "#B5B5B5","#B5B5B5","#B5B5B5","#B5B5B5","#D3D3D3","#D3D3D3","#DCDCDC","#DCDCDC",
					"#F5F5F5", "#F5F5F5", "#FFFFFF", "#FFFFFF"};
			dt.PCOLOR = MiscUtil.DeepCopyString1(tmpColor);

			
			String ret = "";
			String objP = "";
			String objM = "";

			String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";		
			header = header + "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";		
			header = header + "<svg width=\"" + dt.SIZE[0] + "\" height=\"" + dt.SIZE[1] + "\" viewBox=\"" + dt.VIEWZERO[0] + " " + dt.VIEWZERO[1] + " " + dt.VIEWLENGTH[0] + " " + dt.VIEWLENGTH[1] + "\" xmlns=\"http://www.w3.org/2000/svg\">\n";		
			InOut.out3File(bw, header);
			String footer = "</svg>\n";

		    for(int i=0;i<value.length;i++){
		    	int limit = value[i].length;
		    	if(limit > (value.length - i)){
		    		limit = (value.length - i);		    		
		    	}
		    	for(int j=0;j<limit;j++){
		    		double[][] tmploc = new double[4][2];
		    		tmploc[0][0]=i+j/2.0;
		    		tmploc[0][1]=j/2.0;
		    		tmploc[1][0]=i+(j+1)/2.0;
		    		tmploc[1][1]=(j+1)/2.0;
		    		tmploc[2][0]=i+1.0+j/2.0;
		    		tmploc[2][1]=j/2.0;		   
		    		tmploc[3][0]=i+1.0+(j-1)/2.0;
		    		tmploc[3][1]=(j-1)/2.0;
		    		int colorid = dt.THRES.length;
		    		for(int k=0;k<dt.THRES.length;k++){
		    			if(value[i][j] <= dt.THRES[k]){
		    				colorid = k;
		    				break;
		    			}
		    		}	
		    		//only cells whose color index lies in [low, high] are drawn
		    		if(colorid >= low && colorid <= high){
		    			String stP = "";
		    			stP = StringSquareP(tmploc,dt,colorid);
		    			InOut.out3File(bw, stP);
			    	}
		    	}
		    }

		    
			InOut.out3File(bw, footer);
			bw.close();
		}catch (IOException e) {
			System.out.println(e);
		}
	}
	

}
