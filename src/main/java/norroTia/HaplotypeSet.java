/*
 * Holds a per-position value array and a list of per-pair matrices, both taken through MiscUtilY
 * copy calls on construction; ns, nh, nhpair and hf keep their defaults.
 */
package norroTia;

import WelraVia.MiscUtilY;

public class HaplotypeSet {
	int ns;
	int nh;
	int nhpair;
	double[] fPerX;
	double[][][] deltaPerPair;
	double[][] hf;
	
	
	public HaplotypeSet(double[] fPerX_, double[][][] deltaPerPair_){
		fPerX=MiscUtilY.DeepCopyDouble1(fPerX_);
		deltaPerPair=new double[deltaPerPair_.length][][];
		for(int i=0;i<deltaPerPair.length;i++){
			deltaPerPair[i]=MiscUtilY.DeepCopyDouble2(deltaPerPair_[i]);
		}
	}
	
	public static void main(String[] args) {
		
	}//main

}//class
