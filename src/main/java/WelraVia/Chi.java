/*
 * Computes Pearson chi-squared statistics for contingency tables and turns them into upper-tail
 * p-values. For two-dimensional tables, chiInt and chi derive expected counts from row and column
 * totals, and mincellChi reports the smallest expected count. chiMultDim works on a flattened
 * table of any rank, taking per-cell marginal totals from Fisher. simple2x2Chi uses the closed 2x2
 * formula, and chip converts a statistic into an upper-tail probability. Zero-total tables yield
 * UNKNOWN, and main prints results for sample tables.
 */
package WelraVia;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;

public class Chi {
	/**
	 * Sentinel returned by chiInt, chi and mincellChi when the table total is zero; being negative
	 * it cannot be mistaken for a real statistic.
	 */
	public static double UNKNOWN = -99.0;

	// test
	public static void main(String[] args){
		// simple multidim chi
		int[] data = {4,2,2,4,2,4,4,2};
		int[] dim = {2,2,2};
		int[] data2 = {1,2,3,4};
		int[] dim2 = {2,2};
		int[] data3 = {2,2,2,4,4,4};
		int[] dim3 = {3,2};
		// try the other order of dims for array 1
		int[] dim4 = {2,4};
		// Sixteen cells for the 2x2x2x2 shape dim5; cells not set below stay zero.
		int[] data4 = new int[16];
		data4[0] = 8;
		data4[1] = 2;
		data4[6] = 4;
		data4[7] = 5;
		data4[10] = 4;
		data4[11] = 6;
		int[] dim5 = {2,2,2,2};
		int[] data5 = {8,2,4,5,4,6};
		int[] dim6 = {2,3};
		double multChi = Chi.chiMultDim(data,dim);
		System.out.println("multChi "+multChi);
		double multChi24 = Chi.chiMultDim(data,dim4);
		System.out.println("multChi24 "+multChi24);
		double multChi2 = Chi.chiMultDim(data2,dim2);
		System.out.println("multChi2 "+multChi2);
		double multChi3 = Chi.chiMultDim(data3,dim3);
		System.out.println("multChi3 "+multChi3);
		double multChi4 = Chi.chiMultDim(data4,dim5);
		System.out.println("multChi4 "+multChi4);
		double multChi5 = Chi.chiMultDim(data5,dim6);
		System.out.println("multChi5 "+multChi5);
		// simple
		double[][] dasim = {{8,4},{3,5}};
		// For {{8,4},{3,5}}: 20*(40-12)^2 / (12*11*8*9) = 15680/9504, about 1.65.
		double chisimple = Chi.simple2x2Chi(dasim);
		System.out.println("chisimple=\t"+chisimple);
		double chireg = Chi.chi(dasim);
		System.out.println("chireg=\t"+chireg);
	}
	// -----------------------------------------------------------------------------
	 public static double chip(double chi,int df){
		  double ret = -1;
		  double chiX = chi;
		  // A negative input such as UNKNOWN is clamped to 0, so its p-value comes out as 1.
		  if (chiX<0){
		   chiX = 0;
		  }
		  ChiSquaredDistributionImpl chidist = new ChiSquaredDistributionImpl(df);
		  try{
		  ret = 1-chidist.cumulativeProbability(chiX);
		  }
		  catch(MathException e){
		  }
		  return(ret);
		 }
	// -----------------------------------------------------------------------------
		 // return UNKNOWN if the total is 0; cells without expectancy are skipped
	public static double chiInt(int[][] d){
		 double ret=0;
		 double[] mcol = new double[d.length];
		  double[] mlin = new double[d[0].length];
		  double sum = 0;
		  for(int i=0;i<d.length;i++){
		   for(int j=0;j<d[i].length;j++){
		    mcol[i] = mcol[i]+d[i][j];
		    mlin[j] = mlin[j]+d[i][j];
		    sum = sum+d[i][j];
		   }
		  }
		  boolean zerojudge = false;
		  if(sum==0){
			  zerojudge = true;
		  }
		  if(!zerojudge){
			  double [][] exp = new double[d.length][d[0].length];
			  for(int i=0;i<exp.length;i++){
				  for(int j=0;j<exp[i].length;j++){
					  // Expected count is row total times column total over grand total; for
					  // {{8,4},{3,5}}, cell [0][0] is 12*11/20 = 6.6.
					  exp[i][j] = mcol[i]*mlin[j]/sum;
				  }
			  }
			  for(int i=0;i<exp.length;i++){
				  for(int j=0;j<exp[i].length;j++){
					  double d1 = exp[i][j];
				  }
			  }
			  if(zerojudge){
				  ret = UNKNOWN;
			  }
			  else{
				  ret=0;
				  for(int i=0;i<d.length;i++){
					  for(int j=0;j<d[i].length;j++){
						  // Zero expected count means its row or column is all zero, so the cell
						  // is skipped rather than divided by zero.
						  if(exp[i][j]!=0){
							  ret = ret + ((d[i][j]-exp[i][j])*(d[i][j]-exp[i][j])/exp[i][j]);
						  }
					  }
				  }
			  }
		  }
		  else{
			   ret = UNKNOWN;
		  }
		  return(ret);
	 }
	//-----------------------------------------------------------------------------------
	 // return UNKNOWN if the total is 0; cells without expectancy are skipped
	public static double chi(double[][] d){
		 double ret=0;
		 double[] mcol = new double[d.length];
		  double[] mlin = new double[d[0].length];
		  double sum = 0;
		  for(int i=0;i<d.length;i++){
		   for(int j=0;j<d[i].length;j++){
		    mcol[i] = mcol[i]+d[i][j];
		    mlin[j] = mlin[j]+d[i][j];
		    sum = sum+d[i][j];
		   }
		  }
		  boolean zerojudge = false;
		  if(sum==0){
			  zerojudge = true;
		  }
		  if(!zerojudge){
			  double [][] exp = new double[d.length][d[0].length];
			  for(int i=0;i<exp.length;i++){
				  for(int j=0;j<exp[i].length;j++){
					  // mcol holds row totals (index i) and mlin column totals (index j).
					  exp[i][j] = mcol[i]*mlin[j]/sum;
				  }
			  }
			  for(int i=0;i<exp.length;i++){
				  for(int j=0;j<exp[i].length;j++){
					  double d1 = exp[i][j];
				  }
			  }
			  if(zerojudge){
				  ret = UNKNOWN;
			  }
			  else{
				  ret=0;
				  for(int i=0;i<d.length;i++){
					  for(int j=0;j<d[i].length;j++){
						  if(exp[i][j]!=0){
							  ret = ret + ((d[i][j]-exp[i][j])*(d[i][j]-exp[i][j])/exp[i][j]);
						  }
					  }
				  }
			  }
		  }
		  else{
			   ret = UNKNOWN;
		  }
		  return(ret);
	 }
	//-----------------------------------------------------------------------------------
	// chi test for multidimensional arrays
	public static double chiMultDim(int[] d, int[] dim){
		double ret = 0;
		// construct last marginals
		int[][] lastMarginal = Fisher.LastMarginal(d,dim);
		int sum = Calculator.sumInt(d);
		double[] exp = new double[d.length];
		// calculate expected frequencies
		for(int i=0;i<exp.length;i++){
			exp[i] = 1;
			for(int j=0;j<lastMarginal[i].length;j++){
				// Expected count is the total times the product of each marginal's share; with
				// total 10 and marginals 3 and 5 this gives 10*0.3*0.5 = 1.5.
				exp[i] = exp[i]*((double)lastMarginal[i][j]/sum);
			}
			exp[i] = exp[i]*sum;
		}
		// issue the chi value
		for(int i=0;i<d.length;i++){
			ret = ret+((d[i]-exp[i])*(d[i]-exp[i])/exp[i]);
		}
		return(ret);
	}
	//-----------------------------------------------------------------------------
	// calculates 2x2 chi squared without Yates correction
	public static double simple2x2Chi(double[][] d){
		// N*(ad-bc)^2 over the product of the four row and column totals, equal to chi() on the
		// same 2x2 table when no total is zero.
		double ret = (d[0][0]+d[0][1]+d[1][0]+d[1][1])*Math.pow((d[0][0]*d[1][1]- d[0][1]*d[1][0]),2.0);
		ret = ret/((d[0][0]+d[0][1])*(d[0][0]+d[1][0])*(d[1][0]+d[1][1])*(d[0][1]+d[1][1]));
		return(ret);
	}
// ---------------------------------------------------------------
	// gives the minimum cell entry for the expectancy frequencies of a chi2 test
	 // return UNKNOWN if the total is 0
	public static double mincellChi(double[][] d){
		 double ret=0;
		 double[] mcol = new double[d.length];
		  double[] mlin = new double[d[0].length];
		  double sum = 0;
		  for(int i=0;i<d.length;i++){
		   for(int j=0;j<d[i].length;j++){
		    mcol[i] = mcol[i]+d[i][j];
		    mlin[j] = mlin[j]+d[i][j];
		    sum = sum+d[i][j];
		   }
		  }
		  boolean zerojudge = false;
		  if(sum==0){
			  zerojudge = true;
		  }
		  if(!zerojudge){
			  double [][] exp = new double[d.length][d[0].length];
			  for(int i=0;i<exp.length;i++){
				  for(int j=0;j<exp[i].length;j++){
					  exp[i][j] = mcol[i]*mlin[j]/sum;
				  }
			  }
			  // Starts from the first cell's expected count and keeps the smallest found.
			  ret=exp[0][0];
			  for(int i=0;i<exp.length;i++){
				  for(int j=0;j<exp[i].length;j++){
					  if(exp[i][j]<ret){
						  ret = exp[i][j];
					  }
				  }
			  }
		  }
		  else{
			   ret = UNKNOWN;
		  }
		  return(ret);
	 }
}
