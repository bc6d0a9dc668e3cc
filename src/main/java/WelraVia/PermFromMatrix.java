/*
 * Reads a rectangular block of numbers from a tab-separated file and treats its first row as
 * observed values and the remaining rows as permutation values. For each column, every row's value
 * becomes one minus its Calculator.Percentile2 position among that column's sorted permutation
 * values. Results go to one writer in three sections separated by blank lines: a line per column
 * with each row's p-value, then each row's p-values sorted, then each row's input values sorted.
 */
package WelraVia;

import RenraVel.GFEPermutation;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class PermFromMatrix {
	public static void main(String[] args){
		String file = "";
		String outfile = "";
		int x1 = 0;
		int x2 = 0;
		int y1 = 0;
		int y2 = 0;
		BufferedWriter[] bw = new BufferedWriter[1];
		bw[0] = null;

		//Inputs: -file, -outfile, -line first last, -column first last
		for(int i=0;i<args.length;i++){
			// Each flag takes its values from the next one or two arguments, so a flag given last
			// makes args[i+1] throw before the try block and main ends with that exception.
			if( args[i].equals("-file")){
				file = args[i+1];
			}

			if( args[i].equals("-outfile")){
				outfile = args[i+1];
			}

			if( args[i].equals("-line")){
				x1 = Integer.parseInt(args[i+1]);
				x2 = Integer.parseInt(args[i+2]);
			}

			if( args[i].equals("-column")){
				y1 = Integer.parseInt(args[i+1]);
				y2 = Integer.parseInt(args[i+2]);
			}


		}


		if(outfile.equals("")){
			outfile = file + ".out";
		}



		try{

			//data[b][N]
			double[][] data = readDatFileIOStringTABRectangle( file, x1, x2, y1, y2 );

			//permp[b][N]
			double[][] permP = new double[ data.length ][ data[0].length ];

			//BufferedWriter
			bw[0] = new BufferedWriter( new FileWriter( outfile ));

			//N-th gene
			for( int i=0; i<data[0].length; i++){

				//bval
				double value0 = data[0][i];

				//bstat[b]
				double[] values = new double[data.length - 1];
				// Row 0 is left out, so the reference set for column i is rows 1 to the last.
				for(int j=0; j<values.length; j++){
					values[j] = data[j+1][i];
				}

				//bstat sorted[b]
				double[] sorted = MiscUtilY.DeepCopyDouble1( values );
				MiscUtilY.bublSortDouble( sorted );

				//value rank in bstat sorted[b]
				for(int j=0;j<data.length;j++){

					// Row 0 and the permutation rows are all ranked against the same reference
					// set, so each output line holds data.length values for one column.
					permP[j][i] = 1.0 - Calculator.Percentile2( data[j][i], sorted );

					String permPst = permP[j][i] + "\t";
					GFEPermutation.out3File( bw[0], permPst );

				}

				GFEPermutation.out3File( bw[0], "\n" );

			}

			GFEPermutation.out3File( bw[0], "\n" );



			//sorted permutation p-values of each row
			for(int i=0;i<permP.length;i++){
				double[] tmp = MiscUtilY.DeepCopyDouble1( permP[i] );
				MiscUtilY.bublSortDouble(tmp);
				for(int j=0;j<tmp.length;j++){
					String sttmp = tmp[j] + "\t";
					GFEPermutation.out3File( bw[0], sttmp );
				}
				GFEPermutation.out3File( bw[0], "\n" );
			}

			GFEPermutation.out3File( bw[0], "\n" );


			//sorted input values of each row
			for(int i=0;i<data.length;i++){
				double[] tmp = MiscUtilY.DeepCopyDouble1( data[i] );
				MiscUtilY.bublSortDouble(tmp);
				for(int j=0;j<tmp.length;j++){
					String sttmp = tmp[j] + "\t";
					GFEPermutation.out3File( bw[0], sttmp );
				}
				GFEPermutation.out3File( bw[0], "\n" );
			}

			GFEPermutation.out3File( bw[0], "\n" );


			//finish
			bw[0].close();


		}catch(Exception e){
			// Any exception, such as a bad path or an unparsable number, is printed and main
			// returns normally.
			System.out.println(e);
		}








	}//end main





	/**
	 * Line and column bounds are 1-based and inclusive: x1=2, x2=4 reads the 2nd to 4th lines into
	 * 3 rows.
	 */
	public static double[][] readDatFileIOStringTABRectangle(String filePath, int x1, int x2, int y1, int y2 ) throws IOException {
		String stFile = GFEPermutation.readUsingIOString( filePath );
		String[] data1 = stFile.split("\n");

		//define the output matrix
		int numline = x2 - x1 + 1;
		int numcolumn = y2 - y1 + 1;
		double[][] data = new double[numline][numcolumn];

		//Take information
		int counter = 0;
		for (int i = (x1 -1); i < (x2); i++ ){//for each line in data
			String[] tmp = data1[i].split("\t");
			tmp[tmp.length-1] = tmp[tmp.length-1].trim();

			int countercol = 0;
			for( int j = (y1 -1); j < (y2); j++){
				// A line with fewer than y2 fields throws ArrayIndexOutOfBoundsException, and a
				// non-numeric field throws NumberFormatException.
				data[counter][countercol] = Double.parseDouble( tmp[j] );
				countercol++;
			}
			counter++;
		}

		return data;
	}
}
