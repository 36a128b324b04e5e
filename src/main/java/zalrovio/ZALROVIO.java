/*
 * Builds the top-level launcher window: a single column of five buttons that open the database,
 * analysis and prediction modules, show help, or end the program. Each module button creates a
 * fresh module frame on every click, and only the database frame is handed this window so it can
 * place itself beside it. The help frame is created lazily on first request and kept in a field so
 * later clicks re-show the same instance. Closing the window and pressing "Quit All" both
 * terminate the whole JVM.
 */
package zalrovio;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import zalrovio.dbt.DBT;
import zalrovio.saam.SAAM;
import zalrovio.sapm.SAPM;
import zalrovio.util.AppHelp;

public class ZALROVIO extends Frame {

    /**
     * Stays null until the first Help click; after that it holds the one help frame reused by this
     * launcher.
     */
    private AppHelp help=null;

    /** Creates new form ZALROVIO */
    public ZALROVIO() {
        // Components must exist before pack(), which sizes the frame from their preferred sizes.
        initComponents ();
        // Post-Initialization Code Here
        pack();
        // End of Post-Initialization Code
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        buttonDBT = new Button();
        buttonSAAM = new Button();
        buttonSAPM = new Button();
        buttonHelp = new Button();
        buttonQuit = new Button();

        // Five rows by one column, matching the five buttons added below, with 5-pixel horizontal
        // and vertical gaps.
        setLayout(new GridLayout(5, 1, 5, 5));

        setTitle("ZALROVIO");
        setName("ZALROVIO");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exitForm(e);
            }
        });

        buttonDBT.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonDBT.setLabel("Database Module");
        buttonDBT.setBackground(new Color(204, 204, 204));
        buttonDBT.setForeground(Color.black);
        buttonDBT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonDBTActionPerformed(e);
            }
        });

        add(buttonDBT);

        buttonSAAM.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonSAAM.setLabel("Analysis Module");
        buttonSAAM.setBackground(new Color(204, 204, 204));
        buttonSAAM.setForeground(Color.black);
        buttonSAAM.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonSAAMActionPerformed(e);
            }
        });

        add(buttonSAAM);

        buttonSAPM.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonSAPM.setLabel("Prediction Module");
        buttonSAPM.setBackground(new Color(204, 204, 204));
        buttonSAPM.setForeground(Color.black);
        buttonSAPM.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonSAPMActionPerformed(e);
            }
        });

        add(buttonSAPM);

        buttonHelp.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonHelp.setLabel("Help");
        buttonHelp.setName("button2");
        buttonHelp.setBackground(new Color(204, 204, 204));
        buttonHelp.setForeground(Color.black);
        buttonHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonHelpActionPerformed(e);
            }
        });

        add(buttonHelp);

        buttonQuit.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonQuit.setLabel("Quit All");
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
		// The first click builds the help frame keyed on this class's fully qualified name and
		// stores it; later clicks only make that stored frame visible again.
		if (help!=null)
			help.setVisible(true);
		else
			help=AppHelp.getAppHelp(getClass().getName());
    }

    private void buttonQuitActionPerformed(ActionEvent event) {
        // Ends every open frame at once, including module frames and any help frame.
        System.exit(0);
    }

    private void buttonSAPMActionPerformed(ActionEvent event) {
        // A new prediction frame is created per click, so repeated clicks open several independent
        // windows.
        new SAPM().show();
    }

    private void buttonSAAMActionPerformed(ActionEvent event) {
        new SAAM().show();
    }

    private void buttonDBTActionPerformed(ActionEvent event) {
        // The constructor taking a parent positions and shows itself, so no show() call is needed
        // here.
        new DBT(this);
    }

    private void exitForm(WindowEvent evt) {
        System.exit(0);
    }

    // Variables declaration - do not modify
	private Button buttonDBT;
	private Button buttonSAAM;
	private Button buttonSAPM;
	private Button buttonHelp;
	private Button buttonQuit;
    // End of variables declaration
	

    /**
     * Main Method
     */
    public static void main(String args[]) {
        // The no-argument constructor only packs, so the launcher becomes visible only through
        // this call.
        new ZALROVIO().show();
    }

}
