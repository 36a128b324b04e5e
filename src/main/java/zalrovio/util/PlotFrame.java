package zalrovio.util;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import zalrovio.saam.DataPlotterAxisDialog;

/**
* Window for plotting data from a TimeSeries object.
*
* @see zalrovio.util.TimeSeries
* @see zalrovio.saam.DataPlotterAxisDialog
* @see zalrovio.util.TimeSeriesPlot
*/
public class PlotFrame extends Frame{

    /** The plot shown in this window */
    protected TimeSeriesPlot timeSeriesPlot;

    // AWT components
    private MenuBar menuBar;
    private Menu menuFile;
    private MenuItem menuItemPrint;
    private MenuItem menuItemQuit;
    private Menu menuAxis;
    private CheckboxMenuItem checkboxMenuItemXAxis;
    private CheckboxMenuItem checkboxMenuItemYAxis;
    private MenuItem menuItemAxisFill;
    private MenuItem menuItemSetAxesLimits;
    private MenuItem menuItemAxisCopy;
    private MenuItem menuItemAxisPaste;
    private Menu menuLines;
    private CheckboxMenuItem checkboxMenuItemLines;
    private CheckboxMenuItem checkboxMenuItemPoints;
    private Panel panel;

    /** Creates an empty PlotFrame without a plot.
    */
    public PlotFrame() {
        // The panel stays empty. The Axis and Lines handlers take the plot from panel index 0, so
        // they need a frame built with a series.
        initComponents();
        pack();
    }

    /** Creates a PlotFrame object and shows the specified series.
    * @param series TimeSeries The series to be plotted.
    */
    public PlotFrame(TimeSeries series) {
        initComponents();
        // Packs once for the empty layout; showPlot packs again after the plot is inserted.
        pack();

        // make the plot
        timeSeriesPlot = new TimeSeriesPlot(series);
        timeSeriesPlot.plotData();
        showPlot(timeSeriesPlot);

        // update menubar
        checkboxMenuItemXAxis.setState(timeSeriesPlot.getXLog());
        checkboxMenuItemYAxis.setState(timeSeriesPlot.getYLog());
    }

    /** Creates a PlotFrame object and shows the specified series.
    * @param series TimeSeries The series to be plotted
    * @param xCol int 0 based index of the column with the x-values. If xCol=-1 dates are used.
    * @param yCols int[] array of the y-columns to plot
    * @param drawLines boolean true if points should be connected with lines
    * @param wideMarks boolean true if data points should be represented various marks
    * @param xAxisLabel String name of the x-axis
    * @param plotLabels String[] names of the data sets for the legend
    * @param xLog boolean true if x axis should be plotted in logarithmic scale
    * @param yLog boolean true if y axis should be plotted in logarithmic scale
    */
    public PlotFrame(TimeSeries series, int xCol, int[] yCols, boolean drawLines,
                            boolean wideMarks, String xAxisLabel, String[] plotLabels,
                            boolean xLog, boolean yLog) {
        initComponents();
        pack();

        // make the plot
        timeSeriesPlot = new TimeSeriesPlot(series,xCol,yCols,drawLines,
                                            wideMarks,xAxisLabel,
                                            plotLabels,xLog,yLog);
        timeSeriesPlot.plotData();
        showPlot(timeSeriesPlot);

        // update menubar
        checkboxMenuItemXAxis.setState(timeSeriesPlot.getXLog());
        checkboxMenuItemYAxis.setState(timeSeriesPlot.getYLog());
        checkboxMenuItemLines.setState(drawLines);
        checkboxMenuItemPoints.setState(wideMarks);
    }

    /** Creates a PlotFrame object and shows the specified series.
    * @param series TimeSeries The series to be plotted
    * @param xCol int 0 based index of the column with the x-values. If xCol=-1 dates are used.
    * @param yCols int[] array of the y-columns to plot
    * @param drawLines boolean true if points should be connected with lines
    * @param wideMarks boolean true if data points should be represented various marks
    * @param xLog boolean true if x axis should be plotted in logarithmic scale
    * @param yLog boolean true if y axis should be plotted in logarithmic scale
    */
    public PlotFrame(TimeSeries series, int xCol, int[] yCols, boolean drawLines,
                            boolean wideMarks, boolean xLog, boolean yLog) {
        initComponents();
        pack();

        // make the plot
        timeSeriesPlot = new TimeSeriesPlot(series,xCol,yCols,drawLines,
                                            wideMarks,xLog,yLog);
        timeSeriesPlot.plotData();
        showPlot(timeSeriesPlot);

        // update menubar
        checkboxMenuItemXAxis.setState(timeSeriesPlot.getXLog());
        checkboxMenuItemYAxis.setState(timeSeriesPlot.getYLog());
        checkboxMenuItemLines.setState(drawLines);
        checkboxMenuItemPoints.setState(wideMarks);
    }

    /** Takes the dates of the plot as times relative to the epoch 0; <code>plotData()</code>
    * redraws with them.
    */
    public void useRelTime(){
        timeSeriesPlot.useRelTime();
    }

    /** Redraws the plot from its series and settings.
    */
    public void plotData(){
        timeSeriesPlot.plotData();
        showPlot(timeSeriesPlot);
    }

    /** Adds a menu to the right of the File, Axis and Lines menus.
    * @param menu Menu The menu to add
    */
    protected void addToMenuBar(Menu menu){
        menuBar.add(menu);
    }

    /**
    * Adds the given TimeSeriesPlot to this window.
    * @param timeSeriesPlot TimeSeriesPlot The plot visible in this frame
    */
    private void showPlot(TimeSeriesPlot timeSeriesPlot){
        // Every handler reads the plot back as component 0. Re-adding a component that is already
        // in this panel removes it first, so the panel never holds duplicates.
        panel.add(timeSeriesPlot,0);
        timeSeriesPlot.repaint();
        // Resizes the frame to the plot's current preferred size.
        pack();
    }

    /** This method is called from within the constructor to
    * initialize the form. */
    private void initComponents(){
        menuBar = new MenuBar();
        menuFile = new Menu();
        menuItemPrint = new MenuItem();
        menuItemQuit = new MenuItem();
        menuAxis = new Menu();
        checkboxMenuItemXAxis = new CheckboxMenuItem();
        checkboxMenuItemYAxis = new CheckboxMenuItem();
        menuItemAxisFill = new MenuItem();
        menuItemSetAxesLimits = new MenuItem();
        menuItemAxisCopy = new MenuItem();
        menuItemAxisPaste = new MenuItem();
        menuLines = new Menu();
        checkboxMenuItemLines = new CheckboxMenuItem();
        checkboxMenuItemPoints = new CheckboxMenuItem();
        panel = new Panel();

        menuFile.setLabel("File");
        menuFile.setName("menuFile");

        // Disabled, so printing cannot be started from the menu.
        menuItemPrint.setEnabled(false);
        menuItemPrint.setLabel("Print ...");
        menuItemPrint.setName("menuitemPrint");
        menuItemPrint.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                menuItemPrintActionPerformed(evt);
            }
        });
        menuFile.add(menuItemPrint);
        menuFile.addSeparator();

        menuItemQuit.setLabel("Quit");
        menuItemQuit.setName("menuitemQuit");
        menuItemQuit.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                menuItemQuitActionPerformed(evt);
            }
        });
        menuFile.add(menuItemQuit);
        menuBar.add(menuFile);

        menuAxis.setLabel("Axis");
        menuAxis.setName("menuAxis");

        checkboxMenuItemXAxis.setLabel("X Log");
        checkboxMenuItemXAxis.setName("chkmenuitemXAxis");
        checkboxMenuItemXAxis.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent evt){
                checkboxMenuItemXAxisItemStateChanged(evt);
            }
        });
        menuAxis.add(checkboxMenuItemXAxis);

        checkboxMenuItemYAxis.setLabel("Y Log");
        checkboxMenuItemYAxis.setName("chkmenuitemYAxis");
        checkboxMenuItemYAxis.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent evt){
                checkboxMenuItemYAxisItemStateChanged(evt);
            }
        });
        menuAxis.add(checkboxMenuItemYAxis);
        menuAxis.addSeparator();

        menuItemAxisFill.setLabel("Fill");
        menuItemAxisFill.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                menuItemAxisFillActionPerformed(evt);
            }
        });
        menuAxis.add(menuItemAxisFill);

        menuItemSetAxesLimits.setLabel("Set Axes Limits ...");
        menuItemSetAxesLimits.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                menuItemSetAxesLimitsActionPerformed(evt);
            }
        });
        menuAxis.add(menuItemSetAxesLimits);
        menuAxis.addSeparator();

        menuItemAxisCopy.setEnabled(false);
        menuItemAxisCopy.setLabel("Copy");
        menuAxis.add(menuItemAxisCopy);

        menuItemAxisPaste.setEnabled(false);
        menuItemAxisPaste.setLabel("Paste");
        menuAxis.add(menuItemAxisPaste);
        menuBar.add(menuAxis);

        menuLines.setLabel("Lines");
        menuLines.setName("menuLines");

        checkboxMenuItemLines.setState(true);
        checkboxMenuItemLines.setLabel("Lines");
        checkboxMenuItemLines.setName("chkmenuitemLines");
        checkboxMenuItemLines.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent evt){
                checkboxMenuItemLinesItemStateChanged(evt);
            }
        });
        menuLines.add(checkboxMenuItemLines);

        checkboxMenuItemPoints.setLabel("Points");
        checkboxMenuItemPoints.setName("chkmenuitemPoints");
        checkboxMenuItemPoints.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent evt){
                checkboxMenuItemPointsItemStateChanged(evt);
            }
        });
        menuLines.add(checkboxMenuItemPoints);
        menuBar.add(menuLines);

        // FlowLayout gives the panel its preferred size instead of stretching it to the frame.
        setLayout(new FlowLayout());

        addComponentListener(new ComponentAdapter(){
            public void componentResized(ComponentEvent evt){
                formComponentResized(evt);
            }
        });

        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent evt){
                exitForm(evt);
            }
        });

        panel.setBackground(new Color(204,204,204));
        panel.setForeground(Color.black);
        panel.setName("panel3");
        panel.setFont(new Font("Dialog",Font.PLAIN,11));
        add(panel);

        setMenuBar(menuBar);

    }

    /*
    *  Displays the dialog for changing the axes limits.
    * @param evt ActionEvent from "Set Axes Limits ..." menuItem
    */
    private void menuItemSetAxesLimitsActionPerformed(ActionEvent evt){
        // Requires a TimeSeriesPlot at panel index 0; an empty panel throws here.
        TimeSeriesPlot timeSeriesPlot = (TimeSeriesPlot) panel.getComponent(0);

        double[] xRange = timeSeriesPlot.getXRange();
        double[] yRange = timeSeriesPlot.getYRange();
        System.out.println(xRange[0]+" "+xRange[1]+" "+yRange[0]+" "+yRange[1]);
        DataPlotterAxisDialog axisDialog = new DataPlotterAxisDialog(this,true,xRange,yRange);
        // The dialog is modal, so show() blocks until OK, Cancel or the close box hides it. The
        // ranges below are read only afterwards.
        axisDialog.show();

        // After Cancel or close these are the unchanged copies of the current limits, so setting
        // them again keeps the view as it was.
        xRange = axisDialog.getXRange();
        yRange = axisDialog.getYRange();

        timeSeriesPlot.setXRange(xRange[0],xRange[1]);
        timeSeriesPlot.setYRange(yRange[0],yRange[1]);
        // The dialog has already disposed itself. This call is a repeat that does no harm.
        axisDialog.dispose();
        showPlot(timeSeriesPlot);
    }

    /** Displays the data in the plot window with full size.
    * @param evt ActionEvent
    */
    private void menuItemAxisFillActionPerformed(ActionEvent evt){
        TimeSeriesPlot timeSeriesPlot = (TimeSeriesPlot) panel.getComponent(0);
        timeSeriesPlot.fillPlot();
        showPlot(timeSeriesPlot);
    }

    /** Revalidates the panel, if the size of the frame is changed.
    * @param evt ComponentEvent
    */
    private void formComponentResized(ComponentEvent evt){
        panel.validate();
    }

    /** Outputs the drawn object to a printer
    * @param evt ActionEvent
    */
    private void menuItemPrintActionPerformed(ActionEvent evt){
        // Returns null when the user cancels the print dialog; nothing is printed then.
        PrintJob printJob = getToolkit().getPrintJob(this,"Frame print",null);
        if(printJob != null){
            Graphics graphics = printJob.getGraphics();
            boolean imageDrawn = graphics.drawImage(panel.createImage(400,400),0,0,this);
            System.out.println("Image has been drawn: " + imageDrawn);
            graphics.dispose();
            printJob.end();
        }
    }

    /** Refreshes the x axis when CheckboxMenuItem "X Log" is changed
    * @param evt ItemEvent
    */
    private void checkboxMenuItemXAxisItemStateChanged(ItemEvent evt){
        // The checkbox has already toggled, so getState() gives the new value. plotData() redraws
        // with the new axis scale.
        boolean xLog = checkboxMenuItemXAxis.getState();
        TimeSeriesPlot timeSeriesPlot = (TimeSeriesPlot) panel.getComponent(0);
        timeSeriesPlot.setXLog(xLog);
        timeSeriesPlot.plotData();
        showPlot(timeSeriesPlot);
    }

    /** Redraws the plot if a new "Lines"/ "Points" checkbox is selected
    * @param evt ItemEvent
    */
    private void checkboxMenuItemLinesItemStateChanged(ItemEvent evt){
        boolean lines = checkboxMenuItemLines.getState();
        boolean points = checkboxMenuItemPoints.getState();
        // At least one of lines or points must stay on. Unchecking Lines while Points is off turns
        // Points back on, and that setState fires no event, so this handler is not re-entered.
        if((lines==false) && (points==false)){
            points=true;
            checkboxMenuItemPoints.setState(true);
        }
        TimeSeriesPlot timeSeriesPlot = (TimeSeriesPlot) panel.getComponent(0);
        timeSeriesPlot.setLineState(lines);
        timeSeriesPlot.setPointState(points);
        timeSeriesPlot.plotData();
        showPlot(timeSeriesPlot);
    }

    /** Redraws the plot if a new "Lines"/ "Points" checkbox is selected
    * @param evt ItemEvent
    */
    private void checkboxMenuItemPointsItemStateChanged(ItemEvent evt){
        boolean lines = checkboxMenuItemLines.getState();
        boolean points = checkboxMenuItemPoints.getState();
        // Mirror of the Lines handler: unchecking the last mode turns Lines back on.
        if((lines==false) && (points==false)){
            lines=true;
            checkboxMenuItemLines.setState(true);
        }
        TimeSeriesPlot timeSeriesPlot = (TimeSeriesPlot) panel.getComponent(0);
        timeSeriesPlot.setLineState(lines);
        timeSeriesPlot.setPointState(points);
        timeSeriesPlot.plotData();
        showPlot(timeSeriesPlot);
    }

    /** Refreshes the y axis when CheckboxMenuItem "Y Log" is changed
    * @param evt ItemEvent
    */
    private void checkboxMenuItemYAxisItemStateChanged(ItemEvent evt){
        System.out.println("State changed");
        boolean yLog = checkboxMenuItemYAxis.getState();
        TimeSeriesPlot timeSeriesPlot = (TimeSeriesPlot) panel.getComponent(0);
        timeSeriesPlot.setYLog(yLog);
        timeSeriesPlot.plotData();
        showPlot(timeSeriesPlot);
    }

    /** Closes this window when "File"/ "Quit" MenuItem is pressed
    * @param evt ActionEvent
    */
    private void menuItemQuitActionPerformed(ActionEvent evt){
        // The window is opened from the tools, so only this window is closed.
        dispose();
    }

    /** Closes this window, if the window is closed
    * @param evt WindowEvent
    */
    private void exitForm(WindowEvent evt){
        dispose();
    }

    /** Test routine for the PlotFrame class.
    * @param args String[]
    */
    public static void main(String args[]){
        // Five points one second apart, so the span is 4 seconds and the x axis unit stays
        // seconds.
        Date[] dates = {new Date(0),new Date(1000),new Date(2000),new Date(3000),new Date(4000)};
        double[] data = {0,1,4,9,16};
        TimeSeries series = new TimeSeries(dates,data);
        series.setShortDescription("This is a test!");
        new PlotFrame(series).show();
    }
}
