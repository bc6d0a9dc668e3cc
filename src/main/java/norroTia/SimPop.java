/*
 * Models a population over a fixed set of haplotypes: htype gives each haplotype's allele (0 or 1)
 * at each SNP. From haplotype frequencies the class derives SNP allele frequencies, expected and
 * actual haplotype-pair frequencies, a per-pair fix value linking the two, and the entropy of each
 * distribution. The constructors take pd, hf and fix from sample counts, given values or
 * Math.random, then each fills sf, pde, hfe, the genotype-merged upd/upde, the folded ...2
 * matrices and the entropies. MakeUPD must run before MakeD2, and LEhf and MakeD2 before Entropy,
 * since each reads arrays the earlier ones set. SamplePop returns counts in the shape the first
 * constructor takes.
 */
package norroTia;

import WelraVia.MiscUtilY;

/* An object for storing a population, consisting of
* simulated haplotypes, fix, and other attributes based on those. */

public class SimPop {
	/**
	 * Normalises the counts to frequencies and takes each haplotype's frequency as half its row
	 * sum plus half its column sum, so a homozygous pair counts fully. Then
	 * fix[i][j]=1-pd[i][j]/(hf[i]hf[j]) is set from the upper-triangle entry and mirrored. pd must
	 * be nh x nh; with all-zero counts N is 0 and every frequency becomes NaN.
	 */
	public SimPop(SimPop sp, int[][] pd){	// built from diplotype counts
		double N=0;						//sp-source of hap type
		for(int i=0;i<pd.length;i++) for(int j=0;j<pd[i].length;j++) N+=pd[i][j];
		htype=sp.htype;	//haps x SNPs
		ns=sp.ns;		//num SNPs
		nh=sp.nh; 		//num haps
		hf=new double[nh];
		sf=new double[ns][2]; //				(SNPs) x (freq of alleles 0 and 1)
		fix=new double[nh][nh]; 
		pde= new double[nh][nh]; //				(haps x haps)
		this.pd= new double[nh][nh]; 
		hwepde=new double[nh][nh]; //			(haps x haps)
		
		for(int i=0;i< pd.length;i++)
			for(int j=0;j< pd[i].length;j++)
				this.pd[i][j]=pd[i][j]/N;
		
		for(int i=0;i< this.pd.length;i++)
			for(int j=0;j< this.pd[i].length;j++){
				// Example: pd[0][1]=0.2 adds 0.1 to hf[0] and 0.1 to hf[1], while pd[0][0]=0.3
				// adds 0.15 twice to hf[0].
				hf[i]+=this.pd[i][j]/2;
				hf[j]+=this.pd[i][j]/2;
			}
		
		for(int i=0;i<hf.length;i++){
			for(int j=0;j<htype[i].length;j++){
				// Each haplotype adds its frequency to the allele it carries at each SNP, so every
				// row of sf sums to the total of hf.
				sf[j][htype[i][j]]+=hf[i];
			}
		}
		
		//haplotype frequencies expected from the SNP allele frequencies
		LEhf();
		
		for(int i=0;i<pde.length;i++){
			for(int j=0;j<pde.length;j++){
				if(i==j){ 
					pde[i][j]=hf[i]*hf[i];
					hwepde[i][j]=hfe[i]*hfe[i];
				}
				else{
					pde[i][j]=hf[i]*hf[j];
					hwepde[i][j]=hfe[i]*hfe[j];
				}
			}
		}
		
		for(int i=0;i<fix.length;i++){
			fix[i][i]=1;
			for(int j=i+1;j<fix.length;j++){
				if(pde[i][j]==0) 
					fix[i][j]=1;	//note: undefined case
				else 
					fix[i][j]=1-this.pd[i][j]/pde[i][j];
				fix[j][i]=fix[i][j];
			}
		}
		MakeUPD();
		MakeD2();
		Entropy();
	}
	
	/**
	 * Derives pd from the given frequencies and fix. Starting from hf[i]hf[j], each off-diagonal
	 * cell moves the fraction fix[i][j] of its mass onto pd[i][i], so the total is kept; the j==i
	 * step adds and subtracts the same amount. hf and fix are stored by reference, so the caller's
	 * arrays are shared with this object.
	 */
	public SimPop(int[][] htype, double[] hf, double[][] fix){
		this.htype=htype;
		ns=htype[0].length;
		nh=htype.length;
		this.hf=hf;
		sf=new double[ns][2];
		this.fix=fix;
		pde= new double[nh][nh];
		pd= new double[nh][nh];
		hwepde=new double[nh][nh];
		
		MiscUtilY.standard(hf);
		for(int i=0;i<hf.length;i++){
			for(int j=0;j<htype[i].length;j++){
				sf[j][htype[i][j]]+=hf[i];
			}
		}
		
		for(int i=0;i<pde.length;i++){
			for(int j=0;j<pde.length;j++){
				if(i==j){ 
					pde[i][j]=hf[i]*hf[i];
				}
				else{
					pde[i][j]=hf[i]*hf[j];
				}
				pd[i][j]=pde[i][j];
			}
		}
		for(int i=0;i<pd.length;i++)
			for(int j=0;j<pd.length;j++){
				// Example: hf={0.5,0.5} and fix[0][1]=0.2 give pd[0][0]=0.25+0.05=0.3 and
				// pd[0][1]=0.25-0.05=0.2; a fix above 1 would make an off-diagonal cell negative.
				pd[i][i]+=pde[i][j]*fix[i][j];
				pd[i][j]-=pde[i][j]*fix[i][j];
			}
		LEhf();
		LEhf();
		
		for(int i=0;i<pde.length;i++){
			for(int j=0;j<pde.length;j++){
				if(i==j){ 
					pde[i][j]=hf[i]*hf[i];
					hwepde[i][j]=hfe[i]*hfe[i];
				}
				else{
					pde[i][j]=hf[i]*hf[j];
					hwepde[i][j]=hfe[i]*hfe[j];
				}
			}
		}

		MakeUPD();
		MakeD2();
		Entropy();
		MakeUPD();
		MakeD2();
		Entropy();
	}
	
	/**
	 * Follows the same path as the previous constructor, but fix is random: the diagonal is 1 and
	 * each off-diagonal value is uniform in [0,1) and mirrored, so no cell moves more than its
	 * whole mass.
	 */
	public SimPop(int[][] htype, double[] hf){
		this.htype=htype;
		ns=htype[0].length;
		nh=htype.length;
		this.hf=hf;
		sf=new double[ns][2];
		fix=new double[nh][nh];
		pde= new double[nh][nh];
		pd= new double[nh][nh];
		hwepde=new double[nh][nh];
		
		for(int i=0;i<fix.length;i++){
			fix[i][i]=1;
			for(int j=i+1;j<fix.length;j++){
				fix[i][j]=Math.random();
				fix[j][i]=fix[i][j];
			}
		}
		MiscUtilY.standard(hf);
		for(int i=0;i<hf.length;i++)
			for(int j=0;j<htype[i].length;j++)
				sf[j][htype[i][j]]+=hf[i];

		for(int i=0;i<pde.length;i++){
			for(int j=0;j<pde.length;j++){
				if(i==j) 
					pde[i][j]=hf[i]*hf[i];
				else 
					pde[i][j]=hf[i]*hf[j];
				pd[i][j]=pde[i][j];
			}
		}
		for(int i=0;i<pd.length;i++){
			for(int j=0;j<pd.length;j++){
				pd[i][i]+=pde[i][j]*fix[i][j];
				pd[i][j]-=pde[i][j]*fix[i][j];
			}
		}
		LEhf();
		for(int i=0;i<pde.length;i++){
			for(int j=0;j<pde.length;j++){
				if(i==j){ 
					pde[i][j]=hf[i]*hf[i];
					hwepde[i][j]=hfe[i]*hfe[i];
				}
				else{
					pde[i][j]=hf[i]*hf[j];
					hwepde[i][j]=hfe[i]*hfe[j];
				}
			}
		}

		MakeUPD();
		MakeD2();
		Entropy();
	}
	
	/**
	 * Draws both hf and fix with Math.random. hwepde stays all zero here. LEhf runs after MakeUPD
	 * but must come before Entropy, which reads hfe.
	 */
	public SimPop(int[][] htype){
		this.htype=htype;
		ns=htype[0].length;
		nh=htype.length;
		hf=new double[nh];
		sf=new double[ns][2];
		fix=new double[nh][nh];
		pde= new double[nh][nh];
		pd= new double[nh][nh];
		hwepde=new double[nh][nh];
		
		for(int i=0;i<fix.length;i++){
			fix[i][i]=1;
			for(int j=i+1;j<fix.length;j++){
				fix[i][j]=Math.random();
				fix[j][i]=fix[i][j];
			}
		}
		for(int i=0;i<hf.length;i++)
			hf[i]=Math.random();
		MiscUtilY.standard(hf);
		for(int i=0;i<hf.length;i++)
			for(int j=0;j<htype[i].length;j++)
				sf[j][htype[i][j]]+=hf[i];

		for(int i=0;i<pde.length;i++){
			for(int j=0;j<pde.length;j++){
				if(i==j) 
					pde[i][j]=hf[i]*hf[i];
				else 
					pde[i][j]=hf[i]*hf[j];
				pd[i][j]=pde[i][j];
			}
		}
		for(int i=0;i<pd.length;i++)
			for(int j=0;j<pd.length;j++){
				pd[i][i]+=pde[i][j]*fix[i][j];
				pd[i][j]-=pde[i][j]*fix[i][j];
			}
		
		MakeUPD();
		LEhf();
		MakeD2();
		Entropy();
	}
	/**
	 * Entropies set by Entropy(), each named H plus the array it measures; they stay 0 until it
	 * runs.
	 */
	double Hhf;
	double Hhfe;
	double Hsf;
	double Hpde;
	double Hpd;
	double Hupde;
	double Hupd;
	double Hpde2;
	double Hpd2;
	double Hupde2;
	double Hupd2;
	/**
	 * Must run after LEhf, MakeUPD and MakeD2, because it reads hfe, upd, upde and the folded
	 * matrices that those methods set.
	 */
	void Entropy(){
		Hhf=Entropy1(hf);
		Hhfe=Entropy1(hfe);
		Hsf=Entropy2(sf);
		Hpde=Entropy2(pde);
		Hpd=Entropy2(pd);
		Hupde=Entropy2(upde);
		Hupd=Entropy2(upd);
		Hpde2=Entropy2(pde2);
		Hpd2=Entropy2(pd2);
		Hupde2=Entropy2(upde2);
		Hupd2=Entropy2(upd2);
	}
	
	//haplotype frequencies as the product of their SNP allele frequencies
	void LEhf(){
		// Sums logs, then exponentiates. A zero allele frequency gives a log of negative infinity
		// and so an hfe of 0. Example: sf[0][1]=0.6 and sf[1][0]=0.5 give 0.3 for haplotype 1,0.
		hfe=new double[hf.length];
		for(int i=0;i<htype.length;i++){
			for(int j=0;j<htype[i].length;j++)
				hfe[i]+=Math.log(sf[j][htype[i][j]]);
			hfe[i]=Math.exp(hfe[i]);
		}
	}
	
	/**
	 * Shannon entropy with natural log; zero entries are skipped, so 0·log0 counts as 0.
	 */
	public double Entropy1(double[] d){
		double ret=0;
		for(int i=0;i<d.length;i++){
			if(d[i]!=0)
				ret-=d[i]*Math.log(d[i]);
		}
		return(ret);
	}
	
	/**
	 * Sums over every cell, so in a symmetric pair matrix i,j and j,i count separately; four cells
	 * of 0.25 give ln4≈1.386.
	 */
	public double Entropy2(double[][] d){
		double ret=0;
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				if(d[i][j]!=0)
					ret-=d[i][j]*Math.log(d[i][j]);
			}
		}
		return(ret);
	}
	
	/**
	 * Reads only the upper triangle and counts each off-diagonal cell at twice its value, treating
	 * d as symmetric. Four cells of 0.25 give 0.693+0.347≈1.040.
	 */
	public double Entropy2_2(double[][] d){
		double ret=0;
		for(int i=0;i<d.length;i++){
			for(int j=i;j<d[i].length;j++){
				if(d[i][j]!=0)
					if(i==j)
						ret-=d[i][j]*Math.log(d[i][j]);
					else
						ret-=2*d[i][j]*Math.log(2*d[i][j]);
			}
		}
		return(ret);
	}
	
	void MakeD2(){
		pd2=D2(pd);
		pde2=D2(pde);
		upd2=D2(upd);
		upde2=D2(upde);
	}
	
	//folds the matrix onto its upper triangle
	double[][] D2(double [][] d){
		// Cells below the diagonal stay 0 and the total is kept; pd[0][1]=pd[1][0]=0.2 folds to
		// 0.4 at [0][1].
		double[][] ret=new double[d.length][d[0].length];
		for(int i=0;i<d.length;i++){
			for(int j=i;j<d[i].length;j++){
				if(i==j) ret[i][j]=d[i][j];
				else ret[i][j]=d[i][j]+d[j][i];
			}
		}
		return(ret);
	}
	
	//merges haplotype pairs that give the same genotype
	void MakeUPD(){ 
		// upde and upd start from MiscUtilY.DeepCopyDouble2 of pde and pd. Two pairs of distinct
		// haplotypes match when their allele sums agree at every SNP; diagonal pairs are never
		// compared.
		upde=MiscUtilY.DeepCopyDouble2(pde);
		upd=MiscUtilY.DeepCopyDouble2(pd);
		int numupd=0;
		for(int i=0;i<htype.length;i++){
			for(int j=i+1;j<htype.length;j++){
				for(int k=0;k<htype.length;k++){
					for(int l=k+1;l<htype.length;l++){
						if(i==k&&j==l) continue;
						boolean same=true;
						for(int m=0;m<htype[i].length;m++){
							if(htype[i][m]+htype[j][m]==htype[k][m]+htype[l][m]) continue;
							else{
								same=false;
								m=htype[i].length;	//leave the loop
							}
						}
						if(same){
							
							// Each matched quadruple and its haplotypes are printed to standard
							// output.
							System.out.println("i="+i+"\t"+"j="+j+"\t"+"k="+k+"\t"+"l="+l+"\t");
							for(int m=0;m<htype[i].length;m++){
								System.out.println(htype[i][m]+"\t"+htype[j][m]+"\t"+
										htype[k][m]+"\t"+htype[l][m]);
							}
							// Mass moves into i,j only while upd[i][j] is non-zero, and upde
							// follows the same test on upd. Once k,l is emptied, the reverse visit
							// finds 0 and moves nothing back. Example: with haplotypes
							// 00,01,10,11, pairs 0,3 and 1,2 both sum to 1,1, so pair 1,2 is
							// folded into 0,3.
							if(upd[i][j]!=0){
								upd[i][j]+=upd[k][l];
								upd[k][l]=0;
								upd[j][i]+=upd[l][k];
								upd[l][k]=0;
								
								upde[i][j]+=upde[k][l];
								upde[j][i]+=upde[l][k];
								upde[k][l]=0;
								upde[l][k]=0;
							}
						}
					}
				}
			}
		}
	}
	
	//print everything in SimPop
	public void PrintSimPop(String sep1, String sep2){
		String st=StringSimPop(sep1,sep2);
		System.out.print(st);
	}
	
	/**
	 * sep1 separates values and sep2 ends each line, with hf and hfe putting each value on its own
	 * line. Every derived array must already be set, which each constructor does.
	 */
	public String StringSimPop(String sep1, String sep2){
		String ret="";
		ret+="ns"+sep1+ns+sep2;
		ret+="nh"+sep1+nh+sep2;
		ret+="htype"+sep2;
		
		for(int i=0;i<htype.length;i++){
			for(int j=0;j<htype[i].length;j++)
				ret+=htype[i][j]+sep1;
			ret+=sep2;
		}
		
		ret+="sf"+sep2;
		for(int i=0;i<sf.length;i++){
			for(int j=0;j<sf[i].length;j++) ret+=sf[i][j]+sep1;
			ret+=sep2;
		}
		
		ret+="hf"+sep2;
		for(int i=0;i<hf.length;i++){
			ret+=hf[i]+sep1;
			ret+=sep2;
		}
		
		
		ret+="hfe"+sep2;
		for(int i=0;i<hfe.length;i++){
			ret+=hfe[i]+sep1;
			ret+=sep2;
		}
		
		ret+="fix"+sep2;
		for(int i=0;i<fix.length;i++){
			for(int j=0;j<fix[i].length;j++) ret+=fix[i][j]+sep1;
			ret+=sep2;
		}
		
		ret+="pde"+sep2;
		for(int i=0;i<pde.length;i++){
			for(int j=0;j<pde[i].length;j++) ret+=pde[i][j]+sep1;
			ret+=sep2;
		}
		
		ret+="pd"+sep2;
		for(int i=0;i<pd.length;i++){
			for(int j=0;j<pd[i].length;j++) ret+=pd[i][j]+sep1;
			ret+=sep2;
		}
		
		ret+="upde"+sep2;
		for(int i=0;i<upde.length;i++){
			for(int j=0;j<upde[i].length;j++) ret+=upde[i][j]+sep1;
			ret+=sep2;
		}
		
		ret+="upd"+sep2;
		for(int i=0;i<upd.length;i++){
			for(int j=0;j<upd[i].length;j++) ret+=upd[i][j]+sep1;
			ret+=sep2;
		}

		ret+="pde2"+sep2;
		for(int i=0;i<pde2.length;i++){
			for(int j=0;j<pde2[i].length;j++) ret+=pde2[i][j]+sep1;
			ret+=sep2;
		}
		
		ret+="pd2"+sep2;
		for(int i=0;i<pd2.length;i++){
			for(int j=0;j<pd2[i].length;j++) ret+=pd2[i][j]+sep1;
			ret+=sep2;
		}
		
		ret+="upde2"+sep2;
		for(int i=0;i<upde2.length;i++){
			for(int j=0;j<upde2[i].length;j++) ret+=upde2[i][j]+sep1;
			ret+=sep2;
		}
		
		ret+="upd2"+sep2;
		for(int i=0;i<upd2.length;i++){
			for(int j=0;j<upd2[i].length;j++) ret+=upd2[i][j]+sep1;
			ret+=sep2;
		}
		
		ret+="Entropy_sf"+sep1+Hsf+sep2;
		ret+="Entropy_hfe"+sep1+Hhfe+sep2;
		ret+="Entropy_hf"+sep1+Hhf+sep2;
		ret+="Entropy_pde"+sep1+Hpde+sep2;
		ret+="Entropy_pd"+sep1+Hpd+sep2;
		ret+="Entropy_upde"+sep1+Hupde+sep2;
		ret+="Entropy_upd"+sep1+Hupd+sep2;
		ret+="Entropy_pde2"+sep1+Hpde2+sep2;
		ret+="Entropy_pd2"+sep1+Hpd2+sep2;
		ret+="Entropy_upde2"+sep1+Hupde2+sep2;
		ret+="Entropy_upd2"+sep1+Hupd2+sep2;
		
		
		return(ret);
	}
	
	//draws n haplotype pairs from pd and returns their counts
	public int[][] SamplePop(int n){
		// Builds running totals of pd in row-major order; each draw then counts the first cell
		// whose running total reaches the uniform value.
		int[][] ret=new int[pd.length][pd[0].length];
		double[][] pdaccum=new double[pd.length][pd[0].length];
		for(int i=0;i<pd.length;i++){
			for(int j=0;j<pd[i].length;j++){
				if(j!=0) pdaccum[i][j]=pdaccum[i][j-1]+pd[i][j];
				else if(i!=0) pdaccum[i][j]=pdaccum[i-1][pd[i-1].length-1]+pd[i][j];
				else pdaccum[i][j]=pd[i][j];
			}
		}
		for(int i=0;i<n;i++){
			double random=Math.random();
			int a=0;
			int b=0;
			for(int j=0;j<pdaccum.length;j++){
				for(int k=0;k<pdaccum[0].length;k++){
					// Example: pd={{0.3,0.2},{0.2,0.3}} gives totals 0.3, 0.5, 0.7, 1.0, so a draw
					// of 0.6 counts cell [1][0]. A draw above the last total, possible when pd
					// sums below 1, counts nowhere.
					if(random>pdaccum[j][k]){
						a=j;
						b=k;
					}
					else{
						ret[j][k]++;
						// Setting both indices to their bounds ends both loops after the first
						// hit.
						j=pdaccum.length;
						k=pdaccum[0].length;
					}
				}
			}
		}
		return(ret);
	}
	
	
	
	
	
	
	public int[][] htype;
	public int ns;
	public int nh;
	/**
	 * These initializers run before any constructor body, while nh and ns are still 0, so the
	 * arrays start empty; the constructors and the methods above replace the ones they use.
	 */
	public double[] hf=new double[nh];
	public double[] hfe=new double[nh];
	public double[][] sf=new double[ns][2];
	public double[][] fix=new double[nh][nh];
	public double[][] pde= new double[nh][nh];
	public double[][] pd= new double[nh][nh];
	public double[][] upde = new double[nh][nh];
	public double[][] upd = new double[nh][nh];
	public double[][] pde2= new double[nh][nh];
	public double[][] pd2= new double[nh][nh];
	public double[][] upde2 = new double[nh][nh];
	public double[][] upd2 = new double[nh][nh];
	public double[][] hwepde=new double[nh][nh];
	public double[][] hwepd=new double[nh][nh];
	public double[][] hweupde=new double[nh][nh];
	public double[][] hweupd=new double[nh][nh];
	public double[][] hwepde2=new double[nh][nh];
	public double[][] hwepd2=new double[nh][nh];
	public double[][] hweupde2=new double[nh][nh];
	public double[][] hweupd2=new double[nh][nh];
	
	void R2(){
		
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
}
