/*
 * Draws 100000 random mirror-symmetric frequency vectors over eight nested haplotypes on seven
 * markers. It prints MultiMarkerLD's full report only when chi exceeds 0.9.
 */
package norroTia;

import WelraVia.MiscUtilY;

public class Test20080721 {

	public static void main(String[] args) {
		
		{
		int[][]h={
				{0,0,0,0,0,0,0},
				{0,0,0,0,0,0,1},
				{0,0,0,0,0,1,1},
				{0,0,0,0,1,1,1},
				{0,0,0,1,1,1,1},
				{0,0,1,1,1,1,1},
				{0,1,1,1,1,1,1},
				{1,1,1,1,1,1,1} 
			};
		double[]af={0.1,0.2,0.3,0.4};
		
		int repeat=100000;
		for(int i=0;i<repeat;i++){
			
			// The four values are redrawn each round; haplotypes k and 7-k always share a value.
			for(int j=0;j<af.length;j++)af[j]=Math.random();
			//左右対称な頻度
			double[]hf={
					af[0],af[1],af[2],af[3],af[3],af[2],af[1],af[0],
			};
			MiscUtilY.standard(hf);
			MultiMarkerLD ml=new MultiMarkerLD(h,hf);
			if(ml.chi>0.9)ml.Print("\t","\t");
		}
		}
		
		
		
	}
}
