/*
 * Command-line driver: parses options and reads a data file and a map file. It then builds Data,
 * DoubleCorrel, a ConditionPerm and a PermutationOP in that order, and writes SVG plots and text
 * results. Output paths come from -o or, failing that, from the data file path. The writers are
 * passed in as null together with each file name.
 */
package QuaroNo;

import java.io.BufferedWriter;

public class InOut {

	public static void main(String[] args) {
		String datFile="";
		String mapFile="";
		String outfile1="";
		String outfile2="";
		String outfile3="";
		String outfile4="";
		String outfile5="";
		String outfile6="";
		String outfile7="";
		String outfile8="";
		int perm =1000;
		double x = 100000000;
		// Without -seed, the seed is random in [0, 100000000), so runs are not repeatable.
		int seed =(int)(Math.random()*x);
		int limit = 20;
		
		// Each option takes the following argument as its value, so an option given last raises
		// ArrayIndexOutOfBoundsException; every argument, values included, is compared against all
		// option names.
		for(int i=0; i<args.length; i++){
			if(args[i].equals("-dat")) datFile = args[i+1];
			if(args[i].equals("-map")) mapFile = args[i+1];
			if(args[i].equals("-o")){
				outfile1= args[i+1] + "Dual.svg";
				outfile2= args[i+1] + "Pairwise.svg";
				outfile3= args[i+1] + "Multiple.svg";
				outfile4= args[i+1] + ".data";
				outfile5= args[i+1] + ".value";
				outfile6= args[i+1] + ".perm";
				outfile7= args[i+1] + ".Sxy.svg";
				outfile8= args[i+1] + ".originalvalue";
			}
			if(args[i].equals("-n")) perm = Integer.parseInt(args[i+1]);
			if(args[i].equals("-seed")) seed = Integer.parseInt(args[i+1]);
			if(args[i].equals("-limit")) limit = Integer.parseInt(args[i+1]); 

		}
		
		if(mapFile.equals("")){
			// Only the text before the first dot is kept: run.dat gives run.map and a.b.dat gives
			// a.map.
			String[] tmp = datFile.split("\\.");
			mapFile = tmp[0] + ".map";
		}

		System.out.println("Files are being procfessed.");
		FileReadDelim DataFile  = new FileReadDelim (datFile, ",");
		FileReadDelim MapFile  = new FileReadDelim (mapFile, ",");
		if(outfile1.equals("")){
			outfile1= datFile + "Dual.svg";
			outfile2= datFile + "Pairwise.svg";
			outfile3= datFile + "Multiple.svg";
			outfile4= datFile + ".data";
			outfile5= datFile + ".value";
			outfile6= datFile + ".perm";
			outfile7= datFile + ".Sxy.svg";
			outfile8= datFile + ".originalvalue";
		}
		BufferedWriter[] bw = new BufferedWriter[8];
		bw[0] = null;
		bw[1] = null;
		bw[2] = null;
		bw[3] = null;
		bw[4] = null;
		bw[5] = null;
		bw[6] = null;
		bw[7] = null;
		
		Data data = new Data(DataFile, MapFile);
		Data.PrintData(data, "\t", "\n");

		System.out.println("Data are being procesed.");
		DoubleCorrel dc = new DoubleCorrel(data,limit);

		System.out.println("Permutations are being procesed.");
		ConditionPerm cp = new ConditionPerm(perm, seed);
		 
		PermutationOP po = new PermutationOP (cp, data, dc, limit, bw[5], outfile6);

		DrawTriangleCorrel dt = new DrawTriangleCorrel();
		dt.SIZE[0]=500;
		dt.SIZE[1]=500;
		dt.VIEWZERO[0]= -1;
		dt.VIEWZERO[1]= -1;
		// The view starts at -1, so its length is numsnp + 1 on each axis.
		dt.VIEWLENGTH[0]= dc.numsnp - dt.VIEWZERO[0];
		dt.VIEWLENGTH[1]= dc.numsnp - dt.VIEWZERO[1];
		int gradation = 8;
		dt.THRES = new double[gradation];
		for(int i=0; i<dt.THRES.length; i++){
			// With 8 steps the thresholds run 1, 0.875, 0.75 down to 0.125.
			dt.THRES[i]=1-((double)i*1)/(double)dt.THRES.length;
		}

		DrawTriangleCorrel.Print2FileSVG(po.result, dt, bw[0], outfile1);
		DrawTriangleCorrel.Print2FileSVGPairwiseSquare(po.result, dt, bw[1], outfile2);
		DrawTriangleCorrel.Print2FileSVGMultipleSquare(po.result, dt, bw[2], outfile3);
		DrawTriangleCorrel.Print2FileSVGMultipleSquare(dc, dt, bw[2], outfile7);

		Data.Print2File(data, bw[3], outfile4, "\t", "\n");
		DoubleCorrel.Print2File(po.result, bw[4], outfile5);
		DoubleCorrel.Print2File(dc, bw[4], outfile8);
		
		System.out.println("Program ends.");

	}
	
	
	/**
	 * Writes without flushing or closing; an exception is only printed.
	 */
	public static void out3File(BufferedWriter bw1, String st){
		try{
			bw1.write(st);
		}catch(Exception e){ System.out.println(e); }
	}

}
