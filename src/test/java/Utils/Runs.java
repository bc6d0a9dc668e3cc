package Utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Test helper shared by the job tests: runs a main in this JVM or in its own, and returns what it printed. */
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

	/** A JVM (headless, this class path) that runs mainClass with args in working folder dir (for mains that use fixed file names). */
	public static ProcessBuilder jvmProcess(File dir, String mainClass, String... args) {
		StringBuilder cp = new StringBuilder();
		for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) {
			cp.append(new File(e).getAbsolutePath()).append(File.pathSeparator);
		}
		List<String> cmd = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.awt.headless=true", "-cp", cp.toString(), mainClass));
		cmd.addAll(Arrays.asList(args));
		return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true);
	}

	/** Output (stdout+stderr) of p up to the first line starting with stop, or to its end (stop null); p is ended then or after secs. */
	public static String readOutput(Process p, String stop, int secs) throws Exception {
		Thread guard = new Thread(() -> {
			try { if (!p.waitFor(secs, TimeUnit.SECONDS)) p.destroyForcibly(); } catch (InterruptedException e) { p.destroyForcibly(); }
		});
		guard.setDaemon(true);
		guard.start();
		StringBuilder sb = new StringBuilder();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"))) {
			for (String l; (l = r.readLine()) != null;) {
				sb.append(l).append('\n');
				if (stop != null && l.startsWith(stop)) break;
			}
			if (stop == null) p.waitFor();
		} finally {
			p.destroyForcibly();
			p.waitFor();
		}
		return sb.toString();
	}

	/** Runs mainClass with args in its own JVM in dir to the end and returns its output; fails if it exits non-zero or runs past secs. */
	public static String jvm(File dir, int secs, String mainClass, String... args) throws Exception {
		Process p = jvmProcess(dir, mainClass, args).start();
		String out = readOutput(p, null, secs);
		if (p.exitValue() != 0) throw new AssertionError(mainClass + " exit " + p.exitValue() + (p.exitValue() == 137 ? " (stopped after " + secs + " s)" : "") + "\n" + out);
		return out;
	}

	/** The number printed right after the first occurrence of label. */
	public static double num(String out, String label) {
		Matcher m = Pattern.compile(Pattern.quote(label) + "\\s*([-+0-9.Ee]+|NaN)").matcher(out);
		if (!m.find()) throw new AssertionError("no '" + label + "' in output:\n" + out);
		return Double.parseDouble(m.group(1));
	}
}
