/*
 * Runs MultiMarkerLD and MultiCategoricalChiPresentOnly on all eight 0/1 haplotypes over three
 * sites, with nearly all weight on 111, prints ml, then writes ml's string followed by mc2's rk
 * and chi2 to ImaX.txt.
 */
package norroTia;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

//SNP(SimpleTandemRepeat)diplotypeEntropyList

public class Imamura20080722 {

    public Imamura20080722() {
    }

    public static void main(String[] args) throws IOException {
        BufferedWriter[] bw = new BufferedWriter[1];
        String outfile = "ImaX.txt";
        bw[0] = new BufferedWriter(new FileWriter(outfile));

        int[][] h = {{0, 0, 0},
            {0, 0, 1},
            {0, 1, 0},
            {0, 1, 1},
            {1, 0, 0},
            {1, 0, 1},
            {1, 1, 0},
            {1, 1, 1}
        };
        // The weights sum to 1, with 0.0001 on 000 and 0.9999 on 111; the other six haplotypes
        // have 0.
        double[] hf = {0.0001, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.9999};

        MultiMarkerLD ml = new MultiMarkerLD(h, hf);
        ml.Print("\t", "\n");
        String out = ml.String("\t", "\t");

        MultiCategoricalChiPresentOnly mc2 = new MultiCategoricalChiPresentOnly(h, hf);

        System.out.println("mc2\t" + mc2.tr.rk + "\t" + "chi2\t" + mc2.tr.chi2);
        out += "mc2\t" + mc2.tr.rk + "\t" + "chi2\t" + mc2.tr.chi2;
        out += "\n";

        bw[0].write(out);

        bw[0].close();

    }//main
}//class
