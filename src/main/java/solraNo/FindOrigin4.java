package solraNo;

import WelraVia.Chi;
import WelraVia.MiscUtilY;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class FindOrigin4{
	int[][] G;	//row to samples  column to SNPs
	int[][] P;	//row to samples  column to phenotypes
	int[][] S;	//combination of snps row to combination of SNPs column to SNPs used in the combination
	String[] m;
	String[] s;
	String[][] cplxGid;	//row to combination of SNPs column to samples
	double[] value;	//row to phenotypes
	int[][] OrderedSample;	//row to phenotypes column to order of samples
	int[] numType;	//row to phenotypes, value to number of Gtypes
	int[][] cGtype;
	public int[] genomax;	//row to SNPs
	public int[] phenomax;	//row to phenotypes

	/**
	 * For each phenotype, each round tries every unselected SNP added on its own to the current
	 * set and marks the one with the lowest value[j]. When no trial gives p below 1,
	 * selectedmarker stays 0 and SNP 0 is marked.
	 */
	public static void UpwardFindOrigin3(int[][] G, int[][] P){	//forward selection of SNPs giving the minimum p for each phenotype
		int maxup = 100;	//maximum number of combination of SNPs
		int[][] S = new int[P[0].length][G[0].length];	//row to phenotypes, column to SNPs 0: SNP not selected 1: selected

		for(int j=0; j<S.length; j++){
			for(int i=1; i<=maxup; i++){	//index for the number of combination of SNPs
				int[][] tmpS = new int[S.length][S[j].length];
				double tmpp = 1;
				int selectedmarker = 0;
				int tmpdf =0;
				int pre =-1;
				tmpS[0] = MiscUtilY.DeepCopyInt1(S[j]);
				// every row (one per phenotype) shares the trial selection, so value[j] belongs to phenotype j
				for(int r = 1; r < tmpS.length; r++) tmpS[r] = tmpS[0];
				for(int k=0; k<tmpS[0].length; k++){	//index for SNP
					if(tmpS[0][k]==0){	//if the SNP is not selected
							// Clears the SNP tried in the previous step so that each trial adds
							// exactly one SNP.
							if(pre>=0){
								tmpS[0][pre] =0;
							}
							tmpS[0][k] =1;
						pre = k;
						FindOrigin4 f = new FindOrigin4(G, P, tmpS);
						if(f.value[j]<tmpp){	//if the p of the tested combination of SNPs is less than previous minimum one
							tmpp = f.value[j];
							selectedmarker = k;
							// Phenotype codes run 0..phenomax, so the table has phenomax+1 rows;
							// e.g. 3 genotypes with codes 0/1 give df (3-1)*1 = 2.
							tmpdf = (f.numType[j]-1)*f.phenomax[j];
						}
					}
				}
			System.out.println("selectedMarker	" + selectedmarker +"	p	"+ tmpp + "	df	" + tmpdf);
			S[j][selectedmarker]=1;
			}

		}
	}

	/**
	 * Shares f's arrays instead of copying them, so marking column s also writes into f.S. The row
	 * count comes from the S argument.
	 */
	public FindOrigin4(FindOrigin4 f, int[][] S, int s){	//adds SNP s to the combination of f
		this.G = f.G;
		this.P = f.P;
		this.S = f.S;
		for(int i=0; i<S.length; i++){
			this.S[i][s] = 1;
		}
		this.genomax = f.genomax;
		this.phenomax = f.phenomax;
		this.cplxGid = f.cplxGid;
		this.cGtype = f.cGtype;
		this.OrderedSample = f.OrderedSample;
		this.numType = f.numType;
	}

	/**
	 * With no SNP selected, every combined genotype is "", so all samples form one type, df is 0
	 * and every p is 1.
	 */
	public FindOrigin4(int[][] G, int[][] P){
		this.G	= G;
		this.P	= P;
		this.S = new int[P.length][G[0].length];	//column to SNPs 0: SNP not selected 1: selected
		this.cGtype = new int[P.length][P[0].length];
		FindOrigin4 f = new FindOrigin4(G, P, S);
		this.genomax = f.genomax;
		this.phenomax = f.phenomax;
		this.cplxGid = f.cplxGid;
		this.OrderedSample = f.OrderedSample;
		this.numType = f.numType;
		this.value = f.value;
	}

  	public int[] ColumnMax(int[][] G){	//columnMax
	 int[][] data = G;
  	 int nlin = data.length;
     int ncol = data[0].length;
     int[] ret = new int[ncol];
     int N = data.length;
    for (int i=0; i<data.length; i++){
            for (int j=0; j<data[i].length; j++){
                    if (i==0){
                            ret[j] = data[i][j];
                    } else if(ret[j]<data[i][j]){
                            ret[j] = data[i][j];
                    }
            }
    }
    return ret;
  	}

	/**
	 * The order matters: the maxima size the table, the genotype strings are the sort keys, and
	 * both the type count and the table read the sorted order.
	 */
	public FindOrigin4(int[][] G_, int[][] P_, int[][] S_){
	this.G		= G_;
	this.P		= P_;
	this.S		= S_;
	this.genomax	= this.ColumnMax(G);
	this.phenomax	= this.ColumnMax(P);
	MakeCplxGid();
	Order();
	numType();
	CalculateValue();
	}

	public void CalculateValue(){	//calculation of p values
		this.value	= new double[P[0].length];	//row to phenotypes
		for(int i=0; i<this.value.length; i++){	//index for phenotypes
			int counter =0;
			int[][] table = new int[phenomax[i]+1][numType[i]];
			for(int j=0; j<this.OrderedSample[i].length; j++){	//categorize samples by genotype
				// Equal strings are adjacent after sorting, so counter is the group index and
				// advances at each change.
				if( (j!=0) &&  ( !(cplxGid[i][OrderedSample[i][j]].equals(cplxGid[i][OrderedSample[i][j-1]])) )  ){
					counter++;
				}
				table[P[OrderedSample[i][j]][i]][counter]++;
			}
			this.value[i]	= Chi.chiInt(table);
			// there is a possibility of 0 degrees of freedom depending on phenotypes
			int df = (numType[i]-1)*phenomax[i];
			// df is 0 with a single genotype or when every phenotype code is 0; p is then set to
			// 1.
			if(df<1){
				this.value[i]	= 1;
			}
			else{
				this.value[i]	= Chi.chip(this.value[i], (numType[i]-1)*phenomax[i]);
			}
		}
	}

	/**
	 * Distinct types are 1 plus the changes between neighbours in sorted order, e.g.
	 * "01","01","11","12" gives 3. No samples gives 0.
	 */
	public void numType(){
		this.numType	= new int[this.P.length];
		for(int i=0; i<this.OrderedSample.length; i++){
			for(int j=0; j<this.OrderedSample[i].length; j++){
				if(j==0){
					numType[i]++;
				}
				else if( !(cplxGid[i][OrderedSample[i][j]].equals(cplxGid[i][OrderedSample[i][j-1]])) ){
						numType[i]++;
				}
			}
		}
	}

	public void Order(){	//ordering G types
		// Row i sorts the genotypes of combination i, so S needs at least as many rows as P has
		// phenotype columns.
		this.OrderedSample	= new int[P[0].length][P.length];
		for(int i=0; i<this.OrderedSample.length; i++){
			OrderedSample[i] = MiscUtilY.bublSortStringRetIntX(this.cplxGid[i]);
		}
	}

	/**
	 * Joins the codes of the selected SNPs in column order with no separator, e.g. codes 0 and 2
	 * give "02".
	 */
	public void MakeCplxGid(){	//making complex genotyping
		this.cplxGid	= new String[this.S.length][this.G.length];
		for(int i=0; i<this.cplxGid.length; i++){	//index for combinations
			for(int j=0; j<this.G.length; j++){	//index for samples
				cplxGid[i][j] = "";
				for(int k=0; k<this.G[j].length; k++){	//index for SNPs
					if(this.S[i][k]==1){
						this.cplxGid[i][j] += this.G[j][k];
					}
				}
			}
		}
	}

	/**
	 * A first pass counts lines to size the array, and a second parses tab-separated integers. Any
	 * exception is rethrown.
	 */
	public static int[][] readFile(String f) {
		int[][] ret = new int[0][0];
		System.out.println("f " + f );
		try{
			FileInputStream[] filesStream = new FileInputStream[2];
			filesStream[0] = new FileInputStream(f);
			BufferedReader br2 = new BufferedReader(new InputStreamReader(filesStream[0]));
 			int linenum =0;
			while((br2.readLine())!=null) linenum++;
	System.out.println("linenum " + linenum );
			filesStream[0].close();
			br2.close();
			filesStream[1] = new FileInputStream(f);
			try(BufferedReader br = new BufferedReader(new InputStreamReader(filesStream[1]))){
			int numdata = linenum;
			ret = new int[numdata][0];
			boolean remain2=true;
			for(int x = 0;x<linenum;x++){
				String line = br.readLine();
				String lineplus = line + "%%";
				// A file that shrank between the two passes yields null here, and the rows not
				// read stay empty.
				if(lineplus.equals("null%%")){
					remain2=false;
					return ret;
				}
				String[] data = line.split("\t");
				ret[x] = new int[data.length];
				for(int i=0; i<data.length; i++){
					ret[x][i] = Integer.parseInt(data[i]);
				}

			}
			return ret;
			}
		} catch(Exception e){
			throw new RuntimeException(e);
		}
	}

}
