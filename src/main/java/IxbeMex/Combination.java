/*
 * Counting helpers and enumerations over small sets. NFact, NPerm and NComb2 compute factorial,
 * permutation and combination counts in int arithmetic. CombList, CombList2 and PowerSet size
 * their arrays with NComb2 and fill them from a CombEnum enumeration, while GeneralPermutation
 * reads PermEnum and keeps each distinct arrangement once. main runs each helper on fixed inputs.
 */
package IxbeMex;

import NorviLio.CombEnum;
import NorviLio.PermEnum;

import java.util.Enumeration;

public class Combination{

 public static void main(String[] args){
	// Factorial
        int k = 3;
        int ka = NFact(k);
        System.out.println("k=" + k + " k!=" + ka);  	
	// Permutation
	int a = 5; int b = 2;
	int ab = NPerm(a,b);
        System.out.println("Perm(" + a +","+b +")=" + ab);
       // Combination
	int n = 20;
        int m = 3;
        int nm2 = NComb2(n,m);
	System.out.println(n + "_C_" + m + "= " + nm2);
	// General Permutation
	String[] st = {"1","2","3","3"};
	String[] gp = GeneralPermutation(st);
	System.out.println("General permutaion ");
        String ss = "";
	System.out.println("No general permutation= " + gp.length);
	for(int i = 0; i < gp.length; i++) ss += gp[i] + ",";
	ss += "\n";
	System.out.println(ss);

	// Power Set
       int x = 10;
       int[][][] powerset = PowerSet(x);
	String pst = "Powerset\n";
       for(int i = 0; i < powerset.length;i++){
          for(int j = 0; j < powerset[i].length;j++){
            for(int t = 0; t < powerset[i][j].length;t++){

	   pst += powerset[i][j][t] + ",";
	   }
             pst += "\t";
	}
	  pst += "\n";
     }
	 System.out.println(pst);
 }
 public static int[][][] PowerSet(int k){
    // ret[i] holds the i-element subsets of {0, ..., k-1}, so ret has k+1 groups; for k = 10 that
    // is 11 groups.
    int[][][] ret = new int[k+1][][];
    int[] tmp = new int[k];
    for(int i = 0; i < tmp.length;i++) tmp[i] = i;
    for(int i = 0; i <= k;i++){
       int numcomb = NComb2(k,i);
       System.out.println("numcomb " + numcomb);
       // For i = 0 this keeps NComb2(k,0) = 1 empty row, the empty subset; rows for larger sizes
       // are replaced by CombList2's result.
       ret[i] = new int[numcomb][i];
       if(i > 0){
         ret[i] = CombList2(tmp,i);
       }
    }  
    

    return ret;
 }

 /**
  * Multiplies 1·2·…·k, returns 1 for k ≤ 0, and stays exact in int only up to k = 12.
  */
 public static int NFact(int k){
	 int ret = 1;
	 for(int i =1; i <= k; i++) ret *= i;
	 return ret;
 } 

 public static int NComb2(int m, int k){
        int ret = 1;
        int n = m - k;
	// Makes n the smaller of k and m - k and k the larger, so the loop multiplies the fewest
	// factors. For (20,3): n = 3 and k = 17, the product is 20·19·18 = 6840, and 6840 / 3 / 2 / 1
	// = 1140.
	if(n > k) { int tmp = n; n = k; k = tmp;}
	for(int i = m; i >= k + 1; i--) ret *= i;
         // Division comes after the full product; each partial quotient stays whole because a run
         // of n consecutive integers is divisible by n!.
         for(int i = n; i >= 1;i--) ret /= i;

         return ret;
 }
/**
 * Returns m! / (m-k)! through NFact, e.g. NPerm(5,2) = 120 / 6 = 20.
 */
public static int NPerm(int m, int k){
        int ret = 1;
        int a = NFact(m);
        int b = NFact(m - k);
        ret = a /b;

	return ret;
 }
 /**
  * Combines the positions 0..list.length-1 rather than the values in list; CombList2 combines the
  * values themselves.
  */
 public static int[][] CombList(int[] list, int n){
	 int comb = NComb2(list.length, n);
         System.out.println("Nnumcomb2 " + comb);
	 int[][] ret = new int[comb][n];
	 String[] strs = new String[list.length];
	 for(int i = 0; i < strs.length;i++) strs[i] = i + "";
	 System.out.println("strs len " + strs.length);
	 Enumeration e = new CombEnum(strs,n);
	 int count = 0;
	 while(e.hasMoreElements()){
               Object[] a = (Object[]) e.nextElement();
	       // CombEnum yields Object arrays, and each entry is turned back into an int by parsing
	       // its string form.
	       for(int i = 0; i < a.length; i++) ret[count][i] = Integer.parseInt(a[i] + "");
	       count++;


	 }
       return ret;

  }
 public static int[][] CombList2(int[] list, int n){
         int comb = NComb2(list.length, n);
         int[][] ret = new int[comb][n];
         String[] strs = new String[list.length];
         for(int i = 0; i < strs.length;i++) strs[i] = list[i] + "";
         Enumeration e = new CombEnum(strs,n);
         int count = 0;
         while(e.hasMoreElements()){
                  Object[] a = (Object[]) e.nextElement();
                  for(int i = 0; i < a.length; i++) ret[count][i] = Integer.parseInt(a[i] + "");
                   count++;
         }
       return ret;
 }

 /**
  * Concatenates each arrangement from PermEnum into one string, then keeps only the first copy of
  * each, in first-seen order.
  */
 public static String[] GeneralPermutation(String[] s){
      Enumeration e = new PermEnum(s);
      int Nperm = NPerm(s.length, s.length);
      // Sized s.length!, which is 24 for four items; repeated items such as the two "3"s produce
      // equal strings that the pass below removes.
      String[] st = new String[Nperm];
      int count = 0;
     while(e.hasMoreElements()){
         String[] a = (String[])e.nextElement();
         st[count] = "";
	 for(int i = 0; i < a.length;i++) st[count] += a[i];
         count++;
      }
      System.out.println("count=" + count);
      String[] distinctSt = new String[0];
      for(int i = 0; i < st.length;i++){
         boolean flag = true;
	 for( int j = 0; j < distinctSt.length; j++){
		 if(st[i].equals(distinctSt[j])){
                    flag = false;
		    break;
               }
	 }
	 if(flag){
              // The distinct list grows one slot at a time by copying into a fresh, longer array.
              String[] tmp = new String[distinctSt.length];
	      for(int j = 0; j < tmp.length; j++) tmp[j] = distinctSt[j];
              distinctSt = new String[distinctSt.length + 1];
       	      for(int j = 0; j < tmp.length; j++) distinctSt[j] = tmp[j];
              distinctSt[distinctSt.length - 1] = st[i];
         }
     }

      return distinctSt;
 }
}
