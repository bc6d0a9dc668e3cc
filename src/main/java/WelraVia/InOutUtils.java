/*
 * Reads whole files into memory, as bytes or as a tab-separated table of doubles, and writes
 * strings to a caller-owned writer. The table reader builds on the string reader.
 */
package WelraVia;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.IOException;

public class InOutUtils {

	/**
	 * Prints write errors instead of throwing them, and neither flushes nor closes the writer; the
	 * caller does that.
	 */
	public static void out3File(BufferedWriter bw1,String st){
		try {
			bw1.write(st);
		} catch (Exception e) {System.out.println(e);}
		return;
	}

	public static double[][] readDatFileIOStringTAB(String filePath) throws IOException {
		String stFile = readUsingIOString(filePath);
		// split drops trailing empty strings, so a final newline adds no row. An empty line in the
		// middle makes parseDouble throw.
		String[] data1 = stFile.split("\n");
		double[][] data = new double[data1.length][0];
		int counter = 0;
		for(int i = 0;i < data1.length;i++){
			String[] tmp = data1[i].split("\t");
			// Trimming the last field removes a trailing carriage return before parsing.
			tmp[tmp.length - 1] = tmp[tmp.length - 1].trim();
			data[counter] = new double[tmp.length];
			for(int j = 0;j < tmp.length;j++){
				data[i][j] = Double.parseDouble(tmp[j]);
			}
			counter++;
		}
		return(data);
	}
	
	public static byte[] readUsingIO(String filePath) throws IOException {
	      BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
	      byte[] data = new byte[in.available()];
			int size = in.read(data);		
		in.close();
		System.out.println("size=" + size);
		System.out.println("\ufffd\u64fe\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd : " + new String(data));
		System.out.println("--- \ufffd\u01c2\u074d\ufffd\ufffd\u074a\ufffd\ufffd\ufffd ---");
	      return data;
	    }
	
	public static String readUsingIOString(String filePath) throws IOException {
	      BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
	      // The buffer is sized by available(), and the bytes are decoded with the platform's
	      // default charset.
	      byte[] data = new byte[in.available()];
			in.readNBytes(data, 0, data.length);
			in.close();
	    String ret = new String(data);	
	    return(ret);
	}

	
}
