package OmPm;

import IxbeMex.Tensor;
import IxbeMex.TensorDataVec;

/**
 * Holds, for each test, the mean of every variable, the covariance matrix between its first group
 * and its other groups, and product means over the groups. multMean is only set by the
 * four-argument constructor.
 */
public class Means
{
	double[][][][] mean;//mean[i][j][k][m]. mean of Variables[m] in Vs[i][j][k].
	Tensor[] stat;//stat[v] COV between the variables of Vs[v][0] and those of Vs[v][1] (and Vs[v][2])
	TensorDataVec[] multMean;
	// multMean[v]: one data vector per index combination of the variables in Vs[v].
	// Slot 0 holds the mean of the product over all variable groups, slot k+1 the mean of the product over group k,
	// and the last slot holds slot 0 minus the product of the slots in between.
	public Means(TestOP t,DataOP d)
	{
		//Calculate means for each Variable.
		int[][][] sh=MakeInitSampleOrder(d);//At this time shuffle is not considered.
		// Inner arrays start empty and are replaced below once each set's variable count is known.
		mean=new double[t.Vs.length][0][0][0];
		
		for(int i=0; i<t.Vs.length; i++)
		{
			mean[i]=new double[t.Vs[i].length][0][0];
		  	for(int j=0; j<t.Vs[i].length; j++)
		  	{
		  		mean[i][j]=new double[t.Vs[i][j].length][0];
		  		for(int k=0; k<t.Vs[i][j].length; k++)
		  		{
		  			mean[i][j][k]=new double[t.Vs[i][j][k].Variables.length];
		  			for(int m=0; m<t.Vs[i][j][k].Variables.length; m++)
		  			{
		  				Variable tmp=t.Vs[i][j][k].Variables[m];
		  				mean[i][j][k][m]=CalcMeanVariable(tmp,d,sh);
		  			}
		  		}
		  	}
		}
		
		stat=new Tensor[t.Vs.length];
		double[] tmpdata=new double[0];
		for(int i=0; i<stat.length; i++)// loop for each TestSet
		{
			// Only three counters, so a test may have at most three groups; a fourth would index
			// past the array.
			int[] numVarList=new int[3];
			for(int j=0; j<t.Vs[i].length; j++)// loop for each test-set
				for(int k=0; k<t.Vs[i][j].length; k++)// loop for each variable-set
					numVarList[j]=numVarList[j]+t.Vs[i][j][k].Variables.length;
			int numVa=numVarList[0];
			int numVb=numVarList[1];
			int numVc=numVarList[2];
			
			//matrix shape: N*M where N: numVa, M: numVb+numVc
			int[] tmpindex=new int[]{numVa,numVb+numVc};//index
			// Filled row-major: each Va variable takes one row, with Vb columns first, then Vc.
			// With numVa=2, numVb=3, numVc=1 this is 8 entries, and the second row starts at index
			// 4.
			double[] tmpstat=new double[numVa*(numVb+numVc)];
				
			int counter=0;
			// Group 0 and group 1 must exist; the third group is optional.
			for(int j=0; j<t.Vs[i][0].length; j++)// loop for each VS[i][0][j]
			for(int k=0; k<t.Vs[i][0][j].Variables.length; k++)// loop for each variable in VS[i][0][j]
			{
				Variable Va=t.Vs[i][0][j].Variables[k];
				
				for(int m=0; m<t.Vs[i][1].length; m++)// loop for each VS[i][1][m]
				for(int n=0; n<t.Vs[i][1][m].Variables.length; n++)// loop for each variable in VS[i][1][m]
				{		
					Variable Vb=t.Vs[i][1][m].Variables[n];
					double meana=mean[i][0][j][k];
					double meanb=mean[i][1][m][n];
					tmpstat[counter]=CalcCov(Va,Vb,meana,meanb,d,sh);
					counter++;
				}
				
				// Without a third group numVc stays 0, so the column count is just numVb.
				if(t.Vs[i].length>2)
				for(int m=0; m<t.Vs[i][2].length; m++)
				for(int n=0; n<t.Vs[i][2][m].Variables.length; n++)
				{
					Variable Vc=t.Vs[i][2][m].Variables[n];
					double meana=mean[i][0][j][k];
					double meanc=mean[i][2][m][n];
					tmpstat[counter]=CalcCov(Va,Vc,meana,meanc,d,sh);
					counter++;
				}
			}
			System.out.println("tmpstat len  "+tmpstat.length); 
				
			stat[i]=new Tensor(2,tmpindex,tmpstat);
			Tensor.PrintMatTensor(stat[i],"\t","\n");
		}
		//Here, multiplied data are neither calculated nor considered!!!
	}
	
	
	/**
	 * ns orders the samples for the means and for the Va side of the covariances; s orders the Vb
	 * and Vc side and the multiplied data.
	 */
	public Means(TestOP t,DataOP d, int[][][] ns, int[][][] s)//ns: shuffle of VSet[v][0][i], s: shuffle of VSet[v][1][i]
	{// going to consider multiplication of data
		
		//Calculate means for each Variable.
		mean=new double[t.Vs.length][0][0][0];
		
		for(int i=0; i<t.Vs.length; i++)
		{
			mean[i]=new double[t.Vs[i].length][0][0];
		  	for(int j=0; j<t.Vs[i].length; j++)
		  	{
		  		mean[i][j]=new double[t.Vs[i][j].length][0];
		  		for(int k=0; k<t.Vs[i][j].length; k++)
		  		{
		  			mean[i][j][k]=new double[t.Vs[i][j][k].Variables.length];
		  			for(int m=0; m<t.Vs[i][j][k].Variables.length; m++)
		  			{
		  				Variable tmp=t.Vs[i][j][k].Variables[m];
		  				mean[i][j][k][m]=CalcMeanVariable(tmp,d,ns);
		  			}
		  		}
		  	}
		}
		////mean has been obtained here.////
		
		///////////////////////////
		//multMean[v][Va,Vb,Vc]///
		///////////////////////////
		multMean=new TensorDataVec[t.Vs.length];
		for(int i=0; i<multMean.length; i++)// loop for each TestSet
		{
			
			TensorDataVec[] tmpDataStock=new TensorDataVec[d.numSample];
			
			int rank=0;
			// rank counts variable sets over all groups, and dim holds their sizes. Sets of 2, 3
			// and 1 variables give rank 3 and numdata 2*3*1=6, one element per choice of one
			// variable from each set.
			for(int j=0; j<t.Vs[i].length; j++)	rank=rank+t.Vs[i][j].length;
			int[] dim=new int[rank];//The number of dimension for multMean[i]
			int tmpcnt=0;
			int numdata=1;//The number of elements in the vector multMean[i]
			for(int j=0; j<t.Vs[i].length; j++)// loop for each varset
			for(int k=0; k<t.Vs[i][j].length; k++)// loop for each variable-set
			{
				dim[tmpcnt]=t.Vs[i][j][k].Variables.length;
				numdata=numdata*t.Vs[i][j][k].Variables.length;
				tmpcnt++;
			}
			
			// Slots: 0 for the product over all groups, 1..groups for each group's own product,
			// and one last slot. Two groups give 4 slots.
			int mulmeanElemNo=t.Vs[i].length+2;
			double[][] datavector=new double[numdata][mulmeanElemNo];
			////////////////////////////////////////////////////////////
			//Initialize each element of datavector with 1.
			for(int j=0; j<datavector.length; j++)
			for(int k=0; k<datavector[j].length; k++) datavector[j][k]=1.0;
			
			// Ones are needed because products are built by repeated multiplication.
			multMean[i]=new TensorDataVec(rank,dim,datavector); //Initialized with ones.
			
			for(int j=0; j<tmpDataStock.length; j++) tmpDataStock[j]=new TensorDataVec(rank,dim,datavector);
			////////////////////////////////////////////////////////////
			
			
			double[][][] tmpValueMultMean=
				new double[d.numSample][dim.length][mulmeanElemNo];
			
			int[] ShuffleID4VarSSet=new int[t.Vs[i].length];
			// The first variable met in a group fixes that group's shuffle column, and every later
			// variable of the group reuses it. This is set once, before the sample loop, so it
			// holds for all samples.
			for(int j=0; j<ShuffleID4VarSSet.length; j++) ShuffleID4VarSSet[j]=(int) ConditionOP.UNKNOWN;
			for(int j=0; j<d.numSample; j++)//for each sample
			{
				// Flat position of the current variable set across all groups, in the same order
				// as dim. It is reset for each sample.
				int Vsetcounter=-1;
				for(int k=0; k<t.Vs[i].length; k++) //for each varset
				{
					int TobeMultiplied=k+1;
					// Each value multiplies both the all-group product (slot 0) and its own
					// group's product (slot k+1).
					int[] TobeProcessed=new int[]{0,TobeMultiplied};//slot 0 collects the product over all varsets
					for(int m=0; m<t.Vs[i][k].length; m++)//for each varset
					{
						Vsetcounter++;
						for(int n=0; n<t.Vs[i][k][m].Variables.length; n++)//for each variable in a varset
						{
							Variable tmpVariable=t.Vs[i][k][m].Variables[n];
							int VarID=tmpVariable.seqID;
							int VarInSetID=tmpVariable.inSetID;
							int VarSSetID=tmpVariable.setID;
							int VarSetSampleSetID=d.VSets[VarSSetID].SSets[0].id;
							
							int shID=ShuffleID4VarSSet[k];
							if(ShuffleID4VarSSet[k]==(int) ConditionOP.UNKNOWN) {ShuffleID4VarSSet[k]=VarSSetID; shID=VarSSetID;}
							// The row is taken through s, using the group's shared shuffle column.
							int[] tmpindex=new int[]{s[VarSetSampleSetID][j][d.VSets[shID].inSetID],d.VSets[VarSSetID].inSetID};
							
							TensorDataVec tmpTDV=d.DataTensor[VarSetSampleSetID];
							double[] tmpDataVec=TensorDataVec.ReturnElemVec(tmpTDV,tmpindex);
							double tmpValue=tmpDataVec[VarInSetID];
							// Only elements whose index along this set's dimension is n take this
							// value, so each element multiplies exactly one variable per set.
							for(int x=0; x<multMean[i].datavec.length; x++)// loop for each elements
							if(multMean[i].index[x][Vsetcounter]==n)
							{
								for(int z=0; z<TobeProcessed.length; z++)
								{
									// UNKNOWN is absorbing: once a slot is UNKNOWN, later factors
									// leave it unchanged.
									if(tmpValue==ConditionOP.UNKNOWN) tmpDataStock[j].datavec[x][TobeProcessed[z]]=ConditionOP.UNKNOWN;
									else if(tmpDataStock[j].datavec[x][TobeProcessed[z]]!=ConditionOP.UNKNOWN) tmpDataStock[j].datavec[x][TobeProcessed[z]]=tmpDataStock[j].datavec[x][TobeProcessed[z]]*tmpValue;
								}
							}
						}
					}
				}
			}
			/////////////////////////////////////////////////////////////////
			///Here. We obtain the multiplied datadata in tmpDataStock///
			/////////////////////////////////////////////////////////////////
			double[][] summation=new double[datavector.length][0];
			int[][] effelem=new int[datavector.length][0];// num of effective elements
			
			for(int j=0; j<summation.length; j++)//for each element
			{
				summation[j]=new double[datavector[j].length];
				effelem[j]=new int[datavector[j].length]; //num of data in multiplied mean
				for(int k=0; k<summation[j].length; k++)//for each data array in the element
				{
					// A sample counts only if slot 0 is known. Slot 0 becomes UNKNOWN when any
					// factor is, so every slot of an element averages over the same samples. If
					// none qualify, 0.0/0.0 gives NaN.
					for(int m=0; m<tmpDataStock.length; m++)// loop for each sample
					if(tmpDataStock[m].datavec[j][0]!=ConditionOP.UNKNOWN)//if NOT UNKNOWN
					{
						effelem[j][k]++;
						summation[j][k]=summation[j][k]+tmpDataStock[m].datavec[j][k];
					}
					multMean[i].datavec[j][k]=summation[j][k]/(double)effelem[j][k];
				}
				// Last slot = E[product over all] minus the product of the group means. With two
				// groups, slots [E[ab], E[a], E[b], x] give x = E[ab] - E[a]E[b].
				multMean[i].datavec[j][multMean[i].datavec[j].length-1]=multMean[i].datavec[j][0];
				double ttt=1.0;
				// Skips slot 0 and the last slot, multiplying only the per-group slots.
				for(int k=1; k<multMean[i].datavec[j].length-1; k++) ttt=ttt*multMean[i].datavec[j][k];
				multMean[i].datavec[j][multMean[i].datavec[j].length-1]=multMean[i].datavec[j][multMean[i].datavec[j].length-1]-ttt;
				
				System.out.println("mutlMean[i]! "+multMean[i].datavec[j][multMean[i].datavec[j].length-1]);
			}
			
		}
		///End multMean[i]///
		
		
		////////////
		///stat[i]
		////////////
		
		//A Variable covered by more than one sample-set is
		//Represented by one of the Variables
		int[] RepShcol=new int[t.Vs.length];
		boolean[] RepShcolNotDone=new boolean[t.Vs.length];
		for(int i=0; i<t.Vs.length; i++) RepShcolNotDone[i]=true;
		
		stat=new Tensor[t.Vs.length];
		double[] tmpdata=new double[0];
		for(int i=0; i<stat.length; i++)// loop for each TestSet
		{
			int[] numVarList=new int[3];
			for(int j=0; j<t.Vs[i].length; j++)// loop for each test-set
				for(int k=0; k<t.Vs[i][j].length; k++)// loop for each variable-set
					numVarList[j]=numVarList[j]+t.Vs[i][j][k].Variables.length;
			int numVa=numVarList[0];
			int numVb=numVarList[1];
			int numVc=numVarList[2];
			
			//matrix shape: N*M where N: numVa, M: numVb+numVc
			int[] tmpindex=new int[]{numVa,numVb+numVc};//index
			double[] tmpstat=new double[numVa*(numVb+numVc)];
				
			int counter=0;
			
			Variable RepVarA=null;
			Variable RepVarB=null;
			// Representatives are the first variable of the first set in groups 0 and 1. Their
			// sets fix the shuffle columns for the whole covariance matrix, including the Vc
			// columns.
			RepVarA=t.Vs[i][0][0].Variables[0];
			RepVarB=t.Vs[i][1][0].Variables[0];
			
			for(int j=0; j<t.Vs[i][0].length; j++)// loop for each VS[i][0][j]
			for(int k=0; k<t.Vs[i][0][j].Variables.length; k++)// loop for each variable in VS[i][0][j]
			{
				Variable Va=t.Vs[i][0][j].Variables[k];
				
				for(int m=0; m<t.Vs[i][1].length; m++)// loop for each VS[i][1][m]
				for(int n=0; n<t.Vs[i][1][m].Variables.length; n++)// loop for each variable in VS[i][1][m]
				{		
					Variable Vb=t.Vs[i][1][m].Variables[n];					
					double meana=mean[i][0][j][k];
					double meanb=mean[i][1][m][n];
					tmpstat[counter]=CalcCov2(Va,Vb,meana,meanb,d,ns,s,RepVarA,RepVarB);
					counter++;
				}
				
				if(t.Vs[i].length>2)
				for(int m=0; m<t.Vs[i][2].length; m++)
				for(int n=0; n<t.Vs[i][2][m].Variables.length; n++)
				{
					Variable Vc=t.Vs[i][2][m].Variables[n];
					double meana=mean[i][0][j][k];
					double meanc=mean[i][2][m][n];
					tmpstat[counter]=CalcCov2(Va,Vc,meana,meanc,d,ns,s,RepVarA,RepVarB);
					counter++;
				}
			}
			stat[i]=new Tensor(2,tmpindex,tmpstat);
		}
	}
	
	//a: Va, b: Vb, 
	public static double CalcCov(Variable a, Variable b,double meana,double meanb,DataOP d,int[][][] sh)//sh: shuffle
	{
		double ret=0.0;
		int setIDA=a.setID;
		int inSetIDA=a.inSetID;
		
		VSet tmpVsetA=d.VSets[setIDA]; 
		
		int setIDB=b.setID;
		int inSetIDB=b.inSetID;
								
		VSet tmpVsetB=d.VSets[setIDB]; 
								 
		int samplesetIDA=tmpVsetA.SSets[0].id;
		int samplesetIDB=tmpVsetB.SSets[0].id;
		int effsamplecnt=0;
		
		if(samplesetIDA==samplesetIDB)
		{
			for(int i=0; i<tmpVsetA.SSets[0].Samples.length; i++)// loop for each Sample
			{
				// The third index is the VSet's position within its sample set; the record's
				// element inSetIDA then picks the variable.
				int shuffledSampleIDA=sh[samplesetIDA][i][tmpVsetA.inSetID];
				int shuffledSampleIDB=sh[samplesetIDB][i][tmpVsetB.inSetID];
					
				int[] tmpindexA=new int[]{shuffledSampleIDA,tmpVsetA.inSetID};
				int[] tmpindexB=new int[]{shuffledSampleIDB,tmpVsetB.inSetID};
				
				double[] tmpSetRecordA=TensorDataVec.ReturnElemVec(d.DataTensor[samplesetIDA],tmpindexA);
				double[] tmpSetRecordB=TensorDataVec.ReturnElemVec(d.DataTensor[samplesetIDB],tmpindexB);
				
				double tmprecordA=tmpSetRecordA[inSetIDA];
				
				double tmprecordB=tmpSetRecordB[inSetIDB];
				
				if(tmprecordA!=ConditionOP.UNKNOWN && tmprecordB!=ConditionOP.UNKNOWN)
				{
					double tmpvalue=(tmprecordA-meana)*(tmprecordB-meanb);
					ret=ret+tmpvalue;
					effsamplecnt++;
				}
			}
		}
		if(effsamplecnt==0) ret=ConditionOP.UNKNOWN;
		else ret=ret/(double)effsamplecnt;
		
		return ret;
	}
	
	//a: Va, b: Vb, repA:RepVa, repB:RepVb.
	public static double CalcCov2(Variable a, Variable b,double meana,double meanb,DataOP d,int nsh[][][],int[][][] sh, Variable repA, Variable repB)//sh: shuffle
	{
		double ret=0.0;
		int setIDA=a.setID;
		int inSetIDA=a.inSetID;
		
		VSet tmpVsetA=d.VSets[setIDA]; 
		
		int setIDB=b.setID;
		int inSetIDB=b.inSetID;
								
		VSet tmpVsetB=d.VSets[setIDB]; 
		
		int setIDRepA=repA.setID;
		int inSetIDRepA=repA.inSetID;
		
		VSet tmpVsetRepA=d.VSets[setIDRepA]; 
		
		int setIDRepB=repB.setID;
		int inSetIDRepB=repB.inSetID;
								
		VSet tmpVsetRepB=d.VSets[setIDRepB]; 
		 
		int samplesetIDA=tmpVsetA.SSets[0].id;
		int samplesetIDB=tmpVsetB.SSets[0].id;
		int samplesetIDRepA=tmpVsetRepA.SSets[0].id;
		int samplesetIDRepB=tmpVsetRepB.SSets[0].id;
		int effsamplecnt=0;
		
		if(samplesetIDA==samplesetIDB)
		{
			for(int i=0; i<tmpVsetA.SSets[0].Samples.length; i++)// loop for each Sample
			{
				int shuffledSampleIDA=nsh[samplesetIDA][i][tmpVsetRepA.inSetID];
				int shuffledSampleIDB=sh[samplesetIDB][i][tmpVsetRepB.inSetID];
				
				int[] tmpindexA=new int[]{shuffledSampleIDA,tmpVsetA.inSetID};
				int[] tmpindexB=new int[]{shuffledSampleIDB,tmpVsetB.inSetID};
				
				double[] tmpSetRecordA=TensorDataVec.ReturnElemVec(d.DataTensor[samplesetIDA],tmpindexA);
				double[] tmpSetRecordB=TensorDataVec.ReturnElemVec(d.DataTensor[samplesetIDB],tmpindexB);
				
				double tmprecordA=tmpSetRecordA[inSetIDA];
				double tmprecordB=tmpSetRecordB[inSetIDB];
				
				if(tmprecordA!=ConditionOP.UNKNOWN && tmprecordB!=ConditionOP.UNKNOWN)
				{
					double tmpvalue=(tmprecordA-meana)*(tmprecordB-meanb);
					ret=ret+tmpvalue;
					effsamplecnt++;
				}
			}
		}
		if(effsamplecnt==0) ret=ConditionOP.UNKNOWN;
		else ret=ret/(double)effsamplecnt;
		
		return ret;
	}
	
	
	/**
	 * Computes the same result as CalcCov2.
	 */
	public static double CalcMultCov2(Variable a, Variable b,double meana,double meanb,DataOP d,int nsh[][][],int[][][] sh, Variable repA, Variable repB)//sh: shuffle
	{
		double ret=0.0;
		int setIDA=a.setID;
		int inSetIDA=a.inSetID;
		
		VSet tmpVsetA=d.VSets[setIDA]; 
		
		int setIDB=b.setID;
		int inSetIDB=b.inSetID;
								
		VSet tmpVsetB=d.VSets[setIDB]; 
		
		int setIDRepA=repA.setID;
		int inSetIDRepA=repA.inSetID;
		
		VSet tmpVsetRepA=d.VSets[setIDRepA]; 
		
		int setIDRepB=repB.setID;
		int inSetIDRepB=repB.inSetID;
								
		VSet tmpVsetRepB=d.VSets[setIDRepB]; 
		 
		int samplesetIDA=tmpVsetA.SSets[0].id;
		int samplesetIDB=tmpVsetB.SSets[0].id;
		int samplesetIDRepA=tmpVsetRepA.SSets[0].id;
		int samplesetIDRepB=tmpVsetRepB.SSets[0].id;
		int effsamplecnt=0;
		
		if(samplesetIDA==samplesetIDB)
		{
			for(int i=0; i<tmpVsetA.SSets[0].Samples.length; i++)// loop for each Sample
			{
				int shuffledSampleIDA=nsh[samplesetIDA][i][tmpVsetRepA.inSetID];
				int shuffledSampleIDB=sh[samplesetIDB][i][tmpVsetRepB.inSetID];
				
				int[] tmpindexA=new int[]{shuffledSampleIDA,tmpVsetA.inSetID};
				int[] tmpindexB=new int[]{shuffledSampleIDB,tmpVsetB.inSetID};
				
				double[] tmpSetRecordA=TensorDataVec.ReturnElemVec(d.DataTensor[samplesetIDA],tmpindexA);
				double[] tmpSetRecordB=TensorDataVec.ReturnElemVec(d.DataTensor[samplesetIDB],tmpindexB);
				
				double tmprecordA=tmpSetRecordA[inSetIDA];
				double tmprecordB=tmpSetRecordB[inSetIDB];
				
				if(tmprecordA!=ConditionOP.UNKNOWN && tmprecordB!=ConditionOP.UNKNOWN)
				{
					double tmpvalue=(tmprecordA-meana)*(tmprecordB-meanb);
					ret=ret+tmpvalue;
					effsamplecnt++;
				}
			}
		}
		if(effsamplecnt==0) ret=ConditionOP.UNKNOWN;
		else ret=ret/(double)effsamplecnt;
		
		return ret;
	}	
	
	/**
	 * Average over known values only; UNKNOWN if every value is UNKNOWN.
	 */
	public static double CalcMeanVariable(Variable v, DataOP d, int[][][] sh)
	{
		double ret=0.0;
		int setID=v.setID;
		int inSetID=v.inSetID;
		
		VSet tmpVset=d.VSets[setID];
		int samplesetID=tmpVset.SSets[0].id;
		int effsamplecnt=0;
			
		for(int i=0; i<tmpVset.SSets[0].Samples.length; i++)// loop for each Sample
		{
			int shuffledSampleID=sh[samplesetID][i][tmpVset.inSetID];
			int[] tmpindex=new int[]{shuffledSampleID,tmpVset.inSetID};
			double[] tmpSetRecord=TensorDataVec.ReturnElemVec(d.DataTensor[samplesetID],tmpindex);
			double tmprecord=tmpSetRecord[inSetID];
			if(tmprecord!=ConditionOP.UNKNOWN)
			{
				ret=ret+tmprecord;
				effsamplecnt++;
			}
		}
		if(effsamplecnt==0) ret=ConditionOP.UNKNOWN;
		else ret=ret/(double)effsamplecnt;
		
		return ret;
	}
	
	/**
	 * Computes the same result as CalcMeanVariable.
	 */
	public static double CalcMultMeanVariable(Variable v, DataOP d, int[][][] sh)
	{
		double ret=0.0;
		int setID=v.setID;
		int inSetID=v.inSetID;
		
		VSet tmpVset=d.VSets[setID];
		int samplesetID=tmpVset.SSets[0].id;
		int effsamplecnt=0;
			
		for(int i=0; i<tmpVset.SSets[0].Samples.length; i++)// loop for each Sample
		{
			int shuffledSampleID=sh[samplesetID][i][tmpVset.inSetID];
			int[] tmpindex=new int[]{shuffledSampleID,tmpVset.inSetID};
			double[] tmpSetRecord=TensorDataVec.ReturnElemVec(d.DataTensor[samplesetID],tmpindex);
			double tmprecord=tmpSetRecord[inSetID];
			if(tmprecord!=ConditionOP.UNKNOWN)
			{
				ret=ret+tmprecord;
				effsamplecnt++;
			}
		}
		if(effsamplecnt==0) ret=ConditionOP.UNKNOWN;
		else ret=ret/(double)effsamplecnt;
		
		return ret;
	}
	
	/**
	 * Identity order: sh[set][j][k]=j for every VSet k, so each sample is read in its own
	 * position.
	 */
	public static int[][][] MakeInitSampleOrder(DataOP d)
	{
		int[][][] sh=new int[0][0][0];
		sh=new int[d.SSets.length][0][0];
		
		for(int i=0; i<d.SSets.length; i++)
		{
			sh[i]=new int[d.SSets[i].Samples.length][0];
			for(int j=0; j<d.SSets[i].Samples.length; j++)
			{
				sh[i][j]=new int[d.SSets[i].VSets.length];
				for(int k=0; k<d.SSets[i].VSets.length; k++)
				{
					sh[i][j][k]=j;
				}
			}
		}
		return sh;
	}
	
	public static String StringStat(Means m, String sep1, String sep2)
	{
		String ret="";

		for(int i=0; i<m.stat.length; i++)
		{
			ret=ret+"Cov_comparison_"+i+sep2;
			String tensmat=Tensor.StringMatTensor(m.stat[i],sep1,sep2);
			ret=ret+tensmat;
			ret=ret+sep2;
		}
		return ret;
	}
	
	public static String StringMean(Means m,String sep1,String sep2)
	{
		String sep0=",";
		String sep00=" ";
		String sep000=":";
		
		String ret="";

		for(int i=0; i<m.mean.length; i++)//variable sets
		{
			for(int j=0; j<m.mean[i].length; j++)
			{
				ret=ret+"[";
				for(int k=0; k<m.mean[i][j].length; k++)
				{
					ret=ret+"{";
					// The last value is written after the loop so that no separator trails it; an
					// empty variable array would index -1.
					for(int n=0; n<m.mean[i][j][k].length-1; n++)
					{
						ret=ret+m.mean[i][j][k][n]+sep00;
					}
					ret=ret+m.mean[i][j][k][m.mean[i][j][k].length-1];
					ret=ret+"}";
				}
				ret=ret+"]";
				ret=ret+sep1;
			}
			ret=ret+sep2;
		}
		
		return ret;
	}
	
	public static String StringMultMean(Means m, String sep1, String sep2)
	{
		String ret="";

		// Loops over stat.length but reads multMean, so it needs a Means built by the
		// four-argument constructor.
		for(int i=0; i<m.stat.length; i++)//tests
		{
			ret=ret+"MultMean_"+i+sep2;
			String tensmat=TensorDataVec.StringMatTensorVec(m.multMean[i],sep1,sep2);
			ret=ret+tensmat;
			ret=ret+sep2;
		}
		return ret;
	}
}
