/*
 * Simulates inheritance of chromosome stretches through a fixed four-generation pedigree in which
 * two first cousins have children, and prints each child's diplotype. Persons are built in
 * generation order, because each Child call reads the haptree arrays of its parents, which must
 * already exist. Child makes one haplotype per parent by switching between that parent's two trees
 * at random crossover positions, copying each stretch by key range. The two haplotypes are then
 * merged by MakeDiplotype. main derives the genome length and crossover rate from two command-line
 * values.
 */
package garraTix;

import java.io.IOException;

public class CousinMarriage2 {
    // いとこ婚の家系図：世代数と生成された個人数を持つ

    int id;
    int gen; //brood of person
    int num; // # of persons
    int[] numInGen; // 世代ごとの人数
    Person[] person;
    int len;
    double rec;
    /**
     * Every founder gets this placeholder as both parents.
     */
    Person rootPerson = new Person(-1, -1);

    public CousinMarriage2(int id, int gen, int num, int[] numInGen, int len, double rec) {
        this.id = id;
        this.gen = gen;
        this.num = num;
        this.numInGen = numInGen;
        this.len = len;
        this.rec = rec;

        person = new Person[num];

        int id0, gen0, idInGen0;
        int[] hapid0;
        Person[] parents0;

        // no parents
        parents0 = new Person[2];
        parents0[0] = rootPerson;
        parents0[1] = rootPerson; //Ancestor
        id0 = 0;
        gen0 = 0;
        idInGen0 = 0;
        hapid0 = new int[2];
        // Founder haplotype ids run 0 to 11, two per founder, in the same order as the persons.
        hapid0[0] = 0;
        hapid0[1] = 1;
        person[0] = new Person(id0, gen0, idInGen0, hapid0, parents0, len);
        id0 = 1;
        gen0 = 0;
        idInGen0 = 1;
        hapid0 = new int[2];
        hapid0[0] = 2;
        hapid0[1] = 3;
        person[1] = new Person(id0, gen0, idInGen0, hapid0, parents0, len);
        id0 = 2;
        gen0 = 0;
        idInGen0 = 2;
        hapid0 = new int[2];
        hapid0[0] = 4;
        hapid0[1] = 5;
        person[2] = new Person(id0, gen0, idInGen0, hapid0, parents0, len);
        id0 = 3;
        gen0 = 0;
        idInGen0 = 3;
        hapid0 = new int[2];
        hapid0[0] = 6;
        hapid0[1] = 7;
        person[id0] = new Person(id0, gen0, idInGen0, hapid0, parents0, len);
        id0 = 4;
        gen0 = 0;
        idInGen0 = 4;
        hapid0 = new int[2];
        hapid0[0] = 8;
        hapid0[1] = 9;
        person[id0] = new Person(id0, gen0, idInGen0, hapid0, parents0, len);
        id0 = 5;
        gen0 = 0;
        idInGen0 = 5;
        hapid0 = new int[2];
        hapid0[0] = 10;
        hapid0[1] = 11;
        person[id0] = new Person(id0, gen0, idInGen0, hapid0, parents0, len);

        // with parents
        id0 = 6;
        gen0 = 1;
        idInGen0 = 0;
        person[id0] = Child(id0, gen0, idInGen0, person[0], person[1], len, rec);
        id0 = 7;
        gen0 = 1;
        idInGen0 = 1;
        // Persons 7 and 8 are full siblings from parents 2 and 3, so their children 10 and 11
        // below are first cousins, linked through ids 4 to 7.
        person[id0] = Child(id0, gen0, idInGen0, person[2], person[3], len, rec);
        id0 = 8;
        gen0 = 1;
        idInGen0 = 2;
        person[id0] = Child(id0, gen0, idInGen0, person[2], person[3], len, rec);
        id0 = 9;
        gen0 = 1;
        idInGen0 = 3;
        person[id0] = Child(id0, gen0, idInGen0, person[4], person[5], len, rec);

        // cousin marriage
        id0 = 10;
        gen0 = 2;
        idInGen0 = 0;
        person[id0] = Child(id0, gen0, idInGen0, person[6], person[7], len, rec);
        id0 = 11;
        gen0 = 2;
        idInGen0 = 1;
        person[id0] = Child(id0, gen0, idInGen0, person[8], person[9], len, rec);

        // child
        for (int i = 0; i < numInGen[3]; i++) {
            // Indexes stay inside person only while num is at least 12 + numInGen[3], as main's
            // sum provides.
            id0 = 12 + i;
            gen0 = 3;
            idInGen0 = i;
            person[id0] = Child(id0, gen0, idInGen0, person[10], person[11], len, rec);
            // print
            person[id0].PrintDiplotype(len);
        }
    }

    /**
     * Builds the child's two haplotypes, one from each parent, by the same crossover walk, then
     * stores their merge in diplotree.
     */
    static Person Child(int id, int gen, int idInGen, Person p1, Person p2, int len, double rec) {
        Person[] prnt = {p1, p2};
        // parent 1
        int ch = 0;
        double rand = Math.random();
        // The starting chromosome is chosen with about even odds and switched before anything is
        // copied.
        if (rand > 0.5) {
            ch = 1;
        }
        BinarySearchTreeHaplotype tree = new BinarySearchTreeHaplotype();
        int preloc = -1;
        for (int i = 0; i < len - 1; i++) {
            rand = Math.random();
            // A crossover at position i, with chance 1/rec, switches chromosome and copies the
            // stretch [preloc, i) from it. Keys in the parent tree at or above i are cut off, and
            // one node at i closes the stretch.
            if (rand < 1. / rec) {
                ch++;
                if (ch == 2) {
                    ch = 0;
                }
                p1.haptree[ch].ExtractAndAddNode(preloc, i, tree);
                preloc = i;
            }
        }
        // from last recombined point to end
        ch++;
        if (ch == 2) {
            ch = 0;
        }
        // The final stretch, after one more switch, runs to len-1, so neighbouring stretches
        // always come from different chromosomes.
        p1.haptree[ch].ExtractAndAddNode(preloc, len - 1., tree);

        // parent 2
        ch = 0;
        rand = Math.random();
        if (rand > 0.5) {
            ch = 1;
        }
        BinarySearchTreeHaplotype tree2 = new BinarySearchTreeHaplotype();
        preloc = -1;
        for (int i = 0; i < len - 1; i++) {
            rand = Math.random();
            if (rand < 1. / rec) {
                ch++;
                if (ch == 2) {
                    ch = 0;
                }
                p2.haptree[ch].ExtractAndAddNode(preloc, i, tree2);
                preloc = i;
            }
        }
        // from last recombined point to end
        ch++;
        if (ch == 2) {
            ch = 0;
        }
        // Same final stretch for the second parent; the result lands in tree2.
        p2.haptree[ch].ExtractAndAddNode(preloc, len - 1., tree2);

        Person ret = new Person(id, gen, idInGen, tree, tree2, prnt);
        // make diplotype
        ret.diplotree = BinarySearchTreeHaplotype.MakeDiplotype(ret.haptree[0], ret.haptree[1], len);
        // return
        return ret;
    }

    public static void main(String[] args) throws IOException {
        int id = 0;
        int gen = 4; // 4 generation
        int numK = 1; // いとこ婚の子の数
        int[] numInGen = new int[]{6, 4, 2, numK};// 世代ごとの人数
        int num = sum(numInGen); //4 generation
        // Expects the unit in base pairs and the base pairs per cM as the two arguments; a missing
        // or non-numeric value throws before anything is printed.
        int unit = Integer.parseInt(args[0]);
        // Example: unit 1000 gives len 3,000,000, and cM 1,000,000 gives rec 100,000, so about 30
        // crossovers per transmission. Unit 1 yields 3e9, which the int cast clamps to
        // Integer.MAX_VALUE.
        double dblen = 3.0 * Math.pow(10., 9.) / unit;
        int len = (int) dblen; // ゲノム長をunit単位で表した長さ
        double cM = Double.parseDouble(args[1]);
        double rec = cM / unit * 100.; // 長いゲノムのほうが起きる回数が多いのでrec*len=#sweep
        System.out.println("length_unit\t" + unit + "\tbp");
        System.out.println("1cM\t" + cM + "\tbp");
        System.out.println("AncestralChromosomeID={0,1,2,3,4,5,6,7,8,9,10,11");
        System.out.println("ACID=4,5,6,7 are chromosomes of common ancestors");
        System.out.println("chWithRec\tLocation\tAncestralChromsomeID1\tAncestralChromosomeID2\t");
        // gen を数えつつ生成
        new CousinMarriage2(id, gen, num, numInGen, len, rec);
    }

    /**
     * Adds up the generation counts; {6, 4, 2, 1} gives 13.
     */
    static int sum(int[] a) {
        int ret = 0;
        for (int i = 0; i < a.length; i++) {
            ret += a[i];
        }
        return ret;
    }
}
