/*
 * An AWT applet that fetches a 24-hour electron fluence time series over RMI from the host that
 * served it, and plots it against yellow and red threshold levels. init builds the controls, fills
 * the level and date fields, shows a loading label and starts a PlotCreator thread. That thread
 * calls loadFluence, writes the data's last date back into the date fields, hands data and levels
 * to the ElFluencePlot3 and swaps the plot in for the label. The Plot button either only redraws
 * the levels, when the day is unchanged, or restarts the same PlotCreator with a new date and
 * levels. The event thread and the worker thread share fluence, cal, elFluencePlot and panelPlot.
 */
package zalrovio.sapm;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import zalrovio.dbt.DatabaseRMI;
import zalrovio.saam.ErrorDialog;
import zalrovio.util.TimeSeries;

public class ElFluenceApplet extends Applet
{
    /**
     * Written by loadFluence on the PlotCreator thread and read by run() and setDateTextFields();
     * it is null after a failed fetch.
     */
    TimeSeries fluence;
    private ElFluencePlot3 elFluencePlot;
    /**
     * One GMT calendar converts between Date values and the year, month and day fields, so its
     * fields hold whatever the last caller set.
     */
    Calendar cal =
        Calendar.getInstance(TimeZone.getTimeZone("GMT"));

    /**
     * Fixed y-axis range, passed on every setData call; 0.1e6 is 1e5.
     */
    private double minY = 0.1e6; 
    private double maxY = 1.0e9;
    /**
     * Fills panelPlot while a fetch runs; run() replaces it with the plot.
     */
    private Label labelLoadingData =
        new Label("Loading data ...", Label.CENTER);
    private PlotCreator plotCreator;

    // User interface components
    private Label labelTitle;
    private Button buttonHelp;
    private Label labelLevels;
    private Label labelRed;
    private TextField textFieldRed;
    private Label labelYellow;
    private TextField textFieldYellow;
    private Button buttonDefault;
    private Label labelYear;
    private TextField textFieldYear;
    private Label labelMonth;
    private TextField textFieldMonth;
    private Label labelDate;
    private TextField textFieldDate;
    private Button buttonToday;
    private Button buttonPlot;
    private Panel panelPlot;

    public void init()
    {
        // Do GUI stuff...
	initComponents();

        labelLoadingData.setFont(new Font("Helvetica", Font.BOLD, 24));
        // Replaces the texts set in initComponents with the same defaults that setDefaultLevels
        // and PlotCreator use.
        textFieldYellow.setText(String.valueOf(5.0e7));
        textFieldRed.setText(String.valueOf(5.0e8));
        
        // show the current date in the date fields
        setDateTextFields(new Date());
      
        
        
        // The label sits in the panel until the worker thread removes it after a successful load.
        panelPlot.add(labelLoadingData);

        // create the thread to handle getting the data and creating the plot
        plotCreator = new PlotCreator(this);
        // The fetch runs on its own thread, so init returns while the RMI lookup waits; plotDate
        // still holds the moment PlotCreator was created.
        new Thread(plotCreator).start();

        setSize(610,430);
    }

    // gets the elFluence data from the database
    private void loadFluence(Date date)
    {
        DatabaseRMI dbRMI;
	// Stays null if the fetch fails, so run() reports it instead of showing an earlier fluence.
	fluence = null;
        
        try
	{
	    // The lookup name is "//" + codebase host + ":2001/DatabaseRMIServer", so the RMI registry
	    // must listen on port 2001 of the host the applet came from.
	    String urlString = "//" + this.getCodeBase().getHost() + ":2001" +
		"/DatabaseRMIServer";

	    // If any of the three caught exceptions occurs, fluence stays null and the error is only
	    // printed.
	    dbRMI = (DatabaseRMI)Naming.lookup(urlString);
	    fluence = dbRMI.retrieveElFluence(date);
	}
	catch(NotBoundException e)
	{
	    System.err.println(e);
	}
	catch(MalformedURLException e)
	{
	    System.err.println(e);
	}
	catch(RemoteException e)
	{		
	    System.err.println(e);
	}
    }

    /**
     * Walks up the parent chain and returns the first Frame, which run() uses as the owner of its
     * ErrorDialog.
     */
    private Frame getAppletFrame()
    {
	Component c = this;
	while (!(c instanceof Frame))
	    c = c.getParent();
	return (Frame)c;
    }

    // Set the fluence time range in the GUI
    private void setDateTextFields(Date date)
    {
	// The Date is read in GMT, and Calendar.MONTH is zero-based, hence the +1. For example, 1
	// December 2000 GMT gives the fields "2000", "12" and "1", with no leading zero on the day.
	cal.setTime(date);
	textFieldYear.setText(String.valueOf(cal.get(cal.YEAR)));
	textFieldMonth.setText(String.valueOf(cal.get(cal.MONTH)+1));
	textFieldDate.setText(String.valueOf(cal.get(cal.DATE)));
    }

    /**
     * fluence must be non-null here; run() calls this only after its null check.
     */
    private void setDateTextFields()
    {
	setDateTextFields(fluence.getLastDate());
    }

    // Gets the number from a field in the GUI
    private double getTextFieldValue(TextField tf)
    {
	// Returns 0.0 when the text is not a number; for example, "abc" prints the exception and
	// yields 0.0.
	double d = 0;
	try 
	{
	    d = Double.valueOf(tf.getText()).doubleValue();
	}
	catch(NumberFormatException nfe)
	{
	    System.err.println(nfe);
        }
        return d;
    }
    
    /**
     * Changes only the texts; the plot keeps its old levels until drawLevels runs.
     */
    public void setDefaultLevels()
    {
	textFieldYellow.setText
	    (Double.toString(5.0e7));
	textFieldRed.setText
	    (Double.toString(5.0e8));
    }

    /**
     * Parses both fields, raises red to yellow when it is lower, and pushes both levels to the
     * plot. For example, red 1e7 with yellow 5e7 sets red to 5e7 and rewrites the field as
     * "5.0E7". If either field fails to parse, the plot is left unchanged.
     */
    public void drawLevels()
    {
	try 
	{
            double redLevel = Double.valueOf(textFieldRed.getText()).doubleValue();
	    double yellowLevel = Double.valueOf(textFieldYellow.getText()).doubleValue();

	    // if red < yellow, make red the same value as yellow
	    if (redLevel < yellowLevel)
	    {
		redLevel = yellowLevel;
		textFieldRed.setText(Double.toString(redLevel));
	    }
	    
	    elFluencePlot.setYellowLevel(yellowLevel);
	    elFluencePlot.setRedLevel(redLevel);
	    elFluencePlot.repaint();
	}
	catch(NumberFormatException nfe)
	{
	    System.err.println(nfe);
        }
    }

    /** This method is called from within the init() method to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // All controls are placed at fixed pixel positions by AbsoluteLayout. A width or height of
        // -1 means the preferred size, and panelPlot gets 410x310 to hold the 400x300 plot.
        labelTitle = new Label();
        buttonHelp = new Button();
        labelLevels = new Label();
        labelRed = new Label();
        textFieldRed = new TextField();
        labelYellow = new Label();
        textFieldYellow = new TextField();
        buttonDefault = new Button();
        labelYear = new Label();
        textFieldYear = new TextField();
        labelMonth = new Label();
        textFieldMonth = new TextField();
        labelDate = new Label();
        textFieldDate = new TextField();
        buttonToday = new Button();
        buttonPlot = new Button();
        panelPlot = new Panel();
        setLayout(new AbsoluteLayout());
        setBackground(Color.lightGray);
        labelTitle.setBackground(Color.lightGray);
        labelTitle.setText("24 hour fluence of GOES-8 >2 MeV electrons");
        labelTitle.setForeground(Color.black);
        labelTitle.setName("label6");
        labelTitle.setFont(new Font("Dialog", Font.BOLD, 18));
        add(labelTitle, new AbsoluteConstraints(20, 20, -1, -1));
        buttonHelp.setBackground(new Color(204,204,204));
        buttonHelp.setForeground(Color.black);
        buttonHelp.setLabel("Help");
        buttonHelp.setName("button5");
        buttonHelp.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonHelpActionPerformed(e);
            }
        });
        
        add(buttonHelp, new AbsoluteConstraints(500, 20, -1, -1));
        labelLevels.setBackground(Color.lightGray);
        labelLevels.setText("Threshold levels");
        labelLevels.setForeground(Color.black);
        labelLevels.setName("label7");
        labelLevels.setFont(new Font("Dialog", Font.PLAIN, 11));
        add(labelLevels, new AbsoluteConstraints(20, 80, -1, -1));
        labelRed.setBackground(Color.lightGray);
        labelRed.setText("Red");
        labelRed.setForeground(Color.black);
        labelRed.setAlignment(Label.RIGHT);
        labelRed.setName("label8");
        labelRed.setFont(new Font("Dialog", Font.PLAIN, 11));
        add(labelRed, new AbsoluteConstraints(20, 130, -1, -1));
        textFieldRed.setBackground(new Color(255,247,233));
        textFieldRed.setText("5.0E8");
        textFieldRed.setForeground(Color.black);
        textFieldRed.setName("textfield3");
        textFieldRed.setFont(new Font("Dialog", Font.PLAIN, 11));
        // AWT fires this ActionEvent when Enter is pressed in the field, so editing a level
        // redraws at once without a reload.
        textFieldRed.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                textFieldRedActionPerformed(e);
            }
        });
        
        add(textFieldRed, new AbsoluteConstraints(70, 130, 80, -1));
        labelYellow.setBackground(Color.lightGray);
        labelYellow.setText("Yellow");
        labelYellow.setForeground(Color.black);
        labelYellow.setAlignment(Label.RIGHT);
        labelYellow.setName("label9");
        labelYellow.setFont(new Font("Dialog", Font.PLAIN, 11));
        add(labelYellow, new AbsoluteConstraints(10, 160, -1, -1));
        textFieldYellow.setBackground(new Color(255,247,233));
        textFieldYellow.setText("5.0E7");
        textFieldYellow.setForeground(Color.black);
        textFieldYellow.setName("textfield4");
        textFieldYellow.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Same as the red field: Enter redraws both levels.
        textFieldYellow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                textFieldYellowActionPerformed(e);
            }
        });
        
        add(textFieldYellow, new AbsoluteConstraints(70, 160, 80, -1));
        buttonDefault.setBackground(new Color(204,204,204));
        buttonDefault.setForeground(Color.black);
        buttonDefault.setLabel("Default levels");
        buttonDefault.setName("button6");
        buttonDefault.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonDefault.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonDefaultActionPerformed(e);
            }
        });
        
        add(buttonDefault, new AbsoluteConstraints(40, 200, -1, -1));
        labelYear.setBackground(Color.lightGray);
        labelYear.setText("Year");
        labelYear.setForeground(Color.black);
        labelYear.setName("label10");
        labelYear.setFont(new Font("Dialog", Font.PLAIN, 11));
        add(labelYear, new AbsoluteConstraints(20, 260, -1, -1));
        textFieldYear.setBackground(new Color(255,247,233));
        // Placeholder date texts; init overwrites them with today's date.
        textFieldYear.setText("2000");
        textFieldYear.setForeground(Color.black);
        textFieldYear.setName("textfield5");
        textFieldYear.setFont(new Font("Dialog", Font.PLAIN, 11));
        add(textFieldYear, new AbsoluteConstraints(70, 260, 60, -1));
        labelMonth.setBackground(Color.lightGray);
        labelMonth.setText("Month");
        labelMonth.setForeground(Color.black);
        labelMonth.setName("label11");
        labelMonth.setFont(new Font("Dialog", Font.PLAIN, 11));
        add(labelMonth, new AbsoluteConstraints(20, 300, -1, -1));
        textFieldMonth.setBackground(new Color(255,247,233));
        textFieldMonth.setText("12");
        textFieldMonth.setForeground(Color.black);
        textFieldMonth.setName("textfield6");
        textFieldMonth.setFont(new Font("Dialog", Font.PLAIN, 11));
        add(textFieldMonth, new AbsoluteConstraints(70, 300, 60, -1));
        labelDate.setBackground(Color.lightGray);
        labelDate.setText("Date");
        labelDate.setForeground(Color.black);
        labelDate.setName("label12");
        labelDate.setFont(new Font("Dialog", Font.PLAIN, 11));
        add(labelDate, new AbsoluteConstraints(20, 340, -1, -1));
        textFieldDate.setBackground(new Color(255,247,233));
        textFieldDate.setText("01");
        textFieldDate.setForeground(Color.black);
        textFieldDate.setName("textfield7");
        textFieldDate.setFont(new Font("Dialog", Font.PLAIN, 11));
        add(textFieldDate, new AbsoluteConstraints(70, 340, 60, -1));
        buttonToday.setBackground(new Color(204,204,204));
        buttonToday.setForeground(Color.black);
        buttonToday.setLabel("Today");
        buttonToday.setName("button7");
        buttonToday.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonToday.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonTodayActionPerformed(e);
            }
        });
        
        add(buttonToday, new AbsoluteConstraints(20, 390, -1, -1));
        buttonPlot.setBackground(new Color(204,204,204));
        buttonPlot.setForeground(Color.black);
        buttonPlot.setLabel("Plot");
        buttonPlot.setName("button8");
        buttonPlot.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonPlot.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonPlotActionPerformed(e);
            }
        });
        
        add(buttonPlot, new AbsoluteConstraints(100, 390, -1, -1));
        panelPlot.setBackground(new Color(204,204,204));
        panelPlot.setForeground(Color.black);
        panelPlot.setName("panel27");
        panelPlot.setFont(new Font("Dialog", Font.PLAIN, 11));
        add(panelPlot, new AbsoluteConstraints(180, 90, 410, 310));
    }//GEN-END:initComponents

    /**
     * Resolves the help page against the document base and asks the browser to show it in a window
     * named "Electron Fluence Help".
     */
    private void buttonHelpActionPerformed(ActionEvent e){
        AppletContext ac = getAppletContext();
        URL location = getDocumentBase();
        try
        {
            ac.showDocument(new URL(location,
            "ElFluenceAppletHelp.html"), "Electron Fluence Help");
        }
        catch(MalformedURLException mue)
        {
            System.err.println(mue);
        }
    }
    
    /**
     * If the entered day equals the day plotCreator last used, only the levels are redrawn.
     * Otherwise the data is fetched again on a new thread. If any date field is not an integer or
     * a level field not a number, the error is printed and nothing changes.
     */
    private void buttonPlotActionPerformed(ActionEvent e)
    {
	try
	{
            int year = Integer.valueOf(textFieldYear.getText()).intValue();
            // Subtracting 1 puts the month in Calendar's zero-based form, so "12" becomes 11 to
            // compare with cal.MONTH.
            int month = Integer.valueOf(textFieldMonth.getText()).intValue() - 1;
            int date = Integer.valueOf(textFieldDate.getText()).intValue();
            
            // The comparison uses the date plotCreator last requested, not the date shown in the
            // fields, which run() replaces with the data's last date.
            cal.setTime(plotCreator.getDate()); // get the old date

            // check if the year, month and date has changed
            boolean datesMatch =  (cal.get(cal.YEAR) == year) &
                (cal.get(cal.MONTH) == month) &
                (cal.get(cal.DATE) == date);

            if (datesMatch)
                drawLevels();
            else
            {
                // The levels are parsed before the panel is touched, so a bad number throws here
                // and the current plot stays in place.
                double redLevel = Double.valueOf(textFieldRed.getText()).doubleValue();
                double yellowLevel = Double.valueOf(textFieldYellow.getText()).doubleValue();

                // remove the plot panel
                panelPlot.remove(elFluencePlot);
                
                // add the label to the panel to inform the user data is
                // being loaded
                panelPlot.add(labelLoadingData);
            
                // set the new date entered, at 23:59 of that day
                cal.set(cal.YEAR, year);
                // The calendar is lenient, so out-of-range values roll over; for example, month
                // "12" with day "32" gives 1 January of the next year.
                cal.set(cal.MONTH, month);
                cal.set(cal.DATE, date); 
                // The request is set to 23:59 of the chosen day. Seconds and milliseconds are kept
                // from the previous plotDate, because cal was loaded from it.
                cal.set(cal.HOUR_OF_DAY, 23);
                cal.set(cal.MINUTE, 59);

                // pass the new date and levels to the plot creator
                plotCreator.setDate(cal.getTime());
                plotCreator.setYellowLevel(yellowLevel);
                plotCreator.setRedLevel(redLevel);
                // create the thread to handle getting the data and creating the plot
                new Thread(plotCreator).start();
            }
	}
	catch(NumberFormatException nfe)
	{
	    System.err.println(nfe);
        }
    }

    private void buttonTodayActionPerformed(ActionEvent e)
    {
	// Only the fields change; no data is loaded until Plot is pressed.
	setDateTextFields(new Date());
        repaint();
    }

    private void buttonDefaultActionPerformed(ActionEvent e)
    {
	// The texts are reset first, because drawLevels reads the levels back from the fields.
	setDefaultLevels();
	drawLevels();
    }

    private void textFieldYellowActionPerformed(ActionEvent e)
    {
	drawLevels();
    }

    private void textFieldRedActionPerformed(ActionEvent e)
    {
	drawLevels();
    }

    /**
     * Loads the fluence for plotDate and swaps the plot in for the loading label. One instance is
     * reused for every reload, so the setters must be called before each new Thread start.
     */
    static class PlotCreator implements Runnable
    {
        private ElFluenceApplet applet;
        /**
         * Starts as the creation time, so the first fetch asks for data up to the moment init ran.
         */
        Date plotDate = new Date();
        /**
         * Used only by run(); it matches the default texts init puts in the fields, so the first
         * plot agrees with them.
         */
        double yellowLevel = 5.0e7;
        double redLevel = 5.0e8;

        PlotCreator(ElFluenceApplet applet)
        {
            this.applet = applet;
            // The plot object is created once. Later reloads only feed it new data.
            applet.elFluencePlot = new ElFluencePlot3(400,300);
        }
        public void setDate(Date d) { plotDate = d; }
        public Date getDate() { return plotDate; }
        public void setYellowLevel(double y) { yellowLevel = y; }
        public void setRedLevel(double r) { redLevel = r; }
        public void run()
        {
            // Blocks this worker thread for the whole RMI lookup and call.
            applet.loadFluence(plotDate);
            if (applet.fluence == null)
            {
                // On failure the loading label stays in the panel and no plot is added; a later
                // Plot press can retry.
                new ErrorDialog(applet.getAppletFrame(), "Cannot get the fluence from server!");
                return;
            }
            // The date fields show the data's last date, which can differ from the one asked for.
            applet.setDateTextFields();
            // The levels come from this object's fields, set through the setters, not from the
            // text fields.
            applet.elFluencePlot.setData(applet.fluence, yellowLevel, redLevel, applet.minY, applet.maxY);
            // The label is removed before the plot is added, so the panel holds exactly one of the
            // two.
            applet.panelPlot.remove(applet.labelLoadingData);
            applet.panelPlot.add(applet.elFluencePlot);
            // The applet is already showing, so the panel must lay out the plot it now holds.
            applet.panelPlot.validate();
            applet.elFluencePlot.repaint();
        }
    }
}
