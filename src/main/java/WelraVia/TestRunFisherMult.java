/*
 * Runs Fishernxm2 on {{1000,800},{1200,600}}, then prints each ProbMoreThanGivenReturnData row as
 * an exact p-value beside its probability.
 */
package WelraVia;

public class TestRunFisherMult {

	public static void main(String[] args) {
		int[] data = { 10, 1, 1, 10 };
		int[] dim = { 2, 2 };
		int[][] da= {{1000,800},{1200,600}};
		double multF=Fisher.Fishernxm2(da);
		System.out.println("multF=" + multF);
		double[][] probdensExactP=Fisher.ProbMoreThanGivenReturnData(da,2);
		for (int i = 0; i < probdensExactP.length; i++) {
			System.out.println("exactP="+"\t"+probdensExactP[i][0]+"\t"+"Its probability=\t"+probdensExactP[i][1]);
		}

	}
}
