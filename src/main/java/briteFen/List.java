package briteFen;

import WelraVia.MiscUtilY;

/**
 * Doubly linked list of double arrays between sentinels start and end, marked by startend 1 and 2.
 * Data elements keep startend 0.
 */
public class List {
   int N;          //length of List 
   private final Element start=new Element(1);
   private final Element end  =new Element(2);
   
   //Element class
   public class Element {         //instance of Element-list
      double doubleE[];           //double data
      Element before,after;       //relationships
      int startend;               //1-> start, 2->end
      
      public Element(double[] d_){//normally used
         doubleE=MiscUtilY.DeepCopyDouble1(d_);
      }//end normal Element
      
      public Element(int i){      
         startend=i;
      }//end initial
   }//end class Element

   
   //initial List
   public List(double[] d_){      
      // The list always starts with one data element; N counts data elements only.
      N=1;
      
      Element tmp=new Element(d_);
      tmp.before=start;
      tmp.after=end;
     
         start.after=tmp;
         // The self-links mean start.before and end.after are never null.
         start.before=start;
         end.before=tmp;
         end.after=end;
   }//end List()
   

   public boolean addAtEndElement(double[] d_){
      N++;
         Element tmp=new Element(d_); 
         //make new member
         
         tmp.before=end.before;
         tmp.after=end;
         
         // Must run before the next line, which overwrites end.before.
         end.before.after=tmp;
         end.before=tmp;
         
         return true;
   }//end add
   
   
   public boolean removeFromEnd(){
      boolean ret=true;
      if(N>=1){               //list is not empty
         N--;
         
         // When N was 1, end.before becomes start, so start.after points back to end. The unlinked
         // element keeps its own links.
         end.before=end.before.before;             //replace end to 1 rank older
         end.before.after=end;
      }else{
         ret=false;
      }
      return ret;
   }//removeFromEndElement
   
   
   Element AfterElement(Element e){//from Element e
      Element ret;
      ret=e.after;
      return e.after;
   }//end AfterElement
   
   
   Element BeforeElement(Element e){//from Element e
      Element ret;
      
         ret=e.before;
      
      return ret;
   }


   void Print(){
      Element tmp=start;
      if(N==0){
         System.out.println("0"+"\t");
      }
      
      int counter=0;
      // Walks until the next element is the end sentinel, numbering from 1. With N==0, start.after
      // is end, so only "0" is printed.
      while (tmp.after.startend!=2){
         counter++;   //instance begin with 1 
         
         System.out.print((counter)+"\t");
         for(int i=0;i< tmp.after.doubleE.length;i++){
            System.out.print((tmp.after.doubleE[i])+"\t");
         }
         System.out.println();
         
         tmp=tmp.after;
      }
      
   }
   
   
   
   
   public static void main(String[] arg) {
      double[] start= {0.5,0.3,0.2};
      double data[][]={{0.4,0.2,0.1},{0.6,0.3,0.2}};
     
      
      List ls=new List(start);
      ls.Print();
         System.out.println();
      
      ls.addAtEndElement(data[0]);
      ls.Print(); 
         System.out.println();
         
      ls.addAtEndElement(data[1]);
      ls.Print(); 
         System.out.println();
         
      // N is 3 here, so these three calls empty the list.
      ls.removeFromEnd();
      ls.Print();
         System.out.println();
         
      ls.removeFromEnd();
      ls.Print();
         System.out.println();
        
      ls.removeFromEnd();
      ls.Print();
         System.out.println();
        
      ls.removeFromEnd();      //the list is already empty here, so nothing is removed
      ls.Print();
         System.out.println();
   }
     
}//TemplateList
