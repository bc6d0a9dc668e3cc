/*
 * Console check of SingleSNPCalculator: prints three values from oddRatioWith95 on a 2x2 count
 * table, then every entry returned by ORset and alleleFreqSet for one 2x3 table.
 */
package RenraVel;

public class test{

public static void main(String[] args){

	int[][] data = {{4,5},{6,5}};

	double[] odWith95 = SingleSNPCalculator.oddRatioWith95(data);

	System.out.println(odWith95[0]+" "+odWith95[1]+" "+odWith95[2]);

	int[][] dataGeno = {{4,5,6},{7,8,9}};

	double[][] orset = SingleSNPCalculator.ORset(dataGeno);

	for(int i=0;i<orset.length;i++) {

		for(int j=0;j<orset[i].length;j++) {

			System.out.println(orset[i][j]);
		}
	}


	double[] alleleFreq = SingleSNPCalculator.alleleFreqSet(dataGeno);

	for(int i=0;i<alleleFreq.length;i++) {

		System.out.println(alleleFreq[i]);
	}


}

}
