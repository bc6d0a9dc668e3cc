/*
 * Turns parallel lists of delimited tables into per-file arrays. Index i of d is a sample table
 * whose header row names the markers, and index i of m is the matching marker table. Genotype,
 * phenotype and chromosome strings become numbers through the lookup arrays declared below.
 * StringData, PrintData and Print2File write the result back out as text. The two readers must be
 * aligned by file index, since m.name[i] and LOCATION[i] are taken for each file of d.
 */
package QuaroNo;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class Data {

	/**
	 * Sample, phenotype, marker and genotype data read from delimited files.
	 */

	public String DNA[][];
	public double AFFECT[][];
	public String MARKER[][];
	public double LOCATION[][][];
	public double GENOTYPE[][][];
	public String[][] name;
	public int[] numMarker;
	public int[] numSample;
	/**
	 * A missing genotype ("0/0") is stored as this value.
	 */
	public double UNKNOWN = -99.0;
		public String phenotype[] = { "1", "2" };
	/**
	 * Phenotype "1" maps to 1 and "2" maps to -1. Any other label leaves AFFECT at its default
	 * 0.0.
	 */
	public double phenodouble[] = { 1, -1, };
	
	/**
	 * The constructor uses only value1, which codes "1/1" as 2, "1/2" as 1 and "2/2" as 0. value2
	 * holds the reverse coding.
	 */
	public String[] data = { "1/1", "1/2", "2/2", "0/0" };
	public double[] value1 = { 2.0, 1.0, 0, UNKNOWN };
	public double[] value2 = { 0, 1.0, 2.0, UNKNOWN };
	public String ch[] = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
			"11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21",
			"22", "X", "Y" };
	public double[] chvalue = { 1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0,
			10.0, 11.0, 12.0, 13.0, 14.0, 15.0, 16.0, 17.0, 18.0, 19.0, 20.0,
			21.0, 22.0, 23.0, 24.0 };

	/** Typical Data Constructor **/
	public Data(FileReadDelim d, FileReadDelim m) {
		/**
		 * Layout of the data file records: DNA=d.records[x][n][0]
		 * AFFECT from d.records[x][n][1] MARKER=d.records[x][0][k+2]
		 * GENOTYPE from d.records[x][n][k+2]
		 */
		int numfiles = d.records.length;
		this.DNA = new String[numfiles][0];
		this.AFFECT = new double[numfiles][0];
		this.MARKER = new String[numfiles][0];
		this.LOCATION = new double[numfiles][0][0];
		this.GENOTYPE = new double[numfiles][0][0];
		this.name = new String[numfiles][2];
		this.numMarker = new int[numfiles];
		this.numSample = new int[numfiles];
		/* Row 0 is the header; the first two columns are DNA and AFFECT */
		for (int i = 0; i < d.records.length; i++) {
			this.name[i][0] = d.name[i];
			this.name[i][1] = m.name[i];
			// The header row is not a sample, and the first two columns are not markers. So a file
			// with 11 rows and 7 header columns gives 10 samples and 5 markers.
			this.numSample[i] = d.records[i].length - 1;
			this.numMarker[i] = d.records[i][0].length - 2;
	
			this.DNA[i] = new String[numSample[i]];
			this.AFFECT[i] = new double[numSample[i]];
			this.MARKER[i] = new String[numMarker[i]];
			this.LOCATION[i] = new double[numMarker[i]][2];
			// Sizes come from the header row alone. A sample row with more columns than the header
			// runs out of bounds, and a genotype string not found in data leaves 0.0, the same
			// value as "2/2".
			this.GENOTYPE[i] = new double[numSample[i]][numMarker[i]];
	
			for (int j = 0; j < d.records[i].length; j++) {
				if (j == 0) {
					for (int k = 0; k < d.records[i][j].length - 2; k++) {
						this.MARKER[i][k] = d.records[i][j][k + 2];
					}
				} else {
					this.DNA[i][j - 1] = d.records[i][j][0];
					for (int k = 0; k < this.phenotype.length; k++) {
						if (this.phenotype[k].equals(d.records[i][j][1])) {
							this.AFFECT[i][j - 1] = this.phenodouble[k];
						}
					}
					for (int k = 0; k < d.records[i][j].length - 2; k++) {
						for (int x = 0; x < this.data.length; x++) {
							/* Alter it if the genotyped data were re-coded. */
							if (this.data[x].equals(d.records[i][j][k + 2])) {
								this.GENOTYPE[i][j - 1][k] = value1[x];
								break;
							}
	
						}
					}
				}
			}
		}
	
		// Row j of the marker table fills LOCATION[i][j-1]. A marker table with more data rows
		// than its sample header has markers runs out of bounds. A non-numeric position throws
		// NumberFormatException.
		for (int i = 0; i < m.records.length; i++) {
			for (int j = 0; j < m.records[i].length; j++) {
				if (j != 0) {
					/*
					 * Marker file: column 2 holds the position, column 0 the chromosome
					 */
					this.LOCATION[i][j - 1][1] = Double
							.parseDouble(m.records[i][j][2]);
					// Chromosome names "1" to "22", "X" and "Y" map to 1 through 24. Any other
					// name leaves 0.0.
					for (int k = 0; k < this.ch.length; k++) {
						if (this.ch[k].equals(m.records[i][j][0])) {
							this.LOCATION[i][j - 1][0] = this.chvalue[k];
							break;
						}
					}
				}
			}
		}
	}
	
	
	
	/** Methods for original Data **/
	public static String StringData(Data h, String sep1, String sep2) {
		String ret = "";
	
		for (int i = 0; i < h.DNA.length; i++) {
			ret += "data_set" + sep1 + i + sep2;
			ret += "DNA" + sep1 + "AFFECT" + sep2;
	
			for (int j = 0; j < h.DNA[i].length; j++) {
				ret += h.DNA[i][j] + sep1 + h.AFFECT[i][j] + sep2;
			}
	
			ret += "MARKER" + sep1 + "LOCATION" + sep2;
	
			for (int j = 0; j < h.MARKER[i].length; j++) {
				ret += h.MARKER[i][j] + sep1 + h.LOCATION[i][j][0] + sep1
						+ h.LOCATION[i][j][1] + sep2;
			}
		}
		return ret;
	}
	
	public static void PrintData(Data h, String sep1, String sep2) {
	
		String ret = StringData(h, sep1, sep2);
		System.out.println(ret);
	}
	
    /**
     * The bw argument is replaced by a new writer on file, so the file is overwritten and the
     * caller's writer is neither used nor closed. After the same blocks StringData gives, a
     * GENOTYPE block follows: marker names, positions, then one row per sample. An IOException is
     * printed to standard output and ends the write.
     */
    public static void Print2File(Data d,BufferedWriter bw,String file,String sep1,String sep2){
    	    try{
    	    	bw = new BufferedWriter(new FileWriter(file));
    	    	for(int i=0;i<d.DNA.length;i++){
    	    		String ret = "";
    	    		ret += "data_set" + sep1 + i + sep2;
    	    		ret += "DNA" + sep1 + "AFFECT" + sep2;
    	    		for (int j = 0; j < d.DNA[i].length; j++) {
    	    			ret += d.DNA[i][j] + sep1 + d.AFFECT[i][j] + sep2;
    	    		}
    	    		
    	    		ret += "MARKER" + sep1 + "LOCATION" + sep2;
    	    		
    	    		for (int j = 0; j < d.MARKER[i].length; j++) {
    	    			ret += d.MARKER[i][j] + sep1 + d.LOCATION[i][j][0] + sep1
    	    			      + d.LOCATION[i][j][1] + sep2;
    	    		}
    	    		
    	    		InOut.out3File(bw, ret);
    	    		ret="";
    	    		
    	    		ret+="GENOTYPE"+sep2;
    	    		// The two leading separators leave room for the DNA and AFFECT columns, so
    	    		// marker names and positions line up above their genotype columns.
    	    		ret+=sep1+sep1;
    	    		InOut.out3File(bw, ret);
    	    		ret="";
    	    		
    	    		for(int j=0;j<d.MARKER[i].length;j++){
    	    			ret+=d.MARKER[i][j]+sep1;
    	    		}
    	    		InOut.out3File(bw, ret);
    	    		ret="";
    	    		
    	    		ret += sep2;
    	    		ret+=sep1+sep1;
    	    		for (int j = 0; j < d.MARKER[i].length; j++) {
	    			ret += d.LOCATION[i][j][1] + sep1;
    	    		}
    	    		
    	    		InOut.out3File(bw, ret);
    	    		ret="";
    	    		
    	    		ret+=sep2;
    	    		for(int j=0;j<d.GENOTYPE[i].length;j++){
    	    			ret+=d.DNA[i][j]+sep1+d.AFFECT[i][j] + sep1;
    	    			for(int k=0;k<d.GENOTYPE[i][j].length;k++){
    	    				ret+=d.GENOTYPE[i][j][k]+sep1;
    	    			}
    	    			ret+=sep2;
    	    			InOut.out3File(bw, ret);
    	    			ret="";
    	    		}
    	    		
    	    		InOut.out3File(bw, ret);
    	    		ret="";
    	    		
    	    	}
    	    	
    	    	bw.close();
    	    }
    	    catch (IOException e) {
    	    System.out.println(e);
    	    }
    	    }

}
