package syviNia;

import static Utils.Runs.out;
import static org.junit.Assert.*;

import briteFen.Point;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Jobs syviNia-1 and syviNia-2, and the rules their results rest on. */
public class SyviNiaJobsTest {
	// syviNia-1: console tree; the duplicate insert is refused, delete removes the key
	@Test public void consoleTreeInsertSearchDelete() throws Exception {
		InputStream in = System.in;
		System.setIn(new ByteArrayInputStream("Iabc\nIdef\nIabc\nSdef\nDabc\n".getBytes("UTF-8")));
		String s;
		try { s = out(() -> BinarySearchTree.main(new String[0])); } finally { System.setIn(in); }
		List<String> keys = new ArrayList<>();
		for (String l : s.split("\n")) if (l.trim().matches("[a-z]+")) keys.add(l.trim());
		assertEquals(List.of("abc", "abc", "def", "abc", "def", "abc", "def", "def"), keys);
	}

	// Nodes made by insertNode carry an empty phenotype table, so printNode no longer throws;
	// after deleting id 0 (count 2) the tree holds id 2 (count 2) and id 1 (count 1) of N 3
	@Test public void findOriginTreeMainPrints() throws Exception {
		String s = out(() -> BinarySearchTreeRYFindOrigin.main(new String[0]));
		assertTrue(s.endsWith("\t2.0\t111111\t0.6666666666666666\n1.0\t010101\t0.3333333333333333\n"));
	}

	// Deleting id 0 (count 2) lowers N by 2 in the MultiCategory trees too (was 1: 0.5 and 0.25)
	@Test public void multiCategoryTreeMainsDeleteWholeCount() throws Exception {
		assertTrue(out(() -> BinarySearchTreeRYMultiCategory.main(new String[0])).endsWith("\t2\t\t0.6666666666666666\n1\t\t0.3333333333333333\n"));
		assertTrue(out(() -> BinarySearchTreeRYMultiCategoryDouble.main(new String[0])).endsWith("\t2.0\t\t0.6666666666666666\n1.0\t\t0.3333333333333333\n"));
	}

	// syviNia-2: (1,3) lies on (1,2)-(1,4); a segment off to the side does not meet it
	@Test public void segmentIntersect() {
		Point a = new Point(1, 2), b = new Point(1, 4);
		assertTrue(Segment1Dcount.intersect(a, b, new Point(0, 3), new Point(1, 3)));
		assertFalse(Segment1Dcount.intersect(a, b, new Point(2, 0), new Point(3, 5)));
	}
}
