package zalrovio.util;

import java.io.Serializable;
import java.util.Date;

/**
 * One object at each of a row of dates, e.g. the row of values a TimeSeries holds at that date.
 */
public class ObjectTimeSeries implements Serializable {

    private Date[] dates;
    private Object[] data;

    public ObjectTimeSeries(Date[] dates, Object[] data) {
        this.dates = dates;
        this.data = data;
    }
}
