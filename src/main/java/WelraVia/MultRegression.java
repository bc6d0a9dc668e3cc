/*
 * Fits a least-squares linear regression of y on the columns of a predictor matrix and keeps every
 * intermediate statistic in package-visible fields. Each constructor builds the coefficients from
 * the inverse of the predictors' covariance matrix times their covariance with y, then derives the
 * intercept, fitted values, sums of squares, mean squares and an ANOVA F ratio. The index arrays
 * x, z and xANDz record which original columns take part. The static methods render a finished
 * object as text.
 */
package WelraVia;

import IxbeMex.MatrixExec;

public class MultRegression {

	double meany;//y mean
	double vary;//y variance
	double[] meanx;//x mean
	double[] varx;//x variance
	double[][] covmat;//x covariance matrix
	double[][] cov;//x vs y covariance
	double[][] invcovmat;//inverse x covariance matrix
	/**
	 * Read as b[j][0], so it is a one-column matrix with one row per predictor used in the fit;
	 * its row count sets how many terms the fitted values and the printed equation use.
	 */
	double[][] b;//coeffient vector
	double b0;//intercept
	double resid;
	double reg;
	double[] y;
	double[] yhat;
	double syy;
	double[][] ssx;//sum of square x
	double multcorrcoef;//multiple correlation coefficiency
	double[] meansquare;
	double anovaF;
	int[] anovaDF;//degree of fredom
	/**
	 * Column indices into the caller's matrix; every constructor fills x and xANDz and sets z,
	 * leaving z empty unless the four-argument constructor supplies it.
	 */
	int[] x;//regression 0 .. x.length-1
	int[] z;//regression x.length ... (x+z).length-1
	int[] xANDz;//(x + z);
	
	public MultRegression(double[] y_,double[][] mat){
		y = MiscUtilY.DeepCopyDouble1(y_);
		syy = Calculator.ss(y);
		covmat = Calculator.covarmatrix(mat);
		cov = Calculator.cov(y, mat);
		invcovmat = InvMat.inv(covmat);
		
		// Coefficients come from the covariance form of the normal equations, so covmat must be
		// invertible; collinear or constant predictor columns leave it singular.
		b = MatrixExec.Prodmat(invcovmat, cov);
		meany = Calculator.mean(y);
		double[] meanx = Calculator.meanV(mat);
		vary = Calculator.var(y);
		double[][] meanXmat = MatrixExec.Vec2Mat(meanx);
		double[][] bt = MatrixExec.Transversmat(b);
		double[][] tmp = MatrixExec.Prodmat(bt, meanXmat);
		// The intercept makes the fitted plane pass through the point of means: with meany 10, b
		// {2} and meanx {3}, b0 is 10 - 6 = 4.
		b0 = meany - tmp[0][0];		
		yhat = new double[y.length];
		for(int i=0;i<y.length;i++){
			yhat[i]= b0;
			for(int j=0;j<b.length;j++){
				yhat[i] += b[j][0] * mat[i][j];
			}
		}
		resid = 0;
		for(int i=0;i<y.length;i++){
			resid += (y[i]-yhat[i]) * (y[i]-yhat[i]);
		}
		// reg and multcorrcoef both divide the total syy into explained and residual parts; a
		// constant y makes syy zero, so multcorrcoef becomes NaN or infinite.
		reg = syy - resid;
		multcorrcoef = 1 - resid/syy;
		meansquare = new double[3];
		// Divisors are p, n-1-p and n-1 for p predictors and n observations: with n 10 and p 2
		// they are 2, 7 and 9. When n-1-p is zero the residual mean square and F are infinite or
		// NaN.
		meansquare[0] = (syy - resid)/mat[0].length;
		meansquare[1] = resid/(y.length - 1 - mat[0].length);
		meansquare[2] = syy/(y.length-1);
		anovaF = meansquare[0]/meansquare[1];
		anovaDF = new int[2];
		anovaDF[0] = mat[0].length;
		anovaDF[1] = y.length-1-mat[0].length;
		//regression 0 .. x.length-1
		x = new int[mat[0].length];
		xANDz = new int[mat[0].length];
		for(int i=0;i<x.length;i++){
			x[i] = i;
			xANDz[i] = i;
		}
		//regression x.length ... (x+z).length-1
		z = new int[0];
		//xANDz = x ; so no appending function
	}//end of constructor
	
	
	/*
		x[0] x[1] ... x[x.length-1] means "regression 0 .. x.length-1"
	*/
	public MultRegression(double[] y_,double[][] mat,int[] x_){
		y = MiscUtilY.DeepCopyDouble1(y_);
		// Column j of mat2 is column x_[j] of mat, so x_ {2,0} fits column 2 then column 0, and
		// b[j] belongs to x_[j]; every later step works on mat2.
		double[][] mat2 = new double[mat.length][x_.length];
		for(int i=0;i<mat2.length;i++){
			for(int j=0;j<mat2[i].length;j++){
				mat2[i][j] = mat[i][x_[j]];
			}
		}
		syy = Calculator.ss(y);
		covmat = Calculator.covarmatrix(mat2);
		cov = Calculator.cov(y, mat2);
		invcovmat = InvMat.inv(covmat);
		
		b = MatrixExec.Prodmat(invcovmat, cov);
		meany = Calculator.mean(y);
		double[] meanx = Calculator.meanV(mat2);
		vary = Calculator.var(y);
		double[][] meanXmat = MatrixExec.Vec2Mat(meanx);
		double[][] bt = MatrixExec.Transversmat(b);
		double[][] tmp = MatrixExec.Prodmat(bt, meanXmat);
		b0 = meany - tmp[0][0];		
		yhat = new double[y.length];
		for(int i=0;i<y.length;i++){
			yhat[i]= b0;
			for(int j=0;j<b.length;j++){
				yhat[i] += b[j][0] * mat2[i][j];
			}
		}
		resid = 0;
		for(int i=0;i<y.length;i++){
			resid += (y[i]-yhat[i]) * (y[i]-yhat[i]);
		}
		reg = syy - resid;
		multcorrcoef = 1 - resid/syy;
		meansquare = new double[3];
		meansquare[0] = (syy - resid)/mat2[0].length;
		meansquare[1] = resid/(y.length - 1 - mat2[0].length);
		meansquare[2] = syy/(y.length-1);
		anovaF = meansquare[0]/meansquare[1];
		anovaDF = new int[2];
		anovaDF[0] = mat2[0].length;
		anovaDF[1] = y.length-1-mat2[0].length;
		//regression 0 .. x.length-1
		x = MiscUtilY.DeepCopyInt1(x_);
		xANDz = MiscUtilY.DeepCopyInt1(x_);
		//regression x.length ... (x+z).length-1
		z = new int[0];
		//xANDz = x ; so no appending function
	}//end of constructor
	
	/*
		x[0] x[1] ... x[x.length-1]  mean "regression 0 .. x.length-1"
		z[0] z[1] ... z[z.length-1]  mean "regression x.length ... (x+z).length-1"
	*/
	public MultRegression(double[] y_,double[][] mat,int[] x_,int[] z_){
		y = MiscUtilY.DeepCopyDouble1(y_);
		syy = Calculator.ss(y);
		// This constructor fits on all columns of mat; x_ and z_ only set the stored index arrays.
		covmat = Calculator.covarmatrix(mat);
		cov = Calculator.cov(y, mat);
		invcovmat = InvMat.inv(covmat);
		
		b = MatrixExec.Prodmat(invcovmat, cov);
		meany = Calculator.mean(y);
		double[] meanx = Calculator.meanV(mat);
		vary = Calculator.var(y);
		double[][] meanXmat = MatrixExec.Vec2Mat(meanx);
		double[][] bt = MatrixExec.Transversmat(b);
		double[][] tmp = MatrixExec.Prodmat(bt, meanXmat);
		b0 = meany - tmp[0][0];		
		yhat = new double[y.length];
		for(int i=0;i<y.length;i++){
			yhat[i]= b0;
			for(int j=0;j<b.length;j++){
				yhat[i] += b[j][0] * mat[i][j];
			}
		}
		resid = 0;
		for(int i=0;i<y.length;i++){
			resid += (y[i]-yhat[i]) * (y[i]-yhat[i]);
		}
		reg = syy - resid;
		multcorrcoef = 1 - resid/syy;
		meansquare = new double[3];
		meansquare[0] = (syy - resid)/mat[0].length;
		meansquare[1] = resid/(y.length - 1 - mat[0].length);
		meansquare[2] = syy/(y.length-1);
		anovaF = meansquare[0]/meansquare[1];
		anovaDF = new int[2];
		anovaDF[0] = mat[0].length;
		anovaDF[1] = y.length-1-mat[0].length;
		//regression 0 .. x.length-1
		x = MiscUtilY.DeepCopyInt1(x_);
		//regression x.length ... (x+z).length-1
		z = MiscUtilY.DeepCopyInt1(z_);
		xANDz = MiscUtilY.DeepCopyInt1(x_);
		// xANDz becomes x_ followed by z in order: x_ {0,1} and z_ {3} give {0,1,3}.
		for(int i=0;i<z.length;i++){
			xANDz = MiscUtilY.AddElemInt1(xANDz, z[i]);
		}
		
	}//end of constructor
	
	public static void PrintMultRegression(MultRegression mr,String sep1,String sep2){
		String ret = StringMultRegression(mr,sep1,sep2);
		System.out.println(ret);
	}
	
	public static String StringMultRegression(MultRegression mr,String sep1,String sep2){
		String ret = "";
		ret += "covmat\n";
		ret += MatrixExec.StringMat(mr.covmat,"\t","\n");
		ret += "Eauation\n";
		ret += "Y_i = "  + mr.b0 + " + ";
		// Terms are numbered from 1 and joined with " + ", and the last one is written apart so no
		// trailing plus appears, so at least one coefficient row is needed: two rows print "Y_i =
		// b0 + b1 * X_i1 + b2 * X_i2".
		for(int i=0;i<mr.b.length-1;i++){
			int xx = i + 1;
			ret += mr.b[i][0] + " * X_i"+xx +" + ";
		}
		ret += mr.b[mr.b.length-1][0] + " * X_i"+mr.b.length +"\n";
		
		ret += "y and yhat dif\n";
		for(int i=0;i<mr.y.length;i++){
			// Each line shows observed value, fitted value and their residual.
			double dif = mr.y[i] - mr.yhat[i];
			ret += mr.y[i] + " " + mr.yhat[i] + " " + dif + "\n";
		}
		
		ret += "meany\n";
		ret += mr.meany + "\n";
		
		ret += "vary\n";
		ret += mr.vary + "\n";
		
		ret += "syy\n";
		ret += mr.syy + "\n";
		
		ret += "reg\n";
		ret += mr.reg + "\n";
		
		ret += "resid\n";
		ret += mr.resid + "\n";
		
		ret += "multiple correlation coefficiency\n";
		ret += mr.multcorrcoef + "\n";
		
		ret += "meansquare\n";
		for(int i=0;i<mr.meansquare.length;i++){
			ret += mr.meansquare[i] + " ";
		}
		ret += "\n";
		
		ret += "F of ANOVA\n";
		ret += mr.anovaF + "\n";
		
		ret += "df of F\n";
		ret += mr.anovaDF[0] + "," + mr.anovaDF[1] + "\n";
		
		// Index lists print inside braces with a comma after every element, so {0,1} prints as
		// "{0,1,}" and an empty z as "{}".
		ret +="x+z\n{";
		for(int i=0;i<mr.xANDz.length;i++){
			ret += mr.xANDz[i] +",";
		}
		ret +="}\n";
		
		ret +="x\n{";
		for(int i=0;i<mr.x.length;i++){
			ret += mr.x[i] +",";
		}
		ret +="}\n";
		
		ret +="z\n{";
		for(int i=0;i<mr.z.length;i++){
			ret += mr.z[i] +",";
		}
		ret +="}\n";
		
		return ret;
	}

}//class
