/*
 * Runs one worker of a permutation test that several processes run in parallel, each started with
 * the same config file and its own index. Worker 0 computes the original minimum p-value and
 * creates the regulator file, holding that value on the first line and "0\t0" on the second. Every
 * other worker spins until that file exists and its first line can be read. Each worker then runs
 * its own shuffles, and after each one it takes a lock by creating the file named regulator+"tmp".
 * Holding the lock, it increments the shared iteration count and the shared count of minima at or
 * below the original, rewrites the regulator, and deletes the lock. The stopping rule uses these
 * shared counts, not the worker's local ones.
 */
package EVRATEC;

import RenreDor.PermCondition;
import RenreDor.SingleSNPtest5forML;

import RenraVel.Run;

import MPT.RepeatedData;

import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/*
 * 複数プロセスで並列に実行する順列テスト。
 * 各プロセスはレギュレータファイルで最小p値と試行数を共有し、
 * tmpファイルのcreateNewFileを排他ロックとして使う。
 */
public class ParaPermDiv {
	public static void main(String[] args) {
	try{

	////////////////////////////////////////////////////////////////////////////////////////////////
	//変数をセットする。
	////////////////////////////////////////////////////////////////////////////////////////////////
	int numiterPerDiv = 1000;
	int diviter = 1;
	double pThres = 2.0;
	double goalP = 2.0;
	// thres is never read from the config, so it always reaches PermCondition as -1.
	int thres = -1;
	double cutoffcallrate = 0;
	double cutoffhwetotal = -1;
	String[] genst = {"1 1","1 2","2 2","2 1","0 0"};
	// genst and intst are matched by position, so genst[3] "2 1" maps to intst[3] 1, the same code
	// as "1 2".
	int[] intstDefault = {0,1,2,1,9};
	int[] intst = intstDefault;
	int[] testTypes = {3};
	int[] testTypesOriginal = {3};
	String out="GCperm";
	String dir = "C:\\Documents and Settings\\exampleuser\\\ufffdf\ufffdX\ufffdN\ufffdg\ufffdb\ufffdv\\July2\\indir";
	
	/////////////////////////////////////////////////////////////////////////////////////////////////
	//いろんな入出力情報
	///////////////////////////////////////////////////////////////////////////////////////////////
    String infiledir="";
    String outfiledir="";
    String conf = args[0];
    System.out.println("conf="+conf);
    File confFile = new File(conf);
    String genfilelistfile="";
    String phenfilelistfile="";
    String markerfilelistfile="";
    String phenlistinfile="";
    int seed=0;
    
  	// Config rows are tab-separated key/value pairs, and any key not tested below is ignored. If a
  	// key appears more than once, the last row wins.
  	String[][] confcontent = Run.readDatFileIOStringTABString(confFile.getPath());
  		for(int i=0;i<confcontent.length;i++){
  			if(confcontent[i][0].equals("numiterperDiv")){
  				numiterPerDiv=Integer.parseInt(confcontent[i][1]);
  			}else if(confcontent[i][0].equals("diviter")){
  				diviter=Integer.parseInt(confcontent[i][1]);
  			}else if(confcontent[i][0].equals("pThres")){
  				pThres=Double.parseDouble(confcontent[i][1]);
  			}else if(confcontent[i][0].equals("goalP")){
  				goalP=Double.parseDouble(confcontent[i][1]);
// thresは設定ファイルから読まない。設定値は前まま。
  			}else if(confcontent[i][0].equals("cutoffcallrate")){
  				cutoffcallrate=Double.parseDouble(confcontent[i][1]);
  			}else if(confcontent[i][0].equals("cutoffhwetotal")){
  				cutoffhwetotal=Double.parseDouble(confcontent[i][1]);
  			}else if(confcontent[i][0].equals("genst")){
  				// List values are comma-separated, and nothing checks that intst has as many
  				// entries as genst.
  				String[] tmpgenst = confcontent[i][1].split(",");
  				genst=MiscUtilY.DeepCopyString1(tmpgenst);
  			}else if(confcontent[i][0].equals("intst")){
  				String[] tmpgenst = confcontent[i][1].split(",");
  				intst= new int[tmpgenst.length];
  				for(int j=0;j<intst.length;j++){
  					intst[j]=Integer.parseInt(tmpgenst[j]);
  				}
  			}else if(confcontent[i][0].equals("testTypes")){
  				String[] tmpgenst = confcontent[i][1].split(",");
  				testTypes= new int[tmpgenst.length];
  				for(int j=0;j<testTypes.length;j++){
  					testTypes[j]=Integer.parseInt(tmpgenst[j]);
  				}
  			}else if(confcontent[i][0].equals("testTypesOriginal")){
  				String[] tmpgenst = confcontent[i][1].split(",");
  				testTypesOriginal= new int[tmpgenst.length];
  				for(int j=0;j<testTypesOriginal.length;j++){
  					testTypesOriginal[j]=Integer.parseInt(tmpgenst[j]);
  				}
  			}else if(confcontent[i][0].equals("rootdir")){
  				dir = confcontent[i][1];
  			}else if(confcontent[i][0].equals("infiledir")){
  				infiledir= confcontent[i][1];
  			}else if(confcontent[i][0].equals("outfiledir")){
  				outfiledir= confcontent[i][1];
  			}else if(confcontent[i][0].equals("out")){
  				out= confcontent[i][1];
  			}else if(confcontent[i][0].equals("genfilelistfile")){
  		        genfilelistfile= confcontent[i][1];
  			}else if(confcontent[i][0].equals("phenfilelistfile")){
  		        phenfilelistfile= confcontent[i][1];
  			}else if(confcontent[i][0].equals("markerfilelistfile")){
  		        markerfilelistfile= confcontent[i][1];
  			}else if(confcontent[i][0].equals("seed")){
  		        int tmpseed=Integer.parseInt(confcontent[i][1]);
  		        // A seed of 0 is replaced by a random value from 0 to 999999, so such runs cannot
  		        // be repeated.
  		        if (tmpseed ==0){//seedが0なら乱数で決める。
	  		        int x=1000000;
	  		        //Math.random()は　乱数をつくるもの。これを10^6倍すれば100万通りの数値。
	  		        seed =(int)(Math.random() * x);
  		        }else{seed=tmpseed;}
  			}else if(confcontent[i][0].equals("phenlistfile")){
  		       phenlistinfile= confcontent[i][1];
  			}	
  		}
  		
  		
  	System.out.println("numiterperDiv="+numiterPerDiv);
  	System.out.println("diviter="+diviter);
  	System.out.println("pThres="+pThres);
  	System.out.println("goalP="+goalP);
  	System.out.println("thres="+thres);
  	System.out.println("cutoffcallrate="+cutoffcallrate);
  	System.out.println("cutoffhwetotal="+cutoffhwetotal);
  	System.out.println("diviter="+diviter);
  	String tmpstout="";
    for (int i=0;i<genst.length;i++){
    	tmpstout= tmpstout+genst[i]+"\t";
    }
    System.out.println("genst="+tmpstout);
  	tmpstout="";
  	for(int i=0;i<intst.length;i++){
  		tmpstout= tmpstout+intst[i]+"\t";	
  	}
    System.out.println("intst"+"\t"+tmpstout);
  	tmpstout="";
  	for(int i=0;i<testTypes.length;i++){
  		tmpstout= tmpstout+testTypes[i]+"\t";	
  	}	
    System.out.println("testTypes"+"\t"+tmpstout);
  	tmpstout="";
  	for(int i=0;i<testTypesOriginal.length;i++){
  		tmpstout= tmpstout+testTypesOriginal[i]+"\t";	
  	}	
    System.out.println("testTypesOriginal"+"\t"+tmpstout);

    System.out.println("rootdir"+"\t"+dir);
    System.out.println("infiledir"+"\t"+infiledir);
    System.out.println("outfiledir"+"\t"+outfiledir);
    System.out.println("outfile"+"\t"+out);
    System.out.println("genfilelistfile"+"\t"+genfilelistfile);
    System.out.println("phenfilelistfile"+"\t"+phenfilelistfile);
    System.out.println("markerfilelistfile"+"\t"+markerfilelistfile);
    System.out.println("phenlistinfile"+"\t"+phenlistinfile);

    // Paths are joined by plain concatenation, so rootdir and infiledir must already end with a
    // separator.
    String genfilest = dir+infiledir+genfilelistfile;
  	File genlistfile = new File(genfilest);
  	String[][] genfileList = Run.readDatFileIOStringTABString(genlistfile.getPath());
  	String[] genfiles = new String[genfileList.length];
  	// Only the first column of each list row is used as a file name.
  	for(int i=0;i<genfiles.length;i++){genfiles[i]=genfileList[i][0];}//取得ファイルリストのロード
  	String phenfilest = dir+infiledir+phenfilelistfile;
  	
  	File phenlistfile = new File(phenfilest);
  	String[][] phenfileList = Run.readDatFileIOStringTABString(phenlistfile.getPath());
  	String[] phenfiles = new String[phenfileList.length];
  	for(int i=0;i<phenfiles.length;i++){phenfiles[i]=phenfileList[i][0];}//取得ファイルリストのロード
  	String markerfilest = dir+infiledir+markerfilelistfile;
  	
  	File markerlistfile = new File(markerfilest);
  	String[][] markerfileList = Run.readDatFileIOStringTABString(markerlistfile.getPath());
  	String[] markerfiles = new String[markerfileList.length];
  	for(int i=0;i<markerfiles.length;i++){markerfiles[i]=markerfileList[i][0];}//取得ファイルリストのロード
  	String phenin = dir+infiledir+phenlistinfile;//ファイルリストのリストのファイル
  	
  	File phenlistin = new File(phenin);
  	String[][] phenlistfilesList = Run.readDatFileIOStringTABString(phenlistin.getPath());
  	String[] pheninfiles = new String[phenlistfilesList.length];
  	for(int i=0;i<pheninfiles.length;i++){pheninfiles[i]=phenlistfilesList[i][0];}//PHENファイルリストのファイルロード
  	
  	String dir2 = dir+infiledir;
  	String outwithdir = dir+outfiledir;

   // pCon carries the settings read above into the SNP tests. p (PermConditionY) supplies the
   // permutation control instead: the regulator name, numiter, numpara, minperm and permthres.
   PermCondition pCon =new PermCondition(dir2,outwithdir,genfiles,phenfiles,markerfiles,pheninfiles,out,seed,diviter,numiterPerDiv,testTypes,
  			testTypesOriginal,pThres,thres,goalP,genst,intst,cutoffcallrate,cutoffhwetotal);
   int vacantnum = 1;
    /////////////////////////////////////////////////////////////////////////////////////////////////
	// A. 　初期条件コンフィグファイルの読み取り
	////////////////////////////////////////////////////////////////////////////////////////////////
		
			String conffile = args[0];
			// args[1] is this worker's index, and index 0 decides which branch below computes the
			// original minimum and creates the regulator.
			int iter = Integer.parseInt(args[1]);
			
			PermConditionY p = new PermConditionY(conffile);
			String tmpfile  =p.regulator+"tmp";
			String out1 = p.out;
			// Adding the index to the output prefix gives each worker its own log file name.
			p.out=out1+iter;
			p.ReadMarkerSelection();
			p.ReadPhenotypeInfo();
			
			
			int x=1000000;
			// seed is redrawn here only when p.seed is 0; otherwise it keeps the value from the
			// "seed" key read above.
			if (p.seed ==0){//seedが0なら乱数で決める。
				//Math.random()は　乱数をつくるもの。これを10^6倍すれば100万通りの数値。
				seed =(int)(Math.random() * x);
			}
			
			MersenneTwisterFast mz = new MersenneTwisterFast(seed);
			//B. 　順列用のインデックス配列
			int[] sh = new int[p.numsample];
			double MinP=1;
			for (int i=0;i<sh.length;i++) sh[i]=i;
			///////////////////////////////////////////////////////
			//ミニマムPの読み取りと見積もりのためのループ//////
			////////////////////////////////////////////////////////
			
			if (iter != 0){
				File regulator = new File(p.outdir,p.regulator);
				// This busy-waits on the file's existence and never times out if worker 0 fails.
				while(!regulator.exists()){//ミニマムP未定義の場合は待つ
				}
				
					boolean minPOK = true;
						// Reading repeats until the first line parses and its value is at most 1.
						// Because linecnt is never incremented here, only the second column of the
						// first line is used.
						while(minPOK){
							InputStream inStream = new FileInputStream(regulator.getPath());
						
							BufferedReader br = new BufferedReader(new InputStreamReader(inStream));
							String line="";
							String stout ="";
							int linecnt = 0;
							boolean less = false;
							while((line=br.readLine())!=null){
								String[] sepline = line.split("\t");
								sepline[sepline.length-1] = sepline[sepline.length-1].trim();
								if(linecnt==0){
									double minOriginalP = Double.parseDouble(sepline[1]);
									MinP = minOriginalP;
									less = true;
									break;
								}
							}
							br.close();
							// The read repeats until the first line has been read and the value is
							// at most 1.
							if(less && MinP<=1){
								minPOK = false;
							}//読み取れたのでループから抜け出す。
						}

			}else{
			   // Only worker 0 writes the condition log.
			   String log = PermConditionY.StringPermCondition(p,"\t", "\n");//各条件の記録
			   String logfile = p.out+p.outsuffix[3];
			   File logOut = new File(p.outdir,logfile);
			   BufferedWriter bw = new BufferedWriter(new FileWriter(logOut));
			   Run.out3File(bw,log);
			   bw.close();
				   
			   
			   MinP = SingleSNPtest5forML.BBPPpsReturnMinP(pCon,sh,-1);
			   System.out.print("MinimumPoriginal"+"\t"+"\t"+MinP+"\n");
			   // The initial regulator looks like "MinimumPoriginal\t0.0003", then "0\t0", meaning
			   // zero shared iterations and zero extreme permutations.
			   String finish= "MinimumPoriginal"+"\t"+MinP+"\n"+"0"+"\t"+"0"+"\n";
			   
			   File regulator = new File(p.outdir,p.regulator);
			   BufferedWriter bwreg = new BufferedWriter(new FileWriter(regulator));
			   Run.out3File(bwreg,finish);
			   bwreg.close();
			   
			   
			}

			int lesscounter = 0;
			 double frac ;
			// kakikomisuccess records whether the last shared update was written. When it is
			// false, the same iteration is retried without reshuffling.
			boolean kakikomisuccess = true;
			 double pminP = 0;
			for (int i=0;i<p.numiter;i++){
				 frac = 0;
				// The i-- cancels the loop's i++, so the retry keeps the same pminP. frac prints
				// as 0 on that pass.
				if(!kakikomisuccess){System.out.println("KKKKakikomiFFFFFFFFFFFFFFFFalse");i--;}
				if(kakikomisuccess){
					// The shuffle is driven by this worker's own generator together with numpara
					// and the worker index.
					RepeatedData.shuffleIntMZresidue(sh,mz,p.numpara,iter);
				 pminP = SingleSNPtest5forML.BBPPpsReturnMinPMiddleSilent(pCon,sh,i,MinP);
				if(pminP <= MinP){
					 lesscounter++;
				 }
				 // frac is printed for this worker only; the stopping rule below uses the
				 // regulator's shared counts.
				 frac = (double)lesscounter/(double)(i+1);}
				
				System.out.print("Iteration\t"+i+"\t"+pminP+"\t");	
				 
				 System.out.print("frac=\t"+frac+"\t");
				
				kakikomisuccess=false;
				File regulator = new File(p.outdir,p.regulator);
				File tmpregulator = new File(p.outdir,tmpfile);	
				
				//　tmpファイル（ロック）が消えるまで待つ
				while(tmpregulator.exists()){
					String dummy = "0000";
					for(int d =0;d<10;d++){dummy= dummy+dummy;}
				}
					
					System.out.println("file exists?"+tmpregulator.exists());
				if(!tmpregulator.exists()){
					System.out.println("Then file exists?"+tmpregulator.exists());	
					boolean success=false;
					kakikomisuccess = false;
					// createNewFile returns true to only one caller when several race for a
					// missing file. That makes it the lock here: a loser leaves kakikomisuccess
					// false and retries the iteration.
					try{success = tmpregulator.createNewFile();}catch(IOException e){kakikomisuccess=false;}
					
					if(success){
					int ret = 0;
					InputStream inStream = new FileInputStream(regulator.getPath());//更新のためにレギュレータファイルから読み込む
					
					BufferedReader br = new BufferedReader(new InputStreamReader(inStream));
					String line="";
					String stout ="";
					int linecnt = 0;
					boolean less = false;
					boolean notend =true;
					String nochangecontent = "";
					while((line=br.readLine())!=null){
						String[] sepline = line.split("\t");
						sepline[sepline.length-1] = sepline[sepline.length-1].trim();
						// The first line holds the original minimum, and less is set when this
						// permutation's minimum is at or below it.
						if(linecnt==0){
							
							double minOriginalP = Double.parseDouble(sepline[1]);
							if(minOriginalP>=pminP){less = true;}
							
							stout=stout+line+"\n";
							nochangecontent = nochangecontent+line+"\n";
						}else if(linecnt==1){
							nochangecontent = nochangecontent+line+"\n";
							int iternumber = Integer.parseInt(sepline[0]);
							double fraction = Double.parseDouble(sepline[1]);
							// Example: the line "41\t3.0" with less true is rewritten as
							// "42\t4.0".
							if(less){fraction = fraction + 1;}
							kakikomisuccess=true;
							iternumber = iternumber +1;
							stout=stout+iternumber+"\t"+fraction+"\n";
							// With minperm 100 and permthres 0.05, a stop at 101 iterations needs
							// a count above 5.05. Setting i to numiter ends this worker, and
							// notend false makes it write back the old contents, so the triggering
							// increment is not saved.
							if(iternumber>p.minperm && fraction>iternumber*p.permthres){i=p.numiter;notend=false;}
						}
						linecnt = linecnt +1;
					}
					br.close();
// 先にすべてを読み込んで、あとからファイルストリームで書き出すのだ。
						BufferedWriter bwreg = new BufferedWriter(new FileWriter(regulator));
							if(notend){
						            // If the write reports failure, kakikomisuccess becomes false
						            // and the next pass retries this iteration.
						            kakikomisuccess = Run.out3FileSuccess(bwreg,stout);}else{
							            kakikomisuccess = Run.out3FileSuccess(bwreg,nochangecontent);}
					    bwreg.close();
			
			    		  // The lock is deleted in a loop until it is really gone, so waiting
			    		  // workers at the check above can proceed.
			    		  while(tmpregulator.exists()){
				                String dummy = "0";
				                for(int d=0;d<10;d++){
				                	dummy = dummy+dummy;
				                }
				                tmpregulator.delete();
		                        }
					}
				}
			}//順列ループ

	
		
	}catch(IOException e){
	    // Any IOException ends this worker after printing the exception.
	    System.out.print(e);
	}

	
	}

}
