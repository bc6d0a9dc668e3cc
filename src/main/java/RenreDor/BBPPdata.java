/*
 * Holds one data set as two integer matrices, genotype and phenotype, with one row per sample in
 * each, loaded by the constructor from two files. Static helpers turn a loaded set into delimited
 * text, which PrintBBPPdata sends to standard output, and write random tab-separated genotype and
 * phenotype files plus marker and phenotype name lists.
 */
package RenreDor;

import RenraVel.Run;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class BBPPdata 
{
    public int[][] genotype;
    public int[][] phenotype;
    public int numsample;
    public int nummarker;
    public int numphenotype;
    public File genfile;
    public File phenfile;
    
    public BBPPdata(String dir, File gen, File phen)throws IOException
    {
        genfile=gen;
        phenfile=phen;
        genotype=Run.readDatFileIOStringTABint(genfile.getPath());
        phenotype=Run.readDatFileIOStringTABint(phenfile.getPath());
        // The counts come from the matrix shapes: rows are samples, and the column counts of row 0
        // give markers and phenotypes, so an empty genotype or phenotype matrix makes indexing row
        // 0 throw.
        numsample=genotype.length;
        nummarker=genotype[0].length;
        numphenotype=phenotype[0].length;
    }
    
    public static void PrintBBPPdata(BBPPdata b, String sep1, String sep2)
    {
        String ret=StringBBPPdata(b,sep1,sep2);
        System.out.println(ret);
    }
    
    /**
     * Writes random test data: genotypes "1 1", "1 2", "2 2" per marker in Hardy-Weinberg
     * proportions, phenotypes 1 or 2, and name lists SNP0.. and pheno0...
     */
    public static void MakeGenPhenFile(int numsample,int nummarker,int numphenotype,File gen,File phen,File marker, File phenotype)
    {
        BufferedWriter bw[]=new BufferedWriter[4];
        bw[0]=null;
        bw[1]=null;
        bw[2]=null;
        bw[3]=null;
        
        try
        {
            bw[0]=new BufferedWriter(new FileWriter(gen));
            bw[1]=new BufferedWriter(new FileWriter(phen));
            bw[2]=new BufferedWriter(new FileWriter(marker));
            bw[3]=new BufferedWriter(new FileWriter(phenotype));
            
            // For each marker, af is an allele frequency drawn from [0.1, 0.9), and gtf holds
            // cumulative genotype probabilities p^2, p^2+2p(1-p) and 1.
            double af[]=new double[nummarker];
            double gtf[][]=new double[nummarker][3];
            for(int i=0;i<af.length;i++)
            {
                af[i]=0.1+0.8*Math.random();
                gtf[i][0]=af[i]*af[i];
                gtf[i][1]=gtf[i][0]+af[i]*(1-af[i])*2;
                gtf[i][2]=1;
                
            }
            
            for(int i=0;i<numsample;i++)
            {
                
                for(int j=0;j<nummarker;j++)
                {
                    double rand1=Math.random();
                    int gentype=9;
                    // Takes the first class whose cumulative bound reaches rand1. Math.random() is
                    // below 1 and gtf[j][2] is 1, so some class always matches and 9 is never
                    // kept. Example: af 0.5 gives bounds 0.25, 0.75, 1, so rand1 0.6 gives class
                    // 1, "1 2".
                    for(int k=0;k<gtf[j].length;k++)
                    {
                        if(rand1<=gtf[j][k])
                        {
                            gentype=k;
                            break;
                        }
                    }
                    String recst=new String[]{"1 1","1 2","2 2"}[gentype]+"\t";
                    Run.out3File(bw[0], recst);
                }
                
                for(int j=0;j<numphenotype;j++)
                {
                    // (int)(2*random) is 0 or 1, so each phenotype is 1 or 2 with equal chance.
                    int rec=1+(int)(2*Math.random());
                    String recst=rec+"\t";
                    Run.out3File(bw[1], recst);
                }
                
                // Each value carries its own trailing tab, so every row ends with a tab before the
                // newline.
                Run.out3File(bw[0], "\n");
                Run.out3File(bw[1], "\n");
            }
            
         
            for(int i=0;i<nummarker;i++)
            {
                
                String markerst="SNP"+i+"\n";
                Run.out3File(bw[2], markerst);
            }
            
            for(int i=0;i<numphenotype;i++)
            {
                
                String phenotypest="pheno"+i+"\n";
                Run.out3File(bw[3], phenotypest);
            }
            
               
            // Closing flushes buffered output. Closing an already closed BufferedWriter has no
            // effect, so the finally block matters only when an exception skipped this loop.
            for(int i=0;i<bw.length;i++)
            {
                bw[i].close();
            }
        }  
        catch(Exception e)
        {
            // Exceptions are printed and the method returns normally; writers opened before the
            // failure are still closed in finally.
            System.out.println(e);
        }
        finally
        {
            for(int i=0;i<bw.length;i++)
            {
                if(bw[i]!=null)
                {
                    try{bw[i].close();}catch(IOException ex){}
                }
            }
        }
       
    }
    
    public static String StringBBPPdata(BBPPdata b, String sep1, String sep2)
    {
        String ret="";
        // Every value is followed by sep1 and every row by sep2, and one extra sep2 separates the
        // two blocks. Example: genotype {{1,2}}, phenotype {{1}}, a tab and a newline give
        // "1\t2\t\n\n1\t\n".
        for(int i=0;i<b.genotype.length;i++)
        {
            for(int j=0;j<b.genotype[i].length;j++)
            {
                ret+=b.genotype[i][j]+sep1;
                
            }
            ret+=sep2;
        }
        ret+=sep2;
        for(int i=0;i<b.phenotype.length;i++)
        {
            for(int j=0;j<b.phenotype[i].length;j++)
            {
                ret+=b.phenotype[i][j]+sep1;
                
            }
            ret+=sep2;
        }
        return ret;
    }
            
}
