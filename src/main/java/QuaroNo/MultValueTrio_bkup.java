/*
 * Computes the same per-combination scores as MultValueTrio and also keeps the second and third
 * values from Calculator.Calc1plus as fields. The constructor fills x, xy, y and z from one
 * combination table, and AddComb2Z fills x2, xy2, y2 and z2 from another. AddComb2Z must run
 * before MVTPermP or Out3BWXZX2Z2 reads x2 and z2. MVTPermP ranks one instance against others cell
 * by cell, and the Out3BW methods write arrays as tab-separated text.
 */
package QuaroNo;

import MPT.MiscUtil;

import java.io.BufferedWriter;

/*
 * 与えられたdataから、x, xyを計算し、zを求める
 */

public class MultValueTrio_bkup {
  /**
   * Each inner array has the length of the matching comb[i]. xy, y, xy2 and y2 are stored, but no
   * method here compares or writes them.
   */
  double[][] x;
  double[][] xy;
  double[][] z;
  double[][] y;
  double[][] x2;
  double[][] xy2;
  double[][] z2;
  double[][] y2;

  public static void main(String[] args){

  }

  /**
   * comb[i][j] is passed whole to Calculator.Calc1plus, whose result is read as x at index 0, xy
   * at 1 and y at 2.
   */
  public MultValueTrio_bkup(int[][][] comb, double[][] data, int[] sh){
    x = new double[comb.length][0];
    xy = new double[comb.length][0];
    z = new double[comb.length][0];
    y = new double[comb.length][0];
    for(int i=0;i<comb.length;i++){
      x[i] = new double[comb[i].length];
      xy[i] = new double[comb[i].length];
      z[i] = new double[comb[i].length];
      y[i] = new double[comb[i].length];
      for(int j=0;j<comb[i].length;j++){
        double[] xyANDy = Calculator.Calc1plus(data, sh, 0, comb[i][j], ConditionOP2.UNKNOWN);
        x[i][j] = xyANDy[0];
        xy[i][j] = xyANDy[1];
        y[i][j] = xyANDy[2];
        double tmpLE = x[i][j] * y[i][j];
        // xy と x*y の差を規格化して z とする
        if(MiscUtil.IdenticalDouble(xy[i][j], tmpLE, ConditionOP2.THRES)){
          z[i][j] = 0;
        }else{
          if(xy[i][j] - tmpLE > 0){
            z[i][j] = (xy[i][j] - tmpLE)/(1-tmpLE);
          }else{
            z[i][j] = -1*(tmpLE - xy[i][j])/(tmpLE+1);
          }
        }
      }
    }
  }

  /**
   * Repeats the constructor's calculation for a second combination table and replaces any earlier
   * x2, xy2, y2 and z2. The first-table fields are left unchanged.
   */
  public void AddComb2Z(int[][][] comb, double[][] data, int[] sh){
    x2 = new double[comb.length][0];
    xy2 = new double[comb.length][0];
    z2 = new double[comb.length][0];
    y2 = new double[comb.length][0];
    for(int i=0;i<comb.length;i++){
      x2[i] = new double[comb[i].length];
      xy2[i] = new double[comb[i].length];
      z2[i] = new double[comb[i].length];
      y2[i] = new double[comb[i].length];
      for(int j=0;j<comb[i].length;j++){
        double[] xyANDy = Calculator.Calc1plus(data, sh, 0, comb[i][j], ConditionOP2.UNKNOWN);
        x2[i][j] = xyANDy[0];
        xy2[i][j] = xyANDy[1];
        y2[i][j] = xyANDy[2];
        double tmpLE = x2[i][j] * y2[i][j];
        if(MiscUtil.IdenticalDouble(xy2[i][j], tmpLE, ConditionOP2.THRES)){
          z2[i][j] = 0;
        }else{
          if(xy2[i][j] - tmpLE > 0){
            z2[i][j] = (xy2[i][j] - tmpLE)/(1-tmpLE);
          }else{
            z2[i][j] = -1*(tmpLE - xy2[i][j])/(tmpLE+1);
          }
        }
      }
    }
  }
  /*
   * 返り値について
   * [0][i][j] -> x
   * [1][i][j] -> z
   * [2][i][j] -> x2
   * [3][i][j] -> z2
   */
  public static double[][][] MVTPermP(ConditionOP2 cond, MultValueTrio_bkup t0, MultValueTrio_bkup[] t){
    // Every output array takes its shape from t0, so each t[m] needs arrays at least that large at
    // every index, and all instances need AddComb2Z already called.
    double[][][] ret = new double[4][0][0];
    ret[0] = new double[t0.x.length][0];
    ret[1] = new double[t0.z.length][0];
    ret[2] = new double[t0.x2.length][0];
    ret[3] = new double[t0.z2.length][0];

    for(int i=0;i<ret.length;i++){
      for(int j=0;j<ret[i].length;j++){
        if(i==0){
          ret[i][j] = new double[t0.x[j].length];
        }else if(i==1){
          ret[i][j] = new double[t0.z[j].length];
        }else if(i==2){
          ret[i][j] = new double[t0.x2[j].length];
        }else if(i==3){
          ret[i][j] = new double[t0.z2[j].length];
        }
      }
    }
    for(int i=0;i<ret.length;i++){
      for(int j=0;j<ret[i].length;j++){
        for(int k=0;k<ret[i][j].length;k++){
          ret[i][j][k] = 0;
          int[] order = new int[3];
          // A value within MiscUtil.DEV counts as a tie in order[1]. An other below t0 counts in
          // order[0], and one above t0 counts in order[2].
          for(int m=0;m<t.length;m++){
            if(i==0){
              if(MiscUtil.IdenticalDouble(t0.x[j][k], t[m].x[j][k], MiscUtil.DEV)){ 
                order[1]++; 
              }else if(t0.x[j][k] > t[m].x[j][k]){
                order[0]++;
              }else{
                order[2]++;
              }
            }else if(i==1){
              if(MiscUtil.IdenticalDouble(t0.z[j][k], t[m].z[j][k], MiscUtil.DEV)){ 
                order[1]++; 
              }else if(t0.z[j][k] > t[m].z[j][k]){
                order[0]++;
              }else{
                order[2]++;
              }
            }else if(i==2){
              if(MiscUtil.IdenticalDouble(t0.x2[j][k], t[m].x2[j][k], MiscUtil.DEV)){
                order[1]++;
              }else if(t0.x2[j][k] > t[m].x2[j][k]){
                order[0]++;
              }else{
                order[2]++;
              }
            }else if(i==3){
              if(MiscUtil.IdenticalDouble(t0.z2[j][k], t[m].z2[j][k], MiscUtil.DEV)){
                order[1]++;
              }else if(t0.z2[j][k] > t[m].z2[j][k]){
                order[0]++;
              }else{
                order[2]++;
              }
            }
          }
          // Each cell's three counts are printed to standard output before its fraction is stored.
          System.out.println("order "+order[0]+" "+order[1]+" "+order[2]);
          // Stores the larger side plus half the ties, divided by cond.numperm; equal sides use
          // order[2]. With numperm 20, counts 2, 3, 15 give (15 + 1.5)/20 = 0.825, and counts 12,
          // 0, 8 give 12/20 = 0.6.
          if(order[0] > order[2]){
            ret[i][j][k] = (order[0] + order[1]/2.0)/cond.numperm;  
          }else{
            ret[i][j][k] = (order[2] + order[1]/2.0)/cond.numperm;
          }
        }
      }
    }
    return ret;
  }

  /**
   * Writes x, z, x2 and z2 in that order, each flattened row by row with a tab after every value,
   * then one newline. The columns follow MVTPermP's index layout.
   */
  public void Out3BWXZX2Z2(BufferedWriter bw){
    String ret = "";
    for(int i=0;i<x.length;i++){
      for(int j=0;j<x[i].length;j++){
        ret = x[i][j]+"\t";
        InOut.out3File(bw, ret);
      }
    }
    for(int i=0;i<z.length;i++){
      for(int j=0;j<z[i].length;j++){
        ret = z[i][j]+"\t";
        InOut.out3File(bw, ret);
      }
    }
    for(int i=0;i<x2.length;i++){
      for(int j=0;j<x2[i].length;j++){
        ret = x2[i][j]+"\t";
        InOut.out3File(bw, ret);
      }
    }
    for(int i=0;i<z2.length;i++){
      for(int j=0;j<z2[i].length;j++){
        ret = z2[i][j]+"\t";
        InOut.out3File(bw, ret);
      }
    }
    String n = "\n";
    InOut.out3File(bw, n);
  }
  /**
   * Writes only x, with a tab after each value and no newline.
   */
  public void Out3BWX(BufferedWriter bw){
    String ret = "";
    for(int i=0;i<x.length;i++){
      for(int j=0;j<x[i].length;j++){
        ret = x[i][j]+"\t";
        InOut.out3File(bw, ret);
      }
    }
  }
  /**
   * Writes only x2, with a tab after each value and no newline.
   */
  public void Out3BWX2(BufferedWriter bw){
    String ret = "";
    for(int i=0;i<x2.length;i++){
      for(int j=0;j<x2[i].length;j++){
        ret = x2[i][j]+"\t";
        InOut.out3File(bw, ret);
      }
    }
  }
  /**
   * Writes only z, with a tab after each value and no newline.
   */
  public void Out3BWZ(BufferedWriter bw){
    String ret = "";
    for(int i=0;i<z.length;i++){
      for(int j=0;j<z[i].length;j++){
        ret = z[i][j]+"\t";
        InOut.out3File(bw, ret);
      }
    }
  }
  /**
   * Writes only z2, with a tab after each value and no newline, so the caller must end the line
   * itself.
   */
  public void Out3BWZ2(BufferedWriter bw){
    String ret = "";
    for(int i=0;i<z2.length;i++){
      for(int j=0;j<z2[i].length;j++){
        ret = z2[i][j]+"\t";
        InOut.out3File(bw, ret);
      }
    }
  }

}
