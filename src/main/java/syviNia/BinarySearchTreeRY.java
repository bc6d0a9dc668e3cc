/*
 * Keeps a binary search tree of double values built from sentinel and header nodes, tracks its
 * size in numNode, and can grow it by inserting random in-between values. searchNode walks down
 * from the header and records the last link it followed in parent and isChildLeft, and insertNode
 * and deleteNode reuse that record to relink the tree. Larger values go to the left, so an
 * in-order walk visits values in descending order. bifurcate depends on that order while it
 * inserts new values during its own traversal. main builds a tree from random values, then
 * searches it and deletes from it.
 */
package syviNia;

import WelraVia.Rexp;

import java.io.IOException;

/**
 * 2分探索木クラス。
 * 要素はdouble型数値のみ.
 */
public class BinarySearchTreeRY {
  /**
   * ノードクラス。
   */
  class Node {
    Node left;
    Node right;
    double value;

    /**
     * ノードの生成。
     * @param left ノードの左リンク
     * @param right ノードの右リンク
     * @param value ノードの鍵 
     */
    Node(Node left, Node right, double value) {
      this.left = left;
      this.right = right;
      this.value = value;
    }
  }
    /*
    * 2分探索木 
    */
  private final Node zero = new Node(null, null, -99.0);
  /**
   * The header's right link holds the root, and its value is never compared because the first
   * search step always goes right.
   */
  private final Node rootParent = new Node(null, zero, 0.0);
  private Node parent;  // searchNode で最後に着目した節の親
  private boolean isChildLeft; // 直前の tree 操作で目的の value  があった点と親節の関係が左か否か。
  /**
   * insertNode raises this count only when it attaches a node, and deleteNode lowers it only when
   * it removes one.
   */
  int numNode;// 二分探索木のノードの数

  /**
   * 木が空か否かを返す.
   * @return 空ならばtrue
   */
  public boolean isEmpty() {
    if(rootParent.right == zero) return true;
    else return false;
  }

  /**
   * 指定された値と検索キーキーが一致する格納節を返す。
   * 同時にその節の父節の点を parent へ記憶する。
   * 一致する格納さが無かった場合, 直前の parent の点へ探索節が失敗時に着目していた外部節を接続する位置とし、
   * isChildLeft にその向きを記録する。
   * @param value 検索対象とする鍵
   * @return 一致する格納節が存在すればその節へのリンクそうでなければnull
   */
  public Node searchNode(double value) {
    // A child whose value equals the sentinel's -99 ends the descent, so the sentinel value must
    // stay fixed.
    zero.value = -99.0;
    Node child = rootParent;
    double cmp = 1; // 跳ばして大小関係を確認するダミー
    boolean loop = true;
    do {
      parent = child;
      if(cmp < 0) {
        child = child.left;
        isChildLeft = true;
      } else {
        child = child.right;
        isChildLeft = false;
      }
      // cmp < 0 : value > child.value 
      // cmp > 0 : value < child.value 
      // cmp == 0: value == child.value
      if(child.value == -99) loop = false;
      else {
        // cmp = child.value - value, so a larger value goes left; with 0.5 at the root, inserting
        // 0.7 gives -0.2 and the node goes into the left subtree.
        cmp = -value + child.value;
        if (cmp == 0) loop = false;
      }
    } while(loop);
    // A miss leaves parent and isChildLeft pointing at the empty link where the value would
    // belong.
    return child == zero ? null : child;
  }

  /**
   * 指定された値(以下鍵)をもつ節を鍵とする節を二分探索木に挿入する。
   * @param value 対象とする鍵
   * @return すでに同じ鍵が登録済みの場合にはnullそうでなければ挿入された節
   */
  public Node insertNode(double value) { 
    if(searchNode(value) != null) return null; // 重複している時  
    Node newChild = new Node(zero, zero, value); 
    if(isChildLeft) parent.left = newChild; 
    else            parent.right = newChild; 
    // The count is raised only here, after a real attachment; a duplicate returns above without
    // counting.
    numNode++;
    return newChild; 
  }

  /**
   * 指定された値を鍵とする節を二分探索木から削除する。
   * @param value 対象とする鍵
   * @return 指定された削除対象の存在したときには true, それ以外には false
   */
  public boolean deleteNode(double value) { 
    Node target = searchNode(value);
    if(target == null) return false;

    Node newChild;
    if (target.left == zero) newChild = target.right;
    else if (target.right ==zero) newChild = target.left;
    else {
      // The replacement s is the rightmost node of the left subtree, which is the in-order
      // neighbour of the target in this descending order.
      Node s = target.left;
      if (s.right != zero) {
        Node p;
        do { 
          p = s;
          s = s.right; 
        } while (s.right != zero);
        p.right = s.left;
        s.left = target.left;
      }
      s.right = target.right;
      newChild = s;
    } 
    if(isChildLeft) parent.left = newChild; 
    else            parent.right = newChild; 
    numNode--;
    return true;
  }

  /**
   * 鍵を中間順にプリントするメソッド。
   */
  public void printNode(){
    if(!isEmpty()) printNode(rootParent.right);
  }
  /**
   * 鍵を中間順にインデント省いてプリントするメソッド。
   */
  public void printNodeWithoutDip(){
    if(!isEmpty()) printNodeWithoutDip(rootParent.right);
  }
  
  /**
   * 木を表すポインタpのする構造を図示するメソッド。
   */
  private int depth = 0; // 現在の節の深さ
  private void printNode(Node p){
    if(p.left != zero) {
      depth++;
      printNode(p.left);
      depth--;
    }
    for(int i = 0; i < depth; i++)
      System.out.print("\t");
    System.out.println(p.value);
    
    if(p.right != zero) {
      depth++;
      printNode(p.right);
      depth--;
    }
  }

  /**
   * 木を表すポインタpのする構造を図示するメソッド。
   */
  private void printNodeWithoutDip(Node p){
    if(p.left != zero) {
      depth++;
      printNodeWithoutDip(p.left);
      depth--;
    }
    // The loop prints nothing, so this walk gives the same order as printNode but without
    // indentation.
    for(int i = 0; i < depth; i++)
      System.out.print("");
    System.out.println(p.value);
    
    if(p.right != zero) {
      depth++;
      printNodeWithoutDip(p.right);
      depth--;
    }
  }
  
  /**
   * 1.0 is the starting previous value, and every value main inserts from Math.random lies below
   * it.
   */
  public void bifurcate(){
    if(!isEmpty())
    bifurcate(rootParent.right,1.0);
  }
  /**
   * 節を中間順に辿り、直前の値より小さい節では指数乱数が1未満のとき
   * 直前の値と節の値の内分点を新たな節として挿入する。
   * @param p 着目する節
   * @param prev 直前の値
   * @return 最後に辿った節の値
   */
  public double bifurcate(Node p, double prev){
    // ret ends as the value of the last node visited in this subtree, which the caller then uses
    // as its next previous value.
    double ret = prev;
    if(p.left != zero) {
        ret = bifurcate(p.left, prev);
        prev = ret;
    }
    // tmp is a random draw from Rexp.Rexponential with argument 0.5, and the insertion happens
    // only when it is below 1.
    double tmp=Rexp.Rexponential(0.5);
    Node nextNode = p;
    ret = p.value;
    if(p.value < prev && tmp<1){
        // For 0 ≤ tmp < 1 the new value lies between prev and p.value; with prev 1.0, p.value 0.6
        // and tmp 0.5 it is 1.0 + (-0.4)(0.5) = 0.8.
        double tmp2 = prev+(p.value - prev)*tmp;
        nextNode = p.right;
        prev = tmp2;
        insertNode(tmp2);
        // The whole tree is printed after each insertion.
        printNode();
    }
    // The right subtree is compared against this node's own value, the one visited just before it.
    prev = p.value;
    if(p.right != zero) {
        ret = bifurcate( p.right,  prev);
        prev = ret;
    }
    return ret;
  }
  /**
   * 乱数で木を構築し、探索と削除を試すメソッド。
   * @exception IOException 入出力エラーが発生した
   */
  public static void main(String[] args) throws IOException {
    // 木構造の構築実験
    int n = 10;
    // Math.random gives values in [0, 1), so the insertions below are expected to succeed.
    double[] data = new double[n];
    for(int i = 0; i < data.length; i++)
      data[i] = Math.random();

    BinarySearchTreeRY tree = new BinarySearchTreeRY();
    for(int i = 0; i < data.length; i++) {
      double value = data[i];
      String message;
      
      // 挿入
      message = (tree.insertNode(value) != null ? 
                            "\ufffdo\ufffd^\ufffd\ufffd\ufffd\u0702\ufffd\ufffd\ufffd." : "\ufffdo\ufffd^\ufffd\ufffd\ufffd\u0742\u0142\ufffd.");
      System.out.println(message);
      tree.printNode();
      // After each insertion the tree and the current count are printed.
      System.out.println("numNode"+"\t"+tree.numNode);
    }

    // 探索
    int[] searchID = {5, 3, 8};
    for(int i = 0; i < searchID.length; i++) {
      String message;
      message = (tree.searchNode(data[ searchID[i] ]) != null ?
                           "\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd." : "\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd");
      System.out.println(message);
    }

    // 探索
    double valueex = 2;
    String message;
      // No value drawn from [0, 1) can equal 2, so this search always misses.
      message = (tree.searchNode(valueex ) != null ?
                           "\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd." : "\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd");
      System.out.println(message);
      // 削除
      int[] deleteID = {6, 3, 9};
      // Index 3 was already searched above, and after each deletion the count is printed again.
      for(int i = 0; i < deleteID.length; i++) {
        message = (tree.deleteNode(data[ deleteID[i] ]) ? 
                              "\ufffd\ud3dc\ufffd\ufffd\ufffd\u0702\ufffd\ufffd\ufffd." : "\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.");
        System.out.println(message);
        System.out.println("numNode"+"\t"+tree.numNode);
      }
      tree.printNode();
  }

}
