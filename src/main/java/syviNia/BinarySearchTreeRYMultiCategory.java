/*
 * Stores records keyed by an int id in an unbalanced binary search tree. Each record holds a
 * per-column category array, a weighted count and logged expected values, and the class derives
 * per-node statistics, console output and SVG output from them. Every search starts at rootParent,
 * whose right link is the root, and ends at the shared sentinel zero, which each new node's empty
 * links point to. searchNode leaves parent and isChildLeft on the link where the id was found or
 * would go, and the insert and delete methods write through that link straight after calling it.
 * calculate must run before svgOut, since it stores the freq, noderk and coordinates that svgOut
 * draws.
 */
package syviNia;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 2分木に関するクラスです．
 * データを2分木に追加，削除，検索するためのメソッドを用意しています．
 * 各ノードはidで整列され，カテゴリーの配列とカウントを持ちます．
 *
 * 表示や計算は再帰で木を走査するため，
 * 深い木ではスタックが溢れる危険がある．
 */
public class BinarySearchTreeRYMultiCategory{

    /**
     * Column count read by the Node constructors that build placeholder arrays. It is set in the
     * constructor body, after the field initializers for zero and rootParent have already run with
     * it at 0, so those two nodes get empty category arrays.
     */
    public int ncol;

    /**
     * ノードの実体です
     */
    class Node {
        Node		left;
        Node		right;
        int			id;
        int[]		category;
        /**
         * Weighted total for this id: 1 per plain insert, or the given freq for the freq variants.
         * decreaseNode lowers it, and deleteNode takes whatever remains off the tree totals.
         */
        double		count;
        double		freq;//頻度．正規化されているものとみなす．
        //分析値
        double		noderk;//ノード固有のrkにする．
        double		LNexpvalue;//すべてのcolumnにおけるカテゴリーの同時生起率の期待値の対数．
        double		LNgeomean;//期待値の対数をcolumn数で割ったもの（幾何平均の対数）．
        double		point;//y座標
        double		group;//x座標
        Node(Node left,Node right,int id,int[] category){
            this.left = left;
            this.right = right;
            this.id = id;
            // The caller's array is stored as is, so later changes to it show in the node.
            this.category = category;
            this.count = 1;
        }
        //freq付きのnodeを作るときのコンストラクタ
        Node(Node left,Node right,int id,int[] category,double freq){
            this.left = left;
            this.right = right;
            this.id = id;
            this.category = category;
            // The freq argument goes into count; the freq field stays 0 until calculate sets it.
            this.count = freq;
        }

        /**
         * Used for rootParent, which only serves as the holder of the root link.
         */
        Node(Node left,Node right){
            this.left = left;
            this.right = right;
            this.id = -99;
            this.category = new int[ncol];
            for(int i=0; i < this.category.length; ++i){
                this.category[i] = -99;
            }
            this.count = 0;
        }

        /**
         * Used for the sentinel; searchNode overwrites its id with -99 before each search.
         */
        Node(Node left, Node right, int id){
            this.left = left;
            this.right = right;
            this.id = id;
            this.category = new int[ncol];
            for(int i=0; i < this.category.length; ++i){
                this.category[i] = -99;
            }
            this.count = 0;
        }

    }

    public boolean isEmpty(){
        //空の木ならtrue，そうでなければfalseを返す．
        if(this.rootParent.right == zero) return true;
        return false;
    }
    //-------------------------

    /**
     * 番兵
     * idの初期値は-999で，探索時に-99となる．
     */
    private final Node zero = new Node(null,null,-999);

    /**
     * 根(root)の祖先(親)
     */
    private final Node rootParent = new Node(null,zero);

    /**
     * 親(検索結果を格納する）．
     * ただしスレッドセーフでない．
     */
    private Node parent;

    /**
     * 探索結果が親の左の子ならtrue
     */
    private boolean isChildLeft;

    /**
     * Counts insert and decrease calls rather than distinct nodes: each insert adds one, even for
     * a repeated id.
     */
    public int numNode;

    /**
     * calculate divides each node's count by this sum to get freq.
     */
    double N;//総カウント
    public int numType;//insertNodeで挿入されたidの種類数
    public double r2;

    public double rk;//ノードごとのrkの合計
    public double chi2;//ノードごとのchi2の合計


    //-------------------------

    public BinarySearchTreeRYMultiCategory(int ncolumns){
        this.ncol = ncolumns;
    }

    //-------------------------

    /**
     * 木を探索します．
     * 該当するノードがなければnullを返します．
     */
    public  Node searchNode(int id){
        boolean loop = true;
        zero.id = -99;//番兵
        Node child = rootParent;
        // Starting at 1 makes the first step go right, from rootParent to the root.
        double cmp = 1;//比較用
        do{
            // parent trails one step behind child, so when the loop ends it holds the node whose
            // link (left if isChildLeft) reaches the match or the sentinel.
            parent = child;
            // cmp is child.id minus id, so a larger wanted id goes left. For example, with root 0,
            // searching for 1 gives cmp -1 and goes left, so larger ids sit in left subtrees.
            if(cmp < 0){
                child = child.left;
                isChildLeft = true;
            }else{
                child = child.right;
                isChildLeft = false;
            }
            //該当するノードなし
            if(child.id == -99){
                loop = false;
            }else{
                cmp = -id + child.id;
                //該当するノードあり
                if(cmp == 0) loop = false;
            }

        }while(loop);

        return (child == zero) ? null: child;
    }

    //-------------------------

    /**
     * 木にnodeを追加します．追加したnodeを返します．
     * 既に存在する場合はカウントを増やしてnullを返します．
     */
    public Node insertNode(int id, int[] categories){
        // A repeated id only adds to the existing count; the categories passed in are ignored and
        // the first ones stay.
        Node target = this.searchNode(id);
        if(target != null){
            target.count += 1;//すでにnodeが存在している
            this.numNode ++;
            this.N += 1;
            return null;
        }
        // Both links start at the sentinel. In an empty tree the link written below is
        // rootParent.right.
        Node wait = new Node(zero,zero,id,categories);

        if(this.isChildLeft){
            this.parent.left = wait;
        }else{
            this.parent.right = wait;
        }

        this.numNode ++;
        this.N += 1;
        // numType grows only here, so nodes added by the other insert methods are not counted in
        // it.
        this.numType ++;

    return wait;
    }

    public Node insertNodeWithExp(int id, int[] categories, double LNexpvalue){
        Node target = this.searchNode(id);
        if(target != null){
            target.count += 1;//すでにnodeが存在している
            this.numNode ++;
            this.N += 1;
            return null;
        }
        Node wait = new Node(zero,zero,id,categories);
        wait.LNexpvalue = LNexpvalue;
        // For example, LNexpvalue -6 over 6 columns gives LNgeomean -1.
        wait.LNgeomean = wait.LNexpvalue / wait.category.length;

        if(this.isChildLeft){
            this.parent.left = wait;
        }else{
            this.parent.right = wait;
        }

        this.numNode ++;
        this.N += 1;
    return wait;
    }
    public Node insertNodeWithFreq(int id, int[] categories, double freq){
        Node target = this.searchNode(id);//存在すれば足すべき値の道標（Node)になる．
        if(target != null){
            // A repeated id adds the whole freq to count and N, but numNode still grows by one.
            target.count += freq;
            N += freq;
            this.numNode ++;
            return null;
        }
        Node wait = new Node(zero,zero,id,categories,freq);

        if(this.isChildLeft){
            this.parent.left = wait;
        }else{
            this.parent.right = wait;
        }

        this.numNode ++;
        N += freq;

    return wait;
    }
    public Node insertNodeWithFreqExp(int id, int[] categories, double freq, double LNexpvalue){
        Node target = this.searchNode(id);//存在すれば足すべき値の道標（Node)になる．
        if(target != null){
            target.count += freq;
            N += freq;
            this.numNode ++;
            return null;
        }
        Node wait = new Node(zero,zero,id,categories,freq);
        wait.LNexpvalue = LNexpvalue;
        wait.LNgeomean = wait.LNexpvalue / wait.category.length;

        if(this.isChildLeft){
            this.parent.left = wait;
        }else{
            this.parent.right = wait;
        }

        this.numNode ++;
        N += freq;

    return wait;
    }

    //--------------------------

    /**
     * 木からnodeを削除します．
     * 削除に成功した場合はtrue,存在しない場合にfalseを返します．
     */
    public boolean deleteNode(int id){
        Node target = this.searchNode(id);

        if(target == null) return false;

        Node wait;//置き換え用のnode

        //置き換え用のnodeを決定する
        if(target.left == zero){
            wait = target.right;
        }else if(target.right == zero){
            wait = target.left;
        }else{
            Node p;//置き換え用のnodeの親

            // With two children the replacement is the rightmost node of the left subtree. Since
            // larger ids go left, that node holds the smallest id still larger than the target,
            // which keeps the ordering.
            Node s = target.left;//waitには左部分木の最右下のnodeを入れたい．
            // If target.left has no right child, it becomes the replacement itself and keeps its
            // own left subtree.
            if(s.right != zero){
                //sの下にもう枝があるときに作動
                do{//最右下のnodeに行くまで
                    p = s;
                    s = s.right;
                }while(s.right != zero);
                // Example: target 5 has left child 9, whose right chain is 7 then 6. s stops at 6,
                // 7.right takes 6's left subtree, and 6 takes 9 as its left child and 5's right
                // subtree as its right.
                p.right = s.left;//置き換え用のNodeの子をその親の子にする．
                s.left = target.left;//置き換え用Nodeの左の子に削除するnodeの左の子をつける．
            }
            s.right = target.right;//削除するnodeの右の子を置き換え用nodeの右の子にする．

            wait = s;
        }

        // parent and isChildLeft still hold what the first searchNode call set, since nothing in
        // between searches again.
        if(this.isChildLeft){
            this.parent.left = wait;
        }else{
            this.parent.right = wait;
        }
        // The compound assignment narrows to int, so numNode 5 minus a count of 2.5 gives 2.5,
        // stored as 2.
        this.numNode -= target.count;//ノード数を減らす
        // numNode and N drop by the node's remaining count.
        this.N -= target.count;
        return true;
    }

    //-------------------------

    /**
     * nodeのカウントを1減らします．
     * カウントが1未満の場合はnodeを削除します．
     * nodeが存在すればtrueを返す．
     */
    public boolean decreaseNode(int id){
        Node target = this.searchNode(id);

        if(target == null){
            return false;
        }

        // A count of 1 drops to 0 and the node stays. A later call on that node goes to
        // deleteNode, which then takes the remaining count (0 here) off N.
        if(target.count >= 1){
            target.count -= 1;
            this.numNode --;
            this.N -= 1;
        }else{
            this.deleteNode(id);
        }

        return true;

    }
    //-------------------------

    public void svgOut(String outfile)throws IOException{
        BufferedWriter bw[] = new BufferedWriter[1];
        bw[0] = new BufferedWriter(new FileWriter(outfile));

        String header = "";
        header += "<?xml version=\"1.0\" standalone=\"yes\" ?>" + "\n";
        header += "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" ";
        header += "\"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">" + "\n";
        // The canvas is 500 by 500 pixels and shows -1.5 to 4.5 on both axes.
        header += "<svg width=\"" + 5 * 100.0 + "\" height=\"" + 5 * 100.0 + "\" viewBox=\"-1.5 -1.5 6.0 6.0\" xmlns=\"http://www.w3.org/2000/svg\">" + "\n";

        header += "\n";
        bw[0].write(header);

        // Without a prior calculate, point, group, noderk and freq are all 0. The blue and green
        // circles then sit at the origin with radius 0, while red uses LNgeomean 0 and gets radius
        // 0.2.
        if(this.isEmpty() != true){
            this.svgOut(this.rootParent.right,bw[0]);
        }

        String footer = "</svg>\n";
        bw[0].write(footer);

        bw[0].close();
    }

    private void svgOut(Node p, BufferedWriter bw)throws IOException{
        // Children are written before the node itself, so each node's circles come after those of
        // its subtree.
        if(p.left != zero){
            this.depth ++;
            this.svgOut(p.left,bw);
            this.depth--;
        }
        if(p.right != zero){
            depth++;
            this.svgOut(p.right,bw);
            depth--;
        }

        String st = "<circle cx=\"";
        st += p.group;
        st += "\" cy=\"";
        st += p.point;
        st += "\" r=\"";
        st += "";
        // The viewBox spans -1.5 to 4.5, so coordinates and radii are in those units.
        st += p.noderk * 0.20;//小さすぎると見えないので．
        st += "\"";
        st += " fill=\"blue\"";
        st += "/>";

        // Red circles show exp(LNgeomean); for example, LNgeomean -1 gives radius about 0.074.
        double shiftx = 1.5;//青の円と重ならないようにずらす．
        double shifty = 1.5;
        String st2 = "<circle cx=\"";
        st2 += (p.group+shiftx);
        st2 += "\" cy=\"";
        st2 += (p.point+shifty);
        st2 += "\" r=\"";
        st2 += "";
        st2 += (Math.exp(p.LNgeomean) * 0.20);
        st2 += "\"";
        st2 += " fill=\"red\"";
        st2 += "/>";

        double shiftx2 = 3.0;//青の円と重ならないようにずらす．
        double shifty2 = 3.0;
        String st3 = "<circle cx=\"";
        st3 += (p.group+shiftx2);
        st3 += "\" cy=\"";
        st3 += (p.point+shifty2);
        st3 += "\" r=\"";
        st3 += "";
        // For example, freq 0.4 gives a green radius of 0.08.
        st3 += (p.freq * 0.20);
        st3 += "\"";
        st3 += " fill=\"green\"";
        st3 += "/>";

        st += "\n";
        st2 += "\n";
        st3 += "\n";

        bw.write(st);
        bw.write(st2);
        bw.write(st3);
    }

    public void calculate(){
        //木を走り，各ノードの頻度・rk・chi2・座標を計算する．
        this.rk = -1;//空の木の場合はこの値となる．
        this.chi2 = -1;//同上
        if(this.isEmpty() != true){
            // The per-node results are added onto these -1 starting values.
            this.calculate(this.rootParent.right);
        }
    }
    private void  calculate(Node p){
        if(p.left != zero){
            this.depth ++;
            this.calculate(p.left);
            this.depth--;
        }
        if(p.right != zero){
            this.depth ++;
            this.calculate(p.right);
            this.depth--;
        }

        String st = "";
        st += "ID\t";
        st += p.id;
        st += "\tdata\t";
        for(int i = 0 ; i < p.category.length; i ++) st += p.category[i] + ",";
        st += "\tcount\t";
        st += p.count;
        st += "\tfraction\t";
        // For example, a count of 2 out of N 5 gives freq 0.4.
        p.freq = p.count / N;
        st += p.freq;
        st += "\texpFraction\t" + Math.exp(p.LNexpvalue);
        double nodegeomean = Math.exp(p.LNgeomean);
        st += "\tGeoMean\t" + nodegeomean;
        // exp(LNgeomean) is 0 only for negative infinity or a value small enough to underflow.
        // Such a node adds nothing to rk or chi2 and keeps its previous noderk.
        if(nodegeomean != 0.0){//Otherwise, inf.

        //定義：（頻度の対数-幾何平均の対数）×カテゴリ数/(カテゴリ数-1)
            p.noderk = (Math.log(p.freq) - p.LNgeomean ) * p.category.length  / ( p.category.length - 1 );
            // Worked case: with 6 columns, freq 0.4 and LNgeomean ln 0.2, ln 2 times 6/5 is about
            // 0.832, so noderk is about 2.30.
            p.noderk = Math.exp(p.noderk);
            this.rk += p.noderk;
            //頻度の2乗を期待値で割ったもの
            this.chi2 += Math.exp( ( Math.log(p.freq) * 2.0 - p.LNexpvalue) );

        }//end of if
        st += "\trkPerType\t" + p.noderk;
        // point and group are reset here, then summed with +=.
        p.point = 0;
        p.group = 0;
        for(int i = 0 ; i < p.category.length; i ++) {
            // The column index i weights each category, and k(k-1)/2 is the sum of 0 to k-1, so
            // all ones maps to 1. For {0,1,0,1,0,1}, point is (1+3+5)/15 = 0.6 and group is 3/6 =
            // 0.5.
            p.point += p.category[i] * i / ((double)p.category.length * (p.category.length-1)/2.0);//y座標
            p.group += (double)p.category[i] / (double)p.category.length;//x座標
        }
        st += "\txcoord\t" + p.group + "\tycoord\t" + p.point;
    }

    public void printNode(){
        if(this.isEmpty() != true){
            this.printNode(this.rootParent.right);
        }

    }

    /**
     * Shared by all three recursive walks. Each walk raises it before descending and lowers it
     * after, so it is back to 0 when the walk returns normally.
     */
    private int depth = 0;

    private void printNode(Node p){
        // The walk goes left first, so ids print in descending order, each indented by its depth.
        // In main, ids 0, 1 and 2 form a chain down the left side, so 2 prints with two tabs, 1
        // with one and 0 with none.
        if(p.left != zero){
            this.depth ++;
            this.printNode(p.left);
            this.depth--;
        }
        for(int i = 0 ; i < this.depth ; ++i) System.out.print("\t");//木の部分
        String st = "";
        st += p.id + "\t";
        for(int i = 0 ; i < p.category.length; i ++) {
        }
        st += "\t";

        // This is the same share that calculate stores in freq.
        double nodefreq = p.count / N;
        st += nodefreq;

        double nodegeomean = Math.exp(p.LNgeomean);

        double noderk = (Math.log(nodefreq) - p.LNgeomean ) * p.category.length  / ( p.category.length - 1 );
        noderk = Math.exp(noderk);

        System.out.println(st);//通常ノード
        if(p.right != zero){
            this.depth ++;
            this.printNode(p.right);
            this.depth--;
        }

    }

    private void giveExpAndGeoMean(){
    }


    /**
     * 動作確認用のメインメソッドです
     */
    public static void main(String[] args)throws IOException{
        boolean flag;

        //------------------データの発生
        int N = 10;
        double[] data = new double [N];
        for(int i=0; i<data.length; ++i){
            data[i] = Math.random();
        }

        //------------------
        int[][] categories = new int[5][];
        categories[0] = new int[]{0,0,0,0,0,0};
        categories[1] = new int[]{0,1,0,1,0,1};
        categories[2] = new int[]{1,1,1,1,1,1};
        categories[3] = new int[]{0,0,0,0,0,0};
        categories[4] = new int[]{1,1,1,1,1,1};

        // Ids 0 and 2 repeat, so five inserts create three nodes: numNode and N reach 5 while
        // numType is 3.
        int[] ids = new int[]{0,1,2,0,2};

        BinarySearchTreeRYMultiCategory tree = new BinarySearchTreeRYMultiCategory(categories[0].length);

        for(int i = 0; i<categories.length; i++){

            //数値をツリーに登録する
            int value = ids[i];

            Node temp = tree.insertNode(value,categories[i]);
            String message;
            // insertNode returns null for a repeated id, so each insert prints one of two fixed
            // messages.
            if(temp != null){
                message = "\ufffdo\ufffd^\ufffd\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.";
            }else{
                message = "\ufffdo\ufffd^\ufffd\ufffd\ufffd\u0742\u0142\ufffd.";
            }
            System.out.println(message);

            tree.printNode();
            System.out.println("numNode\t" + tree.numNode);
        }


        //値を検索する
        String message;
        int[] searchID = new int[]{2};
        for(int i = 0; i < searchID.length; i ++){
            // searchID holds an index into ids, so this looks up ids[2], which is 2.
            message = (tree.searchNode(ids[searchID[i]]) != null ) ? "\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd.": "\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd";
            System.out.println(message);
        }


        //別の値を検索する
        int valueex = 1;
        message = (tree.searchNode(valueex) != null ) ? "\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd.": "\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd";
        System.out.println(message);

        //要素を削除する
        int[] deleteID = new int[1];

        for(int i = 0; i < deleteID.length; i ++){
            flag = tree.deleteNode(ids[deleteID[i]]);
            message = (flag) ? "\ufffd\ud3dc\ufffd\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.":"\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.";
            System.out.println(message);
            System.out.println("numNode\t" + tree.numNode);
        }

        //全てのポインタを表示する
        tree.printNode();
    }
}
