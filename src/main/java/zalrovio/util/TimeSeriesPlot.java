package zalrovio.util;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ptolemy.plot.Plot;

/**
* Plot of the fields of a TimeSeries against time or against another field.
* The settings are kept, so <code>plotData()</code> redraws the plot after any of them changed.
*
* @see zalrovio.util.TimeSeries
* @see ptolemy.plot.Plot
*/
public class TimeSeriesPlot extends Plot{

    // Instance fields
    /** The time series to be plotted */
    private TimeSeries timeSeries;
    /** 0 based index of the column with the x-values; -1 for the dates */
    private int xCol;
    /** Columns plotted as the data sets; null for all columns */
    private int[] yCols;
    /** true if points are connected with lines */
    private boolean drawLines;
    /** true if data points are various marks (not pixel marks) */
    private boolean wideMarks;
    /** Label of the x-axis; null for the name of column xCol */
    private String xLabel;
    /** Legend labels; null for the names of the columns */
    private String[] plotLabels;
    /** true if the dates are taken as times relative to the epoch 0 (e.g. an event) */
    private boolean relTime = false;

    /**
    * Constructs a plot of all fields of the series against time, with lines.
    * @param timeSeries TimeSeries The time series to be plotted
    */
    public TimeSeriesPlot(TimeSeries timeSeries){
        this(timeSeries,-1,null,true,false,null,null,false,false);
    }

    /**
    * Constructs a plot whose labels are the names of the fields.
    * @param timeSeries TimeSeries The time series to be plotted
    * @param xCol int 0 based index of the column with the x-values. If xCol=-1 dates are used.
    * @param yCols int[] Array of y-columns to plot
    * @param drawLines boolean true if points should be connected with lines
    * @param wideMarks boolean true if data points should be various marks (not pixel marks)
    * @param xLog boolean true if x axis should be plotted in logarithmic scale
    * @param yLog boolean true if y axis should be plotted in logarithmic scale
    */
    public TimeSeriesPlot(TimeSeries timeSeries, int xCol, int[] yCols, boolean drawLines,
                          boolean wideMarks, boolean xLog, boolean yLog){
        this(timeSeries,xCol,yCols,drawLines,wideMarks,null,null,xLog,yLog);
    }

    /**
    * Constructs the plot; <code>plotData()</code> draws it.
    * @param timeSeries TimeSeries The time series to be plotted
    * @param xCol int 0 based index of the column with the x-values. If xCol=-1 dates are used.
    * @param yCols int[] Array of y-columns to plot
    * @param drawLines boolean true if points should be connected with lines
    * @param wideMarks boolean true if data points should be various marks (not pixel marks)
    * @param xLabel String label of the x-axis (null for the name of column xCol)
    * @param plotLabels String[] Array of the legend labels (null for the names of yCols)
    * @param xLog boolean true if x axis should be plotted in logarithmic scale
    * @param yLog boolean true if y axis should be plotted in logarithmic scale
    */
    public TimeSeriesPlot(TimeSeries timeSeries, int xCol, int[] yCols, boolean drawLines,
                          boolean wideMarks, String xLabel, String[] plotLabels,
                          boolean xLog, boolean yLog){
        this.timeSeries = timeSeries;
        this.xCol = xCol;
        this.yCols = yCols;
        this.drawLines = drawLines;
        this.wideMarks = wideMarks;
        this.xLabel = xLabel;
        this.plotLabels = plotLabels;
        // Set layout of plot
        setSize(400,300);
        setButtons(true);
        setXLog(xLog);
        setYLog(yLog);
    }

    /** Sets the series to be plotted by the next <code>plotData()</code>.
    * @param timeSeries TimeSeries The time series to be plotted
    */
    public void setTimeSeries(TimeSeries timeSeries){
        this.timeSeries = timeSeries;
    }

    /** Takes the dates as times relative to the epoch 0 (as in a superposed epoch analysis),
    * instead of times since the first date. */
    public void useRelTime(){
        relTime = true;
    }

    /** @param drawLines boolean true if points should be connected with lines */
    public void setLineState(boolean drawLines){
        this.drawLines = drawLines;
    }

    /** @param wideMarks boolean true if data points should be various marks (not pixel marks) */
    public void setPointState(boolean wideMarks){
        this.wideMarks = wideMarks;
    }

    /**
    * Clears the plot and draws the series with the current settings.
    */
    public void plotData(){
        clear();
        int length = timeSeries.getLength();
        int[] cols = yCols;
        if(cols==null){
            cols = new int[timeSeries.getNumOfDataFields()];
            for(int i=0;i<cols.length;i++) cols[i]=i;
        }

        // Read necessary data from input time series
        double[] xVal = new double[length];
        String xUnit = "seconds";
        // With xCol == -1 the x values come from the dates; otherwise column xCol supplies them
        // and xUnit is unused.
        if(xCol==-1){
            Date[] dates = timeSeries.getDates();
            // Needs at least one date; an empty series throws here.
            double seconds1 = ((double) dates[0].getTime())/1000;
            double seconds2 = ((double) dates[dates.length-1].getTime())/1000;
            double totalSeconds = seconds2-seconds1;
            double unit = 1000d;
            // Span in seconds picks the unit: up to 60 s stays seconds, up to 3600 s minutes, up
            // to 86400 s hours, above that days. Example: a span of 7200 s gives hours, and a
            // point 5400 s after the first gets x = 5400000 / 3600000 = 1.5.
            if((totalSeconds>60)&(totalSeconds<=3600)){
                unit = 60000d;
                xUnit = "minutes";
            }
            if((totalSeconds>3600)&(totalSeconds<=86400)){
                unit = 3600000d;
                xUnit = "hours";
            }
            if(totalSeconds>86400){
                unit = 86400000d;
                xUnit = "days";
            }
            // x is measured from the first date, so the first point sits at x = 0, or with
            // relative time from the epoch 0. The label names the origin.
            long origin = relTime ? 0 : dates[0].getTime();
            for(int i=0;i<dates.length;i++){
                xVal[i]=(dates[i].getTime()-origin)/unit;
            }
        }
        else{
            for(int i=0;i<length;i++){
                xVal[i] = timeSeries.getData(i,xCol);
            }
        }

        // Make a plot from the data; data set i is column cols[i]
        for(int i=0;i<cols.length;i++){
            boolean connected=false;
            for(int k=0;k<length;k++){
                double y = timeSeries.getData(k,cols[i]);
                // A NaN in x or y drops the point and breaks the line. The next valid point starts
                // a new segment instead of joining across the gap.
                if((Double.isNaN(xVal[k]))|(Double.isNaN(y))){
                    connected=false;
                }
                else{
                    addPoint(i, xVal[k], y, connected);
                    // The first point of a set and each point after a gap are never connected.
                    // Later points are connected only when drawLines is set.
                    connected=drawLines;
                }
            }
        }

        // set visualization
        setMarksStyle(wideMarks ? "various" : "points");

        // set labels
        setTitle(timeSeries.getShortDescription());
        String[] names = timeSeries.getListNames();
        if(xCol==-1){
            if(relTime){
                setXLabel(xUnit + " relative to epoch");
            }
            else{
                // The date in the label is formatted in GMT with the en-GB medium style, so it
                // does not depend on the default zone or locale. Example: the origin 0 ms is
                // shown as 1 Jan 1970 00:00:00.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                DateFormat dateFormat = DateFormat.getDateTimeInstance(
                                                DateFormat.MEDIUM,
                                                DateFormat.MEDIUM,
                                                new Locale("en","GB"));
                dateFormat.setCalendar(calendar);
                setXLabel(xUnit + " since " + dateFormat.format(timeSeries.getDate(0)) );
            }
        }
        else setXLabel(xLabel != null ? xLabel : names[xCol]);
        // Legend i names data set i, which is cols[i]
        for(int i=0;i<cols.length;i++){
            String label = plotLabels != null ? plotLabels[i] : names[cols[i]];
            if(label != null) addLegend(i,label);
        }
        repaint();
    }
}
