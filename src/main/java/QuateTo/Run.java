/*
 * Scores each individual (row) by the log-likelihood of its genotypes across loci (columns), coded
 * 0, 1, 2 or 9, under genotype frequencies from GenAlFr. main compares the variance of these
 * scores with variances after reordering individuals separately at each locus. It then prints each
 * individual's genotype mix relative to each locus's major allele.
 */
package QuateTo;

import MPT.RepeatedData;

import WelraVia.Calculator;

import Utils.MersenneTwisterFast;

import java.io.File;
import java.io.IOException;

public class Run {
	public static void main(String[] args)throws IOException {
		String dir="C:\\Users\\user\\Desktop\\June23";
		String genmadefile="genotypefile6.txt";
		File genmadeFile=new File(dir,genmadefile);
		String genst[]={"0","1","2","9"};int codes[]={0,1,2,9};
		int[][]genotype=RenraVel.Run.readDatFileIOStringTABStToInt(genmadeFile.getPath(),genst,codes);
		double[][] genAlfr=GenAlFr(genotype);
		Major(genAlfr);
		double[][]samplegenofr=SampleGenFr(genotype);
		double[] logLikeSample=LogLikeSample(genotype);
		// Prints one row per locus: each individual's code there, then that locus's six GenAlFr
		// values.
		for(int i=0; i<genotype[0].length;i++){
			String tmp="";
			for(int j=0;j<genotype.length; j++){
				tmp+=genotype[j][i]+"\t";
			}
			tmp+=genAlfr[i][0]+"\t"+genAlfr[i][1]+"\t"+genAlfr[i][2]
			                                      +"\t"+genAlfr[i][3]+"\t"+genAlfr[i][4]+"\t"+genAlfr[i][5]
			                                      ;
			System.out.println(tmp);
		}//遺伝子座ごとの遺伝子型と頻度の出力
		double average=Calculator.mean(logLikeSample);
		double var=Calculator.var(logLikeSample);
		System.out.println("average\t"+average+"\tvarOriginal\t"+var);
		
		int x=1000000;
		int seed=(int)(Math.random()*x);
		MersenneTwisterFast mz=new MersenneTwisterFast(seed);
		
		int numiter=10;//permutation iteration number
		new PermCondition(numiter);
		int[] sh=new int[genotype.length]; for(int i=0; i<sh.length; i++){sh[i]=i;}
		double[] vars=new double[numiter];
		// Each pass calls the shuffle version again with the shared generator, so vars collects
		// numiter variances to set against var.
		for(int i=0; i<numiter;i++){
			double[] logshuffle=LogLikeSampleShuffle(genotype,mz);
			double average2=Calculator.mean(logshuffle);
			vars[i]=Calculator.var(logshuffle);
			System.out.println("average\t"+average2+"\tvar\t"+vars[i]);
		}
		double permPvar=Calculator.Percentile2(var,vars);
		System.out.println("permPvar\t"+permPvar);
		
		double timing=System.currentTimeMillis();
		
		double timing2=System.currentTimeMillis();
		double time=(timing2-timing)/1000.0;
		System.out.println("time sec\n"+time);
		for(int i=0;i<samplegenofr.length; i++){System.out.println(samplegenofr[i][0]+"\t"+
		samplegenofr[i][1]+"\t"+ samplegenofr[i][2] + "\t"+ samplegenofr[i][3]);}
	}
	
	/**
	 * Codes 9 (k=3) and unlisted codes (k=4) add nothing. An observed genotype has at least one
	 * count in its own column, so no term is log of zero.
	 */
	public static double[] LogLikeSample(int[][] d){
		//個体ごとの対数尤度を配列で出力
		double[][] genAlFr=GenAlFr(d);
		double[] ret=new double[d.length];
		int codes[]={0,1,2,9};
		for(int i=0; i<d.length; i++){
			for(int j=0; j<d[i].length; j++){
				int k=0; int tmpgen=0;
				for(; k<codes.length; k++){
					if(d[i][j]==codes[k]){tmpgen=k;break;}
				}
				if(k<=2){ret[i]+=Math.log(genAlFr[j][k]);}
			}//遺伝子座ごとのループ
		}
		
		return ret;
	}
	/**
	 * Slot j takes locus i from individual sh[j], with sh passed through shuffleIntMZ before each
	 * locus and never reset between loci. While sh stays a permutation, each locus keeps its
	 * genotype counts but links between loci are broken.
	 */
	public static double[] LogLikeSampleShuffle(int[][] d,MersenneTwisterFast mz){
		//LogLikeSampleのシャッフル版
		int[] sh=new int[d.length];for(int i=0;i<sh.length; i++){sh[i]=i;}
		double[][] genAlFr=GenAlFr(d);
		double[] ret=new double[d.length];
		int codes[]={0,1,2,9};
		for(int i=0; i<d[0].length; i++){
			//遺伝子座ごとに個体の並びをシャッフル
			MPT.RepeatedData.shuffleIntMZ(sh, mz);
			for(int j=0; j<d.length; j++){
				//ここで個体のループ
				int k=0; int tmpgen=0;
				for(; k<codes.length; k++){
					if(d[sh[j]][i]==codes[k]){tmpgen=k;break;}
				}
				if(k<=2){ret[j]+=Math.log(genAlFr[i][k]);}
			}
		}//遺伝子座ごとのループ
		return ret;
	}
	/**
	 * An exact .5 tie goes to 0, and a locus with no called genotypes leaves both columns at 0 and
	 * gets -1.
	 */
	public static int[] Major(double[][] genAlFr){
		//遺伝子型頻度から，メジャーアリルを知りたい．
		int[] ret=new int[genAlFr.length];
		for(int i=0; i<ret.length; i++){
			if(genAlFr[i][4]>=.5){ret[i]=0;}
			else if(genAlFr[i][5]>.5){ret[i]=1;}
			else{ret[i]=-1;}
		}
		return ret;
	}
	/**
	 * Orients counts to the major allele: at a major-1 locus code k counts as 2-k, so a major
	 * homozygote always lands in column 0, and loci with major -1 are skipped. Missing codes go to
	 * column 3, which is divided by the called count rather than being part of it.
	 */
	public static double[][] SampleGenFr(int[][] d){
		double[][] genAlFr=GenAlFr(d);
		int[]major=Major(genAlFr);
		int codes[]={0,1,2,9};
		double[][] ret=new double[d.length][4];
		for(int i=0; i<d.length; i++){
			int[]tmp=new int[4];
			for(int j=0; j<d[i].length; j++){
				int k=0;
				for(; k<codes.length; k++){
					if(d[i][j]==codes[k]){
						if(k<0||k>2){tmp[3]++;}
						else{
							if(major[j]==0){tmp[k]++;}
							else if(major[j]==1){tmp[2-k]++;}
							break;
						}
					}
				}
			}//遺伝子型カウントのループ
			int sum=tmp[0]+tmp[1]+tmp[2];
			if(sum==0){
				ret[i][0]=0;ret[i][1]=0;ret[i][2]=0;ret[i][3]=0;
			}else{
			ret[i][0]=(double)(tmp[0])/sum;
			ret[i][1]=(double)(tmp[1])/sum;
			ret[i][2]=(double)(tmp[2])/sum;
			ret[i][3]=(double)(tmp[3])/sum;}
		}//個体ごとの計算
		return ret;
	}
	/**
	 * Columns 0-2 are genotype fractions among called codes, column 3 is missing over called, and
	 * columns 4 and 5 are allele frequencies. Example: codes 0,0,1,2,9 give 0.5, 0.25, 0.25, 0.25,
	 * then 0.625 and 0.375.
	 */
	public static double[][] GenAlFr(int[][] d){
		int codes[]={0,1,2,9};
		double[][] ret=new double[d[0].length][6];
		for(int i=0; i<d[0].length; i++){
			int[]tmp=new int[4];
			for(int j=0; j<d.length; j++){
				for(int k=0; k<codes.length; k++){
					if(d[j][i]==codes[k]){tmp[k]++;break;}
				}
			}//個体数のループ
			int sum=tmp[0]+tmp[1]+tmp[2];
			if(sum==0){
				ret[i][0]=0;ret[i][1]=0;ret[i][2]=0;ret[i][3]=0;ret[i][4]=0;
			}else{
			ret[i][0]=(double)(tmp[0])/sum;
			ret[i][1]=(double)(tmp[1])/sum;
			ret[i][2]=(double)(tmp[2])/sum;
			ret[i][3]=(double)(tmp[3])/sum;
			ret[i][4]=ret[i][0]+ret[i][1]/2;//アリル0の頻度
			ret[i][5]=ret[i][2]+ret[i][1]/2;//アリル2の頻度
			}
		}
		return ret;
	}

}
