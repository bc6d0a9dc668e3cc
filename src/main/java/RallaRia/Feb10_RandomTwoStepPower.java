/*
 * Simulates case-control genotype tables and records P values for each one. Each of N replicates
 * draws an allele frequency and converts population genotype frequencies into case and control
 * frequencies with GenFreq. It then samples ncase and ncont genotypes and writes a line of counts,
 * r0, selected P values and two Fisher-based values. Command-line arguments override the defaults
 * in positional order.
 */
package RallaRia;

import RenreDor.SingleSNPtest4;

import RenraVel.Run;

import WelraVia.Fisher;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class Feb10_RandomTwoStepPower
{
	
	public static void main(String[]args) throws IOException
	{
		int repeat=1;
		int N=1000;
		int ncase=1000;
		int ncont =1000;
		double weight[]=new double[]{
				1,
				1,
				1,
		};
		double prev=0.010;
		double minMAF=0.00;
		String outfile="null1000-1000-1000_2.txt";
		
		// Positional order is file, N, ncase, ncont, three weights, prevalence and minMAF; each
		// later value needs all the earlier ones.
		if(args.length>=1){
			outfile=args[0];
			if(args.length>=2){
				N=Integer.parseInt(args[1]);
				if(args.length>=3){
					ncase=Integer.parseInt(args[2]);
					if(args.length>=4){
						ncont =Integer.parseInt(args[3]);
						if(args.length>=5){
							weight[0]=Double.parseDouble(args[4]);
							if(args.length>=6){
								weight[1]=Double.parseDouble(args[5]);
								if(args.length>=7){
									weight[2]=Double.parseDouble(args[6]);
									if(args.length>=8){
										prev=Double.parseDouble(args[7]);
										if(args.length>=9){
											minMAF=Double.parseDouble(args[8]);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		
		BufferedWriter bw[]=
			new BufferedWriter[1];
		
		double maxChi[]=new double [N];
		double maxChiP[]=new double [N];
		double which[]=new double[N];
		
		for(int i=0;i<bw.length;i++){bw[i]=null;}
		for(int i=0;i<bw.length;i++)
		{
			bw[i]=new BufferedWriter(new FileWriter(outfile));
		}
		
		// Sized to twice ncase+ncont, which is 4000 with the defaults.
		double logfactList[]=
			Fisher.serialLogfact((ncase+ncont)*2);
		for(int x=0;x<repeat;x++)
		{
			int seed=(int)(Math.random()*100000000);
			MersenneTwisterFast mz=
				new MersenneTwisterFast(seed);
			
			
			double [][] chis=new double[N][4];
			for(int i=0;i<N;i++){
				System.out.print("N=\t"+i+"\t");
				int t[][]=new int[2][3];
				// Uniform on [minMAF, 1-minMAF); for example minMAF 0.1 gives [0.1, 0.9).
				double r= 
					mz.nextDouble()*(1-2*minMAF)+minMAF;
				double a[]=new double[]{r*r,(r*r+2*r*(1-r)),1,};
				// a2 holds the Hardy-Weinberg frequencies r squared, 2r(1-r) and (1-r) squared;
				// only the length of a is read below.
				double a2[]=new double[]{r*r,2*r*(1-r),(1-r)*(1-r)};
				
				double genfreq[][]=GenFreq(a2,weight,prev);
				//cumulative genotype frequencies for case and control
				double genfreqaccum[][]=
					new double[][]{
						{genfreq[0][0],genfreq[0][0]+genfreq[0][1],1,},
						{genfreq[1][0],genfreq[1][0]+genfreq[1][1],1,},
				};
				// The last threshold in genfreqaccum is 1 and nextDouble is below 1, so each draw
				// lands in a column.
				for(int j=0;j<ncase;j++){
					double r2=mz.nextDouble();
					for(int k=0;k<a.length;k++){
						if(r2<genfreqaccum[0][k])
						{
							t[0][k]++;
							break;
						}
					}
				}
				for(int j=0;j<ncont;j++){
					double r2=mz.nextDouble();
					for(int k=0;k<a.length;k++){
						if(r2<genfreqaccum[1][k])
						{
							t[1][k]++;
							break;
						}
					}
				}
				for(int j=0;j<t.length;j++){
					for(int k=0;k<t[j].length;k++){
						System.out.print(t[j][k]+"\t");
						Run.out3File(bw[0],t[j][k]+"\t");
					}
				}
				
				int mline[]=new int[]{t[0][0]+t[0][1]+t[0][2],
						t[1][0]+t[1][1]+t[1][2]};
				int mcol[]=new int[]{t[0][0]+t[1][0],
						t[0][1]+t[1][1],
						t[0][2]+t[1][2]};
				int sum=mline[0]+mline[1];
				
				int testTypes[]=new int[]{0,1,
						4,5,6,
						7,8,10};
				
				// -99 marks tables with an empty genotype column, where a case fraction would
				// divide by zero.
				double r0=-99;
				if(t[0][0]+t[1][0]!=0&&
						t[0][1]+t[1][1]!=0
						&&t[0][2]+t[1][2]!=0){
				double wr1=(double)t[0][0]
						/(t[0][0]+t[1][0]);
				double wr2=(double)t[0][1]
						/(t[0][1]+t[1][1]);
				double wr3=(double)t[0][2]
						/(t[0][2]+t[1][2]);
				
				r0= (wr2-wr1)/(wr3-wr1);
				}
				
				double Ps[]=
					SingleSNPtest4.
					PforSelectedTestsOriginal2Nothres(
							t,logfactList,testTypes);
				
				System.out.print(r0+"\t");
				Run.out3File(bw[0],r0+"\t");
				
				for(int j=0;j<Ps.length;j++){
					System.out.print(Ps[j]+"\t");
					Run.out3File(bw[0],Ps[j]+"\t");
				}
				
				
				
				double maxTrendPnewWay=
					Fisher.FisherContModeStep2SerialLog(t, logfactList);
				double maxTrendPnewWayExact=
					Fisher.FisherContModeExactStep2SerialLog(t, logfactList);
				Run.out3File(bw[0],"newWay\t"+maxTrendPnewWay+"\t"+maxTrendPnewWayExact+"\t");
				System.out.println("newWay\t"+maxTrendPnewWay+"\t"+maxTrendPnewWayExact+"\t");
				// One line per replicate: six counts, r0, the Ps values, then the newWay pair.
				Run.out3File(bw[0],"\n");
			}
		}
		bw[0].close();
	}
	/**
	 * Returns case frequencies in row 0 and control frequencies in row 1, built from population
	 * frequencies gen, weights and prevalence prev. Row 0 is gen[i]*weight[i]/sumaffected, because
	 * the prev factor is multiplied in and then divided out. Row 1 subtracts the prev-scaled
	 * affected share from gen[i] and divides by 1-prev, so each row sums to 1 when gen does. With
	 * weights 1, 1, 1 and gen summing to 1, both rows equal gen.
	 */
	public static double [][] GenFreq(
			double gen[],double []weight,double prev)
	{
		double ret[][]=new double[2][3];
		double sumaffected=0;
		for(int i=0;i<gen.length;i++){
			sumaffected+=gen[i]*weight[i];
		}
		for(int i=0;i<ret[0].length;i++){
			ret[0][i]=gen[i]*weight[i]*prev/sumaffected;
			ret[1][i]=gen[i]-ret[0][i];
			ret[0][i]/=prev;
			ret[1][i]/=(1-prev);
		}
		
		return ret;
	}
}
