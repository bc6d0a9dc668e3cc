/*
 * Builds category matrices and feeds them to MultiCategoricalChiPresentOnly, averaging its tr.rk
 * and tr.chi2. It writes one tab-separated line per (ns, maxcat, ntype) setting to outTest4.txt.
 * The first maxcat rows are constant rows 0..maxcat-1 with tiny weights. The remaining rows get
 * random categories and weights, which are passed together to MiscUtilY.standard before each use.
 */
package norroTia;

import WelraVia.MiscUtilY;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class Multi3genotypes {
	public static void main(String[] args) throws IOException{
		int repeat = 1;
		int minns = 10;
		int maxns = 10;
		int minmaxcat = 3;
		int maxmaxcat = 3;
		int maxtype = 4;
		BufferedWriter[] bw = new BufferedWriter[1];
		String outfile;
		outfile = "outTest4.txt";
		
			bw[0] = new BufferedWriter(new FileWriter(outfile));
			for(int x = minns; x <= maxns; x++){
				int ns = x;
				for(int y = minmaxcat; y <= maxmaxcat; y++){
					int maxcat = y;
					// Starting at maxcat keeps ntype large enough to hold the maxcat constant
					// rows.
					for(int z = maxcat; z <= maxtype; z++){
						int ntype = z;
						int[][] type = new int[ntype][ns];
						double[] f = new double[ntype];
						for(int i = 0; i < maxcat; i++){
							for(int j = 0; j < type[i].length; j++){
								type[i][j] = i;
							}
							f[i] = Math.random() * 0.0001;
						}
						for(int i = 0; i < type.length; i++){
							for(int j = 0; j < type[i].length; j++){
								System.out.print(type[i][j] + ",");
							}
							System.out.println();
						}
						double meanrk = 0, meanchi2 = 0;
						String lastrk = "", lastchi2 = "";
						for(int w = 0; w < repeat; w++){
							for(int i = maxcat; i < type.length; i++){
								for(int j = 0; j < type[i].length; j++){
									// Each random entry falls in 0..maxcat-1.
									type[i][j] = (int)(Math.random() * maxcat);
								}
							}
							for(int i = maxcat; i < f.length; i++){
								f[i] = Math.random();
							}
							MiscUtilY.standard(f);
							for(int i = 0; i < type.length; i++){
								for(int j = 0; j < type[i].length; j++){
									System.out.print(type[i][j] + ",");
								}
								System.out.println();
							}
							MultiCategoricalChiPresentOnly mcx = new MultiCategoricalChiPresentOnly(type, f);
							for(int i = 0; i < mcx.colfreq.length;i++){
								for(int j = 0; j < mcx.colfreq[i].length; j++){
								}
							}
							// Running mean: with w=1, meanrk 2 and rk 4 it gives (2*1+4)/2 = 3.
							meanrk = (meanrk * w + mcx.tr.rk) / (w+1);
							meanchi2 = (meanchi2 * w + mcx.tr.chi2) / (w+1);
							lastrk = "" + mcx.tr.rk;
							lastchi2 = "" + mcx.tr.chi2;
							String out = "";
							out += "ns\t" +x +"\tncat\t" +y+"\tntype\t" +z+"\t";
							out += "meanrk\t"+meanrk+"\tmcxrk\t"+mcx.tr.rk +"\t";						
							out += "meanchi2\t"+meanchi2+"\tmcxchi2\t"+mcx.tr.chi2+"\t";
							out += "\n";
						}
						System.out.print("ns\t" +x +"\tncat\t" +y+"\tntype\t" +z+"\t");
						System.out.print("meanrk\t"+meanrk+"\tmcxrk\t"+lastrk+"\t");
						System.out.println("meanchi2\t"+meanchi2);
						String out = "";
						out += "ns\t" +x +"\tncat\t" +y+"\tntype\t" +z+"\t";
						out += "meanrk\t"+meanrk+"\tmcxrk\t"+lastrk+"\t";
						out += "meanchi2\t"+meanchi2+"\tmcxchi2\t"+lastchi2+"\t";
						out += "\n";
						// Only this per-setting summary line reaches the file; the stream is
						// closed after all settings.
						bw[0].write(out);
					}
				}
			}
			bw[0].close();
	}
}
