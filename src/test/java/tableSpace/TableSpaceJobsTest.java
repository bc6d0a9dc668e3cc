package tableSpace;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import Utils.Runs;

/** tableSpace-1: TableSpace's basis and TestChi2's multi-way χ². */
public class TableSpaceJobsTest {

	/** TableSpace main (2x3): every basis row has norm 1, every column sums to 0. */
	@Test public void basisNormsAndSums() throws Exception {
		String out = Runs.out(() -> TableSpace.main(new String[0]));
		for (int i = 0; i < 6; i++) {
			assertEquals(1.0, Runs.num(out, "norm\t" + i + "\t"), 1e-12);
			assertEquals(0.0, Runs.num(out, "lattice sum\t" + i + "\t"), 1e-12);
		}
	}

	/** χ² of a 2x2x2 table with 1 in cells 000 and 111: E = 0.25 everywhere, 2·0.75²/0.25 + 6·0.25 = 6; TestChi2 mean ≈ 17. */
	@Test public void chiOfThreeWayTable() throws Exception {
		TableSpace ts = new TableSpace(3, new int[] { 2, 2, 2 });
		ts.addData(new int[] { 1, 0, 0, 0, 0, 0, 0, 1 });
		ts.calcExp();
		ts.chi();
		assertEquals(6.0, ts.chi, 1e-12);
		String out = Runs.out(() -> TestChi2.main(new String[0]));
		double sum = 0;
		String[] rows = out.trim().split("\n");
		for (String r : rows) sum += Runs.num(r, "chi=\t");
		assertEquals(100, rows.length);
		assertEquals(17, sum / rows.length, 3);
	}
}
