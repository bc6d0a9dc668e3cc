/*
 * Seeds a BinarySearchTreeRY with keys 0 and 1, calls bifurcate ten times while printing the tree
 * each round, then prints it with printNodeWithoutDip.
 */
package garraTix;

import syviNia.BinarySearchTreeRY;

public class ExpBifurcation {
    // 二分岐による人口増加モデル
    public static void main(String[] args) {
        int n = 10; // 世代数
        int N = (int) Math.pow(2, n); // 末端の子孫の数
        BinarySearchTreeRY tr = new BinarySearchTreeRY();
        tr.insertNode(0.);
        tr.insertNode(1.);
        tr.printNode();
        // bifurcate
        for (int i=0; i<n; i++) {
            System.out.println("i="+i);
            tr.bifurcate();
            tr.printNode();
        }
        tr.printNodeWithoutDip();
    }
}
