package BranoNor;

import WelraVia.ProbabilityDensity;

public class HasamiuchiN {
public static void main(String[] args){ 

	double[] vars = new double[2];
	vars[0] = 0.8; vars[1] = 100;
	double goal = 0.0133;
	double answer = HasamiuchiN.HasamiATE(vars,goal);
	System.out.println(answer);

	double[] vars2 = new double[2];
	vars2[0] = 1; vars2[1] = 100;
	double answer2 = HasamiuchiN.HasamiATE(vars2,goal);
	System.out.println(answer2);
	}

//bisection search for T whose expectation matches goal
public static double HasamiATE(double[] vars, double goal) {
	//type1
	//vars[0] exp param (power P/interval)
	//vars[1] N of steps
	double minT = 1;
	// The search runs over T from 1 to 10 times vars[1], split first at vars[1]. It assumes
	// Function1 falls as T grows, so a goal above the value at T = 1 returns 1 and one below the
	// value at 10N returns 10N.
	double medT = vars[1];
	double maxT = medT * 10.0;
	double Te = vars[1];
	double[] ts = {minT,medT,maxT};
	double THRES = 1e-5;
	double judge = Te;
	boolean loop = true;
	double[] exps = new double[3];
	for(int i = 0; i < exps.length; i++){
		double[] tmpvars0 = new double[2];
		tmpvars0[0] = vars[0]; 
		tmpvars0[1] = ts[i];
		exps[i] = Function1(tmpvars0);
	}

	//if exclude
	if(goal > exps[0]){//too large				→ return small T 
		loop = false;
		judge = 1;
	}else if(goal < exps[2]){//too small		→ return large T	
		loop = false;
		judge = maxT;
	}
	
	//in the search range
	while(loop){
		// Values are recomputed each pass because ts changes; exps above serves only the range
		// check.
		double[] tmpexps = new double[exps.length];
		for(int i = 0; i < exps.length; i++){
			double[] tmpvars = new double[2];
			tmpvars[0] = vars[0]; 
			tmpvars[1] = ts[i];
			tmpexps[i] = Function1(tmpvars);
		}
		
		// Judge returns -9.0 until the bracket is narrower than 1e-5; from a width of 900 that
		// takes about 27 halvings.
		judge = Judge(tmpexps,ts,goal,THRES);
		//judge N
		if(judge != -9.0){ //break;
			loop = false;
		}else{
			ts = NewTs(tmpexps,ts,goal);
		}
	}
	return judge;
}	

public static double HasamiPowXk(double[] vars, double goal) {
	//type2
	//vars[0] exp param (power P)
	//vars[1] coeff param t0 (xk = t0 / (t0 + x)) [eq(7) with X^{-2}]
	double minT = 1;
	// Same bracket search as HasamiATE with expMinV2 in place of Function1; it needs that value to
	// fall as T grows.
	double medT = vars[1];
	double maxT = medT * 10.0;
	double Te = vars[1];
	double[] ts = {minT,medT,maxT};
	double THRES = 1e-5;
	double judge = Te;
	boolean loop = true;
	double[] exps = new double[3];
	for(int i = 0; i < exps.length; i++){
		double[] tmpvars0 = new double[2];
		tmpvars0[0] = vars[0]; 
		tmpvars0[1] = ts[i];
		exps[i] = ProbabilityDensity.expMinV2(tmpvars0[0],tmpvars0[1]);
	}

	//if exclude
	if(goal > exps[0]){//too large				→ return small T 
		loop = false;
		judge = 1;
	}else if(goal < exps[2]){//too small		→ return large T	
		loop = false;
		judge = maxT;
	}
	
	//in the search range
	while(loop){
		double[] tmpexps = new double[exps.length];
		for(int i = 0; i < exps.length; i++){
			double[] tmpvars = new double[2];
			tmpvars[0] = vars[0]; 
			tmpvars[1] = ts[i];
			tmpexps[i] = ProbabilityDensity.expMinV2(tmpvars[0],tmpvars[1]);
		}
		
		judge = Judge(tmpexps,ts,goal,THRES);
		//judge N
		if(judge != -9.0){ //break;
			loop = false;
		}else{
			ts = NewTs(tmpexps,ts,goal);
		}
	}
	return judge;
}	

public static double HasamiLinearX(double[] vars, double goal) {
	//type3 evaluation with power ~ Pexp CDF-X
	//vars[0] exp param (power P)
	//vars[1] linear step size
	double minT = 1;
	// Same bracket search with LinearMinV1, under the same falling-with-T rule.
	double medT = vars[1];
	double maxT = medT * 10.0;
	double Te = vars[1];
	double[] ts = {minT,medT,maxT};
	double THRES = 1e-5;
	double judge = Te;
	boolean loop = true;
	double[] exps = new double[3];
	for(int i = 0; i < exps.length; i++){
		double[] tmpvars0 = new double[2];
		tmpvars0[0] = vars[0]; 
		tmpvars0[1] = ts[i];
		exps[i] = ProbabilityDensity.LinearMinV1(tmpvars0[0],tmpvars0[1]);
	}

	//if exclude
	if(goal > exps[0]){//too large				→ return small T 
		loop = false;
		judge = 1;
	}else if(goal < exps[2]){//too small		→ return large T	
		loop = false;
		judge = maxT;
	}
	
	//in the search range
	while(loop){
		double[] tmpexps = new double[exps.length];
		for(int i = 0; i < exps.length; i++){
			double[] tmpvars = new double[2];
			tmpvars[0] = vars[0]; 
			tmpvars[1] = ts[i];
			tmpexps[i] = ProbabilityDensity.LinearMinV1(tmpvars[0],tmpvars[1]);
		}
		
		judge = Judge(tmpexps,ts,goal,THRES);
		//judge N
		if(judge != -9.0){ //break;
			loop = false;
		}else{
			ts = NewTs(tmpexps,ts,goal);
		}
	}
	return judge;
}	



	public static double[] NewTs(double[] exps, double[] ts, double goal){
		double[] ret = new double[ts.length];
		//0 - excl  1-exps Hasamiuchi  2- incl Hasamiuchi
		int type = 0;
		// A goal between the low-T and middle values keeps the lower half; one between the middle
		// and high values keeps the upper half.
		if(goal <= exps[0] && goal >= exps[1]){//too large type 1
			type = 1;
		}else if(goal < exps[1] && goal >= exps[2]){//too small 
			type = 2;
		}
		//define new divisions
		if(type == 1){
			ret[0] = ts[0];
			ret[1] = (ts[0] + ts[1])/2.0;
			ret[2] = ts[1];
		}else if(type == 2){
			ret[0] = ts[1];
			ret[1] = (ts[1] + ts[2])/2.0;
			ret[2] = ts[2];
		}
		return ret;
	}
	
	public static double Judge(double[] exps, double[] ts, double goal, double thres){
		// -9.0 is the not-converged sentinel the callers test for.
		double ret = -9.0;
		//converged
		if(Math.abs(ts[0] - ts[2]) < thres){
			ret = ts[1];
		}
		return ret;
	}
   
	public static double Function1(double[] vars){
		double ret = 0.0;
		if(vars[0] <= 1.0){
			// With vars[0] = 1 this is 1/(T+1): T = 100 gives about 0.0099, and goal 0.0133 is met
			// near T = 74. Above 1 only the leading factor is kept. vars[0] of 0 gives Infinity
			// times 0, which is NaN.
			ret = 1.0/(vars[0]*(vars[1]+1.0)) * (1 - Math.pow((1.0 - vars[0]),(vars[1]+1)));
		}else{
			ret = 1.0/(vars[0]*(vars[1]+1.0));
		}
		return ret;
	}
}
