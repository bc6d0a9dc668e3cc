/*
 * Shows an applet with a 2 by 3 grid of number fields and redraws one outlined bar per field
 * whenever the Graph button asks for a repaint. Each bar's height is the value entered in its
 * field. init also opens a separate frame that holds two empty panels.
 */
package applet;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

@SuppressWarnings("serial")
public class SNP_CNP_calc extends Applet implements ActionListener {

	Button b01, b02, b03, b04;
	// TextFields to enter data
	TextField[][] tf1 = new TextField[2][3];
	JFrame f1;
	Panel p1, p2;

	public void init() {
		setSize(640, 400);
		add(new Label("\ufffde\ufffdL\ufffdX\ufffdg\ufffdt\ufffdB\ufffd[\ufffd\ufffd\ufffdh\ufffdz\ufffd\ufffd\u0196_\ufffdO\ufffd\ufffd\ufffdt"));
		f1 = new JFrame("SNP_CNP_calculator");
		p1 = new Panel();
		p2 = new Panel();
		p1.setLayout(new FlowLayout());
		p2.setLayout(new FlowLayout());

		// B2 to B4 get no listener, so only Graph causes a redraw.
		b02 = new Button("B2");
		b03 = new Button("B3");
		b04 = new Button("B4");
		add(b02);
		add(b03);
		add(b04);

		setLayout(new FlowLayout());
		b01 = new Button("Graph");
		b01.addActionListener(this);
		for (int i = 0; i < tf1.length; i++) {
			for (int j = 0; j < tf1[i].length; j++) {
				// Each field starts at 100, which draws a bar from y = 200 down to 300.
				tf1[i][j] = new TextField("100", 3);
				add(tf1[i][j]);
			}
		}
		add(b01);

		Container cont = f1.getContentPane();
		cont.setLayout(new GridLayout(2, 1));
		cont.add(p1);
		cont.add(p2);
		f1.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f1.pack();
		f1.setVisible(true);

	}

	public void paint(Graphics g) {
		// Wipes the 640 by 400 applet area set in init before all bars are redrawn.
		g.clearRect(0, 0, 639, 399);
		for (int i = 0; i < tf1.length; i++) {
			for (int j = 0; j < tf1[i].length; j++) {
				String rs = tf1[i][j].getText();
				if (rs != null) {
					try {
						// Text that is not an integer throws here, and the empty catch skips that
						// bar. For a number, row 1 column 2 gets slot 1*3+2 = 5, so its x is 100 +
						// 5*40 = 300.
						int hei = Integer.parseInt(rs);
						// Bars stand on y = 300 and rise by the entered value. x depends on
						// the row and the column, so every field has its own x position. A negative
						// height draws nothing.
						g.drawRect(100 + (i * tf1[i].length + j) * 40, 300 - hei, 10, hei);
					} catch (NumberFormatException e) {

					}
				}
			}
		}

	}

	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == b01) {
			repaint();
		}

	}

}
