/*
 * Simulates how chromosome stretches are passed down a fixed four-generation pedigree with one
 * first-cousin marriage, and prints the diplotype of each last-generation child. The constructor
 * fills founders, then children, grandchildren and great-grandchildren in that order, because each
 * Child call reads the haptree arrays of persons already built. Child builds each transmitted
 * haplotype from alternating stretches of one parent's two trees, cut at random crossover points,
 * then merges the pair with MakeDiplotype. main turns the two command-line numbers into a genome
 * length and a crossover rate.
 */
package garraTix;

import java.io.IOException;

public class CousinMarriage {
    // いとこ婚の家系図：世代数と生成された個人数を持つ

    int id;
    int gen; //brood of person
    int num; // # of persons
    int[] numInGen; // 世代ごとの人数
    Person[] person;
    int len;
    double rec;
    Person rootPerson = new Person(-1, -1);

    public CousinMarriage(int id, int gen, int num, int[] numInGen,int len, double rec) {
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
        parents0 = new Person[2]; parents0[0] = rootPerson; parents0[1] = rootPerson; //Ancestor
        // The six founders get haplotype ids 0 to 11, two each.
        id0 = 0; gen0 = 0; idInGen0 = 0; hapid0 = new int[2]; hapid0[0] = 0; hapid0[1] = 1;
        person[0] = new Person(id0, gen0, idInGen0, hapid0, parents0, len);
        id0 = 1; gen0 = 0; idInGen0 = 1; hapid0 = new int[2]; hapid0[0] = 2; hapid0[1] = 3;
        person[1] = new Person(id0, gen0, idInGen0, hapid0, parents0, len);
        id0 = 2; gen0 = 0; idInGen0 = 2; hapid0 = new int[2]; hapid0[0] = 4; hapid0[1] = 5;
        person[2] = new Person(id0, gen0, idInGen0, hapid0, parents0, len);
        id0 = 3; gen0 = 0; idInGen0 = 3; hapid0 = new int[2]; hapid0[0] = 6; hapid0[1] = 7;
        person[id0] = new Person(id0, gen0, idInGen0, hapid0, parents0, len);
        id0 = 4; gen0 = 0; idInGen0 = 4; hapid0 = new int[2]; hapid0[0] = 8; hapid0[1] = 9;
        person[id0] = new Person(id0, gen0, idInGen0, hapid0, parents0, len);
        id0 = 5; gen0 = 0; idInGen0 = 5; hapid0 = new int[2]; hapid0[0] = 10; hapid0[1] = 11;
        person[id0] = new Person(id0, gen0, idInGen0, hapid0, parents0, len);

        // with parents
        id0 = 6; gen0 = 1; idInGen0 = 0;
        person[id0] = Child(id0, gen0, idInGen0, person[0], person[1], len, rec);
        id0 = 7; gen0 = 1; idInGen0 = 1;
        // Persons 7 and 8 share parents 2 and 3, so their children 10 and 11 are first cousins,
        // whose shared grandparents carry ids 4 to 7.
        person[id0] = Child(id0, gen0, idInGen0, person[2], person[3], len, rec);
        id0 = 8; gen0 = 1; idInGen0 = 2;
        person[id0] = Child(id0, gen0, idInGen0, person[2], person[3], len, rec);
        id0 = 9; gen0 = 1; idInGen0 = 3;
        person[id0] = Child(id0, gen0, idInGen0, person[4], person[5], len, rec);

        // cousin marriage
        id0 = 10; gen0 = 2; idInGen0 = 0;
        person[id0] = Child(id0, gen0, idInGen0, person[6], person[7], len, rec);
        id0 = 11; gen0 = 2; idInGen0 = 1;
        person[id0] = Child(id0, gen0, idInGen0, person[8], person[9], len, rec);

        // child
        for (int i=0; i < numInGen[3]; i++) {
            // Needs num of at least 12 + numInGen[3]; main's sum gives exactly that.
            id0 = 12+i; gen0 = 3; idInGen0 = i;
            person[id0] = Child(id0, gen0, idInGen0, person[10], person[11], len, rec);
            // print
            person[id0].PrintDiplotype(len);
        }

    }

    static Person Child(int id, int gen, int idInGen, Person p1, Person p2, int len, double rec) {
        Person[] prnt = {p1,p2};
        // parent 1
        int ch = 0;
        double rand = Math.random();
        // Picks the starting chromosome with about even odds; it is flipped before the first copy,
        // so the first stretch comes from the other one.
        if (rand > 0.5) {ch = 1;}
        BinarySearchTreeHaplotype tree = new BinarySearchTreeHaplotype();
        int preloc = -1;
        for(int i=0; i<len-1; i++) {
            rand = Math.random();
            // Each of the len-1 positions is a crossover with chance 1/rec, and with rec at or
            // below 1 every position is one. At a crossover, the stretch [preloc, i) is copied
            // from the newly chosen chromosome, and the next stretch starts at i.
            if (rand < 1./rec) {
                ch++; if (ch == 2) {ch = 0;}
                p1.haptree[ch].ExtractAndAddNode(preloc, i, tree);
                preloc = i;
            }
        }
        // from last recombined point to end
        ch++; if (ch == 2) {ch = 0;}
        // Closes the last stretch up to len-1 after one more switch, so neighbouring stretches
        // always alternate.
        p1.haptree[ch].ExtractAndAddNode(preloc, len-1., tree);

        // parent 2
        ch = 0;
        rand = Math.random();
        if (rand > 0.5) {ch = 1;}
        BinarySearchTreeHaplotype tree2 = new BinarySearchTreeHaplotype();
        preloc = -1;
        for(int i=0; i<len-1; i++) {
            rand = Math.random();
            if (rand < 1./rec) {
                ch++; if (ch == 2) {ch = 0;}
                p2.haptree[ch].ExtractAndAddNode(preloc, i, tree2);
                preloc = i;
            }
        }
        // from last recombined point to end
        ch++; if (ch == 2) {ch = 0;}
        p2.haptree[ch].ExtractAndAddNode(preloc, len-1., tree2);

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
        // Needs two arguments: the unit in base pairs and the base pairs per cM. A missing or
        // non-numeric one throws before any output.
        int unit = Integer.parseInt(args[0]);
        // Example: unit 1000 gives len 3,000,000, and cM 1,000,000 gives rec 100,000, so about 30
        // crossovers are expected per transmission. A unit of 1 gives 3e9, which the int cast
        // clamps to Integer.MAX_VALUE.
        double dblen = 3.0 * Math.pow(10., 9.) / unit;
        int len = (int) dblen; // ゲノム長をunit単位で表した長さ
        double cM = Double.parseDouble(args[1]);
        double rec = cM / unit * 100.; // 長いゲノムのほうが起きる回数が多いのでrec*len=#sweep
        System.out.println("length_unit\t"+unit+"\tbp");
        System.out.println("1cM\t"+cM+"\tbp");
        System.out.println("AncestralChromosomeID={0,1,2,3,4,5,6,7,8,9,10,11");
        System.out.println("ACID=4,5,6,7 are chromosomes of common ancestors");
        System.out.println("chWithRec\tLocation\tAncestralChromsomeID1\tAncestralChromosomeID2\t");
        // gen を数えつつ生成
        new CousinMarriage(id, gen, num, numInGen, len, rec);
    }
    /**
     * Total persons; for {6, 4, 2, 1} it is 13.
     */
    static int sum(int[] a){
        int ret = 0;
        for (int i=0; i<a.length; i++) {ret += a[i];}
        return ret;
    }
}
