/*
 * Simulates genotypes for three populations of 20 samples at 10000 markers and writes them to a
 * file. It then builds the pairwise distance matrix, shifts it by its minimum and fits a LanraRix
 * layout with N=100 (73 nodes) and up to 100 sweeps. Each matrix, the final coordinates and the
 * node map are printed along the way.
 */
package lanraRix;

import solraNo.FindOrigin;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class Test20080830{
	public static void main(String args[])throws IOException{
		//ここで集団の人数を決める
		int npop=3;
		int nsamplePerpop=20;
		int[] nsample= new int[npop];
		for(int i=0;i<nsample.length;i++){
			nsample[i] = nsamplePerpop;
		}
		int nmarker=10000;
		
		//haplotye dataの作成
		//各集団に属するmarkerの割度数をとってくる
		
		int totalsample=0;
		for(int i=0;i<nsample.length;i++){
			totalsample+=nsample[i];
		}
		int[][] h = new int[totalsample][nmarker];
		
		int samplecounter=0;
		for(int x=0;x<nsample.length;x++){
			for(int i=0;i<h[0].length;i++){
				// af in [0,0.5) is flipped to 1-af half the time and is redrawn for each
				// population, so the populations differ at each marker.
				double af=Math.random()*0.5;
				//locusごとに、set up(と最初のallelの割合).
				double specific = Math.random();
				if(specific<0.5){af = 1-af;}
				// gf[0] equals gf[1], so the middle branch never fires: each entry is 0 with
				// chance af and 2 otherwise.
				double[] gf = new double[]{af,af,1};
				
				for(int j=0;j<nsample[x];j++){
					double tmpr=Math.random();
					if(tmpr < gf[0]){
						h[j+samplecounter][i]=0;
					}else if(tmpr<gf[1]){
						h[j+samplecounter][i]=1;
					}else{
						h[j+samplecounter][i]=2;
					}
				}
			}
			samplecounter+=nsample[x];
		}
		String file="hla.txt";
		FindOrigin.readFile(file);
		
		String outfile="testout.txt";
		//haplotypeをoutputしてみる. h[sample][marker]
		Print2File(h,outfile);
		
		
		//distance matrixの作成
		double[][] dist = LanraRix.MakeDistMat(h);
		for(int i=0;i<dist.length;i++){
			for(int j=0;j<dist[i].length;j++){
				System.out.print(dist[i][j]+"\t");
			}System.out.println();
		}
		
		dist = LanraRix.MinusMinimum(dist);
		int N = 100;
		int repeat=100;
		for(int i=0;i<dist.length;i++){
			for(int j=0;j<dist[i].length;j++){
				System.out.print(dist[i][j]+"\t");
			}System.out.println();
		}
		LanraRix sp = new LanraRix(dist,N,repeat);
		sp.PrintXYZ("\t","\n");
		sp.PrintMap("\t","\n");
	}
	
	/**
	 * Each value is written as a double, such as 2.0, followed by two tabs, with one line per
	 * sample.
	 */
	public static void Print2File(int[][] cdsLatitude,String outfile)throws IOException {//ファイルに書き出し
		BufferedWriter[] bw = new BufferedWriter[1];
		bw[0] = new BufferedWriter(new FileWriter(outfile));
		try{
			for(int i=0;i<cdsLatitude.length;i++){
				for(int j=0;j<cdsLatitude[i].length;j++){
					double[] xyz = new double[]{cdsLatitude[i][j]};
					String st = "";
					for(int k=0;k<xyz.length;k++){
						st += xyz[k] +"\t";
					}
					st += "\t";
					bw[0].write(st);
				}
				bw[0].write("\n");
			}
			bw[0].close();
		}catch(Exception e){System.out.println(e);}
	}
}
