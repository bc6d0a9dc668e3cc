package briteFen;

import static Utils.Runs.out;
import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs briteFen-1 and briteFen-2, and briteFen's own BinarySearchTree (with Node). */
public class BriteFenJobsTest {
	// insert/search/delete as BinarySearchTree.main does; larger values print first
	@Test public void binarySearchTree() throws Exception {
		BinarySearchTree t = new BinarySearchTree();
		for (double v : new double[]{0.5, 0.2, 0.8, 0.9, 0.1, 0.6}) assertNotNull(t.insertNode(v));
		assertNull(t.insertNode(0.2));
		assertNotNull(t.searchNode(0.9));
		assertNull(t.searchNode(2.0));
		assertTrue(t.deleteNode(0.5));
		assertTrue(t.deleteNode(0.1));
		assertFalse(t.deleteNode(0.1));
		assertEquals(4, t.numNode);
		String s = out(t::printNode).replace(" ", "");
		assertEquals("0.9\n0.8\n0.6\n0.2\n", s);
	}

	// briteFen-1: ElementList demo
	@Test public void elementListDemo() throws Exception {
		assertEquals("e1numElem=1\n", out(() -> ElementList.main(new String[0])));
	}

	// briteFen-2: coverage of [2,5],[4,6],[5,9],[1,3]
	@Test public void segmentCoverage() throws Exception {
		double[][][] r = new double[1][][];
		out(() -> r[0] = SegmentProbability.segprob(new double[][]{{2,5},{4,6},{5,9},{1,3}}));
		assertArrayEquals(new double[][]{{1,1},{2,2},{3,1},{4,2},{5,2},{6,1},{9,0}}, r[0]);
	}
}
