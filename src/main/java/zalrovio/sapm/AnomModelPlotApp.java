/*
 * Builds an AWT panel for choosing a registered anomaly model and a date, then running that model
 * and plotting its output. The constructor lays out the widgets, fills the list from a ModelList,
 * puts today's GMT date in the year, month and day fields and selects the first model. Pressing
 * Plot reads the three fields into an end date at midnight after the entered day and a start date
 * 15 days earlier, runs the chosen model over that span and swaps a new plot into the plot area.
 * The list index is the key shared with ModelList and ModelMetaDataFrame, so list order must match
 * the model order. A static entry point wraps the panel in its own frame, which this panel later
 * packs and disposes.
 */
package zalrovio.sapm;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import zalrovio.saam.ErrorDialog;
import zalrovio.util.AppHelp;
import zalrovio.util.InfoDialog;
import zalrovio.util.ModelList;
import zalrovio.util.ModelMetaDataFrame;

/**
 * Class AnomModelPlotApp
 * Application to plot output of registered anomaly prediction models
 */
public class AnomModelPlotApp
    extends Panel
{
    // Other components
    // ------------------
    private ModelList modelList = new ModelList();
    /**
     * One GMT calendar is shared by showToday, getEndDate and getStartDate, and each call
     * overwrites its state, so none of them may rely on what another left behind.
     */
    private Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

    // Help screen
    private AppHelp help = null;

    // Parent frame
    private Frame parentFrame;

    // Components
    // ------------------
    private Label labelTitle;
    private Panel panelLeft;
    private Panel panelModel;
    private Label labelModelList;
    private List listModel;
    private Button buttonInspect;
    private Panel panelYMD;
    private Label labelYear;
    private TextField textFieldYear;
    private Label labelMonth;
    private TextField textFieldMonth;
    private Label labelDay;
    private TextField textFieldDay;
    private Panel panelPlotArea;
    private Panel panelButtons;
    private Button buttonToday;
    private Button buttonPlot;
    private Button buttonHelp;
    private Button buttonQuit;

    /**
     * Instantiate app frame
     */
    public AnomModelPlotApp(Frame parentFrame) {

        // Save frame reference
        this.parentFrame = parentFrame;

        setLayout(new BorderLayout());
        initComponents();

        // Should choose preferred size to give room for potential output
        panelPlotArea.setPreferredSize(new Dimension(410, 310));

        // Initialize anomaly model list, select today as entry date, and select first entry
        initListModel();
        // Must run after initComponents, because it writes into the date text fields that method
        // creates.
        showToday();
        // Preselecting the first entry lets Plot and Inspect work without a click.
        listModel.select(0);
    }

    /**
     * Initialize model list
     */
    private void initListModel() {
        // Entries are added in the order ModelList returns them, so a list position equals the
        // index later passed to getModel and to ModelMetaDataFrame.
        String[] listString = modelList.getListString();
        for (int i=0; i<listString.length; i++) listModel.add(listString[i]);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        labelTitle = new Label();
        panelLeft = new Panel();
        panelModel = new Panel();
        labelModelList = new Label();
        listModel = new List();
        buttonInspect = new Button();
        panelYMD = new Panel();
        labelYear = new Label();
        textFieldYear = new TextField();
        labelMonth = new Label();
        textFieldMonth = new TextField();
        labelDay = new Label();
        textFieldDay = new TextField();
        panelPlotArea = new Panel();
        panelButtons = new Panel();
        buttonToday = new Button();
        buttonPlot = new Button();
        buttonHelp = new Button();
        buttonQuit = new Button();
        // Replaces the panel's layout with a GridBagLayout, so every add below uses these grid
        // constraints.
        this.setLayout(new GridBagLayout());
        labelTitle.setAlignment(Label.CENTER);
        labelTitle.setBackground(new Color(204, 204, 204));
        labelTitle.setFont(new Font("Dialog", Font.BOLD, 18));
        labelTitle.setForeground(Color.black);
        labelTitle.setName("label1");
        labelTitle.setText("Anomaly Prediction Model");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        // The title spans two columns so it sits centred above the rest of the layout.
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.insets = new Insets(0, 20, 0, 20);
        this.add(labelTitle,gridBagConstraints1);
        // Two equal rows: the model chooser on top and the date entry fields below.
        panelLeft.setLayout(new GridLayout(2,1));
        panelLeft.setBackground(new Color(204, 204, 204));
        panelLeft.setFont(new Font("Dialog", 0, 11));
        panelLeft.setForeground(Color.black);
        panelLeft.setName("panel30");
        panelModel.setLayout(new BorderLayout());
        panelModel.setBackground(new Color(204, 204, 204));
        panelModel.setFont(new Font("Dialog", 0, 11));
        panelModel.setForeground(Color.black);
        panelModel.setName("panel4");
        labelModelList.setBackground(new Color(204, 204, 204));
        labelModelList.setFont(new Font("Dialog", 0, 11));
        labelModelList.setForeground(Color.black);
        labelModelList.setName("label9");
        labelModelList.setText("Model List");
        panelModel.add(labelModelList, "North");
        listModel.setBackground(new Color(255, 247, 233));
        listModel.setFont(new Font("Dialog", 0, 11));
        listModel.setForeground(Color.black);
        listModel.setName("list1");
        panelModel.add(listModel, "Center");
        buttonInspect.setBackground(new Color(204, 204, 204));
        buttonInspect.setFont(new Font("Dialog", 0, 11));
        buttonInspect.setForeground(Color.black);
        buttonInspect.setLabel("Inspect model");
        buttonInspect.setName("button6");
        // Each button listener only forwards to a private handler, so the behaviour lives in the
        // handler methods further down.
        buttonInspect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonInspectActionPerformed(e);
            }
        });
        panelModel.add(buttonInspect, "South");
        panelLeft.add(panelModel);
        // Three rows of two cells put each label to the left of its own text field.
        panelYMD.setLayout(new GridLayout(3,2));
        panelYMD.setBackground(new Color(204, 204, 204));
        panelYMD.setFont(new Font("Dialog", 0, 11));
        panelYMD.setForeground(Color.black);
        panelYMD.setName("panel5");
        labelYear.setBackground(new Color(204, 204, 204));
        labelYear.setFont(new Font("Dialog", 0, 11));
        labelYear.setForeground(Color.black);
        labelYear.setName("label10");
        labelYear.setText("Year");
        panelYMD.add(labelYear);
        textFieldYear.setBackground(new Color(255, 247, 233));
        textFieldYear.setFont(new Font("Dialog", 0, 11));
        textFieldYear.setForeground(Color.black);
        textFieldYear.setName("textfield1");
        panelYMD.add(textFieldYear);
        labelMonth.setBackground(new Color(204, 204, 204));
        labelMonth.setFont(new Font("Dialog", 0, 11));
        labelMonth.setForeground(Color.black);
        labelMonth.setName("label11");
        labelMonth.setText("Month");
        panelYMD.add(labelMonth);
        textFieldMonth.setBackground(new Color(255, 247, 233));
        textFieldMonth.setFont(new Font("Dialog", 0, 11));
        textFieldMonth.setForeground(Color.black);
        textFieldMonth.setName("textfield2");
        panelYMD.add(textFieldMonth);
        labelDay.setBackground(new Color(204, 204, 204));
        labelDay.setFont(new Font("Dialog", 0, 11));
        labelDay.setForeground(Color.black);
        labelDay.setName("label12");
        labelDay.setText("Day");
        panelYMD.add(labelDay);
        textFieldDay.setBackground(new Color(255, 247, 233));
        textFieldDay.setFont(new Font("Dialog", 0, 11));
        textFieldDay.setForeground(Color.black);
        textFieldDay.setName("textfield3");
        panelYMD.add(textFieldDay);
        panelLeft.add(panelYMD);
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        // Column 0 places the left panel in the first column; its row is left for the layout to
        // assign.
        gridBagConstraints2.gridx = 0;
        this.add(panelLeft,gridBagConstraints2);
        panelPlotArea.setBackground(new Color(204, 204, 204));
        panelPlotArea.setFont(new Font("Dialog", 0, 11));
        panelPlotArea.setForeground(Color.black);
        panelPlotArea.setName("panel7");
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        // Row 1 for the plot area, which createPlot later fills with one plot at a time.
        gridBagConstraints3.gridy = 1;
        // The plot area grows in both directions with its cell.
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        this.add(panelPlotArea,gridBagConstraints3);
        panelButtons.setBackground(new Color(204, 204, 204));
        panelButtons.setFont(new Font("Dialog", 0, 11));
        panelButtons.setForeground(Color.black);
        panelButtons.setName("panel6");
        buttonToday.setBackground(new Color(204, 204, 204));
        buttonToday.setFont(new Font("Dialog", 0, 11));
        buttonToday.setForeground(Color.black);
        buttonToday.setLabel("Today");
        buttonToday.setName("button7");
        buttonToday.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonTodayActionPerformed(e);
            }
        });
        panelButtons.add(buttonToday);
        buttonPlot.setBackground(new Color(204, 204, 204));
        buttonPlot.setFont(new Font("Dialog", 0, 11));
        buttonPlot.setForeground(Color.black);
        buttonPlot.setLabel("Plot");
        buttonPlot.setName("button8");
        buttonPlot.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonPlotActionPerformed(e);
            }
        });
        panelButtons.add(buttonPlot);
        buttonHelp.setBackground(new Color(204, 204, 204));
        buttonHelp.setFont(new Font("Dialog", 0, 11));
        buttonHelp.setForeground(Color.black);
        buttonHelp.setLabel("Help");
        buttonHelp.setName("button9");
        buttonHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonHelpActionPerformed(e);
            }
        });
        panelButtons.add(buttonHelp);
        buttonQuit.setBackground(new Color(204, 204, 204));
        buttonQuit.setFont(new Font("Dialog", 0, 11));
        buttonQuit.setForeground(Color.black);
        buttonQuit.setLabel("Quit");
        buttonQuit.setName("button10");
        buttonQuit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonQuitActionPerformed(e);
            }
        });
        panelButtons.add(buttonQuit);
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        // Row 3 keeps the buttons below both the left panel and the plot area.
        gridBagConstraints4.gridy = 3;
        gridBagConstraints4.gridwidth = 2;
        // The button row stretches across both columns but keeps its height.
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        this.add(panelButtons,gridBagConstraints4);
    }

    // Event wrappers
    // --------------
    /**
     * Help button
     */
    private void buttonHelpActionPerformed(ActionEvent e) {
        System.out.println("Launching help frame ...");

        // The first click only creates the help screen through AppHelp.getAppHelp with this
        // class's full name and keeps it; later clicks reuse that instance and make it visible
        // again.
        if (help != null) help.setVisible(true);
        else help = AppHelp.getAppHelp(this.getClass().getName());
    }

    /**
     * Inspect model button
     */
    private void buttonInspectActionPerformed(ActionEvent e) {
        // An AWT List returns -1 when nothing is selected, which is the case tested next.
        int selIndex = listModel.getSelectedIndex();
        if (selIndex < 0) new InfoDialog(parentFrame, "Error",
            "You must first select a model!", 32).show();
        else new ModelMetaDataFrame(selIndex).show();
    }

    /**
     * Quit button
     */
    private void buttonQuitActionPerformed(ActionEvent e) {
        // Hide help, if appropriate
        if (help != null) help.dispose();

        // Only the frame is disposed here; unlike closing the window, Quit does not call
        // System.exit.
        parentFrame.dispose();
    }

    /**
     * Today button
     */
    private void buttonTodayActionPerformed(ActionEvent e) {
        showToday();
    }

    /**
     * Get current date (in GMT) in year, month, and day text fields
     */
    private void showToday() {
        // Fields are read from a GMT calendar, so near midnight the shown day can differ from the
        // local calendar day.
        cal.setTime(new Date());

        // Get year
        String yearText = String.valueOf(cal.get(Calendar.YEAR));
        textFieldYear.setText(yearText);

        // Get month
        String monthText = String.valueOf(cal.get(Calendar.MONTH)+1);
        // Calendar months count from 0, hence the +1 above; padding turns a month of 3 into "03"
        // so the field always holds two digits.
        if (monthText.length() < 2) monthText = "0" + monthText;
        textFieldMonth.setText(monthText);

        // Get day
        String dayText = String.valueOf(cal.get(Calendar.DATE));
        // Same two-digit padding for the day, so the 7th shows as "07".
        if (dayText.length() < 2) dayText = "0" + dayText;
        textFieldDay.setText(dayText);
    }

    /**
     * Plot button
     */
    private void buttonPlotActionPerformed(ActionEvent e) {
        // A blank or non-numeric date field makes Integer.parseInt throw NumberFormatException
        // inside createPlot, and it is reported here as a date-format error. A model that cannot
        // read or run on its input throws, and that is reported here too.
        try {
            // Checked before createPlot so that with no selection no plot is built and the old
            // plot stays in place.
            int selIndex = listModel.getSelectedIndex();
            if (selIndex < 0) new InfoDialog(parentFrame, "Error",
                    "You must first select a model!", 32).show();
            else createPlot(selIndex);
        }
        catch (NumberFormatException nfe) {
            // Reached when a date field holds text that Integer.parseInt rejects, such as an empty
            // field or letters.
            new ErrorDialog(parentFrame, "Incorrect date format.");
        }
        catch (RuntimeException re) {
            // Any other runtime failure from reading the series or running the model ends up here,
            // with the exception message appended.
            new ErrorDialog(parentFrame, "Cannot run the model:\n" + re.getMessage());
        }
    }


    // Utility methods
    // ----------------------------------------------

    /**
     * Create and display model plot
     * @param modelIndex index of model in model list
     */
    private void createPlot(int modelIndex) throws NumberFormatException {
        // At 400 by 300 the plot fits inside the 410 by 310 preferred size set for the plot area
        // in the constructor.
        AnomModelPlot plot = new AnomModelPlot(400, 300);

        // Remove existing plot
        Component[] comp = panelPlotArea.getComponents();
        // Only createPlot adds to this panel and it first removes component 0, so the panel never
        // holds more than one plot.
        if (comp.length > 0) panelPlotArea.remove(comp[0]);

        // Add plot to panel
        panelPlotArea.add(plot);

        // Prepare model and pass output to plot
        zalrovio.util.Model model = modelList.getModel(modelIndex);
        // Prints the chosen model's name to the console as a trace.
        System.out.println(model.getName());

        // Get end and start dates
        Date endDate = getEndDate();
        // The end date is needed first because the start date is derived from it, and both methods
        // reuse the shared calendar.
        Date startDate = getStartDate(endDate);

        // Read time series and run model
        model.readTimeSeries(startDate, endDate);
        // Must follow readTimeSeries so the model runs on the series for the chosen span.
        model.run();

        // The model output is handed over together with the fixed bounds 0 and 100, and repaint
        // asks AWT to draw the new data.
        plot.setData(model.getOutput(), 0., 100.);
        plot.repaint();

        // Update parent frame
        parentFrame.pack();
    }

    /**
     * Get end date from text fields (the day after the entered date)
     */
    private Date getEndDate() throws NumberFormatException {
        // Create date
        int year = Integer.parseInt(textFieldYear.getText());
        // Subtracting 1 converts the typed month to Calendar's zero-based form, so "03" becomes 2;
        // parseInt accepts the leading zero.
        int month = Integer.parseInt(textFieldMonth.getText()) - 1;
        int day = Integer.parseInt(textFieldDay.getText());
        // clear zeroes every field, including the time of day left by showToday, so the result
        // falls at 00:00 GMT.
        cal.clear();
        // Only year, month and day are set after clear, so hour, minute, second and millisecond
        // all stay at zero.
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DATE, day);
        // Adding one day carries into month and year, so the last day of the final month becomes
        // day 1 of the first month of the next year.
        cal.add(Calendar.DATE, 1);
        // The result is midnight GMT at the start of the day after the entered date, so the whole
        // entered day lies before it.
        return cal.getTime();
    }

    /**
     * Get start date as (end date - 15 days)
     */
    private Date getStartDate(Date endDate) {
        // Starting from the end date keeps the time at midnight, since getEndDate left no time of
        // day.
        cal.setTime(endDate);
        // With the end at midnight after the entered day, going back 15 days gives a span of 15
        // whole days: the entered day and the 14 before it.
        cal.add(Calendar.DATE, -15);
        return cal.getTime();
    }

    /**
     * Get an instance of the plot application
     */
    public static void getAnomModelPlotApp() {
        // Create new frame
        final Frame myFrame = new Frame();
        // Closing the window both disposes the frame and ends the whole JVM with System.exit(0).
        myFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                myFrame.dispose();
                System.exit(0);
            }
        });
        myFrame.setBackground(new Color(204, 204, 204));
        myFrame.setLayout(new BorderLayout());
        myFrame.setName("Anomaly Prediction Model");
        myFrame.setTitle("Anomaly Prediction Model");

        // Create plot application
        AnomModelPlotApp app = new AnomModelPlotApp(myFrame);
        // Prints the panel's string form to the console as a trace.
        System.out.println(app);
        // Added before pack so the frame sizes itself around the panel's preferred size, plot area
        // included.
        myFrame.add(app, BorderLayout.CENTER);

        // Display frame
        myFrame.pack();
        myFrame.show();
    }

    /**
     * Main method
     */
    public static void main(String args[]) {
        // Opens the application frame; command-line arguments are ignored.
        getAnomModelPlotApp();
    }
}
