/*
 * Lets a user run a superposed epoch analysis from an AWT panel. Event times typed one per line, a
 * window before and after each event, and a chosen dataset and field go to SEADataLocal, whose
 * time series a PlotFrame draws on a relative time axis. The constructor builds the widgets, fills
 * both unit choices and loads dataset names from an ODIDatabase; picking a dataset then fills the
 * field list. A random event list drawn by EventList.drawRandom over the span of the typed events
 * goes into its own text area and is parsed back the same way. Both list parsers share one GMT
 * Calendar, and the handlers report problems through ErrorDialog on the parent frame.
 */
package zalrovio.saam;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.dbt.MetaData;
import zalrovio.dbt.ODIDatabase;
import zalrovio.util.AppHelp;
import zalrovio.util.EventList;
import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.PlotFrame;
import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesIndexException;

/**
 * The panel holds every widget and all state. It needs its owning Frame for dialogs, and the
 * static launchers below build that frame around it.
 */
public class SEAApp extends Panel {

    /**
     * Source of the dataset list and of each dataset's field names, and the call made before the
     * metadata dialog opens.
     */
    private ODIDatabase odiDatabase;
    /**
     * Created on the first Help click and reused afterwards; Quit disposes it if it exists.
     */
    private AppHelp help = null;
    /**
     * Owner of every dialog opened here, and the frame that Quit disposes.
     */
    private Frame parentFrame;
    private MetaData metaData;

    /** Creates new form SEAApp */
    public SEAApp( Frame parentFrame ) {
        // The database object must exist before init() runs, because init() loads the dataset list
        // through it.
        odiDatabase = new ODIDatabase();
        this.parentFrame = parentFrame;
        // initComponents() has to come first: init() adds items to the unit choices and the
        // dataset list, which are null until initComponents() creates them.
        initComponents();
        setBackground( Color.white );
        init();
    }

    private void init() {
        // The order days, hours, minutes sets the indices 0, 1 and 2 that parseEventWindow maps to
        // milliseconds, so reordering these entries changes the unit applied. Adding the first
        // item to an AWT Choice also selects it, so days is the default unit.
        choiceStart.add( "days");
        choiceStart.add( "hours");
        choiceStart.add( "minutes");
        choiceEnd.add( "days");
        choiceEnd.add( "hours");
        choiceEnd.add( "minutes");
        resize( 650, 750);
        // Both parsers clear the calendar again before each list, so this only sets its starting
        // state.
        cal.clear();
        initListDatabase();
    }

    /**
     * Create a list of available databases.
     */
    private void initListDatabase() {
        Vector dbVec = null;
        try {
            // Each element is itself a Vector describing one dataset. Its element 1 is the name
            // shown in the list, and that name is later passed back as the dataset name.
            dbVec = odiDatabase.listDataset();
        } catch( Exception e ) {
            // On failure the error is only printed and the dataset list stays empty. No field can
            // then be chosen, so the plot buttons report that Database and Field must be selected.
            System.err.println( e );
            return;
        }   // end try-catch
        for( int i=0; i<dbVec.size(); i++ ) {
            listDatabase.add( (String)((Vector)dbVec.elementAt( i )).elementAt( 1 ));
        } // end for()
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        label1 = new Label();
        buttonHelp = new Button();
        label3 = new Label();
        textFieldEventList = new TextField();
        label4 = new Label();
        textAreaEventList = new TextArea();
        startEndPanel = new Panel();
        label5 = new Label();
        textFieldStart = new TextField();
        choiceStart = new Choice();
        label6 = new Label();
        textFieldEnd = new TextField();
        choiceEnd = new Choice();
        selPanel = new Panel();
        label7 = new Label();
        label8 = new Label();
        listDatabase = new List();
        listField = new List();
        buttonInspect = new Button();
        buttonCalculate = new Button();
        panelRight = new Panel();
        label2 = new Label();
        textFieldRandomList = new TextField();
        textAreaRandomList = new TextArea();
        label9 = new Label();
        textFieldNumOfRandom = new TextField();
        buttonGenerateRandomList = new Button();
        buttonRandomPlot = new Button();
        button3 = new Button();

        // Every top-level widget is placed with GridBagLayout. A constraint that sets only gridx =
        // 0 puts the component below whatever column 0 already holds, which stacks the left column
        // in the order the components are added.
        setLayout(new GridBagLayout());

        label1.setFont(new Font("Dialog", 1, 14));
        label1.setText("Superposed Epoch Analysis");
        // The title and the Help button both use default relative constraints, so they share the
        // first row, with the title on the left.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = new Insets(0, 10, 0, 0);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        add(label1, gridBagConstraints1);

        buttonHelp.setFont(new Font("Dialog", 1, 14));
        buttonHelp.setLabel("Help");
        buttonHelp.setName("buttonHelp");
        buttonHelp.setBackground(new Color(204, 204, 204));
        buttonHelp.setForeground(Color.black);
        buttonHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonHelpActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        add(buttonHelp, gridBagConstraints2);

        label3.setText("Event List");
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        // This and the next three components set only gridx = 0, so they stack down the left edge:
        // list label, column header, window label, then the event text area.
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.insets = new Insets(0, 10, 0, 0);
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        add(label3, gridBagConstraints3);

        // Read-only header showing the column order in which each event line is parsed.
        textFieldEventList.setEditable(false);
        textFieldEventList.setFont(new Font("Monospaced", 0, 12));
        textFieldEventList.setForeground(Color.black);
        textFieldEventList.setText("YYYY MM DD hh mm ss");
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.insets = new Insets(0, 10, 0, 0);
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        add(textFieldEventList, gridBagConstraints4);

        label4.setText("Event Window");
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.insets = new Insets(0, 10, 0, 0);
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        add(label4, gridBagConstraints5);

        textAreaEventList.setBackground(new Color(255, 247, 233));
        textAreaEventList.setFont(new Font("Monospaced", 0, 12));
        textAreaEventList.setColumns(16);
        textAreaEventList.setForeground(Color.black);
        // The sample lines give hours and minutes but no seconds, so their seconds stay at the
        // cleared calendar's value.
        textAreaEventList.setText("2006 07 14 10 45\n2006 11 08 23 35");
        textAreaEventList.setRows(8);
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.insets = new Insets(0, 10, 0, 0);
        gridBagConstraints6.anchor = GridBagConstraints.WEST;
        add(textAreaEventList, gridBagConstraints6);

        // The window panel has its own grid: a label, a value and a unit for Start, then the same
        // three for End.
        startEndPanel.setLayout(new GridBagLayout());

        startEndPanel.setFont(new Font("Dialog", 0, 11));
        startEndPanel.setName("panel25");
        startEndPanel.setBackground(getBackground());
        startEndPanel.setForeground(Color.black);
        label5.setText("Start");
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        startEndPanel.add(label5, gridBagConstraints7);

        textFieldStart.setBackground(new Color(255, 247, 233));
        textFieldStart.setName("textfieldStart");
        textFieldStart.setForeground(Color.black);
        // Start defaults to -2 and End to 2, in the default unit of days; parseEventWindow turns
        // them into milliseconds.
        textFieldStart.setText("-2");
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.insets = new Insets(0, 0, 20, 0);
        gridBagConstraints8.anchor = GridBagConstraints.WEST;
        startEndPanel.add(textFieldStart, gridBagConstraints8);

        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        // gridy = 1 is the row that textFieldStart lands on, below the Start label, so the unit
        // choice sits to the right of its value.
        gridBagConstraints9.gridy = 1;
        gridBagConstraints9.insets = new Insets(0, 0, 20, 0);
        startEndPanel.add(choiceStart, gridBagConstraints9);

        label6.setText("End");
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.anchor = GridBagConstraints.WEST;
        startEndPanel.add(label6, gridBagConstraints10);

        textFieldEnd.setBackground(new Color(255, 247, 233));
        textFieldEnd.setForeground(Color.black);
        textFieldEnd.setText("2");
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.anchor = GridBagConstraints.WEST;
        startEndPanel.add(textFieldEnd, gridBagConstraints11);

        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        // Row 3 is the row of the End value, so this choice sits beside textFieldEnd.
        gridBagConstraints12.gridy = 3;
        startEndPanel.add(choiceEnd, gridBagConstraints12);

        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        // Column 1, row 4 puts the window panel to the right of the event text area, which is in
        // column 0.
        gridBagConstraints13.gridx = 1;
        gridBagConstraints13.gridy = 4;
        gridBagConstraints13.ipadx = 40;
        gridBagConstraints13.anchor = GridBagConstraints.NORTH;
        add(startEndPanel, gridBagConstraints13);

        // The database and field lists sit side by side with their buttons underneath, and weighty
        // lets the lists stretch vertically.
        selPanel.setLayout(new GridBagLayout());

        selPanel.setFont(new Font("Dialog", 0, 11));
        selPanel.setName("panel26");
        selPanel.setBackground(getBackground());
        selPanel.setForeground(Color.black);
        label7.setText("Database");
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.insets = new Insets(0, 0, 0, 10);
        selPanel.add(label7, gridBagConstraints14);

        label8.setText("Field");
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        selPanel.add(label8, gridBagConstraints15);

        listDatabase.setBackground(new Color(255, 247, 233));
        listDatabase.setForeground(Color.black);
        // Selecting a dataset refills the field list, and this is the only place that list gets
        // its items.
        listDatabase.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                listDatabaseItemStateChanged(evt);
            }
        });

        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints16.insets = new Insets(0, 0, 0, 10);
        gridBagConstraints16.weighty = 1.0;
        selPanel.add(listDatabase, gridBagConstraints16);

        listField.setBackground(new Color(255, 247, 233));
        listField.setForeground(Color.black);
        // The plot handlers pass on the index selected in this list, not its text, as the field.
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 1;
        gridBagConstraints17.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints17.weighty = 1.0;
        selPanel.add(listField, gridBagConstraints17);

        buttonInspect.setFont(new Font("Dialog", 0, 11));
        buttonInspect.setLabel("Inspect");
        buttonInspect.setName("button9");
        buttonInspect.setBackground(new Color(204, 204, 204));
        buttonInspect.setForeground(Color.black);
        buttonInspect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonInspectActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.insets = new Insets(14, 0, 0, 10);
        selPanel.add(buttonInspect, gridBagConstraints18);

        buttonCalculate.setLabel("Plot Events");
        buttonCalculate.setBackground(new Color(204, 204, 204));
        buttonCalculate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonCalculateActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
        gridBagConstraints19.gridx = 1;
        gridBagConstraints19.insets = new Insets(14, 0, 0, 0);
        selPanel.add(buttonCalculate, gridBagConstraints19);

        GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
        // Because only gridx = 0 is set, this panel goes below the event text area in the left
        // column.
        gridBagConstraints20.gridx = 0;
        gridBagConstraints20.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints20.insets = new Insets(10, 10, 10, 0);
        add(selPanel, gridBagConstraints20);

        // Right-hand panel for the random list. Its orange background sets it apart from the white
        // main panel.
        panelRight.setLayout(new GridBagLayout());

        panelRight.setFont(new Font("Dialog", 0, 11));
        panelRight.setName("panel4");
        panelRight.setBackground(Color.orange);
        panelRight.setForeground(Color.black);
        label2.setText("Random List");
        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.insets = new Insets(0, 10, 0, 0);
        gridBagConstraints21.anchor = GridBagConstraints.WEST;
        panelRight.add(label2, gridBagConstraints21);

        textFieldRandomList.setBackground(new Color(223, 223, 223));
        // Read-only header giving the column order of the generated lines.
        textFieldRandomList.setEditable(false);
        textFieldRandomList.setFont(new Font("Monospaced", 0, 12));
        textFieldRandomList.setForeground(Color.black);
        textFieldRandomList.setText("YYYY MM DD hh mm ss");
        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.gridx = 0;
        gridBagConstraints22.insets = new Insets(0, 10, 0, 0);
        gridBagConstraints22.anchor = GridBagConstraints.WEST;
        panelRight.add(textFieldRandomList, gridBagConstraints22);

        textAreaRandomList.setBackground(new Color(255, 247, 233));
        textAreaRandomList.setFont(new Font("Monospaced", 0, 12));
        textAreaRandomList.setColumns(19);
        textAreaRandomList.setForeground(Color.black);
        // Generate random list writes here and Plot Random Events parses this text, so any hand
        // edits made here are plotted too.
        textAreaRandomList.setRows(8);
        GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
        gridBagConstraints23.gridx = 0;
        gridBagConstraints23.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints23.insets = new Insets(20, 10, 0, 0);
        gridBagConstraints23.anchor = GridBagConstraints.WEST;
        gridBagConstraints23.weighty = 1.0;
        panelRight.add(textAreaRandomList, gridBagConstraints23);

        label9.setFont(new Font("Dialog", 0, 11));
        label9.setForeground(Color.black);
        label9.setText("Number of random events");
        GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
        gridBagConstraints24.gridx = 0;
        gridBagConstraints24.insets = new Insets(20, 10, 0, 0);
        gridBagConstraints24.anchor = GridBagConstraints.WEST;
        panelRight.add(label9, gridBagConstraints24);

        textFieldNumOfRandom.setBackground(new Color(255, 247, 233));
        textFieldNumOfRandom.setFont(new Font("Dialog", 0, 11));
        textFieldNumOfRandom.setColumns(4);
        textFieldNumOfRandom.setForeground(Color.black);
        // Default count of random events. It is parsed with Integer.parseInt when Generate random
        // list is pressed.
        textFieldNumOfRandom.setText("5");
        GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
        gridBagConstraints25.gridx = 0;
        gridBagConstraints25.insets = new Insets(20, 10, 0, 0);
        gridBagConstraints25.anchor = GridBagConstraints.WEST;
        panelRight.add(textFieldNumOfRandom, gridBagConstraints25);

        buttonGenerateRandomList.setFont(new Font("Dialog", 0, 11));
        buttonGenerateRandomList.setLabel("Generate random list");
        buttonGenerateRandomList.setBackground(new Color(204, 204, 204));
        buttonGenerateRandomList.setForeground(Color.black);
        buttonGenerateRandomList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonGenerateRandomListActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
        gridBagConstraints26.gridx = 0;
        gridBagConstraints26.insets = new Insets(20, 10, 0, 0);
        gridBagConstraints26.anchor = GridBagConstraints.WEST;
        panelRight.add(buttonGenerateRandomList, gridBagConstraints26);

        buttonRandomPlot.setFont(new Font("Dialog", 0, 11));
        buttonRandomPlot.setLabel("Plot Random Events");
        buttonRandomPlot.setBackground(new Color(204, 204, 204));
        buttonRandomPlot.setForeground(Color.black);
        buttonRandomPlot.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonRandomPlotActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
        gridBagConstraints27.gridx = 0;
        gridBagConstraints27.insets = new Insets(20, 10, 10, 0);
        gridBagConstraints27.anchor = GridBagConstraints.WEST;
        panelRight.add(buttonRandomPlot, gridBagConstraints27);

        button3.setFont(new Font("Dialog", 0, 11));
        button3.setLabel("Quit");
        button3.setName("button9");
        button3.setBackground(new Color(204, 204, 204));
        button3.setForeground(Color.black);
        button3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                button3ActionPerformed(evt);
            }
        });

        // The random-list controls fill rows 0 to 6 of column 0. Column 1, row 6 therefore puts
        // Quit on the same row as Plot Random Events, anchored to the right.
        GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
        gridBagConstraints28.gridx = 1;
        gridBagConstraints28.gridy = 6;
        gridBagConstraints28.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints28.insets = new Insets(0, 0, 10, 10);
        gridBagConstraints28.anchor = GridBagConstraints.EAST;
        panelRight.add(button3, gridBagConstraints28);

        GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
        // Column 2, spanning six rows from the top, with fill BOTH and weight 0.5, lets the right
        // panel take a share of any extra space the frame gives the main panel.
        gridBagConstraints29.gridx = 2;
        gridBagConstraints29.gridy = 0;
        gridBagConstraints29.gridheight = 6;
        gridBagConstraints29.fill = GridBagConstraints.BOTH;
        gridBagConstraints29.anchor = GridBagConstraints.NORTH;
        gridBagConstraints29.weightx = 0.5;
        gridBagConstraints29.weighty = 0.5;
        add(panelRight, gridBagConstraints29);

    }//GEN-END:initComponents

    private void listDatabaseItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_listDatabaseItemStateChanged
        try {
            String dbName = listDatabase.getSelectedItem();
            String[] names = odiDatabase.getListNames( dbName );
            // The old field names are removed only after getListNames succeeds. On an error, the
            // previous dataset's fields stay listed and the error is only printed.
            listField.removeAll();
            for( int i=0; i<names.length; i++ ) {
                listField.add( names[i] );
            } // end for()
        } catch( Exception e ) {
            System.err.println( e );
        }   // end try-catch
    }//GEN-LAST:event_listDatabaseItemStateChanged

    private void buttonRandomPlotActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonRandomPlotActionPerformed
        try {
            // Returns null when the area holds no lines. A malformed number throws
            // NumberFormatException, which is reported below before the selection checks below
            // ever run.
            Date[] dateList = parseList( textAreaRandomList );
            // Window offsets are in milliseconds; with the defaults, -2 days gives -172800000.
            long eventStart = parseEventWindowStart();
            long eventEnd = parseEventWindowEnd();
            String selectedDB = parseDatabaseList();
            int selectedField = parseFieldList();
            // The field index is -1 whenever no field is chosen, including before any dataset is
            // picked, since the field list only gets items from a dataset selection.
            if( selectedField == -1 ) {
                ErrorDialog errDlg = new ErrorDialog( parentFrame, "Database and Field must be selected." );
            } else if( dateList == null ) {
                ErrorDialog errDlg = new ErrorDialog( parentFrame, "Random List must be generated first." );
            } else {
                // The wait dialog is non-modal, so setVisible returns at once. The analysis then
                // runs on the event thread while the dialog is shown, and the finally block
                // disposes it whether or not SEADataLocal throws.
                Dialog waitDlg = new Dialog( parentFrame, "Analysing ...", false );
                waitDlg.add( new Label( "Please wait ...                                        ") );
                waitDlg.pack();
                waitDlg.setVisible( true );
                SEADataLocal seaData = null;
                try {
                    // The event times, both offsets, the dataset name and the field's list index
                    // go to SEADataLocal, which yields the time series to plot.
                    seaData = new SEADataLocal( dateList, eventStart, eventEnd, selectedDB, selectedField );
                } finally {
                    waitDlg.dispose();
                }   // end try-finally
                if( seaData != null ) {
                    // The plot is switched to relative time before plotData draws it, and then
                    // opens as its own window.
                    PlotFrame seaPlotFrame = new PlotFrame( seaData.getTimeSeries() );
                    seaPlotFrame.useRelTime();
                    seaPlotFrame.plotData();
                    seaPlotFrame.show();
                }
            }   // end if-else
        } catch( NumberFormatException nfe ) {
            System.err.println( nfe );
            ErrorDialog errDlg = new ErrorDialog( parentFrame, "Incorrect date format in list." );
        } catch( TimeSeriesIndexException tsie ) {
            ErrorDialog errDlg = new ErrorDialog( parentFrame, tsie.getMessage() );
            System.err.println( tsie );
        } catch( IllegalTimeSeriesException itse ) {
            ErrorDialog errDlg = new ErrorDialog( parentFrame, itse.getMessage() );
            System.err.println( itse );
        } catch( IOException ioe ) {
            ErrorDialog errDlg = new ErrorDialog( parentFrame, ioe.getMessage() );
            System.err.println( ioe );
        } catch( RuntimeException re ) {
            ErrorDialog errDlg = new ErrorDialog( parentFrame, re.toString() );
            System.err.println( re );
        }   // end try-catch
    }//GEN-LAST:event_buttonRandomPlotActionPerformed

    private void buttonGenerateRandomListActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonGenerateRandomListActionPerformed
        try {
            // The count is parsed first, so a non-numeric count is reported with the date-format
            // message below.
            int numOfRndEvents = Integer.parseInt( textFieldNumOfRandom.getText());
            // At least one event line is required, since drawRandom reads element 0.
            Date[] dateList = parseEventList();
            if( dateList.length == 0 ) {
                ErrorDialog errDlg = new ErrorDialog( parentFrame, "Event List must not be empty." );
                return;
            }   // end if
            long eventStart = parseEventWindowStart();
            long eventEnd = parseEventWindowEnd();
            // The start offset is subtracted and the end offset added. With the defaults of -2
            // days and 2 days, the range runs from two days after the earliest event to two days
            // after the latest. A count of zero or less leaves the area empty, and a later random
            // plot then reports that the list must be generated.
            textAreaRandomList.setText( EventList.drawRandom( dateList, eventStart, eventEnd,
                                                              numOfRndEvents ).toString() );
        } catch( NumberFormatException nfe ) {
            // Only NumberFormatException is handled here; any other exception from drawRandom
            // reaches the AWT event thread uncaught.
            System.err.println( nfe );
            ErrorDialog errDlg = new ErrorDialog( parentFrame, "Incorrect date format in list." );
        }
    }//GEN-LAST:event_buttonGenerateRandomListActionPerformed

    /**
     * Superposed Epoch Analysis
     */
    private void buttonCalculateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonCalculateActionPerformed
        try {
            // As in the random plot, an empty event list (null) is refused.
            Date[] dateList = parseList( textAreaEventList );
            long eventStart = parseEventWindowStart();
            long eventEnd = parseEventWindowEnd();
            String selectedDB = parseDatabaseList();
            // Validation follows the random plot: the parsing runs first, then the field check,
            // then the null-list check.
            int selectedField = parseFieldList();
            if( selectedField == -1 ) {
                ErrorDialog errDlg = new ErrorDialog( parentFrame, "Database and Field must be selected." );
            } else if( dateList == null ) {
                ErrorDialog errDlg = new ErrorDialog( parentFrame, "Event List must not be empty." );
            } else {
                Dialog waitDlg = new Dialog( parentFrame, "Analysing ...", false );
                waitDlg.add( new Label( "Please wait ...                                        ") );
                waitDlg.pack();
                waitDlg.setVisible( true );
                SEADataLocal seaData = null;
                try {
                    seaData = new SEADataLocal( dateList, eventStart, eventEnd, selectedDB, selectedField );
                } finally {
                    waitDlg.dispose();
                }   // end try-finally
                if( seaData != null ) {
                    TimeSeries ts = seaData.getTimeSeries();
                    // The length and field count of the result are printed to standard output
                    // before plotting.
                    System.out.println( "Length = " + ts.getLength());
                    System.out.println( "Num of data fields = " + ts.getNumOfDataFields());
                    PlotFrame seaPlotFrame = new PlotFrame( ts );
                    seaPlotFrame.useRelTime();
                    seaPlotFrame.plotData();
                    seaPlotFrame.show();
                } // end if
            }   // end if-else
        } catch( NumberFormatException nfe ) {
            // Unlike the random plot, a number format error here is shown but not printed.
            ErrorDialog errDlg = new ErrorDialog( parentFrame, "Incorrect date format in list." );
        } catch( TimeSeriesIndexException tsie ) {
            ErrorDialog errDlg = new ErrorDialog( parentFrame, tsie.getMessage() );
            System.err.println( tsie );
        } catch( IllegalTimeSeriesException itse ) {
            ErrorDialog errDlg = new ErrorDialog( parentFrame, itse.getMessage() );
            System.err.println( itse );
        } catch( IOException ioe ) {
            ErrorDialog errDlg = new ErrorDialog( parentFrame, ioe.getMessage() );
            System.err.println( ioe );
        } catch( RuntimeException re ) {
            ErrorDialog errDlg = new ErrorDialog( parentFrame, re.toString() );
            System.err.println( re );
        }   // end try-catch
    }//GEN-LAST:event_buttonCalculateActionPerformed

    /**
     * Inspect the database meta data.
     */
    private void buttonInspectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonInspectActionPerformed
        // getSelectedItem gives null when no dataset is selected.
        String datasetName = listDatabase.getSelectedItem();
        MetaDataDialog mdDlg = null;
        if( datasetName == null ) {
            ErrorDialog errDlg = new ErrorDialog( parentFrame, "Database must be selected." );
        } else {
            try {
                // The returned names are discarded. If this call throws, the metadata dialog is
                // not opened and the error only goes to standard error.
                odiDatabase.getFieldNames( datasetName );
                // The dialog receives only the dataset name, not the field names read above.
                mdDlg = new MetaDataDialog( parentFrame, datasetName);
                mdDlg.show();
            } catch( Exception e ) {
                System.err.println( e );
            }   // end try-catch
        }   // end if-else
    }//GEN-LAST:event_buttonInspectActionPerformed

    /**
     * Exit application.
     */
    private void button3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_button3ActionPerformed
        // The help frame is separate from the parent frame, so it is disposed on its own.
        if( help != null ) {
            help.dispose();
        }   // end if
        // Quit disposes the frame but, unlike closing it with the window control, does not call
        // System.exit.
        parentFrame.dispose();
    }//GEN-LAST:event_button3ActionPerformed

    /**
     * Launch help frame.
     */
    private void buttonHelpActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonHelpActionPerformed
        System.out.println( "Launching help frame ..." );
        // Later clicks reuse the existing help object and make it visible again.
        if( help != null ) {
            help.setVisible( true );
        } else {
            // The first click gets the help object keyed by this class's fully qualified name.
            help = AppHelp.getAppHelp( getClass().getName() );
        } // end if-else
    }//GEN-LAST:event_buttonHelpActionPerformed

    /**
    * @param args the command line arguments
    */
    public static void main (String[] args) {
        // Standalone entry point. The panel fills the frame's single GridBagLayout cell with full
        // weights and fill BOTH, so it resizes with the window.
        final Frame myFrame = new Frame();
        myFrame.addWindowListener( new WindowAdapter() {
            // Closing the window ends the whole JVM.
            public void windowClosing( WindowEvent windowEvent ) {
                myFrame.dispose();
                System.exit( 0 );
            }
        } );
        myFrame.setBackground( new Color( 204, 204, 204) );
        myFrame.setLayout( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        myFrame.setName( "SEA" );
        myFrame.setTitle( "Superposed Epoch Analysis" );
        // The frame is passed in so the panel can own its dialogs and dispose the frame on Quit.
        myFrame.add( new SEAApp( myFrame ), gbc );
        // pack sizes the frame to the panel's preferred size.
        myFrame.pack();
        myFrame.show();
    }

    /**
     * Builds the same frame as main for callers inside a larger program. Its window-closing
     * handler also calls System.exit, so closing this window ends that whole program.
     */
    public static void getSEAFrame() {
        final Frame myFrame = new Frame();
        myFrame.addWindowListener( new WindowAdapter() {
            public void windowClosing( WindowEvent windowEvent ) {
                myFrame.dispose();
                System.exit( 0 );
            }
        } );
        myFrame.setBackground( new Color( 204, 204, 204) );
        myFrame.setLayout( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        myFrame.setName( "SEA" );
        myFrame.setTitle( "Superposed Epoch Analysis" );
        myFrame.add( new SEAApp( myFrame ), gbc );
        myFrame.pack();
        myFrame.show();
    }

    /**
     * Turns each non-empty line of the text area into a Date. Returns null, not an empty array,
     * when the text has no lines, and the plot handlers test for that null.
     */
    private Date[] parseList( TextArea eventTextArea ) {
        Date[] dateList = null;
        // The tokens on a line fill these calendar fields in this order, which is the column order
        // shown in the header fields.
        int[] fields = { Calendar.YEAR,
                         Calendar.MONTH,
                         Calendar.DATE,
                         Calendar.HOUR_OF_DAY,
                         Calendar.MINUTE,
                         Calendar.SECOND };
        String eventsList = eventTextArea.getText();
        // Splitting on newline alone skips empty lines, since StringTokenizer merges consecutive
        // delimiters. A line holding only spaces still counts and gives a date built entirely from
        // carried-over fields.
        StringTokenizer lines = new StringTokenizer( eventsList, "\n" );
        int numOfLines = lines.countTokens();
        if( numOfLines > 0 ) {
            dateList = new Date[ numOfLines ];
        }   // end if
        int timeLinesIndex = 0;
        // Clearing before the first line keeps fields from an earlier parse, which used the same
        // shared calendar, out of this list.
        cal.clear();
        for( int i=0; i<numOfLines; i++ ) {
            String line = lines.nextToken();
            // The default delimiters split on spaces, tabs and carriage returns, so a trailing \r
            // left by pasted text is dropped.
            StringTokenizer timeLine = new StringTokenizer( line );
            int timeLineIndex = 0;
            // Numbers after the seconds are ignored.
            while( timeLine.hasMoreTokens() && timeLineIndex < fields.length ) {
                // A token that is not an integer throws NumberFormatException, which the calling
                // handler reports.
                int number = Integer.parseInt( timeLine.nextToken());
                if( timeLineIndex == 1 ) {  // month
                    // Calendar months start at 0, so a typed 07 is stored as 6.
                    number--;
                }   // end if
                // The calendar is lenient by default, so out-of-range values roll over instead of
                // failing; for example, hour 10 with minute 75 yields 11:15.
                cal.set( fields[timeLineIndex], number );
                timeLineIndex++;
            }   // end while()
            // Any field a line leaves out keeps its value from the previous line, or from the
            // calendar cleared above for the first line. Milliseconds are never set here, so
            // they stay at the cleared value.
            dateList[timeLinesIndex] = cal.getTime();
            timeLinesIndex++;
        }   // end for()
        return dateList;
    }

    /**
     * Parses like parseList but reads the event text area directly, and returns an empty array
     * instead of null when there are no lines; the generate handler tests that by length. A change
     * to the line format has to be made in both parsers.
     */
    private Date[] parseEventList() {
        int[] fields = { Calendar.YEAR,
                         Calendar.MONTH,
                         Calendar.DATE,
                         Calendar.HOUR_OF_DAY,
                         Calendar.MINUTE,
                         Calendar.SECOND };
        String eventsList = textAreaEventList.getText();
        StringTokenizer lines = new StringTokenizer( eventsList, "\n" );
        int numOfLines = lines.countTokens();
        // countTokens is 0 for blank text, which gives a zero-length array.
        Date[] dateList = new Date[ numOfLines ];
        int timeLinesIndex = 0;
        // The same reset as in parseList, for the same reason.
        cal.clear();
        for( int i=0; i<numOfLines; i++ ) {
            String line = lines.nextToken();
            StringTokenizer timeLine = new StringTokenizer( line );
            int timeLineIndex = 0;
            while( timeLine.hasMoreTokens() && timeLineIndex < fields.length ) {
                int number = Integer.parseInt( timeLine.nextToken());
                if( timeLineIndex == 1 ) {  // month
                    number--;
                }   // end if
                cal.set( fields[timeLineIndex], number );
                timeLineIndex++;
            }   // end while()
            dateList[timeLinesIndex] = cal.getTime();
            timeLinesIndex++;
        }   // end for()
        return dateList;
    }

    /**
     * The start offset from its text field and unit choice, in milliseconds.
     */
    private long parseEventWindowStart() {
        return parseEventWindow( textFieldStart.getText(), choiceStart.getSelectedIndex());
    }

    private long parseEventWindowEnd() {
        return parseEventWindow( textFieldEnd.getText(), choiceEnd.getSelectedIndex());
    }

    /**
     * Multiplies the typed whole number by the length of the selected unit in milliseconds: 2 days
     * gives 2*24*60*60*1000 = 172800000, 3 hours gives 10800000, and 5 minutes gives 300000.
     * Non-integer text such as 1.5 throws NumberFormatException.
     */
    private long parseEventWindow( String strNumber, int unitIndex ) {
        long number = Long.parseLong( strNumber );
        // An index outside 0 to 2, such as -1 with nothing selected, matches no case, so the
        // number is returned unchanged.
        switch( unitIndex ) {
            case 0:     // day
                // number is a long, so each int constant is widened and the product is computed in
                // long arithmetic.
                number = number * 24 * 60 * 60 * 1000;
                break;
            case 1:     // hours
                number = number * 60 * 60 * 1000;
                break;
            case 2:
                number = number * 60 * 1000;
        }   // end switch
        return number;
    }

    private String parseDatabaseList() {
        // Returns null when no dataset is selected; the plot handlers check only the field index
        // before passing this on.
        return listDatabase.getSelectedItem();
    }

    private int parseFieldList() {
        // The position of the selected field within the list loaded for the dataset, or -1 when
        // none is selected.
        return listField.getSelectedIndex();
    }

    /**
     * Typed event times are read as GMT, whatever the host's time zone.
     */
    private TimeZone tz = TimeZone.getTimeZone( "GMT" );
    /**
     * This single GMT calendar is shared by both list parsers, which clear it at the start of each
     * list but not between its lines. Field initializers run before the constructor body, so it
     * already exists when init() clears it.
     */
    private Calendar cal = Calendar.getInstance( tz );
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private Label label1;
    private Button buttonHelp;
    private Label label3;
    private TextField textFieldEventList;
    private Label label4;
    /**
     * Typed event times, parsed by both parseList and parseEventList.
     */
    private TextArea textAreaEventList;
    private Panel startEndPanel;
    private Label label5;
    /**
     * Start offset value, paired with choiceStart for its unit.
     */
    private TextField textFieldStart;
    private Choice choiceStart;
    private Label label6;
    private TextField textFieldEnd;
    private Choice choiceEnd;
    private Panel selPanel;
    private Label label7;
    private Label label8;
    /**
     * Dataset names loaded once by initListDatabase.
     */
    private List listDatabase;
    /**
     * Field names of the currently selected dataset; its selected index becomes the field number.
     */
    private List listField;
    private Button buttonInspect;
    private Button buttonCalculate;
    private Panel panelRight;
    private Label label2;
    private TextField textFieldRandomList;
    /**
     * Generated or hand-edited random event times, read by the random plot.
     */
    private TextArea textAreaRandomList;
    private Label label9;
    private TextField textFieldNumOfRandom;
    private Button buttonGenerateRandomList;
    private Button buttonRandomPlot;
    /**
     * The Quit button.
     */
    private Button button3;
    // End of variables declaration//GEN-END:variables

}
