package zalrovio.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Date;

import org.junit.Test;

/**
 * The plotting rules of TimeSeriesPlot: the x unit follows the span of the dates, and a NaN
 * breaks a line.
 */
public class TimeSeriesPlotTest {

    /** The x range of a plot of one value at each of the given times (s). */
    private static double[] xRange(boolean relTime, long... seconds) {
        Date[] dates = new Date[seconds.length];
        for (int i = 0; i < dates.length; i++) dates[i] = new Date(seconds[i] * 1000);
        TimeSeriesPlot plot = new TimeSeriesPlot(new TimeSeries(dates, new double[seconds.length]));
        if (relTime) plot.useRelTime();
        plot.plotData();
        return plot.getXRange();
    }

    @Test
    public void xUnitFollowsTheSpan() {
        // measured from the first date: seconds up to 60 s, minutes up to an hour, hours up to a
        // day, days above
        assertArrayEquals(new double[] {0, 30}, xRange(false, 1000, 1030), 1e-9);
        assertArrayEquals(new double[] {0, 30}, xRange(false, 1000, 1000 + 1800), 1e-9);
        assertArrayEquals(new double[] {0, 1.5}, xRange(false, 1000, 1000 + 5400), 1e-9);
        assertArrayEquals(new double[] {0, 2}, xRange(false, 1000, 1000 + 2 * 86400), 1e-9);
        // relative time is measured from the epoch 0
        assertArrayEquals(new double[] {-1, 3}, xRange(true, -3600, 3 * 3600), 1e-9);
    }

    /** The colour at the middle of a plot of y at x = 0, 1, 2 with lines. */
    private static int middle(double... y) {
        Date[] dates = {new Date(0), new Date(1000), new Date(2000)};
        TimeSeriesPlot plot = new TimeSeriesPlot(new TimeSeries(dates, y));
        plot.plotData();
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        plot.paint(image.getGraphics());
        assertArrayEquals(new double[] {0, 2}, plot.getXRange(), 0);
        // The row with the most blue pixels holds the points; look between the outer ones
        int row = 0, most = 0, left = 400, right = 0;
        for (int j = 0; j < 300; j++) {
            int n = 0;
            for (int i = 0; i < 400; i++) if (image.getRGB(i, j) == Color.blue.getRGB()) n++;
            if (n > most) {
                most = n;
                row = j;
            }
        }
        for (int i = 0; i < 400; i++) {
            if (image.getRGB(i, row) == Color.blue.getRGB()) {
                left = Math.min(left, i);
                right = Math.max(right, i);
            }
        }
        return image.getRGB((left + right) / 2, row);
    }

    @Test
    public void nanBreaksTheLine() {
        // y = 1 everywhere lies on one row; the NaN point is dropped and the points
        // beside it are not joined
        assertEquals(Color.blue.getRGB(), middle(1, 1, 1));
        assertNotEquals(Color.blue.getRGB(), middle(1, Double.NaN, 1));
    }
}
