/*
 * Builds the element set of a small integer relation held as an int[][] of pairs, then prints the
 * relation's domain, range and composition with itself. It then tests the relation for the
 * reflexive, symmetric, transitive, antisymmetric and equivalence properties, and prints its 0/1
 * matrix and, when it is an equivalence, its classes. main runs these steps in order. AddElem must
 * run first, because the reflexive test, the matrix and the classes all take the element array it
 * returns. Property tests answer 1 for yes and -1 for no.
 */
package IxbeMex;

public class Relation {

	public static void main(String args[]){
		String sep = ",";
		String sep2 = "\t";
		String sep3 = "\n";
        int[][] r = { {1,1}, {2,2},{2,4},{3,3},{4,2},{4,4}};
		int[] S = {};
		// S starts empty, so it becomes the values of r in first-seen order: for main's r that is
		// 1,2,4,3.
		S = AddElem(S, r); 
		PrintS(S,sep2);
		System.out.println("r");
		PrintDomain( r, sep2);
		PrintRange( r, sep2);
		int[][] comprr2 = CompositRelation(r,r);
		System.out.println("r^2");
		PrintR(comprr2, sep, sep2);
		
		
		//char:
		//r, s, t, a, e
		int reflexive = CharRelation(S, r, "r");
		int symmetric = CharRelation(S, r, "s");
		int transitive = CharRelation(S, r,"t");
		int equivalent = CharRelation(S, r, "e");
		System.out.println("Characterization of r in S");
		int antisymmetric = CharRelation(S, r, "a");
		System.out.println("ref " + reflexive + " sym " + symmetric + " trans " + transitive + " anti-sym " + antisymmetric + " equivalent " + equivalent);
		
		int[][] rmat = CreateMatrix(r, S);
		PrintMatrix(rmat, sep2, sep3);
		if(equivalent == 1){
			int[][] equivClass = EquivClass(S, r);
			PrintEquivClass(equivClass, sep2, sep3);
			
		}
		
		
	}
	
	/**
	 * Copies S, then appends each pair's first value and then its second when that value is not
	 * found in the buffer. The buffer has room for every value of S plus two per pair, and the
	 * result is trimmed to the count actually used. A pair (x,x) adds x at most once.
	 */
	public static int[] AddElem(int[] S, int[][] r){
		int[] tmp = new int[S.length + 2*r.length];
		int counter = 0;
		for(int i=0; i < S.length; i++){
			tmp[counter] = S[i];
			counter++;
		}
		for(int i=0; i < r.length; i++){
			boolean zero = false;
			boolean one = false;
			for(int j=0; j < tmp.length; j++){
				if (r[i][0]==tmp[j]){
					zero = true;
				}
				if(r[i][1]==tmp[j]){
					one = true;
				}
				if(zero == true && one == true)
					break;
			}
			
			if(zero == false){
				tmp[counter] = r[i][0];
				counter++;
			}
			if(one == false){
				if(r[i][0] != r[i][1]){
					tmp[counter] = r[i][1];
					counter++;
				}
			}
		}
	
		int[] ret = new int[counter];
		
		for(int i=0; i < ret.length; i++){
			ret[i] = tmp[i];
		}
		return ret;
	}
	
	public static void PrintS( int[] s, String sep){
		String ret = StringS(s, sep);
		System.out.println("S\n"+ret);	
	}
	
	public static void PrintR( int[][] r, String sep, String sep2){
		String ret = StringR(r, sep, sep2);
		System.out.println("R\n"+ret);
		
	}
	
	
	public static String StringS( int[] s, String sep){
		String ret = "";
		
		for(int i=0; i < s.length ; i++)
			ret = ret + s[i] +sep;
		return ret;	
	}
	
	public static String StringR( int[][] r, String sep, String sep2){
		String ret = "";
		
		for(int i=0; i < r.length ; i++)
			ret = ret + r[i][0] +sep + r[i][1] +sep2;
		return ret;
	}
	
	/**
	 * Lists the distinct first values in order of first appearance, each followed by sep, so the
	 * text ends with sep; tmp holds the values already written.
	 */
	public static String StringDomain( int[][] r, String sep){
		String ret = "";
		int[] tmp = new int[r.length];
		int counter = 0;
		for(int i=0; i < r.length; i++){
			boolean notok = true;
			for(int j=0; j < counter; j++){
				
				if(tmp[j] == r[i][0]){
					notok = false;
					break;
				}
			}
			if(notok == true){
				tmp[counter] = r[i][0];
				counter++;
				ret = ret  + r[i][0] + sep;
			}
		}
		
		return ret;
	}
	
	/**
	 * Works as StringDomain does, but on the second values.
	 */
	public static String StringRange( int[][] r, String sep){
		String ret = "";
		int[] tmp = new int[r.length];
		int counter = 0;
		for(int i=0; i < r.length; i++){
			boolean notok = true;
			for(int j=0; j < counter; j++){
				
				if(tmp[j] == r[i][1]){
					notok = false;
					break;
				}
			}
			if(notok == true){
				tmp[counter] = r[i][1];
				counter++;
				ret = ret  + r[i][1] + sep;
			}
		}
		
		return ret;
	}
	
	public static void PrintDomain( int[][] r, String sep){
		String ret = "";
		ret = ret +  StringDomain(r, sep);
		System.out.println("domain " + ret);	
	}
	
	public static void PrintRange( int[][] r, String sep){
		String ret = "";
		ret = ret +  StringRange(r, sep);
		System.out.println("range " + ret);		
	}
	
	/**
	 * Collects a pair (a,c) for each (a,b) in r1 and (b,c) in r2, keeping each pair once in the
	 * order found. Pairs are compared as tab-joined strings and parsed back at the end. From
	 * main's r, (2,4) and (4,2) give (2,2).
	 */
	public static int[][] CompositRelation(int[][] r1, int[][] r2){
		int[][] ret;
		String[] tmppair = new String[r1.length * r2.length];
		int counter = 0;
		for(int i=0; i < r1.length; i++){
			for(int j=0; j < r2.length; j++){
				if(r1[i][1] == r2[j][0]){
					boolean skip = false;
					
					String tmp = "" + r1[i][0] + '\t' + r2[j][1];
					for(int k=0; k < counter; k++){
						if (tmp.equals(tmppair[k])){
							skip = true;
							break;
						}	
					}
					if(skip == false){
						tmppair[counter] = tmp;
						counter++;
					}
					
					
				}
			}
		}
		ret = new int[counter][2];
		String[] separate;
		for(int i=0; i < ret.length; i++){
			separate = tmppair[i].split("\t");
			ret[i][0] = Integer.parseInt(separate[0]);
			ret[i][1] = Integer.parseInt(separate[1]);
		}
		return ret;
	}
	
	/**
	 * Returns 1 when r has the property named by type and -1 otherwise, including for a type it
	 * does not handle.
	 */
	public static int CharRelation(int[] s, int[][] r, String type){
		int ret = -1;
		
		if (type.equals("r") ){
			int counter = 0;
			for(int i=0; i < r.length; i++){
				if(r[i][0] == r[i][1])
					counter ++;
			}
			// Reflexive when the count of (x,x) pairs equals the size of s; main's r has four such
			// pairs, matching S of 1,2,4,3.
			if (counter == s.length)
				ret = 1;
			return ret;
		}else if (type.equals("s")){
			// Every pair needs its reverse in r, so (2,4) needs (4,2); the first pair without a
			// reverse returns -1.
			int i=0;
			while(i < r.length){
				boolean notok = true;	
				int j;
				for(j = 0; j < r.length; j++){
					if(r[i][1] == r[j][0]){
						if(r[j][1] == r[i][0])
							notok = false;
					}			
				}
				if(notok == true)
					return -1;
				i++;
			}
			
			ret = 1;
			return ret;
		}else if (type.equals("t")){
			ret = -1;
			// Transitive when every pair of r composed with r is already in r; any missing pair
			// returns -1 at once.
			int[][] r2 = CompositRelation(r, r);
			int check = 0;
			for(int i=0; i < r2.length ; i++){
				boolean notok = true;
				for(int j=0; j < r.length; j++){
					if(r2[i][0] == r[j][0]){
						if(r2[i][1] == r[j][1]){
							check++;
							notok = false;
							break;						
						}
					}
				}
				if (notok == true)
					return ret;
			}
			if(check == r2.length)
				ret = 1;
			return ret;
		}else if (type.equals("a")){
			// With r from main, (2,4) and (4,2) put (2,2) in r^2; as a mutual pair with distinct
			// ends they give -1.
			int[][] r2 = CompositRelation(r, r);
			boolean nosame = true;
			int check = 0;
			for(int i=0; i < r2.length; i++){
					
					// A pair (x,x) in r^2 counts against r only when r has a pair (x,y) with y
					// different from x and also the pair (y,x).
					if(r2[i][0] == r2[i][1]){
						nosame = false;
						for(int j=0; j < r.length; j++){
							if (r[j][0] == r2[i][0]){
								if(r[j][0] != r[j][1]){
									for(int k=0; k < r.length; k++){
										if(r[k][0] == r[j][1] && r[k][1] == r[j][0])
											return ret;
									}
								}
							}
						}
					}
			}
			
			ret = 1;
			return ret;
		}else if (type.equals("e")){
			// Equivalence needs all three results to be 1; antisymmetry is not consulted.
			int ref = CharRelation(s, r, "r"); 
			int sym = CharRelation(s, r, "s");
			int tra = CharRelation(s, r, "t");
			
			if(ref == 1){
				if(sym == 1){
					if(tra == 1){
						ret = 1;
					}
				}
			}
		}	
		
		return ret;
	}
	
	
	/**
	 * Rows and columns are indexed by value minus one, so every value in r must lie in
	 * 1..s.length; for example, the pair (2,4) sets ret[1][3].
	 */
	public static int[][] CreateMatrix(int[][] r, int[] s){
		int[][] ret = new int[s.length][s.length];
		for(int i=0; i < s.length; i++){
			for(int j=0; j < s.length; j++){
				ret[i][j] = 0;
			}
		}
		
		for(int i=0; i < r.length; i++){
			ret[r[i][0]-1][r[i][1]-1] = 1;
		}
		return ret;
	}
	
	public static String StringMatrix(int[][] r, String sep, String sep2){
		String ret = "";
		for(int i=0; i < r.length; i++){
			// Takes the column count from the first row, so all rows are treated as the same
			// length.
			for(int j = 0; j < r[0].length; j++){
				ret = ret + r[i][j] + sep;
			}
			ret = ret + sep2;
		}
		return ret;
	}
	
	public static void PrintMatrix(int[][] r, String sep, String sep2){
		String ret = StringMatrix(r, sep, sep2);
		System.out.println("Matrix\n" + ret );
	}
	
	
	/**
	 * For each element x of s, builds a row {x, n, x, y...}. The y values are the distinct second
	 * values of pairs (x,y) other than x itself, and n counts x plus those y values. For main's r
	 * the row for 2 is {2,2,2,4}. tmp is sized to s.length, which is enough while every value of r
	 * is in s.
	 */
	public static int[][] EquivClass(int[] s, int[][] r){
		int[][] ret;
		int[][] tmp2D = new int[s.length][0];
		
		for(int i=0; i < s.length; i++){
			int[] tmp = new int[s.length];
			tmp[0] = s[i];
			int counter = 1;
			for(int j=0; j < r.length; j++){
				if(r[j][0] == s[i]){
					boolean flag1 = true;
					for(int k=0; k< counter; k++){
						if(tmp[k] == r[j][1]){
							flag1 = false;
							break;
						}
					}
					if(flag1 == true){
						tmp[counter] = r[j][1];
						counter++;
					}
					
				}
			}
			tmp2D[i] = new int[2+counter];
			tmp2D[i][0] = s[i];
			tmp2D[i][1] = counter;
			for(int j=0; j < counter; j++){
				tmp2D[i][j+2] = tmp[j];
			}
		}
		
		ret = new int[s.length][];
		for(int k=0; k < ret.length; k++){
			ret[k] = tmp2D[k];
		}
		return ret;
	}
	
	public static String StringEquivClass(int[][] eq, String sep1, String sep2){
		String ret = "";
		for(int i=0; i < eq.length; i++){
			for(int j=0; j < eq[i].length; j++){
				ret = ret + eq[i][j] + sep1;
			}
			ret = ret + sep2;
		}
		return ret;
	}
	
	public static void PrintEquivClass(int[][] eq, String sep1, String sep2){
		String ret = StringEquivClass(eq, sep1, sep2);
		System.out.println("Equivalent Classes\nElemid\tNo.classElem\telemInClass...\n"+ret);
	}
	
	
}
