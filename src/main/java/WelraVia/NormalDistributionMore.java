/*
 * Standard normal tail probabilities from a series expansion.
 */
package WelraVia;

public class NormalDistributionMore{
	//standard normal lower-tail probability by series expansion; upper(z)=1-lower(z)
	public static double lower(double z){
		double z2=z*z;
			
		double t=z*Math.exp(-0.5*z2)/Math.sqrt(2.0*Math.PI); 
		double p=t;
		double prev;
		for(int i=3;i<1000;i+=2){
			prev=p;
			t=t*(z2/i);
			p+=t;
			if(p<0){System.out.println("p="+p+"\t"+"t\t"+t);}
			// Stops once a term no longer changes the sum. If that never happens, the sign of z
			// decides 1 or 0.
			if(p==prev){
				double tmp=0.5+p;
				if(tmp<0){tmp=0.0;}
				if(tmp>1){tmp=1.0;}
				return tmp;
			}
		}
		return z>0 ? 1:0;
	}

	public static double upper(double z){
		return 1-lower(z);
	}
}
