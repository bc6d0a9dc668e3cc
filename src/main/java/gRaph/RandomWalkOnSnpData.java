/*
 * Turns a tab-separated genotype file of 0, 1 and 2 into a node-connection text file, and decodes
 * node ids, using a samples-then-allele-pairs layout like MCgraph's table constructor.
 * MakeNodeConnection first reads the input once to count lines and markers. It then reads it again
 * to write one line per sample, and once more per marker to write that marker's A and B allele
 * lines. GetCatAddress maps a 0-based id back to a sample, or to a marker column and allele.
 */
package gRaph;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class RandomWalkOnSnpData {

	/**
	 * Returns {0, sample index, 0, 0} for ids below N, otherwise {1, 0, marker column, allele}
	 * with 0 for A and 1 for B; with N=4, id 7 gives tmp 3, odd, so marker 1 allele B.
	 */
	public static int[] GetCatAddress(int N,int M,int x){ // x:id
		int [] ret = new int[4];
		if(x<N){
			ret[0]=0;
			ret[1]=x;
		}else{
			ret[0]=1;
			int tmp = x-N;
			if((tmp&1)!=0){ // 奇数
				ret[3]=1; // allele B
				ret[2]=(tmp-1)/2; // これがmarkerの列数
			}else{ // 偶数
				ret[3]=0; // allele A
				ret[2]=tmp/2; // これがmarkerの列数
			}
		}
		return ret;
	}
	
	public static void RandomWalkOnConnection(String in,String out,int k) throws IOException{
		try{
			BufferedWriter [] bw = new BufferedWriter[1];
			bw[0] = new BufferedWriter(new FileWriter(out));
			FileInputStream fs = new FileInputStream(in);
			BufferedReader br = new BufferedReader(new InputStreamReader(fs));
			br.close();
			bw[0].close();
		}catch(IOException e){
			
		}
	}
	
	public static void MakeNodeConnection(String in,String out) throws IOException{
		BufferedWriter [] bw = new BufferedWriter[1];
		FileInputStream [] fsOpen = new FileInputStream[1];
		try{
			bw[0] = new BufferedWriter(new FileWriter(out));
			FileInputStream tmpfileStream = new FileInputStream(in);
			fsOpen[0] = tmpfileStream;
			BufferedReader tmpfilebr = new BufferedReader(new InputStreamReader(tmpfileStream));
			int N = 0;
			int M = 0;
			String tmp="";
			String towrite ="";
			boolean loop = true;
			// N is also incremented on the final null (or blank) read, so L lines give N=L+1. The
			// node ids below depend on this N.
			while(loop){
				tmp = tmpfilebr.readLine();
				if(N==0){
					String [] tmp2 = tmp.split("\t");
					M = tmp2.length;		
				}
				N++;
				if(tmp==null || tmp.equals("")){
					loop=false;
				}
			}
			tmpfileStream.close();
			// Sample ids 1..L written below are followed directly by allele ids starting at this
			// N; NumFactor is only printed.
			int NumFactor = N+2*(M);
			System.out.println("N="+N+"\t"+"M="+M+"\t"+"Z="+NumFactor);

			FileInputStream tmpfileStream2 = new FileInputStream(in);
			fsOpen[0] = tmpfileStream2;
			BufferedReader tmpfilebr2 = new BufferedReader(new InputStreamReader(tmpfileStream2));

			// edge information: one line per sample
			loop=true;
			// Each sample line holds the 1-based sample id, then the two allele node ids for each
			// marker, then the degree; with 3 data lines, a genotype 1 at marker 0 writes 4 and 5.
			int counter=1;
			while(loop){
				tmp = tmpfilebr2.readLine(); // N
				if(tmp==null || tmp.equals("")){
					loop=false;
					continue;
				}
				String [] tmp2 = tmp.split("\t");
				bw[0].write(counter+"\t");
				counter++;
				int counter2 = 0;
				for(int i=0;i<tmp2.length;i++){
					String tmp3 = "";
					int A1 = 0;
					int A2 = 0;
					if(tmp2[i].equals("0")){
						counter2+=2;
						A1 = N+i*2;
						A2 = A1;
					}else if(tmp2[i].equals("1")){
						counter2+=2;
						A1 = N+i*2;
						A2 = A1+1;
					}else if(tmp2[i].equals("2")){
						counter2+=2;
						A1 = N+i*2+1;
						A2 = A1;
					}
					tmp3= tmp3+A1+"\t"+A2+"\t";
					bw[0].write(tmp3);
				}
				bw[0].write(counter2+"\n");
			}
			tmpfileStream2.close();
			// counter restarts at N so the allele lines get ids N+2i and N+2i+1, matching the ids
			// written on the sample lines.
			counter=N;
			// one line per marker allele
			int counterMarker=0;
			for(int i=0;i<M;i++){
				// The input is reopened for every marker, so it is read M more times; fsOpen keeps
				// the latest stream for the finally block.
				FileInputStream fs = new FileInputStream(in);
				fsOpen[0] = fs;
				BufferedReader tmpfilebr3 = new BufferedReader(new InputStreamReader(fs));
				String stA1 = "";
				String stA2 = "";
				stA1 = stA1+counter+"\t";
				counter++;
				stA2 = stA2+counter+"\t";
				counter++;
				loop=true;
				int counter2A1 = 0;
				int counter2A2 = 0;
				int counter3 = 0;
				while(loop){
					tmp = tmpfilebr3.readLine(); // N
					if(tmp==null || tmp.equals("")){
						loop=false;
						continue;
					}
					String [] tmp2 = tmp.split("\t");
					int record = Integer.parseInt(tmp2[counterMarker]);
					// B1 is the 1-based sample number matching the sample line ids; a homozygous
					// genotype lists it twice.
					int B1 = counter3+1;
					if(record==0){
						counter2A1 = counter2A1 + 2;
						stA1 = stA1+B1+"\t";
						stA1 = stA1+B1+"\t";
					}else if(record==1){
						counter2A1 = counter2A1 + 1;
						counter2A2 = counter2A2 + 1;
						stA1 = stA1+B1+"\t";
						stA2 = stA2+B1+"\t";
					}else if(record==2){
						counter2A2 = counter2A2 + 2;
						stA2 = stA2+B1+"\t";
						stA2 = stA2+B1+"\t";
					}
					if(tmp.equals("")){
						loop=false;
					}
					counter3++;
				}
				// Each allele line ends with its degree, the number of sample entries it lists.
				stA1 = stA1+counter2A1+"\n";
				stA2 = stA2+counter2A2+"\n";
				bw[0].write(stA1);
				bw[0].write(stA2);

				counterMarker++;
				fs.close();
			}
			bw[0].close();
		}catch(IOException e){
			throw e;
		}finally{
			if(fsOpen[0]!=null){
				fsOpen[0].close();
			}
			if(bw[0]!=null){
				bw[0].close();
			}
		}
	}

}
