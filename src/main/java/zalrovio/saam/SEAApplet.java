package zalrovio.saam;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import zalrovio.dbt.DatabaseRMI;
import zalrovio.dbt.MetaData;
import zalrovio.util.EventList;

/**
 * <p>Description: Applet front end for superposed epoch analysis of
 *                 database fields.</p>
 */
public class SEAApplet extends Applet {

    private DatabaseRMI dbRMI;
    private MetaData metaData;

    // Initialize calendar
    private TimeZone tz = TimeZone.getTimeZone("GMT");
    /**
     * Shared by parseList and parseEventList, so every typed time is read as GMT. It is cleared
     * at the start of each list, so fields carry over from one line to the next of a list only.
     */
    private Calendar cal = Calendar.getInstance(tz);

    private Label labelTitle;
    private Label labelEventList;
    private TextArea textAreaEventList;
    private TextField textFieldEventList;
    private Label labelEventWindow;
    private Label labelStart;
    private TextField textFieldStart;
    private Choice choiceStart;
    private Label labelEnd;
    private TextField textFieldEnd;
    private Choice choiceEnd;
    private Label labelDatabase;
    private Label labelField;
    private Button buttonCalculate;
    private List listDatabase;
    private List listField;
    private Button buttonHelp;
    private Label labelRandomList;
    private TextField textFieldRandomList;
    private TextArea textAreaRandomList;
    private Label labelNumOfRandom;
    private TextField textFieldNumOfRandom;
    private Button buttonGenerateRandomList;
    private Button buttonRandomPlot;
    private Button buttonInspect;

    /**
     * <p>Method: init</p>
     * <p>Description: Initialize the applet.</p>
     */
    public void init() {
        initComponents();
        // Populate Choices
        choiceStart.add("days");
        choiceStart.add("hours");
        choiceStart.add("minutes");
        choiceEnd.add("days");
        choiceEnd.add("hours");
        choiceEnd.add("minutes");
        // Set applet size (width, height)
        resize(650, 550);

        // Initialize calendar
        cal.clear();

        // The RMI connection has to exist before the database list can be filled from it.
        initDatabaseRMI();
        if (dbRMI != null) initListDatabase();
    }


    /**
     * <p>Method: initDatabaseRMI</p>
     * <p>Description: Initialize the RMI connection to the server.</p>
     */
    private void initDatabaseRMI() {
        try {
            // The registry is looked up on the host the applet was loaded from, on port 2001,
            // under the name DatabaseRMIServer. An applet may usually only connect back to its own
            // host.
            dbRMI = (DatabaseRMI) Naming.lookup("//" + this.getCodeBase().getHost() +
                                                ":2001" +
                                                "/DatabaseRMIServer");
        }
        catch (NotBoundException e) {
            // Lookup failures are only printed, and dbRMI is then left unset.
            System.err.println(e);
        }
        catch (MalformedURLException e) {
            System.err.println(e);
        }
        catch (RemoteException e) {
            System.err.println(e);
        }
    }


    /**
     * <p>Method: initListDatabase</p>
     * <p>Description: Initialize and fill the database list box.</p>
     */
    private void initListDatabase() {
        Vector dboDatabaseList = null;
        // Get the list of available database/official names from the DBMS
        try {
            dboDatabaseList = dbRMI.getDatabaseList();
        }
        catch (RemoteException e) {
            System.err.println(e);
            return;
        }

        // Add the names to the database list box
        for (int i = 0; i < dboDatabaseList.size(); i++) {
            // Each entry is itself a Vector. Element 1 is the name shown here, and that name is
            // later sent back to the server as the database name.
            listDatabase.add( (String) ( (Vector)
                                        dboDatabaseList.elementAt(i)).elementAt(1));
        }

        // Selecting the first entry gives makeListNames a selected database to query.
        listDatabase.select(0);
        // Update the field box
        makeListNames();
    }

    /**
     * <p>Method: makeListNames</p>
     * <p>Description: Update the field name listbox for whatever database is
     *                 selected.</p>
     */
    private void makeListNames() {
        try {
            String selectedDatabase = listDatabase.getSelectedItem();
            String[] names = dbRMI.getListNames(selectedDatabase);
            // The list is cleared before refilling so names from the previously selected database
            // do not remain.
            listField.removeAll();
            for (int i = 0; i < names.length; i++) {
                listField.add(names[i]);
            }
            // A field is kept selected so parseFieldList returns an index rather than -1.
            listField.select(0);
        }
        catch (Exception e) {
            // Any failure, remote or local, is only printed, and the field list stays as far as it
            // got.
            System.err.println(e);
        }
    }

    /**
     * <p>Method: initComponents</p>
     * <p>Description: Layout components.</p>
     */
    private void initComponents() {
      labelTitle = 
      new Label(); 

      labelEventList = 
      new Label(); 

      textAreaEventList = 
      new TextArea(); 

      textFieldEventList = 
      new TextField(); 

      labelEventWindow = 
      new Label(); 

      labelStart = 
      new Label(); 

      textFieldStart = 
      new TextField(); 

      choiceStart = 
      new Choice(); 

      labelEnd = 
      new Label(); 

      textFieldEnd = 
      new TextField(); 

      choiceEnd = 
      new Choice(); 

      labelDatabase = 
      new Label(); 

      labelField = 
      new Label(); 

      buttonCalculate = 
      new Button(); 

      listDatabase = 
      new List(); 

      listField = 
      new List(); 

      buttonHelp = 
      new Button(); 

      labelRandomList = 
      new Label(); 

      textFieldRandomList = 
      new TextField(); 

      textAreaRandomList = 
      new TextArea(); 

      labelNumOfRandom = 
      new Label(); 

      textFieldNumOfRandom = 
      new TextField(); 

      buttonGenerateRandomList = 
      new Button(); 

      buttonRandomPlot = 
      new Button(); 

      buttonInspect = 
      new Button(); 

        // Every component is placed at fixed pixel coordinates. A width or height of -1 keeps the
        // component's preferred size.
        setLayout(new AbsoluteLayout());
        labelTitle.setFont(new Font("Dialog", Font.BOLD, 14));
        labelTitle.setText("Superposed Epoch Analysis");
        add(labelTitle, new AbsoluteConstraints(30, 20, -1, -1));
        labelEventList.setText("Event List");
        add(labelEventList, new AbsoluteConstraints(20, 70, -1, -1));
        // These default events are in GMT. The seconds column is omitted, so seconds are taken as
        // zero.
        textAreaEventList.setText(
"2006 07 14 10 45\n2006 11 08 23 35");
        textAreaEventList.setBackground(new Color(255, 247, 233));
        textAreaEventList.setFont(new Font("Monospaced", Font.PLAIN, 12));
        textAreaEventList.setForeground(Color.black);
        add(textAreaEventList, new AbsoluteConstraints(20, 140, 170, 180));
        // This read-only hint shows the column layout expected in the event list area.
        textFieldEventList.setText("YYYY MM DD hh mm ss");
        textFieldEventList.setBackground(new Color(255, 247, 233));
        textFieldEventList.setEditable(false);
        textFieldEventList.setFont(new Font("Monospaced", Font.PLAIN, 12));
        textFieldEventList.setForeground(Color.black);
        add(textFieldEventList, new AbsoluteConstraints(20, 100, -1, -1));
        labelEventWindow.setText("Event Window");
        add(labelEventWindow, new AbsoluteConstraints(230, 100, -1, -1));
        labelStart.setText("Start");
        add(labelStart, new AbsoluteConstraints(230, 140, -1, -1));
        // The default window runs from two units before to two units after each event.
        textFieldStart.setText("-2");
        textFieldStart.setBackground(new Color(255, 247, 233));
        textFieldStart.setForeground(Color.black);
        textFieldStart.setName("textfieldStart");
        add(textFieldStart, new AbsoluteConstraints(230, 170, 50, -1));
        add(choiceStart, new AbsoluteConstraints(290, 170, -1, -1));
        labelEnd.setText("End");
        add(labelEnd, new AbsoluteConstraints(230, 230, -1, -1));
        textFieldEnd.setText("2");
        textFieldEnd.setBackground(new Color(255, 247, 233));
        textFieldEnd.setForeground(Color.black);
        add(textFieldEnd, new AbsoluteConstraints(230, 260, 50, -1));
        add(choiceEnd, new AbsoluteConstraints(290, 260, -1, -1));
        labelDatabase.setText("Database");
        add(labelDatabase, new AbsoluteConstraints(20, 350, -1, -1));
        labelField.setText("Field");
        add(labelField, new AbsoluteConstraints(220, 350, -1, -1));
        buttonCalculate.setLabel("Plot Events");
        buttonCalculate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonCalculateActionPerformed(e);
            }
        });
        add(buttonCalculate, new AbsoluteConstraints(250, 500, -1, -1));
        listDatabase.setBackground(new Color(255, 247, 233));
        listDatabase.setForeground(Color.black);
        // Changing the database refreshes the field list.
        listDatabase.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                listDatabaseItemStateChanged(e);
            }
        });
        add(listDatabase, new AbsoluteConstraints(20, 380, 150, 100));
        listField.setBackground(new Color(255, 247, 233));
        listField.setForeground(Color.black);
        add(listField, new AbsoluteConstraints(220, 380, 150, 100));
        buttonHelp.setBackground(new Color(204, 204, 204));
        buttonHelp.setFont(new Font("Dialog", Font.BOLD, 14));
        buttonHelp.setForeground(Color.black);
        buttonHelp.setLabel("Help");
        buttonHelp.setName("buttonHelp");
        buttonHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonHelpActionPerformed(e);
            }
        });
        add(buttonHelp, new AbsoluteConstraints(270, 20, -1, -1));
        labelRandomList.setText("Random List");
        add(labelRandomList, new AbsoluteConstraints(410, 70, -1, -1));
        textFieldRandomList.setText("YYYY MM DD hh mm ss");
        textFieldRandomList.setBackground(new Color(255, 247, 233));
        textFieldRandomList.setEditable(false);
        textFieldRandomList.setFont(new Font("Monospaced", Font.PLAIN, 12));
        textFieldRandomList.setForeground(Color.black);
        add(textFieldRandomList, new AbsoluteConstraints(410, 100, -1, -1));
        textAreaRandomList.setBackground(new Color(255, 247, 233));
        textAreaRandomList.setFont(new Font("Monospaced", Font.PLAIN, 12));
        textAreaRandomList.setForeground(Color.black);
        add(textAreaRandomList, new AbsoluteConstraints(410, 140, 170, 180));
        labelNumOfRandom.setBackground(new Color(204, 204, 204));
        labelNumOfRandom.setFont(new Font("Dialog", Font.PLAIN, 11));
        labelNumOfRandom.setForeground(Color.black);
        labelNumOfRandom.setText("Number of random events");
        add(labelNumOfRandom, new AbsoluteConstraints(410, 330, -1, -1));
        textFieldNumOfRandom.setText("5");
        textFieldNumOfRandom.setBackground(new Color(255, 247, 233));
        textFieldNumOfRandom.setFont(new Font("Dialog", Font.PLAIN, 11));
        textFieldNumOfRandom.setForeground(Color.black);
        add(textFieldNumOfRandom, new AbsoluteConstraints(410, 360, 50, -1));
        buttonGenerateRandomList.setBackground(new Color(204, 204, 204));
        buttonGenerateRandomList.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonGenerateRandomList.setForeground(Color.black);
        buttonGenerateRandomList.setLabel("Generate random list");
        buttonGenerateRandomList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonGenerateRandomListActionPerformed(e);
            }
        });
        add(buttonGenerateRandomList, new AbsoluteConstraints(410, 420, -1, -1));
        buttonRandomPlot.setBackground(new Color(204, 204, 204));
        buttonRandomPlot.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonRandomPlot.setForeground(Color.black);
        buttonRandomPlot.setLabel("Plot Random Events");
        buttonRandomPlot.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonRandomPlotActionPerformed(e);
            }
        });
        add(buttonRandomPlot, new AbsoluteConstraints(410, 450, -1, -1));
        buttonInspect.setBackground(new Color(204, 204, 204));
        buttonInspect.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonInspect.setForeground(Color.black);
        buttonInspect.setLabel("Inspect");
        buttonInspect.setName("button9");
        buttonInspect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonInspectActionPerformed(e);
            }
        });
        add(buttonInspect, new AbsoluteConstraints(50, 500, -1, -1));
    }

    /**
     * <p>Method: buttonInspectActionPerformed</p>
     * <p>Description: Inspect database parameters.</p>
     */
    private void buttonInspectActionPerformed(ActionEvent e) {
        MetaData inspectMetaData = null;
        String database = listDatabase.getSelectedItem();
        try {
            // This does its own lookup, independent of dbRMI, using the same host, port and name
            // as initDatabaseRMI.
            DatabaseRMI inspectDBRMI = (DatabaseRMI)
                                Naming.lookup("//" +
                                              this.getCodeBase().getHost() +
                                              ":2001" +
                                              "/DatabaseRMIServer");
            inspectMetaData = inspectDBRMI.getMetaData(database);
            MetaDataDialog inspectDialog = new MetaDataDialog(getAppletFrame(),
                inspectMetaData);
            inspectDialog.setVisible(true);
        }
        catch (NotBoundException ex) {
            System.err.println(ex);
        }
        catch (MalformedURLException ex) {
            System.err.println(ex);
        }
        catch (RemoteException ex) {
            System.err.println(ex);
        }
    }

    /**
     * <p>Method: buttonRandomPlotActionPerformed</p>
     * <p>Description: Do the random SEA.</p>
     */
    private void buttonRandomPlotActionPerformed(ActionEvent e) {
        try {
            // This reads the random list area instead of the typed event list. The window,
            // database and field are the same as for Plot Events.
            Date[] eventList = parseList(textAreaRandomList);
            long eventStart = parseEventWindowStart();
            long eventEnd = parseEventWindowEnd();
            String database = parseDatabaseList();
            int field = parseFieldList();

            // SEAData runs as its own thread, so the AWT event thread returns while the data is
            // fetched.
            SEAData seaData = new SEAData(getAppletFrame(), eventList, eventStart,
                                           eventEnd, dbRMI, database, field);
            seaData.start();
        }
        catch (NumberFormatException ex) {
            ErrorDialog de = new ErrorDialog(getAppletFrame(),
                                             "Incorrect date format in list.");
        }
    }

    /**
     * <p>Method: buttonGenerateRandomListActionPerformed</p>
     * <p>Description: Generate a random event list within the time period for
     *                 the event list.</p>
     */
    private void buttonGenerateRandomListActionPerformed(ActionEvent e) {
        try {
            // A non-numeric count also ends in the NumberFormatException handler below, which
            // shows the date-format message.
            int numOfRandom = Integer.parseInt(textFieldNumOfRandom.getText());
            Date[] eventList = parseEventList();
            if (eventList.length == 0) {
                ErrorDialog de = new ErrorDialog(getAppletFrame(), "Event List must not be empty.");
                return;
            }

            // Adjust to take into account event window: random times fall from the earliest
            // event less the start to the latest plus the end. Any previous random list is
            // replaced, not appended to.
            long eventStart = parseEventWindowStart();
            long eventEnd = parseEventWindowEnd();
            textAreaRandomList.setText(EventList.drawRandom(eventList, eventStart, eventEnd,
                                                            numOfRandom).toString());
        }
        catch (NumberFormatException ex) {
            ErrorDialog de = new ErrorDialog(getAppletFrame(),
                                             "Incorrect date format in list.");
        }
    }

    /**
     * <p>Method: buttonHelpActionPerformed</p>
     * <p>Description: Launch the html help file.</p>
     */
    private void buttonHelpActionPerformed(ActionEvent e) {
        AppletContext ac = getAppletContext();
        URL documentBase = getDocumentBase();
        try {
            // The help page is resolved relative to the document that holds the applet and opened
            // in a browser window named SEA Applet Help.
            ac.showDocument(new URL(documentBase, "SEAAppletHelp.html"),
                            "SEA Applet Help");
        }
        catch (MalformedURLException ex) {
            System.err.println(ex);
        }
    }

    /**
     * <p>Method: listDatabaseItemStateChanged</p>
     * <p>Description: Change the field list dependent upon the database
     *                 selected.</p>
     */
    private void listDatabaseItemStateChanged(ItemEvent e) {
        makeListNames();
    }

    /**
     * <p>Method: buttonCalculateActionPerformed</p>
     * <p>Description: Do the SEA.</p>
     */
    private void buttonCalculateActionPerformed(ActionEvent e) {
        try {
            Date[] eventList = parseList(textAreaEventList);
            long eventStart = parseEventWindowStart();
            long eventEnd = parseEventWindowEnd();
            String database = parseDatabaseList();
            int field = parseFieldList();

            SEAData seaData = new SEAData(getAppletFrame(), eventList, eventStart,
                                           eventEnd, dbRMI, database, field);
            seaData.start();
        }
        catch (NumberFormatException ex) {
            ErrorDialog de = new ErrorDialog(getAppletFrame(),
                                             "Incorrect date format in list.");
        }
    }

    /**
     * <p>Method: getAppletFrame</p>
     * <p>Description: Hack to get the frame object of the Applet as a
     *                 component.</p>
     * @return Frame
     */
    private Frame getAppletFrame() {
        Component c = this;
        // This walks up the container chain to the enclosing Frame, which dialogs need as their
        // owner. It assumes some ancestor is a Frame.
        while (! (c instanceof Frame)) {
            c = c.getParent();
        }
        return (Frame) c;
    }

    /**
     * <p>Method: parseList</p>
     * <p>Description: Parse the event list, returning a date array corresponding
     *                 to the list.</p>
     * @return Date[]
     */
    private Date[] parseList(TextArea textArea) {
        int[] fields = {
            Calendar.YEAR,
            Calendar.MONTH,
            Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY,
            Calendar.MINUTE,
            Calendar.SECOND};

        String eventList = textArea.getText();
        // Parse into date array
        StringTokenizer eventTokens = new StringTokenizer(eventList, "\n");
        int numOfEvents = eventTokens.countTokens();
        Date[] eventDates = new Date[numOfEvents];
        int eventCounter = 0;
        cal.clear();
        for (int i = 0; i < numOfEvents; i++) {
            StringTokenizer theEvent = new StringTokenizer(eventTokens.
                nextToken());
            int dateCounter = 0;
            while (theEvent.hasMoreTokens() && dateCounter < fields.length) {
                // Tokens are split on whitespace and taken in order as year, month, day, hour,
                // minute and second; more tokens are ignored. A non-numeric token throws
                // NumberFormatException, which every caller reports as a date-format error.
                int dateValue = Integer.parseInt(theEvent.nextToken());
                // Take care of subtract 1 for month index
                if (dateCounter == 1) {
                    // Calendar months count from zero, so a typed 07 becomes 6.
                    dateValue--;
                }
                // The shared calendar is not cleared between lines, so any field a line leaves
                // out keeps its value from the previous line, or zero from the clear above for
                // the first line. Calendar is lenient by default, so out-of-range values such as
                // month 13 roll over instead of failing.
                cal.set(fields[dateCounter], dateValue);
                dateCounter++;
            }
            eventDates[eventCounter] = cal.getTime();
            eventCounter++;
        }

        return eventDates;
    }

    /**
     * <p>Method: parseEventList</p>
     * <p>Description: Parse the event list, returning a date array corresponding
     *                 to the list.</p>
     * @return Date[]
     */
    private Date[] parseEventList() {
        int[] fields = {
            Calendar.YEAR,
            Calendar.MONTH,
            Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY,
            Calendar.MINUTE,
            Calendar.SECOND};

        // This is the same parsing as parseList, fixed to the event list area. It shares the
        // calendar field.
        String eventList = textAreaEventList.getText();
        // Parse into date array
        StringTokenizer eventTokens = new StringTokenizer(eventList, "\n");
        int numOfEvents = eventTokens.countTokens();
        Date[] eventDates = new Date[numOfEvents];
        int eventCounter = 0;
        cal.clear();
        for (int i = 0; i < numOfEvents; i++) {
            StringTokenizer theEvent = new StringTokenizer(eventTokens.
                nextToken());
            int dateCounter = 0;
            while (theEvent.hasMoreTokens() && dateCounter < fields.length) {
                int dateValue = Integer.parseInt(theEvent.nextToken());
                // Take care of subtract 1 for month index
                if (dateCounter == 1) {
                    dateValue--;
                }
                cal.set(fields[dateCounter], dateValue);
                dateCounter++;
            }
            eventDates[eventCounter] = cal.getTime();
            eventCounter++;
        }

        return eventDates;
    }

    /**
     * <p>Method: parseEventWindowStart</p>
     * <p>Description: Determine the start of the event window in ms.</p>
     * @return long
     */
    private long parseEventWindowStart() {
        return parseEventWindow(textFieldStart.getText(), choiceStart.getSelectedIndex());
    }

    /**
     * <p>Method: parseEventWindowEnd</p>
     * <p>Description: Determine the end of the event window in ms.</p>
     * @return long
     */
    private long parseEventWindowEnd() {
        return parseEventWindow(textFieldEnd.getText(), choiceEnd.getSelectedIndex());
    }

    /**
     * <p>Method: parseEventWindow</p>
     * <p>Description: Determine the start or end of the event window in ms.</p>
     * @return long
     */
    private long parseEventWindow(String text, int unitIndex) {
        // A non-integer entry throws NumberFormatException, which the button handlers report with
        // the date-format message.
        long windowMs = Long.parseLong(text);

        // Convert to milliseconds
        switch (unitIndex) {
            case 0: // Days
                // For example, "-2" days gives -2 * 86,400,000 = -172,800,000 ms. A negative value
                // puts the window start before the event.
                windowMs = windowMs * 24L * 60L * 60L * 1000L;
                break;
            case 1: // Hours
                windowMs = windowMs * 60L * 60L * 1000L;
                break;
            case 2: // Minutes
                windowMs = windowMs * 60L * 1000L;
                break;
            // Any other index, such as -1 when nothing is selected, leaves the number unscaled and
            // takes it as milliseconds.
            default: // Milliseconds
                break;
        }

        return windowMs;
    }

    /**
     * <p>Method: parseDatabaseList</p>
     * <p>Description: Get database name selected from the database list box.</p>
     * @return String
     */
    private String parseDatabaseList() {
        return listDatabase.getSelectedItem();
    }

    /**
     * <p>Method: parseFieldList</p>
     * <p>Description: Get field selected from the field list box.</p>
     * @return int
     */
    private int parseFieldList() {
        // SEAData uses this list position directly as the field index into the returned series,
        // both for data and for units.
        return listField.getSelectedIndex();
    }
}
