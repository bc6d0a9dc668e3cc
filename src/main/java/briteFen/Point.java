package briteFen;

public class Point {

      public double x,y;          //coordinates

      public Point(double x_,double y_) {//Constructor 
         x=x_; y=y_;
      }
      
      public static boolean intersect(Point a, Point b, Point c, Point d){
         // verify whether segment X=[a,b] and segment Y=[c,d] are inter-sected 
            boolean ret=true;
            
            //a) if an endpoint of one segment lies on the other, both intersect
                     if((between(a,b,c))
                     || (between(a,b,d))
                     || (between(c,d,a))
                     || (between(c,d,b))){
                     return true;
                     }
            
            //b) be inter-sected if each segment's endpoints lie on opposite sides of the other
                     double area1=area(a,b,c)*area(a,b,d);
                     double area2=area(c,d,a)*area(c,d,b);
                     // Both products strictly negative means each segment's endpoints are on
                     // opposite sides of the other. Touching or collinear cases give 0 and were
                     // settled by step a.
                     if(!(area1<0 && area2<0))
                        ret=false; //so doesn't
                  
         return ret;
      }//end intersect
      
      public static boolean between(Point a, Point b, Point c){
         // verify whether point c is on line X=[a,b]
         boolean ret=true;
         
         //a, first of all, verify whehter 3 points are on the same line
            double area=area(a,b,c);
            // Collinearity uses an exact comparison with 0.
            if(area!=0) {ret=false;return ret;}
         
         //b, verify whether c is on the line of X=[a,b]
            if(a.x!=b.x){//segment is not vertical, compare x
               ret=((a.x<=c.x && c.x<=b.x) || (a.x>=c.x && c.x>=b.x));
            }else        //segment is vertical, compare y
               ret=((a.y<=c.y && c.y<=b.y) || (a.y>=c.y && c.y>=b.y));
         
         return ret;
      }//end between
      
      
      /**
       * Cross product of a-c and b-c, twice the signed triangle area: positive for a
       * counter-clockwise turn, 0 when collinear. For example, a=(0,0), b=(1,0), c=(0,1) gives
       * 0*(-1)+1*1=1.
       */
      public static double area(Point a, Point b, Point c){
         double ret=0;
         ret=(a.x-c.x)*(b.y-c.y)+(b.x-c.x)*(c.y-a.y);
         
         return ret;
      }
}
