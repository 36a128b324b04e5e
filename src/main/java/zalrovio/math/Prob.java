package zalrovio.math;

import java.io.Serializable;

/**
 *  The joint and marginal probabilities of an observed (x) and a predicted (y)
 *  binary series. Index 0 stands for the value 0 (no event) and index 1 for
 *  the value 1 (event).
 *
 */
public class Prob implements Serializable {

    /** Joint probabilities: <code>p[i][j]</code> = P(x=i, y=j). */
    public double[][] p = new double[2][2];

    /** Marginal probabilities of the observed values: <code>px[i]</code> = P(x=i). */
    public double[] px = new double[2];

    /** Marginal probabilities of the predicted values: <code>py[j]</code> = P(y=j). */
    public double[] py = new double[2];

    /**
     *  Computes the probabilities from two equally long series of 0 and 1.
     */
    public void calcProb(int[] observed, int[] predicted) {

        p = new double[2][2];
        px = new double[2];
        py = new double[2];

        for (int k=0; k < observed.length; k++)
            p[observed[k]][predicted[k]]++;

        for (int i=0; i < 2; i++) {
            for (int j=0; j < 2; j++) {
                p[i][j] /= observed.length;
                px[i] += p[i][j];
                py[j] += p[i][j];
            }
        }
    }
}
