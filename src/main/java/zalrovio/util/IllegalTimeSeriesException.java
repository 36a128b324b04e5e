package zalrovio.util;

/**
 * A time series cannot be built or combined as asked.
 */
public class IllegalTimeSeriesException extends Exception {
}
