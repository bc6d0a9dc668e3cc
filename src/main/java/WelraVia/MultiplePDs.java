/*
 * Builds one list of distinct cumulative probabilities from several probability densities, plus,
 * for each density, a row of indexes into that list. The single-argument constructor does the
 * merge. The other two constructors run it only on representative densities or tables, share its
 * pList, and give each density its representative's address row. The CheckIdentical methods and
 * SameCheckMat group identical integer tables, either mapping each table to a group or listing
 * each group's first index and count. The print methods report sizes and contents to standard
 * output or a BufferedWriter.
 */
package WelraVia;

import RenraVel.InOut4;

import java.io.BufferedWriter;

public class MultiplePDs{
	public int numPDs;
	/**
	 * Distinct merged cumulative probabilities; every address entry is an index into this array.
	 */
	public double[] pList;
	/**
	 * address[i][j] is the pList index holding the j-th cumulative probability of density i.
	 */
	public int[][] address;
	/**
	 * Set only by the constructors that take a representative map; the single-argument constructor
	 * leaves it null.
	 */
	public int[] identicalTables;

	public static void main(String[] args){
	}


	/**
	 * After the pList entries, prints each density's address entries together with the probability
	 * each one points at.
	 */
	public static void PrintMultiplePDs(MultiplePDs pd,String sep1,String sep2){
		System.out.println("numPDs="+sep1+pd.numPDs);
		System.out.println("pList len "+pd.pList.length);
		for(int i=0;i<pd.pList.length;i++){
			System.out.println("i="+sep1+i+sep1+pd.pList[i]);
		}
		for(int i=0;i<pd.address.length;i++){
			System.out.println("The "+i+"-th "+"PD");
			for(int j=0;j<pd.address[i].length;j++){
				System.out.println("The "+j+"-th table's"+sep1+pd.address[i][j]+sep1+pd.pList[pd.address[i][j]]);
			}
		}
	}

	public static void PrintMultiplePDsLength(MultiplePDs pd,String sep1,String sep2){
		System.out.println("numPDs="+sep1+pd.numPDs);
		System.out.println("pList len "+pd.pList.length);
	}

	public static void PrintMultiplePDsLengthBW(MultiplePDs pd,String sep1,String sep2,BufferedWriter bw){
		String st="";
		st="numPDs="+sep1+pd.numPDs;
		InOut4.out3File(bw,st);
		st="pList len "+pd.pList.length+"\n"; 
		InOut4.out3File(bw,st);
	}


	/**
	 * Merges the cumulProb arrays of all densities by repeatedly taking the smallest unread head
	 * value. The result is ascending only when each input cumulProb is ascending.
	 */
	public MultiplePDs(ProbabilityDensity[] pds){
		this.numPDs=pds.length;
		
		this.address=new int[pds.length][0];
		int[][] tmpaddress=new int[pds.length][0];
		
		int numrec=0;
		// Rows are sized by value.length, so only the first value.length entries of each cumulProb
		// are ever read.
		for(int i=0;i<pds.length;i++){
			numrec=numrec+pds[i].value.length;
			this.address[i]=new int[pds[i].value.length];
			tmpaddress[i]=new int[pds[i].value.length];
		}
		
		double[] linearCumulProbs=new double[numrec];
		int[][] orders=new int[numrec][2];
		
		// check[i] is the next unread position in density i's cumulProb.
		int[] check=new int[pds.length];
		for(int i=0;i<check.length;i++){check[i]=0;}
		
		double value=2;
		// Ties go to the lowest density index, because the scan below replaces the candidate only
		// on a strictly smaller value.
		for(int counter=0;counter<numrec;counter++){
			int registered=-1;boolean flag=false;
			int k=-1;
			for(int i=0;i<pds.length;i++){
				if(check[i]<pds[i].value.length){
					value=pds[i].cumulProb[check[i]];registered=i;
					k=i;
					break;
				}
			}
			if(k==-1){break;}
			for(int i=k+1;i<pds.length;i++){
				if(check[i]<pds[i].value.length){
					if(value>pds[i].cumulProb[check[i]]){
						value=pds[i].cumulProb[check[i]];registered=i;
					}
				}
			}
			// orders records where each merged value came from; tmpaddress records where each
			// source value landed in the merge.
			orders[counter][0]=registered;
			orders[counter][1]=check[registered];
			tmpaddress[registered][check[registered]]=counter;
			check[registered]++;
		}

		int[][] ret=new int[numrec][2];
		double[] ret2=new double[numrec];
		for(int i=0;i<ret.length;i++){
			ret[i][0]=orders[i][0];ret[i][1]=orders[i][1];
			ret2[i]=pds[ret[i][0]].cumulProb[ret[i][1]];
		}

		int[] movement=new int[ret2.length];
		// Reads ret2[0], so the densities must hold at least one value in total.
		this.pList=new double[1];pList[0]=ret2[0];movement[0]=0;
		int plistCnt=0;int samecount=0;
		// Collapses runs of adjacent equal values. Example: cumulProb {0.1,0.5} and {0.1,0.3}
		// merge to {0.1,0.1,0.3,0.5}, giving pList {0.1,0.3,0.5} and movement {0,0,1,2}. The
		// address rows become {0,2} and {0,1}.
		for(int i=1;i<ret2.length;i++){
			if(ret2[i]==ret2[i-1]){
				movement[i]=plistCnt;samecount++;
			}else{
				this.pList=MiscUtilY.AddElemDouble1(this.pList,ret2[i]);
				plistCnt++;movement[i]=plistCnt;
			}
		}

		// Turns merged positions into pList indexes.
		for(int i=0;i<this.address.length;i++){
			for(int j=0;j<this.address[i].length;j++){
				this.address[i][j]=movement[tmpaddress[i][j]];
			}
		}
	}

	/**
	 * identicalTables[i] names density i's representative. Only the ids returned by
	 * ProbabilityDensity.IdenticalOmitInt are merged, and every density then reuses its
	 * representative's row.
	 */
	public MultiplePDs(ProbabilityDensity[] pds,int[] identicalTables){
		for(int i=0;i<identicalTables.length;i++){
			System.out.println(""+identicalTables[i]);
		}
		System.out.println("-------------");
		int[] nonRedPDID=ProbabilityDensity.IdenticalOmitInt(identicalTables);
		for(int i=0;i<nonRedPDID.length;i++){
			System.out.println(""+nonRedPDID[i]);
		}
		System.out.println("nonRedPDID len "+nonRedPDID.length);

		ProbabilityDensity[] nonRedPDs=new ProbabilityDensity[nonRedPDID.length];
		for(int i=0;i<nonRedPDs.length;i++){
			nonRedPDs[i]=pds[nonRedPDID[i]];
		}

		MultiplePDs partMPD=new MultiplePDs(nonRedPDs);
		PrintMultiplePDsLength(partMPD,"\t","\n");
		
		this.numPDs=pds.length;
		this.identicalTables=MiscUtilY.DeepCopyInt1(identicalTables);
		this.pList=MiscUtilY.DeepCopyDouble1(partMPD.pList);
		this.address=new int[this.numPDs][0];

		for(int i=0;i<this.address.length;i++){
			this.address[i]=new int[pds[i].value.length];
			int movement=-9;
			// Finds the representative's position among the merged densities; the last match wins.
			// Every identicalTables value must appear in nonRedPDID, or the index -9 fails.
			for(int j=0;j<nonRedPDID.length;j++){
				if(this.identicalTables[i]==nonRedPDID[j]){movement=j;}
			}
			System.out.println("length comp "+pds[i].value.length+" "+partMPD.address[movement].length);
			// Copies pds[i].value.length entries, so the representative's row must be at least
			// that long. The line above prints both lengths.
			for(int j=0;j<this.address[i].length;j++){
				this.address[i][j]=partMPD.address[movement][j];
			}
		}
	}

	/**
	 * Works like the density-based constructor, but builds densities with Fisher.PDsMultTable,
	 * only for the representative tables. Each row is copied whole from the representative.
	 */
	public MultiplePDs(int[][][] fisherTables,int[] identicalTables){
		//create PDs for non redundant tables
		int[] nonRedPDID=ProbabilityDensity.IdenticalOmitInt(identicalTables);
		System.out.println("nonRedPDID len "+nonRedPDID.length);
		
		int[][][] NRFisherTables=new int[nonRedPDID.length][][];
		for(int i=0;i<NRFisherTables.length;i++){
			NRFisherTables[i]=MiscUtilY.DeepCopyInt2(fisherTables[nonRedPDID[i]]);
		}
		ProbabilityDensity[] nonRedPDs=Fisher.PDsMultTable(NRFisherTables);
		MultiplePDs partMPD=new MultiplePDs(nonRedPDs);
		PrintMultiplePDsLength(partMPD,"\t","\n");
		
		//For all tables
		this.numPDs=fisherTables.length;
		this.identicalTables=MiscUtilY.DeepCopyInt1(identicalTables);
		this.pList=MiscUtilY.DeepCopyDouble1(partMPD.pList);
		this.address=new int[this.numPDs][0];

		for(int i=0;i<this.address.length;i++){
			int movement=-9;
			for(int j=0;j<nonRedPDID.length;j++){
				if(this.identicalTables[i]==nonRedPDID[j]){movement=j;}
			}
			this.address[i]=MiscUtilY.DeepCopyInt1(partMPD.address[movement]);
		}
	}

	/**
	 * Returns, for each table, the index of the first earlier table with identical contents, or
	 * its own index if none. Example: tables {A,A,B} give {0,0,2}. d must be non-empty.
	 */
	public static int[] CheckIdenticalMarginals(int[][][] d){
		int[] identicalInfo=new int[d.length];
		int[][][] ret=new int[1][0][0];
		ret[0]=MiscUtilY.DeepCopyInt2(d[0]);
		identicalInfo[0]=0;
		int[] distinctID=new int[1];
		int omitcounter=0;

		for(int i=1;i<d.length;i++){
			int identical=-1;boolean flag=true;
			int j;
			for(j=0;j<ret.length;j++){
				boolean flag2=true;
				// Compares over d[i]'s shape, so all tables are expected to share one shape.
				for(int k=0;k<d[i].length;k++){
					for(int l=0;l<d[i][k].length;l++){
						if(ret[j][k][l]!=d[i][k][l]){
							flag2=false;break;
						}
					}
					if(flag2==false){break;}
				}
				if(flag2){
					// distinctID[j] is the original index of the j-th distinct table kept in ret.
					identicalInfo[i]=distinctID[j];
					flag=false;break;
				}
			}
			if(flag==false){omitcounter++;}
			if(flag){
				// Grows the store of distinct tables by one, copying the old tables and then the
				// new one.
				int[][][] tmp=new int[ret.length+1][d[i].length][d[i][0].length];
				//add already referred table
				for(int j0=0;j0<ret.length;j0++){
					for(int k=0;k<ret[j0].length;k++){
						tmp[j0][k]=MiscUtilY.DeepCopyInt1(ret[j0][k]);
					}
				}
				//add just referred table
				for(int j0=0;j0<d[i].length;j0++){
					tmp[tmp.length-1][j0]=MiscUtilY.DeepCopyInt1(d[i][j0]);
				}

				ret=new int[tmp.length][tmp[0].length][tmp[0][0].length];
				for(int j0=0;j0<tmp.length;j0++){
					for(int k=0;k<tmp[j0].length;k++){
						for(int l=0;l<tmp[j0][k].length;l++){
							ret[j0][k][l]=tmp[j0][k][l];
						}
					}
				}
				identicalInfo[i]=i;
				distinctID=MiscUtilY.AddElemInt1(distinctID,i);
			}
		}
		System.out.println("Omitted"+"\t"+omitcounter+"/"+d.length);
		return identicalInfo;
	}

	/**
	 * Groups tables the same way, but returns one {first index, count} row per distinct table.
	 * Example: {A,B,A} gives {{0,2},{1,1}}.
	 */
	public static int[][] CheckIdenticalMarginals2(int[][][] d){
		int[] identicalInfo=new int[d.length];
		int[][][] ret=new int[1][0][0];
		ret[0]=MiscUtilY.DeepCopyInt2(d[0]);
		identicalInfo[0]=0;
		int[][] distinctID2=new int[d.length][2];
		int[][] distinctID={{0,1}};
		distinctID2[0][0]=0;distinctID2[0][1]=1;
		int omitcounter=0;
		int inputcounter=1;

		for(int i=1;i<d.length;i++){
			if(i%1000==0){System.out.println("i="+i);}
			int identical=-1;boolean flag=true;
			for(int j=0;j<ret.length;j++){
				boolean flag2=true;
				for(int k=0;k<d[i].length;k++){
					for(int l=0;l<d[i][k].length;l++){
						if(ret[j][k][l]!=d[i][k][l]){
							flag2=false;break;
						}
					}
					if(flag2==false){break;}
				}
				if(flag2){
					identicalInfo[i]=distinctID[j][0];
					distinctID[j][1]++;
					distinctID2[j][1]++;
					flag=false;break;
				}
			}
			if(flag==false){omitcounter++;}
			if(flag){
				identicalInfo[i]=i;
				ret=MiscUtilY.AddElemInt3(ret,d[i]);
				int[] newelem={i,1};
				distinctID=MiscUtilY.AddElemInt2(distinctID,newelem);

				distinctID2[inputcounter][0]=i;distinctID2[inputcounter][1]=1;
				inputcounter++;
			}
		}
		System.out.println("Omitted"+"\t"+omitcounter+"/"+d.length);

		int[][] retdistinctID=new int[inputcounter][2];
		for(int i=0;i<retdistinctID.length;i++){
			retdistinctID[i][0]=distinctID2[i][0];	retdistinctID[i][1]=distinctID2[i][1];
		}

		for(int i=0;i<distinctID.length;i++){
		}
		return distinctID;
	}


	/**
	 * Returns each table's group number, numbered in order of first appearance, rather than an
	 * original index. Example: {A,A,B} gives {0,0,1}. Prints progress every 100 tables.
	 */
	public static int[] CheckIdenticalMat1(int[][][] d){
		int[] ret=new int[d.length];
		ret[0]=0;int distinctNum=1;

		int[][] distinctID=new int[d.length][2];
		distinctID[0][0]=0;distinctID[0][1]=1;

		for(int i=1;i<d.length;i++){
			if(i%100==0){System.out.println("checkID1 i="+i);}
			boolean addcheck=true;
			for(int j=0;j<distinctNum;j++){
				// Each group is compared through its first member only.
				boolean same=SameCheckMat(d[i],d[distinctID[j][0]]);
				if(same){distinctID[j][1]++;addcheck=false;ret[i]=j;break;}
			}
			if(addcheck){
				distinctID[distinctNum][0]=i;distinctID[distinctNum][1]=1;
				ret[i]=distinctNum;
				distinctNum++;
			}
		}
		return ret;
	}

	/**
	 * Returns one {first index, count} row per group, trimmed to the number of groups found.
	 */
	public static int[][] CheckIdenticalMat2(int[][][] d){
		int[] ret=new int[d.length];
		ret[0]=0;int distinctNum=1;

		int[][] distinctID=new int[d.length][2];
		distinctID[0][0]=0;distinctID[0][1]=1;

		for(int i=1;i<d.length;i++){
			int i1=i%100;
			boolean addcheck=true;
			for(int j=0;j<distinctNum;j++){
				boolean same=SameCheckMat(d[i],d[distinctID[j][0]]);
				if(same){distinctID[j][1]++;addcheck=false;ret[i]=j;break;}
			}
			if(addcheck){
				distinctID[distinctNum][0]=i;distinctID[distinctNum][1]=1;
				ret[i]=distinctNum;
				distinctNum++;
			}
		}
		
		int[][] retdist=new int[distinctNum][2];
		for(int i=0;i<retdist.length;i++){
			retdist[i][0]=distinctID[i][0];
			retdist[i][1]=distinctID[i][1];
		}

		return retdist;
	}

	/**
	 * Gives the same group numbers as CheckIdenticalMat1, without the progress output.
	 */
	public static int[] CheckIdenticalMat3(int[][][] d){
		int[] ret=new int[d.length];
		ret[0]=0;int distinctNum=1;

		int[][] distinctID=new int[d.length][2];
		distinctID[0][0]=0;distinctID[0][1]=1;
		for(int i=1;i<d.length;i++){
			int i1=i%100;
			boolean addcheck=true;
			for(int j=0;j<distinctNum;j++){
				boolean same=SameCheckMat(d[i],d[distinctID[j][0]]);
				if(same){distinctID[j][1]++;addcheck=false;ret[i]=j;break;}
			}
			if(addcheck){
				distinctID[distinctNum][0]=i;distinctID[distinctNum][1]=1;
				ret[i]=distinctNum;
				distinctNum++;
			}
		}
		
		int[][] retdist=new int[distinctNum][2];
		for(int i=0;i<retdist.length;i++){
			retdist[i][0]=distinctID[i][0];
			retdist[i][1]=distinctID[i][1];
		}

		return ret;
	}

	/**
	 * Compares over a's shape only, so b's rows must be at least as long as a's; b's extra entries
	 * are ignored.
	 */
	public static boolean SameCheckMat(int[][] a,int[][] b){
		boolean ret=true;
		for(int i=0;i<a.length;i++){
			for(int j=0;j<a[i].length;j++){
				if(a[i][j]!=b[i][j]){ret=false;break;}
			}
			if(ret==false){break;}
		}
		return ret;	
	}
}
