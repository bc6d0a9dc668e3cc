package syviNia;

import static Utils.Runs.out;
import static org.junit.Assert.*;

import briteFen.Point;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs syviNia-1 and syviNia-2, and the rules their results rest on. */
public class SyviNiaJobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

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

	// numNode counts insertions: deleting id 1 (count 2) of 4 leaves 2 (was 3), and an id added once,
	// decreased to 0 and then deleted leaves it at 2 again (Double already did so)
	@Test public void treesDeleteWholeCountFromNumNode() {
		BinarySearchTreeRYFindOrigin t = new BinarySearchTreeRYFindOrigin(2);
		BinarySearchTreeRYMultiCategory m = new BinarySearchTreeRYMultiCategory(2);
		int[] c = {0, 1};
		for (int id : new int[]{0, 1, 2, 1}) { t.insertNode(id, c); m.insertNode(id, c); }
		t.deleteNode(1); m.deleteNode(1);
		assertArrayEquals(new int[]{2, 2}, new int[]{t.numNode, m.numNode});
		t.insertNode(5, c); m.insertNode(5, c);
		for (int i = 0; i < 2; i++) { t.decreaseNode(5); m.decreaseNode(5); }
		assertArrayEquals(new int[]{2, 2}, new int[]{t.numNode, m.numNode});
	}

	// Coordinates in 0..1: the red (+1.5) and green (+3.0) circles lie inside the viewBox (was -1.5..1.5)
	@Test public void treeSvgShowsShiftedCircles() throws Exception {
		File dir = tmp.getRoot();
		BinarySearchTreeRYFindOrigin t = new BinarySearchTreeRYFindOrigin(3);
		BinarySearchTreeRYMultiCategory m = new BinarySearchTreeRYMultiCategory(3);
		BinarySearchTreeRYMultiCategoryDouble d = new BinarySearchTreeRYMultiCategoryDouble(3);
		int[][] c = {{0, 0, 0}, {0, 1, 1}, {1, 1, 1}};
		for (int i = 0; i < 3; i++) { t.insertNode(i, c[i]); m.insertNode(i, c[i]); d.insertNode(i, c[i]); }
		t.calculate(); m.calculate(); d.calculate();
		t.svgOut(dir + "/t.svg"); m.svgOut(dir + "/m.svg"); d.svgOut(dir + "/d.svg");
		for (String f : new String[]{"t", "m", "d"}) {
			String svg = new String(Files.readAllBytes(new File(dir, f + ".svg").toPath()), "UTF-8");
			Matcher vb = Pattern.compile("viewBox=\"(\\S+) (\\S+) (\\S+) (\\S+)\"").matcher(svg);
			assertTrue(vb.find());
			double lo = Double.parseDouble(vb.group(1)), hi = lo + Double.parseDouble(vb.group(3));
			Matcher cm = Pattern.compile("cx=\"([^\"]+)\" cy=\"([^\"]+)\" r=\"([^\"]+)\"").matcher(svg);
			int n = 0;
			for (; cm.find(); n++) for (int g = 1; g <= 2; g++) {
				double v = Double.parseDouble(cm.group(g)), r = Double.parseDouble(cm.group(3));
				assertTrue(f + " " + cm.group(), v - r >= lo && v + r <= hi);
			}
			assertEquals(9, n);
		}
	}

	// syviNia-2: (1,3) lies on (1,2)-(1,4); a segment off to the side does not meet it
	@Test public void segmentIntersect() {
		Point a = new Point(1, 2), b = new Point(1, 4);
		assertTrue(Segment1Dcount.intersect(a, b, new Point(0, 3), new Point(1, 3)));
		assertFalse(Segment1Dcount.intersect(a, b, new Point(2, 0), new Point(3, 5)));
	}
}
