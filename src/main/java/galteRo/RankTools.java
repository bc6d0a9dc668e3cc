package galteRo;

public class RankTools {
	
	public static void main(String args[]){
		//example
		
		double[][] tmp = {{0, 0, 0, 0, 0, 0, 0, 0, 0, 0}};

		// Jonckheere overwrites tmp with ranks, so KruskalWallis ranks those ranks; midranks
		// ranked again come out unchanged.
		System.out.println(RankTools.Jonckheere(tmp));
		System.out.println(RankTools.KruskalWallis(tmp));
		
	}	
	
	//Ranks Comparison Test under ordered alternative
	//Vertical set of vector is input, assumed to be testing by trend
	public static double Jonckheere(double[][] array){
		
		//Jonckheere test statistics
		double J = RankTools.MannWhitney(array);

		
		int[] TieNum;
		double[][] rankSum;

		// Overwrites array with its ranks in place. RankSumNumDim2 must run after this so it sums
		// ranks, not raw values.
		TieNum = RankTools.RankWithTieDim2(array);
		rankSum = RankTools.RankSumNumDim2(array);

		
		double N = 0;
		double Nume = 0;
		double Denom1 = 0;
		double Denom2 = 0;
		double Denom3 = 0;
		double Denom4 = 0;
		double Denom5 = 0;
		double Denom6 = 0;
		
		double tmpN;
		double tmpT;
		
		//J
		for(int i = 0 ; i < array.length ; i++){
			// Column 1 of rankSum is the group size n_i.
			tmpN = rankSum[i][1];
			N = N + tmpN;
			Nume = Nume + Math.pow(tmpN, 2d);
			
			Denom1 = Denom1 + (tmpN*(tmpN - 1)*(2*tmpN + 5));
			Denom3 = Denom3 + (tmpN*(tmpN - 1)*(tmpN - 2));
			Denom5 = Denom5 + (tmpN*(tmpN - 1));
		}
		for(int i = 0 ; i < TieNum.length ; i++){
			tmpT = TieNum[i];
			Denom2 = Denom2 + (tmpT*(tmpT - 1)*(2*tmpT + 5));
			Denom4 = Denom4 + (tmpT*(tmpT - 1)*(tmpT - 2));
			Denom6 = Denom6 + (tmpT*(tmpT - 1));
		}
		
		// Null mean (N^2 - sum n_i^2)/4; two groups of 3 give (36 - 18)/4 = 4.5.
		double E = (Math.pow(N, 2) - Nume)/4;
		// Null variance with tie terms: Denom1, 3, 5 use group sizes and Denom2, 4, 6 use tie-run
		// lengths. N must exceed 2 or the later terms divide by zero.
		double V = ( (N*(N-1)*(2*N + 5)) - Denom1 - Denom2)/72. + 
					(Denom3*Denom4)/(36.*N*(N-1)*(N-2)) +
					(Denom5*Denom6)/(8.*N*(N-1));
		
		J = (J - E)*Math.pow(V, -0.5d);
		
		return J;
	}
	
	
	//Ranks Comparison Test under non ordered alternative
	//Vertical set of vector is input
	public static double KruskalWallis(double[][] array){	
		
		//Kruskal-Wallis test statistics
		double H = 0;
		
		double N = 0;
		double Denom = 0;
	
		int[] TieNum;
		double[][] rankSum;

		TieNum = RankTools.RankWithTieDim2(array);
		rankSum = RankTools.RankSumNumDim2(array);

		for(int i = 0 ; i < array.length ; i++){
			// rankSum[i][0] must be a rank sum, so ranking has to come first.
			H = H + (Math.pow(rankSum[i][0], 2) / rankSum[i][1]);			
			N = N + rankSum[i][1];
		}
		H = ((12./(N*(N+1)))* H ) - (3 * (N+1));
		
		
		//Correction of Tie
		for(int i = 0 ; i < TieNum.length; i++){
			// A run of t tied values adds t^3 - t; a run of 3 adds 24. If all N values are tied,
			// the divisor below is zero.
			Denom += (double)((TieNum[i]-1)*TieNum[i]*(TieNum[i]+1));
		}
		H = H / (1 - (Denom/((N-1.)*N*(N+1.))));
		
		return H;
	}
	
	
	
	//Two Independent Non-parametric test
	//Vertical set of vector is input
	public static double MannWhitney(double[][] array){
		double U = 0;
		double Uinv = 0;
		// U counts pairs where a value of an earlier group is below a value of a later group, each
		// tie counting 0.5, summed over every pair of groups i < j.
		for(int i = 0 ; i < array.length-1 ; i++){
			for(int j = i+1 ; j < array.length ; j++){
				
				//check values
				for(int k = 0 ; k < array[i].length ; k++){
					for(int l = 0 ; l < array[j].length ; l++){
						if(array[i][k] < array[j][l]){
							U = U + 1;
						}else if(array[i][k] == array[j][l]){
							U = U + 0.5;
							Uinv = Uinv + 0.5;
						}else{
							Uinv = Uinv + 1;
						}
					}
				}
				
			}
		}
				
		return U;
	}
	
	
	
	///RankWithTie Dim2 input
		public static int[] RankWithTieDim2(double[][] array){
			
			//debug
			for(int i = 0 ; i < array.length ; i++){
				for(int j = 0 ; j < array[i].length ; j++){
				}
			}
			
			//converting dim2 input to dim1
			double[][] arrayDim1 = RankTools.ArrayDim2to1(array);

			//debug
			for(int i = 0 ; i < arrayDim1.length ; i++){
				for(int j = 0 ; j < arrayDim1[i].length ; j++){
				}
			}
			
			//sort
			Quicksort.sortDouble2_x(arrayDim1, 0);
			
			//convert values to double[]
			double[] tmp = new double[arrayDim1.length];
			for(int i = 0 ; i < arrayDim1.length ; i++){
				tmp[i] = arrayDim1[i][0];
			}
			
			//RankWithTie method call
			int[] TieNum = RankTools.RankWithTie(tmp);
			
			//write ranks back to the original positions
			for(int i = 0 ; i < arrayDim1.length ; i++){
				// Columns 1 and 2 carry the original group and position through the sort, so each
				// rank lands where its value was.
				array[(int)arrayDim1[i][1]][(int)arrayDim1[i][2]] = tmp[i];
			}
			
			
			
			return TieNum;
		}
	
	
	
	///RankSumNum Dim2 input
	public static double[][] RankSumNumDim2(double[][] array){
		
		// Per group: [0] sum of entries, [1] count.
		double[][] ret = new double[array.length][2];
		
		for(int i = 0 ; i < array.length ; i++){
			double sum = 0;
			for(int j = 0 ; j < array[i].length ; j++){
				sum += array[i][j];
			}
			ret[i][0] = sum;
			ret[i][1] = array[i].length;
		}
		
		return ret;
	}
	
	
	///convert dimension from 2 to 1
	public static double[][] ArrayDim2to1(double[][] array){
		int len = 0;
		int counter = 0;

		//size of dim1 array
		for(int i = 0 ; i < array.length ; i++){
			len += array[i].length;
		}

		//dim2 to dim1
		double[][] ret = new double[len][3];
		//[][0]->value
		//[][1]->index dim2 1st array
		//[][2]->index dim2 2nd array
		for(int i = 0 ; i < array.length ; i++){
			for(int j = 0 ; j < array[i].length ; j++){
				ret[counter][0] = array[i][j]; //value data
				ret[counter][1] = i; //index of dim2 1st array
				ret[counter][2] = j; //index of dim2 2nd array
				counter++;
			}
		}
		return ret;
	}
	
	
	
	
	///RankWithTie Dim1 input
	public static int[] RankWithTie(double[] array){
		//convert to ranks with tie
		//result are in the original array
		//return number Of tie
		
		//array should be sorted in the calling method
		
		double[] RankTie = new double[array.length];
		// Holds tie-run lengths; runs have at least 2 values, so there are at most length/2.
		int[] tmpTray = new int[array.length];
		

		
		// Input must be sorted ascending and non-empty; an empty array fails here.
		RankTie[0] = 1;
		boolean tie = false;
		boolean tielog = false;
		int counter = 0;
		int counter2 = 0;
		int counter3 = 0;
		
		
		
		//tie check
		for(int i = 1 ; i < RankTie.length ; i++){
			// Rank is position + 1, and each tied run is then replaced by its mean rank. 1 1 2 2 3
			// 3 3 4 gives 1.5 1.5 3.5 3.5 6 6 6 8 and returns {2, 2, 3}.
			RankTie[i] = i+1;
			tielog = tie;
			tie = (array[i] == array[i-1]);
			if(tie){counter++;}
			
			// 1 1 2 2 3 3 3 4
			if(!tie&&tielog){
				// A run ended at i - 1; it covers i-counter-1 .. i-1, counter+1 values.
				double[] tiearray = new double[counter+1];
				counter2 = 0;
				for(int j = i-counter-1 ; j < i ; j++){
					tiearray[counter2] = RankTie[j];
					counter2++;
				}
				double mean = RankTools.MeanVarSD(tiearray)[0];
				
				
				for(int j = i-counter-1 ; j < i ; j++){
					RankTie[j] = mean;
				}
				tmpTray[counter3] = counter+1;
				counter = 0;
				counter3++;
			}else if(tie&&i==RankTie.length-1){
				// The run reaches the last element, so it covers i-counter .. i.
				double[] tiearray = new double[counter+1];
				counter2 = 0;
				for(int j = i-counter ; j < i+1 ; j++){
					tiearray[counter2] = RankTie[j];
					counter2++;
				}
				double mean = RankTools.MeanVarSD(tiearray)[0];
				
				
				for(int j = i-counter ; j < i+1 ; j++){
					RankTie[j] = mean;
				}
				tmpTray[counter3] = counter+1;
				counter = 0;
				counter3++;
			}
			
		}
		//Tie number
		int[] ret = new int[counter3];
		for(int i = 0 ; i < counter3 ; i++){
			ret[i] = tmpTray[i];
		}
		
		for(int i = 0 ; i < RankTie.length ; i++){
			array[i] = RankTie[i];
		}
		
		
		
		return ret;
	}
	
	
	
	//Mean, Var and SD for double vector
	public static double[] MeanVarSD(double[] array){
		double[] ret = new double[3];
		double sum = 0;
		int len = array.length;
		for(int i = 0 ; i < len ; i++){
			sum += array[i];
		}
		ret[0] = sum / len;
		
		sum = 0;
		for(int i = 0 ; i < len ; i++){
			sum += Math.pow(array[i] - ret[0], 2.);
		}
		// Sample variance (n - 1); a single value gives NaN.
		ret[1] = sum / (len-1);
		ret[2] = Math.pow(ret[1], 0.5);
		
		return ret;
	}
	

}
