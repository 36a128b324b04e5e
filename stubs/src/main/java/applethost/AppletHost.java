/*
 * Stand-in for the web browser the project's applets ran in, written for this project (browsers
 * no longer run applets). It does the browser's part and no more: it puts the named applet in a
 * Frame at its size, gives it a code base on this machine (localhost, where the RMI server runs)
 * and the applets' help pages as document base, calls init() and start(), and shows the pages
 * showDocument asks for.
 * Usage: java applethost.AppletHost zalrovio.saam.SEAApplet
 */
package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class AppletHost implements AppletStub, AppletContext {

    private final Applet applet;
    private final URL documentBase = AppletHost.class.getResource("/applets/");
    private final URL codeBase;
    private final Frame frame;

    public AppletHost(Applet applet) throws IOException {
        this.applet = applet;
        codeBase = new URL("http", "localhost", "/");
        frame = new Frame(applet.getClass().getName());
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        applet.setStub(this);
        frame.add(applet);
        // As in a browser the applet is displayable before init, so its parts have their sizes.
        frame.pack();
        applet.init();
        frame.pack();
        frame.setVisible(true);
        applet.start();
    }

    public static void main(String[] args) throws Exception {
        new AppletHost((Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance());
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return documentBase; }
    public URL getCodeBase() { return codeBase; }
    public String getParameter(String name) { return null; }
    public AppletContext getAppletContext() { return this; }

    /**
     * The size the applet gives itself stands for the size of its page tag.
     */
    public void appletResize(int width, int height) {
        applet.setPreferredSize(new Dimension(width, height));
        frame.pack();
    }

    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return null; }
    public void showDocument(URL url) { showDocument(url, url.toString()); }

    /**
     * Opens the page in a window titled with the target name.
     */
    public void showDocument(URL url, String target) {
        try (InputStream in = url.openStream()) {
            // Read here and now, not in the background as setPage would
            JEditorPane page = new JEditorPane();
            page.setContentType("text/html");
            page.read(in, page.getDocument());
            page.setEditable(false);
            Frame frame = new Frame(target);
            frame.add(new JScrollPane(page));
            frame.setSize(500, 400);
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    e.getWindow().dispose();
                }
            });
            frame.setVisible(true);
        } catch (IOException e) {
            System.err.println(e);
        }
    }

    public void showStatus(String status) { }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return null; }
}
