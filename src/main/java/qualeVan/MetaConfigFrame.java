/*
 * Reads a tab-separated config that names several study files, takes six counts per row from
 * chosen 1-based columns of each file, and writes one tab-separated result row per marker. Each
 * row holds Mantel-Haenszel and DerSimonian results for three 2x2 collapsings of those counts. The
 * static run method runs this pipeline with the config path from args[0], and Apaint runs the same
 * steps with the path from the text field of the Swing window that main builds; the SNP button
 * reaches Apaint through actionPerformed. Rows are lined up across studies either by line position
 * or, when Paired is false, by matching marker IDs. Both paths print failures as stack traces, and
 * closeQuietly releases whatever the finally blocks still hold.
 */
package qualeVan;

import RenraVel.Run;

import WelraVia.CompareMantelHaenszel;
import WelraVia.Dersimonian;
import WelraVia.MiscUtilY;

import java.applet.Applet;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Extends Applet, but main never adds the instance to a window; it only carries the widget
 * references and acts as the button's listener.
 */
public class MetaConfigFrame extends Applet implements ActionListener{ 
	
	 
	 /**
	  * actionPerformed compares each event's source with this reference before it starts Apaint.
	  */
	 Button snpButton;

     /**
      * Holds the config file path; main creates it and Apaint reads it on every click.
      */
     TextField configField;

     /**
      * Set from the text field at the start of each Apaint call.
      */
     String configfile;

    /* Main method */
    public static void main(String[] args) {
        // The instance only holds the widgets and the listener; main never calls run, so the
        // window path always goes through Apaint.
        MetaConfigFrame m = new MetaConfigFrame();
        JFrame frame = new JFrame("SNP_CNP_calculator");
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout());
  
        panel.add(new Label("Config File"));
        // Initial text is "3" and the width is one column, so clicking without editing tries to
        // open a file named 3 in the working directory.
        m.configField = new TextField("3", 1);
        
        panel.add(m.configField);
  
         m.snpButton = new Button("SNP");
  
         // Registering m makes its actionPerformed the click handler; snpButton is already
         // assigned, so the source comparison there can match.
         m.snpButton.addActionListener(m);
         panel.add(m.snpButton);
         frame.getContentPane().add(panel);
         
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
         frame.pack();
        // setSize after pack replaces the packed size, giving a fixed 800 by 800 window.
        frame.setSize(800, 800);
  
         frame.setLocationRelativeTo(null);
       frame.setVisible(true);
   }
	
    /**
     * args[0] is the config path; no other element of args is read.
     */
    public static void run(String [] args) {
    	
    	// Every exception is caught at the end of this method and its stack trace is printed. That
    	// includes a missing study file, and a config that ends before all File lines, where
    	// readLine returns null and split fails.
    	FileInputStream configStream = null;
    	BufferedReader configReader = null;
    	// One-slot holder so the finally block can reach the writer; the slot stays null until the
    	// Out file is opened, and closeQuietly accepts null.
    	BufferedWriter [] outWriters = new BufferedWriter [1];
    	try {
    	
    	String configfile = args[0];
    	System.out.println("configfile = "+configfile);
		configStream = new FileInputStream(configfile);
		System.out.println(configStream.toString());
    	configReader = new BufferedReader(new InputStreamReader(configStream));
		
		int numstudy = 0;
		int markercolumn = 0;
    	String [] files = new String [0];
    	int [][] columns = new int [0][0];
    	int [][][] data = new int [0][0][0];
    	String [][] markerID = new String [0][0];
    	int markerINfile = 0;
    	
    	int studycounter = 0;
    	
    	// Default confidence level unless a CIvalue line overrides it; every MH and DerSimonian
    	// constructor receives it unchanged.
    	double CIval = 0.95;
    	
    	boolean remain = true;
    	// Output path used when no Out line is read before the loop stops.
    	String outfile = "out.txt";
    	
    	String line = "";
    	int linecnt = 0;
    	
    	boolean header = false;
    	
    	// Rows pair by position unless an explicit Paired false line switches to ID matching.
    	boolean paired = true;
    	
    	int [][] markerOrder = new int [0][0];
    	
    	// Keys are matched on the first tab field. The stop test runs after every line, so if the
    	// first line is not Number of studies, numstudy is still 0 and reading ends there. Keys
    	// after the last File line are never read, and Marker column must come before the File
    	// lines because it decides how many column numbers each one parses.
    	while(remain){
    		line = configReader.readLine();
    		System.out.println(line);
    		String [] splitline = line.split("\t");
    		if (splitline[0].equals("Number of studies")){
    			numstudy = Integer.parseInt(splitline[1]);
    			files = new String[numstudy];
    			columns = new int [numstudy][7];
    			data = new int [numstudy][0][0];
    			markerOrder = new int [numstudy][0];
    			markerID = new String [numstudy][0];
    		}
    		if (splitline[0].equals("Marker column")){
    			markercolumn = Integer.parseInt(splitline[1]);
    			// markerID is rebuilt with the current numstudy, so this line must follow Number
    			// of studies to get one slot per study.
    			markerID = new String [numstudy][0];
    		}
    		if (splitline[0].equals("Marker in File")){
    			// Any value other than 1 leaves markerINfile at 0.
    			if (splitline[1].equals("1")){
    				markerINfile = 1;
    			}
    		}
    		if (splitline[0].equals("CIvalue")){
    			CIval = Double.parseDouble(splitline[1]);
    		}
    		if (splitline[0].equals("Out")){
    			outfile = splitline[1];
    		}
    		if (splitline[0].equals("Header")){
    			// A value other than true or false keeps the earlier setting.
    			if (splitline[1].equals("true")){
    				header = true;
    			}else if(splitline[1].equals("false")){
    				header = false;
    			}
    		}
    		if (splitline[0].equals("Paired")){
    			if (splitline[1].equals("true")){
    				paired = true;
    			}else if(splitline[1].equals("false")){
    				paired = false;
    			}
    		}
    		if (splitline[0].equals("File")){
    			files[studycounter] = splitline[1];
    			// A File line holds the path, then comma-separated 1-based column numbers: six
    			// count columns (row 0's three, then row 1's three) and, when markercolumn is
    			// nonzero, a seventh for the marker ID. Extra numbers are ignored; too few raise
    			// an exception.
    			String [] colst = splitline[2].split(",");
    			int colnum = 7;
    			if (markercolumn == 0) colnum = 6;
    			for(int i = 0 ; i < colnum ; i++) columns[studycounter][i] = Integer.parseInt(colst[i]);
    			studycounter++;
    		}
    		if (studycounter == numstudy) remain = false;
    	}
    	// The stream and reader are closed here and again in finally; closing an already closed
    	// stream has no further effect.
    	configStream.close();
    	configReader.close();
    	
    	
    	
    	outWriters[0] = null;
    	// FileWriter creates or truncates the output file before any study file is read, so a
    	// later failure still leaves it behind, possibly partial.
    	outWriters[0] = new BufferedWriter(new FileWriter(outfile));
    	
    	// Study files are loaded when rows pair by position or when marker IDs exist; ID matching
    	// without a marker column only writes a message line.
    	if(paired||markercolumn!=0){
    		
    		FileInputStream [] studyStreams = new FileInputStream [numstudy];
    		BufferedReader [] studyReaders = new BufferedReader [numstudy];
    		
    		// Each study file is read twice: once to count lines so data[i] and markerID[i] can be
    		// sized, then again to parse.
    		for(int i = 0 ; i < numstudy ; i ++){
    			studyStreams[i] = new FileInputStream(files[i]);
    			studyReaders[i] = new BufferedReader(new InputStreamReader(studyStreams[i]));
    			
    			// count data lines (excluding the header line if present)
    			int linenum = 0;
    			boolean remain2 = true;
    			
    			if (header){
    				linenum = linenum - 1;
    			}
    			// Every read adds one, the final null read is taken back off, and starting at -1
    			// drops the header. Example: a header plus 3 data lines goes -1, then 4 reads
    			// bring it to 3, the null read to 4, and the minus 1 back to 3.
    			while(remain2){
    				line = studyReaders[i].readLine();
    				linenum++;
    				if (line == null){
    					remain2 = false;
    					linenum = linenum - 1;
    				}
    			}
    			
    			studyStreams[i].close();
    	    	studyReaders[i].close();
    			
    	    	// Each row holds the six counts in the order of the first six column numbers.
    	    	data[i] = new int [linenum][6];
    	    	markerID[i] = new String [linenum];
    	    	
    	    	FileInputStream tmpfileStream = new FileInputStream(files[i]);
    			BufferedReader tmpfilebr = new BufferedReader(new InputStreamReader(tmpfileStream));
    			
    			int start = 0;
    			if (header) start = 1;
    			
    			// Reads linenum+start lines, the header if present plus every counted data row;
    			// j-start maps file line j to a row index.
    			for(int j = 0 ; j < linenum+start ; j++){
    				line = tmpfilebr.readLine();
    				if (j >= start){
    					String [] linestring = line.split("\t");
    					// Column numbers are 1-based, hence the -1; a blank line or a non-integer
    					// field throws, which abandons the rest of the run.
    					for(int k = 0 ; k < 6; k++) data[i][j-start][k] = Integer.parseInt(linestring[columns[i][k]-1]);
    					// Marker IDs are stored whenever markercolumn is nonzero, which is when the
    					// File line carries seven column numbers.
    					if (markercolumn != 0) markerID[i][j-start] = linestring[columns[i][6]-1];
    				}
    			}
    			tmpfileStream.close();
    	    	tmpfilebr.close();
    		
    		}
    		// ID matching: study 0's markers drive the output, and only markers found in every
    		// other study produce a row.
    		if(!paired){
    			for(int i = 0 ; i < markerOrder.length ; i++){
    				// markerOrder[i] is used below as a list of indices into markerID[i], walked
    				// in its stored order.
    				markerOrder[i] = MiscUtilY.SortStringsRet(markerID[i]);
    				for(int j = 0 ; j < markerOrder[i].length;j++){
    				}
    				for(int j = 0 ; j < markerOrder[i].length;j++){
    				}
    				
    			}
    			// startcell[j] marks how far study j's order has been consumed. Scans only move
    			// forward from it, so a marker is found only if study j lists the shared markers
    			// in the same relative order as study 0.
    			int [] startcell = new int [markerOrder.length];
    			String slabel = "";
    			String outLine = "";
    			
    			// Each i is a position in study 0's order; id[j] receives the matching position in
    			// study j's order.
    			for(int i = 0 ; i < markerOrder[0].length ; i++){
    				boolean exist = true;
    				int [] id = new int [markerOrder.length];
    				id[0] = i;
    				// For every position but the last, a scan also stops when it meets study 0's
    				// next marker, which means the current one is missing from study j; startcell
    				// then stays put, so the next scan resumes there. Example: study 0 IDs a,b,c
    				// and study 1 IDs a,c. a matches at 0 and startcell becomes 1; for b the scan
    				// meets c first, so b is skipped; c, the last, matches at 1, giving rows for a
    				// and c.
    				if(i<markerOrder[0].length-1){
    					for(int j = 1 ; j < markerOrder.length ; j++){
    						boolean tmpexist = false;
    						for(int k = startcell[j]; k < markerOrder[j].length;k++){
    							if(markerID[0][markerOrder[0][i]].equals(markerID[j][markerOrder[j][k]])){
    								id[j] = k;
    								tmpexist = true;
    								startcell[j] = k+1;
    								break;
    							}else if(markerID[0][markerOrder[0][i+1]].equals(markerID[j][markerOrder[j][k]])){
    								exist = false;
    								break;
    							}
    						}
    						// One study lacking the marker is enough to skip it, and the remaining
    						// studies are not scanned.
    						if(!tmpexist){ exist = false; break; }
    					}
    				}else{
    					// The last marker has no next one to stop at, so each scan runs to the end
    					// of that study's order.
    					for(int j = 1 ; j < markerOrder.length ; j++){
    						boolean tmpexist = false;
    						for(int k = startcell[j]; k < markerOrder[j].length;k++){
    							if(markerID[0][markerOrder[0][i]].equals(markerID[j][markerOrder[j][k]])){
    								id[j] = k;
    								startcell[j] = k+1;
    								tmpexist = true;
    								break;
    							}
    						}
    						if(!tmpexist){
    							exist = false;
    							break;
    						}
    					}
    				}
    				
    				// table[j] takes the first three and last three counts of study j's matched
    				// row.
    				if(exist){
    					int [][][] table = new int [numstudy][2][3];
        				for(int j = 0 ; j < table.length ; j++){
        					table[j][0][0] = data[j][markerOrder[j][id[j]]][0];
        					table[j][0][1] = data[j][markerOrder[j][id[j]]][1];
        					table[j][0][2] = data[j][markerOrder[j][id[j]]][2];
        					table[j][1][0] = data[j][markerOrder[j][id[j]]][3];
        					table[j][1][1] = data[j][markerOrder[j][id[j]]][4];
        					table[j][1][2] = data[j][markerOrder[j][id[j]]][5];
        				}
        				
        				// 2x2 tables for the allele, dominant and recessive models
        				int [][][][] multtable = new int [3][numstudy][2][2];
        				for(int j = 0 ; j < numstudy ; j++){
        					// The allele table counts the first column twice and the middle once
        					// per side. Example: counts 10,20,30 give 2*10+20=40 and 2*30+20=80.
        					multtable[0][j][0][0] = 2*table[j][0][0] + table[j][0][1];
        					multtable[0][j][0][1] = 2*table[j][0][2] + table[j][0][1];
        					multtable[0][j][1][0] = 2*table[j][1][0] + table[j][1][1];
        					multtable[0][j][1][1] = 2*table[j][1][2] + table[j][1][1];
        					
        					// First two columns against the third: 10,20,30 gives 30 and 30.
        					multtable[1][j][0][0] = table[j][0][0] + table[j][0][1];
        					multtable[1][j][0][1] = table[j][0][2];
        					multtable[1][j][1][0] = table[j][1][0] + table[j][1][1];
        					multtable[1][j][1][1] = table[j][1][2];
        					
        					// First column against the last two: 10,20,30 gives 10 and 50.
        					multtable[2][j][0][0] = table[j][0][0];
        					multtable[2][j][0][1] = table[j][0][2] + table[j][0][1];
        					multtable[2][j][1][0] = table[j][1][0];
        					multtable[2][j][1][1] = table[j][1][2] + table[j][1][1];
        				}
        				
        				CompareMantelHaenszel [] mh = new CompareMantelHaenszel [3];
        				Dersimonian [] ds = new Dersimonian [3];
        				int [] directionDS = new int [3];
        				for(int j = 0 ; j < mh.length ; j++){
        					// Each model gets one result of each kind over all studies; mh[j] is
        					// never rebuilt, so it keeps the original column orientation.
        					mh[j] = new CompareMantelHaenszel(multtable[j],CIval);
        					ds[j] = new Dersimonian(multtable[j],CIval);
        					// Only the DerSimonian result is redone when DLor is below 1;
        					// directionDS records the flip locally, and the replacement object
        					// carries it in its direction field.
        					if (ds[j].DLor < 1){
        						
        						directionDS[j] = -1;
        						
        						// recompute with swapped columns so the odds ratio is at least 1
        						int [][][] tmptable = new int [multtable[j].length][multtable[j][0].length][multtable[j][0][0].length];
        						// Reversing the last index swaps the two columns in every row of
        						// every study, so a row 5,7 becomes 7,5; rows and studies keep
        						// their order.
        						for(int k = 0 ; k < tmptable.length ; k++)for(int l = 0 ; l < tmptable[k].length ; l++) for(int m = 0 ; m < tmptable[k][l].length ; m++) tmptable[k][l][tmptable[k][l].length-1-m] = multtable[j][k][l][m];
        						ds[j] = new Dersimonian(tmptable,CIval);
        						ds[j].direction = -1;
        					}
        				}
        				// The label row is written once, while handling the first output row. Column
        				// names come from mh[0] and ds[0] for all three models; only the prefix
        				// changes.
        				if (slabel.length() == 0){
        					if(markercolumn == 1) slabel = "markerID"+"\t";
        					for(int j = 0 ; j < mh.length ; j++){
        						if(j == 0) slabel = slabel + "allele_";
        						else if(j == 1) slabel = slabel + "dominant_";
        						else if(j == 2) slabel = slabel + "recessive_";
        						slabel = slabel + mh[0].Label("\t", "\t");
        						slabel = slabel +ds[0].LabelMin("\t", "\t");
        					}
        					slabel = slabel + "\n";
        					Run.out3File(outWriters[0], slabel);
        				}
        				
        				outLine = "";
        				// The marker ID is printed only when markercolumn equals 1; other nonzero
        				// values still match by ID but print no ID column.
        				if(markercolumn == 1){
        					outLine = outLine + markerID[0][markerOrder[0][id[0]]] + "\t";
        				}
        				for(int j = 0 ; j < mh.length ; j++){
    						// Each model adds its MH fields and then its DerSimonian fields, in
    						// the same order as the label row.
    						outLine = outLine + mh[j].String("\t","\t");
    						outLine = outLine + ds[j].StringMin("\t","\t");
    					}
    					outLine = outLine + "\n";
    					Run.out3File(outWriters[0], outLine);
        				
    				}
    			}
    			
    		}else{
    			// Position pairing: row i of every study forms one meta-analysis, and study 0's
    			// row count sets how many rows are written. A shorter study raises an index
    			// exception partway, after earlier rows have gone to the writer.
    			String slabel = "";
    			String outLine = "";
    			for(int i = 0 ; i < data[0].length ; i++){
    				int [][][] table = new int [numstudy][2][3];
    				for(int j = 0 ; j < table.length ; j++){
    					table[j][0][0] = data[j][i][0];
    					table[j][0][1] = data[j][i][1];
    					table[j][0][2] = data[j][i][2];
    					table[j][1][0] = data[j][i][3];
    					table[j][1][1] = data[j][i][4];
    					table[j][1][2] = data[j][i][5];
    				}
    				
    				int [][][][] multtable = new int [3][numstudy][2][2];
    				for(int j = 0 ; j < numstudy ; j++){
    					multtable[0][j][0][0] = 2*table[j][0][0] + table[j][0][1];
    					multtable[0][j][0][1] = 2*table[j][0][2] + table[j][0][1];
    					multtable[0][j][1][0] = 2*table[j][1][0] + table[j][1][1];
    					multtable[0][j][1][1] = 2*table[j][1][2] + table[j][1][1];
    					
    					multtable[1][j][0][0] = table[j][0][0] + table[j][0][1];
    					multtable[1][j][0][1] = table[j][0][2];
    					multtable[1][j][1][0] = table[j][1][0] + table[j][1][1];
    					multtable[1][j][1][1] = table[j][1][2];
    					
    					multtable[2][j][0][0] = table[j][0][0];
    					multtable[2][j][0][1] = table[j][0][2] + table[j][0][1];
    					multtable[2][j][1][0] = table[j][1][0];
    					multtable[2][j][1][1] = table[j][1][2] + table[j][1][1];
    				}
    				
    				CompareMantelHaenszel [] mh = new CompareMantelHaenszel [3];
    				Dersimonian [] ds = new Dersimonian [3];
    				int [] directionDS = new int [3];
    				for(int j = 0 ; j < mh.length ; j++){
    					mh[j] = new CompareMantelHaenszel(multtable[j],CIval);
    					ds[j] = new Dersimonian(multtable[j],CIval);
    					if (ds[j].DLor < 1){
    						
    						directionDS[j] = -1;
    						
    						int [][][] tmptable = new int [multtable[j].length][multtable[j][0].length][multtable[j][0][0].length];
    						for(int k = 0 ; k < tmptable.length ; k++)for(int l = 0 ; l < tmptable[k].length ; l++) for(int m = 0 ; m < tmptable[k][l].length ; m++) tmptable[k][l][tmptable[k][l].length-1-m] = multtable[j][k][l][m];
    						ds[j] = new Dersimonian(tmptable,CIval);
    						ds[j].direction = -1;
    					}
    				}
    				// The label row goes out together with the first data row, so an empty study 0
    				// leaves an empty output file.
    				if (i == 0){
    					if(markercolumn == 1) slabel = "markerID"+"\t";
    					for(int j = 0 ; j < mh.length ; j++){
    						if(j == 0) slabel = slabel + "allele_";
    						else if(j == 1) slabel = slabel + "dominant_";
    						else if(j == 2) slabel = slabel + "recessive_";
    						slabel = slabel + mh[0].Label("\t", "\t");
    						slabel = slabel +ds[0].LabelMin("\t", "\t");
    					}
    					slabel = slabel + "\n";
    					Run.out3File(outWriters[0], slabel);
    				}
    				
    				outLine = "";
    				if(markercolumn == 1){
    					// The ID comes from study 0's row i; the other studies' IDs are not
    					// compared in this branch.
    					outLine = outLine + markerID[0][i] + "\t";
    				}
    				for(int j = 0 ; j < mh.length ; j++){
						outLine = outLine + mh[j].String("\t","\t");
						outLine = outLine +ds[j].StringMin("\t","\t");
					}
					outLine = outLine + "\n";
					Run.out3File(outWriters[0], outLine);
    			}
    			
    		}
    		
    	}else{
    		// Reached only when Paired is false and there is no marker column; the output file
    		// then holds just this line.
    		Run.out3File(outWriters[0], "Markers were not paried but no markerIDs were not available.");
    	}
    	
    	// Closing flushes the buffered rows; the second close in finally has no effect.
    	outWriters[0].close();
				
		
    	} catch(Exception e){
    		// Failures are only printed; run returns normally, so a caller cannot tell success
    		// from failure.
    		e.printStackTrace();
		} finally {
			closeQuietly(configReader);
			closeQuietly(configStream);
			closeQuietly(outWriters[0]);
		}
    	
    }
    
    /**
     * Closes c if it is not null and discards any IOException, so one failing close does not stop
     * the next close in a finally block.
     */
    private static void closeQuietly(Closeable c){
    	if (c == null) return;
    	try { c.close(); } catch (IOException e) { }
    }
    
    /**
     * The pipeline runs inside this handler on the event thread, so the window cannot repaint
     * until Apaint returns.
     */
    public void actionPerformed(ActionEvent e) {
        //判断哪个元素发生了动作
    	
    	System.out.println("6666F");
        if(e.getSource() == snpButton) {
        	System.out.println("b0");
        	Apaint();
        }
    }
    
    /**
     * Repeats run's pipeline with the path from configField instead of args[0], and without
     * echoing config lines to standard output.
     */
    public void Apaint(){
    	this.configfile = configField.getText();

		FileInputStream configStream = null;
		BufferedReader configReader = null;
		// Same one-slot holder as in run, so the finally block can reach the writer.
		BufferedWriter [] outWriters = new BufferedWriter [1];
		try {
			String configfile = configField.getText();
			configStream = new FileInputStream(configfile);
			configReader = new BufferedReader(new InputStreamReader(configStream));
			
			int numstudy = 0;
			int markercolumn = 0;
	    	String [] files = new String [0];
	    	int [][] columns = new int [0][0];
	    	int [][][] data = new int [0][0][0];
	    	String [][] markerID = new String [0][0];
	    	int markerINfile = 0;
	    	
	    	int studycounter = 0;
	    	
	    	double CIval = 0.95;
	    	
	    	boolean remain = true;
	    	String outfile = "out.txt";
	    	
	    	String line = "";
	    	int linecnt = 0;
	    	
	    	boolean header = false;
	    	
	    	boolean paired = true;
	    	
	    	int [][] markerOrder = new int [0][0];
	    	
	    	// Same stopping rule as in run: Number of studies must be the first line, and reading
	    	// ends right after the File line that fills the last study.
	    	while(remain){
	    		line = configReader.readLine();
	    		
	    		String [] splitline;
				splitline = line.split("\t");
	    		if (splitline[0].equals("Number of studies")){
	    			numstudy = Integer.parseInt(splitline[1]);
	    			files = new String[numstudy];
	    			columns = new int [numstudy][7];
	    			data = new int [numstudy][0][0];
	    			markerOrder = new int [numstudy][0];
	    			markerID = new String [numstudy][0];
	    		}
	    		if (splitline[0].equals("Marker column")){
	    			markercolumn = Integer.parseInt(splitline[1]);
	    			markerID = new String [numstudy][0];
	    		}
	    		if (splitline[0].equals("Marker in File")){
	    			if (splitline[1].equals("1")){
	    				markerINfile = 1;
	    			}
	    		}
	    		if (splitline[0].equals("CIvalue")){
	    			CIval = Double.parseDouble(splitline[1]);
	    		}
	    		if (splitline[0].equals("Out")){
	    			outfile = splitline[1];
	    		}
	    		if (splitline[0].equals("Header")){
	    			if (splitline[1].equals("true")){
	    				header = true;
	    			}else if(splitline[1].equals("false")){
	    				header = false;
	    			}
	    		}
	    		if (splitline[0].equals("Paired")){
	    			if (splitline[1].equals("true")){
	    				paired = true;
	    			}else if(splitline[1].equals("false")){
	    				paired = false;
	    			}
	    		}
	    		if (splitline[0].equals("File")){
	    			files[studycounter] = splitline[1];
	    			String [] colst = splitline[2].split(",");
	    			int colnum = 7;
	    			if (markercolumn == 0) colnum = 6;
	    			for(int i = 0 ; i < colnum ; i++) columns[studycounter][i] = Integer.parseInt(colst[i]);
	    			studycounter++;
	    		}
	    		if (studycounter == numstudy) remain = false;
	    	}
	    	configStream.close();
	    	configReader.close();
	    	
	    	
	    	
	    	outWriters[0] = null;
	    	// Opening the writer truncates the named file even if a study file later fails to
	    	// open.
	    	outWriters[0] = new BufferedWriter(new FileWriter(outfile));
	    	
	    	if(paired||markercolumn!=0){
	    		
	    		FileInputStream [] studyStreams = new FileInputStream [numstudy];
	    		BufferedReader [] studyReaders = new BufferedReader [numstudy];
	    		
	    		// As in run, each file is opened once for counting and once for parsing, with the
	    		// header excluded from both.
	    		for(int i = 0 ; i < numstudy ; i ++){
	    			studyStreams[i] = new FileInputStream(files[i]);
	    			studyReaders[i] = new BufferedReader(new InputStreamReader(studyStreams[i]));
	    			
	    			int linenum = 0;
	    			boolean remain2 = true;
	    			
	    			if (header){
	    				linenum = linenum - 1;
	    			}
	    			while(remain2){
	    				line = studyReaders[i].readLine();
	    				linenum++;
	    				if (line == null){
	    					remain2 = false;
	    					linenum = linenum - 1;
	    				}
	    			}
	    			
	    			studyStreams[i].close();
	    	    	studyReaders[i].close();
	    			
	    	    	data[i] = new int [linenum][6];
	    	    	markerID[i] = new String [linenum];
	    	    	
	    	    	FileInputStream tmpfileStream = new FileInputStream(files[i]);
	    			BufferedReader tmpfilebr = new BufferedReader(new InputStreamReader(tmpfileStream));
	    			
	    			int start = 0;
	    			if (header) start = 1;
	    			
	    			for(int j = 0 ; j < linenum+start ; j++){
	    				line = tmpfilebr.readLine();
	    				if (j >= start){
	    					String [] linestring = line.split("\t");
	    					// Column numbers are 1-based; the seventh number supplies the ID only
	    					// when markercolumn is nonzero.
	    					for(int k = 0 ; k < 6; k++) data[i][j-start][k] = Integer.parseInt(linestring[columns[i][k]-1]);
	    					if (markercolumn != 0) markerID[i][j-start] = linestring[columns[i][6]-1];
	    				}
	    			}
	    			tmpfileStream.close();
	    	    	tmpfilebr.close();
	    		
	    		}
	    		if(!paired){
	    			for(int i = 0 ; i < markerOrder.length ; i++){
	    				// The index lists returned here are walked forward in order by the
	    				// matching loop below.
	    				markerOrder[i] = MiscUtilY.SortStringsRet(markerID[i]);
	    				for(int j = 0 ; j < markerOrder[i].length;j++){
	    				}
	    				for(int j = 0 ; j < markerOrder[i].length;j++){
	    				}
	    				
	    			}
	    			int [] startcell = new int [markerOrder.length];
	    			String slabel = "";
	    			String outLine = "";
	    			
	    			for(int i = 0 ; i < markerOrder[0].length ; i++){
	    				boolean exist = true;
	    				int [] id = new int [markerOrder.length];
	    				id[0] = i;
	    				// Same forward scan as in run, with an early stop at study 0's next
	    				// marker; a missing marker leaves startcell[j] unmoved.
	    				if(i<markerOrder[0].length-1){
	    					for(int j = 1 ; j < markerOrder.length ; j++){
	    						boolean tmpexist = false;
	    						for(int k = startcell[j]; k < markerOrder[j].length;k++){
	    							if(markerID[0][markerOrder[0][i]].equals(markerID[j][markerOrder[j][k]])){
	    								id[j] = k;
	    								startcell[j] = k+1;
	    								tmpexist = true;
	    								break;
	    							}else if(markerID[0][markerOrder[0][i+1]].equals(markerID[j][markerOrder[j][k]])){
	    								exist = false;
	    								break;
	    							}
	    						}
	    						if(!tmpexist){ exist = false; break; }
	    					}
	    				}else{
	    					for(int j = 1 ; j < markerOrder.length ; j++){
	    						boolean tmpexist = false;
	    						for(int k = startcell[j]; k < markerOrder[j].length;k++){
	    							if(markerID[0][markerOrder[0][i]].equals(markerID[j][markerOrder[j][k]])){
	    								id[j] = k;
	    								startcell[j] = k+1;
	    								tmpexist = true;
	    								break;
	    							}
	    						}
	    						if(!tmpexist){
	    							exist = false;
	    							break;
	    						}
	    					}
	    				}
	    				
	    				// A row is built only when every study has the marker; id[j] indexes study
	    				// j's order, not its data rows directly.
	    				if(exist){
	    					int [][][] table = new int [numstudy][2][3];
	        				for(int j = 0 ; j < table.length ; j++){
	        					table[j][0][0] = data[j][markerOrder[j][id[j]]][0];
	        					table[j][0][1] = data[j][markerOrder[j][id[j]]][1];
	        					table[j][0][2] = data[j][markerOrder[j][id[j]]][2];
	        					table[j][1][0] = data[j][markerOrder[j][id[j]]][3];
	        					table[j][1][1] = data[j][markerOrder[j][id[j]]][4];
	        					table[j][1][2] = data[j][markerOrder[j][id[j]]][5];
	        				}
	        				
	        				int [][][][] multtable = new int [3][numstudy][2][2];
	        				for(int j = 0 ; j < numstudy ; j++){
	        					multtable[0][j][0][0] = 2*table[j][0][0] + table[j][0][1];
	        					multtable[0][j][0][1] = 2*table[j][0][2] + table[j][0][1];
	        					multtable[0][j][1][0] = 2*table[j][1][0] + table[j][1][1];
	        					multtable[0][j][1][1] = 2*table[j][1][2] + table[j][1][1];
	        					
	        					multtable[1][j][0][0] = table[j][0][0] + table[j][0][1];
	        					multtable[1][j][0][1] = table[j][0][2];
	        					multtable[1][j][1][0] = table[j][1][0] + table[j][1][1];
	        					multtable[1][j][1][1] = table[j][1][2];
	        					
	        					multtable[2][j][0][0] = table[j][0][0];
	        					multtable[2][j][0][1] = table[j][0][2] + table[j][0][1];
	        					multtable[2][j][1][0] = table[j][1][0];
	        					multtable[2][j][1][1] = table[j][1][2] + table[j][1][1];
	        				}
	        				
	        				CompareMantelHaenszel [] mh = new CompareMantelHaenszel [3];
	        				Dersimonian [] ds = new Dersimonian [3];
	        				int [] directionDS = new int [3];
	        				for(int j = 0 ; j < mh.length ; j++){
	        					mh[j] = new CompareMantelHaenszel(multtable[j],CIval);
	        					ds[j] = new Dersimonian(multtable[j],CIval);
	        					// Flip check as in run: only the DerSimonian result is rebuilt
	        					// from the column-swapped table.
	        					if (ds[j].DLor < 1){
	        						
	        						directionDS[j] = -1;
	        						
	        						int [][][] tmptable = new int [multtable[j].length][multtable[j][0].length][multtable[j][0][0].length];
	        						for(int k = 0 ; k < tmptable.length ; k++)for(int l = 0 ; l < tmptable[k].length ; l++) for(int m = 0 ; m < tmptable[k][l].length ; m++) tmptable[k][l][tmptable[k][l].length-1-m] = multtable[j][k][l][m];
	        						ds[j] = new Dersimonian(tmptable,CIval);
	        						ds[j].direction = -1;
	        					}
	        				}
	        				// An empty slabel means no row has been written yet in this branch.
	        				if (slabel.length() == 0){
	        					if(markercolumn == 1) slabel = "markerID"+"\t";
	        					for(int j = 0 ; j < mh.length ; j++){
	        						if(j == 0) slabel = slabel + "allele_";
	        						else if(j == 1) slabel = slabel + "dominant_";
	        						else if(j == 2) slabel = slabel + "recessive_";
	        						slabel = slabel + mh[0].Label("\t", "\t");
	        						slabel = slabel +ds[0].LabelMin("\t", "\t");
	        					}
	        					slabel = slabel + "\n";
	        					Run.out3File(outWriters[0], slabel);
	        				}
	        				
	        				outLine = "";
	        				if(markercolumn == 1){
	        					outLine = outLine + markerID[0][markerOrder[0][id[0]]] + "\t";
	        				}
	        				for(int j = 0 ; j < mh.length ; j++){
	    						outLine = outLine + mh[j].String("\t","\t");
	    						outLine = outLine + ds[j].StringMin("\t","\t");
	    					}
	    					outLine = outLine + "\n";
	    					Run.out3File(outWriters[0], outLine);
	        				
	    				}
	    				
	    			}
	    			
	    		}else{
	    			String slabel = "";
	    			String outLine = "";
	    			// Rows align by position, and study 0's row count drives the loop.
	    			for(int i = 0 ; i < data[0].length ; i++){
	    				int [][][] table = new int [numstudy][2][3];
	    				for(int j = 0 ; j < table.length ; j++){
	    					table[j][0][0] = data[j][i][0];
	    					table[j][0][1] = data[j][i][1];
	    					table[j][0][2] = data[j][i][2];
	    					table[j][1][0] = data[j][i][3];
	    					table[j][1][1] = data[j][i][4];
	    					table[j][1][2] = data[j][i][5];
	    				}
	    				
	    				int [][][][] multtable = new int [3][numstudy][2][2];
	    				for(int j = 0 ; j < numstudy ; j++){
	    					multtable[0][j][0][0] = 2*table[j][0][0] + table[j][0][1];
	    					multtable[0][j][0][1] = 2*table[j][0][2] + table[j][0][1];
	    					multtable[0][j][1][0] = 2*table[j][1][0] + table[j][1][1];
	    					multtable[0][j][1][1] = 2*table[j][1][2] + table[j][1][1];
	    					
	    					multtable[1][j][0][0] = table[j][0][0] + table[j][0][1];
	    					multtable[1][j][0][1] = table[j][0][2];
	    					multtable[1][j][1][0] = table[j][1][0] + table[j][1][1];
	    					multtable[1][j][1][1] = table[j][1][2];
	    					
	    					multtable[2][j][0][0] = table[j][0][0];
	    					multtable[2][j][0][1] = table[j][0][2] + table[j][0][1];
	    					multtable[2][j][1][0] = table[j][1][0];
	    					multtable[2][j][1][1] = table[j][1][2] + table[j][1][1];
	    				}
	    				
	    				CompareMantelHaenszel [] mh = new CompareMantelHaenszel [3];
	    				Dersimonian [] ds = new Dersimonian [3];
	    				int [] directionDS = new int [3];
	    				for(int j = 0 ; j < mh.length ; j++){
	    					mh[j] = new CompareMantelHaenszel(multtable[j],CIval);
	    					ds[j] = new Dersimonian(multtable[j],CIval);
	    					if (ds[j].DLor < 1){
	    						
	    						directionDS[j] = -1;
	    						
	    						int [][][] tmptable = new int [multtable[j].length][multtable[j][0].length][multtable[j][0][0].length];
	    						for(int k = 0 ; k < tmptable.length ; k++)for(int l = 0 ; l < tmptable[k].length ; l++) for(int m = 0 ; m < tmptable[k][l].length ; m++) tmptable[k][l][tmptable[k][l].length-1-m] = multtable[j][k][l][m];
	    						ds[j] = new Dersimonian(tmptable,CIval);
	    						ds[j].direction = -1;
	    					}
	    				}
	    				if (i == 0){
	    					if(markercolumn == 1) slabel = "markerID"+"\t";
	    					for(int j = 0 ; j < mh.length ; j++){
	    						if(j == 0) slabel = slabel + "allele_";
	    						else if(j == 1) slabel = slabel + "dominant_";
	    						else if(j == 2) slabel = slabel + "recessive_";
	    						slabel = slabel + mh[0].Label("\t", "\t");
	    						slabel = slabel +ds[0].LabelMin("\t", "\t");
	    					}
	    					slabel = slabel + "\n";
	    					Run.out3File(outWriters[0], slabel);
	    				}
	    				
	    				outLine = "";
	    				if(markercolumn == 1){
	    					outLine = outLine + markerID[0][i] + "\t";
	    				}
	    				for(int j = 0 ; j < mh.length ; j++){
							outLine = outLine + mh[j].String("\t","\t");
							outLine = outLine +ds[j].StringMin("\t","\t");
						}
						outLine = outLine + "\n";
						Run.out3File(outWriters[0], outLine);
	    			}
	    			
	    		}
	    		
	    	}else{
	    		// The ID-matching case without a marker column produces only this line.
	    		Run.out3File(outWriters[0], "Markers were not paried but no markerIDs were not available.");
	    	}
	    	
	    	outWriters[0].close();
					
			
		} catch (Exception e1) {
			// As in run, the error is printed and the click handler returns normally; the finally
			// block still closes the writer, flushing what it has buffered.
			e1.printStackTrace();
		} finally {
			closeQuietly(configReader);
			closeQuietly(configStream);
			closeQuietly(outWriters[0]);
		}
    	

}

}
