/*
 * Sweeps haplotype and diplotype frequency settings and writes one tab-separated row per setting
 * to out3_4.txt. For each polymorphism count ns (only 3 with these bounds), it builds 2*ns
 * haplotype rows and moves frequency from the two end haplotypes to the inner ones in 21 ld steps.
 * For each step, it forms diplotype products and moves a share f of each off-diagonal cell onto
 * the diagonal in 6 steps. The table and matrix then go to SimPop4 for output.
 */
package norroTia;

import RenraVel.Run;

import WelraVia.MiscUtilY;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Test20081018 {
	public static void main(String args[])throws IOException{

		String outfile="out3_4.txt";
		File out=new File(outfile);
		BufferedWriter bw=new BufferedWriter(new FileWriter(out));
		
		double minnx=3;
		double maxns=3;
		
		double ldpara=20;
		double fpara=5;
		double maxmaf=0.5;
		double minmaf=0.5;
		
		for(int ns=(int)minnx;ns<maxns+1;ns++){
			//多型数
			//まず多型の頻度のリストをつくる
			double[] sf=new double[ns];
			for(int i=0;i<sf.length;i++){
				sf[i]=minmaf+((maxmaf-minmaf)*i)/(double)ns;
			}
			//反対側の頻度も含めたテーブルをつくる
			int[][] htype=new int[2*ns][ns];
			// Row i has ones in its first i columns, and row 2*ns-1-i gets a one wherever row i
			// has none, so paired rows are complements; for ns=3 the rows are
			// 000,100,110,001,011,111.
			for(int i=0;i<ns;i++){
				for(int j=0;j<i;j++){
					htype[i][j]=1;
				}
				for(int j=0;j<ns;j++){
					if(htype[i][j]!=1){
						htype[htype.length-1-i][j]=1;
					}
				}
			}
			if(ns==2){//ns=2の場合だけは例外
				htype=new int[4][2];
				htype[1][0]=1;htype[2][1]=1;htype[3][0]=1;htype[3][1]=1;
			}
			
			//つぎに頻度リストを作成する
			double[] hfreq=new double[htype.length];
			// Only the two end haplotypes and indices 1..ns-1 get starting values; with
			// maxmaf=minmaf=0.5 the ends are 0.5 each and the inner ones 0.
			hfreq[hfreq.length-1]=1-maxmaf;
			hfreq[0]=minmaf;
				for(int i=1;i<ns;i++){
					hfreq[i]=(1/(double)(ns-1))*(maxmaf-minmaf);
				}
			
			double minfreq01=Math.min(hfreq[0],hfreq[hfreq.length-1]);
			
			//ここで，LD，ForVと，同じ多型からなるdiplotypeの色々な形を考える．
			for(double lddelta=0;lddelta<ldpara+1;lddelta++){
				//diff　freqは，一方が減る可能性があるので，deepcopyする．
				double[] freqtmp=MiscUtilY.DeepCopyDouble1(hfreq);
				
				double ld=(lddelta/ldpara);//0-1の間
				//dのfreqが0以上をたもちつつ，2つがふえたりへったりする．．．
				//ld=dfreq[D]だとみなすと，dfreq[0101]=if[0101]-d,dfreq[1010]=if[1010]-d;
				//dfreq[0100]=if[0100]+d,dfreq[1000]=if[1000]+d..などとする．
				double bunpai=ld*minfreq01;//0もしくは1の頻度の少ない方の遺伝子座の頻度 * (0-1)
				// Both ends lose bunpai and the loop adds bunpai/ns 2*ns times, so the total is
				// kept; with ld=0.5 and ns=3, bunpai=0.25, each end drops to 0.25, indices 2 and 3
				// gain 2/12 and indices 1 and 4 gain 1/12.
				freqtmp[0]=freqtmp[0]-bunpai;
				freqtmp[freqtmp.length-1]=freqtmp[freqtmp.length-1]-bunpai;
				for(int i=0;i<ns;i++){
					freqtmp[i+1]=freqtmp[i+1]+bunpai/(double)ns;
					freqtmp[hfreq.length-2-i]=freqtmp[hfreq.length-2-i]+bunpai/(double)ns;
				}
				
				//pdにpd[i][j]=freqtmp[i]*freqtmp[j]の値が入ればよい
				double[][] pd=new double[freqtmp.length][freqtmp.length];
				for(int i=0;i<pd.length;i++){
					for(int j=0;j<pd[i].length;j++){
						if(i==j){
							pd[i][j]=freqtmp[i]*freqtmp[j];
						}else{
							pd[i][j]=freqtmp[i]*freqtmp[j];
						}
					}
				}
				
				for(double fdelta=0;fdelta<fpara+1;fdelta++){
					//fをかえて，baseやForVのどれが大きいか変える．
					
					double[][] pdtmp=MiscUtilY.DeepCopyDouble2(pd);
					
					double f=fdelta/fpara;//0-1の間
					// Each off-diagonal pair i<j is read once before it changes, and f of its
					// value moves onto both diagonal cells, so the matrix total is kept; at f=1
					// every off-diagonal cell becomes 0.
					for(int i=0;i<pdtmp.length;i++){
						for(int j=i+1;j<pdtmp[i].length;j++){
							double tmp=pdtmp[i][j];
							pdtmp[i][i]=pdtmp[i][i]+tmp*f;
							pdtmp[j][j]=pdtmp[j][j]+tmp*f;
							pdtmp[i][j]=pdtmp[i][j]-tmp*f;
							pdtmp[j][i]=pdtmp[j][i]-tmp*f;
						}
					}
					
					SimPop4 sp=new SimPop4(htype,pdtmp);
					Run.out3File(bw,sp.String("\t","\t"));
					Run.out3File(bw,"\n");
					
				}
			}
		}

		
		bw.close();
	}	
}
