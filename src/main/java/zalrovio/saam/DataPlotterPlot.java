package zalrovio.saam;

import ptolemy.plot.Plot;

import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesPlot;

/**
* JavaBean that performs construction of a Plot from the PtII package; the plotting rules are
* those of TimeSeriesPlot.
*
* @see zalrovio.util.TimeSeries
* @see zalrovio.util.TimeSeriesPlot
* @see ptolemy.plot.Plot
*/
public class DataPlotterPlot{

    // Instance fields
    /** The plot that is constructed by this JavaBean */
    private TimeSeriesPlot plot;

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
        plot = new TimeSeriesPlot(timeSeries,xCol,yCols,drawLines,wideMarks,xLabel,plotLabels,
                                  xLog,yLog);
        plot.plotData();
    }

    /**
    * Returns the plot that is the result of the construction
    * @return Plot The constructed plot
    */
    public Plot getPlot(){
        return plot;
    }
}
