/*
 * Holds a permutation iteration count in a package-visible field.
 */
package QuateTo;

public class PermCondition {
	int numiter;//permutation 繰り返し数
	public PermCondition(int numiter_){
		numiter=numiter_;
	}

}
