/*
 * Maps each SNP column of a 0/1 haplotype table to -1/+1 scores. For each column it returns the
 * dim-th central moment of those scores, weighted by the haplotype probabilities and divided by
 * sigma^dim. momentXPr supplies the mean, the variance and the moment.
 */
package calveDex;

public class CalveDex {

	public static double[] CalveDex(int[][] h, double[] f, int dim){
		int ns = h[0].length;
		double[] ret = new double[ns];
		
		for(int i = 0; i < ns; i++){
			double[] data = new double[h.length];
			for(int j = 0; j < data.length; j++){
				// Values other than 0 or 1 keep the array's default 0.0.
				if(h[j][i] == 0){
					data[j] = -1.0;
				}else if(h[j][i] == 1){
					data[j] = 1.0;
				}
			}
			double mean = 0.0;
			ret[i] = momentCentralXStPr(data, dim, f);
		}
		return(ret);
	}
	
	
	public static double momentCentralXStPr(double[] a,
			int dim, double[] pr){
		// Example: scores {-1, 1} with pr {0.25, 0.75} give mean 0.5 and variance 0.75; for dim 3
		// the moment is -0.75, so the result is -0.75 / 0.75^1.5 ≈ -1.155.
		double mean = momentXPr(a, 0.0, 1, pr);
		double sigma = momentXPr(a, mean, 2, pr);
		double ret = momentXPr(a, mean, dim, pr);
		sigma = Math.sqrt(sigma);
		double tmp = Math.log(sigma) * dim;
		ret = ret / Math.exp(tmp);

		return(ret);
	}

	/**
	 * g(X) = (x-u)^m.
	 * E[g] = \sum p(x)(x-u)^m
	 */
	public static double momentCentralX(double[] a,
			int dim, double[] pr){
		double mean = momentXPr(a, 0.0, 1, pr);
		double sigma = momentXPr(a, mean, 2, pr);
		sigma = Math.sqrt(sigma);
		double ret = momentXPr(a, mean, dim, pr);
		return(ret);
	}
	
	/**
	 * g(X) = E((x-m)^dim).
	 * E[g] = \sum P(x)(x-m)^(dim), x = a[i]; pr holds probabilities summing to 1.
	 */
	public static double momentXPr(double[] a, double m, int dim,
			double[] pr){
		double ret = 0.0;
		for(int i = 0; i < a.length; i++){
			double tmp = 0.0;
			double pm = 1.0;
			// Entries equal to m add nothing. Powers go through log and exp of the absolute
			// deviation, and a negative deviation flips pm dim times; e.g. a=-1, m=0.5, dim=3
			// gives -3.375.
			if(a[i] != m){
				if(a[i] > m){
					tmp = Math.log(a[i] - m);
					tmp = tmp * dim;
				}
				else{
					double pm1 = -1.0;
					tmp = Math.log(-(a[i] - m));
					tmp = tmp * dim;
					for(int j = 0; j < dim; j++){
						pm = pm * pm1;
					}
				}
				double ttt = Math.exp(tmp) * pm;
				ret += pr[i] * Math.exp(tmp) * pm;
			}
		}
		return(ret);
	}

}
