/*
 * Keeps a binary search tree of strings and lets a console user insert, delete and look up keys by
 * typing a command letter followed by the key. Every link that leads nowhere points at the one
 * shared sentinel node zero, and the root hangs off the right link of the header node rootParent,
 * so an empty tree is one whose header points straight at zero. searchNode records the last link
 * it followed in the fields parent and isChildLeft. insertNode and deleteNode rely on that record,
 * so each of them must call searchNode right before it rewrites the tree.
 */
package syviNia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 2分探索木クラス。
 * 要素は文字列のみ.
 */
public class BinarySearchTree {
  /**
   * ノードクラス。
   */
  class Node {
    Node left;
    Node right;
    String key;

    /**
     * ノードの生成。
     * @param left ノードの左リンク
     * @param right ノードの右リンク
     * @param key ノードの鍵 
     */
    Node(Node left, Node right, String key) {
      this.left = left;
      this.right = right;
      this.key = key;
    }
  }
    /*
    * 2分探索木 
    */
  private final Node zero = new Node(null, null, null);
  /**
   * The header node is never compared against: searchNode always steps right from it first, so its
   * key stays null and the tree root is rootParent.right.
   */
  private final Node rootParent = new Node(null, zero, null);
  private Node parent;  // searchNode で最後に着目した節の親
  private boolean isChildLeft; // 直前の tree 操作で目的の key  があった点と親節の関係が左か否か。

  /**
   * 木が空か否かを返す.
   * @return 空ならばtrue
   */
  public boolean isEmpty() {
    if(rootParent.right == zero) return true;
    else return false;
  }

  /**
   * 指定された文字列と検索キーキーが一致する格納節を返す。
   * 同時にその節の父節の点を parent へ記憶する。
   * 一致する格納さが無かった場合, 直前の parent の点へ探索節が失敗時に着目していた外部節を接続する位置とし、
   * isChildLeft にその向きを記録する。
   * @param key 検索対象とする鍵
   * @return 一致する格納節が存在すればその節へのリンクそうでなければnull
   */
  public Node searchNode(String key) {
    // Writing the sought key into the sentinel guarantees the loop stops at zero at the latest, so
    // no null check is needed while descending.
    zero.key = key;
    Node child = rootParent;
    // Starting at 1 makes the first step go right from the header into the root.
    int cmp = 1; // 跳ばして大小関係を確認するダミー
    do {
      parent = child;
      if(cmp < 0) {
        child = child.left;
        isChildLeft = true;
      } else {
        child = child.right;
        isChildLeft = false;
      }
    } while( (cmp = key.compareTo(child.key)) != 0 );
    // Reaching the sentinel means the key is absent, but parent and isChildLeft still name the
    // empty link where it belongs.
    return child == zero ? null : child;
  }

  /**
   * 指定された文字列をもつ節を鍵とする節を二分探索木に挿入する。
   * @param key 対象とする鍵
   * @return すでに同じ鍵が登録済みの場合にはnullそうでなければ挿入された節
   */
  public Node insertNode(String key) { 
    // The failed search leaves parent and isChildLeft at the empty link, which is exactly where
    // the new leaf is attached.
    if(searchNode(key) != null) return null; 
    Node newChild = new Node(zero, zero, key); 
    if(isChildLeft) parent.left = newChild; 
    else            parent.right = newChild; 
    return newChild; 
  }

  /**
   * 指定された文字列を鍵とする節を二分探索木から削除する。
   * @param key 対象とする鍵
   * @return 指定された削除対象の存在したときには true, それ以外には false
   */
  public boolean deleteNode(String key) { 
    Node target = searchNode(key);
    if(target == null) return false;

    Node newChild;
    // With at most one real child, the target is replaced by that child, or by zero if it has
    // none.
    if (target.left == zero) newChild = target.right;
    else if (target.right ==zero) newChild = target.left;
    else {
      // With two children, s becomes the largest key of the left subtree, the in-order
      // predecessor, found by walking right until the next right link is zero.
      Node s = target.left;
      if (s.right != zero) {
        Node p;
        do { 
          p = s;
          s = s.right; 
        } while (s.right != zero);
        // s is detached by lifting its left subtree into its place, and then it takes over the
        // target's left subtree; this is skipped when s is target.left itself.
        p.right = s.left;
        s.left = target.left;
      }
      s.right = target.right;
      newChild = s;
    } 
    // The parent link recorded by the search now points to the replacement, which unlinks the
    // target.
    if(isChildLeft) parent.left = newChild; 
    else            parent.right = newChild; 
    return true;
  }

  /**
   * 鍵を中間順にプリントするメソッド。
   */
  public void printNode(){
    if(!isEmpty()) printNode(rootParent.right);
  }
  /**
   * 木を表すポインタpのする構造を図示するメソッド。
   * 節に空白が含まれると機能しない.
   */
  private int depth = 0; // 現在の節の深さ
  /**
   * depth is shared across the recursion, so each call must undo its increment; the tree prints
   * sideways with five spaces per level.
   */
  private void printNode(Node p){
    if(p.left != zero) {
      depth++;
      printNode(p.left);
      depth--;
    }
    for(int i = 0; i < depth; i++)
      System.out.print("     ");
    System.out.println(p.key);
    
    if(p.right != zero) {
      depth++;
      printNode(p.right);
      depth--;
    }
  }

  /**
   * 候補構造内の木の状態をコンソール上で操作するメソッド。
   * @exception IOException 入出力エラーが発生した
   */
  public static void main(String[] args) throws IOException {
    BufferedReader input = 
        new BufferedReader(new InputStreamReader(System.in));
    BinarySearchTree tree = new BinarySearchTree();
    System.out.print(
      "\ufffd\ufffd\ufffd\ufffd Iabc:  abc\ufffd\ufffd}\ufffd\ufffd\n" +
      "     Dabc:  abc\ufffd\ufffd\ud3dc\n" +
      "     Sabc:  abc\ufffd\uc7cd\ufffd\n");

    String s;
    do {
      System.out.print("\ufffd\ufffd\ufffd\ufffd? ");
      if ((s = input.readLine()) == null) return;
      // Empty or one-character input is treated as "help", so the default branch prints usage
      // instead of using an empty key.
      if (s.length() <= 1) s = "help";
      // Everything after the command letter is the key, spaces included.
      String key = s.substring(1);
      String message;
      switch (Character.toUpperCase(s.charAt(0))) {
      case 'I':
          message = (tree.insertNode(key) != null ? 
                              "\ufffdo\ufffd^\ufffd\ufffd\ufffd\u0702\ufffd\ufffd\ufffd." : "\ufffdo\ufffd^\ufffd\ufffd\ufffd\u0742\u0142\ufffd.");
          break;
      case 'D':
          message = (tree.deleteNode(key) ? 
                              "\ufffd\ud3dc\ufffd\ufffd\ufffd\u0702\ufffd\ufffd\ufffd." : "\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.");
          break;
      case 'S':
          message = (tree.searchNode(key) != null ?
                               "\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd." : "\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd");
          break;
      default:
          message = "\ufffdg\ufffd\ufffd\ufffd\ufffd\u0302\ufffd I, D, S \ufffd\u0142\ufffd.";
      }
      System.out.println(message);
      // The loop ends only when readLine returns null at end of input.
      tree.printNode();
    } while(true);
  }
}
