/*
 * An AWT panel that lets a user choose a UTC date and two threshold levels, loads a 24-hour
 * fluence time series for that date on a background thread, and plots it. The constructor builds
 * the widgets and then starts a first load for the current time. PlotCreator loads the series
 * through ElFluence, writes the series' last date back to the date fields, passes data and levels
 * to the plot, swaps the loading label for the plot and repacks the host frame. The Plot button
 * compares the entered date with the date of the last request: if they match it only redraws the
 * threshold lines, otherwise it reloads using the same PlotCreator on a new thread. The event
 * thread and loader threads share the GMT calendar `cal`, the `fluence` field and `pc`.
 */
package zalrovio.sapm;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import zalrovio.util.AppHelp;
import zalrovio.util.TimeSeries;

/**
 * A panel that holds the controls and the plot. It needs its host Frame so it can repack the frame
 * after a load and dispose of it on Quit.
 */
public class ElFluenceApp extends Panel
{

    /**
     * Created on the first Help click and null until then. Later clicks show the same window
     * again, and Quit disposes of it.
     */
    private AppHelp help=null;
    /**
     * The frame that hosts this panel. PlotCreator packs it after the plot is swapped in, and Quit
     * disposes of it.
     */
    private Frame parentFrame;
    /**
     * The series from the most recent load. Both run and the no-argument setDateTextFields read
     * it, and it stays null until the first load has finished.
     */
    TimeSeries fluence;
    /**
     * Created once, at 400 by 300, in the PlotCreator constructor, and reused for every later load
     * and level change.
     */
    private ElFluencePlot3 elFluencePlot;

    /**
     * initComponents must run before init, because init writes to text fields and to panelPlot,
     * which initComponents creates.
     */
    public ElFluenceApp(Frame frame) {

        // INITIALIZE FIELDS
        this.parentFrame = frame;

        // DRAW SCREEN
        initComponents();
        init();
    }
    
    /**
     * Resets the threshold fields, shows today's UTC date, puts up the loading label and starts
     * the first load. String.valueOf(5E07) gives the text "5.0E7".
     */
    public void init() {
        labelLoadingData.setFont(new Font("Helvetica", Font.BOLD, 24));

        textFieldYellow.setText(String.valueOf(5E07));
        textFieldRed.setText(String.valueOf(5E08));

        // This date is only shown until the first load finishes. run then replaces it with the
        // last date of the loaded series.
        setDateTextFields(new Date());

        // A placeholder in panelPlot. run removes it and adds the plot in its place.
        panelPlot.add(labelLoadingData);
        // This single instance is kept for the panel's lifetime. Each Plot click that asks for a
        // new date sets new fields on it and starts another thread on it, so its plotDate always
        // holds the last requested date.
        pc = new PlotCreator();
        new Thread(pc).start();

        setSize(610, 430);
    }

    /**
     * Holds the parameters for the next load. Its default levels match the values init writes to
     * the text fields. run executes on a background thread, not on the AWT event thread.
     */
    class PlotCreator implements Runnable {
        /**
         * buttonPlotActionPerformed compares the entered date with this value to choose between a
         * full reload and a level redraw only.
         */
        Date plotDate = new Date();
        double yellowLevel = 5E07;
        double redLevel    = 5E08;

        /**
         * Building the plot here means elFluencePlot exists before any load completes, so
         * drawLevels and the Plot handler can refer to it at any time.
         */
        PlotCreator() {
            elFluencePlot = new ElFluencePlot3(400,300);
        }
        public void setDate(Date d) { plotDate = d; }
        public Date getDate()       { return plotDate; }
        public void setYellowLevel(double y) { yellowLevel = y; }
        public void setRedLevel(double r)    { redLevel = r; }
        /**
         * The steps must run in this order. setDateTextFields() reads the fluence set by
         * loadFluence, and the data is given to the plot before the plot is added, so the plot
         * first appears with its data already set.
         */
        public void run() {
            loadFluence(plotDate); 
            // Sets the fields to the date the series reports as its last one. After a load, the
            // fields therefore show the data's date, while plotDate keeps the requested date.
            setDateTextFields(); // Send back the actual date(updated)
            // minY and maxY are fixed at 1e5 and 1e9, so every load is drawn with the same y
            // range.
            elFluencePlot.setData(fluence, yellowLevel, redLevel, minY, maxY);
            panelPlot.remove(labelLoadingData);
            panelPlot.add(elFluencePlot);
            // The frame was packed around the loading label, so it is packed again to lay out the
            // plot and fit it.
            parentFrame.pack();
            elFluencePlot.repaint();
        }
    }

    /**
     * Builds an ElFluence for the requested date and stores its series in the shared field that
     * run reads next.
     */
    private void loadFluence(Date date) {
        fluence = new ElFluence(date).getFluence();
    }

    /**
     * Converts the date through the GMT calendar, so the fields show the UTC calendar day.
     * Calendar.MONTH counts from zero, which is why one is added: December gives 11 and is shown
     * as 12.
     */
    private void setDateTextFields(Date date) {
        cal.setTime(date);
        textFieldYear.setText(String.valueOf(cal.get(Calendar.YEAR)));
        textFieldMonth.setText(String.valueOf(cal.get(Calendar.MONTH)+1));
        textFieldDate.setText(String.valueOf(cal.get(Calendar.DATE)));
    }
    /**
     * Needs fluence to be non-null. In this class it is only called from run, right after
     * loadFluence.
     */
    private void setDateTextFields() {
        setDateTextFields(fluence.getLastDate());
    }

    /**
     * Parses a field as a double. On text that cannot be parsed, such as "abc", it prints the
     * exception and returns 0.0.
     */
    private double getTextFieldValue(TextField t) {
        double tmp=0.0;
        try {
            tmp = Double.valueOf(t.getText());
        } catch (NumberFormatException e) {
            System.err.println(e);
        }
        return tmp;
    }

    // SET LEVELS TO DEFAULT VALUES
    public void setDefaultLevels() {
        // Double.toString(5E07) gives "5.0E7", the same text initComponents writes. Only the
        // fields change here; buttonDefaultActionPerformed calls drawLevels afterwards to update
        // the plot.
        textFieldYellow.setText(Double.toString(5E07));
        textFieldRed.setText(Double.toString(5E08));
    }

    /**
     * Reads both fields, raises red to at least yellow, and passes both levels to the existing
     * plot without reloading data. If either field fails to parse, the exception is printed and
     * the plot is left as it was.
     */
    public void drawLevels() {
        try {
            double r = Double.valueOf(textFieldRed.getText());
            double y = Double.valueOf(textFieldYellow.getText());
            if( r < y ) { // maintain yellow below red
                // For example, yellow 2.0E8 and red 1.0E8 make red 2.0E8, and the red field is
                // rewritten to "2.0E8".
                r = y;
                textFieldRed.setText(Double.toString(r));
            }
            // Both values are parsed before anything is set, so a bad yellow field never leaves
            // the plot with only a new red level.
            elFluencePlot.setYellowLevel(y);
            elFluencePlot.setRedLevel(r);
            elFluencePlot.repaint();
        } catch (NumberFormatException e) {
            System.err.println(e);
        }
    }

    /**
     * Lays out the panel. Title, Help and Quit are in row 0, panelLeft holds the threshold and
     * date controls in column 0, and panelPlot sits to its right. The texts set here for the
     * threshold and date fields are overwritten by init.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        label3 = new java.awt.Label();
        buttonHelp = new java.awt.Button();
        buttonQuit = new java.awt.Button();
        panelLeft = new java.awt.Panel();
        label4 = new java.awt.Label();
        label5 = new java.awt.Label();
        textFieldRed = new TextField();
        label6 = new java.awt.Label();
        textFieldYellow = new TextField();
        buttonDefault = new java.awt.Button();
        label7 = new java.awt.Label();
        textFieldYear = new TextField();
        label8 = new java.awt.Label();
        textFieldMonth = new TextField();
        label9 = new java.awt.Label();
        textFieldDate = new TextField();
        buttonToday = new java.awt.Button();
        buttonPlot = new java.awt.Button();
        panelPlot = new java.awt.Panel();

        setLayout(new java.awt.GridBagLayout());

        // In Font, style 1 is BOLD and style 0 is PLAIN.
        label3.setFont(new java.awt.Font("Dialog", 1, 18));
        label3.setName("label6");
        label3.setBackground(java.awt.Color.lightGray);
        label3.setForeground(java.awt.Color.black);
        label3.setText("24 hour fluence of GOES-8 >2 MeV electrons");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.insets = new java.awt.Insets(10, 0, 0, 0);
        add(label3, gridBagConstraints1);

        buttonHelp.setFont(new java.awt.Font("Dialog", 0, 11));
        buttonHelp.setLabel("Help");
        buttonHelp.setName("button5");
        buttonHelp.setBackground(new java.awt.Color(204, 204, 204));
        buttonHelp.setForeground(java.awt.Color.black);
        // Each button listener forwards the event to a private handler below. These handlers run
        // on the AWT event thread.
        buttonHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonHelpActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 3;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new java.awt.Insets(10, 50, 0, 0);
        add(buttonHelp, gridBagConstraints2);

        buttonQuit.setFont(new java.awt.Font("Dialog", 0, 11));
        buttonQuit.setLabel("Quit");
        buttonQuit.setName("button9");
        buttonQuit.setBackground(new java.awt.Color(204, 204, 204));
        buttonQuit.setForeground(java.awt.Color.black);
        buttonQuit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonQuitActionPerformed(evt);
            }
        });

        // With no gridx or gridy set, GridBagLayout places Quit right after the last component
        // added, which is Help, so it ends up in row 0.
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.insets = new java.awt.Insets(10, 20, 0, 10);
        add(buttonQuit, gridBagConstraints3);

        panelLeft.setLayout(new java.awt.GridBagLayout());

        panelLeft.setFont(new java.awt.Font("Dialog", 0, 11));
        panelLeft.setName("panel15");
        panelLeft.setBackground(new java.awt.Color(204, 204, 204));
        panelLeft.setForeground(java.awt.Color.black);
        label4.setFont(new java.awt.Font("Dialog", 0, 11));
        label4.setName("label7");
        label4.setBackground(java.awt.Color.lightGray);
        label4.setForeground(java.awt.Color.black);
        label4.setText("Threshold levels");
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.insets = new java.awt.Insets(0, 0, 10, 0);
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
        panelLeft.add(label4, gridBagConstraints4);

        label5.setFont(new java.awt.Font("Dialog", 0, 11));
        label5.setName("label8");
        label5.setBackground(java.awt.Color.lightGray);
        label5.setForeground(java.awt.Color.black);
        label5.setText("Red");
        label5.setAlignment(java.awt.Label.RIGHT);
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
        panelLeft.add(label5, gridBagConstraints5);

        textFieldRed.setText("5.0E8");
        textFieldRed.setBackground(new java.awt.Color(255, 247, 233));
        textFieldRed.setFont(new java.awt.Font("Dialog", 0, 11));
        textFieldRed.setForeground(java.awt.Color.black);
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        // The threshold and date fields use explicit rows 1, 2, 4, 5, 6 and 7, and their labels
        // and buttons are placed in column 0.
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
        panelLeft.add(textFieldRed, gridBagConstraints6);

        label6.setFont(new java.awt.Font("Dialog", 0, 11));
        label6.setName("label9");
        label6.setBackground(java.awt.Color.lightGray);
        label6.setForeground(java.awt.Color.black);
        label6.setText("Yellow");
        label6.setAlignment(java.awt.Label.RIGHT);
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.insets = new java.awt.Insets(0, 0, 20, 0);
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
        panelLeft.add(label6, gridBagConstraints7);

        textFieldYellow.setText("5.0E7");
        textFieldYellow.setBackground(new java.awt.Color(255, 247, 233));
        textFieldYellow.setFont(new java.awt.Font("Dialog", 0, 11));
        textFieldYellow.setForeground(java.awt.Color.black);
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridy = 2;
        gridBagConstraints8.insets = new java.awt.Insets(0, 0, 20, 0);
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.WEST;
        panelLeft.add(textFieldYellow, gridBagConstraints8);

        buttonDefault.setFont(new java.awt.Font("Dialog", 0, 11));
        buttonDefault.setLabel("Default levels");
        buttonDefault.setName("button6");
        buttonDefault.setBackground(new java.awt.Color(204, 204, 204));
        buttonDefault.setForeground(java.awt.Color.black);
        buttonDefault.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonDefaultActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridwidth = 2;
        gridBagConstraints9.insets = new java.awt.Insets(0, 0, 50, 0);
        panelLeft.add(buttonDefault, gridBagConstraints9);

        label7.setFont(new java.awt.Font("Dialog", 0, 11));
        label7.setName("label10");
        label7.setBackground(java.awt.Color.lightGray);
        label7.setForeground(java.awt.Color.black);
        label7.setText("Year");
        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.anchor = java.awt.GridBagConstraints.WEST;
        panelLeft.add(label7, gridBagConstraints10);

        // Placeholder year text. init replaces it with the current UTC date before the panel is
        // shown.
        textFieldYear.setText("2000");
        textFieldYear.setBackground(new java.awt.Color(255, 247, 233));
        textFieldYear.setFont(new java.awt.Font("Dialog", 0, 11));
        textFieldYear.setForeground(java.awt.Color.black);
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridy = 4;
        gridBagConstraints11.anchor = java.awt.GridBagConstraints.WEST;
        panelLeft.add(textFieldYear, gridBagConstraints11);

        label8.setFont(new java.awt.Font("Dialog", 0, 11));
        label8.setName("label11");
        label8.setBackground(java.awt.Color.lightGray);
        label8.setForeground(java.awt.Color.black);
        label8.setText("Month");
        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.anchor = java.awt.GridBagConstraints.WEST;
        panelLeft.add(label8, gridBagConstraints12);

        textFieldMonth.setText("12");
        textFieldMonth.setBackground(new java.awt.Color(255, 247, 233));
        textFieldMonth.setFont(new java.awt.Font("Dialog", 0, 11));
        textFieldMonth.setForeground(java.awt.Color.black);
        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridy = 5;
        gridBagConstraints13.anchor = java.awt.GridBagConstraints.WEST;
        panelLeft.add(textFieldMonth, gridBagConstraints13);

        label9.setFont(new java.awt.Font("Dialog", 0, 11));
        label9.setName("label12");
        label9.setBackground(java.awt.Color.lightGray);
        label9.setForeground(java.awt.Color.black);
        label9.setText("Date");
        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.insets = new java.awt.Insets(0, 0, 20, 0);
        gridBagConstraints14.anchor = java.awt.GridBagConstraints.WEST;
        panelLeft.add(label9, gridBagConstraints14);

        textFieldDate.setText("01");
        textFieldDate.setBackground(new java.awt.Color(255, 247, 233));
        textFieldDate.setFont(new java.awt.Font("Dialog", 0, 11));
        textFieldDate.setForeground(java.awt.Color.black);
        java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridy = 6;
        gridBagConstraints15.insets = new java.awt.Insets(0, 0, 20, 0);
        gridBagConstraints15.anchor = java.awt.GridBagConstraints.WEST;
        panelLeft.add(textFieldDate, gridBagConstraints15);

        buttonToday.setFont(new java.awt.Font("Dialog", 0, 11));
        buttonToday.setLabel("Today");
        buttonToday.setName("button7");
        buttonToday.setBackground(new java.awt.Color(204, 204, 204));
        buttonToday.setForeground(java.awt.Color.black);
        buttonToday.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonTodayActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.insets = new java.awt.Insets(0, 0, 20, 0);
        gridBagConstraints16.anchor = java.awt.GridBagConstraints.WEST;
        panelLeft.add(buttonToday, gridBagConstraints16);

        buttonPlot.setFont(new java.awt.Font("Dialog", 0, 11));
        buttonPlot.setLabel("Plot");
        buttonPlot.setName("button8");
        buttonPlot.setBackground(new java.awt.Color(204, 204, 204));
        buttonPlot.setForeground(java.awt.Color.black);
        buttonPlot.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonPlotActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.gridy = 7;
        gridBagConstraints17.insets = new java.awt.Insets(0, 0, 20, 0);
        gridBagConstraints17.anchor = java.awt.GridBagConstraints.WEST;
        panelLeft.add(buttonPlot, gridBagConstraints17);

        java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 1;
        gridBagConstraints18.insets = new java.awt.Insets(0, 10, 10, 5);
        gridBagConstraints18.anchor = java.awt.GridBagConstraints.WEST;
        add(panelLeft, gridBagConstraints18);

        panelPlot.setLayout(new java.awt.GridBagLayout());

        panelPlot.setFont(new java.awt.Font("Dialog", 0, 11));
        panelPlot.setName("panel27");
        panelPlot.setBackground(new java.awt.Color(204, 204, 204));
        panelPlot.setForeground(java.awt.Color.black);
        // The plot panel starts at column 1, spans four columns and fills its cell in both
        // directions, so it takes the space beside panelLeft.
        java.awt.GridBagConstraints gridBagConstraints19 = new java.awt.GridBagConstraints();
        gridBagConstraints19.gridx = 1;
        gridBagConstraints19.gridwidth = 4;
        gridBagConstraints19.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints19.insets = new java.awt.Insets(0, 5, 10, 10);
        add(panelPlot, gridBagConstraints19);

    }//GEN-END:initComponents

    /**
     * Disposes of the help window, if one exists, and then the host frame. Exiting the JVM is done
     * only by the frame's window-closing listener in main or getElFluenceApp.
     */
    private void buttonQuitActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_buttonQuitActionPerformed
    {//GEN-HEADEREND:event_buttonQuitActionPerformed
        if (help != null) {
            help.dispose();
        }
        parentFrame.dispose();
    }//GEN-LAST:event_buttonQuitActionPerformed

    /** Help button **/
    private void buttonHelpActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_buttonHelpActionPerformed
    {//GEN-HEADEREND:event_buttonHelpActionPerformed
        // The first click creates the help window from this class's fully qualified name. Later
        // clicks show the same window again.
        System.out.println("Launching help frame ...");
        if (help != null) {
            help.setVisible(true);
        }
        else {
            help = AppHelp.getAppHelp(getClass().getName());
        }
    }//GEN-LAST:event_buttonHelpActionPerformed

    /**
     * Parses year, month and day, and makes the month zero-based to match Calendar. If any field
     * fails to parse, the exception is printed and nothing else happens.
     */
    private void buttonPlotActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_buttonPlotActionPerformed
    {//GEN-HEADEREND:event_buttonPlotActionPerformed
        try {
            int year    = Integer.valueOf(textFieldYear.getText());
            int month   = Integer.valueOf(textFieldMonth.getText()).intValue() - 1;
            int day     = Integer.valueOf(textFieldDate.getText());

            // pc.getDate is the date of the last request, not the series date the fields show
            // after a load. A date entered before the first load finishes is compared with that
            // first request.
            cal.setTime(pc.getDate());
            // The non-short-circuit & still evaluates all three comparisons. The result is the
            // same as with &&.
            if ( (cal.get(Calendar.YEAR)==year) & 
                 (cal.get(Calendar.MONTH)==month) &
                 (cal.get(Calendar.DATE)==day) ) {
                drawLevels(); // same date, redraw threshold levels
            } else {         // different date, update data
                // The levels are parsed before the plot is removed, so a bad threshold value
                // leaves the current display untouched.
                double r = Double.valueOf(textFieldRed.getText());
                double y = Double.valueOf(textFieldYellow.getText());
                // Shows the loading label in place of the plot while the new thread works. run
                // reverses this swap.
                panelPlot.remove(elFluencePlot);
                panelPlot.add(labelLoadingData);

                // cal still holds pc's old time, and only these fields are changed. Setting 23:59
                // GMT points the request at the end of the entered UTC day: 2000, 12, 1 gives
                // month 11 and 2000-12-01 23:59 GMT. Calendar is lenient by default, so a day of
                // 32 in December rolls over to 1 January of the next year.
                cal.set(Calendar.YEAR,year);
                cal.set(Calendar.MONTH,month);
                cal.set(Calendar.DATE,day);
                cal.set(Calendar.HOUR_OF_DAY,23);
                cal.set(Calendar.MINUTE,59);

                // Sets the new parameters on the shared PlotCreator before starting the thread
                // that reads them.
                pc.setDate(cal.getTime());
                pc.setYellowLevel(y);
                pc.setRedLevel(r);
                new Thread(pc).start();
            }

        } catch (NumberFormatException e) {
            System.err.println(e);
        }
    }//GEN-LAST:event_buttonPlotActionPerformed

    private void buttonTodayActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_buttonTodayActionPerformed
    {//GEN-HEADEREND:event_buttonTodayActionPerformed
        // Only the date fields change. New data is loaded when Plot is pressed.
        setDateTextFields(new Date());
        repaint();
    }//GEN-LAST:event_buttonTodayActionPerformed

    private void buttonDefaultActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_buttonDefaultActionPerformed
    {//GEN-HEADEREND:event_buttonDefaultActionPerformed
        // Writes the default texts first, so drawLevels reads and applies the defaults.
        setDefaultLevels();
        drawLevels();
    }//GEN-LAST:event_buttonDefaultActionPerformed

    /**
     * Creates the host frame with GridBagLayout and weights of 1.0 with fill BOTH, so the panel
     * stretches with the window. Closing the window disposes of it and exits the JVM.
     */
    public static void main(String args[])
    {
        final Frame myFrame = new Frame();
        myFrame.addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e)
                {
                    myFrame.dispose();
                    System.exit(0);
                }
            }
        );

	myFrame.setBackground(new Color(204,204,204));
        myFrame.setLayout(new GridBagLayout());
	GridBagConstraints gbcErs = new GridBagConstraints();
	gbcErs.fill    = GridBagConstraints.BOTH;
	gbcErs.weightx = 1.0;
	gbcErs.weighty = 1.0;
        
        myFrame.setName("ElFluence");
        myFrame.setTitle("ElFluence");
        // Constructing the panel already starts the first load thread. That thread packs the frame
        // again once the plot is in place.
        myFrame.add(new ElFluenceApp(myFrame),gbcErs);    
        
        myFrame.pack();
        myFrame.show();
    }
    /**
     * Opens the same window as main from other code. Closing this window also calls System.exit
     * and ends the whole JVM.
     */
    public static void getElFluenceApp()
    {
        final Frame myFrame = new Frame();
        myFrame.addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e)
                {
                    myFrame.dispose();
                    System.exit(0);
                }
            }
        );

	myFrame.setBackground(new Color(204,204,204));
        myFrame.setLayout(new GridBagLayout());
	GridBagConstraints gbcErs = new GridBagConstraints();
	gbcErs.fill    = GridBagConstraints.BOTH;
	gbcErs.weightx = 1.0;
	gbcErs.weighty = 1.0;

        
        myFrame.setName("ElFluence");
        myFrame.setTitle("ElFluence");
        myFrame.add(new ElFluenceApp(myFrame),gbcErs);    

        myFrame.pack();
        myFrame.show();
    }

    // INITIALIZE TIME ZONE TO UTC 
    Calendar     cal    = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    /**
     * A fixed y-axis range, passed to the plot on every load.
     */
    private double minY = 1e5;
    private double maxY = 1e9;
    /**
     * Shown in panelPlot while data loads. It is added by init and the Plot handler, and removed
     * by run.
     */
    private Label labelLoadingData  = new Label("Loading data ...", Label.CENTER);

    /**
     * Set by init during construction. The Plot handler reads its date and reuses it for every
     * reload.
     */
    private PlotCreator pc;

    //GEN-BEGIN:variables
    private java.awt.Label label3;
    private java.awt.Button buttonHelp;
    private java.awt.Button buttonQuit;
    private java.awt.Panel panelLeft;
    private java.awt.Label label4;
    private java.awt.Label label5;
    private TextField textFieldRed;
    private java.awt.Label label6;
    private TextField textFieldYellow;
    private java.awt.Button buttonDefault;
    private java.awt.Label label7;
    private TextField textFieldYear;
    private java.awt.Label label8;
    private TextField textFieldMonth;
    private java.awt.Label label9;
    private TextField textFieldDate;
    private java.awt.Button buttonToday;
    private java.awt.Button buttonPlot;
    private java.awt.Panel panelPlot;
    //GEN-END:variables
}
