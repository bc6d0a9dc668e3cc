/*
 * Computes association and Hardy-Weinberg test values for one marker from a genotype count table.
 * Row 0 is cases and row 1 is controls; the columns hold the two homozygote counts with the
 * heterozygotes in column 1. The constructor copies a table and fills the allele frequencies and
 * the fifteen-slot omnibusPs vector, which StringSingleSNPCalculator later flattens. The static
 * methods fold the 2x3 table into allele, dominant and recessive 2x2 tables and pass them to Chi,
 * Chi2Distribution and Fisher. The Conditions-based methods first count the table from a raw data
 * matrix with conttable or conttable3, and the ChiOrFisher variants choose chi-square or Fisher
 * for each test from the table's smallest cell.
 */
package RenraVel;

import WelraVia.Chi;
import WelraVia.Chi2Distribution;
import WelraVia.Fisher;
import WelraVia.MiscUtilY;

import telvoRa.TelvoRa;

/**
 * Chi-square, Fisher exact and HWE tests on a 2x3 case/control genotype table.
 * */


public class SingleSNPCalculator2{
		
	/**
	 * Private copy of the 2x3 genotype counts; every other field is derived from it in the
	 * constructor.
	 */
	public int[][] gen;
	/**
	 * Per-row frequency of the allele carried by column 0, as returned by alleleFreq: cases first,
	 * then controls.
	 */
	public double[] alleleFreq;
	/**
	 * Only ever assigned its Java default of 0.0 in this class, so the string form shows 0.0
	 * unless a caller sets it.
	 */
	public double HWEexactPcase;
	public double HWEexactPcont;
	public double HWEexactPsum;
	/**
	 * Fifteen p-values laid out as described inside omnibusPs(int[][]).
	 */
	public double[] omnibusPs;

	/**
	 * Sentinel written by alleleFreq and alleleFreqwithSum in place of a frequency when a row, or
	 * the whole table, has no individuals.
	 */
	public static double UNKNOWN = -99;
	
	public SingleSNPCalculator2(int[][] data2){
		// Deep copy, so later edits to the caller's array do not change gen or disagree with the
		// values derived from it below.
		gen = MiscUtilY.DeepCopyInt2(data2);
		
		alleleFreq = alleleFreq(gen);
		//HWEexact Parametesr are not inserted.
		omnibusPs = omnibusPs(gen);
			
	}

	
	public static void PrintSingleSNPCalculator(SingleSNPCalculator2 s,String sep1,String sep2){
		String ret = StringSingleSNPCalculator(s,sep1,sep2);
		System.out.println(ret);
	}
	
	/**
	 * Builds one line of the form label, values, label, values, and so on, with sep1 after every
	 * label and every value, including the last. gen is flattened row by row, so a 2x3 table gives
	 * case counts then control counts. omnibusPs must already be set, which the constructor
	 * guarantees.
	 */
	public static String StringSingleSNPCalculator(SingleSNPCalculator2 s,String sep1,String sep2){
		String ret = "";
		
		
		ret += "gen"+sep1;
		for(int i = 0;i < s.gen.length;i++){
			for(int j = 0;j < s.gen[i].length;j++){
				ret += s.gen[i][j]+sep1;
			}	
		}
		
		ret += "alleleFreq"+sep1;
		for(int i = 0;i < s.alleleFreq.length;i++){
			ret += s.alleleFreq[i]+sep1;
		}
		
		ret += "HWEexactPcase"+sep1+s.HWEexactPcase+sep1;
		ret += "HWEexactPcont"+sep1+s.HWEexactPcont+sep1;
		ret += "HWEexactPsum"+sep1+s.HWEexactPsum+sep1;
		
		ret += "OmnibusPs"+sep1;
		for(int i = 0;i < s.omnibusPs.length;i++){
			ret += s.omnibusPs[i]+sep1;
		}
		
		return ret;
	}
	
	
	public static void main(String[] args){
	}
	
	
	public static double[] omnibusPs(int[][] data){
		
		// One table is built for twice the total count, which is the total of the allele table and
		// the largest total of any table built below. The same sl array is then reused by every
		// SerialLog call in this method.
		double[] sl = Fisher.serialLogfact(2*(data[0][0]+data[0][1]+data[0][2]+data[1][0]+data[1][1]+data[1][2]));
		
		// Layout: 0-4 are chi-square p-values (2x3 with 2 df, allele, dominant, recessive, trend).
		// 5-8 are the matching Fisher p-values. 9 and 10 come from the Fisher class on the allele
		// table and the pooled HWE counts. 11-14 come from TelvoRa.
		double[] ret = new double[15];
		// Copy into doubles because the chi-square helpers take double[][], while the Fisher and
		// TelvoRa calls below use the int table.
		double[][] ddata = new double[data.length][data[0].length];
		for(int i = 0;i < ddata.length;i++){
			for(int j = 0;j < ddata[0].length;j++){
				ddata[i][j] = data[i][j];
			}
		}
		// Each statistic is turned into an upper-tail p-value: 2 degrees of freedom for the full
		// 2x3 table and 1 for every 2x2 or trend test.
		ret[0] = Chi2Distribution.upper(2, chi2x3(ddata));
		ret[1] = Chi2Distribution.upper(1, allelechi(ddata));
		ret[2] = Chi2Distribution.upper(1, domchi(ddata));
		ret[3] = Chi2Distribution.upper(1, recchi(ddata));
		ret[4] = Chi2Distribution.upper(1,trendChi(ddata));
		
		ret[5] = Fisher.Fisherdf2Step2SerialLog(data,sl);
		
		// Allele table: each homozygote contributes two copies and each heterozygote one. For the
		// case row 10,20,30 this gives 2*10+20=40 and 20+2*30=80.
		int[][] test = new int[2][2];
		test[0][0] = data[0][0]*2 + data[0][1];
		test[0][1] = data[0][1] + data[0][2]*2;
		test[1][0] = data[1][0]*2 + data[1][1];
		test[1][1] = data[1][1] + data[1][2]*2;
		ret[6] = Fisher.Fisherdf2Step2SerialLog(test,sl);
		
		// Recessive-style split for column 2: columns 0 and 1 pooled against column 2. The same
		// scratch array is overwritten for each 2x2 test, so each Fisher call must run before the
		// next refill.
		test[0][0] = data[0][0] + data[0][1];
		test[0][1] = data[0][2];
		test[1][0] = data[1][0] + data[1][1];
		test[1][1] = data[1][2];
		ret[7] = Fisher.Fisherdf2Step2SerialLog(test,sl);
		
		// Column 0 against columns 1 and 2 pooled.
		test[0][0] = data[0][0];
		test[0][1] = data[0][1] + data[0][2];
		test[1][0] = data[1][0];
		test[1][1] = data[1][1] + data[1][2];
		ret[8] = Fisher.Fisherdf2Step2SerialLog(test,sl);
		
		
		
		ret[9] = Fisher.Fishernxm2ForAlleleFrom2x3(data);
		// Case and control rows summed per genotype, so the exact HWE test in slot 10 is on the
		// pooled sample.
		int[] tmp = {data[0][0]+data[1][0],data[0][1]+data[1][1],data[0][2]+data[1][2]};
		ret[10] = Fisher.hweFisherAbecasisSerialLog(tmp,sl);
		
		// TelvoRa is built from the int table, and slots 11 to 14 copy four of its result fields
		// in the order P, POR, PsameGeno, PsameGenoOR.
		TelvoRa hcc = new TelvoRa(data);
		ret[11] = hcc.tables.P;
		ret[12] = hcc.tables.POR;
		ret[13] = hcc.tables.PsameGeno;
		ret[14] = hcc.tables.PsameGenoOR;
		return ret;
	}
	
	
	/**
	 * Even slots 0 to 8 hold chi-square statistics and each following odd slot holds that
	 * statistic's upper-tail p-value. Slots 10 to 14 are Fisher p-values, with 14 from the
	 * allele-based 2x3 routine. Slot 15 is the asymptotic HWE statistic on pooled rows, 16 is its
	 * 1-df p-value and 17 is the exact HWE p-value.
	 */
	public static double[] omnibusPsChiFisherOnlyOkada(int[][] data){
		double[] ret = new double[18];
		double[][] ddata = new double[data.length][data[0].length];
		for(int i = 0;i < ddata.length;i++){
			for(int j = 0;j < ddata[0].length;j++){
				ddata[i][j] = data[i][j];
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
		ret[8] = armitage(ddata);
		ret[9] = Chi2Distribution.upper(1,ret[8]);
		
		ret[10] = gen2x3Fisher(ddata);
		ret[11] = alleleFisher(ddata);
		ret[12] = domFisher(ddata);
		ret[13] = recFisher(ddata);
		ret[14] = Fisher.Fishernxm2ForAlleleFrom2x3(data);
			
		int[] tmp = {data[0][0]+data[1][0],data[0][1]+data[1][1],data[0][2]+data[1][2]};
		ret[15] = HWEconventional(tmp);
		ret[16] = Chi2Distribution.upper(1, ret[15]);
		ret[17] = Fisher.hweFisherAbecasis(tmp);
		
		
				
		return ret;
	}
	
	
	/**
	 * Trend statistic with scores 0, 1 and 2 for the three columns: N is the grand total, R and S
	 * are the row totals and n holds the column totals. For {{10,20,30},{30,20,10}}, N=120, R=S=60
	 * and n=40,40,40, so the numerator is 120*(120*80-60*120)^2 = 691200000. The denominator is
	 * 3600*(120*200-14400) = 34560000, which gives Y=20. A zero row total or a single occupied
	 * column makes the denominator zero.
	 */
	public static double trendChi(double[][] data){
		double N = 0;
		double R = 0;
		double S = 0;
		double[] n = new double[data[0].length];
		for(int i = 0;i < data.length;i++){
			for(int j = 0;j < data[i].length;j++){
				N += data[i][j];
				if(i == 0){
					R += data[i][j];
				}else if(i==1){
					S += data[i][j];
				}
				n[j] += data[i][j];
			}
		}
		
		double Y = N * Math.pow(N * (data[0][1]+2*data[0][2]) - R * (n[1]+2*n[2]),2) / ( R * S * ( N * (n[1] + 4*n[2]) -Math.pow(n[1] + 2*n[2],2) ) ); 
		
		double p = 0;
		p = 
				Math.pow(3, 2);
		
		return Y;
		
	}
	
	/**
	 * Same statistic as trendChi except that it uses the factor N-1 in place of N. The example
	 * table from trendChi gives 119*5760000/34560000, about 19.83, rather than 20.
	 */
	public static double armitage(double[][] data){
		double N = 0;
		double R = 0;
		double S = 0;
		double[] n = new double[data[0].length];
		for(int i = 0;i < data.length;i++){
			for(int j = 0;j < data[i].length;j++){
				N += data[i][j];
				if(i == 0){
					R += data[i][j];
				}else if(i==1){
					S += data[i][j];
				}
				n[j] += data[i][j];
			}
		}
		
		double Y = (N - 1) * Math.pow(N * (data[0][1]+2*data[0][2]) - R * (n[1]+2*n[2]),2) / ( R * S * ( N * (n[1] + 4*n[2]) -Math.pow(n[1] + 2*n[2],2) ) ); 
		
		double p = 0;
		p = 
				Math.pow(3, 2);
		
		return Y;
		
	}
	
	
	/**
	 * Slots 0 to 3 hold raw chi-square statistics, not p-values, for the 2x3, allele, dominant and
	 * recessive tables. Slots 4 to 10 are filled with 0.
	 */
	public static double[] AllSet(Conditions cd,double[][] data,int[] sh,int y,int[] vars,double UNK){
		double[] ret = new double[11];
		double[][] conttable = conttable(cd, data, sh, y, vars, UNK);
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
	 * Frequency per row is (column 0 + half of column 1) / row total. For 10,20,10 this gives
	 * (10+10)/40 = 0.5. An empty row yields UNKNOWN rather than a division by zero.
	 */
	public static double[] alleleFreq(int[][] g){
		double[] ret = {0,0};
		int sum1 = g[0][0]  + g[0][1] +g[0][2];
		int sum2 = g[1][0]  + g[1][1]+g[1][2];
		
		if(sum1 == 0){
			ret[0] = UNKNOWN;
		}else{
			ret[0] = (g[0][0] + g[0][1]/2.0) / sum1;
		}
		
		if(sum2 == 0){
			ret[1] = UNKNOWN;
		}else{
			ret[1] = (g[1][0] + g[1][1]/2.0) / sum2;
		}
		return ret; 	
	}
	
	/**
	 * Like alleleFreq with a third slot for both rows pooled. That slot is UNKNOWN only when the
	 * whole table is empty, so one empty row still leaves a pooled value.
	 */
	public static double[] alleleFreqwithSum(int[][] g){
		double[] ret = {0,0,0};
		int sum1 = g[0][0]  + g[0][1] +g[0][2];
		int sum2 = g[1][0]  + g[1][1]+g[1][2];
		int sum3 = sum1 + sum2;
		
		if(sum1 == 0){
			ret[0] = UNKNOWN;
		}else{
			ret[0] = (g[0][0] + g[0][1]/2.0) / sum1;
		}
		
		if(sum2 == 0){
			ret[1] = UNKNOWN;
		}else{
			ret[1] = (g[1][0] + g[1][1]/2.0) / sum2;
		}
		
		if(sum3 == 0){
			ret[2] = UNKNOWN;
		}else{
			ret[2] = (g[1][0] + g[0][0] + g[1][1]/2.0+g[0][1]/2.0) / sum3;
		}
		
		return ret; 	
	}
	
	/**
	 * Cross-product ratio (a*d)/(b*c) on a 2x2 table, computed in double. A zero in the
	 * denominator gives Infinity or NaN rather than an exception.
	 */
	public static double oddsRatio(int[][] d){ 
		double ret = ((double)d[0][0] * d[1][1]) / ((double)d[0][1] * d[1][0]) ;
		return ret;
	}
	
	/**
	 * Returns the odds ratio with lower and upper 95% bounds, taken as exp(ln OR ± 1.96*sqrt(sum
	 * of reciprocal cells)). For {{20,10},{10,20}} the OR is 4, the sum of reciprocals is 0.3 and
	 * the half-width is about 1.074, giving bounds of about 1.37 and 11.7. A zero cell gives an
	 * infinite variance term.
	 */
	public static double[] oddRatioWith95(int[][] d){
		double[] ret = new double[3];
		ret[0] = oddsRatio(d);
		double tmp = 1.0 / d[0][0] + 1.0 / d[0][1] + 1.0 / d[1][0] + 1.0/ d[1][1];
		double dif = 1.96 * Math.sqrt(tmp); 
		double upper = Math.log(ret[0]) + dif;
		double lower = Math.log(ret[0]) - dif;
		ret[1] = Math.exp(lower);
		ret[2] = Math.exp(upper);
		return ret;
	}
	
    /**
     * Frequency of the column-0 allele for cases, controls and both together, as (2*hom + het) /
     * (2*total). For example, 10,20,10 gives 40/80 = 0.5. There is no empty-row guard, so an empty
     * row gives NaN.
     */
    public static double[] alleleFreqSet(int[][] d){
    	
    	double[] ret = new double[3];
  
    	ret[0] = ( d[0][0] * 2 + d[0][1]) / ( (d[0][0] + d[0][1] + d[0][2]) * 2.0) ; // case
 
    	ret[1] = ( d[1][0] * 2 + d[1][1]) / ( (d[1][0] + d[1][1] + d[1][2]) * 2.0); // control
  
    	ret[2] = ( d[0][0] * 2 + d[0][1] + d[1][0] * 2 + d[1][1]) / ( (d[0][0] + d[0][1] + d[0][2] + d[1][0] + d[1][1] + d[1][2]) * 2.0); // all 
  
    	return ret;
    }
    
    /**
     * Six odds ratios with 95% bounds, one row each: 0 is the allele table, 1 is column 0 vs 2, 2
     * is column 1 vs 2, 3 is column 0 vs 1, 4 is columns 0+1 vs 2 and 5 is column 0 vs 1+2.
     * tmpTable is reused, which works because oddRatioWith95 reads it fully before it is refilled.
     */
    public static double[][] ORset(int[][] d){
     
    	double[][] ret = new double[6][3];    
      
    	int[][] tmpTable = {{d[0][0]*2  + d[0][1], d[0][1] + d[0][2]*2},{d[1][0]*2 + d[1][1],d[1][1]+ d[1][2]*2}};
    	ret[0] = oddRatioWith95(tmpTable);
    	tmpTable[0][0] = d[0][0];
    	tmpTable[0][1] = d[0][2];
    	tmpTable[1][0] = d[1][0];
    	tmpTable[1][1] = d[1][2];
    	ret[1] = oddRatioWith95(tmpTable);
    	tmpTable[0][0] = d[0][1];
    	tmpTable[0][1] = d[0][2];
    	tmpTable[1][0] = d[1][1];
    	tmpTable[1][1] = d[1][2];
    	ret[2] = oddRatioWith95(tmpTable);
    	tmpTable[0][0] = d[0][0];
    	tmpTable[0][1] = d[0][1];
    	tmpTable[1][0] = d[1][0];
    	tmpTable[1][1] = d[1][1];
    	ret[3] = oddRatioWith95(tmpTable);
    	tmpTable[0][0] = d[0][0] + d[0][1];
    	tmpTable[0][1] = d[0][2];
    	tmpTable[1][0] = d[1][0] + d[1][1];
    	tmpTable[1][1] = d[1][2];
    	ret[4] = oddRatioWith95(tmpTable);
    	tmpTable[0][0] = d[0][0];
    	tmpTable[0][1] = d[0][2]+d[0][1];
    	tmpTable[1][0] = d[1][0];
    	tmpTable[1][1] = d[1][2] + d[1][1];
    	ret[5] = oddRatioWith95(tmpTable);
    	
    	
    	return ret;
    }
    
    
    
    /**
     * Despite the P in the name, the four slots are chi-square statistics (2x3, allele, dominant,
     * recessive), not p-values.
     */
    public static double[] PSet(Conditions cd,double[][] data,int[] sh,int y,int[] vars,double UNK){
		double[] ret = new double[4];
		double[][] conttable = conttable(cd, data, sh, y, vars, UNK);
		ret[0] = chi2x3(conttable);
		ret[1] = allelechi(conttable);
		ret[2] = domchi(conttable);
		ret[3] = recchi(conttable);
		return ret;
	}
    
    /**
     * Slots 0 to 3 are the chi-square statistics from PSet. Slots 4 to 9 are the first three
     * columns of each row of the counted table, with case counts first.
     */
    public static double[] PSetGenocount(Conditions cd,double[][] data,int[] sh,int y,int[] vars,double UNK){
		double[] ret = new double[10];
		double[][] conttable = conttable(cd, data, sh, y, vars, UNK);
		ret[0] = chi2x3(conttable);
		ret[1] = allelechi(conttable);
		ret[2] = domchi(conttable);
		ret[3] = recchi(conttable);
		//Genocount
		ret[4] = conttable[0][0];
		ret[5] = conttable[0][1];
		ret[6] = conttable[0][2];
		ret[7] = conttable[1][0];
		ret[8] = conttable[1][1];
		ret[9] = conttable[1][2];
		return ret;
	}
    
    /**
     * Same layout as PSetGenocount, except that slot 1 holds the trend statistic instead of the
     * allele statistic.
     */
    public static double[] PSetGenocountTrend(Conditions cd,double[][] data,int[] sh,int y,int[] vars,double UNK){
		double[] ret = new double[10];
		double[][] conttable = conttable(cd, data, sh, y, vars, UNK);
		ret[0] = chi2x3(conttable);
		ret[1] = trendChi(conttable);
		ret[2] = domchi(conttable);
		ret[3] = recchi(conttable);
		//Genocount
		ret[4] = conttable[0][0];
		ret[5] = conttable[0][1];
		ret[6] = conttable[0][2];
		ret[7] = conttable[1][0];
		ret[8] = conttable[1][1];
		ret[9] = conttable[1][2];
		return ret;
	}
   
    /**
     * Same count layout with Fisher p-values in slots 0 to 3. The table here comes from conttable,
     * not conttable3.
     */
    public static double[] PSetGenocountFisher(Conditions cd,double[][] data,int[] sh,int y,int[] vars,double UNK){
		double[] ret = new double[10];
		double[][] conttable = conttable(cd, data, sh, y, vars, UNK);
		ret[0] = gen2x3Fisher(conttable);
		ret[1] = alleleFisher(conttable);
		ret[2] = domFisher(conttable);
		ret[3] = recFisher(conttable);
		//Genocount
		ret[4] = conttable[0][0];
		ret[5] = conttable[0][1];
		ret[6] = conttable[0][2];
		ret[7] = conttable[1][0];
		ret[8] = conttable[1][1];
		ret[9] = conttable[1][2];
		return ret;
	}
    
    /**
     * For each of the four tests, the smallest cell of that test's own table in conttable3 decides
     * the method. If it is at least thres, the chi-square statistic on conttable is converted to a
     * p-value; otherwise Fisher runs on conttable3. With thres 5 and a smallest allele cell of 3,
     * slot 1 becomes the Fisher p-value. Both tables hold the same counts in columns 0 to 2, and
     * the chi-square helpers read only those columns.
     */
    public static double[] PSetGenocountChiOrFisher(Conditions cd,double[][] data,int[] sh,int y,int[] vars,double UNK,double thres){
		double[] ret = new double[10];
		double[][] conttable = conttable(cd, data, sh, y, vars, UNK);
		double[][] conttable3 = conttable3(cd, data, sh, y, vars, UNK);
		double mincell = mincell2x3(conttable3);
		// Prints the 2x3 minimum on standard output on every call.
		System.out.println("mincell "+ mincell);
		if(mincell >= thres) {
			ret[0] = chi2x3(conttable);
			ret[0] = Chi2Distribution.upper(2, ret[0]);
		}else{
			ret[0] = gen2x3Fisher(conttable3);
		}
		
		mincell = mincellAllele(conttable3);
		if(mincell >= thres) {
			ret[1] = allelechi(conttable);
			ret[1] = Chi2Distribution.upper(1, ret[1]);
		}else{
			ret[1] = alleleFisher(conttable3);
		}
		
		mincell = mincellDom(conttable3);
		if(mincell >= thres) {
			ret[2] = domchi(conttable);
			ret[2] = Chi2Distribution.upper(1, ret[2]); 
		}else{
			ret[2] = domFisher(conttable3);
		}
		
		mincell = mincellRec(conttable3);
		if(mincell >= thres) {
			ret[3] = recchi(conttable);
			ret[3] = Chi2Distribution.upper(1, ret[3]);
		}else{
			ret[3] = recFisher(conttable3);
		}
		
		
		//Genocount
		ret[4] = conttable[0][0];
		ret[5] = conttable[0][1];
		ret[6] = conttable[0][2];
		ret[7] = conttable[1][0];
		ret[8] = conttable[1][1];
		ret[9] = conttable[1][2];
		return ret;
	}
    
    /**
     * Same per-test choice between chi-square and Fisher as PSetGenocountChiOrFisher, without
     * printing and without the count slots.
     */
    public static double[] PSetChiOrFisher(Conditions cd, double[][] data, int[] sh, int y, int[] vars, double UNK,double thres) {
		double[] ret = new double[4];
		double[][] conttable = conttable(cd, data, sh, y, vars, UNK);
		double[][] conttable3 = conttable3(cd, data, sh, y, vars, UNK);
		double mincell = mincell2x3(conttable3);
		if(mincell >= thres) {
			ret[0] = chi2x3(conttable);
			ret[0] = Chi2Distribution.upper(2, ret[0]);
		}else{
			ret[0] = gen2x3Fisher(conttable3);
		}
		
		mincell = mincellAllele(conttable3);
		if(mincell >= thres) {
			ret[1] = allelechi(conttable);
			ret[1] = Chi2Distribution.upper(1, ret[1]);
		}else{
			ret[1] = alleleFisher(conttable3);
		}
		
		mincell = mincellDom(conttable3);
		if(mincell >= thres) {
			ret[2] = domchi(conttable);
			ret[2] = Chi2Distribution.upper(1, ret[2]);
		}else{
			ret[2] = domFisher(conttable3);
		}
		
		mincell = mincellRec(conttable3);
		if(mincell >= thres) {
			ret[3] = recchi(conttable);
			ret[3] = Chi2Distribution.upper(1, ret[3]);
		}else{
			ret[3] = recFisher(conttable3);
		}
				
		return ret;
	}
    
    
    /**
     * Slot 1 is the trend test, still gated by the allele table's smallest cell. Below thres it
     * falls back to the allele routine from Fisher on an int copy of conttable.
     */
    public static double[] PSetChiOrFisherTrend(Conditions cd,double[][] data,int[] sh,int y,int[] vars,double UNK,double thres){
		double[] ret = new double[4];
		double[][] conttable = conttable(cd, data, sh, y, vars, UNK);
		double[][] conttable3 = conttable3(cd, data, sh, y, vars, UNK);
		double mincell = mincell2x3(conttable3);
		if(mincell >= thres) {
			ret[0] = chi2x3(conttable);
			ret[0] = Chi2Distribution.upper(2, ret[0]);
		}else{
			ret[0] = gen2x3Fisher(conttable3);
		}
		
		mincell = mincellAllele(conttable3);
		if(mincell >= thres) {
			ret[1] = trendChi(conttable);
			ret[1] = Chi2Distribution.upper(1, ret[1]);
		}else{
			int[][] tmpdata = new int[conttable.length][conttable[0].length];
			for(int nn = 0;nn < tmpdata.length;nn++){
				for(int mm = 0;mm < tmpdata[nn].length;mm++){
					tmpdata[nn][mm] = (int)conttable[nn][mm];
				}
			}
			ret[1] = Fisher.Fishernxm2ForAlleleFrom2x3(tmpdata);
		}
		
		mincell = mincellDom(conttable3);
		if(mincell >= thres) {
			ret[2] = domchi(conttable);
			ret[2] = Chi2Distribution.upper(1, ret[2]);
		}else{
			ret[2] = domFisher(conttable3);
		}
		
		mincell = mincellRec(conttable3);
		if(mincell >= thres) {
			ret[3] = recchi(conttable);
			ret[3] = Chi2Distribution.upper(1, ret[3]);
		}else{
			ret[3] = recFisher(conttable3);
		}
				
		return ret;
	}
    
    
    
    /**
     * Four Fisher p-values (2x3, allele, dominant, recessive) on conttable3, so individuals whose
     * genotype maps past column 2 are left out.
     */
    public static double[] Fisher(Conditions cd,double[][] data,int[] sh,int y,int[] vars,double UNK){
		double[] ret = new double[4];
		double[][] conttable = conttable3(cd, data, sh, y, vars, UNK);
		ret[0] = gen2x3Fisher(conttable);
		ret[1] = alleleFisher(conttable);
		ret[2] = domFisher(conttable);
		ret[3] = recFisher(conttable);
		return ret;
	}
    
    public static double[] FisherTrend(Conditions cd,double[][] data,int[] sh,int y,int[] vars,double UNK){
		double[] ret = new double[4];
		double[][] conttable = conttable3(cd, data, sh, y, vars, UNK);
		ret[0] = gen2x3Fisher(conttable);
		// Integer copy because the Fisher routine for slot 1 takes int[][]. The casts lose nothing
		// since the cells are whole counts.
		int[][] tmpdata = new int[conttable.length][conttable[0].length];
		for(int nn = 0;nn < tmpdata.length;nn++){
			for(int mm = 0;mm < tmpdata[nn].length;mm++){
				tmpdata[nn][mm] = (int)conttable[nn][mm];
			}
		}
		ret[1] = Fisher.Fishernxm2ForAlleleFrom2x3(tmpdata);
		ret[2] = domFisher(conttable);
		ret[3] = recFisher(conttable);
		return ret;
	}
	
    /**
     * Each exact test receives one row's three genotype counts, or the column sums for the pooled
     * slot.
     */
    public static double[] HWE(Conditions cd,double[][] data,int[] sh,int y,int[] vars,double UNK){
    	/*
    	 * 0, case
    	 * 1, control
    	 * 2, All
    	 */
    	double[] ret = new double[3];
    	double[][] conttable = conttable(cd, data, sh, y, vars, UNK);
    	int[] cases = {(int)conttable[0][0],(int)conttable[0][1],(int)conttable[0][2]};
    	int[] conts = {(int)conttable[1][0],(int)conttable[1][1],(int)conttable[1][2]};
    	int[] caseANDconts = {(int)conttable[0][0] + (int)conttable[1][0],(int)conttable[0][1] + (int)conttable[1][1],(int)conttable[0][2] + (int)conttable[1][2]};
    	ret[0] = Fisher.hweFisherAbecasis(cases);
    	ret[1] = Fisher.hweFisherAbecasis(conts);
    	ret[2] = Fisher.hweFisherAbecasis(caseANDconts);
    	
    	return ret;
    }
   
    
    /**
     * Pearson HWE statistic over the three genotypes, where af is the frequency of the column-0
     * allele and the expected counts are af^2*n, 2*af*(1-af)*n and (1-af)^2*n. The counts 25,50,25
     * give af=0.5, expected counts of 25, 50 and 25, and a result of 0.
     */
    public static double HWEconventional(int[] data){
    	double ret = 0;
    	int sum = data[0] + data[1] + data[2];
    	
	 	double af = (data[0] * 2 + data[1]) / ((data[0] + data[1] + data[2]) * 2.0);
        
        ret += (data[0] - af*af*sum)*(data[0] - af*af*sum)/ (af*af*sum);
    	
        ret += (data[1] - 2*af*(1.0d-af)*sum)*(data[1] - 2*af*(1.0d-af)*sum) / (2*af*(1.0d-af)*sum);
         
        ret += (data[2] - (1.0d-af)*(1.0d-af) * sum)*(data[2] - (1.0d-af)*(1.0d-af) * sum) / ((1.0d-af)*(1.0d-af) * sum);
    	
        return ret;
    }
    
    //sh = shuffled array
    public static double[][] conttable(Conditions cd,double[][] data,int[] sh,int y,int[] vars,double UNK){
    	
    	// One row per phenotype value and four genotype columns, so the table can hold the extra
    	// column that conttable3 discards.
    	double[][] ret = new double[cd.DataPhenovalue.length][4];
    	for(int i = 0;i < ret.length;i++){
    		for(int j= 0;j < ret[i].length;j++){
    			ret[i][j] = 0;
    		}
    	}
    	
    	// sh lists the row indices used for the phenotype lookup. A phenotype with no match in
    	// DataPhenovalue is counted in row 0.
    	for(int i = 0;i < sh.length;i++){
    		int casecont = 0;
    		int genotype = 0;
    		
    		for(int j = 0;j < cd.DataPhenovalue.length;j++){
    			if(data[sh[i]][y]==cd.DataPhenovalue[j]){
    				casecont = j;   				
    				break;
    			}
    		}
    		// The genotype is looked up by position in DataGenovalue: indices 0, 1 and 2 keep
    		// their place, index 3 joins column 2 and index 4 becomes column 3. A value with no
    		// match is counted in column 0.
    		for(int j = 0;j < cd.DataGenovalue.length;j++){
    			
    			if(data[i][vars[0]]==cd.DataGenovalue[j]){
    				genotype = j;
    				if(genotype>2){
    				genotype = genotype - 1;   				
    				}
    				break;
    			}
    		}	
    		ret[casecont][genotype] += 1;
    			
    		
    	}
    	return ret;
    }
    
    /**
     * Same counting as conttable, but only entries that land in columns 0 to 2 are kept, so
     * nothing reaches a fourth column.
     */
    public static double[][] conttable3(Conditions cd,double[][] data,int[] sh,int y,int[] vars,double UNK){
    	//genotype counts, missing values are not counted
    	double[][] ret = new double[cd.DataPhenovalue.length][3];
    	for(int i = 0;i < ret.length;i++){
    		for(int j= 0;j < ret[i].length;j++){
    			ret[i][j] = 0;
    		}
    	}
    	
    	for(int i = 0;i < sh.length;i++){
    		int casecont = 0;
    		int genotype = 0;
    		
    		for(int j = 0;j < cd.DataPhenovalue.length;j++){
    			if(data[sh[i]][y]==cd.DataPhenovalue[j]){
    				casecont = j;   				
    				break;
    			}
    		}
    		for(int j = 0;j < cd.DataGenovalue.length;j++){
    			
    			if(data[i][vars[0]]==cd.DataGenovalue[j]){
    				genotype = j;
    				if(genotype>2){
    				genotype = genotype - 1;   
    				}
    				break;
    			}
    		}
    		if(genotype <=2 )
    			ret[casecont][genotype] += 1;
    	}
    	return ret;
    }
    
    /**
     * Copies only the first two rows and three columns. An all-zero table returns 0 without
     * calling Chi.chi.
     */
    public static double chi2x3(double[][] t){
    	double[][] test = new double[2][3];
    	double sum = 0;
    	for(int i =0;i < test.length;i++){
    		for(int j = 0;j < test[i].length;j++){
    			test[i][j] = t[i][j];
    			sum += t[i][j];
    		}
    	}
    	if(sum==0){
    		double ret = 0;
    		return ret;
    	}else{
    		double ret = Chi.chi(test);
        	
    		return ret;
    	}
    	
    }
    
    /**
     * Builds the allele 2x2 table used throughout this class, with each homozygote counted twice
     * and each heterozygote once in both columns.
     */
    public static double allelechi(double[][] t){
    	double[][] test = new double[2][2];
      	test[0][0] = t[0][0]*2 + t[0][1];
    	test[0][1] = t[0][1] + t[0][2]*2;
    	test[1][0] = t[1][0]*2 + t[1][1];
    	test[1][1] = t[1][1] + t[1][2]*2;
    	double ret = Chi.chi(test);
    	return ret;
    } 
    
    
    /**
     * Smallest cell over every row and column of the table it is given. conttable3 passes all its
     * rows and three columns.
     */
    public static double mincell2x3(double[][] t){
    	double ret = t[0][0];
    	for(int i =0;i < t.length;i++){
    		for(int j = 0;j < t[i].length;j++){
    			if(ret > t[i][j]){
    				ret = t[i][j];
    			}
    		}
    	}
    	return ret;
    	
    }

    /**
     * Smallest cell of the allele table. For the row 10,20,30 the cells are 40 and 80, so allele
     * counts, not individuals, are compared with thres.
     */
    public static double mincellAllele(double[][] t){
    	double[][] test = new double[2][2];
      	test[0][0] = t[0][0]*2 + t[0][1];
    	test[0][1] = t[0][1] + t[0][2]*2;
    	test[1][0] = t[1][0]*2 + t[1][1];
    	test[1][1] = t[1][1] + t[1][2]*2;
    	double ret = test[0][0];
    	for(int i =0;i < test.length;i++){
    		for(int j = 0;j < test[i].length;j++){
    			if(ret > test[i][j]){
    				ret = test[i][j];
    			}
    		}
    	}
    	return ret;
    	
    }
    
    /**
     * Smallest cell of the column 0+1 vs column 2 table, the same split that domchi and domFisher
     * test.
     */
    public static double mincellDom(double[][] t){
    	double[][] test = new double[2][2];
    	test[0][0] = t[0][0]+t[0][1];
    	test[0][1] = t[0][2];
    	test[1][0] = t[1][0]+t[1][1];
    	test[1][1] = t[1][2];
    	double ret = test[0][0];
    	for(int i =0;i < test.length;i++){
    		for(int j = 0;j < test[i].length;j++){
    			if(ret > test[i][j]){
    				ret = test[i][j];
    			}
    		}
    	}
    	return ret;
    	
    }
    
    /**
     * Smallest cell of the column 0 vs column 1+2 table, the same split that recchi and recFisher
     * test.
     */
    public static double mincellRec(double[][] t){
    	double[][] test = new double[2][2];
    	test[0][0] = t[0][0];
    	test[0][1] = t[0][2]+t[0][1];
    	test[1][0] = t[1][0];
    	test[1][1] = t[1][2]+t[1][1];
    	double ret = test[0][0];
    	for(int i =0;i < test.length;i++){
    		for(int j = 0;j < test[i].length;j++){
    			if(ret > test[i][j]){
    				ret = test[i][j];
    			}
    		}
    	}
    	return ret;
    	
    }
    
    
    public static double domchi(double[][] t){
    	double[][] test = new double[2][2];
    	test[0][0] = t[0][0]+t[0][1];
    	test[0][1] = t[0][2];
    	test[1][0] = t[1][0]+t[1][1];
    	test[1][1] = t[1][2];
    	double ret = Chi.chi(test);
    	
    	return ret;
    }
    
    public static double recchi(double[][] t){
    	double[][] test = new double[2][2];
    	test[0][0] = t[0][0];
    	test[0][1] = t[0][2]+t[0][1];
    	test[1][0] = t[1][0];
    	test[1][1] = t[1][2]+t[1][1];
    	double ret = Chi.chi(test);
    	return ret;
    }
    
    /**
     * Converts the whole table to int, so a 4-column conttable would pass all four columns to
     * Fisher.Fishernxm2.
     */
    public static double gen2x3Fisher(double[][] t){
    	int[][] test = new int[t.length][t[0].length];
    	for(int i = 0;i < test.length;i++){
    		for(int j = 0;j < test[i].length;j++){
    			test[i][j] = (int)t[i][j];
    		}
    	}
    	double ret = Fisher.Fishernxm2(test);
    	
    	return ret;
    }
    
    public static double alleleFisherBasedOnGen2x3(double[][] t){
    	double ret = 0;
    	
    	  	    	
    	return ret;
    }
    
    /**
     * Same allele table as allelechi, cast to int for Fisher.Fishernxm2.
     */
    public static double alleleFisher(double[][] t){
    	int[][] test = new int[2][2];
      	test[0][0] = (int)(t[0][0]*2 + t[0][1]);
    	test[0][1] = (int)(t[0][1] + t[0][2]*2);
    	test[1][0] = (int)(t[1][0]*2 + t[1][1]);
    	test[1][1] = (int)(t[1][1] + t[1][2]*2);
    	double ret = Fisher.Fishernxm2(test);
    	
    	return ret;
    }
    
    public static double domFisher(double[][] t){
    	int[][] test = new int[2][2];
    	test[0][0] = (int)(t[0][0]+t[0][1]);
    	test[0][1] = (int)t[0][2];
    	test[1][0] = (int)(t[1][0]+t[1][1]);
    	test[1][1] = (int)t[1][2];
    	double ret = Fisher.Fishernxm2(test);
    	
    	return ret;
    }
    
    public static double recFisher(double[][] t){
    	int[][] test = new int[2][2];
    	test[0][0] = (int)t[0][0];
    	test[0][1] = (int)(t[0][1]+t[0][2]);
    	test[1][0] = (int)t[1][0];
    	test[1][1] = (int)(t[1][1]+t[1][2]);
    	double ret = Fisher.Fishernxm2(test);
    	
    	return ret;
    }
    
   /**
    * Odds ratio of the allele table, equal to the point estimate in row 0 of ORset. For rows
    * 10,20,30 and 30,20,10 the allele table is {{40,80},{80,40}}, which gives 0.25.
    */
   public static double OrAlleleFrom2x3(int[][] t){
	    int[][] tmp = {{t[0][0]*2+t[0][1],t[0][1]+t[0][2]*2},{t[1][0]*2+t[1][1],t[1][1]+t[1][2]*2}};
		double or = oddsRatio(tmp);
	 
		return or;
	}
}
