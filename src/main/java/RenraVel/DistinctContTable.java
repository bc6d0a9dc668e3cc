package RenraVel;

import IxbeMex.MiscUtil;

import WelraVia.MultiplePDs;

import java.io.BufferedWriter;
import java.io.FileWriter;

  /****
       Reduced non-redundant tables and marginal.
       i.e. F2NRF returns a value from 0 to np-1, where np (<=len) is the number of non-redundant contingency tables.
       <p>
       Marginal ids are renumbered in order of first appearance among the non-redundant tables.
       
   *****/ 
public class DistinctContTable{
    int[][][] f;
    
    int[][][] NRf;//non-redundant table
    int[][][] Fullm;//one representative table per distinct marginal
    
    int[] F2NRF;//from tables to non-redundant tables
    int[][] NRf2F;//per non-redundant table: index of its first occurrence in f and its count
    int[][] NRf2Flist;//indices of the tables in f matching each non-redundant table

    int[] NRF2M;//non-redundant table to marginal id
    int[][] M2NRF;//per distinct marginal: index of its first non-redundant table and its count
    int[][] M2NRFlist;//indices of the non-redundant tables sharing each marginal
    
    
    /**
     * With type 0, f is deep-copied, so NRf does not alias the caller's tables. With any other
     * type, NRf rows share the caller's inner arrays.
     */
    public DistinctContTable(int[][][] f,int type){
	if(type==0){
	    f=MiscUtil.DeepCopyInt3(f);
	}
	
	this.F2NRF=MultiplePDs.CheckIdenticalMat3(f);
	this.NRf2F=MultiplePDs.CheckIdenticalMat2(f);
	// Lists are sized by the counts in NRf2F, so the loop below fills each one exactly.
	this.NRf2Flist=new int[this.NRf2F.length][0];
	for(int i=0;i<this.NRf2Flist.length;i++){
	    this.NRf2Flist[i]=new int[this.NRf2F[i][1]];
	}
	int[] tmpcounter=new int[this.NRf2F.length];
	// Tables are visited in ascending order, so every list is sorted.
	for(int i=0;i<this.F2NRF.length;i++){
	    this.NRf2Flist[this.F2NRF[i]][tmpcounter[this.F2NRF[i]]]=i;
	    tmpcounter[this.F2NRF[i]]++;
	}
	
	this.NRf=new int[this.NRf2F.length][][];
	for(int i=0;i<this.NRf.length;i++){
	    if(type==0){
		this.NRf[i]=MiscUtil.DeepCopyInt2(f[this.NRf2F[i][0]]);
	    }else{
		this.NRf[i]=f[this.NRf2F[i][0]];
	    }
	}
	    

	int[][] Marginals=new int[this.NRf.length][];
	for(int i=0;i<Marginals.length;i++){
	    Marginals[i]=GW_ExactNullAndAlternate.MarginalFullFromContTable(this.NRf[i]);
	}
	// Each marginal vector is wrapped as an n-by-1 matrix so the matrix comparison helpers can
	// group equal marginals. An empty f fails on Marginals[0].
	int[][][] Marginals2=new int[Marginals.length][Marginals[0].length][1];
	for(int i=0;i<Marginals2.length;i++){
	    for(int j=0;j<Marginals2[i].length;j++){
		Marginals2[i][j][0]=Marginals[i][j];
		
	    }
	}
	this.NRF2M=MultiplePDs.CheckIdenticalMat1(Marginals2);
	// Renumbers ids in first-appearance order, relying on each new raw id being larger than all
	// earlier ones. Example: raw ids 0,3,0,5 become 0,1,0,2.
	int[] tmp=new int[this.NRF2M.length];
	tmp[0]=0;
	int[] movement=new int[this.NRF2M.length];
	int id=0;
	int counterX=0;
	for(int i=1;i<this.NRF2M.length;i++){
	    if(this.NRF2M[i]>id){
		id=this.NRF2M[i];
		counterX++;
		movement[id]=counterX;
		tmp[i]=counterX;
	    }else{
		tmp[i]=movement[this.NRF2M[i]];
	    }
	}
	this.NRF2M=MiscUtil.DeepCopyInt1(tmp);
	
	this.M2NRF=MultiplePDs.CheckIdenticalMat2(Marginals2);
	// Fullm is always a deep copy, even when NRf aliases f.
	this.Fullm=new int[this.M2NRF.length][][];
	for(int i=0;i<this.Fullm.length;i++){
	    this.Fullm[i]=MiscUtil.DeepCopyInt2(this.NRf[this.M2NRF[i][0]]);
	}
	this.M2NRFlist=new int[this.Fullm.length][0];
	for(int i=0;i<this.M2NRFlist.length;i++){
	    this.M2NRFlist[i]=new int[this.M2NRF[i][1]];
	}
	for(int i=0;i<this.NRF2M.length;i++){
	}
	int[] count=new int[this.M2NRFlist.length];
	// Non-redundant tables are visited in ascending order, so each marginal's list is sorted.
	for(int i=0;i<this.NRF2M.length;i++){
	    this.M2NRFlist[this.NRF2M[i]][count[this.NRF2M[i]]]=i;
	    count[this.NRF2M[i]]++;
	}
	
    }
    
    public void PrintDistinctContTable(String sep1,String sep2){
	System.out.println("No. non-redundant tables\t"+this.NRf.length);
	System.out.println("No. non-redundant marginals\t"+this.Fullm.length);
	System.out.println("Table-NR-table pair list");
	System.out.println("F2NRF");
	for(int i=0;i<this.F2NRF.length;i++){
	    System.out.println(i+"\t"+F2NRF[i]+"\t");
	}
	System.out.println("NRf2F");
	for(int i=0;i<this.NRf2F.length;i++){
	    String tmp="";	    
	    for(int j=0;j<NRf[i].length;j++){
		for(int k=0;k<NRf[i][j].length;k++){
		    tmp=tmp+NRf[i][j][k]+"\t";
		}
	    }
	    System.out.println(i+"\t"+NRf2F[i][0]+"\t"+NRf2F[i][1]+"\t"+tmp);
	}
	System.out.println("NRftoFlist");
	for(int i=0;i<this.NRf2Flist.length;i++){
	    String tmp=i+"\t";
	    for(int j=0;j<this.NRf2Flist[i].length;j++){
		tmp=tmp+NRf2Flist[i][j]+"\t";
	    }
	    tmp=tmp+"\n";
	    System.out.println(tmp);
	}
	System.out.println("NR-table 2 NRmarginal");	
	for(int i=0;i<this.NRF2M.length;i++){
	    String tmp="";
	    for(int j=0;j<this.NRf[i].length;j++){
		for(int k=0;k<this.NRf[i][j].length;k++){
		    tmp=tmp+this.NRf[i][j][k]+"\t";
		}
	    }
	    for(int j=0;j<this.Fullm[this.NRF2M[i]].length;j++){
		for(int k=0;k<this.Fullm[this.NRF2M[i]][j].length;k++){
		    tmp=tmp+this.Fullm[this.NRF2M[i]][j][k]+"\t";
		}
	    }
	    System.out.println(i+"\t"+this.NRF2M[i]+"\t"+tmp);
	}
	System.out.println("NR-table NRmarginal pair list");
	for(int i=0;i<this.M2NRF.length;i++){
	    String tmp="";
	    for(int j=0;j<this.Fullm[i].length;j++){
		for(int k=0;k<this.Fullm[i][j].length;k++){
		    tmp=tmp+this.Fullm[i][j][k]+"\t";
		}
	    }
	    System.out.println(i+"\t"+this.M2NRF[i][0]+"\t"+this.M2NRF[i][1]+"\t"+tmp);
	}
	System.out.println("M2NRFlist");
	for(int i=0;i<this.M2NRFlist.length;i++){
	    String tmp="The "+i+"-th marginal\t";
	    for(int j=0;j<this.M2NRFlist[i].length;j++){
		tmp=tmp+this.M2NRFlist[i][j]+"\t";
	    }
	    System.out.println(tmp);
	}
    }
    public static void main(String[] args) throws Exception{
	// Ten tables with four distinct ones: the first occurs at 0,3,4,7, the second at 1,5,8, the
	// third at 2,6, and the last only at 9.
	int[][][] f={{{1,2},{3,4}},{{2,1},{2,5}},{{1,5},{3,5}},{{1,2},{3,4}},{{1,2},{3,4}},{{2,1},{2,5}},{{1,5},{3,5}},{{1,2},{3,4}},{{2,1},{2,5}},{{2,1},{2,4}}};
	DistinctContTable dct=new DistinctContTable(f,0);
	dct.PrintDistinctContTable("\t","\n");
	String outfile1="value.txt";
	String outfile2="exact.txt";
	String outfile3="alt.txt";
	BufferedWriter[] bw=new BufferedWriter[4];
	// The four output files are written to the working directory and overwrite any existing
	// files.
	bw[0]=new BufferedWriter(new FileWriter(outfile1));
	bw[1]=new BufferedWriter(new FileWriter(outfile2));
	bw[2]=new BufferedWriter(new FileWriter(outfile3));
	bw[3]=new BufferedWriter(new FileWriter("relation.txt"));
	new GW_ExactNullAndAlternate(f,bw);
	for(int i=0;i<bw.length;i++)bw[i].close();
    }
    
}
