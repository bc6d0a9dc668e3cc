package briteFen;

import syviNia.BinarySearchTreeRY;

import java.io.IOException;

/**
 * Binary search tree of doubles. rootParent.right holds the root, and the one shared sentinel zero
 * stands for every empty child.
 */
public class BinarySearchTree {
   final double NGvalue=-99;
   private final Node zero=new Node(null,null,NGvalue);
   private final Node rootParent=new Node(null,zero,0);
   private Node parent;
   private boolean isChildLeft;
   int numNode;
   
   public boolean isEmpty(){
      if(rootParent.right==zero) return true;
      else return false;
   }
   
   /**
    * Besides the result, this leaves parent and isChildLeft on the last link it followed.
    * insertNode and deleteNode read them right after calling it, so no other search may run in
    * between.
    */
   public Node searchNode(double value){
      //ノードがあるかどうかを調べる
      //見つかったらそのノードを返し      
      //見つからないときはnullを返す
      zero.value=NGvalue;            //the sentinel marks the end of a branch
      Node child=rootParent;
      double cmp=1;                  //start with cmp=1 so the first step goes to the root
      boolean loop=true;
      do {
         parent=child;
         // A value larger than the node goes left, so larger values sit in left subtrees.
         if(cmp<0) {child=child.left; isChildLeft=true;}
         else      {child=child.right;isChildLeft=false;}
         // Stopping on the sentinel leaves parent and isChildLeft on the empty slot where the
         // value would be attached.
         if(child.value==NGvalue) loop=false;
         else {
            cmp=-value+child.value;
            if(cmp==0) loop=false;
         }
      } while(loop);
      
      if(child==zero) return null;
      else            return child;
   }//searchNode//
   
   public Node insertNode(double value){
      // A duplicate is refused with null; otherwise the search has left parent on the free slot.
      if(searchNode(value)!=null) return null;
      //見つからないときはこのノードに取り付ける
      Node newChild=new Node(zero,zero,value);
      if(isChildLeft==true) parent.left=newChild;
      else                  parent.right=newChild;
      numNode++;
      return newChild;
   }//insertNode//
   
   public boolean deleteNode(double value){
      //returns false if the value is not found,
      //otherwise removes its node and returns true
      Node t,s;
      Node newChild;
      Node target=searchNode(value);
      if(target==null) return false;
      if(target.left==zero)      
         newChild=target.right;   //no left child
      else if(target.right==zero)
         newChild=target.left;    //no right child
      else{//both children exist
         // If the left child has no right child, it replaces target itself and keeps its own left
         // subtree.
         s=target.left;
         //take the rightmost node of the left subtree as the replacement
         if(s.right!=zero){
            // t trails s so that s can be unlinked. The rightmost node of the left subtree holds
            // the smallest value above target, so order is kept.
            do {t=s;s=s.right;} while(s.right!=zero);
            
            // s has no right child, so its left subtree takes its place under t.
            t.right=s.left;
            s.left= target.left;
         }
         s.right=target.right;
         newChild=s;
      }
      
      // parent and isChildLeft still come from the searchNode call above.
      if(isChildLeft==true)  parent.left= newChild;
      else                   parent.right=newChild;
      numNode--;
      return true;
   }//deleteNode//
   
   public void printNode(){
      if(isEmpty()==false) //if tree is not empty
         printNode(rootParent.right);
   }//printNode for display//

   private int depth=0;
   /**
    * In-order walk, left first, so values print largest first, indented five spaces per level.
    * depth returns to 0 after each top call.
    */
   private void printNode(Node p){
      if(p.left !=zero){
         depth++;
         printNode(p.left);
         depth--;
      }
      for(int i=0;i<depth;i++) System.out.print("     ");
      System.out.println(p.value);
      if(p.right!=zero){
         depth++;
         printNode(p.right);
         depth--;
      }
   }//printNode//
   
   public static void main(String[] args) throws IOException{
      //use n nodes
         int n=10;
      //make n-size dat
         double[] data=new double[n];
         for(int i=0;i<data.length;i++){
            data[i]=Math.random();
         }
         
         
      BinarySearchTreeRY tree=new BinarySearchTreeRY();
      for(int i=0;i<data.length;i++){
         String message;
         double value=data[i];
         //insert nodes
            if((tree.insertNode(value))!=null) 
               message="\ufffdo\ufffd^\ufffd\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.";
            else
               message="\ufffdo\ufffd^\ufffd\ufffd\ufffd\u0742\u0142\ufffd.";
            System.out.println(message);
            tree.printNode();
      }
      
      //search nodes
         int[] searchID={5,3,8};
         // Entries of searchID and deleteID index data, so they must stay below n.
         for(int i=0;i<searchID.length;i++){
            String message;
            //search nodes
               if(tree.searchNode(data[searchID[i]])!=null) 
                  message="\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd.";
               else
                  message="\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd";
            System.out.println(message);
         }
      
      //search a value that is not in the tree
         double valueex=2.0;
            // 2.0 lies outside the [0,1) range of Math.random, so it is never among the inserted
            // data.
            String message;
            //search nodes
               if(tree.searchNode(valueex)!=null) 
                  message="\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd.";
               else
                  message="\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd";
            System.out.println(message);
      
      //delete nodes
         int[] deleteID={6,3,9};
         for(int i=0;i<deleteID.length;i++){
            if(tree.deleteNode(data[deleteID[i]]))message="\ufffd\ud3dc\ufffd\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.";
            else message="\ufffdo\ufffd^\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.";
            System.out.println(message);
         }
         
         
         tree.printNode();

      
   }// main//
}//class//
