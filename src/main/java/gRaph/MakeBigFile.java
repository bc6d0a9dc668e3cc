package gRaph;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class MakeBigFile {

	public static void main(String[] args) throws IOException{
		int N = 10000; // row 
		int M = 1000; // col
		String outfile = "big2.txt";
		BufferedWriter [] bw = new BufferedWriter[1];
		bw[0] = new BufferedWriter(new FileWriter(outfile));
		try{
			for(int i=0;i<N;i++){ 
				for(int j=0;j<M;j++){
					// Writes 0, 1 and 2 with probabilities 0.5, 0.25 and 0.25. Each field is one
					// character plus a tab or CRLF, so a line is 2*M+1 bytes as the readers seek.
					double r = Math.random();
					String delim="\t";
					if(j==(M-1)){
						delim = "\r\n";
					}
					if(r<0.5){
						bw[0].write("0"+delim);	
					}else if(r<0.75){
						bw[0].write("1"+delim);
					}else{
						bw[0].write("2"+delim);	
					}		
				}
			}
			bw[0].close();			
		}catch(Exception e){
			System.out.println(e);
		}

	}

}
