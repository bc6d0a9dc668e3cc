/*
 * Runs the lanraRix sphere-mapping and covariance programs, in a separate JVM with a temporary
 * folder or directly with captured output. It checks printed markers, file line counts and fixed
 * matrix values. One test builds a LanraRix on a small distance matrix and uses angle to measure
 * sample separation on the unit sphere.
 */
package lanraRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Utils.Runs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LanraRixJobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** lanraRix-1: 60 samples placed on the sphere; the passes end when no sample moves. */
	@Test public void sphereMapConverges() throws Exception {
		String out = Runs.jvm(tmp.getRoot(), 60, "lanraRix.Test20080830");
		assertTrue(out, out.contains("judgeCounter\t0\n"));
		// Splitting on the marker gives one piece more than there are markers, so 60 markers give
		// 61 pieces.
		assertEquals(60, out.split("\nmap\t").length - 1);
		assertEquals(60, Files.readAllLines(new File(tmp.getRoot(), "testout.txt").toPath()).size());
	}

	/** lanraRix-1: two pairs of identical samples, 10 apart: each pair shares a node and the pairs sit nearly opposite. */
	@Test public void sphereMapKeepsCloseSamplesTogether() throws Exception {
		double[][] dist = {{0, 0, 10, 10}, {0, 0, 10, 10}, {10, 10, 0, 0}, {10, 10, 0, 0}};
		LanraRix[] sp = new LanraRix[1];
		// The one-element array lets the lambda hand out the LanraRix built while its printing is
		// captured.
		Runs.out(() -> sp[0] = new LanraRix(dist, 100, 100));
		assertEquals(0.0, angle(sp[0], 0, 1), 1e-6);
		assertEquals(0.0, angle(sp[0], 2, 3), 1e-6);
		// 2.5 radians is about 143 degrees, well past a right angle.
		assertTrue(angle(sp[0], 0, 2) > 2.5);
	}

	/**
	 * Maps each sample to its node, converts the node's two coordinates to an xyz vector and
	 * returns the angle from the dot product. The clamp to [-1, 1] stops rounding from making acos
	 * return NaN.
	 */
	private static double angle(LanraRix s, int a, int b) {
		double[] x = SphereCoords.r2xyz(s.nodes[s.map[a]][0], s.nodes[s.map[a]][1]);
		double[] y = SphereCoords.r2xyz(s.nodes[s.map[b]][0], s.nodes[s.map[b]][1]);
		return Math.acos(Math.max(-1, Math.min(1, x[0] * y[0] + x[1] * y[1] + x[2] * y[2])));
	}

	/** lanraRix-2: columns 1..4, 2x, reversed: "cov" = sum of cross-products (5, 10, -5), cor 1 and -1. */
	@Test public void covarianceMatrices() throws Exception {
		Files.write(new File(tmp.getRoot(), "gradation4.txt").toPath(), "1\t2\t4\n2\t4\t3\n3\t6\t2\n4\t8\t1\n".getBytes());
		Runs.jvm(tmp.getRoot(), 30, "lanraRix.Test20080904GyouretsuChikan");
		List<String> cov = Files.readAllLines(new File(tmp.getRoot(), "gradation4cov.txt").toPath());
		List<String> cor = Files.readAllLines(new File(tmp.getRoot(), "gradation4cor.txt").toPath());
		// Column 1 deviates -1.5, -0.5, 0.5, 1.5 from its mean 2.5. Its squared deviations sum to
		// 5, its cross-products with the doubled column to 10, and with the reversed column to -5.
		assertEquals("5.0\t10.0\t-5.0", cov.get(0));
		assertEquals("1.0\t1.0\t-1.0", cor.get(0));
		String out = Runs.out(() -> Test20080903_2.main(new String[0]));
		assertEquals(0.268333, Runs.num(out, "cov "), 1e-6);
		assertEquals(1.0, Runs.num(out, "cor "), 1e-12);
	}
}
