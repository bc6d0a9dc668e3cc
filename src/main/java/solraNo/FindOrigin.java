/*
 * Narrows a set of genotype columns over repeated passes until under 20% of them stay selected.
 * Each pass of the three-argument constructor builds a tree from each individual's masked genotype
 * and phenotype, and buckets the nodes by phenotype category, each bucket ordered by node
 * pPerPhenotype. It then grows a kept prefix of each bucket by greedy search on the
 * Fisher.Fishernxm2LogFactList score, and keeps the columns whose Chi.chip value over those kept
 * nodes is below 0.1. That 0/1 mask drives the next pass. The static fields publicsl and colmax
 * are shared state, and the constructor sets them before Test and SelectMarkersPerPhenotype read
 * them.
 */
package solraNo;

import WelraVia.Chi;
import WelraVia.Fisher;
import WelraVia.MiscUtilY;

import syviNia.BinarySearchTreeRYFindOrigin;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class FindOrigin {

	int [][] G;
	int [][] P;
	String [] M;
	double [][] Mvalue;
	BinarySearchTreeRYFindOrigin tr;
	/**
	 * Set each pass by Fisher.serialLogfact, sized by the tree's node count, and read by Test.
	 */
	public static double[] publicsl;
	/**
	 * Written by ColMax. SelectMarkersPerPhenotype sizes its table columns from it, so no value in
	 * a column may exceed that column's entry.
	 */
	public static int[] colmax;

	
	/**
	 * Starts with every column selected and runs the selection loop on a separate instance, then
	 * keeps the tree that the loop's last pass left there.
	 */
	public FindOrigin (int [][] G, int [][] P){
		this.G = G; //gcat[individual][column]
		this.P = P; //phenotype
		int[] s = new int[G[0].length];
		for(int i=0; i<s.length; i++){
			s[i]=1;
		}
		FindOrigin f = new FindOrigin(G,P,s);
		tr = f.tr;
	}
	
	public FindOrigin(int ncol, int[] npheno){
		tr = new BinarySearchTreeRYFindOrigin(ncol,npheno);
	}
	
	/**
	 * Column statistics come from the field G and phenotypes from the field P; g and p are used
	 * only by the tree constructor. Values must be non-negative, since they index colfreq.
	 */
	public BinarySearchTreeRYFindOrigin makeTree(int [][] g, int [][] p, int [] s ){
		double thres=-1.0;
		BinarySearchTreeRYFindOrigin tr;
		tr = new BinarySearchTreeRYFindOrigin(g,p);
		int[][] data = G;
		int nlin = data.length;
		int ncol = data[0].length;
		int [] colmax = new int[ncol];
		int N = data.length;
		
		//First, find the max value of each marker
		for(int i=0; i<data.length; i++){
			for(int j=0; j<data[i].length; j++){
				if(i==0){
					colmax[j] = data[i][j];
				}else{
					if(colmax[j]<data[i][j]){
						colmax[j] = data[i][j];
					}
				}
			}
		}
		
		double[][] colfreq = new double[ncol][0];
		for(int i=0; i<colfreq.length; i++){
			colfreq[i] = new double[colmax[i]+1];
		}
		
		// kurai[j] is 1 plus the sum of ln(colmax+1) over the earlier columns. Example: colmax
		// {2,1,...} gives kurai {1, 2.099, 2.792, ...}.
		double[] kurai = new double[ncol];
		kurai[0] = 1;
		for(int i=1; i<kurai.length; i++){
			kurai[i] = kurai[i-1] + Math.log(colmax[i-1]+1);
		}
		
		double[] id = new double[data.length];
		for (int i=0; i<data.length; i++){
			for(int j=0; j<data[i].length; j++){
				colfreq[j][data[i][j]]++;
			}
		}
		
		for(int i=0; i<colfreq.length; i++){
			for(int j=0; j<colfreq[i].length; j++){
				colfreq[i][j] /= (double)data.length;
			}
		}
		
		for(int i=0; i<data.length; i++){
			int[] multtype = new int[ncol];
			double serial=0;
			for(int j=0; j<data[i].length; j++){
				//Calculate allele freq
				double allelefreq=0;
				// One category gives 0 and two categories give the frequency of value 0. Three or
				// more give (f0+f1/2)/(f0+f1+f2), so {0.5,0.3,0.2} gives 0.65. A column whose
				// values all exceed 2 gives 0/0, which is NaN.
				if(colfreq[j].length==1){
					allelefreq = 0;
				}else if(colfreq[j].length==2){
					allelefreq = colfreq[j][0];
				}else{
					allelefreq = (colfreq[j][0]+colfreq[j][1]/2.0)/(colfreq[j][0]+colfreq[j][1]+colfreq[j][2]);
				}

				// With thres at -1.0, any frequency in [0,1] passes, so s alone decides, while NaN
				// fails. A dropped column is set to its maximum for everyone.
				if(s[j]==1 && allelefreq > thres && allelefreq < 1.0-thres){
					multtype[j] = data[i][j];
				}else{
					multtype[j] = colmax[j];
				}
			}
			for (int j=0; j<multtype.length; j++){
				serial += kurai[j] * multtype[j];
			}
			id[i] = serial;
			tr.insertNodeWithPhenotype(id[i], multtype, P[i]);
		}
		return tr;
	}

	/**
	 * Repeats makeTree's maximum scan but stores the result in the shared colmax. It must run
	 * before SelectMarkers, and an empty G fails at G[0].
	 */
	public static void ColMax(int [][] G){
		int[][] data = G;
		int nlin = data.length;
		int ncol = data[0].length;
		colmax = new int[ncol];
		int N = data.length;
		
		//First, find the max value of each marker
		for(int i=0; i<data.length; i++){
			for(int j=0; j<data[i].length; j++){
				if(i==0){
					colmax[j] = data[i][j];
				}else{
					if(colmax[j]<data[i][j]){
						colmax[j] = data[i][j];
					}
				}
			}
		}
	}
	
	
	/**
	 * S is overwritten in place on each pass, so the caller's array ends holding the final mask.
	 */
	public FindOrigin (int [][] G, int [][] P, int [] S){
		double thres=-1.0;
		this.G = G; //gcat[individual][column]
		this.P = P; //phenotype
			
		boolean loop = true;
		while(loop){
			//create a tree
			tr = makeTree(G,P,S);
			// This order matters: colmax and publicsl must be set, and makeNodeList must have run,
			// before the steps below read them.
			ColMax(G);

			tr.calculateP();
			publicsl = Fisher.serialLogfact(tr.numNode);
			tr.makeNodeList();
			//Create node lists for each phenotype and for each phenotypic group
			int [][][] nodeListPerPhenotypeList = NodeListPerPhenotypeList(tr.nodeList);
			System.out.println("A");
			//Sort the order of node lists based on p-values
			int [][][] sortedListPerPhenotypeList = SortedListPerPhenotypeList(tr.nodeList, nodeListPerPhenotypeList);
			System.out.println("B");
			//Subsets Evaluation
			int [][] SelectedcGs = SubsetsEvaluation (tr.nodeList, sortedListPerPhenotypeList);
			System.out.println("C");
			//Select informative markers
			int [][] SPerPhenotype = SelectMarkers(tr.nodeList, sortedListPerPhenotypeList, SelectedcGs);
			System.out.println("D");
			
			// Each phenotype row overwrites all of S, so the mask carried forward is the last
			// phenotype's.
			for(int i=0; i<SPerPhenotype.length; i++){
				for(int j=0; j<SPerPhenotype[i].length; j++){
					S[j] = SPerPhenotype[i][j];
				}
			}
			// frac is the selected fraction of columns. For example, 3 of 20 gives 0.15, which
			// ends the loop after the groups and the sorted p-values are printed.
			double frac = 0;
			for(int i=0; i<S.length; i++){
				frac += (double)S[i]/(double)S.length;
			}
			System.out.println("frac"+"\t"+frac);
			if(frac<0.2){
				loop = false;
				for(int i=0; i<nodeListPerPhenotypeList.length; i++){
					for(int j=0; j<nodeListPerPhenotypeList[i].length; j++){
						for(int k=0; k<nodeListPerPhenotypeList[i][j].length; k++){
							System.out.print(nodeListPerPhenotypeList[i][j][k]+",");
						}
						System.out.println();
					}
				}
				
				for(int i=0; i<sortedListPerPhenotypeList.length; i++){
					for(int j=0; j<sortedListPerPhenotypeList[i].length; j++){
						for(int k=0; k<sortedListPerPhenotypeList[i][j].length; k++){
							System.out.print(sortedListPerPhenotypeList[i][j][k]+","+tr.nodeList[sortedListPerPhenotypeList[i][j][k]].pPerPhenotype[i]);

							System.out.println();
						}
					}
				}
			}
			tr = new BinarySearchTreeRYFindOrigin(G[0].length);
		}
	}

	public static int[][] SelectMarkers(BinarySearchTreeRYFindOrigin.Node[] nlist, int[][][] snl, int[][] scg){
		int[][] ret = new int[scg.length][nlist[0].category.length];
		for(int i=0; i<ret.length; i++){
			ret[i] = SelectMarkersPerPhenotype(nlist, snl, scg, i);
		}
		return ret;
	}

	/**
	 * For each column, the table's rows are phenotype categories and its columns are genotype
	 * values. Each cell sums the category counts of the nodes every group keeps, at sorted
	 * positions 0 through scg[p][j]. A column whose maximum is 0 holds one value and scores 1.
	 */
	public static int[] SelectMarkersPerPhenotype (BinarySearchTreeRYFindOrigin.Node[] nlist, int[][][] snl, int[][] scg, int p){

		int[] ret = new int [nlist[0].category.length];
		double[] value = new double[ret.length];
		for(int i=0; i<ret.length; i++){
			int [][] table = new int[scg[p].length][colmax[i]+1];
			for(int j=0; j<scg[p].length; j++){
				for(int k=0; k<=scg[p][j]; k++){
					int genotype = nlist[snl[p][j][k]].category[i];
					for(int l=0; l<nlist[snl[p][j][k]].cntPerPhenotype[p].length; l++){
						table[l][genotype]+=  nlist[snl[p][j][k]].cntPerPhenotype[p][l];
					}
				}
			}
			if(colmax[i]!=0){
				double [][] dtable = new double[table.length][table[0].length];
				for(int j=0; j<dtable.length; j++){
					for(int k=0; k<dtable[j].length; k++){
						dtable[j][k] = (double)table[j][k];
					}
				}
				value[i] = Chi.chi(dtable);
				value[i] = Chi.chip(value[i], 1);
			}else{
				value[i] = 1;
			}
		}
		int[] idForSort = new int[ret.length];
		for(int i=0; i<idForSort.length; i++){
			idForSort[i]=i;
		}
		ret = MiscUtilY.bublSortTwoListsIntDouble(value,idForSort);
		int[] ret01 = new int[ret.length];
		double thres = 0.1;
		// Each index from the sort whose value is below 0.1 is marked 1, and the rest stay 0.
		for(int i=0; i<ret.length; i++){
			if(value[ret[i]]<thres){
				ret01[ret[i]] = 1;
			}
		}
		return ret01;
	}

public static int[][] SubsetsEvaluation (BinarySearchTreeRYFindOrigin.Node[] nlist, int[][][] snl){
		int[][] ret = new int[snl.length][0];
		for(int i=0; i<snl.length; i++){
			ret[i] = SubsetsEvaluationPerPhenotype(nlist, snl, i);
		}
		return ret;
	}

/**
 * elem[j] is the last kept position in group j's sorted list. Each round makes one candidate per
 * group with that group's cutoff raised by one. It fills the candidate with FillUpToIdentical,
 * scores it with Test and adopts the lowest score (the first on ties), even when that score is
 * worse. The search stops once the adopted candidate did not grow, or once both of these have
 * happened: some score exceeded the previous best, and some score exceeded 0.05.
 */
public static int[] SubsetsEvaluationPerPhenotype (BinarySearchTreeRYFindOrigin.Node[] nlist, int[][][] snl, int p){

		int[] elem = new int[snl[p].length];
		elem = FillUpToIdentical(nlist, snl, p, elem);
		for(int i=0; i<elem.length; i++){
			System.out.println("Xelem\t"+ elem[i]);
		}
		int[][] tmpelem = new int[snl[p].length][snl[p].length];
		double[] tmpvalue = new double[tmpelem.length];
		double tmporaryValue = 2.0;
		boolean loop = true;
		boolean loop2 = true;
		boolean[] incremented = new boolean[tmpelem.length];
		boolean sumincremented = true;
		double thres = 0.05;
		int counter = 0;
		while((loop || loop2) && sumincremented){
			sumincremented = false;
			//Start to do hierarchical search
			for(int j=0; j<incremented.length; j++){
				incremented[j] = false;
			}

			// Example: two groups with elem {0,0} give the candidates {1,0} and {0,1} before
			// filling. A group already at its last position gives an unchanged candidate with
			// incremented false.
			for (int j=0; j<tmpelem.length; j++){
				for (int k=0; k<tmpelem[j].length; k++){
					if (k==j){
						if(elem[k]+1<snl[p][j].length){
							tmpelem[j][k] = elem[k]+1;
							incremented[j] = true;
						}else{
							tmpelem[j][k] = elem[k];
						}
					}else{
						tmpelem[j][k] = elem[k];
					}
				}
				tmpelem[j] = FillUpToIdentical(nlist, snl, p, tmpelem[j]);
				tmpvalue[j] = Test(nlist, snl, p, tmpelem[j]);
			}
			int selected = 0;
			double minvalue = tmpvalue[0];
			for (int j=1; j<tmpvalue.length; j++){
				if(minvalue>tmpvalue[j]){
					minvalue = tmpvalue[j];
					selected = j;
				}
			}
			sumincremented = incremented[selected];
			System.out.print("pselected\t"+tmpvalue[selected] + "\n");
			elem = MiscUtilY.DeepCopyInt1(tmpelem[selected]);
			if(tmpvalue[selected]>tmporaryValue){
				loop = false;
			}else{
				tmporaryValue = tmpvalue[selected];
			}
			if(tmpvalue[selected]>thres){
				loop2 = false;
			}
			if(!(loop || loop2) || !sumincremented){
				System.out.println("pselected\t"+tmpvalue[selected]+ "\t");
			}
		}
		return elem;

	}
/**
 * Sums the category counts of each group's nodes at positions 0..elem_[i]. The category count
 * comes from node 0, so every node must share it, and publicsl must already be set.
 */
public static double Test(BinarySearchTreeRYFindOrigin.Node[] nlist, int[][][] snl, int p, int [] elem_){
		double ret = 0;
		// Filled as table[group][category].
		int[][] table = new int[elem_.length][nlist[0].cntPerPhenotype[p].length];
		for(int i=0; i<elem_.length; i++){
			for(int j=0; j<=elem_[i]; j++){
				for(int k=0; k<nlist[0].cntPerPhenotype[p].length; k++){
					table[i][k] += nlist[snl[p][i][j]].cntPerPhenotype[p][k];
				}
			}
		}
		ret = Fisher.Fishernxm2LogFactList(table,publicsl);
		return ret;

	}

/**
 * Moves each cutoff over the following nodes whose pPerPhenotype does not exceed that of the node
 * at the cutoff, stopping just before the first one that does; if none does, the cutoff becomes
 * the last index. Example: with p-values {0.01,0.01,0.01,0.3} and cutoff 0, j=3 first sets 3, then
 * 0.3>0.01 sets 2.
 */
public static int[] FillUpToIdentical (BinarySearchTreeRYFindOrigin.Node[] nlist, int[][][] snl, int p, int [] elem_){
		int[] ret = new int[elem_.length];
		for(int i=0; i<ret.length; i++){
			ret[i] = elem_[i];
			for(int j=elem_[i]+1; j<snl[p][i].length; j++){
				if(j==snl[p][i].length-1) ret[i]=snl[p][i].length-1;
				if(nlist[snl[p][i][j]].pPerPhenotype[p] > nlist[snl[p][i][elem_[i]]].pPerPhenotype[p]){
					ret[i] = j-1;
					j=snl[p][i].length;
				}
			}
		}
		return ret;
	}

	public static int[][][] SortedListPerPhenotypeList(BinarySearchTreeRYFindOrigin.Node[] nlist, int[][][] nl){
		int[][][] ret = new int[nl.length][0][0];
		for(int i=0; i<ret.length; i++){
			ret[i] = SortedListPerPhenotype(nlist, nl[i], i);
		}
		return ret;
	}

	public static int[][] SortedListPerPhenotype(BinarySearchTreeRYFindOrigin.Node[] nlist, int[][] nl, int p){
		int[][] ret = new int[nl.length][0];
		for(int i=0; i<ret.length; i++){
			ret[i] = SortedListPerPhenotypeCat(nlist, nl[i], p);
		}
		return ret;
	}

	/**
	 * SubsetsEvaluation and FillUpToIdentical take the order returned by
	 * MiscUtilY.bublSortTwoListsIntDouble as each group's ranking.
	 */
	public static int[] SortedListPerPhenotypeCat(BinarySearchTreeRYFindOrigin.Node[] nlist, int[] nl, int p){

		int[] ret = new int[nl.length];
		double[] value = new double[nl.length];
		for(int i=0; i<nl.length; i++){
			value[i] = nlist[nl[i]].pPerPhenotype[p];
		}
		ret = MiscUtilY.bublSortTwoListsIntDouble(value,nl);
		for(int i=0; i<ret.length; i++){
		}
		return ret;

	}
	public static int[][][] NodeListPerPhenotypeList(BinarySearchTreeRYFindOrigin.Node[] nlist){
		int[][][] ret = new int[nlist[0].catPerPhenotype.length][0][0];
		for (int i=0; i<ret.length; i++){
			ret[i] = NodeListPerPhenotype(nlist, i);
		}
		return ret;
	}

	/**
	 * Buckets node indices by category in two passes: it counts them, allocates exact sizes, then
	 * fills in node order. Example: categories {1,0,1,1,0} give {{1,4},{0,2,3}}. The bucket count
	 * comes from phenotype 0's cntPerPhenotype.
	 */
	public static int[][] NodeListPerPhenotype(BinarySearchTreeRYFindOrigin.Node[] nlist, int p){ //p=phenotype #
		int nphenotypecat = nlist[0].cntPerPhenotype[0].length;
		int[][] ret = new int[nphenotypecat][0];
		int[] numnode = new int[ret.length];
		for(int i=0; i<nlist.length; i++){
			numnode[nlist[i].catPerPhenotype[p]]++;
		}
		for(int i=0; i<ret.length; i++){
			ret[i] = new int[numnode[i]];

		}
		int[] counter = new int[ret.length];
		for(int i=0; i<nlist.length; i++){
			int pcat = nlist[i].catPerPhenotype[p];
			ret[pcat][counter[pcat]] = i;
			counter[pcat]++;
		}
		return ret;
	}





/**
 * Keeps only the first column of each line. A blank or non-numeric line ends reading with its
 * stack trace printed, and the remaining entries stay 0.
 */
public static int[] readFile1(String f){
	int[] ret = new int[0];
	System.out.println("f "+f);
	try{
		FileInputStream[] filesStream = new FileInputStream[2];
		filesStream[0] = new FileInputStream(f);
		BufferedReader br2 = new BufferedReader (new InputStreamReader(filesStream[0]));
		String line2="";
		boolean remain2=true;
		int linenum=0;
		while((line2=br2.readLine())!=null){
			linenum++;
		}
		System.out.println("linenum "+linenum);
		filesStream[0].close();
		br2.close();
		
		filesStream[1] = new FileInputStream(f);
		try (BufferedReader br = new BufferedReader (new InputStreamReader(filesStream[1]))) {
		String line="";
		boolean remain=true;
		int numdata=linenum;
		// No header line is skipped, so every line becomes one entry.
		ret = new int[numdata];
		for(int x=0; x<linenum; x++){
			line=br.readLine();
				String lineplus = line+"%%";
				if(lineplus.equals("null%%")){
					remain=false;
					return ret;
				}
				String[] data=line.split("\t");
				for(int i=0; i<data.length; i++){
					ret[x] = Integer.parseInt(data[0]);
				}
		}
		}
	}catch(Exception e){
		e.printStackTrace();
	}
	return ret;
}
		
/**
 * Keeps every line and every column, with no ID skipping. An error prints its trace and returns
 * whatever has been filled, and the rows not reached stay zero-length.
 */
public static int[][] readFile(String f){
	int[][] ret = new int[0][0];
	System.out.println("f "+f);
	try{
		FileInputStream[] filesStream = new FileInputStream[2];
		filesStream[0] = new FileInputStream(f);
		BufferedReader br2 = new BufferedReader (new InputStreamReader(filesStream[0]));
		String line2="";
		boolean remain2=true;
		int linenum=0;
		while((line2=br2.readLine())!=null){
			linenum++;
		}
		System.out.println("linenum "+linenum);
		filesStream[0].close();
		br2.close();
		
		filesStream[1] = new FileInputStream(f);
		try (BufferedReader br = new BufferedReader (new InputStreamReader(filesStream[1]))) {
		String line="";
		boolean remain=true;
		int numdata=linenum;
		ret = new int[numdata][0];
		for(int x=0; x<linenum; x++){
			line=br.readLine();
				String lineplus = line+"%%";
				if(lineplus.equals("null%%")){
					remain=false;
					return ret;
				}
				String[] data=line.split("\t");
				ret[x] = new int[data.length];
				for(int i=0; i<data.length; i++){
					ret[x][i] = Integer.parseInt(data[i]);
				}
		}
		}
	}catch(Exception e){
		e.printStackTrace();
	}
	return ret;
}
}
