/*
 * Reads big2.txt, as written by MakeBigFile, by byte offset: one raw seek to a field, then a full
 * row and a full column through RandomAccessFileHandle.
 */
package gRaph;

import java.io.IOException;
import java.io.RandomAccessFile;

public class Test20080907IO {

	public static void main(String[] args) {
		try{
			
			RandomAccessFile randomfile1 = new RandomAccessFile("big2.txt", "r");
			// reading
			int p = 3;
			int q = 2;
			int j = 1;
			int col = 1000;
			int linfrom=1;
			int linto=10000;
			
			int x = (col*2+1)*(p-1)+2*(j-1);
			randomfile1.seek(x);
			String z = randomfile1.readLine();
			System.out.println(z);
			
			int [] ans = RandomAccessFileHandle.GetLineDataInt(randomfile1,p,col);
			for(int i=0;i<ans.length;i++){
				System.out.print(ans[i]+",");
			}
			System.out.println();
			
			int [] ans2 = RandomAccessFileHandle.GetColumnDataInt(randomfile1,q,linfrom,linto);
			for(int i=0;i<ans2.length;i++){
				System.out.print(ans2[i]+"\n");
			}
			
			
			randomfile1.close();
			
		}catch(IOException e){
			e.printStackTrace();
			
		}
	}
}
