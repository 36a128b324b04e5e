package zalrovio.saam;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ptolemy.plot.Plot;

import zalrovio.util.TimeSeries;

/**
* JavaBean that performs construction of a Plot from the PtII package.
*
* @see zalrovio.util.TimeSeries
* @see ptolemy.plot.Plot
*/
public class DataPlotterPlot{

    // Instance fields
    /** The plot that is constructed by this JavaBean */
    private Plot plot = new Plot();

    /**
    * Constructs the plot from the given time series.
    * The plot is obtained with <code>getPlot()</code>.
    * @param timeSeries TimeSeries The time series to be plotted
    * @param xCol int 0 based index of the column with the x-values. If xCol=-1 dates are used.
    * @param yCols int[] Array of y-columns to plot
    * @param drawLines boolean true if points should be connected with lines
    * @param wideMarks boolean true if data points should be various marks (not pixel marks)
    * @param xLabel String label of the x-axis
    * @param plotLabels String[] Array of the legend labels
    * @param xLog boolean true if x axis should be plotted in logarithmic scale
    * @param yLog boolean true if y axis should be plotted in logarithmic scale
    */
    public DataPlotterPlot(TimeSeries timeSeries, int xCol, int[] yCols, boolean drawLines,
                        boolean wideMarks,String xLabel, String[] plotLabels,
                        boolean xLog,boolean yLog) {
        // Set layout of plot
        plot.setSize(400,300);
        plot.setButtons(true);

        // Read necessary data from input time series
        double[] xVal = new double[timeSeries.getLength()];
        // One row per time step, each holding one value per entry of yCols.
        double[][] yVal = new double[timeSeries.getLength()][];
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
            for(int i=0;i<dates.length;i++){
                // x is measured from the first date, so the first point always sits at x = 0. The
                // label below names that date as the origin.
                xVal[i]=((double) (dates[i].getTime()-dates[0].getTime()))/unit;
            }
        }
        else{
            for(int i=0;i<timeSeries.getLength();i++){
                xVal[i] = timeSeries.getData(i,xCol);
            }
        }
        for(int k=0;k<timeSeries.getLength();k++){
            yVal[k]=new double[yCols.length];
            for(int i=0;i<yCols.length;i++){
                yVal[k][i]=timeSeries.getData(k,yCols[i]);
            }
        }

        // set X, Y Log
        plot.setXLog(xLog);
        plot.setYLog(yLog);

        // Make a plot from the data
        for(int i=0;i<yVal[0].length;i++){
            boolean connected=false;
            for(int k=0;k<xVal.length;k++){
                // A NaN in x or y drops the point and breaks the line. The next valid point starts
                // a new segment instead of joining across the gap.
                if((Double.isNaN(xVal[k]))|(Double.isNaN(yVal[k][i]))){
                    connected=false;
                }
                else{
                    plot.addPoint(i, xVal[k], yVal[k][i], connected);
                    // The first point of a set and each point after a gap are never connected.
                    // Later points are connected only when drawLines is set.
                    connected=drawLines;
                }
            }
        }

        // set visualization
        if(wideMarks)plot.setMarksStyle("various");

        // set labels
        if(xCol==-1){
            // The date in the label is formatted in GMT with the en-GB medium style, so it does
            // not depend on the default zone or locale. Example: the origin 0 ms is shown as 1 Jan
            // 1970 00:00:00.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            DateFormat dateFormat = DateFormat.getDateTimeInstance(
                                            DateFormat.MEDIUM,
                                            DateFormat.MEDIUM,
                                            new Locale("en","GB"));
            dateFormat.setCalendar(calendar);
            plot.setXLabel(xUnit + " since " + dateFormat.format(timeSeries.getDate(0)) );
        }
        else plot.setXLabel(xLabel);
        // Legend i names data set i, which is yCols[i]; plotLabels must not be null.
        for(int i=0;i<plotLabels.length;i++){
            plot.addLegend(i,plotLabels[i]);
        }

    }

    /**
    * Returns the plot that is the result of the construction
    * @return Plot The constructed plot
    */
    public Plot getPlot(){
        return plot;
    }
}
