package applet;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;

import org.junit.Assume;

/** Test helpers for the calculator windows (applet, qualeVan, daldavik tests). */
public class Gui {

	/**
	 * An instance made without running a constructor: Applet's constructor refuses a headless JVM,
	 * and the calculation methods called on it read no field.
	 */
	public static <T> T bare(Class<T> c) throws Exception {
		Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		return c.cast(((sun.misc.Unsafe) f.get(null)).allocateInstance(c));
	}

	/** Window tests run only with a display (CI: xvfb-run). */
	public static void needDisplay() {
		Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
	}

	public static Object get(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass();; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				if (c == Object.class) throw e;
			}
	}

	public static void set(Object o, String name, Object v) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, v);
	}

	/** What a click on an AWT button does: every listener gets the action event. */
	public static void press(Button b) {
		for (ActionListener l : b.getActionListeners())
			l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
	}

	/** First component of type t (with label, for buttons) inside c, or null. */
	public static <T extends Component> T find(Container c, Class<T> t, String label) {
		for (Component k : c.getComponents()) {
			if (t.isInstance(k) && (label == null || label.equals(((Button) k).getLabel()))) return t.cast(k);
			if (k instanceof Container) {
				T r = find((Container) k, t, label);
				if (r != null) return r;
			}
		}
		return null;
	}

	public static void disposeAll() {
		for (Frame f : Frame.getFrames()) f.dispose();
	}
}
