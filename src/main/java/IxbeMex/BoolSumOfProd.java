package IxbeMex;

public class BoolSumOfProd {
    String[] var;
    String[] cvar;
    int[][][] elem; // elem[i][j][0] = var position(rank), elem[i][j][1] = complementary(1,yes | 0,no), i = index of product element, j = index in a product

    public BoolSumOfProd(String[] var, int[][][] elem){ // Constructor
        // The given arrays are stored as they are, not copied. MakeBoolOfElem shares var with its
        // source this way.
        this.var = var;
        this.elem = elem;
        cvar = new String[this.var.length];
        for (int i=0;i<this.var.length;i++) { // Complementary Boolean variables
            // For a variable x the complemented name is x'.
            cvar[i]=this.var[i]+"'";
        }
    }

    public static void main(String[] args){
        /* Development and testing of methods */
        String[] var = {"x","y","z","t"};
        int[][][] elem={{{0,0},{1,0}},{{1,1},{3,0}},{{0,1},{1,0},{2,1}},{{0,0},{1,1},{2,0},{3,1}}};
        BoolSumOfProd b = new BoolSumOfProd(var,elem);
        System.out.println("--------\nInitial expression of Boolean expression E:\n--------");
        PrintBool(b," ","");
        BoolSumOfProd fullb = FullDistinctNormal(b);
        System.out.println("\n--------\nFull Distinct Normal form of E:\n--------");
        PrintBool(fullb," ","");
        BoolSumOfProd primeb = PrimesBool(b);
        System.out.println("\n--------\nExpression of E with sum of ALL of prime implicants E:\n--------");
        PrintBool(primeb," ","");
        System.out.println("\n--------\nMinimal expression of E:\n--------");
        BoolSumOfProd minimumb = MinimumBool(primeb);
        PrintBool(minimumb," ","");
    }

    /**
     * Returns a one-product expression holding a copy of product n. The variable array is shared
     * with b.
     */
    public static BoolSumOfProd MakeBoolOfElem(BoolSumOfProd b,int n){
        /* Makes a Boolean class of single elem[n][][] */
        int[][][] elem = new int[1][b.elem[n].length][2];
        for (int i=0;i<b.elem[n].length;i++){
            elem[0][i][0]=b.elem[n][i][0];
            elem[0][i][1]=b.elem[n][i][1];
        }
        String[] var = b.var;
        BoolSumOfProd ret = new BoolSumOfProd(var,elem);
        return ret;
    }

    /**
     * Product n of r is redundant when every minterm of its full expansion also appears in the
     * expansion of some other product. Only then is t.elem replaced by r's products without n;
     * otherwise t is left untouched. A lone product has nothing else to cover it, so it is never
     * removed.
     */
    public static void CheckSuperfulous(BoolSumOfProd t,BoolSumOfProd r, int n){
        /* 1 find full distinct normal forms FDNF of elemBeg S_i, i = 0,...,N;
           2 compose {S_0,S_1, .. ,S_i-1,S_i+1, .. ,S_N} set of normalized elemBeg;
           3 Take elem C_ij from SN; if C_ij in{S_0,S_1,..,S_i-1,S_i+1,..S_N-1} the erase C_ij from SN for all i = n !. */
        BoolSumOfProd [] ElemB = new BoolSumOfProd[r.elem.length];
        /* Make a set S_i of Boolean expressions for each elemBeg[i][][] */
        for (int i=0;i<ElemB.length;i++){
            ElemB[i] = MakeBoolOfElem(r,i);
        }
        /* similarly the normal forms */
        for (int i=0;i<ElemB.length;i++){
            ElemB[i]=FullDistinctNormal(ElemB[i]);
        }
        /* C_ij in Sn */
        int [] cnt = new int[ElemB[n].elem.length];
        // initialize with 0
        for (int i=0;i<cnt.length;i++) cnt[i]=0;
        for (int i=0;i<ElemB[n].elem.length;i++) {
            for (int j = 0; j < ElemB.length; j++) {
                if (j == n) continue;
                for (int k = 0; k < ElemB[j].elem.length; k++) {
                    if (ElemB[n].elem[i].length != ElemB[j].elem[k].length) break;
                    boolean f = true;
                    for (int m = 0; m < ElemB[n].elem[i].length; m++) {
                        // Minterms are compared literal by literal at the same position. This
                        // matches because Full emits one literal per variable in variable-index
                        // order.
                        if (ElemB[n].elem[i][m][0] != ElemB[j].elem[k][m][0] || ElemB[n].elem[i][m][1] != ElemB[j].elem[k][m][1]) {
                            f = false;
                            break;
                        }
                    }
                    if (f) cnt[i] = 1;
                }
            }
        }
        // cheking the cnt array
        for (int i=0;i<cnt.length;i++) {
            // A single uncovered minterm means product n is needed, so t is left as it is.
            if (cnt[i] == 0) return;
        }

        // redefining the Boolean expression E
        t.elem=new int [r.elem.length-1][0][2];
        int counter = 0;
        for (int i=0;i<r.elem.length;i++) {
            if(i==n) continue;
            t.elem[counter]=new int[r.elem[i].length][2];
            for (int j=0;j<r.elem[i].length;j++) {
                t.elem[counter][j][0] = r.elem[i][j][0];
                t.elem[counter][j][1] = r.elem[i][j][1];
            }
            counter++;
        }
    }

    /**
     * Drops redundant products one at a time, testing them in stored order and restarting after
     * each removal, so the result can depend on that order. Stops when no single product is
     * redundant.
     */
    public static BoolSumOfProd MinimumBool(BoolSumOfProd b){
        /* 1 get a list of prime implicants SP_i from SP = MminBool(r);
           2 distinguish ESP exemplary prime implicants in SP;
           3 distinguish A set of prime implicants contained in ESP;
           4 SP\ESP; from SP reduce the set of prime implicants contained in ESPi; */
        BoolSumOfProd ret = CopyBoolSumOfProd(b);
        BoolSumOfProd tmp = CopyBoolSumOfProd(b);
        boolean flag = true;
        while (flag) {
            flag = false;
            for (int i = 0; i < ret.elem.length; i++) {
                // tmp.elem is rewritten only when product i is redundant, so a tmp shorter than
                // ret signals a removal. Otherwise tmp keeps its earlier length, which equals
                // ret's.
                CheckSuperfulous(tmp, ret, i);
                int numelemTmp = tmp.elem.length;
                int numelemRet = ret.elem.length;
                if (numelemTmp < numelemRet) {
                    flag = true;
                    ret = CopyBoolSumOfProd(tmp);
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Each FullAdd call removes one product of tmp and appends the expansion of b's product i at
     * the end, so products not yet expanded stay ahead of the expanded ones. A minterm shared by
     * two products is appended once per product, and nothing here removes repeats.
     */
    public static BoolSumOfProd FullDistinctNormal(BoolSumOfProd b) {
        /* 1 get elem[][][] from Bool data type
           2 make full elemBeg string by elemBeg
           3 make up a new set of full elemBeg being related
             (from AND representation S(1) to NOT-AND-NOR representation elemBeg[][][] of S(2)) */
        BoolSumOfProd ret = CopyBoolSumOfProd(b);
        BoolSumOfProd tmp = CopyBoolSumOfProd(b);
        for (int i = 0; i < b.elem.length; i++) {
            ret = FullAdd(tmp, b, i);
            tmp = CopyBoolSumOfProd(ret);
        }
        return ret;
    }

    /**
     * The result is over b.var and holds t.elem.length - 1 + 2^k products, where k is the number
     * of variables missing from b's product n. The product at index checkElem of t is left out,
     * and Full(b, n) follows the kept products.
     */
    public static BoolSumOfProd FullAdd(BoolSumOfProd t, BoolSumOfProd b, int n) {
        // modifies and adds new element elem[x] to the list elem[][][]
        int[][][] full = Full(b, n);
        int checkElem = 0;
        boolean OK = true;
        for (int i = 0; i < t.elem.length; i++) {
            // not equal number of literals
            if (t.elem[i].length != b.elem[n].length) continue;
            // the same variables
            for (int j = 0; j < b.elem[n].length; j++) {
                if (t.elem[i][j][0] != b.elem[n][j][0] || t.elem[i][j][1] != b.elem[n][j][1]) {
                    OK = false;
                    continue;
                }
            }
            if (OK) checkElem = i;
        }

        int[][][] tmp = new int[(t.elem.length - 1 + full.length)][0][2];
        int counter = 0;
        for (int i = 0; i < t.elem.length; i++) {
            // remove a checked element from the array
            if (i == checkElem) continue;
            tmp[counter]=new int[t.elem[i].length][2];
            for (int j = 0; j < t.elem[i].length; j++) {
                tmp[counter][j][0] = t.elem[i][j][0];
                tmp[counter][j][1] = t.elem[i][j][1];
            }
            counter++;
        }

        // and adding elements corresponding to the checked elem[checkElem][][] from b
        for (int i = 0; i < full.length; i++) {
            tmp[counter]=new int[full[i].length][2];
            for (int j = 0; j < full[i].length; j++) {
                tmp[counter][j][0] = full[i][j][0];
                tmp[counter][j][1] = full[i][j][1];
            }
            counter++;
        }

        BoolSumOfProd ret = new BoolSumOfProd(b.var,tmp);
        return ret;
    }

    /**
     * Expands product n into every full minterm over all of b.var, with each missing variable
     * taking both values. Each returned row has exactly var.length literals ordered by variable
     * index. CheckSuperfulous relies on this when it compares minterms position by position.
     */
    public static int[][][] Full(BoolSumOfProd b, int n) {
        // fills the lack in sequences & returns full elemBeg int[][][] for a single element
        int[][] lack = new int[b.var.length][2];
        // by defalt it has no value
        for (int i = 0; i < lack.length; i++) {
            lack[i][0] = 0;
        }
        // whereas if it has some value.. we assign it
        for (int i = 0; i < b.elem[n].length; i++) {
            // If a variable occurs twice in the product, the later literal's complement flag is
            // kept.
            lack[b.elem[n][i][0]][0] = 1;
            lack[b.elem[n][i][0]][1] = b.elem[n][i][1];
        }

        // ..now we check how many elements without a value
        int numlack = 0;
        // Each missing variable doubles the count. For xy over {x,y,z,t}, z and t are missing, so
        // numlack = 2 and four rows are built in this order: xyzt, xyz't, xyzt', xyz't'.
        for (int i = 0; i < lack.length; i++) {
            if (lack[i][0] == 0) numlack++;
        }

        // the number of full containers is equal to 2^(number of "zeros")
        int numelem = (int) (Math.pow(2, numlack));
        // here we found the size of the iblock of the return element ret[i][j][k]
        int[][][] ret = new int[numelem][b.var.length][2];

        // tool variables
        int counter = 0;
        // alternative sequences
        int[] alt = new int[numlack];
        // set the initial case to zero
        for (int i = 0; i < alt.length; i++) alt[i] = 0;
        // here we compose iblocks of the returned elements
        for (int i = 0; i < numelem; i++) {
            // tool veriables2
            int altcnt = 0;
            // we will use the initial representation to extend into the full elemBeg
            for (int j = 0; j < lack.length; j++) {
                if (lack[j][0] == 1) {
                    // not alternate it
                    ret[counter][j][0] = j;
                    ret[counter][j][1] = lack[j][1];
                } else {
                    // we set the alternation
                    ret[counter][j][0] = j;
                    ret[counter][j][1] = alt[altcnt];
                    altcnt++;
                }
            }
            // ret[counter] is assembled
            counter++;
            // alternation of sequent elemBeg For a given input
            if (alt.length > 0) {
                // we add alternatives sekventialy
                alt[0]++;
                // chain reaction increasing counter
                for (int j = 0; j < alt.length - 1; j++) {
                    // Carry step: alt is a binary counter with alt[0] as its lowest digit, and a
                    // digit reaching 2 resets to 0 and carries. The last digit is never reset
                    // here, but it only reaches 2 after the final row has been built.
                    if (alt[j] == 2) {
                        alt[j] = 0;
                        alt[j + 1]++;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Iterated consensus: each consensus term is appended, then Absorption removes every product
     * that contains another product. Counter1 and Counter2 walk the index pairs. Counter2 may run
     * one past the last index, which Consensus tolerates by clamping its bounds.
     */
    public static BoolSumOfProd PrimesBool(BoolSumOfProd b) {
        /* 1 choose two arbitrary blocks of Boolean expressions S(1) and S(2) from b;
           2 execute consensus operation for these blocks Consensus(b);
           3 Absorption; Absorption(b);
           4 Choose next two blocks S(1),S(2) from b; unless can't to go back to step 2.*/
        // elimination of elements that are consistent with each other.
        BoolSumOfProd ret = CopyBoolSumOfProd(b);
        BoolSumOfProd tmp = CopyBoolSumOfProd(b);
        BoolSumOfProd tmp2 = CopyBoolSumOfProd(b);
        boolean flag = true;

        int Counter1 = 0;
        int Counter2 = Counter1 + 1;
        // here I definee the condition to end the cycle
        while (flag) {
            ret = Absorption(tmp);
            tmp = CopyBoolSumOfProd(ret);
            /* elem i, n = 0,...,N */
            if (Counter1 != Counter2) {
                tmp2= Consensus(tmp, Counter1, Counter2);
            }
            if(Counter2<=tmp.elem.length) Counter2++;
            else {
                Counter1++;
                Counter2=Counter1+1;
            }
            tmp = CopyBoolSumOfProd(tmp2);
            // always use tmp2 to check
            tmp2 = Absorption(tmp);
            int numElemRet = ret.elem.length;
            int numElemTmp2 = tmp2.elem.length;
            // Restarts the pair scan at (0, 1) when the absorbed result differs from ret, as
            // happens when a new consensus term survives absorption.
            if (numElemRet != numElemTmp2 || !java.util.Arrays.deepEquals(ret.elem, tmp2.elem)) {
                /* Start from beginning - actual elemBeg element S(1) and next elemBeg S(2)
                   If some elemBeg exists then goto Counter1 = 0 and Counter2 =  Counter1 + 1*/
                ret = CopyBoolSumOfProd(tmp2);
                Counter1 = 0;
                Counter2 = Counter1 + 1;
            }
            // Ends once Counter1 reaches the product count, after every first index has been tried
            // without a restart.
            if (Counter1 == tmp.elem.length)
                flag = false;
        }
        return ret;
    }

    /**
     * Products are joined by sep1 + "+" + sep1, and literals are written side by side. For the
     * expression in main with sep1 " " this gives: No.elem = 4 E = xy + y't + x'yz' + xy'zt'. A
     * flag other than 0 or 1 prints nothing for that literal.
     */
    public static String StringBool(BoolSumOfProd b, String sep1, String sep2){
        /* String represntation of Boolean expression S = elem(1)+ elem(2)+ ....+ elem(N)*/
        String ret="";
        ret+="No.elem = "+b.elem.length+sep1;
        ret+="E"+sep1+"="+sep1;
        for (int i=0;i<b.elem.length;i++) {
            for (int j=0;j<b.elem[i].length;j++) {
                if (b.elem[i][j][1]==0) {
                    ret+=b.var[b.elem[i][j][0]];
                }
                else if (b.elem[i][j][1]==1) {
                    ret+=b.cvar[b.elem[i][j][0]];
                }
            }
            if (i<(b.elem.length-1)) {
                ret+=sep1+"+"+sep1;
            }
        }
        return ret;
    }

    public static void PrintBool(BoolSumOfProd b, String sep1, String sep2) {
        String st = StringBool(b,sep1,sep2);
        System.out.println(st);
    }

    public static BoolSumOfProd Absorption(BoolSumOfProd b) {
        /* 1 ergo there is a pair S(1), S(2) from b, such that S_i = S_j (for i ≠ j); skip first summand in a block of elemBeg; Sj = 0; from b;
           2 iterate 1) from start until all-satisfied condition if true go to cont; false  */
        /* Check whether elemBeg of Bool b(the expression elem drawn from representation elem[][][]) are inconsistent and remove them.
           - Loop goes through all elemBeg b.elem
           - It writes all one by one into tmp.
           - At the end the main result data ret.elem is assigned the data tmp.
           - During the next cycle it goes again through tmp if some element can be eliminated
           - Again the result data is written into ret.elem etc. */
        BoolSumOfProd ret = CopyBoolSumOfProd(b);
        BoolSumOfProd tmp = CopyBoolSumOfProd(b);
        boolean flag = true;
        // After each removal the scan restarts from the first pair on the shortened copy. The loop
        // ends only after a full pass finds nothing to absorb. The product at index j, the
        // absorbed one, is the one removed, and i is kept.
        while (flag) {
            boolean loop = false;
            /* We check pairs of elemBeg */
            for (int i = 0; i < tmp.elem.length; i++) {
                /* Internal loop should find at least one elemBeg to eliminate.
                   Otherwise main cycle is being broken out because flag = 0*/
                for (int j = 0; j < tmp.elem.length; j++) {
                    if (i == j)
                        continue;
                    int abs = CheckAbsorption(tmp.elem, i, j);
                    if (abs == 1) {
                        // something is found, a new cycle will be run
                        loop = true;
                        ret.elem = new int[tmp.elem.length - 1][0][2];
                        int counter = 0;
                        for (int k = 0; k < tmp.elem.length; k++) {
                            // erasing element
                            if (k == j)
                                continue;
                            ret.elem[counter] = new int[tmp.elem[k].length][2];
                            for (int m = 0; m < ret.elem[counter].length; m++) {
                                ret.elem[counter][m][0] = tmp.elem[k][m][0];
                                ret.elem[counter][m][1] = tmp.elem[k][m][1];
                            }
                            counter++;
                        }
                        tmp = CopyBoolSumOfProd(ret);
                    } // end of if()
                    if (loop)
                        break;
                } // enf of for
                if (loop)
                    break;
            } // end of for
            /* If no element has been found, then the expresion is already optimal */
            if (!loop) flag = false;
        } // end of while
        return ret;
    }

    /**
     * Only the single pair (x, y) is examined, because the loop bounds are x..x+1 and y..y+1,
     * clamped to the number of products. An index past the end yields no iteration, and a copy of
     * b is returned. A consensus that is found is appended as the new last product.
     */
    public static BoolSumOfProd Consensus( BoolSumOfProd b, int x, int y){
        // For the same variable the two elemBeg should have different complementaries
        // But anyway the complementary Boolean variables should be put in the related positions in other elemBeg.
        BoolSumOfProd ret = CopyBoolSumOfProd(b);
        BoolSumOfProd tmp = CopyBoolSumOfProd(b);
        boolean flag = true;
        while (flag) {
            boolean loop = false;
            int uplim1 = x + 1;
            int uplim2 = y + 1;
            if ( uplim1 > tmp.elem.length)
                uplim1 = tmp.elem.length;
            if ( uplim2 > tmp.elem.length)
                uplim2 = tmp.elem.length;
            // we go through one row
            for (int i = x; i < uplim1; i++) {
                // and go through another row
                for (int j = y; j < uplim2; j++) {
                    if (i == j) {
                        //the elemBeg are identical
                        continue;
                    }
                    int[][] abs = CheckConsensus(tmp.elem, i, j);
                    if (abs.length > 0) {
                        // pair found
                        loop = true;
                        // we add an additional position
                        ret.elem = new int[tmp.elem.length + 1][0][2];
                        int counter = 0;

                        for (int k = 0; k < tmp.elem.length; k++) {
                            // simple copy
                            ret.elem[counter] = new int[tmp.elem[k].length][2];
                            for (int m = 0; m < ret.elem[counter].length; m++) {
                                ret.elem[counter][m][0] = tmp.elem[k][m][0];
                                ret.elem[counter][m][1] = tmp.elem[k][m][1];
                            }
                            counter++;
                        }
                        // at the end we store result in the rezult
                        ret.elem[counter] = new int[abs.length][2];
                        for (int m = 0; m < abs.length; m++) {
                            ret.elem[counter][m][0] = abs[m][0];
                            ret.elem[counter][m][1] = abs[m][1];
                        }
                        // we make tmp from ret
                        tmp = CopyBoolSumOfProd(ret);
                    } // end of if()
                    if (loop)
                        break;
                } // enf of for
                if (loop)
                    break;
            } // end of for
            flag = false;
            /* If no element has been found, then the expresion is already optimal */
            if (!loop) flag = false;
        } // end of while
        return ret;
    }

    /**
     * A 1 means product m contains every literal of product n, so m implies n and can be dropped
     * from a sum that contains n. A product with no literals gives 1 for any m, and two equal
     * products absorb each other.
     */
    public static int CheckAbsorption(int [][][] elem,int n, int m){
        /* returns 1 if every literal of elem[n] is found in elem[m], otherwise 0 */
        int ret = 0;
        /* It is assumed that a list of elemBeg is arranged by increasing number of variables */
        for (int i=0;i<elem[n].length;i++) {
            /* see every element in sequence i */
            for (int j=0;j<elem[m].length;j++) {
                /* sequentially with each element of j sequence */
                /* == No complementary condition because of initial assumption (1 or 0) */
                if (elem[n][i][0] == elem[m][j][0] && elem[n][i][1] == elem[m][j][1]) {
                    /* found */
                    ret++; break;
                }
            }
        }
        if (ret == elem[n].length) {
            /* All covered */
            ret = 1;
        }
        else {
            /* One free element found */
            ret = 0;
        }
        return ret;
    }

    /**
     * Returns the consensus of products n and m: all their literals except the one variable that
     * is plain in one product and complemented in the other. Each remaining variable is kept once,
     * with n's literals first. For xy' and yz the result is xz. An empty array means no consensus.
     * That happens when there is no opposed variable, when there is more than one, or when nothing
     * is left after removing it, as with x and x'.
     */
    public static int[][] CheckConsensus( int[][][] elem,int n,int m) {
        /* get two integer arrays and a rank number (x)
           The function checks whether integer arrays lists are consistent according to consensus technics */
        int[][] ret = new int[0][0];
        int[][] tmp = new int[0][0];
        int x = 0;
        int comp = 0;
        /* Check whether the same variable can be found twice in the same compositions and
           if does, then (on ith position) and comp should hold the position */
        for (int i = 0; i < elem[n].length; i++) {
            for (int j = 0; j < elem[m].length; j++) {
                if ((elem[n][i][0] == elem[m][j][0]) && (elem[n][i][1] != elem[m][j][1])) {
                    x++;
                    comp = elem[n][i][0];
                    /* more than one complementary variable cannot exist */
                    if (x > 1)
                        return ret;
                } // end of if
            }
        }
        /* at least one complementary should be found */
        if (x == 0)
            return ret;
        int counter = 0;
        for (int i = 0; i < elem[n].length; i++) {
            /* Copy all elements, except the complementary element (tagged by ith position) */
            if (elem[n][i][0] == comp)
                continue;

            // The first literal seeds tmp and then fails the identity test below, so it is not
            // added twice.
            if (tmp.length == 0) {
                /* initial phase */
                tmp = new int[1][2];
                tmp[0][0] = elem[n][i][0];
                tmp[0][1] = elem[n][i][1];
            }
            /* add further elemBeg to the tmp data structure */
            boolean identical = true;
            for (int j = 0; j < tmp.length; j++) {
                // check whether the same variable is found again
                if (elem[n][i][0] == tmp[j][0]) {
                    identical = false;
                    break;
                }
            }
            /* if not identical found, then take a step */
            if (identical) {
                int[][] tmp2 = new int[tmp.length + 1][2];
                for (int k = 0; k < tmp.length; k++) {
                    tmp2[k][0] = tmp[k][0];
                    tmp2[k][1] = tmp[k][1];
                }
                tmp2[tmp2.length - 1][0] = elem[n][i][0];
                tmp2[tmp2.length - 1][1] = elem[n][i][1];
                tmp = new int[tmp2.length][2];
                for (int k = 0; k < tmp2.length; k++) {
                    tmp[k][0] = tmp2[k][0];
                    tmp[k][1] = tmp2[k][1];
                }
                counter++;
            } // end of identical
        } // end of for
        /* here we repeat the similar steps as we did with elem with rank n for the element with rank m */
        for (int i = 0; i < elem[m].length; i++) {
            /* Copy all elements, except the complementary element (tagged by ith position) */
            if (elem[m][i][0] == comp)
                continue;
            if (tmp.length == 0) {
                /* initial phase */
                tmp = new int[1][2];
                tmp[0][0] = elem[m][i][0];
                tmp[0][1] = elem[m][i][1];
            }
            /* add further elemBeg to the tmp data structure */
            boolean identical = true;
            for (int j = 0; j < tmp.length; j++) {
                // check whether the same variable is found again
                if (elem[m][i][0] == tmp[j][0]) {
                    identical = false;
                    break;
                }
            }
            /* if not identical found, then take a step */
            if (identical) {
                int[][] tmp2 = new int[tmp.length + 1][2];
                for (int k = 0; k < tmp.length; k++) {
                    tmp2[k][0] = tmp[k][0];
                    tmp2[k][1] = tmp[k][1];
                }
                tmp2[tmp2.length - 1][0] = elem[m][i][0];
                tmp2[tmp2.length - 1][1] = elem[m][i][1];
                tmp = new int[tmp2.length][2];
                for (int k = 0; k < tmp2.length; k++) {
                    tmp[k][0] = tmp2[k][0];
                    tmp[k][1] = tmp2[k][1];
                }
                counter++;
            } // end of identical
        } // end of for
        return tmp;
    }

    /**
     * Deep copy of var and elem, so the working copies made by the algorithms never share arrays
     * with their inputs. cvar is rebuilt by the constructor.
     */
    public static BoolSumOfProd CopyBoolSumOfProd(BoolSumOfProd b){
        String [] var= new String[b.var.length];
        for (int i=0;i<var.length;i++) var[i]=b.var[i];
        int [][][] elem= new int[b.elem.length][0][2];
        for (int i=0;i<elem.length;i++) {
            elem[i]=new int [b.elem[i].length][2];
            for (int j=0;j<elem[i].length;j++) {
                elem[i][j][0] = b.elem[i][j][0];
                elem[i][j][1] = b.elem[i][j][1];
            }
        }
        BoolSumOfProd ret = new BoolSumOfProd(var,elem);
        return ret;
    }
}
