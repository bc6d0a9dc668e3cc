/*
 * Stores a graph as an edge list and builds from it a vertex table, undirected and directed
 * adjacency matrices, a vertex-by-edge incidence matrix and sums of adjacency-matrix powers. It
 * then uses those for connectivity tests, Welch-Powell and greedy colouring, a weight-ordered
 * spanning tree, clique listing and GML text. The constructors only store edges, so CountVandDeg
 * must fill vertex and numV before the matrix builders run, since they map each endpoint ID to its
 * row position in vertex. The power sums go into the Tensor fields that printing and
 * MinimumSpanningTree read; CreateDataGraph runs the whole chain in that order. AddEdge and
 * MinimumSpanningTree return rebuilt Graph objects instead of changing their input.
 */
package IxbeMex;

import NorviLio.CombEnum;

import QuaroNo.InOut;

import java.io.BufferedWriter;
import java.util.Enumeration;

/**
 * 離散数学に関する情報
 */
public class Graph {
	//V =vertex,E=Edge
	public int numV;//端点の数
	/**
	 * Equal to edgeMatrix.length after either constructor.
	 */
	public int numE;//辺の数
	public int directed;//有向(1)か無向(0)辺か
	// [x][0],[x][1]:始点と終点の頂点ID
	//  [x][2] 辺の長さ
	public int[][] edgeMatrix;
	// [x][0]:頂点ID, [x][1]:次数, [x][2],[x][3]:有向次数
	public int[][] vertex;
	/**
	 * Indexed by vertex row position, not ID; an entry is 1 if any edge joins the two positions in
	 * either order, so parallel edges count once.
	 */
	public int[][] adjMatrix;//隣接行列
	/**
	 * Entry [a][b] counts edges from position a to position b, so it keeps both direction and
	 * multiplicity.
	 */
	public int[][] adjDirectedMatrix;//有向隣接行列
	public int[][] conMatrix;//接続行列（頂点×辺）
	//隣接行列の累乗の和
	public Tensor connectionMatrix;
	/**
	 * Both Tensor fields stay null until Connection and ConnectionDirected (or
	 * ConnectionUnilateralDirected) run, and StringGraph reads both.
	 */
	public Tensor connectionMatrixDirected;//有向
	public static void main(String[] args){
		//0. データグラフの生成
		//	    2---1-----5---6
//		       3         |
//		        -----4----
		int[][] e ={ {2,3,1},{1,2,1},{1,5,1},{5,6,1},{4,6,1}};
		// The constructor keeps only the edges; the calls below must follow in this order because
		// each matrix builder looks endpoints up in the vertex table that CountVandDeg fills.
		Graph g1 = new Graph(e);
		CountVandDeg(g1);
		CreateAdjMatrix(g1);
		CreateDirectedAdjMatrix(g1);
		CreateConMatrix(g1);
		int connection = Connection(g1);
		// Its result is not used here; the call is needed because it stores
		// connectionMatrixDirected, which PrintGraph reads.
		ConnectionDirected(g1);

		System.out.println("Connected ? (0=unconnected 1=connected)\n" +connection);
		PrintGraph(g1,"\t","\n");
		//1.データグラフへの辺の追加。
		int[] addedge = new int[]{1,2};
		// AddEdge builds and fully rebuilds a new graph, so g1 keeps its five edges; the added 1-2
		// repeats an existing edge, which leaves adjMatrix unchanged but raises the directed count
		// from 1 to 2 to 2.
		Graph addedG = AddEdge(g1,addedge);
		connection = Connection(addedG);
		ConnectionDirected(addedG);
		System.out.println("After addition of an edge. Connected ? (0=unconnected 1=connected)\n" +connection);
		PrintGraph(addedG,"\t","\n");

		//2.彩色問題WelchPowell
		int[][] ec ={ {1,2},{1,3},{1,7},{1,4},
                {2,3},{2,4},{2,5},
                {3,5},{3,6},{3,7},
                {4,7},{4,5},
                {5,6},{5,7},{5,8},
                {6,8},{7,8}
              };
		Graph colG = new Graph(ec);
		// WelchPowell reads vertex degrees and adjMatrix, so the graph has to be built first.
		CreateDataGraph(colG);
		int chromaticN = WelchPowell(colG);
		System.out.println("WelchPowell "+chromaticN);
		//3.辺重み付きグラフの生成
		int[][] eweight = {{1,2,1},{1,3,1}};
		Graph ew= new Graph(eweight);
		CreateDataGraph(ew);
		PrintGraph(ew,"\t","\n");

		//4.頂点だけを持つ頂点グラフの生成。辺はない。
		int[] vert = new int[]{1,2,3,4};
		//5.最小全域木
		//辺情報{始点,終点,重み}
		int[][] elist = {{1,2,5},{2,3,2},{3,4,2},{2,4,20}};
		// The result has vertices 1 to 4 in positions 0 to 3 and no edges, so its connectionMatrix
		// is zero off the diagonal and every edge in elist starts as a candidate.
		Graph eGraph = CreateVertexGraph(vert);
		//頂点だけ持つグラフに辺を付け加え最小全域木のグラフを構成
		eGraph = MinimumSpanningTree(eGraph,elist);
		connection = Connection(eGraph);
		System.out.println("Weak connection "+connection);
		// The tree's edges 2→3, 3→4 and 1→2 form a one-way chain, so this test gives 1 while the
		// strong test below gives 0.
		connection = ConnectionUnilateralDirected(eGraph);
		System.out.println("Unilateral connection "+connection);
		connection = ConnectionDirected(eGraph);
		System.out.println("Strong connection "+connection);
		PrintGraph(eGraph,"\t","\n");


		//6.貪欲法による彩色問題の解決
		int[][] gForCol= {{1,2},{1,3},{2,4},{4,5},{5,3}};
		Graph gcol= new Graph(gForCol);
		CreateDataGraph(gcol);
		PrintGraph(gcol,"\t","\n");
		int[] GrCol = GreedyColoring(gcol);
		System.out.println("GreedyColoring");
		for (int i = 0 ; i < GrCol.length;i++){
			System.out.println(""+i+" "+GrCol[i]);
		}
	}

	//0.データグラフの生成
	public Graph(int[][] edge){
		// Rows with only two entries get weight 1. vertex stays null and numV 0 until CountVandDeg
		// runs, and the matrices start empty so loops over them run zero times until they are
		// built.
		this.edgeMatrix = new int[edge.length][3];
		for (int i =0;i< edge.length;i++){
			this.edgeMatrix[i][0] = edge[i][0];
			this.edgeMatrix[i][1] = edge[i][1];
			if (edge[i].length < 3){
				this.edgeMatrix[i][2] = 1;
			}else{
				this.edgeMatrix[i][2] = edge[i][2];
			}
		}
		this.numE = edgeMatrix.length;
		this.adjMatrix = new int[0][0];//後で構成するために生成
		this.adjDirectedMatrix = new int[0][0];//後で構成するために生成
		this.conMatrix = new int[0][0];//後で構成するために生成
	}
	//頂点と辺からグラフを生成
	public Graph(int[][] e,int[][] v){
		// Copies only the ID column of v and zeroes the three counts; numV is not assigned and
		// stays 0 here, and the matrices are left null.
		this.vertex = new int[v.length][4];
		for(int i = 0;i <this.vertex.length;i++){
        	this.vertex[i][0] = v[i][0];//頂点ID
        	this.vertex[i][1] = 0;//次数
        	this.vertex[i][2] = 0;//有向次数
        	this.vertex[i][3] = 0;//有向次数
		}
		//辺情報を格納
		this.edgeMatrix = new int[e.length][3];
		for (int i =0;i< e.length;i++){
			this.edgeMatrix[i][0] = e[i][0];
			this.edgeMatrix[i][1] = e[i][1];
			if (e[i].length < 3){
				this.edgeMatrix[i][2] = 1;
			}else{
				this.edgeMatrix[i][2] = e[i][2];
			}
		}
		this.numE = edgeMatrix.length;
	}
	/**
	 * Concatenates every table in a fixed order; it reads vertex and both Tensor fields, so the
	 * full CreateDataGraph chain must have run first.
	 */
	public static String StringGraph(Graph g,String sep1,String sep2){
		String ret = "";
		ret += "No.edge seqential_order id startV endV length"+sep1+g.numE+sep2;
		for (int i = 0;i<g.edgeMatrix.length;i++){
			ret += i+sep1+g.edgeMatrix[i][0]+sep1+g.edgeMatrix[i][1]+sep1+g.edgeMatrix[i][2]+sep2;
			//end edge
		}
		ret += "No.vertex sequential_order id degree indegree outdegree"+sep1+g.numV+sep2;
		for (int i = 0;i< g.vertex.length;i++){
			ret += i+sep1+g.vertex[i][0]+sep1+g.vertex[i][1]+sep1+g.vertex[i][2]+sep1+g.vertex[i][3]+sep2;
			//end vertex
		}
		ret += "adjMatrix numVxnumV"+sep2;
		for (int i = 0;i<g.adjMatrix.length;i++){
			for (int j = 0;j<g.adjMatrix[i].length;j++){
				ret += g.adjMatrix[i][j]+sep1;
			}
			//end Mat
			ret += sep2;
		}
		ret += "DirectedAdjMatrix numVxnumV"+sep2;
		for (int i = 0;i<g.adjDirectedMatrix.length;i++){
			for (int j = 0;j<g.adjDirectedMatrix[i].length;j++){
				ret += g.adjDirectedMatrix[i][j]+sep1;
			}
			//end Mat
			ret += sep2;
		}

		ret += "conMatrix numVxnumE"+sep2;
		for (int i = 0;i<g.conMatrix.length;i++){
			for (int j = 0;j<g.conMatrix[i].length;j++){
				ret += g.conMatrix[i][j]+sep1;
			}
			//end Mat
			ret += sep2;
		}

		ret += "Sequential sum of adjM^n form n=1 to numV-1 \n";
		ret += Tensor.StringMatTensor(g.connectionMatrix,"\t","\n");


		ret += "Sequential sum of adjDirectedM^n form n=1 to numV-1 \n";
		ret += Tensor.StringMatTensor(g.connectionMatrixDirected,"\t","\n");

		return ret;
	}
	/**
	 * Reads only the edge list, vertex and adjMatrix, so it suits graphs built with
	 * CreateDataGraph3.
	 */
	public static String StringGraphPart(Graph g,String sep1,String sep2){
		String ret = "";
		ret += "No.edge seqential_order id startV endV length"+sep1+g.numE+sep2;
		for (int i = 0;i<g.edgeMatrix.length;i++){
			ret += i+sep1+g.edgeMatrix[i][0]+sep1+g.edgeMatrix[i][1]+sep1+g.edgeMatrix[i][2]+sep2;
			//end edge
		}
		ret += "No.vertex sequential_order id degree indegree outdegree"+sep1+g.numV+sep2;
		for (int i = 0;i< g.vertex.length;i++){
			ret += i+sep1+g.vertex[i][0]+sep1+g.vertex[i][1]+sep1+g.vertex[i][2]+sep1+g.vertex[i][3]+sep2;
			//end vertex
		}
		ret += "adjMatrix numVxnumV"+sep2;
		for (int i = 0;i<g.adjMatrix.length;i++){
			for (int j = 0;j<g.adjMatrix[i].length;j++){
				ret += g.adjMatrix[i][j]+sep1;
			}
			//end Mat
			ret += sep2;
		}

		return ret;
	}
	public static void PrintGraph(Graph g,String sep1, String sep2){
		String ret = StringGraph(g,sep1,sep2);
		System.out.println(ret);
	}
	public static void PrintGraphPart(Graph g,String sep1, String sep2){
		String ret = StringGraphPart(g,sep1,sep2);
		System.out.println(ret);
	}

	//1.データグラフの端点情報・辺情報CountVandDeg
	public static void CountVandDeg(Graph g){
		//辺の端点を調べ，新しい頂点なら追加し，既存の頂点なら次数を加える
		if (g.edgeMatrix.length==0&&g.numV == 0){
			g.numV = 0;
		}else{
			// Walks the edges in order and appends each endpoint ID the first time it is seen, so
			// row order is first-appearance order: edges {2,3},{1,2} give rows 2, 3, 1. Each
			// appearance adds 1 to column 1, and to column 2 for a start point or column 3 for an
			// end point. Counts are never reset, so running this again on the same graph adds
			// every edge a second time.
			for (int i = 0;i<g.edgeMatrix.length;i++){
				//端点がすでにあるかチェック
				boolean[] flag = {true,true};//端点が未登録ならtrue
				// flag and dupv are filled for both endpoints before either is added, so they
				// describe the table as it was when this edge started.
				int[] dupv = new int[2];//登録済みの場合の添え字
				for(int m = 0;m<2;m++){//始点と終点
					for (int j =0;j < g.numV;j++){
						if (g.vertex[j][0] ==g.edgeMatrix[i][m]){
							flag[m] = false;
							dupv[m] = j;
						}
					}
				}
				for(int m = 0;m<2;m++){//始点と終点
					if (flag[m]){//頂点が存在しないなら追加
						// Grows vertex by one row by copying into tmp and back; m+2 sends a start
						// point to column 2 and an end point to column 3.
						int[][] tmp = new int[g.numV][4] ;
						for (int k = 0;k<g.numV;k++){
							tmp[k][0] = g.vertex[k][0];
							tmp[k][1] = g.vertex[k][1];
							tmp[k][2] = g.vertex[k][2];
							tmp[k][3] = g.vertex[k][3];
						}
						g.vertex = new int[tmp.length+1][4];
						for (int k = 0;k<tmp.length;k++){
							g.vertex[k][0] = tmp[k][0];
							g.vertex[k][1] = tmp[k][1];
							g.vertex[k][2] = tmp[k][2];
							g.vertex[k][3] = tmp[k][3];
						}
						g.vertex[tmp.length][0] = g.edgeMatrix[i][m];
						g.vertex[tmp.length][1] = 1;//次数1
						g.vertex[tmp.length][m+2] = 1;//有向グラフの次数
						g.numV += 1;
					}else{ //頂点が存在するなら
						g.vertex[ dupv[m] ][1] +=1;//次数が増える
						g.vertex[ dupv[m] ][m+2] +=1;//有向グラフの次数
					}
				}
			}
		}
	}
	//2.隣接行列 CreateAdjMatrix(g)
	public static void CreateAdjMatrix(Graph g){//vertexとedgeはCountVandDeg(Graph)が行う
		// 0.構成する隣接行列の初期化
		g.adjMatrix = new int[g.numV][g.numV];
		for (int i = 0;i<g.numV;i++){
			for (int j = 0;j<g.numV;j++){
				g.adjMatrix[i][j] = 0;
			}
		}
		//辺ごとのループ
		for (int i= 0;i<g.edgeMatrix.length;i++){
			// 1．辺の始点と終点の頂点IDを格納
			int[] vid = new int[2];
			// The first scan copies an endpoint ID into vid only if a vertex row holds it, and the
			// second turns vid into row positions; an endpoint absent from vertex leaves its
			// position at 0, so every endpoint must already be registered.
			for (int j = 0;j < g.vertex.length;j++){
				if (g.vertex[j][0] == g.edgeMatrix[i][0]){
					//始点を格納
					vid[0] = g.vertex[j][0];
				}
				if (g.vertex[j][0] == g.edgeMatrix[i][1]){
					vid[1] = g.vertex[j][0];
				}
			}
			// 2.頂点IDから添え字を求める
			int v1 = 0;
			int v2 = 0;
			for (int j = 0;j < g.vertex.length;j++){
				if (vid[0] == g.vertex[j][0]){
					v1 = j;
				}
				if (vid[1] == g.vertex[j][0]){
					v2 = j;
				}
			}
			// 3.構成する隣接行列の該当箇所を修正(添え字から)
			g.adjMatrix[v1][v2] = 1;
			// Setting both [v1][v2] and [v2][v1] keeps the matrix symmetric, and a repeated edge
			// writes 1 again instead of adding.
			g.adjMatrix[v2][v1] = 1;
		}
	}
	//3.有向隣接行列
	public static void CreateDirectedAdjMatrix(Graph g){//vertexとedgeはCountVandDeg(Graph)が行う
		// 0.構成する隣接行列の初期化
		g.adjDirectedMatrix = new int[g.numV][g.numV];
		for (int i = 0;i<g.numV;i++){
			for (int j = 0;j<g.numV;j++){
				g.adjDirectedMatrix[i][j] = 0;
			}
		}
	//辺ごとのループ
			for (int i= 0;i<g.edgeMatrix.length;i++){
				// 1．辺の始点と終点の頂点IDを格納
				int[] vid = new int[2];
				// Same ID-to-position lookup as CreateAdjMatrix; only [v1][v2] is raised, so the
				// row is the start point and parallel edges add up.
				for (int j = 0;j < g.vertex.length;j++){
					if (g.vertex[j][0] == g.edgeMatrix[i][0]){
						//始点を格納
						vid[0] = g.vertex[j][0];
					}
					if (g.vertex[j][0] == g.edgeMatrix[i][1]){
						vid[1] = g.vertex[j][0];
					}
				}
				// 2.頂点IDから添え字を求める
				int v1 = 0;
				int v2 = 0;
				for (int j = 0;j < g.vertex.length;j++){
					if (vid[0] == g.vertex[j][0]){
						v1 = j;
					}
					if (vid[1] == g.vertex[j][0]){
						v2 = j;
					}
				}
				// 3.[v1][v2]だけに1を加算：多重度を示す
				g.adjDirectedMatrix[v1][v2] = g.adjDirectedMatrix[v1][v2]+1;
			}
	}
	//４．接続行列：行は頂点，列は辺
	public static void CreateConMatrix(Graph g){
		// Rows follow vertex positions and columns follow edgeMatrix order; numE must equal
		// edgeMatrix.length, which both constructors ensure.
		g.conMatrix = new int[g.numV][g.numE];
		//0.接続行列の初期化
		for (int i = 0 ; i < g.numV ; i++){
			for (int j = 0 ;j < g.numE ;j++){
				g.conMatrix[i][j] = 0; //多重度は表現しない
			}
		}
		//1.辺ごとのループ
		for (int i = 0 ; i < g.edgeMatrix.length ; i++){
			// 2．辺の始点と終点の頂点の添え字を求める
			int v1 = 0; int v2 = 0;
			for (int j = 0;j<g.vertex.length;j++){
				if (g.edgeMatrix[i][0] == g.vertex[j][0]){
					v1 = j;
				}
				if (g.edgeMatrix[i][1] == g.vertex[j][0]){
					v2 = j;
				}
			}
			// 3．始点・終点の行の辺の列を1にする
			g.conMatrix[v1][i] = 1;
			// An edge whose two ends are the same vertex leaves a single 1 in its column.
			g.conMatrix[v2][i] = 1;
		}
	}

	//5．データグラフの連結性判定：連結:1,非連結:0
	//隣接行列の累乗の和を用いる
	public static int Connection(Graph g1){
		int ret = 1;
		//1.隣接行列を変換A,待機に変換B,保存に変換C
		Tensor adjMat = Tensor.Matrix2Tensor(g1.adjMatrix);
		Tensor adjMat2 = Tensor.Matrix2Tensor(g1.adjMatrix);
		Tensor adjMat3 = Tensor.Matrix2Tensor(g1.adjMatrix);
		//  2．頂点数-1乗までの和を求める
		for (int i = 0 ; i < g1.numV -1 ; i++){
			// After pass i adjMat2 is A^(i+2), so after numV-1 passes adjMat3 = A + A^2 + ... +
			// A^numV, nonzero at [a][b] when some walk of length 1 to numV joins them. For the
			// path 1-2-3, A[0][2] is 0 but A^2[0][2] is 1, so no off-diagonal zero remains and the
			// result is 1.
			adjMat2 = Tensor.MatrixProductTensor(adjMat2, adjMat);//Bを更新　B=B*A
			adjMat3 = Tensor.SumTensor(adjMat3, adjMat2);//Cを更新C=C+B
		}
		//3.対角成分以外に0の要素があれば非連結
		int numZeroelem = CntZeroElemWithoutDiag(adjMat3);
		if (numZeroelem >0){
			ret = 0;
		}else{
			ret = 1;
		}
		// MinimumSpanningTree reads connectionMatrix, so this must have run on the graph
		// first.
		g1.connectionMatrix = adjMat3;//Tensorに格納
		return ret;//0:非連結 1：連結
	}
	//長さlimitまでの隣接行列の累乗の和を返す
	public static Tensor ConnectionLimitedLength(Graph g1,int limit){
		// Returns A + A^2 + ... + A^limit without storing it on g1; a limit of 1 or less gives A
		// itself.
		int ret = 1;
		//1.隣接行列を変換A,待機に変換B,保存に変換C
		Tensor adjMat = Tensor.Matrix2Tensor(g1.adjMatrix);
		Tensor adjMat2 = Tensor.Matrix2Tensor(g1.adjMatrix);
		Tensor adjMat3 = Tensor.Matrix2Tensor(g1.adjMatrix);
		//  2．limit乗までの和を求める
		for (int i = 0 ; i < limit -1 ; i++){
			adjMat2 = Tensor.MatrixProductTensor(adjMat2, adjMat);//Bを更新　B=B*A
			adjMat3 = Tensor.SumTensor(adjMat3, adjMat2);//Cを更新C=C+B
		}
		int numZeroelem = CntZeroElemWithoutDiag(adjMat3);
		if (numZeroelem >0){
			ret = 0;
		}else{
			ret = 1;
		}
		return adjMat3;
	}
	//有向接続性判定
	public static int ConnectionDirected(Graph g1){
		// The same power sum on adjDirectedMatrix, where [a][b] counts directed walks from a to b,
		// so 1 means every ordered pair of distinct vertices is reachable, which is strong
		// connection.
		int ret = 1;
		//1.隣接行列を変換A,待機に変換B,保存に変換C
		Tensor adjDirectedMat = Tensor.Matrix2Tensor(g1.adjDirectedMatrix);
		Tensor adjDirectedMat2 = Tensor.Matrix2Tensor(g1.adjDirectedMatrix);
		Tensor adjDirectedMat3 = Tensor.Matrix2Tensor(g1.adjDirectedMatrix);
		//  2．頂点数-1乗までの和を求める
		for (int i = 0 ; i < g1.numV -1 ; i++){
			adjDirectedMat2 = Tensor.MatrixProductTensor(adjDirectedMat2, adjDirectedMat);//Bを更新　B=B*A
			adjDirectedMat3 = Tensor.SumTensor(adjDirectedMat3, adjDirectedMat2);//Cを更新C=C+B
		}
		//3.対角成分以外に0の要素があれば非連結
		int numZeroelem = CntZeroElemWithoutDiag(adjDirectedMat3);
		if (numZeroelem >0){
			ret = 0;
		}else{
			ret = 1;
		}
		g1.connectionMatrixDirected = adjDirectedMat3;//Tensorに格納
		return ret;//0:非連結 1：連結
	}
	//有向：長さlimitまでの隣接行列の累乗の和を返す
	public static Tensor ConnectionDirectedLimiteLength(Graph g1 , int limit){
		// Returns the directed sum up to A^limit without storing it on g1.
		int ret = 1;
		//1.隣接行列を変換A,待機に変換B,保存に変換C
		Tensor adjDirectedMat = Tensor.Matrix2Tensor(g1.adjDirectedMatrix);
		Tensor adjDirectedMat2 = Tensor.Matrix2Tensor(g1.adjDirectedMatrix);
		Tensor adjDirectedMat3 = Tensor.Matrix2Tensor(g1.adjDirectedMatrix);
		//  2．limit乗までの和を求める
		for (int i = 0 ; i < limit -1 ; i++){
			adjDirectedMat2 = Tensor.MatrixProductTensor(adjDirectedMat2, adjDirectedMat);//Bを更新　B=B*A
			adjDirectedMat3 = Tensor.SumTensor(adjDirectedMat3, adjDirectedMat2);//Cを更新C=C+B
		}
		//3.対角成分以外に0の要素があれば非連結
		int numZeroelem = CntZeroElemWithoutDiag(adjDirectedMat3);
		if (numZeroelem >0){
			ret = 0;
		}else{
			ret = 1;
		}
		return adjDirectedMat3;//Tensorを返す
	}
	//片側到達可能判定：有向グラフ
	public static int ConnectionUnilateralDirected(Graph g1){
		// Shares the directed power sum, but CntZeroElemWithoutDiagUnilateral counts only pairs
		// reachable in neither direction, so the chain 1→2→3 gives 1 here and 0 from
		// ConnectionDirected. It overwrites connectionMatrixDirected with the same sum
		// ConnectionDirected stores.
		int ret = 1;
		//1.隣接行列を変換A,待機に変換B,保存に変換C
		Tensor adjDirectedMat = Tensor.Matrix2Tensor(g1.adjDirectedMatrix);
		Tensor adjDirectedMat2 = Tensor.Matrix2Tensor(g1.adjDirectedMatrix);
		Tensor adjDirectedMat3 = Tensor.Matrix2Tensor(g1.adjDirectedMatrix);
		//  2．頂点数-1乗までの和を求める
		for (int i = 0 ; i < g1.numV -1 ; i++){
			adjDirectedMat2 = Tensor.MatrixProductTensor(adjDirectedMat2, adjDirectedMat);//Bを更新　B=B*A
			adjDirectedMat3 = Tensor.SumTensor(adjDirectedMat3, adjDirectedMat2);//Cを更新C=C+B
		}
		//3.どちら向きにも到達できない頂点対があれば非連結
		int numZeroelem = CntZeroElemWithoutDiagUnilateral(adjDirectedMat3);
		if (numZeroelem >0){
			ret = 0;
		}else{
			ret = 1;
		}
		g1.connectionMatrixDirected = adjDirectedMat3;//Tensorに格納
		return ret;//0:非連結 1：連結
	}
	//片側到達可能判定：長さlimitまでの和を返す
	public static Tensor ConnectionUnilateralDirectedLimitedLength(Graph g1,int limit){
		// Returns the directed sum up to A^limit without storing it; the one-way test only affects
		// the unused flag.
		int ret = 1;
		//1.隣接行列を変換A,待機に変換B,保存に変換C
		Tensor adjDirectedMat = Tensor.Matrix2Tensor(g1.adjDirectedMatrix);
		Tensor adjDirectedMat2 = Tensor.Matrix2Tensor(g1.adjDirectedMatrix);
		Tensor adjDirectedMat3 = Tensor.Matrix2Tensor(g1.adjDirectedMatrix);
		//  2．limit乗までの和を求める
		for (int i = 0 ; i < limit -1 ; i++){
			adjDirectedMat2 = Tensor.MatrixProductTensor(adjDirectedMat2, adjDirectedMat);//Bを更新　B=B*A
			adjDirectedMat3 = Tensor.SumTensor(adjDirectedMat3, adjDirectedMat2);//Cを更新C=C+B
		}
		//3.どちら向きにも到達できない頂点対があれば非連結
		int numZeroelem = CntZeroElemWithoutDiagUnilateral(adjDirectedMat3);
		if (numZeroelem >0){
			ret = 0;
		}else{
			ret = 1;
		}
		return adjDirectedMat3;
	}
//	6.データグラフに辺を追加した新しいグラフを返す
	public static Graph AddEdge(Graph g,int[] e){
		//0.辺の追加
		int[][] tmp = new int[g.edgeMatrix.length+1][3];
		for (int i = 0;i<g.edgeMatrix.length;i++){
			tmp[i][0]= g.edgeMatrix[i][0];
			tmp[i][1]= g.edgeMatrix[i][1];
			tmp[i][2]=g.edgeMatrix[i][2];
		}
		tmp[tmp.length-1][0] = e[0];
		tmp[tmp.length-1][1] = e[1];
		if (e.length<3){
			tmp[tmp.length-1][2]=1;
		}else{
			tmp[tmp.length-1][2]=e[2];
		}
		Graph ret = new Graph(tmp);
		int[] vert = new int[g.numV];
		for (int i = 0;i<g.numV;i++){
			vert[i] = g.vertex[i][0];
		}
		// Registering g's vertex IDs before CreateDataGraph keeps g's row order, so matrix
		// positions match the old graph and vertices without edges survive; CountVandDeg then only
		// adds degrees to these zero rows and appends any new endpoint at the end.
		AddVertex(ret,vert);
	    //グラフの整備　全てを作り直す
		CreateDataGraph(ret);
		return ret;
	}
	//未登録の頂点番号を次数0で付け加える
	public static void AddVertex(Graph g,int[] v){
		int[][] tmp = new int[g.numV+1][4];
		for (int i = 0;i<v.length;i++){
			// An ID is appended with zero counts only if no row holds it; repeats within v are
			// skipped too, because the search sees rows added earlier in this loop.
			boolean flag = true;
			for (int j = 0;j<g.numV;j++){
				if (v[i] == g.vertex[j][0]){
					flag = false;
					break;
				}
			}
			if (flag){
				int[][] tmpv = new int[g.numV+1][4];
				for (int j = 0;j<g.numV;j++){
					tmpv[j][0] = g.vertex[j][0];
					tmpv[j][1] = g.vertex[j][1];
					tmpv[j][2] = g.vertex[j][2];
					tmpv[j][3] = g.vertex[j][3];
				}
				tmpv[tmpv.length-1][0] = v[i];
				tmpv[tmpv.length-1][1] = 0;
				tmpv[tmpv.length-1][2] = 0;
				tmpv[tmpv.length-1][3] = 0;
				g.vertex = new int[tmpv.length][4];
				for (int j = 0;j<tmpv.length;j++){
					g.vertex[j][0] = tmpv[j][0];
					g.vertex[j][1] = tmpv[j][1];
					g.vertex[j][2] = tmpv[j][2];
					g.vertex[j][3] = tmpv[j][3];
				}
				g.numV += 1;
			}
		}
		// numV is reset from the table length so the count matches vertex.
		g.numV = g.vertex.length;
	}
	/**
	 * Runs every builder in dependency order: vertex first, then the matrices that look positions
	 * up in it, then the power sums that read the matrices.
	 */
	public static void CreateDataGraph(Graph g){
		CountVandDeg(g);
		CreateAdjMatrix(g);
		CreateDirectedAdjMatrix(g);
		CreateConMatrix(g);
		Connection(g);//Tensorも変更される
		ConnectionDirected(g);
	}
	/**
	 * Skips CountVandDeg for graphs whose vertex rows already exist, as after AddVertex; running
	 * CountVandDeg again would count every edge twice.
	 */
	public static void CreateDataGraph2(Graph g){
		//すでに頂点情報が付加されていることが前提
		CreateAdjMatrix(g);
		CreateDirectedAdjMatrix(g);
		CreateConMatrix(g);
		Connection(g);//Tensorも変更される
		ConnectionDirected(g);
	}
	/**
	 * Builds only vertex and adjMatrix, which is what StringGraphPart and the clique methods read.
	 */
	public static void CreateDataGraph3(Graph g){
		CountVandDeg(g);
		 CreateAdjMatrix(g);
	}

//7.彩色問題： WelchPowell法　色数を返す

	public static int WelchPowell(Graph g){
		int ret = 0;
		// p is a copy of g.vertex that also holds each vertex's matrix position, so the sort leaves
		// the caller's vertex rows in place.
		int[][] p = new int[g.vertex.length][3];//頂点{id, 次数, 添え字}
		for (int i = 0; i < p.length ; i++){p[i][0] = g.vertex[i][0];p[i][1] = g.vertex[i][1];p[i][2] = i;}
		boolean sameflag = false;//同次数があるか
		// Bubble sort by degree, largest first; it swaps only on strict less-than, so equal
		// degrees keep their vertex-table order.
		for (int i = p.length-1; i>=0  ; i--){
			for (int j = 1; j <= i ; j++){
				if(p[j-1][1] == p[j][1]){sameflag = true;}
				//次数が大きい順にソート
				if(p[j-1][1] < p[j][1]){
					int[] tmp = {p[j-1][0],p[j-1][1],p[j-1][2]};
					p[j-1][0] = p[j][0];
					p[j-1][1] = p[j][1];
					p[j-1][2] = p[j][2];
					p[j][0] = tmp[0];
					p[j][1] = tmp[1];
					p[j][2] = tmp[2];
				}
			}
		}
		boolean colored[] = new boolean[p.length];//既に色が着いているかどうか
		for (int i =0 ;i < colored.length;i++){if(i == 0){colored[i] = true;}else{colored[i] = false;}}//初期化
		// col and colored are indexed by sorted position, while checkid and p[i][2] are matrix
		// positions.
		int colorcnt = 1; //使った色数
		int[] col = new int[p.length];//各頂点の色番号（0は未着色）
		col[0] = 1;
		int checkid = p[0][2];//次数が最大の頂点から始める
		int colorednum= 1;
		// Each pass extends the current colour to every uncoloured vertex, in degree order, that
		// is adjacent neither to the reference vertex nor to any vertex already holding that
		// colour, then opens a new colour on the first vertex still uncoloured. The last colour
		// number is the count returned; for a triangle no vertex can join a colour, so each pass
		// opens a new one and 3 is returned.
		while(colorednum < p.length){
			//1:色がついてない頂点が基準の頂点と隣接してない場合に色を付ける
			for(int i =0; i<p.length ; i++){
				// p[i][2] and checkid are matrix positions. A vertex also must not be adjacent to
				// any vertex that took the current colour earlier in this pass.
				boolean adj = false;
				for(int j = 0; j < p.length ; j++){
					if(col[j] == colorcnt && g.adjMatrix[p[i][2]][p[j][2]]!=0){adj = true;}
				}
				if(!colored[i] && g.adjMatrix[p[i][2]][checkid]==0 && !adj){
					colored[i] = true;
					col[i] = colorcnt;
					colorednum++;
				}
			}
			//2:残りの先頭の頂点に新しい色を付け，基準にする
			for(int i = 0 ; i < colored.length ; i++){
				if(!colored[i]){
					checkid = p[i][2];
					colored[i]=true;
					colorednum++;
					colorcnt++;
					col[i] = colorcnt;
					break;
				}
			}
		}
		ret = colorcnt;
		return ret;
	}

//8.頂点だけを持つ頂点グラフを生成する

	public static Graph CreateVertexGraph(int[] v){
		// CreateDataGraph gives an edgeless graph empty structures, AddVertex inserts the IDs in
		// the order given, and CreateDataGraph2 rebuilds the matrices without CountVandDeg, so the
		// rows keep zero degree and a connectionMatrix exists for MinimumSpanningTree.
		int[][] emptyE = {};//頂点だけ作るための空の辺行列
		Graph eGraph = new Graph(emptyE);
		CreateDataGraph(eGraph);//辺がないグラフを作る
		AddVertex(eGraph,v);
		CreateDataGraph2(eGraph);
		return eGraph;
	}
	//最小全域木：重みの小さい辺から順に付け加える
	public static Graph MinimumSpanningTree(Graph g,int[][] e){//vは頂点：未使用
		//0.頂点の保存v
		int[] v = new int[g.vertex.length];
		for (int i  = 0 ; i<v.length;i++){
			v[i] = g.vertex[i][0];
		}
		//1.辺の重みの最大値を求める
		int tmpmin = 0;
		// tmpmin ends as the largest weight in e (0 if e is empty), and each search starts one
		// above it so any weight can win.
		for (int i = 0;i<e.length;i++){
			if(tmpmin<e[i][2]){
				tmpmin = e[i][2];
			}
		}
		//2.頂点数-1本の辺を付け加える
		int[] addede = new int[e.length];//それぞれの辺が追加されたことがあったか
		for (int i = 0;i<addede.length;i++){addede[i] = 0;}
		// Adds numV-1 edges, each the lightest not-yet-added edge whose endpoints are still
		// unjoined in connectionMatrix; ties go to the earliest edge in e because the comparison
		// is strict. Endpoint IDs minus 1 are compared with matrix positions, so IDs must run 1 to
		// numV in vertex order, as CreateVertexGraph gives for {1,2,3,4}.
		for (int i = 0 ; i < g.numV - 1 ;i++){
			//2.2 未追加の辺のうち重みが最小のものを探す
			int tobeadded = 0;
			int tmptmpmin = tmpmin+1;
			for(int j = 0;j<e.length;j++){
				if (addede[j] == 0){//未追加
					for(int k = 0 ;k<g.connectionMatrix.index.length;k++){
						if (((g.connectionMatrix.index[k][0]==e[j][0]-1 && g.connectionMatrix.index[k][1]==e[j][1]-1)
								||
							(g.connectionMatrix.index[k][0]==e[j][1]-1 && g.connectionMatrix.index[k][1]==e[j][0]-1))
								&&
								g.connectionMatrix.data[k]==0 && e[j][2]<tmptmpmin){//端点が未連結
							tobeadded = j;
							tmptmpmin = e[j][2];
						}
					}
				}
			}
			addede[tobeadded] = 1;
			//2.3 新たに辺(tobeadded)を付け加える
			int[] ea= {e[tobeadded][0],e[tobeadded][1],e[tobeadded][2]};
			// AddEdge returns a rebuilt graph whose connectionMatrix includes the new edge, so the
			// next search sees the joined parts; for elist in main the picks are 2-3 and 3-4 at
			// weight 2, then 1-2 at 5, while 2-4 is skipped because 2 and 4 are already joined.
			g = AddEdge(g,ea) ;
			CreateDataGraph2(g);
		}
		return g;
	}
	//0の要素数
	public static int CntZeroElem(Tensor t){
		int ret = 0;
		for( int i = 0 ; i< t.data.length ; i++){
			if (t.data[i] == 0){
				ret+=1;
			}
		}
		return ret;
	}
	//対角成分以外の0の要素数
	public static int CntZeroElemWithoutDiag(Tensor t){
		int ret = 0;
		for( int i = 0 ; i< t.data.length ; i++){
			// Entries with equal row and column index are the diagonal, skipped because a vertex
			// need not reach itself.
			if (t.index[i][0] !=t.index[i][1]&& t.data[i] == 0){//対角成分以外
				ret+=1;
			}
		}
		return ret;
	}
	public static int CntZeroElemWithoutDiagUnilateral(Tensor t){
		int ret = 0;
		// Uses dimension[0] as the side of a square matrix and checks both [i][j] and [j][i]; each
		// unreachable pair is counted twice, which callers absorb since they only test for a count
		// above zero.
		for( int i = 0 ; i< t.dimension[0] ; i++){
			for( int j = 0 ; j< t.dimension[0] ; j++){
				if ( i != j){//対角成分以外
					//[x][y]と[y][x]の和が0ならどちら向きにも到達できない
					int ij[] = {i,j};
					int ji[] = {j,i};
					int ijID= Tensor.ChoiceElem(t,ij);
					int jiID= Tensor.ChoiceElem(t,ji);
					if (t.data[ijID]+t.data[jiID]==0){
						ret+=1;
					}
				}
			}
		}
		return ret;
	}

//9.部分集合（クリーク）の列挙

	public static int[][] MakePair(Graph t){//i<jの対だけを調べ，[i][j]と[j][i]の双方を見る
		// Grows the result one row at a time by copying; pairs are matrix positions a<b in
		// row-major order, not vertex IDs.
		int[][] ret = new int[0][2];
		for (int i = 0;i<t.numV;i++){
			for (int j = i+1 ; j < t.numV ; j++){
				if ( t.adjMatrix[i][j]>0 || t.adjMatrix[j][i]>0){//片方から見ても接続されている
					int[][] tmp= new int[ret.length+1][2];
					for (int m = 0; m < ret.length;m++){
						tmp[m][0]=ret[m][0];
						tmp[m][1]=ret[m][1];
					}
					tmp[ret.length][0] = i;
					tmp[ret.length][1] = j;
					ret = new int[tmp.length][2];
					for (int m = 0;m<tmp.length;m++){
						ret[m][0]=tmp[m][0];
						ret[m][1]=tmp[m][1];
					}
				}
			}
		}
		return ret;
	}
	//互いに隣接する3頂点の組
	public static int[][] MakeTrio(Graph t){
		// Lists position triples a<b<c whose three pairs are each joined in at least one
		// direction, that is, triangles.
		int[][] ret = new int[0][3];
		for (int i = 0;i<t.numV;i++){
			for (int j = i+1 ; j < t.numV ; j++){
				for (int k = j+1 ; k < t.numV ; k++){
					if ( (t.adjMatrix[i][j]>0 || t.adjMatrix[j][i]>0) &&
							(t.adjMatrix[i][k]>0 || t.adjMatrix[k][i]>0) &&
							(t.adjMatrix[j][k]>0 || t.adjMatrix[k][j]>0)
							){//片方から見ても接続されている
						int[][] tmp= new int[ret.length+1][3];
						for (int m = 0; m < ret.length;m++){
							tmp[m][0]=ret[m][0];
							tmp[m][1]=ret[m][1];
							tmp[m][2]=ret[m][2];
						}
						tmp[ret.length][0] = i;
						tmp[ret.length][1] = j;
						tmp[ret.length][2] = k;
						ret = new int[tmp.length][3];
						for (int m = 0;m<tmp.length;m++){
							ret[m][0]=tmp[m][0];
							ret[m][1]=tmp[m][1];
							ret[m][2]=tmp[m][2];
						}
					}
				}
			}
		}
		return ret;
	}
	//頂点数1からcまでの完全部分グラフを連結して返す
	public static int[][] MakeCompleteSubsAccum(Graph g,int c){
		// Rows from different sizes differ in length; ret starts with no rows and Concatenateint2
		// keeps each row's own length, so the result is jagged: single positions first, then
		// pairs, and so on up to c.
		int[][] ret = new int[0][0];
		for (int i = 1; i<c+1;i++){
			int[][] tmp= MakeCompleteSubs(g,i);
			ret = Concatenateint2(ret,tmp);
		}
		return ret;
	}
	//k頂点の組み合わせのうち全対全で隣接しているものを返す
	public static int[][] MakeCompleteSubs(Graph g,int k){
		// Returns every k-subset of positions 0 to numV-1 whose members are pairwise adjacent in
		// adjMatrix.
		int[][] ret = new int[0][k];
		// comb is sized by the count Combination.NComb2 returns and the enumeration fills one row
		// per subset, so the two must agree.
		int c = Combination.NComb2(g.numV,k);
		int[][] comb= new int[c][k];
		//全番号の生成
		String[] strs = new String[g.numV];
		for (int i = 0;i<strs.length;i++){
			strs[i] = i+"";
		}
		//numV C k の組み合わせを列挙
		int count = 0;
		// CombEnum hands back k-element selections of the position strings, which are parsed back
		// to ints.
		Enumeration e = new CombEnum(strs, k);//選ぶ数
		while (e.hasMoreElements()) {
			Object[] a = (Object[])e.nextElement();
			for (int i = 0; i < a.length; i++) {
				comb[count][i] = Integer.parseInt(a[i] + "");
			}
			count++;
		}
		//組み合わせごとのループ
		for (int i = 0 ; i<comb.length;i++){
			//全対全で隣接しているかを調べる
			boolean flag = true;
			for (int j = 0 ; j < comb[i].length;j++){
				for (int m = j+1; m < comb[i].length ; m++){
					// Only [a][b] with a before b in the subset is checked, which is enough
					// because adjMatrix is symmetric; the break leaves only the inner loop, but
					// flag stays false.
					if (g.adjMatrix[comb[i][j]][comb[i][m]]==0){
						flag = false;//この要素でダメ
						break;
					}
				}
			}
			//ダメでなければ追加
			if(flag){
				int[][] tmp = new int[ret.length+1][k];
				for (int j = 0;j < ret.length;j++){
					for (int m = 0; m <k;m++){
						tmp[j][m] = ret[j][m];
					}
				}
				for (int m = 0; m <k;m++){
					tmp[ret.length][m] = comb[i][m];
				}
				ret = new int[tmp.length][k];
				for (int j = 0;j<tmp.length;j++){
					for (int m = 0; m<tmp[j].length;m++){
						ret[j][m] = tmp[j][m];
					}
				}
			}
		}
		return ret;
	}
	public static int[][] Concatenateint2(int[][] a,int[][] b){
		// Rows start empty and are replaced by copies of each source row, so a and b may hold rows
		// of any length.
		int[][] ret = new int[a.length+b.length][0];
		int counter = 0;
		for (int i = 0 ; i<a.length;i++){
			ret[counter] = new int[a[i].length];
			for (int j = 0; j  <a[i].length;j++){
				ret[counter][j]= a[i][j];
			}
			counter++;
		}
		for (int i = 0; i<b.length;i++){
			ret[counter] = new int[b[i].length];
			for (int j = 0 ;j<b[i].length;j++){
				ret[counter][j] = b[i][j];
			}
			counter++;
		}
		return ret;
	}
	//GML形式の文字列
	public static String StringGML(Graph gr){
		String out = "";
		BufferedWriter bw1 = null;

		try {
			// The header always declares a directed graph; node ids are vertex IDs, matching the
			// start and end IDs used as edge source and target, and each node is placed at (i,i,i)
			// by its row position.
			out += "graph [\n" + "directed 1\n ";
			int numbernode = 0;

			if (gr.numV != 0){
				numbernode = gr.numV;
			}else{
				numbernode = 0;
			}
			for (int i = 0 ; i < numbernode ; i++) {
				out += "node [ \n" + " id " +gr.vertex[i][0] +"\n"+"label "+ "\"" + "\"" +
						"graphics [ center [ x " + i + " " + "y " + i +" "+"z "+i+ "]" +
						"width 0.5 height 0.5 depth 0.5 ]" +
						"vgj [ labelPosition \"below\" shape \"Oval\"  ] ]";
			}
			int numberedge = 0;
			if (gr.numE != 0){
				numberedge = gr.numE;
			}else{
				numberedge = 0;
			}
			//edgeのループ
			for (int i = 0; i < numberedge; i++) {
				int outstid = gr.edgeMatrix[i][0];
				int outendid = gr.edgeMatrix[i][1];

				out += "edge [\n" + "linestyle \"solid\"\n" + "label \"" + "\"" +
						"source " +outstid+ "\n"+"target "+ outendid +"]";
			}
			out += "]";

		} catch (Exception e) {
			// Any exception is printed and the text built so far is returned.
			System.out.println(e);
		}
		return out;
	}
	public static void PrintOutGML(Graph g,BufferedWriter bw){
		String ret = StringGML(g);
		// Writes the GML text through InOut.out3File and echoes it to standard output.
		InOut.out3File(bw,ret);
		System.out.println(ret);
	}

//	長さlim以下の経路で到達可能な頂点対を辺とするグラフ
	public static Graph DenserGraph(Graph g,int lim){
		// Every positive entry of A + ... + A^lim becomes a weight-1 edge, so both [a][b] and
		// [b][a] appear, and a diagonal entry yields an edge from a position to itself once some
		// walk returns to its start.
		Tensor t = ConnectionLimitedLength(g, lim);
		int[][] e = new int[0][3];
		for (int i = 0 ; i < t.data.length;i++){
			if (t.data[i]>0){
				int[][] tmpe = new int[e.length+1][3];
				for (int j = 0 ; j < e.length;j++ ){
					tmpe[j][0] = e[j][0];
					tmpe[j][1] = e[j][1];
					tmpe[j][2] = e[j][2];
				}
				// Endpoints are matrix positions from the Tensor index, counted from 0, not the
				// original vertex IDs.
				tmpe[e.length][0] = t.index[i][0];
				tmpe[e.length][1] = t.index[i][1];
				tmpe[e.length][2] = 1;
				e = new int[tmpe.length][3];
				for (int j = 0 ; j < e.length ; j++ ){
					e[j][0] = tmpe[j][0];
					e[j][1] = tmpe[j][1];
					e[j][2] = tmpe[j][2];
				}
			}
		}
		// Only the edge list is set; CreateDataGraph must run before the result is used.
		Graph g1 = new Graph(e);
		return g1;
	}
//	貪欲法による彩色問題の解決：頂点ごとの色番号を返す
	public static int[] GreedyColoring(Graph g){
		// Vertices are coloured in vertex-table order with colours counted from 0; each takes the
		// smallest colour not held by an earlier adjacent position.
		int[] ret = new int[g.numV];
		//初期値はnumV-1
		for (int i = 0; i<ret.length;i++){ret[i] = g.numV-1;}
		for (int i = 0 ; i < ret.length ;i++){
			int[] tmp = new int[i];
			for (int j = 0; j < i;j++){//既に色を付けた隣接頂点の色を集める
				if (g.adjMatrix[i][j]==1){tmp[j]= ret[j];}else{tmp[j] = g.numV-1;}
			}
			// 隣接頂点で使われている色を候補から除外する
			int[] checker= new int[g.numV];
			// checker starts as 0 to numV-1; each colour found in tmp is overwritten with numV-1,
			// so the minimum left is the smallest colour absent from tmp.
			for (int j = 0 ; j < checker.length;j++){checker[j] = j;}
			for (int j = 0; j< tmp.length;j++){
				if(tmp[j]<g.numV){
					checker[tmp[j]] = g.numV-1;
				}
			}
			// For gcol in main, positions hold vertices 1 to 5: vertex 1 gets 0, 2 gets 1, 3 gets
			// 1, 4 gets 0 because its earlier neighbour 2 holds 1, and 5 gets 2 because its
			// neighbours 3 and 4 hold 1 and 0.
			int tmpmin = checker[0];
			for (int j = 1;j<checker.length;j++){
				if (tmpmin > checker[j]){
							tmpmin = checker[j];
				}
			}
			ret[i] = tmpmin; // 未使用の最小の色番号
		}
		return ret;
	}
}
