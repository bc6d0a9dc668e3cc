/*
 * Draws a bar chart from twelve integer fields. Each press of Graph repaints, and paint clears the
 * area and draws one outlined bar for each field whose text parses as an integer, skipping the
 * rest.
 */
package applet;

import java.applet.Applet;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Sample25 extends Applet implements ActionListener {
    Button b01;
    Button b02;
    Button b03;
    Button b04;
    TextField tf[] = new TextField[12];

    public void init() {
        setSize(640, 400);
        add(new Label("\ufffde\ufffdL\ufffdX\ufffdg\ufffdt\ufffdB\ufffd[\ufffd\ufffd\ufffdh\ufffdz\ufffd\ufffd\u0196_\ufffdO\ufffd\ufffd\ufffdt"));
        setLayout(new FlowLayout());
        b01 = new Button("Graph");
        b01.addActionListener(this);
        for (int i = 0; i < 12; i++) {
            tf[i] = new TextField("100", 3);
            add(tf[i]);
        }
        add(b01);
    }

    public void paint(Graphics g) {
        g.clearRect(0, 0, 639, 399);
        for (int i = 0; i < 12; i++) {
            String rs = tf[i].getText();
            if (rs == null)
                continue;
            try {
                int hei = Integer.parseInt(rs);
                // Bars share a baseline at y=300 and sit 40 pixels apart from x=100; the default
                // 100 at i=0 gives a rectangle at (100,200) that is 10 wide and 100 high.
                g.drawRect(100 + i * 40, 300 - hei, 10, hei);
            } catch (NumberFormatException nfe) {
                continue;
            }
        }
    }

    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == b01) {
            repaint();
        }
    }
}
