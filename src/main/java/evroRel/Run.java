/*
 * Each of 100 trials seeds its own Mersenne Twister and fills two arrays of 10000 uniform draws.
 * It then takes the smaller of ps[r1] and ps2[r2] for 10000 random index pairs and prints the
 * middle element of the sorted minima.
 */
package evroRel;

import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

//two series of random Ps; the median of the minimum over randomly drawn pairs is printed for each iteration
public class Run{
	public static void main(String[] args){
		int numiter = 100;
		for(int a=0;a<numiter;a++){
			int nump = 10000;
			double[] ps = new double[nump];
			double[] ps2 = new double[nump];
			
			int x =1000000;
			int seed = (int)(Math.random() * x);
			MersenneTwisterFast mz = new MersenneTwisterFast(seed);
			
			for(int i=0;i<ps.length;i++){
				ps[i] = mz.nextDouble();
				double tmp = mz.nextDouble();
				ps2[i] = (ps[i] + (ps[i] * 0.0) * tmp);
				// ps2 ends up as tmp, a draw independent of ps[i].
				ps2[i] = tmp;
				if(ps2[i] > 1){
					ps2[i] = (ps[i] - (ps[i] * 0.0) * tmp);
				}
			}
			double[] sortedps = MiscUtilY.DeepCopyDouble1(ps);
			MiscUtilY.bublSortDouble(sortedps);
			double quant = 0.99;
			MiscUtilY.quantileFromList2(ps, quant);
		
			int maxpair = 10000;
			double[] min2 = new double[maxpair];
			int counter=0;
			boolean end=false;
			// i and j only count draws, while the indices come from r1 and r2; i=0 yields 9999
			// draws, and the first draw at i=1 reaches 10000.
			for(int i=0;i<ps.length;i++){
				for(int j=i+1;j<ps.length;j++){
					//ランダムに選んだペアの小さい方の値を記録する
					int r1 = mz.nextInt(ps.length);
					int r2 = mz.nextInt(ps.length);
					min2[counter]= Math.min(ps[r1],ps2[r2]);
					counter++;
					if(counter == maxpair){
						end=true;
						break;
					}
				}
				if(end){break;}
			}
			double[] sortedmin2 = MiscUtilY.DeepCopyDouble1(min2);
			MiscUtilY.bublSortDouble(sortedmin2);
			// Index 5000 of the 10000 sorted minima.
			System.out.println("median\t"+sortedmin2[(sortedmin2.length / 2)]);
		}
	}
}
