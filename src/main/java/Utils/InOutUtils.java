/*
 * Loads a file whole as bytes or as a String and parses tab-separated numeric lines into a double
 * matrix, with a helper that writes a string to a caller's writer. readDatFileIOStringTAB reads
 * text through readUsingIOString, then splits it on newlines and tabs.
 */
package Utils;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.IOException;

public class InOutUtils {    
    
    /**
     * Any exception is printed and swallowed, so the caller is not told that a write failed; the
     * writer is neither flushed nor closed here.
     */
    public static void out3File(BufferedWriter bw1, String st){
        try{
            bw1.write(st);
        }
        catch(Exception e){
            System.out.println(e);
        }
    }      
    //read snp file
    public static double[][] readDatFileIOStringTAB(String filePath) throws IOException{  
        String stFile = readUsingIOString(filePath);
        // String.split drops trailing empty strings, so a final newline adds no empty row; an
        // empty line in the middle gives one empty field, and parseDouble then throws
        // NumberFormatException.
        String[] data1 = stFile.split("\n");
        double[][] data = new double[data1.length][];
        int counter = 0;
        for(int i=0;i<data1.length;i++){
            String[] tmp = data1[i].split("\t");

            // Only the last field is trimmed, which removes a trailing '\r' left by CRLF line
            // ends.
            tmp[tmp.length-1] = tmp[tmp.length-1].trim();
          
            // Each row is as long as its own line's field count, so rows can differ in length.
            data[counter] =  new double[tmp.length];
          
            for(int j=0;j<tmp.length;j++){
                data[i][j] = Double.parseDouble(tmp[j]);
               
            }
           
            counter++;
        }
    
        return data; //SNP data     
            
    }
        
    //随便的にバイナリ
    public static byte[] readUsingIO(String filePath) throws IOException {  
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath))) {
        // The buffer is sized from available() and filled by a single read call.
        byte[] data = new byte[in.available()];  
        // 読み取ったバイト バイト数を返す  
        int size = in.read(data);  
        System.out.println("size=" + size);  
        System.out.println("\ufffd\u64fe\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd : " + new String(data));  
        System.out.println("--- \ufffd\u01c2\u074d\ufffd\ufffd\u074a\ufffd\ufffd\ufffd ---");  
        return data;
        }
    } 
     public static String readUsingIOString(String filePath) throws IOException {  
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath))) {
        // The loop reads until the buffer is full or read returns -1, because one read call may
        // return fewer bytes than requested.
        byte[] data = new byte[in.available()];  
        int off = 0;
        while (off < data.length) {
            int n = in.read(data, off, data.length - off);
            if (n < 0) break;
            off += n;
        }
        // Bytes are decoded with the platform default charset.
        String ret = new String(data);
        return ret;
        }
    }  
    
}
