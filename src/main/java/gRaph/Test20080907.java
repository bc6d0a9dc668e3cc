/*
 * Builds a random 10-node graph with MCgraph.MakeDistMat and prints the matrix and the graph. It
 * then runs a one-step walk through MonteCarloGraphDist.DistFromSeq and prints its distance and
 * count matrices.
 */
package gRaph;

public class Test20080907 {

	public static void main(String[] args) {
		int []seqdata = new int[11];
		seqdata[1]=1;
		seqdata[2]=2;
		seqdata[3]=3;
		seqdata[4]=4;
		seqdata[5]=5;
		seqdata[6]=4;
		seqdata[7]=3;
		seqdata[8]=2;
		seqdata[9]=1;
		int [] s = seqdata;
		int n = 10;
		
		// test MakeDistMat method
		int maxdist = 2;
		int [][] distmat = MCgraph.MakeDistMat(n, maxdist);
		for(int i=0;i<distmat.length;i++){
			for(int j=0;j<distmat[i].length;j++){
				System.out.print(distmat[i][j]+"\t");
			}
			System.out.println();
		}
		
		MCgraph g = new MCgraph(distmat);
		g.Print("\t", "\n");
		
		// With rep 1 the walk holds only its start node, so the count matrix gets a single 1 on
		// that node's diagonal and every distance stays 0.
		int rep = 1;
		int [] seq = g.RandomWalk(rep);// this is the number of location (begin with 0)
		double [][][] ans = MonteCarloGraphDist.DistFromSeq(seq,g.n.length);		
		for(int i=0;i<ans.length;i++){
			System.out.println("ans"+"\t"+i);
			for(int j=0;j<ans[i].length;j++){
				for(int k=0;k<ans[i][j].length;k++){
					System.out.print(ans[i][j][k]+"\t");
				}
				System.out.println();
			}
		}
	}
}
