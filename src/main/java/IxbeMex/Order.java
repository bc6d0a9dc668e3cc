/*
 * Derives order properties from the directed matrix of a Graph; call a positive entry (i,j) a link
 * from vertex i to vertex j. From the links it decides whether no pair is linked both ways,
 * whether every pair is linked exactly one way, which vertices lack outgoing or incoming links,
 * and a sequence that places each vertex after the vertices it links to. StringOrder reads both
 * maxiMinimal and ConsistEnum, so MaximalMinimal and CreateConsistEnum must run before PrintOrder
 * or StringOrder.
 */
package IxbeMex;

public class Order {

	Graph orderGraph;
	
	/**
	 * Per vertex: 1 when it has no outgoing link, -1 when it has no incoming link, else 0; an
	 * isolated vertex ends as -1 because the second test overwrites the first.
	 */
	int[] maxiMinimal;
	/**
	 * After CreateConsistEnum, position r holds the index of the vertex ranked r.
	 */
	int[] ConsistEnum;
	
	public static void main(String[] args) {
		// CreateDataGraph runs before any check or ranking reads the graph's matrices.
		int[][] e = new int[][]{ new int[]{1,2},new int[]{1,3}, new int[]{4,5},new int[]{5,6},new int[]{2,5},
                new int[]{1,7},new int[]{1,8},new int[]{7,8},new int[]{8,9},new int[]{8,5}};

		Graph ordG = new Graph(e);
		
		Graph.CreateDataGraph(ordG);
		
		Order ord = new Order(ordG);
		
		int partialCheck = CheckPartialOrder(ord);
		System.out.println("Parital order ? "+partialCheck);
		int orderCheck = CheckOrder(ord);
		System.out.println("Order ? "+orderCheck);
		
		MaximalMinimal(ord);
		CreateConsistEnum(ord);
		Order.PrintOrder(ord, "\t", "\n");
		
	}
	
	public Order(Graph g_) {
		orderGraph = g_;
	}
	
	/**
	 * Returns 1 only when Graph.Connection succeeds and each pair i<j is linked in exactly one
	 * direction; a pair linked both ways or neither way returns 0 at once.
	 */
	public static int CheckOrder(Order ord) {
		
		int ret = 1;
		
		ret = Graph.Connection(ord.orderGraph);
		if (ret == 0) {
			return ret;
		}
		
		for (int i=0;i<ord.orderGraph.numV;i++) {
			for (int j=i+1;j<ord.orderGraph.numV;j++) {
				int[] ilist = new int[] {i,j};
				int[] jlist = new int[] {j,i};
				int ei = Tensor.ChoiceElem(ord.orderGraph.connectionMatrixDirected, ilist);
				int ej = Tensor.ChoiceElem(ord.orderGraph.connectionMatrixDirected, jlist);
				if (ord.orderGraph.connectionMatrixDirected.data[ei]>0  &&
						ord.orderGraph.connectionMatrixDirected.data[ej]>0 ) {
					ret = 0;
					return ret;
				}
				if (ord.orderGraph.connectionMatrixDirected.data[ei]==0 &&
						ord.orderGraph.connectionMatrixDirected.data[ej]==0) {
					ret = 0;
					return ret;
				}
				
			}
		}
		
		return ret;
	}
	
	/**
	 * Only two-way links fail here, so unlinked pairs pass; each unordered pair is visited twice,
	 * once in each order.
	 */
	public static int CheckPartialOrder(Order ord) {
		
		int ret = 1;
		ret = Graph.Connection(ord.orderGraph);
		if ( ret == 0) {
			return ret;
		}
		
		for (int i=0;i<ord.orderGraph.numV;i++) {
			for (int j=0;j<ord.orderGraph.numV;j++) {
				if(i!=j) {
					int[] ilist = new int[] {i,j};
					int[] jlist = new int[] {j,i};
					int ei = Tensor.ChoiceElem(ord.orderGraph.connectionMatrixDirected, ilist);
					int ej = Tensor.ChoiceElem(ord.orderGraph.connectionMatrixDirected, jlist);
					if (ord.orderGraph.connectionMatrixDirected.data[ei]>0  &&
							ord.orderGraph.connectionMatrixDirected.data[ej]>0 ) {
						ret = 0;
						return ret;
					}
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Skips Graph.Connection, so the directed matrix must already be filled. Besides rejecting
	 * two-way links, it requires exactly one vertex linked to all numV-1 others: with three
	 * vertices where only row 0 has positives, at columns 1 and 2, supnum is 1 and the result is
	 * 1.
	 */
	public static int CheckPartialOrderBk(Graph ord) {
		
		int ret = 1;
		
		
		int supnum = 0;
		
		for (int i=0;i<ord.numV;i++) {
			int cango = 0;
			for (int j=0;j<ord.numV;j++) {
				
				if(i!=j) {
					
					int[] ilist = new int[] {i,j};
					int[] jlist = new int[] {j,i};
				
					int ei = Tensor.ChoiceElem(ord.connectionMatrixDirected, ilist);
					int ej = Tensor.ChoiceElem(ord.connectionMatrixDirected, jlist);
					
					if (ord.connectionMatrixDirected.data[ei]>0  &&
							ord.connectionMatrixDirected.data[ej]>0 ) {
						ret = 0;
						return ret;
					}
					if (ord.connectionMatrixDirected.data[ei]>0) {
						cango++;
					}
				}
			}
			if (cango==ord.numV-1) {
				supnum++;
			}
		}
		
		if (supnum!=1) {
			ret = 0;
		}
		
		return ret;
	}
	
	public static void MaximalMinimal(Order ord) {
		int[] ret = new int[ord.orderGraph.numV];
		
		for(int i=0;i<ret.length;i++) {
			ret[i] = 0;
			int togo = 0;
			int tocome = 0;
			for(int j=0;j<ret.length;j++) {
				if (i!=j) {
					int[] ilist = new int[] {i,j};
					int[] jlist = new int[] {j,i};
					int ei = Tensor.ChoiceElem(ord.orderGraph.connectionMatrixDirected, ilist);
					int ej = Tensor.ChoiceElem(ord.orderGraph.connectionMatrixDirected, jlist);
					if (ord.orderGraph.connectionMatrixDirected.data[ei]>0) {
						togo = togo+1;
					}
					if (ord.orderGraph.connectionMatrixDirected.data[ej]>0) {
						tocome = tocome+1;
					}
				}
			}
			if (togo==0) {
				ret[i] = 1; // ""Maximal""
			}
			if (tocome==0) {
				ret[i] = -1;
			}
		}
		ord.maxiMinimal = ret;
	}
	
	public static void PrintOrder(Order ord, String sep1, String sep2) {
		String st = StringOrder(ord, sep1, sep2);
		System.out.println(st);
	}
	
	public static String StringOrder(Order ord, String sep1, String sep2) {
		String ret = "";
		
		ret = ret + Graph.StringGraph(ord.orderGraph, sep1, sep2);
		String maxi = "";
		String mini = "";
		for(int i=0;i<ord.maxiMinimal.length;i++) {
			if(ord.maxiMinimal[i] ==1) {
				maxi = maxi +ord.orderGraph.vertex[i][0]+sep1;
			}
			if(ord.maxiMinimal[i]==-1) {
				mini = mini+ord.orderGraph.vertex[i][0]+sep1;
			}
		}
		ret = ret+"Maximal:"+sep2+maxi+sep2;
		ret = ret+"Minimal"+sep2+mini+sep2;
		
		ret = ret + "ConsistEnumeration"+sep2;
		String s = "";
		for(int k=0;k<ord.ConsistEnum.length;k++) {
			s = s +ord.ConsistEnum[k]+" ";
		}
		for(int i=0;i<ord.ConsistEnum.length;i++) {
			ret = ret +ord.orderGraph.vertex[ord.ConsistEnum[i]][0]+sep1;
		}
		
		
		
		return ret;		
	}
	
	
	/**
	 * Ranks start as the identity and are swapped until every link (i,j) gives i the higher rank.
	 * Passes repeat while a swap occurs, at most n*n+1 times, so cyclic links stop at the cap.
	 * With two vertices and (0,1) positive, ranks [0,1] become [1,0].
	 */
	public static void CreateConsistEnum(Order ord) {
		ord.ConsistEnum = new int[ord.orderGraph.numV];
		for(int i=0;i<ord.ConsistEnum.length;i++) {
			ord.ConsistEnum[i] = i;
		}
		
		boolean swapped = true;
		for(int pass=0;swapped && pass<=ord.ConsistEnum.length*ord.ConsistEnum.length;pass++) {
		swapped = false;
		for(int i=0;i<ord.ConsistEnum.length;i++) {
			for(int j=0;j<ord.ConsistEnum.length;j++) {
				if(i!=j) {
					int[] ilist = new int[] {i,j};
					int[] jlist = new int[] {j,i};
					int ei = Tensor.ChoiceElem(ord.orderGraph.connectionMatrixDirected, ilist);
					int ej = Tensor.ChoiceElem(ord.orderGraph.connectionMatrixDirected, jlist);
					if (ord.orderGraph.connectionMatrixDirected.data[ei]>0) {
						// Prints on every pass for each link, even when no swap follows.
						System.out.println("i j "+ord.orderGraph.vertex[i][0]+" "+ord.orderGraph.vertex[j][0]);
						if (ord.ConsistEnum[i]<ord.ConsistEnum[j]) {
							int tmm = ord.ConsistEnum[i];
							ord.ConsistEnum[i] = ord.ConsistEnum[j];
							ord.ConsistEnum[j] = tmm;
							swapped = true;
						}
					}
					if (ord.orderGraph.connectionMatrixDirected.data[ej]>0) {
						if (ord.ConsistEnum[i]>ord.ConsistEnum[j]) {
							int tmm = ord.ConsistEnum[i];
							ord.ConsistEnum[i] = ord.ConsistEnum[j];
							ord.ConsistEnum[j] = tmm;
							swapped = true;
						}
					}
					
				}
			}
		}
		}
		// Inverts the ranks into ConsistEnum[rank] = vertex through a copy, because writing in
		// place would overwrite ranks still to be read. Ranks [1,0] give [1,0], so vertex 1 is
		// listed before vertex 0.
		int[] tmp = new int[ord.ConsistEnum.length];
		for(int i=0;i<tmp.length;i++) {
			tmp[i] = ord.ConsistEnum[i];
		}
		ord.ConsistEnum = new int[tmp.length];
		for(int i=0;i<tmp.length;i++) {
			ord.ConsistEnum[tmp[i]] = i;
		}
	}
	
}
