package zalrovio.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The statistics BestPredModel ranks the models by.
 */
public class ProbTest {

    @Test
    public void probAndConditionalProbOfAKnownTable() {
        // observed x / predicted y: 2 hits, 1 miss, 1 false alarm, 4 correct rejections
        Prob p = new Prob();
        p.calcProb(new int[] {1, 1, 1, 0, 0, 0, 0, 0}, new int[] {1, 1, 0, 1, 0, 0, 0, 0});
        assertEquals(2 / 8., p.p[1][1], 1e-12);
        assertEquals(1 / 8., p.p[1][0], 1e-12);
        assertEquals(1 / 8., p.p[0][1], 1e-12);
        assertEquals(4 / 8., p.p[0][0], 1e-12);
        assertEquals(3 / 8., p.px[1], 1e-12);
        assertEquals(3 / 8., p.py[1], 1e-12);

        ProbCond c = new ProbCond();
        c.calcProbCond(p);
        assertEquals(2 / 3., c.xy[1][1], 1e-12);   // P(observed | predicted event)
        assertEquals(4 / 5., c.xy[0][0], 1e-12);   // P(no event observed | none predicted)
        assertEquals(1 / 3., c.xy[0][1], 1e-12);
        assertEquals(2 / 3., c.yx[1][1], 1e-12);   // P(predicted | observed event)
        assertEquals(1 / 5., c.yx[1][0], 1e-12);   // false alarms among the non-events
    }

    @Test
    public void conditionNeverMetGivesNaN() {
        Prob p = new Prob();
        p.calcProb(new int[] {1, 0, 0}, new int[] {0, 0, 0});
        ProbCond c = new ProbCond();
        c.calcProbCond(p);
        assertTrue(Double.isNaN(c.xy[0][1]) && Double.isNaN(c.xy[1][1]));
        assertEquals(1 / 3., c.xy[1][0], 1e-12);
        assertEquals(1.0, c.yx[0][1], 1e-12);
    }

    @Test
    public void linCorr() {
        assertEquals(1.0, Math.linCorr(new double[] {1, 2, 3}, new double[] {2, 4, 6}), 1e-12);
        assertEquals(-1.0, Math.linCorr(new double[] {1, 2, 3}, new double[] {5, 3, 1}), 1e-12);
        // 0/1 series as BestPredModel passes them: cov 1/8, variances 1/4 and 3/16 -> sqrt(1/3)
        assertEquals(java.lang.Math.sqrt(1 / 3.),
            Math.linCorr(new double[] {1, 1, 0, 0}, new double[] {1, 0, 0, 0}), 1e-12);
    }
}
