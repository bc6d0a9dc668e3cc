/*
 * Binary tree node holding a double value and links to two subtrees.
 */
package briteFen;

/** BinarySearchTree のノード */
class Node {
	Node left;
	Node right;
	double value;

	Node(Node left, Node right, double value){
		this.left = left;
		this.right = right;
		this.value = value;
	}
}
