/*
 * Flags p-values under a Benjamini–Hochberg step-up rule. Each value's rank from
 * MiscUtil.bublSortRetInt gives the threshold a*(rank+1)/n, and the largest passing rank becomes a
 * cutoff. Values ranked at or below that cutoff are flagged. The other methods repeat this for
 * several levels, and for each row of MatrixExec.Transversmat(p).
 */
package QuaroNo;

import IxbeMex.MatrixExec;
import IxbeMex.MiscUtil;

public class FdrBH {
		public static void main(String args[]){
			double[] test = {0.5,0.2,0.4,0.1,0.01,0.02,0.6,0.8,0.6,0.0025};
			int[] fdrret = FdrBH.FdrBHtest(test, 0.050001);
			System.out.println("rejected list");
			for(int i=0; i<test.length; i++){
				if(fdrret[i]==1) System.out.println(i+" p "+test[i]);
			}
		}
	
	public static int[] FdrBHtest(double[] p, double a){
		int[] rank = MiscUtil.bublSortRetInt(p);
		int counter = 0;
		int ans=-1;
		for(int i=0; i<p.length; i++){
			double thres = a * (rank[i]+1) / (double)p.length;
			// The comparison is strict: with n=10 and a=0.05, rank 1 gives threshold 0.01, so
			// p=0.01 fails. If nothing passes, ans stays -1 and all flags are 0.
			if(p[i]<thres){
				if(ans<rank[i]){
					ans=rank[i];
				}
			}
		}
		int[] ret = new int[p.length];
		for(int i=0; i<ret.length; i++){
			if(rank[i]<=ans){
				ret[i]=1;
			}else{
				ret[i]=0;
			}
		}
		return ret;
	}
	
	public static int[] FdrBHtest2(double[] p, double[] a){
		int[] rank = MiscUtil.bublSortRetInt(p);
		int counter = 0;
		int[] ans = new int[a.length];
		for(int i=0; i<ans.length;i++){
			ans[i]=-1;
		}
		for(int j=0; j<ans.length; j++){
			for(int i=0; i<p.length; i++){
				double thres = a[j] * (rank[i]+1) / (double)p.length;
				if(p[i]<thres){
					if(ans[j]<rank[i]){
						ans[j]=rank[i];
					}
				}
			}
		}
		int[] ret = new int[p.length];
		for(int i=0; i<ret.length; i++){
			ret[i]=0;
			for(int j=0; j<ans.length;j++){
				// ret[i] becomes j+1 for the last level whose cutoff rank[i] exceeds, so 0 here
				// means rank[i] lies within every cutoff.
				if(rank[i]>ans[j]) ret[i]=j+1;
			}
		}
		return ret;
	}

	public static int[][] FdrBHtest2List(double[][] p, double[] a){
		int[][] ret = new int[p[0].length][p.length];
		double[][] tmp = MatrixExec.Transversmat(p);
		for(int i=0; i<tmp.length; i++){
			ret[i] = FdrBHtest2(tmp[i], a);
		}
		return ret;
	}

}
