package gRaph;

// make graph before random walk
// then get RW Path to calculate a distance by MonteCarlo method
public class MonteCarloGraphDist {
	/**
	 * Result [0] holds the mean step count between each node pair and [1] holds how many samples
	 * each mean uses. Both are kept symmetric.
	 */
	public static double [][][] DistFromSeq(int []s,int n){
		// mean number of steps between node pairs along the walk
		double [][] ret = new double[n][n];
		double [][] counter = new double[n][n];
		int []cnt = new int[n]; // steps since each node was last visited
		// -1 if not sampled
		for(int i=0;i<cnt.length;i++){
			cnt[i]=-1;
		}
		for(int i=0;i<s.length;i++){
			int now = s[i];					                                     
			for(int j=0;j<cnt.length;j++){
				cnt[now]=0;// now の地点にいるので０
				if((cnt[j]>=0)&&(j!=now)){
					cnt[j]++; 
				}
			}
			for(int j=0;j<n;j++){
				if(cnt[j]>=0){
					// A stored 0 counts as no value yet, so a pair whose distances are all 0 keeps
					// 0.
					if(ret[j][now]==0){
						ret[j][now]=cnt[j];
						ret[now][j]=ret[j][now];
					}else{
						// running mean of the distances seen so far
						ret[j][now] = (ret[j][now]*counter[j][now]+cnt[j])/(counter[j][now]+1.);
						ret[now][j]=ret[j][now];
					}
					counter[j][now]=counter[j][now]+1.;// 足しこんでいる距離の数
					counter[now][j]=counter[j][now];// 足しこんでいる距離の数					
				}
			}
		}
		double [][][] ret2 = new double[2][n][n]; // dist,cnt
		ret2[0]=ret;
		ret2[1]=counter;
		return ret2;
	}
}
