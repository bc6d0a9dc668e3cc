/*
 * Enumerates 2x3x3 table pairs with the same margins as a sample pair. Four top-left cells of the
 * first table vary, and remakeTable derives all other cells. Zerocheck reports whether any cell is
 * negative, and marginal9 sums a flattened 3x3 table.
 */
package WelraVia;

public class PairwiseSNPexactP{
	public static void main(String[] args) throws Exception{
		int[][][] t={{{10,6,4},{3,5,4},{2,1,3}},
			{{1,2,3},{2,4,1},{5,6,7}}};
		// Each free cell's upper bound is the smallest of its row sum, its column sum and its
		// total across both tables. Example: cell [0][0] gets min(20,15,11)=11.
		int[][] limit=new int[4][2];
		limit[0][0]=0;limit[0][1]=Math.min(t[0][0][0]+t[0][0][1]+t[0][0][2],t[0][0][0]+t[0][1][0]+t[0][2][0]);
		limit[0][1]=Math.min(limit[0][1],t[0][0][0]+t[1][0][0]);
		limit[1][0]=0;limit[1][1]=Math.min(t[0][0][0]+t[0][0][1]+t[0][0][2],t[0][0][1]+t[0][1][1]+t[0][2][1]);
		limit[1][1]=Math.min(limit[1][1],t[0][0][1]+t[1][0][1]);
		limit[2][0]=0;limit[2][1]=Math.min(t[0][1][0]+t[0][1][1]+t[0][1][2],t[0][0][0]+t[0][1][0]+t[0][2][0]);
		limit[2][1]=Math.min(limit[2][1],t[0][1][0]+t[1][1][0]);
		limit[3][0]=0;limit[3][1]=Math.min(t[0][1][0]+t[0][1][1]+t[0][1][2],t[0][0][1]+t[0][1][1]+t[0][2][1]);
		limit[3][1]=Math.min(limit[3][1],t[0][1][1]+t[1][1][1]);

		int[] cell={limit[0][0],limit[1][0],limit[2][0],limit[3][0]};
		
		for(int i=limit[0][0];i<=limit[0][1];i++){
			for(int j=limit[1][0];j<=limit[1][1];j++){
				for(int k=limit[2][0];k<=limit[2][1];k++){
					for(int m=limit[3][0];m<=limit[3][1];m++){
						int[] tmp={i,j,k,m};
						int[][][] tmptable=remakeTable(t,tmp);
						boolean zboo=Zerocheck(tmptable);
					}
				}
			}
		}

		for(int i=0;i<limit.length;i++){
			for(int j=0;j<limit[i].length;j++){
				int[][] ca=new int[3][3];
				int[][] cb=new int[3][3];
			}
		}
	}

	public static boolean Zerocheck(int[][][] t){
		boolean ret=true;
		for(int i=0;i<t.length;i++){
			for(int j=0;j<t[i].length;j++){
				for(int k=0;k<t[i][j].length;k++){
					if(t[i][j][k]<0){ret=false;break;}
				}
				if(ret==false){break;}
			}
			if(ret==false){break;}
		}
		return ret;
	}

	/**
	 * s fills cells [0][0],[0][1],[1][0],[1][1]. The rest of the first table keeps its original
	 * row, column and grand totals.
	 */
	public static int[][][] remakeTable(int[][][] t,int[] s){
		int[][][] ret=new int[2][3][3];

		ret[0][0][0]=s[0];
		ret[0][0][1]=s[1];
		ret[0][1][0]=s[2];
		ret[0][1][1]=s[3];
		ret[0][0][2]=t[0][0][0]+t[0][0][1]+t[0][0][2]-ret[0][0][0]-ret[0][0][1];
		ret[0][1][2]=t[0][1][0]+t[0][1][1]+t[0][1][2]-ret[0][1][0]-ret[0][1][1];
		ret[0][2][0]=t[0][0][0]+t[0][1][0]+t[0][2][0]-ret[0][0][0]-ret[0][1][0];
		ret[0][2][1]=t[0][0][1]+t[0][1][1]+t[0][2][1]-ret[0][0][1]-ret[0][1][1];
		ret[0][2][2]=(t[0][0][0]+t[0][0][1]+t[0][0][2]+t[0][1][0]+t[0][1][1]+t[0][1][2]+t[0][2][0]+t[0][2][1]+t[0][2][2]
			-(ret[0][0][0]+ret[0][0][1]+ret[0][0][2]+ret[0][1][0]+ret[0][1][1]+ret[0][1][2]+ret[0][2][0]+ret[0][2][1]));

		//remake case table
		for(int i=0;i<t[1].length;i++){
			for(int j=0;j<t[1][0].length;j++){
				ret[1][i][j]=t[0][i][j]+t[1][i][j]-ret[0][i][j];
			}
		}

		return ret;
	}
	
	/**
	 * Entries 0-2 are row sums, 3-5 column sums and 6 the grand total of a row-major 3x3 grid.
	 */
	public static int[] marginal9(int[] d){
		int[] ret=new int[7];
		/*
		 * 0 1 2
		 * 3 4 5
		 * 6 7 8
		 * */
		ret[0]=d[0]+d[1]+d[2];
		ret[1]=d[3]+d[4]+d[5];
		ret[2]=d[6]+d[7]+d[8];
		ret[3]=d[0]+d[3]+d[6];
		ret[4]=d[1]+d[4]+d[7];
		ret[5]=d[2]+d[5]+d[8];
		ret[6]=ret[0]+ret[1]+ret[2];
		return ret;
	}
}
