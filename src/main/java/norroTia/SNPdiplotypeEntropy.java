/*
 * Computes Shannon entropies (natural log) of SNP haplotype and diplotype frequency data and lays
 * them out as 24 plot points for SVG output. Each constructor turns its input into per-SNP allele
 * frequencies afsnp, haplotype frequencies afhap, a diplotype matrix upd and haplotype allele
 * codes htype. It then runs Calculation or, when an array of SNP indices called order is given,
 * CalculationInOrder, which fill the maximum, linkage-equilibrium, observed, Hardy-Weinberg and
 * staircase-LD entropy fields. Coords must run last because it reads those fields into the Coords
 * array, which Label/String, CoordsString and the SVG methods then format. The static helpers
 * build, fold and unphase diplotype matrices and sum -p ln p over their cells.
 */
package norroTia;

import WelraVia.MiscUtilY;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class SNPdiplotypeEntropy{
  double minS = 0;
  /**
   * ns is the number of SNP columns; nh and nd hold haplotype and diplotype counts whose exact
   * meaning depends on which constructor ran.
   */
  int ns, nh, nd;
  /**
   * Entropies come in families: haploid (...Shap), phased diplotype (...Sdip) and unphased
   * diplotype (...Sundip), while the Hardy-Weinberg ones have only the two diplotype forms. In
   * this declaration only diploEqundip has an initializer; the rest start at Java's default 0.
   */
  double maxShap, maxSdip, maxSundip, leShap, leSdip, leSundip, obsShap, obsSdip, obsSundip, obsHWEdip, obsHWEundip,
  LDShap, LDSdip, LDSundip, diploEqundip=0;
  /**
   * Values tied to the line x + y = obsSundip: y0 is its x-intercept, yeqx is where it meets y =
   * x, and maxx, lex and ldx are its heights at x = maxShap, leShap and LDShap.
   */
  double y0, yeqx, maxx, lex, ldx;

  /**
   * One color per Coords row, indexed the same way, so it must keep 24 entries or the SVG methods
   * index past its end. The observed rows 7-9 are red, red and blue.
   */
  String[] color = {"gray", "gray", "gray", "gray", "black", "black", "black", "red", "red", "blue", "pink", "pink",
                    "black", "black", "black", "gray", "gray", "gray", "green", "green", "green", "green", "green", "orange"};

  /**
   * A 24 x 2 array of (x, y) plot points that Coords() fills; it stays null until a constructor
   * calls that method.
   */
  double[][] Coords;

  /**
   * Header text in the same field order in which String(...) emits the values. sep1 separates
   * values within a group and sep2 ends each group, so the two methods must be edited together.
   */
  String Label(String sep1, String sep2){
    String ret="";
    ret += "minS" + sep2;
    ret += "LDShap" + sep1 + "LDSdip" + sep1 + "LDSundip" + sep2;
    ret += "obsShap" + sep1 + "obsSdip" + sep1 + "obsSundip" + sep2;
    ret += "obsHWEdip" + sep1 + "obsHWEundip" + sep2;
    ret += "leShap" + sep1 + "leSdip" + sep1 + "leSundip" + sep2;
    ret += "maxShap" + sep1 + "maxSdip" + sep1 + "maxSundip" + sep2;
    ret += "y0" + sep1 + "yeqx" + sep1 + "maxx" + sep1 + "lex" + sep1 + "ldx" + sep2;
    return ret;
  }

  /**
   * Writes every point as x, sep1, y, sep1 and then sep2, so each row ends with a trailing sep1
   * before the row separator.
   */
  String CoordsString(String sep1, String sep2){
    String ret = "";
    for(int i=0; i<Coords.length; i++){
      for(int j=0; j<Coords[i].length; j++){
        ret += Coords[i][j] + sep1;
      }
      ret += sep2;
    }
    return ret;
  }

  /**
   * Row of values matching Label's layout; doubles appear in Java's default Double.toString form.
   */
  String String(String sep1, String sep2){
    String ret="";
    ret += minS + sep2;
    ret += LDShap + sep1 + LDSdip + sep1 + LDSundip + sep2;
    ret += obsShap + sep1 + obsSdip + sep1 + obsSundip + sep2;
    ret += obsHWEdip + sep1 + obsHWEundip + sep2;
    ret += leShap + sep1 + leSdip + sep1 + leSundip + sep2;
    ret += maxShap + sep1 + maxSdip + sep1 + maxSundip + sep2;
    ret += y0 + sep1 + yeqx + sep1 + maxx + sep1 + lex + sep1 + ldx + sep2;
    return ret;
  }

  /**
   * Takes phased data. nh counts haplotypes with positive frequency and nd counts positive
   * diplotype cells, so zero-frequency entries are not counted. Calculation fills the entropy
   * fields, and only after that can Coords read them.
   */
  public SNPdiplotypeEntropy(double[][] afsnp, double[] afhap, double[][] upd, int[][] htype){
    ns = afsnp.length;
    nh = 0;
    nd = 0;
    for(int i=0; i<afhap.length; i++){
      if(afhap[i]>0){
        nh++;
      }
    }
    for(int i=0; i<upd.length; i++){
      for(int j=0; j<upd[i].length; j++){
        if(upd[i][j]>0){
          nd++;
        }
      }
    }

    Calculation(afsnp, afhap, upd, htype);
    Coords();
  }

  /**
   * Same as the previous constructor, but every entropy is restricted to the SNP indices in order.
   */
  public SNPdiplotypeEntropy(double[][] afsnp, double[] afhap, double[][] upd, int[][] htype, int[] order){
    ns = afsnp.length;
    nh = 0;
    nd = 0;
    for(int i=0; i<afhap.length; i++){
      if(afhap[i]>0){
        nh++;
      }
    }
    for(int i=0; i<upd.length; i++){
      for(int j=0; j<upd[i].length; j++){
        if(upd[i][j]>0){
          nd++;
        }
      }
    }

    CalculationInOrder(afsnp, afhap, upd, htype, order);
    Coords();
  }

  public SNPdiplotypeEntropy(double[] afhap, double[][] upd, int[][] htype){
    // Here afsnp is derived rather than passed in, and htype must have at least one row because ns
    // is read from htype[0].
    ns = htype[0].length;
    nh = 0;
    nd = 0;
    for(int i=0; i<afhap.length; i++){
      if(afhap[i]>0){
        nh++;
      }
    }
    for(int i=0; i<upd.length; i++){
      for(int j=0; j<upd[i].length; j++){
        if(upd[i][j]>0){
          nd++;
        }
      }
    }

    // The counts above are replaced: nh becomes the full array length, including zero-frequency
    // haplotypes, and nd is reset to 0.
    nh = afhap.length;
    nd = 0;
    double[][] afsnp = new double[ns][2];
    // Each haplotype's frequency is added to the allele it carries at every SNP, so htype codes
    // must be 0 or 1. Example: haplotypes 01 at 0.3 and 11 at 0.7 give SNP0 = {0.3, 0.7} and SNP1
    // = {0, 1}.
    for(int i=0; i<htype.length; i++){
      for(int j=0; j<htype[i].length; j++){
        afsnp[j][htype[i][j]]+=afhap[i];
      }
    }

    Calculation(afsnp, afhap, upd, htype);
    Coords();
  }

  public SNPdiplotypeEntropy(double[] afhap, double[][] upd, int[][] htype, int[] order){
    ns = htype[0].length;
    nh = 0;
    nd = 0;
    for(int i=0; i<afhap.length; i++){
      if(afhap[i]>0){
        nh++;
      }
    }
    for(int i=0; i<upd.length; i++){
      for(int j=0; j<upd[i].length; j++){
        if(upd[i][j]>0){
          nd++;
        }
      }
    }

    nh = afhap.length;
    nd = 0;
    double[][] afsnp = new double[ns][2];
    for(int i=0; i<htype.length; i++){
      for(int j=0; j<htype[i].length; j++){
        afsnp[j][htype[i][j]]+=afhap[i];
      }
    }

    CalculationInOrder(afsnp, afhap, upd, htype, order);
    Coords();
  }

  /**
   * Only allele frequencies are known here. Zero-length haplotype and diplotype arrays make every
   * observed entropy 0, so only the max, LE and LD values carry information.
   */
  public SNPdiplotypeEntropy(double[][] afsnp){
    ns = afsnp.length;
    nh = 0;
    nd = 0;
    double[] afhap = new double[nh];
    double[][] upd = new double[nh][nh];
    int[][] htype = new int[nh][ns];

    Calculation(afsnp, afhap, upd, htype);
    Coords();
  }

  public SNPdiplotypeEntropy(double[][] afsnp, int[] order){
    ns = afsnp.length;
    nh = 0;
    nd = 0;
    double[] afhap = new double[nh];
    double[][] upd = new double[nh][nh];
    int[][] htype = new int[nh][ns];

    CalculationInOrder(afsnp, afhap, upd, htype, order);
    Coords();
  }


  /**
   * Haplotypes without diplotypes: upd is empty, so obsSundip is 0, while the Hardy-Weinberg
   * entropies are still built from afhap.
   */
  public SNPdiplotypeEntropy(double[] afhap, int[][] htype){
    ns = htype[0].length;
    nh = afhap.length;
    nd = 0;
    double[][] afsnp = new double[ns][2];
    for(int i=0; i<htype.length; i++){
      for(int j=0; j<htype[i].length; j++){
        afsnp[j][htype[i][j]]+=afhap[i];
      }
    }
    double[][] upd = new double[0][0];

    Calculation(afsnp, afhap, upd, htype);
    Coords();
  }

  public SNPdiplotypeEntropy(double[] afhap, int[][] htype, int[] order){
    ns = htype[0].length;
    nh = afhap.length;
    nd = 0;
    double[][] afsnp = new double[ns][2];
    for(int i=0; i<htype.length; i++){
      for(int j=0; j<htype[i].length; j++){
        afsnp[j][htype[i][j]]+=afhap[i];
      }
    }
    double[][] upd = new double[0][0];

    CalculationInOrder(afsnp, afhap, upd, htype, order);
    Coords();
  }


  /**
   * Takes unphased diplotype frequencies upd, with one row of genotype codes per diplotype in
   * udtype; each code counts copies of allele 1 at that SNP. The string ud is not read, and its
   * presence separates this signature from the (double[], int[][]) constructor.
   */
  public SNPdiplotypeEntropy(double[] upd, int[][] udtype, String ud){
    ns = udtype[0].length;
    double[][] afsnp = new double[ns][2];
    nh = 0;
    nd = upd.length;
    for(int i=0; i<udtype.length; i++){
      for(int j=0; j<udtype[i].length; j++){
        // Genotype codes become allele frequencies: 0 adds the whole frequency to allele 0, 1
        // splits it evenly, 2 adds it to allele 1, and any other code adds nothing. Example: a
        // diplotype at 0.4 coded 1 adds 0.2 to each allele.
        if(udtype[i][j]==0){
          afsnp[j][0]+=upd[i];
        }else if(udtype[i][j]==1){
          afsnp[j][0]+=upd[i]*.5;
          afsnp[j][1]+=upd[i]*.5;
        }else if(udtype[i][j]==2){
          afsnp[j][1]+=upd[i];
        }
      }
    }
    double[] afhap = new double[nh];
    double[][] upd2 = new double[nh][nh];
    int[][] htype = new int[nh][ns];

    // Calculation runs with empty haplotype data, so its observed values are zero. obsSundip is
    // then replaced by the entropy of upd, and Calculation2 must follow to rebuild the line values
    // from it before Coords runs.
    Calculation(afsnp, afhap, upd2, htype);
    obsSundip = Entropy1(upd);
    diploEqundip = DiploEqundip(upd, udtype);
    Calculation2();
    Coords();
  }

  public SNPdiplotypeEntropy(double[] upd, int[][] udtype, String ud, int[] order){
    ns = udtype[0].length;
    double[][] afsnp = new double[ns][2];
    nh = 0;
    nd = upd.length;
    for(int i=0; i<udtype.length; i++){
      for(int j=0; j<udtype[i].length; j++){
        if(udtype[i][j]==0){
          afsnp[j][0]+=upd[i];
        }else if(udtype[i][j]==1){
          afsnp[j][0]+=upd[i]*.5;
          afsnp[j][1]+=upd[i]*.5;
        }else if(udtype[i][j]==2){
          afsnp[j][1]+=upd[i];
        }
      }
    }
    double[] afhap = new double[nh];
    double[][] upd2 = new double[nh][nh];
    int[][] htype = new int[nh][ns];

    CalculationInOrder(afsnp, afhap, upd2, htype, order);

    // Diplotypes that share genotype codes at every SNP in order are merged before the entropy is
    // taken. Restricting to fewer SNPs can therefore only keep or lower obsSundip.
    int[] same = SameHap(udtype, order);
    double[] tmpupd = SumSameHap(upd, same);

    obsSundip = Entropy1(tmpupd);
    // DiploEqundip receives the full udtype, so it reads every SNP column, not just those in
    // order.
    diploEqundip = DiploEqundip(upd, udtype);

    Calculation2();
    Coords();
  }

  /**
   * For each SNP, sums diplotype frequencies by genotype code 0, 1 or 2, skipping any other code,
   * and adds the entropy of those three classes; the result is the sum over all SNPs. Example: one
   * SNP with class totals 0.25, 0.5 and 0.25 contributes about 1.040.
   */
  public double DiploEqundip(double[] upd, int[][] udtype){
    double ret =0;
    for(int i=0; i<udtype[0].length; i++){
      double[] threetype = new double[3];
      for(int j=0; j<udtype.length; j++){
        if(udtype[j][i]>=0 && udtype[j][i]<=2){
          threetype[udtype[j][i]]+=upd[j];
        }
      }
      for(int j =0; j<threetype.length; j++){
        if(threetype[j]>0){
          ret-= threetype[j]*Math.log(threetype[j]);
        }
      }
    }
    return ret;
  }

  /**
   * All allele frequencies are zero here. Every log of 0 in CalcLESs becomes -Infinity and exp
   * returns 0, and the staircase gets a single haplotype at frequency 1, so the LE and LD
   * entropies are 0. The result then carries only the maxima and the fixed reference points.
   */
  public SNPdiplotypeEntropy(int ns){
    this.ns = ns;
    nh = 0;
    nd = 0;
    double[][] afsnp = new double[ns][2];
    double[] afhap = new double[nh];
    double[][] upd = new double[nh][nh];
    int[][] htype = new int[nh][ns];

    Calculation(afsnp, afhap, upd, htype);
    Coords();
  }

  /**
   * Same all-zero setup, but the maxima count only the SNPs listed in order.
   */
  public SNPdiplotypeEntropy(int ns, int[] order){
    this.ns = ns;
    nh = 0;
    nd = 0;
    double[][] afsnp = new double[ns][2];
    double[] afhap = new double[nh];
    double[][] upd = new double[nh][nh];
    int[][] htype = new int[nh][ns];

    CalculationInOrder(afsnp, afhap, upd, htype, order);
    Coords();
  }

  /**
   * Draws a segment from each point to the next, starting after row upto (row 18). Rows 18-22,
   * which all lie on x + y = obsSundip, are joined, and the last segment runs from row 22 to row
   * 23.
   */
  String SVGline(){
    String ret="";
    int upto=17;
    for(int i=upto+1; i<Coords.length-1; i++){
      double radius=0.05;
      String obj = "";
      obj = obj + "<line x1=\"";
      obj = obj + Coords[i][0];
      obj = obj + "\" y1=\"";
      obj = obj + Coords[i][1];
      obj = obj + "\" x2=\"";
      obj = obj + Coords[i+1][0];
      obj = obj + "\" y2=\"";
      obj = obj + Coords[i+1][1];
      obj = obj + "\" stroke=\""+color[i]+"\"/>\n";
      ret += obj;
    }
    return ret;
  }

  /**
   * Draws circles for all 24 rows; the observed rows 7-9 get radius 0.05 instead of 0.025.
   */
  String SVGcirclesAll(){
    String ret="";
    int upto=Coords.length-1;
    for(int i=0; i<=upto; i++){
      double radius=0.025;
      double radius2 = 0.05;
      String obj = "";
      obj = obj + "<circle cx=\"";
      obj = obj + Coords[i][0];
      obj = obj + "\" cy=\"";
      obj = obj + Coords[i][1];
      if(i>=7 && i<=9){//observed points get their own radius
        obj = obj + "\" r=\"" + radius2 + "\" fill=\"";
      }else{
        obj = obj + "\" r=\"" + radius + "\" fill=\"";
      }
      obj = obj + color[i]+"\"/>\n";
      ret += obj;
    }
    return ret;
  }

  /**
   * Draws circles for rows 0-17 only, with the observed rows 7-9 at radius 0.75.
   */
  String SVGcircles(){
    String ret="";
    int upto=17;
    for(int i=0; i<=upto; i++){
      double radius=0.025;
      double radius2 = 0.75;
      String obj = "";
      obj = obj + "<circle cx=\"";
      obj = obj + Coords[i][0];
      obj = obj + "\" cy=\"";
      obj = obj + Coords[i][1];
      if(i>=7 && i<=9){//observed points get their own radius
        obj = obj + "\" r=\"" + radius2 + "\" fill=\"";
      }else{
        obj = obj + "\" r=\"" + radius + "\" fill=\"";
      }
      obj = obj + color[i]+"\"/>\n";
      ret += obj;
    }
    return ret;
  }

  /**
   * Same selection as SVGcircles, but the observed rows use radius 0.045.
   */
  String SVGcirclesUpto(){
    String ret="";
    int upto=17;
    for(int i=0; i<=upto; i++){
      double radius=0.025;
      double radius2 = 0.045;
      String obj = "";
      obj = obj + "<circle cx=\"";
      obj = obj + Coords[i][0];
      obj = obj + "\" cy=\"";
      obj = obj + Coords[i][1];
      if(i>=7 && i<=9){//observed points get their own radius
        obj = obj + "\" r=\"" + radius2 + "\" fill=\"";
      }else{
        obj = obj + "\" r=\"" + radius + "\" fill=\"";
      }
      obj = obj + color[i]+"\"/>\n";
      ret += obj;
    }
    return ret;
  }

  /**
   * Returns {header, footer} for wrapping circle and line strings. The double values print as
   * 500.0 and 5.0 in the attributes, and the header text matches what Print2FileSVG writes.
   */
  public static String[] SVGheaderfooter(){
    String[] ret = new String[2];
    String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
    header += "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
    double width = 500;//plot window size
    double height = 500;//plot window size
    double[] viewbox = {5,5,5,5};
    header+= "<svg width=\""+width+"\" height=\""+height+"\" ";
    header+= "viewBox=\""+viewbox[0]+" "+viewbox[1]+" "+viewbox[2]+" "+viewbox[3]+ "\" ";
    header+= "xmlns=\"http://www.w3.org/2000/svg\">\n";
    String footer = "</svg>\n";
    ret[0]=header;
    ret[1]=footer;
    return ret;
  }

  /**
   * Writes the header, then SVGcirclesAll's output, then the closing tag to outfile; FileWriter
   * replaces any existing file of that name.
   */
  void Print2FileSVG(String outfile) throws IOException{
    BufferedWriter bw = new BufferedWriter(new FileWriter(outfile));
    String ret="";
    String header = "<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
    header += "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
    double width = 500;//plot window size
    double height = 500;//plot window size
    double[] viewbox = {5,5,5,5};
    header+= "<svg width=\""+width+"\" height=\""+height+"\" ";
    header+= "viewBox=\""+viewbox[0]+" "+viewbox[1]+" "+viewbox[2]+" "+viewbox[3]+ "\" ";
    header+= "xmlns=\"http://www.w3.org/2000/svg\">\n";
    String footer = "</svg>\n";

    bw.write(header);

    String objX = SVGcirclesAll();
    for(int i=0; i<Coords.length; i++){
      double radius=0.05;
      String obj = "";
      obj = obj + "<circle cx=\"";
      obj = obj + Coords[i][0];
      obj = obj + "\" cy=\"";
      obj = obj + Coords[i][1];
      obj = obj + "\" r=\"" + radius + "\" fill=\"";
      obj = obj + color[i]+"\"/>\n";
    }
    bw.write(objX);
    bw.write(footer);

    bw.close();
  }

  /**
   * Each entropy family sits in a column at x = its haploid entropy, with y = its diploid entropy
   * minus x, so x + y of a point equals the diploid entropy. Example for ns = 2: row 1 is (1.386,
   * 0); row 2 is (1.386, 1.386), from maxSdip 2.773; row 3 is (1.386, 0.693), from maxSundip
   * 2.079.
   */
  void Coords(){
    Coords = new double[24][2];
    Coords[0][0]=0;
    Coords[0][1]=0;

    Coords[1][0]=maxShap;
    Coords[1][1]=0;

    Coords[2][0]=Coords[1][0];
    Coords[2][1]=maxSdip-Coords[2][0];

    Coords[3][0]=Coords[1][0];
    Coords[3][1]=maxSundip-Coords[3][0];

    Coords[4][0]=leShap;
    Coords[4][1]=0;

    Coords[5][0]=Coords[4][0];
    Coords[5][1]=leSdip-Coords[5][0];

    Coords[6][0]=Coords[4][0];
    Coords[6][1]=leSundip-Coords[6][0];

    Coords[7][0]=obsShap;
    Coords[7][1]=0;

    Coords[8][0]=Coords[7][0];
    Coords[8][1]=obsSdip-Coords[8][0];

    Coords[9][0]=Coords[7][0];
    Coords[9][1]=obsSundip-Coords[9][0];

    Coords[10][0]=Coords[7][0];
    Coords[10][1]=obsHWEdip-Coords[10][0];

    Coords[11][0]=Coords[7][0];
    Coords[11][1]=obsHWEundip-Coords[11][0];

    Coords[12][0]=LDShap;
    Coords[12][1]=0;

    Coords[13][0]=Coords[12][0];
    Coords[13][1]=LDSdip-Coords[13][0];

    Coords[14][0]=Coords[12][0];
    Coords[14][1]=LDSundip-Coords[14][0];

    // Rows 15-17 are fixed references at x = ln 2, with y = 0, y = ln 2 and y = ln 2 / 2, whatever
    // the data.
    Coords[15][0]=Math.log(2);
    Coords[15][1]=0;

    Coords[16][0]=Coords[15][0];
    Coords[16][1]=Coords[16][0];

    Coords[17][0]=Coords[15][0];
    Coords[17][1]=0.5*Coords[15][0];

    // Rows 18-22 all satisfy x + y = obsSundip, so they lie on one line of constant unphased
    // entropy.
    Coords[18][0]=y0;
    Coords[18][1]=0;

    Coords[19][0]=yeqx;
    Coords[19][1]=Coords[19][0];

    Coords[20][0]=maxShap;
    Coords[20][1]=maxx;

    Coords[21][0]=leShap;
    Coords[21][1]=lex;

    Coords[22][0]=LDShap;
    Coords[22][1]=ldx;

    // Row 23 places diploEqundip at x = 2/3 of it and y = x/2, so its x + y equals diploEqundip.
    Coords[23][0]=diploEqundip*2/3;
    Coords[23][1]=Coords[23][0]/2;
  }//end void Coords()

  void Calculation(double[][] afsnp, double[] afhap, double[][] upd, int[][] htype){
    double log2=Math.log(2);
    //initialise max (maximum entropy) entropy values
    maxShap = ns*log2;
    maxSdip = maxShap*2;
    maxSundip=1.5*ns*log2;

    //Calculate estimated SDU between haploid entropy and maximum entropy
    double[] leSs = CalcLESs(afsnp);
    leShap=leSs[0];
    leSdip=leSs[1];
    leSundip=leSs[2];

    //Experimental data:
    //observed Shannon entropy
    //observed entropy: Diplotype UNKNOWN
    obsShap = Entropy1(afhap);
    // The phased diplotype entropy is taken as twice the haploid one, not computed from upd.
    obsSdip = obsShap*2;
    // Entropy over all cells of upd; it is 0 when upd is empty.
    obsSundip = Entropy2(upd);

    //test
    for(int i=0; i<upd.length; i++){
      // Prints upd and obsSundip to standard output on every call.
      for(int j=0; j<upd[i].length; j++){
        System.out.print((upd[i][j])+"\t");
      }
      System.out.println();
    }
    System.out.println("obsSundip\t"+obsSundip);

    //observed entropy: Is Diplotype Hardy-Weinberg Equilibrium (HWE)
    double[] hweSs = CalcHWESs(afhap, htype);
    obsHWEdip = hweSs[0];
    obsHWEundip = hweSs[1];

    //Calculated: Estimated fully disequilibrium Haplotypes or not
    //Calculated SDU ranging between observed Shannon and Max
    double[] LDSs = CalcLDSs(afsnp);
    LDShap=LDSs[0];
    LDSdip=LDSs[1];
    LDSundip=LDSs[2];

    // These derive from obsSundip. The String ud constructors recompute them through Calculation2
    // after replacing obsSundip.
    y0 = obsSundip;
    yeqx = obsSundip/2;
    maxx = obsSundip - maxShap;
    lex = obsSundip - leShap;
    ldx = obsSundip - LDShap;
  }

  void CalculationInOrder(double[][] afsnp, double[] afhap, double[][] upd, int[][] htype, int[] order){

    double log2=Math.log(2);
    //initialise max (maximum entropy) entropy values
    int ns = order.length;
    maxShap = ns*log2;
    maxSdip = maxShap*2;
    maxSundip=1.5*ns*log2;

    //Calculate estimated SDU between haploid entropy and maximum entropy
    double[] leSs = CalcLESsInOrder(afsnp, order);
    leShap=leSs[0];
    leSdip=leSs[1];
    leSundip=leSs[2];

    //Experimental data:
    //observed Shannon entropy
    //observed entropy: Diplotype UNKNOWN
    int[] samehap = SameHap(htype, order);
    double[] tmpafhap = SumSameHap(afhap, samehap);

    obsShap = Entropy1(tmpafhap);
    obsSdip = obsShap*2;
    // The observed diplotype matrix is unphased over the ordered SNPs only.
    double[][] tmpupd = UnPhaseInOrder(upd, htype, order);
    obsSundip = Entropy2(tmpupd);

    //observed entropy: Is Diplotype Hardy-Weinberg Equilibrium (HWE)
    double[] hweSs = CalcHWESsInOrder(tmpafhap, htype, order);
    obsHWEdip = hweSs[0];
    obsHWEundip = hweSs[1];

    //Calculated: Estimated fully disequilibrium Haplotypes or not
    //Calculated SDU ranging between observed Shannon and Max
    double[] LDSs = CalcLDSsInOrder(afsnp, order);
    LDShap=LDSs[0];
    LDSdip=LDSs[1];
    LDSundip=LDSs[2];

    y0 = obsSundip;
    yeqx = obsSundip/2;
    maxx = obsSundip - maxShap;
    lex = obsSundip - leShap;
    ldx = obsSundip - LDShap;

  }//end CalculationInOrder

  /**
   * Adds each frequency into the slot of its representative index. Slots of non-representatives
   * stay 0, which Entropy1 skips. samehap must be no longer than afhap and hold indices below
   * afhap.length.
   */
  public static double[] SumSameHap(double[] afhap, int[] samehap){
    double[] ret = new double[afhap.length];
    for(int i=0; i<samehap.length; i++){
      ret[samehap[i]]+=afhap[i];
    }
    return ret;
  }

  //maps each haplotype to the first haplotype with identical alleles at the SNPs in order
  public static int[] SameHap(int[][] htype, int[] order){
    int[] ret = new int[htype.length];
    if(ret.length>0){
      ret[0]=0;
      int counter=0;
      // tmpid lists representative haplotype indices in first-seen order, and counter is the
      // position of the last one in tmpid.
      int[] tmpid=new int[htype.length];
      tmpid[0]=0;
      // Each later haplotype is compared with every representative at the ordered SNPs. The first
      // match gives its mapping; otherwise it becomes a new representative mapped to itself.
      // Example: rows {0,1}, {0,0}, {0,1} with order {0,1} give {0, 1, 0}, and with order {0} they
      // give {0, 0, 0}.
      for(int i=1; i<htype.length; i++){
        int tmpid2=counter+1;
        boolean noincrease=false;
        for(int j=0; j<=counter; j++){
          boolean same=true;
          for(int k=0; k<order.length; k++){
            if(htype[tmpid[j]][order[k]]!=htype[i][order[k]]){
              same=false;
              // Setting the loop variable past its bound ends the comparison early, like a break.
              k=order.length;
            }
          }
          if(same){
            noincrease=true;
            ret[i]=tmpid[j];
            j=counter+1;
          }
        }
        if(!noincrease){
          counter++;
          tmpid[counter]=i;
          ret[i]=i;
        }
      }
      return ret;
    }else{
      // With no haplotypes, an empty mapping is returned.
      return ret;
    }
  }

  /**
   * Recomputes the line values from the current obsSundip and the other fields; call it after
   * changing obsSundip and before Coords.
   */
  public void Calculation2(){

    y0 = obsSundip;
    yeqx = obsSundip/2;
    maxx = obsSundip - maxShap;
    lex = obsSundip - leShap;
    ldx = obsSundip - LDShap;

  }//end Calculation2

  /**
   * Builds a staircase of ns+1 haplotypes whose allele-1 frequencies match the per-SNP minor
   * allele frequencies. Returns that set's haploid, Hardy-Weinberg phased and Hardy-Weinberg
   * unphased entropies.
   */
  public static double[] CalcLDSs(double[][] afsnp){
    double[] ret = new double[3];
    double[] afhap = new double[afsnp.length+1];
    int[][] htype2 = new int[afhap.length][afsnp.length];

    double[] mafsnp = new double[afsnp.length];
    for(int i=0; i<mafsnp.length; i++){
      mafsnp[i]=Math.min(afsnp[i][0],afsnp[i][1]);
    }

    // The differences below are valid frequencies only when the sort leaves mafsnp in ascending
    // order.
    MiscUtilY.bublSortDouble(mafsnp);

    afhap[0]=mafsnp[0];
    for(int i=1; i<afhap.length-1; i++){
      afhap[i]=mafsnp[i]-mafsnp[i-1];
    }
    // The last haplotype, all allele 0, takes whatever the largest minor frequency leaves.
    afhap[afhap.length-1]=1-mafsnp[mafsnp.length-1];

    // Example: sorted minor frequencies 0.1 and 0.3 give haplotypes 11, 01 and 00 at 0.1, 0.2 and
    // 0.7, which reproduce allele-1 frequencies 0.1 and 0.3.
    for(int i=0; i<htype2.length; i++){
      for(int j=0; j<htype2[i].length; j++){
        // Haplotype i carries allele 1 at SNP i and every SNP after it, so the haplotypes form a
        // nested staircase.
        if(i<=j){
          htype2[i][j]=1;
        }
      }
    }
    ret[0] = Entropy1(afhap);
    double[] hweSs = CalcHWESs(afhap, htype2);
    ret[1]=hweSs[0];
    ret[2]=hweSs[1];
    return ret;
  }

  /**
   * Builds the same staircase from only the SNPs in order; htype2 columns follow the sorted
   * positions, not the order indices.
   */
  public static double[] CalcLDSsInOrder(double[][] afsnp, int[] order){
    double[] ret = new double[3];
    double[] afhap = new double[order.length+1];
    int[][] htype2 = new int[afhap.length][order.length];

    double[] mafsnp = new double[order.length];
    for(int i=0; i<mafsnp.length; i++){
      mafsnp[i]=Math.min(afsnp[order[i]][0],afsnp[order[i]][1]);
    }

    MiscUtilY.bublSortDouble(mafsnp);

    afhap[0]=mafsnp[0];
    for(int i=1; i<afhap.length-1; i++){
      afhap[i]=mafsnp[i]-mafsnp[i-1];
    }
    afhap[afhap.length-1]=1-mafsnp[mafsnp.length-1];

    for(int i=0; i<htype2.length; i++){
      for(int j=0; j<htype2[i].length; j++){
        if(i<=j){
          htype2[i][j]=1;
        }
      }
    }
    ret[0] = Entropy1(afhap);
    double[] hweSs = CalcHWESs(afhap, htype2);
    ret[1]=hweSs[0];
    ret[2]=hweSs[1];
    return ret;
  }

  /**
   * Under Hardy-Weinberg the diplotype matrix is the outer product of afhap. ret[0] is its
   * entropy, which equals twice Entropy1(afhap) when afhap sums to 1. ret[1] folds the two
   * parental orders together and merges pairs with equal genotypes before taking the entropy
   * again.
   */
  public static double[] CalcHWESs(double[] afhap, int[][] htype){
    double[] ret = new double[2];
    double[][] dp = MakeDiploFreq(afhap);
    ret[0] = Entropy2(dp);
    dp = NoParentalDistinction(dp);
    dp = UnPhase(dp, htype);
    ret[1] = Entropy2(dp);
    return ret;
  }

  public static double[] CalcHWESsInOrder(double[] afhap, int[][] htype, int[] order){
    double[] ret = new double[2];
    // Columns are copied in order, so UnPhase compares only the chosen SNPs.
    int[][] tmphtype = new int[htype.length][order.length];
    for(int i=0; i<tmphtype.length; i++){
      for(int j=0; j<tmphtype[i].length; j++){
        tmphtype[i][j]=htype[i][order[j]];
      }
    }
    double[][] dp = MakeDiploFreq(afhap);
    ret[0] = Entropy2(dp);
    dp = NoParentalDistinction(dp);
    dp = UnPhase(dp, tmphtype);
    ret[1] = Entropy2(dp);
    return ret;
  }

  /**
   * Models linkage equilibrium. Enumerates all 2^ns haplotypes, each with frequency equal to the
   * product of its per-SNP allele frequencies, computed as exp of summed logs. A zero allele
   * frequency gives log 0 = -Infinity and so a frequency of 0. dp has 4^ns cells, so cost grows
   * quickly with ns.
   */
  public static double[] CalcLESs(double[][] afsnp2){
    double[] ret =new double[3];
    int ns = afsnp2.length;
    int nh = (int) Math.pow(2, ns);
    int[][] htype = new int[nh][ns];
    double[][] dp = new double[nh][nh];
    double[] afhap = new double[nh];
    int[] counter = new int[ns];
    int df =1;
    for(int i=0; i<nh; i++){
      for(int j=0; j<ns; j++){
        afhap[i]+=Math.log(afsnp2[j][counter[j]]);
      }
      afhap[i]=Math.exp(afhap[i]);
      // Stores the current allele-code vector as this haplotype's codes, before
      // MiscUtilY.UpCounter2 returns the counter used for the next one.
      htype[i]=MiscUtilY.DeepCopyInt1(counter);
      counter = MiscUtilY.UpCounter2(counter, df);
    }

    ret[0] = Entropy1(afhap);
    dp = MakeDiploFreq(afhap);
    ret[1] = Entropy2(dp);
    dp = NoParentalDistinction(dp);
    dp = UnPhase(dp, htype);
    ret[2] = Entropy2(dp);

    return ret;
  }

  /**
   * Same as CalcLESs, but over the SNPs in order only; htype columns here follow positions within
   * order.
   */
  public static double[] CalcLESsInOrder(double[][] afsnp2, int[] order){
    double[] ret =new double[3];
    int ns = order.length;
    int nh = (int) Math.pow(2, ns);
    int[][] htype = new int[nh][ns];
    double[][] dp = new double[nh][nh];
    double[] afhap = new double[nh];
    int[] counter = new int[ns];

    int df =1;
    for(int i=0; i<nh; i++){
      for(int j=0; j<order.length; j++){
        afhap[i]+=Math.log(afsnp2[order[j]][counter[j]]);
      }
      afhap[i]=Math.exp(afhap[i]);
      htype[i]=MiscUtilY.DeepCopyInt1(counter);
      counter = MiscUtilY.UpCounter2(counter, df);
    }

    ret[0] = Entropy1(afhap);
    dp = MakeDiploFreq(afhap);
    ret[1] = Entropy2(dp);
    dp = NoParentalDistinction(dp);
    dp = UnPhase(dp, htype);
    ret[2] = Entropy2(dp);

    return ret;
  }

  /**
   * Moves a fraction f of each off-diagonal cell onto the diagonal, half to each of its two
   * homozygous cells, so the total is kept. Example: f = 0.5 and cell [0][1] = 0.2 leave 0.1 there
   * and add 0.05 to [0][0] and [1][1]. Diagonal cells are never read as sources, so these
   * additions do not feed back.
   */
  public static double[][] SameF(double[][] d, double f){
    double[][] ret = MiscUtilY.DeepCopyDouble2(d);
    for(int i=0; i<ret.length; i++){
      for(int j=0; j<ret[i].length; j++){
        if(i!=j){
          double tmp = ret[i][j];
          ret[i][j]=(1-f)*tmp;
          ret[i][i]+=f*tmp/2;
          ret[j][j]+=f*tmp/2;
        }
      }
    }
    return ret;
  }

  /**
   * Cell [i][j] is hf[i]*hf[j] for an ordered pair, so the cells sum to the square of the sum of
   * hf.
   */
  public static double[][] MakeDiploFreq(double[] hf){
    double[][] ret = new double[hf.length][hf.length];
    for(int i=0; i<ret.length; i++){
      for(int j=0; j<ret[i].length; j++){
        ret[i][j]=(hf[i]*hf[j]);
      }
    }
    return ret;
  }

  /**
   * Adds each lower-triangle cell to its mirror in the upper triangle and zeroes it, so unordered
   * pairs sit at i < j; the diagonal is unchanged.
   */
  public static double[][] NoParentalDistinction(double[][] d){
    double[][] ret = MiscUtilY.DeepCopyDouble2(d);
    for(int i=0; i<ret.length; i++){
      for(int j=i+1; j<ret.length; j++){
        ret[i][j]=ret[i][j]+ret[j][i];
        ret[j][i]=0;
      }
    }
    return ret;
  }

  /**
   * Two haplotype pairs match when their allele codes sum to the same genotype at every SNP; for
   * example, 00+11 and 01+10 both give 1,1. Mass moves whole between cells of one class, and the
   * last pair of a class in loop order collects all of it, so Entropy2 sees one value per genotype
   * class. Only i < j pairs are compared, so the diagonal stays apart.
   */
  public static double[][] UnPhase(double[][] pd, int[][] htype){
    double[][] upd = MiscUtilY.DeepCopyDouble2(pd);
    for(int i=0; i<htype.length; i++){
      for(int j=i+1; j<htype.length; j++){
        for(int k=0; k<htype.length; k++){
          for(int l=k+1; l<htype.length; l++){
            if(!(i==k && j==l)){
              boolean same=true;
              for(int m=0; m<htype[i].length; m++){
                if(! (htype[i][m]+htype[j][m] == htype[k][m]+htype[l][m])){
                  same=false;
                  // Ends the SNP loop early once a difference is found.
                  m=htype[i].length;
                }
              }
              if(same){
                upd[i][j]+=upd[k][l];
                upd[k][l]=0;
                upd[j][i]+=upd[l][k];
                upd[l][k]=0;
              }
            }
          }
        }
      }
    }
    return upd;
  }

  /**
   * Like UnPhase, but compares only the SNPs in order and includes diagonal pairs. Over a subset
   * of SNPs, different haplotypes can coincide, so a homozygote can share a genotype with a
   * heterozygous pair. An empty matrix is returned unchanged.
   */
  public static double[][] UnPhaseInOrder(double[][] pd, int[][] htype, int[] order){
    double[][] upd = MiscUtilY.DeepCopyDouble2(pd);
    if(pd.length>0){
      for(int i=0; i<htype.length; i++){
        for(int j=i; j<htype.length; j++){
          for(int k=0; k<htype.length; k++){
            for(int l=k; l<htype.length; l++){
              if(!(i==k && j==l)){
                boolean same=true;
                for(int m=0; m<order.length; m++){
                  if(! (htype[i][order[m]]+htype[j][order[m]] == htype[k][order[m]]+htype[l][order[m]]  )){
                    same=false;
                    m=htype[i].length;
                  }
                }
                if(same){
                  upd[i][j]+=upd[k][l];
                  upd[k][l]=0;
                  upd[j][i]+=upd[l][k];
                  upd[l][k]=0;
                }
              }
            }
          }
        }
      }
      return upd;
    }else{
      return upd;
    }
  }

  /**
   * Shannon entropy in natural-log units, -sum p ln p. Zero and negative entries are skipped, so
   * an empty array gives 0, and the values need not sum to 1.
   */
  public static double Entropy1(double[] d){
    double ret = 0;
    for(int i=0; i<d.length; i++){
      if(d[i]>0){
        ret-=d[i]*Math.log(d[i]);
      }
    }
    return ret;
  }

  /**
   * Treats every cell of the matrix as one outcome by summing the row entropies; rows may differ
   * in length or be empty.
   */
  public static double Entropy2(double[][] d){
    double ret=0;
    for(int i=0; i<d.length; i++){
      ret+=Entropy1(d[i]);
    }
    return ret;
  }
}
