/*
 * Runs one worker of a permutation test that is split across several processes, which coordinate
 * only through files in a shared output directory. The configuration file named by the first
 * argument gives the test settings and the list files of genotype, phenotype and marker inputs.
 * The second argument picks which parallel ID this process serves. The first listed process
 * computes the original minimum P value and publishes it in a regulator file. Each matched process
 * then shuffles the sample order, recomputes the minimum P and records its iteration and hit
 * counts in two alternating part files, while the first process sums these counts and creates stop
 * files that end the workers' loops.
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

public class ParaPermDiv2 {
    /**
     * Expects args[0] to be the configuration file path and args[1] to be this process's parallel
     * ID; args[2], a comma-separated list of integers, is optional.
     */
    public static void main( String[] args ) {
        try {
            int numiterPerDiv = 1000;
            int diviter = 1;
            double pThres = 2;
            double goalP = 2;
            int thres = -1;
            double cutoffcallrate = 0;
            double cutoffhwetotal = -1;
            // The default genotype strings and integer codes each hold five entries. The
            // configuration may replace either list separately, and neither length is checked
            // against the other.
            String[] genst = { "1 1", "1 2", "2 2", "2 1", "0 0" };
            int[] intst = { 0, 1, 2, 1, 9 };
            int[] testTypes = { 3 };
            int[] testTypesOriginal = { 3 };
            String out = "GCperm";

            String dir = "C:\\Documents and Settings\\user\\\ufffdf\ufffdX\ufffdN\ufffdg\ufffdb\ufffdv\\July2\\indir";
            String infiledir = "";
            String outfiledir = "";
            String conf = args[0];
            System.out.println( "conf=" + conf );
            File confFile = new File( conf );
            String genfilelistfile = "";
            String phenfilelistfile = "";
            String markerfilelistfile = "";
            String phenlistinfile = "";
            int seed = 0;
            // Each row of the configuration is read as a key in column 0 and a value in column 1.
            // Unknown keys are ignored, and if a key repeats, the last row with that key wins
            // because each match overwrites the variable.
            String[][] confcontent = Run
                    .readDatFileIOStringTABString( confFile.getPath() );

            for ( int i = 0; i < confcontent.length; i++ ) {
                if ( confcontent[i][0].equals( "numiterperDiv" ) ) {
                    numiterPerDiv = Integer.parseInt( confcontent[i][1] );
                } else if ( confcontent[i][0].equals( "diviter" ) ) {
                    diviter = Integer.parseInt( confcontent[i][1] );
                } else if ( confcontent[i][0].equals( "pThres" ) ) {
                    pThres = Double.parseDouble( confcontent[i][1] );
                } else if ( confcontent[i][0].equals( "goalP" ) ) {
                    goalP = Double.parseDouble( confcontent[i][1] );
                } else if ( confcontent[i][0].equals( "cutoffcallrate" ) ) {
                    cutoffcallrate = Double.parseDouble( confcontent[i][1] );
                } else if ( confcontent[i][0].equals( "cutoffhwetotal" ) ) {
                    cutoffhwetotal = Double.parseDouble( confcontent[i][1] );
                } else if ( confcontent[i][0].equals( "genst" ) ) {
                    // Values are split on commas only, so any spaces stay part of each genotype
                    // string, as in the default "1 1".
                    String[] tmpgenst = confcontent[i][1].split( "," );
                    genst = MiscUtilY.DeepCopyString1( tmpgenst );
                } else if ( confcontent[i][0].equals( "intst" ) ) {
                    String[] tmpgenst = confcontent[i][1].split( "," );
                    intst = new int[tmpgenst.length];
                    for ( int j = 0; j < intst.length; j++ ) {
                        intst[j] = Integer.parseInt( tmpgenst[j] );
                    }
                } else if ( confcontent[i][0].equals( "testTypes" ) ) {
                    String[] tmpgenst = confcontent[i][1].split( "," );
                    testTypes = new int[tmpgenst.length];
                    for ( int j = 0; j < testTypes.length; j++ ) {
                        testTypes[j] = Integer.parseInt( tmpgenst[j] );
                    }
                } else if ( confcontent[i][0].equals( "testTypesOriginal" ) ) {
                    String[] tmpgenst = confcontent[i][1].split( "," );
                    testTypesOriginal = new int[tmpgenst.length];
                    for ( int j = 0; j < testTypesOriginal.length; j++ ) {
                        testTypesOriginal[j] = Integer.parseInt( tmpgenst[j] );
                    }
                } else if ( confcontent[i][0].equals( "rootdir" ) ) {
                    dir = confcontent[i][1];
                } else if ( confcontent[i][0].equals( "infiledir" ) ) {
                    infiledir = confcontent[i][1];
                } else if ( confcontent[i][0].equals( "outfiledir" ) ) {
                    outfiledir = confcontent[i][1];
                } else if ( confcontent[i][0].equals( "out" ) ) {
                    out = confcontent[i][1];
                } else if ( confcontent[i][0].equals( "genfilelistfile" ) ) {
                    genfilelistfile = confcontent[i][1];
                } else if ( confcontent[i][0].equals( "phenfilelistfile" ) ) {
                    phenfilelistfile = confcontent[i][1];
                } else if ( confcontent[i][0]
                        .equals( "markerfilelistfile" ) ) {
                    markerfilelistfile = confcontent[i][1];
                } else if ( confcontent[i][0].equals( "seed" ) ) {
                    int tmpseed = Integer.parseInt( confcontent[i][1] );
                    // A configured seed of 0 is replaced by a random value in 0 to 999999 from
                    // Math.random, so such runs cannot be reproduced.
                    if ( tmpseed == 0 ) {
                        int x = 1000000;
                        seed = ( int ) ( Math.random() * x );
                    } else {
                        seed = tmpseed;
                    }
                } else if ( confcontent[i][0].equals( "phenlistfile" ) ) {
                    phenlistinfile = confcontent[i][1];
                }
            }

            // Echoes the effective settings after the configuration overrides. thres is not read
            // from the configuration, so it always prints -1 here.
            System.out.println( "numiterperDiv=" + numiterPerDiv );
            System.out.println( "diviter=" + diviter );
            System.out.println( "pThres=" + pThres );
            System.out.println( "goalP=" + goalP );
            System.out.println( "thres=" + thres );
            System.out.println( "cutoffcallrate=" + cutoffcallrate );
            System.out.println( "cutoffhwetotal=" + cutoffhwetotal );
            System.out.println( "diviter=" + diviter );

            String tmpstout = "";
            for ( int i = 0; i < genst.length; i++ ) {
                tmpstout += genst[i] + "\t";
            }
            System.out.println( "genst=" + tmpstout );
            tmpstout = "";
            for ( int i = 0; i < intst.length; i++ ) {
                tmpstout += intst[i] + "\t";
            }
            System.out.println( "intst\t" + tmpstout );
            tmpstout = "";
            for ( int i = 0; i < testTypes.length; i++ ) {
                tmpstout += testTypes[i] + "\t";
            }
            System.out.println( "testTypes\t" + tmpstout );
            tmpstout = "";

            for ( int i = 0; i < testTypesOriginal.length; i++ ) {
                tmpstout += testTypesOriginal[i] + "\t";
            }
            System.out.println( "testTypesOriginal\t" + tmpstout );

            System.out.println( "rootdir\t" + dir );
            System.out.println( "infiledir\t" + infiledir );
            System.out.println( "outfiledir\t" + outfiledir );
            System.out.println( "outfile\t" + out );
            System.out.println( "genfilelistfile\t" + genfilelistfile );
            System.out.println( "phenfilelistfile\t" + phenfilelistfile );
            System.out.println( "markerfilelistfile\t" + markerfilelistfile );
            System.out.println( "phenlistinfile\t" + phenlistinfile );

            // Paths are joined by plain concatenation, so rootdir and infiledir must end with a
            // path separator. For example, "data/" plus "in/" plus "gen.txt" gives
            // "data/in/gen.txt".
            String genfilest = dir + infiledir + genfilelistfile;
            File genlistfile = new File( genfilest );
            String[][] genfileList = Run
                    .readDatFileIOStringTABString( genlistfile.getPath() );

            // Only the first column of each list row is kept as a file name. The phenotype, marker
            // and phenotype-info lists below are handled the same way.
            String[] genfiles = new String[genfileList.length];
            for ( int i = 0; i < genfiles.length; i++ ) {
                genfiles[i] = genfileList[i][0];
            }
            String phenfilest = dir + infiledir + phenfilelistfile;
            File phenlistfile = new File( phenfilest );
            String[][] phenfileList = Run
                    .readDatFileIOStringTABString( phenlistfile.getPath() );
            String[] phenfiles = new String[phenfileList.length];
            for ( int i = 0; i < phenfiles.length; i++ ) {
                phenfiles[i] = phenfileList[i][0];
            }

            String markerfilest = dir + infiledir + markerfilelistfile;
            File markerlistfile = new File( markerfilest );
            String[][] markerfileList = Run
                    .readDatFileIOStringTABString( markerlistfile.getPath() );
            String[] markerfiles = new String[markerfileList.length];
            for ( int i = 0; i < markerfiles.length; i++ ) {
                markerfiles[i] = markerfileList[i][0];
            }
            String phenin = dir + infiledir + phenlistinfile;
            File phenlistin = new File( phenin );
            String[][] phenlistfilesList = Run
                    .readDatFileIOStringTABString( phenlistin.getPath() );
            String[] pheninfiles = new String[phenlistfilesList.length];
            for ( int i = 0; i < pheninfiles.length; i++ ) {
                pheninfiles[i] = phenlistfilesList[i][0];
            }

            String dir2 = dir + infiledir;
            String outwithdir = dir + outfiledir;
            // pCon carries the input files and test settings into SingleSNPtest5forML. It is used
            // both for the unpermuted minimum P and for every permuted one.
            PermCondition pCon = new PermCondition( dir2, outwithdir,
                    genfiles, phenfiles, markerfiles, pheninfiles, out, seed,
                    diviter, numiterPerDiv, testTypes, testTypesOriginal,
                    pThres, thres, goalP, genst, intst, cutoffcallrate,
                    cutoffhwetotal );

            int iter = 0;
            
   int vacantnum=1;
   String conffile=args[0];
   // args[1] is required; a missing or non-numeric value throws before any work starts.
   iter=Integer.parseInt(args[1]);
   String iterListSt[]=new String[0];
   if(args.length>2)iterListSt=args[2].split(",");
   int iterList[]=new int[iterListSt.length];
   for(int i=0;i<iterListSt.length;i++){
       iterList[i]=Integer.parseInt(iterListSt[i]);
       System.out.println(iterList[i]);
   }
   
   
   // The process list that is actually used comes from the PermConditionY settings read from the
   // same configuration file. This replaces any list parsed from args[2].
   PermConditionY p=new PermConditionY(conffile);
   iterList=p.paraIDs;
   int processID=-9;
   // processID becomes the position of this process's ID within paraIDs. For example, with IDs
   // {4,7,9} and iter 7, processID is 1.
   for(int i=0;i<p.paraIDs.length;i++){
       if(iter==p.paraIDs[i]){
           processID=i;
           break;
       }
   }
   System.out.println("processID="+processID);
   System.out.println("numpara="+p.numpara);

   // If iter is not among paraIDs, processID stays -9 and this whole block is skipped, so the
   // process exits without doing any work.
   if(processID!=-9){
       String tmpfileStopMaxIter=p.regulator+"tmp";
       String tmpout=p.out;
       // Appending the ID keeps each process's outputs apart. For example, out "res" with iter 7
       // becomes "res7".
       p.out=tmpout+iter;

       p.ReadMarkerSelection();
       p.ReadPhenotypeInfo();
       int x = 1000000;
       // The generator seed is the one taken from the configuration rows above, unless
       // PermConditionY reports a seed of 0. In that case a fresh random seed is drawn.
       if ( p.seed == 0 ) {
           seed = ( int ) ( Math.random() * ( double ) x );
       }
       MersenneTwisterFast mz = new MersenneTwisterFast( seed );
       // sh maps sample positions and starts as the identity order. This makes the first minimum P
       // computed by process 0 the unpermuted one, and each shuffle below permutes it further.
       int[] sh = new int[p.numsample];
       //Default shuffle idは0123456789
       double MinP = 1;
       int startNoIter = 0;
       double startNoFrac = 0;

       for ( int i = 0; i < sh.length; i++ ) {
           sh[i] = i;
       }
       // The stop and result file names use paraIDs[0] rather than iter, so every process checks
       // the same shared files.
       String stopNameMaxIter=""+p.regulator+"_Stopped_MaxIteration"+p.paraIDs[0];
       String stopNameMinIterAndFracThres=""+p.regulator+"_Stopped_MinIterationAndFraction"+p.paraIDs[0];
       String permresultSt=""+p.regulator+p.paraIDs[0]+"_permResult.txt";
       File StopperMaxIter=new File(p.outdir,stopNameMaxIter);
       File StopperMinIterAndFrac=new File(p.outdir,stopNameMinIterAndFracThres);
       File regulator=new File(p.outdir,p.regulator);

       File permResult=new File(p.outdir,permresultSt);
       
       // Process 0 uses these part-file paths, one pair per parallel ID, to collect every
       // process's progress. For example, regulator "reg" and ID 7 give "reg_7_part1.txt" and
       // "reg_7_part2.txt".
       File regulatorList[]=new File[iterList.length];
       File regulatorList2[]=new File[iterList.length];

       for(int i=0;i<regulatorList.length;i++){
           String tmpfile2=""+p.regulator+"_"+iterList[i]+"_"+"part1.txt";
           String tmpfile2tmp=""+p.regulator+"_"+iterList[i]+"_"+"part2.txt";
           regulatorList[i]=new File(p.outdir,tmpfile2);
           regulatorList2[i]=new File(p.outdir,tmpfile2tmp);
       }//listary完成
       
       // Only process 0 writes the settings log. It computes the original minimum P only when no
       // regulator file exists yet, so a rerun reuses the stored value.
       if(processID==0){
           String log=PermConditionY.StringPermCondition(p, "\t", "\n");
           String logfile=p.out+p.outsuffix[3];
           File outX = new File( p.outdir, logfile );
           BufferedWriter bw = new BufferedWriter( new FileWriter( outX ) );
           Run.out3File( bw, log );
           bw.close();
           System.out.println("regulator exsit "+regulator.exists());
           if(!regulator.exists()){
               MinP = SingleSNPtest5forML.BBPPpsReturnMinP( pCon, sh,-1 );
               System.out.print("MinimumPoriginal\t\t"+MinP+"\n");


               String finish="MinimumPoriginal\t"+MinP+"\n"+"0\t0\n";
               BufferedWriter bwreg=new BufferedWriter(new FileWriter(regulator));
               Run.out3File(bwreg,finish);
               bwreg.close();
           }
       }else{
           // wait until process 0 has written the regulator file
           while(true){
               if(regulator.exists()){
                   break;
               }
           }
       }
       boolean minPOK=true;
       // The regulator's existence does not mean its content is ready, so it is reread until line
       // 1 has been read and line 0 gives a minimum P of at most 1. A value above 1 keeps this
       // loop spinning.
       while(minPOK){// ★ regulatorからＭｉｎＰ　取得
           InputStream inStream=new FileInputStream( regulator.getPath());
           BufferedReader br =new BufferedReader( new InputStreamReader( inStream ) );
           String line="";
           String stout="";
           
           int linecnt=0;
           boolean less=false;
           System.out.println("%%%%%%%%%");
           while ( (line=br.readLine()) !=null ) {
               String sepline[] = line.split( "\t" );
               sepline[sepline.length-1]=sepline[sepline.length-1].trim();
               if(linecnt==0){
                   double minOriginalP=Double.parseDouble(sepline[1]);
                   MinP=minOriginalP;
               }else if(linecnt==1){
                   startNoIter=Integer.parseInt(sepline[0]);
                   startNoFrac=Double.parseDouble(sepline[1]);
                   System.out.println("startNoIter=\t"+startNoIter);
                   System.out.println("stargNoFrac=\t"+startNoFrac);
                   less=true;
                   break;
               }
               linecnt++;
           }
           br.close();
           if(less&&MinP<=1)minPOK=false;
       }

       System.out.println("p.numpara="+p.numpara);

       // each part file holds the original minimum P, then the iteration count and the hit count
       String partRegulator=""+p.regulator+"_"+iter+"_"+"part1.txt";
       String partRegulatorTmp=""+p.regulator+"_"+iter+"_"+"part2.txt";
       File partRegFile=new File(p.outdir,partRegulator);
       File partRegFileTmp=new File(p.outdir,partRegulatorTmp);
       // Both part files start at 0 iterations and 0 hits, so process 0 can read either one before
       // this process finishes its first permutation.
       BufferedWriter bwregpart=new BufferedWriter(new FileWriter(partRegFile));
       String finish="MinimumPoriginal\t"+MinP+"\n"+"0\t0\n";
       Run.out3File(bwregpart,finish);

       BufferedWriter bwregpartTmp=new BufferedWriter(new FileWriter(partRegFileTmp));
       bwregpart.close();

       Run.out3File(bwregpartTmp,finish);
       bwregpartTmp.close();

       // lesscounter counts permutations whose minimum P is at or below the original minimum P.
       int lesscounter=0;
       boolean kakikomisuccess=true;
       double pminP=0;
       double frac=0;
       boolean alternativeWrite=true;

       // Process 0 runs up to maxperm iterations because it also aggregates and creates the stop
       // files. The other processes stop after numiter unless a stop file appears first.
       int maxiter=p.numiter;
       if(processID==0)maxiter=p.maxperm;
       System.out.println("maxiter="+maxiter);
       for ( int i = 0; i < maxiter; i++ ) {
           // Stop files are checked at the start of every iteration. Finding one returns from
           // main, which ends this process at once.
           if(StopperMaxIter.exists()||StopperMinIterAndFrac.exists()){
               i=maxiter;
               System.out.println("break");
               return;
           }
           // The shuffle receives the shared generator, the number of parallel IDs and this
           // process's index, and permutes sh in place. Successive iterations therefore build on
           // the previous order.
           RepeatedData.shuffleIntMZresidue( sh, mz,p.paraIDs.length,processID);
           pminP = SingleSNPtest5forML
                   .BBPPpsReturnMinPMiddleSilent( pCon, sh, i ,MinP);
           // For example, 3 hits after 40 iterations gives frac = 3/40 = 0.075.
           if ( pminP <= MinP )lesscounter++;
           frac=(double)lesscounter/(i+1);

           System.out.print( "Iteration\t" + i + "\t" + pminP + "\t" );
           System.out.print("frac=\t"+frac+"\t");
           System.out.println();

           int numitertmp=i+1;
           // Each record repeats the original minimum P and then the completed iteration count and
           // hit count. For example: "MinimumPoriginal TAB 0.001", then "40 TAB 3".
           finish="MinimumPoriginal\t"+MinP+"\n"+numitertmp+"\t"+lesscounter+"\n";
           
           // write alternately to part1 and part2
           if(alternativeWrite){
               BufferedWriter bwregpart2=new BufferedWriter(new FileWriter(partRegFile));
               Run.out3File(bwregpart2,finish);
               bwregpart2.close();
               alternativeWrite=false;
           }else{
               BufferedWriter bwregpart2Tmp=new BufferedWriter(new FileWriter(partRegFileTmp));
               Run.out3File(bwregpart2Tmp,finish);
               bwregpart2Tmp.close();
               alternativeWrite=true;
           }

           // process 0 sums up the counts of all processes and creates the stop files
           if(processID==0){
               // fracList and fracListTmp receive the second column of each part file, which is
               // the hit count rather than a fraction.
               int numiterList[]=new int[iterList.length];
               double fracList[]=new double[iterList.length];
               
               int numiterListTmp[]=new int[iterList.length];
               double fracListTmp[]=new double[iterList.length];
               
               for(int j=0;j<iterList.length;j++){
                   // A part file that does not exist yet or cannot be read leaves that process's
                   // counts at 0.
                   if(regulatorList[j].exists()&&regulatorList[j].canRead()){
                       InputStream inStream=new FileInputStream( regulatorList[j].getPath());
                       BufferedReader br =new BufferedReader( new InputStreamReader( inStream ) );
                       String line="";
                       int linecnt=0;
                       while ( (line=br.readLine()) !=null ) {
                           String sepline[] = line.split( "\t" );
                           sepline[sepline.length-1]=sepline[sepline.length-1].trim();
                           if(linecnt==1){
                               numiterList[j]=Integer.parseInt(sepline[0]);
                               fracList[j]=Double.parseDouble(sepline[1]);
                               break;
                           }
                           linecnt++;
                       }
                       br.close();
                   }
                   
                   if(regulatorList2[j].exists()&&regulatorList2[j].canRead()){
                       InputStream inStream=new FileInputStream( regulatorList2[j].getPath());
                       BufferedReader br =new BufferedReader( new InputStreamReader( inStream ) );
                       String line="";
                       int linecnt=0;
                       while ( (line=br.readLine()) !=null ) {
                           String sepline[] = line.split( "\t" );
                           sepline[sepline.length-1]=sepline[sepline.length-1].trim();
                           if(linecnt==1){
                               numiterListTmp[j]=Integer.parseInt(sepline[0]);
                               fracListTmp[j]=Double.parseDouble(sepline[1]);
                               break;
                           }
                           linecnt++;
                       }
                       br.close();
                   }
               }
               
               int sumIter=0;
               double sumFrac=0;
               for(int j=0;j<numiterList.length;j++){
                   // For each process, the part file with the larger iteration count is taken, and
                   // ties go to part1. For example, part1 at 40 and part2 at 41 contribute 41
                   // iterations plus part2's hits.
                   if(numiterList[j]>=numiterListTmp[j]){
                       sumIter+=numiterList[j];
                       sumFrac+=fracList[j];
                   }else{
                       sumIter+=numiterListTmp[j];
                       sumFrac+=fracListTmp[j];
                   }
               }


               // The result file is overwritten on every iteration of process 0 with the latest
               // totals.
               String resultSt="sumIter\t"+sumIter+"\t"+ "sumFrac\t"+sumFrac+"\n";
               BufferedWriter bwresult=new BufferedWriter(new FileWriter(permResult));
               Run.out3File(bwresult,resultSt);
               bwresult.close();

               // With, for example, minperm 1000 and permthres 0.05, totals of 1200 iterations and
               // 70 hits create the stop file because 70 >= 60. Totals of 1200 and 50 do not.
               if(sumIter>=p.minperm&&sumFrac>=sumIter*p.permthres){
                   StopperMinIterAndFrac.createNewFile();
               }
               // This caps the total permutations across all processes at maxperm, independent of
               // the hit count.
               if(sumIter>=p.maxperm){
                   StopperMaxIter.createNewFile();
               }
           } 
       }
       }
        } catch ( IOException e ) {
            // Only IOException is caught here; it is printed and main returns.
            System.out.print( e );
        }
    }
}
