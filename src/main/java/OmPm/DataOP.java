/*
 * Builds an in-memory model of delimited data files: each file becomes a sample set, each header
 * column a variable set, and each category of that set a variable, with per-file value matrices
 * wrapped in TensorDataVec. The constructor counts everything first so the global Samples,
 * Variables and VSets arrays can be sized, then fills them with sequential IDs while linking each
 * SSet to its samples and variable sets. It then builds SampleSetRelation, marking each sample
 * related to itself and to the pairs listed in the relation file. StringDataOP renders the whole
 * model as text.
 */
package OmPm;

import IxbeMex.MiscUtil;
import IxbeMex.TensorDataVec;

public class DataOP {
    public TensorDataVec[] DataTensor; //[SampleSetID] -> samples x variable sets
    public Sample[] Samples;
    public Variable[] Variables;
    public SSet[] SSets;
    public VSet[] VSets;
    /**
     * Indexed [first set][second set][sample in first][sample in second]; 1 marks a relation, 0
     * none.
     */
    public int[][][][] SampleSetRelation;
    public int[][] SampleInVariables;
    public int[][] SampleSetVariables;
    public int numVSet;
    public int numSSet;
    /**
     * These start at 0 because the constructor adds to them with +=.
     */
    public int numVariable = 0;
    public int numSample = 0;
    public static void main(String[] args) {

    }
    public DataOP(FileReadDelim data,
            FileReadDelim SRel, FileReadDelim Analysis){
        //FileReadDelim objects are analyzed using String[][][] records.
        //records[i] = {
        //{number of categories in each Variable set}, {names of variable set}
        //{sample names, values}
        //.........
        //}
        //Each "number of categories" is used to count the number of per-category variables.
        
        //Total number Variable Sets (length of Array(VSet))
        numVSet = 0;
        
        //Total number Sample Sets (length of Array(SSet))
        numSSet = data.records.length;
        
        for (int i = 0; i < data.records.length; i++){
            //Total number Variable Sets (length of VSets)
            numVSet += data.records[i][0].length - 1;
            
            //Total number of Samples (length of Samples)
            numSample += data.records[i].length - 2;
            for (int j = 1; j < data.records[i][0].length; j++){
                //Total number Variable (length of Variables)
                numVariable += Integer.parseInt(data.records[i][0][j]); //one variable per category
            }
        }
        
        
        //Array of Samples
        Samples = new Sample[numSample]; // Samples[SampleID]
        Variables = new Variable[numVariable]; // Variables[VariableID]
        SSets = new SSet[numSSet]; // SSets[SampleSetID]
        DataTensor = new TensorDataVec[data.records.length];
        VSets = new VSet[numVSet];
        int tmpSCounter = 0;
        int tmpVCounter = 0; //Counter for Number of Variables (= Sum of number of categories of each variable set)
        int tmpVSetCounter = 0; //Counter for Number of variable sets
        for (int i = 0; i < data.records.length; i++){  //i is Sample Set ID 
            SSets[i] = new SSet(i,  // SetID
                    data.records[i][0].length - 1, //number of variable set
                    data.records[i].length - 2); // number of samples
            SSets[i].name = data.name[i];
            double[][] tmpToBeLoaded = new double[0][0];
            for (int j = 1; j < data.records[i][0].length; j++){
                String vnameroot = data.records[i][1][j];
                int vSetID = tmpVSetCounter;
                int tmpNumCat = Integer.parseInt(data.records[i][0][j]);
                VSets[tmpVSetCounter] = new VSet(tmpVSetCounter, // Variable Set ID
                        j - 1, // Variable SetID in each SampleSet
                        1, // Set Status
                        tmpNumCat //number of category of the variable
                    );
                VSets[tmpVSetCounter].name = vnameroot;
                VSets[tmpVSetCounter].SSets[0] = SSets[i];
                for (int k = 0; k < tmpNumCat; k++){
                    // Each category becomes its own variable named root_k, e.g. a set named g with
                    // 3 categories yields g_0, g_1 and g_2.
                    String vname = vnameroot + "_" + k;
                    int vInSetID = k;
                    int vSeqID = tmpVCounter;
                    Variables[tmpVCounter] = new Variable(
                            vname, // variable name
                            vSeqID, // variable ID
                            vSetID, // variable Set ID
                            vInSetID //variable inSet ID
                            );
                    VSets[tmpVSetCounter].Variables[k] = Variables[tmpVCounter];
                    tmpVCounter++;
                }
                // VSets and Variables use IDs counted across all files, while SSets[i].VSets uses
                // the position within this file.
                SSets[i].VSets[j - 1] = VSets[tmpVSetCounter];
                tmpVSetCounter++;
            }
            //Loading Samples
            for (int j = 2; j < data.records[i].length; j++){
                String sname = data.records[i][j][0];
                int sSeqID = tmpSCounter;
                int sSetID = i;
                int sInSetID = j - 2;
                Samples[tmpSCounter] = new Sample(sname, sSeqID, sSetID, sInSetID);
                SSets[i].Samples[j - 2] = Samples[tmpSCounter];
                tmpSCounter++;
                double[][] tmprec =
                        new double[data.records[i][0].length - 1][0];
                for (int k = 1; k < data.records[i][0].length; k++){
                    int tmpnumCat = Integer.parseInt(data.records[i][0][k]); //number of category
                    tmprec[k - 1] = new double[tmpnumCat];
                    for (int m = 0; m < tmpnumCat; m++){
                        // Categories start at -1, so a one-hot record marks absent categories with
                        // -1 rather than 0.
                        tmprec[k - 1][m] = -1;
                    }
                    // A set with one category stores its field as a double; otherwise the field is
                    // an integer state from 1 to the category count, and a state outside that
                    // range throws ArrayIndexOutOfBoundsException.
                    if (tmpnumCat == 1){
                        tmprec[k - 1][0] = Double.parseDouble(data.records[i][j][k]); // value
                    }else{
                        int did = Integer.parseInt(data.records[i][j][k]); //state
                        // The int state is widened to double for the comparison, so a state of -99
                        // sets every category to UNKNOWN.
                        if (did == ConditionOP.UNKNOWN){
                            for (int m = 0; m < tmprec[k - 1].length; m++){
                                tmprec[k - 1][m] = ConditionOP.UNKNOWN;
                            }
                        }else{
                            // Example: 3 categories and state 2 give {-1, 1, -1}.
                            tmprec[k - 1][did - 1] = 1;
                        }
                    }
                }
                // The result of AddElemDouble3 replaces tmpToBeLoaded, collecting one record per
                // sample in file order.
                tmpToBeLoaded = MiscUtil.AddElemDouble3(tmpToBeLoaded, tmprec);
            }
            // Dimensions are this file's sample count and variable set count, the same two levels
            // as the loaded records.
            int[] tmpDim = {SSets[i].Samples.length, SSets[i].VSets.length};
            DataTensor[i] = new TensorDataVec(2, tmpDim, tmpToBeLoaded);
        }
        
        //making SampleSetRelation
        SampleSetRelation = new int[numSSet][numSSet][0][0];
        for (int i = 0; i < numSSet; i++){
            int numSi = SSets[i].Samples.length;
            for (int j = 0; j < numSSet; j++){
                int numSj = SSets[j].Samples.length;
                SampleSetRelation[i][j] = new int[numSi][numSj];
                for (int k = 0; k < numSi; k++){
                    for (int m = 0; m < numSj; m++){
                        int value = 0;
                        // Only the diagonal of a set paired with itself starts at 1, so each
                        // sample is related to itself.
                        if (i == j && k == m){
                            value = 1;
                        }
                        SampleSetRelation[i][j][k][m] = value;
                    }
                }
            }
        }
        
        //loading Sample relation
        for (int i = 0; SRel.records.length > 0 && i < SRel.records[0].length; i++){
            Sample[] s1 = Sample.GetSampleFromName(Samples, SRel.records[0][i][0]);
            Sample[] s2 = Sample.GetSampleFromName(Samples, SRel.records[0][i][1]);
            // Every sample matching the first name is linked to every sample matching the second;
            // only the [s1][s2] direction is set, not its mirror.
            for (int j = 0; j < s1.length; j++){
                for (int k = 0; k < s2.length; k++){
                    int s1SetID = s1[j].setID;
                    int s1InSetID = s1[j].inSetID;
                    int s2SetID = s2[k].setID;
                    int s2InSetID = s2[k].inSetID;
                    SampleSetRelation[s1SetID][s2SetID][s1InSetID][s2InSetID] = 1;
                }
            }
        }
    }
    /**
     * Lists samples and their variables per set, then variables per variable set, then one
     * relation matrix for every ordered pair of sets, then each tensor; sep1 separates fields and
     * sep2 ends lines.
     */
    public static String StringDataOP(DataOP d, String sep1, String sep2){
        String ret = "";
        //Samples
        ret += "Samples" + sep2;
        for (int i = 0; i < d.numSSet ; i++){
            ret += "Sample_Set_" + i + sep1 + d.SSets[i].name + sep2;
            for (int j = 0; j < d.SSets[i].Samples.length; j++){
                ret += Sample.StringSample(d.SSets[i].Samples[j], sep1, sep2);
            }
            ret += "Variables in Sample_Set_" + i + sep2; 
            for (int j = 0; j < d.SSets[i].VSets.length; j++){
                for (int k = 0; k < d.SSets[i].VSets[j].Variables.length; k++){
                    ret += Variable.StringVariable(d.SSets[i].VSets[j].Variables[k], sep1, sep2);
                }
            }
        }
        //Variables
        ret += "Variables" + sep2; 
        for (int i = 0; i < d.numVSet; i++){
            ret += d.VSets[i].name + sep2; 
            for (int j = 0; j < d.VSets[i].Variables.length; j++){
                ret += Variable.StringVariable(d.VSets[i].Variables[j], sep1, sep2);
            }
        }
        //Sample relation
        ret += "Sample_Relation" + sep2; 
        for (int i = 0; i < d.SampleSetRelation.length; i++){
            for (int j = 0; j < d.SampleSetRelation[i].length; j++){
                ret += "Set_" + i + sep1 + d.SSets[i].name + sep1 
                + "Set_" + j + sep1 + d.SSets[j].name + sep2;
                for (int k = 0; k < d.SampleSetRelation[i][j].length; k++){
                    for (int m = 0; m < d.SampleSetRelation[i][j][k].length; m++){
                        ret += (d.SampleSetRelation[i][j][k][m]) + sep1;
                    }
                    ret += sep2;
                }
            }
        }
        ret += "DataTensor" + sep2;
        for (int i = 0; i < d.DataTensor.length; i++){
            ret += TensorDataVec.StringMatTensorVec(d.DataTensor[i], sep1, sep2);
        }
        return ret;
    }
    public static void PrintDataOP(DataOP d, String sep1, String sep2){
        String ret = StringDataOP(d, sep1, sep2);
        System.out.println(ret);
    }
}
