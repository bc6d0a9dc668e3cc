/*
 * For 100 rounds, builds a six-haplotype table over 10 markers with equal frequencies. Row 0 is
 * all zeros and the last row is all ones. Each pair i and 5-i is a run of zeros then ones, split
 * at a random point, and its complement. After each pair is filled, the table and
 * MultiCategoricalChiPresentOnly's ncol, chi2 and rk are printed.
 */
package norroTia;

import WelraVia.MiscUtilY;

public class Test20080726 {

	public static void main(String[] args) {
		int repeat=100;
		for(int x=0;x<repeat;x++){
			int ns=10;
			int nhpair=3;
			double[] freq=new double[2*nhpair];
			for(int i=0;i<freq.length;i++){
				freq[i]=Math.random();
				// The random draw is overwritten, so all six weights start at 1.0.
				freq[i]=1.0;
			}
			MiscUtilY.standard(freq);
			
			int[][]type=new int[2*nhpair][ns];
			for(int i=0;i<type[0].length;i++){
				type[0][i]=0;
				type[type.length-1][i]=1;
			}
			
			int[] furiwake={5,5};
			for(int i=1;i<=nhpair-1;i++){//0は{0...0}に,2*nhpair-1は{1...1}に定義済み。i行目とその反転を2*nhpair-1-i行目に定義
					// The split falls in 1..8. For example, 3 gives 0001111111 and its mirror
					// 1110000000.
					furiwake[i-1]=(int)(Math.random()*(type[0].length-2))+1;				
					for(int j=0;j<type[i].length;j++){
						if(j<furiwake[i-1]){
							type[i][j]=0;
							type[type.length-1-i][j]=1;
						}else{
							type[i][j]=1;
							type[type.length-1-i][j]=0;
						}
					}
				for(int j=0;j<type.length;j++){
					for(int k=0;k<type[j].length;k++){
						System.out.print(type[j][k]+"\t");
					}
					System.out.println();
				}
				// On pass i=1, rows 2 and 3 still hold zeros from the fresh array.
				MultiCategoricalChiPresentOnly mc=new MultiCategoricalChiPresentOnly(type,freq);
				System.out.println("furiwake\t"+furiwake[i-1]+"\tnsnp\t"+mc.ncol+"\tchi\t"+mc.tr.chi2+"\trk\t"+mc.tr.rk);
			}
		}
	}

}
