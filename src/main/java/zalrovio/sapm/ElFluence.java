package zalrovio.sapm;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.dbt.ODIDatabase;
import zalrovio.util.TimeSeries;

/**
 * Class ElFluence
 * Electron flux -> fluence
 */
public class ElFluence {

    // Data members
    private TimeSeries flux;
    private TimeSeries fluence;

    // Calendar instance
    private static Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

    /**
     * Constructor, get fluence as of current date
     */
    public ElFluence() {this(new Date());}

    /**
     * Constructor, get fluence as of specified date
     */
    public ElFluence(Date date) {
        // Get latest 8 days, as of specified date
        // ----------------------------------------
        getLatest8Days(date);

        // Calculate fluence
        // -------------------
        calcFluence();
    }

    /**
     * Get latest 8 day flux time series, as of specified date
     */
    private void getLatest8Days(Date date) {
        try {
            // Get start date as 8 days previous to specified date
            cal.setTime(date);
            // The start is 00:10 GMT eight days before the given date. The end is the given date
            // itself, with its time of day.
            cal.add(Calendar.DATE, -8);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 10);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date startDate = cal.getTime();

            // Get end date corresponding to specified date
            Date endDate = date;

            // Get electron flux time series corresponding to dates
            flux = new ODIDatabase().retrieveTS("KPAP_3h", startDate, endDate);
        }
        catch (Throwable t) {
            // Propagate database exceptions unchanged
            throw sneakyThrow(t);
        }
    }

    /**
     * Calculate electron fluence from magnetic index
     */
    private void calcFluence() {

        Vector date = new Vector(168);
        Vector data = new Vector(168);

        // Get time at which there are 24 hours of data
        cal.setTime(flux.getDate(0));
        // Filtering begins at the first reading at least 24 hours after the first one in the
        // series.
        cal.add(Calendar.HOUR_OF_DAY, 24);
        long fullTime = cal.getTime().getTime();

        // Find first index for filtering
        int first = 0;
        cal.setTime(flux.getDate(first));
        while (cal.getTime().getTime() < fullTime) {
            first++;
            cal.setTime(flux.getDate(first));
        }

        // Walk backwards from the end of the series in steps of 12 readings
        for (int index = flux.getLength();
             index >= first;
             index -= 12)
        {
            // Sum the 8 readings preceding the current index
            double kdiv;
            // The window covers readings index-8 to index-1. With a step of 12, the 4 readings
            // between consecutive windows are not summed.
            double sum = 0.;
            int start = index - 8;
            int num = 0;          // number of valid readings in the window
            for (int i = start; i < index; i++) {
                // NaN readings are left out of both the sum and the count.
                if (!Double.isNaN(flux.getData(i,0))) {
                    ++num;
                    sum += flux.getData(i,0);
                }
            }
            // sum * 86400/num is the window mean scaled to a day, so 7 valid readings give a
            // factor of 12342.86. With no valid readings the value is NaN.
            if (num > 0) kdiv = (86400./num);
            else kdiv = Double.NaN;

            // Add sum to data vector
            data.addElement(new Double(sum * kdiv));

            // Lag date
            date.addElement(new Date(flux.getDate(index-1).getTime()));
        }

        // Create time series output in chronological order
        date.trimToSize();
        data.trimToSize();
        Date[] dateArray = new Date[date.size()];
        double[] dataArray = new double[dateArray.length];
        // Values were collected newest first, so they are copied in reverse to run oldest to
        // newest.
        for (int index=0; index<dateArray.length; index++) {
            int reverseIndex = dateArray.length - 1 - index;
            Date tempDate = (Date)date.elementAt(reverseIndex);
            Double tempData = (Double)data.elementAt(reverseIndex);
            dateArray[index] = new Date(tempDate.getTime());
            dataArray[index] = tempData.doubleValue();
        }
        fluence = new TimeSeries(dateArray, dataArray);
    }

    /**
     * Get fluence
     */
    public TimeSeries getFluence() {return fluence;}

    /**
     * Test main method
     */
    public static void main(String[] args) {
        // Get test fluence as of 30 days ago
        cal.setTime(new Date());
        cal.add(Calendar.DATE, -30);
        cal.set(Calendar.HOUR_OF_DAY, 16);
        cal.set(Calendar.MINUTE, 55);
        TimeSeries fluence = new ElFluence(cal.getTime()).getFluence();
        for (int index=0; index<fluence.getLength(); index++) {
            System.out.println(fluence.getDate(index) + " " + fluence.getData(index,0));
        }
    }

    /**
     * The cast to T is erased at run time, so the original throwable, checked or not, is thrown
     * without being wrapped. The RuntimeException return type only lets callers write "throw
     * sneakyThrow(t)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
