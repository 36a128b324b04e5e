/*
 * Shows an AWT dialog where the user pairs the fields of a sample line with field types, using
 * three lists: field indexes not yet used, types not yet used, and the "index type" pairs made so
 * far. The data constructor fills the sample line and all three lists from an
 * AnomalyPlotterFieldData. The Add, Remove and Use Default buttons then move entries among the
 * lists, and choosing an index highlights that field in the sample line. OK sets the flag that
 * okButtonPushed reports and then disposes the dialog, so a caller checks the flag after the
 * dialog closes and reads the three lists back through the getters.
 */
package zalrovio.saam;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import zalrovio.util.AppHelp;
import zalrovio.util.InfoDialog;

public class AnomalyPlotterFields 
    extends Dialog
{
    /**
     * Becomes true only in the OK handler; Cancel and closing the window both leave it false.
     */
    private boolean ok = false;
    /**
     * Source of the initial lists and of the defaults that Use Default reloads; the dialog only
     * reads it and writes nothing back, so results come from the getters.
     */
    private AnomalyPlotterFieldData apfd;
    /**
     * Owner of the error dialogs that Add and Remove show.
     */
    private Frame parent;
    /**
     * Created on the first Help click and reused afterwards; every way of closing the dialog
     * disposes it if it exists.
     */
    private AppHelp help = null;
    
    /**
     * Starts with empty field data: the lists are empty, and the sample line keeps its placeholder
     * text.
     */
    public AnomalyPlotterFields( Frame parent, boolean modal ) 
    {
        super( parent, modal );
        this.parent = parent;
        this.apfd = new AnomalyPlotterFieldData();
        initComponents(); 
        pack();
    }
    
    public AnomalyPlotterFields( Frame parent, AnomalyPlotterFieldData apfd ) 
    {
        super( parent, true );
        this.parent = parent;
        this.apfd = apfd;
        // The lists exist only after initComponents, so it must run before the init methods that
        // fill them; pack comes last so the size fits the loaded items.
        initComponents(); 
        initSampleLine();
        initFieldIndex( apfd.getFieldNotUsed() );
        initFieldType( apfd.getTypeNotUsed() );
        initFieldInfo( apfd.getMapFieldToType() );
        pack();
        // The super call made the dialog modal; document modality narrows that to blocking only
        // windows that share its top-level owner, not every window of the application.
        setModalityType( Dialog.ModalityType.DOCUMENT_MODAL );
    }

    
    /**
     * Meaningful once the dialog has closed: it stays false while the dialog is open and after a
     * cancel.
     */
    public boolean okButtonPushed()
    {
    	return ok;
    }
    
    private void initSampleLine()
    {
	    textFieldSampleLine.setText( apfd.getSampleLine() );
    }
    
    /**
     * A null array leaves the list empty, and items keep the array order. Items of the index list
     * must parse as 1-based integers, because the highlight handler relies on that.
     */
    private void initFieldIndex( String[] aS )
    {
    	if (aS != null) {
    		for (int i = 0; i < aS.length; i++) {
    			listFieldIndex.add( aS[i]);
    		}
    	}
    }
    
    private void initFieldType( String[] aS )
    {
    	if (aS != null) {
    		for (int i = 0; i < aS.length; i++) {
    			listFieldSelect.add( aS[i]);
    		}
    	}
    }
    
    private void initFieldInfo( String[] aS )
    {
    	if (aS != null) {
    		for (int i = 0; i < aS.length; i++) {
    			listFieldInfo.add( aS[i]);
    		}
    	}
    }
    
    /**
     * Returns the current items of each list, so after user edits these differ from what the
     * constructor loaded.
     */
    public String[] getFieldIndexNotUsed()
    {
    	return listFieldIndex.getItems();
    }
        
    public String[] getFieldTypeNotUsed()
    {
    	return listFieldSelect.getItems();
    }
    
    public String[] getFieldToTypeMap()
    {
    	return listFieldInfo.getItems();
    }
    
    /**
     * Builds the layout. The title and the read-only sample line go in the north, three list
     * columns of equal width go in the center through a one-row GridLayout, and Help, Cancel and
     * OK go in the south. Font style 0 is plain and 1 is bold.
     */
    private void initComponents() {

        panelCenter = new Panel();
        panelFieldIndex = new Panel();
        labelFieldIndex = new Label();
        listFieldIndex = new List();
        buttonFieldIndex = new Button();
        panelFieldSelect = new Panel();
        labelFieldSelect = new Label();
        listFieldSelect = new List();
        buttonFieldSelect = new Button();
        panelFieldInfo = new Panel();
        labelFieldInfo = new Label();
        listFieldInfo = new List();
        buttonFieldInfo = new Button();
        panelSouth = new Panel();
        buttonHelp = new Button();
        buttonCancel = new Button();
        buttonOK = new Button();
        panelNorth = new Panel();
        labelTitle = new Label();
        textFieldSampleLine = new TextField();

        // Routes the window's close box to closeDialog, which acts like Cancel.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        panelCenter.setLayout(new GridLayout(1, 3));

        panelCenter.setFont(new Font("Dialog", 0, 11));
        panelCenter.setName("panel5");
        panelCenter.setBackground(new Color(204, 204, 204));
        panelCenter.setForeground(Color.black);
        panelFieldIndex.setLayout(new BorderLayout());

        panelFieldIndex.setFont(new Font("Dialog", 0, 11));
        panelFieldIndex.setName("panel6");
        panelFieldIndex.setBackground(new Color(204, 204, 204));
        panelFieldIndex.setForeground(Color.black);
        labelFieldIndex.setFont(new Font("Dialog", 0, 11));
        labelFieldIndex.setName("label10");
        labelFieldIndex.setBackground(new Color(204, 204, 204));
        labelFieldIndex.setForeground(Color.black);
        labelFieldIndex.setText("Field Index");
        panelFieldIndex.add(labelFieldIndex, "North");

        listFieldIndex.setFont(new Font("Dialog", 0, 11));
        listFieldIndex.setBackground(new Color(255, 247, 233));
        listFieldIndex.setForeground(Color.black);
        // Only the index list reacts to selection; choosing a type or a pair does nothing until a
        // button is pressed.
        listFieldIndex.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                listFieldIndexItemStateChanged(evt);
            }
        });

        panelFieldIndex.add(listFieldIndex, "Center");

        buttonFieldIndex.setFont(new Font("Dialog", 0, 11));
        buttonFieldIndex.setLabel("Use Default");
        buttonFieldIndex.setName("button13");
        buttonFieldIndex.setBackground(new Color(204, 204, 204));
        buttonFieldIndex.setForeground(Color.black);
        buttonFieldIndex.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonFieldIndexActionPerformed(evt);
            }
        });

        panelFieldIndex.add(buttonFieldIndex, "South");

        panelCenter.add(panelFieldIndex);

        panelFieldSelect.setLayout(new BorderLayout());

        panelFieldSelect.setFont(new Font("Dialog", 0, 11));
        panelFieldSelect.setName("panel7");
        panelFieldSelect.setBackground(new Color(204, 204, 204));
        panelFieldSelect.setForeground(Color.black);
        labelFieldSelect.setFont(new Font("Dialog", 0, 11));
        labelFieldSelect.setName("label12");
        labelFieldSelect.setBackground(new Color(204, 204, 204));
        labelFieldSelect.setForeground(Color.black);
        labelFieldSelect.setText("Field Type");
        panelFieldSelect.add(labelFieldSelect, "North");

        listFieldSelect.setFont(new Font("Dialog", 0, 11));
        listFieldSelect.setBackground(new Color(255, 247, 233));
        listFieldSelect.setForeground(Color.black);
        panelFieldSelect.add(listFieldSelect, "Center");

        buttonFieldSelect.setFont(new Font("Dialog", 0, 11));
        buttonFieldSelect.setLabel("Add");
        buttonFieldSelect.setName("button11");
        buttonFieldSelect.setBackground(new Color(204, 204, 204));
        buttonFieldSelect.setForeground(Color.black);
        buttonFieldSelect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonFieldSelectActionPerformed(evt);
            }
        });

        panelFieldSelect.add(buttonFieldSelect, "South");

        panelCenter.add(panelFieldSelect);

        panelFieldInfo.setLayout(new BorderLayout());

        panelFieldInfo.setFont(new Font("Dialog", 0, 11));
        panelFieldInfo.setName("panel8");
        panelFieldInfo.setBackground(new Color(204, 204, 204));
        panelFieldInfo.setForeground(Color.black);
        labelFieldInfo.setFont(new Font("Dialog", 0, 11));
        labelFieldInfo.setName("label13");
        labelFieldInfo.setBackground(new Color(204, 204, 204));
        labelFieldInfo.setForeground(Color.black);
        labelFieldInfo.setText("Field Information");
        panelFieldInfo.add(labelFieldInfo, "North");

        listFieldInfo.setFont(new Font("Dialog", 0, 11));
        listFieldInfo.setBackground(new Color(255, 247, 233));
        listFieldInfo.setForeground(Color.black);
        panelFieldInfo.add(listFieldInfo, "Center");

        buttonFieldInfo.setFont(new Font("Dialog", 0, 11));
        buttonFieldInfo.setLabel("Remove");
        buttonFieldInfo.setName("button12");
        buttonFieldInfo.setBackground(new Color(204, 204, 204));
        buttonFieldInfo.setForeground(Color.black);
        buttonFieldInfo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonFieldInfoActionPerformed(evt);
            }
        });

        panelFieldInfo.add(buttonFieldInfo, "South");

        panelCenter.add(panelFieldInfo);

        add(panelCenter, "Center");

        panelSouth.setFont(new Font("Dialog", 0, 11));
        panelSouth.setName("panel11");
        panelSouth.setBackground(new Color(204, 204, 204));
        panelSouth.setForeground(Color.black);
        buttonHelp.setFont(new Font("Dialog", 0, 11));
        buttonHelp.setLabel("Help");
        buttonHelp.setName("button79");
        buttonHelp.setBackground(new Color(204, 204, 204));
        buttonHelp.setForeground(Color.black);
        buttonHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonHelpActionPerformed(evt);
            }
        });

        panelSouth.add(buttonHelp);

        buttonCancel.setFont(new Font("Dialog", 0, 11));
        buttonCancel.setLabel("Cancel");
        buttonCancel.setName("button14");
        buttonCancel.setBackground(new Color(204, 204, 204));
        buttonCancel.setForeground(Color.black);
        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });

        panelSouth.add(buttonCancel);

        buttonOK.setFont(new Font("Dialog", 0, 11));
        buttonOK.setLabel("OK");
        buttonOK.setName("button15");
        buttonOK.setBackground(new Color(204, 204, 204));
        buttonOK.setForeground(Color.black);
        buttonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonOKActionPerformed(evt);
            }
        });

        panelSouth.add(buttonOK);

        add(panelSouth, "South");

        panelNorth.setLayout(new BorderLayout());

        panelNorth.setFont(new Font("Dialog", 0, 11));
        panelNorth.setName("panel6");
        panelNorth.setBackground(new Color(204, 204, 204));
        panelNorth.setForeground(Color.black);
        labelTitle.setFont(new Font("Dialog", 1, 18));
        labelTitle.setName("label9");
        labelTitle.setBackground(new Color(204, 204, 204));
        labelTitle.setForeground(Color.black);
        labelTitle.setText("Identify Fields");
        labelTitle.setAlignment(Label.CENTER);
        panelNorth.add(labelTitle, "North");

        textFieldSampleLine.setText("textField1");
        textFieldSampleLine.setBackground(new Color(223, 223, 223));
        textFieldSampleLine.setName("textfield1");
        // Not editable, so the sample stays as loaded and the offsets that the highlight handler
        // computes from it stay valid.
        textFieldSampleLine.setEditable(false);
        textFieldSampleLine.setFont(new Font("Dialog", 0, 11));
        textFieldSampleLine.setForeground(Color.black);
        panelNorth.add(textFieldSampleLine, "South");

        add(panelNorth, "North");

    }

    /**
     * The first click only asks AppHelp for a help window keyed by this class's name; later clicks
     * make that same window visible again.
     */
    private void buttonHelpActionPerformed(ActionEvent evt) {
        System.out.println( "Launching help frame ..." );
        if( help != null )
            help.setVisible( true );
        else 
            help = AppHelp.getAppHelp( this.getClass().getName() );
    }

    private void listFieldIndexItemStateChanged(ItemEvent evt) {
        // Items are 1-based field numbers, so subtracting one gives the count of spaces to skip
        // before the field starts.
        int index = Integer.parseInt( listFieldIndex.getSelectedItem() ) - 1;
        String str = textFieldSampleLine.getText();

        // highlight the selected space-separated field in the sample line
        int idx0 = 0;
        // Each pass moves idx0 to the next space, searching from one past the current position so
        // the same space is not found again. For the sample "a bb c" and item "3", idx0 goes to 1
        // and then to 4.
        for( int i = 0; i < index; i++ ) {
            idx0 = str.indexOf( ' ', idx0 + 1 );
        }
        int idx1 = str.indexOf( ' ', idx0 + 1 );
        // the last field on the line runs to its end
        if( idx1 < 0 )
            idx1 = str.length();
        // Traced on "a bb c": item 1 selects 0 to 1 ("a"), item 2 selects 1 to 4 (" bb"), and item
        // 3 selects 4 to 6 (" c"). Every field after the first includes the space before it.
        textFieldSampleLine.select( idx0, idx1 );
    }

    /**
     * Throws away all of the user's pairing, reloads the full default index and type lists, and
     * then pairs them in order.
     */
    private void buttonFieldIndexActionPerformed(ActionEvent evt) {
        listFieldIndex.clear();
        initFieldIndex( apfd.getFields() );
        listFieldSelect.clear();
        initFieldType( apfd.getTypes() );
        listFieldInfo.clear();
        // Pairs only as many entries as the shorter list holds; extras stay in their unused list.
        // With indexes 1, 2, 3 and types A, B, the pairs are "1 A" and "2 B", and "3" remains in
        // the index list.
        int n = Math.min( listFieldIndex.getItemCount(), listFieldSelect.getItemCount() );
        for( int i = 0; i < n; i++ ) {
            // Always takes item 0 and then removes it, so each pass pairs the next remaining heads
            // of both lists.
            listFieldInfo.add( listFieldIndex.getItem( 0 ) + " " + listFieldSelect.getItem( 0 ) );
            listFieldIndex.remove( 0 );
            listFieldSelect.remove( 0 );
        }
    }

    private void buttonFieldInfoActionPerformed(ActionEvent evt) {
        int idx = listFieldInfo.getSelectedIndex();
        if( idx >= 0 ) {
            String str = listFieldInfo.getItem( idx );
            listFieldInfo.remove( idx );
            // Splits on whitespace and relies on the "index type" form with one token each, as Add
            // and Use Default build it. The two parts go to the end of their lists, not back to
            // their old places.
            StringTokenizer st = new StringTokenizer( str );
            listFieldIndex.add( st.nextToken() );
            listFieldSelect.add( st.nextToken() );
        }
        else {
            new InfoDialog( parent, "Error!",
            		"Please make a selection in the Field Information list.", 40 ).setVisible( true );
        }
    }

    private void buttonFieldSelectActionPerformed(ActionEvent evt) {
        // Both lists need a selection; the & operator evaluates both tests, which makes no
        // difference here.
        if( listFieldIndex.getSelectedIndex() >= 0 & listFieldSelect.getSelectedIndex() >= 0 ) {
            // The selected text is read before the removal, because removing the item drops the
            // selection.
            String str = listFieldIndex.getSelectedItem();
            listFieldIndex.remove( listFieldIndex.getSelectedIndex() );
            str = str + " " + listFieldSelect.getSelectedItem();
            listFieldSelect.remove( listFieldSelect.getSelectedIndex() );
            listFieldInfo.add( str );
        }
        else {
            new InfoDialog( parent, "Error!",
            		"Please make a selection in both the Field Index and Field Type lists.", 40 ).setVisible( true );
        }
    }

    private void buttonOKActionPerformed(ActionEvent evt) {
        // Set before disposal, so okButtonPushed already reports true when a modal show returns.
        this.ok = true;
        if( help != null )
            help.dispose();
        dispose();
    }

    /**
     * Leaves ok false but keeps the lists as edited, so the caller must check okButtonPushed to
     * know it should ignore them.
     */
    private void buttonCancelActionPerformed(ActionEvent evt) {
        if( help != null )
            help.dispose();
        dispose();
    }

    
     /**
      * Does the same as Cancel, reached through the window listener.
      */
     private void closeDialog(WindowEvent evt) {
        if( help != null )
            help.dispose();
        setVisible(false);
        dispose();
    }

    /**
     * These component fields are assigned only in initComponents, so any method that touches them
     * needs it to have run first.
     */
    private Panel panelCenter;
    private Panel panelFieldIndex;
    private Label labelFieldIndex;
    private List listFieldIndex;
    private Button buttonFieldIndex;
    private Panel panelFieldSelect;
    private Label labelFieldSelect;
    private List listFieldSelect;
    private Button buttonFieldSelect;
    private Panel panelFieldInfo;
    private Label labelFieldInfo;
    private List listFieldInfo;
    private Button buttonFieldInfo;
    private Panel panelSouth;
    private Button buttonHelp;
    private Button buttonCancel;
    private Button buttonOK;
    private Panel panelNorth;
    private Label labelTitle;
    private TextField textFieldSampleLine;

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) 
    {
        // Opens the dialog with empty field data, which shows the layout without any loaded lists.
        new AnomalyPlotterFields(new Frame(), new AnomalyPlotterFieldData()).show();
    }

}
