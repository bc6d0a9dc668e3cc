/*
 * Turns a count table into P-value rows: Fisher.TrexAllX yields rows of statistic and probability,
 * which are summed cumulatively after sorting by probability, re-sorted by statistic, and paired
 * with prefix and suffix sums in TrexAllX row order.
 */
package mireVik;

import WelraVia.Fisher;
import WelraVia.MiscUtilY;

public class TreX0528 {

    /**
     * @param t contingency table
     * @return P-values of testing for
     * (1) association,
     * (2) one-sided (risk-elevating) association, and
     * (3) one-sided (protective) association
     * in ascending order w.r.t 1-df score (==chi-square)
     */
    public static double[][] TreXAll(int[][] t) {
        // N is the total of all cells, and twice N sets how many log-factorials
        // Fisher.serialLogfact precomputes.
        int N = 0;
        for (int i = 0; i < t.length; i++) {
            for (int j = 0; j < t[i].length; j++) {
                N += t[i][j];
            }
        }
        double[] sl = Fisher.serialLogfact(N * 2);
        double[][] testout = Fisher.TrexAllX(t, sl);
        double probsum = 0.0; // Calibrating PDF
        for (int i = 0; i < testout.length; i++) {
            probsum += testout[i][1];
            String str = testout[i][0] + "\t" + testout[i][1] + "\n";
        }
        double[][] sorted = MiscUtilY.bublSortListsByColNo2X(testout, 1);
        double[][] trex = new double[testout.length][2];
        double[] trexoneside1 = new double[testout.length];
        double[] trexoneside2 = new double[testout.length];
        // Needs at least one output row, because each running sum is seeded from its first or last
        // entry.
        trex[0][0] = sorted[0][0];
        trex[0][1] = sorted[0][1];
        trexoneside1[0] = testout[0][1];
        trexoneside2[testout.length - 1] = testout[testout.length - 1][1];
        // With probabilities 0.2, 0.5, 0.3 in output order, trexoneside1 becomes 0.2, 0.7, 1.0 and
        // trexoneside2 becomes 1.0, 0.8, 0.3.
        for (int i = 1; i < trex.length; i++) {
            trex[i][0] = sorted[i][0];
            trex[i][1] = trex[i - 1][1] + sorted[i][1];
            trexoneside1[i] = trexoneside1[i - 1] + testout[i][1];
            trexoneside2[testout.length - i - 1] = trexoneside2[testout.length -
                    i] + testout[testout.length - i - 1][1];
        }
        // Column 0 and 1 of ret follow this re-sort, while columns 2 and 3 keep TrexAllX order.
        trex = MiscUtilY.bublSortListsByColNo2X(trex, 0);
        double[][] ret = new double[testout.length][4];
        for (int i = 0; i < ret.length; i++) {
            ret[i][0] = trex[i][0];
            ret[i][1] = trex[i][1];
            ret[i][2] = trexoneside1[i];
            ret[i][3] = trexoneside2[i];
        }
        return ret;
    }
}
