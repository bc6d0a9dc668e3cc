package norroTia;

/**
 * Linkage disequilibrium of a whole haplotype frequency vector over ns biallelic markers,
 * measured against linkage equilibrium (LE).
 *
 * h[i] is haplotype i (one 0/1 column per marker, rows distinct), hf[i] its frequency; hf is
 * divided by its sum, so counts or proportions both do. af[j][a] is the frequency of allele a at
 * marker j, and the LE expectation of haplotype i is q_i = prod_j af[j][h[i][j]]. p_i is the
 * frequency of haplotype i. Every measure below is 0 at LE (p_i = q_i for all i).
 *
 * ns        number of markers (columns of h).
 * chi       sum over all 2^ns haplotypes of (p - q)^2/q = sum_i p_i^2/q_i - 1 (rows with p 0 add
 *           nothing), on the frequency scale: chi*N is Pearson's X2 for a sample of N haplotypes
 *           (as chi2 of MultiCategoricalChiPresentOnly).
 * ratioLD   share of the LE entropy taken away by LD: (Hle - H)/Hle, where H = -sum p ln p and
 *           Hle = -sum_j sum_a af ln af (the epsilon of Rk and MultiCategoricalChi).
 *           Hle - H is computed as sum p ln(p/q).
 * ratioLD2  the same ratio for the order-2 (Renyi) entropy that underlies chi:
 *           (H2le - H2)/H2le with H2 = -ln sum p^2 and H2le = -sum_j ln sum_a af^2.
 *           H2le - H2 is computed as ln(sum p^2 / prod_j sum_a af^2).
 * ratioLDc  ratioLD*ns/(ns-1); ratioLD2c  ratioLD2*ns/(ns-1). With all markers fully linked and
 *           alike, the ratios reach (ns-1)/ns, so the corrected ones reach 1 whatever ns.
 * One marker (ns 1) or all markers monomorphic give NaN ratios, as epsilon in Rk.
 */
public class MultiMarkerLD {
	public int ns;
	public double chi;
	public double ratioLD;
	public double ratioLD2;
	public double ratioLDc;
	public double ratioLD2c;

	public MultiMarkerLD(int[][] h, double[] hf){
		ns=h[0].length;
		double sum=0.0;
		for(int i=0;i<hf.length;i++){sum=sum+hf[i];}
		double[] p=new double[h.length];
		for(int i=0;i<h.length;i++){p[i]=hf[i]/sum;}
		double[][] af=new double[ns][2];
		for(int i=0;i<h.length;i++){
			for(int j=0;j<ns;j++){
				af[j][h[i][j]]=af[j][h[i][j]]+p[i];
			}
		}
		double Hle=0.0, H2le=0.0, prodSq=1.0;
		for(int j=0;j<ns;j++){
			double sq=0.0;
			for(int a=0;a<2;a++){
				if(af[j][a]!=0){Hle=Hle-af[j][a]*Math.log(af[j][a]);}
				sq=sq+af[j][a]*af[j][a];
			}
			H2le=H2le-Math.log(sq);
			prodSq=prodSq*sq;
		}
		double sumP2overQ=0.0, kl=0.0, sumP2=0.0;
		for(int i=0;i<h.length;i++){
			if(p[i]==0){continue;}
			double q=1.0;
			for(int j=0;j<ns;j++){q=q*af[j][h[i][j]];}
			sumP2overQ=sumP2overQ+p[i]*p[i]/q;
			kl=kl+p[i]*Math.log(p[i]/q);
			sumP2=sumP2+p[i]*p[i];
		}
		chi=sumP2overQ-1.0;
		ratioLD=kl/Hle;
		ratioLD2=Math.log(sumP2/prodSq)/H2le;
		ratioLDc=ratioLD*(double)ns/((double)ns-1.0);
		ratioLD2c=ratioLD2*(double)ns/((double)ns-1.0);
	}

	/**
	 * All 2^ns haplotypes in binary counting order: row i is i written in ns binary digits, the
	 * last column lowest. For ns=2: {0,0},{0,1},{1,0},{1,1}.
	 */
	public static int[][] Makehaplotype(int ns){
		int nh=1<<ns;
		int[][] ret=new int[nh][ns];
		for(int i=0;i<nh;i++){
			for(int j=0;j<ns;j++){
				ret[i][j]=(i>>(ns-1-j))&1;
			}
		}
		return ret;
	}

	public String String(String sep1, String sep2){
		String ret="";
		ret=ret+"ns"+sep1+ns+sep2;
		ret=ret+"chi"+sep1+chi+sep2;
		ret=ret+"ratioLD"+sep1+ratioLD+sep2;
		ret=ret+"ratioLD2"+sep1+ratioLD2+sep2;
		ret=ret+"ratioLDc"+sep1+ratioLDc+sep2;
		ret=ret+"ratioLD2c"+sep1+ratioLD2c+sep2;
		return ret;
	}

	public void Print(String sep1, String sep2){
		System.out.println(String(sep1, sep2));
	}
}
