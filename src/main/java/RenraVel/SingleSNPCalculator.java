/*
 * Computes association and Hardy-Weinberg statistics for one marker from a genotype count table
 * with two rows (the two phenotype groups) and three genotype columns. The constructor stores the
 * table and fills the allele-frequency and omnibus p-value fields from it. The static helpers
 * collapse the table into allele, dominant-style and recessive-style 2x2 tables and pass them to
 * Chi.chi or to the Fisher routines. The Conditions-based entry points first count a table from
 * raw data with conttable or conttable3, and some of them pick a chi-square or an exact test per
 * model from a minimum-cell threshold. The maxTrend exact family works in log-probability space
 * over all tables with the observed margins, using a log-factorial array from
 * Fisher.serialLogfact.
 */
package RenraVel;

import WelraVia.Chi;
import WelraVia.Chi2Distribution;
import WelraVia.Fisher;
import WelraVia.MiscUtilY;

import telvoRa.TelvoRa;

import java.io.BufferedWriter;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;

public class SingleSNPCalculator {

	/**
	 * Sentinel stored in place of a frequency when a row total is zero, and in place of the
	 * full-table chi-square in the maxTrend methods when the total or any expected count is zero.
	 */
	public static double UNKNOWN = -99; 
	/**
	 * Holds the table returned by MiscUtilY.DeepCopyInt2 for the constructor argument; the derived
	 * fields below are computed from it.
	 */
	public int[][] gen;
	/**
	 * Two entries, one per row of gen, each either a frequency in [0,1] or UNKNOWN.
	 */
	public double[] alleleFreq; 
	/**
	 * The constructor does not assign the three HWE fields, so they stay at 0.0 unless a caller
	 * sets them; the string dump prints whatever they hold.
	 */
	public double HWEexactPcase;
	public double HWEexactPcont;
	public double HWEexactPsum;
	/**
	 * Fifteen p-values laid out as described on omnibusPs.
	 */
	public double[] omnibusPs;	
	
	/**
	 * The argument needs at least two rows of three columns, because alleleFreq and omnibusPs
	 * index those cells directly. gen is assigned first because both derived fields are computed
	 * from it.
	 */
	public SingleSNPCalculator(int[][] data){
		gen = MiscUtilY.DeepCopyInt2(data);
		alleleFreq = alleleFreq(gen);
		omnibusPs = omnibusPs(gen);
	}
	
	/**
	 * Writes the single line built by StringSingleSNPCalculator to standard output.
	 */
	public static void PrintSingleSNPCalculator(SingleSNPCalculator s, String sep1, String sep2){
		String ret = StringSingleSNPCalculator(s, sep1, sep2);
		System.out.println(ret);
	}
	
	/**
	 * Builds one flat line: each label is followed by its values, and every item, label or value,
	 * ends with sep1. For example, gen {{1,2,3},{4,5,6}} with sep1 a tab gives
	 * "gen\t1\t2\t3\t4\t5\t6\talleleFreq\t..." and so on through the omnibus values.
	 */
	public static String StringSingleSNPCalculator(SingleSNPCalculator s, String sep1, String sep2){
		String ret = "";
		ret += "gen"+sep1;
		for(int i=0; i< s.gen.length; i++){
			for(int j=0; j< s.gen[i].length; j++){
				ret += s.gen[i][j] + sep1;
			}
		}		
		ret += "alleleFreq"+sep1;
		for(int i=0; i< s.alleleFreq.length; i++){
			ret += s.alleleFreq[i] + sep1;
		}
		ret += "HWEexactPcase"+sep1 + s.HWEexactPcase+sep1;
		ret += "HWEexactPcont"+sep1 + s.HWEexactPcont+sep1;
		ret += "HWEexactPsum"+sep1 + s.HWEexactPsum+sep1;
		ret += "OmnibusPs"+sep1;
		for(int i=0; i< s.omnibusPs.length; i++){
			ret += s.omnibusPs[i] + sep1;
		}
		return ret;
	}
	
	public static void main(String[] args) {
	}
	
	/**
	 * Slots 0-4 are chi-square p-values (genotype, allele, dominant, recessive, trend). Slots 5-9
	 * are exact p-values, slot 10 is exact Hardy-Weinberg on pooled counts, and slots 11-14 come
	 * from TelvoRa. data needs rows 0-1 and columns 0-2.
	 */
	public static double[] omnibusPs(int[][] data){
		// The int table is copied into doubles because the chi-square and Fisher wrappers below
		// take double tables. The loops use the width of row 0 for every row, so all rows must be
		// at least that long.
		double[] ret = new double[15];
		double[][] ddata = new double[data.length][data[0].length];
		for(int i=0; i< ddata.length; i++){
			for(int j=0; j< ddata[0].length; j++){
				ddata[i][j] = (double) data[i][j];
			}
		}
		// Chi2Distribution.upper gets 2 degrees of freedom for the full 2x3 table and 1 for each
		// collapsed 2x2 table and for the trend statistic.
		ret[0] = Chi2Distribution.upper(2, chi2x3(ddata));
		ret[1] = Chi2Distribution.upper(1, allelechi(ddata));
		ret[2] = Chi2Distribution.upper(1, domchi(ddata));
		ret[3] = Chi2Distribution.upper(1, recchi(ddata));			
		ret[4] = Chi2Distribution.upper(1, trendChi(ddata));
		
		ret[5] = gen2x3Fisher(ddata);
		ret[6] = alleleFisher(ddata);
		ret[7] = domFisher(ddata);
		ret[8] = recFisher(ddata);
		// Slot 9 takes the original int table directly, while slots 5-8 go through the double copy
		// and are cast back to int inside the helpers.
		ret[9] = Fisher.Fishernxm2ForAlleleFrom2x3(data);
		
		// Pools both rows column by column, e.g. {{10,20,5},{8,15,12}} becomes {18,35,17}, so
		// Hardy-Weinberg is tested on all samples together.
		int[] tmp = new int[]{data[0][0]+data[1][0], data[0][1]+data[1][1], data[0][2]+data[1][2]};
		ret[10] = Fisher.hweFisherAbecasis(tmp);
		
		// TelvoRa is built from the int table, and slots 11-14 are read from four fields of its
		// tables member.
		TelvoRa hcc = new TelvoRa(data);
		ret[11] = hcc.tables.P;
		ret[12] = hcc.tables.POR;
		ret[13] = hcc.tables.PsameGeno;
		ret[14] = hcc.tables.PsameGenoOR;
		return ret;
	}

	/**
	 * Statistic and p-value alternate: even slots 0-8 hold the genotype, allele, dominant,
	 * recessive and armitage statistics, and the odd slot after each holds its upper-tail p-value.
	 * Slots 10-14 are exact values, 15 is the conventional Hardy-Weinberg chi-square on pooled
	 * counts, 16 is its 1-df p-value and 17 is the exact Hardy-Weinberg value.
	 */
	public static double[] omnibusPsChiFisherOnlyOkada(int[][] data){
		double[] ret = new double[18];
		double[][] ddata = new double[data.length][data[0].length];
		for(int i=0; i< ddata.length; i++){
			for(int j=0; j< ddata[0].length; j++){
				ddata[i][j] = (double) data[i][j];
			}
		}
		ret[0] = chi2x3(ddata);
		ret[1] = Chi2Distribution.upper(2, ret[0]);
		ret[2] = allelechi(ddata);
		ret[3] = Chi2Distribution.upper(1, ret[2]);
		ret[4] = domchi(ddata);
		ret[5] = Chi2Distribution.upper(1, ret[4]);
		ret[6] = recchi(ddata);
		ret[7] = Chi2Distribution.upper(1, ret[6]);			
		// Uses armitage, which carries an N-1 factor, where omnibusPs uses trendChi with N.
		ret[8] = armitage(ddata);
		ret[9] = Chi2Distribution.upper(1, ret[8]);
		
		ret[10] = gen2x3Fisher(ddata);
		ret[11] = alleleFisher(ddata);
		ret[12] = domFisher(ddata);
		ret[13] = recFisher(ddata);
		ret[14] = Fisher.Fishernxm2ForAlleleFrom2x3(data);
		
		int[] tmp = new int[]{data[0][0]+data[1][0], data[0][1]+data[1][1], data[0][2]+data[1][2]};
		ret[15] = HWEconventional(tmp);
		ret[16] = Chi2Distribution.upper(1, ret[15]);
		ret[17] = Fisher.hweFisherAbecasis(tmp);
		return ret;
	}
	
	/**
	 * Cochran-Armitage-style trend statistic with column scores 0, 1 and 2. R and S are the totals
	 * of rows 0 and 1, N is the grand total and n holds the column totals. Rows past index 1 still
	 * add to N and n but not to R or S.
	 */
	public static double trendChi(double[][] data){
		double N = 0;
		double R = 0;
		double S = 0;
		double[] n = new double[data[0].length];
		for(int i=0; i< data.length; i++){
			for(int j=0; j< data[i].length; j++){
				N += data[i][j];
				if(i==0){
					R += data[i][j];
				}else if(i==1){
					S += data[i][j];
				}
				n[j] += data[i][j];
			}
		}
		// Example {{10,20,10},{20,20,0}}: N=80, R=S=40, n={30,40,10}. The numerator is
		// 80*(80*40-40*60)^2 = 51,200,000 and the denominator is 1600*(80*80-60^2) = 4,480,000, so
		// Y is about 11.43. An empty row or all counts in one column makes the denominator zero,
		// giving NaN or Infinity rather than an exception.
		double Y = N * Math.pow((N*(data[0][1]+2*data[0][2])- R*(n[1]+2*n[2])),2)/ 
					 (R*S*(N*(n[1]+4*n[2])- Math.pow((n[1]+2*n[2]),2)));
		
		return Y;
	}
	
	/**
	 * Same statistic as trendChi but scaled by N-1 instead of N, so it equals trendChi*(N-1)/N;
	 * the trendChi example gives about 11.29 here.
	 */
	public static double armitage(double[][] data){
		double N = 0;
		double R = 0;
		double S = 0;
		double[] n = new double[data[0].length];
		for(int i=0; i< data.length; i++){
			for(int j=0; j< data[i].length; j++){
				N += data[i][j];
				if(i==0){
					R += data[i][j];
				}else if(i==1){
					S += data[i][j];
				}
				n[j] += data[i][j];
			}
		}
		double Y = (N-1)*Math.pow((N*(data[0][1]+2*data[0][2])- R*(n[1]+2*n[2])),2)/ 
		   			(R*S*(N*(n[1]+4*n[2])- Math.pow((n[1]+2*n[2]),2)));
		Math.pow(3,2);
		return Y;
	}

	
	/**
	 * Returns raw statistics, not p-values, in slots 0-3 (genotype, allele, dominant, recessive)
	 * for the table counted by conttable; slots 4-10 are filled with zero.
	 */
	public static double[] AllSet(Conditions cd, double[][] data, int[] sh,int y, int[] vars, double UNK){
		double[] ret = new double[11];
		double[][] conttable = conttable(cd,data,sh,y,vars,UNK);
		ret[0] = chi2x3(conttable);
		ret[1] = allelechi(conttable);
		ret[2] = domchi(conttable);
		ret[3] = recchi(conttable);
		
		ret[4] = 0;
		ret[5] = 0;
		ret[6] = 0;
		ret[7] = 0;
		ret[8] = 0;
		ret[9] = 0;
		ret[10] = 0;
		return ret;
	}
	
	/**
	 * Per row, the frequency of the column-0 allele: homozygotes in column 0 count twice and
	 * heterozygotes once, over twice the row total. Example: row {10,20,5} gives (10+10)/35 =
	 * 0.571. A row totalling zero gives UNKNOWN instead of dividing by zero.
	 */
	public static double[] alleleFreq(int[][] g){
		double[] ret = new double[]{0,0};
		
		int sum1= g[0][0]+ g[0][1]+ g[0][2];
		int sum2= g[1][0]+ g[1][1]+ g[1][2];
		if(sum1==0){
			ret[0] = UNKNOWN;
		}else{
			ret[0] = (g[0][0]+ g[0][1]/2.0)/sum1;
		}
		if(sum2==0){
			ret[1] = UNKNOWN;
		}else{
			ret[1] = (g[1][0]+ g[1][1]/2.0)/sum2;
		}
		return ret;
	}
	
	/**
	 * Same two per-row frequencies as alleleFreq plus a third pooled over both rows, each guarded
	 * against a zero total.
	 */
	public static double[] alleleFreqwithSum(int[][] g){
		double[] ret = new double[]{0,0,0};
		
		int sum1= g[0][0]+ g[0][1]+ g[0][2];
		int sum2= g[1][0]+ g[1][1]+ g[1][2];
		int sum3 =  sum1 + sum2;
		if(sum1==0){
			ret[0] = UNKNOWN;
		}else{
			ret[0] = (g[0][0]+ g[0][1]/2.0)/sum1;
		}
		if(sum2==0){
			ret[1] = UNKNOWN;
		}else{
			ret[1] = (g[1][0]+ g[1][1]/2.0)/sum2;
		}
		if(sum3==0){
			ret[2] = UNKNOWN;
		}else{
			ret[2] = (g[1][0]+ g[0][0]+ g[1][1]/2.0 + g[0][1]/2.0 )/ sum3;
		}
		return ret;
	}
	
	/**
	 * Cross-product ratio d00*d11/(d01*d10) for a 2x2 table. The casts to double come before the
	 * multiplication, so large counts do not overflow int. A zero cell gives 0, Infinity or NaN.
	 */
	public static double oddsRatio(int[][] d){
		double ret = ((double)d[0][0] * d[1][1])/ ((double)d[0][1] * d[1][0]); 
		return ret;
	}
	
	/**
	 * Returns {OR, lower, upper}: the bounds are exp(ln OR ± 1.96*sqrt(sum of reciprocal cells)).
	 * Example: cells {{20,10},{10,20}} give OR 4, a reciprocal sum of 0.3 and a half-width of
	 * 1.0735 on the log scale, so the interval is about 1.37 to 11.70. Any zero cell makes the
	 * width infinite.
	 */
	public static double[] oddRatioWith95(int[][] d){
		double[] ret = new double[3];
		ret[0] = oddsRatio(d);
			double	tmp = (1/(double)d[0][0]) + (1/(double)d[0][1]) + (1/(double)d[1][0]) + (1/(double)d[1][1]) ;
			double dif = 1.96 * Math.sqrt(tmp);
			double upper = Math.log(ret[0]) + dif;
			double lower = Math.log(ret[0]) - dif;
			ret[1] = Math.exp(lower);
			ret[2] = Math.exp(upper);
		return ret;
	}
	
	/**
	 * Column-0 allele frequency for row 0, row 1 and both rows pooled; unlike alleleFreq there is
	 * no zero-total guard, so an empty row gives NaN.
	 */
	public static double[] alleleFreqSet(int[][] d){
		double[] ret = new double[3];
		ret[0] = ((double)(d[0][0]*2+ d[0][1]))/ ((double)((d[0][0]+ d[0][1]+ d[0][2])* 2));
		ret[1] = ((double)(d[1][0]*2+ d[1][1]))/ ((double)((d[1][0]+ d[1][1]+ d[1][2])* 2));
		ret[2] = ((double)(d[0][0]*2+ d[0][1]+ d[1][0]*2+ d[1][1]))/ ((double)((d[0][0]+ d[0][1]+ d[0][2]+ d[1][0]+ d[1][1]+ d[1][2])* 2));
		return ret;
	}	
	
	/**
	 * Six {OR, lower, upper} rows: 0 the allele table, 1 column 0 vs 2, 2 column 1 vs 2, 3 column
	 * 0 vs 1, 4 columns 0+1 vs 2, and 5 column 0 vs 1+2.
	 */
	public static double[][] ORset(int[][] d){
		double[][] ret = new double[6][3];
		int[][] tmpTable = new int[][]{ {d[0][0]*2+ d[0][1], d[0][1]+ d[0][2]*2}, {d[1][0]*2+ d[1][1], d[1][1]+ d[1][2]*2}};
		ret[0] = oddRatioWith95(tmpTable);
		// tmpTable is overwritten in place for rows 1-3; this is harmless because oddRatioWith95
		// builds a new result array on each call, so earlier rows are not changed.
		tmpTable[0][0]= d[0][0]; tmpTable[0][1]= d[0][2]; 
		tmpTable[1][0]= d[1][0]; tmpTable[1][1]= d[1][2]; 
		ret[1] = oddRatioWith95(tmpTable);
		tmpTable[0][0]= d[0][1]; tmpTable[0][1]= d[0][2]; 
		tmpTable[1][0]= d[1][1]; tmpTable[1][1]= d[1][2]; 
		ret[2] = oddRatioWith95(tmpTable);
		tmpTable[0][0]= d[0][0]; tmpTable[0][1]= d[0][1]; 
		tmpTable[1][0]= d[1][0]; tmpTable[1][1]= d[1][1]; 
		ret[3] = oddRatioWith95(tmpTable);
		tmpTable = new int[][]{ {d[0][0]+ d[0][1], d[0][2]}, {d[1][0]+ d[1][1], d[1][2]} };
		ret[4] = oddRatioWith95(tmpTable);
		tmpTable = new int[][]{ {d[0][0], d[0][2]+ d[0][1]}, {d[1][0], d[1][2]+ d[1][1]} };
		ret[5] = oddRatioWith95(tmpTable);
		return ret;
	}
	
	/**
	 * Raw statistics only, in the order genotype, allele, dominant, recessive; callers must
	 * convert them to p-values themselves.
	 */
	public static double[] PSet(Conditions cd, double[][] data, int[] sh,int y, int[] vars, double UNK){
		double[] ret = new double[4];
		double[][] conttable = conttable(cd,data,sh,y,vars,UNK);
		ret[0] = chi2x3(conttable);
		ret[1] = allelechi(conttable);
		ret[2] = domchi(conttable);
		ret[3] = recchi(conttable);
		return ret;
	}
	/**
	 * Appends the six counts of the first two rows and first three columns of the counted table,
	 * row-major, after the four statistics; column 3 of conttable is not returned.
	 */
	public static double[] PSetGenocount(Conditions cd, double[][] data, int[] sh,int y, int[] vars, double UNK){
		double[] ret = new double[10];
		double[][] conttable = conttable(cd,data,sh,y,vars,UNK);
		ret[0] = chi2x3(conttable);
		ret[1] = allelechi(conttable);
		ret[2] = domchi(conttable);
		ret[3] = recchi(conttable);
		ret[4] = conttable[0][0];
		ret[5] = conttable[0][1];
		ret[6] = conttable[0][2];
		ret[7] = conttable[1][0];
		ret[8] = conttable[1][1];
		ret[9] = conttable[1][2];
		return ret;
	}
	
	/**
	 * Same layout as PSetGenocount, but slot 1 holds the trend statistic in place of the allele
	 * chi-square.
	 */
	public static double[] PSetGenocountTrend(Conditions cd, double[][] data, int[] sh,int y, int[] vars, double UNK){
		double[] ret = new double[10];
		double[][] conttable = conttable(cd,data,sh,y,vars,UNK);
		ret[0] = chi2x3(conttable);
		ret[1] = trendChi(conttable);
		ret[2] = domchi(conttable);
		ret[3] = recchi(conttable);
		ret[4] = conttable[0][0];
		ret[5] = conttable[0][1];
		ret[6] = conttable[0][2];
		ret[7] = conttable[1][0];
		ret[8] = conttable[1][1];
		ret[9] = conttable[1][2];
		return ret;
	}
	
	/**
	 * Same count layout, with the four exact values from the Fisher wrappers in slots 0-3. The
	 * genotype value here sees the full four-column table.
	 */
	public static double[] PSetGenocountFisher(Conditions cd, double[][] data, int[] sh,int y, int[] vars, double UNK){
		double[] ret = new double[10];
		double[][] conttable = conttable(cd,data,sh,y,vars,UNK);
		ret[0] = gen2x3Fisher(conttable);
		ret[1] = alleleFisher(conttable);
		ret[2] = domFisher(conttable);
		ret[3] = recFisher(conttable);
		ret[4] = conttable[0][0];
		ret[5] = conttable[0][1];
		ret[6] = conttable[0][2];
		ret[7] = conttable[1][0];
		ret[8] = conttable[1][1];
		ret[9] = conttable[1][2];
		return ret;
	}

	/**
	 * Chooses per model between the chi-square p-value and the exact value. Minimum cells are
	 * taken on the three-column table conttable3, and chi-square statistics on conttable, whose
	 * helpers read only columns 0-2. Chi-square results are turned into p-values here, so every
	 * slot 0-3 is a p-value either way.
	 */
	public static double[] PSetGenocountChiOrFisher(Conditions cd, double[][] data, int[] sh,int y, int[] vars, double UNK, double thres){
		double[] ret = new double[10];
		double[][] conttable = conttable(cd,data,sh,y,vars,UNK);
		double[][] conttable3 = conttable3(cd,data,sh,y,vars,UNK);
		// Example with thres 5 and counts {{3,10,12},{8,9,7}}: the 2x3 minimum is 3, so the
		// genotype slot uses Fisher. The allele table {{16,34},{25,23}} has minimum 16 and the
		// dominant table {{13,12},{17,7}} has minimum 7, so both use chi-square. The recessive
		// table {{3,22},{8,16}} has minimum 3, so it uses Fisher.
		double mincell = mincell2x3(conttable3);
		System.out.println("mincell "+ mincell);
		if(mincell>=thres){
			ret[0] = chi2x3(conttable);
			ret[0] = Chi2Distribution.upper(2, ret[0]);
		}else{
			ret[0] = gen2x3Fisher(conttable3);
		}
		mincell = mincellAllele(conttable3);
		if(mincell>=thres){
			ret[1] = allelechi(conttable);
			ret[1] = Chi2Distribution.upper(1, ret[1]);
		}else{
			ret[1] = alleleFisher(conttable3);
		}
		mincell = mincellDom(conttable3);
		if(mincell>=thres){
			ret[2] = domchi(conttable);
			ret[2] = Chi2Distribution.upper(1, ret[2]);
		}else{
			ret[2] = domFisher(conttable3);
		}
		mincell = mincellRec(conttable3);
		if(mincell>=thres){
			ret[3] = recchi(conttable);
			ret[3] = Chi2Distribution.upper(1, ret[3]);
		}else{
			ret[3] = recFisher(conttable3);
		}

		ret[4] = conttable[0][0];
		ret[5] = conttable[0][1];
		ret[6] = conttable[0][2];
		ret[7] = conttable[1][0];
		ret[8] = conttable[1][1];
		ret[9] = conttable[1][2];
		return ret;
	}

	/**
	 * Same selection as PSetGenocountChiOrFisher, without the counts and without printing the
	 * minimum cell.
	 */
	public static double[] PSetChiOrFisher(Conditions cd, double[][] data, int[] sh,int y, int[] vars, double UNK, double thres){
		double[] ret = new double[4];
		double[][] conttable = conttable(cd,data,sh,y,vars,UNK);
		double[][] conttable3 = conttable3(cd,data,sh,y,vars,UNK);
		double mincell = mincell2x3(conttable3);
		if(mincell>=thres){
			ret[0] = chi2x3(conttable);
			ret[0] = Chi2Distribution.upper(2, ret[0]);
		}else{
			ret[0] = gen2x3Fisher(conttable3);
		}
		mincell = mincellAllele(conttable3);
		if(mincell>=thres){
			ret[1] = allelechi(conttable);
			ret[1] = Chi2Distribution.upper(1, ret[1]);
		}else{
			ret[1] = alleleFisher(conttable3);
		}
		mincell = mincellDom(conttable3);
		if(mincell>=thres){
			ret[2] = domchi(conttable);
			ret[2] = Chi2Distribution.upper(1, ret[2]);
		}else{
			ret[2] = domFisher(conttable3);
		}
		mincell = mincellRec(conttable3);
		if(mincell>=thres){
			ret[3] = recchi(conttable);
			ret[3] = Chi2Distribution.upper(1, ret[3]);
		}else{
			ret[3] = recFisher(conttable3);
		}

		return ret;
	}

	/**
	 * Trend variant of PSetChiOrFisher: the second slot is the trend chi-square p-value when the
	 * allele-table minimum reaches thres, and otherwise Fishernxm2ForAlleleFrom2x3.
	 */
	public static double[] PSetChiOrFisherTrend(Conditions cd, double[][] data, int[] sh,int y, int[] vars, double UNK, double thres){
		double[] ret = new double[4];
		double[][] conttable = conttable(cd,data,sh,y,vars,UNK);
		double[][] conttable3 = conttable3(cd,data,sh,y,vars,UNK);
		double mincell = mincell2x3(conttable3);
		if(mincell>=thres){
			ret[0] = chi2x3(conttable);
			ret[0] = Chi2Distribution.upper(2, ret[0]);
		}else{
			ret[0] = gen2x3Fisher(conttable3);
		}
		mincell = mincellAllele(conttable3);
		if(mincell>=thres){
			ret[1] = trendChi(conttable);
			ret[1] = Chi2Distribution.upper(1, ret[1]);
		}else{
			// The exact fallback casts conttable, not conttable3, to int; the counts are whole
			// numbers, so the cast loses nothing.
			int[][] tmpdata = new int[conttable.length][conttable[0].length];
			for(int nn=0; nn< tmpdata.length; nn++){
				for(int mm=0; mm< tmpdata[nn].length; mm++){
					tmpdata[nn][mm] = (int)conttable[nn][mm];
				}
			}
			ret[1] = Fisher.Fishernxm2ForAlleleFrom2x3(tmpdata);
		}
		mincell = mincellDom(conttable3);
		if(mincell>=thres){
			ret[2] = domchi(conttable);
			ret[2] = Chi2Distribution.upper(1, ret[2]);
		}else{
			ret[2] = domFisher(conttable3);
		}
		mincell = mincellRec(conttable3);
		if(mincell>=thres){
			ret[3] = recchi(conttable);
			ret[3] = Chi2Distribution.upper(1, ret[3]);
		}else{
			ret[3] = recFisher(conttable3);
		}
		
		return ret;
	}
	
	
	/**
	 * Exact values for the four models, all from the three-column table, so samples whose genotype
	 * maps to column 3 are left out.
	 */
	public static double[] Fisher(Conditions cd,double[][] data, int[] sh,int y, int[] vars, double UNK){
		double[] ret = new double[4];
		double[][] conttable = conttable3(cd,data,sh,y,vars,UNK);
		ret[0] = gen2x3Fisher(conttable);
		ret[1] = alleleFisher(conttable);
		ret[2] = domFisher(conttable);
		ret[3] = recFisher(conttable);
		return ret;
	}
	
	
	/**
	 * Like Fisher, but slot 1 comes from Fishernxm2ForAlleleFrom2x3 on an int copy of the
	 * three-column table.
	 */
	public static double[] FisherTrend(Conditions cd,double[][] data, int[] sh,int y, int[] vars, double UNK){
		double[] ret = new double[4];
		double[][] conttable = conttable3(cd,data,sh,y,vars,UNK);
		ret[0] = gen2x3Fisher(conttable);
		int[][] tmpdata = new int[conttable.length][conttable[0].length];
		for(int nn=0; nn< tmpdata.length; nn++){
			for(int mm=0; mm< tmpdata[nn].length; mm++){
				tmpdata[nn][mm] = (int)conttable[nn][mm];			
			}
		}
		ret[1] = Fisher.Fishernxm2ForAlleleFrom2x3(tmpdata);
		ret[2] = domFisher(conttable);
		ret[3] = recFisher(conttable);
		return ret;
	}
	/**
	 * Exact Hardy-Weinberg values for row 0, row 1 and the column-wise pooled counts, in that
	 * order; columns beyond 2 of conttable are ignored.
	 */
	public static double[] HWE(Conditions cd, double[][] data, int[] sh,int y, int[] vars, double UNK){
		double[] ret = new double[3];
		double[][] conttable = conttable(cd,data,sh,y,vars,UNK);
		int[] cases = new int[]{(int) conttable[0][0], (int) conttable[0][1], (int) conttable[0][2]};
		int[] conts = new int[]{(int) conttable[1][0], (int) conttable[1][1], (int) conttable[1][2]};
		int[] caseANDconts = new int[]{ (int) conttable[0][0]+ (int)conttable[1][0], (int) conttable[0][1]+ (int)conttable[1][1], (int) conttable[0][2]+ (int)conttable[1][2]};
		ret[0] = Fisher.hweFisherAbecasis(cases);
		ret[1] = Fisher.hweFisherAbecasis(conts);
		ret[2] = Fisher.hweFisherAbecasis(caseANDconts);
		return ret;
	}

	
	/**
	 * Pearson goodness-of-fit statistic against Hardy-Weinberg proportions, with no p-value. af is
	 * the column-0 allele frequency, and the expected counts are af^2*N, 2af(1-af)*N and
	 * (1-af)^2*N.
	 */
	public static double HWEconventional(int[] data){
		double ret = 0;
		int sum = data[0] + data[1] + data[2];
		// Example {30,40,30}: af=0.5, so the expected counts are 25, 50 and 25, and the statistic
		// is 1+2+1 = 4. When af is 0 or 1 an expected count is zero and the result is NaN.
		double af = ((data[0]*2)+data[1])/ (double)((data[0]+data[1]+data[2])*2);
		ret += (data[0] - (af*af*sum))* (data[0] - (af*af*sum)) /(af*af*sum);
		ret += (data[1] - (2*af*(1-af)*sum))* (data[1] - (2*af*(1-af)*sum))/ (2*af*(1-af)*sum);
		ret += (data[2] - ((1-af)*(1-af)*sum))* (data[2] - ((1-af)*(1-af)*sum))/ ((1-af)*(1-af)*sum);
		return ret;
	}
	
	/**
	 * Counts samples into one row per entry of cd.DataPhenovalue and four genotype columns. Only
	 * the indexes listed in sh are visited; the phenotype is read from row sh[i], column y, and
	 * the genotype from row i, column vars[0]. Only the first entry of vars is used.
	 */
	public static double[][] conttable (Conditions cd, double[][] data, int[] sh,int y, int[] vars, double UNK){
		double[][] ret = new double[cd.DataPhenovalue.length][4];
		for(int i=0; i< ret.length;  i++){
			for(int j=0; j< ret[i].length;j++){
				ret[i][j] = 0;
			}
		}
		for(int i=0; i< sh.length; i++){
			int casecont = 0;
			int genotype = 0;
			for(int j=0; j< cd.DataPhenovalue.length; j++){
				// The first matching phenotype value fixes the row; a value that matches none
				// leaves casecont at 0, so the sample counts in row 0.
				if(data[sh[i]][y]==cd.DataPhenovalue[j]){
					casecont = j; break;
				}
			}
			for(int j=0; j< cd.DataGenovalue.length; j++){
				if(data[i][vars[0]]== cd.DataGenovalue[j]){
					genotype = j; 
					// Genotype value indexes 0-2 map to columns 0-2, index 3 also maps to column 2
					// and index 4 to column 3. A matched index of 5 or more would go past column 3
					// and throw ArrayIndexOutOfBoundsException, and an unmatched value counts in
					// column 0.
					if(genotype>2) genotype = genotype -1; 
					break;
				}
			}
			ret[casecont][genotype] ++;
		}
		return ret;
	}
	
	/**
	 * Same counting as conttable with the same index mapping, but only three columns.
	 */
	public static double[][] conttable3 (Conditions cd, double[][] data, int[] sh,int y, int[] vars, double UNK){
		double[][] ret = new double[cd.DataPhenovalue.length][3];
		for(int i=0; i< ret.length;  i++){
			for(int j=0; j< ret[i].length;j++){
				ret[i][j] = 0;
			}
		}
		for(int i=0; i< sh.length; i++){
			int casecont = 0;
			int genotype = 0;
			for(int j=0; j< cd.DataPhenovalue.length; j++){
				if(data[sh[i]][y]==cd.DataPhenovalue[j]){
					casecont = j; break;
				}
			}
			for(int j=0; j< cd.DataGenovalue.length; j++){
				if(data[i][vars[0]]== cd.DataGenovalue[j]){
					genotype = j; 
					if(genotype>2) genotype = genotype -1; 
					break;
				}
			}
			// Samples whose genotype maps past column 2 (the fifth listed genotype value) are
			// dropped here instead of being counted.
			if(genotype<=2){
				ret[casecont][genotype] ++;
			}
		}
		return ret;
	}

	/**
	 * Copies only the first two rows and three columns, so any extra column from conttable is
	 * ignored. An all-zero table returns 0 instead of calling Chi.chi.
	 */
	public static double chi2x3(double[][] t){
		double[][] test = new double[2][3];
		double sum = 0;
		for(int i=0; i< test.length;i++){
			for(int j=0; j< test[i].length;j++){
				test[i][j] = t[i][j];
				sum += t[i][j];
			}
		}
		if(sum == 0){
			double ret = 0;
			return ret;
		}else{
			double ret = Chi.chi(test);
			return ret;
		}
	}
	
	/**
	 * Allele 2x2 table: a column-0 homozygote adds two column-0 alleles, a heterozygote adds one
	 * of each and a column-2 homozygote adds two of the other allele. Example: row {3,10,12}
	 * becomes {16,34}. There is no zero-total guard here, unlike chi2x3.
	 */
	public static double allelechi(double[][] t){
		double[][] test = new double[2][2];
		test[0][0]= (t[0][0])* 2+ t[0][1]; 
		test[0][1]= t[0][1]+ (t[0][2]* 2);
		test[1][0]= (t[1][0])* 2+ t[1][1]; 
		test[1][1]= t[1][1]+ (t[1][2]* 2);
		double ret = Chi.chi(test);
		return ret;
	}
	
	/**
	 * Smallest cell over every row and column given, starting from t[0][0]; it is used to decide
	 * whether the 2x3 chi-square is trusted.
	 */
	public static double mincell2x3(double[][] t){
		double ret = t[0][0];
		for(int i=0; i< t.length;i++){
			for(int j=0; j< t[i].length;j++){
				if(ret > t[i][j]){
					ret = t[i][j];
				}
			}
		}
		return ret;
	}
	
	/**
	 * Minimum over the same allele table that allelechi and alleleFisher build, so the threshold
	 * is checked on the table actually tested.
	 */
	public static double mincellAllele(double[][] t){
		double[][] test = new double[2][2];
		test[0][0]= (t[0][0])* 2+ t[0][1]; 
		test[0][1]= t[0][1]+ (t[0][2]* 2);
		test[1][0]= (t[1][0])* 2+ t[1][1]; 
		test[1][1]= t[1][1]+ (t[1][2]* 2);
		double ret = test[0][0];
		for(int i=0; i< test.length;i++){
			for(int j=0; j< test[i].length;j++){
				if(ret > test[i][j]){
					ret = test[i][j];
				}
			}
		}
		return ret;
	}	
	
	/**
	 * Minimum over the table with columns 0+1 pooled against column 2, matching domchi and
	 * domFisher.
	 */
	public static double mincellDom(double[][] t){
		double[][] test = new double[2][2];
		test[0][0]= t[0][0]+ t[0][1]; 
		test[0][1]= t[0][2];
		test[1][0]= t[1][0]+ t[1][1]; 
		test[1][1]= t[1][2];
		double ret = test[0][0];
		for(int i=0; i< test.length;i++){
			for(int j=0; j< test[i].length;j++){
				if(ret > test[i][j]){
					ret = test[i][j];
				}
			}
		}
		return ret;
	}
	
	/**
	 * Minimum over the table with column 0 against columns 1+2 pooled, matching recchi and
	 * recFisher.
	 */
	public static double mincellRec(double[][] t){
		double[][] test = new double[2][2];
		test[0][0]= t[0][0]; 
		test[0][1]= t[0][2]+ t[0][1];
		test[1][0]= t[1][0]; 
		test[1][1]= t[1][2]+ t[1][1];
		double ret = test[0][0];
		for(int i=0; i< test.length;i++){
			for(int j=0; j< test[i].length;j++){
				if(ret > test[i][j]){
					ret = test[i][j];
				}
			}
		}
		return ret;
	}
	
	/**
	 * Pools columns 0 and 1 against column 2 before calling Chi.chi.
	 */
	public static double domchi(double[][] t){
		double[][] test = new double[2][2];
		test[0][0]= t[0][0]+ t[0][1]; 
		test[0][1]= t[0][2];
		test[1][0]= t[1][0]+ t[1][1]; 
		test[1][1]= t[1][2];
		double ret = Chi.chi(test);
		return ret;
	}
	
	/**
	 * Keeps column 0 and pools columns 1 and 2 before calling Chi.chi.
	 */
	public static double recchi(double[][] t){
		double[][] test = new double[2][2];
		test[0][0]= t[0][0]; 
		test[0][1]= t[0][2]+ t[0][1];
		test[1][0]= t[1][0]; 
		test[1][1]= t[1][2]+ t[1][1];
		double ret = Chi.chi(test);
		return ret;
	}
	
	/**
	 * Casts each cell to int, truncating, and keeps the argument's dimensions, so a four-column
	 * table from conttable is passed whole to Fishernxm2.
	 */
	public static double gen2x3Fisher(double[][] t){
		int[][] test = new int[t.length][t[0].length];
		for(int i=0; i< test.length;i++){
			for(int j=0; j< test[i].length;j++){
				test[i][j] = (int)t[i][j];
			}
		}
		double ret = Fisher.Fishernxm2(test);
		return ret;
	}
	
	public static double alleleFisherBasedOnGen2x3(double[][] t){
		double ret =0;
		
		return ret;
	}
	
	/**
	 * Builds the same allele counts as allelechi, cast to int for the exact routine.
	 */
	public static double alleleFisher(double[][] t){
		int[][] test = new int[2][2];
		test[0][0]= (int)((t[0][0])* 2+ t[0][1]); 
		test[0][1]= (int)(t[0][1]+ (t[0][2]* 2));
		test[1][0]= (int)((t[1][0])* 2+ t[1][1]); 
		test[1][1]= (int)(t[1][1]+ (t[1][2]* 2));
		double ret = Fisher.Fishernxm2(test);
		return ret;
	}
	
	/**
	 * Same pooling as domchi (columns 0+1 vs column 2), as an int table.
	 */
	public static double domFisher(double[][] t){
		int[][] test = new int[2][2];
		test[0][0]= (int)(t[0][0]+ t[0][1]); 
		test[0][1]= (int)t[0][2];
		test[1][0]= (int)(t[1][0]+ t[1][1]); 
		test[1][1]= (int)t[1][2];
		double ret = Fisher.Fishernxm2(test);
		return ret;
	}
	
	/**
	 * Same pooling as recchi (column 0 vs columns 1+2), as an int table.
	 */
	public static double recFisher(double[][] t){
		int[][] test = new int[2][2];
		test[0][0]= (int)t[0][0]; 
		test[0][1]= (int)(t[0][1]+ t[0][2]);
		test[1][0]= (int)t[1][0]; 
		test[1][1]= (int)(t[1][1]+ t[1][2]);
		double ret = Fisher.Fishernxm2(test);
		return ret;
	}

	/**
	 * Point estimate of the allele odds ratio; it matches the first element of ORset's row 0.
	 */
	public static double OrAlleleFrom2x3(int[][] t){
		int[][] tmp = new int[][]{ {t[0][0]*2+ t[0][1], t[0][1]+ t[0][2]*2}, {t[1][0]*2+ t[1][1], t[1][1]+ t[1][2]*2} };  
		double or = oddsRatio(tmp);
		return or;
	}
	
	/**
	 * Returns {max statistic, trend-branch 2x3 statistic or 0, dominant chi, recessive chi}. Here
	 * mcol holds the row totals and mlin the column totals. ret[0] starts as the larger of the
	 * dominant and recessive statistics and is replaced by the 2x3 Pearson statistic when judger3
	 * is negative.
	 */
	public static double[] maxTrend(int[][] t, BufferedWriter bw){
		double[][] d = new double[t.length][t[0].length];
		double tbt =0;
		for(int i=0; i< d.length;i++){
			for(int j=0; j< d[i].length;j++){
				d[i][j]= t[i][j];
			}
		}
		double[] ret = new double[]{0,0,0,0};
		double[] mcol = new double[d.length]; 
		double[] mlin= new double[d[0].length];
		double sum= 0;
		for(int i=0; i< d.length;i++){
			for(int j=0; j< d[i].length;j++){
				mcol[i]+= d[i][j]; mlin[j]+= d[i][j]; sum+= d[i][j];
			}
		}
		
		boolean zerojudge = false;
		if(sum==0){
			zerojudge = true;
		}
		// Expected counts are row total times column total over N. When N is zero, exp stays all
		// zero and the 2x3 statistic is UNKNOWN. Any zero expected count, i.e. an empty row or
		// column, also gives UNKNOWN.
		double[][] exp = new double[d.length][d[0].length];
		if(!zerojudge){
		for(int i=0; i< exp.length;i++){
			for(int j=0; j< exp[i].length;j++){
				exp[i][j] = mcol[i]* mlin[j]/ sum;
			}
		}
		for(int i=0; i< exp.length;i++){
			for(int j=0; j< exp[i].length;j++){
				if(exp[i][j]== 0) zerojudge = true;
			}
		}
		if(zerojudge){
			tbt = UNKNOWN; 
		}else{
			tbt =0;
			for(int i=0; i< d.length;i++){
				 for(int j=0; j< d[i].length;j++){
					 tbt+=  (d[i][j] -  exp[i][j])*(d[i][j] -  exp[i][j])/ exp[i][j];
				 }
			}
		}
		}else{
			tbt = UNKNOWN;
		}
		double dom = domchi(d);
		double rec = recchi(d);
		// When judger is exactly zero the 2x3 substitution below is skipped and only the dominant
		// and recessive values are reported.
		double judger =  (d[0][1]-exp[0][1])*mlin[2] + (d[0][2]-exp[0][2])*(mlin[0]+mlin[2])  ;
		double judger2 =  0;
		double judger3 = 0;
		if(judger==0){
			ret[0] = Math.max(dom, rec);
			ret[2] = dom;
			ret[3] = rec;
		}else{				
			ret[0] = Math.max(dom, rec);
			ret[2] = dom;
			ret[3] = rec;
			judger2 = ((mlin[2])/ mlin[1]) * (( (d[0][2]- exp[0][2])* mlin[1]+ (d[0][1]- exp[0][1])*(mlin[0]+mlin[2]))/ judger);
			double w1a = d[0][0] / (d[0][0]+d[1][0]);
			double w2a = d[0][1] / (d[0][1]+d[1][1]);
			double w3a = d[0][2] / (d[0][2]+d[1][2]);
			double tanthetaa = (w1a - w2a)/ (w3a - w2a);
			double theta = Math.atan(tanthetaa);
			
			// With pj the row-0 share of column j, judger3 = (p0-p1)*(p2-p1) is negative when p1
			// lies strictly between p0 and p2. Example: 0.2, 0.5, 0.8 gives -0.09, so the 2x3
			// statistic is used. A zero column total makes it NaN and the test fails.
			judger3 =  ((d[0][0]/ mlin[0])-(d[0][1]/ mlin[1] ))*((d[0][2]/ mlin[2])-(d[0][1]/ mlin[1] ));
			if(judger3<0){
				ret[0] = tbt;
				ret[1] = tbt;
			}
		}
		int dfn = 10;
		double[] df = new double[dfn];
		double[] ps = new double[dfn];
		for(int i=0; i< dfn; i++){
			df[i] = (i /(double)(dfn-1))*2 + ((dfn-i-1) /(double)(dfn-1));
			ChiSquaredDistributionImpl chi = new ChiSquaredDistributionImpl(df[i]);
			try{
				ps[i] = 1- chi.cumulativeProbability(ret[0]); 
			}catch(MathException e){
			}
		}
		return ret;
	}

	/**
	 * Six slots: 0 the chosen statistic, 1 the 2x3 statistic, 2 dominant, 3 recessive, 4 a flag (0
	 * or 2) and 5 the ratio judger3. tbtMaxChiMatrix reads slot 0 as the ordering statistic for
	 * the exact tests.
	 */
	public static double[] maxTrend2(int[][] t){
		double[][] d = new double[t.length][t[0].length];
		double tbt =0;
		for(int i=0; i< d.length;i++){
			for(int j=0; j< d[i].length;j++){
				d[i][j]= t[i][j];
			}
		}
		double[] ret = new double[]{0,0,0,0,0,0};
		double[] mcol = new double[d.length]; 
		double[] mlin= new double[d[0].length];
		double sum= 0;
		for(int i=0; i< d.length;i++){
			for(int j=0; j< d[i].length;j++){
				mcol[i]+= d[i][j]; mlin[j]+= d[i][j]; sum+= d[i][j];
			}
		}
		
		boolean zerojudge = false;
		if(sum==0){
			zerojudge = true;
		}
		double[][] exp = new double[d.length][d[0].length];
		if(!zerojudge){
		for(int i=0; i< exp.length;i++){
			for(int j=0; j< exp[i].length;j++){
				exp[i][j] = mcol[i]* mlin[j]/ sum;
			}
		}
		for(int i=0; i< exp.length;i++){
			for(int j=0; j< exp[i].length;j++){
				if(exp[i][j]== 0) zerojudge = true;
			}
		}

		if(zerojudge){
			tbt = UNKNOWN; 
		}else{
			tbt =0;
			for(int i=0; i< d.length;i++){
				 for(int j=0; j< d[i].length;j++){
					 tbt+=  (d[i][j] -  exp[i][j])*(d[i][j] -  exp[i][j])/ exp[i][j];
				 }
			}
		}
		}else{
			tbt = UNKNOWN;
		}
		double dom = domchi(d);
		double rec = recchi(d);
		double judger =  (d[0][1]-exp[0][1])*mlin[2] + (d[0][2]-exp[0][2])*(mlin[0]+mlin[2])  ;
		double judger2 =  0;
		double judger3 = 0;
		// Defaults are set first so that, when the ratio test fails, slot 0 keeps the larger of
		// the dominant and recessive statistics and the flag stays 0.
		ret[0] = Math.max(dom, rec);
		ret[1] = tbt;
		ret[2] = dom;
		ret[3] = rec;			
		ret[4] = 0;

		// judger is set to 1 just before the test, so the else branch is the one that runs and the
		// flag ends as 0 or 2.
		judger = 1;
		if(judger==0){
			ret[0] = tbt;
			ret[1] = tbt;
			ret[4] = 1;
			ret[5] = UNKNOWN;
		}else{
			judger2 = ((mlin[2])/ mlin[1]) * (( (d[0][2]- exp[0][2])* mlin[1]+ (d[0][1]- exp[0][1])*(mlin[0]+mlin[2]))/ judger);
			double judger3d =  ((d[0][0]/ mlin[0])-(d[0][1]/ mlin[1] ))*((d[0][2]/ mlin[2])-(d[0][1]/ mlin[1] ));
			// Position of the middle column's row-0 share between the outer two: (p1-p0)/(p2-p0).
			// Example: 0.2, 0.5, 0.8 gives 0.5, inside [0,1], so the 2x3 statistic is used and the
			// flag is 2. Shares 0.2, 0.9, 0.8 give 1.17 and keep the dominant/recessive maximum.
			// Equal outer shares give Infinity or NaN, which fail the range test.
			judger3 =   ((d[0][1]/ mlin[1] ) - (d[0][0]/ mlin[0])) / ((d[0][2]/ mlin[2])-(d[0][0]/ mlin[0] ));				
			ret[5] = judger3;
			if((judger3>= 0)&&(judger3<=1)){
				ret[0] = tbt;
				ret[1] = tbt;
				ret[4] = 2;
			}
		}
		return ret;
	}
	
	/**
	 * domORrec returns true as written, so this delegates to maxTrend3ExactDom.
	 */
	public static double maxTrend3Exact(int[][]t){
		boolean modeF = domORrec(t); 
		double ret = 0;
		if(modeF){
			ret = maxTrend3ExactDom(t);
		}else{
			ret = maxTrend3ExactRec(t);
		}
		return ret;
	}
	
	/**
	 * Sums hypergeometric probabilities of the tables sharing da's margins whose ordering value
	 * does not exceed the observed one. Tables are indexed by cell [0][0]=i and cell [0][2]=j, and
	 * the other four cells follow from the margins. dom and rec hold, per i and per j, the largest
	 * log probability from domMax and recMax. Probabilities are summed with exp of log values, so
	 * the sum can be compared with 1.
	 */
	static double maxTrend3ExactDom (int[][]da){
		double ret = 0;
		
		int[][][] limit =Fisher.limitCube(da);
		int[][] domtable0 = new int[][]{ {da[0][0], da[0][1]+da[0][2]}, {da[1][0], da[1][1]+da[1][2]}};
		int[][] rectable0 = new int[][]{ {da[0][0]+da[0][1], da[0][2]}, {da[1][0]+da[1][1], da[1][2]}};
		int[] p = new int[da.length];
		int[] q = new int[da[0].length];
		int sum = 0;
		for(int i=0; i< da.length; i++){
			for(int j=0; j< da[i].length; j++){
				p[i] += da[i][j];
				q[j] += da[i][j];
				sum += da[i][j];
			}
		}
		// sl[k] is read for every count up to the grand total, so the array must cover 0..sum.
		double[] sl = Fisher.serialLogfact(sum);
		double constant = 0;		
		for(int i=0; i< p.length; i++){
			constant += sl[p[i]];
		}
		for(int j=0; j< q.length; j++){
			constant += sl[q[j]];
		}
		constant -= sl[sum];

		double[] dom = RenraVel.SingleSNPCalculator.domMax(da,sl);
		double[] rec = RenraVel.SingleSNPCalculator.recMax(da,sl);
			double ropt = 0.5;
			if((q[0]==0)||(q[1]==0)||(q[2]==0)){
				ropt = 0.5;
			}else{
				// ropt is the middle column's row-0 share placed between the outer shares; it uses
				// 0.5 when any column total is zero, so the observed table counts as inside the
				// range.
				ropt = (((double)(da[0][1])/(double)(q[1]) - ((double)(da[0][0])/(double)(q[0]))) / ((double)(da[0][2])/(double)(q[2]) - ((double)(da[0][0])/(double)(q[0]))));
			}
			double value0 = constant; //log
			double toadd0 = constant; //log		
			for(int i=0; i< da.length; i++){
				for(int j=0; j< da[i].length; j++){
					toadd0 -= sl[da[i][j]];
				}
			}			
			// The observed ordering value is min(log probability, dom, rec) when ropt is in [0,1],
			// and min(dom, rec) otherwise; a smaller value means a more extreme table.
			if((ropt>=0)&&(ropt<=1)){
				value0 = toadd0;
				value0 = Math.min(value0, dom[da[0][0]]);
				value0 = Math.min(value0, rec[da[0][2]]);				
			}else{
				double rdom= dom[da[0][0]];
				double rrec= rec[da[0][2]];
				value0 = Math.min(rdom, rrec);
			}
		
		for(int i=limit[0][0][0]; i<= limit[0][0][1]; i++){
			// When dom[i] is below value0, every table in slice i has an ordering value at most
			// dom[i], so the whole slice is added at once in the else branch. domMax marks an
			// infeasible i with 1, which also goes to the else branch.
			if(!((dom[i]<value0)||(dom[i]>=1))){
			int ceil = 0;
			for(int j=limit[0][2][0]; j<= limit[0][2][1]; j++){
				// Rebuilds the 2x3 table from i, j and the margins: row 0 is {i, p0-i-j, j}, and
				// the column totals fill row 1.
				int[][] tmpda = new int[][]{ {i, p[0]-i-j, j}, {q[0]-i, 0, q[2]-j}};
				tmpda[1][1] = q[1] - tmpda[0][1];
			  boolean positiveCheck = Fisher.deltaChecker0(tmpda); 	
			  if(positiveCheck){
				boolean sameElem = Fisher.identicalTableElem(da,tmpda);
				double tmpropt = 0.5;
				if((q[0]==0)||(q[1]==0)||(q[2]==0)){
					tmpropt = 0.5;
				}else{
					tmpropt = (((double)(tmpda[0][1])/(double)(q[1]) - ((double)(tmpda[0][0])/(double)(q[0]))) / ((double)(tmpda[0][2])/(double)(q[2]) - ((double)(tmpda[0][0])/(double)(q[0]))));
				}
				// A candidate keeps the observed-table treatment only when its ratio falls on the
				// same side of [0,1] as the observed ropt.
				if((tmpropt>=0)&&(tmpropt<=1)){
					if((ropt<0)||(ropt>1)){
						sameElem = false;
					}
				}else{
					if((ropt>=0)&&(ropt<=1)){
						sameElem = false;
					}
				}
				int[][] domtable = new int[][]{ {tmpda[0][0], tmpda[0][1]+tmpda[0][2]}, {tmpda[1][0], tmpda[1][1]+tmpda[1][2]}};
				int[][] rectable = new int[][]{ {tmpda[0][0]+tmpda[0][1], tmpda[0][2]}, {tmpda[1][0]+tmpda[1][1], tmpda[1][2]}};
				boolean domdom = Fisher.identicalTableElem(domtable0, domtable);
				boolean domrec = Fisher.identicalTableElem(domtable0, rectable);
				boolean recdom = Fisher.identicalTableElem(rectable0, domtable);
				boolean recrec = Fisher.identicalTableElem(rectable0, rectable);
				if((domdom)||(domrec)||(recdom)||(recrec)){ 
				}else{
					sameElem = false;
				}
				// ceil records the last j reached in the ascending scan, including one that
				// triggers the break, so the descending scan below stops above it and no table is
				// counted twice.
				ceil = j;
				
				// Tables matched to the observed one add the observed probability exp(toadd0)
				// rather than being compared, and their details are printed to standard output.
				if(sameElem){
					double tmpaddpr = Math.exp(toadd0);
					System.out.print("Same"+"\t"+tmpaddpr+"\t"+value0+"\t"+toadd0+"\t");
					System.out.println("ropt"+"\t"+ropt+"\t"+"tmpropt"+"\t"+tmpropt+"\t");					
					for(int l=0; l< da.length; l++){
						for(int k=0; k< da[l].length; k++){
							System.out.print(da[l][k]+"\t");
						}
					}				
					System.out.println();					
					for(int l=0; l< tmpda.length; l++){
						for(int k=0; k< tmpda[l].length; k++){
							System.out.print(tmpda[l][k]+"\t");
						}
					}
					System.out.println();					
					System.out.println(domdom+"\t"+domrec+"\t"+recdom+"\t"+recrec);					
					ret+= Math.exp(toadd0);					
					System.out.print("ret="+"\t"+ret+"\t");					
				}else{
				
				// toadd becomes the table's log probability: the margin factorial terms in
				// constant minus the log factorial of each cell.
				double tmppr = constant;
				double toadd = constant;		
				for(int k=0; k< tmpda.length; k++){
					for(int l=0; l< tmpda[k].length; l++){
						toadd -= sl[tmpda[k][l]];
					}
				}
				
				if((tmpropt>=0)&&(tmpropt<=1)){
					tmppr = toadd;
					tmppr = Math.min(tmppr, dom[i]);
					tmppr = Math.min(tmppr, rec[j]);
				}else{
					tmppr = Math.min(dom[i], rec[j]);					
				}
				
				// The ascending scan stops at the first table more probable than the observed one;
				// the descending scan then covers the other end of the j range.
				if(tmppr> value0){
					break;
				}else{
					ret+= Math.exp(toadd);
				}
			 }
			}
			}
				// Scans j downward from the upper limit with the same tests, stopping at its own
				// first table whose ordering value exceeds value0.
				for(int j=limit[0][2][1]; j> ceil; j--){
					int[][] tmpda = new int[][]{ {i, p[0]-i-j, j}, {q[0]-i, 0, q[2]-j}};
					tmpda[1][1] = q[1] - tmpda[0][1];				
				  boolean positiveCheck = Fisher.deltaChecker0(tmpda); 	
				  if(positiveCheck){
					boolean sameElem = Fisher.identicalTableElem(da,tmpda);
					double tmpropt = 0.5;
					if((q[0]==0)||(q[1]==0)||(q[2]==0)){
						tmpropt = 0.5;
					}else{
						tmpropt = (((double)(tmpda[0][1])/(double)(q[1]) - ((double)(tmpda[0][0])/(double)(q[0]))) / ((double)(tmpda[0][2])/(double)(q[2]) - ((double)(tmpda[0][0])/(double)(q[0]))));
					}
					if((tmpropt>=0)&&(tmpropt<=1)){
						if((ropt<0)||(ropt>1)){
							sameElem = false;
						}
					}else{
						if((ropt>=0)&&(ropt<=1)){
							sameElem = false;
						}
					}
					int[][] domtable = new int[][]{ {tmpda[0][0], tmpda[0][1]+tmpda[0][2]}, {tmpda[1][0], tmpda[1][1]+tmpda[1][2]}};
					int[][] rectable = new int[][]{ {tmpda[0][0]+tmpda[0][1], tmpda[0][2]}, {tmpda[1][0]+tmpda[1][1], tmpda[1][2]}};
					boolean domdom = Fisher.identicalTableElem(domtable0, domtable);
					boolean domrec = Fisher.identicalTableElem(domtable0, rectable);
					boolean recdom = Fisher.identicalTableElem(rectable0, domtable);
					boolean recrec = Fisher.identicalTableElem(rectable0, rectable);
					if((domdom)||(domrec)||(recdom)||(recrec)){ 
					}else{
						sameElem = false;
					}
					if(sameElem){
						double tmpaddpr = Math.exp(toadd0);
						System.out.print("Same"+"\t"+tmpaddpr+"\t");
						System.out.println("ropt"+"\t"+ropt+"\t"+"tmpropt"+"\t"+tmpropt+"\t");					
						for(int l=0; l< da.length; l++){
							for(int k=0; k< da[l].length; k++){
								System.out.print(da[l][k]+"\t");
							}
						}				
						System.out.println();					
						for(int l=0; l< tmpda.length; l++){
							for(int k=0; k< tmpda[l].length; k++){
								System.out.print(tmpda[l][k]+"\t");
							}
						}
						System.out.println();					
						System.out.println(domdom+"\t"+domrec+"\t"+recdom+"\t"+recrec);					
						ret+= Math.exp(toadd0);					
					}else{
					
					double tmppr = constant;
					double toadd = constant;
					
					for(int k=0; k< tmpda.length; k++){
						for(int l=0; l< tmpda[k].length; l++){
							toadd -= sl[tmpda[k][l]];
						}
					}
					
					if((tmpropt>=0)&&(tmpropt<=1)){
						tmppr = toadd;
						tmppr = Math.min(tmppr, dom[i]);
						tmppr = Math.min(tmppr, rec[j]);
					}else{
						tmppr = Math.min(dom[i], rec[j]);					
					}
					
					if(tmppr> value0){
						break;
					}else{
						ret+= Math.exp(toadd);
					}
				 }
				}
			}
			}else{
				// Collapses the slice to the 2x2 table of column 0 against columns 1+2. Its
				// hypergeometric probability, with margins p0, p1, q0 and q1+q2, is the total
				// probability of all 2x3 tables with [0][0]=i.
				int[][] tmp2x2 = new int[][]{ {i, p[0]-i}, {q[0]-i, 0}};
				tmp2x2[1][1] = p[1] - tmp2x2[1][0];
				boolean zerocheck0 = Fisher.deltaChecker0(tmp2x2); 	
				if(zerocheck0){
				double tmppr = sl[p[0]]+ sl[p[1]]+ sl[q[0]]+sl[q[1]+q[2]];
				tmppr -= sl[sum];
				for(int j=0; j< tmp2x2.length; j++){
					for(int k=0; k< tmp2x2[j].length; k++){
						tmppr -= sl[tmp2x2[j][k]];
					}
				}
				tmppr = Math.exp(tmppr);
				ret += tmppr;
				} 
			}
		}
		
		return ret;
	}
	

	/**
	 * Same two-ended scan as maxTrend3ExactDom, but without the whole-slice shortcut and without
	 * the extra conditions that clear sameElem, and it prints nothing.
	 */
	public static double maxTrend3ExactDomBK (int[][]da){
		double ret = 0;
		int[][][] limit =Fisher.limitCube(da);
		int[] p = new int[da.length];
		int[] q = new int[da[0].length];
		int sum = 0;
		for(int i=0; i< da.length; i++){
			for(int j=0; j< da[i].length; j++){
				p[i] += da[i][j];
				q[j] += da[i][j];
				sum += da[i][j];
			}
		}
		double[] sl = Fisher.serialLogfact(sum);

		double constant = 0;
		
		for(int i=0; i< p.length; i++){
			constant += sl[p[i]];
		}
		for(int j=0; j< q.length; j++){
			constant += sl[q[j]];
		}
		constant -= sl[sum];
		
		double[] dom = RenraVel.SingleSNPCalculator.domMax(da,sl);
		double[] rec = RenraVel.SingleSNPCalculator.recMax(da,sl);
		
		
			double ropt = 0.5;
			if((q[0]==0)||(q[1]==0)||(q[2]==0)){
				ropt = 0.5;
			}else{
				ropt = (((double)(da[0][1])/(double)(q[1]) - ((double)(da[0][0])/(double)(q[0]))) / ((double)(da[0][2])/(double)(q[2]) - ((double)(da[0][0])/(double)(q[0]))));
			}
			double value0 = constant; //log
			double toadd0 = constant; //log		
			for(int i=0; i< da.length; i++){
				for(int j=0; j< da[i].length; j++){
					toadd0 -= sl[da[i][j]];
				}
			}			
			if((ropt>=0)&&(ropt<=1)){
				value0 = toadd0;
				value0 = Math.min(value0, dom[da[0][0]]);
				value0 = Math.min(value0, rec[da[0][2]]);		
			}else{
				double rdom= dom[da[0][0]];
				double rrec= rec[da[0][2]];
				value0 = Math.min(rdom, rrec);
			}
		
		for(int i=limit[0][0][0]; i<= limit[0][0][1]; i++){
			int ceil = 0;
			for(int j=limit[0][2][0]; j<= limit[0][2][1]; j++){
				int[][] tmpda = new int[][]{ {i, p[0]-i-j, j}, {q[0]-i, 0, q[2]-j}};
				tmpda[1][1] = q[1] - tmpda[0][1];
			  boolean positiveCheck = Fisher.deltaChecker0(tmpda); 	
			  if(positiveCheck){
				boolean sameElem = Fisher.identicalTableElem(da,tmpda);
				ceil = j;
				if(sameElem){
					Math.exp(toadd0);
					ret+= Math.exp(toadd0);
				}else{
				
				double tmppr = constant;
				double toadd = constant;
				
				double tmpropt = 0.5;
				if((q[0]==0)||(q[1]==0)||(q[2]==0)){
					tmpropt = 0.5;
				}else{
					tmpropt = (((double)(tmpda[0][1])/(double)(q[1]) - ((double)(tmpda[0][0])/(double)(q[0]))) / ((double)(tmpda[0][2])/(double)(q[2]) - ((double)(tmpda[0][0])/(double)(q[0]))));
				}				
				for(int k=0; k< tmpda.length; k++){
					for(int l=0; l< tmpda[k].length; l++){
						toadd -= sl[tmpda[k][l]];
					}
				}
				
				if((tmpropt>=0)&&(tmpropt<=1)){
					tmppr = toadd;
					tmppr = Math.min(tmppr, dom[i]);
					tmppr = Math.min(tmppr, rec[j]);
				}else{
					tmppr = Math.min(dom[i], rec[j]);					
				}
				
				if(tmppr> value0){
					Math.exp(toadd);
					break;
				}else{
					Math.exp(toadd);
					ret+= Math.exp(toadd);					
				}
			 }
			}
			}
			for(int j=limit[0][2][1]; j> ceil; j--){
				int[][] tmpda = new int[][]{ {i, p[0]-i-j, j}, {q[0]-i, 0, q[2]-j}};
				tmpda[1][1] = q[1] - tmpda[0][1];				
			  boolean positiveCheck = Fisher.deltaChecker0(tmpda); 	
			  if(positiveCheck){
				boolean sameElem = Fisher.identicalTableElem(da,tmpda);
				if(sameElem){
					Math.exp(toadd0);					
					ret+= Math.exp(toadd0);
				}else{
				
				double tmppr = constant;
				double toadd = constant;
				
				double tmpropt = 0.5;
				if((q[0]==0)||(q[1]==0)||(q[2]==0)){
					tmpropt = 0.5;
				}else{
					tmpropt = (((double)(tmpda[0][1])/(double)(q[1]) - ((double)(tmpda[0][0])/(double)(q[0]))) / ((double)(tmpda[0][2])/(double)(q[2]) - ((double)(tmpda[0][0])/(double)(q[0]))));
				}	
				
				for(int k=0; k< tmpda.length; k++){
					for(int l=0; l< tmpda[k].length; l++){
						toadd -= sl[tmpda[k][l]];
					}
				}
				
				if((tmpropt>=0)&&(tmpropt<=1)){
					tmppr = toadd;
					tmppr = Math.min(tmppr, dom[i]);
					tmppr = Math.min(tmppr, rec[j]);
				}else{
					tmppr = Math.min(dom[i], rec[j]);					
				}
				
				if(tmppr> value0){
					Math.exp(toadd);
					break;
				}else{
					Math.exp(toadd);
					ret+= Math.exp(toadd);
				}
			 }
			}
			}
		}
		
		return ret;
	}
	
	/**
	 * Reverses the column order, so {a,b,c} becomes {c,b,a}, and runs the Dom routine; column 2
	 * then takes the role of column 0.
	 */
	static double maxTrend3ExactRec(int[][]t){
		int[][] t2 = new int[t.length][t[0].length];
		for(int i=0; i< t2.length; i++){
			for(int j=0; j< t2[i].length; j++){
				t2[i][j] = t[i][(t[i].length-j-1)];
			}
		}
		double ret = maxTrend3ExactDom(t2);
		return ret;
	}
	/**
	 * The argument is not read; the result is the constant true.
	 */
	static boolean domORrec (int[][]t){
		boolean ret = true;  //ret== true: DOM; ret== false: REC
		return ret;
	}
	



	/**
	 * Exact value from the matrix built by tbtMaxLnMatrix, where entry [i][j] is {ordering value,
	 * log probability} for the table with [0][0]=i and [0][2]=j. It adds the probability of each
	 * feasible table that has either the same sorted six cells as the observed table or an
	 * ordering value no greater than the observed one.
	 */
	public static double maxTrend2Exact(int[][]t){
		double[] sl = Fisher.serialLogfact(t[0][0]+t[0][1]+t[0][2]+t[1][0]+t[1][1]+t[1][2]);
		double[][][] twoBYthree = RenraVel.SingleSNPCalculator.tbtMaxLnMatrix(t, sl);
		int[] six = new int[]{t[0][0], t[0][1], t[0][2], t[1][0], t[1][1], t[1][2]};
		MiscUtilY.sort(six);
		// The observed table's ordering value; slot [0] is compared against it for every
		// candidate.
		double original = twoBYthree[t[0][0]][t[0][2]][0];
		int[] mcol = new int[]{(t[0][0]+t[1][0]), (t[0][1]+t[1][1]), (t[0][2]+t[1][2])};
		int[] mline = new int[]{(t[0][0]+t[0][1]+t[0][2]), (t[1][0]+t[1][1]+t[1][2])};
		double ret = 0;
		for(int i=0; i< twoBYthree.length; i++){
			for(int j=0; j< twoBYthree[i].length; j++){								
				int[][] tmp = new int[][]{ {i, (mline[0]-i-j), j}, {mcol[0]-i, 0, mcol[2]-j} };
				tmp[1][1] = mcol[1]-tmp[0][1];
				boolean zero = Fisher.deltaChecker0(tmp);
				// A stored ordering value of exactly 0 is treated as an absent table, because
				// tbtMaxLnMatrix leaves infeasible positions at 0.
				if(zero&&(twoBYthree[i][j][0]!=0)){
				int[] six2 = new int[]{i, (mline[0]-i-j), j, (mcol[0]-i), (mcol[1]-(mline[0]-i-j)), (mcol[2]-j)};
				MiscUtilY.sort(six2);
				// The six cells of both tables are compared after sorting, so tables that hold the
				// same counts in other positions are always included.
				if(MiscUtilY.IdenticalIntList(six, six2)){
					ret += Math.exp(twoBYthree[i][j][1]);
					Math.exp(twoBYthree[i][j][1]);
				}else{
						if(twoBYthree[i][j][0]<=original){
							ret += Math.exp(twoBYthree[i][j][1]);
							Math.exp(twoBYthree[i][j][1]);
						}else{
							Math.exp(twoBYthree[i][j][1]);					
						}				
				}
			  }
			}
		}
			
		return ret;
	}
	
	/**
	 * Like maxTrend2Exact, but the matrix comes from tbtMaxLnMatrixRange. Feasibility is judged
	 * only by a nonzero stored ordering value, with no deltaChecker0 call.
	 */
	public static double maxTrend2ExactRange(int[][] t, double[] range, boolean inf){
		double[] sl = Fisher.serialLogfact(t[0][0]+t[0][1]+t[0][2]+t[1][0]+t[1][1]+t[1][2]);
		double[][][] twoBYthree = RenraVel.SingleSNPCalculator.tbtMaxLnMatrixRange(t, sl, range, inf);
		int[] six = new int[]{t[0][0], t[0][1], t[0][2], t[1][0], t[1][1], t[1][2]};
		MiscUtilY.sort(six);
		double original = twoBYthree[t[0][0]][t[0][2]][0];
		int[] mcol = new int[]{(t[0][0]+t[1][0]), (t[0][1]+t[1][1]), (t[0][2]+t[1][2])};
		int[] mline = new int[]{(t[0][0]+t[0][1]+t[0][2]), (t[1][0]+t[1][1]+t[1][2])};
		double ret = 0;
		for(int i=0; i< twoBYthree.length; i++){
			for(int j=0; j< twoBYthree[i].length; j++){								
				if(twoBYthree[i][j][0]!=0){
				int[] six2 = new int[]{i, (mline[0]-i-j), j, (mcol[0]-i), (mcol[1]-(mline[0]-i-j)), (mcol[2]-j)};
				MiscUtilY.sort(six2);
				if(MiscUtilY.IdenticalIntList(six, six2)){
					ret += Math.exp(twoBYthree[i][j][1]);
					Math.exp(twoBYthree[i][j][1]);
				}else{
						if(twoBYthree[i][j][0]<=original){
							ret += Math.exp(twoBYthree[i][j][1]);
							Math.exp(twoBYthree[i][j][1]);
						}
				}
			  }
			}
		}
			
		return ret;
	}
	
	
	/**
	 * For every feasible table position, computes the exact value as if that table had been
	 * observed, so the cost grows with the square of the number of positions. Positions with a
	 * negative derived cell stay 0.
	 */
	public static double[][] maxTrend2ExactTable(int[][]t){
		double[] sl = Fisher.serialLogfact(t[0][0]+t[0][1]+t[0][2]+t[1][0]+t[1][1]+t[1][2]);
		double[][][] twoBYthree = RenraVel.SingleSNPCalculator.tbtMaxLnMatrix(t, sl);
		int[] mcol = new int[]{(t[0][0]+t[1][0]), (t[0][1]+t[1][1]), (t[0][2]+t[1][2])};
		int[] mline = new int[]{(t[0][0]+t[0][1]+t[0][2]), (t[1][0]+t[1][1]+t[1][2])};
		double[][] ret = new double[twoBYthree.length][twoBYthree[0].length];
		for(int i=0; i< twoBYthree.length; i++){
			for(int j=0; j< twoBYthree[i].length; j++){
				int[] six = new int[]{i, (mline[0]-i-j), j, (mcol[0]-i), (mcol[1]-(mline[0]-i-j)), (mcol[2]-j)};
				if((six[1]<0)||(six[3]<0)||(six[4]<0)||(six[5]<0)){					
				}else{
					MiscUtilY.sort(six);
					double original = twoBYthree[i][j][0];
					for(int k=0; k< twoBYthree.length; k++){
						for(int l=0; l< twoBYthree[k].length; l++){
							int[] tmpsix = new int[]{k, (mline[0]-k-l), l, (mcol[0]-k), (mcol[1]-(mline[0]-k-l)), (mcol[2]-l)};
							if((tmpsix[1]<0)||(tmpsix[3]<0)||(tmpsix[4]<0)||(tmpsix[5]<0)){									
							}else{
								MiscUtilY.sort(tmpsix);
									if(MiscUtilY.IdenticalIntList(six, tmpsix)){
									ret[i][j] += Math.exp(twoBYthree[k][l][1]);
								}else{
									if(twoBYthree[k][l][0]<=original){
										ret[i][j] += Math.exp(twoBYthree[k][l][1]);
									}else{			
									}				
								}
							}
						}
					}
				}
				// Floating-point sums of probabilities can land slightly above 1, so each value is
				// capped at 1.
				if(ret[i][j]>1) ret[i][j]= 1;
			}
		}
			
		return ret;
	}

	/**
	 * Same per-position exact values as maxTrend2ExactTable in slot 0, plus each table's own
	 * probability in slot 1 and exp of its ordering value in slot 2.
	 */
	public static double[][][] maxTrend2ExactTablewithStat(int[][]t){
		double[] sl = Fisher.serialLogfact(t[0][0]+t[0][1]+t[0][2]+t[1][0]+t[1][1]+t[1][2]);
		double[][][] twoBYthree = RenraVel.SingleSNPCalculator.tbtMaxLnMatrix(t, sl);
		int[] mcol = new int[]{(t[0][0]+t[1][0]), (t[0][1]+t[1][1]), (t[0][2]+t[1][2])};
		int[] mline = new int[]{(t[0][0]+t[0][1]+t[0][2]), (t[1][0]+t[1][1]+t[1][2])};
		double[][][] ret = new double[twoBYthree.length][twoBYthree[0].length][3];
		for(int i=0; i< twoBYthree.length; i++){
			for(int j=0; j< twoBYthree[i].length; j++){
				int[] six = new int[]{i, (mline[0]-i-j), j, (mcol[0]-i), (mcol[1]-(mline[0]-i-j)), (mcol[2]-j)};
				if((six[1]<0)||(six[3]<0)||(six[4]<0)||(six[5]<0)){					
				}else{
					MiscUtilY.sort(six);
					double original = twoBYthree[i][j][0];
					for(int k=0; k< twoBYthree.length; k++){
						for(int l=0; l< twoBYthree[k].length; l++){
							int[] tmpsix = new int[]{k, (mline[0]-k-l), l, (mcol[0]-k), (mcol[1]-(mline[0]-k-l)), (mcol[2]-l)};
							if((tmpsix[1]<0)||(tmpsix[3]<0)||(tmpsix[4]<0)||(tmpsix[5]<0)){									
							}else{
								MiscUtilY.sort(tmpsix);
									if(MiscUtilY.IdenticalIntList(six, tmpsix)){
									ret[i][j][0] += Math.exp(twoBYthree[k][l][1]);
								}else{
									if(twoBYthree[k][l][0]<=original){
										ret[i][j][0] += Math.exp(twoBYthree[k][l][1]);
									}else{			
									}				
								}
							}
						}
					}
				}
				if(ret[i][j][0]>1) ret[i][j][0]= 1;
				ret[i][j][1] = Math.exp(twoBYthree[i][j][1]); 
				ret[i][j][2] = Math.exp(twoBYthree[i][j][0]);
			}
		}
			
		return ret;
	}

	/**
	 * Ranks tables by the maxTrend2 statistic instead of by log probability: each position's value
	 * sums the probabilities of the tables whose statistic is at least as large. There is no
	 * same-cells rule here. Slot 1 is the statistic and slot 2 the table's probability.
	 */
	public static double[][][] maxTrend2ExactFromChiTablewithStat(int[][]t){
		double[] sl = Fisher.serialLogfact(t[0][0]+t[0][1]+t[0][2]+t[1][0]+t[1][1]+t[1][2]);
		double[][][] twoBYthree = RenraVel.SingleSNPCalculator.tbtMaxLnMatrix(t, sl);
		double[][][] twoBYthreeChi = RenraVel.SingleSNPCalculator.tbtMaxChiMatrix(t, sl);
		int[] mcol = new int[]{(t[0][0]+t[1][0]), (t[0][1]+t[1][1]), (t[0][2]+t[1][2])};
		int[] mline = new int[]{(t[0][0]+t[0][1]+t[0][2]), (t[1][0]+t[1][1]+t[1][2])};
		double[][][] ret = new double[twoBYthree.length][twoBYthree[0].length][3];
		for(int i=0; i< twoBYthree.length; i++){
			for(int j=0; j< twoBYthree[i].length; j++){
				int[] six = new int[]{i, (mline[0]-i-j), j, (mcol[0]-i), (mcol[1]-(mline[0]-i-j)), (mcol[2]-j)};
				if((six[1]<0)||(six[3]<0)||(six[4]<0)||(six[5]<0)){					
				}else{
					MiscUtilY.sort(six);
					double original = twoBYthree[i][j][0];
					double originalChi = twoBYthreeChi[i][j][0];
					for(int k=0; k< twoBYthree.length; k++){
						for(int l=0; l< twoBYthree[k].length; l++){
							int[] tmpsix = new int[]{k, (mline[0]-k-l), l, (mcol[0]-k), (mcol[1]-(mline[0]-k-l)), (mcol[2]-l)};
							if((tmpsix[1]<0)||(tmpsix[3]<0)||(tmpsix[4]<0)||(tmpsix[5]<0)){									
							}else{
								MiscUtilY.sort(tmpsix);
									// Ties in the statistic are included, so the observed table
									// always contributes its own probability.
									if(twoBYthreeChi[k][l][0]>=originalChi){
									ret[i][j][0] += Math.exp(twoBYthree[k][l][1]);
								}else{
									
								}
							}
						}
					}
				}
				if(ret[i][j][0]>1) ret[i][j][0]= 1;
				ret[i][j][1] = twoBYthreeChi[i][j][0];
				ret[i][j][2] = Math.exp(twoBYthree[i][j][1]);
			}
		}
			
		return ret;
	}

	/**
	 * Returns {exact value, statistic} for the observed table only, using the same chi-ordered
	 * rule as maxTrend2ExactFromChiTablewithStat.
	 */
	public static double[] maxTrend2ExactFromChiT2P(int[][]t){
		double[] sl = Fisher.serialLogfact(t[0][0]+t[0][1]+t[0][2]+t[1][0]+t[1][1]+t[1][2]);
		double[][][] twoBYthree = RenraVel.SingleSNPCalculator.tbtMaxLnMatrix(t, sl);
		double[][][] twoBYthreeChi = RenraVel.SingleSNPCalculator.tbtMaxChiMatrix(t, sl);
		int[] mcol = new int[]{(t[0][0]+t[1][0]), (t[0][1]+t[1][1]), (t[0][2]+t[1][2])};
		int[] mline = new int[]{(t[0][0]+t[0][1]+t[0][2]), (t[1][0]+t[1][1]+t[1][2])};
		double[] ret = new double[2];
		// Both loops run once, at i = t[0][0] and j = t[0][2], so the full matrices are built but
		// only the observed position is summed.
		for(int i=t[0][0]; i<= t[0][0]; i++){
			for(int j=t[0][2]; j<= t[0][2]; j++){
				int[] six = new int[]{i, (mline[0]-i-j), j, (mcol[0]-i), (mcol[1]-(mline[0]-i-j)), (mcol[2]-j)};
				if((six[1]<0)||(six[3]<0)||(six[4]<0)||(six[5]<0)){					
				}else{
					MiscUtilY.sort(six);
					double original = twoBYthree[i][j][0];
					double originalChi = twoBYthreeChi[i][j][0];
					for(int k=0; k< twoBYthree.length; k++){
						for(int l=0; l< twoBYthree[k].length; l++){
							int[] tmpsix = new int[]{k, (mline[0]-k-l), l, (mcol[0]-k), (mcol[1]-(mline[0]-k-l)), (mcol[2]-l)};
							if((tmpsix[1]<0)||(tmpsix[3]<0)||(tmpsix[4]<0)||(tmpsix[5]<0)){									
							}else{
								MiscUtilY.sort(tmpsix);
									if(twoBYthreeChi[k][l][0]>=originalChi){
									ret[0] += Math.exp(twoBYthree[k][l][1]);
								}else{
									
								}
							}
						}
					}
				}
				if(ret[0]>1) ret[0]= 1;
				ret[1] = twoBYthreeChi[i][j][0];
			}
		}
			
		return ret;
	}
	
	
	/**
	 * For each possible count i in cell [0][0] (0 up to the column-0 total), returns the largest
	 * log probability from Fisher.lnprSortAnySize over the tables with d's margins and that cell
	 * value. The j loop varies cell [0][1], and the other cells follow from the margins.
	 */
	public static double[] domMax(int[][] d, double[] sl){
		int[] mcol = new int[]{(d[0][0]+d[1][0]), (d[0][1]+d[1][1]), (d[0][2]+d[1][2])};
		int[] mlin = new int[]{(d[0][0]+d[0][1]+d[0][2]), (d[1][0]+d[1][1]+d[1][2])};
		int[] mcol2 = new int[]{(d[0][0]+d[1][0]), (d[0][1]+d[1][1]), (d[0][2]+d[1][2])};
		int[] mlin2 = new int[]{(d[0][0]+d[0][1]+d[0][2]), (d[1][0]+d[1][1]+d[1][2])};			
		MiscUtilY.sort(mcol2);
		MiscUtilY.sort(mlin2);		
		int[] ret = new int[(mcol[0]+1)];
		double[] retd = new double[ret.length];			
		for(int i=0; i< ret.length; i++){
			boolean initial = true;
			double ln = 0;
			int[] tmpmcol = new int[]{mcol[1], mcol[2]};
			int[] tmpmlin = new int[]{(mlin[0]-i), (mlin[1]-(mcol[0]-i))};
			int[] tmpfourstock = new int[4]; 
			// If fixing cell [0][0] at i would make a row remainder negative, the entry is set to
			// 1. Callers treat values of 1 or more as infeasible, since real log probabilities are
			// not positive.
			if((tmpmlin[0]<0)||(tmpmlin[1]<0)){
				retd[i] = 1;
			}else{				
				for(int j=0; j< (tmpmcol[0]+1); j++){
					// tmpfour is the 2x2 table of columns 1 and 2 left after fixing column 0.
					// Example d={{2,1,1},{1,2,1}}, i=0: the remaining row totals are {4,1}, and
					// j=2 and j=3 give all-nonnegative cells, so tables {{0,2,2},{3,1,0}} and
					// {{0,3,1},{3,0,1}} are scored.
					int[] tmpfour = new int[]{j, (tmpmlin[0]-j), (tmpmcol[0]-j), 0};
					tmpfour[3] = (tmpmcol[1] - tmpfour[1]);					
					boolean zero = true;
					for(int k=0; k< tmpfour.length; k++){
						if(tmpfour[k]<0){zero = false; break;}
					}
					if(zero){
						// The first feasible j sets the running maximum and later ones replace it
						// only when larger. If no j is feasible for a valid i, the entry stays 0.
						int[][] tmpdata = new int[][]{{(i), j, mlin[0]-i-j}, {mcol[0]-i, mcol[1]-j, mcol[2]-mlin[0]+i+j}};
						if(initial){
							ln = 0;
							ln = Fisher.lnprSortAnySize(tmpdata,sl);							
							retd[i] =ln;
							initial = false;
							ret[i] = j;
						}else{
							double tmpln= 0;
							tmpln = Fisher.lnprSortAnySize(tmpdata,sl);							
							if(tmpln> ln){
								ln = tmpln;
								retd[i]= tmpln;
								ret[i] = j+(mcol[0]-i);
							}
							ret[i] = j;
						}
					}
					int stockmcol0 = mcol[0];
					int[] tmpelem = new int[]{i, mcol[0]-i, tmpfourstock[0], tmpfourstock[1], tmpfourstock[2], tmpfourstock[3]};
					MiscUtilY.sort(tmpelem);
				}
			}

		}
		return retd;
	}

	/**
	 * Reverses the columns and reuses domMax, so the result is indexed by cell [0][2] and has
	 * length column-2 total plus 1.
	 */
	public static double[] recMax(int[][] d, double[] sl){
		int[][] t = new int[][]{ {d[0][2], d[0][1], d[0][0]}, {d[1][2], d[1][1], d[1][0]} };
		double[] ret = RenraVel.SingleSNPCalculator.domMax(t, sl);
		return ret;
	}
	
	/**
	 * Matrix indexed like tbtMaxLnMatrix, holding slot 0 of maxTrend2 for each reconstructed
	 * table. Positions with negative cells are filled too, but the callers skip them with their
	 * own sign checks.
	 */
	public static double[][][] tbtMaxChiMatrix(int[][]d, double[] range){
		int[] mcol = new int[]{(d[0][0]+d[1][0]), (d[0][1]+d[1][1]), (d[0][2]+d[1][2])};
		int[] mline = new int[]{(d[0][0]+d[0][1]+d[0][2]), (d[1][0]+d[1][1]+d[1][2])};
		double[][][] ret = new double[mcol[0]+1][mcol[2]+1][1];
		for(int i=0; i< ret.length; i++){
			for(int j=0; j< ret[i].length; j++){
				int[] six = new int[]{i, (mline[0]-i-j), j, (mcol[0]-i), (mcol[1]-(mline[0]-i-j)), (mcol[2]-j)};
				int[][] t2 = new int[][]{ {six[0],six[1],six[2]}, {six[3],six[4],six[5]} };
				int[][] t3 = new int[][]{  {i, mline[0]-i-j, j}, {mcol[0]-i, 0, mcol[2]-j} };
				t3[1][1] = mcol[1] - six[1];
				double[] tmp = RenraVel.SingleSNPCalculator.maxTrend2(t3);
				ret[i][j][0] = tmp[0];
			}
		}
			
		return ret;		
	}
	
	/**
	 * Builds, for each (i,j) = (cell [0][0], cell [0][2]), {ordering value, log probability}. The
	 * dimensions come from dom and rec, i.e. column-0 total plus 1 by column-2 total plus 1.
	 * Tables with a negative cell are left as {0,0}.
	 */
	public static double[][][] tbtMaxLnMatrix(int[][] d, double[] sl){
		double[] dom = RenraVel.SingleSNPCalculator.domMax(d,sl);
		double[] rec = RenraVel.SingleSNPCalculator.recMax(d,sl);
		double[][][] ret = new double[dom.length][rec.length][2];
		int[] mcol = new int[]{(d[0][0]+d[1][0]), (d[0][1]+d[1][1]), (d[0][2]+d[1][2])};
		int[] mline = new int[]{(d[0][0]+d[0][1]+d[0][2]), (d[1][0]+d[1][1]+d[1][2])};
		// cnst is the log of the product of margin factorials over N!; subtracting each cell's log
		// factorial gives the table's hypergeometric log probability.
		double cnst = sl[mcol[0]]+sl[mcol[1]]+sl[mcol[2]]+sl[mline[0]]+sl[mline[1]]-sl[mline[0]+mline[1]];
		for(int i=0; i< ret.length; i++){
			for(int j=0; j< ret[i].length; j++){
				int[] six = new int[]{i, (mline[0]-i-j), j, (mcol[0]-i), (mcol[1]-(mline[0]-i-j)), (mcol[2]-j)};
				int[][] t2 = new int[][]{ {six[0],six[1],six[2]}, {six[3],six[4],six[5]} };
				int[][] t3 = new int[][]{  {i, mline[0]-i-j, j}, {mcol[0]-i, 0, mcol[2]-j} };
				t3[1][1] = mcol[1] - six[1];

				boolean zerocheck = true;
				for(int m=0; m< six.length; m++){
					if(six[m]<0) zerocheck = false;
				}
				if(zerocheck){
				for(int m=0; m< six.length; m++){
					
				}
				// Same (p1-p0)/(p2-p0) ratio as in maxTrend2; a zero column total gives NaN, which
				// fails the range test and sends the table to the min(dom, rec) branch.
				double judger3 = ( ((double)six[1]/mcol[1])- ((double)six[0]/mcol[0]) )/( ((double)six[2]/mcol[2])- ((double)six[0]/mcol[0]) );
				double tmp = cnst; for(int m=0; m< six.length; m++) tmp += -sl[six[m]];
				// Inside [0,1] the ordering value is also capped by the table's own log
				// probability; outside it, the value is only the smaller of the two best dom and
				// rec log probabilities for this i and j.
				if((judger3>=0)&&(judger3<=1)){	
				ret[i][j][0] = tmp;
				ret[i][j][0] = Math.min(ret[i][j][0], dom[i]);
				ret[i][j][0] = Math.min(ret[i][j][0], rec[j]);
				ret[i][j][1] = tmp;
				}else{
					ret[i][j][0] = Math.min(dom[i], rec[j]);
					ret[i][j][1] = tmp; 
				}
				}
			}
		}
			
		return ret;		
	}

	/**
	 * Variant of tbtMaxLnMatrix where the range for the ratio is given by range[0] and range[1];
	 * inf set to true accepts every table. Accepted tables use their own log probability as
	 * ordering value, without the dom/rec cap; others use min(dom[i], rec[j]).
	 */
	public static double[][][] tbtMaxLnMatrixRange(int[][] d, double[] sl, double[] range, boolean inf){
		double[] dom = RenraVel.SingleSNPCalculator.domMax(d,sl);
		double[] rec = RenraVel.SingleSNPCalculator.recMax(d,sl);
		double[][][] ret = new double[dom.length][rec.length][2];
		int[] mcol = new int[]{(d[0][0]+d[1][0]), (d[0][1]+d[1][1]), (d[0][2]+d[1][2])};
		int[] mline = new int[]{(d[0][0]+d[0][1]+d[0][2]), (d[1][0]+d[1][1]+d[1][2])};
		double cnst = sl[mcol[0]]+sl[mcol[1]]+sl[mcol[2]]+sl[mline[0]]+sl[mline[1]]-sl[mline[0]+mline[1]];
		for(int i=0; i< ret.length; i++){
			for(int j=0; j< ret[i].length; j++){
				int[] six = new int[]{i, (mline[0]-i-j), j, (mcol[0]-i), (mcol[1]-(mline[0]-i-j)), (mcol[2]-j)};
				int[][] t2 = new int[][]{ {six[0],six[1],six[2]}, {six[3],six[4],six[5]} };
				int[][] t3 = new int[][]{  {i, mline[0]-i-j, j}, {mcol[0]-i, 0, mcol[2]-j} };
				t3[1][1] = mcol[1] - six[1];

				boolean zerocheck = true;
				for(int m=0; m< six.length; m++){
					if(six[m]<0) zerocheck = false;
				}
				if(zerocheck){
				for(int m=0; m< six.length; m++){
					
				}
				// A zero column-1 total also accepts the table. When the outer shares are equal,
				// the cross-product below is zero, optr is not computed and the table is rejected.
				boolean judge = false;
				if(inf){ judge = true;
				}else{
					if(mcol[1]==0){ judge = true;
					}else{
						if((six[0]*mcol[2]-six[2]*mcol[0])!=0){
							// optr is the same ratio (p1-p0)/(p2-p0), written with
							// cross-multiplied integer counts so only one division is made; each
							// value is printed to standard output.
							double optr = ((double)mcol[2]* ((six[1]*mcol[0])-(six[0]*mcol[1])) ) / ((double) mcol[1] * ((six[2]*mcol[0])-(six[0]*mcol[2])) );
							System.out.println(optr);
							if((optr>=range[0])&&(optr<=range[1])) judge = true;
						}
					}
				}
				double judger3 = ( ((double)six[0]/mcol[0])- ((double)six[1]/mcol[1]) )*( ((double)six[2]/mcol[2])- ((double)six[1]/mcol[1]) );
				double tmp = cnst; for(int m=0; m< six.length; m++) tmp += -sl[six[m]];
				if(judge){	
				ret[i][j][0] = tmp;
				ret[i][j][1] = tmp;
				}else{
					ret[i][j][0] = Math.min(dom[i], rec[j]);
					ret[i][j][1] = tmp; 
				}
				}
			}
		}
			
		return ret;		
	}

	
	/**
	 * Returns 0 when the total or any column total is zero, or when the middle column's row-0
	 * share lies between the outer shares (ratio in [0,1]); otherwise 1. Example: shares 0.2, 0.5,
	 * 0.8 give 0.5 and return 0. Shares 0.2, 0.9, 0.8 give 1.17 and return 1, as do the Infinity
	 * or NaN ratios from equal outer shares.
	 */
	public static int judgeContMode(int[][]d){
		int ret = 1;
		double[] mcol = new double[d.length]; 
		double[] mlin= new double[d[0].length];
		double sum= 0;
		for(int i=0; i< d.length;i++){
			for(int j=0; j< d[i].length;j++){
				mcol[i]+= (double)d[i][j]; mlin[j]+= (double)d[i][j]; sum+= (double) d[i][j];
			}
		}		
		boolean zerojudge = false;
		if((sum==0)||(mlin[0]==0)||(mlin[1]==0)||(mlin[2]==0)){
			zerojudge = true;
		}
		if(zerojudge){
			ret = 0;
		}else{
			// Here mlin holds column totals, which the zero check above guarantees are nonzero
			// before dividing.
			double judger = ( ((d[0][1]/mlin[1])- (d[0][0]/mlin[0] ))/ ((d[0][2]/mlin[2]) - (d[0][0]/mlin[0])) );
			if(judger==0){
					ret = 0;
			}else{
				if((judger>=0)&&(judger<=1)){
					ret = 0;
				}
			}
		}
		return ret;
	}
	


	/**
	 * Same choice as maxTrend2 but with five slots and no ratio slot: 0 the chosen statistic, 1
	 * the 2x3 statistic, 2 dominant, 3 recessive and 4 the flag 0 or 2.
	 */
	public static double[] maxTrend220080123(int[][] t){
		double[][] d = new double[t.length][t[0].length];
		double tbt =0;
		for(int i=0; i< d.length;i++){
			for(int j=0; j< d[i].length;j++){
				d[i][j]= t[i][j];
			}
		}
		double[] ret = new double[]{0,0,0,0,0};
		double[] mcol = new double[d.length]; 
		double[] mlin= new double[d[0].length];
		double sum= 0;
		for(int i=0; i< d.length;i++){
			for(int j=0; j< d[i].length;j++){
				mcol[i]+= d[i][j]; mlin[j]+= d[i][j]; sum+= d[i][j];
			}
		}
		
		boolean zerojudge = false;
		if(sum==0){
			zerojudge = true;
		}
		double[][] exp = new double[d.length][d[0].length];
		if(!zerojudge){
		for(int i=0; i< exp.length;i++){
			for(int j=0; j< exp[i].length;j++){
				exp[i][j] = mcol[i]* mlin[j]/ sum;
			}
		}
		for(int i=0; i< exp.length;i++){
			for(int j=0; j< exp[i].length;j++){
				if(exp[i][j]== 0) zerojudge = true;
			}
		}
		if(zerojudge){
			tbt = UNKNOWN; 
		}else{
			tbt =0;
			for(int i=0; i< d.length;i++){
				 for(int j=0; j< d[i].length;j++){
					 tbt+=  (d[i][j] -  exp[i][j])*(d[i][j] -  exp[i][j])/ exp[i][j];
				 }
			}
		}
		}else{
			tbt = UNKNOWN;
		}
		double dom = domchi(d);
		double rec = recchi(d);
		double judger =  (d[0][1]-exp[0][1])*mlin[2] + (d[0][2]-exp[0][2])*(mlin[0]+mlin[2])  ;
		double judger2 =  0;
		double judger3 = 0;
		ret[0] = Math.max(dom, rec);
		ret[1] = tbt;
		ret[2] = dom;
		ret[3] = rec;			
		ret[4] = 0;
		double w1a = d[0][0] / (d[0][0]+d[1][0]);
		double w2a = d[0][1] / (d[0][1]+d[1][1]);
		double w3a = d[0][2] / (d[0][2]+d[1][2]);
		double tanthetaa = (w1a - w2a)/ (w3a - w2a);
		double theta = Math.atan(tanthetaa);
		// judger is forced to 1, so the ratio test in the else branch decides the flag.
		judger = 1;
		if(judger==0){
			ret[0] = tbt;
			ret[1] = tbt;
			ret[4] = 1;
		}else{
			judger2 = ((mlin[2])/ mlin[1]) * (( (d[0][2]- exp[0][2])* mlin[1]+ (d[0][1]- exp[0][1])*(mlin[0]+mlin[2]))/ judger);
			double judger3d =  ((d[0][0]/ mlin[0])-(d[0][1]/ mlin[1] ))*((d[0][2]/ mlin[2])-(d[0][1]/ mlin[1] ));
			judger3 =   ((d[0][1]/ mlin[1] ) - (d[0][0]/ mlin[0])) / ((d[0][2]/ mlin[2])-(d[0][0]/ mlin[0] ));				
			if((judger3>= 0)&&(judger3<=1)){
				ret[0] = tbt;
				ret[1] = tbt;
				ret[4] = 2;
			}
		}
		
		int df1 = 1;int df2 = 2;
		ChiSquaredDistributionImpl chi1 = new ChiSquaredDistributionImpl(df1);
		ChiSquaredDistributionImpl chi2 = new ChiSquaredDistributionImpl(df2);
		try{
			double p1 = 1- chi1.cumulativeProbability(ret[0]);
			double p2 = 1- chi2.cumulativeProbability(ret[0]);
		}catch(MathException e){
		}
		return ret;
	}

	/**
	 * Estimates chi-square degrees of freedom by bisection on [a,b], matching the distribution's
	 * median to the sample median of chis, and stops once the interval is no wider than thres. The
	 * chi-square CDF at a fixed point falls as the degrees of freedom rise, so ps[0] is at least
	 * ps[2].
	 */
	public static double df(double[] chis, double a, double b, double thres){
		double ret = a;
		double[] sorted = MiscUtilY.DeepCopyDouble1(chis);
		// Sorts the array returned by MiscUtilY.DeepCopyDouble1 rather than chis itself, and then
		// takes its 0.5 quantile.
		MiscUtilY.bublSortDouble(sorted);
		double median = MiscUtilY.quantileFromSortedList2(sorted, 0.5);
		double[] three = new double[3];
		three[0] = a; three[2] = b; three[1] = (three[0]+three[2])/2;
		double[] ps = new double[3]; ChiSquaredDistributionImpl[] c = new ChiSquaredDistributionImpl[3];
		// If a MathException is thrown, the estimate is whatever midpoint three[1] holds at that
		// moment, starting from (a+b)/2.
		try{
		for(int i=0; i< three.length; i++){
			c[i] = new ChiSquaredDistributionImpl(three[i]);
			ps[i] = c[i].cumulativeProbability(median);
		}
		// bisect on the degrees of freedom until the cumulative probability at the median brackets 0.5
		while((three[2]-three[0])>thres){
			// The interval shrinks while one half brackets 0.5.
			if((ps[1]>=0.5)&&(ps[2]<=0.5)){
				three[0] = three[1];
				three[1] = (three[0]+three[2])/2;
				c[0]= c[1]; c[1] = new ChiSquaredDistributionImpl(three[1]);
				ps[0]= ps[1]; ps[1] = c[1].cumulativeProbability(median);
			}else if((ps[0]>=0.5)&&(ps[1]<=0.5)){
				three[2] = three[1];
				three[1] = (three[0]+three[2])/2;
				c[2]= c[1]; c[1] = new ChiSquaredDistributionImpl(three[1]);
				ps[2]= ps[1]; ps[1] = c[1].cumulativeProbability(median);				
			}else{
				// the median lies outside [a,b]: the nearer bound is the estimate
				three[1] = (ps[2]>0.5) ? three[2] : three[0];
				break;
			}
		}
		}catch(MathException e){
		}		
		// Example: a=1, b=2 and sample median 1.386 (the median of chi-square with 2 degrees of
		// freedom). The CDF at 1.386 is about 0.76 at df 1 and about 0.5 at df 2, so the lower
		// bound keeps moving up and the result approaches, or is set to, 2.
		ret = three[1];
		return ret;
	}
	
}
