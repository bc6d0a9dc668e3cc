/*
 * Tallies people who each carry k objects spread over T alleles into category-by-genotype and
 * category-by-allele count tables. For the diploid, two-allele, two-category case it then sums
 * exact 2x2 allele-table probabilities over each heterozygote count allowed by the allele totals,
 * weighting each by its Hardy-Weinberg term. The constructor that takes a log table does the
 * counting; the short constructor builds a log table of length N*k and takes over a fresh
 * instance's arrays. probForK2 calls extPs once per heterozygote count, and both read the counts
 * left in numT, numC, numGenType and tableT.
 */
package WelraVia;

import RenreDor.SingleSNPtest4;

import Utils.MersenneTwisterFast;

public class generalExact{
	public int k;//Num objects per person (ploidly if genotype data)
	public int N;//Num people (examples)
	
	public int T;//Num Alleles
	/**
	 * Object counts summed over all records for each allele; for k=2 these are allele counts out
	 * of 2N.
	 */
	public int[] numT;//Num objects for each allele

	public int C;//Num Phenotype Levels (2:disease status;(2:maleFemale))
	public int[] numC;//Num people for each phenotype level 

	public int GenType;//Num Genotypes Types
	/**
	 * People per genotype code, indexed like the columns of table.
	 */
	public int[] numGenType;

	//HPT table: HPT4genCZ<-Cphen<-Czero, Cone, Ctwo(k+1)(k+1)........(k+1) table+
	public int[][] table;
	/**
	 * (k+1)^T, one more than the largest code a row with entries 0..k can give; for k=2, T=2 it is
	 * 9, but only codes 2, 4 and 6 occur when every row sums to 2.
	 */
	public int kshinmax;
	
	public int[][] tableT;//tableT<-Cphen<-Tzero, Tone, ....
	
   /**
    * Precondition: d is non-empty, every d[i] has the length of d[0], each entry lies in 0..k and
    * each phen[i] lies in 0..C-1, or a code or category index runs past its array.
    */
   public generalExact(int k_,int[][] d,int[] phen,int C_,double[] serialLog){
	k=k_;N=d.length;

	T=d[0].length;numT=new int[T];//d:record<-HPT
	GenType=Fisher.combinseriallog(k+T-1,T-1,serialLog);//(k+1)(k+1)........(k+1)
	
	C=C_;numC=new int[C];//phen:C0<-phen1, c1<-phen2,,,,
	kshinmax=(int) Math.pow(k+1,T);

	table=new int[C][kshinmax];
	tableT=new int[C][T];
	numGenType=new int[kshinmax];
	for(int i=0;i<d.length;i++){//for each record of table
		int kshinnum=0;
		for(int j=0;j<d[i].length;j++){//for each allele
			numT[j]+=d[i][j];
			tableT[phen[i]][j]+=d[i][j];
			
			// Example with k=2: row (2,0) gives code 2, (1,1) gives 1+1*3=4 and (0,2) gives 2*3=6.
			int tmp=(int) Math.pow(k+1,j);
			kshinnum+=d[i][j]*tmp;//genotype code in base (k+1), allele j as digit j
		}
		table[phen[i]][kshinnum]+=1;//d:record<-HPT
		numGenType[kshinnum]+=1;
		numC[phen[i]]+=1;//phen:C0<-phen1, c1<-phen2,,,,
	}
}
	/**
	 * The log table is sized from N*k, so for k=2 it reaches index 2N, the largest allele count
	 * extPs looks up; the temporary instance's arrays are shared by reference, not copied.
	 */
	public generalExact(int k_,int[][] d,int[] phen,int C_){
	k=k_;N=d.length;
	double[] serialLog=Fisher.serialLogfact(N*k);
	generalExact gE=new generalExact(k,d,phen,C_,serialLog);
	
	
	T=gE.T;
	numT=gE.numT;
	GenType=gE.GenType;
	C=C_;
	numC=gE.numC;//phen:C0<-phen1, c1<-phen2,,,,
	kshinmax=gE.kshinmax;
	table=gE.table;
	
	tableT=gE.tableT;
	numGenType=gE.numGenType;
	}
	
	//////////////
	public double[] probForK2(double[] s){
	double[] ret=new double[3];
	// Sum of s over the four category-by-allele cells; extPs measures every candidate 2x2 table's
	// own sum against this value.
	double judgeTableT=0;
	for(int i=0;i<tableT.length;i++){
		for(int j=0;j<tableT[i].length;j++){
			judgeTableT+=s[tableT[i][j]];
		}
	}
	System.out.println("judgeTableT=\t"+judgeTableT);

	// Only k=2, T=2, C=2 is computed; any other shape returns the zero array after the print
	// above.
	if(k!=2 || T!=2 || C!=2){
		return ret;
	}else{
	boolean evenodd=true;
	// Code 4 is the heterozygote (1,1); since numT[0]=2*g1 plus the heterozygote count,
	// heterozygote counts share the parity of numT[0], so only that parity is visited.
	if(numGenType[4]%2==1){
		evenodd=false;
	}
	int minhetero=0;
	int maxhetero=Math.min(numT[0],numT[1]);
	// numPattern is taken before minhetero changes and equals maxhetero+1, so Qs can be indexed
	// directly by the heterozygote count i.
	int numPattern=maxhetero-minhetero+1;
	double[] Qs=new double[numPattern];
	double sumQ=0;
	if(evenodd){
		minhetero=0;
	}else if(!evenodd){
		minhetero=1;
	}
	int here=N+1;
	// With the data in main (N=120, numT={190,50}, 30 heterozygotes) i runs 0,2,...,50: i=0 gives
	// genotypes 95,0,25 and i=50 gives 70,50,0; g1+g2+g3 equals N for every i.
	for(int i=minhetero;i<=maxhetero;i+=2){//vt=>( numT[0]-i)/2 (i) (N-(numT[0]+i)/2) kshinmax=9
		int g1=(numT[0]-i)/2;
		int g2=i;
		int g3=N-(numT[0]+i)/2;

		double combin=s[N]+s[numT[0]]+s[numT[1]]-(s[g2]+s[g1]+s[g3]+s[N*2]);
		///= [N! n0! n1! 2^i] / [g1! g2! g3! (2N)!]
		Qs[i]=Math.exp(combin+i*Math.log(2));
		sumQ+=Qs[i];
		System.out.print("i=\t"+i+"\t");
		System.out.print("threeGenotypes\t"+g1+"\t"+g2+"\t"+g3+"\t");
		System.out.print("\t"+"HWE_P_component\t"+Qs[i]+"\n");

		// Each candidate genotype split becomes the column margins of a category-by-genotype table
		// while the observed category-by-allele table is scored; both sums are weighted by Qs[i].
		int[] margL=numC;//same as numL
		int[] margC=new int[]{g1,g2,g3};
		int N2=N*2;
		double[] tmp=extPs(margL,margC,N2,tableT,judgeTableT,s);
		ret[0]+=tmp[0]*Qs[i];
		ret[1]+=tmp[1]*Qs[i];
		System.out.println("extPs=\t"+tmp[0]+"\t"+tmp[1]);
	}
	System.out.println("Qsum=\t"+sumQ);
	System.out.print("P=\t"+ret[0]+"\t"+ret[1]+"\n");
	return ret;
	}
}

/**
 * Returns two sums of Fisher.Prob2x3sfor2x2X over the 2x2 tables sharing twoBYtwo's margins:
 * ret[1] over all of them, ret[0] only over those whose log-factorial cell sum is at least org,
 * which is a hypergeometric weight no larger than the observed table's; logFact must reach the
 * largest cell, 2N from probForK2.
 */
public double[] extPs(int[] margL,int[] margC,int sum,int[][] twoBYtwo,double org,double[] logFact){
	double[] ret=new double[]{0,0};//maxp minp no. 0(category1).1(category2) vs 0.1.2....(allele code no. in tableT) 
	int[][] da=new int[2][3];
	// Greedy 2x3 fill: row 0 takes as much of each column as it still needs, left to right, and
	// row 1 takes the rest. Example margL={40,80}, margC={95,0,25} gives row 0 {40,0,0} and row 1
	// {55,0,25}; this relies on margL summing to the margC total.
	da[0][0]=Math.min(margL[0],margC[0]);da[1][0]=margC[0]-da[0][0];
	int tmpMargL=margL[0]-da[0][0];
	da[0][1]=Math.min(tmpMargL,margC[1]);da[1][1]=margC[1]-da[0][1];
	da[0][2]=tmpMargL-da[0][1];da[1][2]=margC[2]-da[0][2];
	
	int[] Lmarg=new int[]{twoBYtwo[0][0]+twoBYtwo[0][1],twoBYtwo[1][0]+twoBYtwo[1][1]};
	int[] Cmarg=new int[]{twoBYtwo[0][0]+twoBYtwo[1][0],twoBYtwo[0][1]+twoBYtwo[1][1]};
	
	// Range of the first cell that keeps all four cells non-negative: from max(0, C0-L1) up to
	// min(L0, C0).
	int min=Math.max(0,Cmarg[0]-Lmarg[1]);
	min=Math.max(min,Lmarg[0]-Cmarg[1]);
	int max=Math.min(Lmarg[0],Cmarg[0]);
	int ceilMinSide=-1;
	int floorMaxSide=0;
	int extORint=0;
	int checkCounter=0;
	// Sorted observed cells; a candidate with the same multiset has exactly the observed factorial
	// product, so it is matched by integer comparison rather than by a rounded log sum.
	int[] orgfour=new int[]{twoBYtwo[0][0],twoBYtwo[0][1],twoBYtwo[1][0],twoBYtwo[1][1]};
	MiscUtilY.bublSort(orgfour);
	
	//scan the 2x2 tables from the lower end of the first cell
	ceilMinSide=min;
	for(int i=min;i<=max;i++){
		checkCounter++;
		int[] tmp=new int[]{i,Lmarg[0]-i,Cmarg[0]-i,Lmarg[1]-Cmarg[0]+i};
		int[] sorttmp=MiscUtilY.DeepCopyInt1(tmp);
		MiscUtilY.bublSort(sorttmp);
		boolean ident=MiscUtilY.IdenticalIntList(orgfour,sorttmp);
		if(ident){
			ceilMinSide=i;
			double tmpval=Fisher.Prob2x3sfor2x2X(da,tmp,logFact);
			ret[0]+=tmpval;
			ret[1]+=tmpval;
		}else{
			double tmplog=logFact[tmp[0]]+logFact[tmp[1]]+logFact[tmp[2]]+logFact[tmp[3]];
			// Ties in the log sum count toward ret[0] because of >=.
			if(tmplog>=org){
				ceilMinSide=i;
				double tmpval=Fisher.Prob2x3sfor2x2X(da,tmp,logFact);
				ret[0]+=tmpval;
				ret[1]+=tmpval;
			}else{
				ceilMinSide=i;
				double tmpval=Fisher.Prob2x3sfor2x2X(da,tmp,logFact);
				ret[1]+=tmpval;
			}
		}
	}
	
	//scan back from the upper end of the first cell
	floorMaxSide=max;
	for(int i=max;i>ceilMinSide;i--){
		checkCounter++;
		int[] tmp=new int[]{i,Lmarg[0]-i,Cmarg[0]-i,Lmarg[1]-Cmarg[0]+i};
		int[] sorttmp=MiscUtilY.DeepCopyInt1(tmp);
		MiscUtilY.bublSort(sorttmp);
		boolean ident=MiscUtilY.IdenticalIntList(orgfour,sorttmp);
		if(ident){
			floorMaxSide=i;
			double tmpval=Fisher.Prob2x3sfor2x2X(da,tmp,logFact);
			ret[0]+=tmpval;
			ret[1]+=tmpval;
		}else{
			double tmplog=logFact[tmp[0]]+logFact[tmp[1]]+logFact[tmp[2]]+logFact[tmp[3]];
			if(tmplog>org){
				double tmpval=Fisher.Prob2x3sfor2x2X(da,tmp,logFact);
				ret[0]+=tmpval;
				ret[1]+=tmpval;
			}else{
				floorMaxSide=i;
				double tmpval=Fisher.Prob2x3sfor2x2X(da,tmp,logFact);
				ret[1]+=tmpval;
			}
		}
	}
	return ret;
}




	////////////////////////////////////////////////////////////
	public static int sumline(int[] l){
	// Plain sum of l; 0 for an empty array.
	int ret=0;
	for(int i=0;i<l.length;i++){
		ret+=l[i];
	}
	return ret;
	}
	public String stringGeneralExact(String sep1,String sep2){
		// Each label is followed by sep1 and its value, or by sep2 and a sep1-separated list;
		// every row of table and of tableT ends with sep2.
		String ret="";
    	
	////
	ret+="No.samples"+sep1+N+sep2;
	ret+="No.objectsPerSample"+sep1+k+sep2;
	ret+="No.alleles"+sep1+T+sep2;
	ret+="No.categories"+sep1+C+sep2;
	ret+="No.genotypes"+sep1+GenType+sep2;
	ret+="No.objectsPerAllele"+sep2;
	for(int i=0;i<numT.length;i++){
		ret+=numT[i]+sep1;
	}
	ret+=sep2;
	ret+="No.samplesPerCategory"+sep2;
	for(int i=0;i<numC.length;i++){
		ret+=numC[i]+sep1;
	}
	ret+=sep2;
	ret+="No.samplesPerGenotype"+sep2;
	for(int i=0;i<kshinmax;i++){
		ret+=numGenType[i]+sep1;
	}
	ret+=sep2;
	ret+="No.samplesPerCategoryPerGenotype"+sep2;
	for(int j=0;j<table.length;j++){
		for(int i=0;i<table[j].length;i++){
			ret+=table[j][i]+sep1;
		}
		ret+=sep2;
	}
	ret+="No.objectsPerCategoryPerAllele"+sep2;
	for(int j=0;j<tableT.length;j++){
		for(int i=0;i<tableT[j].length;i++){
			ret+=tableT[j][i]+sep1;
		}
		ret+=sep2;
	}
	
	/////////
	return ret;
	}
	public void printGeneralExact(String sep1,String sep2){
		String ret=stringGeneralExact(sep1,sep2);
		System.out.print(ret);
	}
	
	public static void main(String[] args){
		int k=2;
		int[][] fix=new int[][]{{10,20,10},{70,10,0}};//twoBYthree: phenotype <- genotype

		
		int sumfix=0;
		for(int i=0;i<fix.length;i++){
			for(int j=0;j<fix[i].length;j++){
				sumfix+=fix[i][j];
			}
		}
		int[][] data2=new int[sumfix][2];
		int[] phenotype2=new int[sumfix];
		int counter=0;
		// Expands fix into one record per person: genotype column 0 becomes allele counts (2,0),
		// column 1 (1,1) and column 2 (0,2), giving 120 people.
		for(int i=0;i<fix.length;i++){
			for(int j=0;j<fix[i].length;j++){
				for(int l=0;l<fix[i][j];l++){
					phenotype2[counter]=i;
					if(j==0){data2[counter][0]=2;data2[counter][1]=0;}
					else if(j==1){data2[counter][0]=1;data2[counter][1]=1;}
					else{data2[counter][0]=0;data2[counter][1]=2;}
					counter++;
				}
				
			}
		}
		
		
		
		///////////////////////////////////
		int N=8;
		int T=2;
		int[][] data=new int[N][T];
		int[] phenotype=new int[N];
		int C=2;//phenotype levels

		int seed=(int) (Math.random()*100000);
		MersenneTwisterFast mz=new MersenneTwisterFast(seed);
		double af=0.03;double pene=0.95;
		// For each of k draws the allele is 0 when tmpr<pene and tmpd<af, 1 when tmpr<pene
		// otherwise, and 0 when tmpr>=pene.
		for(int i=0;i<N;i++){
			int tmpphen=mz.nextInt(C);phenotype[i]=tmpphen;//0 to C-1
			for(int j=0;j<k;j++){
			int tmp=mz.nextInt(T);
			double tmpd=mz.nextDouble();
			double tmpr=mz.nextDouble();
			if(tmpr<pene){//0 allele is causal
				if(tmpd<af){tmp=0;}else{tmp=1;}
			}else{tmp=0;}//non causal locus
			data[i][tmp]++;
			}
		}
		
		// Log table sized to 2*120, enough for the largest allele count extPs looks up.
		double[] serialLog=Fisher.serialLogfact(sumfix*2);
		generalExact gE=new generalExact(k,data2,phenotype2,C,serialLog);
		gE.printGeneralExact("\t","\n");
		//////////
		gE.probForK2(serialLog);
		
		//SingleSNPtest
		int[][] twoBYthree=new int[][]{{gE.table[0][2],gE.table[0][4],gE.table[0][6]},{gE.table[1][2],gE.table[1][4],gE.table[1][6]}};
		int[] testType=new int[18];
		for(int i=0;i<testType.length;i++){
			testType[i]=i;
		}
		double[] singleSNPtest=SingleSNPtest4.PforSelectedTestsOriginal2(twoBYthree,serialLog,testType);
		System.out.print("2x2Fisher"+"\t"+singleSNPtest[2]);
		System.out.print("\t"+"2x2Chi"+"\t"+singleSNPtest[3]);
		System.out.print("\t"+"TrendExact"+"\t"+singleSNPtest[10]);
		System.out.print("\t"+"Trend"+"\t"+singleSNPtest[9]);
		System.out.print("\t"+"HWE"+"\t"+singleSNPtest[17]);
	}
	
}
