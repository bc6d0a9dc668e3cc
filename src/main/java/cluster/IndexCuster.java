/*
 * Scores a clustering from a cluster-by-category count table by entropy, purity, F-measure and
 * accuracy, reweights a row-by-column matrix with tf-idf, and compares two vectors by extended
 * Jaccard or cosine similarity. The methods share no state and read only their arguments; main
 * prints the type-0 tf-idf of a fixed 3x8 matrix.
 */
package cluster;

public class IndexCuster {

	public static void main(String[] args) {
		double [][]vs=new double[3][8];
		vs[0][0]=1;
		vs[0][1]=2;
		vs[0][2]=1;
		vs[0][3]=1;
		vs[0][4]=1;
		vs[0][5]=0;
		vs[0][6]=0;
		vs[0][7]=0;
		vs[1][0]=1;
		vs[1][1]=1;
		vs[1][2]=1;
		vs[1][3]=0;
		vs[1][4]=0;
		vs[1][5]=1;
		vs[1][6]=1;
		vs[1][7]=0;
		vs[2][0]=0;
		vs[2][1]=0;
		vs[2][2]=0;
		vs[2][3]=0;
		vs[2][4]=0;
		vs[2][5]=2;
		vs[2][6]=1;
		vs[2][7]=1;
		// Column 0 is nonzero in rows 0 and 1, so its factor is ln(3/2)≈0.405 and cell [0][0]
		// prints 0.405; column 3 is nonzero only in row 0 and gets ln(3)≈1.099.
		double [][]tfidf=IndexCuster.tfidf(vs,0);
		for(int i=0;i<tfidf.length;i++){
			for(int j=0;j<tfidf[i].length;j++){
				System.out.print(tfidf[i][j]+"\t");
			}
			System.out.println();
		}
	}

	public static double entropy(double [][] ct){
		//ct[cluster][category]

		double ret=0;
		double [] sumcl=new double[ct.length];
		double [] entcl=new double[ct.length];
		double totalsum=0;
		for(int i=0;i<ct.length;i++){
			for(int j=0;j<ct[i].length;j++){
				sumcl[i]+=ct[i][j];
				totalsum+=ct[i][j];
			}
		}

		for(int i=0;i<entcl.length;i++){
			for(int j=0;j<ct[i].length;j++){
				// An all-zero cluster row makes pr NaN, which passes the pr!=0 test and turns the
				// whole result into NaN.
				double pr=ct[i][j]/sumcl[i];
				if(pr!=0){
					// Dividing by ln(number of categories) scales each cluster's entropy to 0..1.
					// Zero cells are skipped because 0*ln(0) would give NaN.
					entcl[i]-=pr*Math.log(pr)/Math.log(ct[i].length);
				}
			}

		}
		for(int i=0;i<entcl.length;i++){
			ret+=(sumcl[i]/totalsum*entcl[i]);
		}

		return ret;
	}

	public static double purity(double [][] ct){
		//ct[cluster][category]
		double ret=0;
		double []maxcl=new double[ct.length];
		double totalsum=0;
		for(int i=0;i<ct.length;i++){
			for(int j=0;j<ct[i].length;j++){
				totalsum+=ct[i][j];
				if(maxcl[i]<ct[i][j]){
					maxcl[i]=ct[i][j];
				}
			}
		}

		// For {{3,1},{0,2}} the largest cells are 3 and 2, so purity is 5/6≈0.833.
		for(int i=0;i<ct.length;i++){
			ret+=maxcl[i];
		}

		ret=ret/totalsum;
		return ret;
	}
	public static double fmeasure(double [][] ct){
		//ct[cluster][category]
		double ret=0;
		double [][]r=new double[ct.length][ct[0].length];
		double [][]p=new double[ct.length][ct[0].length];
		double [][]f=new double[ct.length][ct[0].length];
		double []sumcl=new double[ct.length];
		double []sumrow=new double[ct[0].length];
		double totalsum=0;
		for(int i=0;i<ct.length;i++){
			for(int j=0;j<ct[i].length;j++){
				sumcl[i]+=ct[i][j];
				sumrow[j]+=ct[i][j];
				totalsum+=ct[i][j];
			}
		}
		for(int i=0;i<ct.length;i++){
			for(int j=0;j<ct[i].length;j++){
				r[i][j]=ct[i][j]/sumrow[j];
				p[i][j]=ct[i][j]/sumcl[i];
				// r divides by the category total and p by the cluster total; a zero cell gives
				// 0/0=NaN in f, and because comparisons with NaN are false it never raises maxf.
				f[i][j]=2*r[i][j]*p[i][j]/(r[i][j]+p[i][j]);
			}
		}
		double []maxf=new double[ct[0].length];
		for(int i=0;i<f.length;i++){
			for(int j=0;j<f[i].length;j++){
				if(maxf[j]<f[i][j]){
					maxf[j]=f[i][j];
				}
			}
		}
		// For {{3,1},{0,2}} the best F per category is 0.857 and 0.8, each weighted 3/6, giving
		// about 0.829.
		for(int i=0;i<ct[0].length;i++){
			// maxf and sumrow are both indexed per category.
			ret+=sumrow[i]/totalsum*maxf[i];
		}
		return ret;
	}

	public static double accuracy(double [][] ct, int[] label){
		//ct[cluster][category]
		//label[cluster]=categoryValue;
		double ret=0;

		double [] ac=new double[ct.length];
		double totalsum=0;
		double []sumcl=new double[ct.length];
		double []sumlabel=new double[ct[0].length];
		for(int i=0;i<ct.length;i++){
			for(int j=0;j<ct[i].length;j++){
				totalsum+=ct[i][j];
				sumcl[i]+=ct[i][j];
				// sumlabel collects the full row totals of every cluster given the same label, so
				// ac[i] is the matching cell over those rows; label needs an entry per cluster,
				// each below ct[0].length.
				sumlabel[label[i]]+=ct[i][j];
			}
		}
		for(int i=0;i<ac.length;i++){
			ac[i]=ct[i][label[i]]/sumlabel[label[i]];
			ret+=sumcl[i]*ac[i]/totalsum;
		}
		return ret;
	}

	

	public static double [][] tfidf(double [][]vs, int type){

		double [][] ret=new double[vs.length][vs[0].length];
		// counter[j] counts rows with a nonzero entry in column j; an all-zero column leaves it 0,
		// the log becomes infinite and 0 times infinity makes those cells NaN. Any type other than
		// 0 or 1 leaves every cell 0.
		int []counter=new int[vs[0].length];
		for(int i=0;i<vs.length;i++){
			for(int j=0;j<vs[i].length;j++){
				if(vs[i][j]!=0){
					counter[j]++;
				}
			}
		}
		for(int i=0;i<vs.length;i++){
			for(int j=0;j<vs[i].length;j++){
				if(type==0){
					ret[i][j]=vs[i][j]*Math.log((double)vs.length/(double)counter[j]);
				}else if(type==1){
					ret[i][j]=vs[i][j]*Math.log((double)(vs.length+1)/(double)counter[j]);
				}

			}
		}
		return ret;
	}

	public static double jaccardN(double []a,double []b){
		double ret=0;
		double bunsi=0;
		double bunbo=0;

		for(int i=0;i<a.length;i++){
			// Only positions where both vectors are nonzero contribute to the dot product.
			if((a[i]!=0)&&(b[i]!=0)){
				bunsi+=a[i]*b[i];
			}
			// The denominator is |a|²+|b|²−a·b, so a={1,0}, b={1,1} gives 1/2=0.5; two all-zero
			// vectors give NaN, and b must be at least as long as a.
			bunbo+=a[i]*a[i]+b[i]*b[i]-a[i]*b[i];
		}
		ret=bunsi/bunbo;
		return ret;
	}

	public static double cosmeasure(double []a, double []b){
		double ret=0;
		double bunsi=0;
		double bunbo1=0;
		double bunbo2=0;
		for(int i=0;i<a.length;i++){
			bunsi+=a[i]*b[i];
			bunbo1+=a[i]*a[i];
			bunbo2+=b[i]*b[i];
		}
		// An all-zero vector makes the product of lengths 0 and the result NaN.
		ret=bunsi/Math.pow(bunbo1*bunbo2,0.5);
		return ret;
	}

}
