package zalrovio.sapm;

import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesPlot;

/**
 * Plot of the output of an anomaly model: the probability in percent against time.
 */
public class AnomModelPlot extends TimeSeriesPlot {

    public AnomModelPlot(int width, int height) {
        super(null, -1, null, true, false, null, new String[] {"Probability (%)"}, false, false);
        setSize(width, height);
    }

    /**
     * Plots the first field of the model output with the y axis from minY to maxY.
     */
    public void setData(TimeSeries probability, double minY, double maxY) {
        setTimeSeries(probability);
        plotData();
        setTitle("Anomaly probability");
        // plotData clears the ranges, so the fixed y range is set after it.
        setYRange(minY, maxY);
    }
}
