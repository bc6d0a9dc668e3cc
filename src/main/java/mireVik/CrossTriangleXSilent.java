/*
 * Turns a 2×3 table of counts into points on a plane and measures them. The constructor scales the
 * table to frequencies and takes the expected table from the row and column margins. It then maps
 * each table's row-0 deviation from that expected table to a signed radius and angle (rtheta), and
 * from there to x,y (coordinate), so the expected table sits at the origin. The six
 * margin-preserving tables that put a whole row into one column form triangles P and Q; intersect
 * finds where their edges cross, judgeVertex keeps the points that bound the shared region, and
 * these are sorted by angle to give the region's angles and area. The same polar form yields
 * several chi-square statistics, and static helpers compare Fisher.lnprViaGamma values with
 * chi-square densities for tables scaled about their expected table. The constructor fills every
 * field once; afterwards shift and rotate move only the Vertex objects, and the printing and SVG
 * methods read the stored fields.
 */
package mireVik;

import WelraVia.Chi;
import WelraVia.Fisher;
import WelraVia.MiscUtilY;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.math.special.Gamma;

public class CrossTriangleXSilent{

	/**
	 * obs is the observed table's point; exp is built from an all-zero tn, so it starts at the
	 * origin, which is where the expected table maps.
	 */
	Vertex obs;
	Vertex exp;
	/**
	 * Each triangle holds three Vertex objects, one per margin-preserving extreme table in
	 * triangleP2x3 or triangleQ2x3, in the same index order.
	 */
	Vertex[] triangleP;
	Vertex[] triangleQ;
	Vertex CenterP;
	Vertex CenterQ;
	/**
	 * Crossing points of one P edge line with one Q edge line; Hepta[k] pairs with flag 6+k of
	 * judgeVertex. They are built from coordinates, so their twoxthree holds only the filler
	 * value.
	 */
	Vertex[] Hepta;
	Vertex interCenter;
	/**
	 * After the constructor, obs2x3 holds counts divided by N and exp2x3 holds Lmarg[i]·Cmarg[j]
	 * as frequencies, so each sums to 1 over its six cells.
	 */
	double[][] obs2x3;
	double[][] exp2x3;
	/**
	 * Indexed [vertex][row][column]; each slice is a whole 2×3 table in frequencies.
	 */
	double[][][] triangleP2x3;
	double[][][] triangleQ2x3;
	double[][] centerP2x3;
	double[][] centerQ2x3;
	double[][][] maxtriangleP2x3;
	double[][][] maxtriangleQ2x3;
	double[][] centermaxP2x3;
	double[][] centermaxQ2x3;
	/**
	 * Row and column margins; divided by N in the constructor, so each array sums to 1.
	 */
	double[] Lmarg;
	double[] Cmarg;
	/**
	 * Total count of the input table; it stays in count units and scales frequencies back to
	 * counts in tmp2, rtheta2twobythree and PrRatioChiPrExPrPerR.
	 */
	double N;

	// 5*PI/6
	double theta0 = Math.PI*5.0/6.0;
	/**
	 * Evaluates to 5π/6, 3π/2 and 13π/6, 120° apart; with the angle θ from rtheta, r·cos(θ −
	 * eTheta[k]) equals the row-0 deviation in column k, which the chi-square formulas rely on.
	 */
	double[] eTheta = {theta0, theta0 + Math.PI*2.0/3.0, theta0 + Math.PI*4.0/3.0};
	double[] eNorm = {1.0, 1.0, 1.0};
	/**
	 * Equals π (π/6 + 5π/6); r·cos(θ − trTheta) works out to (dif1 − dif3)/√3, the difference of
	 * the first and third row-0 deviations.
	 */
	double trTheta = Math.PI*1.0/6.0 + theta0;
	double[] expTN = {0, 0, 0};
	/**
	 * Plain arrays holding the same tn {r, angle, angle/π} and x,y values as the Vertex objects;
	 * they are computed once and are not touched by shift or rotate.
	 */
	double[] obsTN;
	double[][] trianglePTN;
	double[][] triangleQTN;
	double[] centerPTN;
	double[] centerQTN;
	double[][] maxtrianglePTN;
	double[][] maxtriangleQTN;
	double[] centermaxPTN;
	double[] centermaxQTN;
	/**
	 * Polar form of heptaCoord, taken with coord2rtheta.
	 */
	double[][] heptaTN;
	double[] obsCoord;
	double[] expCoord = {0, 0};
	double[][] trianglePCoord;
	double[][] triangleQCoord;
	double[] centerPCoord;
	double[] centerQCoord;
	double[][] maxtrianglePCoord;
	double[][] maxtriangleQCoord;
	double[] centermaxPCoord;
	double[] centermaxQCoord;
	double[][] heptaCoord;
	/**
	 * Its r is CenterQ's radius minus CenterP's, while its angle and angle/π entries are the
	 * averages of the two centers' values.
	 */
	double[] interCenterTN;
	double[] interCenterCoord;
	/**
	 * intercenterXfromAF maps af to x: 0 at af = 0.5 and about ±0.577 at af = 1 or 0.
	 * intercenterYfromFst equals Cmarg[1] − 1/3, since 2af(1−af)(1−fst) reduces to Cmarg[1].
	 */
	double intercenterXfromAF;
	double intercenterYfromFst;
	double[] centerP;
	double[] centerQ;
	double af;
	double fst;
	/**
	 * Entry k is 2a/(2a + Cmarg[k]) + 2b/(2b + Cmarg[k]) over the other two column margins a and
	 * b; with margins 0.25, 0.5, 0.25, entry 1 is 0.5 + 0.5 = 1.
	 */
	double[] fstabcplus1;
	/**
	 * Chi-square style statistics, all set from obsTN, the margins and N near the end of the
	 * constructor.
	 */
	double chidf2;
	double trendchi;
	double chidom;
	double chirec;
	double chiallele2x2;
	double chidf2corr;
	/**
	 * Number of true flags from judgeVertex, which is the length of SpaceVertex.
	 */
	int numVertex;
	/**
	 * References into triangleP, triangleQ and Hepta rather than copies, so shift and rotate move
	 * these too; SortedSpaceVertex holds the same objects in polar-angle order.
	 */
	Vertex[] SpaceVertex;
	Vertex[] SortedSpaceVertex;
	/**
	 * Area of the polygon through SortedSpaceVertex, and the angle at the origin between each
	 * consecutive pair in units of π; neither is recomputed after shift or rotate.
	 */
	double area;
	double[] angles;
	/**
	 * judgeVertex's flags split by source: P vertices from flags 0–2, Q vertices from 3–5, and
	 * SpaceVertexHepta[k] for Hepta[k] from 6–11.
	 */
	boolean[] SpaceVertexP;
	boolean[] SpaceVertexQ;
	boolean[] SpaceVertexHepta;
	double[] maxedChi;



	/**
	 * Builds one table and prints its geometry before and after moving triangleP[0] to the origin.
	 * It then writes the SVG to a file named from af, p and fst and prints the info row. Each
	 * parameter list has one entry, so the loops run once.
	 */
	public static void main(String[] args) throws IOException{
		double[] afL = {0.5};
		double[] pL = {0.5};
		double[] fstL = {0};
		for(int x1=0; x1<afL.length; x1++){
			for(int x2=0; x2<pL.length; x2++){
				for(int x3=0; x3<fstL.length; x3++){

		//parameters
		double af,p,q,fst;
		af= afL[x1] ;
		p= pL[x2];
		q= 1-p;
		fst=fstL[x3];
		// Genotype frequencies with an inbreeding term: for af 0.5 and fst 0 they are 0.25, 0.5,
		// 0.25, and the three sum to 1 for any fst.
		double[] gf={
						af*af + af*(1-af)*fst ,
						2*af*(1-af)*(1-fst) ,
						(1-af)*(1-af) + af*(1-af)*fst
		};
		double N=1;
		double[][] d = new double[2][3];
		//M
		d[0][0]= (N)*0.1;
		d[0][1]= (N)*0.2;
		d[0][2]= (N)*p -d[0][0] - d[0][1];
		//m
		d[1][0]= (N)*gf[0] - d[0][0];
		d[1][1]= (N)*gf[1] - d[0][1];
		d[1][2]= (N)*gf[2] - d[0][2];

		// example table
		d[0][0]=  70; d[0][1]= 605; d[0][2]= 1183;
		d[1][0]= 126; d[1][1]= 971; d[1][2]= 1838;


		CrossTriangleXSilent ct = new CrossTriangleXSilent(d);



		ct.Print3Short("\t", "\n");
		ct.Print2("\t", "\t", "\n");
		// Moves every Vertex so triangleP[0] lands at the origin. The second Print2 shows the
		// moved values, while Print below still shows the unmoved plain arrays; the SVG uses the
		// moved Vertex coordinates.
		ct.shift(ct.triangleP[0].coord[0], ct.triangleP[0].coord[1]);
		ct.Print2("\t", "\t", "\n");

		System.out.println("-------");
		ct.Print("\t", "\n");
		System.out.println(ct.StringSVG());
		// Writes into the working directory; the file name comes from af, Lmarg[0] and fst.
		ct.Print2FileSVG();
		System.out.println("info");
		System.out.println(ct.StringInfoLabel("\t", "\t"));
		String infoSt = ct.StringInfo("\t", "\t");
		System.out.println(infoSt);
				}
			}
		}
	}



	/**
	 * Same steps as main without the fixed example table. With af 0.3 the genotype frequencies are
	 * 0.09, 0.42, 0.49, so d[1][0] = 0.09 − 0.1 = −0.01, and the constructor takes the negative
	 * cell as given.
	 */
	public static void main2(String[] args) throws IOException{
		double af=0.3, p=0.5, fst=0.0;
		double q=1-p;
		double[] gf={
						af*af + af*(1-af)*fst ,
						2*af*(1-af)*(1-fst) ,
						(1-af)*(1-af) + af*(1-af)*fst
		};
		double N=1;
		double[][] d = new double[2][3];
		//"M+N"s
		d[0][0]= (N)*0.1;
		d[0][1]= (N)*0.2;
		d[0][2]= (N)*p -d[0][0] - d[0][1];
		//"m+n"s
		d[1][0]= (N)*gf[0] - d[0][0];
		d[1][1]= (N)*gf[1] - d[0][1];
		d[1][2]= (N)*gf[2] - d[0][2];


		CrossTriangleXSilent ct = new CrossTriangleXSilent(d);



		ct.Print3Short("\t", "\n");
		ct.Print2("\t", "\t", "\n");
		ct.shift(ct.triangleP[0].coord[0], ct.triangleP[0].coord[1]);
		ct.Print2("\t", "\t", "\n");

		System.out.println("-------");
		ct.Print("\t", "\n");
		System.out.println(ct.StringSVG());
		ct.Print2FileSVG();
	}

	/**
	 * Copies an int table into doubles of the same shape and builds from it. Rows are sized by
	 * t[0], so t must be rectangular and non-empty, and the constructor reads a 2×3 layout.
	 */
	public static CrossTriangleXSilent MakeCrossTriangle(int[][] t){
		double[][] d = new double[t.length][t[0].length];
		for(int i=0; i<d.length; i++){
			for(int j=0; j<d[i].length; j++){
				d[i][j] = t[i][j];
			}
		}

		CrossTriangleXSilent ct = new CrossTriangleXSilent(d);
		return ct;
	}






	// d: observed 2x3 table of counts
	public CrossTriangleXSilent(double[][] d){
		//N
		N=0;
		// Sums all cells into N. The rest of the constructor reads fixed indices, so d must be
		// 2×3, N must be non-zero, and af must lie strictly between 0 and 1 for fst to be finite.
		for(int i=0; i<d.length; i++){
			for(int j=0; j<d[i].length; j++){
				N+=d[i][j];
			}
		}


		//obs2x3
		obs2x3 = MiscUtilY.DeepCopyDouble2(d);

		//Lmarg, Cmarg
		Lmarg= new double[2];
		Cmarg = new double[3];
		Lmarg[0] = obs2x3[0][0] + obs2x3[0][1] + obs2x3[0][2];
		Lmarg[1] = obs2x3[1][0] + obs2x3[1][1] + obs2x3[1][2];
		Cmarg[0] = obs2x3[0][0] + obs2x3[1][0];
		Cmarg[1] = obs2x3[0][1] + obs2x3[1][1];
		Cmarg[2] = obs2x3[0][2] + obs2x3[1][2];

		//exp2x3
		exp2x3 = new double[2][3];
		// Fills exp2x3 with Lmarg·Cmarg in squared-count units; dividing by N·N below turns these
		// into products of margin frequencies.
		for(int i=0; i< exp2x3.length; i++){
			for(int j=0; j< exp2x3[i].length; j++){
				exp2x3[i][j] = Lmarg[i]*Cmarg[j];
			}
		}

		// counts to frequencies
		for(int i=0; i<obs2x3.length; i++){
			for(int j=0; j<obs2x3[i].length; j++){
				obs2x3[i][j] /=N;
			}
		}
		for(int i=0; i<exp2x3.length; i++){
			for(int j=0; j<exp2x3[i].length; j++){
				exp2x3[i][j] /=(N*N);
			}
		}
		// Margins are scaled last because exp2x3 above needed them still in counts.
		for(int i=0; i<Lmarg.length; i++){
			Lmarg[i] /=N;
		}
		for(int i=0; i<Cmarg.length; i++){
			Cmarg[i] /=N;
		}

		// allele frequency and fst
		this.af = (2*Cmarg[0] + Cmarg[1])/2;
		// af is the frequency of the column-0 allele, (2·C0 + C1)/2 over column margins; fst
		// compares the observed column-1 share with 2af(1−af).
		this.fst = 1 - Cmarg[1]/(2*af*(1-af));
		fstabcplus1 = new double[3];
		fstabcplus1[1] = 2*Cmarg[0]/(2*Cmarg[0] + Cmarg[1]) + 2*Cmarg[2]/(2*Cmarg[2] + Cmarg[1]) ;
		fstabcplus1[0] = 2*Cmarg[2]/(2*Cmarg[2] + Cmarg[0]) + 2*Cmarg[1]/(2*Cmarg[1] + Cmarg[0]) ;
		fstabcplus1[2] = 2*Cmarg[1]/(2*Cmarg[1] + Cmarg[2]) + 2*Cmarg[0]/(2*Cmarg[0] + Cmarg[2]) ;
		intercenterXfromAF = 1.0 / Math.sqrt(3) * (af - 0.5)*2;
		intercenterYfromFst = 2*af*(1-af)*(1-fst) - 1.0/3;

		// Row margins go in as frequencies, so each vertex table keeps both margins of the
		// observed table. With Lmarg[0] 0.4 and Cmarg 0.2, 0.5, 0.3, vertex 0 is 0.4, 0, 0 over
		// −0.2, 0.5, 0.3, so cells can be negative.
		this.triangleP2x3 = triangleP(Lmarg[0], Cmarg);
		this.triangleQ2x3 = triangleQ(Lmarg[1], Cmarg);

		centerP2x3 = new double[2][3];
		centerQ2x3 = new double[2][3];
		// Each center is the cell-wise mean of its three vertex tables, so it keeps the same
		// margins.
		for(int i=0; i<centerP2x3.length; i++){
			for(int j=0; j<centerP2x3[i].length; j++){
				centerP2x3[i][j] = triangleP2x3[0][i][j] + triangleP2x3[1][i][j] + triangleP2x3[2][i][j];
				centerP2x3[i][j] /= 3.0;
			}
		}
		for(int i=0; i<centerQ2x3.length; i++){
			for(int j=0; j<centerQ2x3[i].length; j++){
				centerQ2x3[i][j] = triangleQ2x3[0][i][j] + triangleQ2x3[1][i][j] + triangleQ2x3[2][i][j];
				centerQ2x3[i][j] /= 3.0;
			}
		}

		// Each Vertex built from a table gets tn from rtheta against exp2x3, so its angle already
		// includes theta0.
		obs = new Vertex(obs2x3, exp2x3, theta0);
		double[] tmp = {0,0,0};
		// This tn has three zero entries. expTN and expCoord are the separate zero arrays
		// printed for the expected point.
		exp = new Vertex( tmp);
		triangleP = new Vertex[3];
		triangleQ = new Vertex[3];
		for(int i=0; i<triangleP.length; i++){
			triangleP[i] = new Vertex(triangleP2x3[i], exp2x3, theta0);
		}
		for(int i=0; i<triangleQ.length; i++){
			triangleQ[i] = new Vertex(triangleQ2x3[i], exp2x3, theta0);
		}
		CenterP = new Vertex(centerP2x3, exp2x3, theta0);
		CenterQ = new Vertex(centerQ2x3, exp2x3, theta0);

		double[] interCenterTNtmp = new double[3];
		interCenterTNtmp[0] = CenterQ.tn[0] - CenterP.tn[0];
		interCenterTNtmp[1] = (CenterQ.tn[1] + CenterP.tn[1]) /2;
		interCenterTNtmp[2] = (CenterQ.tn[2] + CenterP.tn[2]) /2;
		interCenter = new Vertex( interCenterTNtmp);

		// intersections of the edges of triangle P and triangle Q
		double[][] heptaCoordtmp = new double[6][2];
		// Pairs used: P0P1 with Q1Q2 and Q2Q0, P1P2 with Q2Q0 and Q0Q1, and P2P0 with Q0Q1 and
		// Q1Q2. These are infinite lines, so a crossing can lie outside both segments, which
		// judgeVertex sorts out.
		heptaCoordtmp[0] = intersect(triangleP[0].coord, triangleP[1].coord, triangleQ[1].coord, triangleQ[2].coord);
		heptaCoordtmp[1] = intersect(triangleP[0].coord, triangleP[1].coord, triangleQ[2].coord, triangleQ[0].coord);
		heptaCoordtmp[2] = intersect(triangleP[1].coord, triangleP[2].coord, triangleQ[2].coord, triangleQ[0].coord);
		heptaCoordtmp[3] = intersect(triangleP[1].coord, triangleP[2].coord, triangleQ[0].coord, triangleQ[1].coord);
		heptaCoordtmp[4] = intersect(triangleP[2].coord, triangleP[0].coord, triangleQ[0].coord, triangleQ[1].coord);
		heptaCoordtmp[5] = intersect(triangleP[2].coord, triangleP[0].coord, triangleQ[1].coord, triangleQ[2].coord);
		Hepta= new Vertex[6];
		int heptasign=1;
		for(int i=0; i< Hepta.length; i++){
			Hepta[i] = new Vertex(heptaCoordtmp[i], heptasign);
		}

		//---------

		obsTN = rtheta(obs2x3, exp2x3, theta0);
		// Recomputes the same polar values into plain arrays, kept apart from the Vertex objects.
		trianglePTN= new double[3][2];
		for(int i=0; i<triangleP2x3.length; i++){
			trianglePTN[i] = rtheta(triangleP2x3[i], exp2x3, theta0);
		}
		triangleQTN= new double[3][2];
		for(int i=0; i<triangleQ2x3.length; i++){
			triangleQTN[i] = rtheta(triangleQ2x3[i], exp2x3, theta0);
		}
		centerPTN = rtheta(centerP2x3, exp2x3, theta0);
		centerQTN = rtheta(centerQ2x3, exp2x3, theta0);
		interCenterTN = new double[3];
		interCenterTN[0] = centerQTN[0] - centerPTN[0];
		interCenterTN[1] = (centerQTN[1] + centerPTN[1]) /2;
		interCenterTN[2] = (centerQTN[2] + centerPTN[2]) /2;


		obsCoord = coordinate(obsTN[0], obsTN[1]);
		trianglePCoord= new double[3][2];
		for(int i=0; i<trianglePCoord.length; i++){
			trianglePCoord[i] = coordinate(trianglePTN[i][0], trianglePTN[i][1]);

		}
		triangleQCoord= new double[3][2];
		for(int i=0; i<triangleQCoord.length; i++){
			triangleQCoord[i] = coordinate(triangleQTN[i][0], triangleQTN[i][1]);

		}
		centerPCoord = coordinate(centerPTN[0], centerPTN[1]);
		centerQCoord = coordinate(centerQTN[0], centerQTN[1]);

		interCenterCoord = coordinate(interCenterTN[0], interCenterTN[1]);




		double ttt = obsTN[1] - theta0;
		// tmp2 = N·r²/(Lmarg[0]·Lmarg[1]). Multiplying it by cos²(θ − eTheta[k])/Cmarg[k] gives
		// N·dif_k²/(L0·L1·C_k), since r·cos(θ − eTheta[k]) is the row-0 deviation in column k.
		double tmp2 = N/(Lmarg[0]*Lmarg[1])*obsTN[0]*obsTN[0];
		double tmp3 = Math.pow(Math.cos(obsTN[1] - eTheta[0]),2)/Cmarg[0]
					+ Math.pow(Math.cos(obsTN[1] - eTheta[1]),2)/Cmarg[1]
					+ Math.pow(Math.cos(obsTN[1] - eTheta[2]),2)/Cmarg[2];
		double tmp4 = Math.cos(obsTN[1] - eTheta[0]) + Math.cos(obsTN[1] - eTheta[1]) + Math.cos(obsTN[1] - eTheta[2]);

		// Summed over the three columns, this equals the Pearson chi-square of the input counts:
		// row-1 deviations are the negatives of row 0's, and 1/(L0·C) + 1/(L1·C) = 1/(L0·L1·C)
		// because L0 + L1 = 1.
		chidf2 = tmp2 *
				(
					 Math.pow(Math.cos(obsTN[1] - eTheta[0]),2)/Cmarg[0]
					+Math.pow(Math.cos(obsTN[1] - eTheta[1]),2)/Cmarg[1]
					+Math.pow(Math.cos(obsTN[1] - eTheta[2]),2)/Cmarg[2]
				);

		// Both terms share the numerator r²cos²(θ − π) = (dif1 − dif3)²/3, so this is
		// N/(L0·L1)·(dif1 − dif3)²·(1/(2·C0 + C1) + 1/(2·C2 + C1)).
		chiallele2x2 = tmp2 *
				(
					Math.pow(Math.cos(obsTN[1] - trTheta),2)/( (2*Cmarg[0] + Cmarg[1])/3 )
					+Math.pow(Math.cos(obsTN[1] - trTheta),2)/( (2*Cmarg[2] + Cmarg[1])/3 )
				);

		// Uses only the column-0 deviation: this is the Pearson chi-square of the 2×2 table that
		// merges columns 1 and 2, whose merged row-0 deviation is −dif1.
		chirec = tmp2 *
				(
					 Math.pow(Math.cos(obsTN[1] - eTheta[0]),2)/Cmarg[0]
					+Math.pow(Math.cos(obsTN[1] - eTheta[0]),2)/(Cmarg[2]+Cmarg[1])
				);
		// The same with column 2 kept apart and columns 0 and 1 merged.
		chidom = tmp2 *
				(
					 Math.pow(Math.cos(obsTN[1] - eTheta[2]),2)/Cmarg[2]
					+Math.pow(Math.cos(obsTN[1] - eTheta[2]),2)/(Cmarg[0]+Cmarg[1])
				);

		// Divides by 1 + fst, so fst = 0 leaves chiallele2x2 unchanged.
		trendchi = chiallele2x2/(1+fst);

		// Like chidf2, but each column term is also divided by fstabcplus1[k] and the whole is
		// scaled by 4/3; when every fstabcplus1 entry is 4/3 it equals chidf2.
		chidf2corr =  tmp2*4.0/3 *
				(
							Math.pow(Math.cos(obsTN[1] - eTheta[0]),2)/(Cmarg[0]*fstabcplus1[0])
							+Math.pow(Math.cos(obsTN[1] - eTheta[1]),2)/(Cmarg[1]*fstabcplus1[1])
							+Math.pow(Math.cos(obsTN[1] - eTheta[2]),2)/(Cmarg[2]*fstabcplus1[2])


				);


		// Same crossings as Hepta, recomputed from the plain coordinate arrays; these stay fixed
		// when shift moves the Hepta vertices.
		heptaCoord = new double[6][2];
		heptaCoord[0] = intersect(trianglePCoord[0], trianglePCoord[1], triangleQCoord[1], triangleQCoord[2]);
		heptaCoord[1] = intersect(trianglePCoord[0], trianglePCoord[1], triangleQCoord[2], triangleQCoord[0]);
		heptaCoord[2] = intersect(trianglePCoord[1], trianglePCoord[2], triangleQCoord[2], triangleQCoord[0]);
		heptaCoord[3] = intersect(trianglePCoord[1], trianglePCoord[2], triangleQCoord[0], triangleQCoord[1]);
		heptaCoord[4] = intersect(trianglePCoord[2], trianglePCoord[0], triangleQCoord[0], triangleQCoord[1]);
		heptaCoord[5] = intersect(trianglePCoord[2], trianglePCoord[0], triangleQCoord[1], triangleQCoord[2]);
		heptaTN = new double[this.heptaCoord.length][2];
		for(int i=0; i<this.heptaTN.length; i++){
			this.heptaTN[i] = coord2rtheta(this.heptaCoord[i]);
		}

		// Flags 0–2 are P vertices, 3–5 Q vertices and 6–11 Hepta[0..5]. A flag stays true only if
		// its point is one of the two middle points by x on both edge lines it is tested on.
		boolean[] judgeVertex = judgeVertex(this.trianglePCoord, this.triangleQCoord, this.heptaCoord);
		this.numVertex=0;
		for(int i=0; i<judgeVertex.length; i++){
			if(judgeVertex[i]==true){
				this.numVertex++;
			}
		}
		// A second pass copies the flagged Vertex references in flag order, so SpaceVertex lists P
		// points, then Q points, then Hepta points.
		this.SpaceVertex = new Vertex[this.numVertex];
		int counter=0;
		for(int i=0; i<judgeVertex.length; i++){
			if(judgeVertex[i]==true){
				if(i==0){
					this.SpaceVertex[counter] = this.triangleP[0];
				}else if(i==1){
					this.SpaceVertex[counter] = this.triangleP[1];
				}else if(i==2){
					this.SpaceVertex[counter] = this.triangleP[2];
				}else if(i==3){
					this.SpaceVertex[counter] = this.triangleQ[0];
				}else if(i==4){
					this.SpaceVertex[counter] = this.triangleQ[1];
				}else if(i==5){
					this.SpaceVertex[counter] = this.triangleQ[2];
				}else if(i==6){
					this.SpaceVertex[counter] = this.Hepta[0];
				}else if(i==7){
					this.SpaceVertex[counter] = this.Hepta[1];
				}else if(i==8){
					this.SpaceVertex[counter] = this.Hepta[2];
				}else if(i==9){
					this.SpaceVertex[counter] = this.Hepta[3];
				}else if(i==10){
					this.SpaceVertex[counter] = this.Hepta[4];
				}else if(i==11){
					this.SpaceVertex[counter] = this.Hepta[5];
				}
				counter++;
			}
		}

		// sort the space vertices
		this.SortedSpaceVertex = this.SortViaCoord(this.SpaceVertex);
		for(int i=0; i<this.SpaceVertex.length; i++){
			this.SpaceVertex[i].string("\t", "\t");
		}

		// Angle and Area take the sorted order, since each pairs a vertex with the next one around
		// the origin.
		this.angles = this.Angle(this.SortedSpaceVertex);
		for(int i=0; i<this.SortedSpaceVertex.length; i++){
			this.SortedSpaceVertex[i].string("\t", "\t");
		}

		this.area = Area(this.SortedSpaceVertex);


		this.SpaceVertexP = new boolean[3];
		this.SpaceVertexQ = new boolean[3];
		this.SpaceVertexHepta = new boolean[6];
		{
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

	}

	/**
	 * For each consecutive pair, with the last wrapping to the first, this takes the cosine of the
	 * angle seen from the origin: the dot product over the product of the |tn[0]| norms, clamped at 1
	 * against rounding. The result is in units of π; (1,0) and (0,1) give 0.5.
	 */
	public double[] Angle(Vertex[] v){
		double[] ret = new double[v.length];
		for(int i=0; i<v.length; i++){
			int first = i;
			int second = i+1;
			if(second >= v.length){
				second=0;
			}
			// The absolute value matters because rtheta can give a negative r; coord then already
			// points the other way, so the dot product carries the true sign.
			double tmp = ((v[first].coord[0] * v[second].coord[0]	+ v[first].coord[1] * v[second].coord[1])
					/Math.abs(v[first].tn[0] * v[second].tn[0]));
			if(tmp > 1.0){ tmp = 1.0; }
			ret[i] = Math.acos(tmp) /Math.PI;
		}
		return ret;
	}



	/**
	 * Sums triangles ½·|r1|·|r2|·sin of the angle between consecutive vertices, a fan from the
	 * origin, which gives the polygon's area when the vertices are in angular order around it. A
	 * negative r only flips the cosine's sign, which squaring removes. A pair is skipped if
	 * rounding pushes tmp below −1.
	 */
	public double Area(Vertex[] v){
		double ret=0;
		for(int i=0; i<v.length; i++){
			int first = i;
			int second = i+1;
			if(second >= v.length){
				second=0;
			}
			double tmp = ((v[first].coord[0] * v[second].coord[0]	+ v[first].coord[1] * v[second].coord[1])
					/(v[first].tn[0] * v[second].tn[0]));
			if(tmp > 1.0){
				tmp = 1.0;
			}
			if(!(1-tmp*tmp < 0)){
				ret +=Math.abs(Math.sqrt(1-tmp*tmp) * v[first].tn[0] * v[second].tn[0])/2;
			}
		}
		return ret;
	}




	//helper
	public Vertex[] SortViaTheta(Vertex[] v){
		// Sorts by tn[1]. The index array from MiscUtilY.bublSortRetInt is used as each element's
		// destination slot, so order[i] is read as the rank of v[i].
		Vertex[] ret = new Vertex[v.length];
		double[] theta = new double[ret.length];
		for(int i=0; i<v.length; i++){
			theta[i] = v[i].tn[1];
		}
		int[] order = MiscUtilY.bublSortRetInt(theta);
		for(int i=0; i<order.length; i++){
			ret[order[i]] = v[i];
		}
		return ret;
	}

	/**
	 * Ranks vertices by the polar angle of coord in [0, 2π), placed the same way as SortViaTheta;
	 * quadrant 0 covers x ≥ 0 with y ≥ 0. For (−1, 1), atan gives π/4 and quadrant 1 turns it into
	 * 3π/4.
	 */
	public Vertex[] SortViaCoord(Vertex[] v){
		Vertex[] ret = new Vertex[v.length];
		double[] theta = new double[ret.length];
		int quadrant=0;
		for(int i=0; i<v.length; i++){
			//in a quadrant
			quadrant = 0;
			if(v[i].coord[0] < 0 && v[i].coord[1] >= 0){
				quadrant = 1;
			}else if(v[i].coord[0] < 0 && v[i].coord[1] < 0){
				quadrant = 2;
			}else if(v[i].coord[0] >= 0 && v[i].coord[1] < 0){
				quadrant = 3;
			}

			//boundary
			if(v[i].coord[0] ==0){
				theta[i] = Math.PI/2;
				if(v[i].coord[1]<0){
					theta[i] = 3*Math.PI/2;
				}
				continue;
			}

			// Folds atan(|y/x|) into [0, 2π) by quadrant: π − a in the second, π + a in the third,
			// 2π − a in the fourth. Points with x = 0 take π/2, or 3π/2 when y is negative.
			theta[i] = Math.atan(Math.abs(v[i].coord[1]/v[i].coord[0]));
			if(quadrant == 1){
				theta[i] = Math.PI - theta[i];
			}else if(quadrant == 2){
				theta[i] = Math.PI + theta[i];
			}else if(quadrant == 3){
				theta[i] = 2*Math.PI - theta[i];
			}

		}
		int[] order = MiscUtilY.bublSortRetInt(theta);
		for(int i=0; i<order.length; i++){
			ret[order[i]] = v[i];
		}
		return ret;
	}



//judgeVertex: judge if hepta outside triangle or not
	public boolean[] judgeVertex(double[][] pcoord, double[][] qcoord, double[][] heptacoord){
		// Starts all twelve flags true and clears them edge by edge. Each TwoCenters call gets one
		// triangle edge's two end vertices and the two Hepta points on that edge's line, in that
		// order. A triangle vertex sits on two edges, and a Hepta point on one P and one Q edge,
		// so every point is tested twice.
		boolean[] ret = new boolean[12];
		for(int i=0; i<ret.length; i++){
			ret[i] = true;
		}
		// Result slots for this call map to flags 0, 1, 6, 7; the later calls follow the same
		// ends-then-crossings mapping.
		boolean[] center = TwoCenters(pcoord[0], pcoord[1], heptacoord[0], heptacoord[1]);
		if(center[0]==false){
			ret[0] = false;
		}
		if(center[1]==false){
			ret[1] = false;
		}
		if(center[2]==false){
			ret[6] = false;
		}
		if(center[3]==false){
			ret[7] = false;
		}

		center = TwoCenters(pcoord[1], pcoord[2], heptacoord[2], heptacoord[3]);
		if(center[0]==false){
			ret[1] = false;
		}
		if(center[1]==false){
			ret[2] = false;
		}
		if(center[2]==false){
			ret[8] = false;
		}
		if(center[3]==false){
			ret[9] = false;
		}

		center = TwoCenters(pcoord[2], pcoord[0], heptacoord[4], heptacoord[5]);
		if(center[0]==false){
			ret[2] = false;
		}
		if(center[1]==false){
			ret[0] = false;
		}
		if(center[2]==false){
			ret[10] = false;
		}
		if(center[3]==false){
			ret[11] = false;
		}

		center = TwoCenters(qcoord[0], qcoord[1], heptacoord[3], heptacoord[4]);
		if(center[0]==false){
			ret[3] = false;
		}
		if(center[1]==false){
			ret[4] = false;
		}
		if(center[2]==false){
			ret[9] = false;
		}
		if(center[3]==false){
			ret[10] = false;
		}

		center = TwoCenters(qcoord[1], qcoord[2], heptacoord[5], heptacoord[0]);
		if(center[0]==false){
			ret[4] = false;
		}
		if(center[1]==false){
			ret[5] = false;
		}
		if(center[2]==false){
			ret[11] = false;
		}
		if(center[3]==false){
			ret[6] = false;
		}

		center = TwoCenters(qcoord[2], qcoord[0], heptacoord[1], heptacoord[2]);
		if(center[0]==false){
			ret[5] = false;
		}
		if(center[1]==false){
			ret[3] = false;
		}
		if(center[2]==false){
			ret[7] = false;
		}
		if(center[3]==false){
			ret[8] = false;
		}



		return ret;
	}


	// marks the points with the largest and the smallest x as false
	public boolean[] TwoCenters(double[] c1, double[] c2, double[] c3, double[] c4){
		// Only x is compared. Ties keep the earlier point as max or min because both tests are
		// strict, and if all four x values are equal only index 0 is cleared. Example: x = 0, 3,
		// 1, 2 clears 1 (max) and 0 (min), keeping 2 and 3.
		boolean[] ret = new boolean[4];
		for(int i=0; i<ret.length; i++) ret[i] =true;

		int maxint=0;
		int minint=0;
		double max = c1[0];
		double min = c1[0];
		if(max < c2[0]){
			maxint=1;
			max=c2[0];
		}else if(min > c2[0]){
			minint=1;
			min=c2[0];
		}
		if(max < c3[0]){
			maxint=2;
			max=c3[0];
		}else if(min > c3[0]){
			minint=2;
			min=c3[0];
		}
		if(max < c4[0]){
			maxint=3;
			max=c4[0];
		}else if(min > c4[0]){
			minint=3;
			min=c4[0];
		}
		ret[maxint] = false;
		ret[minint] = false;
		return ret;
	}


	/**
	 * Runs PrRatioChiPrExPrPerR once per scale factor; each call builds a new CrossTriangleXSilent
	 * from d.
	 */
	public static double[] PrRatioChiPrExPrPerRs(double[][] d, int df, double[] Rs){
		double[] ret = new double[Rs.length];
		for(int i=0; i<ret.length; i++){
			ret[i] = CrossTriangleXSilent.PrRatioChiPrExPrPerR(d, df, Rs[i]);
		}
		return ret;
	}

	/**
	 * ret[0] holds the value for each R; ret[1] holds the value at R = 1, then the minimum and
	 * maximum over Rs. With an empty Rs, min and max stay 0.
	 */
	public static double[][] PrRatioChiPrExPrPerRsMinMax(double[][] d, int df, double[] Rs){
		double[][] ret = new double[2][];
		ret[0] = new double[Rs.length];
		ret[1] = new double[3];							//actual, min, max
		for(int i=0; i<ret[0].length; i++){
			ret[0][i] = CrossTriangleXSilent.PrRatioChiPrExPrPerR(d, df, Rs[i]);
			if(i==0){
				ret[1][1] = ret[0][i];					//min
				ret[1][2] = ret[0][i];					//max
			}else{
				if(ret[1][1] >  ret[0][i]) ret[1][1] =  ret[0][i];
				if(ret[1][2] <  ret[0][i]) ret[1][2] =  ret[0][i];
			}
		}
		ret[1][0] = CrossTriangleXSilent.PrRatioChiPrExPrPerR(d, df, 1.0);
		return ret;
	}


	/**
	 * Rebuilds d as counts N·(exp + R·(obs − exp)) cell by cell, so the margins stay fixed and
	 * only the deviation from the expected table is scaled. R = 1 gives back the input counts and
	 * R = 0 the expected table. Example: a cell with frequency 0.3, expected 0.25, R = 2 and N =
	 * 100 becomes 35.
	 */
	public static double PrRatioChiPrExPrPerR(double[][] d, int df, double R){
		double ret=0;
		// scale the deviation from the expected table by R
		CrossTriangleXSilent ct = new CrossTriangleXSilent(d);
		double[][] tmpd = new double[2][3];
		// obsTN[0] is zero only when row 0 matches the expected row exactly; scaling would then
		// change nothing, so d is used as it is.
		if(ct.obsTN[0] != 0){
			for(int i=0; i<tmpd.length; i++){
				for(int j=0; j<tmpd[i].length; j++){
					tmpd[i][j] = ct.N * (ct.exp2x3[i][j] + R * (ct.obs2x3[i][j] - ct.exp2x3[i][j]));
				}
			}
		}else{
			tmpd=d;
		}
		ret = PrRatioChiPrExPr(tmpd, df);
		return ret;
	}


	/**
	 * Chooses by df. For 2 it divides Fisher.lnprViaGamma(d)/f2(chi) by the same ratio for the
	 * expected table, with f2(0) = 0.5, where f2(x) = ½e^(−x/2) is the chi-square density with two
	 * degrees of freedom. For 1 it divides a scaled Fisher value by the one-degree density
	 * (2πx)^(−1/2)e^(−x/2). Any other df, or chi = 0, returns 1.
	 */
	public static double PrRatioChiPrExPr(double[][] d, int df){
		double ret=1;
		double chi = Chi.chi(d);
		double chiPr=0;
		double expr=0;
		double chiPr0=0;
		double exPr0=0;
		double[] lmarg = new double[d.length];
		double[] cmarg = new double[d[0].length];
		double sum=0;
		for(int i=0; i<d.length; i++){
			for(int j=0; j<d[i].length; j++){
				lmarg[i] +=d[i][j];
				cmarg[j] +=d[i][j];
			}
		}
		for(int i=0; i<lmarg.length; i++){
			sum += lmarg[i];
		}
		if(df == 2){
			if(chi!=0){
				chiPr =0.5*Math.exp(-chi*0.5);
				expr = Fisher.lnprViaGamma(d);

				double[][] exptable = new double[2][3];
				for(int i=0; i<exptable.length; i++){
					for(int j=0; j<exptable[i].length; j++){
						// Expected counts from this table's own margins, in count units.
						exptable[i][j] = lmarg[i] * cmarg[j] / sum;
					}
				}
				chiPr0 = 0.5;
				exPr0 = Fisher.lnprViaGamma(exptable);
				ret = expr/chiPr/(exPr0/chiPr0);
			}else{
				ret =1;
			}

		}else if(df==1){
			if(chi==0){
				ret =1;
			}else{
				chiPr = Math.pow(2*Math.PI*chi,-0.5)*Math.exp(-chi*0.5);
				expr = Fisher.lnprViaGamma(d);
				// The product inside evaluates left to right to L0·L1·C0·C1/sum³; with all four
				// margins 10 and sum 20 it is 1.25, so the root is sqrt(1.25/chi).
				double exprCorr = expr*Math.sqrt(
								(sum*lmarg[0]/sum*lmarg[1]/sum*cmarg[0]/sum*cmarg[1]/sum)/chi
							);
				ret = exprCorr/chiPr;
			}

		}
		return ret;
	}




	/**
	 * df comes from the table's shape, so any size works, and chi = 0 returns 1. Otherwise it
	 * divides the ratio of Fisher.lnprViaGamma for the table and for its expected table by
	 * exp(−(chi − chiExp)/2), the ratio of the e^(−x/2) factors of the chi-square density at the
	 * two statistics.
	 */
	public static double PrRatioChiPrExPrAllDF(double[][] d){
		int df = (d.length-1)*(d[0].length-1);
		double ret=1;
		double chi = Chi.chi(d);
		if(chi ==0){
			return ret;
		}
		double chiPr=0;
		double expr=0;
		double chiPr0=0;
		double exPr0=0;
		double[] lmarg = new double[d.length];
		double[] cmarg = new double[d[0].length];
		double sum=0;
		for(int i=0; i<d.length; i++){
			for(int j=0; j<d[i].length; j++){
				lmarg[i] +=d[i][j];
				cmarg[j] +=d[i][j];
			}
		}
		for(int i=0; i<lmarg.length; i++){
			sum += lmarg[i];
		}

		int maxcolumn=0;
		double maxcolval = cmarg[0];
		int maxline=0;
		double maxlinval = lmarg[0];
		for(int i=1; i<cmarg.length; i++){
			if(cmarg[i] > maxcolval){
				maxcolumn=i;
				maxcolval = cmarg[i];
			}
		}
		for(int i=1; i<lmarg.length; i++){
			if(lmarg[i] > maxlinval){
				maxline=i;
				maxlinval = lmarg[i];
			}
		}



		double[][] expTable = new double[d.length][d[0].length];
		for(int i=0; i<expTable.length; i++){
			for(int j=0; j<expTable[i].length; j++){
				expTable[i][j] = lmarg[i]*cmarg[j]/ sum;
			}
		}
		double chiExp = Chi.chi(expTable);

		double dfx = df/2.0-1;
		double chiPratio = Math.exp( - (chi-chiExp)/2.0);
		expr = Fisher.lnprViaGamma(d);
		exPr0 = Fisher.lnprViaGamma(expTable);

		double exPratio = expr/exPr0;
		ret = exPratio/chiPratio;

		return ret;
	}

	/**
	 * Chi-square density with df degrees of freedom at chi, summed in log form and exponentiated
	 * at the end. Example: df = 2, chi = 2 gives e^(−ln 2 − 1) ≈ 0.184. At chi = 0, ln 0 is −∞, so
	 * df 1 gives ∞, df 2 gives NaN from 0·(−∞), and larger df give 0.
	 */
	public static double chiprob(double chi, int df){
		double ret = 0;
		ret -= df/2.0*Math.log(2);
		ret -= Gamma.logGamma(df/2.0);
		ret += (df/2.0 -1)*Math.log(chi);
		ret -= chi/2;
		ret = Math.exp(ret);
		return ret;
	}
	/**
	 * Subtracts (x, y) from every Vertex's coord except interCenter and recomputes its tn with
	 * coord2rtheta. The plain TN and Coord arrays, interCenter, area and angles keep their values.
	 */
	public void shift(double x, double y){
		obs.shift(x,y);
		exp.shift(x,y);
		for(int i=0; i<triangleP.length; i++){
			triangleP[i].shift(x,y);
		}
		for(int i=0; i<triangleQ.length; i++){
			triangleQ[i].shift(x,y);
		}
		CenterP.shift(x,y);
		CenterQ.shift(x,y);
		for(int i=0; i<this.Hepta.length; i++){
			Hepta[i].shift(x,y);
		}
	}
	/**
	 * Turns every Vertex except interCenter by x radians through Vertex.rotate; the plain arrays,
	 * area and angles are unchanged.
	 */
	public void rotate(double x){
		obs.rotate(x);
		exp.rotate(x);
		for(int i=0; i<triangleP.length; i++){
			triangleP[i].rotate(x);
		}
		for(int i=0; i<triangleQ.length; i++){
			triangleQ[i].rotate(x);
		}
		CenterP.rotate(x);
		CenterQ.rotate(x);
		for(int i=0; i<this.Hepta.length; i++){
			Hepta[i].rotate(x);
		}
	}


	//intersection (x1,y1)-(x2, y2), (x3, y3)-(x4, y4)
	public static double[] intersect(double[] d1, double[] d2, double[] d3, double[] d4){
		// Crossing of the infinite lines through d1–d2 and d3–d4, returned as d2 + t·(d1 − d2).
		// Parallel lines make the denominator zero, giving infinite or NaN coordinates. Example:
		// (0,0)–(2,2) with (0,2)–(2,0) gives t = −4/−8 = 0.5 and the point (1, 1).
		double[] ret = new double[2];
		double t = ( (d3[0]-d4[0]) * (d2[1]-d4[1]) - (d2[0]-d4[0]) * (d3[1]-d4[1]) )
					/
				(  (d1[0]-d2[0]) * (d3[1]-d4[1])  - (d3[0]-d4[0]) * (d1[1]-d2[1])  );
		ret[0] = (d1[0]-d2[0]) * t + d2[0];
		ret[1] = (d1[1]-d2[1]) * t + d2[1];

		return ret;
	}

	/**
	 * Math.atan of y/x lies in (−π/2, π/2), so the truncation step subtracts zero there. The angle
	 * stays in that range whatever the quadrant, and ret[2] gives it in units of π.
	 */
	public static double[] coord2rtheta(double[] coord){
		double[] ret = {0,0,0};
			ret[0] = Math.sqrt( coord[0]*coord[0] + coord[1]*coord[1]);
			ret[1] = Math.atan( coord[1] / coord[0]);
			ret[1] -= ((int)(ret[1] / Math.PI)) * Math.PI;
			ret[2] = ret[1]/Math.PI;


		return ret;
	}
	/**
	 * Reverse form of rtheta. Row 0 is exp plus r·cos(angle − theta0 − k·2π/3), taking off the
	 * theta0 that rtheta adds; row 1 is Cmarg minus row 0; all cells are scaled back to counts by N.
	 */
	public double[][] rtheta2twobythree(double[] rtheta){
		double[][] twobythree = new double[2][3];
		// Passing obsTN returns the input counts up to rounding, because r·cos(angle − theta0 −
		// k·2π/3) is exactly the row-0 deviation rtheta started from.
		twobythree[0][0] = exp2x3[0][0] + rtheta[0] * Math.cos(rtheta[1] - theta0);
		twobythree[0][1] = exp2x3[0][1] + rtheta[0] * Math.cos(rtheta[1] - theta0 - Math.PI*2/3);
		twobythree[0][2] = exp2x3[0][2] + rtheta[0] * Math.cos(rtheta[1] - theta0 - Math.PI*4/3);
		twobythree[1][0] = Cmarg[0] - twobythree[0][0];
		twobythree[1][1] = Cmarg[1] - twobythree[0][1];
		twobythree[1][2] = Cmarg[2] - twobythree[0][2];
		for(int i=0; i<twobythree.length; i++){
			for(int j=0; j<twobythree[i].length; j++){
				twobythree[i][j] *= N;
			}
		}
		return twobythree;
	}


	/**
	 * Uses only row 0, because with fixed margins the three deviations sum to zero. The angle φ
	 * solves tan φ = (2/√3)(dif2/dif1 + ½), r = dif1/cos φ, and theta0 is added at the end; r
	 * takes the sign of dif1 since cos φ > 0. Example: deviations 0.1, 0.1, −0.2 give φ = π/3, r =
	 * 0.2, angle 7π/6 and ret[2] = 7/6.
	 */
	public static double[] rtheta(double[][] d, double[][] exp, double theta0){
		double[] ret = {0,0,0};
		double dif1= d[0][0]-exp[0][0];
		double dif2= d[0][1]-exp[0][1];
		double dif3= d[0][2]-exp[0][2];
		// dif1 = 0 would divide by zero in the atan form, so φ is set to π/2 and r to 2·dif2/√3.
		// If dif2 is also 0 the point is the origin, and the angle is left at 0 without theta0.
		if(dif1 == 0 ){
			if(dif2 ==0){
				ret[0]=0;
				ret[1]=0;
			}else{
				ret[1] = Math.PI/2;
				double tmp = Math.cos(ret[1]);
				ret[0] = dif2*2/Math.sqrt(3);
				ret[1] += theta0;
				ret[2] = ret[1]/Math.PI;
			}

		}else{
			ret[1] = Math.atan(2/Math.sqrt(3)*(dif2/dif1 + 1/2.0)) - 0 ;
			double tmp = Math.cos(ret[1]);
			ret[0] = dif1/tmp;
			ret[1] += theta0;
			ret[2] = ret[1]/Math.PI;
		}

		return ret;
	}

	/**
	 * Polar to x,y; a negative norm lands on the opposite side of the origin.
	 */
	public static double[] coordinate(double norm, double theta){
		double[] ret = {norm*Math.cos(theta), norm*Math.sin(theta)};
		return ret;
	}


	/**
	 * Same result as coordinate, with the two arguments in the other order.
	 */
	public static double[] vector(double theta, double norm){
		double[] ret = {norm*Math.cos(theta), norm*Math.sin(theta)};
		return ret;
	}


	/**
	 * Three tables, each with all N in a single row-0 cell, columns 0, 1, 2 in turn; maxtriangleQ
	 * does the same in row 1.
	 */
	public static double[][][] maxtriangleP(double N){
		double[][][] ret = new double[3][2][3];
		ret[0][0][0] = N;
		ret[1][0][1] = N;
		ret[2][0][2] = N;
		return ret;
	}
	public static double[][][] maxtriangleQ(double N){
		double[][][] ret = new double[3][2][3];
		ret[0][1][0] = N;
		ret[1][1][1] = N;
		ret[2][1][2] = N;
		return ret;
	}



	/**
	 * Vertex k puts the whole row-0 margin into column k of row 0 and fills row 1 with Cmarg minus
	 * row 0. Every column margin is kept, and row 1 sums to 1 − lmarg when Cmarg sums to 1.
	 */
	public static double[][][] triangleP(double lmarg, double[] Cmarg){
		double[][][] triangleP2x3 = new double[3][2][3];
		triangleP2x3[0][0][0] = lmarg;
		triangleP2x3[0][0][1] = 0;
		triangleP2x3[0][0][2] = 0;
		triangleP2x3[0][1][0] = Cmarg[0] - triangleP2x3[0][0][0];
		triangleP2x3[0][1][1] = Cmarg[1] - triangleP2x3[0][0][1];
		triangleP2x3[0][1][2] = Cmarg[2] - triangleP2x3[0][0][2];
		triangleP2x3[1][0][0] = 0;
		triangleP2x3[1][0][1] = lmarg;
		triangleP2x3[1][0][2] = 0;
		triangleP2x3[1][1][0] = Cmarg[0] - triangleP2x3[1][0][0];
		triangleP2x3[1][1][1] = Cmarg[1] - triangleP2x3[1][0][1];
		triangleP2x3[1][1][2] = Cmarg[2] - triangleP2x3[1][0][2];
		triangleP2x3[2][0][0] = 0;
		triangleP2x3[2][0][1] = 0;
		triangleP2x3[2][0][2] = lmarg;
		triangleP2x3[2][1][0] = Cmarg[0] - triangleP2x3[2][0][0];
		triangleP2x3[2][1][1] = Cmarg[1] - triangleP2x3[2][0][1];
		triangleP2x3[2][1][2] = Cmarg[2] - triangleP2x3[2][0][2];
		return triangleP2x3;
	}
	/**
	 * Mirror of triangleP: row 1 holds the whole margin in column k and row 0 takes the remainder;
	 * the local name triangleP2x3 refers to this Q result.
	 */
	public static double[][][] triangleQ(double lmarg, double[] Cmarg){
		double[][][] triangleP2x3 = new double[3][2][3];
		triangleP2x3[0][1][0] = lmarg;
		triangleP2x3[0][1][1] = 0;
		triangleP2x3[0][1][2] = 0;
		triangleP2x3[0][0][0] = Cmarg[0] - triangleP2x3[0][1][0];
		triangleP2x3[0][0][1] = Cmarg[1] - triangleP2x3[0][1][1];
		triangleP2x3[0][0][2] = Cmarg[2] - triangleP2x3[0][1][2];
		triangleP2x3[1][1][0] = 0;
		triangleP2x3[1][1][1] = lmarg;
		triangleP2x3[1][1][2] = 0;
		triangleP2x3[1][0][0] = Cmarg[0] - triangleP2x3[1][1][0];
		triangleP2x3[1][0][1] = Cmarg[1] - triangleP2x3[1][1][1];
		triangleP2x3[1][0][2] = Cmarg[2] - triangleP2x3[1][1][2];
		triangleP2x3[2][1][0] = 0;
		triangleP2x3[2][1][1] = 0;
		triangleP2x3[2][1][2] = lmarg;
		triangleP2x3[2][0][0] = Cmarg[0] - triangleP2x3[2][1][0];
		triangleP2x3[2][0][1] = Cmarg[1] - triangleP2x3[2][1][1];
		triangleP2x3[2][0][2] = Cmarg[2] - triangleP2x3[2][1][2];
		return triangleP2x3;
	}



	/**
	 * The file name is built from af, Lmarg[0] and fst, for example af-0.5-p-0.5-fst-0.0.svg, in
	 * the working directory. An IOException from opening the file goes to the caller, but errors
	 * while writing are printed and not rethrown. The writer is closed in the try and again in
	 * finally; closing a BufferedWriter a second time has no effect.
	 */
	public void Print2FileSVG()  throws IOException{
		BufferedWriter[] bw =  new BufferedWriter[1];

		String tmp="";
		{
			tmp += "af-";	tmp += this.af;
			tmp += "-p-";	tmp += this.Lmarg[0];
			tmp += "-fst-";	tmp += this.fst;
		}
		tmp += ".svg";
		bw[0] = new BufferedWriter(new FileWriter(tmp)	);
				try{
					String st = this.StringSVG();
					bw[0].write(st);bw[0].close();
				}catch(Exception e){
					System.out.println(e);
				}finally{
					try{
						bw[0].close();
					}catch(IOException e){
						System.out.println(e);
					}
				}
	}

	/**
	 * Header row matching StringInfo: StringKHLabel's columns, then area, numVertex and five
	 * columns for each of six vertex slots.
	 */
	public String StringInfoLabel(String sep1, String sep2){
		String ret = StringKHLabel(sep1, sep2);
		ret += "area";	ret += sep1;
		ret += "numVertex";	ret += sep1;
		for(int i=0; i<6; i++){

			{
				ret += "Vertex";
				ret += i;
				ret += " r"; ret += sep1;
				ret += "theta"; ret += sep1;
				ret += "coordx"; ret += sep1;
				ret += "coordy"; ret += sep1;
				ret += "angle"; ret += sep1;
			}
		}
		return ret;
	}

	/**
	 * Values for the StringInfoLabel header. Vertices come from SortedSpaceVertex, so they reflect
	 * any shift or rotate, while area and angles do not. Missing slots up to six are padded with
	 * five empty fields each so rows line up; with six or more vertices nothing is padded.
	 */
	public String StringInfo(String sep1, String sep2){
		String ret = StringKHValue(sep1, sep2);
		ret += area;	ret += sep1;
		ret += numVertex;	ret += sep1;
		for(int i=0; i<SortedSpaceVertex.length; i++){
			{
				ret += SortedSpaceVertex[i].tn[0]; ret += sep1;
				ret += SortedSpaceVertex[i].tn[1]; ret += sep1;
				ret += SortedSpaceVertex[i].coord[0]; ret += sep1;
				ret += SortedSpaceVertex[i].coord[1]; ret += sep1;
				ret += angles[i]; ret += sep1;

			}
		}
		for(int i=0; i<6-SortedSpaceVertex.length; i++){
			ret += sep1;
			ret += sep1;
			ret += sep1;
			ret += sep1;
			ret += sep1;
		}
		return ret;
	}

	/**
	 * SVG circle of radius 0.005 for the expected point at its current coord, which shift or
	 * rotate may have moved.
	 */
	public String StringExp(){
		String expst="<circle cx=\"";
			{
				expst += exp.coord[0] ;
				expst += "\" ";
				expst += "cy=\" "+exp.coord[1];
				expst += "\" r=\"0.005\" fill=\"" + "black" + "\"/>\n";
			}
		return expst;
	}

	/**
	 * Only the two triangle polygons, without the SVG header or footer, and fainter (opacity 0.1)
	 * than in StringSVG.
	 */
	public String StringTrianglePQOnly(){
		String ret="";
		String polygon1="<polygon points=";
		String polygon2=" stroke-width=\"0.01\" stroke=\"black\" opacity=\"0.1\"/>";
		String trianglePst="\"";
		for(int i=0; i<this.triangleP.length; i++){
			trianglePst += this.triangleP[i].coord[0] + "," + this.triangleP[i].coord[1];
			trianglePst += " ";
		}
		trianglePst +="\"\n";
		String triangleQst="\"";
		for(int i=0; i<this.triangleQ.length; i++){
			triangleQst += this.triangleQ[i].coord[0] + "," + this.triangleQ[i].coord[1];
			triangleQst += " ";
		}
			triangleQst += "\"\n";

		ret += polygon1 + trianglePst + polygon2;
		ret += polygon1 + triangleQst + polygon2;

		return ret;
	}

	/**
	 * Complete SVG document in a 500×500 frame whose viewBox covers −1.5 to 1.5 on both axes.
	 * Coordinates come from the Vertex objects, so they reflect shift and rotate. Draws triangles
	 * P and Q, blue dots at all six Hepta points including ones judgeVertex rejected, the observed
	 * point in red and the expected point in orange.
	 */
	public String StringSVG(){
		double width = 500 ;
		double height = 500		;
		double[] viewbox = {-1.5,  -1.5 , 3, 3};

		String ret = "";
		String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
		header += "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
		header += "<svg width=\""+ width + "\" height=\""+ height + "\" viewBox=\"" +viewbox[0]+" "+ viewbox[1] +" "+ viewbox[2]+" "+ viewbox[3] +  "\" xmlns=\"http://www.w3.org/2000/svg\">\n";
		String footer = "</svg>\n";

		String polygon1="<polygon points=";
		String polygon2=" stroke-width=\"0.01\" stroke=\"black\" opacity=\"0.25\"/>";
		String trianglePst="\"";
		for(int i=0; i<this.triangleP.length; i++){
			trianglePst += this.triangleP[i].coord[0] + "," + this.triangleP[i].coord[1];
			trianglePst += " ";
		}
			trianglePst += "\"\n";
		String triangleQst="\"";
		for(int i=0; i<this.triangleQ.length; i++){
			triangleQst += this.triangleQ[i].coord[0] + "," + this.triangleQ[i].coord[1];
			triangleQst += " ";
		}
			triangleQst += "\"\n";

		ret += header + polygon1 + trianglePst + polygon2;
		ret += polygon1 + triangleQst + polygon2;






		double dia=1/100.0;
		String heptast="\"";
		for(int i=0; i<this.Hepta.length; i++){
			{
				ret +="<circle cx=\"";
				ret += this.Hepta[i].coord[0] ;
				ret += "\" ";
				ret += "cy=\" "+this.Hepta[i].coord[1];
				ret += "\" r=\"" + dia + "\" fill=\"" + "blue" + "\"/>\n";
			}
		}



			String obsst="<circle cx=\"";
			{
				obsst += obs.coord[0] ;
				obsst += "\" ";
				obsst += "cy=\" "+obs.coord[1];
				obsst += "\" r=\""+ dia +"\" fill=\"" + "red" + "\"/>\n";
			}
			String expst="<circle cx=\"";
			{
				expst += exp.coord[0] ;
				expst += "\" ";
				expst += "cy=\" "+exp.coord[1];
				expst += "\" r=\""+ dia +"\" fill=\"" + "orange" + "\"/>\n";
			}

		ret += obsst + expst ;
		ret += footer;

		return ret;
	}




	/**
	 * Calls this class's own method String(sep1, sep2), the full dump of the plain arrays.
	 */
	public void Print(String sep1, String sep2){
		String st = String(sep1, sep2);
		System.out.println(st);
	}

		public void Print2(String sep1, String sep2, String sep3){
		String st = String2(sep1, sep2, sep3);
		System.out.println(st);
	}


	/**
	 * Dumps each Vertex with its own string method, so unlike String these values follow shift and
	 * rotate.
	 */
	public String String2(String sep1, String sep2, String sep3){
		String ret="";

		ret += "obs";ret += sep2; 			ret += obs.string(sep1, sep2); ret += sep3;
		ret += "exp"; ret += sep2; ret += exp.string(sep1, sep2); ret += sep3;

		{
			for(int i=0; i<triangleP.length; i++){
				ret += "triangleP";ret += i ;ret += sep2; ret += triangleP[i].string(sep1, sep2); ret += sep3;
			}

			for(int i=0; i<triangleQ.length; i++){
				ret += "triangleQ";ret += i; ret += sep2; ret += triangleQ[i].string(sep1, sep2); ret += sep3;
			}
			ret += "CenterP"; ret += sep2; ret += CenterP.string(sep1, sep2); ret += sep3;
			ret += "CenterQ"; ret += sep2; ret += CenterQ.string(sep1, sep2); ret += sep3;
		}


		{
			for(int i=0; i<Hepta.length; i++){
				ret += "Hepta";ret += i ;ret += sep2; ret += Hepta[i].string(sep1, sep2); ret += sep3;
			}

		}
		return ret;
	}

	public void Print3Short(String sep1, String sep2){
		String st = this.String3Short(sep1, sep2);
		System.out.println(st);
	}




	/**
	 * The observed table as frequencies, followed by its tn and x,y.
	 */
	public String StringObs(String sep1, String sep2){
		String ret="";

		ret += "obs2x3";ret += sep2;
		{
			for(int i=0; i<obs2x3.length; i++){
				for(int j=0; j<obs2x3[i].length; j++){
					ret += obs2x3[i][j]; ret += sep1;
				}
			}
		}
		ret += sep2;

		ret += "obs"; ret += sep1;
			ret += obsTN[0]; ret += sep1;
			ret += obsTN[1]; ret += sep1;
			ret += obsTN[2]; ret += sep1;
			ret += obsCoord[0]; ret += sep1;
			ret += obsCoord[1]; ret += sep2;
		return ret;
	}


	/**
	 * Column names for StringKHValue; both must list fields in the same order, so a new value
	 * needs a label at the same place.
	 */
	public String StringKHLabel(String sep1, String sep2){
		String ret="";
		{
			ret += "N"; ret += sep1;
			{
				for(int i=0; i<Lmarg.length; i++){
					ret += "Lmarg";ret += i ;ret += sep1;
				}
			}
			{
				for(int i=0; i<Cmarg.length; i++){
					ret += "Cmarg";ret += i; ret += sep1;
				}
			}
			{
				ret += "allele_frequency";ret += sep1;
				ret += "fst";ret += sep1;
			}
			{
				for(int i=0; i<triangleP2x3.length; i++){
					for(int j=0; j<triangleP2x3[i].length; j++){
						for(int k=0; k<triangleP2x3[i][j].length; k++){
							ret += "PV";
							ret+=i; ret+="-";ret+=j; ret+="-";ret+=k; ret+= sep1;
						}
					}
				}
				for(int i=0; i<triangleQ2x3.length; i++){
					for(int j=0; j<triangleQ2x3[i].length; j++){
						for(int k=0; k<triangleQ2x3[i][j].length; k++){
							ret += "QV";
							ret += i; ret+="-";ret+=j; ret+="-";ret+=k; ret+= sep1;
						}
					}
				}
			}
			{
				ret += "obsN"; ret += sep1;
					ret += "obsT"; ret += sep1;
					ret += "obsOther"; ret += sep1;
					ret += "obsX"; ret += sep1;
					ret += "obsY"; ret += sep2;

				ret += "expN"; ret += sep1;
					ret += "expT"; ret += sep1;
					ret += "expOther"; ret += sep1;
					ret += "expX"; ret += sep1;
					ret += "expY"; ret += sep2;

				{
					for(int i=0; i<trianglePTN.length; i++){
						{	ret += "triangleP";	ret+=i;
							ret += "N"; ret += sep1;	ret += "T"; ret += sep1;	ret += "Other"; ret += sep1;	ret += "X"; ret += sep1;	ret += "Y";
						}
						ret += sep2;
					}
					for(int i=0; i<triangleQTN.length; i++){
						{	ret += "triangleQ";	ret+=i;
							ret += "N"; ret += sep1;	ret += "T"; ret += sep1;	ret += "Other"; ret += sep1;	ret += "X"; ret += sep1;	ret += "Y";
						}
						ret += sep2;
					}
				}
				ret += "CenterPN"; ret += sep1; ret += "T"; ret += sep1; ret += "Other"; ret += sep1; ret += "X"; ret += sep1; ret += "Y"; ret += sep2;
				ret += "CenterQN"; ret += sep1; ret += "T"; ret += sep1; ret += "Other"; ret += sep1; ret += "X"; ret += sep1; ret += "Y"; ret += sep2;
				ret += "interCenterVectorN"; ret += sep1; ret += "T"; ret += sep1; ret += "Other"; ret += sep1; ret += "X"; ret += sep1; ret += "Y"; ret += sep2;
				ret += "intercenterXfromAF"; ret += sep1;
				ret += "intercenterYfromFst";ret += sep1;
				{
					for(int i=0; i<heptaCoord.length; i++){
						ret += "hepta";ret+=i; ret += "N"; ret += sep1;	ret += "T"; ret += sep1;	ret += "Other"; ret += sep1;	ret += "X"; ret += sep1;	ret += "Y"; ret += sep2;
					}
				}
			}
		}
		return ret;
	}



	/**
	 * Values in StringKHLabel's order. All positions come from the plain arrays, so shift and
	 * rotate do not show here.
	 */
	public String StringKHValue(String sep1, String sep2){
		String ret="";
		{
			ret += N; ret += sep1;
			{
				for(int i=0; i<Lmarg.length; i++){
					ret += Lmarg[i] ;ret += sep1;
				}
			}
			{
				for(int i=0; i<Cmarg.length; i++){
					ret += Cmarg[i]; ret += sep1;
				}
			}
			{
				ret += af;ret += sep1;
				ret += fst;ret += sep1;
			}
			{
				for(int i=0; i<triangleP2x3.length; i++){
					for(int j=0; j<triangleP2x3[i].length; j++){
						for(int k=0; k<triangleP2x3[i][j].length; k++){
							ret += triangleP2x3[i][j][k]; ret += sep1;
						}
					}
				}
				for(int i=0; i<triangleQ2x3.length; i++){
					for(int j=0; j<triangleQ2x3[i].length; j++){
						for(int k=0; k<triangleQ2x3[i][j].length; k++){
							ret += triangleQ2x3[i][j][k]; ret += sep1;
						}
					}
				}
			}

			{
				ret += obsTN[0]; ret += sep1;
				ret += obsTN[1]; ret += sep1;
				ret += obsTN[2]; ret += sep1;
				ret += obsCoord[0]; ret += sep1;
				ret += obsCoord[1]; ret += sep2;



				ret += expTN[0]; ret += sep1;
				ret += expTN[1]; ret += sep1;
				ret += expTN[2]; ret += sep1;
				ret += expCoord[0]; ret += sep1;
				ret += expCoord[1]; ret += sep2;

				{
					for(int i=0; i<trianglePTN.length; i++){
						{	ret += trianglePTN[i][0]; ret += sep1;	ret += trianglePTN[i][1]; ret += sep1;	ret += trianglePTN[i][2]; ret += sep1;	ret += trianglePCoord[i][0]; ret += sep1;	ret += trianglePCoord[i][1];
						}
						ret += sep2;
					}
					for(int i=0; i<triangleQTN.length; i++){
						{	ret += triangleQTN[i][0]; ret += sep1;	ret += triangleQTN[i][1]; ret += sep1;	ret += triangleQTN[i][2]; ret += sep1;	ret += triangleQCoord[i][0]; ret += sep1;	ret += triangleQCoord[i][1];
						}
						ret += sep2;
					}
				}
				ret += centerPTN[0]; ret +=sep1;
				ret += centerPTN[1]; ret +=sep1;
				ret += centerPTN[2]; ret +=sep1;
				ret += centerPCoord[0]; ret +=sep1;
				ret += centerPCoord[1]; ret +=sep1;
				ret += centerQTN[0]; ret +=sep1;
				ret += centerQTN[1]; ret +=sep1;
				ret += centerQTN[2]; ret +=sep1;
				ret += centerQCoord[0]; ret +=sep1;
				ret += centerQCoord[1]; ret +=sep1;
				ret += interCenterTN[0]; ret +=sep1;
				ret += interCenterTN[1]; ret +=sep1;
				ret += interCenterTN[2]; ret +=sep1;
				ret += interCenterCoord[0]; ret +=sep1;
				ret += interCenterCoord[1]; ret +=sep1;
				ret += intercenterXfromAF;ret += sep1;
				ret += intercenterYfromFst;ret += sep1;
				{
					for(int i=0; i<heptaCoord.length; i++){
						{
							ret += heptaTN[i][0]; ret += sep1;	ret += heptaTN[i][1]; ret += sep1;	ret += heptaTN[i][2]; ret += sep1;	ret += heptaCoord[i][0]; ret += sep1;	ret += heptaCoord[i][1]; ret += sep2;
						}
					}
				}
			}
		}
		return ret;
	}




	/**
	 * Short dump: N, margins, af, fst, and the inter-center vector with its two reference values.
	 */
	public String String3Short(String sep1, String sep2){
		String ret="";


			{	//N
				ret += "N"; ret += sep1;
					ret += N ;ret += sep1;
			}
			ret += sep2;

			{
				ret += "Lmarg"; ret += sep1;
				for(int i=0; i<Lmarg.length; i++){
					ret += Lmarg[i] ;ret += sep1;
				}
			}
			ret += sep2;

			{
				ret += "Cmarg"; ret += sep1;
				for(int i=0; i<Cmarg.length; i++){
					ret += Cmarg[i]; ret += sep1;
				}
			}
			ret += sep2;

			{
				ret += "allele_frequency";ret += sep1;	ret += af;ret += sep2;
				ret += "fst";ret += sep1; ret += fst;ret += sep2;
			}
			{
				ret += "interCenterVector"; ret += sep1;
					ret += interCenterTN[0]; ret += sep1;	ret += interCenterTN[1]; ret += sep1;	ret += interCenterTN[2]; ret += sep1;	ret += interCenterCoord[0]; ret += sep1;	ret += interCenterCoord[1]; ret += sep2;
			}
				ret += "intercenterXfromAF"; ret += sep1; ret += intercenterXfromAF;ret += sep2;
				ret += "intercenterYfromFst";ret += sep1;	ret += intercenterYfromFst;ret += sep2;

		return ret;

	}






	/**
	 * Full dump from the plain arrays: tables and centers first, then one line per point with r,
	 * angle, angle/π, x and y.
	 */
	public String String(String sep1, String sep2){
		String ret="";


			{	//N
				ret += "N"; ret += sep1;
					ret += N ;ret += sep1;
			}
			ret += sep2;

			{
				ret += "Lmarg"; ret += sep1;
				for(int i=0; i<Lmarg.length; i++){
					ret += Lmarg[i] ;ret += sep1;
				}
			}
			ret += sep2;

			{
				ret += "Cmarg"; ret += sep1;
				for(int i=0; i<Cmarg.length; i++){
					ret += Cmarg[i]; ret += sep1;
				}
			}
			ret += sep2;

			{
				ret += "allele_frequency";ret += sep1;	ret += af;ret += sep2;
				ret += "fst";ret += sep1; ret += fst;ret += sep2;
			}

		ret += "obs2x3";ret += sep2;
		{
			for(int i=0; i<obs2x3.length; i++){
				for(int j=0; j<obs2x3[i].length; j++){
					ret += obs2x3[i][j]; ret += sep1;
				}
			}
		}
		ret += sep2;

		ret += "exp2x3";ret += sep2;
		{
			for(int i=0; i<exp2x3.length; i++){
				for(int j=0; j<exp2x3[i].length; j++){
					ret += exp2x3[i][j]; ret += sep1;
				}
			}
		}
		ret += sep2;

		ret += "triangleP2x3";ret += sep2;
		{
			for(int i=0; i<triangleP2x3.length; i++){
				ret += "PV"; ret+=i; ret += sep1;
				for(int j=0; j<triangleP2x3[i].length; j++){
					for(int k=0; k<triangleP2x3[i][j].length; k++){
						ret += triangleP2x3[i][j][k]; ret += sep1;
					}
				}
			ret += sep2;
			}
		}
		ret += sep2;

		ret += "triangleQ2x3";ret += sep2;
		{
			for(int i=0; i<triangleQ2x3.length; i++){
				ret += "QV"; ret+=i; ret += sep1;
				for(int j=0; j<triangleQ2x3[i].length; j++){
					for(int k=0; k<triangleQ2x3[i][j].length; k++){
						ret += triangleQ2x3[i][j][k]; ret += sep1;
					}
				}
			ret += sep2;
			}
		}
		ret += sep2;

		ret += "centerP"; ret += sep1;
			for(int i=0; i<centerP2x3.length; i++){
				for(int j=0; j<centerP2x3[i].length; j++){
					ret += centerP2x3[i][j]; ret += sep1;
				}
			}
		ret += sep2;
		ret += "centerQ"; ret += sep1;
			for(int i=0; i<centerQ2x3.length; i++){
				for(int j=0; j<centerQ2x3[i].length; j++){
					ret += centerQ2x3[i][j]; ret += sep1;
				}
			}
		ret += sep2;

		ret += "Norm&Theta&Coordinate"; ret += sep1; ret += "n"; ret += sep1; ret += "theta"; ret += sep1; ret += "radian"; ret += sep1; ret += "x"; ret += sep1; ret += "y"; ret += sep2;

		ret += "obs"; ret += sep1;
			ret += obsTN[0]; ret += sep1;
			ret += obsTN[1]; ret += sep1;
			ret += obsTN[2]; ret += sep1;
			ret += obsCoord[0]; ret += sep1;
			ret += obsCoord[1]; ret += sep2;

		ret += "exp"; ret += sep1;
			ret += expTN[0]; ret += sep1;
			ret += expTN[1]; ret += sep1;
			ret += expTN[2]; ret += sep1;
			ret += expCoord[0]; ret += sep1;
			ret += expCoord[1]; ret += sep2;

		{
			for(int i=0; i<trianglePTN.length; i++){
				ret += "triangleP"; ret += i; ret += sep1;	ret += trianglePTN[i][0]; ret += sep1;	ret += trianglePTN[i][1]; ret += sep1;	ret += trianglePTN[i][2]; ret += sep1;	ret += trianglePCoord[i][0]; ret += sep1;	ret += trianglePCoord[i][1]; ret += sep2;
			}
			for(int i=0; i<triangleQTN.length; i++){
				ret += "triangleQ"; ret += i; ret += sep1;	ret += triangleQTN[i][0]; ret += sep1;	ret += triangleQTN[i][1]; ret += sep1;	ret += triangleQTN[i][2]; ret += sep1;	ret += triangleQCoord[i][0]; ret += sep1;	ret += triangleQCoord[i][1]; ret += sep2;
			}
		}

		ret += "centerP"; ret += sep1;	ret += centerPTN[0]; ret += sep1;	ret += centerPTN[1]; ret += sep1;	ret += centerPTN[2]; ret += sep1;	ret += centerPCoord[0]; ret += sep1;	ret += centerPCoord[1]; ret += sep2;
		ret += "centerQ"; ret += sep1;	ret += centerQTN[0]; ret += sep1;	ret += centerQTN[1]; ret += sep1;	ret += centerQTN[2]; ret += sep1;	ret += centerQCoord[0]; ret += sep1;	ret += centerQCoord[1]; ret += sep2;

		ret += "interCenterVector"; ret += sep1;
				ret += interCenterTN[0]; ret += sep1;	ret += interCenterTN[1]; ret += sep1;	ret += interCenterTN[2]; ret += sep1;	ret += interCenterCoord[0]; ret += sep1;	ret += interCenterCoord[1]; ret += sep2;
				ret += "intercenterXfromAF"; ret += sep1; ret += intercenterXfromAF;ret += sep2;
				ret += "intercenterYfromFst";ret += sep1;	ret += intercenterYfromFst;ret += sep2;

		{
			for(int i=0; i<heptaCoord.length; i++){
				ret += "hepta"; ret += i; ret += sep1;	ret += heptaTN[i][0]; ret += sep1;	ret += heptaTN[i][1]; ret += sep1;	ret += heptaTN[i][2]; ret += sep1;	ret += heptaCoord[i][0]; ret += sep1;	ret += heptaCoord[i][1]; ret += sep2;
			}
		}


		return ret;

	}




	/**
	 * A point in the plane with three linked views: the source table (twoxthree), tn as {r, angle,
	 * angle/π}, and coord as x,y. It is an inner, non-static class, so it must be created through
	 * an enclosing CrossTriangleXSilent.
	 */
	public class Vertex{
		double[] tn = new double[3];

		double[][] twoxthree = new double[2][3];
		double[] coord = new double[2];

		/**
		 * Filler written into twoxthree by the constructors that have no table.
		 */
		double ngvalue = -99;



		/**
		 * From a table: copies it, takes tn from rtheta against exp, and derives coord from tn.
		 */
		public Vertex(double[][] d, double[][] exp, double theta0){
			this.twoxthree= MiscUtilY.DeepCopyDouble2(d);
			this.tn = rtheta(d, exp, theta0);
			this.coord = coordinate(tn[0], tn[1]);
			}

		/**
		 * From tn directly; the array is copied and coord is derived from it.
		 */
		public Vertex(double[] rtheta){
			for(int i=0; i<twoxthree.length; i++){
				for(int j=0; j<twoxthree[i].length; j++){
					twoxthree[i][j] = ngvalue;
				}
			}

			this.tn = MiscUtilY.DeepCopyDouble1(rtheta);
			this.coord = coordinate(tn[0], tn[1]);
		}

		/**
		 * From x,y; the array is copied and tn comes from coord2rtheta.
		 */
		public Vertex(double[] coord_, int coordsign){
			for(int i=0; i<twoxthree.length; i++){
				for(int j=0; j<twoxthree[i].length; j++){
					twoxthree[i][j] = ngvalue;
				}
			}
			this.coord = MiscUtilY.DeepCopyDouble1(coord_);

			this.tn = coord2rtheta(coord);
		}

		/**
		 * Truncation folds angles of 2π or more back by whole turns, so 7.0 becomes 7 − 2π ≈ 0.717.
		 * coord is rebuilt from that folded angle.
		 */
		void rotate(double psi){
			this.tn[1] += psi;
			this.tn[1] -= ((int)(tn[1] / (2*Math.PI))) * 2*Math.PI;

			this.tn[2] = tn[1]/Math.PI;
			this.coord = coordinate(tn[0], tn[1]);
		}
		/**
		 * Moves the point by (−x, −y) and rebuilds tn from the new coord with coord2rtheta;
		 * twoxthree is left as it was.
		 */
		void shift(double x, double y){
			this.coord[0] -= x;
			this.coord[1] -= y;
			this.tn = coord2rtheta(coord);
		}



		/**
		 * Rows of twoxthree, then tn, then coord, with each block closed by sep2.
		 */
		String string(String sep1, String sep2){
			String ret="";
			ret += "2x3";	ret += sep2;
			for(int i=0; i<twoxthree.length; i++){
				for(int j=0; j<twoxthree[i].length; j++){
					ret += twoxthree[i][j]; ret += sep1;
				}
			ret += sep2;
			}

			ret += "tn";	ret += sep2;
			for(int i=0; i<tn.length; i++){
				ret += tn[i];	ret += sep1;
			}
			ret += sep2;
			for(int i=0; i<coord.length; i++){
				ret += coord[i];	ret += sep1;
			}
			ret += sep2;

			return ret;
		}


	}









}
