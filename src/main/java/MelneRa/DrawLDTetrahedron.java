/*
 * Maps four haplotype frequencies to a point in a regular tetrahedron with one vertex per
 * haplotype, by weighting three axes that join midpoints of opposite edges with three frequency
 * contrasts.
 */
package MelneRa;

public class DrawLDTetrahedron {
	/**
	 * Vertices of a regular tetrahedron with edge length 1 and its centroid at the origin.
	 */
	static public double v1[]={0,0, Math.sqrt(6)/4};
	static public double v2[]={Math.sqrt(3)/3,0, -Math.sqrt(6)/12};
	static public double v3[]={- Math.sqrt(3)/6,0.5,  -Math.sqrt(6)/12};
	static public double v4[]={- Math.sqrt(3)/6, -0.5, -Math.sqrt(6)/12};
	
	static public double v12[]={ (v1[0]+v2[0])/2, (v1[1]+v2[1])/2, (v1[2]+v2[2])/2};
	static public double v13[]={ (v1[0]+v3[0])/2, (v1[1]+v3[1])/2, (v1[2]+v3[2])/2};
	static public double v14[]={ (v1[0]+v4[0])/2, (v1[1]+v4[1])/2, (v1[2]+v4[2])/2};
	static public double v23[]={ (v2[0]+v3[0])/2, (v2[1]+v3[1])/2, (v2[2]+v3[2])/2};
	static public double v24[]={ (v2[0]+v4[0])/2, (v2[1]+v4[1])/2, (v2[2]+v4[2])/2};
	static public double v34[]={ (v3[0]+v4[0])/2, (v3[1]+v4[1])/2, (v3[2]+v4[2])/2};
	
	/**
	 * Each is half the vector from one edge midpoint to the midpoint of the opposite edge, and the
	 * three sum to v1.
	 */
	static public double[] vec13_24={ (v13[0]-v24[0])/2, (v13[1]-v24[1])/2, (v13[2]-v24[2])/2};
	static public double[] vec12_34={ (v12[0]-v34[0])/2, (v12[1]-v34[1])/2, (v12[2]-v34[2])/2};
	static public double[] vec14_23={ (v14[0]-v23[0])/2, (v14[1]-v23[1])/2, (v14[2]-v23[2])/2};

	/**
	 * Equal frequencies give psi {0,0,0} and the origin, while {1,0,0,0} gives psi {1,1,1}, whose
	 * axis sum lands exactly on v1.
	 */
	static public double[]LocInTetrahedron(double four[]){
		double ret[]=new double[3];
		double psi[]=PsiFromHapFour(four);
		ret[0]=psi[0]*vec13_24[0]+psi[1]*vec12_34[0]+psi[2]*vec14_23[0];
		ret[1]=psi[0]*vec13_24[1]+psi[1]*vec12_34[1]+psi[2]*vec14_23[1];
		ret[2]=psi[0]*vec13_24[2]+psi[1]*vec12_34[2]+psi[2]*vec14_23[2];
		return ret;
	}
	static public double[] PsiFromHapFour(double[] four){
		double ret[]={four[0]+four[1]-four[2]-four[3],
				four[0]+four[2]-four[1]-four[3],
				four[0]+four[3]-four[1]-four[2]};
		return ret;
	}


}
