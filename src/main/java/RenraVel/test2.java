/*
 * Runs Fisher.Fishernxm2ForAlleleFrom2x3 on a 2x3 count table and prints it beside
 * SingleSNPCalculator's alleleFisher and gen2x3Fisher results. out.txt is opened and closed but
 * not written; exceptions are printed.
 */
package RenraVel;

import WelraVia.Fisher;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class test2{

public static void main(String[] args){


	int[][] t = {{50,25,25},{0,20,80}};


	String outfile = "out.txt";

	BufferedWriter[] bw = new BufferedWriter[1];

	try {

	bw[0] = new BufferedWriter(new FileWriter(outfile));

	double ret = Fisher.Fishernxm2ForAlleleFrom2x3(t);

	System.out.println("ret=\t"+ret);

	// The calculator methods take double[][], so the int counts are copied cell by cell.
	double[][] td = new double[t.length][t[0].length];

	for(int i=0;i<td.length;i++) {
		for(int j=0;j<td[i].length;j++) {
			td[i][j] = t[i][j];
		}
	}

	double allelefisher = SingleSNPCalculator.alleleFisher(td);

	System.out.println("aFisher\t"+allelefisher);

	double gen2x3fisher = SingleSNPCalculator.gen2x3Fisher(td);

	System.out.println("gen2x3Fisher\t"+gen2x3fisher);


} catch(Exception e) {
	System.out.println(e);
} finally {
	if(bw[0] != null) {
		try { bw[0].close(); } catch(Exception e) { System.out.println(e); }
	}
}

}



}
