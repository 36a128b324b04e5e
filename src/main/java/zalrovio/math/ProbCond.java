package zalrovio.math;

import java.io.Serializable;

/**
 *  The conditional probabilities of an observed (x) and a predicted (y) binary
 *  series, computed from their <code>Prob</code>. Index 0 stands for the value
 *  0 (no event) and index 1 for the value 1 (event); an entry whose condition
 *  never occurs is NaN.
 *
 */
public class ProbCond implements Serializable {

    /** <code>xy[i][j]</code> = P(x=i | y=j), the observed given the predicted. */
    public double[][] xy = new double[2][2];

    /** <code>yx[j][i]</code> = P(y=j | x=i), the predicted given the observed. */
    public double[][] yx = new double[2][2];

    public void calcProbCond(Prob prob) {

        xy = new double[2][2];
        yx = new double[2][2];

        for (int i=0; i < 2; i++) {
            for (int j=0; j < 2; j++) {
                xy[i][j] = prob.py[j] == 0.0 ? Double.NaN : prob.p[i][j] / prob.py[j];
                yx[j][i] = prob.px[i] == 0.0 ? Double.NaN : prob.p[i][j] / prob.px[i];
            }
        }
    }
}
