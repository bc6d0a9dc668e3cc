/*
 * Tests whether two line segments meet, using signed triangle areas for orientation and
 * collinearity; the constructor also gathers interval endpoints into one sorted array.
 */
package syviNia;

import WelraVia.MiscUtilY;
import briteFen.Point;

public class Segment1Dcount {
	
	Point[] points;
	
	public static void main(String[] args) {
		double[][] d = {{1,3},{2,5},{6,8},{4,7}};
		Point p1 = new Point(1,2);
		Point p2 = new Point(1,4);
		Point p3 = new Point(0,3);
		Point p4 = new Point(1,3);
		
		boolean intersect = intersect(p1,p2,p3,p4);
		System.out.println("intersect="+intersect);
	}
	
	public Segment1Dcount(double[][] d){
		int counter = 0;
		double[] points = new double[d.length*2]; 
		for(int i=0;i<d.length; i++){
			for(int j=0;j<d[i].length; j++){
				points[counter] = d[i][j];
				counter++;
			}
		}
		MiscUtilY.quickSortDouble(points, 0, points.length-1);
		
	}
	
	public static boolean intersect(Point a, Point b, Point c, Point d){
		boolean ret = true;
		//全然交わらない
		if(!between(a,b,c) && !between(a,b,d) && !between(c,d,a) && !between(c,d,b)){ret = false;}
	
		//積の符号が負
		{
			// Both products negative means each segment's endpoints lie on opposite sides of the
			// other's line, which is a proper crossing.
			double area1 = area(a,b,c)*area(a,b,d);
			double area2 = area(c,d,a)*area(c,d,b);
			if(area1<0&&area2<0){ret = true;}
		}
		
		return ret;
	}
	
	public static boolean between(Point a, Point b, Point c){
		boolean ret = true;
		double area = area(a,b,c);
		if(area!=0){ret = false; return ret;}
		
		// When ab is vertical, x cannot order the points, so the range check uses y.
		if(a.x!=b.x){
			ret = (a.x<=c.x&&c.x<=b.x) || (a.x>=c.x&&c.x>=b.x);
		}
		else{
			ret = (a.y<=c.y&&c.y<=b.y) || (a.y>=c.y&&c.y>=b.y);
		}
		
		return ret;
		
	}
	
	/**
	 * Twice the signed area of triangle abc; zero means the three points are collinear.
	 */
	public static double area(Point a, Point b, Point c){
		double ret = 0;
		ret = (a.x-c.x)*(b.y-c.y)+(b.x-c.x)*(c.y-a.y);
		
		return ret;
	}

}
