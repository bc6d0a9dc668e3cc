/*
 * Fills a random symmetric 1000-node matrix of -1 and 1 with a zero diagonal and passes it to
 * WarshallFloyd.WFshortestDist.
 */
package gRaph;

public class Test20080906 {

	public static void main(String[] args) {
		// random upper diagonal distance matrix, built from n*(n-1)/2 values
		int n = 1000;
		int x = n*(n-1)/2;
		int [] data = new int[x];
		int max = 2;
		for(int i=0;i<x;i++){
			data[i]=(int)(Math.random()*max);
			if(data[i]==0){
				data[i]=-1;
			}
		}
		
		int [][] dist = new int[n][n];
		int a = 0;
		int b = 1;
		// p(a<b) -> n*(n-1)/2
		for(int i=0;i<x;i++){
			dist[a][b]=data[i];
			dist[b][a]=data[i];

			if (++b==n){
				a++;
				b=a+1;
			}
		}
		WarshallFloyd.WFshortestDist(dist);
		System.out.println("dist");
	}

}
