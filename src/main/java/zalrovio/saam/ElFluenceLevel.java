package zalrovio.saam;

import java.io.IOException;
import java.util.Date;

import zalrovio.math.ProbCond;

/**
 * Predicts an event on day d when the 24-hour electron fluence (ElFluence) of
 * day d - time delay reaches the level, for the two channels (index 0:
 * &gt;0.6 MeV, 1: &gt;2 MeV) each with its own delay and level, and compares
 * the predictions with the event and non-event days. The texts are built
 * from fields only, as the object may come back over RMI.
 */
public class ElFluenceLevel extends EventDays {

    private LevelStat[] stat = {
        new LevelStat("0.6 MeV electron fluence level", "10^7 to 10^11", " cm^-2 sr^-1"),
        new LevelStat("2 MeV electron fluence level", "10^7 to 10^11", " cm^-2 sr^-1") };
    /** Whether the last computation was optimize rather than calcStat */
    private boolean optimized = false;

    public void setTimeDelay(int[] timeDelay) {
        for (int c = 0; c < stat.length; c++)
            stat[c].timeDelay = timeDelay[c];
    }

    public void setLevel(double[] level) {
        for (int c = 0; c < stat.length; c++)
            stat[c].level = level[c];
    }

    public int[] getTimeDelay() {
        return new int[] { stat[0].timeDelay, stat[1].timeDelay };
    }

    public double[] getLevel() {
        return new double[] { stat[0].level, stat[1].level };
    }

    public ProbCond[] getProbCond() {
        return new ProbCond[] { stat[0].probCond, stat[1].probCond };
    }

    /**
     * Computes the statistics of both channels for the set delays and levels.
     */
    public void calcStat() throws IOException {
        for (int c = 0; c < stat.length; c++)
            stat[c].calc(readFluence(stat[c].timeDelay, stat[c].timeDelay)[c], 0);
        optimized = false;
    }

    /**
     * Finds for each channel the delay (-5..5 days) and the level (1, 2, ..
     * 9 times 10^7 to 10^10, and 10^11) with the highest mean probability of
     * a correct prediction, and computes the statistics there.
     */
    public void optimize() throws IOException {
        double[] levels = new double[37];
        for (int i = 0; i < 36; i++)
            levels[i] = (i % 9 + 1) * Math.pow(10, 7 + i / 9);
        levels[36] = 1e11;
        double[][][][] fluence = readFluence(MIN_DELAY, MAX_DELAY);
        for (int c = 0; c < stat.length; c++)
            stat[c].optimize(fluence[c], MIN_DELAY, MAX_DELAY, levels);
        optimized = true;
    }

    public String get06RunText() {
        return stat[0].getRunText();
    }

    public String get20RunText() {
        return stat[1].getRunText();
    }

    public String get06OptText() {
        return stat[0].getOptText();
    }

    public String get20OptText() {
        return stat[1].getOptText();
    }

    /** The text of the last run or optimisation of the 0.6 MeV channel */
    public String get06Stat() {
        return optimized ? get06OptText() : get06RunText();
    }

    /** The text of the last run or optimisation of the 2 MeV channel */
    public String get20Stat() {
        return optimized ? get20OptText() : get20RunText();
    }

    /**
     * The fluences of the non-events and events,
     * [channel][observed][day][delay - minDelay].
     */
    private double[][][][] readFluence(int minDelay, int maxDelay) throws IOException {
        ElFluence elFluence = new ElFluence();
        double[][][][] fluence = new double[2][2][][];
        for (int o = 0; o < 2; o++) {
            int n = lists[o].getNumOfEvents();
            fluence[0][o] = new double[n][maxDelay - minDelay + 1];
            fluence[1][o] = new double[n][maxDelay - minDelay + 1];
            for (int i = 0; i < n; i++) {
                for (int d = minDelay; d <= maxDelay; d++) {
                    elFluence.setDate(new Date(lists[o].getEvent(i).getTime() - d * DAY));
                    fluence[0][o][i][d - minDelay] = elFluence.get06Fluence();
                    fluence[1][o][i][d - minDelay] = elFluence.get20Fluence();
                }
            }
        }
        return fluence;
    }
}
