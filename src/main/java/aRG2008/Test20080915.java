/*
 * Builds random data for ten positions with three states each and writes SVG frames of a textile
 * plot that rotates about the x axis. Frequencies, 3D points and 3x3 edge weights are generated
 * first, then handed to TextilePlot3DforSNP, which renders one file per angle.
 */
package aRG2008;

import WelraVia.MiscUtilY;

import java.io.IOException;

public class Test20080915 {
    public static void main(String args[])throws IOException{
        int N=10;
        double scale = 100;
        double scale2=50;
    double[][] freq = new double[N][3];
    for(int i=0;i<freq.length;i++){
        // Each position gets three random frequencies, passed through MiscUtilY.standard before
        // being stored.
        double[] tmp = {Math.random(), Math.random(), Math.random()};
        MiscUtilY.standard(tmp);
        freq[i] = MiscUtilY.DeepCopyDouble1(tmp);       
    }
    
    double[][][] coord = new double[N][3][3];
    for(int i=0;i<coord.length;i++){
        // All three states of position i share x = (i - 5) * 100, so x runs from -500 at i=0 to
        // 400 at i=9.
        coord[i][0][0] = ((double)i-(double)N/2)*scale;
        coord[i][1][0]  = ((double)i-(double)N/2)*scale;
        coord[i][2][0]  = ((double)i-(double)N/2)*scale;
        coord[i][0][1] = (Math.random()-0.5)*scale2;
        coord[i][0][2] = (Math.random()-0.5)*scale2;
        coord[i][1][1] = (Math.random()-0.5)*scale2;
        coord[i][1][2] = (Math.random()-0.5)*scale2;
        // The third state's y and z are chosen so that the frequency-weighted sum of y (and of z)
        // over the three states is zero.
        coord[i][2][1] = -(coord[i][0][1]*freq[i][0]+coord[i][1][1]*freq[i][1])/freq[i][2];
        coord[i][2][2] =  -(coord[i][0][2]*freq[i][0]+coord[i][1][2]*freq[i][1])/freq[i][2];
    }
    
    double[][][] edge = new double[N-1][3][3];
    for(int i=0;i<edge.length;i++){
        double[] tmp = new double[9];
        for(int j=0;j<tmp.length;j++){
            tmp[j] = Math.random();
        }
        // Nine random weights are standardized, then laid into the 3x3 block row by row, so
        // edge[i][j][k] takes tmp[3j+k].
        MiscUtilY.standard(tmp);
        int cnt=0;
        for(int j=0;j<edge[i].length;j++){
            for(int k=0;k<edge[i][j].length;k++){
                edge[i][j][k] = tmp[cnt];
                cnt++;
            }            
        }        
    }    
    TextilePlot3DforSNP t = new TextilePlot3DforSNP(freq, coord, edge);
    
    String outfile="test6";
    double kizami=0.1;
    int counter=0;
    // Angle a is in units of π and steps by 0.1 from 0 toward 2, and each frame goes to
    // test6for<counter>.svg.
    for(double a=0;a<2.0;a+=kizami){   
        String outfile2=outfile+"for"+counter+".svg";
        t.PrintSVGrotationYZ(a, outfile2);
        counter++;
    }
    }
}
