/*
 * Holds a segment's two endpoint Points plus the previous and next links ElementList uses.
 */
package briteFen;

public class Element {
   Point p1, p2;
   Element nextElement, previousElement;
   
   public Element(Point p1,Point p2){
      this.p1=p1; this.p2=p2;
      }
}//class//
