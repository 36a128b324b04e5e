/*
 * AWT frame that lets a user pick a dataset from an ODIDatabase, load a time range of it as a
 * TimeSeries, choose X and Y columns and open a PlotFrame. The constructor builds the widgets and
 * fills the dataset list. Picking a dataset seeds all six date fields with that dataset's end date
 * and clears the axis lists. Get Data validates the fields, turns them into GMT dates, retrieves
 * the series and fills the axis lists; Plot passes the chosen list indexes to PlotFrame. One
 * Calendar field is shared by date parsing and the selection handler, so parseEndDate relies on
 * parseDate leaving that calendar at the end day.
 */
package zalrovio.saam;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import zalrovio.dbt.NoDataFoundException;
import zalrovio.dbt.ODIDatabase;
import zalrovio.dbt.ShowMetaDataFrame;
import zalrovio.util.AppHelp;
import zalrovio.util.InfoDialog;
import zalrovio.util.PlotFrame;
import zalrovio.util.TimeSeries;

public class DataPlotterApp extends java.awt.Frame {

    private Panel panelMain;
    private Panel panelDatabase;
    private Label labelDatabase;
    private java.awt.List listDatabase;
    private Button buttonInspect;
    private Panel panelGetData;
    private Panel panelTime;
    private Label labelStart;
    private Label labelEnd;
    private TextField textFieldStartYear;
    private TextField textFieldEndYear;
    private TextField textFieldStartMonth;
    private TextField textFieldEndMonth;
    private TextField textFieldStartDate;
    private TextField textFieldEndDate;
    private Button buttonGetData;
    private Panel panelXAxis;
    private Label labelXAxis;
    private java.awt.List listXAxis;
    private Panel panelYAxis;
    private Label labelYAxis;
    private java.awt.List listYAxis;
    private Label labelTitle;
    private Panel panelQuit;
    private Button buttonPlot;
    private Button buttonHelp;
    private Button buttonQuit;

    /**
     * Stays null until Get Data first succeeds; Plot checks it and shows an error dialog while it
     * is null.
     */
    private TimeSeries timeSeries;
    /**
     * Created in the constructor before initListDatabaseItems reads from it; every later dataset
     * lookup and retrieval goes through this one instance.
     */
    private ODIDatabase odiDatabase;
  	/** The AppHelp frame used to give application help to the user */
	private AppHelp help = null;

	/**
	 * Set as the frame's preferred size before pack(), so the frame opens at 330 by 310 pixels.
	 */
	Dimension preferredSize = new Dimension(330,310);
	/**
	 * Working calendar in GMT shared by parseDate, parseEndDate and listDatabaseItemStateChanged;
	 * each call overwrites its fields, so a value must be read off before the next of these calls.
	 */
	private Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

    /**
     * Main constructor fcn.
     */
    public DataPlotterApp() {
        initComponents();
		// populate left hand side database list
		odiDatabase = new ODIDatabase();
		initListDatabaseItems();
		// set preferred size of frame and pack
		setPreferredSize(preferredSize);
		pack();
    }

	/**
	 * Initializes the list with ODIDB database items.
	 */
	private void initListDatabaseItems() {
		// populate the List listDatabase with odiDatabase dataset items
		java.util.Vector dbItems = odiDatabase.listDataset();
		// Each element of listDataset() is itself a Vector whose element 1 is the display name;
		// later handlers pass that same name back to the database as the dataset key. An empty
		// result leaves the list with nothing selected.
		for (int i = 0; i < dbItems.size(); i++) {
			java.util.Vector dbItem = (java.util.Vector) dbItems.elementAt(i);
			listDatabase.add((String)dbItem.elementAt(1));
		}
		if (dbItems.size() > 0) 
		    listDatabase.select(0);
	}

	/**
	 * Returns the selected database start date as a Date object.
	 * @return the database start date as a Date object.
	 */
	private Date parseStartDate() {
	    // The start is midnight GMT at the beginning of the entered day, because parseDate clears
	    // the calendar first.
	    return parseDate(textFieldStartYear,textFieldStartMonth,textFieldStartDate);
	}
	
	/**
	 * Returns the selected database stop date as a Date object.
	 * @return the database stop date as a Date object.
	 */
	private Date parseEndDate() {
	    // The returned Date is not used; what matters is that the call leaves cal at midnight of
	    // the end day, and the two adds then move it to 23:59:00 of that day. Example: 2005, 3, 31
	    // gives 2005-03-31 23:59:00 GMT, so "End (incl)" covers the day to the minute.
	    parseDate(textFieldEndYear,textFieldEndMonth,textFieldEndDate);
	    // move forward to get the last hour in the day
	    cal.add(Calendar.HOUR_OF_DAY, 23);
	    // move forward to get the last minute in the day
	    cal.add(Calendar.MINUTE, 59);
	    // return the modified Date object
	    return cal.getTime();
	}

	/**
	 * Returns the selected date as a Date object.
	 * @return the date given by the three fields as a Date object.
	 */
	private Date parseDate(TextField textFieldYear, TextField textFieldMonth, TextField textFieldDate) {
        // Clearing resets every field, so hour, minute, second and millisecond are zero and only
        // year, month and day come from the text fields.
        cal.clear();
	    // Integer.parseInt throws NumberFormatException for text such as the "YYYY" placeholder;
	    // callers run verifyInputFields first so that this failure comes before any work starts.
	    cal.set(Calendar.YEAR,Integer.parseInt(textFieldYear.getText()));
	    // January = month 0 :-/
	    cal.set(Calendar.MONTH,Integer.parseInt(textFieldMonth.getText()) - 1);
	    // The calendar is lenient by default, so values out of range roll over instead of failing:
	    // year 2005, month 13, day 1 becomes 1 January 2006, and day 0 becomes the last day of the
	    // previous month.
	    cal.set(Calendar.DATE,Integer.parseInt(textFieldDate.getText()));
	    return cal.getTime();
	}

	/**
	 * Function used to verify the input fields and throw an exception if
	 * one or more of them are incorrectly formatted.
	 */
	private void verifyInputFields() throws NumberFormatException {
		// Each of the six fields is parsed only for the NumberFormatException it may throw. The
		// values are discarded and no range check is made, so month 13 or day 40 still pass here.
		Integer.valueOf(textFieldStartYear.getText());
		Integer.valueOf(textFieldEndYear.getText());
		Integer.valueOf(textFieldStartMonth.getText());
		Integer.valueOf(textFieldEndMonth.getText());
		Integer.valueOf(textFieldStartDate.getText());
		Integer.valueOf(textFieldEndDate.getText());
	}
    

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // The frame's default BorderLayout holds the title at north, the button row at south and
        // panelMain at center. panelMain's 2 by 2 grid holds, in add order, the dataset list, the
        // date panel, the X axis list and the Y axis list.
        panelMain = new Panel();
        panelDatabase = new Panel();
        labelDatabase = new Label();
        listDatabase = new java.awt.List();
        buttonInspect = new Button();
        panelGetData = new Panel();
        panelTime = new Panel();
        labelStart = new Label();
        labelEnd = new Label();
        textFieldStartYear = new TextField();
        textFieldEndYear = new TextField();
        textFieldStartMonth = new TextField();
        textFieldEndMonth = new TextField();
        textFieldStartDate = new TextField();
        textFieldEndDate = new TextField();
        buttonGetData = new Button();
        panelXAxis = new Panel();
        labelXAxis = new Label();
        listXAxis = new java.awt.List();
        panelYAxis = new Panel();
        labelYAxis = new Label();
        listYAxis = new java.awt.List();
        labelTitle = new Label();
        panelQuit = new Panel();
        buttonPlot = new Button();
        buttonHelp = new Button();
        buttonQuit = new Button();

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        panelMain.setLayout(new GridLayout(2, 2));

        panelMain.setBackground(new Color(204, 204, 204));
        panelMain.setFont(new java.awt.Font("Dialog", 0, 11));
        panelMain.setForeground(Color.black);
        panelMain.setName("panel7");
        panelDatabase.setLayout(new BorderLayout());

        panelDatabase.setBackground(new Color(204, 204, 204));
        panelDatabase.setFont(new java.awt.Font("Dialog", 0, 11));
        panelDatabase.setForeground(Color.black);
        panelDatabase.setName("panel2");
        labelDatabase.setAlignment(java.awt.Label.CENTER);

        labelDatabase.setBackground(new Color(204, 204, 204));
        labelDatabase.setFont(new java.awt.Font("Dialog", 0, 11));
        labelDatabase.setForeground(Color.black);
        labelDatabase.setName("label1");
        labelDatabase.setText("Database items");
        panelDatabase.add(labelDatabase, BorderLayout.NORTH);

        listDatabase.setBackground(new Color(255, 247, 233));
        listDatabase.setFont(new java.awt.Font("Dialog", 0, 11));
        listDatabase.setForeground(Color.black);
        listDatabase.setName("list1");
        listDatabase.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                listDatabaseItemStateChanged(evt);
            }
        });

        panelDatabase.add(listDatabase, BorderLayout.CENTER);

        buttonInspect.setBackground(new Color(204, 204, 204));
        buttonInspect.setFont(new java.awt.Font("Dialog", 0, 12));
        buttonInspect.setForeground(Color.black);
        buttonInspect.setLabel("Show MetaData");
        buttonInspect.setName("button3");
        buttonInspect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonInspectActionPerformed(evt);
            }
        });

        panelDatabase.add(buttonInspect, BorderLayout.SOUTH);

        panelMain.add(panelDatabase);
        panelGetData.setLayout(new BorderLayout());

        panelGetData.setBackground(new Color(204, 204, 204));
        panelGetData.setFont(new java.awt.Font("Dialog", 0, 11));
        panelGetData.setForeground(Color.black);
        panelGetData.setName("panel3");
        // This grid of four rows and two columns fills in add order. The Start and End labels come
        // first, then the year, month and day rows, each with its start field on the left and its
        // end field on the right. The add calls below must therefore alternate start and end.
        panelTime.setLayout(new GridLayout(4, 2));

        panelTime.setBackground(new Color(204, 204, 204));
        panelTime.setFont(new java.awt.Font("Dialog", 0, 11));
        panelTime.setForeground(Color.black);
        panelTime.setName("panel4");
        labelStart.setBackground(new Color(204, 204, 204));
        labelStart.setFont(new java.awt.Font("Dialog", 0, 11));
        labelStart.setForeground(Color.black);
        labelStart.setName("label2");
        labelStart.setText("Start");
        panelTime.add(labelStart);

        labelEnd.setBackground(new Color(204, 204, 204));
        labelEnd.setFont(new java.awt.Font("Dialog", 0, 11));
        labelEnd.setForeground(Color.black);
        labelEnd.setName("label3");
        labelEnd.setText("End (incl)");
        panelTime.add(labelEnd);

        textFieldStartYear.setText("YYYY");
        textFieldStartYear.setBackground(new Color(255, 247, 233));
        textFieldStartYear.setFont(new java.awt.Font("Dialog", 0, 12));
        textFieldStartYear.setForeground(Color.black);
        panelTime.add(textFieldStartYear);

        textFieldEndYear.setText("YYYY");
        textFieldEndYear.setBackground(new Color(255, 247, 233));
        textFieldEndYear.setFont(new java.awt.Font("Dialog", 0, 12));
        textFieldEndYear.setForeground(Color.black);
        panelTime.add(textFieldEndYear);

        textFieldStartMonth.setText("MM");
        textFieldStartMonth.setBackground(new Color(255, 247, 233));
        textFieldStartMonth.setFont(new java.awt.Font("Dialog", 0, 12));
        textFieldStartMonth.setForeground(Color.black);
        panelTime.add(textFieldStartMonth);

        textFieldEndMonth.setText("MM");
        textFieldEndMonth.setBackground(new Color(255, 247, 233));
        textFieldEndMonth.setFont(new java.awt.Font("Dialog", 0, 12));
        textFieldEndMonth.setForeground(Color.black);
        panelTime.add(textFieldEndMonth);

        textFieldStartDate.setText("DD");
        textFieldStartDate.setBackground(new Color(255, 247, 233));
        textFieldStartDate.setFont(new java.awt.Font("Dialog", 0, 12));
        textFieldStartDate.setForeground(Color.black);
        panelTime.add(textFieldStartDate);

        textFieldEndDate.setText("DD");
        textFieldEndDate.setBackground(new Color(255, 247, 233));
        textFieldEndDate.setFont(new java.awt.Font("Dialog", 0, 12));
        textFieldEndDate.setForeground(Color.black);
        textFieldEndDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                textField6ActionPerformed(evt);
            }
        });

        panelTime.add(textFieldEndDate);

        panelGetData.add(panelTime, BorderLayout.CENTER);

        buttonGetData.setBackground(new Color(204, 204, 204));
        buttonGetData.setFont(new java.awt.Font("Dialog", 0, 12));
        buttonGetData.setForeground(Color.black);
        buttonGetData.setLabel("Get Data");
        buttonGetData.setName("button4");
        buttonGetData.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonGetDataActionPerformed(evt);
            }
        });

        panelGetData.add(buttonGetData, BorderLayout.SOUTH);

        panelMain.add(panelGetData);
        panelXAxis.setLayout(new BorderLayout());

        panelXAxis.setBackground(new Color(204, 204, 204));
        panelXAxis.setFont(new java.awt.Font("Dialog", 0, 11));
        panelXAxis.setForeground(Color.black);
        panelXAxis.setName("panel5");
        labelXAxis.setBackground(new Color(204, 204, 204));
        labelXAxis.setFont(new java.awt.Font("Dialog", 0, 11));
        labelXAxis.setForeground(Color.black);
        labelXAxis.setName("label4");
        labelXAxis.setText("X Axis Data");
        panelXAxis.add(labelXAxis, BorderLayout.NORTH);

        listXAxis.setBackground(new Color(255, 247, 233));
        listXAxis.setFont(new java.awt.Font("Dialog", 0, 11));
        listXAxis.setForeground(Color.black);
        listXAxis.setName("list2");
        panelXAxis.add(listXAxis, BorderLayout.CENTER);

        panelMain.add(panelXAxis);
        panelYAxis.setLayout(new BorderLayout());

        panelYAxis.setBackground(new Color(204, 204, 204));
        panelYAxis.setFont(new java.awt.Font("Dialog", 0, 11));
        panelYAxis.setForeground(Color.black);
        panelYAxis.setName("panel6");
        labelYAxis.setBackground(new Color(204, 204, 204));
        labelYAxis.setFont(new java.awt.Font("Dialog", 0, 11));
        labelYAxis.setForeground(Color.black);
        labelYAxis.setName("label5");
        labelYAxis.setText("Y Axis Data");
        panelYAxis.add(labelYAxis, BorderLayout.NORTH);

        listYAxis.setBackground(new Color(255, 247, 233));
        listYAxis.setFont(new java.awt.Font("Dialog", 0, 11));
        listYAxis.setForeground(Color.black);
        // Multiple mode lets several Y columns be chosen at once; the X list stays single-select,
        // so Plot gets one X index and an array of Y indexes.
        listYAxis.setMultipleMode(true);
        listYAxis.setName("list3");
        panelYAxis.add(listYAxis, BorderLayout.CENTER);

        panelMain.add(panelYAxis);
        add(panelMain, BorderLayout.CENTER);

        labelTitle.setAlignment(java.awt.Label.CENTER);
        labelTitle.setBackground(new Color(204, 204, 204));
        labelTitle.setFont(new java.awt.Font("Dialog", 0, 18));
        labelTitle.setForeground(Color.black);
        labelTitle.setName("label6");
        labelTitle.setText("Data Plotter");
        add(labelTitle, BorderLayout.NORTH);

        panelQuit.setBackground(new Color(204, 204, 204));
        panelQuit.setFont(new java.awt.Font("Dialog", 0, 11));
        panelQuit.setForeground(Color.black);
        panelQuit.setName("panel8");
        buttonPlot.setBackground(new Color(204, 204, 204));
        buttonPlot.setFont(new java.awt.Font("Dialog", 0, 11));
        buttonPlot.setForeground(Color.black);
        buttonPlot.setLabel("Plot");
        buttonPlot.setName("button24");
        buttonPlot.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonPlotActionPerformed(evt);
            }
        });

        panelQuit.add(buttonPlot);

        buttonHelp.setBackground(new Color(204, 204, 204));
        buttonHelp.setFont(new java.awt.Font("Dialog", 0, 11));
        buttonHelp.setForeground(Color.black);
        buttonHelp.setLabel("Help");
        buttonHelp.setName("button5");
        buttonHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonHelpActionPerformed(evt);
            }
        });

        panelQuit.add(buttonHelp);

        buttonQuit.setBackground(new Color(204, 204, 204));
        buttonQuit.setFont(new java.awt.Font("Dialog", 0, 11));
        buttonQuit.setForeground(Color.black);
        buttonQuit.setLabel("Quit");
        buttonQuit.setName("button6");
        buttonQuit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonQuitActionPerformed(evt);
            }
        });

        panelQuit.add(buttonQuit);

        add(panelQuit, BorderLayout.SOUTH);

    }

	private void buttonPlotActionPerformed(ActionEvent evt) {
		// X list entry 0 is "Time", so subtracting one gives -1 for time. X entry k+1 then gives
		// k, which matches Y index k. Y indexes are passed unshifted because the Y list has no
		// "Time" entry.
		int xAxisIndex = listXAxis.getSelectedIndex() - 1;
		int yAxisIndex[] = listYAxis.getSelectedIndexes(); 
		// The plot style is fixed: lines drawn, narrow marks and linear scales on both axes.
		boolean drawLines = true;
		boolean wideMarks = false;
		boolean xLog = false;
		boolean yLog = false;
        if (timeSeries != null) {
            PlotFrame pf = new PlotFrame(
                timeSeries,
                xAxisIndex,
                yAxisIndex,
                drawLines,
                wideMarks,
                xLog,
                yLog
                );
            pf.setVisible(true);
        } else {
            // Reached when Get Data has not yet succeeded in this session.
            InfoDialog id = new InfoDialog(this,"Error!","There are no data to plot.",40);
            id.setVisible(true);
        }
	}

	private void listDatabaseItemStateChanged(ItemEvent evt) {
		// get calendar pointing to end date of currently selected db index
		String dsName = listDatabase.getSelectedItem();
		// dsName is the display name loaded by initListDatabaseItems, used directly as the
		// database key.
		Date endDate = odiDatabase.getEndDate(dsName);
		cal.setTime(endDate);
		// The pattern "##00" pads to at least two digits: month 3 becomes "03", and year 2005
		// stays "2005".
		DecimalFormat df = new DecimalFormat("##00");
		// initialize the start/end date of the "Get data" panel to the dataset end date
		textFieldEndYear.setText(df.format(cal.get(Calendar.YEAR)));
		// Calendar months count from 0, so one is added to show March as 03; parseDate subtracts
		// it again.
		textFieldEndMonth.setText(df.format(cal.get(Calendar.MONTH)+1));
		textFieldEndDate.setText(df.format(cal.get(Calendar.DATE)));
		// The start fields get the same end date, so the default range is the dataset's last day
		// alone.
		textFieldStartYear.setText(df.format(cal.get(Calendar.YEAR)));
		textFieldStartMonth.setText(df.format(cal.get(Calendar.MONTH)+1));
		textFieldStartDate.setText(df.format(cal.get(Calendar.DATE)));
		// clear lists
		listXAxis.clear();
		// Both axis lists are emptied because their entries named the previously loaded columns;
		// Get Data must run again before new columns appear.
		listYAxis.clear();
	}

	/**
	 * Disposes the help frame, if one was made, and then this frame; unlike closing the window, it
	 * does not call System.exit.
	 */
	private void buttonQuitActionPerformed(ActionEvent evt) {
	    if (help != null) {
			help.dispose();
		}
	    dispose();
	}

	private void buttonHelpActionPerformed(ActionEvent evt) {
	    System.out.println ("Launching help frame ...");
	    // The help frame is made once through AppHelp.getAppHelp, keyed by this class name, and
	    // then reused; later clicks only make it visible again.
	    if (help != null) {
			// AppHelp frame already instantiated, so show it
			help.setVisible(true);
		} else {
		    // AppHelp frame needs to be instantiated
		    help = AppHelp.getAppHelp(this.getClass().getName());
	    }
	}

	/**
	 * Pressed when the user wants to retrieve database items from the specified database.
	 * @param evt the ActionEvent produced
	 */
	private void buttonGetDataActionPerformed(ActionEvent evt) {
		// The six fields are validated before the wait dialog opens, so bad input produces only
		// the error dialog.
		try { 
	        String dsName = listDatabase.getSelectedItem();
	        if (dsName != null) {
				// verify any input fields that need validating
				verifyInputFields();
				// The dialog is non-modal, so setVisible returns at once, and the retrieval below
				// runs on the event thread while the dialog shows.
				Dialog dialog = new Dialog(this,"Reading db ...",false);
				dialog.add(new Label("Please wait ...                                        "));
				dialog.pack();
			    dialog.setVisible(true);
				Date startDate = parseStartDate();
				Date stopDate = parseEndDate();
				// If retrieveTS throws, this assignment never happens, so timeSeries and both axis
				// lists keep their previous contents.
				timeSeries = odiDatabase.retrieveTS(dsName,startDate,stopDate);
	            String[] fieldNames = timeSeries.getFieldNames();
	            String[] listNames = timeSeries.getListNames();
	            listXAxis.clear();
	            listYAxis.clear();
        	    // This "Time" entry is why buttonPlotActionPerformed subtracts one from the X
        	    // index.
        	    listXAxis.add("Time");
	            // Walks every field name and reads listNames at the same index. X list entry
	            // k+1 and Y list entry k name the same column.
	            for (int k = 0; k < fieldNames.length; k++) {
		            // The loop is bounded by fieldNames but reads listNames, so listNames must be
		            // at least as long as fieldNames.
		            listXAxis.add(listNames[k]);
		            listYAxis.add(listNames[k]);
	            }
				// all data loaded in, so time to destroy dialog
				dialog.dispose();
			} else {
				// no database item is selected
			    InfoDialog info = new InfoDialog(this,"Error!","A database item must first be selected.",40);
			    // Shown when getSelectedItem returns null, meaning no dataset is selected; no
			    // database call is made.
			    info.setVisible(true);
			}
		} catch (NumberFormatException exce) {
		    // Thrown by verifyInputFields, before the wait dialog opens or any database call is
		    // made.
		    new ErrorDialog(this,"Incorrect date format specified.");
		} catch (NoDataFoundException exce) {
		    // Shows the exception's own message in place of a fixed text.
		    new ErrorDialog(this,exce.getMessage());
		}

	}

    private void buttonInspectActionPerformed (ActionEvent evt) {
        // Same null check as Get Data: with no dataset selected, an info dialog opens in place of
        // the metadata frame.
        String dsName = listDatabase.getSelectedItem();
        if (dsName == null) {
            InfoDialog info = new InfoDialog(this,"Error!","A database item must first be selected.",40);
            info.setVisible(true);
        } else {
            // initialize the MetaData frame
            ShowMetaDataFrame msf = new ShowMetaDataFrame(dsName);
            // ShowMetaDataFrame receives only the dataset name, not this frame's database
            // instance.
            msf.setVisible(true);
        }
    }

	private void textField6ActionPerformed(ActionEvent evt) {
	}

    /** Exit the Application */
    private void exitForm(java.awt.event.WindowEvent evt) {
        // Ends the whole JVM, closing any plot, help or metadata windows too, unlike the Quit
        // button, which only disposes frames.
        System.exit(0);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Entry point; the constructor fills the dataset list from the database before the frame
        // is shown.
        new DataPlotterApp().show();
    }

}
