/*
 * Computes a per-day fluence for two flux channels starting at a given instant. setDate fetches
 * the time series from that instant to EventDays.DAY later. It packs each channel's non-NaN
 * samples into its row of flux, then averages them and scales the average to a day. The getters
 * return the results of the last setDate call, and main prints them for a GMT date given as six
 * arguments.
 */
package zalrovio.saam;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import zalrovio.dbt.NoDataFoundException;
import zalrovio.dbt.ODIDatabase;
import zalrovio.util.TimeSeries;

public class ElFluence {

    private String sedatdbname = "KPAP_3h";

    private ODIDatabase odiDatabase = new ODIDatabase();

    private double[] fluence = new double[2]; // [0]: >0.6, [1]: >2.0
    private double[][] flux = new double[2][288]; // 5min ave, 24h
    private int[] numOfFlux = new int[2]; // [0]: >0.6, [1]: >2.0

    /**
     * Must run before the getters; each call overwrites the counts and fluences left by the
     * previous date.
     */
    public void setDate(Date date) throws IOException {

        readFlux(date);
        calcFluence();

    }

    public double get06Fluence() {
        return fluence[0];
    }

    public double get20Fluence() {
        return fluence[1];
    }

    private void readFlux(Date startDate) throws IOException {

        // read KP data
        Date endDate = new Date(startDate.getTime() + EventDays.DAY);
        TimeSeries sedatts;
        try {
            sedatts = odiDatabase.retrieveTS(sedatdbname, startDate, endDate, true);
        } catch (NoDataFoundException e) {
            // reported as the other data access failures are
            throw new IOException(e.getMessage());
        }

        // The arrays are reused across calls, so only the counts are reset; stale entries beyond
        // the new counts stay in place but are never summed.
        numOfFlux[0] = 0;
        numOfFlux[1] = 0;

        // valid values are stored contiguously so calcFluence can sum the first numOfFlux entries
        int end = flux[0].length;
        // Caps the scan at the 288-slot capacity, so a longer series is truncated and a shorter
        // one is read to its end.
        if (end > sedatts.getLength())
            end = sedatts.getLength();
        for (int i = 0; i < end; i++) {
            if (!Double.isNaN(sedatts.getData(i, 0))) {
                flux[0][numOfFlux[0]] = sedatts.getData(i, 0);
                System.out.println(".6>" + flux[0][numOfFlux[0]]);
                numOfFlux[0]++;
            }
            // Column 2 feeds the second channel, and each channel skips its own NaNs, so the two
            // counts can differ.
            if (!Double.isNaN(sedatts.getData(i, 2))) {
                flux[1][numOfFlux[1]] = sedatts.getData(i, 2);
                System.out.println("2>" + flux[1][numOfFlux[1]]);
                numOfFlux[1]++;
            }
        }

    }

    private void calcFluence() {

        fluence[0] = 0;
        fluence[1] = 0;
        for (int c = 0; c < fluence.length; c++) {
            for (int i = 0; i < numOfFlux[c]; i++)
                fluence[c] += flux[c][i];
            // Sum over count is the mean flux, times 86400 seconds: 144 samples summing 288.0 give
            // 2.0 × 86400 = 172800; no valid samples gives NaN, not zero.
            if (numOfFlux[c] > 0)
                fluence[c] *= 86400./numOfFlux[c];
            else
                fluence[c] = Double.NaN;
        }

    }


    public static void main(String[] args) {

        try {

            // interpret arguments
            if (args.length < 6) {
                System.out.println("Usage: ElFluence <year> <month> <date> <hour> <minute> <second>");
                return;
            }
            int[] argint = new int[6];
            for (int i = 0; i < argint.length; i++)
                argint[i] = Integer.parseInt(args[i]);
            // Calendar months are zero-based, so an argument of 3 becomes 2.
            argint[1]--;

            // set date
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            cal.set(Calendar.YEAR, argint[0]);
            cal.set(Calendar.MONTH, argint[1]);
            cal.set(Calendar.DATE, argint[2]);
            cal.set(Calendar.HOUR_OF_DAY, argint[3]);
            cal.set(Calendar.MINUTE, argint[4]);
            cal.set(Calendar.SECOND, argint[5]);
            // getInstance starts from the current time, so milliseconds are cleared to make the
            // start instant exact.
            cal.set(Calendar.MILLISECOND, 0);

            // calc fluence
            ElFluence elFluence = new ElFluence();
            elFluence.setDate(cal.getTime());

            // results
            System.out.println(elFluence.numOfFlux[0] + " " + elFluence.numOfFlux[1]);
            System.out.println(elFluence.get06Fluence());
            System.out.println(elFluence.get20Fluence());

        } catch (IOException io) {
            System.out.println("Data access error");
            System.out.println(io);
        }

    }

}
