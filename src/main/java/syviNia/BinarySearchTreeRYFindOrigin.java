/*
 * Stores integer-vector rows in an unbalanced binary search tree keyed by a double id, merging
 * repeats into one node with a count. From the stored nodes it derives per-node frequencies, ratio
 * scores, phenotype association p-values, text dumps and an SVG plot. A shared sentinel node
 * stands for every empty child, and a fixed rootParent holds the real root in its right link.
 * searchNode leaves the last parent and the side taken in fields, which the insert and delete
 * methods read right after calling it. calculate fills freq, noderk, point and group for svgOut,
 * and makeNodeList plus calculateP must run before printNodeList.
 */
package syviNia;

import WelraVia.Fisher;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class BinarySearchTreeRYFindOrigin {
  /**
   * Length of the category vector built for the sentinel, rootParent and other blank nodes, whose
   * entries are all set to -99.
   */
  public int ncol;
  /**
   * One distinct id: its category vector, its accumulated weight and phenotype counts, plus the
   * results that calculate and calculateP write back into it.
   */
  public  class Node{
    Node left;
    Node right;

    //index in nodeList
    public int serialID;

    // id
    double id;

    //contents
    public int[] category;
    /**
     * Summed weight: 1 per plain insert, or the freq given to the freq inserts.
     */
    public double count;
    public double freq;
    /**
     * Row i counts how often phenotype i took each value 0..npheno[i] among this node's inserts.
     */
    public int[][] cntPerPhenotype;
    public double[] pPerPhenotype;
    public int[] catPerPhenotype;

    double noderk;
    double LNexpvalue;
    double LNgeomean;

    double point;
    double group;

    Node(int c){
      this.serialID=c;
    }

    Node(Node left,Node right,double id,int[] category){
      this.left=left;
      this.right=right;
      this.id=id;
      this.category=category;
      this.count = 1;
      this.cntPerPhenotype = new int[0][];
    }

    /**
     * Reads the outer tree's npheno, so the tree must come from a constructor that sets it; each
     * pheno[i] must lie in 0..npheno[i].
     */
    Node(Node left,Node right,double id,int[] category,int[] pheno){
      this.left=left;
      this.right=right;
      this.id=id;
      this.category=category;
      this.count = 1;
      this.cntPerPhenotype = new int[npheno.length][];
      for(int i = 0 ;i<cntPerPhenotype.length;i++){
        cntPerPhenotype[i] = new int[npheno[i]+1];
      }
      for(int i = 0;i<pheno.length;i++){
        cntPerPhenotype[i][pheno[i]]++;
      }

    }

    Node(Node left,Node right,double id,int[] category,double freq){
      this.left=left;
      this.right=right;
      this.id=id;
      this.category=category;
      this.count = freq;
      this.cntPerPhenotype = new int[0][];
    }

    /**
     * Used for rootParent: id -99.0 and an all -99 category.
     */
    Node(Node left,Node right){
      this.left=left;
      this.right=right;
      this.id=-99.0;
      this.category = new int[ncol];
      for(int i=0;i<category.length;i++)
        category[i]=-99;
      this.count = 0.0;
    }

    /**
     * Used for the sentinel; its id starts at -999, but searchNode resets it to -99.0 on every
     * call.
     */
    Node(Node left,Node right,int id){
      this.left=left;
      this.right=right;
      this.id=id;
      this.category = new int[ncol];
      for(int i=0;i<category.length;i++)
        category[i]=-99;
      this.count = 0.0;
    }
  }

  /**
   * Shared sentinel for every missing child, so traversals compare against zero rather than null.
   */
  private final Node zero=new Node(null,null,-999);
  private final Node rootParent=new Node(null,zero);

  /**
   * Set by each searchNode call to the last node before the match or sentinel, with isChildLeft
   * giving the side taken; inserts and deletes link children there, so no other search may run in
   * between.
   */
  private  Node parent;
  private  boolean isChildLeft;

  /**
   * numNode counts insert calls, N sums the inserted weight, and numType counts distinct ids.
   */
  public int numNode;
  double N;
  public int numType;
  public int[] npheno;
  /**
   * Tree-wide totals per phenotype value, the column totals for calculateP's tables.
   */
  public int[][] cntPerPhenotype;

  public Node[] nodeList;
  public double r2;
  /**
   * Sums filled by calculate, starting from -1.
   */
  public double rk;
  public double chi2;

  /**
   * Empty while the real root slot still points at the sentinel.
   */
  public  boolean isEmpty(){
    if(rootParent.right==zero)
      return true;
    else
      return false;
  }

  public  BinarySearchTreeRYFindOrigin(int ncol){
    this.ncol = ncol;
  }
  public  BinarySearchTreeRYFindOrigin(int ncol,int[] npheno){
    this.ncol = ncol;
    this.npheno = npheno;
    this.cntPerPhenotype = new int[npheno.length][];
    for(int i = 0 ; i < this.cntPerPhenotype.length;i++){
      cntPerPhenotype[i] = new int[npheno[i]+1];
    }
  }
  /**
   * npheno[j] is the largest value in phenotype column j, starting from 0, and each count row gets
   * npheno[j]+1 slots so values index it directly; column values 0, 2, 1 give npheno 2 and 3
   * slots.
   */
  public BinarySearchTreeRYFindOrigin(int[][] genotype, int[][] phenotype){
    this.ncol = genotype[0].length;
    npheno = new int[phenotype[0].length];
    for(int i = 0;i<phenotype.length;i++){
      for(int j = 0;j<phenotype[i].length;j++){
        if(npheno[j] < phenotype[i][j])npheno[j] = phenotype[i][j];
      }
    }
    this.cntPerPhenotype = new int[npheno.length][];
    for(int i = 0 ; i < this.cntPerPhenotype.length;i++){
      cntPerPhenotype[i] = new int[npheno[i]+1];
    }
  }

  /**
   * Descends from rootParent, whose first step always goes right into the real root. cmp is
   * child.id minus id_, so a larger key goes left and a smaller one right. Stops at an equal id or
   * at the sentinel, returning null for the sentinel.
   */
  public Node searchNode(double id_){
    Node child;
    double cmp;
    boolean loop;
    // the sentinel's id stops the search when a leaf is reached
    zero.id=-99.0;
    child=rootParent;
    cmp=1.0;
    loop=true;
    do{
      parent=child;
      if(cmp<0.0){
        child=child.left;
        isChildLeft=true;
      }
      else{
        child=child.right;
        isChildLeft=false;
      }
      if(child.id==-99.0)
        loop=false;
      else{
        cmp=-id_+child.id;
        if(cmp==0.0)
          loop=false;
      }
    }while(loop);
    return (child==zero?null:child);
  }

  /**
   * A repeated id only raises the stored count and returns null, keeping the first category
   * vector; a new id becomes a leaf where searchNode stopped. With ids 0,1,2,0,2, node 0 is the
   * root, 1 its left child, 2 the left child of 1, and nodes 0 and 2 end with count 2.
   */
  public Node insertNode (double id_, int[] category_){
    Node p;
    Node tmpNode;
    p=searchNode(id_);
    if(p!=null){
      p.count+=1.0;
      numNode++;
      N++;
      return null;
    }
    else{
      tmpNode=new Node(zero,zero,id_,category_);
      if(isChildLeft)
        parent.left=tmpNode;
      else
        parent.right=tmpNode;
      numNode++;
      N++;
      numType++;
      return tmpNode;
    }
  }

  /**
   * Every call, new id or not, also raises the tree totals for each phenotype value, so the totals
   * equal the sum of all node counts.
   */
  public Node insertNodeWithPhenotype (double id_, int[] category_,int[] pheno){
    Node p;
    Node tmpNode;
    p=searchNode(id_);
    if(p!=null){
      p.count+=1.0;
      for(int i = 0;i<pheno.length;i++){
        p.cntPerPhenotype[i][pheno[i]]++;
        this.cntPerPhenotype[i][pheno[i]]++;
      }
      numNode++;
      N++;
      return null;
    }
    else{
      tmpNode=new Node(zero,zero,id_,category_,pheno);
      if(isChildLeft)
        parent.left=tmpNode;
      else
        parent.right=tmpNode;
      numNode++;
      N++;
      numType++;
      for(int i = 0;i<pheno.length;i++){
        this.cntPerPhenotype[i][pheno[i]]++;
      }
      return tmpNode;
    }
  }

  /**
   * exp is a log value; LNgeomean divides it by the category length. A repeated id keeps the first
   * exp.
   */
  public Node insertNodeWithExp (double id_, int[] category_, double exp){
    Node p;
    Node tmpNode;
    p=searchNode(id_);
    if(p!=null){
      p.count+=1.0;
      numNode++;
      N++;
      return null;
    }
    else{
      tmpNode = new Node(zero,zero,id_,category_);
      tmpNode.LNexpvalue = exp;
      tmpNode.LNgeomean = tmpNode.LNexpvalue/(double)tmpNode.category.length;
      if(isChildLeft)
        parent.left=tmpNode;
      else
        parent.right=tmpNode;
      numNode++;
      N++;
      numType++;
      return tmpNode;
    }
  }

  /**
   * count and N grow by freq while numNode grows by one, so N is a weight total and numNode a call
   * count.
   */
  public Node insertNodeWithFreq (double id_, int[] category_, double freq){
    Node p;
    Node tmpNode;
    p=searchNode(id_);
    if(p!=null){
      p.count+=freq;
      N+=freq;
      numNode++;
      return null;
    }
    else{
      tmpNode=new Node(zero,zero,id_,category_,freq);
      if(isChildLeft)
        parent.left=tmpNode;
      else
        parent.right=tmpNode;
      numNode++;
      N+=freq;
      numType++;
      return tmpNode;
    }
  }

  public Node insertNodeWithFreqExp (double id_, int[] category_, double freq, double exp){
    Node p;
    Node tmpNode;
    p=searchNode(id_);
    if(p!=null){
      p.count+=freq;
      N+=freq;
      numNode++;
      return null;
    }
    else{
      tmpNode=new Node(zero,zero,id_,category_,freq);
      tmpNode.LNexpvalue = exp;
      tmpNode.LNgeomean =tmpNode.LNexpvalue /(double)tmpNode.category.length;
      if(isChildLeft)
        parent.left=tmpNode;
      else
        parent.right=tmpNode;
      numNode++;
      N+=freq;
      numType++;
      return tmpNode;
    }
  }

  /**
   * Removes the node together with its whole count. A node with at most one child is replaced by
   * that child.
   */
  public  boolean deleteNode(double id_){
    Node p;
    Node q;
    Node s;
    p=searchNode(id_);
    if(p==null)
      return false;
    else{
      if(p.left==zero)
        q=p.right;
      else if(p.right==zero)
        q=p.left;
      else{
        // replace with the rightmost node of the left subtree
        s=p.left;
        if(s.right!=zero){
          Node sParent;
          do{
            sParent=s;
            s=s.right;
          }while(s.right!=zero);
          sParent.right=s.left;
          s.left=p.left;
        }
        // When the left child has no right child, it moves up directly and keeps its own left
        // subtree.
        s.right=p.right;
        q=s;
      }
      if(isChildLeft)
        parent.left=q;
      else
        parent.right=q;
      // The compound assignment casts back to int, so a fractional count is truncated in numNode.
      numNode-=p.count;
      N-=p.count;
      numType--;
      return true;
    }
  }

  /**
   * A count of 1 drops to 0 and the node stays; only the next call, seeing a count below 1,
   * deletes it. Returns false only when the id is absent.
   */
  public  boolean decreaseNode(double id_){
    Node p;
    p=searchNode(id_);
    if(p==null)
      return false;
    else{
      if(p.count>=1.0){
        p.count-=1.0;
        numNode--;
        N--;
      }
      else
        deleteNode(id_);
      return true;
    }
  }

  /**
   * Reads group, point, noderk, freq and LNgeomean, so calculate must run first. The viewBox spans
   * -1.5 to 4.5 on both axes, so the red and green circles shifted by 1.5 and 3.0 show too.
   */
  public void svgOut(String outfile)throws IOException{
    int countNode = 1;
    BufferedWriter[] bw = new BufferedWriter[countNode];
    bw[0] = new BufferedWriter(new FileWriter(outfile));
    String header = "";
    header +="<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
    header+="<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" " +
            "\"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
    header+="<svg width=\""+500.0+"\" height=\""+500.0+"\" " +
            "viewBox=\""+(-1.5)+" "+(-1.5)+" "+(+6.0)+" "+(+6.0)+"\" " +
            "xmlns=\"http://www.w3.org/2000/svg\">\n";
    header += "\n";
    bw[0].write(header);
    if(!this.isEmpty()){
      svgOut(rootParent.right,bw[0]);
    }
    String footer = "</svg>\n";
    bw[0].write(footer);
    bw[0].close();
  }

  /**
   * Children are written before their parent; depth is raised and lowered around each call but not
   * read here.
   */
  private void svgOut(Node p,BufferedWriter bw)throws IOException{
    if(p.left!=zero){
      this.depth++;svgOut(p.left,bw);this.depth--;
    }
    if(p.right!=zero){
      this.depth++;svgOut(p.right,bw);this.depth--;
    }
    String st = "<circle cx=\"";
    st += p.group;
    st += "\" cy=\"";
    st += p.point;
    st += "\" r=\"";
    st += "";
    st += p.noderk*0.2;
    st += "\"";
    st += " fill=\"blue\"";
    st += "/>";
    double shiftx = 1.5;
    double shifty = 1.5;
    String st2 = "<circle cx=\"";
    st2 += p.group+shiftx;
    st2 += "\" cy=\"";
    st2 += p.point +shifty;
    st2 += "\" r=\"";
    st2 += "";
    st2 += Math.exp(p.LNgeomean)*0.2;
    st2 += "\"";
    st2 += " fill=\"red\"";
    st2 += "/>";
    double shiftx2 = 3.0;
    double shifty2 = 3.0;
    String st3 = "<circle cx=\"";
    st3 += p.group+shiftx2;
    st3 += "\" cy=\"";
    st3 += p.point +shifty2;
    st3 += "\" r=\"";
    st3 += "";
    st3 += p.freq *0.2;
    st3 += "\"";
    st3 += " fill=\"green\"";
    st3 += "/>";
    st+="\n";
    st2+="\n";
    st3+="\n";
    bw.write(st);
    bw.write(st2);
    bw.write(st3);

  }

  /**
   * Sized by numType, so there is one slot per distinct id.
   */
  public void makeNodeList(){
    nodeList = new Node[numType];
    int counter = 0;
    if (!this.isEmpty()) {
      counter = makeNodeList(rootParent.right, nodeList, counter);
    }
  }
  /**
   * Post-order numbering: both subtrees take the lower slots before the node itself. For root 0
   * with left child 1 and its left child 2, node 2 gets slot 0, node 1 slot 1 and node 0 slot 2.
   */
  public int makeNodeList(Node p, Node[] nodeList, int counter) {

    int tmpcounter;
    tmpcounter = counter;
    if (p.left != zero) {
      tmpcounter = makeNodeList(p.left, nodeList, tmpcounter);
    }
    if (p.right != zero) {
      tmpcounter = makeNodeList(p.right, nodeList, tmpcounter);
    }

    p.serialID = tmpcounter;
    nodeList[tmpcounter] = p;
    tmpcounter++;

    return tmpcounter;
  }

  public void calculateP(){
    if(!this.isEmpty()){
      calculateP(rootParent.right);
    }
  }
  public void calculateP2(){
    if(!this.isEmpty()){
      calculateP2(rootParent.right);
    }
  }
  /**
   * For each phenotype, builds a table with one row per value: this node's count and the count
   * among all other inserts. Log factorials up to N for the Fisher helper are rebuilt on every
   * recursive call.
   */
  private void calculateP(Node p){
    double[] sl = Fisher.serialLogfact((int)N);
    if(p.left != zero){
      this.depth++;calculateP(p.left);this.depth--;
    }
    if(p.right != zero){
      this.depth++;calculateP(p.right);this.depth--;
    }
    p.pPerPhenotype = new double[p.cntPerPhenotype.length];
    p.catPerPhenotype = new int[p.cntPerPhenotype.length];
    for(int i = 0 ;i < p.cntPerPhenotype.length;i++){
      int[][] table = new int[p.cntPerPhenotype[i].length][2];
      double[] frac = new double[p.cntPerPhenotype[i].length];
      for(int j = 0;j<table.length;j++){
        table[j][0] = p.cntPerPhenotype[i][j];
        table[j][1] = this.cntPerPhenotype[i][j]-table[j][0];
        // frac is the node's share of each value's total; a value never seen stays 0.
        if(this.cntPerPhenotype[i][j]!=0)frac[j] = (double)table[j][0]/this.cntPerPhenotype[i][j];
      }
      p.catPerPhenotype[i] = 0;
      // Picks the value with the largest share, the first one on ties; counts {2,1} against totals
      // {3,4} give shares 0.67 and 0.25 and pick 0.
      for(int j = 0;j < frac.length;j++){
        if(frac[p.catPerPhenotype[i]] < frac[j])p.catPerPhenotype[i] = j;
      }
      int[][] tmptable= table.length>1?new int[][]{{table[0][0],0,table[0][1]},{table[1][0],0,table[1][1]}}:null;
      // A phenotype with a single value gives a one-row table and a p-value of 1.0.
      p.pPerPhenotype[i] = table.length>1?Fisher.Fishernxm2LogFactList(table,sl):1.0;
    }
    String st = "ID\t";
    st+=p.id+"\tdata\t";
    for(int i = 0;i<p.pPerPhenotype.length;i++){
      st+=p.pPerPhenotype[i]+"\t";
      st+=p.catPerPhenotype[i]+"\t";
    }

  }

  /**
   * Same walk and category choice as calculateP, but no Fisher test runs, so every pPerPhenotype
   * entry stays 0.0.
   */
  private void calculateP2(Node p){
    double[] sl = Fisher.serialLogfact((int)N);
    if(p.left != zero){
      this.depth++;calculateP2(p.left);this.depth--;
    }
    if(p.right != zero){
      this.depth++;calculateP2(p.right);this.depth--;
    }
    p.pPerPhenotype = new double[p.cntPerPhenotype.length];
    p.catPerPhenotype = new int[p.cntPerPhenotype.length];
    for(int i = 0 ;i < p.cntPerPhenotype.length;i++){
      int[][] table = new int[p.cntPerPhenotype[i].length][2];
      double[] frac = new double[p.cntPerPhenotype[i].length];
      for(int j = 0;j<table.length;j++){
        table[j][0] = p.cntPerPhenotype[i][j];
        table[j][1] = this.cntPerPhenotype[i][j]-table[j][0];
        if(this.cntPerPhenotype[i][j]!=0)frac[j] = (double)table[j][0]/this.cntPerPhenotype[i][j];
      }
      p.catPerPhenotype[i] = 0;
      for(int j = 0;j < frac.length;j++){
        if(frac[p.catPerPhenotype[i]] < frac[j])p.catPerPhenotype[i] = j;
      }
      int[][] tmptable= table.length>1?new int[][]{{table[0][0],0,table[0][1]},{table[1][0],0,table[1][1]}}:null;
    }
    String st = "ID\t";
    st+=p.id+"\tdata\t";
    for(int i = 0;i<p.pPerPhenotype.length;i++){
      st+=p.pPerPhenotype[i]+"\t";
      st+=p.catPerPhenotype[i]+"\t";
    }

  }


  public void calculate(){
    rk=-1;
    chi2 = -1;
    if(!this.isEmpty()){
      calculate(rootParent.right);
    }
  }
  private void calculate(Node p){
    if(p.left != zero){
      this.depth++;calculate(p.left);this.depth--;
    }
    if(p.right != zero){
      this.depth++;calculate(p.right);this.depth--;
    }

    String st = "ID\t";
    st+=p.id+"\tdata\t";
    for(int i = 0;i<p.category.length;i++){
      st += p.category[i]+",";
    }
    st +="\tcount\t";
    st += p.count;
    st +="\tfraction\t";
    // Share of the total inserted weight N.
    p.freq = p.count/this.N;
    st +=p.freq ;
    st +="\texpFraction\t";
    st += Math.exp(p.LNexpvalue);
    double nodegeomean =  Math.exp(p.LNgeomean);
    st += "\tGeoMean\t"+nodegeomean ;
    // noderk is (freq / geometric mean)^(k/(k-1)) for k categories; with k=6, freq 0.4 and mean
    // 0.5 it is 0.8^1.2, about 0.765. A node inserted without exp has LNgeomean 0, so its mean is
    // 1. chi2 adds freq squared over exp(LNexpvalue).
    if(nodegeomean!=0){
      p.noderk =  (Math.log(p.freq)-p.LNgeomean)*(double)p.category.length/((double)p.category.length-1);
      p.noderk = Math.exp(p.noderk);
      this.rk+=p.noderk;
      this.chi2 += Math.exp(Math.log(p.freq)*2.0-p.LNexpvalue);
    }
    st+="\trkPerType\t"+p.noderk;
    // point weights each column by its index over k(k-1)/2, and group is the column mean. For k=6,
    // {0,1,0,1,0,1} gives point 9/15 = 0.6 and group 0.5, while all ones give 1 and 1. Both fields
    // are reset first, so each extra run gives the same values.
    p.point = 0;
    p.group = 0;
    for(int i = 0 ; i < p.category.length;i++){
      p.point+=p.category[i]*(double)i/((double)p.category.length*((double)p.category.length-1.0)/2.0);
      p.group += (double)p.category[i]/(double)p.category.length;
    }
    st+="\txcoord\t"+p.group+"\tycoord\t"+p.point;
  }

  public void printNodeList(){
    int i;
    int j;
    String st;
    // Reads pPerPhenotype and catPerPhenotype of every entry, so makeNodeList and calculateP or
    // calculateP2 must run first. The freq column prints count.
    for(i = 0;i<this.nodeList.length;i++){
      st = "";
      st += "serialID\t"+this.nodeList[i].serialID+"\t";
      st+="id\t"+this.nodeList[i].id+"\t";
      st+="freq\t"+this.nodeList[i].count+"\t";
      st+="category\t";
      for(j = 0;j<this.nodeList[i].category.length;j++){
      }
      st+="\t";
      st+="p-value\t";
      for(j = 0;j<this.nodeList[i].pPerPhenotype.length;j++){
        st += this.nodeList[i].pPerPhenotype[j]+",";
      }
      st+="\t";
      st+="p-cat\t";
      for(j = 0;j<this.nodeList[i].catPerPhenotype.length;j++){
        st += this.nodeList[i].catPerPhenotype[j]+",";
      }
      st+="\n";
      System.out.print(st);
    }
  }

  public void printNode(){
    if(!this.isEmpty()){
      printNode(rootParent.right);
    }
  }

  /**
   * Recursion depth shared by the walks; each one raises it before visiting a child and lowers it
   * after, so it returns to 0.
   */
  private int depth = 0;
  /**
   * In-order walk (left, node, right), which with this tree's ordering lists ids from largest to
   * smallest, indented by depth. Each line shows the id, the category digits run together, the
   * phenotype counts with ':' after each phenotype, then count/N.
   */
  public void printNode(Node p) {

    if(p.left != zero){
      this.depth++;printNode(p.left);this.depth--;
    }

    for(int i = 0 ; i<this.depth;i++){
      System.out.print("\t");
    }
    String st = "";
    st += p.id+"\t";
    for(int i = 0;i < p.category.length;i++){
      st+=p.category[i];
    }
    st+="\t";
    for(int i = 0;i < p.cntPerPhenotype.length;i++){
      for(int j = 0;j < p.cntPerPhenotype[i].length;j++){
        st+=p.cntPerPhenotype[i][j]+",";
      }
      st+=":";
    }
    double nodefreq= p.count/this.N;
    st+=nodefreq;
    double nodegeomean =  Math.exp(p.LNgeomean);
    double noderk =  (Math.log(nodefreq)-p.LNgeomean)*(double)p.category.length/((double)p.category.length-1);
    noderk = Math.exp(noderk);

    System.out.println(st);

    if(p.right != zero){
      this.depth++;printNode(p.right);this.depth--;
    }

  }

  private void giveExpAndGeoMean(){

  }


  /**
   * Inserts five six-column rows under ids 0,1,2,0,2 and prints the tree after each insert, then
   * searches ids 2 and 1 and deletes id 0.
   */
  public static void main(String[] args) throws IOException {
    int n = 10;
    double[] data = new double[n];
    for(int i = 0;i<data.length;i++){
      data[i] = Math.random();
    }

    int[][] matrix=
            {
                    {0,0,0,0,0,0},
                    {0,1,0,1,0,1},
                    {1,1,1,1,1,1},
                    {0,0,0,0,0,0},
                    {1,1,1,1,1,1},
            };
    double[] id = {0,1,2,0,2};
    BinarySearchTreeRYFindOrigin tree= new BinarySearchTreeRYFindOrigin(matrix[0].length);
    String message;
    double value;
    int i;
    for(i=0;i<matrix.length;i++){
      value=id[i];
      // Non-null only when the id was new.
      if(tree.insertNode(value,matrix[i])!=null){
        message="\ufffdo\ufffd^\ufffd\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.";
      }
      else{
        message="\ufffdo\ufffd^\ufffd\ufffd\ufffd\u0742\u0142\ufffd.";
      }
      System.out.println(message);
      tree.printNode();
      System.out.println("numNode"+"\t"+tree.numNode);
    }

    int[] searchID={2};
    for(i=0;i<searchID.length;i++){
      if(tree.searchNode(id[searchID[i]])!=null){
        message="\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd.";
      }
      else{
        message="\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd";
      }
      System.out.println(message);
    }

    int valueex=1;
    if(tree.searchNode(valueex)!=null){
      message="\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd.";
    }
    else{
      message="\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd";
    }
    System.out.println(message);

    // A new int array holds zeros, so this deletes id[0] = 0, the root with count 2; it has no
    // right child, so node 1 becomes the root and numNode falls from 5 to 3.
    int[] deleteID=new int[1];
    for(i=0;i<deleteID.length;i++){
      if(tree.deleteNode(id[deleteID[i]])){
        message="\ufffd\ud3dc\ufffd\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.";
      }
      else{
        message="\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.";
      }
      System.out.println(message);
      System.out.println("numNode"+"\t"+tree.numNode);
    }

    tree.printNode();
  }
}
