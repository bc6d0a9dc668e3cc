/*
 * Sweeps a mixing level cPsi over complete binary haplotype tables for 3, 2 and 4 markers, in that
 * order. For each level it builds a frequency vector, passes the table and vector to
 * MultiMarkerLD, and prints its statistics as one tab-separated line, giving 100 lines per block.
 */
package norroTia;

public class Test20080717 {

	public static void main(String[] args) {
		
		{
			//3-way
			int[][]h={
				{0,0,0},
				{0,0,1},
				{0,1,0},
				{0,1,1},
				{1,0,0},
				{1,0,1},
				{1,1,0},
				{1,1,1}
			};
			double cPsi=0.2;
			int repeat=100;
			for(int i=0;i<repeat;i++){
				// cPsi runs 0, 0.01, …, 0.99 and replaces the starting 0.2, so 1.0 is never
				// reached.
				cPsi=(double)i/(double)repeat;

			// The all-zero haplotype gets (1+7cPsi)/8 and each of the other seven gets (1-cPsi)/8,
			// so the total is 1. For example, cPsi=0.5 gives 0.5625 plus 7×0.0625, which is 1.
			double[]hf={0.125*(7*cPsi+1),0.125*(-cPsi+1),0.125*(-cPsi+1),0.125*(-cPsi+1),0.125*(-cPsi+1),0.125*(-cPsi+1),0.125*(-cPsi+1),0.125*(-cPsi+1)};

				MultiMarkerLD ml=new MultiMarkerLD(h,hf);
				System.out.println("cPsi\t"+cPsi+"\t"+ml.ratioLD2c+"\t"+ml.chi+"\t"+ml.ratioLD+"\t"+ml.ratioLDc+"\t"+ml.ratioLD2c);
			}
			
		}
	
		{
			//2-way
			int[][]h={
					{0,0},
					{0,1},
					{1,0},
					{1,1}
				};
			double cPsi=0.2;
			int repeat=100;
			for(int i=0;i<repeat;i++){
				cPsi=(double)i/(double)repeat;
			// Same scheme for 4 haplotypes. For example, cPsi=0.5 gives 0.625 plus 3×0.125, which
			// is 1.
			double[]hf={0.25*(3*cPsi+1),0.25*(-cPsi+1),0.25*(-cPsi+1),0.25*(-cPsi+1)};

				MultiMarkerLD ml=new MultiMarkerLD(h,hf);
				System.out.println("cPsi\t"+cPsi+"\t"+ml.ratioLD2c+"\t"+ml.chi+"\t"+ml.ratioLD+"\t"+ml.ratioLDc+"\t"+ml.ratioLD2c);
			}
			
		}
		
		{
			//4-way
			int[][]h={
					{0,0,0,0},
					{0,0,0,1},
					{0,0,1,0},
					{0,0,1,1},
					{0,1,0,0},
					{0,1,0,1},
					{0,1,1,0},
					{0,1,1,1},
					{1,0,0,0},
					{1,0,0,1},
					{1,0,1,0},
					{1,0,1,1},
					{1,1,0,0},
					{1,1,0,1},
					{1,1,1,0},
					{1,1,1,1} 
				};
			double cPsi=0.2;
			int repeat=100;
			for(int i=0;i<repeat;i++){
				cPsi=(double)i/(double)repeat;
			// With 16 entries, cPsi=0 makes every entry 0.0625, a uniform vector.
			double[]hf={0.0625*(15*cPsi+1),
					0.0625*(-cPsi+1),
					0.0625*(-cPsi+1),
					0.0625*(-cPsi+1),
					0.0625*(-cPsi+1),
					0.0625*(-cPsi+1),
					0.0625*(-cPsi+1),
					0.0625*(-cPsi+1),
					0.0625*(-cPsi+1),
					0.0625*(-cPsi+1),
					0.0625*(-cPsi+1),
					0.0625*(-cPsi+1),
					0.0625*(-cPsi+1),
					0.0625*(-cPsi+1),
					0.0625*(-cPsi+1),
					0.0625*(-cPsi+1)
			}
			;

				MultiMarkerLD ml=new MultiMarkerLD(h,hf);
				System.out.println("cPsi\t"+cPsi+"\t"+ml.ratioLD2c+"\t"+ml.chi+"\t"+ml.ratioLD+"\t"+ml.ratioLDc+"\t"+ml.ratioLD2c);
			}
			
		}

	}
}
