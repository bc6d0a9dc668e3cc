/*
 * Keeps Elements in a doubly linked list between fixed head and tail sentinels: pushElement
 * appends just before tail, popElement unlinks a given element, and numElem counts the members.
 */
package briteFen;

import java.io.IOException;

public class ElementList {
   private final Element head=new Element(null,null);
   private final Element tail=new Element(null,null);
   int numElem;
   
   public void pushElement(Element elm){
      // Head and tail start with null links, so the first push wires both sentinels directly
      // instead of reading tail.previousElement.
      if(numElem==0) {
         head.nextElement=elm; tail.previousElement=elm;
         elm.previousElement=head; elm.nextElement=tail;
         numElem=1;
      }else {
         // tail.previousElement must be read here before it is replaced two lines below.
         elm.previousElement=tail.previousElement;
         tail.previousElement.nextElement=elm;
         tail.previousElement=elm;
         elm.nextElement=tail;
         numElem++;
      }//if//
   }//pushElement//
   
   /**
    * elm must currently be in this list, since both its neighbours are read; afterwards its own
    * links are cleared.
    */
   public void popElement(Element elm){
      elm.nextElement.previousElement=elm.previousElement;
      elm.previousElement.nextElement=elm.nextElement;
      elm.nextElement=null; elm.previousElement=null;
      
      numElem--;
   }//popElement//
   
   public static void main(String[] args) throws IOException {      
      //インスタンスの生成
      Point p1=new Point(1.0,2.0);
      Point p2=new Point(2.0,3.0);
      Element e1=new Element(p1,p2);
      ElementList elist=new ElementList();
         elist.pushElement(e1);
         System.out.println("e1numElem="+elist.numElem);
   }
}
