/*
 * Holds the settings of a permutation run: permutation count, seed, a conditioned value and three
 * delimited-file readers. StringConditionOP formats them as label/value lines, with sep1 between
 * label and value and sep2 at each line's end.
 */
package QuaroNo;

public class ConditionOP {

    public ConditionOP(int n, int s, int conditioned_, FileReadDelim f1, FileReadDelim f2, FileReadDelim f3) {
        numperm = n;
        numpermDataStock = numperm + 1; //Real, repeat
        seed = s;
        FrdSampleRelation = f1;
        FrdAnalysisPattern = f2;
        FrdData = f3;
        conditioned = conditioned_;
    }

    public static void main(String[] args) {
    }

    public static String StringConditionOP(ConditionOP c, String sep1, String sep2) { //condion, separater for items, separater for lines
        String ret = "";
        ret = ret + "No.Permutaion" + sep1 + c.numperm + sep2;
        ret = ret + "No.Original + Permutation" + sep1 + c.numpermDataStock + sep2;
        ret = ret + "Seed" + sep1 + c.seed + sep2;
        ret = ret + "Conditioned" + sep1 + c.conditioned + sep2;
        // The sample-relation line is written only when that reader has a name, but the
        // analysis-pattern line reads name[0] directly, so that reader must hold at least one
        // name.
        if (c.FrdSampleRelation.name.length > 0) {
            ret = ret + "SampleRelationFile" + sep1 + c.FrdSampleRelation.name[0] + sep2;
        }
        ret = ret + "AnalysisPatternFile" + sep1 + c.FrdAnalysisPattern.name[0] + sep2;
        ret = ret + "DataFiles" + sep1;
        for (int i = 0; i < c.FrdData.name.length; ++i) {
            ret = ret + c.FrdData.name[i] + sep1;
        }
        ret = ret + sep2;
        return ret;
    }

    public static void PrintConditionOP(ConditionOP c, String sep1, String sep2) { //condion, separater for items, separater for lines
        String ret = StringConditionOP(c, sep1, sep2);
        System.out.println(ret);
    }

    int numperm;
    int numpermDataStock;
    int seed;
    int conditioned;
    FileReadDelim FrdSampleRelation;
    FileReadDelim FrdAnalysisPattern;
    FileReadDelim FrdData;
    /**
     * Shared code that marks a missing value.
     */
    static double UNKNOWN = -99.0;
}
