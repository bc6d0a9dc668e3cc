/*
 * Reads a phenotype-by-genotype count table from the command line, prints it with a description of
 * its design, and runs association tests chosen by the table shape and flags. -np and -ng size the
 * table, -t is followed by its cells, -h marks genotypes as haplotypes and -CN selects pooled
 * copy-number diplotypes. Diplotype tables with three genotypes go to the SNP tests; wider tables
 * go to CNVcalculator, either pooled with EM haplotype frequencies and a score trend test or
 * unpooled. With -h nothing beyond the printout runs.
 */
package daldavik;

import RenreDor.SingleSNPtest4;

import RenraVel.SingleSNPCalculator;

import CNV.CNVcalculator;

import WelraVia.Fisher;

import applet.SNP_CNP_Calculator;

public class SNP_CNP_calculator {

	public static void main(String[] args) {
		int np=0;//number of phenotypes;
		int ng=0;//number of genotypes;
		int sum=0;
		boolean snp=false;
		boolean cnp=false;
		boolean diplotype=true;
		boolean CN=false;
		// Flags may come in any order; -np and -ng must be followed by an integer, and if either
		// is absent its count stays 0 and the table is empty.
		for(int i=0;i<args.length;i++){
			if(args[i].equals("-np")){
				np=Integer.parseInt(args[i+1]);
			}
			if(args[i].equals("-ng")){
				ng=Integer.parseInt(args[i+1]);
			}
			if(args[i].equals("-snp")){
				snp=true;
			}
			if(args[i].equals("-cnp")){
				cnp=true;
			}
			if(args[i].equals("-h")){
				diplotype=false;
			}
			if(args[i].equals("-CN")){
				CN=true;
			}
		}
		int [][]t=new int[np][ng];
		for(int i=0;i<args.length;i++){
			if(args[i].equals("-t")){
				// table values follow "-t" in row-major order
				for(int j=0;j<t.length;j++){
					for(int k=0;k<t[j].length;k++){
						// Cell [j][k] comes from args[i+j*ng+k+1], so with ng=3 the cell in row 1,
						// column 2 is six places after "-t".
						t[j][k]=Integer.parseInt(args[i+j*ng+k+1]);
						sum+=t[j][k];
					}
				}
			}
		}


		System.out.println("No.phenotype\t"+np);
		System.out.println("No.genotype\t"+ng);
		System.out.println("Table");

		for(int i=0;i<t.length;i++){
			for(int j=0;j<t[i].length;j++){
				System.out.print(t[i][j]+"\t");
			}
			System.out.println();
		}
		if(diplotype==true){System.out.println("Genotype is diplotype");if(CN==true){System.out.println("Diplotypes with same number of copy are pooled");}else{System.out.println("Diplotypes with same number of copy are not necessarily pooled");}}else{System.out.println("Genotype is haplotype");}
		// Only these four shapes print a design line; one phenotype or fewer than three genotypes
		// prints nothing here.
		if(np==2&&ng==3){
			System.out.println("3genotypes\tcase-control");
		}else if(np>2&&ng==3){
			System.out.println("3genotype\tMoreThan2categorical");
		}else if(np==2&&ng>3){
			System.out.println("MoreThan3Genotype\tcase-control");
		}else if(np>2&&ng>3){
			System.out.println("MoreThan3Genotype\tMoreThan2Categorical");
		}


		if(diplotype==true){
			if(ng==3&&np>2){
				System.out.print(SNP_CNP_Calculator.SNPtestMoreThan2Ph(t));
			}else if(ng==3){
				//snp testing
				int []testtype={1,2,3,4,5,6,7,8,9,10,12,13,14,15,16,17};
				// testName is looked up by test number, the values in testtype, which skip 11;
				// snptest is read at those same numbers.
				String []testName={"2x3Exact","2x3ChiSq","allele2x2Exact","allele2x2Chisq","dom2x2Exact","domChiSq","recExact","recChiSq","Cockran-Armitage","TrendChiSq","TrendExact","TrendExactOrChiSq","HWECaseChiSq","HWEContChiSq","HWEChiSqTotal","HWECaseExact","HWEContExact","HWEToralExact"};

				double []sl=Fisher.serialLogfact(sum*2);
				double []snptest=SingleSNPtest4.PforSelectedTestsOriginal2Nothres(t, sl, testtype);
				for(int i=0;i<testtype.length;i++){
					System.out.println(testName[testtype[i]]+"\t"+snptest[testtype[i]]);
				}
				double []maxTrend=SingleSNPCalculator.maxTrend2(t);
				double maxTrendTrueExact3=SingleSNPCalculator.maxTrend3Exact(t);
				System.out.println("maxTrend");
				for(int i=0;i<maxTrend.length;i++){
					System.out.println(maxTrend[i]);
				}
				System.out.println("maxTrendExact");
				System.out.println(maxTrendTrueExact3);
				CNVcalculator c=new CNVcalculator(t);
				c.testBasic();
				c.Print("\t","\n");
			}else{
				if(CN==true){//when we combined number-of-copy-equaldiplotypes into only one type
					// Pooling needs an odd genotype count because the allele count is derived as
					// (ng-1)/2, so ng=5 gives Na=2 and three allele copy types.
					if(ng%2!=0){

						//cnp testing
						String st="";
						CNVcalculator cnv=new CNVcalculator(t,st,st);
						cnv.testBasicPool();
						cnv.Print("\t","\t");

						//hapfreq
						int Na=(t[0].length-1)/2;//number of allele
						int numAtype=Na+1;//num of copytype of Allele
						System.out.println("emhapfreq");
						// total sums each genotype column over the phenotype rows, so EM
						// frequencies are printed for each row and then once for the pooled
						// counts.
						int [] total=new int[t[0].length];
						for(int i=0;i<t.length;i++){
							for(int j=0;j<t[i].length;j++){
								total[j]+=t[i][j];
							}
							System.out.println("table i="+i);
							double [] emHWE=CNVcalculator.emCNV(t[i],numAtype);
							for(int j=0;j<emHWE.length;j++){
								System.out.println(emHWE[j]);
							}
						}
						System.out.println("totalhapfreq");
						double [] emHWE=CNVcalculator.emCNV(total,numAtype);
						for(int j=0;j<emHWE.length;j++){
							System.out.println(emHWE[j]);
						}

						//genotype_score
						//trend test with a score per genotype
						System.out.println("assoc");
						double [] w=new double[t[0].length];
						System.out.println("Na="+Na);
						// Scores fall by one from 2*(Na-1) across the columns, so ng=5 with Na=2
						// gives 2, 1, 0, -1, -2.
						w[0]=2*(Na-1);
						for(int i=1;i<w.length;i++){
							w[i]=w[i-1]-1.0;
						}

						double [] ret=cnv.testcnvTrend(w);
						for(int i=0;i<ret.length;i++){
							System.out.println(ret[i]);
						}


					}else{
						System.out.println("ERROR\tNo.genotypes are not appropriate for No.copy_type diplotype data");
					}
				}else{
					CNVcalculator c=new CNVcalculator(t);
					c.testBasic();
					c.Print("\t","\n");
				}
			}
		}

	}

}
