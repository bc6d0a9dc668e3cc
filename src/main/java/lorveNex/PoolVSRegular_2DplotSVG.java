package lorveNex;

import RenraVel.Run;

import IxbeMex.PowerSet;

import WelraVia.Fisher;
import WelraVia.MiscUtilY;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class PoolVSRegular_2DplotSVG {

	
	/**
	 * M1 is pooled data 1 and 2 + shared total,
	 * M2 is regular 1and2 seperately
	 */
	public static void main(String[] args) throws IOException {
		
		
		//data structures and loading data
		int[][] M1={{50,50,50},{15,135},{150}}; //pooled data with markers
		// M1 holds the three row totals, two column totals and grand total of the pooled table. M2
		// holds the same for each of two 2x2 tables.
		int [][][] M2={{{50,50},{10,90},{100}},{{50,50},{10,90},{100}}}; //regular data with markers
		String poolst="pooltestA";
		String indst="indtestA";
		
		
		double[][] prpool=prPool(M1);
		double[][]	prind=prInd(M2);
		
		
		double tmpsum=0.0;
		// The total mass held by the pooled grid, printed as a check.
		for(int i=0;i<prpool.length;i++)
			for(int j=0;j<prpool[i].length;j++)
				tmpsum+=prpool[i][j];
		
		
		
		System.out.println("tmpsum=\t"+tmpsum);
		
		SVGpoolFromPr(M1,prpool,poolst);
		SVGindFromPr(M2,prind,indst);
		
		
		
		// From here on, the individual grid is used for the value layers and cumulative lists.
		prpool=prind; //allow te same heathmap plot

		
		// Layers 0 to 3 hold the row, column and diagonal cumulative values and their minimum,
		// each with the shape of prpool.
		double tmp[][][]=PoolVSRegular_2DplotSVG.valuePr(prpool);
		
		double tmp3[][]=PoolVSRegular_2DplotSVG.probList2D(prpool, tmp[3]);
		
		double tmp0[][]=probList2D(prpool, tmp[0]);
		
		double tmp1[][]=probList2D(prpool, tmp[1]);
		
		double tmp2[][]=probList2D(prpool, tmp[2]);

		
		for(int i=0;i<tmp0.length;i++){
			for(int j=0;j<tmp0[i].length;j++)
				System.out.print(tmp0[i][j]+"\t");
			System.out.println();
		}
			
		for(int i=0;i<tmp1.length;i++){
			for(int j=0;j<tmp1[i].length;j++)
				System.out.print(tmp1[i][j]+"\t");
			System.out.println();
		}
		
		for(int i=0;i<tmp2.length;i++){
			for(int j=0;j<tmp2[i].length;j++)
				System.out.print(tmp2[i][j]+"\t");
			System.out.println();
		}
		
		for(int i=0;i<tmp3.length;i++){
			for(int j=0;j<tmp3[i].length;j++)
				System.out.print(tmp3[i][j]+"\t");
			System.out.println();
		}
		

		
	}
	
	/**
	 * This is the main function that has to output a list of results
	 * calc probability and return value for each potential point in probability table
	 * @param pr
	 * @return left value is 5D, the 3 monotone in each plot + holistic + min(h_int,v_int)
	 * -- these groups are called pH,pV,pD,pDF2 and the combined group pHolVertDiag
	 * right part of array is N*P values  for each separate group totting 5
	 */
	public static double[][] pHolVertDiag(double[][] pr){
		
		valuePr(pr);
		
		// The rows have these lengths: rows, columns, rows+columns, rows*columns and rows+columns
		// of pr.
		double[][] ret={pHol(pr), pVert(pr), pDiag(pr), pDF2(pr), pTriple(pr)};
		
		return ret;
	}
	
	
	
	/**
	 * calculate float probability on 2d structure
	 * @param P probabilities
	 * @param V values for each p
	 * @return
	 */
	public static double[][] calcP2D(double[][] P, double[][] V){
		//rewrite input and ret
		int size[]=new int[P.length];
		double[][] ret=new double[P.length][];
		int N=0;
		for(int i=0;i<size.length;i++){
			size[i]=P[i].length;
			N+=P[i].length;
			ret[i]=new double[P[i].length];
		}
		double PL[]=new double[N]; //large P array
		double VL[]=new double[N]; //large V array
		
		int counter=0;
		for(int i=0;i<P.length;i++)
			for(int j=0;j<P[i].length;j++){
				PL[counter]=P[i][j]; VL[counter]=V[i][j]; counter++;
				}
		
		
		
		// Cumulative sums are taken over the whole grid at once. They are then written back in the
		// same row-major order, so the result has the shape of P.
		double []calcdP=calcP(PL,VL);
		
		
		
		counter=0;
		//rewrite flat list back to 2D
		for(int i=0;i<ret.length;i++)
			for(int j=0;j<ret[i].length;j++){
				ret[i][j]=calcdP[counter]; counter++;
			}
	
		
		return ret;
	}
	
	/**
	 * calculate float probability
	 * @param P probabilities
	 * @param V values for each p
	 * @return
	 */
	public static double[] calcP(double[] P, double[] V){
		//both arrays size [N]
		double ret[]=new double[V.length];
		// ret[i] is the total P of every entry whose value is at most V[i], ties included, so the
		// largest value gets the full sum. Example: P={0.2,0.3,0.5}, V={1,2,1} gives
		// {0.7,1.0,0.7}. P must be at least as long as V. Cost grows with the square of the
		// length.
		for(int i=0;i<V.length;i++){
			for(int j=0;j<V.length;j++){
				if(V[i]>=V[j]){
					ret[i]+=P[j];}
			}
		}
		return ret;
	}
	
/**
 * convert 1d p,v list to float list
 * convert 1D to 2D most likely to be needed
 * @param P
 * @param V
 * @return
 */
public static double[][] probList(double[] P, double[] V){
	double tmp[]=calcP(P,V);
	double[] copyV = MiscUtilY.DeepCopyDouble1(V);
	
	MiscUtilY.quickSortDouble(tmp, 0, tmp.length-1);
	// Both arrays are sorted the same way on their own. Pairs stay matched because calcP never
	// decreases as the value grows when all P are non-negative, and tied values carry equal
	// cumulative sums.
	MiscUtilY.quickSortDouble(copyV, 0, tmp.length-1);//complementary sorting
	int counter=1;
	
	double[][] rettmp=new double[V.length][2];
	rettmp[0][0]=tmp[0]; rettmp[0][1]=copyV[0];
	// Keeps the first row of each run of equal values, so every distinct value appears once with
	// its cumulative sum. Example: P={0.2,0.3,0.5}, V={1,2,1} gives {{0.7,1},{1.0,2}}. V must not
	// be empty, since row 0 is written unconditionally.
	for(int i=1;i<tmp.length;i++){
		if(copyV[i]!=copyV[i-1]){
			rettmp[counter][0]=tmp[i]; rettmp[counter][1]=copyV[i]; counter++;
		}
		
	}
	double[][] ret=new double[counter][2];
	for(int i=0;i<ret.length;i++){
		ret[i][0]=rettmp[i][0]; ret[i][1]=rettmp[i][1];
	}
	
	return ret;
}

/**
 * convert list to float list
 * @param P
 * @param V
 * @return
 */
public static double[][] probList2D(double[][] P, double[][] V){
	int size[]=new int[P.length];
	double[][] ret=new double[P.length][];
	int N=0;
	for(int i=0;i<size.length;i++){
		size[i]=P[i].length;
		N+=P[i].length;
		ret[i]=new double[P[i].length];
	}
	double PL[]=new double[N]; //large P array
	double VL[]=new double[N]; //large V array
	
	int counter=0;
	for(int i=0;i<P.length;i++)
		for(int j=0;j<P[i].length;j++){
			// P and V are read in row-major order, and V needs at least the shape of P. The result
			// is the flat value list from probList, not a grid.
			PL[counter]=P[i][j]; VL[counter]=V[i][j]; counter++;
			}
	double ret2[][]=probList(PL,VL);
	
	
	return ret2;
}

/**
 * function that outputs 4 matrix4d (one h/v/diag/int)
 * @param pr
 * @return 4 matrix4d
 */
public static double[][][] valuePr(double[][] pr){

	// pr must be rectangular, since the column and diagonal sizes come from pr[0].
	double [][][] ret=new double[4][pr.length][pr[0].length];
	
	double hol[]=new double[pr.length];
	double vert[]=new double[pr[0].length];
	// Anti-diagonals are indexed by i+j, which reaches at most rows+cols-2. The slots above that
	// stay 0 and add nothing to the cumulative sums.
	double diag[]=new double[pr.length+pr[0].length];
	for(int i=0;i<pr.length;i++){
		for(int j=0;j<pr[i].length;j++){
			hol[i]+=pr[i][j];
			vert[j]+=pr[i][j];
			diag[i+j]+=pr[i][j];
		}
	}
	
	double hol2[]=new double[pr.length];
	double vert2[]=new double[pr[0].length];
	double diag2[]=new double[pr.length+pr[0].length];
	
	//calc Ps
	for(int i=0;i<hol2.length;i++){
		for(int j=0;j<hol2.length;j++){
			if(hol[i]>=hol[j]){
				hol2[i]+=hol[j];}
		}
	}
	for(int i=0;i<vert2.length;i++){
		for(int j=0;j<vert2.length;j++){
			if(vert[i]>=vert[j]){
				vert2[i]+=vert[j];}
		}
	}
	for(int i=0;i<diag2.length;i++){
		for(int j=0;j<diag2.length;j++){
			if(diag[i]>=diag[j]){
				diag2[i]+=diag[j];}
		}
	}
	//calculate
	for(int i=0;i<pr.length;i++){
		for(int j=0;j<pr[i].length;j++){
			ret[0][i][j]= hol2[i];
			ret[1][i][j]=vert2[j];
			ret[2][i][j]=diag2[i+j];
			// Layer 3 is the smallest of the row, column and diagonal values. Example:
			// pr={{0.1,0.2},{0.3,0.4}} gives rows 0.3,1.0, columns 0.4,1.0 and diagonals
			// 0.1,1.0,0.5. So cell (0,0) gets min(0.3,0.4,0.1)=0.1.
			ret[3][i][j]=Math.min(ret[0][i][j], ret[1][i][j]);
			ret[3][i][j]=Math.min(ret[3][i][j], ret[2][i][j]);
		}
	}
	return ret;
}



//-----------------------------------------------------------------------------------------

/**
 * test values Pr in histogram
 * @param pr
 * @return
 */
public static double[] pHol(double[][] pr){
	double ret[]=new double[pr.length];
	return ret;
}

/**
 * test values Pr in histogram
 * @param pr
 * @return
 */
public static double[] pVert(double[][] pr){
	double ret[]=new double[pr[0].length];
	return ret;
}

/**
 * test values Pr in histogram
 * @param pr
 * @return
 */
public static double[] pDiag(double[][] pr){
	double ret[]=new double[pr.length+pr[0].length];
	return ret;
}
/**
 * test values Pr in histogram
 * @param pr
 * @return
 */
public static double[] pDF2(double[][] pr){
	double ret[]=new double[pr.length*pr[0].length];
	return ret;
}
/**
 * identify which of 5 monotone regiona intersect
 * @param pr
 * @return
 */
public static double[] pTriple(double[][] pr){
	double ret[]=new double[pr.length+pr[0].length];
	return ret;
}




public static void SVGpoolFromPr(int M1[][],double[][] prpool, String out) throws IOException {                   //coordinate output
	
	//initializing output files
	int numfiles=2;	BufferedWriter[] bw =new BufferedWriter[numfiles];	String[] suffix={"pool.svg","pool.txt"};
	for(int i=0;i<bw.length;i++)bw[i]=null;		for(int i=0;i<bw.length;i++){String tmp=out+"_"+suffix[i]; bw[i]=new BufferedWriter(new FileWriter(tmp));}
	
	//output svg format
	int sum=Math.max(M1[0][0],M1[1][0]);//sum of markers
	// The view box starts at -1 and spans sum+1 units, so unit squares at 0 to sum-1 fit with one
	// spare unit before 0. With M1 in main, max(50,15)=50 gives "-1 -1 51 51".
	double size[]={500,500},viewBoxZero[]={-1,-1}, viewBoxLength[]={sum-viewBoxZero[0], sum-viewBoxZero[1]};
	double[][] grad1={{2.772588722, 5.545177445, 8.317766167, 11.09035489,  13.86294361,  16.63553233, 19.40812106,  22.18070978, 24.9532985,  27.72588722},
			{1.0E-9,1.0E-8,1.0E-7,1.0E-6 , 1.0E-5 , 1.0E-4, 1.0E-3, 1.0E-2 , 1.0E-1 , 1.0},//gradient for P values==Top	
			{0.001, 0.005, 0.01, 0.03, 0.05, 0.06, 0.07, 0.08, 0.1, 1} };	//gradient for ??Bottom
	  
	// Sixteen grays from white to black.
	String[] color={"#FFFFFF","#EEEEEE","#DDDDDD","#CCCCCC","#BBBBBB","#AAAAAA","#999999","#888888",
			"#777777","#666666","#555555","#444444","#333333","#222222","#111111","#000000"};
	String header="<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			header+="<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			header+="<svg width=\""+size[0]+"\" height=\""+size[1]+"\" viewBox=\""+viewBoxZero[0]+" "+viewBoxZero[1]+" "+viewBoxLength[0]+" "+viewBoxLength[1]+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
	// Only the SVG file, bw[0], gets the header and footer. The text file holds a bare
	// tab-separated grid.
	for(int m=0;m<1;m++)Run.out3File(bw[m],header); //header
	
	String footer="</svg>\n";
	
	
	int[][] pool=new int[3][2];  double pr=0;
	// prpool must be at least M1[0][0] by M1[0][1], which is the shape prPool returns.
	for(int x=0;x<M1[0][0];x++){ //Cntrl para
		for(int j=0;j<M1[0][1];j++){ //Alt para
			pool[0][0]=x; pool[1][0]=j;
			pool[0][1]=M1[0][0]-x; pool[1][1]=M1[0][1]-j;
			pool[2][0]=M1[1][0]-x-j; pool[2][1]=M1[0][2]-pool[2][0];
			
			boolean zero=true;
			for(int k=0;k<pool.length;k++)
				for(int l=0;l<pool[k].length;l++)
					if(pool[k][l]<0)zero=false;
			if(zero){ //ok
				pr=prpool[x][j];
				
				double position[]={x,j};
				int gradselect[]={0,0,0,0,0,0,0,1,1,1,1,1,1,1,2,2};//0-3 size,  7..10, colby pr
			    double rectsize[]={1,1};
			    String rectcolor="";
			    // gradselect[7] is 1, so the ten thresholds from 1e-9 to 1 are used with the
			    // palette reversed. A pr at or below 1e-9 gets color[15]. A pr of 3e-4 first fits
			    // 1e-3 at l=6 and gets color[9]. A value above 1 leaves rectcolor empty.
			    for(int l=0;l<grad1[gradselect[7]].length;l++)
			    	if(pr<=grad1[gradselect[7]][l]){
			    		if(gradselect[7]==0)rectcolor=color[l]; else rectcolor=color[color.length-1-l]; //differentiate colourings
			    		break;} //gradient by rectcolor
			    String object = PowerSet.StringRect(position, rectsize, rectcolor);	
			    Run.out3File(bw[0],object);
			    // The text file has one line per x and one tab-ended field per j. An impossible
			    // table leaves an empty field, so the columns stay aligned.
			    Run.out3File(bw[1],pr+"\t");
			}//ok
			else{
				Run.out3File(bw[1],"\t");
			}
			
		}
	
		Run.out3File(bw[0],"\n");		Run.out3File(bw[1],"\n"); //end of row
	}
	
	
	
	for(int m=0;m<1;m++)Run.out3File(bw[m],footer);//footer appended
	for(int m=0;m<bw.length;m++)bw[m].close(); //closing streams
		
}//end extern



public static void SVGpool(int M1[][], String out) throws IOException {                   //coordinate output
	
	//initializing output files
	int numfiles=2;	BufferedWriter[] bw =new BufferedWriter[numfiles];	String[] suffix={"pool.svg","pool.txt"};
	for(int i=0;i<bw.length;i++)bw[i]=null;		for(int i=0;i<bw.length;i++){String tmp=out+"_"+suffix[i]; bw[i]=new BufferedWriter(new FileWriter(tmp));}
	
	//output svg format
	int sum=Math.max(M1[0][0],M1[1][0]);//sum of markers
	double size[]={500,500},viewBoxZero[]={-1,-1}, viewBoxLength[]={sum-viewBoxZero[0], sum-viewBoxZero[1]};
	double[][] grad1={{2.772588722, 5.545177445, 8.317766167, 11.09035489,  13.86294361,  16.63553233, 19.40812106,  22.18070978, 24.9532985,  27.72588722},
			{1.0E-9,1.0E-8,1.0E-7,1.0E-6 , 1.0E-5 , 1.0E-4, 1.0E-3, 1.0E-2 , 1.0E-1 , 1.0},//gradient for P values==Top	
			{0.001, 0.005, 0.01, 0.03, 0.05, 0.06, 0.07, 0.08, 0.1, 1} };	//gradient for ??Bottom
	  
	String[] color={"#FFFFFF","#EEEEEE","#DDDDDD","#CCCCCC","#BBBBBB","#AAAAAA","#999999","#888888",
			"#777777","#666666","#555555","#444444","#333333","#222222","#111111","#000000"};
	String header="<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			header+="<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			header+="<svg width=\""+size[0]+"\" height=\""+size[1]+"\" viewBox=\""+viewBoxZero[0]+" "+viewBoxZero[1]+" "+viewBoxLength[0]+" "+viewBoxLength[1]+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
	for(int m=0;m<1;m++)Run.out3File(bw[m],header); //header
	
	String footer="</svg>\n";
	
	
	double[][] prpool=PoolVSRegular_2DplotSVG.prPool(M1);
	
	int[][] pool=new int[3][2];  double pr=0;
	for(int x=0;x<M1[0][0];x++){ //Cntrl para
		// Here j runs over prPool's M1[0][1] columns.
		for(int j=0;j<M1[0][1];j++){ //Alt para
			pool[0][0]=x; pool[1][0]=j;
			pool[0][1]=M1[0][0]-x; pool[1][1]=M1[0][1]-j;
			pool[2][0]=M1[1][0]-x-j; pool[2][1]=M1[0][2]-pool[2][0];
			
			boolean zero=true;
			for(int k=0;k<pool.length;k++)
				for(int l=0;l<pool[k].length;l++)
					if(pool[k][l]<0)zero=false;
			if(zero){ //ok
				 pr=prpool[x][j];
				
				double position[]={x,j};
				int gradselect[]={0,0,0,0,0,0,0,1,1,1,1,1,1,1,2,2};//0-3 size,  7..10, colby pr
			    double rectsize[]={1,1};
			    String rectcolor="";
			    for(int l=0;l<grad1[gradselect[7]].length;l++)
			    	if(pr<=grad1[gradselect[7]][l]){
			    		if(gradselect[7]==0)rectcolor=color[l]; else rectcolor=color[color.length-1-l]; //differentiate colourings
			    		break;} //gradient by rectcolor
			    String object = PowerSet.StringRect(position, rectsize, rectcolor);	
			    Run.out3File(bw[0],object);
			    Run.out3File(bw[1],pr+"\t");
			}//ok
			else{
				Run.out3File(bw[1],"\t");
			}
			
		}
	
		Run.out3File(bw[0],"\n");		Run.out3File(bw[1],"\n"); //end of row
	}
	
	
	
	for(int m=0;m<1;m++)Run.out3File(bw[m],footer);//footer appended
	for(int m=0;m<bw.length;m++)bw[m].close(); //closing streams
		
}//end extern



public static void SVGind(int M2[][][], String out) throws IOException {                   //coordinate output
	
	//initializing output files
	int numfiles=2;	BufferedWriter[] bw =new BufferedWriter[numfiles];	String[] suffix={"ind.svg","ind.txt"};
	for(int i=0;i<bw.length;i++)bw[i]=null;		for(int i=0;i<bw.length;i++){String tmp=out+"_"+suffix[i]; bw[i]=new BufferedWriter(new FileWriter(tmp));}
	
	//output svg format
	int sum=Math.max(M2[0][0][0],M2[1][0][0]);//sum of markers
	double size[]={500,500},viewBoxZero[]={-1,-1}, viewBoxLength[]={sum-viewBoxZero[0], sum-viewBoxZero[1]};
	double[][] grad1={{2.772588722, 5.545177445, 8.317766167, 11.09035489,  13.86294361,  16.63553233, 19.40812106,  22.18070978, 24.9532985,  27.72588722},
			{1.0E-9,1.0E-8,1.0E-7,1.0E-6 , 1.0E-5 , 1.0E-4, 1.0E-3, 1.0E-2 , 1.0E-1 , 1.0},//gradient for P values==Top	
			{0.001, 0.005, 0.01, 0.03, 0.05, 0.06, 0.07, 0.08, 0.1, 1} };	//gradient for ??Bottom
	  
	String[] color={"#FFFFFF","#EEEEEE","#DDDDDD","#CCCCCC","#BBBBBB","#AAAAAA","#999999","#888888",
			"#777777","#666666","#555555","#444444","#333333","#222222","#111111","#000000"};
	String header="<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			header+="<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			header+="<svg width=\""+size[0]+"\" height=\""+size[1]+"\" viewBox=\""+viewBoxZero[0]+" "+viewBoxZero[1]+" "+viewBoxLength[0]+" "+viewBoxLength[1]+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
	for(int m=0;m<1;m++)Run.out3File(bw[m],header); //header
	
	String footer="</svg>\n";
	
	
	// This is the same grid as prInd: x runs over table 1's first row total and j over table 2's.
	double[][] prInd=prInd(M2);
	double pr2=0;
	int[][] ind1=new int[2][2]; int[][] ind2=new int[2][2];
	for(int x=0;x<M2[0][0][0];x++){ //Cntrl para Ind1
		ind1[0][0]=x; ind1[0][1]=M2[0][0][0]-x; ind1[1][0]=M2[0][1][0]-x; ind1[1][1]=M2[0][1][1]-ind1[0][1];
		for(int j=0;j<M2[1][0][0];j++){ //Alt para IND2
			ind2[0][0]=j; ind2[0][1]=M2[1][0][0]-j; ind2[1][0]=M2[1][1][0]-j; ind2[1][1]=M2[1][1][1]-ind2[0][1]; //copy ok
			
			
			boolean zero=true;
			for(int k=0;k<ind1.length;k++)
				for(int l=0;l<ind1[k].length;l++){
					if(ind1[k][l]<0 || ind2[k][l]<0) zero=false;}
			
			if(zero){ //ok
				
				pr2=prInd[x][j]; //precomputed probability
				
				
				double position[]={x,j};
				int gradselect[]={0,0,0,0,0,0,0,1,1,1,1,1,1,1,2,2};//0-3 size,  7..10, colby pr
			    double rectsize[]={1,1};
			    String rectcolor="";
			    for(int l=0;l<grad1[gradselect[7]].length;l++)
			    	if(pr2<=grad1[gradselect[7]][l]){
			    		if(gradselect[7]==0)rectcolor=color[l]; else rectcolor=color[color.length-1-l]; //differentiate colourings
			    		break;} //gradient by rectcolor
			    String object = PowerSet.StringRect(position, rectsize, rectcolor);	
			    Run.out3File(bw[0],object);
			    Run.out3File(bw[1],pr2+"\t");
			}//ok
			else{
				Run.out3File(bw[1],"\t");
			}
			
		}
	
			// Only the text file gets a line break per row here.
			Run.out3File(bw[1],"\n"); //end of row
			
	}
	
	
	for(int m=0;m<1;m++)Run.out3File(bw[m],footer);//footer appended
	for(int m=0;m<bw.length;m++)bw[m].close(); //closing streams
		
}//end extern



public static void SVGindFromPr(int M2[][][], double[][] prInd, String out) throws IOException {                   //coordinate output
	
	//initializing output files
	int numfiles=2;	BufferedWriter[] bw =new BufferedWriter[numfiles];	String[] suffix={"ind.svg","ind.txt"};
	for(int i=0;i<bw.length;i++)bw[i]=null;		for(int i=0;i<bw.length;i++){String tmp=out+"_"+suffix[i]; bw[i]=new BufferedWriter(new FileWriter(tmp));}
	
	//output svg format
	int sum=Math.max(M2[0][0][0],M2[1][0][0]);//sum of markers
	double size[]={500,500},viewBoxZero[]={-1,-1}, viewBoxLength[]={sum-viewBoxZero[0], sum-viewBoxZero[1]};
	double[][] grad1={{2.772588722, 5.545177445, 8.317766167, 11.09035489,  13.86294361,  16.63553233, 19.40812106,  22.18070978, 24.9532985,  27.72588722},
			{1.0E-9,1.0E-8,1.0E-7,1.0E-6 , 1.0E-5 , 1.0E-4, 1.0E-3, 1.0E-2 , 1.0E-1 , 1.0},//gradient for P values==Top	
			{0.001, 0.005, 0.01, 0.03, 0.05, 0.06, 0.07, 0.08, 0.1, 1} };	//gradient for ??Bottom
	  
	String[] color={"#FFFFFF","#EEEEEE","#DDDDDD","#CCCCCC","#BBBBBB","#AAAAAA","#999999","#888888",
			"#777777","#666666","#555555","#444444","#333333","#222222","#111111","#000000"};
	String header="<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			header+="<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			header+="<svg width=\""+size[0]+"\" height=\""+size[1]+"\" viewBox=\""+viewBoxZero[0]+" "+viewBoxZero[1]+" "+viewBoxLength[0]+" "+viewBoxLength[1]+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
	for(int m=0;m<1;m++)Run.out3File(bw[m],header); //header
	
	String footer="</svg>\n";
	
	
	double pr2=0;
	int[][] ind1=new int[2][2]; int[][] ind2=new int[2][2];
	for(int x=0;x<M2[0][0][0];x++){ //Cntrl para Ind1
		ind1[0][0]=x; ind1[0][1]=M2[0][0][0]-x; ind1[1][0]=M2[0][1][0]-x; ind1[1][1]=M2[0][1][1]-ind1[0][1];
		for(int j=0;j<M2[1][0][0];j++){ //Alt para IND2
			ind2[0][0]=j; ind2[0][1]=M2[1][0][0]-j; ind2[1][0]=M2[1][1][0]-j; ind2[1][1]=M2[1][1][1]-ind2[0][1]; //copy ok
			
			
			boolean zero=true;
			for(int k=0;k<ind1.length;k++)
				for(int l=0;l<ind1[k].length;l++){
					if(ind1[k][l]<0 || ind2[k][l]<0) zero=false;}
			
			if(zero){ //ok
				
				pr2=prInd[x][j]; //precomputed probability
				
				
				double position[]={x,j};
				int gradselect[]={0,0,0,0,0,0,0,1,1,1,1,1,1,1,2,2};//0-3 size,  7..10, colby pr
			    double rectsize[]={1,1};
			    String rectcolor="";
			    for(int l=0;l<grad1[gradselect[7]].length;l++)
			    	if(pr2<=grad1[gradselect[7]][l]){
			    		if(gradselect[7]==0)rectcolor=color[l]; else rectcolor=color[color.length-1-l]; //differentiate colourings
			    		break;} //gradient by rectcolor
			    String object = PowerSet.StringRect(position, rectsize, rectcolor);	
			    Run.out3File(bw[0],object);
			    Run.out3File(bw[1],pr2+"\t");
			}//ok
			else{
				Run.out3File(bw[1],"\t");
			}
			
		}
	
			Run.out3File(bw[1],"\n"); //end of row
			
	}
	
	
	for(int m=0;m<1;m++)Run.out3File(bw[m],footer);//footer appended
	for(int m=0;m<bw.length;m++)bw[m].close(); //closing streams
		
}//end extern

/**
 * values list in 2D for the probability
 * @param M markers
 * @return probabilities 2D
 */

public static double[][] prPool(int M[][]){
	
	double[][] ret=new double[M[0][0]][M[0][1]];
	
	// Every margin and every cell count is an index into sl, which is built from M[2][0], so none
	// may exceed the grand total.
	double[]sl=Fisher.serialLogfact(M[2][0]);
	
	int[][] pool=new int[3][2];
	double pr=0;
	// Log of the 3x2 table probability given its margins: row totals M[0][0..2], column totals
	// M[1][0..1] and grand total M[2][0]. Only the cell log-factorials change from point to point.
	// The row totals and the column totals must each add up to M[2][0].
	double compool=sl[M[0][0]]+sl[M[0][1]]+sl[M[0][2]]+sl[M[1][0]]+sl[M[1][1]]-sl[M[2][0]];
	double tmp=0;
	for(int x=0;x<M[0][0];x++) //Cntrl para
		for(int j=0;j<M[0][1];j++){ //Alt para
			pool[0][0]=x; pool[1][0]=j;
			pool[0][1]=M[0][0]-x; pool[1][1]=M[0][1]-j;
			// The third row takes what is left of column 0, so column 0 always adds up to M[1][0].
			// Example with M1 in main: x=0, j=0 gives rows {0,50},{0,50},{15,35}.
			pool[2][0]=M[1][0]-x-j; pool[2][1]=M[0][2]-pool[2][0];
			
			boolean zero=true;
			tmp=0;
			// A negative cell means no table fits these margins, and that point gets probability
			// 0. x runs from 0 to M[0][0]-1 and j from 0 to M[0][1]-1.
			for(int k=0;k<pool.length;k++)
				for(int l=0;l<pool[k].length;l++)
					if(pool[k][l]<0)zero=false;
					else tmp+=sl[pool[k][l]];

					
			if(zero){ //ok
				 pr=Math.exp(compool-tmp);
				
				double position[]={x,j};
				int gradselect[]={0,0,0,0,0,0,0,1,1,1,1,1,1,1,2,2};//0-3 size,  7..10, colby pr
			    double rectsize[]={1,1};
			    String rectcolor="";
			    ret[x][j]=pr;
			    
			}//ok
			else{
				ret[x][j]=0;
			}
			
		}
	
	
	return ret;
}




/**
 * values list in 2D for the probability 
 * @param M2 markers
 * @return probabilities 2D
 */
public static double[][] prInd(int M2[][][]){
	
	double[][] ret=new double[M2[0][0][0]][M2[1][0][0]];
	
	
	//first analog to regular case
	
	
	double[]sl=Fisher.serialLogfact(Math.max(M2[0][2][0],M2[1][2][0]));
	
	double pr2=0;
	// This is the sum of the margin terms of the two 2x2 tables, so each point is the product of
	// the two table probabilities. Each table t has row totals M2[t][0], column totals M2[t][1]
	// and grand total M2[t][2][0].
	double compool2=sl[M2[0][0][0]]+sl[M2[0][0][1]]+sl[M2[0][1][0]]+sl[M2[0][1][1]]-sl[M2[0][2][0]]+
			sl[M2[1][0][0]]+sl[M2[1][0][1]]+sl[M2[1][1][0]]+sl[M2[1][1][1]]-sl[M2[1][2][0]]; //precalculated DENOM pool ind2
	
	int[][] ind1=new int[2][2]; int[][] ind2=new int[2][2];

	double tmp=0;
	for(int x=0;x<M2[0][0][0];x++){ //Cntrl para Ind1
		// Table 1 depends only on x, so it is filled once per grid row. Example with M2 in main:
		// x=0 gives {0,50},{10,40}. Any x above 10 makes a cell negative, and that point gets 0.
		ind1[0][0]=x; ind1[0][1]=M2[0][0][0]-x; ind1[1][0]=M2[0][1][0]-x; ind1[1][1]=M2[0][1][1]-ind1[0][1];
		for(int j=0;j<M2[1][0][0];j++){ //Alt para IND2
			ind2[0][0]=j; ind2[0][1]=M2[1][0][0]-j; ind2[1][0]=M2[1][1][0]-j; ind2[1][1]=M2[1][1][1]-ind2[0][1]; //copy ok
			
						
						boolean zero=true;
						tmp=0;
						for(int k=0;k<ind1.length;k++)
							for(int l=0;l<ind1[k].length;l++)
								if(ind1[k][l]<0 || ind2[k][l]<0) zero=false;
								else tmp+=sl[ind1[k][l]]+sl[ind2[k][l]];	
						
						
						if(zero){ //ok
							pr2=Math.exp(compool2-tmp);
							
								double position[]={x,j};
								int gradselect[]={0,0,0,0,0,0,0,1,1,1,1,1,1,1,2,2};//0-3 size,  7..10, colby pr
							    double rectsize[]={1,1};
							    String rectcolor="";
						
							    ret[x][j]=pr2;
						}//ok
						else{
							ret[x][j]=0;
						}
					
			}//end for
		
	}//end for
	
	
	
	return ret;
	
}

}
