/*
 * Computes the same log probability for a 2x3 table in three ways (lnpr with precomputed margins,
 * lnpr2, lnprSortAnySize) for comparison.
 */
package WelraVia;

public class testFeb4{
	public static void main(String[] args){
		int[][] d={{3,4,5},{5,6,20}};
		double[] s=Fisher.serialLogfact(100);
		
		// Row 0 holds the two row sums (12, 31) and their total 43; row 1 holds the column sums 8,
		// 10, 25.
		int[][] m={
				{d[0][0]+d[0][1]+d[0][2],d[1][0]+d[1][1]+d[1][2],0},
				{d[0][0]+d[1][0],         d[0][1]+d[1][1], d[0][2]+d[1][2]}};
		m[0][2]=m[0][0]+m[0][1];
		double lnpr=Fisher.lnpr(d,m,s);
		System.out.println("lnpr\t"+lnpr);
				
		double lnpr2=Fisher.lnpr2(d,s);
		double lnpr3=Fisher.lnprSortAnySize(d,s);
		System.out.println("lnpr2\t"+lnpr2);
		System.out.println("lnprAnysize\t"+lnpr3);
	}
}
