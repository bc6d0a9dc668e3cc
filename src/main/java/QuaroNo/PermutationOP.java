/*
 * Runs permutation tests by shuffling sample indices with a seeded Mersenne Twister, building a
 * DoubleCorrel for each shuffled order, and adding, for every [j][k] cell, the fraction of
 * permutations whose index-2 value in meanP or meanM is at or below the observed one into result.
 * The constructors fill the shared fields init, dc and result: two of them keep every permutation
 * in memory and rank once at the end, and one writes each permutation to a file and ranks it
 * straight away. The static helpers are self-contained: tie-aware comparison of sorted vectors,
 * min/max-based empirical p-values, percentiles, ranks, Fisher–Yates shuffles and a quicksort that
 * carries an index array.
 */
package QuaroNo;

import IxbeMex.MiscUtil;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class PermutationOP{ // permutation test
  /**
   * Observed statistics supplied by the caller; every permutation is compared against these.
   */
  public DoubleCorrel init;
  /**
   * Permuted statistics: one entry per iteration in the in-memory constructors, or one slot reused
   * on every iteration in the file-writing constructor.
   */
  public DoubleCorrel[] dc;
  /**
   * Per-cell accumulated fraction; only index 2 of the last axis of meanP and meanM is written.
   */
  public DoubleCorrel result;

  /**
   * Requires c.numpermDataStock >= 1, because result is sized from dc[0]. Progress prints every
   * iter/10 iterations. For iter=25 that is every 2 iterations; below 10 the step is 0, which
   * ++processCnt never equals, so nothing prints.
   */
  public PermutationOP(ConditionPerm c,Data d,DoubleCorrel init_,int limit){
    init=init_;
    MersenneTwisterFast mt=new MersenneTwisterFast(c.seed);
    // The first draw after seeding is discarded, so every shuffle for a given seed starts from the
    // second value; removing this call changes all permutations.
    mt.nextDouble();
    int iter=c.numpermDataStock;
    dc=new DoubleCorrel[iter];
    int[] nonsh=new int[d.numSample[0]];
    for(int i=0;i<d.numSample[0];i++)nonsh[i]=i;
    int processCnt=0;
    int processCntScale=iter/10;
    int processCntDiv=0;
    for(int i=0;i<iter;i++){
      if(++processCnt==processCntScale){
        processCntDiv++;
        int now;
        now=processCntDiv*processCntScale;
        System.out.println("Iteration "+now);
        processCnt=0;
      }
      // Each iteration shuffles a fresh copy of the identity order 0..n-1, not the previous
      // shuffle.
      int[] sh=MiscUtil.DeepCopyInt1(nonsh);
      shuffleMZ(sh,mt);
      dc[i]=new DoubleCorrel(d,sh,limit);
    }
    result=new DoubleCorrel(dc[0].numsnp,limit);
    RankPermutation(init, dc, result);

  }

  /**
   * The bw argument is replaced by a new writer on file. Each permutation is printed and ranked at
   * once, then dropped, so memory holds only one. Progress step is (iter*10)/numMarker[0], clamped
   * to 1: iter=1000 with 100 markers prints every 100 iterations, and with 50000 markers prints
   * every iteration.
   */
  public PermutationOP(ConditionPerm c,Data d,DoubleCorrel init_,int limit,BufferedWriter bw, String file){
    try{
      bw=new BufferedWriter(new FileWriter(file));
      init=init_;
      MersenneTwisterFast mt=new MersenneTwisterFast(c.seed);
      mt.nextDouble();
      int iter=c.numpermDataStock;
      dc=new DoubleCorrel[1];
      // Sized from init_ because dc[0] does not exist until the first iteration.
      result=new DoubleCorrel(init_.numsnp,limit);

      int[] nonsh=new int[d.numSample[0]];
      for(int i=0;i<d.numSample[0];i++)nonsh[i]=i;
      int processCnt=0;
      int processCntScale=(iter*10)/(d.numMarker[0]);
      if(processCntScale==0)processCntScale=1;
      int processCntDiv=0;
      for(int i=0;i<iter;i++){
        if(++processCnt==processCntScale){
          processCntDiv++;
          int now;
          now=processCntDiv*processCntScale;
          System.out.println("Iteration "+now);
          processCnt=0;
        }
        int[] sh=MiscUtil.DeepCopyInt1(nonsh);
        shuffleMZ(sh,mt);
        dc[0]=new DoubleCorrel(d,sh,limit);
        String tmp="Iteration "+i+"\n";
        InOut.out3File(bw,tmp);
        DoubleCorrel.Print3File(dc[0], bw);
        // With a one-element array and divisor iter, each call adds at most 1/iter per cell, so
        // after all iterations result matches what RankPermutation gives over the whole set.
        RankPermutation2(init, dc, result, iter);
      }
      bw.close();
    }catch(IOException ioe){
      System.out.println(ioe);
    }
  }

  /**
   * Same flow as the first constructor, but the DoubleCorrel constructors are called without a
   * limit.
   */
  public PermutationOP(ConditionPerm c,Data d,DoubleCorrel init_){
    init=init_;
    MersenneTwisterFast mt=new MersenneTwisterFast(c.seed);
    mt.nextDouble();
    int iter=c.numpermDataStock;
    dc=new DoubleCorrel[iter];
    int[] nonsh=new int[d.numSample[0]];
    for(int i=0;i<d.numSample[0];i++)nonsh[i]=i;
    int processCnt=0;
    int processCntScale=iter/10;
    int processCntDiv=0;
    for(int i=0;i<iter;i++){
      if(++processCnt==processCntScale){
        processCntDiv++;
        int now;
        now=processCntDiv*processCntScale;
        System.out.println("Iteration "+now);
        processCnt=0;
      }
      int[] sh=MiscUtil.DeepCopyInt1(nonsh);
      shuffleMZ(sh,mt);
      dc[i]=new DoubleCorrel(d,sh);
    }
    result=new DoubleCorrel(dc[0].numsnp);
    RankPermutation(init, dc, result);
  }

  /**
   * Divides by the caller's iter instead of perms.length, so it can be called on batches that
   * together make up iter permutations. Loop bounds come from perms[0], so every array must share
   * its shape.
   */
  public static void RankPermutation2(DoubleCorrel observed, DoubleCorrel[] perms, DoubleCorrel result,int iter){
    for(int i=0;i<perms.length;i++){
      for(int j=0;j<perms[0].meanP.length;j++){
        for(int k=0;k<perms[0].meanP[j].length;k++){
          if(observed.meanP[j][k][2]>=perms[i].meanP[j][k][2]){
            result.meanP[j][k][2]+=1d/iter;
          }
          if(observed.meanM[j][k][2]>=perms[i].meanM[j][k][2]){
            result.meanM[j][k][2]+=1d/iter;
          }
        }
      }

    }
  }

  /**
   * For each cell, adds 1/perms.length for every permutation whose value is <= the observed one.
   * With observed 0.3 against 0.1, 0.5, 0.2 and 0.3, three pass, adding 0.75. It adds onto
   * whatever result already holds.
   */
  public static void RankPermutation(DoubleCorrel observed, DoubleCorrel[] perms, DoubleCorrel result){
    for(int i=0;i<perms.length;i++){
      for(int j=0;j<perms[0].meanP.length;j++){
        for(int k=0;k<perms[0].meanP[j].length;k++){
          if(observed.meanP[j][k][2]>=perms[i].meanP[j][k][2]){
            result.meanP[j][k][2]+=1d/perms.length;
          }
          if(observed.meanM[j][k][2]>=perms[i].meanM[j][k][2]){
            result.meanM[j][k][2]+=1d/perms.length;
          }
        }
      }

    }
  }

  /**
   * Column totals over all g1 elements; both inputs are sorted in place by the call below.
   */
  public static int[] CountCompareGradVector(double[] g1, double[] g2){
    int[][] data=CompareGradVector(g1,g2);
    int[] ret=new int[3];
    for(int i=0;i<data.length;i++){
      ret[0]+=data[i][0];
      ret[1]+=data[i][1];
      ret[2]+=data[i][2];
    }
    return ret;
  }

  /**
   * One merge-style pass over both sorted arrays, where check marks the first g2 entry not yet
   * passed. For g1=[1,2,2,4] and g2=[0,2,3,5] the rows are {1,0,3}, {1,1,2}, {1,1,2} and {3,0,1};
   * the repeated 2 copies its predecessor.
   */
  public static int[][] CompareGradVector(double[] g1, double[] g2){
    // for each sorted g1 element: 0: count of g2 below it, 1: count equal, 2: count above

    MiscUtil.bublSortDouble(g1);
    MiscUtil.bublSortDouble(g2);
    int[][] counter=new int[g1.length][3];
    int check=0;
    for(int i=0;i<g1.length;i++){
      if(i==0){
        counter[i][0]=0;
        counter[i][1]=0;
      }else{
        if(g1[i]==g1[i-1]){
          counter[i][1]=counter[i-1][1];
          counter[i][0]=counter[i-1][0];
          continue;
        }
        // g1 is now strictly larger than before, so the g2 values that equalled the previous
        // element count as below.
        counter[i][0]=counter[i-1][0]+counter[i-1][1];
        counter[i][1]=0;

      }
      for(int j=check;j<g2.length;j++){
        if(g1[i]>g2[j]){
          counter[i][0]++;
          // Reaching the end of g2 moves check past it, so larger g1 values skip the scan.
          if(j==g2.length-1) check=j+1;
        }else if(g1[i]==g2[j]){    counter[i][1]++;
        if(j==g2.length-1) check=j+1;
        }else{
          // g2[j] exceeds g1[i] but may still be below or equal to a larger g1 value, so the scan
          // resumes here.
          check=j;
          break;
        }
      }
    }
    for(int i=0;i<g1.length;i++){
      counter[i][2]=g2.length-counter[i][0]-counter[i][1];
    }

    return counter;
  }

  /**
   * samples[j][i] is read with j as row and i as column; each column gets its min and max over the
   * rows. For each target, the count of column minima at or below it and the count of column
   * maxima at or above it are taken; the smaller count over the column count, capped at 0.5 and
   * doubled, is returned. Four columns, target 5, minima [1,2,6,7] and maxima [3,8,9,10] give
   * min(2,3)/4 = 0.5, returned as 1.0.
   */
  public static double[] CalcCorP(int[] target, int[][] samples){
    double[] ret=new double[target.length];
    int[] retint=new int[target.length];
    int[] retEq=new int[target.length];
    int[] retintMax=new int[target.length];
    int[] retEqMax=new int[target.length];
    double[] tmpMin=new double[samples[0].length];
    double[] tmpMax=new double[samples[0].length];
    double med=samples[0].length/2;

    for(int i=0;i<samples[0].length;i++){
      for(int j=0;j<samples.length;j++){
        if(j==0){
          tmpMin[i]=samples[j][i];
          tmpMax[i]=samples[j][i];
        }else {
          if(tmpMin[i] > samples[j][i]) tmpMin[i] = samples[j][i];
          if(tmpMax[i] < samples[j][i]) tmpMax[i] = samples[j][i];
        }
      }
    }
    for(int i=0;i<target.length;i++){
      retint[i]=0;
      retEq[i]=0;
      for(int j=0;j<tmpMin.length;j++){
        if(target[i]>tmpMin[j])retint[i]++;
        if(target[i]==tmpMin[j])retEq[i]++;
      }
    }
    for(int i=0;i<target.length;i++){
      retintMax[i]=0;
      retEqMax[i]=0;
      for(int j=0;j<tmpMax.length;j++){
        if(target[i]<tmpMax[j])retintMax[i]++;
        if(target[i]==tmpMax[j])retEqMax[i]++;
      }
    }
    for(int i=0;i<target.length;i++){
      if(retint[i]+retEq[i]>retintMax[i]+retEqMax[i]) ret[i]=(double)(retintMax[i]+retEqMax[i])/samples[0].length;
      else ret[i]=(double)(retint[i]+retEq[i])/samples[0].length;
      if(ret[i]>0.5) ret[i]=0.5;
      ret[i]*=2;
    }
    return ret;
  }

  /**
   * samples[i][col][field]: per column, the minimum of field 1, maximum of field 2 and minimum of
   * field 4 are taken over all i. Column 0 of each i is its own statistic.
   */
  public static double[] CalcCorPLME(int[][][] samples){
    double[] ret=new double[samples.length];
    int[] retint=new int[samples.length];
    int[] retEq=new int[samples.length];
    int[] retintMax=new int[samples.length];
    int[] retEqMax=new int[samples.length];
    int[] retMoreDev=new int[samples.length];
    double[] tmpMin=new double[samples[0].length];
    double[] tmpMax=new double[samples[0].length];
    double[] tmpMoreDev=new double[samples[0].length];

    for(int i=0;i<samples[0].length;i++){
      for(int j=0;j<samples.length;j++){
        if(j==0){
          tmpMin[i]=samples[j][i][1];
          tmpMax[i]=samples[j][i][2];
          tmpMoreDev[i]=samples[j][i][4];
        }else {
          if(tmpMin[i] > samples[j][i][1]) tmpMin[i] = samples[j][i][1];
          if(tmpMax[i] < samples[j][i][2]) tmpMax[i] = samples[j][i][2];
          if(tmpMoreDev[i] > samples[j][i][4]) tmpMoreDev[i] = samples[j][i][4];
        }
      }
    }

    for(int i=0;i<samples.length;i++){
      retMoreDev[i]=0;
        for(int j=0;j<tmpMoreDev.length;j++){
          // Column 0's minimum includes sample i itself, so this count is at least 1.
          if(samples[i][0][4]>=tmpMoreDev[j])retMoreDev[i]++;
        }
    }


    for(int i=0;i<samples.length;i++){
      retint[i]=0;
      retEq[i]=0;
      for(int j=0;j<tmpMin.length;j++){
        if(samples[i][0][1]>tmpMin[j])retint[i]++;
        if(samples[i][0][1]==tmpMin[j])retEq[i]++;
      }
    }
    for(int i=0;i<samples.length;i++){
      retintMax[i]=0;
      retEqMax[i]=0;
      for(int j=0;j<tmpMax.length;j++){
        if(samples[i][0][2]<tmpMax[j])retintMax[i]++;
        if(samples[i][0][2]==tmpMax[j])retEqMax[i]++;
      }
    }
    for(int i=0;i<samples.length;i++){
      if(retint[i]+retEq[i]-1>retintMax[i]+retEqMax[i]-1) ret[i]=(double)(retintMax[i]+retEqMax[i]-1)/(samples[0].length-1);
      else ret[i]=(double)(retint[i]+retEq[i]-1)/(samples[0].length-1);
      if(ret[i]>0.5) ret[i]=0.5;
      ret[i]*=2;
      // The returned value is the column-minimum count less 2, over columns minus 1: 11 columns
      // with a count of 7 give 5/10 = 0.5.
      ret[i]=(double)(retMoreDev[i]-2)/(samples[0].length-1);
    }
    return ret;
  }

  /**
   * samples[i][j][col][field]; numelem counts every (i,j) pair so retMoreDev can be indexed across
   * jagged rows.
   */
  public static double[] CalcCorPMultCovLME(int[][][][] samples){
    double[] ret=new double[samples.length];
    int[] retint=new int[samples.length];
    int[] retEq=new int[samples.length];
    int[] retintMax=new int[samples.length];
    int[] retEqMax=new int[samples.length];
    int numelem=0;
    for(int i=0;i<samples.length;i++){
      for(int j=0;j<samples[i].length;j++){
        numelem++;
      }
    }
    int[] retMoreDev=new int[numelem];
    double[] tmpMin=new double[samples[0][0].length];
    double[] tmpMax=new double[samples[0][0].length];
    double[] tmpMoreDev=new double[samples[0][0].length];
    int counter=-1;

    for(int i=0;i<samples[0].length;i++){
      // counter restarts for every i, so the tmp arrays are rewritten on each pass and hold the
      // extremes for the last i once the loop ends.
      counter=-1;
      for(int j=0;j<samples[0][i].length;j++){
        counter++;
        for(int k=0;k< samples.length;k++){
          if(k==0){
            tmpMin[counter]=samples[k][i][j][1];
            tmpMax[counter]=samples[k][i][j][2];
            tmpMoreDev[counter]=samples[k][i][j][4];
          }else {
            if(tmpMin[counter] > samples[k][i][j][1]) tmpMin[counter] = samples[k][i][j][1];
            if(tmpMax[counter] < samples[k][i][j][2]) tmpMax[counter] = samples[k][i][j][2];
            if(tmpMoreDev[counter] > samples[k][i][j][4]) tmpMoreDev[counter] = samples[k][i][j][4];
          }
        }
      }
    }
    counter=-1;
    for(int i=0;i<samples.length;i++){
      for(int j=0;j<samples[i].length;j++){
        counter++;
        retMoreDev[counter]=0;
        for(int k=0;k< samples[i][j].length;k++){
          if(samples[i][j][0][4]>=tmpMoreDev[k])retMoreDev[counter]++;
        }
      }
    }

    int offset=0;
    for(int i=0;i<samples.length;i++){
      // offset points at the first j of block i; if samples[0] has 3 entries, block 1 reads
      // retMoreDev[3].
      ret[i]=(double)(retMoreDev[offset]-2)/(samples[0][0].length-1);
      offset+=samples[i].length;
    }
    return ret;
  }


  /**
   * Reseeds from Math.random on every call, so results cannot be reproduced from a seed.
   */
  public static void shuffle(int[] arr){
    int max=100000000;
    int seed=(int)(Math.random()*max);
    MersenneTwisterFast mt=new MersenneTwisterFast(seed);
    for(int i=arr.length-1; i>0; i--){
      int t=(int)(mt.nextDouble()*(i+1)) ;
      int tmp=arr[i]; arr[i]=arr[t]; arr[t]=tmp;
    }
  }

  public static void shuffleMZ(int[] arr,MersenneTwisterFast mt){
    for(int i=arr.length-1; i>0; i--){
      // nextDouble is below 1, so t is in 0..i: slot i is swapped with an earlier slot or left
      // in place.
      int t=(int)(mt.nextDouble()*(i+1)) ;
      int tmp=arr[i]; arr[i]=arr[t]; arr[t]=tmp;
    }
  }

  /**
   * Permutes each column's entries across rows independently, drawing from mt column by column, so
   * both column count and order change the draw sequence.
   */
  public static void shuffleMat(int[][] list,MersenneTwisterFast mt){
    for(int j=0;j<list[0].length;j++) {
      int []arr=new int[list.length];
      for(int i=0; i<arr.length;i++) arr[i]=list[i][j];
      for(int i=arr.length-1; i>0; i--){
        int t=(int)(mt.nextDouble()*(i+1)) ;
        int tmp=arr[i]; arr[i]=arr[t]; arr[t]=tmp;
      }
      for(int i=0; i<arr.length;i++) list[i][j]=arr[i];
    }
  }

  /**
   * Applies the column shuffle of shuffleMat to each slice list[k] in turn, sharing one generator.
   */
  public static void shuffleMat3(int[][][] list,MersenneTwisterFast mt){
    for(int k=0;k<list.length;k++) {
      for (int j = 0; j < list[k][0].length; j++) {
        int[] arr = new int[list[k].length];
        for (int i = 0; i < arr.length; i++) arr[i] = list[k][i][j];
        for (int i = arr.length - 1; i > 0; i--) {
          int t = (int) (mt.nextDouble() * (i + 1));
          int tmp = arr[i];
          arr[i] = arr[t];
          arr[t] = tmp;
        }
        for (int i = 0; i < arr.length; i++) list[k][i][j] = arr[i];
      }
    }
  }

  /**
   * The caller's array list is sorted in place. Returns the lowest sorted index holding
   * list[0], over length-1: [5,1,5,9] gives 1/3. Length 1 gives NaN.
   */
  public static double Percentile(double[] list){
    double first=list[0];
    double ret=0;
    int[] v=new int[list.length];
    for(int i=0;i<v.length;i++)v[i]=i;
    // v follows the keys through the sort; only the sorted list is read afterwards.
    quick_sort(list,v,0,v.length-1);
    int order=0;
    for(int i=0;i<v.length;i++){
      if(list[i]==first){
        order=i;
        break;
      }
    }
    ret=(double)order/(list.length-1);
    return ret;
  }

  /**
   * Fraction of the other entries strictly below list[0]; ties are not counted. [5,1,5,9] gives
   * 1/3, and length 1 gives 0/0 = NaN.
   */
  public static double Percentile2(double[] list){
    double first=list[0];
    int counterall=0;
    int counterless=0;
    for(int i=1; i<list.length;i++){
      counterall++;
      if(list[i]<first)counterless++;
    }
    double ret=(double)counterless/counterall;
    return ret;
  }

  public static  int[] Rank(double[] d){
    int[] ret=MiscUtil.bublSortRetInt(d);
    int[] sameValueSameOrder=new int[ret.length];
    sameValueSameOrder[0]=ret[0];
    for(int i=1;i<ret.length;i++) {
      // An entry equal to its predecessor in d inherits the predecessor's value, so a run of
      // adjacent equal values shares one number.
      if (d[i] == d[i - 1]) sameValueSameOrder[i] = sameValueSameOrder[i-1];
      else sameValueSameOrder[i]=ret[i];
    }
    double[] retD=new double[ret.length];
    for(int i=0;i<ret.length;i++) retD[i]=(double)ret[i];
    return sameValueSameOrder;
  }

  public static  int[][] RankLME(double[] d){
    double[] dsorted= MiscUtil.DeepCopyDouble1(d);
    MiscUtil.bublSortDouble(dsorted);
    MiscUtil.bublSortRetInt2(d);

    int[] ret=MiscUtil.bublSortRetInt(d);
    // Only column 0 is filled; columns 1 and 2 stay at Java's default of 0.
    int[][] sameValueSameOrder=new int[ret.length][3];
    sameValueSameOrder[0][0]=ret[0];

    for(int i=1;i<ret.length;i++) {
      if (d[i] == d[i - 1]) sameValueSameOrder[i][0] = sameValueSameOrder[i-1][0];
      else sameValueSameOrder[i][0]=ret[i];
    }

    return sameValueSameOrder;
  }

  /**
   * Hoare partition around the middle key over the inclusive range [first,last], swapping values
   * alongside keys. Keys [3,1,2] with values [0,1,2] end as [1,2,3] and [1,2,0].
   */
  public static void quick_sort(double keys[], int values[], int first, int last) {
    int i, j;
    double mid, tmp_key;
    int tmp_value;

    i = first;
    j = last;
    mid = keys[(first + last) / 2];

    do {
      while (keys[i] < mid)
        i++;
      while (mid < keys[j])
        j--;

      // Once the pointers meet, everything left of i is <= mid and everything right of j is >=
      // mid.
      if (i >= j)
        break;

      tmp_key = keys[i];
      keys[i] = keys[j];
      keys[j] = tmp_key;

      tmp_value = values[i];
      values[i] = values[j];
      values[j] = tmp_value;

      // Both pointers step past the swapped pair so the scans cannot stall on keys equal to mid.
      i++;
      j--;
    } while (true);

    if (first < i-1)
      quick_sort(keys, values, first, i -1);
    if (j + 1 < last)
      quick_sort(keys, values, j + 1, last);
  }
}
