package zalrovio.saam;

import java.io.Serializable;
import java.text.DecimalFormat;

import zalrovio.math.Prob;
import zalrovio.math.ProbCond;

/**
 * The statistics of a threshold prediction, shared by SumKpLevel and
 * ElFluenceLevel: a day is predicted an event when its value, taken the time
 * delay before it, reaches the level. The values come as
 * <code>values[observed][day][delay index]</code>, observed 0 for the
 * non-events and 1 for the events; days whose value is NaN (no data) are left
 * out.
 */
class LevelStat implements Serializable {

    int timeDelay = 0;
    double level = 0;
    /** count[observed][predicted] of the last computation */
    int[][] count = new int[2][2];
    ProbCond probCond = new ProbCond();

    private String levelName;
    private String levelRange;
    private String unit;

    /**
     * @param levelName what the level is, e.g. "Sum Kp threshold level"
     * @param levelRange the levels optimize tries, as text
     * @param unit the unit of the level after a space, or ""
     */
    LevelStat(String levelName, String levelRange, String unit) {
        this.levelName = levelName;
        this.levelRange = levelRange;
        this.unit = unit;
    }

    /**
     * Computes the counts and probabilities at the current level for the
     * values at delayIndex.
     * @return the mean probability that a prediction is correct
     */
    double calc(double[][][] values, int delayIndex) {
        count = new int[2][2];
        int n = 0;
        for (int o = 0; o < 2; o++)
            for (int i = 0; i < values[o].length; i++)
                if (!Double.isNaN(values[o][i][delayIndex]))
                    n++;
        int[] observed = new int[n];
        int[] predicted = new int[n];
        n = 0;
        for (int o = 0; o < 2; o++) {
            for (int i = 0; i < values[o].length; i++) {
                double v = values[o][i][delayIndex];
                if (!Double.isNaN(v)) {
                    observed[n] = o;
                    predicted[n] = v >= level ? 1 : 0;
                    count[o][predicted[n]]++;
                    n++;
                }
            }
        }
        Prob prob = new Prob();
        prob.calcProb(observed, predicted);
        probCond.calcProbCond(prob);
        return getCorrect();
    }

    /**
     * Sets the delay (minDelay..maxDelay) and the level that give the highest
     * mean probability of a correct prediction, the first one found on a tie,
     * and computes the statistics there.
     */
    void optimize(double[][][] values, int minDelay, int maxDelay, double[] levels) {
        double best = Double.NEGATIVE_INFINITY;
        int bestDelay = minDelay;
        double bestLevel = levels[0];
        for (int d = minDelay; d <= maxDelay; d++) {
            for (int l = 0; l < levels.length; l++) {
                level = levels[l];
                // NaN (a prediction never or always made) is never the best
                if (calc(values, d - minDelay) > best) {
                    best = getCorrect();
                    bestDelay = d;
                    bestLevel = level;
                }
            }
        }
        timeDelay = bestDelay;
        level = bestLevel;
        calc(values, bestDelay - minDelay);
    }

    /**
     * The mean of P(observed non-event | predicted non-event) and
     * P(observed event | predicted event).
     */
    double getCorrect() {
        return (probCond.xy[0][0] + probCond.xy[1][1]) / 2.0;
    }

    /**
     * The delay, the level and the statistics.
     */
    String getRunText() {
        return "Time delay = " + timeDelay + " days"
            + "\n" + levelName + " = " + level + unit
            + "\n" + getStatText();
    }

    /**
     * The ranges tried, the optimum and its statistics.
     */
    String getOptText() {
        return "The time delay was varied from -5 to 5 days."
            + "\nThe " + levelName + " was varied from " + levelRange + unit + "."
            + "\nThe optimal time delay and threshold level gives the highest probability"
            + " that the prediction is correct."
            + "\n\nThe optimal time delay = " + timeDelay + " days."
            + "\nThe optimal " + levelName + " = " + level + unit + "."
            + "\n" + getStatText();
    }

    private String getStatText() {
        DecimalFormat df = new DecimalFormat("0.00");
        return "\nEvents: " + (count[1][0] + count[1][1]) + ", predicted: " + count[1][1]
            + "\nNon-events: " + (count[0][0] + count[0][1]) + ", predicted as events: " + count[0][1]
            + "\n\nThe probability that the prediction is observed = " + df.format(probCond.xy[1][1])
            + "\nThe probability that the observation is predicted = " + df.format(probCond.yx[1][1])
            + "\nThe probability that a predicted non-event is observed = " + df.format(probCond.xy[0][0])
            + "\nThe probability that the prediction is correct = " + df.format(getCorrect());
    }
}
