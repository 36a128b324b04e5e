package zalrovio.saam;

import java.util.Date;

import zalrovio.dbt.NoDataFoundException;
import zalrovio.dbt.ODIDatabase;
import zalrovio.util.TimeSeries;

/**
 * Predicts an event on day d when the sum of the eight 3-hourly Kp values
 * (KPAP_3h field 0) of day d - time delay reaches the threshold level, and
 * compares the predictions with the event and non-event days. Built on the
 * client and computed where the database is (DatabaseRMIImpl), so the texts
 * are built from fields only.
 */
public class SumKpLevel extends EventDays {

    private final static String KP_DATASET = "KPAP_3h";
    private LevelStat stat = new LevelStat("Sum Kp threshold level", "0 to 72", "");

    /**
     * @param days the days the Kp day precedes the predicted day
     */
    public void setTimeDelay(int days) {
        stat.timeDelay = days;
    }

    public void setLevel(double level) {
        stat.level = level;
    }

    public int getTimeDelay() {
        return stat.timeDelay;
    }

    public double getLevel() {
        return stat.level;
    }

    /**
     * Computes the statistics for the set delay and level.
     */
    public void calcStat() {
        stat.calc(readSums(stat.timeDelay, stat.timeDelay), 0);
    }

    /**
     * Finds the delay (-5..5 days) and the level (0..72) with the highest mean
     * probability of a correct prediction, and computes the statistics there.
     */
    public void optimize() {
        double[] levels = new double[73];
        for (int i = 0; i < levels.length; i++)
            levels[i] = i;
        stat.optimize(readSums(MIN_DELAY, MAX_DELAY), MIN_DELAY, MAX_DELAY, levels);
    }

    public String getRunText() {
        return stat.getRunText();
    }

    public String getOptText() {
        return stat.getOptText();
    }

    /**
     * The Kp sums of the non-events and events, [observed][day][delay - minDelay].
     */
    private double[][][] readSums(int minDelay, int maxDelay) {
        ODIDatabase odiDatabase = new ODIDatabase();
        double[][][] sums = new double[2][][];
        for (int o = 0; o < 2; o++) {
            sums[o] = new double[lists[o].getNumOfEvents()][];
            for (int i = 0; i < sums[o].length; i++) {
                Date day = lists[o].getEvent(i);
                TimeSeries ts = readKp(odiDatabase, new Date(day.getTime() - maxDelay * DAY),
                                       new Date(day.getTime() - minDelay * DAY + DAY));
                sums[o][i] = sumsByDelay(ts, day, minDelay, maxDelay);
            }
        }
        odiDatabase.close();
        return sums;
    }

    /**
     * The KPAP_3h rows from one date to another, both included; null where
     * there are none.
     */
    TimeSeries readKp(ODIDatabase odiDatabase, Date from, Date to) {
        try {
            return odiDatabase.retrieveTS(KP_DATASET, from, to, true);
        } catch (NoDataFoundException e) {
            System.err.println(e.getMessage());
            return null;
        }
    }

    /**
     * The sum of field 0 over the day day - delay, for each delay from
     * minDelay to maxDelay (index delay - minDelay); NaN for a day without
     * rows (and for all when ts is null).
     */
    private static double[] sumsByDelay(TimeSeries ts, Date day, int minDelay, int maxDelay) {
        double[] sum = new double[maxDelay - minDelay + 1];
        boolean[] found = new boolean[sum.length];
        for (int r = 0; ts != null && r < ts.getLength(); r++) {
            // a row in [day - delay days, day - delay days + 1 day) belongs to that delay
            int delay = (int) -Math.floorDiv(ts.getDate(r).getTime() - day.getTime(), DAY);
            if (delay >= minDelay && delay <= maxDelay) {
                sum[delay - minDelay] += ts.getData(r, 0);
                found[delay - minDelay] = true;
            }
        }
        for (int k = 0; k < sum.length; k++)
            if (!found[k])
                sum[k] = Double.NaN;
        return sum;
    }
}
