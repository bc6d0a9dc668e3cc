/*
 * Places each sample on one node of a fixed sphere grid so that great-circle distances between
 * assigned nodes approximate a given distance matrix. The constructor copies the matrix, sets the
 * radius from the mean distance, flattens the SphereCoords rows into nodes and picks random
 * starting nodes. It then sweeps: each sample moves to the node with the least CalcDev against the
 * current positions of all others. Moves take effect at once, so later samples in a sweep see
 * earlier ones. The print methods read map and nodes, so they need a finished constructor.
 */
package lanraRix;

import WelraVia.MiscUtilY;

// function to preserve pairwise distance in a sphere (not ellipsoid)
// 方針
// まず球面上にnodeをroughly配置する
// 個人個人を各nodeに割り当てる
// まずは各点のxyzを求めてdot-productをとり、それと既に求めてある点同士の距離とのずれが最小になるnodeを選ぶ
public class LanraRix{
	double[][] distance;//distance.
	int nsample;
	double maxdist;
	double meandist;
	SphereCoords cd;
	int nnodes;
	double[][] nodes;
	double r;//radius of sphere
	int[] map;//個人がnodeのnumberに対応
	
	public LanraRix(double[][] dist,int N,int repeat){
		distance = MiscUtilY.DeepCopyDouble2(dist);
		nsample = dist.length;
		map = new int[nsample];
		
		maxdist = maxDist(dist);
		meandist = meanDist(dist);
		// r*PI equals the mean distance, so that distance maps to opposite nodes; a mean of 30
		// gives r of about 9.55.
		r = meandist/Math.PI/1;
		
		cd = new SphereCoords(N);
		//node mapをprint
		nnodes=0;
		// Rows that SphereCoords never fills have length 0 and add no nodes.
		for(int i=0;i<cd.cdsLatitude.length;i++){nnodes+=cd.cdsLatitude[i].length;}
		nodes = new double[nnodes][2];
		int counter=0;
		for(int i=0;i<cd.cdsLatitude.length;i++){
			for(int j=0;j<cd.cdsLatitude[i].length;j++){
				nodes[counter][0]= cd.cdsLatitude[i][j];
				nodes[counter][1]= cd.cdsLongitude[i][j];
				System.out.println(counter+" "+nodes[counter][0]+" "+nodes[counter][1]);
				counter++;
			}
		}
		for(int i=0;i<map.length;i++){//初期のmapを決定
			int loctmp = (int)(Math.random() * nnodes);
			map[i]=loctmp;
			System.out.println("map\t"+map[i]);
		}
		int judgeCounter=0;
		for(int i=0;i<repeat;i++){//場所の更新.完全に定まるまで
			judgeCounter=0;
			for(int j=0;j<map.length;j++){
				int selected = SelectNode(j);
				if(selected != map[j]){
					map[j] = selected;
					judgeCounter++;
				}
			}
			System.out.println("judgeCounter\t"+judgeCounter);
			// Setting i to repeat ends the loop after this sweep's print.
			if(judgeCounter == 0){i=repeat;}//完全に収束するまで繰り返し
			PrintCoordsIntra(nodes,"\t","\n");
		}
	}
	
	public int SelectNode(int n){//nodeの選択
		int ret=0;
		double deviation = CalcDev(n,0);
		for(int i=1;i<nodes.length;i++){
			double tmpdeviation = CalcDev(n,i);
			// The strict comparison keeps the lowest index among equal deviations; each call
			// evaluates every node against every sample.
			if(deviation > tmpdeviation){
				ret = i;
				deviation = tmpdeviation;
			}
		}
		return ret;
	}
	
	/**
	 * Returns the angle in radians between the nodes: 0 for the same node, PI for opposite
	 * nodes.
	 */
	public double DistanceBtwnNodes(int a,int b){
		double ret=0;
		double[] xyza = SphereCoords.r2xyz(nodes[a][0],nodes[a][1]);
		double[] xyzb = SphereCoords.r2xyz(nodes[b][0],nodes[b][1]);
		for(int i=0;i<xyza.length;i++){
			ret += xyza[i] * xyzb[i];
		}
		// Clamps the dot product so that rounding just past 1 or -1 cannot make acos return NaN.
		ret = Math.acos(Math.max(-1.0, Math.min(1.0, ret)));
		return ret;
	}
	
	/**
	 * Sum of squared gaps between the great-circle distance r*angle and the given distance; the
	 * sample's own term adds 0.
	 */
	public double CalcDev(int n,int m){//deviationの計算。distance - (rとnodesのfunction)
		double ret=0;
		for(int i=0;i<distance.length;i++){
			double add=0;
			if(i!=n){
				double Distance = r * DistanceBtwnNodes(m,map[i]);
				// Compares against row n of the matrix, with the other samples' nodes taken from
				// map, so the result depends on the current assignment.
				add = Math.abs(Distance) - Math.abs(distance[n][i]);
			}
			ret += (add*add);
		}
		return ret;
	}
	
	public boolean Judge(){//終了判断
		boolean ret=false;
		return ret;
	}
	
	public void UpdateCoords(){
		
	}

	public static double meanDist(double[][] d){
		double ret = 0;
		double counter=0;
		for(int i=0;i<d.length;i++){
			for(int j=i+1;j<d[i].length;j++){
				ret += d[i][j];
				counter++;
			}
		}
		// Averages the upper triangle only; with fewer than two rows the count stays 0 and the
		// result is NaN.
		ret /= counter;
		return ret;
	}
	public static double maxDist(double[][] d){
		// Starting at 0 means an empty or all-negative upper triangle gives 0.
		double ret = 0;
		for(int i=0;i<d.length;i++){
			for(int j=i+1;j<d[i].length;j++){
				if(ret < d[i][j]){
					ret = d[i][j];
				}
			}
		}
		return ret;
	}

	public static double minDist(double[][] d){
		// Starting from the maximum keeps the result within the upper-triangle values.
		double ret = maxDist(d);
		for(int i=0;i<d.length;i++){
			for(int j=i+1;j<d[i].length;j++){
				if(ret > d[i][j]){
					ret = d[i][j];
				}
			}
		}
		return ret;
	}

	public void PrintMap(String sep1,String sep2){
		for(int i=0;i<nsample;i++){
			System.out.print(i+sep1+map[i]+sep2);
		}
	}

	public void PrintCoords(String sep1,String sep2){
		for(int i=0;i<nsample;i++){
			System.out.print(i+sep1+nodes[map[i]][0]+sep1+nodes[map[i]][1]+sep2);
		}
	}

	public void PrintXYZ(String sep1,String sep2){
		for(int i=0;i<nsample;i++){
			double[] xyz = SphereCoords.r2xyz(nodes[map[i]][0],nodes[map[i]][1]);
			System.out.print(i+sep1+xyz[0]+sep1+xyz[1]+sep1+xyz[2]+sep2);
		}
	}
	
	public void PrintCoordsIntra(double[][] nodes_,String sep1,String sep2){
		for(int i=0;i<nsample;i++){
			System.out.print(i+sep1+nodes_[map[i]][0]+sep1+nodes_[map[i]][1]+sep2);
		}
	}

	public static double[][] MakeDistMat(int[][] h){
		double[][] ret = new double[h.length][h.length];
		for(int i=0;i<h.length;i++){
			for(int j=0;j<h.length;j++){
				for(int k=0;k<h[i].length;k++){
					// Sums absolute differences over markers, so rows {0,2,1} and {1,0,1} give 3;
					// the matrix is symmetric with a zero diagonal.
					ret[i][j] += Math.abs(h[i][k] - h[j][k]);//allel numの差の合計
				}
			}
		}
		return ret;
	}

	public static double[][] MinusMinimum(double[][] d){
		double min = minDist(d);
		double[][] ret = new double[d.length][d[0].length];
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				// The diagonal stays 0 while other entries drop by the minimum, so with a minimum
				// of 3 an entry of 7 becomes 4.
				if(i == j){continue;}
				ret[i][j] = d[i][j] - min;
			}
		}
		return ret;
	}
}// this contains fundamental functions to plot points on the surface of sphere to preserve distances among them
