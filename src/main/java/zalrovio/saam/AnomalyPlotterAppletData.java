/*
 * AWT dialog that lets the user edit anomaly data as free text and reports whether the edit was
 * accepted. The caller passes the current text to the String constructor, which also makes the
 * dialog modal, shows it, and after it closes reads isOK() and getDataString(). OK sets the flag
 * to true and Cancel to false before disposing, while closing the window disposes without touching
 * it, so it keeps its initial false.
 */
package zalrovio.saam;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The AnomalyPlotterAppletData dialog box handles
 * the user interactive input of anomaly data.
 * 
 */

public class AnomalyPlotterAppletData extends Dialog {

    /**
     * Starts false and is set only by the OK and Cancel handlers, so a dialog dismissed by its
     * close box reports false.
     */
    boolean isOK = false;
    Frame parentFrame;
    private Label labelTitle;
    private TextArea textArea;
    private Panel panelSouth;
    private Button buttonOK;
    private Button buttonCancel;

    /** Creates new form AnomalyPlotterAppletData
     * @param fr is the parent frame.
     * @param mod modal or non-modal.
     */
    public AnomalyPlotterAppletData(Frame fr, boolean mod) {
        super(fr, mod);
        this.parentFrame = fr;
        // pack sizes the dialog to the components' preferred sizes, so it has to follow
        // initComponents.
        initComponents ();
        pack ();
    }
    
    public AnomalyPlotterAppletData(Frame fr, String dataStr) {
        this(fr, true);
	// The text is set after the delegated constructor has built and packed the components, since
	// textArea is null before initComponents runs.
	textArea.setText(dataStr);
    }

    /*	isOk() returns true if the ok button is pressed,
	false if the cancel button is pressed or the window is closed.
    */
    public boolean isOK() {
	return isOK;
    }

    public String getDataString() {
	// Returns whatever the text area holds, edited or not; the applet calls this after the dialog
	// closes and only when isOK() is true.
	return textArea.getText();
    }

    private void initComponents() {
        labelTitle = new Label();
        textArea = new TextArea();
        panelSouth = new Panel();
        buttonOK = new Button();
        buttonCancel = new Button();

        addWindowListener (new WindowAdapter() {
            public void windowClosing (WindowEvent e) {
                closeDialog (e);
            }
        }
        );

        labelTitle.setFont (new java.awt.Font ("Dialog", 1, 18));
        labelTitle.setName ("label8");
        labelTitle.setBackground (new java.awt.Color (204, 204, 204));
        labelTitle.setForeground (java.awt.Color.black);
        labelTitle.setText ("Anomaly Applet Data");
        labelTitle.setAlignment (java.awt.Label.CENTER);
        // Dialog's default BorderLayout gives the title North, the text area Center so it takes
        // the remaining space, and the button row South.
        add (labelTitle, "North");

        textArea.setBackground (new java.awt.Color (255, 247, 233));
        textArea.setName ("text2");
        textArea.setFont (new java.awt.Font ("Dialog", 0, 11));
        textArea.setForeground (java.awt.Color.black);
        add (textArea, "Center");

        panelSouth.setFont (new java.awt.Font ("Dialog", 0, 11));
        panelSouth.setName ("panel10");
        panelSouth.setBackground (new java.awt.Color (204, 204, 204));
        panelSouth.setForeground (java.awt.Color.black);
        buttonOK.setFont (new java.awt.Font ("Dialog", 0, 11));
        buttonOK.setLabel ("OK");
        buttonOK.setName ("button24");
        buttonOK.setBackground (new java.awt.Color (204, 204, 204));
        buttonOK.setForeground (java.awt.Color.black);
        buttonOK.addActionListener (new ActionListener() {
            public void actionPerformed (ActionEvent evt) {
                buttonOKActionPerformed (evt);
            }
        }
        );

        panelSouth.add (buttonOK);

        buttonCancel.setFont (new java.awt.Font ("Dialog", 0, 11));
        buttonCancel.setLabel ("Cancel");
        buttonCancel.setName ("button25");
        buttonCancel.setBackground (new java.awt.Color (204, 204, 204));
        buttonCancel.setForeground (java.awt.Color.black);
        buttonCancel.addActionListener (new ActionListener() {
            public void actionPerformed (ActionEvent evt) {
                buttonCancelActionPerformed (evt);
            }
        }
        );

        panelSouth.add (buttonCancel);

        add (panelSouth, "South");

    }

    private void buttonCancelActionPerformed (java.awt.event.ActionEvent evt) {
	isOK = false;
	dispose ();
    }

    private void buttonOKActionPerformed (java.awt.event.ActionEvent evt) {
	isOK = true;
        // dispose hides the dialog, which lets a modal setVisible(true) in the caller return so it
        // can read isOK.
        dispose ();
    }

    /** Closes the dialog */
    private void closeDialog (WindowEvent evt) {
        setVisible (false);
        dispose ();
    }

    public static void main(String args[]) {
        // Standalone check: shows a modal, empty dialog owned by a new Frame that is never made
        // visible; show blocks until the dialog closes.
        new AnomalyPlotterAppletData (new Frame(), true).show ();
    }

}
