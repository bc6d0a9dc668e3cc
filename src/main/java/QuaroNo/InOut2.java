/*
 * Reads a comma-separated phenotype and genotype table into a numeric matrix, builds marker
 * combinations with ConditionOP2 and writes MultValueTrio results for the observed data. It then
 * repeats those results over many random shuffles of the row-index array sh and appends each one
 * to the same stats file. After the loop, the stats and format files are read back as
 * tab-separated numbers. Calculator.PermP turns them into permutation values, which are printed
 * and drawn to SVG. The array sh is shared state: it is shuffled in place, and each MultValueTrio
 * built after a shuffle sees the new order.
 */
package QuaroNo;

import IxbeMex.MiscUtil;

import Utils.MersenneTwisterFast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class  InOut2{

   /**
    * Each flag expects its value in the next argument. The -nperm value becomes the permutation
    * count held by ConditionOP2, and -limit caps the combination sizes.
    */
   public static void main(String[] args) throws Exception{
       String datFile="";
       String mapFile="";
       String outfile1="";
       String outfile2="";
       String outfile3="";
       String outfile4="";
       String outfile5="";
       String outfile6="";
       String outfile7="";
       String outfile8="";
       int perm=1000;
       double x=100000000;
       // The default seed is drawn from Math.random and scaled to [0, 100000000), so runs repeat
       // only when -seed is given.
       int seed=(int) (Math.random()*x);
       int limit=20;
       int iter=100;
       for (int i=0;i<args.length;i++){
           if (args[i].equals("-dat")) datFile=args[i+1];
           if (args[i].equals("-map")) mapFile=args[i+1];
           // The -o value is a shared prefix, and the eight outputs differ by suffix; for example,
           // "-o run" gives "runBoth.svg" and "run.stats".
           if (args[i].equals("-o")) {
               outfile1=args[i+1]+"Both.svg";
               outfile2=args[i+1]+"BothXP.svg";
               outfile3=args[i+1]+"BothZP.svg";
               outfile4=args[i+1]+"LD.svg";
               outfile5=args[i+1]+".stats";
               outfile6=args[i+1]+".statsForm";
               outfile7=args[i+1]+".Sxy.svg";	
               outfile8=args[i+1]+".originalvalue";	
           }
           if (args[i].equals("-n")) perm=Integer.parseInt(args[i+1]);
           if (args[i].equals("-seed")) seed=Integer.parseInt(args[i+1]);
           if (args[i].equals("-limit")) limit=Integer.parseInt(args[i+1]);
           if (args[i].equals("-nperm")) iter=Integer.parseInt(args[i+1]);
       }

       System.out.println("Files are being procfessed.");	
       // Without -o, the same suffixes are appended to the data file path.
       if (outfile1.equals("")) {
           outfile1=datFile+"Both.svg";
           outfile2=datFile+"BothXP.svg";
           outfile3=datFile+"BothZP.svg";
           outfile4=datFile+"LD.svg";
           outfile5=datFile+".stats";
           outfile6=datFile+".statsForm";
           outfile7=datFile+".Sxy.svg";
           outfile8=datFile+".originalvalue";
       }
       BufferedWriter bw[];
       bw=new BufferedWriter[6];
       bw[0]=null; bw[1]=null; bw[2]=null; bw[3]=null; bw[4]=null; bw[5]=null;

       //define some parameters
       int conditioned=0;
       double [][] data=readDatFileIOString(datFile);
       int[] sh=new int[data.length];
       // sh starts as the identity order 0..n-1, with one entry per data row, so the first
       // MultValueTrio sees the rows unshuffled.
       for (int i=0;i<sh.length;i++) {sh[i]=i;}
       MersenneTwisterFast mz=new MersenneTwisterFast(seed);
       ConditionOP2 cond=new ConditionOP2(iter,seed,conditioned,datFile);
       //-------
       //Multivalue Conditions
       int maxNoSNP=limit;
       // Column 0 holds the phenotype, so data[0].length-1 is the number of marker columns. Comb1
       // gets the limit, and Comb2 gets one less.
       cond.Comb1(data[0].length-1,maxNoSNP);
       cond.Comb2(data[0].length-1,maxNoSNP-1);
       ConditionOP2.PrintConditionOP2(cond, "\t", "\n");
       cond.PrintCombinationSummary("\t", "\n");
       cond.PrintCombination2Summary("\t", "\n");
       //-------
       //DesignParameters
       DrawTriangleMultValZ dt=new DrawTriangleMultValZ();
       dt.SIZE[0]=500; dt.SIZE[1]=500;
       dt.VIEWZERO[0]=-1; dt.VIEWZERO[1]=-1;
       // With VIEWZERO at -1, each view length is the column count plus one; for example, 11
       // columns give 12.
       dt.VIEWLENGTH[0]=data[0].length-dt.VIEWZERO[0]; dt.VIEWLENGTH[1]=data[0].length-dt.VIEWZERO[1];
       // Twenty thresholds run from -0.9 to 1.0 in steps of 0.1, and dt receives a copy of them.
       double[] thres={-0.9,-0.8,-0.7,-0.6,-0.5,-0.4,-0.3,-0.2,-0.1,0,0.1,0.2,0.3,0.4,0.5,0.6,0.7,0.8,0.9,1.0} ;
       dt.THRES=MiscUtil.DeepCopyDouble1(thres);
       //-------
       //working
       try{
           // Only writers 4 and 5 are opened here. The others stay null and are passed to the
           // drawing methods together with their file names.
           bw[4]=new BufferedWriter(new FileWriter(outfile5)); bw[5]=new BufferedWriter(new FileWriter(outfile6));

           //original data
           MultValueTrio mvt=new MultValueTrio(cond.combinations,data,sh);
           mvt.AddComb2Z(cond.combinations2,data,sh);
           DrawTriangleMultValZ.Print2FileSVGTrioZ(mvt, dt,bw[0],outfile1);
           DrawTriangleMultValZ.Print2FileSVGLD(mvt, dt,bw[3],outfile4);
           //output original data
           mvt.Out3BWXZX2Z2(bw[4]);
           cond.Out3BWXZX2Z2(bw[5]);
           //Permutation
           int ccc=0;
           int ddd=0;
           int bbb=100;
           // Progress prints every 100 iterations: ccc resets at 100 and ddd counts the hundreds,
           // so after 300 iterations the line is "iter 300".
           for (int i=0;i<cond.numperm;i++){
               if (++ccc==bbb) {
                   ddd++; ccc=0;
                   int aaa=ddd*bbb;
                   System.out.println("iter " + aaa);
               }
               // The shuffle happens before each rebuild, so every permuted result uses a new row
               // order, distinct from the unshuffled one already written.
               PermutationOP.shuffleMZ(sh, mz);

               MultValueTrio tmp=new MultValueTrio(cond.combinations,data,sh);
               tmp.AddComb2Z(cond.combinations2,data,sh);
               tmp.Out3BWXZX2Z2(bw[4]);
           }
           // Both files must be closed before they are read back below, so their buffered output
           // reaches disk.
           bw[4].close(); bw[5].close();


       }catch(Exception e){
           System.out.println(e);
           throw e;
       }
       //here calculate stats and output
       double[][] stats=readDatFileIOStringTAB(outfile5);
       double[] permP=Calculator.PermP(stats);
       double[][] format=readDatFileIOStringTAB(outfile6);
       ConditionOP2.PrintInFormat(permP,format);
       BufferedWriter [] permBW={bw[1], bw[2]};
       String [] permFile={outfile2, outfile3};
       DrawTriangleMultValZ.Print2FileSVGFormat( permP, format, dt,permBW,permFile);
       
   }
   
   /**
    * A write error is printed and swallowed, so the caller is not told.
    */
   public static void out3File(BufferedWriter bw1, String st){
		try{
   			bw1.write(st);
		}catch(Exception e){
				System.out.println(e);
		}
	}
   public static double[][] readDatFileIOString(String filePath) throws IOException{
   	
		String stFile=readUsingIOString(filePath);
		String [] data1=stFile.split("\n");
		System.out.println("samples " + data1.length);
		String [] phenotype={"1","2"};
        double [] phenovalue={-1,1};
   		String [] genotype={"1/1","1/2","2/2","0/0"};
   		double [] genovalue={1,0,-1,ConditionOP.UNKNOWN};
   		double [][] data=new double[data1.length-1][0];
   		int counter=0;
   		for (int i=1;i<data1.length;i++){ //NOT INCLUDING FIRST LINE BECAUSE FOR PHENOTYPE & GENOTYPE
   			String [] tmp=data1[i].split(",");
   			// Trimming the last field removes a trailing carriage return or spaces, which would
   			// otherwise block its match.
   			tmp[tmp.length-1]=tmp[tmp.length-1].trim();
			data[counter]=new double[tmp.length-1];
			for (int j=1;j<tmp.length;j++){ //not taking taxa name
				if (j==1) {
					for (int k=0;k<phenotype.length;k++){
						if ( tmp[j].equals(phenotype[k])){
							data[counter][j-1]=phenovalue[k];
						}
					}
				}
				else {
					for (int k=0;k<genotype.length;k++){
						if ( tmp[j].equals(genotype[k])){
							data[counter][j-1]=genovalue[k];
						}
					}
				}
			}
			counter++;
   		}
   		
   		int numsnp=data[0].length-1;
   		return data;
   }
   
   /**
    * This reads the same way, but no header or name column is skipped, and every tab-separated
    * field goes through Double.parseDouble, so a non-numeric field throws NumberFormatException.
    * String.split drops trailing empty strings, so a final newline adds no row.
    */
   public static double[][] readDatFileIOStringTAB(String filePath) throws IOException{
	   	
		String stFile=readUsingIOString(filePath);
		String [] data1=stFile.split("\n");
		double [][] data=new double[data1.length][0];
		int counter=0;
		for (int i=0;i<data1.length;i++){
			String [] tmp=data1[i].split("\t");
			tmp[tmp.length-1]=tmp[tmp.length-1].trim();
			data[counter]=new double[tmp.length];
			for (int j=0;j<tmp.length;j++){
				data[i][j]=Double.parseDouble(tmp[j]);
			}
			counter++;
		}
		
		return data;
   }
   
   /**
    * Lines are read one at a time while the reader reports ready and are collected with
    * MiscUtil.AddElemString2. They are then mapped like readDatFileIOString: header skipped, name
    * dropped, first match taken. An IOException is printed, and whatever ret holds at that point
    * is returned, which is an empty array if reading failed.
    */
   public static double[][] readDatFile(String in){
       String [] phenotype={"1","2"};
   	   double [] phenovalue={-1,1};
       String [] genotype={"1/1","1/2","2/2","0/0"};
       double [] genovalue={1,0,-1,ConditionOP.UNKNOWN};
       double [][] ret=new double[0][0];
       String [][] records=new String[0][0];
       try
       {
           FileReader fr=new FileReader(in);
           BufferedReader objData=new BufferedReader(fr);
           int linecounter=0;
           while (objData.ready()){
               String [] line=objData.readLine().split(",");
               records=MiscUtil.AddElemString2(records,line);
           }
           fr.close();
           objData.close();
           System.out.println("records line " + records.length);
   		   ret=new double[records.length-1][0];
   		   int counter=0;
   		   for (int i=1;i<records.length;i++){
   		       // Each row is one shorter than its record because the name field is dropped, so
   		       // values shift left by one.
   		       ret[counter]=new double[records[i].length-1]; //taxa name
   			   for (int j=1;j<records[i].length;j++){
       			   if (j==1){
   				   //search in one
       				   for (int k=0;k<phenotype.length;k++){
   					   if ( records[i][j].equals(phenotype[k])){
   					   	   ret[counter][j-1]=phenovalue[k];
   					   	   break;
   					   }
   				   }
   			    }
   			    else{
   				   //search in two
   				   for (int k=0;k<genotype.length;k++){
   					   if ( records[i][j].equals(genotype[k])){
   					   	 ret[counter][j-1]=genovalue[k];
   						 break;
   					   }
   				   }
   			    }		
   			}
   			counter++;
   		}
           
           return ret;
       }
       catch(IOException e)
       {
           System.out.println(e);
       }
       return ret;
   }
   
   /**
    * Every line is kept and nothing is dropped: column 0 is the phenotype, and the other columns
    * use the codes "7", "8", "9" and "6", mapped to 1, 0, -1 and ConditionOP.UNKNOWN. Unmatched
    * fields stay 0.
    */
   public static double[][] readDatFileCut(String in){ //without first line
	       String [] phenotype={"1","2"};
	   	   double [] phenovalue={-1,1};
	       String [] genotype={"7","8","9","6"};
	       double [] genovalue={1,0,-1,ConditionOP.UNKNOWN};
	       double [][] ret=new double[0][0];
	       String [][] records=new String[0][0];
	       try
	       {
	           FileReader fr=new FileReader(in);
	           BufferedReader objData=new BufferedReader(fr);
	           int linecounter=0;
	           while (objData.ready()){
	               String [] line=objData.readLine().split(",");
	               records=MiscUtil.AddElemString2(records,line);
	           }
	           fr.close();
	           objData.close();
	           System.out.println("records line " + records.length);
	   		   ret=new double[records.length][0];
	   		   int counter=0;
	   		   for (int i=0;i<records.length;i++){
	   		       ret[counter]=new double[records[i].length];
	   			   for (int j=0;j<records[i].length;j++){
	       			   if (j==0){
	   				   //search in one
	       				   for (int k=0;k<phenotype.length;k++){
	   					   if ( records[i][j].equals(phenotype[k])){
	   					   	   ret[counter][j]=phenovalue[k];
	   					   	   break;
	   					   }
	   				   }
	   			    }
	   			    else{
	   				   //search in two
	   				   for (int k=0;k<genotype.length;k++){
	   					   if ( records[i][j].equals(genotype[k])){
	   					   	 ret[counter][j]=genovalue[k];
	   						 break;
	   					   }
	   				   }
	   			    }		
	   			}
	   			counter++;
	   		}
	           
	           return ret;
	       }
	       catch(IOException e)
	       {
	           System.out.println(e);
	       }
	       return ret;
	   }
   
   /**
    * The buffer is sized by available() and filled by one read call. The byte count and the
    * decoded content are printed before the bytes are returned.
    */
   public static byte[] readUsingIO(String filePath) throws IOException { 
	   BufferedInputStream in = new BufferedInputStream(
	   		   new FileInputStream(filePath));
	   byte [] data=new byte[in.available()];
	   int size = in.read(data);
	   in.close();
	   System.out.println ("size=" + size);
	   System.out.println("\ufffd\u64fe\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd : " + new String(data));
	   System.out.println("--- \ufffd\u01c2\u074d\ufffd\ufffd\u074a\ufffd\ufffd\ufffd ---");
	   return data;
   }
   
   /**
    * The buffer is sized by available(), readNBytes fills up to that length, and the bytes are
    * decoded with the platform default charset.
    */
   public static String readUsingIOString(String filePath) throws IOException { 
	   BufferedInputStream in = new BufferedInputStream(
		       new FileInputStream(filePath));
	   byte [] data=new byte[in.available()];
	   in.readNBytes(data, 0, data.length);
	   String ret=new String(data);
	   in.close();
	   return ret;
   }


/**
 * Builds one MultValueTrio per permutation, cond.numperm in all, shuffling sh in place before each
 * one. The caller's sh order is therefore lost, and mz advances with each shuffle.
 */
public static MultValueTrio[] PermutationMVT(MersenneTwisterFast mz,double[][] data, int[] sh,ConditionOP2 cond){
   
   MultValueTrio mvt[]=new MultValueTrio[cond.numperm];
   
   for (int i=0;i<cond.numperm;i++){
   	PermutationOP.shuffleMZ(sh, mz);
   	System.out.println("perm " + i);
   	for (int j=0;j<sh.length;j++){
   		mvt[i]=new MultValueTrio(cond.combinations,data,sh);
   		mvt[i].AddComb2Z(cond.combinations2,data,sh);
   	}
   }
   
   return mvt;
   
}

}
