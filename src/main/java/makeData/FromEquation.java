/*
 * Generates simulated values in [0,1] from a sampler chosen by the command-line flags, and hands
 * them to FromPtable. Each of `iteration` rounds fills a numIteration-by-numM table with draws and
 * their optional jittered duplicates. It writes FromPtable's table text and its FWERbs text to the
 * output file, and keeps that round's effectiveN. After all rounds it writes the accumulated
 * condition text, the per-round effectiveN values and their mean.
 */
package makeData;

import RenraVel.InOut4;

import WelraVia.Calculator;
import WelraVia.MiscUtilY;
import WelraVia.RandomFromEquation;

import BranoNor.FWERbibunSekibun;
import BranoNor.FromPtable;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class FromEquation {

	public static void main(String[] args) {

		String outfile="Exp0.8New.txt";
		String condition = "BioBankPermStructureArea8\ncondition\n";
		
		BufferedWriter[] bw = new BufferedWriter[1];
		bw[0]=null;
		// Any value other than 1, 2 or 3 leaves every draw at 0.
		int linearORexp = 2;//1:Random1_tk, 2:RandomExpPDF, 3:RandEquation
		double k = 1;
		int iteration = 100;
		int maxnumdegree = 15;
		boolean dataflag = true;
		int numM = 100;
		int numIteration = 500;
		int duplication = 1;
		double distance = 0.0;
		double[] co = {1.0,1,1,1,1};
		int kinjitype = 4;

		// Each value flag reads the next token(s), so a value flag given as the last argument
		// raises an out-of-bounds exception before the try block.
		for(int i=0;i<args.length;i++){
			if(args[i].equals("-outfile")){
				outfile = args[i+1];
			}
			if(args[i].equals("-linearORexp")){
				linearORexp = Integer.parseInt(args[i+1]);
			}
			
			if(args[i].equals("-equationDegree")){
				k = Double.parseDouble(args[i+1]);
			}
			
			if(args[i].equals("-maxDegree")){
				maxnumdegree = Integer.parseInt(args[i+1]);//最大のx数
			}
			if(args[i].equals("-numSimulation")){
				iteration = Integer.parseInt(args[i+1]);//シミュレーション回数
			}
			
			if(args[i].equals("-numTest")){
				numM = Integer.parseInt(args[i+1]);
			}
			if(args[i].equals("-numPerm")){
				numIteration = Integer.parseInt(args[i+1]);//permutationの回数
			}
			if(args[i].equals("-testDuplication")){
				duplication = Integer.parseInt(args[i+1]);
			}
			if(args[i].equals("-testDupDistance")){
				distance = Double.parseDouble(args[i+1]);
			}
			// -co consumes the next five tokens, one per row of eqQ.
			if(args[i].equals("-co")){
				for(int j=0;j<co.length;j++){
					co[j] = Double.parseDouble(args[i+1+j]);
				}
			}
			if(args[i].equals("-kinjitype")){
				kinjitype = Integer.parseInt(args[i+1]);
			}
		}
		
		try{
			bw[0] = new BufferedWriter(new FileWriter(outfile));
			double[] syukei=new double[iteration];
			double[][]eq = {
			{1,0,0,0,0},
			{2,-2,0,0,0},
			{3,-6,3,0,0},
			{4,-12,12,-4,0},
			{5,-20,30,-20,5}
			};
			// Row i lists the coefficients of 1-(1-x)^(i+1), lowest power first; for example, row
			// 1 {0,2,-1} is 2x - x^2.
			double[][]eqQ = {
					{0,1},
					{0,2,-1},
					{0,3,-3,1},
					{0,4,-6,4,-1},
					{0,5,-10,10,-5,1}
					};
			{
				
				condition+="linearORexp\t"+linearORexp+"\n";

				condition+="k="+k+"\n";
				
				// The truncated k indexes eqQ, so only k from 0 to 4 gets past this block; k=5
				// fails here and the exception is printed by the catch.
				int kint = (int)k;
				MiscUtilY.DeepCopyDouble1(eq[kint]);
				String eqst = "eqQ\n";
				for(int i=0;i<eqQ[kint].length;i++){
					eqst+=eqQ[kint][i]+"\t";
				}
				System.out.println(eqst);
				condition+=eqst;
				co = Calculator.standardize(co);
				condition+="co\t";
				System.out.println("co ");
				for(int i=0;i<co.length;i++){
					System.out.println(co[i]);				
					condition+=co[i] + "\t";

				}
				condition+="\n";
			
				// weighted sum of the eqQ polynomials with coefficients co
				double[] equation2 = new double[eqQ[4].length];
				for(int i=0;i<eqQ.length;i++){
					for(int j=0;j<eqQ[i].length;j++){
						equation2[j] += co[i] * eqQ[i][j];
					}
				}
				String eqst2 = "eqQ2\n";
				for(int i=0;i<equation2.length;i++){
					eqst2+=equation2[i]+"\t";
				}
				System.out.println(eqst2);
				condition+=eqst2;
				
				
				condition+="maxnumdegree\t" + maxnumdegree + "\n";
				condition+="numM\t" + numM + "\n";
				condition+="numIteration\t" + numIteration + "\n";
				
	    		// The same table is reused by every round; each round overwrites all of its cells
	    		// because the loop below runs until counter reaches numM.
	    		double[][] Ps = new double[numIteration][numM];
				condition+="duplication\t"+duplication+"\n";
				condition+="dup-distance\t"+distance+"\n";

				for(int x=0;x<iteration;x++){
					String stiter = "iteration the "+x+"-th\n";
					System.out.println(stiter);
					InOut4.out3File(bw[0], stiter);
	
					for(int i=0;i<Ps.length;i++){
						int counter = 0;
						// Each draw fills up to `duplication` cells, so duplication must be at
						// least 1 for counter to advance.
						while(counter<numM){

							double tmp = 0;
							
							if(linearORexp==1){
								tmp = RandomFromEquation.Random1_tk(kint+1);
							}else if(linearORexp==2){
								double kdeg = k;
								tmp = RandomFromEquation.RandomExpPDF(kdeg);
							}else if(linearORexp==3){
								tmp = RandomFromEquation.RandEquation(equation2);
							}
							
							for(int y=0;y<duplication;y++){
								double pORm = 1;
								if(Math.random()>0.5){
									pORm=-1;
								}
								double tmp2 = 0.0;
								double r2 = Math.random();
								
								// shift the duplicate randomly toward 1 or toward 0, scaled by distance
								if(pORm==1){
									 // An upward shift moves by a fraction of the gap to 1, and a
									 // downward shift by the same fraction of the value itself.
									 // For example, tmp=0.4, distance=0.5 and r2=0.6 give 0.58
									 // going up or 0.28 going down.
									 tmp2 = (pORm*(1-tmp)*distance*r2);
								}else if(pORm==-1){
									tmp2 = (pORm*(tmp)*distance* r2);
								}
								double tmp3 = tmp+tmp2;
								Ps[i][counter]=tmp3;
								
								counter++;
								if(counter>=numM){
									break;
								}
							}
						}
					}
					// The table is rebuilt from the whole of Ps each round, and its
					// FWERbs.effectiveN becomes this round's entry in syukei.
					FromPtable fp = new FromPtable(maxnumdegree, Ps, dataflag, kinjitype);
					String stfp = FromPtable.StringFromPtable(fp, "\t", "\n");
					InOut4.out3File(bw[0], stfp);
					
					String FWERHsSt = FWERbibunSekibun.StringHxFWERbibunSekibun(fp.FWERbs, "\t", "\n");
					InOut4.out3File(bw[0], FWERHsSt);
					syukei[x]=fp.FWERbs.effectiveN;
					
				}
				
				// The settings block is written only after all rounds, so it follows the per-round
				// output in the file.
				InOut4.out3File(bw[0], condition);
				System.out.println(condition);


				String syukeist="syukei\n";
				System.out.println("syukei");
				InOut4.out3File(bw[0], syukeist);
				for(int x=0;x<syukei.length;x++){
					String syukeielem = syukei[x]+"\n";
					System.out.println(syukei[x]);
					InOut4.out3File(bw[0], syukeielem);
				}
				double average = Calculator.mean(syukei);
				System.out.println("average");
				InOut4.out3File(bw[0], "average\n");
				System.out.println(average);
				String avst = average+"\n";
				InOut4.out3File(bw[0], avst);
			}
			bw[0].close();
			
		}catch(Exception e){
			// Exceptions are only printed; the finally block still closes the writer, which
			// flushes what was already written.
			System.out.println(e);	
		}finally{
			if(bw[0]!=null){
				try{
					bw[0].close();
				}catch(Exception e){
					System.out.println(e);
				}
			}
		}
	}

}
