package WelraVia;

import RenraVel.InOut4;

import java.io.BufferedWriter;
import java.io.FileWriter;

/**
 * A discrete distribution over value[]. prob is the pdf, cumulProb runs from the first value to
 * the last and always ends at 1, and exp is the sum of value*prob.
 */
public class ProbabilityDensity {



	public double[] value;
	public double[] prob;//pdf
	public double[] cumulProb;//from min to max;

	public double exp; //expectation value.

	/**
	 * type 0 means prob_ is a pdf, and type 1 means it is cumulative and is differenced first. Any
	 * other type leaves prob null, so the expectation loop throws NullPointerException.
	 */
	public ProbabilityDensity( double[] v, double[] prob_, int type ){

		this.value = MiscUtilY.DeepCopyDouble1( v );

		if( type == 0 ){
			double[] prob2 = MiscUtilY.DeepCopyDouble1( prob_ );
			this.prob = MiscUtilY.DeepCopyDouble1( prob2 );

			// Only cumulProb is normalized; prob keeps the totals it was given.
			this.cumulProb = CumulFromProb( this.prob );
		}else if( type == 1 ){
			//cumulProb_ to prob
			double[] tmpprob = ProbFromCumul( prob_ );

			ProbabilityDensity tmppd = new ProbabilityDensity( v, tmpprob, 0 );

			this.prob = MiscUtilY.DeepCopyDouble1( tmppd.prob );

			this.cumulProb = CumulFromProb( this.prob );
		}

		//expectation via log space
		this.exp = 0;
		double frac = 1;
		double frac2 = 0;
		// Each term is exp(log v + log p). A zero probability gives log = -Infinity and adds 0,
		// while a negative value gives NaN.
		for(int i=0; i<this.value.length; i++){
			double tmp1 = Math.log( this.value[i] );
			double tmp2 = Math.log( this.prob[i] );
			double tmp3 = tmp1 + tmp2;
			this.exp = this.exp + Math.exp( tmp3 );
		}




	}//end construct.



	public static String StringProbabilityDensity( ProbabilityDensity pd, String sep1, String sep2 ){
		String st = "";
		for( int i =0; i<pd.value.length; i++){
			st = st +  pd.value[i]  + sep1
					+ pd.prob[i]  + sep1
					+ pd.cumulProb[i]  + sep2 ;
		}
		st = st + "expect" + sep1 + pd.exp + sep2;
		return st;
	}

	/**
	 * sep2 is not used here; println ends each line.
	 */
	public static void PrintProbabilityDensity( ProbabilityDensity pd, String sep1, String sep2 ){
		String st ="";
		for( int i =0; i<pd.value.length; i++){
			st =   pd.value[i]  + sep1
					+ pd.prob[i]  + sep1
					+ pd.cumulProb[i] ;
			System.out.println( st );
		}
		System.out.println( "expect" + sep1 + pd.exp  );
	}


	public static void PrintBWProbabilityDensity( ProbabilityDensity pd, String sep1, String sep2, BufferedWriter bw ){
		String st ="";
		for( int i =0; i<pd.value.length; i++){
			st =   pd.value[i]  + sep1
					+ pd.prob[i]  + sep1
					+ pd.cumulProb[i] + sep2 ;
			InOut4.out3File( bw, st );
		}
		InOut4.out3File( bw, "expect" + sep1 + pd.exp + sep2  );
	}




	//input.: pdf[i]
	//output: cumulProb[i]
	public static double[] CumulFromProb( double[] prob ){
		// Example: prob {1,1,2} gives the running sum {1,2,4}, which becomes {0.25,0.5,1.0}. An
		// empty array throws at ret[0].
		double[] ret = new double[prob.length];
		ret[0] = prob[0];
		for(int i=1; i<ret.length; i++){
			//cumulative
			ret[i] = ret[i-1] + prob[i];
		}

		//normalize by the total
		for(int i=0; i<ret.length; i++){
			// The last entry is divided last, so every earlier entry uses the original total.
			ret[i] = ret[i] / ret[ret.length -1] ;
		}

		// This keeps the last entry at exactly 1, even when the total is 0 and the division gave
		// NaN.
		ret[ret.length-1] = 1.0;

		return ret;
	}



	//input.: pdf[i]
	//output: cumulProb[i]
	public static double[] CumulFromProb2( double[] prob ){
		double[] ret = new double[prob.length];
		ret[0] = prob[0];
		for(int i=1; i<ret.length; i++){

			//cumulative
			double tmp = Math.exp( ret[i-1] );
			tmp = tmp + Math.exp( prob[i] );
			ret[i] = Math.log( tmp );

			ret[i] = ret[i-1] + prob[i];
		}

		for(int i=0; i<ret.length; i++){
		}

		ret[ret.length-1] = 1.0;

		return ret;
	}


	//input.: cumulProb[i]
	//output: pdf[i]
	public static double[] ProbFromCumul( double[] prob_ ){
		// The inverse of CumulFromProb: {0.25,0.5,1.0} gives {0.25,0.25,0.5}. The first entry is
		// kept as it is.
		double[] ret = new double[ prob_.length ];
		ret[0] = prob_[0];
		for(int i=1; i<prob_.length; i++){
			ret[i] = prob_[i] - prob_[i-1];
		}
		return ret;
	}


	//input.: log cumulProb[i]
	//output: log pdf[i]
	public static double[] ProbFromCumul2( double[] prob ){
		double[] ret = new double[ prob.length ];
		ret[0] = prob[0];
		for(int i=1; i<prob.length; i++){
			// In log space, equal neighbours give log(0) = -Infinity.
			double tmp = Math.exp( prob[i] );
			tmp = tmp - Math.exp( prob[i-1] );
			ret[i] = Math.log( tmp );
		}
		return ret;
	}




	//address[i][j] i:bundleNo, j:position in the bundle
	//pList[t], correspond to ID. t<TotalNoOfSNPs
	//check[bundle]=current position in the bundle
	public static ProbabilityDensity MakePDFromMultiplePDs( MultiplePDs mpd ){
		double[] prob = new double[ mpd.pList.length ];

		int[] check = new int[ mpd.numPDs ];//bundle array
		//check init
		for( int i=0; i<check.length; i++ ){
			check[i] = 0;//used position
		}

		for(int i=0; i<mpd.pList.length; i++){//i-th order

			double tmp = 0;
			for( int j=0; j<check.length; j++ ){//j-th bundle
				for( int k=check[j]; k < mpd.address[j].length; k++ ){//k-th address in bundle

					int tmpint = 0;
					if( i == mpd.address[j][k]){//corresponding p found
						tmpint = k;//in the bundle k is the ID.
						tmp = tmp + Math.log( 1 - mpd.pList[mpd.address[j][tmpint]]);
						check[j] = tmpint;
						break;
					}else if( i >= mpd.address[j][k]){
						if( k == mpd.address[j].length - 1 ){
							tmp = tmp + Math.log( 1 - mpd.pList[mpd.address[j][k]]);
							check[j] = k;
						}
						continue;//go on to next
					}else{
						// When the first address already exceeds i, this bundle adds nothing.
						tmpint = k - 1;
						if( k-1 >= 0 ){
							tmp = tmp + Math.log( 1 - mpd.pList[mpd.address[j][tmpint]]);
						}
						check[j] = tmpint;
						if(check[j] <0){
							check[j] = 0;
						}
						break;
					}

				}//k fin, bundle loop
			}//j fin, all the bundles.

			prob[i] = 1 - Math.exp(tmp);

		}//i end, pList loop

		int type = 1;
		ProbabilityDensity ret = new ProbabilityDensity( mpd.pList, prob, type );

		return ret;
	}





	//combined distribution of several pds, as cumulative probability over the merged list
	//check[pds]=current position in pds[].cumulProb
	public static ProbabilityDensity MakePDFromMultPDs( ProbabilityDensity[] pds ){

		//make linear prob
		System.out.println( "Stat-value list starts\t" );
		double[] plist = NonRedundantCumuProbsFromMultPDs2( pds );//min to max order
		System.out.println( "Stat-value list was made\t" + plist.length );

		//cumulative prob corresponding to the value list
		double[] pdCumul = new double[ plist.length ];

		int[] check = new int[pds.length];//in each pds[].
		for( int i=0; i<check.length; i++ ){
			check[i] = 0;
		}

		for(int i=0; i<plist.length; i++){//i-th order

			if( i % 100 == 0 ){
				System.out.println( "The " + i + "-th value is being processed" );
			}

			double probability = 0;
			for(int j=0; j<pds.length; j++){//j-th pds

				int tmpint = check[j];
				for(int k = check[j]; k<pds[j].cumulProb.length; k++){

					if( pds[j].cumulProb[k] == plist[i]){//corresponding p found
						tmpint = k;
						probability = probability + Math.log( 1 - pds[j].cumulProb[tmpint]);
						// An exact match moves the cursor past that entry; the lower-neighbour
						// branch leaves it on the neighbour.
						check[j] = tmpint + 1;
						break;
					}else if( pds[j].cumulProb[k] > plist[i]){
						tmpint = k - 1;
						if(tmpint >= 0){
							probability = probability + Math.log( 1 - pds[j].cumulProb[tmpint]);
						}else{
							tmpint = 0;
						}
						check[j] = tmpint;
						break;
					}else{
						continue;//go on to next position in j-th pds
					}


				}//k fin, pds loop


			}//j fin, all the pds.

			probability = 1 - Math.exp( probability );
			pdCumul[i] = probability;

		}//i end, plist loop

		pdCumul[ pdCumul.length - 1 ] = 1.0;

		int type = 1;
		// The merged levels become the values, and pdCumul is read as cumulative (type 1).
		ProbabilityDensity retpd = new ProbabilityDensity( plist, pdCumul, type );

		return retpd;
	}

	//pds bundle: min to max order
	//return non identical sorted cumulProb[]
	public static double[] NonRedundantCumuProbsFromMultPDs( ProbabilityDensity[] pds ){
		//LinearCumulProbs(Not sorted)
		double[] plist = LinearCumulProbs( pds );
		//Linear cumulProbs( sorted )
		MiscUtilY.bublSortDouble( plist );
		//NonIdenticalProbs
		plist = IdenticalOmitFromSorted( plist );
		return plist;
	}




	//pds bundle: min to max order
	//cumulProb[bundle][ID]
	//return Non identical merged cumulProb[] (min to max)
	public static double[] NonRedundantCumuProbsFromMultPDs2( ProbabilityDensity[] pds ){


		//calc total numrecords
		int numrec = 0;
		for( int i=0; i<pds.length; i++ ){
			numrec = numrec + pds[i].value.length;
		}

		double[] linearCumulProbs = new double[ numrec ];
		int[][] orders = new int[ numrec ][2];


		//process from min to max cumulProb order
		int[] check = new int[pds.length];//bundle cursor array
		for(int i=0;i<check.length;i++){
			check[i] = 0;//used position
		}

		int counter = 0;
		double value = 2;

		while(counter < numrec){


			int i = counter % 1000;

			int registered = -1;
			boolean flag = false;
			//current min with the first pds in use
			int k = -1;
			for(int i1=0; i1<pds.length; i1++){
				if(check[i1] < pds[i1].value.length ){//pds in use detected
					value = pds[i1].cumulProb[ check[i1] ];//first used
					registered = i1;//registered pds ID
					k = i1;
					break;
				}
			}//pds[] i1 end.

			if(k == -1){//all completed
				break;
			}

			for(int i1=k+1; i1<pds.length; i1++){
				if( check[i1] < pds[i1].value.length ){//pds in use detected
					if( value > pds[i1].cumulProb[ check[i1] ]){//min cumul found
						value = pds[i1].cumulProb[ check[i1] ];
						registered = i1;//registered pds ID
					}
				}
			}//pds[] i1 end.


			//register
			orders[counter][0] = registered;
			orders[counter][1] = check[registered];

			//pds[registered] in use update
			check[ registered ] = check[ registered ] + 1;
			counter = counter + 1;

		}//while end, finish to take all the caseID.


		//make adjusted return array
		int[][] ret = new int[counter][2];
		double[] ret2 = new double[counter];
		for(int i=0; i<ret.length; i++){
			ret[i][0] = orders[i][0];
			ret[i][1] = orders[i][1];
			ret2[i] = pds[ ret[i][0] ].cumulProb[ ret[i][1] ];
		}


		//non redundant plist
		ret2 = IdenticalOmitFromSorted( ret2 );

		return ret2;
	}



	//all cumulProbs of the pds in one array, bundle by bundle
	public static double[] LinearCumulProbs( ProbabilityDensity[] pds ){

		//calc total numrecords
		int numrec = 0;
		for( int i=0; i<pds.length; i++ ){
			numrec = numrec + pds[i].value.length;
		}

		//init
		double[] linearCumulProbs = new double[ numrec ];

		int counter = 0;
		for(int i=0;i<pds.length; i++){//i-th bundle
			for(int j=0;j<pds[i].value.length; j++){//j-th cumulProbs
				linearCumulProbs[ counter ] = pds[i].cumulProb[j];
				counter = counter + 1;
			}//j-th end
		}//i-th end


		return linearCumulProbs;

	}



	/**
	 * Each probs[j] must be ascending in column 1. Returns rows of {level, 1 - product(1 - c)}. A
	 * level equal to the previous one sets identical to false and is not added.
	 */
	public static double[][] PandProbsPD( double[] plist, double[][][] probs ){
		double[][] ret = new double[0][0];

		int[] check = new int[probs.length];//in each pds[].
		for( int i=0; i<check.length; i++ ){
			check[i] = 0;
		}

		boolean identical = true;

		int i = 0;
		while( i < plist.length ){

			double probability = 0;
			identical = true;

			//inner identical omit judge
			if( i > 0){
				if( plist[i-1] == plist[i] ){
					identical = false;
				}
			}

			for(int j=0; j<probs.length; j++){//j-th pds

				int tmpint = check[j];
				int k = check[j];
				while( k < probs[j].length ){
					if( probs[j][k][1]  == plist[i]){//corresponding p found

						tmpint = k;
						if(tmpint >= 0){
							probability = probability + Math.log( 1 - probs[j][tmpint][1]);
						}
						check[j] = k;
						break;
					}else if( probs[j][k][1] > plist[i]){
						tmpint = k - 1;
						if(tmpint >= 0){
							probability = probability + Math.log( 1 - probs[j][tmpint][1]);
						}
						check[j] = k;
						break;
					}else{
						if( k == probs[j].length - 1 ){
							probability = probability + Math.log( 1 - probs[j][k][1]);
							check[j] = k;
						}
						k = k + 1;
						continue;//go on to next position in j-th pds
					}
				}//k fin, pds loop
			}//j fin, all the pds.

			if( identical ){
				probability = 1 - Math.exp( probability );
				double[] tobeadded = new double[2];
				tobeadded[0] = plist[i];
				tobeadded[1] = probability;
				ret = MiscUtilY.AddElemDouble2( ret, tobeadded );
			}

			//notified as done.
			i = i + 1;

		}//i end, plist loop

		return ret;
	}

	//returned non identical values.
	//input: sorted array
	public static double[] IdenticalOmitFromSorted( double[] s ){
		double[] ret = new double[1];
		ret[0] = s[0];

		for(int i=1; i<s.length; i++){
			if( s[i] != s[i-1] ){
				ret = MiscUtilY.AddElemDouble1( ret, s[i] );
			}
		}

		return ret;

	}


	//returned first indices of the non identical values.
	public static int[] IdenticalOmitInt( int[] s ){
		int[] tmps = MiscUtilY.DeepCopyInt1( s );
		MiscUtilY.bublSort( tmps );
		int[] ret = IdenticalOmitIntFromSorted( tmps );

		int[] ret2 = new int[ret.length];
		for( int i =0; i<ret2.length; i++ ){
			for( int j=0; j<s.length; j++ ){
				if(ret[i] == s[j]){
					ret2[i] = j;
					break;
				}
			}
		}

		return ret2;

	}

	//returned non identical values.
	public static int[] IdenticalOmitIntFromSorted( int[] s ){
		int[] ret = new int[1];
		ret[0] = s[0];

		for(int i=1; i<s.length; i++){
			if( s[i] != s[i-1] ){
				ret = MiscUtilY.AddElemInt1( ret, s[i] );
			}
		}

		return ret;

	}


	/**
	 * The FWER-adjusted cumulative probabilities are read back as a cumulative distribution (type
	 * 1).
	 */
	public static ProbabilityDensity FWER_PD( ProbabilityDensity pd, double N ){
		//prob array as cumulprobarray
		double[] FWER = FWERlist(pd.cumulProb, N);
		int type = 1;
		ProbabilityDensity retpd = new ProbabilityDensity( pd.value, FWER, type );
		return retpd;
	}


	public static double[][] FWERs( ProbabilityDensity pd, double N ){
		double[][] ret = new double[pd.value.length][2];
		for(int i=0; i<ret.length; i++){
			ret[i][0] = pd.value[i];
			ret[i][1] = FWER( pd.cumulProb[i], N );
		}
		return ret;
	}

	public static double[] FWERlist( double[] p, double N ){
		double[] ret = new double[ p.length ];
		for(int i=0;i<ret.length;i++){
			ret[i] = FWER( p[i], N );
		}
		return ret;
	}



	//FWER = 1-exp( N x log( 1-p ) )
	public static double FWER( double p, double N ){
		double ret = p;
		if( ret < 1 ){
			ret = Math.log( 1 - ret );
			ret = ret * N;
			ret = Math.exp( ret );
			ret = 1 - ret;
		}else{
			ret = 1;
		}
		return ret;
	}



	public static void main(String[] args){

		//outfile
		BufferedWriter[] bw = new BufferedWriter[1];
		String file = "out2.txt";
		bw[0] = null;

		int minN = 1;
		int maxN = 1;
		int N = ( maxN - minN ) + 1;//how many N
		double startK = 2.0;//the smallest k
		int numK = 1;
		double kizamiK = 0.05;//kizami
		double[] K = new double [numK];
		K[0] = startK;


		try{
			//open bw
			bw[0] = new BufferedWriter( new FileWriter( file ));

			// With numK = 1 this loop does not run.
			for(int i=1; i<K.length; i++){ K[i] = K[i-1] + kizamiK; }//k array

			//First line
			String out = "\tk=\t";
			for( int i=0; i<numK; i++){ out = out + K[i] + "\t"; }
			System.out.println( out );
			out = out + "\n";
			InOut4.out3File( bw[0], out );

			//data out
			for(int i=minN; i<maxN+1; i++){//Ns
				out = "N=\t" + i + "\t";

				for( int j = 0; j<numK; j++){//k
					double tmpi = i;
					double tmp = expMinV1( K[j], tmpi );
					out = out + tmp + "\t";
				}

				System.out.println( "N=" + i +"\t" + out );
				out = out + "\n";//last return
				InOut4.out3File( bw[0], out );

			}

			//close bw
			bw[0].close();






		}catch(Exception e){
			System.out.println(e);
		}
	}






















	public double expPD( ProbabilityDensity pd ){
		double ret = 0;
		for(int i=0; i<pd.value.length; i++){
			ret = ret + pd.value[i] * pd.prob[i];
		}
		return ret;
	}






	//1st version CumulProb 1toN
	public static double expMinV1( double k, double N ){
		double ret = 0;
		for(int i=1; i<=N; i++){
			double tmp = ( Math.log( k * i ) ) - Math.log( k * i + 1   );
			ret = ret + tmp ;
		}

		//product via exp of summed logs
		ret = Math.pow( Math.E, ret );

		return ret;
	}

	//2nd version.
	public static double expMinV2( double k, double N ){
		double ret = 0;
		for(int i=1; i<=N; i++){
			// The same product with 1/k: k=2, N=1 gives 0.5/1.5 = 1/3.
			double tmp = ( Math.log( 1/k * i ) ) - Math.log( 1/k * i + 1   );
			ret = ret + tmp ;
		}

		//product via exp of summed logs
		ret = Math.pow( Math.E, ret );

		return ret;
	}


	//1st version CumulProb 1toN
	public static double LinearMinV1( double k, double N ){
		double ret = 0;
		// k=2, N=1 gives 1/3, the same as expMinV2.
		ret = 1/ ( ( k * N ) + 1 );
		return ret;
	}



	public static double LogAndE( double a ){
		double b = Math.log( a );
		b = Math.exp( b );
		return b;
	}

	public static double LogAnd10( double a ){
		double b = Math.log10( a );
		b = Math.pow( 10, b );
		return b;
	}

	/**
	 * ln a is truncated toward zero and exp(c - 0.5) is returned. a=100 gives ln 4.61, so c=4 and
	 * the result is exp(3.5) = 33.1.
	 */
	public static double LogAverage( double a ){
		double b = Math.log( a );
		int c = (int)b;
		double d = ((double)c - 0.5);
		b = Math.exp( d );
		return b;
	}

	//x times log accuracy
	public static double LogAverageX( double a, double x ){
		double ret = 0;
		if( a > 0 ){
			double b = Math.log( a );
			b = b * x;
			int c = (int)b;
			double c2 = (double)c/x;
			double d = (c2 - 0.5/x);
			b = Math.exp( d );
			ret =  b;
		}
		return ret;
	}


}//class end
