/*
 * Estimates one inbreeding coefficient F for all markers together by maximising a log-likelihood
 * over per-marker counts of three genotype classes. EstF derives allele frequencies and the lowest
 * F that keeps every genotype probability non-negative, then places five evenly spaced F values
 * between that bound and 1. Renew repeatedly halves this bracket around the point MaxFive picks as
 * most likely, and Like scores the new points. main simulates counts and prints the estimate, and
 * diagnostic rows go to standard output throughout.
 */
package RenreDor;

import Utils.MersenneTwisterFast;

public class EstF 
{
    /**
     * The search stops once the bracket width f[4]-f[0] is at most THRES.
     */
    public static double THRES=0.0001;
    /**
     * Keeps both ends of the bracket just inside the range where a genotype probability reaches
     * zero and its logarithm becomes -Infinity.
     */
    public static double GETA=0.0000000000001;
    
    public static void main(String[] args)
    {
        //input:counts of genotypes[marker num.][3]
        //output:fst
        
        int N=100;
        int Nsample=10;
        double fst=0.2;
        
       
        int seed=(int)(Math.random()*100000000);
        MersenneTwisterFast mz=new MersenneTwisterFast(seed);
        
        int[][] sampled=new int[N][3];
        for(int i=0;i<sampled.length;i++)
        {
            // Each simulated marker gets its own F, scattered around fst by a Gaussian factor and
            // clipped to [0, 1]. Its counts use the F-adjusted genotype frequencies and are
            // truncated, so a row can total less than Nsample.
            double ftmp=fst*(1+mz.nextGaussian());
            if(ftmp<0)ftmp=0;
            else if(ftmp>1)ftmp=1;
            
            double af=Math.random();
            sampled[i][0]=(int)(Nsample*(ftmp*af+(1-ftmp)*af*af));
            sampled[i][1]=(int)(Nsample*(2*(1-ftmp)*af*(1-af)));
            sampled[i][2]=(int)(Nsample*(ftmp*(1-af)+(1-ftmp)*(1-af)*(1-af)));
        }
        
        int[][] d=
        {
            {10,0,10},
            {20,0,10},
            {5,5,3},
        };
        
        double f=EstF(sampled);
        System.out.println(f);
        
        double like[]=new double[5];
        like[0]=1;like[1]=5;like[2]=1;like[3]=0;like[4]=4;
        // With like {1,5,1,0,4} the scan returns 3, the index of the smallest value.
        int minID=MinFive(like);
        System.out.print(minID);
        
        
    }
    
    public static double EstF(int[][] d)
    {
        double ret=0;
        
        double[][] cal=new double[d.length][5];
        
        double minF=-1;
        
        for(int i=0;i<d.length;i++)
        {
            System.out.print(d[i][0]+"\t"+d[i][1]+"\t"+d[i][2]+"\t");

            // tmpa1 and tmpa2 are the two allele counts: each homozygote adds two copies of its
            // allele and each heterozygote adds one of each.
            int tmpsum=d[i][0]+d[i][1]+d[i][2];
            int tmpa1=d[i][0]*2+d[i][1];
            int tmpa2=d[i][2]*2+d[i][1];
            
            System.out.print(tmpsum+"\t"+tmpa1+"\t"+tmpa2+"\t");
            
            // Markers with no samples or with only one allele leave cal[i][0] at 0, so Like skips
            // them and they set no bound on F.
            if(tmpsum==0|| tmpa1==0 || tmpa2==0)
            {
            }
            else 
            {
                cal[i][0]=1;
                cal[i][1]=tmpsum;
                cal[i][2]=(double)tmpa1/(2*tmpsum);
                cal[i][3]=1-cal[i][2];
                // The bound is -min(p,q)/max(p,q); below it f*p+(1-f)*p^2 for the rarer allele
                // turns negative. Example: counts 5,5,3 give p=15/26, q=11/26 and a bound of
                // -11/15, about -0.733.
                double tmpMinF=-cal[i][3]/cal[i][2];
                if(cal[i][2]<cal[i][3])
                {
                    tmpMinF=-cal[i][2]/cal[i][3];
                }
                // Per-marker estimate 1 - observed heterozygotes / expected 2pqn; for counts 5,5,3
                // it is about 0.212. It is only printed; the search reads cal[i][0] to cal[i][3].
                cal[i][4]=1-((double)(d[i][1]))/(2*cal[i][2]*cal[i][3]*cal[i][1]);
                System.out.print(cal[i][0]+"\t"+cal[i][1]+"\t"+cal[i][2]+"\t"+cal[i][3]+"\t"+cal[i][4]+"\t" +tmpMinF+"\n");
                // minF starts at -1, the bound for p = q = 0.5, and ends as the largest bound over
                // all markers, since one F must suit every marker.
                if(tmpMinF>minF){minF=tmpMinF;}
                
            }
        }
        
        minF+=GETA;
        
        double[] five=new double[5];
        // Five evenly spaced points from minF to just below 1; for example, minF -0.5 gives about
        // -0.5, -0.125, 0.25, 0.625 and 1.
        five[0]=minF;
        five[1]=0;
        five[2]=(five[0]+1)/2;
        five[3]=0;
        five[4]=1-GETA;
        
        five[1]=(five[0]+five[2])/2;
        five[3]=(five[2]+five[4])/2;
        
        double[] like=new double[5];
        for(int i=0;i<like.length;i++)
        {
            like[i]=Like(d,cal,five[i]);
        }
        System.out.print(five[0]+"\t"+like[0]+"\n");
        System.out.print(five[1]+"\t"+like[1]+"\n");
        System.out.print(five[2]+"\t"+like[2]+"\n");
        System.out.print(five[3]+"\t"+like[3]+"\n");
        System.out.print(five[4]+"\t"+like[4]+"\n");
        
        // Each Renew call halves the bracket, so a width near 1.5 needs 14 rounds to fall below
        // 0.0001; the centre point is returned.
        while(five[4]-five[0]>THRES)
        {
            Renew(d,cal,five,like);
        }
        
        return five[2];
    }
    
    public static double Like(int[][] d, double[][] cal,double f)
    {
        double ret=0;
        for(int i=0;i<cal.length;i++)
        {
            if(cal[i][0]==1)
            {
                double[] genfreq=new double[3];
                // Logs of the genotype probabilities under F (f*p+(1-f)*p^2, 2(1-f)pq and
                // f*q+(1-f)*q^2), weighted by the observed counts and summed over the kept
                // markers.
                genfreq[0]=Math.log((f*cal[i][2]+(1-f)*(cal[i][2])*(cal[i][2])));
                genfreq[1]=Math.log((2*(1-f)*cal[i][2]*cal[i][3]));
                genfreq[2]= Math.log((f*cal[i][3]+(1-f)*cal[i][3]*cal[i][3]));
                ret+=(d[i][0]*genfreq[0]+d[i][1]*genfreq[1]+d[i][2]*genfreq[2]);
            }
        }
        return ret; 
    }
    
    public static void Renew(int[][] d, double[][] cal,double[] f, double[] like)
    {
        int maxID=MaxFive(like);
        System.out.println("maxID=\t"+maxID);
        
            
        // A maximum at point 0 or 1 keeps the left half [f0,f2]: old f1 becomes the centre and
        // keeps its likelihood, so only the two new midpoints are scored.
        if(maxID==0)
        {
            f[4]=f[2];
            f[2]=f[1];
            f[1]=(f[0]+f[2])/2;
            f[3]=(f[2]+f[4])/2;
            like[4]=like[2];
            like[2]=like[1];
            like[1]=Like(d,cal,f[1]);
            like[3]=Like(d,cal,f[3]);
        }
        else if(maxID==1)
        {
            f[4]=f[2];
            f[2]=f[1];
            f[1]=(f[0]+f[2])/2;
            f[3]=(f[2]+f[4])/2;
            like[4]=like[2];
            like[2]=like[1];
            like[1]=Like(d,cal,f[1]);
            like[3]=Like(d,cal,f[3]);
        }  
        else if(maxID==2)
        {
            // A maximum at the centre keeps the middle half [f1,f3] around the unchanged centre.
            f[0]=f[1];
            f[4]=f[3];
            f[1]=(f[0]+f[2])/2;
            f[3]=(f[2]+f[4])/2;
            like[4]=like[3];
            like[0]=like[1];
            like[1]=Like(d,cal,f[1]);
            like[3]=Like(d,cal,f[3]);
        }
        else if(maxID==3)
        {
            // A maximum at point 3 or 4 keeps the right half [f2,f4], with old f3 as the new
            // centre.
            f[0]=f[2];
            f[2]=f[3];
            f[1]=(f[0]+f[2])/2;
            f[3]=(f[2]+f[4])/2;
            like[0]=like[2];
            like[2]=like[3];
            like[1]=Like(d,cal,f[1]);
            like[3]=Like(d,cal,f[3]);
        }
        else if(maxID==4)
        {
            f[0]=f[2];
            f[2]=f[3];
            f[1]=(f[0]+f[2])/2;
            f[3]=(f[2]+f[4])/2;
            like[0]=like[2];
            like[2]=like[3];
            like[1]=Like(d,cal,f[1]);
            like[3]=Like(d,cal,f[3]);
        }
        
        System.out.print(f[0]+"\t"+like[0]+"\n");
        System.out.print(f[1]+"\t"+like[1]+"\n");
        System.out.print(f[2]+"\t"+like[2]+"\n");
        System.out.print(f[3]+"\t"+like[3]+"\n");
        System.out.print(f[4]+"\t"+like[4]+"\n");
      
    }
   
    /**
     * Scans the values in order, and only a strictly smaller value replaces the current pick, so
     * ties go to the lower index. Every branch assigns, so 5 is never returned.
     */
    public static int MinFive(double like[])
    {
        int minID=5;
        if(like[1]<like[0])
        {
            if(like[2]<like[1])
            {
                if(like[3]<like[2])
                {
                    if(like[4]<like[3]){minID=4;}
                    else{minID=3;}
                }
                else 
                {
                    if(like[4]<like[2]){minID=4;}
                    else{minID=2;}
                }
            }
            else        
            {
                if(like[3]<like[1])
                {
                    if(like[4]<like[3]){minID=4;}
                    else{minID=3;}
                }
                else 
                {
                    if(like[4]<like[1]){minID=4;
                    }
                    else{minID=1;}
                }
            }
        }
        else         
        {
            if(like[2]<like[0])
            {
                if(like[3]<like[2])
                {
                    if(like[4]<like[3]){minID=4;}
                    else{minID=3;}
                }
                else 
                {
                    if(like[4]<like[2]){minID=4;}
                    else{minID=2;}
                }
            }
            else        
            {
                if(like[3]<like[0])
                {
                    if(like[4]<like[3]){minID=4;}
                    else{minID=3;}
                }
                else 
                {
                    if(like[4]<like[0]){minID=4;}
                    else{minID=0;}
                }
            }           
        }
        
        return minID;
        
    }
    
    /**
     * Mirror of MinFive with strict greater-than, so among equal likelihoods the lower F point
     * wins.
     */
    public static int MaxFive(double like[])
    {
        int maxID=5;
        if(like[1]>like[0])
        {
            if(like[2]>like[1])
            {
                if(like[3]>like[2])
                {
                    if(like[4]>like[3]){maxID=4;}
                    else{maxID=3;}
                }
                else 
                {
                    if(like[4]>like[2]){maxID=4;}
                    else{maxID=2;}
                }
            }
            else        
            {
                if(like[3]>like[1])
                {
                    if(like[4]>like[3]){maxID=4;}
                    else{maxID=3;}
                }
                else 
                {
                    if(like[4]>like[1]){maxID=4;
                    }
                    else{maxID=1;}
                }
            }
        }
        else         
        {
            if(like[2]>like[0])
            {
                if(like[3]>like[2])
                {
                    if(like[4]>like[3]){maxID=4;}
                    else{maxID=3;}
                }
                else 
                {
                    if(like[4]>like[2]){maxID=4;}
                    else{maxID=2;}
                }
            }
            else        
            {
                if(like[3]>like[0])
                {
                    if(like[4]>like[3]){maxID=4;}
                    else{maxID=3;}
                }
                else 
                {
                    if(like[4]>like[0]){maxID=4;}
                    else{maxID=0;}
                }
            }           
        }
        
        return maxID;
        
    }
    
    
}
