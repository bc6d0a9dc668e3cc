/*
 * Runs one fixed case/control 2x3 table through CrossTriangleX, which prints it and writes an SVG,
 * and through eleven SingleSNPtest4 test types, printing each P value. It then prints the 2x3
 * values that ct.rtheta2twobythree returns for a point built from ct.obsTN.
 */
package mireVik;

import RenreDor.SingleSNPtest4;

import WelraVia.Fisher;

import java.io.IOException;

public class IndividualTest2 {

	public static void main(String[] args) throws IOException {
		int [][] t = new int[2][3];
		t[0][0] = 10;t[0][1] = 400;t[0][2] = 2590;t[1][0] = 15;t[1][1] = 550;t[1][2] = 6435;
		CrossTriangleX ct = CrossTriangleX.MakeCrossTriangle(t);
		ct.Print("\t", "\n");
		ct.Print2FileSVG();
		// sl is sized from twice ct.N and is passed with t to the P-value routine.
		double [] sl = Fisher.serialLogfact((int) ct.N * 2);
		int testTypes[] = new int[]{0,1,2,3,4,5,6,7,8,9,10};		
		double [] Ps = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(
			t, sl, testTypes);
		for(int i=0;i<testTypes.length;i++)
			System.out.println(Ps[testTypes[i]] + "\t");
		System.out.println();
		double [] tmp = new double[2];
		tmp[0] = ct.obsTN[0] / 4.0;
		tmp[1] = ct.obsTN[1];
		double [][] sindata = ct.rtheta2twobythree(tmp);
		for(int i=0;i<sindata.length;i++)for(int j=0;j<sindata[i].length;j++){
			System.out.println(sindata[i][j]);
		}
	}

}
