package zenraVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Utils.Runs;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZenraViaJobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** zenraVia-1: prints and starts the commands for runs 1..3 of paraTestDiv.jar with configWindows1000.txt. */
	@Test public void launchesThreeRuns() throws Exception {
		String[] rows = Runs.out(() -> TestJan3.main(new String[0])).trim().split("\n");
		assertEquals(3, rows.length);
		for (int i = 0; i < 3; i++) {
			assertTrue(rows[i].startsWith("java -jar \"C:\\Documents and Settings\\sampleuser\\"));
			assertTrue(rows[i], rows[i].contains("\\indir\\paraTestDiv.jar\" \"C:\\Documents and Settings\\sampleuser\\"));
			assertTrue(rows[i], rows[i].endsWith("\\indir\\configWindows1000.txt\" " + (i + 1)));
		}
	}

	/** zenraVia-2: with stubs/ on PATH, notepad.exe starts and TestJan4 returns once it closes. */
	@Test public void opensNotepad() throws Exception {
		ProcessBuilder pb = Runs.jvmProcess(tmp.getRoot(), "zenraVia.TestJan4");
		pb.environment().put("PATH", new File("stubs").getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
		assertEquals("", Runs.readOutput(pb.start(), null, 30));
	}
}
