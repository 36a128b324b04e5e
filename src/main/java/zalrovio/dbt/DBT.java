/*
 * Builds the database module window: a column of four buttons that open a meta-data viewer, open
 * an export frame, show help, or close this module. When given a parent frame it places itself
 * directly to the right of that frame and shows itself; the no-argument form only packs and leaves
 * showing to the caller. Help is created lazily and cached in a field so it is reused and can be
 * disposed together with this window. The Quit button disposes only this window and its help
 * frame, whereas closing the window through its title bar ends the JVM.
 */
package zalrovio.dbt;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import zalrovio.util.AppHelp;

public class DBT extends Frame {

    /**
     * Null until the first Help click; Quit disposes it if it was created.
     */
    private AppHelp help=null;

    /** Creates new form DBT */
    public DBT() {
        initComponents();
        pack();
    }

    /** Creates new form DBT with location based on parent frame location
      * which is passed as an argument
      */
    public DBT(Frame parentFrame) {
        initComponents();

        // Calculate the location of this module frame
        Insets parentInsets = parentFrame.getInsets();
        Rectangle parentRect = parentFrame.getBounds();
        // Example: a parent at x=100, y=50, width 200 with left and right insets of 4 gives x =
        // 100+200+4+4 = 308 and y = 50, so the top edges align.
        this.setLocation(new Point(
        		parentRect.x+parentRect.width+parentInsets.left+parentInsets.right,
        		parentRect.y));

        // pack() only resizes, so the location set above is kept.
        pack();
        show();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        buttonShowMetaData = new Button();
        buttonExportData = new Button();
        buttonHelp = new Button();
        buttonQuit = new Button();

        // Four rows in one column, one per button, with 5-pixel gaps.
        setLayout(new GridLayout(4, 1, 5, 5));

        setTitle("Database");
        setName("DBT");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exitForm(e);
            }
        });

        buttonShowMetaData.setFont(new Font("Dialog", 0, 11));
        buttonShowMetaData.setLabel("Show Meta-Data");
        buttonShowMetaData.setName("button6");
        buttonShowMetaData.setBackground(new Color(204, 204, 204));
        buttonShowMetaData.setForeground(Color.black);
        buttonShowMetaData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonShowMetaDataActionPerformed(e);
            }
        });

        add(buttonShowMetaData);

        buttonExportData.setFont(new Font("Dialog", 0, 11));
        buttonExportData.setLabel("Export Data");
        buttonExportData.setName("button8");
        buttonExportData.setBackground(new Color(204, 204, 204));
        buttonExportData.setForeground(Color.black);
        buttonExportData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonExportDataActionPerformed(e);
            }
        });

        add(buttonExportData);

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
		// First click creates the help frame keyed on this class's fully qualified name; later
		// clicks re-show the stored one.
		if (help!=null)
			help.setVisible(true);
		else
			help=AppHelp.getAppHelp(getClass().getName());
    }

    private void buttonExportDataActionPerformed(ActionEvent event) {
        // A new export frame is opened per click; none is tracked or disposed by this window.
        new ExportAsciiFrame().show();
    }

    private void buttonShowMetaDataActionPerformed(ActionEvent event) {
        new ShowMetaDataFrame().show();
    }

    private void buttonQuitActionPerformed(ActionEvent event) {
    	// The help frame is disposed first so it does not outlive the module it belongs to.
    	if (help!=null)
    		help.dispose();
        this.dispose();
    }

    private void exitForm(WindowEvent evt) {
        // Unlike Quit, closing via the window frame exits the entire JVM, including the launcher.
        System.exit(0);
    }

	private Button buttonShowMetaData;
	private Button buttonExportData;
	private Button buttonHelp;
	private Button buttonQuit;

    /***
     * Main Method
     */
    public static void main(String args[]) {
        // Standalone entry: the no-argument constructor does not position or show the frame, so
        // show() is called here.
        new DBT().show();
    }

}
