/*
 * Summarises an integer table, where rows are records and columns are categorical variables. For
 * each column it counts how often each value occurs, or sums row weights instead. It encodes each
 * row's combination of values as one number and inserts the row into a
 * BinarySearchTreeRYMultiCategoryDouble under that key. The full and weighted constructors also
 * pass each row's log expected proportion under independence and then call calculate(). The two
 * filtering constructors give excluded columns a fixed code, so rows that differ only in those
 * columns receive the same key.
 */
package norroTia;

import WelraVia.MiscUtilY;

import syviNia.BinarySearchTreeRYMultiCategoryDouble;

/**
 * Multi Categrical Chi
 *  BinarySearchTreeRYMultiCategoryDouble を使う場合
 */
public class MultiCategoricalChiPresentOnlyDouble{
	/**
	 * Deep copy of the input rows, so later changes to the caller's array do not reach it.
	 */
	public int[][] data;
	public int nlin,ncol;
	public int[] ncat; 
	/**
	 * Indexed as colfreq[column][value - column minimum]; holds row counts, or summed row weights
	 * in the weighted constructor, and values inside the column's range that never occur keep 0.
	 */
	public double[][] colfreq; //各カラムごとの頻度
	public int[][][] count, typecount;
	/**
	 * Total used to turn colfreq into proportions: the row count, or the sum of the weights in the
	 * weighted constructor.
	 */
	public double N,rk;
	public BinarySearchTreeRYMultiCategoryDouble tr;


	

	/**
	 * Demo that builds sample tables, runs the unweighted and weighted constructors, and prints
	 * the column frequencies and the tree's rk and chi2 values.
	 */
	public static void main(String[] args){
		//dataを作る

		int[][] d0={
				//biallelicのデータ
				{0,0},
				{0,1},
				{1,0},
				{1,1}
		};
		
		int[][] d={
				//biallelicのデータ
				{0,0,0},
				{0,0,1},
				{0,1,0},
				{0,1,1},
				{1,0,0},
				{1,0,1},
				{1,1,0},
				{1,1,1}
		};
		
		
		int[][] d2=new int[][]{{0,0,0,0,0,0},
							  {1,1,1,1,1,1},
							  {0,0,0,0,0,1}};
		int[][] d3={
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

		
		// One random weight per row of d0, then passed through MiscUtilY.standard before use as
		// row weights.
		double[] freq=new double[d0.length];
		for(int i=0;i<freq.length;i++){
			freq[i]=Math.random();
		}
		MiscUtilY.standard(freq);
		
		
		
		MultiCategoricalChiPresentOnlyDouble mc=new MultiCategoricalChiPresentOnlyDouble(d0);
		
		for(int i=0; i<mc.colfreq.length;i++){
			for(int j=0;j<mc.colfreq[i].length;j++){
				System.out.print(mc.colfreq[i][j]+"\t");
			}
			System.out.println();
		}
		
		
		System.out.println("mc\t"+mc.tr.rk);
		
		System.out.println("============");
		MultiCategoricalChiPresentOnlyDouble mc2=new MultiCategoricalChiPresentOnlyDouble(d0,freq);
		for(int i=0; i<mc2.colfreq.length;i++){
			for(int j=0;j<mc2.colfreq[i].length;j++){
				System.out.print(mc2.colfreq[i][j]+"\t");
			}
			System.out.println();
		}
		
		System.out.println("mc2\t"+mc2.tr.rk);
		

		System.out.println("============");

		int[][] dx={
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
		
		// Equal weights for the nine rows of dx.
		double[] fx={1,1,1,1,1,1,1,1,1};
		MiscUtilY.standard(fx);
		
		
		
		MultiCategoricalChiPresentOnlyDouble mcx=new MultiCategoricalChiPresentOnlyDouble(dx,fx);
		
		for(int i=0; i<mcx.colfreq.length;i++){
			for(int j=0;j<mcx.colfreq[i].length;j++){
				System.out.print(mcx.colfreq[i][j]+"\t");
			}
			System.out.println();
		}
		
		
		System.out.println("mcx\t"+mcx.tr.rk);
		System.out.println("mcx chi2\t"+mcx.tr.chi2);
		
	}
	
	

	/**
	 * Unweighted constructor: d must have at least one row, and every row at least as many entries
	 * as d[0]. The steps are: column ranges, counts, mixed-radix ids, log expectations, tree
	 * insertion, then calculate().
	 */
	public MultiCategoricalChiPresentOnlyDouble(int[][] d){
		this.data = MiscUtilY.DeepCopyInt2(d); //クラス変数に格納
		this.tr = new BinarySearchTreeRYMultiCategoryDouble(d[0].length);	
		
		nlin=data.length; //line数
		ncol=data[0].length;  //カラム数
		int[] colmin=new int[ncol]; //カラムの最小値
		int[] colmax=new int[ncol]; //カラムの最大値
		// Each row counts as 1, so N is the row count.
		this.N=data.length;
		
		// 各カラムの最大値・最小値の特定
		for(int i=0; i<data.length; i++){ //line loop
			for(int j=0; j<data[i].length;j++){ //column loop
				if(i==0){ //初回は値を入れる
					colmin[j]=data[i][j];
					colmax[j]=data[i][j];
				}else{ //2個目以降はmax, min をup dateする
					if(colmin[j]>data[i][j]){
						colmin[j]=data[i][j];
					}
					if(colmax[j]<data[i][j]){
						colmax[j]=data[i][j];
					}
				}
			}
		}
		
		
		//各カラムのコードの種類数を格納するためのインスタンスを作るし、頻度を足すためのインスタンスをつくる
		this.colfreq=new double[ncol][0];
		for(int i=0; i<this.colfreq.length;i++){
			// One slot per integer from the column minimum to its maximum; a column holding only 0
			// and 2 gets three slots.
			this.colfreq[i]=new double[colmax[i]-colmin[i]+1];
		}
		
		//各カラムの桁 (前のカラムまでの種類数の積)
		double[] kurai=new double[ncol];
		kurai[0]=1;
		for(int i=1; i<kurai.length;i++){
			// kurai[i] is the product of the category counts of all earlier columns. For
			// columns with 2, 3 and 2 categories, kurai = {1, 2, 6}.
			kurai[i]=kurai[i-1]*(colmax[i-1]-colmin[i-1]+1);
		}
		

		System.out.println("data.length\t"+this.data.length+"\tncol\t"+this.ncol);
		
		
		int[][] multtype=new int[data.length][ncol];
		double[] id=new double[data.length];
		for(int i=0; i<data.length; i++){
			for(int j=0; j<data[i].length;j++){
				// Subtracting the column minimum shifts every value to start at 0, which makes it
				// both a colfreq index and a digit of the id.
				colfreq[j][data[i][j]-colmin[j]]++;
				multtype[i][j]=data[i][j]-colmin[j];
			}
			
			double serial=0;
			for(int j=0; j<multtype[i].length;j++){
				// The id combines each column's offset from its minimum, weighted by kurai.
				serial+=kurai[j]*multtype[i][j];
			}
			id[i]=serial;
		}
		
		// Runs in a separate pass because every expectation needs the finished column counts.
		for(int i=0; i<data.length;i++){
			double Lnexp=0;
			// Sums log(count/N) over the columns, i.e. the log of the product of the marginal
			// proportions. For d0 each column has counts {2,2} and N=4, so every row gets
			// log(0.5)+log(0.5) = log(0.25).
			for(int j=0; j<multtype[i].length;j++){
				double tmp=this.colfreq[j][multtype[i][j]]/this.N;
				Lnexp+=Math.log(this.colfreq[j][multtype[i][j]]/this.N);
			}
			this.tr.insertNodeWithExp(id[i], data[i], Lnexp);
			
		}
		
		
		this.tr.printNode();

		System.out.println("-------------");

		// Runs only after every row has been inserted, so the tree sees the complete table.
		tr.calculate();
		

	}

	
	
	

	//selectが1のカラムのみを使う
	public MultiCategoricalChiPresentOnlyDouble(int[][] d,int x,int[] select,double thres){
		// Only columns with select[j]==1 and allele frequency strictly between thres and 1-thres
		// keep their own value; every other column is given the code colmin[j]. Rows are inserted
		// without expectations, and calculate() is not called.
		this.data = MiscUtilY.DeepCopyInt2(d); //クラス変数に格納
		this.tr = new BinarySearchTreeRYMultiCategoryDouble(d[0].length);	
		
		nlin=data.length; //line数
		ncol=data[0].length;  //カラム数
		int[] colmin=new int[ncol]; //カラムの最小値
		int[] colmax=new int[ncol]; //カラムの最大値
		this.N=data.length;
		
		// 各カラムの最大値・最小値の特定
		for(int i=0; i<data.length; i++){ //line loop
			for(int j=0; j<data[i].length;j++){ //column loop
				if(i==0){ //初回は値を入れる
					colmin[j]=data[i][j];
					colmax[j]=data[i][j];
				}else{ //2個目以降はmax, min をup dateする
					if(colmin[j]>data[i][j]){
						colmin[j]=data[i][j];
					}
					if(colmax[j]<data[i][j]){
						colmax[j]=data[i][j];
					}
				}
			}
		}
		
		
		//各カラムのコードの種類数を格納するためのインスタンスを作るし、頻度を足すためのインスタンスをつくる
		this.colfreq=new double[ncol][0];
		for(int i=0; i<this.colfreq.length;i++){
			this.colfreq[i]=new double[colmax[i]-colmin[i]+1];
		}
		
		//各カラムの桁 (前のカラムまでの種類数の積)
		double[] kurai=new double[ncol];
		kurai[0]=1;
		for(int i=1; i<kurai.length;i++){
			kurai[i]=kurai[i-1]*(colmax[i-1]-colmin[i-1]+1);
		}
		

		System.out.println("data.length\t"+this.data.length+"\tncol\t"+this.ncol);
		
		double[] id=new double[data.length];
		// Counts are filled completely first, because the next loop derives each column's allele
		// frequency from them.
		for(int i=0; i<data.length; i++){
			for(int j=0; j<data[i].length;j++){
				colfreq[j][data[i][j]-colmin[j]]++;
			}
		}
		
		for(int i=0; i<data.length;i++){
			int[] multtype=new int[ncol];
			double serial=0;
			for(int j=0; j<data[i].length;j++){
				
				// A column with a single value gets 0, so it never passes thres. Two values give
				// the share of the lower value, count/N. Three or more use (c0 + c1/2)/(c0 + c1 +
				// c2), e.g. counts 4,2,2 give (4+1)/8 = 0.625.
				double allelefreq=0;
				if (colfreq[j].length==1){
					allelefreq=0;
				}else if(colfreq[j].length==2){
					allelefreq=colfreq[j][0]/N;
				}else{
					allelefreq=(colfreq[j][0]+colfreq[j][1]/2) / (colfreq[j][0]+colfreq[j][1]+colfreq[j][2]);
				}
				
				// For example, with thres 0.1 a column passes only if its frequency lies in the
				// open interval (0.1, 0.9).
				if(select[j]==1 && allelefreq>thres && allelefreq <(1-thres)){
					multtype[j]=data[i][j]-colmin[j];
				}else{
					multtype[j]=colmin[j];
				}
			}

			for(int j=0; j<multtype.length;j++){
				serial+=kurai[j]*multtype[j];
			}
			id[i]=serial;
		}
		
		
		for(int i=0; i<data.length;i++){
			this.tr.insertNode(id[i], data[i]); 
		}
		
		this.tr.printNode();
		
		System.out.println();
		System.out.println(tr.numType);
		System.out.println("-------------");
		

	}

	/**
	 * Same encoding as the unweighted constructor, but rows go in through insertNode without log
	 * expectations and calculate() is not called.
	 */
	public MultiCategoricalChiPresentOnlyDouble(int[][] d,int x){
		this.data = MiscUtilY.DeepCopyInt2(d); //クラス変数に格納
		this.tr = new BinarySearchTreeRYMultiCategoryDouble(d[0].length);	
		
		nlin=data.length; //line数
		ncol=data[0].length;  //カラム数
		int[] colmin=new int[ncol]; //カラムの最小値
		int[] colmax=new int[ncol]; //カラムの最大値
		this.N=data.length;
		
		// 各カラムの最大値・最小値の特定
		for(int i=0; i<data.length; i++){ //line loop
			for(int j=0; j<data[i].length;j++){ //column loop
				if(i==0){ //初回は値を入れる
					colmin[j]=data[i][j];
					colmax[j]=data[i][j];
				}else{ //2個目以降はmax, min をup dateする
					if(colmin[j]>data[i][j]){
						colmin[j]=data[i][j];
					}
					if(colmax[j]<data[i][j]){
						colmax[j]=data[i][j];
					}
				}
			}
		}
		
		
		//各カラムのコードの種類数を格納するためのインスタンスを作るし、頻度を足すためのインスタンスをつくる
		this.colfreq=new double[ncol][0];
		for(int i=0; i<this.colfreq.length;i++){
			this.colfreq[i]=new double[colmax[i]-colmin[i]+1];
		}
		
		//各カラムの桁 (前のカラムまでの種類数の積)
		double[] kurai=new double[ncol];
		kurai[0]=1;
		for(int i=1; i<kurai.length;i++){
			kurai[i]=kurai[i-1]*(colmax[i-1]-colmin[i-1]+1);
		}
		

		System.out.println("data.length\t"+this.data.length+"\tncol\t"+this.ncol);
		
		
		double[] id=new double[data.length];
		for(int i=0; i<data.length; i++){
			int[] multtype=new int[ncol];
			for(int j=0; j<data[i].length;j++){
				colfreq[j][data[i][j]-colmin[j]]++;
				multtype[j]=data[i][j]-colmin[j];
			}
			
			double serial=0;
			for(int j=0; j<multtype.length;j++){
				serial+=kurai[j]*multtype[j];
			}
			id[i]=serial;
		}
		
		for(int i=0; i<data.length;i++){
			this.tr.insertNode(id[i], data[i]); 
			
		}
		
		this.tr.printNode();
		
		System.out.println();
		System.out.println(tr.numType);
		System.out.println("-------------");
		

	}
	
	
	
	//数が足せる
	public MultiCategoricalChiPresentOnlyDouble(int[][] d, double[] freq){
		// Weighted constructor: freq[i] is the weight of row i, so freq needs an entry for every
		// row. The encoding matches the unweighted constructor, but counts and N are sums of
		// weights.
		this.data = MiscUtilY.DeepCopyInt2(d); //クラス変数に格納
		this.tr = new BinarySearchTreeRYMultiCategoryDouble(d[0].length);	
		
		nlin=data.length; //line数
		ncol=data[0].length;  //カラム数
		int[] colmin=new int[ncol]; //カラムの最小値
		int[] colmax=new int[ncol]; //カラムの最大値
		// N is the sum of the weights, not the row count, so the proportions colfreq/N still add
		// to 1 within each column.
		for(int i=0;i<freq.length;i++){
			N+=freq[i];
		}
		
		// 各カラムの最大値・最小値の特定
		for(int i=0; i<data.length; i++){ //line loop
			for(int j=0; j<data[i].length;j++){ //column loop
				if(i==0){ //初回は値を入れる
					colmin[j]=data[i][j];
					colmax[j]=data[i][j];
				}else{ //2個目以降はmax, min をup dateする
					if(colmin[j]>data[i][j]){
						colmin[j]=data[i][j];
					}
					if(colmax[j]<data[i][j]){
						colmax[j]=data[i][j];
					}
				}
			}
		}
		
		
		//各カラムのコードの種類数を格納するためのインスタンスを作るし、頻度を足すためのインスタンスをつくる
		this.colfreq=new double[ncol][0];
		for(int i=0; i<this.colfreq.length;i++){
			this.colfreq[i]=new double[colmax[i]-colmin[i]+1];
		}
		
		//各カラムの桁 (前のカラムまでの種類数の積)
		double[] kurai=new double[ncol];
		kurai[0]=1;
		for(int i=1; i<kurai.length;i++){
			kurai[i]=kurai[i-1]*(colmax[i-1]-colmin[i-1]+1);
		}
		
		
		int[][] multtype=new int[data.length][ncol];
		double[] id=new double[data.length];
		for(int i=0; i<data.length; i++){
			for(int j=0; j<data[i].length;j++){
				// Adds the row's weight rather than 1; with equal weights of 1/9, as in the demo,
				// every proportion equals the unweighted one.
				colfreq[j][data[i][j]-colmin[j]]+=freq[i];
				multtype[i][j]=data[i][j]-colmin[j];
			}
			
			double serial=0;
			for(int j=0; j<multtype[i].length;j++){
				serial+=kurai[j]*multtype[i][j];
			}
			id[i]=serial;
		}
		
		for(int i=0; i<data.length;i++){
			double Lnexp=0;
			for(int j=0; j<multtype[i].length;j++){
				double tmp=this.colfreq[j][multtype[i][j]]/this.N;
				Lnexp+=Math.log(this.colfreq[j][multtype[i][j]]/this.N);
			}
			// Passes the row's weight along with its key, values and log expectation.
			this.tr.insertNodeWithFreqExp(id[i], data[i],freq[i],Lnexp); 
		}
		

		tr.calculate();
		

	}
	
	
	
	//st から end までのカラムのみを使う
	public MultiCategoricalChiPresentOnlyDouble(int[][] d, int x, int st, int end, double thres){
		// Like the select constructor, but the kept columns are those with index from st to end
		// inclusive that also pass the threshold test.
		this.data = MiscUtilY.DeepCopyInt2(d); //クラス変数に格納
		this.tr = new BinarySearchTreeRYMultiCategoryDouble(d[0].length);	
		
		nlin=data.length; //line数
		ncol=data[0].length;  //カラム数
		int[] colmin=new int[ncol]; //カラムの最小値
		int[] colmax=new int[ncol]; //カラムの最大値
		this.N=data.length;
		
		// 各カラムの最大値・最小値の特定
		for(int i=0; i<data.length; i++){ //line loop
			for(int j=0; j<data[i].length;j++){ //column loop
				if(i==0){ //初回は値を入れる
					colmin[j]=data[i][j];
					colmax[j]=data[i][j];
				}else{ //2個目以降はmax, min をup dateする
					if(colmin[j]>data[i][j]){
						colmin[j]=data[i][j];
					}
					if(colmax[j]<data[i][j]){
						colmax[j]=data[i][j];
					}
				}
			}
		}
		
		
		//各カラムのコードの種類数を格納するためのインスタンスを作るし、頻度を足すためのインスタンスをつくる
		this.colfreq=new double[ncol][0];
		for(int i=0; i<this.colfreq.length;i++){
			this.colfreq[i]=new double[colmax[i]-colmin[i]+1];
		}
		
		//各カラムの桁 (前のカラムまでの種類数の積)
		double[] kurai=new double[ncol];
		kurai[0]=1;
		for(int i=1; i<kurai.length;i++){
			kurai[i]=kurai[i-1]*(colmax[i-1]-colmin[i-1]+1);
		}
		

		System.out.println("data.length\t"+this.data.length+"\tncol\t"+this.ncol);
		
		double[] id=new double[data.length];
		for(int i=0; i<data.length; i++){
			for(int j=0; j<data[i].length;j++){
				colfreq[j][data[i][j]-colmin[j]]++;
			}
		}
		
		for(int i=0; i<data.length;i++){
			int[] multtype=new int[ncol];
			double serial=0;
			for(int j=0; j<data[i].length;j++){
				
				double allelefreq=0;
				if (colfreq[j].length==1){
					allelefreq=0;
				}else if(colfreq[j].length==2){
					allelefreq=colfreq[j][0]/N;
				}else{
					allelefreq=(colfreq[j][0]+colfreq[j][1]/2) / (colfreq[j][0]+colfreq[j][1]+colfreq[j][2]);
				}
				
				// Both bounds are inclusive: st=2 and end=4 keep columns 2, 3 and 4 if their
				// frequencies pass thres.
				if(j>=st && j<=end && allelefreq>thres && allelefreq <(1-thres)){
					multtype[j]=data[i][j]-colmin[j];
				}else{
					multtype[j]=colmin[j];
				}
			}

			for(int j=0; j<multtype.length;j++){
				serial+=kurai[j]*multtype[j];
			}
			id[i]=serial;
		}
		
		
		for(int i=0; i<data.length;i++){
			this.tr.insertNode(id[i], data[i]); 
		}
		
		this.tr.printNode();
		
		System.out.println();
		System.out.println(tr.numType);
		System.out.println("-------------");
		

	}

	
}
