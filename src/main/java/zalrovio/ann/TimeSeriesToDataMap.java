package zalrovio.ann;

import java.io.Serializable;

import Jama.Matrix;

import zalrovio.util.TimeSeries;

/**
 *  Maps a time series to network examples. Input k of an example is read
 *  <code>times[k]</code> rows after the example's first row, from field
 *  <code>fields[k]</code>. There is one example for each row from
 *  max(times) on: a series of 56 rows with times 0..7 gives 49 examples, the
 *  first reading rows 0..7 and the last rows 48..55.
 *
 */
public class TimeSeriesToDataMap implements Serializable {

    private int[] times;
    private int[] fields;

    public TimeSeriesToDataMap(int[] times, int[] fields) {

        this.times = times;
        this.fields = fields;
    }

    public Data convert(TimeSeries ts) {

        int maxTime = 0;
        for (int k=0; k < times.length; k++)
            if (times[k] > maxTime)
                maxTime = times[k];

        Matrix m = new Matrix(times.length, ts.getLength() - maxTime);
        for (int j=0; j < m.getColumnDimension(); j++)
            for (int k=0; k < times.length; k++)
                m.set(k, j, ts.getData(j + times[k], fields[k]));

        return new Data(m);
    }
}
