/*
 * Prints Fisher.ProbMoreThanGiven for a 2x3 table with two identical rows and a 0.01 threshold,
 * then SingleSNPCalculator's alleleFisher and gen2x3Fisher on the same counts. out.txt is opened
 * and closed but not written.
 */
package RenraVel;

import WelraVia.Fisher;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class test3{

public static void main(String[] args){


	int[][] t = {{3,4,2},{3,4,2}};


	String outfile = "out.txt";

	BufferedWriter[] bw = new BufferedWriter[1];

	try {

	bw[0] = new BufferedWriter(new FileWriter(outfile));

	double thres = 0.01;
	double ret = Fisher.ProbMoreThanGiven(t,thres);

	System.out.println("ret=\t"+ret);

	// The int table is copied into doubles because both calculator methods take double[][].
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
	try {
		if (bw[0] != null) bw[0].close();
	} catch(Exception e) {
		System.out.println(e);
	}
}

}



}
