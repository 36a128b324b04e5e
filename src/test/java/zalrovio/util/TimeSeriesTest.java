/*
 * Tests that TimeSeries collapses each row's fields into one field, leaving out NaN values, and
 * that its list names fall back to the field names when none are given.
 */
package zalrovio.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class TimeSeriesTest {

    private static final double NaN = Double.NaN;

    /** Three rows: all fields present, one missing, all missing. */
    private static TimeSeries series() {
        Date[] d = {new Date(0), new Date(1000), new Date(2000)};
        double[][] v = {{1, 2, 3}, {4, NaN, 8}, {NaN, NaN, NaN}};
        return new TimeSeries(d, v, new String[] {"a", "b", "c"}, new String[] {"nT", null, null});
    }

    @Test
    public void sumAndAverageSkipMissingValues() {
        TimeSeries sum = series().sumFields();
        TimeSeries avg = series().averageFields();
        assertEquals(1, sum.getNumOfDataFields());
        assertArrayEquals(series().getDates(), sum.getDates());
        // Row 1 sums 4 and 8 to 12, skipping the NaN, while the all-NaN row stays NaN rather than
        // becoming 0.
        assertArrayEquals(new double[] {6, 12, NaN},
                new double[] {sum.getData(0, 0), sum.getData(1, 0), sum.getData(2, 0)}, 0);
        // Row 1 divides by its two present values, (4 + 8) / 2 = 6, not by all three fields.
        assertArrayEquals(new double[] {2, 6, NaN},
                new double[] {avg.getData(0, 0), avg.getData(1, 0), avg.getData(2, 0)}, 0);
        assertEquals("nT", avg.getFieldUnits()[0]);
    }

    @Test
    public void listNamesFallBackToFieldNames() {
        assertArrayEquals(new String[] {"a", "b", "c"}, series().getListNames());
        // No dates and rows of three fields; the fifth argument supplies list names that take the
        // place of the field names.
        TimeSeries named = new TimeSeries(new Date[0], new double[0][3], new String[] {"a", "b", "c"},
                new String[3], new String[] {"B (X)", "B (Y)", "B (Z)"});
        assertArrayEquals(new String[] {"B (X)", "B (Y)", "B (Z)"}, named.getListNames());
    }
}
