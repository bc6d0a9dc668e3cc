/*
 * Simulates 10000 markers, each with two strata of two groups, where all four groups draw alleles
 * from one frequency. It then compares per-marker association tests on the allele counts. main
 * fills af, draws count, and for each marker computes a chi-square per stratum, a chi-square on
 * the pooled table, a Mantel-Haenszel statistic and combined p-values. Each marker yields one
 * tab-separated row, written to the file and printed, ending with its raw counts.
 */
package dalvaVan;

import RenraVel.Run;

import WelraVia.Chi;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;

public class CompareMantelHaenzel {
	public static void main(String[] args) throws IOException{
		// Sample sizes indexed [stratum][group]: stratum 0 has 200 and 100, stratum 1 has 400 and
		// 600.
		int [][] Nsample={{200,100},{400,600}};
		int Nmarker=10000;
		
		BufferedWriter [] bw=new BufferedWriter[1];
		String file="";
		file="MAFsameUnbalance.txt";
		
		bw[0]=new BufferedWriter(new FileWriter(file));
		
		int x=10000000;
		int seed=(int)(Math.random()*x);
		MersenneTwisterFast mz=new MersenneTwisterFast(seed);
		int df1=1;
		ChiSquaredDistributionImpl chidf1=new ChiSquaredDistributionImpl(df1);
		
		double [][] af=new double[Nmarker][Nsample.length];
		for(int i=0;i<af.length;i++){
			// Frequencies are uniform on [0.1, 0.9). The stratum-1 draw is then overwritten with
			// the stratum-0 value, though the discarded draw still advances the generator.
			af[i][0]=mz.nextDouble()*0.8+0.1;
			af[i][1]=mz.nextDouble()*0.8+0.1;
			af[i][1]=af[i][0];
		}
		
		// Indexed count[marker][stratum][group][allele]: each draw below af adds to allele 0,
		// otherwise allele 1, so af 0.3 with 200 draws gives about 60 in allele 0.
		int[][][][] count=new int[Nmarker][Nsample.length][Nsample[0].length][2];
		for(int i=0;i<count.length;i++){
			for(int j=0;j<count[i].length;j++){
				for(int k=0;k<count[j].length;k++){
					for(int l=0;l<Nsample[j][k];l++){
						double tmp=mz.nextDouble();
						if(tmp<af[i][j]) count[i][j][k][0]++;
						else count[i][j][k][1]++;
					}
				}
			}
		}
		
		Run.out3File(bw[0],"i=\tID\tchi1\tchi2\tchisum\tp1\tp2\tpsum\tMHchi\tMHp\tmultp\tcp1\tcp2\n");
		System.out.println("i=\tID\tchi1\tchi2\tp1\tp2\tMHchi\tMHp\tmultp\tcp1\tcp2\t");
		try{
			for(int i=0;i<count.length;i++){
				double [] a=new double[]{0,0};
				double [] m1=new double[]{0,0};
				double [] m2=new double[]{0,0};
				double [] m3=new double[]{0,0};
				double [] m4=new double[]{0,0};
				double [] n=new double[]{0,0};
				
				double chi[]=new double[]{0,0};
				double p[]=new double[]{0,0};
				for(int j=0;j<count[i].length;j++){
					// The value a is ad - bc of the stratum table with groups as rows and alleles
					// as columns, and its sign gives the direction. m1 and m2 are row totals, m3
					// and m4 column totals, and n the stratum size.
					a[j]=count[i][j][0][0]*count[i][j][1][1]-count[i][j][0][1]*count[i][j][1][0];
					m1[j]=count[i][j][0][0]+count[i][j][0][1];
					m2[j]=count[i][j][1][0]+count[i][j][1][1];
					m3[j]=count[i][j][0][0]+count[i][j][1][0];
					m4[j]=count[i][j][0][1]+count[i][j][1][1];
					n[j]=m3[j]+m4[j];
					double[][] d=new double[][]{
							{count[i][j][0][0],count[i][j][0][1]},
							{count[i][j][1][0],count[i][j][1][1]}
					};
					chi[j]=Chi.simple2x2Chi(d);
					p[j]=1-chidf1.cumulativeProbability(chi[j]);
				}
				
				double multp=0;
				// Opposite signs use the smaller ratio of the two p-values, otherwise their
				// product; p 0.02 and 0.1 give 0.2 or 0.002.
				if(a[0]*a[1]<0){
					multp=Math.min(p[0]/p[1], p[1]/p[0]);
				}else{
					multp=p[0]*p[1];
				}
				
				// x(1 - ln x) is P(U1·U2 ≤ x) for two independent uniforms: multp 0.01 gives
				// 0.01·5.605 ≈ 0.056, while cp2 halves the log term, giving about 0.033.
				double cp1=multp*(1-Math.log(multp));
				double cp2=multp*(1-Math.log(multp)/2);
				
				//Mantel & Haenszel test
				double mh1=Math.pow(a[0]/n[0]+a[1]/n[1], 2)
					/
					(	(m1[0]*m2[0]*m3[0]*m4[0])/(n[0]*n[0]*(n[0]-1))
						+(m1[1]*m2[1]*m3[1]*m4[1])/(n[1]*n[1]*(n[1]-1))
					);
				
				//sum chi2 test
				double [][] joint=new double[][]
				{
					{
						count[i][0][0][0]+count[i][1][0][0],
						count[i][0][0][1]+count[i][1][0][1]
					},
					{
						count[i][0][1][0]+count[i][1][1][0],
						count[i][0][1][1]+count[i][1][1][1]
					}
				};
				// Cells of both strata are summed before one chi-square, whereas mh1 squares the
				// summed a/n terms and divides by the summed m1·m2·m3·m4/(n²(n-1)).
				double chij=Chi.simple2x2Chi(joint);
				double pjoint=1-chidf1.cumulativeProbability(chij);
				
				double pmh=1-chidf1.cumulativeProbability(mh1);
				Run.out3File(bw[0],"i=\t"+i+"\t"+chi[0]+"\t"+chi[1]+"\t"+chij+"\t"+p[0]+"\t"+p[1]+"\t"+pjoint+"\t"+mh1+"\t"+pmh+"\t"+(multp)+"\t"+cp1+"\t"+cp2+"\t");
				System.out.print("i=\t"+i+"\t"+chi[0]+"\t"+chi[1]+"\t"+p[0]+"\t"+p[1]+"\t"+mh1+"\t"+pmh+"\t"+multp+"\t"+cp1+"\t"+cp2+"\t");
				for(int j=0;j<count[i].length;j++){
					for(int k=0;k<count[i][j].length;k++){
						for(int l=0;l<count[i][j][k].length;l++){
							Run.out3File(bw[0],count[i][j][k][l]+"\t");
							System.out.print(count[i][j][k][l]+"\t");
						}
					}
				}
				Run.out3File(bw[0],"\n");
				System.out.println();
			}
		}catch(MathException e){
			
		}
		// A MathException ends the loop early; closing here still flushes rows already written.
		bw[0].close();
	}
}
