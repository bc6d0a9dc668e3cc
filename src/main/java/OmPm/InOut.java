/*
 * Parses comma-separated genotype files into numeric matrices and runs one of two analyses chosen
 * by command-line flags. When a pattern file is given, main builds ConditionOP, DataOP and TestOP,
 * combines them into a Result, has PermutationOP fill it in, and prints it. Otherwise it loads the
 * first data file with readDatFileIOString and prints the z matrix that MultValueZ computes over
 * ConditionOP2's SNP combinations. Every reader uses the same coding: phenotype becomes -1 or +1,
 * and genotype becomes 1, 0, -1 or ConditionOP.UNKNOWN.
 */
package OmPm;

import IxbeMex.MiscUtil;

import Utils.MersenneTwisterFast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads genotype data files and runs the SNP combination analysis.
 */
public class InOut {
	
	public static void main(String[] args) throws Exception{
		int seed=0;
		// The seed differs on every run unless -seed replaces it, so permutation output can only
		// be reproduced when a seed is passed.
		seed =(int)(Math.random()*100000000);
		int iter = 100;
		int numSampleSet=0;
		int conditioned = 0;
		String samplerelationfile = "";
		String analysisPatternFile ="";
		String[] datafiles = new String[0];
		// read arguments 
		for(int i=0; i<args.length; i++){
			if(args[i].equals("-conditioned")) conditioned= Integer.parseInt(args[i+1]);
			if(args[i].equals("-seed")) seed = Integer.parseInt(args[i+1]);
			if(args[i].equals("-nperm")) iter= Integer.parseInt(args[i+1]);
			if(args[i].equals("-sr")) samplerelationfile= args[i+1];
			if(args[i].equals("-nv")) numSampleSet= Integer.parseInt(args[i+1]);
			if(args[i].equals("-tp"))  analysisPatternFile= args[i+1];
			if(args[i].equals("-df")){ 
				datafiles = new String[numSampleSet];
				int counter = 0;
				for(int j=i+1; j<numSampleSet+i+1; j++){
					datafiles[counter] = args[j];
					counter++;
				}
			}
		}
		if(!analysisPatternFile.equals("")){
			// Variable-set test: TAB-delimited data (-df), sample relation (-sr, optional) and
			// analysis pattern (-tp) files; the observed statistics are row 0 of the permutations.
			FileReadDelim frdData = new FileReadDelim(datafiles, "\t");
			FileReadDelim frdSRel = new FileReadDelim(samplerelationfile, "\t");
			FileReadDelim frdPattern = new FileReadDelim(analysisPatternFile, "\t");
			ConditionOP c = new ConditionOP(iter, seed, conditioned, frdSRel, frdPattern, frdData);
			ConditionOP.PrintConditionOP(c, "\t", "\n");
			DataOP d = new DataOP(frdData, frdSRel, frdPattern);
			// TestOP needs the variable sets that DataOP has already built. Result then needs d, t
			// and c, and PermutationOP needs r, so this construction order is required. CalcP must
			// run before PrintResult.
			TestOP t = new TestOP(frdPattern, d.VSets);
			TestOP.PrintTestOP(t, "\t", "\n");
			Result r = new Result(d, t, c);
			PermutationOP p = new PermutationOP(c, t, d, r);
			PermutationOP.CalcP(r, p);
			Result.PrintResult(r, "\t", "\n");
			return;
		}
		double[][] data = readDatFileIOString(datafiles[0]);
		// sh is the identity index 0..n-1, with one entry per sample row, and is passed to
		// MultValueZ together with the data.
		int [] sh = new int[data.length];
		for(int i=0; i<sh.length; i++){
			sh[i] = i;
		}
	
		MersenneTwisterFast mt = new MersenneTwisterFast(seed);
		ConditionOP2 cond = new ConditionOP2(iter, seed, conditioned, datafiles[0]);
		int maxNoSNP=50;
		// The SNP count is the row width minus the phenotype column; windows are capped at it.
		cond.Comb1(data[0].length-1, Math.min(maxNoSNP, data[0].length-1));
		ConditionOP2.PrintConditionOP2(cond, "\t", "\n");
		cond.PrintCombinationSummary("\t", "\n");
		MultValueZ mvz = new MultValueZ(cond.combinations, data, sh);
		String mvzZ = "";
		// Each row of z is printed as tab-separated values with a trailing tab, one line per row.
		for(int i=0; i<mvz.z.length; i++){
			for(int j=0; j< mvz.z[i].length; j++){
				mvzZ+=mvz.z[i][j]+"\t";
			}
			mvzZ+="\n";
		}
		System.out.println("mvtZ \n"+mvzZ);
	
	}
	
			
		
	/**
	 * A write error is printed rather than thrown. Nothing is flushed or closed here, so the
	 * caller still owns bw1.
	 */
	public static void out3File(BufferedWriter bw1, String st){
		try { bw1.write(st); }
		catch (Exception e)  { System.out.println(e); }
				}
	
	public static double[][] readDatFileIOString(String filePath) throws IOException{
		String stFile = readUsingIOString(filePath);
		String data1[] = stFile.split("\n");
		System.out.println("samples "+data1.length);
		String[] phenotype = {"1", "2"};
		double[] phenovalue = {-1.0, 1.0};
		String[] genotype = {"1/1", "1/2", "2/2", "0/0"};
		double[] genovalue = {1.0, 0.0, -1.0, ConditionOP.UNKNOWN};
			
		// The first line is a header. Each later line holds sample id, phenotype, then one
		// genotype per SNP, so a row keeps the line width minus one, with the phenotype at index
		// 0. Example: s1,2,1/1,0/0 gives {1.0, 1.0, UNKNOWN}.
		double[][] data = new double[data1.length-1][0];
		int counter =0;
		for(int i=1; i<data1.length; i++){
			String[] tmp = data1[i].split(",");
			// Splitting only on \n can leave a \r on the last token. Trimming it lets the final
			// genotype still match its code.
			tmp[tmp.length-1] = tmp[tmp.length-1].trim();
			data[counter] = new double[tmp.length-1];
			for(int j=1; j<tmp.length; j++){
				// A token that matches no code leaves its slot at the array default 0.0, which is
				// the same value that 1/2 maps to.
				if(j==1){
					for(int k=0; k<phenotype.length; k++){			
						if(tmp[j].equals(phenotype[k])){
							data[counter][j-1] = phenovalue[k];
						}
					}
				}else{
					for(int k=0; k<genotype.length; k++){			
						if(tmp[j].equals(genotype[k])){
							data[counter][j-1] = genovalue[k];
						}
					}
				}
			}
			counter++;
		}
		int numsnp = data[0].length-1;
		return data;
	}
						
	public static double[][] readDatFile(String in){
		String[] phenotype = {"1", "2"};
		double[] phenovalue = {-1.0, 1.0};
		String[] genotype = {"1/1", "1/2", "2/2", "0/0"};
		double[] genovalue = {1.0, 0.0, -1.0, ConditionOP.UNKNOWN};
	
		double[][] ret = new double[0][0];
		String[][] records = new String[0][0];
		try {
				// Any IOException, including a missing file, is printed, and the method then
				// returns whatever ret holds: an empty array if reading did not finish.
				FileReader fr = new FileReader(in);
				BufferedReader objData = new BufferedReader(fr);
				int linecounter = 0;
		    	while (objData.ready()) {
		    		String[] line = objData.readLine().split(",");
		    		records = MiscUtil.AddElemString2(records,line );
				}
			    fr.close();
			    objData.close(); // closes reading file resource
			    System.out.println("records line "+records.length);
		   	// parsing 
			    ret = new double[records.length-1][0];
			    int counter =0;
			    for(int i=1; i<records.length; i++){
			    	ret[counter] = new double[records[i].length-1];
			    	for(int j=1; j<records[i].length; j++){
			    		if(j==1){
							for(int k=0; k<phenotype.length; k++){			
								if(records[i][j].equals(phenotype[k])){
									ret[counter][j-1] = phenovalue[k];
									break;
								}
							}	
						}
						else{
							for(int k=0; k<genotype.length; k++){			
								if(records[i][j].equals(genotype[k])){
									ret[counter][j-1] = genovalue[k];
									break;
								}
							}
						}
			    	}
			    	counter++;
			    }    	
		   }catch (IOException e) {System.out.println(e); }
			
		   return ret;
	}
	
	// Reads data without a header row or sample id column; genotypes are coded 7/8/9/6
	public static double[][] readDatFileCut(String in){
		String[] phenotype = {"1", "2"};
		double[] phenovalue = {-1.0, 1.0};
		// Uses the same values as readDatFile, with 7, 8, 9 and 6 taking the place of 1/1, 1/2,
		// 2/2 and 0/0. Every line is a sample and column 0 is the phenotype, so each row keeps the
		// full line width.
		String[] genotype = {"7", "8", "9", "6"};
		double[] genovalue = {1.0, 0.0, -1.0, ConditionOP.UNKNOWN};
		
		double[][] ret = new double[0][0];
		String[][] records = new String[0][0];
		try {
	    	FileReader fr = new FileReader(in);
			BufferedReader objData = new BufferedReader(fr);
			int linecounter = 0;
	    	while (objData.ready()) {
	    		String[] line = objData.readLine().split(",");
	    		records = MiscUtil.AddElemString2(records,line );
	    	}
	    	fr.close();
	    	objData.close(); // closes reading file resource
	    	System.out.println("records line "+records.length);
	   	// parsing 
	    	ret = new double[records.length][0];
	    	int counter =0;
	    	for(int i=0; i<records.length; i++){
	    		ret[counter] = new double[records[i].length];
	    		for(int j=0; j<records[i].length; j++){
	    			if(j==0){
						for(int k=0; k<phenotype.length; k++){			
							if(records[i][j].equals(phenotype[k])){
								ret[counter][j] = phenovalue[k];
								break;
							}
						}	
					}
					else{
						for(int k=0; k<genotype.length; k++){			
							if(records[i][j].equals(genotype[k])){
								ret[counter][j] = genovalue[k];
								break;
							}
						}
					}
	    		}
	    		counter++;
	    	}    	
	   }catch (IOException e) {System.out.println(e); }
		
	   return ret;
}

	public static byte[] readUsingIO(String filePath) throws IOException {
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
        try {
            // The buffer is sized from available() and filled by a single read call, so the array
            // may be only partly filled. size reports how many bytes that call returned.
            byte[] data = new byte[in.available()];
            int size = in.read(data);
            System.out.println("size="+size);
            System.out.println("\ufffd\u64fe\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd : "+new String(data));
            System.out.println("--- \ufffd\u01c2\u074d\ufffd\ufffd\u074a\ufffd\ufffd\ufffd ---");
            return data;
        } finally {
            in.close();
        }
        
    }
    // Reads the whole file and returns its contents as a string.
	public static String readUsingIOString(String filePath) throws IOException {
    	BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
    	try {
    		byte[] data = new byte[in.available()];
    		// readNBytes keeps reading until the buffer is full or the stream ends. new String
    		// then decodes with the platform default charset.
    		in.readNBytes(data, 0, data.length);
    		String ret = new String(data);
    		return ret;
    	} finally {
    		in.close();
    	}
    }

}
