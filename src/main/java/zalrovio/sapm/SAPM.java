/*
 * Shows a prediction menu window with four buttons stacked in one column: two open plot windows,
 * one shows help and one closes the menu. Each button's action listener forwards to a private
 * handler. The help window is kept in a field, so later Help clicks reuse it. Quit disposes the
 * help window and this frame, while the window's close box ends the whole JVM through System.exit.
 * main builds the frame, which packs itself in the constructor, and shows it.
 */
package zalrovio.sapm;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import zalrovio.util.AppHelp;

/**
 * Prediction module frame with four stacked buttons. It can run from the launcher or on its own
 * through main.
 */
public class SAPM extends Frame {

    /**
     * Null until the first Help click. AppHelp only hides itself on close, so the same window can
     * be shown again.
     */
    private AppHelp help=null;

    /** Creates new form SAPM */
    public SAPM() {
        initComponents();
        // Sizes the frame to the preferred sizes of the buttons, so it must run after
        // initComponents has added them.
        pack();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        buttonAnomModelPlot = new Button();
        buttonElFluence = new Button();
        buttonHelp = new Button();
        buttonQuit = new Button();

        // Four rows and one column with 5 pixel gaps, so the buttons appear top to bottom in the
        // order they are added below.
        setLayout(new GridLayout(4, 1, 5, 5));

        setTitle("Prediction");
        setName("SAPM");
        // The close box stops the JVM through exitForm, unlike Quit, which only disposes windows.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exitForm(e);
            }
        });

        // Style 0 is Font.PLAIN.
        buttonAnomModelPlot.setFont(new Font("Dialog", 0, 11));
        buttonAnomModelPlot.setLabel("Anomaly Model Plot");
        buttonAnomModelPlot.setName("button6");
        buttonAnomModelPlot.setBackground(new Color(204, 204, 204));
        buttonAnomModelPlot.setForeground(Color.black);
        buttonAnomModelPlot.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonAnomModelPlotActionPerformed(e);
            }
        });

        add(buttonAnomModelPlot);

        buttonElFluence.setFont(new Font("Dialog", 0, 11));
        buttonElFluence.setLabel("Electron Fluence");
        buttonElFluence.setName("button7");
        buttonElFluence.setBackground(new Color(204, 204, 204));
        buttonElFluence.setForeground(Color.black);
        buttonElFluence.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonElFluenceActionPerformed(e);
            }
        });

        add(buttonElFluence);

        buttonHelp.setFont(new Font("Dialog", 0, 11));
        buttonHelp.setLabel("Help");
        buttonHelp.setName("button8");
        buttonHelp.setBackground(new Color(204, 204, 204));
        buttonHelp.setForeground(Color.black);
        buttonHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonHelpActionPerformed(e);
            }
        });

        add(buttonHelp);

        buttonQuit.setFont(new Font("Dialog", 0, 11));
        buttonQuit.setLabel("Quit");
        buttonQuit.setName("button9");
        buttonQuit.setBackground(new Color(204, 204, 204));
        buttonQuit.setForeground(Color.black);
        buttonQuit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonQuitActionPerformed(e);
            }
        });

        add(buttonQuit);

    }//GEN-END:initComponents

    private void buttonHelpActionPerformed(ActionEvent event) {
        System.out.println("Launching help frame ...");
        // The first click creates the window, which getAppHelp already makes visible. Later clicks
        // show the kept window again after it was hidden.
        if (help!=null)
            help.setVisible(true);
        else
            help=AppHelp.getAppHelp(getClass().getName());
    }

    private void buttonAnomModelPlotActionPerformed(ActionEvent event) {
        // Each click opens a new anomaly model plot window.
        AnomModelPlotApp.getAnomModelPlotApp();
    }

    private void buttonElFluenceActionPerformed(ActionEvent event) {
        ElFluenceApp.getElFluenceApp();
    }

    private void buttonQuitActionPerformed(ActionEvent event) {
        // help is still null if Help was never clicked, so it is checked before dispose.
        if (help!=null)
            help.dispose();
        this.dispose();
    }

    private void exitForm(WindowEvent evt) {
        // Exits with status 0 in every launch mode, so closing this frame also closes any other
        // windows open in the same JVM.
        System.exit(0);
    }

    private Button buttonAnomModelPlot;
    private Button buttonElFluence;
    private Button buttonHelp;
    private Button buttonQuit;

    /***
     * Main Method
     */
    public static void main(String args[]) {
        // Frame.show makes the packed frame visible, the same as setVisible(true).
        new SAPM().show();
    }

}
