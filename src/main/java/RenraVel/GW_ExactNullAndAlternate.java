/*
 * Builds, from many 2x2 or 2x3 contingency tables, one pooled grid of exact p-values with averaged
 * null and alternative probabilities, and keeps each table's observed p-value. A mixing fraction k
 * is then fitted by a shrinking five-point search. The search minimizes the squared gaps between
 * the sorted observed p-values and the quantiles of the mixture (1-k)·null + k·alternative. The
 * static drivers read a parameter file, count genotypes per marker, turn counts into tables, build
 * the object, and write densities, plot points and FWER-style values to text files. The first two
 * constructors must run before EstimateKFrac, FractionK, Nmult or EstimateTe, because those read
 * the ExactP and AltP fields; the third only fills ObservedPlist and writes through its writers.
 */
package RenraVel;

import IxbeMex.MiscUtil;

import OmPm.PermutationOP;

import WelraVia.AlternativeFisher;
import WelraVia.Calculator;
import WelraVia.Fisher;
import WelraVia.MiscUtilY;
import WelraVia.ProbabilityDensity;
import WelraVia.logFactList;

import BranoNor.avpTateyokoSort;

import Utils.MersenneTwisterFast;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class GW_ExactNullAndAlternate {
  /**
   * Pooled null distribution: value holds the distinct p-values in ascending order, and prob holds
   * each table's null probability summed at that value and divided by the number of tables.
   */
  public ProbabilityDensity ExactP;
  /**
   * Alternative distribution on the same value array as ExactP, so index j means the same p-value
   * in both; FractionK and LikelihoodKFrac depend on that alignment.
   */
  public ProbabilityDensity AltP;
  /**
   * Observed p-values in table order, copied before ObservedPlist is sorted, so per-group minima
   * can be taken by index range.
   */
  public double[] ObservedPlistNonSorted;
  /**
   * One observed exact p-value per table; ascending after the first two constructors finish, in
   * table order after the third.
   */
  public double[] ObservedPlist; // minP版

  /**
   * Mixing fraction fitted by EstimateKFrac, always within [0,1] because the search points never
   * leave the starting interval.
   */
  public double k;
  /**
   * Stop width of the five-point search; each renew5 call halves the span, so starting from width
   * 1 it takes 20 rounds (2^-20 ≈ 9.5e-7) to drop below 1e-6.
   */
  public double THRES = 1.0E-6;
  /**
   * Cut-off passed to EstimateKFrac; LikelihoodKFrac counts only observed p-values at or below it,
   * so 1 keeps every p-value.
   */
  public double frac = 1;


  /**
   * One-argument constructor: computes one Fisher distribution per table, merges all of them into
   * the shared p-value grid, averages, sorts the observed p-values and fits k.
   */
  public GW_ExactNullAndAlternate(int[][][] fisherTable){  // minP版, Exact 2x2 Fisher, Alternative using numbers of individuals

    // The largest grand total over all tables sizes the log-factorial list, so every table's
    // factorials are covered; totals 40 and 57 give 57.
    int max = 0;
    for(int i = 0; i < fisherTable.length; i++){
      int tmp = 0;
      for(int j = 0; j < fisherTable[i].length; j++){
        for(int k = 0; k < fisherTable[i][j].length; k++){
          tmp += fisherTable[i][j][k];
        }
      }
      if(tmp > max) max = tmp;
    }
    // Built once and shared by every AlternativeFisher call below.
    logFactList logFL = new logFactList(max);
    // Empty running arrays make the first table's merge just copy its own distribution.
    double[] cumulPvalue = new double[0];
    double[] cumulExactProb = new double[0];
    double[] cumulAltProb = new double[0];

    ObservedPlist = new double[fisherTable.length]; // 仮
    ObservedPlistNonSorted = new double[fisherTable.length];

    //***** 行列の重複削除はしなかった、よって、NRFと同様の処理
    int fisherCounter = 0;
    double numTables = fisherTable.length;
    for(int i = 0; i < fisherTable.length; i++){
      int blockIndex = i % 1000;


      // exactP is the table's observed p-value; pd[0] holds the null probabilities over the
      // possible p-values and pd[1] the alternative probabilities on the same index, which the
      // merge below relies on.
      AlternativeFisher alF = new AlternativeFisher(fisherTable[i], logFL.logFactList);

      ObservedPlist[i] = alF.exactP; // 重複削除無しの場合

      //********** 順番は(頻度テーブルの)元と逆順
      int cumulID = cumulPvalue.length - 1;
      int alFID = alF.pd[0].prob.length - 1;

      int[] orderold = new int[cumulPvalue.length];
      int[] ordernew = new int[alF.pd[0].prob.length];
      int counter = 0;

      // merge the accumulated p-values with the new table's p-values, largest first
      while(cumulID >= 0 || alFID >= 0){
        // Equal values share one output slot, so a p-value seen in many tables stays a single grid
        // point; exact double equality is used. Example: cumul {0.2,0.6,1.0}, new {0.3,1.0} gives
        // slots 1.0→0, 0.6→1, 0.3→2, 0.2→3, counter 4.
        if((cumulID >= 0) && (alFID >= 0)){
          if(cumulPvalue[cumulID] == alF.pd[0].value[alFID]){
            orderold[cumulID] = counter;
            ordernew[alFID] = counter;
            counter++;
            cumulID--;
            alFID--;
          }else if(cumulPvalue[cumulID] > alF.pd[0].value[alFID]){
            orderold[cumulID] = counter;
            counter++;
            cumulID--;
          }else{
            ordernew[alFID] = counter;
            counter++;
            alFID--;
          }
        }else if(cumulID >= 0){
          for(int j = cumulID; j >= 0; j--){
            orderold[j] = counter;
            counter++;
          }
          cumulID = -1;
          alFID = -1;
        }else if(alFID >= 0){
          for(int j = alFID; j >= 0; j--){
            ordernew[j] = counter;
            counter++;
          }
          cumulID = -1;
          alFID = -1;
        }
      }

      //*************
      double[] cumulPvalue2 = new double[counter];
      double[] cumulExactProb2 = new double[counter];
      double[] cumulAltProb2 = new double[counter];
      // Old entries are assigned first and new ones are added with +=, so a shared slot ends with
      // old plus new probability; doing the new side first would lose it to the assignment.
      for(int j = 0; j < orderold.length; j++){
        cumulPvalue2[orderold[j]] = cumulPvalue[j];
        cumulExactProb2[orderold[j]] = cumulExactProb[j];
        cumulAltProb2[orderold[j]] = cumulAltProb[j];
      }
      for(int j = 0; j < alF.pd[0].prob.length; j++){
        // For a shared slot this rewrites the same value, so the grid is unchanged.
        cumulPvalue2[ordernew[j]] = alF.pd[0].value[j];
        cumulExactProb2[ordernew[j]] += alF.pd[0].prob[j];
        cumulAltProb2[ordernew[j]] += alF.pd[1].prob[j];
      }

      // Reversing back to ascending order is what the next table's backward merge and the final
      // ProbabilityDensity expect.
      cumulPvalue = new double[cumulPvalue2.length];
      for(int j = 0; j < cumulPvalue.length; j++){
        cumulPvalue[j] = cumulPvalue2[cumulPvalue2.length - 1 - j]; // 昇順にする
      }// end of j P value

      cumulExactProb = new double[cumulExactProb2.length];
      for(int j = 0; j < cumulExactProb.length; j++){
        cumulExactProb[j] = cumulExactProb2[cumulExactProb2.length - 1 - j]; // 昇順にする
      }// end of j Exact 確率

      cumulAltProb = new double[cumulAltProb2.length];
      for(int j = 0; j < cumulAltProb.length; j++){
        cumulAltProb[j] = cumulAltProb2[cumulAltProb2.length - 1 - j]; // 昇順にする
      }// end of j Alt P

    } // end of i i-th Fisher comp

    // nSNPs in the chip
    for(int i = 0; i < cumulPvalue.length; i++){
      // Turns summed probabilities into an average per table: two tables whose probabilities each
      // total 1 give a total of 2 before and 1 after.
      cumulExactProb[i] = cumulExactProb[i]/fisherTable.length;
      cumulAltProb[i] = cumulAltProb[i]/fisherTable.length;
    }

    int type = 0; // non duplicated
    // Both densities receive the same cumulPvalue array, so their grids line up index by index.
    ExactP = new ProbabilityDensity(cumulPvalue,cumulExactProb,type);
    AltP = new ProbabilityDensity(cumulPvalue,cumulAltProb,type);

    // The unsorted copy must be taken before the in-place sort on the next line.
    ObservedPlistNonSorted = MiscUtil.DeepCopyDouble1(ObservedPlist);
    // Ascending order is needed by LikelihoodKFrac, which pairs the i-th smallest p-value with
    // position (i+1)/(n+1).
    MiscUtil.bublSortDouble(ObservedPlist);
    k = EstimateKFrac(frac,ObservedPlist);

  }// constructor 1

  /**
   * Variant that first groups identical tables with DistinctContTable and prints them, then runs
   * the same merge as the one-argument constructor over every table.
   */
  public GW_ExactNullAndAlternate(int[][][] fisherTable, int ag){  // minP版, Exact 2x2 Fisher, Alternative using numbers of individuals  // fractionつき

    double[] cumulPvalue = new double[0];
    double[] cumulExactProb = new double[0];
    double[] cumulAltProb = new double[0];

    ObservedPlist = new double[fisherTable.length]; // 仮
    ObservedPlistNonSorted = new double[fisherTable.length];

    //***** partial NRmap 作成
    int fisherCounter = 0;
    double numTables = fisherTable.length;
    int max = 0;
    for(int i = 0; i < fisherTable.length; i++){
      int tmp = 0;
      for(int j = 0; j < fisherTable[i].length; j++){
        for(int k = 0; k < fisherTable[i][j].length; k++){
          tmp += fisherTable[i][j][k];
        }
      }
      if(tmp > max) max = tmp;
    }
    logFactList logFL = new logFactList(max);

    int type = 0;
    // M2NRFlist[i] lists indices of distinct tables in group i, and NRf2F[x][1] is used as the
    // number of input tables equal to distinct table x.
    DistinctContTable dct = new DistinctContTable(fisherTable, type);
    dct.PrintDistinctContTable("\t", "\n");
    for(int i = 0; i < dct.M2NRFlist.length; i++){
      int blockIndex = i % 10;

      int[][] tmpcont = MiscUtil.DeepCopyInt2(dct.NRf[dct.M2NRFlist[i][0]]);
      AlternativeFisher alF = new AlternativeFisher(fisherTable[i], logFL.logFactList);

      // Each distinct table's p-value is stored once per matching input table; the counts over all
      // groups must not exceed fisherTable.length, or the write throws.
      for(int j = 0; j < dct.NRf2F[dct.M2NRFlist[i][0]][1]; j++){
        ObservedPlist[fisherCounter] = alF.exactP;
        fisherCounter++;
      }
      double[] tmpExactP = new double[alF.pd[0].value.length];
      double[] tmpAltP = new double[alF.pd[0].value.length];
      for(int j = 0; j < tmpExactP.length; j++){
        tmpExactP[j] = alF.pd[0].prob[j] * dct.NRf2F[dct.M2NRFlist[i][0]][1]/numTables;
        tmpAltP[j] = alF.pd[1].prob[j] * dct.NRf2F[dct.M2NRFlist[i][0]][1]/numTables;
      }

      for(int j = 1; j < dct.M2NRFlist[i].length; j++){
        alF = new AlternativeFisher(fisherTable[i], logFL.logFactList);
        for(int k = 0; k < dct.NRf2F[dct.M2NRFlist[i][j]][1]; k++){
          ObservedPlist[fisherCounter] = alF.exactP;
          fisherCounter++;
        }
        for(int k = 0; k < tmpExactP.length; k++){
          tmpExactP[k] = alF.pd[0].prob[k] * dct.NRf2F[dct.M2NRFlist[i][j]][1]/numTables;
          tmpAltP[k] = alF.pd[1].prob[k] * dct.NRf2F[dct.M2NRFlist[i][j]][1]/numTables;
        }
      }
    }// end of i NRtable


    // This pass covers every input table in order, and its ObservedPlist[i] assignments replace
    // what the grouped pass stored.
    for(int i = 0; i < fisherTable.length; i++){
      int blockIndex = i % 1000;

      AlternativeFisher alF = new AlternativeFisher(fisherTable[i], logFL.logFactList);
      ObservedPlist[i] = alF.exactP; // 重複削除無しの場合

      int cumulID = cumulPvalue.length - 1;
      int alFID = alF.pd[0].prob.length - 1;

      int[] orderold = new int[cumulPvalue.length];
      int[] ordernew = new int[alF.pd[0].prob.length];
      int counter = 0;

      // merge the accumulated p-values with the new table's p-values, largest first
      while(cumulID >= 0 || alFID >= 0){
        if((cumulID >= 0) && (alFID >= 0)){
          if(cumulPvalue[cumulID] == alF.pd[0].value[alFID]){
            orderold[cumulID] = counter;
            ordernew[alFID] = counter;
            counter++;
            cumulID--;
            alFID--;
          }else if(cumulPvalue[cumulID] > alF.pd[0].value[alFID]){
            orderold[cumulID] = counter;
            counter++;
            cumulID--;
          }else{
            ordernew[alFID] = counter;
            counter++;
            alFID--;
          }
        }else if(cumulID >= 0){
          for(int j = cumulID; j >= 0; j--){
            orderold[j] = counter;
            counter++;
          }
          cumulID = -1;
          alFID = -1;
        }else if(alFID >= 0){
          for(int j = alFID; j >= 0; j--){
            ordernew[j] = counter;
            counter++;
          }
          cumulID = -1;
          alFID = -1;
        }
      }

      //*************
      double[] cumulPvalue2 = new double[counter];
      double[] cumulExactProb2 = new double[counter];
      double[] cumulAltProb2 = new double[counter];
      for(int j = 0; j < orderold.length; j++){
        cumulPvalue2[orderold[j]] = cumulPvalue[j];
        cumulExactProb2[orderold[j]] = cumulExactProb[j];
        cumulAltProb2[orderold[j]] = cumulAltProb[j];
      }
      for(int j = 0; j < alF.pd[0].prob.length; j++){
        cumulPvalue2[ordernew[j]] = alF.pd[0].value[j];
        cumulExactProb2[ordernew[j]] += alF.pd[0].prob[j];
        cumulAltProb2[ordernew[j]] += alF.pd[1].prob[j];
      }

      cumulPvalue = new double[cumulPvalue2.length];
      for(int j = 0; j < cumulPvalue.length; j++){
        cumulPvalue[j] = cumulPvalue2[cumulPvalue2.length - 1 - j]; // 昇順にする
      }// end of j P value

      cumulExactProb = new double[cumulExactProb2.length];
      for(int j = 0; j < cumulExactProb.length; j++){
        cumulExactProb[j] = cumulExactProb2[cumulExactProb2.length - 1 - j]; // 昇順にする
      }// end of j Exact 確率

      cumulAltProb = new double[cumulAltProb2.length];
      for(int j = 0; j < cumulAltProb.length; j++){
        cumulAltProb[j] = cumulAltProb2[cumulAltProb2.length - 1 - j]; // 昇順にする
      }// end of j Alt P

    } // end of i i-th Fisher comp

    // nSNPs in the chip
    for(int i = 0; i < cumulPvalue.length; i++){
      cumulExactProb[i] = cumulExactProb[i]/fisherTable.length;
      cumulAltProb[i] = cumulAltProb[i]/fisherTable.length;
    }

    type = 0; // non duplicated
    ExactP = new ProbabilityDensity(cumulPvalue,cumulExactProb,type);
    AltP = new ProbabilityDensity(cumulPvalue,cumulAltProb,type);

    ObservedPlistNonSorted = MiscUtil.DeepCopyDouble1(ObservedPlist);
    MiscUtil.bublSortDouble(ObservedPlist);

    k = EstimateKFrac(frac,ObservedPlist);


  }// constructor 2


  /**
   * Variant that writes results instead of keeping them: bw[3] gets one line per input table,
   * while bw[0], bw[1] and bw[2] get one row per group with p-values, weighted null probabilities
   * and weighted alternative probabilities.
   */
  public GW_ExactNullAndAlternate(int[][][] fisherTable, BufferedWriter[] bw){  // minP版, Exact 2x2 Fisher, Alternative using numbers of individuals  // perl とのjavaをつなぐために file produce

    int type = 1;
    // Type 1 is passed here, unlike the 0 used by the second constructor.
    DistinctContTable dct = new DistinctContTable(fisherTable, type);
    dct.PrintDistinctContTable("\t", "\n");

    // Same sizing of the log-factorial list as in the other constructors.
    int max = 0;
    for(int i = 0; i < fisherTable.length; i++){
      int tmp = 0;
      for(int j = 0; j < fisherTable[i].length; j++){
        for(int k = 0; k < fisherTable[i][j].length; k++){
          tmp += fisherTable[i][j][k];
        }
      }
      if(tmp > max) max = tmp;
    }
    logFactList logFL = new logFactList(max);

    double[] cumulPvalue = new double[0];
    double[] cumulExactProb = new double[0];
    double[] cumulAltProb = new double[0];

    ObservedPlist = new double[fisherTable.length]; // 仮

    //***** partial NRmap 作成
    int fisherCounter = 0;
    double numTables = fisherTable.length;
    for(int i = 0; i < dct.M2NRFlist.length; i++){

      // Progress message every 10 groups.
      if(i % 10 == 0) System.out.println("The " + i + "-th table");

      int[][] tmpcont = MiscUtil.DeepCopyInt2(dct.NRf[dct.M2NRFlist[i][0]]);
      // A deep copy of the distinct table is passed, so dct.NRf keeps its contents whatever
      // AlternativeFisher does with its argument.
      AlternativeFisher alF = new AlternativeFisher(tmpcont, logFL.logFactList);

      for(int j = 0; j < dct.NRf2F[dct.M2NRFlist[i][0]][1]; j++){
        ObservedPlist[fisherCounter] = alF.exactP;
        // Line fields: running index, group index, input-table index from NRf2Flist, an empty
        // field, and the exact p-value.
        InOut4.out3File(bw[3], fisherCounter + "\t" + i + "\t" + dct.NRf2Flist[dct.M2NRFlist[i][0]][j] + "\t" + "\t" + alF.exactP + "\n");
        fisherCounter++;
      }

      double[] tmpExactP = new double[alF.pd[0].value.length]; //あってます dctと連動しています
      double[] tmpAltP = new double[alF.pd[0].value.length];
      for(int j = 0; j < tmpExactP.length; j++){
        // Each distinct table is weighted by its share of all tables: a table matching 3 of 300
        // inputs adds its probabilities times 0.01.
        tmpExactP[j] = alF.pd[0].prob[j] * dct.NRf2F[dct.M2NRFlist[i][0]][1]/numTables;
        tmpAltP[j] = alF.pd[1].prob[j] * dct.NRf2F[dct.M2NRFlist[i][0]][1]/numTables;
      }

      // Accumulation indexes by the first table's grid length, so every distinct table in a group
      // must have a grid at least that long and aligned with it.
      for(int j = 1; j < dct.M2NRFlist[i].length; j++){
        tmpcont = MiscUtil.DeepCopyInt2(dct.NRf[dct.M2NRFlist[i][j]]);
        alF = new AlternativeFisher(tmpcont, logFL.logFactList);
        for(int k = 0; k < dct.NRf2F[dct.M2NRFlist[i][j]][1]; k++){
          ObservedPlist[fisherCounter] = alF.exactP;
          InOut4.out3File(bw[3], fisherCounter + "\t" + i + "\t" + dct.NRf2Flist[dct.M2NRFlist[i][j]][k] + "\t" + "\t" + alF.exactP + "\n");
          fisherCounter++;
        }
        for(int k = 0; k < tmpExactP.length; k++){
          tmpExactP[k] += alF.pd[0].prob[k] * dct.NRf2F[dct.M2NRFlist[i][j]][1]/numTables;
          tmpAltP[k] += alF.pd[1].prob[k] * dct.NRf2F[dct.M2NRFlist[i][j]][1]/numTables;
        }
      }
      for(int j = 0; j < tmpExactP.length; j++){
        // The p-value row is taken from the last alF in the group, which relies on all of the
        // group's grids matching.
        InOut4.out3File(bw[0], alF.pd[0].value[j] + "\t");
        InOut4.out3File(bw[1], tmpExactP[j] + "\t");
        InOut4.out3File(bw[2], tmpAltP[j] + "\t");
      }
      InOut4.out3File(bw[0], "\n");
      InOut4.out3File(bw[1], "\n");
      InOut4.out3File(bw[2], "\n");

    }// end of i NRtable

  }// constructor 3



  // Estimate partial K with complete case
  public double EstimateKFrac(double fracArg, double[] observedPlistArg){
    // Searches [0,1] by scoring five evenly spaced k values, re-centring on the best one and
    // halving the span. It returns the centre once the span is at most THRES. A lower score means
    // a closer fit. If the score has more than one dip, the search can settle on a local one.
    double min = 0;
    double max = 1;
    double[] five = Five(min, max);   // てきとう!!!
    double ret = min;
    double[] ans = new double[five.length]; // sum of squared deviations, あてはまりの良さを図る

    ans = LikelihoodK5Frac(five, fracArg, observedPlistArg);
    // Counts rounds; with THRES 1e-6 the loop runs 20 times.
    int counter = 0;

    // narrow the five points around the best fitting k
    while(five[4] - five[0] > THRES){
      // The smallest misfit is the best fit.
      int bestID = minID(ans);

      five = renew5(five, bestID);
      ans = LikelihoodK5Frac(five, fracArg, observedPlistArg);

      counter++;
    }
    // The centre of the final five points is returned.
    ret = five[2];


    return ret;
  }

  // Estimate partial K with complete case
  public double EstimateK(double[] observedPlistArg){
    // A cut-off of 1 admits every observed p-value into the fit.
    double ret = EstimateKFrac(1, observedPlistArg);

    return ret;
  }

  /**
   * Scores each candidate k with the cut-off fixed at 1.
   */
  public double[] LikelihoodK5(double[] five, double[] observedPlistArg){
    double[] ans = new double[five.length];
    for(int i = 0; i < ans.length; i++){
      ans[i] = LikelihoodK(five[i], observedPlistArg);
    }
    return ans;
  }

  /**
   * Scores each of the five candidate k values at the given cut-off, in the same order.
   */
  public double[] LikelihoodK5Frac(double[] five, double fracArg, double[] observedPlistArg){
    double[] ans = new double[five.length];
    for(int i = 0; i < ans.length; i++){
      ans[i] = LikelihoodKFrac(five[i], fracArg, observedPlistArg);
    }
    return ans;
  }


  public double LikelihoodK(double k, double[] observedPlistArg){
    double ret = LikelihoodKFrac(k, 1, observedPlistArg);

    return ret;
  }


  /**
   * Returns the sum of squared gaps between each observed p-value and the p-value at which the
   * mixture CDF (1-k)·F0 + k·F1 reaches that observation's plotting position, found by linear
   * interpolation on the grid. This is a misfit, so EstimateKFrac minimizes it.
   */
  public double LikelihoodKFrac(double k, double fracArg, double[] observedPlistArg){
    double ret = 0;
    // The grid search resumes where the previous observation matched; this holds because
    // observations are ascending, so their targets increase.
    int checked = 0;

    int FracLen = (int)(observedPlistArg.length * fracArg);

    for(int i = 0; i < observedPlistArg.length; i++){
      // Filtered observations still keep their own index i and the full length in the position
      // formula.
      if(observedPlistArg[i] <= fracArg){
        // Plotting position; with 9 observations the targets are 0.1, 0.2, …, 0.9.
        double tmpObsCumul = (i+1.0)/(observedPlistArg.length+1);   // observed probabiliy

        for(int j = checked; j < ExactP.prob.length; j++){
          // Both cumulProb arrays are cumulative, so the mixture is non-decreasing in j and the
          // first index above the target brackets it.
          double tmpCumul = (1-k)* ExactP.cumulProb[j] + k*AltP.cumulProb[j];
          // If no grid index exceeds the target, the observation adds nothing to the sum.
          if(tmpObsCumul < tmpCumul){
            int pre = j - 1;
            int post = j;
            if(j > 0){
              double tmpCumulPre = (1-k)* ExactP.cumulProb[j-1] + k*AltP.cumulProb[j-1];  // 上下確認
              // Example: value[j-1]=0.2, value[j]=0.6, cumul before 0.3, cumul at j 0.7, target
              // 0.4 gives 0.2 + 0.4·(0.1/0.4) = 0.3.
              double correspValue = ExactP.value[j-1] + (ExactP.value[j] - ExactP.value[j-1])*(tmpObsCumul - tmpCumulPre)/(tmpCumul - tmpCumulPre);
              checked = j;
              ret += (observedPlistArg[i] - correspValue) * (observedPlistArg[i] - correspValue);
            }else{
              double tmpCumulPre = 0;
              // At the first grid point the interpolation runs from (0,0); for example value 0.01,
              // cumul 0.05 and target 0.02 give 0.004.
              double correspValue = ExactP.value[j]*(tmpObsCumul - tmpCumulPre)/(tmpCumul - tmpCumulPre);
              checked = j;
              ret += (observedPlistArg[i] - correspValue) * (observedPlistArg[i] - correspValue);
            }
            // Pushing j past the end leaves the inner loop after the first bracket is found.
            j = ExactP.prob.length;
          }// end of if
        }// end of j
        if(checked < 0) checked = 0;
      }// end of if
    }// end of i
    return ret;

  }// end of kLikelihood minP版


//********************************************************************************************************* main ********************************************************************************************
  public static void mainJavaOnly(String[] args) throws Exception{

    // command line option overwriting
    String parfile = "";

    // Options: -par names the parameter file, -aORag picks the table type (0, 1 or 2), -markerdiv
    // switches to per-group minima. A value flag given as the last argument makes args[i+1] throw
    // ArrayIndexOutOfBoundsException.
    int aORag = 0;
    int ag = 0;
    int markerdiv = 0; // 0/1 0:averageP, 1:separateAveP
    for(int i = 0; i < args.length; i++){
      if(args[i].equals("-par")) parfile = args[i+1];
      if(args[i].equals("-aORag")) aORag = Integer.parseInt(args[i+1]);
      if(args[i].equals("-ag")) ag = Integer.parseInt(args[i+1]);
      if(args[i].equals("-markerdiv")) markerdiv = 1;
    }

    //** parfile
    int[] numMarkers = numMarkersFromPar(parfile);


    //** outfile
    String outfile1 = parfile + "_Table.txt"; // result of genotypecount
    // Output files: bw[0] tables, bw[1] and bw[2] the null and alternative densities, bw[3] plot
    // points and FWER lines, bw[4] mixture curve, avP positions and Te values, bw[5] densities
    // from Nmult.
    String outfile2 = parfile + "_ExactP.txt";
    String outfile3 = parfile + "_AltP.txt";
    String outfile4 = parfile + "_Pplot.txt";
    String outfile5 = parfile + "_PermProb.txt";

    String outfile6 = parfile + "_FWER.txt";


    BufferedWriter[] bw = new BufferedWriter[6];
    bw[0] = new BufferedWriter(new FileWriter(outfile1));
    bw[1] = new BufferedWriter(new FileWriter(outfile2));
    bw[2] = new BufferedWriter(new FileWriter(outfile3));
    bw[3] = new BufferedWriter(new FileWriter(outfile4));
    bw[4] = new BufferedWriter(new FileWriter(outfile5));
    bw[5] = new BufferedWriter(new FileWriter(outfile6));

    //******** get genotypecount *********
    int[][][] genotypecount = genotypcountFromPar(parfile);


    //******** contingency table *********
      double c = 2;
    int numcheck = 1;
    // One genotypecount entry per marker, each a 2x3 table of genotype counts 0, 1 and 2 per row
    // group.
    numcheck = genotypecount.length;
    String delim1 = "\t"; // 出力ファイルに利用
    String delim2 = "\n";
    int[][][] fisherTable = new int[0][][];
    // Any aORag other than 0, 1 or 2 leaves fisherTable empty.
    if(aORag == 0){
      // Allele counts double the homozygotes and add heterozygotes once: genotype counts
      // {10,20,30} give {2·10+20, 2·30+20} = {40,80}, which sums to 2·60 alleles.
      fisherTable = new int[numcheck][2][2];
      String st1 = "";
      for(int i = 0; i < fisherTable.length; i++){
        //**************** Allele用 AD式
        fisherTable[i][0][0] = genotypecount[i][0][0] * 2 + genotypecount[i][0][1];
        fisherTable[i][0][1] = genotypecount[i][0][2] * 2 + genotypecount[i][0][1];
        fisherTable[i][1][0] = genotypecount[i][1][0] * 2 + genotypecount[i][1][1];
        fisherTable[i][1][1] = genotypecount[i][1][2] * 2 + genotypecount[i][1][1];
        //********** 出力
        st1 = fisherTable[i][0][0] + delim1 + fisherTable[i][0][1] + delim1 + fisherTable[i][1][0] + delim1 + fisherTable[i][1][1] + delim1 + delim2;
        InOut4.out3File(bw[0], st1);
        String st0 = "";
        st0 += fisherTable[i][0][0] + delim1;
        st0 += fisherTable[i][0][1] + delim1;
        st0 += fisherTable[i][1][0] + delim1;
        st0 += fisherTable[i][1][1] + delim1;
      }
    }else if(aORag == 1){
      // Three tables per marker in a fixed order, so marker m owns entries 3m, 3m+1 and 3m+2; for
      // counts {10,20,30} the other two are {30,30} and {10,50}.
      fisherTable = new int[numcheck*3][2][2];
      int cccount = 0;
      String st1 = "";
      for(int i = 0; i < numcheck; i++){
        //**** allele
        fisherTable[cccount][0][0] = genotypecount[i][0][0] * 2 + genotypecount[i][0][1];
        fisherTable[cccount][0][1] = genotypecount[i][0][2] * 2 + genotypecount[i][0][1];
        fisherTable[cccount][1][0] = genotypecount[i][1][0] * 2 + genotypecount[i][1][1];
        fisherTable[cccount][1][1] = genotypecount[i][1][2] * 2 + genotypecount[i][1][1];
        st1 = fisherTable[cccount][0][0] + delim1 + fisherTable[cccount][0][1] + delim1 + fisherTable[cccount][1][0] + delim1 + fisherTable[cccount][1][1] + delim1 + delim2;
        InOut4.out3File(bw[0], st1);
        String st0 = "";
        st0 += fisherTable[cccount][0][0] + delim1;
        st0 += fisherTable[cccount][0][1] + delim1;
        st0 += fisherTable[cccount][1][0] + delim1;
        st0 += fisherTable[cccount][1][1] + delim1;
        cccount++;

        //**** genotypes 0+1 vs 2
        fisherTable[cccount][0][0] = genotypecount[i][0][0] + genotypecount[i][0][1];
        fisherTable[cccount][0][1] = genotypecount[i][0][2];
        fisherTable[cccount][1][0] = genotypecount[i][1][0] + genotypecount[i][1][1];
        fisherTable[cccount][1][1] = genotypecount[i][1][2];
        st1 = fisherTable[cccount][0][0] + delim1 + fisherTable[cccount][0][1] + delim1 + fisherTable[cccount][1][0] + delim1 + fisherTable[cccount][1][1] + delim1 + delim2;
        InOut4.out3File(bw[0], st1);
        st0 = "";
        st0 += fisherTable[cccount][0][0] + delim1;
        st0 += fisherTable[cccount][0][1] + delim1;
        st0 += fisherTable[cccount][1][0] + delim1;
        st0 += fisherTable[cccount][1][1] + delim1;
        cccount++;

        //**** genotypes 0 vs 1+2
        fisherTable[cccount][0][0] = genotypecount[i][0][0];
        fisherTable[cccount][0][1] = genotypecount[i][0][2] + genotypecount[i][0][1];
        fisherTable[cccount][1][0] = genotypecount[i][1][0];
        fisherTable[cccount][1][1] = genotypecount[i][1][2] + genotypecount[i][1][1];
        st1 = fisherTable[cccount][0][0] + delim1 + fisherTable[cccount][0][1] + delim1 + fisherTable[cccount][1][0] + delim1 + fisherTable[cccount][1][1] + delim1 + delim2;
        InOut4.out3File(bw[0], st1);
        st0 = "";
        st0 += fisherTable[cccount][0][0] + delim1;
        st0 += fisherTable[cccount][0][1] + delim1;
        st0 += fisherTable[cccount][1][0] + delim1;
        st0 += fisherTable[cccount][1][1] + delim1;
        cccount++;
      }
    }else if(aORag == 2){
      // Keeps the full 2x3 genotype table for each marker.
      fisherTable = new int[numcheck*1][2][3];
      int cccount = 0;
      String st1 = "";
      for(int i = 0; i < numcheck; i++){
        //**** genotype
        fisherTable[cccount] = MiscUtil.DeepCopyInt2(genotypecount[i]);
        st1 = fisherTable[cccount][0][0] + delim1 + fisherTable[cccount][0][1] + delim1 + fisherTable[cccount][0][2] + delim1 + fisherTable[cccount][1][0] + delim1 + fisherTable[cccount][1][1] + delim1 + fisherTable[cccount][1][2] + delim1 + delim2;
        InOut4.out3File(bw[0], st1);
        String st0 = "";
        st0 += fisherTable[cccount][0][0] + delim1;
        st0 += fisherTable[cccount][0][1] + delim1;
        st0 += fisherTable[cccount][0][2] + delim1;
        st0 += fisherTable[cccount][1][0] + delim1;
        st0 += fisherTable[cccount][1][1] + delim1;
        st0 += fisherTable[cccount][1][2] + delim1;
        cccount++;
      }
    }


    // The one-argument constructor fits k with frac 1 on all observed p-values.
    GW_ExactNullAndAlternate eA = new GW_ExactNullAndAlternate(fisherTable);
    eA.PrintExactNullAndAlternate("\t", "\n");
    ProbabilityDensity.PrintBWProbabilityDensity(eA.ExactP, "\t", "\n", bw[1]);
    ProbabilityDensity.PrintBWProbabilityDensity(eA.AltP, "\t", "\n", bw[2]);
    double kRatio = eA.k;

//*****
        for(int i = 0; i < eA.ExactP.value.length; i++){
          // Mixture CDF at the fitted k for each grid value, written as plot points.
          double tmp = eA.ExactP.cumulProb[i]*(1-kRatio) + eA.AltP.cumulProb[i]*kRatio;
          InOut4.out3File(bw[3], eA.ExactP.value[i] + "\t" + tmp + "\t\n");
        }
//*****


    double[] avP = new double[0];
    // Mode 0 reads avP from a companion file through avpTateyokoSort; mode 1 builds it from group
    // minima of the observed p-values.
    if(markerdiv == 0){
      String avPfile = parfile + ".alleleFisher4AllIter";
      avP = avpTateyokoSort.avPFromPermP(avPfile);
    }else if(markerdiv == 1){
      avP = new double[numMarkers.length];
      int min1 = 0;
      int max1 = 0;
      for(int i = 0; i < numMarkers.length; i++){
        if(i == 0){
          min1 = 0;
        }else{
          min1 = max1+1;
        }
        max1 = min1 + numMarkers[i]*(aORag == 1 ? 3 : 1) - 1;

        // Markers are grouped in input order, so the unsorted list is sliced into consecutive
        // blocks of numMarkers[i] markers, three entries per marker when aORag is 1. Example: {3,2} gives indices 0–2 and 3–4.
        avP[i] = minPFromTo(eA.ObservedPlistNonSorted, min1, max1);   //convert original data to minP withing groups

      }
      // avP[0] becomes the mean of all group minima, and later steps use it as the target min p;
      // minima {0.01,0.03,0.05} become {0.03,0.03,0.05}.
      avP[0] = Calculator.mean(avP);
    }

    //k for avP (not for obs, but for perm)
    double kForAv = eA.EstimateKFrac(eA.frac, avP);


    // Three runs, one per row of these arrays: k=0, k fitted on avP, and k fitted on the observed
    // p-values.
    double[] Ks = new double[3];
    double[] Tes = new double[3];
    double[] minPs = new double[3];

    Ks[0] = 0;
    Ks[1] = kForAv;
    Ks[2] = kRatio;


   //********************************* 0 ************************************
   //******* k = 0
    System.out.println("kForAv=\t" + kForAv);

//****** この時点でalternative を出力させる
    for(int i = 0; i < eA.ExactP.value.length; i++){
      // The mixture curve at kForAv comes first, then each avP value with its plotting position.
      double tmp = eA.ExactP.cumulProb[i]*(1-kForAv) + eA.AltP.cumulProb[i]*kForAv;
      InOut4.out3File(bw[4], eA.ExactP.value[i] + "\t" + tmp + "\n");
    }
    for(int i = 0; i < avP.length; i++){
      double tmp = (i+1.0)/(avP.length+1);
      InOut4.out3File(bw[4], avP[i] + "\t" + tmp + "\n");
    }



// ************ null対応 */
    double pMinP= avP[0];
    System.out.println("goal\t" + pMinP);
    // N is the marker count of the first data file; the lowest fraction 1/N makes the smallest
    // candidate test count exactly 1, and the highest is 10·N.
    double N = numMarkers[0];
    double minTeFrac = 1/N;
    double maxTeFrac = 10;
    double thres = 0.0000001;
    double kForTe = 0;
    // Run 0 estimates the fraction with a pure null mixture (k=0).
    double Te = eA.EstimateTe(numMarkers[0], pMinP, kForTe, minTeFrac, maxTeFrac, thres);

         ProbabilityDensity avPD = eA.Nmult(Te, kForTe);
         ProbabilityDensity.PrintBWProbabilityDensity(avPD, "\t", "\n", bw[5]);


    Tes[0] = Te;
    System.out.println("Estimated Te=\t" + Te);
    InOut4.out3File(bw[4], "\nTe\t" + Te);

    double TeN = Te*N;
    // The fraction is scaled by the total number of tables, and finalPD is the min-p distribution
    // over that many tests drawn from the mixture at the observed k.
    double TeNfinal = Te*fisherTable.length;
        ProbabilityDensity finalPD = eA.Nmult(TeNfinal, kRatio);
        ProbabilityDensity.PrintBWProbabilityDensity(finalPD, "\t", "\n", bw[5]);

    //find FWER
    for(int i = 0; i < eA.ObservedPlist.length; i++){
      double fwer = 0;
      for(int j = 0; j < finalPD.value.length; j++){
        if(eA.ObservedPlist[i] == finalPD.value[j]){
          fwer = finalPD.cumulProb[j];
          j = finalPD.value.length;
        }
      }
      double tmp = (i+1.0)/(eA.ObservedPlist.length+1);
      // After sorting, index 0 holds the smallest observed p, so its FWER is the run's summary
      // value.
      if(i == 0){
        System.out.println("minP=\t" + fwer + "\t" + eA.ObservedPlist[i] + "\t" + tmp + "\t");
        minPs[0] = fwer;
      }
      InOut4.out3File(bw[3], eA.ObservedPlist[i] + "\t" + tmp + "\t" + fwer + "\n");
    }

    //find FWER, unsorted order
    for(int i = 0; i < eA.ObservedPlistNonSorted.length; i++){
      double fwer = 0;
      for(int j = 0; j < finalPD.value.length; j++){
        if(eA.ObservedPlistNonSorted[i] == finalPD.value[j]){
          fwer = finalPD.cumulProb[j];
          j = finalPD.value.length;
        }
      }
      double tmp = (i+1.0)/(eA.ObservedPlistNonSorted.length+1);
      InOut4.out3File(bw[3], eA.ObservedPlistNonSorted[i] + "\t" + tmp + "\t" + fwer + "\n");
    }



//************************************ 1 *************
//***** estimated k for random permutation

    kForTe = kForAv;
    // Run 1 repeats the estimate with kForAv mixed in, while finalPD still uses kRatio.
    Te = eA.EstimateTe(numMarkers[0], pMinP, kForTe, minTeFrac, maxTeFrac, thres);
      avPD = eA.Nmult(Te, kForTe);
      ProbabilityDensity.PrintBWProbabilityDensity(avPD, "\t", "\n", bw[5]);

    System.out.println("(k)Estimated Te=\t" + Te);
    Tes[1] = Te;
    InOut4.out3File(bw[4], "\nTe\t" + Te);

        TeN = Te*N;
        TeNfinal = Te*fisherTable.length;
            finalPD = eA.Nmult(TeNfinal, kRatio);
          ProbabilityDensity.PrintBWProbabilityDensity(finalPD, "\t", "\n", bw[5]);

        //find FWER
        for(int i = 0; i < eA.ObservedPlist.length; i++){
          double fwer = 0;
          for(int j = 0; j < finalPD.value.length; j++){
            if(eA.ObservedPlist[i] == finalPD.value[j]){
              fwer = finalPD.cumulProb[j];
              j = finalPD.value.length;
            }
          }
          double tmp = (i+1.0)/(eA.ObservedPlist.length+1);
          if(i == 0){
            System.out.println("minP=\t" + fwer + "\t" + eA.ObservedPlist[i] + "\t" + tmp + "\t");
            minPs[1] = fwer;
          }
          InOut4.out3File(bw[3], eA.ObservedPlist[i] + "\t" + tmp + "\t" + fwer + "\n");
        }

        //find FWER, unsorted order
        for(int i = 0; i < eA.ObservedPlistNonSorted.length; i++){
          double fwer = 0;
          for(int j = 0; j < finalPD.value.length; j++){
            if(eA.ObservedPlistNonSorted[i] == finalPD.value[j]){
              fwer = finalPD.cumulProb[j];
              j = finalPD.value.length;
            }
          }
          double tmp = (i+1.0)/(eA.ObservedPlistNonSorted.length+1);
          InOut4.out3File(bw[3], eA.ObservedPlistNonSorted[i] + "\t" + tmp + "\t" + fwer + "\n");
        }


    //********************************************************** 2 ***************
    //** Real K
    kForTe = kRatio;
    // Run 2 uses the k fitted on the observed p-values for both the Te search and finalPD.
    Te = eA.EstimateTe(numMarkers[0], pMinP, kForTe, minTeFrac, maxTeFrac, thres);
      avPD = eA.Nmult(Te, kForTe);
      ProbabilityDensity.PrintBWProbabilityDensity(avPD, "\t", "\n", bw[5]);

    System.out.println("(kObs)Estimated Te=\t" + Te);
    Tes[2] = Te;
    InOut4.out3File(bw[4], "\nTe\t" + Te);


        TeN = Te*N;
    System.out.println("N\t" + N);
    System.out.println("TeN\t" + TeN);
        TeNfinal = Te*fisherTable.length;
    System.out.println("TeNfinal\t" + TeNfinal);
            finalPD = eA.Nmult(TeNfinal, kRatio);
          ProbabilityDensity.PrintBWProbabilityDensity(finalPD, "\t", "\n", bw[5]);

        //find FWER
        for(int i = 0; i < eA.ObservedPlist.length; i++){
          double fwer = 0;
          for(int j = 0; j < finalPD.value.length; j++){
            if(eA.ObservedPlist[i] == finalPD.value[j]){
              fwer = finalPD.cumulProb[j];
              j = finalPD.value.length;
            }
          }
          double tmp = (i+1.0)/(eA.ObservedPlist.length+1);
          if(i == 0){
            System.out.println("minP=\t" + fwer + "\t" + eA.ObservedPlist[i] + "\t" + tmp + "\t");
            minPs[2] = fwer;
          }
          InOut4.out3File(bw[3], eA.ObservedPlist[i] + "\t" + tmp + "\t" + fwer + "\n");
        }

        //find FWER, unsorted order
        for(int i = 0; i < eA.ObservedPlistNonSorted.length; i++){
          double fwer = 0;
          for(int j = 0; j < finalPD.value.length; j++){
            if(eA.ObservedPlistNonSorted[i] == finalPD.value[j]){
              fwer = finalPD.cumulProb[j];
              j = finalPD.value.length;
            }
          }
          double tmp = (i+1.0)/(eA.ObservedPlistNonSorted.length+1);
          InOut4.out3File(bw[3], eA.ObservedPlistNonSorted[i] + "\t" + tmp + "\t" + fwer + "\n");
        }


    String estst = "";
    System.out.println("Estimated");
    // One summary row per run: index, k, Te, FWER of the smallest observed p; an "Estimated"
    // header is written to bw[3] before each row.
    for(int i = 0; i < Ks.length; i++){
      estst = i + "\t" + Ks[i] + "\t" + Tes[i] + "\t" + minPs[i] + "\t";
      System.out.println(estst);
      estst += "\n";
InOut4.out3File(bw[3], "Estimated\n");
InOut4.out3File(bw[3], "Estimation\t" + estst);

    }

    //** closing **
    for(int i = 0; i < bw.length; i++){
      // Buffered output reaches the files only on flush or close.
      bw[i].close();
    }

  }// end of main1 withuot perl


//*******************************************************************************************************************************************************************************
  public static void mainJavaPerl(String[] args) throws Exception{

    // command line option overwriting
    String parfile = "";

    // Same option parsing as mainJavaOnly; only -par and -aORag change what this path does.
    int aORag = 0;
    int ag = 0;
    int markerdiv = 0; // 0/1 0:averageP, 1:separateAveP
    for(int i = 0; i < args.length; i++){
      if(args[i].equals("-par")) parfile = args[i+1];
      if(args[i].equals("-aORag")) aORag = Integer.parseInt(args[i+1]);
      if(args[i].equals("-ag")) ag = Integer.parseInt(args[i+1]);
      if(args[i].equals("-markerdiv")) markerdiv = 1;
    }

    //** outfile
    String outfile1 = parfile + "_Table.txt"; // result of genotypecount
    // bw[1] to bw[4] are handed to the writing constructor as its bw[0] to bw[3], so _Pvalue,
    // _ExactProb, _AltProb and _Relation receive its output.
    String outfile2 = parfile + "_Pvalue.txt";
    String outfile3 = parfile + "_ExactProb.txt";
    String outfile4 = parfile + "_AltProb.txt";
    String outfile5 = parfile + "_Relation.txt";
    String outfile6 = parfile + "_PvalueNonSorted.txt";

    BufferedWriter[] bw = new BufferedWriter[6];
    bw[0] = new BufferedWriter(new FileWriter(outfile1));
    bw[1] = new BufferedWriter(new FileWriter(outfile2));
    bw[2] = new BufferedWriter(new FileWriter(outfile3));
    bw[3] = new BufferedWriter(new FileWriter(outfile4));
    bw[4] = new BufferedWriter(new FileWriter(outfile5));
    bw[5] = new BufferedWriter(new FileWriter(outfile6));


    //******** get genotypecount *********
    int[][][] genotypecount = genotypcountFromPar(parfile);
    System.out.println("genotype inserted");
    System.out.println("genotypecount len " + genotypecount.length);


    //******** contingency table *********
      double c = 2;
    int numcheck = 1;
    numcheck = genotypecount.length;
    String delim1 = "\t"; // 出力ファイルに利用
    String delim2 = "\n";
    int[][][] fisherTable = new int[0][][];
    if(aORag == 0){
      fisherTable = new int[numcheck][2][2];
      String st1 = "";
      for(int i = 0; i < fisherTable.length; i++){
        //**************** Allele用 AD式
        fisherTable[i][0][0] = genotypecount[i][0][0] * 2 + genotypecount[i][0][1];
        fisherTable[i][0][1] = genotypecount[i][0][2] * 2 + genotypecount[i][0][1];
        fisherTable[i][1][0] = genotypecount[i][1][0] * 2 + genotypecount[i][1][1];
        fisherTable[i][1][1] = genotypecount[i][1][2] * 2 + genotypecount[i][1][1];
        //********** 出力
        st1 = fisherTable[i][0][0] + delim1 + fisherTable[i][0][1] + delim1 + fisherTable[i][1][0] + delim1 + fisherTable[i][1][1] + delim1 + delim2;
        InOut4.out3File(bw[0], st1);
        String st0 = "";
        st0 += fisherTable[i][0][0] + delim1;
        st0 += fisherTable[i][0][1] + delim1;
        st0 += fisherTable[i][1][0] + delim1;
        st0 += fisherTable[i][1][1] + delim1;
      }
    }else if(aORag == 1){
      fisherTable = new int[numcheck*3][2][2];
      int cccount = 0;
      String st1 = "";
      for(int i = 0; i < numcheck; i++){
        //**** allele
        fisherTable[cccount][0][0] = genotypecount[i][0][0] * 2 + genotypecount[i][0][1];
        fisherTable[cccount][0][1] = genotypecount[i][0][2] * 2 + genotypecount[i][0][1];
        fisherTable[cccount][1][0] = genotypecount[i][1][0] * 2 + genotypecount[i][1][1];
        fisherTable[cccount][1][1] = genotypecount[i][1][2] * 2 + genotypecount[i][1][1];
        st1 = fisherTable[cccount][0][0] + delim1 + fisherTable[cccount][0][1] + delim1 + fisherTable[cccount][1][0] + delim1 + fisherTable[cccount][1][1] + delim1 + delim2;
        InOut4.out3File(bw[0], st1);
        String st0 = "";
        st0 += fisherTable[cccount][0][0] + delim1;
        st0 += fisherTable[cccount][0][1] + delim1;
        st0 += fisherTable[cccount][1][0] + delim1;
        st0 += fisherTable[cccount][1][1] + delim1;
        cccount++;

        //**** genotypes 0+1 vs 2
        fisherTable[cccount][0][0] = genotypecount[i][0][0] + genotypecount[i][0][1];
        fisherTable[cccount][0][1] = genotypecount[i][0][2];
        fisherTable[cccount][1][0] = genotypecount[i][1][0] + genotypecount[i][1][1];
        fisherTable[cccount][1][1] = genotypecount[i][1][2];
        st1 = fisherTable[cccount][0][0] + delim1 + fisherTable[cccount][0][1] + delim1 + fisherTable[cccount][1][0] + delim1 + fisherTable[cccount][1][1] + delim1 + delim2;
        InOut4.out3File(bw[0], st1);
        st0 = "";
        st0 += fisherTable[cccount][0][0] + delim1;
        st0 += fisherTable[cccount][0][1] + delim1;
        st0 += fisherTable[cccount][1][0] + delim1;
        st0 += fisherTable[cccount][1][1] + delim1;
        cccount++;

        //**** genotypes 0 vs 1+2
        fisherTable[cccount][0][0] = genotypecount[i][0][0];
        fisherTable[cccount][0][1] = genotypecount[i][0][2] + genotypecount[i][0][1];
        fisherTable[cccount][1][0] = genotypecount[i][1][0];
        fisherTable[cccount][1][1] = genotypecount[i][1][2] + genotypecount[i][1][1];
        st1 = fisherTable[cccount][0][0] + delim1 + fisherTable[cccount][0][1] + delim1 + fisherTable[cccount][1][0] + delim1 + fisherTable[cccount][1][1] + delim1 + delim2;
        InOut4.out3File(bw[0], st1);
        st0 = "";
        st0 += fisherTable[cccount][0][0] + delim1;
        st0 += fisherTable[cccount][0][1] + delim1;
        st0 += fisherTable[cccount][1][0] + delim1;
        st0 += fisherTable[cccount][1][1] + delim1;
        cccount++;
      }
    }else if(aORag == 2){
      fisherTable = new int[numcheck*1][2][3];
      int cccount = 0;
      String st1 = "";
      for(int i = 0; i < numcheck; i++){
        //**** genotype
        fisherTable[cccount] = MiscUtil.DeepCopyInt2(genotypecount[i]);
        st1 = fisherTable[cccount][0][0] + delim1 + fisherTable[cccount][0][1] + delim1 + fisherTable[cccount][0][2] + delim1 + fisherTable[cccount][1][0] + delim1 + fisherTable[cccount][1][1] + delim1 + fisherTable[cccount][1][2] + delim1 + delim2;
        InOut4.out3File(bw[0], st1);
        String st0 = "";
        st0 += fisherTable[cccount][0][0] + delim1;
        st0 += fisherTable[cccount][0][1] + delim1;
        st0 += fisherTable[cccount][0][2] + delim1;
        st0 += fisherTable[cccount][1][0] + delim1;
        st0 += fisherTable[cccount][1][1] + delim1;
        st0 += fisherTable[cccount][1][2] + delim1;
        cccount++;
      }
    }

    // Drops the genotype counts before the constructor runs.
    genotypecount = null;

    BufferedWriter[] bw2 = {bw[1], bw[2], bw[3], bw[4]};
    // All results go to the writers, so the instance is not kept.
    new GW_ExactNullAndAlternate(fisherTable, bw2);

    //** closing **
    for(int i = 0; i < bw.length; i++){
      bw[i].close();
    }

  }// end of main1 with perl


//*******************************************************************************************************************************************************************************
  public static void main(String[] args) throws Exception {

      // -type 0 (default) runs the Java-only path and 1 the file-producing path; other values do
      // nothing, and each path re-reads the full argument list.
      int type = 0; // java only
      for(int i = 0; i < args.length; i++){
        if(args[i].equals("-type")) type = Integer.parseInt(args[i+1]);
      }
      if(type == 0) mainJavaOnly(args);
      else if(type == 1) mainJavaPerl(args);

  }// end of main

//*******************************************************************************************************************************************************************************

    //monitor
    public void PrintExactNullAndAlternate(String sep1, String sep2){
      // Sorts a copy, so ObservedPlist keeps its order.
      double[] tmp = MiscUtil.DeepCopyDouble1(ObservedPlist);
      MiscUtil.bublSortDouble(tmp);
      for(int i = 0; i < tmp.length; i++){
        System.out.println(tmp[i]);
      }
      System.out.println("k=\t" + k);
    }// minP

    public double EstimateTe(int T, double goal, double fracAlt, double minTeFrac, double maxTeFrac, double thres){
      // Bisects a fraction f in [minTeFrac, maxTeFrac] so that the expected min p over f·T mixture
      // tests equals goal; the expected min p must fall as the test count grows. Example T=100,
      // range [0.01,10]: trio {0.01,5.005,10}; if the goal lies between ans[0] and ans[1], next
      // {0.01,2.5075,5.005}.
      double Td = T;
      double[] trio = Trio(minTeFrac, maxTeFrac);   // 3つのFrac
      double ret = minTeFrac;
      double[] ans = new double[trio.length];

      ans[0] = minPkN(trio[0]*Td, fracAlt);
      ans[1] = minPkN(trio[1]*Td, fracAlt);
      ans[2] = minPkN(trio[2]*Td, fracAlt);

      //**************** check if min or max is good
      if(ans[0] < goal){
        ret = trio[0];
        return ret;
      }
      // If even the most tests stay above the goal, the high end is returned.
      if(ans[2] > goal){
        ret = trio[2];
        return ret;
      }
      //**************** check if min or max is good end

      // bisection on the fraction until the expected minP meets the goal
      int counter = 0;
      // No round limit: the loop stops only when the midpoint's expected min p is within thres of
      // the goal.
      while(Math.abs(ans[1]-goal) > thres){
        if(ans[0] > goal && ans[1] < goal){
           trio[0] = trio[0];
           trio[2] = trio[1];
           // trio[1] still holds the old midpoint here, so the new midpoint is the centre of the
           // left half.
           trio[1] = (trio[0] + trio[1])/2;
           ans[2] = ans[1];
           ans[1] = minPkN(trio[1]*Td, fracAlt);
        }else{
           trio[0] = trio[1];
           // The right half is taken whenever the goal is not bracketed on the left.
           trio[1] = (trio[1] + trio[2])/2;
           trio[2] = trio[2];
           ans[0] = ans[1];
           ans[1] = minPkN(trio[1]*Td, fracAlt);
        }
        counter++;
      }
      ret = trio[1];

      return ret;
    }

    /**
     * Minimum over d[min1..max1] with both ends included; min1=3 and max1=4 read two entries, and
     * max1 < min1 makes the array size negative and throws.
     */
    public static double minPFromTo(double[] d, int min1, int max1){
      double ret = 0;
      double[] tmp = new double[max1-min1+1];
      for(int i = 0; i < tmp.length; i++){
        tmp[i] = d[min1 + i];
      }
      ret = Calculator.min(tmp);

      return ret;
    }

    public double[] Trio(double min, double max){
      // The endpoints and their midpoint.
      double[] ret = {min, (min+max)/2, max};

      return ret;
    }

    public double[] Five(double min, double max){
      // Five(0,1) gives {0, 0.25, 0.5, 0.75, 1}.
      double[] ret = {min, (3*min+max)/4, (min+max)/2, (min+3*max)/4, max};

      return ret;
    }

    public double[] renew5(double[] five, int bestID){

      // An endpoint best is moved inward so both neighbours exist; best 0 on {0,0.25,0.5,0.75,1}
      // gives {0,0.125,0.25,0.375,0.5}.
      if(bestID == 0) bestID = 1;
      else if(bestID == five.length-1) bestID = five.length - 2;
      int pre = bestID - 1;
      int post = bestID + 1;

      double[] ret = new double[five.length];

      // The new points span the old neighbours of best, so the span halves and stays within the
      // previous range.
      ret[0] = five[pre];
      ret[1] = (five[pre] + five[bestID])/2;
      ret[2] = five[bestID];
      ret[3] = (five[bestID] + five[post])/2;
      ret[4] = five[post];

      return ret;
    }

    public int maxID(double[] ans){
      int ret = 0;

      for(int i = 0; i < ans.length; i++){
        // Strict comparison keeps the first index on ties.
        if(ans[i] > ans[ret]) ret = i;
      }

      return ret;
    }

    public int minID(double[] ans){
      int ret = 0;

      for(int i = 0; i < ans.length; i++){
        // Strict comparison keeps the first index on ties, so equal scores favour the lower k.
        if(ans[i] < ans[ret]) ret = i;
      }

      return ret;
    }

    public double ProbFeq1Null(){
      // Probability mass at the largest grid p-value under the null; needs a constructor that set
      // ExactP.
      return ExactP.prob[ExactP.prob.length-1];
    }

    public double ProbFeq1Alt(){
      // Same for the alternative, at the same grid index.
      return AltP.prob[AltP.prob.length-1];
    }

    public double EstimateFractionOfAlt(double PrPeq1){
      double PrP1Exact = ProbFeq1Null();
      double PrP1Alt = ProbFeq1Alt();
      System.out.println("e a\t" + PrP1Exact + "\t" + PrP1Alt);
      // Solves PrPeq1 = (1-k)·e + k·a for k; e=0.4, a=0.1, PrPeq1=0.25 gives 0.5, and e equal to a
      // divides by zero.
      double k = (PrP1Exact - PrPeq1)/(PrP1Exact - PrP1Alt);
      return k;
    }

  public static double EstimateExpPartialNPD(ProbabilityDensity[] pd, int partInt, double thres, MersenneTwisterFast mz, int minloopnum, int N){
    double ret = 0;

    // Starts from the identity order; every round shuffles it and takes the first partInt
    // densities.
    int[] sh = new int[pd.length];
    for(int i = 0; i < sh.length; i++){
      sh[i] = i;
    }

    PermutationOP.shuffleMZ(sh, mz);

    boolean loop = true;
    int counter = 0;
    double average = minPpartialNPD(pd, partInt, sh, N);
    counter++;

    while(loop){
      PermutationOP.shuffleMZ(sh, mz);
      double tmp = minPpartialNPD(pd, partInt, sh, N);
      // Running mean: an average of 0.2 over 3 rounds plus a new value 0.4 gives (0.6+0.4)/4 =
      // 0.25.
      double newaverage = (average*counter + tmp)/(counter+1);
      counter++;
      // Stops once one more round barely moves the mean, as judged by MiscUtilY.IdenticalDouble
      // with thres.
      if(MiscUtilY.IdenticalDouble(average, newaverage, thres)){
        loop = false;
      }
      // Forces more rounds until counter reaches minloopnum, whatever the convergence test said.
      if(counter < minloopnum) loop = true;
      average = newaverage;
    }

    return average;
  }

  public static double EstimateExpPartialN(double[][][] Probs, double part, double thres, MersenneTwisterFast mz, int minloopnum, int N){
    double ret = 0;

    int[] sh = new int[Probs.length];
    for(int i = 0; i < sh.length; i++){
      sh[i] = i;
    }

    PermutationOP.shuffleMZ(sh, mz);

    boolean loop = true;
    int counter = 0;
    double average = minPpartialN(Probs, part, sh, N);
    counter++;

    while(loop){

System.out.println("loop=" + counter);

      PermutationOP.shuffleMZ(sh, mz);
      double tmp = minPpartialN(Probs, part, sh, N);
      double newaverage = (average*counter + tmp)/(counter+1);
      counter++;
      System.out.println("tmp average new average\t" + tmp + "\t" + average + "\t" + newaverage);
      // Besides convergence, this variant needs more rounds than there are entries in Probs before
      // it may stop.
      if(counter > Probs.length && MiscUtilY.IdenticalDouble(average, newaverage, thres)){
        loop = false;
      }
      if(counter < minloopnum) loop = true;
      average = newaverage;
    }

    return average;
  }

  public static double EstimateExpPartialN1(double[][][] Probs, double part, double thres, MersenneTwisterFast mz, int minloopnum){
    // One repetition per sampled subset.
    double ret = EstimateExpPartialN(Probs, part, thres, mz, minloopnum, 1);
    return ret;
  }


  public ProbabilityDensity FractionK(double k){
    double[] tmp = new double[ExactP.prob.length];
    for(int i = 0; i < tmp.length; i++){
      // Mixes the two densities point by point; k=0 gives the null and k=1 the alternative, on
      // ExactP's grid.
      tmp[i] = ExactP.prob[i] * (1-k) + AltP.prob[i] * k;
    }
    ProbabilityDensity pd = new ProbabilityDensity(ExactP.value, tmp, 0);

    return pd;
  }

  public ProbabilityDensity Nmult(double N, double k){
    //**** mix null and alternative, then take the FWER distribution over N tests
    ProbabilityDensity tmp = FractionK(k);

    ProbabilityDensity tmp2 = ProbabilityDensity.FWER_PD(tmp, N);
    return tmp2;
  }

  public double minPkN(double N, double k){
    // Result of mixing at k and taking the FWER distribution over N tests.
    ProbabilityDensity pd = Nmult(N, k);
    // exp is the expected value kept by the distribution.
    return pd.exp;
  }

  public static double minPpartialNPD(ProbabilityDensity[] pd, int partInt, int[] sh, int N){

    ProbabilityDensity[] partialPD = new ProbabilityDensity[partInt];
    // partInt must not exceed pd.length, or the shuffled index lookup throws.
    for(int i = 0; i < partInt; i++){
      partialPD[i] = pd[sh[i]];
    }
    // The chosen densities are combined into one, and its expected min p over N repetitions is
    // returned.
    ProbabilityDensity partialPDMultiTestPD = ProbabilityDensity.MakePDFromMultPDs(partialPD);
    ProbabilityDensity partialPDMultiTestRepeatPD = ProbabilityDensity.FWER_PD(partialPDMultiTestPD, N);
    double ret = partialPDMultiTestRepeatPD.exp;

    return ret;
  }

  public static double minPpartialN(double[][][] prob, double part, int[] sh, int N){
    double ret = 0;
    double[][][] partialProbs = PartialProbs(prob, part, sh);
    // The subset of tables is passed to Fisher's expected-min-p routine with N repetitions.
    ret = Fisher.ExpMinPMultTestMultSmapling(partialProbs, N);
    return ret;
  }
  public static double minPpartialN1(double[][][] prob, double part, int[] sh){
    double ret = minPpartialN(prob, part, sh, 1);
    return ret;
  }

  public static double[][][] PartialProbs(double[][][] probs, double part, int[] sh){
    // Subset size rounds down: 10 entries with part 0.35 keep 3, and deep copies keep the
    // originals unchanged.
    int N = (int)(sh.length * part);
    double[][][] ret = new double[N][][];
    for(int i = 0; i < ret.length; i++){
      ret[i] = MiscUtilY.DeepCopyDouble2(probs[sh[i]]);
    }
    return ret;
  }

  /**
   * Reads tab-separated key/value lines from the parameter file and counts genotypes per marker
   * for every data file in the batch file. Any exception is printed and then rethrown.
   */
  public static int[][][] genotypcountFromPar(String parfile) throws Exception{
    int[][][] genotypecount = new int[0][2][3];
    try{
      String[][] parContents = readDatFileIOStringTABString(parfile);

      String rootdir = "";
      String batchfiledir = "";
      String outputdir = "";
      String genotypefiledir = "";
      String batchFile = "";
      int dattype = 0;
      int seed = -99;
      int iterFromPar = 1000;

      // Keys not listed here are ignored, and a missing key keeps its default.
      for(int i = 0; i < parContents.length; i++){
        if(parContents[i][0].equals("rootdir")) rootdir = parContents[i][1];
        if(parContents[i][0].equals("batchfiledir")) batchfiledir = parContents[i][1];
        if(parContents[i][0].equals("outputdir")) outputdir = parContents[i][1];
        if(parContents[i][0].equals("genotypefiledir")) genotypefiledir = parContents[i][1];
        if(parContents[i][0].equals("batchfile")) batchFile = parContents[i][1];
        if(parContents[i][0].equals("dattype")) dattype = Integer.parseInt(parContents[i][1]);
        if(parContents[i][0].equals("seed")) seed = Integer.parseInt(parContents[i][1]);
        if(parContents[i][0].equals("iter")) iterFromPar = Integer.parseInt(parContents[i][1]);
      }

      // Whatever the iter key gave, the permutation count stored in cd below is 1.
      iterFromPar = 1;  // iterated permutation
      //**** load data
      Conditions cd = new Conditions(dattype);
      cd.rootdir = rootdir;
      cd.batchfiledir = batchfiledir;
      cd.outputdir = outputdir;
      cd.genotypefiledir = genotypefiledir;
      cd.batchfile = batchFile ;

      //**** seed ****
      cd.seed = seed;

      //*** permutation
      cd.perm = iterFromPar;


      //**** input filename or batchfiles dir file
      boolean batchflag = true;
      String[] datFileList = new String[0];
      int numInfile = 1;
      int numMarker = 0;
      double[][] data = new double[0][0];
      //**** load datfiles
      String[][] batchFiles = new String[0][0];
      int[] numMarkers = new int[0];

      if(batchflag){
        // Each batch line holds a data file name and its marker count in tab-separated fields; the
        // counts add up to the total that sizes genotypecount.
        batchFile = cd.rootdir + cd.batchfiledir + cd.batchfile ;
        batchFiles = readDatFileIOStringTABString(batchFile);
        numInfile = batchFiles.length;
        numMarkers = new int[batchFiles.length];
        datFileList = new String[numInfile];
        for(int i = 0; i < numMarkers.length; i++){
          datFileList[i] = cd.rootdir + cd.genotypefiledir + batchFiles[i][0];
          numMarkers[i] = Integer.parseInt(batchFiles[i][1]);
          numMarker+=numMarkers[i];
        }
      }
      System.out.println("###numMarker " + numMarker);
      cd.numMarker = numMarker;
      cd.infiles = new String[datFileList.length];
      for(int i = 0; i < cd.infiles.length; i++) cd.infiles[i] = datFileList[i];


      int markercounter = 0;


      //*** permuted人数 permはなし
      int[] nonsh = new int[0];
      int[] sh = new int[0];
      String[][] snpID = new String[cd.numMarker][3]; // 0 : file, 1 : limitst, 2 : id


      //******** get genotypecount *********
      genotypecount = new int[cd.numMarker][2][3];

      //**** read data
      for(int aa = 0; aa < datFileList.length; aa++){
        data = new double[0][0];
        data = readDatFileIOStringCD(datFileList[aa], cd);

        //**** sample setting and phenotype counts
        if(aa == 0){
          cd.numSample = data.length;
          //**** permuted人数
          nonsh = new int[cd.numSample];
          sh = new int[cd.numSample];
          for(int i = 0; i < sh.length; i++){
            nonsh[i] = i;
            sh[i] = i;
          }

          for(int bb = 0; bb < data.length; bb++){
            // Phenotypes matching neither case nor control value are counted in neither.
            if((int)data[bb][0] == cd.DataPhenovalue[0]) cd.numCase++;
            else if((int)data[bb][0] == cd.DataPhenovalue[1]) cd.numControl++;
          }

        }


        // genotypecount has one slot per marker, so markercounter stays in range only when this
        // loop runs a single i value, that is, when limitend is 0.
        int endnum = cd.limitst + cd.limitend;
        for(int i = cd.limitst; i <= endnum; i++){
          //**** define combination addition
          int[] combination = new int[i];

          //**** j = 0 は必要ないがdata配列に挿入されている
          int tmpint = data[0].length-1-i+1;

          for(int j = 1; j <= numMarkers[aa]; j++){   //snpID情報
            //**** define snpID[markercounter]
            snpID[markercounter][0] = datFileList[aa];
            snpID[markercounter][1] = "" + i;
            snpID[markercounter][2] = "" + j;   // 左からの順番

            for(int k = 0; k < combination.length; k++){   //data情報
              // Column 0 of data holds the phenotype, so marker j starts at column j and spans i
              // columns.
              combination[k] = j+k;   // 値の入っているsnp rowを指定
            }

            double[][] tmp = SingleSNPCalculator.conttable3(cd, data, nonsh, 0, combination, cd.UNKNOWN);
            // The double counts from conttable3 are cast to int, which drops any fraction.
            int[][] tmpint2 = new int[tmp.length][tmp[0].length];
            for(int k = 0; k < tmp.length; k++){
              for(int m = 0; m < tmp[k].length; m++){
                tmpint2[k][m] = (int)tmp[k][m];
              }
            }
            genotypecount[markercounter] = MiscUtil.DeepCopyInt2(tmpint2);   // ここで格納されるtable
            markercounter++;
          }
        }

      }// end of aa datfile

      return genotypecount;

    }catch(Exception e){
      System.out.println(e);
      throw e;
    }
  }   // end of genotypcountFromPar

  /**
   * Parses the same parameter and batch files as genotypcountFromPar but returns only the marker
   * count per data file.
   */
  public static int[] numMarkersFromPar(String parfile) throws Exception{
    int[] numMarkers = new int[0];
    int[][][] genotypecount = new int[0][2][3];
    try{
      String[][] parContents = readDatFileIOStringTABString(parfile);

      String rootdir = "";
      String batchfiledir = "";
      String outputdir = "";
      String genotypefiledir = "";
      String batchFile = "";
      int dattype = 0;
      int seed = -99;
      int iterFromPar = 1000;

      for(int i = 0; i < parContents.length; i++){
        if(parContents[i][0].equals("rootdir")) rootdir = parContents[i][1];
        if(parContents[i][0].equals("batchfiledir")) batchfiledir = parContents[i][1];
        if(parContents[i][0].equals("outputdir")) outputdir = parContents[i][1];
        if(parContents[i][0].equals("genotypefiledir")) genotypefiledir = parContents[i][1];
        if(parContents[i][0].equals("batchfile")) batchFile = parContents[i][1];
        if(parContents[i][0].equals("dattype")) dattype = Integer.parseInt(parContents[i][1]);
        if(parContents[i][0].equals("seed")) seed = Integer.parseInt(parContents[i][1]);
        if(parContents[i][0].equals("iter")) iterFromPar = Integer.parseInt(parContents[i][1]);
      }

      iterFromPar = 1;  // iterated permutation
      //**** load data
      Conditions cd = new Conditions(dattype);
      cd.rootdir = rootdir;
      cd.batchfiledir = batchfiledir;
      cd.outputdir = outputdir;
      cd.genotypefiledir = genotypefiledir;
      cd.batchfile = batchFile ;

      //**** seed ****
      cd.seed = seed;

      //*** permutation
      cd.perm = iterFromPar;


      //**** input filename or batchfiles dir file
      boolean batchflag = true;
      String[] datFileList = new String[0];
      int numInfile = 1;
      int numMarker = 0;
      double[][] data = new double[0][0];
      //**** load datfiles
      String[][] batchFiles = new String[0][0];

      if(batchflag){
        batchFile = cd.rootdir + cd.batchfiledir + cd.batchfile ;
        batchFiles = readDatFileIOStringTABString(batchFile);
        numInfile = batchFiles.length;
        numMarkers = new int[batchFiles.length];
        datFileList = new String[numInfile];
        for(int i = 0; i < numMarkers.length; i++){
          datFileList[i] = cd.rootdir + cd.genotypefiledir + batchFiles[i][0];
          numMarkers[i] = Integer.parseInt(batchFiles[i][1]);
          numMarker+=numMarkers[i];
        }
      }
      System.out.println("###numMarker " + numMarker);
      cd.numMarker = numMarker;

      return numMarkers;

    }catch(Exception e){
      // Unlike genotypcountFromPar, an exception is printed and not rethrown, and the array read
      // so far is returned, which is empty if the failure came before the batch file was read.
      System.out.println(e);
    }

    return numMarkers;
  }   // end of numMarkersFromPar


 public static String readUsingIOString(String filePath) throws IOException {

  //入力ストリームからバイト配列を生成
  BufferedInputStream in =    new BufferedInputStream(new FileInputStream(filePath));
  try{
  // The buffer is sized from available(), which a FileInputStream reports as the bytes left in the
  // file.
  byte[] data = new byte[in.available()];
  in.readNBytes(data, 0, data.length);
  // Bytes are decoded with the platform default charset.
  String ret = new String(data);

  return ret;
  }finally{
    in.close();
  }
 }

 public static byte[] readUsingIO(String filePath) throws IOException {

  //入力ストリームからバイト配列を生成
  BufferedInputStream in =    new BufferedInputStream(new FileInputStream(filePath));
  // Same sizing as readUsingIOString; the bytes read are returned without decoding, after being
  // printed.
  byte[] data = new byte[in.available()];

  int size = in.read(data);
  in.close();
  System.out.println("size=" + size);

  System.out.println("\ufffd\u64fe\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd : " + new String(data));
  System.out.println("--- \ufffd\u01c2\u074d\ufffd\ufffd\u074a\ufffd\ufffd\ufffd ---");

  return data;
 }

 public static String[][] readDatFileIOStringTABString(String filePath) throws IOException{

   String stFile = readUsingIOString(filePath);
   // String.split drops trailing empty strings, so a final newline adds no empty row.
   String[] data1 = stFile.split("\n");
   String[][] data = new String[data1.length][0];
   int counter = 0;
   for(int i = 0; i < data1.length; i++){
     String[] tmp = data1[i].split("\t");
     // Trimming the last field strips the carriage return that Windows line endings leave.
     tmp[tmp.length-1] = tmp[tmp.length-1].trim();
     // Rows keep their own field counts, so rows can differ in length.
     data[counter] = new String[tmp.length];
     for(int j = 0; j < tmp.length; j++){
       data[i][j] = tmp[j];
     }
     counter++;
   }
   return data;
 }

 public static double[][] readDatFileIOStringTAB(String filePath) throws IOException{

   String stFile = readUsingIOString(filePath);
   String[] data1 = stFile.split("\n");
   double[][] data = new double[data1.length][0];
   int counter = 0;
   for(int i = 0; i < data1.length; i++){
     String[] tmp = data1[i].split("\t");
     tmp[tmp.length-1] = tmp[tmp.length-1].trim();
     data[counter] = new double[tmp.length];
     for(int j = 0; j < tmp.length; j++){
       // Any field that is not a number throws NumberFormatException.
       data[i][j] = Double.parseDouble(tmp[j]);
     }
     counter++;
   }
   return data;
 }


 // SNPphen
 public static double[][] readDatFileIOStringCD(String filePath, Conditions cd) throws IOException{

   String stFile = readUsingIOString(filePath);
   String[] data1 = stFile.split("\n");

   String[] phenotype = MiscUtil.DeepCopyString1(cd.InPhenotype);   // 1,2,..
   double[] phenovalue = MiscUtil.DeepCopyDouble1(cd.DataPhenovalue);

   String[] genotype = MiscUtil.DeepCopyString1(cd.InGenotype);
   double[] genovalue = MiscUtil.DeepCopyDouble1(cd.DataGenovalue);

   //**** 処理対象行
   int recstart = 0;
   if(cd.datheader) recstart = 1;
   // The header line, when present, is skipped and not stored.
   double[][] data = new double[data1.length-recstart][0];
   System.out.println("infile " + filePath);
   System.out.println("sample len " + data.length);

   int counter = 0;
   for(int i = recstart; i < data1.length; i++){
     int insidecounter = 0;
     String[] tmp = data1[i].split(cd.datDelimiter);
     tmp[tmp.length-1] = tmp[tmp.length-1].trim();

     int numrecord = 1;  //for phenotype
     // One slot per complete group of datDataset fields after the genotype column; leftover fields
     // are dropped by the integer division.
     numrecord += (tmp.length - cd.datGenotypeCol)/cd.datDataset;   // 個別SNPデータ列
     data[counter] = new double[numrecord];

     //**** phenotype check and set up
     for(int k = 0; k < phenotype.length; k++){
       // A phenotype with no match leaves the slot at its default 0.0.
       if(tmp[cd.datPhenotypeCol].equals(phenotype[k])){
         data[counter][insidecounter] = phenovalue[k];
       }
     }
     insidecounter++;

     //*** genotype columns: join datDataset fields with spaces and map to a genotype value
     int datasetcounter = 1;
     String tmpdataset = "";
     for(int j = cd.datGenotypeCol; j < tmp.length; j++){
         if(datasetcounter < cd.datDataset){
           // Fields are joined with a trailing space each: with datDataset 2, fields "A" and "G"
           // give "A G ", which must equal an InGenotype entry exactly.
           tmpdataset += tmp[j] + " ";
           datasetcounter++;
         }else if(datasetcounter == cd.datDataset){
           tmpdataset += tmp[j] + " ";
           datasetcounter = 1;

           // An unmatched genotype is stored as cd.UNKNOWN and still advances insidecounter, so
           // later values keep their slots.
           data[counter][insidecounter] = cd.UNKNOWN;
           for(int k = 0; k < genotype.length; k++){
             if(tmpdataset.equals(genotype[k])){
               data[counter][insidecounter] = genovalue[k];
             }
           }
           insidecounter++;
           tmpdataset = "";
         }
     }

     counter++;
   }
   // An empty file leaves data with no rows, and this access throws.
   int numsnp = data[0].length-1;
   System.out.println("numMarkers " + numsnp);

   return data;
 }

 public static double[][] readDatFileIOString(String filePath) throws IOException{

   String stFile = readUsingIOString(filePath);
   String[] data1 = stFile.split("\n");
System.out.println("samples " + data1.length);
   // Fixed comma format: after the header line, column 0 is skipped, column 1 is the phenotype
   // ("1"→-1, "2"→1), and the other columns are genotypes.
   String[] phenotype = {"1","2"};
   double[] phenovalue = {-1,1};
   String[] genotype = {"1/1","1/2","2/2","0/0"};
   double[] genovalue = {1,0,-1,-9};
   double[][] data = new double[data1.length-1][0];
   int counter = 0;
   for(int i = 1; i < data1.length; i++){
     String[] tmp = data1[i].split(",");
     tmp[tmp.length-1] = tmp[tmp.length-1].trim();
     data[counter] = new double[tmp.length-1];
     for(int j = 1; j < tmp.length; j++){
       if(j==1){
         for(int k = 0; k < phenotype.length; k++){
           if(tmp[j].equals(phenotype[k])) data[counter][j-1] = phenovalue[k];
         }
       }else{
         for(int k = 0; k < genotype.length; k++){
           // A genotype matching none of the four strings stays 0, the same value as "1/2".
           if(tmp[j].equals(genotype[k])) data[counter][j-1] = genovalue[k];
         }
       }
     }
     counter++;
   }
   int numsnp = data[0].length-1;
   return data;
 }

 // ***************************************************** 印刷
 public static void out3File(BufferedWriter bw1, String st){
     try {
       // Write errors are printed and swallowed, so the callers carry on with the next line.
       bw1.write(st);
     }catch (Exception e) {
         System.out.println(e);
     }
 }


 public static int[][] multMarginalFromMultFisherTable(int[][][] f){

   //** flattens each table into one row
   int[][] m = new int[f.length][4];

   for(int i = 0; i < f.length; i++){
     int count = 0;
     for(int j = 0; j < f[i].length; j++){
       for(int k = 0; k < f[i][j].length; k++){
         m[i][count] = f[i][j][k];
         count++;
       }
     }
   }

   return m;
 }

 public static int[] MarginalFromContTable(int[][] t){

   // Sums of every row but the last, then of every column but the last: {{1,2,3},{4,5,6}} gives
   // {6,5,7}.
   int NoMarg = t.length - 1 + t[0].length - 1;
   int[] m = new int[NoMarg];
   int counter = 0;
   for(int i = 0; i < t.length - 1; i++){
     int tmp = 0;
     for(int j = 0; j < t[i].length; j++){
       tmp += t[i][j];
     }
     m[counter] = tmp;
     counter++;
   }
   for(int i = 0; i < t[0].length - 1; i++){
     int tmp = 0;
     for(int j = 0; j < t.length; j++){
       tmp += t[j][i];
     }
     m[counter] = tmp;
     counter++;
   }

   return m;
 }

 public static int[] MarginalFullFromContTable(int[][] t){

   // All row sums followed by all column sums: {{1,2,3},{4,5,6}} gives {6,15,5,7,9}.
   int NoMarg = t.length + t[0].length;
   int[] m = new int[NoMarg];
   int counter = 0;
   for(int i = 0; i < t.length; i++){
     int tmp = 0;
     for(int j = 0; j < t[i].length; j++){
       tmp += t[i][j];
     }
     m[counter] = tmp;
     counter++;
   }
   for(int i = 0; i < t[0].length; i++){
     int tmp = 0;
     for(int j = 0; j < t.length; j++){
       tmp += t[j][i];
     }
     m[counter] = tmp;
     counter++;
   }

   return m;
 }


}// end of GW_ExactNullAndAlternate
