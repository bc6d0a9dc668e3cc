/*
 * Keeps double keys in a binary search tree with one shared sentinel leaf and a header node whose
 * right link holds the root. Each node carries an int base, an optional int array and a type tag
 * of 0 or 1. searchNode walks down from the header and leaves the last parent and the side it took
 * in fields. insertNode, insertNodeAsType1, insertNodeDiplotype and deleteNode each call it first
 * and then write through those fields. Range extraction copies nodes into another tree,
 * MakeDiplotype merges two trees with type tags, and PrintDiplotype reads those tags back.
 */
package garraTix;

import java.io.IOException;

public class BinarySearchTreeHaplotype {

    // 子ノードクラス
    class Node {
        Node left, right; // 左右の子ノード
        double value; // ノードの値
        /**
         * Payload kept with the key; the extraction methods copy it unchanged into the target
         * tree, possibly under a different key.
         */
        int base;
        /**
         * Set only by the int[] constructor; nodes built with a base leave it null, and nodes
         * built with it keep base 0.
         */
        int[] diplotype;
        int type; // 0: 1本目のハプロタイプ由来、1: 2本目のハプロタイプ由来

        // ノードの設定
        Node(Node left, Node right, double value, int base) {
            this.left = left;
            this.right = right;
            this.value = value;
            this.base = base;
            this.type = 0;
        }
        Node(Node left, Node right, double value, int[] diplotype) {
            this.left = left;
            this.right = right;
            this.value = value;
            this.diplotype = diplotype;
            this.type = 0;
        }
    }

    /**
     * Every empty child link points here instead of null, and searchNode recognises it by its
     * value -99., so stored keys must not be -99.
     */
    private final Node zero; // 葉ノードの子
    /**
     * The root hangs on this node's right link, so inserting into an empty tree needs no special
     * case and isEmpty only has to test that link.
     */
    private final Node rootParent; // ルートノードの親
    /**
     * Written by every searchNode call together with isChildLeft; the insert and delete methods
     * depend on both still holding the results of their own search.
     */
    private Node parent; // 現在位置ノードの親
    private boolean isChildLeft; // 子ノードが左か右か
    /**
     * Counts stored keys without the two sentinels; only a successful insert raises it and only a
     * successful delete lowers it.
     */
    int numNode; // 現在のノード数

    // constructor
    public BinarySearchTreeHaplotype() {
        zero = new Node(null, null, -99., -99); // value -99. is zero Node (terminal = no value)
        rootParent = new Node(null, zero, 0., -9); // 0. is rootParent Node
    }

    // 空ならtrueを返す
    public boolean isEmpty() {
        if (rootParent.right == zero) {return true;}
        return false;
    }

    // 指定した値のノードを検索
    public Node searchNode(double value) {
        // Reset on each search because the sentinel is identified purely by this value.
        zero.value = -99.; // ゼロ番兵ノードにvalueを設定
        // 探索を開始するノードの設定
        Node child = rootParent;
        // Starting at 1. sends the first step right, from the header to the root.
        double cmp = 1.; // 子ノードとの比較の格納場所，設定値には意味はない
        boolean loop = true; // do..whileループが終了したかどうかを判断
        // search node
        do {
            parent = child; // 親ノードをずらす
            // 探索対象の値より親ノードが小さければ右に，大きければ左に移動
            if (cmp < 0.) {
                child = child.left;
                isChildLeft = true; // 探索位置が左
            } else {
                {child = child.right; isChildLeft = false;} // 探索位置が右
            }
            // 子ノードのvalueが-99.ということはzeroノードに達したもので探索終了
            if (child.value == -99.) {
                loop = false; // 終了、ヒットなし
            } else { // zeroノード以外の場合はvalue値を読んで処理
                cmp = (-value) + child.value; // 比較
                // 0.ならvalueの一致、つまりヒットしたのでループ終了
                if (cmp == 0) loop = false;// 終了、ヒット
            }
        } while (loop);

        // On a miss, parent and isChildLeft name the empty link where the key belongs; on a hit,
        // they name the link that holds the found node.
        return (child == zero) ? null : child; // ゼロノードならnullを返す
    }

    // 指定した値のノードを木に挿入．既に同じ値のノードがあればnullを返す．
    public Node insertNode(double value, int base) {
        // 木から指定値のノードがみつかれば挿入しない
        if (searchNode(value) != null) {
            // Duplicate keys change nothing, so numNode stays the same.
            return null; // 挿入しないで戻る
        }
        // 子ノード生成(左右がzero)
        Node newChild = new Node(zero, zero, value, base);
        // 子ノードを親ノードに割り当て．親のどこが子からのポインタを受け入れるか？
        // この前の searchNode から isChildLeft は正しい場所を受け取ってくる
        if (isChildLeft) { // もし左だったら
            parent.left = newChild;
        } else { // もし右だったら
            parent.right = newChild;
        }
        numNode++; // 親子を含むノード数の総数をカウントアップ
        return newChild;
    }

    /**
     * Placed exactly like insertNode, but the node is tagged type 1, so PrintDiplotype puts its
     * base in the second column.
     */
    public Node insertNodeAsType1(double value, int base) {
        // 木から指定値のノードがみつかれば挿入しない
        if (searchNode(value) != null) {
            return null; // 挿入しないで戻る
        }
        // 子ノード生成(左右がzero)
        Node newChild = new Node(zero, zero, value, base);
        newChild.type = 1;
        // 子ノードを親ノードに割り当て．親のどこが子からのポインタを受け入れるか？
        // この前の searchNode から isChildLeft は正しい場所を受け取ってくる
        if (isChildLeft) { // もし左だったら
            parent.left = newChild;
        } else { // もし右だったら
            parent.right = newChild;
        }
        numNode++; // 親子を含むノード数の総数をカウントアップ
        return newChild;
    }

    /**
     * Stores an int array instead of a base; the node keeps base 0 and type 0.
     */
    public Node insertNodeDiplotype(double value, int[] diplotype) {
        // 木から指定値のノードがみつかれば挿入しない
        if (searchNode(value) != null) {
            return null; // 挿入しないで戻る
        }
        // 子ノード生成(左右がzero)
        Node newChild = new Node(zero, zero, value, diplotype);
        // 子ノードを親ノードに割り当て．親のどこが子からのポインタを受け入れるか？
        // この前の searchNode から isChildLeft は正しい場所を受け取ってくる
        if (isChildLeft) { // もし左だったら
            parent.left = newChild;
        } else { // もし右だったら
            parent.right = newChild;
        }
        numNode++; // 親子を含むノード数の総数をカウントアップ
        return newChild;
    }

    // ノードを削除．該当するkey値がない場合はfalseを返す
    public boolean deleteNode(double value) {
        // deleteNode内のサーチ
        Node target = searchNode(value);
        // A hit leaves parent and isChildLeft on the link that holds target, and the reattachment
        // below overwrites that link.
        if (target == null) {
            return false; // 見つからなければfalseを返す
        }

        // 削除位置ノードの子ノードを探す
        Node newChild;
        if (target.left == zero) {
            newChild = target.right; // 左の子が0ノード
        } else if (target.right == zero) {
            newChild = target.left; // 右の子が0ノード
        } else { // 左右両方に子がある場合
            // With two children, the replacement is the rightmost node under the left child: the
            // smallest key still larger than target, which keeps the order. Example: target 0.5
            // has left child 0.8, whose right child is 0.6. s stops at 0.6, 0.8 takes 0.6's left
            // subtree, and 0.6 takes both of target's subtrees.
            Node s = target.left;
            // 削除位置ノードの左側にある子ノード(s)の、さらに右側に子ノード(s.right)がある場合、
            // もっとも右側にある子ノードが交換位置になる
            if (s.right != zero) {
                Node p;
                do { p = s;s = s.right; // 交換位置を探すループ
                } while (s.right != zero);
                p.right = s.left; // 交換位置の左ノードを親ノード(p)に付け替え
                s.left = target.left; // 交換位置(s)に削除位置ノードの左側を付加
            } // もし target.left.right == zero であればそのまま target.left のノードが子ノードになる
            s.right = target.right; // 交換位置(s)に削除位置ノードの右側を付加
            newChild = s;
        }
        // 子ノードを親ノードに割り当て
        if (isChildLeft) {parent.left = newChild;} else {parent.right = newChild;}
        numNode--; // 親子を含むノード総数をカウントダウン
        return true; // 削除できた場合はtrueを返す
    }

    // ノードの全表示のラッパー
    public void printNode() {
        // Does nothing on an empty tree.
        if (!isEmpty()) {printNode(rootParent.right);} // 空でなかったら本来の処理
    }
    public void PrintDiplotype(int[] tmp) {
        if (!isEmpty()) {PrintDiplotype(rootParent.right, tmp);} // 空でなかったら本来の処理
    }
    /**
     * Copies nodes with keys in [v1, v2) into tr, and closes the range with one node at v2 if any
     * key is at or above v2.
     */
    public void ExtractAndAddNode(double v1, double v2, BinarySearchTreeHaplotype tr) {
        boolean keepgo = true;
        if (!isEmpty()) {ExtractAndAddNode(v1, v2, rootParent.right, tr, keepgo);} // 空でなかったら本来の処理
    }
    public void ExtractAndAddNodeAsType1(double v1, double v2, BinarySearchTreeHaplotype tr) {
        boolean keepgo = true;
        if (!isEmpty()) {ExtractAndAddNodeAsType1(v1, v2, rootParent.right, tr, keepgo);} // 空でなかったら本来の処理
    }

    // make diplotype
    public static BinarySearchTreeHaplotype MakeDiplotype(BinarySearchTreeHaplotype tr, BinarySearchTreeHaplotype tr2, int len) {
        // tr is copied first as type 0, so where both trees hold the same key, the later type 1
        // insert from tr2 is rejected and tr's node stays.
        BinarySearchTreeHaplotype ret = new BinarySearchTreeHaplotype();
        tr.ExtractAndAddNode(-1., len, ret);
        tr2.ExtractAndAddNodeAsType1(-1., len, ret);
        return ret;
    }

    // ノードをツリー状に表示
    private int depth = 0;

    /**
     * Visits the right subtree, then the node, then the left subtree, which gives keys in
     * ascending order; keys below v1 are still walked through but not copied. The first key at or
     * above v2 is inserted at v2 with its base, and the flag stops this frame's left walk. The
     * flag lives only in this frame, so callers go on, but every key they reach later is larger
     * still and its insert at v2 is rejected as a duplicate.
     */
    private void ExtractAndAddNode(double v1, double v2, Node p, BinarySearchTreeHaplotype tr, boolean kg) {
        // v1以上v2未満の値のノードをtrに挿入し，v2以上のノードに達したらv2の位置に挿入して打ち切る
        // non preorder
        boolean thiskg = kg;
        if (p.right != zero && thiskg) {ExtractAndAddNode(v1, v2, p.right, tr, thiskg);} // ノードの値処理前に右が再帰的にふられる
        if (thiskg && p.value >= v1) {
            if ((p.value < v2)) {tr.insertNode(p.value, p.base);} else {thiskg = false; tr.insertNode(v2, p.base);}
        }
        if (p.left != zero && thiskg) {ExtractAndAddNode(v1, v2, p.left, tr, thiskg);}
    }
    /**
     * Same walk and cut-off as ExtractAndAddNode, but inserts through insertNodeAsType1, so every
     * copied node is tagged type 1.
     */
    private void ExtractAndAddNodeAsType1(double v1, double v2, Node p, BinarySearchTreeHaplotype tr, boolean kg) {
        // ExtractAndAddNodeと同じ処理でtype 1として挿入する
        // non preorder
        boolean thiskg = kg;
        if (p.right != zero && thiskg) {ExtractAndAddNodeAsType1(v1, v2, p.right, tr, thiskg);} // ノードの値処理前に右が再帰的にふられる
        if (thiskg && p.value >= v1) {
            if ((p.value < v2)) {tr.insertNodeAsType1(p.value, p.base);} else {thiskg = false; tr.insertNodeAsType1(v2, p.base);}
        }
        if (p.left != zero && thiskg) {ExtractAndAddNodeAsType1(v1, v2, p.left, tr, thiskg);}
    }

    private void printNode(Node p) {
        // Visits left first, so with larger keys on the left, lines come out from the largest key
        // to the smallest; depth is raised around each child call.
        if (p.left != zero) {depth++; printNode(p.left); depth--;}
        // 深さ分のインデント（空文字を出力）
        for (int i = 0; i < depth; i++) {System.out.print("");}
        System.out.println(p.type+"\t"+p.value+"\t"+p.base);
        if (p.right != zero) {depth++; printNode(p.right); depth--;} // descendant recursively
    }
    /**
     * Visits left, node, right, so keys run from largest to smallest. tmp carries the last printed
     * pair through the whole walk: a type 0 node takes its base as the first column and keeps
     * tmp[1], and a type 1 node does the reverse. Example: tmp {4, 6} and a type 1 node with base
     * 7 print 4 and 7 and leave tmp {4, 7}.
     */
    private int[] PrintDiplotype(Node p, int[] tmp) {
        // type 0のノードは1本目，type 1のノードは2本目の値を更新し，もう一方は直前の値を引き継ぐ
        int[] ret = new int[2];
        if (p.left != zero) {
            ret = PrintDiplotype(p.left, tmp);
        }
        if (p.type == 0) {
            ret[0] = p.base;
            ret[1] = tmp[1];
        } else if (p.type == 1) {
            ret[0] = tmp[0];
            ret[1] = p.base;
        }
        System.out.println(p.type+"\t"+p.value+"\t"+ret[0]+"\t"+ret[1]);
        tmp[0] = ret[0]; tmp[1] = ret[1];
        if (p.right != zero) {
            ret = PrintDiplotype(p.right, tmp);
        }
        return ret;
    }

    /**
     * Inserts ten random keys with base 1, printing the tree and count after each. It then
     * searches for three stored keys and for 2.0, which Math.random, always below 1, can never
     * produce, and finally deletes three keys.
     */
    public static void main(String[] args) throws IOException {
        // 1. 挿入に使う乱数を作る
        int n = 10; // 10個もあれば十分でしょう
        double[] data = new double[n]; // 値を格納する配列を生成
        for (int i=0; i<data.length; i++){ // 規定値分だけ下記を繰り返す
            data[i] = Math.random(); // 0.から1.の間に実数の乱数を生成
        } // 乱数生成無事完了
        // 2. 二分探索木の生成
        BinarySearchTreeHaplotype tree = new BinarySearchTreeHaplotype(); // 二分探索木を作成
        // 3. 二分探索木にデータの挿入
        int base = 1;
        for (int i=0; i<data.length; i++){ // 今回用意したデータすべてについて
            double value = data[i]; // 一つ取り出して
            // 子供がすべての親値ノードを根から順に検索し挿入し，終端に子値ノードにする．
            // valueデータについて，自分が親ノードに対して右に来るか左に来るかで順序で木を作っているので
            // ここでの順序を決めているのはvalueのみで挿入順は関係しない
            String message;
            // insertNode returns null only when the same random value was drawn earlier.
            if (tree.insertNode(value, base) != null) {
                message = "\ufffdo\ufffd^\ufffd\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.";
            } else {
                message = "\ufffdo\ufffd^\ufffd\ufffd\ufffd\u0742\u0142\ufffd.";
            }
            System.out.println(message);
            tree.printNode(); //木を表示
            System.out.println("numNode\t"+tree.numNode); // 挿入ノードの数を表示
        }
        // 4. 二分探索木の検索
        // 3つだけ選んで検索
        int searchID[] = {5, 3, 8};
        for (int i=0; i<searchID.length; i++) {
            String message;
            if (tree.searchNode(data[searchID[i]]) != null) { // 検索
                message = "\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd.";
            } else {
                message = "\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd";
            }
            System.out.println(message);
        }
        // 5. 二分探索木の値の削除
        // 3つだけ選んで削除
        double valueex = 2.0; // 確実に含まれない値を例示
        // 含まれない値を検索
        String message;
        if (tree.searchNode(valueex) != null) { // 検索
            message = "\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd.";
        } else {
            message = "\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd";
        }
        System.out.println(message);
        int deleteID[] = {6, 3, 9};
        for (int i=0; i<deleteID.length; i++) {
            // Fails only if the key is absent, which here happens when two of the chosen indexes
            // drew the same value and it was already deleted.
            if (tree.deleteNode(data[deleteID[i]])) {
                message = "\ufffd\ud3dc\ufffd\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.";
            } else {
                message = "\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.";
            }
            System.out.println(message);
            System.out.println("numNode\t"+tree.numNode); // ノードの数を表示
        }
        // 結果
        tree.printNode(); // 木を表示
    }
}
