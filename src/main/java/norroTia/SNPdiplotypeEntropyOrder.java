/*
 * Finds a column order for a 0/1/2-coded SNP table by greedy search: the first column is fixed,
 * then at each step every column not yet used is tried as the next one, and the one whose
 * SNPdiplotypeEntropy score is lowest is appended. One constructor scores haplotype rows by
 * obsShap, the other scores diplotype rows by obsSundip. Both constructors fill S with the best
 * score at each step and print the growing order. main runs both on a built-in table with equal
 * row weights.
 */
package norroTia;

import WelraVia.MiscUtilY;

import java.io.IOException;

public class SNPdiplotypeEntropyOrder {
	/**
	 * Rows are observed types and columns are SNPs; the number of columns in the first row sets
	 * the length of order.
	 */
	public int[][] type;
	public double[] freq;
	/**
	 * Set to 0..n-1 and never changed afterwards, so it does not hold the greedy result.
	 */
	public int[] order;	
	/**
	 * S[k] is the lowest score found for an order prefix of k+1 SNPs.
	 */
	public double[] S;
	
	public static void main(String args[])throws IOException{	
		int[][] htype = {
			{0,0,0,0},
			{0,1,0,0},
			{0,0,1,0},
			{1,1,0,1},
			{1,0,1,1},
			{1,1,1,1}
		};
		int[][] dtype = {
			{0,1,0,0,1,1,1,0,1,1,1,1},
			{0,1,0,0,1,1,1,0,1,1,1,1},
			{0,2,0,0,1,2,2,2,1,1,1,1},
			{0,1,0,0,1,1,1,0,1,1,1,1},
			{0,1,2,2,1,2,1,0,1,1,1,1},
			{0,2,0,0,2,2,2,0,2,2,2,2},
			{0,2,0,0,1,2,1,0,1,1,1,1},
			{0,1,0,2,1,2,1,0,1,1,1,1},
			{0,2,0,0,1,2,2,2,1,1,1,1},
			{0,2,0,0,2,2,2,0,2,2,2,2},
			{0,2,0,0,1,2,2,2,1,1,1,1},
			{0,2,0,0,2,2,2,0,2,2,2,2},
			{0,1,0,0,1,1,1,0,1,1,1,1},
			{0,2,0,0,1,2,2,2,1,1,1,1},
			{0,1,0,0,1,1,1,0,1,1,1,1},
			{0,1,0,0,1,1,1,0,1,1,1,1},
			{0,2,0,0,1,2,2,0,1,1,1,2},
			{0,1,0,0,1,1,1,0,1,1,1,1},
			{0,2,0,0,2,2,2,0,2,2,2,2},
			{0,2,0,0,2,2,2,0,0,2,2,2},
			{0,2,0,0,1,2,1,0,1,1,1,1},
			{0,1,0,2,1,2,1,0,1,1,1,1},
			{0,1,0,0,1,1,1,0,1,1,1,1},
			{0,1,0,0,1,1,1,0,1,1,1,1},
			{0,0,0,0,1,0,1,0,1,1,1,1},
			{0,1,0,2,1,2,1,0,1,1,1,1},
			{0,2,0,0,2,2,2,0,2,2,2,2},
			{0,2,0,0,1,2,2,2,1,1,1,1},
			{0,1,0,0,1,1,1,0,1,1,1,1},
			{0,1,0,0,1,1,1,0,1,1,1,1},
			{0,1,0,0,1,1,1,0,1,1,1,1},
			{0,1,0,0,1,1,1,0,1,1,1,1},
			{0,2,0,0,2,2,2,0,2,2,2,2},
			{1,2,0,0,2,2,2,0,2,2,2,2},
			{1,2,0,0,2,2,2,0,2,2,2,2},
			{1,0,0,0,1,0,0,2,1,1,1,2},
			{1,1,0,0,1,1,1,0,1,1,1,1},
			{1,2,0,0,1,2,2,0,1,1,1,2},
			{1,1,0,0,1,1,1,0,1,1,1,1},
			{1,2,0,0,1,2,1,0,1,1,1,1},
			{1,2,0,0,1,2,2,0,1,1,1,2},
			{1,1,2,2,1,0,1,0,1,1,1,1},
			{1,2,2,2,2,0,2,0,2,2,2,2},
			{1,1,0,0,1,1,1,0,1,1,1,1},
			{1,0,0,0,2,0,0,2,2,2,2,2},
			{1,2,0,0,1,2,2,0,1,1,1,2},
			{1,1,0,0,1,1,1,0,1,1,1,1},
			{1,2,0,0,2,2,2,0,2,2,2,2},
			{1,1,0,0,1,1,1,0,1,1,1,1},
			{1,2,0,0,2,2,2,0,2,2,2,2},
			{1,1,0,0,1,1,1,0,1,1,1,1},
			{1,1,0,0,1,1,1,0,1,1,1,1},
			{1,1,0,0,1,1,1,0,1,1,1,1},
			{1,0,0,0,1,0,0,2,1,1,1,2},
			{1,0,0,0,1,0,2,2,1,1,1,1},
			{1,2,0,0,2,2,2,0,2,2,2,2},
			{1,1,0,0,1,1,1,0,1,1,1,1},
			{1,1,0,0,1,1,1,0,1,1,1,1},
			{1,2,0,0,1,2,2,0,1,1,1,2},
			{1,2,0,0,2,2,2,0,2,2,2,2},
			{1,1,0,0,1,1,1,0,1,1,1,1},
			{1,1,0,0,1,1,1,0,1,1,1,1},
			{1,2,0,0,2,2,2,0,2,2,2,2},
			{1,1,2,2,1,2,1,0,1,1,1,1},
			{1,1,0,0,1,1,1,0,1,1,1,1},
			{1,2,0,0,1,2,1,0,1,1,1,1}
		};
		// In each demo table, every row gets the same weight before MiscUtilY.standard is applied
		// to the weights.
		double[] afhap = {1,1,1,1,1,1};
		double[] dpfreq = new double[dtype.length];
		for(int i=0;i<dpfreq.length;i++){
			dpfreq[i] = 1;
		}
		MiscUtilY.standard(afhap);
		MiscUtilY.standard(dpfreq);
		
		double f = 1.0;
		String outfile = "outf10.svg";
		
		double[][] dp = new double[htype.length][htype.length];
		dp = SNPdiplotypeEntropy.MakeDiploFreq(afhap);
		dp = SNPdiplotypeEntropy.SameF(dp, f);
		dp = SNPdiplotypeEntropy.NoParentalDistinction(dp);
		dp = SNPdiplotypeEntropy.UnPhase(dp, htype);
	
		String dip = "dip";
		new SNPdiplotypeEntropyOrder(htype, afhap);
		// The string argument only selects the diplotype constructor by overload; its value is not
		// read.
		new SNPdiplotypeEntropyOrder(dtype, dpfreq, dip);
	}
	
	/**
	 * This is the haplotype version, scored by obsShap. S has at least freq.length slots and at
	 * least one per column, and is filled once per column. The chosen order is printed, not
	 * stored.
	 */
	public SNPdiplotypeEntropyOrder(int[][] type, double[] freq){
		this.type = type;
		this.freq = freq;
		// Needs at least one row, because type[0] is read to count the columns.
		this.order = new int[this.type[0].length];
		int[] donelist = new int[this.order.length];
		this.S = new double[Math.max(freq.length, this.order.length)];
		
		for(int i=0;i<this.order.length;i++){
			this.order[i] = i;
		}
		double tmpEntropy = 0;				
		// tmporder starts as {0} and column 0 is marked done, so SNP 0 always comes first and S[0]
		// is its single-SNP score.
		int[] tmporder = new int[1];
		int counter =0;
		donelist[0] = 1;
		
		String dip = "dip";
		SNPdiplotypeEntropy so = new SNPdiplotypeEntropy(freq, type, tmporder);
		S[0] = so.obsShap;
		
		// greedily append the remaining SNP that gives the lowest entropy
		for(int i=1;i<this.order.length;i++){
			tmpEntropy = 0;
			// Holds the chosen prefix plus one last slot, which each candidate column fills in
			// turn.
			int[] tmplist = new int[i+1];
			for(int j=0;j<(tmplist.length-1);j++){
				tmplist[j] = tmporder[j];
			}
			
			counter = 0;
			int nextid = 0;
			for(int j=0;j<donelist.length;j++){
				if(donelist[j] == 0){
					tmplist[tmplist.length-1] = j;
					so = new SNPdiplotypeEntropy(freq, type, tmplist);
					System.out.println("so\t" + so.obsShap);
					System.out.println("counter\t" + counter);
					// The first candidate seeds S[i]. Later ones replace it only when strictly
					// lower, so among tied scores the lowest column index wins. For example, with
					// scores 0.5, 0.3 and 0.3 for columns 1, 2 and 3, column 2 is chosen.
					if(counter == 0){
						
						S[i] = so.obsShap;
						nextid = j;
					}else{
						if(S[i] > so.obsShap){
							S[i] = so.obsShap;
							nextid = j;
						}
					}
					counter++;
				}
			}
			
			// The last slot of tmplist still holds the final candidate tried, so it is overwritten
			// with the winner, nextid.
			tmporder = MiscUtilY.DeepCopyInt1(tmplist);
			tmporder[tmporder.length-1] = nextid;
			// Marking the winner keeps it out of every later step, so each column enters the order
			// exactly once.
			donelist[nextid] = 1;
			
			for(int j=0;j<tmporder.length;j++){
				System.out.print(tmporder[j] + "\t");
			}
			System.out.println();
		}
	}
	
	public SNPdiplotypeEntropyOrder(int[][] type, double[] freq, String dip_){
		this.type = type;
		this.freq = freq;
		this.order = new int[this.type[0].length];
		int[] donelist = new int[this.order.length];
		this.S = new double[Math.max(freq.length, this.order.length)];
		for(int i=0;i<this.order.length;i++){
			this.order[i] = i;
		}
		double tmpEntropy = 0;				
		int[] tmporder = new int[1];
		int counter =0;
		donelist[0] = 1;
		
		String dip = "dip";
		// Same greedy search, but with the diplotype form of SNPdiplotypeEntropy, which is scored
		// by obsSundip.
		SNPdiplotypeEntropy so = new SNPdiplotypeEntropy(freq, type, dip, tmporder);
		S[0] = so.obsSundip;
		
		// greedily append the remaining SNP that gives the lowest entropy
		for(int i=1;i<this.order.length;i++){
			tmpEntropy = 0;
			int[] tmplist = new int[i+1];
			for(int j=0;j<(tmplist.length-1);j++){
				tmplist[j] = tmporder[j];
			}
			
			counter = 0;
			int nextid = 0;
			for(int j=0;j<donelist.length;j++){
				if(donelist[j] == 0){
					tmplist[tmplist.length-1] = j;
					so = new SNPdiplotypeEntropy(freq, type, dip, tmplist);
					if(counter == 0){
						
						S[i] = so.obsSundip;
						nextid = j;
					}else{
						if(S[i] > so.obsSundip){
							S[i] = so.obsSundip;
							nextid = j;
						}
					}
					counter++;
				}
			}
			
			tmporder = MiscUtilY.DeepCopyInt1(tmplist);
			tmporder[tmporder.length-1] = nextid;
			donelist[nextid] = 1;
			
			// Each line shows the step's best score, then the chosen order so far.
			System.out.print(S[i] + "\t");
			for(int j=0;j<tmporder.length;j++){
				System.out.print(tmporder[j] + "\t");
			}
			System.out.println();
		}		
	}
	public static double CalcEntropy(int[][] type, double[] freq, int[] order){
		double ret = 0;
	
		return ret;
	}
}
