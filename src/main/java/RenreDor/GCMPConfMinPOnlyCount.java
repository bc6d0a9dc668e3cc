/*
 * Configures and launches one call of SingleSNPtest5forMLCategoryOnly.BBPPps. main reads a
 * tab-separated key/value file named by the first argument, and each recognised key replaces a
 * built-in default. It then echoes the settings and reads four list files whose first column names
 * the genotype, phenotype, marker and phenotype-list inputs. All settings and lists are packed
 * into a PermCondition, which is the only argument BBPPps receives.
 */
package RenreDor;

import RenraVel.Run;

import WelraVia.MiscUtilY;

import java.io.File;
import java.io.IOException;

public class GCMPConfMinPOnlyCount 
{
    public static void main(String[] args)throws IOException
    {
        int numiterPerDiv=1000;
        int diviter=1;
        double pThres=2.0;
        double goalP=2.0;
      
        // No configuration key sets thres, so -1 is always passed to PermCondition.
        int thres=-1;
        double cutoffcallrate=0.0;
        double cutoffhwetotal=-1.0;
        
        // Default genotype strings and integer codes; at matching positions the codes are
        // 0,1,2,1,9, with index 0 keeping Java's default 0.
        String[] genst={"1 1","1 2","2 2","2 1","0 0"};
        int[] defaultIntst=new int[5];
        defaultIntst[1]=1;
        defaultIntst[2]=2;
        defaultIntst[3]=1;
        defaultIntst[4]=9;
        int[] intst=defaultIntst;
        
        int[] testTypes={3};
        int[] testTypesOriginal={3};
        
        int startcolumn=0;
        
         
        String out="GCperm";
        // Default root directory, replaced by a rootdir entry.
        String dir="C:\\Documents and Settings\\sampleuser\\\ufffdf\ufffdX\ufffdN\ufffdg\ufffdb\ufffdv\\June30";
        String infiledir="";
        String outfiledir="";
        String conf=args[0];
        File confFile=new File(conf);
        String genfilelistfile="";
        String phenfilelistfile="";
        String markerfilelistfile="";
        String phenlistinfile="";
        
        // seed stays 0 when the configuration has no seed key; only an explicit seed value of 0
        // triggers a random seed.
        int seed=0;
        
        String[][] confcontent=Run.readDatFileIOStringTABString(confFile.getPath());
        
        // Every row is matched on column 0 and its value read from column 1. Unknown keys are
        // ignored, and a key given twice keeps its last value. Keys are case-sensitive and can
        // differ from the variables they set, e.g. numiterperDiv and phenlistfile.
        for(int i=0;i<confcontent.length;i++)
        {
            if(confcontent[i][0].equals("numiterperDiv"))
            {
                numiterPerDiv=Integer.parseInt(confcontent[i][1]);
            }
            else if(confcontent[i][0].equals("diviter"))
            {
                diviter=Integer.parseInt(confcontent[i][1]);
            }
            else if(confcontent[i][0].equals("pThres"))
            {
                pThres=Double.parseDouble(confcontent[i][1]);
            }
            else if(confcontent[i][0].equals("goalP"))
            {
                goalP=Double.parseDouble(confcontent[i][1]);
            }
            else if(confcontent[i][0].equals("cutoffcallrate"))
            {
                cutoffcallrate=Double.parseDouble(confcontent[i][1]);
            }
            else if(confcontent[i][0].equals("cutoffhwetotal"))
            {
                cutoffhwetotal=Double.parseDouble(confcontent[i][1]);
            }
            else if(confcontent[i][0].equals("genst"))
            {
                // List-valued keys are comma-separated, so "1 1,1 2,2 2" yields three genotype
                // strings.
                String[] tmpgenst=confcontent[i][1].split(",");
                genst=MiscUtilY.DeepCopyString1(tmpgenst);
            }
            else if(confcontent[i][0].equals("intst"))
            {
                // intst is replaced as a whole, and a non-numeric entry makes Integer.parseInt
                // throw NumberFormatException, which ends main.
                String[] tmpgenst=confcontent[i][1].split(",");
                intst=new int[tmpgenst.length];
                for(int j=0;j<intst.length;j++)intst[j]=Integer.parseInt(tmpgenst[j]);
            }
            else if(confcontent[i][0].equals("startcolumn"))
            {
                startcolumn=Integer.parseInt(confcontent[i][1]);
            }
            else if(confcontent[i][0].equals("testTypes"))
            {
                String[] tmpgenst=confcontent[i][1].split(",");
                testTypes=new int[tmpgenst.length];
                for(int j=0;j<testTypes.length;j++)testTypes[j]=Integer.parseInt(tmpgenst[j]);
            }
            else if(confcontent[i][0].equals("testTypesOriginal"))
            {
                String[] tmpgenst=confcontent[i][1].split(",");
                testTypesOriginal=new int[tmpgenst.length];
                for(int j=0;j<testTypesOriginal.length;j++)testTypesOriginal[j]=Integer.parseInt(tmpgenst[j]);
            }
            else if(confcontent[i][0].equals("rootdir"))
            {
                dir=confcontent[i][1];
            }
            else if(confcontent[i][0].equals("infiledir"))
            {
                infiledir=confcontent[i][1];
            }
            else if(confcontent[i][0].equals("outfiledir"))
            {
                outfiledir=confcontent[i][1];
            }
            
            else if(confcontent[i][0].equals("out"))
            {
                out=confcontent[i][1];
            }
            else if(confcontent[i][0].equals("genfilelistfile"))
            {
                genfilelistfile=confcontent[i][1];
            }
            else if(confcontent[i][0].equals("phenfilelistfile"))
            {
                phenfilelistfile=confcontent[i][1];
            }
            else if(confcontent[i][0].equals("markerfilelistfile"))
            {
                markerfilelistfile=confcontent[i][1];
            }
            else if(confcontent[i][0].equals("seed"))
            {
                int tmpseed=Integer.parseInt(confcontent[i][1]);
                if(tmpseed==0)
                {
                    int x=1000000;
                    // A configured 0 becomes a random seed in [0, 1000000); any other value is
                    // used as given.
                    seed=(int)(Math.random()*x);
                }
                else
                {
                    seed=tmpseed;
                }
            }
            else if(confcontent[i][0].equals("phenlistfile"))
            {
                phenlistinfile=confcontent[i][1];
            }
            
        }
        
        // Settings are echoed to standard output before any list file is read.
        System.out.println("numiterperDiv="+numiterPerDiv);
        System.out.println("diviter="+diviter);
        System.out.println("pThres="+pThres);
        System.out.println("goalP="+goalP);
        System.out.println("thres="+thres);
        System.out.println("cutoffcallrate="+cutoffcallrate);
        System.out.println("cutoffhwetotal="+cutoffhwetotal);
        
        
        System.out.println("diviter="+diviter);
        String tmpstout="";
        for(int i=0;i<genst.length;i++)
        {
            tmpstout+=genst[i]+"\t";
        }
        System.out.println("genst="+tmpstout);
        tmpstout="";
        for(int i=0;i<intst.length;i++)
        {
            tmpstout+=intst[i]+"\t";
        }
        System.out.println("intst\t"+tmpstout);
         tmpstout="";
        for(int i=0;i<testTypes.length;i++)
        {
            tmpstout+=testTypes[i]+"\t";
        }
        System.out.println("testTypes\t"+tmpstout);
        tmpstout="";
        for(int i=0;i<testTypesOriginal.length;i++)
        {
            tmpstout+=testTypesOriginal[i]+"\t";
        }
        System.out.println("testTypesOriginal\t"+tmpstout);
        
         System.out.println("rootdir\t"+dir);
        System.out.println("infiledir\t"+infiledir);
        System.out.println("outfiledir\t"+outfiledir);
        System.out.println("outfile\t"+out);
        System.out.println("genfilelistfile\t"+genfilelistfile);
        System.out.println("phenfilelistfile\t"+phenfilelistfile);
        System.out.println("markerfilelistfile\t"+markerfilelistfile);
        System.out.println("phenlistinfile\t"+phenlistinfile);
        
        System.out.println("startcolumn\t"+startcolumn);
        
        
        // Paths are joined by plain concatenation with no separator added, so rootdir and
        // infiledir must end with one; e.g. "data/" and "in/" give "data/in/" followed by the list
        // name.
        String genfilest=dir+infiledir+genfilelistfile;
        File genlistfile=new File(genfilest);
        String[][] genfileList=Run.readDatFileIOStringTABString(genlistfile.getPath());
        String[] genfiles=new String[genfileList.length];
        // Only the first column of each row names a file; any further columns are ignored.
        for(int i=0;i<genfiles.length;i++)
        {
            genfiles[i]=genfileList[i][0];
        }
        
        
        String phenfilest=dir+infiledir+phenfilelistfile;
        File phenlistfile=new File(phenfilest);
        String[][] phenfileList=Run.readDatFileIOStringTABString(phenlistfile.getPath());
        String[] phenfiles=new String[phenfileList.length];
        for(int i=0;i<phenfiles.length;i++)
        {
            phenfiles[i]=phenfileList[i][0];
        }
        
        String markerfilest=dir+infiledir+markerfilelistfile;
        File markerlistfile=new File(markerfilest);
        String[][] markerfileList=Run.readDatFileIOStringTABString(markerlistfile.getPath());
        String[] markerfiles=new String[markerfileList.length];
        for(int i=0;i<markerfiles.length;i++)
        {
            markerfiles[i]=markerfileList[i][0];
        }
        
        
        String phenin=dir+infiledir+phenlistinfile;
        File phenlistin=new File(phenin);
        String[][] phenlistfilesList=Run.readDatFileIOStringTABString(phenlistin.getPath());
        String[] pheninfiles=new String[phenlistfilesList.length];
        for(int i=0;i<pheninfiles.length;i++)
        {
            pheninfiles[i]=phenlistfilesList[i][0];
        }
        
       
        String dir2=dir+infiledir;
        String outwithdir=dir+outfiledir;
        
        // Arguments must follow PermCondition's parameter order; many neighbours share a type
        // (String arrays, ints, doubles), so a swapped pair would still compile.
        PermCondition pCon=new PermCondition(dir2,outwithdir,genfiles,phenfiles,markerfiles,pheninfiles,out,seed,diviter,numiterPerDiv,testTypes,testTypesOriginal,pThres,thres,goalP, genst, intst,cutoffcallrate,cutoffhwetotal,startcolumn);
        
        // Wall-clock milliseconds around BBPPps, held as doubles; the run takes all of its input
        // from pCon.
        double timing=System.currentTimeMillis();
        SingleSNPtest5forMLCategoryOnly.BBPPps(pCon);
        
        double timing2=System.currentTimeMillis();
        double time=timing2-timing;
        
   
    }
}
