/*
 * Builds numsnp unit vectors as rank-1 Tensor objects, then passes each pair i < j to
 * Tensor.CrossProductTensor and prints every result.
 */
package IxbeMex;

public class DerivEM{

	public static void main(String[] args){
		int rank = 1; int numsnp = 4;
      		int[] dim = new int[rank];
		dim[0] = numsnp;
		// derivative of order1 vectors
		Tensor[] vR1 = new Tensor[numsnp];
		// Vector i has 1.0 at position i and 0.0 elsewhere.
		for(int i = 0; i < vR1.length; i++){
		   double[] tmp = new double[numsnp];
		   for(int j = 0; j < vR1.length; j++){
	            if(i == j) tmp[j] = 1.0;
		    else tmp[j] = 0.0;
		   }
		  vR1[i] = new Tensor(rank,dim,tmp);
		  Tensor.PrintTensor(vR1[i],"\t","\n");
		}
		// derivative of order 2 vectors
		int num2nd = numsnp*(numsnp-1)/2;
		// Holds one entry per unordered pair, 4·3/2 = 6 for numsnp = 4, and counter fills them in
		// i-then-j order.
		Tensor[] vR2 = new Tensor[num2nd];
		int counter = 0;
		for(int i = 0; i < vR1.length; i++){
		   for(int j = i+1; j < vR1.length; j++){
		     vR2[counter] = Tensor.CrossProductTensor(vR1[i],vR1[j]);
	             Tensor.PrintTensor(vR2[counter],"\t","\n");
		     counter++;
		   }	   
		}
		
	}//main
}
