/*
 * Reads a tab-separated file of integers into a matrix and passes it to
 * MultiCategoricalChiPresentOnly with the fixed arguments 1, 0 and 99. main turns the flags into
 * three booleans that decide whether an ID header row and an ID first column are skipped. readFile
 * then makes two passes over the file: the first counts lines to size the row array, and the
 * second parses each data line into its own row.
 */
package solraNo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import norroTia.MultiCategoricalChiPresentOnly;

public class ComplexGenotype {

	public static void main (String[] args) throws Exception {
		
		String infile = "";
		String outfile = "";
		boolean sampleID = true;
		boolean markerID = true;
		boolean scol = true;
		// Each flag consumes the argument after it. A value other than 0/1 or s/m leaves the
		// earlier setting, and a repeated flag keeps its last value.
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
		
		int[][]d=readFile(infile, sampleID, markerID, scol);
		int start = 0;
		int end=99;
		new MultiCategoricalChiPresentOnly(d,1,start,end);
	}
	
	public static int[][] readFile(String f, boolean sid, boolean mid, boolean scol){
		int[][] ret = new int[0][0];
		// Any open or parse failure is rethrown, so no partly filled array reaches the analysis.
		try{
			FileInputStream[] filesStream = new FileInputStream[2];
			filesStream[0] = new FileInputStream(f);
			BufferedReader br2 = new BufferedReader (new InputStreamReader(filesStream[0]));
			String line2="";
			boolean remain2=true;
			int linenum=0;
			while((line2=br2.readLine())!=null){
				linenum++;
			}
			int header=0;
			int firstcol=0;
			// With -column s, markerID decides the header row and sampleID decides the leading
			// column; -column m swaps the two roles. Example: -column m -sampleID 1 -markerID 0
			// gives header=1 and firstcol=0.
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
			try (BufferedReader br = new BufferedReader (new InputStreamReader(filesStream[1]))) {
			String line="";
			boolean remain=true;
			int numdata=linenum-header;
			ret = new int[numdata][0];
			for(int x=0; x<linenum; x++){
				line=br.readLine();
				if(x>=header){
					String lineplus = line+"%%";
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
			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		return ret;
	}
}
