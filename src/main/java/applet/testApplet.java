/*
 * Shows one button that switches its own background between blue and red on each click.
 */
package applet;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class testApplet extends Applet {
    private Button button;

    public void init() {
        super.init();

        button = new Button("Hello");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Any colour other than blue, including the starting default, becomes blue, so the
                // first click gives blue.
                button.setBackground(button.getBackground().equals(Color.blue) ? Color.red
                        : Color.blue);
            }
        });
        add(button);
    }

}
