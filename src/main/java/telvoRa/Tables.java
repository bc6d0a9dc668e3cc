/*
 * Computes exact P values for the observed table da by enumerating, for each candidate margin
 * geno[x], every table with margins ps and geno[x]. Each table is weighted by exp of a shared log
 * constant minus its summed serialLog cell terms. P sums tables whose serialLog sum is at least
 * the observed one, and POR sums tables whose folded allele odds ratio is at least the observed
 * one. Both are divided by the total weight; the SameGeno variants repeat this over margins equal
 * to obsgeno.
 */
package telvoRa;

import RenraVel.SingleSNPCalculator;

import WelraVia.Fisher;
import WelraVia.MiscUtilY;

public class Tables {
	public int[][][][] twoByThrees;
	public double[][] ps;
	public double PsameGeno;
	public double PsameGenoOR;
	public double P;
	public double POR;
	public Tables(int[][] da, int[][] geno, int [] ps, int []as , int [] obsgeno, int n2){
		//da is 2 by 3
		//geno is 		(n+1)2/2 by 2. 0th elem is #case, 1th is #cont
		int i,j;
		double [] serialLog = Fisher.serialLogfact(n2);
		double cumulP = 0, cumulPsameGeno = 0;
		P=0;PsameGeno=0; PsameGenoOR = 0; POR = 0;
		double lnPrGenoFix;
		cumulP = 0;
		double lnPrFix = 0;
			double ln2 = Math.log(2);
			//lnProf(n+1,2) = lnfact(n1+n2+n1+n2) - lnfact(n1)...lnfact(n2+2nh) -(2nh)ln(p(1-p))
			lnPrFix += serialLog[as[0]]  + serialLog[as[1]] ;
			lnPrFix += serialLog[ps[0]]  + serialLog[ps[1]] ;
			// lnPrFix does not depend on x, so it is computed once for every margin.
			lnPrFix -= serialLog[n2] ;
			
		for(int x= 0; x < geno.length ; x++){
			// Every table under margin x gets an extra factor of 2 raised to geno[x][1].
			lnPrGenoFix = lnPrFix + ln2 * geno[x][1];
			boolean sameGeno = true;
			for(i=0; i < obsgeno.length; i++){
				if(obsgeno[i] != geno[x][i])
					sameGeno = false;
			}
			if(sameGeno){
				PsameGeno = 0;
				PsameGenoOR = 0;
			}
			int [][][] ret = new int[0][0][0];

			int [][][] limit = Fisher.limitCubeFromMarg(geno[x], ps);
			// limit gives each cell's [min, max]; limitnum counts choices per free cell (all but
			// the last row and column), and maxtablenum is their product.
			int [][] limitnum = new int[limit.length - 1][limit[0].length -1];
			for(i=0; i < limitnum.length; i++){
				for(j=0; j < limitnum[i].length; j++){
					limitnum[i][j] = limit[i][j][1] - limit[i][j][0] + 1;
				}
			}
			int maxtablenum = 1, counter = 0;
			for(i=0; i < limitnum.length; i++){
				for(j=0; j < limitnum[i].length; j++){
					maxtablenum *= limitnum[i][j];
				}
			}
			int [] p = MiscUtilY.DeepCopyInt1(ps);
			int [] q = MiscUtilY.DeepCopyInt1(geno[x]);
			int sum = 0;
			for(i=0; i<p.length;i++)sum +=p[i];
			double constant = 0;
			for(i=0; i < p.length; i++)
				constant += serialLog[p[i]];
			for(j=0; j < q.length; j++)
				constant += serialLog[q[j]];
			constant -= serialLog[sum];
			
			double value0 = 0, value02 = 0;
			for(i=0; i < da.length; i++){
				for(j=0; j < da[i].length; j++){
					value0 += serialLog[da[i][j]];
				}
			}
			value02 = SingleSNPCalculator.OrAlleleFrom2x3(da);
			// Folding to 1 or above makes an odds ratio of 0.5 match one of 2, so the comparison
			// is two-sided.
			if(value02<1)value02 = 1.0/value02;
			
			
			int [][] nshin = new int[da.length - 1][da[0].length - 1];	
			for(i=0; i < nshin.length; i++){
				for(j=0; j < nshin[i].length; j++){
					nshin[i][j] = 0;
				}
			}
			
			boolean zerocheck;
			boolean returned = true;
			while(returned){
				counter++;
				// Only tables passing Fisher.deltaChecker0 are scored; the others still advance
				// the offsets.
				int [][] tmpvar = Fisher.createFromNshin(limit, nshin, p, q);
				boolean positiveCheck = Fisher.deltaChecker0(tmpvar);
				if(positiveCheck){
					int [][] nshinMarginal = new int[p.length][q.length];
					for(int i2=0; i2 < p.length - 1; i2++){
						for(int j2=0; j2 < q.length - 1; j2++){
							nshinMarginal[i2][j2] = nshin[i2][j2];
						}
					}
					// Offsets for the last column and last row come from the built table, so lower
					// limit plus offset indexes serialLog for every cell.
					for(int i2=0; i2 < p.length - 1; i2++){
						nshinMarginal[i2][q.length - 1] = tmpvar[i2][q.length - 1] - limit[i2][q.length - 1][0];
					}
					for(int i2=0; i2 < q.length; i2++){
						nshinMarginal[p.length - 1][i2] = tmpvar[p.length - 1][i2] - limit[p.length - 1][i2][0];
					}
					double tmpdenom = 0; 
					for(int i2=0; i2 < p.length; i2++){
						for(int j2=0; j2 < q.length; j2++)
							tmpdenom += serialLog[limit[i2][j2][0] + nshinMarginal[i2][j2]];
					}
					boolean tobeadded = false;
					boolean tobeaddedOR = false;
					double tmpdenom2 = 0;
					tmpdenom2 = SingleSNPCalculator.OrAlleleFrom2x3(tmpvar);
					if(tmpdenom2<1)tmpdenom2 = 1.0/tmpdenom2;

					String tablest = "";
					for(i=0; i < tmpvar.length; i++){
						for(j=0; j < tmpvar[i].length; j++){
							tablest += tmpvar[i][j] + "\t";
						}
					}
					// Ties count as extreme; ln(cell!) sums within 1e-7 (odds ratios within a
					// relative 1e-7) are ties, since equal values may differ in the last bits.
					if(tmpdenom >= value0-1e-7){
						tobeadded = true;
					}
					if(tmpdenom2 >= value02*(1-1e-7)){
						tobeaddedOR = true;
					}
					// A larger serialLog sum gives a smaller weight, which is why tables at or
					// above the observed sum count as extreme.
					double tmplogfact = lnPrGenoFix- tmpdenom;
					double tmpexp = Math.exp(tmplogfact);
					cumulP += tmpexp;
					if(sameGeno){
						cumulPsameGeno += tmpexp;
					}

					if(tobeadded){
						P += tmpexp;
						if(sameGeno){
							PsameGeno += tmpexp;
						}
					}
					if(tobeaddedOR){
						POR += tmpexp;
						if(sameGeno){
							PsameGenoOR += tmpexp;
						}
					}

				}
				// nshinUpper advances the offsets within limitnum; the loop stops when
				// Fisher.deltaCheckerAllZero reports the advanced offsets, and the all-zero start
				// is scored before any check.
				nshin = Fisher.nshinUpper(nshin, limitnum);
				zerocheck = Fisher.deltaCheckerAllZero(nshin);
				if(zerocheck) returned = false;
			}
		}
		// If no margin equals obsgeno, cumulPsameGeno stays 0 and both same-genotype P values
		// become NaN.
		P /= cumulP;
		PsameGeno /= cumulPsameGeno;
		POR /= cumulP;
		PsameGenoOR /= cumulPsameGeno;
	}

}
