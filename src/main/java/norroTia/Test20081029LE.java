/*
 * Runs 10000 trials and writes a header, then one tab-separated row of statistics per trial, to a
 * file named from the parameters (here k2_N100_rep10000LEout6.txt). Each trial lists the binary
 * haplotype patterns, draws random cumulative frequencies for them, samples N rows and hands them
 * to MultiCategoricalChi. Chi-square values compare its pattern counts with counts expected from
 * random and from observed allele frequencies, with patterns enumerated by UpCounter.
 */
package norroTia;

import WelraVia.MiscUtilY;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/*
 * 20081029 multi次元多型対の解析。
*/
public class Test20081029LE {
	public static void main(String args[])throws IOException{
	
		int k=2;
		int N=100;
		int repeat=10000;
	

	
		String outfile=new StringBuilder().append("k").append(k).append("_N").append(N).append("_rep").append(repeat).append("LE").append("out6.txt").toString();
		

				BufferedWriter bw=new BufferedWriter(new FileWriter(outfile));					
				String outst="";
				outst=outst+"rk"+"\t";
				outst=outst+"chik"+"\t";
				outst=outst+"chi"+"\t";
				outst=outst+"chiOb"+"\t";
				outst=outst+"Entropy"+"\t";
				outst=outst+"EntropyLE"+"\t";
				outst=outst+"EntropyDiff"+"\t";
				outst=outst+"Epsilon"+"\t";
				outst=outst+"corEpsilon"+"\t";
				outst=outst+"\n";
				bw.write(outst);
			for(int y=0;y<repeat;y++){
				outst="";
				
				// k squared equals the 2^k patterns only when k=2; the table starts at all zeros
				// and each row is the next count, giving 00,10,01,11.
				int nh2=(int) Math.pow(k,2);
				int[][] htype=new int[nh2][k];
			
				for(int i=1;i<htype.length;i++){
					htype[i]=UpCounter(htype[i-1]);
				}
				
				
				double[] hfreq=new double[nh2];
				for(int i=0;i<hfreq.length;i++){
					hfreq[i]=Math.pow(Math.random(),2);
				}
				// Used below as ascending cumulative thresholds: a uniform draw picks the first
				// pattern whose value exceeds it.
				hfreq=MiscUtilY.accumstandard(hfreq);
			

				int[][] d=new int[N][k];
				double[] af=new double[k];
				double[] afOb=new double[k];
				double geta=0;
				for(int i=0;i<af.length;i++){
					af[i]=(Math.random()*(1-geta*2.0))+geta;
				}
			
				
				for(int i=0;i<d.length;i++){
					for(int j=0;j<d[i].length;j++){
						
						// Each of the k draws overwrites the whole row, so only the last draw
						// decides it.
						double rand=Math.random();
						for(int m=0;m<hfreq.length;m++){
							if(rand<hfreq[m]){
								for(int l=0;l<d[i].length;l++){
									d[i][l]=htype[m][l];
								}
								m=hfreq.length;
							}
						}
					
					}
				}
				
				
				MultiCategoricalChi mc=new MultiCategoricalChi(d);//entropyとかrkとかをする
				for(int i=0;i<mc.colfreq.length;i++){
					afOb[i]=(double)mc.colfreq[i][0]/(double)N;
					for(int j=0;j<mc.colfreq[i].length;j++){
					}
				}
				
				
				double nh=Math.pow(2,k);
				double[] hf=new double[(int)nh];
				double[] hfe=new double[hf.length];//期待値
				double[] hfeOb=new double[hf.length];//実際(観測)の場合期待頻度
				int[] counter=new int[k];
				//countarrayの値を0と置き換えて0000からカウントアップしていく．

				for(int i=0;i<hfe.length;i++){
						// Pattern i gets the sum of log af[j] for digits 0 and log(1-af[j]) for
						// digits 1; with af={0.2,0.5}, pattern 01 gives log(0.2*0.5), so with
						// N=100 the expected count is 10.
						for(int j=0;j<counter.length;j++){
							if(counter[j]==0){
								hfe[i]=hfe[i]+Math.log(af[j]);
								hfeOb[i]=hfeOb[i]+Math.log(afOb[j]);
							}else{
								hfe[i]=hfe[i]+Math.log(1-af[j]);
								hfeOb[i]=hfeOb[i]+Math.log(1-afOb[j]);
							}
							
					}	
					counter=UpCounter(counter);
			
			
				for(int x=0;x<counter.length;x++){
				}
			
			}

				outst=outst+mc.rk+"\t";
				outst=outst+mc.chik+"\t";
				//Chisquare の結果
				double chi=0;
				double chiOb=0;
				// Pattern order in mc.count must match hfe, and mc.count may have at most 2^k
				// rows; observed counts come from mc.count[i][mc.ncol][0].
				for(int i=0;i<mc.count.length;i++){
					double hfE=Math.exp(hfe[i])*N;
					double hfEOb=Math.exp(hfeOb[i])*N;
					chi=chi+((mc.count[i][mc.ncol][0]-hfE)*(mc.count[i][mc.ncol][0]-hfE))/hfE;
					chiOb=chiOb+((mc.count[i][mc.ncol][0]-hfEOb)*(mc.count[i][mc.ncol][0]-hfEOb))/hfEOb;
					for(int j=0;j<mc.count[i].length-1;j++){
						for(int x=0;x<mc.count[i][j].length;x++){
						}
					}
			
				}
				
				outst=outst+chi+"\t";
				outst=outst+chiOb+"\t";
				
				outst=outst+mc.H+"\t";
				outst=outst+mc.Hle+"\t";
				outst=outst+mc.Hdiff+"\t";
				outst=outst+mc.epsilon+"\t";
				outst=outst+mc.corEpsilon+"\t";
				outst=outst+"\n";
				
				
			bw.write(outst);
	
			}
			
			bw.close();
		
		
	}
	/**
	 * Binary increment with the first element as the lowest digit; {1,0} becomes {0,1} and {1,1}
	 * wraps to {0,0}.
	 */
	public static int[] UpCounter(int[] c){
		//先頭の桁を最下位とする2進数として1つカウントアップする
		int[] ret=MiscUtilY.DeepCopyInt1(c);
		for(int i=0;i<c.length;i++){
			if(c[i]==0){
				ret[i]=1;
				return ret;
			}else{
				ret[i]=0;
				
			}
		}
		return ret;
	}
	

}
