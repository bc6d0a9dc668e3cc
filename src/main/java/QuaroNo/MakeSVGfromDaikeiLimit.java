/*
 * Renders a tab-separated numeric grid as an SVG of diamond-shaped cells arranged in a triangle,
 * and draws only cells whose color index lies between low and high inclusive. main reads the
 * options and builds a 20-entry gray palette. DaikeiSVGLimitColor then loads the whole file,
 * parses every field as a double, and writes the SVG header. It writes one polygon per kept cell
 * through StringSquareP, then the closing tag.
 */
package QuaroNo;

import IxbeMex.MiscUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/*
 * データを色番号に分け、色番号が low 以上 high 以下のデータだけを描画する。
 */

public class MakeSVGfromDaikeiLimit {


  /**
   * Options are read left to right. -if resets the output to the input name plus "_limit.svg", so
   * it overrides an earlier -of. -low also sets high to low, so -high must follow -low to widen
   * the range. A flag given as the last argument has no value, and args[i+1] then throws
   * ArrayIndexOutOfBoundsException.
   */
  public static void main(String[] args){
    String in = "";
    String out = "";
    int low = 0;
    int high = 0;
    for(int i=0;i<args.length;i++){
      // input file name
      if(args[i].equals("-if")){
        in = args[i+1];
        out = in+"_limit.svg";
      }
      // output file name
      if(args[i].equals("-of")){
        out = args[i+1];
      }
      // lowest color
      if(args[i].equals("-low")){
        low = Integer.parseInt(args[i+1]);
        high = low;
      }
      // highest
      if(args[i].equals("-high")){
        high = Integer.parseInt(args[i+1]);
      }
    }


    // Entry k is the fill for color index k, which covers values in (k, k+1] under the thresholds
    // 1 to 20 set in DaikeiSVGLimitColor. Entries 8 and up are all white.
    String[] color = {"#000000", "#696969", "#808080", "#A9A9A9", 
        "#C0C0C0", "#D3D3D3", "#DCDCDC", "#F5F5F5", 
        "#FFFFFF", "#FFFFFF", 
        "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF",
        "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF"};

    DaikeiSVGLimitColor(in, out, low, high, color);
    return;
  }
  
  /**
   * An IOException is printed and ends the drawing early. A non-numeric field makes
   * Double.parseDouble throw NumberFormatException out of the method. On either path the finally
   * block closes the writer if it was opened; closing an already closed BufferedWriter has no
   * effect.
   */
  public static void DaikeiSVGLimitColor(String in, String out, int low, int high, String[] tmpColor){
    BufferedWriter bw = null;
    try{
      String[][] records = new String[0][0];
      double[][] value = new double[0][0];
      FileReader fr = new FileReader(in);
      BufferedReader objData = new BufferedReader(fr);
      int linecounter = 0;
      // Each line is split on tabs, so rows may differ in length, and its fields are passed to
      // MiscUtil.AddElemString2 to grow records.
      while(objData.ready()){
        String[] line = objData.readLine().split("\t");
        records = MiscUtil.AddElemString2(records, line);
      }
      fr.close();
      objData.close();
      System.out.println("records line "+records.length);
      value = new double[records.length][0];
      int counter = 0;
      for(int i=0;i<records.length;i++){
        value[counter] = new double[records[i].length];
        for(int j=0;j<records[i].length;j++){
          value[counter][j] = Double.parseDouble(records[i][j]); 
        }
        counter++;
      }
      bw = new BufferedWriter(new FileWriter(out));
      DrawTriangleMultValZ dt = new DrawTriangleMultValZ();
      dt.SIZE[0] = 500;
      dt.SIZE[1] = 500;
      dt.VIEWZERO[0] = -1;
      dt.VIEWZERO[1] = -1;
      // The view box starts at -1 and spans the row count plus one. With 10 rows it covers -1 to
      // 10 on both axes, which frames cells whose x reaches 10 and whose y dips to -0.5.
      dt.VIEWLENGTH[0] = value.length - dt.VIEWZERO[0]; 
      dt.VIEWLENGTH[1] = value.length - dt.VIEWZERO[1];
      dt.THRES = new double[2];
      // Values are binned by these thresholds: the first k with value <= THRES[k] becomes the
      // color index.
      double[] tmpthres = {1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20};
      dt.THRES = MiscUtil.DeepCopyDouble1(tmpthres);
      dt.PCOLOR = MiscUtil.DeepCopyString1(tmpColor);
      String ret = "";
      String objP = "";
      String objM = "";
      // ヘッダ行
      String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
      header += "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
      header += "<svg width=\""+dt.SIZE[0]+"\" height=\""+dt.SIZE[1]+"\" viewBox=\""+dt.VIEWZERO[0]+" "+dt.VIEWZERO[1]+" "+dt.VIEWLENGTH[0]+" "+dt.VIEWLENGTH[1]+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
      InOut.out3File(bw, header);
      // フッタ行
      String footer = "</svg>\n";
      for(int i=0;i<value.length;i++){
        int limit = value[i].length;
        // Row i draws at most value.length - i cells, which gives the triangular layout. A row
        // shorter than that draws only the fields it has.
        if(limit > value.length - i){
          limit = value.length - i;
        }
        for(int j=0;j<limit;j++){
          double[][] tmploc = new double[4][2];
          // [i][j]
          tmploc[0][0]=i + j/2.0;
          tmploc[0][1]=j/2.0;
          // [i][j+1]
          tmploc[1][0]=i+(j+1)/2.0;
          tmploc[1][1]=(j+1)/2.0;
          // [i+1][j]
          tmploc[2][0]=(i+1)+j/2.0;
          tmploc[2][1]=j/2.0;
          // [i+1][j-1]
          tmploc[3][0]=(i+1)+(j-1)/2.0;
          tmploc[3][1]=(j-1)/2.0;

          // Starting at THRES.length marks a value above every threshold. For example, 3.5 stops
          // at k=3 because 3.5 <= 4, while 25 keeps index 20.
          int colorid = dt.THRES.length;
          for(int k=0;k<dt.THRES.length;k++){
            if(value[i][j] <= dt.THRES[k]){
              colorid = k;
              break;
            }
          }
          // 低すぎ、高すぎるデータは表示しない
          if(colorid >= low && colorid <= high){
            String stP = "";
            stP = StringSquareP(tmploc, dt, Math.min(colorid, dt.PCOLOR.length - 1));
            InOut.out3File(bw, stP);
          }
        }
      }
      InOut.out3File(bw, footer);
      bw.close();
    }catch(IOException e){
      System.out.println(e);
    }finally{
      if(bw != null){
        try{
          bw.close();
        }catch(IOException e){
          System.out.println(e);
        }
      }
    }
    return ;
  }

  /**
   * Builds one SVG polygon from the four corner pairs in the given order, with a hairline black
   * outline and its fill from dt.PCOLOR. colorid must be a valid index into that array.
   */
  public static String StringSquareP(double[][] d, DrawTriangleMultValZ dt, int colorid){
    String ret = "<polygon points=\"";
    ret += d[0][0]+","+d[0][1]+","+
    d[1][0]+","+d[1][1]+","+
    d[2][0]+","+d[2][1]+","+
    d[3][0]+","+d[3][1]+"\"";
    ret += " stroke=\"black\" stroke-width=\"0.001\" fill=\"";
    ret += dt.PCOLOR[colorid];
    ret += "\"/>\n";
    return ret;
  }
}
