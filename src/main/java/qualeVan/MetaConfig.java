/*
 * Reads a tab-separated config and a set of per-study count files, then writes one tab-separated
 * result line per marker that combines all studies. Each data row of a study supplies six counts,
 * split into two rows of three genotype counts, which are folded into allele, dominant and
 * recessive 2x2 tables and passed to CompareMantelHaenszel and Dersimonian, whose String and
 * StringMin outputs form the line. In paired mode row i of every file is taken as the same marker;
 * otherwise markers are matched by ID across studies and only those found in all studies are
 * written. main and run share this flow; main also derives chi-square cutoffs and passes them to
 * both analyses, while run echoes the config and uses the shorter constructors.
 */
package qualeVan;

import RenraVel.Run;

import WelraVia.CompareMantelHaenszel;
import WelraVia.Dersimonian;
import WelraVia.MiscUtilY;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;

public class MetaConfig {
  /**
   * args[0] is the config path. A missing argument, an unreadable file or a bad number ends the
   * run with a stack trace.
   */
  public static void main(String[] args) {
    try {
      String configfile = args[0];
      FileInputStream fi = new FileInputStream(configfile);
      BufferedReader br = new BufferedReader(new InputStreamReader(fi));
      // numstudy stays 0 and these arrays stay empty until the "Number of studies" line sizes
      // them; columns will hold 1-based column numbers, seven slots per study.
      int numstudy = 0;
      int markercolumn = 0;
      String[] files = new String[0];
      int[][] columns = new int[0][0];
      int[][][] data = new int[0][0][0];
      String[][] markerID = new String[0][0];

      int markerINfile = 0;
      int studycounter = 0;
      // CIval keeps 0.95 unless a CIvalue line replaces it, and is passed unchanged to both
      // analyses.
      double CIval = .95;
      boolean remain = true;
      // Output path, "out.txt" in the working directory unless an Out line names another.
      String outfile = "out.txt";
      String line = "";
      int linecnt = 0;
      // header true makes the first line of each study file be skipped; paired true, the default,
      // pairs rows by position.
      boolean header = false;
      boolean paired = true;

      // Per study, the index order returned by SortStringsRet; only filled in unpaired mode.
      int[][] markerOrder = new int[0][0];

      // Reading stops right after the line that makes studycounter equal numstudy. Because both
      // start at 0, a config whose first line is not "Number of studies" stops after that one
      // line, so that key must come first and every other key must come before the last File line.
      while (remain) {
        // At end of file readLine returns null and the split below throws, so a config with fewer
        // File lines than the stated count ends the run through the outer catch.
        line = br.readLine();
        String[] splitline = line.split("\t");
        // Keys are matched exactly, case included, against the text before the first tab; a line
        // with an unknown key changes nothing.
        if (splitline[0].equals("Number of studies")) {
          numstudy = Integer.parseInt(splitline[1]);
          files = new String[numstudy];
          columns = new int[numstudy][7];
          data = new int[numstudy][0][0];
          // markerOrder and markerID get one empty row per study here; the rows are replaced once
          // the study files are read.
          markerOrder = new int[numstudy][0];
          markerID = new String[numstudy][0];

        }
        // The value is only tested against 0 and 1: nonzero means File lines carry a seventh
        // column for the ID, and exactly 1 also adds the ID as the first output column.
        if (splitline[0].equals("Marker column")) {
          markercolumn = Integer.parseInt(splitline[1]);
          // Rebuilt from the current numstudy, so markerID only gets one row per study if this
          // line follows "Number of studies".
          markerID = new String[numstudy][0];

        }
        if (splitline[0].equals("Marker in File")) {
          if (splitline[1].equals("1")) {
            markerINfile = 1;

          }
        }
        if (splitline[0].equals("CIvalue")) {
          CIval = Double.parseDouble(splitline[1]);
        }
        if (splitline[0].equals("Out")) {
          outfile = splitline[1];
        }
        if (splitline[0].equals("Header")) {
          // Any value other than exactly "true" or "false" leaves the current setting unchanged;
          // the same holds for Paired below.
          if (splitline[1].equals("true")) {
            header = true;
          }
          else if (splitline[1].equals("false")) {
            header = false;
          }
        }
        if (splitline[0].equals("Paired")) {
          if (splitline[1].equals("true")) {
            paired = true;
          }
          else if (splitline[1].equals("false")) {
            paired = false;
          }
        }

        // Format is "File", a path, then comma-separated 1-based column numbers: six count
        // columns, then the ID column when markercolumn is nonzero. Example:
        // "File\ta.txt\t2,3,4,5,6,7,1" reads counts from columns 2 to 7 and the ID from column 1.
        // Marker column must therefore be set before any File line.
        if (splitline[0].equals("File")) {
          files[studycounter] = splitline[1];
          String[] colst = splitline[2].split(",");
          int colnum = 7;
          // With markercolumn 0 only six numbers are parsed and the seventh slot stays 0; extra
          // numbers in the list are ignored, and too few throw.
          if (markercolumn == 0) {
            colnum = 6;
          }
          for (int i = 0; i < colnum; i++) {
            columns[studycounter][i] = Integer.parseInt(colst[i]);
          }
          studycounter++;
        }

        // Config lines after the last File line are never read.
        if (studycounter == numstudy) {
          remain = false;
        }
      }

      int df1 = 1;
      ChiSquaredDistributionImpl chidf1 = new ChiSquaredDistributionImpl(df1);
      // Degrees of freedom for the second cutoff; for example 4 studies give 3.
      int df4Hetero = numstudy - 1;
      ChiSquaredDistributionImpl chidf4hetero = new ChiSquaredDistributionImpl(
          df4Hetero);
      // The p-value for both cutoffs, 1e-15.
      double pthres = Math.pow(.1, 15);
      double chithres = 100, chi2thres = 100;
      try {
        // inverseCumulativeProbability(1 - p) gives the statistic whose upper-tail probability is
        // p; the results are only handed to the two analyses.
        chithres = chidf1.inverseCumulativeProbability(1.0 - pthres);
        chi2thres = chidf4hetero.inverseCumulativeProbability(1.0 - pthres);
      }
      catch (MathException e) {

      }
      // A MathException from either inverse is ignored, so a cutoff can print as its start value
      // 100; chithres may still be set when only the second call failed.
      System.out.println("chithres=" + chithres);
      System.out.println("chi2thres=" + chi2thres);
      fi.close();
      br.close();
      // The writer sits in a one-element array; the finally below closes it whichever branch ran.
      BufferedWriter[] bw = new BufferedWriter[1];
      bw[0] = null;
      bw[0] = new BufferedWriter(new FileWriter(outfile));
      try {

      // Without pairing, rows can only be matched by ID, so unpaired input with markercolumn 0
      // yields a file holding only this message and no results.
      if (! (paired || markercolumn != 0)) {
        Run.out3File(bw[0],
                     "Markers were not paried but no markerIDs were not available.");
      }
      else {
        System.out.println("studynum=" + numstudy);
        System.out.println("LEN" + columns.length);
        FileInputStream[] filesStream = new FileInputStream[numstudy];
        BufferedReader[] filesbr = new BufferedReader[numstudy];
        System.out.println("filesStream.length " + filesStream.length);
        // Each study file is read twice: once to count data lines, then again to parse them into
        // arrays of exactly that size.
        for (int i = 0; i < filesStream.length; i++) { //for every file
          filesStream[i] = new FileInputStream(files[i]);
          filesbr[i] = new BufferedReader(new InputStreamReader(filesStream[i]));
          int linenum = 0;
          boolean remain2 = true;
          // linenum starts at -1 when there is a header so the header is not counted. Example: a
          // header plus 3 data lines gives 4 reads plus the null, 5 increments from -1 to 4, and
          // the decrement on null leaves 3.
          if (header) {
            linenum--;
          }
          while (remain2) {
            line = filesbr[i].readLine();
            linenum++;
            if (line == null) {
              remain2 = false;
              // The null read was counted by the increment above, so it is taken back here.
              linenum--;
            }
          }

          filesStream[i].close();
          filesbr[i].close();
          // Each data row holds the six counts in the order the File line listed their columns;
          // markerID rows stay null when markercolumn is 0.
          data[i] = new int[linenum][6];
          markerID[i] = new String[linenum];
          FileInputStream tmpfileStream = new FileInputStream(files[i]);
          BufferedReader tmpfilebr = new BufferedReader(new InputStreamReader(
              tmpfileStream));
          try {
          int start = 0;
          if (header) {
            start = 1;
          }
          // With a header, j runs one further and j = 0 is the skipped header, so data row j -
          // start matches file line j.
          for (int j = 0; j < linenum + start; j++) {
            line = tmpfilebr.readLine();
            if (j >= start) {
              String[] linestring = line.split("\t");
              for (int k = 0; k < 6; k++) {
                // Column numbers are 1-based, hence the -1: column 2 is linestring[1]. A cell that
                // is not an integer, or a line with too few tabs, throws and ends the run.
                data[i][j - start][k] = Integer.parseInt(linestring[columns[i][k] - 1]);
              }
              // The ID is kept whenever markercolumn is nonzero, which is when the File line
              // carries seven columns.
              if (markercolumn != 0) {
                markerID[i][j - start] = linestring[columns[i][6] - 1];

              }
            }
          }
          }
          finally {
            // The second reader is closed even when parsing throws; the exception still reaches
            // the outer catch.
            tmpfileStream.close();
            tmpfilebr.close();
          }
        }

        System.out.println("paired=" + paired);
        // Unpaired: markers are matched across studies by ID rather than by row position.
        if (paired == false) {
          for (int ii = 0; ii < markerOrder.length; ii++) {
            // The returned array is used as a list of row indexes into markerID[ii] and data[ii];
            // every later lookup goes through it.
            markerOrder[ii] = MiscUtilY.SortStringsRet(markerID[ii]);
            for (int jj = 0; jj < markerOrder[ii].length; jj++) {
            }
            for (int jj = 0; jj < markerOrder[ii].length; jj++) {
            }
          }
          // startcell[j] is where the next search in study j begins; it only moves forward, so
          // each row of study j is matched at most once and a marker is found only if IDs come in
          // the same relative order in every study.
          int[] startcell = new int[markerOrder.length];
          String slabel = "";
          String s = "";
          // Study 0 drives the walk: each of its markers is looked up in every other study.
          for (int i = 0; i < markerOrder[0].length; i++) {
            //match up markers across studies
            boolean exist = true;
            int[] id = new int[markerOrder.length];
            id[0] = i;
            // For all but the last marker of study 0, a scan of study j stops early when it meets
            // the ID that follows in study 0, taken to mean the current marker is absent from
            // study j. Example: study 0 ordered a, b, c and study 1 ordered a, c: a matches at
            // k=0; for b the scan at k=1 meets c, the next ID, and stops; c then matches at k=1,
            // so rows a and c are written.
            if (i < markerOrder[0].length - 1) {
              for (int j = 1; j < markerOrder.length; j++) {
                // A scan that ends without meeting either ID also leaves exist false.
                exist = false;
                for (int k = startcell[j]; k < markerOrder[j].length; k++) {
                  if (markerID[0][markerOrder[0][i]].equals(markerID[j][markerOrder[j][k]])) {
                    id[j] = k;
                    startcell[j] = k + 1;
                    exist = true;
                    break;
                  }
                  if (markerID[0][markerOrder[0][i + 1]].
                      equals(markerID[j][markerOrder[j][k]])) {
                    exist = false;
                    break;
                  }
                }

                // One missing study skips the marker; later studies are not scanned and their
                // startcell stays put.
                if (exist == false) {
                  break;
                }
              }
            }
            else {
              // The last marker of study 0 has no next ID to stop on, so each other study is
              // scanned to its end.
              for (int j = 1; j < markerOrder.length; j++) {
                boolean tmpexist = false;
                for (int k = startcell[j]; k < markerOrder[j].length; k++) {
                  if (markerID[0][markerOrder[0][i]].equals(markerID[j][markerOrder[j][k]])) {
                    id[j] = k;
                    startcell[j] = k + 1;
                    tmpexist = true;
                    break;
                  }
                }
                if (tmpexist == false) {
                  exist = false;
                  break;
                }
              }
            }
            // Only markers found in every study reach this block, so if none is found the output
            // file stays empty, labels included.
            if (exist == true) {
              // table[j] is study j's two rows of three genotype counts: data columns 0-2 become
              // row 0 and columns 3-5 row 1.
              int[][][] table = new int[numstudy][2][3];
              for (int j = 0; j < table.length; j++) {
                table[j][0][0] = data[j][markerOrder[j][id[j]]][0]; //AA
                table[j][0][1] = data[j][markerOrder[j][id[j]]][1]; //AB
                table[j][0][2] = data[j][markerOrder[j][id[j]]][2]; //BB
                table[j][1][0] = data[j][markerOrder[j][id[j]]][3];
                table[j][1][1] = data[j][markerOrder[j][id[j]]][4];
                table[j][1][2] = data[j][markerOrder[j][id[j]]][5];
              }
              // Example for one row with AA=10, AB=20, BB=30: allele gives 2*10+20=40 and
              // 2*30+20=80, dominant 10+20=30 and 30, recessive 10 and 30+20=50.
              int[][][][] multtable = new int[3][numstudy][2][2]; //t_allele, t_dominant, t_recessive

              for (int j = 0; j < numstudy; j++) {

                // Allele model: each homozygote count is doubled and the AB count is added to both
                // columns.
                multtable[0][j][0][0] = 2 * table[j][0][0] + table[j][0][1];
                multtable[0][j][0][1] = 2 * table[j][0][2] + table[j][0][1];
                multtable[0][j][1][0] = 2 * table[j][1][0] + table[j][1][1];
                multtable[0][j][1][1] = 2 * table[j][1][2] + table[j][1][1];
                // Dominant model: AA and AB are merged against BB.
                multtable[1][j][0][0] = table[j][0][0] + table[j][0][1];
                multtable[1][j][0][1] = table[j][0][2];
                multtable[1][j][1][0] = table[j][1][0] + table[j][1][1];
                multtable[1][j][1][1] = table[j][1][2];
                // Recessive model: AA alone against AB and BB merged.
                multtable[2][j][0][0] = table[j][0][0];
                multtable[2][j][0][1] = table[j][0][2] + table[j][0][1];
                multtable[2][j][1][0] = table[j][1][0];
                multtable[2][j][1][1] = table[j][1][2] + table[j][1][1];

              }

              CompareMantelHaenszel[] mh = new CompareMantelHaenszel[3];
              Dersimonian[] ds = new Dersimonian[3];
              int[] directionDS = new int[3];
              for (int j = 0; j < mh.length; j++) {
                // mh is built from the tables as read and is not rebuilt in the swapped
                // orientation below.
                mh[j] = new CompareMantelHaenszel(multtable[j], CIval, chithres);

                ds[j] = new Dersimonian(multtable[j], CIval, chithres, chi2thres);
                // When DLor is below 1, the two columns of every study table are swapped and
                // Dersimonian is rerun on the swapped copy, with direction set to -1 on the new
                // object.
                if (ds[j].DLor < 1) { //direction
                  directionDS[j] = -1;
                  int[][][] tmptable = new
                      int[multtable[j].length][multtable[j][0].length][multtable[j][0][0].
                      length];
                  for (int k = 0; k < tmptable.length; k++) {
                    for (int l = 0; l < tmptable[k].length; l++) {
                      for (int m = 0; m < tmptable[k][l].length; m++) {
                        // m runs over the two columns, so column m goes to 1 - m: a row [40, 80]
                        // becomes [80, 40]. Studies and rows keep their places.
                        tmptable[k][l][tmptable[k][l].length - 1 - m] = multtable[j][k][l][m];
                      }
                    }
                  }
                  ds[j] = new Dersimonian(tmptable, CIval, chithres, chi2thres);
                  ds[j].direction = -1;
                }
              }
              // The column labels go out together with the first row that is written. Each of
              // the three models adds its prefix plus the MH and DerSimonian labels.
              if (slabel.equals("")) {
                if (markercolumn == 1) {
                  slabel = "markerID\t";
                }
                for (int j = 0; j < mh.length; j++) {
                  if (j == 0) {
                    slabel += "allele_";
                  }
                  else if (j == 1) {
                    slabel += "dominant_";
                  }
                  else if (j == 2) {
                    slabel += "recessive_";
                  }
                  // Label and LabelMin always come from the model-0 objects; only the prefix
                  // differs between the three models.
                  slabel += mh[0].Label("\t", "\t");
                  slabel += ds[0].LabelMin("\t", "\t");
                }
                slabel += "\n";
                Run.out3File(bw[0], slabel);
              }
              s = "";
              if (markercolumn == 1) {
                // The ID is taken from study 0's row; it is written only when markercolumn is
                // exactly 1, even though IDs were read for any nonzero value.
                s += markerID[0][markerOrder[0][id[0]]] + "\t";
              }
              // Cells go out per model in the order allele, dominant, recessive, each MH then
              // DerSimonian, matching the label order.
              for (int j = 0; j < mh.length; j++) {
                s += mh[j].String("\t", "\t");
                s += ds[j].StringMin("\t", "\t");
              }
              s += "\n";
              Run.out3File(bw[0], s);
            }
            else {
            }
          }
        }

        else if (paired == true) {

          String slabel = "";
          String s = "";
          // Paired: row i of every study is the same marker. The row count comes from study 0, so
          // every other study needs at least as many data rows or the lookup throws; rows beyond
          // study 0's count are never read.
          for (int i = 0; i < data[0].length; i++) {
            int[][][] table = new int[numstudy][2][3];
            // Same table, model and direction steps as the unpaired branch, with row i used
            // directly instead of a matched index.
            for (int j = 0; j < table.length; j++) {
              table[j][0][0] = data[j][i][0]; //AA
              table[j][0][1] = data[j][i][1]; //AB
              table[j][0][2] = data[j][i][2]; //BB
              table[j][1][0] = data[j][i][3];
              table[j][1][1] = data[j][i][4];
              table[j][1][2] = data[j][i][5];
            }
            int[][][][] multtable = new int[3][numstudy][2][2]; //t_allele, t_dominant, t_recessive
            for (int j = 0; j < numstudy; j++) {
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
            for (int j = 0; j < mh.length; j++) {
              mh[j] = new CompareMantelHaenszel(multtable[j], CIval, chithres);

              ds[j] = new Dersimonian(multtable[j], CIval, chithres, chi2thres);
              if (ds[j].DLor < 1) { //direction

                directionDS[j] = -1;
                int[][][] tmptable = new
                    int[multtable[j].length][multtable[j][0].length][multtable[j][0][0].
                    length];
                for (int k = 0; k < tmptable.length; k++) {
                  for (int l = 0; l < tmptable[k].length; l++) {
                    for (int m = 0; m < tmptable[k][l].length; m++) {
                      tmptable[k][l][tmptable[k][l].length - 1 - m] = multtable[j][k][l][m];
                    }
                  }
                }
                ds[j] = new Dersimonian(tmptable, CIval, chithres, chi2thres);
                ds[j].direction = -1;
              }
            }
            // Labels are written just before the first row, so an empty study 0 yields an empty
            // output file.
            if (i == 0) {
              if (markercolumn == 1) {
                slabel = "markerID\t";
              }
              for (int j = 0; j < mh.length; j++) {
                if (j == 0) {
                  slabel += "allele_";
                }
                else if (j == 1) {
                  slabel += "dominant_";
                }
                else if (j == 2) {
                  slabel += "recessive_";
                }
                slabel += mh[0].Label("\t", "\t");
                slabel += ds[0].LabelMin("\t", "\t");
              }
              slabel += "\n";
              Run.out3File(bw[0], slabel);
            }
            s = "";
            if (markercolumn == 1) {
              // The ID comes from study 0 only; IDs in the other files are not compared in this
              // mode.
              s += markerID[0][i] + "\t";
            }
            for (int j = 0; j < mh.length; j++) {
              s += mh[j].String("\t", "\t");
              s += ds[j].StringMin("\t", "\t");
            }
            s += "\n";
            Run.out3File(bw[0], s);

          }

        }

      }
      }
      finally {
        // Closing in finally flushes whatever was written to the writer, even when a later step
        // throws.
        bw[0].close();
      }
      // Printed only when everything above finished without throwing.
      System.out.println("closed");

    }
    catch (Exception e) {
      // main returns normally after printing the trace instead of rethrowing.
      e.printStackTrace();
    }
  }

  /**
   * Takes the same args and config as main and runs the same pipeline, but echoes the config path
   * and each config line, builds no chi-square cutoffs and uses the two-argument constructors of
   * CompareMantelHaenszel and Dersimonian; it does not print "closed".
   */
  public static void run(String[] args) {
    try {
      String configfile = args[0];
      System.out.println("configfile = " + configfile);

      FileInputStream fi = new FileInputStream(configfile);
      // Prints the stream object's toString, not the file content.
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

      double CIval = .95;
      boolean remain = true;
      String outfile = "out.txt";
      String line = "";
      int linecnt = 0;
      boolean header = false;
      boolean paired = true;

      int[][] markerOrder = new int[0][0];

      while (remain) {
        line = br.readLine();
        // Each config line is echoed before parsing; at end of file this prints "null" and the
        // split below throws.
        System.out.println(line);
        String[] splitline = line.split("\t");

        if (splitline[0].equals("Number of studies")) {
          numstudy = Integer.parseInt(splitline[1]);
          files = new String[numstudy];
          columns = new int[numstudy][7];
          data = new int[numstudy][0][0];
          markerOrder = new int[numstudy][0];
          markerID = new String[numstudy][0];

        }
        if (splitline[0].equals("Marker column")) {
          markercolumn = Integer.parseInt(splitline[1]);
          markerID = new String[numstudy][0];

        }
        if (splitline[0].equals("Marker in File")) {
          if (splitline[1].equals("1")) {
            markerINfile = 1;

          }
        }
        if (splitline[0].equals("CIvalue")) {
          CIval = Double.parseDouble(splitline[1]);
        }
        if (splitline[0].equals("Out")) {
          outfile = splitline[1];
        }
        if (splitline[0].equals("Header")) {
          if (splitline[1].equals("true")) {
            header = true;
          }
          else if (splitline[1].equals("false")) {
            header = false;
          }
        }
        if (splitline[0].equals("Paired")) {
          if (splitline[1].equals("true")) {
            paired = true;
          }
          else if (splitline[1].equals("false")) {
            paired = false;
          }
        }

        if (splitline[0].equals("File")) {
          files[studycounter] = splitline[1];
          String[] colst = splitline[2].split(",");
          int colnum = 7;
          if (markercolumn == 0) {
            colnum = 6;
          }
          for (int i = 0; i < colnum; i++) {
            columns[studycounter][i] = Integer.parseInt(colst[i]);
          }
          studycounter++;
        }
        // Same stop rule as main: "Number of studies" must be the first line and every other key
        // must come before the last File line.
        if (studycounter == numstudy) {
          remain = false;
        }

      }

      fi.close();
      br.close();
      BufferedWriter[] bw = new BufferedWriter[1];
      bw[0] = null;
      bw[0] = new BufferedWriter(new FileWriter(outfile));
      try {

      // Unpaired input without an ID column gets only this message.
      if (! (paired || markercolumn != 0)) {
        Run.out3File(bw[0],
                     "Markers were not paried but no markerIDs were not available.");
      }
      else {
        FileInputStream[] filesStream = new FileInputStream[numstudy];
        BufferedReader[] filesbr = new BufferedReader[numstudy];
        for (int i = 0; i < filesStream.length; i++) { //for every file
          filesStream[i] = new FileInputStream(files[i]);
          filesbr[i] = new BufferedReader(new InputStreamReader(filesStream[i]));
          int linenum = 0;
          boolean remain2 = true;
          // Same count as in main: a header plus 3 data lines leaves linenum at 3.
          if (header) {
            linenum--;
          }
          while (remain2) {

            line = filesbr[i].readLine();
            linenum++;
            if (line == null) {
              remain2 = false;
              linenum--;
            }
          }

          filesStream[i].close();
          filesbr[i].close();

          data[i] = new int[linenum][6];
          markerID[i] = new String[linenum];
          FileInputStream tmpfileStream = new FileInputStream(files[i]);
          BufferedReader tmpfilebr = new BufferedReader(new InputStreamReader(
              tmpfileStream));
          try {
          int start = 0;
          if (header) {
            start = 1;
          }
          for (int j = 0; j < linenum + start; j++) {
            line = tmpfilebr.readLine();
            if (j >= start) {
              String[] linestring = line.split("\t");
              for (int k = 0; k < 6; k++) {
                // Same 1-based mapping as main: column number c is read from linestring[c - 1].
                data[i][j - start][k] = Integer.parseInt(linestring[columns[i][k] - 1]);
              }
              // IDs are stored for any nonzero markercolumn but written only when it is 1.
              if (markercolumn != 0) {
                markerID[i][j - start] = linestring[columns[i][6] - 1];

              }

            }

          }
          }
          finally {
            tmpfileStream.close();
            tmpfilebr.close();
          }
        }

        if (paired == false) {

          for (int ii = 0; ii < markerOrder.length; ii++) {
            // As in main, the returned index order drives every later lookup into markerID and
            // data.
            markerOrder[ii] = MiscUtilY.SortStringsRet(markerID[ii]);
            for (int jj = 0; jj < markerOrder[ii].length; jj++) {
            }
            for (int jj = 0; jj < markerOrder[ii].length; jj++) {
            }
          }
          int[] startcell = new int[markerOrder.length];

          String slabel = "";
          String s = "";
          // Same forward-only matching as main: study 0 drives the walk and a marker is written
          // only when every study has it.
          for (int i = 0; i < markerOrder[0].length; i++) {
            //match up markers across studies
            boolean exist = true;
            int[] id = new int[markerOrder.length];
            id[0] = i;
            if (i < markerOrder[0].length - 1) {
              for (int j = 1; j < markerOrder.length; j++) {
                exist = false;
                for (int k = startcell[j]; k < markerOrder[j].length; k++) {
                  if (markerID[0][markerOrder[0][i]].equals(markerID[j][markerOrder[j][k]])) {
                    id[j] = k;
                    startcell[j] = k + 1;
                    exist = true;
                    break;
                  }
                  // Meeting study 0's next ID before the current one ends the scan, treating the
                  // current marker as absent from study j.
                  if (markerID[0][markerOrder[0][i + 1]].
                      equals(markerID[j][markerOrder[j][k]])) {
                    exist = false;
                    break;
                  }

                }

                if (exist == false) {
                  break;
                }
              }
            }
            else {
              for (int j = 1; j < markerOrder.length; j++) {
                boolean tmpexist = false;
                for (int k = startcell[j]; k < markerOrder[j].length; k++) {
                  if (markerID[0][markerOrder[0][i]].equals(markerID[j][markerOrder[j][k]])) {
                    id[j] = k;
                    startcell[j] = k + 1;
                    tmpexist = true;
                    break;
                  }
                }
                if (tmpexist == false) {
                  exist = false;
                  break;
                }
              }
            }
            if (exist == true) {
              int[][][] table = new int[numstudy][2][3];
              for (int j = 0; j < table.length; j++) {
                table[j][0][0] = data[j][markerOrder[j][id[j]]][0]; //AA
                table[j][0][1] = data[j][markerOrder[j][id[j]]][1]; //AB
                table[j][0][2] = data[j][markerOrder[j][id[j]]][2]; //BB
                table[j][1][0] = data[j][markerOrder[j][id[j]]][3];
                table[j][1][1] = data[j][markerOrder[j][id[j]]][4];
                table[j][1][2] = data[j][markerOrder[j][id[j]]][5];
              }
              int[][][][] multtable = new int[3][numstudy][2][2]; //t_allele, t_dominant, t_recessive
              for (int j = 0; j < numstudy; j++) {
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
              for (int j = 0; j < mh.length; j++) {
                // Unlike main, no chi-square cutoffs are passed; the analyses get only the tables
                // and CIval.
                mh[j] = new CompareMantelHaenszel(multtable[j], CIval);

                ds[j] = new Dersimonian(multtable[j], CIval);
                // Columns are swapped and Dersimonian rerun when DLor is below 1, as in main; mh
                // keeps the original orientation.
                if (ds[j].DLor < 1) { //direction

                  directionDS[j] = -1;
                  int[][][] tmptable = new
                      int[multtable[j].length][multtable[j][0].length][multtable[j][0][0].
                      length];
                  for (int k = 0; k < tmptable.length; k++) {
                    for (int l = 0; l < tmptable[k].length; l++) {
                      for (int m = 0; m < tmptable[k][l].length; m++) {
                        tmptable[k][l][tmptable[k][l].length - 1 - m] = multtable[j][k][l][m];
                      }
                    }
                  }
                  ds[j] = new Dersimonian(tmptable, CIval);
                  ds[j].direction = -1;
                }
              }

              // Labels are written once, before the first matched marker.
              if (slabel.equals("")) {
                if (markercolumn == 1) {
                  slabel = "markerID\t";
                }
                for (int j = 0; j < mh.length; j++) {
                  if (j == 0) {
                    slabel += "allele_";
                  }
                  else if (j == 1) {
                    slabel += "dominant_";
                  }
                  else if (j == 2) {
                    slabel += "recessive_";
                  }
                  slabel += mh[0].Label("\t", "\t");
                  slabel += ds[0].LabelMin("\t", "\t");
                }
                slabel += "\n";
                Run.out3File(bw[0], slabel);
              }
              s = "";
              if (markercolumn == 1) {
                s += markerID[0][markerOrder[0][id[0]]] + "\t";
              }
              for (int j = 0; j < mh.length; j++) {
                s += mh[j].String("\t", "\t");
                s += ds[j].StringMin("\t", "\t");
              }
              s += "\n";
              Run.out3File(bw[0], s);
            }
            else {
            }
          }

        }

        else if (paired == true) {

          String slabel = "";
          String s = "";
          // Paired rows are combined by position, with study 0's row count as the limit.
          for (int i = 0; i < data[0].length; i++) {
            int[][][] table = new int[numstudy][2][3];
            for (int j = 0; j < table.length; j++) {
              table[j][0][0] = data[j][i][0]; //AA
              table[j][0][1] = data[j][i][1]; //AB
              table[j][0][2] = data[j][i][2]; //BB
              table[j][1][0] = data[j][i][3];
              table[j][1][1] = data[j][i][4];
              table[j][1][2] = data[j][i][5];
            }
            int[][][][] multtable = new int[3][numstudy][2][2]; //t_allele, t_dominant, t_recessive
            for (int j = 0; j < numstudy; j++) {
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
            for (int j = 0; j < mh.length; j++) {
              // Two-argument constructors again, as in the unpaired branch of run.
              mh[j] = new CompareMantelHaenszel(multtable[j], CIval);

              ds[j] = new Dersimonian(multtable[j], CIval);
              if (ds[j].DLor < 1) { //direction

                directionDS[j] = -1;
                int[][][] tmptable = new
                    int[multtable[j].length][multtable[j][0].length][multtable[j][0][0].
                    length];
                for (int k = 0; k < tmptable.length; k++) {
                  for (int l = 0; l < tmptable[k].length; l++) {
                    for (int m = 0; m < tmptable[k][l].length; m++) {
                      tmptable[k][l][tmptable[k][l].length - 1 - m] = multtable[j][k][l][m];
                    }
                  }
                }
                ds[j] = new Dersimonian(tmptable, CIval);
                ds[j].direction = -1;
              }
            }

            // Labels go out before the first row only.
            if (i == 0) {
              if (markercolumn == 1) {
                slabel = "markerID\t";
              }
              for (int j = 0; j < mh.length; j++) {
                if (j == 0) {
                  slabel += "allele_";
                }
                else if (j == 1) {
                  slabel += "dominant_";
                }
                else if (j == 2) {
                  slabel += "recessive_";
                }
                slabel += mh[0].Label("\t", "\t");
                slabel += ds[0].LabelMin("\t", "\t");
              }
              slabel += "\n";
              Run.out3File(bw[0], slabel);
            }
            s = "";
            if (markercolumn == 1) {
              // The ID comes from study 0's row i.
              s += markerID[0][i] + "\t";
            }
            for (int j = 0; j < mh.length; j++) {
              s += mh[j].String("\t", "\t");
              s += ds[j].StringMin("\t", "\t");
            }
            s += "\n";

            Run.out3File(bw[0], s);

          }

        }

      }
      }
      finally {
        // The writer is closed whether or not an exception escaped; unlike main nothing is printed
        // afterwards.
        bw[0].close();
      }

    }
    catch (Exception e) {
      // Any failure ends here; the trace is printed and run returns normally.
      e.printStackTrace();
    }
  }
}
