/*
 * Tests integer arrays as sets for membership, subset and equality, each answered 1 for yes and -1
 * for no, with equality built from two subset checks.
 */
package IxbeMex;

public class Set {

	public static void main(String args[]){
		int[] a = {2,3,4,5};
		int[] b = {2,3,4};
		int subset = Subset(a, b);
		int equal = Equal(a, b); 
		System.out.println("a is subset of b? " + subset);
		System.out.println("a is b ? " + equal);
		
	}
	public static int Blong(int x, int[] a){
		int ret = -1;
		for(int i=0; i < a.length; i++){
			if(x == a[i]){
				ret = 1;
				break;
			}
		}
		return ret; 
	}
	
	public static int Subset(int[] a, int[] b){
		int ret = 1;
		int cnt = 0;
		//there is no test for NULL or zero element in set
		if(a.length > b.length){
			ret = -1;
			return ret;
		}
		
		for(int i=0; i < a.length; i++){
			int eleminb = Blong(a[i], b);
			if(eleminb == -1){
				ret = -1;
				break;
			}
		}
		
		return ret; 
	}
	
	public static int Equal(int[] a, int[] b){
		int ret = -1;
		if(a.length != b.length)
			return ret;
		
		int ainb = Subset(a, b);
		int bina = Subset(b, a);
		
		// The sum is 2 only when both subset checks return 1.
		if(ainb+bina == 2)
			ret = 1;
		
		return ret;
		
		
	}
}
