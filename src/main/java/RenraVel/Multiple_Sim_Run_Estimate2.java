/*
 * Runs pedrep simulated replicates through GFE_SimDataEstimator with numbered -out and -par
 * values. It then writes a parameter file and a list naming each replicate's .ped file, and runs
 * Run and GW_ExactNullAndAlternate with the original arguments.
 */
package RenraVel;

import java.io.BufferedWriter;
import java.io.FileWriter;

import makeData.GFE_SimDataEstimator;

public class Multiple_Sim_Run_Estimate2 {
	public static void main(String[] args) throws Exception{
		int pedrep=10;
		String[] inargs=new String[args.length];
		//default
		String par="";
		int numsnp=0;
		int ld=0;
		for(int i=0;i<inargs.length;i++){
				inargs[i]=args[i];
				if(inargs[i].equals("-out"))par=args[i+1];
				if(args[i].equals("-pedrep"))       pedrep=Integer.parseInt(args[i+1]);
				if(args[i].equals("-numsnp"))	numsnp=Integer.parseInt(args[i+1]);
				if(args[i].equals("-ld"))		ld=Integer.parseInt(args[i+1]);
		}
		
		
		for(int i=0;i<pedrep;i++){
			for(int j=0;j<inargs.length;j++){
				// Building from args, not inargs, keeps suffixes from stacking: with -out x,
				// replicate 2 gets x2, not x012.
				if(inargs[j].equals("-out"))inargs[j+1]=args[j+1]+i;
				if(inargs[j].equals("-par"))inargs[j+1]=par+i+".par";
			}
			GFE_SimDataEstimator.main(inargs);
		}
		BufferedWriter[] bw=new BufferedWriter[2];
		String parfile=par+".par";
		String outfileList=par+".list";
		bw[0]=new BufferedWriter(new FileWriter(parfile));
		bw[1]=new BufferedWriter(new FileWriter(outfileList));
		//write
		String parst="rootdir \t \nbatchfiledir \t \noutputdir \t \ngenotypefiledir \t \nbatchfile"+"	"+outfileList+"\n"+
					 "dattype"+"	"+0+"\n"+"seed"+"	"+"-99"+"\n"+"maf"+"	"+"	"+"\n"+"iter"+"	"+"1"+"\n";
		InOut4.out3File(bw[0],parst);
		// Every list row gives numsnp*ld as its marker count.
		int numtest=numsnp*ld;
		for(int i=0;i<pedrep;i++){
					String tmp=par+i+".ped"+"	"+numtest+"	"+"\n";
					InOut4.out3File(bw[1],tmp);
		}
		bw[0].close();bw[1].close();
		
		Run.main(args);
		
		GW_ExactNullAndAlternate.main(args);
		
		
	}
}
