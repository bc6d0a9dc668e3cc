/*
 * Runs case-control association tests and Hardy-Weinberg tests on a two-row genotype count table
 * for a multi-allelic copy-number locus. Row 0 holds cases, row 1 holds controls, and each column
 * is an unordered pair of allele copy classes (a1 ≤ a2). The main constructor converts the counts
 * to doubles, takes row and column totals, and derives two collapsed tables: counts by total copy
 * number (t2) and allele counts (t3). testBasic fills the shared result arrays assoc, assocDiv2,
 * hweChi, emaf and hwePool, which the report builders then read, so results must be computed
 * before printing. main simulates random tables and drives the tests end to end.
 */
package CNV;

import WelraVia.Fisher;
import WelraVia.MiscUtilY;

import Utils.MersenneTwisterFast;

import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;
import org.apache.commons.math.distribution.NormalDistributionImpl;

public class CNVcalculator {

	/**
	 * Na is the number of allele copy classes and Ng the number of genotype columns, with Ng =
	 * Na(Na+1)/2; minCopy and maxCopy record the copy range, which is 0 and Na-1 unless the
	 * three-argument constructor gives it.
	 */
	public int minCopy,maxCopy,Na,Ng;
	/**
	 * t is the count table as doubles; N is the grand total, R the row-0 (case) total, S the row-1
	 * (control) total, and n[j] the column total of genotype j.
	 */
	public double t[][],N,R,S,n[];
	/**
	 * t2[row][c] counts subjects whose two alleles add up to c copies; t3[row][a] counts alleles
	 * of class a, two per subject.
	 */
	public int t2[][],t3[][];
	int df=1;
	/**
	 * Reference distribution for the one-degree-of-freedom trend tests and their split variants.
	 */
	public ChiSquaredDistributionImpl chidf1=new ChiSquaredDistributionImpl(df);
	int dfX;
	/**
	 * Used for genotype-level HWE p-values, with dfX = non-empty genotype columns minus Na, raised
	 * to 1 when not positive.
	 */
	public ChiSquaredDistributionImpl chidfX;
	/**
	 * Rows are case, control and case+control; columns are statistic and p-value.
	 */
	public double [][]hweChi,hweExact,hwePool;
	/**
	 * emaf[j] holds EM allele-class frequencies for the same three groups, as returned by emCNV.
	 */
	public double [][]emaf;
	/**
	 * assoc rows follow testBasic: 0 trend on genotype index, 1 Mann-Whitney on copy number, 2
	 * trend on pooled copy number, 3 Pearson chi-square; assocDiv2[i] is the trend test of
	 * genotype columns above i versus the rest.
	 */
	public double [][]assoc,assocDiv2;
	/**
	 * Simulates 200 loci with 5 alleles, 500 cases and 500 controls, runs the tests on each table
	 * and prints one block of results per locus; the seed comes from Math.random, so runs differ.
	 */
	public static void main(String[] args) {
		
		
		int cnvN=200;
		int caseN=500;
		int contN=500;
		int numallele=5;
		// Five alleles give 5*6/2 = 15 unordered genotypes.
		int numgenotype=numallele*(numallele+1)/2;
		int x=10000000;
		int seed=(int) (Math.random()*x);
		MersenneTwisterFast mz=new MersenneTwisterFast(seed);
		Fisher.serialLogfact((caseN+contN)*2);
		// Chance that a case (FCA) or a control (FCO) is drawn from gf rather than gfcont; both
		// are 0.5, so the two groups come from the same mixture.
		double FCA=0.5;
		double FCO=0.5;
		for(int i=0;i<cnvN;i++){
			int table[][]=new int [2][numgenotype];

			double weight[]=new double [numgenotype];
			for(int j=0;j<weight.length;j++)weight[j]=j;
			
			double afcont[]=new double [numallele];
			for(int j=0;j<afcont.length;j++)afcont[j]=mz.nextDouble();
			MiscUtilY.standard(afcont);
			double gfcont[]=new double [numgenotype];
			int countercont=0;
			// Genotype frequencies under HWE: p² for homozygotes and 2pq for heterozygotes, in the
			// same (j, k≥j) order the constructor walks.
			for(int j=0;j<afcont.length;j++){
				for(int k=j;k<afcont.length;k++){
					double tmp=afcont[j]*afcont[k];
					if(j==k)gfcont[countercont]=tmp;
					else gfcont[countercont]=tmp*2;
					
					countercont++;
				}
			}
			gfcont=MiscUtilY.accumstandard(gfcont);
			
			// A second, independent allele frequency set gives the other mixture component.
			double af[]=new double [numallele];
			for(int j=0;j<af.length;j++)af[j]=mz.nextDouble();
			MiscUtilY.standard(af);
			double gf[]=new double [numgenotype];
			int counter=0;
			for(int j=0;j<af.length;j++){
				for(int k=j;k<af.length;k++){
					double tmp=af[j]*af[k];
					if(j==k)gf[counter]=tmp;
					else gf[counter]=tmp*2;
					
					counter++;
				}
			}
			gf=MiscUtilY.accumstandard(gf);
			double fracCase=mz.nextDouble();
			double fracCont=mz.nextDouble();
			// Each case draws r and then a fresh fracCase; a value below FCA selects gf, otherwise
			// gfcont, and the first column k whose entry exceeds r gets the count.
			for(int j=0;j<caseN;j++){
				double r=mz.nextDouble();
				fracCase=mz.nextDouble();
				for(int k=0;k<gf.length;k++){
					if(fracCase<FCA){
						if(r<gf[k]){
							table[0][k]++;
							
							break;
						}
					}else{
						if(r<gfcont[k]){
							table[0][k]++;
							
							break;
						}
					}
				}
			}
			// Controls are drawn the same way, using FCO.
			for(int j=0;j<contN;j++){
				double r=mz.nextDouble();
				fracCont=mz.nextDouble();
				for(int k=0;k<gf.length;k++){
					if(fracCont<FCO){
						if(r<gf[k]){
							table[1][k]++;
							
							
							break;
						}
					}else{
						if(r<gfcont[k]){
							table[1][k]++;
							
							break;
						}
					}
				}
			}
			
			
			CNVcalculator cnvc=new CNVcalculator(table);
			cnvc.testBasic();
			// Step weights: with 15 columns half is 7, so columns 0–6 score 0 and 7–14 score 1,
			// comparing those two genotype groups.
			double w[]=new double[cnvc.t[0].length];
			int half=w.length/2;
			for(int j=0;j<w.length;j++){
				if(j<half)w[j]=0;
				else w[j]=1;
			}
			double assocX[]=cnvc.testcnvTrend(w);
			System.out.print(assocX[0]+"\t"+assocX[1]+"\t");
			String st="";
			// The pooled table has 2*(5-1)+1 = 9 copy-number columns, and half2 = 4 splits copy
			// numbers 0–3 from 4–8; the String constructor sets only what testcnvTrend reads.
			CNVcalculator cnv=new CNVcalculator(cnvc.t2,st);
			double w2[]=new double[cnvc.t2[0].length];
			int half2=w2.length/2;
			
			for(int j=0;j<w2.length;j++){
				if(j<half2)w2[j]=0;
				else w2[j]=1;
			}
			double assocX2[]=cnv.testcnvTrend(w2);
			System.out.print(assocX2[0]+"\t"+assocX2[1]+"\t");
			
			cnvc.Print("\t", "\t");
			
		}
		

	}
	/**
	 * Expects two rows and Na(Na+1)/2 columns in the a1≤a2 order walked below; rows past index 1
	 * add to N and n but not to R, S, t2 or t3.
	 */
	public CNVcalculator(int table[][]){
		this.t=new double[table.length][table[0].length];
		for(int i=0;i<t.length;i++)for(int j=0;j<t[i].length;j++){
			this.t[i][j]=(double)table[i][j];
		}
		this.Ng=t[0].length;
		// Inverts Ng = Na(Na+1)/2: for Ng = 15, sqrt(121) = 11 and (11-1)/2 = 5; rounding absorbs
		// floating-point error.
		this.Na=(int) Math.round((-1+Math.sqrt(1+8*(double)Ng))/2);
		this.minCopy=0;
		this.maxCopy=Na-1;
		N=0;R=0;S=0;
		n=new double [t[0].length];
		
		for(int i=0;i<t.length;i++)for(int j=0;j<t[i].length;j++){
			N+=t[i][j];
			if(i==0)R+=t[i][j];
			else if(i==1)S+=t[i][j];
			n[j]+=t[i][j];
		}
		int nonZeroGenotype=0;
		for(int i=0;i<n.length;i++)if(n[i]>0)nonZeroGenotype++;
		
		// The largest total is two copies of the top class, so t2 needs 2(Na-1)+1 columns, for
		// example 9 for Na = 5.
		int maxCN=(Na-1)*2;
		this.t2=new int[2][maxCN+1];
		this.t3=new int[2][Na];
		int a1=0,a2=0;
		// Walks the columns as (0,0),(0,1),…,(0,Na-1),(1,1),…; for Na = 3, column 4 is (1,2), so
		// its counts go to t2 column 3 and to t3 classes 1 and 2, while a homozygote adds twice to
		// one class.
		for(int i=0;i<t[0].length;i++){
			int numcp=a1+a2;
			t2[0][numcp]+=t[0][i];
			t2[1][numcp]+=t[1][i];
			t3[0][a1]+=t[0][i];
			t3[0][a2]+=t[0][i];
			t3[1][a1]+=t[1][i];
			t3[1][a2]+=t[1][i];
			
			a2++;
			// Resetting a2 to a1 keeps a1 ≤ a2, so each unordered pair maps to exactly one column.
			if(a2==this.Na){
				
				a1++;a2=a1;
			}
			
		}
		this.dfX=nonZeroGenotype-this.Na;
		if(this.dfX<=0)this.dfX=1;
		
		this.chidfX=new ChiSquaredDistributionImpl(this.dfX);
		// One row per table row plus one for the combined group.
		this.hweChi=new double[t.length+1][2];
		this.hweExact=new double[t.length+1][2];
		this.hwePool=new double[t.length+1][2];
		this.emaf=new double[t.length+1][Na];
		this.assoc=new double[4][2];
		this.assocDiv2=new double[t[0].length-1][2];
	}
	/**
	 * Same as the one-argument constructor, but keeps the given copy range and sizes emaf as
	 * [3][2].
	 */
	public CNVcalculator(int table[][],int minCNum,int maxCNum){
		this.t=new double[table.length][table[0].length];
		for(int i=0;i<t.length;i++)for(int j=0;j<t[i].length;j++){
			this.t[i][j]=(double)table[i][j];
		}
		this.Ng=t[0].length;
		this.Na=(int) Math.round((-1+Math.sqrt(1+8*(double)Ng))/2);
		this.minCopy=minCNum;
		this.maxCopy=maxCNum;
		N=0;R=0;S=0;
		n=new double [t[0].length];
		
		for(int i=0;i<t.length;i++)for(int j=0;j<t[i].length;j++){
			N+=t[i][j];
			if(i==0)R+=t[i][j];
			else if(i==1)S+=t[i][j];
			n[j]+=t[i][j];
		}
		int nonZeroGenotype=0;
		for(int i=0;i<n.length;i++)if(n[i]>0)nonZeroGenotype++;
		
		int maxCN=(Na-1)*2;
		this.t2=new int[2][maxCN+1];
		this.t3=new int[2][Na];
		int a1=0,a2=0;
		for(int i=0;i<t[0].length;i++){
			int numcp=a1+a2;
			t2[0][numcp]+=t[0][i];
			t2[1][numcp]+=t[1][i];
			t3[0][a1]+=t[0][i];
			t3[0][a2]+=t[0][i];
			t3[1][a1]+=t[1][i];
			t3[1][a2]+=t[1][i];
			
			a2++;
			if(a2==this.Na){
				
				a1++;a2=a1;
			}
			
		}
		this.dfX=nonZeroGenotype-this.Na;
		if(this.dfX<=0)this.dfX=1;
		this.chidfX=new ChiSquaredDistributionImpl(this.dfX);
		// testBasic replaces whole rows of these arrays, so the inner length 2 of emaf does not
		// limit Na.
		this.hweChi=new double[3][2];
		this.hweExact=new double[3][2];
		this.hwePool=new double[3][2];
		this.emaf=new double[3][2];
		this.assoc=new double[4][2];
		this.assocDiv2=new double[t[0].length-1][2];
	}
	/**
	 * Light constructor that sets only t, Ng, n, N, R and S, which is all testcnvTrend reads; Na,
	 * t2, t3 and the result arrays keep Java defaults (0 or null).
	 */
	public CNVcalculator(int table[][],String aho){
		this.t=new double[table.length][table[0].length];
		for(int i=0;i<t.length;i++)for(int j=0;j<t[i].length;j++){
			this.t[i][j]=(double)table[i][j];
		}
		this.Ng=t[0].length;
		
		N=0;R=0;S=0;
		n=new double [t[0].length];
		
		for(int i=0;i<t.length;i++)for(int j=0;j<t[i].length;j++){
			N+=t[i][j];
			if(i==0)R+=t[i][j];
			else if(i==1)S+=t[i][j];
			n[j]+=t[i][j];
		}
	}
	/**
	 * Takes a table whose columns are already total copy numbers 0..2(Na-1), so Na = (columns+1)/2
	 * (9 columns give 5) and t2 is a copy of the table; t3 gets one row with zero classes, so
	 * loops over allele classes do nothing.
	 */
	public CNVcalculator(int table[][],String aho,String aho2){
		this.t=new double[table.length][table[0].length];
		this.Na=(t[0].length+1)/2;
		int maxCN=(Na-1)*2;
		this.t2=new int[table.length][table[0].length];
		
				for(int i=0;i<t.length;i++)for(int j=0;j<t[i].length;j++){
					this.t[i][j]=(double)table[i][j];
					this.t2[i][j]=table[i][j];
					
				}
		this.Ng=t[0].length;
		
		N=0;R=0;S=0;
		n=new double [t[0].length];
		
		for(int i=0;i<t.length;i++)for(int j=0;j<t[i].length;j++){
			N+=t[i][j];
			if(i==0)R+=t[i][j];
			else if(i==1)S+=t[i][j];
			n[j]+=t[i][j];
		}
		this.hweChi=new double[t.length+1][2];
		this.hweExact=new double[t.length+1][2];
		this.hwePool=new double[t.length+1][2];
		this.emaf=new double[t.length+1][Na];
		this.assoc=new double[4][2];
		this.assocDiv2=new double[t[0].length-1][2];
		this.t3=new int[1][0];
	}
	/**
	 * s1 separates cells and s2 ends rows, here and in the other formatters.
	 */
	public void Print(String s1,String s2){
		System.out.println(StringCNVcalculator(s1,s2));
	}
	/**
	 * Formats the genotype table, column totals, group sizes and the three HWE result arrays as
	 * they stand when called.
	 */
	public String StringHWE(String s1,String s2){
		String ret="";
		ret+="GenTable"+s2;
		for(int i=0;i<t.length;i++){
			for(int j=0;j<t[i].length;j++){
				ret+=t[i][j]+s1;
			}
			ret+=s2;
		}
		for(int i=0;i<n.length;i++){
			ret+=n[i]+s1;
		}
		ret+=s2;
		ret+="Case"+s1+R+s2+"Cont"+s1+S+s2;
		ret+="Case+Cont"+s1+N+s2;
		for(int i=0;i<hweChi.length;i++){
			for(int j=0;j<hweChi[i].length;j++){
				ret+=hweChi[i][j]+s1;
			}
			ret+=s2;
		}
		for(int i=0;i<hwePool.length;i++){
			for(int j=0;j<hwePool[i].length;j++){
				ret+=hwePool[i][j]+s1;
			}
			ret+=s2;
		}
		for(int i=0;i<hweExact.length;i++){
			for(int j=0;j<hweExact[i].length;j++){
				ret+=hweExact[i][j]+s1;
			}
			ret+=s2;
		}
		return ret;
	}
	/**
	 * Builds the labelled report from state set by the constructor and testBasic; it also derives
	 * observed allele frequencies itself.
	 */
	public String StringCNVcalculator(String s1,String s2){
		//print genotype table
		String ret="Case-control association test for CNP";
		ret+="Genotype Table"+s2;
		for(int i=0;i<t.length;i++){
			for(int j=0;j<t[i].length;j++){
				ret+=t[i][j]+s1;
			}
			ret+=s2;
		}
		for(int i=0;i<n.length;i++){
			ret+=n[i]+s1;
		}
		ret+=s2;
		ret+="No. Case"+s1+R+s2+"No. Cont"+s1+S+s2;
		ret+="Case+Cont"+s1+N+s2;
		
		
		//print copy number genotype table
		ret+="Diplotype with same number of copies are pooled."+s2+"Copy Number Type Genotype Table"+s2;
		
		double caseconttmp[]=new double[t2[0].length];
		for(int i=0;i<t2.length;i++){
			for(int j=0;j<t2[i].length;j++){
				ret+=t2[i][j]+s1;
				caseconttmp[j]+=(double)t2[i][j];
			}
			ret+=s2;
		}
		for(int i=0;i<caseconttmp.length;i++){
			ret+=caseconttmp[i]+s1;
		}
		ret+=s2;
		
		ret+="Table of Copy Number Allele"+s2;
		caseconttmp=new double[t3[0].length];
		double allelefreq[][]=new double[t3.length+1][t3[0].length];
		// Each subject carries two alleles, so 500 cases give 1000 case alleles as the frequency
		// denominator.
		double allelesum[]={2*R,2*S,2*N};
		for(int i=0;i<t3.length;i++){
			for(int j=0;j<t3[i].length;j++){
				ret+=t3[i][j]+s1;
				allelefreq[i][j]=(double)t3[i][j]/allelesum[i];
				caseconttmp[j]+=(double)t3[i][j];
			}
			ret+=s2;
		}
		for(int i=0;i<caseconttmp.length;i++){
			ret+=caseconttmp[i]+s1;
			allelefreq[allelesum.length-1][i]=caseconttmp[i]/allelesum[allelesum.length-1];
		}
		ret+=s2;
		
		ret+="Allele Frequency"+s2;
		for(int i=0;i<allelefreq.length;i++){
			for(int j=0;j<allelefreq[i].length;j++){
				ret+=allelefreq[i][j]+s1;
			}
			ret+=s2;
		}
		ret+="Inferred Copy Number Allele Frequency with EM algorithm from Copy Number Type Genotype"+s2;
		for(int i=0;i<emaf.length;i++){
			for(int j=0;j<emaf[i].length;j++){
				ret+=emaf[i][j]+s1;
			}
			ret+=s2;
		}
		
		ret+="HWE is tested based on allele frequency calculated from observed number of diplotype genotype.";
		ret+=s2;
		ret+="HWE Chi\tP\tdf"+s2;
		String sthwe[]={"Case","Control","Case+Control"};
		for(int i=0;i<hweChi.length;i++){
			for(int j=0;j<hweChi[i].length;j++){
				ret+=hweChi[i][j]+s1;
			}
			// HWE rows print dfX, the df behind their p-values.
			ret+=dfX+s1+sthwe[i]+s2;
		}
		int dfhwepool=t2[0].length-Na;
		ret+="HWE is tested based on EM-inferred allele frequency."+s2;
		ret+="HWE Pool Chi\tP\tdf"+s2;
		for(int i=0;i<hwePool.length;i++){
			for(int j=0;j<hwePool[i].length;j++){
				ret+=hwePool[i][j]+s1;
			}
			ret+=dfhwepool+s1+sthwe[i]+s2;
		}
		
		String assocName[]={"Trend","MWW","PoolGenotypeTrend","ChiSqGenotype"};
		ret+="assoc"+s1+"Statistics"+s1+"p"+s2;
		
		// The df printed for ChiSqGenotype is columns-1, while Chi picks its own df from non-empty
		// margins, so the two agree when no row or column is empty.
		int dflist[]={1,1,1,t[0].length-1};
		for(int i=0;i<assoc.length;i++){
			for(int j=0;j<assoc[i].length;j++){
				ret+=assoc[i][j]+s1;
			}
			ret+=dflist[i]+s1+assocName[i]+s1;
			
			ret+=s2;
		}
		// Row i is the split that scores genotype columns 0..i as 0 and the rest as 1.
		for(int i=0;i<assocDiv2.length;i++){
			for(int j=0;j<assocDiv2[i].length;j++){
				ret+=assocDiv2[i][j]+s1;
			}
			ret+="1"+s1+"More than "+i+" vs. Others"+s1;
			ret+=s2;
		}
		ret+=s2;
		return ret;
	}
	/**
	 * Static header for the unlabelled output of StringCNVcalculatorMult, written for a two-allele
	 * locus with genotypes 11, 12 and 22 and two split tests.
	 */
	public static String StringCNVcalculatorMultLabel(String s1,String s2){
		String ret="";
		ret+="Genotype Table" +
				"Case11\tCase12\tCase22\tControl11\tControl12\tControl22\tCase+Control11\tCase+Control12\tCase+Control22"+s2;
				ret+="No. Case"+s1+"No. Cont"+s2;
				ret+="Case+Cont"+s2;
				ret+="Diplotype with same number of copies are pooled. Copy Number Type Genotype Table"+
				s1+s1+s1+s1+s1+s1+s1+s1+s2;
				ret+="Table of Copy Number Allele" +
				"Case1"+s1+"Case2"+s1+"Control1"+s1+"Control2"+s1+"Case+Control1"+s1+"Case+Control2"+s1;
				ret+="Allele Frequency " +
				"Case1\tCaes2\tControl1\tControl2\tCase+Cotnrol1\tCase+Cotnrol2"+s2;
				ret+="Inferred Copy Number Allele Frequency with EM algorithm from Copy Number Type Genotype"
				+s1+s1+s1+s1+s1+s2;
				ret+="HWE is tested based on allele frequency calculated from observed number of diplotype genotype.";
				ret+="Case ChiSq\tP\tdf"+s2;
				ret+="Control ChiSq\tP\tdf"+s2;
				ret+="Control ChiSq\tP\tdf"+s2;
				String sthwe[]={"Case","Control","Case+Control"};
				
				
				ret+="HWE is tested based on EM-inferred allele frequency.";
				ret+="Case ChiSq\tP\tdf"+s2;
				ret+="Control ChiSq\tP\tdf"+s2;
				ret+="Control ChiSq\tP\tdf"+s2;
				String assocName[]={"Trend","MWW","PoolGenotypeTrend","ChiSqGenotype"};
				for(int i=0;i<assocName.length;i++){
					ret+=assocName[i]+"Statistics"+s1+"p"+s1+"df"+s1;
				}
				for(int i=0;i<2;i++){
					ret+="More than "+i+" vs. Others Statisitcs"+s1+"p"+s1+"df"+s1;
				}
				ret+=s2;
				return ret;
	}
	/**
	 * Emits the same values as StringCNVcalculator without labels, so one locus fits one record;
	 * s2 appears only after the totals and after each HWE chi-square row.
	 */
	public String StringCNVcalculatorMult(String s1,String s2){
		String ret="";
		for(int i=0;i<t.length;i++){
			for(int j=0;j<t[i].length;j++){
				ret+=t[i][j]+s1;
				
			}
			
		}
		for(int i=0;i<n.length;i++){
			ret+=n[i]+s1;
		}
		
		ret+=R+s1+S+s2;
		ret+=N+s2;
			
		double caseconttmp[]=new double[t2[0].length];
		for(int i=0;i<t2.length;i++){
			for(int j=0;j<t2[i].length;j++){
				ret+=t2[i][j]+s1;
				caseconttmp[j]+=(double)t2[i][j];
			}
			
		}
		for(int i=0;i<caseconttmp.length;i++){
			ret+=caseconttmp[i]+s1;
		}

		caseconttmp=new double[t3[0].length];
		double allelefreq[][]=new double[t3.length+1][t3[0].length];
		double allelesum[]={2*R,2*S,2*N};
		for(int i=0;i<t3.length;i++){
			for(int j=0;j<t3[i].length;j++){
				ret+=t3[i][j]+s1;
				allelefreq[i][j]=(double)t3[i][j]/allelesum[i];
				caseconttmp[j]+=(double)t3[i][j];
			}
		}
		for(int i=0;i<caseconttmp.length;i++){
			ret+=caseconttmp[i]+s1;
			allelefreq[allelesum.length-1][i]=caseconttmp[i]/allelesum[allelesum.length-1];
		}
		for(int i=0;i<allelefreq.length;i++){
			for(int j=0;j<allelefreq[i].length;j++){
				ret+=allelefreq[i][j]+s1;
			}
		}
		for(int i=0;i<emaf.length;i++){
			for(int j=0;j<emaf[i].length;j++){
				ret+=emaf[i][j]+s1;
			}
		}
		String sthwe[]={"Case","Control","Case+Control"};
		for(int i=0;i<hweChi.length;i++){
			for(int j=0;j<hweChi[i].length;j++){
				ret+=hweChi[i][j]+s1;
			}
			ret+=dfX+s2;
		}
		int dfhwepool=t2[0].length-Na;
		
		for(int i=0;i<hwePool.length;i++){
			for(int j=0;j<hwePool[i].length;j++){
				ret+=hwePool[i][j]+s1;
			}
			ret+=dfhwepool+s1;
		}
		String assocName[]={"Trend","MWW","PoolGenotypeTrend","ChiSqGenotype"};
		int dflist[]={1,1,1,t[0].length-1};
		for(int i=0;i<assoc.length;i++){
			for(int j=0;j<assoc[i].length;j++){
				ret+=assoc[i][j]+s1;
			}
			ret+=dflist[i]+s1;
		}
		for(int i=0;i<assocDiv2.length;i++){
			for(int j=0;j<assocDiv2[i].length;j++){
				ret+=assocDiv2[i][j]+s1;
			}
			ret+="1"+s1;
			
		}
		return ret;
	}
	/**
	 * Recomputes the genotype HWE tests and the EM-based pooled HWE tests, as the tail of
	 * testBasic does, then calls Fisher.serialLogfact with 2N.
	 */
	public void compareHWE(CNVcalculator cnv){
		//HWE
		hweChi=hweChicasecontall();
		//HWE based on EM-inferred allele frequency
		int ndb[]=new int[t2[0].length];
		// ndb sums cases and controls per copy-number column for the combined EM row.
		for(int j=0;j<ndb.length;j++){
			ndb[j]=t2[0][j]+t2[1][j];
		}
		for(int j=0;j<t2.length;j++){
			emaf[j]=emCNV(t2[j],Na);
			hwePool[j]=hweChiPool(t2[j],emaf[j]);
		}
		emaf[2]=emCNV(ndb,Na);
		hwePool[2]=hweChiPool(ndb,emaf[2]);
		
		
		Fisher.serialLogfact((int)(2*N));
		
	}
	/**
	 * Runs every association and HWE test and stores the results for the report methods; it also
	 * prints Ng and each split weight to stdout.
	 */
	public void testBasic(){
		System.out.println("Ng="+Ng);
		double weight[]=new double[Ng];
		// Weights equal the genotype column index, so the trend follows the column order 0..Ng-1.
		for(int i=0;i<weight.length;i++)weight[i]=i;
		int nonzerogen=0;
		for(int i=0;i<n.length;i++)if(n[i]!=0)nonzerogen++;
		
		
		
		assoc[0]=testcnvTrend(weight);
		
		assoc[2]=testCNpool();
		
		boolean cor=false;
		assoc[1]=testMWW(cor);
		
		assoc[3]=Chi(t);

		// For Ng = 15 this makes 14 splits.
		for(int i=0;i<assocDiv2.length;i++){
			double [] weight2=new double [Ng];
			for(int j=0;j<weight2.length;j++){
				if(j<=i)weight2[j]=0;
				else weight2[j]=1;
				System.out.println("weight "+weight2[j]);
			}
			assocDiv2[i]=testcnvTrend(weight2);
		}
		hweChi=hweChicasecontall();
		
		int ndb[]=new int[t2[0].length];
		for(int j=0;j<ndb.length;j++){
			ndb[j]=t2[0][j]+t2[1][j];
		}
		// Rows 0 and 1 take EM allele frequencies and pooled HWE from the case and control
		// copy-number counts; row 2 uses their sum.
		for(int j=0;j<t2.length;j++){
			emaf[j]=emCNV(t2[j],Na);
			hwePool[j]=hweChiPool(t2[j],emaf[j]);
		}
		emaf[2]=emCNV(ndb,Na);
		hwePool[2]=hweChiPool(ndb,emaf[2]);

		
		
	}
	
	/**
	 * Same as testBasic, but without the genotype-level HWE chi-square and without printing the
	 * split weights.
	 */
	public void testBasicPool(){
		System.out.println("Ng="+Ng);
		double weight[]=new double[Ng];
		for(int i=0;i<weight.length;i++)weight[i]=i;
		int nonzerogen=0;
		for(int i=0;i<n.length;i++)if(n[i]!=0)nonzerogen++;
		
		
		
		assoc[0]=testcnvTrend(weight);
		
		assoc[2]=testCNpool();
		
		boolean cor=false;
		assoc[1]=testMWW(cor);
		
		assoc[3]=Chi(t);

		for(int i=0;i<assocDiv2.length;i++){
			double [] weight2=new double [Ng];
			for(int j=0;j<weight2.length;j++){
				if(j<=i)weight2[j]=0;
				else weight2[j]=1;
				
			}
			assocDiv2[i]=testcnvTrend(weight2);
		}
		
		
		int ndb[]=new int[t2[0].length];
		for(int j=0;j<ndb.length;j++){
			ndb[j]=t2[0][j]+t2[1][j];
		}
		for(int j=0;j<t2.length;j++){
			emaf[j]=emCNV(t2[j],Na);
			hwePool[j]=hweChiPool(t2[j],emaf[j]);
		}
		emaf[2]=emCNV(ndb,Na);
		hwePool[2]=hweChiPool(ndb,emaf[2]);

		
		
	}

	/**
	 * Trend test: with column weights w, the statistic is [Σ n_i(p_i−P)(w_i−W̄)]² / (P(1−P) Σ
	 * n_i(w_i−W̄)²), where p_i is the case fraction of column i, P = R/N and W̄ is the
	 * count-weighted mean weight; the p-value comes from chi-square with 1 df, and w needs at
	 * least Ng entries.
	 */
	public double[] testcnvTrend(double w[]){
		double ret[]=new double[2];
		// An empty table returns statistic 0 and p 0.
		if(N==0)return ret;
		double p[]=new double[Ng];
		double P=R/N;
		// Empty columns keep p = 0 and have n = 0, so they add nothing to either sum.
		for(int i=0;i<p.length;i++)if(n[i]!=0)p[i]=t[0][i]/n[i];
		double wn[]=new double [Ng];double W=0;
		for(int i=0;i<wn.length;i++){
			wn[i]=n[i]*w[i];W+=wn[i];
		}
		double Wav=W/N;
		double wcor[]=new double[Ng];
		for(int i=0;i<wcor.length;i++)wcor[i]=w[i]-Wav;
		double rsqn[]=new double[Ng];double Rsqn=0;
		for(int i=0;i<rsqn.length;i++){
			rsqn[i]=t[0][i]*t[0][i]/n[i];Rsqn+=rsqn[i];
		}
		
		double numer[]=new double[Ng];double Numer=0;
		for(int i=0;i<numer.length;i++){
			numer[i]=n[i]*(p[i]-P)*wcor[i];Numer+=numer[i];
		}
		double denom[]=new double[Ng];double Denom=0;
		for(int i=0;i<denom.length;i++){
			denom[i]=n[i]*wcor[i]*wcor[i];Denom+=denom[i];
		}
		// Example: t = {{10,20},{20,10}} with w = {0,1} gives P = 0.5, W̄ = 0.5, Numer = 2.5+2.5 =
		// 5, Denom = 15, and statistic 25/3.75 ≈ 6.67, the same as Chi gives for this 2×2 table.
		ret[0]=(Numer*Numer)/(Denom*P*(1-P));
		// If the library throws, ret[1] stays 0.
		try{ret[1]=1-chidf1.cumulativeProbability(ret[0]);}catch(org.apache.commons.math.MathException e){}
		return ret;
	}
	/**
	 * Mann–Whitney test on the ordered copy-number table t2, with copy number as a tied rank;
	 * correct subtracts 0.5 from |U−E| as a continuity correction, and the p-value is two-sided
	 * normal.
	 */
	public double[] testMWW(boolean correct){
		double ret[]=new double[2];
		int count=0,counted=1;
		double countedNum=S;
		// count is the row of the smaller group (cases when sizes tie) and counted is the other
		// row.
		if(R>S){
			count=1;counted=0;countedNum=R;
		}
		double U=0;double tmpU=0;
		// Walking upward, countedNum becomes the number of the other group above column i, so each
		// count-row member at i adds those above it plus half of those tied at i; for t2 =
		// {{1,0},{0,1}} U is 1, and the next step makes it min(1, 0) = 0.
		for(int i=0;i<this.t2[count].length;i++){
			countedNum-=t2[counted][i];
			U+=t2[count][i]*(countedNum+(double)this.t2[counted][i]/2);
		}
		tmpU=(R*S-U);
		// Keeping the smaller of U and R·S−U makes U ≤ E, so Z measures distance from the mean
		// without a sign.
		U=Math.min(U, tmpU);
		
		
		//variance of U with tie correction
		
		double tie[]=new double[this.t2[0].length];double Tsum=0;
		for(int i=0;i<this.t2[0].length;i++){
			tie[i]=t2[0][i]+t2[1][i];
			Tsum+=tie[i]*tie[i]*tie[i]-tie[i];
		}
		// Tie-corrected variance, using each copy-number column total as a tie group.
		double V=R*S*(N*N*N-N-Tsum)/12.0/(N*N-N);
		
		
		double E=R*S/2.0;
		double cor=0;
		if(correct)cor=0.5;
		double Z=(Math.abs(U-E)-cor)/Math.sqrt(V);
		ret[0]=Z;
		NormalDistributionImpl norm=new NormalDistributionImpl();
		try{
			ret[1]=2*(1-norm.cumulativeProbability(Z));
		}catch(org.apache.commons.math.MathException e){}
		
		return ret;
	}
	/**
	 * Trend test on t2 with weights 2(Na−1) down to 0, which is copy number in reverse (8,7,…,0
	 * for Na = 5); the numerator is squared, so the reversed order gives the same statistic as
	 * ascending weights.
	 */
	public double[] testCNpool(){
		String st="";
		CNVcalculator cnv=new CNVcalculator(t2,st);
		double [] w=new double[t2[0].length];
		System.out.println("Na="+Na);
		w[0]=2*(Na-1);
		for(int i=1;i<w.length;i++)w[i]=w[i-1]-1;
		
		
		double ret[]=cnv.testcnvTrend(w);
		return ret;
	}
	/**
	 * Same weights applied to t itself; with an instance from the (table, String, String)
	 * constructor, Na = (columns+1)/2, so w runs from columns−1 down to 0.
	 */
	public double[] testCNpoolData(){
		
		double [] w=new double[t[0].length];
		w[0]=2*(Na-1);
		for(int i=1;i<w.length;i++)w[i]=w[i-1]-1;
		
		
		double ret[]=testcnvTrend(w);
		return ret;
	}

	/**
	 * Genotype HWE chi-square for cases, controls and both; a group with no subjects keeps
	 * statistic and p at 0.
	 */
	public double[][] hweChicasecontall(){
		double ret[][]=new double[3][2];
		if(N==0)return ret;
		if(R!=0)ret[0]=hweChi(t[0],t3[0]);
		if(S!=0)ret[1]=hweChi(t[1],t3[1]);
		int n3[]=new int [t3[0].length];
		for(int i=0;i<n3.length;i++)n3[i]=t3[0][i]+t3[1][i];
		ret[2]=hweChi(n,n3);
		return ret;
	}
	/**
	 * Exact counterpart; sl goes straight to hweExact and must hold log factorials up to 2N.
	 */
	public double[][] hweExactcasecontall(double sl[]){
		double ret[][]=new double[3][2];
		if(N==0)return ret;
		if(R!=0)ret[0]=hweExact(t[0],t3[0],sl);
		if(S!=0)ret[1]=hweExact(t[1],t3[1],sl);
		int n3[]=new int [t3[0].length];
		for(int i=0;i<n3.length;i++)n3[i]=t3[0][i]+t3[1][i];
		ret[2]=hweExact(n,n3,sl);
		return ret;
	}
	/**
	 * HWE chi-square on copy-number totals: the expected share of total c is Σ af[i]·af[j] over
	 * ordered pairs with i+j = c, so a mixed pair counts twice as in 2pq, and af = {0.5,0.5} gives
	 * shares 0.25, 0.5, 0.25; pairs past the table end are dropped, empty cells are skipped, and
	 * df = af.length−1.
	 */
	public static double[] hweChiPool(int t[],double af[]){
		double ret[]=new double[2];
		double exp[]=new double[t.length];
		double sum=0;
		for(int i=0;i<t.length;i++)sum+=t[i];
		for(int i=0;i<af.length;i++){
			for(int j=0;j<af.length;j++){
				int cp=i+j;
				if(cp<t.length){
					exp[cp]+=af[i]*af[j];
				}
			}
		}
		for(int i=0;i<exp.length;i++)exp[i]=exp[i]*sum;
		for(int i=0;i<exp.length;i++)
			if(exp[i]>0)ret[0]+=(t[i]-exp[i])*(t[i]-exp[i])/exp[i];
		int df=af.length-1;
		ChiSquaredDistributionImpl chidfY=new ChiSquaredDistributionImpl(df);
		try{ret[1]=1-chidfY.cumulativeProbability(ret[0]);}catch(org.apache.commons.math.MathException e){}
		return ret;
	}
	/**
	 * Genotype HWE chi-square against supplied allele frequencies in the a1≤a2 column order; its
	 * p-value uses chidfX, which only the first two constructors set.
	 */
	public double[] hweChiFromAf(double t[],double af[]){
		double ret[]=new double[2];
		double exp[]=new double[t.length];
		double sum=0;
		for(int i=0;i<t.length;i++)sum+=t[i];
		int counter=0;
		for(int i=0;i<af.length;i++){
			for(int j=i;j<af.length;j++){
				
				double tmp=af[i]*af[j]*sum;
				if(i==j)exp[counter]=tmp;else
					exp[counter]=tmp*2;
				if(exp[counter]!=0){
					double ttt=((t[counter]-exp[counter])*(t[counter]-exp[counter]))/exp[counter];
					ret[0]+=(t[counter]-exp[counter])*(t[counter]-exp[counter])/exp[counter];
				}
				
				counter++;
			}
		}
		try{ret[1]=1-chidfX.cumulativeProbability(ret[0]);}catch(org.apache.commons.math.MathException e){}
		return ret;
	}
	/**
	 * Estimates allele frequencies as t3[i]/Σt3 and compares each genotype with its HWE
	 * expectation; for t = {10,10,0} and t3 = {30,10}, the frequencies are 0.75 and 0.25, the
	 * expected counts are 11.25, 7.5 and 1.25, and the statistic is ≈ 2.22.
	 */
	public double[] hweChi(double t[],int t3[]){
		double ret[]=new double[2];
		double exp[]=new double[t.length];
		double sum2=0;double sum=0;
		for(int i=0;i<t3.length;i++)sum2+=t3[i];
		for(int i=0;i<t.length;i++)sum+=t[i];
		int counter=0;
		for(int i=0;i<t3.length;i++){
			for(int j=i;j<t3.length;j++){
				
				double tmp=t3[i]/sum2*(t3[j]/sum2)*sum;
				if(i==j)exp[counter]=tmp;else
					exp[counter]=tmp*2;
				if(exp[counter]!=0){
					ret[0]+=(t[counter]-exp[counter])*(t[counter]-exp[counter])/exp[counter];
				}
				
				counter++;
			}
		}
		
		try{ret[1]=1-chidfX.cumulativeProbability(ret[0]);}catch(org.apache.commons.math.MathException e){}
		return ret;
	}


	
	public double[] hweExact(double t[],int t3[],double sl[]){
		
		//exact HWE test: enumerates all genotype tables with the given allele counts
		//sl holds log factorials; ret[0] is the probability of the observed table, ret[1] the p-value
		int numhetero=0;
		int numchrom=0;
		int numsubj=0;
		// limit caps each cell: a homozygote for class a at t3[a]/2, a heterozygote at the smaller
		// of its two allele counts.
		int limit[]=new int[t.length];
		
		int a1=0,a2=0;
		for(int i=0;i<limit.length;i++){
			numchrom+=2*t[i];
			numsubj+=t[i];
			if(a1==a2){
				limit[i]=t3[a1]/2;
				
			}else{
				limit[i]=Math.min(t3[a1], t3[a2]);
				numhetero+=t[i];
			}
			a2++;
			if(a2==t3.length){
				a1++;
				
				a2=a1;
			}
		}
		double prob=0,tablepart,commune;
		// commune is log of n!·Πt3[i]!/(2n)!; added to H·log 2 − Σ log(count!), its exponential is
		// the HWE probability of a table with H heterozygotes, given the allele counts.
		commune=-sl[numchrom]+sl[numsubj];
		for(int i=0;i<t3.length;i++){
			commune+=sl[t3[i]];
		}
		double originalpart=numhetero*sl[2];
		for(int i=0;i<t.length;i++){
			originalpart-=sl[(int)t[i]];
		}
		int data[]=new int[t.length];
		boolean yes=true;
		

				
		// Odometer over every vector with 0 ≤ data[i] ≤ limit[i]; it visits Π(limit[i]+1) vectors,
		// so time grows quickly with allele counts.
		while(yes){
			int tmpnumhetero=0;
			tablepart=0;
			//check if this table complies with the allele counts t3
			boolean ok=true;
			int allelesum[]=new int [t3.length];
			int b1=0,b2=0;
			for(int i=0;i<data.length;i++){
				allelesum[b1]+=data[i];
				allelesum[b2]+=data[i];
				if(allelesum[b1]>t3[b1]){
					ok=false;
					break;
				}else if(allelesum[b2]>t3[b2]){
					ok=false;
					break;
				}
				if(b1!=b2)tmpnumhetero+=data[i];
				b2++;
				if(b2>=t3.length){
					b1++;
					b2=b1;
				}
			}
			if(ok)for(int i=0;i<t3.length;i++){
				if(allelesum[i]!=t3[i])ok=false;
			}
			if(ok){
				tablepart=tmpnumhetero*sl[2];
				for(int i=0;i<data.length;i++)
					tablepart-=sl[data[i]];
				Math.exp(commune+tablepart);
				// commune is the same for every table, so comparing tableparts compares
				// probabilities; every table no more likely than the observed one, itself
				// included, adds to the p-value.
				if(tablepart<=originalpart){
					prob+=Math.exp(commune+tablepart);
				}
			}
			//advance to the next table
			data[0]++;
			for(int i=0;i<limit.length-1;i++)if(data[i]>limit[i]){
				data[i]=0;data[i+1]++;
			}
			// Stops once the last cell passes its limit, which happens after every vector has been
			// visited.
			if(data[data.length-1]==limit[data.length-1]+1)yes=false;
		}
		double ret[]=new double[2];
		ret[1]=prob;
		ret[0]=Math.exp(commune+originalpart);
		return ret;
	}
	

	/**
	 * EM estimate of allele-class frequencies when only each subject's total d index is seen; max
	 * is the number of classes (0 means d.length), and each total i is split over ordered pairs
	 * (j, i−j), skipping pairs that need a class ≥ max.
	 */
	public static double[] emCNV(int d[],int max){
		if(max==0)max=d.length;
		double tmpret[]=new double[max];
		double ret[]=new double[max];
		
		
		
		double sum=0;
		for(int i=0;i<d.length;i++)sum+=d[i];
		sum*=2;
		
		// Start by spreading each total evenly over its i+1 splits; for d = {0,10,0} and max = 2,
		// sum = 20 and each split adds 0.25 to both classes, giving {0.5, 0.5}.
		for(int i=0;i<d.length;i++){
			double tmp=(1.0/(i+1))/sum;
			for(int j=0;j<=i;j++){
				if(i-j<tmpret.length&&j<tmpret.length){
					tmpret[j]+=tmp*d[i];
					tmpret[i-j]+=tmp*d[i];
				}
			}
		}
		ret=MiscUtilY.DeepCopyDouble1(tmpret);
		tmpret=new double[max];
		int numiter=1000;
		// Runs a fixed 1000 rounds with no convergence test; each round shares d[i] across splits
		// in proportion to ret[j]·ret[i−j] and adds it to both classes, scaled by 1/sum so the
		// results are frequencies.
		for(int x=0;x<numiter;x++){
		for(int i=0;i<d.length;i++){
			double tmp=(1.0/(i+1))/sum;
			double probsum=0;
			for(int j=0;j<=i;j++){
				if(i-j<tmpret.length&&j<tmpret.length){
					double prob=ret[j]*ret[i-j];
					probsum+=prob;
				}
			}
			// Totals whose splits all have zero probability add nothing in that round.
			if(probsum!=0)
			for(int j=0;j<=i;j++){
				if(i-j<tmpret.length&&j<tmpret.length){
					double prob=ret[j]*ret[i-j]/probsum/sum;
					tmpret[j]+=prob*d[i];
					tmpret[i-j]+=prob*d[i];
				}
			}
		}
		ret=MiscUtilY.DeepCopyDouble1(tmpret);
		tmpret=new double[max];
		}
		
		return ret;
	}
	/**
	 * Pearson chi-square test of independence on any r×c table, with df = (non-empty
	 * columns−1)(non-empty rows−1), at least 1; margins are summed as ints, and an empty table
	 * returns 0 and 0; for {{10,20},{20,10}} each expected count is 15, giving 4·25/15 ≈ 6.67 with
	 * df 1.
	 */
	public static double[] Chi(double t[][]){
		double ret[]=new double[2];
		int m1[]=new int[t.length];
		int m2[]=new int[t[0].length];
		int sum=0;
		for(int i=0;i<t.length;i++)for(int j=0;j<t[i].length;j++){
				m1[i]+=t[i][j];
				m2[j]+=t[i][j];
				sum+=t[i][j];
		}
		int dfc=0,dfl=0,df=0;
		for(int i=0;i<m2.length;i++)if(m2[i]!=0)dfc++;
		for(int i=0;i<m1.length;i++)if(m1[i]!=0)dfl++;
		df=(dfc-1)*(dfl-1);
		if(df<1)df=1;
		if(sum==0){
			ret[0]=0;ret[1]=0;
			return ret;
		}
		for(int i=0;i<t.length;i++)for(int j=0;j<t[i].length;j++){
			// The margin product is an int product, and it is divided as a double.
			double exp=(double)(m1[i]*m2[j])/sum;
			if(exp!=0){
				ret[0]+=(t[i][j]-exp)*(t[i][j]-exp)/exp;
			}
		}
		ChiSquaredDistributionImpl chidfCHI=new ChiSquaredDistributionImpl(df);
		try{ret[1]=1-(chidfCHI.cumulativeProbability(ret[0]));}catch(org.apache.commons.math.MathException e){}
		return ret;
	}
	
}
