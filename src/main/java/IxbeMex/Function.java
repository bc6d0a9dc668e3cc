/*
 * Tests relations stored as arrays of {x, y} pairs for being functions and for being one-to-one,
 * and lists their images. Is1to1 builds on IsFunction by applying it to the relation and to the
 * swapped pairs from Inverse. ImageF collects the distinct second elements, which StringImageF and
 * PrintImageF format. Results use 1 for yes and -1 for no.
 */
package IxbeMex;

public class Function{

	public static void main(String[] args){
	      int[][] sample1 = {{1,3},{4,3},{2,4},{6,3},{3,6},{5,6}};
	      int[][] sample2 = {{1,3},{2,4},{6,3},{4,4},{2,2},{5,3}};	
	      int[][] sample3 = {{1,4},{4,3},{2,3},{6,5},{3,4},{5,6}};
	     int[][] sample4 = {{1,5},{2,3},{6,4},{4,1},{3,2},{5,1}}; 
	      int f1 = IsFunction(sample1); int f2 = IsFunction(sample2);
	      	System.out.println("sample1 isFunction? " + f1);
	      	System.out.println("sample2 isFunction? " + f2);
		// Composit relation	
		String sep = "\t";
		 PrintImageF(sample3,sep); PrintImageF(sample4,sep);
		 System.out.println("Im(f3)" + Relation.StringRange(sample3,sep));
		 System.out.println("Im(f4)" + Relation.StringRange(sample4,sep));
		int[][] sample3sq = Relation.CompositRelation(sample3,sample3);
		System.out.println("s3^2"); Relation.PrintR(sample3sq,"\t","\n");
		int[][] sample4sq = Relation.CompositRelation(sample4,sample4);
		System.out.println("s4^2"); Relation.PrintR(sample4sq,"\t","\n");
		
		// Is 1to1? 
	     	int s3Is1to1 = Is1to1(sample3);
	     	System.out.println("sample3 is 1to1 " + s3Is1to1);
		int s4Is1to1 = Is1to1(sample4);
	        System.out.println("sample4 is 1to1 " + s4Is1to1);
	}//main
  	/**
  	 * Returns -1 as soon as two pairs share a first element but differ in the second; repeated
  	 * identical pairs still pass. sample2 fails on {2,4} and {2,2}, while sample1, whose first
  	 * elements are all distinct, returns 1.
  	 */
  	public static int IsFunction(int[][] r){
             //   **  1d array domain, 2d array range  **
	      int ret = 1;
	      for(int i = 0; i < r.length; i++){
                 for(int j = 0; j < r.length;j++){	
		         if((r[i][0] == r[j][0]) && (r[i][1] != r[j][1])){ ret = -1; break; }
		 }
		  if(ret == -1) break;
	     }
      	return ret;
     }

  	/**
  	 * Treats the relation as one-to-one when both the relation and its inverse are functions.
  	 * sample3 fails because its inverse maps 3 to both 4 and 2.
  	 */
  	public static int Is1to1(int[][] r){
             //   **  1d array domain, 2d array range  **
	      int ret = 1;
	      // is r function?
	      int rIsF = IsFunction(r);
	     if(rIsF == -1){ ret = -1; return ret; }
	      int[][] inv = Inverse(r);
	      int invIsF = IsFunction(inv);
	      if(invIsF == -1) ret = -1;
      	return ret;
     }
     public static void PrintImageF(int[][] f, String sep){	
	     String ret = StringImageF(f,sep);
	     System.out.println(ret);
      }
     public static String StringImageF(int[][] f, String sep){
             String ret = "";
             int[] im = ImageF(f);
	    for(int i = 0; i < im.length;i++) ret+= im[i] + sep;
	    return ret;
     }

     /**
      * Returns the distinct second elements in first-seen order, so sample3 gives 4, 3, 5, 6.
      * counter tracks how much of tmpret is filled, and the result is trimmed to that length.
      */
     public static int[] ImageF(int[][] f){
	     int[] tmpret = new int[f.length];
	     int counter = 0;
	    for(int i = 0; i < tmpret.length;i++){
	          boolean flag = true;
		  for(int j = 0; j < counter;j++){
                        if(f[i][1] == tmpret[j]) { flag = false; break;}
		  }
		  if(flag){ tmpret[counter] = f[i][1]; counter++;}
	      }
	    int[] ret = new int[counter];
	    for(int i = 0; i < counter;i++) ret[i] = tmpret[i];
	      return ret;
     }
	
     /**
      * Swaps each pair into a new array and leaves r as it was.
      */
     public static int[][] Inverse(int[][] r){
	    int[][] ret  = new int[r.length][2];
	    for(int i = 0; i < r.length;i++){
		    ret[i][0] = r[i][1];
		    ret[i][1] = r[i][0];
	   }
	    return ret;
     }


}
