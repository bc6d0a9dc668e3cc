/*
 * Builds, for one 2x3 genotype count table, the exact distribution of the top-left cell of its
 * collapsed 2x2 allele table. The constructor walks every top-left value the margins allow and
 * stores, for each one, its hypergeometric probability and the value from
 * Fisher.Prob2x3sfor2x2Graph, which also receives the prob matrix. The static methods format these
 * arrays as text or print them.
 */
package ixriVio;

import WelraVia.Fisher;

public class Graph3D2x3 {
	public int[] locn00;
	public int[] locn01;
	public double[][] prob;
	public int[][] t;
	public double[][] or;
	public double[] probPer2x2;
	public double[] probPer2x2from2x3;
	/**
	 * Each row of da holds three counts; logFact reaches 2n because the collapsed table sums to
	 * twice the genotype total.
	 */
	public Graph3D2x3(int[][] da){
		//total
		int sum = da[0][0]+da[0][1]+da[0][2]+da[1][0]+da[1][1]+da[1][2];
		//each 2n sum
		int sum2= 2*sum;
		//log fact array up to 2n
		double[] logFact = Fisher.serialLogfact(sum2);
		
		double ret = 0;
		
		//collapse into 2x2
		int[][] twoBYtwo = {{da[0][0]*2+da[0][1],da[0][1]+2*da[0][2]},
				{da[1][0]*2+da[1][1],da[1][1]+2*da[1][2]}};
		//marginal on each row
		int[] Lmarg = {twoBYtwo[0][0]+twoBYtwo[0][1],
			twoBYtwo[1][0]+twoBYtwo[1][1]}; 
		//marginal on each column of twoBYtwo
		int[] Cmarg = {twoBYtwo[0][0]+twoBYtwo[1][0],
			twoBYtwo[0][1]+twoBYtwo[1][1]};
		
		sum = Lmarg[0]+Lmarg[1];
		
		double exp[][] = {{(double)(Lmarg[0]*Cmarg[0])/sum,
			(double)(Lmarg[0]*Cmarg[1])/sum},
			{(double)(Lmarg[1]*Cmarg[0])/sum,(double)(Lmarg[1]*Cmarg[1])/sum}};
		
		
		// Bounds keep all four cells non-negative under fixed margins; rows {10,10} and columns
		// {14,6} give min 4 and max 10.
		int min = Math.max(0, Cmarg[0]-Lmarg[1]);
		min = Math.max(min, Lmarg[0]-Cmarg[1]); 
		int max = Math.min(Lmarg[0], Cmarg[0]); 
		
		int ceilMinSide = -1;
		int floorMaxSide = 0;
		int extORint=0;
		int checkCounter = 0;
		
		double org = logFact[twoBYtwo[0][0]]+logFact[twoBYtwo[0][1]]+logFact[twoBYtwo[1][0]]+logFact[twoBYtwo[1][1]];
	
		// Sized by row 0's total plus one; it is passed to Fisher.Prob2x3sfor2x2Graph on every
		// pass and read back by the String methods.
		prob= new double[da[0][0]+da[0][1]+da[0][2]+1]
		                 [da[0][0]+da[0][1]+da[0][2]+1];
		
		
		ceilMinSide = min;
		
		// Indexed by the top-left value, which never exceeds Lmarg[0]; entries below min stay 0.
		probPer2x2 = new double[Lmarg[0]+1];
		probPer2x2from2x3= new double[probPer2x2.length];
		for (int i = min; i<=max ;i++){
			// Each pass fixes the top-left cell at i and derives the other three from the margins,
			// e.g. i=4 with the margins above gives {4,6,10,0}.
			checkCounter++;
			//  assume values for the four entries
			int[] tmp= {i,Lmarg[0]-i,Cmarg[0]-i,Lmarg[1]-Cmarg[0]+i};
			
			
			ceilMinSide = i; 
			probPer2x2from2x3[i]=Fisher.Prob2x3sfor2x2Graph(da, tmp, logFact, prob);
			
			// Hypergeometric probability with fixed margins: margin factorials over the total's
			// factorial and the four cell factorials, summed in log space to avoid overflow.
			double tmplog = logFact[Lmarg[0]]+logFact[Lmarg[1]]+logFact[Cmarg[0]]+logFact[Cmarg[1]];
			tmplog -= logFact[Lmarg[0]+Lmarg[1]];
			tmplog -= logFact[tmp[0]]+logFact[tmp[1]]+logFact[tmp[2]]+logFact[tmp[3]];
			probPer2x2[i]=Math.exp(tmplog);
		}
		floorMaxSide = max;

	}
	public static void PrintGraph3D2x3(Graph3D2x3 g,String sep1,String sep2){
		String ret= StringGraph3D2x3(g,sep1,sep2);
		System.out.println(ret);
	}
	
	/**
	 * Each row of prob ends with sep2, then one line per top-left value pairs the Fisher result
	 * with the 2x2 probability.
	 */
	public static String StringGraph3D2x3(Graph3D2x3 g,String sep1,String sep2){
		String ret= "";
		for (int i=0 ; i< g.prob.length ; i++){
			for (int j=0 ; j< g.prob[i].length; j++){
				ret+=g.prob[i][j]+sep1;
			}
			ret+=sep2;
		}
		ret+=sep2;
		for (int i=0 ; i< g.probPer2x2from2x3.length; i++){
			ret+=g.probPer2x2from2x3[i]+sep1+g.probPer2x2[i]+sep2;
		}
		ret+=sep2;
		return ret;
	}
	
	public static void PrintDiagGraph3D2x3(Graph3D2x3 g,String sep1,String sep2){
		String ret= StringDiagGraph3D2x3(g,sep1,sep2);
		System.out.println(ret);
	}

	public static String StringDiagGraph3D2x3(Graph3D2x3 g,String sep1,String sep2){
		String ret= "Probability Density Plot\n";
		String tmpret = "";
		String tmptabs= "";
		//each diagonal i collects the cells with tmp2+2*tmp=i
		int max= g.prob.length;
		boolean evenodd=true;//t->even
		int geta=0;
		int firstnonzero =0;
		
		boolean allzerocheck=false;
		boolean allzero=true;
		
		boolean secondallzerocheck=true;
		boolean secondallzero=true;
		
		// Diagonal i holds the cells with 2*row+column=i; leading all-zero diagonals are not
		// printed, indentation starts with the first non-zero one, and the loop stops after
		// printing the next all-zero diagonal.
		for (int i=0 ; i < max*2 ; i++){
			secondallzero=true;
			tmpret = "";
			tmptabs= "";
			if (evenodd==false){
				geta++;
			}else{
				geta = (i-firstnonzero)/2 ;
			}
			if (allzerocheck==false){
				geta=0;
			}
			for (int j=0 ; j<geta; j++){
				tmptabs+="\t";
			}	
			evenodd=!evenodd;
			for (int j=max ; j>=0;j--){
				
				
				int tmp=0;
				int tmp2=0;
				tmp=j;
				tmp2=i-2*j;
				if (tmp<g.prob.length && tmp>=0){
					if ((tmp2<g.prob[j].length && tmp2>=0)){
						if (allzerocheck==false && g.prob[tmp][tmp2]!=0){
							allzero =false;
							firstnonzero=i;
						}
						if (allzero ==false && g.prob[tmp][tmp2]!=0){
							secondallzero= false;
						}
						tmpret += g.prob[tmp][tmp2]+sep1;
					}
				}
			}
			tmpret +=sep2;
			if (allzero==false){
				allzerocheck=true;
				ret += tmptabs + tmpret;
				if (secondallzero==true){
					break;
				}
			}
		}
		ret+=sep2;
		
		ret +="Pr(table|2x3)\tPr(table|2x2)\n";
		for (int i=0 ; i< g.probPer2x2from2x3.length; i++){
			ret+=g.probPer2x2from2x3[i]+sep1+g.probPer2x2[i]+sep2;
		}
		
		ret+=sep2;
		return ret;
	}
		
	
	
}
