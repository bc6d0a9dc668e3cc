/*
 * Runs GCMultPermutaionfromConfig.main the number of times given in args[1], always on the same
 * config. After each run it reads nML, ciLow and ciHigh from the summary file left under
 * rootdir+outfiledir with prefix out, and writes one tab-separated line per run to out_repeat.txt.
 * Each run re-parses the config, so a seed of 0 draws a new seed every time, while a nonzero seed
 * repeats.
 */
package RenreDor;

import RenraVel.InOut4;
import RenraVel.Run;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class RepeatGCMultFromConfig{

	public static void main(String[] args) throws IOException{
		
		// Only the config path is forwarded to each inner run.
		String[] args2={args[0]};
		int iternum = Integer.parseInt(args[1]);
		
		//input config file
		String conf = args[0];
		System.out.println("conf="+conf);
		File confFile = new File(conf);
		
	
		//default values

		String dir = "";
		String outfiledir = "";
		String out="";
		String outRepeat ="";
		
		
		String[][] confcontent =  Run.readDatFileIOStringTABString(confFile.getPath());
		for(int i=0;i<confcontent.length;i++){
			if(confcontent[i][0].equals("rootdir")){
				dir = confcontent[i][1];
			
			}else if(confcontent[i][0].equals("outfiledir")){
				outfiledir = confcontent[i][1];
			}else if(confcontent[i][0].equals("out")){
				out = confcontent[i][1];
			}
		}
		outRepeat = dir+outfiledir+out+"_repeat.txt";
		String permNml = dir+outfiledir+out+"_perm.txtNmlCI.txt";
		
		
		System.out.println("rootdir\t"+dir);
		System.out.println("outfile\t"+out);
		
		BufferedWriter[] bw = new BufferedWriter[1];
		bw[0]=new BufferedWriter(new FileWriter(outRepeat));
		
		double[] nML = new double[iternum];
		double[] cilow = new double[iternum];
		double[] cihigh = new double[iternum];
		
		for(int i=0;i<iternum;i++){
			GCMultPermutaionfromConfig.main(args2);
			System.out.println("itern="+i);
			
			File Nmlfile = new File(permNml);
			// The file is reread after each run, so it holds that run's values; a key missing from
			// it leaves that entry at 0.0.
			String[][] contents = Run.readDatFileIOStringTABString(Nmlfile.getPath());
			//get Nml, ci
			for(int j=0;j<contents.length;j++){
				if(contents[j][0].equals("nML")){
					nML[i]=Double.parseDouble(contents[j][1]);
				}else if(contents[j][0].equals("ciLow")){
					cilow[i]=Double.parseDouble(contents[j][1]);
				}else if(contents[j][0].equals("ciHigh")){
					cihigh[i]=Double.parseDouble(contents[j][1]);
				}
			}
			
			InOut4.out3File(bw[0], nML[i]+"\t"+cilow[i]+"\t"+cihigh[i]+"\n");
		}
		bw[0].close();
		
	}	
}
