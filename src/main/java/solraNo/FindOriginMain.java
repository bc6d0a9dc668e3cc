/*
 * Reads genotype and phenotype files and a round limit from args, then runs FindOrigin5's search.
 */
package solraNo;

public class FindOriginMain{
	public static void main(String[] args){
		int[][] g=FindOrigin.readFile(args[0]);
		int[] p=FindOrigin.readFile1(args[1]);
		int maxup=Integer.parseInt(args[2]);
		FindOrigin5.UpwardFindOrigin5(g,p,maxup);
		System.out.println("----End----");
	}
}
