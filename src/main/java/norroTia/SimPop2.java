package norroTia;

import WelraVia.MiscUtilY;

public class SimPop2 {
	//single population of size ns with nh haplotypes
	public int ns;
	public int nh;
	public int[][] htype; //nh haplotypes, default form [j=1:ns] - haplotype h has snp j with value htype[h][j]
	public double[][] sf; //snp frequencies of form [i=1:ns][j=1:2] SNP i has value j
	public double[] hf; //haplotype frequency according to HWD (sf is actually redundant since it can be determined from hf and htype)
	public double[] hfLE; //haplotype frequency according to LE (product of the snp frequencies)
	public double[] hfLD; //frequency distribution built from the sorted minor allele frequencies, ns+1 entries
	double Hsf, Hhf, HhfLE, HhfLD; //Entropy of various distributions
	Diplotype dp, dpLE, dpLD; //built from frequencies of hf and LE

	public class Diplotype {
		public int[][] htype; //haplotype table, htype[i] is a row subarray of SimPop2.htype with s elements
		//diplotype frequency distributions: phase is the input, unphase merges diplotypes with identical genotypes, the "2" forms fold both phasing orders into the upper triangle
		public double[][] phaseHWE;
		public double[][] phase;
		public double[][] phaseHWD;
		public double[][] phaseFix;
		public double[][] unphaseHWE;
		public double[][] unphase;
		public double[][] unphaseHWD;
		public double[][] unphaseFix;
		public double[][] phaseHWE2;
		public double[][] phase2;
		public double[][] phaseHWD2;
		public double[][] phase2Fix;
		public double[][] unphaseHWE2;
		public double[][] unphase2;
		public double[][] unphaseHWD2;
		public double[][] unphase2Fix;
		double Hpde, Hpd, Hupde, Hupd, Hpde2, Hpd2, Hupde2, Hupd2;

	void PrintDiplotype(String sep1, String sep2) {
		System.out.print(StringDiplotype(sep1,sep2));
	}
	
	String StringDiplotype(String sep1, String sep2) {
		String ret="";
		ret=ret+"Raw"+sep2;
		ret=ret+"phase"+sep2;
		for(int i=0; i<phase.length; i++) {
			for(int j=0; j<phase[i].length; j++) {
				ret=ret+phase[i][j]+sep1;
			}
			ret=ret+sep2;
		}
		ret=ret+"unphase"+sep2;
		for(int i=0; i<unphase.length; i++) {
			for(int j=0; j<unphase[i].length; j++) {
				ret=ret+unphase[i][j]+sep1;
			}
			ret=ret+sep2;
		}
		ret=ret+"phase2"+sep2;
		for(int i=0; i<phase2.length; i++) {
			for(int j=0; j<phase2[i].length; j++) {
				ret=ret+phase2[i][j]+sep1;
			}
			ret=ret+sep2;
		}
		ret=ret+"unphase2"+sep2;
		for(int i=0; i<unphase2.length; i++) {
			for(int j=0; j<unphase2[i].length; j++) {
				ret=ret+unphase2[i][j]+sep1;
			}
			ret=ret+sep2;
		}

		ret=ret+"fix"+sep2;
		ret=ret+"phase"+sep2;
		for(int i=0; i<phaseFix.length; i++) {
			for(int j=0; j<phaseFix[i].length; j++) {
				ret=ret+phaseFix[i][j]+sep1;
			}
			ret=ret+sep2;
		}
		ret=ret+"phase2"+sep2;
		for(int i=0; i<phase2Fix.length; i++) {
			for(int j=0; j<phase2Fix[i].length; j++) {
				ret=ret+phase2Fix[i][j]+sep1;
			}
			ret=ret+sep2;
		}
		ret=ret+"unphase"+sep2;
		for(int i=0; i<unphaseFix.length; i++) {
			for(int j=0; j<unphaseFix[i].length; j++) {
				ret=ret+unphaseFix[i][j]+sep1;
			}
			ret=ret+sep2;
		}
		ret=ret+"unphase2"+sep2;
		for(int i=0; i<unphase2Fix.length; i++) {
			for(int j=0; j<unphase2Fix[i].length; j++) {
				ret=ret+unphase2Fix[i][j]+sep1;
			}
			ret=ret+sep2;
		}		

		
		
		ret=ret+"HWD"+sep2;
		ret=ret+"phase"+sep2;
		for(int i=0; i<phaseHWD.length; i++) {
			for(int j=0; j<phaseHWD[i].length; j++) {
				ret=ret+phaseHWD[i][j]+sep1;
			}
			ret=ret+sep2;
		}
		ret=ret+"unphaseHWD"+sep2;
		for(int i=0; i<unphaseHWD.length; i++) {
			for(int j=0; j<unphaseHWD[i].length; j++) {
				ret=ret+unphaseHWD[i][j]+sep1;
			}
			ret=ret+sep2;
		}
		ret=ret+"phaseHWD2"+sep2;
		for(int i=0; i<phaseHWD2.length; i++) {
			for(int j=0; j<phaseHWD2[i].length; j++) {
				ret=ret+phaseHWD2[i][j]+sep1;
			}
			ret=ret+sep2;
		}
		ret=ret+"unphaseHWD2"+sep2;
		for(int i=0; i<unphaseHWD2.length; i++) {
			for(int j=0; j<unphaseHWD2[i].length; j++) {
				ret=ret+unphaseHWD2[i][j]+sep1;
			}
			ret=ret+sep2;
		}
		
		ret=ret+"HWE"+sep2;
		ret=ret+"phase"+sep2;
		for(int i=0; i<phaseHWE.length; i++) {
			for(int j=0; j<phaseHWE[i].length; j++) {
				ret=ret+phaseHWE[i][j]+sep1;
			}
			ret=ret+sep2;
		}
		ret=ret+"unphaseHWE"+sep2;
		for(int i=0; i<unphaseHWE.length; i++) {
			for(int j=0; j<unphaseHWE[i].length; j++) {
				ret=ret+unphaseHWE[i][j]+sep1;
			}
			ret=ret+sep2;
		}
		ret=ret+"phaseHWE2"+sep2;
		for(int i=0; i<phaseHWE2.length; i++) {
			for(int j=0; j<phaseHWE2[i].length; j++) {
				ret=ret+phaseHWE2[i][j]+sep1;
			}
			ret=ret+sep2;
		}
		ret=ret+"unphaseHWE2"+sep2;
		for(int i=0; i<unphaseHWE2.length; i++) {
			for(int j=0; j<unphaseHWE2[i].length; j++) {
				ret=ret+unphaseHWE2[i][j]+sep1;
			}
			ret=ret+sep2;
		}
		
		
		
		return ret;
		}


		
	public Diplotype(double[][] phase, int[][] htype) {
		this.phase=phase;
		this.htype=htype;
		phaseHWD= new double[phase.length][phase[0].length];
		phaseHWE= new double[phase.length][phase[0].length];
		
		// each diplotype (i,j) gives half its frequency to haplotype i and half to j, so the
		// diagonal of phaseHWD ends up holding haplotype frequencies and the off-diagonal stays
		// zero. Example: phase[0][1]=0.4 and phase[0][0]=0.2 give phaseHWD[0][0]=0.2+0.1+0.1=0.4
		for(int i=0; i<phase.length; i++) for(int j=0; j<phase[i].length; j++) {
			phaseHWD[i][i]+=(phase[i][j]/2d);
			phaseHWD[j][j]+=(phase[i][j]/2d);
		}
		// product of the two haplotype frequencies, e.g. 0.4*0.6=0.24 for cell [0][1]
		for(int i=0; i<phase.length; i++) for(int j=0; j<phase[i].length; j++) {
				phaseHWE[i][j]=phaseHWD[i][i]*phaseHWD[j][j];
		} 
		// order matters: MakeD2 reads the unphase matrices built by MakeUPD, and MakeFix reads the
		// "2" matrices built by MakeD2
		MakeUPD();
		MakeD2();
		MakeFix();
		}

		void MakeFix() {
			phaseFix=MakeFix2(phase,phaseHWE);
			unphaseFix=MakeFix2(unphase, unphaseHWE);
			phase2Fix=MakeFix2(phase2,phaseHWE2);
			unphase2Fix=MakeFix2(unphase2,unphaseHWE2);
		}
		
		/**
		 * diagonal is always 1; off-diagonal is 1-obs/exp, e.g. obs=0.12, exp=0.24 gives 0.5;
		 * cells with exp==0 stay 0
		 */
		double[][] MakeFix2(double[][] obs, double[][] exp) {
			double[][] ret = new double[obs.length][obs[0].length];
			for(int i=0; i<ret.length; i++) {
				for(int j=0; j<ret[i].length; j++) {
					if(i==j) {
						ret[i][j]=1d;
					}
					else {
						if(exp[i][j]!=0) {
							ret[i][j]=1d-(obs[i][j]/exp[i][j]);
						}
					}
				}
			}
			return ret;
		}
		
		
		//builds unphase diplotype frequency matrix by merging diplotypes that share the same genotype
		void MakeUPD() {
			unphaseHWE=MiscUtilY.DeepCopyDouble2(phaseHWE);
			unphase=MiscUtilY.DeepCopyDouble2(phase);
			unphaseHWD=MiscUtilY.DeepCopyDouble2(phaseHWD);
			int numupd=0; //number of unphased diplotypes
			// only pairs with i<j and k<l are compared, so homozygous diplotypes (i,i) are never
			// merged
			for(int i=0; i<htype.length; i++) 
				for(int j=i+1; j<htype.length; j++) 
					for(int k=0; k<htype.length; k++)
						for(int l=k+1; l<htype.length; l++) 
							if(!((i==k)&&(j==l))) {
									boolean same=true;
									// equal allele sums at every SNP means the same genotype, e.g.
									// haplotypes 00+11 and 01+10 both sum to 1,1; setting m to the
									// length ends the scan at the first mismatch
									for(int m=0; m<htype[i].length; m++) if(htype[i][m]+htype[j][m]!=(htype[k][m]+htype[l][m])) {
										same=false;
										m=htype[i].length;
									}
									if(same) {
										System.out.println("i="+i+"\t"+"j="+j+"\t"+"k="+k+"\t"+"l="+l+"\t");
										for(int m=0; m<htype[i].length; m++) {
											System.out.println(htype[i][m]+"\t"+htype[j][m]+"\t"+htype[k][m]+"\t"+htype[l][m]);
										}
										// once (k,l) is zeroed, the reverse match later (i and j
										// swapped with k and l) sees a zero here and moves nothing
										// back. unphaseHWD is copied but never merged
										if(unphase[i][j]!=0) {
											unphase[i][j]+=unphase[k][l];
											unphase[k][l]=0;
											unphase[j][i]+=unphase[l][k];
											unphase[l][k]=0;
											
											unphaseHWE[i][j]+=unphaseHWE[k][l];
											unphaseHWE[j][i]+=unphaseHWE[l][k];
											unphaseHWE[k][l]=0;
											unphaseHWE[l][k]=0;
						
										}
									}
							}
	
		}
		
		
		
		void MakeD2() {
			phase2=D2(phase);
			phaseHWE2=D2(phaseHWE);
			phaseHWD2=D2(phaseHWD);
			unphase2=D2(unphase);
			unphaseHWE2=D2(unphaseHWE);
			unphaseHWD2=D2(unphaseHWD);
		}
		
		//diploid matrix representation where each diplotype occurs once across the diagonal (unique) and the sum of frequencies for both phasing orders exist off the diagonal - different phasings overlap, but here we are only concerned with their sum
		double[][] D2(double[][] d) {
			double[][] ret = new double[d.length][d[0].length];
			for(int i=0; i<d.length; i++) 
				for(int j=i; j<d[i].length; j++) {
					if(i==j) {
						ret[i][j]=d[i][j];
					}
					else {
						ret[i][j]=d[i][j]+d[j][i];
					}
			}
			return ret;
		}
		
		
	}

	double R2hfvssf;
	double Rkhfvssf;
	double R2pdvshf;
	double Rkpdvshf;
	double R2updvshf;
	double Rkupdvshf;
	double R2pdvssf;
	double Rkpdvssf;
	double R2updvssf;
	double Rkupdvssf;
	double R2pd2vshf;
	double Rkpd2vshf;
	double R2upd2vshf;
	double Rkupd2vshf;
	double R2pd2vssf;
	double Rkpd2vssf;
	double R2upd2vssf;
	double Rkupd2vssf;
	
	double R2pdevshf;
	double Rkpdevshf;
	double R2updevshf;
	double Rkupdevshf;
	double R2pdevssf;
	double Rkpdevssf;
	double R2updevssf;
	double Rkupdevssf;
	double R2pde2vshf;
	double Rkpde2vshf;
	double R2upde2vshf;
	double Rkupde2vshf;
	double R2pde2vssf;
	double Rkpde2vssf;
	double R2upde2vssf;
	double Rkupde2vssf;

	void R2() {
	}
	
	
	void Entropy() { //calculate entropy for various hf distributions
		Hsf=Entropy2(sf);
		Hhf=Entropy1(hf);
		HhfLE=Hsf;
		// the entropy of a product of independent SNP frequencies is the sum of the per-SNP
		// entropies, so Hsf is reused
		HhfLD=Entropy1(hfLD);
	}

	
	void PrintSimPop2(String sep1, String sep2) {
		System.out.print(StringSimPop2(sep1,sep2));
	}
	
	/**
	 * dp and dpLE must already be built, since their tables are appended
	 */
	String StringSimPop2(String sep1, String sep2) {
	String ret="";
	ret=ret+"ns"+sep1+ns+sep2;
	ret=ret+"nh"+sep1+nh+sep2;
	ret=ret+"snp"+sep2;
	for(int i=0; i<sf.length; i++) {
		for(int j=0; j<sf[i].length; j++) {
			ret=ret+sf[i][j]+sep1;
		}
		ret=ret+sep2;
	}
	ret=ret+"haplotype"+sep2;

	for(int i=0; i<htype.length; i++) { //need to save this to reconstruct the correct haplotype
		for(int j=0; j<htype[i].length; j++) {
			ret=ret+htype[i][j]+sep1;
		}
		ret=ret+sep2;
	}

	ret=ret+"haplotype_freq"+sep2;
	ret=ret+"Raw"+sep2;
	for(int i=0; i<hf.length; i++) {
		ret=ret+hf[i]+sep2;
	}
	ret=ret+"LD"+sep2;
	for(int i=0; i<hfLD.length; i++) {
		ret=ret+hfLD[i]+sep2;
	}
	ret=ret+"LE"+sep2;
	for(int i=0; i<hfLE.length; i++) {
		ret=ret+hfLE[i]+sep2;
	}

	ret=ret+"Diplotype"+sep2;
	ret=ret+"dp"+sep2;
	ret=ret+dp.StringDiplotype(sep1, sep2);
	ret=ret+"dpLE"+sep2;
	ret=ret+dpLE.StringDiplotype(sep1, sep2);

	ret=ret+"EntropyS"+sep1;
	ret=ret+Hsf+sep2;
	ret=ret+"EntropyH"+sep1;
	ret=ret+Hhf+sep2;
	ret=ret+"EntropyHLE"+sep1;
	ret=ret+HhfLE+sep2;
	ret=ret+"EntropyHLD"+sep1;
	ret=ret+HhfLD+sep2;
	return ret;
	}
	
	
	//static methods
	public static double[][] SamplePop(double[][] phase, int n) { //draw n samples from a diplotype frequency distribution and return the count matrix
		double[][] ret = new double[phase.length][phase[0].length];
		double[][] pdaccum=new double[phase.length][phase[0].length];
		double random;
		//build cumulative matrix
		for(int i=0; i<phase.length; i++) for(int j=0; j<phase[i].length; j++) {
			if(j!=0) {
				pdaccum[i][j]=pdaccum[i][j-1]+phase[i][j];
			}
			else if(i!=0) {
				pdaccum[i][j]=pdaccum[i-1][phase[i-1].length-1]+phase[i][j];
			}
			else pdaccum[i][j]=phase[i][j];
		}
		

		int lastj=0;
		int lastk=0;
		for(int i=0; i<n; i++) {
			random=Math.random();
			// a draw lands in the first cell whose cumulative value reaches random; setting j and
			// k to their lengths ends both loops. A draw above the final cumulative value adds no
			// count
			for(int j=0; j<pdaccum.length; j++) for(int k=0; k<pdaccum[0].length; k++) {
				if(random>pdaccum[j][k]) {
					lastj=j;
					lastk=k;
				}
				else {
					ret[j][k]++;
					j=pdaccum.length;
					k=pdaccum[0].length;
				}
			}
		}


		
		
		return ret;
	}
	
	void LEhf() { //Calculate hfLE from sf and htype
		hfLE=new double[hf.length];
		for(int i=0; i<htype.length; i++) {
			for(int j=0; j<htype[i].length; j++) {
				// sum of logs then exp gives the product of SNP frequencies, e.g. 0.2*0.5=0.1; a
				// zero frequency gives log 0 = -infinity and so 0
				hfLE[i]=hfLE[i]+Math.log(sf[j][htype[i][j]]);
			}
			hfLE[i]=Math.exp(hfLE[i]);
		}
	}
	
	public double Entropy1(double[] d) {
		double ret=0;
		for(int i=0; i<d.length; i++) {
			// zero entries are skipped, taking 0*log 0 as 0; natural log, so the result is in nats
			if(d[i]!=0) ret+=(-1*d[i]*Math.log(d[i]));
		}
		return ret;
	}
	
	public double Entropy2(double[][] d) {
		double ret=0;
		for(int i=0; i<d.length; i++) for(int j=0; j<d[i].length; j++) {
			if(d[i][j]!=0) ret+=(-1*d[i][j]*Math.log(d[i][j]));
		}
		return ret;
	}	
	
	//Entropy of a symmetric 2D matrix, reading only the upper triangle and doubling the off-diagonal entries
	public double Entropy2_2(double[][] d) {
		double ret=0;
		for(int i=0; i<d.length; i++) for(int j=i; j<d[i].length; j++) {
			if(d[i][j]!=0) {
				if(i==j) {
					ret+=(-1*d[i][j]*Math.log(d[i][j]));
				}
				else {
					ret+=(-2*d[i][j]*Math.log(2*d[i][j]));
				}
			}
		}
		
		return ret;
	}
	
	

	
	
	/**
	 * pd must be square with one row and column per haplotype, and htype values must be 0 or 1
	 * since they index the second dimension of sf, which has size 2
	 */
	public SimPop2(int[][] htype, double[][] pd) { //builds SimPop from diplotype distribution and haplotype definitions

			ns=htype[0].length;
			nh=htype.length;
			double N=0;
			for(int i=0; i<pd.length; i++) for(int j=0; j<pd[i].length; j++) {
				N+=pd[i][j];
			}
			this.htype=htype;
			dp=new Diplotype(pd,htype);
			hf=new double[htype.length];
			hfLE=new double[htype.length];
			hfLD = new double[ns+1];
			sf=new double[htype[0].length][2];
			//initialize hf with phaseHWD
			for(int i=0; i<dp.phaseHWD.length; i++) {
				hf[i]+=dp.phaseHWD[i][i];
				for(int j=0; j<htype[i].length; j++) {
					sf[j][htype[i][j]]+=dp.phaseHWD[i][i];
				}
			}

			

    	
			//initialize LE
			for(int i=0; i<hfLE.length; i++) {
				for(int j=0; j<htype[i].length; j++) {
					hfLE[i]+=Math.log(sf[j][htype[i][j]]);
				}
				hfLE[i]=Math.exp(hfLE[i]);
			}
			
			//LE diplotype frequencies as products of the LE haplotype frequencies
			double[][] tmpLEHWE=new double[htype.length][htype.length];
			double[][] tmpLEHWD=new double[htype.length][htype.length];
			for(int i=0; i<tmpLEHWE.length; i++) {
				tmpLEHWD[i][i]=hfLE[i];
				for(int j=0; j<tmpLEHWE[i].length; j++) {
					tmpLEHWE[i][j]=hfLE[i]*hfLE[j];
				}
			}
			
			//build LD[ns] matrix
			double[] sfreq = new double[sf.length]; //minor allele frequency of each SNP
			for(int i=0; i<sf.length; i++) {
				sfreq[i]=Math.min(sf[i][0], sf[i][1]);
			}
			// consecutive differences are nonnegative only if sfreq is in ascending order
			MiscUtilY.bublSortDouble(sfreq);
			for(int i=0; i<hfLD.length-1; i++) { //populates all but the last position with the differences of the sorted frequencies
				if(i==0) {
					hfLD[i]=sfreq[0];
				}
				else {
					hfLD[i]=sfreq[i]-sfreq[i-1];
				}
			}
			// the differences telescope, so hfLD sums to 1. Example: sorted frequencies 0.1, 0.3
			// give hfLD = 0.1, 0.2, 0.7
			hfLD[hfLD.length-1]=1-sfreq[sfreq.length-1];
			// dpLE is built from the products of the LE haplotype frequencies, so its phase and
			// phaseHWE tables agree
			dpLE=new Diplotype(tmpLEHWE, htype);
			// must run last, since it reads sf, hf and hfLD
			Entropy();
	}
}
