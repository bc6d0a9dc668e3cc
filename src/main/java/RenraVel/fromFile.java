/*
 * Reads a tab-separated config naming count files, loads six count columns per data row from each
 * file, and for each marker builds allele, dominant and recessive 2x2 tables per study. It feeds
 * those tables to CompareMantelHaenszel and Dersimonian and writes one tab-separated result line
 * per marker. main parses a single-file config, and hands a config containing a "Number of
 * studies" line to run, which rereads the config from the start. run loads every study in two
 * passes per file (count rows, then parse). It then either pairs rows by position or, when
 * unpaired, matches markers across studies by ID. All output goes through Run.out3File to one
 * shared writer.
 */
package RenraVel;

import WelraVia.CompareMantelHaenszel;
import WelraVia.Dersimonian;
import WelraVia.MiscUtilY;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.IOException;

public class fromFile{

/**
 * Single-file variant: it parses the config and loads the counts, and creates or truncates the
 * output file but writes nothing to it. A meta config (first line "Number of studies") is handed
 * to run.
 */
public static void main(String[] args) {
	System.out.println("A%%%");
	try {

        //プロパティの読み込み

		System.out.println("B");

		// args[0] is the config path; with no arguments the index fails and the catch prints the
		// trace.
		String configfile = args[0];

		FileInputStream fi = new FileInputStream(configfile);

		BufferedReader br = new BufferedReader(new InputStreamReader(fi));


		int numstudy = 0;
		int markercolumn = 0;
		String file = "";
		// 1-based column numbers: six count columns, then the marker ID column when a marker
		// column is configured.
		int[] columns = new int[7];
		int[][] data = new int[0][0];
		String[] markerID = new String[0];
		int markerINfile = 0;

		boolean remain = true;
		String outfile = "out.txt";
		String line = "";
		int linecnt = 0;
		boolean header = false;
		boolean paired = true;

		System.out.println("C");
		// Reading stops only at an empty line, so the config must end with one. End of file gives
		// a null line, and the exception ends main, whose catch prints the stack trace.
		while(remain){

			line = br.readLine();
			System.out.println(line);

			// Config lines are key, tab, value(s); keys must match exactly and unknown keys are
			// ignored.
			String[] splitline = line.split("\t");
			if(splitline[0].equals("Number of studies")) {
				br.close();
				// run reopens args[0] itself, so nothing parsed here carries over.
				run(args);
				return;
			}
			if(splitline[0].equals("Marker column")) {
				markercolumn = Integer.parseInt(splitline[1]);
			}
			if(splitline[0].equals("Out"))
				outfile = splitline[1];
			if(splitline[0].equals("Header")) {
				if(splitline[1].equals("true"))
					header = true;
				else if(splitline[1].equals("false"))
					header = false;
			}
			if(splitline[0].equals("In")) {
				System.out.println(splitline[1] + "&&" + splitline[2]);
				file = splitline[1];
				System.out.println("file=" + file);
				// "Marker column" must come before "In", since it decides whether 6 or 7 column
				// numbers are parsed; extra entries in the list are ignored, and too few throw.
				String[] colst = splitline[2].split(",");
				System.out.println(colst[0]+" "+colst[1]+" ");
				int colnum = 7;
				System.out.println("colnum=" + colnum);
				if(markercolumn == 0)
					colnum = 6;
				for(int i=0;i<colnum;i++){
					System.out.println("i=" + i);
					columns[i] =  Integer.parseInt(colst[i]);
					System.out.println(columns[i]);
				}
			}
			System.out.println("LINE=" + line);
			if(line.equals("")){

				remain = false;

			}
		}



		fi.close();
		br.close();

		BufferedWriter[] bw = new BufferedWriter[1];
		bw[0] = null;
		bw[0] = new BufferedWriter(new FileWriter(outfile));
		//BufferedWriterのインスタンスを出力ファイルごとに用意

			FileInputStream[] filesStream = new FileInputStream[1];
			BufferedReader[] filesbr = new BufferedReader[1];

			for(int i=0;i<filesStream.length;i++) { //ファイル数

				//マーカの数を計るために読み込むBufferedReaderのインスタンスを作る

				filesStream[i] = new FileInputStream(file);
				filesbr[i] = new BufferedReader(new InputStreamReader(filesStream[i]));

				int linenum = 0;
				boolean remain2 = true;
				// Starting at -1 with a header makes the final count equal the data rows: a header
				// plus 3 rows gives 4 lines plus the null read, 5 increments, minus 1 for the
				// header and 1 for the null, so 3.
				if(header) {

					linenum--;
				}

				while(remain2) { //それぞれのファイルを読む
				String line2 = filesbr[i].readLine();
				System.out.println(line2);
				linenum++;

				if(line2 == null) {
					remain2 = false;
					linenum--;
					}
				}



				//BufferedReaderのclose
				filesStream[i].close();
				filesbr[i].close();

				//マーカーの数がわかったから領域をとる
				data = new int[linenum][6];
				markerID = new String[linenum];

				//情報を読みこんで保存 マーカーごとに回す

				FileInputStream tmpfileStream = new FileInputStream(file);
				BufferedReader tmpfilebr = new BufferedReader(new InputStreamReader(tmpfileStream));

				int start = 0;

				if(header)
					start = 1;

				// The second pass rereads from the start; j counts physical lines and j-start is
				// the data row, so with a header the line at j=0 is skipped.
				for(int j = 0; j < linenum + start; j++) {
					line = tmpfilebr.readLine();
					if(j >= start){
						String[] linestring = line.split("\t");
						for(int k = 0; k < 6; k++) {
							data[j-start][k] = Integer.parseInt(linestring[columns[k]-1]);
							}
						if(markercolumn == 1) {
							markerID[j-start] = linestring[columns[6]-1];
							}
						}
					}

				tmpfileStream.close();
				tmpfilebr.close();

			}

		// Throws when the file has no data rows, and the catch prints the stack trace.
		System.out.println("datalen[0]=" + data[0].length);

		//全部のBufferedWriterのインスタンスを閉じる
		bw[0].close();

		System.out.println("closed");

	} catch (Exception e) {
		e.printStackTrace();
	}

}



/**
 * Parses the multi-study config, loads each study's counts and writes a header plus one result
 * line per marker to the Out file; any failure is printed, and the writer is closed in finally.
 */
public static void run(String[] args) {
	// Declared before the try so the finally block can close it even when parsing throws.
	BufferedWriter[] bw = new BufferedWriter[1];
	try {


        //プロパティの読み込み


		String configfile = args[0];

		System.out.println("configfile = " + configfile);

		FileInputStream fi = new FileInputStream(configfile);

		System.out.println(fi.toString());

		BufferedReader br = new BufferedReader(new InputStreamReader(fi));


		int numstudy = 0;
		int markercolumn = 0;
		String[] files = new String[0];
		int[][] columns = new int[0][0];
		int[][][] data = new int[0][0][0];
		String[][] markerID = new String[0][0];
		int markerINfile = 0;
		int studycounter = 0;
		// Confidence level passed to both estimators; stays 0.95 unless a CIvalue line sets it.
		double CIval = 0.95;

		boolean remain = true;
		String outfile = "out.txt";
		String line = "";
		int linecnt = 0;
		boolean header = false;
		boolean paired = true;

		int[][] markerOrder = new int[0][0]; //マーカーのオーダリング

		// Parsing stops once studycounter reaches numstudy, so keys after the last File line are
		// never read. "Number of studies" must be the first line: otherwise numstudy is still 0
		// and the loop ends after that first line.
		while(remain){

			line = br.readLine();

			System.out.println(line);

			String[] splitline = line.split("\t");
			if(splitline[0].equals("Number of studies")){
				numstudy = Integer.parseInt(splitline[1]);
				files = new String[numstudy];
				columns = new int[numstudy][7];
				data = new int[numstudy][0][0];
				markerOrder = new int[numstudy][0];
				markerID = new String[numstudy][0];
			}
			if(splitline[0].equals("Marker column")) {
				markercolumn = Integer.parseInt(splitline[1]);
				markerID = new String[numstudy][0];
			}
			if(splitline[0].equals("Marker in File")){
				if(splitline[1].equals("1"))
					markerINfile = 1;
			}
			if(splitline[0].equals("CIvalue"))
				CIval = Double.parseDouble(splitline[1]);
			if(splitline[0].equals("Out"))
				outfile = splitline[1];
			if(splitline[0].equals("Header")) {
				if(splitline[1].equals("true"))
					header = true;
				else if(splitline[1].equals("false"))
					header = false;
			}
			if(splitline[0].equals("Paired")) {
				if(splitline[1].equals("true"))
					paired = true;
				else if(splitline[1].equals("false"))
					paired = false;
			}
			// Each File line fills the next study slot in order; it needs numstudy already set to
			// index files, and "Marker column" set earlier to fix whether 6 or 7 columns are read.
			if(splitline[0].equals("File")){
				files[studycounter] = splitline[1];
				String[] colst = splitline[2].split(",");
				int colnum = 7;
				if(markercolumn == 0)
					colnum = 6;
				for(int i=0;i<colnum;i++){
					columns[studycounter][i] =  Integer.parseInt(colst[i]);
					}
				studycounter += 1;
				}
			if(studycounter == numstudy)
				remain = false;


		}



		fi.close();
		br.close();

		bw[0] = null;
		bw[0] = new BufferedWriter(new FileWriter(outfile));
		//BufferedWriterのインスタンスを出力ファイルごとに用意

		if(paired || markercolumn != 0) {

/***
* フェイズ１ ファイルの読み込み
*/

		FileInputStream[] filesStream = new FileInputStream[numstudy];
		BufferedReader[] filesbr = new BufferedReader[numstudy];

		for(int i=0;i<filesStream.length;i++) { //ファイル数

			//マーカの数を計るために読み込むBufferedReaderのインスタンスを作る

			filesStream[i] = new FileInputStream(files[i]);
			filesbr[i] = new BufferedReader(new InputStreamReader(filesStream[i]));

			// Same row count as in main; every line, blank ones included, counts as a data row and
			// must later parse as numbers.
			int linenum = 0;
			boolean remain2 = true;
			if(header)
				linenum--;

			while(remain2) { //それぞれのファイルを読む
				line = filesbr[i].readLine();
				linenum++;

				if(line == null) {
					remain2 = false;
					linenum--;
					}
				}


			//BufferedReaderのclose
			filesStream[i].close();
			filesbr[i].close();

			//マーカーの数がわかったから領域をとる
			data[i] = new int[linenum][6];
			markerID[i] = new String[linenum];

			//情報を読みこんで保存 マーカーごとに回す

			FileInputStream tmpfileStream = new FileInputStream(files[i]);
			BufferedReader tmpfilebr = new BufferedReader(new InputStreamReader(tmpfileStream));

			int start = 0;

			if(header)
				start = 1;

			for(int j = 0; j < linenum + start; j++) {
				line = tmpfilebr.readLine();
				if(j >= start){
					String[] linestring = line.split("\t");
					for(int k = 0; k < 6; k++) {
						data[i][j-start][k] = Integer.parseInt(linestring[columns[i][k]-1]);
						}
					if(markercolumn != 0) {
						markerID[i][j-start] = linestring[columns[i][6]-1];
						}
					}
				}

			tmpfileStream.close();
			tmpfilebr.close();

			}


/*
* フェイズ２ Single SNPの計算
*/


// Mantel-HanszelとDersimonian−Laidの計算


			if(!paired) {

				// markerOrder[s] holds indices into markerID[s] and data[s]; the merge below walks
				// each study through it by increasing position.
				for(int studyIdx=0;studyIdx<markerOrder.length;studyIdx++) {

					markerOrder[studyIdx] = MiscUtilY.SortStringsRet(markerID[studyIdx]);

					for(int j=0;j<markerOrder[studyIdx].length;j++) {
					}

					for(int j=0;j<markerOrder[studyIdx].length;j++) {
					}

				}

				// startcell[j] is a cursor into study j's order that only moves forward, so each
				// study is scanned about once overall; matches are found only when every study
				// lists shared IDs in the same relative order as study 0.
				int[] startcell = new int[markerOrder.length];

				String slabel = "";
				String s = "";
				// Study 0 drives the loop: an ID absent from study 0 is never output, and an ID
				// absent from any other study skips that marker.
				for(int markerIdx = 0; markerIdx < markerOrder[0].length; markerIdx++) {

					boolean exist = true;
					int[] id = new int[markerOrder.length];//markerIDが一致するcellが何番目にあるか保存

					//一つ目のファイルの値
					id[0] = markerIdx;

					//markerIdx からどこからマーカーがファイル２以降にあるか定める
					if(markerIdx < markerOrder[0].length - 1) {

						for(int j=1;j<markerOrder.length;j++) { //二つ目以降の変数

							boolean found = false;
							for(int k=startcell[j];k<markerOrder[j].length;k++) {

								if(markerID[0][markerOrder[0][markerIdx]].equals(markerID[j][markerOrder[j][k]])) {
									id[j] = k;
									found = true;
									startcell[j] = k+1;
									break;
								} else if(markerID[0][markerOrder[0][markerIdx+1]].equals(markerID[j][markerOrder[j][k]])) {
									//引っかかってしまった
									exist = false; //これ以上を見なくてもID存在しない
									break;
								}
							}

							if(!found)
								exist = false;
							if(!exist)
								break;

						}

					} else {

						// For the last study-0 marker there is no next ID to stop on, so each
						// study is scanned to its end.
						for(int j=1;j<markerOrder.length;j++) { //二つ目以降の変数

							boolean tmpexist = false;

							for(int k=startcell[j];k<markerOrder[j].length;k++) {
								if(markerID[0][markerOrder[0][markerIdx]].equals(markerID[j][markerOrder[j][k]])) {
									//これが見つかった
									id[j] = k;
									startcell[j] = k+1;
									tmpexist = true;
									break;
								}
							}

							if(!tmpexist) { //一つでも見つからなければ脱出
								exist = false;
								break;
							}

						}

					}

					if(exist) {//marker ID が見つかった場合

						// table[s] is study s's matched row as two rows of three counts, from data
						// columns 0-2 and 3-5.
						int[][][] table = new int[numstudy][2][3];

						for(int j=0;j<table.length;j++) { ///studyを回って第二次元table[]を作る
							table[j][0][0] = data[j][markerOrder[j][id[j]]][0];
							table[j][0][1] = data[j][markerOrder[j][id[j]]][1];
							table[j][0][2] = data[j][markerOrder[j][id[j]]][2];
							table[j][1][0] = data[j][markerOrder[j][id[j]]][3];
							table[j][1][1] = data[j][markerOrder[j][id[j]]][4];
							table[j][1][2] = data[j][markerOrder[j][id[j]]][5];
						}

						// Index 0, 1, 2 are the allele, dominant and recessive tables. For a row
						// {50,25,25}: allele {2*50+25, 2*25+25} = {125,75}, dominant {50+25, 25} =
						// {75,25}, recessive {50, 25+25} = {50,50}.
						int[][][][] multtable = new int[3][numstudy][2][2];

						for(int j = 0; j < numstudy; j++) {

							multtable[0][j][0][0] = 2 * table[j][0][0] + table[j][0][1];
							multtable[0][j][0][1] = 2 * table[j][0][2] + table[j][0][1];
							multtable[0][j][1][0] = 2 * table[j][1][0] + table[j][1][1];
							multtable[0][j][1][1] = 2 * table[j][1][2] + table[j][1][1];

							multtable[1][j][0][0] = table[j][0][0] + table[j][0][1];
							multtable[1][j][0][1] = table[j][0][2];
							multtable[1][j][1][0] = table[j][1][0] + table[j][1][1];
							multtable[1][j][1][1] = table[j][1][2];

							multtable[2][j][0][0] = table[j][0][0];
							multtable[2][j][0][1] = table[j][0][2] + table[j][0][1];
							multtable[2][j][1][0] = table[j][1][0];
							multtable[2][j][1][1] = table[j][1][2] + table[j][1][1];
						}

						CompareMantelHaenszel[] mh = new CompareMantelHaenszel[3];
						Dersimonian[] ds = new Dersimonian[3];
						int[] directionDS = new int[3];

						// When DLor is below 1, the Dersimonian estimate is redone on the table
						// with each row's two cells swapped and marked direction -1; the
						// Mantel-Haenszel result keeps the original table.
						for(int j = 0 ; j < mh.length; j++) {

							mh[j] = new CompareMantelHaenszel(multtable[j], CIval);
							ds[j] = new Dersimonian(multtable[j], CIval);

							if(ds[j].DLor < 1) {

								directionDS[j] = -1;

								int[][][] tmptable = new int[multtable[j].length][multtable[j][0].length][multtable[j][0][0].length];

								//最後のところだけ入れ替え
								for(int k = 0; k < tmptable.length; k++)
									for(int l = 0; l < tmptable[k].length; l++)
										for(int m = 0; m < tmptable[k][l].length; m++)
											tmptable[k][l][tmptable[k][l].length -1 - m] = multtable[j][k][l][m];

								ds[j] = new Dersimonian(tmptable, CIval);
								ds[j].direction = -1;
							}

						}

						/**********************************
						* Label文字列付け足し
						***********************************/
						if(slabel.equals("")) {

							if(markercolumn == 1) {
								slabel = "markerID" + "\t";

							}

							for(int j = 0 ; j < mh.length; j++) {

								if(j == 0)
									slabel = slabel + "allele" + "_";
								else if(j == 1)
									slabel = slabel + "dominant" + "_";
								else if(j == 2)
									slabel = slabel + "recessive" + "_";



								slabel = slabel + mh[0].Label("\t", "\t");
								slabel = slabel + ds[0].LabelMin("\t", "\t");

							}

							slabel = slabel + "\n";
							Run.out3File(bw[0], slabel);

						}

						/**********************************
						* 結果文字列付け足し
						***********************************/
						s = "";
						// The ID comes from study 0's row; result blocks follow in allele,
						// dominant, recessive order to match the header.
						if(markercolumn == 1)
							s = s + markerID[0][markerOrder[0][id[0]]] + "\t";


						for(int j = 0 ; j < mh.length; j++) {

							s = s + mh[j].String("\t", "\t");
							s = s + ds[j].StringMin("\t", "\t");

						}

						s = s + "\n";
						Run.out3File(bw[0], s);

					} //一致するマーカーがある

				} //各マーカーについて


			} else { //すべてのマーカーがペア

				String slabel = "";
				String s = "";
				// Paired mode matches rows by position: row markerIdx of every study is one
				// marker, counted by study 0's rows, so each other study needs at least that many
				// rows.
				for(int markerIdx = 0; markerIdx < data[0].length ; markerIdx++) {

					int[][][] table = new int[numstudy][2][3];

					for(int j=0;j<table.length;j++) { ///studyを回って第二次元table[]を作る
						table[j][0][0] = data[j][markerIdx][0];
						table[j][0][1] = data[j][markerIdx][1];
						table[j][0][2] = data[j][markerIdx][2];
						table[j][1][0] = data[j][markerIdx][3];
						table[j][1][1] = data[j][markerIdx][4];
						table[j][1][2] = data[j][markerIdx][5];
					}

					int[][][][] multtable = new int[3][numstudy][2][2];

					for(int j = 0; j < numstudy; j++) {

						multtable[0][j][0][0] = 2 * table[j][0][0] + table[j][0][1];
						multtable[0][j][0][1] = 2 * table[j][0][2] + table[j][0][1];
						multtable[0][j][1][0] = 2 * table[j][1][0] + table[j][1][1];
						multtable[0][j][1][1] = 2 * table[j][1][2] + table[j][1][1];

						multtable[1][j][0][0] = table[j][0][0] + table[j][0][1];
						multtable[1][j][0][1] = table[j][0][2];
						multtable[1][j][1][0] = table[j][1][0] + table[j][1][1];
						multtable[1][j][1][1] = table[j][1][2];

						multtable[2][j][0][0] = table[j][0][0];
						multtable[2][j][0][1] = table[j][0][2] + table[j][0][1];
						multtable[2][j][1][0] = table[j][1][0];
						multtable[2][j][1][1] = table[j][1][2] + table[j][1][1];
					}

					CompareMantelHaenszel[] mh = new CompareMantelHaenszel[3];
					Dersimonian[] ds = new Dersimonian[3];
					int[] directionDS = new int[3];

					for(int j = 0 ; j < mh.length; j++) {

						mh[j] = new CompareMantelHaenszel(multtable[j], CIval);
						ds[j] = new Dersimonian(multtable[j], CIval);

						if(ds[j].DLor < 1) {

							directionDS[j] = -1;

							int[][][] tmptable = new int[multtable[j].length][multtable[j][0].length][multtable[j][0][0].length];

							//最後のところだけ入れ替え
							for(int k = 0; k < tmptable.length; k++)
								for(int l = 0; l < tmptable[k].length; l++)
									for(int m = 0; m < tmptable[k][l].length; m++)
										tmptable[k][l][tmptable[k][l].length -1 - m] = multtable[j][k][l][m];

							ds[j] = new Dersimonian(tmptable, CIval);
							ds[j].direction = -1;
						}

					}

					/**********************************
					* Label文字列付け足し
					***********************************/
					if(markerIdx == 0) {

						if(markercolumn == 1)
							slabel = "markerID" + "\t";

						for(int j = 0 ; j < mh.length; j++) {

							if(j == 0)
								slabel = slabel + "allele" + "_";
							else if(j == 1)
								slabel = slabel + "dominant" + "_";
							else if(j == 2)
								slabel = slabel + "recessive" + "_";


							slabel = slabel + mh[0].Label("\t", "\t");
							slabel = slabel + ds[0].LabelMin("\t", "\t");

						}

						slabel = slabel + "\n";
						Run.out3File(bw[0], slabel);

					}

					/**********************************
					* 結果文字列付け足し
					***********************************/
					s = "";
					if(markercolumn == 1)
						s = s + markerID[0][markerIdx] + "\t";


					for(int j = 0 ; j < mh.length; j++) {

						s = s + mh[j].String("\t", "\t");
						s = s + ds[j].StringMin("\t", "\t");

					}

					s = s + "\n";
					Run.out3File(bw[0], s);




				}

			}

		} else {
			Run.out3File(bw[0],"Markers were not paried but no markerIDs were not available.");
		}

		// Closing here flushes the output on success; the close in finally covers paths where an
		// exception skipped this line, and has no effect on an already closed writer.
		bw[0].close();
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if(bw[0] != null) {
			try {
				bw[0].close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
}
