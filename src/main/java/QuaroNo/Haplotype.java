/*
 * Builds a haplotype table from a FileReadDelim whose rows hold a haplotype string in field 0 and
 * a count or frequency in field 1. Each string's characters become +1/-1 codes, and the
 * frequencies are normalised to sum to 1. StringHaplotype and PrintHaplotype write the table as
 * text.
 */
package QuaroNo;

public class Haplotype {
	public int numhap;
	public int numsnp;
	public double[][] allele;
	public double[] freq;
	public double[] relfreq;
	public String[] name;

	public Haplotype(FileReadDelim f) {
		// Each file overwrites every field, so only the last file in f.records is kept; numsnp
		// also comes from the last row read.
		for (int i = 0; i < f.records.length; i++) {
			numhap = f.records[i].length;
			name = new String[numhap];
			relfreq = new double[numhap];
			allele = new double[numhap][0];
			freq = new double[numhap];
			double sum = 0;
			for (int j = 0; j < f.records[i].length; j++) {
				freq[j] = Double.parseDouble(f.records[i][j][1]);
				sum += freq[j];
				name[j] = f.records[i][j][0];
				String[] tmpallele = f.records[i][j][0].split("");
				// Element 0 of the split result is skipped and numsnp counts the rest; characters
				// other than the two coded ones leave the default 0.0.
				numsnp = tmpallele.length - 1;
				allele[j] = new double[numsnp];
				for (int k = 1; k < tmpallele.length; k++) {
					String tmpst = tmpallele[k];
					if (tmpst.equals("1")) {
						allele[j][k - 1] = 1;
					} else if (tmpst.equals("0")) {
						allele[j][k - 1] = -1;
					}
				}
			}
			for (int j = 0; j < numhap; j++) {
				// For frequencies 3 and 1, relfreq is 0.75 and 0.25; a zero sum gives non-finite
				// values.
				relfreq[j] = freq[j] / sum;
			}

		}
	}
	
	public Haplotype(FileReadDelim f, String[] alleles) {
		for (int i = 0; i < f.records.length; i++) {
			numhap = f.records[i].length;
			name = new String[numhap];
			relfreq = new double[numhap];
			allele = new double[numhap][0];
			freq = new double[numhap];
			double sum = 0;
			for (int j = 0; j < f.records[i].length; j++) {
				freq[j] = Double.parseDouble(f.records[i][j][1]);
				sum += freq[j];
				name[j] = f.records[i][j][0];
				String[] tmpallele = f.records[i][j][0].split("");
				numsnp = tmpallele.length - 1;
				allele[j] = new double[numsnp];
				for (int k = 1; k < tmpallele.length; k++) {
					String tmpst = tmpallele[k];
					// alleles[0] is coded 1 and alleles[1] is coded -1, in place of "1" and "0" in
					// the first constructor.
					if (tmpst.equals(alleles[0])) {
						allele[j][k - 1] = 1;
					} else if (tmpst.equals(alleles[1])) {
						allele[j][k - 1] = -1;
					}
				}
			}
			for (int j = 0; j < numhap; j++) {
				relfreq[j] = freq[j] / sum;
			}

		}
	}


	public static String StringHaplotype(Haplotype h, String sep1, String sep2) {
		String ret = "";
		ret += "Haplotype" + sep2;
		ret += "No_SNP" + sep1 + h.numsnp + sep2;
		ret += "No_haplotype" + sep1 + h.numhap + sep2;
		for (int i = 0; i < h.freq.length; i++) {
			for (int j = 0; j < h.allele[i].length; j++) {
				ret += h.allele[i][j] + sep1;
			}
			// The leading sep1 leaves an empty field between the allele codes and the frequencies.
			ret += sep1 + h.freq[i] + sep1 + h.relfreq[i] + sep1 + h.name[i]
					+ sep2;
		}
		return ret;
	}

	public static void PrintHaplotype(Haplotype h, String sep1, String sep2) {
		String ret = StringHaplotype(h, sep1, sep2);
		System.out.println(ret);
	}

}
