/*
 * Averages products of columns over the complete rows of a data matrix, and turns permutation
 * statistics into p-values. The Calc methods visit rows through the index array sh. They skip any
 * row where a used column equals UNK and divide each sum by the number of rows kept. The PermP
 * methods count null values below, tied with, or above an observed value, where
 * MiscUtil.IdenticalDouble decides a tie and each tie adds half. The list variants apply the
 * single-value tests per statistic after reshaping with MatrixExec.
 */
package QuaroNo;

import IxbeMex.MatrixExec;

import MPT.MiscUtil;

import WelraVia.MiscUtilY;

public class Calculator {

    public static void main(String[] args) {
    }

    //complete data only
    public static double Calc1(double[][] data, int[] sh, int[] vars, double UNK) {
        double ret = 0.0;
        int counter = 0;
        for (int i = 0; i < data.length; ++i) {
            // unk stays true only while the row is complete; on the first UNK the break leaves tmp
            // partly built, and that value is thrown away.
            boolean unk = true;
            double tmp = 1.0;
            for (int j = 0; j < vars.length; ++j) {
                if (data[sh[i]][vars[j]] == UNK) {
                    unk = false;
                    break;
                }
                tmp *= data[sh[i]][vars[j]];
            }
            if (unk) {
                ++counter;
                ret += tmp;
            }
        }
        ret = ret / counter;
        return ret;
    }

    //complete data only
    public static double[] Calc1plus(double[][] data, int[] sh,
            int y, int[] vars, double UNK) {
        double[] ret = {0.0, 0.0, 0.0};
        int counter = 0;
        for (int i = 0; i < data.length; ++i) {
            boolean unk = true;
            double tmp = 1.0;
            double tmp2 = 1.0;
            if (data[sh[i]][y] == UNK) {
                unk = false;
            } else {
                tmp2 = data[sh[i]][y];
                for (int j = 0; j < vars.length; ++j) {
                    if (data[i][vars[j] + 1] == UNK) {
                        unk = false;
                        break;
                    }
                    tmp *= data[i][vars[j] + 1];
                }
                if (unk) {
                    ++counter;
                    ret[0] += tmp;
                    ret[1] += tmp * tmp2; //[1] y is computed based on x
                    ret[2] += tmp2; //[2] y itself
                }
            }
        }
        ret[0] = ret[0] / counter;
        ret[1] = ret[1] / counter;
        ret[2] = ret[2] / counter;
        return ret;
    }

    //complete data only
    public static double Calc1plus2(double[][] data, int[] sh,
            int y, int[] vars, double UNK) {
        double ret = 0.0;
        double[] xyANDy = Calculator.Calc1plus(data, sh, y, vars, UNK);
        double x2 = xyANDy[0];
        double xy2 = xyANDy[1];
        double y2 = xyANDy[2];
        double tmpLE = x2 * y2;
        if (MiscUtil.IdenticalDouble(xy2, tmpLE, ConditionOP3.THRES)) {
            ret = 0.0;
        } else if ((xy2 - tmpLE) > 0.0) {
            ret = (xy2 - tmpLE) / (1 - tmpLE);
        } else {
            ret = -(tmpLE - xy2) / (tmpLE + 1);
        }
        return ret;
    }

    //complete data only
    public static double[] Calc1plusSquare(double[][] data, int[] sh,
            int y, int[] vars, double UNK) {
        double[] ret = {0.0, 0.0, 0.0};
        int counter = 0;
        for (int i = 0; i < data.length; ++i) {
            boolean unk = true;
            double tmp = 1.0;
            double tmp2 = 1.0;
            if (data[sh[i]][y] == UNK) {
                unk = false;
            } else {
                tmp2 = data[sh[i]][y];
                for (int j = 0; j < vars.length; ++j) {
                    if (data[sh[i]][vars[j] + 1] == UNK) {
                        unk = false;
                        break;
                    }
                    tmp *= data[sh[i]][vars[j] + 1];
                }
                if (unk) {
                    ++counter;
                    ret[0] += tmp; //x
                    ret[1] += tmp * tmp2; //xy
                    ret[2] += tmp2; //y
                }
            }
        }
        ret[0] = ret[0] / counter;
        ret[1] = ret[1] / counter;
        ret[2] = ret[2] / counter;
        return ret;
    }

    //complete data only
    public static double[] Calc1plusPM(double[][] data, int[] sh,
            int y, int[] vars, double UNK) {
        double[] ret = {0.0, 0.0, 0.0};
        int counter = 0;
        for (int i = 0; i < data.length; ++i) {
            boolean unk = true;
            double tmp = 1.0;
            double tmp2 = 1.0;
            double tmpNeg = 1.0;
            double tmpNeg2 = 1.0;
            if (data[sh[i]][y] == UNK) {
                unk = false;
            } else {
                tmp2 = data[sh[i]][y];
                tmpNeg2 = -data[sh[i]][y];
                for (int j = 0; j < vars.length; ++j) {
                    if (data[sh[i]][vars[j] + 1] == UNK) {
                        unk = false;
                        break;
                    }
                    tmp *= data[sh[i]][vars[j] + 1]; //k=0
                    tmpNeg *= -data[sh[i]][vars[j] + 1]; //k=1
                }
                if (unk) {
                    ++counter;
                    //k=0
                    ret[0] += tmp;
                    ret[1] += tmp * tmp2; //ret[1] is computed based on y
                    ret[2] += tmp2;
                    //k=1
                    ret[0] += tmpNeg;
                    ret[1] += tmpNeg * tmpNeg2; //ret[1] is computed based on y
                    ret[2] += tmpNeg2;
                }
            }
        }
        ret[0] = ret[0] / counter;
        ret[1] = ret[1] / counter;
        ret[2] = ret[2] / counter;
        return ret;
    }

    //d[0] stands for the observed statistics
    public static double[] PermP(double[][] d) {
        double[] ret = new double[d[0].length];
        int[][] compare = new int[d[0].length][3];
        for (int i = 1; i < d.length; ++i) {
            for (int j = 0; j < d[i].length; ++j) {
                if (MiscUtil.IdenticalDouble(d[0][j], d[i][j], MiscUtil.DEV)) {
                    compare[j][1]++;
                } else if (d[0][j] > d[i][j]) {
                    compare[j][0]++;
                } else if (d[0][j] < d[i][j]) {
                    compare[j][2]++;
                }
            }
        }
        for (int i = 0; i < compare.length; ++i) {
            if (compare[i][0] < compare[i][2]) {
                ret[i] = (compare[i][0] + compare[i][1] / 2.0) / (d.length - 1);
            } else {
                ret[i] = (compare[i][2] + compare[i][1] / 2.0) / (d.length - 1);
            }
        }
        return ret;
    }

    /**
     * Computes a two-sided p-value for one observed t against the null values d: the smaller tail
     * plus half the ties over d.length, then doubled. Example: 20 values with 15 below t, 1 tie
     * and 4 above give (4 + 0.5)/20 = 0.225, returned as 0.45.
     */
    public static double PermP2(double t, double[] d) {
        double ret = 0.0;
        int[] compare = new int[3];
        for (int i = 0; i < d.length; ++i) {
            if (MiscUtil.IdenticalDouble(t, d[i], MiscUtil.DEV)) {
                compare[1]++;
            } else if (t > d[i]) {
                compare[0]++;
            } else if (t < d[i]) {
                compare[2]++;
            }
        }
        for (int i = 0; i < compare.length; ++i) {
            if (compare[0] < compare[2]) {
                ret = (compare[0] + compare[1] / 2.0) / d.length;
            } else {
                ret = (compare[2] + compare[1] / 2.0) / d.length;
            }
        }
        ret = ret + ret;
        return ret;
    }

    /**
     * Computes a one-sided p-value: the fraction of d above t, with each tie counting half.
     * Example: 4 values with 1 above and 1 tied give (1 + 0.5)/4 = 0.375.
     */
    public static double PermP2Hemi(double t, double[] d) {
        double ret = 0.0;
        int[] compare = new int[3];
        for (int i = 0; i < d.length; ++i) {
            if (MiscUtil.IdenticalDouble(t, d[i], MiscUtil.DEV)) {
                compare[1]++;
            } else if (t > d[i]) {
                compare[0]++;
            } else if (t < d[i]) {
                compare[2]++;
            }
        }
        ret = (compare[2] + compare[1] / 2.0) / d.length;
        return ret;
    }

    public static double PermP2HemiReverse(double t, double[] d) {
        double ret = 0.0;
        int[] compare = new int[3];
        for (int i = 0; i < d.length; ++i) {
            if (MiscUtil.IdenticalDouble(t, d[i], MiscUtil.DEV)) {
                compare[1]++;
            } else if (t < d[i]) { //reverse from PermP2Hemi
                compare[0]++;
            } else if (t > d[i]) { //reverse from PermP2Hemi
                compare[2]++;
            }
        }
        ret = (compare[2] + compare[1] / 2.0) / d.length;
        return ret;
    }

    /**
     * Tests each t[i] with PermP2 against row i of MatrixExec.Transversmat(d), so that matrix
     * needs at least t.length rows.
     */
    public static double[] PermP2List(double[] t, double[][] d) {
        double[] ret = new double[t.length];
        double[][] trans = MatrixExec.Transversmat(d);
        for (int i = 0; i < t.length; ++i) {
            ret[i] = PermP2(t[i], trans[i]);
        }
        return ret;
    }

    /**
     * Pairs each t[i] with a row as PermP2List does, but gives one-sided values through
     * PermP2Hemi.
     */
    public static double[] PermP2ListHemi(double[] t, double[][] d) {
        double[] ret = new double[t.length];
        double[][] trans = MatrixExec.Transversmat(d);
        for (int i = 0; i < t.length; ++i) {
            ret[i] = PermP2Hemi(t[i], trans[i]);
        }
        return ret;
    }

    public static double[] PermP2ListHemiReverse(double[] t, double[][] d) {
        double[] ret = new double[t.length];
        double[][] trans = MatrixExec.Transversmat(d);
        for (int i = 0; i < t.length; ++i) {
            ret[i] = PermP2HemiReverse(t[i], trans[i]);
        }
        return ret;
    }

    /**
     * Pools d into the single array that MatrixExec.DataString returns and tests t against all of
     * it.
     */
    public static double PermP2HemiMatrix(double t, double[][] d) {
        double ret = 0.0;
        double[] tmp = MatrixExec.DataString(d);
        ret = PermP2Hemi(t, tmp);
        return ret;
    }

    /**
     * Builds the pooled array once and tests every t[i] against it, instead of against one row per
     * statistic.
     */
    public static double[] PermP2HemiMatrixList(double[] t, double[][] d) {
        double[] ret = new double[t.length];
        double[] tmp = MatrixExec.DataString(d);
        for (int i = 0; i < ret.length; ++i) {
            ret[i] = PermP2Hemi(t[i], tmp);
        }
        return ret;
    }

    //d[nStat][nPerm]   ===> ret[nStat][nPerm]
    public static double[][] PermP2HemiListPerm(double[][] d) {
        double[][] ret = new double[d.length][d[0].length];
        double[][] tmp = new double[d[0].length][d.length]; //nP, nStat
        double[][] trans = MatrixExec.Transversmat(d);
        for (int i = 0; i < tmp.length; ++i) {
            tmp[i] = WelraVia.Calculator.Percentile(trans[i]);
        }
        ret = MatrixExec.Transversmat(tmp);
        return ret;
    }

    public static double[][] PermP2HemiListPermReverse(double[][] d) {
        double[][] ret = new double[d.length][d[0].length];
        double[][] tmp = new double[d[0].length][d.length]; //nP, nStat
        double[][] trans = MatrixExec.Transversmat(d);
        for (int i = 0; i < tmp.length; ++i) {
            tmp[i] = WelraVia.Calculator.Percentile(trans[i]);
            // Differs from PermP2HemiListPerm only in this step, where each percentile row goes
            // through MiscUtilY.reverseDouble.
            tmp[i] = MiscUtilY.reverseDouble(tmp[i]);
        }
        ret = MatrixExec.Transversmat(tmp);
        return ret;
    }
}
