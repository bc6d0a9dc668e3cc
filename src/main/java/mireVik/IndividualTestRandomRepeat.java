/*
 * Simulates 100 random case/control 2x3 genotype tables and writes one line per table: the
 * CrossTriangleX summary and observed values, then "Ps" and eleven SingleSNPtest4 P values. Each
 * row uses p²+p(1-p)F, 2p(1-p)(1-F), (1-p)²+p(1-p)F scaled by the row's share of sampleN, and the
 * control allele frequency is shifted randomly from the case one. Tables with a non-positive cell
 * are redrawn.
 */
package mireVik;

import RenreDor.SingleSNPtest4;

import WelraVia.Fisher;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class IndividualTestRandomRepeat {

	public static void main(String[] args) throws IOException {
		int repeat = 100;
		int sampleN = 5000;
		String outfile = "out5000-af05.txt";
		double fstrange = .2;
		double afdif = 0.1;
		BufferedWriter [] bw;
		int numfiles = 1;
		bw = new BufferedWriter[numfiles];
		for(int i=0;i<bw.length;i++)bw[i] = null;
		for(int i=0;i<bw.length;i++){
			String tmp = outfile;
			bw[i] = new BufferedWriter(new FileWriter(tmp));
		}
		for(int x=0;x<repeat;x++){
			int [][] t = new int[2][3];
			double randp = Math.random();
			double randaf = Math.random();
			randaf = .5;
			// F is uniform in [-0.2, 0.2), with a separate draw for controls.
			double randfst = (Math.random()-.5)*2.0*fstrange;
			double randfst2 = (Math.random()-.5)*2.0*fstrange;
			// With randaf fixed at .5, the control frequency lands in [0.45, 0.55).
			double randafdif = (Math.random()-.5)*2.0*randaf*afdif;
			int [] total = new int[3];
			total[0] = (int) (sampleN * (randaf * randaf + randaf * (1-randaf) * randfst));
			total[1] = (int) (sampleN * 2 * randaf * (1-randaf) * (1-randfst));
			total[2] = (int) (sampleN * ((1-randaf) * (1-randaf) + randaf* (1-randaf) * randfst));
			// Example: randp .4 and F 0 give case cells 500, 1000, 500.
			t[0][0] = (int) (sampleN * randp * (randaf * randaf + randaf * (1-randaf) * randfst));
			t[0][1] = (int) (sampleN * randp * 2 * randaf * (1-randaf) * (1-randfst));
			t[0][2] = (int) (sampleN * randp * ((1-randaf) * (1-randaf) + randaf* (1-randaf) * randfst));
			double contaf=randaf+randafdif;
			t[1][0] = (int) (sampleN * (1-randp) * (contaf * contaf
					+ contaf * (1-contaf) * randfst2));
			t[1][1] = (int) (sampleN * (1-randp) * 2 * contaf * (1-contaf)
					* (1-randfst2));
			t[1][2] = (int) (sampleN * (1-randp) * ((1-contaf) * (1-contaf)
					+ contaf* (1-contaf) * randfst2));
			boolean zero = true;
			// zero stays true only when every cell is at least 1; the int casts can truncate to 0,
			// e.g. randp .0001 gives 5000*.0001*.25 = 0.125, cast to 0.
			for(int i=0;i<t.length;i++)for(int j=0;j<t[i].length;j++)if(t[i][j]<=0)zero = false;
			// retry this repeat when any cell is not positive
			if(!zero){
				// Undoing the increment keeps the number of written tables at exactly repeat.
				x--;
				continue;
			}
			CrossTriangleX ct = CrossTriangleX.MakeCrossTriangle(t);
			String ctst = ct.String3Short("\t", "\t");
			bw[0].write(ctst);
			ctst = ct.StringObs("\t", "\t");
			bw[0].write(ctst);
			double [] sl;
			double [] Ps;
			sl = Fisher.serialLogfact((int) ct.N * 2);
			int testTypes[] = new int[]{0,1,2,3,4,5,6,7,8,9,10};
			Ps = SingleSNPtest4.PforSelectedTestsOriginal2Nothres(
				t, sl, testTypes);
			String stout = "Ps\t";
			bw[0].write(stout);
			for(int i1=0;i1<testTypes.length;i1++){
				stout = Ps[testTypes[i1]] + "\t";
				bw[0].write(stout);
			}
			bw[0].write("\n");
		}
		bw[0].close();
	}

}
