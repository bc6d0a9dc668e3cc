/*
 * Scores, for each phenotype column, how well the genotype combination at a chosen set of markers
 * separates phenotype values, as a chi-square p value. The three-argument constructor runs its
 * steps in the order they need: column maxima, a mixed-radix id per phenotype and sample, samples
 * sorted by id, a count of distinct ids, then a phenotype-by-class table and its p.
 * UpwardFindOrigin3 uses it for greedy forward selection, adding one marker per phenotype in each
 * round.
 */
package solraNo;

import WelraVia.MiscUtilY;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class FindOrigin3{
	int[][] G;
	int[][] P;
	int[][] S;
	String[] m;
	String[] s;
	double[][] cplxGid;
	double[] value;
	int[][] OrderedSample;
	int[] numType;
	public int[] genomax;
	public int[] phenomax;
	/**
	 * Runs 100 rounds with no early stop; in each, every phenotype j tries each marker outside
	 * S[j] as a single addition and gets the lowest-p one set, or marker 0 if no trial reaches p
	 * below 1.
	 */
	public static void UpwardFindOrigin3(int[][] G, int[][] P){
		int maxup = 100;
		int[][] S = new int[P[0].length][G[0].length];
		for(int i = 1; i <= maxup; i++){
			for(int j = 0; j < S.length; j++){
				int[][] tmpS = new int[S.length][S[j].length];
				double tmpp = 1;
				int selectedmarker = 0;
				int tmpdf = 0;
				int pre = -1;
				tmpS[0] = MiscUtilY.DeepCopyInt1(S[j]);
				// every row (one per phenotype) shares the trial selection, so value[j] belongs to phenotype j
				for(int r = 1; r < tmpS.length; r++) tmpS[r] = tmpS[0];
				for(int k = 0; k < tmpS[0].length; k++){
					if(tmpS[0][k] == 0){
						// try marker k in place of the previously tried one
						if(pre >= 0){
							tmpS[0][pre] = 0;
						}
						tmpS[0][k] = 1;
						pre = k;
						// Every row of tmpS is the same array, and each trial computes values for
						// all phenotypes, of which only value[j] is read; tmpdf is kept only for
						// printing.
						FindOrigin3 f = new FindOrigin3(G,P,tmpS);
						if(f.value[j] < tmpp){
							tmpp = f.value[j];
							selectedmarker = k;
							tmpdf = (f.numType[j]-1) * f.phenomax[j];
						}
					}
				}
				System.out.println("selectedMarker\t"+selectedmarker+"\tp\t"+tmpp + "\tdf\t"+tmpdf);
				S[j][selectedmarker] = 1;
				
			}
			
		}
	}
	/**
	 * Fixed selection: only marker 1 in row 0 of S; all results are copied from a nested instance.
	 */
	public FindOrigin3(int[][] G, int[][] P){
		this.G = G;
		this.P = P;
		S = new int[P.length][G[0].length];
		S[0][1] = 1;
		FindOrigin3 f = new FindOrigin3(G,P,S);
		this.genomax = f.genomax;
		this.phenomax = f.phenomax;
		this.cplxGid = f.cplxGid;
		this.OrderedSample = f.OrderedSample;
		this.numType = f.numType;
		this.value = f.value;
	}
	public int[] ColumnMax(int[][] G){
		int[][] data = G;
		int nlin = data.length;
		int ncol = data[0].length;
		int[] ret = new int[ncol];
		int N = data.length;
		for(int i = 0; i < data.length; i++){
			for(int j = 0; j < data[i].length; j++){
				if(i == 0){
					ret[j] = data[i][j];
				}else{
					if(ret[j] < data[i][j]){
						ret[j] = data[i][j];
					}
				}
			}
		}
		return ret;
	}
	public FindOrigin3(int[][] G_, int[][] P_,	int[][] S_){
		this.G = G_;
		this.P = P_;
		this.S = S_;
		// Order matters: ids need genomax, sorting needs ids, and the table needs both the order
		// and numType.
		genomax = ColumnMax(G);
		phenomax = ColumnMax(P);
		MakeCplxGid();
		Order();
		numType();
		CalculateValue();
		
	}
	public void CalculateValue(){
		value = new double[P[0].length];
		for(int i = 0; i < value.length; i++){ //phenotype i
			int counter = 0;
			int[][] table = new int[phenomax[i]+1][numType[i]];
			for(int j = 0; j < OrderedSample[i].length; j++){
				if(j != 0){
					// A new class starts wherever consecutive ids in sorted order differ, so
					// OrderedSample must place equal ids next to each other; numType counts
					// classes the same way.
					if(cplxGid[i][OrderedSample[i][j]] != cplxGid[i][OrderedSample[i][j-1]]){
						counter++;
					}
				}
				table[P[OrderedSample[i][j]][i]][counter]++;
			}
			value[i] = WelraVia.Chi.chiInt(table);
			// Example: 3 classes and phenotype values 0..1 give df = (3-1)*1 = 2; a single class
			// gives df 0 and p is set to 1.
			int df = (numType[i]-1) * phenomax[i];
			if(df < 1){
				value[i] = 1; //Chi could not be sufficiently calculated
			}else{
				value[i] = WelraVia.Chi.chip(value[i] , (numType[i]-1) * phenomax[i]);
			}
		}
		
	}
	public void numType(){
		numType = new int[P.length];
		for(int i = 0; i < OrderedSample.length; i++){
			for(int j = 0; j < OrderedSample[i].length; j++){
				if(j == 0){
					numType[i]++;
				}else{
					if(cplxGid[i][OrderedSample[i][j]] != cplxGid[i][OrderedSample[i][j-1]]){
						numType[i]++;
					}
				}
			}
		}
	}
	public void Order(){
		OrderedSample = new int[P[0].length][P.length];//yPicked[]
		for(int i = 0; i < OrderedSample.length; i++){//for phenotype
			OrderedSample[i] = MiscUtilY.bublSortDoubleRetIntX(cplxGid[i]);
		}
	}
	public void MakeCplxGid(){
		cplxGid = new double[S.length][G.length]; //for phenotype
		for(int i = 0; i < cplxGid.length; i++){
			double[] kurai = new double[G[0].length];
			// Weights start at 1/ncol, scaling every id equally without merging combinations; for
			// example 2 markers with genomax {2,...} give weights 0.5 and 1.5.
			kurai[0] = 1.0/(G[0].length);
			for(int j = 1; j < kurai.length; j++){
				kurai[j] = kurai[j-1] * (genomax[j-1]+1);
				System.out.println("kurai "+kurai[j]);
			}
			for(int j = 0; j < G.length; j++){//yPicked
				int[] multtype = new int[G[0].length];//yPicked
				double serial = 0;
				for(int k = 0; k < G[j].length; k++){//All markers
					// Markers outside S[i] take genomax, so they add the same amount to every id.
					if(S[i][k] == 1){
						multtype[k] = G[j][k];
					}else{
						multtype[k] = genomax[k];
					}
				}
				for(int k = 0; k < multtype.length; k++){
					serial += kurai[k] * multtype[k];
				}
				cplxGid[i][j] = serial;
			}
		}
	}
	
	/**
	 * Counts lines first, then parses tab-separated integers row by row; the second reader closes
	 * through try-with-resources and any exception is wrapped in RuntimeException.
	 */
	public static int[][] readFile(String f){
		int[][] ret = new int[0][0];
		System.out.println("f "+f);
		try{
			FileInputStream[] filesStream = new FileInputStream[2];
			filesStream[0] = new FileInputStream(f);
			BufferedReader br2 = new BufferedReader(new InputStreamReader(filesStream[0]));
			int linenum = 0;
			while((br2.readLine()) != null){
				linenum++;
			}
			System.out.println("linenum "+linenum);
			filesStream[0].close();
			br2.close();
			filesStream[1] = new FileInputStream(f);
			try(BufferedReader br = new BufferedReader(new InputStreamReader(filesStream[1]))){
			int numdata = linenum;
			ret = new int[numdata][0];
			boolean remain2 = true;
			for(int x = 0; x < linenum; x++){
				String line = br.readLine();
				String lineplus = line+"%%";
				if(lineplus.equals("null%%")){
					remain2 = false;
					return ret;
				}
				String[] data = line.split("\t");
				ret[x] = new int[data.length];
				for(int i = 0; i < data.length; i++){
					ret[x][i] = Integer.parseInt(data[i]);
				}
			}
			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		return ret;
	}
}
