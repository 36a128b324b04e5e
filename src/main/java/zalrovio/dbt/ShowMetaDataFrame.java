package zalrovio.dbt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import zalrovio.util.AppHelp;

/**
 *  The ShowMetaDataFrame class implements the main window in the ZALROVIO Database
 *  Browser. It creates a window which in which <code>SEDAT</code> database items
 *  can be viewed with their corresponding metadata.
 *
 */
public class ShowMetaDataFrame extends Frame {

    /**
     * Maps each SEDAT name shown in the list to its ODI name. If two rows share a SEDAT name, the
     * later one wins here, but both still appear in the list.
     */
    private Map sedat2odi = new HashMap();
    private Dialog dialog = null;
    private AppHelp help = null;

/**
 *  Constructs a new <code>ShowMetaDataFrame</code> which initially creates no
 *  window. A visible window with the <code>SEDAT</code> database items is
 *  created by calling the <code>show</code> method.
 */
    public ShowMetaDataFrame() {

        // The dialog is non-modal, so construction continues while the wait notice stays up. It is
        // disposed only after the list is filled and the frame packed.
        dialog = new Dialog(this, "Reading db ...", false);
        dialog.add(new Label(
            "Please wait ...                                        "));
        dialog.pack();
        dialog.setVisible(true);

        // Must run before initListDatabaseItems, which adds to the list created here.
        initComponents();
        initListDatabaseItems();
        pack();
        dialog.dispose();
    }

    /**
     *  Constructs a new <code>ShowMetaDataFrame</code> which initially creates
     *  no window. A visible window with the <code>SEDAT</code> database items is
     *  created by calling the <code>show</code> method which has that database
     *  item highlighted that corresponds to the <code>sedatName</code> string.
     *
     *  @param sedatName the SEDAT database item to be highlighted
     */
    public ShowMetaDataFrame(String sedatName) {

        // Performs the full database read and layout before the list is searched.
        this();

        int pos = -1;

        String[] items = listDatabaseItems.getItems();

        // pos starts at -1, so the first pass checks index 0. The search is case-insensitive and
        // stops at the first match; without one, nothing is highlighted.
        do pos++;         
        while (pos < items.length && !items[pos].equalsIgnoreCase(sedatName));
        
        if (pos < items.length) {
            listDatabaseItems.select(pos);
            listDatabaseItems.makeVisible(pos);
            // Selecting through List.select fires no ItemEvent, so the metadata is shown explicitly
            // here, under the name as the list holds it.
            showMetaData(items[pos]);
        }
    }

    private void initListDatabaseItems() {

        // Each element is a Vector holding the ODI name at index 0 and the SEDAT name at index 1.
        // List order follows the returned order.
        Vector v = DatabaseItems.list();
        for (int i=0;i<v.size();i++) {
            sedat2odi.put((String)((Vector)v.elementAt(i)).elementAt(1),
                (String)((Vector)v.elementAt(i)).elementAt(0));
            listDatabaseItems.add(
                (String)((Vector)v.elementAt(i)).elementAt(1));
        }
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        panelDatabase = new java.awt.Panel();
        labelDatabaseItems = new java.awt.Label();
        listDatabaseItems = new java.awt.List();
        textArea = new java.awt.TextArea();
        panelQuit = new java.awt.Panel();
        buttonHelp = new java.awt.Button();
        buttonQuit = new java.awt.Button();

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        }
        );

        panelDatabase.setLayout(new java.awt.BorderLayout());

        panelDatabase.setFont(new java.awt.Font("Dialog", 0, 11));
        panelDatabase.setName("panel2");
        panelDatabase.setBackground(new java.awt.Color(204, 204, 204));
        panelDatabase.setForeground(java.awt.Color.black);
        labelDatabaseItems.setFont(new java.awt.Font("Dialog", 0, 11));
        labelDatabaseItems.setBackground(new java.awt.Color(204, 204, 204));
        labelDatabaseItems.setForeground(java.awt.Color.black);
        labelDatabaseItems.setText("Database items");
        panelDatabase.add(labelDatabaseItems, "North");

        listDatabaseItems.setFont(new java.awt.Font("Dialog", 0, 11));
        listDatabaseItems.setBackground(new java.awt.Color(255, 247, 233));
        listDatabaseItems.setForeground(java.awt.Color.black);
        listDatabaseItems.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                listDatabaseItemsItemStateChanged(evt);
            }
        }
        );

        panelDatabase.add(listDatabaseItems, "Center");

        add(panelDatabase, "West");

        textArea.setBackground(new java.awt.Color(223, 223, 223));
        textArea.setEditable(false);
        textArea.setFont(new java.awt.Font("Courier", 0, 11));
        textArea.setForeground(java.awt.Color.black);
        textArea.setText("\n Select a Database item");
        add(textArea, "Center");

        panelQuit.setFont(new java.awt.Font("Dialog", 0, 11));
        panelQuit.setName("panel3");
        panelQuit.setBackground(new java.awt.Color(204, 204, 204));
        panelQuit.setForeground(java.awt.Color.black);
        buttonHelp.setFont(new java.awt.Font("Dialog", 0, 11));
        buttonHelp.setLabel("Help");
        buttonHelp.setName("button21");
        buttonHelp.setBackground(new java.awt.Color(204, 204, 204));
        buttonHelp.setForeground(java.awt.Color.black);
        buttonHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonHelpActionPerformed(evt);
            }
        }
        );

        panelQuit.add(buttonHelp);

        buttonQuit.setFont(new java.awt.Font("Dialog", 0, 11));
        buttonQuit.setLabel("Quit");
        buttonQuit.setName("button12");
        buttonQuit.setBackground(new java.awt.Color(204, 204, 204));
        buttonQuit.setForeground(java.awt.Color.black);
        buttonQuit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonQuitActionPerformed(evt);
            }
        }
        );

        panelQuit.add(buttonQuit);

        add(panelQuit, "South");

    }//GEN-END:initComponents

    /**
     * The help frame is created on the first press and only re-shown afterwards.
     */
    private void buttonHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonHelpActionPerformed

        System.out.println("Launching help frame ...");
        if (help!=null) help.setVisible(true);
        else help=AppHelp.getAppHelp(this.getClass().getName());
    }//GEN-LAST:event_buttonHelpActionPerformed

    private void listDatabaseItemsItemStateChanged(java.awt.event.ItemEvent 
        evt) {//GEN-FIRST:event_listDatabaseItemsItemStateChanged

        showMetaData(listDatabaseItems.getSelectedItem());
    }//GEN-LAST:event_listDatabaseItemsItemStateChanged

    /**
     * databaseItem is a SEDAT name. The ODI name used for the query comes from sedat2odi.
     */
    private void showMetaData(String databaseItem) {

        textArea.setText(ShowMetaData.getMetaString((String)sedat2odi.get(
            databaseItem),databaseItem));
    }

    /**
     * Disposes the help frame and this frame without ending the JVM. Closing through the window
     * border instead calls System.exit.
     */
    private void buttonQuitActionPerformed(java.awt.event.ActionEvent 
        evt) {//GEN-FIRST:event_buttonQuitActionPerformed

        if (help!=null) help.dispose();
        dispose();
    }//GEN-LAST:event_buttonQuitActionPerformed

    /**
    * Exit the Application
    */
    private void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
        // Ends the whole process, including any other open windows.
        System.exit(0);
    }//GEN-LAST:event_exitForm

    /**
     *  Calls the constructor and makes the window visible.
     *  @param args not used
     */
    public static void main(String args[]) {
        (new ShowMetaDataFrame()).show();
    }

    //Variable declarations - do not modify//GEN-BEGIN:variables
    private java.awt.Panel panelDatabase;
    private java.awt.Label labelDatabaseItems;
    private java.awt.List listDatabaseItems;
    private java.awt.TextArea textArea;
    private java.awt.Panel panelQuit;
    private java.awt.Button buttonHelp;
    private java.awt.Button buttonQuit;
    //End of variables declaration//GEN-END:variables

}
