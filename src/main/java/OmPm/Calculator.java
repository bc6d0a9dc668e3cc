/*
 * Averages products of chosen columns of a numeric table, reading rows through the index array sh
 * and skipping rows that hold the UNK marker.
 */
package OmPm;

public class Calculator {
    public static void main(String[] args) {
        
    }
    /**
     * Mean, over rows with no UNK in the vars columns, of the product of those columns; e.g. vars
     * {0,2} over rows {2,5,3} and {1,4,UNK} gives 2*3/1 = 6.
     */
    public static double Calc1(double[][] data, int[] sh, int[] vars, double UNK){
        double ret = 0;
        int counter = 0;
        for (int i = 0; i < data.length; i++){
            boolean unk = true;
            double tmp = 1;
            for (int j = 0; j < vars.length; j++){
                if (data[sh[i]][vars[j]] == UNK){
                    unk = false;
                    break;
                }
                tmp *= data[sh[i]][vars[j]];
            }
            if (unk){
                counter++;
                ret += tmp;
            }
        }
        ret /= (double) counter;
        return ret;
    }
    /**
     * Like Calc1, but also drops rows whose y cell is UNK, reads column vars[j]+1 instead of
     * vars[j], and returns the three means in ret; with no usable row each mean is 0/0, which is
     * NaN.
     */
    public static double[] Calc1plus(double[][] data, int[] sh, int y, int[] vars, double UNK){
        double[] ret = {0, 0, 0}; // mean of product, mean of product * y, mean of y
        int counter = 0;
        for (int i = 0; i < data.length; i++){
            boolean unk = true;
            double tmp = 1;
            double tmp2 = 1;
            if (data[sh[i]][y] != UNK){
                tmp2 = data[sh[i]][y];
                for (int j = 0; j < vars.length; j++){
                    if (data[sh[i]][vars[j] + 1] == UNK){
                        unk = false;
                        break;
                    }
                    tmp *= data[sh[i]][vars[j] + 1];
                }
            }else{
                unk = false;
            }
            if (unk){
                counter++;
                ret[0] += tmp;
                ret[1] += (tmp * tmp2);
                ret[2] += tmp2;
            }
        }
        ret[0] /= (double) counter;
        ret[1] /= (double) counter;
        ret[2] /= (double) counter;
        
        return ret;
    }
}
