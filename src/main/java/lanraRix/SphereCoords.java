/*
 * Builds rows of latitude and longitude points in radians around a sphere. The equator row at
 * index neq holds n points spaced theta apart. Rows at multiples of theta north and south of it
 * have point counts that shrink with the cosine of latitude, keeping spacing along a row near
 * theta. r2xyz turns a point into a unit vector, which LanraRix uses for node angles and the print
 * methods write out.
 */
package lanraRix;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class SphereCoords{
	int N;
	double theta;
	double[][] cdsLatitude;//緯度
	double[][] cdsLongitude;//経度
	public SphereCoords(int N_){
		N = N_;
		// N=100 gives theta=0.4, so n=(int)(2*PI/0.4)=15 rows and neq=7 is the equator row.
		theta = 4/Math.sqrt(N);
		
		int n = (int)(2*Math.PI/theta);
		int neq = (n/2);
		cdsLatitude = new double[n][0];
		cdsLatitude[neq] = new double[n];
		cdsLongitude = new double[n][0];
		cdsLongitude[neq] = new double[n];
		for(int i=0;i<cdsLatitude[neq].length;i++){
			cdsLatitude[neq][i] = 0;
			cdsLongitude[neq][i] = i*theta;
		}
		// For N=100 the loop stops after three rows holding 14, 10 and 5 points; with the mirrored
		// rows and 15 points on the equator that makes 73 points, and rows outside this range stay
		// empty.
		for(int i=neq+1;i<cdsLatitude.length && (i-neq)*theta<=Math.PI/2;i++){
			int n2 = (int)(2*Math.PI*Math.abs(Math.cos(theta*(i-neq)))/theta);
			if(i<cdsLatitude.length){
				cdsLatitude[i] = new double[n2];
				cdsLongitude[i] = new double[n2];
			}
			if(neq-(i-neq) >= 0){
				cdsLatitude[neq-(i-neq)] = new double[n2];
				cdsLongitude[neq-(i-neq)] = new double[n2];
			}
			for(int j=0;j<cdsLatitude[i].length;j++){
				if(i<cdsLatitude.length){
					// Latitude reuses the equator longitude (i-neq)*theta.
					cdsLatitude[i][j] = cdsLongitude[neq][i-neq];
					cdsLongitude[i][j] = j*2*Math.PI/n2;
				}
				if(neq-(i-neq)>=0){
					cdsLatitude[neq-(i-neq)][j] = -cdsLongitude[neq][neq-(i-neq)];
					cdsLongitude[neq-(i-neq)][j] = j*2*Math.PI/n2;
				}
			}
		}
	}
	
	public static double[] r2xyz(double r1,double r2){//ラジアンでcoordinateを与える
		double[] ret = new double[3];
		// Latitude 0 and longitude 0 give (1,0,0).
		ret[0]= Math.cos(r1)*Math.cos(r2);
		ret[1]= Math.cos(r1)*Math.sin(r2);
		ret[2]= Math.sin(r1);
		return ret;
	}
	
	public void PrintR(String sep1, String sep2, String sep3){
		for(int i=0;i<cdsLatitude.length;i++){
			for(int j=0;j<cdsLatitude[i].length;j++){
				System.out.print(cdsLatitude[i][j]+sep1+cdsLongitude[i][j]+sep2);
			}
			System.out.print(sep3);
		}
	}
	
	public void PrintXYZ(String sep1, String sep2, String sep3){
		for(int i=0;i<cdsLatitude.length;i++){
			for(int j=0;j<cdsLatitude[i].length;j++){
				double[] xyz = r2xyz(cdsLatitude[i][j],cdsLongitude[i][j]);
				for(int k=0;k<xyz.length;k++){
					System.out.print(xyz[k] +sep1);
				}
				System.out.print(sep2);
			}
			System.out.print(sep3);
		}
	}
	
	public void Print2FileXYZ(String file, String sep1, String sep2, String sep3)throws IOException {//ファイルに書き出し
		BufferedWriter[] bw = new BufferedWriter[1];
		bw[0] = new BufferedWriter(new FileWriter(file));
		// Exceptions while writing are printed, not thrown; only opening the file throws
		// IOException.
		try{
			for(int i=0;i<cdsLatitude.length;i++){
				for(int j=0;j<cdsLatitude[i].length;j++){
					double[] xyz = r2xyz(cdsLatitude[i][j],cdsLongitude[i][j]);
					String st = "";
					for(int k=0;k<xyz.length;k++){
						st += xyz[k] +sep1;
					}
					st += sep2;
					bw[0].write(st);
				}
				bw[0].write(sep3);
			}
			bw[0].close();
		}catch(Exception e){System.out.println(e);}
	}
}
