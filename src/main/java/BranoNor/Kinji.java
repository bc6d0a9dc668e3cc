/*
 * Fits coefficient vectors of rising order to x–y data and keeps the last one before the sum of
 * squared residuals goes up. The constructors choose a MatrixExec fitting routine by type code,
 * score each candidate with Estimate or Estimate4LogLog plus Resid, and store the accepted
 * coefficients, the residual history and, for some types, a StructureAreaTrans result. StKinji and
 * StKinji2 render a built instance as text. The static kinjishiki methods run the same
 * stop-at-first-rise search on one data column against its rank fractions and print or write the
 * results, and main reads that column from a CSV file and runs two of them in turn.
 */
package BranoNor;

import RenraVel.InOut4;
import RenraVel.Parameters;

import IxbeMex.MatrixExec;
import IxbeMex.MiscUtil;

import java.io.BufferedWriter;
import java.io.FileWriter;

/**
 * The constructors set all instance state; StKinji and StKinji2 read it back.
 */
public class Kinji {
	/**
	 * Upper bound for the fit argument: the search tries 3 through maxnum-1, and residHx has
	 * maxnum slots.
	 */
	int maxnum;
	/**
	 * Argument of the last accepted fit: starts at 2 and rises by one per accepted pass, so
	 * accepting 3 and 4 and then stopping at 5 leaves 4.
	 */
	int degree ;
	/**
	 * The first constructor handles codes 0–3, the second also 4 and 5; any other code leaves the
	 * equation empty, so every estimate is 0.
	 */
	int type ;// 0 : x,y both , 1:  x = 0 y = 0 , 2: y=x both , area is 2 area(0.5*x)^2
	/**
	 * Accepted coefficients, lowest power first, as Estimate reads them.
	 */
	double[] coef;
	/**
	 * StructureAreaTrans of coef without its constant term; filled for type 2 and, in the first
	 * constructor, type 3, otherwise left null.
	 */
	double[] coef2;
	/**
	 * Slot i-1 holds the residual for argument i; slot 0 stays 0, and slots after the stopping
	 * pass stay 0.
	 */
	double[] residHx;
	/**
	 * Residual of the accepted fit, measured on the leading points for types 3 and 5.
	 */
	double lastResid;
	boolean dataflag;
	/**
	 * Rows of x, y and fitted value, built only when the second constructor gets dataflag true.
	 */
	double[][] data;
	// fraction of the leading points used by the partial fits (types 3 and 5)
	double partial = Parameters.PARTIAL;
	
	/**
	 * maxCount must be at least 2 because residHx[1] is always written; with exactly 2 no higher
	 * argument is tried and the argument-2 fit is kept.
	 */
	public Kinji(int maxCount, int typeCode, double[] x , double[] y ){
		maxnum = maxCount;
		type = typeCode;
		residHx = new double[maxnum];
		
		double[] equation=new double[0];
		double resid = 0;
		// Truncates: with 250 points and partial 0.1 this gives 25. If partial exceeded 1, the
		// copy loop below would index past the end of x.
		int partiallen=(int)( x.length*partial);
		double[] partx = new double[partiallen];
		double[] party = new double[partiallen];
		for(int i=0;i<partx.length;i++){
			partx[i] = x[i];
			party[i] = y[i];
		}
		if(type==0){
			equation=MatrixExec.LstSq(2,x,y);
		}else if(type==1){
			equation=MatrixExec.LstSq00(2,x,y);			
		}else if(type==2){
			equation=MatrixExec.LstSq0011_2(2,x,y);			
		}else if(type==3){
			equation=MatrixExec.LstSq00(2,partx,party);	
		}

		double[] kinjied=new double[0];
		if(type==3){
			kinjied = Estimate(equation, partx);
			resid = Resid(kinjied, party);
		}else{
			kinjied = Estimate(equation, x);
			resid = Resid(kinjied, y);
		}

		degree =2;
		residHx[0] = 0;
		residHx[1] = resid; 
		// Each pass fits with argument i, records its residual and stops at the first residual
		// strictly larger than the current best; an equal residual is accepted. Example: 5.0 at 2,
		// 3.0 at 3, 3.5 at 4 keeps argument 3, degree 3, lastResid 3.0.
		for (int i = 3; i < maxnum; i++) {
			double[] equationn = new double[0];
			if(type==0){
				equationn=MatrixExec.LstSq(i,x,y);
			}else if(type==1){
				equationn=MatrixExec.LstSq00(i,x,y);			
			}else if(type==2){
				equationn = MatrixExec.LstSq0011_2(i,x,y);					
			}else if(type==3){
				equationn=MatrixExec.LstSq00(i,partx,party);	
			}
			double[] kinjiedn = new double[0];
			double residn =0;
			if(type==3){
				kinjiedn = Estimate(equationn, partx);
				residn = Resid(kinjiedn, party);
			}else{
				kinjiedn = Estimate(equationn, x);
				residn = Resid(kinjiedn, y);		
			}
			residHx[i-1] = residn; 
			if (resid < residn) {
				break;
			}
			resid = residn;
			equation = MiscUtil.DeepCopyDouble1(equationn);
			kinjied = MiscUtil.DeepCopyDouble1(kinjiedn);
			degree += 1;
		}
		lastResid = resid;
		coef = MiscUtil.DeepCopyDouble1(equation);
		// The transform gets coef minus its constant term, so {c0, c1, c2} is passed as {c1, c2}.
		if(type==2 || type==3){
			double[] tmp2 = new double[coef.length -1];
			for(int i=0;i<tmp2.length;i++) tmp2[i] = coef[i+1];
			coef2 = MatrixExec.StructureAreaTrans(tmp2);
		}
	}
	/**
	 * Runs the same search as the first constructor, adds log-log types 4 and 5 scored through
	 * Estimate4LogLog, computes coef2 only for type 2 and can keep a per-point table.
	 */
	public Kinji(int maxCount, int typeCode, double[] x , double[] y, boolean dataflag ){
		maxnum = maxCount;
		type = typeCode;
		residHx = new double[maxnum];
		
		double[] equation=new double[0];
		double resid = 0;

		int partiallen=(int)( x.length*partial);
		double[] partx = new double[partiallen];
		double[] party = new double[partiallen];
		for(int i=0;i<partx.length;i++){
			partx[i] = x[i];
			party[i] = y[i];
		}

		if(type==0){
			equation=MatrixExec.LstSq(2,x,y);
		}else if(type==1){
			equation=MatrixExec.LstSq00(2,x,y);			
		}else if(type==2){
			equation=MatrixExec.LstSq0011_2(2,x,y);			
		}else if(type==3){
			equation=MatrixExec.LstSq00(2,partx,party);	
		}else if(type==4){
			// Log-log fits are requested with argument 1 and scored on the original y scale, since
			// Estimate4LogLog exponentiates its result.
			equation=MatrixExec.LstSqLogLog(1,x,y);	
		}else if(type==5){
			equation=MatrixExec.LstSqLogLog(1,partx,party);				
		}


		double[] kinjied=new double[0];
	
		if(type==3){
			kinjied = Estimate(equation, partx);
			resid = Resid(kinjied, party);
		}else if(type==4){
			kinjied = Estimate4LogLog(equation, x);
			resid = Resid(kinjied, y);
		}else if(type==5){
			kinjied = Estimate4LogLog(equation, partx);
			resid = Resid(kinjied, party);
		}else{
			kinjied = Estimate(equation, x);
			resid = Resid(kinjied, y);
		}

		degree =2;
		residHx[0] = 0;
		residHx[1] = resid; 
		for (int i = 3; i < maxnum; i++) {
			double[] equationn = new double[0];
			if(type==0){
				equationn=MatrixExec.LstSq(i,x,y);
			}else if(type==1){
				equationn=MatrixExec.LstSq00(i,x,y);			
			}else if(type==2){
				equationn = MatrixExec.LstSq0011_2(i,x,y);					
			}else if(type==3){
				equationn=MatrixExec.LstSq00(i,partx,party);	
			}else if(type==4){
				// Types 4 and 5 pass the fixed argument 1 on every pass, independent of i.
				equationn=MatrixExec.LstSqLogLog(1,x,y);	
			}else if(type==5){
				equationn=MatrixExec.LstSqLogLog(1,partx,party);				
			}
			
			double[] kinjiedn = new double[0];
			double residn =0;
			if(type==3){
				kinjiedn = Estimate(equationn, partx);
				residn = Resid(kinjiedn, party);
			}else if(type==4){
				kinjiedn = Estimate4LogLog(equationn, x);
				residn = Resid(kinjiedn, y);				
			}else if(type==5){
				kinjiedn = Estimate4LogLog(equationn, partx);
				residn = Resid(kinjiedn, party);				
			}else{
				kinjiedn = Estimate(equationn, x);
				residn = Resid(kinjiedn, y);		
			}
			residHx[i-1] = residn; 
			if (resid < residn) {
				break;
			}
			resid = residn;
			equation = MiscUtil.DeepCopyDouble1(equationn);
			kinjied = MiscUtil.DeepCopyDouble1(kinjiedn);

			degree += 1;
		}
		lastResid = resid;
		coef = MiscUtil.DeepCopyDouble1(equation);
		if(type==2){
			double[] tmp2 = new double[coef.length -1];
			for(int i=0;i<tmp2.length;i++) tmp2[i] = coef[i+1];
			coef2 = MatrixExec.StructureAreaTrans(tmp2);
		}
		if(dataflag){
			data = new double[x.length][3];
			for(int i=0;i<data.length;i++){
				data[i][0]=x[i];
				data[i][1]=y[i];
				// Rows below the partial count take the accepted fit's value and later rows get 1;
				// with 10 points and partial 0.3, rows 0–2 hold fits. kinjied has at least that
				// many entries for every type.
				if(i<(int)( x.length*partial)){
					data[i][2]=kinjied[i];					
				}else{
					data[i][2]=1;	
				}
			}
		}
	}

	/*  sep1 = "\n" , sep2 = "" */
	public static void PrintKinji(Kinji kj, String  sep1, String  sep2){
		// Prints the text StKinji builds, in one println.
		String ret = StKinji(kj, sep1,  sep2);
		System.out.println(ret);
	}
	/* 
		example)
		sep1 = "," ;
		sep2 = " ";
	*/
	public static String StKinji(Kinji kj, String  sep1, String  sep2){
		
		// Each scalar becomes label, sep1, value, sep2, and each history value is followed by
		// sep1; with sep1 "," and sep2 " " the text starts "maxnum,15 degree,4 type,2".
		String ret = "" ;
		ret = ret + "maxnum" + sep1 + kj.maxnum + sep2 ;			
		ret = ret + "degree" + sep1 + kj.degree + sep2;
		ret = ret + "type" +  sep1 +kj.type + sep2;
		ret = ret + "lastResid" + sep1 + kj.lastResid + sep2;
		ret = ret + "ResidHistory" + sep2 ;
		for(int i=0;i< kj.residHx.length;i++){
			ret = ret + kj.residHx[i] + sep1;
		}
		ret = ret + sep2 ;

		ret = ret + "equation1" + sep2;
		if(kj.type==4 || kj.type==5){
			ret = ret + MatrixExec.StEquationExp(kj.coef);
		}else{
			String eq1 = MatrixExec.StEquation(kj.coef);
			ret = ret + eq1;
		}
		// Only type 2 adds the second equation, although the first constructor also fills coef2
		// for type 3.
		if(kj.type==2){
			ret = ret + "equation2" + sep2;
			String eq2 = MatrixExec.StStareaEq(kj.coef2);
			ret = ret + eq2;
		}
		return ret;
	}

	/**
	 * Emits the same items in the same order as StKinji, but every separator is sep1 and the
	 * second equation goes through StStareaEq2.
	 */
	public static String StKinji2(Kinji kj, String sep1, String sep2) {

		String ret = "";
		ret = ret + "maxnum" + sep1 + kj.maxnum + sep1;
		ret = ret + "degree" + sep1 + kj.degree + sep1;
		ret = ret + "type" + sep1 + kj.type + sep1;
		ret = ret + "lastResid" + sep1 + kj.lastResid + sep1;
		ret = ret + "ResidHistory" + sep1;
		for (int i = 0; i < kj.residHx.length; i++) {
			ret = ret + kj.residHx[i] + sep1;
		}
		ret = ret + sep1;

		ret = ret + "equation1" + sep1;
		if (kj.type == 4 || kj.type == 5) {
			ret = ret + MatrixExec.StEquationExp(kj.coef);
		} else {
			String eq1 = MatrixExec.StEquation(kj.coef);
			ret = ret + eq1;
		}
		if (kj.type == 2) {
			ret = ret + "equation2" + sep1;
			String eq2 = MatrixExec.StStareaEq2(kj.coef2);
			ret = ret + eq2;
		}
		return ret;
	}
	
	public static void main(String args[]) {

		BufferedWriter[] bw = new BufferedWriter[1];
		String file = "hweExact.csv" ;
		bw[0] = null;
		String outfile = file+".out";

		int maxn = 15;
		String sep =",";
		// Only psTr[0] of the Transversmat result is analysed, and it is copied before use.
		double[][] ps = readPs(file,sep);
		double[][] psTr =MatrixExec.Transversmat(ps);
		double[] psTr0 =  MiscUtil.DeepCopyDouble1(psTr[0]);



		// Leading share fitted by the partial runs: 1,000 values give (int)(0.01 * 1000) = 10
		// points.
		double part = 0.01;
		try{
				bw[0] = new BufferedWriter(new FileWriter(outfile));
		// Both runs get the same psTr0 array, so whatever the first run's bublSortDouble call does
		// to its order carries into the second; only the first run writes to the file.
		kinjishikiPartialBW(psTr0, maxn, part ,bw[0]);
		System.out.println("LogLog");
		kinjishikiPartialLogLog(psTr0, 1, part);
		bw[0].close();
		}catch(Exception e){System.out.println(e);			}finally{
			// The finally close covers the exception path; closing an already closed
			// BufferedWriter has no effect.
			try{ if(bw[0]!=null) bw[0].close(); }catch(Exception e){System.out.println(e);}
		}
		
	}

	/**
	 * Runs the search on the whole column against its rank fractions, prints every candidate
	 * residual, then prints the fitted values, both equation forms and the fit sampled on an even
	 * grid over [0, 1].
	 */
	public static void kinjishiki(double[] psTr0, int maxn){
		
		MiscUtil.bublSortDouble(psTr0);
		double[] y = new double[psTr0.length];
		for (int i = 0; i < y.length; i++) {
			// Rank fraction (i+1)/n: for n = 4 the targets are 0.25, 0.5, 0.75, 1.0.
			y[i] = (double) (i + 1) / y.length;
		}

		double resid = 0;
		double[] equation = MatrixExec.LstSq0011_2(2,psTr0,y);
		double[] kinjied = Estimate(equation, psTr0);
		resid = Resid(kinjied, y);

		for (int i = 3; i < maxn; i++) {
			double[] equationn = MatrixExec.LstSq0011_2(i,psTr0,y);
			double[] kinjiedn = Estimate(equationn, psTr0);
			double residn = Resid(kinjiedn, y);
			System.out.println("i residn\t" + i + "\t" + residn);
			if (resid < residn) {
				break;
			}
			resid = residn;
			equation = MiscUtil.DeepCopyDouble1(equationn);;
			kinjied = MiscUtil.DeepCopyDouble1(kinjiedn);;
		}
		for (int j = 0; j < y.length; j++) {
			System.out.println("kinjied y x\t" + kinjied[j] + "\t" + y[j]+ "\t" + psTr0[j]);
		}

		String eq = MatrixExec.StEquation(equation);
		System.out.println(eq);
		double[] equation2 = new double[equation.length -1];
		for(int i=0;i<equation2.length;i++){
			equation2[i] = equation[i+1];
		}
		double[] Stareaeq = MatrixExec.StructureAreaTrans(equation2);
		String steq = MatrixExec.StStareaEq(Stareaeq);
		System.out.println(steq);

		// n+1 grid points i/n: n = 4 gives 0, 0.25, 0.5, 0.75, 1.
		double[] xs = new double[y.length + 1];
		for (int i = 0; i < xs.length; i++) {
			xs[i] = (double) i / (xs.length - 1);
		}
		double[] ys = Estimate(equation, xs);
		for (int i = 0; i < xs.length; i++) {
			System.out.println("xs yx \t" + xs[i] + "\t" + ys[i]);
		}
	}		

	public static void kinjishikiPartial(double[] psTr0, int maxn, double part) {
		MiscUtil.bublSortDouble(psTr0);

		// Truncating product: with part 0.01, any column shorter than 100 values gives partN 0 and
		// empty fit arrays.
		int partN = (int)(part*psTr0.length);
		double[] partP = new double[partN];
		for(int i=0;i<partN;i++){
			partP[i] = psTr0[i];
		}
		double[] y = new double[psTr0.length];
		double[] party = new double[partN];
		for (int i = 0; i < psTr0.length; i++) {
			y[i] = (double) (i + 1) / psTr0.length;
			if(i<party.length) party[i] = y[i];
		}
		
		int N = 10;
		int k = 10;
		// 100 log-spaced points, party2[j] = 10^(-(99-j)/10): party2[99] = 1, party2[89] = 0.1,
		// party2[0] = 10^-9.9, ten per decade.
		int L = N*k;
		double[] party2 = new double[L];
		party2[party2.length-1] = 1;
		for(int i=party2.length-2;i>=0;i--){
			party2[i] = party2[i+1]*Math.pow(0.1, 1.0/k);
		}

		double resid = 0;
		double[] equation = MatrixExec.LstSq0011_2(2, partP, party);
		double[] kinjied = Estimate(equation, partP);
		// Resid walks only kinjied's partN entries, and y equals party there, so this matches
		// Resid(kinjied, party).
		resid = Resid(kinjied, y);

		for (int i = 3; i < maxn; i++) {
			double[] equationn = MatrixExec.LstSq0011_2(i, partP, party);
			double[] kinjiedn = Estimate(equationn, partP);
			double residn = Resid(kinjiedn, party);
			System.out.println("i residn\t" + i + "\t" + residn);
			if (resid < residn) {
				break;
			}
			resid = residn;
			equation = MiscUtil.DeepCopyDouble1(equationn);
			kinjied = MiscUtil.DeepCopyDouble1(kinjiedn);
		}
		// Evaluates the accepted equation on the log-spaced grid instead of the data points.
		double[] kinjied2 = EstimateLog(equation, party2);

		for (int j = 0; j < psTr0.length; j++) {
			if(j<partN){
				System.out.println("kinjied y x\t" + kinjied[j] + "\t" + y[j]+ "\t" + psTr0[j]);				
			}else{
				System.out.println("kinjied y x\t\t" + y[j]+ "\t" + psTr0[j]);		
			}
		}
		for (int j = 0; j < party2.length; j++) {
			System.out.println(party2[j] + "\t" + kinjied2[j] );
		}

		String eq = MatrixExec.StEquation(equation);
		System.out.println(eq);
		double[] equation2 = new double[equation.length - 1];
		for (int i = 0; i < equation2.length; i++) {
			equation2[i] = equation[i + 1];
		}
		double[] Stareaeq = MatrixExec.StructureAreaTrans(equation2);
		String steq = MatrixExec.StStareaEq(Stareaeq);
		System.out.println(steq);

		double[] xs = new double[y.length + 1];
		for (int i = 0; i < xs.length; i++) {
			xs[i] = (double) i / (xs.length - 1);
		}
		double[] ys = Estimate(equation, xs);
		for (int i = 0; i < xs.length; i++) {
			System.out.println("xs yx \t" + xs[i] + "\t" + ys[i]);
		}
	}	


	/**
	 * Same computation and console output as kinjishikiPartial, and each per-point line, with a
	 * trailing newline, also goes to bw through InOut4.out3File. The writer is not closed here;
	 * main closes it.
	 */
	public static void kinjishikiPartialBW(double[] psTr0, int maxn, double part, BufferedWriter bw) {
		MiscUtil.bublSortDouble(psTr0);

		int partN = (int)(part*psTr0.length);
		double[] partP = new double[partN];
		for(int i=0;i<partN;i++){
			partP[i] = psTr0[i];
		}
		double[] y = new double[psTr0.length];
		double[] party = new double[partN];
		for (int i = 0; i < psTr0.length; i++) {
			y[i] = (double) (i + 1) / psTr0.length;
			if(i<party.length) party[i] = y[i];
		}
		
		int N = 10;
		int k = 10;
		int L = N*k;
		double[] party2 = new double[L];
		party2[party2.length-1] = 1;
		for(int i=party2.length-2;i>=0;i--){
			party2[i] = party2[i+1]*Math.pow(0.1, 1.0/k);
		}
		

		double resid = 0;
		double[] equation = MatrixExec.LstSq0011_2(2, partP, party);
		double[] kinjied = Estimate(equation, partP);
		resid = Resid(kinjied, y);

		for (int i = 3; i < maxn; i++) {
			double[] equationn = MatrixExec.LstSq0011_2(i, partP, party);
			double[] kinjiedn = Estimate(equationn, partP);
			double residn = Resid(kinjiedn, party);
			System.out.println("i residn\t" + i + "\t" + residn);
			if (resid < residn) {
				break;
			}
			resid = residn;
			equation = MiscUtil.DeepCopyDouble1(equationn);
			kinjied = MiscUtil.DeepCopyDouble1(kinjiedn);
		}
		double[] kinjied2 = EstimateLog(equation, party2);

		String tmpst;
		for (int j = 0; j < psTr0.length; j++) {
			if(j<partN){
				tmpst = "kinjied y x\t" + kinjied[j] + "\t" + y[j]+ "\t" + psTr0[j]+"\n";
				System.out.println("kinjied y x\t" + kinjied[j] + "\t" + y[j]+ "\t" + psTr0[j]);
				InOut4.out3File(bw,tmpst);	
			}else{
				System.out.println("kinjied y x\t\t" + y[j]+ "\t" + psTr0[j]);		
				tmpst = "kinjied y x\t\t" + y[j]+ "\t" + psTr0[j]+"\n";
				InOut4.out3File(bw,tmpst);	
			}
		}
		for (int j = 0; j < party2.length; j++) {
			System.out.println(party2[j] + "\t" + kinjied2[j] );
		}

		String eq = MatrixExec.StEquation(equation);
		System.out.println(eq);
		double[] equation2 = new double[equation.length - 1];
		for (int i = 0; i < equation2.length; i++) {
			equation2[i] = equation[i + 1];
		}
		double[] Stareaeq = MatrixExec.StructureAreaTrans(equation2);
		String steq = MatrixExec.StStareaEq(Stareaeq);
		System.out.println(steq);

		double[] xs = new double[y.length + 1];
		for (int i = 0; i < xs.length; i++) {
			xs[i] = (double) i / (xs.length - 1);
		}
		double[] ys = Estimate(equation, xs);
		for (int i = 0; i < xs.length; i++) {
			System.out.println("xs yx \t" + xs[i] + "\t" + ys[i]);
		}
	}	

	public static void kinjishikiPartialLogLog(double[] psTr0, int maxn, double part) {
		MiscUtil.bublSortDouble(psTr0);

		int partN = (int)(part*psTr0.length);
		double[] partP = new double[partN];
		for(int i=0;i<partN;i++){
			partP[i] = psTr0[i];
		}
		double[] y = new double[psTr0.length];
		double[] party = new double[partN];
		for (int i = 0; i < psTr0.length; i++) {
			y[i] = (double) (i + 1) / psTr0.length;
			if(i<party.length) party[i] = y[i];
		}
		
		int N = 10;
		int k = 10;
		int L = N*k;
		double[] party2 = new double[L];
		party2[party2.length-1] = 1;
		for(int i=party2.length-2;i>=0;i--){
			party2[i] = party2[i+1]*Math.pow(0.1, 1.0/k);
		}

		double resid = 0;
		double[] equation = MatrixExec.LstSqLogLog(1, partP, party);
		// Term i is printed as coefficient times (log(x))^i, the form Estimate4LogLog sums before
		// exponentiating.
		String eqst = "Equation\t"+"log(y)=\t";
		for( int i=0;i<equation.length;i++){
			eqst = eqst + equation[i] + "\t" +"(log(x))^"+i+"\t";
		}
		eqst = eqst + "\n";
		System.out.println(eqst);
		
		double[] kinjied = Estimate4LogLog(equation, partP);
		double[] kinjied2 = Estimate4LogLog(equation, party2);

		for (int j = 0; j < psTr0.length; j++) {
			if(j<partN){
				System.out.println("kinjied y x\t" + kinjied[j] + "\t" + y[j]+ "\t" + psTr0[j]);				
			}else{
				System.out.println("kinjied y x\t\t" + y[j]+ "\t" + psTr0[j]);		
			}
		}
		for (int j = 0; j < party2.length; j++) {
			System.out.println(party2[j] + "\t" + kinjied2[j] );
		}
	}	

	/**
	 * A failed read prints the exception and returns a 0x0 array, so no exception reaches the
	 * caller.
	 */
	public static double[][] readPs(String file,String sep){
		double[][] data= new double[0][0];
		try{
			data = InOut4.readDatFileIOStringSep(file, sep);			
		}catch(Exception e){
			System.out.println(e);
		}
		return data;
	}
	
	/**
	 * tmp holds x^j, grown by one multiplication per step: coef {1, 2, 3} at x = 2 gives 1 + 4 +
	 * 12 = 17; empty coef gives 0.
	 */
	public static double EstimateOne(double[] coef, double x) {
		double ret = 0;
		double tmp = 1;
			for (int j = 0; j < coef.length; j++) {
				if (j > 0)
					tmp *= x;
				ret += coef[j] * tmp;
			}
		
		return ret;
	}
	
	/**
	 * Array form of EstimateOne; ret starts as zeros, so empty coef yields all zeros.
	 */
	public static double[] Estimate(double[] coef, double[] x) {
		double[] ret = new double[x.length];
		for (int i = 0; i < ret.length; i++) {
			double tmp = 1;
				for (int j = 0; j < coef.length; j++) {
					if (j > 0)
						tmp *= x[i];
					ret[i] += coef[j] * tmp;
				}
		}
		return ret;
	}
	
	/**
	 * Sums powers of ln x and raises e to the sum: coef {a, b} gives e^a · x^b, so {0, 2} at x = 3
	 * gives 9. x must be positive; ln 0 is negative infinity.
	 */
	public static double[] Estimate4LogLog(double coef[], double[] x) {
		double[] ret = new double[x.length];
		double[] xlog = new double[x.length];
		for (int i = 0; i < xlog.length; i++)
			xlog[i] = Math.log(x[i]);
		for (int i = 0; i < ret.length; i++) {
			double tmp = 1;
			for (int j = 0; j < coef.length; j++) {
				if (j > 0)
					tmp *= xlog[i];
				ret[i] += coef[j] * tmp;
			}
			ret[i] = Math.pow(Math.E, ret[i]);
		}
		return ret;
	}

	/**
	 * Builds x^j as exp(j·ln x), matching Estimate for x > 0: coef {1, 2} at x = 0.1 gives 1.2. At
	 * x = 0 the higher terms become exp(-infinity) = 0; negative x gives NaN.
	 */
	public static double[] EstimateLog(double[] coef, double[] x) {
		double[] ret = new double[x.length];
		for (int i = 0; i < ret.length; i++) {
			double tmp = 0;
				for (int j = 0; j < coef.length; j++) {
					if (j > 0)
						tmp += Math.log(x[i]);
					ret[i] += coef[j] * Math.exp(tmp);
				}
		}
		return ret;
	}
	
	/**
	 * Adds ln(ln x) per step, so exp(tmp) equals (ln x)^j only for x ≥ 1, where the result matches
	 * Estimate4LogLog; for 0 < x < 1 the inner log of a negative number gives NaN.
	 */
	public static double[] EstimateLog4LogLog(double coef[], double[] x) {
		double[] ret = new double[x.length];
		double[] xlog = new double[x.length];
		for (int i = 0; i < xlog.length; i++)
			xlog[i] = Math.log(x[i]);
		for (int i = 0; i < ret.length; i++) {
			double tmp = 0;
			for (int j = 0; j < coef.length; j++) {
				if (j > 0)
					tmp += Math.log(xlog[i]);
				ret[i] += coef[j] * Math.exp(tmp);
			}
			ret[i] = Math.pow(Math.E, ret[i]);
		}
		return ret;
	}	
	
	/**
	 * Single-value form of EstimateLog, with the same rules for zero and negative x.
	 */
	public static double EstimateLogOne(double coef[], double x) {
		double ret = 0;
		double tmp = 0;
			for (int j = 0; j < coef.length; j++) {
				if (j > 0)
					tmp += Math.log(x);
				ret += coef[j] * Math.exp(tmp);
			}
		
		return ret;
	}	

	/**
	 * Sum of squared differences over kinjied's length; b needs at least that many entries.
	 * kinjied {1, 2} against b {0, 4} gives 1 + 4 = 5.
	 */
	public static double Resid(double[] kinjied, double[] b) {
		double ret = 0;
		for (int i = 0; i < kinjied.length; i++) {
			ret += (kinjied[i] - b[i]) * (kinjied[i] - b[i]);
		}
		return ret;
	}
}
