/*
 * Draws random 4-site haplotypes, drops repeats and makes sure one haplotype is all ones. It gives
 * them random frequencies and builds a pair-probability matrix with 90% of each off-diagonal cell
 * moved onto the diagonal. It then prints SimPop4's site frequencies, haplotypes, pd and upd
 * matrices, and entropy fields.
 */
package norroTia;

import WelraVia.MiscUtilY;

public class Test20081017 {

	/**
	 * Test SimPop4.
	 * @param args
	 */
	public static void main(String[] args) {
		int n=4;
		int nh=10;
		int[][] htype2=new int[nh][n];
		// Rows 0 and nh-1 stay all zeros, so the last row always matches row 0 and is dropped
		// below, leaving at most nine haplotypes.
		for(int i=1;i<nh-1;i++){
			for(int j=0;j<htype2[i].length;j++){
				if(Math.random()>0.4){
					htype2[i][j]=1;
				}
			}
		}
		
		// mark haplotypes that duplicate an earlier one
		int[] identicalhap=new int[nh];
		// Each row equal to an earlier one is marked, so the first copy is never marked. With
		// {1,0,1,1} at rows 1 and 2, only row 2 is marked.
		for(int i=0;i<htype2.length;i++){
			int j=i+1;
			while(j<htype2.length){
				boolean same=true;
				int k=0;
				while(k<htype2[i].length){
					if(htype2[i][k]!=htype2[j][k]){
						same=false;
					}
					k++;
				}
				if(same==true){
					identicalhap[j]=1;
				}
				j++;
			}
		}
		for(int i=0;i<identicalhap.length;i++){
			// nh becomes the number of distinct rows, which sizes htype and the arrays below.
			nh-=identicalhap[i];
		}
		
		int[][] htype=new int[nh][n];
		int counter=0;
		// Distinct rows keep their original order.
		for(int i=0;i<htype2.length;i++){
			if(identicalhap[i]==0){
				htype[counter]=MiscUtilY.DeepCopyInt1(htype2[i]);
				counter++;
			}
		}
		
		
		
		double[][] sf=new double[n][2];
		for(int i=0;i<sf.length;i++){
			sf[i][0]=Math.random()*0.5;
			sf[i][1]=1-sf[i][0];
		}
		
		double r=0;
		double fix=0.9;
		double[] hf=new double[nh];
		double[] hfe=new double[nh];
		
		// Forces the last row of the deduplicated set to all ones, replacing whatever pattern it
		// held, unless some row is already all ones.
		boolean hasAllOnes=false;
		for(int i=0;i<htype.length;i++){
			boolean allOnes=true;
			for(int j=0;j<htype[i].length;j++){
				if(htype[i][j]!=1){
					allOnes=false;
				}
			}
			if(allOnes){
				hasAllOnes=true;
			}
		}
		for(int i=0;i<htype[0].length && !hasAllOnes;i++){
			htype[htype.length-1][i]=1;
		}
		
		for(int i=0;i<hf.length;i++){
			hf[i]=Math.random();
		}
		MiscUtilY.standard(hf);
		
		double[][] d=new double[nh][nh];
		double sum=0;
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				d[i][j]=hf[i]*hf[j];
				sum+=d[i][j];
			}
		}
				
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				if(i!=j){
					double tmp=d[i][j];
					// With fix 0.9, a cell of 0.04 keeps 0.004 and each of the two diagonal cells
					// gains 0.018. The loop visits both (i,j) and (j,i), so each diagonal gains
					// from both.
					d[i][j]=tmp*(1-fix);
					d[i][i]+=tmp*fix/2;
					d[j][j]+=tmp*fix/2;
				}
			}
		}
				
		for(int i=0;i<d.length;i++){
			for(int j=0;j<d[i].length;j++){
				// sum is the total before shifting, and shifting keeps the total, so d sums to 1
				// after this division.
				d[i][j]=d[i][j]/sum;
			}
		}
				
		
		SimPop4 sp=new SimPop4(htype,d);
		
		System.out.println("snpfreq");
		for(int i=0;i<sp.sf.length;i++){
			for(int j=0;j<sp.sf[i].length;j++){
				System.out.print(sp.sf[i][j]+"\t");
			}
			System.out.println();
		}
		
		System.out.println("hfreq");
		for(int i=0;i<sp.hf.length;i++){
			// Prints the local hf values, with the loop bound taken from sp.hf.
			System.out.print(hf[i]+"\t");
		}
		System.out.println();
		
		System.out.println("htype");
		for(int i=0;i<sp.htype.length;i++){
			for(int j=0;j<sp.htype[i].length;j++){
				System.out.print(sp.htype[i][j]);
			}
			System.out.println();
		}
		
		
		System.out.println("pd");
		for(int i=0;i<sp.pd.length;i++){
			for(int j=0;j<sp.pd[i].length;j++){
				System.out.print(sp.pd[i][j]+"\t");
			}
			System.out.println();
		}
		
		System.out.println("upd");
		for(int i=0;i<sp.upd.length;i++){
			for(int j=0;j<sp.upd[i].length;j++){
				System.out.print(sp.upd[i][j]+"\t");
			}
			System.out.println();
		}
		
		System.out.println("Entropy");
		System.out.println("Hh\t"+sp.Hh);
		System.out.println("Ho\t"+sp.Ho);
		System.out.println("HhLDrsq1\t"+sp.HhLDrsq1);
		System.out.println("HhLDrsq2\t"+sp.HhLDrsq2);
		System.out.println("HhLDdpr\t"+sp.HhLDdpr);
		System.out.println("HhLDrsq1HWEpd\t"+sp.HhLDrsq1HWEpd);
		System.out.println("HhLDrsq1HWEupd\t"+sp.HhLDrsq1HWEupd);
		System.out.println("HhLDrsq2HWEpd\t"+sp.HhLDrsq2HWEpd);
		System.out.println("HhLDrsq2HWEupd\t"+sp.HhLDrsq2HWEupd);
		System.out.println("HhLDdprHWEpd\t"+sp.HhLDdprHWEpd);
		System.out.println("HhLDdprHWEupd\t"+sp.HhLDdprHWEupd);
		System.out.println("HhLE\t"+sp.HhLE);

		System.out.println("Hpd\t"+sp.Hpd);
		System.out.println("HpdHWE\t"+sp.HpdHWE);
		System.out.println("HpdLEHWE\t"+sp.HpdLEHWE);
		
		System.out.println("Hupd\t"+sp.Hupd);
		System.out.println("HupdHWE\t"+sp.HupdHWE);
		System.out.println("HupdLEHWE\t"+sp.HupdLEHWE);
		
		
		
	}

}
