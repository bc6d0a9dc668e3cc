/*
 * Same sampling experiment as the out<x>.svg variant. It sets random allele frequencies for 5
 * markers, gives each of the 32 haplotypes the product of its allele frequencies, and takes ten
 * samples of 100 draws with replacement. MultiMarkerLD statistics are averaged over the samples.
 * Each sample's MultiCategoricalChiPresentOnly tree is printed and saved.
 */
package norroTia;

import WelraVia.MiscUtilY;

import java.io.IOException;

public class Test20080725_2 {

	public static void main(String[] args) throws IOException{
		
		int repeat=10;
		double N=100;
		double average=0,averagec=0,average2=0,average2c=0,averageChi=0;
		
		int ns=5;
		double[][]af=new double[ns][2];
		for(int i=0;i<af.length;i++){
			af[i][0]=Math.random();
			af[i][1]=1.0-af[i][0];
		}
		
		int nh=(int)Math.pow(2.0, ns);
		int[][]h=MultiMarkerLD.Makehaplotype(ns);
		
		double[]hf=new double[nh];
		for(int i=0;i<hf.length;i++){
			for(int j=0;j<h[i].length;j++){
				// Adding logs of the chosen allele frequencies, then exponentiating, gives the
				// product over markers.
				hf[i]+=Math.log(af[j][h[i][j]]);
			}
			hf[i]=Math.exp(hf[i]);
		}
		
		double[]accumhf=MiscUtilY.accumstandard(hf);//累積
		for(int i=0;i<accumhf.length;i++){
		}
		for(int x=0;x<repeat;x++){
			double[]obs=new double[nh];
			for(int i=0;i<N;i++){
				double tmp=Math.random();
				for(int j=0;j<accumhf.length;j++){
					// The first cumulative entry at or above the draw takes the count.
					if(tmp<=accumhf[j]){
						// Adding 1/N per draw makes obs proportions of the 100 draws.
						obs[j]+=1.0/N;
						j=accumhf.length;//break;
					}
				}
			}
			MultiMarkerLD ml2=new MultiMarkerLD(h,obs);
			
			{//出力
				MultiCategoricalChiPresentOnly mc2=new MultiCategoricalChiPresentOnly(h,obs);
				System.out.println("mc2\t"+mc2.tr.rk);
				// Every repetition writes the same file name, so only the last sample's tree
				// remains on disk.
				mc2.tr.svgOut("test9.svg");
			}
			
			average+=ml2.ratioLD;
			averagec+=ml2.ratioLDc;
			average2+=ml2.ratioLD2;
			average2c+=ml2.ratioLD2c;
			averageChi+=ml2.chi;
		}
		average/=(double)repeat;
		averagec/=(double)repeat;
		average2/=(double)repeat;
		average2c/=(double)repeat;
		averageChi/=(double)repeat;
		
		System.out.println("average\t"+average);
		System.out.println("averagec\t"+averagec);
		System.out.println("average2\t"+average2);
		System.out.println("average2c\t"+average2c);
		System.out.println("averageChi\t"+averageChi*N);
		
		
	}
}
