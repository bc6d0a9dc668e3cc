package WelraVia;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Test helper: runs a main and returns what it printed. */
public final class Runs {
	public interface Main { void run() throws Exception; }

	/** Runs m in this JVM and returns its standard output. */
	public static String out(Main m) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try { m.run(); } finally { System.setOut(old); }
		return buf.toString("UTF-8");
	}

	/** Runs a main that writes fixed file names in its own JVM with dir as working folder. */
	public static String inDir(File dir, String mainClass) throws Exception {
		StringBuilder cp = new StringBuilder();
		for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) {
			cp.append(new File(e).getAbsolutePath()).append(File.pathSeparator);
		}
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.awt.headless=true", "-cp", cp.toString(), mainClass);
		pb.directory(dir).redirectErrorStream(true);
		Process p = pb.start();
		String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
		assertEquals(out, 0, p.waitFor());
		return out;
	}

	/** The number printed right after the first occurrence of label. */
	public static double num(String out, String label) {
		Matcher m = Pattern.compile(Pattern.quote(label) + "\\s*([-+0-9.Ee]+|NaN)").matcher(out);
		if (!m.find()) throw new AssertionError("no '" + label + "' in output:\n" + out);
		return Double.parseDouble(m.group(1));
	}
}
