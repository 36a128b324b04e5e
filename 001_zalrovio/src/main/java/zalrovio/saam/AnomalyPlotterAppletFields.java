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
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import zalrovio.util.InfoDialog;

/**
 * The dialog panel used to map field names to associated field 
 * indices.
 * 
 * @see         AnomalyPlotterApplet
 * 
 */
public class AnomalyPlotterAppletFields extends Dialog {

    private boolean ok = false;
    private AnomalyPlotterFieldData apfd;
    private Frame parent;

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
    private Button buttonCancel;
    private Button buttonOK;
    private Panel panelNorth;
    private Label labelTitle;
    private TextField textFieldSampleLine;

    /**
     * Creates a new AnomalyPlotterApplet Dialog instance.
     * @param parent The parent Frame for this modal dialog.
     * @param modal Is this a model dialog?
     */
    public AnomalyPlotterAppletFields(Frame parent, boolean modal) {
        // This constructor leaves apfd null, so the sample line keeps its placeholder text and all
        // three lists start empty.
        super(parent, modal);
        this.parent = parent;
        initComponents();
        pack();
    }

    /**
     * Creates a new AnomalyPlotterAppletFields Dialog instance.
     * @param parent The parent Frame for this modal dialog.
     */
    public AnomalyPlotterAppletFields(Frame parent, AnomalyPlotterFieldData apfd) {
        // Always modal. apfd must be non-null here, because the steps below and the Use Default
        // button read from it.
        super(parent, true);
        this.parent = parent;
        this.apfd = apfd;
        initComponents();

        // These steps must follow initComponents(), which creates the lists and the sample field
        // they fill. pack() comes last so the size reflects the filled contents.
        initSampleLine();

        initFieldIndex(apfd.getFieldNotUsed());
        initFieldType(apfd.getTypeNotUsed());
        initFieldInfo(apfd.getMapFieldToType());

        pack();
    }

    /**
     * Did the user push the OK button?
     * @return true if the user pushed the OK button, else false.
     */
    public boolean okButtonPushed() {
        return ok;
    }

    /**
     * Initialize the sample line.
     */
    private void initSampleLine() {
        textFieldSampleLine.setText(apfd.getSampleLine());
    }

    /**
     * Initialize the field index List.
     * @param notUsed array of field indices not used by AnomalyPlotter.
     */
    private void initFieldIndex(String[] notUsed) {
        // A null array leaves the list empty. Entries are added in array order, and duplicates are
        // kept.
        if (notUsed != null) {
            for (int i = 0; i < notUsed.length; i++) {
                listFieldIndex.add(notUsed[i]);
            }
        }
    }

    /**
     * Initialize the field type List.
     * @param notUsed array of field types not used by AnomalyPlotter.
     */
    private void initFieldType(String[] notUsed) {
        if (notUsed != null) {
            for (int i = 0; i < notUsed.length; i++) {
                listFieldSelect.add(notUsed[i]);
            }
        }
    }

    /**
     * Initialize the field info List.
     * @param mappingFieldToType Mapping between the field index and field type.
     */
    private void initFieldInfo(String[] mappingFieldToType) {
        if (mappingFieldToType != null) {
            for (int i = 0; i < mappingFieldToType.length; i++) {
                listFieldInfo.add(mappingFieldToType[i]);
            }
        }
    }

    /**
     * Returns the field indices not used by AnomalyPlotter.
     * @return String array of field indices.
     */
    public String[] getFieldIndexNotUsed() {
        // Each getter returns the list contents at call time, reflecting any moves made in the
        // dialog. They should only be used when okButtonPushed() is true.
        return listFieldIndex.getItems();
    }

    /**
     * Returns the field types not used by AnomalyPlotter.
     * @return String array of field types.
     */
    public String[] getFieldTypeNotUsed() {
        return listFieldSelect.getItems();
    }

    /**
     * Returns the mapping between field indices and field types.
     * @return String array of "index type" entries.
     */
    public String[] getFieldToTypeMap() {
        // Each entry is an index and a type joined by a single space, for example "3 time".
        return listFieldInfo.getItems();
    }

    //=============================
    // GUI components and events
    //=============================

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
        buttonCancel = new Button();
        buttonOK = new Button();
        panelNorth = new Panel();
        labelTitle = new Label();
        textFieldSampleLine = new TextField();

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        panelCenter.setLayout(new GridLayout(1, 3));
        panelCenter.setFont(new Font("Dialog", Font.PLAIN, 11));
        panelCenter.setName("panel5");
        panelCenter.setBackground(new Color(204, 204, 204));
        panelCenter.setForeground(Color.black);
        panelFieldIndex.setLayout(new BorderLayout());
        panelFieldIndex.setFont(new Font("Dialog", Font.PLAIN, 11));
        panelFieldIndex.setName("panel6");
        panelFieldIndex.setBackground(new Color(204, 204, 204));
        panelFieldIndex.setForeground(Color.black);
        labelFieldIndex.setFont(new Font("Dialog", Font.PLAIN, 11));
        labelFieldIndex.setName("label10");
        labelFieldIndex.setBackground(new Color(204, 204, 204));
        labelFieldIndex.setForeground(Color.black);
        labelFieldIndex.setText("Field Index");
        panelFieldIndex.add(labelFieldIndex, BorderLayout.NORTH);

        listFieldIndex.setFont(new Font("Dialog", Font.PLAIN, 11));
        listFieldIndex.setBackground(new Color(255, 247, 233));
        listFieldIndex.setForeground(Color.black);
        listFieldIndex.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                listFieldIndexItemStateChanged(evt);
            }
        });

        panelFieldIndex.add(listFieldIndex, BorderLayout.CENTER);

        buttonFieldIndex.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonFieldIndex.setLabel("Use Default");
        buttonFieldIndex.setName("button13");
        buttonFieldIndex.setBackground(new Color(204, 204, 204));
        buttonFieldIndex.setForeground(Color.black);
        buttonFieldIndex.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonFieldIndexActionPerformed(evt);
            }
        });

        panelFieldIndex.add(buttonFieldIndex, BorderLayout.SOUTH);

        panelCenter.add(panelFieldIndex);

        panelFieldSelect.setLayout(new BorderLayout());
        panelFieldSelect.setFont(new Font("Dialog", Font.PLAIN, 11));
        panelFieldSelect.setName("panel7");
        panelFieldSelect.setBackground(new Color(204, 204, 204));
        panelFieldSelect.setForeground(Color.black);
        labelFieldSelect.setFont(new Font("Dialog", Font.PLAIN, 11));
        labelFieldSelect.setName("label12");
        labelFieldSelect.setBackground(new Color(204, 204, 204));
        labelFieldSelect.setForeground(Color.black);
        labelFieldSelect.setText("Field Type");
        panelFieldSelect.add(labelFieldSelect, BorderLayout.NORTH);

        listFieldSelect.setFont(new Font("Dialog", Font.PLAIN, 11));
        listFieldSelect.setBackground(new Color(255, 247, 233));
        listFieldSelect.setForeground(Color.black);
        panelFieldSelect.add(listFieldSelect, BorderLayout.CENTER);

        buttonFieldSelect.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonFieldSelect.setLabel("Add");
        buttonFieldSelect.setName("button11");
        buttonFieldSelect.setBackground(new Color(204, 204, 204));
        buttonFieldSelect.setForeground(Color.black);
        buttonFieldSelect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonFieldSelectActionPerformed(evt);
            }
        });

        panelFieldSelect.add(buttonFieldSelect, BorderLayout.SOUTH);

        panelCenter.add(panelFieldSelect);

        panelFieldInfo.setLayout(new BorderLayout());
        panelFieldInfo.setFont(new Font("Dialog", Font.PLAIN, 11));
        panelFieldInfo.setName("panel8");
        panelFieldInfo.setBackground(new Color(204, 204, 204));
        panelFieldInfo.setForeground(Color.black);
        labelFieldInfo.setFont(new Font("Dialog", Font.PLAIN, 11));
        labelFieldInfo.setName("label13");
        labelFieldInfo.setBackground(new Color(204, 204, 204));
        labelFieldInfo.setForeground(Color.black);
        labelFieldInfo.setText("Field Information");
        panelFieldInfo.add(labelFieldInfo, BorderLayout.NORTH);

        listFieldInfo.setFont(new Font("Dialog", Font.PLAIN, 11));
        listFieldInfo.setBackground(new Color(255, 247, 233));
        listFieldInfo.setForeground(Color.black);
        panelFieldInfo.add(listFieldInfo, BorderLayout.CENTER);

        buttonFieldInfo.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonFieldInfo.setLabel("Remove");
        buttonFieldInfo.setName("button12");
        buttonFieldInfo.setBackground(new Color(204, 204, 204));
        buttonFieldInfo.setForeground(Color.black);
        buttonFieldInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonFieldInfoActionPerformed(evt);
            }
        });

        panelFieldInfo.add(buttonFieldInfo, BorderLayout.SOUTH);

        panelCenter.add(panelFieldInfo);

        add(panelCenter, BorderLayout.CENTER);

        panelSouth.setFont(new Font("Dialog", Font.PLAIN, 11));
        panelSouth.setName("panel11");
        panelSouth.setBackground(new Color(204, 204, 204));
        panelSouth.setForeground(Color.black);
        buttonCancel.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonCancel.setLabel("Cancel");
        buttonCancel.setName("button14");
        buttonCancel.setBackground(new Color(204, 204, 204));
        buttonCancel.setForeground(Color.black);
        buttonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });

        panelSouth.add(buttonCancel);

        buttonOK.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonOK.setLabel("OK");
        buttonOK.setName("button15");
        buttonOK.setBackground(new Color(204, 204, 204));
        buttonOK.setForeground(Color.black);
        buttonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonOKActionPerformed(evt);
            }
        });

        panelSouth.add(buttonOK);

        add(panelSouth, BorderLayout.SOUTH);

        panelNorth.setLayout(new BorderLayout());
        panelNorth.setFont(new Font("Dialog", Font.PLAIN, 11));
        panelNorth.setName("panel6");
        panelNorth.setBackground(new Color(204, 204, 204));
        panelNorth.setForeground(Color.black);
        labelTitle.setFont(new Font("Dialog", Font.BOLD, 18));
        labelTitle.setName("label9");
        labelTitle.setBackground(new Color(204, 204, 204));
        labelTitle.setForeground(Color.black);
        labelTitle.setText("Identify Fields");
        labelTitle.setAlignment(Label.CENTER);
        panelNorth.add(labelTitle, BorderLayout.NORTH);

        // This placeholder is replaced by initSampleLine() in the apfd constructor. The field is
        // read-only because it only shows which field is selected.
        textFieldSampleLine.setText("textField1");
        textFieldSampleLine.setBackground(new Color(223, 223, 223));
        textFieldSampleLine.setName("textfield1");
        textFieldSampleLine.setEditable(false);
        textFieldSampleLine.setFont(new Font("Dialog", Font.PLAIN, 11));
        textFieldSampleLine.setForeground(Color.black);
        panelNorth.add(textFieldSampleLine, BorderLayout.SOUTH);

        add(panelNorth, BorderLayout.NORTH);

    }

    /** Highlights the selected field (1-based, space separated) in the sample line. */
    private void listFieldIndexItemStateChanged(ItemEvent evt) {
        // List items must parse as integers and are 1-based field numbers. Fields are assumed to
        // be separated by single spaces. For "10 20 30": field 1 gives start 0 and end 2,
        // selecting "10". Field 2 gives start 2 and end 5, selecting " 20", leading space
        // included. Field 3 gives start 5, and end falls back to the length 8.
        int idx = Integer.valueOf(listFieldIndex.getSelectedItem()).intValue() - 1;
        String line = textFieldSampleLine.getText();
        int start = 0;
        for (int i = 0; i < idx; i++) {
            // The search starts at start+1 so that a space already found at start is not matched
            // again.
            start = line.indexOf(' ', start + 1);
        }
        int end = line.indexOf(' ', start + 1);
        // the last field runs to the end of the line
        if (end < 0) {
            end = line.length();
        }
        textFieldSampleLine.select(start, end);

    }

    private void buttonFieldIndexActionPerformed(ActionEvent evt) {
        // All three lists are rebuilt from apfd's defaults, discarding every edit made so far.
        listFieldIndex.clear();
        initFieldIndex(apfd.getFields());
        listFieldSelect.clear();
        initFieldType(apfd.getTypes());
        listFieldInfo.clear();
        // The count is taken before the loop because each pass shrinks both lists. Fields and
        // types are paired by position. For example, 3 fields and 2 types give "f1 t1" and "f2
        // t2", and f3 stays in the index list.
        int items = Math.min(listFieldIndex.getItemCount(), listFieldSelect.getItemCount());
        for (int i = 0; i < items; i++) {
            // Item 0 is always used because the previous pair was just removed. i only counts
            // passes.
            listFieldInfo.add(listFieldIndex.getItem(0) + " " + listFieldSelect.getItem(0));
            listFieldIndex.remove(0);
            listFieldSelect.remove(0);
        }
    }

    private void buttonFieldInfoActionPerformed(ActionEvent evt) {
        // getSelectedIndex() returns -1 when nothing is selected.
        int selected = listFieldInfo.getSelectedIndex();
        if (selected >= 0) {
            String selectedItem = listFieldInfo.getItem(selected);
            listFieldInfo.remove(selected);
            // Only the first two space-separated tokens are put back. The pair is appended to the
            // ends of the lists, not at its original positions.
            StringTokenizer st = new StringTokenizer(selectedItem);
            // put into fields and types
            listFieldIndex.add(st.nextToken());
            listFieldSelect.add(st.nextToken());
        } else {
            new InfoDialog(parent, "Error!", "You must make a selection in the Field Information list.",
                40).setVisible(true);
        }

    }

    private void buttonFieldSelectActionPerformed(ActionEvent evt) {
        // Both lists need a selection. With two booleans, & gives the same result as &&.
        boolean f1 = listFieldIndex.getSelectedIndex() >= 0;
        boolean f2 = listFieldSelect.getSelectedIndex() >= 0;
        if (f1 & f2) {
            // Each selected item is read before its list entry is removed, because removing the
            // entry clears that list's selection.
            String index = listFieldIndex.getSelectedItem();
            listFieldIndex.remove(listFieldIndex.getSelectedIndex());
            String type = index + " " + listFieldSelect.getSelectedItem();
            listFieldSelect.remove(listFieldSelect.getSelectedIndex());
            listFieldInfo.add(type);
        } else {
            new InfoDialog(parent, "Error!", "You must make a selection in both the Field Index and Field Type lists.",
                40).setVisible(true);
        }
    }

    /**
     * ok is set only here. Cancel and a window close leave it false.
     */
    private void buttonOKActionPerformed(ActionEvent evt) {
        this.ok = true;
        dispose();
    }

    private void buttonCancelActionPerformed(ActionEvent evt) {
        dispose();
    }

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    /** Unit test */
    public static void main(String args[]) {
        new AnomalyPlotterAppletFields(new Frame(), new AnomalyPlotterFieldData()).show();
    }

}
