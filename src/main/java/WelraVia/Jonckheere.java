/*
 * Takes groups of observations, one array per group, records the group and record counts, and gets
 * the statistic T from RankTools.Jonckheere. T is then treated as a standard normal score, and p
 * is the smaller of its two one-sided tail probabilities. StringJonckheere reports the counts
 * together with T and p.
 */
package WelraVia;

import java.io.IOException;

import galteRo.RankTools;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.NormalDistributionImpl;

public class Jonckheere {

	int nGroup;
	int nRecord;
	int[] nRecPerGroup;
	double[][] data;
	public double T;
	/**
	 * Set to the same value as T in the constructor.
	 */
	double Tinv;
	public double p;
	double pinv;
	
	public static void main (String[] args)throws IOException{
		
		int n = 10;
		double[] d2 = new double[n];
		for(int i = 0;i < d2.length;i++){
			d2[i] = Math.random();
		}
		// Copies some values so the random sample contains ties; only d3 goes on to the test.
		d2[3] = d2[6];
		d2[2] = d2[5];
		d2[4] = d2[5];
		double[] d = {1,3,5,2,4,6,3};
		double[][] d3 = {{1,1,1,2,2,2,0,0,0},
						 {0,0,1,1,2,2,2,2,2},
						 {1,0,2,2,2,2,2,2,2}
		};
		Jonckheere kw = new Jonckheere(d3);
		NormalDistributionImpl st = new NormalDistributionImpl();
		try{
			// Repeats the constructor's p computation.
			kw.p = Math.min(1.0 - st.cumulativeProbability(kw.T),st.cumulativeProbability(kw.T)); //片側
			kw.pinv = Math.min(1.0 - st.cumulativeProbability(kw.Tinv),st.cumulativeProbability(kw.Tinv)); //片側
			} catch (MathException exp){}
		System.out.println("T=\t" + kw.T + "\n" + "p=\t" + kw.p);
		System.out.println("Tinv=\t" +kw.Tinv + "\n" + "pinv=\t" + kw.pinv);
		
	}
	
	public Jonckheere(double[][] d){

		// Groups may differ in size, and nRecord becomes the total across all of them.
		nGroup = d.length;
		nRecPerGroup = new int[nGroup];
		double sqNRecPerGroup = 0;
		double sqNRecPerGr2 = 0;
		for(int i = 0;i < d.length;i++){
			nRecord += d[i].length;
			nRecPerGroup[i] = d[i].length;
			sqNRecPerGroup += nRecPerGroup[i] * nRecPerGroup[i];
			sqNRecPerGr2 += nRecPerGroup[i] * nRecPerGroup[i] * (2 * nRecPerGroup[i] + 3);
		}

		double U = 0;
		double Uinv = 0;
		for(int i = 0;i < d.length;i++){
			for(int j = i + 1;j < d.length;j++){
				for(int k = 0;k < d[i].length;k++){
					for(int l = 0;l < d[j].length;l++){
						if(d[i][k] > d[j][l]){
							U += 1.0;
						} else if(d[i][k] == d[j][l]){
							U += 0.5;
							Uinv += 0.5;
						} else {Uinv += 1.0;}
					}
				}
			}
		}

		///////////////////////////////////////////////////

		double JHokada = RankTools.Jonckheere(d);
		
		// Both T and Tinv take RankTools' value, so p and pinv come out equal.
		T = JHokada;
		Tinv = JHokada;
		// Uses a normal distribution with mean 0 and standard deviation 1.
		NormalDistributionImpl st = new NormalDistributionImpl();
		try{
		// Example: T = 1.5 gives cumulative probability 0.933, so p = min(0.067, 0.933) = 0.067.
		// If a MathException is thrown, p and pinv stay 0.
		p = Math.min(1.0 - st.cumulativeProbability(T),st.cumulativeProbability(T)); //片側
		pinv = Math.min(1.0 - st.cumulativeProbability(Tinv),st.cumulativeProbability(Tinv)); //片側
		} catch (MathException exp){}
	}  
		/**
		 * One label per line. The per-group sizes are all on one line, separated by sep1.
		 */
		public String StringJonckheere(String sep1,String sep2){
		String ret = "";
			ret = ret + "No. Categorical Axis" + sep1 + nGroup + sep2;
			ret = ret + "No. Records" + sep1 + nRecord + sep2;
			ret = ret + "No. Records per Categorical Axis" + sep2;
			for(int i = 0;i < nRecPerGroup.length;i++){
				ret = ret + nRecPerGroup[i] + sep1;
			}
			ret = ret + sep2;
			ret = ret + "JHT" + sep1 + T + sep2;
			ret = ret + "JHp" + sep1 + p + sep2;
		return(ret);
	}
	
}
