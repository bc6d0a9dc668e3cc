/*
 * Holds a tree over the indices of a value array in parallel arrays; the constructor fills only
 * right and parent.
 */
package syviNia;

public class BinaryTree {

	int numnode;
	double[] value;
	int[] right;
	int[] left;
	int[] parent;
	int root;

	public static void main(String[] args) {
		double[][] d= {{1,3},{2,6},{5,2},{.5,4}};
		double[] d2 ={1,2,4,3,2};
		
	}

	public BinaryTree(double[] d) {
		numnode = d.length;

		right = new int [numnode];
		left = new int [numnode];
		parent = new int [numnode];
		for(int i=0;i<d.length;i++){

			if(i!=0){// not root
				for(int j=0;j<i;j++){
					if(d[j]<=d[i] && right[i]==0){
						right[i] = j;
						parent[j] = i;
					}

				}
			}else{
				// Index 0 is always the root.
				root = 0;
				}
		}
	}
}
