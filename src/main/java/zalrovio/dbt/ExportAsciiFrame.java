/*
 * Shows a window where the user picks a dataset, enters a start and end date-time, and writes that
 * range to a file through ExportAscii. The constructor builds the widgets, then fills the list
 * with the second element of each row from ODIDatabase.listDataset. Picking a list item reads that
 * dataset's end date and fills both date panels from it. Export checks that every date field is an
 * integer, asks for a file, parses both dates in GMT, and passes them with the selected name to
 * ExportAscii. One GMT Calendar is shared by the parsing methods and the selection handler.
 */
package zalrovio.dbt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FileDialog;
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
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.saam.ErrorDialog;
import zalrovio.util.AppHelp;
import zalrovio.util.InfoDialog;
import zalrovio.util.TextFieldException;

public class ExportAsciiFrame extends Frame {
    private ODIDatabase odiDatabase;
    /**
     * Every date read or shown here is in GMT. This one instance is reused by parseDate and the
     * list handler, so each use sets every field it depends on rather than trusting leftovers.
     */
    private Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    /**
     * Created on the first Help press, shown again on later presses, and disposed by Quit.
     */
    private AppHelp help = null;
    /**
     * Static, so every frame in the JVM shares one error dialog: it is built on the first bad
     * input and only made visible again afterwards.
     */
    private static ErrorDialog errorDialog=null;

    public ExportAsciiFrame() {
	initComponents();

	// use ODIDatabase as a wrapper of the database
	odiDatabase = new ODIDatabase();
	// Must run after initComponents has created the list and after odiDatabase exists. Each row
	// must be a Vector with at least two elements; element 1 is the name shown here and later
	// passed as the table name to ExportAscii, getEndDate and ShowMetaDataFrame.
	initListDatabaseItems();
	// Packing after the list is filled lets the frame size account for the loaded items.
	pack();
    }

    private void initListDatabaseItems() {
	Vector v = odiDatabase.listDataset();
	for (int i = 0; i < v.size(); i++)
	    listDatabaseItems.add((String)((Vector)v.elementAt(i)).elementAt(1));
    }

    private Date parseStartDate() {
	return parseDate(textFieldStartYear, textFieldStartMonth, 
			 textFieldStartDate, textFieldStartHour, 
			 textFieldStartMinute);
    }

    /**
     * The end minute is taken whole, up to its last millisecond.
     */
    private Date parseEndDate() {
	// For example, an end of 2001-01-01 23:59 becomes 2001-01-01 23:59:59.999 GMT, so records
	// stamped anywhere in that last minute fall inside the range.
	return new Date(parseDate(textFieldEndYear, textFieldEndMonth,
			 textFieldEndDate, textFieldEndHour,
			 textFieldEndMinute).getTime() + 59999);
    }

    /**
     * The five given fields are set, and SECOND and MILLISECOND are cleared, so the Date is the
     * start of the typed minute. The calendar is lenient by default, so out-of-range values roll
     * over instead of failing. For example, month "13" of 2001 gives January 2002, and date "0"
     * gives the last day of the previous month.
     */
    private Date parseDate(TextField year, TextField month, TextField date,
			   TextField hour, TextField minute) {
	cal.set(Calendar.YEAR, Integer.parseInt(year.getText()));
	// Calendar months count from zero, so the typed "01" is stored as 0, which is January.
	cal.set(Calendar.MONTH, Integer.parseInt(month.getText()) - 1);
	cal.set(Calendar.DATE, Integer.parseInt(date.getText()));
	cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour.getText()));
	cal.set(Calendar.MINUTE, Integer.parseInt(minute.getText()));
	// Clearing seconds and milliseconds is needed because the shared calendar may still hold
	// values left by setTime in the list handler.
	cal.set(Calendar.SECOND, 0);
	cal.set(Calendar.MILLISECOND, 0);
	// getTime returns a new Date, so parsing the start and then the end with the same calendar
	// does not change the first result.
	return cal.getTime();
    }

    /**
     * Checks only that each of the ten fields parses as an int; ranges are not checked, since the
     * lenient calendar rolls them over. Empty text or text with spaces fails. Running this before
     * the file dialog turns what would be an unchecked NumberFormatException from parseDate into a
     * TextFieldException, and the user is not asked for a file when the input is bad.
     */
    private void verifyInputFields() throws TextFieldException {
	try {
	    Integer.valueOf(textFieldStartYear.getText());
	    Integer.valueOf(textFieldStartMonth.getText());
	    Integer.valueOf(textFieldStartDate.getText());
	    Integer.valueOf(textFieldStartHour.getText());
	    Integer.valueOf(textFieldStartMinute.getText());
	    Integer.valueOf(textFieldEndYear.getText());
	    Integer.valueOf(textFieldEndMonth.getText());
	    Integer.valueOf(textFieldEndDate.getText());
	    Integer.valueOf(textFieldEndHour.getText());
	    Integer.valueOf(textFieldEndMinute.getText());
	} catch (NumberFormatException e) {       
	    throw new TextFieldException("Please use integer for time fields.\n");
	}
    }

    /**
     * Puts the button bar at the south and the dataset list with its metadata button at the west.
     * The centre holds two equal columns, one for the start date and one for the end date, each a
     * five-row grid of label and field pairs. The defaults give a range from 2001-01-01 00:00 to
     * 2001-01-01 23:59.
     */
    private void initComponents() {
        panelExport = new Panel();
        buttonExport = new Button();
	buttonHelp = new Button();
        buttonQuit = new Button();
        panelDatabaseItems = new Panel();
        labelDatabaseItems = new Label();
        listDatabaseItems = new List();
        buttonInspect = new Button();
        panel4 = new Panel();
        panel5 = new Panel();
        label3 = new Label();
        panelStartDate = new Panel();
        label4 = new Label();
        textFieldStartYear = new TextField();
        label6 = new Label();
        textFieldStartMonth = new TextField();
        label7 = new Label();
        textFieldStartDate = new TextField();
        label8 = new Label();
        textFieldStartHour = new TextField();
        label9 = new Label();
        textFieldStartMinute = new TextField();
        panel6 = new Panel();
        label1 = new Label();
        panelEndDate = new Panel();
        label2 = new Label();
        textFieldEndYear = new TextField();
        label5 = new Label();
        textFieldEndMonth = new TextField();
        label10 = new Label();
        textFieldEndDate = new TextField();
        label11 = new Label();
        textFieldEndHour = new TextField();
        label12 = new Label();
        textFieldEndMinute = new TextField();

        setLayout(new BorderLayout(10, 0));

        // Closing the window goes to exitForm, which ends the whole JVM, while Quit only disposes
        // windows.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exitForm(e);
            }
        });

        panelExport.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        panelExport.setName ("panel6");
        panelExport.setBackground(new Color(204, 204, 204));
        panelExport.setForeground(Color.black);

        buttonExport.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        buttonExport.setLabel("Export ...");
        buttonExport.setName ("button14");
        buttonExport.setBackground(new Color(204, 204, 204));
        buttonExport.setForeground(Color.black);
        buttonExport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonExportActionPerformed(e);
            }
        });

        panelExport.add(buttonExport);

	buttonHelp.setLabel ("Help");
	buttonHelp.addActionListener (new ActionListener() {
	    public void actionPerformed (ActionEvent e) {
		buttonHelpActionPerformed (e);
	    }
	});

	panelExport.add (buttonHelp);

        buttonQuit.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        buttonQuit.setLabel("Quit");
        buttonQuit.setName ("button15");
        buttonQuit.setBackground(new Color(204, 204, 204));
        buttonQuit.setForeground(Color.black);
        buttonQuit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonQuitActionPerformed(e);
            }
        });

        panelExport.add(buttonQuit);

        add(panelExport, BorderLayout.SOUTH);

        panelDatabaseItems.setLayout(new BorderLayout());

        panelDatabaseItems.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        panelDatabaseItems.setName ("panel11");
        panelDatabaseItems.setBackground(new Color(204, 204, 204));
        panelDatabaseItems.setForeground(Color.black);

        labelDatabaseItems.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        labelDatabaseItems.setName ("label5");
        labelDatabaseItems.setBackground(new Color(204, 204, 204));
        labelDatabaseItems.setForeground(Color.black);
        labelDatabaseItems.setText("Database Items");
        panelDatabaseItems.add(labelDatabaseItems, BorderLayout.NORTH);

        listDatabaseItems.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        listDatabaseItems.setName ("list5");
        listDatabaseItems.setBackground(new Color(255, 247, 233));
        listDatabaseItems.setForeground(Color.black);
        // Each item event refills all ten date fields from the chosen dataset's end date,
        // overwriting anything the user typed.
        listDatabaseItems.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                listDatabaseItemsItemStateChanged(e);
            }
        });

        panelDatabaseItems.add(listDatabaseItems, BorderLayout.CENTER);

        buttonInspect.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        buttonInspect.setLabel("Show MetaData");
        buttonInspect.setName ("button24");
        buttonInspect.setBackground(new Color(204, 204, 204));
        buttonInspect.setForeground(Color.black);
        buttonInspect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonInspectActionPerformed(e);
            }
        });

        panelDatabaseItems.add(buttonInspect, BorderLayout.SOUTH);

        add(panelDatabaseItems, BorderLayout.WEST);

        // One row and two equal columns place the start-date and end-date panels side by side with
        // a 5-pixel gap.
        panel4.setLayout(new GridLayout(1, 2, 5, 5));

        panel4.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        panel4.setName ("panel12");
        panel4.setBackground(new Color(204, 204, 204));
        panel4.setForeground(Color.black);

        panel5.setLayout(new BorderLayout());

        panel5.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        panel5.setName ("panel13");
        panel5.setBackground(new Color(204, 204, 204));
        panel5.setForeground(Color.black);

        label3.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        label3.setName ("label6");
        label3.setBackground(new Color(204, 204, 204));
        label3.setForeground(Color.black);
        label3.setText("Start date");
        label3.setAlignment(Label.CENTER);
        panel5.add(label3, BorderLayout.NORTH);

        // GridLayout fills cells in the order components are added, so each label must be added
        // just before its field to keep the pairs aligned.
        panelStartDate.setLayout(new GridLayout(5, 2));

        panelStartDate.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        panelStartDate.setName ("panel15");
        panelStartDate.setBackground(new Color(204, 204, 204));
        panelStartDate.setForeground(Color.black);

        label4.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        label4.setName ("label7");
        label4.setBackground(new Color(204, 204, 204));
        label4.setForeground(Color.black);
        label4.setText("Year");
        panelStartDate.add(label4);

        textFieldStartYear.setText("2001");
        textFieldStartYear.setBackground(new Color(255, 247, 233));
        textFieldStartYear.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        textFieldStartYear.setForeground(Color.black);

        panelStartDate.add(textFieldStartYear);

        label6.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        label6.setName ("label9");
        label6.setBackground(new Color(204, 204, 204));
        label6.setForeground(Color.black);
        label6.setText("Month");
        panelStartDate.add(label6);

        textFieldStartMonth.setText("01");
        textFieldStartMonth.setBackground(new Color(255, 247, 233));
        textFieldStartMonth.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        textFieldStartMonth.setForeground(Color.black);

        panelStartDate.add(textFieldStartMonth);

        label7.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        label7.setName ("label10");
        label7.setBackground(new Color(204, 204, 204));
        label7.setForeground(Color.black);
        label7.setText("Date");
        panelStartDate.add(label7);

        textFieldStartDate.setText("01");
        textFieldStartDate.setBackground(new Color(255, 247, 233));
        textFieldStartDate.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        textFieldStartDate.setForeground(Color.black);

        panelStartDate.add(textFieldStartDate);

        label8.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        label8.setName ("label11");
        label8.setBackground(new Color(204, 204, 204));
        label8.setForeground(Color.black);
        label8.setText("Hour");
        panelStartDate.add(label8);

        textFieldStartHour.setText("00");
        textFieldStartHour.setBackground(new Color(255, 247, 233));
        textFieldStartHour.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        textFieldStartHour.setForeground(Color.black);

        panelStartDate.add(textFieldStartHour);

        label9.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        label9.setName ("label12");
        label9.setBackground(new Color(204, 204, 204));
        label9.setForeground(Color.black);
        label9.setText("Minute");
        panelStartDate.add(label9);

        textFieldStartMinute.setText("00");
        textFieldStartMinute.setBackground(new Color(255, 247, 233));
        textFieldStartMinute.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        textFieldStartMinute.setForeground(Color.black);

        panelStartDate.add(textFieldStartMinute);

        panel5.add(panelStartDate, BorderLayout.CENTER);

        panel4.add(panel5);

        panel6.setLayout(new BorderLayout());

        panel6.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        panel6.setBackground(new Color(204, 204, 204));
        panel6.setForeground(Color.black);

        label1.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        label1.setName ("label20");
        label1.setBackground(new Color(204, 204, 204));
        label1.setForeground(Color.black);
        label1.setText("End date");
        label1.setAlignment(Label.CENTER);
        panel6.add(label1, BorderLayout.NORTH);

        panelEndDate.setLayout(new GridLayout(5, 2));

        panelEndDate.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        panelEndDate.setName ("panel24");
        panelEndDate.setBackground(new Color(204, 204, 204));
        panelEndDate.setForeground(Color.black);

        label2.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        label2.setName ("label21");
        label2.setBackground(new Color(204, 204, 204));
        label2.setForeground(Color.black);
        label2.setText("Year");
        panelEndDate.add(label2);

        textFieldEndYear.setText("2001");
        textFieldEndYear.setBackground(new Color(255, 247, 233));
        textFieldEndYear.setName ("textfield11");
        textFieldEndYear.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        // GridLayout gives every cell the size of its largest preferred component, so this column
        // count sets the width of all the end-date cells.
        textFieldEndYear.setColumns(10);
        textFieldEndYear.setForeground(Color.black);

        panelEndDate.add(textFieldEndYear);

        label5.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        label5.setName ("label22");
        label5.setBackground(new Color(204, 204, 204));
        label5.setForeground(Color.black);
        label5.setText("Month");
        panelEndDate.add(label5);

        textFieldEndMonth.setText("01");
        textFieldEndMonth.setBackground(new Color(255, 247, 233));
        textFieldEndMonth.setName ("textfield12");
        textFieldEndMonth.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        textFieldEndMonth.setForeground(Color.black);

        panelEndDate.add(textFieldEndMonth);

        label10.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        label10.setName ("label23");
        label10.setBackground(new Color(204, 204, 204));
        label10.setForeground(Color.black);
        label10.setText("Date");
        panelEndDate.add(label10);

        textFieldEndDate.setText("01");
        textFieldEndDate.setBackground(new Color(255, 247, 233));
        textFieldEndDate.setName ("textfield13");
        textFieldEndDate.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        textFieldEndDate.setForeground(Color.black);

        panelEndDate.add(textFieldEndDate);

        label11.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        label11.setName ("label24");
        label11.setBackground(new Color(204, 204, 204));
        label11.setForeground(Color.black);
        label11.setText("Hour");
        panelEndDate.add(label11);

        textFieldEndHour.setText("23");
        textFieldEndHour.setBackground(new Color(255, 247, 233));
        textFieldEndHour.setName ("textfield14");
        textFieldEndHour.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        textFieldEndHour.setForeground(Color.black);

        panelEndDate.add(textFieldEndHour);

        label12.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        label12.setName ("label25");
        label12.setBackground(new Color(204, 204, 204));
        label12.setForeground(Color.black);
        label12.setText("Minute");
        panelEndDate.add(label12);

        textFieldEndMinute.setText("59");
        textFieldEndMinute.setBackground(new Color(255, 247, 233));
        textFieldEndMinute.setName ("textfield15");
        textFieldEndMinute.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
        textFieldEndMinute.setForeground(Color.black);

        panelEndDate.add(textFieldEndMinute);

        panel6.add(panelEndDate, BorderLayout.CENTER);

        panel4.add(panel6);

        add(panel4, BorderLayout.CENTER);

    }

    private void buttonHelpActionPerformed (ActionEvent e) { 
	System.out.println ("Launching help frame ...");
	// The first press creates the help window; later presses only show it again, so at most one is
	// kept per frame.
	if (help != null)
	    help.setVisible (true);
	else
	    help = AppHelp.getAppHelp (getClass ().getName ());
    }

    private void buttonInspectActionPerformed (ActionEvent e) {
	String tableName = listDatabaseItems.getSelectedItem();
	// Each press opens a new metadata window for the currently selected name; earlier ones are not
	// reused or closed.
	new ShowMetaDataFrame(tableName).setVisible(true);
    }

    private void listDatabaseItemsItemStateChanged (ItemEvent e) {
	String tableName = listDatabaseItems.getSelectedItem();
	// The dataset's end date becomes the proposed end of the range, and the start of that same day
	// becomes the proposed start.
	Date endDate = odiDatabase.getEndDate(tableName);

	cal.setTime(endDate);
	// The pattern pads to at least two digits without cutting longer numbers: month 3 gives "03",
	// and year 2001 stays "2001".
	DecimalFormat df = new DecimalFormat("##00");
	textFieldEndYear.setText(df.format(cal.get(Calendar.YEAR)));
	textFieldEndMonth.setText(df.format(cal.get(Calendar.MONTH)+1));
	textFieldEndDate.setText(df.format(cal.get(Calendar.DATE)));
	textFieldEndHour.setText(df.format(cal.get(Calendar.HOUR_OF_DAY)));
	textFieldEndMinute.setText(df.format(cal.get(Calendar.MINUTE)));

	// clear hour and minute fields
	cal.set(Calendar.HOUR_OF_DAY, 0);
	cal.clear(Calendar.MINUTE);
	// The calendar still holds the end date's year, month and day, so the start fields show
	// midnight of that day. For example, an end of 2001-03-15 17:42 fills the end fields with
	// 2001/03/15/17/42 and the start fields with 2001/03/15/00/00.
	textFieldStartYear.setText(df.format(cal.get(Calendar.YEAR)));
	textFieldStartMonth.setText(df.format(cal.get(Calendar.MONTH)+1));
	textFieldStartDate.setText(df.format(cal.get(Calendar.DATE)));
	textFieldStartHour.setText(df.format(cal.get(Calendar.HOUR_OF_DAY)));
	textFieldStartMinute.setText(df.format(cal.get(Calendar.MINUTE)));
    }

    private void buttonQuitActionPerformed (ActionEvent e) {
	// Unlike closing the window, this releases only the help window and this frame and does not
	// call System.exit.
	if (help != null)
	    help.dispose ();
	dispose ();
    }

    private void buttonExportActionPerformed(ActionEvent e) {
	try {
	    // Validation comes first so that bad input stops the export before any dialog or file work
	    // starts.
	    verifyInputFields();
	    FileDialog fd = new FileDialog(this, "Select a file", FileDialog.SAVE);
	    // The save dialog is modal, so this call blocks until the user picks a file or cancels.
	    // getFile is null on cancel, and nothing is exported then.
	    fd.show();
	    fd.dispose();
	    if (fd.getFile() != null) {
		// The file path is built by joining the chosen directory string and the file name
		// directly.
		String fileName = fd.getDirectory() + fd.getFile();
		// Both date arguments are parsed here, after validation, so parseInt cannot meet
		// non-integer text. parseStartDate runs before parseEndDate, and each returns its own
		// Date.
		new ExportAscii(listDatabaseItems.getSelectedItem())
		    .export(parseStartDate(), parseEndDate(), fileName);
	    }
	} catch (IOException ioe) {
	    // Export failures reach the user in a dialog and are also printed to standard error.
	    new InfoDialog(this, "Error!", ioe.getMessage(), 40).setVisible(true);
	    System.err.println(ioe);
	} catch (TextFieldException tfe) {
	    System.out.println (tfe.getMessage ());
	    // The shared dialog, once it exists, is only made visible again, and the message is still
	    // printed to standard output each time.
	    if (errorDialog != null) 
		errorDialog.setVisible (true);
	    else 
		errorDialog = new ErrorDialog (this, "\n" + tfe.getMessage ());
	}
    }

    private void exitForm(WindowEvent e) {
	// Exits the whole JVM, so every window of the program closes, not just this frame.
	System.exit(0);
    }

    public static void main(String args[]) {
	// The constructor loads the dataset list from the database, so that access finishes before the
	// window appears.
	new ExportAsciiFrame().show();
    }

    private Panel panelExport;
    private Button buttonExport;
    private Button buttonHelp;
    private Button buttonQuit;
    private Panel panelDatabaseItems;
    private Label labelDatabaseItems;
    private List listDatabaseItems;
    private Button buttonInspect;
    private Panel panel4;
    private Panel panel5;
    private Label label3;
    private Panel panelStartDate;
    private Label label4;
    /**
     * The ten date text fields are the only input to the export range. verifyInputFields and the
     * parse methods read them, and the list handler overwrites them.
     */
    private TextField textFieldStartYear;
    private Label label6;
    private TextField textFieldStartMonth;
    private Label label7;
    private TextField textFieldStartDate;
    private Label label8;
    private TextField textFieldStartHour;
    private Label label9;
    private TextField textFieldStartMinute;
    private Panel panel6;
    private Label label1;
    private Panel panelEndDate;
    private Label label2;
    private TextField textFieldEndYear;
    private Label label5;
    private TextField textFieldEndMonth;
    private Label label10;
    private TextField textFieldEndDate;
    private Label label11;
    private TextField textFieldEndHour;
    private Label label12;
    private TextField textFieldEndMinute;
}
