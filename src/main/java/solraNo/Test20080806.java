/*
 * Reads a genotype matrix and a two-dimensional phenotype matrix from the files named by args[0]
 * and args[1] and passes them to FindOrigin4.UpwardFindOrigin3. The built-in 8x3 arrays are
 * overwritten first.
 */
package solraNo;

public class Test20080806{
	public static void main(String[] args){
		int g[][]=
		new int[][]{
				new int[]{0,0,0},
				new int[]{0,0,1},
				new int[]{0,1,0},
				new int[]{0,1,1},
				new int[]{1,0,0},
				new int[]{1,0,1},
				new int[]{1,1,0},
				new int[]{1,1,1}};
		
		int p[][]=
		new int[][]{
				new int[]{0,0,0},
				new int[]{0,0,1},
				new int[]{0,1,0},
				new int[]{0,1,1},
				new int[]{1,0,0},
				new int[]{1,0,1},
				new int[]{1,1,0},
				new int[]{1,1,1}};
		
		String m[]={"m1","m2","m3"};
		g=FindOrigin.readFile(args[0]);
		p=FindOrigin.readFile(args[1]);
		
		FindOrigin4.UpwardFindOrigin3(g,p);
		System.out.println("-------");
		
	}
};
