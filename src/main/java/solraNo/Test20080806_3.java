/*
 * Reads a genotype matrix, a one-dimensional phenotype list and a round limit from args, then runs
 * FindOrigin5.UpwardFindOrigin5 on them.
 */
package solraNo;

public class Test20080806_3{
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
		
		String m[]={"m1","m2","m3"};
		g=FindOrigin.readFile(args[0]);
		int[] p=FindOrigin.readFile1(args[1]);
		int maxup=Integer.parseInt(args[2]);
		
		FindOrigin5.UpwardFindOrigin5(g,p,maxup);
		System.out.println("-------");
		
	}
};
