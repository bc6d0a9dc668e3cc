package RallaRia;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Test helper: starts a main in its own JVM, working folder dir (for mains that use fixed file names). */
public final class Jvm {
	public static ProcessBuilder at(File dir, String mainClass, String... args) {
		StringBuilder cp = new StringBuilder();
		for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) {
			cp.append(new File(e).getAbsolutePath()).append(File.pathSeparator);
		}
		List<String> cmd = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.awt.headless=true", "-cp", cp.toString(), mainClass));
		cmd.addAll(Arrays.asList(args));
		return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true);
	}

	/** Output (stdout+stderr) up to the first line starting with stop, or to the end; the JVM is ended then or after secs. */
	public static String out(ProcessBuilder pb, String stop, int secs) throws Exception {
		Process p = pb.start();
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
		} finally {
			p.destroyForcibly();
			p.waitFor();
		}
		return sb.toString();
	}

	/** Runs mainClass with args in dir to the end (at most secs) and returns its output. */
	public static String run(File dir, int secs, String mainClass, String... args) throws Exception {
		return out(at(dir, mainClass, args), null, secs);
	}
}
