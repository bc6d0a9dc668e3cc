/*
 * Builds a fixed 2 by 3 count table, hands it to CrossTriangleX.MakeCrossTriangle, and prints six
 * chi-square fields of the result.
 */
package mireVik;

public class test20080604 {

    public static void main(String[] args) {
        // Two arguments must be given, since args[0] and args[1] are read first.
        String infile = args[0];
        String outfile = args[1];
        int[][] t = new int[2][3];
        t[0][0] = 3;
        t[0][1] = 31;
        t[0][2] = 16;
        t[1][0] = 5;
        t[1][1] = 33;
        t[1][2] = 112;
        CrossTriangleX ct = CrossTriangleX.MakeCrossTriangle(t);
        System.out.println("chidf2\t" + ct.chidf2);
        System.out.println("chidf2corr\t" + ct.chidf2corr);
        System.out.println("chitrend\t" + ct.trendchi);
        System.out.println("chidom\t" + ct.chidom);
        System.out.println("chirec\t" + ct.chirec);
        System.out.println("chiallele2x2\t" + ct.chiallele2x2);
    }
}
