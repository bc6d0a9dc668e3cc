/*
 * Builds Rk objects from raw haplotype and genotype rows and from pattern tables with random
 * frequencies, and prints each one.
 */
package norroTia;

import WelraVia.MiscUtilY;

public class TestRk {
	public static void main(String[] args) {
		
		
		int[][] hdata={
				{0,0,0,0},
				{1,1,1,1}
		};
		
		
		int[][] ddata={
				{0,0,0,0},
				{1,1,1,1},
				{2,2,2,2}
		};
		
		int[][] ddata2={
			{0,0},
			{0,1},
			{0,1},
			{0,2},

			{1,0},
			{1,0},
			{1,1},
			{1,1},

			{1,1},
			{1,1},
			{1,2},
			{1,2},
			
			{2,0},
			{2,1},
			{2,1},
			{2,2}
				
		};
		
		// Data here use codes 0..type: 0/1 with type1 and 0/1/2 with type2.
		int type1=1;//1 is diallelic
		int type2=2;
		
		Rk rk1=new Rk(hdata,type1);
		Rk rk2=new Rk(ddata2,type2);

		rk1.Print();
		rk2.Print();
		
		int[][] haptype={
				{0,0},
				{0,1},
				{1,1}
		};
		
		int[][] diptype={
				{0,0,2},
				{0,1,0},
				{1,1,1}
		};
		// One standardised frequency array of length 3 serves both tables, since each has three
		// rows.
		double[] freq=new double[haptype.length];
		for(int i=0;i<freq.length;i++){
			freq[i]=Math.random();
		}
		MiscUtilY.standard(freq);
		
		Rk rk3=new Rk(haptype,freq,type1);
		Rk rk4=new Rk(diptype,freq,type2);
		
		System.out.println("rk3");
		rk3.Print();
			
		System.out.println("rk4");
		rk4.Print();
		
	}
	

	
}
