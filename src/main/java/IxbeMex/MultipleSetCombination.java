/*
 * Tabulates, for a given number of elements, how many ways i elements split into j non-empty
 * groups, and totals the splits into two or more groups. The constructor fills division row by row
 * from the previous row and sets totalNumComb; StringMultipleSetCombination formats both, and
 * PrintMultipleSetCombination prints that text. main prints tables for 0 to k elements, then
 * weights the totals by Combination.NComb2.
 */
package IxbeMex;

public class MultipleSetCombination{

	int numElem;
	int[][]division;
	int totalNumComb;

	public static void main(String[] args){
		// args[0] must be present and an integer, otherwise parsing throws.
		int k=Integer.parseInt(args[0]);
		for(int i=0;i<=k;i++){
			MultipleSetCombination mps=new MultipleSetCombination(i);
			PrintMultipleSetCombination(mps,"\t","\n");
		}

		//Output combinations for epistasis  k=1,2,..,k
		for(int j=1; j<k+1; j++){
			int[] comb=new int[k];
			int[] sortedNoEpi= new int[k];
			int total=0;
			for(int i=0;i<j; i++){
				comb[i]=Combination.NComb2(j,i+1);
				MultipleSetCombination mps2=new MultipleSetCombination(i+1);
				sortedNoEpi[i]=comb[i]*mps2.totalNumComb;
				total+=sortedNoEpi[i];
			}
			System.out.println("No.Epi for k="+j+" "+total);

		}

	}

	public MultipleSetCombination(int x){
		this.numElem=x;
		this.division=new int[x+1][0];

		for(int i=0; i<x+1; i++){
			this.division[i]=new int[x+1];
			if(i==0){
				for(int j=0; j<this.division[i].length; j++){
					this.division[i][j]=0;
				}
			}else if(i==1){
				for(int j=0; j< this.division[i].length; j++){
					this.division[i][j]=0;
				}
				this.division[i][1]=1;

			}else{
				for(int j=0; j< this.division[i].length; j++){
					this.division[i][j]=0;
					if(j==0){
						this.division[i][j]=0;
					}else{
						// For i of at least 1, count(i,j) = j*count(i-1,j) + count(i-1,j-1). For
						// x=3 the rows are {0,0,0,0}, {0,1,0,0}, {0,1,1,0}, {0,1,3,1}.
						this.division[i][j]+=this.division[i-1][j]*j;
						this.division[i][j]+=this.division[i-1][j-1];
					}
				}
			}

			// Reset on every row, so only the last row's sum over columns 2 and up remains; x=3
			// gives 3+1=4.
			this.totalNumComb=0;
			for(int j=2; j<this.division[i].length; j++){
				this.totalNumComb+=this.division[i][j];
			}
		}
	}

	public static void PrintMultipleSetCombination(MultipleSetCombination m,String sep1, String sep2){

		String ret=StringMultipleSetCombination(m,sep1,sep2);
		System.out.println(ret);
	}


	public static String StringMultipleSetCombination(MultipleSetCombination m,String sep1, String sep2){

		String ret="";

		String a="-----";
		ret+="numElem"+sep1+m.numElem+sep2;
		ret+="numElemInPrincipalSet"+sep2;
		for(int i=0; i<m.division.length; i++){
			ret+=i+sep1;
		}
		ret+=sep2;
		for(int i=0; i<m.division.length; i++){
			ret+=a+sep1;
		}
		ret+=sep2;

		for(int i=0; i<m.division.length; i++){
			for(int j=0; j< m.division[i].length; j++){
				ret+=m.division[i][j]+sep1;
			}
			ret+=sep2;
		}
		ret+="Total_Combinations"+sep2;
		ret+=m.totalNumComb+sep2;

		return ret;

	}

}
