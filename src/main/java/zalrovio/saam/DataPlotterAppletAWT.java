/*
 * An AWT applet that lets the user pick a database object served over RMI, choose a date range,
 * load that object's time series on a background thread and plot chosen fields. init builds the
 * GUI, fetches the object list from the RMI registry on the code-base host at port 2001, and fills
 * the date fields with the selected object's latest date. Get Data checks the six date fields,
 * clears both axis lists and starts a DataGet thread, which stores the series in ts and refills
 * the lists from listNames. Plot reads the selections and opens a PlotFrame over ts. One GMT
 * Calendar, cal, is shared by every date conversion.
 */
package zalrovio.saam;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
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
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.dbt.DatabaseRMI;
import zalrovio.dbt.MetaData;
import zalrovio.dbt.NoDataFoundException;
import zalrovio.util.PlotFrame;
import zalrovio.util.TimeSeries;

/*
 * Data Plotter applet.
 *
 * Creates a PlotFrame which allows the user to view the data
 *
 */

public class DataPlotterAppletAWT extends Applet {

// Variables

    private TimeSeries ts;
    /**
     * Field names of the loaded object: entry i is Y-list index i and X-list index i+1.
     */
    private String[] listNames;
    /**
     * A new DataGet replaces this reference on every valid Get Data click made while no load runs.
     */
    public DataGet dg = null;
    /**
     * Every date conversion reuses this calendar, so each conversion overwrites the last, and all
     * dates are read and written in GMT.
     */
    private Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

// Applet GUI components

    private Label labelTitle;
    private Panel panelMain;
    private Panel panelDatabase;
    private Label labelDatabase;
    private java.awt.List listDatabase;
    private Button buttonInspect;
    private Panel panelGetData;
    private Panel panelTime;
    private Label labelStart;
    private Label labelEnd;
    private TextField textFieldSY;
    private TextField textFieldEY;
    private TextField textFieldSM;
    private TextField textFieldEM;
    private TextField textFieldSD;
    private TextField textFieldED;
    private Panel panelGetDataButtons;
    private Button buttonGetData;
    private Panel panelXAxis;
    private Label labelXAxis;
    private java.awt.List listXAxis;
    private Panel panelYAxis;
    private Label labelYAxis;
    private java.awt.List listYAxis;
    private Panel panelSouth;
    private Button buttonPlot;
    private Button buttonHelp;

// Initialization method that will be called after the applet is loaded
// into the browser.

    public void init() {
        // The lists must exist before the database list and the dates are filled in below.
        initComponents();

	DatabaseRMI dbrmi = null;
	Vector dbList = null;
    	
   		try {
System.err.println("DBAWT");
   			// Any of the three caught failures leaves dbList null, which ends init after an error
   			// dialog, with empty lists and the placeholder dates still showing.
   			dbrmi = (DatabaseRMI) Naming.lookup("//" + this.getCodeBase().getHost() + ":2001" + "/DatabaseRMIServer");

   			dbList = dbrmi.getDatabaseList();
   		} catch (NotBoundException e) {
   			System.err.println(e);
   		} catch (MalformedURLException e) {
   			System.err.println(e);
   		} catch (RemoteException e) {
   			System.err.println(e);
   		}
   		
   		if (dbList == null) {
   			new ErrorDialog(getAppletFrame(), "Can not read database.\nFailed.");
   			return;
   		}
   			
   		System.err.println(dbList.size());
  		// Each element of dbList is itself a Vector; its element 1 is the name shown in the list.
  		for (int i = 0; i < dbList.size(); i++)
   			listDatabase.add((String) ((Vector) dbList.elementAt(i)).elementAt(1));
   		
   		listDatabase.select(0);
   		
        // Uses the item selected just above, so the first object's latest day becomes the default
        // range.
        setDateToLatestDate();
        
        this.resize(450, 430);
    }

    /**
     * Parses each field only to raise NumberFormatException on the first non-integer, such as the
     * "YYYY" placeholder. Ranges are not checked: month 13 passes, and the lenient calendar later
     * rolls it into the next year.
     */
    private void verifyInputFields() throws NumberFormatException {
        Integer.valueOf(textFieldSY.getText());
        Integer.valueOf(textFieldEY.getText());
        Integer.valueOf(textFieldSM.getText());
        Integer.valueOf(textFieldEM.getText());
        Integer.valueOf(textFieldSD.getText());
        Integer.valueOf(textFieldED.getText());
    }

// Initialize GUI components


  private void initComponents () {//GEN-BEGIN:initComponents
    // Title goes North, a 2x2 grid of database, date, X-axis and Y-axis panels goes in the Center,
    // and the Plot and Help buttons go South. Font style 1 is bold and 0 is plain.
    labelTitle = new Label();
    panelMain = new Panel();
    panelDatabase = new Panel();
    labelDatabase = new Label();
    listDatabase = new java.awt.List();
    buttonInspect = new Button();
    panelGetData = new Panel();
    panelTime = new Panel();
    labelStart = new Label();
    labelEnd = new Label();
    textFieldSY = new TextField();
    textFieldEY = new TextField();
    textFieldSM = new TextField();
    textFieldEM = new TextField();
    textFieldSD = new TextField();
    textFieldED = new TextField();
    panelGetDataButtons = new Panel();
    buttonGetData = new Button();
    panelXAxis = new Panel();
    labelXAxis = new Label();
    listXAxis = new java.awt.List();
    panelYAxis = new Panel();
    labelYAxis = new Label();
    listYAxis = new java.awt.List();
    panelSouth = new Panel();
    buttonPlot = new Button();
    buttonHelp = new Button();
    
    setLayout (new BorderLayout());
    
    setBackground (Color.lightGray);
    labelTitle.setAlignment (java.awt.Label.CENTER);
    labelTitle.setBackground (Color.lightGray);
    labelTitle.setFont (new Font ("SansSerif", 1, 18));
    labelTitle.setText("Data Plotter");
    add (labelTitle,"North");
    
    panelMain.setLayout (new GridLayout (2, 2));
    
    panelMain.setBackground (new Color (204, 204, 204));
    panelMain.setFont (new Font ("Dialog", 0, 11));
    panelMain.setForeground (Color.black);
    panelMain.setName ("panel11");
    panelDatabase.setLayout (new BorderLayout());
    
    panelDatabase.setBackground (new Color (204, 204, 204));
    panelDatabase.setFont (new Font ("Dialog", 0, 11));
    panelDatabase.setForeground (Color.black);
    panelDatabase.setName ("panel12");
    labelDatabase.setBackground (Color.lightGray);
    labelDatabase.setText ("Database objects");
    panelDatabase.add (labelDatabase,"North");
    
    listDatabase.setBackground (new Color (255, 247, 233));
    listDatabase.setForeground (Color.black);
    // Choosing another object reloads its latest date and empties both axis lists.
    listDatabase.addItemListener (new ItemListener () {
      public void itemStateChanged (ItemEvent evt) {
        listDatabaseItemStateChanged (evt);
      }
    }
    );
    
    panelDatabase.add (listDatabase,"Center");
    
    buttonInspect.setBackground (new Color (204, 204, 204));
    buttonInspect.setFont (new Font ("Dialog", 0, 11));
    buttonInspect.setForeground (Color.black);
    buttonInspect.setLabel ("Show MetaData");
    buttonInspect.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent evt) {
        buttonInspectActionPerformed (evt);
      }
    }
    );
    
    panelDatabase.add (buttonInspect,"South");
    
    panelMain.add (panelDatabase);
    
    panelGetData.setLayout (new BorderLayout());
    
    panelGetData.setBackground (new Color (204, 204, 204));
    panelGetData.setFont (new Font ("Dialog", 0, 11));
    panelGetData.setForeground (Color.black);
    panelGetData.setName ("panel13");
    // The 4x2 grid fills row by row, so the Start label, year, month and day form the left column
    // and the End ones the right.
    panelTime.setLayout (new GridLayout (4, 2));
    
    panelTime.setBackground (new Color (204, 204, 204));
    panelTime.setFont (new Font ("Dialog", 0, 11));
    panelTime.setForeground (Color.black);
    panelTime.setName ("panel14");
    labelStart.setBackground (Color.lightGray);
    labelStart.setText ("Start");
    panelTime.add (labelStart);
    
    labelEnd.setBackground (Color.lightGray);
    labelEnd.setText ("End (incl)");
    panelTime.add (labelEnd);
    
    // These placeholders fail verifyInputFields until replaced, which setDateToLatestDate does
    // when the server answers.
    textFieldSY.setText ("YYYY");
    textFieldSY.setBackground (new Color (255, 247, 233));
    textFieldSY.setFont (new Font ("Dialog", 0, 11));
    textFieldSY.setForeground (Color.black);
    textFieldSY.setName ("textfield1");
    panelTime.add (textFieldSY);
    
    textFieldEY.setText ("YYYY");
    textFieldEY.setBackground (new Color (255, 247, 233));
    textFieldEY.setFont (new Font ("Dialog", 0, 11));
    textFieldEY.setForeground (Color.black);
    textFieldEY.setName ("textfield2");
    panelTime.add (textFieldEY);
    
    textFieldSM.setText ("MM");
    textFieldSM.setBackground (new Color (255, 247, 233));
    textFieldSM.setFont (new Font ("Dialog", 0, 11));
    textFieldSM.setForeground (Color.black);
    textFieldSM.setName ("textfield3");
    panelTime.add (textFieldSM);
    
    textFieldEM.setText ("MM");
    textFieldEM.setBackground (new Color (255, 247, 233));
    textFieldEM.setFont (new Font ("Dialog", 0, 11));
    textFieldEM.setForeground (Color.black);
    textFieldEM.setName ("textfield4");
    panelTime.add (textFieldEM);
    
    textFieldSD.setText ("DD");
    textFieldSD.setBackground (new Color (255, 247, 233));
    textFieldSD.setFont (new Font ("Dialog", 0, 11));
    textFieldSD.setForeground (Color.black);
    textFieldSD.setName ("textfield5");
    panelTime.add (textFieldSD);
    
    textFieldED.setText ("DD");
    textFieldED.setBackground (new Color (255, 247, 233));
    textFieldED.setFont (new Font ("Dialog", 0, 11));
    textFieldED.setForeground (Color.black);
    textFieldED.setName ("textfield6");
    textFieldED.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent evt) {
        textField6ActionPerformed (evt);
      }
    }
    );
    
    panelTime.add (textFieldED);
    
    panelGetData.add (panelTime,"Center");
    
    panelGetDataButtons.setBackground (new Color (204, 204, 204));
    panelGetDataButtons.setFont (new Font ("Dialog", 0, 11));
    panelGetDataButtons.setForeground (Color.black);
    panelGetDataButtons.setName ("panel18");
    buttonGetData.setLabel ("Get Data");
    buttonGetData.addActionListener(new ActionListener () {
      public void actionPerformed (ActionEvent evt) {
        buttonGetDataActionPerformed (evt);
      }
    });
    
    panelGetDataButtons.add (buttonGetData);
    
    panelGetData.add (panelGetDataButtons,"South");
    
    panelMain.add (panelGetData);
    
    panelXAxis.setLayout (new BorderLayout());
    
    panelXAxis.setBackground (new Color (204, 204, 204));
    panelXAxis.setFont (new Font ("Dialog", 0, 11));
    panelXAxis.setForeground (Color.black);
    panelXAxis.setName ("panel15");
    labelXAxis.setBackground (Color.lightGray);
    labelXAxis.setText ("X Axis Data");
    panelXAxis.add (labelXAxis,"North");
    
    listXAxis.setBackground (new Color (255, 247, 233));
    listXAxis.setForeground (Color.black);
    panelXAxis.add (listXAxis ,"Center");
    
    panelMain.add (panelXAxis);
    
    panelYAxis.setLayout (new BorderLayout());
    
    panelYAxis.setBackground (new Color (204, 204, 204));
    panelYAxis.setFont (new Font ("Dialog", 0, 11));
    panelYAxis.setForeground (Color.black);
    panelYAxis.setName ("panel16");
    labelYAxis.setBackground (Color.lightGray);
    labelYAxis.setText ("Y Axis Data");
    panelYAxis.add (labelYAxis,"North");
    
    listYAxis.setBackground (new Color (255, 247, 233));
    listYAxis.setForeground (Color.black);
    // Several Y series can be chosen at once, while the X list keeps single selection.
    listYAxis.setMultipleMode (true);
    panelYAxis.add (listYAxis,"Center");
    
    panelMain.add (panelYAxis);
    
    add (panelMain,"Center");
    
    panelSouth.setBackground (new Color (204, 204, 204));
    panelSouth.setFont (new Font ("Dialog", 0, 11));
    panelSouth.setForeground (Color.black);
    panelSouth.setName ("panel17");
    buttonPlot.setLabel ("Plot");
    buttonPlot.setName ("buttonPlot");
    // Plot is wired to buttonNPlotActionPerformed, which checks that a series is loaded.
    buttonPlot.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent evt) {
        buttonNPlotActionPerformed (evt);
      }
    }
    );
    
    panelSouth.add (buttonPlot);
    
    buttonHelp.setBackground (new Color (204, 204, 204));
    buttonHelp.setForeground (Color.black);
    buttonHelp.setLabel ("Help");
    buttonHelp.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent evt) {
        buttonHelpActionPerformed (evt);
      }
    }
    );
    
    panelSouth.add (buttonHelp);
    
    add (panelSouth,"South");
    
  }//GEN-END:initComponents

  private void buttonNPlotActionPerformed(java.awt.event.ActionEvent evt) {
   
		int xIndex = 0;
		int[] yIndexes = null;
		boolean drawLines = false, xLog = false, wideMarks = false, yLog = false;
			
		// ts is null until a Get Data has loaded a series.
		if (ts == null) {
			// This also happens while a load is running, because DataGet.run clears ts before
			// fetching.
			new ErrorDialog(getAppletFrame(), "There are no data to plot.");
			return;
		}

		// Subtracting one removes the "Time" entry at X position 0. Time gives -1, the first field
		// gives 0, and no selection gives -1 - 1 = -2.
		xIndex = listXAxis.getSelectedIndex() - 1;
 		// The Y list has no "Time" entry, so these indices point straight into listNames. The
 		// array is empty when nothing is selected.
 		yIndexes = listYAxis.getSelectedIndexes();
		// yLog keeps its initial false.
		drawLines = true;
		wideMarks = false;
		xLog = false;
			
		// Points are joined by lines and drawn as pixel marks, on linear x and y axes.
		new PlotFrame(ts, xIndex, yIndexes, drawLines, wideMarks, xLog, yLog).show();
  }



	private void textField6ActionPerformed(java.awt.event.ActionEvent evt) {
	}

  
// Method which sets the date to be the most recent date of the selected database object.

  private void setDateToLatestDate() {

		// Called from init and on each database selection change; it makes a fresh registry lookup
		// each time.
		DatabaseRMI dbrmi = null;
		String dbObject = listDatabase.getSelectedItem();
		Date endDate = null;
		
		try {
			dbrmi = (DatabaseRMI) Naming.lookup("//" + this.getCodeBase().getHost() + ":2001" + "/DatabaseRMIServer");
			endDate = dbrmi.getEndDate(dbObject);
		} catch (NotBoundException e) {
				System.err.println(e);
		} catch (MalformedURLException e) {
				System.err.println(e);
		} catch (RemoteException e) {
				System.err.println(e);
		}
		
		// endDate stays null when the lookup or the remote call failed; the dates are then left as
		// they are.
		if (endDate == null) {
			new ErrorDialog(getAppletFrame(), "Can not read database.\nFailed.");
			return;
		}
      
		// Only the day is used, so the time of day in endDate does not matter.
		cal.setTime(endDate);
      
		String sy = Integer.toString(cal.get(Calendar.YEAR));
		// Calendar months count from zero, so the third month comes back as 2 and is shown as "3".
		String sm = Integer.toString(cal.get(Calendar.MONTH) + 1);
		String sd = Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
		// Start and end get the same day, so the default range is one day: start at 00:00:00 from
		// getStartDate to end at 23:59:59 from getEndDate.
		textFieldSY.setText(sy);
		textFieldSM.setText(sm);
		textFieldSD.setText(sd);
		textFieldEY.setText(sy);
		textFieldEM.setText(sm);
		textFieldED.setText(sd);
  }
  
// Method to inspect metadata of a database object

  private void buttonInspectActionPerformed(java.awt.event.ActionEvent evt) {
   
		DatabaseRMI dbrmi = null;
		String dbObject = listDatabase.getSelectedItem();
		MetaData metaData = null;
      
		try {
			dbrmi = (DatabaseRMI) Naming.lookup("//" + this.getCodeBase().getHost() + ":2001" + "/DatabaseRMIServer");
			metaData = dbrmi.getMetaData(dbObject);
			// The dialog is created only when the lookup and getMetaData both succeed. Failures
			// are printed to stderr and the user sees no message.
			MetaDataDialog mdd = new MetaDataDialog(getAppletFrame(), metaData);
			mdd.setVisible(true);
		} catch (NotBoundException e) {
				System.err.println(e);
		} catch (MalformedURLException e) {
				System.err.println(e);
		} catch (RemoteException e) {
				System.err.println(e);
		}

  }

// Method to launch help web page

  private void buttonHelpActionPerformed(java.awt.event.ActionEvent evt) {
    AppletContext context = this.getAppletContext();
    URL url = this.getDocumentBase();
    // Resolved against the document base, so a page in some directory opens this file from the
    // same directory. Naming the target window lets repeated clicks reuse one browser window.
    String filename = "DataPlotterAppletAWTHelp.html";
    
    try {
      context.showDocument(new URL(url, filename), "Data Plotter Applet Help");
    } catch (MalformedURLException e) {
      System.err.println(e);
    }
  }

  private void listDatabaseItemStateChanged(ItemEvent evt) {
    // Cleared because the old names belong to the previous object. ts and listNames keep the old
    // series until the next Get Data.
    setDateToLatestDate();
	
	listXAxis.clear();
	listYAxis.clear();
  }

	private void buttonPlotActionPerformed(java.awt.event.ActionEvent evt) {
		int xIndex = 0;
		int[] yIndexes = null;
		boolean drawLines = false, xLog = false, wideMarks = false, yLog = false;
         
      xIndex = listXAxis.getSelectedIndex() - 1;
 		yIndexes = listYAxis.getSelectedIndexes();
		drawLines = true;
		wideMarks = false;
		xLog = false;
         
      PlotFrame pb = new PlotFrame(ts, xIndex, yIndexes, drawLines, wideMarks, xLog, yLog);
      pb.show();
	}

	private Frame getAppletFrame() {
		// Walks up the parent chain until it reaches a Frame. With no Frame ancestor, getParent
		// eventually returns null and the cast of a null parent fails with a NullPointerException.
		Component c = this;
		while (!(c instanceof Frame)) {
			c = c.getParent();
		}
		return (((Frame) c));
	}

	private void buttonGetDataActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// Checking first means bad input only shows a dialog and leaves the lists and any
			// loaded series untouched.
			verifyInputFields();
			// A load still running keeps the lists to itself; the click is ignored until it ends.
			if (dg != null && dg.isAlive()) return;
			// Cleared on the event thread before the loader starts; the new thread fills them
			// again.
			listXAxis.removeAll();
			listYAxis.removeAll();
			// The constructor runs here, on the event thread, and captures the dates and selected
			// object now, so later edits don't change this load.
			dg = new DataGet();
			dg.start();
		} catch (NumberFormatException e) {
			new ErrorDialog(this.getAppletFrame(), "Incorrect date format specified.");
		}
	}
    
// Method for getting start date
	
	private Date getStartDate() {
		// setDate clears the calendar, so the start is midnight GMT of that day.
		setDate(textFieldSY, textFieldSM, textFieldSD);
		return cal.getTime();
	}
    
// Method for getting end date

	private Date getEndDate() {
		setDate(textFieldEY, textFieldEM, textFieldED);
		// Setting 23:59:59 makes the end day inclusive, matching the "End (incl)" label;
		// milliseconds stay 0 from the clear.
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		return cal.getTime();
	}

	private void setDate(TextField tfy, TextField tfm, TextField tfd) {
		// Clearing resets every field, time of day included, so no value from a previous
		// conversion leaks in.
		cal.clear();
        
		int iYear = Integer.parseInt(tfy.getText());
		// The zero-based month is what Calendar expects. Day 31 of month 4 is lenient and rolls to
		// the first of month 5.
		int iMonth = Integer.parseInt(tfm.getText()) - 1;
		int iDay = Integer.parseInt(tfd.getText());
		cal.set(Calendar.YEAR, iYear);
		cal.set(Calendar.MONTH, iMonth);
		cal.set(Calendar.DAY_OF_MONTH, iDay);
	}

	private void jButtonGetDataActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void jButtonPlotActionPerformed(java.awt.event.ActionEvent evt) {
	}

	/**
	 * A loader thread. Its dates, object name and frame are fixed in the constructor; run fetches
	 * the data and fills the shared ts, listNames and axis lists.
	 */
	public class DataGet extends Thread {

		DatabaseRMI dbrmi = null;
		Date sd, ed;
		String dbObject;
		Frame f;

		public DataGet() {
			super();
			this.f = getAppletFrame();
			this.sd = getStartDate();
			this.ed = getEndDate();
			this.dbObject = listDatabase.getSelectedItem();
		}

		public final void run() {
			// Cleared first so Plot refuses to draw while the load runs, and after a failed lookup
			// or a failed series fetch.
			ts = null;

			// dg already refers to this thread, because buttonGetDataActionPerformed assigns it
			// before start().
			DataLoadingDialog dld = new DataLoadingDialog(f, false, dg);
			dld.show();
			
			try {
                   // ACE databases are limited to the last three days of the requested range
                   if (dbObject.startsWith("ACEmagDB") | dbObject.startsWith("ACEsweDB")) {

                   		long start = sd.getTime();
                   		long end = ed.getTime();

                   		// The interval is in milliseconds and is divided down to days below.
                   		long interval = end - start;
                   		
                   		// A ten-day request is cut to its last 3 * 24 * 3600 * 1000 = 259,200,000
                   		// ms, which ends at the requested 23:59:59 and starts at 23:59:59 three
                   		// days earlier. That product still fits in an int.
                   		if (interval / 1000.0 / 3600.0 / 24.0 > 3)
                   			sd = new Date(end - 1000 * 3600 * 24 * 3);
                   	}

				// A fresh lookup on this thread, using the same host, port and name as the other
				// calls.
				dbrmi = (DatabaseRMI)Naming.lookup("//" + getCodeBase().getHost() + ":2001" + "/DatabaseRMIServer");

				// If this succeeds but getListNames then fails, ts holds the new series while both
				// axis lists stay empty.
				ts = dbrmi.getTimeSeries(dbObject, sd, ed, true);
				// The order of listNames sets the index numbering used by both axis lists.
				listNames = dbrmi.getListNames(dbObject);

				// "Time" must be added before the field names. The plot handlers depend on this
				// offset of one between the X list and listNames.
				listXAxis.add("Time");
       			  
				// The same order goes into both lists, which keeps the index arithmetic in the
				// plot handlers correct.
				for (int i = 0; i < listNames.length; i++) {
					listXAxis.add(listNames[i]);
					listYAxis.add(listNames[i]);
				}

				// On success the loading dialog closes here; each failure branch below closes it
				// itself before reporting.
				dld.dispose();
			} catch (NotBoundException e) {
				dld.dispose();
				System.err.println(e);
				new ErrorDialog(getAppletFrame(), e.getMessage());
			} catch (MalformedURLException e) {
				dld.dispose();
				System.err.println(e);
				new ErrorDialog(getAppletFrame(), e.getMessage());
			} catch (RemoteException e) {
				dld.dispose();
				System.err.println(e);
				new ErrorDialog(getAppletFrame(), e.getMessage());
			} catch (IOException e) {
				System.err.println(e);
				dld.dispose();
				new ErrorDialog(getAppletFrame(), e.getMessage());
			} catch (NoDataFoundException e) {
				dld.dispose();
				System.err.println(e);
				new ErrorDialog(getAppletFrame(), e.getMessage());
			} catch (Exception e) {
				dld.dispose();
				System.out.println(e);
				new ErrorDialog(getAppletFrame(), e.toString());
			}
		} 
	}
  
}
