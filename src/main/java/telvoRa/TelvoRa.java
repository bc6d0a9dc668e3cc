/*
 * Starts from a 2x3 table of genotype counts and derives its row and column margins, the allele
 * totals and every genotype triple that keeps those allele totals. These go to Tables, whose P,
 * POR, PsameGeno and PsameGenoOR fields StringHcc prints. MakeTwoByThree is a separate static
 * routine. It enumerates 2x3 tables with given margins through Fisher helpers and sums their
 * hypergeometric probabilities. It keeps apart the share whose folded allelic odds ratio reaches
 * the observed one.
 */
package telvoRa;

import RenraVel.SingleSNPCalculator;

import WelraVia.Fisher;
import WelraVia.MiscUtilY;

public class TelvoRa {

	public int [][] obs;
	public int n;
	public int n2;
	public int[] Lmarg;
	public int[] Cmarg;
	public int[] as;
	public int guuki;
	public int[][] genos;
	public Tables tables;
	
	/**
	 * For obs {{0,0,3},{0,1,2}} this gives n = 6, Lmarg {3,3}, Cmarg {0,1,5}, as {1,11}, n2 = 12
	 * and guuki = 1.
	 */
	public TelvoRa(int obs[][]){
		this.obs=MiscUtilY.DeepCopyInt2(obs);
		this.n =0;
		this.Lmarg=new int[obs.length];
		this.Cmarg=new int[obs[0].length];
		for(int i=0; i<obs.length;i++){
			for(int j=0; j<obs[i].length;j++){
				this.n=this.n+obs[i][j];
				this.Lmarg[i]=Lmarg[i]+obs[i][j];
				this.Cmarg[j]=Cmarg[j]+obs[i][j];	
			}
		}
		this.as = new int[2];
		this.as[0]=Cmarg[0]*2+Cmarg[1];//first homozygote x2 + heterozygote
		this.as[1]=Cmarg[1]+Cmarg[2]*2;
		this.n2 = n*2;
		// guuki is the parity of the heterozygote count. Each genos row moves one individual out
		// of each homozygote column and adds two heterozygotes, so allele totals stay fixed. The
		// row count stops where the smaller homozygote column reaches 0. For Cmarg {2,2,3} the
		// rows are {3,0,4}, {2,2,3}, {1,4,2} and {0,6,1}.
		this.guuki = Cmarg[1]%2;                      
		int tmpmin = Math.min(Cmarg[0], Cmarg[2]);
		if(guuki == 0){
			this.genos = new int[Cmarg[1]/2+1+tmpmin][3];
			for(int i=0; i<genos.length;i++){
				genos[i][0]=Cmarg[0]+Cmarg[1]/2-i;
				genos[i][1]=i*2;
				genos[i][2]=Cmarg[2]+Cmarg[1]/2-i;
			}
		}else{
			this.genos = new int[(Cmarg[1]-1)/2+1+tmpmin][3];
			for(int i=0; i<genos.length;i++){
				genos[i][0]=Cmarg[0]+(Cmarg[1]-1)/2-i;
				genos[i][1]=i*2+1;
				genos[i][2]=Cmarg[2]+(Cmarg[1]-1)/2-i;
			}		
		}
		this.tables=new Tables(this.obs, this.genos, this.Lmarg, this.as, this.Cmarg, this.n2);
	}
	
	public static void PrintHcc(TelvoRa hcc, String sep1, String sep2){
		String ret = StringHcc(hcc, sep1,sep2);
		System.out.println(ret);
	}
	/**
	 * Writes each cell followed by sep1 and ends each row or section with sep2, then the four
	 * p-values held by tables.
	 */
	public static String StringHcc(TelvoRa hcc, String sep1, String sep2){
		String ret ="obs"+sep2;
		
		for(int i=0; i<hcc.obs.length; i++){
			for(int j=0; j<hcc.obs[i].length;j++){
				ret=ret+hcc.obs[i][j]+sep1;
			
			}
			ret=ret+sep2;
		}
			ret=ret+"n"+sep1+hcc.n+sep2;
			ret=ret+"n2"+sep1+hcc.n2+sep2;
		
		ret=ret+"Lmarg"+sep2;
		for(int i=0; i<hcc.Lmarg.length; i++){
			ret=ret+hcc.Lmarg[i]+sep1;
		}
		ret=ret+sep2;
		
		ret=ret+"Cmarg"+sep2;
		for(int i=0; i<hcc.Cmarg.length; i++){
			ret=ret+hcc.Cmarg[i]+sep1;
		}
		ret=ret+sep2;
		
		ret=ret+"As"+sep2;
		for(int i=0; i<hcc.as.length; i++){
			ret=ret+hcc.as[i]+sep1;
		}
		ret=ret+sep2;
		
		ret=ret+"genos"+sep2;
		for(int i=0; i<hcc.genos.length; i++){
			for(int j=0; j<hcc.genos[i].length;j++){
				ret=ret+hcc.genos[i][j]+sep1;
			}
			ret=ret+sep2;
		}
		ret=ret+sep2;
			
		ret=ret+"P"+sep1+hcc.tables.P+sep2;
		ret=ret+"POR"+sep1+hcc.tables.POR+sep2;
		ret=ret+"PinSameGeno"+sep1+hcc.tables.PsameGeno+sep2;
		ret=ret+"PinSameGenoOR"+sep1+hcc.tables.PsameGenoOR+sep2;
		return ret;
	}
	
	/**
	 * Walks the 2x3 tables with row margins ps and column margins geno, scoring each by its
	 * hypergeometric probability. Returns {exactP, cumulP}.
	 */
	public static double[] MakeTwoByThree (int[][] da, int [] geno, int [] ps, double [] serialLog){
		int [][][] ret = new int[0][0][0];
		
		
		// limit[i][j] gives each cell's lower bound at index 0 and upper bound at index 1.
		// limitnum counts the possible values of each free cell, meaning every cell except those
		// in the last row and last column.
		int[][][] limit = Fisher.limitCubeFromMarg( geno,  ps);
		int[][] limitnum=new int[limit.length-1][limit[0].length-1];
		
		for(int i=0; i < limitnum.length; i++){
			for(int j=0; j < limitnum[i].length; j++){
				limitnum[i][j] = limit[i][j][1]-limit[i][j][0]+1;
			}
		}

		// logfactTable[i][j][k] is log((lower bound + k)!), built by adding one log at a time to
		// the lower bound's log factorial. A cell's log factorial is thus a lookup by its offset
		// from that bound.
		double[][][] logfactTable = new double[limit.length][limit[0].length][];
		for(int i=0; i < logfactTable.length; i++){
			for(int j=0; j < logfactTable[i].length; j++){
				logfactTable[i][j] = new double[limit[i][j][1]-limit[i][j][0]+1];
				logfactTable[i][j][0] = Fisher.logfact(limit[i][j][0]);
				for(int k=1; k < logfactTable[i][j].length; k++){
					logfactTable[i][j][k] = logfactTable[i][j][k-1]+Math.log(limit[i][j][0]+k);
				}
			}
		}
		
		
		
		
		int[] p = MiscUtilY.DeepCopyInt1(ps);
		int[] q = MiscUtilY.DeepCopyInt1(geno);
		int sum = 0;
		for(int i=0; i<p.length; i++){
			sum = sum + p[i];
		}
		
		// constant = Σ log p! + Σ log q! − log(sum!), so each table's probability is exp(constant
		// − Σ log cell!).
		double constant = 0.0;
		
		for(int i=0; i < p.length; i++){
			constant = constant + Fisher.logfact(p[i]);
		}
	
		for(int j=0; j < q.length; j++){
			constant = constant + Fisher.logfact(q[j]);
		}
		
		constant = constant - Fisher.logfact(sum);
		
		
		double value0 = 0.0;
		double value02 = 0.0;
		for( int i = 0; i < da.length; i++){
			for (int j = 0; j < da[i].length; j++){
				value0 += Fisher.logfact(da[i][j]);
			}
		}
		// The observed odds ratio is folded to be at least 1, so that for example 0.5 and 2 count
		// as equally extreme.
		value02 = SingleSNPCalculator.OrAlleleFrom2x3(da);
		if(value02 < 1){
			value02 = 1 / value02;
		}
		// nshin holds each free cell's offset above its lower bound, starting from all zeros. The
		// loop ends when Fisher.nshinUpper brings the offsets back to all zeros.
		int[][] nshin = new int[da.length-1][da[0].length-1];
		for( int i=0; i < nshin.length; i++ ){
			for( int j=0; j< nshin[i].length; j++){
				nshin[i][j]=0;
			}
		}
		boolean returned = true;
		double exactP = 0.0;
		double cumulP = 0.0;
		while(returned){
			
			// Fisher.createFromNshin fills in the full table from the offsets and margins. Only
			// tables that pass Fisher.deltaChecker0 are scored.
			int[][]tmpvar = Fisher.createFromNshin(limit, nshin, p, q);
			boolean positiveCheck = Fisher.deltaChecker0(tmpvar);
			
			if(positiveCheck){		
				System.out.println(tmpvar[0][0]+" "+tmpvar[0][1]+" "+tmpvar[0][2]+" "+tmpvar[1][0]+" "+tmpvar[1][1]+" "+tmpvar[1][2]);
				// Extends the offsets to all six cells. The dependent last column and last row are
				// taken from the built table minus their lower bounds, so every cell's log
				// factorial comes from logfactTable.
				int[][] nshinMarginal = new int[p.length][q.length];
				for( int i=0; i < p.length-1; i++){
					for( int j=0; j< (q.length-1); j++){
						nshinMarginal[i][j] = nshin[i][j];
					}
				}
				for( int i=0; i < p.length-1; i++){
					nshinMarginal[i][q.length-1] = tmpvar[i][q.length-1]-limit[i][q.length-1][0];
				}
				for( int i=0; i < q.length; i++){
					nshinMarginal[p.length-1][i] = tmpvar[p.length-1][i]-limit[p.length-1][i][0];
				}
				
				double tmpdenom = 0.0;
				for(int i=0; i<p.length; i++){
					for(int j=0; j<q.length; j++){
						tmpdenom += logfactTable[i][j][nshinMarginal[i][j]];
					}
				}
				
				boolean tobeadded = false;
				double tmpdenom2 = 0.0;
				tmpdenom2= SingleSNPCalculator.OrAlleleFrom2x3(tmpvar);
				if(tmpdenom2 < 1){
					tmpdenom2 = 1/tmpdenom2;
				}
				String tableText = "";
				for( int i=0; i < tmpvar.length; i++){
					for( int j=0; j< tmpvar[i].length; j++){
						tableText += tmpvar[i][j] + "\t"; 									
					}
				}
				// Tables whose folded odds ratio is at least the observed one (ties within a
				// relative 1e-7) go into exactP; cumulP sums every table scored.
				if(tmpdenom2 >= value02*(1-1e-7)){
						tobeadded = true;
				}
				double tmplogfact = constant - tmpdenom;
				double tmpexp = Math.exp(tmplogfact);
				cumulP += tmpexp;
				if(tobeadded){
					exactP += tmpexp;
				}	
			

			}//passed delta check
			// Offsets advance even when a table is skipped, so every combination within limitnum
			// is tried once.
			nshin=Fisher.nshinUpper(nshin, limitnum);
			boolean zerocheck = Fisher.deltaCheckerAllZero(nshin);
			if(zerocheck){
				returned = false;
			}
		}
		return new double[]{exactP, cumulP};
	}


}
