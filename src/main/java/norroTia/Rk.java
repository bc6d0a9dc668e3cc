/*
 * Computes statistics that compare observed multi-locus type fractions with fractions expected
 * from per-locus marginals, for haploid (loid 1) or diploid (loid 2) data. Either constructor
 * fills the type table and counts, then runs the Calc methods in a fixed order, because each reads
 * arrays that an earlier one fills. Diploid runs also derive per-locus allele frequencies and a
 * second expectation built from them. Label and String give matching tab-separated columns, and
 * Print dumps all intermediate tables.
 */
package norroTia;

import WelraVia.MiscUtilY;

public class Rk {
	/**
	 * Odometer-style step: the first position still below df is incremented and every earlier
	 * position resets to 0, so values run 0..df inclusive; e.g. c={2,0}, df=2 gives {0,1}, and all
	 * positions at df wrap to all zeros.
	 */
	public static int[] UpCounter2(int [] c, int df){//increase contigency table
		int [] ret = MiscUtilY.DeepCopyInt1(c); 
		for(int i=0;i<c.length;i++) {
			if(c[i]<df) {
				ret[i]++; 
				return ret;
			}else {
				ret[i]=0; 
			}
		}
		return ret;
	}

	int loid; 
	/**
	 * Number of values one locus can take: 2 when loid is 1, 3 when loid is 2, and left 0
	 * otherwise; every entry of type must lie in 0..maxtypePerLocus-1.
	 */
	int maxtypePerLocus; 
	int nsample; 
	int ns; 
	int numDtype; 
	/**
	 * One row per distinct type and one column per locus; npertype and fracpertype are parallel to
	 * its rows.
	 */
	int [][] type;
	double [] npertype; 
	double nsum; 
	double [] fracpertype;
	double [][] afperlocus;
	double [][] dfperlocus; 
	double []  expfracFromAF;
	double []  expfracFromDF;
	double E;
	double Eeq;
	double Elehwe;
	double Ediff;
	double EdiffLeHWE;
	double Rk;
	double RkFromAF;
	double epsilon;
	double epsilon2;
	double epsilonFromAF;
	double epsilonFromAF2; 

	/**
	 * freq_ holds a count per row of type_; CalcFrac normalises it, so it need not sum to 1.
	 */
	public	Rk(int [][] type_, double [] freq_, int loid_){
		loid=loid_; 
		
		if(loid==1) {maxtypePerLocus=2;}
		else if(loid==2) {maxtypePerLocus=3;}
		nsample=1;
		for(int i=0;i<freq_.length;i++){
			nsum=nsum+freq_[i];
		}
		ns=type_[0].length;
		numDtype=type_.length;
		type=type_;
		npertype=freq_;
		// Order matters: fractions feed the marginals, the marginals feed the allele frequencies
		// and expectations, and those feed Rk, entropy and epsilon.
		CalcFrac();
		CalcDF();
		if(loid==2) {CalcAF();}
		CalcExpFracFromDF(); 
		if(loid==2) {CalcExpFracFromAF(); }
		CalcRk(); 
		if(loid==2) {CalcRkFromAF(); }
		CalcEntropy(); 
		CalcEpsilon(); 
		
	}
	/**
	 * Each row of d is one sample and each column one locus; Maketable turns the rows into
	 * distinct types with counts.
	 */
	public	Rk(int [][] d, int type_){
		loid=type_; 
		if(loid==1) {maxtypePerLocus=2;}
		else if(loid==2) {maxtypePerLocus=3;}
		nsample=d.length;
		nsum=nsample;
		ns=d[0].length;
		Maketable(d); 
		CalcFrac();
		CalcDF(); 
		if(loid==2) {CalcAF();}
		CalcExpFracFromDF(); 
		if(loid==2) {CalcExpFracFromAF(); }
		CalcRk(); 
		if(loid==2) {CalcRkFromAF(); }
		CalcEntropy(); 
		CalcEpsilon(); 
	}

	/**
	 * Adds p^(ns/(ns-1)) / q^(1/(ns-1)) over types, then subtracts 1; with ns=2, types (0,0) and
	 * (1,1) at 0.5 each have expected 0.25, so each term is 0.25/0.25=1 and Rk=1, while observed
	 * equal to expected gives 0.
	 */
	void CalcRk(){
		Rk=-1.0; 
		for(int i=0;i<fracpertype.length;i++){
				Rk=Rk+Math.pow(fracpertype[i], (double)ns/(((double)ns)-1.0))/Math.pow(expfracFromDF[i], 1.0/(((double)ns)-1.0));
		}
	}	
	/**
	 * Same form as CalcRk, with 2*ns in place of ns and the allele-based expectation.
	 */
	void CalcRkFromAF(){
		RkFromAF=-1.0; 
		for(int i=0;i<fracpertype.length;i++){
			RkFromAF=RkFromAF+Math.pow(fracpertype[i], (double)ns*2.0/((double)ns*2.0-1.0))/Math.pow(expfracFromAF[i], 1.0/((double) ns*2.0-1.0));
		}
	}
	
	/**
	 * Expected fraction is the product of each locus's marginal fraction for the type's value,
	 * summed as logs and then exponentiated.
	 */
	void CalcExpFracFromDF(){
		expfracFromDF=new double [numDtype]; 
		for(int i=0;i<type.length;i++){
			for(int j=0;j<type[i].length;j++){
				expfracFromDF[i]=expfracFromDF[i]+Math.log(dfperlocus[j][type[i][j]]); 
			}
			expfracFromDF[i]=Math.exp(expfracFromDF[i]);
		}
	}
	/**
	 * Per locus the factor is p squared, 2pq or q squared for values 0, 1 and 2; any other value
	 * adds nothing.
	 */
	void CalcExpFracFromAF(){
		expfracFromAF=new double [numDtype]; 
		for(int i=0;i<type.length;i++){
			for(int j=0;j<type[i].length;j++){
				double tmp=0.0;
				if(type[i][j]==0){tmp=Math.log(afperlocus[j][0])*2.0;} 
				else if(type[i][j]==1){tmp=Math.log(afperlocus[j][0])+Math.log(afperlocus[j][1])+Math.log(2.0);} 
				else if(type[i][j]==2){tmp=Math.log(afperlocus[j][1])*2.0;} 
				expfracFromAF[i]=expfracFromAF[i]+tmp; 
			}
			expfracFromAF[i]=Math.exp(expfracFromAF[i]);
		}
	}
	/**
	 * Value 1 counts half toward each allele; e.g. marginals (0.5, 0.2, 0.3) give allele fractions
	 * (0.6, 0.4).
	 */
	void CalcAF(){
		afperlocus=new double [ns][2]; 
		for(int i=0;i<dfperlocus.length;i++){
			afperlocus[i][0]=dfperlocus[i][0]+dfperlocus[i][1]/2.0; 
			afperlocus[i][1]=dfperlocus[i][1]/2.0+dfperlocus[i][2];
		}
	}
	/**
	 * Marginal fraction of each value at each locus, summed from the type fractions.
	 */
	void CalcDF(){
		dfperlocus=new double [ns][maxtypePerLocus]; 
		for(int i=0;i<type.length;i++){
			for(int j=0;j<type[i].length;j++){
				dfperlocus[j][type[i][j]]=dfperlocus[j][type[i][j]]+fracpertype[i];
			}
		}
	}
	/**
	 * epsilon is the share of the marginal entropy Eeq that the joint entropy E lacks, and
	 * epsilon2 scales it by ns/(ns-1).
	 */
	void CalcEpsilon(){
		epsilon=1.0-E/Eeq; 
		epsilon2=(epsilon*(double) ns )/(((double) ns)-1.0);
		if(loid==2) {
			epsilonFromAF=1.0-E/Elehwe; 
			epsilonFromAF2=epsilonFromAF*(double) ns /(((double) ns)-1.0);
		}
	}
	/**
	 * Natural-log entropies: zero fractions are skipped, so 0*log 0 counts as 0.
	 */
	void CalcEntropy(){
		E=0.0; 
		for(int i=0;i<fracpertype.length;i++){
			if(fracpertype[i]!=0){
				E=E-fracpertype[i]*Math.log(fracpertype[i]);
			}
		}
		Eeq=0.0;
		for(int i=0;i<dfperlocus.length;i++){
			for(int j=0;j<dfperlocus[i].length;j++){
				if(dfperlocus[i][j]!=0){
					Eeq=Eeq-dfperlocus[i][j]*Math.log(dfperlocus[i][j]);
				}
			}
		}
		Elehwe=0.0; 
		if(loid==2) {
			for(int i=0;i<afperlocus.length;i++){
				for(int j=0;j<afperlocus[i].length;j++){
					if(afperlocus[i][j]!=0){
						Elehwe=Elehwe-afperlocus[i][j]*Math.log(afperlocus[i][j]);
					}
				}
			}
		}
		// Applied outside the diploid branch, so for haploid data Elehwe stays 0.
		Elehwe=Elehwe*2.0;
		Ediff=Eeq-E; 
		EdiffLeHWE=Elehwe-E; 
	}	
	/**
	 * The total comes from the counts, not from nsample, so a sample left out of the counts is
	 * left out of the total too.
	 */
	void CalcFrac(){
		nsum=0.0;
		for(int i=0;i<npertype.length;i++){nsum=nsum+npertype[i];}
		fracpertype=new double [npertype.length];
		for(int i=0;i<npertype.length;i++){fracpertype[i]=npertype[i]/nsum;}
	}
	/**
	 * Column order and diploid-only columns match String.
	 */
	String Label(){
		String ret=""; 
		ret=ret+"Rk"+"\t";
		if(loid==2) {ret=ret+"RkFromAF"+"\t";}
		ret=ret+"epsilon"+"\t"; 
		ret=ret+"epsilon'"+"\t";
		if(loid==2) {
			ret=ret+"epsilonFromAF"+"\t"; 
			ret=ret+"epsilonFromAF2"+"\t"; 
		}
		ret=ret+"Ediff"+"\t";
		if(loid==2) {ret=ret+"EdiffLeHWE"+"\t";}
		return ret;
	}
	/**
	 * Each value is followed by sep1, and sep2 closes the row.
	 */
	String String(String sep1, String sep2){
		String ret=""; 
		ret=ret+Rk+sep1;
		if(loid==2) {ret=ret+RkFromAF+sep1;}
		ret=ret+epsilon+sep1;
		ret=ret+epsilon2+sep1;
		if(loid==2) {
			ret=ret+epsilonFromAF+sep1;
			ret=ret+epsilonFromAF2+sep1;
		}
		ret=ret+Ediff+sep1;
		if(loid==2) {ret=ret+EdiffLeHWE+sep1;}
		ret=ret+sep2;
		return ret;
	}
	
	void Print(){
		if(loid==1) {
			System.out.print("haploid");
		}else if(loid==2) {
			System.out.print("diploid");
		}
		System.out.println();
		System.out.print("Type_and_frequency"); System.out.println();
		for(int j=0;j<type.length;j++){
			for(int k=0;k<type[j].length;k++){
				System.out.print(type[j][k]);
			}
			System.out.print("\t");
			System.out.print(npertype[j]);
			System.out.print("\t");
			System.out.print(fracpertype[j]);
			System.out.print("\t");
			System.out.print(expfracFromDF[j]);
			if(loid==2) {
			System.out.print("\t");
			System.out.print(expfracFromAF[j]);}
			System.out.println();
		}
		System.out.print("df\n");
		for(int i=0;i<dfperlocus.length;i++){
			for(int j=0;j<dfperlocus[i].length;j++){
				System.out.print(dfperlocus[i][j]+"\t");
			}
			System.out.println();
		}
		if(loid==2) {
		System.out.print("af\n");
		for(int i=0;i<afperlocus.length;i++){
			for(int j=0;j<afperlocus[i].length;j++){
				System.out.print(afperlocus[i][j]+"\t");
			}
			System.out.println();
		}}
		System.out.print("Rk"+"\t"+Rk);System.out.println();
		if(loid==2) {
		System.out.print("RkFromAF"+"\t"+RkFromAF);System.out.println();}
		System.out.print("Entropy"+"\t"+E);System.out.println();
		System.out.print("EntropyEq"+"\t"+Eeq);System.out.println();
		if(loid==2) {
		System.out.print("Entropylehwe"+"\t"+Elehwe);System.out.println();}
		System.out.print("epsilon"+"\t"+epsilon);System.out.println();
		System.out.print("epsilon'"+"\t"+epsilon2);System.out.println();
		if(loid==2) {
		System.out.print("epsilonfromAF"+"\t"+epsilonFromAF);System.out.println();
		System.out.print("epsilonFromAF'"+"\t"+epsilonFromAF2);System.out.println();}
	}

	/**
	 * Splits samples locus by locus: each current type is split by the sample's value at locus i,
	 * and only non-empty (type, value) pairs survive. E.g. samples {0,1},{0,1},{1,0} give types
	 * {0},{1} with counts 2 and 1 after locus 0, then {0,1} with 2 and {1,0} with 1.
	 */
	void Maketable(int [][] data){
		numDtype=1;
		type=new int [numDtype][ns];
		npertype=new double [numDtype];
		double h=0.0; 

		int [] typeOfsample=new int [nsample]; 
		int [] heteroNumSample=new int [nsample]; 
		for(int i=0;i<ns;i++){
			int Ntotal=0; 
			int [][] counter=new int [Math.max(numDtype,1)][maxtypePerLocus];
			for(int j=0;j<nsample;j++){
				if(data[j][i]<0||data[j][i]>maxtypePerLocus-1){
				}else{
					// Out-of-range values are not counted.
					counter[typeOfsample[j]][data[j][i]]++;
				}
				if(data[j][i]==1) {heteroNumSample[j]++;}
			}//conting Dtype
			numDtype=0;
			int [][] tmptype=new int [counter.length][counter[0].length];
			for(int j=0;j<counter.length;j++){
				for(int k=0;k<counter[j].length;k++){
					if(counter[j][k]>0){
						// New indices are numbered row by row over the non-empty cells, the same
						// order used below to build TMPtype.
						tmptype[j][k]=numDtype; 
						numDtype++; 
						Ntotal=Ntotal+counter[j][k];
					}//Dtype index
				}
			}//Dtype
			int [][] TMPtype=new int [Math.max(numDtype,1)][ns];
			npertype=new double [numDtype]; 
			int dtypecounter=0;
			for(int j=0;j<counter.length;j++){
				for(int k=0;k<counter[j].length;k++){
					if(counter[j][k]>0){
						// A new type copies its parent's values at earlier loci and sets locus i
						// to k.
						TMPtype[dtypecounter]=MiscUtilY.DeepCopyInt1(type[j]);
						TMPtype[dtypecounter][i]=k;//next pos
						npertype[dtypecounter]=counter[j][k];//count
						dtypecounter++;
					}//Dtype index
				}
			}//make Dtype
			double allhomo=0.0;
			for(int j=0;j<heteroNumSample.length;j++) {
				if(heteroNumSample[j]==0) {allhomo=allhomo+1.0;}
			}
			int [] tmpTypeOfsample=new int [nsample]; 
			for(int j=0;j<nsample;j++){
				if(data[j][i]<0||data[j][i]>maxtypePerLocus-1){}
				else{
					tmpTypeOfsample[j]=tmptype[typeOfsample[j]][data[j][i]];}
				}
			
			// Each sample's index now points into the new type table, ready for the next locus.
			typeOfsample=MiscUtilY.DeepCopyInt1(tmpTypeOfsample);
			type=MiscUtilY.DeepCopyInt2(TMPtype);
			for(int j=0;j<counter.length;j++){
				for(int k=0;k<counter[j].length;k++){
				}
			}
		}
	}
}
