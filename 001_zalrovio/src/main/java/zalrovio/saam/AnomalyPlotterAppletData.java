package zalrovio.saam;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

/**
 * The dialog panel used to get an input data string to plot.
 * 
 * @see         AnomalyPlotterApplet
 * 
 */
public class AnomalyPlotterAppletData extends Dialog {

   /**
    * Did the user push the OK button?
    */
    boolean isOK = false;

   /**
    * A handle to the parent Frame.
    */
   Frame parentFrame;

   private Label      labelTitle;
   private TextArea   textArea;
   private Panel      panelSouth;
   private Button     buttonOK;
   private Button     buttonCancel;

    /**
     * Creates a new AnomalyPlotterApplet Dialog instance.
     * @param parent The parent Frame for this modal dialog.
     * @param modal Is this a model dialog?
     */
    public AnomalyPlotterAppletData(Frame parent, boolean modal) {
        // pack() runs after initComponents() so the dialog is sized to the components it now
        // holds.
        super(parent, modal);
        this.parentFrame = parent;
        initComponents();
        pack();
    }

    /**
     * Creates a new AnomalyPlotterApplet Dialog instance to edit the supplied
     * data String.
     * @param parent The parent Frame for this modal dialog.
     * @param data The data String to edit.
     */
    public AnomalyPlotterAppletData(Frame parent, String data) {
        // Always modal. The text is set after this(...) because initComponents() is what creates
        // textArea.
        this(parent, true);
        this.textArea.setText(data);
    }

    /**
     * Did the user push the OK button?
     * @return true if the user pushed the OK button, else false.
     */
    public boolean isOK() {
        // This stays false unless OK was pressed. Cancel and closing the window both leave it
        // false.
        return isOK;
    }

    /**
     * Get the data String contained in the textArea.
     * @return  the data String contained in the textArea.
     */
    public String getDataString() {
        // Returns whatever text is in the area at call time, including the user's edits.
        return textArea.getText();
    }

   //==========================================
   // GUI components and events
   //==========================================

    private void initComponents() {
        labelTitle = new Label();
        textArea = new TextArea();
        panelSouth = new Panel();
        buttonOK = new Button();
        buttonCancel = new Button();

        // Closing the window leaves isOK untouched, so it reads the same as Cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        labelTitle.setFont(new Font("Dialog", Font.BOLD, 18));
        labelTitle.setName("label8");
        labelTitle.setBackground(new Color(204, 204, 204));
        labelTitle.setForeground(Color.black);
        labelTitle.setText("Anomaly Applet Data");
        labelTitle.setAlignment(Label.CENTER);
        add(labelTitle, BorderLayout.NORTH);

        textArea.setBackground(new Color(255, 247, 233));
        textArea.setName("text2");
        textArea.setFont(new Font("Dialog", Font.PLAIN, 11));
        textArea.setForeground(Color.black);
        add(textArea, BorderLayout.CENTER);

        panelSouth.setFont(new Font("Dialog", Font.PLAIN, 11));
        panelSouth.setName("panel10");
        panelSouth.setBackground(new Color(204, 204, 204));
        panelSouth.setForeground(Color.black);
        buttonOK.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonOK.setLabel("OK");
        buttonOK.setName("button24");
        buttonOK.setBackground(new Color(204, 204, 204));
        buttonOK.setForeground(Color.black);
        buttonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonOKActionPerformed(evt);
            }
        });

        panelSouth.add(buttonOK);

        buttonCancel.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonCancel.setLabel("Cancel");
        buttonCancel.setName("button25");
        buttonCancel.setBackground(new Color(204, 204, 204));
        buttonCancel.setForeground(Color.black);
        buttonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });

        panelSouth.add(buttonCancel);

        add(panelSouth, BorderLayout.SOUTH);

    }

    private void buttonCancelActionPerformed(ActionEvent evt) {
        // Cleared explicitly so Cancel always reports false, whatever the earlier state.
        isOK = false;

        dispose();

    }

    private void buttonOKActionPerformed(ActionEvent evt) {
        // The flag is set before dispose() so that the code waiting on the modal dialog reads
        // true.
        isOK = true;

        dispose();

    }

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {
        // The dialog is hidden and then disposed. isOK is not changed, so a window close counts as
        // not OK.
        setVisible(false);
        dispose();
    }

    /** Unit test */
    public static void main(String args[]) {
        // The dialog is modal, so show() blocks until one of the handlers disposes it.
        new AnomalyPlotterAppletData(new Frame(), true).show();
    }

}
