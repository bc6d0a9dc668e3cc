/*
 * Builds two haplotype sets over six two-allele sites: all 64 allele combinations, weighted by
 * products of per-site allele frequencies, and a seven-row staircase whose weights come from the
 * sorted minor allele frequencies. Each set goes through MakeDiploFreq, NoParentalDistinction and
 * UnPhase in that order to get a diplotype matrix. The staircase result is handed to
 * SNPdiplotypeEntropy, printed, and its circles are written between the SVG header and footer of
 * outk6-6.svg. Further fixed examples are then printed, and a five-haplotype case with site values
 * 0 to 2 is drawn to testout4.svg. The static helpers at the end carry out the same three named
 * steps on plain arrays.
 */
package norroTia;

import WelraVia.MiscUtilY;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

//SNP(SimpleTandemRepeat)diplotypeEntropyList

public class Diplotype20081101Test {

    public Diplotype20081101Test() {
    }

    public static void main(String[] args) throws IOException {
        //test FileIO
        String outfileX = "outk6-6.svg";
        // The header goes in first and the footer at the end, with each pass's circles written
        // between them; the file is only complete after the close that follows the footer.
        BufferedWriter bw = new BufferedWriter(new FileWriter(outfileX));
        String[] SVGheaderfooter = SNPdiplotypeEntropy.SVGheaderfooter();
        bw.write(SVGheaderfooter[0]);

        //test circles
        int repeat = 1;
        for (int x = 0; x < repeat; x++) {
            int ns = 6;
            // Two alleles per site give 2^6 = 64 haplotypes.
            int nh = (int) Math.pow(2, ns);
            // Staircase set: one row per possible count of 1s, 0 to 6, so seven rows.
            int nh2 = ns + 1;//SNP-type.
            int[][] htype = new int[nh][ns];
            int[][] htype2 = new int[nh2][ns];
            double[][] dp = new double[nh][nh];
            double[][] dp2 = new double[nh2][nh2];
            //random
            double[] afsnp = MiscUtilY.randomlist(ns);
            //standard
            for (int i = 0; i < afsnp.length; i++) {
                // Gives 0.05, 0.2167, 0.3833, 0.55, 0.7167 and 0.8833, all strictly between 0 and
                // 1, so the logarithms below stay finite.
                afsnp[i] = ((double) i) / ns + 0.05;
            }
            //haplo
            double[][] afsnp2 = new double[ns][2];
            // Column 0 holds the frequency of allele 0 and column 1 its complement, so counter[j]
            // can index the allele directly.
            for (int i = 0; i < afsnp2.length; i++) {
                afsnp2[i][0] = afsnp[i];
                afsnp2[i][1] = 1 - afsnp[i];
            }

            double[] afhap = new double[nh];
            int[] counter = new int[ns];

            //for discriminate ver
            int df = 1;
            // Each row's weight is the product, over sites, of the frequency of the allele picked
            // by counter. The row is copied before counter advances, so htype[i] matches afhap[i];
            // row 0 uses the all-zero counter, giving the product of column 0.
            for (int i = 0; i < nh; i++) {
                for (int j = 0; j < ns; j++) {
                    afhap[i] += Math.log(afsnp2[j][counter[j]]);
                }
                // The exponential of the summed logs equals the product; an allele frequency of 0
                // would give a log of minus infinity and a weight of 0.
                afhap[i] = Math.exp(afhap[i]);

                htype[i] = MiscUtilY.DeepCopyInt1(counter);
                counter = MiscUtilY.UpCounter2(counter, df);
            }//i
            //maf bgf
            double[] maf = new double[ns];
            for (int i = 0; i < maf.length; i++) {
                // The minor allele frequency is the smaller of the pair: 0.55 becomes 0.45, 0.7167
                // becomes 0.2833 and 0.8833 becomes 0.1167.
                maf[i] = Math.min(afsnp2[i][0], afsnp2[i][1]);
            }

            //b-s
            MiscUtilY.bublSortDouble(maf);
            double[][] maf2 = new double[maf.length][2];
            for (int i = 0; i < maf2.length; i++) {
                maf2[i][0] = maf[i];
                maf2[i][1] = 1 - maf[i];
            }
            //htype2 (SNP-A~Z)
            double[] afhap2 = new double[nh2];
            // Row i has 1 at column i and every column after it. For ns = 6, row 2 is 0,0,1,1,1,1.
            for (int i = 0; i < htype2.length; i++) {
                for (int j = 0; j < htype2[i].length; j++) {
                    if (i <= j) {
                        htype2[i][j] = 1;
                    }
                }//j
            }

            //afhap2(x->z)
            afhap2[0] = maf[0];
            // The weights telescope: maf[0], then the step maf[i] minus maf[i-1], then 1 minus the
            // last maf, so they sum to 1. They are nonnegative only if maf is ascending. In
            // ascending order, 0.05, 0.1167, 0.2167, 0.2833, 0.3833, 0.45 gives 0.05, 0.0667, 0.1,
            // 0.0667, 0.1, 0.0667, 0.55. Site j carries allele 1 in rows 0..j, whose weights add
            // up to maf[j].
            for (int i = 1; i < afhap2.length - 1; i++) {
                afhap2[i] = maf[i] - maf[i - 1];
                System.out.println("afhap2 " + afhap2[i]);
            }
            afhap2[afhap2.length - 1] = 1 - maf[maf.length - 1];

            // Order matters: unordered pairs must be folded into the upper triangle before UnPhase
            // merges upper cells.
            dp = SNPdiplotypeEntropy.MakeDiploFreq(afhap);
            dp = SNPdiplotypeEntropy.NoParentalDistinction(dp);
            dp = SNPdiplotypeEntropy.UnPhase(dp, htype);

            dp2 = SNPdiplotypeEntropy.MakeDiploFreq(afhap2);
            dp2 = SNPdiplotypeEntropy.NoParentalDistinction(dp2);
            dp2 = SNPdiplotypeEntropy.UnPhase(dp2, htype2);

            // Only the staircase data is passed in: per-site allele pairs, haplotype weights, the
            // unphased diplotype matrix and the haplotype rows.
            SNPdiplotypeEntropy sdeX = new SNPdiplotypeEntropy(afsnp2, afhap2, dp2, htype2);
            // The label row is printed once, on the first pass, so later value rows share that
            // header.
            if (x == 0) {
                System.out.println(sdeX.Label("\t", "\t"));
            }
            System.out.println(sdeX.String("\t", "\t"));
            System.out.println(sdeX.CoordsString("\t", "\n"));//svg

            String outfilerep = "out2" + repeat + ".svg";
            String circlesSvg = sdeX.SVGcirclesAll();

            //write circles
            bw.write(circlesSvg);

        }//x
        bw.write(SVGheaderfooter[1]);
        bw.close();
        //haplo
        SNPdiplotypeEntropy sde2 = new SNPdiplotypeEntropy(3);
        System.out.println(sde2.String("\t", "\t"));
        //snp
        double[][] afsnp = {{0.3, 0.7}, {0.2, 0.8}, {0.5, 0.5}};
        SNPdiplotypeEntropy sde3 = new SNPdiplotypeEntropy(afsnp);
        System.out.println(sde3.String("\t", "\t"));

        //trial
        double[] hfreq2 = {0.3, 0.4, 0.5, 0.6};
        MiscUtilY.standard(hfreq2);
        // Staircase rows for three sites, with weights 0.3 to 0.6 passed through
        // MiscUtilY.standard first.
        int[][] htype2 = {{0, 0, 0},
            {1, 0, 0},
            {1, 1, 0},
            {1, 1, 1}};

        SNPdiplotypeEntropy sde4 = new SNPdiplotypeEntropy(hfreq2, htype2);

        System.out.println(sde4.String("\t", "\t"));

        //update!
        int[][] uptype = {{0, 0, 0},
            {0, 1, 1},
            {0, 1, 2},
            {1, 2, 2},
            {2, 2, 2}
        };
        double[] updfreq = new double[uptype.length];
        for (int i = 0; i < updfreq.length; i++) {
            updfreq[i] = 1.0;
        }
        MiscUtilY.standard(updfreq);
        SNPdiplotypeEntropy sde5 = new SNPdiplotypeEntropy(updfreq, uptype, "upd");

        String testout = "testout4.svg";
        sde5.Print2FileSVG(testout);
        System.out.println(sde5.String("\t", "\t"));
        System.out.println(sde5.CoordsString("\t", "\n"));//svg

    }//main

    /**
     * Builds ordered-pair diplotype weights as hf[i]*hf[j]. For hf {0.2, 0.8} this gives [[0.04,
     * 0.16], [0.16, 0.64]], whose total is the square of the sum of hf.
     */
    static double[][] MakeDiploFreq(double[] hf) {
        double[][] ret = new double[hf.length][hf.length];
        for (int i = 0; i < ret.length; i++) {
            for (int j = 0; j < ret[i].length; j++) {
                ret[i][j] = hf[i] * hf[j];
            }
        }
        return ret;
    }

    /**
     * Adds each lower cell into its mirror above the diagonal and zeroes it, so order of parents
     * no longer counts: [[0.04, 0.16], [0.16, 0.64]] becomes [[0.04, 0.32], [0, 0.64]] and the
     * total is kept.
     */
    static double[][] NoParentalDistinction(double[][] d) {
        double[][] ret = MiscUtilY.DeepCopyDouble2(d);
        for (int i = 0; i < ret.length; i++) {
            for (int j = i + 1; j < ret.length; j++) {
                ret[i][j] = ret[i][j] + ret[j][i];
                ret[j][i] = 0.0;
            }
        }
        return ret;
    }

    /**
     * Merges distinct haplotype pairs whose per-site allele sums are equal, such as 00+11 and
     * 01+10, because they give the same genotype. Diagonal cells are never touched. Each pair
     * visited absorbs every matching pair, so a group's total ends in its pair reached last in i,j
     * order. With 00, 01, 10, 11 indexed 0 to 3, pair (0,3) first takes (1,2), then (1,2) takes it
     * back. The sum of all cells is kept.
     */
    static double[][] UnPhase(double[][] pd, int[][] htype) {
        double[][] upd = MiscUtilY.DeepCopyDouble2(pd);
        for (int i = 0; i < htype.length; i++) {
            for (int j = i + 1; j < htype.length; j++) {
                for (int k = 0; k < htype.length; k++) {
                    for (int l = k + 1; l < htype.length; l++) {
                        if (i == k && j == l) {
                            //nothing
                        } else {
                            boolean same = true;
                            for (int m = 0; m < htype[i].length; m++) {
                                if (htype[i][m] + htype[j][m] != htype[k][m] + htype[l][m]) {
                                    // Setting m past the end stops the site scan at the first
                                    // mismatch.
                                    m = htype[i].length;
                                    same = false;
                                }
                            }
                            if (same) {
                                upd[i][j] += upd[k][l];
                                upd[k][l] = 0.0;
                                // Same move for the mirror cells below the diagonal, which are
                                // already 0 when NoParentalDistinction ran first.
                                upd[j][i] += upd[l][k];
                                upd[l][k] = 0.0;
                            }//end of if

                        }//if else
                    }//l
                }//k
            }//j
        }//i
        return upd;
    }
}//class
