package zalrovio.util;

/**
 * A row or field index lies outside a time series.
 */
public class TimeSeriesIndexException extends Exception {
}
