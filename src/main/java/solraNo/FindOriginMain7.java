/*
 * Reads genotype and phenotype files and a marker limit, then runs FindOrigin7.UpwardFindOrigin7.
 * The search starts from any marker indices given after the third argument.
 */
package solraNo;

public class FindOriginMain7{
	public static void main(String[] args){
		int[][] g=FindOrigin.readFile(args[0]);
		int[] p=FindOrigin.readFile1(args[1]);
		int maxup=Integer.parseInt(args[2]);
		// With exactly three arguments this array is empty and the search starts from no markers.
		int []givenMarkers=new int[args.length-3];
		System.out.println("Pre-given markers");
		for(int i=3;i<args.length;i++){
			givenMarkers[i-3]=Integer.parseInt(args[i]);
			System.out.print(givenMarkers[i-3]+",");
		}
		System.out.println();

		FindOrigin7.UpwardFindOrigin7(g,p,maxup,givenMarkers);
		System.out.println("When you see a notice,\"Bifurcation of selection trees\"");
		System.out.println("Re-run the program with a list of markers as the last argument.");
		System.out.println("----End----");
	}
}
