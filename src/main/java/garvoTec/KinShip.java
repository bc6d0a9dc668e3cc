package garvoTec;

import WelraVia.Chi2Distribution;
import WelraVia.MiscUtilY;

/**
 * Likelihood of a genotype pair at each degree, from powers of a 3x3 transition matrix.
 */
public class KinShip {
    double af; // allele frequency, minor allele
    double [] genfreq; // genotype frequency, in order of 0, 1, 2
    int deg; //degree
    int cutdeg; // about how many degree are enough to regard the limit
    double[][][] likelihood; //index of first is deg, followed by GenB and GenA
    double thres; // threshold for judging convergence

    public static void main (String[] args){
	int numSNP = 100;
	double[] aflist = new double[numSNP];
	double[][] genfreqlist = new double[numSNP][3];
	
	int[][] genotype = new int[numSNP][2];
	KinShip[] kslist = new KinShip[numSNP];
	int deg = 10;
	double thres = 0.00000001;
	double randcut = 0.0;

	double[] lnlikePerKinDeg = new double[deg];
	for (int i = 0; i <numSNP; i++){
	    System.out.println("SNPID=" + i);
	    aflist[i] = Math.random();
	    // Genotype 0 is homozygous for the allele of frequency af, genotype 2 for the other.
	    genfreqlist[i][0] = aflist[i]*aflist[i];
	    genfreqlist[i][1] = 2*aflist[i]*(1-aflist[i]);
	    genfreqlist[i][2] = (1-aflist[i])*(1-aflist[i]);

	    kslist[i] = new KinShip(aflist[i], genfreqlist[i], deg, thres);

	    //begin data generation
	    double[] accumgenfreq = MiscUtilY.accumstandard(genfreqlist[i]);
	    double r1 = Math.random();
	    // Takes the first cumulative entry reaching r1; if none does, the genotype stays 0.
	    for (int j = 0; j < accumgenfreq.length; j++){
	    	if (r1 <= accumgenfreq[j]){
	    	    genotype[i][0] = j;
	    	    break;
	    	}
	    }
		    
	    double r2 = Math.random();

	    double r3 = Math.random();
	    // With randcut at 0.0 this branch is always taken, since Math.random never returns below
	    // 0.
	    if (r2 >= randcut){
	    	// B is drawn from row genotype[i][0] of the constructor's matrix first, e.g. A=1 gives
	    	// 0, 1, 2 with af/2, 0.5, (1-af)/2.
	    	if (genotype[i][0] ==0){// relationship dependent
	    	    if (r3 < aflist[i]){
	    		genotype[i][1] = 0;
	    	    } else {
	    		genotype[i][1] = 1;
	    	    }
	    	} else if (genotype[i][0] ==1){
	    	    if (r3 < aflist[i]/2){
	    		genotype[i][1] = 0;
	    	    } else if (r3 < aflist[i]/2+0.5){
	    		genotype[i][1] = 1;
	    	    } else {
	    		genotype[i][1] = 2;
	    	    }
	    	} else {
	    	    if (r3 < aflist[i]){
	    		genotype[i][1] = 1;
	    	    } else {
	    		genotype[i][1] = 2;
	    	    }
	    	}
	    	
	    } else {
	    	for (int j = 0; j < accumgenfreq.length; j++){
	    	    if (r3 <= accumgenfreq[j]){
	    		genotype[i][1] = j;
	    		break;
	    	    }
	    	}
	    } //end of data generation
	
	    //tmplike = P[G[A]][G[B]]
	    double[] tmplike = kslist[i].LikeFromKS(genotype[i][0], genotype[i][1]);
	    // tmplike has one entry per degree and must be at least deg long. A zero likelihood, such
	    // as degree 0 with differing genotypes, makes that sum -Infinity.
	    for (int j = 0; j < lnlikePerKinDeg.length; j++){
	        lnlikePerKinDeg[j] += Math.log(tmplike[j]);
	    }
	}

	double max = lnlikePerKinDeg[0];
	System.out.println("$$$");
	for (int i = 0; i < lnlikePerKinDeg.length; i++){
	    if (lnlikePerKinDeg[i] > max){
                max = lnlikePerKinDeg[i];
            }
	    System.out.println(lnlikePerKinDeg[i]);
	}

	double difLn2;
	// Twice the log-likelihood gap between the best degree and the deepest one, passed on as a
	// 1-df statistic.
	difLn2 = 2* (max -lnlikePerKinDeg[lnlikePerKinDeg.length-1]);
	double p = Chi2Distribution.upper(1, difLn2);
	System.out.println("Likelihood ratio test\nchi=\t" + difLn2+"\tp\t" + p);
	

	//begin accuracy check
	double af = 0.3;
	double[] genfreq = new double[3];
	genfreq[0] = af*af;
	genfreq[1] = 2*af*(1-af);
	genfreq[2] = (1-af)*(1-af);

	double[] first = {af, 1-af, 0, af/2,0.5, (1-af)/2, 0, af, 1-af};
	double[] initial = {1,0,0, 0,1,0, 0,0,1};
    }
    
    /**
     * g1 picks the row and g2 the column, both 0 to 2. Degrees from cutdeg on (only after
     * convergence) reuse level cutdeg-1, the last filled level. Needs cutdeg of at least 1, so
     * degree of at least 2.
     */
    public double[] LikeFromKS(int g1, int g2){
	double[] ret = new double[likelihood.length];
	for (int i = 0; i < ret.length; i++){
	    if (i >= cutdeg){
	    	System.out.println("more than cutdeg");
		ret[i] = likelihood[cutdeg-1][g1][g2];
	    } else {
		ret[i] = likelihood[i][g1][g2];
	    }
	    System.out.println(ret[i]);
	}
	return ret;
    }
    
    public KinShip(double af_, double[] genfreq_, int degree, double thres){
	
	//	Constructor;
	// set allele frequency - genotype frequency
	//input
	// af_ : allele frequency
	// genfreq_ : genotype frequency
	// degree : number of degrees to compute
	// thres : threshold for judging convergence

	af = af_;
	genfreq = MiscUtilY.DeepCopyDouble1(genfreq_);
	deg = degree;
	
	// Level i ends as first to the power i, level 1 being first itself. Rows sum to 1 and, for
	// 0<af<1, tend to (af², 2af(1-af), (1-af)²); e.g. af=0.3 gives level 2 [0][0] = 0.3*0.3 +
	// 0.7*0.15 = 0.195.
	double[][] first = {{af, 1-af, 0},
			    {af/2,0.5, (1-af)/2},
			    {0, af, 1-af}};
	double[][] initial = {{1,0,0},
				 {0,1,0},
			    	 {0,0,1}};
	
	double[] prelikelihood = new double[9];
	double[] postlikelihood = new double[9];
	
	//initialize likelihood[deg][3][3]
	likelihood = new double[deg][3][3];
	likelihood[0] = MiscUtilY.DeepCopyDouble2(initial);
	// calculate the deep likelihood (likelihood[deg][3][3]
	for (int i = 1; i < deg; i++){
	    // Row a of level i is row a of first times level i-1.
	    likelihood[i][0][0] = likelihood[i-1][0][0]*first[0][0]+likelihood[i-1][1][0]*first[0][1]+likelihood[i-1][2][0]*first[0][2];
	    likelihood[i][0][1] = likelihood[i-1][0][1]*first[0][0]+likelihood[i-1][1][1]*first[0][1]+likelihood[i-1][2][1]*first[0][2];
	    likelihood[i][0][2] = likelihood[i-1][0][2]*first[0][0]+likelihood[i-1][1][2]*first[0][1]+likelihood[i-1][2][2]*first[0][2];
	    likelihood[i][1][0] = likelihood[i-1][0][0]*first[1][0]+likelihood[i-1][1][0]*first[1][1]+likelihood[i-1][2][0]*first[1][2];
	    likelihood[i][1][1] = likelihood[i-1][0][1]*first[1][0]+likelihood[i-1][1][1]*first[1][1]+likelihood[i-1][2][1]*first[1][2];
	    likelihood[i][1][2] = likelihood[i-1][0][2]*first[1][0]+likelihood[i-1][1][2]*first[1][1]+likelihood[i-1][2][2]*first[1][2];
	    likelihood[i][2][0] = likelihood[i-1][0][0]*first[2][0]+likelihood[i-1][1][0]*first[2][1]+likelihood[i-1][2][0]*first[2][2];
	    likelihood[i][2][1] = likelihood[i-1][0][1]*first[2][0]+likelihood[i-1][1][1]*first[2][1]+likelihood[i-1][2][1]*first[2][2];
	    likelihood[i][2][2] = likelihood[i-1][0][2]*first[2][0]+likelihood[i-1][1][2]*first[2][1]+likelihood[i-1][2][2]*first[2][2];
	    int counter = 0;
	    for (int j = 0; j < likelihood[i].length; j++){
		for (int k = 0; k < likelihood[i][j].length; k++){
		    // This compares against the parameter; the field thres is never assigned and stays
		    // 0.0.
		    if (Math.abs(likelihood[i][j][k]-likelihood[i-1][j][k]) < thres){
			counter++;
		    }
		}
	    }
	    // cutdeg ends as the number of filled levels, or deg without convergence; levels beyond it
	    // stay zero.
	    cutdeg = i+1;
	    // converged only when every entry has stopped changing
	    if (counter == likelihood[i].length * likelihood[i][0].length){
		break;
	    }
	}
		
	//System out
	String st2 ="";
	String st = "\n+deg\t"+deg+"\tcutdeg\t"+cutdeg+"\t";
	System.out.println(st);
	for (int i= 0; i < cutdeg; i++){
	    st = i+"\t";
	    for (int j = 0; j < likelihood[i].length; j++){
		for (int k = 0; k < likelihood[i][j].length; k++){
		    st = st + likelihood[i][j][k]+"\t";
		}
	    }
	    System.out.println(st);
	}

    }

    public KinShip(double af_, double[] genfreq_, int degree){

	//	Constructor;
	// set allele frequency - genotype frequency
	//input
	// af_ : allele frequency
	// genfreq_ : genotype frequency
	// degree : number of degrees to compute

	af = af_;
	genfreq = MiscUtilY.DeepCopyDouble1(genfreq_);
	deg = degree;

	double[][] first = {{af, 1-af, 0},
			    {af/2,0.5, (1-af)/2},
			    {0, af, 1-af}};
	double[][] initial = {{1,0,0},
				 {0,1,0},
			    	 {0,0,1}};

	double[] prelikelihood = new double[9];
	double[] postlikelihood = new double[9];
	
	//initialize likelihood[deg][3][3]
	likelihood = new double[deg][3][3];
	likelihood[0] = MiscUtilY.DeepCopyDouble2(initial);
	// calculate the deep likelihood (likelihood[deg][3][3]
	for (int i = 1; i < deg; i++){
	    likelihood[i][0][0] = likelihood[i-1][0][0]*first[0][0]+likelihood[i-1][1][0]*first[0][1]+likelihood[i-1][2][0]*first[0][2];
	    likelihood[i][0][1] = likelihood[i-1][0][1]*first[0][0]+likelihood[i-1][1][1]*first[0][1]+likelihood[i-1][2][1]*first[0][2];
	    likelihood[i][0][2] = likelihood[i-1][0][2]*first[0][0]+likelihood[i-1][1][2]*first[0][1]+likelihood[i-1][2][2]*first[0][2];
	    likelihood[i][1][0] = likelihood[i-1][0][0]*first[1][0]+likelihood[i-1][1][0]*first[1][1]+likelihood[i-1][2][0]*first[1][2];
	    likelihood[i][1][1] = likelihood[i-1][0][1]*first[1][0]+likelihood[i-1][1][1]*first[1][1]+likelihood[i-1][2][1]*first[1][2];
	    likelihood[i][1][2] = likelihood[i-1][0][2]*first[1][0]+likelihood[i-1][1][2]*first[1][1]+likelihood[i-1][2][2]*first[1][2];
	    likelihood[i][2][0] = likelihood[i-1][0][0]*first[2][0]+likelihood[i-1][1][0]*first[2][1]+likelihood[i-1][2][0]*first[2][2];
	    likelihood[i][2][1] = likelihood[i-1][0][1]*first[2][0]+likelihood[i-1][1][1]*first[2][1]+likelihood[i-1][2][1]*first[2][2];
	    likelihood[i][2][2] = likelihood[i-1][0][2]*first[2][0]+likelihood[i-1][1][2]*first[2][1]+likelihood[i-1][2][2]*first[2][2];
	    int counter = 0;
	    for (int j = 0; j < likelihood[i].length; j++){
		for (int k = 0; k < likelihood[i][j].length; k++){
		    // With no thres parameter this reads the field, still 0.0, so nothing counts and all
		    // deg levels are filled.
		    if (Math.abs(likelihood[i][j][k]-likelihood[i-1][j][k]) < thres){
			counter++;
		    }
		}
	    }
	    cutdeg = i+1;
	    // converged only when every entry has stopped changing
	    if (counter == likelihood[i].length * likelihood[i][0].length){
		break;
	    }
	}
	
	//System out
	String st2 ="";
	String st = "";
	for (int i= 0; i < likelihood.length; i++){
	    st = "";
	    for (int j = 0; j < likelihood[i].length; j++){
		for (int k = 0; k < likelihood[i][j].length; k++){
		    st = st + likelihood[i][j][k]+"\t";
		}
	    }
	    System.out.println(st);
	}

    }
    
}
