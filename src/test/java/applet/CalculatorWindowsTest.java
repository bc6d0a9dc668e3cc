package applet;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The calculator windows as their mains open them; needs a display (xvfb-run), else skipped. */
public class CalculatorWindowsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void display() {
		Gui.needDisplay();
	}

	@After
	public void close() {
		Gui.disposeAll();
	}

	/** Laid out at the windows' default 800x800 (no window manager: no frame insets). */
	static boolean fits(TextArea r) throws Exception {
		Window w = SwingUtilities.getWindowAncestor(r);
		boolean[] ok = new boolean[1];
		EventQueue.invokeAndWait(() -> {
			w.setSize(800, 800);
			w.validate();
			ok[0] = r.getY() + r.getHeight() <= r.getParent().getHeight();
		});
		return ok[0];
	}

	@Test // The panel fills the 800x800 window, so the whole result area is on it
	public void resultAreaShown() throws Exception {
		Object[] ws = {new SNP_CNP_Calculator(1), new SNP_CNP_CalculatorF(1), new SNP_CNP_CalculatorG(1),
				new SNP_CalculatorHA2(1), new SNP_CalculatorHB(1), new SNP_case_control_MetaF(1),
				new SNP_case_control_MetaMultG(1)};
		for (Object w : ws)
			assertTrue(w.getClass().getName(), fits((TextArea) Gui.get(w, "result")));
	}

	@Test // HA2 and HB show InputFile, its field, OutputFile and Save
	public void fileButtonsShown() throws Exception {
		for (Object w : new Object[] {new SNP_CalculatorHA2(1), new SNP_CalculatorHB(1)}) {
			Container p1 = (Container) Gui.get(w, "p1");
			for (String f : new String[] {"Fb01", "Ftf01", "Fb02", "Ftf02", "Fb03"})
				assertSame(f, p1, ((java.awt.Component) Gui.get(w, f)).getParent());
		}
	}

	@Test // A path typed into the InputFile field is read (pheno TAB geno lines; 3/5/2 vs 2/5/3)
	public void typedInputFile() throws Exception {
		File in = tmp.newFile("pg.txt");
		StringBuilder b = new StringBuilder();
		int[][] n = {{3, 5, 2}, {2, 5, 3}};
		for (int p = 0; p < 2; p++)
			for (int g = 0; g < 3; g++)
				for (int k = 0; k < n[p][g]; k++) b.append(p + "\t" + g + "\n");
		Files.write(in.toPath(), b.toString().getBytes());
		Object[] ws = {new SNP_CNP_CalculatorF(1), new SNP_CalculatorHA2(1), new SNP_CalculatorHB(1)};
		for (Object w : ws) {
			Gui.set(w, "isApp_", true);
			((TextField) Gui.get(w, "Ftf01")).setText(in.getPath());
			Gui.press((Button) Gui.get(w, "b0"));
			String s = ((TextArea) Gui.get(w, "result")).getText();
			// chi-square 0.4 on df 2: p = e^-0.2; regression of phenotype on genotype y = 0.1x + 0.4
			assertTrue(w.getClass() + s, s.contains("0.8187307530779818\t2x3 Table ChiSqTestP(df=2)"));
			assertTrue(w.getClass() + s, s.contains("y=0.1*x+0.4"));
		}
	}

	@Test // CNP diplotype with 2 phenotypes keeps its headings above the case-control result
	public void cnpHeadingsKept() throws Exception {
		for (Object w : new Object[] {new SNP_CNP_Calculator(1), new SNP_CalculatorHA2(1), new SNP_CalculatorHB(1)}) {
			Gui.set(w, "isApp_", true);
			TextField[][] tf = (TextField[][]) Gui.get(w, "tf");
			for (int i = 0; i < 2; i++)
				for (int j = 0; j < 3; j++) tf[i][j].setText("" + CalculatorActionsTest.T[i][j]);
			Gui.press((Button) Gui.get(w, "b1"));
			String s = ((TextArea) Gui.get(w, "result")).getText();
			assertTrue(w.getClass() + s, s.startsWith("CNP analysis\nCNP genotype is diplotype\nCase-Control Analysis\n"));
		}
	}

	@Test // Clear, and the applet's first paint, with an empty table cell or input area empty the result area
	public void clearWithEmptyCells() throws Exception {
		Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
		for (Object w : new Object[] {new SNP_CalculatorHA2(1), new SNP_CalculatorHB(1), new SNP_CNP_Calculator(1),
				new SNP_CNP_CalculatorF(1), new SNP_CNP_CalculatorG(1)}) {
			TextField c = ((TextField[][]) Gui.get(w, "tf"))[0][0];
			if (c != null) c.setText("");
			Gui.set(w, "isApp_", true);
			((TextArea) Gui.get(w, "result")).setText("old");
			Gui.press((Button) Gui.get(w, "b4"));
			assertEquals(w.getClass().getName(), "", ((TextArea) Gui.get(w, "result")).getText());
			((TextArea) Gui.get(w, "result")).setText("old");
			((Applet) w).paint(g);
			assertEquals(w.getClass().getName(), "", ((TextArea) Gui.get(w, "result")).getText());
		}
	}

	@Test // An input file that is missing or has a blank or one-field line is reported, not analysed
	public void inputFileError() throws Exception {
		File ok = tmp.newFile("ok.txt"), blank = tmp.newFile("blank.txt"), one = tmp.newFile("one.txt");
		Files.write(ok.toPath(), "0\t0\n1\t1\n".getBytes());
		Files.write(blank.toPath(), "0\t0\n\n1\t1\n".getBytes());
		Files.write(one.toPath(), "0\t0\n1\n1\t1\n".getBytes());
		for (String f : new String[] {ok.getPath() + ".gone", blank.getPath(), one.getPath()}) {
			Object w = new SNP_CNP_CalculatorF(1);
			Gui.set(w, "isApp_", true);
			((TextField) Gui.get(w, "Ftf01")).setText(f);
			Gui.press((Button) Gui.get(w, "b0"));
			String s = ((TextArea) Gui.get(w, "result")).getText();
			assertTrue(f + s, s.startsWith("Input file error: "));
		}
	}

	@Test // More phenotypes than the table has rows (HA2/HB: 2, others: 5) is reported, not a crash
	public void tooManyPhenotypesForTable() throws Exception {
		for (Object w : new Object[] {new SNP_CalculatorHA2(1), new SNP_CalculatorHB(1), new SNP_CNP_Calculator(1),
				new SNP_CNP_CalculatorF(1)}) {
			Gui.set(w, "isApp_", true);
			TextField[][] tf = (TextField[][]) Gui.get(w, "tf");
			for (TextField[] r : tf)
				for (TextField c : r) c.setText("10");
			((TextField) Gui.get(w, "tfnp")).setText("" + (tf.length + 1));
			Gui.press((Button) Gui.get(w, "b0"));
			String s = ((TextArea) Gui.get(w, "result")).getText();
			assertTrue(w.getClass() + s, s.startsWith("Invalid input: at most " + tf.length + " phenotypes"));
		}
	}

	@Test // qualeVan-1 windows: Meta-analysis of two identical studies 30/50/20 vs 20/50/30: MH OR 1.4938
	public void metaAnalysisWindows() throws Exception {
		for (Object w : new Object[] {new SNP_case_control_MetaF(1), new SNP_case_control_MetaMultG(1)}) {
			Gui.set(w, "isApp_", true);
			((TextArea) Gui.get(w, "InTA")).setText("30\t50\t20\t20\t50\t30\t30\t50\t20\t20\t50\t30");
			Gui.press((Button) Gui.get(w, "b0"));
			String[] rows = ((TextArea) Gui.get(w, "result")).getText().split("\n");
			assertEquals(2, rows.length);
			assertTrue(rows[1], rows[1].startsWith("0.95\t110\t90\t90\t110\t110\t90\t90\t110\t220.0\t180.0\t180.0\t220.0\t"
					+ "1.4938271604938271\t1.4938271604938271\t1.4938271604938271\t"));
		}
	}

	static Frame host(String name) {
		for (Frame f : Frame.getFrames())
			if (f.getTitle().equals(name) && f.isShowing()) return f;
		throw new AssertionError("no window " + name);
	}

	@Test // applet-4: the stand-in host starts each applet; Sample21's SNP button shows its tests
	public void appletHost() throws Exception {
		for (String a : new String[] {"applet.Sample25", "applet.SNP_CNP_calc", "applet.testApplet", "applet.Sample21"}) {
			AppletFrame.main(new String[] {a});
			assertEquals(a, host(a).getComponent(0).getClass().getName());
		}
		assertNotNull(Gui.find(host("applet.testApplet"), Button.class, "Hello"));
		Sample21 s = (Sample21) host("applet.Sample21").getComponent(0);
		int[][] t = {{30, 50, 20}, {20, 50, 30}};
		for (int i = 0; i < 2; i++)
			for (int j = 0; j < 3; j++) s.tf[i][j].setText("" + t[i][j]);
		assertTrue(fits(s.result));
		Gui.press(s.b0);
		for (int i = 0; i < 100 && s.result.getText().isEmpty(); i++) Thread.sleep(100);
		assertTrue(s.result.getText(), s.result.getText().contains("2x3ChiSq\t0.1353352832366127"));
	}
}
