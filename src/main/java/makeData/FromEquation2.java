/*
 * Sweeps three generator types, cluster sizes x, parameters k and similarity levels. For each
 * combination it builds `iter` instances, each holding T clustered values, sorts every instance's
 * values and writes them as one row of a per-combination file. It then writes the position-wise
 * means of the sorted rows. The first mean, together with the adjusted k and T, goes to the
 * HasamiuchiN method matching the type, and the combination and its answer go to a summary file.
 */
package makeData;

import RenraVel.InOut4;

import WelraVia.Calculator;
import WelraVia.MiscUtilY;

import BranoNor.HasamiuchiN;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class FromEquation2 {
public int type;
double Te;
int x;
double k;
int T;
double similarity;
double[] ps;
double permfrac;

	public static void main(String[] args) {
		{
		int iter = 1000;
		// types ends up as {0,1,2}.
		int[] types = new int[3];{types[1]=1;types[2]=2;}
		int[] xs = {1,2,3,4,5};
		double[] ks = {1.0,2,3,4,5};
		double[] sims = {0,0.1,0.2,0.3,0.4,0.5};
		// type, x, k and sim are overwritten by the loops; permfrac only appears in file names.
		int type=0,T=1000,x=5;
		double k=5,sim=0,permfrac=0.5;
		String project="Pr"+T+"-"+iter;
		String summaryfile = project+"summary.txt";
		try{
		BufferedWriter[] bw = new BufferedWriter[2];
		{
		bw[0]=null;
		bw[0] = new BufferedWriter(new FileWriter(summaryfile));
		
		for(int i=0;i<types.length;i++){
			type=types[i];
			for(int j=0;j<xs.length;j++){
				x = xs[j];
				for(int m=0;m<ks.length;m++){
				k = ks[m];
				for(int n=0;n<sims.length;n++){
					sim = sims[n];
					double[][] record = new double[iter][T];
					
					bw[1]=null;
					String printOUT=type +"\t"+x+"\t"+k+"\t"+sim+"\t";
					String outfile2 = project+"type"+type+"T"+T+"x"+x+"k"+k+"sim"+sim+"permfrac"+permfrac+".txt";
					bw[1] = new BufferedWriter(new FileWriter(outfile2));
					
					for(int p=0;p<iter;p++){
						double tmpk = k;
						if(type==2){
							// For type 2, k is mapped to the cutoff used by sampleaX: k=1 gives
							// 1.0 and k=5 gives 0.8.
							tmpk = 1-0.05*(k-1);//k=1;hasamiなしk=5;0.8hasami 1;100%hasami
						}
						FromEquation2 fe = new FromEquation2(type, T, x, sim, tmpk);
						String filename = "type"+type+"T"+T+"x"+x+"k"+k+"sim"+sim+"permfrac"+permfrac+"iter"+iter+".txt";
						// Sorting before copying makes column p of record hold each instance's
						// p-th ranked value, so average[p] is a mean per rank.
						MiscUtilY.bublSortDouble(fe.ps);
						record[p]= MiscUtilY.DeepCopyDouble1(fe.ps);
						for(int a=0;a<fe.ps.length;a++){
							String st = (fe.ps[a])+"\n";
							String st2 = (fe.ps[a])+"\t";
							InOut4.out3File(bw[1], st2);
						}
						InOut4.out3File(bw[1],"\n");
					}
					double[] average = new double[T];
					for(int p=0;p<T;p++){
						double[] tmp = new double[iter];
						for(int q=0;q<tmp.length;q++){
							tmp[q] = record[q][p];
						}
						average[p] = Calculator.mean(tmp);
						String st2 = (average[p])+"\t";
						InOut4.out3File(bw[1], st2);
					}
					double answer=0;{
						double tmpk = k;
						if(type==2){
							tmpk = 1-0.05*(k-1);//k=1;hasamiなしk=5;0.8hasami 1;100%hasami
						}
						if(type==0){
							double[] tmpvars = new double[2]; tmpvars[0]=tmpk; tmpvars[1]=T;
							// All three branches pass the same {tmpk, T} pair and the first rank's
							// mean.
							answer = HasamiuchiN.HasamiLinearX(tmpvars, average[0]);
						}else if(type==1){
							double[] tmpvars = new double[2]; tmpvars[0]=tmpk; tmpvars[1]=T;
							answer = HasamiuchiN.HasamiPowXk(tmpvars, average[0]);
						}else if(type==2){
							double[] tmpvars = new double[2]; tmpvars[0]=tmpk; tmpvars[1]=T;
							answer = HasamiuchiN.HasamiATE(tmpvars, average[0]);
						}
						printOUT += "answer\t"+answer;
						System.out.println(printOUT);
						printOUT += "\n";
						
						InOut4.out3File(bw[0], printOUT);
						
						bw[1].close();
					}
				}}
			}
			
		}
		bw[0].close();
		}
		}catch(Exception e) {
			System.out.println(e);
		}
	}
	}

	/**
	 * Te = T/x bounds the number of clusters, and counter stops the fill at exactly T values. For
	 * example, T=1000 and x=3 give 333 full clusters (999 values), and the 334th parent fills the
	 * last slot.
	 */
	public FromEquation2(int typeValue, int tValue, int xValue, double simValue, double kValue) {
		this.type = typeValue;
		this.x = xValue;
		this.T = tValue;
		this.Te = (double)T/x;
		this.k = kValue;
		similarity = simValue;
		ps = new double[T];
		
		int counter =0;
		double parent=0;
		for(int i=0;i< Te+1 && counter<T;i++) {
			if(type==0) {
				ps[counter]= sample1MinusX(k);
				parent=ps[counter];
				counter++;
			}else if(type==1) {
				ps[counter]= sampleXk(k);
				parent=ps[counter];
				counter++;
			}else if(type==2) {
				ps[counter]= sampleaX(k);
				parent=ps[counter];
				counter++;
			}
			if(counter>=T) break;
			
			// x-1 values near the parent, shifted toward 1 or 0 by up to the similarity fraction
			for(int j=1;j<x;j++) {
				double r =  Math.random();
				double r2 = Math.random();
				double distance=0;
				if(r<0.5) {
					// For example, parent 0.6, r2 0.4 and sim 0.5 give 0.68 going up or 0.48 going
					// down; values stay in [0,1] while sim is at most 1.
					distance = (1- parent)*r2*simValue;
				}else {
					distance = -parent*r2*simValue;
				}
				ps[counter]= parent+distance;
				counter++;
				if(counter>=T) break;
			}
		}
	}
	
	/**
	 * Inverse-transform draw whose distribution function is 1-(1-y)^k, the same family as the rows
	 * of eqQ in FromEquation; k=1 is uniform.
	 */
	public static double sample1MinusX(double k) {
		double ret=0;
		double r = Math.random();
		ret = 1-Math.pow( (1-r),1/k);
		return ret;
	}
	/**
	 * r^k has distribution function y^(1/k), so k above 1 pushes mass toward 0.
	 */
	public static double sampleXk(double k) {
		double ret=0;
		double r = Math.random();
		ret = Math.pow(r, k);
		return ret;
	}
	/**
	 * With probability a the result is uniform on [0,1); otherwise it is exactly 1. For example,
	 * a=0.8 puts 20% of draws at 1, and a of 1 or more never returns 1.
	 */
	public static double sampleaX(double k) {
		double ret=0;
		double r = Math.random();
		double a = k;
		if(r<a) {
			ret = r/a;
		}else {
			ret=1;
		}
		return ret;
	}
}
