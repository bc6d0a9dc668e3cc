/*
 * Simulates 200 random tables of 500 case and 500 control genotype counts over five alleles, and
 * prints a CNVcalculator HWE comparison for each table. Allele frequencies are drawn at random and
 * turned into genotype frequencies by pairing alleles. The accumstandard result is then used as
 * cumulative thresholds, so one uniform draw per person picks one genotype column. Each table is
 * counted from fresh frequencies and handed to a new CNVcalculator, whose StringHWE output is
 * printed tab-separated.
 */
package CNV;

import WelraVia.Fisher;
import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

public class testNov12 {
	public static void main(String[]args)
	{
		int cnvN=200;
		int caseN=500,contN=500;
		int numallele=5;
		// Unordered allele pairs including homozygotes: 5 alleles give 5*6/2 = 15 genotype
		// columns.
		int numgenotype=numallele*(numallele+1)/2;
		
		int x=10000000;
		int seed=(int)(Math.random()*x);
		MersenneTwisterFast mz=new MersenneTwisterFast(
				seed);
		
		// Sized to twice the 1000 individuals in one table.
		Fisher.serialLogfact((caseN+contN)*2);
		double FCA=1, FCO=1;
		
		for(int i=0;i<cnvN;i++)
		{
			int table[][]=new int[2][numgenotype];
			double weight[]=new double[numgenotype];
			for(int j=0;j<weight.length;j++)weight[j]=j;
			
			
			double afcont[]=new double[numallele],gfcont[]=new double[numgenotype];
			for(int j=0;j<afcont.length;j++)afcont[j]=mz.nextDouble();
			MiscUtilY.standard(afcont);
			int countercont=0;
			// The homozygote j==k gets p_j squared and a heterozygote gets 2*p_j*p_k, so two
			// alleles at 0.5 give the three genotypes 0.25, 0.5 and 0.25.
			for(int j=0;j<afcont.length;j++)
			{
				for(int k=j;k<afcont.length;k++)
				{
					double tmp=afcont[j]*afcont[k];
					if(j==k)gfcont[countercont]=tmp;
					else gfcont[countercont]=2*tmp;
					countercont++;
				}
			}
			gfcont=MiscUtilY.accumstandard(gfcont);
			
			double af[]=new double[numallele],
			gf[]=new double[numgenotype];
			for(int j=0;j<af.length;j++)af[j]=mz.nextDouble();
			MiscUtilY.standard(af);
			int counter=0;
			for(int j=0;j<af.length;j++)
			{
				for(int k=j;k<af.length;k++)
				{
					double tmp=af[j]*af[k];
					if(j==k)gf[counter]=tmp;
					else gf[counter]=2*tmp;
					counter++;
				}
			}
			gf=MiscUtilY.accumstandard(gf);
			
			//each case and control draw randomly. change or not.
			double fCase=mz.nextDouble();
			double fCont=mz.nextDouble();
			for(int j=0;j<caseN;j++)
			{
				double r=mz.nextDouble();
				
				fCase=mz.nextDouble();
				
				for(int k=0;k<gf.length;k++)
				{
					// FCA and FCO set the share of draws that use gf instead of gfcont; with both
					// at 1 and nextDouble below 1, each draw uses gf.
					if(fCase<FCA){
						if(r<gf[k]){
							table[0][k]++;
							break;
						}
					}else{
						if(r<gfcont[k]){
							table[0][k]++;
							break;
						}
					}
				}
			}
			for(int j=0;j<contN;j++)
			{
				double r=mz.nextDouble();
				
				fCont=mz.nextDouble();
				
				for(int k=0;k<gf.length;k++)
				{
					if(fCont<FCO){
						if(r<gf[k]){
							table[1][k]++;
							break;
						}
					}else{
						if(r<gfcont[k]){
							table[1][k]++;
							break;
						}
					}
				}
			}
			
			CNVcalculator cnvc=new CNVcalculator(table);			
			cnvc.compareHWE(cnvc);
			String st=cnvc.StringHWE("\t","\t");
			System.out.println(st);
			
		}
			
	}
}
