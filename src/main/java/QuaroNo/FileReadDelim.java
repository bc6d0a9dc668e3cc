/*
 * Loads one or more delimited text files into memory as records[file][line][field], keeping each
 * path in name at the same index. StringFRD and PrintFRD turn the loaded arrays back into text.
 * Each constructor opens readers and reads until a reader is not ready. It then closes the
 * underlying FileReaders in finally.
 */
package QuaroNo;

import IxbeMex.MiscUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class FileReadDelim {
	String[] name;
	String[][][] records;

	public static void main(String[] args) {

	}

	public FileReadDelim(String[] in, String delim) {
		name = new String[in.length];
		records = new String[in.length][0][0];
		FileReader[] fr = new FileReader[in.length];
		try {
			for (int i = 0; i < fr.length; i++) {
				fr[i] = new FileReader(in[i]);
				name[i] = in[i];
			}
			BufferedReader[] objData = new BufferedReader[fr.length];
			for (int i = 0; i < fr.length; i++) {
				objData[i] = new BufferedReader(fr[i]);
			}
			for (int i = 0; i < objData.length; i++) {
				int linecounter = 0;
				while (objData[i].ready()) {
					// delim is a regular expression for String.split, and trailing empty fields
					// are dropped, so "a,b,," split on "," yields two fields.
					String[] line = objData[i].readLine().split(delim);
					records[i] = MiscUtil.AddElemString2(records[i], line);
				}
			}
		} catch (IOException e) {
			// An IOException is only printed and records read so far are kept; for a path that
			// fails to open, its name entry and all later ones stay null.
			System.out.println(e);
		} finally {
			closeAll(fr);
		}
	}

	public FileReadDelim(String in, String delim) {
		// An empty path gives zero-length arrays without touching the file system.
		if (in.equals("")) {
			name = new String[0];
			records = new String[0][0][0];
		} else {
			name = new String[1];
			name[0] = in;
			records = new String[1][0][0];
			FileReader[] fr = new FileReader[1];
			try {
				for (int i = 0; i < fr.length; i++) {
					fr[i] = new FileReader(in);
				}
				BufferedReader[] objData = new BufferedReader[fr.length];
				for (int i = 0; i < fr.length; i++) {
					objData[i] = new BufferedReader(fr[i]);
				}
				for (int i = 0; i < objData.length; i++) {
					int linecounter = 0;
					while (objData[i].ready()) {
						String[] line = objData[i].readLine().split(delim);
						records[i] = MiscUtil.AddElemString2(records[i], line);
					}
				}
			} catch (IOException e) {
				System.out.println(e);
			} finally {
				closeAll(fr);
			}
		}
	}

	private static void closeAll(FileReader[] fr) {
		for (int i = 0; i < fr.length; i++) {
			if (fr[i] != null) {
				try {
					fr[i].close();
				} catch (IOException e) {
					System.out.println(e);
				}
			}
		}
	}

	public static String StringFRD(FileReadDelim fdr, String sep1, String sep2) {
		String ret = "";
		for (int i = 0; i < fdr.records.length; i++) {
			// With sep1 "\t" and sep2 "\n", a file a.csv holding the line x,y renders as
			// record_0\ta.csv\t\nx\ty\t\n, with each field followed by sep1.
			ret += "record_" + i + sep1 + fdr.name[i] + sep1 + sep2;
			for (int j = 0; j < fdr.records[i].length; j++) {
				for (int k = 0; k < fdr.records[i][j].length; k++) {
					ret += fdr.records[i][j][k] + sep1;
				}
				ret += sep2;
			}
		}
		return ret;
	}

	public static void PrintFRD(FileReadDelim fdr, String sep1, String sep2) {
		String ret = StringFRD(fdr, sep1, sep2);
		System.out.println(ret);
	}

}
