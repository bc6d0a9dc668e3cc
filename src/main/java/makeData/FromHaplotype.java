/*
 * Simulates case and control genotypes from haplotypes and summarises them per SNP. The
 * constructor splits the SNPs into segments of up to ten and draws a set of haplotype integers for
 * each segment. For each individual it picks two haplotypes by cumulative frequency, turns them
 * into 0/1/2 genotypes with genstring, and tallies those into a per-SNP 2x3 table. Controls draw
 * from frequencies perturbed away from the case frequencies. main builds one data set, writes its
 * genotype matrix, scores random tag sets with samecheck for each tag count, and prints the
 * smallest P-value over all SNPs and chosen tests.
 */
package makeData;

import RenreDor.SingleSNPtest4;

import RenraVel.InOut4;

import WelraVia.Fisher;
import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class FromHaplotype {
public int numsnp;
public double[] hapfreqcase;
public double hapfreqcont[];
public int numcase;public int numcont;
public int[][] gencase;public int[][] gencont;
/**
 * Per-SNP counts indexed [snp][group][genotype], where group 0 is cases, group 1 is controls, and
 * genotype is the 0, 1 or 2 from genstring, so each SNP's two rows sum to numcase and numcont.
 */
public int[][][] twoBYthree;
public double fraczerohap;
/**
 * hapint holds the haplotype integers of the segment being built and is overwritten for every
 * segment, so after construction it has only the last segment's values; hapst keeps each segment's
 * bit strings, indexed [haplotype][segment].
 */
public int numzerohap;public int numnonzerohap;public int[] hapint;
public String[][] hapst;

public static void main(String[] args) throws IOException {
	int iteration = 1;
	int trialnum = 1000;
	int numtag[] = {};
	int numsnp = 1000;int numcase = 100;int numcont=100;
	double fraczerohap = 0.999;int numhap=10;
	int testTypes[] = {9};
	double minP[] = new double[iteration];
	
	int z = 1000000;
	int seed = (int)(Math.random() * z);
	MersenneTwisterFast mz = new MersenneTwisterFast(seed);
	for (int x = 0; x < iteration; x++) {
		// Starts at 1.0 and only ever decreases, so it ends as the minimum over every SNP and
		// selected test.
		minP[x] = 1.0;
		String outfile = "out6structure.txt";
		//今のとこ１iterationにつき１ファイルに出力されるようになっている。
		BufferedWriter bw[] = new BufferedWriter[1];
		bw[0] = new BufferedWriter(new FileWriter(outfile));
		// numhap is passed as the number of haplotypes drawn per segment.
		FromHaplotype fh = new FromHaplotype(numsnp,numcase,numcont,numhap);
		// Case rows are written first, then control rows, one individual per line with a tab after
		// every genotype, so the first numcase lines are cases.
		for (int i=0; i<fh.gencase.length;i++) {
			for (int j=0;j<fh.gencase[i].length;j++) {
				InOut4.out3File(bw[0], fh.gencase[i][j]+"\t");	
			}
			InOut4.out3File(bw[0], "\n");
		}
		for (int i=0; i<fh.gencont.length;i++) {
			for (int j=0;j<fh.gencont[i].length;j++) {
				InOut4.out3File(bw[0], fh.gencont[i][j]+"\t");	
			}
			InOut4.out3File(bw[0], "\n");
		}
		bw[0].close();
		
		//全SNPが分散可能か
		double bestdist = 0.0;
		
		// For each tag count, trialnum random tag sets are scored by how many case-control pairs
		// they tell apart, and the best fraction seen is reported.
		for (int m=0;m<numtag.length;m++) {
			for (int i=0;i<trialnum;i++) {
				int tmptag[] = new int[numtag[m]];
				//tmptagにSNPの順番をつける
				int counterX = 0;
				// A duplicate draw does not advance counterX, so numtag[m] must not exceed numsnp
				// or this loop never ends.
				while (counterX<numtag[m]) {
					int tmpint = mz.nextInt(numsnp);
					
					//重複がないか
					boolean judge = false;
					for (int j=0;j<counterX;j++) {
						if (tmpint==tmptag[j]) {
							judge = true;
							break;
						}
					}
					
					if (judge == false) {
						tmptag[counterX] = tmpint;
						counterX = counterX + 1;
					}
				}
				
				
				boolean same = false;
				int samecounter = 0;
				int denom = fh.numcase*fh.numcont;
				double distfrac = 0.0;
				for (int j=0; j<fh.numcase;j++) {
					for (int k=0; k<fh.numcont; k++) {
						same = samecheck(fh.gencase[j],fh.gencont[k],tmptag);
						if (same) {samecounter++;}
						same=false;
					}
				}
				// Fraction of case-control pairs that differ on at least one tag SNP, e.g. 100
				// cases by 100 controls give denom 10000, and 100 identical pairs give
				// (10000-100)/10000 = 0.99.
				distfrac = (double)(denom-samecounter)/(double)denom;
				if (distfrac>bestdist) {bestdist = distfrac;System.out.println("bestdist renewed"+"\t"+numtag[m]+"\t"+bestdist);}
				if (distfrac == 1.0) {System.out.println("Completely Distinguished");}
			}
		}
		//最小Pの計測
		double lf[] = Fisher.serialLogfact(2*(numcase+numcont));
		for (int i=0;i<fh.twoBYthree.length;i++) {
			//pvalue計算
			
			double ps[] = SingleSNPtest4.PforSelectedTestsOriginal2(fh.twoBYthree[i],lf,testTypes);
			
			for (int j=0;j<fh.twoBYthree[i].length;j++) {
				for (int k=0;k<fh.twoBYthree[i][j].length;k++) {
				}
			}
			// ps is indexed by test type number, so every entry of testTypes must be a valid index
			// into the array the test routine returns.
			for (int j=0;j<testTypes.length;j++) {
				if (ps[testTypes[j]]<minP[x]) {
					minP[x] = ps[testTypes[j]];
				}
			}
		}
		
		
		//最小Ｐのみ出力
		System.out.print(minP[x]+"\n");
		}
	
}
	//タグSNP上で２サンプルのジェノタイプが一致するか

	public static boolean samecheck(int c[],int d[],int m[]) {
		// Stays true unless some tag index has differing genotypes; an empty tag array gives true,
		// and every tag must be below both arrays' lengths.
		boolean ret = true;
		for (int i=0;i<m.length;i++) {
			if (c[m[i]]!=d[m[i]]) {ret = false;break;}}
		return ret;
	}
	
	//コンストラクタ
	public FromHaplotype(int numsnp_,int numcase_, int numcont_, int numnonzerohap_) {
		this.numsnp = numsnp_; this.numcase = numcase_; this.numcont = numcont_;this.numnonzerohap=numnonzerohap_;
		// Segments are ten SNPs long except for a shorter final one holding the remainder: numsnp
		// 25 gives numslist {10,10,5}, while 1000 gives 100 segments of 10.
		int segmentlen = 10;
		int numsegment = 0;
		int resid = numsnp%segmentlen;
		if (resid == 0 ) {numsegment = numsnp/segmentlen;}
		else {numsegment = numsnp/segmentlen+1;}
		int[] numslist = new int[numsegment] ;
		hapst = new String[numnonzerohap][numsegment];
		if (resid==0) {
			for (int i=0; i<numslist.length;i++) {numslist[i] = segmentlen;}
		}
		else {
			for (int i=0; i<numslist.length-1; i++) {numslist[i] = segmentlen;}
			numslist[numslist.length-1] = resid;
		}
		this.hapfreqcase = new double[numnonzerohap];
		this.hapfreqcont = new double[numnonzerohap];
		this.hapint = new int[numnonzerohap];
		this.gencase = new int[numcase][numsnp];
		this.gencont = new int[numcont][numsnp];
		this.twoBYthree = new int[numsnp][2][3];
		int x = 1000000;
		int seed = (int)(Math.random() * x);
		MersenneTwisterFast mz = new MersenneTwisterFast(seed);
		int gensnpcounter = 0;
		for (int i = 0; i<this.hapfreqcase.length;i++) {
			// Squaring a uniform draw skews raw haplotype weights toward small values before they
			// are passed to MiscUtilY.standard.
			this.hapfreqcase[i] = Math.pow(mz.nextDouble(),2);
		}
		MiscUtilY.standard(this.hapfreqcase);
		double hapfreqcaseAccum[] = MiscUtilY.accumstandard(this.hapfreqcase);
		//Zの分布は同じにしておく
		this.hapfreqcont = this.hapfreqcase;
		//contの頻度は caseの頻度の 1倍 または (1 - 一様乱数*fluctuation)倍
		double fluctuation = 0.3;
		double tmphapfreqcont[] = new double[this.hapfreqcase.length];
		for (int y=0; y<tmphapfreqcont.length;y++) {
			// nextInt(2)-1 is -1 or 0, so each factor is either 1 or 1 minus up to 0.3, e.g.
			// frequency 0.2 with a -1 draw and nextDouble 0.5 becomes 0.2*(1-0.15) = 0.17.
			tmphapfreqcont[y] = (1.0+ (mz.nextInt(2)-1)*mz.nextDouble()*fluctuation)*this.hapfreqcont[y];
		}
		double hapfreqcontAccum[] =  MiscUtilY.accumstandard(tmphapfreqcont);
		for (int y=0; y<numslist.length;y++) {
			
			// Haplotype integers for this segment lie in [0, 2^length), e.g. 1024 values for a
			// ten-SNP segment.
			int numhap = (int)Math.pow(2,numslist[y]);
			int counterX = 0;
			// Distinct integers are required only when the segment length is at least
			// numnonzerohap; for shorter segments repeats are kept, so two frequency slots can
			// carry the same haplotype.
			if (numslist[y]>=this.numnonzerohap) {
				while (counterX< this.numnonzerohap) {
					int tmpint = mz.nextInt(numhap);
					//重複がないか
					boolean judge = false;
					for (int i=0;i<counterX;i++) {
						if (tmpint==this.hapint[i]) {judge = true; break;}
					}
					if (judge==false) {this.hapint[counterX] = tmpint;counterX = counterX +1;}
				}
			}
			else {
				while (counterX<this.numnonzerohap) {
					int tmpint = mz.nextInt(numhap);
					//重複を許す
					boolean judge = false;
					this.hapint[counterX] = tmpint;
					counterX = counterX +1;
				}
			}
			//segmentごとのハプロタイプ（２進表記だが）
			for (int i=0;i<this.hapfreqcase.length;i++) {
				String st1 = stbinaryIntFromBottom(this.hapint[i], numslist[y]);
				this.hapst[i][y] = st1;
			}
			
		
		// Each case draws two haplotypes independently for this segment, taking the first j with r
		// <= hapfreqcaseAccum[j]; if r exceeds every entry, the haplotype stays 0.
		for (int i = 0; i<numcase;i++) {
			double r1 = mz.nextDouble();
			double r2 = mz.nextDouble();
			int h1 = 0;
			int h2 = 0;
			boolean judge1 = false;
			boolean judge2 = false;
			for (int j=0;j<hapfreqcaseAccum.length;j++) {
				if (judge1==false && r1<=hapfreqcaseAccum[j]) {h1 = this.hapint[j]; judge1 = true;}
				if (judge2==false && r2<=hapfreqcaseAccum[j]) {h2 = this.hapint[j]; judge2 = true;}
				if (judge1 && judge2) {break;}
			}
			
			
			//yブロックの部分の遺伝子型
			int[] tmpgencase = genstring(h1,h2,numslist[y]);
			for (int j=0; j<tmpgencase.length;j++) {
				this.gencase[i][gensnpcounter+j] = tmpgencase[j];
			}
			for (int j=0; j<tmpgencase.length;j++) {
				this.twoBYthree[gensnpcounter+j][0][tmpgencase[j]]++;
			}
		}
		// Controls follow the same draw using the perturbed cumulative frequencies and tally into
		// row 1 of twoBYthree.
		for (int i = 0; i<numcont;i++) {
			double r1 = mz.nextDouble();
			double r2 = mz.nextDouble();
			int h1 = 0;
			int h2 = 0;
			boolean judge1 = false;
			boolean judge2 = false;
			for (int j=0;j<hapfreqcontAccum.length;j++) {
				if (judge1==false && r1<=hapfreqcontAccum[j]) {h1 = this.hapint[j]; judge1 = true;}
				if (judge2==false && r2<=hapfreqcontAccum[j]) {h2 = this.hapint[j]; judge2 = true;}
				if (judge1 && judge2) {break;}
			}
			int[] tmpgencont = genstring(h1,h2,numslist[y]);
			for (int j=0; j<tmpgencont.length;j++) {
				this.gencont[i][gensnpcounter+j] = tmpgencont[j];
			}
			for (int j=0; j<tmpgencont.length;j++) {
				this.twoBYthree[gensnpcounter+j][1][tmpgencont[j]]++;
			}
			
		}
		
		
	
		// Moves the column offset so the next segment fills the following SNPs; after the final
		// segment it equals numsnp.
		gensnpcounter = gensnpcounter + numslist[y];
		}
	}
	//string genotype representation
	public static int[] genstring(int h1,int h2,int numsnp) {
		// Genotype is 0 when both characters are "0", 2 when both are "1", else 1. Characters are
		// read from the right end, and positions beyond the leftmost read as "0".
		int ret[] = new int[numsnp];		
		// For h1=5 (101), h2=3 (011) and numsnp 4, reading bits from the right gives 1/1, 0/1, 1/0
		// and 0/0, so the result is {2,1,1,0}.
		String st1 = Integer.toBinaryString(h1);
		//左からこの表記
		String st2 = Integer.toBinaryString(h2);
		String t1[] = st1.split("");
		String t2[] = st2.split("");
		for (int i=0;i<numsnp;i++) {
			String s1 = "";
			String s2 = "";
			//1,10,100,1000,....
			if (t1.length-1-i<0) {s1="0";} else {s1 = t1[t1.length-1-i];}
			if (t2.length-1-i<0) {s2="0";} else {s2 = t2[t2.length-1-i];}
			if (s1.equals("0") && s2.equals("0")) {ret[i] = 0;}
			else if (s1.equals("1") && s2.equals("1")) {ret[i] = 2;}
			else {ret[i] = 1;}
		}
		return ret;
	}
	
	
	//hapintの整数を２進次元へ変換（下方からr次元)
	public static String stbinaryIntFromBottom(int x, int r) {
		// Always returns exactly r characters, rightmost binary digit first; positions beyond the
		// leftmost read as "0".
		String s = Integer.toBinaryString(x);
		//左からこの表記
		String[] t1 = s.split("");
		// For x=6 (110) and r=5 the result is 01100: three digits read right to left, then two
		// padding zeros; a binary form longer than r is cut to its r lowest digits.
		String ret = "";
		for (int i=0;i<r;i++) {
			if (t1.length-1-i>=0) {ret = ret +t1[t1.length-1-i];}
			else {ret = ret + "0";}
		}
		return ret;
	}
	
	
	

}
