/*
 * Reads whole delimited text files into string arrays, one entry per file holding its lines split
 * into fields, and keeps each path in name under the same index. The array constructor takes
 * several paths, the string one a single path or an empty string for none. StringFRD and PrintFRD
 * dump the loaded fields back as text.
 */
package OmPm;

import IxbeMex.MiscUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class FileReadDelim {
    String[] name;
    String[][][] records; /////[FileID][LineID][FieldID]
                      ////// 2 lines are for header, and samples are from the third record.
    public static void main(String[] args) {

    }
    
    public FileReadDelim (String[] in, String delim){
        name = new String[in.length];
        records = new String[in.length][0][0];
        //read data
        FileReader[] fr = new FileReader[in.length];
        // Every file is opened before any is read, so if one path fails to open the catch runs
        // with all records still empty and later name entries left null; the error is printed, not
        // thrown.
        try{
            for (int i = 0; i < fr.length; i++){
                fr[i] = new FileReader(in[i]);
                name[i] = in[i];
            }
            BufferedReader[] objData = new BufferedReader[fr.length];
            for (int i = 0; i < fr.length; i++){
                objData[i] = new BufferedReader(fr[i]);
            }
            for (int i = 0; i < objData.length; i++){
                int linecounter = 0;
                while(objData[i].ready()){
                    // split treats delim as a regular expression and drops trailing empty fields,
                    // so a line ending in the delimiter yields fewer fields.
                    String[] line = objData[i].readLine().split(delim);
                    records[i] = MiscUtil.AddElemString2(records[i], line);
                }
            }
        } catch(IOException e){
            System.out.println(e);
        } finally {
            // Closing each FileReader releases the file behind its BufferedReader too.
            closeAll(fr);
        }
    }

    public FileReadDelim (String in, String delim){
        // An empty path yields zero names and records, which DataOP and ConditionOP check before
        // reading a relation file.
        if (in.equals("")){
            name = new String[0];
            records = new String[0][0][0];
        }else{
            name = new String[1];
            name[0] = in;
            records = new String[1][0][0];
            //read data
            FileReader[] fr = new FileReader[1];
            try{
                for (int i = 0; i < fr.length; i++){
                    fr[i] = new FileReader(in);
                }
                BufferedReader[] objData = new BufferedReader[fr.length];
                for (int i = 0; i < fr.length; i++){
                    objData[i] = new BufferedReader(fr[i]);
                }
                for (int i = 0; i < objData.length; i++){
                    int linecounter = 0;
                    while(objData[i].ready()){
                        String[] line = objData[i].readLine().split(delim);
                        records[i] = MiscUtil.AddElemString2(records[i], line);
                    }
                }
            } catch(IOException e){
                System.out.println(e);
            } finally {
                closeAll(fr);
            }
        }
    }

    private static void closeAll(FileReader[] fr){
        for (int i = 0; i < fr.length; i++){
            // Null entries are readers that were never opened because an earlier open failed.
            if (fr[i] != null){
                try {
                    fr[i].close();
                } catch(IOException e){
                    System.out.println(e);
                }
            }
        }
    }
    public static String StringFRD(FileReadDelim fdr, 
            String sep1, String sep2){
        String ret = "";
        // Each file gets a heading of record index and path, then one line per record with every
        // field followed by sep1.
        for (int i = 0; i < fdr.records.length; i++){
            ret += "record_" + i + sep1
            + fdr.name[i] + sep1 + sep2;
            for (int j = 0; j < fdr.records[i].length; j++){
                for (int k = 0; k < fdr.records[i][j].length; k++){
                    ret += fdr.records[i][j][k] + sep1;
                }
                ret += sep2;
            }
        }
        
        return ret;
    }
    public static void PrintFRD(FileReadDelim fdr, 
            String sep1, String sep2){
        String ret = StringFRD(fdr, sep1, sep2);
        System.out.println(ret);
    }


}
