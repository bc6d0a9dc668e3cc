package gRaph;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

public class RandomAccessFileHandle {
	RandomAccessFile rf;
	/**
	 * If the file cannot be opened, an UncheckedIOException is thrown.
	 */
	public RandomAccessFileHandle(String f){ 
		try {
			this.rf = new RandomAccessFile(f,"r");
		}catch(IOException e ){
			throw new UncheckedIOException(e);
		}
	}
	public static String [] GetLineData(RandomAccessFile rf,int i,int M){ // from 1 to n
		String [] ret = {};
		try {    
			// The offset assumes every line takes exactly M*2+1 bytes. For example, M=3 and i=2
			// give offset 7.
			int x = (M*2+1)*(i-1);
			rf.seek(x);
			String z = rf.readLine();
			ret = z.split("\t");
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
		return ret;
	}
	public static int [] GetLineDataInt(RandomAccessFile rf,int i,int M){ // from 1 to n
		int [] ret = {};
		try {    
			int x = (M*2+1)*(i-1);
			rf.seek(x);
			String z = rf.readLine();
			String [] st = z.split("\t");
			ret = new int[st.length];
			for(int p=0;p<ret.length;p++){
				ret[p]=Integer.parseInt(st[p]);
			}
			return ret;
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Reads from the file start through line to and keeps lines from..to, counting from 1,
	 * which is to-from+1 values. Column i counts from 1.
	 */
	public static String [] GetColumnData(RandomAccessFile rf,int i,int from,int to){ // from 1 to n
		String [] ret = new String[to-from+1];
		try {    
			int x = 0;
			rf.seek(x);
			String tmp = "";
			for(int p=1;p<to+1;p++){
				String z = rf.readLine();
				if(p>from-1){
					String []zs = z.split("\t");
					ret[p-from]=zs[i-1];
				}
			}
			return ret;
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
	public static int [] GetColumnDataInt(RandomAccessFile rf,int i,int from,int to){ // from 1 to n
		int [] ret = new int[to-from+1];
		try {    
			int x = 0;
			rf.seek(x);
			String tmp = "";
			for(int p=1;p<to+1;p++){
				String z = rf.readLine();
				System.out.println(z);
				if(p>from-1){
					String []zs = z.split("\t");
					ret[p-from]=Integer.parseInt(zs[i-1]);
				}
			}
			return ret;
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}

}
