/*
 * Renders a textile plot of per-position state frequencies as SVG. Each position has three 3D
 * points that are projected to 2D and drawn as gray circles sized by frequency, and each pair of
 * adjacent positions is joined by nine lines whose widths come from edgeWidth. The constructor
 * stores the inputs. PrintSVG projects with three angles via GetCoord, and PrintSVGrotationYZ
 * projects with one angle via GetCoordYZrotation. Both build their markup from Circle and Line and
 * overwrite the output file.
 */
package aRG2008;

import WelraVia.MiscUtilY;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class TextilePlot3DforSNP {
    
    int N;
    double[][] freq;
    double[][][] coord;
    double[][][] edgeWidth;
    
    //freq[SNP][base]; 1に正規化されている
    //coord[Data][base][x,y,z]
    //edgeの太さ　[Data-1][Nucleotide base][Nucleotide base.next]
    public TextilePlot3DforSNP(double[][] freq_, double[][][] coord_, double[][][] edgeWidth_){
        freq = MiscUtilY.DeepCopyDouble2(freq_);
        coord = new double[coord_.length][3][3];
        for(int i=0;i<coord.length;i++){
            coord[i] = MiscUtilY.DeepCopyDouble2(coord_[i]);
        }
        edgeWidth = new double[edgeWidth_.length][3][3];
        for(int i=0;i<edgeWidth.length;i++){
            edgeWidth[i]=MiscUtilY.DeepCopyDouble2(edgeWidth_[i]);
        }               
    }
    
    /**
     * Angles in a are multiples of π. The file is opened before the try block, so a failure to
     * open it propagates as IOException, while errors during writing are only printed.
     */
    public void PrintSVG(double[] a, String outfile) throws IOException{
        String header="<?xml version=\"1.0\" standalone=\"no\"?>\n"+
            "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.1//EN\" \"http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd\">\n" +
            "<svg width=\"320pt\" height=\"224pt\" viewBox=\"-10 -10 20 20\" xmlns=\"http://www.w3.org/2000/svg\">";
        String footer="</svg>";
        BufferedWriter[] bw = new BufferedWriter[1];  
        bw[0] = new BufferedWriter(new FileWriter(outfile)); 
        
        //ベクトル計算        
        double[][] prevcoord = new double[3][2];  
        double[][] postcoord = new double[3][2]; 
        
      
        try{
            bw[0].write(header);
            // With M positions there are M-1 edge blocks, and iteration i projects positions i and
            // i+1.
            for(int i=0;i<edgeWidth.length;i++){
                prevcoord = GetCoord(coord[i], a);
                postcoord = GetCoord(coord[i+1], a);
                // Circles are drawn only on the prev side, so the last position's circles are
                // added on the final iteration. With an empty edgeWidth the file holds only the
                // header and footer.
                if(i==edgeWidth.length-1){
                    for(int j=0;j<postcoord.length;j++){
                        bw[0].write(Circle(postcoord[j], freq[i+1][j]));
                    }
                }
               
                for(int j=0;j<prevcoord.length;j++){
                    String tmpCircle = Circle(prevcoord[j], freq[i][j]);
                    bw[0].write(tmpCircle);
                }
                // Lines are written after position i's circles, and later SVG elements paint on
                // top, so the lines overlap those circles.
                for(int j=0;j<prevcoord.length;j++){
                    for(int k=0;k<postcoord.length;k++){
                        // The colour index is 0 (yellow) between different states, 2 (blue) for
                        // state 0 to 0 and state 2 to 2, and 1 (red) for state 1 to 1.
                        int colorType=0;
                        if(j==k){
                            colorType=2;
                            if(j==1 && k==1){
                                colorType=1;
                            }
                        }
                        String tmpLine = Line(prevcoord[j], postcoord[k], edgeWidth[i][j][k], colorType);
                        bw[0].write(tmpLine);
                    }
                }                
            } 
            bw[0].write(footer);
           
            bw[0].close();        
        }
        catch(Exception e){
            System.out.println(e);
        }    
    }
    
       /**
        * Uses the same drawing sequence as PrintSVG, but projects with a single angle and uses a
        * 2000-unit viewBox centred on the origin.
        */
       public void PrintSVGrotationYZ(double a, String outfile) throws IOException{
        String header="<?xml version=\"1.0\" standalone=\"no\"?>\n"+
            "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.1//EN\" \"http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd\">\n" +
            "<svg width=\"500pt\" height=\"500pt\" viewBox=\"-1000 -1000 2000 2000\" xmlns=\"http://www.w3.org/2000/svg\">";
        String footer="</svg>";
        BufferedWriter[] bw = new BufferedWriter[1];  
        bw[0] = new BufferedWriter(new FileWriter(outfile)); 
        
        //ベクトル計算        
        double[][] prevcoord = new double[3][2];  
        double[][] postcoord = new double[3][2]; 
        
      
        try{
            bw[0].write(header);
            for(int i=0;i<edgeWidth.length;i++){
                prevcoord = GetCoordYZrotation(coord[i], a);
                postcoord = GetCoordYZrotation(coord[i+1], a);
                if(i==edgeWidth.length-1){
                    for(int j=0;j<postcoord.length;j++){
                        bw[0].write(Circle(postcoord[j], freq[i+1][j]));
                    }
                }
               
                for(int j=0;j<prevcoord.length;j++){
                    String tmpCircle = Circle(prevcoord[j], freq[i][j]);
                    bw[0].write(tmpCircle);
                }
                for(int j=0;j<prevcoord.length;j++){
                    for(int k=0;k<postcoord.length;k++){
                        int colorType=0;
                        if(j==k){
                            colorType=2;
                            if(j==1 && k==1){
                                colorType=1;
                            }
                        }
                        String tmpLine = Line(prevcoord[j], postcoord[k], edgeWidth[i][j][k], colorType);
                        bw[0].write(tmpLine);
                    }
                }                
            } 
            bw[0].write(footer);
           
            bw[0].close();        
        }
        catch(Exception e){
            System.out.println(e);
        }    
    }
    
    
    /**
     * Each point is multiplied by a rotation built from the three angles (each times π), and only
     * the first two components are kept, which gives an orthographic view. With all angles 0, cos
     * is 1 and sin is 0, so (x, y, z) maps to (x, y).
     */
    public static double[][] GetCoord(double[][] c, double[] a){ //c[nucleotideBase][x,y,z]
        double[][] ret = new double[c.length][2];
        double[] cos = {Math.cos(a[0]*Math.PI) , Math.cos(a[1]*Math.PI),  Math.cos(a[2]*Math.PI)};
        double[] sin = {Math.sin(a[0]*Math.PI)   ,   Math.sin(a[1]*Math.PI),  Math.sin(a[2]*Math.PI)};
        for(int i=0;i<ret.length;i++){
            ret[i][0] = c[i][0]*(cos[0]*cos[1]*cos[2]-sin[0]*sin[2])+
                c[i][1]*(sin[0]*cos[1]*cos[2]+cos[0]*sin[2])+                
                c[i][2]*(-sin[1]*cos[2]);
            ret[i][1]=c[i][0]*(-sin[0]*cos[2]-cos[0]*cos[1]*sin[2])+
                c[i][1]*(cos[0]*cos[2]-sin[0]*cos[1]*sin[2])+
                c[i][2]*(sin[1]*sin[2]);             
        }
        
        return ret;        
    }  
    
    
     /**
      * Rotates about the x axis by a·π and drops depth. For a=0.5, cos≈0 and sin=1, so y' equals
      * z; for a=1, y' = -y.
      */
     public static double[][] GetCoordYZrotation(double[][] c, double a){ //c[nucleotideBase][x,y,z]
        double[][] ret = new double[c.length][2];
      
        double cos = Math.cos(a*Math.PI) ; 
        double sin = Math.sin(a*Math.PI);  
        for(int i=0;i<ret.length;i++){
            ret[i][0] = c[i][0];
                ret[i][1]=c[i][1]*cos + c[i][2]*sin;                       
        }
        
        return ret;        
    }  
    
    
    
    
    public static String Circle(double[] c, double f){
        String ret="";
        ret+= "<circle cx=\"";
        ret+=c[0];
        ret+="\" cy=\"";
        ret+=c[1];
        ret+="\" r=\"";
        // The radius is 50 times the frequency, so f=0.2 gives r=10.0.
        double scale=50;
        scale*=f;
        ret+=scale;
        ret+="\" fill=\"gray\"/>\n";
        return ret;
    }
    
    
    /**
     * colorType indexes the three colours below, and any value outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String Line(double[] c1, double[] c2, double width, int colorType){
        String ret="<line x1=\"";
        ret+=c1[0];
        ret+="\" y1=\"";
        ret+=c1[1];
        ret+="\" x2=\"";
        ret+=c2[0];
        ret+="\" y2=\"";
        ret+=c2[1];
        ret+="\" stroke-width=\"";
        // Width is 50 times the edge weight, as a circle's radius is 50 times its frequency.
        ret+=50*width;
        ret+="\" stroke=\"";
        String[] color={"yellow", "red", "blue"};
        ret+=color[colorType];
        ret+="\"/>\n";
        return ret;       
    }
    
}
