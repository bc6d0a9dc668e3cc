package WelraVia;

import MPT.MiscUtil;

/**
 * Static helpers only; no instance state.
 */
public class Calculator {

	/**
	 * Tolerance below which bublSortRetInt2 treats two values as tied. It is public and non-final,
	 * so changing it alters tie groups, and therefore Percentile, everywhere.
	 */
	public static double DEV = 1e-08;

	 //------------------------------------------------------------------------
	 public static double sum(double[] v){
	  double ret = 0;
	  for(int i=0;i<v.length;i++){
	   ret = ret + v[i];
	  }
	  return(ret);
	 }

	 //------------------------------------------------------------------------
	  public static double[] standardize(double[] v){
	   // Each element is divided by the total so the result sums to 1, e.g. {1,3} becomes
	   // {0.25,0.75}. A zero total yields NaN or infinite entries.
	   double sum = Calculator.sum(v);
	   double[] ret = new double[v.length];
	   for(int i=0;i<v.length;i++){
	    ret[i] = v[i]/sum;
	   }
	   return(ret);
	  }

	 //------------------------------------------------------------------------
	 public static int sumInt(int[] v){
	  // Accumulates in int, so a total beyond Integer.MAX_VALUE wraps around.
	  int ret = 0;
	  for(int i=0;i<v.length;i++){
	   ret = ret + v[i];
	  }
	  return(ret);
	 }

	  //------------------------------------------------------------------------
	  // calculates the first moment: arethmetic average
	  public static double mean(double[] v){
	   double ret = MiscUtilY.momentX(v,0,1);
	   return(ret);
	  }
	  //------------------------------------------------------------------------
	  public static double meanInt(int[] v){
	   // Widened to double so mean can be reused.
	   double[] tmp = new double[v.length];
	   for(int i=0;i<tmp.length;i++){
	    tmp[i] = v[i];
	   }
	   double ret = Calculator.mean(tmp);
	   return(ret);
	  }
	 //------------------------------------------------------------------------
	 // returns three slots for means
	  //               ret 0: arithmetic mean
	  //               ret 1: stays 0
	  //               ret 2: stays 0
	  public static double[] ThreeMeans(double[] v){
	   // prepare the return
	   double[] ret = {0,0,0};
	   ret[0] = Calculator.mean(v);
	   return(ret);
	  }
	 //------------------------------------------------------------------------
	 public static double harmonicMean(double[] v){
	  double ret = 0;
	  double denom = 0;
	  // A zero element adds an infinite term and makes the result 0. An empty array gives 0/0,
	  // NaN. Example {1,2,4}: 3/(1+0.5+0.25) ≈ 1.714.
	  double numer = v.length;
	  for(int i=0;i<v.length;i++){
	   denom = denom + 1/v[i];
	  }
	  ret = numer / denom;
	  return(ret);
	 }
	//------------------------------------------------------------------------
	  public static double[] meanV(double[][] m){
	   // The column count is taken from the first row, so every row must be at least that long. An
	   // empty matrix throws.
	   double[] ret = new double[m[0].length];
	   for(int i=0;i<ret.length;i++){
	    double[] tmpv = new double[m.length];
	    for(int j=0;j<tmpv.length;j++){
	     tmpv[j] = m[j][i];
	    }
	    ret[i] = Calculator.mean(tmpv);
	   }
	   return(ret);
	  }

	//------------------------------------------------------------------------
	 // sum of squares: variance times number of elements
	 public static double ss(double[] a){
	  double ret = Calculator.var(a)*(double)a.length;
	  return(ret);
	 }
	//------------------------------------------------------------------------
	 // calculates the second moment: variance
	  public static double var(double[] a){
	   // The second call centres on the mean from the first, so the data is passed over twice.
	   double mean     = MiscUtilY.momentX(a,0,1);
	   double sigma    = MiscUtilY.momentX(a,mean,2);
	   return(sigma);
	  }
	//------------------------------------------------------------------------
	  // calculates variance of each column of matrix
	  // parameter: matrix [n][m] of type 'double[n][m]'
	  // ret:   type 'double[]' with length 'm'
	  public static double[] varV(double[][] a){
	   double[] ret = new double[a[0].length];
	   for(int i=0;i<ret.length;i++){
	    double[] tmpv = new double[a.length];
	    for(int j=0;j<tmpv.length;j++){
	     tmpv[j] = a[j][i];
	    }
	    ret[i] = Calculator.var(tmpv);
	   }
	   return(ret);
	  }
	//------------------------------------------------------------------------
	  public static double max(double[] v){
	   // Seeded with the first element, so an empty array throws. NaN elements never replace the
	   // running maximum because comparisons with NaN are false.
	   double ret = v[0];
	   for (int i=0;i<v.length;i++){
	    if(ret<v[i]){
	     ret = v[i];
	    }
	   }
	   return(ret);
	  }
	  // maximum of Matrix
	  public static double maxMat(double[][] v){
	   // Row maxima first, then their maximum. Rows may differ in length but none may be empty.
	   double[] tmp = new double[v.length];
	   for(int i=0;i<tmp.length;i++){
	    tmp[i] = max(v[i]);
	   }
	   double ret = max(tmp);
	   return(ret);
	  }
	//------------------------------------------------------------------------
	  public static double min(double[] v){
	   // Same seeding as max: an empty array throws.
	   double ret = v[0];
	   for (int i=0;i<v.length;i++){
	    if(ret>v[i]){
	     ret = v[i];
	    }
	   }
	   return(ret);
	  }
	  //------------------------------------------------------------------------
	  // minimum of Matrix
	  public static double minMat(double[][] v){
	   double[] tmp = new double[v.length];
	   for(int i=0;i<tmp.length;i++){
	    tmp[i] = min(v[i]);
	   }
	   double ret = min(tmp);
	   return(ret);
	  }
	//------------------------------------------------------------------------
	  public static int maxInt(int[] v){
	  	   int ret = v[0];
	  	  for (int i=0;i<v.length;i++){
	  	   if(ret<v[i]){
	  	    ret = v[i];
	  	   }
	  	  }
	  	  return(ret);
	  	 }
	   public static int minInt(int[] v){
	    int ret = v[0];
	    for (int i=0;i<v.length;i++){
	     if(ret>v[i]){
	      ret = v[i];
	     }
	    }
	    return(ret);
	   }
	  // maximum of Matrix
	  public static int maxIntMat(int[][] v){
	   int[] tmp = new int[v.length];
	   for(int i=0;i<tmp.length;i++){
	    tmp[i] = maxInt(v[i]);
	   }
	   int ret = maxInt(tmp);
	   return(ret);
	  }
	  // minimum of Matrix
	  public static int minIntMat(int[][] v){
	   int[] tmp = new int[v.length];
	   for(int i=0;i<tmp.length;i++){
	    tmp[i] = minInt(v[i]);
	   }
	   int ret = minInt(tmp);
	   return(ret);
	  }
	//------------------------------------------------------------------------
	// Sorting Double
	 public static double[] sortUp(double[] v){
	  double[] ret = MiscUtilY.DeepCopyDouble1(v);
	  MiscUtilY.bublSortDouble(ret);
	  return(ret);
	 }
	//------------------------------------------------------------------------
	// Sorting Double
	 public static double[] sortDown(double[] v){
	  double[] ret = Calculator.sortUp(v);
	  double[] ret2 = new double[ret.length];
	  for(int i=0;i<ret2.length;i++){
	   // Reverses the ascending result, e.g. {3,1,2} gives {3,2,1}.
	   ret2[i] = ret[ret.length-i-1];
	  }
	  return(ret2);
	 }
	//------------------------------------------------------------------------
	  // caluclate modus (mostly used value)
	  // first sort data
	  public static double[] mode(double[] v){
	   double[] sort = Calculator.sortUp(v);
	   // prepare
	   int numtie = 0;  // how often the mode has been found
	   double[] modelist = new double[0]; // list of maximum values
	   int counter = 1;  // counter of current value
	   double current = sort[0];
	   for(int i=1;i<sort.length;i++){
	    System.out.println("sort["+i+"] "+sort[i]);
	    // Exact equality, not the DEV tolerance, decides runs here.
	    if(sort[i]==current){
	     counter++;
	     System.out.println("counter "+counter);
	    }
	    else{
	     // we have different current
	     System.out.println("numtie "+numtie);
	     // A longer run replaces the list and a run of equal length is appended, so tied modes
	     // accumulate in ascending order.
	     if(counter>numtie){
	      //we have to reset the modelist
	      modelist = new double[1];
	      modelist[0] = sort[i-1];
	      numtie = counter;
	     }
	     else if(counter==numtie){
	      modelist = MiscUtilY.AddElemDouble1(modelist,sort[i-1]);
	     }
	     counter = 1;
	     current = sort[i];
	    } // else ends
	   }
	   // the last run is closed here
	   if(counter>numtie){modelist = new double[]{current};}
	   else if(counter==numtie){modelist = MiscUtilY.AddElemDouble1(modelist,current);}
	   return(modelist);
	  }
	//------------------------------------------------------------------------
	  // caluclate median
	  // first sort data
	  public static double median(double[] v){
	   double[] sort = Calculator.sortUp(v);
	   // prepare
	   double ret = 0;
	   // Even length averages the two middle values, e.g. {7,1,5,3} sorts to {1,3,5,7} and gives
	   // 4. An empty array takes this branch and throws on index -1.
	   if(v.length % 2 ==0){
	    int i2 = v.length/2;
	    int i1 = i2-1;
	    ret = (sort[i1]+sort[i2])/2;
	   }
	   else{
	    int i = v.length/2;
	    ret = sort[i];
	   }
	   return(ret);
	  }
	//------------------------------------------------------------------------
	  // calculates coveriance of two data sets with same lenght
	  public static double covar(double[] a, double[] b){
	   double ret = 0;
	   double meana = Calculator.mean(a);
	   double meanb = Calculator.mean(b);
	   // Sum of cross-products, not divided by the length: a={1,3}, b={2,6} gives
	   // (-1)(-2)+(1)(2)=4. b must be at least as long as a.
	   for(int i=0;i<a.length;i++){
	    ret = ret + (a[i]-meana)*(b[i]-meanb);
	   }
	   return(ret);
	  }
	//--------------------------------------------------------------------------------
	  public static double[][] covarmatrix(double[][] m){
	   // prepare return
	   double[] mean = Calculator.meanV(m);
	   // Square over the columns. Entry [i][j] is the cross-product sum of columns i and j, so the
	   // result is symmetric and the diagonal holds each column's squared deviations.
	   double[][] ret = new double[m[0].length][m[0].length];
	   for(int i=0;i<m[0].length;i++){
	    for(int j=0;j<m[0].length;j++){
	     ret[i][j] = 0;
	     for(int k=0;k<m.length;k++){
	      ret[i][j] = ret[i][j]+(m[k][i]-mean[i])*(m[k][j]-mean[j]);
	     }
	    }
	   }
	   return(ret);
	  }
	//--------------------------------------------------------------------------------
	 public static double[][] cov(double[] y, double[][] m){
	   double meany = Calculator.mean(y);
	   double[] mean = new double[m[0].length];
	   for(int i=0;i<mean.length;i++){
	    double[] tmpv = new double[m.length];
	    for(int j=0;j<tmpv.length;j++){
	     tmpv[j] = m[j][i];
	    }
	    mean[i] = Calculator.mean(tmpv);
	   }
	   // One column vector with one entry per column of m. Rows of m are paired with y by index,
	   // so m needs at least y.length rows.
	   double[][] ret = new double[m[0].length][1];
	   for(int i=0;i<m[0].length;i++){
	    ret[i][0] = 0;
	    for(int j=0;j<y.length;j++){
	     ret[i][0] = ret[i][0]+(y[j]-meany)*(m[j][i]-mean[i]);
	    }
	   }
	   return(ret);
	  }
	 //---------------------------------------------- ----------------------
	 public static void  MultRegression(double[] y, double[][] mat){
	 	MultRegression mr = new MultRegression(y,mat);
	 	MultRegression.PrintMultRegression(mr,"\t","\n");
	 	return;
	 }
	//---------------------------------------------- ----------------------
	 public static void  MultRegressionPartial1(double[] y, double[][] mat ,int[] x_){
		 MultRegression mr = new MultRegression(y,mat,x_);
		 MultRegression.PrintMultRegression(mr,"\t","\n");
		 return;
	 }
	 //---------------------------------------------- ----------------------
	 public static void  MultRegressionPartial2(double[] y, double[][] mat ,int[] x_,int[] z_){
	 	MultRegression mr = new MultRegression(y,mat,x_,z_);
	 	MultRegression.PrintMultRegression(mr,"\t","\n");
	 	return;
	 }
	//---------------------------------------------- ----------------------
	//---------------------------------------------- ----------------------
	 // calculates the partial correlation coeeficient fo y, x, while z is fixed

	public static double partialcorrcoef(double[] y, double[][] mat, int[] x, int[] z){
		//  first calculate R_yz while y is indep covar
		MultRegression mrz = new MultRegression(y,mat,z);
		// The columns in z are appended after those in x without removing duplicates.
		int[] xANDz = MiscUtilY.DeepCopyInt1(x);
		for(int i=0;i<z.length;i++){
			xANDz = MiscUtilY.AddElemInt1(xANDz,z[i]);
		}
		MultRegression.PrintMultRegression(mrz,"\t","\n");
		MultRegression mrxANDz = new MultRegression(y,mat,xANDz);
		MultRegression.PrintMultRegression(mrxANDz,"\t","\n");
		// calculate the partial ss, which have been explained by x,while y was partialed covar
		// part of yy explained by x = residz - residxz
		double ssResidZ = mrz.resid;
		// This is the drop in resid from adding x's columns to the z-only model. It is
		// divided by the z-only model's resid, and a zero there gives NaN or an infinity.
		double ssRegXbarZ  = mrz.resid - mrxANDz.resid;
		double ret = ssRegXbarZ/ssResidZ;
		return(ret);
	}
	 //---------------------------------------------- ----------------------
	 // bubble sort return means
	 // [i][0] position in sorted order
	 // [i][1] first position of the tie group in sorted order
	 // [i][2] number of elements above the tie group
	 // [i][3] size of the tie group
	 // [i][4] tie group size plus the smaller of [i][1] and [i][2]
	 public static int[][] bublSortRetInt2(double[] p){
	  // ret starts as the identity and is permuted alongside copyP. It ends as the original
	  // indices in ascending order of value.
	  double[] copyP = MiscUtilY.DeepCopyDouble1(p);
	  int[] ret = new int[p.length];
	  for(int i=0;i<ret.length;i++){
	   ret[i] = i;
	  }
	  // bubble sort
	  boolean flag = true;
	  boolean sameflag = false;
	  for (int i=copyP.length-1; i>=0; i--){
	   for (int j=1;j<=i;j++){
	    if(Math.abs(copyP[j-1]-copyP[j])<DEV){
	     sameflag = true;
	    }
	    // Swapping only on strictly greater keeps equal values in their original relative order.
	    if (copyP[j-1]>copyP[j]){
	     double tmp=copyP[j-1];
	     int tmpint = ret[j-1];
	     copyP[j-1]=copyP[j];
	     ret[j-1]= ret[j];
	     copyP[j]=tmp;
	     ret[j] = tmpint;
	     if(flag){
	      flag=false;
	     }
	     else{
	      flag=true;
	     }
	    }
	   }
	  }
	  // prepare the rets
	  int[] retorder = new int[ret.length];
	  int[] sameVsameO = new int[ret.length];
	  int[] revorder = new int[ret.length];
	  int[] numsame = new int[ret.length];
	  int[][] retset=  new int[ret.length][5];
	  // now create the rets
	  // [i][0] is the position in sorted order
	  for(int i=0;i<ret.length;i++){
	   // Indexed by original position: [i][0] is where element i landed in sorted order.
	   retset[ret[i]][0] = i;
	   retorder[ret[i]] = i;
	  }
	  // now create the order vectors
	  for(int i=0;i<retorder.length;i++){
	   // The first sorted element opens a group at position 0, and [1] keeps its default 0. The
	   // forward scan counts consecutive neighbours within DEV.
	   if(i<=0){
	    numsame[ret[i]]= 1;
	    retset[ret[i]][3] = 1;
	    sameVsameO[ret[i]] = retorder[ret[i]];
	    retset[ret[i]][1] = retset[ret[i]][1];
	    for(int j=i+1;j<ret.length;j++){
	     if(Math.abs(p[ret[j]]-p[ret[j-1]])<DEV){
	      numsame[ret[i]]++;
	      retset[ret[i]][3]++;
	     }
	     else{
	      break;
	     }
	    }
	   }
	   else{
	   // Ties are judged between sorted neighbours. A chain of values, each within DEV of the
	   // next, forms one group even if its ends differ by more.
	   if(Math.abs(p[ret[i]]-p[ret[i-1]])<DEV){
	     numsame[ret[i]]=numsame[ret[i-1]];
	     retset[ret[i]][3] = retset[ret[i-1]][3];
	     sameVsameO[ret[i]]=sameVsameO[ret[i-1]];
	     retset[ret[i]][1]=retset[ret[i-1]][1];
	    }
	    else{
	     numsame[ret[i]]=1;
	     retset[ret[i]][3] = 1;
	     sameVsameO[ret[i]] = retorder[ret[i]];
	     retset[ret[i]][1] = retset[ret[i]][0];
	     for(int j=i+1;j<ret.length;j++){
	      if(Math.abs(p[ret[j]]-p[ret[j-1]])<DEV){
	       numsame[ret[i]]++;
	       retset[ret[i]][3]++;
	      }
	      else{
	       break;
	      }
	     }
	    }
	   }
	  }
	  // now the two rev orders [2];
	  for(int i=0;i<ret.length;i++){
	   revorder[i] = ret.length-(sameVsameO[i]+numsame[i]);
	   // Counts the elements sorted after the group. Example {5,1,5,3}: each 5 has start 2, size
	   // 2, [2]=0, [4]=2. The 1 has start 0, size 1, [2]=3, [4]=1.
	   retset[i][2] = ret.length-(retset[i][1]+retset[i][3]);
	   // one-tailed detection
	   if(retset[i][1]<retset[i][2]){
		   retset[i][4] = retset[i][1]+retset[i][3];
	   }
	   else{
		   retset[i][4] = retset[i][2]+retset[i][3];
	   }
	  }
	  return(retset);
	 }
	//-----------------------------------------------------------------------------
	  // calculates the percentile for each element
	  public static double[] Percentile(double[] t){
	   double[] ret = new double[t.length];
	   int[][] order = Calculator.bublSortRetInt2(t);
	   for(int i=0;i<ret.length;i++){
	    // Reduces to [2] + [3]/2, the midpoint of the group's ranks counted from the largest
	    // value. For {5,1,5,3} the 5s get 1/4 = 0.25 and the 1 gets 4/4 = 1.0, so larger values
	    // get smaller results.
	    ret[i] = (order[i][2]+1+(order[i][2]+order[i][3]-1))/2.0;
	    ret[i] = ret[i]/t.length;
	   }
	   return(ret);
	  }
	// Percentile rank for value v
	  public static double Percentile2(double v, double[] t){
		  double[] count = {0,0,0};
		  for(int i=0;i<t.length;i++){
			  // Uses MiscUtil's tolerance, not this class's DEV.
			  if(MiscUtil.IdenticalDouble(v,t[i],MiscUtil.DEV)){
				  count[0]+=1;
			  }
			  else if(v>t[i]){
				  count[1]+=1;
			  }
			  else if (v<t[i]){
				  count[2]+=1;
			  }
		  }
		  // Share of values above v plus half the ties: v=3 in {1,3,5,7} gives (2+0.5)/4 = 0.625.
		  // An empty t gives 0/0, NaN.
		  double ret = (count[2]+(count[0]/2))/(count[0]+count[1]+count[2]);
		  return(ret);
	  }
	//-----------------------------------------------------------------------------
	// calculates any quantile
	public static double Quantile(double[] d, double v){
		double ret = 0;
		// An empty cell (HistogramVec) has no quantile.
		if(d.length==0){return(Double.NaN);}
		// Linear interpolation at position c = v*n over data that must already be sorted
		// ascending; nothing is sorted here. Example {10,20,30,40}, v=0.6: c=2.4, a=1, b=2, result
		// 20*0.6+30*0.4 = 24.
		int a = (int)(v*d.length)-1;
		int b = a+1;
		double c = v*d.length;
		if( a<0 ){
			// When c is below 1, d[0] is scaled by c, interpolating from 0.
			ret = d[b]*(c-a-1);
		}
		else if ( b<d.length ){
			ret = d[a]*(b+1-c) + d[b]*(c-a-1);
		}
		else{
			ret = d[a]*(b+1-c) + (c-a-1);
		}
		return(ret);
	}
//---------------------------------------------------------------------------------------------
}
