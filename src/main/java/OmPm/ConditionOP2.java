/*
 * Holds run settings for a single data file and a table of variable index combinations to be
 * tested. Comb1 must run before the combination methods, since they read combinations and combFx,
 * which only Comb1 sets here; the String methods build text that the Print methods send to
 * standard output.
 */
package OmPm;

public class ConditionOP2 {
    int numperm;
    int numpermDataStock;
    int seed;
    int conditioned;
    FileReadDelim FrdSampleRelation;
    FileReadDelim FrdAnalysisPattern;
    FileReadDelim FrdData;
    String datafile;
    static double UNKNOWN = -99;
    static double THRES = 1e-9;
    
    /**
     * Indexed [level][test][member]: level k-1 holds the tests made of k variable indexes.
     */
    int[][][] combinations;
    int combFx;
    public static void main(String[] args) {

    }
    public ConditionOP2(int n, int s, int conditioned_,
            String datafile_
            ){
        numperm = n;
        numpermDataStock = numperm + 1;
        seed = s;
        datafile = datafile_;
        conditioned = conditioned_;
    }
    public static String StringConditionOP2(ConditionOP2 c, String sep1, String sep2){
        String ret = "";
        ret += "No.Permutaion" + sep1;
        ret += (c.numperm) + sep2;
        ret += "No.Original + Permutation" + sep1;
        ret += (c.numpermDataStock) + sep2;
        ret += "Seed" + sep1;
        ret += (c.seed) + sep2;
        ret += "Conditioned" + sep1;
        ret += (c.conditioned) + sep2; 
        ret += "DataFiles" + sep1;
        ret += c.datafile + sep1;
        ret += sep2;
        return ret;
    }
    public static void PrintConditionOP2(ConditionOP2 c, String sep1, String sep2){
        String ret = StringConditionOP2(c, sep1, sep2);
        System.out.println(ret);
    }
    
    /**
     * Writes each test's indexes followed by commas, with sep1 after each test and sep2 after each
     * level.
     */
    public String StringCombinations(String sep1, String sep2){
        String ret = "Combinations" + "\n";
        for (int i = 0; i < combinations.length; i++){
            for (int j = 0; j < combinations[i].length; j++){
                for (int k = 0; k < combinations[i][j].length; k++){
                    ret += combinations[i][j][k] + ",";
                }
                ret += sep1;
            }
            ret += sep2;
        }
        return ret;
    }
    public void PrintCombinationSummary(String sep1, String sep2){
        String ret = StringCombinationSummary(sep1, sep2);
        System.out.println(ret);
    }
    /**
     * Total test number sums the test counts of all levels; for numsnp 4 and tandems 2 the levels
     * hold 4 and 3 tests, total 7.
     */
    public String StringCombinationSummary(String sep1, String sep2){
        String ret = "Combination summary" + sep2;
        ret += "Combination function ID=" + sep1;
        ret += combFx + sep2;
        int numcomb = 0;
        ret += "Level of combination=" + sep1;
        ret += combinations.length + sep2;
        for (int i = 0; i < combinations.length; i++){
            ret += combinations[i].length + sep1;
            numcomb += combinations[i].length;
        }
        ret += sep2;
        ret += "Total test number=" + sep1;
        ret += numcomb + sep2;
        return ret;
    }
    public void PrintCombinations(String sep1, String sep2){
        String ret = StringCombinations(sep1, sep2);
        System.out.println(ret);
    }
    
    
    /**
     * Builds runs of k consecutive indexes for k from 1 to tandems, starting at each i from 0 to
     * numsnp-k; e.g. numsnp 4, tandems 2 gives {0},{1},{2},{3} and {0,1},{1,2},{2,3}.
     */
    public void Comb1(int numsnp, int tandems){
        combFx = 1;
        combinations = new int[tandems][0][0];
        for (int k = 1; k <= tandems; k++){
            // numsnp-k+1 is zero when k is numsnp+1 and negative beyond, which throws
            // NegativeArraySizeException.
            combinations[k - 1] = new int[numsnp - k + 1][0];
            for (int i = 0; i < numsnp - k + 1; i++){
                combinations[k - 1][i] = new int[k];
                for(int j = 0; j < combinations[k - 1][i].length; j++){
                    combinations[k - 1][i][j] = i + j;
                }
            }
        }
    }
}
