package solraNo;

import WelraVia.Chi;
import WelraVia.MiscUtilY;

/**
 * Forward selection of SNPs for one phenotype, scoring the combined genotype with a chi-square
 * test. A call of -9 is treated as missing.
 */
public class FindOrigin5{
	int[][] G;	//row to samples  column to SNPs
	int[] P;	//phenotype of each sample
	String[] cG;	//row to samples
	int[] selected;	//1: selected  0: not selected  row to candidate snps
	int[][] table;	//row to phenotype  column catagolized genotype
	int df;
	double chi;
	double p;
	int[] OrderedSample;	//ordering of the samples
	/**
	 * A sample becomes "U" once any selected SNP is missing for it. It then stays "U" and is left
	 * out of the table and the type count.
	 */
	final String UnknownRecord = "U";
	int numType;	//number of genotypes of all used SNPs
	public int[] genomax;	//row to SNPs
	public int phenomax;	//max phenotypes

	public FindOrigin5(int[][] G, int[] P){
		this.G	= G;	//row to samples  column to SNPs
		this.P	= P;	//phenotype of each sample
		// "R" makes every sample identical before any selection, so there is one type, df is 0 and
		// p is 1.
		this.cG = new String[P.length];	//initialized with "R" first and latter filled up with G types
		for(int i=0; i<this.cG.length; i++){
			cG[i]	= "R";
		}
		this.selected = new int[this.G[0].length];
		this.genomax	= ColumnMax(G);
		this.phenomax	= ColumnMaxP(P);
		this.OrderedSample = new int[P.length];
		for(int i=0; i<this.OrderedSample.length; i++){
			OrderedSample[i] = i;	//index for samples
		}
		this.numType();	//calculation of number of Genotypes by summing all combinations of SNPs
		this.IDcG();	//re-ID the genotypes
		this.MakeTable();	//counting phenotype*cG
		this.chi = Chi.chiInt(this.table);
		// df uses phenomax, so phenotypes must be coded 0..phenomax because they index table rows.
		this.df =(this.numType -1) * this.phenomax;
		if(df<1) this.p = 1;
			else{
				this.p = Chi.chip(this.chi, this.df);
			}
	}
	public FindOrigin5(int[][] G, int[] P, int maxup){
		this(G, P);
	}

	/**
	 * Only the state that selection changes is deep-copied. G, P and the maxima are shared and are
	 * not written after construction.
	 */
	public void Copy(FindOrigin5 f){	//copies the state of f
		this.cG	= MiscUtilY.DeepCopyString1(f.cG);
		this.selected = MiscUtilY.DeepCopyInt1(f.selected);
		this.table = MiscUtilY.DeepCopyInt2(f.table);
		this.df	= f.df;
		this.chi= f.chi;
		this.p 	= f.p;
		this.OrderedSample	= MiscUtilY.DeepCopyInt1(f.OrderedSample);
		this.numType	= f.numType;
	}
	/**
	 * Order must run before numType, IDcG and MakeTable, which all walk the sorted order.
	 */
	public void Upgrade(int s){
		this.selected[s] =1;
		for(int i=0; i<this.cG.length; i++){	//index for samples
			if( !( this.cG[i].equals(UnknownRecord)) ){
				if( this.G[i][s] !=-9 ){
					this.cG[i] += this.G[i][s];
				}
				else{
					this.cG[i] = this.UnknownRecord;
				}
			}
		}
		this.Order();	//ordering G types
		this.numType();	//calculation of number of Genotypes by summing all combinations of SNPs
		// Strings become their group index plus "-", so the next Upgrade appends one code to it,
		// e.g. "2-" and code 1 give "2-1". The dash keeps "1-12" apart from "11-2".
		this.IDcG();	//re-ID the genotypes
		this.MakeTable();	//counting phenotype*cG
		this.chi = Chi.chiInt(this.table);
		this.df =(this.numType -1) * this.phenomax;
		if(df<1) this.p = 1;
			else{
				this.p = Chi.chip(this.chi, this.df);
			}
	}

	/**
	 * Before each trial, f is copied into tmpf so f stays unchanged. Each round then adds the SNP
	 * with the lowest p, and the while restarts the rounds as long as candidates remain, so
	 * selection continues until every SNP is selected.
	 */
	public static void UpwardFindOrigin5(int[][] G, int[] P){	//forward selection of SNPs giving the minimum p
		int maxup = 100;	//maximum number of combination of SNPs
		int[] S = new int[G[0].length];	//column to SNPs 0: SNP not selected 1: selected
		FindOrigin5 f = new FindOrigin5(G, P);
		FindOrigin5 tmpf = new FindOrigin5(G, P);
			boolean loop = true;	//loop ends when every SNP is selected
		while(loop==true){
			for(int i=1; i<=maxup; i++){	//index for the number of combination of SNPs
				loop = false;
				int[] tmpS = new int[S.length];
				double tmpp = 1;
				int selectedmarker = -1;
				int tmpdf =0;
				int pre =-1;
				for(int k=0; k<f.selected.length; k++){	//index for SNP
					if( f.selected[k]==0 ){	//if the SNP is not selected
						loop =true;	//continued
						tmpf.Copy(f);
						tmpf.Upgrade(k);
						// Strict less-than keeps the lower SNP index on ties.
						if(tmpf.p<tmpp || selectedmarker<0){	//if the p of the tested combination of SNPs is less than previous minimum one
							tmpp = tmpf.p;
							selectedmarker = k;
							tmpdf = tmpf.df;
						}
					}
				}
				if(!loop) break;
				if(loop){
					System.out.println("selectedMarker	" + selectedmarker +"	p	" + tmpp + "	df	" + tmpdf);
					f.Upgrade(selectedmarker);
				}
			}

		}
	}

	/**
	 * Round maxup clears loop for every candidate and breaks before printing or upgrading, so at
	 * most maxup-1 SNPs are added; e.g. maxup 3 adds two.
	 */
	public static void UpwardFindOrigin5(int[][] G, int[] P, int maxup_){	//forward selection of SNPs giving the minimum p
		int maxup = maxup_;	//maximum number of combination of SNPs
		int[] S = new int[G[0].length];	//column to SNPs 0: SNP not selected 1: selected
		FindOrigin5 f = new FindOrigin5(G, P);
		FindOrigin5 tmpf = new FindOrigin5(G, P);
			boolean loop = true;	//loop ends when every SNP is selected
		while(loop==true){
			for(int i=1; i<=maxup; i++){	//index for the number of combination of SNPs
				loop = false;
				int[] tmpS = new int[S.length];
				double tmpp = 1;
				double tmpchi = 0;
				int selectedmarker = -1;
				int tmpdf =0;
				int pre =-1;
				int[][] tmptable = new int[0][0];
				for(int k=0; k<f.selected.length; k++){	//index for SNP
					if( f.selected[k]==0 ){	//if the SNP is not selected
						loop =true;	//continued
						if(i==maxup) loop = false;
						tmpf.Copy(f);
						tmpf.Upgrade(k);
						// When p reaches 0 it cannot rank candidates, so the larger chi-square
						// wins among them. Once a p of 0 is held, no nonzero p can replace it.
						if(tmpf.p==0){
							if(tmpf.chi>tmpchi || selectedmarker<0){
								tmpchi = tmpf.chi;
								tmpp = tmpf.p;
								selectedmarker = k;
								tmpdf = tmpf.df;	
								tmptable = MiscUtilY.DeepCopyInt2(tmpf.table);	
							}
						}
						else{
							if(tmpf.p<tmpp || selectedmarker<0){	//if the p of the tested combination of SNPs is less than previous minimum one
								tmpp = tmpf.p;
								tmpchi = tmpf.chi;
								selectedmarker = k;
								tmpdf = tmpf.df;
								tmptable = MiscUtilY.DeepCopyInt2(tmpf.table);
							}
						}
					}
				}
				if(!loop) break;
				if(loop){
					System.out.print("selectedMarker	" + selectedmarker +"	chisq	"+ tmpchi + "	p	"+ tmpp + "	df	" + tmpdf +"	");
					String st = "table:";
					for(int k=0; k<tmptable.length; k++){	//phenotype
						st += ("phen-"+k + "{");
						for(int l=0; l<tmptable[k].length; l++){	//genotype
							st += (tmptable[k][l] + ",");
						}
						st +=("}");
					}
					System.out.println(st);
					f.Upgrade(selectedmarker);
				}
			}

		}
	}

	
	/**
	 * Columns are group indices in sorted order. If the first sorted sample is "U", counter starts
	 * at -1 so the first known group gets column 0. "U" samples are never tallied.
	 */
	public void MakeTable(){
		int counter =0;
		this.table	= new int[this.phenomax+1][this.numType];
		for(int j=0; j<this.OrderedSample.length; j++){	//index for samples
			//when first one is unknown
			if( (j==0) && this.cG[OrderedSample[j]].equals(UnknownRecord) ){
				counter--;
			} 
			// Advances only on entering a new string that is not "U".
			if( (j!=0) &&
					( !(cG[OrderedSample[j]].equals(cG[OrderedSample[j-1]])) ) &&
					  !( (cG[OrderedSample[j]].equals(UnknownRecord)) ) 
						){
				counter++;
			}
			if( !( this.cG[OrderedSample[j]].equals(UnknownRecord) ) ){	//for all samples except for those with unknown genotype
				table[P[OrderedSample[j]]][counter]++;
			}
		}
	}

	/**
	 * Counts distinct strings in sorted order, then drops one if any "U" is present; e.g.
	 * "0-1","0-1","0-2","U" gives 3-1 = 2.
	 */
	public void numType(){
		this.numType=0;
		int unknownexist=0;
		for(int i=0; i<this.OrderedSample.length; i++){	//index for samples
			if( this.cG[OrderedSample[i]].equals(UnknownRecord) ){
				unknownexist=1;
			}
			if(i==0){
				numType++;
			}
			else if( !(cG[OrderedSample[i]].equals(cG[OrderedSample[i-1]])) ){
				numType++;
			}
		}
		if(unknownexist>0) numType--;
	}

	public void Order(){	//ordering G types
		this.OrderedSample = MiscUtilY.bublSortStringRetIntX(this.cG);
	}

	/**
	 * Rewrites each string as its group index plus "-", e.g. sorted "0-0","0-1","0-1" become
	 * "0-","1-","1-". current keeps the original string because later entries are compared before
	 * they are rewritten.
	 */
	public void IDcG(){	//make cG type from cG
		String current= this.cG[OrderedSample[0]];
		int counter=0;
		if( this.cG[OrderedSample[0]].equals(UnknownRecord) ){
			counter--;
			this.cG[OrderedSample[0]] = this.UnknownRecord;
		}
		else{
			this.cG[OrderedSample[0]] = counter + "-";
		}
		for(int i=1; i<this.OrderedSample.length; i++){	//index for samples
			if( !(this.cG[OrderedSample[i]].equals(current)) ){	//if the genotype is not the same with the previous sample
				if(! this.cG[OrderedSample[i]].equals(UnknownRecord) ){	//for samples except for those with unknown genotype
					counter++;	//counting up the number of genotypes
				}
				current= this.cG[OrderedSample[i]];
			}//if the genotype is same with the previous sample, counter is not countedup
			if( this.cG[OrderedSample[i]].equals(UnknownRecord) ){
				this.cG[OrderedSample[i]] = this.UnknownRecord;
			}
			else{
				this.cG[OrderedSample[i]] = counter + "-";
			}
		}
	}

	/**
	 * Returns the largest phenotype code; an empty array gives 0.
	 */
	public int ColumnMaxP(int[] G){	//columnMax
	 int[] data = G;
     int ret = 0;
     int N = data.length;
    for (int i=0; i<data.length; i++){
                    if (i==0){
                            ret = data[i];
                    } else if(ret<data[i]){
                            ret = data[i];
                    }
    }
    return ret;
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

}
