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
		String c = "Number of studies\t2\nMarker column\t1\nOut\t" + new File(tmp.getRoot(), "meta_out.txt") + "\n";
		for (String s : new String[] {"s1.txt", "s2.txt"}) {
			File f = tmp.newFile(s);
			Files.write(f.toPath(), "rs1\t30\t50\t20\t20\t50\t30\n".getBytes());
			c += "File\t" + f + "\t2,3,4,5,6,7,1\n";
		}
		File f = tmp.newFile("config.txt");
		Files.write(f.toPath(), c.getBytes());
		return f;
	}

	void checkOut() throws Exception {
		String[] rows = new String(Files.readAllBytes(new File(tmp.getRoot(), "meta_out.txt").toPath())).split("\n");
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

	@Test // mend: MetaConfigFrame's main is static and shows the field and button (needs a display)
	public void configWindow() throws Exception {
		Gui.needDisplay();
		File c = config();
		Gui.disposeAll();
		MetaConfigFrame.main(new String[0]);
		try {
			Frame w = null;
			for (Frame f : Frame.getFrames())
				if (f.isShowing()) w = f;
			Gui.find(w, TextField.class, null).setText(c.getPath());
			Gui.press(Gui.find(w, Button.class, "SNP"));
			checkOut();
		} finally {
			Gui.disposeAll();
		}
	}
}
