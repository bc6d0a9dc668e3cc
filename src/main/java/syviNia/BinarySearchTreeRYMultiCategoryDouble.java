package syviNia;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class BinarySearchTreeRYMultiCategoryDouble {

  /**
   * A node in the tree.
   */
  class Node {
    /**
     * The left and right subtrees of this node.
     */
    Node left;
    Node right;
    /**
     * The key of this node.
     */
    double id;
    int[] category;
    double count;
    double freq;
    double noderk;
    double LNexpvalue, LNgeomean;
    double point;
    double group;
    /**
     * Create a node from the given item with the given subtrees.
     */
    Node(Node L, Node R, double id_, int[] category_) {
      left = L;
      right = R;
      id = id_;
      category = category_;
      count = 1;
    }
    Node(Node L, Node R, double id_, int[] category_, double freq_) {
      left = L;
      right = R;
      id = id_;
      category = category_;
      count = freq_;
    }
    Node(Node L,Node R){
    	left = L;
    	right = R;
    	id=-99;
    	category = new int[ncol];
		for (int i=0; i<category.length; i++){
			category[i]=-99;
		}
    	count = 0;
    }
    Node(Node L, Node R, int id_){
    	left = L;
    	right = R;
    	id=id_;
    	category = new int[ncol];
		for (int i=0; i<category.length; i++){
			category[i]=-99;
		}
    	count = 0;
    }
  }
  /**
   * Sentinel node used in place of null children.
   */
  private final Node zero = new Node(null, null, -999);
  /**
   * Header whose right child is the real root. Field initializers run before the constructor sets
   * ncol, so its category array has length 0.
   */
  private final Node rootParent = new Node(null, zero);
  private Node parent;
  private boolean isChildLeft;
  public int numNode;
  double N;
  public int numType;
  public double r2;
public double rk;
public double chi2;
public int ncol;
	public boolean isEmpty() {
		if(rootParent.right==zero) return true;else return false;
	}
	
    public BinarySearchTreeRYMultiCategoryDouble(int ncol_){  
    ncol = ncol_;
	  }
  /**
   * Return a reference to the node containing the given item, or null if item is not present.
   */
  public Node searchNode(double id_) {
    // Any node with id -99 ends the search as "not found", so -99 cannot serve as a key.
    zero.id = -99;
    Node child = rootParent;
    boolean loop = true;
    // Starting at 1 makes the first step take rootParent.right.
    double cmp = 1;
    do {
      // parent and isChildLeft are left pointing at the last link followed. The insert and delete
      // methods rely on them, so no other search may run between their searchNode call and the
      // relinking.
      parent = child;
      if(cmp<0){
        child = child.left;
        isChildLeft = true;
      }else{
        child = child.right;
        isChildLeft = false;
      }
      if (child.id ==-99) {
        //not found
        loop = false;
      }else{
        // A negative cmp (id_ larger than child.id) goes left, so larger keys sit in left
        // subtrees.
        cmp = -id_+child.id;
      if (cmp==0) {
        //found
        loop = false;
      } 
      }
    } while (loop);
    return (child==zero?null:child);
  }  
  /**
   * A duplicate key raises count, numNode and N but not numType, and returns null. So numNode
   * counts insertions and numType counts distinct keys.
   */
  public Node insertNode(double id_, int[] category_) {
    // If item is found in this tree, increase its count; otherwise, add it as the left or right child of the last node on the search path.
    Node target = searchNode(id_);
    if (target!=null) {
      target.count++;
     numNode++;
      N++;
      return null;
    }  else {
      Node newChild = new Node(zero, zero, id_, category_);
      if (isChildLeft) {
        parent.left = newChild;
      } else {
        parent.right = newChild;
      }
      
      numNode++;
      N++;
    numType++;
      return newChild;
    }
  }  
  /**
   * On a duplicate, exp is ignored and the node keeps its first LNexpvalue.
   */
  public Node insertNodeWithExp(double id_, int[] category_, double exp){
	    Node target = searchNode(id_);
	    if (target!=null) {
	      target.count++;
	     numNode++;
	      N++;
	      return null;
	    }  else {
	      Node newChild = new Node(zero, zero, id_, category_);
	      newChild.LNexpvalue = exp;
	      // Log of the per-category geometric mean: with exp 3.0 and 6 categories this gives 0.5.
	      newChild.LNgeomean = newChild.LNexpvalue/newChild.category.length;
	      if (isChildLeft) {
	        parent.left = newChild;
	      } else {
	        parent.right = newChild;
	      }
	      
	      numNode++;
	      N++;
	    numType++;
	      return newChild;
	    }
	  }

  /**
   * A new node starts with count = freq. numNode still grows by 1 per call while N grows by freq.
   */
  public Node insertNodeWithFreq(double id_, int[] category_, double freq) {
	    // If item is found in this tree, increase its count by freq; otherwise, add it as the left or right child of the last node on the search path.
	    Node target = searchNode(id_);
	    if (target!=null) {
	      target.count+=freq;
	      N+=freq;
	      numNode++;
	      return null;
	    }  else {
	      Node newChild = new Node(zero, zero, id_, category_, freq);
	      if (isChildLeft) {
	        parent.left = newChild;
	      } else {
	        parent.right = newChild;
	      }
	      
	      numNode++;
	      N+=freq;
	    numType++;
	      return newChild;
	    }
	  }  
  public Node insertNodeWithFreqExp(double id_, int[] category_, double freq, double exp){
	    Node target = searchNode(id_);
	    if (target!=null) {
	      target.count+=freq;
	      N+=freq;
	      numNode++;
	      return null;
	    }  else {
	      Node newChild = new Node(zero, zero, id_, category_, freq);
	      newChild.LNexpvalue = exp;
	      newChild.LNgeomean = newChild.LNexpvalue/newChild.category.length;
	      if (isChildLeft) {
	        parent.left = newChild;
	      } else {
	        parent.right = newChild;
	      }
	      
	      numNode++;
	      N+=freq;
	    numType++;
	      return newChild;
	    }
	  }

  /**
   * Removes the whole node whatever its count. numNode and N drop by the node's count, numType by 1.
   */
  public boolean deleteNode(double id_) {
    Node target = searchNode(id_);
    Node newChild;
    
    
    if (target==null) return false;
    if (target.left==zero){
      newChild = target.right;
      
    } else {
      if (target.right==zero){
        newChild = target.left;
      } else {
        //Both children are present.
        Node s = target.left;
        // If the left child has no right child, it replaces target directly and keeps its own left
        // subtree.
        if (s.right!=zero) {
          //Find rightmost descendant of the left child( s ) and its parent( p ).
          Node p;//p==parent of s.
          do {
            p = s;
            s = s.right;
          } while (s.right!=zero);
          //Perform the surgery.
          p.right = s.left;
          s.left = target.left;
        }//if
        //Link to new parent i.e. s;
        s.right = target.right;
        newChild = s;
      }
      
    }
    //Hook the new child to the parent of the deleted node.
    if (isChildLeft) {
      parent.left = newChild;
    } else {
      parent.right = newChild;
    }
    numNode -= target.count;
      N -= target.count;
    numType--;
    return true;
  }
//decrease node    
public boolean decreaseNode(double id_){
	Node target = searchNode(id_);
	
	if(target == null){return false;}
	else{
		// A count of 1 drops to 0 and the node stays. It is deleted only on a later call, once
		// count is below 1. Both paths return true.
		if(target.count>=1){
		target.count --;
		numNode--;
		N--;}
		else{//count below 1
		deleteNode(id_);
		}
		return true;
	}
	
}    
//SVGoutput
public void svgOut(String outfile) throws IOException {
	
	BufferedWriter bw[] = new BufferedWriter [1];
	bw[0]= new BufferedWriter(new FileWriter(outfile));

	String st="<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
	st+="<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
	st+="<svg width=\""+500.0+"\" height=\""+500.0+"\" viewBox=\"-1.5 -1.5 6.0 6.0\" xmlns=\"http://www.w3.org/2000/svg\">\n";
	st+="\n";
	bw[0].write(st);

	// Draws values set by calculate(), which must run first.
	if (!isEmpty()) svgOut(rootParent.right, bw[0]);

	st="</svg>\n";

	bw[0].write(st);
    bw[0].close();
}


	/**
	 * Three circles per node in post-order: blue (radius noderk*0.2), red shifted by 1.5 and green
	 * shifted by 3.0 in both x and y.
	 */
	private void svgOut(Node p, BufferedWriter bw)throws IOException {
		if (p.left!=zero) {depth++;  svgOut(p.left, bw);
		depth--;}
		if (p.right!=zero){depth++;  svgOut(p.right, bw);
		depth--;}
		//print p
		String st="<circle cx=\"";
	  		
			st+=p.group;
			st+="\" cy=\"";
			st+=p.point;
			st+="\" r=\"";
			st+="";
			st+=p.noderk*.2;//rk (blue)
			st+="\"";
	    	st+=" fill=\"blue\"";
	    	st+="/>";		
		double shiftx=1.5;
	  	double shifty=1.5;
	  	
		String st2="<circle cx=\"";
	  		
			st2+=p.group+shiftx;
			st2+="\" cy=\"";
			st2+=p.point+shifty;
			st2+="\" r=\"";
			st2+="";
			st2+=Math.exp(p.LNgeomean)*.2;//expect (red)
			st2+="\"";
			st2+=" fill=\"red\"";
			st2+="/>";
			
		double shiftx2=3.0;
	  	double shifty2=3.0;
			String st3="<circle cx=\"";
		  		
				st3+=p.group+shiftx2;
				st3+="\" cy=\"";
				st3+=p.point+shifty2;
				st3+="\" r=\"";
				st3+="";
				st3+=p.freq*.2;//observed fraction (green)
				st3+="\"";
		    	st3+=" fill=\"green\"";
		    	st3+="/>";

	    

		  st+="\n";
		  st2+="\n";
		  st3+="\n";
	      bw.write(st);
	      bw.write(st2);
	      bw.write(st3);
	}
	
/**
 * rk and chi2 restart at -1 before the per-node terms are added.
 */
public void calculate(){
	//G-value & Chi2 rely on currect expectation values.
	//reinitiation
	rk=-1;
	chi2=-1;
	//calculate 
	if (!isEmpty())
		calculate(rootParent.right);
}
private void calculate(Node p){

		if (p.left!=zero) {
			depth++;
			calculate(p.left);
			depth--;
		}
		if (p.right!=zero){
			depth++;
			calculate(p.right);
			depth--;
		}
		
		//describe p
		String st="";

		
		st+="ID"+"\t";
		st+=p.id+"\t";//id
		st+="data"+"\t";
		for(int dd : p.category)//data
		st+=dd+",";

///count, freq

		st+="count"+"\t";
		st+=p.count;
		st+="\t";
		st+="fraction"+"\t";
		// Fraction of all insertions: count 2 with N 5 gives 0.4.
		p.freq =p.count/N;
		st+=p.freq;
		st+="\t";
		
/////////expected      

		st+="expFraction"+"\t";
  		st+=Math.exp(p.LNexpvalue);//exp
  		st+="\t";
		st+="GeoMean"+"\t";
  		double nodegeomean = Math.exp(p.LNgeomean);
  		st+=nodegeomean;
  		
  		
/////////rk x2 (that need expectation values)
  		if(nodegeomean !=0){
  		// exp((ln freq - LNgeomean)*k/(k-1)) with k categories. For freq 0.4, geomean 0.2 and k 6:
  		// ln2*1.2 = 0.832, and exp of that is about 2.30.
  		p.noderk = ((Math.log(p.freq) - p.LNgeomean)*p.category.length)/(p.category.length-1);
  		p.noderk = Math.exp(p.noderk);
  		rk+=p.noderk;
  		// Equals freq squared divided by the expected value: 0.4 and 0.2 give 0.8.
  		chi2+=Math.exp((Math.log(p.freq)*2 	- (p.LNexpvalue)));//simple chi2
  		}
  		st+="rkPerType"+"\t";
  		st+=p.noderk;
  		
  		//xy coordinate
  	p.point = 0;
  	p.group = 0;
  	for(int i =0; i<p.category.length;i++){
  		// point and group are reset, then summed over the categories. With
  		// k=6 the divisor is 15. Category {0,1,0,1,0,1} gives point (1+3+5)/15 = 0.6 and group
  		// 0.5.
  		p.point +=p.category[i]*i/(p.category.length*(p.category.length-1)/(double)2);
  		p.group +=(double)p.category[i]/(double)p.category.length;
  		}
  	st+="\txcoord\t"+p.group+"\tycoord\t"+p.point;
  		
	}
  /**
   * Print the tree nodes in order.
   * in-order traversal
   */
  public void printNode() {
    if (!isEmpty()) printNode(rootParent.right);
  }
  private int depth = 0;
  /**
   * In-order with larger keys on the left, so ids print in descending order, indented by depth.
   */
  private void printNode(Node p) {
	    if (p.left!=zero) {
	      depth++;
	      printNode(p.left);
	      depth--;
	    }
    for (int i=0; i<depth; i++) {
	      System.out.print("\t");
	    }
	    String st="";
	    st+=p.id+"\t";
	    for(int dd : p.category){
	    }
	    st+="\t";
  		double nodefreq =p.count/N;
  		st+=nodefreq;
  		
  		double nodegeomean = Math.exp(p.LNgeomean);
  		double noderk = ((Math.log(nodefreq) - p.LNgeomean)*p.category.length)/(p.category.length-1);
  		noderk = Math.exp(noderk);
	    System.out.println(st);

	    if(p.right!=zero){
	      depth++;
	      printNode(p.right);
	      depth--;
	    }
  }
  
  private void giveExpAndGeoMean(){
	  
  }
  
public static void main (String[] args)throws IOException {
	  	int n=10;
		double[] data = new double[n];
		 for (int i=0; i<data.length; i++){
		  	data[i]=Math.random();
		  }
		 
		 int[][] categories = new int[5][];
		 categories[0] = new int[6];
		 categories[1] = new int[6];
		 categories[1][1] = 1;
		 categories[1][3] = 1;
		 categories[1][5] = 1;
		 categories[2] = new int[6];
		 categories[2][0] = 1;
		 categories[2][1] = 1;
		 categories[2][2] = 1;
		 categories[2][3] = 1;
		 categories[2][4] = 1;
		 categories[2][5] = 1;
		 categories[3] = new int[6];
		 categories[4] = new int[6];
		 categories[4][0] = 1;
		 categories[4][1] = 1;
		 categories[4][2] = 1;
		 categories[4][3] = 1;
		 categories[4][4] = 1;
		 categories[4][5] = 1;
		 int[][]d = categories;
		 // Keys 0 and 2 repeat, so the second insert of each only raises that node's count.
		 double[] id = {0,1,2,0,2};
		 
	  	BinarySearchTreeRYMultiCategoryDouble tree = new BinarySearchTreeRYMultiCategoryDouble(d[0].length);
	    String message;

	  	for(int i=0;i<d.length;i++){
	  		double value = id[i];
		  if (tree.insertNode(value,d[i])!=null) {
	        message = "\ufffdo\ufffd^\ufffd\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.";
	      } else {
	        message = "\ufffdo\ufffd^\ufffd\ufffd\ufffd\u0742\u0142\ufffd.";
	      }
	      System.out.println(message);
	      tree.printNode();
	    System.out.println("numNode\t"+tree.numNode);

	  	}

	  	int[] searchID={2};
	    for(int i=0;i<searchID.length;i++){
	      if (tree.searchNode(id[searchID[i]])!=null) {
	        message = "\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd.";
	      } else {
	        message = "\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd";
	      }
	      System.out.println(message);
	    }
		int valueex =1;
		if (tree.searchNode(valueex)!=null) {
	        message = "\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd.";
	      } else {
	        message = "\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd";
	      }
	      System.out.println(message);
	      

	  	int[] deleteID={0};
	    for(int i=0;i<deleteID.length;i++){
	      if (tree.deleteNode(id[deleteID[i]])){
	        message = "\ufffd\ud3dc\ufffd\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.";
	      } else {
	        message = "\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.";
	      }
	      System.out.println(message);
	    System.out.println("numNode\t"+tree.numNode);

	    }
	    
	    tree.printNode();
	  }  
}
