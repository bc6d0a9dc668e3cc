/*
 * Computes all-pairs shortest distances on a row-by-row copy of the matrix by relaxing every pair
 * through each vertex k in turn.
 */
package gRaph;

public class WarshallFloyd {
	/**
	 * Warshall-Floyd法で全頂点対の最短距離を返す
	 * @param dist 距離行列 dist[i][j] (入力は変更しない)
	 * @return 最短距離行列
	 */
	public static int[][] WFshortestDist(int[][] dist){
		int n = dist.length;
		int[][] d = new int[n][];
		for(int i=0;i<n;i++) d[i] = dist[i].clone();
		for(int k=0;k<n;k++){
			for(int i=0;i<n;i++){
				for(int j=0;j<n;j++){
					// After round k, d[i][j] is the shortest path using only vertices 0..k as
					// intermediates.
					if(d[i][k]+d[k][j]<d[i][j]) d[i][j] = d[i][k]+d[k][j];
				}
			}
		}
		return d;
	}
}
