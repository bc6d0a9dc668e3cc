/*
 * For a table with na factors of cat[i] levels, builds a neq-by-neq matrix eq from products of
 * per-factor eqdiv values. It also computes a Pearson chi-square of observed cell counts against
 * counts expected from the factor margins. Cells are numbered in mixed radix with factor 0 varying
 * fastest, so loops driven by kuriage visit cells in index order. Callers run addData, then
 * calcExp, then chi.
 */
package tableSpace;

import WelraVia.MiscUtilY;

public class TableSpace {
	int na;
	int[] cat;
	int df;
	int neq;
	int[] data;
	int sum;
	double[] exp;
	double chi;
	double[] dif;
	
	double[][] eq;
	
	/**
	 * Prints eqdiv(2) and every cell of a 2-by-3 table with its index. It then prints eq for that
	 * table with its row squared norms, column sums and each pairwise row inner product.
	 */
	public static void main(String[] args) {
		
		int na=2;
		int[] cat={2,3};
		
	double[][] testeqdiv=	eqdiv(na);
	
	for(int i=0;i<testeqdiv.length;i++){
		for(int j=0;j<testeqdiv[i].length;j++){
			System.out.print(testeqdiv[i][j]+"\t");
		}
		System.out.println();
	}

	boolean loop=true;
	int[] counter=new int[na];
	while(loop){
		for(int i=0;i<counter.length;i++){
			System.out.print(counter[i]+"\t");
		}
		int index=index(counter,cat);
		System.out.println(index);
		
		counter=kuriage(counter, cat);
		boolean judge=true;
		for(int i=0;i<counter.length;i++){
			if(counter[i]!=0){
				judge=false;
			}
		}
		if(judge){
			loop=false;
		}
	}
	
	TableSpace ts=new TableSpace(na,cat);
	
	for(int i=0;i<ts.eq.length;i++){
		for(int j=0;j<ts.eq[i].length;j++){
			System.out.print(ts.eq[i][j]+"\t");
		}
		System.out.println();
	}
	
	System.out.println("Eqdiv norm");
	for(int i=0;i<ts.eq.length;i++){
		double norm=0;
		for(int j=0;j<ts.eq[i].length;j++){
			norm+=ts.eq[i][j]*ts.eq[i][j];
		}
		System.out.println("norm\t"+i+"\t"+norm);
	}
	
	System.out.println("Sum lattice vector norm");
	for(int i=0;i<ts.eq[0].length;i++){
		double sum=0;
		for(int j=0;j<ts.eq.length;j++){
			sum+=ts.eq[j][i];
		}
		System.out.println("lattice sum\t"+i+"\t"+sum);
	}
	
	System.out.println("inner product");
	for(int i=0;i<ts.eq.length;i++){
		System.out.print("i=\t"+i+"\t");
		for(int j=0;j<ts.eq.length;j++){
			if(j>i){
				double innerProduct=0;
				for(int k=0;k<ts.eq[i].length;k++){
					innerProduct+=ts.eq[i][k]*ts.eq[j][k];
				}
				System.out.print(innerProduct+"\t");
			}else{
				System.out.print("\t");
			}
		}
		System.out.println();
	}
	}
	
	public TableSpace(int na_,int[] cat_){
		na=na_;
		cat=MiscUtilY.DeepCopyInt1(cat_);
		
		int[] cat2=new int[cat.length];

		for(int i=0;i<cat2.length;i++){
			cat2[i]=cat[i]-1;
		}
		
		// df is the product of cat[i]-1 and neq the product of cat[i]; for cat={2,3} that is 2 and
		// 6.
		df=1;
		neq=1;
		for(int i=0;i<cat.length;i++){
			df*=(cat[i]-1);
			neq*=cat[i];
		}
		eq=new double[neq][neq];
		
		for(int i=0;i<eq.length;i++){
			for(int j=0;j<eq[i].length;j++){
			eq[i][j]=0;
			}
		}
		
		for(int k=0;k<na;k++){
		int[] counter=new int[na];
		double[][] eqdiv=eqdiv(cat[k]);

		boolean loop=true;
		int index=0;
		while(loop){
			
			boolean loop2=true;
			int[] counter2=new int[na];
			int index2=0;
			while(loop2){
				// A factor writes or multiplies into a column only when the column's k-th digit is
				// below cat[k]-1 and its last digit is below its maximum. A column that fails the
				// test at k=0 keeps its 0.
				if(counter2[k]<cat[k]-1 && counter2[counter2.length-1]<cat[na-1]-1){

				if(k==0){
					eq[index][index2]=eqdiv[counter[k]][counter2[k]];
				}else{
					eq[index][index2]*=eqdiv[counter[k]][counter2[k]];
				}
				}
				
				
				counter2=kuriage(counter2, cat);
				boolean judge2=true;
				for(int i=0;i<counter2.length;i++){
					if(counter2[i]!=0){
						judge2=false;
					}
				}
				if(judge2){
					loop2=false;
				}
				index2++;
			}
			
			
			counter=kuriage(counter, cat);
			boolean judge=true;
			for(int i=0;i<counter.length;i++){
				if(counter[i]!=0){
					judge=false;
				}
			}
			if(judge){
				loop=false;
			}
			index++;
		}
		
		}
		
		for(int i=0;i<eq.length;i++){
		for(int j=0;j<eq[i].length;j++){
			// Divides by 2^((na-2)/2): unchanged for na=2, divided by sqrt(2) for na=3.
			eq[i][j]/=Math.pow(2,(double)(na-2)/2);
		}
		}
	}
	

	
	void addData(int[] d){
		// d must hold at least neq counts; they are added into sum, which starts at 0.
		data=new int[eq.length];
		for(int i=0;i<data.length;i++){
			data[i]=d[i];
			sum+=d[i];
		}
	}
	
	void chi(){
		for(int i=0;i<data.length;i++){
			// Needs calcExp first; a cell whose exp is 0 gives an infinite or NaN term.
			chi+=(((double)data[i]-exp[i])*((double)data[i]-exp[i]))/exp[i];
		}
	}
	
	
	void calcExp(){
		exp=new double[eq.length];

		int[][] marginal=new int[na][0];
		for(int i=0;i<marginal.length;i++){
			marginal[i]=new int[cat[i]];
		}
		
		boolean loop2=true;
		int[] counter2=new int[na];
		int index2=0;
		while(loop2){
			// marginal[i][c] totals the cells whose digit i is c; index2 matches
			// index(counter2,cat) because kuriage steps factor 0 first.
			for(int i=0;i<marginal.length;i++){
				marginal[i][counter2[i]]+=data[index2];
			}
			counter2=kuriage(counter2, cat);
			boolean judge2=true;
			for(int i=0;i<counter2.length;i++){
				if(counter2[i]!=0){
					judge2=false;
				}
			}
			if(judge2){
				loop2=false;
			}
			index2++;
		}			

	
		loop2=true;
		counter2=new int[na];
		index2=0;
		while(loop2){

			
			exp[index2]=sum;
			for(int i=0;i<marginal.length;i++){
				// Independence model: with sum=100, a factor-0 margin of 40 and a factor-1 margin
				// of 30, exp is 100*0.4*0.3=12; sum 0 gives NaN.
				exp[index2]*=(double)marginal[i][counter2[i]]/sum;
			}
			
			counter2=kuriage(counter2, cat);
			boolean judge2=true;
			for(int i=0;i<counter2.length;i++){
				if(counter2[i]!=0){
					judge2=false;
				}
			}
			if(judge2){
				loop2=false;
			}
			index2++;
		}			
		
	}
	

	
	//increments a mixed-radix counter (digit i has base keta[i]), lowest digit first
	public static int[] kuriage(int[] a, int[] keta){
		int[] ret=MiscUtilY.DeepCopyInt1(a);
		// With keta={2,3}, {1,0} becomes {0,1}, and {1,2} carries through both digits and wraps to
		// {0,0}, the all-zero state the callers' loops stop on.
		ret[0]++;
		
		for(int i=0;i<a.length;i++){
			if(ret[i]==keta[i]){
				ret[i]=0;
				if(i<a.length-1){
				ret[i+1]++;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Digit 0 is least significant: cat={2,3}, counter={1,2} gives 1+2*2=5.
	 */
	public static int index(int[] counter, int[] cat){
		
		int kurai=1;
		int index=0;
		for(int i=0;i<counter.length;i++){
			if(i>0){
				kurai*=cat[i-1];
			}
			index+=counter[i]*kurai;
		}
		return index;
	}
	
	/**
	 * Returns an n-by-(n-1) lower-triangular matrix. For n=3, column 0 is (1,-0.5,-0.5) and column
	 * 1 is (0,0.866,-0.866), so each column sums to 0 and each row has unit length. n=1 gives a
	 * 1-by-0 array.
	 */
	public static double[][] eqdiv(int n){
		double[][] ret=new double[n][n-1];
		
		for(int i=0;i<ret.length;i++){
			if(i<n-1){
				ret[i][i]=Math.sqrt((double)n/(n-1));
				ret[i][i]*=Math.sqrt((double)(n-i-1)/(n-i));
				}
			
			for(int j=0;j<i;j++){
				ret[i][j]=-Math.sqrt((double)n/(n-1));
				ret[i][j]*=Math.sqrt(1/((n-1-j)*(double)(n-j)));
			}
		}

		
		return ret;
	}

}
