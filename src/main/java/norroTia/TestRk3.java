package norroTia;

import WelraVia.MiscUtilY;

public class TestRk3
{
	public static void main(String args[])
	{
		// minns equals maxns, so the outer loop runs once, with 100 sites.
		int repeat=100;int minns=100;int maxns=100;
		for(int x=minns;x<=maxns;x++)
		{
			int ns=x;
			int type1=1;int type2=2;
			int nh=3;
			int[][] htype=new int[nh][ns];
			// haplotype i carries allele 1 at its first i sites; the last one carries it at every site
			for(int i=1;i<htype.length;i++)
			{
				for(int j=0;j<i;j++)
				{
					htype[i][j]=1;
				}
			}
			for(int i=0;i<htype[0].length;i++)
			{
				htype[htype.length-1][i]=1;
			}
			double[] hfreq=new double[htype.length];
			for(int i=0;i<repeat;i++)
			{
					// geometrically decaying frequencies; the last haplotype gets the same weight as the first
					hfreq[0]=1.0;
					// The factor (1-(i+1)/repeat) shrinks each pass, e.g. 0.99 at i=0 gives {1,
					// 0.99, 1}, and it reaches 0 on the last pass.
					for(int j=1;j<hfreq.length-1;j++){hfreq[j]=hfreq[j-1]*(1-(double)(i+1)/repeat);}
					 hfreq[hfreq.length-1]=hfreq[0];
					MiscUtilY.standard(hfreq);
					Rk rk1=new Rk(htype,hfreq,type1);
					String st1=rk1.String("\t","\n");
					rk1.Label();
					System.out.print(st1);
			}
		}
	}
}
