/*
 * Runs CNVcalculator.emCNV on a fixed count vector with max 0, printing each estimate and their
 * sum.
 */
package CNV;

public class testNov9 {
	public static void main(String[]args){
		
		
		int d[]=new int[]{0,0,230,218,10,};
		int max=0;
		double em[]=CNVcalculator.emCNV(d, max);
		double sum=0;
		for(int i=0;i<em.length;i++){
			System.out.println(em[i]);
			sum+=em[i];
		}
		System.out.println("sum\t"+sum);
	}

}
