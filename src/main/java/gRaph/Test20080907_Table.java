/*
 * Reads a genotype table from the file named in args[0] with FindOrigin.readFile, builds an
 * MCgraph in table mode and walks it for ten million steps. It then writes the mean step distances
 * and their counts as tab-separated matrices to files named outDist6 and outCnt6 followed by the
 * input name.
 */
package gRaph;

import solraNo.FindOrigin;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class Test20080907_Table {

	public static void main(String[] args) throws IOException {
		String infile = args[0];
		int a = 6;
		String outfile1 = "outDist"+a+args[0];
		String outfile2 = "outCnt"+a+args[0];
		int [][] dataread = FindOrigin.readFile(infile);
		int [][] table =	{{0,0,2,2},
							{0,0,2,0},
							{2,2,2,1},
							{2,2,1,0}};

		MCgraph g = new MCgraph(dataread,"table");

		g.Print("\t", "\n");
		
		// DistFromSeq scans every node at each step, so its work grows with the number of steps
		// times the number of nodes.
		int rep = 10000000;
		int [] seq = g.RandomWalk(rep);// this is the number of location (begin with 0)
		double [][][] ans = MonteCarloGraphDist.DistFromSeq(seq,g.n.length);
		Print2File(ans[0],outfile1);
		Print2File(ans[1],outfile2);
	}
	
	/**
	 * Writes only the upper triangle, one value per line; each row's last value shares its line
	 * break with the row end, and the last row writes just an empty line.
	 */
	public static void Print2FileHalf(double [][] data,String outfile) throws IOException{
		    BufferedWriter [] bw = new BufferedWriter[1];
		    bw[0] = new BufferedWriter(new FileWriter(outfile));
			try{
				for(int i=0;i<data.length;i++){
					for(int j=i+1;j<data[i].length;j++){
						double xyz [] = {data[i][j]};
						String st ="";
						for(int k=0;k<xyz.length;k++){
							st = st+xyz[k];
						}
						if(j!=(data[i].length-1)){
							st= st+"\n";
						}
						bw[0].write(st);
					}
				bw[0].write("\n");
				}
				bw[0].close();			
			}catch(Exception e){
				System.out.println(e);
			}
		}
	

	/**
	 * Exceptions while writing are printed, not passed on, but failing to open the file throws
	 * IOException.
	 */
	public static void Print2File(double [][] data,String outfile) throws IOException{
    	BufferedWriter [] bw = new BufferedWriter[1];
    	bw[0] = new BufferedWriter(new FileWriter(outfile));
		try{
			for(int i=0;i<data.length;i++){
				for(int j=0;j<data[i].length;j++){
					double xyz [] = {data[i][j]};
					String st ="";
					for(int k=0;k<xyz.length;k++){
						st = st+xyz[k];
					}
					if(j!=(data[i].length-1)){
						st= st+"\t";
					}
					bw[0].write(st);
				}
			bw[0].write("\n");
			}
			bw[0].close();			
		}catch(Exception e){
			System.out.println(e);
		}
	}

}
