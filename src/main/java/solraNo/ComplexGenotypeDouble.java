/*
 * Reads a tab-separated integer matrix along the same path as ComplexGenotype, but prints the
 * input name, line count and row count as it goes. The flags decide whether an ID header row and
 * an ID first column are skipped. readFile counts lines in one pass and parses them in a second.
 * The matrix then goes to MultiCategoricalChiPresentOnlyDouble with the fixed arguments 1, 0, 20
 * and 0.2.
 */
package solraNo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import norroTia.MultiCategoricalChiPresentOnlyDouble;

public class ComplexGenotypeDouble {
	
	public static void main (String[] args) throws Exception {
		
		String infile = "";
		String outfile = "";
		boolean sampleID = true;
		boolean markerID = true;
		boolean scol = true;
		for (int i=0; i<args.length; i++){
			if(args[i].equals("-infile")){
				infile = args[i+1];
				outfile = infile+"_compexgen.txt";
			}else if(args[i].equals("-sampleID")){
				if(args[i+1].equals("0")){
					sampleID=false;
				}else if(args[i+1].equals("1")){
					sampleID=true;
				}
			}else if(args[i].equals("-markerID")){
				if(args[i+1].equals("0")){
					markerID=false;
				}else if(args[i+1].equals("1")){
					markerID=true;
				}
			}else if(args[i].equals("-column")){
				if(args[i+1].equals("s")){
					scol=true;
				}else if(args[i+1].equals("m")){
					scol=false;
				}
			}
		}
		
		System.out.println("infile\t"+infile);
		int[][]d=readFile(infile, sampleID, markerID, scol);
		System.out.println("d.len\t"+d.length);
		int start = 0;
		int end=20;
		double afthres=0.2;
		System.out.println("start\t"+start+"\tend\t"+end);
		// Only the constructor call matters here, because the object is not kept.
		new MultiCategoricalChiPresentOnlyDouble(d,1,start,end,afthres);
	}


	public static int[][] readFile(String f, boolean sid, boolean mid, boolean scol){
		int[][] ret = new int[0][0];
		System.out.println("f "+f);
		// Failures to open or parse are rethrown, so no partly filled array reaches the analysis.
		FileInputStream[] filesStream = new FileInputStream[2];
		try{
			filesStream[0] = new FileInputStream(f);
			BufferedReader br2 = new BufferedReader (new InputStreamReader(filesStream[0]));
			String line2="";
			boolean remain2=true;
			int linenum=0;
			while((line2=br2.readLine())!=null){
				linenum++;
			}
			System.out.println("linenum "+linenum);
			int header=0;
			int firstcol=0;
			// With -column s, markerID adds a header row and sampleID a leading column; -column m
			// swaps the two.
			if(scol){
				if(mid){
					header=1;
				}
				if(sid){
					firstcol=1;
				}
			}else{
				if(sid){
					header=1;
				}
				if(mid){
					firstcol=1;
				}
			}
			filesStream[0].close();
			br2.close();
		
		
			filesStream[1] = new FileInputStream(f);
			BufferedReader br = new BufferedReader (new InputStreamReader(filesStream[1]));
			String line="";
			boolean remain=true;
			// numdata leaves out the header row: 21 lines with header=1 give 20 rows, and file
			// line x fills row x-1. An empty file that is expected to have a header gives size -1,
			// which fails and is rethrown.
			int numdata=linenum-header;
			ret = new int[numdata][0];
			for(int x=0; x<linenum; x++){
				line=br.readLine();
				if(x>=header){
					String lineplus = line+"%%";
					// This branch is reached only when the file has fewer lines than the first
					// pass counted; the rows not yet reached stay zero-length.
					if(lineplus.equals("null%%")){
						remain=false;
						return ret;
					}
					String[] data=line.split("\t");
					ret[x-header] = new int[data.length-firstcol];
					for(int i=firstcol; i<data.length; i++){
						ret[x-header][i-firstcol] = Integer.parseInt(data[i]);
					}
				}
			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}finally{
			// Closes the second stream on both the normal path and the failing path; an error
			// while closing is ignored.
			try{
				if(filesStream[1]!=null){
					filesStream[1].close();
				}
			}catch(Exception ex){
			}
		}
		return ret;
	}
}
