/*
 * Computes, for an affection trait and a row of markers, mean products and summed third-order
 * deviation products between the trait and either pairs of markers (meanP) or runs of consecutive
 * markers (meanM), each with a normalised score. Every constructor that takes a Data object sets
 * numsnp first. It then builds meanA and meanS, whose sums of squared deviations become the
 * denominators when the pair and run tables are filled. An int array sh maps each genotype row to
 * the affection row used with it, so a permuted sh gives a table of the same shape with the
 * phenotype moved against fixed genotypes. A limit caps how many offsets each start marker gets,
 * and the static printers and CalcStat methods turn these tables into text or further scores.
 */
package QuaroNo;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Fields are public and are filled only by a constructor. The Calc methods return new arrays and
 * never assign these fields, although the CalcMeanP and CalcMeanM methods read numsnp to size
 * their results.
 */
public class DoubleCorrel
{
	/**
	 * numsnp sizes the first level of meanP and meanM, so it must be set before any CalcMeanP or
	 * CalcMeanM method runs. The shape-only constructors set numsample to 0.
	 */
	public int numsnp, numsample;
	/**
	 * [0] is the mean of the known affection values, and [1] is their sum of squared deviations
	 * from that mean, not divided by the count.
	 */
	public double [] meanA; //[2]
	/**
	 * Row j holds the same two numbers for marker j. The shape-only constructors allocate three
	 * zero slots per row instead.
	 */
	public double [][] meanS; //[#snp][2]
    /**
     * Entry [i][j] pairs marker i with marker i+j, so j=0 pairs a marker with itself. Slot 0 is
     * the mean triple product, slot 1 the summed product of deviations and slot 2 the -log10
     * score; CalcMeanPshL adds a fourth slot.
     */
    public double [][][] meanP; /*[#snp][i, i+1, i+2,...][mean, cov, v]*/
    /**
     * Entry [i][j] covers the run of j+1 consecutive markers i..i+j together with the affection.
     * Its slots are laid out as in meanP, and CalcMeanMshL adds the fourth.
     */
    public double [][][] meanM; /*[#snp][i, i+1, i+2,...][mean, cov, v]*/
    /**
     * Most offsets j kept per start marker; rows near the end get numsnp-i instead. Constructors
     * without a limit leave it 0 and build full triangles.
     */
    public int limit;
    
    /**
     * Pairs each genotype row with its own affection row, and uses the windowed L variants, so
     * every entry carries four slots and pair scores use a cube root.
     */
    public DoubleCorrel(Data h, int limit_)
    {
    	limit=limit_;
        // sh is sized from numSample[0], but the loops index it by genotype row, so numSample[0]
        // must be at least GENOTYPE[0].length.
        int [] sh = new int[h.numSample[0]];
        for (int i=0; i<sh.length; i++) sh[i] = i;
        numsnp = h.numMarker[0];
        numsample = h.DNA[0].length;
        // meanA and meanS must be built before meanP and meanM, because their [1] slots are passed
        // in as denominators.
        meanA = CalcMeanA(h);
        meanS = CalcMeanS(h);
        meanP = CalcMeanPshL(meanA, meanS, h, sh, limit);
        meanM = CalcMeanMshL(meanA, meanS, h, sh, limit); 
    }
    
    /**
     * Identity mapping as above, but it builds full triangles with three slots per entry and
     * square-root denominators.
     */
    public DoubleCorrel(Data h)
    {
        int [] sh = new int[h.numSample[0]];
        for (int i=0; i<sh.length; i++) sh[i] = i;
        numsnp = h.numMarker[0];
        numsample = h.DNA[0].length;
        meanA = CalcMeanA(h);
        meanS = CalcMeanS(h);
        meanP = CalcMeanPsh(meanA, meanS, h, sh);
        meanM = CalcMeanMsh(meanA, meanS, h, sh);
    }
    
    /**
     * Caller-supplied mapping with a window. The Lbw variants give three slots and square-root
     * denominators, unlike the cube root of CalcMeanPshL.
     */
    public DoubleCorrel(Data h, int [] sh, int limit_, BufferedWriter bw)
    {
    	limit=limit_;
        numsnp = h.numMarker[0];
        numsample = h.DNA[0].length;
        meanA = CalcMeanA(h);
        meanS = CalcMeanS(h);
        meanP = CalcMeanPshLbw(meanA, meanS, h, sh, limit, bw);
        meanM = CalcMeanMshLbw(meanA, meanS, h, sh, limit, bw);
    }

    /**
     * The genotypes of row m are paired with the affection of row sh[m], so a shuffled sh permutes
     * the phenotype against fixed genotypes. Each entry must be a valid row of AFFECT[0], and sh
     * must be as long as GENOTYPE[0].
     */
    public DoubleCorrel(Data h, int [] sh, int limit_)
    {
    	limit=limit_;
        numsnp = h.numMarker[0];
        numsample = h.DNA[0].length;
        meanA = CalcMeanA(h);
        meanS = CalcMeanS(h);
        // The L variants give four slots per entry, the same layout as the Data-and-limit
        // constructor.
        meanP = CalcMeanPshL(meanA, meanS, h, sh, limit);
        meanM = CalcMeanMshL(meanA, meanS, h, sh, limit);
    }
    
    /**
     * Caller-supplied mapping with full triangles, three slots each, as in the Data-only
     * constructor.
     */
    public DoubleCorrel(Data h, int [] sh)
    {
        numsnp = h.numMarker[0];
        numsample = h.DNA[0].length;
        meanA = CalcMeanA(h);
        meanS = CalcMeanS(h);
        meanP = CalcMeanPsh(meanA, meanS, h, sh);
        meanM = CalcMeanMsh(meanA, meanS, h, sh);
    }
    
    /**
     * Builds zero-filled tables with the layout of a windowed run, without any Data. The affection
     * and marker summaries stay zero.
     */
    public DoubleCorrel(int n, int limit_)
    {
    	limit=limit_;
    	numsnp=n;
    	numsample=0;
    	meanA   = new double[2];
    	meanS   = new double[n][3];
    	// These empty rows are placeholders; the loop below replaces each one.
    	meanP = new double[n][0][0];
    	meanM = new double[n][0][0];
    	for (int i=0; i<n; i++)
    	{
    		int minlim = limit;
    		// Clamps the window near the end. Example: n=5, limit=3 gives row lengths 3, 3, 3, 2,
    		// 1, so i+j never exceeds n-1.
    		if(n-i < minlim) minlim = n-i;
    		meanP[i] = new double[minlim][3];
    		meanM[i] = new double[minlim][3];
    	}

    }

    /**
     * Zero-filled full triangle in which row i has n-i entries; for example, n=3 gives lengths 3,
     * 2, 1.
     */
    public DoubleCorrel(int n)
    {
    	numsnp=n;
    	numsample=0;
    	meanA   = new double[2];
    	meanS   = new double[n][3];
    	meanP = new double[n][0][0];
    	meanM = new double[n][0][0];
    	for (int i=0; i<n; i++)
    	{
    		meanP[i] = new double[n-i][3];
    		meanM[i] = new double[n-i][3];
    	}
    }
    
	/**
	 * One pass sums the known values and their squares, then applies sum(x^2) - (sum x)^2/n.
	 * Example: known values 0, 1, 1 give sum 2 and squares 2, so [1] = 2 - 4/3 ≈ 0.667 and [0] ≈
	 * 0.667. With no known values, both divisions are 0/0 and give NaN.
	 */
	public double[] CalcMeanA(Data h)
	{
		double[] ret = {0d, 0d};
		int counter=0;
		for(int i=0; i<h.AFFECT[0].length; i++)
		{
			if(h.AFFECT[0][i] != h.UNKNOWN)
			{
				ret[0] += h.AFFECT[0][i];
				ret[1] += h.AFFECT[0][i]*h.AFFECT[0][i];
				counter++;
			}
		}
		// Must run before the next line, because the correction needs the raw sum, not the mean.
		ret[1] -= ret[0]*ret[0]/(double)counter;
		ret[0] /= counter;
		return ret;
	}
	
	/**
	 * Per-marker version of CalcMeanA, sized by LOCATION[0].length. No genotype row may have more
	 * entries than that, and a marker with no known genotype gets NaN in both slots.
	 */
	public double[][] CalcMeanS(Data h)
	{
		double ret[][] = new double[h.LOCATION[0].length][2];
		int[] counter = new int[h.LOCATION[0].length];
		for(int i=0; i<counter.length; i++) counter[i] = 0;
		for(int i=0; i<h.GENOTYPE[0].length; i++)
		{
			for(int j=0; j<h.GENOTYPE[0][i].length; j++)
			{
				if(h.GENOTYPE[0][i][j] != h.UNKNOWN)
				{
					ret[j][0] += h.GENOTYPE[0][i][j];
					ret[j][1] += h.GENOTYPE[0][i][j]*h.GENOTYPE[0][i][j];
					counter[j]++;
				}
			}
		}
		for(int i=0; i<counter.length; i++)
		{
			// As in CalcMeanA, the sum of squares is corrected while ret[i][0] still holds the raw
			// sum.
			ret[i][1]=ret[i][1]-ret[i][0]*ret[i][0]/(double)counter[i];
			ret[i][0] /= counter[i];
		}
		return ret;
	}

	/**
	 * Each entry takes two passes over rows whose affection (through sh) and both genotypes are
	 * known. The first pass gives the raw mean of A*Gi*G(i+j) and the three variable means. The
	 * second sums the products of deviations from those means over the same rows.
	 */
	public double[][][] CalcMeanPsh(double a[], double s[][], Data h, int[] sh)
    {
        int i, j, m;
        double ret[][][] = new double[numsnp][][];
        int limit = 20;
    
        for (i=0; i<ret.length; i++)
        {
                // Row i holds numsnp-i offsets, so i+j stays within the last marker.
                ret[i] = new double[numsnp-i][3];
                for (j=0; j<ret[i].length; j++)
                {
                    double tmpvalue = 0;
                    double[] tmpvalue2 = {0, 0, 0};
                    int counter = 0;
                    for (m=0; m<h.GENOTYPE[0].length; m++)
                    {
                            // sh chooses which affection row goes with genotype row m. Every sh[m]
                            // must be a valid index into AFFECT[0].
                            int sample = sh[m];
                            // A single unknown among the three values drops this row for this pair
                            // only; other pairs may still use it.
                            if (h.AFFECT[0][sample] != h.UNKNOWN && h.GENOTYPE[0][m][i] != h.UNKNOWN && h.GENOTYPE[0][m][i+j] != h.UNKNOWN)
                            {
                                tmpvalue += h.AFFECT[0][sample]*h.GENOTYPE[0][m][i]*h.GENOTYPE[0][m][i+j];
                                tmpvalue2[0] += h.AFFECT[0][sample];
                                tmpvalue2[1] += h.GENOTYPE[0][m][i];
                                tmpvalue2[2] += h.GENOTYPE[0][m][i+j];
                                counter++;
                            }
                    }
                    // If no row qualifies, counter is 0, so these means and slot 0 become NaN.
                    tmpvalue2[0] /= counter;
                    tmpvalue2[1] /=counter;
                    tmpvalue2[2] /= counter;

                    ret[i][j][0] = tmpvalue/counter;

                    tmpvalue = 0;
                    counter=0;
                    for (m=0; m<h.GENOTYPE[0].length; m++)
                    {
                            int sample = sh[m];
                            if (h.AFFECT[0][sample] != h.UNKNOWN && h.GENOTYPE[0][m][i] != h.UNKNOWN && h.GENOTYPE[0][m][i+j] != h.UNKNOWN)
                            {
                                    tmpvalue += (h.AFFECT[0][sample]-tmpvalue2[0])
                                            *(h.GENOTYPE[0][m][i]-tmpvalue2[1])
                                            *(h.GENOTYPE[0][m][i+j]-tmpvalue2[2]);
                                    counter++;
                            }
                    }
                    // Slot 1 is a sum, not divided by counter, which matches the undivided sums of
                    // squares in a[1] and s[][1].
                    ret[i][j][1] = tmpvalue;

                    double num = ret[i][j][1];
                    // Each factor here is taken over that variable's own known rows, not over the
                    // row subset used above. For j=0 the same marker term appears twice.
                    double denom = a[1]*s[i][1]*s[i+j][1];
                    denom = Math.pow(denom, 0.5);
                    ret[i][j][2] = num/denom;
                    // Squaring first means the sign of num is lost. Then -log10 maps larger
                    // squared ratios to smaller scores: a ratio of 0.1 squares to 0.01 and scores
                    // 2, a ratio of 1 scores 0, and a ratio of 0 scores Infinity.
                    ret[i][j][2] *= ret[i][j][2];
                    
                    ret[i][j][2] = -Math.log10(ret[i][j][2]);
                    
                }
        }

        return ret;
    }

	/**
	 * Same computation as CalcMeanPsh, but the offset window is capped at lim. Row i holds
	 * min(lim, numsnp-i) entries, each with three slots and a square-root denominator.
	 */
	public double[][][] CalcMeanPshLbw(double a[], double s[][], Data h, int[] sh, int lim, BufferedWriter bw)
    {
        double ret[][][] = new double[numsnp][][];
        int limit = lim;
    
        for (int i=0; i<ret.length; i++)
        {
        	int minlim = limit;
        	// Near the end fewer than lim partners remain. Example: numsnp=10 and lim=4 give row 8
        	// two entries (offsets 0 and 1) and row 9 one.
        	if(numsnp-i < minlim) minlim = numsnp-i;
            ret[i] = new double[minlim][3];
            for (int j=0; j<minlim; j++)
            {
                double tmpvalue = 0;
                double[] tmpvalue2 = {0, 0, 0};
                int counter = 0;
                for (int m=0; m<h.GENOTYPE[0].length; m++)
                {
                	int sample = sh[m];
                    // The same three-way known filter is used in both passes, so the means and the
                    // deviation sum cover identical rows.
                    if (h.AFFECT[0][sample] != h.UNKNOWN && h.GENOTYPE[0][m][i] != h.UNKNOWN && h.GENOTYPE[0][m][i+j] != h.UNKNOWN)
                    {
                        tmpvalue += h.AFFECT[0][sample]*h.GENOTYPE[0][m][i]*h.GENOTYPE[0][m][i+j];
                        tmpvalue2[0] += h.AFFECT[0][sample];
                        tmpvalue2[1] += h.GENOTYPE[0][m][i];
                        tmpvalue2[2] += h.GENOTYPE[0][m][i+j];
                        counter++;
                    }
                }
                tmpvalue2[0] /= counter;
                tmpvalue2[1] /=counter;
                tmpvalue2[2] /= counter;
                

                ret[i][j][0] = tmpvalue/counter;

                tmpvalue = 0;
                counter=0;
                for (int m=0; m<h.GENOTYPE[0].length; m++)
                {
                	int sample = sh[m];
                    if (h.AFFECT[0][sample] != h.UNKNOWN && h.GENOTYPE[0][m][i] != h.UNKNOWN && h.GENOTYPE[0][m][i+j] != h.UNKNOWN)
                    {
                        tmpvalue += (h.AFFECT[0][sample]-tmpvalue2[0])
                                *(h.GENOTYPE[0][m][i]-tmpvalue2[1])
                                *(h.GENOTYPE[0][m][i+j]-tmpvalue2[2]);
                        counter++;
                    }
                }
                ret[i][j][1] = tmpvalue;

                double num = ret[i][j][1];
                double denom = a[1]*s[i][1]*s[i+j][1];
                denom = Math.pow(denom, 0.5);
                ret[i][j][2] = num/denom;
                ret[i][j][2] *= ret[i][j][2];
                
                ret[i][j][2] = -Math.log10(ret[i][j][2]);
                
            }
        }

        return ret;
    }

	/**
	 * Windowed like CalcMeanPshLbw, but with four slots and the cube root of the three-factor
	 * denominator instead of a square root.
	 */
	public double[][][] CalcMeanPshL(double a[], double s[][], Data h, int[] sh, int lim)
    {
        double ret[][][] = new double[numsnp][][];
        int limit = lim;
    
        for (int i=0; i<ret.length; i++)
        {
        	int minlim = limit;
        	if(numsnp-i < minlim) minlim = numsnp-i;
            // The fourth slot per entry is what makes Print2File and Print3File emit a
            // meanP_value3 block for tables built here.
            ret[i] = new double[minlim][4];
            for (int j=0; j<minlim; j++)
            {
                double tmpvalue = 0;
                double[] tmpvalue2 = {0, 0, 0};
                int counter = 0;
                for (int m=0; m<h.GENOTYPE[0].length; m++)
                {
                	int sample = sh[m];
                    if (h.AFFECT[0][sample] != h.UNKNOWN && h.GENOTYPE[0][m][i] != h.UNKNOWN && h.GENOTYPE[0][m][i+j] != h.UNKNOWN)
                    {
                        tmpvalue += h.AFFECT[0][sample]*h.GENOTYPE[0][m][i]*h.GENOTYPE[0][m][i+j];
                        tmpvalue2[0] += h.AFFECT[0][sample];
                        tmpvalue2[1] += h.GENOTYPE[0][m][i];
                        tmpvalue2[2] += h.GENOTYPE[0][m][i+j];
                        counter++;
                    }
                }
                tmpvalue2[0] /= counter;
                tmpvalue2[1] /=counter;
                tmpvalue2[2] /= counter;

                ret[i][j][0] = tmpvalue/counter;

                tmpvalue = 0;
                counter=0;
                for (int m=0; m<h.GENOTYPE[0].length; m++)
                {
                	int sample = sh[m];
                    if (h.AFFECT[0][sample] != h.UNKNOWN && h.GENOTYPE[0][m][i] != h.UNKNOWN && h.GENOTYPE[0][m][i+j] != h.UNKNOWN)
                    {
                        tmpvalue += (h.AFFECT[0][sample]-tmpvalue2[0])
                                *(h.GENOTYPE[0][m][i]-tmpvalue2[1])
                                *(h.GENOTYPE[0][m][i+j]-tmpvalue2[2]);
                        counter++;
                    }
                }
                ret[i][j][1] = tmpvalue;

                double num = ret[i][j][1];
                
                double denom = a[1]*s[i][1]*s[i+j][1];
                // Three factors give a cube root. Example: a[1]=2, s[i][1]=4, s[i+j][1]=1 give 8
                // with root 2; num=1 then yields a ratio of 0.5, slot 3 = 0.25 and slot 2 ≈ 0.602.
                double power=1.0d/3.0d;
                denom = Math.pow(denom, power);
                // [2] holds -log10 of the squared ratio, [3] the squared ratio itself
                ret[i][j][2] = num/denom;
                ret[i][j][2] *= ret[i][j][2];
                ret[i][j][3] = num/denom;
                ret[i][j][3] *= ret[i][j][3];
                ret[i][j][2] = -Math.log10(ret[i][j][2]);
                
            }
        }

        return ret;
    }

	/**
	 * Full-triangle version without sh: affection row m is used with genotype row m, so the result
	 * matches CalcMeanPsh given an identity mapping.
	 */
	public double[][][] CalcMeanP(double a[], double s[][], Data h)
    {
        int i, j, m;
        double ret[][][] = new double[numsnp][][];
        int limit = 20;
    
        for (i=0; i<ret.length; i++)
        {
                ret[i] = new double[numsnp-i][3];
                for (j=0; j<ret[i].length; j++)
                {
                    double tmpvalue = 0;
                    double[] tmpvalue2 = {0, 0, 0};
                    int counter = 0;
                    for (m=0; m<h.GENOTYPE[0].length; m++)
                    {
                            // The filter here reads AFFECT[0] at the genotype row index itself.
                            if (h.AFFECT[0][m] != h.UNKNOWN && h.GENOTYPE[0][m][i] != h.UNKNOWN && h.GENOTYPE[0][m][i+j] != h.UNKNOWN)
                            {
                                tmpvalue += h.AFFECT[0][m]*h.GENOTYPE[0][m][i]*h.GENOTYPE[0][m][i+j];
                                tmpvalue2[0] += h.AFFECT[0][m];
                                tmpvalue2[1] += h.GENOTYPE[0][m][i];
                                tmpvalue2[2] += h.GENOTYPE[0][m][i+j];
                                counter++;
                            }
                    }
                    tmpvalue2[0] /= counter;
                    tmpvalue2[1] /=counter;
                    tmpvalue2[2] /= counter;

                    ret[i][j][0] = tmpvalue/counter;

                    tmpvalue = 0;
                    counter=0;
                    for (m=0; m<h.GENOTYPE[0].length; m++)
                    {
                            if (h.AFFECT[0][m] != h.UNKNOWN && h.GENOTYPE[0][m][i] != h.UNKNOWN && h.GENOTYPE[0][m][i+j] != h.UNKNOWN)
                            {
                                    tmpvalue += (h.AFFECT[0][m]-tmpvalue2[0])
                                            *(h.GENOTYPE[0][m][i]-tmpvalue2[1])
                                            *(h.GENOTYPE[0][m][i+j]-tmpvalue2[2]);
                                    counter++;
                            }
                    }
                    ret[i][j][1] = tmpvalue;

                    double num = ret[i][j][1];
                    double denom = a[1]*s[i][1]*s[i+j][1];
                    denom = Math.pow(denom, 0.5);
                    ret[i][j][2] = num/denom;
                    ret[i][j][2] *= ret[i][j][2];
                    
                    ret[i][j][2] = -Math.log10(ret[i][j][2]);
                    
                }
        }

        return ret;
    }


    /**
     * Extends the pair computation to runs. Entry [i][j] multiplies the affection by every marker
     * i..i+j, which makes j+1 markers and j+2 factors. A row counts only if the affection and
     * every marker in the run are known.
     */
    public double[][][] CalcMeanMsh(double a[], double s[][], Data h, int[] sh)
    {
        int i, j, k, m, k1;
        double ret[][][] = new double[numsnp][][];
        int limit = 20;

        for (i=0; i<ret.length; i++)
        {
                ret[i] = new double[numsnp-i][3];
                for (j=0; j<ret[i].length; j++)
                {
                    double tmpvalue = 0;
                    // Slots 0..j hold the marker means in run order (slot k-i for marker k), and
                    // slot j+1 holds the affection mean. Example: i=5, j=2 uses slots 0, 1, 2 for
                    // markers 5, 6, 7 and slot 3 for the affection.
                    double[] tmpvalue2 = new double[j+2];
                    for (m=0; m<tmpvalue2.length; m++)
                    {
                            tmpvalue2[m] = 0;
                    }

                    int counter = 0;
                    for (m=0; m<h.GENOTYPE[0].length; m++)
                    {
                    	int sample = sh[m];
                            double tmpprod = 1;
                            boolean count = true;
                            if (h.AFFECT[0][sample] != h.UNKNOWN)
                            {
                                    tmpprod *= h.AFFECT[0][sample];
                                    for (k=i; k<=i+j; k++)
                                    {
                                            if (h.GENOTYPE[0][m][k] != h.UNKNOWN)
                                            {
                                                    tmpprod *= h.GENOTYPE[0][m][k];
                                            }
                                            else
                                            {
                                                    // The break stops at the first unknown marker.
                                                    // tmpprod is then only partial, but it is discarded
                                                    // because count is false.
                                                    count = false;
                                                    break;
                                            }
                                    }
                            }
                            else
                            {
                                    count = false;
                            }
                            
                            if (count)
                            {
                                    tmpvalue += tmpprod;
                                    // Marker sums are added only after the whole run is known to
                                    // be present, so every mean in tmpvalue2 uses the same rows.
                                    for (k1=i; k1<=i+j; k1++)
                                    {
                                            tmpvalue2[k1-i] += h.GENOTYPE[0][m][k1];
                                    }
                                    tmpvalue2[j+1] += h.AFFECT[0][sample];
                                    counter++;
                            }
                    }
                    for (m=0; m<tmpvalue2.length; m++)
                    {
                            // A zero counter gives NaN in every mean, and also in slot 0 below.
                            tmpvalue2[m] /= counter;
                    }

                    ret[i][j][0] = tmpvalue/counter;

                    tmpvalue = 0;
                    counter = 0;
                    for (m=0; m<h.GENOTYPE[0].length; m++)
                    {
                    	int sample = sh[m];
                            double tmpprod = 1;
                            boolean count = true;
                            if (h.AFFECT[0][sample] != h.UNKNOWN)
                            {
                                    // The second pass repeats the first pass's filter, so
                                    // deviations are summed over exactly the rows that built the
                                    // means.
                                    tmpprod *= h.AFFECT[0][sample]-tmpvalue2[j+1];
                                    for (k=i; k<=i+j; k++)
                                    {
                                            if (h.GENOTYPE[0][m][k] != h.UNKNOWN)
                                            {
                                                    tmpprod *= h.GENOTYPE[0][m][k]-tmpvalue2[k-i];
                                            }
                                            else
                                            {
                                                    count = false;
                                                    break;
                                            }
                                    }
                            }
                            else
                            {
                                    count = false;
                            }
                            if (count)
                            {
                                    tmpvalue += tmpprod;
                                    counter++;
                            }
                    }
                    ret[i][j][1] = tmpvalue;

                    double num = ret[i][j][1];
                    double denom = 1;
                    denom *= a[1];
                    // The denominator is a[1] times the sums of squares of every marker in the
                    // run, so it has j+2 factors. The square root below is applied whatever the
                    // run length.
                    for (k=i; k<=i+j; k++)
                    {
                            denom *= s[k][1];
                    }

                    denom = Math.pow(denom, 0.5);
                    ret[i][j][2] = num/denom;
                    ret[i][j][2] *= ret[i][j][2];
                    
                    // Same scoring as for pairs: squared ratio, then -log10, so a ratio of 0.1
                    // scores 2.
                    ret[i][j][2] = -Math.log10(ret[i][j][2]);
                    
                }
        }


        return ret;
    }

    /**
     * CalcMeanMsh restricted to min(lim, numsnp-i) run lengths per start marker, with three slots
     * and a square-root denominator.
     */
    public double[][][] CalcMeanMshLbw(double a[], double s[][], Data h, int[] sh, int lim, BufferedWriter bw)
    {
		String out="";
        int i, j, k, m, k1;
        double ret[][][] = new double[numsnp][][];
        int limit = lim;

        for (i=0; i<ret.length; i++)
        {
        	int minlim = limit;
        	// Example: numsnp=6 and lim=3 give start 4 runs of one and two markers, and start 5 a
        	// single-marker run.
        	if(numsnp-i < minlim) minlim = numsnp-i;
                ret[i] = new double[minlim][3];
                for (j=0; j<minlim; j++)
                {
                    double tmpvalue = 0;
                    double[] tmpvalue2 = new double[j+2];
                    for (m=0; m<tmpvalue2.length; m++)
                    {
                            tmpvalue2[m] = 0;
                    }

                    int counter = 0;
                    for (m=0; m<h.GENOTYPE[0].length; m++)
                    {
                    	int sample = sh[m];
                            double tmpprod = 1;
                            boolean count = true;
                            if (h.AFFECT[0][sample] != h.UNKNOWN)
                            {
                                    tmpprod *= h.AFFECT[0][sample];
                                    for (k=i; k<=i+j; k++)
                                    {
                                            if (h.GENOTYPE[0][m][k] != h.UNKNOWN)
                                            {
                                                    tmpprod *= h.GENOTYPE[0][m][k];
                                            }
                                            else
                                            {
                                                    count = false;
                                                    break;
                                            }
                                    }
                            }
                            else
                            {
                                    count = false;
                            }
                            
                            if (count)
                            {
                                    tmpvalue += tmpprod;
                                    for (k1=i; k1<=i+j; k1++)
                                    {
                                            tmpvalue2[k1-i] += h.GENOTYPE[0][m][k1];
                                    }
                                    tmpvalue2[j+1] += h.AFFECT[0][sample];
                                    counter++;
                            }
                    }
                    for (m=0; m<tmpvalue2.length; m++)
                    {
                            tmpvalue2[m] /= counter;
                    }

                    ret[i][j][0] = tmpvalue/counter;

                    tmpvalue = 0;
                    counter = 0;
                    for (m=0; m<h.GENOTYPE[0].length; m++)
                    {
                    	int sample = sh[m];
                            double tmpprod = 1;
                            boolean count = true;
                            if (h.AFFECT[0][sample] != h.UNKNOWN)
                            {
                                    tmpprod *= h.AFFECT[0][sample]-tmpvalue2[j+1];
                                    for (k=i; k<=i+j; k++)
                                    {
                                            if (h.GENOTYPE[0][m][k] != h.UNKNOWN)
                                            {
                                                    tmpprod *= h.GENOTYPE[0][m][k]-tmpvalue2[k-i];
                                            }
                                            else
                                            {
                                                    count = false;
                                                    break;
                                            }
                                    }
                            }
                            else
                            {
                                    count = false;
                            }
                            if (count)
                            {
                                    tmpvalue += tmpprod;
                                    counter++;
                            }
                    }
                    ret[i][j][1] = tmpvalue;

                    double num = ret[i][j][1];
                    double denom = 1;
                    denom *= a[1];
                    for (k=i; k<=i+j; k++)
                    {
                            denom *= s[k][1];
                    }

                    denom = Math.pow(denom, 0.5);
                    ret[i][j][2] = num/denom;
                    ret[i][j][2] *= ret[i][j][2];
                    
                    ret[i][j][2] = -Math.log10(ret[i][j][2]);
                    
                }
        }


        return ret;
    }

    /**
     * Windowed run moments with four slots per entry. The root taken of the denominator follows
     * its j+2 factors instead of staying at 1/2.
     */
    public double[][][] CalcMeanMshL(double a[], double s[][], Data h, int[] sh, int lim)
    {
        int i, j, k, m, k1;
        double ret[][][] = new double[numsnp][][];
        int limit = lim;

        for (i=0; i<ret.length; i++)
        {
        	int minlim = limit;
        	if(numsnp-i < minlim) minlim = numsnp-i;
                // Four slots here make Print2File and Print3File write a meanM_value3 block.
                ret[i] = new double[minlim][4];
                for (j=0; j<minlim; j++)
                {
                    double tmpvalue = 0;
                    double[] tmpvalue2 = new double[j+2];
                    for (m=0; m<tmpvalue2.length; m++)
                    {
                            tmpvalue2[m] = 0;
                    }

                    int counter = 0;
                    for (m=0; m<h.GENOTYPE[0].length; m++)
                    {
                    	int sample = sh[m];
                            double tmpprod = 1;
                            boolean count = true;
                            if (h.AFFECT[0][sample] != h.UNKNOWN)
                            {
                                    tmpprod *= h.AFFECT[0][sample];
                                    for (k=i; k<=i+j; k++)
                                    {
                                            if (h.GENOTYPE[0][m][k] != h.UNKNOWN)
                                            {
                                                    tmpprod *= h.GENOTYPE[0][m][k];
                                            }
                                            else
                                            {
                                                    count = false;
                                                    break;
                                            }
                                    }
                            }
                            else
                            {
                                    count = false;
                            }
                            
                            if (count)
                            {
                                    tmpvalue += tmpprod;
                                    for (k1=i; k1<=i+j; k1++)
                                    {
                                            tmpvalue2[k1-i] += h.GENOTYPE[0][m][k1];
                                    }
                                    tmpvalue2[j+1] += h.AFFECT[0][sample];
                                    counter++;
                            }
                    }
                    for (m=0; m<tmpvalue2.length; m++)
                    {
                            tmpvalue2[m] /= counter;
                    }

                    ret[i][j][0] = tmpvalue/counter;

                    tmpvalue = 0;
                    counter = 0;
                    for (m=0; m<h.GENOTYPE[0].length; m++)
                    {
                    	int sample = sh[m];
                            double tmpprod = 1;
                            boolean count = true;
                            if (h.AFFECT[0][sample] != h.UNKNOWN)
                            {
                                    tmpprod *= h.AFFECT[0][sample]-tmpvalue2[j+1];
                                    for (k=i; k<=i+j; k++)
                                    {
                                            if (h.GENOTYPE[0][m][k] != h.UNKNOWN)
                                            {
                                                    tmpprod *= h.GENOTYPE[0][m][k]-tmpvalue2[k-i];
                                            }
                                            else
                                            {
                                                    count = false;
                                                    break;
                                            }
                                    }
                            }
                            else
                            {
                                    count = false;
                            }
                            if (count)
                            {
                                    tmpvalue += tmpprod;
                                    counter++;
                            }
                    }
                    ret[i][j][1] = tmpvalue;

                    double num = ret[i][j][1];
                    double denom = 1;
                    denom *= a[1];
                    for (k=i; k<=i+j; k++)
                    {
                            denom *= s[k][1];
                    }
                    // geometric mean over the affection and the j+1 markers
                    double power=1.0d/((double)(j+2));
                    // Example: j=1 has the factors a[1], s[i][1], s[i+1][1]; with values 2, 4 and
                    // 1 the product is 8, the cube root 2, and num=1 gives a ratio of 0.5.
                    denom = Math.pow(denom, power);
                    ret[i][j][2] = num/denom;
                    ret[i][j][2] *= ret[i][j][2];
                    // Slot 3 is computed from num/denom again, so it keeps the squared ratio (0.25
                    // in the example) while slot 2 becomes its -log10, about 0.602.
                    ret[i][j][3] = num/denom;
                    ret[i][j][3] *= ret[i][j][3];
                    ret[i][j][2] = -Math.log10(ret[i][j][2]);
                    
                }
        }


        return ret;
    }


    /**
     * Full-triangle run moments in which affection row m is used with genotype row m, with three
     * slots and a square-root denominator.
     */
    public double[][][] CalcMeanM(double a[], double s[][], Data h)
    {
        int i, j, k, m, k1;
        double ret[][][] = new double[numsnp][][];

        for (i=0; i<ret.length; i++)
        {
                ret[i] = new double[numsnp-i][3];
                for (j=0; j<ret[i].length; j++)
                {
                    double tmpvalue = 0;
                    double[] tmpvalue2 = new double[j+2];
                    for (m=0; m<tmpvalue2.length; m++)
                    {
                            tmpvalue2[m] = 0;
                    }

                    int counter = 0;
                    for (m=0; m<h.GENOTYPE[0].length; m++)
                    {
                            double tmpprod = 1;
                            boolean count = true;
                            if (h.AFFECT[0][m] != h.UNKNOWN)
                            {
                                    tmpprod *= h.AFFECT[0][m];
                                    for (k=i; k<=i+j; k++)
                                    {
                                            if (h.GENOTYPE[0][m][k] != h.UNKNOWN)
                                            {
                                                    tmpprod *= h.GENOTYPE[0][m][k];
                                            }
                                            else
                                            {
                                                    count = false;
                                                    break;
                                            }
                                    }
                            }
                            else
                            {
                                    count = false;
                            }

                            if (count)
                            {
                                    tmpvalue += tmpprod;
                                    for (k1=i; k1<=i+j; k1++)
                                    {
                                            tmpvalue2[k1-i] += h.GENOTYPE[0][m][k1];
                                    }
                                    tmpvalue2[j+1] += h.AFFECT[0][m];
                                    counter++;
                            }
                    }
                    for (m=0; m<tmpvalue2.length; m++)
                    {
                            tmpvalue2[m] /= counter;
                    }

                    ret[i][j][0] = tmpvalue/counter;

                    tmpvalue = 0;
                    counter = 0;
                    for (m=0; m<h.GENOTYPE[0].length; m++)
                    {
                            double tmpprod = 1;
                            boolean count = true;
                            if (h.AFFECT[0][m] != h.UNKNOWN)
                            {
                                    tmpprod *= h.AFFECT[0][m]-tmpvalue2[j+1];
                                    for (k=i; k<=i+j; k++)
                                    {
                                            if (h.GENOTYPE[0][m][k] != h.UNKNOWN)
                                            {
                                                    tmpprod *= h.GENOTYPE[0][m][k]-tmpvalue2[k-i];
                                            }
                                            else
                                            {
                                                    count = false;
                                                    break;
                                            }
                                    }
                            }
                            else
                            {
                                    count = false;
                            }
                            if (count)
                            {
                                    tmpvalue += tmpprod;
                                    counter++;
                            }
                    }
                    ret[i][j][1] = tmpvalue;

                    double num = ret[i][j][1];
                    double denom = 1;
                    denom *= a[1];
                    for (k=i; k<=i+j; k++)
                    {
                            denom *= s[k][1];
                    }

                    denom = Math.pow(denom, 0.5);
                    ret[i][j][2] = num/denom;
                    ret[i][j][2] *= ret[i][j][2];
                    
                    ret[i][j][2] = -Math.log10(ret[i][j][2]);
                    
                }
        }


        return ret;
    }
    
    /**
     * Sends the text built by StringDoubleCorrel to standard output, followed by a line break.
     */
    public static void PrintDoubleCorrel(DoubleCorrel d, String sep1, String sep2)
    {
        String ret = StringDoubleCorrel(d, sep1, sep2);
        System.out.println(ret);
    }
    
    /**
     * sep1 separates values within a line and sep2 ends lines. The order is meanA, the meanS
     * means, the meanS sums of squares, then slots 0, 1 and 2 of meanP and of meanM. Each slot is
     * written as a header, a label line and one line per start marker. A fourth slot, when
     * present, is not printed.
     */
    public static String StringDoubleCorrel(DoubleCorrel d, String sep1, String sep2)
    {
        int i, j;
        String ret="";
        
        ret += "meanA"+sep2;
        // Writes the mean, then the sum of squared deviations, on one line.
        ret += d.meanA[0]+sep1+d.meanA[1]+sep2;

        ret += "meanS_mean"+sep2;
        for (i=0; i<d.meanS.length; i++)
        {
            ret += d.meanS[i][0]+sep1;
        }
        ret += sep2;

        ret += "meanS_Sss"+sep2;
        for (i=0; i<d.meanS.length; i++)
        {
            ret += d.meanS[i][1]+sep1;
        }
        ret += sep2;


        

        ret += "meanP_value1"+sep2;
        // The label line starts with sep1 so that labels line up over the values that follow the
        // i= column.
        ret += sep1+"i&i"+sep1+"i&(i+1)..."+sep2;
        for (i=0; i<d.meanP.length; i++)
        {
            ret += "i="+i+sep1;
            for (j=0; j<d.meanP[i].length; j++)
            {
                // Row lengths shrink with i, so lines in each block get shorter toward the end,
                // and every value line ends with a trailing sep1.
                ret += d.meanP[i][j][0]+sep1;
            }
            ret += sep2;
        }

        ret += "meanP_value2"+sep2;
        ret += sep1+"i&i"+sep1+"i&(i+1)..."+sep2;
        for (i=0; i<d.meanP.length; i++)
        {
            ret += "i="+i+sep1;
            for (j=0; j<d.meanP[i].length; j++)
            {
                ret += d.meanP[i][j][1]+sep1;
            }
            ret += sep2;

        }

        ret += "meanP_value3"+sep2;
        ret += sep1+"i&i"+sep1+"i&(i+1)..."+sep2;
        for (i=0; i<d.meanP.length; i++)
        {
            ret += "i="+i+sep1;
            for (j=0; j<d.meanP[i].length; j++)
            {
                ret += d.meanP[i][j][2]+sep1;
            }
            ret += sep2;

        }



        ret += "meanM_value1"+sep2;
        // The labels name run lengths 1 to 3 only; rows may hold more or fewer entries than that.
        ret += sep1+"N(snp)=1"+sep1+"N(snp)=2"+sep1+"N(snp)=3"+sep2;
        for (i=0; i<d.meanM.length; i++)
        {
            ret += "i="+i+sep1;
            for (j=0; j<d.meanM[i].length; j++)
            {
                ret += d.meanM[i][j][0]+sep1;
            }
            ret += sep2;

        }

        ret += "meanM_value2"+sep2;
        ret += sep1+"N(snp)=1"+sep1+"N(snp)=2"+sep1+"N(snp)=3"+sep2;
        for (i=0; i<d.meanM.length; i++)
        {
            ret += "i="+i+sep1;
            for (j=0; j<d.meanM[i].length; j++)
            {
                ret += d.meanM[i][j][1]+sep1;
            }
            ret += sep2;

        }

        ret += "meanM_value3"+sep2;
        ret += sep1+"N(snp)=1"+sep1+"N(snp)=2"+sep1+"N(snp)=3"+sep2;
        for (i=0; i<d.meanM.length; i++)
        {
            ret += "i="+i+sep1;
            for (j=0; j<d.meanM[i].length; j++)
            {
                ret += d.meanM[i][j][2]+sep1;
            }
            ret += sep2;

        }

        return ret;

    }
    
    /**
     * Opens its own writer on file, so the bw passed in is replaced and never written to. Slot
     * labels here count from 0, unlike StringDoubleCorrel, and every slot is written, whether
     * there are three or four. An IOException is printed and rethrown as an unchecked exception.
     */
    public static void Print2File(DoubleCorrel d, BufferedWriter bw, String file)
    {
        try
    	{
    		int i, j, x;

        	String sep1 = "\t";
        	String sep2 = "\n";

        	// FileWriter on a path replaces any existing contents of that file.
        	bw = new BufferedWriter(new FileWriter(file));
    		
        	String ret = "";
            
            ret += "meanA"+sep2;
            ret += d.meanA[0]+sep1+d.meanA[1]+sep2;
            
            // Each block is passed to InOut.out3File as soon as it is built, and ret is emptied
            // afterwards, so no text is written twice.
            InOut.out3File(bw,ret);
            
            ret = "";
            
            ret += "meanS_mean"+sep2;
            for (i=0; i<d.meanS.length; i++)
            {
                ret += d.meanS[i][0]+sep1;
            }
            ret += sep2;
            
            InOut.out3File(bw,ret);
            
            ret = "";

            ret += "meanS_Sss"+sep2;
            for (i=0; i<d.meanS.length; i++)
            {
                ret += d.meanS[i][1]+sep1;
            }
            ret += sep2;
            


            InOut.out3File(bw,ret);
            ret = "";
            
            // The slot count is read from meanP[0][0] and used for every row. An empty table, such
            // as one from the shape-only constructor with n=0, throws
            // ArrayIndexOutOfBoundsException here.
            for(x=0; x<d.meanP[0][0].length; x++)
            {
            	// The header and label lines stay in ret and go out together with the first value
            	// line, row i=0.
            	ret += "meanP_value"+x+sep2;
            	ret += sep1+"i&i"+sep1+"i&(i+1)..."+sep2;
            	for (i=0; i<d.meanP.length; i++)
            	{
            		ret += "i="+i+sep1;
            		for (j=0; j<d.meanP[i].length; j++)
            		{
            			ret += d.meanP[i][j][x]+sep1;
            		}
	            	ret += sep2;
	            
	                InOut.out3File(bw,ret);
	                ret = "";
	            }
            }

            // Same slot-count rule as for meanP: four-slot tables from CalcMeanMshL produce a
            // fourth block labelled meanM_value3.
            for(x=0; x<d.meanM[0][0].length; x++)
            {
            	ret += "meanM_value"+x+sep2;
            	ret += sep1+"N(snp)=1"+sep1+"N(snp)=2"+sep1+"N(snp)=3"+sep2;
	            for (i=0; i<d.meanM.length; i++)
	            {
            		ret += "i="+i+sep1;
	                for (j=0; j<d.meanM[i].length; j++)
	                {
	                    ret += d.meanM[i][j][x]+sep1;
	                }
	                ret += sep2;
	    	    
	                InOut.out3File(bw,ret);
	                ret = "";
            	}
            }
            

        	// Closing also releases the file opened at the start of this method.
        	bw.close();

    	}
    	catch (IOException e)
    	{
    		System.out.println(e);
    		throw new RuntimeException(e);
    	}

    }

    /**
     * Writes the same text as Print2File to the caller's bw, which is neither opened nor closed
     * here. Because no IOException is caught or declared, InOut.out3File cannot throw a checked
     * exception.
     */
    public static void Print3File(DoubleCorrel d, BufferedWriter bw)
    {
            int i, j, x;

        	String sep1 = "\t";
        	String sep2 = "\n";
    		
        	String ret = "";
            
            ret += "meanA"+sep2;
            ret += d.meanA[0]+sep1+d.meanA[1]+sep2;
            
            InOut.out3File(bw,ret);
            
            ret = "";
            
            ret += "meanS_mean"+sep2;
            for (i=0; i<d.meanS.length; i++)
            {
                ret += d.meanS[i][0]+sep1;
            }
            ret += sep2;
            
            InOut.out3File(bw,ret);
            
            ret = "";

            ret += "meanS_Sss"+sep2;
            for (i=0; i<d.meanS.length; i++)
            {
                ret += d.meanS[i][1]+sep1;
            }
            ret += sep2;
            


            InOut.out3File(bw,ret);
            ret = "";
            
            // Like Print2File, this needs meanP and meanM to have at least one row with one entry,
            // or indexing [0][0] throws.
            for(x=0; x<d.meanP[0][0].length; x++)
            {
            	ret += "meanP_value"+x+sep2;
            	ret += sep1+"i&i"+sep1+"i&(i+1)..."+sep2;
            	for (i=0; i<d.meanP.length; i++)
            	{
            		ret += "i="+i+sep1;
            		for (j=0; j<d.meanP[i].length; j++)
            		{
            			ret += d.meanP[i][j][x]+sep1;
            		}
	            	ret += sep2;
	            
	                InOut.out3File(bw,ret);
	                ret = "";
	            }
            }

            for(x=0; x<d.meanM[0][0].length; x++)
            {
            	ret += "meanM_value"+x+sep2;
            	ret += sep1+"N(snp)=1"+sep1+"N(snp)=2"+sep1+"N(snp)=3"+sep2;
	            for (i=0; i<d.meanM.length; i++)
	            {
            		ret += "i="+i+sep1;
	                for (j=0; j<d.meanM[i].length; j++)
	                {
	                    ret += d.meanM[i][j][x]+sep1;
	                }
	                ret += sep2;
	    	    
	                InOut.out3File(bw,ret);
	                ret = "";
            	}
            }
            

    }

    /**
     * For each i and j, a reference value is formed as mm[i][0]*mm[i+j][0]. The gap of mp[i][j]
     * from it is divided by the distance from the reference to 1 above it or to -1 below it, then
     * squared. mm must have at least i+j+1 rows.
     */
    public double[][] CalcStatP(double mp[][], double mm[][])
    {
        int i, j;
        double ret[][] = new double[mp.length][];
        for (i=0; i<ret.length; i++)
        {
            ret[i] = new double[mp[i].length];
            for (j=0; j<ret[i].length; j++)
            {
                double tmpvalue = 1;
                tmpvalue *= mm[i][0]*mm[i+j][0];
                double tmp1 = mp[i][j]-tmpvalue;
                // A tmp1 of exactly 0 takes the else branch and gives 0, unless tmpvalue is 1,
                // which makes it NaN. Example: tmpvalue 0.2 with mp 0.5 gives (0.3/0.8)^2 =
                // 0.140625, and mp -0.1 gives (-0.3/-1.2)^2 = 0.0625.
                if (tmp1 < 0)
                {
                    ret[i][j] = (mp[i][j]-tmpvalue)/(-1-tmpvalue)*((mp[i][j]-tmpvalue)/(-1-tmpvalue));
                }
                else
                {
                    ret[i][j] = (mp[i][j]-tmpvalue)/(1-tmpvalue)*((mp[i][j]-tmpvalue)/(1-tmpvalue));
                }
            }
        }

        return ret;
    }

    /**
     * Takes the absolute value of slot 1 of a run table and divides it by the (j+2)-th root of
     * |a[1]| times the marker sums of squares. This is the root CalcMeanMshL uses, but the result
     * is neither squared nor logged. Example: j=0, a[1]=2, s[i][1]=8, num=-3 gives 3/sqrt(16) =
     * 0.75.
     */
    public double[][] CalcStatAM(double a[], double s[][], double m[][][])
    {
        int i, j, k;
        double ret[][] = new double[m.length][];
        for (i=0; i<m.length; i++)
        {
            ret[i] = new double[m[i].length];
            for (j=0; j<m[i].length; j++)
            {
                double num = m[i][j][1];
                double denom = 1;
                denom *= a[1];
                for (k=i; k<=i+j; k++)
                {
                    denom *= s[k][1];
                }
                // Taking the absolute value keeps Math.pow from returning NaN for a negative base
                // with a fractional exponent.
                if (denom < 0)
                {
                    denom = -denom;
                }

                if (num < 0)
                {
                    num = -num;
                }

                // The 1.0 keeps the division in floating point; 1/(j+2) in int arithmetic would be
                // 0 and make every denominator 1.
                double power = 1.0/(j+2);
                denom = Math.pow(denom, power);
                ret[i][j] = num/denom;

            }
        }

        return ret;
    }

    /**
     * Pair version of CalcStatAM: only the two ends i and i+j enter the denominator, and the root
     * is 1/3 for its three factors, as in CalcMeanPshL.
     */
    public double[][] CalcStatAP(double a[], double s[][], double m[][][])
    {
        int i, j;
        double ret[][] = new double[m.length][];
        for (i=0; i<m.length; i++)
        {
            ret[i] = new double[m[i].length];
            for (j=0; j<m[i].length; j++)
            {
                double num = m[i][j][1];
                double denom = 1;
                denom *= a[1];
                denom *= s[i][1]*s[i+j][1];
                if (denom < 0)
                {
                    denom = -denom;
                }

                if (num < 0)
                {
                    num = -num;
                }

                double power = 1.0/3.0;
                denom = Math.pow(denom, power);
                ret[i][j] = num/denom;

            }
        }

        return ret;
    }

    /**
     * Run version of CalcStatP applied to mm. The reference is the product of mm[k][0] over
     * k=i..i+j, and it is compared with mm[i][j]. Example: j=1, mm[i][0]=0.5, mm[i+1][0]=0.4,
     * mm[i][1]=0.5 gives a reference of 0.2 and (0.3/0.8)^2 = 0.140625.
     */
    public double[][] CalcStatM(double mp[][], double mm[][])
    {
        int i, j, k;
        double ret[][] = new double[mm.length][];
        for (i=0; i<ret.length; i++)
        {
            ret[i] = new double[mm[i].length];
            for (j=0; j<ret[i].length; j++)
            {
                double tmpvalue = 1;
                // The rows of mm must reach i+j, as they do in the triangular tables where row i
                // has numsnp-i entries.
                for (k=i; k<=i+j; k++)
                {
                    tmpvalue *= mm[k][0];
                }
                // For j=0 the reference is mm[i][0] itself, so tmp1 is 0 and the result is 0, or
                // NaN when mm[i][0] is 1.
                double tmp1 = mm[i][j]-tmpvalue;
                if (tmp1 < 0)
                {
                    ret[i][j] = (mm[i][j]-tmpvalue)/(-1-tmpvalue)*((mm[i][j]-tmpvalue)/(-1-tmpvalue));
                }
                else
                {
                    ret[i][j] = (mm[i][j]-tmpvalue)/(1-tmpvalue)*((mm[i][j]-tmpvalue)/(1-tmpvalue));
                }
            }
        }
        return ret;
}

}
