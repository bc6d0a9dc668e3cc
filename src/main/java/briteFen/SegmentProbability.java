package briteFen;

import WelraVia.MiscUtilY;

public class SegmentProbability {
         public static void main(String[] args) {
         double[][] data={{2,5},{4,6},{5,9},{1,3}};
         double[][] list=segprob(data);
            
         for(int i=0;i<list.length;i++){
            System.out.println(list[i][0]+"\t"+list[i][1]);
         }
         
      }//end main//
         
         /**
          * Each row of d is {start, stop}. Returns {position, running sum of +1 at starts and -1
          * at stops} for each distinct position. d needs at least one row, or ret[0] below
          * fails. main's data gives (1,1),(2,2),(3,1),(4,2),(5,2),(6,1),(9,0).
          */
         public static double[][] segprob(double[][] d){
         double[][] ret=new double[d.length*2][2];
         double[][] list=new double[d.length*2][2];//isCombined
         
         
         int counter=0;
             for(int i=0;i<d.length;i++){
                list[counter][0]=d[i][0];
                list[counter][1]=1;              //start seg-range +1
                
                   list[counter+1][0]=d[i][1];
                   list[counter+1][1]=-1;        //stop  seg-range -1
                counter=counter+2;
         }         
         
            for(int i=0;i<list.length;i++){
               for(int j=0;j<list[i].length;j++){
                  System.out.print(list[i][j]+"\t");
               }System.out.println();
            }
            
         //array of list sorted up-ward by 0th-axis//
            int N=0;
            double[][] sortedlist=MiscUtilY.bublSortListsByColNo2X(list,N);
            //2nd param is the index of the sort-key column
            
         for(int i=0;i<sortedlist.length;i++){
            ret[i][0]=(sortedlist[i][0]);
            
            //catch cumulative probability//
               if(i==0){
                  ret[i][1]=sortedlist[i][1];
               }else{
                  ret[i][1]=ret[i-1][1]+sortedlist[i][1];
               }
            
         }
            
         //merge entries sharing the same position, keeping the last cumulative value
            int counter2=0;
            double ret2[][]=new double[ret.length][ret[0].length];
         for(int i=0;i<ret.length;i++){
            if(i==0){
               ret2[0][0]=ret[0][0];
               ret2[0][1]=ret[0][1];
            }else if(ret[i][0]==ret[i-1][0]){
               // Tied positions may sum in either order, but the last sum at a position is the
               // same, so keeping it makes the result independent of tie order.
               ret2[counter2][0]=ret[i][0];
               ret2[counter2][1]=ret[i][1];
               //do nothing and not increament
            }else{//if ret[i][0]!=ret[i-1][0]
               counter2++;
               ret2[counter2][0]=ret[i][0];
               ret2[counter2][1]=ret[i][1];      
            }
         }
         
         System.out.println("counter2="+counter2);
         
         // counter2 is the index of the last merged row, so counter2+1 rows are kept. For main's
         // data, counter2 is 6, giving 7 rows.
         double[][] ret3=new double[counter2+1][2];
         for(int i=0;i<ret3.length;i++){
            for(int j=0;j<ret3[i].length;j++){
               ret3[i][j]=ret2[i][j];
            }
         }
            
         
         return ret3;
         }//end segprob
         
      
}//class
