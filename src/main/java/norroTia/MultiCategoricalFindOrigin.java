/*
 * Encodes each row of an integer categorical table as one numeric id and inserts it into a
 * BinarySearchTreeRYFindOrigin. Every constructor deep-copies the table, finds each column's
 * minimum and maximum, and shifts values by the minimum. It then reads a row as a mixed-radix
 * number whose digit j is the shifted value of column j. Two constructors also pass the log of the
 * row's probability under column independence (the sum of log marginal frequencies) and then call
 * calculate on the tree. The constructors with an int argument named x insert bare ids instead,
 * optionally masking columns, and print the tree. main builds small tables and prints column
 * frequencies and the tree's rk and chi2.
 */
package norroTia;

import WelraVia.MiscUtilY;

import syviNia.BinarySearchTreeRYFindOrigin;

public class MultiCategoricalFindOrigin 
{	
	/**
	 * Private copy of the input rows; every row is assumed to have ncol entries, since colfreq and
	 * kurai are sized from the first row.
	 */
	public int[][] data;
	public int nlin;
	public int ncol;
	public int[] ncat;  
	/**
	 * colfreq[j][v] is the count (or summed weight) of rows whose column j equals colmin[j]+v; its
	 * length is the observed range of column j.
	 */
	public double[][] colfreq;
	public int[][][] count;
	public int[][][] typecount;
	/**
	 * Row count in the unweighted constructors and the sum of freq in the weighted one, used as
	 * the denominator of marginal frequencies.
	 */
	public double N;
	public double rk;
	public BinarySearchTreeRYFindOrigin tr;

	/**
	 * Demonstrates the unweighted and weighted constructors on a 2x2 table, then the weighted one
	 * on a 9-row, 8-column table with equal weights.
	 */
	public static void main(String[] args) 
	{
		int[][] d0 = new int[][] 
				{
			{0,0},{0,1},{1,0},
			{1,1}
				};
		int[][] d = new int[][] 
				{
			{0,0,0},{0,0,1},{0,1,0},{0,1,1},
			{1,0,0},{1,0,1},{1,1,0},{1,1,1}
				};
		int[][] d2 = new int[][] 
				{
				{0,0,0,0,0,0},
				{1,1,1,1,1,1},
				{0,0,0,0,0,1}
				};
		int[][] d3 = new int[][] 
				{
				{0,0,0,0,0,0},
				{1,1,1,1,1,1},
				{0,0,0,1,1,1},
				{0,0,1,1,1,1},
				{0,1,1,1,1,1},
				{0,0,0,0,1,1},
				{0,0,0,0,0,1},

				{1,1,1,1,1,2},
				{1,1,1,1,2,2},
				{1,1,1,2,2,2},
				{1,1,2,2,2,2},
				{1,2,2,2,2,2},

				{0,0,0,0,0,1},
				{0,0,0,0,1,1},
				{0,0,0,1,1,1},
				{0,0,1,1,1,1},
				{0,1,1,1,1,1},
				{2,2,2,2,2,2}
				};
		
		{
			double[] freq = new double[d0.length];
			// Random positive weights, one per row of d0, processed by MiscUtilY.standard before
			// use as row weights.
			for(int i=0;i<freq.length;i++)freq[i] = Math.random();
			MiscUtilY.standard(freq);
			MultiCategoricalFindOrigin mc = new MultiCategoricalFindOrigin(d0);
			for(int i=0;i<mc.colfreq.length;i++)
				{
					for(int j=0;j<mc.colfreq[i].length;j++)
						System.out.print(mc.colfreq[i][j]+"\t");
					System.out.println();
				}
			System.out.println("mc\t"+mc.tr.rk);
			System.out.println("============");
			// Same table with row weights, so colfreq now holds summed weights rather than counts.
			MultiCategoricalFindOrigin mc2 = new MultiCategoricalFindOrigin(d0,freq);
			for(int i=0;i<mc2.colfreq.length;i++)
			{
				for(int j=0;j<mc2.colfreq[i].length;j++)
					System.out.print(mc2.colfreq[i][j]+"\t");
				System.out.println();
			}
			System.out.println("mc2\t"+mc2.tr.rk);
			System.out.println("============");
		}

		int[][] dx = new int[][] 
				{
				{0,0,0,0,0,0,0,0},
				{0,1,0,1,0,1,0,1},
				{0,2,0,2,1,1,2,0},
				{1,0,1,2,2,2,1,0},
				{1,1,1,1,1,1,1,1},
				{1,2,1,0,1,1,1,1},
				{2,0,2,0,0,0,1,0},
				{2,1,2,2,2,1,1,1},
				{2,2,2,2,2,2,2,2}
				};
		{
			// Equal weight for each of the nine rows of dx.
			double[] fx = new double[]{1,1,1,1,1,1,1,1,1};
			MiscUtilY.standard(fx);
			MultiCategoricalFindOrigin mcx = new MultiCategoricalFindOrigin(dx,fx);
			for(int i=0;i<mcx.colfreq.length;i++)
				{
					for(int j=0;j<mcx.colfreq[i].length;j++)
						System.out.print(mcx.colfreq[i][j]+"\t");
					System.out.println();
				}
			System.out.println("mcx\t"+mcx.tr.rk);
			System.out.println("mcx chi2\t"+mcx.tr.chi2);
		}

	}
	/**
	 * Unweighted path: counts rows, attaches each row's log expected frequency, prints the tree
	 * and then calls calculate. d must have at least one row and one column, as d[0] and kurai[0]
	 * are accessed.
	 */
	public MultiCategoricalFindOrigin(int[][] d)
	{	
		data = MiscUtilY.DeepCopyInt2(d);
		tr = new BinarySearchTreeRYFindOrigin(d[0].length);
		
		nlin = data.length;
		ncol = data[0].length;
		// Running minimum and maximum per column, seeded from row 0 so negative values are
		// handled.
		int[] colmin = new int[ncol];
		int[] colmax = new int[ncol];
		N=data.length;
		for(int i=0;i<data.length;i++)
			{
				for(int j=0;j<data[i].length;j++)
					{
						if(i==0)
						{
							colmin[j]=data[i][j];
							colmax[j]=data[i][j];
						}
						else
						{
							if(colmin[j]>data[i][j])colmin[j]=data[i][j];
							if(colmax[j]<data[i][j])colmax[j]=data[i][j];
						}
					}
			}
		colfreq = new double[ncol][];
		// A column holding values 3..5 gets three slots, and value 4 lands at index 1.
		for(int i=0;i<colfreq.length;i++)colfreq[i] = new double[colmax[i]-colmin[i]+1];
		double[] kurai = new double[ncol];
		kurai[0] = 1;
		// kurai[i] is the product of the category counts of all earlier columns (mixed radix).
		for(int i=1;i<kurai.length;i++){kurai[i] = kurai[i-1]*(colmax[i-1]-colmin[i-1]+1);}
		
		System.out.println("data.length\t"+data.length+"\tncol\t"+ncol);
		int[][] multtype = new int[data.length][ncol];
		double[] id = new double[data.length];
		for(int i=0;i<data.length;i++)
			{
				// Counts each shifted value and keeps the shifted row for both the id and the
				// expectation loop below.
				for(int j=0;j<data[i].length;j++){colfreq[j][data[i][j]-colmin[j]]++;multtype[i][j] = data[i][j]-colmin[j];}
				double serial = 0;
				// Mixed-radix id: for d0, where each column spans 0..1, kurai is {1,2}, so row
				// {1,0} gives 1, {0,1} gives 2 and {1,1} gives 3. As doubles these products do not
				// wrap as int would, but lose exactness past 2^53.
				for(int j=0;j<multtype[i].length;j++){serial+=kurai[j]*multtype[i][j];}
				id[i] = serial;
			} 
		for(int i=0;i<data.length;i++)
		{
			// Lnexp is the sum over columns of log(marginal frequency). For d0 each column has
			// counts {2,2} and N=4, so Lnexp = 2·log 0.5 = log 0.25. It needs every count from the
			// loop above, so it runs as a second pass.
			double Lnexp = 0;
			for(int j=0;j<multtype[i].length;j++)
			{
				double tmp = colfreq[j][multtype[i][j]]/N;
				Lnexp += Math.log(colfreq[j][multtype[i][j]]/N);
			}
			// Identical rows share an id, so the tree receives the same id once per occurrence.
			tr.insertNodeWithExp(id[i],data[i],Lnexp);
		}
		tr.printNode();
		System.out.println("-------------");
		tr.calculate();
		
	}
	/**
	 * Builds ids only from columns whose mask entry is 1 and whose first-category frequency lies
	 * strictly between thres and 1-thres. No expectation is attached and calculate is not called.
	 */
	public MultiCategoricalFindOrigin(int[][] d ,int x,int[] select, double thres)//x is dummy
	{	
		data = MiscUtilY.DeepCopyInt2(d);
		tr = new BinarySearchTreeRYFindOrigin(d[0].length);
		
		nlin = data.length;
		ncol = data[0].length;
		int[] colmin = new int[ncol];
		int[] colmax = new int[ncol];
		N=data.length;
		for(int i=0;i<data.length;i++)
			{
				for(int j=0;j<data[i].length;j++)
					{
						if(i==0)
						{
							colmin[j]=data[i][j];
							colmax[j]=data[i][j];
						}
						else
						{
							if(colmin[j]>data[i][j])colmin[j]=data[i][j];
							if(colmax[j]<data[i][j])colmax[j]=data[i][j];
						}
					}
			}
		colfreq = new double[ncol][];
		for(int i=0;i<colfreq.length;i++)colfreq[i] = new double[colmax[i]-colmin[i]+1];
		double[] kurai = new double[ncol];
		kurai[0] = 1;
		for(int i=1;i<kurai.length;i++){kurai[i] = kurai[i-1]*(colmax[i-1]-colmin[i-1]+1);}
		
		System.out.println("data.length\t"+data.length+"\tncol\t"+ncol);
		double[] id = new double[data.length];
		// All counts are gathered before any id is built, because the threshold test reads
		// whole-column totals.
		for(int i=0;i<data.length;i++)
		{
			for(int j=0;j<data[i].length;j++)
			{
				colfreq[j][data[i][j]-colmin[j]]++;
			}
		}

		for(int i=0;i<data.length;i++)
			{
				int[] multtype = new int[ncol];

				double serial = 0;
				for(int j=0;j<data[i].length;j++)
				{
					// With two categories this is the share of the lower value. With three it is
					// (c0 + c1/2)/(c0+c1+c2), so counts {2,2,0} give 3/4 = 0.75. With one category
					// it is 0, which fails the test for any non-negative thres. Columns with more
					// than three categories still use only their first three counts.
					double allelefreq = 0;
					if(colfreq[j].length==1){allelefreq=0;}
					else if(colfreq[j].length==2){allelefreq=(colfreq[j][0])/N;}
					else {allelefreq = (colfreq[j][0]+colfreq[j][1]/2)/(colfreq[j][0]+colfreq[j][1]+colfreq[j][2]);}
					
					// A failing column contributes colmin[j] for every row, whatever the row's
					// value. Rows that differ only in failing columns therefore get the same id
					// and the same tree key.
					if(select[j]==1 && allelefreq > thres && allelefreq < 1-thres){multtype[j] = data[i][j]-colmin[j];}
					else {multtype[j]=colmin[j];}//same allele
				}
				for(int j=0;j<multtype.length;j++){serial+=kurai[j]*multtype[j];}
				id[i] = serial;
			} 
		for(int i=0;i<data.length;i++)
		{
			// Passes the full original row along with the masked id.
			tr.insertNode(id[i],data[i]);
		}
		tr.printNode();
		System.out.println();
		System.out.println(tr.numType);
		System.out.println("-------------");
	}
	
	/**
	 * Plain encoding with counts only: every column contributes its shifted value to the id. Rows
	 * are inserted without expectations and without calling calculate.
	 */
	public MultiCategoricalFindOrigin(int[][] d ,int x)//x is dummy
	{	
		data = MiscUtilY.DeepCopyInt2(d);
		tr = new BinarySearchTreeRYFindOrigin(d[0].length);
		
		nlin = data.length;
		ncol = data[0].length;
		int[] colmin = new int[ncol];
		int[] colmax = new int[ncol];
		N=data.length;
		for(int i=0;i<data.length;i++)
			{
				for(int j=0;j<data[i].length;j++)
					{
						if(i==0)
						{
							colmin[j]=data[i][j];
							colmax[j]=data[i][j];
						}
						else
						{
							if(colmin[j]>data[i][j])colmin[j]=data[i][j];
							if(colmax[j]<data[i][j])colmax[j]=data[i][j];
						}
					}
			}
		colfreq = new double[ncol][];
		for(int i=0;i<colfreq.length;i++)colfreq[i] = new double[colmax[i]-colmin[i]+1];
		double[] kurai = new double[ncol];
		kurai[0] = 1;
		for(int i=1;i<kurai.length;i++){kurai[i] = kurai[i-1]*(colmax[i-1]-colmin[i-1]+1);}
		
		System.out.println("data.length\t"+data.length+"\tncol\t"+ncol);
		double[] id = new double[data.length];
		for(int i=0;i<data.length;i++)
			{
				int[] multtype = new int[ncol];
				for(int j=0;j<data[i].length;j++){colfreq[j][data[i][j]-colmin[j]]++;multtype[j] = data[i][j]-colmin[j];}
				double serial = 0;
				for(int j=0;j<multtype.length;j++){serial+=kurai[j]*multtype[j];}
				id[i] = serial;
			} 
		for(int i=0;i<data.length;i++)
		{
			tr.insertNode(id[i],data[i]);
		}
		tr.printNode();
		System.out.println();
		System.out.println(tr.numType);
		System.out.println("-------------");
	}
	/**
	 * Weighted path: freq[i] weights row i, so freq needs at least data.length entries. Ends with
	 * calculate and prints nothing.
	 */
	public MultiCategoricalFindOrigin(int[][] d, double[] freq)
	{	
		data = MiscUtilY.DeepCopyInt2(d);
		tr = new BinarySearchTreeRYFindOrigin(d[0].length);
		
		nlin = data.length;
		ncol = data[0].length;
		int[] colmin = new int[ncol];
		int[] colmax = new int[ncol];
		// N starts at its default 0 and becomes the sum of every entry of freq, including any
		// beyond the row count.
		for(int i=0;i<freq.length;i++)N+=freq[i];
		for(int i=0;i<data.length;i++)
			{
				for(int j=0;j<data[i].length;j++)
					{
						if(i==0)
						{
							colmin[j]=data[i][j];
							colmax[j]=data[i][j];
						}
						else
						{
							if(colmin[j]>data[i][j])colmin[j]=data[i][j];
							if(colmax[j]<data[i][j])colmax[j]=data[i][j];
						}
					}
			}
		colfreq = new double[ncol][];
		for(int i=0;i<colfreq.length;i++)colfreq[i] = new double[colmax[i]-colmin[i]+1];

		double[] kurai = new double[ncol];
		kurai[0] = 1;
		for(int i=1;i<kurai.length;i++){kurai[i] = kurai[i-1]*(colmax[i-1]-colmin[i-1]+1);}
		
		int[][] multtype = new int[data.length][ncol];
		double[] id = new double[data.length];
		for(int i=0;i<data.length;i++)
			{
				// Marginals are weighted sums, so a category seen only in rows of weight 0 keeps a
				// frequency of 0. Its log then becomes negative infinity in Lnexp.
				for(int j=0;j<data[i].length;j++){colfreq[j][data[i][j]-colmin[j]]+=freq[i];multtype[i][j] = data[i][j]-colmin[j];}
				double serial = 0;
				for(int j=0;j<multtype[i].length;j++){serial+=kurai[j]*multtype[i][j];}
				id[i] = serial;
			} 
		for(int i=0;i<data.length;i++)
		{
			double Lnexp = 0;
			for(int j=0;j<multtype[i].length;j++)
			{
				double tmp = colfreq[j][multtype[i][j]]/N;
				Lnexp += Math.log(colfreq[j][multtype[i][j]]/N);
			}
			// Each row is inserted with its own weight and its log expected frequency under the
			// weighted marginals.
			tr.insertNodeWithFreqExp(id[i],data[i],freq[i],Lnexp);
		}

		tr.calculate();
		
	}
	/**
	 * Same as the mask constructor, but a column is eligible only if its index lies in the
	 * inclusive range st..end.
	 */
	public MultiCategoricalFindOrigin(int[][] d ,int x,int st, int end, double thres)//x is dummy
	{	
		data = MiscUtilY.DeepCopyInt2(d);
		tr = new BinarySearchTreeRYFindOrigin(d[0].length);
		
		nlin = data.length;
		ncol = data[0].length;
		int[] colmin = new int[ncol];
		int[] colmax = new int[ncol];
		N=data.length;
		for(int i=0;i<data.length;i++)
			{
				for(int j=0;j<data[i].length;j++)
					{
						if(i==0)
						{
							colmin[j]=data[i][j];
							colmax[j]=data[i][j];
						}
						else
						{
							if(colmin[j]>data[i][j])colmin[j]=data[i][j];
							if(colmax[j]<data[i][j])colmax[j]=data[i][j];
						}
					}
			}
		colfreq = new double[ncol][];
		for(int i=0;i<colfreq.length;i++)colfreq[i] = new double[colmax[i]-colmin[i]+1];
		double[] kurai = new double[ncol];
		kurai[0] = 1;
		for(int i=1;i<kurai.length;i++){kurai[i] = kurai[i-1]*(colmax[i-1]-colmin[i-1]+1);}
		
		System.out.println("data.length\t"+data.length+"\tncol\t"+ncol);
		double[] id = new double[data.length];
		for(int i=0;i<data.length;i++)
		{
			for(int j=0;j<data[i].length;j++)
			{
				colfreq[j][data[i][j]-colmin[j]]++;
			}
		}

		for(int i=0;i<data.length;i++)
			{
				int[] multtype = new int[ncol];

				double serial = 0;
				for(int j=0;j<data[i].length;j++)
				{
					double allelefreq = 0;
					if(colfreq[j].length==1){allelefreq=0;}
					else if(colfreq[j].length==2){allelefreq=(colfreq[j][0])/N;}
					else {allelefreq = (colfreq[j][0]+colfreq[j][1]/2)/(colfreq[j][0]+colfreq[j][1]+colfreq[j][2]);}
					
					// Columns outside st..end, or whose frequency fails the threshold, contribute
					// the constant colmin[j], so they no longer separate rows.
					if(j>=st && j<=end && allelefreq > thres && allelefreq < 1-thres){multtype[j] = data[i][j]-colmin[j];}
					else{multtype[j] = colmin[j];}
				}
				for(int j=0;j<multtype.length;j++){serial+=kurai[j]*multtype[j];}
				id[i] = serial;
			} 
		for(int i=0;i<data.length;i++)
		{
			tr.insertNode(id[i],data[i]);
		}
		tr.printNode();
		System.out.println();
		System.out.println(tr.numType);
		System.out.println("-------------");
	}
	
}
