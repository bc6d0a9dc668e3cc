/*
 * Renders the cell values of a DoubleCorrel as SVG polygons on a grid sheared into a half-diagonal
 * layout. Each render method writes the same XML header from SIZE, VIEWZERO and VIEWLENGTH, then
 * walks meanP (from j=1) and/or meanM (from j=0). For each cell it builds vertex lists in grid
 * units, passes them through TransLoc, picks a colour index by scanning THRES, and emits one
 * polygon through a String* helper before closing the svg element. The String* variants return the
 * whole document, while the Print2File* variants stream each piece to a file through
 * InOut.out3File.
 */
package QuaroNo;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Instance fields only carry drawing settings for the static methods; the defaults give a 500 by
 * 500 image and a nine-step grey palette.
 */
public class DrawTriangleCorrel{
	public int PCOLID=1;
	public int MCOLID=0;
	/**
	 * Grey levels from black to white, indexed by the colour id the render methods compute. It
	 * needs more entries than THRES has, because a value below every threshold gets id
	 * THRES.length.
	 */
	public String[] MCOLOR={"#000000","#696969","#808080","#A9A9A9","#C0C0C0","#D3D3D3","#DCDCDC","#F5F5F5","#FFFFFF"};
	/**
	 * Same array object as MCOLOR, so changing an element through either field changes both;
	 * assign a new array to give P cells their own palette.
	 */
	public String[] PCOLOR=MCOLOR;
	public String[] LineCOLOR={"black"};
	/**
	 * Written as the svg width and height attributes; 500 prints as 500.0.
	 */
	public double[] SIZE={500,500};
	/**
	 * Left at zero, VIEWZERO and VIEWLENGTH give a viewBox of 0.0 0.0 0.0 0.0, so callers set them
	 * to cover the transformed grid before rendering.
	 */
	public double[] VIEWZERO=new double[2];
	public double[] VIEWLENGTH=new double[2];
	/**
	 * Null until set, and every render method reads THRES.length. Scanned from index 0, the first
	 * k with value >= THRES[k] gives colour k, so with descending values each band is [THRES[k],
	 * THRES[k-1]).
	 */
	public double[] THRES;
	
	/**
	 * Builds the whole document in memory: P triangles from meanP, then M triangles from meanM,
	 * both coloured from component 2 of each cell.
	 */
	public static String StringSVG(DoubleCorrel d,DrawTriangleCorrel dt){
		String ret="";
		String objP="";
		String objM="";
		
		String header="<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
		header+="<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
		header+="<svg width=\""+dt.SIZE[0]+"\" height=\""+dt.SIZE[1]+"\" ";
		header+="viewBox=\""+dt.VIEWZERO[0]+" "+dt.VIEWZERO[1]+" ";
		header+=dt.VIEWLENGTH[0]+" "+dt.VIEWLENGTH[1]+"\" ";
		header+="xmlns=\"http://www.w3.org/2000/svg\">\n";
		String footer="</svg>\n";

		// P cells start at j=1, as in the other methods. Coordinate j-1 is only a vertex position,
		// never an array index.
		int skipdis=1;
		for(int i=0;i<d.meanP.length;i++){
			for(int j=skipdis;j<d.meanP[i].length;j++){
				//Triangle
				double[][] tmploc=new double[3][2];
					// For i=0, j=1 the grid vertices (0,1),(1,0),(1,1) become
					// (0.5,0.5),(1.0,0.0),(1.5,0.5) after TransLoc.
					tmploc[0][0]=(double)i;
					tmploc[0][1]=(double)j;
					tmploc[1][0]=(double)(i+1);
					tmploc[1][1]=(double)(j-1);
					tmploc[2][0]=(double)(i+1);
					tmploc[2][1]=(double)(j);
				double[][] tmploc2=TransLoc(tmploc,d);
				// Id THRES.length is the band below every threshold; with THRES={0.8,0.5}, a value
				// of 0.6 fails 0.8, passes 0.5 and gets id 1, while 0.3 gets id 2.
				int colorid=dt.THRES.length;
				for(int k=0;k<dt.THRES.length;k++){
					if(d.meanP[i][j][2]>=dt.THRES[k]){colorid=k;break;}
				}
				String stP;
				stP=StringTriangleP(tmploc2,dt,colorid);
				objP+=stP;
			}
		}
		for(int i=0;i<d.meanM.length;i++){
			for(int j=0;j<d.meanM[i].length;j++){
				//Triangle
				double[][] tmploc=new double[3][2];
					// For i=0, j=0 the vertices (0,0),(0,1),(1,0) become
					// (0.0,0.0),(0.5,0.5),(1.0,0.0), sharing the edge from (i,j) to (i+1,j) with
					// the P triangle at the same indices.
					tmploc[0][0]=(double)i;
					tmploc[0][1]=(double)j;
					tmploc[1][0]=(double)(i);
					tmploc[1][1]=(double)(j+1);
					tmploc[2][0]=(double)(i+1);
					tmploc[2][1]=(double)(j);
				double[][] tmploc2=TransLoc(tmploc,d);
				int colorid=dt.THRES.length;
				for(int k=0;k<dt.THRES.length;k++){
					if(d.meanM[i][j][2]>=dt.THRES[k]){colorid=k;break;}
				}
				String stM;
				stM=StringTriangleM(tmploc2,dt,colorid);
				objM+=stM;
			}
		}
		
		ret+=header+objP+objM+footer;

		return(ret);
	}

	/**
	 * Streams the same drawing as StringSVG straight to file, writing header, each polygon and
	 * footer as soon as each is built, so no full document is held. The bw argument is replaced by
	 * a new writer on file, so the caller's writer is neither used nor closed. An IOException is
	 * printed to standard output and not rethrown, so a partial file can be left behind.
	 */
	public static void Print2FileSVG(DoubleCorrel d,DrawTriangleCorrel dt,BufferedWriter bw,String file){
		bw=null;
		try{
 			bw=new BufferedWriter(new FileWriter(file));
			 	String ret="";
			 	String objP="";
			 	String objM="";
				
			 	String header="<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			 	header+="<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			 	header+="<svg width=\""+dt.SIZE[0]+"\" height=\""+dt.SIZE[1]+"\" ";
			 	header+="viewBox=\""+dt.VIEWZERO[0]+" "+dt.VIEWZERO[1]+" ";
			 	header+=dt.VIEWLENGTH[0]+" "+dt.VIEWLENGTH[1]+"\" ";
			 	header+="xmlns=\"http://www.w3.org/2000/svg\">\n";
			 	InOut.out3File(bw,header);
			 	String footer="</svg>\n";

				for(int i=0;i<d.meanP.length;i++){
					for(int j=1;j<d.meanP[i].length;j++){
						//Triangle
						double[][] tmploc=new double[3][2];
							tmploc[0][0]=(double)i;
							tmploc[0][1]=(double)j;
							tmploc[1][0]=(double)(i+1);
							tmploc[1][1]=(double)(j-1);
							tmploc[2][0]=(double)(i+1);
							tmploc[2][1]=(double)(j);
						double[][] tmploc2=TransLoc(tmploc,d);
						int colorid=dt.THRES.length;
						for(int k=0;k<dt.THRES.length;k++){
							if(d.meanP[i][j][2]>=dt.THRES[k]){colorid=k;break;}
						}
						String stP;
						stP=StringTriangleP(tmploc2,dt,colorid);
						InOut.out3File(bw,stP);
					}
				}
				for(int i=0;i<d.meanM.length;i++){
					for(int j=0;j<d.meanM[i].length;j++){
						//Triangle
						double[][] tmploc=new double[3][2];
							tmploc[0][0]=(double)i;
							tmploc[0][1]=(double)j;
							tmploc[1][0]=(double)(i);
							tmploc[1][1]=(double)(j+1);
							tmploc[2][0]=(double)(i+1);
							tmploc[2][1]=(double)(j);
						double[][] tmploc2=TransLoc(tmploc,d);
						int colorid=dt.THRES.length;
						for(int k=0;k<dt.THRES.length;k++){
							if(d.meanM[i][j][2]>=dt.THRES[k]){colorid=k;break;}
						}
						String stM;
						stM=StringTriangleM(tmploc2,dt,colorid);
						InOut.out3File(bw,stM);
					}
				}
				ret+=header+objP+objM+footer;
				InOut.out3File(bw,footer);
				// The finally block closes it again; a second close of a BufferedWriter has no
				// effect, and the finally close still runs when an exception skips this line.
				bw.close();
			}catch(IOException e){System.out.println(e);
			}finally{
				try{if(bw!=null)bw.close();}catch(IOException e){System.out.println(e);}
		}
	}
	/**
	 * Same output as Print2FileSVG, except that the colour of both P and M cells comes from
	 * component 3 of each cell instead of component 2.
	 */
	public static void Print2FileSVGSxy(DoubleCorrel d,DrawTriangleCorrel dt,BufferedWriter bw,String file){
		bw=null;
		try{
 			bw=new BufferedWriter(new FileWriter(file));
			 	String ret="";
			 	String objP="";
			 	String objM="";
				
			 	String header="<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			 	header+="<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			 	header+="<svg width=\""+dt.SIZE[0]+"\" height=\""+dt.SIZE[1]+"\" ";
			 	header+="viewBox=\""+dt.VIEWZERO[0]+" "+dt.VIEWZERO[1]+" ";
			 	header+=dt.VIEWLENGTH[0]+" "+dt.VIEWLENGTH[1]+"\" ";
			 	header+="xmlns=\"http://www.w3.org/2000/svg\">\n";
			 	InOut.out3File(bw,header);
			 	String footer="</svg>\n";

				for(int i=0;i<d.meanP.length;i++){
					for(int j=1;j<d.meanP[i].length;j++){
						//Triangle
						double[][] tmploc=new double[3][2];
							tmploc[0][0]=(double)i;
							tmploc[0][1]=(double)j;
							tmploc[1][0]=(double)(i+1);
							tmploc[1][1]=(double)(j-1);
							tmploc[2][0]=(double)(i+1);
							tmploc[2][1]=(double)(j);
						double[][] tmploc2=TransLoc(tmploc,d);
						int colorid=dt.THRES.length;
						for(int k=0;k<dt.THRES.length;k++){
							if(d.meanP[i][j][3]>=dt.THRES[k]){colorid=k;break;}
						}
						String stP;
						stP=StringTriangleP(tmploc2,dt,colorid);
							InOut.out3File(bw,stP);
					}
				}
				for(int i=0;i<d.meanM.length;i++){
					for(int j=0;j<d.meanM[i].length;j++){
						//Triangle
						double[][] tmploc=new double[3][2];
							tmploc[0][0]=(double)i;
							tmploc[0][1]=(double)j;
							tmploc[1][0]=(double)(i);
							tmploc[1][1]=(double)(j+1);
							tmploc[2][0]=(double)(i+1);
							tmploc[2][1]=(double)(j);
						double[][] tmploc2=TransLoc(tmploc,d);
						int colorid=dt.THRES.length;
						for(int k=0;k<dt.THRES.length;k++){
							if(d.meanM[i][j][3]>=dt.THRES[k]){colorid=k;break;}
						}
						String stM;
						stM=StringTriangleM(tmploc2,dt,colorid);
							InOut.out3File(bw,stM);
					}
				}
				ret+=header+objP+objM+footer;
				InOut.out3File(bw,footer);
				bw.close();
			}catch(IOException e){System.out.println(e);
			}finally{
				try{if(bw!=null)bw.close();}catch(IOException e){System.out.println(e);}
		}
	}


	/**
	 * Streams only meanP cells, each drawn as a four-vertex rhombus coloured from component 2 with
	 * PCOLOR; meanM is not read.
	 */
	public static void Print2FileSVGPairwiseSquare(DoubleCorrel d,DrawTriangleCorrel dt,BufferedWriter bw,String file){
		bw=null;
		try{
 			bw=new BufferedWriter(new FileWriter(file));
			 	String ret="";
			 	String objP="";
			 	String objM="";
				
			 	String header="<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			 	header+="<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			 	header+="<svg width=\""+dt.SIZE[0]+"\" height=\""+dt.SIZE[1]+"\" ";
			 	header+="viewBox=\""+dt.VIEWZERO[0]+" "+dt.VIEWZERO[1]+" ";
			 	header+=dt.VIEWLENGTH[0]+" "+dt.VIEWLENGTH[1]+"\" ";
			 	header+="xmlns=\"http://www.w3.org/2000/svg\">\n";
			 	InOut.out3File(bw,header);
			 	String footer="</svg>\n";

				for(int i=0;i<d.meanP.length;i++){
					for(int j=1;j<d.meanP[i].length;j++){
						//Square
						double[][] tmploc=new double[4][2];
							// For i=0, j=1 the vertices (0,1),(1,0),(1,1),(0,2) map to
							// (0.5,0.5),(1.0,0.0),(1.5,0.5),(1.0,1.0): left, top, right and bottom
							// in SVG coordinates, where y grows downward.
							tmploc[0][0]=(double)i;
							tmploc[0][1]=(double)j;//left
							tmploc[1][0]=(double)(i+1);
							tmploc[1][1]=(double)(j-1);//up
							tmploc[2][0]=(double)(i+1);
							tmploc[2][1]=(double)(j);//right
							tmploc[3][0]=(double)(i);
							tmploc[3][1]=(double)(j+1);//down
						double[][] tmploc2=TransLoc(tmploc,d);
						int colorid=dt.THRES.length;
						for(int k=0;k<dt.THRES.length;k++){
							if(d.meanP[i][j][2]>=dt.THRES[k]){colorid=k;break;}
						}
						String stP=StringSquareP(tmploc2,dt,colorid);
						InOut.out3File(bw,stP);
					}
				}
				InOut.out3File(bw,footer);
				bw.close();
			}catch(IOException e){System.out.println(e);
			}finally{
				try{if(bw!=null)bw.close();}catch(IOException e){System.out.println(e);}
		}
	}

	/**
	 * Streams only meanM cells, starting at j=0, as rhombi coloured from component 2 with MCOLOR.
	 */
	public static void Print2FileSVGMultipleSquare(DoubleCorrel d,DrawTriangleCorrel dt,BufferedWriter bw,String file){
		bw=null;
		try{
 			bw=new BufferedWriter(new FileWriter(file));
			 	String ret="";
			 	String objP="";
			 	String objM="";
				
			 	String header="<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			 	header+="<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			 	header+="<svg width=\""+dt.SIZE[0]+"\" height=\""+dt.SIZE[1]+"\" ";
			 	header+="viewBox=\""+dt.VIEWZERO[0]+" "+dt.VIEWZERO[1]+" ";
			 	header+=dt.VIEWLENGTH[0]+" "+dt.VIEWLENGTH[1]+"\" ";
			 	header+="xmlns=\"http://www.w3.org/2000/svg\">\n";
			 	InOut.out3File(bw,header);
			 	String footer="</svg>\n";

				for(int i=0;i<d.meanM.length;i++){
					for(int j=0;j<d.meanM[i].length;j++){
						//Square
						double[][] tmploc=new double[4][2];
							// For i=0, j=0 the vertices map to
							// (0.0,0.0),(0.5,0.5),(1.0,0.0),(0.5,-0.5). At j=0 the fourth vertex
							// lies at y=-0.5, above the zero line, so it is clipped unless the
							// viewBox starts above y=0.
							tmploc[0][0]=(double)i;
							tmploc[0][1]=(double)j;
							tmploc[1][0]=(double)(i);
							tmploc[1][1]=(double)(j+1);
							tmploc[2][0]=(double)(i+1);
							tmploc[2][1]=(double)(j);
							tmploc[3][0]=(double)(i+1);
							tmploc[3][1]=(double)(j-1);
						double[][] tmploc2=TransLoc(tmploc,d);
						int colorid=dt.THRES.length;
						for(int k=0;k<dt.THRES.length;k++){
							if(d.meanM[i][j][2]>=dt.THRES[k]){colorid=k;break;}
						}
						String stP=StringSquareM(tmploc2,dt,colorid);
						InOut.out3File(bw,stP);
					}
				}
				InOut.out3File(bw,footer);
				bw.close();
			}catch(IOException e){System.out.println(e);
			}finally{
				try{if(bw!=null)bw.close();}catch(IOException e){System.out.println(e);}
		}
	}

	/**
	 * In-memory form of the P rhombus drawing, but colour comes from component 1 of each meanP
	 * cell rather than component 2; M cells are not drawn.
	 */
	public static String StringSVGPairwiseSquare(DoubleCorrel d,DrawTriangleCorrel dt){
		String ret="";
		String objP="";
		String objM="";
		
		String header="<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
		header+="<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
		header+="<svg width=\""+dt.SIZE[0]+"\" height=\""+dt.SIZE[1]+"\" ";
		header+="viewBox=\""+dt.VIEWZERO[0]+" "+dt.VIEWZERO[1]+" ";
		header+=dt.VIEWLENGTH[0]+" "+dt.VIEWLENGTH[1]+"\" ";
		header+="xmlns=\"http://www.w3.org/2000/svg\">\n";
		String footer="</svg>\n";

		for(int i=0;i<d.meanP.length;i++){
			for(int j=1;j<d.meanP[i].length;j++){
				//Square
				double[][] tmploc=new double[4][2];
					tmploc[0][0]=(double)i;
					tmploc[0][1]=(double)j;
					tmploc[1][0]=(double)(i+1);
					tmploc[1][1]=(double)(j-1);
					tmploc[2][0]=(double)(i+1);
					tmploc[2][1]=(double)(j);
					tmploc[3][0]=(double)(i);
					tmploc[3][1]=(double)(j+1);
				double[][] tmploc2=TransLoc(tmploc,d);
				int colorid=dt.THRES.length;
				for(int k=0;k<dt.THRES.length;k++){
					if(d.meanP[i][j][1]>=dt.THRES[k]){colorid=k;break;}
				}
				String stP;
				stP=StringSquareP(tmploc2,dt,colorid);
				objP+=stP;
			}
		}
		ret+=header+objP+objM+footer;
		return(ret);
	}

	/**
	 * Draws each meanP cell as two triangles that share the edge from (i,j) to (i+1,j). Together
	 * they cover the same rhombus as StringSVGPairwiseSquare, and both are coloured from component
	 * 1.
	 */
	public static String StringSVGPairwise(DoubleCorrel d,DrawTriangleCorrel dt){
		String ret="";
		String objP="";
		String objM="";
		
		String header="<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
		header+="<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
		header+="<svg width=\""+dt.SIZE[0]+"\" height=\""+dt.SIZE[1]+"\" ";
		header+="viewBox=\""+dt.VIEWZERO[0]+" "+dt.VIEWZERO[1]+" ";
		header+=dt.VIEWLENGTH[0]+" "+dt.VIEWLENGTH[1]+"\" ";
		header+="xmlns=\"http://www.w3.org/2000/svg\">\n";
		String footer="</svg>\n";

		for(int i=0;i<d.meanP.length;i++){
			for(int j=1;j<d.meanP[i].length;j++){
				//Triangle
				double[][] tmploc=new double[3][2];
					tmploc[0][0]=(double)i;
					tmploc[0][1]=(double)j;
					tmploc[1][0]=(double)(i+1);
					tmploc[1][1]=(double)(j-1);
					tmploc[2][0]=(double)(i+1);
					tmploc[2][1]=(double)(j);
				double[][] tmploc2=TransLoc(tmploc,d);

				double[][] tmplocM=new double[3][2];
					tmplocM[0][0]=(double)i;
					tmplocM[0][1]=(double)j;
					tmplocM[1][0]=(double)i;
					tmplocM[1][1]=(double)(j+1);
					tmplocM[2][0]=(double)(i+1);
					tmplocM[2][1]=(double)(j);
				double[][] tmploc2M=TransLoc(tmplocM,d);

				int colorid=dt.THRES.length;
				for(int k=0;k<dt.THRES.length;k++){
					if(d.meanP[i][j][1]>=dt.THRES[k]){colorid=k;break;}
				}
				String stP;
				stP=StringTriangleP(tmploc2,dt,colorid);
				// The second triangle goes through the P helper, so it takes PCOLOR and the same
				// colour id as its partner.
				String stPM=StringTriangleP(tmploc2M,dt,colorid);
				objP+=stP+stPM;
			}
		}
		ret+=header+objP+objM+footer;
		return(ret);
	}

	//maps (i,j) grid positions onto the rotated (half-diagonal) plot layout
	public static double[][] TransLoc(double[][] d,DoubleCorrel ld){
		double[][] ret=new double[d.length][d[0].length];
		int numsnp=ld.numsnp;
		for(int i=0;i<ret.length;i++){
			ret[i]=new double[d[i].length];
			ret[i][0]=d[i][0]+(d[i][1]/2.0);
			ret[i][1]=d[i][1]/2.0;
		}
		return(ret);
	}
	/**
	 * Emits one SVG polygon from three transformed vertices, filled with PCOLOR[colorid], so
	 * colorid must be below PCOLOR.length. The 0.001 stroke is thin next to cells one unit wide.
	 */
	public static String StringTriangleP(double[][] d,DrawTriangleCorrel dt,int colorid){
		String ret="<polygon points=\"";
		ret+=d[0][0]+","+d[0][1]+","; 
		ret+=d[1][0]+","+d[1][1]+","; 
		ret+=d[2][0]+","+d[2][1]; 
		ret+="\"";
		ret+=" stroke=\"black\" stroke-width=\"0.001\" ";
		ret+="fill=\"";
		ret+=dt.PCOLOR[colorid];
		ret+="\"";
		ret+="/>\n";
		return(ret);
	}
	/**
	 * Four-vertex counterpart of StringTriangleP, with vertices joined in the order given, so
	 * callers list them around the outline.
	 */
	public static String StringSquareP(double[][] d,DrawTriangleCorrel dt,int colorid){
		String ret="<polygon points=\"";
		//[0]:left
		//[1]:upper
		//[2]:right
		//[3]:under
		ret+=d[0][0]+","+d[0][1]+","; 
		ret+=d[1][0]+","+d[1][1]+","; 
		ret+=d[2][0]+","+d[2][1]+","; 
		ret+=d[3][0]+","+d[3][1]; 
		ret+="\"";
		ret+=" stroke=\"black\" stroke-width=\"0.001\" ";
		ret+="fill=\"";
		ret+=dt.PCOLOR[colorid];
		ret+="\"";
		ret+="/>\n";
		return(ret);
	}
	/**
	 * Same as StringSquareP, but filled from MCOLOR.
	 */
	public static String StringSquareM(double[][] d,DrawTriangleCorrel dt,int colorid){
		String ret="<polygon points=\"";
		ret+=d[0][0]+","+d[0][1]+","; 
		ret+=d[1][0]+","+d[1][1]+","; 
		ret+=d[2][0]+","+d[2][1]+","; 
		ret+=d[3][0]+","+d[3][1]; 
		ret+="\"";
		ret+=" stroke=\"black\" stroke-width=\"0.001\" ";
		ret+="fill=\"";
		ret+=dt.MCOLOR[colorid];
		ret+="\"";
		ret+="/>\n";
		return(ret);
	}
	/**
	 * Same as StringTriangleP, but filled from MCOLOR; while PCOLOR still aliases MCOLOR the two
	 * fills match.
	 */
	public static String StringTriangleM(double[][] d,DrawTriangleCorrel dt,int colorid){
		String ret="<polygon points=\"";
		ret+=d[0][0]+","+d[0][1]+","; 
		ret+=d[1][0]+","+d[1][1]+","; 
		ret+=d[2][0]+","+d[2][1];
		ret+="\"";
		ret+=" stroke=\"black\" stroke-width=\"0.001\" ";
		ret+="fill=\"";
		ret+=dt.MCOLOR[colorid];
		ret+="\"";
		ret+="/>\n";
		return(ret);
	}

}
