/*
 * Checks the IxbeMex classes: Boolean sum-of-products minimisation, graphs and orders, counting,
 * relations, algebra, tensors, least squares and epistasis counts. Most tests capture stdout with
 * Runs.out and match exact strings, so any change to spacing, labels or term order breaks them.
 * The others call static methods directly and compare arrays, counts or printed rows.
 */
package IxbeMex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Utils.Runs;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class IxbeMexJobsTest {
	/** IxbeMex-1: E has 11 minterms and the minimal sum of products y't + yz' + xz. */
	@Test public void boolSumOfProdMinimalForm() throws Exception {
		String out = Runs.out(() -> BoolSumOfProd.main(new String[0]));
		assertTrue(out, out.contains("No.elem = 11 E = "));
		// The match includes the dashed separator line and the printed order of the three terms.
		assertTrue(out, out.contains("Minimal expression of E:\n--------\nNo.elem = 3 E = y't + yz' + xz"));
	}

	/** IxbeMex-1: the prime implicants of x'y'z't + y'z + xy include xz, the consensus of y'z and xy. */
	@Test public void primesIncludeLaterConsensus() throws Exception {
		// Each term is a list of {variable index, value} pairs; value 1 marks a primed literal and
		// 0 a plain one, so {{1,1},{2,0}} is y'z.
		BoolSumOfProd b = new BoolSumOfProd(new String[] { "x", "y", "z", "t" },
				new int[][][] { { { 0, 1 }, { 1, 1 }, { 2, 1 }, { 3, 0 } }, { { 1, 1 }, { 2, 0 } }, { { 0, 0 }, { 1, 0 } } });
		String out = Runs.out(() -> BoolSumOfProd.PrintBool(BoolSumOfProd.PrimesBool(b), " ", ""));
		// The consensus of y'z and xy on variable y is xz, printed here as zx after the three
		// given terms.
		assertEquals("No.elem = 4 E = y'z + xy + x'y't + zx\n", out);
	}

	/** IxbeMex-1 (BkUp): absorption keeps x of x + xy. */
	@Test public void absorptionKeepsTheShorterTerm() throws Exception {
		// The two arrays list each term's variable indices and their values, so {0,1} with {0,0}
		// is xy.
		BoolSumOfProdBkUp b = new BoolSumOfProdBkUp(new String[] { "x", "y" }, new int[][] { { 0 }, { 0, 1 } }, new int[][] { { 0 }, { 0, 0 } });
		String out = Runs.out(() -> BoolSumOfProdBkUp.PrintBool(BoolSumOfProdBkUp.Absorption(b), " ", ""));
		assertTrue(out, out.endsWith("E = x\n"));
	}

	/** IxbeMex-2: MST 1-2(5), 2-3(2), 3-4(2); valid 3-colouring of the 5-cycle; maxima {3,6,9}, minima {1,4}. */
	@Test public void graphAndOrder() throws Exception {
		String g = Runs.out(() -> Graph.main(new String[0]));
		// Each tree row is the order, start, end and length, with a total weight of 2 + 2 + 5 = 9.
		assertTrue(g, g.contains("Strong connection 0\nNo.edge seqential_order id startV endV length\t3\n0\t2\t3\t2\n1\t3\t4\t2\n2\t1\t2\t5\n"));
		assertTrue(g, g.endsWith("GreedyColoring\n0 0\n1 1\n2 1\n3 0\n4 2\n"));
		String o = Runs.out(() -> Order.main(new String[0]));
		assertTrue(o, o.startsWith("Parital order ? 1\nOrder ? 0\n"));
		assertTrue(o, o.contains("Maximal:\n3\t6\t9\t\nMinimal\n1\t4\t\n"));
	}

	/** IxbeMex-2: AddEdge keeps old weights; the MST skips cycles and takes the heaviest edge when needed; GML separates source and target. */
	@Test public void weightedEdgesTreeAndGml() {
		// Each edge is {start, end, weight}.
		Graph g = new Graph(new int[][] { { 1, 2, 7 }, { 2, 3, 4 } });
		Graph.CreateDataGraph(g);
		// The added edge {3,1} is appended with weight 1, and the earlier weights 7 and 4 stay the
		// same.
		assertEquals("[[1, 2, 7], [2, 3, 4], [3, 1, 1]]", Arrays.deepToString(Graph.AddEdge(g, new int[] { 3, 1 }).edgeMatrix));
		Graph t = Graph.MinimumSpanningTree(Graph.CreateVertexGraph(new int[] { 1, 2, 3 }), new int[][] { { 1, 2, 1 }, { 2, 3, 5 } });
		assertEquals("[[1, 2, 1], [2, 3, 5]]", Arrays.deepToString(t.edgeMatrix));
		// Edge 1-3 would close the cycle 1-2-3, so it is skipped; 3-4 has weight 3, the highest,
		// but it is the only link to vertex 4.
		t = Graph.MinimumSpanningTree(Graph.CreateVertexGraph(new int[] { 1, 2, 3, 4 }), new int[][] { { 1, 2, 1 }, { 2, 3, 1 }, { 1, 3, 1 }, { 3, 4, 3 } });
		assertEquals("[[1, 2, 1], [2, 3, 1], [3, 4, 3]]", Arrays.deepToString(t.edgeMatrix));
		assertTrue(Graph.StringGML(g).contains("source 1\ntarget 2]"));
	}

	/** IxbeMex-2: Welch-Powell counts 3 colours for graphs holding a triangle and leaves the vertex rows as they were. */
	@Test public void welchPowellOnTriangles() {
		// Each list holds a triangle (1-2-4, 10-20-30, 5-6-7); the third list also has a star on
		// vertex 1 that is not joined to the triangle.
		for (int[][] e : new int[][][] { { { 3, 1 }, { 4, 1 }, { 4, 2 }, { 1, 2 } }, { { 10, 20 }, { 20, 30 }, { 10, 30 } },
				{ { 1, 2 }, { 1, 3 }, { 1, 4 }, { 5, 6 }, { 6, 7 }, { 5, 7 } } }) {
			Graph g = new Graph(e);
			Graph.CreateDataGraph(g);
			// The vertex rows are saved as text before colouring, so any reordering by WelchPowell
			// would show in the comparison.
			String rows = Arrays.deepToString(g.vertex);
			assertEquals(3, Graph.WelchPowell(g));
			assertEquals(rows, Arrays.deepToString(g.vertex));
		}
	}

	/** IxbeMex-2: the enumeration of 1>4>5, 3>1>2 lists every vertex after those it relates to. */
	@Test public void consistentEnumeration() throws Exception {
		// Each pair {a, b} gives a > b.
		Graph g = new Graph(new int[][] { { 1, 4 }, { 3, 1 }, { 1, 2 }, { 4, 5 } });
		Order o = new Order(g);
		// The graph data and the maximal and minimal elements are built before the enumeration,
		// and everything runs inside the capture.
		String out = Runs.out(() -> { Graph.CreateDataGraph(g); Order.MaximalMinimal(o); Order.CreateConsistEnum(o); Order.PrintOrder(o, " ", "\n"); });
		// An offset of 19 skips "ConsistEnumeration" (18 characters) and its newline.
		List<String> pos = Arrays.asList(out.substring(out.indexOf("ConsistEnumeration\n") + 19).trim().split(" "));
		// The pair 3 > 5 follows from 3 > 1 > 4 > 5; the greater element must always come later in
		// the list.
		for (String[] r : new String[][] { { "1", "4" }, { "3", "1" }, { "1", "2" }, { "4", "5" }, { "3", "5" } })
			assertTrue(out, pos.indexOf(r[0]) > pos.indexOf(r[1]));
	}

	/** IxbeMex-3: 3! = 6, P(5,2) = 20, C(20,3) = 1140, 12 orderings of 1233; CombList(5 items, 2) = the 10 pairs. */
	@Test public void combinationCounts() throws Exception {
		String out = Runs.out(() -> Combination.main(new String[0]));
		assertTrue(out, out.contains("k=3 k!=6\nPerm(5,2)=20\n20_C_3= 1140\n"));
		assertTrue(out, out.contains("No general permutation= 12\n"));
		// Five equal values still give 10 distinct index pairs, so the pairs are of positions, not
		// of values.
		int[][] pairs = Combination.CombList(new int[] { 7, 7, 7, 7, 7 }, 2);
		assertEquals(10, pairs.length);
		HashSet<String> seen = new HashSet<>();
		for (int[] p : pairs) { assertTrue(p[0] < p[1] && p[1] < 5); seen.add(p[0] + "," + p[1]); }
		assertEquals(10, seen.size());
		int[][][] ps = Combination.PowerSet(4);
		// The power set is grouped by size, with C(4,k) = 1, 4, 6, 4, 1 subsets.
		for (int k = 0; k <= 4; k++) assertEquals(new int[] { 1, 4, 6, 4, 1 }[k], ps[k].length);
	}

	/** IxbeMex-4: equivalence classes {1},{2,4},{3}; 6 non-commuting pairs; (3,4).(4,5) = 32, |(3,4)| = 5. */
	@Test public void relationAlgebraTensor() throws Exception {
		String r = Runs.out(() -> Relation.main(new String[0]));
		assertTrue(r, r.contains("ref 1 sym 1 trans 1 anti-sym -1 equivalent 1"));
		assertTrue(r, r.contains("1\t1\t1\t\n2\t2\t2\t4\t\n4\t2\t4\t2\t\n3\t1\t3\t"));
		// In mode "a", a relation holding (1,2) without (2,1) gives 1, and one holding both gives
		// -1.
		assertEquals(1, Relation.CharRelation(new int[] { 1, 2 }, new int[][] { { 1, 1 }, { 1, 2 } }, "a"));
		assertEquals(-1, Relation.CharRelation(new int[] { 1, 2 }, new int[][] { { 1, 2 }, { 2, 1 } }, "a"));
		String a = Runs.out(() -> Algebra.main(new String[0]));
		assertTrue(a, a.contains("Number of pairs of xy not equals yx = 6"));
		assertTrue(a, a.contains("Number of trios of (xy)z not equals x(yz) = 0"));
		TensorDataVec v1 = new TensorDataVec(1, new int[] { 2 }, new double[] { 3, 4 });
		TensorDataVec v2 = new TensorDataVec(1, new int[] { 2 }, new double[] { 4, 5 });
		// The dot product is 3*4 + 4*5 = 32, and the norm is sqrt(9 + 16) = 5.
		assertEquals(32, TensorDataVec.DotProductTensor(v1, v2).data[0], 1e-12);
		assertEquals(5, TensorDataVec.NormVector(v1), 1e-12);
	}

	/** IxbeMex-4 (MatrixExec): least squares on points of y = 1 + 2x returns that line. */
	@Test public void leastSquaresOnALine() {
		double[] x = { 0, 1, 2, 3, 4 }, y = { 1, 3, 5, 7, 9 };
		// Coefficients come constant first: degree 1 gives {1, 2}, and degree 2 adds a zero
		// quadratic term.
		assertArrayEquals(new double[] { 1, 2 }, MatrixExec.LstSq(1, x, y), 1e-9);
		assertArrayEquals(new double[] { 1, 2, 0 }, MatrixExec.LstSq(2, x, y), 1e-9);
		// On y = 2x, LstSq00 returns an intercept of 0 and a slope of 2.
		assertArrayEquals(new double[] { 0, 2 }, MatrixExec.LstSq00(1, x, new double[] { 0, 2, 4, 6, 8 }), 1e-9);
	}

	/** IxbeMex-5: epistasis combinations k=3 -> 7, k=4 -> 36. */
	@Test public void multipleSetCombination() throws Exception {
		// With the argument 4, the output lists counts for k = 3 and k = 4.
		String out = Runs.out(() -> MultipleSetCombination.main(new String[] { "4" }));
		assertTrue(out, out.contains("No.Epi for k=3 7\nNo.Epi for k=4 36\n"));
	}
}
