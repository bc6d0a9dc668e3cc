/*
 * Bundles Kruskal-Wallis and Jonckheere results for one set of groups and reports them as one
 * string. kwp and jp are not set by the constructor and stay 0 until a caller fills them, as main
 * does from kwT and jT.
 */
package WelraVia;

import java.io.IOException;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;
import org.apache.commons.math.distribution.NormalDistributionImpl;

/**
 * Runs Kruskal-Wallis and Jonckheere on the same groups. The constructor fills kw and jh and copies
 * nGroup, kwT and jT from them.
 */
public class kruskalWallisJonckheere{
	public int nGroup;//categorical axis
	public int nRecord;
	public int[] nRecPerGroup;
	
	public double[][] data;
	public double[][] rank;//id.<-rank
	
	public double kwT;
	public double kwp;

	public double jT;
	public double jp;
	
	public kruskalWallis kw;
	public Jonckheere jh;
	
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
		kruskalWallisJonckheere kw=new kruskalWallisJonckheere(d3);
		

		// Same chi-squared upper tail as kruskalWallis uses, with nGroup-1 degrees of freedom.
		ChiSquaredDistributionImpl ch=new ChiSquaredDistributionImpl(kw.nGroup-1);
		try {
			kw.kwp=1-ch.cumulativeProbability(kw.kwT);
		} catch (MathException e) {}
		
		
		NormalDistributionImpl st=new NormalDistributionImpl();
		try {
			// jp is the smaller standard-normal tail of jT: jT=1.96 gives min(0.025, 0.975)=0.025.
			kw.jp=Math.min(1-st.cumulativeProbability(kw.jT),st.cumulativeProbability(kw.jT));
		} catch (MathException e) {}
		
		
		System.out.println(kw.StringKWJT("\t", "\n"));
	}
	
	
	
	
	//constructer of single trial
	public kruskalWallisJonckheere(double[][] d){
		kw=new kruskalWallis(d);
		jh=new Jonckheere(d);
		nGroup=kw.nGroup;kwT=kw.T;jT=jh.T;
	}
	
	public String StringKWJT(String sep1,String sep2){
		// Kruskal-Wallis block first, then the Jonckheere block, using the same separators.
		String ret=kw.StringKruskalWallis(sep1, sep2)+jh.StringJonckheere(sep1, sep2);
		return ret;
	}
	
}
