/*
 * Greedily picks marker columns that separate phenotype classes, and offers static helpers that
 * group, sort and cut tree nodes to pick markers by test. Each constructor trial encodes every
 * sample's genotypes at the chosen columns as a mixed-radix id, inserts the samples into a
 * BinarySearchTreeRYFindOrigin with one phenotype column, and scores the tree's node-by-category
 * counts with a chi-square p value. The helpers take a node list: NodeListPerPhenotypeList groups
 * nodes by phenotype category, SortedListPerPhenotypeList orders each group, SubsetsEvaluation
 * grows cutoffs into those lists under a Fisher test, and SelectMarkers tests markers within such
 * cutoffs. ColMax must fill colmax before SelectMarkers, and publicsl must be set before Test.
 */
package solraNo;

import WelraVia.MiscUtilY;

import syviNia.BinarySearchTreeRYFindOrigin;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class FindOrigin2{
	int[][] G;
	int[][] P;
	String[] M;
	double[][] Mvalue;
	/**
	 * Tree from the last trial of the three-argument constructor; the two-argument constructor
	 * copies it from a nested instance.
	 */
	BinarySearchTreeRYFindOrigin tr;
	/**
	 * Shared table handed to the Fisher test in Test; it must be assigned before SubsetsEvaluation
	 * runs.
	 */
	public static double[] publicsl;
	/**
	 * Per-column maximum genotype, written by ColMax and read by SelectMarkersPerPhenotype to size
	 * each marker's table.
	 */
	public static int[] colmax;
	/**
	 * Runs the greedy search from an empty selection in a nested instance and keeps only that
	 * instance's last tree; this instance's G and P stay the inputs as given.
	 */
	public FindOrigin2(int[][] G, int[][] P){
		this.G = G;
		this.P = P;
		int[] s = new int[G[0].length];
		for(int i = 0; i < s.length; i++){
			s[i] = 0;
		}
		FindOrigin2 f = new FindOrigin2(G,P,s);
		tr = f.tr;
	}
	/**
	 * Wraps an empty tree sized by column count and per-phenotype category counts; G and P stay
	 * null, so makeTree cannot run on this instance.
	 */
	public FindOrigin2(int ncol, int[] npheno){
		tr = new BinarySearchTreeRYFindOrigin(ncol, npheno);
	}
	/**
	 * Reads genotypes from field G and phenotypes from field P, so g and p reach only the tree
	 * constructor and the caller must set this.P first.
	 */
	public BinarySearchTreeRYFindOrigin makeTree(int[][] g, int[][] p, int[] s){
		double thres = -1;
		BinarySearchTreeRYFindOrigin tr = new BinarySearchTreeRYFindOrigin(g,p);
		int[][] data = G;
		int nlin = data.length;
		int ncol = data[0].length;
		int[] colmax = new int[ncol];
		int N = data.length;
		// Genotypes must be non-negative, because they later index colfreq.
		for(int i = 0; i < data.length; i++){
			for(int j = 0; j < data[i].length; j++){
				if(i == 0){
					colmax[j] = data[i][j];
				}else{
					if(colmax[j] < data[i][j]){
						colmax[j] = data[i][j];
					}
				}
			}
		}
		double[][] colfreq = new double[ncol][];
		for(int i = 0; i < colfreq.length; i++){
			colfreq[i] = new double[colmax[i]+1];
		}
		// Weights start at 1, and each one is the previous weight times colmax+1 of the previous
		// column (mixed radix), so every genotype combination gets its own id. For colmax
		// {2,1,...} they are 1, 3, 6.
		double[] kurai = new double[ncol];
		kurai[0] = 1;
		for(int i = 1; i < kurai.length; i++){
			kurai[i] = kurai[i-1] * (colmax[i-1]+1);
		}
		// Counts each genotype value per column, then divides by the sample count to get
		// frequencies.
		double[] id = new double[data.length];
		for(int i = 0; i < data.length; i++){
			for(int j = 0; j < data[i].length; j++){
				colfreq[j][data[i][j]]++;
			}
		}
		for(int i = 0; i < colfreq.length; i++){
			for(int j = 0; j < colfreq[i].length; j++){
				colfreq[i][j] = colfreq[i][j] / data.length;
			}
		}		
		for(int i = 0; i < data.length; i++){
			int[] multtype = new int[ncol];
			double serial = 0;
			for(int j = 0; j < data[i].length; j++){
				// Frequency of allele 0: 0 for a constant column, the share of value 0 for a
				// two-valued column, else (f0 + f1/2)/(f0+f1+f2); for example f = {0.25, 0.5,
				// 0.25} gives 0.5.
				double allelefreq = 0;
				if(colfreq[j].length == 1){
					allelefreq = 0;
				}else if(colfreq[j].length == 2){
					allelefreq =  colfreq[j][0];
				}else{
					allelefreq = ( colfreq[j][0] + (colfreq[j][1])/2)/ (   colfreq[j][0] + colfreq[j][1] +colfreq[j][2]);
				}
				// With thres at -1 the bounds hold for every frequency in 0..1, so s[j] decides;
				// an unselected column takes colmax[j], the same for all samples, so only selected
				// columns tell ids apart.
				if(s[j] == 1 && allelefreq > thres && allelefreq < 1 - thres){
					multtype[j] = data[i][j];
				}else{
					multtype[j] = colmax[j];
				}
			}
			// Example: colmax {2,1} gives weights {1,3}; sample {1,0} with both columns selected
			// gets id 1, and with column 1 unselected becomes {1,1} and gets 1 + 3 = 4.
			for(int j = 0; j < multtype.length; j++){
				serial += kurai[j] * multtype[j];
			}
			id[i] = serial;
			tr.insertNodeWithPhenotype(id[i], multtype,P[i]);
		}
		return tr;
	}
	/**
	 * Replaces the static colmax, so every instance and static helper sees the latest call's
	 * maxima.
	 */
	public static void ColMax(int[][] G){
		int[][] data = G;
		int nlin = data.length;
		int ncol = data[0].length;
		colmax = new int[ncol];
		int N = data.length;
		for(int i = 0; i < data.length; i++){
			for(int j = 0; j < data[i].length; j++){
				if(i == 0){
					colmax[j] = data[i][j];
				}else{
					if(colmax[j] < data[i][j]){
						colmax[j] = data[i][j];
					}
				}
			}
		}
	}
	/**
	 * Greedy forward selection, run separately for each phenotype column: each round tries every
	 * marker not yet selected, keeps the one whose tree gives the lowest chi-square p, marks it
	 * and prints chi, p and choice.
	 */
	public FindOrigin2(int[][] G, int[][] P, int[] S){
		double thres = -1;
		this.G = G;
		for(int y = 0; y < P[0].length; y++){//for each phenotype
			// every phenotype starts its own search from S
			boolean loop = true;
			int[] tmpS = MiscUtilY.DeepCopyInt1(S);
			// The tree is built for this phenotype column alone, as a one-column matrix.
			int[][] tmpP = new int[P.length][1];
			for(int z = 0; z < tmpP.length; z++){
				tmpP[z][0] = P[z][y];
			}
			while(loop){
				int selected = 0;
				double prep = 1;
				double prechi = 0;
				for(int x = 0; x < tmpS.length; x++){
					int[] tmpS2 = MiscUtilY.DeepCopyInt1(tmpS);
					int sum1 = 0;
					for(int i = 0; i < tmpS2.length; i++){
						sum1 += tmpS2[i];
					}	
					if(tmpS[x] == 0){
						tmpS2[x] = 1;
						// makeTree reads phenotypes from this.P, so this assignment must come
						// before the call.
						this.P = tmpP;
						tr = makeTree(G, tmpP ,tmpS2);
						
						ColMax(G);
						// The tree must compute its values and node list before nodeList is read;
						// the table gets one row per node and one column per category of the
						// single phenotype.
						tr.calculateP2();
						tr.makeNodeList();
						int[][] table = new int[tr.nodeList.length][tr.nodeList[0].cntPerPhenotype[0].length];
						
						for(int i = 0; i < table.length; i++){
							for(int j = 0; j < table[i].length; j++){
								table[i][j] = tr.nodeList[i].cntPerPhenotype[0][j];
							}
						}
						double chi = WelraVia.Chi.chiInt(table);
						// df = (genotype classes - 1) * phenomax, as in FindOrigin4; df 0 gives p = 1
						int df = (tr.numType-1)*tr.npheno[0];
						double p = df < 1 ? 1 : WelraVia.Chi.chip(chi,df);
						// Strict comparison, so ties keep the earlier marker, and if no trial
						// reaches p below 1 selected stays 0.
						if(p < prep){
							prep = p;
							prechi = chi;
							selected = x;
						}
					}
				}
				// Marker selected is marked before the stop check; the loop ends once the best p
				// is exactly 1, for instance when every marker is selected and no trial ran.
				tmpS[selected] = 1;
				System.out.println("chi\t"+prechi+"\tp\t"+prep+"\tselected\t"+selected);
				if(prep == 1.0){
					loop = false;
				}
			}
		}	
	}

	/**
	 * One selection vector per row of scg, each built by SelectMarkersPerPhenotype.
	 */
	public static int[][] SelectMarkers(BinarySearchTreeRYFindOrigin.Node[] nlist, int[][][] snl, int[][] scg){
		int[][] ret = new int[scg.length][nlist[0].category.length];
		for(int i = 0; i < ret.length; i++){
			ret[i] = SelectMarkersPerPhenotype(nlist, snl, scg, i);
		}
		return ret;
	}
	
	public static int[] SelectMarkersPerPhenotype(BinarySearchTreeRYFindOrigin.Node[] nlist, int[][][] snl, int[][] scg, int p){
		int[] ret = new int[nlist[0].category.length];//the order Phenotype[][] SampleList[] cntPerPhenotype[][k] 
		double[] value = new double[ret.length];
		for(int i  = 0; i < ret.length; i++){//for markers
			// scg[p][j] is an inclusive cutoff into snl[p][j], the same form SubsetsEvaluation
			// returns, so nodes at positions 0..scg[p][j] are summed; rows are phenotype
			// categories and columns genotype values 0..colmax[i].
			int[][]     table = new int[scg[p].length][colmax[i]+1];//for category
			for(int j = 0; j < scg[p].length; j++){
				for(int k = 0; k <= scg[p][j]; k++){
					int genotype = nlist[snl[p][j][k]].category[i];
					for(int l = 0; l < nlist[snl[p][j][k]].cntPerPhenotype[p].length; l++){//for phenotype category
						table[l][genotype] += nlist[snl[p][j][k]].cntPerPhenotype[p][l];
					}	
				}
			}
			// A marker with a single genotype value gets p = 1; otherwise the statistic is
			// converted with one degree of freedom whatever the table size.
			if(colmax[i] != 0){
				double[][] dtable = new double[table.length][table[0].length];
				for(int j = 0; j < dtable.length; j++){
					for(int k = 0; k < dtable[j].length; k++){
						dtable[j][k] = (double)table[j][k];
					}
				}
				value[i] = WelraVia.Chi.chi(dtable);
				value[i] = WelraVia.Chi.chip(value[i], 1);
			}else{
				value[i] = 1.0;
			}
		}
		int[] idForSort = new int[ret.length];
		for(int i = 0; i < idForSort.length; i++){
			idForSort[i] = i;
		}
		// The sorted order only drives the loop; ret01 is indexed by marker, so a 1 at position i
		// means marker i had p below 0.1.
		ret = MiscUtilY.bublSortTwoListsIntDouble(value, idForSort);
		int[] ret01 = new int[ret.length];
		double thres = 0.1;
		for(int i = 0; i < ret.length; i++){
			if(value[ret[i]] < thres){
				ret01[ret[i]] = 1;
			}
		}
		return ret01;
	}
	/**
	 * One cutoff vector per phenotype index of snl.
	 */
	public static int[][] SubsetsEvaluation(BinarySearchTreeRYFindOrigin.Node[] nlist, int[][][] snl){//[p][markerGroup [0][0,1,2][1][0,1,2]]
		int[][] ret = new int[snl.length][];
		for(int i = 0; i < snl.length; i++){//for each phenotype
			ret[i] = SubsetsEvaluationPerPhenotype(nlist, snl, i);
		}
		return ret;
	}
	public static int[] SubsetsEvaluationPerPhenotype(BinarySearchTreeRYFindOrigin.Node[] nlist, int[][][] snl, int p){
		int[] elem = new int[snl[p].length]; //code for each marker subsets
		elem = FillUpToIdentical(nlist,snl,p,elem);
		for(int i = 0; i < elem.length; i++){	
			System.out.println("Xelem\t"+elem[i]);
		}
		// Greedy search over cutoffs, elem[j] being an inclusive end index into snl[p][j]: each
		// round builds one candidate per group by advancing that group's cutoff by one when room
		// is left, extends it with FillUpToIdentical, and keeps the candidate with the smallest
		// Test value, the earliest on ties.
		int[][] tmpelem = new int[snl[p].length][snl[p].length];
		double[] tmpvalue = new double[tmpelem.length];
		double tmporaryValue = 2;//because no p value is equal to or greater than 1	
		boolean loop = true;
		boolean loop2 = true;
		boolean[] incremented = new boolean[tmpelem.length];
		boolean sumincremented = true;
		double thres = 0.05;
		int counter = 0;
		// Continues while the chosen candidate advanced a cutoff and its value is either no worse
		// than the best so far or at most 0.05; elem takes the candidate even when it is worse.
		while((loop || loop2) && sumincremented){//if both of 2 loops become false, the algorithm will be stopped
			sumincremented = false;
			for(int j = 0; j< incremented.length; j++){
				incremented[j] = false;
			}
			for(int j = 0; j < tmpelem.length; j++){
				for(int k = 0; k < tmpelem[j].length; k++){//marker subsets j, marker k
					if(k == j){
						tmpelem[j][k] = elem[k];//marker subset
						if(elem[k]+1 < snl[p][j].length){
							tmpelem[j][k] = elem[k] + 1;//check one marker which is greater than "now"
							incremented[j] = true;
						}
					}else{
						tmpelem[j][k] = elem[k];//marker subset
					}
				}
				tmpelem[j] = FillUpToIdentical(nlist,snl,p,tmpelem[j]);
				tmpvalue[j] = Test(nlist,snl,p,tmpelem[j]);
			}
			int selected = 0;
			double minvalue = tmpvalue[0];
			for(int j = 1; j < tmpvalue.length; j++){
				if(minvalue > tmpvalue[j]){
					minvalue = tmpvalue[j];
					selected = j;
				}
			}
			// A group already at its last node gives an unchanged candidate; if that one wins, no
			// progress is possible and the loop ends.
			sumincremented = incremented[selected];
			System.out.print("pselected\t"+ tmpvalue[selected]+"\n");
			elem = MiscUtilY.DeepCopyInt1(tmpelem[selected]);
			if(tmpvalue[selected] > tmporaryValue){
				loop = false;
			}else{
				tmporaryValue = tmpvalue[selected];
			}
			if(tmpvalue[selected] > thres){
				loop2 = false;
			}
			if((loop || loop2) && sumincremented){
			}else{
				System.out.println("pselected\t"+ tmpvalue[selected]+  "\t");
			}
		}
		return elem;
	}
	/**
	 * Builds a groups-by-categories table summing phenotype-p counts of nodes 0..elem_[i] in each
	 * group, then runs the Fisher test with publicsl; callers compare the result as a p value.
	 */
	public static double Test(BinarySearchTreeRYFindOrigin.Node[] nlist, int[][][] snl, int p, int[] elem_){
		double ret = 0;
		int[][] table = new int[elem_.length][nlist[0].cntPerPhenotype[p].length];
		for(int i = 0; i < elem_.length; i++){
			for(int j = 0; j <= elem_[i]; j++){
				for(int k = 0; k < nlist[0].cntPerPhenotype[p].length; k++){
					table[i][k] += nlist[snl[p][i][j]].cntPerPhenotype[p][k];
				}
			}
		}
		ret = WelraVia.Fisher.Fishernxm2LogFactList(table, publicsl);
		return ret;		
	}
	public static int[] FillUpToIdentical(BinarySearchTreeRYFindOrigin.Node[] nlist, int[][][] snl, int p, int[] elem_){//snl[p]
		// Extends each cutoff over following nodes whose value is not greater than the cutoff
		// node's, stopping before the first greater one. Example: values {0.1, 0.1, 0.1, 0.3} with
		// cutoff 0 give 2; values {0.1, 0.1} give 1; a cutoff already at the last node stays.
		int[]   ret = new int[elem_.length];
		for(int i = 0; i < ret.length; i++){//for markers
			ret[i] = elem_[i];
			for(int j = elem_[i]+1; j < snl[p][i].length; j++){//for nodes sorted by phenotype
				// The last index is set first so a run of equal values reaching the end keeps it;
				// the check below lowers it if the last value is greater.
				if(j == snl[p][i].length-1){
					ret[i] = snl[p][i].length -1;
				}
				if( nlist[snl[p][i][j]].pPerPhenotype[p] > nlist[snl[p][i][elem_[i]]].pPerPhenotype[p]){
					
					ret[i] = j-1;//this is the index of snl[p][i] list
					j = snl[p][i].length;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Orders every group of every phenotype by node value through SortedListPerPhenotypeCat.
	 */
	public static int[][][] SortedListPerPhenotypeList(BinarySearchTreeRYFindOrigin.Node[] nlist, int[][][] nl){
		int[][][] ret = new int[nl.length][][];
		for(int i = 0; i < ret.length; i++){
			ret[i] = SortedListPerPhenotype(nlist, nl[i], i);//phenotype,markers,list of nodes
		}
		return ret;
	}
	public static int[][] SortedListPerPhenotype(BinarySearchTreeRYFindOrigin.Node[] nlist, int[][] nl, int p){
		int[][] ret = new int[nl.length][];
		for(int i = 0; i < ret.length; i++){
			ret[i] = SortedListPerPhenotypeCat(nlist, nl[i], p);//phenotype,markers,list of nodes
		}
		return ret;
	}
	public static int[] SortedListPerPhenotypeCat(BinarySearchTreeRYFindOrigin.Node[] nlist, int[] nl, int p){
		int[] ret = new int[nl.length];
		double[] value = new double[nl.length]; 
		for(int i = 0; i < nl.length; i++){
			// Sort keys are the nodes' pPerPhenotype[p]; the result holds the node indices from nl
			// in the helper's sorted order.
			value[i] = nlist[nl[i]].pPerPhenotype[p];
		}
		ret = MiscUtilY.bublSortTwoListsIntDouble(value,nl);
		for(int i = 0; i < ret.length; i++){
		}
		return ret;
	}
	public static int[][][] NodeListPerPhenotypeList(BinarySearchTreeRYFindOrigin.Node[] nlist){
		// Phenotype count comes from node 0's catPerPhenotype length.
		int[][][] ret = new int[nlist[0].catPerPhenotype.length][][];
		for(int i = 0; i < ret.length; i++){
			ret[i] = NodeListPerPhenotype(nlist,i);//phenotype,markers,list of nodes
		}
		return ret;
	}
	public static int[][] NodeListPerPhenotype(BinarySearchTreeRYFindOrigin.Node[] nlist, int p){// for a phenotpe, groups phenotype category [d]  [] nodes
		// Category count is taken from phenotype 0 for every p, so each node's catPerPhenotype[p]
		// must be below it.
		int nphenotypecat = nlist[0].cntPerPhenotype[0].length;
		int[][] ret = new int[nphenotypecat][];
		int[] numnode = new int[ret.length];
		// Two passes: counts per category size each row exactly, then the fill places node indices
		// in ascending order within a category.
		for(int i = 0; i < nlist.length; i++){
			numnode[nlist[i].catPerPhenotype[p]]++;
		}
		for(int i = 0; i < ret.length; i++){
			ret[i] = new int[numnode[i]];
		}
		int[] counter = new int[ret.length];
		for(int i = 0; i < nlist.length; i++){
			int pcat = nlist[i].catPerPhenotype[p];
			ret[pcat][counter[pcat]] = i; ///nodes
			counter[pcat]++;
		}
		
		return ret;
	}

	
	
	
	
	
	/**
	 * Reads tab-separated integers, one row per line; the first pass only counts lines. Any
	 * exception, such as a missing file or a non-integer field, is rethrown.
	 */
	public static int[][] readFile(String f){
		// Rows start with length 0 and are replaced as lines are parsed; an empty file yields a
		// zero-row array.
		int[][] ret = new int[0][0];
		FileInputStream[] filesStream = new FileInputStream[2];
		System.out.println("f "+f);
		try{
			filesStream[0] = new FileInputStream(f);
			BufferedReader br2 = new BufferedReader(new InputStreamReader(filesStream[0]));
			int linenum = 0;
			while((br2.readLine()) != null){
				linenum++;
			}
			System.out.println("linenum "+linenum);
			// The counting stream is closed before the file is reopened for parsing.
			filesStream[0].close();
			br2.close();
			filesStream[1] = new FileInputStream(f);
			BufferedReader br = new BufferedReader(new InputStreamReader(filesStream[1]));
			int numdata = linenum;
			ret = new int[numdata][0];
			boolean remain2 = true;
			for(int x = 0; x < linenum; x++){
				String line = br.readLine();
				String lineplus = line+"%%";
				// readLine returns null if the file lost lines since the counting pass; the rows
				// filled so far are returned and later rows stay empty.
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
		}catch(Exception e){
			throw new RuntimeException(e);
		}finally{
			// Runs on success and failure alike; close errors are ignored.
			for(int i = 0; i < filesStream.length; i++){
				try{
					if(filesStream[i] != null){
						filesStream[i].close();
					}
				}catch(Exception e2){
				}
			}
		}
		return ret;
	}
}
