/*
 * Holds the settings of a permutation run, namely permutation count, seed, a conditioning flag and
 * three file readers, and formats them as label and value text for printing.
 */
package OmPm;

public class ConditionOP {
    int numperm;
    int numpermDataStock;
    int seed;
    int conditioned;
    FileReadDelim FrdSampleRelation;
    FileReadDelim FrdAnalysisPattern;
    FileReadDelim FrdData;
    static double UNKNOWN = -99;
    public static void main(String[] args) {

    }
    public ConditionOP(int n, int s, int conditioned_,
            FileReadDelim f1,
            FileReadDelim f2,
            FileReadDelim f3
            ){
        numperm = n;
        // One more than numperm, counting the original data beside the permutations.
        numpermDataStock = numperm + 1;
        seed = s;
        FrdSampleRelation = f1;
        FrdAnalysisPattern = f2;
        FrdData = f3;
        conditioned = conditioned_;
    }
    /**
     * sep1 follows each label and sep2 follows each value; the sample relation file appears only
     * when that reader has a name, while the analysis pattern reader must hold at least one name
     * or name[0] throws.
     */
    public static String StringConditionOP(ConditionOP c, String sep1, String sep2){
        String ret = "";
        ret += "No.Permutaion" + sep1;
        ret += (c.numperm) + sep2;
        ret += "No.Original + Permutation" + sep1;
        ret += (c.numpermDataStock) + sep2;
        ret += "Seed" + sep1;
        ret += (c.seed) + sep2;
        ret += "Conditioned" + sep1;
        ret += (c.conditioned) + sep2; 
        if (c.FrdSampleRelation.name.length > 0){
                ret += "SampleRelationFile" + sep1;
                ret += c.FrdSampleRelation.name[0] + sep2;
        }
        ret += "AnalysisPatternFile" + sep1;
        ret += c.FrdAnalysisPattern.name[0] + sep2;
        ret += "DataFiles" + sep1;
        for (int i = 0; i < c.FrdData.name.length; i++){
                ret += c.FrdData.name[i] + sep1;
        }
        ret += sep2;
        return ret;
    }
    public static void PrintConditionOP(ConditionOP c, String sep1, String sep2){
        String ret = StringConditionOP(c, sep1, sep2);
        System.out.println(ret);
    }
}
