package applet;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Plain stand-in for the browser's applet host (Java 17 has no applet plugin or appletviewer):
 * puts the applet named in args[0] into a 640x400 Frame and calls init() and start(), as the
 * host would. Run: java -cp <jar> applet.AppletFrame applet.Sample25
 */
public class AppletFrame {

	public static void main(String[] args) throws Exception {
		Applet a = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		Frame f = new Frame(args[0]);
		f.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		f.add(a);
		a.init();
		a.start();
		f.setSize(640, 400);
		f.setVisible(true);
	}
}
