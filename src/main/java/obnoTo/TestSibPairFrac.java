/*
 * For z from 0 to 99, builds 22 values, each the sum of z+1 uniforms, and standardizes them. It
 * then simulates 10000 totals in which each value is included when two uniforms fall on the same
 * side of 0.5, and prints moments of the values and of the totals.
 */
package obnoTo;

import WelraVia.MiscUtilY;

public class TestSibPairFrac {

	public static void main(String[] args) {
		int k=22;
		int y=100;
		int df1=1;
		int df2=2;
		int repeat=10000;
		double a1=0.5;
		double a2=0.5;
		
		for(int z=0; z<y;z++){
			double[] f=new double[k];
			for(int i=0;i<f.length;i++){
				for(int j=0;j<z+1;j++){
					f[i]+=Math.random();
				}
			}
			MiscUtilY.standard(f);
			double mean0=MiscUtilY.momentX(f, 0, df1);
			double var0=MiscUtilY.momentCentralX(f, df2);
			
			double[] value=new double[repeat];
		for(int i=0;i<repeat;i++){
			for(int j=0;j<f.length;j++){
				double r1=Math.random();
				double r2=Math.random();
				// With a1=a2=0.5, both draws below or both above happens with probability 0.5.
				if((r1<a1&&r2<a2)||(r1>a1&&r2>a2)){
					value[i]+=f[j];
				}
			}
			
		}
		double mean=MiscUtilY.momentX(value, 0, df1);
		double var=MiscUtilY.momentCentralX(value, df2);
		System.out.print("mean0\t"+mean0+"\tvar0\t"+var0+"\t");
		System.out.println("mean\t"+mean+"\tvar\t"+var);
		
		}
		// With k=22 this prints 1/88, about 0.0114.
		System.out.println(1/(4.0*(double)k));
	}

}
