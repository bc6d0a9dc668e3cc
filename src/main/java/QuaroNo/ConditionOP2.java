/*
 * Holds one data file's run settings and builds two sets of index groups over numsnp positions:
 * runs of consecutive indices from Comb1 and pairs at fixed distances from Comb2. The String
 * methods format the settings, the groups and per-level counts, and each Print method prints its
 * String counterpart. The summaries and Out3BWXZX2Z2 read combinations and combinations2, so Comb1
 * and Comb2 must run before them.
 */
package QuaroNo;

import java.io.BufferedWriter;

public class ConditionOP2 {

    public ConditionOP2(int n, int s, int conditioned_, String datafile_) {
        numperm = n;
        numpermDataStock = numperm + 1; //Real, repeat
        seed = s;
        datafile = datafile_;
        conditioned = conditioned_;
    }

    public static void main(String[] args) {
    }

    public static String StringConditionOP2(ConditionOP2 c, String sep1, String sep2) { //condion, separater for items, separater for lines
        String ret = "";
        ret = ret + "No.Permutaion" + sep1 + c.numperm + sep2;
        ret = ret + "No.Original + Permutation" + sep1 + c.numpermDataStock + sep2;
        ret = ret + "Seed" + sep1 + c.seed + sep2;
        ret = ret + "Conditioned" + sep1 + c.conditioned + sep2;
        ret = ret + "DataFiles" + sep1;
        ret = ret + c.datafile + sep1;
        ret = ret + sep2;
        return ret;
    }

    public static void PrintConditionOP2(ConditionOP2 c, String sep1, String sep2) { //condion, separater for items, separater for lines
        String ret = StringConditionOP2(c, sep1, sep2);
        System.out.println(ret);
    }

    /**
     * Puts a comma after each index, sep1 after each group and sep2 after each level.
     */
    public String StringCombinations(String sep1, String sep2) {
        String ret = "Combinations" + "\n";
        for (int i = 0; i < combinations.length; ++i) {
            for (int j = 0; j < combinations[i].length; ++j) {
                for (int k = 0; k < combinations[i][j].length; ++k) {
                    ret = ret + combinations[i][j][k] + ",";
                }
                ret = ret + sep1;
            }
            ret = ret + sep2;
        }
        return ret;
    }

    public void PrintCombinationSummary(String sep1, String sep2) {
        String ret = StringCombinationSummary(sep1, sep2);
        System.out.println(ret);
    }

    /**
     * Example: after Comb1(4, 2) the levels hold 4 and 3 groups, so the total test number is 7.
     */
    public String StringCombinationSummary(String sep1, String sep2) {
        String ret = "Combination summary" + sep2;
        ret = ret + "Combination function ID=" + sep1 + combFx + sep2;
        int numcomb = 0;
        ret = ret + "Level of combination=" + sep1 + combinations.length + sep2;
        for (int i = 0; i < combinations.length; ++i) {
            ret = ret + combinations[i].length + sep1;
            numcomb += combinations[i].length;
        }
        ret = ret + sep2;
        ret = ret + "Total test number=" + sep1 + numcomb + sep2;
        return ret;
    }

    public void PrintCombination2Summary(String sep1, String sep2) {
        String ret = StringCombination2Summary(sep1, sep2);
        System.out.println(ret);
    }

    public String StringCombination2Summary(String sep1, String sep2) {
        String ret = "Combination2 summary" + sep2;
        ret = ret + "Combination2 function ID=" + sep1 + combFx2 + sep2;
        int numcomb = 0;
        ret = ret + "Level of combination2=" + sep1 + combinations2.length + sep2;
        for (int i = 0; i < combinations2.length; ++i) {
            ret = ret + combinations2[i].length + sep1;
            numcomb += combinations2[i].length;
        }
        ret = ret + sep2;
        ret = ret + "Total test number=" + sep1 + numcomb + sep2;
        return ret;
    }

    public void PrintCombinations(String sep1, String sep2) {
        String ret = StringCombinations(sep1, sep2);
        System.out.println(ret);
    }

    /**
     * Level k-1 lists every run of k consecutive indices, starting at 0 through numsnp-k. Example:
     * numsnp 4, tandems 2 gives {0},{1},{2},{3}, then {0,1},{1,2},{2,3}. A tandems above numsnp+1
     * makes a negative array size, which throws NegativeArraySizeException.
     */
    public void Comb1(int numsnp, int tandems) {
        combFx = 1;
        combinations = new int[tandems][0][0];
        for (int k = 1; k <= tandems; ++k) {
            combinations[k - 1] = new int[numsnp - k + 1][0];
            for (int i = 0; i < numsnp - k + 1; ++i) {
                combinations[k - 1][i] = new int[k];
                for (int j = 0; j < combinations[k - 1][i].length; ++j) {
                    combinations[k - 1][i][j] = i + j;
                }
            }
        }
    }

    /**
     * Level i-1 lists every pair {j, j+i} of indices i apart. Example: numsnp 4, limit 2 gives
     * {0,1},{1,2},{2,3}, then {0,2},{1,3}. A limit above numsnp makes a negative array size and
     * throws.
     */
    public void Comb2(int numsnp, int limit) {
        combFx2 = 2;
        combinations2 = new int[limit][0][0];
        for (int i = 1; i <= limit; ++i) {
            combinations2[i - 1] = new int[numsnp - i][0];
            for (int j = 0; j < numsnp - i; ++j) {
                combinations2[i - 1][j] = new int[2];
                combinations2[i - 1][j][0] = j;
                combinations2[i - 1][j][1] = j + i;
            }
        }
    }

    /**
     * Writes the per-level group counts through InOut.out3File as tab-separated lines: those of
     * combinations on two lines, then those of combinations2 on two lines.
     */
    public void Out3BWXZX2Z2(BufferedWriter bw) {
        String ret = "";
        for (int i = 0; i < combinations.length; ++i) {
            ret = combinations[i].length + "\t";
            InOut.out3File(bw, ret);
        }
        ret = "\n";
        InOut.out3File(bw, ret);
        for (int i = 0; i < combinations.length; ++i) {
            ret = combinations[i].length + "\t";
            InOut.out3File(bw, ret);
        }
        ret = "\n";
        InOut.out3File(bw, ret);
        for (int i = 0; i < combinations2.length; ++i) {
            ret = combinations2[i].length + "\t";
            InOut.out3File(bw, ret);
        }
        ret = "\n";
        InOut.out3File(bw, ret);
        for (int i = 0; i < combinations2.length; ++i) {
            ret = combinations2[i].length + "\t";
            InOut.out3File(bw, ret);
        }
        ret = "\n";
        InOut.out3File(bw, ret);
    }

    public static void PrintInFormat(double[] data, double[][] format) {
        String ret = StringInFormat(data, format);
        System.out.println(ret);
    }

    /**
     * Splits the flat data into sets and lines, where format[i][j] gives how many values go on
     * line j of set i, taken in order through counter. Because k is compared with a double, a
     * fractional count such as 1.5 takes 2 values. data must hold at least the total count, or
     * indexing throws.
     */
    public static String StringInFormat(double[] data, double[][] format) {
        String ret = "";
        int counter = 0;
        for (int i = 0; i < format.length; ++i) {
            ret = ret + "Set " + i + "\n";
            for (int j = 0; j < format[i].length; ++j) {
                for (int k = 0; k < format[i][j]; ++k) {
                    ret = ret + data[counter] + "\t";
                    ++counter;
                }
                ret = ret + "\n";
            }
            ret = ret + "\n";
        }
        return ret;
    }

    int numperm;
    int numpermDataStock;
    int seed;
    int conditioned;
    String datafile;
    static double UNKNOWN = -99.0;
    static double THRES = 0.000000001;

    /**
     * combinations[level][group] holds one group's indices; Comb1 fills it and sets combFx to 1.
     */
    int[][][] combinations; //int
    int combFx;
    int[][][] combinations2;
    int combFx2;
}
