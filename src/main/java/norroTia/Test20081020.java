/*
 * Fills a random 10000-by-1000 genotype matrix, reads test.txt through FindOrigin, then draws a
 * small fixed three-row table as an SVG in out10.svg.
 */
package norroTia;

import solraNo.FindOrigin;

import java.io.IOException;

public class Test20081020 {
	public static void main(String[] args)throws IOException {

		int nsample=1000;
		int nsnp=10000;
		int[][] d=new int[nsnp][nsample];
		
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				double tmp=Math.random();
				// Thresholds 0.09 and 0.51 give 0, 1 and 2 with chances 0.09, 0.42 and 0.49.
				if(tmp<0.09){
					d[i][j]=0;
				}else if(tmp<0.51){
					d[i][j]=1;
				}else{
					d[i][j]=2;
				}
			}
		}
		
		
		int[][] d2={
				{0,0,0,1,1,1,2,2,2},
				{0,0,2,0,0,2,0,0,2},
				{0,0,1,1,2,2,0,0,1}
			};
		
		String outfile="out10.svg";
		String infile="test.txt";
		FindOrigin.readFile(infile);
		DiplotypeData dd=new DiplotypeData(d2);
		dd.Print2FileSVG(outfile);
	}

}
