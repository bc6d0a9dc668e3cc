/*
 * Turns a 2x3 table of counts into points in a plane where the expected table sits at the origin,
 * and derives geometry and chi-square values from those points. The constructor does all the work
 * in one pass. It divides the counts by their total, builds the three corner tables of triangles P
 * and Q that keep the column margins, and converts each table with rtheta into {r, theta,
 * theta/PI} and x,y. It then intersects the triangle edge lines, keeps the points that pass
 * judgeVertex, and computes the chi values from the observed point's length and angle. Vertex
 * objects hold the movable geometry used by shift, rotate, String2 and the SVG output, while
 * parallel double arrays keep the constructor-time values that String, String3Short and
 * StringKHValue print. The static PrRatio methods and chiprob compare chi-square densities with
 * values from Fisher.
 */
package mireVik;

import WelraVia.Chi;
import WelraVia.Fisher;
import WelraVia.MiscUtilY;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.math.special.Gamma;

public class CrossTriangleX {

	/**
	 * Runs the whole pipeline once per combination of the af, p and fst lists, each holding one
	 * value here. It builds the object from a fixed count table, prints it, moves every Vertex so
	 * that triangleP[0] sits at the origin, prints again, and then writes the SVG and the info
	 * rows.
	 */
	public static void main(String[] args)throws IOException{
		double[] afL = {0.5};
		double[] pL = {0.5};
		double[] fstL = {0};


		for(int x1=0;x1<afL.length;x1++){
			for(int x2=0;x2<pL.length;x2++){
				for(int x3=0;x3<fstL.length;x3++){
					double af = afL[x1];
					double p = pL[x2];
					double q = 1-p;
					double fst = fstL[x3];
					// Column frequencies for allele frequency af, with the fst share moved from
					// the middle column to the two outer ones. The three always sum to 1; for
					// example, af 0.5 and fst 0 give 0.25, 0.5, 0.25.
					double gf[] = {//genotype frequencies
						af*af+af*(1-af)*fst,
						2*af*(1-af)*(1-fst),
						(1-af)*(1-af)+af*(1-af)*fst
					};
					double N = 1.0;
					double d[][] = new double[2][3];
					d[0][0] = N*0.1;
					d[0][1] = N*0.2;
					d[0][2] = N*p - d[0][0] - d[0][1];
					d[1][0] = N*gf[0] - d[0][0];
					d[1][1] = N*gf[1] - d[0][1];
					d[1][2] = N*gf[2] - d[0][2];

					d[0][0] = 70;
					d[0][1] = 605;
					d[0][2] = 1183;
					d[1][0] = 126;
					d[1][1] = 971;
					d[1][2] = 1838;

					CrossTriangleX ct = new CrossTriangleX(d);
					ct.Print3Short("\t","\n");
					ct.Print2("\t","\t","\n");
					// Subtracts P0's current coordinates from every Vertex, so P0 lands on (0,0).
					// Print and the info rows still print the unshifted arrays, while Print2 and
					// the SVG show the moved points.
					ct.shift(ct.triangleP[0].coord[0],ct.triangleP[0].coord[1]);
					ct.Print2("\t","\t","\n");

					System.out.println("-------");
					ct.Print("\t","\n");
					// StringSVG is printed here and then built again inside Print2FileSVG, which
					// writes it to a file named from af, Lmarg[0] and fst.
					System.out.println(ct.StringSVG());
					ct.Print2FileSVG();
					// information
					System.out.println("info");
					System.out.println(ct.StringInfoLabel("\t","\t"));
					String infoSt = ct.StringInfo("\t","\t");
					System.out.println(infoSt);
				}
			}
		}

	}
	public static void main2(String[] args)throws IOException{
		double af = 0.3;
		double p = 0.5;
		double q = 1-p;
		double fst = 0;
		// With af 0.3 and fst 0 the column frequencies are 0.09, 0.42 and 0.49.
		double gf[] = {//genotype frequencies
			af*af+af*(1-af)*fst,
			2*af*(1-af)*(1-fst),
			(1-af)*(1-af)+af*(1-af)*fst
		};
		double N = 1.0;
		double d[][] = new double[2][3];
		d[0][0] = N*0.1;
		d[0][1] = N*0.2;
		// Row 0 becomes 0.1, 0.2, 0.2 (summing to p = 0.5), and row 1 takes what each column still
		// needs: 0.09 - 0.1 = -0.01, 0.22, 0.29. The table is thus in proportions, and the
		// constructor finds N = 1.
		d[0][2] = N*p - d[0][0] - d[0][1];
		d[1][0] = N*gf[0] - d[0][0];
		d[1][1] = N*gf[1] - d[0][1];
		d[1][2] = N*gf[2] - d[0][2];
	
		CrossTriangleX ct = new CrossTriangleX(d);
		ct.Print3Short("\t","\n");
		ct.Print2("\t","\t","\n");
		ct.shift(ct.triangleP[0].coord[0],ct.triangleP[0].coord[1]);
		ct.Print2("\t","\t","\n");

		System.out.println("-------");
		ct.Print("\t","\n");
		System.out.println(ct.StringSVG());
		ct.Print2FileSVG();
	}
	/**
	 * Copies an int table into doubles cell by cell. The constructor reads cells [0..1][0..2] for
	 * the margins but adds every cell into N, so t must be at least 2 by 3.
	 */
	public static CrossTriangleX MakeCrossTriangle(int[][] t){
		double d[][] = new double[t.length][t[0].length];
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				d[i][j] = t[i][j];
			}
		}
		CrossTriangleX ct = new CrossTriangleX(d);
		return ct;
	}
	/**
	 * Movable geometry: shift and rotate change each of these Vertex objects in place. SpaceVertex
	 * and SortedSpaceVertex hold references to some of these same objects.
	 */
	Vertex obs;
	Vertex exp;
	Vertex triangleP[];
	Vertex triangleQ[];
	Vertex CenterP;
	Vertex CenterQ;
	Vertex Hepta[];
	Vertex interCenter;
	/**
	 * A point stored both as tn = {r, theta, theta/PI} and as coord = {x, y}, together with the
	 * 2x3 table it came from when there is one. When a vertex is built from polar values or from
	 * coordinates, every cell of twoxthree holds ngvalue (-99).
	 */
	public class Vertex{
		double[] tn = new double[3];
		double[] coord = new double[2];
		double[][] twoxthree = new double[2][3];
		double ngvalue = -99;
		/**
		 * Measures the proportion table against the expected table with rtheta, so coord is r*(cos
		 * theta, sin theta), where r takes the sign of the first row-0 deviation and may be
		 * negative.
		 */
		public Vertex(double[][] d, double[][] exp, double theta0){
			twoxthree = MiscUtilY.DeepCopyDouble2(d);
			tn = rtheta(d, exp, theta0);
			coord = coordinate(tn[0],tn[1]);
		}
		/**
		 * Copies a polar triple and derives coord. The constructor uses this form for the
		 * expectation at the origin and for interCenter.
		 */
		public Vertex(double[] rtheta){
			for(int i=0;i<twoxthree.length;i++){
				for(int j=0;j<twoxthree[i].length;j++){
					twoxthree[i][j] = ngvalue;
				}
			}
			tn = MiscUtilY.DeepCopyDouble1(rtheta);
			coord = coordinate(tn[0],tn[1]);
		}
		/**
		 * The int argument only separates this overload from the polar one. tn comes from
		 * coord2rtheta, so r is non-negative and theta lies within [-PI/2, PI/2]; for a point with
		 * x < 0, tn points the opposite way, and the position is the one held in coord.
		 */
		public Vertex(double[] coord_, int coordsign){
			for(int i=0;i<twoxthree.length;i++){
				for(int j=0;j<twoxthree[i].length;j++){
					twoxthree[i][j] = ngvalue;
				}
			}
			coord = MiscUtilY.DeepCopyDouble1(coord_);
			tn = coord2rtheta(coord);
		}
		/**
		 * Turns the point about the origin by psi. The cast truncates toward zero, so theta is
		 * folded into (-2PI, 2PI) and keeps its sign; for example, 7.0 becomes 7.0 - 2PI = 0.717. tn
		 * needs three entries.
		 */
		void rotate(double psi){
			tn[1] = tn[1] + psi;
			tn[1] = tn[1] - (int)(tn[1]/(2.0*Math.PI))*2.0*Math.PI;
			tn[2] = tn[1]/Math.PI;		
			coord = coordinate(tn[0],tn[1]);
		}
		/**
		 * Translates coord and then recomputes tn from it, so after a shift tn follows
		 * coord2rtheta's convention even for vertices first built by rtheta.
		 */
		void shift(double x, double y){
			coord[0] = coord[0] - x;
			coord[1] = coord[1] - y;
			tn = coord2rtheta(coord);
		}
		/**
		 * Writes the table row by row, then tn, then coord, ending each group with sep2. A vertex
		 * built from geometry shows -99 in all six table cells.
		 */
		String string(String sep1, String sep2){
			String ret = "";
			ret += "2x3"+sep2;
			for(int i=0;i<twoxthree.length;i++){
				for(int j=0;j<twoxthree[i].length;j++){
					ret += twoxthree[i][j] +sep1;
				}ret += sep2;
			}
			ret += "tn"+sep2;
			for(int i=0;i<tn.length;i++){
				ret += tn[i] + sep1;
			}ret += sep2;
			for(int i=0;i<coord.length;i++){
				ret += coord[i] + sep1;
			}ret += sep2;
			return ret;
		}
	}	
	/**
	 * Axis of column 0. Columns 1 and 2 follow at 120 and 240 degrees further round, so the three
	 * unit axes sum to zero, just as the three row-0 deviations always sum to zero (L0 - L0*sum of
	 * Cmarg = 0).
	 */
	double theta0 = Math.PI*5.0/6.0; //rotation
	double eTheta[] = {theta0, theta0+Math.PI*2.0/3.0, theta0+Math.PI*4.0/3.0};//axis of C1,C2,C3
	double eNorm[] = {1.0, 1.0, 1.0};
	/**
	 * Projecting the observed point onto this axis gives (dif0 - dif2)/sqrt(3); the chiallele2x2
	 * line below uses this.
	 */
	double trTheta = theta0 + Math.PI*1.0/6.0;//axis of the two-allele model
	
	// {norm, theta, theta/PI}
	double expTN[] = {0.0, 0.0, 0.0};
	/**
	 * Constructor-time copies of the geometry as plain arrays. shift and rotate never touch them,
	 * so after a move they no longer match the Vertex objects.
	 */
	double obsTN[], trianglePTN[][], triangleQTN[][], centerPTN[], centerQTN[], maxtrianglePTN[][],maxtriangleQTN[][],centermaxPTN[], centermaxQTN[], heptaTN[][],obsCoord[],expCoord[]={0,0}, trianglePCoord[][], triangleQCoord[][], centerPCoord[], centerQCoord[], maxtrianglePCoord[][],maxtriangleQCoord[][],centermaxPCoord[], centermaxQCoord[], heptaCoord[][];
	double interCenterTN[];
	double interCenterCoord[];
	double intercenterXfromAF;
	double intercenterYfromFst;
	
	double centerP[], centerQ[];
	double af, fst;//af=(2*Cmarg[0]+Cmarg[1])/2, fst =1-(Cmarg[1])/(2*af*(1-af))
	double fstabcplus1[];// per-column correction factors used in chidf2corr
	double chidf2;
	double trendchi;
	double chidom;
	double chirec;
	double chiallele2x2;
	double chidf2corr;
	double[][] obs2x3, exp2x3;
	double[][][] triangleP2x3, triangleQ2x3;
	double[][] centerP2x3, centerQ2x3;
	double[][][] maxtriangleP2x3, maxtriangleQ2x3;
	double[][] centermaxP2x3, centermaxQ2x3;
	/**
	 * Row and column sums after the constructor divides them by N, so each array sums to 1.
	 */
	double[] Lmarg;
	double[] Cmarg;
	double N;
	/**
	 * Number of true flags from judgeVertex, which is also the length of SpaceVertex.
	 */
	int numVertex;
	Vertex SpaceVertex[];	
	Vertex SortedSpaceVertex[];	
	double area;
	double[] angles;

	/**
	 * The judgeVertex flags split by source: flags 0-2 go to triangle P, flags 3-5 to triangle Q,
	 * and flags 6-11 to Hepta 0-5.
	 */
	boolean SpaceVertexP[];
	boolean SpaceVertexQ[];
	boolean SpaceVertexHepta[];	
	double[] maxedChi;
	
	/**
	 * Expects d to be 2x3 with a non-zero total, since every later step works on proportions. It
	 * prints debug lines to standard output as it goes.
	 */
	public CrossTriangleX(double[][] d){
		//obs2x3
		N=0;
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				N += d[i][j];
			}
		}
		obs2x3 = MiscUtilY.DeepCopyDouble2(d);
		Lmarg = new double[2];
		Cmarg = new double[3];
		Lmarg[0] = obs2x3[0][0] + obs2x3[0][1] + obs2x3[0][2];
		Lmarg[1] = obs2x3[1][0] + obs2x3[1][1] + obs2x3[1][2];
		Cmarg[0] = obs2x3[0][0] + obs2x3[1][0];
		Cmarg[1] = obs2x3[0][1] + obs2x3[1][1];
		Cmarg[2] = obs2x3[0][2] + obs2x3[1][2];
		// Products of the raw margins; dividing by N*N below turns them into proportions L_i*C_j
		// whose six cells sum to 1.
		exp2x3 = new double[2][3];
		for(int i=0;i<exp2x3.length;i++){
			for(int j=0;j<exp2x3[i].length;j++){
				exp2x3[i][j] = Lmarg[i]*Cmarg[j];
			}
		}
		// normalized
		for(int i=0;i<obs2x3.length;i++){
			for(int j=0;j<obs2x3[i].length;j++){
				obs2x3[i][j] /=N;
			}
		}
		for(int i=0;i<exp2x3.length;i++){
			for(int j=0;j<exp2x3[i].length;j++){
				exp2x3[i][j] /=N*N;
			}
		}
		for(int i=0;i<Lmarg.length;i++){
			Lmarg[i] /=N;
		}
		for(int i=0;i<Cmarg.length;i++){
			Cmarg[i] /=N;
		}
		// For example, Cmarg {0.25, 0.5, 0.25} gives af = (0.5 + 0.5)/2 = 0.5 and fst = 1 -
		// 0.5/(2*0.5*0.5) = 0. An af of 0 or 1 makes the fst denominator zero.
		af = (2*Cmarg[0] + Cmarg[1])/2.0;// af	
		fst = 1.0-(Cmarg[1])/(2*af*(1-af));
		fstabcplus1= new double[3];
		// Each entry adds two ratios built from the two other columns. With all margins at 1/3,
		// every ratio is 2/3 and every entry is 4/3, which the 4/3 factor in chidf2corr then
		// cancels. Two empty columns give 0/0.
		fstabcplus1[1] =   2*Cmarg[0]/(2*Cmarg[0]+Cmarg[1]) + 2*Cmarg[2]/(2*Cmarg[2]+Cmarg[1]);
		fstabcplus1[0] =   2*Cmarg[2]/(2*Cmarg[2]+Cmarg[0]) + 2*Cmarg[1]/(2*Cmarg[1]+Cmarg[0]);
		fstabcplus1[2] =   2*Cmarg[1]/(2*Cmarg[1]+Cmarg[2]) + 2*Cmarg[0]/(2*Cmarg[0]+Cmarg[2]);

		
		
		// X maps af from [0,1] onto [-1/sqrt(3), 1/sqrt(3)], with 0 at af 0.5. Because fst is
		// defined from Cmarg[1], 2*af*(1-af)*(1-fst) equals Cmarg[1], so Y is Cmarg[1] - 1/3; for
		// example, 0.5 - 1/3 = 1/6.
		intercenterXfromAF = 1.0/Math.sqrt(3)*(af-0.5)*2;//x
		intercenterYfromFst = 2*af*(1-af)*(1-fst) - 1.0/3.0;//y
		
		// Each P corner puts all of row 0 into one column, and each Q corner puts all of row 1
		// into one column. The center tables then average each triangle's three corners cell by
		// cell.
		triangleP2x3 = triangleP(Lmarg[0], Cmarg);
		triangleQ2x3 = triangleQ(Lmarg[1], Cmarg);
		centerP2x3 = new double[2][3];
		centerQ2x3 = new double[2][3];
		for(int i=0;i<centerP2x3.length;i++){
			for(int j=0;j<centerP2x3[i].length;j++){
				centerP2x3[i][j] = triangleP2x3[0][i][j] + triangleP2x3[1][i][j] + triangleP2x3[2][i][j];
				centerP2x3[i][j] /= 3.0;
			}
		}
		for(int i=0;i<centerQ2x3.length;i++){
			for(int j=0;j<centerQ2x3[i].length;j++){
				centerQ2x3[i][j] = triangleQ2x3[0][i][j] + triangleQ2x3[1][i][j] + triangleQ2x3[2][i][j];
				centerQ2x3[i][j] /= 3.0;
			}
		}
		// vertices in {norm, theta} form
		obs = new Vertex(obs2x3, exp2x3, theta0);
		double[] tmp = {0.0, 0.0, 0.0};
		exp = new Vertex(tmp);
		triangleP = new Vertex[3];
		triangleQ = new Vertex[3];
		for(int i=0;i<triangleP.length;i++){
			triangleP[i] = new Vertex(triangleP2x3[i], exp2x3, theta0);
		}
		for(int i=0;i<triangleQ.length;i++){
			triangleQ[i] = new Vertex(triangleQ2x3[i], exp2x3, theta0);
		}
		CenterP = new Vertex(centerP2x3, exp2x3, theta0);
		CenterQ = new Vertex(centerQ2x3, exp2x3, theta0);
		// Combines the two centers' polar values directly rather than their coordinates: r is
		// CenterQ's length minus CenterP's, and theta is the mean of their angles.
		double interCenterTNtmp[] = new double[3];
		interCenterTNtmp[0] = CenterQ.tn[0]-CenterP.tn[0];
		interCenterTNtmp[1] = (CenterQ.tn[1]+CenterP.tn[1])/2.0;
		interCenterTNtmp[2] = (CenterQ.tn[2]+CenterP.tn[2])/2.0;
		interCenter = new Vertex(interCenterTNtmp);
		//Hepta geometry
		double heptaCoordtmp[][] = new double[6][2];
		heptaCoordtmp[0] =  intersect(triangleP[0].coord, triangleP[1].coord, triangleQ[1].coord, triangleQ[2].coord);		
		heptaCoordtmp[1] =  intersect(triangleP[0].coord, triangleP[1].coord, triangleQ[2].coord, triangleQ[0].coord);
		heptaCoordtmp[2] =  intersect(triangleP[1].coord, triangleP[2].coord, triangleQ[2].coord, triangleQ[0].coord);
		heptaCoordtmp[3] =  intersect(triangleP[1].coord, triangleP[2].coord, triangleQ[0].coord, triangleQ[1].coord);
		heptaCoordtmp[4] =  intersect(triangleP[2].coord, triangleP[0].coord, triangleQ[0].coord, triangleQ[1].coord);
		heptaCoordtmp[5] =  intersect(triangleP[2].coord, triangleP[0].coord, triangleQ[1].coord, triangleQ[2].coord);

		Hepta = new Vertex[6];
		int heptasign = 1;

		for(int i=0;i<Hepta.length;i++){
			Hepta[i] = new Vertex(heptaCoordtmp[i], heptasign);
		}
		
		// The same conversions again, into plain arrays. They equal the Vertex values at this
		// point and keep those values after a later shift or rotate.
		obsTN = rtheta(obs2x3, exp2x3, theta0);
		trianglePTN = new double[3][2];
		for(int i=0;i<triangleP2x3.length;i++){ trianglePTN[i] = rtheta( triangleP2x3[i], exp2x3, theta0); }
		triangleQTN = new double[3][2];
		for(int i=0;i<triangleQ2x3.length;i++){ triangleQTN[i] = rtheta( triangleQ2x3[i], exp2x3, theta0); }
		centerPTN = rtheta( centerP2x3, exp2x3, theta0);
		centerQTN = rtheta( centerQ2x3, exp2x3, theta0);
		interCenterTN = new double[3];
		interCenterTN[0] = centerQTN[0]-centerPTN[0];
		interCenterTN[1] = (centerQTN[1]+centerPTN[1])/2.0;
		interCenterTN[2] = (centerQTN[2]+centerPTN[2])/2.0;
		
		obsCoord = coordinate(obsTN[0], obsTN[1]);
		trianglePCoord = new double[3][2];
		for(int i=0;i<trianglePCoord.length;i++){ trianglePCoord[i] = coordinate( trianglePTN[i][0], trianglePTN[i][1]); }
		triangleQCoord = new double[3][2];
		for(int i=0;i<triangleQCoord.length;i++){ triangleQCoord[i] = coordinate( triangleQTN[i][0], triangleQTN[i][1]); }
		centerPCoord = coordinate( centerPTN[0], centerPTN[1]);
		centerQCoord = coordinate( centerQTN[0], centerQTN[1]);
		interCenterCoord = coordinate( interCenterTN[0], interCenterTN[1]);
		//chi2
		double ttt = obsTN[1]-theta0;
		System.out.println("theta0\t"+theta0);
		System.out.println("eTheta[0]\t"+eTheta[0]);
		System.out.println("obsTN[1]\t"+ttt);
		System.out.println("obsTN[0]\t"+obsTN[0]);
		System.out.println("trTheta\t"+trTheta);
		// N/(L0*L1)*r^2. Each column's two cells deviate by +-N*dif_j against expected counts
		// N*L_i*C_j, which adds up to N*dif_j^2/(C_j*L0*L1). So this factor times the sum of
		// cos^2/Cmarg equals Pearson's sum over all six cells.
		double tmp2 = N/(Lmarg[0]*Lmarg[1])*obsTN[0]*obsTN[0];
		System.out.println("tmp2\t"+tmp2);
		double tmp3;
		tmp3 = Math.pow(Math.cos(obsTN[1]-eTheta[0]),2)/Cmarg[0]
			+Math.pow(Math.cos(obsTN[1]-eTheta[1]),2)/Cmarg[1]
			+Math.pow(Math.cos(obsTN[1]-eTheta[2]),2)/Cmarg[2]
		;
		System.out.println("tmp3\t"+tmp3);
		double cos1 = Math.cos(obsTN[1]-eTheta[0]);
		System.out.println("cos1\t"+cos1);
		double cos2 = Math.cos(obsTN[1]-eTheta[1]);
		System.out.println("cos2\t"+cos2);
		double cos3 = Math.cos(obsTN[1]-eTheta[2]);
		System.out.println("cos3\t"+cos3);
		// tmp3 above is the same bracket, so chidf2 = tmp2*tmp3.
		chidf2 = tmp2*(
			Math.pow(Math.cos(obsTN[1]-eTheta[0]),2)/Cmarg[0]
			+Math.pow(Math.cos(obsTN[1]-eTheta[1]),2)/Cmarg[1]
			+Math.pow(Math.cos(obsTN[1]-eTheta[2]),2)/Cmarg[2]
		);
		System.out.println("chidf2\t"+chidf2);

		// r*cos(theta - trTheta) = (dif0 - dif2)/sqrt(3), and dif0 - dif2 equals 2*dif0 + dif1,
		// the row-0 deviation of 2*column0 + column1. Dividing its square by (2C+C1)/3 therefore
		// gives (dif0 - dif2)^2/(2C+C1) for each outer column.
		chiallele2x2 = tmp2*(
			Math.pow(Math.cos(obsTN[1]-trTheta),2)/((2*Cmarg[0]+Cmarg[1])/3.0)
			+Math.pow(Math.cos(obsTN[1]-trTheta),2)/((2*Cmarg[2]+Cmarg[1])/3.0)
		);
		// Both terms use axis 0, so this is a 2x2 statistic for column 0 against columns 1 and 2
		// merged. The merged column deviates by -dif0, which has the same square.
		chirec =  tmp2*(
			Math.pow(Math.cos(obsTN[1]-eTheta[0]),2)/(Cmarg[0])
			+Math.pow(Math.cos(obsTN[1]-eTheta[0]),2)/(Cmarg[2]+Cmarg[1])
		);		
		// The same construction for column 2 against columns 0 and 1 merged.
		chidom =  tmp2*(
			Math.pow(Math.cos(obsTN[1]-eTheta[2]),2)/(Cmarg[2])
			+Math.pow(Math.cos(obsTN[1]-eTheta[2]),2)/(Cmarg[0]+Cmarg[1])
		);		

		// trend chi2 = two-allele chi2/(1+fst)
		trendchi = chiallele2x2/(1+fst);		
	
		// chidf2 with each column's term divided by fstabcplus1[j] and scaled by 4/3. It equals
		// chidf2 when all three margins are 1/3.
		chidf2corr = tmp2*4.0/3.0*(
			Math.pow(Math.cos(obsTN[1]-eTheta[0]),2)/(Cmarg[0]*fstabcplus1[0])
			+Math.pow(Math.cos(obsTN[1]-eTheta[1]),2)/(Cmarg[1]*fstabcplus1[1])
		        +Math.pow(Math.cos(obsTN[1]-eTheta[2]),2)/(Cmarg[2]*fstabcplus1[2])
		);
		//Hepta geometry
		heptaCoord = new double[6][2];
		heptaCoord[0] =  intersect(trianglePCoord[0], trianglePCoord[1], triangleQCoord[1], triangleQCoord[2]);		
		heptaCoord[1] =  intersect(trianglePCoord[0], trianglePCoord[1], triangleQCoord[2], triangleQCoord[0]);
		heptaCoord[2] =  intersect(trianglePCoord[1], trianglePCoord[2], triangleQCoord[2], triangleQCoord[0]);
		heptaCoord[3] =  intersect(trianglePCoord[1], trianglePCoord[2], triangleQCoord[0], triangleQCoord[1]);
		heptaCoord[4] =  intersect(trianglePCoord[2], trianglePCoord[0], triangleQCoord[0], triangleQCoord[1]);
		heptaCoord[5] =  intersect(trianglePCoord[2], trianglePCoord[0], triangleQCoord[1], triangleQCoord[2]);
		heptaTN = new double[heptaCoord.length][2];
		for(int i=0;i<heptaTN.length;i++){ heptaTN[i] = coord2rtheta(heptaCoord[i]); }
		// Twelve flags: 0-2 for P0-P2, 3-5 for Q0-Q2 and 6-11 for Hepta 0-5.
		boolean[] judgeVertex = judgeVertex(trianglePCoord, triangleQCoord, heptaCoord);
		
		numVertex =0;
		for(int i=0; i<judgeVertex.length; i++){
			if(judgeVertex[i]) numVertex++;
			System.out.println("judgeVertex\t"+i+"\t"+judgeVertex[i]);
		}
		// set
		SpaceVertex = new Vertex[numVertex];
		int counter = 0;
		for(int i=0; i<judgeVertex.length; i++){
			if(judgeVertex[i]){
				if(i==0){
					SpaceVertex[counter] = triangleP[0];
				}else if(i==1){
					SpaceVertex[counter] = triangleP[1];			
				}else if(i==2){
					SpaceVertex[counter] = triangleP[2];			
				}else if(i==3){
					SpaceVertex[counter] = triangleQ[0];			
				}else if(i==4){
					SpaceVertex[counter] = triangleQ[1];			
				}else if(i==5){
					SpaceVertex[counter] = triangleQ[2];			
				}else if(i==6){
					SpaceVertex[counter] = Hepta[0];			
				}else if(i==7){
					SpaceVertex[counter] = Hepta[1];			
				}else if(i==8){
					SpaceVertex[counter] = Hepta[2];			
				}else if(i==9){
					SpaceVertex[counter] = Hepta[3];			
				}else if(i==10){
					SpaceVertex[counter] = Hepta[4];			
				}else if(i==11){
					SpaceVertex[counter] = Hepta[5];			
				}
				counter++;
			}
		}
		// Orders the points by polar angle around the current origin so that Angle and Area walk
		// the polygon edge by edge. area and angles are fixed here and do not follow later moves.
		SortedSpaceVertex = SortViaCoord(SpaceVertex);
		System.out.println("%%%%%%%%%%%%%%%");
		for(int i=0;i<SpaceVertex.length;i++){
			String spacevertexst = SpaceVertex[i].string("\t","\t");
			System.out.println(spacevertexst);
		}
		System.out.println("%%%%%%%%%%%%%%%");
		System.out.println("Sorted%%%%%%%%%%%%%%%");
		angles = Angle(SortedSpaceVertex);
		for(int i=0;i<SortedSpaceVertex.length;i++){
			String spacevertexst = SortedSpaceVertex[i].string("\t","\t");
			System.out.println(spacevertexst);
			System.out.println(angles[i]);
		}
		System.out.println("%%%%%%%%%%%%%%%");
		area = Area(SortedSpaceVertex);
		System.out.println("Area=\t"+area);
		// vertex for each subspace
		SpaceVertexP = new boolean[3];
		SpaceVertexQ = new boolean[3];	
		SpaceVertexHepta = new boolean[6];
		SpaceVertexP[0] = judgeVertex[0];
		SpaceVertexP[1] = judgeVertex[1];
		SpaceVertexP[2] = judgeVertex[2];
		SpaceVertexQ[0] = judgeVertex[3];
		SpaceVertexQ[1] = judgeVertex[4];
		SpaceVertexQ[2] = judgeVertex[5];
		SpaceVertexHepta[0] = judgeVertex[6];
		SpaceVertexHepta[1] = judgeVertex[7];
		SpaceVertexHepta[2] = judgeVertex[8];
		SpaceVertexHepta[3] = judgeVertex[9];
		SpaceVertexHepta[4] = judgeVertex[10];
		SpaceVertexHepta[5] = judgeVertex[11];
	}
	public double[] Angle(Vertex[] v){
		double ret[] = new double[v.length];
		for(int i=0;i<v.length;i++){
			int first = i;			
			int second = i+1;
			if(second >= v.length){
				second = 0;
			}
			// Cosine of the angle, seen from the origin, between this vertex and the next,
			// wrapping from the last vertex to the first; ret stores the angle as a fraction of
			// PI. |tn[0]| is the vector length (tn[0] may be negative); rounding above 1 is clamped as in
			// Area. A zero-length vertex divides by zero.
			double tmp = (v[first].coord[0]*v[second].coord[0]+v[first].coord[1]*v[second].coord[1])/Math.abs(v[first].tn[0]*v[second].tn[0]);
			if(tmp> 1.0){tmp =1.0;}
			ret[i] = Math.acos(	tmp)/Math.PI;
		}
		return ret;
	}
	/**
	 * For each consecutive pair, wrapping from last to first, it adds the area of the triangle
	 * they form with the origin: |r1*r2*sin|/2, with sin taken from sqrt(1 - cos^2). For (1,0),
	 * (0,1), (-1,0), (0,-1) each pair adds 0.5, for a total of 2. A negative r flips the sign of
	 * tmp but not the sine, and a cosine below -1 from rounding skips that pair.
	 */
	public double Area(Vertex[] v){
		double ret= 0;
		
		for(int i=0;i<v.length;i++){
			int first = i;			
			int second = i+1;
			if(second >= v.length){
				second = 0;
			}
			double tmp = (v[first].coord[0]*v[second].coord[0]+v[first].coord[1]*v[second].coord[1])/(v[first].tn[0]*v[second].tn[0]);
			System.out.println("tmp=\t"+tmp);
			if(tmp> 1.0){tmp =1.0;}
			if((1-tmp*tmp)<0){
			}else{
				ret+= Math.abs(Math.sqrt(1-tmp*tmp)*v[first].tn[0]*v[second].tn[0])/2.0;
			}
		}
		return ret;
	}
	/**
	 * Places each vertex at slot order[i], so bublSortRetInt must return each element's rank as a
	 * permutation of 0..n-1. tn[1] keeps whatever range its constructor gave it.
	 */
	public Vertex[] SortViaTheta(Vertex[] v){
		Vertex[] ret = new Vertex[v.length];
		double[] theta = new double[ret.length];
		
		for(int i=0;i<v.length;i++){
			theta[i] = v[i].tn[1];
		}
		int[] order = MiscUtilY.bublSortRetInt(theta);
		for(int i=0;i<order.length;i++){
			ret[order[i]] = v[i];
		}
		return ret;
	}

	/**
	 * Builds a full angle in [0, 2PI) from the quadrant and atan of |y/x|; for example, (-1,-1) is
	 * quadrant 2, giving PI + PI/4 = 5PI/4. The vertices are then placed by rank as in
	 * SortViaTheta.
	 */
	public Vertex[] SortViaCoord(Vertex[] v){
		Vertex[] ret = new Vertex[v.length];
		double[] theta = new double[ret.length];
		int quadrant=0;
		for(int i=0;i<v.length;i++){
			if( (v[i].coord[0] >= 0) && (v[i].coord[1] >= 0) ){
				quadrant = 0;
			}else if( (v[i].coord[0] < 0) && (v[i].coord[1] >= 0) ){
				quadrant = 1;				
			}else if( (v[i].coord[0] < 0) && (v[i].coord[1] < 0 ) ){
				quadrant = 2;				
			}else if( (v[i].coord[0] >= 0) && (v[i].coord[1] < 0 ) ){
				quadrant = 3;				
			}
			// x = 0 avoids dividing by zero: the angle is PI/2 at or above the axis (including the
			// origin) and 3PI/2 below it.
			if(v[i].coord[0] == 0){
				theta[i] = Math.PI/2;
				if(v[i].coord[1] < 0){
					theta[i] = 3*Math.PI/2;
				}
			}else{

				//{0-PI/2}
				theta[i] = Math.atan(Math.abs(v[i].coord[1]/v[i].coord[0]));
				if(quadrant == 1){
					theta[i] = Math.PI - theta[i];				
				}else if(quadrant == 2){
					theta[i] = Math.PI + theta[i];
				}else if(quadrant == 3){
					theta[i] = 2*Math.PI - theta[i];
				}
			}
		}
		int[] order = MiscUtilY.bublSortRetInt(theta);
		for(int i=0;i<order.length;i++){
			ret[order[i]] = v[i];
			System.out.println("order\t"+order[i]+"\t"+v[i].coord[0]+"\t"+v[i].coord[1]);
		}
		return ret;
	}

	/**
	 * Every edge line of either triangle carries its two corners and two Hepta points. A point
	 * survives only if TwoCenters never marks it as an extreme on any line it lies on, so each
	 * edge keeps only its two middle points.
	 */
	public boolean[] judgeVertex(double[][] pcoord, double[][] qcoord, double[][] heptacoord){
		boolean[] ret = new boolean[12];	
		for(int i=0;i<ret.length;i++){ ret[i] = true; }
		// P0<>P1
		boolean[] center = TwoCenters(pcoord[0], pcoord[1], heptacoord[0], heptacoord[1]);
		if(center[0] == false) ret[0] = false;
		if(center[1] == false) ret[1] = false;
		if(center[2] == false) ret[6] = false; 
		if(center[3] == false) ret[7] = false;
		// P1<>P2
		center = TwoCenters(pcoord[1], pcoord[2], heptacoord[2], heptacoord[3]);
		if(center[0] == false) ret[1] = false;
		if(center[1] == false) ret[2] = false;
		if(center[2] == false) ret[8] = false;
		if(center[3] == false) ret[9] = false;
		// P2<>P0
		center = TwoCenters(pcoord[2], pcoord[0], heptacoord[4], heptacoord[5]);
		if(center[0] == false) ret[2] = false;
		if(center[1] == false) ret[0] = false;
		if(center[2] == false) ret[10] = false;
		if(center[3] == false) ret[11] = false;
		// Q0<>Q1
		center = TwoCenters(qcoord[0], qcoord[1], heptacoord[3], heptacoord[4]);
		if(center[0] == false) ret[3] = false;
		if(center[1] == false) ret[4] = false;
		if(center[2] == false) ret[9] = false ;
		if(center[3] == false) ret[10] = false;
		// Q1<>Q2
		center = TwoCenters(qcoord[1], qcoord[2], heptacoord[5], heptacoord[0]);
		if(center[0] == false) ret[4] = false;
		if(center[1] == false) ret[5] = false;
		if(center[2] == false) ret[11] = false ;
		if(center[3] == false) ret[6] = false;
		// Q2<>Q0
		center = TwoCenters(qcoord[2], qcoord[0], heptacoord[1], heptacoord[2]);
		if(center[0] == false) ret[5] = false;
		if(center[1] == false) ret[3] = false;
		if(center[2] == false) ret[7] = false ;
		if(center[3] == false) ret[8] = false;

		return ret;
	}
	// marks the points with the largest and smallest x as not central
	public boolean[] TwoCenters(double[] c1, double[] c2, double[] c3, double[] c4){
		boolean ret[] = {true, true, true, true};
		int maxint=0, minint=0;
		double max=c1[0], min=c1[0];
		if(max<c2[0]){
			maxint = 1;
			max = c2[0];
		}else if( min > c2[0]){
			minint = 1;
			min = c2[0];
		}
		if(max<c3[0]){
			maxint = 2;
			max = c3[0];
		}else if(min>c3[0]){
			minint = 2;
			min = c3[0];
		}
		if(max<c4[0]){
			maxint = 3;
			max = c4[0];
		}else if(min>c4[0]){
			minint = 3;
			min = c4[0];
		}
		ret[maxint] = false;
		ret[minint] = false;
		
		return ret;
	}
	/**
	 * Calls PrRatioChiPrExPrPerR for each R in turn, which builds a new object and prints its
	 * output for every entry.
	 */
	public static double[] PrRatioChiPrExPrPerRs(double[][] d, int df, double[] Rs){
		double[] ret = new double[Rs.length];
		for(int i=0;i<ret.length;i++){
			ret[i] = PrRatioChiPrExPrPerR(d, df, Rs[i]);
		}
			return ret;
	}
	// {all values, {value at R=1, min, max}}
	public static double[][] PrRatioChiPrExPrPerRsMinMax(double[][] d, int df, double[] Rs){
		double[][] ret = new double[2][0];
		ret[0] = new double[Rs.length];
		ret[1] = new double[3];
		
		for(int i=0;i<ret[0].length;i++){
			ret[0][i] = PrRatioChiPrExPrPerR(d, df, Rs[i]);
			if(i==0){
				ret[1][1] = ret[0][i];
				ret[1][2] = ret[0][i];
			}else{
				if(ret[1][1] > ret[0][i]){
					ret[1][1] = ret[0][i];
				}
				if(ret[1][2] < ret[0][i]){
					ret[1][2] = ret[0][i];
				}
			}
		}
		ret[1][0] = PrRatioChiPrExPrPerR(d, df, 1);
		return ret;
	}
	// ratio for the table whose deviation from expectation is scaled by R
	public static double PrRatioChiPrExPrPerR(double[][] d, int df, double R){
		double ret = 0;
		CrossTriangleX ct = new CrossTriangleX(d);
		double tmpd[][] = new double[2][3];

		if(ct.obsTN[0] != 0){
			for(int i=0;i<tmpd.length;i++){
				for(int j=0;j<tmpd[i].length;j++){
					tmpd[i][j] = ct.N*(ct.exp2x3[i][j]+R*(ct.obs2x3[i][j]-ct.exp2x3[i][j]));
				}
			}
		}else{
			tmpd = d;
		}
		for(int i=0;i<tmpd.length;i++){
			for(int j=0;j<tmpd[i].length;j++){
				System.out.print("tmpd\t"+tmpd[i][j]+"\t");
			}
		}
		System.out.println();
		ret = PrRatioChiPrExPr(tmpd,df);
		return ret;
	}
	/**
	 * Only df 1 and 2 are handled; any other df, or a chi of 0, returns 1.0. The margins and total
	 * are recomputed from d here.
	 */
	public static double PrRatioChiPrExPr(double[][] d, int df){
		double ret=1.0;
		double chi = Chi.chi(d);
		System.out.println("chi\t"+chi);
		double chiPr =0.0, expr=0.0, chiPr0=0.0, exPr0=0.0;
		double lmarg[] = new double[d.length];
		double cmarg[] = new double[d[0].length];
		double sum=0.0;
		for(int i=0; i<d.length; i++){
			for(int j=0;j<d[i].length; j++){
				lmarg[i]+=d[i][j];
				cmarg[j]+=d[i][j];
			}
		}
		for(int i=0;i<lmarg.length;i++){
			sum += lmarg[i];
		}
		if(df==1){
			if(chi==0){
				ret = 1.0;
			}else{
				// The chi-square density with one degree of freedom, (2*PI*x)^(-1/2)*e^(-x/2).
				chiPr = Math.pow(2*Math.PI*chi, -0.5)*Math.exp(-chi*0.5);
				expr = Fisher.lnprViaGamma(d);		
				// The expression is evaluated left to right, so the factor is
				// sqrt(L0*L1*C0*C1/(sum^3*chi)). Only the first two columns are read, so this
				// assumes a 2x2 table.
				double exprCorr = expr*(Math.sqrt( sum*lmarg[0]/sum*lmarg[1]/sum*cmarg[0]/sum*cmarg[1]/sum/(chi) ));
				ret = exprCorr/chiPr;
			}
		}else if(df==2){
			if(chi!=0){
				System.out.println("chi22\t"+chi);
				// The chi-square density with two degrees of freedom, e^(-x/2)/2, whose value at 0
				// is the 1/2 used as chiPr0 below.
				chiPr = 1.0/2.0*Math.exp(-chi*0.5);
				expr = Fisher.lnprViaGamma(d);		
				System.out.println("expr\t"+expr);
				System.out.println("chiPr\t"+chiPr);
				double[][] exptable = new double[2][3]; 
				for(int i=0;i<exptable.length;i++){
					for(int j=0;j<exptable[i].length;j++){
						exptable[i][j] = lmarg[i]*cmarg[j]/sum;
					}
				}		
				chiPr0 = 1.0/2.0;
				exPr0 = Fisher.lnprViaGamma(exptable);
	                        // Compares the observed table's ratio with the same ratio at the
	                        // expected table, where chi is 0. The expected table is built as 2x3.
	                        ret = (expr/chiPr)/(exPr0/chiPr0);
			}else{
				ret = 1.0;
			}
		}
		System.out.println("ret="+ret);
		return ret;		
	}
	/**
	 * df comes from the table shape, and the result is 1.0 when chi is 0. Results are printed on
	 * one line with no newline.
	 */
	public static double PrRatioChiPrExPrAllDF(double[][] d){
		int df = (d.length-1)*(d[0].length-1);
		double ret=1.0;
		double chi = Chi.chi(d);
		if(chi!=0){
			double chiPr =0.0, expr=0.0, chiPr0=0.0, exPr0=0.0;
			double lmarg[] = new double[d.length];
			double cmarg[] = new double[d[0].length];
			double sum=0.0;
			for(int i=0; i<d.length; i++){
				for(int j=0;j<d[i].length; j++){
					lmarg[i]+=d[i][j];
					cmarg[j]+=d[i][j];
				}
			}
			for(int i=0;i<lmarg.length;i++){
				sum += lmarg[i];
			}
			//max column
			int maxcolumn = 0;
			double maxcolval = cmarg[0];
			int maxline = 0;
			double maxlinval = lmarg[0];
			for(int i=1;i<cmarg.length;i++){
				if(cmarg[i]>maxcolval){
					maxcolumn = i;
					maxcolval = cmarg[i];
				}
			}
			for(int i=1;i<lmarg.length;i++){
				if(lmarg[i]>maxlinval){
					maxline = i;
					maxlinval = lmarg[i];
				}
			}
			double[][] expTable = new double[d.length][d[0].length];
			for(int i=0;i<expTable.length;i++){
				for(int j=0;j<expTable[i].length;j++){
					expTable[i][j] = lmarg[i]*cmarg[j]/sum;
				}
			}

			double chiExp = Chi.chi(expTable);
			System.out.print("chi\t"+chi+"\t");
			System.out.print("chiExp\t"+chiExp+"\t");

			double dfx = df/2.0-1.0;
			// Ratio of the e^(-x/2) factors at chi and chiExp.
			double chiPratio =  Math.exp(-(chi-chiExp)/2.0);
			System.out.print("chiP/chiExpP\t"+chiPratio+"\t");

			expr = Fisher.lnprViaGamma(d);		
			exPr0 = Fisher.lnprViaGamma(expTable);
			double exPratio = expr/exPr0;
			System.out.print("expr/exPr0\t"+exPratio+"\t");
			
			ret = exPratio/chiPratio;
			for(int i=0;i<expTable.length;i++){
				for(int j=0;j<expTable[i].length;j++){
					System.out.print(expTable[i][j]+	"\t");
				}
				System.out.print("\t");
			}
		}
		System.out.print("ret=\t"+ret);

		return ret;		
	}

	/**
	 * The chi-square density computed in logs: exp(-(df/2)*ln2 - lnGamma(df/2) + (df/2 -
	 * 1)*ln(chi) - chi/2). A chi of 0 gives infinity for df 1, NaN for df 2 (0 times -infinity)
	 * and 0 for larger df.
	 */
	public static double chiprob(double chi, int df){
		double ret=0.0;
		ret -= df/2.0*Math.log(2);
		ret -= Gamma.logGamma(df/2.0);
		ret += (df/2.0-1.0)*Math.log(chi);
		ret -= chi/2.0;
		ret = Math.exp(ret);
		return ret;
	}
	/**
	 * Moves obs, exp, both triangles, both centers and Hepta. interCenter and every double array
	 * stay where the constructor put them.
	 */
	public void shift(double x, double y){
		obs.shift(x,y);	
		exp.shift(x,y);
		for(int i=0;i<triangleP.length;i++){
			triangleP[i].shift(x,y);
		}
		for(int i=0;i<triangleQ.length;i++){
			triangleQ[i].shift(x,y);
		}
		CenterP.shift(x,y);
		CenterQ.shift(x,y);
		for(int i=0;i<Hepta.length;i++){
			Hepta[i].shift(x,y);
		}
	}
	/**
	 * Turns the same set of Vertex objects as shift; each keeps r and adds x to its angle.
	 */
	public void rotate(double x){
		obs.rotate(x);
		exp.rotate(x);
		for(int i=0;i<triangleP.length;i++){
			triangleP[i].rotate(x);
		}
		for(int i=0;i<triangleQ.length;i++){
			triangleQ[i].rotate(x);
		}
		CenterP.rotate(x);
		CenterQ.rotate(x);
		for(int i=0;i<Hepta.length;i++){
			Hepta[i].rotate(x);
		}
	}
	// intersection of line d1-d2 with line d3-d4
	public static double[] intersect(double[] d1, double[] d2, double[] d3, double[] d4){
		double ret[] = new double[2];
		double t = ((d3[0]-d4[0])*(d2[1]-d4[1])-(d2[0]-d4[0])*(d3[1]-d4[1]))/((d1[0]-d2[0])*(d3[1]-d4[1])-(d3[0]-d4[0])*(d1[1]-d2[1]));
		ret[0] = (d1[0]-d2[0])*t+d2[0];
		ret[1] = (d1[1]-d2[1])*t+d2[1];
		return ret;
	}
	/**
	 * r is never negative and theta stays within [-PI/2, PI/2], so a point with x < 0 gets the
	 * angle of the opposite direction. x = 0 gives +-PI/2, and the origin gives NaN for theta.
	 */
	public static double[] coord2rtheta(double[] coord){
		double ret[]= {0.0, 0.0, 0.0};
		ret[0] = Math.sqrt(coord[0]*coord[0]+coord[1]*coord[1]);
		ret[1] = Math.atan(coord[1]/coord[0]);
		ret[1] = ret[1] - (int)(ret[1]/Math.PI)*Math.PI;
		ret[2] = ret[1]/Math.PI;
		return ret;
	}
	/**
	 * Inverse of the polar map: row 0 is the expectation plus r*cos(theta - eTheta[j]) in each
	 * column, and row 1 keeps the column margins Cmarg. The result is scaled back to counts by N.
	 */
	public double[][] rtheta2twobythree(double[] rtheta){
		double[][] twobythree = new double[2][3];
		twobythree[0][0] =  exp2x3[0][0]+rtheta[0]*Math.cos(rtheta[1]-theta0);
		twobythree[0][1] =  exp2x3[0][1]+rtheta[0]*Math.cos(rtheta[1]-theta0-Math.PI*2.0/3.0);
		twobythree[0][2] =  exp2x3[0][2]+rtheta[0]*Math.cos(rtheta[1]-theta0-Math.PI*4.0/3.0);
		twobythree[1][0] = Cmarg[0]-twobythree[0][0];
		twobythree[1][1] = Cmarg[1]-twobythree[0][1];
		twobythree[1][2] = Cmarg[2]-twobythree[0][2];
		for(int i=0;i<twobythree.length;i++){
			for(int j=0;j<twobythree[i].length;j++){
				twobythree[i][j] *=N;
			}
		}
		return twobythree;
	}
	/**
	 * Uses only row 0. Since row 0's deviations sum to zero, the third deviation is fixed by the
	 * first two. It solves dif1 = r*cos(phi) and dif2 = r*cos(phi - 2PI/3) for phi = theta -
	 * theta0.
	 */
	public static double[] rtheta(double[][] d, double[][] exp, double theta0){
		double ret[]= {0.0, 0.0, 0.0};
		double dif1;
		double dif2;
		double dif3;
		
		dif1 = d[0][0]-exp[0][0];
		dif2 = d[0][1]-exp[0][1];	
		dif3 = d[0][2]-exp[0][2];
		if(dif1!=0){
			// Dividing the second equation by the first gives dif2/dif1 = -1/2 +
			// (sqrt(3)/2)*tan(phi), hence this atan. Then r = dif1/cos(phi) takes dif1's sign
			// because cos(phi) > 0.
			ret[1] = Math.atan(2.0/Math.sqrt(3.0)*(dif2/dif1+0.5))-0;
			double tmp = Math.cos(ret[1]);
			ret[0] = dif1/tmp;
			ret[1] += theta0;
			ret[2] = ret[1]/Math.PI;
		}else if(dif2 == 0){
			ret[0]=0.0;
			ret[1]=0.0;
		}else{
			ret[1] = Math.PI/2.0;
			double tmp = Math.cos(ret[1]);
			ret[0] = dif2*2/Math.sqrt(3);
			ret[1] += theta0;
			ret[2] = ret[1]/Math.PI;
		}
		return ret;
	}
	public static double[] coordinate(double norm, double theta){
		double[] ret = {
			norm*Math.cos(theta), 
			norm*Math.sin(theta)
		};
		return ret;
	}
	/**
	 * Same result as coordinate, with the two arguments in reverse order.
	 */
	public static double[] vector(double theta, double norm){
		double[] ret = {
			norm*Math.cos(theta), 
			norm*Math.sin(theta)
		};
		return ret;
	}

	/**
	 * Corner tables that hold all of N in a single row-0 cell; unlike triangleP, they do not keep
	 * column margins.
	 */
	public static double[][][] maxtriangleP(double N){
		double[][][] ret = new double[3][2][3];
		ret[0][0][0] =  N;
		ret[1][0][1] =  N;
		ret[2][0][2] =  N;
		return ret;
	}
	public static double[][][] maxtriangleQ(double N){
		double[][][] ret = new double[3][2][3];
		ret[0][1][0] =  N;
		ret[1][1][1] =  N;
		ret[2][1][2] =  N;
		return ret;
	}
	/**
	 * Row 1 is Cmarg minus row 0, so each corner keeps the column margins. When lmarg exceeds a
	 * column margin the row-1 cell goes negative; for example, lmarg 0.5 with Cmarg[0] 0.25 gives
	 * -0.25.
	 */
	public static double[][][] triangleP(double lmarg, double[] Cmarg){
		double[][][] triangleP2x3 = new double[3][2][3];
		triangleP2x3[0][0][0] = lmarg;
		triangleP2x3[0][0][1] = 0;
		triangleP2x3[0][0][2] = 0;
		triangleP2x3[0][1][0] = Cmarg[0]-triangleP2x3[0][0][0]; 
		triangleP2x3[0][1][1] = Cmarg[1]-triangleP2x3[0][0][1]; 
		triangleP2x3[0][1][2] = Cmarg[2]-triangleP2x3[0][0][2]; 
		triangleP2x3[1][0][0] = 0; 
		triangleP2x3[1][0][1] = lmarg; 
		triangleP2x3[1][0][2] = 0;
		triangleP2x3[1][1][0] = Cmarg[0]-triangleP2x3[1][0][0]; 
		triangleP2x3[1][1][1] = Cmarg[1]-triangleP2x3[1][0][1]; 
		triangleP2x3[1][1][2] = Cmarg[2]-triangleP2x3[1][0][2]; 
		triangleP2x3[2][0][0] = 0;
		triangleP2x3[2][0][1] = 0;
		triangleP2x3[2][0][2] = lmarg;
		triangleP2x3[2][1][0] = Cmarg[0]-triangleP2x3[2][0][0]; 
		triangleP2x3[2][1][1] = Cmarg[1]-triangleP2x3[2][0][1]; 
		triangleP2x3[2][1][2] = Cmarg[2]-triangleP2x3[2][0][2]; 
		return triangleP2x3;
	}
	/**
	 * Mirror of triangleP: row 1 holds lmarg in one column and row 0 takes the rest of each column
	 * margin.
	 */
	public static double[][][] triangleQ(double lmarg, double[] Cmarg){
		double[][][] triangleP2x3 = new double[3][2][3];
		triangleP2x3[0][1][0] = lmarg;
		triangleP2x3[0][1][1] = 0;
		triangleP2x3[0][1][2] = 0;
		triangleP2x3[0][0][0] = Cmarg[0]-triangleP2x3[0][1][0]; 
		triangleP2x3[0][0][1] = Cmarg[1]-triangleP2x3[0][1][1]; 
		triangleP2x3[0][0][2] = Cmarg[2]-triangleP2x3[0][1][2]; 
		triangleP2x3[1][1][0] = 0; 
		triangleP2x3[1][1][1] = lmarg; 
		triangleP2x3[1][1][2] = 0;
		triangleP2x3[1][0][0] = Cmarg[0]-triangleP2x3[1][1][0]; 
		triangleP2x3[1][0][1] = Cmarg[1]-triangleP2x3[1][1][1]; 
		triangleP2x3[1][0][2] = Cmarg[2]-triangleP2x3[1][1][2]; 
		triangleP2x3[2][1][0] = 0;
		triangleP2x3[2][1][1] = 0;
		triangleP2x3[2][1][2] = lmarg;
		triangleP2x3[2][0][0] = Cmarg[0]-triangleP2x3[2][1][0]; 
		triangleP2x3[2][0][1] = Cmarg[1]-triangleP2x3[2][1][1]; 
		triangleP2x3[2][0][2] = Cmarg[2]-triangleP2x3[2][1][2]; 
		return triangleP2x3;
	}
	//print
	public void Print2FileSVG()throws IOException {
		BufferedWriter bw[] = new BufferedWriter[1];
		String tmp = "";

		tmp += "af-"+af;
		tmp += "-p-"+Lmarg[0];
		tmp += "-fst-"+fst;
		tmp +=".svg";
		bw[0] = new BufferedWriter(new FileWriter(tmp));
		try{
			String st = StringSVG();
			bw[0].write(st);
			bw[0].close();
		}catch(Exception e){
			System.out.println(e);
		}finally{
			bw[0].close();
		}
	}
	/**
	 * Reserves five columns for each of six vertices, matching the padding in StringInfo.
	 */
	public String StringInfoLabel(String sep1, String sep2){
		String ret = StringKHLabel(sep1, sep2);
		ret += "area"+sep1;	
		ret += "numVertex"+sep1;
		// {r, theta, x, y, angle}
		for(int i=0;i<6;i++){
			ret += "Vertex"+i+" r"+sep1+"theta"+sep1+"coordx"+sep1+"coordy"+sep1+"angle"+sep1;
		}
		return ret;
	}
	/**
	 * Vertex coordinates come from the shared Vertex objects and so reflect any shift, while area
	 * and angles keep their constructor-time values. Missing vertices up to six are padded with
	 * empty fields; with more than six there is no padding.
	 */
	public String StringInfo(String sep1, String sep2){
		String ret = StringKHValue(sep1, sep2);
		ret += area+sep1;	
		ret += numVertex+sep1;
		for(int i=0;i<SortedSpaceVertex.length;i++){
			ret += SortedSpaceVertex[i].tn[0]+sep1;
			ret += SortedSpaceVertex[i].tn[1]+sep1;
			ret += SortedSpaceVertex[i].coord[0]+sep1;
			ret += SortedSpaceVertex[i].coord[1]+sep1;
			ret += angles[i]+sep1;
		}
		for(int i=0;i<6-SortedSpaceVertex.length;i++){
			ret += sep1+sep1+sep1+sep1+sep1;
		}
			
		return ret;
	}
	/**
	 * An SVG circle fragment with no header, for embedding in another document.
	 */
	public String StringExp(){
		String expst = "<circle cx=\"";
		expst += exp.coord[0] + "\" ";
		expst += "cy=\" "+ exp.coord[1] + "\" r=\"0.005\" fill=\"black\"/>\n";
		return expst;
	}
	public String StringTrianglePQOnly(){
		String ret= "";
		String polygon1 = "<polygon points=";
		String polygon2 = " stroke-width=\"0.01\" stroke=\"black\" opacity=\"0.1\"/>";
		String trianglePst ="\"";
		for(int i=0;i<triangleP.length;i++){
			trianglePst +=triangleP[i].coord[0]+","+triangleP[i].coord[1]+" ";
		}trianglePst += "\"\n";
		String triangleQst = "\"";
		for(int i=0;i<triangleQ.length;i++){
			triangleQst +=triangleQ[i].coord[0]+","+triangleQ[i].coord[1]+" ";
		}triangleQst += "\"\n";
		
		ret += polygon1+trianglePst+polygon2;
		ret += polygon1+triangleQst+polygon2;
		return ret;
	}
	/**
	 * SVG's y axis points down, so the drawing is mirrored top to bottom relative to the x,y used
	 * here. The 3x3 view box centered on 0 shows points within 1.5 of the origin.
	 */
	public String StringSVG(){
		double width = 500.0;
		double height=500.0;
		double viewbox[]={-1.5,-1.5,3.0,3.0};
		String ret="";
		String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
		header += "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
		header += "<svg width=\""+width+"\" height=\""+height+"\" viewBox=\""+viewbox[0]+" "+viewbox[1]+" "+viewbox[2]+" "+viewbox[3]+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
		String footer="</svg>\n";

		// triangle P
		String polygon1 = "<polygon points=";
		String polygon2 = " stroke-width=\"0.01\" stroke=\"black\" opacity=\"0.25\"/>";
		String trianglePst ="\"";
		for(int i=0;i<triangleP.length;i++){
			trianglePst +=triangleP[i].coord[0]+","+triangleP[i].coord[1]+" ";
		}trianglePst += "\"\n";
		// triangle Q
		String triangleQst = "\"";
		for(int i=0;i<triangleQ.length;i++){
			triangleQst +=triangleQ[i].coord[0]+","+triangleQ[i].coord[1]+" ";
		}triangleQst += "\"\n";
		// header to triangle
		ret += header;
		ret += polygon1+trianglePst+polygon2;
		ret += polygon1+triangleQst+polygon2;

		//hepta points
		String heptast ="\"";
		for(int i=0; i<Hepta.length;i++){
			ret += "<circle cx=\"";
			ret += Hepta[i].coord[0] + "\" ";
			ret += "cy=\" "+ Hepta[i].coord[1] + "\" r=\"0.01\" fill=\"blue\"/>\n";
		}
		
		// observation
		String obsst = "<circle cx=\"";
		obsst += obs.coord[0] + "\" ";
		obsst += "cy=\" "+ obs.coord[1] + "\" r=\"0.01\" fill=\"red\"/>\n";
		// expectation
		String expst = "<circle cx=\"";
		expst += exp.coord[0] + "\" ";
		expst += "cy=\" "+ exp.coord[1] + "\" r=\"0.01\" fill=\"orange\"/>\n";
		ret += obsst+expst;
		ret += footer;

		return ret;
	}
	public void Print(String sep1, String sep2){
		String st = String(sep1,sep2);
		System.out.println(st);
	}
	public void Print2(String sep1, String sep2, String sep3){
		String st = String2(sep1,sep2,sep3);
		System.out.println(st);
	}
	//{2x3,exp,hepta}
	public String String2(String sep1, String sep2, String sep3){
		String ret="";
		ret += "obs" + sep2;
		ret += obs.string(sep1, sep2);
		ret += sep3;
		ret += "exp" + sep2;
		ret += exp.string(sep1, sep2);
		ret += sep3;

		for(int i=0;i<triangleP.length;i++){
			ret += "triangleP"+i+sep2;
			ret +=triangleP[i].string(sep1, sep2);
			ret += sep3;
		}
		for(int i=0;i<triangleQ.length;i++){
			ret += "triangleQ"+i+sep2;
			ret +=triangleQ[i].string(sep1, sep2);
			ret += sep3;
		}
		ret += "CenterP"+sep2;
		ret +=CenterP.string(sep1, sep2);
		ret += sep3;
		ret += "CenterQ"+sep2;
		ret +=CenterQ.string(sep1, sep2);
		ret += sep3;

		for(int i=0;i<Hepta.length;i++){
			ret += "Hepta"+i+sep2;
			ret +=Hepta[i].string(sep1, sep2);
			ret += sep3;
		}
		return ret;
	}

	public void Print3Short(String sep1, String sep2){
		String st = String3Short(sep1,sep2);
		System.out.println(st);
	}
	//{obs}
	public String StringObs(String sep1, String sep2){
		String ret="";
		ret += "obs2x3"+sep2;
		for(int i=0;i<obs2x3.length;i++){
			for(int j=0;j<obs2x3[i].length;j++){
				ret += obs2x3[i][j]+sep1;
			}
		}ret += sep2;
		ret += "obs"+sep1+obsTN[0]+sep1+obsTN[1]+sep1+obsTN[2]+sep1+obsCoord[0]+sep1+obsCoord[1]+sep2;
		return ret;
	}

	/**
	 * Same fields in the same order as StringKHValue.
	 */
	public String StringKHLabel(String sep1, String sep2){
		String ret="";
		ret += "N"+sep1;
		for(int i=0;i<Lmarg.length;i++){
			ret += "Lmarg"+i+sep1;
		}
		for(int i=0;i<Cmarg.length;i++){
			ret += "Cmarg"+i+sep1;
		}
		ret += "allele_frequency"+sep1;
		ret += "fst"+sep1;
		for(int i=0;i<triangleP2x3.length;i++){
			for(int j=0;j<triangleP2x3[i].length;j++){
				for(int k=0;k<triangleP2x3[i][j].length;k++){
					ret += "PV"+i+"-"+j+"-"+k+sep1;
				}
			}
		}
		for(int i=0;i<triangleQ2x3.length;i++){
			for(int j=0;j<triangleQ2x3[i].length;j++){
				for(int k=0;k<triangleQ2x3[i][j].length;k++){
					ret += "QV"+i+"-"+j+"-"+k+sep1;
				}
			}
		}
		ret += "obsN"+sep1+"obsT"+sep1+"obsOther"+sep1+"obsX"+sep1+"obsY"+sep2;
		ret += "expN"+sep1+"expT"+sep1+"expOther"+sep1+"expX"+sep1+"expY"+sep2;
		for(int i=0;i<trianglePTN.length;i++){
			ret += "triangleP"+i+"N"+sep1+"T"+sep1+"Other"+sep1+"X"+sep1+"Y"+sep2;
		}
		for(int i=0;i<triangleQTN.length;i++){
			ret += "triangleQ"+i+"N"+sep1+"T"+sep1+"Other"+sep1+"X"+sep1+"Y"+sep2;
		}
		ret += "CenterPN"+sep1+"T"+sep1+"Other"+sep1+"X"+sep1+"Y"+sep2;
		ret += "CenterQN"+sep1+"T"+sep1+"Other"+sep1+"X"+sep1+"Y"+sep2;
		ret += "interCenterVectorN"+sep1+"T"+sep1+"Other"+sep1+"X"+sep1+"Y"+sep2;
		ret += "intercenterXfromAF"+sep1;
		ret += "intercenterYfromFst"+sep1;
		for(int i=0;i<heptaCoord.length;i++){
			ret += "hepta"+i+"N"+sep1+"T"+sep1+"Other"+sep1+"X"+sep1+"Y"+sep2;
		}
		return ret;
	}

	public String StringKHValue(String sep1, String sep2){
		String ret="";
		ret += N+sep1;

		for(int i=0;i<Lmarg.length;i++){
			ret += Lmarg[i]+sep1;
		}
		for(int i=0;i<Cmarg.length;i++){
			ret += Cmarg[i]+sep1;
		}
		ret += af+sep1;
		ret += fst+sep1;
		for(int i=0;i<triangleP2x3.length;i++){
			for(int j=0;j<triangleP2x3[i].length;j++){
				for(int k=0;k<triangleP2x3[i][j].length;k++){
					ret += triangleP2x3[i][j][k] +sep1;
				}
			}
		}
		for(int i=0;i<triangleQ2x3.length;i++){
			for(int j=0;j<triangleQ2x3[i].length;j++){
				for(int k=0;k<triangleQ2x3[i][j].length;k++){
					ret += triangleQ2x3[i][j][k]+sep1; 			
				}
			}
		}
		ret += obsTN[0]+sep1+obsTN[1]+sep1+obsTN[2]+sep1+obsCoord[0]+sep1+obsCoord[1]+sep2;
		ret += expTN[0]+sep1+expTN[1]+sep1+expTN[2]+sep1+expCoord[0]+sep1+expCoord[1]+sep2;
		for(int i=0;i<trianglePTN.length;i++){
			ret += trianglePTN[i][0] +sep1+trianglePTN[i][1] +sep1+trianglePTN[i][2] +sep1+trianglePCoord[i][0] +sep1+trianglePCoord[i][1] +sep2;
		}
		for(int i=0;i<triangleQTN.length;i++){
			ret += triangleQTN[i][0] +sep1+triangleQTN[i][1] +sep1+triangleQTN[i][2] +sep1+triangleQCoord[i][0] +sep1+triangleQCoord[i][1] +sep2;
		}
		ret += centerPTN[0]+sep1+centerPTN[1]+sep1+centerPTN[2]+sep1+centerPCoord[0]+sep1+centerPCoord[1]+sep1;
		ret += centerQTN[0]+sep1+centerQTN[1]+sep1+centerQTN[2]+sep1+centerQCoord[0]+sep1+centerQCoord[1]+sep1;
		ret += interCenterTN[0]+sep1+interCenterTN[1]+sep1+
			interCenterTN[2]+sep1+interCenterCoord[0]+sep1+interCenterCoord[1]+sep1;
		ret += intercenterXfromAF+sep1;
		ret += intercenterYfromFst+sep1;
		for(int i=0;i<heptaCoord.length;i++){
			ret += heptaTN[i][0] +sep1+heptaTN[i][1] +sep1+heptaTN[i][2] +sep1+heptaCoord[i][0] +sep1+heptaCoord[i][1] +sep2;
		}
		return ret;
	}

	/**
	 * Reads only the constructor-time arrays, so shift and rotate do not change its output.
	 */
	public String String3Short(String sep1, String sep2){
		String ret="";
		ret += "N"+sep1; ret += N+sep1; ret+=sep2;
		ret += "Lmarg"+sep1;
		for(int i=0;i<Lmarg.length;i++){ ret += Lmarg[i]+sep1; }ret+=sep2;
		ret += "Cmarg"+sep1;
		for(int i=0;i<Cmarg.length;i++){ ret += Cmarg[i]+sep1; }ret+=sep2;
		ret += "allele_frequency"+sep1; ret += af+sep2;
		ret += "fst"+sep1; ret += fst+sep2;
		ret += "interCenterVector"+sep1;
		ret += interCenterTN[0]+sep1+interCenterTN[1]+sep1+interCenterTN[2]+sep1+interCenterCoord[0]+sep1+interCenterCoord[1]+sep2;
		ret += "intercenterXfromAF"+sep1;
		ret += intercenterXfromAF+sep2;
		ret += "intercenterYfromFst"+sep1;
		ret += intercenterYfromFst+sep2;		
		return ret;
	}
	
	public String String(String sep1, String sep2){
		String ret="";
		ret += "N"+sep1; ret += N+sep1; ret+=sep2;
		ret += "Lmarg"+sep1;
		for(int i=0;i<Lmarg.length;i++){ ret += Lmarg[i]+sep1; }ret+=sep2;
		ret += "Cmarg"+sep1;
		for(int i=0;i<Cmarg.length;i++){ ret += Cmarg[i]+sep1; }ret+=sep2;
		ret += "allele_frequency"+sep1; ret += af+sep2;
		ret += "fst"+sep1; ret += fst+sep2;
		ret += "obs2x3"+sep2;
		for(int i=0;i<obs2x3.length;i++){
			for(int j=0;j<obs2x3[i].length;j++){
				ret += obs2x3[i][j]+sep1;
			}
		}ret += sep2;
		ret += "exp2x3"+sep2;
		for(int i=0;i<exp2x3.length;i++){
			for(int j=0;j<exp2x3[i].length;j++){
				ret += exp2x3[i][j]+sep1;
			}
		}ret += sep2;
		ret += "triangleP2x3"+sep2;
		for(int i=0;i<triangleP2x3.length;i++){
			ret += "PV"+i+sep1;
			for(int j=0;j<triangleP2x3[i].length;j++){
				for(int k=0;k<triangleP2x3[i][j].length;k++){
					ret += triangleP2x3[i][j][k]+sep1;
				}
			}ret += sep2;
		}ret += sep2;
		ret += "triangleQ2x3"+sep2;
		for(int i=0;i<triangleQ2x3.length;i++){
			ret += "QV"+i+sep1;
			for(int j=0;j<triangleQ2x3[i].length;j++){
				for(int k=0;k<triangleQ2x3[i][j].length;k++){
					ret += triangleQ2x3[i][j][k]+sep1;
				}
			}ret += sep2;
		}ret += sep2;
		ret += "centerP"+sep1;
		for(int i=0;i<centerP2x3.length;i++){
			for(int j=0;j<centerP2x3[i].length;j++){
				ret += centerP2x3[i][j]+sep1;
			}
		}ret += sep2;
		ret += "centerQ"+sep1;
		for(int i=0;i<centerQ2x3.length;i++){
			for(int j=0;j<centerQ2x3[i].length;j++){
				ret += centerQ2x3[i][j]+sep1;
			}
		}ret += sep2;
		ret += "Norm&Theta&Coordinate"+sep1;
		ret += "n"+sep1+"theta"+sep1+"radian"+sep1+"x"+sep1+"y"+sep2;
		ret += "obs"+sep1+obsTN[0]+sep1+obsTN[1]+sep1+obsTN[2]+sep1+obsCoord[0]+sep1+obsCoord[1]+sep2;
		ret += "exp"+sep1+expTN[0]+sep1+expTN[1]+sep1+expTN[2]+sep1+expCoord[0]+sep1+expCoord[1]+sep2;
		for(int i=0;i<trianglePTN.length;i++){
			ret += "triangleP"+i+sep1+trianglePTN[i][0] +sep1+trianglePTN[i][1] +sep1+trianglePTN[i][2] +sep1+trianglePCoord[i][0] +sep1+trianglePCoord[i][1] +sep2;
		}
		for(int i=0;i<triangleQTN.length;i++){
			ret += "triangleQ"+i+sep1+triangleQTN[i][0] +sep1+triangleQTN[i][1] +sep1+triangleQTN[i][2] +sep1+triangleQCoord[i][0] +sep1+triangleQCoord[i][1] +sep2;
		}
		ret += "centerP"+sep1+centerPTN[0]+sep1+centerPTN[1]+sep1+centerPTN[2]+sep1+centerPCoord[0]+sep1+centerPCoord[1]+sep2;
		ret += "centerQ"+sep1+centerQTN[0]+sep1+centerQTN[1]+sep1+centerQTN[2]+sep1+centerQCoord[0]+sep1+centerQCoord[1]+sep2;
		ret += "interCenterVector"+sep1;
		ret += interCenterTN[0]+sep1+interCenterTN[1]+sep1+interCenterTN[2]+sep1+interCenterCoord[0]+sep1+interCenterCoord[1]+sep2;
		ret += "intercenterXfromAF"+sep1;
		ret += intercenterXfromAF+sep2;
		ret += "intercenterYfromFst"+sep1;
		ret += intercenterYfromFst+sep2;
		for(int i=0;i<heptaCoord.length;i++){
			ret += "hepta"+i+sep1+heptaTN[i][0] +sep1+heptaTN[i][1] +sep1+heptaTN[i][2] +sep1+heptaCoord[i][0] +sep1+heptaCoord[i][1] +sep2;
		}
		return ret;
	}
}
