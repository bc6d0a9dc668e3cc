/*
 * Reads the fixed table sampleFisherP4.txt and transposes it so each input column becomes a row.
 * It passes column 0 as doubles and columns 1 and 2 as integer totals and case counts to
 * Fisher.ProbP1FromMultipleData with fixed settings, then prints the single result.
 */
package WelraVia;

import RenraVel.InOut4;

import IxbeMex.MatrixExec;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class ProbFisherP1 {
	public static void main(String[] args){
		String infile = "sampleFisherP4.txt";
		String outfile = infile + ".out";
		String outfileValue = infile + ".value";
		String outquantile = infile + ".quantile";
		BufferedWriter[] bw = new BufferedWriter[3];
		int kizami = 100;
		int N = 100;
		double thres = 0.0001;
		boolean b = false;
		bw[0] = null;
		bw[1] = null;
		bw[2] = null;

		try{

			bw[0] = new BufferedWriter( new FileWriter( outfile ) );
			bw[1] = new BufferedWriter( new FileWriter( outfileValue ) );
			bw[2] = new BufferedWriter( new FileWriter( outquantile ) );

			//dataFisher[records][CC]
			double[][] data = InOut4.readDatFileIOStringTAB( infile );

			//dataT[CC][records]
			double[][] dataT = MatrixExec.Transversmat( data );

			//Fisher param
			int[] Ntotal = new int[ dataT [1].length ];
			int[] Ncase = new int[ dataT [2].length ];

			//convert from double[] to int[]
			for(int i=0; i<Ntotal.length; i++){
				// The cast truncates toward zero, so a total of 12.9 becomes 12.
				Ntotal[i] = (int)dataT[1][i];
				Ncase[i] = (int)dataT[2][i];
			}


			//fisher test
			double answer = Fisher.ProbP1FromMultipleData( dataT[0], Ntotal, Ncase, b, N, thres );

			//string answer
			System.out.println( "answer\t" + answer + "\t" );



			//finish
			bw[0].close();
			bw[1].close();
			bw[2].close();




		}catch(Exception e){
			System.out.println(e);
		}finally{
			// Runs after success or failure and closes each writer that was opened; closing an
			// already closed BufferedWriter has no effect.
			for(int i=0; i<bw.length; i++){
				if( bw[i] != null ){
					try{ bw[i].close(); }catch(Exception e){ System.out.println(e); }
				}
			}
		}

	}

}
