/*
 * Takes a matrix of p-values, one row per test, and turns each row's log product into a series
 * value, then writes sorted values against uniform plotting positions. The constructor fills
 * logMultP and expMultP per row, and RankMultP repeats this on column ranks scaled into (0,1).
 * main simulates 1000 rows of two values and builds one instance on p and one on correctedP. It
 * then writes each instance's raw and rank-based results to four files through PrintThomas.
 */
package dalvaVan;

import RenreDor.gC;

import RenraVel.Run;

import WelraVia.Fisher;
import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;

public class DalvaVan {
	public int N;
	public int M;
	public double [] logMultP;
	public double [] expMultP;
	public double [] rankMultP;
	public double[][] p;
	public static void main(String[] args) throws IOException{
		int N=1000;
		int M=2;
		double[][] p=new double[N][M];
		
		
		BufferedWriter [] bw=new BufferedWriter[4];
		String out="ChiUniform10";
		String outrank=out+"_rank";
		out=out+".txt";
		outrank=outrank+".txt";
		String corOut="cor"+out;
		String corOutRank="cor"+outrank;
		bw[0]=new BufferedWriter(new FileWriter(out));
		bw[1]=new BufferedWriter(new FileWriter(outrank));
		bw[2]=new BufferedWriter(new FileWriter(corOut));
		bw[3]=new BufferedWriter(new FileWriter(corOutRank));
		double[][] correctedP=new double[N][M];
		
		int x=10000000;
		int seed=(int)(Math.random()*x);
		MersenneTwisterFast mz=new MersenneTwisterFast(seed);
		
		// With lambda 1, randomlambda is 1 and neither scaling step changes a value.
		double lambda=1;
		
		int df1=1;
		ChiSquaredDistributionImpl chidf1=new ChiSquaredDistributionImpl(df1);
		
		try{
			double uniformP=mz.nextDouble();
			uniformP=1;
			for(int i=0;i<p.length;i++){
				
				double tmp2=mz.nextDouble();
				tmp2=0.5;
				double randomlambda=1+(lambda-1)*2*tmp2;
				
				// One draw per row: column 0 becomes the upper tail of its chi-square quantile,
				// about 1 - tmpX, and later columns get uniformP, fixed at 1.
				double tmpX=mz.nextDouble();
				for(int j=0;j<p[i].length;j++){
					double tmp=mz.nextDouble();
					tmp=chidf1.inverseCumulativeProbability(tmpX);
					tmp=tmp*randomlambda;
					tmp=1-chidf1.cumulativeProbability(tmp);
					p[i][j]=tmp;
					if(j>0) p[i][j]=uniformP;
				}
			}
			
			for(int i=0;i<M;i++){
				double[] tmp=new double[N];
				for(int j=0;j<tmp.length;j++) tmp[j]=p[j][i];
				new gC(tmp);
				for(int j=0;j<tmp.length;j++){
					// Maps each value to a 1-df chi-square quantile, divides by lambda and
					// converts back to an upper-tail p.
					correctedP[j][i]=1-chidf1.cumulativeProbability((chidf1.inverseCumulativeProbability(1-tmp[j])/lambda));
				}
			}
		}catch(MathException e){
			
		}
		
		DalvaVan ms=new DalvaVan(p);
		PrintThomas(bw[0],ms.expMultP);
		ms.RankMultP();
		PrintThomas(bw[1],ms.rankMultP);
		
		DalvaVan ms2=new DalvaVan(correctedP);
		PrintThomas(bw[2],ms2.expMultP);
		ms2.RankMultP();
		PrintThomas(bw[3],ms2.rankMultP);
	}
			
	/**
	 * Rows must be non-empty and each p above zero, since a zero makes the log negative infinity.
	 */
	public 	DalvaVan(double[][] p_){
		N=p_.length;
		M=p_[0].length;
		p=MiscUtilY.DeepCopyDouble2(p_);
		logMultP=new double[N];
		expMultP=new double[N];
		
		for(int i=0;i<N;i++){
			for(int j=0;j<M;j++){
				logMultP[i]+=Math.log(p[i][j]);
			}
			expMultP[i]=ExpMultPLog(logMultP[i],M);
		}

	}
	
	/**
	 * Same series on the linear scale: (-1)^(i-1)·(ln p)^(i-1) equals (-ln p)^(i-1).
	 */
	public static double ExpMultP(double p,int M){
		double ret=0;
		double[] sl=Fisher.serialLogfact(M);
		for(int i=1;i<=M;i++){
			ret+=Math.pow(-1,i-1)/Math.exp(sl[i-1])*Math.pow(Math.log(p),i-1);
		}
		ret*=p;
		return ret;
	}
	/**
	 * Sums (-logp)^(i-1)/exp(sl[i-1]) for i from 1 to M, then scales by exp(logp). logp must be
	 * negative: at 0 the first term is exp(-infinity·0), which is NaN.
	 */
	public static double ExpMultPLog(double logp,int M){
		double ret=0;
		double[] sl=Fisher.serialLogfact(M);
		
		for(int i=1;i<=M;i++){
			double tmp=Math.log(-logp);
			ret+=1/Math.exp(sl[i-1])*Math.exp(tmp*(i-1));
		}
		ret*=Math.exp(logp);
		return ret;
	}
	
	/**
	 * Pairs the i-th sorted value with (i+1)/(n+1), 1/1001 to 1000/1001 for 1000 values, then
	 * closes bw, so each writer serves one call.
	 */
	public static void PrintThomas(BufferedWriter bw,double[] p) throws IOException{
		double[] exp=MiscUtilY.DeepCopyDouble1(p);
		MiscUtilY.quickSortDouble(exp,0,exp.length-1);
		for(int i=0;i<exp.length;i++){
			double tmp=(double)(i+1)/(exp.length+1);
			Run.out3File(bw,exp[i]+"\t"+tmp+"\n");
		}
		bw.close();
	}
	
	public void RankMultP(){
		double [][] rank=new double[N][M];
		for(int i=0;i<M;i++){
			double[] tmp=new double[N];
			for(int j=0;j<N;j++) tmp[j]=p[j][i];
			int[][] tmprank=MiscUtilY.bublSortRetInt2(tmp);
			for(int j=0;j<N;j++){
				// Adding 1 and dividing by N+1 maps index 0 to 1/(N+1), keeping values above zero
				// so their logs in the new instance stay finite.
				rank[j][i]=(double)(tmprank[j][1]+1)/(N+1);
			}
		}
		
		DalvaVan ms=new DalvaVan(rank);
		rankMultP=MiscUtilY.DeepCopyDouble1(ms.expMultP);
	}
}
