/*
 * Lays out the subsets returned by Combination.PowerSet as layers and draws them. Each layer gets
 * x/y positions centred against layer k/2, and relation marks which entries of a layer link to
 * entries of the next layer. The constructor fills all three arrays, and the SVG and text writers
 * only read them. StringSVGPowerSet emits lines before circles, while Print2FileSVGPowerSet writes
 * circles before lines, which decides which shapes are painted on top.
 */
package IxbeMex;

import QuaroNo.InOut;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class PowerSet {
	
	// Power set relation
	
	
	int[][][] element; 
	/*
	 *  [k][l][a]
	 *     k: kが要素数に相当  int k[3][・][・] は要素数3個の集合のすべての部分集合がならぶ、
	 *     l: lが組み合わせ内の数に相当 int k[3][1][・]：要素数3個の集合の要素数1の部分集合を示す
	 *     a: aが組み合わせ中の数字に相当 int k[3][1][2]：要素数3個の集合の要素数1の部分集合の中のインデックス2の数を示す
	 */
	double[][][] location;
	/*
	 * [k][l][a]
	 * 	　	k: 上記同様k個の要素を有する集合の部分集合に関する
	 *  	l: lが組み合わせ内の数に相当
	 *     a: aがa=0であればx座標、a=1であればy座標
	 */
	
	int[][][] relation;
	/*
	 * 
	 * [k][l][m]
		 *	 k: 要素数k個の各要素の集合の内、kとk+1の集合の間の関係
		 *
	 *     l: 要素数kの個数の数（k!/k!(l-k)!） 
     *        int k[3][1][2]: 要素数3個の集合の要素数1の部分集合のインデックス2と要素数2の集合のインデックスmの関係
		 * 
		 * 	　	k: （下位の）要素数k個の集合の内、要素数がk+1の部分集合の要素の関係
		 * 
	 *     m: 上位の集合の要素数（k+1）の個数の数
	 */
	
	int maxcomb;
	
	/**
	 * maxcomb, from Combination.NComb2(k, half), later sizes the SVG viewBox.
	 */
	public PowerSet(int k) {
		
		element = Combination.PowerSet(k);
		int half = k/2;
		System.out.println("k/2 "+half);
		this.maxcomb = Combination.NComb2(k, half);
		System.out.println("maxcomb "+this.maxcomb);
		location = new double[element.length][][];
		for (int i=0;i<element.length;i++) {
			location[i] = new double[element[i].length][2];
			// Shifts each layer by half the difference between its length and the length of layer
			// half. With 6 entries in layer half and 4 in layer i, dif is 1.0, x runs from 1 to 4,
			// and y equals the layer number. A layer longer than layer half gets a negative shift.
			double dif = (double)(element[half].length - element[i].length)/2;
			for (int j=0;j<element[i].length;j++) {
				location[i][j][0] = dif+j; 
				location[i][j][1] = i;
				
			}
		}
		//  relation for
		relation = new int[element.length-1][][];
		// relation has one layer fewer than element, since layer i links only to layer i+1.
		for (int i=0;i<element.length-1;i++) {
			relation[i] = new int[element[i].length][element[i+1].length];
			for (int j=0;j<location[i].length;j++) {
				for (int t=0;t<element[i+1].length;t++) {
					relation[i][j][t] = 1; // 一度は1にしておいて、違えば0にする
					// Lower entry j links to upper entry t when each value at position s equals
					// the upper value at s or s+1. For [1,3] against [1,2,3], 1 matches at
					// position 0 and 3 at position 2, so the link is 1. For [2,3] against [1,2,4],
					// 3 matches neither 2 nor 4, so the link is 0. An empty lower entry keeps 1
					// for every t.
					for (int s=0;s<element[i][j].length;s++) {
						if (!(element[i][j][s]==element[i+1][t][s]||element[i][j][s]==element[i+1][t][s+1])) {
							relation[i][j][t] = 0;
							break;
						}
					}
				}
			}
		}
	}
	
	public static void main(String[] args) {
		int k = 8;
		PowerSet ps = new PowerSet(k);
		String outfile = "out.svg";
		String outfileInfo = "info.txt";
		
		// Each print method assigns its own FileWriter-backed writer to its parameter, so these
		// array entries stay null.
		BufferedWriter[] bw = new BufferedWriter[2];
		bw[0] = null;
		bw[1] = null;
		PowerSet.Print2FileSVGPowerSet(ps, bw[0], outfile);
		PowerSet.Print2FileInfoPowerSet(ps, "\t", "\n", bw[1], outfileInfo);
	}

	public static String StringSVGPowerSet(PowerSet ps) {
		double[] size = new double[] {500,500};
		double[] viewBoxZero = new double[] {-1,-1};
		// The viewBox starts at (-1,-1) and spans maxcomb+1 units each way. When there are more
		// layers than maxcomb it widens to element.length+1: maxcomb 3 with 5 layers gives 6
		// instead of 4.
		double[] viewBoxLength = new double[]{ps.maxcomb-viewBoxZero[0],ps.maxcomb-viewBoxZero[1]};
		if(ps.maxcomb<ps.element.length) {
			viewBoxLength[0] = viewBoxLength[0]+(ps.element.length-ps.maxcomb);
			viewBoxLength[1] = viewBoxLength[1]+(ps.element.length-ps.maxcomb);
		}
		
		double r = 0.2;
		double width = 0.01;
		
		String ret = "";
		String objP = "";
		String objM = "";
		String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
		header = header+"<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
		header = header + "<svg width=\""+size[0]+"\" height=\""+size[1]+"\" viewBox=\""+viewBoxZero[0]+" "+viewBoxZero[1]+" "+viewBoxLength[0]+" "+viewBoxLength[1]+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
		String footer = "</svg>\n";
		for(int i=0;i<ps.location.length;i++) {
			for(int j=0;j<ps.location[i].length;j++) {
				String stP = PowerSet.StringCircle(ps.location[i][j],r);
				objP = objP+stP;
			}
		}
		
		// Each link becomes a line from the lower entry's position to the linked entry's position
		// in layer i+1.
		for(int i=0;i<ps.relation.length;i++) {
			for(int j=0;j<ps.relation[i].length;j++) {
				for(int k=0;k<ps.relation[i][j].length;k++) {
					if (ps.relation[i][j][k]==1) {
						double[] tmp = new double[4];
						tmp[0] = ps.location[i][j][0];
						tmp[1] = ps.location[i][j][1];
						tmp[2] = ps.location[i+1][k][0];
						tmp[3] = ps.location[i+1][k][1];
						String stM = PowerSet.StringLine(tmp, width);
						objM = objM+stM;
					}
				}
			}
		}
		
		ret = ret+ header+objM+objP+footer;
		return ret;
	}
	
	/**
	 * Writes the same elements as StringSVGPowerSet fragment by fragment through InOut.out3File
	 * instead of building one string, and discards the incoming writer value. On IOException it
	 * prints the error and returns.
	 */
	public static void Print2FileSVGPowerSet(PowerSet ps, BufferedWriter bw, String file) {
		
		try {
			bw = new BufferedWriter(new FileWriter(file));
			double[] size = new double[] {500,500};
			double[] viewBoxZero = new double[] {-1,-1};
			double[] viewBoxLength = new double[]{ps.maxcomb-viewBoxZero[0],ps.maxcomb-viewBoxZero[1]};
			if(ps.maxcomb<ps.element.length) {
				viewBoxLength[0] = viewBoxLength[0]+(ps.element.length-ps.maxcomb);
				viewBoxLength[1] = viewBoxLength[1]+(ps.element.length-ps.maxcomb);
			}
			
			double r = 0.2;
			double width = 0.01;
			
			String ret = "";
			String objP = "";
			String objM = "";
			String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			header = header+"<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			header = header + "<svg width=\""+size[0]+"\" height=\""+size[1]+"\" viewBox=\""+viewBoxZero[0]+" "+viewBoxZero[1]+" "+viewBoxLength[0]+" "+viewBoxLength[1]+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
			InOut.out3File(bw, header);
			
			
			String footer = "</svg>\n";
			for(int i=0;i<ps.location.length;i++) {
				for(int j=0;j<ps.location[i].length;j++) {
					String stP = PowerSet.StringCircle(ps.location[i][j],r);
					InOut.out3File(bw, stP);
				}
			}
			
			for(int i=0;i<ps.relation.length;i++) {
				for(int j=0;j<ps.relation[i].length;j++) {
					for(int k=0;k<ps.relation[i][j].length;k++) {
						if (ps.relation[i][j][k]==1) {
							double[] tmp = new double[4];
							tmp[0] = ps.location[i][j][0];
							tmp[1] = ps.location[i][j][1];
							tmp[2] = ps.location[i+1][k][0];
							tmp[3] = ps.location[i+1][k][1];
							String stM = PowerSet.StringLine(tmp, width);
							InOut.out3File(bw, stM);
						}
					}
				}
			}
			
			InOut.out3File(bw, footer);
			bw.close();
			
		}catch(IOException e) {
			System.out.println(e);
		}
	}
	
	
	/**
	 * Writes three sections, element, location and relation, in the layout of the StringPowerSet
	 * methods. Each value is followed by a comma, each entry by sep1, and each layer by sep2. With
	 * a tab as sep1, entry [1,3] becomes 1,3, followed by a tab.
	 */
	public static void Print2FileInfoPowerSet(PowerSet ps, String sep1, String sep2, BufferedWriter bw, String file) {
		try {
			bw = new BufferedWriter(new FileWriter(file));
			String pst = "Powerset_Element"+sep2;
			InOut.out3File(bw, pst);
			
			for (int i=0;i<ps.element.length;i++) {
				String pst_i = "";
				for (int j=0;j<ps.element[i].length;j++) {
					String pst_j = "";
					for (int t=0;t<ps.element[i][j].length;t++) {
						pst_j = pst_j+ps.element[i][j][t]+",";
					}
					pst_j = pst_j+sep1;
					InOut.out3File(bw, pst_j);
				}
				// pst_i is empty at this point, so each layer ends with just sep2.
				pst_i = pst_i+sep2;
				InOut.out3File(bw, pst_i);
			}
			
			
			String pst2 = "Powerset_Location"+sep2;
			InOut.out3File(bw, pst2);
			
			for (int i=0;i<ps.location.length;i++) {
				String pst_i = "";
				for (int j=0;j<ps.location[i].length;j++) {
					String pst_j = "";
					for (int t=0;t<ps.location[i][j].length;t++) {
						pst_j = pst_j+ps.location[i][j][t]+",";
					}
					pst_j = pst_j+sep1;
					InOut.out3File(bw, pst_j);
				}
				pst_i = pst_i+sep2;
				InOut.out3File(bw, pst_i);
			}
			
			String pst3 = "Powerset_Relation"+sep2;
			
			InOut.out3File(bw, pst3);
			for (int i=0;i<ps.relation.length;i++) {
				String pst_i = "";
				for (int j=0;j<ps.relation[i].length;j++) {
					String pst_j = "";
					for (int t=0;t<ps.relation[i][j].length;t++) {
						pst_j = pst_j+ps.relation[i][j][t]+",";
					}
					pst_j = pst_j+sep1;
					InOut.out3File(bw, pst_j);
				}
				pst_i = pst_i+sep2;
				InOut.out3File(bw, pst_i);
			}
			bw.close();
		}catch(IOException e) {
			System.out.println(e);
		}
	}
	
	
	/**
	 * d holds x1, y1, x2, y2 in that order, and width is the stroke width in viewBox units.
	 */
	public static String StringLine(double[] d, double width) {
		String ret = "<line ";
		ret = ret+"x1=\""+d[0]+"\" y1=\""+d[1]+"\" x2=\""+d[2]+"\" y2=\""+d[3]+"\"";
		ret = ret+" stroke=\""+"black"+"\" stroke-width=\""+width+"\" ";
		ret = ret+"/>\n";
		return ret;
	}
	
	/**
	 * d[0] and d[1] give the centre; the circle is filled black and has no stroke.
	 */
	public static String StringCircle(double[] d, double r) {
		String ret = "<circle cx=\"";
		ret = ret+d[0]+"\" cy=\""+d[1]+"\" r=\""+r+"\"";
		ret = ret+" stroke=\""+"none"+"\" stroke-width=\"0\" fill=\"";
		ret = ret+"black";
		ret = ret+"\"/>\n";
		return ret;
	}
	
	/**
	 * d is the top-left corner, size holds the width and then the height, and color is inserted as
	 * the fill value exactly as given.
	 */
	public static String StringRect(double[] d, double[] size, String color) {
		String ret = "<rect ";
		ret = ret+"x=\""+d[0]+"\" y=\""+d[1]+"\" width=\""+size[0]+"\" height=\""+size[1]+"\"";
		ret = ret+" stroke=\""+"none"+"\" stroke-width=\"0\" fill=\"";
		ret = ret+color;
		ret = ret+"\"/>\n";
		return ret;
	}
	
	public static void PrintPowerSetRelation(PowerSet ps, String sep1, String sep2) {
		String ret = PowerSet.StringPowerSetRelation(ps, sep1, sep2);
		System.out.println(ret);
	}
	/**
	 * Builds in memory the relation text that the info file writes, starting with the same section
	 * header.
	 */
	public static String StringPowerSetRelation(PowerSet ps, String sep1, String sep2) {
		
		String pst = "Powerset_Relation"+sep2;
		for (int i=0;i<ps.relation.length;i++) {
			for (int j=0;j<ps.relation[i].length;j++) {
				for (int t=0;t<ps.relation[i][j].length;t++) {
					pst = pst+ps.relation[i][j][t]+",";
				}
				pst = pst+sep1;
			}
			pst = pst+sep2;
		}
		
		return pst;
	}
	
	public static void PrintPowerSetLocation(PowerSet ps, String sep1, String sep2) {
		String ret = PowerSet.StringPowerSetLocation(ps, sep1, sep2);
		System.out.println(ret);
	}
	public static String StringPowerSetLocation(PowerSet ps, String sep1, String sep2) {
		String pst = "Powerset_Location"+sep2;
		for (int i=0;i<ps.location.length;i++) {
			for (int j=0;j<ps.location[i].length;j++) {
				for (int t=0;t<ps.location[i][j].length;t++) {
					pst = pst+ps.location[i][j][t]+",";
				}
				pst = pst+sep1;
			}
			pst = pst+sep2;
		}
		return pst;
	}
	
	public static void PrintPowerSetElement(PowerSet ps, String sep1, String sep2) {
		String ret = PowerSet.StringPowerSetElement(ps, sep1, sep2);
		System.out.println(ret);
	}
	public static String StringPowerSetElement(PowerSet ps, String sep1, String sep2) {
		String pst = "Powerset_Element"+sep2;
		for (int i=0;i<ps.element.length;i++) {
			for (int j=0;j<ps.element[i].length;j++) {
				for (int t=0;t<ps.element[i][j].length;t++) {
					pst = pst+ps.element[i][j][t]+",";
				}
				pst = pst+sep1;
			}
			pst = pst+sep2;
		}
		return pst;
	}
}
