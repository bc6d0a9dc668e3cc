package qualeVan;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Frame;
import java.awt.TextField;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import applet.Gui;

/** qualeVan-1: two studies with rs1 30/50/20 vs 20/50/30: allele MH OR 1.4938, per-study chi-square 4.0. */
public class MetaConfigJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File config() throws Exception {
		return config("Marker column\t1\n", "2,3,4,5,6,7,1", new String[] {RS1}, new String[] {RS1});
	}

	void checkOut() throws Exception {
		String[] rows = outRows();
		assertTrue(rows[0], rows[0].startsWith("markerID\tallele_CIval\t"));
		assertTrue(rows[1], rows[1].startsWith("rs1\t0.95\t110\t90\t90\t110\t110\t90\t90\t110\t220.0\t180.0\t180.0\t220.0\t"
				+ "1.4938271604938271\t1.4938271604938271\t1.4938271604938271\t"));
		assertTrue(rows[1], rows[1].contains("\t4.0\t4.0\t8.0\t"));
	}

	@Test
	public void commandLine() throws Exception {
		MetaConfig.main(new String[] {config().getPath()});
		checkOut();
	}

	@Test // MetaConfigFrame's main is static and shows the field and button (needs a display)
	public void configWindow() throws Exception {
		window(config());
		checkOut();
	}

	/** A config with the given key lines and one File line per study (rows of ID and six counts). */
	File config(String keys, String cols, String[]... studies) throws Exception {
		String c = "Number of studies\t" + studies.length + "\n" + keys + "Out\t" + new File(tmp.getRoot(), "meta_out.txt") + "\n";
		for (int i = 0; i < studies.length; i++) {
			File f = tmp.newFile("study" + i + ".txt");
			Files.write(f.toPath(), (String.join("\n", studies[i]) + "\n").getBytes());
			c += "File\t" + f + "\t" + cols + "\n";
		}
		File f = tmp.newFile("config2.txt");
		Files.write(f.toPath(), c.getBytes());
		return f;
	}

	String[] outRows() throws Exception {
		return new String(Files.readAllBytes(new File(tmp.getRoot(), "meta_out.txt").toPath())).split("\n");
	}

	static final String RS1 = "rs1\t30\t50\t20\t20\t50\t30";
	static final String POOLED_RS1 = "0.95\t110\t90\t90\t110\t110\t90\t90\t110\t220.0\t180.0\t180.0\t220.0\t";

	/** No "Marker column" line (paired, no IDs): it crashed with no rows; labels and rows start alike. */
	File noMarkerColumn() throws Exception {
		return config("", "2,3,4,5,6,7", new String[] {RS1}, new String[] {RS1});
	}

	void checkNoMarkerColumn() throws Exception {
		String[] rows = outRows();
		assertEquals(2, rows.length);
		assertTrue(rows[0], rows[0].startsWith("allele_CIval\tcount0,0,0,0\t"));
		assertTrue(rows[1], rows[1].startsWith(POOLED_RS1 + "1.4938271604938271\t"));
	}

	/**
	 * Unpaired, study 1 has only rsd and rsa of study 0's rsa..rse. Only those two are pooled, under
	 * the label row (rsc was pooled with study 1's rsd counts, and the labels were missing).
	 */
	File unpaired() throws Exception {
		return config("Marker column\t1\nPaired\tfalse\n", "2,3,4,5,6,7,1",
				new String[] {"rsa\t30\t50\t20\t20\t50\t30", "rsb\t5\t4\t1\t2\t3\t5", "rsc\t10\t10\t10\t10\t10\t10",
						"rsd\t6\t3\t1\t1\t3\t6", "rse\t8\t8\t4\t4\t8\t8"},
				new String[] {"rsd\t6\t3\t1\t1\t3\t6", "rsa\t30\t50\t20\t20\t50\t30"});
	}

	void checkUnpaired() throws Exception {
		String[] rows = outRows();
		assertEquals(3, rows.length);
		assertTrue(rows[0], rows[0].startsWith("markerID\tallele_CIval\t"));
		assertTrue(rows[1], rows[1].startsWith("rsd\t0.95\t15\t5\t5\t15\t15\t5\t5\t15\t30.0\t10.0\t10.0\t30.0\t9.0\t9.0\t9.0\t"));
		assertTrue(rows[2], rows[2].startsWith("rsa\t" + POOLED_RS1 + "1.4938271604938271\t"));
	}

	@Test // Config without a Marker column line
	public void commandLineWithoutMarkerColumn() throws Exception {
		MetaConfig.main(new String[] {noMarkerColumn().getPath()});
		checkNoMarkerColumn();
	}

	@Test // Unpaired studies matched by marker ID
	public void commandLineUnpaired() throws Exception {
		MetaConfig.main(new String[] {unpaired().getPath()});
		checkUnpaired();
	}

	@Test // Study 0's recessive table {0,20/5,15} has a zero cell; the pooled expected counts pass
	public void zeroCellStratumLeftOutOfHeterogeneity() throws Exception {
		MetaConfig.main(new String[] {config("Marker column\t1\n", "2,3,4,5,6,7,1", new String[] {"rs1\t0\t10\t10\t5\t10\t5"}, new String[] {RS1}).getPath()});
		String[] rows = outRows(), h = rows[0].split("\t"), r = rows[1].split("\t");
		int k = h.length - 1;
		while (!h[k].equals("heterogeneity chi sq")) k--; // the recessive one
		// MH OR 12/9.5; only study 1 (OR 2400/1400, weight 1400/200) enters the sum
		assertEquals(7 * Math.pow(Math.log(2400.0 / 1400 / (12 / 9.5)), 2), Double.parseDouble(r[k]), 1e-9);
		assertEquals(0.5379426984683693, Double.parseDouble(r[k + 3]), 1e-9); // mhp was left 0
	}

	void window(File c) throws Exception {
		Gui.needDisplay();
		Gui.disposeAll();
		MetaConfigFrame.main(new String[0]);
		try {
			Frame w = null;
			for (Frame f : Frame.getFrames())
				if (f.isShowing()) w = f;
			Gui.find(w, TextField.class, null).setText(c.getPath());
			Gui.press(Gui.find(w, Button.class, "SNP"));
		} finally {
			Gui.disposeAll();
		}
	}

	@Test // The window, config without a Marker column line
	public void configWindowWithoutMarkerColumn() throws Exception {
		window(noMarkerColumn());
		checkNoMarkerColumn();
	}

	@Test // The window, unpaired studies matched by marker ID
	public void configWindowUnpaired() throws Exception {
		window(unpaired());
		checkUnpaired();
	}
}
