/*
 * Runs 10000 trials, writing a header line and then one tab-separated line per trial to out2.txt.
 * Each trial draws N=100 rows over k=9 binary columns and passes them to MultiCategoricalChi. It
 * then sums a chi-square of the counts in mc.count against expected counts. The expected counts
 * are products of per-column frequencies over all 2^k patterns enumerated by UpCounter, first with
 * random frequencies af and then with frequencies afOb read from mc.colfreq.
 */
package norroTia;

import WelraVia.MiscUtilY;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class Test20081009 {
	/**
	 * test chi-square.
	 * @param args
	 * @throws IOException 
	 */
	public static void main(String[] args) throws IOException {
		String outfile="out2.txt";
		BufferedWriter bw=new BufferedWriter(new FileWriter(outfile));
		String outst="";
		
		outst+="rk"+"\t";
		outst+="chik"+"\t";
		outst+="chi"+"\t";
		outst+="chiOb"+"\t";
		outst+="Entropy"+"\t";
		outst+="EntropyLE"+"\t";
		outst+="EntropyDiff"+"\t";
		outst+="Epsilon"+"\t";
		outst+="corEpsilon"+"\t";

		outst+="\n";
		bw.write(outst);
		int repeat=10000;
		for(int y=0;y<repeat;y++){

			outst="";

			
			int k=9;
			int N=100;
			
			// htype holds k^2 patterns, each the binary successor of the one before it, starting
			// from all zeros.
			int nh2=(int)Math.pow(k,2);
			int[][] htype=new int[nh2][k];
			for(int i=1;i<htype.length;i++){
				htype[i]=UpCounter(htype[i-1]);
			}
			
			double[] hfreq=new double[nh2];
			for(int i=0;i<hfreq.length;i++){
				// Adding i makes the raw weights grow with the index. After accumstandard, the
				// search below treats hfreq as ascending cutoffs and takes the first one above
				// each draw.
				hfreq[i]=Math.random()+i;
			}
			hfreq=MiscUtilY.accumstandard(hfreq);

			
			int[][] d=new int[N][k];
			

			double[] af=new double[k];
			double[] afOb=new double[k];
			double geta=0;
			for(int i=0;i<af.length;i++){
				af[i]=geta+(Math.random()*(1.0-geta*2));
			}
			
			for(int i=0;i<d.length;i++){
				for(int j=0;j<d[i].length;j++){
					double rand=Math.random();
					for(int m=0;m<hfreq.length;m++){
						if(rand<hfreq[m]){
							for(int l=0;l<d[i].length;l++){
								d[i][l]=htype[m][l];
							}
							// Setting m to the array length ends the search at the first cutoff
							// that matches.
							m=hfreq.length;
						}
					}
				}
			}
			
			MultiCategoricalChi mc=new MultiCategoricalChi(d);
	
			
			
			
			for(int i=0;i<mc.colfreq.length;i++){
				afOb[i]=(double)mc.colfreq[i][0]/N;
				for(int j=0;j<mc.colfreq[i].length;j++){
				}
			}
	

			
			
	
			double nh=Math.pow(2, k);
			double[] hf=new double[(int)nh]; //theoretical haplotype freq
			double[] hfe=new double[hf.length]; //theoretical log haplotype freq
			double[] hfeOb=new double[hf.length]; //observed log haplotype frequency
			int[] counter=new int[k];
			// Pattern i adds the log of af[j] where its digit j is 0, and of 1-af[j] where it is
			// 1. For k=2 with af={0.3,0.6}, pattern {0,1} gives 0.3*0.4=0.12, an expected count of
			// 12 at N=100.
			for(int i=0;i<hfe.length;i++){
				for(int j=0;j<counter.length;j++){
					if(counter[j]==0){
						hfe[i]+=Math.log(af[j]); // theoretical probabilities under HWE
						hfeOb[i]+=Math.log(afOb[j]); // observed probabilities under HWE
					}
					else{
						hfe[i]+=Math.log(1.0-af[j]);
						hfeOb[i]+=Math.log(1.0-afOb[j]);
					}
				}
				counter=UpCounter(counter);
				for(int x=0;x<counter.length;x++){
				}
			}
			

						
			

			
			
			double chi=0;
			double chiOb=0;
			for(int i=0;i<mc.count.length;i++){
				double hfE=Math.exp(hfe[i])*N;
				double hfEOb=Math.exp(hfeOb[i])*N;
				chi+=(((double)mc.count[i][mc.ncol][0]-hfE)*((double)mc.count[i][mc.ncol][0]-hfE))/hfE;
				chiOb+=(((double)mc.count[i][mc.ncol][0]-hfEOb)*((double)mc.count[i][mc.ncol][0]-hfEOb))/hfEOb;
				for(int j=0;j<mc.count[i].length-1;j++){
					for(int x=0;x<mc.count[i][j].length;x++){
					}
				}
			}
			outst+=mc.rk+"\t";
			outst+=mc.chik+"\t";
			outst+=chi+"\t";
			outst+=chiOb+"\t";
			outst+=mc.H+"\t";
			outst+=mc.Hle+"\t";
			outst+=mc.Hdiff+"\t";
			outst+=mc.epsilon+"\t";
			outst+=mc.corEpsilon+"\t";
	
			outst+="\n";
			bw.write(outst);
				
			}
	
		bw.close();
	}


		
		
		/**
		 * Adds one to a little-endian binary digit array: leading 1s turn to 0 until the first 0
		 * turns to 1, so {1,1,0} gives {0,0,1}. An all-ones array wraps to all zeros.
		 */
		public static int[] UpCounter(int[] c) {
			int[] ret=MiscUtilY.DeepCopyInt1(c);
			for(int i=0;i<c.length;i++){
				if(c[i]==0){
					ret[i]=1;
					return ret;
				}
				else{
					ret[i]=0;
				}
			}
			return ret;
		}

}
