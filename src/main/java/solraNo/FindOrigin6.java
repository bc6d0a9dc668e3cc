/*
 * Greedy forward selection of markers whose combined genotypes best separate phenotype classes by
 * chi-square. Each sample carries a genotype string in cG, and Upgrade appends one marker's value
 * to it. Order, numType, IDcG and MakeTable then sort the samples, count distinct strings, replace
 * the strings with short numeric ids and build a phenotype-by-type count table. That table gives
 * the chi-square statistic and its upper-tail p. UpwardFindOrigin5 tries every unselected marker
 * on a scratch instance filled by Copy and commits the one with the best score to the working
 * instance.
 */
package solraNo;

import WelraVia.Chi;
import WelraVia.Chi2DistributionMore;
import WelraVia.MiscUtilY;

public class FindOrigin6 {
	int[][] G;
	int[] P;
	String[] cG; //current Genotypeing
	int[] selected;
	int[][] table;
	int df; //(r-1)(s-1)
	double chi;
	double p;
	int[] OrderedSample;
	/**
	 * Marks a sample that has the missing value -9 in any selected marker; such samples are left
	 * out of the type count and the table.
	 */
	final String UnknownRecord="U";
	int numType;
	public int[] genomax;
	public int phenomax;
	/**
	 * Every sample starts with the same string, so numType is 1, df is 0 and p is 1 before any
	 * marker is added.
	 */
	public FindOrigin6(int[][] G, int[] P){
		this.G=G;
		this.P=P;
		cG=new String[P.length];
		for(int i=0; i<cG.length; i++){
			cG[i]="R";
		}
		selected=new int[G[0].length];
		genomax=ColumnMax(G);
		phenomax=ColumnMaxP(P);
		OrderedSample=new int[P.length];
		for(int i=0; i<OrderedSample.length; i++){
			OrderedSample[i]=i;
		}
		numType();
		IDcG();
		MakeTable();
		chi=Chi.chiInt(table); //chi-square
		// Rows are phenotype codes 0..phenomax, so e.g. 3 types and phenotypes 0..2 give
		// df=(3-1)*2=4.
		df=(numType-1)*phenomax;
		if(df<1){
			p=1;
		}else{
			p= Chi2DistributionMore.upper(df, chi);
		}
	}
	/**
	 * Builds the same starting state as the two-argument constructor.
	 */
	public FindOrigin6(int[][] G, int[] P, int maxup){
		this.G=G;
		this.P=P;
		cG=new String[P.length];
		for(int i=0; i<cG.length; i++){
			cG[i]="R";
		}
		selected=new int[G[0].length];
		genomax=ColumnMax(G);
		phenomax=ColumnMaxP(P);
		OrderedSample=new int[P.length];
		for(int i=0; i<OrderedSample.length; i++){
			OrderedSample[i]=i;
		}
		numType();
		IDcG();
		MakeTable();
		chi=Chi.chiInt(table); //chi-square
		df=(numType-1)*phenomax;
		if(df<1){
			p=1;
		}else{
			p= Chi2DistributionMore.upper(df, chi);
		}
	}
	/** @param f copies data of f
	 */
	public void Copy(FindOrigin6 f){
		// Copies only per-step state; G, P, genomax and phenomax are left as they are, so source
		// and target should be built on the same data.
		this.cG=MiscUtilY.DeepCopyString1(f.cG);
		this.selected=MiscUtilY.DeepCopyInt1(f.selected);
		this.table=MiscUtilY.DeepCopyInt2(f.table);
		this.df=f.df;
		this.chi=f.chi;
		this.p=f.p;
		this.OrderedSample=MiscUtilY.DeepCopyInt1(f.OrderedSample);
		this.numType=f.numType;
	}
	/**
	 * @param s : selected marker number
	 */
	public void Upgrade(int s){
		selected[s]=1;
		for(int i=0; i<cG.length; i++){
			// Once a sample is U it stays U, since later markers are not appended to it.
			if(!cG[i].equals(UnknownRecord)){
			if(G[i][s]!=-9){
				// e.g. id "0-" plus value 2 gives "0-2"; IDcG below turns it back into a short id.
				cG[i]=cG[i]+G[i][s];
			}else{
				cG[i]=UnknownRecord;
			}
			}
		}
		// numType and MakeTable compare neighbouring entries of OrderedSample, so equal strings
		// need to be adjacent after Order.
		Order();
		numType();
		IDcG();
		MakeTable();
		chi=Chi.chiInt(table); //chi-square
		df=(numType-1)*phenomax;
		// With a single known type df is 0 and p is fixed at 1.
		if(df<1){
			p=1;
		}else{
			p= Chi2DistributionMore.upper(df, chi);
		}
	}
	public static void UpwardFindOrigin5(int[][] G, int [] P){
		int i,k;
		final int maxup=100;
		int[] S=new int[G[0].length];
		FindOrigin6 f=new FindOrigin6(G,P);
		FindOrigin6 tmpf=new FindOrigin6(G,P);
		boolean loop=true;
		// Stops once a pass finds no unselected marker; the inner counter restarts after maxup
		// passes, so here every marker ends up selected one at a time.
		while(loop){
			i=1;
			while(i<=maxup){
				loop=false;
				int[] tmpS=new int[S.length];
				double tmpp=1;
				int tmpdf;
				int selectedmarker=-1;
				tmpdf=0;
				int pre=-1;
				for(k=0; k<f.selected.length; k++){
					if(f.selected[k]==0){
						loop=true;
						tmpf.Copy(f);
						tmpf.Upgrade(k);
						// selectedmarker<0 takes the first candidate even at p=1; strict < keeps
						// the earliest marker on ties.
						if(selectedmarker<0 || tmpf.p<tmpp){
							tmpp=tmpf.p;
							selectedmarker=k;
							tmpdf=tmpf.df;
						}
					}
				}
				if(!loop){
					i=maxup+1;
				}
				if(loop){
					System.out.println("selectedMarker\t"+selectedmarker+"\t"+"p\t"+tmpp+"\t"+"df\t"+tmpdf);
					f.Upgrade(selectedmarker);
				}
				i++;
				
			}
		}
	}
	public static void UpwardFindOrigin5(int[][] G, int [] P, int maxup_){
		int i,k;
		final int maxup=maxup_;
		int[] S=new int[G[0].length];
		FindOrigin6 f=new FindOrigin6(G,P);
		FindOrigin6 tmpf=new FindOrigin6(G,P);
		boolean loop=true;
		while(loop){
			i=1;
			while(i<=maxup){
				loop=false;
				int[] tmpS=new int[S.length];
				double tmpp=1;
				double tmpchi=0;
				int tmpdf;
				int selectedmarker=-1;
				tmpdf=0;
				int pre=-1;
				int[][] tmptable=new int[0][0];
				for(k=0; k<f.selected.length; k++){
					if(f.selected[k]==0){
						loop=true;
						// At pass maxup, loop is forced false, so that pass selects nothing and
						// the outer loop ends; e.g. maxup_=3 selects at most two markers.
						if(i==maxup){
							loop=false;
						}
						tmpf.Copy(f);
						tmpf.Upgrade(k);
						// A p that underflows to 0 can't rank candidates, so among those the
						// larger chi wins; a nonzero p never replaces a pick whose p is 0.
						if(tmpf.p==0){
							if(tmpf.chi > tmpchi ){
								tmpchi=tmpf.chi;
								tmpp=tmpf.p;
								selectedmarker=k;
								tmpdf=tmpf.df;
								tmptable=MiscUtilY.DeepCopyInt2(tmpf.table);
							}
						}else if(selectedmarker<0 || tmpf.p<tmpp){
							tmpp=tmpf.p;
							tmpchi=tmpf.chi;
							selectedmarker=k;
							tmpdf=tmpf.df;
							tmptable=MiscUtilY.DeepCopyInt2(tmpf.table);
						}
					}
				}
				if(!loop){
					i=maxup+1;
				}
				if(loop){
					System.out.print("selectedMarker\t"+selectedmarker+"\t"+"chisq\t"+tmpchi+"\t"+"p\t"+tmpp+"\t"+"df\t"+tmpdf+"\t");
					// Prints each phenotype row as phen-k{counts,} in type order.
					String st="table:";
					for(int k1=0; k1<tmptable.length; k1++){
						st=st+"phen-"+k1+"{";
						for(int l=0; l<tmptable[k1].length; l++){
							st=st+tmptable[k1][l]+",";
						}
						st=st+"}";
					}
					System.out.println(st);
					f.Upgrade(selectedmarker);
				}
				i++;
				
			}
		}
	}
	public void MakeTable() {
		// Column of the current type; starts at -1 when the first sample is U so the first known
		// type lands in column 0, and advances only when a known string differs from the one
		// before it.
		int counter=0;
		table=new int[phenomax+1][numType];
		for(int j=0; j<OrderedSample.length; j++){
			if(j==0){
				if(cG[OrderedSample[j]].equals(UnknownRecord)){
					counter--;
				}
			}
			if(j!=0 && !cG[OrderedSample[j]].equals(cG[OrderedSample[j-1]]) && !cG[OrderedSample[j]].equals(UnknownRecord)){
				counter++;
			}
			if(!cG[OrderedSample[j]].equals(UnknownRecord)){
			// P values are used as row indices, so they must lie in 0..phenomax.
			table[P[OrderedSample[j]]][counter]++;
			}
		}
		
	}
	/** numType is the number of distinct genotype strings in ordered samples, not counting unknown records
	 * 
	 */
	public void numType() {
		int i;
		numType=0;
		int unknownexist=0;
		for(i=0; i<OrderedSample.length; i++){
			if(cG[OrderedSample[i]].equals(UnknownRecord)){
				unknownexist=1;
			}
			if(i==0){
				numType++;
			}else if(!cG[OrderedSample[i]].equals(cG[OrderedSample[i-1]])){
				numType++;
			}
		}
		// All U samples are taken to form one run after sorting, so one is subtracted for it.
		if(unknownexist>0){
			numType--;
		}
	}
	public void Order(){
		OrderedSample=MiscUtilY.bublSortStringRetIntX(cG);
	}
	public void IDcG() {
		// current keeps the original string of the previous sample, because cG entries already
		// visited have been overwritten with ids.
		String current;
		int counter;
		current=cG[OrderedSample[0]];
		counter=0;
		if(cG[OrderedSample[0]].equals(UnknownRecord)){
			counter--;
			cG[OrderedSample[0]]=UnknownRecord;
		}else{
			cG[OrderedSample[0]]=counter+"-";
		}
		for(int i=1; i<OrderedSample.length; i++){
			if(cG[OrderedSample[i]].equals(current)){
				
			}else{
				if(!cG[OrderedSample[i]].equals(UnknownRecord)){
					counter++;
				}
				current=cG[OrderedSample[i]];
			}
			if(cG[OrderedSample[i]].equals(UnknownRecord)){
				cG[OrderedSample[i]]=UnknownRecord;
			}else{
				// e.g. sorted strings 0-1,0-1,0-2 become 0-,0-,1-.
				cG[OrderedSample[i]]=counter+"-";
			}
		}
	}
	/**
	 * Largest phenotype code; returns 0 for an empty array.
	 */
	public int ColumnMaxP(int[] G){
		int[] data;
		int i;
		int ret=0;
		data=G;
		int N=data.length;
		for (i=0; i < data.length; i++) {
			if(i==0){
				ret=data[i];
			}else{
				if(ret<data[i]){
					ret=data[i];
				}
			}
		}
		return(ret);
	}
	/**
	 * Per-marker maximum over all samples; the column count is taken from the first row.
	 */
	public int[] ColumnMax(int[][] G){
		int[][] data;
		int nlin,ncol;
		int i,j;
		data=G;
		nlin=data.length;
		ncol=data[0].length;
		int[] ret=new int[ncol];
		int N=data.length;
		for (i=0; i < data.length; i++) {
			for(j=0; j<data[i].length; j++){
				if(i==0){
					ret[j]=data[i][j];
				}else{
					if(ret[j]<data[i][j]){
						ret[j]=data[i][j];
					}
				}
			}
		}
		return(ret);
	}
}
