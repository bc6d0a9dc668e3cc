/*
 * Represents a Boolean sum of products as parallel integer tables and simplifies it by absorption.
 * Each term is a row of elem holding indices into var, matched by a row of comp that picks the
 * plain name (0) or the primed name (1), so both tables must keep the same row lengths. StringBool
 * renders the terms and PrintBool prints them. Absorption and Consensus work on deep copies made
 * by CopyBoolSumOfProd: they call a pairwise check on term indices and rebuild the tables without
 * the dropped term until a scan finds nothing to remove.
 */
package IxbeMex;

// Boolean Sum of Products structure
public class BoolSumOfProdBkUp{
     /**
      * Names looked up by the index values stored in elem.
      */
     String[] var; // variables
     /**
      * Built by the constructor, index for index, as each var name followed by a prime.
      */
     String[] cvar; // complement variables
     /**
      * Row i lists the var indices of term i, and entry j pairs with comp[i][j].
      */
     int[][] elem; // elementary products;
     /**
      * Has the same shape as elem; StringBool prints nothing for a literal whose flag is neither 0
      * nor 1.
      */
     int[][] comp; // complementarity (0 no comp 1 comp)
     
      public static void main(String[] args){
	       
	       // Builds xy' + xyz' + x'yz': row 0 is {0,1} with flags {0,1}, row 1 is {0,1,2} with
	       // {0,0,1}, and row 2 is {0,1,2} with {1,0,1}. No term's literals all appear in another
	       // term, so the absorbed result prints the same three terms.
	       String[] var = {"x","y","z"};
	       int[][] elem = new int[3][];
	       elem[0] = new int[2]; elem[0][1] = 1;
	       elem[1] = new int[3]; elem[1][1] = 1; elem[1][2] = 2;
               elem[2] = new int[3]; elem[2][1] = 1; elem[2][2] = 2;
	       int[][] comp = new int[3][]; 
	       comp[0] = new int[2]; comp[0][1] = 1;
	       comp[1] = new int[3]; comp[1][2] = 1; 
               comp[2] = new int[3]; comp[2][0] = 1; comp[2][2] = 1;             
	       BoolSumOfProdBkUp b = new BoolSumOfProdBkUp(var,elem,comp);
	       PrintBool(b," ","");
	       BoolSumOfProdBkUp absb = Absorption(b);
	       PrintBool(absb," ","");
	       

	}
      /**
       * Keeps the given arrays by reference, so callers that need independent tables go through
       * CopyBoolSumOfProd.
       */
      public  BoolSumOfProdBkUp(String[] v, int[][] e, int[][] c){
         this.var = v;  
         this.elem = e;
         this.comp = c;
	 this.cvar = new String[this.var.length];
	 // cvar[i] is var[i] with "'" appended, e.g. "x" gives "x'".
	 for(int i = 0; i < this.var.length;i++){
           this.cvar[i] = this.var[i]+ "'";
	 }
      }
     /**
      * Writes the term and comp counts, then the terms joined by sep1 + "+" + sep1, each term
      * being its literal names run together. With the main example and sep1 = " " this gives
      * "No.elem = 3 No.comp = 3 E = xy' + xyz' + x'yz'". comp[i] is read within elem[i]'s bounds,
      * so it must be at least as long.
      */
     public static String StringBool(BoolSumOfProdBkUp b, String sep1, String sep2){
		String ret = "";
		ret += "No.elem = " + b.elem.length + sep1;
		ret += "No.comp = " + b.comp.length + sep1;
		ret +="E" + sep1 + "=" + sep1;
		for(int i = 0; i < b.elem.length;i++){ 
			for(int j = 0; j < b.elem[i].length;j++){
		           if(b.comp[i][j] == 0) ret = ret + b.var[b.elem[i][j]];
		           else if(b.comp[i][j] == 1) ret = ret + b.cvar[b.elem[i][j]];
	                }
			 // The separator goes only between terms, so a single term prints with no "+".
			 if(i < b.elem.length - 1) ret = ret + sep1 + "+" + sep1;   
		        }
		return ret;
     }

    public static void PrintBool(BoolSumOfProdBkUp b, String sep1, String sep2){
        String st = StringBool(b,sep1,sep2);
        System.out.println(st);
    }
   /**
    * Drops term j when every literal of term i also appears in term j, then rescans from the
    * start. It stops when a full scan finds no such pair. Identical terms end up as a single copy,
    * and b itself is never modified.
    */
   public static BoolSumOfProdBkUp Absorption(BoolSumOfProdBkUp b){
    // B(x,y,z) = x.y.z+x'.y.z+x'.y'.z+xy+xy'.z'
    // Absorption
      BoolSumOfProdBkUp ret = CopyBoolSumOfProd(b);
      // ret receives each rebuilt table while tmp is the one being scanned; both start as
      // independent deep copies of b.
      BoolSumOfProdBkUp tmp = CopyBoolSumOfProd(b);
      boolean flag = true;
      while(flag){
	      // Set when a term is dropped; the two breaks below then abandon the now stale indices,
	      // and the while loop restarts the scan on the shorter tmp.
	      boolean loop = false;
      for(int i = 0; i < tmp.elem.length; i++){
           for(int j = 0; j < tmp.elem.length; j++){
              if(i != j){
                int abs =  CheckAbsorption(tmp.elem,tmp.comp,i,j);
                if(abs == 1){
		  loop = true;
                  // Rebuilds both tables one row shorter by copying every row of tmp except j, in
                  // order. For example, terms x and xy with i = 0 and j = 1 leave only x.
                  ret.elem = new int[tmp.elem.length - 1][0];
		  ret.comp = new int[tmp.comp.length - 1][0];
		  int counter = 0;
		  for(int k = 0; k < tmp.elem.length;k++){
                        
			if(k != j){
			    ret.elem[counter] = new int[tmp.elem[k].length];
                            ret.comp[counter] = new int[tmp.comp[k].length];
			    for(int m = 0; m < ret.elem[counter].length;m++){
                                ret.elem[counter][m] = tmp.elem[k][m];
				ret.comp[counter][m] = tmp.comp[k][m];
                                }
			    counter++;
			    }
                      
		     
		  }
             // tmp becomes a copy of ret so the next scan sees the reduced term list; each
             // intermediate result is printed.
             tmp = CopyBoolSumOfProd(ret);
	    PrintBool(tmp," ","");
            }
         } 
         if(loop) break;
      }
         if(loop) break;
      }
      // Only a full pass with no removal ends the loop; an empty input skips the scan and returns
      // an unchanged copy.
      if(! loop) flag = false;
      }// while
    return ret;
   }
// Check Absorption
  public static int CheckAbsorption(int[][] elem, int[][] comp,int n, int m){
    // Counts the literals of term n that occur in term m with the same index and flag, stopping
    // each inner search at the first match, and returns 1 only when that count equals term n's
    // length. For n = xy' ({0,1},{0,1}) and m = xy'z the count is 2 of 2, so the result is 1. An
    // empty term n gives 0 of 0 and also returns 1.
    int ret = 0;
	 // Prints the pair indices and row lengths for each comparison as it runs.
	 System.out.println("n m " + n + " " + m);
    for(int i = 0; i < elem[n].length;i++){
        for(int j = 0; j < elem[m].length;j++){
        System.out.println("elem[n] len  elem[m] len " + elem[n].length + " " + elem[m].length);
	System.out.println("comp[n] len  comp[m] len " + comp[n].length + " " + comp[m].length);
        if(elem[n][i] == elem[m][j]){
           if(comp[n][i] == comp[m][j]){
             ret = ret + 1;
	     break;
	   }
         }
      }
    }
       if(ret == elem[n].length) ret = 1;
       else ret = 0;
    return ret;
   }
  /**
   * Uses the same counting as CheckAbsorption: returns 1 when every literal of term n, index and
   * flag alike, is found in term m, and 0 otherwise.
   */
  public static int CheckConsensus(int[][] elem, int[][] comp,int n, int m){
    int ret = 0;
         System.out.println("n m " + n + " " + m);
    for(int i = 0; i < elem[n].length;i++){
        for(int j = 0; j < elem[m].length;j++){
        System.out.println("elem[n] len  elem[m] len " + elem[n].length + " " + elem[m].length);
        System.out.println("comp[n] len  comp[m] len " + comp[n].length + " " + comp[m].length);
        if(elem[n][i] == elem[m][j]){
           if(comp[n][i] == comp[m][j]){
             ret = ret + 1;
             break;
           }
         }
      }
    }
       if(ret == elem[n].length) ret = 1;
       else ret = 0;
    return ret;
   }
/**
 * Runs the same loop as Absorption: it removes term j whenever CheckAbsorption(i, j) returns 1 and
 * rescans from the start until a pass removes nothing. b is left unchanged.
 */
public static BoolSumOfProdBkUp Consensus(BoolSumOfProdBkUp b){
       BoolSumOfProdBkUp ret = CopyBoolSumOfProd(b);
       BoolSumOfProdBkUp tmp = CopyBoolSumOfProd(b);
      boolean flag = true;
      while(flag){
              boolean loop = false;
      for(int i = 0; i < tmp.elem.length; i++){
           for(int j = 0; j < tmp.elem.length; j++){
              if(i != j){
                int abs =  CheckAbsorption(tmp.elem,tmp.comp,i,j);
                if(abs == 1){
                  loop = true;
                  ret.elem = new int[tmp.elem.length - 1][0];
                  ret.comp = new int[tmp.comp.length - 1][0];
                  int counter = 0;
                  for(int k = 0; k < tmp.elem.length;k++){

                        if(k != j){
                            ret.elem[counter] = new int[tmp.elem[k].length];
                            ret.comp[counter] = new int[tmp.comp[k].length];
                            for(int m = 0; m < ret.elem[counter].length;m++){
                                ret.elem[counter][m] = tmp.elem[k][m];
                                ret.comp[counter][m] = tmp.comp[k][m];
                                }
                            counter++;
                            }
                  }
             tmp = CopyBoolSumOfProd(ret);
            PrintBool(tmp," ","");
            }
         }
	 if(loop) break;
      }
         if(loop) break;
      }
      if(! loop) flag = false;
      }// while
    return ret;
   }
	
     /**
      * Makes a deep copy with a fresh var array and fresh rows for elem and comp, each sized from
      * the source row, so edits to the copy never reach b; the constructor rebuilds cvar from the
      * copied names.
      */
     public static BoolSumOfProdBkUp CopyBoolSumOfProd(BoolSumOfProdBkUp b){
	     String[] var = new String[b.var.length];
	     for(int i = 0; i < var.length; i++) var[i] = b.var[i];
	     int[][] elem = new int[b.elem.length][0];
	     for(int i = 0; i < elem.length;i++){
	 	      elem[i] = new int[b.elem[i].length];
		      for(int j = 0; j < elem[i].length;j++) elem[i][j] = b.elem[i][j];
	     }
	     int[][] comp = new int[b.comp.length][0];
             for(int i = 0; i < comp.length;i++){
                      comp[i] = new int[b.comp[i].length];
                      for(int j = 0; j < comp[i].length;j++) comp[i][j] = b.comp[i][j];
             }
	     BoolSumOfProdBkUp ret = new BoolSumOfProdBkUp(var,elem,comp);
	     return ret;
     }

}
