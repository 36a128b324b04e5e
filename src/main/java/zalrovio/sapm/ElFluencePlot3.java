package zalrovio.sapm;

import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesPlot;

/**
 * Plot of the electron fluence against time on a log y axis, with a yellow and a red level drawn
 * as horizontal lines across the plot. Changing a level redraws the plot.
 */
public class ElFluencePlot3 extends TimeSeriesPlot {

    private TimeSeries fluence;
    private double yellowLevel;
    private double redLevel;
    private double minY;
    private double maxY;

    public ElFluencePlot3(int width, int height) {
        super(null, -1, null, true, false, null, new String[] {"Fluence"}, false, true);
        setSize(width, height);
    }

    /**
     * Plots the first field of the fluence series with the two levels and the y axis from minY
     * to maxY.
     */
    public void setData(TimeSeries fluence, double yellow, double red, double minY, double maxY) {
        this.fluence = fluence;
        yellowLevel = yellow;
        redLevel = red;
        this.minY = minY;
        this.maxY = maxY;
        drawPlot();
    }

    public void setYellowLevel(double yellow) {
        yellowLevel = yellow;
        drawPlot();
    }

    public void setRedLevel(double red) {
        redLevel = red;
        drawPlot();
    }

    /**
     * Plots the fluence (data set 0) and the yellow (1) and red (2) levels across its time span.
     * Before the first setData there is nothing to draw.
     */
    private void drawPlot() {
        if (fluence == null) return;
        setTimeSeries(fluence);
        plotData();
        setTitle("24 hour electron fluence");
        double[] x = getXRange();
        addPoint(1, x[0], yellowLevel, false);
        addPoint(1, x[1], yellowLevel, true);
        addLegend(1, "Yellow level");
        addPoint(2, x[0], redLevel, false);
        addPoint(2, x[1], redLevel, true);
        addLegend(2, "Red level");
        setYRange(minY, maxY);
    }
}
