/*
 * Greedily picks genotype markers, the columns of G, whose combined values best split the
 * phenotype classes in P. Each sample's chosen values live as a string key in cG. Upgrade appends
 * one marker's value, reorders the samples, counts the groups and relabels them as short ids. It
 * then builds a phenotype-by-group count table and recomputes chi-square, df and p. The static
 * searches reset a scratch instance from the real one with Copy, try each unselected marker on it,
 * and apply the best marker to the real instance.
 */
package solraNo;

import WelraVia.Chi;
import WelraVia.Chi2DistributionMore;
import WelraVia.MiscUtilY;

public class FindOrigin7 {
	/**
	 * Genotypes as G[sample][marker]; a value of -9 makes that sample unknown once the marker is
	 * selected.
	 */
	int G[][];
	/**
	 * Phenotype class per sample, used directly as a table row, so each value must lie in
	 * 0..phenomax.
	 */
	int P[];
	/**
	 * Per-sample key: "R" only during construction, then a group id such as "0-" with the newest
	 * marker value appended, or "U" for good after a missing value.
	 */
	String cG[];
	int selected[];
	//0:not selected 1:selected
	int table[][];
	int df;
	double chi;
	double p;
	/**
	 * Sample indices arranged so that equal keys sit next to each other; numType, IDcG and
	 * MakeTable all rely on that adjacency.
	 */
	int OrderedSample[];
	final String UnknownRecord="U";
	/**
	 * Number of known groups, which is also the number of table columns.
	 */
	int numType;
	public int genomax[];
	public int phenomax;
	/**
	 * Starts with nothing selected: every key is "R", so IDcG turns them all into "0-", the table
	 * has one column, df is 0 and p is 1.0.
	 */
	public FindOrigin7(int G[][],int P[]){
		this.G=G;
		this.P=P;
		this.cG=new String[P.length];
			for(int i=0;i<cG.length;i++){
				cG[i]="R";
			}
		// One flag per marker, sized from row 0, so G needs at least one row.
		selected=new int[G[0].length];
		genomax=ColumnMax(G);
		phenomax=ColumnMaxP(P);
		OrderedSample=new int[P.length];
		for(int i=0;i<OrderedSample.length;i++) OrderedSample[i]=i;
		numType();
		IDcG();
		MakeTable();
		chi=Chi.chiInt(table);
		df=(numType-1)*phenomax;
		// A df below 1 means there is one group or only phenotype 0, so no test is made and p
		// stays 1.0.
		if(df<1){
			p=1.0;
		}else{
			p=Chi2DistributionMore.upper(df,chi);
		}
	}
	//This is for intialization with basic SNPs
	public FindOrigin7(int G[][],int P[],int isSelected[]){
		this.G=G;
		this.P=P;
		this.cG=new String[P.length];
			for(int i=0;i<cG.length;i++){
				cG[i]="R";
			}
		selected=new int[G[0].length];
		// Markers are flagged first, then the Upgrade calls below apply them in the order given.
		for(int i=0;i<isSelected.length;i++) selected[isSelected[i]]=1;
		genomax=ColumnMax(G);
		phenomax=ColumnMaxP(P);
		OrderedSample=new int[P.length];
		for(int i=0;i<OrderedSample.length;i++) OrderedSample[i]=i;
		numType();
		IDcG();
		MakeTable();
		chi=Chi.chiInt(table);
		df=(numType-1)*phenomax;
		if(df<1){
			p=1.0;
		}else{
			p=Chi2DistributionMore.upper(df,chi);
		}
		for(int i=0;i<isSelected.length;i++) Upgrade(isSelected[i]);
	}
	
	public FindOrigin7(int G[][],int P[],int maxup){
		this.G=G;
		this.P=P;
		this.cG=new String[P.length];
		for(int i=0;i<cG.length;i++){
			cG[i]="R";
		}
		this.selected=new int[G[0].length];
		this.genomax=ColumnMax(G);
		this.phenomax=ColumnMaxP(P);
		this.OrderedSample=new int[P.length];
		for(int i=0;i<OrderedSample.length;i++) OrderedSample[i]=i;
		numType();
		IDcG();
		MakeTable();
		chi=Chi.chiInt(this.table);
		df=(numType-1)*phenomax;
		if(df<1){
			p=1.0;
		}else{
			p=Chi2DistributionMore.upper(df,chi);
		}
	}
	/**
	 * Takes tmpb's keys, flags, table, ordering and results through the MiscUtilY helpers, but
	 * keeps this instance's G, P, genomax and phenomax, so both must come from the same data.
	 */
	public void Copy(FindOrigin7 tmpb){
		this.cG=MiscUtilY.DeepCopyString1(tmpb.cG);
		this.selected=MiscUtilY.DeepCopyInt1(tmpb.selected);
		this.table=MiscUtilY.DeepCopyInt2(tmpb.table);
		this.df=tmpb.df;
		this.chi=tmpb.chi;
		this.p=tmpb.p;
		this.OrderedSample=MiscUtilY.DeepCopyInt1(tmpb.OrderedSample);
		this.numType=tmpb.numType;
	}
	/**
	 * The order matters, because numType, IDcG and MakeTable read cG through the fresh
	 * OrderedSample. For example, key "0-" with value 2 becomes "0-2", while -9 turns it into "U".
	 */
	public void Upgrade(int s){
		selected[s]=1;
		for(int i=0;i<cG.length;i++){
			// Skipping unknown samples means "U" never gets a value appended.
			if(cG[i].equals(UnknownRecord)) continue;
			if(G[i][s]!=-9) cG[i]=cG[i]+G[i][s];
			else cG[i]=UnknownRecord;
		}
		Order();
		numType();
		// Relabelling keeps keys short and equal keys equal, so the next append can only split
		// existing groups.
		IDcG();
		MakeTable();
		chi=Chi.chiInt(table);
		// The df is (columns-1)*(rows-1); for example, 3 groups and phenotypes 0..1 give 2.
		df=(numType-1)*phenomax;
		if(df<1){
			p=1.0;
		}else{
			p=Chi2DistributionMore.upper(df,chi);
		}
	}

	/**
	 * Rounds repeat until no marker is unselected: the outer loop restarts the counter that maxup
	 * bounds, so every marker is eventually picked, with one printed line per pick.
	 */
	public static void UpwardFindOrigin5(int G[][],int P[]){
		int maxup=100;
		int S[]=new int[G[0].length];
		FindOrigin7 f=new FindOrigin7(G,P);
		FindOrigin7 tmpf=new FindOrigin7(G,P);
		boolean loop=true;
		while(loop){
			int i=1;
			while(i<=maxup){
				loop=false;
				int tmpS[]=new int[S.length];
				double tmpp=1.0;
				int selectedmarker=0;
				int tmpdf=0;
				int pre=-1;
				
				for(int k=0;k<f.selected.length;k++){
					if(f.selected[k]==0){
						loop=true;
						// Resetting tmpf before each trial keeps the trials from building on each
						// other.
						tmpf.Copy(f);
						tmpf.Upgrade(k);
						// A p of 1.0 is kept only in place of an already selected marker, and on
						// a tie the earlier marker wins.
						if(tmpf.p<tmpp || f.selected[selectedmarker]==1){
							tmpp=tmpf.p;
							selectedmarker=k;
							tmpdf=tmpf.df;
						}
					}
				}
				if(!loop) i=maxup+1;
				if(loop){
					System.out.println("selectedMarker"+"	"+selectedmarker+"	"+"p"+"	"+tmpp+"	"+"df"+"	"+tmpdf);
					f.Upgrade(selectedmarker);
				}
				i++;
			}
		}
	}
	//When p underflows to zero, candidates are ranked by chi-square instead.
	public static void UpwardFindOrigin5(int G[][],int P[],int maxup_){
		int maxup=maxup_;
		int S[]=new int[G[0].length];
		FindOrigin7 f=new FindOrigin7(G,P);
		FindOrigin7 tmpf=new FindOrigin7(G,P);
		boolean samejudge=false;
		String samejudgeSt="";
		boolean loop=true;
		while(loop){
			int i=1;
			// In round i=maxup the loop flag is cleared once any candidate exists, so nothing is
			// added and both loops end; for example, maxup=3 chooses at most two markers.
			while(i<=maxup){
				loop=false;
				int tmpS[]=new int[S.length];
				double tmpp=1.0;
				double tmpchi=0.0;
				int selectedmarker=0;
				int tmpdf=0;
				int pre=-1;
				int tmptable[][]=new int[0][0];
				
				for(int k=0;k<f.selected.length;k++){
					if(f.selected[k]==0){
						loop=true;
						if(i==maxup){
							//In this case, even if new marker exists, 
							//the marker won't be selected because maximum number of markers used
							//is reached.
							loop=false;
						}
						tmpf.Copy(f);
						tmpf.Upgrade(k);
						if(tmpf.p==0){
							// Among zero-p candidates the first with the largest chi-square wins,
							// and any that do not beat it are logged.
							if(tmpf.chi>tmpchi){
								tmpchi=tmpf.chi;
								tmpp=tmpf.p;
								selectedmarker=k;
								tmpdf=tmpf.df;
								tmptable=MiscUtilY.DeepCopyInt2(tmpf.table);
							}else{
								samejudgeSt=samejudgeSt+k+"	";
							}
						}else{
							if(tmpf.p<tmpp || f.selected[selectedmarker]==1){
								tmpp=tmpf.p;
								tmpchi=tmpf.chi;
								selectedmarker=k;
								tmpdf=tmpf.df;
								tmptable=MiscUtilY.DeepCopyInt2(tmpf.table);
							}else if(tmpf.p==tmpp){
								samejudgeSt=samejudgeSt+k+"	";
							}
						}
					}
				}
				if(!loop) i=maxup+1;
				if(loop){
					System.out.print("selectedMarker"+"	"+selectedmarker+"	"+"chisq"+"	"+tmpchi+"	"+"p"+"	"+tmpp+"	"+"df"+"	"+tmpdf+"	");
					// Each phenotype row prints as phen-k{counts,}; for example, [[3,1],[0,4]]
					// gives table:phen-0{3,1,}phen-1{0,4,}.
					String st="table:";
					for(int k=0;k<tmptable.length;k++){
						st=st+"phen-"+k+"{";
						for(int l=0;l<tmptable[k].length;l++){
							st=st+tmptable[k][l]+",";
						}
						st=st+"}";
					}
					System.out.println(st);
					// samejudgeSt is never cleared in this method, so the line holds entries from
					// every round so far.
					System.out.println(samejudgeSt);
					f.Upgrade(selectedmarker);
				}
				i++;
			}
		}
	}
	/**
	 * Applies the given markers in order, printing their statistics, then searches as the
	 * three-argument UpwardFindOrigin5 does. The limit is raised by one, so maxup_=2 allows at
	 * most two further markers.
	 */
	public static void UpwardFindOrigin7(int G[][],int P[],int maxup_,int given[]){
		int maxup=maxup_+1;
		int S[]=new int[G[0].length];
		FindOrigin7 f=new FindOrigin7(G,P);
		FindOrigin7 tmpf=new FindOrigin7(G,P);
		for(int i=0;i<given.length;i++){
			f.Upgrade(given[i]);
			tmpf.Upgrade(given[i]);
			double tmpchi=tmpf.chi;
			double tmpp=tmpf.p;
			int tmpdf=tmpf.df;
			int tmptable[][]=MiscUtilY.DeepCopyInt2(tmpf.table);
			System.out.print("selectedMarker"+"	"+given[i]+"	"+"chisq"+"	"+tmpchi+"	"+"p"+"	"+tmpp+"	"+"df"+"	"+tmpdf+"	");
			String st="table:";
			for(int k=0;k<tmptable.length;k++){
				st=st+"phen-"+k+"{";
				for(int l=0;l<tmptable[k].length;l++){
					st=st+tmptable[k][l]+",";
				}
				st=st+"}";
			}
			System.out.println(st);
		}
		boolean samejudge=false;
		String samejudgeSt="";
		String samejudgeStOriginal 
		="Bifurcation of selection trees.\n";
		boolean loop=true;
		while(loop){
			int i=1;
			while(i<=maxup){
				loop=false;
				int tmpS[]=new int[S.length];
				double tmpp=1.0;
				double tmpchi=0.0;
				int selectedmarker=0;
				int tmpdf=0;
				int pre=-1;
				int tmptable[][]=new int[0][0];
				// Reset each round and printed only if some candidate was logged beyond the
				// header.
				samejudgeSt=samejudgeStOriginal;
				for(int k=0;k<f.selected.length;k++){
					if(f.selected[k]==0){
						loop=true;
						if(i==maxup){
							//In this case, even if new marker exists, 
							//the marker won't be selected because maximum number of markers used
							//is reached.
							loop=false;
						}
						tmpf.Copy(f);
						tmpf.Upgrade(k);
						if(tmpf.p==0){
							if(tmpf.chi>tmpchi){
								tmpchi=tmpf.chi;
								tmpp=tmpf.p;
								selectedmarker=k;
								tmpdf=tmpf.df;
								tmptable=MiscUtilY.DeepCopyInt2(tmpf.table);
							}else{
								//that means p is zero but chi isn't greater than the best chi so far
								samejudgeSt=samejudgeSt+k+"	";
							}
						}else{
							if(tmpf.p<tmpp || f.selected[selectedmarker]==1){
								tmpp=tmpf.p;
								tmpchi=tmpf.chi;
								selectedmarker=k;
								tmpdf=tmpf.df;
								tmptable=MiscUtilY.DeepCopyInt2(tmpf.table);
							}else if(tmpf.p==tmpp){
								samejudgeSt=samejudgeSt+k+"	";
							}
						}
					}
				}
				if(!loop) i=maxup+1;
				if(loop){
					System.out.print("selectedMarker"+"	"+selectedmarker+"	"+"chisq"+"	"+tmpchi+"	"+"p"+"	"+tmpp+"	"+"df"+"	"+tmpdf+"	");
					String st="table:";
					for(int k=0;k<tmptable.length;k++){
						st=st+"phen-"+k+"{";
						for(int l=0;l<tmptable[k].length;l++){
							st=st+tmptable[k][l]+",";
						}
						st=st+"}";
					}
					System.out.println(st);
					if(!samejudgeSt.equals(samejudgeStOriginal))
						System.out.println(samejudgeSt);
					f.Upgrade(selectedmarker);
				}
				i++;
			}
		}
	}
	/**
	 * The column advances when the key changes to a known one. For sorted keys U,0-,0-,1- with
	 * phenotypes 1,0,1,1: U moves counter to -1, column 0 gets one 0 and one 1, and column 1 gets
	 * one 1.
	 */
	public void MakeTable(){
		int counter=0;
		table=new int[phenomax+1][numType];
		for(int j=0;j<OrderedSample.length;j++){
			if(j==0 && cG[OrderedSample[j]].equals(UnknownRecord)) counter--;
			if(j!=0 && !cG[OrderedSample[j]].equals(cG[OrderedSample[j-1]]) && (!cG[OrderedSample[j]].equals(UnknownRecord)) ) 
				counter++;
			if(!cG[OrderedSample[j]].equals(UnknownRecord))
				table[P[OrderedSample[j]]][counter]++;
		}
	}
	/**
	 * Counts runs of equal neighbouring keys, minus one if any "U" is present; for example,
	 * U,0-,0-,1- gives 3 runs and numType 2.
	 */
	public void numType(){
		numType=0;
		int unknownexist=0;
		for(int i=0;i<OrderedSample.length;i++){
			if(cG[OrderedSample[i]].equals(UnknownRecord)) unknownexist=1;
			if(i==0) numType++;
			else if(!cG[OrderedSample[i]].equals(cG[OrderedSample[i-1]])) numType++;
		}
		if(unknownexist>0) numType--;
	}
	/**
	 * Uses the index array that MiscUtilY.bublSortStringRetIntX returns for cG.
	 */
	public void Order(){
		OrderedSample=MiscUtilY.bublSortStringRetIntX(cG);
	}
//	 relabel cG[] with group ids in sorted order
	public void IDcG(){
		// current keeps the key as it was before relabelling, since entries are overwritten as the
		// loop advances.
		String current=cG[OrderedSample[0]];
		int counter=0;
		// An unknown first sample starts counter at -1, so the first known group gets id 0,
		// matching MakeTable's columns.
		if(cG[OrderedSample[0]].equals(UnknownRecord)){
			counter--;
			cG[OrderedSample[0]]=UnknownRecord;
		}else{
			cG[OrderedSample[0]]=counter+"-";
		}
		
		for(int i=1;i<OrderedSample.length;i++){
			if(!cG[OrderedSample[i]].equals(current) ){
				if(!cG[OrderedSample[i]].equals(UnknownRecord))
					counter++;
				current=cG[OrderedSample[i]];
			}
			if(cG[OrderedSample[i]].equals(UnknownRecord)) cG[OrderedSample[i]]=UnknownRecord;
			else cG[OrderedSample[i]]=counter+"-";
		}
	}
	//	Obtain max value of each column.
		public int ColumnMaxP(int G[]){
			int data[]=G;
			int ret=0;
			int N=data.length;
	    	for(int i=0;i<data.length;i++){
				// The first element seeds the maximum so negative values work, and an empty array
				// returns 0.
				if(i==0) ret=data[i];
				else if(ret<data[i]) ret=data[i];
			}
			return ret;
		}
		public int[] ColumnMax(int G[][]){
			int data[][]=G;
			final int nlin=data.length;
			// The result length comes from row 0, so no row may be longer than row 0.
			final int ncol=data[0].length;
			final int ret[]=new int[ncol];
			
			int N=data.length;
	    	for(int i=0;i<data.length;i++){
				for(int j=0;j<data[i].length;j++){
					if(i==0) ret[j]=data[i][j];
					else if(ret[j]<data[i][j]) ret[j]=data[i][j];
				}
			}
			return ret;
		}
}
