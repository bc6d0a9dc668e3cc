/*
 * Runs 10000 trials of a k-locus simulation and writes a header, then one tab-separated row of
 * statistics per trial, to a file named from the parameters (here k2_N100_rep10000_nh4LDout1.txt).
 * Each trial builds a small haplotype table, draws random cumulative haplotype frequencies,
 * samples N rows from the table and passes them to MultiCategoricalChi. Chi-square then compares
 * its pattern counts with counts expected from random allele frequencies and from observed ones,
 * with patterns enumerated by UpCounter.
 */
package norroTia;

import WelraVia.MiscUtilY;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/*
 * 20081029 multi次元多型対の解析。
*/
public class Test20081029LD {
	public static void main(String args[])throws IOException{
	
		int k=2;
		int N=100;
		int nh2=4;
		int repeat=10000;
	

	
		String outfile=new StringBuilder().append("k").append(k).append("_N").append(N).append("_rep").append(repeat).append("_nh").append(nh2).append("LD").append("out1.txt").toString();
		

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
		
				int[][] htype=new int[nh2][k];
				for(int i=0;i<htype[0].length;i++){
				
						htype[htype.length-1][i]=1;
				
				}
				
			//最初に多型の頻度を作らないとa[i]>a[i+1]がなりたたない
				double[] af2=new double[k];
				for(int i=0;i<af2.length;i++){
					af2[i]=Math.random();
				}
				
				
				// Row 0 stays all zero and the last row all one; inner row i gets ones in columns
				// below i except the last column, so with k=2 the table is 00,10,10,11.
				for(int i=1;i<htype.length-1;i++){
					for(int j=0;j<htype[i].length-1;j++){//最後は常に0
						if(j<i){
							htype[i][j]=1;
						}else{
							if((j>nh2-1)&&(Math.random()>af2[j])){
								htype[i][j]=1;
							}
						}
					}
				}
				
				double[] hfreq=new double[nh2];
				for(int i=0;i<hfreq.length;i++){
					hfreq[i]=Math.pow(Math.random(),2);
				}
				// The sampling loop below treats hfreq as ascending cumulative thresholds, taking
				// the first haplotype whose value exceeds a uniform draw.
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
						
						// Every one of the k draws rewrites the whole row, so the row keeps the
						// haplotype of the last draw; setting m past the end stops the search at
						// the first match.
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
					// Observed share of category 0 in each column, the counterpart of af.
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
						// Summing logs gives the log of a product of per-locus frequencies, af[j]
						// where digit j is 0 and 1-af[j] where it is 1; for k=2 pattern 10 gives
						// log(1-af[0])+log(af[1]). An observed frequency of 0 or 1 makes a term
						// log 0, so that expected count becomes 0.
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
				// mc.count is indexed in step with hfe, so it must have no more than 2^k rows;
				// each term is (observed-expected)^2/expected with the observed count taken from
				// mc.count[i][mc.ncol][0].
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
	 * Adds one to a binary number whose first element is the lowest digit: leading ones become
	 * zeros until the first zero turns to one, e.g. {1,1,0} becomes {0,0,1}, and all ones wrap to
	 * all zeros. The loop reads c and writes only ret.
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
