/*
 * Lists every contingency table that has the same margins as an input count table and gives each
 * one its Fisher exact (hypergeometric) probability. Each table also gets an alternative weight
 * from a multinomial model built on the observed row proportions; that weight is multiplied by the
 * exact probability and rescaled. The tables are ranked, both probabilities are summed along the
 * ranking, and equal cumulative levels are merged before being wrapped in ProbabilityDensity pairs
 * in pd. The constructors do all of this and leave the results in public fields. The
 * three-argument constructor repeats the summing for allele, dominant and recessive 2x2 collapses
 * of 2x3 tables, which the static helpers build and rank by |ad-bc|.
 */
package WelraVia;

/**
 * Alternative Fisher
 * input:
 * 		m x n data table
 * 
 * task
 * 		calculate 
 * 			A) marginal
 * 			B) total no from A
 * 			C) possible shuffled tables based on marginal
 * 			D) exact probability for each shuffled table, as in Fisher's exact test
 * 			E) alternative probability for each shuffled table, using the observed row frequencies
 * 				as a multinomial model, multiplied by the exact probability and normalized
 * 			F) Sort the tables according to the exact probability and accumulate both probabilities,
 * 				taking into account equal exact values
 * 
 * output
 * 		pd[0] exact ProbabilityDensity, pd[1] alternative ProbabilityDensity
 * 
 *  static method
 *   1) StringAlternateFisher returns marginal and max as a string notation
 *   2) PrintAlternateFisher(cf, "\t", "\n")
 */
public class AlternativeFisher {
	/**
	 * Deep copy of the input table, so later changes to the caller's array do not reach it.
	 */
	public int [][] data;
	/**
	 * The code treats marginal[0] as the row totals: its entries divide the rows of d, and their
	 * sum is max.
	 */
	public int [][] marginal;
	/**
	 * Grand total of counts, and the highest index read from the log-factorial table.
	 */
	public int max;
	/**
	 * Every table with the input's margins, from Fisher.makeTables; table i lines up with prob[i].
	 */
	public int[][][] tables;
	public double[] prob;
	/**
	 * The one-argument constructor sets this from Fisher.Fishernxm2. The other two read it from
	 * the cumulative exact distribution at the observed table's position.
	 */
	public double exactP;
	/**
	 * exAlleleP, exDomP, exRecP, ex2x3P and the pdallele, pddom, pdrec and pd2x3 arrays are set
	 * only by the three-argument constructor.
	 */
	public double exAlleleP;
	public double exDomP;
	public double exRecP;
	public double ex2x3P;
	public ProbabilityDensity[] pd;
	public ProbabilityDensity[] pdallele;
	public ProbabilityDensity[] pddom;
	public ProbabilityDensity[] pdrec;
	public ProbabilityDensity[] pd2x3;
	
	/**
	 * Demo on a 2x2 table: prints its ranges, builds the log-factorial table up to the grand
	 * total, then prints both densities.
	 */
	public static void main (String[] args){
		int[][] d = new int[2][2];
		d[0][0] =3;
		d[0][1] =7;
		d[1][0] =7;
		d[1][1] =3;
		int[][] range = new int[2][2];
		range = Fisher.RangeFor2xN(d);
		for(int i=0; i<range.length; i++){
			for(int j=0; j<range[i].length; j++){
				System.out.println(i +" " + j+ " " +range[i][j]);
			}
		}
		int[][] marginal = new int [range.length][range[0].length];
		marginal = Fisher.marginal(d);
		for(int i=0; i<marginal.length; i++){
			}
		int max=0;
		for(int i=0; i<marginal[0].length; i++){
			max+=marginal[0][i];
			}
		double[] logFactList = new double [max+1];
		// Entries 0..max are needed, because a single cell or margin can be as large as the total.
		logFactList = Fisher.serialLogfact(max);
		// Passing the precomputed log-factorials selects the constructor that also finds the
		// observed table.
		AlternativeFisher cf = new AlternativeFisher(d, logFactList);
		ProbabilityDensity.PrintProbabilityDensity(cf.pd[0], "\t", "\n");
		ProbabilityDensity.PrintProbabilityDensity(cf.pd[1], "\t", "\n");
		
	}
	/**
	 * Self-contained variant: it builds its own log-factorial table, and exactP comes from
	 * Fisher.Fishernxm2 rather than from the summed ranking.
	 */
	public AlternativeFisher(int[][] d){
		data = MiscUtilY.DeepCopyInt2(d);
		marginal = Fisher.marginal(d);
		for(int i=0; i<marginal.length; i++){
			}
		max=0;
		for(int i=0; i<marginal[0].length; i++){
			max+=marginal[0][i];
			}
		double[] logFactList = Fisher.serialLogfact(max);
		int[][][] range = Fisher.RangeForMxNFromMarginal(marginal);
		tables = Fisher.makeTables(marginal, range);
		// constant = ln(N!) - sum of ln(m!) over every margin entry, shared by all tables.
		double constant=0;
		double[] pertable = new double[tables.length];
		constant+=logFactList[max];
		for(int i=0; i<marginal.length; i++){
			for(int j=0; j<marginal[i].length; j++){
				constant-=logFactList[marginal[i][j]];
				}
			}
		
		double tmp = 0;
		pertable = new double[tables.length];
		prob = new double[tables.length];
 		// a exact probability for each table
		for(int i=0; i<pertable.length; i++){
			tmp=0;
			for(int j=0; j<tables[i].length; j++){
				for(int k=0; k<tables[i][j].length; k++){
					tmp+=logFactList[tables[i][j][k]];
					}
				}
			
			// prob = product of margin factorials / (N! * product of cell factorials). For
			// {3,7},{7,3} with margins 10,10 and 10,10 and N 20, this is 120*120/184756, about
			// 0.078.
			prob[i] = -(constant+tmp);
				prob[i]=Math.exp(prob[i]);
		}
		// conditional probability for row
		// random probability f P(total, p1>p2>p3)=  total!/(p1! p2! p3!) (f(p1)f(p2)f(p3))
		// log alternative probability of a table: sum of cell count * ln(observed row fraction)
		double[][] fraction = new double[d.length][d[0].length];
		for(int i=0; i<fraction.length; i++){
				for(int j=0; j<fraction[i].length; j++){
					// Row proportion of each cell, e.g. row {3,7} gives 0.3 and 0.7.
					fraction[i][j]=d[i][j]/(double)marginal[0][i];
				}
		}
		
		double[] probAlternative = new double[tables.length];
		
		for(int i=0; i<probAlternative.length; i++){
			probAlternative[i]=0;
			for(int j=0; j<d.length; j++){
				for(int k=0; k<d[j].length; k++){
					// Zero proportions are skipped so ln(0) never enters. Such cells then add
					// nothing, whatever count the candidate table puts there.
					if(fraction[j][k]!=0){
					// A candidate row {4,6} against proportions 0.3 and 0.7 adds 4 ln0.3 + 6
					// ln0.7.
					probAlternative[i]+=tables[i][j][k]*Math.log(fraction[j][k]);
					}
				}
			}
		}
		// The weights are log values that can be large and negative; shifting by their maximum
		// keeps exp from underflowing to zero everywhere.
		double tmpmax = Calculator.max(probAlternative);
		
		// Subtracting the maximum makes the largest weight exp(0) = 1 and every other weight at
		// most 1.
		for(int i=0; i<probAlternative.length; i++){
			probAlternative[i]-=tmpmax;
			probAlternative[i]=Math.exp(probAlternative[i]);
			}
		// The class header describes this rescaling as normalization; it is repeated after the
		// product with prob.
		MiscUtilY.standard(probAlternative);
		// conditional probability
		// p(1,2,3)=( multinomial conditional |1,2,3total no) P(123)
		for(int i=0; i<probAlternative.length; i++){
			probAlternative[i]*=prob[i];
		}
		MiscUtilY.standard(probAlternative);
		// Porder[i][1] is used below as the position of table i in the ranking by exact
		// probability.
		int[][] Porder = MiscUtilY.bublSortRetInt2(prob);
		double[] cumulProb = new double[Porder.length];
		double[] cumulAltP = new double[Porder.length];
		for(int i=0; i<prob.length; i++){
			// Table i adds its probability to every slot from its position onward, so cumulProb[j]
			// sums all tables placed at or before j.
			for(int j=Porder[i][1]; j<prob.length; j++){
				cumulProb[j]+=prob[i];
				cumulAltP[j]+=probAlternative[i];
				}
		}
		double[] NRprobExactP = new double[1];
		NRprobExactP[0] = cumulProb[0];
		double[] NRprobAltP = new double[1];
		NRprobAltP[0] = cumulAltP[0];
		// Nonredudancy probability order
		for(int i=1; i<cumulProb.length; i++){
			// Where no table sits at position j, cumulProb[j] equals cumulProb[j-1]. Such repeats
			// are dropped so each distinct cumulative level appears once, and the alternative sums
			// are kept in step.
			if(cumulProb[i] != cumulProb[i-1]){
				NRprobExactP = MiscUtilY.AddElemDouble1(NRprobExactP, cumulProb[i]);
				NRprobAltP = MiscUtilY.AddElemDouble1(NRprobAltP, cumulAltP[i]);
			}
		}
		for(int i=0; i<NRprobExactP.length; i++){
			// Dividing by the last level makes the exact curve end at exactly 1; the alternative
			// levels are not divided.
			NRprobExactP[i]=NRprobExactP[i]/NRprobExactP[NRprobExactP.length-1];
		}
		pd = new ProbabilityDensity[2];
		int type=1;
		// pd[0] pairs the exact levels with themselves; pd[1] pairs them with the alternative
		// levels.
		pd[0] = new  ProbabilityDensity(NRprobExactP, NRprobExactP, type);
		pd[1] = new ProbabilityDensity(NRprobExactP, NRprobAltP, type);
		exactP = Fisher.Fishernxm2(d);
	
	}
	/**
	 * Same pipeline, using a caller-supplied log-factorial table that must reach at least index
	 * max. It also tracks which table equals the input, so exactP is the cumulative exact value at
	 * that table.
	 */
	public AlternativeFisher(int[][] d, double[] logFactList){
		data = MiscUtilY.DeepCopyInt2(d);
		marginal = Fisher.marginal(d);
		for(int i=0; i<marginal.length; i++){
			}
		max=0;
		for(int i=0; i<marginal[0].length; i++){
			max+=marginal[0][i];
			}
		int[][][] range = Fisher.RangeForMxNFromMarginal(marginal);
		int obsTableNo = 0;
		boolean obscheck = true;
		// While obscheckDone is true the search for the observed table is still open; it turns
		// false at the first full match, so later duplicates are ignored.
		boolean obscheckDone = true;
		tables = Fisher.makeTables(marginal, range);
		double constant=0;
		double[] pertable = new double[tables.length];
		constant+=logFactList[max];
		for(int i=0; i<marginal.length; i++){
			for(int j=0; j<marginal[i].length; j++){
				constant-=logFactList[marginal[i][j]];
				}
			}
		
		double tmp = 0;
		pertable = new double[tables.length];
		prob = new double[tables.length];
 		// a exact probability for each table; the first table equal to the data is the observed one
		for(int i=0; i<pertable.length; i++){
			obscheck = true;
			tmp=0;
			for(int j=0; j<tables[i].length; j++){
				for(int k=0; k<tables[i][j].length; k++){
					// A single differing cell marks table i as not the observed one. Every cell is
					// still visited for the factorial sum.
					if(obscheckDone && (tables[i][j][k] != d[j][k])){
						obscheck = false;
					}
					tmp+=logFactList[tables[i][j][k]];
					}
				}
			if(obscheckDone && obscheck){
				obsTableNo=i;
				obscheckDone = false;
			}
			prob[i] = -(constant+tmp);
			prob[i]=Math.exp(prob[i]);
		}
		// conditional probability for row
		// random probability f P(total, p1>p2>p3)=  total!/(p1! p2! p3!) (f(p1)f(p2)f(p3))
		// log alternative probability of a table: sum of cell count * ln(observed row fraction)
		double[][] fraction = new double[d.length][d[0].length];
		for(int i=0; i<fraction.length; i++){
				for(int j=0; j<fraction[i].length; j++){
					fraction[i][j]=d[i][j]/(double)marginal[0][i];
				}
		}
		
		double[] probAlternative = new double[tables.length];
		
		for(int i=0; i<probAlternative.length; i++){
			probAlternative[i]=0;
			for(int j=0; j<d.length; j++){
				for(int k=0; k<d[j].length; k++){
					if(fraction[j][k]!=0){
					probAlternative[i]+=tables[i][j][k]*Math.log(fraction[j][k]);
					}
				}
			}
		}
		double tmpmax = Calculator.max(probAlternative);
		double cutoff = -10000;
		double cutoff2=100;
		
		// shift so that the largest log value becomes cutoff2; values below cutoff become zero
		for(int i=0; i<probAlternative.length; i++){
			// Shifts so the largest log weight becomes cutoff2 (100), giving exp(100) at the top.
			probAlternative[i]-=(tmpmax-cutoff2);
			// A weight more than 10100 below the maximum falls under cutoff and is set to 0
			// directly instead of being exponentiated.
			if(probAlternative[i]<cutoff){
				probAlternative[i]=0;
			}else{
				probAlternative[i]=Math.exp(probAlternative[i]);
			}
		}
		
		MiscUtilY.standard(probAlternative);
		// conditional probability
		// p(1,2,3)=( multinomial conditional |1,2,3total no) P(123)
		for(int i=0; i<probAlternative.length; i++){
			probAlternative[i]*=prob[i];
		}
		MiscUtilY.standard(probAlternative);
		int[][] Porder = MiscUtilY.bublSortRetInt2(prob);
		// From here obsTableNo is the observed table's position in the ranking, not its index in
		// tables.
		obsTableNo = Porder[obsTableNo][1];
		double[] cumulProb = new double[Porder.length];
		double[] cumulAltP = new double[Porder.length];
		for(int i=0; i<prob.length; i++){
			for(int j=Porder[i][1]; j<prob.length; j++){
				cumulProb[j]+=prob[i];
				cumulAltP[j]+=probAlternative[i];
				}
		}
		double[] NRprobExactP = new double[1];
		NRprobExactP[0] = cumulProb[0];
		double[] NRprobAltP = new double[1];
		NRprobAltP[0] = cumulAltP[0];
		int NRobsProbNo=0;
		if(obsTableNo == 0){NRobsProbNo=0;}
		// Nonredudancy probability order
		for(int i=1; i<cumulProb.length; i++){
			if(cumulProb[i] != cumulProb[i-1]){
				NRprobExactP = MiscUtilY.AddElemDouble1(NRprobExactP, cumulProb[i]);
				NRprobAltP = MiscUtilY.AddElemDouble1(NRprobAltP, cumulAltP[i]);
			}
			// The observed position maps to the last merged level created so far. If its
			// cumulative value was a repeat, that is the level it merged into.
			if(i == obsTableNo){
				NRobsProbNo=NRprobExactP.length-1;
			}
		}
		for(int i=0; i<NRprobExactP.length; i++){
			NRprobExactP[i]=NRprobExactP[i]/NRprobExactP[NRprobExactP.length-1];
		}
		pd = new ProbabilityDensity[2];
		int type=1;
		pd[0] = new  ProbabilityDensity(NRprobExactP, NRprobExactP, type);
		pd[1] = new ProbabilityDensity(NRprobExactP, NRprobAltP, type);
		// ProbabilityDensity.value is read at the merged index of the observed table.
		exactP = pd[0].value[NRobsProbNo];
	
	}
	/**
	 * Expects tables of 2 rows by 3 columns, since the collapse helpers read columns 0 to 2 of
	 * rows 0 and 1. ag picks what pd holds: 0 for the allele collapse, 2 for the full 2x3 ranking.
	 */
	public AlternativeFisher(int[][] d, double[] logFactList, int ag){
		data = MiscUtilY.DeepCopyInt2(d);
		marginal = Fisher.marginal(d);
		for(int i=0; i<marginal.length; i++){
			}
		max=0;
		for(int i=0; i<marginal[0].length; i++){
			max+=marginal[0][i];
			}
		int obsTableNo = 0;
		boolean obscheck = true;
		boolean obscheckDone = true;
		
		int[][][] range = Fisher.RangeForMxNFromMarginal(marginal);
		tables = Fisher.makeTables(marginal, range);
		int[][][] twoByTwotable;
		twoByTwotable = AlleleTable(tables);
		// Each *order array gives, per table index, the start slot used in the summing loop below;
		// the tables are ranked by |ad-bc| of their collapsed 2x2 form.
		int[] Alleleorder = OROrder(twoByTwotable);
		twoByTwotable = DomTable(tables);
		int[] Domorder = OROrder(twoByTwotable);
		twoByTwotable = RecTable(tables);
		int[] Recorder = OROrder(twoByTwotable);
		
		double constant=0;
		double[] pertable = new double[tables.length];
		constant+=logFactList[max];
		for(int i=0; i<marginal.length; i++){
			for(int j=0; j<marginal[i].length; j++){
				constant-=logFactList[marginal[i][j]];
				}
			}
		
		double tmp =0;
		pertable = new double[tables.length];
		prob = new double[tables.length];
		// a exact probability for each table; the first table equal to the data is the observed one
		for(int i=0; i<pertable.length; i++){
			obscheck = true;
			tmp=0;
			for(int j=0; j<tables[i].length; j++){
				for(int k=0; k<tables[i][j].length; k++){
					if(obscheckDone && (tables[i][j][k] != d[j][k])){
						obscheck = false;
					}
					tmp+=logFactList[tables[i][j][k]];
					}
				}
			if(obscheckDone && obscheck){
				obsTableNo=i;
				obscheckDone = false;
			}
			prob[i] = -(constant+tmp);
			prob[i]=Math.exp(prob[i]);
		}
		// conditional probability for row
		// random probability f P(total, p1>p2>p3)=  total!/(p1! p2! p3!) (f(p1)f(p2)f(p3))
		// log alternative probability of a table: sum of cell count * ln(observed row fraction)
		double[][] fraction = new double[d.length][d[0].length];
		for(int i=0; i<fraction.length; i++){
				for(int j=0; j<fraction[i].length; j++){
					fraction[i][j]=d[i][j]/(double)marginal[0][i];
				}
		}
		
		double[] probAlternative = new double[tables.length];
		
		for(int i=0; i<probAlternative.length; i++){
			probAlternative[i]=0;
			for(int j=0; j<d.length; j++){
				for(int k=0; k<d[j].length; k++){
					if(fraction[j][k]!=0){
					probAlternative[i]+=tables[i][j][k]*Math.log(fraction[j][k]);
					}
				}
			}
		}
		double tmpmax = Calculator.max(probAlternative);
		
		// Subtracting the maximum makes the largest weight exp(0) = 1 and every other weight at
		// most 1.
		for(int i=0; i<probAlternative.length; i++){
			probAlternative[i]-=tmpmax;
			probAlternative[i]=Math.exp(probAlternative[i]);
			}
		
		MiscUtilY.standard(probAlternative);
		// conditional probability
		// p(1,2,3)=( multinomial conditional |1,2,3total no) P(123)
		for(int i=0; i<probAlternative.length; i++){
			probAlternative[i]*=prob[i];
		}
		MiscUtilY.standard(probAlternative);
		int[][] Porder = MiscUtilY.bublSortRetInt2(prob);
		// The index in tables is kept because the allele, dominant and recessive orders are
		// indexed by table, while obsTableNo is replaced by a rank.
		int obsTableIdx = obsTableNo;
		obsTableNo = Porder[obsTableNo][1];
		double[] cumulProb = new double[Porder.length];
		double[] cumulAltP = new double[Porder.length];
		
		double[] cumulAlleleProb = new double[Porder.length];
		double[] cumulAlleleAltP = new double[Porder.length];
		double[] cumulDomProb = new double[Porder.length];
		double[] cumulDomAltP = new double[Porder.length];
		double[] cumulRecProb = new double[Porder.length];
		double[] cumulRecAltP = new double[Porder.length];
		for(int i=0; i<prob.length; i++){
			for(int j=Porder[i][1]; j<prob.length; j++){
				cumulProb[j]+=prob[i];
				cumulAltP[j]+=probAlternative[i];
				}
			// Same summing scheme as the 2x3 ranking, but the start slot comes from the
			// collapsed-table ordering; both exact and alternative values are summed.
			for(int j=Alleleorder[i]; j<prob.length; j++){
				cumulAlleleProb[j]+=prob[i];
				cumulAlleleAltP[j]+=probAlternative[i];
				}
			for(int j=Domorder[i]; j<prob.length; j++){
				cumulDomProb[j]+=prob[i];
				cumulDomAltP[j]+=probAlternative[i];
				}
			for(int j=Recorder[i]; j<prob.length; j++){
				cumulRecProb[j]+=prob[i];
				cumulRecAltP[j]+=probAlternative[i];
				}
		}
		// Full-length buffers with separate counters replace growing arrays; Chop later trims each
		// buffer to its counter.
		double[] NRprobExactP2 = new double[cumulProb.length];
		double[] NRprobAltP2 = new double[cumulAltP.length];
		int NRobsProbNo=0;
		int NRobsProbCnt=1;
		if(obsTableNo == 0){NRobsProbNo=0;}
		double[] NRprobExactP2Allele = new double[cumulAlleleProb.length];
		double[] NRprobAltP2Allele = new double[cumulAlleleAltP.length];
		int NRobsProbNoAllele=0;
		int NRobsProbCntAllele=1;
		if(obsTableNo == 0){NRobsProbNoAllele=0;}
		double[] NRprobExactP2Dom = new double[cumulDomProb.length];
		double[] NRprobAltP2Dom = new double[cumulDomAltP.length];
		int NRobsProbNoDom=0;
		int NRobsProbCntDom=1;
		if(obsTableNo == 0){NRobsProbNoDom=0;}
		double[] NRprobExactP2Rec = new double[cumulRecProb.length];
		double[] NRprobAltP2Rec = new double[cumulRecAltP.length];
		int NRobsProbNoRec=0;
		int NRobsProbCntRec=1;
		if(obsTableNo == 0){NRobsProbNoRec=0;}
		NRprobExactP2[0] = cumulProb[0];
		NRprobAltP2[0] = cumulAltP[0];
		NRprobExactP2Allele[0] = cumulAlleleProb[0];
		NRprobAltP2Allele[0] = cumulAlleleAltP[0];
		NRprobExactP2Dom[0] = cumulDomProb[0];
		NRprobAltP2Dom[0] = cumulDomAltP[0];
		NRprobExactP2Rec[0] = cumulRecProb[0];
		NRprobAltP2Rec[0] = cumulRecAltP[0];
		
		// Nonredudancy probability order
		for(int i=1; i<cumulProb.length; i++){
			if(cumulProb[i] != cumulProb[i-1]){
				NRprobExactP2[NRobsProbCnt] = cumulProb[i];
				NRprobAltP2[NRobsProbCnt] = cumulAltP[i];
				NRobsProbCnt=NRobsProbCnt+1;
			}
			if(cumulAlleleProb[i] != cumulAlleleProb[i-1]){
				NRprobExactP2Allele[NRobsProbCntAllele] = cumulAlleleProb[i];
				NRprobAltP2Allele[NRobsProbCntAllele] = cumulAlleleAltP[i];
				NRobsProbCntAllele=NRobsProbCntAllele+1;
			}
			if(cumulDomProb[i] != cumulDomProb[i-1]){
				NRprobExactP2Dom[NRobsProbCntDom] = cumulDomProb[i];
				NRprobAltP2Dom[NRobsProbCntDom] = cumulDomAltP[i];
				NRobsProbCntDom=NRobsProbCntDom+1;
			}
			if(cumulRecProb[i] != cumulRecProb[i-1]){
				NRprobExactP2Rec[NRobsProbCntRec] = cumulRecProb[i];
				NRprobAltP2Rec[NRobsProbCntRec] = cumulRecAltP[i];
				NRobsProbCntRec=NRobsProbCntRec+1;
			}
			// Each ranking checks its own observed slot, so the four observed indices can differ.
			if(i == obsTableNo){
				NRobsProbNo=NRobsProbCnt-1;
			}
			if(i == Alleleorder[obsTableIdx]){
				NRobsProbNoAllele=NRobsProbCntAllele-1;
			}
			if(i == Domorder[obsTableIdx]){
				NRobsProbNoDom=NRobsProbCntDom-1;
			}
			if(i == Recorder[obsTableIdx]){
				NRobsProbNoRec=NRobsProbCntRec-1;
			}
		}
		// Counters start at 1 for the seeded first element, so they equal the number of merged
		// levels.
		NRprobExactP2 = Chop(NRprobExactP2, NRobsProbCnt);
		NRprobAltP2 = Chop(NRprobAltP2, NRobsProbCnt);
		NRprobExactP2Allele = Chop(NRprobExactP2Allele, NRobsProbCntAllele);
		NRprobAltP2Allele = Chop(NRprobAltP2Allele, NRobsProbCntAllele);
		NRprobExactP2Dom = Chop(NRprobExactP2Dom, NRobsProbCntDom);
		NRprobAltP2Dom = Chop(NRprobAltP2Dom, NRobsProbCntDom);
		NRprobExactP2Rec = Chop(NRprobExactP2Rec, NRobsProbCntRec);
		NRprobAltP2Rec = Chop(NRprobAltP2Rec, NRobsProbCntRec);
		
		// Each exact curve is scaled to end at 1; the alternative curves keep their summed values.
		for(int i=0; i<NRprobExactP2.length; i++){
			NRprobExactP2[i]=NRprobExactP2[i]/NRprobExactP2[NRprobExactP2.length-1];
		}
		for(int i=0; i<NRprobExactP2Allele.length; i++){
			NRprobExactP2Allele[i]=NRprobExactP2Allele[i]/NRprobExactP2Allele[NRprobExactP2Allele.length-1];
		}
		for(int i=0; i<NRprobExactP2Dom.length; i++){
			NRprobExactP2Dom[i]=NRprobExactP2Dom[i]/NRprobExactP2Dom[NRprobExactP2Dom.length-1];
		}
		for(int i=0; i<NRprobExactP2Rec.length; i++){
			NRprobExactP2Rec[i]=NRprobExactP2Rec[i]/NRprobExactP2Rec[NRprobExactP2Rec.length-1];
		}
		pd = new ProbabilityDensity[2];
		pdallele = new ProbabilityDensity[2];
		pddom = new ProbabilityDensity[2];
		pdrec = new ProbabilityDensity[2];
		pd2x3 = new ProbabilityDensity[2];
		int type=1;
		pd2x3[0] = new  ProbabilityDensity(NRprobExactP2, NRprobExactP2, type);
		pd2x3[1] = new ProbabilityDensity(NRprobExactP2, NRprobAltP2, type);
		pdallele[0] = new ProbabilityDensity(NRprobExactP2Allele, NRprobExactP2Allele, type);
		pdallele[1] = new ProbabilityDensity(NRprobExactP2Allele, NRprobAltP2Allele, type);
		pddom[0] = new ProbabilityDensity(NRprobExactP2Dom, NRprobExactP2Dom, type);
		pddom[1] = new ProbabilityDensity(NRprobExactP2Dom, NRprobAltP2Dom, type);
		pdrec[0] = new  ProbabilityDensity(NRprobExactP2Rec, NRprobExactP2Rec, type);
		pdrec[1] = new ProbabilityDensity(NRprobExactP2Rec, NRprobAltP2Rec, type);
		exAlleleP = pdallele[0].value[NRobsProbNoAllele];
		exDomP = pddom[0].value[NRobsProbNoDom];
		exRecP = pdrec[0].value[NRobsProbNoRec];
		ex2x3P = pd2x3[0].value[NRobsProbNo];
		// Only ag 0 or 2 fills pd. For any other value pd[0] stays null and reading pd[0].exp
		// throws NullPointerException.
		if(ag == 0){
			pd[0] = new  ProbabilityDensity(NRprobExactP2Allele, NRprobExactP2Allele, type);
			pd[1] = new ProbabilityDensity(NRprobExactP2Allele, NRprobAltP2Allele, type);
		}else if(ag ==2){
			pd[0] = new  ProbabilityDensity(NRprobExactP2, NRprobExactP2, type);
			pd[1] = new ProbabilityDensity(NRprobExactP2, NRprobAltP2, type);
		}
		exactP = pd[0].exp;
		
	}
	/**
	 * Returns the first k elements of d as a new array; k above d.length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static double[] Chop(double[] d, int k){
		double[] ret = new double[k];
		for (int i=0; i<ret.length; i++){
			ret[i]=d[i];
		}
		return ret;
	}
		/**
		 * Scores each 2x2 table by |ad-bc| and returns column 2 of the sorted result per position,
		 * which the constructor uses as each table's start slot.
		 */
		public static int[] OROrder(int[][][] d){
		double[] ordif = new double[d.length];
		
		for (int i=0; i<ordif.length; i++){
			// The products are formed in int before widening. For {13,7},{6,14} this gives
			// |182-42| = 140.
			ordif[i]=d[i][0][0]*d[i][1][1]-d[i][0][1]*d[i][1][0];
			if(ordif[i]<0){
				ordif[i]*=-1;
			}
		}
		int [][] order;
		order = MiscUtilY.bublSortRetInt2(ordif);
		int [] ret;
		ret = new int [d.length];
		for(int i=0; i<ret.length; i++){
			ret[i]=order[i][2];
			}
		return ret;
	}
	/**
	 * Collapses each 2x3 table row {x,y,z} into {2x+y, 2z+y}, e.g. {5,3,2} becomes {13,7}.
	 */
	public static int[][][] AlleleTable(int[][][] d){
		int[][][] ret;
		ret = new int[d.length][2][2];
		for(int i=0; i<ret.length; i++){
			for(int j=0; j<ret[i].length; j++){
				ret[i][j][0] = d[i][j][0]*2+d[i][j][1];
				ret[i][j][1] = d[i][j][2]*2+d[i][j][1];
			}
		}
		return ret;
	}
	/**
	 * Merges the first two columns: row {5,3,2} becomes {8,2}.
	 */
	public static int[][][] DomTable(int[][][] d){
		int[][][] ret;
		ret = new int[d.length][2][2];
		for(int i=0; i<ret.length; i++){
			for(int j=0; j<ret[i].length; j++){
				ret[i][j][0] = d[i][j][0]+d[i][j][1];
				ret[i][j][1] = d[i][j][2];
			}
		}
		return ret;
	}
	/**
	 * Merges the last two columns: row {5,3,2} becomes {5,5}.
	 */
	public static int[][][] RecTable(int[][][] d){
		int[][][] ret;
		ret = new int[d.length][2][2];
		for(int i=0; i<ret.length; i++){
			for(int j=0; j<ret[i].length; j++){
				ret[i][j][0] = d[i][j][0];
				ret[i][j][1] = d[i][j][2]+d[i][j][1];
			}
		}
		return ret;
	}
	/**
	 * For each table, stores |ad-bc| of every 2x2 table from Fisher.BunkaiFisher2x4 in row j of a
	 * 3-row result, so at most three sub-tables fit.
	 */
	public static double[][] ordif(int[][][] d){
		double[][] ret = new double[3][d.length];
		for(int i=0; i<d.length; i++){
			int[][][] bunkai = Fisher.BunkaiFisher2x4(d[i]);
			for(int j=0; j<bunkai.length; j++){
				ret[j][i]=bunkai[j][0][0]*bunkai[j][1][1]-
				bunkai[j][0][1]*bunkai[j][1][0];
				if(ret[j][i]<0){
					ret[j][i]*=-1;
				}
			}
		}
		return ret;
	}
	
	
	/**
	 * Prints the text from StringAlternateFisher to standard output.
	 */
	public static void PrintAlternateFisher(AlternativeFisher cf, String sep1, String sep2){
		String ret = StringAlternateFisher(cf, sep1, sep2);
		System.out.println(ret);
	}
	/**
	 * Writes the marginal entries row after row, each followed by sep1, then the total. With tab
	 * and newline, margins {10,10},{10,10} and max 20 give
	 * "marginal\n10\t10\t10\t10\t\nmax=\t20\n".
	 */
	public static String StringAlternateFisher(AlternativeFisher cf, String sep1, String sep2){
		String ret = "marginal" +sep2;
		for(int i=0; i<cf.marginal.length; i++){
			for(int j=0; j<cf.marginal[i].length; j++){
				ret+=(cf.marginal[i][j])+sep1;
			}
		}
		ret+=sep2;
		ret+="max="+(sep1)+cf.max+sep2;
		return ret;
	}
}
