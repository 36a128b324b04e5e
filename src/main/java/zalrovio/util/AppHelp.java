package zalrovio.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Help window of one application window. The help text is the resource
 * zalrovio/help/ + class name + .txt that ships with the code.
 */
public class AppHelp extends Frame {

    private AppHelp(String className, String text) {
        setTitle("Help: " + className.substring(className.lastIndexOf('.') + 1));
        TextArea textArea = new TextArea(text, 25, 80, TextArea.SCROLLBARS_VERTICAL_ONLY);
        textArea.setEditable(false);
        textArea.setBackground(new Color(255, 247, 233));
        textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
        textArea.setForeground(Color.black);
        add(textArea, BorderLayout.CENTER);
        // Closing only hides the window; the caller shows it again or disposes it.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                setVisible(false);
            }
        });
        pack();
    }

    /**
     * Returns the help window of the named class, already visible.
     */
    public static AppHelp getAppHelp(String className) {
        String text;
        try (InputStream in = AppHelp.class.getResourceAsStream("/zalrovio/help/" + className + ".txt")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            text = e.toString();
        }
        AppHelp help = new AppHelp(className, text);
        help.setVisible(true);
        return help;
    }
}
