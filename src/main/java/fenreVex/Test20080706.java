/*
 * Sweeps a 7 by 7 grid of linkage and fixation values for fixed allele frequencies 0.4 and 0.3,
 * builds a Population2 at each point and prints four tables: chi3x3, chiHomo, chiHWE and rsq. Rows
 * follow the linkage value and columns the fixation value, which is given to all six heterozygote
 * classes at once.
 */
package fenreVex;

public class Test20080706 {
	public static void main(String[] args){
		double[] ps={0.4,0.3};
		double ld=-1;
		double fsunit=0.5;
		double[] fs={0,0,0,0,0,0};
		for(int i=0;i<fs.length;i++)fs[i]=fsunit;
		int kizamild=3,kizamif=3;
		// With kizami 3 the step is st/3, so index 0 gives -0.999999, index 3 gives 0 and index 6
		// gives 0.999999.
		double st=0.999999;
		double[][] chi3x3=new double[kizamild*2+1][kizamif*2+1];
		double[][] chiHomo=new double[chi3x3.length][chi3x3[0].length];
		double[][] chiHWE=new double[chi3x3.length][chi3x3[0].length];
		double[][] rsq=new double[chi3x3.length][chi3x3[0].length];
		boolean[][] zero=new boolean[chi3x3.length][chi3x3[0].length];
		// This first instance is replaced inside the loop; building it only prints its
		// intermediate values.
		Population2 pop=new Population2(ps,ld,fs);
		for(int i=0;i<kizamild*2+1;i++){
			double ldtmp=-st+i*(1.0*st)/kizamild;
			for(int j=0;j<kizamif*2+1;j++){
				double ftmp=-st+j*(1.0*st)/kizamif;
				// Reusing fs does not affect earlier points, because Population2 copies the array.
				for(int k=0;k<fs.length;k++)fs[k]=ftmp;
				System.out.println("ld="+ldtmp);
				System.out.println("fstmp="+ftmp);
				pop=new Population2(ps,ldtmp,fs);
				chi3x3[i][j]=pop.chi3x3;
				chiHomo[i][j]=pop.chiHomo;
				chiHWE[i][j]=pop.chiHWE;
				rsq[i][j]=pop.rsq;
				zero[i][j]=pop.zero;
			}
		}
		
		// Cells where some genotype frequency went negative are printed blank.
		for(int i=0;i<chi3x3.length;i++){for(int j=0;j<chi3x3[i].length;j++){if(zero[i][j])System.out.print(chi3x3[i][j]+"\t");else System.out.print("\t");}System.out.println();}
		System.out.println();
		for(int i=0;i<chi3x3.length;i++){for(int j=0;j<chi3x3[i].length;j++){if(zero[i][j])System.out.print(chiHomo[i][j]+"\t");else System.out.print("\t");}System.out.println();}
		System.out.println();
		for(int i=0;i<chi3x3.length;i++){for(int j=0;j<chi3x3[i].length;j++){if(zero[i][j])System.out.print(chiHWE[i][j]+"\t");else System.out.print("\t");}System.out.println();}
		System.out.println();
		for(int i=0;i<chi3x3.length;i++){for(int j=0;j<chi3x3[i].length;j++){if(zero[i][j])System.out.print(rsq[i][j]+"\t");else System.out.print("\t");}System.out.println();}
	}
}
