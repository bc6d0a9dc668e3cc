/*
 * Searches by bisection over n for the n at which GetExpect equals the target givenExp. GetExpect
 * is the grid integral of x times the slope of 1-(1-y)^n. Both constructors evaluate y with
 * Kinji.EstimateLog on points in [0,1] and score three candidates: 1, the midpoint and ten times
 * numMarker. They then keep halving whichever half of the latest row brackets the target. Each new
 * triple is appended to pointHistory and its values to minPhistory. Judge1 or Nearest sets
 * effectiveN, and the static helpers format the fields and histories as text.
 */
package BranoNor;

import WelraVia.MiscUtilY;

public class FWERbibunSekibun{
	/**
	 * Tolerance Judge1 passes to MiscUtilY.IdenticalDouble when deciding that a GetExpect value
	 * already matches givenExp.
	 */
	public static double 	THRES=0.0000001;
	public double[] equation;
	public double 	givenExp;
	public int numpoints;
	public int numMarker;
	/**
	 * One row per bisection step, each holding three n values (low, middle, high); row 0 is the
	 * starting triple.
	 */
	public double[][] pointHistory;
	/**
	 * Row-for-row GetExpect values of pointHistory, so minPhistory[r][c] belongs to
	 * pointHistory[r][c].
	 */
	public double[][] minPhistory;
	public int numloop;
	/**
	 * Result of the search, in the same units as the candidates in pointHistory (not divided back
	 * by the factor of 10 applied to numMarker).
	 */
	public double effectiveN;
	
	public static void main(String[] args){
		// Coefficients in increasing power, printed as "0.0x^0+2.0x^1+-1.0x^2+"; with 10000
		// markers the search runs up to n=100000.
		double[] equation={0,2,-1};
		double givenExp=0.0003;
		int numpoints=1000000;
		int numMarker=10000;
		FWERbibunSekibun fw=new FWERbibunSekibun(equation,givenExp,numpoints,numMarker);
		// Prints the settings, then one line per history row with its three n values followed by
		// their three GetExpect values.
		PrintFWERbibunSekibun(fw,"\t","\n");
		PrintHxFWERbibunSekibun(fw,"\t","\n");
	}
	
	public static void PrintFWERbibunSekibun(FWERbibunSekibun fw,String sep1,String sep2){
		String st=StringFWERbibunSekibun(fw,sep1,sep2);
		System.out.println(st);
	}
	
	public static String StringFWERbibunSekibun(FWERbibunSekibun fw,String sep1,String sep2){
		String st="";
		st+="THRES"+sep1+THRES+sep2;
		st+="equation"+sep1;
		for(int i=0;i<fw.equation.length;i++){
			// Each coefficient is tagged with its power, leaving a trailing "+" before sep2.
			st+=fw.equation[i]+"x^"+i+"+";
		}st+=sep2;
		st+="givenExp"+sep1+fw.givenExp+sep2;
		st+="numloop"+sep1+fw.numloop+sep2;
		st+="effectiveN"+sep1+fw.effectiveN+sep2;
		return st;
	}
	
	public static void PrintHxFWERbibunSekibun(FWERbibunSekibun fw,String sep1,String sep2){
		String st=StringHxFWERbibunSekibun(fw,sep1,sep2);
		System.out.println(st);
	}
	
	public static String StringHxFWERbibunSekibun(FWERbibunSekibun fw,String sep1,String sep2){
		String st="";
		for(int i=0;i<fw.pointHistory.length;i++){
			for(int j=0;j<fw.pointHistory[i].length;j++){
				st+=fw.pointHistory[i][j]+sep1;
			}
			for(int j=0;j<fw.minPhistory[i].length;j++){
				st+=fw.minPhistory[i][j]+sep1;
			}
			st+=sep2;
		}
				
		return st;
	}
	
	public FWERbibunSekibun(double[] equation_,double givenExp_,int numpoints_,int numMarker_){
		equation=MiscUtilY.DeepCopyDouble1(equation_);
		givenExp=givenExp_;
		numpoints=numpoints_;
		numMarker=numMarker_;
		// The search's upper bound is ten times the given count; numMarker keeps this scaled value
		// afterwards.
		numMarker*=10;
		double kizami=(double)1/(double)numpoints;
		// numpoints+1 evenly spaced values 0, 1/numpoints, ..., 1, so both ends of [0,1] are on
		// the grid.
		double[] points=new double[numpoints+1];
		for(int i=0;i<points.length;i++){
			points[i]=(double)i*kizami;
		}
		double[] QnullValue=Kinji.EstimateLog(equation,points);
		double[] Ncandidates=new double[3];
		Ncandidates[0]=(double)1;
		// For numMarker 10000 (100000 after scaling) the candidates are 1, 50000.5 and 100000.
		Ncandidates[1]=((double)1+(double)numMarker)/(double)2;
		Ncandidates[2]=(double)numMarker;
		pointHistory=new double[1][3];
		for(int i=0;i<Ncandidates.length;i++){
			pointHistory[0][i]=Ncandidates[i];
		}
		minPhistory=new double[1][3];
		for(int i=0;i<Ncandidates.length;i++){
			minPhistory[0][i]=GetExpect(Ncandidates[i],points,QnullValue);
			System.out.println("area i\t"+i+"\t"+minPhistory[0][i]);
		}
		boolean ok=false;
		// If even the largest n gives a value above the target, no bracket exists inside [1,
		// numMarker], so the upper bound is taken as is.
		if(minPhistory[0][2]>givenExp){
			ok=true;
			effectiveN=(double)numMarker;
		}else{
			double judge1=Judge1(minPhistory,pointHistory,givenExp);
			if(judge1!=-9){
				ok=true;
				effectiveN=judge1;
			}
		}
		// Each pass halves the bracket holding givenExp; the loop ends when Judge1 finds a value
		// within THRES, or when neither half holds givenExp (the fitted curve need not fall with n):
		// then the last row's point whose value is nearest givenExp is taken.
		while(!ok){
			
			numloop++;
			System.out.println("numloop\t"+numloop);
			double[] newPointsANDminPs=NewPoints(minPhistory,pointHistory,givenExp,points,QnullValue);
			// A zero first point can only come from NewPoints finding no bracket, since every
			// candidate point is at least 1.
			if(newPointsANDminPs[0]==0){
				effectiveN=Nearest(minPhistory,pointHistory,givenExp);
				break;
			}
			String tttt="";
			for(int i=0;i<newPointsANDminPs.length;i++){
				tttt+=newPointsANDminPs[i]+"\t";
			}System.out.println(tttt);
			// NewPoints packs points in slots 0-2 and their values in slots 3-5.
			double[] newPoints={newPointsANDminPs[0],newPointsANDminPs[1],newPointsANDminPs[2]};
			double[] newMinPs={newPointsANDminPs[3],newPointsANDminPs[4],newPointsANDminPs[5]};
			pointHistory=addNewValues(pointHistory,newPoints);
			minPhistory=addNewValues(minPhistory,newMinPs);
			double judge1=Judge1(minPhistory,pointHistory,givenExp);
			if(judge1!=-9){
				ok=true;
				effectiveN=judge1;
			}
		}
	}
	
	/**
	 * Same search on caller-supplied grid points instead of a uniform grid, and without printing
	 * each step; numpoints here counts the points given.
	 */
	public FWERbibunSekibun(double[] equation_,double givenExp_,double[] points_,int numMarker_){
		equation=MiscUtilY.DeepCopyDouble1(equation_);
		givenExp=givenExp_;
		numpoints=points_.length;
		numMarker=numMarker_;
		numMarker*=10;
		double kizami=(double)1/(double)numpoints;
		double[] points=MiscUtilY.DeepCopyDouble1(points_);
		double[] QnullValue=Kinji.EstimateLog(equation,points);
		double[] Ncandidates=new double[3];
		Ncandidates[0]=(double)1;
		Ncandidates[1]=((double)1+(double)numMarker)/(double)2;
		Ncandidates[2]=(double)numMarker;
		pointHistory=new double[1][3];
		for(int i=0;i<Ncandidates.length;i++){
			pointHistory[0][i]=Ncandidates[i];
		}
		minPhistory=new double[1][3];
		for(int i=0;i<Ncandidates.length;i++){
			minPhistory[0][i]=GetExpect(Ncandidates[i],points,QnullValue);
			System.out.println("area i\t"+i+"\t"+minPhistory[0][i]);
		}
		boolean ok=false;
		if(minPhistory[0][2]>givenExp){
			ok=true;
			effectiveN=(double)numMarker;
		}else{
			double judge1=Judge1(minPhistory,pointHistory,givenExp);
			if(judge1!=-9){
				ok=true;
				effectiveN=judge1;
			}
		}
		while(!ok){
			numloop++;
			double[] newPointsANDminPs=NewPoints(minPhistory,pointHistory,givenExp,points,QnullValue);
			if(newPointsANDminPs[0]==0){
				effectiveN=Nearest(minPhistory,pointHistory,givenExp);
				break;
			}
			double[] newPoints={newPointsANDminPs[0],newPointsANDminPs[1],newPointsANDminPs[2]};
			double[] newMinPs={newPointsANDminPs[3],newPointsANDminPs[4],newPointsANDminPs[5]};
			pointHistory=addNewValues(pointHistory,newPoints);
			minPhistory=addNewValues(minPhistory,newMinPs);
			double judge1=Judge1(minPhistory,pointHistory,givenExp);
			if(judge1!=-9){
				ok=true;
				effectiveN=judge1;
			}
		}
	}
	
	/**
	 * Returns a new array one row longer whose last row is toAdd; the width comes from old[0], so
	 * toAdd must not be longer than that row.
	 */
	public static double[][] addNewValues(double[][] old,double[] toAdd){
		double[][] ret=new double[old.length+1][old[0].length];
		for(int i=0;i<old.length;i++){
			for(int j=0;j<old[i].length;j++){
				ret[i][j]=old[i][j];
			}
		}
		for(int i=0;i<toAdd.length;i++){
			ret[ret.length-1][i]=toAdd[i];
		}
		return ret;
	}
	
	/**
	 * Only brackets where the value falls from left to right are recognized. Case 1 is value[0] >
	 * givenExp > value[1]; for example, row [1, 50000.5, 100000] becomes [1, 25000.75, 50000.5].
	 * Only the new midpoint is evaluated, and the end values are reused. If neither case holds,
	 * all six slots stay 0.
	 */
	public static double[] NewPoints(double[][] minPhistory,double[][] pointHistory,double givenExp,double[] points,double[] QnullValue){
		double[] ret=new double[6];
		int type=0;
		if(
				givenExp<minPhistory[minPhistory.length-1][0]&&
				givenExp>minPhistory[minPhistory.length-1][1]){
			type=1;//case 1
		}else if(
				givenExp<minPhistory[minPhistory.length-1][1]&&
				givenExp>minPhistory[minPhistory.length-1][2]){
			type=2;//case 2
		}
		if(type==1){
			ret[0]=pointHistory[pointHistory.length-1][0];
			ret[1]=(pointHistory[pointHistory.length-1][0]+pointHistory[pointHistory.length-1][1])/(double)2;
			ret[2]=pointHistory[pointHistory.length-1][1];
			
			ret[3]=minPhistory[minPhistory.length-1][0];
			ret[4]=GetExpect(ret[1],points,QnullValue);
			ret[5]=minPhistory[minPhistory.length-1][1];
		}else if(type==2){
			ret[0]=pointHistory[pointHistory.length-1][1];
			ret[1]=(pointHistory[pointHistory.length-1][1]+pointHistory[pointHistory.length-1][2])/(double)2;
			ret[2]=pointHistory[pointHistory.length-1][2];
			
			ret[3]=minPhistory[minPhistory.length-1][1];
			ret[4]=GetExpect(ret[1],points,QnullValue);
			ret[5]=minPhistory[minPhistory.length-1][2];
		}
		return ret;
	}
	
	/**
	 * The latest row's point whose value is nearest givenExp (used when no bracket holds it).
	 */
	public static double Nearest(double[][] minPhistory,double[][] pointHistory,double givenExp){
		double[] last=minPhistory[minPhistory.length-1];
		int near=0;
		for(int i=1;i<last.length;i++){
			if(Math.abs(last[i]-givenExp)<Math.abs(last[near]-givenExp)){
				near=i;
			}
		}
		return pointHistory[pointHistory.length-1][near];
	}
	
	/**
	 * Averages the n values in the latest row whose GetExpect lies within THRES of givenExp. It
	 * returns -9 when none does; that value never collides with a real answer because every n is
	 * at least 1.
	 */
	public static double Judge1(double[][] minPhistory,double[][] pointHistory,double givenExp){
		double ret=-9;
		int counter=0;
		double sum=0.0;
		for(int i=0;i<minPhistory[minPhistory.length-1].length;i++){
			if(MiscUtilY.IdenticalDouble(minPhistory[minPhistory.length-1][i],givenExp,THRES)){
				counter++;
				sum+=pointHistory[minPhistory.length-1][i];
			}
		}
		if(counter!=0){
			ret=sum/(double)counter;
		}
		return ret;
	}
	
	//====================================================================================	
	public static double GetExpect(double n,double[] x,double[] y){
				//y=1-(1-x)^n
				//0 =< x =< 1
		double ret=0.0;
		double[] R=GetRLog(n,y);
		double[][] bibunR=Bibun(x,R);
		double area=ExpSekibun(bibunR);
		return area;
	}
	
	public static double[] GetR(double n,double[] y){
		double[] ret=new double[y.length];
		for(int i=0;i<ret.length;i++){
			// Direct power form of the same R that GetRLog computes through log and exp.
			ret[i]=1-Math.pow((1-y[i]),n);
		}
		return ret;
	}
	
	public static double[] GetRLog(double n,double[] y){
		double[] ret=new double[y.length];
		for(int i=0;i<ret.length;i++){
			double tmpY=y[i];
			// Clamping at 1 makes log(1-y) negative infinity, so exp gives 0 and R becomes exactly
			// 1 instead of NaN for y above 1.
			if(tmpY>=(double)1){
				tmpY=1;
			}
			// Working in logs turns (1-y)^n into exp(n*log(1-y)), which handles large non-integer
			// n.
			double logY=Math.log(1-tmpY);
			logY*=n;
			ret[i]=1-Math.exp(logY);
		}
		return ret;
	}
	
	/**
	 * Forward differences: row 0 holds interval midpoints, row 1 the slope of R over each
	 * interval, so the result has one fewer column than x.
	 */
	public static double[][] Bibun(double[] x,double[] R){
		double[][] ret=new double[2][x.length-1];
		for(int i=0;i<ret[0].length;i++){
			ret[0][i]=(x[i]+x[i+1])/(double)2;
			ret[1][i]=(R[i+1]-R[i])/(x[i+1]-x[i]);
		}
		return ret;
	}
	
	/**
	 * Integrates row 1 over [0,1]: each midpoint gets half the gap between its neighbours, and the
	 * end midpoints extend to 0 and to 1.
	 */
	public static double 	Sekibun(double[][] d){
		double ret=0;
		for(int i=1;i<d[0].length-1;i++){
			ret+=d[1][i]*(d[0][i+1]-d[0][i-1])/(double)2;
		}
		ret+=d[1][0]*(d[0][1]-0)/(double)2;
		ret+=d[1][d[0].length-1]*(1-d[0][d[0].length-2])/(double)2;
		return ret;
	}
	
	/**
	 * Uses the same widths as Sekibun, each weighted by the centre of its span, so it approximates
	 * the integral of x times the slope.
	 */
	public static double 	ExpSekibun(double[][] d){
		double ret=0;
		for(int i=1;i<d[0].length-1;i++){
			ret+=d[1][i]*(d[0][i+1]-d[0][i-1])/(double)2*((d[0][i+1]+d[0][i-1])/(double)2);
		}
		ret+=d[1][0]*(d[0][1]-0)/(double)2*((d[0][1]+0)/(double)2);
		ret+=d[1][d[0].length-1]*(1-d[0][d[0].length-2])/(double)2*((1+d[0][d[0].length-2])/(double)2);
		return ret;
	}
}
