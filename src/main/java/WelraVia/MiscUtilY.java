/*
 * Static helpers for copying and growing int, double and String arrays, sorting them, ranking them
 * with tie groups, and computing moments, covariances, correlations, quantiles and weighted
 * category picks. Most rank-based methods share one pattern: bubble-sort a private copy while
 * swapping a parallel index array, then invert that array so each original position gets its
 * 0-based ascending rank. The "SortOneByTheOther", "TwoLists" and "ListsByColNo" methods then
 * scatter values to those ranks. The moment functions all build on momentX, and Cov and Cor use it
 * for their means. The only shared state is the tolerance DEV, which bublSortRetInt2 reads when
 * grouping near-equal values.
 */
package WelraVia;

/***************************************************
This object contains static methods of array manipulation etc.
**************************************************/

public class MiscUtilY{

 /**
  * Tolerance for treating two doubles as equal in bublSortRetInt2's tie grouping; it is public and
  * non-final, so reassigning it changes that grouping for every caller.
  */
 public static double DEV=1e-08;

 /**
  * Demo: ranks a 0/1 sample (the result is discarded) and prints raw, central and standardized
  * moments of orders 0 to 9; for c every raw moment about 0 prints 4/7, because only the four 1.0
  * entries contribute and 1^i is 1.
  */
 public static void main(String[] args){
  double[] d={ 1.0,0.0,0.0,1.0,1.0,1.0,0.0}; 

  bublSortRetInt2(d);
//  moments
  double[] c={1.,0.,0.,1.,1.,1.,0.}; 
  int k=10; //the order of moments
  double[] moment=new double[k];
  for(int i=0;i<k;i++){
   moment[i]=MiscUtilY.momentX(c,0.0,i);
   System.out.println("i moment "+i+' '+moment[i]);
  }
  double[] centralMoment=new double[k];
  for(int i=0;i<k;i++){
   centralMoment[i]=MiscUtilY.momentCentralX(c,i);
   System.out.println("i central moment "+i+' '+centralMoment[i]);
  }
  double[] centralMomentSt=new double[k];
  for(int i=0;i<k;i++){
   centralMomentSt[i]=MiscUtilY.momentCentralXSt(c,i);
   System.out.println("i central moment standardized "+i+' '+centralMomentSt[i]);
  }
 }

 /**
  * Means are frequency-weighted per column, with the weight total re-summed for each column; the
  * result adds freq[i]*freq[j]*|dev_ik*dev_jk| over all row pairs and all columns, so each
  * unordered pair is counted twice and i==j pairs are included.
  */
 static public double momentVector(double[][] v, double freq[],int n){
  double ret=0.;
  double[] mean=new double[v[0].length];
  for(int i=0;i<mean.length;i++){
   double sum=0.;
   for(int j=0;j<v.length;j++){
    mean[i]+=v[j][i]*freq[j];
    sum+=freq[j];
   }
   mean[i]/=sum;
  }
  for(int i=0;i<v.length;i++){
   for(int j=0;j<v.length;j++){
    double tmp=0.;
    for(int k=0;k<v[i].length;k++){
     tmp+=freq[i]*freq[j]
      *java.lang.Math.abs((v[i][k]-mean[k])*(v[j][k]-mean[k]));
    }
    ret+=tmp;
   }
  }
  return ret;
 }

 /**
  * Squared Euclidean distances with no square root, so the matrix is symmetric with a zero
  * diagonal; column count comes from v[i], so every row must be at least as long as the row it is
  * compared with.
  */
 static public double[][] distanceMatrix(double[][] v){
  double[][] ret=new double[v.length][v.length];
  for(int i=0;i<ret.length;i++){
   for(int j=0;j<ret.length;j++){
    for(int k=0;k<v[i].length;k++){
     ret[i][j]+=(v[i][k]-v[j][k])*(v[i][k]-v[j][k]);
    }
   }
  }
  return ret;
 }
 /**
  * ret[0] is the f-weighted sum of squared distances over all ordered pairs, and ret[1] the
  * f-weighted sum of squared deviations of those distances from ret[0]; the two act as mean and
  * variance only when f sums to 1.
  */
 static public double[] momentDistanceMatrixX(double[][] v, double f[]){
  double[] ret=new double[]{0.,0.};
  double[][] dist=distanceMatrix(v);
  for(int i=0;i<dist.length;i++){
   for(int j=0;j<dist[i].length;j++){
    ret[0]+=dist[i][j]*f[i]*f[j];
   }
  }
  // Must run after the first loop has finished, because every term subtracts the completed ret[0].
  for(int i=0;i<dist.length;i++){
   for(int j=0;j<dist[i].length;j++){
    ret[1]+=(dist[i][j]-ret[0])*(dist[i][j]-ret[0])*f[i]*f[j];
   }
  }
  return ret;
 }
 /**
  * Each entry is an independent Math.random() draw in [0,1).
  */
 static public double[] randomlist(int n){
  double[] ret=new double[n];
  for(int i=0;i<ret.length;i++){
   ret[i]=Math.random();
  }
  return ret;
 }
 /**
  * Odometer step on a copy: digits run 0..df with index 0 least significant; a digit already at df
  * resets to 0 and carries. Example c={2,1}, df=2 gives {0,2}; when all digits equal df the result
  * wraps to all zeros.
  */
 static public int[] UpCounter2(int[] c,int df){
  //"c" counter list, [0] lowest order
  //"df" max number for digits
  int[] ret=DeepCopyInt1(c);
  for(int i=0;i<c.length;i++){
   if(c[i]<df){
    ret[i]++;return ret;
   }else{
    ret[i]=0;
   }
  }
  return ret;
 }

 /**
  * False on a length mismatch or at the first differing element; two empty arrays compare true.
  */
 static public boolean IdenticalIntList(int[] a,int[] b){
  boolean ret=true;
  if(a.length!=b.length){
   ret=false;
   return ret;
  }
  for(int i=0;i<a.length;i++){
   if(a[i]!=b[i]){
    ret=false;
    return ret;
   }
  }
  return ret;
 }

 /**
  * In-place ascending bubble sort; it swaps only on strict >, so equal keys keep their relative
  * order.
  */
 public static void bublSort(int[] p){
 boolean flag=true; //toggled on each swap
 boolean sameflag=false;//set when adjacent keys are equal
 for(int i=p.length-1;i>=0;i--){
  for(int j=1;j<=i;j++){
   if(p[j-1]==p[j]){ sameflag=true;}
   if(p[j-1]>p[j]){
    int tmp=p[j-1];
    p[j-1]=p[j];
    p[j]=tmp;
    if(flag){flag=false;}else{flag=true;};
   }
  }
 }
 };
 public static void bublSortDouble(double[] p){
 boolean flag=true; //toggled on each swap
 boolean sameflag=false;//set when adjacent keys are equal
 for(int i=p.length-1;i>=0;i--){
  for(int j=1;j<=i;j++){
   if(p[j-1]==p[j]){ sameflag=true;}
   if(p[j-1]>p[j]){
    double tmp=p[j-1];
    p[j-1]=p[j];
    p[j]=tmp;
    if(flag){flag=false;}else{flag=true;};
   }
  }
 }
 };
 /**
  * Returns the sorted-order index list, where ret[k] is the original index of the k-th smallest
  * value, unlike bublSortRetInt, which returns ranks; p itself is left unchanged. Example
  * p={3,1,2} gives {1,2,0}.
  */
 public static int[] bublSortDoubleRetIntX(double[] p){
  double[] tmpp=DeepCopyDouble1(p);
  int[] ret=new int[tmpp.length];
  for(int i=0;i<ret.length;i++){ret[i]=i;}
  boolean flag=true; //toggled on each swap
  boolean sameflag=false;//set when adjacent keys are equal
  for(int i=tmpp.length-1;i>=0;i--){
   for(int j=1;j<=i;j++){
    if(tmpp[j-1]==tmpp[j]){sameflag=true;}
    if(tmpp[j-1]>tmpp[j]){
     double tmp=tmpp[j-1];
     tmpp[j-1]=tmpp[j];
     tmpp[j]=tmp;
     int tmpint=ret[j-1];
     ret[j-1]=ret[j];
     ret[j]=tmpint;
     if(flag){flag=false;}else{flag=true;};
    }
   }
  }
  return ret;
 };
 /**
  * Same as bublSortDoubleRetIntX but ordered by String.compareTo, which is lexicographic on UTF-16
  * code units.
  */
 public static int[] bublSortStringRetIntX(String[] p){
  String[] tmpp=DeepCopyString1(p);
  int[] ret=new int[tmpp.length];
  for(int i=0;i<ret.length;i++){ret[i]=i;}
  boolean flag=true; //toggled on each swap
  boolean sameflag=false;//set when adjacent keys are equal
  for(int i=tmpp.length-1;i>=0;i--){
   for(int j=1;j<=i;j++){
    if(tmpp[j-1]==tmpp[j]){sameflag=true;}
    if(tmpp[j-1].compareTo(tmpp[j])>0){
     String tmp=tmpp[j-1];
     tmpp[j-1]=tmpp[j];
     tmpp[j]=tmp;
     int tmpint=ret[j-1];
     ret[j-1]=ret[j];
     ret[j]=tmpint;
     if(flag){flag=false;}else{flag=true;};
    }
   }
  }
  return ret;
 };
 /**
  * Copies element by element into a new array of the same length.
  */
 public static int[] DeepCopyInt1(int[] in){
  int[] ret=new int[in.length];
  for(int i=0;i<in.length;i++){
   ret[i]=in[i];
  }
  return ret;
 };
 /**
  * Each inner row is copied at its own length, so ragged arrays keep their shape.
  */
 public static int[][] DeepCopyInt2(int[][] in){
  int[][] ret=new int[in.length][0];
  for(int i=0;i<in.length;i++){
   ret[i]=DeepCopyInt1(in[i]);
  }
  return ret;
 };
 public static int[][][] DeepCopyInt3(int[][][] in){
  int[][][] ret=new int[in.length][0][0];
  for(int i=0;i<in.length;i++){
   ret[i]=DeepCopyInt2(in[i]);
  }
  return ret;
 };
 public static double[] DeepCopyDouble1(double[] in){
  double[] ret=new double[in.length];
  for(int i=0;i<in.length;i++){
   ret[i]=in[i];
  }
  return ret;
 };
 public static double[][] DeepCopyDouble2(double[][] in){
  double[][] ret=new double[in.length][0];
  for(int i=0;i<in.length;i++){
   ret[i]=DeepCopyDouble1(in[i]);
  }
  return ret;
 };
 /**
  * Builds a new array one longer with e in the last slot; the input array is not modified.
  */
 public static int[] AddElemInt1(int[] in,int e){
  int[] ret=new int[in.length+1];
  for(int i=0;i<in.length;i++){ret[i]=in[i];};
  ret[in.length]=e;
  return ret;
 }
 public static int[][] AddElemInt2(int[][] in,int[] e){
  int[][] ret=new int[in.length+1][0];
  for(int i=0;i<in.length;i++){ret[i]=DeepCopyInt1(in[i]);};
  ret[in.length]=DeepCopyInt1(e);
  return ret;
 }
 public static double[] AddElemDouble1(double[] in,double e){
  double[] ret=new double[in.length+1];
  for(int i=0;i<in.length;i++){ret[i]=in[i];};
  ret[in.length]=e;
  return ret;
 }
 public static double[][] AddElemDouble2(double[][] in,double[] e){
  double[][] ret=new double[in.length+1][0];
  for(int i=0;i<in.length;i++){ret[i]=DeepCopyDouble1(in[i]);}
  ret[in.length]=DeepCopyDouble1(e);
  return ret;
 }
 /**
  * Appends every row of e after the rows of in, copying each row.
  */
 public static double[][] AddElemDouble3(double[][] in,double[][] e){
  double[][] ret=new double[in.length+e.length][0];
  for(int i=0;i<in.length;i++){ret[i]=DeepCopyDouble1(in[i]);}
  for(int i=0;i<e.length;i++){ret[in.length+i]=DeepCopyDouble1(e[i]);}
  return ret;
 }
 /**
  * Adds e.length new entries, and each one is a separate copy of the whole of e.
  */
 public static int[][][] AddElemInt3_2(int[][][] in,int[][] e){
  int[][][] ret=new int[in.length+e.length][0][0];
  for(int i=0;i<in.length;i++){ret[i]=DeepCopyInt2(in[i]);}
  for(int i=0;i<e.length;i++){ret[in.length+i]=DeepCopyInt2(e);}
  return ret;
 }

 public static int[][][] AddElemInt3(int[][][] in,int[][] e){
  int[][][] ret=new int[in.length+1][0][0];
  for(int i=0;i<in.length;i++){ret[i]=DeepCopyInt2(in[i]);}
  ret[in.length]=DeepCopyInt2(e);
  return ret;
 }
 public static String[] DeepCopyString1(String[] in){
  String[] ret=new String[in.length];
  for(int i=0;i<in.length;i++){ret[i]=in[i];}
  return ret; 
 }
 public static String[][] DeepCopyString2(String[][] in){
  String[][] ret=new String[in.length][0];
  for(int i=0;i<in.length;i++){ret[i]=DeepCopyString1(in[i]);}
  return ret;
 }
 public static String[] AddElemString1(String[] in,String  e){
  String[] ret=new String[in.length+1];
  for(int i=0;i<in.length;i++){ret[i]=in[i];};
  ret[in.length]=e;
  return ret;
 }
 public static String[][] AddElemString2(String[][] in,String[] e){
  String[][] ret=new String[in.length+1][0];
  for(int i=0;i<in.length;i++){ret[i]=DeepCopyString1(in[i]);}
  ret[in.length]=DeepCopyString1(e);
  return ret;
 }

 /**
  * Ranks the values of row p[N] and moves column j of every row to column order[j]; every row must
  * have the length of p[0] and of p[N].
  */
 public static double[][] bublSortListsByColNo(double[][] p,int N){
 int[] order=bublSortRetInt(p[N]);
 double[][] ret=new double[p.length][p[0].length];
 for(int i=0;i<ret.length;i++){
  for(int j=0;j<ret[i].length;j++){
   ret[i][order[j]]=p[i][j];
  }
 }
 return ret;
 }


 /**
  * Ranks the rows by their value in column N and moves row i to index order[i], so the rows come
  * out ascending in that column with ties kept in input order.
  */
 public static double[][] bublSortListsByColNo2X(double[][] p,int N){
 double[] listTobeSorted=new double[p.length];
 for(int i=0;i<p.length;i++){listTobeSorted[i]=p[i][N];}
 int[] order=bublSortRetInt(listTobeSorted);
 double[][] ret=new double[p.length][p[0].length];
 for(int i=0;i<ret.length;i++){
  for(int j=0;j<ret[i].length;j++){
   ret[order[i]][j]=p[i][j];
  }
 }
 return ret;
 }


 /**
  * Puts tobesorted[i] at the rank that sortinfo[i] holds. Example: sortinfo {3,1,2} gives ranks
  * {2,0,1}, so {a,b,c} becomes {b,c,a}.
  */
 public static double[] bublSortOneByTheOther(double[] tobesorted,
   double[] sortinfo){
 int[] order=bublSortRetInt(sortinfo);
 double[] ret=new double[tobesorted.length];
 for(int i=0;i<ret.length;i++){
  ret[order[i]]=tobesorted[i];
 }
 return ret;
 }

 /**
  * Row 0 is sortinfoP in ascending order and row 1 is p2 permuted the same way; p2 must be at
  * least as long as sortinfoP.
  */
 public static double[][] bublSortTwoLists(double[] sortinfoP, 
                                            double[] p2){
 int[] order=bublSortRetInt(sortinfoP);
 double[][] ret=new double[2][sortinfoP.length];
 for(int i=0;i<sortinfoP.length;i++){
  ret[0][order[i]]=sortinfoP[i];
  ret[1][order[i]]=p2[i];
 }
 return ret;
 }
 public static int[] bublSortTwoListsIntDouble(double[] sortinfoP, 
                                             int[] p2){
 int[] order=bublSortRetInt(sortinfoP);
 int[] ret=new int[sortinfoP.length];
 for(int i=0;i<sortinfoP.length;i++){
  ret[order[i]]=p2[i];
 }
 return ret;
 }
 /**
  * Column 0 of bublSortRetInt2 is the same 0-based rank that bublSortRetInt returns, so the
  * scatter here matches bublSortTwoListsIntDouble.
  */
 public static int[] bublSortTwoListsIntDouble2(double[] sortinfoP, 
                                                int[] p2){
 int[][] order=bublSortRetInt2(sortinfoP);
 int[] ret=new int[sortinfoP.length];
 for(int i=0;i<sortinfoP.length;i++){
  ret[order[i][0]]=p2[i];
 }
 return ret;
 }
 /**
  * Bubble sort on a copy carries the index array, so ret[k] ends up as the original index of the
  * k-th smallest value.
  */
 public static int[] bublSortRetInt(double[] p){
  double[] copyP=DeepCopyDouble1(p);
  int[] ret=new int[p.length]; //order list, lowest subscript first.
  for(int i=0;i<ret.length;i++){ret[i]=i;}
  boolean flag=true; //toggled on each swap
  boolean sameflag=false;//set when adjacent keys are equal
  for(int i=copyP.length-1;i>=0;i--){
   for(int j=1;j<=i;j++){
    if(copyP[j-1]==copyP[j]){sameflag=true;}
    if(copyP[j-1]>copyP[j]){
     double tmp=copyP[j-1];
     int tmpint=ret[j-1];
     copyP[j-1]=copyP[j];
     ret[j-1]=ret[j];
     copyP[j]=tmp;
     ret[j]=tmpint;
     if(flag){flag=false;}else{flag=true;};
    }
   }
  }
  int[] ret2=new int[ret.length];
  // Inverts the permutation to per-element ranks. Example p={3,1,2}: ret={1,2,0}, so ret2={2,0,1}.
  // Ties get ranks in input order.
  for(int i=0;i<ret.length;i++){ret2[ret[i]]=i;}
  return ret2;
 };
 /**
  * Returns an n-by-5 table per original index: [0] its rank, [1] first rank of its tie group, [2]
  * number of elements above the group, [3] group size, [4] min([1],[2]) plus [3]. Groups chain
  * adjacent sorted values differing by less than DEV, while the sort itself uses exact comparison.
  */
 public static int[][] bublSortRetInt2(double[] p){
  double[] copyP=DeepCopyDouble1(p);
  int[] ret=new int[p.length]; //order list, lowest subscript first.
  for(int i=0;i<ret.length;i++){ret[i]=i;}
  boolean flag=true; //toggled on each swap
  boolean sameflag=false;//set when adjacent keys are equal
  for(int i=copyP.length-1;i>=0;i--){
   for(int j=1;j<=i;j++){
    if(
     Math.abs(copyP[j-1]-copyP[j]) < MiscUtilY.DEV
  ){sameflag=true;}
    if(copyP[j-1]>copyP[j]){
     double tmp=copyP[j-1];
     int tmpint=ret[j-1];
     copyP[j-1]=copyP[j];
     ret[j-1]=ret[j];
     copyP[j]=tmp;
     ret[j]=tmpint;
     if(flag){flag=false;}else{flag=true;};
    }
   }
  }
  int[] retorder=new int[ret.length];
  int[] sameVsameO=new int[ret.length];
  int[] revorder=new int[ret.length];
  int[] numsame=new int[ret.length];
  int[][] retset=new int[ret.length][5];


  // Column 0 and retorder both record each element's ascending rank; entries of ret are visited in
  // sorted order from here on.
  for(int i=0;i<ret.length;i++){retset[ret[i]][0]=i;retorder[ret[i]]=i;}    
  for(int i=0;i<retorder.length;i++){
   if(i<=0) {
    numsame[ret[i]]=1;
    retset[ret[i]][3]=1;
    sameVsameO[ret[i]]=retorder[ret[i]];
    retset[ret[i]][1]=retset[ret[i]][1];
    // Extends the group while each next sorted value is within DEV of its predecessor, so a chain
    // of small steps can join values that lie further apart than DEV.
    for(int j=i+1;
                j<ret.length&&
                Math.abs(p[ret[j]]-p[ret[j-1]]) < MiscUtilY.DEV;
         j++
    ){numsame[ret[i]]++;retset[ret[i]][3]++;}
   }else{
    if(
     Math.abs(p[ret[i]]-p[ret[i-1]]) < MiscUtilY.DEV
){
     numsame[ret[i]]=numsame[ret[i-1]];
     retset[ret[i]][3]=retset[ret[i-1]][3];
     sameVsameO[ret[i]]=sameVsameO[ret[i-1]];
     retset[ret[i]][1]=retset[ret[i-1]][1];
    }else{
     numsame[ret[i]]=1;
     retset[ret[i]][3]=1;
     sameVsameO[ret[i]]=retorder[ret[i]];
     // A new group starts at this element's own rank; later members copy [1] and [3] from their
     // predecessor.
     retset[ret[i]][1]=retset[ret[i]][0];
     for(int j=i+1;
                j<ret.length&&
                Math.abs(p[ret[j]]-p[ret[j-1]]) < MiscUtilY.DEV;
         j++
    ){numsame[ret[i]]++;
      retset[ret[i]][3]++;
     }
    }
   }
  }
  // Worked example on main's sample {1,0,0,1,1,1,0}: the zeros get [1]=0, [3]=3, [2]=4, [4]=3, and
  // the ones get [1]=3, [3]=4, [2]=0, [4]=4.
  for(int i=0;i<ret.length;i++){
   revorder[i]=ret.length-(sameVsameO[i]+numsame[i]);
   retset[i][2]=ret.length-(retset[i][1]+retset[i][3]);
   // Adds the group size to whichever of the counts below ([1]) or above ([2]) is smaller.
   if(retset[i][1]<retset[i][2]){
    retset[i][4]=  retset[i][1]+retset[i][3];
   }else{
    retset[i][4]=  retset[i][2]+retset[i][3];
   }
  }

  return retset;
 };











 /**
  * Same ranking as bublSortRetInt2, but ties need exact equality, and results come back as doubles
  * with column [4] being the group's average 1-based descending rank.
  */
 public static double[][] bublSortSameValsRank(double[] p){
  double[] copyP=DeepCopyDouble1(p);
  int[] ret=new int[p.length]; //order list, lowest subscript first.
  double[][] ret2=new double[p.length][5];

  for(int i=0;i<ret.length;i++){ret[i]=i;}
  boolean flag=true; //toggled on each swap
  boolean sameflag=false;//set when adjacent keys are equal
  for(int i=copyP.length-1;i>=0;i--){
   for(int j=1;j<=i;j++){
    if(copyP[j-1]==copyP[j]){sameflag=true;}
    if(copyP[j-1]>copyP[j]){
     double tmp=copyP[j-1];
     int tmpint=ret[j-1];
     copyP[j-1]=copyP[j];
     ret[j-1]=ret[j];
     copyP[j]=tmp;
     ret[j]=tmpint;
     if(flag){flag=false;}else{flag=true;};
    }
   }
  }
  int[] retorder=new int[ret.length];
  for(int i=0;i<ret.length;i++){retorder[ret[i]]=i;}
  int[] numsame=new int[ret.length];
  int[] sameVsameO=new int[ret.length];
  for(int i=0;i<retorder.length;i++){
   if(i<=0) {
    numsame[ret[i]]=1;
    sameVsameO[ret[i]]=retorder[ret[i]];
    for(int j=i+1;j<ret.length&&p[ret[j]]==p[ret[j-1]];j++){numsame[ret[i]]++;}
   }else{
    if(p[ret[i]]==p[ret[i-1]]){
     numsame[ret[i]]=numsame[ret[i-1]];
     sameVsameO[ret[i]]=sameVsameO[ret[i-1]];
    }else{
     numsame[ret[i]]=1;
     sameVsameO[ret[i]]=retorder[ret[i]];
     for(int j=i+1;j<ret.length&&p[ret[j]]==p[ret[j-1]];j++){numsame[ret[i]]++;}
    }
   }
  }
  int[] revorder=new int[ret.length];
  // Number of elements strictly greater than the tie group, i.e. n minus the group's first rank
  // minus its size.
  for(int i=0;i<ret.length;i++){revorder[i] = ret.length   -    (sameVsameO[i]+numsame[i]);  }

  for (int i=0; i<p.length; i++) {
  }
  for (int i=0; i<ret.length; i++) {
  }


  for(int i=0;i<ret2.length;i++){ret2[i][0]=retorder[i];}
  for(int i=0;i<ret2.length;i++){ret2[i][1]=sameVsameO[i];}
  for(int i=0;i<ret2.length;i++){ret2[i][2]=revorder[i];}
  for(int i=0;i<ret2.length;i++){ret2[i][3]=numsame[i];}
  // Members occupy descending positions above+1 through above+count, with count = n - first -
  // above, so their mean is above + (n + 1 - first - above)/2. On main's sample the ones get 2.5
  // and the zeros 6.
  for(int i=0;i<ret2.length;i++){ret2[i][4]= ret2[i][2]
   +   (p.length   + 1 - ret2[i][1] - ret2[i][2])/2. 

  ;} //note +1 because retorder start from 0.
  return ret2;
 };






 /**
  * Performs the same tie-group computation with exact equality and prints each table to standard
  * output; the returned array is always empty.
  */
 public static int[][] bublSortSameVals(double[] p){
  double[] copyP=DeepCopyDouble1(p);
  int[] ret=new int[p.length]; //order list, lowest subscript first.
  for(int i=0;i<ret.length;i++){ret[i]=i;}
  boolean flag=true; //toggled on each swap
  boolean sameflag=false;//set when adjacent keys are equal
  for(int i=copyP.length-1;i>=0;i--){
   for(int j=1;j<=i;j++){
    if(copyP[j-1]==copyP[j]){sameflag=true;}
    if(copyP[j-1]>copyP[j]){
     double tmp=copyP[j-1];
     int tmpint=ret[j-1];
     copyP[j-1]=copyP[j];
     ret[j-1]=ret[j];
     copyP[j]=tmp;
     ret[j]=tmpint;
     if(flag){flag=false;}else{flag=true;};
    }
   }
  }
  int[] retorder=new int[ret.length];
  for(int i=0;i<ret.length;i++){retorder[ret[i]]=i;}
  int[] numsame=new int[ret.length];
  int[] sameVsameO=new int[ret.length];
  for(int i=0;i<retorder.length;i++){
   if(i<=0) {
    numsame[ret[i]]=1;
    sameVsameO[ret[i]]=retorder[ret[i]];
    for(int j=i+1;j<ret.length&&p[ret[j]]==p[ret[j-1]];j++){numsame[ret[i]]++;}
   }else{
    if(p[ret[i]]==p[ret[i-1]]){
     numsame[ret[i]]=numsame[ret[i-1]];
     sameVsameO[ret[i]]=sameVsameO[ret[i-1]];
    }else{
     numsame[ret[i]]=1;
     sameVsameO[ret[i]]=retorder[ret[i]];
     for(int j=i+1;j<ret.length&&p[ret[j]]==p[ret[j-1]];j++){numsame[ret[i]]++;}
    }
   }
  }
  int[] revorder=new int[ret.length];
  for(int i=0;i<ret.length;i++){revorder[i]=ret.length-(sameVsameO[i]+numsame[i]);}


  System.out.println("Input ");
  for(int i=0;i<p.length;i++){
   System.out.println("i="+i+"  "+p[i]);
  }
  System.out.println("Ascending-ordered list ");
  for(int i=0;i<ret.length;i++){
   System.out.println("i="+i+"  "+ret[i]+" "+p[ret[i]] );
  }
  System.out.println("(1) ascending order.  Different number for multiple values ");
  for(int i=0;i<retorder.length;i++){
   System.out.println("i="+i+"  "+retorder[i]);
  }
  System.out.println("(2) ascending order.  Same number for multiple values ");
  for(int i=0;i<sameVsameO.length;i++){
   System.out.println("i="+i+"  "+sameVsameO[i]);
  }
  System.out.println("(3) descending order. Same number for multiple values");
  for(int i=0;i<revorder.length;i++){
   System.out.println("i="+i+"  "+ (revorder[i]));
  }
  System.out.println("(4) number of records of the same value with self.");
  for(int i=0;i<numsame.length;i++){
   System.out.println("i="+i+"  "+(numsame[i]));
  }

  int[][] ret2=new int[0][0];

  return ret2;
 };

 /**
  * True only when |a-b| is strictly below the given tolerance, which shadows the class field DEV.
  */
 public static boolean IdenticalDouble(double a,double b,double DEV){
  boolean ret=false;
  if(Math.abs(a-b)<DEV){ret=true;}
  return ret;
 };
 /**
  * Central moment of order dim divided by sigma^dim, where sigma is the population standard
  * deviation; a constant array gives sigma 0 and a NaN result.
  */
 public static double momentCentralXSt(double[] a,int dim){
  double mean=momentX(a,0,1);
  double sigma=momentX(a,mean,2);
  double ret=momentX(a,mean,dim);
  sigma=java.lang.Math.sqrt(sigma);
  //Standardize U(m,s)= (X-m)/s
  double tmp=Math.log(sigma)*dim;
  // exp(dim*log(sigma)) equals sigma^dim for sigma > 0.
  ret=ret/Math.exp(tmp);
  return ret;
 }
 /**
  * Returns momentX(a, mean, dim), the population central moment of order dim.
  */
 public static double momentCentralX(double[] a,int dim){
  double mean=momentX(a,0,1);
  double sigma=momentX(a,mean,2);
  sigma=java.lang.Math.sqrt(sigma);
  double ret=momentX(a,mean,dim);
  return ret;
 }
 /**
  * Mean of (a[i]-m)^dim, with each power computed as exp(dim*log|a[i]-m|) and the sign restored as
  * (-1)^dim for values below m. Entries equal to m add nothing, so for dim 0 the result is the
  * share of entries differing from m. An empty array gives NaN.
  */
 public static double momentX(double[] a, double m, int dim){
  double ret=0.;
  for(int i=0;i<a.length;i++){


   double tmp=0.;
   double pm=1.;
   // Skipping exact matches keeps log(0) out of the sum.
   if(!(a[i]==m)){
    if(a[i]>m){
     tmp=Math.log(a[i]-m);
     tmp=tmp*dim;
    }else{
     double pm2=-1.;
     tmp=Math.log(-(a[i]-m));
     tmp=tmp*dim;
     // Multiplies by -1 dim times, so odd orders of a negative deviation come out negative.
     for(int j=0;j<dim;j++){
      pm*=pm2;
     };
    }
    double ttt=Math.exp(tmp)*pm;

    ret+=Math.exp(tmp)*pm;
   }
  }
  ret/=(double)a.length;
  return ret;
 }
 /**
  * Same as momentCentralXSt, except that entries exactly equal to UNK are excluded from the mean,
  * the variance and the final moment.
  */
 public static double momentCentralXStUNK(double[] a,int dim,double UNK){
  double mean=momentXUNK(a,0,1,UNK);
  double sigma=momentXUNK(a,mean,2,UNK);
  double ret=momentXUNK(a,mean,dim,UNK);
  //Standardize U(m,s)= (X-m)/s
  sigma=java.lang.Math.sqrt(sigma);
  double tmp=Math.log(sigma)*dim;
  ret=ret/Math.exp(tmp);
  return ret;
 }
 public static double momentCentralXUNK(double[] a,int dim,double UNK){
  double mean=momentXUNK(a,0,1,UNK);
  double sigma=momentXUNK(a,mean,2,UNK);
  sigma=java.lang.Math.sqrt(sigma);
  double ret=momentXUNK(a,mean,dim,UNK);
  return ret;
 }
 public static double momentXUNK(double[] a, double m,
                                 int dim, double UNK){
  double ret=0.;
  int counter=0;
  for(int i=0;i<a.length;i++){
   // Only exact equality with UNK excludes an entry; excluded entries are left out of counter too.
   if(a[i]!=UNK){
   counter++;
   double tmp=0.;
   double pm=1.;
   if(!(a[i]==m)){
    if(a[i]>m){
     tmp=Math.log(a[i]-m);
     tmp=tmp*dim;
    }else{
     double pm2=-1.;
     tmp=Math.log(-(a[i]-m));
     tmp=tmp*dim;
     for(int j=0;j<dim;j++){
      pm*=pm2;
     };
    }
    ret+=Math.exp(tmp)*pm;
   }
   }
  }
  // Divides by the number of kept entries, so an array made only of UNK gives NaN.
  ret/=(double)counter;
  return ret;
 }


 //Add dummy colum to a matrix -- adding col coordinate 1.
 public static double[][] addDummyCol(double[][] mat){
  // Prepends a column of 1s; the width comes from mat[0], so no row may be longer than the first.
  double[][] mat2=new double[mat.length][mat[0].length+1];
  for(int i=0;i<mat2.length;i++){
   mat2[i][0]=1;
   for(int j=0;j<mat[i].length;j++){
    mat2[i][j+1]=mat[i][j];
   }
  }
  return mat2;
 }
 //Reverse order
 public static double[] reverseDouble(double[] a){
  double[] ret=new double[a.length];
  for(int i=0;i<a.length;i++){
   ret[i]=a[a.length-1-i];
  }
  return ret;
 }
 //create a vector a's coordinate make sum1
 public static void standard(double[] a){
  // Normalizes in place so that the entries sum to 1; a zero sum yields infinite or NaN entries.
  double sum=0.;
  for(int i=0;i<a.length;i++){
   sum+=a[i];
  }
  for(int i=0;i<a.length;i++){
   a[i]=a[i]/sum;
  }
 }



 /**
  * Normalizes a in place, which changes the caller's array, then returns running sums. Example
  * {1,3}: a becomes {0.25,0.75} and the result is {0.25,1.0}. An empty array throws on ret[0].
  */
 public static double[] accumstandard(double[] a){
  double sum=0.;
  for(int i=0;i<a.length;i++){
   sum+=a[i];
  }
  for(int i=0;i<a.length;i++){
   a[i]=a[i]/sum;
  }

  double[] ret=new double[a.length];
  ret[0]=a[0];
  for(int i=1;i<a.length;i++){
   ret[i]=ret[i-1]+a[i];
  }
  return ret;
 }

 //returns the first category whose cumulative bound exceeds a
 public static int selectCategory(double a,double[] accumb){
  // Returns the first index whose bound exceeds a, or 0 when none does. Example a=0.3 with
  // {0.25,1.0} gives 1.
  int ret=0;
  for(int i=0;i<accumb.length;i++){
   if(a<accumb[i]){
    ret=i;
    return ret;
   }
  }
  return ret;
 }

 public static int[] DoubleToInt(double[] d){
  int[] ret=new int[d.length];
  // The cast truncates toward zero, so -1.7 becomes -1.
  for(int i=0;i<ret.length;i++){ret[i]=(int)d[i];}
  return ret;
 }
 public static double[] IntToDouble(int[] d){
  double[] ret=new double[d.length];
  for(int i=0;i<ret.length;i++){ret[i]=d[i];}
  return ret;
 }

 public static int selectCategoryInt(double a,int[] list){
  int ret=0;
  double[] listdouble=new double[list.length];
  for(int i=0;i<list.length;i++){
   listdouble[i]=list[i];
  }
  // The cumulative bounds are built from a double copy, so the caller's counts are not normalized;
  // with a uniform a in [0,1), index i is picked with probability list[i]/sum.
  double[] cumul=accumstandard(listdouble);
  ret=selectCategory(a,cumul);
  return ret;
 }
 public static int selectCategoryIntTake1(double a,int[] list){
  int ret=0;
  double[] listdouble=new double[list.length];
  for(int i=0;i<list.length;i++){
   listdouble[i]=list[i];
  }
  double[] cumul=accumstandard(listdouble);
  ret=selectCategory(a,cumul);
  // Decrements the chosen count so that repeated calls draw without replacement. When every count
  // is zero the bounds are NaN, no comparison holds, and index 0 is picked and decremented.
  list[ret]--;
  return ret;
 }
 /**
  * Sorts a copy, so ps keeps its order.
  */
 public static double quantileFromList2(double[] ps,double q){
  //q means cumulative distribution prob.
  double ret=0;
  double[] sort=DeepCopyDouble1(ps);
  bublSortDouble(sort);
  ret=quantileFromSortedList2(sort,q);
  return ret;
 }
 /**
  * Treats element k as sitting at cumulative probability (k+0.5)/n and interpolates linearly,
  * running toward 0 below the first element and toward 1 above the last. Example on
  * {0.2,0.4,0.6,0.8}: q=0.5 gives 0.5, q=0.05 gives 0.08, and q=0.95 gives 0.92.
  */
 public static double quantileFromSortedList2(double[] ps,double q){
  double ret=0;
  double[] sort=DeepCopyDouble1(ps);
  int numelem=ps.length;
  double qq=q*numelem-0.5;
  int e1= (int)(qq);
  // The int cast truncates toward zero, so qq in (-1,0) would give 0; forcing -1 routes that case
  // to the lower-end branch.
  if(qq<0.){e1=-1;}
  int e2=e1+1;
  double r1=qq-e1;
  double r2=e2-qq;
  // At q=0, qq=-0.5 and r1=0, so the result is 0; at qq=0 it reaches sort[0].
  if(e2==0){
   r1=(qq+0.5)*2.;
   ret=sort[e2]*r1;
  }else if(e1==sort.length-1){
   r2=(numelem-0.5-qq)*2.;
   r1= r1*2.;
   ret=sort[e1]* r2 + 1.*r1;
  }else{
   ret=sort[e1]*r2+sort[e2]*r1;
  }
  return ret;
 }
 /**
  * Returns -1 when a[i..j] are all equal; otherwise it returns the index of the larger of a[i] and
  * the first value that differs from it. Because that pivot is greater than some element,
  * partition leaves both sides non-empty, which lets quickSort terminate.
  */
 public static int pivot(int[] a, int i, int j){
  int k=i+1;
  while(k<=j&&a[i]==a[k]) k++;
  if(k>j){ return -1;}

  if(a[i]>=a[k]){ return i;}
  else         { return k;}
 }
 /**
  * Moves values below x to the left and values at or above x to the right, then returns l, the
  * first index of the right part.
  */
 public static int partition(int[] a, int i, int j, int x){
  int l=i; int r=j;
  for(;l<=r;l++,r--){ 
   while (l<=j && a[l]< x) l++;
   while (r>=i && a[r]>=x) r--;
   if   (l>r) {break;}
   int t=a[l]; a[l]=a[r];a[r]=t;
  }
  return l;
 }
 /**
  * Stops on one-element ranges and on ranges where every value is equal; an empty array reaches
  * pivot with j=-1, which returns -1.
  */
 public static void quickSort(int[] a, int i, int j){
  if(i==j) return;
  int p=pivot(a,i,j);
  if (p!= -1){
   int k= partition(a, i, j, a[p]);
   quickSort(a  ,i  ,k-1);
   quickSort(a,k,j );
  }
 }
 /**
  * Sorts the whole int array in place in ascending order.
  */
 public static void sort(int[] a){quickSort(a,0,a.length-1);}


 public static int pivotDouble(double[] a, int i, int j){
  int k=i+1;
  while(k<=j&&a[i]==a[k]) k++;
  if(k>j){ return -1;}

  if(a[i]>=a[k]){ return i;}
  else         { return k;}
 }
 public static int partitionDouble(double[] a, int i, int j, double x){
  int l=i; int r=j;
  for(;l<=r;l++,r--){ 
   while (l<=j && a[l]< x) l++;
   while (r>=i && a[r]>=x) r--;
   if   (l>r) {break;}
   double t=a[l]; a[l]=a[r];a[r]=t;
  }
  return l;
 }
 public static void quickSortDouble(double[] a, int i, int j){
  if(i==j) return;
  int p=pivotDouble(a,i,j);
  if (p!= -1){
   int k= partitionDouble(a, i, j, a[p]);
   quickSortDouble(a  ,i  ,k-1);
   quickSortDouble(a,k,j );
  }
 }
 /**
  * Takes an int[] and sorts it with the int quickSort over the whole array.
  */
 public static void sortDouble(int[] a){quickSort(a,0,a.length-1);}


 /**
  * Widens each int to double, keeping ragged row lengths.
  */
 public static double[][] CopyFromIntToDouble2(int[][] t){
  double[][] ret=new double[t.length][0];
  for(int i=0;i<t.length;i++){
   ret[i]=new double[t[i].length];
   for(int j=0;j<t[i].length;j++){
    ret[i][j]=t[i][j];
   }
  }
  return ret;
 }
 /**
  * Only the index array moves, and each comparison reads the strings through it; a swap happens
  * when the later string compares greater, so ret lists indices from largest to smallest string.
  * Example {"b","a","c"} gives {2,0,1}.
  */
 public static int[] SortStringsRet(String[] s){
  int[] ret=new int[s.length];
  for(int i=0;i<ret.length;i++){ret[i]=i;}

  String[] tmp=DeepCopyString1(s);

//Bubble sort
  for(int i=0;i<tmp.length;i++){
   for(int j=tmp.length-1;j>i;j--){
    if(tmp[ret[j]].compareTo(tmp[ret[j-1]])>0){
     int temp=ret[j]; ret[j]=ret[j-1]; ret[j-1]=temp;
    }
   }
  }
  return ret;
 }

 /**
  * Each row of h is one variable; every pair is computed once for j >= i and mirrored to keep the
  * matrix symmetric.
  */
 public static double[][] CovMatrix(double[][] h){
  double[][] ret=new double[h.length][h.length];
  for(int i=0;i<h.length;i++){
   for(int j=i;j<h.length;j++){
    double tmpcov=Cov(h[i],h[j]);
    ret[i][j]=tmpcov;
    ret[j][i]=tmpcov;
   } 
  }
  return ret;
 }


 /**
  * Returns the raw sum of products of deviations from each mean, with no division by the length;
  * h2 must be at least as long as h1.
  */
 public static double Cov(double[] h1,double[] h2){
  double ret=0.;
  double mean1=momentX(h1,0.,1);
  double mean2=momentX(h2,0.,1);
  for(int i=0;i<h1.length;i++){
   ret+=(h1[i]-mean1)*(h2[i]-mean2);
  }
  return ret;
 }




 public static double[][] CorMatrix(double[][] h){
  double[][] ret=new double[h.length][h.length];
  for(int i=0;i<h.length;i++){
   for(int j=i;j<h.length;j++){
    double tmpcov=Cor(h[i],h[j]);
    ret[i][j]=tmpcov;
    ret[j][i]=tmpcov;
   } 
  }
  return ret;
 }


 /**
  * Pearson correlation: the sum of cross deviations divided by the square root of the product of
  * both sums of squared deviations.
  */
 public static double Cor(double[] h1,double[] h2){
  double ret=0.;
  double mean1=momentX(h1,0.,1);
  double mean2=momentX(h2,0.,1);
  double var1=0.;
  double var2=0.;
  for(int i=0;i<h1.length;i++){
   ret+=(h1[i]-mean1)*(h2[i]-mean2);
   var1+=(h1[i]-mean1)*(h1[i]-mean1);
   var2+=(h2[i]-mean2)*(h2[i]-mean2);
  }
  // If either input is constant, var1*var2 is 0 and the result is NaN.
  ret/=java.lang.Math.sqrt(var1*var2);
  return ret;
 }

}
