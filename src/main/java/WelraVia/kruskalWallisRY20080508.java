/*
 * Computes the Kruskal-Wallis statistic for ranked data split into groups, with a correction for
 * tied values. The constructor flattens the groups into one series, ranks it with
 * MiscUtilY.bublSortSameValsRank, and maps the ranks back to groups in input order. It then forms
 * T and its upper-tail chi-square p with nGroup-1 degrees of freedom; StringKruskalWallis formats
 * counts, ranks and results.
 */
package WelraVia;

import java.io.IOException;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;

public class kruskalWallisRY20080508{
	int nGroup;
	int nRecord;
	int[] nRecPerGroup;
	double[][] data;
	double[][] rank;
	public double T,p;

	public static void main(String[] args)throws IOException{
		int n=10;
		double[] d2=new double[n];
		for(int i=0;i<d2.length;i++){
			d2[i]=Math.random();
		}
		d2[3]=d2[6];
		d2[2]=d2[5];
		d2[4]=d2[5];
		double[] d={1,3,5,2,4,6,3};
		MiscUtilY.bublSortSameVals(d2);
		
		// Three groups of 3, 4 and 5 values; main recomputes p from T, repeating what the
		// constructor already did.
		double[][] d3={{1,4,6},{2,3,2,5},{1,6,2,3,4}};
		kruskalWallisRY20080508 kw=new kruskalWallisRY20080508(d3);
		ChiSquaredDistributionImpl ch=new ChiSquaredDistributionImpl(kw.nGroup-1);
		try{
			kw.p=1-ch.cumulativeProbability(kw.T);
		}catch(MathException e){
		}
		System.out.println("T=\t"+kw.T+"\n"+
				"p=\t"+kw.p);
	}

	public kruskalWallisRY20080508(double[][] d){
		nGroup=d.length;
		nRecPerGroup=new int[nGroup];
		rank=new double[nGroup][0];
		for(int i=0;i<d.length;i++){
			nRecord+=d[i].length;
			nRecPerGroup[i]=d[i].length;
			rank[i]=new double[nRecPerGroup[i]];
		}
		double[] serialData=new double[nRecord];
		int counter=0;
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				serialData[counter]=d[i][j];
				counter++;
			}
		}
		double[][] serialRank=MiscUtilY.bublSortSameValsRank(serialData);
		int counter1=0;
		int counter2=0;
		// Ranks are read from column 4 of each ranked row and assigned in serialData order, moving
		// to the next group when the current group's last slot is filled.
		for(int i=0;i<serialRank.length;i++){
			rank[counter1][counter2]=serialRank[i][4];
			if(counter2==d[counter1].length-1){
				counter1++;
				counter2=0;
			}else{
				counter2++;
			}
		}
		double[] rankSumPerGroup=new double[d.length];
		double elem0=0;
		for(int i=0;i<rank.length;i++){
			for(int j=0;j<rank[i].length;j++){
				rankSumPerGroup[i]+=rank[i][j];
				elem0+=rank[i][j]*rank[i][j];
			}
		}
		double elem1=0;
		double C;
		for(int i=0;i<rankSumPerGroup.length;i++){
			elem1+=(rankSumPerGroup[i]*rankSumPerGroup[i])/(double)nRecPerGroup[i];
		}
		// C holds n(n+1)^2/4 for n records: 12*169/4 = 507 for the 12 values in
		// main.
		C=((double)nRecord*((double)nRecord+1)*((double)nRecord+1)/4);
		elem1=elem1-C;
		elem0=elem0-C;
		// Dividing the centred sum of squared ranks by N-1 gives the rank variance, which accounts
		// for ties instead of assuming N(N+1)/12.
		double elemS=((double)1/((double)(nRecord-1)))*elem0;
		T=elem1/elemS;
		ChiSquaredDistributionImpl ch=new ChiSquaredDistributionImpl(nGroup-1);
		try{
			// Upper-tail chi-square probability; if cumulativeProbability throws, p keeps its
			// previous value, which is 0 after construction.
			p=1-ch.cumulativeProbability(T);
		}catch(MathException e){
		}
	}

	public String StringKruskalWallis(String sep1,String sep2){
		String ret="";
		ret+="No. Categorical Axis"+sep1+nGroup+sep2;
		ret+="No. Records"+sep1+nRecord+sep2;
		ret+="No. Records per Categorical Axis"+sep2;
		for(int i=0;i<nRecPerGroup.length;i++){
			ret+=nRecPerGroup[i]+sep1;
		}
		ret+=sep2;
		
		ret+="rank"+sep2;
		for(int i=0;i<rank.length;i++){
			for(int j=0;j<rank[i].length;j++){
				ret+=rank[i][j]+sep1;
			}
			ret+=sep2;
		}
		ret+="KWT"+sep1+T+sep2;
		ret+="KWp"+sep1+p+sep2;
		return ret;
	}
}
