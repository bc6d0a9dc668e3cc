/*
 * Builds the sphere grid for N=1000 (theta near 0.126, 49 rows) and writes its xyz points to a
 * file with an empty row separator. It then flattens and prints the points the same way the
 * LanraRix constructor does.
 */
package lanraRix;

import java.io.IOException;

public class Test20080830_2{
	public static void main(String[] args)throws IOException{
		int numnode=1000;
		//numnode から、spere上のnodeの座標を発生させる
		SphereCoords cd = new SphereCoords(numnode);
		System.out.println("----------");
		String outfile="OOO.txt";
		cd.Print2FileXYZ(outfile,"\t","\n","");
		
		//node mapをprint
		int nnodes=0;
		for(int i=0;i<cd.cdsLatitude.length;i++){
			nnodes+=cd.cdsLatitude[i].length;
		}
		double[][] nodes = new double[nnodes][2];
		int counter=0;
		for(int i=0;i<cd.cdsLatitude.length;i++){
			for(int j=0;j<cd.cdsLatitude[i].length;j++){
				nodes[counter][0]= cd.cdsLatitude[i][j];
				nodes[counter][1]= cd.cdsLongitude[i][j];
				System.out.println(counter+" "+nodes[counter][0]+" "+nodes[counter][1]);
				counter++;
			}
		}
	
	}
}
