/*
 * Runs a permutation test for a single configuration file. It reads the marker and phenotype
 * settings, writes the conditions to a log file, and computes the minimum p-value for the
 * unshuffled sample order. It then reshuffles the sample indices with a seeded Mersenne Twister
 * and counts how many permutations give a minimum at or below the original. The loop can stop
 * before numiter once that fraction exceeds 0.1.
 */
package EVRATEC;

import RenraVel.Run;

import MPT.RepeatedData;

import Utils.MersenneTwisterFast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class BBPPinOnePermMiddle {
 /***
  * 　各出力ディレクトリを確認しておかないと結果を上書きする可能性あり
  * 　
  * @param args
  * @throws IOException
  */

public static void main(String args[]) throws IOException{
	 String conffile = args[0];
	 PermConditionY p = new PermConditionY(conffile);
	 p.ReadMarkerSelection();
	 p.ReadPhenotypeInfo();
	 PermConditionY.PrintPermCondition(p,"\t", "\n");
	 String log = PermConditionY.StringPermCondition(p,"\t", "\n");
	 String logfile = p.out+p.outsuffix[3];
	 File out = new File(p.outdir,logfile);
	 BufferedWriter bw = new BufferedWriter(new FileWriter(out));
	 Run.out3File(bw,log);
	 bw.close();
	 int[] sh = new int[p.numsample];
	 // The identity order reproduces the real data, and it is passed with iteration index -1 for
	 // the original minimum.
	 for (int i=0;i<sh.length;i++) sh[i]=i;
	 MersenneTwisterFast mz = new MersenneTwisterFast(p.seed);
	 double MinP = BBPPinOne.minPReadCalcOut(p,sh,-1);
	 System.out.println("MinimumPoriginal\t"+MinP);
	 //ここまで実データの処理
	 //　実データと順序交換したデータの処理
	 int lesscounter = 0;
	 for (int i=0;i<p.numiter;i++){
		 System.out.println("iter = "+i);
		 // sh is shuffled in place, so each permutation starts from the previous one rather than
		 // from the identity order.
		 RepeatedData.shuffleIntMZ(sh,mz);
		 double pminP = BBPPinOne.minPReadCalcOutMiddle(p,sh,i,MinP);
		 if(pminP <= MinP){
			 lesscounter++;
		 }
		 double frac = (double)lesscounter/(double)(i+1);
		 
		 System.out.println("MinimumPiteration\t"+pminP);
		 System.out.println("frac=\t"+frac);
		 // An early stop needs both conditions: with numiter 1000, it can happen only from i = 301
		 // on, and only while more than 10% of permutations so far were at least as extreme.
		 if (frac > 0.1 && i > p.numiter*0.3){
			 break;
		 }
	 }
	 
 }

	

}
