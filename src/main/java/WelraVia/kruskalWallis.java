/*
 * Computes a Kruskal-Wallis statistic and chi-squared p-value for groups of numbers given as rows
 * of a ragged array. The constructor flattens the groups, ranks the pooled values through
 * MiscUtilY, writes the ranks back group by group with Upcounter1 skipping empty groups, and sets
 * T and p. StringKruskalWallis reports counts, ranks and results.
 */
package WelraVia;

import java.io.IOException;

import galteRo.RankTools;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;

public class kruskalWallis{
	int nGroup;//categorical axis
	int nRecord;
	int[] nRecPerGroup;
	
	double[][] data;
	double[][] rank;//id.<-rank
	
	public double T;
	public double p;

	
	/**
	 * Scores three groups of 3, 4 and 5 values (12 records) and recomputes p the same way the
	 * constructor does.
	 */
	public static void main(String[] args)throws IOException{
		int n=10;
		double[] d2=new double[n];
		for(int i=0;i<d2.length;i++){
			d2[i]=Math.random();
		}
		d2[3]=d2[6];d2[2]=d2[5];d2[4]=d2[5];
		double[] d=new double[]{1,3,5,2,4,6,3};
		MiscUtilY.bublSortSameVals(d2);
		double[][] d3=new double[][]{{1,4,6},{2,3,2,5},{1,6,2,3,4}};
		kruskalWallis kw=new kruskalWallis(d3);
		
		ChiSquaredDistributionImpl ch=new ChiSquaredDistributionImpl(kw.nGroup-1);
		try {
			kw.p=1-ch.cumulativeProbability(kw.T);
		} catch (MathException e) {
		}
		
		System.out.println("T=\t"+kw.T+"\n"+"p=\t"+kw.p);
	}
	
	//constructer of single trial
	public kruskalWallis(double[][] d){
		//categorical axis ; record in the element of the axis;
		nGroup=d.length;
		nRecPerGroup=new int[nGroup];
		rank=new double[nGroup][0];//id.<-rank
		for(int i=0;i<d.length;i++){
			nRecord+=d[i].length;
			nRecPerGroup[i]=d[i].length;//the number of records for each axis
			rank[i]=new double[nRecPerGroup[i]];
		}
		
		double[] serialData=new double[nRecord];
		
		int counter=0;
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				serialData[counter]=d[i][j];
				counter++;
		}}
		//[derived index0] [derived index1] [(original index)] [(original val)] [(rank)]//index[i+1]=[i]+1
		double[][] serialRank=MiscUtilY.bublSortSameValsRank(serialData);
		
		// Rank column 4 of each serialRank row is written in flat order; Upcounter1 skips groups
		// of length 0, so lengths {0,2,1} send flat positions 0-1 to group 1 and position 2 to
		// group 2.
		int counter1=0;
		if(rank[counter1].length==0){counter1=Upcounter1(counter1,rank);}
		counter=0;
		for(int i=0;i<serialRank.length;i++){
			rank[counter1][counter]=serialRank[i][4];
			if(counter==d[counter1].length-1){counter1=Upcounter1(counter1,rank);counter=0;}
			else{counter++;}
		}
		
		double[] rankSumPerGroup=new double[d.length];double elem0=0;
		for(int i=0;i<rank.length;i++){
			for(int j=0;j<rank[i].length;j++){
				rankSumPerGroup[i]+=rank[i][j];
				elem0+=rank[i][j]*rank[i][j];
		}}
		double elem1=0;
		for(int i=0;i<rankSumPerGroup.length;i++){
			elem1+=rankSumPerGroup[i]*rankSumPerGroup[i]/nRecPerGroup[i];
		}
		elem1=elem1-nRecord*(nRecord+1)*(nRecord+1)/4.0;
		elem0=elem0-nRecord*(nRecord+1)*(nRecord+1)/4.0;
		double elemS=1.0/(nRecord-1)*elem0;
		T=elem1/elemS;
		
		// T is set from RankTools.KruskalWallis(d) on the raw groups, replacing the rank-based
		// value just computed; p is the chi-squared upper tail with nGroup-1 degrees of freedom
		// and stays 0 if a MathException is thrown.
		T=RankTools.KruskalWallis(d);
		
		ChiSquaredDistributionImpl ch=new ChiSquaredDistributionImpl(nGroup-1);
		try {
			p=1-ch.cumulativeProbability(T);
		} catch (MathException e) {}
		}

	/**
	 * Returns the first index after c whose row is non-empty, or c itself when none remains; row
	 * lengths {3,0,2} with c=0 give 2.
	 */
	public static int Upcounter1(int c,double[][] r){
		int ret=c;
		for(int i=c+1;i<r.length;i++){
			if(r[i].length!=0){ret=i;return ret;}
		}
		return ret;
	}
	
	////kruskalWallis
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
