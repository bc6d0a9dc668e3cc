/*
 * Builds an undirected multigraph of Node and Edge objects, either from a sample-by-marker
 * genotype table or from an adjacency matrix, and walks it at random. Both constructors make two
 * passes. The first counts edges per node so each Node's edge array is sized exactly. The second
 * creates the Edges and appends each one to both endpoints through FillInEdge. RandomWalk then
 * picks uniformly among a node's filled edges and steps to the other endpoint, returning the
 * visited node ids that MonteCarloGraphDist.DistFromSeq consumes.
 */
package gRaph;

import Utils.MersenneTwisterFast;

public class MCgraph {
	Node[] n;
	Edge[] e;

	/**
	 * The edge array has a fixed capacity set by the constructor; filledEdgeNum is both the next
	 * free slot and the degree that RandomWalk draws from.
	 */
	public class Node {
		int id;
		Edge[] edge;
		int filledEdgeNum;
		public Node(int id_,int numedge){
			this.id = id_;
			this.edge = new Edge[numedge];
			this.filledEdgeNum = 0;
		}
		/**
		 * Writing more edges than the capacity given at construction throws
		 * ArrayIndexOutOfBoundsException, so the filling pass must add exactly what the counting
		 * pass counted.
		 */
		void FillInEdge(Edge e){
			this.edge[this.filledEdgeNum]=e;
			this.filledEdgeNum++;
		}
		void Print(String sep1,String sep2){
			System.out.print("id"+sep1+""+this.id+sep1);
			System.out.print("NoEdge"+sep1+""+this.filledEdgeNum+sep1);
			System.out.print("edge"+sep1);
			for(int i=0;i<this.filledEdgeNum;i++){
				System.out.print(this.edge[i].id+sep1);
			}
			System.out.print(sep2);
		}
	}

	/**
	 * StEnd holds the two endpoints in creation order; in table graphs index 0 is the sample node
	 * and index 1 the allele node.
	 */
	public class Edge {
		int id;
		int dir;
		Node[] StEnd; 
		double dist;
		double value;
		public Edge(int id_,Node st,Node end,double dist_){
			this.id = id_;
			this.StEnd = new Node[2];
			this.StEnd[0]=st;
			this.StEnd[1]=end;
			this.dist = dist_;
		}
		void Print(String sep1,String sep2){
			// print by edge
			System.out.print("id"+sep1+""+this.id+sep1);
			System.out.print("node"+sep1);
			for(int i=0;i<this.StEnd.length;i++){
				System.out.print(this.StEnd[i].id+sep1);
			}
			System.out.print("dist"+sep1+""+this.dist+sep1);
			System.out.print(sep2);
		}
	}
	

	
	/**
	 * Sample i is node i, and marker j has allele A at nsample+2j and allele B at nsample+2j+1;
	 * with 4 samples, marker 1 uses nodes 6 and 7. Each 0, 1 or 2 cell adds two edges to the
	 * sample, so a sample's degree is twice its count of such cells.
	 */
	public MCgraph(int [][] d,String type){
		// table type: rows are samples, columns are markers (0, 1 or 2)
		// nodes: samples first, then two allele nodes (A, B) per marker
		int nsample = d.length;
		// The marker count comes from the first row, so d needs at least one row.
		int nmarker = d[0].length;
		int nitem = nsample+nmarker*2;
		this.n = new Node[nitem];
		int [] numedgePerNode = new int[this.n.length];
		int numedge = 0; // edgeの数
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				if(d[i][j]==0){
					// 0: two edges to allele A
					numedgePerNode[i]+=2;
					numedgePerNode[nsample+(j*2)]+=2;// A
					numedgePerNode[nsample+(j*2)+1]+=0;// B
				}else if(d[i][j]==1){
					// 1: one edge to each allele
					numedgePerNode[i]+=2;
					numedgePerNode[nsample+(j*2)]++;
					numedgePerNode[nsample+(j*2)+1]++;
				}else if(d[i][j]==2){
					// 2: two edges to allele B
					numedgePerNode[i]+=2;
					numedgePerNode[nsample+(j*2)]+=0;
					numedgePerNode[nsample+(j*2)+1]+=2;						
				}
				numedge+=2;
			}
		}
		for(int i=0;i<this.n.length;i++){
			this.n[i] =new Node(i,numedgePerNode[i]);
		}
		System.out.println("numedge"+"\t"+numedge);
		this.e = new Edge[numedge];
		int edgecounter = 0;
		double dist = 1.;
		// Must follow the same case order as the counting loop above, because FillInEdge relies on
		// those counts as array sizes.
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				if(d[i][j]==0){
					for(int k=0;k<2;k++){
						this.e[edgecounter] = new Edge(edgecounter,this.n[i],this.n[nsample+(j*2)],dist);
						this.n[i].FillInEdge(e[edgecounter]);
						this.n[nsample+(j*2)].FillInEdge(e[edgecounter]);
						edgecounter++;
					}
				}else if(d[i][j]==1){
					this.e[edgecounter] = new Edge(edgecounter,this.n[i],this.n[nsample+(j*2)],dist);
					this.n[i].FillInEdge(e[edgecounter]);
					this.n[nsample+(j*2)].FillInEdge(e[edgecounter]);
					edgecounter++;
					this.e[edgecounter] = new Edge(edgecounter,this.n[i],this.n[nsample+(j*2)+1],dist);
					this.n[i].FillInEdge(e[edgecounter]);
					this.n[nsample+(j*2)+1].FillInEdge(e[edgecounter]);
					edgecounter++;						
				}else if(d[i][j]==2){
					for(int k=0;k<2;k++){
						this.e[edgecounter] = new Edge(edgecounter,this.n[i],this.n[nsample+(j*2)+1],dist);
						this.n[i].FillInEdge(e[edgecounter]);
						this.n[nsample+(j*2)+1].FillInEdge(e[edgecounter]);
						edgecounter++;		
					}
				}
			}
		}
	}

	/**
	 * A symmetric matrix gives two Edges per connected pair, one from [i][j] and one from [j][i],
	 * so each endpoint lists both. A positive diagonal entry becomes a self-loop filled twice into
	 * that node.
	 */
	public MCgraph(int [][] mat){
		// adjacency matrix: one edge for each positive entry
		this.n = new Node[mat.length];
		int [] numedgePerNode = new int[this.n.length];
		int numedge = 0;
		for(int i=0;i<mat.length;i++){
			for(int j=0;j<mat[i].length;j++){
				if(mat[i][j]>0){
					numedgePerNode[i]++;
					numedgePerNode[j]++;
					numedge++;
				}
			}
		}
		for(int i=0;i<this.n.length;i++){
			this.n[i] =new Node(i,numedgePerNode[i]);
		}
		
		this.e = new Edge[numedge];
		int edgecounter = 0;
		double dist = 1.;
		for(int i=0;i<mat.length;i++){
			for(int j=0;j<mat[i].length;j++){
				if(mat[i][j]>0){
					this.e[edgecounter] = new Edge(edgecounter,this.n[i],this.n[j],dist);
					this.n[i].FillInEdge(e[edgecounter]);
					this.n[j].FillInEdge(e[edgecounter]);
					edgecounter++;
				}
			}
		}
	}

	/**
	 * Only the upper triangle, n*(n-1)/2 values, is drawn and then mirrored; the diagonal stays 0.
	 * Draws are uniform in 0..max-1, so with max 2 each pair is -1 or 1 with equal chance, and
	 * only the 1 pairs become edges in the adjacency constructor.
	 */
	public static int [][] MakeDistMat(int n,int max){
		// random symmetric matrix: a draw of 0 becomes -1, anything else 1
		int x = n*(n-1)/2;
		int [] data = new int[x];
		for(int i=0;i<x;i++){
			data[i]=(int)(Math.random()*max);
			if(data[i]==0){
				data[i]=-1;
			}else{
				data[i]=1;
			}
		}

		int [][] dist = new int[n][n];
		int a = 0;
		int b = 1;
		// b runs across row a and wraps to a+1 on the next row; for n=3 the values fill (0,1),
		// (0,2), (1,2).
		for(int i=0;i<x;i++){
			dist[a][b]=data[i];
			dist[b][a]=data[i];
			if (++b==n){
				a++;
				b=a+1;
			}
		}
		return dist;	
	}
    
	
	/**
	 * k is the walk length including the start, so k must be at least 1. Parallel edges weight the
	 * uniform edge choice: the two edges from a 0 or 2 genotype make that allele twice as likely
	 * as the single edge from a 1.
	 */
	public int [] RandomWalk(int k){// control by length
		int x = 1000000;
		// The seed comes from Math.random, so walks differ between runs.
		int seed=(int)(Math.random()*x);
		MersenneTwisterFast mt = new MersenneTwisterFast(seed);
		int [] ret = new int[k];
		ret[0] = mt.nextInt(this.n.length); // start点
		int now = ret[0];
		for(int i=1;i<k;i++){
			// A node without edges keeps the walk where it is.
			if(this.n[now].filledEdgeNum==0){
				ret[i] = now;
				continue;
			}
			int tmp = mt.nextInt(this.n[now].filledEdgeNum); // edgeid
			Edge tmpEdge = this.n[now].edge[tmp];
			Node tmpNode []= tmpEdge.StEnd;
			// On a self-loop both endpoints equal now, so the walk stays where it is.
			int nextNodeID = tmpNode[0].id;
			if(tmpNode[0].id==now){
				nextNodeID = tmpNode[1].id;			
			}
			ret[i] = nextNodeID; // 先に進む
			now = ret[i];
		}
		return ret;
	}
	
	public void Print(String sep1,String sep2){
		System.out.print("Node"+sep2);
		for(int i=0;i<this.n.length;i++){
			this.n[i].Print(sep1,sep2);
		}
		System.out.print("Edge"+sep2);
		for(int i=0;i<this.e.length;i++){
			this.e[i].Print(sep1,sep2);
		}
	}
}
