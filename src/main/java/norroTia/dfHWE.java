/*
 * Estimates by simulation how many degrees of freedom a chi-square goodness-of-fit statistic has
 * when diplotypes whose summed genotypes match cannot be told apart. Each of 10001 rounds groups
 * ordered haplotype pairs into classes, samples 1000 pairs from random haplotype frequencies,
 * compares observed class counts with counts expected from the product of haplotype frequencies,
 * and stores the statistic. The median of the sorted statistics is checked against chi-square
 * upper-tail probabilities for degrees of freedom around the heterozygous pair count minus the
 * number of merged classes. The class table is the same every round, so its summary is printed
 * only in the first.
 */
package norroTia;

import WelraVia.Chi2Distribution;
import WelraVia.MiscUtilY;

public class dfHWE
{
	public static void main(String args[])
	{
		int nsample=1000;
		int[][] htypeSet4=new int[][]{{0,0,0,0,0},{0,1,0,1,0},{1,0,1,0,1},new int[]{1,1,1,1,0},{0,0,1,1,1},{0,1,1,1,0},{1,1,1,1,1}};
		int[][] htype4=htypeSet4;
		int[][] htype2={{0,0,0,0,0},{1,1,1,1,1}};
		int[][] htypeSet5=new int[][]{{0,0,0,0,0,0,0,0,0},{1,1,1,1,1,1,1,1,1},{0,1,1,1,0,0,0,0,0}};
		int[][] htype5=htypeSet5;
		int[][] htypeSet6=new int[][]{{0,0,0,0,0},{0,0,0,0,1},{0,0,0,1,1},{0,0,1,1,1},{0,1,1,1,1},{1,1,1,1,1},{1,1,0,0,0},{1,0,0,0,1},{0,1,1,1,0},{0,1,0,1,0},{1,0,1,0,1}};
		int[][] htype6=htypeSet6;
		int[][] htypeSet=new int[][]{{0,0,0,0,0},{1,1,1,1,1},{0,0,0,0,1},{0,0,1,1,1},{1,1,0,0,0},{1,1,0,0,0}};
		int[][] htype=htypeSet;
		int[][] htypeSet3=new int[][]{{0,0,0},{1,1,1},{0,1,0},{0,1,1},{1,0,0}};
		int[][] htype3=htypeSet3;
		int ns=htype[0].length;
		int nh=htype.length;
		// With the six haplotypes in use, 6*5/2 gives 15 unordered heterozygous pairs.
		int numhet=nh*(nh-1)/2;
		int minus=0;
		int[] duphistogram={};
		int repeat=10001;
		double[] chivalue=new double[repeat];
		for(int x=0;x<repeat;x++)
		{
			int[][] diplotypepattern=new int[nh][nh];
			int counter=0;
			for(int i=0;i<nh;i++)
			{
				for(int j=0;j<nh;j++)
				{
					diplotypepattern[i][j]=counter;
					counter++;
				}
			}
			// heterozygous pairs with identical genotype sums share one diplotype class
			for(int i=0;i<nh;i++)
			{
				for(int j=i+1;j<nh;j++)
				{
					int[] diplotype=new int[ns];
					// Genotype sum per site, e.g. {0,0,0,0,1} plus {1,1,0,0,0} gives {1,1,0,0,1}.
					for(int k=0;k<ns;k++){diplotype[k]=htype[i][k]+htype[j][k];}
					for(int l=0;l<nh;l++)
					{
						for(int m=l+1;m<nh;m++)
						{
							int[] diplotype2=new int[ns];
							for(int k=0;k<ns;k++){diplotype2[k]=htype[l][k]+htype[m][k];}
							boolean same=true;
							for(int k=0;k<ns;k++)
							{
								if(diplotype[k]!=diplotype2[k]){same=false;k=ns;}
							}
							// Any pair whose sum vector matches takes the class id of pair (i,j);
							// rows 4 and 5 of the table are identical, so their pairings with the
							// same other haplotype merge.
							if(same){diplotypepattern[l][m]=diplotypepattern[i][j];}
						}
					}
				}
			}
			for(int i=0;i<nh;i++)
			{
				// Mirroring makes (j,i) share the class of (i,j); diagonal homozygous cells keep
				// their own ids.
				for(int j=0;j<i;j++){diplotypepattern[i][j]=diplotypepattern[j][i];}
			}
			if(x==0)
			{
				System.out.println("known-unknown\ufffd\u0389\ufffd\ufffds\ufffd\ufffd");
				for(int i=0;i<nh;i++)
				{
					for(int j=0;j<nh;j++)
					{
						System.out.print(diplotypepattern[i][j]+"\t");
					}
					System.out.println();
				}			
			}
			double[] obshapcount=new double[nh];
			double[] observe=new double[(int)Math.pow(nh,2)];
			double[] exp=new double[observe.length];
			int[] typeduplcount=new int[observe.length];
			int[][] obscount=new int[nh][nh];
			double[][] expcount=new double[nh][nh];
			// sample diplotypes from random haplotype frequencies
			double[] hf=new double[nh];
			for(int i=0;i<hf.length;i++){hf[i]=Math.random();}
			double[] achf=accumstandard(hf);
			for(int i=0;i<nsample;i++)
			{
				double r1=Math.random();
				double r2=Math.random();
				int hap1=0;
				int hap2=0;
				// Inverse-CDF draw: the first index whose cumulative value exceeds r1, e.g.
				// cumulative {0.2,0.5,1.0} and r1=0.3 give haplotype 1.
				for(int j=0;j<hf.length;j++){if(r1<achf[j]){hap1=j;j=hf.length;}}
				for(int j=0;j<hf.length;j++){if(r2<achf[j]){hap2=j;j=hf.length;}}
				obscount[hap1][hap2]++;
				// Each haplotype of a pair adds one half, so the counts sum to nsample.
				obshapcount[hap1]+=0.5;
				obshapcount[hap2]+=0.5;
			}
			// Expected ordered-pair count n_i*n_j/N; over all cells these sum to nsample.
			for(int i=0;i<nh;i++){for(int j=0;j<nh;j++){expcount[i][j]=obshapcount[i]*obshapcount[j]/nsample;}}
			for(int i=0;i<diplotypepattern.length;i++){for(int j=0;j<diplotypepattern[i].length;j++)
			{
				observe[diplotypepattern[i][j]]+=obscount[i][j];
				exp[diplotypepattern[i][j]]+=expcount[i][j];}}
			for(int i=0;i<diplotypepattern.length;i++)
			{
				for(int j=i;j<diplotypepattern[i].length;j++)
				{
					typeduplcount[diplotypepattern[i][j]]++;
				}
			}
			int max=0;for(int i=0;i<typeduplcount.length;i++){if(typeduplcount[i]>max){max=typeduplcount[i];}}
			// Bin c counts classes covering c upper-triangle cells; ids left without cells fall in
			// bin 0.
			duphistogram=new int[max+1];for(int i=0;i<typeduplcount.length;i++){duphistogram[typeduplcount[i]]++;}
			double chisq=0;
			for(int i=0;i<observe.length;i++)
			{
				// Empty classes have zero expectation and are skipped to avoid dividing by zero.
				if(exp[i]!=0){chisq+=(observe[i]-exp[i])*(observe[i]-exp[i])/exp[i];}
				if(x==0){if(i==0){System.out.println("unknown diplotype\ufffd\u028a\u03d1\ufffd\ufffdx\ufffd\ufffd\ufffd\u0182\ufffd\ufffd\u030a\ufffd\u0492l");}System.out.print(observe[i]+"\t"+exp[i]+"\n");}
			}
			if(x==0)
			{System.out.println("nh\t"+nh);System.out.println("\ufffd\u0389\ufffd\ufffd\ufffd\ufffd\ufffdphase-known dipl.\ufffd\ufffd\ufffd\u0282\ufffdphase-unknown dipl.\ufffd\ufffd");System.out.println("0\t1\t2\t...");for(int j=0;j<duphistogram.length;j++){if(j>1){minus+=duphistogram[j];}System.out.print(duphistogram[j]+"\t");}}
			chivalue[x]=chisq;
		}
		MiscUtilY.bublSortDouble(chivalue);
		System.out.println();
		System.out.println("No.het\t"+numhet);
		System.out.println("numdup\t"+minus);
		int dfquestion=numhet-minus;
		System.out.println("dfquestion\t"+dfquestion);
		// With 10001 sorted values this is index 5000.
		int medium=(repeat-1)/2;
		System.out.println(chivalue[medium]);
		// Tested degrees of freedom span four either side of dfquestion, clamped to 1..100.
		int mindf=Math.max(1,dfquestion-4);
		int maxdf=Math.min(100,dfquestion+4);
		System.out.println("df\tp");
		for(int i=mindf;i<=maxdf;i++)
		{
			double p=Chi2Distribution.upper(i,chivalue[medium]);
			System.out.print(i+"\t"+p+"\t");
			if(i==dfquestion){System.out.print("*");}
			System.out.println();
		}
	}

	// normalizes values in place and returns their cumulative sums
	public static double[] accumstandard(double[] values)
	{
		// Expects a non-empty array, since ret[0] is read; e.g. {1,3} becomes {0.25,0.75} and
		// {0.25,1.0} is returned.
		double sum=0;
		for(int i=0;i<values.length;i++){sum+=values[i];}
		for(int i=0;i<values.length;i++)
                {
                        values[i]/=sum;
                }
                double[] ret=new double[values.length];
                ret[0]=values[0];
		for(int i=1;i<values.length;i++){ret[i]=ret[i-1]+values[i];}
		return ret;
	}
}
