/*
 * Steps lambda from 1 to 100, and for each value simulates 1000 replicates over 27 standardized
 * lengths. Each length is cut into exponential pieces with rate 2*lambda that alternate between
 * counted and not counted. It then prints the mean number of cuts per replicate and the moments of
 * the counted totals.
 */
package obnoTo;

import WelraVia.MiscUtilY;

public class TestSibPairFrac2 {

	public static void main(String[] args) {
		double startlambda=1;
		double endlambda=100;
		double kizaminum=100;
		double kizami=(endlambda-startlambda)/(kizaminum-1);
				
		int y=(int)kizaminum;
		double[] f={1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
		MiscUtilY.standard(f);
		int k=f.length;
		
		int repeat=1000;
		// kizami is (100-1)/99=1, so starting one step low makes the first pass use lambda=1 and
		// the last pass use lambda=100.
		double lambda=startlambda-kizami;
		int df1=1;
		int df2=2;
		double a1=0.5;
		double a2=0.5;
		
		
		for(int z=0; z<y;z++){
			
			lambda+=kizami;
			
			double mean0=MiscUtilY.momentX(f, 0, df1);
			double var0=MiscUtilY.momentCentralX(f, df2);
			
			int reccounter=0;
			double[] value=new double[repeat];
		for(int i=0;i<repeat;i++){
			for(int j=0;j<f.length;j++){
				boolean loop=true;
				double accum=0;
				double shared=0;
				double alternative=Math.random();
				int counter=-1;
				// Random starting phase: counter flips after each piece, so pieces alternate and
				// the first one is counted half the time.
				if(alternative>0.5){counter=1;}
				while(loop){
				double len=rexp2(lambda*2);
				accum+=len;
				if(accum<f[j]){
					// Counts each cut falling inside f[j], summed over all j and replicates, then
					// divided by repeat when printed.
					reccounter++;
					if(counter==1){
						shared+=len;
					}
				}else{
					if(counter==1){
					// Only the part of the final piece inside f[j] counts: with f[j]=1 and accum
					// going from 0.7 to 1.2, this adds 0.5-0.2=0.3.
					shared+=len-(accum-f[j]);
					}
					loop=false;
				}
				counter*=-1;
				}
				value[i]+=shared;
			}
			
		}
		double mean=MiscUtilY.momentX(value, 0, df1);
		double var=MiscUtilY.momentCentralX(value, df2);
		System.out.print("numch\t"+k+"\tlambda\t"+lambda+"\treccounter\t"+((double)reccounter/(double)repeat)
									+"\t");
		System.out.print("mean\t"+mean+"\tvar\t"+var+"\t");
		System.out.println("mean0\t"+mean0+"\tvar0\t"+var0+"\t");
		
		}
		System.out.println(1/(4.0*(double)k));
	}
	/**
	 * Inverse-transform draw: for r in [0,1), -ln(1-r)/lambda is exponential with mean 1/lambda.
	 */
	public static double rexp(double lambda, double r){
		return (-1/lambda)*Math.log(1-r);
		}
	public static double rexp2(double lambda){
		return (-1/lambda)*Math.log(1-Math.random());
		}
	

}
